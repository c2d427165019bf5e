package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener{
    protected MyInfiniteVideoView mVideoView;
    public FrameLayout flChList;
    protected MyMediaControllerView mControlView;
    ImageButton mfinishButton;
    ImageButton mOrientationButton;

    public TextView top_ch_title;
    TextView epg_title;
    TextView share_title;
    TextView watch_title;
    TextView chlist_title;
    private InterstitialAd google_mInterstitialAd;
    public static boolean onPause;
    public LinearLayout pbLoading;
    public String videoLink;
    public String video_id;
    public int time_flag;
    public int time_max_flag;
    public Runnable mProblemListener = null;
    public String channelId;
    public String now_ch_name = "";
    private boolean ad_on_off_flag = true;
    public int jpoint = 0;
    int google_live_timer = 0;
    int total_playing_time = 0;
    String anayltics_name = "";
    Boolean isVod = false;
    public int vpon_open_count = 9999; //設定檔 每次開啟減1次
    public int vpon_default = 99999999;
    public int vpon_open_count_live = 9999; //設定檔 每次開啟減1次
    public int vpon_default_live = 99999999;
    public int vpon_playingLive = 0;
    public int vpon_playingVod = 0;
    AlertDialog builderX;
    int now_section = 0;
    int max_section = 0;
    int section_sec = 0;
    /**
     * Countdown seconds for the auto-play prompt, set back to 3 after each countdown.
     */
    int auto_play_vod_time = 3;
    boolean isPause = false;
    private int pause_vod_time = 0;
    protected Handler myHandler;
    /**
     * Hides jump_layout first so it is not left over when the timeout handling runs.
     */
    Runnable check_playing_timeout = new Runnable() {
        public void run() {
            if(jump_layout.isShown()){
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };
    AlertDialog alert_google = null;
    public int ad_type = 0;

    /**
     * 廣告處理心臟
     */
    Runnable misFinish = new Runnable() {
        public void run() {
            if (!mVideoView.live) {
                // For VOD, drops any queued duplicate so only one tick stays pending. The current
                // run was already dequeued.
                myHandler.removeCallbacks(misFinish);
            }
            // Once playback resumes after a seek that set jpoint, the spinner is hidden and jpoint
            // reset so this runs once.
            if (mVideoView.isPlaying() && jpoint != 0 && pbLoading.isShown()) {
                pbLoading.setVisibility(View.GONE);
                Log.d("vic_section", "misFinish 檢查是否播完 且 跳點 !=0   讀取條 顯示  關閉它");
                jpoint = 0;
                Log.d("vicwheel", "跳點後取消 讀取窗");
            }
            if (mControlView.isfinish) {
                // Moves to the next section unless this is the last of several sections or the
                // only one. E.g. 2 of 3 continues; 3 of 3 and 1 of 1 fall through to the
                // end-of-video block.
                if (!((mControlView.now_section > 1) && (mControlView.now_section == mControlView.max_section)) &&
                        !((mControlView.now_section == 1) && (mControlView.max_section == 1))) {
                    // Reposted before anything else, so the one-second tick keeps running even
                    // when this branch returns early.
                    myHandler.postDelayed(misFinish, 1000);

                    SharedPreferences timePreferences = getSharedPreferences(video_id + "tp" + mControlView.now_section, 0);
                    SharedPreferences.Editor mtime_Preferences_Editor = timePreferences.edit();
                    // Saves the resume point 2 s before the end of the finished section, in ms.
                    // E.g. maxTime 600000 and now_section 2 give 600000*1 + 600000 - 2000 =
                    // 1198000, stored under video_id + "tp2".
                    mtime_Preferences_Editor.putInt(video_id, mControlView.maxTime() * (mControlView.now_section - 1) + mControlView.maxTime() - 2000);
                    Log.d("vic", "ActivityPlayer misFinish channelId =" + video_id + "  時間點為: 0" + " 因為播完了");
                    mtime_Preferences_Editor.commit();
                    mControlView.isfinish = false;
                    // The section number is advanced in both the activity and the control view so
                    // their values stay equal.
                    now_section = mControlView.now_section + 1;
                    mControlView.now_section = now_section;
                    anayltics_name = now_ch_name+" Part "+now_section;
                    top_ch_title.setText(anayltics_name);

                    final SharedPreferences settings = getSharedPreferences("vpon_def", 0);               //VPON 這裡控制現在播放 Google 廣告 (slide 次數)

                    if (isVod) {
                        // When nothing is stored yet, the large default keeps the count far above
                        // the prompt threshold.
                        vpon_open_count = settings.getInt("vpon_now_count", 99999999);
                        Log.d("vic_LVsetting", " Vod 目前剩於次數 " + vpon_open_count);
                    } else {
                        vpon_open_count_live = settings.getInt("vpon_now_count_live", 99999999);
                        Log.d("vic_LVsetting", " Live 目前剩於次數 " +vpon_open_count_live);
                    }

                    Log.d("vic_LVsetting", "滑動次數:live  " + vpon_open_count_live+  "滑動次數:Vod   "+vpon_open_count);
                    // Either counter at 1 or below opens the prompt. Only one counter is refreshed
                    // from preferences above, depending on isVod; the other keeps its last value.
                    if ((vpon_open_count <= 1 && ad_on_off_flag)|| (vpon_open_count_live <= 1 && ad_on_off_flag)) {
                        // Dialog creation is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Playback is paused while the prompt is up; mResume() in the
                                // callbacks continues it.
                                if (mVideoView.isPlaying()) {
                                    mControlView.onPause();
                                }

                                LayoutInflater inflaterx = LayoutInflater.from(ActivityMyPlayer.this);
                                inflaterx.inflate(R.layout.dialog_mod, null);

                                builderX = new AlertDialog.Builder(ActivityMyPlayer.this).create();
                                builderX.setTitle("廣告後請繼續觀看 \n 3 秒後自動播放... ");
                                builderX.setButton(AlertDialog.BUTTON_NEGATIVE, "立即播放", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (google_mInterstitialAd != null) {
                                            Log.d("vic_play", "滑動切台 Google 準備?" +google_mInterstitialAd.isLoaded());

                                            if (google_mInterstitialAd.isLoaded()) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        stoptimertask();  // GA計時器暫停
                                                        // Analytics are sent only with a usable name and
                                                        // more than 30 s of playing time. The literal "null"
                                                        // is rejected along with the empty string.
                                                        if(!anayltics_name.equals("")  && !anayltics_name.equals("null") && total_playing_time>30 ) {
                                                            send_google_anaylitics(total_playing_time);
                                                            Log.d("GAv4", "發送到Ga 頻道名字 :" +anayltics_name + "  秒數: "+total_playing_time);
                                                        }
                                                        Log.d("vic_section","開啟廣告  自動續播 => 現在段數: "+(now_section-1)+ "  下一段: "+now_section);
                                                    }
                                                });
                                            } else {
                                                loadInterstitial();
                                                Log.d("vic_section", "1 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                                Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            }
                                        } else {
                                            loadInterstitial();
                                            Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            Log.d("vic_section", "2 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                        }

                                        // After the prompt, the remaining count is restored to the
                                        // configured vpon_def_count, falling back to the current
                                        // field value when none is stored.
                                        SharedPreferences.Editor editor = settings.edit();

                                        if (isVod) {
                                            vpon_default = settings.getInt("vpon_def_count", vpon_default);
                                            editor.putInt("vpon_now_count", vpon_default);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default-1) + " 次開啟");
                                        } else {
                                            vpon_default_live = settings.getInt("vpon_def_count_live", vpon_default_live);
                                            editor.putInt("vpon_now_count_live", vpon_default_live);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live-1) + " 次開啟");
                                        }
                                        ad_type = 4;
                                        call_GoogleAD();
                                        mControlView.mResume();
                                    }
                                });
                                builderX.setButton(AlertDialog.BUTTON_POSITIVE, "回到列表", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mVideoView != null) {
                                            try{
                                                mVideoView.reset();
                                            }catch (Exception e){
                                                if (Vic_config.vic_log_enable) Log.d("vic_setcion","ActivityPlayer mVideoView.reset() 出現例外");
                                            }
                                        }
                                        // Removes every pending task before returning to the list
                                        // so none fire against a reset video view.
                                        myHandler.removeCallbacks(mProblemListener);
                                        myHandler.removeCallbacks(set_1_4_ad);
                                        if (!mVideoView.live) {
                                            myHandler.removeCallbacks(misFinish);
                                        }
                                        myHandler.removeCallbacks(timer_openAdDialog);
                                        myHandler.removeCallbacks(open_type2_default_AD);
                                        myHandler.removeCallbacks(open_google_live_AD);
                                        ad_type = 3;
                                        call_GoogleAD();
                                    }
                                });
                                builderX.setCancelable(false);
                                // 倒數結束時由計時執行緒呼叫 cancel()
                                builderX.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (google_mInterstitialAd != null) {
                                            Log.d("vic_play", "滑動切台 Google 準備?" +google_mInterstitialAd.isLoaded());

                                            if (google_mInterstitialAd.isLoaded()) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        stoptimertask();  // GA計時器暫停
                                                        if(!anayltics_name.equals("")  && !anayltics_name.equals("null") && total_playing_time>30 ) {
                                                            send_google_anaylitics(total_playing_time);
                                                            Log.d("GAv4", "發送到Ga 頻道名字 :" +anayltics_name + "  秒數: "+total_playing_time);
                                                        }
                                                        Log.d("vic_section","開啟廣告  自動續播 => 現在段數: "+(now_section-1)+ "  下一段: "+now_section);
                                                    }
                                                });
                                            } else {
                                                loadInterstitial();
                                                Log.d("vic_section", "1 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                                Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            }
                                        } else {
                                            loadInterstitial();
                                            Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            Log.d("vic_section", "2 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                        }

                                        SharedPreferences.Editor editor = settings.edit();

                                        if (isVod) {
                                            vpon_default = settings.getInt("vpon_def_count", vpon_default);
                                            editor.putInt("vpon_now_count", vpon_default);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default-1) + " 次開啟");
                                        } else {
                                            vpon_default_live = settings.getInt("vpon_def_count_live", vpon_default_live);
                                            editor.putInt("vpon_now_count_live", vpon_default_live);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live-1) + " 次開啟");
                                        }
                                        ad_type = 4;
                                        call_GoogleAD();
                                        mControlView.mResume();
                                        Log.d("vic_section", "倒數完畢 時間回到:" + auto_play_vod_time + " 可以播放Google廣告了! 在續播");
                                    }
                                });
                                builderX.show();
                                Utils.alertSetForAndroid9(ActivityMyPlayer.this, builderX); //pie debug
                                // 建立Handler
                                final Handler mHandlerx = new Handler()
                                {
                                    @Override
                                    public void handleMessage(Message msg)
                                    {
                                        if (msg.what == 1)
                                        {
                                            auto_play_vod_time --;
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    builderX.setTitle("廣告後請繼續觀看 \n" + Integer.toString(auto_play_vod_time) + " 秒後自動播放...");
                                                    Log.d("vic_section", Integer.toString(auto_play_vod_time) + " 秒後自動播放...");
                                                }
                                            });
                                        }
                                        super.handleMessage(msg);
                                    }
                                };

                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The worker only posts messages, and the decrement
                                        // happens in handleMessage. Starting at 3, it sends,
                                        // sleeps, sends and sleeps again, then sees 1 and exits,
                                        // so the dialog cancels about two seconds after it is
                                        // shown.
                                        while (auto_play_vod_time > 1)
                                        {
                                            try
                                            {
                                                Message message = new Message();
                                                message.what = 1;
                                                mHandlerx.sendMessage(message);
                                                Thread.sleep(1000);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Resets the countdown to 3 for the next prompt. cancel()
                                        // is called only if the dialog is still showing, so a
                                        // button that already dismissed it does not also trigger
                                        // the onCancel path.
                                        if (auto_play_vod_time<3) {
                                            auto_play_vod_time = 3;
                                            if (builderX.isShowing()) {
                                                builderX.cancel();
                                                Log.d("vic_section", " 倒數結束 原還時間後 自動播放");
                                            } else {
                                                Log.d("vic_section", " 手動清除 原還時間後 自動播放");
                                            }
                                        }
                                    }
                                }).start();

                            }
                        });
                        // Returning here skips loadInterstitial below. In this path it is called
                        // from the dialog callbacks only when the interstitial is missing or not
                        // loaded.
                        return;
                    } else {
                        SharedPreferences.Editor editor = settings.edit();

                        if (isVod) {
                            // Counts down with wrap-around, e.g. vpon_default 5: count 3 stores
                            // (5+3-1)%5 = 2, and count 0 stores (5+0-1)%5 = 4. vpon_default must
                            // be non-zero here or the % throws.
                            editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                            editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                        } else {
                            // Same wrap-around countdown for live, e.g. vpon_default_live 4 and
                            // count 2 store (4+2-1)%4 = 1.
                            editor.putInt("vpon_now_count_live" , (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                            editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                        }
                    }
                    loadInterstitial();
                    Log.d("vic_section","3 沒開啟廣告  自動續播 => 現在段數: "+(now_section-1)+ "  下一段: "+now_section);
                    return;
                }
                // 最後一段播完: 時間點歸零並結束
                SharedPreferences timePreferences = getSharedPreferences(video_id + "tp" + mControlView.now_section, 0);
                SharedPreferences.Editor mtime_Preferences_Editor = timePreferences.edit();
                mtime_Preferences_Editor.putInt(video_id, 0);
                Log.d("vic", "ActivityPlayer misFinish channelId =" + video_id + "  時間點為: 0" + " 因為播完了");
                mtime_Preferences_Editor.commit();
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(set_1_4_ad_next);
                if (!mVideoView.live) {
                    myHandler.removeCallbacks(misFinish);
                }
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                ad_type = 3;
                call_GoogleAD();
            } else {
                if(mVideoView.live){
                    if (!mVideoView.live) {
                        myHandler.removeCallbacks(misFinish);
                    }
                    google_live_timer = vpon_playingLive;
                    Log.d("vic_live", " 直播蓋台 ? :  google_live_timer : " + google_live_timer + " 分鐘");
                    // Zero or negative minutes disable the live ad timer.
                    if (google_live_timer < 1) {
                        if (Vic_config.vic_log_enable) Log.d("vic_openId", " Live Timer 小於1 ");
                    } else if (ad_on_off_flag) {
                        Log.d("vic_live", " 第一次執行直播蓋台 :  "+google_live_timer+" 分鐘");
                        // Minutes to ms, e.g. 5 gives 5 * 1000 * 60 = 300000.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                    } else {
                        Log.d("vic_vod", "使用者付費  不管伺服器設定 LIVE ");
                    }
                    Log.d("vic_live", "ActivityPlayer 直播不監控VOD播完");
                }else{
                    SharedPreferences detail_times = getSharedPreferences(video_id + "tp" + mControlView.now_section, 0);
                    time_flag = detail_times.getInt(video_id, 0);
                    time_max_flag = detail_times.getInt(video_id + "max", 0);
                    try {
                        // Wraps a stored point past the stored max back into range, e.g. 1250000 %
                        // 1200000 = 50000. When no max is stored (0), the modulo throws and
                        // time_flag keeps the raw stored value.
                        time_flag = time_flag % time_max_flag;
                    }catch (ArithmeticException e){

                    }

                    if (Vic_config.vic_log_enable) {
                        Log.d("maxtime", " 目前時間 :" + time_flag + "  最大時間: " + time_max_flag +"  還在播?"+mControlView.isfinish);
                        Log.d("maxtime", " 現在時間: => "+ mControlView.mgetTimer_for_VOD() + "  mNOWsection: " + mControlView.now_section);
                        Log.d("maxtime", " 偵測 關閉讀取窗   now_section time =>" + (mControlView.now_section-1) *section_sec);
                    }
                    // Progress is saved only when the position is no earlier than 10 s before this
                    // section's start, the section has not finished, the position has advanced
                    // past the last saved point, and it is beyond 5 s. E.g. section_sec 600000 and
                    // now_section 2 give a threshold of 590000.
                    if (mControlView.mgetTimer_for_VOD() > (mControlView.now_section-1) *section_sec - 10000 && !mControlView.isfinish && mControlView.mgetTimer_for_VOD() > pause_vod_time && mControlView.mgetTimer_for_VOD() >5000) {
                        // A position exactly at the section start is not saved.
                        if (mControlView.mgetTimer_for_VOD() != (mControlView.now_section-1) *section_sec) {
                            // pause_vod_time is set only here and only to a larger value, so
                            // seeking backwards does not overwrite the saved point until playback
                            // passes it again.
                            pause_vod_time = mControlView.mgetTimer_for_VOD();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The first advancing position after a load hides the spinner,
                                    // cancels the playing-timeout check and hides the title bar
                                    // and channel list.
                                    if (pbLoading.isShown()) {
                                        Log.d("vic_section", "123 misFinish 關閉讀取窗  關閉它");
                                        pbLoading.setVisibility(View.GONE);
                                        Log.d("vic_play", "misFinish 更新時間點時   讀取條 顯示  關閉它");
                                        myHandler.removeCallbacks(check_playing_timeout);
                                        call_vod_ui();
                                        top_ch_title.setVisibility(View.INVISIBLE);
                                        epg_title.setVisibility(View.GONE);
                                        share_title.setVisibility(View.INVISIBLE);
                                        chlist_title.setVisibility(View.INVISIBLE);
                                        watch_title.setVisibility((View.INVISIBLE));
                                        flChList.setVisibility(View.GONE);
                                        mfinishButton.setVisibility(View.GONE);
                                        mOrientationButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        SharedPreferences.Editor mtime_Preferences_Editor = detail_times.edit();
                        mtime_Preferences_Editor.putInt(video_id, pause_vod_time);
                        // The stored max is the end of the current section, e.g. maxTime 600000
                        // and now_section 3 give 1800000.
                        mtime_Preferences_Editor.putInt(video_id + "max", mControlView.maxTime() * (mControlView.now_section-1) + mControlView.maxTime());
                        mtime_Preferences_Editor.putBoolean(video_id + "seen", true);
                        Log.d("maxtime", "ActivityPlayer  面板還在播? 未播畢 channelId = " + video_id + "  時間點為:" + pause_vod_time);
                        mtime_Preferences_Editor.commit();

                        SharedPreferences max_sec = getSharedPreferences(video_id+"time", 0);
                        SharedPreferences.Editor mtime_Preferences_Editor_sec = max_sec.edit();
                        mtime_Preferences_Editor_sec.putInt(video_id+"max_time", mControlView.total_play_Time());    //紀錄現在播放影片 總共播放多久
                        mtime_Preferences_Editor_sec.commit();
                        }
                    }
                    if (ad_on_off_flag) {
                        // The first tick only captures the duration in seconds. Section-ad checks
                        // start on the next tick.
                        if (max_time < 1) {
                            max_time = mControlView.maxTime();
                            max_time = max_time / 1000;
                        } else {
                            try {
                                int now_time = (mControlView.getmMediaPlayer().getCurrentPosition()) / 1000;
                                // A zero interval disables VOD section ads and also avoids a
                                // modulo by zero below.
                                if(vpon_playingVod != 0) {
                                    // Minutes to seconds, e.g. 10 gives 600, so the prompt targets
                                    // 600 s, 1200 s and so on.
                                    int ad_time = vpon_playingVod * 60;

                                    Log.d("vic_ima", "目前秒數 :" + now_time + "  區段VOD秒數 " + ad_time + "  影片長度為 " + max_time + "秒 " + (vpon_playingVod * 60) + " 秒Vpon   ");
                                    // Any second that is not a multiple re-arms the prompt.
                                    // Together with vod_section_flag, this fires it at most once
                                    // per multiple even though the check runs every second.
                                    if (now_time % ad_time != 0) {
                                        vod_section_flag = false;   //非Vpon點 還原開啟
                                        if (mVideoView.isPlaying()) isPause = false;
                                    }

                                    // Requires at least one full interval, e.g. with ad_time 600,
                                    // position 0 never triggers.
                                    if (now_time >= ad_time && now_time%ad_time == 0 && !ad_section_flag && !isPause && !vod_section_flag) {
                                        vod_section_flag = true;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // alert_google_vod blocks a second dialog from
                                                // stacking. Only the confirm button clears it, and
                                                // "離開" finishes the activity instead.
                                                if (!alert_google_vod) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                                                    builder.setMessage("讓眼睛休息一下！已付費用戶不會出現廣告。");
                                                    builder.setCancelable(true);
                                                    builder.setNegativeButton(R.string.dialog_yes,
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    ad_type = 4;
                                                                    call_GoogleAD();
                                                                    mControlView.mPause();
                                                                    alert_google_vod = false;
                                                                    alert_google.dismiss();
                                                                }

                                                            });
                                                    builder.setPositiveButton("離開",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    alert_google.dismiss();
                                                                    if (mVideoView.isPlaying()) {
                                                                        mControlView.mPause();
                                                                    }
                                                                    stoptimertask();
                                                                    finish();
                                                                }
                                                            });

                                                    alert_google = builder.create();
                                                    alert_google.setCanceledOnTouchOutside(false);
                                                    alert_google.show();
                                                    Utils.alertSetForAndroid9(ActivityMyPlayer.this, alert_google); //pie debug
                                                    alert_google_vod = true;
                                                    Log.d("vic_vod", " 提示視窗 VOD Google 區段廣告");
                                                } else {
                                                    Log.d("vic_vod", "已開啟 提示視窗 VOD Google 區段廣告");
                                                }
                                            }
                                        });

                                        Log.d("vic_vod", " 開啟區段 Google  目前秒數 : " + now_time + "設置為 " + vod_section_flag);

                                    } else {
                                        Log.d("vic_vod", "Vod 區段廣告未達開啟條件  ad_section_flag = " + ad_section_flag + "  vod_section_flag = " + vod_section_flag + "  isPause = " + isPause + "  alert_google_vod = "+alert_google_vod);
                                    }
                                }else{
                                    Log.d("vic_vod", "伺服器設定 區段分鐘數 = 0 ");
                                }
                            } catch (Exception e) {
                                Log.d("vic_vod", " vod 取得時間出現例外 ");
                            }
                        }
                    } else {
                        Log.d("vic_vod", "使用者付費  不管伺服器設定 VOD");
                    }
                    // Only the VOD branch reposts; the live branch schedules open_google_live_AD
                    // and does not queue another tick.
                    myHandler.postDelayed(misFinish, 1000);
                }
            }
        }
    };
    int max_time = 0;
    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    public boolean alert_google_vod = false;
    Runnable timer_openAdDialog=new Runnable() {
        public void run() {
            // Drops any queued copy so this runs once per post.
            myHandler.removeCallbacks(timer_openAdDialog);

            // With ads switched off, the timer still fires but opens no dialog.
            if (ad_on_off_flag) {
                Log.d("vicadTYPE2", "還在播  跳廣告");
                openAdDialog();
            }
        }
    };

}
