/*
 * Receives push messages, reads a JSON payload into instance fields and posts a system
 * notification that opens ActivityMain with extras describing what to show. handleIntent copies
 * every intent extra into a RemoteMessage and passes it to onMessageReceived. That method strips
 * the braces of the data map's text and hands the rest to onMessage, which parses each key, maps
 * the message type onto one of a few notification kinds and starts downloading the image.
 * generateNotification reads isAdult, isVod, push_name, groupId, epg_msg, the paid-bonus values
 * and the pincode from the instance fields, not from its parameters, so it must run after
 * onMessage has set them for the same message. One push_image path under the app image directory
 * holds the downloaded picture, and image_error_counter carries the retry count from one call to
 * the next.
 */
package com.ralvonix.iptv.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends FirebaseMessagingService {

    /**
     * Message type as received, later rewritten to the kind that generateNotification switches on;
     * the string "null" marks a missing key here and in the fields below.
     */
    String type      = "null";
    String name      = "null";
    String image     = "null";
    String push_content     = "null";
    String url       = "null";

    String liveChannelId     = "null";
    String liveGroupID       = "null";
    String vodChannelId   = "null";
    String vodGroupId     = "null";
    /**
     * Kept as the text "true" or "false" and passed unchanged as the p_type extra.
     */
    String isAdult        = "false";
    String isVod          = "false";
    String push_name      = "";


    /**
     * Not reset when a payload lacks a title, so an earlier message's title, or this default,
     * carries over.
     */
    String title     = "FainTV歡樂看";
    String groupId   = "null";
    String epg_msg   = "null";
    String paidBonus_name = "";
    /**
     * Point and time stay 0 when their keys are missing or not integers.
     */
    int paidBonus_point = 0;
    int paidBonus_time = 0;
    String pushStream_pincodePassword = "null";

    /**
     * Filled by the type branches in onMessage and passed to generateNotification; p_message_src
     * is the image URL, and "null" means no image.
     */
    String p_message_text = "null";
    String p_message_Big_tex = "null";
    String p_message_src = "null";
    String p_extra_hyperlink_src = "null";
    String p_extra_livechannel_id = "null";
    String p_extra_liveGroupID = "null";

    //  image
    int image_error_counter   = 0;


    /**
     * Expects the JSON text of a message, optionally prefixed by message=. For example,
     * message={"type":"normal_msg","name":"Hi"} posts a plain notification titled with the last
     * title seen and showing the text Hi.
     */
    public void onMessage(String params) {
        //進行 null 處理
        String message = params.replace("message=","");

        Log.d("vic_fcm", "York: =>"+message);

        // An empty payload ends here and no notification is posted.
        if (message == null || message.equals(""))
            return;

        // The fields outlive a single message, so both flags are reset before each parse.
        isAdult = "false";
        isVod   = "false";


        try{
            // A missing pincode key stores the text "null", which is still sent as the pincode
            // extra.
            pushStream_pincodePassword = new JSONObject(message).getString("pincode");
            Log.d("paidbonus", " 推播的紅利頻道 message pincode received");
        }catch (JSONException e){
            pushStream_pincodePassword = "null";
            e.printStackTrace();
        }


        try{
            Log.d("paidbonus", " 推播的紅利頻道 message=> " + message);
            // The three keys are read in order. If a later key fails, the fields read before it
            // keep their new values, while the rest keep their defaults.
            paidBonus_name  = "";
            paidBonus_point = 0;
            paidBonus_time  = 0;
            paidBonus_name  =  new JSONObject(message).getString("paidBonusName");
            paidBonus_point =  (new JSONObject(message).getInt("paidBonus")); //● 點數
            paidBonus_time  =  (new JSONObject(message).getInt("paidBonusTime"));
            Log.d("paidbonus", " 推播的紅利頻道 名字 : " + paidBonus_name);
            Log.d("paidbonus", " 推播的紅利頻道 點數 : " + paidBonus_point);
            Log.d("paidbonus", " 推播的紅利頻道 時間 : " + paidBonus_time);
        }catch (JSONException e){
            Log.d("paidbonus", " 推播的紅利頻道 message=> " + message);
            Log.d("paidbonus", " 推播的紅利頻道 捉參數時出現例外");
            e.printStackTrace();
        }


        try {
            title    =  new JSONObject(message).getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only sets isAdult for the four adult live and VOD types; the block below reads type
        // again and covers these too.
        try {
            type     =  new JSONObject(message).getString("type");

            if (type.equals("adultlivechannel_msg") || type.equals("adultlivegroup_msg")
                    || type.equals("adultvod_msg") || type.equals("adultvodgroup_msg"))
                isAdult = "true";
        } catch (JSONException e) {
           type = "null" ;
           e.printStackTrace();
        }


        try {
            type     =  new JSONObject(message).getString("type");

            // Adds epgAdultLive_msg and the two adult shopping types, so after both blocks isAdult
            // is "true" for seven types. A missing type key leaves "null", which matches no branch
            // further down, so nothing is posted.
            if (type.equals("adultlivechannel_msg") || type.equals("adultlivegroup_msg")
                    || type.equals("adultvod_msg") || type.equals("adultvodgroup_msg")
                    || (type.equals("epgAdultLive_msg"))
                    || (type.equals("adultShoppingList_msg"))
                    || (type.equals("adultShopping_msg")) ){
                isAdult = "true";
                Log.d("vic_fcm", " 推來的類型 成人 TYPE:  =>"+type);
            }else{
                Log.d("vic_fcm", " 推來的類型 一般 TYPE:  =>"+type);
            }
        } catch (JSONException e) {
            type = "null" ;
            e.printStackTrace();
        }


        try {
            name     =  new JSONObject(message).getString("name");
        } catch (JSONException e) {
            name = "null" ;
            e.printStackTrace();
        }

        Log.d("vic_fcm", " 推來的類型 一般 name:  =>"+name);


        try {
            push_content     =  new JSONObject(message).getString("content");
        } catch (JSONException e) {
            push_content = "null" ;
            e.printStackTrace();
        }

        Log.d("vic_fcm", " 推來的類型 一般 push_content:  =>"+push_content);

        try {
            image     =  new JSONObject(message).getString("image");
        } catch (JSONException e) {
            image = "null" ;
            e.printStackTrace();
        }

        try {
            url       =  new JSONObject(message).getString("url");
        } catch (JSONException e) {
            url       = "null" ;
            e.printStackTrace();
        }

        // Adult messages carry their ids under keys with an adult prefix, for example adultvodId
        // instead of vodId; each missing key becomes "null".
        if (isAdult.equals("false")){
            try {
                liveChannelId     =  new JSONObject(message).getString("liveChannelId");
            } catch (JSONException e) {
                liveChannelId     = "null" ;
                e.printStackTrace();
            }

            try {
                liveGroupID       =  new JSONObject(message).getString("liveGroupId");
            } catch (JSONException e) {
                liveGroupID       = "null" ;
                e.printStackTrace();
            }

            try {
                vodGroupId         =  new JSONObject(message).getString("vodGroupId");
            } catch (JSONException e) {
                vodGroupId       = "null" ;
                e.printStackTrace();
            }

            try {
                vodChannelId     =  new JSONObject(message).getString("vodId");
            } catch (JSONException e) {
                vodChannelId     = "null" ;
                e.printStackTrace();
            }

        }else{
            try {
                liveChannelId     =  new JSONObject(message).getString("adultliveChannelId");
            } catch (JSONException e) {
                liveChannelId = "null" ;
                e.printStackTrace();
            }

            try {
                liveGroupID       =  new JSONObject(message).getString("adultliveGroupId");
            } catch (JSONException e) {
                liveGroupID = "null" ;
                e.printStackTrace();
            }

            try {
                vodGroupId         =  new JSONObject(message).getString("adultvodGroupId");
            } catch (JSONException e) {
                vodGroupId = "null" ;
                e.printStackTrace();
            }

            try {
                vodChannelId     =  new JSONObject(message).getString("adultvodId");
            } catch (JSONException e) {
                vodChannelId = "null" ;
                e.printStackTrace();
            }

        }

        try {
            groupId   =  new JSONObject(message).getString("groupId");
        } catch (JSONException e) {
            groupId = "null" ;
            e.printStackTrace();
        }

        // The title is compared with the value stored under same in the GCM_Flag preferences
        // (default "null"). When they differ, the saved picture is deleted so an earlier message's
        // image is not shown.
        SharedPreferences git = ApplicationLauncher.getContext().getSharedPreferences("GCM_Flag", Context.MODE_PRIVATE);
        String sameTitle      = git.getString("same", "null");
        if (title.equals(sameTitle) == false){
            File folder = new File(ApplicationLauncher.getImageDir(), "push_image");
            if (folder.exists()){
                try{
                    // File.delete reports failure by returning false rather than throwing; the
                    // catch only covers a NullPointerException.
                    folder.delete();
                    if (Vic_config.vic_log_enable)
                        Log.d("GCM", "已刪掉推播圖檔");
                }catch (NullPointerException e){
                    if (Vic_config.vic_log_enable)
                        Log.d("GCM", "刪掉推播圖檔 出現例外");
                }
            }
            else{
                if (Vic_config.vic_log_enable)
                    Log.d("GCM", "並無推播圖檔");
            }
        }

        Log.d("vic_fcm", "推播 message  type: "+ type+" name: "+ name+
                " image: "+image + " url: "+ url+
                " liveChannelId: "+liveChannelId+
                " liveGroupID: "+liveGroupID+" vodId: "+vodChannelId + " vodGroupID: " +vodGroupId + "isAdult " + isAdult );

        // Set only by a recognised type; any other type is logged and dropped.
        Boolean push_flag = false;


        // Each branch folds the adult variant into one canonical type. For example, adultvod_msg
        // becomes livechannel_msg with isVod "true" and the vod id as p_id.
        if (type.equals("epgLive_msg") || type.equals("epgAdultLive_msg")){

            type = "epgLive_msg" ;
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";
            p_extra_livechannel_id = "null";
            p_extra_liveGroupID = "null";
            groupId = "null";

            try {
                // The epgLive array is kept as its JSON text and sent as the epg_msg extra.
                epg_msg  =   new JSONObject(message).getJSONArray("epgLive").toString();
                Log.d("vic_epg_order", " 接收的推播 EPG_MSG = "+epg_msg);
            } catch (JSONException e) {
                epg_msg = "null" ;
                e.printStackTrace();
            }

            push_flag = true;
        }
        else if(type.equals("shopping_msg") || type.equals("adultShopping_msg")){
            type = "shopping_msg";

            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";

            try {
                // The shopping id is nested under a shopping object; on failure it becomes an
                // empty string rather than "null".
                liveChannelId  =   new JSONObject(message).getJSONObject("shopping").getString("id");
            } catch (JSONException e) {
                liveChannelId = "" ;
                e.printStackTrace();
            }

            p_extra_livechannel_id = liveChannelId;
            p_extra_liveGroupID = "null";

            groupId = "mall";

            push_flag = true;
        }
        else if(type.equals("shoppingList_msg") || type.equals("adultShoppingList_msg")){
            // A shopping list opens as a group whose id is mall.
            type  ="livegroup_msg";
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";
            p_extra_livechannel_id = "null";
            p_extra_liveGroupID   = "mall";

            groupId = "mall";

            push_flag = true;
        }
        else if(type.equals("normal_msg")){
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";
            p_extra_livechannel_id = "null";
            p_extra_liveGroupID = "null";
            push_flag = true;
        }

        else if(type.equals("hyperlink_msg")){
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = url;
            p_extra_livechannel_id = "null";
            p_extra_liveGroupID = "null";
            push_flag = true;
        }
        else if (type.equals("livechannel_msg") || type.equals("adultlivechannel_msg")){


            // Each side of this brace-less if/else is a single try statement, so only the name key
            // differs between normal and adult channels.
            if (type.equals("livechannel_msg"))
                try {
                    push_name =  new JSONObject(message).getString("liveChannelName");
                } catch (JSONException e) {
                    push_name= "" ;
                    e.printStackTrace();
                }
            else
                try {
                    push_name =  new JSONObject(message).getString("adultliveChannelName");
                } catch (JSONException e) {
                    push_name= "" ;
                    e.printStackTrace();
                }

            type = "livechannel_msg" ;
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";
            p_extra_livechannel_id = liveChannelId;
            p_extra_liveGroupID = "null";
            push_flag = true;
        }
        else if (type.equals("livegroup_msg") || type.equals("adultlivegroup_msg")){
            type = "livegroup_msg" ;
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";
            p_extra_livechannel_id = "null";
            p_extra_liveGroupID = liveGroupID;
            push_flag = true;
        }
        else if (type.equals("vod_msg") || type.equals("adultvod_msg")){

            try {
                push_name =  new JSONObject(message).getString("vodName");
            } catch (JSONException e) {
                push_name= "" ;
                e.printStackTrace();
            }

            // VOD items take the live-channel path; the id passed is the VOD id, and isVod tells
            // the receiver to treat it as VOD.
            type = "livechannel_msg" ;
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";
            p_extra_livechannel_id = vodChannelId;
            p_extra_liveGroupID = "null";
            isVod = "true";
            push_flag = true;
        }
        else if (type.equals("vodgroup_msg") || (type.equals("adultvodgroup_msg"))){
            type = "livegroup_msg" ;
            p_message_text  =  name;
            p_message_Big_tex = push_content;
            p_message_src     = image;
            p_extra_hyperlink_src = "null";
            p_extra_livechannel_id = "null";
            p_extra_liveGroupID = vodGroupId;
            push_flag = true;
        }

        if (push_flag)
        {
            // Only a payload with an image key starts a download.
            if (p_message_src.equals("null") ==  false){

                File folder = new File(ApplicationLauncher.getImageDir(), "push_image");
                // The downloader gets the URL and the target file path; this thread then sleeps
                // 5000 ms before checking whether the file has arrived.
                new ImageDownloader(null).execute(p_message_src, folder.getAbsolutePath());
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (folder.exists()) {
                    if (Vic_config.vic_log_enable)
                        Log.d("GCM", "圖片下載好了");
                }
                else{
                    if (Vic_config.vic_log_enable)
                        Log.d("GCM", "圖片下背景下載");
                    // If the file is still missing, a second download starts and the notification
                    // goes ahead; generateNotification then retries on its own.
                    new ImageDownloader(null).execute(p_message_src, folder.getAbsolutePath());
                }
            }


            if (Vic_config.vic_log_enable)
                Log.d("vic_fcm", "成功推播訊息 =>"+title);
            // Uses the application context, so the intent and channels are not tied to this
            // service's lifetime.
            generateNotification(ApplicationLauncher.getContext() , type, p_message_text, p_message_Big_tex, p_message_src,
                    p_extra_hyperlink_src,
                    p_extra_livechannel_id,
                    p_extra_liveGroupID);
        }
    }


    /**
     * Builds the tap intent for the given kind, then posts the notification with a picture,
     * big-text or plain style. When the picture file is missing it downloads again and calls
     * itself, at most four times in a row, before posting without the picture.
     */
    private void generateNotification(Context context , String type, String p_message_text,
                                      String p_message_Big_tex, String p_message_src,
                                      String p_extra_hyperlink_src,
                                      String p_extra_livechannel_id,
                                      String p_extra_liveGroupID)
    {

        // An explicit intent to ActivityMain; CLEAR_TOP clears activities above an existing
        // instance of it.
        Intent intent = new Intent();
        intent.setClass(context, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Used only to decode the downloaded picture.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;



        // Every branch puts the same set of extra keys, so the receiver can read all of them; the
        // action and the p_link, p_id, p_group, groupId and epg_msg values differ by kind.
        if (type.equals("hyperlink_msg")) {
            intent.setAction("push_link");
            intent.putExtra("p_link",p_extra_hyperlink_src);
            intent.putExtra("p_group","null");
            intent.putExtra("p_id","null");
            intent.putExtra("p_type",isAdult);
            intent.putExtra("p_name", push_name);
            intent.putExtra("p_vod",isVod);
            intent.putExtra("groupId",groupId);
            intent.putExtra("epg_msg","");
            intent.putExtra("paidBonus_name", paidBonus_name);
            intent.putExtra("paidBonus_point", paidBonus_point);
            intent.putExtra("paidBonus_time", paidBonus_time);
            intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);

            if (Vic_config.vic_log_enable)
                Log.d("GCM", "收到推播 Link !!");
        }

        else if (type.equals("livechannel_msg")) {
            intent.setAction("push_id");
            intent.putExtra("p_link","null");
            intent.putExtra("p_id",p_extra_livechannel_id);
            intent.putExtra("p_group","null");
            intent.putExtra("p_type",isAdult);
            intent.putExtra("p_name", push_name);
            intent.putExtra("p_vod",isVod);
            intent.putExtra("groupId",groupId);
            intent.putExtra("epg_msg","");
            intent.putExtra("paidBonus_name", paidBonus_name);
            intent.putExtra("paidBonus_point", paidBonus_point);
            intent.putExtra("paidBonus_time", paidBonus_time);
            intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
            if (Vic_config.vic_log_enable)
                Log.d("vic_fcm", "收到推播 ID !!");
        }
        else if (type.equals("livegroup_msg")) {
            intent.setAction("push_group");
            intent.putExtra("p_link","null");
            intent.putExtra("p_id","null");
            intent.putExtra("p_group",p_extra_liveGroupID);
            intent.putExtra("p_type",isAdult);
            intent.putExtra("p_name", push_name);
            intent.putExtra("p_vod",isVod);
            intent.putExtra("groupId",groupId);
            intent.putExtra("epg_msg","");
            intent.putExtra("paidBonus_name", paidBonus_name);
            intent.putExtra("paidBonus_point", paidBonus_point);
            intent.putExtra("paidBonus_time", paidBonus_time);
            intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
            if (Vic_config.vic_log_enable)
                Log.d("vic_fcm", "收到推播 ID !!");
        }

        else if (type.equals("shopping_msg")) {
            // Shopping items always send groupId mall, whatever the field holds.
            intent.setAction("ad_push_id");
            intent.putExtra("p_link","null");
            intent.putExtra("p_id",p_extra_livechannel_id);
            intent.putExtra("p_group","null");
            intent.putExtra("p_type",isAdult);
            intent.putExtra("p_name", push_name);
            intent.putExtra("p_vod",isVod);
            intent.putExtra("groupId","mall");
            intent.putExtra("epg_msg","");
            intent.putExtra("paidBonus_name", paidBonus_name);
            intent.putExtra("paidBonus_point", paidBonus_point);
            intent.putExtra("paidBonus_time", paidBonus_time);
            intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
        }

        else if (type.equals("epgLive_msg")) {
            intent.setAction("push_epg");
            intent.putExtra("p_link","null");
            intent.putExtra("p_id","null");
            intent.putExtra("p_group","null");
            intent.putExtra("p_type",isAdult);
            intent.putExtra("p_name", push_name);
            intent.putExtra("p_vod",isVod);
            intent.putExtra("groupId",groupId);
            intent.putExtra("epg_msg",epg_msg);
            intent.putExtra("paidBonus_name", paidBonus_name);
            intent.putExtra("paidBonus_point", paidBonus_point);
            intent.putExtra("paidBonus_time", paidBonus_time);
            intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);

            if (Vic_config.vic_log_enable)
                Log.d("vic_fcm", "收到推播 節目表 !!");

        }
        else {
            // Reached by normal_msg and any kind not matched above.
            intent.setAction("push");
            intent.putExtra("p_link","null");
            intent.putExtra("p_id","null");
            intent.putExtra("p_group","null");
            intent.putExtra("p_type",isAdult);
            intent.putExtra("p_name", push_name);
            intent.putExtra("p_vod",isVod);
            intent.putExtra("groupId",groupId);
            intent.putExtra("epg_msg","");
            intent.putExtra("paidBonus_name", paidBonus_name);
            intent.putExtra("paidBonus_point", paidBonus_point);
            intent.putExtra("paidBonus_time", paidBonus_time);
            intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
            if (Vic_config.vic_log_enable)
                Log.d("vic_fcm", "收到推播 一般 !!");
        }



        int requestID;
        NotificationCompat.Builder notifi;
        NotificationManager Notifi_M;

        // API levels above 15 get styles and channels; older ones get the plain branch further
        // down.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) //Notifi.PRIORITY_MAX => return 2
        {

            // Milliseconds cast to int keep only the low 32 bits; the value serves as the request
            // code, the channel id and the notification id, so each post gets distinct ones.
            requestID       = (int) ((new Date()).getTime());
            // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so the
            // tap carries this message's extras.
            PendingIntent contentIntent  = PendingIntent.getActivity(context, requestID, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            Notifi_M        = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            // The channel id is the request id as text; on API 26 and up a channel with that id is
            // created before each notify.
            notifi          = new NotificationCompat.Builder(context, String.valueOf(requestID));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                notifi.setSmallIcon(R.drawable.push_image_1);
            else
                notifi.setSmallIcon(R.drawable.push_image_2);
            notifi.setContentTitle(title);
            notifi.setContentText(p_message_text);
            notifi.setContentIntent(contentIntent);

            // In test mode the notification stays after being tapped.
            if (Vic_config.test_mode)
                notifi.setAutoCancel(false);
            else
                notifi.setAutoCancel(true);

            notifi.setPriority(2);

            File folder = new File(ApplicationLauncher.getImageDir(), "push_image");

            if (p_message_src.equals("null") == false){

                if (folder.exists()) {
                    try{
                        // Decodes the downloaded file straight from the push_image path.
                        final Bitmap bm = BitmapFactory.decodeFile(folder.getAbsolutePath(), options);
                        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                        s.bigPicture(bm);
                        s.setSummaryText(p_message_text);
                        notifi.setStyle(s);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel
                                    = new NotificationChannel(String.valueOf(requestID), title,
                                    NotificationManager.IMPORTANCE_DEFAULT);
                            Notifi_M.createNotificationChannel(notificationChannel);
                        }
                        Notifi_M.notify(requestID, notifi.build());
                        image_error_counter = 0;
                    }catch (OutOfMemoryError e){

                        // Reached if decoding runs out of memory; the notification is posted with
                        // whatever style was set before the error.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel
                                    = new NotificationChannel(String.valueOf(requestID), title,
                                    NotificationManager.IMPORTANCE_DEFAULT);
                            Notifi_M.createNotificationChannel(notificationChannel);
                        }
                        Notifi_M.notify(requestID, notifi.build());
                        image_error_counter = 0;

                    }

                }
                else {
                    // Image not downloaded yet: retry a few times before showing the notification without it
                    image_error_counter = image_error_counter + 1;
                    // The counter starts at 0 and goes up on each missing-file pass. Passes 1 to 4
                    // download again, wait 5 s and call this method again; pass 5 posts without
                    // the picture and resets it to 0. That makes up to four extra downloads and
                    // about 20 s of waiting.
                    if (image_error_counter < 5) {
                        new ImageDownloader(null).execute(p_message_src, folder.getAbsolutePath());
                        try {
                            Thread.sleep(5000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The repeated call builds a new builder, request id and channel, so only
                        // the final pass posts anything.
                        generateNotification(context , type, p_message_text, p_message_Big_tex, p_message_src, p_extra_hyperlink_src,
                                p_extra_livechannel_id,
                                p_extra_liveGroupID);
                    }
                    else {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel
                                    = new NotificationChannel(String.valueOf(requestID), title,
                                    NotificationManager.IMPORTANCE_DEFAULT);
                            Notifi_M.createNotificationChannel(notificationChannel);
                        }
                        Notifi_M.notify(requestID, notifi.build());
                        image_error_counter = 0;
                    }



                }
            }
            else {
                // With no image but some content, the content is shown as expandable big text
                // under the name.
                if (p_message_Big_tex.equals("null") == false){
                    NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
                    s.bigText(p_message_Big_tex);
                    s.setSummaryText(p_message_text);
                    notifi.setStyle(s);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel
                                = new NotificationChannel(String.valueOf(requestID), title,
                                NotificationManager.IMPORTANCE_DEFAULT);
                        Notifi_M.createNotificationChannel(notificationChannel);
                    }
                    Notifi_M.notify(requestID, notifi.build());
                }
                else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel
                                = new NotificationChannel(String.valueOf(requestID), title,
                                NotificationManager.IMPORTANCE_DEFAULT);
                        Notifi_M.createNotificationChannel(notificationChannel);
                    }
                    Notifi_M.notify(requestID, notifi.build());
                    image_error_counter = 0;
                }

            }

        }

        else
        {

            // On API 15 and below there is no style and no channel, and auto-cancel is always on.
            requestID       = (int) ((new Date()).getTime());
            PendingIntent contentIntent  = PendingIntent.getActivity(context, requestID, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            Notifi_M        = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notifi          = new NotificationCompat.Builder(context, String.valueOf(requestID));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                notifi.setSmallIcon(R.drawable.push_image_1);
            else
                notifi.setSmallIcon(R.drawable.push_image_2);
            notifi.setContentTitle(title);
            notifi.setContentText(p_message_text);
            notifi.setContentIntent(contentIntent);
            notifi.setAutoCancel(true);
            Notifi_M.notify(requestID, notifi.build());
            if (Vic_config.vic_log_enable)
                Log.d("vic_fcm","Android 版本數小於 17");

        }
    }

    /**
     * Every intent with extras is turned into a RemoteMessage and routed to onMessageReceived
     * instead of the superclass path. Any exception while copying, such as an extra with a null
     * value, hands the intent back to the superclass.
     */
    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                // Each extra is added as data with its toString value.
                RemoteMessage.Builder builder = new RemoteMessage.Builder("MyFirebaseMessagingService");
                for (String key : intent.getExtras().keySet()) {
                    builder.addData(key, intent.getExtras().get(key).toString());
                }
                onMessageReceived(builder.build());
            } else {
                super.handleIntent(intent);
            }
        } catch (Exception e) {
            super.handleIntent(intent);
        }
    }

    /**
     * Only the data payload is processed; a notification payload is just logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("vic_fcm", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("vic_fcm", "Message data payload: " + remoteMessage.getData());
            String data = remoteMessage.getData().toString();
            // Map.toString gives {message={...}} for a single message key; cutting the first and
            // last characters leaves message={...}, and onMessage then removes the prefix.
            String temp = data.substring(1, data.length() - 1);
            onMessage(temp);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("vic_fcm", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
