package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Timer;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,
        OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {


    public String videoLink;
    public String channelId;
    public String video_id;
    public Runnable mProblemListener = null;
    public LinearLayout pbLoading;
    protected MyInfiniteVideoView mVideoView;
    protected MyMediaControllerView mControlView;
    protected Handler myHandler;
    public String categoy_id = null;
    public ImageButton mPauseButton;
    public Intent player_to_player_intent;
    public boolean from_favor = false;
    public TextView top_ch_title;
    public String authHash;
    String anayltics_name = "";
    BitmapFactory.Options options = new BitmapFactory.Options();
    public int ad_type = 0;
    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    public Bitmap ad_type2_icon;
    public boolean isProcessing = false;
    private FrameLayout flPage;
    private AlertDialog dialog_Advertise_google;
    Timer buff_timer;
    TextView chlist_title;
    TextView epg_title;
    TextView share_title;
    DisplayMetrics metrics;
    Boolean isVod = false;
    /**
     * These fallback counts are used only when the "vpon_def" preferences hold no stored count for
     * the matching key.
     */
    public int vpon_default = 99999999;
    public int vpon_pause_default = 99999999;
    public int vpon_exit_default = 99999999;
    public int vpon_default_live = 99999999;
    public int vpon_exit_default_live = 99999999;
    boolean isPause = false;

    View.OnTouchListener onGoogleFail_AdvertiseDialogTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return getGestureDetector_Google_fail.onTouchEvent(event);

        }
    };

    /**
     * Hides the jump layout, if it is visible, before open_playing_timeout() runs.
     */
    Runnable check_playing_timeout = new Runnable() {
        @Override
        public void run() {
            if (jump_layout.isShown()) {
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };

    /**
     * Shows a fallback full-screen ad image in a dialog. It runs only while ad_section_flag is
     * false, and showing the dialog sets that flag to true, so a second post does nothing until
     * the dialog is closed. What happens after the dialog is closed depends on ad_type; see the
     * cancel listener.
     */
    Runnable open_default_AD_for_google_fail = new Runnable() {
        public void run() {

            if(ad_section_flag == false) {
                ///////// GOOGLE AD 先觸發暫停 FOR VOD
                if(ad_type == 1) {
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();
                }
                if (!pbLoading.isShown()) {
                    if (mVideoView.live && mVideoView.isPlaying()) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else{
                        epg_title.setVisibility(View.GONE);
                    }
                    share_title.setVisibility(View.VISIBLE);
                    if(!isVod)
                    chlist_title.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play","open_default_AD_for_google_fail  讀取條 沒顯示  顯示它");

                }

                    // Pending timers are removed so none of them fire behind the dialog. misFinish
                    // is removed only for VOD; live playback keeps it.
                    if (isVod)
                        myHandler.removeCallbacks(misFinish);
                    myHandler.removeCallbacks(timer_openAdDialog);
                    myHandler.removeCallbacks(open_type2_default_AD);
                    myHandler.removeCallbacks(check_playing_timeout);
                    myHandler.removeCallbacks(mProblemListener);

                }
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                flPage = (FrameLayout) getLayoutInflater()
                        .inflate(R.layout.advertise_page, null);
                SmartImageView img = (SmartImageView) flPage
                        .findViewById(R.id.advertise_image);
                BitmapFactory.Options options_vpon = new BitmapFactory.Options();
                options_vpon.inPurgeable = true;
                options_vpon.inInputShareable = true;
                int w;
                int h;
                // A server-supplied image in the image dir takes priority. The bundled drawable is
                // used only when that file does not exist.
                File ad_tmp_img = new File(ApplicationLauncher.getImageDir(), "type_2_def");
                if (ad_tmp_img.exists()) {

                    ad_type2_icon = BitmapFactory.decodeFile(ad_tmp_img.getAbsolutePath(), options_vpon);
                    Log.d("vicdef","TYPE2使用伺服預設圖");
                }else{


                    ad_type2_icon = BitmapFactory.decodeResource(getResources(), R.drawable.m1280_720_1, options_vpon);
                    Log.d("vicdef","使用本機預設圖 請檢查伺服下載問題");


                }
                img.setImageBitmap(ad_type2_icon);
                // BitmapFactory returns null when decoding fails, so getHeight() throws here. The
                // size then falls back to 90% of the screen. For example, a 1920x1080 screen gives
                // 1728x972.
                try {
                    // Get current height and width
                    h = ad_type2_icon.getHeight();
                    w = ad_type2_icon.getWidth();
                } catch (NullPointerException e) {
                    h = (int) (metrics.heightPixels * 0.9);
                    w = (int) (metrics.widthPixels * 0.9);
                }
                // In both branches the dialog image width is 80% of the longer screen side. Its
                // height keeps the bitmap's aspect ratio. For example, on a 1920x1080 landscape
                // screen with a 1280x720 image: 1920/1280*720 = 1080, so the layout is 1536x864.
                if (metrics.widthPixels > metrics.heightPixels) {
                    float heightPercent = (float) metrics.widthPixels / w * h;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            (int) (metrics.widthPixels * 0.8), (int) (heightPercent * 0.8));
                    img.setLayoutParams(layoutParams);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    float heightPercent = (float) metrics.heightPixels / w * h;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            (int) (metrics.heightPixels * 0.8), (int) (heightPercent * 0.8));
                    img.setLayoutParams(layoutParams);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                img.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);

                SmartImageView advertise_close = (SmartImageView) flPage
                        .findViewById(R.id.advertise_close);

                if (advertise_close != null) {
                    advertise_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is cleared before cancel(), because cancel() runs the
                            // OnCancelListener below, which depends on it being reset.
                            ad_section_flag = false;

                            dialog_Advertise_google.cancel();
                            Log.d("vicadTYPE2","關閉廣告按鈕");
                        }
                    });
                }

                AlertDialog.Builder dialog_google = new AlertDialog.Builder(
                        ActivityMyPlayer.this);
                dialog_google.setView(flPage);



                dialog_google.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        // hide_kb() is called only on API 16 and above.
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            hide_kb();
                            Log.d("vic_kb"," 設置關");
                        }


                    // ad_type decides what follows dismissal: 1 reloads the player, 2 preloads an
                    // interstitial, 3 exits, 4 resumes VOD, 5 reschedules the live ad, and 6
                    // switches to another player.
                    switch (ad_type) {
                        case 1:
                            if(ad_type == 1) {

                        if (mVideoView.isPlaying()) {
                            mControlView.mPause();
                        }
                        if (!pbLoading.isShown()) {

                            top_ch_title.setVisibility(View.VISIBLE);
                            pbLoading.setVisibility(View.VISIBLE);
                            Log.d("vic_play","預設廣告.  讀取條 沒顯示  顯示它");
                        }
                            }

                        // Each "now" counter is reset to its stored "def" count. When no stored
                        // value exists, the in-memory default (99999999) is written instead. VOD
                        // and live keep separate keys.
                        SharedPreferences vpon_preferences = getSharedPreferences("vpon_def", 0);
                        SharedPreferences.Editor vpon_mShared_config = vpon_preferences.edit();



                            if(isVod) {

                                vpon_default = vpon_preferences
                                        .getInt("vpon_def_count", vpon_default);
                                vpon_mShared_config.putInt("vpon_now_count",vpon_default);
                                vpon_mShared_config.commit();

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");

                            }else{

                                vpon_default_live = vpon_preferences.getInt("vpon_def_count_live", vpon_default_live);

                                vpon_mShared_config.putInt("vpon_now_count_live", vpon_default_live);
                                vpon_mShared_config.commit();

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");

                            }
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");


                        stoptimertask();
                        // Analytics are sent only for a real channel name (not empty or the text
                        // "null") and only after more than 30 seconds of playing time.
                        if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                            if (total_playing_time > 30) {
                                send_google_anaylitics(total_playing_time);
                                Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                            }
                        }

                        // The player is rebuilt with the same channel, video, link, auth hash,
                        // category and favourite flag. It is only re-initialised, not moved to
                        // another channel.
                        config_player(channelId, video_id, videoLink, authHash, categoy_id,from_favor);

                        System.gc();
                        isProcessing = false;

                            break;
                        case 2:

                                    // For ad_type 2, only the pause counters are reset; nothing
                                    // else in playback is touched.
                                    loadInterstitial();
                                    SharedPreferences vpon_pause_preferences = getSharedPreferences("vpon_def", 0);
                                    vpon_pause_default = vpon_pause_preferences
                                            .getInt("vpon_pause_def_count", vpon_pause_default);
                                    SharedPreferences.Editor vpon_pause_mShared_config = vpon_pause_preferences.edit();
                                    vpon_pause_mShared_config.putInt("vpon_pause_now_count",vpon_pause_default);
                                    vpon_pause_mShared_config.commit();
                            if (Vic_config.vic_log_enable)
                                    Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");

                            break;
                        case 3:
                            //when player finish show exit vpon.

                            SharedPreferences vpon_exit_preferences = getSharedPreferences("vpon_def", 0);
                            SharedPreferences.Editor vpon_exit_mShared_config = vpon_exit_preferences.edit();
                            // Exit counters are reset before finish(), so the next exit starts
                            // counting from the stored default again.
                            if(isVod) {
                                vpon_exit_default = vpon_exit_preferences.getInt("vpon_exit_def_count", vpon_exit_default);
                                vpon_exit_mShared_config.putInt("vpon_exit_now_count",vpon_exit_default);
                                vpon_exit_mShared_config.commit();


                                Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");
                            }else{
                                vpon_exit_default_live = vpon_exit_preferences.getInt("vpon_exit_def_count_live", vpon_exit_default_live);

                                vpon_exit_mShared_config.putInt("vpon_exit_now_count_live",vpon_exit_default_live);
                                vpon_exit_mShared_config.commit();
                                Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");

                            }
                            // buff_timer is cancelled before finish() so its task does not keep
                            // running for a finished activity.
                            if (buff_timer != null) {
                                buff_timer.cancel();
                            }
                            finish();

                            break;
                        case 4:
                            // Playback is resumed only if it is actually stopped and the
                            // controller exists. misFinish is posted again, and ad_type is cleared
                            // so this resume branch is not repeated.
                            if (!mVideoView.isPlaying() && mControlView != null) {

                                mPauseButton.setImageResource(R.drawable.mpause);


                                isPause = false;

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_vod", " vPon關閉 重新播放");

                               mControlView.mResume();
                                myHandler.post(misFinish);
                                ad_type = 0;
                            }
                            // For ad_type 4, the counters are reset only when the dialog replaced
                            // a Google ad that had been opened.
                            if (isOpenGoogleAD) {
                                isOpenGoogleAD = false;
                                SharedPreferences vpon_def_preferences = getSharedPreferences("vpon_def", 0);
                                SharedPreferences.Editor vpon_def_mShared_config = vpon_def_preferences.edit();

                                if(isVod) {
                                    vpon_default = vpon_def_preferences.getInt("vpon_def_count", vpon_default);
                                    vpon_def_mShared_config.putInt("vpon_now_count",vpon_default);
                                    vpon_def_mShared_config.commit();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                                }else{

                                    vpon_default_live = vpon_def_preferences.getInt("vpon_def_count_live", vpon_default_live);

                                    vpon_def_mShared_config.putInt("vpon_now_count_live", vpon_default_live);
                                    vpon_def_mShared_config.commit();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");

                                }

                            }
                            break;
                        case 5:
                            if (mVideoView.live) {
                                loadInterstitial();
                                // google_live_timer is in minutes. For example, 5 becomes 5 * 1000
                                // * 60 = 300000 ms before open_google_live_AD runs.
                                myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                                Log.d("vic_live", " 關掉 GOOGLE fail 後再次開啟 AD : " + google_live_timer + " 分 ");
                            }
                            break;
                        // This branch does the same counter reset and analytics as ad_type 1. It
                        // then closes this player and starts player_to_player_intent instead of
                        // reloading in place.
                        case 6:

                            SharedPreferences vpon_preferences_vod = getSharedPreferences("vpon_def", 0);
                             vpon_mShared_config = vpon_preferences_vod.edit();
                            if(isVod) {

                                vpon_default = vpon_preferences_vod
                                        .getInt("vpon_def_count", vpon_default);
                                vpon_mShared_config.putInt("vpon_now_count",vpon_default);
                                vpon_mShared_config.commit();

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");

                            }else{

                                vpon_default_live = vpon_preferences_vod.getInt("vpon_def_count_live", vpon_default_live);

                                vpon_mShared_config.putInt("vpon_now_count_live", vpon_default_live);
                                vpon_mShared_config.commit();
                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                            }
                            if (Vic_config.vic_log_enable)
                                Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");

                            stoptimertask();

                            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                if (total_playing_time > 30) {
                                    send_google_anaylitics(total_playing_time);
                                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                }
                            }

                            if (buff_timer != null) {
                                buff_timer.cancel();
                            }
                            // finish() is called before startActivity(), so the new player does
                            // not stack on top of this one.
                            finish();
                            startActivity(player_to_player_intent);

                            System.gc();
                            isProcessing = false;

                            break;
                    }
                        // These flags are reset for every ad_type, so another ad can be opened
                        // after any dismissal.
                        isOpenGoogleAD = false;
                        ad_section_flag = false;
                        Log.d("vicadTYPE2","廣告手動取消並啟動取消監視停留");
                    }});

                // If creating the dialog or setting its window animation throws, nothing is shown
                // and ad_section_flag stays false.
                try {
                    dialog_Advertise_google = dialog_google.create();
                    Window window = dialog_Advertise_google.getWindow();
                    window.setWindowAnimations(R.style.AdvertiseDialogBottom);
                    if (dialog_Advertise_google.isShowing()) {
                        return;
                    }

                } catch (Exception e) {

                    Log.d("vicadTYPE2","顯示AD出現題");
                    return;
                }

                try{
                    // Showing a dialog on a finishing activity throws a window token error. In
                    // that case the dialog is skipped and the flags stay unset.
                    if (!isFinishing() && !dialog_Advertise_google.isShowing()) {
                        dialog_Advertise_google.show();

                        // Setting this flag blocks this runnable from opening a second dialog
                        // until the close button or cancel clears it.
                        ad_section_flag = true;
                        vod_section_flag = true;
                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog_Advertise_google);
                    } else {
                        Log.d("vicadTYPE2","預設廣告 的Activity finish");
                    }

                }catch (Exception e){

                }
            }
        }
    };



    boolean isOpenGoogleAD = false;


    int google_live_timer = 0;
    /**
     * total_playing_time must be above 30 before it is reported to analytics on dismissal.
     */
    int total_playing_time = 0;
}
