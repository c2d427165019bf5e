package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Calendar;

/**
 * Player screen. It lays out the video next to an optional side ad image, handles the resize,
 * pause, jump and exit buttons, and requests EPG data through ContentManager, whose responses come
 * back through OnResponseListener.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {

    public String channelId;
    public String video_id;
    public FrameLayout videoView_FrameLayout;
    public TextView top_ch_title;

    public ContentManager contentManager;

    protected Handler myHandler;
    public Bitmap channelIcon;

    // widget
    protected ImageButton mFullScreenButton;
    public ImageButton mPauseButton;
    public ImageButton mResize_type4_3_btn;
    public ImageButton mResize_type16_9_btn;
    public ImageButton mResize_typeFull_btn;
    public LinearLayout re_size_layout;
    LinearLayout jump_layout;
    SmartImageView mIV_landscape_AD;

    // controller view and its related objects
    protected OctoVideoView mVideoView;
    protected MediaControllerView mControlView;
    private Stream currentStream;
    private int isFullScreen = 1;// 1 16:9 , 2 4:3 ,3 full
    public LinearLayout pbLoading;
    public boolean watch_for_vod_time = false;

    private int mTimePoint; // init 0
    float aspectratio;

    TextView epg_title;
    TextView epg_text;
    TextView epg_bottom_text;
    public LinearLayout epg_layout;
    ExpandableListView expandableListView;

    public int vod_setting = 1;// 1 16:9 ,2 4:3 ,3 full
    public int ad1_5flag_from_server = 0;
    // 廣告
    private boolean ad_on_off_flag = true;
    public int jpoint = 0;// 跳轉 點擊的ui 選擇時間點
    public int mMaxtime = 0;
    public int sMaxtime = 0;

    BitmapFactory.Options options = new BitmapFactory.Options();
    File imgFile_type3_def;
    DisplayMetrics metrics;

    int now_section = 0;// 現在在第幾段
    Boolean isEPG_called = false;
    boolean no_frist_ad1_5 = false;
    int bar_h = 0;
    int bar_w = 0;
    boolean isPause = false;// 是否為暫停狀態
    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    public boolean isPress_Vod_call_watch = false;// 是否點擊回播
    /**
     * Delay in milliseconds before check_playing_timeout runs after a jump.
     */
    int playing_timeout = 30000;
    // 跳轉後逾時仍未播放
    Runnable check_playing_timeout = new Runnable() {
        @Override
        public void run() {
            if (jump_layout.isShown()) {
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };
    public int ad_type = 0;// 0:播放器播放現場 , 2: 暫停 3: 離開

    /**
     * Wires up every player button. Call it only after metrics, mVideoView, mControlView,
     * videoView_FrameLayout, mIV_landscape_AD, pbLoading, jump_layout, epg_title and myHandler are
     * set, because they are used here without null checks.
     */
    public void init_btn() {

        // 離開鍵
        ImageButton mfinishButton = (ImageButton) findViewById(R.id.button_exit);
        mfinishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暫存 回播時間觸發
                mTimePoint = mControlView.mgetTimer_for_VOD();
                if (mTimePoint > 0 && !mControlView.isfinish) {
                    // Each section gets its own preferences file (video_id + "tp" + section), so
                    // resume points of different sections do not overwrite each other.
                    SharedPreferences sp = getSharedPreferences(video_id + "tp" + mControlView.now_section, 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(video_id, mTimePoint);
                    // This works out to now_section * maxTime, the end of the current section. For
                    // example, section 3 with maxTime 600000 stores 1800000.
                    editor.putInt(video_id + "max", (mControlView.now_section - 1) * mControlView.maxTime() + mControlView.maxTime());
                    Log.d("vic", "ActivityPlayer 按離開視窗的YES時  未播畢 channelId = " + video_id + "  時間點為:" + mTimePoint);
                    editor.commit();
                } else
                    Log.d("vic", "ActivityPlayer onPause 時間點取到例外 ");

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlayer.this);
                builder.setMessage("回到頻道列表");
                builder.setCancelable(false);
                // The negative button carries the confirm label and performs the exit; the
                // positive button only cancels.
                builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mVideoView != null) {
                            try {
                                mVideoView.reset();
                            } catch (Exception e) {
                                Log.d("vic", "ActivityPlayer mVideoView.reset() 出現例外");
                            }
                        }

                        if (currentStream != null)
                            currentStream.close();
                        // 退出所有Handler
                        myHandler.removeCallbacks(mProblemListener);
                        myHandler.removeCallbacks(set_1_4_ad);
                        myHandler.removeCallbacks(misFinish);
                        myHandler.removeCallbacks(timer_openAdDialog);
                        myHandler.removeCallbacks(open_type2_default_AD);
                        myHandler.removeCallbacks(open_google_live_AD);
                        ad_type = 3;
                        call_GoogleAD();
                    }
                });

                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hide_kb();
                    }
                });
                AlertDialog alert = builder.create();
                try {
                    // The dialog is shown only while the activity is not finishing and the dialog
                    // is not already up.
                    if (!isFinishing() && !alert.isShowing()) {
                        alert.show();
                    }
                } catch (Exception e) {
                    Log.d("vic", "建立離開播放內容出現例外");
                }
            }
        });

        // full-screen button
        mFullScreenButton = (ImageButton) findViewById(R.id.m_fullscreen);
        // Gives the full-screen button the initial focus.
        mFullScreenButton.setFocusable(true);
        mFullScreenButton.requestFocus();
        mFullScreenButton.setFocusableInTouchMode(true);

        // resize button 16:9
        mResize_type16_9_btn = (ImageButton) findViewById(R.id.btn_resize_type16_9);

        // resize button 4:3
        mResize_type4_3_btn = (ImageButton) findViewById(R.id.btn_resize_type4_3);

        // resize button full
        mResize_typeFull_btn = (ImageButton) findViewById(R.id.btn_resize_typeFull);

        // Three layouts. With ads on and ad1_5flag_from_server == 0, the video shares the width
        // with the side ad image. Any other flag value, or ads off, gives the video the full
        // width.
        if (ad_on_off_flag) {
            if (ad1_5flag_from_server == 0) {
                channelIcon = null;
                options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;

                // 取ad圖片
                int hh = 1;
                // Width and height start at 1, so if the bitmap is null the caught
                // NullPointerException leaves a 1x1 size, and the ad width comes out equal to the
                // screen height.
                int ww = 1;
                // A downloaded image file takes priority; the bundled R.drawable.ad1 is only the
                // fallback.
                imgFile_type3_def = new File(ApplicationLauncher.getImageDir(), "type_3_def");
                if (imgFile_type3_def.exists()) {
                    channelIcon = BitmapFactory.decodeFile(imgFile_type3_def.getAbsolutePath(), options);
                } else {
                    channelIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ad1, options);
                    Log.d("watermark", "2 設置 浮水預設圖");
                }
                try {
                    hh = channelIcon.getHeight();
                    ww = channelIcon.getWidth();
                } catch (NullPointerException e) {
                }
                // bb is the ad image width after scaling it to the screen height. For example, a
                // 200x540 image on a 1920x1080 screen gives aa = 2.0 and bb = 400, leaving 1520 px
                // for the video.
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                // When no_frist_ad1_5 is true, the side-by-side layout is skipped and the current
                // layout params are kept.
                if (!no_frist_ad1_5) {//1.5廣告啟動
                    // bar_h is always added to widths and bar_w to heights, in every layout in
                    // this method.
                    mIV_landscape_AD.setLayoutParams(new LinearLayout.LayoutParams((int) bb, metrics.heightPixels + bar_w));
                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb) + bar_h, metrics.heightPixels + bar_w));
                    LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams((int) (metrics.widthPixels - bb) + bar_h, metrics.heightPixels + bar_w);
                    videoView_FrameLayout.setLayoutParams(btnLytp);
                }

                SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
                // A missing key means 3 (full). Any stored value outside 1..3 leaves isFullScreen
                // and the button icon unchanged.
                int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
                if (temp_vod_Setting == 1) {
                    isFullScreen = 1;
                    mFullScreenButton.setImageResource(R.drawable.notfull_16);
                } else if (temp_vod_Setting == 2) {
                    isFullScreen = 2;
                    mFullScreenButton.setImageResource(R.drawable.notfull);
                } else if (temp_vod_Setting == 3) {
                    isFullScreen = 3;
                    mFullScreenButton.setImageResource(R.drawable.mfull);
                }
            } else {
                mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
                Log.d("watermark", " 23 ");
                LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w);
                videoView_FrameLayout.setLayoutParams(btnLytp);
                Log.d("watermark", " 24 ");
                SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
                int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
                if (temp_vod_Setting == 1) {
                    isFullScreen = 1;
                    mFullScreenButton.setImageResource(R.drawable.notfull_16);
                } else if (temp_vod_Setting == 2) {
                    isFullScreen = 2;
                    mFullScreenButton.setImageResource(R.drawable.notfull);
                } else if (temp_vod_Setting == 3) {
                    isFullScreen = 3;
                    mFullScreenButton.setImageResource(R.drawable.mfull);
                }
                // Flag 2 applies the same full-width size again.
                if (ad1_5flag_from_server == 2) {
                    Log.d("watermark", " 25 ");
                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
                    LinearLayout.LayoutParams btnLytp1 = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w);
                    videoView_FrameLayout.setLayoutParams(btnLytp1);
                    Log.d("watermark", " 26 ");
                    if (Vic_config.vic_log_enable)
                        Log.d("watermark", "浮水印廣告初始畫面  -  什麼都不做");
                }// help
            }
        } else {// 沒廣告的情況
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
            LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w);
            videoView_FrameLayout.setLayoutParams(btnLytp);
            SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
            int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
            if (temp_vod_Setting == 1) {
                isFullScreen = 1;
                mFullScreenButton.setImageResource(R.drawable.notfull_16);
            } else if (temp_vod_Setting == 2) {
                isFullScreen = 2;
                mFullScreenButton.setImageResource(R.drawable.notfull);
            } else if (temp_vod_Setting == 3) {
                isFullScreen = 3;
                mFullScreenButton.setImageResource(R.drawable.mfull);
            }
        }

        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Vic_config.vic_log_enable)
                    Log.d("vic", "點擊螢幕縮放");
                // Nothing happens while the loading bar is visible. Tapping toggles the resize
                // panel.
                if (!pbLoading.isShown()) {
                    if (re_size_layout.isShown()) {
                        re_size_layout.setVisibility(View.INVISIBLE);
                    } else {
                        re_size_layout.setVisibility(View.VISIBLE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
                        vod_setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
                        // Only the two modes that are not the saved one are shown, so the current
                        // mode cannot be picked again.
                        switch (vod_setting) {
                            case 1:// 16:9
                                mResize_type4_3_btn.setVisibility(View.VISIBLE);
                                mResize_type16_9_btn.setVisibility(View.GONE);
                                mResize_typeFull_btn.setVisibility(View.VISIBLE);
                                break;
                            case 2:// 4:3
                                mResize_type4_3_btn.setVisibility(View.GONE);
                                mResize_type16_9_btn.setVisibility(View.VISIBLE);
                                mResize_typeFull_btn.setVisibility(View.VISIBLE);
                                break;
                            case 3:// full
                                mResize_type4_3_btn.setVisibility(View.VISIBLE);
                                mResize_type16_9_btn.setVisibility(View.VISIBLE);
                                mResize_typeFull_btn.setVisibility(View.GONE);
                                break;
                        }
                    }
                } // if (!pbLoading.isShown())
                else
                    Log.d("vic", "尚未播放，不進行動作");
            }
        });
        // full
        mResize_typeFull_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Vic_config.vic_log_enable)
                    Log.d("vic", "縮放大小被點擊到");
                int hh = 1;
                int ww = 1;
                try {
                    // The default ad image is decoded once and kept in channelIcon, so later
                    // resize taps reuse it.
                    if (channelIcon != null) {// 有沒有廣告
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                        Log.d("watermark", "3 設置 浮水預設圖");
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    }
                } catch (NullPointerException e) {
                }
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                if (!pbLoading.isShown()) {
                    // The mode is applied and saved only when the ad leaves positive width.
                    // Otherwise the tap changes nothing, not even the stored setting.
                    if ((metrics.widthPixels - bb) > 0) {
                        mFullScreenButton.setImageResource(R.drawable.mfull);
                        mResize_type4_3_btn.setVisibility(View.VISIBLE);
                        mResize_type16_9_btn.setVisibility(View.VISIBLE);
                        mResize_typeFull_btn.setVisibility(View.GONE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
                        SharedPreferences.Editor editor = vod.edit();
                        editor.putInt("Vodsetting_16", 3);
                        editor.commit();
                        if (ad_on_off_flag) {
                            if (ad1_5flag_from_server == 0) {
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicscreen", "全屏顯示");
                                // With the side ad, "full" means all width left over after the ad.
                                mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb) + bar_h,
                                        metrics.heightPixels + bar_w));

                            } else {// help
                                mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels
                                        + bar_w));
                            }
                        } else {
                            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels
                                    + bar_w));
                        }
                    }
                }
            }
        });
        // 4:3
        mResize_type4_3_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Vic_config.vic_log_enable)
                    Log.d("vic", "縮放大小被點擊到");
                int hh = 1;
                int ww = 1;
                if (channelIcon != null) {// 有沒有廣告
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                    Log.d("watermark", "4 設置 浮水預設圖");
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                }
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                if (!pbLoading.isShown()) {
                    // Same guard as in the full handler: no positive width left means no change.
                    if ((metrics.widthPixels - bb) > 0) {
                        mFullScreenButton.setImageResource(R.drawable.notfull);
                        mResize_type4_3_btn.setVisibility(View.GONE);
                        mResize_type16_9_btn.setVisibility(View.VISIBLE);
                        mResize_typeFull_btn.setVisibility(View.VISIBLE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
                        SharedPreferences.Editor editor = vod.edit();
                        editor.putInt("Vodsetting_16", 2);// 1 16:9 ,2 4:3 ,3 full
                        editor.commit();
                        if (ad_on_off_flag) {
                            if (ad1_5flag_from_server == 0) {
                                Log.d("vicscreen", "4:3顯示");
                                aspectratio = 1.33333F;// 目標比例
                                // Fits a 4:3 box inside the width W = widthPixels - bb. If W /
                                // 1.33333 exceeds the screen height, the height becomes the limit.
                                // Note that W is cast to int before the division.
                                if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {// 以高為準
                                    // Height-limited case: the width becomes W * (height / (W /
                                    // ar)), which is height * ar. For example, W = 1520 and height
                                    // 1080 give 1520 / 1.33333 = 1140 > 1080, so the width is
                                    // about 1440.
                                    float new_aspectratio = metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) ((metrics.widthPixels - bb)
                                            * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    // Width-limited case. For example, W = 1200 and height 1080
                                    // give 1200x900, centred.
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb)
                                            + bar_h, (int) ((metrics.widthPixels - bb) / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }

                            } else {// help
                                aspectratio = 1.33333F;// 目標比例
                                // Same fit as above, but over the whole screen width because no
                                // side ad is shown.
                                if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                    float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
                                            (int) (metrics.widthPixels * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                            (int) (metrics.widthPixels / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }
                            }
                        } else {// 沒廣告的情況
                            aspectratio = 1.33333F;// 目標比例
                            if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels * new_aspectratio) + bar_h,
                                        metrics.heightPixels + bar_w);
                                btnLytp_2.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_2);
                            } else {// 以寬為準
                                FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                        (int) (metrics.widthPixels / aspectratio) + bar_w);
                                btnLytp_1.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_1);
                            }
                        }
                    }
                }
            }
        });
        // 16:9
        mResize_type16_9_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Vic_config.vic_log_enable)
                    Log.d("vic", "縮放大小被點擊到"); // 縮到16:9
                int hh = 1;
                int ww = 1;
                if (channelIcon != null) {
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                    Log.d("watermark", "5 設置 浮水預設圖");
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                }
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                if (!pbLoading.isShown()) {
                    if ((metrics.widthPixels - bb) > 0) {
                        mFullScreenButton.setImageResource(R.drawable.notfull_16);
                        mResize_type16_9_btn.setVisibility(View.GONE);
                        mResize_typeFull_btn.setVisibility(View.VISIBLE);
                        mResize_type4_3_btn.setVisibility(View.VISIBLE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
                        SharedPreferences.Editor editor = vod.edit();
                        editor.putInt("Vodsetting_16", 1);// 1 16:9 ,2 4:3 ,3 full
                        editor.commit();
                        if (ad_on_off_flag) {
                            if (ad1_5flag_from_server == 0) {
                                Log.d("vicscreen", "16:9顯示");
                                // Same fit as the 4:3 handler with ratio 1.77777. For example, W =
                                // 1520 gives 855 ≤ 1080, so the video is 1520x855, centred.
                                aspectratio = 1.77777F;// 目標比例
                                if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {// 以高為準
                                    float new_aspectratio = metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) ((metrics.widthPixels - bb)
                                            * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb)
                                            + bar_h, (int) ((metrics.widthPixels - bb) / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }

                            } else {// help
                                aspectratio = 1.77777F;// 目標比例
                                if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                    float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
                                            (int) (metrics.widthPixels * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                            (int) (metrics.widthPixels / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }
                            }
                        } else {// 沒廣告的情況
                            aspectratio = 1.77777F;// 目標比例
                            if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels * new_aspectratio) + bar_h,
                                        metrics.heightPixels + bar_w);
                                btnLytp_2.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_2);
                            } else {// 以寬為準
                                FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                        (int) (metrics.widthPixels / aspectratio) + bar_w);
                                btnLytp_1.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_1);
                            }
                        }
                    }
                }
            }
        });
        // pause and play button, which is a part of the MediaControlView
        mPauseButton = (ImageButton) mControlView.findViewById(R.id.button_pause);
        mPauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing stops the timer and requests an ad with ad_type 2. Resuming restarts the
                // timer, clears ad_section_flag, sets vod_section_flag and sets ad_type back to 0.
                if (!isPause) {
                    isPause = true;
                    mPauseButton.setImageResource(R.drawable.mplay);
                    mControlView.mPause();
                    stoptimertask();
                    // 請求google廣告
                    ad_type = 2;
                    call_GoogleAD();
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_pause", "   按下去了 = 暫停 ");
                } else {
                    vod_section_flag = true;
                    ad_section_flag = false;
                    mPauseButton.setImageResource(R.drawable.mpause);
                    isPause = false;
                    mControlView.mResume();
                    startTimer();
                    ad_type = 0;
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_pause", "   按下去了 = 播放 ");
                }
            }
        });
        // 跳轉
        ImageButton mJump_Button = (ImageButton) findViewById(R.id.button_jump);
        mJump_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump panel cannot open while loading. A second tap closes it.
                if (!pbLoading.isShown()) {
                    if (!jump_layout.isShown()) {
                        // Splits the section length into minutes and seconds. For example, maxTime
                        // 5400000 gives 90 and 0.
                        mMaxtime = mControlView.maxTime() / 60000;// 取到分
                        sMaxtime = (mControlView.maxTime() / 1000) % 60;// 取到秒
                        // The position taken modulo the section length is the offset inside the
                        // current section. For example, 6000000 with maxTime 5400000 gives 600000,
                        // which is 10 min 0 s.
                        int now_min = ((mControlView.mgetTimer_for_VOD() % mControlView.maxTime()) / 1000) / 60;
                        int now_sec = ((mControlView.mgetTimer_for_VOD() % mControlView.maxTime()) / 1000) % 60;
                        Log.d("vicwheel", " 影片總分數 : " + mMaxtime + "目前時間 : " + mControlView.mVod_TimePoint + " 分: " + now_min + " 秒: " + now_sec);
                        // 初始化時間選單
                        initWheel1(R.id.p1, mMaxtime, now_min);
                        // The seconds wheel always runs 0..59, whatever the section length.
                        initWheel2(R.id.p2, 59, now_sec);
                        initWheel3(R.id.p3);
                        initWheel4(R.id.p4);

                        // 將跳轉layout出來
                        jump_layout.setVisibility(View.VISIBLE);
                        // 控制者的layout消失
                        mControlView.setVisibility(View.INVISIBLE);
                        // 還原選擇時間
                        jpoint = 0;
                    } else {
                        jump_layout.setVisibility(View.GONE);
                    }
                }

            }
        });
        // 跳轉播放鍵
        Button mJPlay_Button = (Button) findViewById(R.id.mJPlaybutton);
        mJPlay_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (jump_layout.isShown()) {
                    jump_layout.setVisibility(View.GONE);
                    if (!pbLoading.isShown()) {
                        top_ch_title.setVisibility(View.VISIBLE);
                        if (mVideoView.live) {
                            epg_title.setVisibility(View.VISIBLE);
                        } else {
                            epg_title.setVisibility(View.GONE);
                        }
                        pbLoading.setVisibility(View.VISIBLE);
                        Log.d("vic_kb", " 2.  讀取條 沒顯示  顯示它");
                    }
                }

                // The loading bar is shown whether or not the jump panel was open.
                pbLoading.setVisibility(View.VISIBLE);
                Log.d("vic_kb", " 3.  讀取條 沒顯示  顯示它");

                try {
                    // Minutes and seconds become milliseconds and are capped at the section
                    // length. For example, 12 min 30 s gives 750000. Any exception gives 0.
                    jpoint = getWheel(R.id.p1).getCurrentItem() * 60 * 1000 + getWheelValue(R.id.p2) * 1000;
                    if (jpoint > mControlView.maxTime()) {
                        jpoint = mControlView.maxTime();
                    }
                } catch (Exception e) {
                    jpoint = 0;
                }
                stoptimertask();

                // A zero jump point, whether chosen or caused by an error, means normal playback
                // from the start instead of a jump.
                if (jpoint == 0 || mControlView == null)// 沒輸入自動到重播
                {// 回播時間 無
                    isPress_Vod_call_watch = false;
                    watch_for_vod_time = false;// 重播，目前播放進度非回播
                    play_normal();
                } else {// 進入vod位置播放且restart
                    isPause = false;

                    // Points under 5 s are moved 5 s later. For example, 3000 becomes 8000.
                    if (jpoint < 5000)
                        jpoint = jpoint + 5000;
                    // 不是第一段時加上前面各段的時間
                    if (now_section > 1) {
                        jpoint = jpoint + ((now_section - 1) * mControlView.maxTime());
                        Log.d("vic_section", " 1. 跳點鐘: " + jpoint / 60000);
                    } else {
                        Log.d("vic_section", " 2. 跳點鐘: " + jpoint / 60000);
                    }
                    mControlView.back_to_watch_time(jpoint);

                    ad_section_flag = false;
                    // double check 逾時後無資料
                    myHandler.postDelayed(check_playing_timeout, playing_timeout);
                    myHandler.post(auto_cancel_loading);// double check onprepared
                    watch_for_vod_time = false;// 目前播放進度非回播
                }

                // This logs the wheels again after the jump; it is not a second read that jpoint
                // depends on.
                Log.d("vicwheel", " 點擊跳播 時間點: " + getWheel(R.id.p1).getCurrentItem() + " 分 " + getWheelValue(R.id.p2) + " 秒");

                Log.d("vicwheel", " 點擊跳播 還原全部時間: " + jpoint);

            }
        });
        Button mJPexit_Button = (Button) findViewById(R.id.mJPexitbutton);
        mJPexit_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button only hides the panel and titles; jpoint keeps the value chosen
                // so far.
                if (jump_layout.isShown()) {
                    jump_layout.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.INVISIBLE);
                    epg_title.setVisibility(View.INVISIBLE);
                }
                Log.d("vicwheel", " 點擊跳播 還原全部時間: " + jpoint);

            }

        });
        // EPG
        epg_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (epg_layout.isShown()) {
                    epg_layout.setVisibility(View.GONE);
                } else {
                    epg_layout.setVisibility(View.VISIBLE);
                    epg_text.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                    epg_bottom_text.setVisibility(View.GONE);
                    // isEPG_called stops repeated taps from sending the request again while
                    // waiting. It is only set when a request is actually sent.
                    if (!isEPG_called) {
                        Calendar c = Calendar.getInstance();
                        c.getTime();
                        // Milliseconds from now to 23:59 today. For example, at 14:20 this gives 9
                        // h 39 min = 34740000. The int products stay below 23 * 3600000 and cannot
                        // overflow.
                        long cc = (23 - c.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000 + (59 - c.get(Calendar.MINUTE)) * 60 * 1000;
                        String times = contentManager.getISO8601StringForCurrentDate(0L);
                        // Now plus one day plus cc gives 23:59 of the next day, so the EPG range
                        // runs from now through the end of tomorrow.
                        String timee = contentManager.getISO8601StringForCurrentDate(1 * 1000 * 60 * 60 * 24 + cc);// 次日 23:59

                        // The request goes out only when the current page is 0; on other pages the
                        // panel opens with no request and isEPG_called stays false.
                        if (ApplicationLauncher.getCurrentPage() == 0) {
                            isEPG_called = true;
                            contentManager.sendHttpRequest(ActivityPlayer.this, 10, channelId, times, timee);
                        }
                    } else {
                        Log.d("epg", " EPG 已呼叫 請等回應");
                    }
                }
            }
        });
        Log.d("vic", "init btn ok ");
    }// init btn

}
