/*
 * Plays one YouTube video or channel full screen, and moves to the previous or next item by swipe,
 * by a tap in the portrait channel list or by an episode pick. onCreate reads the intent extras
 * and stored preferences to work out the neighbours, the category, the side ad mode and the
 * analytics names, then initializes the player. onInitializationSuccess loads the video and starts
 * a one-second timer that counts playback. A switch first sends request 6 (channel) or 14
 * (episode) through ContentManager. onResponse then builds the next intent and, for channels,
 * hands it to call_GoogleAD, which uses countdowns kept in the "vpon_def" preferences to choose an
 * interstitial, a fallback ad dialog or an immediate restart. In landscape, a Handler chain
 * fetches side ad data, picks the next ad to show and resizes the player around it.
 */
package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.image.SmartImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.BaseAdapter;
import org.json.JSONException;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SimpleAdapter;
import java.util.Date;
import java.util.HashMap;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import android.graphics.Color;

/**
 * YouTube player activity that rotates a side ad, sized from the short screen edge, while in
 * landscape.
 * Full-screen YouTube player for one channel or video. It works out the previous and next channel,
 * the ad mode and the analytics names before playback starts.
 * Player screen for YouTube content. It handles the API responses that switch to the next channel
 * or video, and it counts down an interstitial-ad counter across switches.
 * Full-screen YouTube player. It counts seconds of actual playback, reports them to Firebase when
 * playback ends, and uses countdowns kept in the "vpon_def" preferences to decide whether leaving
 * or switching shows an interstitial, posts the fallback ad, or just moves on.
 * Activity that plays YouTube content. It lays out the player for each orientation, rotates the
 * category's 1/4 ads, and works out the paid and pincode state of channels.
 * Activity that hosts the YouTube player and lists VOD items through ImageAdapter. Binding a row
 * writes that item's previous/next navigation data to preferences, and clicking a row or its
 * button starts request 14 for the item.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Options for the default side ad decode in onCreate; set_1_4_ad and the fallback dialog build
     * their own local options.
     */
    BitmapFactory.Options options;

    /**
     * The "<youtube_id>_pre_next" preferences opened in onCreate, used to read ch_pre, ch_next
     * and, when no category name was found, the stored category name.
     */
    SharedPreferences spp;
    /**
     * onActivityResult tests requestCode against the literal 1, which equals this value, so the
     * two must stay in step.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    public String ChannelId_icon_hash;
    // 播放廣告
    public Bitmap channelIcon;
    public String now_categoy_id;
    public String channelName;
    public String ad_TYPE2_id;
    public String ad_TYPE2_link;
    public String ad_type2_staytime;
    public String action_url_for_ad_type3;


    private LayoutInflater mInflater;
    private ItemView itemView;
    private GestureDetectorCompat gestureDetector;
    private GestureDetectorCompat gestureDetector_change_ch;

    public MyPlayerStateChangeListener myPlayerStateChangeListener;

    //1/4廣告
    public JSONObject ad_data;
    public Bitmap patrick_ad_type2_default;
    DisplayMetrics metrics = new DisplayMetrics();

    public String channelId = "";
    /**
     * Episode or video id from the "video_id" extra. When absent it takes channelId's value, and
     * it prefixes the "_pre_next" preference file and keys.
     */
    public String youtube_id = "";
    /**
     * Id handed to loadVideo. onResponse runs each new stream URL through Utils.getYoutubeIdByUrl
     * before putting it into the next intent under this key.
     */
    public String videoLink = "";
    // 取得與廣告框架內頻道有關連的大項category id
    public String categoy_id = "";
    public String now_ch_name = "";
    /**
     * Neighbour ids use the string "null", not Java null, to mean none; the swipe code tests them
     * with equals("null") before picking a target.
     */
    public String vod_pre = "null";
    public String vod_next = "null";
    /**
     * Neighbours read from the "_pre_next" preferences in onCreate; they win over vod_pre and
     * vod_next when set. For live content onFling overwrites them from pre_Channle and
     * next_Channel before each swipe.
     */
    public String ch_pre = "null";
    public String ch_next = "null";
    /**
     * Guard against a second channel or episode request while one is outstanding. It is set true
     * before each sendHttpRequest and cleared by onResponse or by the ad close paths that start
     * the next player.
     */
    public boolean isProcessing = false;
    /**
     * Target of the pending switch. It is reset to "null" when access is refused or the pincode
     * dialog is cancelled, and onResponse reads it to build the next intent and the keys of the
     * target's preferences.
     */
    public String channelId_TO = "null";

    /**
     * Remaining shows of the current side ad: check_1_4_ad_count_and_open treats 99999 as its own
     * case and any other positive value as shows left, and set_1_4_ad stores this minus one after
     * a show.
     */
    int ad_1_4_times;
    public String ad_1_4_url;
    public String ad_1_4_name;

    /**
     * Intent for the next player, built in onResponse before any ad decision; call_GoogleAD and
     * both ad close listeners start it right after finishing this activity.
     */
    public Intent player_to_player_intent;


    public Bitmap ad_type2_icon;

    public ContentManager contentManager;
    /**
     * Ad objects for categoy_id from the ad service. Its length is the modulus for ad_counter, so
     * a rotation index of any size always maps to an existing entry.
     */
    private JSONArray category_ADitem_object, category_ADitem2_object;
    private JSONArray category_ADitem3_object;

    public int now_id;

    /**
     * Episode maps with "name", "id" and "part" keys, built by call_vod_ui from the series data;
     * ImageAdapter indexes it by row position.
     */
    public List<Map<String, Object>> items;
    SharedPreferences id_pre_next;
    SmartImageView mIV_landscape_AD;
    TextView top_ch_title;
    private YouTubePlayerView youTubeView;
    /**
     * Non-null only while counting. stoptimertask sets it back to null, which is what lets
     * onResume start a fresh timer later.
     */
    Timer timer;
    TimerTask timerTask;


    private AlertDialog dialog_Advertise;
    private AlertDialog dialog_Advertise_google;


    /**
     * Raw JSON text from the ad service, read on the worker thread in checkADUpdate and parsed
     * into ad_data.
     */
    String content_type3;

    /**
     * Seconds between side ad rotations, taken from the chosen ad's "custom_time" and multiplied
     * by 1000 when the next check is posted.
     */
    int ad_1_4_custom_time;
    /**
     * Id of the side ad last scheduled. check_1_4_ad_count_and_open never picks an ad equal to it,
     * so the same ad is not scheduled twice in a row even when it is the only valid one.
     */
    public String temp_AD_1_4_name = "null";
    public String ad_1_4_original_url = "null";
    /**
     * Id of the current side ad; it is also the image file name in the image directory and the
     * prefix of its keys in the category preferences.
     */
    public String ad_1_4_id = "null";

    /**
     * Main-thread handler for the side ad chain, the fallback ad dialog and auto_check_play;
     * created in onCreate.
     */
    protected Handler myHandler;
    public boolean google_banner_ad_flag = true;
    /**
     * Side ad mode: 0 shows the landscape ad, 1 hides it. onCreate maps 2 to 1 and also sets 1 for
     * paid users or when ads are off, so later code tests only for 1.
     */
    public int ad1_5flag_from_server = 0;

    /**
     * Holder for one row's views, stored as the row's tag so that a recycled row skips the
     * findViewById lookups.
     */
    private class ItemView {
        RelativeLayout vod_item_layout;
        TextView ItemInfo;
        Button ItemButton;
    }

    public View main;
    private GestureDetector mGestureDetector;


    /**
     * Neighbour channels found in onCreate. They are null when the category has one channel, when
     * a "cell" entry blocks the two-channel case, or when the screen was opened from favourites.
     */
    public TypeChannel pre_Channle;
    public TypeChannel next_Channel;

    public int Type2_run_mode = 0;
    public String ad_src_url = "";
    public String ad_name = "";
    public String adLink = "";
    public String ad_star_time = "";
    public String ad_end_time = "";
    public String ad_id = "";
    /**
     * Rotation index into the side ad array. It is loaded from the category's "1_3_counter" key
     * and advanced by each shown or skipped ad.
     */
    public int ad_counter = 0;
    public boolean favor_click = false;
    //SharedPreferences 設定
    public int ad_type = 0;

    /**
     * True while the fallback ad dialog is up; open_default_AD_for_google_fail returns at once
     * while it is set, so only one dialog opens.
     */
    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    public boolean isReady = false;
    /**
     * Navigation bar sizes in pixels, read from system dimensions in onCreate. Tablets fill bar_w,
     * which set_1_4_ad and onCreate add to the side ad height; phones fill bar_h.
     */
    public int bar_h = 0;
    public int bar_w = 0;
    public boolean isSystemUiShow = false;
    RelativeLayout mControlView;
    private AdView mAdView;
    public AdListener google_adListener;
    /**
     * Every ad path tests this for null and isLoaded before showing it; when either test fails,
     * the fallback dialog is posted instead.
     */
    private InterstitialAd google_mInterstitialAd;

    /**
     * Size of the last downloaded side ad image decoded in set_1_4_ad, starting at 1 before any
     * image loads.
     */
    int temp_ad_w = 1;
    int temp_ad_h = 1;

    /**
     * Screen-on state sampled in set_1_4_ad; the next rotation is queued only when the screen is
     * on.
     */
    public boolean screen;

    ImageButton mOrientationButton;
    ImageButton mfinishButton;


    /**
     * Saved position last read for an episode part; it is shared across getView calls and only
     * whether it is above 0 affects the colouring.
     */
    public int time_flag;
    public int time_max_flag;

    public ListView listView;
    public GridView gridView;


    // ListFragment 使用的名稱及對象
    List<Map<String, String>> chNameList = new ArrayList<Map<String, String>>();

    /**
     * Portrait channel list. Its rows come from chNameList: the name and id of each channel in the
     * current live category except "cell" and "message" entries.
     */
    ListView chListView2;
    // ListFragment now category page number
    int now_cat_page_number = 0;

    /**
     * Finds the tapped id in the live category at now_cat_page_number and passes the first match
     * to jumpChannel; with no match nothing happens.
     */
    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {


            MyLogF.debug("點選到跳台的名字是 " + chNameList.get(position).get("name") + "  " + chNameList.get(position).get("id"));
            for (TypeChannel channel : ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).listChannels) {
                if (channel.id.equals(chNameList.get(position).get("id"))) {
                    jumpChannel(channel);
                    break;
                }
            }
        }
    };


    /**
     * Player from onInitializationSuccess, null until then, so every use checks it first. Several
     * callers wrap calls on it in a catch for IllegalStateException.
     */
    YouTubePlayer player_check;


    boolean no_frist_ad1_5 = false;

    /**
     * Reloads videoLink when the player exists but is not playing. It removes its own pending
     * posts first, so it never queues itself twice; an IllegalStateException from the player is
     * ignored.
     */
    Runnable auto_check_play = new Runnable() {
        @Override
        public void run() {
            myHandler.removeCallbacks(auto_check_play);

            try {
                if (player_check != null) {

                    if (player_check.isPlaying() == false) {
                        player_check.loadVideo(videoLink);
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_youtube", "執行播放 ");
                        }

                        myHandler.removeCallbacks(auto_check_play);
                    } else {
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_youtube", "確認是否播放 ");
                        }
                    }

                } else {
                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_youtube", "PLAYER = null ");
                    }
                }
            } catch (IllegalStateException e) {
            }

        }
    };
    /**
     * Minimum horizontal travel in pixels for onFling to switch items; minVelocity 0 means a swipe
     * of any speed passes.
     */
    private int verticalMinDistance = 180;
    private int minVelocity = 0;
    Boolean isTouch = false;

    /**
     * Selects which counter keys are read and written: the VOD keys, or the keys ending in
     * "_live".
     * Chooses between the VOD and live counter keys when an ad closes.
     */
    Boolean isVod = false;

    /**
     * Values for the Firebase SELECT_CONTENT event: the category is fixed to "youtube", the type
     * becomes the category name, the name the channel or episode name, and the user field the paid
     * state set in onCreate.
     */
    String anayltics_category = "youtube";
    String anayltics_type = "";
    String anayltics_name = "";
    String anayltics_user = "非付費";

    /**
     * Seconds counted by the timer task while the player reports playing. Every report path sends
     * it only when it exceeds 30, so 31 seconds is sent and 30 is not.
     */
    int total_playing_time = 0;
    /**
     * Switch countdowns: the *_open_count fields hold the current value read from "vpon_def", and
     * the *_default fields the value it is reset to. When nothing is stored, reads fall back to
     * 99999999.
     */
    public int vpon_open_count = 9999;
    //VPON   SETTING
    public int vpon_default = 99999999;

    public int vpon_exit_open_count = 9999;
    public int vpon_exit_default = 99999999;


    public int vpon_open_count_live = 9999;
    public int vpon_default_live = 99999999;

    public int vpon_exit_open_count_live = 9999;
    public int vpon_exit_default_live = 99999999;

    /**
     * Routes touches on the fallback ad image to its gesture detector; the detector's result tells
     * the view whether it keeps receiving the rest of the gesture.
     */
    View.OnTouchListener onGoogleFail_AdvertiseDialogTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return getGestureDetector_Google_fail.onTouchEvent(event);
        }
    };
    /**
     * Created in onCreate with on_Google_fail_AdvertiseGestureListener, so a tap or fling on the
     * fallback ad closes it.
     */
    private GestureDetectorCompat getGestureDetector_Google_fail;
    private FrameLayout flPage;
    private FirebaseAnalytics mFirebaseAnalytics;

    // Shows the default advertisement dialog when the Google ad is not available
    Runnable open_default_AD_for_google_fail = new Runnable() {
        @Override
        public void run() {
            // While a fallback dialog is showing, a second post of this runnable does nothing.
            if (!ad_section_flag) {
                flPage = (FrameLayout) getLayoutInflater().inflate(R.layout.advertise_page, null);
                SmartImageView iv = (SmartImageView) flPage.findViewById(R.id.advertise_image);

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // A default image downloaded earlier into the image directory takes priority; the
                // bundled drawable is used only when that file is missing.
                File default_IMG = new File(ApplicationLauncher.getImageDir(), "type_2_def");//預設圖片路徑
                if (default_IMG.exists()) {
                    ad_type2_icon = BitmapFactory.decodeFile(default_IMG.getAbsolutePath(), opt);
                    Log.d("vicdef", "TYPE2\u4f7f\u7528\u4f3a\u670d\u9810\u8a2d\u5716");
                } else { //無下載圖 使用本地圖
                    ad_type2_icon = BitmapFactory.decodeResource(getResources(), R.drawable.m1280_720_1, opt);
                    Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
                }

                iv.setImageBitmap(ad_type2_icon);
                int temp_H = 0;
                int temp_W = 0;
                // A failed decode leaves a null bitmap, so the catch sizes the view from 90% of
                // the screen edges instead of from the image.
                try {
                    temp_H = ad_type2_icon.getHeight();
                    temp_W = ad_type2_icon.getWidth();
                } catch (NullPointerException e) {
                    temp_H = (int) ((double) metrics.heightPixels * 0.9);
                    temp_W = (int) ((double) metrics.widthPixels * 0.9);
                }

                // The image is scaled to 80% of the screen width, keeping its aspect ratio. A
                // 1920-pixel-wide screen with a 1280x720 image gives 1920 / 1280 * 720 = 1080, so
                // the view is 1536 by 864 pixels.
                if (metrics.widthPixels > metrics.heightPixels) {
                    float auto_w = (float) metrics.widthPixels / (float) temp_W * (float) temp_H;
                    iv.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.8), (int) (auto_w * 0.8)));
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    float auto_w = (float) metrics.heightPixels / (float) temp_W * (float) temp_H;
                    iv.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.heightPixels * 0.8), (int) (auto_w * 0.8)));
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // A tap or fling on the image closes the dialog through the gesture listener,
                // which ends up in the cancel listener below.
                iv.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);

                // The close button, when the layout has one, also goes through cancel, so every
                // close path runs the same listener.
                SmartImageView iv_close = (SmartImageView) flPage.findViewById(R.id.advertise_close);
                if (iv_close != null) {
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad_section_flag = false;
                            dialog_Advertise_google.cancel();
                            Log.d("vicadTYPE2", "\u95dc\u9589\u5ee3\u544a\u6309\u9215");
                        }
                    });
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                builder.setView(flPage);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {//廣告close  監聽
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {

                                                    // Every close path (button, tap, fling or back)
                                                    // arrives here through cancel, so ad_type decides
                                                    // what follows the ad.
                                                    switch (ad_type) {
                                                        // Switch to the other player class: release the
                                                        // player, restart the play countdown, report
                                                        // playback, then finish and start the prepared
                                                        // intent.
                                                        case 1:
                                                            if (player_check != null) {
                                                                player_check.release();
                                                            }

                                                            // Copying the stored default
                                                            // count into the "now" key restarts that countdown.
                                                            // VOD and live keep separate key pairs, chosen by
                                                            // isVod.
                                                            SharedPreferences setwork2 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                                                            if (isVod) {
                                                                vpon_default = setwork2.getInt("vpon_def_count", vpon_default);
                                                                SharedPreferences.Editor setWorker2 = setwork2.edit();
                                                                setWorker2.putInt("vpon_now_count", vpon_default);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default - 1) + " \u6b21\u958b\u555f");
                                                                }
                                                            } else {
                                                                vpon_default_live = setwork2.getInt("vpon_def_count_live", vpon_default_live);
                                                                SharedPreferences.Editor setWorker2 = setwork2.edit();
                                                                setWorker2.putInt("vpon_now_count_live", vpon_default_live);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default_live - 1) + " \u6b21\u958b\u555f");
                                                                }
                                                            }
                                                            // The timer stops before the report, so
                                                            // total_playing_time cannot change between the test
                                                            // and the send.
                                                            stoptimertask();
                                                            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                                                if (total_playing_time > 30) {
                                                                    send_google_anaylitics(total_playing_time);
                                                                    Log.d("GAv4", "\u767c\u9001\u5230Ga \u983b\u9053\u540d\u5b57 :" + anayltics_name + "  \u79d2\u6578: " + total_playing_time);
                                                                }
                                                            }
                                                            // finish comes before startActivity. The next item
                                                            // always runs in a new activity built from
                                                            // player_to_player_intent, which onResponse must
                                                            // already have set.
                                                            finish();
                                                            startActivity(player_to_player_intent);
                                                            Log.d("vic_loop", "TYPE 1 \u63db\u53f0");
                                                            System.gc();
                                                            // Clears the request guard so the next switch can go
                                                            // out. Case 3 leaves the guard alone because the
                                                            // activity only exits.
                                                            isProcessing = false;
                                                            break;
                                                        // Leaving after the region refusal: only the exit
                                                        // countdown is restored, and the activity finishes
                                                        // without starting another.
                                                        case 3:
                                                            SharedPreferences setwork = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);

                                                            if (isVod) {
                                                                vpon_exit_default = setwork.getInt("vpon_exit_def_count", vpon_exit_default);
                                                                SharedPreferences.Editor setWorker = setwork.edit();
                                                                setWorker.putInt("vpon_exit_now_count", vpon_exit_default);
                                                                setWorker.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_exit", " \u96e2\u958b\u6642\u6e96\u5099\u597d\u5ee3\u544a Show \u4e26\u9084\u539f\u6b21\u6578 ");
                                                                }
                                                            } else {
                                                                vpon_exit_default_live = setwork.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                                                SharedPreferences.Editor setWorker = setwork.edit();
                                                                setWorker.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                                                setWorker.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_exit", " \u96e2\u958b\u6642\u6e96\u5099\u597d\u5ee3\u544a Show \u4e26\u9084\u539f\u6b21\u6578 ");

                                                                }
                                                            }

                                                            finish();
                                                            break;
                                                        // Switch to another YouTube item. The steps match
                                                        // case 1, including the reset of the play countdown
                                                        // for the current content type.
                                                        case 6:
                                                            if (player_check != null) {
                                                                player_check.release();
                                                            }
                                                            SharedPreferences setwork2_return = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                                                            if (isVod) {
                                                                vpon_default = setwork2_return.getInt("vpon_def_count", vpon_default);
                                                                SharedPreferences.Editor setWorker2 = setwork2_return.edit();
                                                                setWorker2.putInt("vpon_now_count", vpon_default);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default - 1) + " \u6b21\u958b\u555f");
                                                                }

                                                            } else {
                                                                vpon_default_live = setwork2_return.getInt("vpon_def_count_live", vpon_default_live);
                                                                SharedPreferences.Editor setWorker2 = setwork2_return.edit();
                                                                setWorker2.putInt("vpon_now_count_live", vpon_default_live);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default_live - 1) + " \u6b21\u958b\u555f");
                                                                }
                                                            }
                                                            stoptimertask();
                                                            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                                                if (total_playing_time > 30) {
                                                                    send_google_anaylitics(total_playing_time);
                                                                    Log.d("GAv4", "\u767c\u9001\u5230Ga \u983b\u9053\u540d\u5b57 :" + anayltics_name + "  \u79d2\u6578: " + total_playing_time);
                                                                }
                                                            }
                                                            finish();
                                                            startActivity(player_to_player_intent);
                                                            System.gc();
                                                            isProcessing = false;
                                                            break;

                                                        // Other values, such as 0 or 5, only clear the flag
                                                        // below.
                                                        default:
                                                            break;
                                                    }
                                                    ad_section_flag = false;
                                                    Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
                                                }
                                            }

                );

                // isShowing is asked of the dialog just created, before it is shown. Any exception
                // while creating the dialog or setting its animation drops this ad.
                try {
                    dialog_Advertise_google = builder.create();
                    dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom);

                    if (dialog_Advertise_google.isShowing()) {
                        return;
                    }
                } catch (Exception e) {
                    Log.d("vicadTYPE2", "\u986f\u793aAD\u51fa\u73fe\u984c");
                    return;
                }
                try {
                    // The post may run after the activity began finishing; in that case showing a
                    // dialog is skipped.
                    if (!isFinishing() && !dialog_Advertise_google.isShowing()) {//檢查當前視窗狀態並且廣告還沒出現
                        dialog_Advertise_google.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, dialog_Advertise_google);
                        ad_section_flag = true;
                        vod_section_flag = true;
                    } else {
                        Log.d("vicadTYPE2", "\u9810\u8a2d\u5ee3\u544a \u7684Activity finish");
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Count of side ads skipped in a row. When it equals the array length,
     * check_1_4_ad_count_and_open tries none, and set_1_4_ad resets it after each show of a
     * downloaded ad.
     */
    int ad_over_counter = 0;

    /**
     * False for paid users. It stops side ad rescheduling in onPause and onResume, and it keeps
     * every countdown from showing an ad at 1.
     */
    private boolean ad_on_off_flag = true;

    public boolean from_favor = false;
    public boolean find_ok = false;

	// 取得1/5廣告資料後，排程下一個1/4廣告
	Runnable checkADUpdate = new Runnable() {
		// Runs on a worker thread. Both page types call the same endpoint; an empty or null reply
		// changes nothing, while a JSON reply replaces ad_data and restarts the side ad chain
		// through set_1_4_ad_next.
		public void run() {
			try {
				// type 0 首頁, 1為成人頁
				if (ApplicationLauncher.getCurrentPage() == 0)
					content_type3 = HttpWebRequest.SendHttpGet(getString(R.string.getAdByService));
				else
					content_type3 = HttpWebRequest.SendHttpGet(getString(R.string.getAdByService));

				if (content_type3 != null && !(content_type3.equals(""))) {

					ad_data = new JSONObject(content_type3);
					if (Vic_config.vic_log_enable) {
						Log.d("vic_you1_5", " 1/5廣告API接口  :  data= " + ad_data + "長度: " + ad_data.length());
					}

					// Both runnables are removed before the post, so only one rotation chain is
					// ever pending.
					myHandler.removeCallbacks(set_1_4_ad_next);
					myHandler.removeCallbacks(set_1_4_ad);
					myHandler.postDelayed(set_1_4_ad_next, 100);

				} else if (Vic_config.vic_log_enable) {
					Log.d("vic_you1_5", "1/5 廣告API接口 content 為空  ");
				}

			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	Runnable set_1_4_ad = new Runnable() {
		// Shows the ad chosen by check_1_4_ad_count_and_open, or a default image when its file is
		// missing. It sizes the ad against the shorter screen edge, gives the player the rest of
		// the width, and schedules the next check.
		public void run() {
			try {
				// Only mode 0 makes the view visible here; other modes leave its visibility as
				// onCreate or the layout methods set it.
				if (ad1_5flag_from_server == 0) {// server開啟1/5 狀態才會看到廣告

					mIV_landscape_AD.setVisibility(View.VISIBLE);
				}

				// min is the shorter edge whatever the rotation, since metrics was measured in
				// onCreate and is not refreshed on rotation.
				int min;
				if (metrics.heightPixels > metrics.widthPixels) {// 取長寬中較短的數字
					min = metrics.widthPixels;// 取寬
					int max = metrics.heightPixels;
				} else {
					min = metrics.heightPixels;// 取高
					int max = metrics.widthPixels;
				}
				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				screen = powerManager.isScreenOn();

				// 避免直式狀態下廣告出現
				if (ActivityYouTuBePlayer.isScreenOrientationPortrait(ActivityYouTuBePlayer.this)) {
					myHandler.removeCallbacks(set_1_4_ad);
					myHandler.removeCallbacks(set_1_4_ad_next);
					Log.d("vic_ad3", " 執行1/4廣告 方向直式  退回");
				} else if (ad_on_off_flag) {

					// Side ad counters live in preferences named after the category id, one file
					// per category.
					SharedPreferences.Editor editor = getSharedPreferences(categoy_id, Context.MODE_PRIVATE).edit();
					myHandler.removeCallbacks(set_1_4_ad);

					File type3_file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);
					try {
						System.gc();
						channelIcon = null;
					} catch (NullPointerException e) {
					}

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true;

					// 讀不到圖時以 1 計算
					int lv_bitmapHeight = 1;
					int lv_bitmapWidth = 1;

					// 有圖
					if (type3_file.exists()) {

						// Only a downloaded ad counts as a show: it advances ad_counter, stores
						// the remaining count and marks the ad used. The default-image branch
						// writes nothing.
						channelIcon = BitmapFactory.decodeFile(type3_file.getAbsolutePath(), options);
						mIV_landscape_AD.setImageBitmap(channelIcon);
						ad_counter++;

						try {
							lv_bitmapHeight = channelIcon.getHeight();
							lv_bitmapWidth = channelIcon.getWidth();
							temp_ad_h = lv_bitmapHeight;
							temp_ad_w = lv_bitmapWidth;
							no_frist_ad1_5 = false;
						} catch (NullPointerException e) {

						}

						// Stores times minus one: an ad with times 3 has 2 left. While the file
						// exists, the next check reads this stored value instead of the JSON one.
						editor.putInt(ad_1_4_id + "_count", ad_1_4_times - 1); // 廣告剩多少次
						editor.putInt(ad_1_4_id + "_used", 1);// 標記已使用
						// Records where rotation stands. With 3 ads and ad_counter 2 before the
						// increment, the stored value is 3 % 3 = 0, so the next pass starts at the
						// first ad.
						int control_ad1_4_number = ad_counter % (category_ADitem_object.length());
						editor.putInt("1_3_counter", control_ad1_4_number); // 記錄上次廣告執行到哪一號，讓下次從下一個開始
						editor.commit();
						ad_over_counter = 0; // 重設廣告播完計數

						// Requests the ad's action_url on a worker thread each time a downloaded
						// ad is shown; the response is not read.
						new Thread(checkAD_Action_url_TYPE3).start();
						if (Vic_config.vic_log_enable) {
							Log.d("vic_you1_5", "1/4廣告名字 :" + ad_1_4_name + "  actoin_url: "
									+ action_url_for_ad_type3);
						}
					} else {
						File defalut_ad_file;
						// The default image file depends on the page: page 0 uses one name, every
						// other page the second.
						if (ApplicationLauncher.getCurrentPage() == 0)
							defalut_ad_file = new File(ApplicationLauncher.getImageDir(), "type3_def");
						else
							defalut_ad_file = new File(ApplicationLauncher.getImageDir(), "type_3_def_adult");

						if (defalut_ad_file.exists()) {
							channelIcon = BitmapFactory.decodeFile(defalut_ad_file.getAbsolutePath(), options);
							Log.d("vic_you1_5", "3.使用伺服預設圖");

							try {
								lv_bitmapHeight = channelIcon.getHeight();
								lv_bitmapWidth = channelIcon.getWidth();

							} catch (NullPointerException e) {

							}

						} else {
							channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
							Log.d("vic_you1_5", "3. 請檢查伺服下載問題");

							try {
								lv_bitmapHeight = channelIcon.getHeight();
								lv_bitmapWidth = channelIcon.getWidth();

							} catch (NullPointerException e) {

							}
						}

						mIV_landscape_AD.setImageBitmap(channelIcon);
					}

					int lv_displayAreaHeight = min; // 畫面較短的一邊
					// Ad width keeps the image aspect at the height of the short edge. A
					// 1080-pixel edge and a 540x128 image give 1080 / 540 * 128 = 256 pixels. If
					// no image could be read, both sizes stay 1, so the ad becomes square. The
					// height below adds bar_w, so on tablets the image also covers the navigation
					// bar strip.
					int lv_rightPartWidth = (int) ((float) lv_displayAreaHeight / lv_bitmapHeight * lv_bitmapWidth);

					// 依廣告圖比例設定右側廣告寬度
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lv_rightPartWidth,
							lv_displayAreaHeight + bar_w);

					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					mIV_landscape_AD.setLayoutParams(params);// 主要框
					RelativeLayout lv_wholeView = (RelativeLayout) findViewById(R.id.rl_yt_ui);
					// The player overlay gets the long edge minus the ad width, e.g. 1920 - 256 =
					// 1664 pixels, at full height.
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Math.max(metrics.widthPixels, metrics.heightPixels) - lv_rightPartWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
					lv_wholeView.setLayoutParams(params2);
					lv_wholeView.setPadding(0, 0, 0, 0);

					// 1/4廣告連結
					mIV_landscape_AD.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Acts only when ad_1_4_url is neither empty nor "null"; otherwise a
							// tap only logs.
							if (!(ad_1_4_url.equals("")) && !(ad_1_4_url.equals("null"))) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try { // 有錯誤時不要回上一頁
											myHandler.removeCallbacks(set_1_4_ad);
											if (ad_1_4_original_url != null) {
												// An original URL containing both "spfain" and
												// "product" opens the in-app product page after
												// reporting playback and finishing. One containing
												// "spfain" without "product" does nothing, and any
												// other URL opens ad_1_4_url in an outside viewer.
												if (ad_1_4_original_url.indexOf("spfain") != -1) // dst_link是spf的頁面
												{
													if (ad_1_4_original_url.indexOf("product") != -1) // dst_link 是product page
													{
														Intent intent = new Intent();
														// 切換到產品頁
														intent.setClass(ActivityYouTuBePlayer.this,
																Activity_Product_Page.class);
														stoptimertask();
														if (!(anayltics_name.equals(""))
																&& !(anayltics_name.equals("null"))
																&& total_playing_time > 30) {
															send_google_anaylitics(total_playing_time);
															Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name
																	+ "  秒數: " + total_playing_time);
														}
														startActivity(intent);
														if (timer != null) {
															timer.cancel();
														}
														finish();
													}
												} else {

													try { // 執行外部網頁
														// ad_type 0 keeps onStop from finishing the activity
														// while the outside viewer covers it, so playback
														// can continue on return.
														ad_type = 0;// 轉外部就不需要紀錄 demo時間，reset計時器
														Uri u1 = Uri.parse(ad_1_4_url);
														Intent intent = new Intent(Intent.ACTION_VIEW, u1);
														stoptimertask();
														startActivity(intent);

													} catch (ActivityNotFoundException e) {
													}
													if (Vic_config.vic_log_enable) {
														Log.d("vicadTYPE3", ad_1_4_name + " 執行廣告連結 ");
													}

												}
											}

										} catch (ActivityNotFoundException e) {
										}

									}
								});

							} else {
								if (Vic_config.vic_log_enable) {
									Log.d("vic_you1_5", ad_1_4_name + " 廣告連結為  空");
								}
							}
						}

					});

					// 使用計時器定時切換下一個廣告圖片(毫秒)
					myHandler.removeCallbacks(set_1_4_ad_next);
					// With the screen off no next check is queued; onResume restarts the chain.
					if (screen) // 螢幕開啟時才排下一個廣告
					{
						myHandler.postDelayed(set_1_4_ad_next, ad_1_4_custom_time * 1000);
					}

					if (Vic_config.vic_log_enable) {
						Log.d("vic_you1_5", ad_1_4_custom_time + "秒後 開啟下一個廣告");
					}
				} else {
					if (Vic_config.vic_log_enable) {
						Log.d("vic_you1_5", "右則廣告 關閉");
					}

				}

			} catch (NullPointerException e) // 判斷小廣告未開，或開了，但還沒播完廣告時，小廣告區塊點了，都會破圖
			{
				if (Vic_config.vic_log_enable) {
					Log.d("vic_you1_5", "右則廣告 null");
				}
			}
		}
	};

	Runnable checkAD_Action_url_TYPE3 = new Runnable() {
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);
		}
	};

	// 確認1/4廣告播放次數
	Runnable set_1_4_ad_next = new Runnable() {
		// Portrait stops the chain entirely. It restarts through onResume or through
		// setLandscapePlayerUI after a rotation.
		public void run() {

			if (isScreenOrientationPortrait(ActivityYouTuBePlayer.this)) {
				myHandler.removeCallbacks(set_1_4_ad);
				myHandler.removeCallbacks(set_1_4_ad_next);
				Log.d("vic_ad3", " 執行1/4廣告NEXT 方向直式  退回");
			} else {
				check_1_4_ad_count_and_open();
			}

		}
	};

	/**
	 * Number of episodes the adapter reports, set in call_vod_ui from items.size().
	 */
	public int testnnull = 0;

	/**
	 * The adapter in use, bound to listView or gridView depending on isUseListView.
	 */
	BaseAdapter ImageAdapter = null;
	public boolean isYoutube = false;

	public boolean seen = false;
	// Chosen from the longest episode name
	public Boolean isUseListView = true;
	/**
	 * 1-based part picked by the user. The row path for a single-part item sets 1; the button path
	 * for the same item sets 0.
	 * Number of parts for the clicked item, which is "part" + 1. An item with "part" "0" has
	 * max_section 1.
	 */
	int now_section = 0, max_section = 0, section_sec = 0;
	/**
	 * Longest episode name, taking the larger of the GBK byte length and the character length;
	 * above 8 chooses the list layout.
	 */
	public int max_f_number = 0;

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the timer keeps background time out of the count; onResume starts a new timer
		// and the sum carries on.
		stoptimertask();

		if (Vic_config.vic_log_enable) {
			Log.d("vic_youtube", "YoutubePlayer onPause()");
		}

		if (ad_on_off_flag) {
			myHandler.removeCallbacks(set_1_4_ad_next);
			myHandler.removeCallbacks(set_1_4_ad);
			if (Vic_config.vic_log_enable) {
				Log.d("vic_you1_5", "YoutubePlayer onPause() 暫停1/5廣告");
			}

		}

		// pause can throw IllegalStateException once the player is released; that case is ignored.
		try {
			if (player_check != null) {
				player_check.pause();
			}
		} catch (IllegalStateException e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Counting restarts only when a player exists and no timer runs, so a resume before
		// initialization starts nothing; onInitializationSuccess starts it instead.
		if (player_check != null && timer == null) {
			startTimer();
		}

		// Posts set_1_4_ad_next at once instead of waiting a full interval; in portrait that run
		// just clears the chain.
		if (ad_on_off_flag) {
			myHandler.removeCallbacks(set_1_4_ad_next);
			myHandler.removeCallbacks(set_1_4_ad);
			myHandler.post(set_1_4_ad_next);

			if (Vic_config.vic_log_enable) {
				Log.d("vic_you1_5", "YoutubePlayer onResume() 2");
			}

		}

		hide_kb();

	}


    /**
     * Builds all state before the player callback arrives: window and layout, navigation bar
     * sizes, paid state, intent extras, neighbours and analytics names, the side ad, player
     * initialization, countdown defaults, the channel list and the layout for the current
     * orientation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the layout is
        // inflated here but attached a few steps later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getLayoutInflater();
        main = LayoutInflater.from(this).inflate(R.layout.youtube_ui, null);

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                hide_kb();
            }

        setContentView(main);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // Metrics are read once here and again before the side ad; later layout code uses this
        // snapshot, not live sizes, and picks the long and short edges itself.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 虛擬鍵盤高度  調整

        boolean hasMenuKey = ViewConfiguration.get(ApplicationLauncher.getContext()).hasPermanentMenuKey();
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int orientation = this.getResources().getConfiguration().orientation;
        Resources resources_ = ApplicationLauncher.getContext().getResources();
        // Tablets put the navigation bar height for the current orientation into bar_w. Phones put
        // the bar height in portrait, or its width in landscape, into bar_h.
        if (ApplicationLauncher.isPad()) {// check 平板才去做鍵盤高度處理

           resourceId = resources_.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");

            bar_w =  this.getResources().getDimensionPixelSize(resourceId);

                   Log.d("kai_kb", (" youtube 平板的虛擬鍵盤 在下面!  BAR height" + bar_w));
        }

        else
        {
            resourceId = resources_.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen",  "android");
            bar_h =  this.getResources().getDimensionPixelSize(resourceId);
           Log.d("kai_kb", (" youtube 平板的虛擬鍵盤 在右邊!  BAR height" + bar_h));
        }

        // Without a permanent menu key the navigation bar is on screen, so bar_h is read from the
        // same resource and the player panel padding is cleared.
        if (resourceId > 0 && !hasMenuKey) {

            bar_h =  this.getResources().getDimensionPixelSize(resourceId);
            RelativeLayout mPlayerPanel = (RelativeLayout) findViewById(R.id.youtube_frameLayout);
            mPlayerPanel.setPadding(0,0,0,0);
             // left , top , right , bottom
            Log.d("kai_kb", (" BAR height" + bar_h ));
        }  else
        {
            Log.d("kai_kb", (  "  HasMenuKey  " + hasMenuKey+" resourceId "+ resourceId ));
        }

        // 虛擬鍵盤高度  調整 結束


        mControlView = (RelativeLayout)this.findViewById(R.id.controlLayout);
        listView = (ListView)this.findViewById(R.id.vod_page_listview);
        gridView = (GridView)this.findViewById(R.id.vod_page_gridview);


        contentManager = ApplicationLauncher.getContentManager();

        // No expiry time, or one that is not after now, counts as unpaid, and ads stay on with
        // mode 0. A future expiry turns ads off, marks the user as paid for analytics and sets
        // mode 1.
        if (contentManager.expireTime == null || contentManager.expireTime.after(new Date()) == false) {
            ad1_5flag_from_server = 0;
        } else {
            if (Vic_config.vic_log_enable) {
                Log.d("lena", " Youtube 設置成無廣告");
            }
            ad_on_off_flag = false;
            anayltics_user ="已付費";
            // 從server拿來的設定
            ad1_5flag_from_server = 1;
        }


        getGestureDetector_Google_fail = new GestureDetectorCompat(this, new on_Google_fail_AdvertiseGestureListener());
        SharedPreferences sp = this.getSharedPreferences("vpon_def" , MODE_PRIVATE);

        // isVod still holds its initial false at this point, so this reads the live default; all
        // four defaults are read again further down.
        if(isVod)
        {
            // VOD
            vpon_default = sp.getInt("vpon_def_count",99999999);
        }else
        {
            // LIVE
            vpon_default_live = sp.getInt("vpon_def_count_live",99999999);
        }
        final boolean flag = ad_on_off_flag ;
        top_ch_title = (TextView) this.findViewById(R.id.top_ch_title);

        mfinishButton = (ImageButton) this.findViewById(R.id.button_exit_main);

        mfinishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });

        mOrientationButton = (ImageButton) this.findViewById(R.id.button_orient);

        mOrientationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Toggles between sensor portrait and sensor landscape, then sets the request back
                // to SCREEN_ORIENTATION_SENSOR.
                if(!isScreenOrientationPortrait(ActivityYouTuBePlayer.this) ) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // 模擬按鈕 直向模式

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // 常態模態

                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 模擬按鈕 橫向模式

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // 常態模態
                }
            }
        });



        chListView2 = (ListView)this.findViewById(R.id.ch_listview2);

        initGesture();

        //  ########################################################### 這裡是回傳和 播放相關的 ##################################################################
            Bundle extras = getIntent().getExtras();
            // getString gives null for a missing key. A null video_id is replaced by channelId
            // below, and a null categoy_id is looked up from preferences.
            if (extras != null) {
                channelId = extras.getString("channelId");
                youtube_id = extras.getString("video_id");
                videoLink = extras.getString("videoLink");
                categoy_id = extras.getString("categoy_id");
                from_favor = extras.getBoolean("from_favor");
                if (Vic_config.vic_log_enable) { Log.d("kai_gson" , "取得 categoy_id " + categoy_id+" 我的最愛點擊的? "+ from_favor);}
            if (Vic_config.vic_log_enable) { Log.d("kai_youtube" , "Youtube ID: "+ youtube_id );}
           if (Vic_config.vic_log_enable) { Log.d("kai_youtube" , "VedioLink : "+ videoLink );}
           if (Vic_config.vic_log_enable) { Log.d("kai_youtube" , "categoy_id : "+ categoy_id );}

            }

        // A null or "main" category is replaced by the category stored for the channel in
        // "<channelId>_info", or by "null" when none is stored.
        if(categoy_id == null||categoy_id.equals("main"))
        {
            categoy_id =  this.getSharedPreferences( channelId+"_info", MODE_PRIVATE).getString("" + channelId+"_categoy_id", "null");
         Log.d("adgroup","廣告影集 修改 取得的  categoy_id => "+ categoy_id);
        }


        //  ########################################################### 這裡是回傳和 播放相關的 ##################################################################

        //  ########################################################### 這裡是放廣告的~^~ ##################################################################

            mIV_landscape_AD = (SmartImageView) this.findViewById(R.id.youtube_player_landscape_AD);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Channels carry no separate video id, so the channel id keys the "_pre_next"
            // preferences instead.
            if(youtube_id == null)
            {
                youtube_id = channelId;
            }

        // ImageAdapter writes this name key for each episode row it binds. When the key reads
        // "null", the category search below computes the neighbours; otherwise the stored name
        // becomes the title.
        now_ch_name = this.getSharedPreferences(youtube_id+"_pre_next", MODE_PRIVATE) .getString(youtube_id+"_name", "null");
           Log.d("kai_youtube" , "Youtube 現在播放的節目名字: "+  now_ch_name  );



        // 從手機內存裡面拿該頻道是否為VOD
        isVod = this.getSharedPreferences( channelId+"_info", MODE_PRIVATE).getBoolean(  channelId + "_isVod", false );

        // The i2-- step keeps removal from skipping entries. With [A, msg, msg, B], removing index
        // 1 shifts the second msg to index 1, and the decrement makes the loop test it. This edits
        // the list held by ContentManager, so later screens also see it without those entries.
        if(isVod == false) {
            // LIVE 分類中移除類型為 message 的頻道
            for (int i = 0; i < ApplicationLauncher.getContentManager().listLiveCategories.size(); i++) {

                if (ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size() == 0) {// 這一覽頻道數量為零的話就下一覽.... ,
                } else {
                        for (int i2 =0 ; i2< ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size() ;i2++ )
                        {
                            if (ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(i2).type.equals("message"))
                            {
                                Log.d("kai_loop","檢查到類型為MESSAGE 移除!"+ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(i2).name );
                               ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.remove( i2 );
                                i2--;
                            }
                        }
                }
            }
        }


        // Neighbour search: walks listCategories, searches channels only in the category whose id
        // equals categoy_id, and stops at the first category where the channel was found.
        if (now_ch_name.equals("null"))
        {


        /* 分析分類 和 頻道 還有 上下台切換  */
            int category_cut = -1 ;
        // category_cut is the position in listCategories and becomes now_cat_page_number; the live
        // loop code below uses the same number as an index into listLiveCategories.
        for (TypeCategory c : ApplicationLauncher.getContentManager().listCategories) {
              category_cut++;
            if (c.listChannels.size() == 0) {

            } else {
                // 只在分類 ID 相符的分類裡找頻道
                if (c.id.equals(categoy_id)) {
                int cut = 0;
                for (TypeChannel ch : c.listChannels) {
                    if (ch.id.equals(channelId)) {

                        now_cat_page_number = category_cut;
                        // A single channel has no neighbours.
                        if (c.listChannels.size() == 1) {

                            vod_next = "null";
                            vod_pre = "null";
                            next_Channel = null;
                            pre_Channle = null;
                            continue;
                        } else if (c.listChannels.size() == 2) {
                            if (c.listChannels.get(0).id.equals("cell")) {
                                vod_next = "null";
                                vod_pre = "null";
                                next_Channel = null;
                                pre_Channle = null;
                            } else {
                                vod_next = c.listChannels.get(1 - cut).id; // 下一筆的 ID
                                next_Channel = c.listChannels.get(1 - cut);
                                vod_pre = c.listChannels.get(1 - cut).id; // 上一筆的 ID 是另一筆
                                pre_Channle = c.listChannels.get(1 - cut);
                                if (Vic_config.vic_log_enable) { Log.d("kainame" , "現在播放 " + c.listChannels.get(cut).name + "  沒有上一部    下一部:" + c.listChannels.get(1 - cut).name); }
                                find_ok = true;
                                anayltics_type = c.name ;
                                anayltics_name = c.listChannels.get(cut).name;
                                Log.d("GAv4", "2  Kai 測試名字: "+anayltics_type+"  名字=> " );
                            }
                            continue;
                        }
                        else {

                            // Last of three or more: next wraps to index 0, or to index 1 when
                            // index 0 is a "cell"; previous is the channel before. With 5 channels
                            // and cut 4, next is 0 and previous 3.
                            if (cut == c.listChannels.size() - 1)    // 一層一層檢查
                            { // 最後一筆
                                if (Vic_config.vic_log_enable) { Log.d("kainame" , "現在播放 " + c.listChannels.get(cut).name + "  上一部:" + c.listChannels.get(cut - 1).name + "   沒有下一部 "); }
                                if (!c.listChannels.get(0).id.equals("cell")) {

                                    vod_next = c.listChannels.get(0).id; // 下一筆的 ID 是第一筆
                                    next_Channel = c.listChannels.get(0);
                                    vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的 ID
                                    pre_Channle = c.listChannels.get(cut - 1);
                                } else {
                                    // 第一筆為CELL
                                    vod_next = c.listChannels.get(1).id; // 下一筆的 ID 是第二筆
                                    next_Channel = c.listChannels.get(1);
                                    vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的 ID
                                    pre_Channle = c.listChannels.get(cut - 1);
                                }
                                find_ok = true;
                                anayltics_type = c.name ;
                                anayltics_name = c.listChannels.get(cut).name;

                                // Video loop next 到下一個分類

                                if (isVod == false) {

                                    String cat_tmp ;

                                    // With the live loop on, next leaves the category for the
                                    // first channel of the following category, or of category 0
                                    // after the last; get(0) needs that category to hold at least
                                    // one channel.
                                    if (ContentManager.enableLIVEPlayerLoop)  // LIVE 播放器的自動 當頁變更生效
                                    {
                                        if (category_cut == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
                                            // 最下面一個分類 會跳上第一個
                                            cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).name;
                                            next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0);
                                            vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0).id;

                                        } else {

                                            cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get(category_cut + 1).name;
                                            next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut + 1).listChannels.get(0);
                                            vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(category_cut + 1).listChannels.get(0).id;
                                        }

                                        Log.d("kai_loop", "YT  下個分類名字: " + cat_tmp + " 第一個頻道的名字: " + next_Channel.name + " 分類索引: " + category_cut);
                                    }
                                }
                                Log.d("GAv4", "3  Kai 測試名字: "+anayltics_type+"  名字=> " );
                                break;
                            } else {
                                // Not the last: next is the channel that follows.
                                vod_next = c.listChannels.get(cut + 1).id; // 下一筆的ID
                                next_Channel = c.listChannels.get(cut + 1);
                                // First channel: previous wraps to the last. With the live loop on
                                // it instead becomes the last channel of the preceding category,
                                // or of the last category when this one is first.
                                if (cut == 0) {
                                    vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆是最後一部
                                    pre_Channle = c.listChannels.get(c.listChannels.size() - 1);

                                    String cat_tmp ;


                                    if (isVod == false) {
                                        if (ContentManager.enableLIVEPlayerLoop)  // LIVE 播放器的自動 當頁變更生效
                                        {
                                            // 第一個分類的話 上一台是最後一個分類的最後一個頻道
                                            if (category_cut ==  0) {

                                                cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).name;
                                                pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get( ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1);
                                                vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get( ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1).id;
                                            } else {

                                                cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get( category_cut - 1).name;
                                                pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut-1).listChannels.size()-1);

                                                vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(category_cut - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut-1).listChannels.size()-1).id;
                                            }
                                            Log.d("kai_loop", "YT  上個分類名字: " + cat_tmp + " 最後一個頻道的名字: " + pre_Channle.name);
                                        }
                                    }


                                } else {
                                    // At cut 1 with a "cell" at index 0 this is the first real
                                    // channel, so previous wraps to the last.
                                    if (cut == 1) {
                                        if (c.listChannels.get(cut - 1).id.equals("cell")) {   //  cell 在前面時 上一個為該分類最後一個
                                            vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆的ID 是最後一部
                                            pre_Channle = c.listChannels.get(c.listChannels.size() - 1);
                                        } else {
                                            vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的ID
                                            pre_Channle = c.listChannels.get(cut - 1);
                                        }
                                    } else {
                                        vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的ID
                                        pre_Channle = c.listChannels.get(cut - 1);
                                    }
                                }
                                find_ok = true;
                                anayltics_type = c.name ;
                                anayltics_name = c.listChannels.get(cut).name;

                                // The title is set here only for channels that are neither last
                                // nor in a one- or two-channel category; the episode path sets it
                                // from now_ch_name.
                                top_ch_title.setText(anayltics_name);

                                Log.d("GAv4", "4  Kai 測試名字: "+anayltics_type+"  名字=> " + anayltics_name);
                                break;
                            }
                        }

                    }
                    cut++;
                }
                }
                // Integer.parseInt on the category's value sets ad1_5flag_from_server; a
                // non-numeric value throws NumberFormatException out of onCreate.
                if (c.id.equals(categoy_id)) {
                    ad1_5flag_from_server = Integer.parseInt(c.ad);
                    Log.d("kai_you1_5"," 伺服器設定1_5廣告: "+ ad1_5flag_from_server);
                }
                if (find_ok) {
                    break;
                }
            }


        }

        } else
        {
            // Episode path: neighbours come from the "_pre_next" preferences below, so this loop
            // only fills the analytics names and the ad mode.
            top_ch_title.setText(now_ch_name);
            Log.d("kai_youtube" , "Youtube 現在播放的節目名字 上一台: " + vod_pre + " 下一台: " + vod_next );

           // 這裡用 頻道 ID 找尋 ,找到後 設定1_5廣告模式
            for (TypeCategory c : ApplicationLauncher.getContentManager().listCategories) {
                if (c.listChannels.size() == 0) {

                } else {
                for (TypeChannel ch : c.listChannels) {
                    if(ch.id.equals(channelId)){
                        anayltics_type = c.name ;
                        anayltics_name = ch.name;
                        Log.d("GAv4",  "1  Kai 測試名字: "+anayltics_type+"  名字=> " );

                        break;
                    }
                    }

                if(c.id.equals(categoy_id)) {
                    ad1_5flag_from_server = Integer.parseInt(c.ad);
                    Log.d("kai_you1_5"," 伺服器設定1_5廣告: "+ ad1_5flag_from_server);
                }
                }
              }

            }


        // 判斷完  分類頁和 頻道後
        if (from_favor ) {

            // Opened from favourites: the category neighbours are cleared, so swipes rely only on
            // the ids stored under "_pre_next".
            vod_pre = "null";
            vod_next = "null";
            next_Channel = null;
            pre_Channle = null;
        }

        // Episodes get these ids from ImageAdapter. An absent key reads as "null", which makes a
        // swipe fall back to vod_pre or vod_next.
        spp = this.getSharedPreferences( youtube_id+"_pre_next", MODE_PRIVATE);
        ch_next = spp.getString( youtube_id + "_next", "null"); // 找出該影片的下一個id
        ch_pre = spp.getString( youtube_id + "_pre", "null"); // 找出該影片的上一個id

           Log.d("kai_vodscroll"," 上一台ID: "+ch_pre+"   下一台ID: "+ch_next);
            // Episodes found no category above, so the category name stored with the episode fills
            // the analytics type.
            if (anayltics_type.equals("")) {
              anayltics_type = spp.getString(youtube_id + "_name_category", "");
                Log.d("GAv4",  "8  Kai 測試名字: "+anayltics_type+"  名字=> " );
            }
        // 開始廣告 presenta!
            if (ad1_5flag_from_server == 1 ||this.ad_on_off_flag == false || ad1_5flag_from_server == 2){
                ad1_5flag_from_server = 1;
                mIV_landscape_AD.setVisibility(View.GONE);
                Log.d("kai_you1_5"," 伺服器設定 關閉廣告 ");
            }else {
                mIV_landscape_AD.setVisibility(View.VISIBLE);

            options = new BitmapFactory.Options();
            options.inPurgeable = true;  //同时设置才会有效 , 允许可清除
            options.inInputShareable = true;  //当系统内存不够时候图片自动被回收
            channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);

            // Fallback size used when the drawable fails to decode.
            int bitmap_h = 540, bitmap_w = 128;
            try {
                bitmap_h = channelIcon.getHeight();
                bitmap_w = channelIcon.getWidth();
            }catch (NullPointerException npe){
            }
                // Width keeps the image aspect at full screen height: heightPixels 1080 with a
                // 540x128 image gives 1080 / 540 * 128 = 256 pixels.
                float _w = ((float) (metrics.heightPixels) / (float) bitmap_h) * bitmap_w;
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams((int) _w, metrics.heightPixels + bar_w);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mIV_landscape_AD.setLayoutParams(params);


                mIV_landscape_AD.setImageBitmap(channelIcon);
                // Starts the ad fetch on a worker thread; its results reach the main thread
                // through myHandler posts.
                new Thread(checkADUpdate).start();
            Log.d("kai_you1_5"," 伺服器設定 開啟廣告  預設廣告 高: "+ bitmap_h+" 寬: "+bitmap_w+"  啟動下載廣告");
            }




        //  ########################################################### 這裡是放廣告的~^~ ::END::##################################################################
        //  ########################################################### 這裡是播放 YOUTUBE ##################################################################
        youTubeView = (YouTubePlayerView) this.findViewById(R.id.youtube_player);
        // The player arrives later in onInitializationSuccess; until then player_check stays null.
        youTubeView.initialize(this.getString(R.string.youtubeKey), this);

        /*********************************
         * Player notification listener  *
         *********************************/

        myHandler = new Handler();
         myPlayerStateChangeListener = new MyPlayerStateChangeListener();
        // Page 0 keeps channel data in "<id>_info", other pages in "<id>_info_adult". isVod is
        // read again from the matching file, and for episodes the name comes from "_pre_next".
        if(ApplicationLauncher.getCurrentPage() == 0)
        {
           SharedPreferences sp_ = this.getSharedPreferences( channelId+"_info", MODE_PRIVATE);
            String data = sp_.getString( channelId+"_name", "");
            isVod =  sp_.getBoolean(channelId + "_isVod", false  );
          if(isVod) data = this.getSharedPreferences( youtube_id+"_pre_next", MODE_PRIVATE).getString( youtube_id+"_name", "");
            // An empty stored name keeps the name found by the category search.
            if(data.equals("") == false) anayltics_name = data;
            Log.d("kai_LVsetting", "現在播放的節目名字: "+  anayltics_name +" VOD : "+ isVod);
        }else{
         SharedPreferences sp_ = this.getSharedPreferences( channelId+"_info_adult", MODE_PRIVATE);
            String data = sp_.getString( channelId+"_name", "");
          isVod =  sp_.getBoolean(channelId + "_isVod", false  );
            if(isVod) data = this.getSharedPreferences( youtube_id+"_pre_next", MODE_PRIVATE).getString( youtube_id+"_name", "");
            if(data.equals("") == false) anayltics_name = data;
            Log.d("kai_LVsetting", "現在播放的節目名字: "+  anayltics_name +" VOD : "+ isVod);
        }

        // Second neighbour pass, for live content with the loop enabled. It scans
        // listLiveCategories by channel id alone, ignoring categoy_id, and overwrites the earlier
        // results, crossing category borders at both ends for categories of three or more
        // channels.
        if (isVod == false) {
            // 只幫LIVE 做 LOOP

            if (ContentManager.enableLIVEPlayerLoop)  // LIVE 播放器的自動 當頁變更生效
            {
                Log.d("kai_loop","YT 重新指派時 NULL  往下找  "+channelId);
                // Position in listLiveCategories; it becomes now_cat_page_number and picks the
                // neighbouring categories.
                int cate_index = -1;
                for (TypeCategory c : ApplicationLauncher.getContentManager().listLiveCategories)
                {
                    cate_index++;
                    if (c.listChannels.size() == 0) {
                    }else {
                        Log.d("kai_loop", "YT 重找分類名字: " + c.name + " 所屬頻道數: " + c.listChannels.size());
                        int cut = 0;
                        for (TypeChannel ch : c.listChannels) {
                            Log.d("kai_loop", "YT 重找頻道名字: " + ch.name + " 頻道id: " + ch.id + " <=> " + channelId);
                            if (!ch.id.equals(channelId)) {
                                cut++;
                                continue;
                            }

                            now_cat_page_number = cate_index;

                            Log.d("kai_loop", " 4. 目前頻道 name => " + ch.name);

                            if (c.listChannels.size() == 1) {

                                vod_next = "null";
                                vod_pre = "null";
                                next_Channel = null;
                                pre_Channle = null;
                                continue;
                            } else if (c.listChannels.size() == 2) { // 兩部影片

                                if (c.listChannels.get(0).id.equals("cell")) {
                                    vod_next = "null";
                                    vod_pre = "null";
                                    next_Channel = null;
                                    pre_Channle = null;

                                } else {
                                    vod_next = c.listChannels.get(1 - cut).id; // 下一筆的 ID
                                    next_Channel = c.listChannels.get(1 - cut);
                                    vod_pre = c.listChannels.get(1 - cut).id; // 上一筆的 ID 是另一筆
                                    pre_Channle = c.listChannels.get(1 - cut);
                                    find_ok = true;
                                    anayltics_type = c.name;
                                    top_ch_title.setText(ch.name);
                                }
                                continue;
                            } else { // 三個節目以上
                                // 該分類的 最後一層頻道
                                if (cut == c.listChannels.size() - 1) {

                                    if (c.listChannels.get(0).id.equals("cell") == false) {
                                        vod_next = c.listChannels.get(0).id;
                                        vod_pre = c.listChannels.get(cut - 1).id;
                                        next_Channel = c.listChannels.get(0);
                                        pre_Channle = c.listChannels.get(cut - 1);
                                        Log.d("kai_loop", " i == category.listChannels.size() - 1 => ");
                                    } else {
                                        vod_next = c.listChannels.get(1).id;
                                        vod_pre = c.listChannels.get(cut - 1).id;
                                        next_Channel = c.listChannels.get(1);
                                        pre_Channle = c.listChannels.get(cut - 1);
                                    }
                                    // 如果是換分類時
                                    String cat_tmp_;
                                    // Last channel: next always moves to the first channel of the
                                    // following category, or of the first category after the last
                                    // one, replacing the in-category wrap set just above.
                                    if (cate_index == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
                                        // 分類頁面為最後一頁 , 下一步就會換到第一頁
                                        cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).name;
                                        next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0);
                                        vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0).id;
                                    } else {

                                        cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index + 1).name;
                                        next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index + 1).listChannels.get(0);
                                        vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index + 1).listChannels.get(0).id;
                                    }
                                    Log.d("kai_loop", "3 YT  下個分類名字: " + cat_tmp_ + " 第一個頻道的名字: " + next_Channel.name);
                                    find_ok = true;

                                    // Ads off forces mode 1 again, since the category's value may
                                    // have set another mode earlier.
                                    if(!ad_on_off_flag) {
                                        ad1_5flag_from_server = 1;
                                    }
                                    anayltics_type = c.name;
                                    top_ch_title.setText(ch.name);
                                } else { // 三部以上

                                    vod_next = c.listChannels.get(cut + 1).id; // 下一筆的ID
                                    next_Channel = c.listChannels.get(cut + 1);

                                    // First channel: previous becomes the last channel of the
                                    // preceding category, or of the last category when this one is
                                    // first.
                                    if (cut == 0) {
                                        vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆是最後一部
                                        pre_Channle = c.listChannels.get(c.listChannels.size() - 1);

                                        String cat_tmp_;
                                        if (cate_index == 0) {
                                            // 分類頁面為第一頁 , 上一步就會換到最後一頁

                                            cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).name;
                                            pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(  ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1);
                                            vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1).id;
                                        } else {

                                            cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).name;
                                            pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.get(
                                                    ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.size() - 1);
                                            vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.get(
                                                    ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.size() - 1).id;
                                        }
                                        Log.d("kai_loop", "3 YT 上個分類名字: " + cat_tmp_ + " 最後一個頻道的名字: " + pre_Channle.name);
                                    } else {

                                        // A "cell" at index 0 makes cut 1 the first real channel,
                                        // so previous wraps to the last channel of this category.
                                        if (cut == 1 && c.listChannels.get(cut - 1).id.equals("cell")) {   //  cell 在前面時 上一個為該分類最後一個
                                            vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆的ID 是最後一部
                                            pre_Channle = c.listChannels.get(c.listChannels.size() - 1);

                                        } else {
                                            vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的ID
                                            pre_Channle = c.listChannels.get(cut - 1);
                                        }
                                    }

                                    find_ok = true;

                                    if(!ad_on_off_flag) {
                                        ad1_5flag_from_server = 1;
                                    }
                                    anayltics_type = c.name;
                                    top_ch_title.setText(ch.name);
                                }
                            }
                            // A found channel ends the scan here; the one- and two-channel cases
                            // reach continue first and go on scanning.
                            break;
                        }
                        if (find_ok) {
                            Log.d("kai_loop","此影片的預設廣告"+ ad1_5flag_from_server);
                            break;
                        }
                    }

                }
            }

        }


        // 同步影片設定


            vpon_default = sp.getInt("vpon_def_count",99999999);
            // Reset values for both content types, play and exit. An absent key gives 99999999, so
            // the count needs that many switches to reach its trigger.
            vpon_exit_default = sp.getInt("vpon_exit_def_count",99999999);

            vpon_default_live = sp.getInt("vpon_def_count_live",99999999);
            vpon_exit_default_live = sp.getInt("vpon_exit_def_count_live",99999999);
            Log.d("kai_LVsetting","Player 取SP => VOD 播放 :"+vpon_default +"  VOD 離開: "+vpon_exit_default +"  Live 播放: "+vpon_default_live +"  Live 離開: "+vpon_exit_default_live);

// 產生 影集 Listview


        chNameList.clear();

                    // Live only: fills the portrait channel list for the current category.
                    if (!isVod)
                    {
                        for (TypeChannel ch : ApplicationLauncher.getContentManager().listLiveCategories.get(  now_cat_page_number ).listChannels)
                        {
                          Log.d("kai_check","YT 檢查頻道ID和名字和TYPE: " + ch.name + "  -> "+ch.type);

                            if (!ch.id.equals("cell") && !ch.type.equals("message")) {
                                Map<String, String> item = new HashMap<String, String>();
                                item.put( "name", ch.name );
                                item.put( "id", ch.id );

                                chNameList.add(item);
                                Log.d("kai_check","加入 YT 檢查頻道ID和名字和TYPE: " + ch.name + "  -> "+ch.type);
                            }
                        }
                        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, chNameList, R.layout.channel_item_menu_portrait, new String[]{"name"}, new int[] {R.id.channel_text}) { // chNameList 是資料來源, R.layout.channel_item_menu_portrait 是每項的layout.
                        };
                        // 直向=====================
                        chListView2.setAdapter(mSimpleAdapter);

                        chListView2.setOnItemClickListener( onClickListView );

                    }

// PAD 強制橫向



        if (ApplicationLauncher.isPad()==true)    {
            // Tablets are locked to landscape and the orientation button is hidden. Phones
            // starting in portrait get the portrait layout here; the landscape layout is applied
            // by onConfigurationChanged.
            this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 平板固定橫向

            mOrientationButton.setVisibility(View.INVISIBLE);

        }else{

            if (isScreenOrientationPortrait(this)) {

                Log.d("kai_hhh", "call_screen 為直向 ");

                setPortraitPlayerUI();

                // The episode list is built only for VOD content.
                if (isVod) {
                    Log.d("kai_yy", " call VOD UI  GO");
                    this.call_vod_ui();
                }

            } else {
                Log.d("kai_hhh", "call_screen 為橫向 ");

            }
        }

}

    /**
     * Switches to a channel picked in the portrait list. Access is checked only when server watch
     * time is off or used up and the user is unpaid: states 2 and 4 refuse, while states 1 and 5
     * refuse users whose role is not 2, ask for the pincode when the saved one differs, and
     * otherwise request the stream. All other cases go to request 6, or to request 60 with
     * use_watch_time for paid content under server watch time.
     */
    void jumpChannel(final TypeChannel jumpChannel){

        channelId_TO = jumpChannel.id;
        //判斷密碼
        String finalPincode;
        final SharedPreferences spch = getSharedPreferences(channelId_TO+"_info",Context.MODE_PRIVATE);
        finalPincode = spch.getString(channelId_TO+"_pincode","null");
        // Checks apply when server watch time is enabled but zero, or not enabled at all.
        if( (contentManager.server_watch_time == 0 && contentManager.enable_server_watch) || !contentManager.enable_server_watch ){
            if(contentManager.expireTime == null || !contentManager.expireTime.after(new Date())){
                final int pin_state = check_pincode_state(jumpChannel);
                if(pin_state == 2 || pin_state == 4){
                    //拒絕存取
                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                }else if(pin_state == 1 || pin_state == 5){

                    // Only role 2 may enter a pincode; any other role gets the paid-channel
                    // notice.
                    if(contentManager.role != 2){
                        clockChDialog(channelId_TO);
                        channelId_TO = "null";
                    }else if(!spch.getString(channelId_TO+"_save_pincode", "00000").equals(finalPincode)){
                        final String finalPincode_server = finalPincode;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                                builder.setTitle(jumpChannel.name+" "+"授權碼");
                                builder.setMessage(getString(R.string.function_pincode));
                                final EditText editText = new EditText(ActivityYouTuBePlayer.this);
                                editText.setHint("請輸入4個數字");
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);  //输入纯数字
                                // Input is limited to four digits.
                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                editText.setGravity(Gravity.CENTER_HORIZONTAL);   //居中显示
                                builder.setView(editText);

                                builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        String input = editText.getText().toString();
                                        if(input.isEmpty()){
                                            Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"請輸入正確密碼",Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0,0);
                                            toast.show();
                                        }else{

                                            // A correct code is saved under "_save_pincode", so
                                            // the next jump to this channel skips the prompt.
                                            if(input.equals(finalPincode_server)){
                                                Log.d("pincode","  輸入正確 ");

                                                Log.d("pincode_save","切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");

                                                SharedPreferences.Editor editor = spch.edit();
                                                editor.putString(channelId_TO+"_save_pincode",finalPincode_server);
                                                editor.commit();

                                                if(!isProcessing){
                                                    isProcessing = true;
                                                    //記憶機能 pre next
                                                    id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", Context.MODE_PRIVATE);
                                                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                                }else{
                                                    Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"伺服器連線中，請稍後!",Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0,0);
                                                    toast.show();
                                                }
                                            }else{
                                                Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"密碼錯誤",Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0,0);
                                                toast.show();
                                            }
                                        }
                                        // Reapplies the immersive flags, which the on-screen
                                        // keyboard may have cleared.
                                        hide_kb();
                                    }
                                });

                                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancelling drops the target so nothing is sent.
                                        channelId_TO = "null";
                                        hide_kb();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this,dialog);
                            }
                        });
                    }else{
                        // 請求伺服器LIVE至session
                        runOnUiThread(new Runnable() {
                            public void run() {

                                if (!isProcessing) {
                                    isProcessing = true;
                                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                }else{
                                    Toast toast = Toast.makeText(ActivityYouTuBePlayer.this,"伺服器連線中，請稍後!",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0,0);
                                    toast.show();
                                }
                            }
                        });
                    }
                }else{
                    // Unrestricted state: the request goes out unless the target is "null" or
                    // another request is pending; a pending request makes this call do nothing,
                    // without a toast.
                    if(!channelId_TO.equals("null") && !isProcessing){
                        isProcessing = true;
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                    }
                }
            }else{
                if(!channelId_TO.equals("null") && !isProcessing){
                    isProcessing = true;
                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                }
            }
        }else{
            if(!channelId_TO.equals("null") && !isProcessing){
                isProcessing = true;
                // Under server watch time, paid content sends request 60 with the used watch time
                // instead of the stream request.
                if(jumpChannel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0){
                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 60, String.valueOf(contentManager.use_watch_time));
                }else{
                    contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                }
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if(Vic_config.vic_log_enable){
            Log.d("vic_youtube", "onInitializationFailure : "+result);
        }
    }

    /**
     * Called when the player is ready: it loads videoLink, hides the player's fullscreen button,
     * installs the end-of-video listener, keeps the player in player_check and starts the playback
     * timer.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        isReady = wasRestored;
        player.loadVideo(videoLink);
        player.setShowFullscreenButton(false);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setFullscreenControlFlags(1);
        player.setPlayerStateChangeListener(myPlayerStateChangeListener);
        player_check = player;
        startTimer();
        if(Vic_config.vic_log_enable){
            Log.d("vic_youtube", "Success : "+wasRestored);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is RECOVERY_DIALOG_REQUEST; on return the view is initialized again with
        // the same key.
        if (requestCode == 1)
        {
            getYouTubePlayerProvider().initialize(getString(R.string.youtubeKey), this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {

        return (YouTubePlayerView) findViewById(R.id.youtube_player);
    }

    /**
     * The detector uses this activity as its listener, so onFling and onSingleTapUp below receive
     * the events fed from dispatchTouchEvent.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(this);
    }

    /**
     * Swipe right plays the previous item, swipe left the next. A swipe counts only in landscape,
     * when it starts in the middle 80% of the long edge, ends above the bottom 20% of the short
     * edge and travels more than 180 pixels. Paid users switch at once; unpaid users go through
     * the neighbour channel's pincode state. The target's "_isVod" flag picks request 14 for an
     * episode or 6 for a channel. Every path returns true.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {
        // For live content the neighbours found by the category search replace the stored ones
        // before each swipe.
        if (!isVod){
            if ( pre_Channle != null ){
                ch_pre = pre_Channle.id;
                Log.d("vic_loop","滑動  yt 循環播放取到 pre ID: "+ch_pre+" 頻道名字: " +pre_Channle.name);
            }
            if (next_Channel!= null){
                ch_next = next_Channel.id  ;
                Log.d("vic_loop","滑動  yt 循環播放取到 next ID: "+ch_next+" 頻道名字: " +next_Channel.name);
            }
        }

        // width is the longer side, height the shorter one
        int width,height;
        // width is the long edge and height the short one, whatever the rotation.
        if(metrics.widthPixels > metrics.heightPixels ){
            height = metrics.heightPixels;
            width = metrics.widthPixels;
        }else{
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }

        if (isScreenOrientationPortrait(this)){
            Log.d("vic_loop","讀取到直式.  不動作? ");
            return true;
        }

        // On a 1920x1080 screen the swipe must start between x 192 and 1728, and it must end at y
        // 864 or less.
        if (e1.getX() > width*0.9 ||e1.getX() <  width*0.1){
            Log.d("vic_Fling", "YT 起點未落在中央區塊"+e1.getX()+"  width: "+width+" 10%: "+width*0.1 + " 90%: "+width*0.9);
            return true;
        }
        if (e2.getY() > height * 0.8 ){
            Log.d("vic_play","滑動  X: "+velocityX+ " Y: "+e2.getY()+" 此區不滑動 ");
            return true;
        }
        // More than 180 pixels of travel to the right; with minVelocity 0 any speed passes.
        if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
            Log.d("vic_youtube","現在的ID "+youtube_id+"  切右右右右右的下一個頻道ID : ch "+ch_pre+" vod "+vod_pre);
            // Stored neighbours win, and the category neighbour is used when the stored id is
            // "null".
            if (ch_pre.equals("null")){
                channelId_TO = vod_pre;
            }
            else{
                channelId_TO = ch_pre;
            }
            // Pincode and name come from the target's "_info" preferences; the name defaults to
            // "???" when absent.
            SharedPreferences channel_info = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE);
            String finalPincode_server = channel_info.getString(channelId_TO + "_pincode", "null");
            String ch_name = channel_info.getString(channelId_TO + "_name", "???");
            Log.d("pincode", ch_name + " 頻道有pincode!!!! => " + finalPincode_server);
            // Paid users skip every access check; only the guard and a "null" target stop the
            // request.
            if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                if (!channelId_TO.equals("null")) {
                    if (!isProcessing) {
                        isProcessing = true;
                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                        Log.d("vic_youtube","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                        if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                            contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                        else
                            contentManager.sendHttpRequest(this, 6, channelId_TO);
                    } else {
                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        Log.d("victouch", "點擊頻道 處理中請等一下");
                    }
                }
            } else {
                // Unpaid: state 2 or 4 refuses with the paid-channel notice, and 1 or 5 asks for
                // the code. Any other state, including 0 for a null neighbour, sends the request
                // directly.
                int status = check_pincode_state(pre_Channle);
                if (status == 2 || status == 4) {
                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                    return true;
                }
                if (status == 1 || status == 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                            dialogBuilder.setTitle(ch_name + " 授權碼");
                            dialogBuilder.setMessage(getString(R.string.function_pincode));
                            final EditText inputEditText = new EditText(ActivityYouTuBePlayer.this);

                            inputEditText.setHint("請輸入4個數字");
                            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            inputEditText.setGravity(Gravity.CENTER_HORIZONTAL);

                            dialogBuilder.setView(inputEditText);

                            dialogBuilder.setNegativeButton("確認", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String pincode = inputEditText.getText().toString();
                                    if (pincode.isEmpty()) {
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else if (!pincode.equals(finalPincode_server)) {
                                        // A wrong code only shows a toast; the dialog closes and
                                        // nothing is sent.
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else {
                                        Log.d("pincode", "  輸入正確 ");
                                        if (!isProcessing) {
                                            isProcessing = true;
                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, channelId_TO);
                                            else
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "頻道ID: " + vod_next);

                                        } else {
                                            Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                            mToast.setGravity(Gravity.CENTER, 0, 0);
                                            mToast.show();
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                        }

                                    }
                                    hide_kb();
                                }
                            });

                            dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    channelId_TO = "null";
                                    hide_kb();
                                    Log.d("pincode", "  輸入  取消 ");
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.show();
                            Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, b);
                        }
                    });
                    return true;
                }
                // No code is needed here; the guard still blocks a second request while one is
                // pending.
                if (!channelId_TO.equals("null") && !isProcessing) {
                    isProcessing = true;
                    id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                    if (Vic_config.vic_log_enable) Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                    if (id_pre_next.getBoolean(channelId_TO+"_isVod",false))
                        contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                    else
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                }
            }
            return true;
        }
        else
        if (e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
            Log.d("vic_youtube","現在的ID "+youtube_id+"  切左左左左左的下一個頻道ID : ch "+ch_next+" vod "+vod_next);
            if (ch_next.equals("null")){
                channelId_TO = vod_next;
                Log.d("vic_loop","套用到ch_ch_next null");
            }
            else{
                channelId_TO = ch_next;
                Log.d("vic_loop","套用到ch_ch_next = "+ch_next);
            }
            SharedPreferences channel_info = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE);
            String finalPincode_server = channel_info.getString(channelId_TO + "_pincode", "null");
            String ch_name = channel_info.getString(channelId_TO + "_name", "???");
            Log.d("vic_loop", ch_name + " 頻道有  pincode!!!! => " + finalPincode_server);
            if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                if (!channelId_TO.equals("null")) {
                    if (!isProcessing) {
                        isProcessing = true;
                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                        Log.d("vic_youtube","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                        if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                            contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                        else
                            contentManager.sendHttpRequest(this, 6, channelId_TO);
                    } else {
                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        Log.d("victouch", "點擊頻道 處理中請等一下");
                    }
                }
            } else {
                // The state comes from next_Channel, which may differ from the target when a
                // stored ch_next was chosen.
                int status = check_pincode_state(next_Channel);
                if (status == 2 || status == 4) {
                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                    return true;
                }
                if (status == 1 || status == 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                            dialogBuilder.setTitle(ch_name + " 授權碼");
                            dialogBuilder.setMessage(getString(R.string.function_pincode));
                            final EditText inputEditText = new EditText(ActivityYouTuBePlayer.this);

                            inputEditText.setHint("請輸入4個數字");
                            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            inputEditText.setGravity(Gravity.CENTER_HORIZONTAL);

                            dialogBuilder.setView(inputEditText);

                            dialogBuilder.setNegativeButton("確認", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String pincode = inputEditText.getText().toString();
                                    if (pincode.isEmpty()) {
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else if (!pincode.equals(finalPincode_server)) {
                                        Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    } else {
                                        Log.d("pincode", "  輸入正確 ");
                                        if (!isProcessing) {
                                            isProcessing = true;
                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false))
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, channelId_TO);
                                            else
                                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 6, channelId_TO);
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "頻道ID: " + vod_next);

                                        } else {
                                            Toast mToast = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                            mToast.setGravity(Gravity.CENTER, 0, 0);
                                            mToast.show();
                                            if (Vic_config.vic_log_enable)
                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                        }

                                    }
                                    hide_kb();
                                }
                            });

                            dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    channelId_TO = "null";
                                    hide_kb();
                                    Log.d("pincode", "  輸入  取消 ");
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.show();
                            Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, b);
                        }
                    });
                    return true;
                }
                if (!channelId_TO.equals("null") && !isProcessing) {
                    isProcessing = true;
                    id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                    if (Vic_config.vic_log_enable) Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod",false));
                    if (id_pre_next.getBoolean(channelId_TO+"_isVod",false))
                        contentManager.sendHttpRequest(this, 14, channelId,channelId_TO);
                    else
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                }
            }
        }
        return  true;
    }
    /**
     * Toggles the control overlay. Hiding it also resumes a paused player, so one tap closes the
     * controls and restarts playback. Returns false, so the tap is not reported as consumed. On
     * KitKat and lower the bars are hidden again first.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT){
            hide_kb();
        }
        if (mControlView.isShown()) {
            mControlView.setVisibility(View.GONE);
            if(player_check != null) {
                if (!player_check.isPlaying()) {
                    player_check.play();
                    Log.d("vic_yt", " YT被暫停~ 點擊螢幕後播放YT");
                }
                else {
                    Log.d("vic_yt", " YT被暫停後還在播放? ~");
                }
            }
            else{
                Log.d("vic_yt", " YT NULL !!!!!  ");
            }
        }
        else {
            mControlView.setVisibility(View.VISIBLE);
        }
        return false;
    }
    /**
     * Feeds touches from views that register this listener to the same detector used for swipes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event){
        Log.d("youtube","YOUTUBE 點擊畫面 onTouch ");
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Every touch goes to the gesture detector before normal dispatch, so swipes are detected
     * anywhere on screen, including over the player view. A NullPointerException from either call
     * is swallowed and the event counted as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {

        try {
            mGestureDetector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return true;
        }
    }
    /**
     * Reports playback above 30 seconds, then finishes without any exit ad; super.onBackPressed is
     * not called.
     */
    @Override
    public void onBackPressed() {
        stoptimertask();
        if(!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30){
            send_google_anaylitics(total_playing_time);
            Log.d("GAv4","發送到Ga 頻道名字 :"+anayltics_name+"  秒數: "+total_playing_time);
        }
        finish();
    } 
	
	/**
	 * Handles replies to request 14 (episode URL) and request 6 (channel stream). Error 20108
	 * shows the region refusal and other errors show a message. messages_vod[0] is the URL; for
	 * request 6, [3] is the paid flag, [4] the pincode and [5] the free flag, all as strings.
	 */
	public void onResponse(final int apiId, final int errCode, final String... messages_vod) {
		switch (apiId) {
		// Episode: keeps channelId as the series id and sends the target as "video_id". The
		// interstitial choice is made inline here rather than in call_GoogleAD.
		case 14:
			if (errCode == 0) {
				isProcessing = false;
				runOnUiThread(new Runnable() {
					public void run() {
						// This local shadows the videoLink field, so the field keeps the current
						// video.
						String videoLink = messages_vod[0];
						Log.d("vic_youtube" , "youtube 切 Request_VodURL");
						
						videoLink = Utils.getYoutubeIdByUrl(videoLink);
						
						player_to_player_intent = new Intent(ActivityYouTuBePlayer.this ,
								ActivityYouTuBePlayer.class);
						player_to_player_intent.putExtra("channelId",
								channelId);
						player_to_player_intent.putExtra("video_id", channelId_TO);
						player_to_player_intent.putExtra("videoLink",
								videoLink);
						player_to_player_intent.putExtra("categoy_id",
								categoy_id);
						// REORDER_TO_FRONT brings an existing ActivityYouTuBePlayer in the task to
						// the front instead of stacking a new one.
						player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							
							final SharedPreferences vpon = getSharedPreferences(
									"vpon_def", Context.MODE_PRIVATE);
							
							if (isVod) {
								vpon_open_count = vpon.getInt("vpon_now_count",
										99999999);
							}else
								vpon_open_count_live =vpon.getInt("vpon_now_count_live",
										99999999);
							
						
							// An interstitial is shown only when the counter for the current
							// content type has reached exactly 1 and ads are enabled.
							if((isVod ? vpon_open_count : vpon_open_count_live)==1&&ad_on_off_flag){
								
							// A loaded interstitial is shown with ad_type 6, so its close listener
							// performs the switch and resets the countdown.
							if(google_mInterstitialAd!=null){
							Log.d("vicname", "滑動切台 Vpon準備?"+google_mInterstitialAd.isLoaded());
								if (google_mInterstitialAd.isLoaded()) {
									runOnUiThread(new Runnable() {
										public void run() {
											stoptimertask();
											ad_type = 6;
											if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {		            		        	
												send_google_anaylitics(total_playing_time);
												Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
											}
											google_mInterstitialAd.show();
										}
									});
								}else{
									// The interstitial is not ready, but the countdown still moves
									// on. With default 5 and count 1 the stored value becomes (5 +
									// 1 - 1) % 5 = 0, and the next switch computes (5 + 0 - 1) % 5
									// = 4. The switch then happens without an ad.
									SharedPreferences.Editor editor = vpon.edit();
									
									if (isVod) { // vod
										editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1)%vpon_default);
										editor.commit();
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default + vpon_open_count - 1)%vpon_default+" 次開啟");
										
									}else{
										editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1)%vpon_default_live);
										editor.commit();
										
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default_live + vpon_open_count_live - 1)%vpon_default_live +" 次開啟");
									}
									
									myHandler.removeCallbacks(auto_check_play);
									Type2_run_mode = 1;
									
									
									if (player_check != null) {
										player_check.release();
										stoptimertask();
									}
									finish();
									startActivity(player_to_player_intent);
									Log.d("vic_youtube" ,"點擊播放送的參數 selectedChannel.id:" + channelId
									+"videoLink"+messages_vod[0]);
								}
							}else  {
								
									// No interstitial object: the count stays put, (5 + 1) % 5 =
									// 1, so the next switch tries again.
									SharedPreferences.Editor editor = vpon.edit();
									
									if (isVod) { // vod
										editor.putInt("vpon_now_count", (vpon_default + vpon_open_count)%vpon_default);
										editor.commit();
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default + vpon_open_count)%vpon_default +" 次開啟");
									}else{
										editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live)%vpon_default_live);
										editor.commit();
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default_live + vpon_open_count_live)%vpon_default_live+" 次開啟");
									}
								
									
									myHandler.removeCallbacks(auto_check_play);
									
									
									if (player_check != null) {
										player_check.release();
										stoptimertask();
										ad_type = 6;
										if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {		            		        	
											send_google_anaylitics(total_playing_time);
											Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
										}
									}
									finish();
									startActivity(player_to_player_intent);
									Log.d("vic_youtube" ,"點擊播放送的參數 selectedChannel.id:" + channelId
									+"videoLink"+messages_vod[0]);
								}
							}else{
								// Ordinary switch: counts down by one, so 3 becomes (5 + 3 - 1) %
								// 5 = 2. With nothing stored, both values are 99999999 and the
								// result is 99999998; the sum stays below the int limit.
								SharedPreferences.Editor editor = vpon.edit();
								
								if (isVod) { // vod
									editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1)%vpon_default);
									editor.commit();
									if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default + vpon_open_count - 1)%vpon_default+" 次開啟");
								}else{
									editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1)%vpon_default_live);
									editor.commit();
									if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default_live + vpon_open_count_live - 1)%vpon_default_live +" 次開啟");
								}
								
								myHandler.removeCallbacks(auto_check_play);
								
								if (player_check != null) {
									player_check.release();
									stoptimertask();
									ad_type = 6;
									if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
										send_google_anaylitics(total_playing_time);
										Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
									}
								}
								finish();
								startActivity(player_to_player_intent);
								Log.d("vic_youtube" ,"點擊播放送的參數 selectedChannel.id:" + channelId
								+"videoLink"+messages_vod[0]);
							}
						}
				});
				// return skips the cleanup below, since the guard was already cleared and every
				// switch path stops the timer itself.
				return;

			} else if (errCode == 20108) {
				// Region refusal: the player is released before the notice, whose button leaves
				// the activity.
				runOnUiThread(new Runnable() {
					public void run() {
						if (player_check != null) {
							player_check.pause();
							player_check.release();
						}
						not_support_area_19();
					}
				});
				return;
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						if(!isFinishing())
							ApplicationLauncher.showMessage(ActivityYouTuBePlayer.this, ErrorCodeMapping.getMessage(errCode));
					}
				});
			}
			isProcessing = false;
			stoptimertask();
			break;
		case 6:
			if (errCode == 0) {
				isProcessing = false;
					// Paid channel and unpaid user: the flags and pincode are stored under the
					// target's "_info" keys. Unless the free flag is "true", the paid-channel
					// notice appears and the switch stops; the guard is already clear, so another
					// attempt can follow.
					if (messages_vod[3].equals("true")
							&& (contentManager.expireTime == null || !contentManager.expireTime
									.after(new Date())) ) {
						
						
						if(apiId == 6){
										
						SharedPreferences share_info_check = getSharedPreferences(channelId_TO+"_info",	Context.MODE_PRIVATE);
						SharedPreferences.Editor editor_check = share_info_check.edit();

						Boolean paidContent = false;
						Boolean contentFree = false;
						if (messages_vod[3].equals("true")) {paidContent = true;	}
						if (messages_vod[5].equals("true")) {contentFree = true; } 

						editor_check.putBoolean(channelId_TO + "_paidContent",
								paidContent);
						editor_check.putString(channelId_TO + "_pincode",
								messages_vod[4]);
						editor_check.putBoolean(channelId_TO + "_contentFree",
								contentFree);
						editor_check.commit();
							if (!messages_vod[5].equals("true")) {
								clockChDialog(channelId_TO);
								
								break;
								}
							}
							
					}
					
					runOnUiThread(new Runnable() {
						public void run() {
							if (Vic_config.vic_log_enable) { Log.d("vic_youtube" , "youtube 切 Request_StreamUrl"); }
							
							SharedPreferences share_info_type = getSharedPreferences(channelId_TO+"_info",	Context.MODE_PRIVATE);
							// A missing "_type" counts as "cht", which goes to ActivityMyPlayer
							// with an empty authHash; any other type stays in this YouTube player
							// with the id taken from the URL.
							String typeTO = share_info_type.getString(channelId_TO+"_type","cht");
							
							if (typeTO.equals("cht")) {
								
								player_to_player_intent = new Intent(
										ActivityYouTuBePlayer.this,
										ActivityMyPlayer.class);
								player_to_player_intent.putExtra("channelId",
										channelId_TO);
								player_to_player_intent.putExtra("videoLink",
										messages_vod[0]);
								player_to_player_intent.putExtra("authHash",
										"");
								player_to_player_intent.putExtra("categoy_id",
										categoy_id);
								player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								
								// ad_type 1 tells call_GoogleAD, the fallback dialog, onAdClosed
								// and onStop that a switch to the other player is under way.
								ad_type = 1;
							
						
								call_GoogleAD();
							} else {
								String videoLink = messages_vod[0];
								videoLink = Utils.getYoutubeIdByUrl(videoLink);

								player_to_player_intent = new Intent(
										ActivityYouTuBePlayer.this,
										ActivityYouTuBePlayer.class);
								player_to_player_intent.putExtra("channelId",
										channelId_TO);
								try {
									player_to_player_intent.putExtra(
											"videoLink",
											videoLink);
								}catch (ArrayIndexOutOfBoundsException e) {									
									player_to_player_intent.putExtra(
											"videoLink", 
											videoLink);
								}
								player_to_player_intent.putExtra("categoy_id",
										categoy_id);
								player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								
								// ad_type 6 marks a switch to another YouTube item, with the same
								// ad handling as case 1.
								ad_type = 6;
								call_GoogleAD();
							}
						}
					});
					
			} else
				if (errCode == 20108) {

					runOnUiThread(new Runnable() {
						public void run() {
							if (player_check != null) {
								player_check.pause();
								player_check.release();
							}
							not_support_area_19();
						}
					});
					return;

				}else
			runOnUiThread(new Runnable() {
				public void run() {
					if(!isFinishing())
						ApplicationLauncher.showMessage(ActivityYouTuBePlayer.this, ErrorCodeMapping.getMessage(errCode));
				}
			});
			
			// Error path: stops counting and clears the guard so the user can try another channel.
			stoptimertask();
			isProcessing = false;
			break;

		}
	}
	/**
	 * Non-cancelable notice. Its only button sets ad_type 3 and runs call_GoogleAD, which leaves
	 * the activity with or without an exit ad. Nothing is shown if the activity is already
	 * finishing.
	 */
	public void not_support_area_19() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Add the buttons
		builder.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
				
		builder.setCancelable(false);
		builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				System.gc();
				ad_type = 3;
				call_GoogleAD();
			}
		});

		AlertDialog dialogs = builder.create();
		
		try {
			
			if (!isFinishing() && !dialogs.isShowing()) {
				dialogs.show();
				Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, dialogs);
				
			}
		} catch (Exception e) {
			if (Vic_config.vic_log_enable) { Log.d("vic", "建立AlertDialog出錯-廣告"); }
		}
    }
		
	/**
	 * Reports the start of this screen to Google Analytics; onStop reports the stop.
	 */
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
		if (Vic_config.vic_log_enable) { Log.d("vic_youtube", "YoutubePlayer onStart()"); }
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (Vic_config.vic_log_enable) { Log.d("vic_youtube", "YoutubePlayer onStop()"); }
		
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		myHandler.removeCallbacks(auto_check_play);
		stoptimertask();
		
		
		// ad_type 1 or 6 means a switch to another player has started, so once hidden this
		// instance is released and finished; other values keep it for a return.
		if (ad_type == 1||ad_type == 6) {

			if (player_check != null) {
				player_check.release();
			}
			finish();

		}

	}

	/**
	 * Releases the banner, the pending reload and the timer; the player release comes last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}
		myHandler.removeCallbacks(auto_check_play);
		stoptimertask();
		if (player_check != null) {
			player_check.release();
		}
	}

	/**
	 * Shows the interstitial only when it exists and has finished loading; otherwise it only logs.
	 */
	private void showInterstitial() {
	    if (google_mInterstitialAd != null && google_mInterstitialAd.isLoaded()) {
	    	
	    	Log.d("vic_google_page","showInterstitial() 顯示廣告成功 _ ActivityYouTuBePlayer " );
	    	
	    	google_mInterstitialAd.show();
	    }else {
	    	
	    	Log.d("vic_google_page","showInterstitial() 顯示廣告失敗 _ ActivityYouTuBePlayer " );
	    	
	    }
	}

	/**
	 * Requests a new ad for the existing interstitial object.
	 */
	private void loadInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    google_mInterstitialAd.loadAd(adRequest);

	    Log.d("vic_google_page","loadInterstitial() 建立廣告 _ ActivityYouTuBePlayer " );

	}

	private void goToNextLevel() {
		Log.d("vic_google_page","goToNextLevel() 讀取廣告 _ ActivityYouTuBePlayer " );

	    loadInterstitial();
	}


    /**
     * Creates a new Timer on each call. onResume calls it only when timer is null;
     * onInitializationSuccess calls it whenever the player becomes ready.
     */
    public void startTimer() {
        //set a new Timer

        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The task runs on the timer's own thread. It adds one second per tick only while the player
     * reports playing, so paused time is not counted, and it logs whenever the total is a multiple
     * of 20.
     */
    public void initializeTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (player_check != null) {
                        if (player_check.isPlaying()) {
                            total_playing_time++;

                        }
                        if (total_playing_time % 20 == 0) {
                            Log.d("GAv4", "目前累積播放時間秒數: " + total_playing_time + "  型態: [ " + anayltics_category + " ]    分類:   [ " + anayltics_type + " ]    頻道名字:  [ " + anayltics_name + " ]    付費狀態:  [ " + anayltics_user + " ]");

                        }
                    }
                } catch (IllegalStateException e) {
                }
            }
        };
    }


    /**
     * total_playing_time is kept, so a later startTimer continues the same sum.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Logs one SELECT_CONTENT event carrying the seconds as VALUE and the paid state as "user";
     * callers send only when the name is set and the total exceeds 30.
     */
    public void send_google_anaylitics(int Total_playing_value) {
        //在youtube關閉app時 發送GA
        Bundle selectContentParams = new Bundle();
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, anayltics_category);
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_NAME, anayltics_name);
        selectContentParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, anayltics_type);
        selectContentParams.putInt(FirebaseAnalytics.Param.VALUE, Total_playing_value);
        selectContentParams.putString("user", anayltics_user);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentParams);
    }


    /**
     * Finishes a switch (ad_type 1 or 6) or an exit (3) using the countdowns in "vpon_def". At
     * count 1 with ads on, a loaded interstitial is shown and its close listener finishes the
     * step; otherwise the fallback dialog is posted and its cancel listener does. At any other
     * count the counter goes down by one and the step completes at once: switches start
     * player_to_player_intent, and an exit just finishes.
     */
    public void call_GoogleAD() {
        switch (ad_type) {
            case 1: //播放時呼叫
                if (player_check != null) {
                    player_check.release();
                }
                stoptimertask();


                //在youtube關閉app時 發送GA
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                SharedPreferences vpon_shared = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_open_count = vpon_shared.getInt("vpon_now_count", 99999999);
                } else {
                    vpon_open_count_live = vpon_shared.getInt("vpon_now_count_live", 99999999);
                }
                // Only the counter of the current content type, VOD or live, is read and tested.
                if ((isVod ? vpon_open_count : vpon_open_count_live) == 1 && ad_on_off_flag == true) {
                    if (google_mInterstitialAd != null) {
                        Log.d("Interstitial", "滑動切台 Vpon準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {
                            // 開啟 Vpon

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // ad_type is set again on the main thread just before showing,
                                    // so onAdClosed runs case 1.
                                    ad_type = 1;
                                    google_mInterstitialAd.show();
                                }
                            });//end of runOnUiThread


                        } else {
                            // Interstitial not ready: the count moves on as in onResponse, and the
                            // fallback dialog shows instead.
                            SharedPreferences.Editor editor = vpon_shared.edit();
                            if (isVod) {
                                editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                            }
                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }
                            stoptimertask();
                            // 開啟預設廣告
                            ad_type = 1;
                            // The dialog's cancel listener restores the countdown, reports
                            // playback and starts the next player.
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        }
                    } else {
                        // No interstitial object: the count stays at 1, e.g. (5 + 1) % 5 = 1, and
                        // the fallback dialog still shows.
                        SharedPreferences.Editor editor = vpon_shared.edit();
                        if (isVod) {
                            editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }
                        // 開啟預設廣告
                        ad_type = 1;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }

                } else {
                    //vpon 隔次播出
                    SharedPreferences.Editor editor = vpon_shared.edit();
                    // Count above 1: e.g. 4 becomes 3 and the switch happens without any ad.
                    if (isVod) {
                        editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }
                    myHandler.removeCallbacks(auto_check_play);
                    if (player_check != null) {
                        player_check.release();
                    }
                    finish();
                    startActivity(player_to_player_intent);
                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                }
                break;

            case 3: // 離開時呼叫
                stoptimertask();

                //在youtube關閉app時 發送GA
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                SharedPreferences vpon_shared_exit = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_exit_open_count = vpon_shared_exit.getInt("vpon_exit_now_count", 99999999);
                } else {
                    vpon_exit_open_count_live = vpon_shared_exit.getInt("vpon_exit_now_count_live", 99999999);
                }

                // Either counter at 1 qualifies. The counter not read in this call keeps its
                // earlier value, 9999 when it was never read.
                if (vpon_exit_open_count == 1 && ad_on_off_flag == true || vpon_exit_open_count_live == 1 && ad_on_off_flag == true) {
                    if (google_mInterstitialAd != null) {
                        if (google_mInterstitialAd.isLoaded()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The exit countdown is reset before the interstitial shows;
                                    // onAdClosed case 3 resets it again and finishes.
                                    SharedPreferences vpon_shared_exit = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = vpon_shared_exit.edit();
                                    if (isVod) {
                                        vpon_exit_default = vpon_shared_exit.getInt("vpon_exit_def_count", vpon_exit_default);
                                        editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                    } else {
                                        vpon_exit_default_live = vpon_shared_exit.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                    }
                                    editor.commit();
                                    Log.d("vpon_exit", " 離開時準備好廣告 Show 並還原次數 ");

                                    google_mInterstitialAd.show();
                                }
                            });//END OF runOnUiThread

                        } else { // google_mInterstitialA.iS loaded
                            //次數保持 1 次
                            SharedPreferences.Editor editor = vpon_shared_exit.edit();
                            if (isVod) {
                                editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                                editor.commit();
                            } else {
                                editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                                editor.commit();
                            }


                            //開啟預設廣告
                            ad_type = 3;
                            myHandler.post(open_default_AD_for_google_fail);
                            Log.d("vpon_exit", "離開時 Vpon 沒 準備好 不減次數");
                        } // END OF google_mInterstitialA.iS loaded
                    } else { //  google_mInterstitialA != null
                        //次數保持同樣
                        SharedPreferences.Editor editor = vpon_shared_exit.edit();
                        if (isVod) {
                            editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                            editor.commit();
                        } else {
                            editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                            editor.commit();
                        }

                        //開啟預設廣告
                        ad_type = 3;
                        myHandler.post(open_default_AD_for_google_fail);
                        if (Vic_config.vic_log_enable)
                            Log.d("vpon_exit", "離開時 Vpon = null ");

                    } //END OF   google_mInterstitialA != null
                } else {
                    //直接結束 次數 -1
                    SharedPreferences.Editor editor = vpon_shared_exit.edit();
                    if (isVod) {
                        editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default + "次");
                    } else {
                        editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live + "次");
                    }


                    finish();
                }

                break;

            // Same flow as case 1 for a YouTube target; the timer already stopped at the top, so
            // the fallback branch does not stop it again.
            case 6://播放時呼叫
                stoptimertask();


                //在youtube關閉app時 發送GA
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                SharedPreferences vpon_shared_failed = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_open_count = vpon_shared_failed.getInt("vpon_now_count", 99999999);
                } else {
                    vpon_open_count_live = vpon_shared_failed.getInt("vpon_now_count_live", 99999999);
                }
                if ((isVod ? vpon_open_count : vpon_open_count_live) == 1 && ad_on_off_flag == true) {
                    if (google_mInterstitialAd != null) {
                        Log.d("Interstitial", "滑動切台 Vpon準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {
                            // 開啟 Vpon
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 6;
                                    google_mInterstitialAd.show();
                                }
                            });//end of runOnUiThread


                        } else {
                            SharedPreferences.Editor editor = vpon_shared_failed.edit();
                            if (isVod) {
                                editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                            }
                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }

                            // 開啟預設廣告
                            ad_type = 6;
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        }
                    } else {
                        SharedPreferences.Editor editor = vpon_shared_failed.edit();
                        if (isVod) {
                            editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }


                        // 開啟預設廣告
                        ad_type = 6;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }

                } else { //vpon 無廣告 隔次播出
                    SharedPreferences.Editor editor = vpon_shared_failed.edit();
                    if (isVod) {
                        editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }

                    myHandler.removeCallbacks(auto_check_play);
                    if (player_check != null) {
                        player_check.release();
                    }
                    finish();
                    startActivity(player_to_player_intent);
                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                }
                break;


        }


    }

    /**
     * Picks the next side ad for categoy_id from ad_data: page 0 reads group "3", other pages
     * group "6". Starting at the stored "1_3_counter", it walks at most one full cycle. For each
     * ad it refreshes the stored fields, deletes an outdated image and starts a download, then
     * schedules set_1_4_ad for the first ad that differs from the last one scheduled, has shows
     * left and is inside its time window. Images of expired ads are deleted.
     */
    public void check_1_4_ad_count_and_open() {
        if (ad_data != null) {
            try {
                JSONObject ad_first4;
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    ad_first4 = ad_data.getJSONObject("3");//普通
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_you1_5", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data);
                } else {
                    ad_first4 = ad_data.getJSONObject("6");//成人普通
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_you1_5", " categoy_id : " + categoy_id + " 成人普通 Ad_data " + ad_data);
                }

                JSONObject items = ad_first4.getJSONObject("items");
                if (items != null) {
                    // getJSONObject throws JSONException when the category has no entry, which
                    // ends the pass with a stack trace.
                    category_ADitem_object = items.getJSONObject(categoy_id).optJSONArray("objects");

                    SharedPreferences ad_settings = getSharedPreferences(categoy_id, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = ad_settings.edit();
                    ad_counter = ad_settings.getInt("1_3_counter", 0);

                    // Start and end times use this layout and are read in the device time zone.
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Every ad was skipped since the last show, so none is tried until a show
                    // resets ad_over_counter.
                    if (ad_over_counter != category_ADitem_object.length()) {
                        for (int m = 0; m < category_ADitem_object.length(); m++) {

                            // The index wraps: with 3 ads and ad_counter 4, the ad at index 1 is
                            // examined.
                            ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");
                            ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");
                            String ad_1_4_src = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");
                            ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");
                            ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");
                            String ad_1_4_start_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");
                            String ad_1_4_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");
                            action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");
                            // custom_time, modify_time and times are numeric strings; parseInt
                            // throws NumberFormatException, which this method does not catch.
                            ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));

                            int ad_1_4_modify_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));

                            int save_modify_time = ad_settings.getInt(ad_1_4_id + "_modify", 0);

                            if (Vic_config.vic_log_enable)
                                Log.d("vicadTYPE3", "上次時間 " + save_modify_time + " 現在修改時間: " + ad_1_4_modify_time);

                            int save_ad_1_4_isUsed_bollean = ad_settings.getInt(ad_1_4_id + "_used", 0);

                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));

                            // A newer modify_time rewrites every stored field, including the
                            // count. An unchanged ad is rewritten only while it has never been
                            // shown, so a shown ad keeps its reduced count.
                            if (ad_1_4_modify_time > save_modify_time) {
                                editor.putString(ad_1_4_id + "ad_star_time", ad_1_4_start_time);
                                editor.putString(ad_1_4_id + "ad_end_time", ad_1_4_end_time);
                                editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                                editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                editor.putInt(ad_1_4_id + "_modify", ad_1_4_modify_time);
                                editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                editor.commit();
                                if (Vic_config.vic_log_enable) Log.d("vicadTYPE3", "天數不同全更新");
                            } else {
                                if (save_ad_1_4_isUsed_bollean == 0) {
                                    editor.putString(ad_1_4_id + "ad_star_time", ad_1_4_start_time);
                                    editor.putString(ad_1_4_id + "ad_end_time", ad_1_4_end_time);
                                    editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                    editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                    editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                    editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                                    editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                    editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                    editor.putInt(ad_1_4_id + "_modify", ad_1_4_modify_time);
                                    editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                    editor.commit();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "新加入的廣告" + ad_1_4_id);
                                } else {
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                                }
                            }

                            Date startDate = mSimpleDateFormat.parse(ad_1_4_start_time);
                            Date endDate = mSimpleDateFormat.parse(ad_1_4_end_time);
                            Date nowDate = new Date();


                            // A src of "null" means no image to fetch; such an ad can still be
                            // picked, and set_1_4_ad then shows the default image.
                            if (!ad_1_4_src.equals("null")) {

                                File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);

                                // A changed ad loses its old image, so the download below fetches
                                // the new one.
                                if (ad_1_4_modify_time > save_modify_time)
                                {
                                    file.delete();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + " 刪除");
                                }

                                // An existing file switches ad_1_4_times to the stored remaining
                                // count; a new download starts from the JSON times. The download
                                // runs asynchronously, so the file may be missing when set_1_4_ad
                                // runs 100 ms later, and that turn shows the default image.
                                if (file.exists()) {
                                    ad_1_4_times = ad_settings.getInt(ad_1_4_id + "_count", 0);
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + "已下載");
                                } else {
                                    try {
                                        new ImageDownloader(null).execute(ad_1_4_src, file.getAbsolutePath());
                                        String times = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times");
                                        ad_1_4_times = Integer.parseInt(times);
                                        if (Vic_config.vic_log_enable)
                                            Log.d("vicadTYPE3", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + ad_1_4_src);
                                    } catch (Exception e) {
                                        if (Vic_config.vic_log_enable)
                                            Log.d("vicadTYPE3", "異步下載出現問題!");
                                    }
                                }
                            }

                            // an ad that can be shown ends the loop; otherwise the next one is tried
                            if (!temp_AD_1_4_name.equals(ad_1_4_id) &&
                                    ad_1_4_times == 99999 &&
                                    nowDate.getTime() - startDate.getTime() > 0 &&
                                    endDate.getTime() - nowDate.getTime() > 0) {
                                // Unlimited ad (times 99999) inside its window: scheduled at once.
                                temp_AD_1_4_name = ad_1_4_id;
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                myHandler.postDelayed(set_1_4_ad, 100);
                                // m = 9999 ends the loop after this pass; the expiry check below
                                // still runs for this ad.
                                m = 9999;

                            } else if (!temp_AD_1_4_name.equals(ad_1_4_id) &&
                                    ad_1_4_times > 0 &&
                                    nowDate.getTime() - startDate.getTime() > 0 &&
                                    endDate.getTime() - nowDate.getTime() > 0) {
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                temp_AD_1_4_name = ad_1_4_id;
                                myHandler.postDelayed(set_1_4_ad, 100);
                                m = 9999;

                            } else {
                                // Skipped ad: both counters advance, so the next pass looks at the
                                // following index.
                                ad_over_counter = ad_over_counter + 1;
                                ad_counter = ad_counter + 1;
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicadTYPE3", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (nowDate.getTime() - startDate.getTime()));
                            }

                            // Past its end time the image file is deleted, whatever branch ran
                            // above.
                            if ((nowDate.getTime() - endDate.getTime()) > 0) {
                                File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);
                                file.delete();
                                if (!file.exists()) {
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                                } else {
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");
                                }
                            }
                        }
                    }

                } else if (Vic_config.vic_log_enable) {
                    Log.d("vicadTYPE3", "廣告API接口 無1/4廣告");
                }
            } catch (JSONException e) {
                if (Vic_config.vic_log_enable)
                    Log.d("vicadTYPE3", "1/4廣告API接口 出現例外  ");
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the layout for the new orientation. If the control overlay was showing, it is
     * hidden and a paused player resumes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("vicscreen", "YT  直橫向 onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapePlayerUI();
            Log.d("vicscreen", "YT 執行完 橫向 ");
        } else {
            setPortraitPlayerUI();
            Log.d("vicscreen", "YT 執行完 直向 ");
        }
        if (mControlView.isShown()) {
            mControlView.setVisibility(View.GONE);
            if (player_check != null) {
                if (!player_check.isPlaying()) {
                    player_check.play();
                    Log.d("vic_yt", " YT被暫停~ 旋轉後螢幕後播放YT");
                } else {
                    Log.d("vic_yt", " YT旋轉後還在播放? ~");
                }
            } else {
                Log.d("vic_yt", " YT 旋轉後 NULL !!!!!  ");
            }
        }
    }

    /**
     * Hides the side ad in either paid state, shows the system bars and gives the player a 16:9
     * box across the short edge: 1080 pixels wide gives 1080 / 1.7777 = 607 pixels high. Live
     * content shows the channel list below it, and episodes the list or grid chosen in
     * call_vod_ui.
     */
    public void setPortraitPlayerUI() {
        if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
            if (mIV_landscape_AD != null) {
                mIV_landscape_AD.setVisibility(View.GONE);
            }
            Log.d("vic_ad3", " 已付費");
        } else {
            Log.d("vic_ad3", " 未付費");
            if (mIV_landscape_AD != null) {
                mIV_landscape_AD.setVisibility(View.GONE);
            }
        }

        show_kb();

        mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
        int mPlayerHeight;
        int mPlayerWidth;
        if (metrics.heightPixels > metrics.widthPixels) {
            mPlayerWidth = metrics.widthPixels;
            mPlayerHeight = metrics.heightPixels;
        } else {
            mPlayerWidth = metrics.heightPixels;
            mPlayerHeight = metrics.widthPixels;
        }
        RelativeLayout mRL_yt_overlay = (RelativeLayout) findViewById(R.id.rl_yt_ui);
        Log.d("vic_hhh", "播放器高多少? " + mPlayerWidth);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mPlayerWidth, (int) (mPlayerWidth / 1.7777));
        mRL_yt_overlay.setLayoutParams(lp);
        mRL_yt_overlay.setPadding(0, 0, 0, 0);
        if (!isVod) {
            chListView2.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            chListView2.setVisibility(View.GONE);

            if (isUseListView) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

            } else {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Only in landscape: immersive sticky mode hides both bars and lets the layout use the full
     * screen. In portrait the flags are left as they are.
     */
    public void hide_kb() {
        if (isScreenOrientationPortrait(this)) {
        } else {
            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static boolean isScreenOrientationPortrait(final Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Keeps the stable full-screen layout flags but drops the hide flags, so the system bars show
     * again.
     */
    public void show_kb() {

        main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Takes a channel id and shows the paid-channel notice, using the name stored under
     * "<id>_info" and a fixed phrase when none is stored.
     */
    public void clockChDialog(final String ch_name) {
        SharedPreferences onLive_info = this.getSharedPreferences(ch_name + "_info", Context.MODE_PRIVATE);
        String choice_ch_title = onLive_info.getString(ch_name + "_name", "此頻道");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(choice_ch_title + " 為付費頻道，無法為您播放");
        dialog.setCancelable(true);
        dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog dia = dialog.create();
        dia.setCanceledOnTouchOutside(true);
        dia.show();
        Utils.alertSetForAndroid9(this, dia);
    }

    /**
     * True only for an unpaid user on a channel stored as paid and not free. A paid user, or a
     * missing paid flag, gives false.
     */
    public boolean check_paidConeten(String YouTubeID) {
        if (contentManager.expireTime == null || contentManager.expireTime.after(new Date()) == false) {
            Log.d("paidContent", "檢查頻道ID : " + YouTubeID);
            SharedPreferences onLive_info = this.getSharedPreferences(YouTubeID + "_info", Context.MODE_PRIVATE);
            boolean YouTubeID_paidContent = onLive_info.getBoolean(YouTubeID + "_paidContent", false);
            boolean YouTubeID_contentFree = onLive_info.getBoolean(YouTubeID + "_contentFree", false);
            String playNameTV = onLive_info.getString(YouTubeID + "_name", "null");
            if (YouTubeID_paidContent == false) {
                if (Vic_config.vic_log_enable) Log.d("paidContent", "非付費頻道 : " + playNameTV);
                return false;
            } else if (YouTubeID_contentFree == true) {
                if (Vic_config.vic_log_enable) Log.d("paidContent", "付費頻道 : " + playNameTV);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the access state of a channel and stores it under "<id>_pincode_type", which the
     * episode click handlers read back. Paid users and channels that are not paid always get 0.
     * States 2 and 4 refuse, 1 and 5 need a pincode, 3 lets the channel pass. A null channel or
     * name returns 0 without writing anything.
     */
    public int check_pincode_state(TypeChannel ch) {
        try {
            if (ch != null) {
                if (ch.name != null) {
                    SharedPreferences sp = this.getSharedPreferences(ch.id + "_info", Context.MODE_PRIVATE);//頻道pincode狀態
                    SharedPreferences.Editor editorPD = sp.edit();

                    Log.d("pincode", "名字: " + ch.name);
                    if ((ch.paidContent)//是付費頻道
                            && ((!(contentManager.expireTime != null && contentManager.expireTime.after(new Date())))) //沒有花錢
                            ) {

                        Boolean now_status = sp.getBoolean(ch.id + "_contentFree_pincode", false);//限時付費狀態?


                        //return 1
                        if ((!ch.contentFree_pincode && !ch.pincode_password.equals("null"))) {//1，之前有過pincode
                            Log.d("pincode", "名字:" + ch.name + " 套用格式:  1    限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                            editorPD.putInt(ch.id + "_pincode_type", 1);
                            editorPD.commit();
                            return 1;
                        }
                        //return 2
                        else if ((!ch.contentFree_pincode && ch.pincode_password.equals("null"))//2，之前是普通付費(一直都沒有輸入過pincode)
                                || (!ch.contentFree && ch.pincode_password.equals("null"))
                                ) {
                            // State 2: no pincode while either free flag is off.
                            Log.d("pincode", "名字:" + ch.name + " 套用格式:  2    限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                            editorPD.putInt(ch.id + "_pincode_type", 2);
                            editorPD.commit();
                            return 2;
                        }
                        //return 3
                        else if ((ch.contentFree_pincode && ch.pincode_password.equals("null"))//3，付費狀態,形同2
                                ) {
                            // State 3: free with pincode and no pincode set. It is reached only
                            // when contentFree is true, since otherwise state 2 would have matched
                            // first.
                            Log.d("pincode", "名字:" + ch.name + " 套用格式:  3    限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                            editorPD.putInt(ch.id + "_pincode_type", 3);

                            editorPD.commit();
                            return 3;
                        }
                        //return 4
                        else if ((ch.contentFree_pincode && !ch.pincode_password.equals("null"))) {//4，之前有過pincode
                            // States 4 and 5: free with pincode and a pincode set; contentFree off
                            // gives 4 and on gives 5.
                            if (!ch.contentFree) {//要輸入pincode
                                Log.d("pincode", "名字:" + ch.name + " 套用格式:  4    限時付費啟動中 : " + sp.getBoolean(ch.id + "_contentFree", false) + " 限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                                editorPD.putInt(ch.id + "_pincode_type", 4);
                                editorPD.commit();
                                return 4;
                            } else {//不用輸入pincode
                                Log.d("pincode", "名字:" + ch.name + " 套用格式:  5    限時付費啟動中 : " + sp.getBoolean(ch.id + "_contentFree", false) + " 限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                                editorPD.putInt(ch.id + "_pincode_type", 5);
                                editorPD.commit();
                                return 5;
                            }
                        } else {
                            editorPD.putInt(ch.id + "_pincode_type", 0);
                            editorPD.commit();
                            return 0;
                        }
                    }
                    else {
                        // Channels that are not paid, or any channel for a paid user, get state 0.
                        editorPD.putInt(ch.id + "_pincode_type", 0);
                        editorPD.commit();
                        return 0;
                    }
                }
            }
            return 0;
        } catch (java.lang.NullPointerException e) {
            return 0;
        }
    }
    /**
     * Hides the system bars, lets the player overlay fill the parent and, for unpaid users whose
     * side ad mode is not 1, posts set_1_4_ad after 100 ms. That runnable then narrows the overlay
     * to make room for the ad.
     */
    public void setLandscapePlayerUI(){

        hide_kb();
        mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
        int width;
        int height;
        if( metrics.heightPixels> metrics.widthPixels)
        {
            height=metrics.widthPixels;
            width =metrics.heightPixels;
        }else{
            height=metrics.heightPixels;
            width =metrics.widthPixels;
        }

        RelativeLayout rl_id = (RelativeLayout) findViewById(R.id.rl_yt_ui);
        Log.d("vic_hhh","播放器高多少? "+height);
        rl_id.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl_id.setPadding(0,0,0,0);

        if((contentManager.expireTime != null)&&(contentManager.expireTime.after(new Date()))){
            Log.d("vic_ad3"," 已付費");
        }else {
            Log.d("vic_ad3"," 未付費");

            Log.d("vic_ad3","youtube 執行1/4廣告 下載  serverAD"+ad1_5flag_from_server );

            // Rotation may be reported before the configuration settles, so portrait is tested
            // again before posting.
            if(ActivityYouTuBePlayer.this.isScreenOrientationPortrait(this)){

            } else if(ad1_5flag_from_server==1){

            } else {
                myHandler.postDelayed(set_1_4_ad, 100);
            }

        }
    }

    /**
     * Builds items from the series data in ContentManager.cHdataArrayObject and binds an
     * ImageAdapter to the list or to a three-column grid; null data only logs.
     */
    private void call_vod_ui() {
        if(ContentManager.cHdataArrayObject!=null){
            Log.d("vic_yy"," call VOD UI ");
            MyLogF.debug(" vod data:  "+ContentManager.cHdataArrayObject);
            MyLogF.debug(" 拆解:  type: "+ContentManager.cHdataArrayObject.optString("type"));
            MyLogF.debug(" 拆解:  name: "+ContentManager.cHdataArrayObject.optString("name"));
            MyLogF.debug(" 拆解:  _id: "+ContentManager.cHdataArrayObject.optString("_id"));
            MyLogF.debug(" 拆解:  video: "+ContentManager.cHdataArrayObject.optJSONArray("video"));

            if(ContentManager.cHdataArrayObject.optString("type").equals("youtube"))
            {
                isYoutube=true;
            }

            // Longest episode name, measured in GBK bytes
            try {
                // GBK counts most Chinese characters as 2 bytes and ASCII as 1, so a
                // five-character Chinese name scores 10 and "EP01" scores 4.
                for (int i1 = 0; i1 < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i1++) {

                    byte[] l = ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name").getBytes("GBK");
                    if(l.length>max_f_number)
                    {
                        MyLogF.debug("!! 拆解:  集數: GBK BYTE "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name") +"  字數: "+l.length);
                        max_f_number=l.length;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MyLogF.debug("最大影集字數: "+max_f_number);
            items = new ArrayList<Map<String, Object>>();
            try {
                for (int i1 = 0; i1 < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i1++) {

                    Map<String, Object> item1 = new HashMap<String, Object>();
                    item1.put("name",ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name"));
                    item1.put("id",ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("id"));
                    item1.put("part",ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("part"));
                    items.add(item1);
                    MyLogF.debug("!! 加入  集數: "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Character length is compared too; this second measure is the only one left when GBK
            // encoding fails.
            for (int i1 = 0; i1 < items.size(); i1++)
            {


                if((items.get(i1).get("name").toString().length()>max_f_number))
                {
                    max_f_number=items.get(i1).get("name").toString().length();
                }

                MyLogF.debug("!! 拆解:  集數: "+items.get(i1).get("name"));
            }
            MyLogF.debug("!!最大字數:"+max_f_number);


            // Long episode names go into a list, short ones into a grid
            if(max_f_number>8)isUseListView=true;
            else
            {
                // A longest name of 8 or less, in both measures, gives the three-column grid
                // without buttons.
                isUseListView=false;
            }

            // The adapter count is fixed here; rebuilding items later without resetting this
            // leaves the old count.
            testnnull=items.size();

            JSONObject vodObject = ContentManager.cHdataArrayObject.optJSONObject("info");


            MyLogF.debug("影片名字:"+ContentManager.cHdataArrayObject.optString("name")+
                    " 級: "+vodObject.optString("rating")+" 演員: "+vodObject.optString("stars")+" 集數: "+vodObject.optString("episodes")+
                    "  下架日期: "+ContentManager.cHdataArrayObject.optString("endTime")
                    );

            runOnUiThread(new Runnable(){
                public void run() {
                    if(testnnull>0){

                    }

                }
            });


            // Binding runs on the main thread. The view becomes visible only in portrait, so a
            // landscape player stays uncovered.
            runOnUiThread(new Runnable(){
                @Override
                public void run() {

                    if(isUseListView){
                        listView.setSelector(new ColorDrawable(0));

                        ImageAdapter=new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayer.this);
                        listView.setAdapter(ImageAdapter);
                        gridView.setVisibility(View.GONE);
                        if((ActivityYouTuBePlayer.this.isScreenOrientationPortrait(ActivityYouTuBePlayer.this)))
                        {
                            listView.setVisibility(View.VISIBLE);
                        }
                    }else {

                        gridView.setNumColumns(3);
                        gridView.setSelector(new ColorDrawable(0));

                        ImageAdapter=new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayer.this);
                        gridView.setAdapter(ImageAdapter);
                        if((ActivityYouTuBePlayer.this.isScreenOrientationPortrait(ActivityYouTuBePlayer.this)))
                        {
                            gridView.setVisibility(View.VISIBLE);
                        }
                        listView.setVisibility(View.GONE);

                    }
                }});

        }else
        {
            Log.d("vic_yy"," call VOD UI  null");
        }
    }
    /**
     * Parses a timestamp that begins "yyyy-MM-ddTHH:mm:ss". changeDate keeps those 19 characters
     * and adds "Z", which becomes "+00:00"; removing index 22, the colon, leaves "+0000" for the Z
     * pattern, so the time is read as UTC. Null or empty input gives null, and input shorter than
     * 19 characters makes changeDate throw StringIndexOutOfBoundsException.
     */
    public Calendar toCalendar(String paramString)
            throws ParseException
    {
        String str = changeDate(paramString);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Calendar localCalendar = GregorianCalendar.getInstance();
        str = str.replace("Z", "+00:00");
        try {
            paramString = str.substring(0, 22) + str.substring(23);
        }
        catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
        {
            throw new ParseException("Invalid length", 0);
        }
        Date localDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(paramString);

        localCalendar.setTime(localDate);
        return localCalendar;
    }

    /**
     * Keeps the first 19 characters, the length of the template string, and marks them as UTC.
     */
    public String changeDate(String paramString)
    {
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }
        return paramString.substring(0, "yyyy-MM-ddTHH:mm:ss".length()) + "Z";
    }

    /**
     * Formats in the device time zone, giving an offset such as "+0000" at indexes 19 to 23. The
     * colon inserted at 22 is cut off again, because only the first 19 characters are kept, with
     * "T" replaced by a space: "yyyy-MM-dd HH:mm:ss".
     */
    public String fromCalendar(Calendar paramCalendar) {
        Date date = paramCalendar.getTime();
        String str = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
        str = str.substring(0, 22) + ":" + str.substring(22);
        str=str.substring(0, 19).replace("T"," ");


        return str.substring(0, 19).replace("T"," ");
    }

    /**
     * Current device time in the same "yyyy-MM-dd HH:mm:ss" layout.
     */
    public String now() {
        return fromCalendar(GregorianCalendar.getInstance());
    }

    /**
     * Turns a UTC timestamp into local "yyyy-MM-dd HH:mm:ss" text. Null, empty or unparsable input
     * gives "", and a parse failure also prints its stack trace.
     */
    public String getDate(String paramString) {
        String str = "";
        try {
            Calendar localCalendar = toCalendar(paramString);
            if (localCalendar != null) {
                str = fromCalendar(localCalendar);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }



    /**
     * Returning false does not stop flings here, because dispatchTouchEvent feeds every event to
     * the detector.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }



    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }
    /**
     * Binds one row per episode in items. Binding writes the episode's navigation data to
     * "<id>_pre_next" preferences, which the next player instance reads for its title and swipe
     * neighbours. Row and button clicks run the same access check, then request the episode
     * directly or after a part is picked.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;
        private Activity mActivity;
        Button imageView;
        /**
         * Also sets the activity's mInflater, which getView uses for new rows.
         */
        public ImageAdapter (Context context,Activity act){
            mContext = context;
            mActivity = act;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Number of episodes shown

        public int getCount() {
            return testnnull;
        }



        public Object getItem(int position) {

            return position;
        }
        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {

            // A recycled row carries its ItemView as tag; a new row is inflated and tagged once.
            if (arg1 != null) {
                // reuse views
                itemView = (ItemView) arg1.getTag();

            } else {
                // create a new view
                arg1 = mInflater.inflate(R.layout.vodui_adapter, null);
                itemView = new ItemView();
                itemView.vod_item_layout = (RelativeLayout) arg1.findViewById(R.id.vod_item_layout);
                itemView.ItemInfo = (TextView) arg1.findViewById(R.id.vod_ItemName);
                itemView.ItemButton = (Button) arg1.findViewById(R.id.vod_ItemButton);
                arg1.setTag(itemView);
            }

            // The button shows only in list mode; grid cells respond to the row click alone.
            if (isUseListView) {
                itemView.ItemButton.setVisibility(View.VISIBLE);
            } else {
                itemView.ItemButton.setVisibility(View.GONE);
            }

            // Written on every bind, so scrolling rewrites these keys. "part" holds the number of
            // extra parts, e.g. "2" for three parts.
            SharedPreferences.Editor editor = getSharedPreferences(items.get(position).get("id") + "_pre_next", MODE_PRIVATE).edit();

            editor.putBoolean(items.get(position).get("id") + "_isVod", true);
            editor.putString(items.get(position).get("id") + "_name", channelName + "  [ " + items.get(position).get("name") + " ]");
            editor.putString(items.get(position).get("id") + "_name_category", channelName);

            editor.putString(items.get(position).get("id") + "_max_section", items.get(position).get("part").toString());

            // Position 0 has no previous item: get(-1) throws, and the keys become "null" and "1".
            try {
                editor.putString(items.get(position).get("id") + "_pre", items.get(position - 1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_pre_section", items.get(position - 1).get("part").toString());
            } catch (IndexOutOfBoundsException e) {
                editor.putString(items.get(position).get("id") + "_pre", "null");
                editor.putString(items.get(position).get("id") + "_pre_section", "1");
            }

            // The last row has no next item, so its next id is stored as "null".
            try {
                editor.putString(items.get(position).get("id") + "_next", items.get(position + 1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_section", items.get(position + 1).get("part").toString());
            } catch (IndexOutOfBoundsException e) {
                editor.putString(items.get(position).get("id") + "_next", "null");
                editor.putString(items.get(position).get("id") + "_next_section", "1");
            }
            editor.commit();

            boolean see_flag = false;

            // Checks parts 0 through "part" inclusive in the "<id>tp<n>" preferences, e.g. tp0,
            // tp1 and tp2 for part "2"; any part marked seen colours the row.
            for (int i = 0; i < Integer.valueOf(items.get(position).get("part").toString()) + 1; i++) {

                SharedPreferences preferences = getSharedPreferences(items.get(position).get("id").toString() + "tp" + i, MODE_PRIVATE);
                time_flag = preferences.getInt(items.get(position).get("id").toString(), 0);
                seen = preferences.getBoolean(items.get(position).get("id").toString() + "seen", false);
                if (time_flag > 0) {
                    int last_time_flag = time_flag;
                }

                if (seen) {
                    see_flag = true;
                }

            }

            // A single-part item is judged only by "<id>tp1", which replaces the loop result.
            if (items.get(position).get("part").toString().equals("0")) {
                SharedPreferences preferences = getSharedPreferences(items.get(position).get("id").toString() + "tp" + 1, MODE_PRIVATE);
                time_flag = preferences.getInt(items.get(position).get("id").toString(), 0);
                see_flag = preferences.getBoolean(items.get(position).get("id").toString() + "seen", false);
            }

            // Seen episodes show in dark red (alpha 255, red 153), the rest in black.
            if (see_flag) {
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                itemView.ItemInfo.setTextColor(Color.argb(255, 153, 0, 0));
            } else {
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                itemView.ItemInfo.setTextColor(Color.BLACK);
            }

            // Runs the access check, then plays a single-part item at once or offers a dialog from
            // "Part 1" to "Part n+1".
            itemView.vod_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SharedPreferences preferences_bonus = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
                    // With no stored end time the default is now, so the bonus window counts as
                    // over.
                    Date bonus_over_time = new Date(preferences_bonus.getLong("paid_bonus_time_over", new Date().getTime()));
                    Date now_time = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    // 一進來先檢查使用者有無密碼
                    String pincode = preferences_bonus.getString(channelId + "_pincode", "null"); // 使用者輸入的PINCODE
                    String save_pincode = preferences_bonus.getString(channelId + "_save_pincode", "00000"); // 預設通關密碼 00000
                    // The check applies only when the server grants no watch time and the user is
                    // unpaid. A member with bonus points inside the window passes. Otherwise,
                    // pincode types other than 1 and 5 finish the activity when the channel has
                    // bonus points, and members also set "re_ui" in "nor_info". Types 1 and 5 pass
                    // only when the stored pincode equals the saved one; if not, they set "re_ui"
                    // and finish.
                    int pincode_type = preferences_bonus.getInt(channelId + "_pincode_type", 0);
                    // 未付費時才檢查紅利點數與密碼
                    if (contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
                        // 會員且有紅利點數 且現在時間在有效期間內
                        if (contentManager.role != 0 && (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) && bonus_over_time.after(now_time)) {
                            MyLogF.debug(" VOD 購買期間 ");
                        } else if (pincode_type != 1 && pincode_type != 5) {
                            if (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) { // 此頻道有紅利點數
                                if (contentManager.role == 0) { // 非會員
                                    MyLogF.debug("1 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else { // 會員
                                    MyLogF.debug("1 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                                    editor1.putBoolean("re_ui", true);
                                    editor1.commit();

                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }

                                finish();
                            } else {
                                MyLogF.debug("1  此頻道不用紅利點數");

                            }
                        } else if (pincode.equals(save_pincode)) {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                        } else {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                            SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                            editor1.putBoolean("re_ui", true);
                            editor1.commit();
                            finish();
                        }
                    } else {
                        MyLogF.debug("1111  使用者已付費");
                    }

                    now_id = position;
                    final String section = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道名字  分段數= " + max_section);

                    // Single part: plays directly, with max_section and now_section both 1.
                    if (section.equals("0")) {
                        if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                            max_section = 1;
                            now_section = 1;
                            isProcessing = true;
                            String info = items.get(position).get("id").toString();
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                MyLogF.debug("頻道ID: " + channelId);
                            } else {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                            }
                        } else {
                            Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                    Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            t.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {

                        // A part of "2" gives max_section 3 and rows labelled "Part 1" to "Part
                        // 3".
                        max_section = Integer.valueOf(section) + 1;

                        List<Map<String, Object>> name_map = new ArrayList<Map<String, Object>>();
                        final String[] part_array = new String[Integer.valueOf(section) + 1];
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("name", part_array[i]);
                            name_map.add(data);

                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayer.this, name_map,
                                R.layout.channel_item_menu, new String[]{"name"}, new int[]{R.id
                                .channel_text}) {

                            @Override
                            public View getView(int position_1, View convertView, ViewGroup parent) {
                                View v = super.getView(position_1, convertView, parent);
                                TextView tv = (TextView) v.findViewById(R.id.channel_text);
                                // Part rows start at "<id>tp1", one file per part, and turn red
                                // once that part is marked seen.
                                SharedPreferences preferences_1 = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (position_1 + 1), MODE_PRIVATE);
                                time_flag = preferences_1.getInt(items.get(position).get("id").toString(), 0);

                                seen = preferences_1.getBoolean(items.get(position).get("id").toString() + "seen", false);
                                if (seen) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }


                                preferences_1.edit();
                                return v;
                            }
                        };
                        // set views
                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(ActivityYouTuBePlayer.this);

                        dialog1.setTitle(items.get(position).get("name").toString());

                        dialog1.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int which) {
                                final String message = part_array[which].toString();
                                // The picked row is 0-based, while now_section is 1-based: the
                                // first row gives 1.
                                now_section = which + 1;
                                now_id = position;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + message);
                                MyLogF.debug("點擊到頻道按鈕");
                                if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                                    isProcessing = true;
                                    String info = items.get(position).get("id").toString();
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                        MyLogF.debug("頻道ID: " + channelId);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                    }

                                } else {
                                    Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                            Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                    t.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });

                        AlertDialog alert_dialog = dialog1.create();
                        alert_dialog.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, alert_dialog);
                    }


                }
            });

            // Same check and choices as the row click, with two differences: a single part sets
            // now_section 0, and part rows turn red when a saved position exists rather than when
            // they are marked seen.
            itemView.ItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SharedPreferences preferences_bonus = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
                    Date bonus_over_time = new Date(preferences_bonus.getLong("paid_bonus_time_over", new Date().getTime()));
                    Date now_time = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    // 一進來先檢查使用者有無密碼
                    String pincode = preferences_bonus.getString(channelId + "_pincode", "null"); // 使用者輸入的PINCODE
                    String save_pincode = preferences_bonus.getString(channelId + "_save_pincode", "00000"); // 預設通關密碼 00000
                    int pincode_type = preferences_bonus.getInt(channelId + "_pincode_type", 0);

                    // 未付費時才檢查紅利點數與密碼
                    if (contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
                        // 會員且有紅利點數 且現在時間在有效期間內
                        if (contentManager.role != 0 && (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) && bonus_over_time.after(now_time)) {
                            MyLogF.debug(" VOD 購買期間 ");
                        } else if (pincode_type != 1 && pincode_type != 5) {
                            if (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) { // 此頻道有紅利點數
                                if (contentManager.role == 0) { // 非會員
                                    MyLogF.debug("2 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else { // 會員
                                    MyLogF.debug("2 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                                    editor1.putBoolean("re_ui", true);
                                    editor1.commit();

                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }

                                finish();
                            } else {
                                MyLogF.debug("3 此頻道不用紅利點數");

                            }
                        } else if (pincode.equals(save_pincode)) {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                        } else {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                            SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                            editor1.putBoolean("re_ui", true);
                            editor1.commit();
                            finish();
                        }
                    } else {
                        MyLogF.debug("1111  使用者已付費");
                    }

                    now_id = position;
                    final String section = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道圖案  分段數= " + max_section);

                    if (section.equals("0")) {
                        if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                            max_section = 1;
                            now_section = 0;
                            isProcessing = true;
                            String info = items.get(position).get("id").toString();
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                MyLogF.debug("頻道ID: " + channelId);
                            } else {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                            }
                        } else {
                            Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                    Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            t.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {

                        max_section = Integer.valueOf(section) + 1;

                        List<Map<String, Object>> name_map = new ArrayList<Map<String, Object>>();
                        final String[] part_array = new String[Integer.valueOf(section) + 1];
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("name", part_array[i]);
                            name_map.add(data);

                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayer.this, name_map,
                                R.layout.channel_item_menu, new String[]{"name"}, new int[]{R.id
                                .channel_text}) {

                            @Override
                            public View getView(int position_1, View convertView, ViewGroup parent) {
                                View v = super.getView(position_1, convertView, parent);
                                TextView tv = (TextView) v.findViewById(R.id.channel_text);
                                SharedPreferences preferences_1 = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (position_1 + 1), MODE_PRIVATE);
                                time_flag = preferences_1.getInt(items.get(position).get("id").toString(), 0);
                                // A saved position above 0 marks the part red.
                                if (time_flag > 0) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }

                                return v;
                            }
                        };
                        // set views
                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(ActivityYouTuBePlayer.this);

                        dialog1.setTitle(items.get(position).get("name").toString());

                        dialog1.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int which) {
                                final String message = part_array[which].toString();
                                now_section = which + 1;
                                now_id = position;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + message);
                                MyLogF.debug("點擊到頻道按鈕");
                                if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                                    isProcessing = true;
                                    String info = items.get(position).get("id").toString();
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                        MyLogF.debug("頻道ID: " + channelId);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                    }

                                } else {
                                    Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                            Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                    t.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });

                        AlertDialog alert_dialog = dialog1.create();
                        alert_dialog.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, alert_dialog);
                    }


                }
            });

            return arg1;
        }

		public long getItemId(int pos) {
			return pos;
		}

    }
	/**
	 * Interstitial listener: onAdClosed completes the step named by ad_type, mirroring the
	 * fallback dialog's cancel listener; load and leave events only log.
	 */
	class google_Lister extends AdListener
	{
	    @Override
	    public void onAdLoaded()
	    {
	    	Log.d("vic_pause","onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
	    	Log.d("vic_google_page","onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
	    }
	    
	    @Override
	    public void onAdFailedToLoad(int errorCode)
	    {
	    	Log.d("vic_google_page","onAdFailedToLoad() 廣告讀取失敗 _ ActivityMain ");	    	
	    }
	    
	    @Override
	    public void onAdClosed()
	    {
	    	// Every case restores the countdown of the current content type from its stored
	    	// default before moving on.
	    	switch (ad_type) {
	    	case 1:
	    		SharedPreferences settings = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);	
				if (isVod) {
					vpon_default = settings.getInt("vpon_def_count",
							vpon_default);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("vpon_now_count", vpon_default);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
								+ " 次開啟");
					}
				}
				else
				{
					vpon_default_live = settings.getInt("vpon_def_count_live",
							vpon_default_live);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("vpon_now_count_live", vpon_default_live);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default_live - 1)
								+ " 次開啟");
					}
				}
				if (Vic_config.vic_log_enable) {
					Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
							+ " 次開啟");
				}
	    	    ActivityYouTuBePlayer.this.finish();
	    	    startActivity(player_to_player_intent);
	    		break;
	    		
	    	// Case 5 only clears the flag, so the activity stays.
	    	case 5:
	    		ad_section_flag=false;
	    		break;
	    	// Switch to another YouTube item: release, restore the play countdown, report
	    	// playback, finish, start the next player and clear the guard.
	    	case 6:
	    		if(player_check!=null)player_check.release();	    				
	    		SharedPreferences settings1 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);	
				if (isVod) {
					vpon_default = settings1.getInt("vpon_def_count",
							vpon_default);
					SharedPreferences.Editor editor = settings1.edit();
					editor.putInt("vpon_now_count", vpon_default);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
								+ " 次開啟");
					}
				}
				else
				{
					vpon_default_live = settings1.getInt("vpon_def_count_live",
							vpon_default_live);
					SharedPreferences.Editor editor = settings1.edit();
					editor.putInt("vpon_now_count_live", vpon_default_live);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default_live - 1)
								+ " 次開啟");
					}
				}
				stoptimertask();// 關閉記時程序
				if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
					if (total_playing_time > 30) {
						send_google_anaylitics(total_playing_time);
						Log.d("GAv4",
								"發送到Ga 頻道名字 :" + anayltics_name + "  秒數: "
										+ total_playing_time);
					}
				}
	    		ActivityYouTuBePlayer.this.finish();
	    		startActivity(player_to_player_intent);
	    		System.gc();
	    		isProcessing=false;
	    		break;
	    	// Exit: restore the exit countdown, report playback and finish without starting
	    	// anything.
	    	case 3:
	    		SharedPreferences settings3 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);	
				if (isVod) {
					vpon_exit_default = settings3.getInt("vpon_exit_def_count",
							vpon_exit_default);
					SharedPreferences.Editor editor = settings3.edit();
					editor.putInt("vpon_exit_now_count", vpon_exit_default);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_exit", " 離開時準備好廣告 Show 並還原次數 ");
					}
				}
				else
				{
					vpon_exit_default_live = settings3.getInt("vpon_exit_def_count_live",
							vpon_exit_default_live);
					SharedPreferences.Editor editor = settings3.edit();
					editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_exit", " 離開時準備好廣告 Show 並還原次數 ");
					}
				}
				stoptimertask();// 關閉記時程序
				if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
					if (total_playing_time > 30) {
						send_google_anaylitics(total_playing_time);
						Log.d("GAv4",
								"發送到Ga 頻道名字 :" + anayltics_name + "  秒數: "
										+ total_playing_time);
					}
				}
	    	    ActivityYouTuBePlayer.this.finish();
	    		break;
	    	}
	        Log.d("vic_google_page","onAdClosed() 廣告關閉 _ ActivityMain ");
	    }
	    
	    @Override
	    public void onAdLeftApplication()
	    {
	    	Log.d("vic_google_page","onAdLeftApplication() 廣告離開APP時 _ ActivityMain ");	    	
	    }
	}

	/**
	 * Gestures on the fallback ad image: any tap or fling closes the dialog.
	 */
	class on_Google_fail_AdvertiseGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		int FLING_MIN_DISTANCE, FLING_MIN_VELOCITY;

		public on_Google_fail_AdvertiseGestureListener() {
			super();
			FLING_MIN_DISTANCE = 100;
			FLING_MIN_VELOCITY = 200;
		}

		/**
		 * A tap closes the dialog, which runs its cancel listener; ad_TYPE2_link is only logged.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);
			if (dialog_Advertise_google != null) 
			{
				ad_section_flag=false;
				dialog_Advertise_google.cancel();			
			}
		
			Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
			return true;
		}

		/**
		 * A leftward or rightward fling of more than 100 pixels at over 200 pixels per second
		 * picks a matching exit animation. Any fling then closes the dialog 100 ms later, after
		 * the animation is set.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(
						R.style.AdvertiseDialogLeft);
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(
						R.style.AdvertiseDialogRight);
			}
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ad_section_flag=false;
					dialog_Advertise_google.cancel();
				}
			}, 100);
			return false;
		}

		/**
		 * Returning true on the down event keeps the image's touch listener returning true, so the
		 * view receives the rest of the gesture; false would lose the tap and the fling.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	}// 記錄秒數
	/**
	 * Only the end of a video matters to this screen; the other callbacks are empty.
	 */
	public class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
		
		@Override
		public void onAdStarted() {
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason arg0) {
		}

		@Override
		public void onLoaded(String arg0) {
		}

		@Override
		public void onLoading() {
		}

		/**
		 * Reports playback above 30 seconds and finishes; no next item starts on its own.
		 */
		@Override
		public void onVideoEnded() {
			Log.d("youtube"," 播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!");
			stoptimertask();// 關閉記時程序
			if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
				if (total_playing_time > 30) {
					send_google_anaylitics(total_playing_time);
					Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: "
							+ total_playing_time);
				}
			}

			ActivityYouTuBePlayer.this.finish();
		}

		@Override
		public void onVideoStarted() {
		}
		
	}
}
