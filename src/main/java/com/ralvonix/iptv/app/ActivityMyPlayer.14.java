package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Calendar;

// This file is one section of the ActivityMyPlayer class. It sets up the player's buttons, the
// resize and aspect-ratio handling, the pause and jump controls, and the EPG and share actions.
// Members used here but declared in other sections of the class:
//   Runnable misFinish;
//   Runnable timer_openAdDialog;
//   Runnable auto_cancel_loading;
//   Runnable set_1_4_ad;
//   Runnable open_type2_default_AD;
//   Runnable open_google_live_AD;
//   public void play_normal()
//   public void open_playing_timeout()
//   private void initWheel1(int i, int i1, int i2)
//   private void initWheel2(int i, int i1, int i2)
//   private void initWheel3(int i)
//   private void initWheel4(int i)
//   private WheelView getWheel(int i)
//   private int getWheelValue(int i)
//   public void startTimer()
//   public void stoptimertask()
//   public void call_GoogleAD()
//   public void call_sharer()
//   public static boolean isScreenOrientationPortrait(Context context)
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,
        OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    // Global variables
    public ContentManager contentManager = null;
    protected MyInfiniteVideoView mVideoView;
    protected MyMediaControllerView mControlView;
    ImageButton mOrientationButton;
    protected ImageButton mFullScreenButton;
    public ImageButton mResize_type16_9_btn;
    public ImageButton mResize_type4_3_btn;
    public ImageButton mResize_typeFull_btn;
    public ImageButton mPauseButton;
    protected Handler myHandler;
    public static boolean isPress_Vod_call_watch = false;
    public boolean watch_for_vod_time = false;
    public LinearLayout re_size_layout;
    public int vod_setting = 1;
    DisplayMetrics metrics;
    public int ad1_5flag_from_server = 0;
    float aspectratio;
    ImageButton mfinishButton;
    private boolean ad_on_off_flag = true;
    public LinearLayout epg_layout;
    TextView epg_title;
    public TextView top_ch_title;
    //EPG內容
    TextView epg_text;
    //EPG待機等待中
    TextView epg_bottom_text;
    //分享
    TextView share_title;
    LinearLayout jump_layout;
    public LinearLayout pbLoading;
    public String channelId;
    public String video_id;
    public int jpoint = 0;
    public Bitmap channelIcon;
    SmartImageView mIV_landscape_AD;
    TextView chlist_title;
    public FrameLayout videoView_FrameLayout;
    ExpandableListView expandableListView;
    File imgFile_type3_def;
    private int mTimePoint;
    public Runnable mProblemListener = null;
    /**
     * Mirrors the saved ratio: 1 is 16:9, 2 is 4:3, 3 is full.
     */
    private int isFullScreen = 1;
    public int mMaxtime = 0;
    public int sMaxtime = 0;
    BitmapFactory.Options options = new BitmapFactory.Options();
    Boolean isVod = false;
    int now_section = 0;
    Boolean isEPG_called = false;
    boolean no_frist_ad1_5 = false;
    int bar_h = 0;
    int bar_w = 0;
    boolean isPause = false;
    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    /**
     * Delay in milliseconds before check_playing_timeout runs after a jump.
     */
    int playing_timeout = 30000;
    /**
     * Scheduled after a jump seek. It closes the picker if it is still open, then hands over to
     * open_playing_timeout.
     */
    Runnable check_playing_timeout = new Runnable() {
        @Override
        public void run() {
            if (jump_layout.isShown()) {
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };
    public int ad_type = 0;

    /**
     * Wires every player control and sizes the video view once. It must run after mControlView,
     * metrics, pbLoading, the title views and jump_layout are assigned, because all of them are
     * dereferenced here. At the end it invokes the 16:9 handler. When the loading bar is hidden
     * and the width check passes, that handler overwrites the saved "Vodsetting_16" value with 1
     * and applies 16:9, whatever value was read back above.
     */
    public void init_btn()
    {
        mfinishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved only when it is positive and playback has not finished;
                // mTimePoint is assigned inside the test itself. The preferences file is per video
                // and section, named video_id + "tp" + section.
                if ((mTimePoint = mControlView.mgetTimer_for_VOD()) > 0 && mControlView.isfinish == false) {

                    SharedPreferences settings = getSharedPreferences(video_id + "tp" + mControlView.now_section, 0);
                    SharedPreferences.Editor mEditor = settings.edit();
                    mEditor.putInt(video_id, mTimePoint);
                    // Stores the end of the whole program up to this section: (now_section - 1) *
                    // maxTime() + maxTime(), that is now_section * maxTime(). Example: section 3
                    // with maxTime() 600000 stores 1800000.
                    mEditor.putInt(video_id + "max", ((mControlView.now_section - 1) * (mControlView.maxTime())) + mControlView.maxTime());
                    Log.d("vic", "ActivityPlayer 按離開視窗的YES時  未播畢 channelId = " + video_id + "  時間點為:" + mTimePoint);
                    mEditor.commit();
                } else {
                    Log.d("vic", "ActivityPlayer onPause 時間點取到例外 ");
                }

                if (mVideoView != null) {
                    try {
                        mVideoView.reset();
                    } catch (Exception x) {
                        Log.d("vic", "ActivityPlayer mVideoView.reset() 出現例外");
                    }
                }

                // Pending callbacks are removed before the exit ad is shown, so none of them fires
                // over it. misFinish is removed only for non-live playback.
                myHandler.removeCallbacks(mProblemListener);
                //特別的 removeCallbacks 停止 非廣告時間才跑的 1/4 AD
                myHandler.removeCallbacks(set_1_4_ad);
                if (mVideoView.live == false) {
                    myHandler.removeCallbacks(misFinish);
                }
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);

                // ad_type is set before call_GoogleAD. The exit path uses 3, pause uses 2, and
                // resume resets it to 0.
                ad_type = 3;
                call_GoogleAD();
            }
        });

        mOrientationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opposite orientation is requested first to force the rotation, then SENSOR
                // so that the device's own rotation is followed again afterwards.
                if (isScreenOrientationPortrait(ActivityMyPlayer.this)) { // 垂直
                    ActivityMyPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 轉為水平
                    ActivityMyPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                else { // 不是垂直就是水平
                    ActivityMyPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // 轉為垂直
                    ActivityMyPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });


        mFullScreenButton = (ImageButton)findViewById(R.id.m_fullscreen);
        mFullScreenButton.setFocusable(true);
        mFullScreenButton.requestFocus();
        mFullScreenButton.setFocusableInTouchMode(true);

        mResize_type16_9_btn = (ImageButton)findViewById(R.id.btn_resize_type16_9);
        mResize_type4_3_btn = (ImageButton)findViewById(R.id.btn_resize_type4_3);
        mResize_typeFull_btn = (ImageButton)findViewById(R.id.btn_resize_typeFull);


        // There are three layouts. With ads on and ad1_5flag_from_server at 0, the video shares
        // the width with a side ad strip. Any other flag value, or ads off, gives the video the
        // full screen plus bar_h and bar_w.
        if(ad_on_off_flag) {
            if(ad1_5flag_from_server==0) {
                channelIcon = null;
                options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;

                // A downloaded "type_3_def" image in the image directory takes precedence over the
                // bundled ad1 drawable.
                imgFile_type3_def = new File(ApplicationLauncher.getImageDir(), "type_3_def");
                if (imgFile_type3_def.exists()) {
                    channelIcon = BitmapFactory.decodeFile(imgFile_type3_def.getAbsolutePath(), options);
                } else {
                    // 讀取 浮水預設圖
                    channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                    Log.d("watermark","2 設置 浮水預設圖");
                }

                //設置底下廣告 的顯示寬度
                int vod_ad   = 1;
                int vod_view = 1;
                float vod_ad_temp = 1;

                try {
                    vod_ad   = channelIcon.getHeight();
                    vod_view = channelIcon.getWidth();
                }catch (NullPointerException e) {
                }

                // Width of the side ad strip when the ad image is scaled to full screen height.
                // Example: a 100x400 image on a 1920x1080 screen gives 1080 / 400 * 100 = 270 px,
                // leaving 1650 px plus bar_h for the video. If the image could not be decoded, the
                // caught NullPointerException leaves both sizes at 1, so the strip becomes
                // heightPixels wide.
                vod_ad_temp = (float)(metrics.heightPixels / (float) vod_ad) * vod_view;

                // The strip and video sizes are set only while no_frist_ad1_5 is false.
                if(!no_frist_ad1_5) {
                    //初始畫面
                    mIV_landscape_AD.setLayoutParams(new LinearLayout.LayoutParams((int) (vod_ad_temp), ((int) metrics.heightPixels + bar_w)));

                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - (vod_ad_temp)) + bar_h, ((int) metrics.heightPixels + bar_w)));

                    LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
                            ((int) (metrics.widthPixels - (vod_ad_temp)) + bar_h), ((int) metrics.heightPixels + bar_w)
                    );
                    videoView_FrameLayout.setLayoutParams(lps1);
                }

                //初始做畫面
                SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
                // "Vodsetting_16" holds the chosen ratio: 1 is 16:9, 2 is 4:3 and 3 is full. A
                // missing value reads as 3. Any other value leaves isFullScreen and the button
                // icon unchanged.
                int vod_setting = settings.getInt("Vodsetting_16", 3);
                if (vod_setting == 1) {
                    isFullScreen = 1;
                    mFullScreenButton.setImageResource(R.drawable.notfull_16);
                } else if (vod_setting == 2) {
                    isFullScreen = 2;
                    mFullScreenButton.setImageResource(R.drawable.notfull);
                } else if (vod_setting == 3) {
                    isFullScreen = 3;
                    mFullScreenButton.setImageResource(R.drawable.mfull);
                }
            }else{
                mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h ,  metrics.heightPixels + bar_w));
                Log.d("watermark"," 23 ");

                LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
                        (metrics.widthPixels + bar_h), (metrics.heightPixels + bar_w)
                );
                videoView_FrameLayout.setLayoutParams(lps1);
                Log.d("watermark"," 24 ");

                //初始做畫面
                SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
                int vod_setting = settings.getInt("Vodsetting_16", 3);
                if (vod_setting == 1) {
                    isFullScreen = 1;
                    mFullScreenButton.setImageResource(R.drawable.notfull_16);
                } else if (vod_setting == 2) {
                    isFullScreen = 2;
                    mFullScreenButton.setImageResource(R.drawable.notfull);
                } else if (vod_setting == 3) {
                    isFullScreen = 3;
                    mFullScreenButton.setImageResource(R.drawable.mfull);
                }


                if (ad1_5flag_from_server==2){
                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h ,  metrics.heightPixels + bar_w));
                    Log.d("watermark"," 25 ");

                    LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(
                            (metrics.widthPixels + bar_h), (metrics.heightPixels + bar_w)
                    );
                    videoView_FrameLayout.setLayoutParams(lps2);
                    Log.d("watermark"," 26 ");

                  if(Vic_config.vic_log_enable) { Log.d("watermark", "浮水印廣告初始畫面  -  什麼都不做");}
                }
            }
        }
        else {
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h ,  metrics.heightPixels + bar_w));
            LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
                    (metrics.widthPixels + bar_h), (metrics.heightPixels + bar_w)
            );
            videoView_FrameLayout.setLayoutParams(lps1);
            //初始做畫面
            SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
            int vod_setting = settings.getInt("Vodsetting_16", 3);
            if (vod_setting == 1) {
                isFullScreen = 1;
                mFullScreenButton.setImageResource(R.drawable.notfull_16);
            } else if (vod_setting == 2) {
                isFullScreen = 2;
                mFullScreenButton.setImageResource(R.drawable.notfull);
            } else if (vod_setting == 3) {
                isFullScreen = 3;
                mFullScreenButton.setImageResource(R.drawable.mfull);
            }
        }


        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Vic_config.vic_log_enable) Log.d("vic","點擊螢幕縮放");
                //這裡設置全屏播放的方式
                if(pbLoading.isShown() == false){//loading狀態不執行動作
                    if (re_size_layout.isShown()) {
                        re_size_layout.setVisibility(View.INVISIBLE);
                    }
                    else {
                        re_size_layout.setVisibility(View.INVISIBLE);
                        SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
                        vod_setting = settings.getInt("Vodsetting_16", 3);//搜尋匯入比例
                        // Offers only the two modes other than the saved one; the button for the
                        // current mode is hidden.
                        switch (vod_setting) {
                            case 1:{
                                mResize_type4_3_btn.setVisibility(View.VISIBLE);
                                mResize_type16_9_btn.setVisibility(View.GONE);
                                mResize_typeFull_btn.setVisibility(View.VISIBLE);
                                break;
                            }
                            case 2: {
                                mResize_type4_3_btn.setVisibility(View.GONE);
                                mResize_type16_9_btn.setVisibility(View.VISIBLE);
                                mResize_typeFull_btn.setVisibility(View.VISIBLE);
                                break;
                            }
                            case 3:{
                                mResize_type4_3_btn.setVisibility(View.VISIBLE);
                                mResize_type16_9_btn.setVisibility(View.VISIBLE);
                                mResize_typeFull_btn.setVisibility(View.GONE);
                                break;
                            }
                            default:
                                break;
                        };
                    }
                }
                else
                {
                    Log.d("vic","尚未播放，不進行動作");
                }
            }
        });

        mResize_typeFull_btn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                //這裡設置全屏播放的方式
                if(Vic_config.vic_log_enable) Log.d("vic","縮放大小被點擊到");

                // Icon sizes start at 1 so the strip width stays finite when no image can be
                // decoded; a null from the bundled decode is caught as a NullPointerException. A
                // fallback that decodes is kept in channelIcon for later clicks.
                int iconW = 1;
                int iconH = 1;
                try {
                    Bitmap channelIcon_temp = null;
                    if (channelIcon != null) {
                        channelIcon_temp = channelIcon;
                        iconW = channelIcon_temp.getWidth();
                        iconH = channelIcon_temp.getHeight();
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // 讀取 浮水預設圖
                        channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                        channelIcon_temp = channelIcon;
                        Log.d("watermark","3 設置 浮水預設圖");

                        iconW = channelIcon_temp.getWidth();
                        iconH = channelIcon_temp.getHeight();
                    }
                }catch (NullPointerException e) {
                }

                //設置底下廣告 的顯示寬度
                float vod_ad = (float) metrics.heightPixels / iconH * iconW;

                // A mode change applies only when nothing is loading and the ad strip leaves a
                // positive width. Otherwise nothing changes, including the saved setting.
                if(pbLoading.isShown()==false && (metrics.widthPixels - vod_ad) > 0) {
                    mFullScreenButton.setImageResource(R.drawable.mfull);

                    mResize_type4_3_btn.setVisibility(View.VISIBLE);
                    mResize_type16_9_btn.setVisibility(View.VISIBLE);
                    mResize_typeFull_btn.setVisibility(View.GONE);

                    SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    // This saved 3 is what init_btn reads back on the next start.
                    editor.putInt("Vodsetting_16", 3);
                    editor.commit();

                    if (ad_on_off_flag) {
                        if (ad1_5flag_from_server == 0) {
                            if(Vic_config.vic_log_enable) Log.d("vicscreen", "全屏顯示");
                            // Full mode with an ad strip stretches the video over all the width
                            // left beside the strip.
                            mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - (vod_ad)) + bar_h, ((int) metrics.heightPixels + bar_w)));
                        }else{
                            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
                        }
                    }
                    else{
                        mVideoView.setLayoutParams(new FrameLayout.LayoutParams( metrics.widthPixels +bar_h,metrics.heightPixels +bar_w ));
                    }
                }
            }
        });

        mResize_type4_3_btn.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                //這裡設置全屏播放的方式
                if(Vic_config.vic_log_enable) Log.d("vic","縮放大小被點擊到");

                Bitmap channelIcon_temp = null;
                int iconW = 1;
                int iconH = 1;
                try {
                    if (channelIcon != null) {
                        channelIcon_temp = channelIcon;
                        iconW = channelIcon_temp.getWidth();
                        iconH = channelIcon_temp.getHeight();
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // 讀取 浮水預設圖
                        channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                        channelIcon_temp = channelIcon;
                        Log.d("watermark","4 設置 浮水預設圖");

                        iconW = channelIcon_temp.getWidth();
                        iconH = channelIcon_temp.getHeight();
                    }
                }catch (NullPointerException e) {
                }

                //設置底下廣告 的顯示寬度
                float vod_ad = (float) metrics.heightPixels / iconH * iconW;

                if(pbLoading.isShown()==false && (metrics.widthPixels - vod_ad) > 0) {
                    mFullScreenButton.setImageResource(R.drawable.notfull);

                    mResize_type4_3_btn.setVisibility(View.GONE);
                    mResize_type16_9_btn.setVisibility(View.VISIBLE);
                    mResize_typeFull_btn.setVisibility(View.VISIBLE);


                    SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("Vodsetting_16", 2);
                    editor.commit();

                    if (ad_on_off_flag)
                    {
                        if (ad1_5flag_from_server==0)
                        {
                            Log.d("vicscreen","4:3顯示");
                            // 4:3 expressed as a float ratio of width to height.
                            aspectratio = 1.33333f;
                            // The (int) cast applies to the available width before the division.
                            // If that width at 4:3 would be taller than the screen, the height is
                            // fixed and the width is scaled by resize, which works out to
                            // heightPixels * aspectratio. Example: 1650 / 1.33333 ≈ 1237, which is
                            // over 1080, so resize ≈ 0.873 and the width ≈ 1440. Otherwise the
                            // width is kept and the height is width / aspectratio.
                            if((int)(metrics.widthPixels - vod_ad) / aspectratio > metrics.heightPixels){
                                // h大
                                float resize =  (metrics.heightPixels / (((metrics.widthPixels -vod_ad) / aspectratio)));

                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)((metrics.widthPixels - vod_ad) *resize)+bar_h, metrics.heightPixels +bar_w );

                                // Pads center the video in both directions, while phones pin it to
                                // the top.
                                if(ApplicationLauncher.isPad()){
                                    params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                                }
                                else{
                                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                }

                                mVideoView.setLayoutParams(params);
                            }
                            else{
                                // W大
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(metrics.widthPixels - vod_ad)+bar_h,  (int)((metrics.widthPixels - vod_ad) / aspectratio)+bar_w);

                                if(ApplicationLauncher.isPad()){
                                    params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                                }
                                else{
                                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                }

                                mVideoView.setLayoutParams(params);
                            }
                        }else{
                                aspectratio = 1.33333f ;
                                // Full-width 4:3 fit. Example: 1920x1080 gives 1920 / 1.33333 =
                                // 1440, which is over 1080, so the view becomes 1440 x 1080.
                                if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
                                    // h大
                                    float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / (float) aspectratio));
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(metrics.widthPixels * resize)+bar_h, metrics.heightPixels +bar_w );
                                    if(ApplicationLauncher.isPad()){
                                        params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                                    }
                                    else{
                                        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    }
                                    mVideoView.setLayoutParams(params);
                                } else {
                                    // W大
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels +bar_h, (int) (((float) metrics.widthPixels / (float) aspectratio))+bar_w );
                                    if(ApplicationLauncher.isPad()){
                                        params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                                    }
                                    else{
                                        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    }
                                    mVideoView.setLayoutParams(params);
                                }
                        }
                    }
                    else{
                        aspectratio = 1.33333f ;
                        if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
                            // h大
                            float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / (float) aspectratio));
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(metrics.widthPixels * resize)+bar_h, metrics.heightPixels +bar_w );
                            if(ApplicationLauncher.isPad()){
                                params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                            }
                            else{
                                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            }
                            mVideoView.setLayoutParams(params);
                        } else {
                            // W大
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels +bar_h, (int) (((float) metrics.widthPixels / (float) aspectratio))+bar_w );
                            if(ApplicationLauncher.isPad()){
                                params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                            }
                            else{
                                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            }
                            mVideoView.setLayoutParams(params);
                        }
                    }

                }
            }
        });


        // This handler also runs once at the end of init_btn through callOnClick, so its guard and
        // its write of 1 apply at start-up too.
        mResize_type16_9_btn.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                //這裡設置全屏播放的方式
                Log.d("vic","縮放大小被點擊到" + " " + " 16:9");

                Bitmap channelIcon_temp = null;
                int iconW = 1;
                int iconH = 1;
                try {
                    if (channelIcon != null) {
                        channelIcon_temp = channelIcon;
                        iconW = channelIcon_temp.getWidth();
                        iconH = channelIcon_temp.getHeight();
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // 讀取 浮水預設圖
                        channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                        channelIcon_temp = channelIcon;
                        Log.d("watermark","5 設置 浮水預設圖");

                        iconW = channelIcon_temp.getWidth();
                        iconH = channelIcon_temp.getHeight();
                    }
                }catch (NullPointerException e) {
                }
                //設置底下廣告 的顯示寬度
                float vod_ad = (float) metrics.heightPixels / iconH * iconW;

                if(pbLoading.isShown()==false && (metrics.widthPixels - vod_ad) > 0) {
                    mFullScreenButton.setImageResource(R.drawable.notfull_16);

                    mResize_type16_9_btn.setVisibility(View.GONE);
                    mResize_typeFull_btn.setVisibility(View.VISIBLE);
                    mResize_type4_3_btn.setVisibility(View.VISIBLE);


                    SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("Vodsetting_16", 1);
                    editor.commit();

                    if (ad_on_off_flag) {
                        if (ad1_5flag_from_server==0) {
                            Log.d("vicscreen", "16:9顯示");
                            aspectratio = 1.77777f;
                            // Same fit rule at 16:9. Example: with 1650 px available, 1650 /
                            // 1.77777 ≈ 928 is under 1080, so the video is 1650 x 928. Unlike the
                            // other branches, both cases here pin the view to the top on pads as
                            // well.
                            if ((int)(metrics.widthPixels - vod_ad) / aspectratio > metrics.heightPixels) {
                                // h大
                                float resize =  ( (metrics.heightPixels)  / (((metrics.widthPixels - vod_ad)) / aspectratio));
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(((metrics.widthPixels - vod_ad))*resize)+bar_h,(int)((metrics.heightPixels +bar_w)));
                                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                                mVideoView.setLayoutParams(params);

                            } else {
                                // W大
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(metrics.widthPixels - vod_ad)+bar_h, (int)((metrics.widthPixels - vod_ad) / aspectratio)+bar_w);
                                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                                mVideoView.setLayoutParams(params);
                            }
                        }else{
                            aspectratio = 1.77777f;
                            // Without the ad strip the full screen width is fitted. Example:
                            // 2400x1080 gives 2400 / 1.77777 = 1350, which is over 1080, so resize
                            // = 0.8 and the view is 1920 x 1080.
                            if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
                                // h大
                                float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / (float) aspectratio));
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(metrics.widthPixels * resize)+bar_h, metrics.heightPixels +bar_w );
                                if(ApplicationLauncher.isPad()){
                                    params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                                }
                                else{
                                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                }
                                mVideoView.setLayoutParams(params);
                            } else {
                                // W大

                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels+bar_h, (int) (((float) metrics.widthPixels / (float) aspectratio))+bar_w );
                                if(ApplicationLauncher.isPad()){
                                    params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                                }
                                else{
                                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                }
                                mVideoView.setLayoutParams(params);
                            }
                        }
                    }
                    else{
                        aspectratio = 1.77777f;
                        if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
                            // h大
                            float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / (float) aspectratio));
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(metrics.widthPixels * resize)+bar_h, metrics.heightPixels +bar_w );
                            if(ApplicationLauncher.isPad()){
                                params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                            }
                            else{
                                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            }
                            mVideoView.setLayoutParams(params);
                        } else {
                            // W大

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels+bar_h, (int) (((float) metrics.widthPixels / (float) aspectratio))+bar_w );
                            if(ApplicationLauncher.isPad()){
                                params.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL ;
                            }
                            else{
                                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            }
                            mVideoView.setLayoutParams(params);
                        }
                    }

                }
            }
        });

        //controlView
        mPauseButton = (ImageButton)mControlView.findViewById(R.id.button_pause);
        // Toggles on isPause. Pausing stops the timer and shows an ad with ad_type 2. Resuming
        // restarts the timer, clears ad_section_flag, sets vod_section_flag and resets ad_type to
        // 0.
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPause == false) {
                    isPause = true;
                    mPauseButton.setImageResource(R.drawable.mplay);
                    mControlView.mPause();
                    stoptimertask();
                    ad_type = 2;
                    call_GoogleAD();
                    if (Vic_config.vic_log_enable) Log.d("vic_pause", "   按下去了 = 暫停 ");
                } else {
                    vod_section_flag = true;
                    ad_section_flag = false;

                    mPauseButton.setImageResource(R.drawable.mpause);
                    isPause = false;
                    mControlView.mResume();
                    startTimer();
                    ad_type = 0;
                    if (Vic_config.vic_log_enable) Log.d("vic_pause", "   按下去了 = 播放 ");
                }
            }
        });


        final ImageButton button = (ImageButton) findViewById(R.id.button_jump);
        button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(pbLoading.isShown()==false) {
                    if (jump_layout.isShown() == false) {
                        // 影片總分數
                        mMaxtime = mControlView.maxTime() / 60000;
                        sMaxtime = (mControlView.maxTime() / 1000) % 60;
                        // Current position within the section. maxTime() must be nonzero here,
                        // because the modulo throws otherwise. Example: 3000000 with maxTime()
                        // 2730000 leaves 270000, shown as 4 minutes 30 seconds.
                        int h1 = ((mControlView.mgetTimer_for_VOD()) % mControlView.maxTime()) / 1000 / 60;
                        int h2 = ((mControlView.mgetTimer_for_VOD()) % mControlView.maxTime()) / 1000 % 60;
                        Log.d("vicwheel", " 影片總分數 : " + mMaxtime + "目前時間 : " + mControlView.mVod_TimePoint + " 分: " + h1 + " 秒: " + h2);
                        initWheel1(R.id.p1, mMaxtime, h1);
                        initWheel2(R.id.p2, 59, h2);
                        initWheel3(R.id.p3);
                        initWheel4(R.id.p4);
                        jump_layout.setVisibility(View.VISIBLE);
                        mControlView.setVisibility(View.INVISIBLE);
                        // Reset so that a stale pick is not reused.
                        jpoint = 0;
                    } else {
                        jump_layout.setVisibility(View.GONE);
                    }
                }
            }

        });
        //跳播
        Button mJPlayback = (Button) findViewById(R.id.mJPlaybutton);
        mJPlayback.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing the picker from here restores the titles, and the EPG title shows only
                // for live playback that is playing. The loading bar is shown in every case.
                if(jump_layout.isShown()==true) {
                    jump_layout.setVisibility(View.GONE);
                    if(pbLoading.isShown()==false) {
                        top_ch_title.setVisibility(View.VISIBLE);
                        share_title.setVisibility(View.VISIBLE);
                        if (isVod == false) {
                            chlist_title.setVisibility(View.GONE);
                        }
                        if (mVideoView.live == true && mVideoView.isPlaying() == true) {
                            epg_title.setVisibility(View.VISIBLE);
                        } else {
                            epg_title.setVisibility(View.GONE);
                        }
                        pbLoading.setVisibility(View.VISIBLE);
                        Log.d("vic_play", "跳點播放  讀取條 沒顯示  顯示它");
                    }
                }

                pbLoading.setVisibility(View.VISIBLE);
                Log.d("vic_play", "跳點播放  讀取條 沒顯示  顯示它");

                try{
                    // Picked position in milliseconds, with minutes taken from the first wheel's
                    // item index and seconds from the second wheel's value. Example: 12 and 30
                    // give 750000. The result is clamped to maxTime(), and any exception falls
                    // back to 0.
                    jpoint = (int) (getWheel(R.id.p1).getCurrentItem()) * 60 * 1000 + (getWheelValue(R.id.p2))* 1000;
                    if(jpoint > mControlView.maxTime())
                    {
                        jpoint = mControlView.maxTime();
                    }
                }catch(Exception e){
                    jpoint = 0;
                }

                stoptimertask();
                Log.d("vicwheel", " 點擊跳播 時間點: " + getWheel(R.id.p1).getCurrentItem() + " 分 " + getWheelValue(R.id.p2) + " 秒");
                Log.d("vicwheel", " 點擊跳播 還原全部時間: " + jpoint);

                // A zero position, whether picked or from the fallback, restarts normal playback
                // instead of seeking.
                if(jpoint!=0 && mControlView!=null) {
                    isPause = false;
                    // The wheels cover one section only, so the length of the earlier sections is
                    // added back. Example: section 3 with maxTime() 2700000 turns 750000 into
                    // 6150000.
                    if (now_section > 1) {
                        jpoint = jpoint + ((now_section - 1) * (mControlView.maxTime()));
                        Log.d("vic_section", " 1. 跳點鐘: " + jpoint / 60000);
                    } else {
                        Log.d("vic_section", " 2. 跳點鐘: " + jpoint / 60000);
                    }

                    pbLoading.setVisibility(View.VISIBLE);
                    mControlView.getmMediaPlayer().seekTo(jpoint);

                    ad_section_flag = false;

                    // After the seek, check_playing_timeout runs once playing_timeout (30000 ms)
                    // has passed unless it is removed first. auto_cancel_loading is posted to run
                    // right away.
                    myHandler.postDelayed(check_playing_timeout , playing_timeout);
                    myHandler.post(auto_cancel_loading);
                    Log.d("vic_post", "1");
                    watch_for_vod_time = false;
                }
                else{
                    isPress_Vod_call_watch = false;
                    watch_for_vod_time = false;
                    play_normal();
                }

            }
        });

        Button button2 = (Button) findViewById(R.id.mJPexitbutton);
        button2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel hides the picker and every title overlay without seeking.
                if(jump_layout.isShown()) {
                    jump_layout.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.INVISIBLE);
                    epg_title.setVisibility(View.GONE);
                    share_title.setVisibility(View.GONE);
                    chlist_title.setVisibility(View.GONE);
                }
                Log.d("vicwheel", " 點擊跳播 還原全部時間: " + jpoint);
            }
        });

        //EPG
        epg_title.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(epg_layout.isShown()) {
                    epg_layout.setVisibility(View.GONE);
                }else{
                    epg_layout.setVisibility(View.VISIBLE);
                    epg_text.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);

                    epg_bottom_text.setVisibility(View.GONE);
                    // The EPG is requested only once. isEPG_called stays true after sending, which
                    // blocks further requests both from here and from share. A request goes out
                    // only when ApplicationLauncher.getCurrentPage() is 0.
                    if(isEPG_called==false) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.getTime();
                        // Milliseconds left until 23:59 today. Example: at 14:20 this is 9 h 39
                        // min = 34740000. The end offset adds 86400000 + 432000000 on top, which
                        // is 518400000 ms, six days.
                        long gettoday = (23 - calendar.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;//SET HOURS
                        gettoday = gettoday + (59 - calendar.get(Calendar.MINUTE)) * 60 * 1000;//MINUTES
                        String startDatetime = contentManager.getISO8601StringForCurrentDate(0);//Pass 0 get today's date
                        String endDatetime = contentManager.getISO8601StringForCurrentDate(gettoday + (86400000 + 432000000));//Date+6days+FinalTime(H:M)

                        if (ApplicationLauncher.getCurrentPage() == 0) {
                            isEPG_called = true;
                            contentManager.sendHttpRequest(ActivityMyPlayer.this, 10, channelId, startDatetime, endDatetime);
                        }
                    }else{
                        Log.d("epg", " EPG 已呼叫 請等回應");
                    }
                }
            }
        });

        //分享
        share_title.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A live share needs the EPG first, so it clears listEPGs and sends request 48. A
                // VOD share clears the list and shares at once. While an EPG request is pending, a
                // toast asks the user to wait.
                if(isEPG_called==false) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.getTime();
                    long gettoday = (23 - calendar.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;//SET HOURS
                    gettoday = gettoday + (59 - calendar.get(Calendar.MINUTE)) * 60 * 1000;//MINUTES
                    String startDatetime = contentManager.getISO8601StringForCurrentDate(0);//Pass 0 get today's date
                    String endDatetime = contentManager.getISO8601StringForCurrentDate(gettoday + (86400000 + 432000000));//Date+6days+FinalTime(H:M)

                    if (mVideoView.live == true) {
                        Log.d("epg_share", " Live 呼叫 分享功能EPG");

                        if (ApplicationLauncher.getCurrentPage() == 0) {
                            isEPG_called = true;
                            contentManager.listEPGs.clear();
                            contentManager.sendHttpRequest(ActivityMyPlayer.this, 48, channelId, startDatetime, endDatetime);
                        }
                    } else {
                        contentManager.listEPGs.clear();
                        call_sharer();
                        Log.d("epg_share", " Vod  呼叫 分享功能EPG");
                    }
                }else{
                    Toast.makeText(ActivityMyPlayer.this, "資料讀取中，請稍等。", Toast.LENGTH_SHORT).show();
                    Log.d("epg_share", " EPG 已呼叫 請等回應");
                }
            }
        });

        chlist_title.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        //手動設定為16:9
        mResize_type16_9_btn.callOnClick();
        Log.d("vic","init btn ok ");
    }//end initbtn();

}
