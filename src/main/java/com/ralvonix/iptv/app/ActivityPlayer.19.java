package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Timer;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {

    class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {
        // 触发识别成功手势最短距离
        int FLING_MIN_DISTANCE = 100;
        // 移动速度
        int FLING_MIN_VELOCITY = 200;

    }

    public LinearLayout pbLoading;
    public TextView top_ch_title;
    public ImageButton mPauseButton;

    protected OctoVideoView mVideoView;
    protected MediaControllerView mControlView;

    public String channelId;
    public String video_id;
    public String videoLink;
    public String authHash;
    public String categoy_id = null;

    // ---- ADS -----//
    boolean isOpenGoogleAD = false;
    public boolean from_favor = false;

    public AlertDialog alert_vod;
    private InterstitialAd google_mInterstitialAd;
    public AdListener google_adListener;

    int google_live_timer = 0;

    int total_playing_time = 0;
    String anayltics_name = "";

    Boolean isVod = false;

    /**
     * These counters fall back to these values only when the "vpon_def" preferences hold no stored
     * count.
     */
    public int vpon_default = 99999999;
    public int vpon_pause_default = 99999999;
    public int vpon_exit_default = 99999999;
    public int vpon_default_live = 99999999;
    public int vpon_exit_default_live = 99999999;

    public boolean ad_section_flag = false;
    public boolean isProcessing = false;
    protected Handler myHandler;
    public int ad_type = 0;
    public Intent player_to_player_intent;

    /**
     * Reacts to interstitial ad events. ad_type must be set before the ad is shown, because
     * onAdClosed uses it to choose what happens next.
     */
    class google_Lister extends AdListener {
        @Override
        public void onAdLoaded() {
            Log.d("vic_pause", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
            Log.d("vic_google_page", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d("vic_google_page", "onAdFailedToLoad() 廣告讀取失敗 _ ActivityMain ");
        }

        /**
         * Runs the step for the current ad_type. Afterwards, every close clears isOpenGoogleAD and
         * requests the next interstitial.
         */
        @Override
        public void onAdClosed() {
            hide_kb();

            switch (ad_type) {
                case 1:

                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if (!pbLoading.isShown()) {
                        top_ch_title.setVisibility(View.VISIBLE);
                        pbLoading.setVisibility(View.VISIBLE);
                    }

                    // The "now" count is reset to the stored default count, so the countdown to
                    // the next ad starts over. commit() writes synchronously, so a later read sees
                    // the new value.
                    SharedPreferences vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                    SharedPreferences.Editor vpon_def_editor = vpon_def.edit();

                    if (isVod) {
                        vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
                        vpon_def_editor.putInt("vpon_now_count", vpon_default);
                        vpon_def_editor.commit();

                        if (Vic_config.vic_log_enable) {
                            // The log shows the count minus one, e.g. a stored count of 5 logs 4.
                            Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                        }
                    } else {

                        vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
                        vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
                        vpon_def_editor.commit();

                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                        }
                    }

                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");
                    }

                    // isProcessing is cleared before config_player runs again with the same
                    // channel and video fields.
                    isProcessing = false;
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);

                    break;

                case 2:
                    /*load new pause ad*/

                    if (google_mInterstitialAd != null) {
                        // The pause ad is reloaded, and the ad object and its listener are created
                        // first if they don't exist yet.
                        Log.d("vic_pause", "interstitialAd !!! null  重新要");
                        loadInterstitial();
                    } else {
                        Log.d("vic_pause", "interstitialAd 空的  重建");
                        google_mInterstitialAd = new InterstitialAd(ActivityPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));

                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);

                        loadInterstitial();
                    }

                    loadInterstitial();

                    vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                    vpon_pause_default = vpon_def.getInt("vpon_pause_def_count", vpon_pause_default);

                    vpon_def_editor = vpon_def.edit();
                    vpon_def_editor.putInt("vpon_pause_now_count", vpon_pause_default);
                    vpon_def_editor.commit();

                    Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
                    break;

                case 3:

                    // The exit counter is reset for VOD or live before the activity finishes.
                    vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);

                    if (isVod) {

                        vpon_exit_default = vpon_def.getInt("vpon_exit_def_count", vpon_exit_default);

                        vpon_def_editor = vpon_def.edit();
                        vpon_def_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                        vpon_def_editor.commit();

                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");

                    } else {

                        vpon_exit_default_live = vpon_def.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                        vpon_def_editor = vpon_def.edit();
                        vpon_def_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                        vpon_def_editor.commit();

                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                    }


                    /* Google Analytics 送出*/
                    stoptimertask();
                    // Analytics are sent only for a real name (not empty, not the text "null") and
                    // more than 30 seconds of play. For example, 30 is not sent and 31 is. The
                    // timer is stopped first so the total stops changing.
                    if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                        if (total_playing_time > 30) {
                            send_google_anaylitics(total_playing_time);
                            Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                        }
                    }

                    // Finishes only after the exit count is saved and analytics are sent.
                    finish();
                    break;


                case 4:

                    /* 自動接撥放開啟計時*/
                    if (timer == null) {
                        total_playing_time = 0;
                        startTimer();
                        Log.d("vic_section", " 自動續播開啟廣告  重新啟動計時");
                    } else {
                        Log.d("vic_section", " 自動續播開啟廣告  計時器未被關閉過");

                    }

                    if (google_mInterstitialAd != null) {
                        Log.d("vic_vod", "interstitialAd !!! null  重新要");
                        loadInterstitial();
                    } else {
                        Log.d("vic_vod", "interstitialAd 空的  重建");
                        google_mInterstitialAd = new InterstitialAd(ActivityPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));

                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);

                        loadInterstitial();
                    }



                    // Playback resumes only if it is not already playing and the controller
                    // exists. The pause button icon and isPause are set to match.
                    if (!mVideoView.isPlaying()) {
                        if (mControlView != null) {
                            mPauseButton.setImageResource(R.drawable.mpause);
                            isPause = false;

                            Log.d("vic_section", " google 關閉 重新播放");
                            mControlView.mResume();
                        }
                    } else {
                        Log.d("vic_section", " google 關閉 但 mVideoView.isPlaying() 偵測為 正在播?");
                    }

                    // The counter is reset only when this close follows an ad that set
                    // isOpenGoogleAD. The flag is cleared here and again after the switch.
                    if (isOpenGoogleAD) {

                        isOpenGoogleAD = false;
                        vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                        vpon_def_editor = vpon_def.edit();

                        if (isVod) {

                            vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
                            vpon_def_editor.putInt("vpon_now_count", vpon_default);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }
                    }


                    break;


                case 5:

                    if (mVideoView.live) {
                        loadInterstitial();
                        // google_live_timer is in minutes: 5 gives 5 × 1000 × 60 = 300000 ms. The
                        // int product overflows above 35791 minutes.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                        Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 秒 ");
                    }

                    // Cleared for live and non-live playback alike, so a new ad section can begin.
                    ad_section_flag = false;

                    break;

                case 6:


                    // Nothing happens for this case when no next-player intent was set.
                    if (player_to_player_intent != null) {

                        vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                        vpon_def_editor = vpon_def.edit();


                        if (isVod) {
                            vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
                            vpon_def_editor.putInt("vpon_now_count", vpon_default);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }

                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default - 1) + " 次開啟");


                        // The dialog is dismissed before finish() so its window is not leaked by
                        // the finishing activity.
                        if (alert_vod != null) {
                            if (alert_vod.isShowing()) {
                                alert_vod.dismiss();
                            }
                        }
                        // finish() only schedules the close, so the next player can still be
                        // started from this context.
                        finish();
                        startActivity(player_to_player_intent);
                        System.gc();
                    }

                    break;
            }


            isOpenGoogleAD = false;


            // A fresh interstitial is requested after every close, so one is ready for the next
            // show.
            loadInterstitial();
            Log.d("vic_google_page", "onAdClosed() 廣告關閉 _ ActivityMain ");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("vic_google_page", "onAdLeftApplication() 廣告離開APP時 _ ActivityMain ");
        }
    }


    Timer timer;
    boolean isPause = false;
}
