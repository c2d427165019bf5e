package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.List;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    public String channelId;
    public String channelId_TO;
    public ContentManager contentManager;
    protected Handler myHandler;
    Toast toast;
    public String videoLink;
    public String video_id;
    public String categoy_id = null;
    public boolean from_favor = false;

    String anayltics_name = "";

    Boolean isVod = false;

    String share_icon_hash = "null";
    String share_ch_name = "";

    private boolean isActPlayResume = false;

    public boolean isProcessing = false;

    boolean byAutoGetToken = false;

    /**
     * Shares the current channel or video to Weibo through a Branch short link. The live/VOD
     * choice follows the isVod field, not the "_isVod" flag stored in the channel's preferences.
     */
    private void shareToWeibo(String shareText) {

        String WeiboPackageName = getString(R.string.weibo_package_name);

        SharedPreferences sp_f;
        String share_ch_type;
        // Channel details are kept in a per-channel preferences file named channelId + "_info",
        // with keys prefixed by channelId. A missing type falls back to "cht".
        sp_f = getSharedPreferences(channelId + "_info", Activity.MODE_PRIVATE);
        String ch_type = "livechannel_msg";
        share_ch_type = sp_f.getString(channelId + "_type", "cht");

        String ch_name = anayltics_name;
        if (sp_f.getBoolean(channelId + "_isVod", false) == true) {
            ch_type = "vod_msg";
            ch_name = sp_f.getString(channelId + "_name",share_ch_name);
        }
        Log.d("share_3rd", "現在播放的頻道名字: " + ch_name + " 影片名字 " + share_ch_name + " 分享的 channelId: " + channelId
                + " categoy_id: " + categoy_id + " Type : " + ch_type);

        if (!isVod) {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId",channelId)
                    .addContentMetadata("liveChannelType", share_ch_type)
                    .addContentMetadata("liveChannelName", anayltics_name)
                    .addContentMetadata("type","livechannel_msg");

            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Weibo");
            // Link creation is asynchronous. The callback shares the same way whether or not
            // Branch reports an error, so a failed link still opens Weibo or the store.
            buo.generateShortUrl(ActivityMyPlayer.this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {

                    if (error == null) {
                        // The check reads the package name from resources, but setPackage uses a
                        // literal. Both must name the same app, or the check can pass while the
                        // send intent matches nothing.
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            // Uri.parse(...).toString() gives back the input text. The result is
                            // the message followed directly by ad_url with no separator.
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            // The cached icon file is named by share_icon_hash alone. It is copied
                            // to the same name plus ".jpg" so the attachment carries an extension
                            // that matches the "image/jpeg" type.
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                // If the copy throws, putExtra is never reached. The intent is
                                // then sent as text only, without EXTRA_STREAM.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            // Without Weibo installed, this opens the store page for the package
                            // named in resources.
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                    }
                    else {
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }

                    }
                }
            });
        }else{
            // VOD links carry "vodId" and "vodChannel*" metadata keys instead of the
            // "liveChannel*" keys used for live channels.
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId",channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", share_ch_type)
                    .addContentMetadata("type","vod_msg");

            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Weibo");
            buo.generateShortUrl(ActivityMyPlayer.this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {

                    if (error == null) {
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                    }
                    else {
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }

                    }
                }
            });

        }

    }

    /**
     * Appropriately encode a URL argument.
     *
     * @param   str     URL to encode
     * @return  Encoded URL
     */
    public static String urlEncode(String str) {    
        // UTF-8 support is required of every Java platform, so the RuntimeException is a wrapper
        // that should not be reached. For example, "a b&c" becomes "a+b%26c". A null str throws
        // from URLEncoder.
        try {        
            return URLEncoder.encode(str, "UTF-8");    
        } catch (UnsupportedEncodingException e) {        
            throw new RuntimeException(             "URLEncoder.encode() failed for " + str);    
        }

    }

    /**
     * Scans all installed applications with no flags, so the cost grows with the number of
     * installed apps. It returns false when no PackageManager is available.
     */
    private boolean checkLineInstalled() {
        String packageName = getString(R.string.line_package_name);

        PackageManager pm = getPackageManager();
        if (pm != null) {
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : appInfos) {
                if (appInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkWechatInstalled() {
        String packageName = getString(R.string.wechat_package_name);

        PackageManager pm = getPackageManager();
        if (pm != null) {
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : appInfos) {
                if (appInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkWeiboInstalled() {
        String packageName = getString(R.string.weibo_package_name);

        PackageManager pm = getPackageManager();
        if (pm != null) {
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : appInfos) {
                if (appInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the whole of src into dst, replacing dst if it exists, and returns dst so the caller
     * can chain getAbsolutePath().
     */
    public File copy_image(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
        return dst;
    }

    /**
     * Shows a dialog to spend bonus points on ch_id. The button labelled cancel finishes the
     * activity. Dismissing by back or by touching outside only closes the dialog, and the activity
     * stays.
     */
    public void paid_bouns_to_watch(final String ch_id, final int bonus,
                                    final boolean playerToPlayer) {

        final SharedPreferences spch;
        spch = getSharedPreferences(ch_id + "_info", Activity.MODE_PRIVATE);
        // "此頻道" is the title used when no name is stored for ch_id.
        final String ch_name = spch.getString(ch_id + "_name", "此頻道");

        AlertDialog.Builder paidbonus_build = new AlertDialog.Builder(this);
        paidbonus_build.setCancelable(true);
        paidbonus_build.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                finish();
            }
        });
        paidbonus_build.setTitle(ch_name);
        // The confirm button is added only when the balance covers the cost. Otherwise the dialog
        // just explains the shortfall and offers cancel. A balance equal to bonus is enough.
        if (contentManager.user_bonus_point >= bonus) {
            // The remaining balance is shown for information only and is not stored here. For
            // example, 100 points with bonus 30 shows 70 remaining.
            paidbonus_build.setMessage("1.現有紅利點數:" + contentManager.user_bonus_point
                    + "\n2.觀看扣除點數:" + bonus + "\n3.剩餘紅利點數:"
                    + (contentManager.user_bonus_point - bonus));

            paidbonus_build.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int id) {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // A VOD channel is not bought from inside the player. Confirming only
                            // closes the activity.
                            if (spch.getBoolean(ch_id + "_isVod", false) == true) {
                                Log.d("paidbonus", ch_name + " 點擊為 VOD");
                                finish();
                                Log.d("paidbonus", " 播放中 續購VOD 請導引至分類畫面 ");

                            } else {

                                // isProcessing blocks a second request while one is in flight. A
                                // repeat tap gets a toast and the activity finishes.
                                if (isProcessing == false) {
                                    if (checkNetwork()) {
                                        isProcessing = true;
                                        // change_processing is scheduled 30 000 ms after the flag
                                        // is set.
                                        myHandler.postDelayed(change_processing,
                                                30000);

                                        Log.d("paidbonus", " 點擊頻道播放 S ");

                                        // Player-to-player switches remember the target in
                                        // channelId_TO before request 55. A plain start sends 53
                                        // and leaves channelId_TO unchanged.
                                        if (playerToPlayer) {
                                            channelId_TO = ch_id;
                                            contentManager.sendHttpRequest(ActivityMyPlayer.this,
                                                    55, ch_id);
                                        } else {
                                            contentManager.sendHttpRequest(ActivityMyPlayer.this,
                                                    53, ch_id);
                                        }
                                    } else {
                                        toast = Toast.makeText(ActivityMyPlayer.this, "目前無法連接網路，請稍後!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        finish();
                                    }
                                } else {
                                    toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    finish();
                                }

                                Log.d("paidbonus", ch_name + " 點擊為 LIVE");
                            }

                        }
                    });
                }
            });
        } else {
            paidbonus_build.setMessage("1.現有紅利點數:" + contentManager.user_bonus_point
                    + "\n2.觀看扣除點數:" + bonus + "\n\n  紅利點數不足，無法扣點觀看\n");
        }

        AlertDialog paidbonus_dialog = paidbonus_build.create();
        paidbonus_dialog.setCanceledOnTouchOutside(true); // Touch outside dismisses
        paidbonus_dialog.show();
        Utils.alertSetForAndroid9(this,paidbonus_dialog);
        // Reset after the dialog is shown, whichever branch built it.
        isActPlayResume = false;
    }

    /**
     * Only Wi-Fi, mobile and Ethernet count as connected. Any other active network type returns
     * false, as does no active network, where getActiveNetworkInfo gives null.
     */
    public boolean checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  

        if(activeNetInfo != null  
                && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI  
                || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE || activeNetInfo .getType() == ConnectivityManager.TYPE_ETHERNET)) {  
            Log.d("network"," 有網路 ");
            return true;  
        } else {  
            Log.d("network"," 沒網路 ");
            return false;  
        }  
    }

    /**
     * Requests a fresh stream token on the UI thread. byAutoGetToken is set before sending so the
     * response can be told apart from a user-started request. VOD sends channelId and video_id.
     * Live sends channelId only.
     */
    public void getTokenUrl(){
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("vic_play", "  channelId_TO : "+channelId_TO+" channelId:  "+channelId);
                byAutoGetToken = true;
                if(isVod)
                    contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, channelId, video_id);
                else
                    contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId);
            }
        });
    }

    /**
     * Order matters here. The player is configured first, any old timer is cleared, and then a new
     * token timer is started from videoLink. videoLink and the other fields must already hold the
     * new stream.
     */
    public void callPlayApi(){
        Log.d("vic_play", "  callPlayApi");
        config_player(channelId, video_id, videoLink, "", categoy_id, from_favor);
        clearTimer();
        setVideoTokenTimer(videoLink);

    }
}
