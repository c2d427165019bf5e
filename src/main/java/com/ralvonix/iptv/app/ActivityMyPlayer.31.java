package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Timer;

/**
 * Player screen that also drives interstitial ads. One listener handles every close, branching on
 * ad_type to decide what happens next.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    /**
     * Static, so one timer is shared by every instance of this screen, including the one started
     * from a player-to-player switch.
     */
    static Timer ga_timer;
    public String channelId = null;
    public String categoy_id = null;
    public String video_id = null;
    public String videoLink = null;
    public String authHash = null;
    public Intent player_to_player_intent; // 抓取的link及player頁intent
    protected MyInfiniteVideoView mVideoView; // 播放器
    protected MyMediaControllerView mControlView;// 控制面板

    public ImageButton mPauseButton; // 播放/暫停
    public TextView top_ch_title;
    public String ad_TYPE2_link;
    protected Handler myHandler;
    public LinearLayout pbLoading; // 讀取條

    public AlertDialog alert_vod;
    private AlertDialog dialog_Advertise;
    public boolean from_favor = false;
    int google_live_timer = 0;
    int total_playing_time = 0;
    String anayltics_name = "";
    Boolean isVod = false;
    boolean isPause = false;

    // //////////////////////全螢幕廣告相關/////////////////////
    private InterstitialAd google_mInterstitialAd;
    public AdListener google_adListener;
    /**
     * Fallback used only when the "vpon_def" preferences lack the matching *_def_count key. The
     * stored value is what gets copied back into the *_now_count key.
     */
    public int vpon_default = 99999999;
    public int vpon_pause_default = 99999999;
    public int vpon_exit_default = 99999999;
    public int vpon_default_live = 99999999;
    public int vpon_exit_default_live =99999999;

    public boolean ad_section_flag = false;
    public boolean isProcessing = false;
    /**
     * Holds fling thresholds only. No gesture callbacks are overridden here.
     */
    class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {
        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;
    }

    class google_Lister extends AdListener {

        /**
         * All ad-close follow-up runs here, so what happens after an ad depends entirely on
         * ad_type at the moment it closes.
         */
        @Override
        public void onAdClosed() {
            // While a positive delay is configured for the current mode, the close is ignored
            // entirely. isOpenGoogleAD is not cleared and no new ad is preloaded.
            if (isVod) {
                if (ContentManager.googleAdDelayTimeVod > 0) {
                    Log.d("vic_openAD", "GOOGLE 關閉   VOD 延遲秒數>0  不動作" + ContentManager.googleAdDelayTimeVod);
                    return;
                }
            } else {
                if (ContentManager.googleAdDelayTimeLive > 0) {
                    Log.d("vic_openAD", "GOOGLE 關閉   LIVE 延遲秒數>0  不動作" + ContentManager.googleAdDelayTimeLive);
                    return;
                }
            }
            Log.d("vic_gAD", "google onAdClosed  廣告已被刪除 ad_type = " + ad_type);
            hide_kb();
            // 1 swipe channel, 2 pause, 3 exit, 4 auto-continue, 5 live, 6 next player page, 7
            // live resume. Any other value only reaches the common reset below.
            switch (ad_type) {
                case 1:
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }
                    if (pbLoading.isShown() == false) {
                        top_ch_title.setVisibility(View.VISIBLE);
                        pbLoading.setVisibility(View.VISIBLE);

                        Log.d("vic_play", "Google 關閉 滑台時  讀取條 沒顯示  顯示它");
                    }

                    // Mode 0 is MODE_PRIVATE. The remaining-count key is reset to its configured
                    // total so the countdown restarts after an ad has shown.
                    SharedPreferences vpon_sp = getSharedPreferences("vpon_def", 0);
                    SharedPreferences.Editor vpon_editor = vpon_sp.edit();
                    if (isVod) {
                        vpon_default = vpon_sp.getInt("vpon_def_count", vpon_default);
                        vpon_editor.putInt("vpon_now_count", vpon_default);
                        vpon_editor.commit();
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                        }
                    } else {
                        vpon_default_live = vpon_sp.getInt("vpon_def_count_live", vpon_default_live);
                        vpon_editor.putInt("vpon_now_count_live", vpon_default_live);
                        vpon_editor.commit();
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                        }
                    }
                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");
                    }
                    // 1 滑台左右
                    isProcessing = false;
                    // Runs only after isProcessing is cleared and the counter reset, reloading the
                    // player with the fields currently held.
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);
                    break;
                case 2:// 2 暫停時
                    if (google_mInterstitialAd != null) {
                        Log.d("vic_pause", "interstitialAd !!! null  重新要");
                        loadInterstitial();
                    } else {
                        Log.d("vic_pause", "interstitialAd 空的  重建");
                        google_mInterstitialAd = new InterstitialAd(ActivityMyPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);
                        loadInterstitial();
                    }

                    // The pause counter is restored the same way, from vpon_pause_def_count into
                    // vpon_pause_now_count.
                    SharedPreferences vpon_pause_sp = getSharedPreferences("vpon_def", 0);
                    vpon_pause_default = vpon_pause_sp.getInt("vpon_pause_def_count", vpon_pause_default);
                    SharedPreferences.Editor vpon_pause_editor = vpon_pause_sp.edit();
                    vpon_pause_editor.putInt("vpon_pause_now_count", vpon_pause_default);
                    vpon_pause_editor.commit();
                    Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
                    break;
                case 3:// 3 做戳出時
                    SharedPreferences vpon_sp_exit = getSharedPreferences("vpon_def", 0);

                    if (isVod) {
                        vpon_exit_default = vpon_sp_exit.getInt("vpon_exit_def_count", vpon_exit_default);
                        SharedPreferences.Editor vpon_exit_editor = vpon_sp_exit.edit();
                        vpon_exit_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                        vpon_exit_editor.commit();
                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                    } else {
                        vpon_exit_default_live = vpon_sp_exit.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                        SharedPreferences.Editor vpon_exit_editor = vpon_sp_exit.edit();
                        vpon_exit_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                        vpon_exit_editor.commit();
                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                    }
                    // Stopping the timer before the check below keeps total_playing_time from
                    // changing while it is reported.
                    stoptimertask();

                    // Reported only for a real name (neither empty nor the text "null") and more
                    // than 30 seconds of play. A session of exactly 30 is not sent.
                    if (anayltics_name.equals("") == false && anayltics_name.equals("null") == false && total_playing_time > 30) {
                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }

                    // Leaving the screen is deferred until the exit ad closes. The common reset
                    // below still runs after finish().
                    finish();
                    break;
                case 4:// 4 做 自動續播開啟廣告
                    // The count restarts from 0 only when no timer exists. A running timer keeps
                    // its accumulated seconds.
                    if (ga_timer == null) {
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
                        google_mInterstitialAd = new InterstitialAd(ActivityMyPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);
                        loadInterstitial();
                    }
                    // Playback resumes only if the ad actually stopped it, and the pause icon is
                    // restored so the button matches the state.
                    if (mVideoView.isPlaying() == false) {
                        if (mControlView != null) {
                            mPauseButton.setImageResource(R.drawable.mpause);
                            isPause = false;
                            Log.d("vic_section", " google 關閉 重新播放");
                            mControlView.mResume();
                        }
                    } else {
                        Log.d("vic_section", " google 關閉 但 mVideoView.isPlaying() 偵測為 正在播?");
                    }
                    // The counter is reset only when this ad was opened by the auto-continue path,
                    // and the flag is cleared first.
                    if (isOpenGoogleAD == true) {

                        isOpenGoogleAD = false;
                        SharedPreferences vpon_sp_vod = getSharedPreferences("vpon_def", 0);
                        SharedPreferences.Editor vpon_editor_vod = vpon_sp_vod.edit();
                        if (isVod) {
                            vpon_default = vpon_sp_vod.getInt("vpon_def_count", vpon_default);
                            vpon_editor_vod.putInt("vpon_now_count", vpon_default);
                            vpon_editor_vod.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_sp_vod.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_editor_vod.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_editor_vod.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }
                    }
                    ad_section_flag = false;
                    break;
                case 5:// 5 live 播放
                    if (mVideoView.live) {
                        mControlView.start(); // 以免google停止點P外播放
                        // google_live_timer is in minutes. For example, 5 gives 5 * 1000 * 60 =
                        // 300000 ms. A value of 0 re-posts the next live ad at once, and the int
                        // product overflows above about 35791 minutes.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                        Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                    }
                    ad_section_flag = false;
                    break;
                case 6:// 6 換到下一個播放頁
                    // Without a target intent this branch does nothing beyond the common reset.
                    if (player_to_player_intent != null) {
                        SharedPreferences vpon_sp_1 = getSharedPreferences("vpon_def", 0);
                        SharedPreferences.Editor vpon_editor_1 = vpon_sp_1.edit();
                        if (isVod) {
                            vpon_default = vpon_sp_1.getInt("vpon_def_count", vpon_default);
                            vpon_editor_1.putInt("vpon_now_count", vpon_default);
                            vpon_editor_1.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_sp_1.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_editor_1.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_editor_1.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }

                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default - 1) + " 次開啟");

                        if (alert_vod != null && alert_vod.isShowing()) {
                            alert_vod.dismiss();
                        }
                        // The current page is finished before the next one starts, so only one
                        // player page stays on the back stack.
                        finish();
                        startActivity(player_to_player_intent);
                        System.gc();
                    }
                    break;
                case 7:// 7 live 恢復播放
                    // The NullPointerException is swallowed, so a torn-down view just skips the
                    // live restart.
                    try {
                        if (mVideoView != null) {
                            mControlView.start(); // 以免google停止點P外播放
                        }
                        if (mVideoView.live) {
                            loadInterstitial();
                            myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                            Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                        }
                    } catch (NullPointerException e) {

                    }
                    break;
                default:
                    break;
            }

            // Common to every handled branch. The flag is cleared and the next interstitial is
            // requested so one is ready for the following trigger.
            isOpenGoogleAD = false;
            loadInterstitial();
            Log.d("vic_google_page", "onAdClosed() 廣告關閉 _ ActivityMain ");

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d("vic_google_page", "onAdFailedToLoad() 廣告讀取失敗 _ ActivityMain ");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("vic_google_page", "onAdLeftApplication() 廣告離開APP時 _ ActivityMain ");
        }

        @Override
        public void onAdLoaded() {
            Log.d("vic_pause", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
            Log.d("vic_google_page", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
        }

    }

    class AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {
        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;

        /**
         * Returning true from onDown is what makes GestureDetector go on to report fling and tap
         * events.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // A leftward fling longer than 100 px and faster than 200 px/s picks the left exit
            // animation. A rightward one picks the right animation.
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise.getWindow().setWindowAnimations(
                        R.style.AdvertiseDialogLeft); // 设置窗口弹出动画

            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise.getWindow().setWindowAnimations(
                        R.style.AdvertiseDialogRight); // 设置窗口弹出动画

            }

            // The dialog is cancelled 100 ms later, after the exit animation has been set. This
            // happens on every fling, even one below the thresholds, which only change the
            // animation.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad_section_flag = false;
                    dialog_Advertise.cancel();
                }
            }, 100);

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);
            if (dialog_Advertise != null) {
                ad_section_flag = false;
                dialog_Advertise.cancel();
            }
            dialog_Advertise.dismiss();

            // Removing the pending auto-cancel keeps it from closing the ad and finishing the
            // screen after a manual dismiss.
            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
            Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            return true;
        }
    }

    /**
     * Set before an ad is shown. onAdClosed reads it to choose the follow-up.
     */
    public int ad_type = 0;
    boolean isOpenGoogleAD = false;
}
