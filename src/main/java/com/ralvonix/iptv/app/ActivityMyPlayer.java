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
import android.content.DialogInterface;
import android.os.Message;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import org.json.JSONException;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.view.Window;
import galtevo.OnWheelChangedListener;
import galtevo.OnWheelScrollListener;
import galtevo.WheelView;
import java.util.ArrayList;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import com.ralvonix.iptv.app.util.MyLogF;
import java.util.Date;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import java.util.ConcurrentModificationException;
import com.google.android.gms.analytics.GoogleAnalytics;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import android.view.View.OnClickListener;
import java.io.InputStream;
import android.content.SharedPreferences.Editor;
import android.net.TrafficStats;
import galtevo.ArrayWheelAdapter;
import galtevo.NumericWheelAdapter;
import com.google.android.gms.ads.AdRequest;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.SimpleAdapter;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import java.net.URLDecoder;
import java.net.URLEncoder;
import android.text.Html;
import android.content.ComponentName;
import java.io.IOException;
import android.net.NetworkInfo;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

/**
 * The player screen. It takes server replies from ContentManager, stream changes from the player
 * and connectivity changes from NetworkReceiver.
 */
/**
 * Player activity. Holds the playback start-up logic: the delayed "cancel
 * loading" task that sets up the overlay views, the video layout sizing, and
 * the playing-timeout check.
 * Player screen that, in landscape, places a side or watermark ad next to the video and sizes the
 * video for the stored aspect-ratio setting.
 * Player activity that also receives content responses, stream changes and network changes. The
 * runnable below lays out the video view around the ad area and then opens the ad.
 * Full-screen player for live channels and VOD. It resolves the channel's category, previous and
 * next neighbours and ad type on creation.
 */
/*播放模組 */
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
/**
 * Suppresses warnings for deprecated calls such as inPurgeable and isScreenOn.
 * Activity that plays a channel's stream or VOD. It answers ContentManager responses by their
 * identify code, and the code decides whether to play, gate, open the YouTube activity or update
 * the EPG panel.
 * Player activity that also decides when to show interstitial ads, using countdowns kept in the
 * "vpon_def" preferences. The VOD and live counts are stored separately.
 * Player screen. It receives ContentManager responses, stream changes and network events, and
 * shows the programme guide grouped by day with per-programme booking.
 * Player screen that reacts to content responses, stream changes and network changes, and offers
 * sharing of the current channel.
 * Player screen that also shares the current channel or video to LINE and Twitter, using a Branch
 * short link that carries the channel ids as metadata.
 */
// Builds a share of the current live channel or video as a Branch deep link and sends it to
// WeChat, or opens the WeChat store page when WeChat is missing. Members used here but
// declared elsewhere in this class:
//   private boolean checkWechatInstalled()
//   public File copy_image(File source, File target) throws IOException
/**
 * Player screen that sizes the video view and a side advertisement panel for the current
 * orientation, and shows a dismissible advertisement dialog driven by gestures.
 * Player screen that also drives interstitial ads. One listener handles every close, branching on
 * ad_type to decide what happens next.
 * Player activity. Horizontal flings in landscape switch to the next or previous channel, video or
 * video section. Targets are held as id strings, and the literal string "null" (not Java null)
 * marks "no target".
 * Activity that lists the items of one channel and asks the ContentManager for a stream when one
 * is picked. It registers itself as the response, stream-change and network listener.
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
    // Global variables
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
    /**
     * These start as the string "null" and are compared with equals("null"), so they must never be
     * set to Java null.
     */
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
    //EPG內容
    //EPG待機等待中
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
    /**
     * Static, so it is shared by every player instance; null means no play-time timer is running.
     * Static, so one timer is shared by every instance of this screen, including the one started
     * from a player-to-player switch.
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

    /**
     * Holds the most recently shown share dialog.
     */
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

    // google interstitial
    // //////////////////////全螢幕廣告相關/////////////////////
    private InterstitialAd google_mInterstitialAd;
    private InterstitialAd google_mInterstitialAd_exit;
    private InterstitialAd google_mInterstitialAd_live;
    private OrientationEventListener mOrientationEventListener;

    private AudioManager audiomanager;
    private int maxVolume, currentVolume;

    protected byte currentStatus;
    boolean isLive = false;
    public String categoy_id = null;
    /**
     * Shared scratch value. Every row bind and every part-dialog bind overwrites it, so it holds
     * the last preference file read, not the state of any particular item.
     */
    public int time_flag;
    public int time_max_flag;
    boolean isLandscape_ad_press = false; //判斷AD是否按過
    /**
     * Mirrors the saved ratio: 1 is 16:9, 2 is 4:3, 3 is full.
     */
    private int isFullScreen = 1;
    //是否開啟 GOOGLE AD
    boolean isOpenGoogleAD = false;     //判斷是否有開啟google廣告
    boolean openGoogleADformServer = false;
    SharedPreferences spp;
    /**
     * Read as seconds from "throttling_setting" and held in milliseconds after onCreate.
     */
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
    /**
     * Become null when the channel's category has no usable neighbours.
     */
    public TypeChannel next_Channel = new TypeChannel();
    public TypeChannel pre_Channle = new TypeChannel();
    public TypeChannel now_Channel = new TypeChannel();
    /**
     * Read in set_1_4_ad_next: 0 lays out the video beside the watermark icon, 2 skips layout and
     * only opens the ad, and any other value sizes the video to the chosen aspect with no icon
     * space.
     */
    //1.5區間回饋廣告(給VOD)
    /**
     * Advertisement mode: 0 splits the long side between the video and the side panel, 1 gives the
     * video the whole screen, and 2 shows the panel later, only while the control panel is hidden.
     */
    public int ad1_5flag_from_server = 0;
    public boolean from_favor = false;

    //CD和VPON Banner 旗標
    private boolean ad_on_off_flag = true;     //廣告開關
    //VPON 插頁式廣告開關
    private boolean vpon_banner_ad_flag = false;   //vpon圖片廣告開關
    //Google 插頁式開關
    public boolean google_banner_ad_flag = true;   //google AD Banner Flag
    private FirebaseAnalytics mFirebaseAnalytics;

    public boolean notsupport19 = true;
    private AdView mAdView;
    public int jpoint = 0;

    public int mMaxtime = 0;
    public int sMaxtime = 0;
    int ad_live_section_time = 0;
    public AdListener google_adListener;           //GOOGLE ADlistener

    //是否開啟特定區間廣告
    public boolean openAD = false;   //是否開啟插頁式廣告
    // for google
    int google_live_timer = 0;
    /**
     * total_playing_time must be above 30 before it is reported to analytics on dismissal.
     */
    //vod播放時間
    int total_playing_time = 0;

    String anayltics_category = "cht";
    //Google Analytics
    String anayltics_type = "";
    String anayltics_name = "";
    String anayltics_user = "非付費";
    Boolean first_entry = false;
    PackageManager pm = null;
    ApplicationInfo ai = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    //判斷直播或vod 標記
    Boolean isVod = false;

    /**
     * Each counter starts very large, apart from the playing and section counters, which start at
     * 0.
     */
    /**
     * Each *_count field holds a countdown read from preferences. The matching *_default is the
     * modulus used when writing it back, so it must never be 0 or the write throws
     * ArithmeticException.
     */
    public int vpon_open_count = 9999;
    /**
     * These fallback counts are used only when the "vpon_def" preferences hold no stored count for
     * the matching key.
     * 99999999 is the fallback count used when the preference holds no configured value.
     * Fallback used only when the "vpon_def" preferences lack the matching *_def_count key. The
     * stored value is what gets copied back into the *_now_count key.
     */
    public int vpon_default = 99999999;
    public int vpon_pause_conut = 9999;
    public int vpon_pause_default = 99999999;
    public int vpon_exit_open_count = 9999;
    //記錄VPON 退出設定次數
    public int vpon_exit_default = 99999999;
    // Vod 與 live 用的 獨立計數器
    // live
    public int vpon_open_count_live = 9999;
    //記錄VPON 直播設定撥放次數
    public int vpon_default_live = 99999999;
    public int vpon_exit_open_count_live = 9999;
    public int vpon_exit_default_live = 99999999;
    public int vpon_playingLive = 0;
    public int vpon_playingLive_default = 0;
    public int vpon_playingVod = 0;
    public int vpon_playingVod_default = 0;
    public int vpon_Section_open_count = 0;
    public int vpon_Section_default = 0;
    /**
     * Both values are set by the click handlers before a request is sent, and are read only after
     * that request. now_section is counted from 1 in the part dialogs.
     */
    int now_section = 0;
    int max_section = 0;
    int section_sec = 0;

    /**
     * Stays "null" until the channel is found in a category.
     */
    String share_icon_hash = "null";
    String share_ch_name = "";
    String share_ch_category = "";
    String share_ch_type = "";
    String share_ch_vod = "";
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
    /**
     * bar_h is added to the layout width and bar_w to the layout height in every branch below.
     * Both start at 0.
     */
    int bar_w = 0;
    /**
     * Countdown seconds for the auto-play prompt, set back to 3 after each countdown.
     */
    int auto_play_vod_time = 3;
    String epg_order_name = "";
    String epg_order_id = "";
    public boolean have_seen = false;
    int default_list_point = 0;
    //定義是否使用listview。true就用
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
    //記錄目前分類頁數
    int now_cat_page_number = 0;

    /**
     * Both flags are static and shared by every player instance.
     */
    /**
     * Static so it outlives this instance; set to true only just before finishing from a mall ad
     * link.
     * Static, so one pending EPG order flag is shared by every instance. It is cleared on every
     * response to request 50, whatever the result.
     * Static, so there is one pending booking at a time across every instance of this activity. It
     * is set when a box is tapped.
     */
    public static boolean isOrderEPG, go_to_mall;
    private ItemView itemView;

    /**
     * Holds the views of one list row so they are looked up once.
     */
    /**
     * Row holder kept in the view's tag, so findViewById runs only when a row is first inflated.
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
    /**
     * Same as time_flag: this is overwritten on each read, so it is not a per-item flag.
     */
    public boolean seen=false;

    private int mTimePoint;
    boolean isPause=false;
    public  int max_f_number=0;
    private int pause_vod_time=0;
    public boolean ch_press=false;
    Boolean isAdult=false;
    /**
     * Hides jump_layout first so it is not left over when the timeout handling runs.
     */
    /**
     * Hides the jump layout, if it is visible, before open_playing_timeout() runs.
     * Scheduled after a jump seek. It closes the picker if it is still open, then hands over to
     * open_playing_timeout.
     */
    // The jump layout is hidden first so it does not stay over the timeout view.
    /**
     * Hides the jump overlay first so it is not left over the timeout handling that
     * open_playing_timeout starts.
     */
    // When playback has not confirmed within playing_timeout, the jump layout is hidden
    // before the timeout handling opens.
    Runnable check_playing_timeout = new Runnable() {
        public void run() {
            if(jump_layout.isShown()){
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };
    AlertDialog alert_google = null;
    /**
     * Selects which branch call_GoogleAD takes. Some branches set it again before posting the
     * default ad.
     * Set before an ad is shown. onAdClosed reads it to choose the follow-up.
     */
    public int ad_type = 0;

    /**
     * 廣告處理心臟
     */
    Runnable misFinish = new Runnable() {
        public void run() {
            if (!mVideoView.live) {
                // For VOD, drops any queued duplicate so only one tick stays pending. The current
                // run was already dequeued.
                myHandler.removeCallbacks(misFinish);
            }
            // Once playback resumes after a seek that set jpoint, the spinner is hidden and jpoint
            // reset so this runs once.
            if (mVideoView.isPlaying() && jpoint != 0 && pbLoading.isShown()) {
                pbLoading.setVisibility(View.GONE);
                Log.d("vic_section", "misFinish 檢查是否播完 且 跳點 !=0   讀取條 顯示  關閉它");
                jpoint = 0;
                Log.d("vicwheel", "跳點後取消 讀取窗");
            }
            if (mControlView.isfinish) {
                // Moves to the next section unless this is the last of several sections or the
                // only one. E.g. 2 of 3 continues; 3 of 3 and 1 of 1 fall through to the
                // end-of-video block.
                if (!((mControlView.now_section > 1) && (mControlView.now_section == mControlView.max_section)) &&
                        !((mControlView.now_section == 1) && (mControlView.max_section == 1))) {
                    // Reposted before anything else, so the one-second tick keeps running even
                    // when this branch returns early.
                    myHandler.postDelayed(misFinish, 1000);

                    SharedPreferences timePreferences = getSharedPreferences(video_id + "tp" + mControlView.now_section, Context.MODE_PRIVATE);
                    SharedPreferences.Editor mtime_Preferences_Editor = timePreferences.edit();
                    // Saves the resume point 2 s before the end of the finished section, in ms.
                    // E.g. maxTime 600000 and now_section 2 give 600000*1 + 600000 - 2000 =
                    // 1198000, stored under video_id + "tp2".
                    mtime_Preferences_Editor.putInt(video_id, mControlView.maxTime() * (mControlView.now_section - 1) + mControlView.maxTime() - 2000);
                    Log.d("vic", "ActivityPlayer misFinish channelId =" + video_id + "  時間點為: 0" + " 因為播完了");
                    mtime_Preferences_Editor.commit();
                    mControlView.isfinish = false;
                    // The section number is advanced in both the activity and the control view so
                    // their values stay equal.
                    now_section = mControlView.now_section + 1;
                    mControlView.now_section = now_section;
                    anayltics_name = now_ch_name+" Part "+now_section;
                    top_ch_title.setText(anayltics_name);

                    final SharedPreferences settings = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);               //VPON 這裡控制現在播放 Google 廣告 (slide 次數)

                    if (isVod) {
                        // When nothing is stored yet, the large default keeps the count far above
                        // the prompt threshold.
                        vpon_open_count = settings.getInt("vpon_now_count", 99999999);
                        Log.d("vic_LVsetting", " Vod 目前剩於次數 " + vpon_open_count);
                    } else {
                        vpon_open_count_live = settings.getInt("vpon_now_count_live", 99999999);
                        Log.d("vic_LVsetting", " Live 目前剩於次數 " +vpon_open_count_live);
                    }

                    Log.d("vic_LVsetting", "滑動次數:live  " + vpon_open_count_live+  "滑動次數:Vod   "+vpon_open_count);
                    // Either counter at 1 or below opens the prompt. Only one counter is refreshed
                    // from preferences above, depending on isVod; the other keeps its last value.
                    if ((vpon_open_count <= 1 && ad_on_off_flag)|| (vpon_open_count_live <= 1 && ad_on_off_flag)) {
                        // Dialog creation is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Playback is paused while the prompt is up; mResume() in the
                                // callbacks continues it.
                                if (mVideoView.isPlaying()) {
                                    mControlView.onPause();
                                }

                                LayoutInflater inflaterx = LayoutInflater.from(ActivityMyPlayer.this);
                                inflaterx.inflate(R.layout.dialog_mod, null);

                                builderX = new AlertDialog.Builder(ActivityMyPlayer.this).create();
                                builderX.setTitle("廣告後請繼續觀看 \n 3 秒後自動播放... ");
                                builderX.setButton(AlertDialog.BUTTON_NEGATIVE, "立即播放", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (google_mInterstitialAd != null) {
                                            Log.d("vic_play", "滑動切台 Google 準備?" +google_mInterstitialAd.isLoaded());

                                            if (google_mInterstitialAd.isLoaded()) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        stoptimertask();  // GA計時器暫停
                                                        // Analytics are sent only with a usable name and
                                                        // more than 30 s of playing time. The literal "null"
                                                        // is rejected along with the empty string.
                                                        if(!anayltics_name.equals("")  && !anayltics_name.equals("null") && total_playing_time>30 ) {
                                                            send_google_anaylitics(total_playing_time);
                                                            Log.d("GAv4", "發送到Ga 頻道名字 :" +anayltics_name + "  秒數: "+total_playing_time);
                                                        }
                                                        Log.d("vic_section","開啟廣告  自動續播 => 現在段數: "+(now_section-1)+ "  下一段: "+now_section);
                                                    }
                                                });
                                            } else {
                                                loadInterstitial();
                                                Log.d("vic_section", "1 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                                Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            }
                                        } else {
                                            loadInterstitial();
                                            Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            Log.d("vic_section", "2 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                        }

                                        // After the prompt, the remaining count is restored to the
                                        // configured vpon_def_count, falling back to the current
                                        // field value when none is stored.
                                        SharedPreferences.Editor editor = settings.edit();

                                        if (isVod) {
                                            vpon_default = settings.getInt("vpon_def_count", vpon_default);
                                            editor.putInt("vpon_now_count", vpon_default);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default-1) + " 次開啟");
                                        } else {
                                            vpon_default_live = settings.getInt("vpon_def_count_live", vpon_default_live);
                                            editor.putInt("vpon_now_count_live", vpon_default_live);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live-1) + " 次開啟");
                                        }
                                        ad_type = 4;
                                        call_GoogleAD();
                                        mControlView.mResume();
                                    }
                                });
                                builderX.setButton(AlertDialog.BUTTON_POSITIVE, "回到列表", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mVideoView != null) {
                                            try{
                                                mVideoView.reset();
                                            }catch (Exception e){
                                                if (Vic_config.vic_log_enable) Log.d("vic_setcion","ActivityPlayer mVideoView.reset() 出現例外");
                                            }
                                        }
                                        // Removes every pending task before returning to the list
                                        // so none fire against a reset video view.
                                        myHandler.removeCallbacks(mProblemListener);
                                        myHandler.removeCallbacks(set_1_4_ad);
                                        if (!mVideoView.live) {
                                            myHandler.removeCallbacks(misFinish);
                                        }
                                        myHandler.removeCallbacks(timer_openAdDialog);
                                        myHandler.removeCallbacks(open_type2_default_AD);
                                        myHandler.removeCallbacks(open_google_live_AD);
                                        ad_type = 3;
                                        call_GoogleAD();
                                    }
                                });
                                builderX.setCancelable(false);
                                // 倒數結束時由計時執行緒呼叫 cancel()
                                builderX.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (google_mInterstitialAd != null) {
                                            Log.d("vic_play", "滑動切台 Google 準備?" +google_mInterstitialAd.isLoaded());

                                            if (google_mInterstitialAd.isLoaded()) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        stoptimertask();  // GA計時器暫停
                                                        if(!anayltics_name.equals("")  && !anayltics_name.equals("null") && total_playing_time>30 ) {
                                                            send_google_anaylitics(total_playing_time);
                                                            Log.d("GAv4", "發送到Ga 頻道名字 :" +anayltics_name + "  秒數: "+total_playing_time);
                                                        }
                                                        Log.d("vic_section","開啟廣告  自動續播 => 現在段數: "+(now_section-1)+ "  下一段: "+now_section);
                                                    }
                                                });
                                            } else {
                                                loadInterstitial();
                                                Log.d("vic_section", "1 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                                Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            }
                                        } else {
                                            loadInterstitial();
                                            Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                                            Log.d("vic_section", "2 沒開啟廣告  自動續播 => 現在段數: " + (now_section - 1) + "  下一段: " + now_section);
                                        }

                                        SharedPreferences.Editor editor = settings.edit();

                                        if (isVod) {
                                            vpon_default = settings.getInt("vpon_def_count", vpon_default);
                                            editor.putInt("vpon_now_count", vpon_default);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default-1) + " 次開啟");
                                        } else {
                                            vpon_default_live = settings.getInt("vpon_def_count_live", vpon_default_live);
                                            editor.putInt("vpon_now_count_live", vpon_default_live);
                                            editor.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live-1) + " 次開啟");
                                        }
                                        ad_type = 4;
                                        call_GoogleAD();
                                        mControlView.mResume();
                                        Log.d("vic_section", "倒數完畢 時間回到:" + auto_play_vod_time + " 可以播放Google廣告了! 在續播");
                                    }
                                });
                                builderX.show();
                                Utils.alertSetForAndroid9(ActivityMyPlayer.this, builderX); //pie debug
                                // 建立Handler
                                final Handler mHandlerx = new Handler()
                                {
                                    @Override
                                    public void handleMessage(Message msg)
                                    {
                                        if (msg.what == 1)
                                        {
                                            auto_play_vod_time --;
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    builderX.setTitle("廣告後請繼續觀看 \n" + Integer.toString(auto_play_vod_time) + " 秒後自動播放...");
                                                    Log.d("vic_section", Integer.toString(auto_play_vod_time) + " 秒後自動播放...");
                                                }
                                            });
                                        }
                                        super.handleMessage(msg);
                                    }
                                };

                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The worker only posts messages, and the decrement
                                        // happens in handleMessage. Starting at 3, it sends,
                                        // sleeps, sends and sleeps again, then sees 1 and exits,
                                        // so the dialog cancels about two seconds after it is
                                        // shown.
                                        while (auto_play_vod_time > 1)
                                        {
                                            try
                                            {
                                                Message message = new Message();
                                                message.what = 1;
                                                mHandlerx.sendMessage(message);
                                                Thread.sleep(1000);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Resets the countdown to 3 for the next prompt. cancel()
                                        // is called only if the dialog is still showing, so a
                                        // button that already dismissed it does not also trigger
                                        // the onCancel path.
                                        if (auto_play_vod_time<3) {
                                            auto_play_vod_time = 3;
                                            if (builderX.isShowing()) {
                                                builderX.cancel();
                                                Log.d("vic_section", " 倒數結束 原還時間後 自動播放");
                                            } else {
                                                Log.d("vic_section", " 手動清除 原還時間後 自動播放");
                                            }
                                        }
                                    }
                                }).start();

                            }
                        });
                        // Returning here skips loadInterstitial below. In this path it is called
                        // from the dialog callbacks only when the interstitial is missing or not
                        // loaded.
                        return;
                    } else {
                        SharedPreferences.Editor editor = settings.edit();

                        if (isVod) {
                            // Counts down with wrap-around, e.g. vpon_default 5: count 3 stores
                            // (5+3-1)%5 = 2, and count 0 stores (5+0-1)%5 = 4. vpon_default must
                            // be non-zero here or the % throws.
                            editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                            editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                        } else {
                            // Same wrap-around countdown for live, e.g. vpon_default_live 4 and
                            // count 2 store (4+2-1)%4 = 1.
                            editor.putInt("vpon_now_count_live" , (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                            editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                        }
                    }
                    loadInterstitial();
                    Log.d("vic_section","3 沒開啟廣告  自動續播 => 現在段數: "+(now_section-1)+ "  下一段: "+now_section);
                    return;
                }
                // 最後一段播完: 時間點歸零並結束
                SharedPreferences timePreferences = getSharedPreferences(video_id + "tp" + mControlView.now_section, Context.MODE_PRIVATE);
                SharedPreferences.Editor mtime_Preferences_Editor = timePreferences.edit();
                mtime_Preferences_Editor.putInt(video_id, 0);
                Log.d("vic", "ActivityPlayer misFinish channelId =" + video_id + "  時間點為: 0" + " 因為播完了");
                mtime_Preferences_Editor.commit();
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(set_1_4_ad_next);
                if (!mVideoView.live) {
                    myHandler.removeCallbacks(misFinish);
                }
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                ad_type = 3;
                call_GoogleAD();
            } else {
                if(mVideoView.live){
                    if (!mVideoView.live) {
                        myHandler.removeCallbacks(misFinish);
                    }
                    google_live_timer = vpon_playingLive;
                    Log.d("vic_live", " 直播蓋台 ? :  google_live_timer : " + google_live_timer + " 分鐘");
                    // Zero or negative minutes disable the live ad timer.
                    if (google_live_timer < 1) {
                        if (Vic_config.vic_log_enable) Log.d("vic_openId", " Live Timer 小於1 ");
                    } else if (ad_on_off_flag) {
                        Log.d("vic_live", " 第一次執行直播蓋台 :  "+google_live_timer+" 分鐘");
                        // Minutes to ms, e.g. 5 gives 5 * 1000 * 60 = 300000.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                    } else {
                        Log.d("vic_vod", "使用者付費  不管伺服器設定 LIVE ");
                    }
                    Log.d("vic_live", "ActivityPlayer 直播不監控VOD播完");
                }else{
                    SharedPreferences detail_times = getSharedPreferences(video_id + "tp" + mControlView.now_section, Context.MODE_PRIVATE);
                    time_flag = detail_times.getInt(video_id, 0);
                    time_max_flag = detail_times.getInt(video_id + "max", 0);
                    try {
                        // Wraps a stored point past the stored max back into range, e.g. 1250000 %
                        // 1200000 = 50000. When no max is stored (0), the modulo throws and
                        // time_flag keeps the raw stored value.
                        time_flag = time_flag % time_max_flag;
                    }catch (ArithmeticException e){

                    }

                    if (Vic_config.vic_log_enable) {
                        Log.d("maxtime", " 目前時間 :" + time_flag + "  最大時間: " + time_max_flag +"  還在播?"+mControlView.isfinish);
                        Log.d("maxtime", " 現在時間: => "+ mControlView.mgetTimer_for_VOD() + "  mNOWsection: " + mControlView.now_section);
                        Log.d("maxtime", " 偵測 關閉讀取窗   now_section time =>" + (mControlView.now_section-1) *section_sec);
                    }
                    // Progress is saved only when the position is no earlier than 10 s before this
                    // section's start, the section has not finished, the position has advanced
                    // past the last saved point, and it is beyond 5 s. E.g. section_sec 600000 and
                    // now_section 2 give a threshold of 590000.
                    if (mControlView.mgetTimer_for_VOD() > (mControlView.now_section-1) *section_sec - 10000 && !mControlView.isfinish && mControlView.mgetTimer_for_VOD() > pause_vod_time && mControlView.mgetTimer_for_VOD() >5000) {
                        // A position exactly at the section start is not saved.
                        if (mControlView.mgetTimer_for_VOD() != (mControlView.now_section-1) *section_sec) {
                            // pause_vod_time is set only here and only to a larger value, so
                            // seeking backwards does not overwrite the saved point until playback
                            // passes it again.
                            pause_vod_time = mControlView.mgetTimer_for_VOD();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The first advancing position after a load hides the spinner,
                                    // cancels the playing-timeout check and hides the title bar
                                    // and channel list.
                                    if (pbLoading.isShown()) {
                                        Log.d("vic_section", "123 misFinish 關閉讀取窗  關閉它");
                                        pbLoading.setVisibility(View.GONE);
                                        Log.d("vic_play", "misFinish 更新時間點時   讀取條 顯示  關閉它");
                                        myHandler.removeCallbacks(check_playing_timeout);
                                        call_vod_ui();
                                        top_ch_title.setVisibility(View.INVISIBLE);
                                        epg_title.setVisibility(View.GONE);
                                        share_title.setVisibility(View.INVISIBLE);
                                        chlist_title.setVisibility(View.INVISIBLE);
                                        watch_title.setVisibility((View.INVISIBLE));
                                        flChList.setVisibility(View.GONE);
                                        mfinishButton.setVisibility(View.GONE);
                                        mOrientationButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        SharedPreferences.Editor mtime_Preferences_Editor = detail_times.edit();
                        mtime_Preferences_Editor.putInt(video_id, pause_vod_time);
                        // The stored max is the end of the current section, e.g. maxTime 600000
                        // and now_section 3 give 1800000.
                        mtime_Preferences_Editor.putInt(video_id + "max", mControlView.maxTime() * (mControlView.now_section-1) + mControlView.maxTime());
                        mtime_Preferences_Editor.putBoolean(video_id + "seen", true);
                        Log.d("maxtime", "ActivityPlayer  面板還在播? 未播畢 channelId = " + video_id + "  時間點為:" + pause_vod_time);
                        mtime_Preferences_Editor.commit();

                        SharedPreferences max_sec = getSharedPreferences(video_id+"time", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mtime_Preferences_Editor_sec = max_sec.edit();
                        mtime_Preferences_Editor_sec.putInt(video_id+"max_time", mControlView.total_play_Time());    //紀錄現在播放影片 總共播放多久
                        mtime_Preferences_Editor_sec.commit();
                        }
                    }
                    if (ad_on_off_flag) {
                        // The first tick only captures the duration in seconds. Section-ad checks
                        // start on the next tick.
                        if (max_time < 1) {
                            max_time = mControlView.maxTime();
                            max_time = max_time / 1000;
                        } else {
                            try {
                                int now_time = (mControlView.getmMediaPlayer().getCurrentPosition()) / 1000;
                                // A zero interval disables VOD section ads and also avoids a
                                // modulo by zero below.
                                if(vpon_playingVod != 0) {
                                    // Minutes to seconds, e.g. 10 gives 600, so the prompt targets
                                    // 600 s, 1200 s and so on.
                                    int ad_time = vpon_playingVod * 60;

                                    Log.d("vic_ima", "目前秒數 :" + now_time + "  區段VOD秒數 " + ad_time + "  影片長度為 " + max_time + "秒 " + (vpon_playingVod * 60) + " 秒Vpon   ");
                                    // Any second that is not a multiple re-arms the prompt.
                                    // Together with vod_section_flag, this fires it at most once
                                    // per multiple even though the check runs every second.
                                    if (now_time % ad_time != 0) {
                                        vod_section_flag = false;   //非Vpon點 還原開啟
                                        if (mVideoView.isPlaying()) isPause = false;
                                    }

                                    // Requires at least one full interval, e.g. with ad_time 600,
                                    // position 0 never triggers.
                                    if (now_time >= ad_time && now_time%ad_time == 0 && !ad_section_flag && !isPause && !vod_section_flag) {
                                        vod_section_flag = true;
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // alert_google_vod blocks a second dialog from
                                                // stacking. Only the confirm button clears it, and
                                                // "離開" finishes the activity instead.
                                                if (!alert_google_vod) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                                                    builder.setMessage("讓眼睛休息一下！已付費用戶不會出現廣告。");
                                                    builder.setCancelable(true);
                                                    builder.setNegativeButton(R.string.dialog_yes,
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    ad_type = 4;
                                                                    call_GoogleAD();
                                                                    mControlView.mPause();
                                                                    alert_google_vod = false;
                                                                    alert_google.dismiss();
                                                                }

                                                            });
                                                    builder.setPositiveButton("離開",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    alert_google.dismiss();
                                                                    if (mVideoView.isPlaying()) {
                                                                        mControlView.mPause();
                                                                    }
                                                                    stoptimertask();
                                                                    finish();
                                                                }
                                                            });

                                                    alert_google = builder.create();
                                                    alert_google.setCanceledOnTouchOutside(false);
                                                    alert_google.show();
                                                    Utils.alertSetForAndroid9(ActivityMyPlayer.this, alert_google); //pie debug
                                                    alert_google_vod = true;
                                                    Log.d("vic_vod", " 提示視窗 VOD Google 區段廣告");
                                                } else {
                                                    Log.d("vic_vod", "已開啟 提示視窗 VOD Google 區段廣告");
                                                }
                                            }
                                        });

                                        Log.d("vic_vod", " 開啟區段 Google  目前秒數 : " + now_time + "設置為 " + vod_section_flag);

                                    } else {
                                        Log.d("vic_vod", "Vod 區段廣告未達開啟條件  ad_section_flag = " + ad_section_flag + "  vod_section_flag = " + vod_section_flag + "  isPause = " + isPause + "  alert_google_vod = "+alert_google_vod);
                                    }
                                }else{
                                    Log.d("vic_vod", "伺服器設定 區段分鐘數 = 0 ");
                                }
                            } catch (Exception e) {
                                Log.d("vic_vod", " vod 取得時間出現例外 ");
                            }
                        }
                    } else {
                        Log.d("vic_vod", "使用者付費  不管伺服器設定 VOD");
                    }
                    // Only the VOD branch reposts; the live branch schedules open_google_live_AD
                    // and does not queue another tick.
                    myHandler.postDelayed(misFinish, 1000);
                }
            }
        }
    };
    int max_time = 0;
    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    public boolean alert_google_vod = false;
    Runnable timer_openAdDialog=new Runnable() {
        public void run() {
            // Drops any queued copy so this runs once per post.
            myHandler.removeCallbacks(timer_openAdDialog);

            // With ads switched off, the timer still fires but opens no dialog.
            if (ad_on_off_flag) {
                Log.d("vicadTYPE2", "還在播  跳廣告");
                openAdDialog();
            }
        }
    }; // end check_playing_timeout

	public boolean time_out_flag = false;

	Runnable auto_cancel_loading = new Runnable() {
		@Override
		public void run() {
			// Drops any other queued copy of this task first, so only one instance stays pending;
			// the task re-posts itself at 656 while the video is not yet playing.
			myHandler.removeCallbacks(auto_cancel_loading);
			Log.d("vic_remove", "7");

			// Looked up once and cached. If the package lookup fails, ai stays null and the lookup
			// runs again on the next pass.
			if (null == pm || null == ai) {
				try {

					pm = getPackageManager();
					ai = pm.getApplicationInfo("com.ralvonix.iptv.app",
							PackageManager.GET_ACTIVITIES);

				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
			}
			// Stopping before starting restarts the buffer timer on every pass instead of stacking
			// a second one.
			stopBufferTimer();

			startBufferTimer();

			if (time_out_flag) {
				if (mVideoView.isPlaying()) {
					mControlView.onPause();
					stoptimertask();
				}
			}
			// When notsupport19 is false, the else branch at the end pauses playback and removes
			// the pending player tasks instead of finishing start-up.
			if (notsupport19) {
				if (jp_layout.isShown())
					jp_layout.setVisibility(View.INVISIBLE);
				if (ch_l.isShown())
					ch_l.setVisibility(View.INVISIBLE);
				if (ch_r.isShown())
					ch_r.setVisibility(View.INVISIBLE);
				if (re_size_layout.isShown())
					re_size_layout.setVisibility(View.INVISIBLE);

				Log.d("vic_play", " 讀取條 : mControlView.getmMediaPlayer().isPlaying()? "
						+ mControlView.getmMediaPlayer().isPlaying()
						+ "  mVideoView.live: " + mVideoView.live);
				// Until playback reports started, the loading bar is shown and this task polls
				// again every 800 ms; everything below runs only once playback has begun.
				if (mVideoView.isPlaying()) {
					Log.d("vic_play", "AMP  auto_cancel_loading()  mVideoView.isPlaying()  ");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						hide_kb();
						Log.d("vic_kb", " 設置關");
					}

					Log.d("GCM", " 21 ");

					// Playback has started, so the pending playing-timeout check is withdrawn.
					myHandler.removeCallbacks(check_playing_timeout);

					SmartImageView ch_left_tmp = (SmartImageView) (findViewById(R.id.ch_left));
					SmartImageView ch_right_tmp = (SmartImageView) (findViewById(R.id.ch_right));
					if (ch_left_tmp.isShown() || ch_right_tmp.isShown()) {
						ch_left_tmp.setVisibility(View.INVISIBLE);
						ch_right_tmp.setVisibility(View.INVISIBLE);
					}
					if (re_size_layout.isShown())
						re_size_layout.setVisibility(View.INVISIBLE);

					if (Vic_config.vic_log_enable)
						Log.d("vicadTYPE3",
								"讀取條消失後讀取  影片來源 高:"
										+ mVideoView.getNow_VideoHeight()
										+ " 寛:"
										+ mVideoView.getNow_VideoWidth());

					if (watch_for_vod_time) {

						Log.d("vic_section",
								"  auto_cancel_loading. 跳點鐘: "
										+ (time_flag) / 60000
										+ "   back_to_watch_time:\u3000"
										+ time_flag);

						Log.d("vic_play",
								"auto_cancel_loading 準備跳點時  讀取條 沒顯示  顯示它");
						pbLoading.setVisibility(View.GONE);
						mPauseButton.setImageResource(R.drawable.mpause);
						isPause = false;

						if (ch_left_tmp.isShown()) {
							ch_left_tmp.setVisibility(View.INVISIBLE);
						}
						if (ch_right_tmp.isShown()) {
							ch_right_tmp.setVisibility(View.INVISIBLE);
						}
						// The overlay is hidden only while the controller is not shown, so a
						// visible controller keeps its title bar.
						if (!mControlView.isShown()) {
							top_ch_title.setVisibility(View.INVISIBLE);
							mfinishButton.setVisibility(View.INVISIBLE);
							mOrientationButton.setVisibility(View.INVISIBLE);
							epg_title.setVisibility(View.GONE);
							share_title.setVisibility(View.INVISIBLE);
							chlist_title.setVisibility(View.INVISIBLE);
							watch_title.setVisibility(View.INVISIBLE);
							flChList.setVisibility(View.GONE);
							mfinishButton.setVisibility(View.GONE);
							mOrientationButton.setVisibility(View.GONE);
							Log.d("vic_epg_asy", "ActivityPlayer auto_cancel_loading epg_title Gone");
						}

					}

					else {
						if (Vic_config.vic_log_enable)
							Log.d("vic", "ActivityPlayer auto_cancel_loading 直播或VOD重看");

						// The log at 277 divides by 60000 to print minutes, so section_sec is in
						// milliseconds.
						section_sec = mControlView.maxTime();
						if (mVideoView.live) {
							if (!mControlView.isShown()) {
								top_ch_title.setVisibility(View.INVISIBLE);
								epg_title.setVisibility(View.GONE);
								share_title.setVisibility(View.INVISIBLE);
								chlist_title.setVisibility(View.INVISIBLE);
								watch_title.setVisibility(View.INVISIBLE);
								flChList.setVisibility(View.GONE);
								mfinishButton.setVisibility(View.GONE);
								mOrientationButton.setVisibility(View.GONE);
								Log.d("vic_epg_asy", "1 epg_title Gone");
							} else {
								if (!epg_title.isShown()) {
									epg_title.setVisibility(View.VISIBLE);
								}
							}
							pbLoading.setVisibility(View.GONE);
							Log.d("vic_play", "Auto_cancel_loading [ Live ] 進行播放開始  關閉讀取條");
							Log.d("vic_section", "auto_cancel_loading 直播");
						} else {

							if (section_sec <= 1) {
								pbLoading.setVisibility(View.GONE);
								Log.d("vic_play", "Auto_cancel_loading [ VOD ] 進行播放開始  關閉讀取條");
							}

							share_title.setVisibility(View.INVISIBLE);
							chlist_title.setVisibility(View.INVISIBLE);
							watch_title.setVisibility(View.INVISIBLE);
							top_ch_title.setVisibility(View.INVISIBLE);
							mOrientationButton.setVisibility(View.GONE);

							Log.d("vic_section", "auto_cancel_loading" + "VOD重看");
						}

						// The bar is hidden here on every path; 271 shows it again while a later
						// section is being sought.
						pbLoading.setVisibility(View.GONE);
						clearTimer();
						setVideoTokenTimer(videoLink);
						// Seeks to one millisecond past the start of the current section. With
						// section_sec 600000 and now_section 3, the seek target is 600000 * 2 + 1
						// = 1200001 ms, about 20 minutes in. Nothing is sought when jpoint is
						// nonzero.
						if (MyMediaControllerView.max_section < 2) {
							Log.d("vic_section", "max_section <2: 關閉讀取窗");
						} else if (MyMediaControllerView.now_section > 1) {
							pbLoading.setVisibility(View.VISIBLE);
							Log.d("vic_play", "跳段時 jpoint = 0   讀取條 沒顯示  顯示它");
							pause_vod_time = 0;
							now_section = MyMediaControllerView.now_section;
							if (jpoint == 0) {

								Log.d("vic_section", "1. 自動分段播放起始時間及段數: "
										+ (section_sec * (now_section - 1))
										+ "   分鐘數: "
										+ (section_sec * (now_section - 1)) / 60000);
								// seek to the start of the current section
								mControlView.getmMediaPlayer().seekTo(
										(section_sec * (now_section - 1)) + 1);
							}
						}
					}

					if (isVod) {
						watch_title.setVisibility(View.INVISIBLE);
						top_ch_title.setVisibility(View.INVISIBLE);
						mOrientationButton.setVisibility(View.GONE);
						call_vod_ui();

					}

					startTimer();

					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);

					// Screen mode is 1, 2 or 3, with 3 as the default. Any other stored value
					// leaves isFullScreen and the button image unchanged.
					int screen = getSharedPreferences(
							"Vodsetting_16", MODE_PRIVATE).getInt(
							"Vodsetting_16", 3);
					if (screen == 1) {
						isFullScreen = 1;
						mFullScreenButton.setImageResource(R.drawable.notfull_16);
					} else if (screen == 2) {
						isFullScreen = 2;
						mFullScreenButton.setImageResource(R.drawable.notfull);
					} else if (screen == 3) {
						isFullScreen = 3;
						mFullScreenButton.setImageResource(R.drawable.mfull);
					}

					System.gc();

					// A flag of 0 reserves a strip beside the video for the side ad. Any other
					// value gives the frame the whole screen (branch at 487).
					if (ad1_5flag_from_server == 0) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;
						options.inInputShareable = true;
						int bmp_h = 1;
						int bmp_w = 1;
						try {
							// If decodeResource returns null, the NullPointerException is caught
							// and a 1x1 size is used. That makes the ad width equal to the screen
							// height, so a 1920x1080 screen leaves 840 px for the video.
							if (channelIcon != null) {
								bmp_h = channelIcon.getHeight();
								bmp_w = channelIcon.getWidth();
							} else {
								channelIcon = BitmapFactory.decodeResource(getResources(),
										R.drawable.ad1, options);
								Log.d("watermark", "6 設置 浮水預設圖");
								bmp_h = channelIcon.getHeight();
								bmp_w = channelIcon.getWidth();
							}
						} catch (NullPointerException e1) {
							bmp_h = 1;
							bmp_w = 1;
						}
						// width of the side ad, scaled to the screen height
						float temp_ad_w1;
						if (!no_frist_ad1_5) {
							temp_ad_w1 = ((float) (metrics.heightPixels)
									/ bmp_h * (bmp_w));
						} else {
							temp_ad_w1 = (float) (metrics.heightPixels)
									/ temp_ad_h * (temp_ad_w);
						}

						// Throughout the sizing code, bar_h is added to widths and bar_w to
						// heights.
						LinearLayout.LayoutParams vf_params = new LinearLayout.LayoutParams(
								(int) (metrics.widthPixels - temp_ad_w1)
										+ bar_h, (metrics.heightPixels)
										+ bar_w);
						videoView_FrameLayout.setLayoutParams(vf_params);
						LinearLayout.LayoutParams mIV_landscape_AD_params = new LinearLayout.LayoutParams(
								(int) (temp_ad_w1),
								(metrics.heightPixels) + bar_w);
						mIV_landscape_AD.setLayoutParams(mIV_landscape_AD_params);

						if (ApplicationLauncher.isPad()) {
							mIV_landscape_AD.setPadding(0, 0, 50, 50);
						}

						int screen_tmp = getSharedPreferences(
								"Vodsetting_16", MODE_PRIVATE).getInt(
								"Vodsetting_16", 3);
						if (Vic_config.vic_log_enable)

							Log.d("vicadTYPE3", "讀取條消失後讀取廣告設定螢幕廣度" + bmp_h + bmp_w);
						// Mode 1 fits a 16:9 picture into the width left beside the ad. If the
						// resulting height would exceed the screen, the width is scaled down to
						// fit the screen height. For a 1560 px frame the height is 1560 / 1.777777
						// ≈ 877, which fits, so the else branch is used.
						if (screen_tmp == 1) {
							aspectratio = (float) 1.777777;
							if (Vic_config.vic_log_enable)

								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 目前電影原比例 :"
												+ aspectratio + "新高="
												+ (int) (metrics.widthPixels - temp_ad_w1)
												/ aspectratio);

							if ((((int) (metrics.widthPixels - temp_ad_w1) / aspectratio) > metrics.heightPixels)) {
								float vd_ad_w = metrics.heightPixels
										/ ((metrics.widthPixels - temp_ad_w1) / aspectratio);
								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新比例="
													+ vd_ad_w
													+ "新的寛 "
													+ ((int) ((metrics.widthPixels - temp_ad_w1)
															* vd_ad_w)));
								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(int) ((metrics.widthPixels - temp_ad_w1) * (vd_ad_w))
												+ bar_h, (metrics.heightPixels)
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}

								mVideoView.setLayoutParams(vv_params);
							} else {
								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");

								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(int) (metrics.widthPixels - temp_ad_w1)
												+ bar_h,
										(int) (((metrics.widthPixels - temp_ad_w1) / aspectratio))
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(vv_params);
							}

						} else if (screen_tmp == 3) {
							FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels - temp_ad_w1)
											+ bar_h, (metrics.heightPixels)
											+ bar_w);

							mVideoView.setLayoutParams(vv_params);

						} else if (screen_tmp == 2) {
							aspectratio = (float) 1.33333;
							if (Vic_config.vic_log_enable)

								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 目前電影原比例 :"
												+ aspectratio + "新高="
												+ (int) (metrics.widthPixels - temp_ad_w1)
												/ aspectratio);
							if ((((int) (metrics.widthPixels - temp_ad_w1) / aspectratio) > metrics.heightPixels)) {
								float vd_ad_w = (metrics.heightPixels)
										/ ((metrics.widthPixels - temp_ad_w1) / aspectratio);

								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新比例="
													+ vd_ad_w
													+ "新的寛 "
													+ ((int) ((metrics.widthPixels - temp_ad_w1)
															* vd_ad_w)));
								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(int) ((metrics.widthPixels - temp_ad_w1) * (vd_ad_w))
												+ bar_h, (metrics.heightPixels)
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(vv_params);
							} else {
								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(int) (metrics.widthPixels - temp_ad_w1)
												+ bar_h,
										(int) (((metrics.widthPixels - temp_ad_w1) / aspectratio))
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(vv_params);
							}
						}

						// Removed again because the start-up steps above may have queued this task
						// once more.
						myHandler.removeCallbacks(auto_cancel_loading);
						Log.d("vic_remove", "1");
						Log.d("vic_incre_octo", "ActivityPlayer 開始播放");
						// Counts come from the vpon_def preferences and fall back to 0 when they
						// are unset.
						SharedPreferences vpon_def_set = getSharedPreferences("vpon_def",
								MODE_PRIVATE);

						vpon_Section_default = vpon_def_set.getInt("vpon_section_def_count",
								0);
						vpon_playingLive = vpon_def_set.getInt("vpon_playingLive", 0);
						vpon_playingVod = vpon_def_set.getInt("vpon_playingVod", 0);
					} else {
						Log.d("watermark", " 21 ");
						// The frame is looked up again here and then given the full screen size,
						// since no side-ad strip is reserved.
						videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
						LinearLayout.LayoutParams vf_params = new LinearLayout.LayoutParams(
								(metrics.widthPixels) + bar_h, (metrics.heightPixels)
										+ bar_w);
						videoView_FrameLayout.setLayoutParams(vf_params);
						Log.d("watermark", " 22 ");

						int screen_tmp = getSharedPreferences(
								"Vodsetting_16", MODE_PRIVATE).getInt(
								"Vodsetting_16", 3);
						if (Vic_config.vic_log_enable)

							Log.d("vicadTYPE3", "讀取條消失後讀取廣告設定螢幕廣度");
						if (screen_tmp == 2) {
							aspectratio = (float) 1.33333;

							// On a 1920x1080 screen, 1920 / 1.33333 ≈ 1440 is taller than 1080.
							// The scale is then 1080 / 1440 = 0.75 and the video becomes
							// 1440x1080, with gravity centring it horizontally.
							if ((((metrics.widthPixels) / aspectratio) > metrics.heightPixels)) {

								float vd_ad_w = metrics.heightPixels
										/ ((metrics.widthPixels / aspectratio));
								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + vd_ad_w
													+ "新的寛 "
													+ ((int) ((metrics.widthPixels)
															* vd_ad_w)));
								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(int) ((metrics.widthPixels) * (vd_ad_w))
												+ bar_h, (metrics.heightPixels)
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(vv_params);
							} else {
								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(metrics.widthPixels) + bar_h,
										(int) (((metrics.widthPixels) / aspectratio))
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(vv_params);
							}
						} else if (screen_tmp == 3) {
							FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
									(metrics.widthPixels) + bar_h, (metrics.heightPixels)
											+ bar_w);

							mVideoView.setLayoutParams(vv_params);

						} else if (screen_tmp == 1) {
							aspectratio = (float) 1.77777;
							if ((((metrics.widthPixels) / aspectratio) > metrics.heightPixels)) {
								float vd_ad_w = metrics.heightPixels
										/ ((metrics.widthPixels / aspectratio));
								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + vd_ad_w
													+ "新的寛 "
													+ ((int) ((metrics.widthPixels)
															* vd_ad_w)) + bar_w);
								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(int) ((metrics.widthPixels) * (vd_ad_w))
												+ bar_h, (metrics.heightPixels)
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(vv_params);
							} else {
								if (Vic_config.vic_log_enable)

									Log.d("vicadTYPE3",
											"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
								FrameLayout.LayoutParams vv_params = new FrameLayout.LayoutParams(
										(metrics.widthPixels) + bar_h,
										(int) ((metrics.widthPixels / aspectratio))
												+ bar_w);
								if (ApplicationLauncher.isPad()) {
									vv_params.gravity = Gravity.CENTER;
								} else {
									vv_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(vv_params);
							}
						}
						Log.d("watermark", " 23 ");
					}

					// A first-ad time of 0 means the default ad is never scheduled from here.
					if (frist_ad_time != 0) {

						myHandler.postDelayed(open_type2_default_AD,
								frist_ad_time);
						Log.d("vic_gAD", "1. 開啟節流廣告");
					}

					if (Vic_config.vic_log_enable)

						Log.d("vicadTYPE2", " 取消讀取條 開始播放 啟用節流     起始時間 :"
								+ (frist_ad_time / 1000) + "秒   再次時間: "
								+ (playing_ad_time / 1000) + "秒   停留時間: "
								+ (back_time / 1000) + " 秒");

					// This block runs only when notsupport19 was true at 149, so this branch is
					// reached only if the flag was cleared by a call made after that check.
					if (!notsupport19) {
						mControlView.onPause();
						stoptimertask();
						myHandler.removeCallbacks(check_playing_timeout);
						myHandler.removeCallbacks(set_1_4_ad);
						if (!mVideoView.live) {
							myHandler.removeCallbacks(misFinish);
						}
						myHandler.removeCallbacks(mProblemListener);
						myHandler.removeCallbacks(mProblemListener);

						myHandler.removeCallbacks(timer_openAdDialog);
						myHandler.removeCallbacks(open_type2_default_AD);
					}
					Log.d("GCM", " 22 ");

					myHandler.removeCallbacks(auto_cancel_loading);

					Log.d("vic_remove", "2");

					// Posted on every successful start of playback.
					myHandler.post(check_bonus_over);
					try {
						// The countdown restarts from 0 each time playback starts. A null
						// contentManager is caught below; that marks the channel as not paid and
						// leaves watch_title as it was.
						if ((now_Channel.paidContent)
								&& (contentManager.enable_server_watch)
								&& (contentManager.server_watch_time > 0)) {

							if (ad_on_off_flag) {
								watch_title.setVisibility(View.INVISIBLE);

								contentManager.use_watch_time = 0;
								Log.d("vic_freeTime", "開啟 觀看倒數");
								myHandler.postDelayed(watch_time_counter, 1000);
							} else {
								watch_title.setVisibility(View.GONE);
							}
						} else {
							watch_title.setVisibility(View.GONE);
						}

					} catch (NullPointerException e) {
						now_Channel.paidContent = false;
					}

					call_screen();
					hideBar();

				} else {
					if (!pbLoading.isShown()) {
						pbLoading.setVisibility(View.VISIBLE);
						Log.d("vic_play", " 尚未播放前  讀取條 沒顯示  顯示它");
					}
					// Poll interval while waiting for playback to begin.
					myHandler.postDelayed(auto_cancel_loading, 800);
					Log.d("vic_post", "1");
				}
			} else {
				// Pauses playback and removes the pending player tasks, but unlike 605 it leaves
				// timer_openAdDialog's companions open_type2_default_AD queued.
				mControlView.onPause();
				stoptimertask();
				myHandler.removeCallbacks(check_playing_timeout);
				myHandler.removeCallbacks(set_1_4_ad);
				if (!mVideoView.live) {
					myHandler.removeCallbacks(misFinish);
				}
				myHandler.removeCallbacks(mProblemListener);
				myHandler.removeCallbacks(mProblemListener);
				myHandler.removeCallbacks(timer_openAdDialog);
			}
		}

	}; // end auto_cancel_loading
	private boolean isActPlayResume = false;
	
	/**
	 * Each listener forwards to its detector, which must be assigned before the listener is
	 * attached.
	 */
	// 觸控影片時交給換台手勢處理
	View.OnTouchListener onCHTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector_change_ch.onTouchEvent(event);
		}
	};	
	// Touches on the ad image are handed to gestureDetector, and its result decides
	// whether the event is consumed.
	View.OnTouchListener onAdvertiseDialogTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};
	View.OnTouchListener onGoogleFail_AdvertiseDialogTouch= new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return getGestureDetector_Google_fail.onTouchEvent(event);
		}
	};
	private boolean isOpen_VOD_Watch_dailog=false;

	Runnable screenOff = new Runnable() {
		
		@Override
		public void run() {
			Log.d("vic", "ActivityPlayer screenOff");
		}
	};	

	boolean screen = true;
	private boolean frist_Type2 = true;
	/**
	 * type2常駐廣告
	 */
	public int ad_TYPE2_times = 0;
	public int ad_TYPE2_counter = 0;
	public int ad_TYPE2_used_counter = 0;
	public boolean mget_ad_json_fail = false;
	public boolean ad_type3_frist = false;
	public int getAD_counter = 0;
	// Starts checkADUpdate on its own thread, so the request stays off the UI thread.
	private final Runnable startADUpdate = new Runnable() {
		@Override
		public void run() {
			new Thread(checkADUpdate).start();
		}
	};

	// Fetches the advertisement data; retries on an empty reply or a JSON error, up to 3 times.
	Runnable checkADUpdate=new Runnable() {		
		@Override
		public void run() {
			try {
			
			String getad_json_url=getString(
					R.string.getAdByService);
			
			String content = HttpWebRequest.SendHttpGet(getad_json_url);
	
			if(content!=null&&!content.equals("")){
				try {			
				     // The flag turns true once a reply parses. After that, later replies are
				     // ignored and no branch posts another retry.
				     if(mget_ad_json_fail==false){
				    	 ad_data = new JSONObject(content);
					     mget_ad_json_fail=true;	
					     if(Vic_config.vic_log_enable) Log.d("watermark","廣告API接口  :  data= "+ad_data+"長度: "+ad_data.length());
	
					     // Clearing both pending runnables first leaves at most one queued 1/4 ad
					     // step.
					     myHandler.removeCallbacks(set_1_4_ad_next);
					     myHandler.removeCallbacks(set_1_4_ad);
					     // Compares with the text "null", not a null reference. If categoy_id is
					     // still null, this throws, the catch at the end swallows it, and no 1/4
					     // ad is scheduled.
					     if(!categoy_id.equals("null")) {
					    	 Log.d("vic_ad3"," 執行1/4廣告");
					    	 myHandler.postDelayed(set_1_4_ad_next, 100);				
					     }   
				     }
				
					} catch (JSONException e) {
						if(Vic_config.vic_log_enable) Log.d("watermark","廣告API接口 出現例外  "+mget_ad_json_fail);	    	 
				    	 
				   if( mget_ad_json_fail==false&&getAD_counter<3 ) {
					   getAD_counter++;
					   // Removing before reposting keeps a single pending retry.
					   myHandler.removeCallbacks(startADUpdate);
					   myHandler.postDelayed(startADUpdate,200);
				   }
				  
					e.printStackTrace();	
				}
			}else
			{
				 if(mget_ad_json_fail==false&&getAD_counter<3){
						getAD_counter++;
					    myHandler.removeCallbacks(startADUpdate);
					    myHandler.postDelayed(startADUpdate,3000);
				 }
				 if(Vic_config.vic_log_enable) Log.d("watermark","廣告API接口 content 為空  ");
			}
			}catch (NullPointerException e) {
			}
		}
	};	
	
	/**
	 * "null" strings serve as the unset marker, matching the check on categoy_id.
	 */
	/**
	 * The literal "null" means no ad has been scheduled yet, so the first eligible ad id always
	 * differs from it.
	 */
	public String temp_AD_1_4_name="null";
	public String ad_1_4_original_url="null";
	public String ad_1_4_id="null";

	int ad_over_counter=0;
	public boolean Type2ChcekIsFrist = true;
	public boolean type3_ad_fail = false;

	/**
	 * Runs on its own thread (started after each served ad is shown) because set_1_4_ad touches
	 * views and so runs on the UI thread.
	 */
	Runnable checkAD_Action_url_TYPE3 = new Runnable() {

		@Override
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);
		}
	};
	/**
	 * Lays out and rotates the 1/4 ad. In portrait it cancels itself and set_1_4_ad_next and
	 * returns without rescheduling.
	 */
	Runnable set_1_4_ad = new Runnable() {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			if (isScreenOrientationPortrait(ActivityMyPlayer.this)) {

				myHandler.removeCallbacks(set_1_4_ad);

				myHandler.removeCallbacks(set_1_4_ad_next);
				Log.d("vic_ad3", " 執行1/4廣告 方向直式  退回");
			} else {

				try {
					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					// When the screen is off, nothing is reposted below, so the rotation stops
					// until something posts this runnable again.
					screen = pm.isScreenOn();

					if (ad_on_off_flag) {

						// Only flags 0 (side ad) and 2 (watermark) are handled; any other value
						// does nothing and schedules nothing.
						if ((ad1_5flag_from_server == 0)
								|| (ad1_5flag_from_server == 2)) {

							// Until this is true, the ad is not placed and this runnable polls
							// again every 100 ms while the screen is on.
							if (mget_ad_json_fail) {

								SharedPreferences settings_ad_rs = getSharedPreferences(
										categoy_id, Context.MODE_PRIVATE);
								SharedPreferences.Editor ad_used_prefs = settings_ad_rs
										.edit();
								// Start at 1 so that if decoding fails (null bitmap, caught as
								// NullPointerException), the width math below still has a nonzero
								// divisor: bb then equals the short screen side.
								int h = 1;
								int w = 1;

								if (ad1_5flag_from_server == 0) {

									myHandler.removeCallbacks(set_1_4_ad);

									File imgFile = new File(
											ApplicationLauncher.getImageDir(),
											ad_1_4_id);
									System.gc();

									// Drops the previous bitmap reference before decoding the next
									// one.
									channelIcon = null;

									BitmapFactory.Options options = new BitmapFactory.Options();
									// These flags only take effect on older platform versions;
									// newer ones ignore them.
									options.inPurgeable = true;
									options.inInputShareable = true;

									// Fallback images are shown without advancing ad_counter,
									// without writing prefs and without calling the action URL.
									if ((type3_ad_fail)
											|| (!imgFile.exists())) {
										File defFile;
										if (ApplicationLauncher
												.getCurrentPage() == 0) {
											defFile = new File(
													ApplicationLauncher
															.getImageDir(),
													"type3_def");
										} else {
											defFile = new File(
													ApplicationLauncher
															.getImageDir(),
													"type_3_def_adult");
										}

										if (defFile.exists()) {

											channelIcon = BitmapFactory
													.decodeFile(
															defFile
																	.getAbsolutePath(),
															options);

											Log.d("vic_type3",
													"3.使用伺服預設圖");

											try {
												h = channelIcon.getHeight();

												w = channelIcon.getWidth();

											} catch (NullPointerException e) {
											}

										} else {

											channelIcon = BitmapFactory
													.decodeResource(
															getResources(),
															R.drawable.ad1,
															options);
											Log.d("watermark",
													"7 設置 浮水預設圖");
											Log.d("vic_type3",
													"3. 請檢查伺服下載問題");
											try {
												h = channelIcon.getHeight();

												w = channelIcon.getWidth();

											} catch (NullPointerException e) {
											}
										}

										mIV_landscape_AD
												.setImageBitmap(channelIcon);

									} else {

										channelIcon = BitmapFactory
												.decodeFile(imgFile
														.getAbsolutePath(),
														options);

										mIV_landscape_AD
												.setImageBitmap(channelIcon);

										ad_counter++;

										try {
											h = channelIcon.getHeight();
											w = channelIcon.getWidth();
											// temp_ad_h and temp_ad_w keep the size of the last
											// served ad that decoded successfully.
											no_frist_ad1_5 = true;
											temp_ad_h = h;
											temp_ad_w = w;

										} catch (NullPointerException e) {

										}


										// Prefs live in a file named by categoy_id. The array must
										// be non-empty, since its length is the modulus. For
										// example, ad_counter 5 with 3 items stores 2. A null
										// array ends this pass in the NullPointerException
										// handler.
										ad_used_prefs.putInt(
												ad_1_4_id + "_count",
												ad_1_4_times - 1);

										ad_used_prefs.putInt(ad_1_4_id
												+ "_used", 1);

										ad_used_prefs.putInt("1_3_counter",
												ad_counter
														% category_ADitem_object
																.length());

										// commit writes synchronously on this thread.
										ad_used_prefs.commit();

										ad_over_counter = 0;

										new Thread(checkAD_Action_url_TYPE3)
												.start();

										if (Vic_config.vic_log_enable) {
											Log.d("vicadTYPEurl",
													"1/4廣告名字 :" + ad_1_4_id
															+ "  actoin_url: "
															+ action_url_for_ad_type3);

										}

									}

								} else {

									Log.d("watermark", " 啟動 set_1_4_ad");
									myHandler.removeCallbacks(set_1_4_ad);

									File imgFile = new File(
											ApplicationLauncher.getImageDir(),
											ad_1_4_id);
									System.gc();

									channelIcon = null;

									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inPurgeable = true;
									options.inInputShareable = true;

									if ((type3_ad_fail)
											|| (!imgFile.exists())) {
										imgFile_type3_def = new File(
												ApplicationLauncher
														.getImageDir(),
												"type_3_def");

										channelIcon = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.waterad,
														options);
										Log.d("watermark",
												"4. 請檢查伺服下載問題   使用APP預設設圖");

										try {

											h = channelIcon.getHeight();
											w = channelIcon.getWidth();
										} catch (NullPointerException e) {

										}

										mIV_landscape_AD
												.setImageBitmap(channelIcon);

									} else {

										channelIcon = BitmapFactory
												.decodeFile(imgFile
														.getAbsolutePath(),
														options);

										mIV_landscape_AD
												.setImageBitmap(channelIcon);

										ad_counter++;

										try {

											h = channelIcon.getHeight();
											w = channelIcon.getWidth();

										} catch (NullPointerException e) {

										}

										ad_used_prefs.putInt(
												ad_1_4_id + "_count",
												ad_1_4_times - 1);

										ad_used_prefs.putInt(ad_1_4_id
												+ "_used", 1);

										ad_used_prefs.putInt("1_3_counter",
												ad_counter
														% category_ADitem_object
																.length());

										ad_used_prefs.commit();

										ad_over_counter = 0;

										new Thread(checkAD_Action_url_TYPE3)
												.start();

										if (Vic_config.vic_log_enable) {
											Log.d("watermark",
													"1/4廣告名字 :" + ad_1_4_id
															+ "  actoin_url: "
															+ action_url_for_ad_type3);

										}

									}
									Log.d("watermark", " 啟動 set_1_4_ad  浮水印");

								}

								// Only the side ad resizes the layout; the watermark overlays
								// without changing sizes.
								if (ad1_5flag_from_server == 0) {

									int vv = 0;
									int ww = 0;

									// vv is always the long screen side and ww the short one,
									// whatever metrics reports.
									if (metrics.heightPixels > metrics.widthPixels) {

										vv = metrics.heightPixels;
										ww = metrics.widthPixels;
									} else {
										vv = metrics.widthPixels;
										ww = metrics.heightPixels;
									}

									// width of the side ad, scaled to the short screen side
									float bb = (float) ww / h * w;
									Log.d("watermark", " 1 : bb=>" + bb);

									// For example, 1920x1080 with a 300x1080 ad gives bb=300,
									// rest_w=1620, aa=1620.
									float rest_w = vv - bb;
									int aa = (int) rest_w;

									android.widget.LinearLayout.LayoutParams rl_WongramLP = new android.widget.LinearLayout.LayoutParams(
											bar_h + aa, LinearLayout.LayoutParams.MATCH_PARENT);
									
									videoView_FrameLayout
											.setLayoutParams(rl_WongramLP);

									mIV_landscape_AD
											.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
													(int) bb, bar_w + ww));

									// Defaults to 3 (full) when unset. Values other than 1, 2 and
									// 3 leave mVideoView's size unchanged. The literals 01, 02 and
									// 03 are octal but equal their decimal values.
									SharedPreferences obj_aspectratio = getSharedPreferences(
											"Vodsetting_16", Context.MODE_PRIVATE);
									int aspectratio_num = obj_aspectratio
											.getInt("Vodsetting_16", 3);
									if (Vic_config.vic_log_enable) {
										Log.d("vicadTYPE3", " 營比例 "
												+ aspectratio_num);
									}

									Log.d("vic_ad3", " 2  bar_h =>" + bar_h
											+ "   bar_w =>" + bar_w
											+ " 營比例 " + aspectratio_num);
									if (aspectratio_num == 02) { // 4:3

										Log.d("watermark", " 3 ");
										aspectratio = 1.33333F;

										// If the 4:3 height of the space left would exceed the
										// screen, the width is scaled down so that the result is
										// heightPixels*1.33333. For example, 1620 wide gives 1215
										// > 1080, so 1080*1.33333 = about 1440 x 1080.
										if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {

											float temp_new_aspectratio = metrics.heightPixels
													/ ((metrics.widthPixels - bb) / aspectratio);

											if (Vic_config.vic_log_enable) {
												Log.d("vicadTYPE3",
														"新比例="
																+ temp_new_aspectratio
																+ "新的寛 "
																+ (int) ((metrics.widthPixels - bb) * temp_new_aspectratio));
											}

											FrameLayout.LayoutParams setLP = new FrameLayout.LayoutParams(
													(int) ((metrics.widthPixels - bb) * temp_new_aspectratio)
															+ bar_h,
													metrics.heightPixels
															+ bar_w);

											// Tablets are centred both ways; phones are pinned to
											// the top and centred horizontally.
											if (ApplicationLauncher.isPad()) {
												setLP.gravity = Gravity.CENTER;
											} else {
												setLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
											}

											mVideoView.setLayoutParams(setLP);

										} else { // 換4:3
											Log.d("watermark", " 4 ");

											if (Vic_config.vic_log_enable) {
												Log.d("vicadTYPE3",
														"新高沒有比螢幕高");
											}
											// For example, 1920 wide with bb=600 gives 1320 x 990.
											FrameLayout.LayoutParams extra_landscape_LP = new FrameLayout.LayoutParams(
													(int) (metrics.widthPixels - bb)
															+ bar_h,
													(int) ((metrics.widthPixels - bb) / aspectratio)
															+ bar_w);

											if (ApplicationLauncher.isPad()) {
												extra_landscape_LP.gravity = Gravity.CENTER;
											} else {
												extra_landscape_LP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
											}

											mVideoView
													.setLayoutParams(extra_landscape_LP);

										}

									} else if (aspectratio_num == 03) { // FULL

										mVideoView
												.setLayoutParams(new FrameLayout.LayoutParams(
														(int) (metrics.widthPixels - bb)
																+ bar_h,
														metrics.heightPixels
																+ bar_w));
									}

									else if (aspectratio_num == 01) { // 16:9

										aspectratio = 1.77777F;
										Log.d("vic_ad3", " 寛: "
												+ metrics.widthPixels + "  高: "
												+ metrics.heightPixels);
										// Here the width becomes ww*1.77777. For example,
										// 2400x1080 with bb=100 gives 2300/1.77777=1294 > 1080, so
										// 1920 x 1080. Otherwise the video gets the full space
										// left with the parent's height.
										if (aa / aspectratio > ww) {
											Log.d("vic_ad3", " 1");
											float temp_new_aspectratio = ((float) ww)
													/ (rest_w / aspectratio);

											if (Vic_config.vic_log_enable) {
												Log.d("vicadTYPE3",
														"新比例="
																+ temp_new_aspectratio
																+ "新的寛 "
																+ (int) (rest_w * temp_new_aspectratio));
											}

											FrameLayout.LayoutParams setLP = new FrameLayout.LayoutParams(
													(int) (rest_w * temp_new_aspectratio)
															+ bar_h,
													ww + bar_w);

											if (ApplicationLauncher.isPad()) {
												setLP.gravity = Gravity.CENTER;
											} else {
												setLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
											}

											mVideoView.setLayoutParams(setLP);

										} else {
											if (Vic_config.vic_log_enable) {
												Log.d("vicadTYPE3", "新高沒有比螢幕高");
											}
											Log.d("vic_ad3", " 2");
											FrameLayout.LayoutParams extra_landscape_LP = new FrameLayout.LayoutParams(
													aa + bar_h,
													FrameLayout.LayoutParams.MATCH_PARENT);

											if (ApplicationLauncher.isPad()) {
												extra_landscape_LP.gravity = Gravity.CENTER;
											} else {
												extra_landscape_LP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
											}
											mVideoView
													.setLayoutParams(extra_landscape_LP);

										}

									}

								} else if (ad1_5flag_from_server == 2) {
									// 浮水印廣告
									if (Vic_config.vic_log_enable) {
										Log.d("watermark",
												"設置浮水印廣告 " + ad_1_4_name
														+ "  網址: "
														+ ad_1_4_url);
									}

								}

								Log.d("vicadTYPE3", "設置廣告 名字: " + ad_1_4_name
										+ "  網址: " + ad_1_4_original_url);
								// The listener is replaced on every pass so it reads the current
								// ad fields.
								mIV_landscape_AD
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												// An empty string or the text "null" means the ad
												// has no link.
												if ((ad_1_4_url.equals(""))
														|| (ad_1_4_url
																.equals("null"))) {

													if (Vic_config.vic_log_enable) {
														Log.d("vicadTYPE3",
																ad_1_4_name
																		+ " 廣告連結為  空");
													}

												} else {

													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															try {
																// misFinish is cancelled only for non-live playback.
																if (!mVideoView.live) {

																	myHandler
																			.removeCallbacks(misFinish);
																}
																myHandler
																		.removeCallbacks(set_1_4_ad);
																myHandler
																		.removeCallbacks(open_google_live_AD);
																myHandler
																		.removeCallbacks(open_type2_default_AD);
																myHandler
																		.removeCallbacks(timer_openAdDialog);

																// Routing looks at ad_1_4_original_url. A "norfain"
																// URL acts only if it also contains "mall", and a
																// "spfain" URL only if it contains "product";
																// otherwise nothing happens. Any other URL opens
																// ad_1_4_url in an external viewer.
																if (ad_1_4_original_url != null) {

																	boolean temp_1 = ad_1_4_original_url
																			.contains("norfain");
																	boolean temp_2 = ad_1_4_original_url
																			.contains("spfain");
																	if (temp_1) {
																		if (ad_1_4_original_url.contains("mall")) {
																			stoptimertask();
																			if(buff_timer!= null){
																				buff_timer.cancel();
																			}
																			go_to_mall = true;
																			finish();
																		}
																	}else if (temp_2) {

																		if (ad_1_4_original_url.contains("product")) {

																			Intent go_product = new Intent();
																			go_product.setClass(ActivityMyPlayer.this,
																					Activity_Product_Page.class);

																			stoptimertask();

																			// Analytics is sent only with a real channel name
																			// and more than 30 seconds played.
																			if ((!anayltics_name
																					.equals(""))
																					&& (!anayltics_name
																							.equals("null"))
																					&& (total_playing_time > 30)) {
																				send_google_anaylitics(total_playing_time);
																				// Google
																				// analytics4
																				Log.d("GAv4",
																						"發送到Ga 頻道名字 :"
																								+ anayltics_name
																								+ "  秒數: "
																								+ total_playing_time);
																			}
																			startActivity(go_product);
																			if(buff_timer!= null){
																				buff_timer.cancel();
																			}
																			finish();

																		}

																	} else {

																		// stoptimertask runs before startActivity, so it has
																		// already run even when no app handles the URI and
																		// the exception is swallowed.
																		try {

																			ad_type = 0;
																			Uri uri = Uri
																					.parse(ad_1_4_url);
																			Intent it = new Intent(
																					Intent.ACTION_VIEW,
																					uri);
																			stoptimertask();
																			startActivity(it);

																		} catch (ActivityNotFoundException e) {

																		}

																		if (Vic_config.vic_log_enable) {
																			Log.d("vicadTYPE3",
																					ad_1_4_name
																							+ " 執行廣告連結 ");
																		}

																	}

																}

															} catch (ActivityNotFoundException e) {

															}

														}
													});

												}

											}

										});

								Log.d("watermark", " 9 ");
								// Removing first keeps at most one pending set_1_4_ad_next. The
								// delay is in seconds: 15 becomes 15000 ms.
								myHandler.removeCallbacks(set_1_4_ad_next);

								if (screen) {

									myHandler
											.postDelayed(set_1_4_ad_next,
													ad_1_4_custom_time * 1000);

								}

								Log.d("watermark", " 10 ");
							} else {
								if (screen) {

									myHandler.postDelayed(set_1_4_ad, 100);
								}
							}

						}
					} else {

						// With ads off, the video frame takes the whole screen plus the bar sizes
						// and the ad view collapses to 0x0.
						LinearLayout.LayoutParams rl_WongramLP = new LinearLayout.LayoutParams(
								metrics.widthPixels + bar_h, metrics.heightPixels
										+ bar_w);
						videoView_FrameLayout.setLayoutParams(rl_WongramLP);

						mIV_landscape_AD.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
								0, 0));

						
						SharedPreferences obj_aspectratio = getSharedPreferences(
								"Vodsetting_16", Context.MODE_PRIVATE);
						int aspectratio_num = obj_aspectratio.getInt(
								"Vodsetting_16", 3);
						if (Vic_config.vic_log_enable) {
							Log.d("vicadTYPE3", "");
						}
						// Same rule as the side-ad case, using the full width. For example, 4:3 on
						// 1920x1080 gives 1440 > 1080, so about 1440 x 1080.
						if (aspectratio_num == 02) { // 4:3

							aspectratio = 1.33333F;

							if (((float) metrics.widthPixels / aspectratio) > metrics.heightPixels) {

								float temp_new_aspectratio = ((float) metrics.heightPixels / ((float) metrics.widthPixels / aspectratio));
								if (Vic_config.vic_log_enable) {
									Log.d("vicadTYPE3",
											"新比例=" + temp_new_aspectratio
													+ "新的寛 "
													+ (int) ((float) metrics.widthPixels
															* temp_new_aspectratio));
								}

								FrameLayout.LayoutParams setLP = new FrameLayout.LayoutParams(
										(int) ((float) metrics.widthPixels
												* temp_new_aspectratio)
												+ bar_h, metrics.heightPixels
												+ bar_w);

								if (ApplicationLauncher.isPad()) {
									setLP.gravity = Gravity.CENTER;
								} else {
									setLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(setLP);

							} else {

								if (Vic_config.vic_log_enable) {
									Log.d("vicadTYPE3", "新高沒有比螢幕高");
								}

								FrameLayout.LayoutParams extra_landscape_LP = new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										(int) ((float) metrics.widthPixels / aspectratio)
												+ bar_w);

								if (ApplicationLauncher.isPad()) {
									extra_landscape_LP.gravity = Gravity.CENTER;
								} else {
									extra_landscape_LP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(extra_landscape_LP);

							}

						}

						else if (aspectratio_num == 03) { // FULL

							mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,metrics.heightPixels
									+ bar_w));
						}

						else if (aspectratio_num == 01) { // 16:9

							aspectratio = 1.77777F;

							// For example, 2400x1080 gives 1350 > 1080, so the width becomes
							// 1080*1.77777 = about 1920.
							if (((float) metrics.widthPixels / aspectratio) > metrics.heightPixels) {

								float temp_new_aspectratio = ((float) metrics.heightPixels / ((float) metrics.widthPixels / aspectratio));

								if (Vic_config.vic_log_enable) {
									Log.d("vicadTYPE3",
											"新比例=" + temp_new_aspectratio
													+ "新的寛 "
													+ (int) ((float) metrics.widthPixels
															* temp_new_aspectratio));
								}

								FrameLayout.LayoutParams setLP = new FrameLayout.LayoutParams(
										(int) ((float) metrics.widthPixels
												* temp_new_aspectratio)
												+ bar_h, metrics.heightPixels
												+ bar_w);

								if (ApplicationLauncher.isPad()) {
									setLP.gravity = Gravity.CENTER;
								} else {
									setLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(setLP);

							} else {

								if (Vic_config.vic_log_enable) {
									Log.d("vicadTYPE3", "新高沒有比螢幕高");
								}

								FrameLayout.LayoutParams extra_landscape_LP = new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										(int) ((float) metrics.widthPixels / aspectratio)
												+ bar_w);

								if (ApplicationLauncher.isPad()) {
									extra_landscape_LP.gravity = Gravity.CENTER;
								} else {
									extra_landscape_LP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								}
								mVideoView.setLayoutParams(extra_landscape_LP);

							}

						}

						if (Vic_config.vic_log_enable) {
							Log.d("vic", "右則廣告 關閉");
						}

					}

				} catch (NullPointerException e) {
					if (Vic_config.vic_log_enable) {
						Log.d("vic", "右則廣告 null");
					}
				}

			}
		}
	};

	/**
	 * Runs only in landscape. It sizes mVideoView for the saved aspect mode and, in most branches,
	 * then calls check_1_4_ad_count_and_open.
	 */
	Runnable set_1_4_ad_next = new Runnable()
	{
		@Override
		public void run()
		{
			// In portrait both ad runnables are removed, so no queued ad step fires until
			// something posts them again.
			if (isScreenOrientationPortrait(ActivityMyPlayer.this))
			{
				myHandler.removeCallbacks(set_1_4_ad);
				myHandler.removeCallbacks(set_1_4_ad_next);
				Log.d("vic_ad3", " 執行1/4廣告NEXT 方向直式  退回");
			}
			else
			{
				// A missing setting reads as 3, so full screen is the default mode.
				SharedPreferences settingcustom_16 = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
				int               screenfeature_16  = settingcustom_16.getInt("Vodsetting_16", 3);        //1為16:9，2為4:3，3為全屏

				if (ad_on_off_flag)
				{

					int h = 0;
					int w = 0;
					// h is always the long side and w the short side, whichever way metrics
					// reports them.
					if (metrics.heightPixels > metrics.widthPixels)
					{
						h = metrics.heightPixels;
						w = metrics.widthPixels;
					}
					else
					{
						h = metrics.widthPixels;
						w = metrics.heightPixels;
					}

					if (ad1_5flag_from_server != 0 && ad1_5flag_from_server != 2)
					{
						if (mVideoView != null && mVideoView.getNow_VideoWidth() != 0)
						{

							if (screenfeature_16 == 2)
							{//4:3   4比3比較寬  要把左右縮減
								if (Vic_config.vic_log_enable) Log.d("vicscreen", "有廣告後4:3顯示");
								mFullScreenButton.setImageResource(R.drawable.notfull);
								aspectratio = 1.33333F;
								// Example at 1920x1080: 1920 / 1.33333 = 1440 > 1080, so scale =
								// 0.75 and the box is 1440x1080.
								if (h / aspectratio > w)
								{
									float scale = w / (h / aspectratio);//算出所需縮放比例系數

									if (Vic_config.vic_log_enable)
									{
										Log.d("vicscreen", "新比例=" + scale + "新的寬 " + (int)(h * scale) + bar_h);
									}
									FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)(h * scale) + bar_h, w + bar_w);

									if (ApplicationLauncher.isPad())
									{
										lay.gravity = Gravity.CENTER;
									}
									else
									{
										lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
									}
									mVideoView.setLayoutParams(lay);
									check_1_4_ad_count_and_open();

								}
								else//沒有比螢幕高
								{
									if (Vic_config.vic_log_enable) Log.d("vicscreen", "新高沒有比螢幕高");
									FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(h + bar_h, (int)(h / aspectratio) + bar_w);

									if (ApplicationLauncher.isPad())
									{
										lay.gravity = Gravity.CENTER;
									}
									else
									{
										lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
									}
									mVideoView.setLayoutParams(lay);

									check_1_4_ad_count_and_open();
								}
							}
							else if (screenfeature_16 == 3)
							{
								if (Vic_config.vic_log_enable) Log.d("vicscreen", "全屏顯示");
								mFullScreenButton.setImageResource(R.drawable.mfull);
								// Full-screen mode only resizes the view here. It does not call
								// check_1_4_ad_count_and_open.
								mVideoView.setLayoutParams(new FrameLayout.LayoutParams(h + bar_h, w + bar_w));

							}
							if (screenfeature_16 == 1)
							{
								if (Vic_config.vic_log_enable) Log.d("vicscreen", "有廣告後16:9顯示");

								mFullScreenButton.setImageResource(R.drawable.notfull_16);
								aspectratio = 1.77777F;
								// Because 1.77777 is just under 16/9, an exact 1920x1080 screen
								// gives 1080.006 > 1080. It takes this branch and ends up 1919
								// wide.
								if (h / aspectratio > w)
								{
									float scale = w / (h / aspectratio);//算出所需縮放比例系數

									FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)(h * scale) + bar_h, w + bar_w);


									if (ApplicationLauncher.isPad())
									{
										lay.gravity = Gravity.CENTER;
									}
									else
									{
										lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
									}
									mVideoView.setLayoutParams(lay);


									check_1_4_ad_count_and_open();

								}
								else//沒有比螢幕高
								{
									FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(h + bar_h, (int)(h / aspectratio) + bar_w);


									if (ApplicationLauncher.isPad())
									{
										lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
									}
									else
									{
										lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
									}
									mVideoView.setLayoutParams(lay);


									check_1_4_ad_count_and_open();
								}
							}

						}
						if (Vic_config.vic_log_enable) Log.d("vicscreen", "右則廣告 關閉");
					}
					else
					{

						Log.d("watermark", "啟動 浮水印廣告 第一步  " + ad1_5flag_from_server);
						if (mVideoView != null)
						{
							// With no video width there is nothing to size against yet, so the ad
							// is opened without changing the layout.
							if (mVideoView.getNow_VideoWidth() == 0)
							{
								Log.d("watermark", "VideoWidth() == 0 先執行廣告");
								check_1_4_ad_count_and_open();
							}
							else
							{
								Log.d("watermark", "啟動 10");

								if (ad1_5flag_from_server == 0)
								{
									if (screenfeature_16 == 2)
									{//4:3   4比3比較寬  要把左右縮減
										if (Vic_config.vic_log_enable) Log.d("watermark", "有廣告後4:3顯示");
										mFullScreenButton.setImageResource(R.drawable.notfull);
										// The default image is decoded only while channelIcon is
										// null. After that, later runs reuse it.
										if (channelIcon != null)
										{
										}
										else
										{
											BitmapFactory.Options opts = new BitmapFactory.Options();
											opts.inPurgeable = true;
											opts.inInputShareable = true;
											channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, opts);
											Log.d("watermark", "8 設置 浮水預設圖");
										}
										// If channelIcon is still null, the caught exception
										// leaves a 1x1 icon. The reserved width then equals the
										// screen height.
										int icon_h = 1;
										int icon_w = 1;
										try
										{
											icon_h = channelIcon.getHeight();
											icon_w = channelIcon.getWidth();
										}
										catch (NullPointerException e)
										{
										}

										if (Vic_config.vic_log_enable) Log.d("vicscreen", "原始圖片的  高為 :" + icon_h + "  寬為: " + icon_w);

										// This is the icon's width once scaled to the full screen
										// height. Example: a 300x540 icon on a 1080-high screen
										// takes 600 pixels, leaving the rest of the width for
										// video.
										float shrink_icon_w = metrics.heightPixels / (float)icon_h * icon_w;
										aspectratio = 1.33333F;
										// The remaining width is cast to int before the division.
										// Unlike the other watermark modes, this one reads metrics
										// width and height directly rather than h and w.
										if ((int)(metrics.widthPixels - shrink_icon_w) / aspectratio > metrics.heightPixels)
										{
											float scale = metrics.heightPixels / (((metrics.widthPixels - shrink_icon_w) / aspectratio));//算出所需縮放比例系數
											if (Vic_config.vic_log_enable)
												Log.d("vicscreen", "新比例=" + scale + "新的寬 " + (int)((metrics.widthPixels - shrink_icon_w) * scale) + bar_h);
											FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)((metrics.widthPixels - shrink_icon_w) * scale) + bar_h, metrics.heightPixels + bar_w);

											if (ApplicationLauncher.isPad())
											{
												lay.gravity = Gravity.CENTER;
											}
											else
											{
												lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
											}
											mVideoView.setLayoutParams(lay);


											check_1_4_ad_count_and_open();
										}
										else//沒有比螢幕高
										{
											if (Vic_config.vic_log_enable) Log.d("vicscreen", "新高沒有比螢幕高");
											FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)(metrics.widthPixels - shrink_icon_w) + bar_h, (int)((metrics.widthPixels - shrink_icon_w) / aspectratio) + bar_w);

											if (ApplicationLauncher.isPad())
											{
												lay.gravity = Gravity.CENTER;
											}
											else
											{
												lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
											}
											mVideoView.setLayoutParams(lay);


											check_1_4_ad_count_and_open();

										}
									}
									else if (screenfeature_16 == 3)
									{
										if (Vic_config.vic_log_enable) Log.d("vicscreen", "有廣告後全螢幕顯示");
										mFullScreenButton.setImageResource(R.drawable.mfull);
										if (channelIcon != null)
										{
										}
										else
										{
											BitmapFactory.Options opts = new BitmapFactory.Options();
											opts.inPurgeable = true;
											opts.inInputShareable = true;
											channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, opts);
											Log.d("watermark", "9 設置 浮水預設圖");
										}
										int icon_h = 1;
										int icon_w = 1;
										try
										{
											icon_h = channelIcon.getHeight();
											icon_w = channelIcon.getWidth();
										}
										catch (NullPointerException e)
										{
										}
										Log.d("vicscreen", "原始圖片的  高為 :" + icon_h + "  寬為: " + icon_w);

										float shrink_icon_w = metrics.heightPixels / (float)icon_h * icon_w;
										// These ratios and the video's own aspect are kept in
										// fields. The layout below fills the remaining width and
										// full height regardless of them.
										ratio_width = (metrics.widthPixels - shrink_icon_w) / mVideoView.getNow_VideoWidth();//算出所需縮放比例系數
										ratio_height = metrics.heightPixels / (float)mVideoView.getNow_VideoHeight();//算出所需縮放比例系數
										aspectratio = (float)mVideoView.getNow_VideoWidth() / (float)mVideoView.getNow_VideoHeight();//算出原比例
										mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int)(metrics.widthPixels - shrink_icon_w) + bar_h, metrics.heightPixels + bar_w));


										check_1_4_ad_count_and_open();

									}
									if (screenfeature_16 == 1)
									{
										if (Vic_config.vic_log_enable) Log.d("vicscreen", "有廣告後16:9顯示");

										mFullScreenButton.setImageResource(R.drawable.notfull_16);
										if (channelIcon != null)
										{
										}
										else
										{
											BitmapFactory.Options opts = new BitmapFactory.Options();
											opts.inPurgeable = true;
											opts.inInputShareable = true;
											channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, opts);
											Log.d("watermark", "10 設置 浮水預設圖");
										}
										int icon_h = 1;
										int icon_w = 1;
										try
										{
											icon_h = channelIcon.getHeight();
											icon_w = channelIcon.getWidth();
										}
										catch (NullPointerException e)
										{
										}
										if (Vic_config.vic_log_enable) Log.d("vicscreen", "原始圖片的  高為 :" + icon_h + "  寬為: " + icon_w);

										// The 16:9 watermark mode uses the long side h and short
										// side w. The 4:3 and full-screen modes use raw metrics
										// instead.
										float shrink_icon_h = w / (float)icon_h * icon_w;
										aspectratio = 1.77777F;
										if ((int)(h - shrink_icon_h) / aspectratio > w)
										{
											Log.d("vic_ad3", "0 1/4廣告 設定 ");
											float scale = w / ((h - shrink_icon_h) / aspectratio);//算出所需縮放比例系數


											FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)((h - shrink_icon_h) * scale) + bar_h, w + bar_w);

											if (ApplicationLauncher.isPad())
											{
												lay.gravity = Gravity.CENTER;
											}
											else
											{
												lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
											}
											mVideoView.setLayoutParams(lay);


											check_1_4_ad_count_and_open();
										}
										else
										{
											Log.d("vic_ad3", " 1/4廣告 設定 ");
											// In this branch the height fills the parent rather
											// than following the 16:9 ratio.
											FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)(h - shrink_icon_h) + bar_h, FrameLayout.LayoutParams.MATCH_PARENT);

											if (ApplicationLauncher.isPad())
											{
												lay.gravity = Gravity.CENTER;
											}
											else
											{
												lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
											}
											mVideoView.setLayoutParams(lay);


											check_1_4_ad_count_and_open();

										}

									}
								}

								else if (ad1_5flag_from_server == 2)//設定完
								{
									// A flag of 2 means the watermark layout is already set, so
									// only the ad is opened.
									Log.d("watermark", " 設定浮水印廣告 完成 ");
									check_1_4_ad_count_and_open();
									Log.d("watermark", " 設定浮水印廣告 完成 2 ");
								}
							}

						}
						else
						{
							// A null video view still opens the ad.
							check_1_4_ad_count_and_open();
						}
						Log.d("watermark", " 15 ");


					}
				}
				else
				{
					// With the ad layout off, sizing uses raw metrics width and height, not the
					// long and short sides. Nothing happens until the video reports a width.
					if (mVideoView != null && mVideoView.getNow_VideoWidth() != 0)
					{

						if (screenfeature_16 == 2)
						{//4:3  4比3比較寬  要把左右縮減
							if (Vic_config.vic_log_enable) Log.d("vicscreen", "有廣告後4:3顯示");
							mFullScreenButton.setImageResource(R.drawable.notfull);
							aspectratio = 1.33333F;
							// Example at 2048x1536 (4:3): 2048 / 1.33333 ≈ 1536.0 is not greater
							// than 1536, so the else branch gives 2048 by 1536.
							if (metrics.widthPixels / aspectratio > metrics.heightPixels)
							{

								float scale = metrics.heightPixels / ((metrics.widthPixels / aspectratio));//算出所需縮放比例系數
								if (Vic_config.vic_log_enable) Log.d("vicscreen", "新比例=" + scale + "新的寬 " + (int)(metrics.widthPixels * scale));
								FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)(metrics.widthPixels * scale) + bar_h, metrics.heightPixels + bar_w);
								if (ApplicationLauncher.isPad())
								{
									lay.gravity = Gravity.CENTER;
								}
								else
								{
									lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
								}
								mVideoView.setLayoutParams(lay);
								check_1_4_ad_count_and_open();

							}
							else//沒有比螢幕高
							{
								if (Vic_config.vic_log_enable) Log.d("vicscreen", "新高沒有比螢幕高");
								FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, (int)(metrics.widthPixels / aspectratio) + bar_w);
								if (ApplicationLauncher.isPad())
								{
									lay.gravity = Gravity.CENTER;
								}
								else
								{
									lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
								}
								mVideoView.setLayoutParams(lay);


								check_1_4_ad_count_and_open();

							}
						}
						else if (screenfeature_16 == 3)
						{
							if (Vic_config.vic_log_enable) Log.d("vicscreen", "全屏顯示");
							mFullScreenButton.setImageResource(R.drawable.mfull);

							mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
						}
						// This is a separate if rather than an else-if. It is safe only while mode
						// values stay exclusive.
						if (screenfeature_16 == 1)
						{
							if (Vic_config.vic_log_enable) Log.d("vicscreen", "有廣告後16:9顯示");

							mFullScreenButton.setImageResource(R.drawable.notfull_16);
							aspectratio = 1.77777F;
							if (metrics.widthPixels / aspectratio > metrics.heightPixels)
							{
								float scale = metrics.heightPixels / ((metrics.widthPixels / aspectratio));//算出所需縮放比例系數


								FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int)(metrics.widthPixels * scale) + bar_h, metrics.heightPixels + bar_w);
								if (ApplicationLauncher.isPad())
								{
									lay.gravity = Gravity.CENTER;
								}
								else
								{
									lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
								}
								mVideoView.setLayoutParams(lay);


								check_1_4_ad_count_and_open();

							}
							else
							{
								FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, (int)(metrics.widthPixels / aspectratio) + bar_w);
								if (ApplicationLauncher.isPad())
								{
									lay.gravity = Gravity.CENTER;
								}
								else
								{
									lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
								}
								mVideoView.setLayoutParams(lay);


								check_1_4_ad_count_and_open();

							}
						}

					}
					Log.d("vicscreen", "右則廣告 關閉");

				}
			}
		}

	};
	boolean mget_TYPE2_ad_json_fail = false;
	JSONObject ad_TYPE2_data = null;
	/**
	 * Retries while no content has arrived. The counter is checked before it is incremented, so at
	 * most three extra threads are started, each re-reading content_type2 when it runs.
	 */
	Runnable checkTYPE2_ADUpdate = new Runnable() {

		@Override
		public void run() {

			if (content_type2 == null || content_type2.equals("")) {
				if(getAD_counter<3)
				{
					getAD_counter++;
					new Thread(checkTYPE2_ADUpdate).start();
				}
				Log.d("vicadTYPE2", "廣告API接口 content 為空  ");
			}
			else
			{
				try {
					ad_TYPE2_data = new JSONObject(content_type2);
					Log.d("vicadTYPE2", "廣告API接口 content " + content_type2);
					// Set only after the JSON parses, so a later JSONException no longer counts
					// toward the retry limit.
					mget_TYPE2_ad_json_fail =true;
					String al= categoy_id;
				}
				catch (NullPointerException e)
				{
					Log.d("vicadTYPE2", "網址錯誤  ");
				}
				catch (OutOfMemoryError e)
				{
					Log.d("vicadTYPE2", "廣告API接口 content ad_TYPE2_data OOM  ");
				}
				catch (JSONException e)
				{
					Log.d("vicadTYPE2", "廣告API接口 出現例外　checkTYPE2_ADUpdate  " + content_type2);
					// A parse failure only bumps the counter; no new attempt is started from here.
					if(!mget_TYPE2_ad_json_fail&&getAD_counter<3)
						getAD_counter++;
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Acts only if the ad dialog is still showing when back_time expires. All pending ad and
	 * problem callbacks are dropped first so nothing reopens an ad after ad_type is set to 3.
	 */
	Runnable auto_cancel_AD_and_finish_activity = new Runnable() {
		@Override
		public void run() {
			if(dialog_Advertise==null)
				return;
			if(dialog_Advertise.isShowing())
			{
				myHandler.removeCallbacks(mProblemListener);
				myHandler.removeCallbacks(set_1_4_ad);
                Log.d("vic_1_4", "2 移除1/4廣告");
				// misFinish stays scheduled for live streams.
				if (!mVideoView.live)
					myHandler.removeCallbacks(misFinish);

				myHandler.removeCallbacks(timer_openAdDialog);
				myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
				Log.d("vicadTYPE2", "廣告還在,所以回到頻道列表");
				ad_type=3;

				call_GoogleAD();
			}
			else
			{
				Log.d("vicadTYPE2", "廣告手動移除");
			}

		}
	};

	/**
	 * 對 TYPE2 廣告的 action_url 送出請求
	 */
	Runnable checkAD_Action_url_TYPE2 = new Runnable() {
		@Override
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type2);
		}
	};
	private int verticalMinDistance = 180;
	private int minVelocity = 50;

	/**
	 * The string "null" stands for no neighbour; it is never a Java null.
	 */
	//VOD  上下
	//滑台用
	public String vod_next="null";
	public String vod_pre="null";

	int ann=0;
	/**
	 * Set to true just before a request of type 14 is sent. While it is true, further taps only
	 * show a toast. change_processing is posted to run 30 000 ms after each request.
	 */
	public boolean isProcessing=false;
	/**
	 * Delay in milliseconds before check_playing_timeout runs after a jump.
	 * This is in milliseconds (30 s), and it is the delay before check_playing_timeout runs after
	 * a play starts.
	 */
	int playing_timeout=30000;

	Runnable open_type2_default_AD = new Runnable() {
		@Override
		public void run() {
			flPage = (FrameLayout) getLayoutInflater().inflate(R.layout.advertise_page, null);
			SmartImageView view = (SmartImageView) flPage.findViewById(R.id.advertise_image);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;

			// server-provided default image if downloaded, otherwise the bundled one
			File file = new File(ApplicationLauncher.getImageDir(), "type_2_def");
			if(file.exists())
			{
				ad_type2_icon = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				Log.d("vicdef", "TYPE2使用伺服預設圖");
			}
			else
			{
				ad_type2_icon = BitmapFactory.decodeResource(getResources(), R.drawable.m1280_720_1, options);
				Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
			}
			view.setImageBitmap(ad_type2_icon);

			int height;
			int width;
			try {
				height = ad_type2_icon.getHeight();
				width = ad_type2_icon.getWidth();
			}
			catch (NullPointerException e)
			{
				width = metrics.widthPixels;
				height = metrics.heightPixels;
			}

			// scale the image to 80% of the longer screen side, keeping its aspect ratio
			if(metrics.widthPixels > metrics.heightPixels)
			{
				float f = (float) metrics.widthPixels / width * height;
				view.setLayoutParams(new FrameLayout.LayoutParams((int) ((float) metrics.widthPixels * 0.8), (int) (f * 0.8)));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else
			{
				float f = (float) metrics.heightPixels / width * height;
				view.setLayoutParams(new FrameLayout.LayoutParams((int) ((float) metrics.heightPixels * 0.8), (int) (f * 0.8)));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			view.setOnTouchListener(onAdvertiseDialogTouch);

			SmartImageView view1 = (SmartImageView) flPage.findViewById(R.id.advertise_close);
			if(view1 != null)
			{
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_Advertise.dismiss();
						myHandler.removeCallbacks(open_type2_default_AD);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						{
							hide_kb();
							Log.d("vic_kb", " 設置關");
						}
						// The interstitial is shown only when the server enables it, none is
						// already open and one is loaded. If none is loaded or none exists yet,
						// loadInterstitial is called instead.
						// Playback resumes here only when the server setting is off.
						if(openGoogleADformServer)
						{
							Log.d("vic_gAD", "0 伺服設定開啟節流googleAD 正常 開啟");
							if(!isOpenGoogleAD)
							{
								if(google_mInterstitialAd != null && google_mInterstitialAd.isLoaded())
								{
									send_google_anaylitics_throttling(1);
									Log.d("vic_gAD", "1 開啟節流googleAD 正常 開啟");
									google_mInterstitialAd.show();
									isOpenGoogleAD = true;
									ad_type = 7;
									mControlView.mPause();
								}
								else
								{
									loadInterstitial();
									Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 未準備好");
								}
							}
							else
								Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 已經開啟中 ");
						}
						else
						{
							mControlView.start();
							Log.d("vic_gAD", "0-1 伺服設定開啟節流googleAD 關閉");
						}
						// Re-arms the next default ad. A playing_ad_time of 0 means no repeat.
						if(playing_ad_time != 0)
							myHandler.postDelayed(open_type2_default_AD, playing_ad_time);
						// Stops the pending auto-dismiss so it cannot fire after a manual close.
						myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
						Log.d("vic_gAD", "關閉廣告按鈕");
					}
				});
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
			builder.setView(flPage);
			// Cancelling with back or an outside touch follows the same path as the close button.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface di) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{
						hide_kb();
						Log.d("vic_kb", " 設置關");
					}
					if(openGoogleADformServer)
					{
						Log.d("vic_gAD", "0-2 伺服設定開啟節流googleAD 正常 開啟");
						if(!isOpenGoogleAD)
						{
							if(google_mInterstitialAd != null && google_mInterstitialAd.isLoaded())
							{
								send_google_anaylitics_throttling(1);
								Log.d("vic_gAD", "2 開啟節流googleAD 正常 開啟");
								google_mInterstitialAd.show();
								isOpenGoogleAD = true;
								ad_type = 7;
								mControlView.mPause();
							}
							else
							{
								loadInterstitial();
								Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 未準備好");
							}
						}
						else
							Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 已經開啟中 ");
					}
					else
					{
						mControlView.start();
						Log.d("vic_gAD", "0-3 伺服設定開啟節流googleAD 關閉");
					}
					// Removed before reposting so only one repeat is ever queued.
					myHandler.removeCallbacks(open_type2_default_AD);
					if(playing_ad_time != 0)
						myHandler.postDelayed(open_type2_default_AD, playing_ad_time);
					myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
					Log.d("vic_gAD", "AD廣告手動取消並啟動取消監視停留");
				}
			});

			try {
				dialog_Advertise = builder.create();
				dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom);
				if(dialog_Advertise.isShowing())
					return;
			}
			catch (Exception e)
			{
				Log.d("vicadTYPE2", "顯示AD出現題");
				return;
			}

			try {
				// Never shows the dialog on a finishing activity. Any pending copy of this
				// runnable is removed first so the ad does not open twice.
				if(!isFinishing() && !dialog_Advertise.isShowing())
				{
					myHandler.removeCallbacks(open_type2_default_AD);
					dialog_Advertise.show();
					Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog_Advertise_google);
					mControlView.mPause();
					Log.d("vicadTYPE2", "預設廣告 " + back_time / 1000 + "秒後自刪");
					// back_time is in milliseconds. A value of 0 leaves the ad up until the user
					// closes it.
					if(back_time != 0)
						myHandler.postDelayed(auto_cancel_AD_and_finish_activity, back_time);
				}
				else
					Log.d("vicadTYPE2", "預設廣告 的Activity finish");
			}
			catch (Exception e) {}
		}
	};

    /**
     * Shows a fallback full-screen ad image in a dialog. It runs only while ad_section_flag is
     * false, and showing the dialog sets that flag to true, so a second post does nothing until
     * the dialog is closed. What happens after the dialog is closed depends on ad_type; see the
     * cancel listener.
     */
    Runnable open_default_AD_for_google_fail = new Runnable() {
        public void run() {

            if(ad_section_flag == false) {
                ///////// GOOGLE AD 先觸發暫停 FOR VOD
                if(ad_type == 1) {
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();
                }
                if (!pbLoading.isShown()) {
                    if (mVideoView.live && mVideoView.isPlaying()) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else{
                        epg_title.setVisibility(View.GONE);
                    }
                    share_title.setVisibility(View.VISIBLE);
                    if(!isVod)
                    chlist_title.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play","open_default_AD_for_google_fail  讀取條 沒顯示  顯示它");

                }

                    // Pending timers are removed so none of them fire behind the dialog. misFinish
                    // is removed only for VOD; live playback keeps it.
                    if (isVod)
                        myHandler.removeCallbacks(misFinish);
                    myHandler.removeCallbacks(timer_openAdDialog);
                    myHandler.removeCallbacks(open_type2_default_AD);
                    myHandler.removeCallbacks(check_playing_timeout);
                    myHandler.removeCallbacks(mProblemListener);

                }
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                flPage = (FrameLayout) getLayoutInflater()
                        .inflate(R.layout.advertise_page, null);
                SmartImageView img = (SmartImageView) flPage
                        .findViewById(R.id.advertise_image);
                BitmapFactory.Options options_vpon = new BitmapFactory.Options();
                options_vpon.inPurgeable = true;
                options_vpon.inInputShareable = true;
                int w;
                int h;
                // A server-supplied image in the image dir takes priority. The bundled drawable is
                // used only when that file does not exist.
                File ad_tmp_img = new File(ApplicationLauncher.getImageDir(), "type_2_def");
                if (ad_tmp_img.exists()) {

                    ad_type2_icon = BitmapFactory.decodeFile(ad_tmp_img.getAbsolutePath(), options_vpon);
                    Log.d("vicdef","TYPE2使用伺服預設圖");
                }else{


                    ad_type2_icon = BitmapFactory.decodeResource(getResources(), R.drawable.m1280_720_1, options_vpon);
                    Log.d("vicdef","使用本機預設圖 請檢查伺服下載問題");


                }
                img.setImageBitmap(ad_type2_icon);
                // BitmapFactory returns null when decoding fails, so getHeight() throws here. The
                // size then falls back to 90% of the screen. For example, a 1920x1080 screen gives
                // 1728x972.
                try {
                    // Get current height and width
                    h = ad_type2_icon.getHeight();
                    w = ad_type2_icon.getWidth();
                } catch (NullPointerException e) {
                    h = (int) (metrics.heightPixels * 0.9);
                    w = (int) (metrics.widthPixels * 0.9);
                }
                // In both branches the dialog image width is 80% of the longer screen side. Its
                // height keeps the bitmap's aspect ratio. For example, on a 1920x1080 landscape
                // screen with a 1280x720 image: 1920/1280*720 = 1080, so the layout is 1536x864.
                if (metrics.widthPixels > metrics.heightPixels) {
                    float heightPercent = (float) metrics.widthPixels / w * h;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            (int) (metrics.widthPixels * 0.8), (int) (heightPercent * 0.8));
                    img.setLayoutParams(layoutParams);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    float heightPercent = (float) metrics.heightPixels / w * h;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            (int) (metrics.heightPixels * 0.8), (int) (heightPercent * 0.8));
                    img.setLayoutParams(layoutParams);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                img.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);

                SmartImageView advertise_close = (SmartImageView) flPage
                        .findViewById(R.id.advertise_close);

                if (advertise_close != null) {
                    advertise_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is cleared before cancel(), because cancel() runs the
                            // OnCancelListener below, which depends on it being reset.
                            ad_section_flag = false;

                            dialog_Advertise_google.cancel();
                            Log.d("vicadTYPE2","關閉廣告按鈕");
                        }
                    });
                }

                AlertDialog.Builder dialog_google = new AlertDialog.Builder(
                        ActivityMyPlayer.this);
                dialog_google.setView(flPage);



                dialog_google.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        // hide_kb() is called only on API 16 and above.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            hide_kb();
                            Log.d("vic_kb"," 設置關");
                        }


                    // ad_type decides what follows dismissal: 1 reloads the player, 2 preloads an
                    // interstitial, 3 exits, 4 resumes VOD, 5 reschedules the live ad, and 6
                    // switches to another player.
                    switch (ad_type) {
                        case 1:
                            if(ad_type == 1) {

                        if (mVideoView.isPlaying()) {
                            mControlView.mPause();
                        }
                        if (!pbLoading.isShown()) {

                            top_ch_title.setVisibility(View.VISIBLE);
                            pbLoading.setVisibility(View.VISIBLE);
                            Log.d("vic_play","預設廣告.  讀取條 沒顯示  顯示它");
                        }
                            }

                        // Each "now" counter is reset to its stored "def" count. When no stored
                        // value exists, the in-memory default (99999999) is written instead. VOD
                        // and live keep separate keys.
                        SharedPreferences vpon_preferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                        SharedPreferences.Editor vpon_mShared_config = vpon_preferences.edit();



                            if(isVod) {

                                vpon_default = vpon_preferences
                                        .getInt("vpon_def_count", vpon_default);
                                vpon_mShared_config.putInt("vpon_now_count",vpon_default);
                                vpon_mShared_config.commit();

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");

                            }else{

                                vpon_default_live = vpon_preferences.getInt("vpon_def_count_live", vpon_default_live);

                                vpon_mShared_config.putInt("vpon_now_count_live", vpon_default_live);
                                vpon_mShared_config.commit();

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");

                            }
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");


                        stoptimertask();
                        // Analytics are sent only for a real channel name (not empty or the text
                        // "null") and only after more than 30 seconds of playing time.
                        if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                            if (total_playing_time > 30) {
                                send_google_anaylitics(total_playing_time);
                                Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                            }
                        }

                        // The player is rebuilt with the same channel, video, link, auth hash,
                        // category and favourite flag. It is only re-initialised, not moved to
                        // another channel.
                        config_player(channelId, video_id, videoLink, authHash, categoy_id,from_favor);

                        System.gc();
                        isProcessing = false;

                            break;
                        case 2:

                                    // For ad_type 2, only the pause counters are reset; nothing
                                    // else in playback is touched.
                                    loadInterstitial();
                                    SharedPreferences vpon_pause_preferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                                    vpon_pause_default = vpon_pause_preferences
                                            .getInt("vpon_pause_def_count", vpon_pause_default);
                                    SharedPreferences.Editor vpon_pause_mShared_config = vpon_pause_preferences.edit();
                                    vpon_pause_mShared_config.putInt("vpon_pause_now_count",vpon_pause_default);
                                    vpon_pause_mShared_config.commit();
                            if (Vic_config.vic_log_enable)
                                    Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");

                            break;
                        case 3:
                            //when player finish show exit vpon.

                            SharedPreferences vpon_exit_preferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                            SharedPreferences.Editor vpon_exit_mShared_config = vpon_exit_preferences.edit();
                            // Exit counters are reset before finish(), so the next exit starts
                            // counting from the stored default again.
                            if(isVod) {
                                vpon_exit_default = vpon_exit_preferences.getInt("vpon_exit_def_count", vpon_exit_default);
                                vpon_exit_mShared_config.putInt("vpon_exit_now_count",vpon_exit_default);
                                vpon_exit_mShared_config.commit();


                                Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");
                            }else{
                                vpon_exit_default_live = vpon_exit_preferences.getInt("vpon_exit_def_count_live", vpon_exit_default_live);

                                vpon_exit_mShared_config.putInt("vpon_exit_now_count_live",vpon_exit_default_live);
                                vpon_exit_mShared_config.commit();
                                Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");

                            }
                            // buff_timer is cancelled before finish() so its task does not keep
                            // running for a finished activity.
                            if (buff_timer != null) {
                                buff_timer.cancel();
                            }
                            finish();

                            break;
                        case 4:
                            // Playback is resumed only if it is actually stopped and the
                            // controller exists. misFinish is posted again, and ad_type is cleared
                            // so this resume branch is not repeated.
                            if (!mVideoView.isPlaying() && mControlView != null) {

                                mPauseButton.setImageResource(R.drawable.mpause);


                                isPause = false;

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_vod", " vPon關閉 重新播放");

                               mControlView.mResume();
                                myHandler.post(misFinish);
                                ad_type = 0;
                            }
                            // For ad_type 4, the counters are reset only when the dialog replaced
                            // a Google ad that had been opened.
                            if (isOpenGoogleAD) {
                                isOpenGoogleAD = false;
                                SharedPreferences vpon_def_preferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                                SharedPreferences.Editor vpon_def_mShared_config = vpon_def_preferences.edit();

                                if(isVod) {
                                    vpon_default = vpon_def_preferences.getInt("vpon_def_count", vpon_default);
                                    vpon_def_mShared_config.putInt("vpon_now_count",vpon_default);
                                    vpon_def_mShared_config.commit();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                                }else{

                                    vpon_default_live = vpon_def_preferences.getInt("vpon_def_count_live", vpon_default_live);

                                    vpon_def_mShared_config.putInt("vpon_now_count_live", vpon_default_live);
                                    vpon_def_mShared_config.commit();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");

                                }

                            }
                            break;
                        case 5:
                            if (mVideoView.live) {
                                loadInterstitial();
                                // google_live_timer is in minutes. For example, 5 becomes 5 * 1000
                                // * 60 = 300000 ms before open_google_live_AD runs.
                                myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                                Log.d("vic_live", " 關掉 GOOGLE fail 後再次開啟 AD : " + google_live_timer + " 分 ");
                            }
                            break;
                        // This branch does the same counter reset and analytics as ad_type 1. It
                        // then closes this player and starts player_to_player_intent instead of
                        // reloading in place.
                        case 6:

                            SharedPreferences vpon_preferences_vod = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                             vpon_mShared_config = vpon_preferences_vod.edit();
                            if(isVod) {

                                vpon_default = vpon_preferences_vod
                                        .getInt("vpon_def_count", vpon_default);
                                vpon_mShared_config.putInt("vpon_now_count",vpon_default);
                                vpon_mShared_config.commit();

                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");

                            }else{

                                vpon_default_live = vpon_preferences_vod.getInt("vpon_def_count_live", vpon_default_live);

                                vpon_mShared_config.putInt("vpon_now_count_live", vpon_default_live);
                                vpon_mShared_config.commit();
                                if (Vic_config.vic_log_enable)
                                    Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                            }
                            if (Vic_config.vic_log_enable)
                                Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");

                            stoptimertask();

                            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                if (total_playing_time > 30) {
                                    send_google_anaylitics(total_playing_time);
                                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                }
                            }

                            if (buff_timer != null) {
                                buff_timer.cancel();
                            }
                            // finish() is called before startActivity(), so the new player does
                            // not stack on top of this one.
                            finish();
                            startActivity(player_to_player_intent);

                            System.gc();
                            isProcessing = false;

                            break;
                    }
                        // These flags are reset for every ad_type, so another ad can be opened
                        // after any dismissal.
                        isOpenGoogleAD = false;
                        ad_section_flag = false;
                        Log.d("vicadTYPE2","廣告手動取消並啟動取消監視停留");
                    }});

                // If creating the dialog or setting its window animation throws, nothing is shown
                // and ad_section_flag stays false.
                try {
                    dialog_Advertise_google = dialog_google.create();
                    Window window = dialog_Advertise_google.getWindow();
                    window.setWindowAnimations(R.style.AdvertiseDialogBottom);
                    if (dialog_Advertise_google.isShowing()) {
                        return;
                    }

                } catch (Exception e) {

                    Log.d("vicadTYPE2","顯示AD出現題");
                    return;
                }

                try{
                    // Showing a dialog on a finishing activity throws a window token error. In
                    // that case the dialog is skipped and the flags stay unset.
                    if (!isFinishing() && !dialog_Advertise_google.isShowing()) {
                        dialog_Advertise_google.show();

                        // Setting this flag blocks this runnable from opening a second dialog
                        // until the close button or cancel clears it.
                        ad_section_flag = true;
                        vod_section_flag = true;
                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog_Advertise_google);
                    } else {
                        Log.d("vicadTYPE2","預設廣告 的Activity finish");
                    }

                }catch (Exception e){

                }
            }
        }
    };

    /**
     * Shows the break dialog at most once per section. While the dialog is up or playback is
     * paused, it only re-posts itself every google_live_timer minutes, and it stops re-posting
     * when the timer is 0.
     */
    Runnable open_google_live_AD = new Runnable() {
        @Override
        public void run() {
            Log.d("vic_live", " 直播蓋台 : " + " ad_section_flag=> " + ad_section_flag + "  isPause=> " + isPause + "  ad_on_off_flag=> " );
            //-- 已付費  -----------------------
            if (!ad_on_off_flag || vpon_playingLive == 0 ) {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_openId", " 已付費  Live  自家區段 非預設 廣告不顯示 / 分鐘數或次數 = 0");
                }
                return;
            }


            if (!ad_section_flag && !isPause) {
                ActivityMyPlayer.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                        builder.setMessage("讓眼睛休息一下！已付費用戶不會出現廣告。");
                        builder.setCancelable(true);
                        builder.setNegativeButton(R.string.dialog_yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // An interstitial that is not loaded yet falls back to the
                                        // default section ad. ad_type is 5 on both paths.
                                        if (google_mInterstitialAd_live != null && google_mInterstitialAd_live.isLoaded()) {
                                            ad_type = 5;
                                            Log.d("vic_live", " Live Google 開啟 區段廣告");
                                            google_mInterstitialAd_live.show();
                                            mControlView.mPause();
                                        } else {
                                            if (Vic_config.vic_log_enable) {
                                                Log.d("vic_live", " Live Google 開啟失敗 改用自家 區段廣告 ");
                                            }
                                            ad_type = 5;
                                            myHandler.post(open_default_AD_for_google_fail);
                                        }
                                        alert_google.dismiss();
                                    }
                                });
                        builder.setPositiveButton("離開",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        alert_google.dismiss();
                                        if (mVideoView.isPlaying()) {
                                            mControlView.mPause();
                                        }
                                        stoptimertask();

                                        // Analytics is sent only for a real channel name, not
                                        // empty and not the literal text "null", and only after
                                        // more than 30 seconds of play.
                                        if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                                            send_google_anaylitics(total_playing_time);
                                            Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                        }
                                        finish();
                                    }
                                });
                        alert_google = builder.create();
                        // Touching outside cannot close the dialog. The back key still can because
                        // it is cancelable, and that leaves ad_section_flag true.
                        alert_google.setCanceledOnTouchOutside(false);
                        alert_google.show();
                        // Set after the dialog is shown, so later runs go to the else branch and
                        // only reschedule until the flag is cleared again.
                        ad_section_flag = true;

                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, alert_google);
                        Log.d("vic_live", " 提示視窗 Live Google 區段廣告");
                    }
                });
            } else {
                if (google_live_timer > 0) {
                    // Minutes to milliseconds, for example 3 gives 3 * 1000 * 60 = 180000 ms.
                    myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                }
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_live", " Live Google 區段 非預設 廣告 開啟   Timer = " + google_live_timer + " 分");
                }
            }

        }
    };

    private boolean wheelScrolled_min = false;
    private boolean wheelScrolled_sec = false;
    OnWheelScrollListener scrolledListener_min = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheelView) {
            wheelScrolled_min = true;
        }

        public void onScrollEnds(WheelView wheelView) {
            wheelScrolled_min = false;

            // At the maximum minute the seconds wheel is capped at sMaxtime. Otherwise it runs 0
            // to 59. For example, with sMaxtime 30 and seconds at 45, the seconds reset to 0,
            // while 20 is kept.
            if (wheelView.getCurrentItem() == mMaxtime) {

                final int j = getWheelValue(R.id.p2);
                final int s = j > sMaxtime ? 0 : j;
                initWheel2(R.id.p2, sMaxtime, s);
            } else {
                final int j = getWheelValue(R.id.p2);
                initWheel2(R.id.p2, 59, j);
            }
        }

        // Both callback pairs lead to the same start and end handling.
        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    // Wheel changed listener
    private final OnWheelChangedListener changedListener_min = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Changes made while a drag is in progress are ignored. The final value is handled in
            // onScrollEnds instead.
            if (!wheelScrolled_min) {
                updateStatus_min(oldValue, newValue);
            }
        }
    };

    OnWheelScrollListener scrolledListener_sec = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheelView) {
            wheelScrolled_sec = true;
        }

        public void onScrollEnds(WheelView wheelView) {
            wheelScrolled_sec = false;
        }

        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    private final OnWheelChangedListener changedListener_sec = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled_sec) {
                updateStatus_sec(oldValue, newValue);
            }
        }
    };

    public String ad_src_url = "";
    public String ad_name = "";
    public String adLink = "";
    public String adLink_org = "";
    public String ad_star_time = "";
    public String ad_end_time = "";
    public String ad_id = "";

    long new_KB = 0, old_KB = 0, s_KB = 0;
    private Handler kbhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // obj must be a boxed Long. Any other type, or null, throws on this cast.
                s_KB = (long) msg.obj;
                player_buff_text.setText("影片加載中 (" + s_KB + " KB/s )");
            }
        }
    };

    Runnable change_processing = new Runnable() {
        @Override
        public void run() {
            // Only clears a pending click lock. If no lock is set, nothing changes.
            if (isProcessing) {
                isProcessing = false;
                if (Vic_config.vic_log_enable) {
                    Log.d("vic", "點擊頻道 30秒後 改成 可再度點擊");
                }
            } else {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic", "已進入頻道");
                }
            }
        }
    };


    public ArrayList<TypeEPG> listEPGs_today = new ArrayList<>();
    public ArrayList<TypeEPG> listEPGs_tomorrow = new ArrayList<>();

    /**
     * One list per day group, with the index matching generalsTypes. Each entry is a map holding
     * epg_rating, epg_time, epg_name, epg_id and epg_time_s.
     */
    List<List<Map<String, Object>>> Childs = new ArrayList<List<Map<String, Object>>>();
    List<Map<String, Object>> childone = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childtwo = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childthree = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childfour = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childfive = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childsix = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childseven = new ArrayList<Map<String, Object>>();


    /**
     * Labels for the seven child groups in Childs. Only the first two, today and tomorrow, have
     * text.
     */
    /**
     * Seven group headers. Each is overwritten with a formatted date whenever its bucket receives
     * a programme.
     */
    String[] generalsTypes = new String[]{"今天", "明天", "", "", "",
            "", ""};
	Runnable check_bonus_over = new Runnable() {
		@Override
		public void run()
		{
			isActPlayResume = false;
			// Preference keys below are built from channelId, so for live playback a null id falls
			// back to channelId_TO, and the literal text "null" falls back to video_id.
			if(mVideoView.live){
				if(channelId==null){
					channelId = channelId_TO ;
					Log.d("paidbonus","1 Live 開啟倒數   channelId :"+channelId  );
				}	else if( channelId.equals("null")){
					channelId = video_id ;
					Log.d("paidbonus","2 Live 開啟倒數   channelId :"+channelId  );
				}else {
					Log.d("paidbonus","3 Live 開啟倒數   channelId :"+channelId  );
				}

			}else {
				Log.d("paidbonus"," VOD 開啟倒數 channelId : "+channelId  );
			}


			contentManager = ApplicationLauncher.getContentManager();
			// Paid users skip the bonus check: either a server watch time is enabled and positive,
			// or the expiry time is still in the future.
			if((contentManager.enable_server_watch&&contentManager.server_watch_time > 0 )||
					(contentManager.expireTime != null && (contentManager.expireTime.after(new Date())))){
				Log.d("paidbonus","check_bonus_over  使用者已付費");
			}else {
				// Each channel has its own preference file, named channelId + "_info".
				SharedPreferences prefs = getSharedPreferences(channelId + "_info", Context.MODE_PRIVATE);
				final int check_paid_bonus = prefs.getInt(channelId + "_paidBonus", 0);
				int check_paid_bonus_time_over = prefs.getInt(channelId + "_paidBonusTime", 0);

				// [0] 紅利剩餘秒數, [1] 提醒視窗自動關閉倒數秒數
				final long [] bonus_time = {(prefs.getLong("paid_bonus_time_over",new Date().getTime()) - new Date().getTime())/1000,30} ;

				final int pincodeType = prefs.getInt(channelId+"_pincode_type", 0);
				Log.d("paidbonus"," 紅利收視 點數: "+bonus_time[0]+ " Pincode_Type = "+pincodeType );
				// The countdown runs only while bonus seconds remain, the ad flag is on and the
				// pincode type is neither 1 nor 5.
				if(bonus_time[0]>0 && ad_on_off_flag && pincodeType != 1 && pincodeType != 5){

					mHandler_bonus =new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch(msg.what){
								case 1: bonus_time[0] = bonus_time[0]-1;
									runOnUiThread(new Runnable(){

										@Override
										public void run() {
											Log.d("paidbonus", bonus_time[0]+" 秒後 到期..."  );
										}


									});

									break;
								case 2: bonus_time[1] = bonus_time[1]-1;
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											builder_bonus.setTitle("紅利扣點觀看時間結束\n"+bonus_time[1]+" 秒後，自動關閉...");
											Log.d("paidbonus",bonus_time[1]+" 秒後，自動關閉..."  );
										}
									});

									break;
							}
							super.handleMessage(msg);
						}
					};
					// This background thread sends one tick per second, and the handler decrements
					// the remaining seconds. It stops when the count reaches 1 or once
					// isActPlayResume is set.
					new Thread(new Runnable(){
						@Override
						public void run() {
							while(bonus_time[0] > 1 && !isActPlayResume) {
								try {
									Message waitMessage = new Message();
									waitMessage.what = 1;
									mHandler_bonus.sendMessage(waitMessage);
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							Log.d("paidbonus"," 倒數完成  開啟提醒續購視窗");
							if(!isActPlayResume){
								runOnUiThread(new Runnable(){
									@Override
									public void run() {
										// The dialog must be built and shown on the UI thread, so
										// it is created inside runOnUiThread.
										builder_bonus = new AlertDialog.Builder(ActivityMyPlayer.this).create();
										builder_bonus.setTitle("紅利扣點觀看時間結束");



										// Only live playback offers the option to keep deducting
										// points. VOD gets just the leave button.
										if(mVideoView.live){
											builder_bonus.setButton(DialogInterface.BUTTON_POSITIVE, "繼續扣點", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													paid_bouns_to_watch(channelId, check_paid_bonus, false);
													// Setting this flag ends both countdown loops, so
													// the auto-close timer does not finish the activity.
													isActPlayResume = true ;
													Log.d("paidbonus", "紅利購買 連結 API") ;
												}
											});
										}
										builder_bonus.setButton(DialogInterface.BUTTON_NEGATIVE, "離開", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												Log.d("paidbonus", "  提醒購買視窗  使用者自行離開 ");
												// Every exit path here stores re_ui=true in nor_info
												// before finish().
												SharedPreferences.Editor editor3 = getSharedPreferences("nor_info", Context.MODE_PRIVATE).edit();
												editor3.putBoolean("re_ui", true);
												editor3.commit();
												finish();


											}
										});

										// A non-cancelable dialog can close only through its
										// buttons or the timer below.
										builder_bonus.setCancelable(false);
										builder_bonus.setOnCancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												Log.d("paidbonus", "  提醒購買視窗  關閉 ");

											}
										});


										builder_bonus.show();
										Utils.alertSetForAndroid9(ActivityMyPlayer.this,builder_bonus) ;
										new Thread(new Runnable() {
											@Override
											public void run() {
												while(bonus_time[1] > 1 && !isActPlayResume) {
													try {
														Message waitMessage = new Message();
														waitMessage.what = 2;
														mHandler_bonus.sendMessage(waitMessage);
														Thread.sleep(1000);
													} catch (Exception e) {
														e.printStackTrace();
													}

												}
												// If the dialog is still open when the 30-second
												// countdown ends, the player closes itself. If a
												// button already dismissed it, nothing happens.
												if(builder_bonus.isShowing()){
													Log.d("paidbonus", "  提醒購買視窗  15秒自動關閉 ");
													SharedPreferences.Editor editor3 = getSharedPreferences("nor_info", Context.MODE_PRIVATE).edit();
													editor3.putBoolean("re_ui", true);
													editor3.commit();
													finish();
												}else {
													Log.d("paidbonus", "  提醒購買視窗  使用者手動關閉 ");

												}
											}
										}).start();
									}
								});

							}else{
								Log.d("paidbonus"," 使用離開播放層");
							}

						}
					}).start();


				}else{

					// This branch means no bonus time remains, or the countdown conditions above
					// failed.
					SharedPreferences sp = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE) ;
					Date saveDate= new Date(sp.getLong("paid_bonus_time_over",new Date().getTime()));
					Date nowDate= new Date();
					final String pincode = sp.getString(channelId+"_pincode", "null");
					final String savePincode = sp.getString(channelId+"_save_pincode", "00000");
					if((pincodeType != 1 && pincodeType != 5 )){
						// A channel that needs bonus points always finishes here. Only members
						// also get re_ui set.
						if(sp.getInt(channelId+"_paidBonus", 0) != 0){
							if(contentManager.role == 0){
								Log.d("paidbonus", "PlayER 非購買期間 非會員  此頻道有紅利點數!");
							}else {
								Log.d("paidbonus", "PlayER 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
								SharedPreferences.Editor editor = getSharedPreferences("nor_info", Context.MODE_PRIVATE).edit();
								editor.putBoolean("re_ui", true);
								editor.commit();
								Log.d("re_ui"," VOD UI 檢查到 有 PLAYER 紅利過期");
							}
							finish();
						}else {
							Log.d("paidbonus", " 此頻道不用紅利點數");
						}
					}else if(pincode.equals(savePincode)){
						Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 且密碼正確");
					}else{
						Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
						SharedPreferences.Editor editor = getSharedPreferences("nor_info", Context.MODE_PRIVATE).edit();
						editor.putBoolean("re_ui", true);
						editor.commit();
						finish();
					}
				}
			}
		}
	};
	Handler mHandler_bonus = new Handler();
	int duration = 10770000 ;

	boolean byAutoGetToken = false ;


	/**
	 * On API 17 and later, a real screen larger than the usable area means a navigation bar takes
	 * up space. Earlier versions count soft keys as present when there is neither a permanent menu
	 * key nor a back key.
	 */
	public boolean hasSoftKeys() {
		boolean hasSoftwareKeys = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display d = this.getWindowManager().getDefaultDisplay();
			DisplayMetrics realDisplayMetrics = new DisplayMetrics();
			d.getRealMetrics(realDisplayMetrics);
			int realHeight = realDisplayMetrics.heightPixels;
			int realWidth = realDisplayMetrics.widthPixels;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			d.getMetrics(displayMetrics);
			int displayHeight = displayMetrics.heightPixels;
			int displayWidth = displayMetrics.widthPixels;
			hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
		} else {
			boolean hasMenuKey = ViewConfiguration.get(this) .hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			hasSoftwareKeys = !hasMenuKey && !hasBackKey;
		}
		return hasSoftwareKeys;
	}

	int rotation = 0 ;

	View.OnClickListener onChListClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.ch_list_arror_l_tv :
				case R.id.ch_list_arror_l_iv :
					// Category paging is clamped to the range 0 to size-1. At either end it only
					// logs.
					if(now_cat_page_number<=0){
						MyLogF.debug("分類往左: 到第一頁了: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}else{
						now_cat_page_number--;
						setChListTitle(now_cat_page_number);
						MyLogF.debug("分類往左: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}

					break;
				case R.id.ch_list_arror_r_tv :
				case R.id.ch_list_arror_r_iv :
					if(now_cat_page_number>=ApplicationLauncher.getContentManager().listLiveCategories.size()-1){
						MyLogF.debug("分類往右: 到最後一頁了: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}else{
						now_cat_page_number++;
						setChListTitle(now_cat_page_number);
						MyLogF.debug("分類往右: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}
					break;
				default:
					break;
			}
		}
	};
	List<Map<String, String>> chNameList = new ArrayList<Map<String,String>>();

	private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


			MyLogF.debug("點選到跳台的名字是 "+chNameList.get(position).get("name")+"  "+chNameList.get(position).get("id"));
			// Only the first channel in the current category whose id matches is jumped to.
			for (final TypeChannel aTypeChannel : ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).listChannels) {
				if(aTypeChannel.id.equals(chNameList.get(position).get("id"))){
					jumpChannel(aTypeChannel) ;

					break;
				}
			}
		}
	};

	//廣告開始推時間 temp_ad_time
	/**
	 * Seconds before the next ad; delayOpenGoogleAd replaces it with the VOD or live setting.
	 */
	int temp_ad_time = 10;
	/**
	 * Shows a once-per-second countdown from temp_ad_time and then the interstitial. Example: 10
	 * shows "10" through "1", and the ad appears about 10 seconds later.
	 */
	final Runnable rab_delay_ad = new Runnable() {
		@Override
		public void run() {
			if (myHandler != null) {
				// Removing pending posts first keeps at most one countdown tick queued.
				myHandler.removeCallbacks(rab_delay_ad);
			}
			if (temp_ad_time > 0) {
				delay_title.setVisibility(View.VISIBLE);
				delay_title.setText(" 廣告即將播放 " + Integer.toString(temp_ad_time));
				temp_ad_time--;
				try {
					myHandler.postDelayed(rab_delay_ad, 1000);
				} catch (NullPointerException e) {

				}
			} else {
				delay_title.setVisibility(View.GONE);
				openAD = false;
				google_mInterstitialAd.show();
			}
		}
	};


    /**
     * Constant names must match the strings stored under "waterad_def", because the watermark
     * position is parsed from them with valueOf.
     */
    public enum watermark_location {
        right_top,
        right_bottom,
        left_top,
        left_bottom
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = getLayoutInflater();

        main = LayoutInflater.from(this).inflate(R.layout.player_main, null );

        Log.e("Mira", "onCreate");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hide_kb();
        }

       setContentView(main);


       Log.d("ari_play","AMP  onCreate()  ");

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        boolean test=hasSoftKeys();

        Log.d("ari_kb", " 是否有實體鍵: "+ !test);

        int resourceId ;

        try {

            // bar_w receives the bottom bar height on tablets and bar_h the side bar size on
            // phones. The resource name depends on the current orientation.
            int rid = getResources().getConfiguration().orientation;
            Resources systemResources = ApplicationLauncher.getContext().getResources();

            if (ApplicationLauncher.isPad())
            {
                resourceId = systemResources.getIdentifier(rid == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
                bar_w = getResources().getDimensionPixelSize(resourceId);

                Log.d("ari_kb", " 平板的虛擬鍵盤 在下面!  BAR height"+bar_w);
            }
            else
            {
                resourceId = systemResources.getIdentifier(rid == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
                bar_h = getResources().getDimensionPixelSize(resourceId);
                Log.d("ari_kb", " 手機的虛擬鍵盤 在右邊!  BAR height"+bar_h);
            }

            // Without soft keys and with no tablet bar height, both extras are cleared so the
            // layouts below are not enlarged.
            if (!test && bar_w==0)
            {
                bar_h=0;
                bar_w=0;
            }

        } catch(Resources.NotFoundException ex)  {
            resourceId = 0;
        }catch(RuntimeException rex)  {
            resourceId = 0;
        }

        // Resize only when the dimension exists and either soft keys are present or a tablet bar
        // height was found.
        if ((resourceId > 0 && test) || (resourceId > 0 && bar_w != 0))
        {
            FrameLayout frameLayout=(FrameLayout)findViewById(R.id.main_drawer);
            // Height gets bar_w twice. Example: 1280x800 with bar_w 48 and bar_h 0 gives 1280x896.
            // A phone at 1920x1080 with bar_h 126 gives 2046x1080.
            FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(metrics.widthPixels+bar_h,metrics.heightPixels+bar_w+bar_w );
            frameLayout.setLayoutParams(parameters);
            frameLayout.setPadding( 0, 0, 0, 0);

            LinearLayout linearLayout=(LinearLayout) findViewById(R.id.testf2);
            // Width gets bar_h twice. -1 is MATCH_PARENT for the height.
            FrameLayout.LayoutParams parameters2 = new FrameLayout.LayoutParams(metrics.widthPixels+bar_h+bar_h,FrameLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(parameters2);
            linearLayout.setPadding( 0, 0, 0, 0);

            FrameLayout videoViewFrameLayout=(FrameLayout)findViewById(R.id.videoView_FrameLayout);
            LinearLayout.LayoutParams parameters3 = new LinearLayout.LayoutParams(metrics.widthPixels+bar_h,LinearLayout.LayoutParams.MATCH_PARENT);
            videoViewFrameLayout.setLayoutParams(parameters3);
            videoViewFrameLayout.setPadding(0, 0, 0, 0);
        }
        else
        {
            Log.d("ari_kb", "  HasMenuKey  "+test+" resourceId "+resourceId);
        }

        // setNavigationBarColor exists only from Lollipop. NoSuchMethodError is swallowed so a
        // missing method does not stop onCreate. The colour is fully transparent.
        try {
            if (getNavigationBarHeight(this)>0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(0x00000000); //末尾是背景顏色
                }
            }
        }catch (java.lang.NoSuchMethodError error)
        {

        }



        // NameNotFoundException leaves ai null. Nothing below reads ai.
        if(pm==null || ai==null)
        {
            try
            {
                pm= getPackageManager();
                ai= pm.getApplicationInfo("com.ralvonix.iptv.app", PackageManager.GET_ACTIVITIES);
            }
            catch(PackageManager.NameNotFoundException e1)
            {
                e1.printStackTrace();
            }
        }


        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume =  audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//獲取系統最大音量
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);//獲取當前值


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A null state means a fresh launch. Without extras the activity is finished.
        if (savedInstanceState == null)
        {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                channelId = bundle.getString("channelId");
                video_id = bundle.getString("video_id");

                Log.d("ari_tp"," channelId = "+ channelId+"video_id= "+video_id);


                videoLink = bundle.getString("videoLink");



                try {
                    Log.d("GCM", "categoy_id = star ");
                    categoy_id = bundle.getString("categoy_id");
                    // A missing category becomes the string "null", and all later checks compare
                    // against that string rather than against null.
                    if (categoy_id==null)
                    {
                        categoy_id = "null";

                        Log.d("GCM", "categoy_id = null ");
                    }
                    else
                        Log.d("GCM", "categoy_id " + categoy_id);
                } catch (java.lang.NullPointerException e)
                {
                    categoy_id = "null";
                    Log.d("GCM", "categoy_id = null ");
                }
                catch (java.lang.Exception e2)
                {
                    categoy_id = "null";
                    Log.d("GCM", "categoy_id = Exception ");
                }



                try {
                   openAD = bundle.getBoolean("openAD", false);
                } catch (java.lang.NullPointerException e)
                {
                    openAD = false;
                    Log.d("ari_section", "now_section = null ");
                }
                catch (java.lang.Exception e2)
                {
                    openAD = false;
                    Log.d("ari_section", "now_section = Exception ");
                }



                try {
                   // getInt yields 0 for a missing key, so both section values default to 0.
                   now_section = bundle.getInt("now_section");
                    max_section = bundle.getInt("max_section");
                } catch (java.lang.NullPointerException e)
                {

                    Log.d("ari_section", "now_section = null ");
                }
                catch (java.lang.Exception e2)
                {

                    Log.d("ari_section", "now_section = Exception ");
                }

                from_favor = bundle.getBoolean("from_favor");

                Log.d("ari_gson","取得 categoy_id " + categoy_id +" 我的最愛點擊的? "+from_favor);

                // getAD_counter is a per-instance field starting at 0, so here it only goes from 0
                // to 1.
                if (getAD_counter<3)
                {
                    getAD_counter++;
                }
            }
            else {
                finish();
                Log.d("ariadTYPE2", "ActivityPlayer bundle裡無資料 " );
            }
        }
        else {
            Log.d("ari", "ActivityPlayer 收到傳來的資料 " );

            // A restored activity re-reads its extras from the launching intent, not from
            // savedInstanceState. The extras must still be present.
            Bundle bundle = getIntent().getExtras();
            channelId = bundle.getString("channelId");
            video_id =  bundle.getString("video_id");

            Log.d("ari_tp","2 channelId = "+ channelId+"   video_id= "+video_id);


            videoLink = bundle.getString("videoLink");
                  from_favor = bundle.getBoolean("from_favor");

            Log.d("ari_gson","取得 categoy_id " + categoy_id +" 我的最愛點擊的? "+from_favor);


            if (getAD_counter<3)
            {
                getAD_counter++;
            }


            try {
                Log.d("GCM", "categoy_id = star ");
                categoy_id = bundle.getString("categoy_id");

                if (categoy_id==null)
                {
                    categoy_id = "null";

                    Log.d("GCM", "categoy_id = null ");
                }
                else
                    Log.d("GCM", "categoy_id " + categoy_id);
            } catch (java.lang.NullPointerException e)
            {
                categoy_id = "null";
                Log.d("GCM", "categoy_id = null ");
            }
            catch (java.lang.Exception e2)
            {
                categoy_id = "null";
                Log.d("GCM", "categoy_id = Exception ");
            }






            try {
                Log.d("ari_section","now_section = star [ savedInstanceState != null ]");
                now_section = bundle.getInt("now_section");
                max_section = bundle.getInt("max_section");
            } catch (java.lang.NullPointerException e)
            {

                 Log.d("ari_section","now_section = null ");
            }
            catch (java.lang.Exception e2)
            {

                 Log.d("ari_section","now_section = Exception ");
            }
        }

        Log.d("ari_section", "1. 現在段數:  = " + now_section+"  最大段數: "+ max_section );


        long now_timer=new Date().getTime();
        contentManager = ApplicationLauncher.getContentManager();

        // An expiry date in the future marks a paid user. This turns off the banner and ad flag
        // before the throttling keys are chosen below.
        if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) {
            google_banner_ad_flag = false;//google Banner
            ad_on_off_flag = false;

        }


             // Current page 1 marks adult content. The same page value selects the adult image
             // files below.
             if(ApplicationLauncher.getCurrentPage()==1)
                isAdult=true;


            Log.d("adgroup", "取得 categoy_id =>" + categoy_id);
            // "main" is replaced by the category saved for this channel in its "_info"
            // preferences, falling back to "null".
            if (categoy_id.equals("main")) {
                SharedPreferences t_iptv = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
                categoy_id = t_iptv.getString(channelId + "_categoy_id", "null");
                Log.d("adgroup", "廣告影集 修改 取得的  categoy_id => " + categoy_id);
            }


         metrics = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(metrics);

        pbLoading = (LinearLayout)findViewById(R.id.player_landscape_loading);
        top_ch_title = (TextView)findViewById(R.id.top_ch_title);
        player_buff_text = (TextView)pbLoading.findViewById(R.id.player_buff_text);
        re_size_layout = (LinearLayout) findViewById(R.id.resize_layout);

        mControlView = (MyMediaControllerView)findViewById(R.id.controlLayout);

        mVideoView = (MyInfiniteVideoView)findViewById(R.id.videoView);
        // Touches arrive on the main thread only after onCreate returns, by which time the
        // channel-change detector has been created further down.
        mVideoView.setOnTouchListener(this.onCHTouch);

        mIV_landscape_AD = (SmartImageView)findViewById(R.id.player_landscape_AD);

        videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
        jump_layout = (LinearLayout)findViewById(R.id.jump_layout);

        ch_l = (SmartImageView)findViewById(R.id.ch_left);
        ch_r = (SmartImageView)findViewById(R.id.ch_right);

        jp_layout = (LinearLayout)findViewById(R.id.jump_layout);

        epg_layout= (LinearLayout)   findViewById(R.id.Epg_list_layout);
        epg_text = (TextView)findViewById(R.id.Epg_isEmpty);
        expandableListView = (ExpandableListView) findViewById(R.id.Epg_list);
        epg_bottom_text = (TextView)findViewById(R.id.Epg_bottm_text);
        epg_title = (TextView)findViewById(R.id.epg_title);
        share_title = (TextView)findViewById(R.id.share_title);

        chlist_title = (TextView)findViewById(R.id.chlist_title);

        watch_title = (TextView)findViewById(R.id.watch_title);
        try {
            // server_watch_time is in seconds and the formatter takes milliseconds. Example: 3600
            // becomes 3600000, which is one hour.
            watch_title.setText("今日免費觀賞時間\n"+ Misc.millisToTimeString_have_hours(contentManager.server_watch_time *1000) );
        }catch (java.lang.NullPointerException e)
        {
            watch_title.setVisibility(View.GONE);
        }



        delay_title = (TextView)findViewById(R.id.tv_delay);

        mfinishButton = (ImageButton) findViewById(R.id.button_exit_main);

        mOrientationButton = (ImageButton) findViewById(R.id.button_orient);

        flChList = (FrameLayout) findViewById(R.id.ch_list_ui);
        ivChListExit = (ImageView) findViewById(R.id.ch_list_exit);
        chListView = (ListView) findViewById(R.id.ch_listview);
        chListView2 = (ListView) findViewById(R.id.ch_listview2);
        gridView  = (GridView) findViewById(R.id.vod_page_gridview);
        listView  = (ListView) findViewById(R.id.vod_page_listview);
        tvChListTitle=(TextView)findViewById(R.id.ch_list_cate_name);
        ivChListLeft = (ImageView) findViewById(R.id.ch_list_arror_l_iv);
        ivChListRight =(ImageView) findViewById(R.id.ch_list_arror_r_iv);
        tvChListLeft =(TextView) findViewById(R.id.ch_list_arror_l_tv);
        tvChListRight=(TextView) findViewById(R.id.ch_list_arror_r_tv);
        ivChListRight.setOnClickListener(onChListClick);
        tvChListRight.setOnClickListener(onChListClick);
        ivChListLeft.setOnClickListener(onChListClick);
        tvChListLeft.setOnClickListener(onChListClick);
        ivChListExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });

        gestureDetector = new GestureDetectorCompat(this, new AdvertiseGestureListener());
        gestureDetector_change_ch = new GestureDetectorCompat(this,new ch_GestureListener());
        getGestureDetector_Google_fail =new GestureDetectorCompat(this,new on_Google_fail_AdvertiseGestureListener());

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myHandler=new Handler();



        SharedPreferences throttling_SP = getSharedPreferences("throttling_setting", MODE_PRIVATE);

        // This log runs before the values are loaded, so it always prints zeros.
        if (Vic_config.vic_log_enable)
            Log.d("ariadTYPE2", " 節流 起始時間 :" +frist_ad_time/1000 +"秒   再次時間: "+playing_ad_time/1000 +"秒   停留時間: "+back_time/1000 +" 秒" );

            // Unpaid users read the "_unpaid" throttling keys and paid users the plain keys.
            // Missing keys give 0 and false.
            if (ad_on_off_flag)
            {
                    frist_ad_time=throttling_SP.getInt("throttling_firstTime_unpaid", 0);
                    playing_ad_time=throttling_SP.getInt("throttling_againTime_unpaid", 0);
                    back_time=throttling_SP.getInt("throttling_stayTime_unpaid", 0);
                    openGoogleADformServer= throttling_SP.getBoolean("throttling_adPlay_unpaid",false );

                if (Vic_config.vic_log_enable)
                    Log.d("ari_gAD", " 目前使用者 非付費  伺服器設定為 "+openGoogleADformServer +" 首次: "+frist_ad_time+" 再次: "+playing_ad_time+" 停留: "+back_time);
            }
            else
            {
                    frist_ad_time=throttling_SP.getInt("throttling_firstTime", 0);
                    playing_ad_time=throttling_SP.getInt("throttling_againTime", 0);
                    back_time=throttling_SP.getInt("throttling_stayTime", 0);
                    openGoogleADformServer= throttling_SP.getBoolean("throttling_adPlay",false );

                if (Vic_config.vic_log_enable)
                    Log.d("ari_gAD", " 目前使用者 已付費  伺服器設定為 "+openGoogleADformServer +" 首次: "+frist_ad_time+" 再次: "+playing_ad_time+" 停留: "+back_time);

            }

        // Stored values are seconds and are converted to milliseconds here. Example: 30 becomes
        // 30000. Values above about 2147483 seconds overflow int.
        frist_ad_time*=1000;
        playing_ad_time*=1000;
        back_time*=1000;








        // Whether the channel is VOD comes from its own "_info" preferences. Live is the inverse,
        // and a missing key means live.
        SharedPreferences t = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
        isVod = t.getBoolean(channelId+"_isVod",false);
        isLive=!isVod;

        Log.d("ari_LVsetting","現在播放的節目名字: "+ t.getString(channelId+"_name","") +" VOD : "+isVod );

        SharedPreferences LV_sp = getSharedPreferences("vpon_def",MODE_PRIVATE);


        // 99999999 is used whenever a key is missing from "vpon_def". The playing counters default
        // to 0.
        vpon_pause_default= LV_sp.getInt("vpon_pause_def_count",99999999 );
        vpon_playingLive = LV_sp.getInt("vpon_playingLive",0);
        vpon_playingVod = LV_sp.getInt("vpon_playingVod",0);
        vpon_default= LV_sp.getInt("vpon_def_count",99999999 );
        vpon_exit_default= LV_sp.getInt("vpon_exit_def_count",99999999);
        vpon_default_live = LV_sp.getInt("vpon_def_count_live",99999999 );
        vpon_exit_default_live= LV_sp.getInt("vpon_exit_def_count_live",99999999);

        Log.d("ari_LVsetting","Player 取SP => VOD 播放 :"+vpon_default+"  VOD 離開: " +vpon_exit_default +"  Vod 暫停: "+vpon_pause_default+"  Live 播放: "+vpon_default_live+"  Live 離開: " +vpon_exit_default_live + "  直播 : "+vpon_playingLive+" VOD : "+vpon_playingVod );

        Log.d("GCM", "6  ");

        // The paid check is repeated to set the ad type: paid gives 1 and unpaid 0. It also picks
        // the analytics user label.
        if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) {
            google_banner_ad_flag = false;//google Banner
            ad_on_off_flag = false;
            ad1_5flag_from_server = 1;
            anayltics_user = "已付費";
        }
        else {
            google_banner_ad_flag = true;//google Banner
            ad_on_off_flag = true;
            ad1_5flag_from_server = 0;
            anayltics_user = "未付費";
            Log.d("ari_player_opt", "下載廣告JSON");
        }



        // When server-side watch time is off, the shared value is zeroed for everyone using the
        // content manager.
        if(!contentManager.enable_server_watch)
        {
            contentManager.server_watch_time=0;
        }

        // Live playback: "message" entries are removed in place from the shared live category
        // lists, so every later reader sees them gone. m-- re-checks the index that the next
        // element shifted into.
        if (!isVod)

        {
            //CDN

            for (int j =0 ;j< ApplicationLauncher.getContentManager().listLiveCategories.size();j++)
            {
                if(ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.size() == 0)
                    continue;

                for (int m=0;m<ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.size();m++)
                {
                    if (ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.get(m).type.equals("message"))
                    {
                        Log.d("ari_loop","CDN 檢查到類型為MESSAGE 移除!"+ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.get(m).name );
                        ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.remove(m);
                        m--;
                    }
                }
            }
        }



        // The ad delay is taken from the static VOD or live setting, replacing the default of 10.
        if (isVod)
        {


            temp_ad_time=ContentManager.googleAdDelayTimeVod;
            Log.d("ari_openAD","1 VOD 延遲秒數: "+ContentManager.googleAdDelayTimeVod );
        }
        else
        {

            temp_ad_time=ContentManager.googleAdDelayTimeLive;
            Log.d("ari_openAD","2 LIVE 延遲秒數: "+ContentManager.googleAdDelayTimeLive );
        }

        options = new BitmapFactory.Options(); //初始化
        options.inPurgeable = true;
        options.inInputShareable = true;

        // j starts at -1 so the first j++ makes the first category index 0. k is the channel's
        // position inside the matching category.
        int j=-1,k=0;     //j: 分類索引, 第一個分類為0


         // The category and channel lists belong to the shared content manager. If one changes
         // during iteration, the player closes instead of continuing with a half-built state.
         try {

        if (!categoy_id.equals("null"))
        {
            if (now_ch_name.equals("null")) //CAT
            {
                for (  TypeCategory cat : ApplicationLauncher.getContentManager().listCategories)
                {
                    j++;
                    if(cat.listChannels.size() == 0)
                        continue;
                    // Only the category whose id equals categoy_id is searched. k counts the
                    // entries before the matching channel, so at a match k is that channel's
                    // index. It is incremented only on a miss and is reset per category further
                    // down.
                    if (cat.id.equals(categoy_id)) {

                        for (TypeChannel c : cat.listChannels) {
                            if (c.id.equals(channelId)) {
                                now_cat_page_number = j;

                                share_icon_hash=c.iconHash;
                                share_ch_name = c.name;
                                Log.d("epg_share"," 2. 目前頻道 Hash => "+c.iconHash);



                                // A lone channel has no neighbours, so both are null and the id
                                // strings are "null". find_ok stays false, so the search carries
                                // on through later categories.
                                if (cat.listChannels.size() == 1) ///只有一個的話
                                {
                                    vod_next = "null";
                                    vod_pre = "null";
                                    next_Channel= null;
                                    pre_Channle=null;

                                } else if (cat.listChannels.size() == 2)   ///只有兩個的話
                                {
                                    // A two-entry category whose first entry is "cell" holds only
                                    // one real channel, so it gets no neighbours.
                                    if (cat.listChannels.get(0).id.equals("cell")) {
                                        vod_next = "null";
                                        vod_pre = "null";
                                        next_Channel = null;
                                        pre_Channle = null;
                                    } else {
                                        // With two entries, (k + 1) % 2 picks the other one.
                                        // Previous is always the last entry. Example: k=0 gives
                                        // next index 1 and previous index 1.
                                        vod_next = cat.listChannels.get((k + 1) % cat.listChannels.size()).id;
                                        next_Channel = cat.listChannels.get((k + 1) % cat.listChannels.size());
                                        vod_pre = cat.listChannels.get(cat.listChannels.size() - 1).id;
                                        pre_Channle = cat.listChannels.get(cat.listChannels.size() - 1);
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        } else {
                                            // cat.ad must be a decimal integer string. parseInt
                                            // throws NumberFormatException otherwise, and only
                                            // ConcurrentModificationException is caught around
                                            // this search.
                                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                            Log.d("watermark", " 3: " + ad1_5flag_from_server);
                                            Log.d("watermark", categoy_id + " 第3次  確認廣告型態 : " + ad1_5flag_from_server);
                                        }
                                        anayltics_type = cat.name;
                                        top_ch_title.setText(c.name);
                                    }
                                } else {

                                    // Last entry in the category: next wraps to index 0, or to
                                    // index 1 when index 0 is a "cell" entry. Previous is k-1.
                                    // Example: size 5, k=4 gives next 0 and previous 3.
                                    if (k == cat.listChannels.size() - 1)   ///最後一個頻道 下一個回到第一個
                                    {
                                        if (!cat.listChannels.get(0).id.equals("cell")) {
                                            vod_next = cat.listChannels.get(0).id;
                                            vod_pre = cat.listChannels.get(k - 1).id;
                                            next_Channel = cat.listChannels.get(0);
                                            pre_Channle = cat.listChannels.get(k - 1);
                                        } else {
                                            vod_next = cat.listChannels.get(1).id;
                                            vod_pre = cat.listChannels.get(k - 1).id;
                                            next_Channel = cat.listChannels.get(1);
                                            pre_Channle = cat.listChannels.get(k - 1);
                                        }

                                        if (!isVod) {
                                            // Live channels with looping on: from the last
                                            // channel, next moves to the first channel of the
                                            // following live category. From the last category it
                                            // wraps to the first channel of category 0.
                                            if (ContentManager.enableLIVEPlayerLoop) {    //CDN 第一\最後一個會輪迴到下一個分類

                                                String name = "";

                                                if (j == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1)
                                                {
                                                    name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                                }
                                                else
                                                {
                                                    name = ApplicationLauncher.getContentManager().listLiveCategories.get(j + 1).name;  //取完下一個分類後   再回到該分類的第一項
                                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(j + 1).listChannels.get(0);
                                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(j + 1).listChannels.get(0).id;
                                                }
                                                Log.d("ari_loop", "2 CDN  下個分類名字: " + name + " 第一個頻道的名字: " + next_Channel.name);
                                            }
                                        }

                                        Log.d("ari_loop", "1.  i == category.listChannels.size() - 1 => ");
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        } else {
                                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                            Log.d("watermark", " 4: " + ad1_5flag_from_server);
                                            Log.d("watermark", categoy_id + " 第4次  確認廣告型態 : " + ad1_5flag_from_server);
                                        }
                                        anayltics_type = cat.name;
                                        top_ch_title.setText(c.name);
                                    }
                                    else {
                                        vod_next = cat.listChannels.get(k + 1).id;
                                        next_Channel = cat.listChannels.get(k + 1);


                                        // First entry: previous wraps to the last entry of the
                                        // same category. With live looping it becomes the last
                                        // channel of the previous live category, or of the last
                                        // live category when j is 0.
                                        if (k == 0) {
                                            vod_pre = cat.listChannels.get(cat.listChannels.size() - 1).id;
                                            pre_Channle = cat.listChannels.get(cat.listChannels.size() - 1);

                                            if (!isVod) {
                                                if (ContentManager.enableLIVEPlayerLoop) {    //CDN 第一\最後一個會輪迴到上一個分類

                                                    String name = "";

                                                    if (j == 0)
                                                    {

                                                        name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).name;  //取最後一個分類
                                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1);
                                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1).id;
                                                    }
                                                    else
                                                    {
                                                        name = ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).name;  //取上一個分類
                                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.size() - 1);
                                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.size() - 1).id;

                                                    }
                                                    Log.d("ari_loop", "2 CDN 上個分類名字: " + name + " 最後一個頻道的名字: " + pre_Channle.name);
                                                }
                                            }
                                        } else if (k == 1 && cat.listChannels.get(k - 1).id.equals("cell")) {
                                            vod_pre = cat.listChannels.get(cat.listChannels.size() - 1).id;
                                            pre_Channle = cat.listChannels.get(cat.listChannels.size() - 1);
                                        } else {
                                            vod_pre = cat.listChannels.get(k - 1).id;
                                            pre_Channle = cat.listChannels.get(k - 1);
                                        }
                                        Log.d("ari_loop", "0.  設置上下頻道關係 => ");
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        } else {
                                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                            Log.d("watermark", " 5: " + ad1_5flag_from_server);
                                            Log.d("watermark", categoy_id + " 第5次  確認廣告型態 : " + ad1_5flag_from_server);
                                        }
                                        anayltics_type = cat.name;
                                        top_ch_title.setText(c.name);
                                    }
                                    // For categories of three or more entries the neighbours are
                                    // final here, so the channel scan stops.
                                    break;
                                }
                                continue;
                            }
                            k++;
                        }
                        // This is reached only when the channel loop was not broken: no match, or
                        // a category of one or two entries. It sets the ad type from cat.ad
                        // without checking ad_on_off_flag.
                        if (cat.id.equals(categoy_id)) {
                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                            Log.d("watermark", " 6: " + ad1_5flag_from_server);
                            Log.d("ari_vodscroll", " 伺服器設定1_5廣告: " + ad1_5flag_from_server);
                        }
                    }
                    // Stop at the first category where neighbours were resolved. Otherwise k is
                    // reset for the next category.
                    if (find_ok) {
                        Log.d("ariname", "此影片的預設廣告" + ad1_5flag_from_server);
                        break;
                    }

                    k = 0;
                }
            }
            else
            {
                // Here neighbours are not computed. The title is set directly and only the ad type
                // and share data come from the live categories.
                top_ch_title.setText(now_ch_name);

                for (  TypeCategory cat : ApplicationLauncher.getContentManager().listLiveCategories)
                {
                    j++;
                    if(cat.listChannels.size() == 0)
                        continue;

                    for (TypeChannel c : cat.listChannels) {
                        if (c.id.equals(channelId))
                        {
                            now_cat_page_number = j;

                            share_icon_hash=c.iconHash;
                            share_ch_name = c.name;
                            Log.d("epg_share"," 1. 目前頻道 Hash => "+c.iconHash);


                            anayltics_type=cat.name;

                            if (!ad_on_off_flag)
                            {
                                ad1_5flag_from_server = 1;
                            }
                            else
                            {
                                if (categoy_id.equals(cat.id))
                                {
                                    ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                    Log.d("watermark"," 1: "+ad1_5flag_from_server);
                                }
                                Log.d("watermark",categoy_id+" VS "+cat.id+" 第1次  確認廣告型態 : "+ad1_5flag_from_server);
                            }

                            Log.d("ariname","此影片的預設廣告"+ad1_5flag_from_server);
                            break;
                        }
                        else if(cat.id.equals(categoy_id))
                        {
                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                            Log.d("watermark",categoy_id+" 第2次  確認廣告型態 : "+ad1_5flag_from_server);
                            Log.d("ari_vodscroll"," 伺服器設定1_5廣告: "+ad1_5flag_from_server);
                        }


                    }
                }
            }
        }
        else if(categoy_id.equals("null"))
        {
            if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) {
                google_banner_ad_flag = false;//google Banner
                ad_on_off_flag = false;
                ad1_5flag_from_server = 1;
            }
            else {
                google_banner_ad_flag = true;//google Banner
                ad_on_off_flag = true;
                ad1_5flag_from_server = 0;

            }
        }
        }catch (ConcurrentModificationException e)
         {
             finish();
         }

        Log.d("watermark"," ad1_5flag_from_server = "+ad1_5flag_from_server);

        // With no category the ad type is forced to 0, overriding the paid value of 1 set just
        // above.
        if(categoy_id.equals("null"))
        {
            ad1_5flag_from_server = 0;
        }


        // Ad type 0 shows the full ad image. A server-downloaded file is preferred and the bundled
        // drawable is the fallback. The file name depends on the current page.
        if(ad1_5flag_from_server == 0)
        {

            mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD);

            options.inPurgeable = true;
            options.inInputShareable = true;

            if (ApplicationLauncher.getCurrentPage() == 0)
            {
                imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "type3_def");
            }
            else
            {
                imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "type_3_def_adult");
            }



            if (imgFile_type3_def.exists())
            {
                channelIcon = BitmapFactory.decodeFile(imgFile_type3_def.getAbsolutePath(), options);
                if (Vic_config.vic_log_enable) Log.d("aridef", "使用伺服預設圖");
            }
            else
            {
                channelIcon = BitmapFactory.decodeResource(getResources(),  R.drawable.ad1, options);
                Log.d("watermark", "1 設置 浮水預設圖");
                if (Vic_config.vic_log_enable) Log.d("aridef", "使用本機預設圖 請檢查伺服下載問題");
            }

            mIV_landscape_AD.setImageBitmap(channelIcon);

        }
        else if(ad1_5flag_from_server == 2)
        {

            mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD_watermark);


            SharedPreferences mSharedPreference = getSharedPreferences("waterad_def",MODE_PRIVATE);       //用戶設定 浮水印的方位
            String mLocation = mSharedPreference.getString("waterad_def","null");
            // valueOf throws IllegalArgumentException unless the stored string is exactly one of
            // the four enum names. That includes the "null" default used when the key is missing.
            watermark_location  LocationEnum = watermark_location.valueOf(mLocation);     //根據用戶設定 選擇位置

            FrameLayout.LayoutParams mPiffCoords_for_top = null ;       //定義浮水印LAYOUT
            FrameLayout.LayoutParams mPiffCoords_for_bottom = null ;        //定義浮水印LAYOUT

            // Phones use a fixed 250 px square. Tablets use a sixth of the height plus bar_w.
            // Example: 800 + 48 = 848 gives 141 px.
            int watermark_size=250;
            if (ApplicationLauncher.isPad())  //平板 根據解析度計算 浮水印大小
            {
                watermark_size=(metrics.heightPixels+bar_w)/6;
                Log.d("watermark"," 平板 浮水印廣告大小為:  "+watermark_size+"   總高度為: " +(metrics.heightPixels+bar_w));
            }
            else
                Log.d("watermark"," 手機 浮水印廣告大小為:  "+watermark_size+"   總高度為: " +(metrics.heightPixels+bar_w));

            switch (LocationEnum)
            {
                case right_top:
                    mPiffCoords_for_top  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.RIGHT | Gravity.TOP);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_top);
                    break;
                case right_bottom:
                    mPiffCoords_for_bottom  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.RIGHT | Gravity.BOTTOM);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_bottom);
                    break;
                case left_top:
                    mPiffCoords_for_top  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.LEFT | Gravity.TOP);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_top);
                    break;
                case left_bottom:
                    mPiffCoords_for_bottom  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.LEFT | Gravity.BOTTOM);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_bottom);
                    break;
            }


            // The watermark view is positioned and given its bitmap but left GONE here.
            mIV_landscape_AD.setVisibility(View.GONE);
            Log.d("ari_mIV","1. 關閉廣告");


            if (Vic_config.vic_log_enable) Log.d("watermark"," 浮水印 顯示");

            options.inPurgeable = true;
            options.inInputShareable = true;

            if (ApplicationLauncher.getCurrentPage() == 0)
            {
                 imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "waterad_def");
            }
            else
            {
                 imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "waterad_def_adult");
            }


            if (imgFile_type3_def.exists())
            {
                channelIcon = BitmapFactory.decodeFile(imgFile_type3_def.getAbsolutePath(), options);
                if (Vic_config.vic_log_enable) Log.d("watermark", "使用伺服預設圖");
            }
            else
            {
                channelIcon = BitmapFactory.decodeResource(getResources(),R.drawable.waterad, options);
                if (Vic_config.vic_log_enable) Log.d("watermark", "使用本機預設圖 請檢查伺服下載問題");
            }

            mIV_landscape_AD.setImageBitmap(channelIcon);

        }


        Log.d("GCM", "9  ");
        // Called after the ad type, neighbours and titles are settled, since it receives the
        // resolved category id.
        config_player(channelId,video_id,videoLink,authHash,categoy_id,from_favor);

        Log.d("ari_play", "  receiver.register ");
        // Connectivity changes are reported back to this activity through its listener interface.
        receiver = new NetworkReceiver(); //監聽網路訊號
        receiver.register(this,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.setOnNetworkReceiverListener(this);



        //監控 手機轉向
        mOrientationEventListener =  new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL ) {
            @Override
            public void onOrientationChanged(int rotation) {
                if ((rotation >= 315) && (rotation < 45))
                    {
                        mPlayerOrientation= ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        Log.d("ariscreen1","旋轉的角度90=> "+mPlayerOrientation);

                    } else if ((rotation >= 45) && (rotation < 135))
                    {
                        // The 45–135 sector triggers call_screen only once per entry. reOrienta
                        // stops repeated sensor callbacks within the same sector from calling it
                        // again.
                        mPlayerOrientation= 3;
                        if(reOrienta==mPlayerOrientation)  //重複
                            return;

                        reOrienta=mPlayerOrientation;

                        call_screen();

                        Log.d("ariscreen1","右基準 旋轉的角度180=> "+mPlayerOrientation);

                    } else if ((rotation >= 135) && (rotation < 225))
                    {
                        // This sector records the orientation but does not update reOrienta or
                        // call call_screen.
                        mPlayerOrientation= ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;//反向橫屏
                        Log.d("ariscreen1","旋轉的角度 270=> "+mPlayerOrientation);
                    }
                    else if ((rotation >= 225) && (rotation < 315))
                    {
                        // Repeated callbacks in the 225–315 sector return early. Entering it only
                        // records reOrienta and does not call call_screen.
                        mPlayerOrientation= ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;//反向橫屏
                        if(reOrienta==mPlayerOrientation)  //重複
                        {
                            Log.d("ari_screen", "重複呼叫 : "+reOrienta);
                            return;
                        }

                        reOrienta=mPlayerOrientation;

                        Log.d("ariscreen1","左基準  旋轉的角度 360=> "+mPlayerOrientation);

                    }
            }
        };




        // The listener is enabled only when the device reports an orientation sensor. Otherwise no
        // callbacks arrive.
        if (mOrientationEventListener.canDetectOrientation())
        {
            mOrientationEventListener.enable();  //接收監控的角度
            Log.d("ariscreen1","設備可以旋轉");
        }

        // Tablets are locked to sensor-driven landscape.
        if (ApplicationLauncher.isPad())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    }

    /**
     * Sets up one playback. It resets the per-stream state, turns ads on or off from the
     * subscription expiry, finds the channel's neighbours for next and previous, reads section
     * data from SharedPreferences, and then starts playback either from the saved position or from
     * the start. The string "null" is used throughout as the marker for "not set".
     */
    public void config_player(String wv_url, String ch_next_id, String ch_name, String ch_py, String catid, Boolean cold_start) {
        Log.d("vic_play", "AMP  config_player()  ");

        // The delay is reset before rab_delay_ad is posted, so the runnable reads the value for
        // the current kind of content.
        if (isVod) {
            temp_ad_time = ContentManager.googleAdDelayTimeVod;
            Log.d("vic_openAD", "config_player 重置 VOD 延遲秒數: " + ContentManager.googleAdDelayTimeVod);
        } else {
            temp_ad_time = ContentManager.googleAdDelayTimeLive;
            Log.d("vic_openAD", "config_player 重置 LIVE 延遲秒數: " + ContentManager.googleAdDelayTimeLive);
        }
        //重置廣告推播時間
        if (openAD) {
            myHandler.post(rab_delay_ad);
        }

        //重置VOD 計算廣告時間
        total_playing_time = 0;


        //初次播放 只有直播判斷
        first_entry = false;
        find_ok = false;
        notsupport19 = true;
        ad_type = 0;


        // Drops runnables still pending from the previous stream so they cannot fire against this
        // one.
        myHandler.removeCallbacks(mProblemListener);
        myHandler.removeCallbacks(watch_time_counter);

        GoogleAnalytics.getInstance(this).reportActivityStart(this);


        //如果標題沒顯示
        if (!top_ch_title.isShown()) {
            //如果播放直播
            if (mVideoView.live && mVideoView.isPlaying()) {
                epg_title.setVisibility(View.VISIBLE);
            }
            //如果播放VOD
            else {
                epg_title.setVisibility(View.GONE);
                Log.d("vic_epg_asy", "config_player epg_title Gone");
            }

            share_title.setVisibility(View.VISIBLE);
            chlist_title.setVisibility(View.GONE);
            top_ch_title.setVisibility(View.VISIBLE);


        }


        // The loading bar is only shown when it is not already visible and nothing is playing.
        if (!pbLoading.isShown() && (!mVideoView.isPlaying())) {
            pbLoading.setVisibility(View.VISIBLE);
            Log.d("vic_play", "Config_player 讀取條 顯示讀取條");
        }



        // A paid user is one whose expiry is still in the future. Without an expiry date, or with
        // a past one, all ads are switched back on.
        if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
            google_banner_ad_flag = false;
            ad_on_off_flag = false;
            if (Vic_config.vic_log_enable) {
                Log.d("ad_state", " Player 設置成無廣告");
            }
            anayltics_user = "已付費";
        } else {
            google_banner_ad_flag = true;
            ad_on_off_flag = true;
            anayltics_user = "未付費";

            //vPON Banner 和CD 廣告資訊連線
            new Thread(checkADUpdate).start();


            //google 聯播網 影片與直播廣告更新 的操作
            if (ad_on_off_flag) {
                if (vpon_banner_ad_flag) {
                    interstitialBannerId = getString(R.string.vPON_interstitialAd_unit_id);
                    interstitialExitId = getString(R.string.vPON_exit_interstitialAd_unit_id);

                } else {
                    Log.d("vic", "vpon 插頁式廣告 關閉");
                }
            } else {
                Log.d("vic_ad_sys", "vPON Banner 關閉");
            }

            if (ad_on_off_flag) {

                if (google_banner_ad_flag) {
                    // The field starts at 99999999, so this interstitial is only created once its
                    // value has been lowered below 10000.
                    if (vpon_default_live < 10000) {
                        Log.d("vic_openAD", " LIVE 播放  廣告次數被設為" + vpon_default_live);
                        google_mInterstitialAd = new InterstitialAd(this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);

                    } else {
                        Log.d("vic_openAD", " LIVE 播放   廣告次數被設為 0   不預載");
                    }

                    if (vpon_exit_default < 10000) {
                        Log.d("vic_openAD", " VOD 離開  廣告次數被設為" + vpon_exit_default);
                        google_mInterstitialAd_exit = new InterstitialAd(this);
                        google_mInterstitialAd_exit.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
                        // Each interstitial gets its own listener, and google_adListener ends up
                        // holding only the last one created.
                        google_adListener = new google_Lister();
                        google_mInterstitialAd_exit.setAdListener(google_adListener);
                    } else {
                        Log.d("vic_openAD", " VOD 離開  廣告次數被設為 0   不預載");
                    }

                    // The live interstitial is always created whenever Google ads are on.
                    // loadInterstitial runs only after all three have had the chance to be set up.
                    google_mInterstitialAd_live = new InterstitialAd(this);

                    google_mInterstitialAd_live.setAdUnitId(getString(R.string.google_interstitialAd_live_id));

                    google_adListener = new google_Lister();
                    google_mInterstitialAd_live.setAdListener(google_adListener);
                    loadInterstitial();
                }
            }

        }


        Log.d("vicname", "channelId = " + wv_url);
        // The name is read from the "<id>_pre_next" preferences file. "null" means no name was
        // stored, and only in that case does the category search below work out the neighbours.
        now_ch_name = getSharedPreferences(ch_next_id + "_pre_next", Context.MODE_PRIVATE).getString(ch_next_id + "_name", "null");
        Log.d("vicname", "現在播放的節目名字: " + now_ch_name);

        if (!catid.equals("null")) {
            if (now_ch_name.equals("null")) {
                // i counts every category, empty ones too, so now_cat_page_number stays a valid
                // index into listLiveCategories.
                int i = -1;

                for (TypeCategory temp_cat : ApplicationLauncher.getContentManager().listLiveCategories) {
                    i++;
                    if (temp_cat.listChannels.size() == 0) {
                        continue;
                    }
                    if (temp_cat.id.equals(catid)) {
                        int count_num = 0;
                        for (TypeChannel temp_ch : temp_cat.listChannels) {
                            if (!temp_ch.id.equals(wv_url)) {
                                count_num++;
                                continue;
                            } else {
                                now_cat_page_number = i;
                                //記錄本身
                                now_Channel = temp_ch;
                                //記錄分享需要的
                                share_icon_hash = temp_ch.iconHash;
                                share_ch_name = temp_ch.name;
                                Log.d("epg_share", " 4. 目前頻道 Hash => " + temp_ch.iconHash);
                                // A category with a single channel has no neighbours, so both stay
                                // null and find_ok stays false. The outer scan then goes on to the
                                // later categories.
                                if (temp_cat.listChannels.size() == 1) {
                                    vod_next = "null";
                                    vod_pre = "null";
                                    next_Channel = null;
                                    pre_Channle = null;
                                    break;
                                }
                                // When the channel at index 0 has the id "cell", it is never a
                                // neighbour. A two-entry category that starts with "cell"
                                // therefore has no neighbours.
                                if (temp_cat.listChannels.size() == 2) {
                                    if (temp_cat.listChannels.get(0).id.equals("cell")) {
                                        vod_next = "null";
                                        vod_pre = "null";
                                        next_Channel = null;
                                        pre_Channle = null;
                                    } else {
                                        vod_next = temp_cat.listChannels.get((count_num + 1) % 2).id;
                                        next_Channel = temp_cat.listChannels.get((count_num + 1) % 2);
                                        vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                        pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                        find_ok = true;
                                        anayltics_type = temp_cat.name;
                                        top_ch_title.setText(temp_ch.name);
                                    }
                                } else {
                                    // On the last channel, next wraps round to index 0, or to
                                    // index 1 when index 0 is "cell". For example, with 5 channels
                                    // and the current one at 4, next is 0 (or 1) and previous is
                                    // 3.
                                    if (count_num == temp_cat.listChannels.size() - 1) {
                                        if (!temp_cat.listChannels.get(0).id.equals("cell")) {
                                            vod_next = temp_cat.listChannels.get(0).id;
                                            vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                            next_Channel = temp_cat.listChannels.get(0);
                                            pre_Channle = temp_cat.listChannels.get(count_num - 1);

                                        } else {
                                            vod_next = temp_cat.listChannels.get(1).id;
                                            vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                            next_Channel = temp_cat.listChannels.get(1);
                                            pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                        }

                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            // With ads off, the 1.5 flag is forced to 1.
                                            ad1_5flag_from_server = 1;
                                        }
                                        anayltics_type = temp_cat.name;
                                        top_ch_title.setText(temp_ch.name);
                                        break;

                                    } else {
                                        // When the channel is the first one, previous wraps round
                                        // to the last channel. When it is second and index 0 is
                                        // "cell", previous also wraps to the last, skipping
                                        // "cell".
                                        vod_next = temp_cat.listChannels.get(count_num + 1).id;
                                        next_Channel = temp_cat.listChannels.get(count_num + 1);
                                        if (count_num == 0) {
                                            vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                            pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                        } else if (count_num == 1) {
                                            if (temp_cat.listChannels.get(count_num - 1).id.equals("cell")) {
                                                vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                                pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                            } else {
                                                vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                                pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                            }
                                        } else {
                                            vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                            pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                        }
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        }
                                        anayltics_type = temp_cat.name;
                                        top_ch_title.setText(temp_ch.name);
                                        break;

                                    }
                                }
                            }
                        }
                        if (temp_cat.id.equals(catid)) {
                            Log.d("vic_vodscroll", " 伺服器設定1_5廣告: " + ad1_5flag_from_server);
                        }
                    }

                    // The scan stops at the first category with a match. Cases that leave find_ok
                    // false keep scanning.
                    if (find_ok) {
                        Log.d("vicname", "此影片的預設廣告" + ad1_5flag_from_server);
                        break;
                    }
                }

            } else {
                // With a stored name, this loop only collects the share and analytics data. The
                // break leaves only the inner loop, so every category is still visited.
                top_ch_title.setText(now_ch_name);

                for (TypeCategory temp_cat : ApplicationLauncher.getContentManager().listCategories) {
                    if (temp_cat.listChannels.size() == 0) {
                        continue;
                    }
                    for (TypeChannel temp_ch : temp_cat.listChannels) {
                        if (temp_ch.id.equals(wv_url)) {

                            //記錄分享需要的
                            now_Channel = temp_ch;
                            share_icon_hash = temp_ch.iconHash;
                            share_ch_name = temp_ch.name;
                            Log.d("epg_share", " 3. 目前頻道 Hash => " + temp_ch.iconHash);

                            anayltics_type = temp_cat.name;
                            Log.d("vicname", "此影片的預設廣告" + ad1_5flag_from_server);
                            break;
                        }

                        if (temp_cat.id.equals(catid)) {
                            Log.d("vic_vodscroll", " 伺服器設定1_5廣告: " + ad1_5flag_from_server);
                        }
                    }
                }
            }
        } else {
            // With no category, the ad flags are worked out again from the expiry. Paid users also
            // get the 1.5 flag set to 1 here.
            if (catid.equals("null")) {
                if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                    google_banner_ad_flag = false;
                    ad_on_off_flag = false;
                    ad1_5flag_from_server = 1;
                } else {
                    google_banner_ad_flag = true;
                    ad_on_off_flag = true;
                }
            }
        }

        //取得分頁名字
        if (catid != null) {
            if (!isVod) {
                // now_cat_page_number is a field. When no match was found, it keeps the value from
                // an earlier call, which starts at 0.
                tvChListTitle.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
                setChListTitle(now_cat_page_number);
            }
        }

        Log.d("GCM", "12  ");

        //判斷是不是有上下台與現在播出的台

        spp = getSharedPreferences(ch_next_id + "_pre_next", Context.MODE_PRIVATE);
        ch_next = spp.getString(ch_next_id + "_next", "null");
        ch_pre = spp.getString(ch_next_id + "_pre", "null");

        // Section counts are stored as numeric strings and 1 is added to each. A stored "2" gives
        // 3, and a missing key gives "0", which becomes 1. A stored value that is not numeric
        // throws NumberFormatException.
        ch_next_section = Integer.valueOf(spp.getString(ch_next_id + "_next_section", "0")) + 1;
        ch_pre_section = Integer.valueOf(spp.getString(ch_next_id + "_pre_section", "0")) + 1;
        ch_max_section = Integer.valueOf(spp.getString(ch_next_id + "_max_section", "0")) + 1;

        Log.d("vic_section", " 下一台ID: " + ch_next + " 最大段數 " + ch_next_section + "   上一台ID: " + ch_pre + "  最大段數 " + ch_pre_section + "   此台最大段數: " + wv_url + "  最大段數 " + ch_max_section);


        // The first two branches only log. While 0 < now_section < ch_max_section, next and
        // previous are pointed back at this same id, but only where a neighbour exists, so that
        // stepping moves between sections of one item.
        if (now_section == 1 && ch_max_section < 2) //如果只有一段
        {
            Log.d("vic_section", "1111");
        } else if (now_section > ch_max_section) {
            Log.d("vic_section", "1111");
        } else if (now_section > 0 && now_section < ch_max_section)  //還有後面的段數時，上下台都指向本身
        {
            Log.d("vic_section", "2222 ");
            if (!ch_next.equals("null")) {
                ch_next = ch_next_id;
            }
            if (!ch_pre.equals("null")) {
                ch_pre = ch_next_id;
            }
        }

        // A cold start clears the VOD neighbours that the search above may have set.
        if (cold_start) {
            vod_pre = "null";
            vod_next = "null";
        }


        // When there is still no name, it falls back to the "<wv_url>_info" preferences file.
        if (now_ch_name.equals("null")) {
            now_ch_name = this.getSharedPreferences((wv_url + "_info"), Context.MODE_PRIVATE).getString(wv_url + "_name", "null");
            Log.d("vicname", "現在播放的節目名字: " + wv_url + " 名字: " + now_ch_name);
            if (!now_ch_name.equals("null")) {
                top_ch_title.setText(now_ch_name);
            }
        }

        // This runs after the category search, so a title set there is replaced, or cleared to
        // empty text when no name is stored.
        if (!now_ch_name.equals("null")) {
            top_ch_title.setText(now_ch_name);
        } else {

            top_ch_title.setText("");
        }

        // Multi-section items show the section in the title, for example "News Part 2", and the
        // same string is sent to analytics.
        if (ch_max_section > 1) {
            mControlView.max_section = ch_max_section;
            mControlView.now_section = now_section;

            anayltics_name = now_ch_name + " Part " + now_section; //給ga回報用
            top_ch_title.setText(anayltics_name);
            Log.d("vic_section", "現在頻道名字  =>" + anayltics_name + "  現在段數: " + now_section + "  最大段數: " + ch_max_section);

        } else {

            anayltics_name = now_ch_name; //給ga回報用
            Log.d("vic_section", "直播不分段!!!!!!!!");

        }

        /**** 接住沒播出去的再重新指派 ****/
        if (!isVod && ContentManager.enableLIVEPlayerLoop) {
            //如果直播清單要循環，那要再從前面找回來
            Log.d("vic_loop", "重新指派時 NULL  往下找  " + wv_url);
            int i = -1;

            for (TypeCategory temp_cat : ApplicationLauncher.getContentManager().listLiveCategories) {
                i++;
                if (temp_cat.listChannels.size() == 0) {
                    continue;
                }
                Log.d("vic_loop", "重找分類名字: " + temp_cat.name + " 所屬頻道數: " + temp_cat.listChannels.size());
                int count_num = 0;
                for (TypeChannel temp_ch : temp_cat.listChannels) {
                    Log.d("vic_loop", "重找頻道名字: " + temp_ch.name + " 頻道id: " + temp_ch.id + " <=> " + wv_url);
                    if (!temp_ch.id.equals(wv_url)) {
                        count_num++;
                        continue;
                    } else {
                        // The channel-list title follows the category where the channel was found.
                        now_cat_page_number = i;
                        //記錄本身
                        now_Channel = temp_ch;
                        //記錄分享需要的
                        share_icon_hash = temp_ch.iconHash;
                        share_ch_name = temp_ch.name;
                        Log.d("vic_loop", " 4. 目前頻道 name => " + temp_ch.name);
                        tvChListTitle.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
                        setChListTitle(now_cat_page_number);

                        if (temp_cat.listChannels.size() == 1) {
                            vod_next = "null";
                            vod_pre = "null";
                            next_Channel = null;
                            pre_Channle = null;
                            break;
                        }
                        if (temp_cat.listChannels.size() == 2) {
                            if (temp_cat.listChannels.get(0).id.equals("cell")) {
                                vod_next = "null";
                                vod_pre = "null";
                                next_Channel = null;
                                pre_Channle = null;
                            } else {
                                vod_next = temp_cat.listChannels.get((count_num + 1) % 2).id;
                                next_Channel = temp_cat.listChannels.get((count_num + 1) % 2);
                                vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                find_ok = true;
                                anayltics_type = temp_cat.name;
                                top_ch_title.setText(temp_ch.name);
                            }
                        } else {
                            if (count_num == temp_cat.listChannels.size() - 1) {

                                if (!temp_cat.listChannels.get(0).id.equals("cell")) {
                                    vod_next = temp_cat.listChannels.get(0).id;
                                    vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                    next_Channel = temp_cat.listChannels.get(0);
                                    pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                    Log.d("vic_loop", " i == category.listChannels.size() - 1 => ");
                                } else {
                                    vod_next = temp_cat.listChannels.get(1).id;
                                    vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                    next_Channel = temp_cat.listChannels.get(1);
                                    pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                }

                                // This overrides the in-category wrap set just above with the
                                // first channel of the next category. After the last category it
                                // goes back to category 0.
                                String temp_cat_name;
                                if (i == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
                                    temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                } else {
                                    temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i + 1).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(i + 1).listChannels.get(0);
                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(i + 1).listChannels.get(0).id;
                                }


                                Log.d("vic_loop", "3 CDN  下個分類名字: " + temp_cat_name + " 第一個頻道的名字: " + next_Channel.name);

                                find_ok = true;
                                if (!ad_on_off_flag) {
                                    ad1_5flag_from_server = 1;
                                }
                                anayltics_type = temp_cat.name;
                                top_ch_title.setText(temp_ch.name);
                                break;

                            } else {
                                vod_next = temp_cat.listChannels.get(count_num + 1).id;
                                next_Channel = temp_cat.listChannels.get(count_num + 1);
                                if (count_num == 0) {
                                    vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                    pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);


                                    // This overrides the in-category wrap with the last channel of
                                    // the previous category. Before category 0 it goes to the last
                                    // category.
                                    String temp_cat_name;
                                    if (i == 0) {
                                        temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).name;
                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1);
                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1).id;
                                    } else {
                                        temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).name;
                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.size() - 1);
                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.size() - 1).id;
                                    }
                                    Log.d("vic_loop", "3 CDN 上個分類名字: " + temp_cat_name + " 最後一個頻道的名字: " + pre_Channle.name);
                                } else if (count_num == 1) {
                                    if (temp_cat.listChannels.get(count_num - 1).id.equals("cell")) {
                                        vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                        pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                    } else {
                                        vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                        pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                    }
                                } else {
                                    vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                    pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                }
                                find_ok = true;
                                if (!ad_on_off_flag) {
                                    ad1_5flag_from_server = 1;
                                }
                                anayltics_type = temp_cat.name;
                                top_ch_title.setText(temp_ch.name);
                                break;

                            }
                        }
                    }
                }
                // Unlike the first search, this one also updates the channel-list title when it
                // matches.
                if (find_ok) {
                    Log.d("vic_loop", "此影片的預設廣告" + ad1_5flag_from_server);
                    break;
                }
            }
        }


        // The buttons are set up after the neighbours are known.
        init_btn();

        try {
            // Any null met during this check hides the label instead of stopping setup.
            if (now_Channel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && ad_on_off_flag) //要不要顯示
            {
                watch_title.setVisibility(View.VISIBLE);
            } else {
                watch_title.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            watch_title.setVisibility(View.GONE);
        }


        if (isVod) {
            chlist_title.setVisibility(View.GONE);
        } else {
            chlist_title.setVisibility(View.GONE);
        }


        //取得上次播放到的時間
        Log.d("maxtime", " 續看 =>   " + ch_next_id + "tp" + mControlView.now_section);
        // Resume data is kept per item and per section in the file "<id>tp<section>", under the
        // keys "<id>" and "<id>max". Within this method, mControlView.now_section is only updated
        // for items with more than one section, so for single-section items it keeps the value it
        // had before.
        final SharedPreferences save_time = getSharedPreferences(ch_next_id + "tp" + mControlView.now_section, Context.MODE_PRIVATE);
        time_flag = save_time.getInt(ch_next_id, 0);
        time_max_flag = save_time.getInt(ch_next_id + "max", 0);


        //如果有續看
        try {
            // Resume is offered only for VOD, only when a position is stored, and only when that
            // position is at least 3000 short of the stored maximum. For example, 60000 of 120000
            // resumes and 118500 does not. Because time_flag > 0 is checked first, a maximum of 0
            // only reaches the modulo when a position is stored.
            if ((time_flag > 0) && (((time_flag % time_max_flag)) < (time_max_flag - 3000)) && isVod) {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_tp", "ActivityPlayer  進入點　開啟可　續看選項　!");


                }
                watch_for_vod_time = false;
                if (Vic_config.vic_log_enable) {
                    Log.d("vicad", "VOD廣告 frist_ad_time 啟動");
                }
                Log.d("GCM", "15  ");
                call_watch_time_for_vod();
                Log.d("GCM", "16  ");


            } else //不續看就直接播
            {
                Log.d("GCM", "17  ");

                watch_for_vod_time = false;
                play_normal();

                Log.d("GCM", "18  ");

                Log.d("vicadTYPE2", "ActivityPlayer  進入點　直播或VOD沒看過這部片　! 廣告TIME " + frist_ad_time);
            }
        } catch (java.lang.ArithmeticException e) {
            watch_for_vod_time = false;
            play_normal();
        }
    }

    /**
     * Does nothing unless the screen is in portrait. The episode list is built from the "video"
     * array of ContentManager.cHdataArrayObject.
     */
    private void call_vod_ui() {
        if (!isScreenOrientationPortrait(this)) {
            return;
        }
        if (ContentManager.cHdataArrayObject != null) {
            MyLogF.debug(" vod data:  " + ContentManager.cHdataArrayObject);
            MyLogF.debug(" 拆解:  type: " + ContentManager.cHdataArrayObject.optString("type"));
            MyLogF.debug(" 拆解:  name: " + ContentManager.cHdataArrayObject.optString("name"));
            MyLogF.debug(" 拆解:  _id: " + ContentManager.cHdataArrayObject.optString("_id"));

            MyLogF.debug(" 拆解:  video: " + ContentManager.cHdataArrayObject.optJSONArray("video"));
            if (ContentManager.cHdataArrayObject.optString("type").equals("youtube")) {
                isYoutube = true;
            }
            //取得最大影集編號字數
            try {
                for (int i = 0; i < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i++) {
                    byte bytes[] = ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name").getBytes("GBK");
                    if (bytes.length > max_f_number) {
                        MyLogF.debug("!! 拆解:  集數: GBK BYTE " + ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name") + "  字數: " + bytes.length);
                        max_f_number = bytes.length;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyLogF.debug("最大影集字數: " + max_f_number);
            items = new ArrayList<Map<String, Object>>();
            try {
                for (int j = 0; j < ContentManager.cHdataArrayObject.optJSONArray("video").length(); j++) {
                    Map<String, Object> item2 = new HashMap<String, Object>();
                    item2.put("name", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("name"));
                    item2.put("id", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("id"));
                    item2.put("part", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("part"));
                    items.add(item2);
                    MyLogF.debug("!! 加入  集數: " + ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //用最大影集編號字數來判斷是否使用ListView而非Gridview
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("name").toString().length() > max_f_number) {
                    max_f_number = items.get(i).get("name").toString().length();
                }
                MyLogF.debug("!! 拆解:  集數: " + items.get(i).get("name"));
            }
            MyLogF.debug("!!最大字數:" + max_f_number);

            // With 9 or more bytes the episode list uses the ListView; otherwise it uses the
            // 3-column grid. For example, five CJK characters make 10 bytes and choose the list,
            // while one digit between two CJK characters makes 5 bytes and chooses the grid.
            if (max_f_number > 8) {
                isUseListView = true;
            } else {
                isUseListView = false;
            }

            testnnull = items.size();

            JSONObject info = ContentManager.cHdataArrayObject.optJSONObject("info");

            MyLogF.debug("影片名字:" + ContentManager.cHdataArrayObject.optString("name")
                    + " 級: " + info.optString("rating")
                    + " 演員: " + info.optString("stars")
                    + " 集數: " + info.optString("episodes")
                    + "  下架日期: " + ContentManager.cHdataArrayObject.optString("endTime"));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int testnnull = ActivityMyPlayer.this.testnnull;
                }
            });

            // View lookups and adapter changes run on the UI thread. Each view is shown only if
            // the screen is still portrait when this runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isUseListView) {
                        listView = (ListView) findViewById(R.id.vod_page_listview);
                        // A transparent selector removes the highlight on the selected row.
                        listView.setSelector(new ColorDrawable(0));
                        ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityMyPlayer.this);
                        listView.setAdapter(ImageAdapter);
                        gridView.setVisibility(View.GONE);

                        if (isScreenOrientationPortrait(ActivityMyPlayer.this)) {
                            listView.setVisibility(View.VISIBLE);

                        }

                    } else {
                        gridView = (GridView) findViewById(R.id.vod_page_gridview);
                        gridView.setNumColumns(3);
                        gridView.setSelector(new ColorDrawable(0));//取消選中時背景顏色
                        ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityMyPlayer.this);
                        gridView.setAdapter(ImageAdapter);
                        if (isScreenOrientationPortrait(ActivityMyPlayer.this)) {

                            gridView.setVisibility(View.VISIBLE);
                        }


                        listView.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


    /**
     * Returns null for null or empty input. The zone in the input is discarded, and the first 19
     * characters are read as UTC.
     */
    public Calendar toCalendar( String timestamp )  throws ParseException{
        timestamp = changeDate(timestamp);
        if (TextUtils.isEmpty(timestamp))
            return null;
        Calendar calendar = GregorianCalendar.getInstance();
        // For example, "...T03:04:05Z" becomes "...T03:04:05+00:00" here, and then
        // "...T03:04:05+0000" once the colon at index 22 is removed.
        timestamp=timestamp.replace("Z","+00:00");
        // drop the colon of the zone offset so that the "Z" pattern can parse it
        try  {
            timestamp = timestamp.substring(0, 22)+timestamp.substring(23);
        }  catch  (IndexOutOfBoundsException e) {
            throw  new  ParseException ( "Invalid length" ,  0 ) ;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ( "yyyy-MM-dd'T'HH:mm:ssZ" ) ;
        Date date = simpleDateFormat.parse(timestamp);
        calendar. setTime(date);
        return  calendar;
    }
    /**
     * Keeps only "yyyy-MM-ddTHH:mm:ss" and appends "Z", so any fraction or offset is dropped.
     * Input shorter than 19 characters makes substring throw.
     */
    public String changeDate (String timestamp){
        if (TextUtils.isEmpty(timestamp))
            return null;
        timestamp=timestamp.substring(0, "yyyy-MM-ddTHH:mm:ss".length())+"Z";
        return  timestamp;
    }
    /**
     * Formats in the default time zone. The offset is rewritten as "+08:00" but then cut away, so
     * only local "yyyy-MM-dd HH:mm:ss" is returned.
     */
    public String fromCalendar( Calendar calendar) {
        Date date = calendar.getTime();
        String  formatted = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ"
        ).format(date);
        formatted = formatted.substring( 0, 22) + ":"
                + formatted.substring( 22);
        return  formatted.replace("T"," ").substring(0, "yyyy-MM-dd HH:mm:ss".length());
    }

    public String now () {
        return fromCalendar(GregorianCalendar.getInstance());
    }

    /**
     * Converts a UTC timestamp to local display time, so 03:04:05 UTC shows as 11:04:05 in a
     * +08:00 zone. Returns "" for empty input or a parse failure.
     */
    public String getDate(String date) {
        Calendar c = null;
        String output = "";
        try {
            c = toCalendar(date);
            if (c != null) {
                output = fromCalendar(c);
                return  output;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  output;
    }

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

                    SharedPreferences settings = getSharedPreferences(video_id + "tp" + mControlView.now_section, Context.MODE_PRIVATE);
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
                vod_ad_temp = (metrics.heightPixels / (float) vod_ad) * vod_view;

                // The strip and video sizes are set only while no_frist_ad1_5 is false.
                if(!no_frist_ad1_5) {
                    //初始畫面
                    mIV_landscape_AD.setLayoutParams(new LinearLayout.LayoutParams((int) (vod_ad_temp), (metrics.heightPixels + bar_w)));

                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - (vod_ad_temp)) + bar_h, (metrics.heightPixels + bar_w)));

                    LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
                            ((int) (metrics.widthPixels - (vod_ad_temp)) + bar_h), (metrics.heightPixels + bar_w)
                    );
                    videoView_FrameLayout.setLayoutParams(lps1);
                }

                //初始做畫面
                SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
                SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
            SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
                        SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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

                    SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // This saved 3 is what init_btn reads back on the next start.
                    editor.putInt("Vodsetting_16", 3);
                    editor.commit();

                    if (ad_on_off_flag) {
                        if (ad1_5flag_from_server == 0) {
                            if(Vic_config.vic_log_enable) Log.d("vicscreen", "全屏顯示");
                            // Full mode with an ad strip stretches the video over all the width
                            // left beside the strip.
                            mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - (vod_ad)) + bar_h, (metrics.heightPixels + bar_w)));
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


                    SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
                                    float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / aspectratio));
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
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels +bar_h, (int) (((float) metrics.widthPixels / aspectratio))+bar_w );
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
                            float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / aspectratio));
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
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels +bar_h, (int) (((float) metrics.widthPixels / aspectratio))+bar_w );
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


                    SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(((metrics.widthPixels - vod_ad))*resize)+bar_h,(metrics.heightPixels +bar_w));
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
                                float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / aspectratio));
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

                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels+bar_h, (int) (((float) metrics.widthPixels / aspectratio))+bar_w );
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
                            float resize =  ((float) metrics.heightPixels / ((float) metrics.widthPixels / aspectratio));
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

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( metrics.widthPixels+bar_h, (int) (((float) metrics.widthPixels / aspectratio))+bar_w );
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
                    jpoint = getWheel(R.id.p1).getCurrentItem() * 60 * 1000 + (getWheelValue(R.id.p2))* 1000;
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

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha, halving memory against ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public void not_support_area_19() {

		AlertDialog.Builder dlg_normal = new AlertDialog.Builder(this);
		dlg_normal.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
		// The dialog cannot be cancelled, so the button is the only way on to the ad.
		dlg_normal.setCancelable(false);
		dlg_normal.setNeutralButton("確定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						myHandler.removeCallbacks(mProblemListener);
						myHandler.removeCallbacks(set_1_4_ad);
						myHandler.removeCallbacks(set_1_4_ad_next);
						if (!mVideoView.live)
							myHandler.removeCallbacks(misFinish);

						myHandler.removeCallbacks(timer_openAdDialog);
						// Setting ad_type to 1 before the ad opens makes onPause skip the control
						// teardown and the VOD save, which run only for ad_type 0.
						ad_type = 1;
						call_GoogleAD();
					}
				});
		AlertDialog dlg = dlg_normal.create();
		try {
			// Showing a dialog on a finishing activity can throw, so it is skipped then, and any
			// other failure is only logged.
			if (!isFinishing() && !dlg.isShowing()) {
				dlg.show();
				Utils.alertSetForAndroid9(this, dlg);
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
		// This flag is static, so it is shared by every instance of the player.
		ActivityMyPlayer.onPause = true;
		if (this.ad_on_off_flag) {
			// Watch time is reported to the server only for paid content, with server watch
			// enabled and both times positive; the counter is then stopped so it does not run
			// while paused.
			if (now_Channel.paidContent && contentManager.enable_server_watch
					&& contentManager.server_watch_time > 0
					&& contentManager.use_watch_time > 0) {
				final StringBuilder str_duration = new StringBuilder(
						"暫停 ");
				Log.d("vic_freeTime", str_duration.append("目前頻道 : ")
						.append(this.now_Channel.name).append(" 是否付費: ")
						.append(this.now_Channel.paidContent).toString());
				contentManager.sendHttpRequest(this, 61,
						String.valueOf(contentManager.use_watch_time));
				this.myHandler.removeCallbacks(this.watch_time_counter);
			}
		}
		clearTimer();
		myHandler.removeCallbacks(this.check_bonus_over);
		this.first_entry = false;
		myHandler.removeCallbacks(this.set_1_4_ad_next);
		myHandler.removeCallbacks(this.open_google_live_AD);
		myHandler.removeCallbacks(this.mProblemListener);
		myHandler.removeCallbacks(this.auto_cancel_loading);
		Log.d("vic_remove", "3");
		stoptimertask();
		stop_buff_timertask();

		// Hiding the controls and saving the VOD position happen only when no ad is active
		// (ad_type 0 and no Google ad open).
		if (ad_type == 0 && !isOpenGoogleAD) {
			((LinearLayout) findViewById(R.id.resize_layout))
					.setVisibility(View.INVISIBLE);
			if (mControlView != null) {
				if (mControlView.isShown()) {
					mControlView.setVisibility(View.INVISIBLE);
					SmartImageView ch_left = (SmartImageView) findViewById(R.id.ch_left);
					SmartImageView ch_right = (SmartImageView) findViewById(R.id.ch_right);

					ch_left.setVisibility(View.INVISIBLE);
					ch_right.setVisibility(View.INVISIBLE);
				}
			}

			myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
			myHandler.removeCallbacks(this.open_type2_default_AD);
			myHandler.removeCallbacks(this.open_google_live_AD);
			myHandler.removeCallbacks(this.timer_openAdDialog);
			myHandler.removeCallbacks(this.check_playing_timeout);

			if (!mVideoView.live) {
				mControlView.onPause();
				myHandler.removeCallbacks(this.misFinish);
			}

			myHandler.removeCallbacks(this.mProblemListener);

			if (mVideoView.live) {
				mControlView.onPause();
				stoptimertask();
			} else {
				// 保存 VOD 播放時間點
				mTimePoint = mControlView.mgetTimer_for_VOD();
				// A position is saved only when it is positive and playback has not finished, so a
				// finished or unstarted VOD leaves any earlier saved point untouched.
				if (mTimePoint > 0 && !mControlView.isfinish) {
					// The resume point goes in a separate preferences file for each video and
					// section, named video_id + "tp" + now_section.
					SharedPreferences VOD_settings = getSharedPreferences(
							video_id + "tp" + MyMediaControllerView.now_section, Context.MODE_PRIVATE);

					SharedPreferences.Editor VOD_settings_editor = VOD_settings
							.edit();
					VOD_settings_editor.putInt(this.video_id, mTimePoint);
					// The stored maximum works out to now_section times maxTime(), e.g. section 3
					// with maxTime() 600 gives (3-1)*600+600 = 1800.
					VOD_settings_editor.putInt(
							this.video_id + "max",
							(MyMediaControllerView.now_section - 1)
									* mControlView.maxTime()
									+ mControlView.maxTime());
					VOD_settings_editor.putBoolean(this.video_id + "seen", true);
					Log.d("vic", "ActivityPlayer  onPause中 未播畢 channelId = " + video_id + "  時間點為:" + mTimePoint);
					// commit() writes synchronously, so the resume point is on disk before the
					// activity can be stopped or killed.
					VOD_settings_editor.commit();

					// The total play time goes in its own file, keyed by video_id + "time", apart
					// from the per-section resume point.
					SharedPreferences VOD_settings2 = getSharedPreferences(
							video_id + "time", Context.MODE_PRIVATE);

					SharedPreferences.Editor VOD_settings_editor2 = VOD_settings2
							.edit();

					VOD_settings_editor2.putInt(
							this.video_id + "max_time",
							mControlView.total_play_Time());

					VOD_settings_editor2.commit();
				} else {
					Log.d("vic", "ActivityPlayer onPause 時間點取到例外 ");
				}

				mControlView.onPause();
				stoptimertask();
				myHandler.removeCallbacks(this.mProblemListener);

			}

			if (dialog_Advertise != null && dialog_Advertise.isShowing()) {
				dialog_Advertise.dismiss();
				myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
				Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
				Log.d("vic", "ActivityPlayer     onPause 關閉廣告視窗");
			}

			Log.d("vic", "onPause 目前螢幕 開關 : " + ((PowerManager)
					ActivityMyPlayer.this.getSystemService(Context.POWER_SERVICE)).isScreenOn());
		} else if (ad_type == 2 || ad_type == 4) {
			Log.d("vic_gAD", "暫停時 onPause()");
			Log.d("vic_pause", "暫停時 onPause()");
		}
		Log.d("vic_gAD", "暫停時 isOpenGoogleAD = " + isOpenGoogleAD);
		isActPlayResume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("vic", "ActivityPlayer onStop()");
		myHandler.removeCallbacks(this.set_1_4_ad);
		myHandler.removeCallbacks(this.set_1_4_ad_next);
		if (!mVideoView.live)
			myHandler.removeCallbacks(this.misFinish);

		myHandler.removeCallbacks(this.open_type2_default_AD);
		myHandler.removeCallbacks(this.open_google_live_AD);
		myHandler.removeCallbacks(this.timer_openAdDialog);
		myHandler.removeCallbacks(this.check_playing_timeout);
		myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
		if (!mVideoView.live) {
			mControlView.onPause();
			stoptimertask();

			myHandler.removeCallbacks(this.mProblemListener);
		} else {

			if (mVideoView != null) {
				mControlView.onPause();
				stoptimertask();
			}
			myHandler.removeCallbacks(this.set_1_4_ad);
			if (!mVideoView.live)
				myHandler.removeCallbacks(this.misFinish);
			myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
			myHandler.removeCallbacks(this.timer_openAdDialog);
			myHandler.removeCallbacks(this.check_playing_timeout);
			// 強制呼叫gc
			System.gc();

			Log.d("vic", "ActivityPlayer onStop() 關閉直播");
		}
		mControlView.stop();
		Log.d("vic_gAD", "停止時 isOpenGoogleAD = " + isOpenGoogleAD + (ad_type));
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("channelId", channelId);
		outState.putString("videoLink", videoLink);
		outState.putString("authHash", "");
	}

    // Handles the content manager responses: stream and token requests, bonus purchases and EPG requests.
    @Override
    public void onResponse(int identify, int resultCode, final String... values) {
        // Reports an activity stop to Google Analytics on every response, whatever the identify.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        switch (identify) {
            case ContentManager.Request_Device:
                // 登入過期後重新登入完成, 繼續播放
                if (resultCode == 0) {
                    callPlayApi();
                }
                break;
            case 55:
                // 購買成功
                if (resultCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("paidbonus", " player_to_player 購買成功 = " + channelId_TO);
                            long time_over = new Date().getTime();

                            // Per-channel preferences live in a file named channelId_TO + "_info",
                            // and their keys repeat the channel id as a prefix.
                            SharedPreferences id_pre = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE);
                            int paidBonusTime = id_pre.getInt(channelId_TO + "_paidBonusTime", 0);

                            SharedPreferences.Editor editor_info = id_pre.edit();
                            // The expiry is now plus minutes converted to ms. For example, 30
                            // minutes adds 30*60*1000 = 1,800,000 ms. The product is int
                            // arithmetic before it is added to the long, so it stays exact only up
                            // to 35,791 minutes.
                            editor_info.putLong("paid_bonus_time_over", time_over + (paidBonusTime * 60 * 1000));
                            editor_info.commit();//提交修改

                            int channel_paidBonus = id_pre.getInt(channelId_TO + "_paidBonus", 0);
                            // The local balance is reduced by the stored channel price without a
                            // floor, so it can go below zero.
                            contentManager.user_bonus_point = contentManager.user_bonus_point - channel_paidBonus;


                            // The "re_ui" flag in "nor_info" tells other screens to refresh after
                            // a purchase.
                            SharedPreferences pre = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pre.edit();
                            editor.putBoolean("re_ui", true);
                            editor.commit();//提交修改

                            Log.d("paidbonus", " 剩餘紅利點數: " + contentManager.user_bonus_point);
                        }
                    });
                }
                // falls through to the stream response handling
            case 6:
                if (resultCode == 0) {

                    // Paid-content gating applies only when server-side watch time is off or has
                    // no time left.
                    if (!contentManager.enable_server_watch || contentManager.server_watch_time == 0) {

                        if (values[3].equals("true")) {
                            // An expireTime still in the future skips the gate. A null or past
                            // expireTime gates the channel.
                            if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
                                // A purchase result (55) falls through to here with the same
                                // values, and this check keeps it out of the gate so the bought
                                // channel plays.
                                if (identify == 6) {
                                    SharedPreferences.Editor editor_info = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE).edit();
                                    Boolean b_paidContent = false;
                                    Boolean b_contentFree = false;
                                    try {
                                        b_paidContent = values[3].equals("true") ? true : false;
                                        b_contentFree = values[5].equals("true") ? true : false;
                                        editor_info.putBoolean(channelId_TO + "_paidContent", b_paidContent);
                                        editor_info.putString(channelId_TO + "_pincode", values[4]);
                                        editor_info.putBoolean(channelId_TO + "_contentFree", b_contentFree);
                                        editor_info.commit();

                                        // Content that is paid and not free stops here with the
                                        // lock dialog, and playback is never started. If values[4]
                                        // or values[5] is null, the NullPointerException is
                                        // swallowed and the flow goes on to playback.
                                        if (!values[5].equals("true")) {
                                            clockChDialog(channelId_TO, 0);
                                            return;
                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }

                    isActPlayResume = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // now_cat_page_number must be a valid index into listCategories, or
                            // get() throws on the UI thread.
                            MyLogF.debug("點擊分享取得分類名字是: " + ApplicationLauncher.getContentManager().listCategories.get(now_cat_page_number).name);
                            categoy_id = ApplicationLauncher.getContentManager().listCategories.get(now_cat_page_number).id;
                            SharedPreferences pre_cat = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_cat = pre_cat.edit();
                            // The current category id is saved as "gotoPage" for the screen that
                            // is returned to later.
                            editor_cat.putString("gotoPage", categoy_id);
                            editor_cat.commit();

                            MyLogF.debug("目前分類ID : " + categoy_id);

                            SharedPreferences id_pre = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE);

                            // Any running timer task is stopped before a new stream or activity
                            // starts, so old callbacks do not fire on the new content.
                            stoptimertask();
                            // A channel with no stored type counts as "cht" and plays in this
                            // activity. Any other type opens the YouTube player.
                            if (id_pre.getString(channelId_TO + "_type", "cht").equals("cht")) {
                                // This is a token refresh of the stream already playing. The live
                                // stream restarts at position 0, and the token timer is reset for
                                // the new link.
                                if (byAutoGetToken) {

                                    Log.d("vic_play", " Token 重取 ");
                                    byAutoGetToken = false;
                                    videoLink = values[0];
                                    mediaUrl = videoLink;

                                    mVideoView.playStream(videoLink, isLive, 0);
                                    clearTimer();
                                    setVideoTokenTimer(videoLink);
                                } else {

                                    Log.d("vic_play", " Live Token 非自動 重取 ");

                                    // A user-chosen switch adopts the target channel as current
                                    // before the ad is requested.
                                    channelId = channelId_TO;
                                    video_id = channelId_TO;

                                    videoLink = values[0];
                                    mediaUrl = videoLink;
                                    isLive = true;


                                    // 移除 動畫 倒數
                                    myHandler.removeCallbacks(timer_openAdDialog);
                                    myHandler.removeCallbacks(open_type2_default_AD);
                                    myHandler.removeCallbacks(check_playing_timeout);
                                    myHandler.removeCallbacks(mProblemListener);

                                    // ad_type tells call_GoogleAD which flow follows the ad: 1 for
                                    // in-app playback, 6 for the YouTube hand-off.
                                    ad_type = 1;
                                    call_GoogleAD();
                                }
                            } else {


                                String url = Utils.getYoutubeIdByUrl(values[0]);

                                player_to_player_intent = new Intent(ActivityMyPlayer.this, ActivityYouTuBePlayer.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);
                                try {
                                    player_to_player_intent.putExtra("videoLink", url);
                                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                                    player_to_player_intent.putExtra("videoLink", url);
                                }
                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                // REORDER_TO_FRONT brings an existing YouTube activity forward
                                // instead of stacking a second one.
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                // 移除 倒數
                                if (!mVideoView.live) {
                                    myHandler.removeCallbacks(misFinish);
                                }


                                // 移除 動畫 倒數
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);

                                ad_type = 6;
                                call_GoogleAD();
                            }
                        }
                    });

                } else if (resultCode == 20108) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Result 20108 marks the region as unsupported, and the flag is
                            // cleared before the notice is shown.
                            notsupport19 = false;
                            not_support_area_19();
                        }
                    });
                } else if (resultCode == 20005) {

                    Log.d("you_check", " Request_StreamUrl : 20005  ");

                    // 登入過期
                    contentManager.sendHttpRequest(this, ContentManager.Request_Device, contentManager.getAccount(), contentManager.getPassword());
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Messages are skipped once the activity is finishing, since a dialog
                            // cannot attach to it.
                            if (!ActivityMyPlayer.this.isFinishing())
                                ApplicationLauncher.showMessage(ActivityMyPlayer.this, ErrorCodeMapping.getMessage(resultCode));
                        }
                    });
                }
                break;
            case 14:
                // The VOD path runs the same gate as the live path, but before checking
                // resultCode. The lock dialog and return also apply to non-zero results.
                if (!contentManager.enable_server_watch || contentManager.server_watch_time == 0) {

                    if (values[3].equals("true")) {
                        if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
                            SharedPreferences.Editor editor_info = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE).edit();
                            Boolean b_paidContent = false;
                            Boolean b_contentFree = false;
                            try {
                                b_paidContent = values[3].equals("true") ? true : false;
                                b_contentFree = values[5].equals("true") ? true : false;
                                editor_info.putBoolean(channelId_TO + "_paidContent", b_paidContent);
                                editor_info.putString(channelId_TO + "_pincode", values[4]);
                                editor_info.putBoolean(channelId_TO + "_contentFree", b_contentFree);
                                editor_info.commit();

                                if (!values[5].equals("true")) {
                                    clockChDialog(channelId_TO, 0);
                                    return;
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }

                if (resultCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            stoptimertask();
                            isActPlayResume = true;

                            if (byAutoGetToken) {
                                byAutoGetToken = false;
                                videoLink = values[0];
                                // On a token refresh the VOD resumes from the controller's saved
                                // position instead of from the start.
                                int mtemp_time = mControlView.mtemp_time;
                                Log.d("vic_play", " VOD Token 重取 " + mtemp_time);

                                mVideoView.playStream(videoLink, isLive, mtemp_time);
                                // If the restarted stream is not yet playing, the controller
                                // resume is forced.
                                if (!mVideoView.isPlaying()) {
                                    mControlView.mResume();
                                }
                                clearTimer();
                                setVideoTokenTimer(videoLink);
                            } else {

                                Log.d("vic_play", " VOD Token 非自動 重取 ");

                                // A user-chosen VOD is marked non-live before call_GoogleAD, so
                                // later live checks treat it as VOD.
                                isLive = false;
                                video_id = ActivityMyPlayer.this.channelId_TO;
                                videoLink = values[0];
                                mediaUrl = videoLink;
                                Log.d("vicname", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + values[0]);

                                if (!mVideoView.live) {
                                    myHandler.removeCallbacks(misFinish);
                                }
                                // 移除 動畫 倒數
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);
                                myHandler.removeCallbacks(mProblemListener);

                                ad_type = 1;
                                call_GoogleAD();
                            }
                        }
                    });
                    break;
                } else if (resultCode == 20108) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notsupport19 = false;
                            not_support_area_19();
                        }
                    });
                    break;
                } else if (resultCode == 20005) {

                    Log.d("you_check", " Request_VodURL : 20005  ");

                    // 登入過期
                    contentManager.sendHttpRequest(this, ContentManager.Request_Device, contentManager.getAccount(), contentManager.getPassword());
                }
                // falls through to show the error message
            case 53:
                if (resultCode == 0) {

                    Log.d("paidbonus", " Player 購買成功 ");
                    long time_over = new Date().getTime();

                    // This purchase is keyed by now_Channel, the channel on screen, not by
                    // channelId_TO.
                    SharedPreferences id_pre = getSharedPreferences(now_Channel.id + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_info = id_pre.edit();
                    editor_info.putLong("paid_bonus_time_over", time_over + (now_Channel.paidBonusTime * 60 * 1000));
                    editor_info.commit();//提交修改

                    contentManager.user_bonus_point = contentManager.user_bonus_point - id_pre.getInt(now_Channel.id + "_paidBonus", 0);

                    SharedPreferences pre = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putBoolean("re_ui", true);
                    editor.commit();//提交修改

                    // check_bonus_over is posted so the new expiry is watched, and isProcessing is
                    // released so another purchase can start.
                    myHandler.post(check_bonus_over);
                    isProcessing = false;
                    Log.d("paidbonus", now_Channel.name + " 紅利購買到期時間: " + new Date().toString() + " ~ " + new Date(time_over + (now_Channel.paidBonusTime * 60 * 1000)).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityMyPlayer.this.isFinishing())
                                ApplicationLauncher.showMessage(ActivityMyPlayer.this, ErrorCodeMapping.getMessage(resultCode));
                        }
                    });

                }

                break;
            case 10:
                if (resultCode == 0) {
                    // The lists are cleared on the calling thread before split_EPG_list refills
                    // them on the UI thread.
                    listEPGs_today.clear();
                    listEPGs_tomorrow.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the EPG panel was closed before the reply arrived, the data is
                            // left unused.
                            if (epg_layout.isShown()) {
                                if (contentManager.listEPGs.size() == 0) {
                                    TextView view = (TextView) findViewById(R.id.Epg_isEmpty);
                                    view.setVisibility(View.VISIBLE);
                                    view.setText(" 目前並無提供節目表 ");
                                } else {
                                    epg_text.setVisibility(View.VISIBLE);
                                    epg_text.setText(" 節目表讀取中... ");
                                    expandableListView.setVisibility(View.GONE);
                                    epg_bottom_text.setVisibility(View.GONE);
                                    split_EPG_list();
                                }
                            } else {
                                Log.d("epg", " epg 已被關閉");
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A duration of 1 equals Toast.LENGTH_LONG.
                            Toast.makeText(ActivityMyPlayer.this, "連接網路出現問題", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // isEPG_called is cleared for every result, so a failed request can be sent again.
                isEPG_called = false;
                Log.d("epg", " EPG 已回應 isEPG = false");
                break;
            case 48:
                if (resultCode == 0) {
                    listEPGs_today.clear();
                    listEPGs_tomorrow.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Calendar cal = Calendar.getInstance();
                            Date epgdate = cal.getTime();
                            int Hour = cal.get(Calendar.HOUR_OF_DAY);
                            int Min = cal.get(Calendar.MINUTE);
                            long nowTime = epgdate.getTime();

                            // The share dialog opens whether or not an EPG exists. An empty list
                            // only changes the log.
                            if (contentManager.listEPGs.size() == 0) {
                                Log.d("epg_share", " Live 呼叫 分享功能EPG 回應 => " + share_ch_name + " 目前無節目表");
                                call_sharer();
                            } else {

                                Log.d("epg_share", " Live 呼叫 分享功能EPG 回應 => " + share_ch_name + " :" + contentManager.listEPGs.get(0).name);
                                call_sharer();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityMyPlayer.this, "連接網路出現問題", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                isEPG_called = false;
                Log.d("epg_share", " Share EPG 已回應 isEPG = false");
                break;
            case 60:
                // 恢復滑台
                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {
                    Log.d("vic_freeTime", " 上傳觀看時間完成   呼叫滑台播放的 VOD URL");
                    contentManager.sendHttpRequest(this, 14, channelId, channelId_TO);
                } else {
                    Log.d("vic_freeTime", " 上傳觀看時間完成   呼叫滑台播放的 Live URL");
                    contentManager.sendHttpRequest(this, 6, channelId_TO);
                }
                break;
            case 50:
                Log.d("vic_epg_order", " ActivityPlayer Request_Update_EPG_Prompt_List  code = " + resultCode);
                if (resultCode == 0) {

                    JSONObject json = null;
                    try {
                        json = new JSONObject(values[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("vic_epg_order", " ActivityPlayer Json => " + json.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences pre_cat2 = getSharedPreferences("epg_info", Context.MODE_PRIVATE);
                            // On success the stored reservation state for epg_order_id is flipped,
                            // and the checkbox follows it.
                            Boolean epg_order = pre_cat2.getBoolean(epg_order_id, false);
                            SharedPreferences.Editor editor_order2 = pre_cat2.edit();
                            if (epg_order) {
                                epg_box.setChecked(false);
                                editor_order2.putBoolean(epg_order_id, false);
                                editor_order2.commit();//提交修改
                                Log.d("vic_epg_order", "  epg_box.setChecked(false)  伺服預約 = false " + epg_order_id);
                            } else {
                                epg_box.setChecked(true);
                                editor_order2.putBoolean(epg_order_id, true);
                                editor_order2.commit();//提交修改
                                Log.d("vic_epg_order", "  epg_box.setChecked(true)  伺服預約 = true " + epg_order_id);
                            }

                        }
                    });
                } else if (resultCode == 20132) {
                    // Result 20132 rejects the reservation, and the EPG panel closes so the user
                    // has to reopen it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityMyPlayer.this, "此頻道預約無效，請重新點擊EPG", Toast.LENGTH_LONG).show();
                            epg_layout.setVisibility(View.GONE);
                        }
                    });
                    Log.d("vic_epg_order", " ActivityPlayer Request_Update_EPG_Prompt_List 已回應 code = error");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityMyPlayer.this, "網路連線狀況出現問題，請重新點擊EPG", Toast.LENGTH_LONG).show();
                            epg_layout.setVisibility(View.GONE);
                        }
                    });
                }

                isOrderEPG = false;
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        Log.d("vic_play", " 傳來的 onVideoSizeChanged :  videoWidth " + videoWidth + "  videoHeight " + videoHeight);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the channel list. Only a second back saves the position and asks to
        // leave.
        if (flChList.isShown()) {
            flChList.setVisibility(View.GONE);
        } else {
            if (!mVideoView.live) { // vod 回到 這一格
                mTimePoint = mControlView.mgetTimer_for_VOD();

                // Only a positive position is saved. On zero or less, the earlier record for this
                // section stays as it was.
                if (mTimePoint > 0) {
                    // Resume data is kept per video and per section, in a preferences file named
                    // video_id + "tp" + section. onResume and the restart button read and write
                    // the same name, so all three must build it the same way.
                    SharedPreferences pref = getSharedPreferences(video_id + "tp" + mControlView.now_section,
                            Context.MODE_PRIVATE);
                    Editor editor = pref.edit();
                    editor.putInt(video_id, mTimePoint);
                    // The stored max reduces to now_section * maxTime(); for example, section 3
                    // with a maxTime() of 600 stores 1800.
                    editor.putInt(video_id + "max", (mControlView.now_section - 1) * mControlView.maxTime()
                            + mControlView.maxTime());
                    editor.putBoolean(video_id + "seen", true); //記錄看過
                    Log.d("vic", "ActivityPlayer onBackPressed channelId = " + video_id + "  時間點為:" + mTimePoint);
                    editor.commit();

                    SharedPreferences pref4 = getSharedPreferences(video_id + "time", Context.MODE_PRIVATE);
                    Editor editor4 = pref4.edit();
                    editor4.putInt(video_id + "max_time", mControlView.total_play_Time()); //這集最大時間點
                    editor4.commit();
                } else {
                    Log.d("vic", "ActivityPlayer onBackPressed 時間點取到例外 ");
                }
            } else {
                Log.d("vic", "ActivityPlayer onBackPressed() 直播頻道");
            }
            // The exit prompt is shown for both live and VOD, after any position has been saved.
            shutdown();
        }
    }

    private void shutdown() {
        if (Vic_config.vic_log_enable)
            Log.d("vic", "ActivityPlayer shutdown()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hide_kb();
            Log.d("vic_kb", " 1 設置關");
        }

        // A dialog must not be built on a finishing activity. The show call is also guarded,
        // because the window may already be gone.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
            builder.setMessage("回到頻道列表");
            // The dialog cannot be dismissed by back, so only its two buttons close it. 取消 just
            // keeps playing.
            builder.setCancelable(false);
            builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mVideoView != null) {
                        try {
                            mVideoView.reset();
                        } catch (Exception e) {
                            if (Vic_config.vic_log_enable)
                                Log.d("vic", "ActivityPlayer mVideoView.reset() 出現例外");
                        }
                    }
                    myHandler.removeCallbacks(mProblemListener);
                    myHandler.removeCallbacks(set_1_4_ad);
                    if (!mVideoView.live) {
                        myHandler.removeCallbacks(misFinish);
                    }
                    myHandler.removeCallbacks(timer_openAdDialog);
                    myHandler.removeCallbacks(open_type2_default_AD);
                    myHandler.removeCallbacks(open_google_live_AD);
                    // ad_type 3 matches neither branch in onDestroy, so the callbacks it would
                    // remove must be removed here first.
                    ad_type = 3;
                    call_GoogleAD();

                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            try {
                if (!isFinishing() && !alert.isShowing()) {
                    alert.show();
                    Utils.alertSetForAndroid9(this, alert);
                }
            } catch (Exception e) {
                Log.d("vic", "建立AlertDialog出錯-廣告");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs for every ad_type. The callback removals below depend on the type.
        stop_buff_timertask();

        // Timers and bitmaps are released only in the type 0 state. Types 2 and 4 drop only the
        // VOD finish check.
        if (ad_type == 0) {
            myHandler.removeCallbacks(check_playing_timeout);
            myHandler.removeCallbacks(set_1_4_ad);
            if (!mVideoView.live) {
                myHandler.removeCallbacks(misFinish);
            }
            if (channelIcon != null && !channelIcon.isRecycled()) {
                channelIcon.recycle();
            }
            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(open_type2_default_AD);
            myHandler.removeCallbacks(open_google_live_AD);
            if (ad_type2_icon != null && !ad_type2_icon.isRecycled()) {
                ad_type2_icon.recycle();
            }
        }else if (ad_type == 2 || ad_type == 4) {
            if (!mVideoView.live) {
                myHandler.removeCallbacks(misFinish);
            }
            Log.d("vpon_pause", "暫停時 onDestory()");
        }

        if (mControlView != null) {
            mControlView.stop();
        }

        myHandler.removeCallbacks(auto_cancel_loading);
        Log.d("vic_remove", "4");
        myHandler.removeCallbacks(check_bonus_over); // 移除紅利到期
        // myHandler is null from here on. Nothing may post to it or remove from it after
        // onDestroy.
        myHandler = null;
        if (receiver != null) {
            Log.d("vic_play", "  receiver.unregister ");
            receiver.unregister(ActivityMyPlayer.this);
            receiver = null;
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    public void call_watch_time_for_vod() {
        if (jump_layout != null && jump_layout.isShown()) {
            jump_layout.setVisibility(View.GONE);
            ch_l.setVisibility(View.INVISIBLE);
            ch_r.setVisibility(View.INVISIBLE);
        }
        // The player is released before the choice is offered. Both buttons start it again through
        // play_normal.
        mVideoView.releaseMediaPlayer();
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
        builder.setCancelable(false);

        builder.setPositiveButton("繼續播放", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continue keeps watch_for_vod_time true, so play_normal starts at the saved
                // time_flag.
                isPress_Vod_call_watch = false;
                watch_for_vod_time = true;
                ad_section_flag = false; // 恢復播放廣告的開關
                play_normal(); //正常啟動
                Log.d("vic", "ActivityPlayer  視窗按下　繼看!!!!!!! 及啟動廣告");
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This runs only if the dialog is cancelled rather than answered. It stops every
                // pending ad and check runnable before leaving.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    hide_kb();
                    Log.d("vic_kb", " 設置關");
                }

                myHandler.removeCallbacks(mProblemListener); // 移除控制判斷 (使用者關閉)
                myHandler.removeCallbacks(set_1_4_ad); // 移除抓廣告
                if (!mVideoView.live) {
                    myHandler.removeCallbacks(misFinish); // 移除廣告執行
                }
                myHandler.removeCallbacks(timer_openAdDialog); // 移除跳出廣告回歸使用者計時器
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);

                Log.d("vic", "ActivityPlayer  開啟VOD視窗後  Back button pressed?　監測到已取消視窗，關閉播放");
                ad_type = 3;
                call_GoogleAD();
                Log.d("vicname", "ActivityPlayer   VOD ActivityPlayer.this.finish() ");
            }
        });

        builder.setNegativeButton("重新播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mVideoView.releaseMediaPlayer();
                SharedPreferences pref = getSharedPreferences(video_id + "tp" + mControlView.now_section,
                        Context.MODE_PRIVATE);
                Editor editor = pref.edit();
                // Restarting writes position 0, so the next onResume does not offer this dialog
                // again for this section.
                editor.putInt(video_id, 0);
                editor.putInt(video_id + "max", (mControlView.now_section - 1) * mControlView.maxTime()
                        + mControlView.maxTime());
                editor.commit();

                isPress_Vod_call_watch = false;
                watch_for_vod_time = false;
                play_normal(); //正常啟動
                Log.d("vic", "ActivityPlayer  重新開始看影片! 時間點歸零 及啟動廣告 ");
            }
        });

        alert_vod = builder.create();
        try {
            mControlView.setVisibility(View.INVISIBLE);
            // isPress_Vod_call_watch is static, so it blocks a second resume dialog across every
            // instance until one of the two buttons clears it.
            if (!alert_vod.isShowing() && !isPress_Vod_call_watch) {
                isPress_Vod_call_watch = true;
                if (!isFinishing() && !alert_vod.isShowing()) {
                    alert_vod.show();
                    Utils.alertSetForAndroid9(this, alert_vod);
                }
            }
        } catch (Exception e) {
            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                // Watch time is reported only when above 30 and only when an analytics name is
                // set.
                if (total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }
            }
            if (buff_timer != null) {
                buff_timer.cancel();
            }
            finish();
            Log.d("vic", "ActivityPlayer 建立AlertDialog出錯-回到時間點");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("vic_vod", "onResume 目前type : " + ad_type);
        if (ad_type == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbLoading = (LinearLayout) findViewById(R.id.player_landscape_loading);
                    top_ch_title.setVisibility(View.VISIBLE);
                    if (!mVideoView.isPlaying() && !pbLoading.isShown()) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                }
            });

            Log.d("vic", "onResume 目前螢幕 開關 : "
                    + ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn());
            SharedPreferences pref = getSharedPreferences(video_id + "tp" + mControlView.now_section,
                    Context.MODE_PRIVATE);
            time_flag = pref.getInt(video_id, 0);
            time_max_flag = pref.getInt(video_id + "max", 0);
            Log.d("vic_section", "onResume 回  time_flag => " + time_flag + "  time_max_flag=> " + time_max_flag);

            // A saved position above zero takes precedence. The resume dialog is shown instead of
            // restarting the stream directly.
            if (time_flag > 0) {
                //有其他段數紀錄顯示提醒
                myHandler.removeCallbacks(set_1_4_ad_next);
                myHandler.removeCallbacks(set_1_4_ad); // 移除抓廣告
                // The ad fetch is removed and reposted so that at most one copy is queued.
                myHandler.postDelayed(set_1_4_ad_next, 100); // 恢復抓廣告
                myHandler.postDelayed(mProblemListener, 500);
                call_watch_time_for_vod();
            } else {
                // The stream restarts from 0 only when isActPlayResume is set and the screen is
                // on. Otherwise nothing is replayed here.
                if (isActPlayResume) { // app使用時 是否短暫離開
                    isActPlayResume = false;
                    Log.d("vic_resume", "3 ");
                    boolean screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
                    Log.d("vic", "onPause 目前螢幕 開關 : " + screenOn);
                    if (screenOn) {
                        mVideoView.playStream(videoLink, isLive, 0);
                        Log.d("vic_play", " onResume playStream : " + screenOn);
                        mVideoView.post(mProblemListener);
                        myHandler.postDelayed(auto_cancel_loading, 100);
                        Log.d("vic_post", "2");
                        myHandler.postDelayed(check_playing_timeout, playing_timeout);
                        myHandler.removeCallbacks(set_1_4_ad_next);
                        myHandler.removeCallbacks(set_1_4_ad); // 移除抓廣告
                        myHandler.postDelayed(set_1_4_ad_next, 100); // 恢復抓廣告
                        myHandler.postDelayed(mProblemListener, 500);
                        if (google_live_timer > 0) {
                            // google_live_timer is in minutes; for example, 5 becomes a 300000 ms
                            // delay.
                            myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60); //間隔多久出現
                        }
                    }
                    Log.d("vic", "ActivityPlayer onResume mVideoView  直播 及啟動廣告");
                }
            }

            Log.d("vic", "ActivityPlayer onResume()");
        } else if (ad_type == 2 || ad_type == 4) {
            Log.d("vpon_pause", "暫停後 onResume()");
        }

        // This runs for every ad_type, so the banner fetch restarts after any resume.
        if (google_banner_ad_flag) {
            myHandler.removeCallbacks(set_1_4_ad_next); // 移除抓廣告
            myHandler.post(set_1_4_ad_next); // 恢復抓廣告
        }

        // Type 7 is reset only after the type checks above. This resume skips the type 0 work, and
        // the next one does not.
        if (ad_type == 7) {
            ad_type = 0;
        }

        SharedPreferences pref2 = getSharedPreferences(channelId + "_info", Context.MODE_PRIVATE);
        // A missing expiry defaults to a moment before now_time is taken, so after(now_time) is
        // false and a missing key counts as expired.
        Date paid_bonus_time_over = new Date(pref2.getLong("paid_bonus_time_over", new Date().getTime())); // 該頻道 紅利購買有效日期
        Date now_time = new Date(); // 這一秒時間

        contentManager = ApplicationLauncher.getContentManager();

        // The bonus and PIN checks run only when neither server watch time nor an unexpired
        // expireTime already grants access.
        if (!(contentManager.enable_server_watch && contentManager.server_watch_time > 0) && !(contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {

            String paidBonus_pin = pref2.getString(channelId + "_pincode", "null");
            String paidBonus_save_pin = pref2.getString(channelId + "_save_pincode", "00000");
            int pin_type = pref2.getInt(channelId + "_pincode_type", 0);

            if (pin_type == 1 || pin_type == 5) {
                // The two PIN defaults differ, so a channel with no saved PIN fails this
                // comparison and the activity closes.
                if (paidBonus_pin.equals(paidBonus_save_pin)) {
                    Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                } else {
                    Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                    // Before finishing, re_ui is set in "nor_info" for the screen being returned
                    // to.
                    SharedPreferences pref4 = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                    Editor editor4 = pref4.edit();
                    editor4.putBoolean("re_ui", true);
                    editor4.commit();
                    finish(); // 密碼如果不對 也要退出
                }
            } else {
                if (contentManager.role != 0 && pref2.getInt(channelId + "_paidBonus", 0) != 0 && paid_bonus_time_over.after(now_time)) {
                    Log.d("paidbonus", " VOD 購買期間 ");
                } else {
                    // A bonus channel outside its paid period always finishes. Only members also
                    // get the re_ui flag.
                    if (pref2.getInt(channelId + "_paidBonus", 0) != 0) {
                        if (contentManager.role == 0) { //過期 或 非會員
                            Log.d("paidbonus", "VOD 非購買期間 非會員  此頻道有紅利點數!");
                        } else {
                            Log.d("paidbonus", "VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                            SharedPreferences pref4 = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                            Editor editor4 = pref4.edit();
                            editor4.putBoolean("re_ui", true);
                            editor4.commit();
                            Log.d("re_ui", " VOD UI 檢查到 有 PLAYER 紅利過期");
                        }
                        finish(); // 購買期間結束 退出
                    } else {
                        Log.d("paidbonus", " 此頻道不用紅利點數");
                    }
                }
            }
        } else {
            Log.d("paidbonus", "onResume  使用者已付費");
        }

        hide_kb();

    }

    public void play_normal() {
        Log.d("vic_play", "AMP  play_normal()  ");

        // Old timers are cleared before a new token timer is set for this link, so only one is
        // active.
        clearTimer();

        setVideoTokenTimer(videoLink);
        ad_type = 0;
        isPause = false;
        screen = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
        Log.d("vic", "onPause 目前螢幕 開關 : " + screen);
        // The screen is checked before and again after the controller setup. Playback starts only
        // if it is still on.
        if (screen) {
            mControlView.setVisibility(View.INVISIBLE);
            myHandler.removeCallbacks(mProblemListener);
            mControlView.max_section = ch_max_section;
            mControlView.now_section = now_section;
            Log.d("vic_section", "2. mControlView 現在段數: " + " = " + mControlView.now_section + "  最大段數: " + mControlView.max_section);
            mVideoView.setController(mControlView);
            mControlView.setMallUI(false);
            Log.d("vic", "ActivityPlayer    mVideoView.reset() ");
            screen = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
            Log.d("vic", "1 onPause 目前螢幕 開關 : " + screen);
            if (screen) {
                // Live streams and a chosen restart always start at 0. Only a chosen continue uses
                // the saved position.
                if (isLive || !watch_for_vod_time) { // 直播 或是 選擇重頭
                    time_flag = 0;
                } // 播影片  播其他段提示，選擇繼看
                mVideoView.playStream(videoLink, isLive, time_flag); // live: 直播 or 隨選視訊 time
                mVideoView.post(mProblemListener);
                mVideoView.setVisibility(View.VISIBLE);
                Log.d("vic_play", "mVideoView.playStream " + videoLink);
                // The loading cancel is removed before reposting so repeated play_normal calls do
                // not stack it.
                myHandler.removeCallbacks(auto_cancel_loading);
                Log.d("vic_remove", "5");
                myHandler.postDelayed(auto_cancel_loading, 500);
                Log.d("vic_post", "3");
                myHandler.postDelayed(check_playing_timeout, playing_timeout);
            }
            if (!isActPlayResume) {
                Log.d("vic", "ActivityPlayer  啟動右則廣告輪播:");
            }
            // The finish check is scheduled even when the second screen check failed, as long as
            // the first one passed.
            myHandler.postDelayed(misFinish, 1000);
        }
    }

    /**
     * 檢查1/4廣告 符合刊播條件的話排程 set_1_4_ad
     */
    public void check_1_4_ad_count_and_open() {
        // While no ad data is loaded, a category is set and the ad JSON has not failed, the check
        // is retried through checkADUpdate after 100 ms.
        if (ad_data == null || categoy_id.equals("null")) {
            if (mget_ad_json_fail == false) {
                if (!categoy_id.equals("null")) {
                    myHandler.postDelayed(startADUpdate, 100);
                }
                if (Vic_config.vic_log_enable) {
                    Log.d("vicadTYPE3", "1/4廣告 data = null , 第一次進入或是 onresume 時未載到資料  ");
                }
            }

        } else {
            try {
                JSONObject Ad_data = null;
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    if (ad1_5flag_from_server == 0) {
                        if (Vic_config.vic_log_enable) {
                            Log.d("vicadTYPE3", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data);
                        }
                        // Section "3" is used when ad1_5flag_from_server is 0, and section "10"
                        // otherwise. Ad_data is only assigned when the current page is 0.
                        Ad_data = ad_data.getJSONObject("3");
                    } else {
                        Log.d("watermark", "啟動 浮水印廣告 第二步");
                        Ad_data = ad_data.getJSONObject("10");
                        if (Vic_config.vic_log_enable) {
                            Log.d("watermark", " categoy_id : " + categoy_id + " 普通 浮水印 Ad_data " + Ad_data);
                        }
                    }

                }

                // Other pages have no 1/4 ad.
                JSONObject mu_jsonObject = Ad_data == null ? null : Ad_data.getJSONObject("items");
                if (mu_jsonObject != null) {
                    category_ADitem_object = mu_jsonObject.getJSONObject(categoy_id).optJSONArray("objects");
                    if (Vic_config.vic_log_enable) {
                        Log.d("watermark", " 廣告 數量 :" + category_ADitem_object.length());
                    }

                    // Preferences are stored per category, and each key inside is prefixed with
                    // the ad id.
                    SharedPreferences Pss = getSharedPreferences(categoy_id, Context.MODE_PRIVATE);
                    SharedPreferences.Editor ad_sh_edit = Pss.edit();

                    // Rotation index persisted per category. This method reads it but never writes
                    // it back.
                    ad_counter = Pss.getInt("1_3_counter", 0);


                    SimpleDateFormat sdf_temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String ad_star_time;
                    String ad_end_time;

                    // ad_over_counter counts items that failed the checks below. Once it equals
                    // the array length, the whole scan is skipped.
                    if (ad_over_counter != category_ADitem_object.length()) {


                        // Each pass reads the item at ad_counter modulo the array length, so the
                        // scan starts at the stored rotation point and wraps around. For example,
                        // with 3 items and ad_counter 4 it tries index 1, then 2, then 0. The
                        // counter only moves on when an item is skipped.
                        for (int i = 0; i < category_ADitem_object.length(); i++) {

                            ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");

                            ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");
                            String tempp = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");
                            ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");
                            ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");

                            ad_star_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");
                            ad_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");
                            action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");


                            // custom_time, modify_time and times arrive as strings. A non-numeric
                            // value throws NumberFormatException, which neither catch below
                            // handles.
                            ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));
                            int temp_modify_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));
                            // The default of 0 means the first time an ad id is seen, any positive
                            // modify_time counts as newer.
                            int old_ad_modify_time = Pss.getInt(ad_1_4_id + "_modify", 0);
                            if (Vic_config.vic_log_enable) {
                                Log.d("vicadTYPE3", "上次時間 " + old_ad_modify_time + " 現在修改時間: " + temp_modify_time);
                            }
                            int used_ad_count = Pss.getInt(ad_1_4_id + "_used", 0);
                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));

                            // 修改時間較新 全部更新
                            if (temp_modify_time > old_ad_modify_time) {
                                // All fields, including _modify, are rewritten. The next call then
                                // sees equal modify times and takes the else branch, keeping the
                                // stored _count.
                                ad_sh_edit.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                ad_sh_edit.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                ad_sh_edit.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                ad_sh_edit.putString(ad_1_4_id + "_link", ad_1_4_url);
                                ad_sh_edit.putString(ad_1_4_id + "_name", ad_1_4_name);
                                ad_sh_edit.putString(ad_1_4_id + "_src", tempp);
                                ad_sh_edit.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                ad_sh_edit.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                ad_sh_edit.putInt(ad_1_4_id + "_modify", temp_modify_time);
                                ad_sh_edit.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);

                                ad_sh_edit.commit();
                                Log.d("vicadTYPE3", "天數不同全更新");


                            } else {
                                // 第一次的廣告 要給予初始值 否則會NULL
                                if (used_ad_count == 0) {
                                    // A _used value of 0 means the ad has never been shown, so its
                                    // stored fields are still reset from the server data.
                                    ad_sh_edit.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                    ad_sh_edit.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                    ad_sh_edit.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                    ad_sh_edit.putString(ad_1_4_id + "_link", ad_1_4_url);
                                    ad_sh_edit.putString(ad_1_4_id + "_name", ad_1_4_name);
                                    ad_sh_edit.putString(ad_1_4_id + "_src", tempp);
                                    ad_sh_edit.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                    ad_sh_edit.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                    ad_sh_edit.putInt(ad_1_4_id + "_modify", temp_modify_time);
                                    ad_sh_edit.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);

                                    ad_sh_edit.commit();
                                    Log.d("vicadTYPE3", "新加入的廣告" + ad_1_4_id);
                                }
                                else {
                                    Log.d("vicadTYPE3", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                                }
                            }
                            if (Vic_config.vic_log_enable) {
                                Log.d("watermark", "1/4廣告 [ " + (i + 1) + " ] 名字: " + ad_1_4_name + " src: " + tempp + " url:" +
                                        ad_1_4_url + "\n 開始: " + ad_star_time + " 結束:" + ad_end_time + " 客制時間_1:" + ad_1_4_custom_time +
                                        " 廣告次數 : " + ad_1_4_times);
                            }


                            // 廣告播放時間判斷
                            {
                                // Times use the device's default time zone. A malformed value
                                // raises ParseException, which ends the whole scan.
                                Date ad_start = sdf_temp.parse(ad_star_time);
                                Date ad_end = sdf_temp.parse(ad_end_time);
                                Date APP_now = new Date();
                                Log.d("vic_type3", "廣告名字:" + ad_1_4_name + " APP現在時間:" + APP_now + "  廣告開始時間: " + ad_start + "  全部播放時間:" + (ad_end.getTime() - ad_start.getTime()) + "  現在時間減掉起始時間" + (APP_now.getTime() - ad_start.getTime()) + "  離結束播放的時間 " + (ad_end.getTime() - APP_now.getTime()));

                                // A src of the literal string "null" means the ad has no image to
                                // cache.
                                if (!tempp.equals("null")) {
                                    File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id); //檔名也用ID來取
                                    // A newer modify_time deletes the cached image, so the branch
                                    // below downloads the replacement.
                                    if (temp_modify_time > old_ad_modify_time) {
                                        file.delete();
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + " 刪除");
                                        }
                                    }

                                    if (file.exists()) {
                                        // For an ad whose image is cached, the remaining count
                                        // comes from the stored _count, which openAdDialog-style
                                        // bookkeeping decrements, rather than from the server's
                                        // times.
                                        ad_1_4_times = Pss.getInt(ad_1_4_id + "_count", 0);
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + "已下載");
                                        }
                                    } else {
                                        try {
                                            ImageDownloader imgDownloader = new ImageDownloader(null);
                                            // The download runs asynchronously, so the ad can be
                                            // scheduled before its image file exists.
                                            imgDownloader.execute(tempp, file.getAbsolutePath());
                                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));
                                            if (Vic_config.vic_log_enable) {
                                                Log.d("vicadTYPE3", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + tempp);
                                            }
                                        } catch (Exception e) {
                                            if (Vic_config.vic_log_enable) {
                                                Log.d("vicadTYPE3", "異步下載出現問題!");
                                            }
                                        }
                                    }
                                }


                                // 有排程廣告時 結束這次的搜尋
                                boolean ad_scheduled = true;
                                // An ad is scheduled only if it is not the one scheduled last
                                // time, its times value is positive, and now falls strictly
                                // between start_time and end_time. Both branches schedule the same
                                // way.
                                if (!(temp_AD_1_4_name.equals(ad_1_4_id)) && ad_1_4_times == 99999 && ((APP_now.getTime() - ad_start.getTime()) > 0 && (ad_end.getTime() - APP_now.getTime()) > 0)) {
                                    temp_AD_1_4_name = ad_1_4_id;
                                    // Both pending runnables are removed before posting, so at
                                    // most one set_1_4_ad is queued.
                                    myHandler.removeCallbacks(set_1_4_ad);
                                    myHandler.removeCallbacks(set_1_4_ad_next);

                                    myHandler.postDelayed(set_1_4_ad, 100);


                                } else if (!(temp_AD_1_4_name.equals(ad_1_4_id)) && ad_1_4_times > 0 && ((APP_now.getTime() - ad_start.getTime()) > 0 && (ad_end.getTime() - APP_now.getTime()) > 0)) {


                                    myHandler.removeCallbacks(set_1_4_ad);
                                    myHandler.removeCallbacks(set_1_4_ad_next);
                                    temp_AD_1_4_name = ad_1_4_id;
                                    myHandler.postDelayed(set_1_4_ad, 100);

                                } else {
                                    // 一回合下來 只要不符合刊播條件 就通通+1
                                    ad_over_counter += 1;
                                    ad_counter += 1;

                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (APP_now.getTime() - ad_start.getTime()));
                                    }
                                    ad_scheduled = false;
                                }
                                // Once end_time has passed, the cached image is deleted whichever
                                // branch ran above, so an expired ad's file never stays in the
                                // image directory.
                                if ((APP_now.getTime() - ad_end.getTime()) > 0) {
                                    File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);
                                    file.delete();

                                    if (!file.exists()) {
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                                        }
                                    } else {
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");
                                        }
                                    }
                                }
                                // Stop after the first ad that gets scheduled, so one call
                                // schedules at most one ad.
                                if (ad_scheduled) {
                                    break;
                                }
                            }

                        }

                    }

                } else {
                    if (Vic_config.vic_log_enable) {
                        Log.d("vicadTYPE3", "廣告API接口 無1/4廣告");
                    }
                }

            } catch (JSONException e) {
                if (Vic_config.vic_log_enable) {
                    Log.d("vicadTYPE3", "1/4廣告API接口 出現例外  ");
                }
                // Marks that this ad section could not be parsed.
                type3_ad_fail = true;
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    private void openAdDialog() {
        System.gc();

        LayoutInflater inflater = getLayoutInflater();
        flPage = (FrameLayout) inflater.inflate(R.layout.advertise_page, null);


        SmartImageView imgAdvertise = (SmartImageView) flPage.findViewById(R.id
                .advertise_image);
        // The TYPE2 image is cached under its ad id. The action_url request is sent only when that
        // file exists.
        File file = new File(ApplicationLauncher.getImageDir(), ad_TYPE2_id); //檔名也用ID來取
        if (file.exists()) {
            //檔案存在
            ad_type2_icon = null;

            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            mOptions.inPurgeable = true;
            mOptions.inInputShareable = true;
            // decodeFile returns null if the file cannot be decoded, which leads to the
            // screen-size fallback below.
            ad_type2_icon = BitmapFactory.decodeFile(file.getAbsolutePath(), mOptions);

            imgAdvertise.setImageBitmap(ad_type2_icon);
            // The request runs on its own thread so the network call stays off the main thread.
            new Thread(checkAD_Action_url_TYPE2).start();
        } else {
            //檔案不存在
            Log.d("vicadTYPE2", "TYPE2 AD檔案不存在 ???");
        }

        int bitmap_height = 0;
        int bitmap_width = 0;

        // When no bitmap is available, getHeight throws NullPointerException and the screen size
        // is used instead. The ad box then becomes 80% of the screen in both directions.
        try {
            bitmap_height = ad_type2_icon.getHeight();
            bitmap_width = ad_type2_icon.getWidth();
        } catch (NullPointerException ex) {
            bitmap_height = metrics.heightPixels;
            bitmap_width = metrics.widthPixels;
        }

        float bitmap_w = bitmap_width;
        float bitmap_h = bitmap_height;
        float screen_height = metrics.heightPixels;
        // The image is scaled to fill the screen height, and the width is scaled by the same
        // factor to keep the aspect ratio. For example, a 600x400 bitmap on a 1000 px tall screen
        // gives scale 2.5, width 1500, then 1200x800 after the 0.8 factor.
        float scale = screen_height / bitmap_h;

        float change_width_float = scale * bitmap_w;

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                (int) (change_width_float * 0.8),
                (int) (screen_height * 0.8));

        imgAdvertise.setLayoutParams(param);

        // FIT_XY does not distort the image here, because the layout size already keeps the
        // bitmap's aspect ratio.
        imgAdvertise.setScaleType(ImageView.ScaleType.FIT_XY);
        imgAdvertise.setOnTouchListener(onAdvertiseDialogTouch);


        SmartImageView imgAdvertise_CloseButton = (SmartImageView) flPage.findViewById
                (R.id.advertise_close);
        if (imgAdvertise_CloseButton != null) {
            imgAdvertise_CloseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_Advertise.dismiss();
                    // Cancelling the auto-close timer stops it from firing after the user has
                    // already closed the ad.
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "關閉廣告按鈕");
                }

            });

        }


        AlertDialog.Builder builderAdvertise = new AlertDialog.Builder
                (this);
        builderAdvertise.setView(flPage);
        builderAdvertise.setOnCancelListener(new DialogInterface.OnCancelListener() {


            @Override
            public void onCancel(DialogInterface arg0) {
                // Both branches dismiss the ad and cancel the timer. Only API 16 and above also
                // hides the keyboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    hide_kb();
                    Log.d("vic_kb", " 設置關");
                    dialog_Advertise.dismiss();
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");

                } else {
                    dialog_Advertise.dismiss();
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
                }

            }
        });
        try {
            dialog_Advertise = builderAdvertise.create();
            dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom);
            boolean flag = dialog_Advertise.isShowing();
            if (!flag) {
                try {
                    // Showing a dialog from a finishing activity would fail, so show() is skipped
                    // in that case.
                    if (!isFinishing() && !dialog_Advertise.isShowing()) {

                        dialog_Advertise.show();
                        Utils.alertSetForAndroid9(this, dialog_Advertise);
                    }
                    // These writes run whenever the dialog was not already showing, even when
                    // isFinishing() prevented show().
                    ad_TYPE2_counter++;
                    SharedPreferences Pss = getSharedPreferences(categoy_id, Context.MODE_PRIVATE);
                    SharedPreferences.Editor ad_sh_edit = Pss.edit();
                    // Stores one fewer remaining view, for example times 3 becomes 2. _used = 1
                    // stops check_1_4_ad_count_and_open-style logic from resetting the count to
                    // the server value.
                    ad_sh_edit.putInt(ad_TYPE2_id + "_count", ad_TYPE2_times - 1); // 廣告次數減一
                    ad_sh_edit.putInt(ad_TYPE2_id + "_used", 1);
                    // The next ad index wraps by array length, for example counter 5 with 4 items
                    // gives 1. An empty array throws before commit, the exception is swallowed,
                    // and nothing is saved.
                    ad_sh_edit.putInt(categoy_id + "T2_counter", ad_TYPE2_counter % ad_category_ADitem2_Array.length()); // 標記下次廣告
                    ad_sh_edit.commit();
                    // ad_type2_staytime is in seconds, so "15" becomes 15000 ms before the dialog
                    // closes itself.
                    myHandler.postDelayed(auto_cancel_AD_and_finish_activity, (Integer
                            .parseInt(ad_type2_staytime)) * 1000);
                    Log.d("vicadTYPE2", "廣告 " + ad_TYPE2_id + "  原本次數: " + ad_TYPE2_times + " -1開啟");
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            Log.d("vicadTYPE2", "顯示AD出現題");
        }

    }


    /**
     * Pauses playback and removes every pending ad or problem callback so none fires over the
     * timeout dialog. misFinish is kept for live streams. time_out_flag lets the dialog show once;
     * nothing in this class resets it.
     */
    public void open_playing_timeout()
    {
        if(mVideoView!=null)if(mVideoView.isPlaying())
        {
            mControlView.onPause();
        }

        myHandler.removeCallbacks(mProblemListener);
        myHandler.removeCallbacks(set_1_4_ad_next);
        myHandler.removeCallbacks(set_1_4_ad);
        if(!mVideoView.live){myHandler.removeCallbacks(misFinish);}
        myHandler.removeCallbacks(timer_openAdDialog);
        myHandler.removeCallbacks(open_type2_default_AD);
        myHandler.removeCallbacks(open_google_live_AD);
        if(Vic_config.vic_log_enable){Log.d("vic", "ActivityPlayer open_playing_timeout()");}

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("伺服器連線逾時，請稍後再進行連線");
        builder.setCancelable(false);
        builder.setNegativeButton("回到頻道列表", new DialogInterface.OnClickListener() {  // 通往頻道列表
            public void onClick(DialogInterface dialog, int i) {
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                if(!mVideoView.live){myHandler.removeCallbacks(misFinish);}
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                // ad_type 3 tells call_GoogleAD this ad comes from the timeout path.
                ad_type = 3;
                call_GoogleAD();

            }

        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

                // Dismiss can throw when the window is already gone; cancel is the fallback.
                if (alert_timeout != null) {     // 如果已經有alert在
                    try {
                        alert_timeout.dismiss();
                    } catch (final Exception e) {
                        alert_timeout.cancel();
                    }
                }

                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                if(!mVideoView.live){myHandler.removeCallbacks(misFinish);}
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                System.gc();

            }
        });

        alert_timeout = builder.create();
        try {
            // The isFinishing check avoids showing a dialog on an activity that is closing.
            if(!time_out_flag&&!this.isFinishing()&&!alert_timeout.isShowing())
            {
                alert_timeout.show();
                Utils.alertSetForAndroid9(ActivityMyPlayer.this,alert_timeout);
                if(mControlView!=null&&mVideoView!=null) {
                    mControlView.onPause();
                }
                time_out_flag = true;
            }
            Log.d("vic", "建立AlertDialog OK-TIMEOUT");

        }catch(Exception e)
        {
            Log.d("vic", "建立AlertDialog出錯-TIMEOUT");
        }


    }

    // Shows the interstitial ad if it has finished loading.
    private void showInterstitial() {
        // Only the main interstitial is shown, and only once it has loaded.
        if (google_mInterstitialAd != null && google_mInterstitialAd.isLoaded()) {
            Log.d("vic_google_page", "showInterstitial() 顯示廣告成功 _ ActivityPlayer ");
            google_mInterstitialAd.show();
        } else {
            Log.d("vic_google_page", "showInterstitial() 顯示廣告失敗 _ ActivityPlayer ");
        }
    }

    /**
     * On the first call each ad object is only created and given a listener; loading starts from
     * the next call. Every creation replaces google_adListener, so the field refers to the last
     * listener made.
     */
    private void loadInterstitial() {

        if (google_mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            google_mInterstitialAd.loadAd(adRequest);

        }
        else    //init
        {

            google_mInterstitialAd = new InterstitialAd(this);
            google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
            google_adListener = new google_Lister();
            google_mInterstitialAd.setAdListener(google_adListener);
        }

        // VOD和LIVE的離開廣告各自獨立，可以各自開關
        if (isVod)   // VOD
        {

            if(ContentManager.isPreLoadGoogleAD_VOD_exit) {

                if (google_mInterstitialAd_exit != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    google_mInterstitialAd_exit.loadAd(adRequest);

                } else //init
                {

                    google_mInterstitialAd_exit = new InterstitialAd(this);
                    google_mInterstitialAd_exit.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd_exit.setAdListener(google_adListener);
                }
            }
            else
            {
                Log.d("vic_ad","伺服器設定 VOD 離開  不預載");
            }


        } else  // LIVE
        {


            if(ContentManager.isPreLoadGoogleAD_LIVE_exit) {
                if (google_mInterstitialAd_exit != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    google_mInterstitialAd_exit.loadAd(adRequest);

                } else //init
                {

                    google_mInterstitialAd_exit = new InterstitialAd(this);
                    google_mInterstitialAd_exit.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd_exit.setAdListener(google_adListener);
                }
            }
            else
            {
                Log.d("vic_ad","伺服器設定 LIVE 離開  不預載");
            }


        }

        // The live ad is prepared whether or not it is VOD.
        if (google_mInterstitialAd_live != null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            google_mInterstitialAd_live.loadAd(adRequest);

        } else //init
        {

            google_mInterstitialAd_live = new InterstitialAd(this);
            google_mInterstitialAd_live.setAdUnitId(getString(R.string.google_interstitialAd_live_id));
            google_adListener = new google_Lister();
            google_mInterstitialAd_live.setAdListener(google_adListener);
        }







        Log.d("vic_google_page", "loadInterstitial() 建立廣告 _ ActivityPlayer ");
    }

    private void goToNextLevel() {
        Log.d("vic_google_page", "goToNextLevel() 讀取廣告 _ ActivityPlayer ");
        loadInterstitial();
    }

    /**
     * Cyclic minute wheel showing four items. Changes made while wheelScrolled_min is set are not
     * passed to updateStatus_min.
     */
    private void initWheel1(int id, int maxItem, int itemIndex) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setViewAdapter(new NumericWheelAdapter(this, 0, maxItem));
        wheel.setVisibleItems(4);
        wheel.setCurrentItem(itemIndex);
        wheel.setCyclic(true);

        wheel.addChangingListener(changedListener_min);
        wheel.addScrollingListener(scrolledListener_min);
    }

    /**
     * Same as the minute wheel, but for seconds, using wheelScrolled_sec.
     */
    private void initWheel2(int id, int maxItem, int itemIndex) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setViewAdapter(new NumericWheelAdapter(this, 0, maxItem));
        wheel.setVisibleItems(4);
        wheel.setCurrentItem(itemIndex);
        wheel.setCyclic(true);

        wheel.addChangingListener(changedListener_sec);
        wheel.addScrollingListener(scrolledListener_sec);

    }

    /**
     * Fixed one-item, non-cyclic wheel that only shows the unit label.
     */
    private void initWheel3(int id) {
        WheelView wheel = (WheelView) findViewById(id);
        String letters[] = { "分" };
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, letters));
        wheel.setVisibleItems(1);
        wheel.setCurrentItem(0);
        wheel.setCyclic(false);


    }

    private void initWheel4(int id) {
        WheelView wheel = (WheelView) findViewById(id);
        String letters[] = { "秒" };
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, letters));
        wheel.setVisibleItems(1);
        wheel.setCurrentItem(0);
        wheel.setCyclic(false);
        wheel.stopScrolling();

    }

    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    private int getWheelValue(int var) {
        return getWheel(var).getCurrentItem();
    }

    public void clockChDialog(final String id, final int spincode){
        // Builds the dialog on the UI thread so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String temp_id=id;

                // A null id or the literal text "null" falls back to the current channelId.
                if(temp_id==null||temp_id.equals("null"))temp_id=channelId;
                Log.d("paidbonus"," 身份: "+ contentManager.role +" channelId_TO: "+channelId_TO+"  channelId: "+channelId);
                SharedPreferences sp_channel = getSharedPreferences(temp_id + "_info", Context.MODE_PRIVATE);
                String name = sp_channel.getString(temp_id+"_name","此頻道");
                String str_dialog_finish;

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                builder.setTitle(name+" 為付費頻道，無法為您播放");
                builder.setCancelable(false);
                str_dialog_finish = "前往付費";
                // Role 0 is treated as a guest. spincode 0 means paid; any other value means free
                // after registering.
                if(contentManager.role ==0) // guest
                {
                    if(spincode==0) {
                        builder.setTitle(name + " 為付費頻道，您尚未註冊或登入！");

                    }
                    else {
                        builder.setTitle(name + " 為註冊免費看頻道，請先註冊或登入！");
                    }

                    str_dialog_finish = "登入 / 註冊";
                }
                else    // member
                {

                        // Both values come from the per-channel preferences file "<id>_info" and
                        // default to 0. A paidBonus of 0 means there is no point-deduction option.
                        int paidBonus = sp_channel.getInt(temp_id+"_paidBonus",0); // 需要扣點
                        int total_watch_paid_bonusTime = sp_channel.getInt(temp_id+"_paidBonusTime",0); // 免費觀看時間

                        Log.d("paidbonus"," 紅利購點? : "+paidBonus+now_Channel.paidBonus);
                        if(paidBonus==0) {  // 不扣點
                            builder.setTitle(name + " 為付費頻道，付費觀看?");
                        }
                        else {  // 扣點

                            builder.setTitle(name);
                                final int finalPaidBonus = paidBonus;
                                builder.setMessage("1.此頻道為付費頻道\n2.免費觀看此頻道"+total_watch_paid_bonusTime+"分鐘將扣"+paidBonus+"點");

                                builder.setNeutralButton("前往扣點", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int i) {

                                        paid_bouns_to_watch(id, finalPaidBonus,true);

                                    }
                                });

                        }
                }

                builder.setNegativeButton(str_dialog_finish, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Role 0 goes to login, 1 to member verification, 2 to the product page.
                        // Any other role only closes the dialog.
                        if(contentManager.role ==0) {

                            Intent intent = new Intent();
                            intent.setClass(ActivityMyPlayer.this, ActivityOpenID_Login.class);
                            startActivity(intent);
                            finish();
                        }
                        else    if(contentManager.role ==1) {   // member
                            Intent intent = new Intent();
                            intent.setClass(ActivityMyPlayer.this, Activity_Member_Verify_Page.class);
                            startActivity(intent);
                            finish();
                        }
                        else if(contentManager.role ==2)
                        {
                            Intent intent = new Intent();
                            intent.setClass(ActivityMyPlayer.this, Activity_Product_Page.class);
                            startActivity(intent);
                            finish();
                        }

                        dialog.dismiss();
                    }

                });

                builder.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Paid content with no server watch allowance, or an allowance of 0
                        // minutes, sends the user back to ActivityMain while ad_on_off_flag is
                        // set. Every other case resumes playback.
                        if (now_Channel.paidContent && (!contentManager.enable_server_watch || (contentManager.enable_server_watch && contentManager.server_watch_time == 0))) {
                            if(ad_on_off_flag) {
                                Intent intent = new Intent();
                                intent.setClass(ActivityMyPlayer.this, ActivityMain.class);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                if(!mVideoView.isPlaying()) {
                                    mControlView.mResume();
                                }
                                dialog.dismiss();
                                hide_kb();
                            }
                        } else {
                            if(!mVideoView.isPlaying()) {
                                mControlView.mResume();
                            }
                            dialog.dismiss();
                            hide_kb();
                        }




                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
                Utils.alertSetForAndroid9(ActivityMyPlayer.this,alert);

            }
        });
    }


    /**
     * Returns true only when the channel is paid and not free after registering. An expireTime
     * still in the future makes every channel free.
     */
    public boolean check_paidConeten(String in_id,TypeChannel in_channel) {

        if (contentManager.expireTime != null)
            if (contentManager.expireTime.after(new Date()))
                return false; // expireTime
        Log.d("paidContent", "檢查頻道ID : " + in_id);

        String channelName;
        boolean paidContent;
        boolean contentFree;
        // A given channel object wins over the stored preferences. Missing preference keys count
        // as not paid.
        if(in_channel!=null)
        {
            channelName = in_channel.name;
            paidContent = in_channel.paidContent;
            contentFree = in_channel.contentFree;
        }
        else
        {
            SharedPreferences sharedPreferences = getSharedPreferences(in_id + "_info", Context.MODE_PRIVATE);
            paidContent = sharedPreferences.getBoolean(in_id + "_paidContent", false);
            contentFree = sharedPreferences.getBoolean(in_id + "_contentFree", false);
            channelName = sharedPreferences.getString(in_id + "_name", "");
        }
        if (paidContent == true) {   // 頻道為付費頻道
            if (contentFree == true) {   // 頻道為註冊免費頻道
                if(Vic_config.vic_log_enable) {
                    Log.d("paidContent", "付費頻道 : " + channelName);
                }
                return false;
            }
            return true;
        } else {    //   頻道非付費頻道
            if(Vic_config.vic_log_enable) {
                Log.d("paidContent", "非付費頻道 : " + channelName);
            }
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("vicNewA","滑台重啟");
    }


    /**
     * ga_timer and timerTask are static, so every instance of this activity shares them. Each call
     * replaces the timer without cancelling the old one. An IllegalStateException from schedule is
     * swallowed and the timer just does not run.
     */
    public void startTimer(){
        ga_timer =new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();

        try {
            ga_timer.schedule(timerTask, 1000, 1000); // 1s跑一次
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * Runs on the timer thread. total_playing_time counts only the seconds in which the video
     * reports playing.
     */
    public void initializeTimerTask(){
        timerTask = new TimerTask() {
            public void run() {
                if (mVideoView.isPlaying() == true) {
                    total_playing_time ++;
                }

                int x = total_playing_time % 20;

            }
        };
    }

    /**
     * Only the timer is released. timerTask stays assigned until the next initializeTimerTask.
     */
    public void stoptimertask(){
        //stop the timer, if it's not already null
        if (ga_timer != null) {
            ga_timer.cancel();
            ga_timer = null;
        }

    }

    /**
     * VALUE is always 1 here. The name suffix keeps throttled-ad events apart from
     * send_google_anaylitics.
     */
    public void send_google_anaylitics_throttling(int value_msg)
    {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, anayltics_category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, anayltics_name+"_節流廣告");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, anayltics_type);
        bundle.putInt(FirebaseAnalytics.Param.VALUE,1);
        bundle.putString("user", anayltics_user);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void send_google_anaylitics(int value_msg)
    {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, anayltics_category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, anayltics_name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, anayltics_type);
        bundle.putInt(FirebaseAnalytics.Param.VALUE,value_msg);
        bundle.putString("user",anayltics_user);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    // The first call only marks the entry and returns 0; later calls return the received KB.
    public long getUidRxBytes()
    {

        // The value is device-wide received bytes divided by 1024. Example: 3,145,728 bytes gives
        // 3072. The per-uid counter is only used to check that traffic stats are supported; if it
        // reports UNSUPPORTED the result stays 0.
        long return_kb = 0;
        if (first_entry) {
            try {
                pm = getPackageManager();
                // ai keeps its earlier value when this lookup throws.
                ai = pm.getApplicationInfo("com.ralvonix.iptv.app", PackageManager.GET_ACTIVITIES);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if(TrafficStats.getUidRxBytes(ai.uid)!=TrafficStats.UNSUPPORTED) return_kb = TrafficStats.getTotalRxBytes()/1024;
       }
       else {
            first_entry = true;

      }
        return return_kb;

    }

    /**
     * Reuses an existing timer and task. Timer.schedule rejects a task that was already scheduled
     * or cancelled, so stopBufferTimer must run between two starts. A repeat call while the task
     * runs throws.
     */
    private void startBufferTimer() {
        if (buff_timer == null) {
            buff_timer = new Timer();
        }
        if(buff_task==null)
        {
            buff_task   =   new TimerTask() {
                @Override
                public void run() {

                        // new_KB is the KB received since the previous tick. getUidRxBytes is read
                        // twice, so old_KB takes the second reading. On the first tick the first
                        // read returns 0 and only marks the entry, so new_KB is 0 and old_KB
                        // becomes the running total. Example: old_KB 3072 and now 3200 gives 128
                        // KB sent for that second.
                        new_KB = getUidRxBytes() - old_KB;
                        old_KB = getUidRxBytes();
                        // Drops negative deltas, which occur when a reading falls to 0 after
                        // old_KB held a positive total.
                        if(new_KB>=0) {       // 高於0才傳
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = new_KB;
                            kbhandler.sendMessage(msg);
                        }



                }
            };
        }
        if(buff_timer!=null&&buff_task!=null) {
            // The first sample comes 200 ms after the start, then one every 1000 ms on the timer
            // thread. The result goes through kbhandler rather than straight to the views.
            buff_timer.schedule(buff_task, 200, 1000);
        }

    }

    /**
     * Cancels and clears both the timer and the task, so the next startBufferTimer builds fresh
     * ones.
     */
    private void stopBufferTimer() {
        if (buff_timer != null) {
            buff_timer.cancel();
            buff_timer = null;
        }
        if(buff_task!=null) {
            buff_task.cancel();
            buff_task = null;
        }
    }


    /**
     * Clears only the timer. buff_task stays non-null, so startBufferTimer would reuse an already
     * scheduled task.
     */
    public void stop_buff_timertask() {

        if (buff_timer != null) {
            buff_timer.cancel();
            buff_timer = null;
        }

    }
    /*
    0 = 無廣告
    1 = 影片中
    2 = 暫停
    3 = 離開
    4 = 廣告區段
    6 = 滑動切台中
     */


    public void call_GoogleAD() {
        SharedPreferences pref;
        SharedPreferences.Editor localEditor;
        // The codes follow the table above. 0, 5 and any other value match no case and do nothing.
        switch (ad_type) {
            case 1:    // 影片中，到時間準備播放廣告
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();
                }

                stoptimertask();
                // Analytics are sent only for a real name (not empty and not the text "null") and
                // more than 30 seconds of play. stoptimertask runs first.
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);

                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                // Before an ad, playback is paused and the loading bar and titles are brought up,
                // but only if the loading bar is not already on screen. chlist_title is hidden
                // only for live content.
                if (!pbLoading.isShown()) {
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }
                    // The EPG title is shown only when live content is still playing.
                    if (mVideoView.live && mVideoView.isPlaying()) {
                        epg_title.setVisibility(View.VISIBLE);
                    } else {
                        epg_title.setVisibility(View.GONE);
                    }
                    share_title.setVisibility(View.VISIBLE);

                    if (!isVod) {
                        chlist_title.setVisibility(View.GONE);
                    }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play", "CallGoogleAD 後滑台  讀取條 沒顯示  顯示它");
                }

                // Only the counter for the current mode is reloaded from preferences; the other
                // keeps its field value.
                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);

                if (isVod)   // Vod
                {
                    vpon_open_count = pref.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", " Vod 目前剩於次數 " + vpon_open_count);
                } else          // Live
                {
                    vpon_open_count_live = pref.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", " Live 目前剩於次數 " + vpon_open_count_live);
                }
                Log.d("vic_LVsetting", "滑動次數:live  " + vpon_open_count_live + "滑動次數:Vod   " + vpon_open_count);
                // The trigger is a count of 1 or less, not 0. The else branch below only
                // decrements and starts playback.
                if (((vpon_open_count <= 1) && (ad_on_off_flag)) || ((vpon_open_count_live <= 1) && (ad_on_off_flag))) {
                    if (google_mInterstitialAd != null) {
                        Log.d("vic_play", "滑動切台 Google 準備?" + (google_mInterstitialAd.isLoaded()));
                        if (google_mInterstitialAd.isLoaded()) {

                            // show and the state changes run on the UI thread through a posted
                            // Runnable, and ad_type is set there as well.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 1;
                                    stoptimertask();

                                    if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                                        send_google_anaylitics(total_playing_time);
                                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                    }

                                    if (isVod) {
                                        // A delay of 0 shows the interstitial at once. Any other
                                        // value goes through delayOpenGoogleAd.
                                        if (ContentManager.googleAdDelayTimeVod == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }

                                    } else {
                                        if (ContentManager.googleAdDelayTimeLive == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }

                                    }

                                }
                            });

                            break;
                        }


                        // Google 廣告未就緒，保留次數並改開預設廣告
                        localEditor = pref.edit();
                        if (isVod) {
                            // Adding the modulus and taking the remainder leaves any count below
                            // the modulus unchanged. A count of 1 stays 1, so the next call tries
                            // to show an ad again. A count equal to the modulus would be stored as
                            // 0.
                            localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                        } else {
                            localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");
                        }

                        Log.d("vic_play", "Google  剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                        ad_type = 1;
                        // ad_type is set before the post, so it holds 1 when
                        // open_default_AD_for_google_fail runs on the handler.
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        break;
                    }

                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");
                    }

                    Log.d("Interstitial", "Vpon 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");

                    ad_type = 1;

                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;

                } else {
                    localEditor = pref.edit();
                    if (isVod) {
                        // Decrements the stored VOD countdown by one, wrapping through the
                        // modulus. With vpon_default 5 and a count of 3 this stores 2. A count
                        // read as the missing-key value 99999999 with the modulus 99999999 stores
                        // 99999998. Both sums stay below Integer.MAX_VALUE for these values.
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + ((vpon_default_live + vpon_open_count_live - 1) % vpon_default_live) + " 次開啟");
                    }


                    Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + " videoLink" + videoLink);
                    Log.d("vic_play", "config_player By Url ");

                    // No ad is due and the count is already decremented, so the selected stream
                    // plays directly.
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);

                    // In this method, isProcessing is cleared only on this no-ad path.
                    isProcessing = false;


                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;
                }

            case 2:
                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);
                vpon_pause_conut = pref.getInt("vpon_pause_now_count", 99999999);

                Log.d("vic_pause", "   暫停 被按下去了 = 停止 目前剩 " + (vpon_pause_conut - 1) + " 次 開啟" + "  section_flag =  " + ad_section_flag);

                // The pause ad triggers only when the count is exactly 1. While ad_section_flag is
                // set, nothing is written and the count stays at 1 for the next pause.
                if ((vpon_pause_conut == 1) && (ad_on_off_flag)) // Vpon 暫停開啟次數到了
                {
                    if (!ad_section_flag) // 不是廣告區段才能開啟廣告
                    {
                        if (google_mInterstitialAd != null) {
                            if (google_mInterstitialAd.isLoaded()) {

                                Log.d("vic_pause", " 暫停時準備好廣告 Show " + google_mInterstitialAd.isLoaded());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stoptimertask();
                                        // Set before show, so a further pause during this ad skips
                                        // the branch that opens another one.
                                        ad_section_flag = true;
                                        google_mInterstitialAd.show();
                                    }
                                });

                            } else {

                                localEditor = pref.edit();
                                localEditor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                                localEditor.commit();
                                myHandler.post(open_default_AD_for_google_fail);



                                if (Vic_config.vic_log_enable) {
                                    Log.d("vic_pause", "暫停時 Google 準備?" + google_mInterstitialAd.isLoaded());
                                }
                            }
                        } else {

                            localEditor = pref.edit();
                            localEditor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                            localEditor.commit();

                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_pause", "暫停時 Vpon = null ");
                        }
                    }


                } else  // 未到使用次數
                {
                    // 99999999 is what getInt returns when no pause count is stored. In that case
                    // the counter is left untouched, so it never counts down until a count is
                    // saved.
                    if (vpon_pause_conut != 99999999) {
                        localEditor = pref.edit();
                        localEditor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut - 1) % vpon_pause_default);
                        localEditor.commit();

                    }
                }
                // Reset on every pause call, including after a default ad was just posted.
                ad_type = 0;
                break;


            case 3:  // 離開時

                stoptimertask();

                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);

                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);
                // Exit uses its own VOD and live countdowns, separate from the ones for switching
                // channels and pausing.
                if (isVod)  // Vod
                {
                    vpon_exit_open_count = pref.getInt("vpon_exit_now_count", 99999999);
                    Log.d("vic_LVsetting", "Vod 離開次數 " + vpon_exit_open_count);
                } else     //live
                {
                    vpon_exit_open_count_live = pref.getInt("vpon_exit_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Live 離開次數 " + vpon_exit_open_count_live);
                }

                // The exit ad is due only when a count is exactly 1.
                if (((vpon_exit_open_count == 1) && (ad_on_off_flag)) || ((vpon_exit_open_count_live == 1) && (ad_on_off_flag))) // Vpon 離開開啟次數到了

                {
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if (google_mInterstitialAd_exit != null) {
                        if (google_mInterstitialAd_exit.isLoaded()) {


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    SharedPreferences pref = getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor localEditor;

                                    if (isVod) {
                                        // Restarts the exit countdown from the saved default; if
                                        // none is saved, the current field value is kept. This
                                        // value is also the modulus for later exit decrements, so
                                        // a stored 0 would make those throw ArithmeticException.
                                        vpon_exit_default = pref.getInt("vpon_exit_def_count", vpon_exit_default);
                                        localEditor = pref.edit();
                                        localEditor.putInt("vpon_exit_now_count", vpon_exit_default);
                                        localEditor.commit();

                                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                                    } else {
                                        vpon_exit_default_live = pref.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        localEditor = pref.edit();
                                        localEditor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                        localEditor.commit();

                                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                                    }

                                    google_mInterstitialAd_exit.show();
                                }
                            });

                            break;

                        } else {
                            if (isVod) {
                                // When the exit ad is not loaded, the countdown is still restarted
                                // and a default ad is posted instead.
                                vpon_exit_default = pref.getInt("vpon_exit_def_count", vpon_exit_default);
                                localEditor = pref.edit();
                                localEditor.putInt("vpon_exit_now_count", vpon_exit_default);
                                localEditor.commit();
                                Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                            } else {
                                vpon_exit_default_live = pref.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                localEditor = pref.edit();
                                localEditor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                localEditor.commit();
                                Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                            }

                            ad_type = 3;
                            myHandler.post(open_default_AD_for_google_fail);


                        }
                    } else {

                        // With no exit interstitial object, the count is written back unchanged,
                        // so the next exit tries again.
                        localEditor = pref.edit();
                        if (isVod) {
                            localEditor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "離開時 Vpon  剩 " + ((vpon_exit_default + vpon_exit_open_count) % vpon_exit_default) + "次");
                        } else {
                            localEditor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "離開時 Vpon  剩 " + ((vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live) + "次");
                        }


                        ad_type = 3;
                        myHandler.post(open_default_AD_for_google_fail);


                        if (Vic_config.vic_log_enable) {
                            Log.d("vpon_exit", "離開時 Vpon = null ");
                        }
                    }

                } else // 未到使用次數
                {
                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "離開時 Vpon -1 剩 " + ((vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default) + "次");
                    } else {
                        localEditor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "離開時 Vpon -1 剩 " + ((vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live) + "次");
                    }
                    Log.d("vpon_exit", "離開時 Vpon -1 剩 " + ((vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default) + "次");


                    // Only this no-ad-due path cancels the buffer timer, resets the controller and
                    // finishes. The ad paths in this case do not call finish here.
                    if (buff_timer != null) {
                        buff_timer.cancel();

                    }


                    mControlView.reset();
                    finish();

                }
                break;


            case 4:  // 廣告區段


                // Set before the readiness check, so a pause pressed during a section skips the
                // pause ad whether or not the interstitial shows.
                ad_section_flag = true;
                if (google_mInterstitialAd != null)
                {
                    if (google_mInterstitialAd.isLoaded()) {


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                vod_section_flag = true;
                                stoptimertask();


                                Log.d("vic_vod", " 廣告 Show  ");


                                if (isVod) {
                                    if (ContentManager.googleAdDelayTimeVod == 0) {
                                        google_mInterstitialAd.show();

                                    } else {
                                        delayOpenGoogleAd();
                                    }
                                } else {
                                    if (ContentManager.googleAdDelayTimeLive == 0) {
                                        google_mInterstitialAd.show();
                                    } else {
                                        delayOpenGoogleAd();
                                    }
                                }


                            }
                        });


                    } else {

                        // When the interstitial is not loaded, a default ad is opened instead.
                        // Section ads use no countdown.
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_section", "區段 Vpon 沒 準備好");
                    }
                } else {

                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_section", "區段 Vpon  == null ");
                }
                break;

            case 6: // 滑動播放中,乘ad 次數到發廣告
                // Same countdown as case 1. The difference is that when no ad is due, this player
                // is finished and replaced by player_to_player_intent instead of being
                // reconfigured in place.
                if (!pbLoading.isShown()) {

                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }
                    if (mVideoView.live && mVideoView.isPlaying()) {
                        epg_title.setVisibility(View.VISIBLE);
                    } else {
                        epg_title.setVisibility(View.GONE);
                    }
                    share_title.setVisibility(View.VISIBLE);
                    if (!isVod) {
                        chlist_title.setVisibility(View.GONE);
                    }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play", "滑到Youtube  讀取條 沒顯示  顯示它");
                }
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();
                }
                stoptimertask();

                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);

                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }

                pref = this.getSharedPreferences("vpon_def", Activity.MODE_PRIVATE);

                if (isVod) {
                    vpon_open_count = pref.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", "Y Vod  次數: " + vpon_open_count);
                } else {
                    vpon_open_count_live = pref.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Y Live  次數: " + vpon_open_count_live);
                }

                if (((isVod ? vpon_open_count : vpon_open_count_live) <= 1) && (ad_on_off_flag)) {
                    if (google_mInterstitialAd != null) {
                        Log.d("vic_play", "滑動切台 Google 準備?" + (google_mInterstitialAd.isLoaded()));
                        if (google_mInterstitialAd.isLoaded()) {


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 6;

                                    // Checked again on the UI thread, so the loading bar is on
                                    // screen when the ad opens.
                                    if (!pbLoading.isShown()) {
                                        top_ch_title.setVisibility(View.VISIBLE);
                                        pbLoading.setVisibility(View.VISIBLE);

                                        Log.d("vic_play", "call_GoogleAD 滑Youtube時 再次檢查是否開啟讀取  讀取條 沒顯示  顯示它");
                                    }


                                    if (isVod) {
                                        if (ContentManager.googleAdDelayTimeVod == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }
                                    } else {
                                        if (ContentManager.googleAdDelayTimeLive == 0) {
                                            google_mInterstitialAd.show();
                                        } else {
                                            delayOpenGoogleAd();
                                        }
                                    }
                                }
                            });

                            break;
                        }


                        // Google 廣告未就緒，保留次數並改開預設廣告
                        localEditor = pref.edit();
                        if (isVod) {
                            localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Vod Vpon 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                        } else {
                            localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            localEditor.commit();
                            Log.d("vic_LVsetting", "Live Vpon 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");

                        }

                        Log.d("vic_play", "Google 剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                        ad_type = 6;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                        break;
                    }

                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Vod Vpon 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Live Vpon 剩 " + ((vpon_default_live + vpon_open_count_live) % vpon_default_live) + " 次開啟");

                    }

                    Log.d("vic_play", "Google 剩 " + ((vpon_default + vpon_open_count) % vpon_default) + " 次開啟");

                    ad_type = 6;

                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;

                } else {
                    localEditor = pref.edit();
                    if (isVod) {
                        localEditor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Vod Vpon 剩 " + ((vpon_default + vpon_open_count - 1) % vpon_default) + " 次開啟");
                    } else {
                        localEditor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        localEditor.commit();
                        Log.d("vic_LVsetting", "Live Vpon 剩 " + ((vpon_default_live + vpon_open_count_live - 1) % vpon_default_live) + " 次開啟");
                    }

                    // finish is called before startActivity for the next player intent.
                    finish();
                    startActivity(player_to_player_intent);


                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    break;
                }
        }
    }


    /**
     * Rebuilds the seven-day guide from contentManager.listEPGs and installs a new adapter. It
     * touches views, so it has to run on the UI thread.
     */
    public void split_EPG_list()
    {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // End of today as local wall time: now plus (23 - hour) hours and (59 - minute) minutes,
        // with seconds kept. At 14:20:35 that adds 9h 39m and gives 23:59:35 today, not exact
        // midnight.
        long older_tonight = date.getTime() + (60 * 60 * 1000 * (23 - c.get(Calendar.HOUR_OF_DAY))) + (60 * 1000 * (59 - c.get(Calendar.MINUTE)));
        Log.d("epg", "EPG 現在時間  小時:" + c.get(Calendar.HOUR_OF_DAY) + " 分鐘:" + c.get(Calendar.MINUTE) + "  晚上12點: " + older_tonight);
        Log.d("epg", " 今天日期: " + c.get(Calendar.DATE));


        // The lists are reused across calls, so they are emptied before refilling, and Childs is
        // rebuilt below in day order.
        childone.clear();
        childtwo.clear();
        childthree.clear();
        childfour.clear();
        childfive.clear();
        childsix.clear();
        childseven.clear();
        Childs.clear();

        // Each programme goes into the first of seven day buckets whose cutoff its startTime falls
        // under. Cutoff k (k = 0..6) is older_tonight + k*24h - 8h, since 60*60*8*1000*3 is
        // 86,400,000 ms, one day. The 8h matches the shift added before display, so startTime is
        // read as 8 hours behind the shown clock. Bucket 0 has no lower bound, so programmes that
        // already ended still land there. Anything past the seventh cutoff is dropped. The int
        // products stay below Integer.MAX_VALUE (the largest is 518,400,000) before being added to
        // the long.
        for (int id = 0; id < contentManager.listEPGs.size(); id++) {

            //當時間 小於 當天晚上24點 (八小時慢就是晚上16點)

            if (contentManager.listEPGs.get(id).startTime.getTime() < older_tonight - 60 * 60 * 8 * 1000) { //本日 節目表
                Log.d("epg", "1.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupOne = new HashMap<String, Object>();


                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);

                // Shown times and the group date use this start plus 8 hours. startTime itself
                // stays unshifted for the bucket tests.
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupOne.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupOne.put("epg_time", timeString02);
                groupOne.put("epg_name", contentManager.listEPGs.get(id).name);
                groupOne.put("epg_id", contentManager.listEPGs.get(id).id);



                long ctime=new Date().getTime();
                Log.d("vic_epg_order","EPG節目: "+contentManager.listEPGs.get(id).name+"  節目秒數 : "+one.getTime().getTime()+"  現在秒數: "+ctime);

                // "true" when the shifted start is more than 30 minutes before now. For example, a
                // shifted start of 10:00 with now at 10:31 gives true. The flag later hides the
                // booking box, and every bucket repeats this test.
                if(ctime-30*60*1000> one.getTime().getTime() )
                    groupOne.put("epg_time_s", "true");
                else
                    groupOne.put("epg_time_s", "false");


                childone.add(groupOne);
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                // The header takes the date of the last programme put in this bucket, formatted
                // from the shifted start. A bucket that gets nothing keeps its earlier label, from
                // the initial array or from a previous call.
                generalsTypes[0] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3)) - 60 * 60 * 8 * 1000) { //明天 節目表

                Log.d("epg", "2.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupOne2 = new HashMap<String, Object>();


                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);

                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupOne2.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupOne2.put("epg_time", timeString02);
                groupOne2.put("epg_name", contentManager.listEPGs.get(id).name);
                groupOne2.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupOne2.put("epg_time_s", "true");
                else
                    groupOne2.put("epg_time_s", "false");



                childtwo.add(groupOne2);


                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[1] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 2)) - 60 * 60 * 8 * 1000) { //後天 節目表
                Log.d("epg", "3.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupThree = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupThree.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupThree.put("epg_time", timeString02);
                groupThree.put("epg_name", contentManager.listEPGs.get(id).name);
                groupThree.put("epg_id", contentManager.listEPGs.get(id).id);


                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupThree.put("epg_time_s", "true");
                else
                    groupThree.put("epg_time_s", "false");


                childthree.add(groupThree);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[2] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 3)) - 60 * 60 * 8 * 1000) { //大後天 節目表
                Log.d("epg", "3.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupFour = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupFour.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupFour.put("epg_time", timeString02);
                groupFour.put("epg_name", contentManager.listEPGs.get(id).name);
                groupFour.put("epg_id", contentManager.listEPGs.get(id).id);


                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupFour.put("epg_time_s", "true");
                else
                    groupFour.put("epg_time_s", "false");



                childfour.add(groupFour);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[3] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 4)) - 60 * 60 * 8 * 1000) {
                Log.d("epg", "4.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupFive = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupFive.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupFive.put("epg_time", timeString02);
                groupFive.put("epg_name", contentManager.listEPGs.get(id).name);
                groupFive.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupFive.put("epg_time_s", "true");
                else
                    groupFive.put("epg_time_s", "false");



                childfive.add(groupFive);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[4] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 5)) - 60 * 60 * 8 * 1000) {
                Log.d("epg", "5.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupSix = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupSix.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupSix.put("epg_time", timeString02);
                groupSix.put("epg_name", contentManager.listEPGs.get(id).name);
                groupSix.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupSix.put("epg_time_s", "true");
                else
                    groupSix.put("epg_time_s", "false");





                childsix.add(groupSix);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[5] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 6)) - 60 * 60 * 8 * 1000) {
                Log.d("epg", "6.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupSeven = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupSeven.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupSeven.put("epg_time", timeString02);
                groupSeven.put("epg_name", contentManager.listEPGs.get(id).name);
                groupSeven.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupSeven.put("epg_time_s", "true");
                else
                    groupSeven.put("epg_time_s", "false");





                childseven.add(groupSeven);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[6] = dateString;
            }

        }

        // Order must follow generalsTypes. Group k reads Childs.get(k), and getGroupCount returns
        // generalsTypes.length (7), so fewer than seven lists here would make getChildrenCount
        // throw IndexOutOfBoundsException.
        Childs.add(childone);


        Childs.add(childtwo);

        Childs.add(childthree);

        Childs.add(childfour);

        Childs.add(childfive);

        Childs.add(childsix);

        Childs.add(childseven);


        BaseExpandableListAdapter mAdapter = new BaseExpandableListAdapter() {

            TextView getTextView() {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 64);
                TextView textView = new TextView(ActivityMyPlayer.this);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(40, 0, 0, 0);
                textView.setTextSize(20);
                textView.setTextColor(Color.BLACK);
                return textView;
            }

            @Override
            public int getGroupCount() {
                return generalsTypes.length;
            }

            @Override
            public Object getGroup(int i) {
                return generalsTypes[i];
            }

            @Override
            public int getChildrenCount(int i) {
                return Childs.get(i).size();
            }

            @Override
            public Object getChild(int parent, int i) {
                return Childs.get(parent).get(i);
            }

            @Override
            public long getGroupId(int i) {
                return i;
            }

            @Override
            public long getChildId(int parent, int i) {
                return i;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
                LayoutInflater myInflater = getLayoutInflater();
                View listItem = myInflater.inflate(R.layout.list_item_epg_title, null);


                TextView tt = (TextView) listItem.findViewById(R.id.list_item_epg_group_name);
                tt.setText(getGroup(i).toString());

                TextView t2=(TextView) listItem.findViewById(R.id.list_item_epg_group_time);

                // The column caption includes the booking column only for role 2. The pad version
                // adds leading spaces.
                if(contentManager.role==2) {
                    if (!ApplicationLauncher.isPad())
                        t2.setText("預約  開始時間  結束時間");
                    else
                        t2.setText("      預約  開始時間  結束時間");
                }else {
                    t2.setText("  開始時間  結束時間");
                }



                return listItem;
            }

            @Override
            public View getChildView(final int groupPosition, final int childPosition,
                                     boolean b, View view, ViewGroup viewGroup) {

                LayoutInflater myInflater = getLayoutInflater();
                View listItem = myInflater.inflate(R.layout.list_item_epg, null);

                TextView time = (TextView) listItem.findViewById(R.id.list_item_epg_time);
                time.setText(Childs.get(groupPosition).get(childPosition).get("epg_time").toString() + "");

                // Ratings 1 to 4 map to the G, PG, PG-13 and R icons, and any other number falls
                // back to G. Pads use one icon set, other devices the _epg variants.
                SmartImageView rating = (SmartImageView) listItem.findViewById(R.id.list_item_epg_rating);

                //all, G /Parental guidance /Parents includes those under 13 //Restricted

                switch (Integer.valueOf(Childs.get(groupPosition).get(childPosition).get("epg_rating").toString())) {
                    case 1: //G

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));

                        break;
                    case 2: //PG

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_epg));


                        break;
                    case 3://PG13

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13_epg));

                        break;
                    case 4://R

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.r));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.r_epg));

                        break;
                    default:
                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));


                        break;

                }


                final TextView tt = (TextView) listItem.findViewById(R.id.list_item_epg_name);

                tt.setText(Childs.get(groupPosition).get(childPosition).get("epg_name").toString() + "");


                // Position alone decides the highlight: the first row of the first group, whatever
                // its times.
                if (childPosition == 0 && groupPosition == 0) {

                    // highlight the entry that is currently on air
                    tt.setTextColor(0xFFF00000);
                    time.setTextColor(0xFFF00000);

                } else {
                    tt.setTextColor(Color.BLACK);
                    time.setTextColor(Color.BLACK);

                }


                final CheckBox box = (CheckBox)  listItem.findViewById(R.id.list_item_epg_order);

                // Only role 2 gets the booking box. The check below can still hide it for the
                // first row of the first group and for programmes flagged by epg_time_s.
                if (contentManager.role==2)
                    box.setVisibility(View.VISIBLE);
                else
                    box.setVisibility(View.INVISIBLE);


                //節目預約
                if ((childPosition==0&&groupPosition==0)||(Childs.get(groupPosition).get(childPosition).get("epg_time_s").equals("true")))
                    box.setVisibility(View.INVISIBLE);





                // Booking state lives in the private "epg_info" preferences, keyed by programme
                // id. An id never written reads as not booked.
                SharedPreferences getshared = getSharedPreferences("epg_info", Activity.MODE_PRIVATE);
                Boolean isChecked = getshared.getBoolean(Childs.get(groupPosition).get(childPosition).get("epg_id").toString(), false);

                if (isChecked)
                    box.setChecked(true);
                else
                    box.setChecked(false);



                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // While a booking is pending, further taps only show a toast and send
                        // nothing.
                        if(!isOrderEPG) {
                            isOrderEPG=true;

                            // Remember the tapped row and box so they can be reached after the
                            // request is sent.
                            box_order = v;
                            epg_box=box;
                            epg_order_id = Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + "";
                            epg_order_name = tt.getText().toString();


                            // Clicks arrive on the UI thread, so this runs at once rather than
                            // being queued.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    String action = "add";


                                    //Checkbox是判斷是勾選來觸發事件
                                    //所以要反向判斷是否加或減

                                    Boolean isChecked = getshared.getBoolean(Childs.get(groupPosition).get(childPosition).get("epg_id").toString(), false);
                                    Log.d("vic_epg_order", "點擊 " +Childs.get(groupPosition).get(childPosition).get("epg_id").toString()+ " 目前是否已預約 = "+isChecked);

                                    // The stored flag decides the action, not the box: stored as
                                    // booked means "remove", otherwise "add". The box is reset to
                                    // the stored state, undoing the toggle the tap already made.
                                    if (isChecked) {

                                        box.setChecked(true);
                                        action = "remove";
                                    }else
                                        box.setChecked(false);




                                    contentManager.sendHttpRequest(ActivityMyPlayer.this, 50, "false", Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + "", action);

                                    Log.d("vic_epg_order", " 點擊 Box => " + tt.getText() + " id=: " + Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + " 動作為: " + action);

                                }
                            });
                        }else
                        {
                            Toast.makeText(ActivityMyPlayer.this,"節目預約中，請稍後...",Toast.LENGTH_LONG).show();
                        }

                    }
                });
                return listItem;
            }

            @Override
            public boolean isChildSelectable(int i, int i1) {
                return true;
            }
        };

        epg_text.setVisibility(View.GONE);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setVisibility(View.VISIBLE);
        epg_bottom_text.setVisibility(View.VISIBLE);
        // Only the first group, today's, opens by default.
        expandableListView.expandGroup(0);







    }




	 /**
	  * Full screen with both bars hidden. With plain IMMERSIVE, bars the user swipes in stay
	  * visible until this is called again.
	  */
	 public void hide_kb()
	    {
	        main.setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
	                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
	                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
	    }
	    
	    
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus)
	    {
	        super.onWindowFocusChanged(hasFocus);
	        if (hasFocus) {
	            // Clearing first makes the next call a real change, so the flags are applied even
	            // if the same value was already set.
	            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	            // With STICKY, bars swiped in hide again on their own.
	            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                    View.SYSTEM_UI_FLAG_FULLSCREEN |
	                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	            
	            
	            
	            Log.d("vicscreen", "  螢幕 hasFocus");
	        }else
	            Log.d("vicscreen", "  螢幕  no hasFocus");
	    }



	    /**
	     * Drops HIDE_NAVIGATION and FULLSCREEN so the bars can show while the layout stays full
	     * screen. LAYOUT_STABLE keeps the insets the same as the bars come and go. The flags are
	     * set on both the decor view and main.
	     */
	    public void show_kb()
	    {
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

	        main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

	    }

    // Works out the pincode type of a channel, stores it in the channel's preferences and returns it.
    public int check_pincode_state(TypeChannel type_ch){
        try{
            if(type_ch == null|| type_ch.name == null)return 0;
            SharedPreferences pincode_sharedPreferences = getSharedPreferences(type_ch.id+"_info",MODE_PRIVATE);
            SharedPreferences.Editor pincode_editor = pincode_sharedPreferences.edit();
            Log.d("pincode",  "名字: "+type_ch.name);
            // Only paid channels without a live subscription get a nonzero type; a null expireTime
            // or one not after now counts as expired, and every other channel is stored and
            // returned as 0.
            if (type_ch.paidContent && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
                // This flag is only logged and does not affect the result.
                Boolean icn = pincode_sharedPreferences.getBoolean(type_ch.id + "_contentFree_pincode", false);
                // The password is compared with the literal text "null", not with a Java null; a
                // real null password throws here, the catch returns 0, and nothing is written.
                if(!type_ch.contentFree_pincode && !type_ch.pincode_password.equals("null")){
                    Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  1    限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                    // Each branch commits before it returns, so the stored "_pincode_type" always
                    // matches the returned value.
                    pincode_editor.putInt(type_ch.id+"_pincode_type",1);
                    pincode_editor.commit();
                    return 1;
                }
                else if((!type_ch.contentFree_pincode && type_ch.pincode_password.equals("null"))||(!type_ch.contentFree && type_ch.pincode_password.equals("null"))){
                    Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  2    限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                    if(mVideoView.live){
                        // With no stored bonus end, the default is now, the difference is 0 and
                        // the channel falls through to type 2.
                        Long over_time = pincode_sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                        // Whole seconds left in the bonus window, truncated: 90,000 ms ahead gives
                        // 90 and type 0, while 999 ms ahead gives 0 and type 2.
                        Long live_to_now_time = (over_time - new Date().getTime()) / 1000;
                        if(live_to_now_time > 0 ){
                            pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                            pincode_editor.commit();
                            Log.d("paidbonus", "檢到到 名字: "+type_ch.name+"  在紅利收視期中");
                            return 0;
                        }else{
                            pincode_editor.putInt(type_ch.id+"_pincode_type",2);
                            pincode_editor.commit();
                            return 2;
                        }
                    }else{
                        pincode_editor.putInt(type_ch.id+"_pincode_type",2);
                        pincode_editor.commit();
                        return 2;
                    }
                }
                else if(type_ch.contentFree_pincode && type_ch.pincode_password.equals("null")){
                    Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  3    限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                    pincode_editor.putInt(type_ch.id+"_pincode_type",3);
                    pincode_editor.commit();
                    return 3;
                }
                else if(type_ch.contentFree_pincode && !type_ch.pincode_password.equals("null")){
                    if(!type_ch.contentFree){
                        Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  4    限時付費啟動中 : "+pincode_sharedPreferences.getBoolean(type_ch.id + "_contentFree", false)+" 限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                        if(mVideoView.live){
                            // Same bonus check as for type 2, but an expired or absent bonus gives
                            // type 4.
                            Long over_time = pincode_sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                            Long live_to_now_time = (over_time - new Date().getTime()) / 1000;
                            if(live_to_now_time > 0 ){
                                pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                                pincode_editor.commit();
                                Log.d("paidbonus", "檢到到 名字: "+type_ch.name+"  在紅利收視期中");
                                return 0;
                            }else{
                                pincode_editor.putInt(type_ch.id+"_pincode_type",4);
                                pincode_editor.commit();
                                return 4;
                            }
                        }else{
                            pincode_editor.putInt(type_ch.id+"_pincode_type",4);
                            pincode_editor.commit();
                            return 4;
                        }
                    }else{
                        Log.d("pincode",  "名字:"+type_ch.name+" 套用格式:  5    限時付費啟動中 : "+pincode_sharedPreferences.getBoolean(type_ch.id + "_contentFree", false)+" 限時付費狀態: "+icn+"  Pincod狀態: "+pincode_sharedPreferences.getString(type_ch.id + "_pincode","null").toString());
                        pincode_editor.putInt(type_ch.id+"_pincode_type",5);
                        pincode_editor.commit();
                        return 5;
                    }
                }
                else{
                    pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                    pincode_editor.commit();
                    return 0;
                }
            }else{
                pincode_editor.putInt(type_ch.id+"_pincode_type",0);
                pincode_editor.commit();
                return 0;
            }

        }catch (NullPointerException e){
            return 0;
        }
    }

    public void call_sharer() {

        // Labels and icons are parallel by index, so a new share target needs an entry in both
        // arrays at the same position.
        String[] appList = {
                "Facebook", "Line", "Twitter",
                "簡訊", "電子信箱", "WeChat", "微博"
        };
        int[] iconList = {
                R.drawable.share_icon_fb, R.drawable.share_icon_line, R.drawable.share_icon_twitter,
                R.drawable.share_icon_msg, R.drawable.share_icon_gmail, R.drawable.share_icon_wechat,
                R.drawable.share_icon_weibo
        };
        try{
            // An empty EPG list falls back to the analytics name; a null list is not caught.
            share_ch_name = contentManager.listEPGs.get(0).name;
        }catch (IndexOutOfBoundsException e){
            share_ch_name = anayltics_name;
        }
        // Captured once, so the share text keeps the name from when the dialog opened.
        final String data = share_ch_name;

        int flags[] = iconList;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < appList.length; i++) {
            // Line, WeChat and Weibo appear only when contentManager reports them installed, so
            // dialog positions do not match appList indexes.
            if(appList[i].equals("Line") && !contentManager.line_app){
                Log.d("vic_3rd", " 尚未安裝APP: "+appList[i].toString());
            }else if(appList[i].equals("WeChat") && !contentManager.wechat_app){
                Log.d("vic_3rd", " 尚未安裝APP: "+appList[i].toString());
            }else if(appList[i].equals("微博") && !contentManager.weibo_app){
                Log.d("vic_3rd", " 尚未安裝APP: "+appList[i].toString());
            }
            else{
                Map<String, Object> item = new HashMap<>();
                item.put("icon", flags[i]);
                item.put("app", appList[i]);
                items.add(item);
            }

        }
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.dialog_item_share, new String[]
                {"icon", "app"}, new int[]
                {R.id.icon, R.id.app});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.share_title));
        // -1 leaves no row preselected.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // onClick runs on the UI thread, so this runnable runs immediately, before the
                // dismiss below.
                runOnUiThread(new Runnable(){
                    public void run(){

                        // which indexes the filtered items list, and the target is chosen by icon
                        // resource id rather than by position or label.
                        Map map = (Map) adapter.getItem(which);
                        Log.d("vic_3rd", "MyPlayer 點擊到: "+map.get("app").toString());
                        switch ((int)map.get("icon")) {
                            case R.drawable.share_icon_fb:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        shareToFacebook(data);
                                    }
                                });

                                break;
                            case R.drawable.share_icon_gmail:
                                shareToEmail(data);
                                break;
                            case R.drawable.share_icon_line:
                                shareToLine(data);
                                break;
                            case R.drawable.share_icon_msg:
                                shareToMsg(data);
                                break;
                            case R.drawable.share_icon_twitter:
                                shareToTwitter(data);
                                break;
                            case R.drawable.share_icon_wechat:
                                shareToWechat(data);
                                break;
                            case R.drawable.share_icon_weibo:
                                shareToWeibo(data);
                                break;
                        }
                    }
                });
                dialog.dismiss();
            }
        });

        alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        Utils.alertSetForAndroid9(this, alert);
    }


    /**
     * Builds a deep link for the current channel and opens the Facebook share dialog with it,
     * falling back to a fixed site link if link creation fails.
     */
    private void shareToFacebook(String data) {
        SharedPreferences sharedPreferences = getSharedPreferences(this.channelId+"_info", MODE_PRIVATE);
        String type = "livechannel_msg";
        // Channel data comes from the "<channelId>_info" preferences written elsewhere; the
        // channel type defaults to "cht".
        String src = sharedPreferences.getString(channelId + "_src", "");
        String channel_type = sharedPreferences.getString(channelId + "_type", "cht");
        String channel_name;
        Boolean isVOD = sharedPreferences.getBoolean(channelId + "_isVod", false);
        if(isVOD){
            type = "vod_msg";
            channel_name = sharedPreferences.getString(channelId + "_name", share_ch_name);
        } else {
            channel_name = anayltics_name;
        }
        Log.d("share_3rd", "現在播放的頻道名字: "+ channel_name + " 影片名字 "+share_ch_name  +" 分享的 channelId: "+ channelId+" categoy_id: "+ categoy_id +" Type : "+type);
        // The link kind follows mVideoView.live, not the stored "_isVod" flag, so live metadata is
        // used whenever the player is live.
        if(mVideoView.live){
            new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    //generate deep link
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId",channelId)
                    .addContentMetadata("liveChannelType",channel_type)
                    .addContentMetadata("liveChannelName",anayltics_name)
                    .addContentMetadata("type","livechannel_msg")
                    .generateShortUrl(this, new LinkProperties()
                            .setChannel(share_ch_name)
                            .setFeature("Facebook"), new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            if (error == null) {
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse(url))
                                        .setImageUrl(Uri.parse(src))
                                        .build());
                            } else {
                                // On a link error the dialog still opens, pointing at the fixed
                                // site address instead.
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse("http://www.streamapp.example"))
                                        .setImageUrl(Uri.parse(src))
                                        .build());
                            }
                        }
                    });
        }
        else{
            // VOD links carry vodId and vod-prefixed names in place of the live keys; the groupId
            // and type keys stay the same.
            new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    //generate deep link
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId",channelId)
                    .addContentMetadata("vodChannelName",anayltics_name)
                    .addContentMetadata("vodChannelType",channel_type)
                    .addContentMetadata("type","vod_msg")
                    .generateShortUrl(this, new LinkProperties()
                            .setChannel(share_ch_name)
                            .setFeature("Facebook"), new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            if (error == null) {
                                String code = "我現在正在 RalvoNix 收看 " + share_ch_name
                                        + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                                // If decoding throws, the method returns and no share dialog is
                                // shown.
                                try {
                                    URLDecoder.decode(url, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND)
                                        .setType("text/plain");
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse(url))
                                        .setImageUrl(Uri.parse(src))
                                        .build());

                            } else {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND)
                                        .setType("text/plain");
                                new ShareDialog(ActivityMyPlayer.this).show(new ShareLinkContent.Builder()
                                        .setContentTitle("我現在正在 RalvoNix 收看 "+share_ch_name)
                                        .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:")
                                        .setContentUrl(Uri.parse("http://www.streamapp.example"))
                                        .setImageUrl(Uri.parse(src))
                                        .build());
                            }
                        }
                    });

        }
    }

    /**
     * Builds a Branch object, live or VOD depending on mVideoView.live, and asks for a short link.
     * The listener then opens LINE with the message, or the store page if LINE is not installed.
     * If link creation fails, a message without the link is still shared.
     */
    private void shareToLine(String share_str) {
        // Preferences are per channel: for channelId "123" the file is "123_info" and the keys are
        // "123_type", "123_isVod" and "123_name".
        SharedPreferences setting = getSharedPreferences(channelId + "_info", Context.MODE_PRIVATE);
        String share_type = "livechannel_msg";
        // channel type stored for the current channel, sent as link metadata
        String channel_type = setting.getString(channelId + "_type", "cht");
        String anayltics_name_vod;

        // This flag only sets the share type and name written to the debug log. The live or VOD
        // branch below is chosen by mVideoView.live, not by this flag.
        if (setting.getBoolean(channelId + "_isVod", false)) {
            share_type = "vod_msg";
            // With no stored name, falls back to the displayed channel name.
            anayltics_name_vod = setting.getString(channelId + "_name", share_ch_name);
        } else {
            anayltics_name_vod = anayltics_name;
        }

        Log.d("share_3rd", "現在播放的頻道名字: " + anayltics_name_vod + " 影片名字 " + share_ch_name + " 分享的 channelId: " + channelId + " categoy_id: " + categoy_id + " Type : " + share_type);

        // Live and VOD use different canonical identifiers and different metadata key names
        // (liveChannelId/liveChannelType versus vodId/vodChannelType), so each branch has its own
        // key set.
        if (mVideoView.live) {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId", channelId)
                    .addContentMetadata("liveChannelType", channel_type)
                    .addContentMetadata("liveChannelName", anayltics_name)
                    .addContentMetadata("type", "livechannel_msg");

            // The Branch channel is set to the shown channel name; the feature records the share
            // target.
            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Line");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    // Runs once Branch answers. A non-null error means url is not used, and the
                    // message goes out without a link.
                    if (error == null) {
                        Log.i("MyApp", "got my Branch link to share: " + url);

                        String shareMsg = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                        try {
                            // Decoding turns any '+' in the channel name into a space. UTF-8 is
                            // always supported, so the return in this catch is not reached in
                            // practice.
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String desc = "\n請點擊網址開啟APP \n " + url;

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);

                        if (checkLineInstalled()) {
                            Log.i("vic_line", "已安裝LINE  但ERROR=Null");
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg + desc, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");

                            }
                        } else {
                            Log.i("vic_line", "未安裝LINE  但ERROR=Null");
                            // When LINE is missing, opens the store page for the package named in
                            // resources. Unlike the LINE launch above, this startActivity is
                            // outside any try.
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } else {
                        // Link creation failed, so the text is shared with no url appended.
                        String shareMsg = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                        try {
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);
                        if (checkLineInstalled()) {
                            Log.i("vic_line", "已安裝LINE");
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");
                            }
                        } else {
                            Log.i("vic_line", "未安裝LINE");
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        // The error is logged only after the fallback share has been launched.
                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            // The link is created asynchronously and the result arrives through shareListener;
            // nothing after this call waits for it.
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);
        } else {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId", channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", channel_type)
                    .addContentMetadata("type", "vod_msg");


            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Line");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        Log.i("MyApp", "got my Branch link to share: " + url);

                        // Unlike the live message, the VOD text also lists the Android and iOS
                        // download addresses taken from resources.
                        String shareMsg = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n" + getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" + getString(R.string.share_ios_apk_url) + " ( IOS版 ) \n";
                        try {
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String desc = "\n請點擊網址開啟APP \n " + url;

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);

                        if (checkLineInstalled()) {
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg + desc, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");
                            }
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } else {
                        // The failure text keeps both download addresses even though it has no
                        // Branch link.
                        String shareMsg = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n" + getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" + getString(R.string.share_ios_apk_url) + " ( IOS版 ) \n";
                        try {
                            String fdfd = URLDecoder.decode(shareMsg, "UTF-8");
                            shareMsg = fdfd;

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        String LINEShareHighLightPackageName = getString(R.string.line_package_name);
                        String LINEShareHighLightClassName = getString(R.string.line_class_name);
                        if (checkLineInstalled()) {
                            try {
                                Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(shareMsg, "UTF-8"));
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (Exception pe) {
                                Log.i("vic_line", "已安裝LINE  新方法出現意外");
                            }
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + LINEShareHighLightPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);

        }
    }

    /**
     * Same flow as shareToLine, but it opens Twitter's web intent URL in a browser view instead of
     * a LINE deep link.
     */
    private void shareToTwitter(String share_str) {
        // Same per-channel preference file and keys as shareToLine.
        SharedPreferences setting = getSharedPreferences(channelId + "_info", Context.MODE_PRIVATE);
        String share_type = "livechannel_msg";
        // channel type stored for the current channel, sent as link metadata
        String channel_type = setting.getString(channelId + "_type", "cht");
        String anayltics_name_vod;

        if (setting.getBoolean(channelId + "_isVod", false)) {
            share_type = "vod_msg";
            anayltics_name_vod = setting.getString(channelId + "_name", share_ch_name);
        } else {
            anayltics_name_vod = anayltics_name;
        }

        Log.d("share_3rd", "現在播放的頻道名字: " + anayltics_name_vod + " 影片名字 " + share_ch_name + " 分享的 channelId: " + channelId + " categoy_id: " + categoy_id + " Type : " + share_type);

        if (mVideoView.live) {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId", channelId)
                    .addContentMetadata("liveChannelType", channel_type)
                    .addContentMetadata("liveChannelName", anayltics_name)
                    .addContentMetadata("type", "livechannel_msg");

            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Twitter");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {

                        // For live shares the Branch url is placed inside the tweet text, and the
                        // url parameter is left empty.
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 \n" + url;
                        String pical = "";
                        // String.format inserts the text as is, without URL encoding, so Uri.parse
                        // receives its raw spaces and newline.
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, pical);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);
                    } else {
                        String pical = "";
                        // When the short link fails, a fixed site address stands in for the link.
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 http://www.tvapp.example";
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, pical);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);

                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);
        } else {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId", channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", channel_type)
                    .addContentMetadata("type", "vod_msg");


            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Twitter");

            Branch.BranchLinkCreateListener shareListener = new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 \n";

                        // For VOD shares the Branch url goes into the url parameter, and the text
                        // carries only the channel name.
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, url);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);
                    } else {
                        String pical = "";
                        // Same fallback text and empty url parameter as the live failure branch.
                        String shareMsg = "正在收看 " + share_ch_name + "  請點擊網址 http://www.tvapp.example";
                        String formattedTweetText = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", shareMsg, pical);

                        Log.d("epg_share", "無 Twitter 分享 " + formattedTweetText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTweetText));
                        startActivity(intent);

                        Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                    }
                }
            };
            buo.generateShortUrl(ActivityMyPlayer.this, lp, shareListener);
        }
    }



    /**
     * Builds a Branch short link for the channel or video currently playing and
     * opens the SMS app with a share message; falls back to the web site link
     * when the short link cannot be created.
     */
    private void shareToMsg(String s) {

        // Both the preference file name and its keys are prefixed with channelId, so a null
        // channelId reads the file "null_info".
        SharedPreferences pref = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
        String type="livechannel_msg";
        // A missing type falls back to "cht", and that value goes into the link metadata.
        String s_type = pref.getString(channelId + "_type", "cht");
        String name="";
        if (pref.getBoolean(channelId+"_isVod",false)){
            type="vod_msg";
            name = pref.getString(channelId + "_name", share_ch_name);
        }
        else{
            name=anayltics_name;
        }


        Log.d("share_3rd", "現在播放的頻道名字: " + name + " 影片名字 "+share_ch_name+" 分享的 channelId: " + channelId+" categoy_id: "+categoy_id+" Type : "+type);

    // The link kind follows mVideoView.live, not the _isVod preference read above.
    if (mVideoView.live){


        // These metadata keys and the fixed "livechannel_msg" type are the data the link carries
        // when it is opened.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("live")
                .setTitle("FainTV歡樂看")
                .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("groupId", categoy_id)
                .addContentMetadata("liveChannelId", channelId)
                .addContentMetadata("liveChannelType", s_type)
                .addContentMetadata("liveChannelName", anayltics_name)
                .addContentMetadata("type","livechannel_msg");

        // share_ch_name becomes the link's channel, so an empty name gives an empty channel.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel(share_ch_name)
                .setFeature("Message");
        // The link is built asynchronously, so the listener runs later, after shareToMsg has
        // already returned.
        branchUniversalObject.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {

            @Override
            public void onLinkCreate(String url, BranchError error) {
                // A null error means url holds the short link. Otherwise url is ignored and the
                // web site address is sent instead.
                if (error == null) {
                    Log.i("MyApp", "got my Branch link to share: " + url);

                    String original_url = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        // Decoding turns a '+' in share_ch_name into a space. With the second pass
                        // below, an encoded name is decoded twice, e.g. "%2B" becomes "+" and then
                        // " ".
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // UTF-8 is a charset every Java platform must support, so this early
                        // return, which skips the SMS screen, is not expected to run.
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    Uri b_uri = Uri.parse(url);
                    // Appending a Uri writes its string form, so the SMS body is the message
                    // followed directly by the link with no separator. The message already ends in
                    // a newline.
                    buffer.append(s_uri).append(b_uri);

                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    // "sms:" with no number opens the messaging app with only the body filled in,
                    // and the user chooses the recipient.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);

                } else {
                    // The fallback wording adds "RalvoNix" before the channel name, unlike the
                    // success message.
                    String original_url = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    // The site address carries its own leading newline and trailing "\n ", unlike
                    // the short link.
                    Uri b_uri = Uri.parse("\nhttp://www.tvapp.example\n ");
                    buffer.append(s_uri).append(b_uri);
                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);
                    // The error is logged only after the SMS screen has been started.
                    Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                }


            }
        });
    } else{

        // Same flow as the live branch, but with canonical id "vod" and the keys vodId,
        // vodChannelName and vodChannelType.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("vod")
                .setTitle("FainTV歡樂看")
                .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("groupId", categoy_id)
                .addContentMetadata("vodId", channelId)
                .addContentMetadata("vodChannelName", anayltics_name)
                .addContentMetadata("vodChannelType",s_type)
                .addContentMetadata("type", "vod_msg");

        LinkProperties linkProperties = new LinkProperties()
                .setChannel(share_ch_name)
                .setFeature("Message");
        branchUniversalObject.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {

            @Override
            public void onLinkCreate(String url, BranchError error) {
                // The success path here matches the live one; only the metadata sent with the link
                // differs.
                if (error == null) {
                    String original_url = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    Uri b_uri = Uri.parse(url);
                    buffer.append(s_uri).append(b_uri);

                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);

                } else {
                    String original_url = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                    String decode_url = "";
                    try {
                        decode_url = URLDecoder.decode(original_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.d("vic", "請替換為要用的分享字串!!" + decode_url);

                    String result = "";
                    try {
                        result = URLDecoder.decode(decode_url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    StringBuffer buffer = new StringBuffer();
                    Uri s_uri = Uri.parse((result));
                    Uri b_uri = Uri.parse("\nhttp://www.tvapp.example\n ");
                    buffer.append(s_uri).append(b_uri);
                    Log.d("epg_share", " 簡訊 傳送: " + buffer.toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));

                    intent.putExtra("sms_body", buffer.toString());

                    startActivity(intent);
                    Log.i("MyApp", "got my Branch link to error: " + error.getMessage());
                }


            }
        });
    }


    }

	/**
	 * Shares the live channel or video currently playing by email, with a generated short link.
	 * Falls back to the web site address when the link cannot be created.
	 */
	private void shareToEmail(final String link) {

		// Each channel has its own preferences file, and every key in it starts with channelId, so
		// both must use the same id the player saved them under.
		SharedPreferences channelInfo = getSharedPreferences(channelId+"_info", MODE_PRIVATE);
		String type = "livechannel_msg";
		// When no type was stored for this channel, "cht" is used as the default.
		String anayltics_name_new = channelInfo.getString(channelId+"_type", "cht");
		String playingName;
		// The stored isVod flag only decides the type and name written to the debug log below.
		// Which link is built depends on mVideoView.live instead.
		if (channelInfo.getBoolean(channelId+"_isVod", false)) {
			type = "vod_msg";
			playingName = channelInfo.getString(channelId+"_name", share_ch_name);
		} else {
			playingName = anayltics_name;
		}

		Log.d("share_3rd", "現在播放的頻道名字: "+playingName+" 影片名字 "+share_ch_name+" 分享的 channelId: "+channelId+" categoy_id: "+categoy_id+" Type : "+type);

		// Live and VOD links put the id under different metadata keys ("liveChannelId" or
		// "vodId"), so whatever opens the link must read the key that matches the "type" value.
		if (mVideoView.live) {
			BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
					.setCanonicalIdentifier("live")
					.setTitle("FainTV歡樂看")
					.setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
					.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
					.addContentMetadata("groupId",categoy_id)
					.addContentMetadata("liveChannelId",channelId)
					.addContentMetadata("liveChannelType",anayltics_name_new)
					.addContentMetadata("liveChannelName",anayltics_name)
					.addContentMetadata("type","livechannel_msg");

			// The link is attributed to the current channel name, with "Email" as its feature.
			LinkProperties linkProperties = new LinkProperties()
					.setChannel(share_ch_name)
					.setFeature("Email");
			// The listener runs only once the link request completes. share_ch_name is read at
			// that point, not at the time of the call.
			branchUniversalObject.generateShortUrl(ActivityMyPlayer.this, linkProperties,
					new Branch.BranchLinkCreateListener() {
						@Override
						public void onLinkCreate(String url, BranchError error) {
							if (error == null) {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								Log.d("vic","請替換為要用的分享字串!!"+str);
								try {
									// Decoding turns any '+' into a space and any "%xx" into a
									// character. The current text has neither, so it passes
									// through unchanged.
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									// UTF-8 is always supported, so this early return, which would
									// skip the share, is not reached in practice.
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								// The "message/rfc822" type limits the chooser to email apps.
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_SUBJECT, title);
								String aHref = "<a href=\"" + url + "\">" + "點我開啟APP收看或連至官網</a>";
								String small = "<small><p>" + url + "</p></small>";
								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+aHref + small));
								// The recipient is a single empty address, so the user fills it
								// in.
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								startActivity(intent);
							} else {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								try {
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								intent.putExtra(Intent.EXTRA_SUBJECT, title);


								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+"<a href=\"" + "http://www.tvshare.example " + "\">" + "點我開啟APP收看或連至官網</a>"+"<small><p>" + "http://www.tvshare.example " + "</p></small>"));
								startActivity(intent);
							}
						}
					});
		} else {
			BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
					.setCanonicalIdentifier("vod")
					.setTitle("FainTV歡樂看")
					.setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
					.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
					.addContentMetadata("groupId",categoy_id)
					.addContentMetadata("vodId",channelId)
					.addContentMetadata("vodChannelName",anayltics_name)
					.addContentMetadata("vodChannelType",anayltics_name_new)
					.addContentMetadata("type","vod_msg");

			LinkProperties linkProperties = new LinkProperties()
					.setChannel(share_ch_name)
					.setFeature("Email");
			branchUniversalObject.generateShortUrl(ActivityMyPlayer.this, linkProperties,
					new Branch.BranchLinkCreateListener() {
						@Override
						public void onLinkCreate(String url, BranchError error) {
							if (error == null) {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								Log.d("vic","請替換為要用的分享字串!!"+str);
								try {
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								intent.putExtra(Intent.EXTRA_SUBJECT, title);
								intent.putExtra(Intent.EXTRA_TEXT, urlContent);
								String aHref = "<a href=\"" + url + "\">" + "點我開啟APP收看或連至官網</a>";
								String small = "<small><p>" + url + "</p></small>";
								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+aHref + small));
								startActivity(intent);
							} else {
								ApplicationLauncher.getCurrentPage();
								String title = "我現在正在 RalvoNix 收看 "+share_ch_name;
								String str = "推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
								String urlContent;
								Log.d("vic","請替換為要用的分享字串!!"+str);
								try {
									urlContent = URLDecoder.decode(str,"UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
								intent.putExtra(Intent.EXTRA_SUBJECT, title);
								intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(urlContent+"<a href=\"" + "http://www.tvshare.example" + "\">" + "點我開啟APP收看或連至官網</a>"+"<small><p>" + "http://www.tvshare.example" + "</p></small>"));
								startActivity(intent);
							}
						}
					});

		}

	}

    /**
     * Shares the current channel or video to WeChat. Nothing is sent until Branch returns the
     * short link asynchronously. Every outcome ends in a send to the WeChat component or in the
     * WeChat store page, except when decoding the message fails.
     */
    private void shareToWechat(String combineUrl)
    {

        final String PACKAGE_NAME = getString(R.string.wechat_package_name);
        final String CLASS_NAME = getString(R.string.wechat_class_name);
        //分享的 channel id (vod id /live id)

        SharedPreferences sharedPreference_info = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
        String TYPE = "livechannel_msg";
        String TYPE_VALUE = sharedPreference_info.getString(channelId+"_type","cht");

        String analytics_name_value = anayltics_name;

        if(sharedPreference_info.getBoolean(channelId+"_isVod",false) == true){
            TYPE = "vod_msg";
            //從sharepreference拿分享影片名字
            analytics_name_value = sharedPreference_info.getString(channelId+"_name",share_ch_name);
        }

        Log.d("share_3rd", "現在播放的頻道名字: "+analytics_name_value +" 影片名字 "+share_ch_name+" 分享的 channelId: " + channelId + " categoy_id: " + categoy_id+" Type : "+TYPE);


        // The live or VOD link is chosen by the isVod field, not by the _isVod flag read from
        // preferences above. So TYPE and analytics_name_value only reach the log line, while the
        // link metadata takes TYPE_VALUE and anayltics_name directly. The live link always carries
        // type "livechannel_msg".
        if(isVod == false){
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId", channelId)
                    .addContentMetadata("liveChannelType",TYPE_VALUE)
                    .addContentMetadata("liveChannelName",anayltics_name)
                    .addContentMetadata("type", "livechannel_msg");
            // The Branch channel is the shown channel name, and the feature names the share
            // target.
            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Wechat");

            buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        if (checkWechatInstalled() == true) {

                            Intent send_toIntent = new Intent();
                            ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                            send_toIntent.setComponent(comp);
                            send_toIntent.setAction(Intent.ACTION_SEND);
                            send_toIntent.setType("text/plain");

                            String chinese_encode = "我現在正在 RalvoNix 收看 "+share_ch_name+" 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";



                            Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                            String URL_encode_result = "";
                            try {
                                // Decoding turns any '+' in share_ch_name into a space. A '%' not
                                // followed by two hex digits throws IllegalArgumentException,
                                // which nothing here catches. If the UTF-8 charset is rejected,
                                // the method returns without sending anything or opening the
                                // store.
                                URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }

                            StringBuffer sb = new StringBuffer();
                            // Uri.toString gives back the parsed string as it was, so the buffer
                            // is just message plus link. The message ends in a newline, which puts
                            // the link on its own line. For example, "...下載連結:\n" followed by the
                            // short link.
                            sb.append(Uri.parse(URL_encode_result));
                            sb.append(Uri.parse(url));

                            // Both extras carry the same full text, message and link together.
                            send_toIntent.putExtra("Kdescription", sb.toString());//title
                            send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                            //把分享圖示複製為 .jpg 檔
                            File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                            // The icon is copied beside the original under the same name with
                            // ".jpg" added. A failed copy is only logged, and the share still
                            // opens. The intent carries text only, no file.
                            try {
                                copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            startActivity(send_toIntent);
                        } else {
                            // WeChat is not installed, so its store page opens instead of a share.
                            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }

                    } else if (checkWechatInstalled() == true) {

                        Intent send_toIntent = new Intent();
                        ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                        send_toIntent.setComponent(comp);
                        send_toIntent.setAction(Intent.ACTION_SEND);
                        send_toIntent.setType("text/plain");

                        String chinese_encode = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";


                        Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                        String URL_encode_result = "";
                        try {
                            URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        StringBuffer sb = new StringBuffer();
                        sb.append(Uri.parse(URL_encode_result));
                        sb.append(Uri.parse("http://www.tvapp.example"));

                        send_toIntent.putExtra("Kdescription", sb.toString());//title
                        send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                        //把分享圖示複製為 .jpg 檔
                        File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                        try {
                            copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        startActivity(send_toIntent);
                    }

                    else {
                        Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }
            });
        }
        else{
            // This follows the same flow as the live branch. Only the canonical identifier and the
            // metadata keys differ (vodId, vodChannelName, vodChannelType), and the type is always
            // "vod_msg".
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId", channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", TYPE_VALUE)
                    .addContentMetadata("type", "vod_msg");
            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Wechat");

            buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        if (checkWechatInstalled() == true) {

                            Intent send_toIntent = new Intent();
                            ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                            send_toIntent.setComponent(comp);
                            send_toIntent.setAction(Intent.ACTION_SEND);
                            send_toIntent.setType("text/plain");

                            String chinese_encode = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";



                            Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                            String URL_encode_result = "";
                            try {
                                URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }

                            StringBuffer sb = new StringBuffer();
                            sb.append(Uri.parse(URL_encode_result));
                            sb.append(Uri.parse(url));

                            send_toIntent.putExtra("Kdescription", sb.toString());//title
                            send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                            //把分享圖示複製為 .jpg 檔
                            File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                            try {
                                copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            startActivity(send_toIntent);
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }

                    } else if (checkWechatInstalled() == true) {

                        Intent send_toIntent = new Intent();
                        ComponentName comp = new ComponentName(PACKAGE_NAME, CLASS_NAME);
                        send_toIntent.setComponent(comp);
                        send_toIntent.setAction(Intent.ACTION_SEND);
                        send_toIntent.setType("text/plain");

                        String chinese_encode = "我現在正在 RalvoNix 收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";


                        Log.d("devlog", "請替換為要用的分享字串!!" + chinese_encode);
                        String URL_encode_result = "";
                        try {
                            URL_encode_result = URLDecoder.decode(chinese_encode, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }

                        StringBuffer sb = new StringBuffer();
                        sb.append(Uri.parse(URL_encode_result));
                        sb.append(Uri.parse("http://www.tvapp.example"));

                        send_toIntent.putExtra("Kdescription", sb.toString());//title
                        send_toIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());//content

                        //把分享圖示複製為 .jpg 檔
                        File shareicon = new File(ApplicationLauncher.getImageDir() , share_icon_hash);
                        try {
                            copy_image(shareicon, new File(ApplicationLauncher.getImageDir() , share_icon_hash + ".jpg"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        startActivity(send_toIntent);
                    }

                    else {
                        Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }
            });
        }

    }

    /**
     * Shares the current channel or video to Weibo through a Branch short link. The live/VOD
     * choice follows the isVod field, not the "_isVod" flag stored in the channel's preferences.
     */
    private void shareToWeibo(String shareText) {

        String WeiboPackageName = getString(R.string.weibo_package_name);

        SharedPreferences sp_f;
        String share_ch_type;
        // Channel details are kept in a per-channel preferences file named channelId + "_info",
        // with keys prefixed by channelId. A missing type falls back to "cht".
        sp_f = getSharedPreferences(channelId + "_info", Activity.MODE_PRIVATE);
        String ch_type = "livechannel_msg";
        share_ch_type = sp_f.getString(channelId + "_type", "cht");

        String ch_name = anayltics_name;
        if (sp_f.getBoolean(channelId + "_isVod", false) == true) {
            ch_type = "vod_msg";
            ch_name = sp_f.getString(channelId + "_name",share_ch_name);
        }
        Log.d("share_3rd", "現在播放的頻道名字: " + ch_name + " 影片名字 " + share_ch_name + " 分享的 channelId: " + channelId
                + " categoy_id: " + categoy_id + " Type : " + ch_type);

        if (!isVod) {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("live")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("liveChannelId",channelId)
                    .addContentMetadata("liveChannelType", share_ch_type)
                    .addContentMetadata("liveChannelName", anayltics_name)
                    .addContentMetadata("type","livechannel_msg");

            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Weibo");
            // Link creation is asynchronous. The callback shares the same way whether or not
            // Branch reports an error, so a failed link still opens Weibo or the store.
            buo.generateShortUrl(ActivityMyPlayer.this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {

                    if (error == null) {
                        // The check reads the package name from resources, but setPackage uses a
                        // literal. Both must name the same app, or the check can pass while the
                        // send intent matches nothing.
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            // Uri.parse(...).toString() gives back the input text. The result is
                            // the message followed directly by ad_url with no separator.
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            // The cached icon file is named by share_icon_hash alone. It is copied
                            // to the same name plus ".jpg" so the attachment carries an extension
                            // that matches the "image/jpeg" type.
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                // If the copy throws, putExtra is never reached. The intent is
                                // then sent as text only, without EXTRA_STREAM.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            // Without Weibo installed, this opens the store page for the package
                            // named in resources.
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                    }
                    else {
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }

                    }
                }
            });
        }else{
            // VOD links carry "vodId" and "vodChannel*" metadata keys instead of the
            // "liveChannel*" keys used for live channels.
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("vod")
                    .setTitle("FainTV歡樂看")
                    .setContentDescription("推薦你下載免費版【歡樂看FainTV】免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("groupId", categoy_id)
                    .addContentMetadata("vodId",channelId)
                    .addContentMetadata("vodChannelName", anayltics_name)
                    .addContentMetadata("vodChannelType", share_ch_type)
                    .addContentMetadata("type","vod_msg");

            LinkProperties lp = new LinkProperties()
                    .setChannel(share_ch_name)
                    .setFeature("Weibo");
            buo.generateShortUrl(ActivityMyPlayer.this, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {

                    if (error == null) {
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                    }
                    else {
                        if (checkWeiboInstalled()) {

                            Intent intent = new Intent();
                            intent.setPackage("com.sina.weibo");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String temp = "正在收看 " + share_ch_name + " 推薦你下載免費版【歡樂看FainTV】 \n免費收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n";
                            Log.d("vic", "請替換為要用的分享字串!!" + temp);
                            String new_msg = "";
                            try {
                                new_msg = URLDecoder.decode(temp,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            String ad_url = "http://www.streamapp.example";
                            String msg_mstream = new StringBuffer().append(Uri.parse(new_msg)).append(Uri.parse(ad_url)).toString();
                            intent.putExtra(Intent.EXTRA_TEXT, msg_mstream);
                            File ic = new File(ApplicationLauncher.getImageDir(), share_icon_hash);
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                                        copy_image(ic, new File(ApplicationLauncher.getImageDir(),
                                                share_icon_hash + ".jpg")).getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ActivityMyPlayer.this.startActivity(intent);

                        } else {
                            Uri uri = Uri.parse("market://details?id=" + WeiboPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }

                    }
                }
            });

        }

    }

    /**
     * Appropriately encode a URL argument.
     *
     * @param   str     URL to encode
     * @return  Encoded URL
     */
    public static String urlEncode(String str) {    
        // UTF-8 support is required of every Java platform, so the RuntimeException is a wrapper
        // that should not be reached. For example, "a b&c" becomes "a+b%26c". A null str throws
        // from URLEncoder.
        try {        
            return URLEncoder.encode(str, "UTF-8");    
        } catch (UnsupportedEncodingException e) {        
            throw new RuntimeException(             "URLEncoder.encode() failed for " + str);    
        }

    }

    /**
     * Scans all installed applications with no flags, so the cost grows with the number of
     * installed apps. It returns false when no PackageManager is available.
     */
    private boolean checkLineInstalled() {
        String packageName = getString(R.string.line_package_name);

        PackageManager pm = getPackageManager();
        if (pm != null) {
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : appInfos) {
                if (appInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkWechatInstalled() {
        String packageName = getString(R.string.wechat_package_name);

        PackageManager pm = getPackageManager();
        if (pm != null) {
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : appInfos) {
                if (appInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkWeiboInstalled() {
        String packageName = getString(R.string.weibo_package_name);

        PackageManager pm = getPackageManager();
        if (pm != null) {
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : appInfos) {
                if (appInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the whole of src into dst, replacing dst if it exists, and returns dst so the caller
     * can chain getAbsolutePath().
     */
    public File copy_image(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
        return dst;
    }

    /**
     * Shows a dialog to spend bonus points on ch_id. The button labelled cancel finishes the
     * activity. Dismissing by back or by touching outside only closes the dialog, and the activity
     * stays.
     */
    public void paid_bouns_to_watch(final String ch_id, final int bonus,
                                    final boolean playerToPlayer) {

        final SharedPreferences spch;
        spch = getSharedPreferences(ch_id + "_info", Activity.MODE_PRIVATE);
        // "此頻道" is the title used when no name is stored for ch_id.
        final String ch_name = spch.getString(ch_id + "_name", "此頻道");

        AlertDialog.Builder paidbonus_build = new AlertDialog.Builder(this);
        paidbonus_build.setCancelable(true);
        paidbonus_build.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                finish();
            }
        });
        paidbonus_build.setTitle(ch_name);
        // The confirm button is added only when the balance covers the cost. Otherwise the dialog
        // just explains the shortfall and offers cancel. A balance equal to bonus is enough.
        if (contentManager.user_bonus_point >= bonus) {
            // The remaining balance is shown for information only and is not stored here. For
            // example, 100 points with bonus 30 shows 70 remaining.
            paidbonus_build.setMessage("1.現有紅利點數:" + contentManager.user_bonus_point
                    + "\n2.觀看扣除點數:" + bonus + "\n3.剩餘紅利點數:"
                    + (contentManager.user_bonus_point - bonus));

            paidbonus_build.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int id) {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // A VOD channel is not bought from inside the player. Confirming only
                            // closes the activity.
                            if (spch.getBoolean(ch_id + "_isVod", false) == true) {
                                Log.d("paidbonus", ch_name + " 點擊為 VOD");
                                finish();
                                Log.d("paidbonus", " 播放中 續購VOD 請導引至分類畫面 ");

                            } else {

                                // isProcessing blocks a second request while one is in flight. A
                                // repeat tap gets a toast and the activity finishes.
                                if (isProcessing == false) {
                                    if (checkNetwork()) {
                                        isProcessing = true;
                                        // change_processing is scheduled 30 000 ms after the flag
                                        // is set.
                                        myHandler.postDelayed(change_processing,
                                                30000);

                                        Log.d("paidbonus", " 點擊頻道播放 S ");

                                        // Player-to-player switches remember the target in
                                        // channelId_TO before request 55. A plain start sends 53
                                        // and leaves channelId_TO unchanged.
                                        if (playerToPlayer) {
                                            channelId_TO = ch_id;
                                            contentManager.sendHttpRequest(ActivityMyPlayer.this,
                                                    55, ch_id);
                                        } else {
                                            contentManager.sendHttpRequest(ActivityMyPlayer.this,
                                                    53, ch_id);
                                        }
                                    } else {
                                        toast = Toast.makeText(ActivityMyPlayer.this, "目前無法連接網路，請稍後!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        finish();
                                    }
                                } else {
                                    toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    finish();
                                }

                                Log.d("paidbonus", ch_name + " 點擊為 LIVE");
                            }

                        }
                    });
                }
            });
        } else {
            paidbonus_build.setMessage("1.現有紅利點數:" + contentManager.user_bonus_point
                    + "\n2.觀看扣除點數:" + bonus + "\n\n  紅利點數不足，無法扣點觀看\n");
        }

        AlertDialog paidbonus_dialog = paidbonus_build.create();
        paidbonus_dialog.setCanceledOnTouchOutside(true); // Touch outside dismisses
        paidbonus_dialog.show();
        Utils.alertSetForAndroid9(this,paidbonus_dialog);
        // Reset after the dialog is shown, whichever branch built it.
        isActPlayResume = false;
    }

    /**
     * Only Wi-Fi, mobile and Ethernet count as connected. Any other active network type returns
     * false, as does no active network, where getActiveNetworkInfo gives null.
     */
    public boolean checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  

        if(activeNetInfo != null  
                && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI  
                || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE || activeNetInfo .getType() == ConnectivityManager.TYPE_ETHERNET)) {  
            Log.d("network"," 有網路 ");
            return true;  
        } else {  
            Log.d("network"," 沒網路 ");
            return false;  
        }  
    }

    /**
     * Requests a fresh stream token on the UI thread. byAutoGetToken is set before sending so the
     * response can be told apart from a user-started request. VOD sends channelId and video_id.
     * Live sends channelId only.
     */
    public void getTokenUrl(){
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("vic_play", "  channelId_TO : "+channelId_TO+" channelId:  "+channelId);
                byAutoGetToken = true;
                if(isVod)
                    contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, channelId, video_id);
                else
                    contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId);
            }
        });
    }

    /**
     * Order matters here. The player is configured first, any old timer is cleared, and then a new
     * token timer is started from videoLink. videoLink and the other fields must already hold the
     * new stream.
     */
    public void callPlayApi(){
        Log.d("vic_play", "  callPlayApi");
        config_player(channelId, video_id, videoLink, "", categoy_id, from_favor);
        clearTimer();
        setVideoTokenTimer(videoLink);

    }

	/**
	 * Clears any pending refresh first, so at most one token timer is ever scheduled. The timer
	 * and task are static, so all instances share them.
	 */
	public void setVideoTokenTimer(final String accessUrl){
		  clearTimer();
		  try {
			  token_timer = new Timer(true);
			  token_task = new TimerTask() {
				  @Override
				  public void run() {
					  // This runs on the Timer's daemon thread, not the UI thread. The token is
					  // refreshed only while playback is active.
					  if (mVideoView.isPlaying()) {
						  getTokenUrl();
					  } else {
						  Log.d("vic_play", "沒在播 不重取TokenUrl");
					  }
				  }
			  };
			  // A negative delay (expiry under 30 s away) makes schedule throw
			  // IllegalArgumentException, which the catch swallows. No refresh is then scheduled.
			  // A non-numeric "expires" throws NumberFormatException, a subclass, and is swallowed
			  // the same way.
			  geteExpires(accessUrl);
			  token_timer.schedule(token_task, (long) duration);
		  }catch (IllegalArgumentException e){

		  }
	  }


	private void clearTimer(){
		try {
			if (token_timer != null) {
				token_timer.purge();
				token_timer.cancel();
				token_timer = null;
			}

			if (token_task != null) {
				token_task.cancel();
				token_task = null;
			}

		}catch (IllegalArgumentException e){

		}

	}

	public void geteExpires(String string){
		Date date = new Date();
		// The default is (10800 − 30) × 1000 ms, which is three hours less 30 seconds. It is used
		// when the URL has no "expires" parameter.
		duration = 10770000;

		String expire = getQueryMap(string).get("expires");
		if (expire != null) {
			// "expires" is read as epoch seconds. The delay fires 30 s before expiry. Example:
			// with expires = now + 3600, the delay is (3600 − 30) × 1000 = 3,570,000 ms.
			duration = (int) (Long.parseLong(expire) - (date.getTime() / 1000) - 30) * 1000;

		}
	}

	/**
	 * Splits on "&" and then "=". A segment with no value after "=" (a link without a query
	 * string, for one) is skipped. Anything after a second "=" is dropped. With duplicate keys,
	 * the last one wins.
	 */
	public static Map<String,String> getQueryMap(String string){
		String[] params = string.split("&");
		Map<String, String> map = new HashMap<String, String>();
		for(String param : params) {
			if (param.split("=").length > 1) {
				map.put(param.split("=")[0], param.split("=")[1]);
			}
		}
		return map;
	}

	@Override
	public void onPrepared() {
		pbLoading.setVisibility(View.GONE);
	}

	@Override
	public void onError(String text) {
		if(text.equals("error")){
		}
		Toast.makeText(ActivityMyPlayer.this, "請連絡客服人員 : " + text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void videoReconnect() {
		getTokenUrl();
	}

	@Override
	public void networkReconnect() {
		// Cancels the old schedule before fetching a new token, so the stale expiry cannot trigger
		// a second refresh.
		clearTimer();
		getTokenUrl();
		Log.d("vic_play", " networkReconnect() ");
	}

	@Override
	public void networkDisconnect() {
		Toast.makeText(ActivityMyPlayer.this, "網路已斷線，請檢查網路連線", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void networkReconnectBT() {
		clearTimer();
		// A new token is fetched only if playback has already run past the total_playing_time
		// threshold of 2.
		if(total_playing_time > 2){ getTokenUrl();}
		Log.d("vic_play", " networkReconnectBT ");
	}

	@Override
	public void networkDisconnectBT() {
		Log.d("vic_play", " networkDisconnectBT ");
		clearTimer();
		Toast.makeText(ActivityMyPlayer.this, "網路已斷線，請檢查網路連線", Toast.LENGTH_SHORT).show();
	}

	//判斷虛擬導航列是否顯示：比較實際螢幕大小與可用顯示區大小
	public static boolean checkHasNavigationBar(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// Below API 17 dm is never filled and stays at zero. The differences below are then
		// negative and the method returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			display.getRealMetrics(dm);
		}
		// This is a side effect: the static realWidth and realHeight are updated on every call.
		realHeight = dm.heightPixels;
		realWidth = dm.widthPixels;
		Log.d("vicscreen","  HasMenuKey 大小: " + " realHeight " + realHeight + " realWidth " + realWidth );
		DisplayMetrics dm2 = new DisplayMetrics();
		display.getMetrics(dm2);
		int displayHeight = dm2.heightPixels;
		int displayWidth = dm2.widthPixels;
		Log.d("vicscreen","  HasMenuKey 大小: " + " displayHeight " + displayHeight + " displayWidth " + displayWidth );
		boolean hasNavigationBar = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;

		return hasNavigationBar ;
	}

	public static int getNavigationBarHeight(Activity activity){
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");

		int height = 0;
		// Returns 0 when the platform has no navigation_bar_height resource or when no bar is
		// detected.
		if (resourceId > 0 && checkHasNavigationBar(activity)) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return height;
	}


	public void hideBar() {
		int flags = getWindow().getDecorView().getSystemUiVisibility();
		// The sticky bit marks immersive mode as already on. Re-applying is skipped so repeated
		// calls do not reset the UI flags.
		boolean immersiveModeEnabled = (flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == flags;
		if (!immersiveModeEnabled) {
			Log.i("main_data", "Turning immersive mode mode on. ");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				flags = flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				flags = flags | View.SYSTEM_UI_FLAG_FULLSCREEN ;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY ;
			}
			getWindow().getDecorView().setSystemUiVisibility(flags);
			// The same flags go on both the decor view and main, so the content view keeps
			// immersive mode as well.
			main.setSystemUiVisibility(flags);
		}
	}

	/**
	 * cur must be a valid index into listLiveCategories. The neighbour labels read cur−1 and
	 * cur+1.
	 */
	void setChListTitle(int cur){
		if(cur == 0){
			ivChListLeft.setVisibility(View.INVISIBLE);
			tvChListLeft.setVisibility(View.INVISIBLE);
			// With a single category there is no neighbour on either side, so both arrows are
			// hidden.
			if(ApplicationLauncher.getContentManager().listLiveCategories.size() == 1) {
				ivChListRight.setVisibility(View.INVISIBLE);
				tvChListRight.setVisibility(View.INVISIBLE);
			} else {
				tvChListRight.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur+1).name);
			}
		} else if(cur == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
			ivChListRight.setVisibility(View.INVISIBLE);
			tvChListRight.setVisibility(View.INVISIBLE);
			ivChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur-1).name);
		} else {
			ivChListRight.setVisibility(View.VISIBLE);
			tvChListRight.setVisibility(View.VISIBLE);
			ivChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur-1).name);
			tvChListRight.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur+1).name);
		}

		tvChListTitle.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur).name);

		chNameList.clear();
		for(TypeChannel tmpChannel: ApplicationLauncher.getContentManager().listLiveCategories.get(cur).listChannels) {
			Log.d("vic_check", " 檢查頻道ID和名字和TYPE: " + tmpChannel.name + "  -> " + tmpChannel.type);
			// Placeholder "cell" entries and "message" items are not selectable channels, so they
			// are kept out of the list.
			if (!tmpChannel.id.equals("cell") && !tmpChannel.type.equals("message")) {
				Map<String, String> listItem = new HashMap<String, String>();
				listItem.put("name", tmpChannel.name);
				listItem.put("id", tmpChannel.id);
				chNameList.add(listItem);
				Log.d("vic_check", "加入  檢查頻道ID和名字和TYPE: " + tmpChannel.name + "  -> " + tmpChannel.type);
			}
		}

		// Both adapters share chNameList, so the landscape and portrait lists always show the same
		// channels.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, chNameList, R.layout.channel_item_menu, new String[]{"name"}, new int[]{R.id.channel_text}) {
		};

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, chNameList, R.layout.channel_item_menu_portrait, new String[]{"name"}, new int[]{R.id.channel_text}) {
		};

		chListView.setAdapter(simpleAdapter);
		chListView.setOnItemClickListener(onClickListView);

		chListView2.setAdapter(simpleAdapter2);
		chListView2.setOnItemClickListener(onClickListView);
	}


	void jumpChannel(final TypeChannel channel) {
		flChList.setVisibility(View.GONE);


		// The string "null" is the sentinel for "no channel pending". The checks below compare
		// against it.
		channelId_TO = channel.id;
		final SharedPreferences id_pre = getSharedPreferences( channelId_TO + "_info",MODE_PRIVATE);
		String finalPincode_server = id_pre.getString(channelId_TO +"_pincode", "null");

		// Lock checks apply only when no server watch time is in use and expireTime is unset or
		// already past. Otherwise the jump goes straight to the request below.
		if(((contentManager.server_watch_time == 0 && contentManager.enable_server_watch) || (!contentManager.enable_server_watch))
				&& (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
			int pincodeState = check_pincode_state(channel);
			if (pincodeState == 2 || pincodeState == 4) {
				//代表具有時段鎖
				clockChDialog(channelId_TO, 0);
				channelId_TO = "null";
				return;
			} else if (pincodeState == 1 || pincodeState == 5) {
				//代表具有密碼鎖 并跳出輸入密碼畫面
				if(contentManager.role != 2) {
					clockChDialog(channelId_TO, 1);
					channelId_TO = "null";
				} else {
					// For role 2 a remembered code that matches the server code skips the dialog.
					if(id_pre.getString(channelId_TO + "_save_pincode","00000").equals(finalPincode_server)) {
						//代表記憶過的號碼正確
						ActivityMyPlayer.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// isProcessing stops overlapping requests. change_processing is
								// posted as a 30 s fallback in case no response arrives.
								if (!isProcessing){
									ann = 2;
									isProcessing = true;
									myHandler.postDelayed(change_processing, 30000);
									contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
								} else {
									Toast toast=  Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
						});
					} else {
						//代表記憶過的號碼有誤
						ActivityMyPlayer.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
								builder.setTitle(channel.name +" 授權碼");
								builder.setMessage(getString(R.string.function_pincode));
								final EditText editText = new EditText(ActivityMyPlayer.this);
								editText.setHint("請輸入4個數字");
								editText.setInputType(InputType.TYPE_CLASS_NUMBER);
								editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4) });
								editText.setGravity(Gravity.CENTER_HORIZONTAL);
								builder.setView(editText);

								builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String input = editText.getText().toString();
										if (input.isEmpty()) {
											Toast toast = Toast.makeText(ActivityMyPlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										} else if (input.equals(finalPincode_server)) {
											Log.d("pincode", "  輸入正確 ");
											Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");
											SharedPreferences.Editor editor_p = id_pre.edit();
											// Storing the accepted code lets the next jump to this
											// channel skip the dialog.
											editor_p.putString(channelId_TO + "_save_pincode", finalPincode_server);
											editor_p.commit();
											if(!isProcessing) {
												ann = 2;
												isProcessing = true;
												myHandler.postDelayed(change_processing, 30000);
												id_pre_next = getSharedPreferences( channelId_TO + "_pre_next",MODE_PRIVATE);
												contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
											} else {
												Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
											}
										} else {
											Toast toast = Toast.makeText(ActivityMyPlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
										hide_kb();
									}
								});

								builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										channelId_TO = "null";
										hide_kb();
									}
								});

								AlertDialog alertDialog = builder.create();
								alertDialog.show();
								Utils.alertSetForAndroid9(ActivityMyPlayer.this, alertDialog);
							}
						});
					}
				}
			} else {
				if (!channelId_TO.equals("null")) {
					if (!isProcessing) {
						ann = 1;
						isProcessing = true;
						myHandler.postDelayed(change_processing, 30000);
						contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
					}

				}
			}
		} else {
			if (!channelId_TO.equals("null")) {
				if (!isProcessing) {
					ann = 1;
					isProcessing = true;
					myHandler.postDelayed(change_processing, 30000);
					// For paid channels with server watch time active, the used seconds are
					// uploaded (request 60) instead of switching the channel directly.
					if (channel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) {
						Log.d("vic_freeTime", "目前付費頻道: " + now_Channel.name + "  滑台前上傳秒數 : " + contentManager.server_watch_time);
						id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", MODE_PRIVATE);
						contentManager.sendHttpRequest(ActivityMyPlayer.this, 60, String.valueOf(contentManager.use_watch_time));
					} else {
						contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
					}
				}

			}
		}

	}

    /**
     * Reads the orientation from the given context's current configuration.
     */
    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }


    public void delayOpenGoogleAd() {
        // Drop any queued rab_delay_ad before choosing the new delay, so the post at the end
        // leaves only one pending.
        myHandler.removeCallbacks(rab_delay_ad);
        Log.d("vic_openAD", "delayOpenGoogleAd =>  ad_type = " + ad_type);

        if (isVod)
        {
            // The wait before the next ad depends on the content type, VOD or live.
            temp_ad_time = ContentManager.googleAdDelayTimeVod;
            Log.d("vic_openAD", "VOD 延遲秒數: " + ContentManager.googleAdDelayTimeVod);
        }else {
            temp_ad_time = ContentManager.googleAdDelayTimeLive;
            Log.d("vic_openAD", "LIVE 延遲秒數: " + ContentManager.googleAdDelayTimeLive);
        }

        hide_kb();

        switch (ad_type) {
            case 1:
                if (mVideoView.isPlaying())
                    mControlView.mPause();
                if (!pbLoading.isShown()) {
                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_play", "Google 關閉 滑台時  讀取條 沒顯示  顯示它");
                }

                //吃設定值
                SharedPreferences preferences2 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                //編輯設定值
                SharedPreferences.Editor editor2 = preferences2.edit();

                if (isVod) {
                    // 規則設定中的Vpon 次數  (VOD)
                    vpon_default = preferences2.getInt("vpon_def_count", vpon_default);
                    // Copy the configured VOD total into the running count so the countdown starts
                    // over. With no stored total, the field value is written back, initially
                    // 99999999.
                    editor2.putInt("vpon_now_count", vpon_default);
                    editor2.commit();
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                } else {
                    // 規則設定中的Vpon 次數  (LIVE)

                    vpon_default_live = preferences2.getInt("vpon_def_count_live", vpon_default_live);
                    editor2.putInt("vpon_now_count_live", vpon_default_live);
                    editor2.commit();
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                }
                if (Vic_config.vic_log_enable)
                    Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");
                // Clear the busy flag before config_player so the reload of the same channel is
                // not treated as already in progress.
                isProcessing = false;
                config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);
                break;

            case 2:

                if (google_mInterstitialAd != null) {
                    Log.d("vic_pause", "interstitialAd !!! null  重新要");
                    loadInterstitial();
                } else {
                    //建廣告
                    Log.d("vic_pause", "interstitialAd 空的  重建");
                    // Prepare the Interstitial Ad
                    google_mInterstitialAd = new InterstitialAd(this);
                    // Insert the Ad Unit ID
                    google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd.setAdListener(google_adListener);
                    loadInterstitial();
                }

                //吃設定值
                SharedPreferences preferences1 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                // 規則設定中的暫停 Vpon 次數
                vpon_pause_default = preferences1.getInt("vpon_pause_def_count", vpon_pause_default);
                //編輯設定值

                SharedPreferences.Editor editor3 = preferences1.edit();
                // Restart the pause-ad countdown from the configured total; the fallback is the
                // current field value.
                editor3.putInt("vpon_pause_now_count", vpon_pause_default);
                editor3.commit();

                Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
                break;

            case 3: //離開時


                //吃設定值
                SharedPreferences preferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    // 規則設定中的Vpon 次數  (VOD)
                    vpon_exit_default = preferences.getInt("vpon_exit_def_count", vpon_exit_default);
                    //編輯設定值
                    SharedPreferences.Editor editor = preferences.edit();
                    // Leaving the player restarts the VOD exit-ad countdown from its configured
                    // total.
                    editor.putInt("vpon_exit_now_count", vpon_exit_default);
                    editor.commit();
                    Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");

                } else {
                    // 規則設定中的Vpon 次數  (LIVE)
                    vpon_exit_default_live = preferences.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                    //編輯設定值
                    SharedPreferences.Editor editor = preferences.edit();
                    // Same exit-ad reset for live playback, kept under separate keys.
                    editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                    editor.commit();
                    Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");

                }
                stoptimertask();

                // Analytics is sent only with a real channel name, which excludes both "" and the
                // text "null", and more than 30 played seconds. It is sent after the timer stops,
                // so the total is final.
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                }
                finish();

                break;

            case 4:

                // 開啟 計時
                if (ga_timer == null) {
                    // ga_timer is static, so null means no instance has a running timer. Only then
                    // are the play seconds zeroed and counting restarted; a running timer keeps
                    // its count.
                    total_playing_time = 0;
                    startTimer();
                    Log.d("vic_section", " 自動續播開啟廣告  重新啟動計時");
                } else
                    Log.d("vic_section", " 自動續播開啟廣告  計時器未被關閉過");

                if (google_mInterstitialAd != null) {
                    Log.d("vic_vod", "interstitialAd !!! null  重新要");
                    loadInterstitial();
                } else {
                    //建廣告
                    Log.d("vic_vod", "interstitialAd 空的  重建");
                    // Prepare the Interstitial Ad
                    google_mInterstitialAd = new InterstitialAd(this);
                    // Insert the Ad Unit ID
                    google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd.setAdListener(google_adListener);
                    loadInterstitial();
                }

                // Resume only when nothing is playing, and reset the pause button so it matches
                // the resumed state.
                if (!mVideoView.isPlaying()) { //這個沒播東西。 叫他重播
                    if (mControlView != null) {
                        mPauseButton.setImageResource(R.drawable.mpause);
                        isPause = false;
                        Log.d("vic_section", " google 關閉 重新播放");
                        mControlView.mResume();
                    }
                } else {
                    Log.d("vic_section", " google 關閉 但 mVideoView.isPlaying() 偵測為 正在播?");
                }

                // The live or VOD count is restored only when this player opened the ad itself;
                // the flag is then cleared before the reset.
                if (isOpenGoogleAD){

                    isOpenGoogleAD =false;
                    //吃設定值
                    SharedPreferences preferences3 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                    //編輯設定值
                    SharedPreferences.Editor editor4 = preferences3.edit();
                    if (isVod) {
                        // 規則設定中的Vpon 次數 (VOD)
                        vpon_default = preferences3.getInt("vpon_def_count", vpon_default);
                        editor4.putInt("vpon_now_count", vpon_default);
                        editor4.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default - 1) + " 次開啟");

                    } else {

                        // 規則設定中的Vpon 次數  (LIVE)
                        vpon_default_live = preferences3.getInt("vpon_def_count_live", vpon_default_live);
                        editor4.putInt("vpon_now_count_live", vpon_default_live);
                        editor4.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live - 1) + " 次開啟");
                    }
                }

                // Ad section is over, so a later ad may start a new one.
                ad_section_flag = false;

                break;

            case 5:
                if (mVideoView.live ) {
                    mControlView.start();
                    // google_live_timer is in minutes. For example, 5 gives 5 * 1000 * 60 = 300000
                    // ms until the next live ad.
                    myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                    Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                }
                ad_section_flag = false;
                break;

            case 6:
                if (player_to_player_intent != null) {

                    //吃設定值
                    SharedPreferences preferences3 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                    //編輯設定值
                    SharedPreferences.Editor editor5 = preferences3.edit();
                    if (isVod) {
                        vpon_default = preferences3.getInt("vpon_def_count", vpon_default);
                        editor5.putInt("vpon_now_count", vpon_default);
                        editor5.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");

                    } else {

                        // 規則設定中的Vpon 次數  (LIVE)
                        vpon_default_live = preferences3.getInt("vpon_def_count_live", vpon_default_live);
                        editor5.putInt("vpon_now_count_live", vpon_default_live);
                        editor5.commit();
                        if (Vic_config.vic_log_enable)
                            Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");

                    }
                    Log.d("Interstitial", "Vpon 剩 " + (vpon_default - 1) + " 次開啟");

                    if (alert_vod != null && alert_vod.isShowing())
                        alert_vod.dismiss();
                    // The current player is finished before the next one starts, so only one
                    // player stays open. The dialog is dismissed first so it is not left attached
                    // to the closing window.
                    finish();
                    startActivity(player_to_player_intent);
                    System.gc();
                }
                break;

            case 7:
                try {
                    if (mVideoView != null) {
                        mControlView.start();
                    }

                    if (mVideoView.live) {
                        loadInterstitial();
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                        Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                    }
                } catch (NullPointerException e) {
                }
        }
        // This tail runs after every case, including 3 and 6, which have already called finish().
        // It also runs when ad_type matches no case. Each call therefore clears isOpenGoogleAD,
        // requests an interstitial and queues rab_delay_ad again.
        isOpenGoogleAD = false;
        loadInterstitial();
        myHandler.post(rab_delay_ad);
        Log.d("vic_openAD", "delayOpenGoogleAd() 呼叫延遲廣告  ");

    }



    public void setPortraitPlayerUI() {
        mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);

        int multi_height, multi_weight;

        // Width always takes the short side of the screen and height the long side, whatever the
        // current rotation.
        if (metrics.heightPixels > metrics.widthPixels) {
            //直立狀態
            multi_weight = metrics.widthPixels;
            multi_height = metrics.heightPixels;
        } else {
            multi_weight = metrics.heightPixels;
            multi_height = metrics.widthPixels;
        }

        FrameLayout main_dw = (FrameLayout) findViewById(R.id.main_drawer);
        FrameLayout.LayoutParams layoutParams_main_dw
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main_dw.setLayoutParams(layoutParams_main_dw);
        main_dw.setPadding(0, 0, 0, 0);


        // 播放器寬用螢幕短邊，高為 16:9
        LinearLayout temp_f1 = (LinearLayout) findViewById(R.id.testf2);
        // Player height is width / 1.7777, about 16:9. For example, width 1080 gives (int) 607.5 =
        // 607.
        temp_f1.setLayoutParams(new FrameLayout.LayoutParams(multi_weight, (int) (multi_weight / 1.7777)));
        temp_f1.setPadding(0, 0, 0, 0);

        FrameLayout temp_f2 = (FrameLayout) findViewById(R.id.testf3);
        temp_f2.setLayoutParams(new FrameLayout.LayoutParams(multi_weight, (ViewGroup.LayoutParams.MATCH_PARENT)));
        // Top padding equal to the player height makes this frame's content start directly below
        // the player.
        temp_f2.setPadding(0, (int) (multi_weight / 1.7777), 0, 0);

        temp_f2.setVisibility(View.VISIBLE);
        Log.d("vic_hhh", "播放器高多少? " + multi_weight);

        videoView_FrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                multi_weight, (int) (multi_weight / 1.7777)));

        FrameLayout.LayoutParams video_F_LayoutParams = new FrameLayout.LayoutParams(
                multi_weight, (int) (multi_weight / 1.7777));
        // Tablets centre the player vertically; phones pin it to the top.
        if (ApplicationLauncher.isPad()) {
            //平板垂直要居中 電話要在靠上
            video_F_LayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        } else {
            video_F_LayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }
        mVideoView.setLayoutParams(video_F_LayoutParams);

        // The channel list beside the player exists only for live content.
        if (!isVod) {
            chListView2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Tablets keep their layout on rotation; super still runs first, as Activity requires.
        if (ApplicationLauncher.isPad()) {
            return;
        }

        Log.d("vicscreen", " 橫向 onConfigurationChanged");

        rotation = getWindowManager().getDefaultDisplay().getRotation();
        //判斷橫向還是縱向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            hide_kb();
            if (!isVod) {
                // In landscape the live channel list appears only while the controls are visible.
                if (mControlView.isShown())
                    flChList.setVisibility(View.VISIBLE);
                Log.d("vicscreen", "執行完 橫向 LIVE =>" + rotation);

            } else {
                // isUseListView decides whether the list or the grid holds VOD items; only that
                // one is toggled.
                if (isUseListView) {
                    listView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.GONE);
                }
                Log.d("vicscreen", "執行完 橫向 VOD =>" + rotation);
            }

            call_screen();
        } else {
            if (!isVod) {
                flChList.setVisibility(View.GONE);
                Log.d("vicscreen", "系統旋轉  執行完 直向 LIVE" + rotation);
            } else {
                if (isUseListView) {
                    listView.setVisibility(View.VISIBLE);

                } else
                    gridView.setVisibility(View.VISIBLE);
                Log.d("vicscreen1", "系統旋轉  執行完 直向=>  VOD" + rotation);
            }
            setPortraitPlayerUI();
            // The rotation is recorded only on the portrait path; landscape leaves the last
            // portrait value.
            mPlayerOrientation = rotation;
        }

    }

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
        SharedPreferences settings = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
            SharedPreferences Vodsetting_16 = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
                    float newscale = (float) displayMetrics.heightPixels / ((displayMetrics.widthPixels - real_w) / aspectratio);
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
            SharedPreferences vpon_sharedPreferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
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
            SharedPreferences Vodsetting_16_save = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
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
                    float newscale = (float) (screen_w) / (screen_h / aspectratio);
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
    /**
     * Holds fling thresholds only. No gesture callbacks are overridden here.
     */
    //左右滑動切換頻道
    /**
     * Toggles the player overlay on a single tap.
     */
    class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel in pixels between the down and up points before a fling counts
         * as a switch.
         */
        int FLING_MIN_DISTANCE = 100;
        /**
         * Minimum |velocityX| in pixels per second reported by GestureDetector; slower drags are
         * not treated as switches.
         */
        int FLING_MIN_VELOCITY = 200;

        /**
         * Returns true on every path, so every fling is consumed. Overlay hiding happens before
         * the switch test, so any fling outside the excluded zones hides the controls, even one
         * too short to switch.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            int Landscape_x;
            int Landscape_y;

            // Landscape_x always ends up as the shorter screen side and Landscape_y as the longer
            // one, whatever the current rotation. For example, 1080x2340 gives x=1080 and y=2340.
            if (metrics.widthPixels > metrics.heightPixels) {
                //開啟橫屏後的狀態
                Landscape_x = metrics.heightPixels;

                Landscape_y = metrics.widthPixels;
            } else {
                //開啟豎屏後的狀態
                Landscape_x = metrics.widthPixels;

                Landscape_y = metrics.heightPixels;
            }
            // In portrait the gesture is swallowed and nothing changes.
            if (isScreenOrientationPortrait(ActivityMyPlayer.this)) {
                return true;
            } else {

                // A fling must start in the middle 80% of the long side. With y=2340, a start x
                // below 234 or above 2106 is ignored, which leaves edge swipes to the system.
                if (e1.getX() > Landscape_y * 0.9 || e1.getX() < Landscape_y * 0.1) {

                    Log.d("vic_Fling", "起點未落在中央區塊" + e1.getX() + "  width: " + Landscape_y + " 10%: " + Landscape_y * 0.1 + " 90%: " + Landscape_y * 0.9);
                    return true;

                }

            }

            Log.d("vic_play", "滑動  X: " + velocityX + " Y: " + e2.getY()
                    + "  View 高度: " + metrics.heightPixels);
            // While the control bar is visible, flings ending in the bottom 30% are left alone
            // (with x=1080, any y above 756), so seeking on the bar does not switch channel.
            if (mControlView.isShown() && e2.getY() > Landscape_x * 0.7) {
                Log.d("vic_play", "滑動  X: " + velocityX + " Y: " + e2.getY() + " 此區不滑動 ");

                return true;
            } else {

                // Every overlay is hidden before deciding on a switch, so the video is
                // unobstructed while the next stream loads.
                mControlView.setVisibility(View.INVISIBLE);
                top_ch_title.setVisibility(View.INVISIBLE);
                epg_title.setVisibility(View.GONE);
                share_title.setVisibility(View.INVISIBLE);
                chlist_title.setVisibility(View.INVISIBLE);
                re_size_layout.setVisibility(View.INVISIBLE);
                ch_l.setVisibility(View.INVISIBLE);
                ch_r.setVisibility(View.INVISIBLE);
                flChList.setVisibility(View.GONE);
                mfinishButton.setVisibility(View.GONE);

                if (mVideoView.live) {

                    epg_title.setVisibility(View.GONE);
                    if (expandableListView.isShown()) {
                        expandableListView.setVisibility(View.GONE);
                        epg_bottom_text.setVisibility(View.GONE);
                    }
                    if (epg_text.isShown())
                        epg_text.setVisibility(View.GONE);
                }

                // Flag value 2 re-shows the landscape ad image that the overlay hiding would
                // otherwise leave hidden.
                if (ad1_5flag_from_server == 2) {
                    mIV_landscape_AD.setVisibility(View.VISIBLE);
                    Log.d("vic_mIV", "3. 顯示廣告   server=2 ?");

                    Log.d("watermark", "滑動 控制BAR的動畫  浮水印 顯示");
                }

                // Left fling means "next": the start x must exceed the end x by more than 100 px.
                // For example, 900 to 750 gives 150. Switching is disabled when opened from
                // favourites.
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY
                        && !from_favor) {

                    // 向左滑動
                    mControlView.setVisibility(View.INVISIBLE);
                    top_ch_title.setVisibility(View.INVISIBLE);
                    re_size_layout.setVisibility(View.INVISIBLE);

                    Log.d("paidContent", "現在的ID " + video_id + "  切左左左左左的下一個頻道ID vod_next : " + vod_next + "  ch_next: " + ch_next);

                    // With no next channel and a single section, the next item comes from the VOD
                    // list.
                    if (ch_next.equals("null") && ch_max_section == 1) {
                        //取得 vod list 的下一部

                        channelId_TO = vod_next;

                    } else {
                        //預設是頻道的ID
                        channelId_TO = ch_next;

                        // Multi-section videos step through their sections first: the target stays
                        // the same video_id and only now_section advances. With ch_max_section=3,
                        // section 1 becomes 2 on the same id.
                        if (now_section < ch_max_section) {
                            now_section += 1;
                            channelId_TO = video_id;
                            Log.d("vic_play", "滑下一部  now_section = (+1 ) =>" + now_section + "   區段時間: " + max_time);
                        } else if (now_section >= ch_max_section) { //滑到底了 要跳下一部該頻道開頭
                            now_section = 1;

                            // spp is reassigned to this video's neighbour preferences on each
                            // wrap.
                            spp = getSharedPreferences(video_id + "_pre_next",
                                    MODE_PRIVATE);

                            channelId_TO = spp.getString(video_id + "_next", "null");
                            Log.d("vic_section", "滑到底了 回下一部頭");

                        }

                    }

                    // For live content, the looped neighbour channels override whatever the
                    // section logic chose: channelId_TO becomes next_Channel.id whenever
                    // next_Channel is non-null.
                    if (!isVod) {
                        //到底了 尾部再播回首部

                        if (pre_Channle != null) {
                            ch_pre = pre_Channle.id;
                            Log.d("vic_loop", "滑動 下一步  CDN 循環播放取到 pre ID: " + ch_pre + " 頻道名字: " + pre_Channle.name);


                        }

                        // next_Channel starts as a new object, but the null check covers it being
                        // replaced with null elsewhere.
                        if (next_Channel != null) {
                            ch_next = next_Channel.id;
                            channelId_TO = ch_next;
                            Log.d("vic_loop", "滑動 下一步  CDN 循環播放取到 next ID: " + ch_next + " 頻道名字: " + next_Channel.name);
                        }


                    }

                    // Pincode and display name come from the "<id>_info" preferences of the target
                    // id. A missing pincode reads as the string "null".
                    final SharedPreferences sp_ch = getSharedPreferences(channelId_TO + "_info",
                            MODE_PRIVATE);

                    // finalPincode_server is final so the dialog callbacks below can compare
                    // against it after onFling returns.
                    final String finalPincode_server = sp_ch.getString(channelId_TO + "_pincode", "null"); //Pincode 用來比對user輸入
                    final String ch_name = sp_ch.getString(channelId_TO + "_name", "");  //顯示上面 按ok的用

                    Log.d("pincode", ch_name + " 頻道有pincode!!!!");

                    // Channel locks are checked only when no watch time is available (timing
                    // disabled, or enabled with 0 s left) and there is no unexpired expireTime.
                    // With remaining time or a valid expiry, the pincode checks are skipped
                    // entirely.
                    if (( //未開啟計時 或 計時秒數為0
                            (contentManager.server_watch_time == 0 && contentManager.enable_server_watch) || (!contentManager.enable_server_watch)
                    ) && ( //沒有包月 或 包月已過期
                            contentManager.expireTime == null || !contentManager.expireTime.after(new Date())
                    )) {


                        // The lock state is taken from the next_Channel object, while the pincode
                        // strings are read under channelId_TO.
                        int ret = check_pincode_state(next_Channel);
                        if (ret == 2 || ret == 4) {

                            // Results 2 and 4 show the lock dialog in mode 0 and cancel the
                            // switch. Resetting channelId_TO to "null" stops any later path from
                            // using this target.
                            clockChDialog(channelId_TO, 0);
                            channelId_TO = "null"; //不要去別台
                            return true;

                        } else if (ret == 1 || ret == 5) {

                            // For results 1 and 5, only role 2 may unlock with a code; every other
                            // role gets the lock dialog in mode 1 and no switch.
                            if (contentManager.role != 2) {
                                clockChDialog(channelId_TO, 1);
                                channelId_TO = "null"; //不要去別台
                                return true;

                            } else { //取出local 儲存Pincode)
                                // The five-character default cannot match a code entered through
                                // the 4-digit dialog, so without a saved code the user is asked to
                                // enter one.
                                String save_pincode = sp_ch.getString(channelId_TO + "_save_pincode", "00000");

                                // A saved code equal to the current server code skips the prompt.
                                // If the server code changes, the saved one stops matching and the
                                // prompt comes back.
                                if (save_pincode.equals(finalPincode_server)) {

                                    Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  成功");


                                    // The request is started inside a posted Runnable, so it runs
                                    // after onFling has returned.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {


                                            // isProcessing allows only one switch request at a
                                            // time. Every sender sets it and schedules
                                            // change_processing 30 × 1000 = 30000 ms later.
                                            if (!isProcessing) {
                                                ann = 2;
                                                isProcessing = true;
                                                // ann is 2 on the pincode-unlock paths and 1 on the
                                                // plain switch paths.
                                                myHandler.postDelayed(
                                                        change_processing,
                                                        30 * 1000);

                                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                        MODE_PRIVATE);

                                                if (Vic_config.vic_log_enable) {
                                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                }

                                                // The "<id>_isVod" flag, defaulting to false, picks
                                                // the request type: 14 sends both channelId and the
                                                // target, while 6 sends the target only.
                                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                                    contentManager.sendHttpRequest(
                                                            ActivityMyPlayer.this, 14,
                                                            channelId, channelId_TO);

                                                } else {
                                                    contentManager.sendHttpRequest(
                                                            ActivityMyPlayer.this, 6,
                                                            channelId_TO);
                                                }

                                                if (Vic_config.vic_log_enable) {
                                                    Log.d("victouch", "頻道ID: " + vod_next);
                                                }

                                            } else {

                                                // A fling while a request is pending only shows a
                                                // wait toast; the target is not queued.
                                                Toast toast = Toast.makeText(
                                                        ActivityMyPlayer.this,
                                                        "伺服器連線中，請稍後!",
                                                        Toast.LENGTH_SHORT);

                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                if (Vic_config.vic_log_enable) {
                                                    Log.d("victouch", "點擊頻道 處理中請等一下");
                                                }
                                            }

                                        }
                                    });
                                } else {
                                    Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  失敗 請重新輸入");

                                    //請使用者重新輸入授權碼
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Built inside runOnUiThread because the dialog must
                                            // be created and shown on the UI thread.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                                            builder.setTitle(ch_name + " 授權碼");
                                            builder.setMessage(getString(R.string.function_pincode));

                                            final EditText editText = new EditText(ActivityMyPlayer.this);
                                            // The hint, the numeric input type and LengthFilter(4)
                                            // together restrict entry to at most 4 digits. Pasting
                                            // or a soft keyboard may still allow other characters,
                                            // and the equals check below rejects them.
                                            editText.setHint("請輸入4個數字");
                                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                            editText.setGravity(Gravity.CENTER_HORIZONTAL);
                                            builder.setView(editText);

                                            // The button roles are swapped relative to their
                                            // labels: the negative button is the confirm ("確認")
                                            // action and the positive button is cancel ("取消"). The
                                            // handlers follow the labels.
                                            builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    String input = editText.getText().toString();

                                                    if (input.isEmpty()) {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    } else if (input.equals(finalPincode_server)) {
                                                        Log.d("pincode", "  輸入正確 ");
                                                        Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");

                                                        // commit() writes synchronously, so the next fling
                                                        // to this channel already finds the saved code and
                                                        // skips the prompt.
                                                        SharedPreferences.Editor editor = sp_ch.edit();
                                                        editor.putString(channelId_TO + "_save_pincode", finalPincode_server);
                                                        editor.commit();

                                                        if (!isProcessing) {
                                                            ann = 2;
                                                            isProcessing = true;

                                                            myHandler.postDelayed(
                                                                    change_processing,
                                                                    30 * 1000);

                                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                                    MODE_PRIVATE);

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                            }

                                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 14,
                                                                        channelId, channelId_TO);

                                                            } else {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 6,
                                                                        channelId_TO);
                                                            }

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "頻道ID: " + vod_next);
                                                            }
                                                        } else {

                                                            Toast toast1 = Toast.makeText(
                                                                    ActivityMyPlayer.this,
                                                                    "伺服器連線中，請稍後!",
                                                                    Toast.LENGTH_SHORT);
                                                            toast1.setGravity(Gravity.CENTER, 0, 0);
                                                            toast1.show();
                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                                            }
                                                        }
                                                    } else {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "密碼錯誤", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    }

                                                    hide_kb();
                                                }
                                            });

                                            // Cancel clears the target so a later path does not
                                            // switch to the locked channel. For empty or wrong
                                            // input the dialog closes after the toast, and the
                                            // user must fling again to retry.
                                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    channelId_TO = "null"; //不要去別台
                                                    hide_kb();
                                                    Log.d("pincode", "  輸入  取消 ");
                                                }
                                            });

                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                                        }
                                    });

                                }
                            }

                        } else {

                            // This is the unlocked path (any other check result). It still needs a
                            // real target and no pending request; otherwise the fling only hides
                            // the overlays.
                            if (!channelId_TO.equals("null")
                                    && !isProcessing) {

                                ann = 1;
                                isProcessing = true;
                                myHandler.postDelayed(
                                        change_processing,
                                        30 * 1000);

                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                        MODE_PRIVATE);

                                if (Vic_config.vic_log_enable) {
                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                }

                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 14,
                                            channelId, channelId_TO);

                                } else {
                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 6,
                                            channelId_TO);
                                }
                            }

                        }

                    } else { //(有計時功能且還有秒數) || 包月還沒過期


                        // This path is taken when watch time remains or expireTime is in the
                        // future; no pincode check is made.
                        if (!channelId_TO.equals("null")
                                && !isProcessing) {

                            ann = 1;
                            isProcessing = true;
                            myHandler.postDelayed(
                                    change_processing,
                                    30 * 1000);

                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                    MODE_PRIVATE);

                            if (Vic_config.vic_log_enable) {
                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                            }

                            // When leaving a paid channel with watch time used, only request 60
                            // (uploading use_watch_time) is sent from here. The switch request 14
                            // or 6 is not sent on this path.
                            if (now_Channel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) { //收費頻道才上傳
                                Log.d("vic_freeTime", "目前付費頻道: " + now_Channel.name + "  滑台前上傳秒數 : " + contentManager.server_watch_time);

                                // use_watch_time is sent as a decimal string.
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 60, String.valueOf(contentManager.use_watch_time));

                            } else if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 14,
                                        channelId, channelId_TO);

                            } else {
                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 6,
                                        channelId_TO);
                            }
                        }

                    }

                }


                // 向右滑動
                else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY
                        && !from_favor) {

                    mControlView.setVisibility(View.INVISIBLE);
                    top_ch_title.setVisibility(View.INVISIBLE);
                    re_size_layout.setVisibility(View.INVISIBLE);

                    // Right fling means "previous": the start x must be more than 100 px to the
                    // right of the end x. Mid-video, the previous target is the current video
                    // itself, since a section step stays on the same id.
                    if (mControlView.now_section > 1) {
                        ch_pre = video_id; //目前在片的中間
                    }


                    Log.d("vic_section", "滑上一部  now_section = >" + mControlView.now_section + " ch_pre =>" + ch_pre);

                    // With no previous channel, the target is the previous VOD list entry.
                    if (ch_pre.equals("null")) {
                        channelId_TO = vod_pre;

                    } else {//有上一頻道了  然而先抓部數
                        channelId_TO = ch_pre; //id指向 上個頻道
                        // This side tracks the section in mControlView.now_section and mirrors it
                        // into now_section. With section 3 it steps to 2 on the same video_id.
                        if (mControlView.now_section > 1) //部數還沒扣完前
                        {
                            mControlView.now_section--;

                            now_section = mControlView.now_section;

                            channelId_TO = video_id;
                            Log.d("vic_section", "滑上一部  now_section = (-1 ) =>" + mControlView.now_section);

                        } else {
                            // At section 1 the counter stays at 1, and the target becomes the
                            // "<video_id>_pre" entry of this video's neighbour preferences, or
                            // "null" if none is stored.
                            mControlView.now_section = 1;


                            spp = getSharedPreferences(video_id + "_pre_next",
                                    MODE_PRIVATE);

                            channelId_TO = spp.getString(video_id + "_pre", "null");
                            Log.d("vic_section", "滑到底了 回上一部頭");


                        }

                    }


                    // For live content, the looped pre_Channle overrides the section logic here,
                    // just as next_Channel does for a left fling.
                    if (!isVod) {

                        //到底了 頭部再播到尾部
                        if (pre_Channle != null) {

                            // channelId_TO follows pre_Channle.id. next_Channel is refreshed below
                            // only to keep ch_next current.
                            ch_pre = pre_Channle.id;

                            channelId_TO = ch_pre;

                            Log.d("vic_loop", "滑動 上一步 CDN 循環播放取到 pre ID: " + ch_pre + " 頻道名字: " + pre_Channle.name);

                        }

                        if (next_Channel != null) {

                            ch_next = next_Channel.id;
                            Log.d("vic_loop", "滑動 上一步 CDN 循環播放取到 next ID: " + ch_next + " 頻道名字: " + next_Channel.name);

                        }


                    }


                    final SharedPreferences sp_ch = getSharedPreferences(channelId_TO + "_info",
                            MODE_PRIVATE);

                    final String finalPincode_server = sp_ch.getString(channelId_TO + "_pincode", "null"); //Pincode 用來比對user輸入
                    final String ch_name = sp_ch.getString(channelId_TO + "_name", "???");  //顯示上面 按ok的用

                    Log.d("pincode", ch_name + " 頻道有pincode!!!!");

                    // This is the same access condition as the left fling, written in another
                    // order: the pincode check applies only with no watch time left and no
                    // unexpired expireTime.
                    if (( //未開啟計時 或 計時秒數為0
                            (!contentManager.enable_server_watch) || (contentManager.enable_server_watch && contentManager.server_watch_time == 0)
                    ) && ( //沒有包月 或 包月已過期
                            contentManager.expireTime == null || !contentManager.expireTime.after(new Date())
                    )) {

                        // The lock state is taken from pre_Channle, mirroring next_Channel on the
                        // left side.
                        int ret = check_pincode_state(pre_Channle);


                        if (ret == 2 || ret == 4) {

                            clockChDialog(channelId_TO, 0);
                            channelId_TO = "null"; //不要去別台
                            return true;

                        } else if (ret == 1 || ret == 5) {

                            if (contentManager.role != 2) {
                                clockChDialog(channelId_TO, 1);
                                channelId_TO = "null"; //不要去別台
                                return true;

                            } else { //取出local 儲存Pincode)
                                String save_pincode = sp_ch.getString(channelId_TO + "_save_pincode", "00000");

                                if (save_pincode.equals(finalPincode_server)) {

                                    Log.d("pincode_save", "切右右 播放中 鎖頻道 使用記憶碼  成功");


                                    // Unlike the left side, this request is sent directly from
                                    // onFling without posting a Runnable.
                                    if (!isProcessing) {
                                        ann = 2;
                                        isProcessing = true;
                                        myHandler.postDelayed(
                                                change_processing,
                                                30 * 1000);

                                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                MODE_PRIVATE);

                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                        }

                                        if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                            contentManager.sendHttpRequest(
                                                    ActivityMyPlayer.this, 14,
                                                    channelId, channelId_TO);

                                        } else {
                                            contentManager.sendHttpRequest(
                                                    ActivityMyPlayer.this, 6,
                                                    channelId_TO);
                                        }

                                        if (Vic_config.vic_log_enable) {
                                            Log.d("victouch", "頻道ID: " + vod_next);
                                        }

                                    } else {

                                        Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("victouch", "點擊頻道 處理中請等一下");
                                        }
                                    }


                                } else {
                                    Log.d("pincode_save", "切右右 播放中 鎖頻道 使用記憶碼  失敗 請重新輸入");

                                    //請使用者重新輸入授權碼
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                                            builder.setTitle(ch_name + " 授權碼");
                                            builder.setMessage(getString(R.string.function_pincode));

                                            final EditText editText = new EditText(ActivityMyPlayer.this);
                                            editText.setHint("請輸入4個數字");
                                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                            editText.setGravity(Gravity.CENTER_HORIZONTAL);
                                            builder.setView(editText);

                                            builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    String input = editText.getText().toString();

                                                    if (input.isEmpty()) {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    } else if (input.equals(finalPincode_server)) {
                                                        Log.d("pincode", "  輸入正確 ");

                                                        SharedPreferences.Editor editor = sp_ch.edit();
                                                        editor.putString(channelId_TO + "_save_pincode", finalPincode_server);
                                                        editor.commit();

                                                        if (!isProcessing) {
                                                            ann = 2;
                                                            isProcessing = true;

                                                            myHandler.postDelayed(
                                                                    change_processing,
                                                                    30 * 1000);

                                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                                    MODE_PRIVATE);

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                            }

                                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 14,
                                                                        channelId, channelId_TO);

                                                            } else {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 6,
                                                                        channelId_TO);
                                                            }

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "頻道ID: " + vod_next);
                                                            }
                                                        } else {

                                                            Toast toast1 = Toast.makeText(
                                                                    ActivityMyPlayer.this,
                                                                    "伺服器連線中，請稍後!",
                                                                    Toast.LENGTH_SHORT);
                                                            toast1.setGravity(Gravity.CENTER, 0, 0);
                                                            toast1.show();
                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                                            }
                                                        }
                                                    } else {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "密碼錯誤", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    }

                                                    hide_kb();
                                                }
                                            });

                                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    channelId_TO = "null"; //不要去別台
                                                    hide_kb();
                                                    Log.d("pincode", "  輸入  取消 ");
                                                }
                                            });

                                            AlertDialog dialog = builder.create();
                                            // Touching outside cancels the dialog without running
                                            // the 取消 handler, so channelId_TO keeps the locked
                                            // target and is not reset to "null".
                                            dialog.setCanceledOnTouchOutside(true);
                                            dialog.show();
                                            Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                                        }
                                    });

                                }
                            }

                        } else {

                            if (!channelId_TO.equals("null")
                                    && !isProcessing) {

                                ann = 1;
                                isProcessing = true;
                                myHandler.postDelayed(
                                        change_processing,
                                        30 * 1000);

                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                        MODE_PRIVATE);

                                if (Vic_config.vic_log_enable) {
                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                }

                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 14,
                                            channelId, channelId_TO);

                                } else {
                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 6,
                                            channelId_TO);
                                }
                            }

                        }

                    } else { //(有計時功能且還有秒數) || 包月還沒過期

                        if (!channelId_TO.equals("null")
                                && !isProcessing) {

                            ann = 1;
                            isProcessing = true;
                            myHandler.postDelayed(
                                    change_processing,
                                    30 * 1000);

                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                    MODE_PRIVATE);

                            if (Vic_config.vic_log_enable) {
                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                            }

                            if (now_Channel.paidContent && contentManager.server_watch_time > 0 && contentManager.enable_server_watch && contentManager.use_watch_time > 0) { //收費頻道上傳
                                Log.d("vic_freeTime", "目前付費頻道: " + now_Channel.name + "  滑台前上傳秒數 : " + contentManager.server_watch_time);

                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 60, String.valueOf(contentManager.use_watch_time));

                            } else if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 14,
                                        channelId, channelId_TO);

                            } else {
                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 6,
                                        channelId_TO);
                            }
                        }


                    }

                }


                // A fling that passes the zone checks but not the distance or velocity test still
                // returns true after hiding the overlays.
                return true;
            }

        }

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
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                hide_kb();
            }
            // Returning false reports the tap as not consumed to the GestureDetector.
            return false;
        }
    }

    class google_Lister extends AdListener {

        /**
         * All ad-close follow-up runs here, so what happens after an ad depends entirely on
         * ad_type at the moment it closes.
         */
        @Override
        public void onAdClosed() {
            // While a positive delay is configured for the current mode, the close is ignored
            // entirely. isOpenGoogleAD is not cleared and no new ad is preloaded.
            if (isVod) {
                if (ContentManager.googleAdDelayTimeVod > 0) {
                    Log.d("vic_openAD", "GOOGLE 關閉   VOD 延遲秒數>0  不動作" + ContentManager.googleAdDelayTimeVod);
                    return;
                }
            } else {
                if (ContentManager.googleAdDelayTimeLive > 0) {
                    Log.d("vic_openAD", "GOOGLE 關閉   LIVE 延遲秒數>0  不動作" + ContentManager.googleAdDelayTimeLive);
                    return;
                }
            }
            Log.d("vic_gAD", "google onAdClosed  廣告已被刪除 ad_type = " + ad_type);
            hide_kb();
            // 1 swipe channel, 2 pause, 3 exit, 4 auto-continue, 5 live, 6 next player page, 7
            // live resume. Any other value only reaches the common reset below.
            switch (ad_type) {
                case 1:
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }
                    if (pbLoading.isShown() == false) {
                        top_ch_title.setVisibility(View.VISIBLE);
                        pbLoading.setVisibility(View.VISIBLE);

                        Log.d("vic_play", "Google 關閉 滑台時  讀取條 沒顯示  顯示它");
                    }

                    // The remaining-count key is reset to its configured total so the countdown
                    // restarts after an ad has shown.
                    SharedPreferences vpon_sp = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                    SharedPreferences.Editor vpon_editor = vpon_sp.edit();
                    if (isVod) {
                        vpon_default = vpon_sp.getInt("vpon_def_count", vpon_default);
                        vpon_editor.putInt("vpon_now_count", vpon_default);
                        vpon_editor.commit();
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                        }
                    } else {
                        vpon_default_live = vpon_sp.getInt("vpon_def_count_live", vpon_default_live);
                        vpon_editor.putInt("vpon_now_count_live", vpon_default_live);
                        vpon_editor.commit();
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                        }
                    }
                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");
                    }
                    // 1 滑台左右
                    isProcessing = false;
                    // Runs only after isProcessing is cleared and the counter reset, reloading the
                    // player with the fields currently held.
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);
                    break;
                case 2:// 2 暫停時
                    if (google_mInterstitialAd != null) {
                        Log.d("vic_pause", "interstitialAd !!! null  重新要");
                        loadInterstitial();
                    } else {
                        Log.d("vic_pause", "interstitialAd 空的  重建");
                        google_mInterstitialAd = new InterstitialAd(ActivityMyPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);
                        loadInterstitial();
                    }

                    // The pause counter is restored the same way, from vpon_pause_def_count into
                    // vpon_pause_now_count.
                    SharedPreferences vpon_pause_sp = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                    vpon_pause_default = vpon_pause_sp.getInt("vpon_pause_def_count", vpon_pause_default);
                    SharedPreferences.Editor vpon_pause_editor = vpon_pause_sp.edit();
                    vpon_pause_editor.putInt("vpon_pause_now_count", vpon_pause_default);
                    vpon_pause_editor.commit();
                    Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
                    break;
                case 3:// 3 做戳出時
                    SharedPreferences vpon_sp_exit = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);

                    if (isVod) {
                        vpon_exit_default = vpon_sp_exit.getInt("vpon_exit_def_count", vpon_exit_default);
                        SharedPreferences.Editor vpon_exit_editor = vpon_sp_exit.edit();
                        vpon_exit_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                        vpon_exit_editor.commit();
                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                    } else {
                        vpon_exit_default_live = vpon_sp_exit.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                        SharedPreferences.Editor vpon_exit_editor = vpon_sp_exit.edit();
                        vpon_exit_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                        vpon_exit_editor.commit();
                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                    }
                    // Stopping the timer before the check below keeps total_playing_time from
                    // changing while it is reported.
                    stoptimertask();

                    // Reported only for a real name (neither empty nor the text "null") and more
                    // than 30 seconds of play. A session of exactly 30 is not sent.
                    if (anayltics_name.equals("") == false && anayltics_name.equals("null") == false && total_playing_time > 30) {
                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }

                    // Leaving the screen is deferred until the exit ad closes. The common reset
                    // below still runs after finish().
                    finish();
                    break;
                case 4:// 4 做 自動續播開啟廣告
                    // The count restarts from 0 only when no timer exists. A running timer keeps
                    // its accumulated seconds.
                    if (ga_timer == null) {
                        total_playing_time = 0;
                        startTimer();
                        Log.d("vic_section", " 自動續播開啟廣告  重新啟動計時");
                    } else {
                        Log.d("vic_section", " 自動續播開啟廣告  計時器未被關閉過");
                    }

                    if (google_mInterstitialAd != null) {
                        Log.d("vic_vod", "interstitialAd !!! null  重新要");
                        loadInterstitial();
                    } else {
                        Log.d("vic_vod", "interstitialAd 空的  重建");
                        google_mInterstitialAd = new InterstitialAd(ActivityMyPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);
                        loadInterstitial();
                    }
                    // Playback resumes only if the ad actually stopped it, and the pause icon is
                    // restored so the button matches the state.
                    if (mVideoView.isPlaying() == false) {
                        if (mControlView != null) {
                            mPauseButton.setImageResource(R.drawable.mpause);
                            isPause = false;
                            Log.d("vic_section", " google 關閉 重新播放");
                            mControlView.mResume();
                        }
                    } else {
                        Log.d("vic_section", " google 關閉 但 mVideoView.isPlaying() 偵測為 正在播?");
                    }
                    // The counter is reset only when this ad was opened by the auto-continue path,
                    // and the flag is cleared first.
                    if (isOpenGoogleAD == true) {

                        isOpenGoogleAD = false;
                        SharedPreferences vpon_sp_vod = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                        SharedPreferences.Editor vpon_editor_vod = vpon_sp_vod.edit();
                        if (isVod) {
                            vpon_default = vpon_sp_vod.getInt("vpon_def_count", vpon_default);
                            vpon_editor_vod.putInt("vpon_now_count", vpon_default);
                            vpon_editor_vod.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_sp_vod.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_editor_vod.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_editor_vod.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }
                    }
                    ad_section_flag = false;
                    break;
                case 5:// 5 live 播放
                    if (mVideoView.live) {
                        mControlView.start(); // 以免google停止點P外播放
                        // google_live_timer is in minutes. For example, 5 gives 5 * 1000 * 60 =
                        // 300000 ms. A value of 0 re-posts the next live ad at once, and the int
                        // product overflows above about 35791 minutes.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                        Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                    }
                    ad_section_flag = false;
                    break;
                case 6:// 6 換到下一個播放頁
                    // Without a target intent this branch does nothing beyond the common reset.
                    if (player_to_player_intent != null) {
                        SharedPreferences vpon_sp_1 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                        SharedPreferences.Editor vpon_editor_1 = vpon_sp_1.edit();
                        if (isVod) {
                            vpon_default = vpon_sp_1.getInt("vpon_def_count", vpon_default);
                            vpon_editor_1.putInt("vpon_now_count", vpon_default);
                            vpon_editor_1.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_sp_1.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_editor_1.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_editor_1.commit();
                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }

                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default - 1) + " 次開啟");

                        if (alert_vod != null && alert_vod.isShowing()) {
                            alert_vod.dismiss();
                        }
                        // The current page is finished before the next one starts, so only one
                        // player page stays on the back stack.
                        finish();
                        startActivity(player_to_player_intent);
                        System.gc();
                    }
                    break;
                case 7:// 7 live 恢復播放
                    // The NullPointerException is swallowed, so a torn-down view just skips the
                    // live restart.
                    try {
                        if (mVideoView != null) {
                            mControlView.start(); // 以免google停止點P外播放
                        }
                        if (mVideoView.live) {
                            loadInterstitial();
                            myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                            Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 分 ");
                        }
                    } catch (NullPointerException e) {

                    }
                    break;
                default:
                    break;
            }

            // Common to every handled branch. The flag is cleared and the next interstitial is
            // requested so one is ready for the following trigger.
            isOpenGoogleAD = false;
            loadInterstitial();
            Log.d("vic_google_page", "onAdClosed() 廣告關閉 _ ActivityMain ");

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d("vic_google_page", "onAdFailedToLoad() 廣告讀取失敗 _ ActivityMain ");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("vic_google_page", "onAdLeftApplication() 廣告離開APP時 _ ActivityMain ");
        }

        @Override
        public void onAdLoaded() {
            Log.d("vic_pause", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
            Log.d("vic_google_page", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
        }

    }

    class AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {
        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;

        /**
         * Returning true from onDown is what makes GestureDetector go on to report fling and tap
         * events.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // A leftward fling longer than 100 px and faster than 200 px/s picks the left exit
            // animation. A rightward one picks the right animation.
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise.getWindow().setWindowAnimations(
                        R.style.AdvertiseDialogLeft); // 设置窗口弹出动画

            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise.getWindow().setWindowAnimations(
                        R.style.AdvertiseDialogRight); // 设置窗口弹出动画

            }

            // The dialog is cancelled 100 ms later, after the exit animation has been set. This
            // happens on every fling, even one below the thresholds, which only change the
            // animation.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad_section_flag = false;
                    dialog_Advertise.cancel();
                }
            }, 100);

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);
            if (dialog_Advertise != null) {
                ad_section_flag = false;
                dialog_Advertise.cancel();
            }
            dialog_Advertise.dismiss();

            // Removing the pending auto-cancel keeps it from closing the ad and finishing the
            // screen after a manual dismiss.
            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
            Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            return true;
        }
    }

    //自繪ListView中的Adapter，通常會在這邊進行資料的繪製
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

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row reuses its holder. A new row is inflated and gets a holder attached.
            if (convertView != null) {
                itemView = (ItemView) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.vodui_adapter, null);
                itemView = new ItemView();
                itemView.vod_item_layout = (RelativeLayout) convertView.findViewById(R.id.vod_item_layout);
                itemView.ItemInfo = (TextView) convertView.findViewById(R.id.vod_ItemName);
                itemView.ItemButton = (Button) convertView.findViewById(R.id.vod_ItemButton);
                convertView.setTag(itemView);
            }
            // The button is hidden with GONE rather than INVISIBLE, so it takes no space in grid
            // mode.
            if (isUseListView == true) {
                itemView.ItemButton.setVisibility(View.VISIBLE);
            }else{
                itemView.ItemButton.setVisibility(View.GONE);
            }

            // Each item owns a preference file named "<id>_pre_next". The links are rewritten on
            // every bind, so they follow the current order of items.
            SharedPreferences sp = getSharedPreferences(items.get(position).get("id") + "_pre_next",Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(items.get(position).get("id") + "_isVod",true);
            editor.putString(items.get(position).get("id") + "_name", channelName + "  [ " +items.get(position).get("name") + " ]");
            editor.putString(items.get(position).get("id") + "_name_category", channelName);
            editor.putString(items.get(position).get("id") + "_max_section", items.get(position).get("part").toString());
            try {
                // On the first row, position-1 is -1 and List.get throws
                // IndexOutOfBoundsException. The catch then stores "null" as the previous id and
                // "1" as its section.
                editor.putString(items.get(position).get("id") + "_pre", items.get(position-1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_pre_section", items.get(position-1).get("part").toString());

            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_pre", "null");
                editor.putString(items.get(position).get("id") + "_pre_section", "1");
            }
            try {
                // On the last row, position+1 is past the end. The catch stores "null" as the next
                // id.
                editor.putString(items.get(position).get("id") + "_next", items.get(position+1).get("id").toString() );
                editor.putString(items.get(position).get("id") + "_section", items.get(position+1).get("part").toString() );
            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_next", "null" );
                editor.putString(items.get(position).get("id") + "_next_section", "1" );
            }
            // commit() writes to disk synchronously, before getView returns.
            editor.commit();
            boolean flag = false;
            // "part" is a count held as a string. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, and the bind fails. The loop reads files tp0 to tp<part>, so
            // part "3" checks tp0, tp1, tp2 and tp3. The row counts as seen if any of those files
            // has its "seen" flag set.
            int section_count = Integer.valueOf(items.get(position).get("part").toString());
            for (int i =0; i<section_count+1;i++){
                sp =getSharedPreferences(items.get(position).get("id").toString() + "tp" + i,Context.MODE_PRIVATE);
                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                seen = sp.getBoolean(items.get(position).get("id").toString() + "seen", false);
                if(seen){
                    flag = true;
                }
            }
            // For a single-part item the seen state comes only from file tp1. This replaces
            // whatever the loop found in tp0.
            if(items.get(position).get("part").toString().equals("0")){
                sp =getSharedPreferences(items.get(position).get("id").toString() + "tp" + 1,Context.MODE_PRIVATE);
                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                flag = sp.getBoolean(items.get(position).get("id").toString() + "seen", false);
            }


            if (flag) {
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                // Seen rows get opaque dark red (argb 255,153,0,0). Unseen rows stay black.
                itemView.ItemInfo.setTextColor(Color.argb(255,153,0,0));
            }else{
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                itemView.ItemInfo.setTextColor(Color.BLACK);
            }
            // Listeners are attached again on every bind. Otherwise a recycled row would keep a
            // handler bound to an earlier position.
            itemView.vod_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp_pain = getSharedPreferences(channelId + "_info",Context.MODE_PRIVATE);
                    // If "paid_bonus_time_over" is not stored, the default is the current time.
                    // Because today is created afterwards, checkdate_pain.after(today) is then
                    // false, and the bonus-period branch cannot match.
                    Date checkdate_pain = new Date(sp_pain.getLong("paid_bonus_time_over",new Date().getTime()));

                    Date today = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    String pincode        = sp_pain.getString(channelId + "_pincode","null");
                    String pincode_saved  = sp_pain.getString(channelId + "_save_pincode","00000");
                    int pincode_type = sp_pain.getInt(channelId + "_pincode_type", 0);
                    // The access checks run in this order. First, a paid user (server watch time
                    // above 0, or an expiry date still in the future). Second, a member inside the
                    // bonus period. Third, the pincode. Fourth, the bonus-point channel. The first
                    // two only log.
                    if ((contentManager.server_watch_time > 0 || contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {
                        MyLogF.debug("1111  使用者已付費");

                    } else if (contentManager.role != 0 && sp_pain.getInt(channelId + "_paidBonus", 0) != 0 && checkdate_pain.after(today)) { // VOD情況(提供直接瀏覽)
                        MyLogF.debug(" VOD 購買期間 ");
                    } else {
                        // Pincode types 1 and 5 require the stored pincode to equal the saved one.
                        // A mismatch sets "re_ui" in "nor_info" and calls finish().
                        if (pincode_type == 1 || pincode_type == 5) {
                            if (pincode.equals(pincode_saved)) {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            } else {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences re_info = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = re_info.edit();
                                editor.putBoolean("re_ui", true);
                                editor.commit();
                                finish();
                            }
                        } else {
                            // The channel carries bonus points and the user is outside the
                            // purchase period. Non-members only log. Members also set "re_ui".
                            // finish() is called in both cases.
                            if (sp_pain.getInt(channelId + "_paidBonus", 0) != 0) {
                                if (contentManager.role == 0) {
                                    MyLogF.debug("1 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else {
                                    MyLogF.debug("1 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    SharedPreferences re_info = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = re_info.edit();
                                    editor.putBoolean("re_ui", true);
                                    editor.commit();
                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }
                                finish();
                            } else {
                                MyLogF.debug("1  此頻道不用紅利點數");
                            }
                        }
                    }

                    now_id = position  ;
                    String txt = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道名字  分段數= " + max_section);
                    // A "part" of "0" means there is one stream, so the request is sent straight
                    // away and no part dialog appears.
                    if (txt.equals("0")) {
                        if (isProcessing == false) {
                            max_section = 1;
                            now_section = 1;
                            isProcessing = true;
                            myHandler.postDelayed(change_processing, 1000 * 30);
                            String str = items.get(position).get("id").toString();
                            String page = channelId;
                            // Both branches send the same type-14 request with the channel id and
                            // the item id. The current page only changes what is logged.
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                MyLogF.debug("頻道ID: " + page);
                            } else {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14,page, str);
                            }

                        }else{
                            Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {
                        // A "part" value of n lists n+1 entries, "Part 1" to "Part n+1". For
                        // example, "2" gives three entries and max_section 3.
                        String[] part_array = new String[Integer.valueOf(txt) + 1];
                        max_section = Integer.valueOf(txt) + 1;
                        List<Map<String, Object>> part_items = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", part_array[i]);
                            part_items.add(item);
                        }
                        SimpleAdapter thispartadapter = new SimpleAdapter(
                                ActivityMyPlayer.this,
                                part_items,
                                R.layout.channel_item_menu,
                                new String[] {"name"},
                                new int[] {R.id.channel_text}
                        ){
                            @Override
                            public View getView(int part_position, View convertView, ViewGroup parent) {
                                View view = super.getView(part_position, convertView, parent);
                                TextView tv = (TextView) view.findViewById(R.id.channel_text);
                                // Dialog entry k (counted from 0) reads file tp(k+1), so "Part 1"
                                // maps to tp1. The dialog colours entries by the "seen" flag.
                                SharedPreferences sp = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (part_position+1),Context.MODE_PRIVATE);
                                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                                seen = sp.getBoolean(items.get(position).get("id").toString() + "seen", false);
                                if (seen) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }

                                final SharedPreferences.Editor editor = sp.edit();

                                return view;
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                        String title = items.get(position).get("name").toString();
                        builder.setTitle(title);
                        builder.setAdapter(thispartadapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String txt = part_array[whichButton].toString();
                                // The dialog index starts at 0 and the section starts at 1, so
                                // whichButton 0 is section 1.
                                now_section = whichButton + 1;
                                now_id = position ;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + txt);
                                MyLogF.debug("點擊到頻道按鈕");
                                if (isProcessing == false) {
                                    isProcessing = true;
                                    myHandler.postDelayed(change_processing, 1000 * 30);
                                    String str = items.get(position).get("id").toString();
                                    String page = channelId;
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                        MyLogF.debug("頻道ID: " + page);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                    }
                                }else{
                                    Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                    }
                }
            });
            // The button handler repeats the row handler's access checks and request flow. The
            // differences are noted below.
            itemView.ItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp_pain = getSharedPreferences(channelId + "_info",Context.MODE_PRIVATE);
                    Date checkdate_pain = new Date(sp_pain.getLong("paid_bonus_time_over",new Date().getTime()));

                    Date today = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    String pincode        = sp_pain.getString(channelId + "_pincode","null");
                    String pincode_saved  = sp_pain.getString(channelId + "_save_pincode","00000");
                    int pincode_type = sp_pain.getInt(channelId + "_pincode_type", 0);
                    if ((contentManager.server_watch_time > 0 || contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {
                        MyLogF.debug("1111  使用者已付費");

                    } else if (contentManager.role != 0 && sp_pain.getInt(channelId + "_paidBonus", 0) != 0 && checkdate_pain.after(today)) { // VOD情況(提供直接瀏覽)
                        MyLogF.debug(" VOD 購買期間 ");
                    } else {
                        if (pincode_type == 1 || pincode_type == 5) {
                            if (pincode.equals(pincode_saved)) {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            } else {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences re_info = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = re_info.edit();
                                editor.putBoolean("re_ui", true);
                                editor.commit();
                                finish();
                            }
                        } else {
                            if (sp_pain.getInt(channelId + "_paidBonus", 0) != 0) {
                                if (contentManager.role == 0) {
                                    MyLogF.debug("2 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else {
                                    MyLogF.debug("2 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    SharedPreferences re_info = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = re_info.edit();
                                    editor.putBoolean("re_ui", true);
                                    editor.commit();
                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }
                                finish();
                            } else {
                                MyLogF.debug("3 此頻道不用紅利點數");
                            }
                        }
                    }

                    now_id = position  ;
                    String txt = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道圖案  分段數= " + max_section);
                    if (txt.equals("0")) {
                        if (isProcessing == false) {
                            max_section = 1;
                            // For a single-part item this path sets now_section to 0, whereas the
                            // row tap sets it to 1.
                            now_section = 0;
                            isProcessing = true;
                            myHandler.postDelayed(change_processing, 1000 * 30);
                            String str = items.get(position).get("id").toString();
                            String page = channelId;
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                MyLogF.debug("頻道ID: " + page);
                            } else {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14,page, str);
                            }

                        }else{
                            Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {
                        String[] part_array = new String[Integer.valueOf(txt) + 1];
                        max_section = Integer.valueOf(txt) + 1;
                        List<Map<String, Object>> part_items = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", part_array[i]);
                            part_items.add(item);
                        }
                        SimpleAdapter thispartadapter = new SimpleAdapter(
                                ActivityMyPlayer.this,
                                part_items,
                                R.layout.channel_item_menu,
                                new String[] {"name"},
                                new int[] {R.id.channel_text}
                        ){
                            @Override
                            public View getView(int part_position, View convertView, ViewGroup parent) {
                                View view = super.getView(part_position, convertView, parent);
                                TextView tv = (TextView) view.findViewById(R.id.channel_text);
                                SharedPreferences sp = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (part_position+1),Context.MODE_PRIVATE);
                                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                                // This dialog colours a part red when its stored time_flag is
                                // above 0, not by the "seen" flag.
                                if (time_flag > 0) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }

                                return view;
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                        String title = items.get(position).get("name").toString();
                        builder.setTitle(title);
                        builder.setAdapter(thispartadapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String txt = part_array[whichButton].toString();
                                now_section = whichButton + 1;
                                now_id = position ;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + txt);
                                MyLogF.debug("點擊到頻道按鈕");
                                if (isProcessing == false) {
                                    isProcessing = true;
                                    myHandler.postDelayed(change_processing, 1000 * 30);
                                    String str = items.get(position).get("id").toString();
                                    String page = channelId;
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                        MyLogF.debug("頻道ID: " + page);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                    }
                                }else{
                                    Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                    }
                }
            });
            return convertView;
        }
    }
}
