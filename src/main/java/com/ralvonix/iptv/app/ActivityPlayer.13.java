package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.loopj.android.image.SmartImageView;
import java.io.InputStream;
import java.util.ArrayList;
import prirono.osa2.listeners.ProblemListener;

/**
 * Handles Prirono playback of live channels and VOD. ad_type decides which ad runs next and
 * whether the lifecycle methods clean up: 0 means normal playback, 1 and 6 are set just before
 * call_GoogleAD(), and 2 or 4 are pause states where only a log line is written.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {

    public String channelId, authHash, videoLink, video_id, channelId_TO;
    public String categoy_id = null;
    public ContentManager contentManager;
    protected OctoVideoView mVideoView;
    protected MediaControllerView mControlView;
    private AlertDialog dialog_Advertise;  //最新彈跳廣告
    public LinearLayout epg_layout, re_size_layout;
    public Intent player_to_player_intent;
    private int mTimePoint;
    public boolean notsupport19 = true;

    Toast toast;
    Boolean first_entry = false;

    private int videoWidth, videoHeight;
    PackageManager pm = null;

    Boolean isEPG_called = false;  //EPG控制器
    private boolean isActPlayResume = false;

    SmartImageView ch_l;
    SmartImageView ch_r;
    ExpandableListView expandableListView;
    TextView epg_text, epg_bottom_text;

    //列出當前選擇的直播頻道
    private ListView mListView;

    private StreamAdapter mStreamAdapter;
    //應用程式處理常式，用來添加、移除畫面的訊息

    protected Handler myHandler;

    //按下螢幕換頻道
    View.OnTouchListener onCHTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The touch counts as consumed only when the channel-swipe detector handles it.
            return gestureDetector_change_ch.onTouchEvent(motionEvent);
        }
    };


    //以省記憶體的設定讀取圖片資源
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 100x100 image takes
        // 20,000 bytes instead of 40,000. The trade-off is no alpha channel.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //獲取資源圖片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    boolean screen = true;
    //檢查是否播完的時間分隔器
    Runnable check_playing_timeout = new Runnable() {
        @Override
        public void run() {
            // The jump panel is hidden before the timeout check so it does not stay on screen over
            // the result.
            if (jump_layout.isShown()) {
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };

    public int ad_type = 0;

    public ArrayList<TypeEPG> listEPGs_today = new ArrayList<TypeEPG>();
    public ArrayList<TypeEPG> listEPGs_tomorrow = new ArrayList<TypeEPG>();





    //所在地區不提供收視的訊息

    public void not_support_area_19() {
        //准备建立对话框画面
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框画面的讯息
        builder.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
        //设置对话框是否可以手动关闭
        builder.setCancelable(false);
        //画面加入设置选项
        builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(set_1_4_ad_next);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(timer_openAdDialog);
                ad_type = 1;
                call_GoogleAD();

            }
        });
        //建立对话框画面
        AlertDialog alert = builder.create();
        try {
            // Showing a dialog on a finishing activity fails. Any other error from show() is
            // caught and logged.
            if (!isFinishing()&&!alert.isShowing()) {
                alert.show();
            }
        } catch (Exception e) {
            Log.d("vic", "建立AlertDialog出錯-廣告");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d("vic", "ActivityPlayer onStart()");
    }


    @Override
    public void onPause() {
        super.onPause();
        // first_entry and isActPlayResume are set on every pause, whatever ad_type is.
        first_entry = false;
        myHandler.removeCallbacks(set_1_4_ad_next);
        myHandler.removeCallbacks(open_google_live_AD);
        myHandler.removeCallbacks(mProblemListener);
        myHandler.removeCallbacks(auto_cancel_loading);

        stoptimertask();
        stop_buff_timertask();
        // Cleanup runs only while ad_type is 0. In any other ad state, the posted runnables and
        // the video stay untouched, so the ad flow can carry on after the activity is paused.
        if (ad_type == 0) {
            LinearLayout re_size_layout = (LinearLayout) findViewById(R.id.resize_layout);
            re_size_layout.setVisibility(View.INVISIBLE);

            if (mControlView != null && mControlView.isShown() == true) {
                mControlView.setVisibility(View.INVISIBLE);
                SmartImageView ch_l = (SmartImageView) findViewById(R.id.ch_left);
                SmartImageView ch_r = (SmartImageView) findViewById(R.id.ch_right);
                ch_l.setVisibility(View.INVISIBLE);
                ch_r.setVisibility(View.INVISIBLE);
            }

            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
            myHandler.removeCallbacks(open_type2_default_AD);

            myHandler.removeCallbacks(open_google_live_AD);
            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(check_playing_timeout);

            myHandler.removeCallbacks(misFinish);


            myHandler.removeCallbacks(mProblemListener);

            // A live stream only needs its controller paused. A VOD first saves its resume point.
            if (mVideoView.live == true) {

                mControlView.onPause();
                stoptimertask();
            } else {

                mTimePoint = mControlView.mgetTimer_for_VOD();
                // The resume point is saved only when playback has started and not finished, so a
                // finished video does not reopen at its end. Each section gets its own preferences
                // file, named video_id + "tp" + section.
                if (mTimePoint > 0 && mControlView.isfinish == false) {
                    SharedPreferences sp = getSharedPreferences(video_id + "tp" + MediaControllerView.now_section, 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(video_id, mTimePoint);
                    // The stored maximum reduces to now_section * maxTime(). For example, section
                    // 3 with maxTime() 600 stores 1800.
                    editor.putInt(video_id + "max", (MediaControllerView.now_section - 1) * mControlView.maxTime() + mControlView.maxTime());
                    Log.d("vic", "ActivityPlayer  onPause中 未播畢 channelId = " + video_id + "  時間點為:" + mTimePoint);
                    editor.commit();
                } else {
                    Log.d("vic", "ActivityPlayer onPause 時間點取到例外 ");

                }

                mControlView.onPause();
                stoptimertask();
                myHandler.removeCallbacks(mProblemListener);

            }

            // An open ad dialog is closed along with its auto-close callback, so the callback
            // cannot finish the activity later.
            if (dialog_Advertise != null && dialog_Advertise.isShowing() == true) {
                dialog_Advertise.dismiss();
                myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
                Log.d("vic", "ActivityPlayer     onPause 關閉廣告視窗");
            }

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean screen = pm.isScreenOn();
            Log.d("vic", "onPause 目前螢幕 開關 : " + screen);


        } else if (ad_type == 2 || ad_type == 4) {

            Log.d("vic_pause", "暫停時 onPause()");
        }

        isActPlayResume = true;


    }

    @Override
    protected void onStop() {
        super.onStop();

        if (ad_type == 0) {

            Log.d("vic", "ActivityPlayer onStop()");

            myHandler.removeCallbacks(set_1_4_ad);
            myHandler.removeCallbacks(set_1_4_ad_next);
            myHandler.removeCallbacks(misFinish);
            myHandler.removeCallbacks(open_type2_default_AD);
            myHandler.removeCallbacks(open_google_live_AD);
            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(check_playing_timeout);
            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);

            // Both branches pause the controller and stop the timers. The live branch also drops
            // the ad runnables again and requests garbage collection.
            if (!mVideoView.live) {

                mControlView.onPause();
                stoptimertask();
                myHandler.removeCallbacks(mProblemListener);

            } else {

                if (mVideoView != null) {
                    mControlView.onPause();
                    stoptimertask();
                }

                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(check_playing_timeout);


                System.gc();
                Log.d("vic", "ActivityPlayer onStop() 關閉直播");
            }

        } else if (ad_type == 2 || ad_type == 4) {
            Log.d("vic_pause", "暫停時 onStop()");
        }
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the channel id, link and auth hash go into the saved state. Other playback fields
        // are not kept.
        outState.putString("channelId", channelId);
        outState.putString("videoLink", videoLink);
        outState.putString("authHash", authHash);
    }

    @Override
    public void onResponse(int type, final int code, final String... messages_vod) {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        switch (type) {
            case 10:
                if (code == 0) {

                    listEPGs_today.clear();
                    listEPGs_tomorrow.clear();

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // If the EPG panel was closed before the reply arrived, the data is
                            // dropped.
                            if (epg_layout.isShown()) {

                                if (contentManager.listEPGs.size() == 0) {
                                    TextView epg_text = (TextView) findViewById(R.id.Epg_isEmpty);
                                    epg_text.setVisibility(View.VISIBLE);
                                    epg_text.setText(" 目前並無提供節目表 ");
                                } else {
                                    epg_text.setVisibility(View.VISIBLE);
                                    epg_text.setText(" 節目表讀取中... ");
                                    expandableListView.setVisibility(View.GONE);
                                    epg_bottom_text.setVisibility(View.GONE);
                                    // Both day lists are cleared first, so split_EPG_list() fills
                                    // them fresh and does not append to an older schedule.
                                    split_EPG_list();
                                }

                            } else {
                                Log.d("epg", " epg 已被關閉");
                            }

                        }
                    });

                } else {
                    //幫助資訊
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //以Toast元件顯示警告資訊
                            Toast toast = Toast.makeText(ActivityPlayer.this, "連接網路出現問題", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
                }
                // This is reset on every reply, success or failure, so a new EPG request can be
                // made. It runs on the calling thread, possibly before the UI runnable above.
                isEPG_called = false;
                Log.d("epg", " EPG 已回應 isEPG = false");
                break;
            case 6:
                if (code == 0) {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            SharedPreferences live_youtube = getSharedPreferences(channelId_TO + "_info", 0);
                            stoptimertask();
                            // A channel with no stored type falls back to "prirono". Any other
                            // type is handed to ActivityYouTuBePlayer instead.
                            if (live_youtube.getString(channelId_TO + "_type", "prirono").equals("prirono")) {//prirono

                                channelId = channelId_TO;
                                video_id = channelId_TO;
                                // On success, messages_vod[0] is the stream link and
                                // messages_vod[1] is the auth hash. Cases 6 and 14 both read them
                                // this way.
                                videoLink = messages_vod[0];
                                authHash = messages_vod[1];
                                // Pending ad and timeout runnables are removed before ad_type
                                // changes. Otherwise a callback from the old channel could fire
                                // during the new channel's ad.
                                myHandler.removeCallbacks(misFinish);
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);
                                myHandler.removeCallbacks(mProblemListener);
                                ad_type = 1;
                                call_GoogleAD();

                            } else {

                                // The text after the first "v=" is taken as the YouTube id. If the
                                // link has no "v=", split returns one element and the whole link
                                // is used. If it has several, only the part up to the next "v=" is
                                // kept.
                                String[] AfterSplit = messages_vod[0].split("v=");
                                player_to_player_intent = new Intent(ActivityPlayer.this, ActivityYouTuBePlayer.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);

                                try {
                                    player_to_player_intent.putExtra("videoLink", AfterSplit[1]);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    player_to_player_intent.putExtra("videoLink", AfterSplit[0]);
                                }

                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                // REORDER_TO_FRONT brings back a running ActivityYouTuBePlayer
                                // instead of stacking a new one.
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                myHandler.removeCallbacks(misFinish);
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);
                                ad_type = 6;
                                call_GoogleAD();


                            }
                        }
                    });

                } else if (code == 20108) {
                    // 20108：所在地區不提供收視

                    runOnUiThread(new Runnable() {
                        public void run() {
                            notsupport19 = false;
                            not_support_area_19();
                        }
                    });
                } else {
                    //幫助資訊
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The error message is skipped while the activity is finishing,
                            // because the activity can no longer host it.
                            if (!isFinishing()) {
                                ApplicationLauncher.showMessage(ActivityPlayer.this, ErrorCodeMapping.getMessage(code));
                            }
                        }
                    });
                }
                break;

            case 14:
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            stoptimertask();
                            video_id = channelId_TO;
                            videoLink = messages_vod[0];
                            authHash = messages_vod[1];
                            Log.d("vicname", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + messages_vod[0] + "authHash" + messages_vod[1]);
                            myHandler.removeCallbacks(misFinish);
                            myHandler.removeCallbacks(timer_openAdDialog);
                            myHandler.removeCallbacks(open_type2_default_AD);
                            myHandler.removeCallbacks(check_playing_timeout);
                            myHandler.removeCallbacks(mProblemListener);
                            ad_type = 1;
                            call_GoogleAD();
                        }
                    });
                } else if (code == 20108) {
                    // 20108：所在地區不提供收視
                    runOnUiThread(new Runnable() {
                        public void run() {
                            notsupport19 = false;
                            not_support_area_19();

                        }
                    });
                } else {
                    //幫助資訊
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!isFinishing()) {
                                ApplicationLauncher.showMessage(ActivityPlayer.this, ErrorCodeMapping.getMessage(code));

                            }
                        }
                    });
                }
                break;

        }
    }

    public void onStartBuffering() {

    }

    public void onStopBuffering() {

    }

    /**
     * Only stores the size. Nothing here changes the layout.
     */
    public void onVideoSizeChanged(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    private void fixAspectRatio() {


    }

    public void onConnect(String authID) {
        Log.d(PrironoApplication.LOGTAG, "Connected to Prirono system");
        // The adapter, problem listener and touch listener are set on the UI thread, because views
        // may only be changed there.
        runOnUiThread(new Runnable() {
            public void run() {
                mListView.setTextFilterEnabled(true);
                mStreamAdapter = new StreamAdapter(ActivityPlayer.this,
                        R.layout.stream_list, PrironoApplication.getPlayList());
                mListView.setAdapter(mStreamAdapter);
                mVideoView.setProblemListener(ProblemListener);
                mVideoView.setOnTouchListener(onCHTouch);
            }
        });
    }

    @Override
    public void onBackPressed() {

        if (mVideoView.live == false) {

            mTimePoint = mControlView.mgetTimer_for_VOD();
            // Unlike onPause, this save does not check isfinish. A finished video with a positive
            // timer still gets its point stored.
            if (mTimePoint > 0) {
                SharedPreferences sp = getSharedPreferences(video_id + "tp" + MediaControllerView.now_section, 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(video_id, mTimePoint);
                editor.putInt(video_id + "max", (MediaControllerView.now_section - 1) * mControlView.maxTime() + mControlView.maxTime());
                Log.d("vic", "ActivityPlayer onBackPressed " + "channelId = " + video_id + "  時間點為:" + mTimePoint);
                editor.commit();
            } else {
                Log.d("vic", "ActivityPlayer onBackPressed 時間點取到例外 ");

            }

        } else {

            Log.d("vic", "ActivityPlayer onBackPressed() 直播頻道");

        }

        // Every exit through back ends in shutdown(). For VOD the resume point is saved first.
        shutdown();
    }

}
