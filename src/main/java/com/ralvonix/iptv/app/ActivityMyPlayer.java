package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player screen. It takes server replies from ContentManager, stream changes from the player
 * and connectivity changes from NetworkReceiver.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    protected MyInfiniteVideoView mVideoView;									// 播放器
    protected MyMediaControllerView mControlView;
    protected ImageButton mFullScreenButton;
    protected Handler myHandler;
    protected SmartImageView mImageView;
    public ImageButton mPauseButton;
    public ImageButton mResize_type16_9_btn, mResize_type4_3_btn;
    ImageButton mOrientationButton;
    public String authHash;
    public Bitmap channelIcon;
    public String channelId;
    public String ChannelId_icon_hash;
    public String channelName;
    public String ad_TYPE2_id;
    public String ad_TYPE2_link;
    public Bitmap ad_type2_icon;
    public JSONObject ad_data;
    public String ad_type2_staytime;
    public LinearLayout pbLoading;
    LinearLayout jump_layout, jp_layout;

    public TextView player_buff_text;
    public String mediaUrl;
    public ContentManager contentManager;
    public String interstitialBannerId;      //插頁廣告Banner ID
    public String interstitialExitId;
    public FrameLayout videoView_FrameLayout;
    public String video_id;
    public ListView listView;
    public GridView gridView;
    public List<Map<String, Object>> items;
    public Intent player_to_player_intent;
    public String now_categoy_id;
    public String channelId_TO;
    public LinearLayout re_size_layout;
    public String videoLink;
    public String now_ch_name = "";                  //當前頻道 Name
    /**
     * These start as the text "null", not a null reference, so an unset value is a non-null
     * string.
     */
    public String live_pre = "null";
    public String live_next = "null";
    public String ch_next = "null";
    public String action_url_for_ad_type2;
    public String action_url_for_ad_type3;
    public String ad_1_4_url;
    public String ad_1_4_name;
    int ad_1_4_custom_time;
    int ad_1_4_times;
    int ad_counter;
    public JSONArray ad_category_ADitem2_Array;     //ITEM2 廣告
    private JSONArray category_ADitem_object;
    private JSONArray category_ADitem2_object;
    private JSONArray category_ADitem3_object;
    public int now_id;
    /**
     * Static, so this flag is shared by every instance of the player and outlives any one of them.
     */
    public static boolean isPress_Vod_call_watch;
    public AlertDialog alert_vod;
    /**
     * Static and shared across instances, like isPress_Vod_call_watch.
     */
    public static boolean onPause;
    public Bitmap patrick_ad_type2_default;
    public FrameLayout flChList;
    File imgFile_type3_def;
    ImageView voo_l_iv, voo_r_iv;
    TextView epg_title, watch_title, share_title, delay_title, epg_bottom_text, epg_text, chlist_title, tvChListTitle, tvChListLeft, tvChListRight;
    public TextView top_ch_title;
    SmartImageView ch_l, ch_r, mIV_landscape_AD;
    public ImageButton mResize_typeFull_btn;
    ImageButton mfinishButton;
    ListView chListView, chListView2;
    private ListView mListView;
    private SurfaceView mSurface;
    private int videoWidth;
    private int videoHeight;
    float aspectratio;
    private FrameLayout flPage;
    String content;
    String content_type2;
    String content_type3;
    /**
     * Static, so the timer is shared by all player instances and is not released when one of them
     * is destroyed.
     */
    static Timer ga_timer;
    private ListView lvEPGs;
    static int realHeight, realWidth;
    /**
     * Static, shared the same way as ga_timer.
     */
    static TimerTask timerTask;
    private LayoutInflater mInflater;
    public LinearLayout epg_layout;
    CheckBox epg_box;
    AlertDialog builderX, builder_bonus;
    private AlertDialog dialog_Advertise;
    private AlertDialog dialog_Advertise_google;

    AlertDialog alert, alert_timeout;
    View main, box_order;
    float ratio_width, ratio_height;
    ImageView ivChListExit, ivChListLeft, ivChListRight;
    Toast toast;
    ExpandableListView expandableListView;
    DisplayMetrics metrics;
    NetworkReceiver receiver;
    SharedPreferences id_pre_next;
    TimerTask buff_task;
    Timer buff_timer;

    private GestureDetectorCompat gestureDetector;
    private GestureDetectorCompat gestureDetector_change_ch;
    private GestureDetectorCompat getGestureDetector_Google_fail;
    private GestureDetector mGestureDetector;

    private InterstitialAd google_mInterstitialAd;
    private InterstitialAd google_mInterstitialAd_exit;
    private InterstitialAd google_mInterstitialAd_live;

    private AudioManager audiomanager;
    private int maxVolume, currentVolume;

    protected byte currentStatus;
    boolean isLive = false;
    public String categoy_id = null;
    public int time_flag;
    public int time_max_flag;
    boolean isLandscape_ad_press = false; //判斷AD是否按過
    private int isFullScreen = 1;
    boolean isOpenGoogleAD = false;     //判斷是否有開啟google廣告
    boolean openGoogleADformServer = false;
    SharedPreferences spp;
    int frist_ad_time = 0;
    int playing_ad_time = 0;
    int back_time = 0;
    public boolean watch_for_vod_time = false;
    public int vod_setting = 1;
    public boolean find_ok = false;

    /**
     * Like live_pre, this starts as the text "null" rather than a null reference.
     */
    public String ch_pre = "null";
    public int ch_next_section = 1;
    public int ch_pre_section = 1;
    public int ch_max_section = 1;
    /**
     * The three channel holders start as empty objects rather than null.
     */
    public TypeChannel next_Channel = new TypeChannel();
    public TypeChannel pre_Channle = new TypeChannel();
    public TypeChannel now_Channel = new TypeChannel();
    public int ad1_5flag_from_server = 0;
    public boolean from_favor = false;

    private boolean ad_on_off_flag = true;     //廣告開關
    private boolean vpon_banner_ad_flag = false;   //vpon圖片廣告開關
    public boolean google_banner_ad_flag = true;   //google AD Banner Flag
    private FirebaseAnalytics mFirebaseAnalytics;

    public boolean notsupport19 = true;
    private AdView mAdView;
    public int jpoint = 0;

    public int mMaxtime = 0;
    public int sMaxtime = 0;
    int ad_live_section_time = 0;
    public AdListener google_adListener;           //GOOGLE ADlistener

    public boolean openAD = false;   //是否開啟插頁式廣告
    int google_live_timer = 0;
    int total_playing_time = 0;

    String anayltics_category = "cht";
    String anayltics_type = "";
    String anayltics_name = "";
    String anayltics_user = "非付費";
    Boolean first_entry = false;
    PackageManager pm = null;
    ApplicationInfo ai = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    Boolean isVod = false;

    /**
     * Each counter starts very large, apart from the playing and section counters, which start at
     * 0.
     */
    public int vpon_open_count = 9999;
    public int vpon_default = 99999999;
    public int vpon_pause_conut = 9999;
    public int vpon_pause_default = 99999999;
    public int vpon_exit_open_count = 9999;
    public int vpon_exit_default = 99999999;
    public int vpon_open_count_live = 9999;
    public int vpon_default_live = 99999999;
    public int vpon_exit_open_count_live = 9999;
    public int vpon_exit_default_live = 99999999;
    public int vpon_playingLive = 0;
    public int vpon_playingLive_default = 0;
    public int vpon_playingVod = 0;
    public int vpon_playingVod_default = 0;
    public int vpon_Section_open_count = 0;
    public int vpon_Section_default = 0;
    int now_section = 0;
    int max_section = 0;
    int section_sec = 0;

    String share_icon_hash = "null";
    String share_ch_name = "";
    String share_ch_category = "";
    String share_ch_type = "";
    String share_ch_vod = "";
    boolean no_frist_ad1_5 = false;
    int temp_ad_w = 1;
    int temp_ad_h = 1;
    int bar_h = 0;
    int bar_w = 0;
    int auto_play_vod_time = 3;
    String epg_order_name = "";
    String epg_order_id = "";
    public boolean have_seen = false;
    int default_list_point = 0;
    public Boolean isUseListView = true;
    int mPlayerOrientation = 0;
    int reOrienta = 0;
    public int testnnull = 0;

    /**
     * Static like ga_timer, so a scheduled token task outlives the activity that started it.
     */
    static TimerTask token_task;
    static Timer token_timer;
    public Runnable mProblemListener = null;
    Boolean isEPG_called = false;
    public int check_sec_time = 0;
    public boolean have_check = false;
    int now_cat_page_number = 0;

    /**
     * Both flags are static and shared by every player instance.
     */
    public static boolean isOrderEPG, go_to_mall;
    private ItemView itemView;

    /**
     * Holds the views of one list row so they are looked up once.
     */
    private class ItemView {
        Button ItemButton;
        TextView ItemInfo;
        RelativeLayout vod_item_layout;
    }

    BaseAdapter ImageAdapter =null;
    public boolean isYoutube=false;

    // Counts down the free daily watch time once per second; when it runs out, reports the used time and re-requests the stream.
    Runnable watch_time_counter = new Runnable() {

        @Override
        public void run() {
            // The body reads view visibility and sets label text, so it is moved onto the UI
            // thread whatever thread the handler runs on.
            runOnUiThread(new Runnable() {
                public void run() {

                    // Counting happens only while a free limit is set, the loading overlay is
                    // hidden and time remains, so buffering never uses up free time. Any other
                    // case, including a limit of zero, falls to the reporting branch at once.
                    if (contentManager.server_watch_time > 0 && pbLoading.getVisibility() != View.VISIBLE && contentManager.use_watch_time < contentManager.server_watch_time) {
                        // Incremented before the text is built, so the label shows what is left
                        // after this second. For example, a limit of 600 with 595 used shows 5
                        // seconds, passed on as 5000 ms.
                        contentManager.use_watch_time++;
                        // The counters are in seconds and the formatter takes milliseconds, hence
                        // the factor of 1000.
                        watch_title.setText("今日免費觀賞時間\n" + Misc.millisToTimeString_have_hours((contentManager.server_watch_time - contentManager.use_watch_time) * 1000));

                        // The runnable re-posts itself every second. If myHandler is null the
                        // exception is swallowed and the countdown just stops, with no report
                        // sent.
                        try {
                            myHandler.postDelayed(watch_time_counter, 1000);
                        } catch (NullPointerException mNPE) {

                        }

                        Log.d("vic_freeTime", " 觀看倒數 " + contentManager.use_watch_time);
                    } else {
                        // Sends the seconds used, as text, once the free time is gone or when no
                        // limit is set.
                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 61, String.valueOf(contentManager.use_watch_time));
                        // The video view may not exist yet, so the reset is skipped rather than
                        // throwing.
                        if (mVideoView != null) {
                            mVideoView.reset();
                        }
                        // Playback only resumes through a fresh token request, after the usage
                        // report has been sent.
                        getTokenUrl();
                    }

                }
            });
        }

    };
    public boolean seen=false;

    private int mTimePoint;
    boolean isPause=false;
    public  int max_f_number=0;
    private int pause_vod_time=0;
    public boolean ch_press=false;
    Boolean isAdult=false;
}
