package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

// Builds a share of the current live channel or video as a Branch deep link and sends it to
// WeChat, or opens the WeChat store page when WeChat is missing. Members used here but
// declared elsewhere in this class:
//   private boolean checkWechatInstalled()
//   public File copy_image(File source, File target) throws IOException
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {
    public String categoy_id = null;
   	String share_icon_hash = "null";
    String share_ch_name = "";
    public String channelId;
    String anayltics_name = "";
    Boolean isVod = false;

    /**
     * Shares the current channel or video to WeChat. Nothing is sent until Branch returns the
     * short link asynchronously. Every outcome ends in a send to the WeChat component or in the
     * WeChat store page, except when decoding the message fails.
     */
    private void shareToWechat(String combineUrl)
    {

        final String PACKAGE_NAME = getString(R.string.wechat_package_name);
        final String CLASS_NAME = getString(R.string.wechat_class_name);
        //分享的 channel id (vod id /live id)

        SharedPreferences sharedPreference_info = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
        String TYPE = "livechannel_msg";
        String TYPE_VALUE = sharedPreference_info.getString(channelId+"_type","cht");

        String analytics_name_value = anayltics_name;

        if(sharedPreference_info.getBoolean(channelId+"_isVod",false) == true){
            TYPE = "vod_msg";
            //從sharepreference拿分享影片名字
            analytics_name_value = sharedPreference_info.getString(channelId+"_name",share_ch_name);
        }

        Log.d("share_3rd", "現在播放的頻道名字: "+analytics_name_value +" 影片名字 "+share_ch_name+" 分享的 channelId: " + channelId + " categoy_id: " + categoy_id+" Type : "+TYPE);


        // The live or VOD link is chosen by the isVod field, not by the _isVod flag read from
        // preferences above. So TYPE and analytics_name_value only reach the log line, while the
        // link metadata takes TYPE_VALUE and anayltics_name directly. The live link always carries
        // type "livechannel_msg".
        if(isVod == false){
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId", channelId)
                    .addContentMetadata("liveChannelType",TYPE_VALUE)
                    .addContentMetadata("liveChannelName",anayltics_name)
                    .addContentMetadata("type", "livechannel_msg");
            // The Branch channel is the shown channel name, and the feature names the share
            // target.
            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Wechat");

            buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        if (checkWechatInstalled() == true) {

                            Intent send_toIntent = new Intent();
                            ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                            send_toIntent.setComponent(comp);
                            send_toIntent.setAction(Intent.ACTION_SEND);
                            send_toIntent.setType("text/plain");

                            String chinese_encode = "我現在正在 RalvoNix 收看 "+share_ch_name+" 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";



                            Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                            String URL_encode_result = "";
                            try {
                                // Decoding turns any '+' in share_ch_name into a space. A '%' not
                                // followed by two hex digits throws IllegalArgumentException,
                                // which nothing here catches. If the UTF-8 charset is rejected,
                                // the method returns without sending anything or opening the
                                // store.
                                URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }

                            StringBuffer sb = new StringBuffer();
                            // Uri.toString gives back the parsed string as it was, so the buffer
                            // is just message plus link. The message ends in a newline, which puts
                            // the link on its own line. For example, "...下載連結:\n" followed by the
                            // short link.
                            sb.append(Uri.parse(URL_encode_result));
                            sb.append(Uri.parse(url));

                            // Both extras carry the same full text, message and link together.
                            send_toIntent.putExtra("Kdescription", sb.toString());//title
                            send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                            //把分享圖示複製為 .jpg 檔
                            File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                            // The icon is copied beside the original under the same name with
                            // ".jpg" added. A failed copy is only logged, and the share still
                            // opens. The intent carries text only, no file.
                            try {
                                copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            startActivity(send_toIntent);
                        } else {
                            // WeChat is not installed, so its store page opens instead of a share.
                            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }

                    } else if (checkWechatInstalled() == true) {

                        Intent send_toIntent = new Intent();
                        ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                        send_toIntent.setComponent(comp);
                        send_toIntent.setAction(Intent.ACTION_SEND);
                        send_toIntent.setType("text/plain");

                        String chinese_encode = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";


                        Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                        String URL_encode_result = "";
                        try {
                            URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        StringBuffer sb = new StringBuffer();
                        sb.append(Uri.parse(URL_encode_result));
                        sb.append(Uri.parse("http://www.tvapp.example"));

                        send_toIntent.putExtra("Kdescription", sb.toString());//title
                        send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                        //把分享圖示複製為 .jpg 檔
                        File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                        try {
                            copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        startActivity(send_toIntent);
                    }

                    else {
                        Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }
            });
        }
        else{
            // This follows the same flow as the live branch. Only the canonical identifier and the
            // metadata keys differ (vodId, vodChannelName, vodChannelType), and the type is always
            // "vod_msg".
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId", channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", TYPE_VALUE)
                    .addContentMetadata("type", "vod_msg");
            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Wechat");

            buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        if (checkWechatInstalled() == true) {

                            Intent send_toIntent = new Intent();
                            ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                            send_toIntent.setComponent(comp);
                            send_toIntent.setAction(Intent.ACTION_SEND);
                            send_toIntent.setType("text/plain");

                            String chinese_encode = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";



                            Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                            String URL_encode_result = "";
                            try {
                                URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }

                            StringBuffer sb = new StringBuffer();
                            sb.append(Uri.parse(URL_encode_result));
                            sb.append(Uri.parse(url));

                            send_toIntent.putExtra("Kdescription", sb.toString());//title
                            send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                            //把分享圖示複製為 .jpg 檔
                            File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                            try {
                                copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            startActivity(send_toIntent);
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }

                    } else if (checkWechatInstalled() == true) {

                        Intent send_toIntent = new Intent();
                        ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                        send_toIntent.setComponent(comp);
                        send_toIntent.setAction(Intent.ACTION_SEND);
                        send_toIntent.setType("text/plain");

                        String chinese_encode = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";


                        Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                        String URL_encode_result = "";
                        try {
                            URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        StringBuffer sb = new StringBuffer();
                        sb.append(Uri.parse(URL_encode_result));
                        sb.append(Uri.parse("http://www.tvapp.example"));

                        send_toIntent.putExtra("Kdescription", sb.toString());//title
                        send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                        //把分享圖示複製為 .jpg 檔
                        File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                        try {
                            copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        startActivity(send_toIntent);
                    }

                    else {
                        Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }
            });
        }

    }
}
