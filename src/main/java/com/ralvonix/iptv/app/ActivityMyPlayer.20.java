package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Timer;

/**
 * Player activity that also decides when to show interstitial ads, using countdowns kept in the
 * "vpon_def" preferences. The VOD and live counts are stored separately.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    public String channelId;

    public String videoLink;

    public Intent player_to_player_intent;

    public String video_id;
    public String categoy_id = null;
    public boolean from_favor = false;

    private boolean ad_on_off_flag = true;

    int total_playing_time = 0;
    String anayltics_name = "";
    Boolean isVod = false;


    protected Handler myHandler;
    TextView share_title;
    TextView chlist_title;
    TextView epg_title;


    public LinearLayout pbLoading;
    public TextView top_ch_title;


    protected MyMediaControllerView mControlView;
    protected MyInfiniteVideoView mVideoView;


    public String authHash;
    Timer buff_timer;

    private InterstitialAd google_mInterstitialAd;
    private InterstitialAd google_mInterstitialAd_exit;

    /**
     * Each *_count field holds a countdown read from preferences. The matching *_default is the
     * modulus used when writing it back, so it must never be 0 or the write throws
     * ArithmeticException.
     */
    public int vpon_open_count = 9999;
    public int vpon_default = 99999999;

    public int vpon_pause_conut = 9999;
    public int vpon_pause_default = 99999999;

    public int vpon_exit_open_count = 9999;
    public int vpon_exit_default = 99999999;

    // Vod 與 live 用的 獨立計數器
    // live
    public int vpon_open_count_live = 9999;
    public int vpon_default_live = 99999999;

    // live
    public int vpon_exit_open_count_live = 9999;
    public int vpon_exit_default_live = 99999999;


    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    public boolean isProcessing = false;


    /**
     * Selects which branch call_GoogleAD takes. Some branches set it again before posting the
     * default ad.
     */
    public int ad_type = 0;
    /*
    0 = 無廣告
    1 = 影片中
    2 = 暫停
    3 = 離開
    4 = 廣告區段
    6 = 滑動切台中
     */


    public void call_GoogleAD() {
        SharedPreferences pref;
        SharedPreferences.Editor localEditor;
        // The codes follow the table above. 0, 5 and any other value match no case and do nothing.
        switch (ad_type) {
            case 1:    // 影片中，到時間準備播放廣告
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();
                }

                stoptimertask();
                // Analytics are sent only for a real name (not empty and not the text "null") and
                // more than 30 seconds of play. stoptimertask runs first.
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);

                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                // Before an ad, playback is paused and the loading bar and titles are brought up,
                // but only if the loading bar is not already on screen. chlist_title is hidden
                // only for live content.
                if (!pbLoading.isShown()) {
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }
                    // The EPG title is shown only when live content is still playing.
                    if (mVideoView.live && mVideoView.isPlaying()) {
                        epg_title.setVisibility(View.VISIBLE);
                    } else {
                        epg_title.setVisibility(View.GONE);
                    }
                    share_title.setVisibility(View.VISIBLE);

                    if (!isVod) {
                        chlist_title.setVisibility(View.GONE);
                    }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play", "CallGoogleAD 後滑台  讀取條 沒顯示  顯示它");
                }

                // Only the counter for the current mode is reloaded from preferences; the other
                // keeps its field value.
                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);

                if (isVod)   // Vod
                {
                    vpon_open_count = pref.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", " Vod 目前剩於次數 " + vpon_open_count);
                } else          // Live
                {
                    vpon_open_count_live = pref.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", " Live 目前剩於次數 " + vpon_open_count_live);
                }
                Log.d("vic_LVsetting", "滑動次數:live  " + vpon_open_count_live + "滑動次數:Vod   " + vpon_open_count);
                // The trigger is a count of 1 or less, not 0. The else branch below only
                // decrements and starts playback.
                if (((vpon_open_count <= 1) && (ad_on_off_flag)) || ((vpon_open_count_live <= 1) && (ad_on_off_flag))) {
                    if (google_mInterstitialAd != null) {
                        Log.d("vic_play", "滑動切台 Google 準備?" + (google_mInterstitialAd.isLoaded()));
                        if (google_mInterstitialAd.isLoaded()) {

                            // show and the state changes run on the UI thread through a posted
                            // Runnable, and ad_type is set there as well.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 1;
                                    stoptimertask();

                                    if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                                        send_google_anaylitics(total_playing_time);
                                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                    }

                                    if (isVod) {
                                        // A delay of 0 shows the interstitial at once. Any other
                                        // value goes through delayOpenGoogleAd.
                                        if (ContentManager.googleAdDelayTimeVod == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }

                                    } else {
                                        if (ContentManager.googleAdDelayTimeLive == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }

                                    }

                                }
                            });

                            break;
                        }


                        // Google 廣告未就緒，保留次數並改開預設廣告
                        localEditor = pref.edit();
                        if (isVod) {
                            // Adding the modulus and taking the remainder leaves any count below
                            // the modulus unchanged. A count of 1 stays 1, so the next call tries
                            // to show an ad again. A count equal to the modulus would be stored as
                            // 0.
                            localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                        } else {
                            localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");
                        }

                        Log.d("vic_play", "Google  剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                        ad_type = 1;
                        // ad_type is set before the post, so it holds 1 when
                        // open_default_AD_for_google_fail runs on the handler.
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        break;
                    }

                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");
                    }

                    Log.d("Interstitial", "Vpon 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");

                    ad_type = 1;

                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;

                } else {
                    localEditor = pref.edit();
                    if (isVod) {
                        // Decrements the stored VOD countdown by one, wrapping through the
                        // modulus. With vpon_default 5 and a count of 3 this stores 2. A count
                        // read as the missing-key value 99999999 with the modulus 99999999 stores
                        // 99999998. Both sums stay below Integer.MAX_VALUE for these values.
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default_live + vpon_open_count_live - 1) % vpon_default_live) + " 次開啟");
                    }


                    Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + " videoLink" + videoLink);
                    Log.d("vic_play", "config_player By Url ");

                    // No ad is due and the count is already decremented, so the selected stream
                    // plays directly.
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);

                    // In this method, isProcessing is cleared only on this no-ad path.
                    isProcessing = false;


                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;
                }

            case 2:
                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);
                vpon_pause_conut = pref.getInt("vpon_pause_now_count", 99999999);

                Log.d("vic_pause", "   暫停 被按下去了 = 停止 目前剩 " + (vpon_pause_conut - 1) + " 次 開啟" + "  section_flag =  " + ad_section_flag);

                // The pause ad triggers only when the count is exactly 1. While ad_section_flag is
                // set, nothing is written and the count stays at 1 for the next pause.
                if ((vpon_pause_conut == 1) && (ad_on_off_flag)) // Vpon 暫停開啟次數到了
                {
                    if (!ad_section_flag) // 不是廣告區段才能開啟廣告
                    {
                        if (google_mInterstitialAd != null) {
                            if (google_mInterstitialAd.isLoaded()) {

                                Log.d("vic_pause", " 暫停時準備好廣告 Show " + google_mInterstitialAd.isLoaded());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stoptimertask();
                                        // Set before show, so a further pause during this ad skips
                                        // the branch that opens another one.
                                        ad_section_flag = true;
                                        google_mInterstitialAd.show();
                                    }
                                });

                            } else {

                                localEditor = pref.edit();
                                localEditor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                                localEditor.commit();
                                myHandler.post(open_default_AD_for_google_fail);



                                if (Vic_config.vic_log_enable) {
                                    Log.d("vic_pause", "暫停時 Google 準備?" + google_mInterstitialAd.isLoaded());
                                }
                            }
                        } else {

                            localEditor = pref.edit();
                            localEditor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                            localEditor.commit();

                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_pause", "暫停時 Vpon = null ");
                        }
                    }


                } else  // 未到使用次數
                {
                    // 99999999 is what getInt returns when no pause count is stored. In that case
                    // the counter is left untouched, so it never counts down until a count is
                    // saved.
                    if (vpon_pause_conut != 99999999) {
                        localEditor = pref.edit();
                        localEditor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut - 1) % vpon_pause_default);
                        localEditor.commit();

                    }
                }
                // Reset on every pause call, including after a default ad was just posted.
                ad_type = 0;
                break;


            case 3:  // 離開時

                stoptimertask();

                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);

                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);
                // Exit uses its own VOD and live countdowns, separate from the ones for switching
                // channels and pausing.
                if (isVod)  // Vod
                {
                    vpon_exit_open_count = pref.getInt("vpon_exit_now_count", 99999999);
                    Log.d("vic_LVsetting", "Vod 離開次數 " + vpon_exit_open_count);
                } else     //live
                {
                    vpon_exit_open_count_live = pref.getInt("vpon_exit_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Live 離開次數 " + vpon_exit_open_count_live);
                }

                // The exit ad is due only when a count is exactly 1.
                if (((vpon_exit_open_count == 1) && (ad_on_off_flag)) || ((vpon_exit_open_count_live == 1) && (ad_on_off_flag))) // Vpon 離開開啟次數到了

                {
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if (google_mInterstitialAd_exit != null) {
                        if (google_mInterstitialAd_exit.isLoaded()) {


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    SharedPreferences pref = getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor localEditor;

                                    if (isVod) {
                                        // Restarts the exit countdown from the saved default; if
                                        // none is saved, the current field value is kept. This
                                        // value is also the modulus for later exit decrements, so
                                        // a stored 0 would make those throw ArithmeticException.
                                        vpon_exit_default = pref.getInt("vpon_exit_def_count", vpon_exit_default);
                                        localEditor = pref.edit();
                                        localEditor.putInt("vpon_exit_now_count", vpon_exit_default);
                                        localEditor.commit();

                                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                                    } else {
                                        vpon_exit_default_live = pref.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        localEditor = pref.edit();
                                        localEditor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                        localEditor.commit();

                                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                                    }

                                    google_mInterstitialAd_exit.show();
                                }
                            });

                            break;

                        } else {
                            if (isVod) {
                                // When the exit ad is not loaded, the countdown is still restarted
                                // and a default ad is posted instead.
                                vpon_exit_default = pref.getInt("vpon_exit_def_count", vpon_exit_default);
                                localEditor = pref.edit();
                                localEditor.putInt("vpon_exit_now_count", vpon_exit_default);
                                localEditor.commit();
                                Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                            } else {
                                vpon_exit_default_live = pref.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                localEditor = pref.edit();
                                localEditor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                localEditor.commit();
                                Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                            }

                            ad_type = 3;
                            myHandler.post(open_default_AD_for_google_fail);


                        }
                    } else {

                        // With no exit interstitial object, the count is written back unchanged,
                        // so the next exit tries again.
                        localEditor = pref.edit();
                        if (isVod) {
                            localEditor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "離開時 Vpon  剩 " + ((vpon_exit_default + vpon_exit_open_count) % vpon_exit_default) + "次");
                        } else {
                            localEditor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "離開時 Vpon  剩 " + ((vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live) + "次");
                        }


                        ad_type = 3;
                        myHandler.post(open_default_AD_for_google_fail);


                        if (Vic_config.vic_log_enable) {
                            Log.d("vpon_exit", "離開時 Vpon = null ");
                        }
                    }

                } else // 未到使用次數
                {
                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "離開時 Vpon -1 剩 " + ((vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default) + "次");
                    } else {
                        localEditor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "離開時 Vpon -1 剩 " + ((vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live) + "次");
                    }
                    Log.d("vpon_exit", "離開時 Vpon -1 剩 " + ((vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default) + "次");


                    // Only this no-ad-due path cancels the buffer timer, resets the controller and
                    // finishes. The ad paths in this case do not call finish here.
                    if (buff_timer != null) {
                        buff_timer.cancel();

                    }


                    mControlView.reset();
                    finish();

                }
                break;


            case 4:  // 廣告區段


                // Set before the readiness check, so a pause pressed during a section skips the
                // pause ad whether or not the interstitial shows.
                ad_section_flag = true;
                if (google_mInterstitialAd != null)
                {
                    if (google_mInterstitialAd.isLoaded()) {


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                vod_section_flag = true;
                                stoptimertask();


                                Log.d("vic_vod", " 廣告 Show  ");


                                if (isVod) {
                                    if (ContentManager.googleAdDelayTimeVod == 0) {
                                        google_mInterstitialAd.show();

                                    } else {
                                        delayOpenGoogleAd();
                                    }
                                } else {
                                    if (ContentManager.googleAdDelayTimeLive == 0) {
                                        google_mInterstitialAd.show();
                                    } else {
                                        delayOpenGoogleAd();
                                    }
                                }


                            }
                        });


                    } else {

                        // When the interstitial is not loaded, a default ad is opened instead.
                        // Section ads use no countdown.
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_section", "區段 Vpon 沒 準備好");
                    }
                } else {

                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_section", "區段 Vpon  == null ");
                }
                break;

            case 6: // 滑動播放中,乘ad 次數到發廣告
                // Same countdown as case 1. The difference is that when no ad is due, this player
                // is finished and replaced by player_to_player_intent instead of being
                // reconfigured in place.
                if (!pbLoading.isShown()) {

                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }
                    if (mVideoView.live && mVideoView.isPlaying()) {
                        epg_title.setVisibility(View.VISIBLE);
                    } else {
                        epg_title.setVisibility(View.GONE);
                    }
                    share_title.setVisibility(View.VISIBLE);
                    if (!isVod) {
                        chlist_title.setVisibility(View.GONE);
                    }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play", "滑到Youtube  讀取條 沒顯示  顯示它");
                }
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();
                }
                stoptimertask();

                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);

                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);

                if (isVod) {
                    vpon_open_count = pref.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", "Y Vod  次數: " + vpon_open_count);
                } else {
                    vpon_open_count_live = pref.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Y Live  次數: " + vpon_open_count_live);
                }

                if ((vpon_open_count_live <= 1) && (ad_on_off_flag)) {
                    if (google_mInterstitialAd != null) {
                        Log.d("vic_play", "滑動切台 Google 準備?" + (google_mInterstitialAd.isLoaded()));
                        if (google_mInterstitialAd.isLoaded()) {


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 6;

                                    // Checked again on the UI thread, so the loading bar is on
                                    // screen when the ad opens.
                                    if (!pbLoading.isShown()) {
                                        top_ch_title.setVisibility(View.VISIBLE);
                                        pbLoading.setVisibility(View.VISIBLE);

                                        Log.d("vic_play", "call_GoogleAD 滑Youtube時 再次檢查是否開啟讀取  讀取條 沒顯示  顯示它");
                                    }


                                    if (isVod) {
                                        if (ContentManager.googleAdDelayTimeVod == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }
                                    } else {
                                        if (ContentManager.googleAdDelayTimeLive == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }
                                    }
                                }
                            });

                            break;
                        }


                        // Google 廣告未就緒，保留次數並改開預設廣告
                        localEditor = pref.edit();
                        if (isVod) {
                            localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Vod Vpon 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                        } else {
                            localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Live Vpon 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");

                        }

                        Log.d("vic_play", "Google 剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                        ad_type = 6;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        break;
                    }

                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Vod Vpon 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Live Vpon 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");

                    }

                    Log.d("vic_play", "Google 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");

                    ad_type = 6;

                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;

                } else {
                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Vod Vpon 剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Live Vpon 剩 " + ((vpon_default_live + vpon_open_count_live - 1) % vpon_default_live) + " 次開啟");
                    }

                    // finish is called before startActivity for the next player intent.
                    finish();
                    startActivity(player_to_player_intent);


                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;
                }
        }
    }


}
