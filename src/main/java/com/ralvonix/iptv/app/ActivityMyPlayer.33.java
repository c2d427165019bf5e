package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    protected MyMediaControllerView mControlView;

    ExpandableListView expandableListView;
    public TypeChannel now_Channel = new TypeChannel();

    TextView epg_title, epg_bottom_text, epg_text, share_title, chlist_title, watch_title;

    ImageButton mfinishButton, mOrientationButton;
    public FrameLayout flChList;
    public int ad1_5flag_from_server = 0;
    private boolean ad_on_off_flag = true;
    SmartImageView ch_l, ch_r, mIV_landscape_AD;

    LinearLayout jp_layout;

    Boolean isVod = false;
    public int testnnull = 0;
    BaseAdapter ImageAdapter = null;

    public ContentManager contentManager;

    public boolean ch_press = false;

    /**
     * Toggles the player overlay on a single tap.
     */
    class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (jp_layout.isShown()) {
                jp_layout.setVisibility(View.INVISIBLE);
            }
            // isShown() is true only when the control view and all its ancestors are visible, so a
            // hidden parent sends the tap down the show branch.
            if (mControlView.isShown()) {
                AnimationSet animation = new AnimationSet(true);

                /*
                 * Animations
                 */
                AlphaAnimation AnimTempVisible = new AlphaAnimation(1.0f, 0.0f);
                AnimTempVisible.setDuration(200);
                animation.addAnimation(AnimTempVisible);

                mControlView.setVisibility(View.INVISIBLE);

                watch_title.setVisibility(View.INVISIBLE);

                // While the loading panel is up, the channel title stays visible so the user still
                // sees what is loading.
                if (pbLoading.isShown()) {
                    top_ch_title.setVisibility(View.VISIBLE);
                    if (mVideoView.live)
                        epg_title.setVisibility(View.GONE);
                    else
                        epg_title.setVisibility(View.GONE);
                    share_title.setVisibility(View.INVISIBLE);
                    chlist_title.setVisibility(View.INVISIBLE);
                } else {
                    epg_title.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.GONE);
                    share_title.setVisibility(View.INVISIBLE);
                    chlist_title.setVisibility(View.INVISIBLE);
                }

                jp_layout.setVisibility(View.INVISIBLE);

                expandableListView.setVisibility(View.GONE);
                epg_bottom_text.setVisibility(View.GONE);
                epg_text.setVisibility(View.GONE);
                ch_l.setVisibility(View.INVISIBLE);
                ch_r.setVisibility(View.INVISIBLE);
                re_size_layout.setVisibility(View.INVISIBLE);

                /*
                 * Hide List button
                 */
                flChList.setVisibility(View.GONE);

                mfinishButton.setVisibility(View.GONE);
                mOrientationButton.setVisibility(View.INVISIBLE);
                // The landscape ad image is swapped against the overlay only when the server flag
                // is 2: shown while the controls are hidden, hidden while they are shown.
                if(ad1_5flag_from_server == 2){
                    mIV_landscape_AD.setVisibility(View.VISIBLE);
                    Log.d("kai_mIV","34. 顯示廣告   server= 2 ?");
                    Log.d("watermark","控制BAR的動畫  浮水印 顯示");
                }
                // Flipped on every tap in both branches, so its parity follows how many times the
                // overlay was toggled.
                ch_press = !ch_press;
                Log.d("kai", "控制BAR的動畫  消失");

            } else {
                AnimationSet animation = new AnimationSet(true);

                /*
                 * Animations
                 */
                AlphaAnimation AnimTempVisible = new AlphaAnimation(0.0f, 1.0f);
                AnimTempVisible.setDuration(200);
                animation.addAnimation(AnimTempVisible);
                if (Vic_config.vic_log_enable) Log.d("kai", "控制BAR的動畫  顯示");
                mControlView.setVisibility(View.VISIBLE);

                /**
                 * 是否顯示廣告check server
                 */
                if ((now_Channel.paidContent) && (contentManager.enable_server_watch) && (contentManager.server_watch_time > 0) && ad_on_off_flag) {
                    watch_title.setVisibility(View.VISIBLE);
                } else {
                    watch_title.setVisibility(View.GONE);
                }

                top_ch_title.setVisibility(View.VISIBLE);
                share_title.setVisibility(View.VISIBLE);

                // For VOD the list title keeps whatever visibility it already had.
                if (!isVod) {
                    chlist_title.setVisibility(View.GONE);
                }

                // The EPG title is shown only while a live stream is actually playing.
                if (mVideoView.live && mVideoView.isPlaying()) {
                    epg_title.setVisibility(View.VISIBLE);
                } else {
                    epg_title.setVisibility(View.GONE);
                }

                /*
                 * Show channel list
                 */
                if (!isVod && !isScreenOrientationPortrait(ActivityMyPlayer.this)) {
                    flChList.setVisibility(View.VISIBLE);
                }
                mfinishButton.setVisibility(View.VISIBLE);
                // Tablets never show the orientation button.
                if(!ApplicationLauncher.isPad()) {
                    mOrientationButton.setVisibility(View.VISIBLE);
                }
                else{
                    mOrientationButton.setVisibility(View.INVISIBLE);

                }

                if(ad1_5flag_from_server == 2){
                    mIV_landscape_AD.setVisibility(View.GONE);
                    Log.d("kai_mIV","5. 關閉廣告   server=2 ?");
                    Log.d("watermark","控制BAR的動畫  浮水印 關閉");
                }
                ch_press = !ch_press;
            }
            Log.d("kaiact", "螢幕被按下去了");
            if (Vic_config.vic_log_enable) Log.d("kaiact", "螢幕被按下去了");
            // The soft keyboard is hidden on each tap only on API 19 and below.
            if (Build.VERSION.SDK_INT <= 19) {
                hide_kb();
            }
            // Returning false reports the tap as not consumed to the GestureDetector.
            return false;
        }
    }

    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private Activity mActivity;
        Button imageView;

        public ImageAdapter(Context c, Activity a) {
            mContext = c;
            mActivity = a;
            // Writes the outer activity's inflater field, so each new adapter replaces it.
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from the outer testnnull field, which starts at 0, so the adapter is
            // empty until that field is set.
            return testnnull;
        }

        @Override
        public Object getItem(int position) {
            // The position itself, boxed, serves as the item.
            return position;
        }
    }


    private LayoutInflater mInflater;

    public TextView top_ch_title;
    protected MyInfiniteVideoView mVideoView;

    public LinearLayout pbLoading, re_size_layout;
}
