package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;
import java.util.Date;
import java.util.Timer;

public class ActivityMyPlayer extends Activity
        implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    protected MyMediaControllerView mControlView;
    protected MyInfiniteVideoView mVideoView;
    protected Handler myHandler;
    private int mTimePoint; // 時間記錄點 如果離開則記錄時間點
    public String videoLink;
    public String video_id;
    public String channelId;
    public Runnable mProblemListener = null;
    boolean isLive = false;
    public boolean watch_for_vod_time = false; // 重新播放看影片(時間點0) or 繼續看影片(記錄時間點)
    private int videoWidth;
    private int videoHeight;
    public FrameLayout flChList;
    public TextView top_ch_title;
    public int time_flag, time_max_flag;
    public LinearLayout pbLoading;
    public static boolean isPress_Vod_call_watch;
    public Bitmap ad_type2_icon, channelIcon;
    public int ch_max_section = 1;
    public boolean google_banner_ad_flag = true;
    public int ad_type = 0;

    LinearLayout jump_layout;
    SmartImageView ch_l, ch_r;
    int google_live_timer = 0;
    int total_playing_time = 0;
    String anayltics_name = "";
    int now_section = 0;
    boolean isPause = false;
    public boolean ad_section_flag = false;

    public AlertDialog alert_vod;
    Timer buff_timer;

    public ContentManager contentManager;
    private boolean isActPlayResume = false;
    boolean screen = true;
    NetworkReceiver receiver;
    /**
     * This is in milliseconds (30 s), and it is the delay before check_playing_timeout runs after
     * a play starts.
     */
    int playing_timeout = 30 * 1000;

    Runnable check_playing_timeout = new Runnable() {
        @Override
        public void run() {
            // When playback has not confirmed within playing_timeout, the jump layout is hidden
            // before the timeout handling opens.
            if (jump_layout.isShown()) {
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        Log.d("vic_play", " 傳來的 onVideoSizeChanged :  videoWidth " + videoWidth + "  videoHeight " + videoHeight);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the channel list. Only a second back saves the position and asks to
        // leave.
        if (flChList.isShown()) {
            flChList.setVisibility(View.GONE);
        } else {
            if (!mVideoView.live) { // vod 回到 這一格
                mTimePoint = mControlView.mgetTimer_for_VOD();

                // Only a positive position is saved. On zero or less, the earlier record for this
                // section stays as it was.
                if (mTimePoint > 0) {
                    // Resume data is kept per video and per section, in a preferences file named
                    // video_id + "tp" + section. onResume and the restart button read and write
                    // the same name, so all three must build it the same way.
                    SharedPreferences pref = getSharedPreferences(video_id + "tp" + mControlView.now_section,
                            Context.MODE_PRIVATE);
                    Editor editor = pref.edit();
                    editor.putInt(video_id, mTimePoint);
                    // The stored max reduces to now_section * maxTime(); for example, section 3
                    // with a maxTime() of 600 stores 1800.
                    editor.putInt(video_id + "max", (mControlView.now_section - 1) * mControlView.maxTime()
                            + mControlView.maxTime());
                    editor.putBoolean(video_id + "seen", true); //記錄看過
                    Log.d("vic", "ActivityPlayer onBackPressed channelId = " + video_id + "  時間點為:" + mTimePoint);
                    editor.commit();

                    SharedPreferences pref4 = getSharedPreferences(video_id + "time", Context.MODE_PRIVATE);
                    Editor editor4 = pref4.edit();
                    editor4.putInt(video_id + "max_time", mControlView.total_play_Time()); //這集最大時間點
                    editor4.commit();
                } else {
                    Log.d("vic", "ActivityPlayer onBackPressed 時間點取到例外 ");
                }
            } else {
                Log.d("vic", "ActivityPlayer onBackPressed() 直播頻道");
            }
            // The exit prompt is shown for both live and VOD, after any position has been saved.
            shutdown();
        }
    }

    private void shutdown() {
        if (Vic_config.vic_log_enable)
            Log.d("vic", "ActivityPlayer shutdown()");

        if (Build.VERSION.SDK_INT >= 16) {
            hide_kb();
            Log.d("vic_kb", " 1 設置關");
        }

        // A dialog must not be built on a finishing activity. The show call is also guarded,
        // because the window may already be gone.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
            builder.setMessage("回到頻道列表");
            // The dialog cannot be dismissed by back, so only its two buttons close it. 取消 just
            // keeps playing.
            builder.setCancelable(false);
            builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mVideoView != null) {
                        try {
                            mVideoView.reset();
                        } catch (Exception e) {
                            if (Vic_config.vic_log_enable)
                                Log.d("vic", "ActivityPlayer mVideoView.reset() 出現例外");
                        }
                    }
                    myHandler.removeCallbacks(mProblemListener);
                    myHandler.removeCallbacks(set_1_4_ad);
                    if (!mVideoView.live) {
                        myHandler.removeCallbacks(misFinish);
                    }
                    myHandler.removeCallbacks(timer_openAdDialog);
                    myHandler.removeCallbacks(open_type2_default_AD);
                    myHandler.removeCallbacks(open_google_live_AD);
                    // ad_type 3 matches neither branch in onDestroy, so the callbacks it would
                    // remove must be removed here first.
                    ad_type = 3;
                    call_GoogleAD();

                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            try {
                if (!isFinishing() && !alert.isShowing()) {
                    alert.show();
                    Utils.alertSetForAndroid9(this, alert);
                }
            } catch (Exception e) {
                Log.d("vic", "建立AlertDialog出錯-廣告");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs for every ad_type. The callback removals below depend on the type.
        stop_buff_timertask();

        // Timers and bitmaps are released only in the type 0 state. Types 2 and 4 drop only the
        // VOD finish check.
        if (ad_type == 0) {
            myHandler.removeCallbacks(check_playing_timeout);
            myHandler.removeCallbacks(set_1_4_ad);
            if (!mVideoView.live) {
                myHandler.removeCallbacks(misFinish);
            }
            if (channelIcon != null && !channelIcon.isRecycled()) {
                channelIcon.recycle();
            }
            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(open_type2_default_AD);
            myHandler.removeCallbacks(open_google_live_AD);
            if (ad_type2_icon != null && !ad_type2_icon.isRecycled()) {
                ad_type2_icon.recycle();
            }
        }else if (ad_type == 2 || ad_type == 4) {
            if (!mVideoView.live) {
                myHandler.removeCallbacks(misFinish);
            }
            Log.d("vpon_pause", "暫停時 onDestory()");
        }

        if (mControlView != null) {
            mControlView.stop();
        }

        myHandler.removeCallbacks(auto_cancel_loading);
        Log.d("vic_remove", "4");
        myHandler.removeCallbacks(check_bonus_over); // 移除紅利到期
        // myHandler is null from here on. Nothing may post to it or remove from it after
        // onDestroy.
        myHandler = null;
        if (receiver != null) {
            Log.d("vic_play", "  receiver.unregister ");
            receiver.unregister(ActivityMyPlayer.this);
            receiver = null;
        }
    }

    public void call_watch_time_for_vod() {
        if (jump_layout != null && jump_layout.isShown()) {
            jump_layout.setVisibility(View.GONE);
            ch_l.setVisibility(View.INVISIBLE);
            ch_r.setVisibility(View.INVISIBLE);
        }
        // The player is released before the choice is offered. Both buttons start it again through
        // play_normal.
        mVideoView.releaseMediaPlayer();
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
        builder.setCancelable(false);

        builder.setPositiveButton("繼續播放", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continue keeps watch_for_vod_time true, so play_normal starts at the saved
                // time_flag.
                isPress_Vod_call_watch = false;
                watch_for_vod_time = true;
                ad_section_flag = false; // 恢復播放廣告的開關
                play_normal(); //正常啟動
                Log.d("vic", "ActivityPlayer  視窗按下　繼看!!!!!!! 及啟動廣告");
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This runs only if the dialog is cancelled rather than answered. It stops every
                // pending ad and check runnable before leaving.
                if (Build.VERSION.SDK_INT >= 16) {
                    hide_kb();
                    Log.d("vic_kb", " 設置關");
                }

                myHandler.removeCallbacks(mProblemListener); // 移除控制判斷 (使用者關閉)
                myHandler.removeCallbacks(set_1_4_ad); // 移除抓廣告
                if (!mVideoView.live) {
                    myHandler.removeCallbacks(misFinish); // 移除廣告執行
                }
                myHandler.removeCallbacks(timer_openAdDialog); // 移除跳出廣告回歸使用者計時器
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);

                Log.d("vic", "ActivityPlayer  開啟VOD視窗後  Back button pressed?　監測到已取消視窗，關閉播放");
                ad_type = 3;
                call_GoogleAD();
                Log.d("vicname", "ActivityPlayer   VOD ActivityPlayer.this.finish() ");
            }
        });

        builder.setNegativeButton("重新播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mVideoView.releaseMediaPlayer();
                SharedPreferences pref = getSharedPreferences(video_id + "tp" + mControlView.now_section,
                        Context.MODE_PRIVATE);
                Editor editor = pref.edit();
                // Restarting writes position 0, so the next onResume does not offer this dialog
                // again for this section.
                editor.putInt(video_id, 0);
                editor.putInt(video_id + "max", (mControlView.now_section - 1) * mControlView.maxTime()
                        + mControlView.maxTime());
                editor.commit();

                isPress_Vod_call_watch = false;
                watch_for_vod_time = false;
                play_normal(); //正常啟動
                Log.d("vic", "ActivityPlayer  重新開始看影片! 時間點歸零 及啟動廣告 ");
            }
        });

        alert_vod = builder.create();
        try {
            mControlView.setVisibility(View.INVISIBLE);
            // isPress_Vod_call_watch is static, so it blocks a second resume dialog across every
            // instance until one of the two buttons clears it.
            if (!alert_vod.isShowing() && !isPress_Vod_call_watch) {
                isPress_Vod_call_watch = true;
                if (!isFinishing() && !alert_vod.isShowing()) {
                    alert_vod.show();
                    Utils.alertSetForAndroid9(this, alert_vod);
                }
            }
        } catch (Exception e) {
            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                // Watch time is reported only when above 30 and only when an analytics name is
                // set.
                if (total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }
            }
            if (buff_timer != null) {
                buff_timer.cancel();
            }
            finish();
            Log.d("vic", "ActivityPlayer 建立AlertDialog出錯-回到時間點");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("vic_vod", "onResume 目前type : " + ad_type);
        if (ad_type == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbLoading = (LinearLayout) findViewById(R.id.player_landscape_loading);
                    top_ch_title.setVisibility(View.VISIBLE);
                    if (!mVideoView.isPlaying() && !pbLoading.isShown()) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                }
            });

            Log.d("vic", "onResume 目前螢幕 開關 : "
                    + ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn());
            SharedPreferences pref = getSharedPreferences(video_id + "tp" + mControlView.now_section,
                    Context.MODE_PRIVATE);
            time_flag = pref.getInt(video_id, 0);
            time_max_flag = pref.getInt(video_id + "max", 0);
            Log.d("vic_section", "onResume 回  time_flag => " + time_flag + "  time_max_flag=> " + time_max_flag);

            // A saved position above zero takes precedence. The resume dialog is shown instead of
            // restarting the stream directly.
            if (time_flag > 0) {
                //有其他段數紀錄顯示提醒
                myHandler.removeCallbacks(set_1_4_ad_next);
                myHandler.removeCallbacks(set_1_4_ad); // 移除抓廣告
                // The ad fetch is removed and reposted so that at most one copy is queued.
                myHandler.postDelayed(set_1_4_ad_next, 100); // 恢復抓廣告
                myHandler.postDelayed(mProblemListener, 500);
                call_watch_time_for_vod();
            } else {
                // The stream restarts from 0 only when isActPlayResume is set and the screen is
                // on. Otherwise nothing is replayed here.
                if (isActPlayResume) { // app使用時 是否短暫離開
                    isActPlayResume = false;
                    Log.d("vic_resume", "3 ");
                    boolean screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
                    Log.d("vic", "onPause 目前螢幕 開關 : " + screenOn);
                    if (screenOn) {
                        mVideoView.playStream(videoLink, isLive, 0);
                        Log.d("vic_play", " onResume playStream : " + screenOn);
                        mVideoView.post(mProblemListener);
                        myHandler.postDelayed(auto_cancel_loading, 100);
                        Log.d("vic_post", "2");
                        myHandler.postDelayed(check_playing_timeout, playing_timeout);
                        myHandler.removeCallbacks(set_1_4_ad_next);
                        myHandler.removeCallbacks(set_1_4_ad); // 移除抓廣告
                        myHandler.postDelayed(set_1_4_ad_next, 100); // 恢復抓廣告
                        myHandler.postDelayed(mProblemListener, 500);
                        if (google_live_timer > 0) {
                            // google_live_timer is in minutes; for example, 5 becomes a 300000 ms
                            // delay.
                            myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60); //間隔多久出現
                        }
                    }
                    Log.d("vic", "ActivityPlayer onResume mVideoView  直播 及啟動廣告");
                }
            }

            Log.d("vic", "ActivityPlayer onResume()");
        } else if (ad_type == 2 || ad_type == 4) {
            Log.d("vpon_pause", "暫停後 onResume()");
        }

        // This runs for every ad_type, so the banner fetch restarts after any resume.
        if (google_banner_ad_flag) {
            myHandler.removeCallbacks(set_1_4_ad_next); // 移除抓廣告
            myHandler.post(set_1_4_ad_next); // 恢復抓廣告
        }

        // Type 7 is reset only after the type checks above. This resume skips the type 0 work, and
        // the next one does not.
        if (ad_type == 7) {
            ad_type = 0;
        }

        SharedPreferences pref2 = getSharedPreferences(channelId + "_info", Context.MODE_PRIVATE);
        // A missing expiry defaults to a moment before now_time is taken, so after(now_time) is
        // false and a missing key counts as expired.
        Date paid_bonus_time_over = new Date(pref2.getLong("paid_bonus_time_over", new Date().getTime())); // 該頻道 紅利購買有效日期
        Date now_time = new Date(); // 這一秒時間

        contentManager = ApplicationLauncher.getContentManager();

        // The bonus and PIN checks run only when neither server watch time nor an unexpired
        // expireTime already grants access.
        if (!(contentManager.enable_server_watch && contentManager.server_watch_time > 0) && !(contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {

            String paidBonus_pin = pref2.getString(channelId + "_pincode", "null");
            String paidBonus_save_pin = pref2.getString(channelId + "_save_pincode", "00000");
            int pin_type = pref2.getInt(channelId + "_pincode_type", 0);

            if (pin_type == 1 || pin_type == 5) {
                // The two PIN defaults differ, so a channel with no saved PIN fails this
                // comparison and the activity closes.
                if (paidBonus_pin.equals(paidBonus_save_pin)) {
                    Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                } else {
                    Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                    // Before finishing, re_ui is set in "nor_info" for the screen being returned
                    // to.
                    SharedPreferences pref4 = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                    Editor editor4 = pref4.edit();
                    editor4.putBoolean("re_ui", true);
                    editor4.commit();
                    finish(); // 密碼如果不對 也要退出
                }
            } else {
                if (contentManager.role != 0 && pref2.getInt(channelId + "_paidBonus", 0) != 0 && paid_bonus_time_over.after(now_time)) {
                    Log.d("paidbonus", " VOD 購買期間 ");
                } else {
                    // A bonus channel outside its paid period always finishes. Only members also
                    // get the re_ui flag.
                    if (pref2.getInt(channelId + "_paidBonus", 0) != 0) {
                        if (contentManager.role == 0) { //過期 或 非會員
                            Log.d("paidbonus", "VOD 非購買期間 非會員  此頻道有紅利點數!");
                        } else {
                            Log.d("paidbonus", "VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                            SharedPreferences pref4 = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                            Editor editor4 = pref4.edit();
                            editor4.putBoolean("re_ui", true);
                            editor4.commit();
                            Log.d("re_ui", " VOD UI 檢查到 有 PLAYER 紅利過期");
                        }
                        finish(); // 購買期間結束 退出
                    } else {
                        Log.d("paidbonus", " 此頻道不用紅利點數");
                    }
                }
            }
        } else {
            Log.d("paidbonus", "onResume  使用者已付費");
        }

        hide_kb();

    }

    public void play_normal() {
        Log.d("vic_play", "AMP  play_normal()  ");

        // Old timers are cleared before a new token timer is set for this link, so only one is
        // active.
        clearTimer();

        setVideoTokenTimer(videoLink);
        ad_type = 0;
        isPause = false;
        screen = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
        Log.d("vic", "onPause 目前螢幕 開關 : " + screen);
        // The screen is checked before and again after the controller setup. Playback starts only
        // if it is still on.
        if (screen) {
            mControlView.setVisibility(View.INVISIBLE);
            myHandler.removeCallbacks(mProblemListener);
            mControlView.max_section = ch_max_section;
            mControlView.now_section = now_section;
            Log.d("vic_section", "2. mControlView 現在段數: " + " = " + mControlView.now_section + "  最大段數: " + mControlView.max_section);
            mVideoView.setController(mControlView);
            mControlView.setMallUI(false);
            Log.d("vic", "ActivityPlayer    mVideoView.reset() ");
            screen = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
            Log.d("vic", "1 onPause 目前螢幕 開關 : " + screen);
            if (screen) {
                // Live streams and a chosen restart always start at 0. Only a chosen continue uses
                // the saved position.
                if (isLive || !watch_for_vod_time) { // 直播 或是 選擇重頭
                    time_flag = 0;
                } // 播影片  播其他段提示，選擇繼看
                mVideoView.playStream(videoLink, isLive, time_flag); // live: 直播 or 隨選視訊 time
                mVideoView.post(mProblemListener);
                mVideoView.setVisibility(View.VISIBLE);
                Log.d("vic_play", "mVideoView.playStream " + videoLink);
                // The loading cancel is removed before reposting so repeated play_normal calls do
                // not stack it.
                myHandler.removeCallbacks(auto_cancel_loading);
                Log.d("vic_remove", "5");
                myHandler.postDelayed(auto_cancel_loading, 500);
                Log.d("vic_post", "3");
                myHandler.postDelayed(check_playing_timeout, playing_timeout);
            }
            if (!isActPlayResume) {
                Log.d("vic", "ActivityPlayer  啟動右則廣告輪播:");
            }
            // The finish check is scheduled even when the second screen check failed, as long as
            // the first one passed.
            myHandler.postDelayed(misFinish, 1000);
        }
    }
}
