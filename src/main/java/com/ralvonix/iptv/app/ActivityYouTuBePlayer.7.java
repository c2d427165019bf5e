package com.ralvonix.iptv.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen YouTube player. It counts seconds of actual playback, reports them to Firebase when
 * playback ends, and uses countdowns kept in the "vpon_def" preferences to decide whether leaving
 * or switching shows an interstitial, posts the fallback ad, or just moves on.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    public String channelId = "";
    public String videoLink = "";
    Timer timer;
    TimerTask timerTask;
    public Intent player_to_player_intent;
    protected Handler myHandler;
    private InterstitialAd google_mInterstitialAd;
    private boolean ad_on_off_flag = true;
    YouTubePlayer player_check;
    int total_playing_time = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    String anayltics_category = "youtube";
    String anayltics_type = "";
    String anayltics_name = "";
    String anayltics_user = "非付費";


    //SharedPreferences 設定
    public int ad_type = 0; //(1)(6) 播放時呼叫 (3) 離開時呼叫
    /**
     * Selects which counter keys are read and written: the VOD keys, or the keys ending in
     * "_live".
     */
    Boolean isVod = false; //是否 Vod
    public int vpon_open_count = 9999;
    /**
     * Used as the modulus for the VOD play countdown. It must stay above zero or the % in
     * call_GoogleAD throws ArithmeticException.
     */
    public int vpon_default = 99999999;
    public int vpon_exit_open_count = 9999;
    public int vpon_exit_default = 99999999;

    public int vpon_open_count_live = 9999;
    public int vpon_default_live = 99999999;
    public int vpon_exit_open_count_live = 9999; //離開 vpon 直播
    public int vpon_exit_default_live = 99999999;


    /**
     * Each call builds a new Timer. stoptimertask cancels only the one currently held in timer.
     */
    public void startTimer() {
        //set a new Timer

        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Replaces timerTask. The earlier task is cancelled so it can no longer add seconds.
     */
    public void initializeTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, not the UI thread. Player calls made after release can
                // throw IllegalStateException, which is swallowed here.
                try {
                    if (player_check != null) {
                        if (player_check.isPlaying()) {
                            total_playing_time++;

                        }
                        // Logs every 20th second of play. The same value is logged on every tick
                        // while playback is paused, including at 0 before anything has played.
                        if (total_playing_time % 20 == 0) {
                            Log.d("GAv4", "目前累積播放時間秒數: " + total_playing_time + "  型態: [ " + anayltics_category + " ]    分類:   [ " + anayltics_type + " ]    頻道名字:  [ " + anayltics_name + " ]    付費狀態:  [ " + anayltics_user + " ]");

                        }
                    }
                } catch (IllegalStateException e) {
                }
            }
        };
    }


    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            // Nulling makes repeated calls harmless. A cancelled Timer cannot be scheduled again,
            // so startTimer always creates a new one.
            timer = null;
        }
    }

    /**
     * Reports one SELECT_CONTENT event. VALUE holds the accumulated play seconds.
     */
    public void send_google_anaylitics(int Total_playing_value) {
        //在youtube關閉app時 發送GA
        Bundle selectContentParams = new Bundle();
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, anayltics_category);
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_NAME, anayltics_name);
        selectContentParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, anayltics_type);
        selectContentParams.putInt(FirebaseAnalytics.Param.VALUE, Total_playing_value);
        selectContentParams.putString("user", anayltics_user);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentParams);
    }


    /**
     * ad_type picks the path. Cases 1 and 6 handle switching to another item, and case 3 handles
     * leaving. Any other value does nothing.
     */
    public void call_GoogleAD() {
        switch (ad_type) {
            case 1: //播放時呼叫
                if (player_check != null) {
                    // Case 1 releases the player before anything else. The timer task swallows any
                    // IllegalStateException this causes on its next tick.
                    player_check.release();
                }
                stoptimertask();


                //在youtube關閉app時 發送GA
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    // Sent only when the name is neither empty nor the text "null" and more than
                    // 30 seconds were played; exactly 30 is not sent.
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                // A missing key reads as 99999999. That never equals 1, so no ad is tried until
                // the count has been stored.
                SharedPreferences vpon_shared = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_open_count = vpon_shared.getInt("vpon_now_count", 99999999);
                } else {
                    vpon_open_count_live = vpon_shared.getInt("vpon_now_count_live", 99999999);
                }
                // The interstitial is tried only when the countdown is exactly 1 and ads are
                // enabled.
                if (vpon_open_count_live == 1 && ad_on_off_flag == true) {
                    if (google_mInterstitialAd != null) {
                        Log.d("Interstitial", "滑動切台 Vpon準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {
                            // 開啟 Vpon

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // show() is run on the UI thread because this method may be
                                    // called off it. The stored counter is not changed on this
                                    // path.
                                    ad_type = 1;
                                    google_mInterstitialAd.show();
                                }
                            });//end of runOnUiThread


                        } else {
                            SharedPreferences.Editor editor = vpon_shared.edit();
                            if (isVod) {
                                // Decrements with wrap. With a modulus of 5, a count of 3 becomes
                                // (5+3-1)%5 = 2, and 1 becomes 0.
                                editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                            }
                            // Pending auto_check_play is removed before the player is released, so
                            // it cannot touch a released player.
                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }
                            stoptimertask();
                            // 開啟預設廣告
                            ad_type = 1;
                            // ad_type is set before posting, so the fallback runnable runs with
                            // this case's value.
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        }
                    } else {
                        SharedPreferences.Editor editor = vpon_shared.edit();
                        if (isVod) {
                            // Leaves the count unchanged. With a modulus of 5, (5+1)%5 = 1, so the
                            // next switch tries the interstitial again.
                            editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }
                        // 開啟預設廣告
                        ad_type = 1;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }

                } else {
                    //vpon 隔次播出
                    SharedPreferences.Editor editor = vpon_shared.edit();
                    if (isVod) {
                        // No ad is due. The count steps down, and 0 wraps to modulus-1: with 5,
                        // (5+0-1)%5 = 4.
                        editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }
                    myHandler.removeCallbacks(auto_check_play);
                    if (player_check != null) {
                        player_check.release();
                    }
                    // The activity finishes and is then replaced by player_to_player_intent. The
                    // counter has already been committed, so the new activity reads the updated
                    // value.
                    finish();
                    startActivity(player_to_player_intent);
                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                }
                break;

            case 3: // 離開時呼叫
                stoptimertask();

                //在youtube關閉app時 發送GA
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                SharedPreferences vpon_shared_exit = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_exit_open_count = vpon_shared_exit.getInt("vpon_exit_now_count", 99999999);
                } else {
                    vpon_exit_open_count_live = vpon_shared_exit.getInt("vpon_exit_now_count_live", 99999999);
                }

                // && binds tighter than ||, so either the VOD or the live exit counter at 1
                // qualifies when ads are enabled.
                if (vpon_exit_open_count == 1 && ad_on_off_flag == true || vpon_exit_open_count_live == 1 && ad_on_off_flag == true) {
                    if (google_mInterstitialAd != null) {
                        if (google_mInterstitialAd.isLoaded()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferences vpon_shared_exit = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = vpon_shared_exit.edit();
                                    if (isVod) {
                                        // Before showing, the exit countdown is reset to
                                        // "vpon_exit_def_count". If that key is missing, the
                                        // current field value is used.
                                        vpon_exit_default = vpon_shared_exit.getInt("vpon_exit_def_count", vpon_exit_default);
                                        editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                    } else {
                                        vpon_exit_default_live = vpon_shared_exit.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                    }
                                    editor.commit();
                                    Log.d("vpon_exit", " 離開時準備好廣告 Show 並還原次數 ");

                                    google_mInterstitialAd.show();
                                }
                            });//END OF runOnUiThread

                        } else { // google_mInterstitialA.iS loaded
                            //次數保持 1 次
                            SharedPreferences.Editor editor = vpon_shared_exit.edit();
                            if (isVod) {
                                // The count is kept at 1 so the next exit tries again. With a
                                // modulus of 3, (3+1)%3 = 1.
                                editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                                editor.commit();
                            } else {
                                editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                                editor.commit();
                            }


                            //開啟預設廣告
                            ad_type = 3;
                            myHandler.post(open_default_AD_for_google_fail);
                            Log.d("vpon_exit", "離開時 Vpon 沒 準備好 不減次數");
                        } // END OF google_mInterstitialA.iS loaded
                    } else { //  google_mInterstitialA != null
                        //次數保持同樣
                        SharedPreferences.Editor editor = vpon_shared_exit.edit();
                        if (isVod) {
                            editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                            editor.commit();
                        } else {
                            editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                            editor.commit();
                        }

                        //開啟預設廣告
                        ad_type = 3;
                        myHandler.post(open_default_AD_for_google_fail);
                        if (Vic_config.vic_log_enable)
                            Log.d("vpon_exit", "離開時 Vpon = null ");

                    } //END OF   google_mInterstitialA != null
                } else {
                    //直接結束 次數 -1
                    SharedPreferences.Editor editor = vpon_shared_exit.edit();
                    if (isVod) {
                        // Steps the exit countdown down. With a modulus of 3, a count of 2 becomes
                        // 1, so the following exit is due an ad. A count of 0 wraps to 2.
                        editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default + "次");
                    } else {
                        editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live + "次");
                    }


                    // Leaving only finishes the activity. Unlike cases 1 and 6, nothing is started
                    // in its place.
                    finish();
                }

                break;

            case 6://播放時呼叫
                // Unlike case 1, the player is not released here. It is released only in the
                // fallback branches and is kept when the interstitial is shown.
                stoptimertask();


                //在youtube關閉app時 發送GA
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                SharedPreferences vpon_shared_failed = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_open_count = vpon_shared_failed.getInt("vpon_now_count", 99999999);
                } else {
                    vpon_open_count_live = vpon_shared_failed.getInt("vpon_now_count_live", 99999999);
                }
                // Uses the same gate as case 1: the interstitial is tried only when the countdown
                // is exactly 1 and ads are enabled.
                if (vpon_open_count_live == 1 && ad_on_off_flag == true) {
                    if (google_mInterstitialAd != null) {
                        Log.d("Interstitial", "滑動切台 Vpon準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {
                            // 開啟 Vpon
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 6;
                                    google_mInterstitialAd.show();
                                }
                            });//end of runOnUiThread


                        } else {
                            SharedPreferences.Editor editor = vpon_shared_failed.edit();
                            if (isVod) {
                                // Same wrap as case 1. With a modulus of 5, 1 becomes 0 and the
                                // next call wraps it to 4.
                                editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                            }
                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }

                            // 開啟預設廣告
                            ad_type = 6;
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        }
                    } else {
                        SharedPreferences.Editor editor = vpon_shared_failed.edit();
                        if (isVod) {
                            // The count is kept as it is, so an ad that is not ready or not
                            // created is retried on the next switch.
                            editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }


                        // 開啟預設廣告
                        ad_type = 6;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }

                } else { //vpon 無廣告 隔次播出
                    SharedPreferences.Editor editor = vpon_shared_failed.edit();
                    if (isVod) {
                        editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }

                    myHandler.removeCallbacks(auto_check_play);
                    if (player_check != null) {
                        player_check.release();
                    }
                    // The counter is committed before the activity finishes and restarts, so the
                    // restarted player reads the new value.
                    finish();
                    startActivity(player_to_player_intent);
                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                }
                break;


        }


    }


}
