package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one YouTube clip and, on request, switches to another clip by finishing itself and
 * starting a fresh instance of this same class. It receives ContentManager replies through
 * onResponse. Type 6 is a channel stream reply and type 14 is a VOD link reply.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    public ContentManager contentManager;
    public Intent player_to_player_intent;
    public int Type2_run_mode;
    public String channelId = "";
    public String categoy_id = "";
    public String channelId_TO;
    public boolean isProcessing;
    public int ad_type;
    Timer timer;
    TimerTask timerTask;
    protected Handler myHandler;
    Runnable auto_check_play;
    YouTubePlayer player_check;

    int total_playing_time;

    public int vpon_open_count;
    public int vpon_default;
    public int vpon_open_count_live;
    public int vpon_default_live;

    Boolean isVod;
    String anayltics_name;
    private InterstitialAd google_mInterstitialAd;
    private boolean ad_on_off_flag;
    private AdView mAdView;

    @Override
    public void onResponse(int msgType, final int msgStatus, final String... messages_vod) {
        switch (msgType) {
            case 6: // 點選頻道後，取得可用StreamUrl
                if (msgStatus == 0) {
                    this.isProcessing = false;
                    if (messages_vod[3].equals("true")) {
                        // Content counts as expired unless expireTime is set and is later than
                        // now. A null expireTime counts as expired.
                        boolean isExpired = true;
                        if (this.contentManager.expireTime != null) {
                            isExpired = this.contentManager.expireTime.after(new Date()) ? false : isExpired;
                        }

                        if (isExpired) {

                            // Each channel has its own preferences file, "<channelId_TO>_info",
                            // and every key in it is prefixed with the same id.
                            SharedPreferences.Editor editor = getSharedPreferences(this.channelId_TO + "_info", MODE_PRIVATE).edit();
                            // This branch is entered only when [3] is "true", so this always
                            // stores true.
                            editor.putBoolean(this.channelId_TO + "_paidContent", messages_vod[3].equals("true") ? true : false);
                            editor.putString(this.channelId_TO + "_pincode", messages_vod[4]);
                            editor.putBoolean(this.channelId_TO + "_contentFree", messages_vod[5].equals("true") ? true : false);
                            // commit writes synchronously, so the values are stored before the
                            // runnable below reads the same file.
                            editor.commit();

                            // Paid content that is not free opens the lock dialog and returns. The
                            // stoptimertask call at the end of this case is not reached.
                            if (!messages_vod[5].equals("true")) {
                                clockChDialog(this.channelId_TO);
                                return;
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When no type is stored, the type defaults to "cht". A "cht" link is
                            // passed on as-is with an empty authHash. Any other type is reduced to
                            // its YouTube id first.
                            String video_type = getSharedPreferences(channelId_TO + "_info", MODE_PRIVATE).getString(channelId_TO + "_type", "cht");
                            if (Vic_config.vic_log_enable)
                                Log.d("vic_youtube", "youtube 切 Request_StreamUrl");

                            if (video_type.equals("cht")) {
                                // The intent is only kept in a field here, not started. ad_type is
                                // set before call_GoogleAD so that it can tell this switch apart
                                // from other ad cases.
                                player_to_player_intent = new Intent(ActivityYouTuBePlayerShort.this, ActivityYouTuBePlayerShort.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);
                                player_to_player_intent.putExtra("videoLink", messages_vod[0]);
                                player_to_player_intent.putExtra("authHash", "");
                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                ad_type = 1;
                                call_GoogleAD();

                            } else {
                                String vid = Utils.getYoutubeIdByUrl(messages_vod[0]);

                                player_to_player_intent = new Intent(ActivityYouTuBePlayerShort.this, ActivityYouTuBePlayerShort.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);
                                try {
                                    player_to_player_intent.putExtra("videoLink", vid);
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    player_to_player_intent.putExtra("videoLink", vid);
                                }
                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                ad_type = 6;
                                call_GoogleAD();
                            }

                        }
                    });
                } else {
                    // Status 20108 releases the player and shows the region dialog. It returns, so
                    // the timer is not stopped on this path.
                    if (msgStatus == 20108) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (player_check != null) {
                                    player_check.pause();
                                    player_check.release();
                                }
                                not_support_area_19();
                            }
                        });
                        return;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No error message is shown once the activity is finishing.
                                if (!isFinishing()) {
                                    ApplicationLauncher.showMessage(ActivityYouTuBePlayerShort.this, ErrorCodeMapping.getMessage(msgStatus));
                                }
                            }
                        });
                    }
                }
                stoptimertask();
                break;
            case 14: // 點選影片後，取得可用VodURL
                if (msgStatus == 0) {
                    this.isProcessing = false;


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("vic_youtube", "youtube 切 Request_VodURL");

                            String vid = Utils.getYoutubeIdByUrl(messages_vod[0]);
                            player_to_player_intent = new Intent(ActivityYouTuBePlayerShort.this, ActivityYouTuBePlayerShort.class);
                            player_to_player_intent.putExtra("channelId", channelId);
                            player_to_player_intent.putExtra("video_id", channelId_TO);
                            player_to_player_intent.putExtra("videoLink", vid);
                            player_to_player_intent.putExtra("categoy_id", categoy_id);
                            player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            // isVod decides which stored counter is refreshed. The ad check below
                            // reads the live counter in both cases.
                            SharedPreferences sp_vod = getSharedPreferences("vpon_def", MODE_PRIVATE);
                            if (isVod) {
                                vpon_open_count = sp_vod.getInt("vpon_now_count", 99999999);
                            } else {
                                // With no stored value the default 99999999 is read, and that
                                // never equals 1 at the ad check.
                                vpon_open_count_live = sp_vod.getInt("vpon_now_count_live", 99999999);
                            }


                            // The ad is shown only when the live counter is exactly 1 and the ad
                            // switch is on.
                            if (vpon_open_count_live == 1 && ad_on_off_flag) { // 開啟廣告

                                if (google_mInterstitialAd != null) {  // google廣告

                                    if (google_mInterstitialAd != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                 stoptimertask();

                                                ad_type = 6;
                                                // Analytics are sent only for a real name (not "" or
                                                // "null") and more than 30 seconds of playing time.
                                                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                                    if (total_playing_time > 30) {
                                                        send_google_anaylitics(total_playing_time);
                                                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                                    }
                                                }
                                                google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);
                                            }
                                        });
                                    } else {
                                        SharedPreferences.Editor sp_vod_edit = sp_vod.edit();
                                        if (isVod) {
                                            // The counter counts down and wraps. Adding the
                                            // default first keeps the value non-negative. With
                                            // default 5: count 3 gives (5+3-1)%5=2, count 1 gives
                                            // 0, and count 0 wraps to 4. A default of 0 would
                                            // throw ArithmeticException.
                                            sp_vod_edit.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                            sp_vod_edit.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                                        } else {
                                            sp_vod_edit.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                            sp_vod_edit.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                                        }
                                        // auto_check_play is removed first so it cannot run
                                        // against the released player after finish.
                                        myHandler.removeCallbacks(auto_check_play);
                                        Type2_run_mode = 1;
                                        if (player_check != null) {
                                            player_check.release();
                                            stoptimertask();
                                        }
                                        // finish only marks the activity as finishing, so
                                        // startActivity still works from it afterwards.
                                        finish();
                                        startActivity(player_to_player_intent);
                                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId +
                                                "videoLink" + messages_vod[0]);
                                    }
                                } else {

                                    SharedPreferences.Editor sp_vod_edit = sp_vod.edit();
                                    if (isVod) {
                                        // Unlike the other branches, this one stores the counter
                                        // without the -1. With default 5 and count 1 it writes
                                        // (5+1)%5=1, so the next request finds 1 again.
                                        sp_vod_edit.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                                        sp_vod_edit.commit();

                                        if (Vic_config.vic_log_enable)
                                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                                    } else {
                                        sp_vod_edit.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                                        sp_vod_edit.commit();

                                        if (Vic_config.vic_log_enable)
                                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                                    }
                                    // The timer is stopped only inside the player_check check. The
                                    // stoptimertask at the end of this case is skipped by the
                                    // return below.
                                    myHandler.removeCallbacks(auto_check_play);
                                    if (player_check != null) {
                                        player_check.release();
                                        stoptimertask();
                                        ad_type = 6;
                                        if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                            if (total_playing_time > 30) {
                                                send_google_anaylitics(total_playing_time);
                                                Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                            }
                                        }
                                    }

                                    finish();
                                    startActivity(player_to_player_intent);
                                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId +
                                            "videoLink" + messages_vod[0]);
                                }
                            } else {  // 關閉廣告


                                SharedPreferences.Editor sp_vod_edit = sp_vod.edit();
                                if (isVod) {
                                    sp_vod_edit.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                    sp_vod_edit.commit();

                                    if (Vic_config.vic_log_enable)
                                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                                } else {
                                    sp_vod_edit.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                    sp_vod_edit.commit();

                                    if (Vic_config.vic_log_enable)
                                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                                }
                                myHandler.removeCallbacks(auto_check_play);
                                if (player_check != null) {
                                    player_check.release();
                                    stoptimertask();
                                    ad_type = 6;
                                    if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                        if (total_playing_time > 30) {
                                            send_google_anaylitics(total_playing_time);
                                            Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                        }
                                    }
                                }
                                finish();
                                startActivity(player_to_player_intent);
                                Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId +
                                        "videoLink" + messages_vod[0]);
                            }

                        }
                    });
                    // The switch work is finished inside the runnable, so the shared stoptimertask
                    // below is skipped.
                    return;
                } else {
                    if (msgStatus == 20108) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (player_check != null) {
                                    player_check.pause();
                                    player_check.release();
                                }
                                not_support_area_19();
                            }
                        });
                        return;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    ApplicationLauncher.showMessage(ActivityYouTuBePlayerShort.this, ErrorCodeMapping.getMessage(msgStatus));
                                }
                            }
                        });
                    }
                }
                stoptimertask();
                break;
        }
    }

    public void not_support_area_19() {
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
        // The dialog cannot be cancelled, so leaving it always goes through the button. The button
        // sets ad_type 3 and then calls call_GoogleAD.
        mDialogBuilder.setCancelable(false);
        mDialogBuilder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                System.gc();
                ad_type = 3;
                call_GoogleAD();
                return;
            }
        });

        AlertDialog avd2 = mDialogBuilder.create();
        // show can throw when the window is no longer valid. The failure is only logged.
        try {
            if (!isFinishing()) {
                if (!avd2.isShowing()) {
                    avd2.show();
                    Utils.alertSetForAndroid9(this, avd2);
                }
            }
        } catch (Exception e) {
            if (Vic_config.vic_log_enable)
                Log.d("vic", "建立AlertDialog出錯-廣告");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        if (Vic_config.vic_log_enable)
            Log.d("vic_youtube", "YoutubePlayer onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Vic_config.vic_log_enable)
            Log.d("vic_youtube", "YoutubePlayer onStop()");
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        // The periodic check and the timer stop whenever the activity is hidden, and are not
        // restarted in onStart.
        myHandler.removeCallbacks(auto_check_play);
        this.stoptimertask();

        // ad_type 1 and 6 are the values set when a switch to another clip has been prepared.
        // Stopping in that state releases the player and finishes this instance, so it does not
        // stay behind the new one.
        if (ad_type == 1 || ad_type == 6) {
            if (player_check != null)
                player_check.release();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        // The callback removal and the timer stop repeat onStop for the case where the activity is
        // destroyed without passing through the same path.
        myHandler.removeCallbacks(auto_check_play);
        this.stoptimertask();
        if (player_check != null)
            player_check.release();
        // isYtShortLastEPS is static, so it is reset here. Otherwise its value would carry over
        // into the next player.
        ContentManager.isYtShortLastEPS=false;
    }

    /**
     * The first run comes after 1 s and then repeats every 1 s. A timer already in the field is
     * replaced by this method, not cancelled.
     */
    public void startTimer() { // 每秒執行一次 timerTask
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 1000, 1000);
    }

}
