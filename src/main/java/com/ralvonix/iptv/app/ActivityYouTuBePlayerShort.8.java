package com.ralvonix.iptv.app;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts a YouTube player and counts how long it plays. On leaving, call_GoogleAD steps per-kind
 * countdowns in the "vpon_def" preferences, and these decide whether an interstitial comes first.
 * VOD and live keep separate keys.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener,
        ContentManager.OnResponseListener,
        View.OnTouchListener,
        GestureDetector.OnGestureListener {

    public String channelId = "";
    public String videoLink = "";
    private boolean ad_on_off_flag;
    public Intent player_to_player_intent;

    Timer timer;
    TimerTask timerTask;
    /**
     * Seconds of playback, raised by the timer task only while the player reports playing. It is
     * the play_time sent to analytics.
     */
    int total_playing_time;

    String anayltics_category, anayltics_type, anayltics_name, anayltics_user;
    public int ad_type;

    Boolean isVod;
    public int vpon_open_count;
    public int vpon_default;
    public int vpon_exit_open_count;
    public int vpon_exit_default;
    public int vpon_open_count_live;
    public int vpon_default_live;
    public int vpon_exit_open_count_live;
    public int vpon_exit_default_live;

    protected Handler myHandler;
    YouTubePlayer player_check;


    // Firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    // Google Admob
    private InterstitialAd google_mInterstitialAd;

    Runnable auto_check_play;

    Runnable open_default_AD_for_google_fail;

    /**
     * Builds a fresh task on each call. The old one is cancelled first, so two tasks never add to
     * the same counter. Scheduling it is left to the caller.
     */
    public void initializeTimerTask() {

        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The try swallows IllegalStateException, which the player can throw once
                // released. call_GoogleAD releases it while this task may still be running on the
                // timer thread.
                try {

                    if (player_check != null) {

                        // Runs while paused or buffering leave the counter unchanged, so it
                        // measures playing time, not wall time.
                        if (player_check.isPlaying()) {
                            total_playing_time++;
                        }

                        // While paused the counter does not move, so a multiple of 20 (including 0
                        // at start) is logged on every run until playback resumes.
                        if (total_playing_time % 20 == 0) {
                            Log.d("GAv4", "目前累積播放時間秒數: " + total_playing_time + "  型態: [ " + anayltics_category + " ]    分類:   [ " + anayltics_type + " ]    頻道名字:  [ " + anayltics_name + " ]    付費狀態:  [ " + anayltics_user + " ]");
                        }

                    }

                } catch (IllegalStateException e) {


                }

            }
        };
    }

    /**
     * Cancels the whole Timer, not only the task. Nulling it makes repeated calls do nothing. A
     * new Timer is needed to count again.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;

        }

    }


    /**
     * Logs a Firebase select_content event carrying the item fields and the play time in seconds.
     */
    public void send_google_anaylitics(int playTime) {

        Bundle bundle = new Bundle();
        bundle.putString("item_category", anayltics_category);
        bundle.putString("item_name", anayltics_name);
        bundle.putString("content_type", anayltics_type);
        bundle.putInt("play_time", playTime);
        bundle.putString("user", anayltics_user);
        mFirebaseAnalytics.logEvent("select_content" , bundle);

    }

    /**
     * ad_type picks the flow. 1 and 6 leave for player_to_player_intent, while 3 only closes this
     * screen. An interstitial is tried only when the countdown equals 1 and ad_on_off_flag is set.
     * Otherwise the countdown is stepped and stored.
     */
    public void call_GoogleAD() {

        switch (ad_type) {

            case 1:
                if (player_check != null) {
                    player_check.release();
                }

                // 暫停計數時間
                stoptimertask();

                // 有頻道名字 且 播放超過 30 秒才發送
                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                    // Only sessions longer than 30 seconds with a real channel name are reported.
                    // anayltics_name must not be null, since equals is called on it.
                    if (total_playing_time > 30) {

                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }
                }


                // 如果定義的次數用完了 才開
                SharedPreferences vpon_shared = this.getSharedPreferences("vpon_def", 0);

                // Vod 跟 Live 的 發廣告方式設定不同
                if (isVod) {
                    // A missing key reads as 99999999. That never equals 1, so no ad is tried
                    // until a count has been stored.
                    vpon_open_count = vpon_shared.getInt("vpon_now_count", 99999999);

                } else {
                    vpon_open_count_live = vpon_shared.getInt("vpon_now_count_live", 99999999);

                }


                if (vpon_open_count_live == 1 && ad_on_off_flag) {

                    // 只要次數到 而且 有廣告物件 就會回跳
                    if (google_mInterstitialAd != null) {

                        // 如果有廣告物件
                        if (google_mInterstitialAd != null) {

                            // show is posted to the UI thread, where the ad library expects it.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // ad_type is set again here so it holds this flow's value when
                                    // the ad appears.
                                    ad_type = 1;
                                    google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);

                                }
                            });


                        } else {

                            SharedPreferences.Editor editor = vpon_shared.edit();
                            // 將改變的值 存入 sharedPref
                            if (isVod) {
                                // This decrements with wrap-around. With vpon_default 5, a count
                                // of 3 becomes (3+5-1)%5 = 2, and 0 wraps to 4. vpon_default must
                                // not be zero, or the modulo throws ArithmeticException.
                                editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
                            }

                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }
                            stoptimertask();

                            ad_type = 1;
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }
                    }

                    // 沒有廣告物件
                    else {

                        SharedPreferences.Editor editor = vpon_shared.edit();
                        // 將改變的值 存入 sharedPref
                        if (isVod) {
                            // Unlike the decrement, this leaves a count below vpon_default
                            // unchanged. With default 5, (1+5)%5 = 1, so the next leave tries the
                            // ad again.
                            editor.putInt("vpon_now_count", (vpon_open_count + vpon_default) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default) % vpon_default) + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live) % vpon_default_live) + " 次開啟");
                        }

                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }

                        ad_type = 1;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                    }
                }


                // 次數未到 次數減一 關閉影片 進下一個activitiy
                else {

                    SharedPreferences.Editor editor = vpon_shared.edit();
                    // 將改變的值 存入 sharedPref
                    if (isVod) {
                        editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                        // commit writes synchronously, so the new count is stored before this
                        // activity finishes.
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
                    }

                    // Pending auto-play checks are dropped and the player is released before
                    // leaving, so no later check touches a released player.
                    myHandler.removeCallbacks(auto_check_play);
                    if (player_check != null) {
                        player_check.release();
                    }

                    // finish and startActivity are both queued. The next player starts and this
                    // one closes.
                    finish();
                    startActivity(player_to_player_intent);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                }

                break;


            // This is the exit flow. It neither releases the player nor opens another activity. It
            // only finishes, or posts the fallback ad.
            case 3:

                // 暫停計數時間
                stoptimertask();

                // 有頻道名字 且 播放超過 30 秒才發送
                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                    if (total_playing_time > 30) {

                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }
                }


                // 如果定義的次數用完了 才開
                SharedPreferences vpon_shared3 = this.getSharedPreferences("vpon_def", 0);

                if (isVod) {
                    // A missing key reads as 99999999, so the exit ad is skipped until a count has
                    // been stored.
                    vpon_exit_open_count = vpon_shared3.getInt("vpon_exit_now_count", 99999999);

                } else {
                    vpon_exit_open_count_live = vpon_shared3.getInt("vpon_exit_now_count_live", 99999999);

                }


                if (vpon_exit_open_count == 1 && ad_on_off_flag || vpon_exit_open_count_live == 1 && ad_on_off_flag) {

                    // 只要次數到 而且 有廣告物件 就會回跳
                    if (google_mInterstitialAd != null) {

                        // 如果有廣告物件
                        if (google_mInterstitialAd != null) {

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // 開啟廣告的時候 把次數還原為預設值
                                    SharedPreferences vpon_shared = ActivityYouTuBePlayerShort.this.getSharedPreferences("vpon_def", 0);
                                    SharedPreferences.Editor editor = vpon_shared.edit();

                                    if (isVod) {
                                        vpon_exit_default = vpon_shared.getInt("vpon_exit_def_count", vpon_exit_default);
                                        editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                    } else {
                                        vpon_exit_default_live = vpon_shared.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                    }
                                    editor.commit();


                                    Log.d("vpon_exit", " 離開時準備好廣告 Show 並還原次數 ");
                                    google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);

                                }
                            });


                        } else {

                            SharedPreferences.Editor editor = vpon_shared3.edit();
                            // 將改變的值 存入 sharedPref

                            if (isVod) {
                                // This keeps the count as it is (1 stays 1 for any default above
                                // 1), so the next exit tries again. As the log says, the count is
                                // not reduced when no ad is ready.
                                editor.putInt("vpon_exit_now_count", (vpon_exit_open_count + vpon_exit_default) % vpon_exit_default);
                                editor.commit();
                            } else {
                                editor.putInt("vpon_exit_now_count_live", (vpon_exit_open_count_live + vpon_exit_default_live) % vpon_exit_default_live);
                                editor.commit();
                            }


                            // ad_type is set before the fallback is posted, so it holds 3 when
                            // open_default_AD_for_google_fail runs.
                            ad_type = 3;
                            myHandler.post(open_default_AD_for_google_fail);
                            Log.d("vpon_exit", "離開時 Vpon 沒 準備好 不減次數");


                        }
                    }

                    // 沒有廣告物件
                    else {

                        SharedPreferences.Editor editor = vpon_shared3.edit();
                        // 將改變的值 存入 sharedPref

                        if (isVod) {
                            editor.putInt("vpon_exit_now_count", (vpon_exit_open_count + vpon_exit_default) % vpon_exit_default);
                            editor.commit();
                        } else {
                            editor.putInt("vpon_exit_now_count_live", (vpon_exit_open_count_live + vpon_exit_default_live) % vpon_exit_default_live);
                            editor.commit();
                        }


                        ad_type = 3;
                        myHandler.post(open_default_AD_for_google_fail);

                        if (Vic_config.vic_log_enable)
                            Log.d("vpon_exit", "離開時 Vpon = null ");
                    }
                }


                // 次數未到 次數減一 關閉畫面
                else {

                    SharedPreferences.Editor editor = vpon_shared3.edit();
                    // 將改變的值 存入 sharedPref

                    if (isVod) {
                        // This is the exit countdown step. With vpon_exit_default 4, a count of 2
                        // becomes (2+4-1)%4 = 1, which makes the next exit the ad turn.
                        editor.putInt("vpon_exit_now_count", (vpon_exit_open_count + vpon_exit_default - 1) % vpon_exit_default);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + ((vpon_exit_open_count + vpon_exit_default - 1) % vpon_exit_default) + "次");

                    } else {
                        editor.putInt("vpon_exit_now_count_live", (vpon_exit_open_count_live + vpon_exit_default_live - 1) % vpon_exit_default_live);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + ((vpon_exit_open_count_live + vpon_exit_default_live - 1) % vpon_exit_default_live) + "次");

                    }


                    finish();


                }

                break;

            // Same flow as case 1, but 6 is the ad_type recorded for the ad and the fallback.
            case 6:

                // 暫停計數時間
                stoptimertask();

                // 有頻道名字 且 播放超過 30 秒才發送
                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                    if (total_playing_time > 30) {

                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }
                }


                // 如果定義的次數用完了 才開
                SharedPreferences vpon_shared6 = this.getSharedPreferences("vpon_def", 0);

                // Vod 跟 Live 的 發廣告方式設定不同
                if (isVod) {
                    vpon_open_count = vpon_shared6.getInt("vpon_now_count", 99999999);

                } else {
                    vpon_open_count_live = vpon_shared6.getInt("vpon_now_count_live", 99999999);

                }


                if (vpon_open_count_live == 1 && ad_on_off_flag) {

                    // 只要次數到 而且 有廣告物件 就會回跳
                    if (google_mInterstitialAd != null) {

                        // 如果有廣告物件
                        if (google_mInterstitialAd != null) {

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    ad_type = 6;
                                    google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);

                                }
                            });


                        } else {

                            SharedPreferences.Editor editor = vpon_shared6.edit();
                            // 將改變的值 存入 sharedPref
                            if (isVod) {
                                editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
                            }

                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }

                            ad_type = 6;
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }
                    }

                    // 沒有廣告物件
                    else {

                        SharedPreferences.Editor editor = vpon_shared6.edit();
                        // 將改變的值 存入 sharedPref
                        if (isVod) {
                            editor.putInt("vpon_now_count", (vpon_open_count + vpon_default) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default) % vpon_default) + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live) % vpon_default_live) + " 次開啟");
                        }

                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }

                        ad_type = 6;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                    }
                }


                // 次數未到 次數減一 關閉影片 進下一個activitiy
                else {

                    SharedPreferences.Editor editor = vpon_shared6.edit();
                    // 將改變的值 存入 sharedPref
                    if (isVod) {
                        editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
                    }

                    myHandler.removeCallbacks(auto_check_play);
                    if (player_check != null) {
                        player_check.release();
                    }

                    finish();
                    startActivity(player_to_player_intent);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                }


                break;

        }
    }


}
