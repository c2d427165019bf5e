package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import prirono.osa2.android.PrironoSystem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ContentManager.OnResponseListener so this activity can receive responses from
 * ContentManager.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener
{

    /**
     * A java.util.Timer runs its tasks on its own background thread, so task code that touches
     * views must hand off to the UI thread. Once cancelled, a Timer cannot schedule again, and a
     * new one has to be created.
     */
    Timer buff_timer;
private InterstitialAd google_mInterstitialAd;
private InterstitialAd google_mInterstitialAd_exit;
private InterstitialAd google_mInterstitialAd_live;
AlertDialog alert_timeout;
protected OctoVideoView mVideoView;
protected SmartImageView mImageView;
public FrameLayout videoView_FrameLayout;
public ImageButton mResize_type16_9_btn;
public ImageButton mResize_type4_3_btn;
public ImageButton mResize_typeFull_btn;
private GestureDetectorCompat getGestureDetector_Google_fail;
public AlertDialog alert_vod;
private FrameLayout flPage;
public ContentManager contentManager;
public String videoLink;
public LinearLayout re_size_layout;
public LinearLayout pbLoading;

protected byte currentStatus;
protected MediaControllerView mControlView;

public TextView player_buff_text;
public TextView top_ch_title;

private boolean ad_on_off_flag = true;

private Stream currentStream;
private PrironoSystem os;
protected ImageButton mFullScreenButton;
public ImageButton mPauseButton;

protected Handler myHandler;

private ListView mListView;
private StreamAdapter mStreamAdapter;
private StreamManager streamManager;

// current position
private int mTimePoint;

private boolean vpon_banner_ad_flag = false;
public boolean google_banner_ad_flag = true;
int ad_1_4_times;
int ad_1_4_custom_time;
public String ad_1_4_name;
public String ad_1_4_url;
public Intent player_to_player_intent;
public TypeChannel pre_Channle;
public TypeChannel next_Channel;
public int time_flag;
public int time_max_flag;

private GestureDetectorCompat gestureDetector;   //滑動
private GestureDetectorCompat gestureDetector_change_ch;
public boolean notsupport19=true;
public int jpoint = 0;


public int mMaxtime = 0;
public int sMaxtime = 0;
public LinearLayout epg_layout;

TextView epg_title;
TextView epg_text;
TextView epg_bottom_text;
public Bitmap channelIcon;
public String channelId;
public String channelId_TO;
public String authID;
public String authHash;
String anayltics_category = "prirono";
String anayltics_type = "";
int back_time = 0;
String content;
View main;
float ratio_width;
float ratio_height;
float aspectratio;
String anayltics_name = "";
String anayltics_user = "\u975e\u4ed8\u8cbb";
/**
 * These are boxed Booleans. Using one in a condition unboxes it, so assigning null would throw
 * NullPointerException there.
 */
Boolean first_entry = false;

//VPON
public int vpon_open_count = 9999;
public int vpon_default = 99999999;
public int vpon_pause_conut = 9999;
public int vpon_pause_default = 99999999;

public int vpon_playingLive = 0;
public int vpon_playingLive_default = 0;
public int vpon_playingVod = 0;
public int vpon_playingVod_default = 0;
public int vpon_Section_open_count = 0;
public int vpon_Section_default = 0;


private AlertDialog dialog_Advertise;
private AlertDialog dialog_Advertise_google;
public JSONObject ad_data;
public JSONArray ad_category_ADitem2_Array;
public String ad_TYPE2_link;
public String ad_TYPE2_id;
public String action_url_for_ad_type2;
public String ad_type2_staytime;
public String action_url_for_ad_type3;
public Bitmap patrick_ad_type2_default;
public Bitmap ad_type2_icon;
int ad_counter;

AlertDialog builderX;
SmartImageView mIV_landscape_AD;
public String interstitialBannerId;
public String interstitialExitId;
File imgFile_type3_def;

/**
 * Same threading and cancel rules as buff_timer apply to this timer.
 */
Timer timer;

/**
 * These hold the four-letter text "null" rather than a null reference, so an unset value is
 * detected with equals("null"); a plain null check never matches the initial value.
 */
public String live_pre = "null";
public String live_next = "null";
public String ch_next = "null";
public String ch_pre = "null";
TimerTask timerTask;
private JSONArray   category_ADitem2_object;
private JSONArray   category_ADitem3_object;
private JSONArray   category_ADitem_object;

SmartImageView ch_r;
SmartImageView ch_l;
ExpandableListView expandableListView;
String content_type2;

SharedPreferences spp;
SharedPreferences id_pre_next;
public int vpon_exit_open_count = 9999;
public int vpon_exit_default = 99999999;

public int vpon_open_count_live = 9999;
public int vpon_default_live = 99999999;
public int vpon_exit_open_count_live = 9999;
public int vpon_exit_default_live = 99999999;

String content_type3;
private AdView mAdView;


boolean isOpenGoogleAD = false;
boolean openGoogleADformServer = false;

public AdListener google_adListener;

public int ch_next_section = 1;
public int ch_pre_section = 1;
public int ch_max_section = 1;

LinearLayout jp_layout;
LinearLayout jump_layout;
private GestureDetector mGestureDetector;

private ListView lvEPGs;
private SurfaceView mSurface;
DisplayMetrics metrics;
Toast toast;
private int videoHeight;
private int videoWidth;
public String video_id;
/**
 * Unlike the "null" strings above, this starts as a real null reference, so reads must check for
 * null before use.
 */
public String categoy_id = null;
boolean isLandscape_ad_press = false;
private int isFullScreen = 1;
int frist_ad_time = 0;
int playing_ad_time = 0;
public boolean watch_for_vod_time = false;
public int vod_setting = 1;
public boolean find_ok = false;
public String now_ch_name = "";
public int ad1_5flag_from_server = 0;
public boolean from_favor = false;
int ad_live_section_time = 0;
int google_live_timer = 0;
int total_playing_time = 0;
PackageManager pm = null;
ApplicationInfo ai = null;
/**
 * One shared options instance is reused for every decode that passes it, so any flag set on it
 * stays in effect for later decodes until it is reset.
 */
BitmapFactory.Options options = new BitmapFactory.Options();
Boolean isVod = false;
int now_section = 0;
int max_section = 0;
int section_sec = 0;
Boolean isEPG_called = false;
boolean no_frist_ad1_5 = false;
int temp_ad_w = 1;
int temp_ad_h = 1;
int bar_h = 0;
int bar_w = 0;
int auto_play_vod_time = 3;
boolean isPause = false;
public boolean ch_press = false;
private int pause_vod_time = 0;

}
