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
import java.net.URLEncoder;

/**
 * Player screen that also shares the current channel or video to LINE and Twitter, using a Branch
 * short link that carries the channel ids as metadata.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {
    public String channelId;
    protected MyInfiniteVideoView mVideoView;
    public String categoy_id = null;
    String anayltics_name = "";
    String share_ch_name = "";

    /**
     * Builds a Branch object, live or VOD depending on mVideoView.live, and asks for a short link.
     * The listener then opens LINE with the message, or the store page if LINE is not installed.
     * If link creation fails, a message without the link is still shared.
     */
    private void shareToLine(String share_str) {
        // Preferences are per channel: for channelId "123" the file is "123_info" and the keys are
        // "123_type", "123_isVod" and "123_name". Mode 0 is MODE_PRIVATE.
        SharedPreferences setting = getSharedPreferences(channelId + "_info", 0);
        String share_type = "livechannel_msg";
        // channel type stored for the current channel, sent as link metadata
        String channel_type = setting.getString(channelId + "_type", "cht");
        String anayltics_name_vod;

        // This flag only sets the share type and name written to the debug log. The live or VOD
        // branch below is chosen by mVideoView.live, not by this flag.
        if (setting.getBoolean(channelId + "_isVod", false)) {
            share_type = "vod_msg";
            // With no stored name, falls back to the displayed channel name.
            anayltics_name_vod = setting.getString(channelId + "_name", share_ch_name);
        } else {
            anayltics_name_vod = anayltics_name;
        }

        Log.d("share_3rd", "現在播放的頻道名字: " + anayltics_name_vod + " 影片名字 " + share_ch_name + " 分享的 channelId: " + channelId + " categoy_id: " + categoy_id + " Type : " + share_type);

        // Live and VOD use different canonical identifiers and different metadata key names
        // (liveChannelId/liveChannelType versus vodId/vodChannelType), so each branch has its own
        // key set.
        if (mVideoView.live) {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId", channelId)
                    .addContentMetadata("liveChannelType", channel_type)
                    .addContentMetadata("liveChannelName", anayltics_name)
                    .addContentMetadata("type", "livechannel_msg");

            // The Branch channel is set to the shown channel name; the feature records the share
            // target.
            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Line");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    // Runs once Branch answers. A non-null error means url is not used, and the
                    // message goes out without a link.
                    if (error == null) {
                        Log.i("MyApp", "got my Branch link to share: " + url);

                        String shareMsg = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                        try {
                            // Decoding turns any '+' in the channel name into a space. UTF-8 is
                            // always supported, so the return in this catch is not reached in
                            // practice.
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String desc = "\n請點擊網址開啟APP \n " + url;

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);

                        if (checkLineInstalled()) {
                            Log.i("vic_line", "已安裝LINE  但ERROR=Null");
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg + desc, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");

                            }
                        } else {
                            Log.i("vic_line", "未安裝LINE  但ERROR=Null");
                            // When LINE is missing, opens the store page for the package named in
                            // resources. Unlike the LINE launch above, this startActivity is
                            // outside any try.
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } else {
                        // Link creation failed, so the text is shared with no url appended.
                        String shareMsg = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                        try {
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);
                        if (checkLineInstalled()) {
                            Log.i("vic_line", "已安裝LINE");
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");
                            }
                        } else {
                            Log.i("vic_line", "未安裝LINE");
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        // The error is logged only after the fallback share has been launched.
                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            // The link is created asynchronously and the result arrives through shareListener;
            // nothing after this call waits for it.
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);
        } else {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId", channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", channel_type)
                    .addContentMetadata("type", "vod_msg");


            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Line");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        Log.i("MyApp", "got my Branch link to share: " + url);

                        // Unlike the live message, the VOD text also lists the Android and iOS
                        // download addresses taken from resources.
                        String shareMsg = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n" + getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" + getString(R.string.share_ios_apk_url) + " ( IOS版 ) \n";
                        try {
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String desc = "\n請點擊網址開啟APP \n " + url;

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);

                        if (checkLineInstalled()) {
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg + desc, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");
                            }
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } else {
                        // The failure text keeps both download addresses even though it has no
                        // Branch link.
                        String shareMsg = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n" + getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" + getString(R.string.share_ios_apk_url) + " ( IOS版 ) \n";
                        try {
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);
                        if (checkLineInstalled()) {
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");
                            }
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);

        }
    }

    /**
     * Same flow as shareToLine, but it opens Twitter's web intent URL in a browser view instead of
     * a LINE deep link.
     */
    private void shareToTwitter(String share_str) {
        // Same per-channel preference file and keys as shareToLine.
        SharedPreferences setting = getSharedPreferences(channelId + "_info", 0);
        String share_type = "livechannel_msg";
        // channel type stored for the current channel, sent as link metadata
        String channel_type = setting.getString(channelId + "_type", "cht");
        String anayltics_name_vod;

        if (setting.getBoolean(channelId + "_isVod", false)) {
            share_type = "vod_msg";
            anayltics_name_vod = setting.getString(channelId + "_name", share_ch_name);
        } else {
            anayltics_name_vod = anayltics_name;
        }

        Log.d("share_3rd", "現在播放的頻道名字: " + anayltics_name_vod + " 影片名字 " + share_ch_name + " 分享的 channelId: " + channelId + " categoy_id: " + categoy_id + " Type : " + share_type);

        if (mVideoView.live) {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId", channelId)
                    .addContentMetadata("liveChannelType", channel_type)
                    .addContentMetadata("liveChannelName", anayltics_name)
                    .addContentMetadata("type", "livechannel_msg");

            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Twitter");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {

                        // For live shares the Branch url is placed inside the tweet text, and the
                        // url parameter is left empty.
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 \n" + url;
                        String pical = "";
                        // String.format inserts the text as is, without URL encoding, so Uri.parse
                        // receives its raw spaces and newline.
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, pical);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);
                    } else {
                        String pical = "";
                        // When the short link fails, a fixed site address stands in for the link.
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 http://www.tvapp.example";
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, pical);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);

                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);
        } else {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId", channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", channel_type)
                    .addContentMetadata("type", "vod_msg");


            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Twitter");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 \n";

                        // For VOD shares the Branch url goes into the url parameter, and the text
                        // carries only the channel name.
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, url);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);
                    } else {
                        String pical = "";
                        // Same fallback text and empty url parameter as the live failure branch.
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 http://www.tvapp.example";
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, pical);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);

                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);
        }
    }

}
