package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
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

@SuppressWarnings("deprecation")
public class ActivityYouTuBePlayer extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    public String channelId = "",youtube_id = "";
    public String vod_pre =  "null" ,vod_next = "null";
    public String ch_pre = "null" ,ch_next = "null";
    public ContentManager contentManager;
    public boolean isProcessing = false;
    public String channelId_TO = "null";
    public TypeChannel pre_Channle,next_Channel;
    RelativeLayout mControlView;//youtube控制面板
    YouTubePlayer player_check;
    int total_playing_time = 0;
    String anayltics_name = "";
    DisplayMetrics metrics =  new DisplayMetrics();// 取得螢幕資訊的類別
    private GestureDetector mGestureDetector;// 偵測滑動手勢的物件
    private int verticalMinDistance = 180;
    private int minVelocity         = 0;
    SharedPreferences id_pre_next;
    Boolean isVod = false;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {
        if (!isVod){
            if ( pre_Channle != null ){
                ch_pre = pre_Channle.id;
                Log.d("vic_loop","滑動  yt 循環播放取到 pre ID: "+ch_pre+" 頻道名字: " +pre_Channle.name);
            }
            if (next_Channel!= null){
                ch_next = next_Channel.id  ;
                Log.d("vic_loop","滑動  yt 循環播放取到 next ID: "+ch_next+" 頻道名字: " +next_Channel.name);
            }
        }

        // width is the longer side, height the shorter one
        int width,height;
        if(metrics.widthPixels > metrics.heightPixels ){
            height = metrics.heightPixels;
            width = metrics.widthPixels;
        }else{
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }

        if (isScreenOrientationPortrait(this)){
            Log.d("vic_loop","讀取到直式.  不動作? ");
            return true;
        }

        if (e1.getX() > width*0.9 ||e1.getX() <  width*0.1){
            Log.d("vic_Fling", "YT 起點未落在中央區塊"+e1.getX()+"  width: "+width+" 10%: "+width*0.1 + " 90%: "+width*0.9);
            return true;
        }
        if (e2.getY() > height * 0.8 ){
            Log.d("vic_play","滑動  X: "+velocityX+ " Y: "+e2.getY()+" 此區不滑動 ");
            return true;
        }
        if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
            Log.d("vic_youtube","現在的ID "+youtube_id+"  切右右右右右的下一個頻道ID : ch "+ch_pre+" vod "+vod_pre);
            if (ch_pre.equals("null")){
                channelId_TO = vod_pre;
            }
            else{
                channelId_TO = ch_pre;
            }
            SharedPreferences channel_info = getSharedPreferences(channelId_TO + "_info", 0);
            String finalPincode_server = channel_info.getString(channelId_TO + "_pincode", "null");
            String ch_name = channel_info.getString(channelId_TO + "_name", "???");
            Log.d("pincode", ch_name + " 頻道有pincode!!!! => " + finalPincode_server);
            if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                if (!channelId_TO.equals("null")) {
                    if (!isProcessing) {
                        isProcessing = true;
                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                        Log.d("vic_youtube","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                        if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                            contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                        else
                            contentManager.sendHttpRequest(this, 6, channelId_TO);
                    } else {
                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        Log.d("victouch", "點擊頻道 處理中請等一下");
                    }
                }
            } else {
                int status = check_pincode_state(pre_Channle);
                if (status == 2 || status == 4) {
                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                    return true;
                }
                if (status == 1 || status == 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                            dialogBuilder.setTitle(ch_name + " 授權碼");
                            dialogBuilder.setMessage(getString(R.string.function_pincode));
                            final EditText inputEditText = new EditText(ActivityYouTuBePlayer.this);

                            inputEditText.setHint("請輸入4個數字");
                            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            inputEditText.setGravity(Gravity.CENTER_HORIZONTAL);

                            dialogBuilder.setView(inputEditText);

                            dialogBuilder.setNegativeButton("確認", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String pincode = inputEditText.getText().toString();
                                    if (pincode.isEmpty()) {
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else if (!pincode.equals(finalPincode_server)) {
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else {
                                        Log.d("pincode", "  輸入正確 ");
                                        if (!isProcessing) {
                                            isProcessing = true;
                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, channelId_TO);
                                            else
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "頻道ID: " + vod_next);

                                        } else {
                                            Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                            mToast.setGravity(Gravity.CENTER, 0, 0);
                                            mToast.show();
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                        }

                                    }
                                    hide_kb();
                                }
                            });

                            dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    channelId_TO = "null";
                                    hide_kb();
                                    Log.d("pincode", "  輸入  取消 ");
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.show();
                            Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, b);
                        }
                    });
                    return true;
                }
                if (!channelId_TO.equals("null") && !isProcessing) {
                    isProcessing = true;
                    id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                    if (Vic_config.vic_log_enable) Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                    if (id_pre_next.getBoolean(channelId_TO+"_isVod",false))
                        contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                    else
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                }
            }
            return true;
        }
        else
        if (e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
            Log.d("vic_youtube","現在的ID "+youtube_id+"  切左左左左左的下一個頻道ID : ch "+ch_next+" vod "+vod_next);
            if (ch_next.equals("null")){
                channelId_TO = vod_next;
                Log.d("vic_loop","套用到ch_ch_next null");
            }
            else{
                channelId_TO = ch_next;
                Log.d("vic_loop","套用到ch_ch_next = "+ch_next);
            }
            SharedPreferences channel_info = getSharedPreferences(channelId_TO + "_info", 0);
            String finalPincode_server = channel_info.getString(channelId_TO + "_pincode", "null");
            String ch_name = channel_info.getString(channelId_TO + "_name", "???");
            Log.d("vic_loop", ch_name + " 頻道有  pincode!!!! => " + finalPincode_server);
            if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                if (!channelId_TO.equals("null")) {
                    if (!isProcessing) {
                        isProcessing = true;
                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                        Log.d("vic_youtube","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                        if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                            contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                        else
                            contentManager.sendHttpRequest(this, 6, channelId_TO);
                    } else {
                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        Log.d("victouch", "點擊頻道 處理中請等一下");
                    }
                }
            } else {
                int status = check_pincode_state(next_Channel);
                if (status == 2 || status == 4) {
                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                    return true;
                }
                if (status == 1 || status == 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                            dialogBuilder.setTitle(ch_name + " 授權碼");
                            dialogBuilder.setMessage(getString(R.string.function_pincode));
                            final EditText inputEditText = new EditText(ActivityYouTuBePlayer.this);

                            inputEditText.setHint("請輸入4個數字");
                            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            inputEditText.setGravity(Gravity.CENTER_HORIZONTAL);

                            dialogBuilder.setView(inputEditText);

                            dialogBuilder.setNegativeButton("確認", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String pincode = inputEditText.getText().toString();
                                    if (pincode.isEmpty()) {
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else if (!pincode.equals(finalPincode_server)) {
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else {
                                        Log.d("pincode", "  輸入正確 ");
                                        if (!isProcessing) {
                                            isProcessing = true;
                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, channelId_TO);
                                            else
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "頻道ID: " + vod_next);

                                        } else {
                                            Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                            mToast.setGravity(Gravity.CENTER, 0, 0);
                                            mToast.show();
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                        }

                                    }
                                    hide_kb();
                                }
                            });

                            dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    channelId_TO = "null";
                                    hide_kb();
                                    Log.d("pincode", "  輸入  取消 ");
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.show();
                            Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, b);
                        }
                    });
                    return true;
                }
                if (!channelId_TO.equals("null") && !isProcessing) {
                    isProcessing = true;
                    id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
                    if (Vic_config.vic_log_enable) Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                    if (id_pre_next.getBoolean(channelId_TO+"_isVod",false))
                        contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                    else
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                }
            }
        }
        return  true;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT){
            hide_kb();
        }
        if (mControlView.isShown()) {
            mControlView.setVisibility(View.GONE);
            if(player_check != null) {
                if (!player_check.isPlaying()) {
                    player_check.play();
                    Log.d("vic_yt", " YT被暫停~ 點擊螢幕後播放YT");
                }
                else {
                    Log.d("vic_yt", " YT被暫停後還在播放? ~");
                }
            }
            else{
                Log.d("vic_yt", " YT NULL !!!!!  ");
            }
        }
        else {
            mControlView.setVisibility(View.VISIBLE);
        }
        return false;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event){
        Log.d("youtube","YOUTUBE 點擊畫面 onTouch ");
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {

        try {
            mGestureDetector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return true;
        }
    }
    @Override
    public void onBackPressed() {
        stoptimertask();
        if(!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30){
            send_google_anaylitics(total_playing_time);
            Log.d("GAv4","發送到Ga 頻道名字 :"+anayltics_name+"  秒數: "+total_playing_time);
        }
        finish();
    }
}
