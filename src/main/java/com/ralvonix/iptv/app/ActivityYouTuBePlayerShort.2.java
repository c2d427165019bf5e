package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener,
        View.OnTouchListener, GestureDetector.OnGestureListener
{

    private OrientationEventListener mOrEventListener;
    protected Handler myHandler;
    YouTubePlayer player_check;

    private boolean ad_on_off_flag;
    Runnable set_1_4_ad;
    Runnable set_1_4_ad_next;

    // 自動播放
    int auto_play_vod_time;
    int auto_play_vod_delay;


    AlertDialog builderX;

    /**
     * Shows the end-of-video dialog and starts its countdown. Runs on the UI thread because
     * dialogs and the countdown handler must be created there.
     */
    public void call_yt_video_end()
    {
        runOnUiThread
                (
                        new Runnable() {
                            public void run()
                            {

                                builderX = new AlertDialog.Builder
                                        (ActivityYouTuBePlayerShort.this).create();

                                // The initial title is fixed text. The countdown later replaces it
                                // with the live seconds value.
                                builderX.setTitle(" \n 10 秒後自動播放下一集... ");

                                String btn_name = "  立即播放下一集  ";


                                // On the last episode the same button only closes the activity, so
                                // its label changes to match.
                                if (ContentManager.isYtShortLastEPS) {
                                    btn_name = " 影集已全播完 ";
                                }



                                // AlertDialog dismisses itself after any button click, so the
                                // countdown thread later finds it not showing and does not finish
                                // the activity a second time.
                                builderX.setButton(AlertDialog.BUTTON_NEGATIVE, btn_name,

                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which)
                                            {



                                                if (!ContentManager.isYtShortLastEPS) {

                                                    call_next_vod();

                                                    Log.d("vic_yts", " YT直式播完後的視窗  使用者按下  下一集 ,   ");


                                                } else {

                                                    finish();
                                                    Log.d("vic_yts", " YT直式播完後的視窗被 使用者按下 下一集  但目前最後一集了  回到前面  ");


                                                }


                                            }
                                        });


                                builderX.setButton(AlertDialog.BUTTON_POSITIVE, "   回到列表   ", new DialogInterface.OnClickListener()

                                    {
                                        public void onClick
                                                (DialogInterface dialog, int which)
                                        {



                                            Log.d("vic_yts", " YT直式播完後的視窗被  按下  回到列表  ");

                                            finish();


                                        }
                                    });


                                // The back key and outside touches cannot close the dialog. It
                                // ends only through a button or the countdown.
                                builderX.setCancelable(false);
                                // This fires only through cancel(), which the countdown calls when
                                // time runs out.
                                builderX.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    public void onCancel(DialogInterface dia)
                                    {

                                        Log.d("vic_yts", " YT直式播完後的視窗被取消 ");

                                    }

                                });

                                        builderX.show();

                                        // 自動播放倒數

                                                                        final Handler mHandlerx = new Handler() {
                                                                            @Override
                                                                            public void handleMessage(Message msg) {
                                                                                if (msg.what == 1) {



                                                                                    auto_play_vod_time = auto_play_vod_time - 1;


                                                                                    runOnUiThread
                                                                                            (
                                                                                                    new Runnable() {
                                                                                                        public void run()
                                                                                                        {


                                                                                                            if (!ContentManager.isYtShortLastEPS) {
                                                                                                                // Example: starting from 10, the title counts 9, 8 …
                                                                                                                // 1.
                                                                                                                builderX.setTitle(Integer.toString(auto_play_vod_time) + " 秒後自動播放下一集...");

                                                                                                            } else {
                                                                                                                builderX.setTitle(Integer.toString(auto_play_vod_time) + " 秒後返回上層...");

                                                                                                            }


                                                                                                            Log.d("vic_yts", Integer.toString(auto_play_vod_time) + " 秒後自動播放...");


                                                                                                        }
                                                                                                    });



                                                                                }
                                                                                super.handleMessage(msg);
                                                                            }
                                                                        };

                                                                        new Thread(new Runnable() {
                                                                            @Override
                                                                            public void run() {

                                                                                // Sends one tick per second. The loop stops once the
                                                                                // handler has brought the value down to 1, about
                                                                                // nine seconds when starting from 10.
                                                                                while (auto_play_vod_time > 1) {
                                                                                    try {


                                                                                        Message message = new Message();
                                                                                        message.what = 1;
                                                                                        mHandlerx.sendMessage(message);


                                                                                        // 1秒
                                                                                        Thread.sleep(1000);

                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }

                                                                                if (auto_play_vod_time < 2) {

                                                                                    // Still showing means no button was pressed. The
                                                                                    // dialog and the activity are then closed, and
                                                                                    // call_next_vod is not called on this path.
                                                                                    if (builderX.isShowing()) {
                                                                                        builderX.cancel();
                                                                                        finish();


                                                                                        Log.d("vic_section", " 倒數結束 原還時間後 自動播放");
                                                                                    }
                                                                                    else {

                                                                                        Log.d("vic_section", " 手動清除 原還時間後 自動播放");
                                                                                    }


                                                                                    // 一旦確認後 ,下一次時間 回到起始設定
                                                                                    auto_play_vod_time = auto_play_vod_delay;

                                                                                }

                                                                            }
                                                                        }).start();

                            }
                        });

    }



    @Override
    protected void onPause()
    {

        super.onPause();

        // The timer task and the pending ad runnables are stopped while the activity is not
        // visible, so they do not fire in the background.
        stoptimertask();

        if (Vic_config.vic_log_enable) {
            Log.d("vic_youtube", "YoutubePlayer onPause()");
        }


        if (ad_on_off_flag) {

            // Both ad runnables are removed because either one may be pending, depending on where
            // the ad cycle was.
            myHandler.removeCallbacks(set_1_4_ad_next);
            myHandler.removeCallbacks(set_1_4_ad);

            if (Vic_config.vic_log_enable) {
                Log.d("vic_you1_5", "YoutubePlayer onPause() 暫停1/5廣告");
            }

        }



        // pause() can throw IllegalStateException if the player has already been released. That
        // case is ignored because there is nothing left to pause.
        try {
            if (player_check != null) {
                player_check.pause();
            }
        }
        catch (IllegalStateException e) {

        }


        if (mOrEventListener != null) {


            // Stops orientation callbacks while paused. The listener is only disabled here, never
            // released.
            mOrEventListener.disable();
        }


    }


    @Override
    protected void onResume()
    {

        super.onResume();

        if (ad_on_off_flag) {

            // Removing both runnables before posting keeps exactly one ad cycle pending, even if
            // onResume runs without a matching onPause.
            myHandler.removeCallbacks(set_1_4_ad_next);
            myHandler.removeCallbacks(set_1_4_ad);

            // The ad cycle resumes through the "next" runnable, not the first one.
            myHandler.post(set_1_4_ad_next);


            if (Vic_config.vic_log_enable) {
                Log.d("vic_you1_5", "YoutubePlayer onResume() 2");
            }

        }


        hide_kb();


    }


}
