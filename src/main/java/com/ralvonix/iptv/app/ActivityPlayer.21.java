package com.ralvonix.iptv.app;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.loopj.android.image.SmartImageView;

public class ActivityPlayer extends Activity implements
        ContentManager.OnResponseListener  {

    protected MediaControllerView mControlView;
    protected OctoVideoView mVideoView;

    TextView epg_title,epg_bottom_text;
    public TextView top_ch_title;

    ExpandableListView expandableListView;

    SmartImageView mIV_landscape_AD, ch_l, ch_r;
    public LinearLayout re_size_layout;
    LinearLayout jp_layout;

    public int ad1_5flag_from_server = 0;

    public boolean ch_press = false;
    public LinearLayout pbLoading, epg_layout;

    // Toggles the control bar and its overlays when the screen is tapped
    class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any tap dismisses jp_layout first, before the control bar toggles.
            if(jp_layout.isShown()) {jp_layout.setVisibility(View.INVISIBLE);}

            if (mControlView.isShown()) {

                //分開寫
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
                alphaAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);

                // One 200 ms fade set is shared by all four views, so they fade together. It is
                // started before the visibility change so the fade still plays.
                mControlView.startAnimation(animationSet);
                top_ch_title.startAnimation(animationSet);
                ch_l.startAnimation(animationSet);
                ch_r.startAnimation(animationSet);

                mControlView.setVisibility(View.INVISIBLE);
                // While the loading indicator is up, the channel title stays on screen even as the
                // controls fade out.
                if(pbLoading.isShown()){
                    top_ch_title.setVisibility(View.VISIBLE);
                    if (mVideoView.live){
                        epg_title.setVisibility(View.GONE);
                    }else{
                        epg_title.setVisibility(View.GONE);
                    }

                }else{
                    epg_title.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.GONE);
                }

                jp_layout.setVisibility(View.INVISIBLE);
                expandableListView.setVisibility(View.GONE);
                epg_bottom_text.setVisibility(View.GONE);
                ch_l.setVisibility(View.INVISIBLE);
                ch_r.setVisibility(View.INVISIBLE);
                re_size_layout.setVisibility(View.INVISIBLE);
                // When ad1_5flag_from_server is 2, the watermark shows only while the control bar
                // is hidden, so the two never overlap.
                if (ad1_5flag_from_server == 2){
                    mIV_landscape_AD.setVisibility(View.VISIBLE);
                    Log.d("watermark", "控制BAR的動畫  浮水印 顯示");
                }
                // ch_press flips on every tap, in both branches, so it follows the show/hide
                // alternation of the control bar.
                ch_press = !ch_press;
                Log.d("vic", "控制BAR的動畫  消失");
            } else {

                //分開寫
                AnimationSet animationSet2 = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                alphaAnimation.setDuration(200);
                animationSet2.addAnimation(alphaAnimation);
                mControlView.startAnimation(animationSet2);
                top_ch_title.startAnimation(animationSet2);
                ch_l.startAnimation(animationSet2);
                ch_r.startAnimation(animationSet2);
                if(Vic_config.vic_log_enable){
                    Log.d("vic", "控制BAR的動畫  顯示");
                }
                mControlView.setVisibility(View.VISIBLE);
                top_ch_title.setVisibility(View.VISIBLE);
                if (mVideoView.live){
                    epg_title.setVisibility(View.VISIBLE);
                }else{
                    epg_title.setVisibility(View.GONE);
                }
                ch_l.setVisibility(View.VISIBLE);
                ch_r.setVisibility(View.VISIBLE);

                if (ad1_5flag_from_server == 2){
                    mIV_landscape_AD.setVisibility(View.GONE);
                    Log.d("watermark", "控制BAR的動畫  浮水印 關閉");
                }
                ch_press = !ch_press;
            }

            Log.d("vicact", "螢幕被按下去了");
            // The EPG panel closes on every tap, whether the controls are being shown or hidden.
            if(epg_layout.isShown()){
                epg_layout.setVisibility(View.GONE);
            }
            if(Vic_config.vic_log_enable){
                Log.d("vicact", "螢幕被按下去了");
            }
            // hide_kb runs only on API level 19 and below.
            if(Build.VERSION.SDK_INT <= 19) {
                hide_kb();
            }
            // Returning false reports the tap as not consumed.
            return false;
        }
    }

    /**
     * The four screen corners a watermark can be placed in.
     */
    public enum watermark_location {
        right_top,
        right_bottom,
        left_top,
        left_bottom
    }
}
