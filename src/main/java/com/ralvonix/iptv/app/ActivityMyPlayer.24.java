package com.ralvonix.iptv.app;

import android.app.Activity;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActivityMyPlayer extends Activity implements
        ContentManager.OnResponseListener,
        OnStreamChangeListener,
        NetworkReceiver.OnNetworkReceiverListener {

    protected MyInfiniteVideoView mVideoView;
    public String categoy_id = null;
    String anayltics_name = "";
    String share_ch_name = "";
    public String channelId;



    /**
     * Builds a Branch short link for the channel or video currently playing and
     * opens the SMS app with a share message; falls back to the web site link
     * when the short link cannot be created.
     */
    private void shareToMsg(String s) {

        // Both the preference file name and its keys are prefixed with channelId, so a null
        // channelId reads the file "null_info".
        SharedPreferences pref = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
        String type="livechannel_msg";
        // A missing type falls back to "cht", and that value goes into the link metadata.
        String s_type = pref.getString(channelId + "_type", "cht");
        String name="";
        if (pref.getBoolean(channelId+"_isVod",false)){
            type="vod_msg";
            name = pref.getString(channelId + "_name", share_ch_name);
        }
        else{
            name=anayltics_name;
        }


        Log.d("share_3rd", "現在播放的頻道名字: " + name + " 影片名字 "+share_ch_name+" 分享的 channelId: " + channelId+" categoy_id: "+categoy_id+" Type : "+type);

    // The link kind follows mVideoView.live, not the _isVod preference read above.
    if (mVideoView.live){


        // These metadata keys and the fixed "livechannel_msg" type are the data the link carries
        // when it is opened.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("live")
                .setTitle("FainTV歡樂看")
                .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("groupId", categoy_id)
                .addContentMetadata("liveChannelId", channelId)
                .addContentMetadata("liveChannelType", s_type)
                .addContentMetadata("liveChannelName", anayltics_name)
                .addContentMetadata("type","livechannel_msg");

        // share_ch_name becomes the link's channel, so an empty name gives an empty channel.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel(share_ch_name)
                .setFeature("Message");
        // The link is built asynchronously, so the listener runs later, after shareToMsg has
        // already returned.
        branchUniversalObject.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {

            @Override
            public void onLinkCreate(String url, BranchError error) {
                // A null error means url holds the short link. Otherwise url is ignored and the
                // web site address is sent instead.
                if (error == null) {
                    Log.i("MyApp", "got my Branch link to share: " + url);

                    String original_url = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        // Decoding turns a '+' in share_ch_name into a space. With the second pass
                        // below, an encoded name is decoded twice, e.g. "%2B" becomes "+" and then
                        // " ".
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // UTF-8 is a charset every Java platform must support, so this early
                        // return, which skips the SMS screen, is not expected to run.
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    Uri b_uri = Uri.parse(url);
                    // Appending a Uri writes its string form, so the SMS body is the message
                    // followed directly by the link with no separator. The message already ends in
                    // a newline.
                    buffer.append(s_uri).append(b_uri);

                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    // "sms:" with no number opens the messaging app with only the body filled in,
                    // and the user chooses the recipient.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);

                } else {
                    // The fallback wording adds "RalvoNix" before the channel name, unlike the
                    // success message.
                    String original_url = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    // The site address carries its own leading newline and trailing "\n ", unlike
                    // the short link.
                    Uri b_uri = Uri.parse("\nhttp://www.tvapp.example\n ");
                    buffer.append(s_uri).append(b_uri);
                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);
                    // The error is logged only after the SMS screen has been started.
                    Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                }


            }
        });
    } else{

        // Same flow as the live branch, but with canonical id "vod" and the keys vodId,
        // vodChannelName and vodChannelType.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("vod")
                .setTitle("FainTV歡樂看")
                .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("groupId", categoy_id)
                .addContentMetadata("vodId", channelId)
                .addContentMetadata("vodChannelName", anayltics_name)
                .addContentMetadata("vodChannelType",s_type)
                .addContentMetadata("type", "vod_msg");

        LinkProperties linkProperties = new LinkProperties()
                .setChannel(share_ch_name)
                .setFeature("Message");
        branchUniversalObject.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {

            @Override
            public void onLinkCreate(String url, BranchError error) {
                // The success path here matches the live one; only the metadata sent with the link
                // differs.
                if (error == null) {
                    String original_url = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    Uri b_uri = Uri.parse(url);
                    buffer.append(s_uri).append(b_uri);

                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);

                } else {
                    String original_url = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    Uri b_uri = Uri.parse("\nhttp://www.tvapp.example\n ");
                    buffer.append(s_uri).append(b_uri);
                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);
                    Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                }


            }
        });
    }


    }


}
