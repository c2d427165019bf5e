package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.loopj.android.image.SmartImageView;
import java.util.Timer;
import prirono.osa2.android.PrironoSystem;
import prirono.osa2.listeners.ProblemListener;

/**
 * Player screen for live and on-demand streams. ad_type decides what onResume and onDestroy do: 0
 * is normal playback, 2 and 4 are a paused state, and 3 is set on the way out to the exit ad.
 */
@SuppressWarnings("deprecation")
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener{
    private Stream currentStream;
    public String video_id;
    public String authHash;
    public String videoLink;

    public LinearLayout pbLoading;

    protected OctoVideoView mVideoView;
    protected MediaControllerView mControlView;

    protected Handler myHandler;

    private PrironoSystem os;

    Timer buff_timer;

    
    public Bitmap channelIcon , ad_type2_icon;


    TextView epg_title;
    public TextView top_ch_title;
    LinearLayout jump_layout;
    SmartImageView ch_l,ch_r;

    public boolean google_banner_ad_flag = true;
    int total_playing_time = 0;
    String anayltics_name = "";
    PackageManager pm = null;

    boolean isPause = false;
    public boolean ad_section_flag = false;
    private boolean isActPlayResume = false;
    public boolean isPress_Vod_call_watch = false;
    boolean screen = true;

    /**
     * Fires playing_timeout ms after a stream starts. It hides the jump overlay first so the
     * timeout handling does not show up underneath it.
     */
    Runnable check_playing_timeout = new Runnable() {

        @Override
        public void run() {
            if(jump_layout.isShown()){
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };

    public int ad_type = 0;

    private void shutdown() {
        if(Vic_config.vic_log_enable) Log.d("dev", "ActivityPlayer shutdown()");
        if (Build.VERSION.SDK_INT >= 16) {
            hide_kb();
            Log.d("dev_kb"," 1 設置關");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlayer.this);
        builder.setMessage("回到頻道列表");
        builder.setCancelable(false);

        //確定鍵 , 停止撥放
        builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(mVideoView != null){
                    // Reset failures are swallowed so that the stream close and the callback
                    // removals below still run.
                    try {
                        mVideoView.reset();
                    } catch (Exception e) {
                        if(Vic_config.vic_log_enable) Log.d("dev", "ActivityPlayer mVideoView.reset() 出現例外");
                    }
                }
                if(currentStream != null) currentStream.close();
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(timer_openAdDialog);

                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                // Set ad_type to 3 before call_GoogleAD. With 3, a later onResume skips restarting
                // the stream and onDestroy skips the ad_type 0 cleanup.
                ad_type = 3;
                call_GoogleAD();

            }
        });

        //取消鍵 , 繼續撥放
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        try {
            // Only show the dialog while the activity is not finishing. Any failure while showing
            // it is logged and ignored.
            if (!ActivityPlayer.this.isFinishing()) {
                if (!alert.isShowing()) {
                    alert.show();
                }
            }
        } catch (Exception e) {
            Log.d("dev", "建立AlertDialog出錯-廣告");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop_buff_timertask();
        // Full cleanup of callbacks and bitmaps happens only when ad_type is 0. When ad_type is 2
        // or 4, only misFinish is cancelled. The video, stream and controller are released
        // whatever ad_type is.
        if (ad_type == 0) {
            myHandler.removeCallbacks(check_playing_timeout);
            myHandler.removeCallbacks(set_1_4_ad);
            myHandler.removeCallbacks(misFinish);
            myHandler.removeCallbacks(mProblemListener);

            if(channelIcon!=null && !channelIcon.isRecycled()) channelIcon.recycle();

            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(open_type2_default_AD);
            myHandler.removeCallbacks(open_google_live_AD);

            if(ad_type2_icon!=null && !ad_type2_icon.isRecycled()) ad_type2_icon.recycle();
        } else if (ad_type == 2 || ad_type == 4) {
            myHandler.removeCallbacks(misFinish);
            Log.d("vpon_pause","暫停時 onDestory()");
        }
        if(mVideoView != null) mVideoView.reset();
        if(currentStream != null) currentStream.close();
        if(mControlView!=null)mControlView.stop();
    }




    //--------------------VOD提示回復觀看時間
    public AlertDialog alert_vod;
    public boolean watch_for_vod_time = false;
    public void call_watch_time_for_vod() {
        if (jump_layout!=null && jump_layout.isShown()) {
            jump_layout.setVisibility(View.GONE);
            ch_l.setVisibility(View.INVISIBLE);
            ch_r.setVisibility(View.INVISIBLE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlayer.this);

        builder.setCancelable(false);
        builder.setPositiveButton("繼續播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                isPress_Vod_call_watch = false;
                watch_for_vod_time = true;
                ad_section_flag = true;
                play_normal();
                Log.d("dev","ActivityPlayer  視窗按下　續看!!!!!!! 及啟動廣告");
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= 16) {
                    hide_kb();
                    Log.d("dev_kb"," 設置關");				}
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                Log.d("dev","ActivityPlayer  開啟VOD視窗後  Back button pressed?　監測到已取消視窗，關閉播放");
                ad_type = 3;
                call_GoogleAD();
                Log.d("devname","ActivityPlayer   VOD ActivityPlayer.this.finish() ");

            }
        });

        builder.setNegativeButton("重新播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //設置sharedpreferences  0
                SharedPreferences sp=getSharedPreferences(video_id+"tp"+MediaControllerView.now_section,
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(video_id, 0);
                // Stores the end of the current section, which is now_section * maxTime(). For
                // example, section 3 with maxTime 1000 gives 2*1000 + 1000 = 3000.
                editor.putInt(video_id+"max",(MediaControllerView.now_section-1)*mControlView.maxTime()+mControlView.maxTime());
                editor.commit();

                isPress_Vod_call_watch = false;
                watch_for_vod_time = false;
                play_normal();
                Log.d("dev","ActivityPlayer  重新開始看影片! 時間點歸零 及啟動廣告 ");

            }
        });

        alert_vod = builder.create();
        try {
            mControlView.setVisibility(View.INVISIBLE);
            // isPress_Vod_call_watch is set before show() and cleared by both buttons. It stops a
            // second prompt from opening while one is pending.
            if ( (!alert_vod.isShowing()) && (!isPress_Vod_call_watch) ) {
                isPress_Vod_call_watch = true;
                if (!ActivityPlayer.this.isFinishing() && !alert_vod.isShowing()) {
                    alert_vod.show();
                }
            }
        } catch (final Exception e) {
            // If the dialog cannot be built or shown, playing time is reported only when the
            // channel name is set, is not "null", and the time is over 30. Then the buffer timer
            // is stopped and the screen closes.
            if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                send_google_anaylitics(total_playing_time);
                Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
            }

            if (buff_timer!=null) {
                buff_timer.cancel();
            }

            ActivityPlayer.this.finish();
            Log.d("dev", "ActivityPlayer 建立AlertDialog出錯-回到時間點");
        }


    }

    public int time_flag ,time_max_flag;
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("dev_vod", "onResume 目前type : " + ad_type);
        if (ad_type==0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbLoading = (LinearLayout) findViewById(R.id.player_landscape_loading);
                    // Runs after the layout has been bound. The EPG title shows only for live
                    // streams, and the spinner shows only while nothing is playing.
                    if (mVideoView.live) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else{
                        epg_title.setVisibility(View.GONE);
                    }
                    top_ch_title.setVisibility(View.VISIBLE);
                    if (!mVideoView.isPlaying()) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }

                }
            });
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // This local screen shadows the field; the field keeps its old value here.
            boolean screen = pm.isScreenOn();
            Log.d("dev","onResume 目前螢幕 開關 : " + screen);

            final SharedPreferences sp=getSharedPreferences(video_id+"tp"+MediaControllerView.now_section,
                    Activity.MODE_PRIVATE);
            time_flag = sp.getInt(video_id, 0);
            time_max_flag = sp.getInt(video_id+"max",0);
            Log.d("dev_section","onResume 回  time_flag => "+time_flag + "  time_max_flag=> "+time_max_flag);

            // Offers to resume only if a saved position exists and is more than 3000 short of the
            // stored maximum. For example, a position of 125000 with a maximum of 600000 gives
            // 125000 < 597000, so the prompt appears. A stored maximum of 0 with a positive
            // position makes the modulo divide by zero.
            if(time_flag > 0 && time_flag % time_max_flag < (time_max_flag-3000)){//只要看的影片時間不要最後
                myHandler.removeCallbacks(set_1_4_ad_next);
                myHandler.removeCallbacks(set_1_4_ad);
                // Callbacks are removed before they are posted again so that each runnable is
                // queued only once.
                myHandler.postDelayed(set_1_4_ad_next, 100);
                myHandler.postDelayed(mProblemListener, 500);
                call_watch_time_for_vod();
            }else{
                Log.d("dev_resume","2 ");

                // isActPlayResume is consumed here. It restarts the stream only once, and only if
                // the screen is on.
                if (isActPlayResume) {
                    isActPlayResume = false;
                    Log.d("dev_resume","3 ");

                    pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    screen = pm.isScreenOn();
                    Log.d("dev","onPause 目前螢幕 開關 : " + screen);
                    if (screen) {//螢幕有開時
                        // The same stream URL form and credentials are used in play_normal.
                        currentStream = new Stream(videoLink + "?chunked=false", "RalvoNix", "RalvoNix",authHash);
                        mVideoView.playStream(os, currentStream, ProblemListener);
                        mVideoView.post(mProblemListener);
                        myHandler.postDelayed(auto_cancel_loading,100);
                        myHandler.postDelayed(check_playing_timeout, playing_timeout);

                        //keep 1/4 ad using
                        myHandler.removeCallbacks(set_1_4_ad_next);
                        myHandler.removeCallbacks(set_1_4_ad);
                        myHandler.postDelayed(set_1_4_ad_next, 100);
                        myHandler.postDelayed(mProblemListener, 500);
                        Log.d("dev_live","ActivityPlayer onResume mVideoView.playStream 直播 及啟動LIVE區段");

                        if (google_live_timer>0) {
                            // google_live_timer is in minutes. For example, 5 becomes 5*1000*60 =
                            // 300000 ms.
                            myHandler.postDelayed(open_google_live_AD,google_live_timer*1000*60);
                        }
                    }
                    Log.d("dev","ActivityPlayer onResume mVideoView.playStream 直播 及啟動廣告");
                }
            }
            Log.d("dev","ActivityPlayer onResume()");
        }else if (ad_type == 2 || ad_type == 4) {//暫停後
            Log.d("vpon_pause", "暫停後 onResume()");
        }

        // The banner refresh runs on every resume, whatever ad_type is.
        if (google_banner_ad_flag) {
            myHandler.removeCallbacks(set_1_4_ad_next);
            myHandler.post(set_1_4_ad_next);
        }

        hide_kb();
    }

    int playing_timeout = 30000;

    public int ch_max_section = 1;
    int now_section =0;

    public void play_normal() {
        // Marks normal playback so that onResume and onDestroy take the ad_type 0 paths.
        ad_type = 0;
        isPause = false;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        screen = pm.isScreenOn();
        Log.d("dev","onPause 目前螢幕 開關 : " + screen);
        if (screen) {//螢幕有開時
            mControlView.setVisibility(View.INVISIBLE);

            myHandler.removeCallbacks(mProblemListener);
            mVideoView.setVisibility(View.VISIBLE);

            // These are static controller fields, so they must be set before setController for it
            // to see the section counts.
            MediaControllerView.max_section = ch_max_section;
            MediaControllerView.now_section = now_section;
            Log.d("dev_section","2. mControlView 現在段數:  = "+MediaControllerView.now_section+"  最大段數: " + MediaControllerView.max_section );

            mVideoView.setController(mControlView);
            mControlView.setMallUI(false);


            Log.d("dev", "ActivityPlayer    mVideoView.reset() ");

            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            screen = pm.isScreenOn();
            Log.d("dev","onPause 目前螢幕 開關 : " + screen);
            if (screen) {
                Log.d("dev_incre_octo", "ActivityPlayer mVideoView.playStream 丟入連結");
                currentStream = new Stream(videoLink + "?chunked=false", "RalvoNix", "RalvoNix",authHash);
                mVideoView.playStream(os, currentStream, ProblemListener);
                mVideoView.post(mProblemListener);


                Log.d("dev_incre_octo", "mVideoView.playStream " + videoLink);
                Log.d("dev_incre_octo", " authHash: "+ authHash);

                myHandler.removeCallbacks(auto_cancel_loading);
                myHandler.postDelayed(auto_cancel_loading,500);

                myHandler.postDelayed(check_playing_timeout, playing_timeout);
            }

            // When isActPlayResume is true, playback came from a resume rather than a tap.
            if (!isActPlayResume) {//點擊時
                Log.d("dev", "ActivityPlayer  啟動右則廣告輪播:");
            }
            myHandler.postDelayed(misFinish, 500);
        }
    }

    int google_live_timer = 0;


}
