package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;
import java.util.Date;

/**
 * Player screen that sizes the video view and a side advertisement panel for the current
 * orientation, and shows a dismissible advertisement dialog driven by gestures.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {
    public ContentManager contentManager;
    public String categoy_id = null;
    ListView chListView2;
    ImageButton mOrientationButton;
    protected MyMediaControllerView mControlView;
    protected MyInfiniteVideoView mVideoView;
    protected Handler myHandler;
    protected ImageButton mFullScreenButton;
    public FrameLayout flChList;
    public FrameLayout videoView_FrameLayout;
    private int isFullScreen = 1;

    private AlertDialog dialog_Advertise_google;

    /**
     * Advertisement mode: 0 splits the long side between the video and the side panel, 1 gives the
     * video the whole screen, and 2 shows the panel later, only while the control panel is hidden.
     */
    public int ad1_5flag_from_server = 0;
    private boolean ad_on_off_flag = true;
    public String ad_TYPE2_link;
    public Bitmap channelIcon; // watermark
    BitmapFactory.Options options = new BitmapFactory.Options();
    Boolean isVod = false;
    public int vpon_playingLive = 0;
    public int vpon_playingVod = 0;
    public int vpon_Section_default = 0;
    boolean no_frist_ad1_5 = false;
    /**
     * These start at 1, so the ratio built from them later never divides by zero before real sizes
     * are stored.
     */
    int temp_ad_w = 1;
    int temp_ad_h = 1;
    /**
     * bar_h is always added to computed widths and bar_w to computed heights.
     */
    int bar_h = 0;
    int bar_w = 0;
    float aspectratio;
    int mPlayerOrientation = 0;
    public boolean ad_section_flag = false;
    SmartImageView mIV_landscape_AD;

    // Lays out the player, the side advertisement and the video view for the current orientation
    public void call_screen() {
        // Tablets skip this block and always get the landscape sizing below, whatever the
        // orientation.
        if (!ApplicationLauncher.isPad()) {
            Log.d("vic_hhh", "call_screen  " + isScreenOrientationPortrait(this));
            if ((isScreenOrientationPortrait(this))) {
                if (!isVod) {
                    Log.d("vic_hhh", "call_screen \u70ba\u76f4\u5411 Live");
                    flChList.setVisibility(View.GONE);
                    setPortraitPlayerUI();
                } else {
                    setPortraitPlayerUI();
                    Log.d("vic_hhh", "call_screen \u70ba\u76f4\u5411 VOD");
                }
                // portrait layout is complete on phones
                return;
            } else {
                if (!isVod) {
                    chListView2.setVisibility(View.GONE);
                }
                hide_kb();
                mOrientationButton.setImageResource(R.drawable.full_screen);
                Log.d("vic_hhh", "call_screen \u70ba\u6a6b\u5411 ");
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        SharedPreferences settings = getSharedPreferences("Vodsetting_16", 0);
        int aspectRatio = settings.getInt("Vodsetting_16", 3); // 1 = 16:9, 2 = 4:3, 3 = fill
        // A stored value outside 1 to 3 leaves isFullScreen and the button image as they were.
        if (aspectRatio == 1) {
            isFullScreen = 1;
            mFullScreenButton.setImageResource(R.drawable.notfull_16);
        } else if (aspectRatio == 2) {
            isFullScreen = 2;
            mFullScreenButton.setImageResource(R.drawable.notfull);
        } else if (aspectRatio == 3) {
            isFullScreen = 3;
            mFullScreenButton.setImageResource(R.drawable.mfull);
        }
        // screen_h is the longer side, screen_w the shorter one
        int screen_h = displayMetrics.heightPixels;
        int screen_w = displayMetrics.widthPixels;
        // After this swap the sizes no longer depend on orientation. For example, 1080x1920 and
        // 1920x1080 both give screen_h 1920 and screen_w 1080.
        if (screen_h > screen_w) {
            screen_h = displayMetrics.heightPixels;
            screen_w = displayMetrics.widthPixels;
        } else {
            screen_h = displayMetrics.widthPixels;
            screen_w = displayMetrics.heightPixels;
        }
        System.gc();
        try {
            // A null categoy_id throws here and is caught below, which also hides the panel. In
            // mode 2 neither branch changes the panel's visibility.
            if (ad1_5flag_from_server != 1 && ad_on_off_flag && !categoy_id.equals("null")) {
                if (ad1_5flag_from_server == 0) {
                    mIV_landscape_AD.setVisibility(View.VISIBLE);
                    Log.d("vic_mIV", "2. \u986f\u793a\u5ee3\u544a");
                }
            } else {
                // Forcing mode 1 makes the sizing below use the full screen and stops the delayed
                // advertisement at the end.
                ad1_5flag_from_server = 1;
                mIV_landscape_AD.setVisibility(View.GONE);
                Log.d("vic_mIV", "1.1 \u5ee3\u9589\u5ee3\u544a");
            }
        } catch (NullPointerException e) {
            ad1_5flag_from_server = 1;
            mIV_landscape_AD.setVisibility(View.GONE);
            Log.d("vic_mIV", "3. \u95dc\u9589\u5ee3\u544a");
        }
        if (ApplicationLauncher.isPad()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.testf2);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            linearLayout.setPadding(0, 0, 0, 0);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            frameLayout.setPadding(0, 0, 0, 0);
        }
        if (ad1_5flag_from_server == 0) {
            int totalHeight = 0;
            int totalWidhth = 0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            try {
                if (channelIcon != null) {
                    totalHeight = channelIcon.getHeight();
                    totalWidhth = channelIcon.getWidth();
                } else {
                    // The decoded default is kept in channelIcon, so later calls reuse it instead
                    // of decoding again.
                    channelIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ad1, options);
                    Log.d("watermark", "6 \u8a2d\u7f6e \u6d6e\u6c34\u9810\u8a2d\u5716");
                    if (channelIcon != null) {
                        totalHeight = channelIcon.getHeight();
                        totalWidhth = channelIcon.getWidth();
                    } else {
                        // fall back to a square ratio when the default image can't be decoded
                        totalHeight = 1;
                        totalWidhth = 1;
                    }
                }
            } catch (NullPointerException e) {
                totalHeight = 1;
                totalWidhth = 1;
            }
            // width of the advertisement panel, scaled to the screen height
            float real_w;
            if (!no_frist_ad1_5) {
                // The panel keeps the image's proportions at full screen height. For example, a
                // 360x1080 image on a 1080-pixel-high screen gives real_w = 1080 / 1080 * 360 =
                // 360.
                real_w = ((float) screen_w / (float) totalHeight) * totalWidhth;
            } else {
                real_w = ((float) screen_w / ((float) temp_ad_h)) * temp_ad_w;
            }
            Log.d("vic_vicscreen", " ad1_5flag_from_server =0 \u7684\u90e8\u4efd \u57f7\u884c");
            // The video gets what is left of the long side. For example, 1920 - 360 = 1560.
            float video_w_float = screen_h - real_w;
            int video_w = (int) video_w_float;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(video_w, screen_w + bar_w);
            videoView_FrameLayout.setLayoutParams(params);
            mIV_landscape_AD.setLayoutParams(new LinearLayout.LayoutParams((int) real_w, screen_w + bar_w));
            SharedPreferences Vodsetting_16 = getSharedPreferences("Vodsetting_16", 0);
            int aspectRatio2 = Vodsetting_16.getInt("Vodsetting_16", 3); // 1 = 16:9, 2 = 4:3, 3 = fill
            Log.d("vic_screen", "\u8f49\u5411\u5f8c\u547c\u53eb \u6bd4\u4f8b:  " + aspectRatio2);
            if (Vic_config.vic_log_enable)
                Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6" + totalHeight + totalWidhth);
            if (aspectRatio2 == 2) {
                aspectratio = 1.33333F;
                if (Vic_config.vic_log_enable)
                    Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u76ee\u524d\u96fb\u5f71\u539f\u6bd4\u4f8b :" + aspectratio + "\u65b0\u9ad8=" + ((int) (displayMetrics.widthPixels - real_w)) / aspectratio);
                // This branch measures with the raw display width, so it matches screen_h only
                // while the device is in landscape. With 1560 pixels left, 1560 / 1.33333 = 1170
                // is more than 1080, so the scale is 1080 / 1170 ≈ 0.923 and the width becomes
                // about 1440.
                if ((((int) (displayMetrics.widthPixels - real_w)) / aspectratio) > displayMetrics.heightPixels) {
                    float newscale = (float) displayMetrics.heightPixels / ((float) ((displayMetrics.widthPixels - real_w) / aspectratio));
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u6bd4\u4f8b=" + newscale + "\u65b0\u7684\u5bdb " + (int) ((displayMetrics.widthPixels - real_w) * newscale));
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) ((displayMetrics.widthPixels - real_w) * newscale) + bar_h, displayMetrics.heightPixels + bar_w);
                    params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    mVideoView.setLayoutParams(params2);
                } else {
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels - real_w) + bar_h, (int) ((displayMetrics.widthPixels - real_w) / aspectratio) + bar_w);
                    params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    mVideoView.setLayoutParams(params2);
                }
            } else if (aspectRatio2 == 3) {
                // Fill stretches the video over the whole remaining area and ignores the picture
                // ratio.
                mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels - real_w) + bar_h, displayMetrics.heightPixels + bar_w));
            } else if (aspectRatio2 == 1) { // 16:9
                aspectratio = 1.777777F;
                Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u76ee\u524d\u96fb\u5f71\u539f\u6bd4\u4f8b :" + aspectratio + "\u65b0\u9ad8=" + video_w / aspectratio);
                // With 1560 pixels, the height is 1560 / 1.7778 ≈ 877, which fits under 1080, so
                // the else branch keeps the width and matches the parent height. With 2000 pixels
                // the height would be 1125, giving a scale of 0.96 and a width of 1920.
                if ((((float) (video_w) / aspectratio) > (float) screen_w)) {
                    Log.d("vic_screen", "\u8f49\u5411\u5f8c\u547c\u53eb16:9   1 ");
                    Log.d("vic_screen", " 16:9 \u7b2c3\u5340 ");
                    float newscale = (float) screen_w / (video_w_float / aspectratio);
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u6bd4\u4f8b=" + newscale + "\u65b0\u7684\u5bdb " + (int) (video_w_float * newscale));
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (video_w_float * newscale) + bar_h, screen_w + bar_w);
                    if (ApplicationLauncher.isPad()) {
                        params2.gravity = Gravity.CENTER;
                    } else {
                        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    mVideoView.setLayoutParams(params2);
                } else {
                    Log.d("vic_screen", " 16:9 \u7b2c4\u5340  \u5bdb: " + screen_h + "  bb: " + real_w);
                    Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(video_w + bar_h, FrameLayout.LayoutParams.MATCH_PARENT);
                    if (ApplicationLauncher.isPad()) {
                        params2.gravity = Gravity.CENTER;
                    } else {
                        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    mVideoView.setLayoutParams(params2);
                }
            }
            if (Vic_config.vic_log_enable)
                Log.d("vic_incre_octo", "ActivityPlayer \u958b\u59cb\u64ad\u653e");
            SharedPreferences vpon_sharedPreferences = getSharedPreferences("vpon_def", 0);
            // The counters are reloaded only when the side panel is laid out. Each one is 0 when
            // it has never been stored.
            this.vpon_Section_default = vpon_sharedPreferences.getInt("vpon_section_def_count", 0);
            this.vpon_playingLive = vpon_sharedPreferences.getInt("vpon_playingLive", 0);
            this.vpon_playingVod = vpon_sharedPreferences.getInt("vpon_playingVod", 0);

        } else {
            Log.d("vic_vicscreen", " ad1_5flag_from_server =1 \u7684\u90e8\u4efd \u57f7\u884c   Bar_h = " + bar_h + "  bar_w = " + bar_w);
            Log.d("watermark", " 21 ");
            videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
            // Without the panel, the video frame spans the whole long side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_h + bar_h, screen_w + bar_w);
            videoView_FrameLayout.setLayoutParams(params);
            Log.d("watermark", " 22 ");
            SharedPreferences Vodsetting_16_save = getSharedPreferences("Vodsetting_16", 0);
            int values = Vodsetting_16_save.getInt("Vodsetting_16", 3); // 1 = 16:9, 2 = 4:3, 3 = fill
            if (Vic_config.vic_log_enable)
                Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6");
            if (values == 2) {
                aspectratio = 1.33333F;
                if ((float) displayMetrics.widthPixels / aspectratio > displayMetrics.heightPixels) {
                    float newscale = (float) displayMetrics.heightPixels / ((float) displayMetrics.widthPixels / aspectratio);
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u6bd4\u4f8b=" + newscale + "\u65b0\u7684\u5bdb " + (int) (displayMetrics.widthPixels * newscale));
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * newscale) + bar_h, displayMetrics.heightPixels + bar_w);
                    if (ApplicationLauncher.isPad()) {
                        params2.gravity = Gravity.CENTER;
                    } else {
                        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    mVideoView.setLayoutParams(params2);
                } else {
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(displayMetrics.widthPixels + bar_h, (int) (displayMetrics.widthPixels / aspectratio) + bar_w);
                    if (ApplicationLauncher.isPad()) {
                        params2.gravity = Gravity.CENTER;
                    } else {
                        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    mVideoView.setLayoutParams(params2);
                }
            } else if (values == 3) {
                mVideoView.setLayoutParams(new FrameLayout.LayoutParams(screen_h + bar_h, screen_w + bar_w));
            } else if (values == 1) { // 16:9
                aspectratio = 1.77777F;
                // A 2340x1080 screen gives 2340 / 1.7778 ≈ 1316, which is more than 1080. The
                // scale is then about 0.82 and the width about 1920, pillarboxing the video at the
                // full height.
                if ((float) screen_h / aspectratio > (float) screen_w) {
                    Log.d("vicscreen", " 16:9 \u7b2c1\u5340   " + mPlayerOrientation);
                    float newscale = (float) (screen_w) / ((float) (screen_h / aspectratio));
                    int newscaleW = (int) (screen_h * newscale);
                    Log.d("vicscreen", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u6bd4\u4f8b=" + newscale + "\u65b0\u7684\u5bdb w " + (newscaleW + bar_h) + " \u65b0\u9ad8 " + screen_w + bar_w);
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(newscaleW + bar_h, screen_w + bar_w);
                    if (ApplicationLauncher.isPad()) {
                        params2.gravity = Gravity.CENTER;
                    } else {
                        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    mVideoView.setLayoutParams(params2);
                } else {
                    Log.d("vicscreen", " 16:9 \u7b2c2\u5340 ");
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "\u8b80\u53d6\u689d\u6d88\u5931\u5f8c\u8b80\u53d6\u5ee3\u544a\u8a2d\u5b9a\u87a2\u5e55\u5ee3\u5ea6 \u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");
                    // A 1920x1200 screen gives a height of 1920 / 1.7778 = 1080, which is under
                    // 1200, so the video keeps the full width and is letterboxed.
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(screen_h + bar_h, (int) (screen_h / aspectratio) + bar_w);
                    if (ApplicationLauncher.isPad()) {
                        params2.gravity = Gravity.CENTER;
                    } else {
                        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    mVideoView.setLayoutParams(params2);
                }
            }
            Log.d("watermark", " 23 ");
        }
        // On phones this replaces the fixed frame size set above with fill-parent, just as the
        // tablet block does earlier. The video view's own size is kept.
        if (!ApplicationLauncher.isPad()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.testf2);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            linearLayout.setPadding(0, 0, 0, 0);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            frameLayout.setPadding(0, 0, 0, 0);
        }
        // A missing expiry time, or one that is not after now, counts as unpaid. Only unpaid users
        // get the delayed advertisement.
        if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) { // not paid
            Log.d("vic_ad3", " \u672a\u4ed8\u8cbb");
            Log.d("vic_ad3", " \u57f7\u884c1/4\u5ee3\u544a \u4e0b\u8f09  " + ad1_5flag_from_server);
            if (!isScreenOrientationPortrait(this) && ad1_5flag_from_server != 1) {
                try {
                    // In mode 2 the panel appears only while the control panel is not on screen.
                    if (!mControlView.isShown() && ad1_5flag_from_server == 2) {
                        mIV_landscape_AD.setVisibility(View.VISIBLE);
                        Log.d("vic_mIV", "\u8f49\u5411\u5f8c \u5075\u6e2c\u9762\u677f  \u986f\u793a\u5ee3\u544a  " + ad1_5flag_from_server);
                    }
                    // The advertisement task runs 100 ms after the layout pass. A null view or
                    // handler here is swallowed, and no advertisement is shown.
                    myHandler.postDelayed(set_1_4_ad, 100);
                } catch (NullPointerException e) {
                }
            }
        } else { // paid
            Log.d("vic_ad3", " \u5df2\u4ed8\u8cbb");
        }
    }


    private void fixAspectRatio() {
    }


    private void updateStatus_min(int position_minutes, int position_seconds) {

    }

    public void onStartBuffering() {

    }

    public void onStopBuffering() {

    }

    private void updateStatus_sec(int position_minutes, int position_seconds) {

    }

    @Override
    public void onInfo(int paramInt1, int paramInt2) {
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Gesture handling for the advertisement dialog: a tap or a fling dismisses it.
     */
    class on_Google_fail_AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {
        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector go on to report the tap and fling that
            // follow.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            Log.d("vicadTYPE2", "\u9ede\u64ca\u7684\u5ee3\u544a:" + ad_TYPE2_link);
            if (dialog_Advertise_google != null) {
                // The section flag is cleared before the dialog is cancelled, so the advertisement
                // no longer counts as showing.
                ad_section_flag = false;
                dialog_Advertise_google.cancel();
            }
            Log.d("vicadTYPE2", "\u5ee3\u544a\u624b\u52d5\u53d6\u6d88\u4e26\u555f\u52d5\u53d6\u6d88\u76e3\u8996\u505c\u7559");
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX,
                               final float velocityY) {
            // A horizontal fling needs more than 100 px of travel and more than 200 px/s. Other
            // flings still dismiss the dialog, but without a slide animation.
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // swipe to the left
                dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // swipe to the right
                dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);
            }
            // Cancelling 100 ms later gives the dialog time to pick up the exit animation chosen
            // above.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad_section_flag = false;
                    dialog_Advertise_google.cancel();
                }
            }, 100);
            // Returning false reports the fling as not consumed, even though the dialog is
            // dismissed.
            return false;
        }
    }



}
