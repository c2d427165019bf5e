package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Timer;

/**
 * Player screen that decides, for each kind of user action, whether to show a Google interstitial
 * or a fallback ad. It keeps a countdown per action in the "vpon_def" preferences.
 */
public class ActivityPlayer extends Activity  implements ContentManager.OnResponseListener {
    protected OctoVideoView mVideoView;
    public LinearLayout pbLoading;
    public TextView top_ch_title;
    protected Handler myHandler;
    protected MediaControllerView mControlView;
    TextView epg_title;

    public boolean vod_section_flag = false;
    /**
     * Each *_default is the modulus for its countdown, and each *_count holds the value last read
     * from preferences. 99999999 is also the value read when a key is absent.
     */
    public int vpon_default=99999999, vpon_open_count=9999;
    public int   vpon_pause_default=99999999,vpon_pause_conut=9999;
    public boolean ad_section_flag = false;
    private InterstitialAd google_mInterstitialAd;
      public int  vpon_exit_open_count=9999,vpon_exit_default=99999999;

    public boolean isProcessing = false;
    public String videoLink;
    public String video_id;
    public String channelId;
    public String authHash;
    public String categoy_id=null;
    public boolean from_favor=false;
    private Stream currentStream;
 Timer buff_timer;
    private boolean ad_on_off_flag = true;
    int total_playing_time=0;
    String anayltics_name="";

    /**
     * Picks the VOD keys ("vpon_now_count", "vpon_exit_now_count") instead of the "_live" ones.
     */
    Boolean isVod = false;

    public Intent player_to_player_intent;
    private InterstitialAd google_mInterstitialAd_exit;
    public int vpon_default_live=99999999, vpon_open_count_live=9999;
    public int vpon_exit_open_count_live=9999,vpon_exit_default_live=99999999;

    // 滑動1 暫停2 離開3 區段4 挑選節目6
    public int ad_type = 0;

    /**
     * Runs the ad decision for the current ad_type. Countdowns step down with (default + count -
     * 1) % default. For example, with default 5, 3 becomes 2 and then 1, and at the trigger value
     * the ad branch runs instead. Any ad_type other than 1, 2, 3, 4 or 6 does nothing.
     */
    public void call_GoogleAD(){
        switch (ad_type){
            case 1:
                // The stream is closed only if the view was playing at this point.
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();

                    if(currentStream!=null)
                    {
                        currentStream.close();
                    }

                }

                stoptimertask();
                // Analytics goes out only for a real channel name (neither empty nor the text
                // "null") and more than 30 seconds of play.
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                // Brings up the loading bar and title so the screen is not bare while the ad or
                // the next channel loads. The EPG title is shown only for live.
                if (!pbLoading.isShown()) {

                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if(mVideoView.live) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else
                    {
                        epg_title.setVisibility(View.GONE);
                    }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_kb", " 9.  讀取條 沒顯示  顯示它");
                }

                // Mode 0 is MODE_PRIVATE. Only the counter for the current mode, VOD or live, is
                // reloaded here.
                SharedPreferences vpon_def = getSharedPreferences("vpon_def", 0);
                if (isVod) {
                    vpon_open_count = vpon_def.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", " Vod 目前剩於次數 " + vpon_open_count);
                } else {
                    vpon_open_count_live = vpon_def.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", " Live 目前剩於次數 " + vpon_open_count_live);
                }
                Log.d("vic_LVsetting", "滑動次數:live  " + vpon_open_count_live + "滑動次數:Vod   " + vpon_open_count);
                // Both counters are tested, so the one not reloaded above still counts with its
                // last in-memory value (9999 at start). Because the test is <= 1, a stored 0 also
                // triggers.
                if ( ((vpon_open_count <= 1)&& ad_on_off_flag) ||((vpon_open_count_live <= 1)&& ad_on_off_flag) ) {   //廣告次播數到 打開它 GOOGLE

                    if (google_mInterstitialAd != null) {  //GOOGLE 廣告存在就打開它

                        Log.d("vic_play", "滑動切台 Google 準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {

                            // show() and the ad_type change run on the UI thread. This branch
                            // writes no counter.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 1;
                                    stoptimertask();
                                    if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                                        send_google_anaylitics(total_playing_time);
                                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                                    }
                                    google_mInterstitialAd.show();
                                }
                            });

                        } else {   //GOOGLE 廣告還沒準備好 就繼續算滑動次數 存檔 , 打開它 預設廣告

                            SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
                            if (isVod) {
                                // (default + count) % default leaves a count below default
                                // unchanged, so 1 stays 1 and the next swipe tries the ad again.
                                vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                            } else {
                                vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");

                            }

                            Log.d("vic_play", "Google  剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            ad_type = 1;   // 1 滑動 2 暫停
                            // Posting runs the fallback ad after the counter has been committed.
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }

                    } else {

                        SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
                        if (isVod) {
                            vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");

                        ad_type = 1;   // 1 滑動 2 暫停
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }
                } else {
                    //次數減 1 直到 1

                    SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
                    if (isVod) {
                        // For a missing key, 99999999 with default 99999999 gives (199999998 - 1)
                        // % 99999999 = 99999998. With these values the sum stays below
                        // Integer.MAX_VALUE.
                        vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }

                    Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                    //初始化
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);

                    // The channel is reloaded in place on this path, and isProcessing is cleared
                    // only here.
                    isProcessing = false;

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                }

                break;
            case 2:
                SharedPreferences vpon_def_pause = getSharedPreferences("vpon_def", 0);
                // Pause uses one counter for both VOD and live.
                vpon_pause_conut = vpon_def_pause.getInt("vpon_pause_now_count", 99999999);
                Log.d("vic_pause", "   暫停 被按下去了 = 停止 目前剩 " + (vpon_pause_conut - 1) + " 次 開啟  section_flag =  " + ad_section_flag);
                // Pause triggers only at exactly 1. If ad_section_flag is already set, this call
                // neither shows an ad nor decrements.
                if (vpon_pause_conut==1 && ad_on_off_flag == true) {   //次數到 且不在重播區間  打開它 GOOGLE
                    if (!ad_section_flag) {   //不在重播區間 打開它
                        if (google_mInterstitialAd!=null) {   //google 廣告存在 打開它
                            if (google_mInterstitialAd.isLoaded()) {
                                Log.d("vic_pause", " 暫停時準備好廣告 Show " + google_mInterstitialAd.isLoaded());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stoptimertask();
                                        // Set before show(). While it stays set, later pauses at 1
                                        // do nothing.
                                        ad_section_flag = true;
                                        google_mInterstitialAd.show();
                                    }
                                });

                            } else {
                                //google 還沒準備好 就算次數  打開它 預設廣告

                                SharedPreferences.Editor vpon_def_editor = vpon_def_pause.edit();
                                // Keeps the pause counter at its current value, so 1 stays 1.
                                vpon_def_editor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                                vpon_def_editor.commit();

                                myHandler.post(open_default_AD_for_google_fail);

                                if (Vic_config.vic_log_enable) {
                                    Log.d("vic_pause", "暫停時 Google 準備?" + google_mInterstitialAd.isLoaded());
                                }

                            }
                        } else {  //google 廣告不存在 繼續算次數  打開它 預設廣告

                            SharedPreferences.Editor vpon_def_editor = vpon_def_pause.edit();
                            vpon_def_editor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                            vpon_def_editor.commit();
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_pause", "暫停時 Vpon = null ");
                        }

                    }
                } else {  //次數沒到 繼續算次數
                    //次數減 1 直到 1

                    if (vpon_pause_conut != 99999999) {
                        // Reached only when the key is present, because an absent key is read as
                        // 99999999 and skipped. A missing key is therefore never written by this
                        // decrement.
                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause.edit();
                        vpon_def_editor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut - 1) % vpon_pause_default);
                        vpon_def_editor.commit();

                    }

                }

                break;

            case 3:   //離開

                // Analytics is sent for every exit, whatever the counter says.
                stoptimertask();

                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                SharedPreferences vpon_def_pause2 = getSharedPreferences("vpon_def", 0);
                if (isVod) {

                    vpon_exit_open_count = vpon_def_pause2.getInt("vpon_exit_now_count", 99999999);
                    Log.d("vic_LVsetting", "Vod 離開次數 " + vpon_exit_open_count);
                } else {
                    vpon_exit_open_count_live = vpon_def_pause2.getInt("vpon_exit_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Live 離開次數 " + vpon_exit_open_count_live);
                }

                // Exit triggers at exactly 1, unlike swipe's <= 1. A stored 0 is decremented to
                // default - 1, so with default 5 it becomes 4.
                if ((vpon_exit_open_count==1 && ad_on_off_flag == true) || (vpon_exit_open_count_live==1 && ad_on_off_flag == true)) {   //次數到  打開它 GOOGLE
                    // Playback is paused before either ad is shown.
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if (google_mInterstitialAd_exit != null) {  //google 廣告存在 打開它 or vpon

                        if (google_mInterstitialAd_exit.isLoaded()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Resets the exit counter from "vpon_exit_def_count" (or
                                    // "_live") before showing. The activity is not finished on
                                    // this path.
                                    SharedPreferences vpon_def_pause3 = getSharedPreferences("vpon_def", 0);

                                    if (isVod) {
                                        vpon_exit_default = vpon_def_pause3.getInt("vpon_exit_def_count", vpon_exit_default);
                                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause3.edit();
                                        vpon_def_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                        vpon_def_editor.commit();
                                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                                    } else {
                                        vpon_exit_default_live = vpon_def_pause3.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause3.edit();
                                        vpon_def_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                        vpon_def_editor.commit();
                                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                                    }
                                    google_mInterstitialAd_exit.show();
                                }
                            });

                        } else {

                            if (isVod) {

                                // When the ad is not loaded, the counter is still reset from the
                                // stored default before the fallback runs.
                                vpon_exit_default = vpon_def_pause2.getInt("vpon_exit_def_count", vpon_exit_default);
                                SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                                vpon_def_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                            } else {
                                vpon_exit_default_live = vpon_def_pause2.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                                vpon_def_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                            }

                            ad_type = 3;   //   滑動1 暫停2  離開3 區段4
                            myHandler.post(open_default_AD_for_google_fail);

                        }
                    } else {  //google 廣告不存在 打開它 or vpon

                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                        if (isVod) {
                            // Without an ad object the counter keeps its value (1 stays 1), unlike
                            // the not-loaded branch, which resets it.
                            vpon_def_editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                            vpon_def_editor.commit();
                            Log. d("vic_LVsetting", "離開時 Vpon  剩 " + (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default + "次");
                        } else {

                            vpon_def_editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                            vpon_def_editor.commit();
                            Log. d("vic_LVsetting", "離開時 Vpon  剩 " + (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live + "次");
                        }

                        ad_type = 3;   //   滑動1 暫停2  離開3 區段4
                        myHandler.post(open_default_AD_for_google_fail);

                        if (Vic_config.vic_log_enable)
                             Log.d("vpon_exit", "離開時 Vpon = null ");
                    }

                } else {    //次數還沒到

                    SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                    if (isVod) {
                        vpon_def_editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default);
                        vpon_def_editor.commit();
                        Log. d("vic_LVsetting", "離開時 Vpon -1 剩 " + (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default + "次");
                    } else {

                        vpon_def_editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live);
                        vpon_def_editor.commit();
                        Log. d("vic_LVsetting", "離開時 Vpon -1 剩 " + (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live + "次");
                    }
                    Log. d("vpon_exit", "離開時 Vpon -1 剩 " + (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default + "次");

                    // Cancelling the buffer timer keeps its tasks from running once the activity
                    // finishes.
                    if (buff_timer != null) {

                        buff_timer.cancel();

                    }

               // Only this path finishes the activity; the ad paths leave it running.
               finish();
                }

                break;
            case 4:   //區段

                // Section ads use no countdown, so either the Google ad or the fallback is shown
                // every time.
                if (google_mInterstitialAd!=null) {   //google 廣告存在 打開它
                    if (google_mInterstitialAd.isLoaded()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // vod_section_flag is set on the UI thread just before show().
                                vod_section_flag = true;
                                stoptimertask();
                                Log.d("vic_vod", " 廣告 Show  ");
                                google_mInterstitialAd.show();
                            }
                        });

                    } else {
                        //google 還沒準備好  打開它 預設廣告

                        myHandler.post(open_default_AD_for_google_fail);
                        Log.d("vic_section", "區段 Vpon 沒 準備好");
                    }
                } else {
                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_section", "區段 Vpon  == null ");
                }
                break;
            case 6:   //挑選節目

                if (mVideoView.isPlaying()) {
                    mControlView.mPause();

                    if(currentStream!=null)
                    {
                        currentStream.close();
                    }

                }
                // Same loading-bar handling as the swipe case.
                if (!pbLoading.isShown()) {
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }   if(mVideoView.live) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else
                {
                    epg_title.setVisibility(View.GONE);
                }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_kb", " 10.  讀取條 沒顯示  顯示它");
                }

                stoptimertask();
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                SharedPreferences vpon_def6 = getSharedPreferences("vpon_def", 0);
                if (isVod) {
                    vpon_open_count = vpon_def6.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", "Y Vod  次數: " + vpon_open_count);
                } else {
                    vpon_open_count_live = vpon_def6.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Y Live  次數: " + vpon_open_count_live);
                }

                // Same rule as the swipe case: either counter at or below 1 triggers.
                if ( ((vpon_open_count <= 1)&& ad_on_off_flag) ||((vpon_open_count_live <= 1)&& ad_on_off_flag) ) {   //廣告次播數到 打開它 GOOGLE

                    if (google_mInterstitialAd != null) {  //GOOGLE 廣告存在就打開它

                        Log.d("vic_play", "滑動切台 Google 準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // ad_type is set again inside the runnable, and the loading
                                    // bar is made visible before the ad covers the screen.
                                    ad_type = 6;

                                    if (!pbLoading.isShown()) {

                                        top_ch_title.setVisibility(View.VISIBLE);
                                        pbLoading.setVisibility(View.VISIBLE);

                                    }

                                    google_mInterstitialAd.show();

                                }
                            });

                        } else {   //GOOGLE 廣告還沒準備好 就繼續算滑動次數 存檔 , 打開它 預設廣告

                            SharedPreferences.Editor vpon_def_editor = vpon_def6.edit();
                            if (isVod) {
                                // (default + count) % default leaves a count below default
                                // unchanged, so 1 stays 1 and the next pick tries the ad again.
                                vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Vod Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                            } else {
                                vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Live Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                            }

                            Log.d("vic_play", "Google 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            ad_type = 6;   // 1 滑動 2 暫停
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }

                    } else {

                        SharedPreferences.Editor vpon_def_editor = vpon_def6.edit();
                        if (isVod) {
                            vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Vod Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Live Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        Log.d("vic_play", "Google 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");

                        ad_type = 6;   // 1 滑動 2 暫停
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }
                } else {
                    //次數減 1 直到 1

                    SharedPreferences.Editor vpon_def_editor = vpon_def6.edit();
                    if (isVod) {
                        // Same decrement as the swipe case. Here the next programme is opened in a
                        // new activity rather than reloaded in place.
                        vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Vod Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Live Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }

                    // finish() does not end the activity at once, so the following startActivity
                    // still launches the next player.
                    finish();
                    startActivity(player_to_player_intent);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                }

                break;

        }

    }

}
