package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Timer;

public class ActivityMyPlayer extends Activity implements
        ContentManager.OnResponseListener, OnStreamChangeListener,
        NetworkReceiver.OnNetworkReceiverListener {

    /**
     * Static, so it is shared by every player instance; null means no play-time timer is running.
     */
    static Timer ga_timer;
    public String channelId, videoLink, authHash, video_id;
    public String categoy_id = null;
    public FrameLayout flChList;
    public LinearLayout pbLoading;
    public ImageButton mPauseButton;
    public TextView top_ch_title;

    protected MyInfiniteVideoView mVideoView;
    protected MyMediaControllerView mControlView;
    protected Handler myHandler;
    public FrameLayout videoView_FrameLayout;
    public Intent player_to_player_intent;
    public AlertDialog alert_vod;

    public GridView gridView;
    public ListView listView;
    ListView chListView2;
    ImageButton mOrientationButton;
    //是否開啟 GOOGLE AD
    boolean isOpenGoogleAD = false;

    public boolean from_favor = false;

    // for google
    int google_live_timer = 0;
    int total_playing_time = 0;
    String anayltics_name = "";

    Boolean isVod = false; //是否為 VOD
    /**
     * 99999999 is the fallback count used when the preference holds no configured value.
     */
    public int
            vpon_default = 99999999,
            vpon_pause_default = 99999999,
            vpon_exit_default = 99999999,

    vpon_default_live = 99999999,
            vpon_exit_default_live = 99999999;

    public Boolean isUseListView = true;

    int mPlayerOrientation = 0;
    boolean isPause = false;
    public boolean ad_section_flag = false;
    public boolean isProcessing = false;
    public int ad_type = 0;

    /**
     * Seconds before the next ad; delayOpenGoogleAd replaces it with the VOD or live setting.
     */
    int temp_ad_time = 10;

    // google interstitial
    private InterstitialAd google_mInterstitialAd;
    public AdListener google_adListener;
    DisplayMetrics metrics;

    /**
     * Reads the orientation from the given context's current configuration.
     */
    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    int rotation = 0;


    public void delayOpenGoogleAd() {
        // Drop any queued rab_delay_ad before choosing the new delay, so the post at the end
        // leaves only one pending.
        myHandler.removeCallbacks(rab_delay_ad);
        Log.d("vic_openAD", "delayOpenGoogleAd =>  ad_type = " + ad_type);

        if (isVod)
        {
            // The wait before the next ad depends on the content type, VOD or live.
            temp_ad_time = ContentManager.googleAdDelayTimeVod;
            Log.d("vic_openAD", "VOD 延遲秒數: " + ContentManager.googleAdDelayTimeVod);
        }else {
            temp_ad_time = ContentManager.googleAdDelayTimeLive;
            Log.d("vic_openAD", "LIVE 延遲秒數: " + ContentManager.googleAdDelayTimeLive);
        }

        hide_kb();

        switch (ad_type) {
            case 1:
                if (mVideoView.isPlaying())
                    mControlView.mPause();
                if (!pbLoading.isShown()) {
                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play", "Google 關閉 滑台時  讀取條 沒顯示  顯示它");
                }

                //吃設定值
                SharedPreferences preferences2 = getSharedPreferences("vpon_def", 0);
                //編輯設定值
                SharedPreferences.Editor editor2 = preferences2.edit();

                if (isVod) {
                    // 規則設定中的Vpon 次數  (VOD)
                    vpon_default = preferences2.getInt("vpon_def_count", vpon_default);
                    // Copy the configured VOD total into the running count so the countdown starts
                    // over. With no stored total, the field value is written back, initially
                    // 99999999.
                    editor2.putInt("vpon_now_count", vpon_default);
                    editor2.commit();
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                } else {
                    // 規則設定中的Vpon 次數  (LIVE)

                    vpon_default_live = preferences2.getInt("vpon_def_count_live", vpon_default_live);
                    editor2.putInt("vpon_now_count_live", vpon_default_live);
                    editor2.commit();
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                }
                if (Vic_config.vic_log_enable)
                    Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");
                // Clear the busy flag before config_player so the reload of the same channel is
                // not treated as already in progress.
                isProcessing = false;
                config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);
                break;

            case 2:

                if (google_mInterstitialAd != null) {
                    Log.d("vic_pause", "interstitialAd !!! null  重新要");
                    loadInterstitial();
                } else {
                    //建廣告
                    Log.d("vic_pause", "interstitialAd 空的  重建");
                    // Prepare the Interstitial Ad
                    google_mInterstitialAd = new InterstitialAd(this);
                    // Insert the Ad Unit ID
                    google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd.setAdListener(google_adListener);
                    loadInterstitial();
                }

                //吃設定值
                SharedPreferences preferences1 = getSharedPreferences("vpon_def", 0);
                // 規則設定中的暫停 Vpon 次數
                vpon_pause_default = preferences1.getInt("vpon_pause_def_count", vpon_pause_default);
                //編輯設定值

                SharedPreferences.Editor editor3 = preferences1.edit();
                // Restart the pause-ad countdown from the configured total; the fallback is the
                // current field value.
                editor3.putInt("vpon_pause_now_count", vpon_pause_default);
                editor3.commit();

                Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
                break;

            case 3: //離開時


                //吃設定值
                SharedPreferences preferences = getSharedPreferences("vpon_def", 0);
                if (isVod) {
                    // 規則設定中的Vpon 次數  (VOD)
                    vpon_exit_default = preferences.getInt("vpon_exit_def_count", vpon_exit_default);
                    //編輯設定值
                    SharedPreferences.Editor editor = preferences.edit();
                    // Leaving the player restarts the VOD exit-ad countdown from its configured
                    // total.
                    editor.putInt("vpon_exit_now_count", vpon_exit_default);
                    editor.commit();
                    Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");

                } else {
                    // 規則設定中的Vpon 次數  (LIVE)
                    vpon_exit_default_live = preferences.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                    //編輯設定值
                    SharedPreferences.Editor editor = preferences.edit();
                    // Same exit-ad reset for live playback, kept under separate keys.
                    editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                    editor.commit();
                    Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");

                }
                stoptimertask();

                // Analytics is sent only with a real channel name, which excludes both "" and the
                // text "null", and more than 30 played seconds. It is sent after the timer stops,
                // so the total is final.
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }
                finish();

                break;

            case 4:

                // 開啟 計時
                if (ga_timer == null) {
                    // ga_timer is static, so null means no instance has a running timer. Only then
                    // are the play seconds zeroed and counting restarted; a running timer keeps
                    // its count.
                    total_playing_time = 0;
                    startTimer();
                    Log.d("vic_section", " 自動續播開啟廣告  重新啟動計時");
                } else
                    Log.d("vic_section", " 自動續播開啟廣告  計時器未被關閉過");

                if (google_mInterstitialAd != null) {
                    Log.d("vic_vod", "interstitialAd !!! null  重新要");
                    loadInterstitial();
                } else {
                    //建廣告
                    Log.d("vic_vod", "interstitialAd 空的  重建");
                    // Prepare the Interstitial Ad
                    google_mInterstitialAd = new InterstitialAd(this);
                    // Insert the Ad Unit ID
                    google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd.setAdListener(google_adListener);
                    loadInterstitial();
                }

                // Resume only when nothing is playing, and reset the pause button so it matches
                // the resumed state.
                if (!mVideoView.isPlaying()) { //這個沒播東西。 叫他重播
                    if (mControlView != null) {
                        mPauseButton.setImageResource(R.drawable.mpause);
                        isPause = false;
                        Log.d("vic_section", " google 關閉 重新播放");
                        mControlView.mResume();
                    }
                } else {
                    Log.d("vic_section", " google 關閉 但 mVideoView.isPlaying() 偵測為 正在播?");
                }

                // The live or VOD count is restored only when this player opened the ad itself;
                // the flag is then cleared before the reset.
                if (isOpenGoogleAD){

                    isOpenGoogleAD =false;
                    //吃設定值
                    SharedPreferences preferences3 = getSharedPreferences("vpon_def", 0);
                    //編輯設定值
                    SharedPreferences.Editor editor4 = preferences3.edit();
                    if (isVod) {
                        // 規則設定中的Vpon 次數 (VOD)
                        vpon_default = preferences3.getInt("vpon_def_count", vpon_default);
                        editor4.putInt("vpon_now_count", vpon_default);
                        editor4.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default - 1) + " 次開啟");

                    } else {

                        // 規則設定中的Vpon 次數  (LIVE)
                        vpon_default_live = preferences3.getInt("vpon_def_count_live", vpon_default_live);
                        editor4.putInt("vpon_now_count_live", vpon_default_live);
                        editor4.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live - 1) + " 次開啟");
                    }
                }

                // Ad section is over, so a later ad may start a new one.
                ad_section_flag = false;

                break;

            case 5:
                if (mVideoView.live ) {
                    mControlView.start();
                    // google_live_timer is in minutes. For example, 5 gives 5 * 1000 * 60 = 300000
                    // ms until the next live ad.
                    myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                    Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                }
                ad_section_flag = false;
                break;

            case 6:
                if (player_to_player_intent != null) {

                    //吃設定值
                    SharedPreferences preferences3 = getSharedPreferences("vpon_def", 0);
                    //編輯設定值
                    SharedPreferences.Editor editor5 = preferences3.edit();
                    if (isVod) {
                        vpon_default = preferences3.getInt("vpon_def_count", vpon_default);
                        editor5.putInt("vpon_now_count", vpon_default);
                        editor5.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");

                    } else {

                        // 規則設定中的Vpon 次數  (LIVE)
                        vpon_default_live = preferences3.getInt("vpon_def_count_live", vpon_default_live);
                        editor5.putInt("vpon_now_count_live", vpon_default_live);
                        editor5.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");

                    }
                    Log.d("Interstitial", "Vpon 剩 " + (vpon_default - 1) + " 次開啟");

                    if (alert_vod != null && alert_vod.isShowing())
                        alert_vod.dismiss();
                    // The current player is finished before the next one starts, so only one
                    // player stays open. The dialog is dismissed first so it is not left attached
                    // to the closing window.
                    finish();
                    startActivity(player_to_player_intent);
                    System.gc();
                }
                break;

            case 7:
                try {
                    if (mVideoView != null) {
                        mControlView.start();
                    }

                    if (mVideoView.live) {
                        loadInterstitial();
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                        Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                    }
                } catch (NullPointerException e) {
                }
        }
        // This tail runs after every case, including 3 and 6, which have already called finish().
        // It also runs when ad_type matches no case. Each call therefore clears isOpenGoogleAD,
        // requests an interstitial and queues rab_delay_ad again.
        isOpenGoogleAD = false;
        loadInterstitial();
        myHandler.post(rab_delay_ad);
        Log.d("vic_openAD", "delayOpenGoogleAd() 呼叫延遲廣告  ");

    }



    public void setPortraitPlayerUI() {
        mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);

        int multi_height, multi_weight;

        // Width always takes the short side of the screen and height the long side, whatever the
        // current rotation.
        if (metrics.heightPixels > metrics.widthPixels) {
            //直立狀態
            multi_weight = metrics.widthPixels;
            multi_height = metrics.heightPixels;
        } else {
            multi_weight = metrics.heightPixels;
            multi_height = metrics.widthPixels;
        }

        FrameLayout main_dw = (FrameLayout) findViewById(R.id.main_drawer);
        FrameLayout.LayoutParams layoutParams_main_dw
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main_dw.setLayoutParams(layoutParams_main_dw);
        main_dw.setPadding(0, 0, 0, 0);


        // 播放器寬用螢幕短邊，高為 16:9
        LinearLayout temp_f1 = (LinearLayout) findViewById(R.id.testf2);
        // Player height is width / 1.7777, about 16:9. For example, width 1080 gives (int) 607.5 =
        // 607.
        temp_f1.setLayoutParams(new FrameLayout.LayoutParams(multi_weight, (int) (multi_weight / 1.7777)));
        temp_f1.setPadding(0, 0, 0, 0);

        FrameLayout temp_f2 = (FrameLayout) findViewById(R.id.testf3);
        temp_f2.setLayoutParams(new FrameLayout.LayoutParams(multi_weight, (ViewGroup.LayoutParams.MATCH_PARENT)));
        // Top padding equal to the player height makes this frame's content start directly below
        // the player.
        temp_f2.setPadding(0, (int) (multi_weight / 1.7777), 0, 0);

        temp_f2.setVisibility(View.VISIBLE);
        Log.d("vic_hhh", "播放器高多少? " + multi_weight);

        videoView_FrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                multi_weight, (int) (multi_weight / 1.7777)));

        FrameLayout.LayoutParams video_F_LayoutParams = new FrameLayout.LayoutParams(
                multi_weight, (int) (multi_weight / 1.7777));
        // Tablets centre the player vertically; phones pin it to the top.
        if (ApplicationLauncher.isPad()) {
            //平板垂直要居中 電話要在靠上
            video_F_LayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        } else {
            video_F_LayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }
        mVideoView.setLayoutParams(video_F_LayoutParams);

        // The channel list beside the player exists only for live content.
        if (!isVod) {
            chListView2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Tablets keep their layout on rotation; super still runs first, as Activity requires.
        if (ApplicationLauncher.isPad()) {
            return;
        }

        Log.d("vicscreen", " 橫向 onConfigurationChanged");

        rotation = getWindowManager().getDefaultDisplay().getRotation();
        //判斷橫向還是縱向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            hide_kb();
            if (!isVod) {
                // In landscape the live channel list appears only while the controls are visible.
                if (mControlView.isShown())
                    flChList.setVisibility(View.VISIBLE);
                Log.d("vicscreen", "執行完 橫向 LIVE =>" + rotation);

            } else {
                // isUseListView decides whether the list or the grid holds VOD items; only that
                // one is toggled.
                if (isUseListView) {
                    listView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.GONE);
                }
                Log.d("vicscreen", "執行完 橫向 VOD =>" + rotation);
            }

            call_screen();
        } else {
            if (!isVod) {
                flChList.setVisibility(View.GONE);
                Log.d("vicscreen", "系統旋轉  執行完 直向 LIVE" + rotation);
            } else {
                if (isUseListView) {
                    listView.setVisibility(View.VISIBLE);

                } else
                    gridView.setVisibility(View.VISIBLE);
                Log.d("vicscreen1", "系統旋轉  執行完 直向=>  VOD" + rotation);
            }
            setPortraitPlayerUI();
            // The rotation is recorded only on the portrait path; landscape leaves the last
            // portrait value.
            mPlayerOrientation = rotation;
        }

    }

}
