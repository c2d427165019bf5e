package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player screen that reacts to content responses, stream changes and network changes, and offers
 * sharing of the current channel.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {
    protected MyInfiniteVideoView mVideoView;
    public String categoy_id = null;
    public ContentManager contentManager;
    /**
     * Holds the most recently shown share dialog.
     */
    AlertDialog alert;
    public String channelId;

    TextView share_title;
    String share_ch_name = "";
    String anayltics_name = "";

    // Works out the pincode type of a channel, stores it in the channel's preferences and returns it.
    public int check_pincode_state(TypeChannel type_ch){
        try{
            if(type_ch == null|| type_ch.name == null)return 0;
            SharedPreferences pincode_sharedPreferences = getSharedPreferences(type_ch.id+"_info",MODE_PRIVATE);
            SharedPreferences.Editor pincode_editor = pincode_sharedPreferences.edit();
            Log.d("pincode",  "名字: "+type_ch.name);
            // Only paid channels without a live subscription get a nonzero type; a null expireTime
            // or one not after now counts as expired, and every other channel is stored and
            // returned as 0.
            if (type_ch.paidContent && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
                // This flag is only logged and does not affect the result.
                Boolean icn = pincode_sharedPreferences.getBoolean(type_ch.id + "_contentFree_pincode", false);
                // The password is compared with the literal text "null", not with a Java null; a
                // real null password throws here, the catch returns 0, and nothing is written.
                if(!type_ch.contentFree_pincode && !type_ch.pincode_password.equals("null")){
                    Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  1    限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                    // Each branch commits before it returns, so the stored "_pincode_type" always
                    // matches the returned value.
                    pincode_editor.putInt(type_ch.id+"_pincode_type",1);
                    pincode_editor.commit();
                    return 1;
                }
                else if((!type_ch.contentFree_pincode && type_ch.pincode_password.equals("null"))||(!type_ch.contentFree && type_ch.pincode_password.equals("null"))){
                    Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  2    限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                    if(mVideoView.live){
                        // With no stored bonus end, the default is now, the difference is 0 and
                        // the channel falls through to type 2.
                        Long over_time = pincode_sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                        // Whole seconds left in the bonus window, truncated: 90,000 ms ahead gives
                        // 90 and type 0, while 999 ms ahead gives 0 and type 2.
                        Long live_to_now_time = (over_time - new Date().getTime()) / 1000;
                        if(live_to_now_time > 0 ){
                            pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                            pincode_editor.commit();
                            Log.d("paidbonus", "檢到到 名字: "+type_ch.name+"  在紅利收視期中");
                            return 0;
                        }else{
                            pincode_editor.putInt(type_ch.id+"_pincode_type",2);
                            pincode_editor.commit();
                            return 2;
                        }
                    }else{
                        pincode_editor.putInt(type_ch.id+"_pincode_type",2);
                        pincode_editor.commit();
                        return 2;
                    }
                }
                else if(type_ch.contentFree_pincode && type_ch.pincode_password.equals("null")){
                    Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  3    限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                    pincode_editor.putInt(type_ch.id+"_pincode_type",3);
                    pincode_editor.commit();
                    return 3;
                }
                else if(type_ch.contentFree_pincode && !type_ch.pincode_password.equals("null")){
                    if(!type_ch.contentFree){
                        Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  4    限時付費啟動中 : "+pincode_sharedPreferences.getBoolean(type_ch.id + "_contentFree", false)+" 限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                        if(mVideoView.live){
                            // Same bonus check as for type 2, but an expired or absent bonus gives
                            // type 4.
                            Long over_time = pincode_sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                            Long live_to_now_time = (over_time - new Date().getTime()) / 1000;
                            if(live_to_now_time > 0 ){
                                pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                                pincode_editor.commit();
                                Log.d("paidbonus", "檢到到 名字: "+type_ch.name+"  在紅利收視期中");
                                return 0;
                            }else{
                                pincode_editor.putInt(type_ch.id+"_pincode_type",4);
                                pincode_editor.commit();
                                return 4;
                            }
                        }else{
                            pincode_editor.putInt(type_ch.id+"_pincode_type",4);
                            pincode_editor.commit();
                            return 4;
                        }
                    }else{
                        Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  5    限時付費啟動中 : "+pincode_sharedPreferences.getBoolean(type_ch.id + "_contentFree", false)+" 限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                        pincode_editor.putInt(type_ch.id+"_pincode_type",5);
                        pincode_editor.commit();
                        return 5;
                    }
                }
                else{
                    pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                    pincode_editor.commit();
                    return 0;
                }
            }else{
                pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                pincode_editor.commit();
                return 0;
            }

        }catch (NullPointerException e){
            return 0;
        }
    }

    public void call_sharer() {

        // Labels and icons are parallel by index, so a new share target needs an entry in both
        // arrays at the same position.
        String[] appList = {
                "Facebook", "Line", "Twitter",
                "簡訊", "電子信箱", "WeChat", "微博"
        };
        int[] iconList = {
                R.drawable.share_icon_fb, R.drawable.share_icon_line, R.drawable.share_icon_twitter,
                R.drawable.share_icon_msg, R.drawable.share_icon_gmail, R.drawable.share_icon_wechat,
                R.drawable.share_icon_weibo
        };
        try{
            // An empty EPG list falls back to the analytics name; a null list is not caught.
            share_ch_name = contentManager.listEPGs.get(0).name;
        }catch (IndexOutOfBoundsException e){
            share_ch_name = anayltics_name;
        }
        // Captured once, so the share text keeps the name from when the dialog opened.
        final String data = share_ch_name;

        int flags[] = iconList;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < appList.length; i++) {
            // Line, WeChat and Weibo appear only when contentManager reports them installed, so
            // dialog positions do not match appList indexes.
            if(appList[i].equals("Line") && !contentManager.line_app){
                Log.d("vic_3rd", " 尚未安裝APP: "+appList[i].toString());
            }else if(appList[i].equals("WeChat") && !contentManager.wechat_app){
                Log.d("vic_3rd", " 尚未安裝APP: "+appList[i].toString());
            }else if(appList[i].equals("微博") && !contentManager.weibo_app){
                Log.d("vic_3rd", " 尚未安裝APP: "+appList[i].toString());
            }
            else{
                Map<String, Object> item = new HashMap<>();
                item.put("icon", flags[i]);
                item.put("app", appList[i]);
                items.add(item);
            }

        }
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.dialog_item_share, new String[]
                {"icon", "app"}, new int[]
                {R.id.icon, R.id.app});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.share_title));
        // -1 leaves no row preselected.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // onClick runs on the UI thread, so this runnable runs immediately, before the
                // dismiss below.
                runOnUiThread(new Runnable(){
                    public void run(){

                        // which indexes the filtered items list, and the target is chosen by icon
                        // resource id rather than by position or label.
                        Map map = (Map) adapter.getItem(which);
                        Log.d("vic_3rd", "MyPlayer 點擊到: "+map.get("app").toString());
                        switch ((int)map.get("icon")) {
                            case R.drawable.share_icon_fb:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        shareToFacebook(data);
                                    }
                                });

                                break;
                            case R.drawable.share_icon_gmail:
                                shareToEmail(data);
                                break;
                            case R.drawable.share_icon_line:
                                shareToLine(data);
                                break;
                            case R.drawable.share_icon_msg:
                                shareToMsg(data);
                                break;
                            case R.drawable.share_icon_twitter:
                                shareToTwitter(data);
                                break;
                            case R.drawable.share_icon_wechat:
                                shareToWechat(data);
                                break;
                            case R.drawable.share_icon_weibo:
                                shareToWeibo(data);
                                break;
                        }
                    }
                });
                dialog.dismiss();
            }
        });

        alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        Utils.alertSetForAndroid9(this, alert);
    }


    /**
     * Builds a deep link for the current channel and opens the Facebook share dialog with it,
     * falling back to a fixed site link if link creation fails.
     */
    private void shareToFacebook(String data) {
        SharedPreferences sharedPreferences = getSharedPreferences(this.channelId+"_info", MODE_PRIVATE);
        String type = "livechannel_msg";
        // Channel data comes from the "<channelId>_info" preferences written elsewhere; the
        // channel type defaults to "cht".
        String src = sharedPreferences.getString(channelId + "_src", "");
        String channel_type = sharedPreferences.getString(channelId + "_type", "cht");
        String channel_name;
        Boolean isVOD = sharedPreferences.getBoolean(channelId + "_isVod", false);
        if(isVOD){
            type = "vod_msg";
            channel_name = sharedPreferences.getString(channelId + "_name", share_ch_name);
        } else {
            channel_name = anayltics_name;
        }
        Log.d("share_3rd", "現在播放的頻道名字: "+ channel_name + " 影片名字 "+share_ch_name  +" 分享的 channelId: "+ channelId+" categoy_id: "+ categoy_id +" Type : "+type);
        // The link kind follows mVideoView.live, not the stored "_isVod" flag, so live metadata is
        // used whenever the player is live.
        if(mVideoView.live){
            new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    //generate deep link
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId",channelId)
                    .addContentMetadata("liveChannelType",channel_type)
                    .addContentMetadata("liveChannelName",anayltics_name)
                    .addContentMetadata("type","livechannel_msg")
                    .generateShortUrl(this, new LinkProperties()
                            .setChannel(share_ch_name)
                            .setFeature("Facebook"), new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            if (error == null) {
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse(url))
                                        .setImageUrl(Uri.parse(src))
                                        .build());
                            } else {
                                // On a link error the dialog still opens, pointing at the fixed
                                // site address instead.
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse("http://www.streamapp.example"))
                                        .setImageUrl(Uri.parse(src))
                                        .build());
                            }
                        }
                    });
        }
        else{
            // VOD links carry vodId and vod-prefixed names in place of the live keys; the groupId
            // and type keys stay the same.
            new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    //generate deep link
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId",channelId)
                    .addContentMetadata("vodChannelName",anayltics_name)
                    .addContentMetadata("vodChannelType",channel_type)
                    .addContentMetadata("type","vod_msg")
                    .generateShortUrl(this, new LinkProperties()
                            .setChannel(share_ch_name)
                            .setFeature("Facebook"), new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            if (error == null) {
                                String code = "我現在正在 RalvoNix 收看 " + share_ch_name
                                        + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                                // If decoding throws, the method returns and no share dialog is
                                // shown.
                                try {
                                    URLDecoder.decode(url, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND)
                                        .setType("text/plain");
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse(url))
                                        .setImageUrl(Uri.parse(src))
                                        .build());

                            } else {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND)
                                        .setType("text/plain");
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse("http://www.streamapp.example"))
                                        .setImageUrl(Uri.parse(src))
                                        .build());
                            }
                        }
                    });

        }
    }
}
