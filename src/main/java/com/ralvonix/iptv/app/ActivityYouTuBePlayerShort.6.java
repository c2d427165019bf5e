package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ActivityYouTuBePlayerShort
        extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    RelativeLayout mControlView;
    public String channelId = "";

    public String youtube_id = "";
    public ContentManager contentManager;
    SharedPreferences id_pre_next;
    YouTubePlayer player_check;
    public String vod_pre = "null";
    public String vod_next = "null";
    public String ch_pre = "null";
    public List<Map<String, Object>> items;
    public TypeChannel pre_Channle;
    public boolean isProcessing = false;
    public String channelId_TO;

    private GestureDetector mGestureDetector;

    int total_playing_time ;  // 播放秒數
    String anayltics_name ;  // GA 名字



    /**
     * Picks the id to switch to after a swipe and opens it, asking for the pincode first when
     * check_pincode_state calls for it. The result is left in channelId_TO, and the string "null"
     * there means nothing to open.
     */
    private void call_next_vod() {

        try {

            // The loop runs to the length of the JSON "video" array but reads from items, so both
            // lists are expected to hold the same entries in the same order.
            for (int i = 0; i < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i++) {
                //如果 player播放的影集 id 是清單最後1筆，只記錄不指定下一部
                if ((i + 1) == items.size()) {

                    if (items.get(i).get("id").toString().equals(youtube_id)) {
                        Log.d("vic_yt", "下滑時 找到影集ID  目前索引集數: " + (i + 1) + "  影集數量: " + ContentManager.cHdataArrayObject.optJSONArray("video").length());

                    }

                } else if (items.get(i).get("id").toString().equals(youtube_id)) {

                    // Only a match that is not the last entry gives a next id, so the last episode
                    // never wraps to the first.
                    channelId_TO = items.get(i + 1).get("id").toString();
                    Log.d("vic_na", "下滑時 找到影集ID  指定下一部ID: " + channelId_TO + "     " + items.get(i + 1).get("name").toString());

                }

            }
        } catch (NullPointerException npe) {

            // A missing array or list lands here, and the fallback below still picks a target.
            Log.d("vic_na", " 查詢下一集時 集數陣列 NULL");

        }


        //如果找不到下一集
        if (channelId_TO == null || channelId_TO.equals("null") || channelId_TO.equals("")) {

            // The fallback prefers ch_pre and uses vod_pre only while ch_pre still holds the
            // "null" marker.
            if (ch_pre.equals("null"))
                channelId_TO = vod_pre;
            else
                channelId_TO = ch_pre;

        }

        Log.d("vic_na", " 下一台的  channelId_TO : " + channelId_TO + "   vod_pre: " + vod_pre + "   ch_pre: " + ch_pre);

        // Per-channel data is kept in a preference file named after the target id, e.g. "abc_info"
        // with the key "abc_pincode".
        SharedPreferences dic_info_pre = getSharedPreferences(channelId_TO + "_info", 0);  //  頻道資訊

        final String finalPincode_server = dic_info_pre.getString(channelId_TO + "_pincode", "null"); //取得 VOD 密碼
        final String ch_name = dic_info_pre.getString(channelId_TO + "_name", "無"); //取得 VOD 名稱

        Log.d("pincode", ch_name + " 頻道有pincode!!!!");


        /*
         * 判斷時間是否過期
         */
        if (contentManager.expireTime == null || contentManager.expireTime.after(new Date()) == false) {   //NULL 或 已過期

            int pincode_R = check_pincode_state(pre_Channle);

            switch (pincode_R) {

                // States 1 and 5 ask for the pincode. The request is sent only after the user
                // enters a match.
                case 1:
                case 5:

                    // The dialog is built on the UI thread because this method may run elsewhere.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
                            builder.setTitle(ch_name + " 授權碼");
                            builder.setMessage(getString(R.string.function_pincode));

                            final EditText input = new EditText(ActivityYouTuBePlayerShort.this);

                            input.setHint("請輸入4個數字");
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            // Input is limited to at most four digits. An empty entry only shows a
                            // toast and sends nothing.
                            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            input.setGravity(Gravity.CENTER_HORIZONTAL);

                            builder.setView(input);

                            // The negative button carries the confirm label and the positive
                            // button the cancel label.
                            builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    String pincode_user = input.getText().toString();

                                    if (pincode_user.isEmpty()) {

                                        Toast toast_1 = Toast.makeText(ActivityYouTuBePlayerShort.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                        toast_1.setGravity(Gravity.CENTER, 0, 0);
                                        toast_1.show();
                                    } else {
                                        if (pincode_user.equals(finalPincode_server)) { // 輸入正確

                                            Log.d("pincode", "  輸入正確 ");

                                            // isProcessing blocks a second request while one is in
                                            // flight. This method only ever sets it to true here.
                                            if (!isProcessing) {
                                                isProcessing = true;

                                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);

                                                if (Vic_config.vic_log_enable)
                                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                // A missing _isVod flag reads as false, so an
                                                // unknown id is requested as a non-VOD target.
                                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {  //如果是VOD
                                                    Log.d("vic_na", "9 點擊頻道ID: " + channelId);
                                                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
                                                } else {
                                                    Log.d("vic_na", "10 點擊頻道ID: " + channelId);
                                                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                                                }


                                                if (Vic_config.vic_log_enable)
                                                    Log.d("victouch", "頻道ID: " + vod_next);

                                            } else {

                                                Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                                if (Vic_config.vic_log_enable)
                                                    Log.d("victouch", "點擊頻道 處理中請等一下");
                                            }


                                        } else {

                                            Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }

                                    }

                                    hide_kb();

                                }
                            });
                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Cancelling clears the target so a later call does not reuse
                                    // it.
                                    channelId_TO = "null";
                                    hide_kb();
                                    Log.d("pincode", "  輸入  取消 ");
                                }
                            });

                            final AlertDialog alert = builder.create();
                            alert.show();
                            Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this,alert);

                        }
                    });

                    break;


                // States 2 and 4 show the lock dialog instead, and the target is dropped.
                case 2:
                case 4:

                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                    break;

                default:

                    if (!channelId_TO.equals("null")) {

                        if (!isProcessing) {
                            isProcessing = true;


                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                            Log.d("vic_na", "現在的ID " + channelId_TO + " VOD? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {  //如果是VOD
                                Log.d("vic_na", "21 點擊頻道ID: " + channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
                            } else {
                                Log.d("vic_na", "12 點擊頻道ID: " + channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                            }


                        }
                    } else {
                        // With no target, the busy flag is cleared so later swipes are not
                        // blocked.
                        isProcessing = false;
                        Log.d("vic_na", "現在的ID channelId_TO = null !!??");
                    }
                    break;
            }


        } else {  //時間未過期

            if (!channelId_TO.equals("null")) {

                if (!isProcessing) {
                    isProcessing = true;
                    id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                    Log.d("vic_youtube", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                    if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {  //如果是VOD

                        Log.d("vic_na", "13 點擊頻道ID: " + channelId);
                        contentManager.sendHttpRequest(this, 14, channelId, channelId_TO);

                    } else {
                        Log.d("vic_na", "14 點擊頻道ID: " + channelId);
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                    }
                } else {

                    Toast toast = Toast.makeText(this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    Log.d("victouch", "點擊頻道 處理中請等一下");
                }
            }


        }
    }


    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        // On API 19 and below, a tap also hides the keyboard.
        if (Build.VERSION.SDK_INT <= 19) {
            hide_kb();
        }

        // 控制列顯示時 隱藏並恢復播放
        if (mControlView.isShown()) {
            mControlView.setVisibility(View.GONE);

            if (player_check != null) {
                if (player_check.isPlaying() == false) {  // 暫停被重開
                    player_check.play();
                    Log.d("vic_yt", " YT被暫停~ 點擊螢幕後播放YT");
                } else {
                    Log.d("vic_yt", " YT被暫停後還在播放? ~");
                }
            } else {
                Log.d("vic_yt", " YT NULL !!!!!  ");
            }
        } else
            mControlView.setVisibility(View.VISIBLE);


        // Returning false leaves the tap unconsumed.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d("youtube", "YOUTUBE 點擊畫面 onTouch ");
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Every event goes to the gesture detector before normal dispatch, so swipes and taps are
        // seen even over child views.
        try {
            mGestureDetector.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        } catch (NullPointerException npe) {
            return true;
        }
    }

    @Override
    public void onBackPressed() {

        // The timer stops first so total_playing_time no longer changes before it is reported.
        stoptimertask();

        // Playing time is sent only when a real name is set and more than 30 seconds have played,
        // e.g. 31 is sent and 30 is not.
        if (!anayltics_name.equals("")&&!anayltics_name.equals("null")&&total_playing_time > 30) {
            send_google_anaylitics(total_playing_time);
            Log.d("GAv4","發送到Ga 頻道名字 :"+anayltics_name+"  秒數: "+total_playing_time);
        }
        finish();
    }
}
