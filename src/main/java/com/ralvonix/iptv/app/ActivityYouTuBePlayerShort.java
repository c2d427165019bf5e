/*
 * Plays one YouTube clip full-screen and moves to another clip by asking ContentManager for a
 * link, then finishing and starting a new instance of this same activity with that link in its
 * intent. onCreate reads the ids from the intent and from per-channel preferences, works out the
 * neighbouring channels or episodes, lays out the player, and starts the banner download. Swipes,
 * list taps and the end-of-video dialog all end in a sendHttpRequest call, and its reply arrives
 * in onResponse. Before a switch or exit, onResponse and call_GoogleAD step countdowns kept in the
 * "vpon_def" preferences and show an interstitial, a fallback image dialog or nothing; after a
 * dismissal, the ad callbacks finish the switch. A Timer counts seconds of real playback for a
 * Firebase event, while a Handler chain rotates the banner image taken from ad_data.
 */
package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.view.GestureDetectorCompat;
import com.bumptech.glide.Glide;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.loopj.android.image.SmartImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Message;
import android.view.OrientationEventListener;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Date;
import java.util.HashMap;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import java.util.TimerTask;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.Button;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Fullscreen YouTube player for the short-style layout. It finds the previous and next channels in
 * the category lists and shows an optional side ad. It switches between portrait and fullscreen
 * layouts, either from a button or from tilting the device and returning it upright.
 * Plays one YouTube clip and, on request, switches to another clip by finishing itself and
 * starting a fresh instance of this same class. It receives ContentManager replies through
 * onResponse. Type 6 is a channel stream reply and type 14 is a VOD link reply.
 * Hosts a YouTube player and counts how long it plays. On leaving, call_GoogleAD steps per-kind
 * countdowns in the "vpon_def" preferences, and these decide whether an interstitial comes first.
 * VOD and live keep separate keys.
 * Player screen for short YouTube clips. It also schedules the quarter-screen ads from ad_data and
 * checks whether a channel is a paid channel.
 * Activity that plays YouTube videos, with portrait / landscape player layouts,
 * an episode list for VOD content and interstitial ads.
 * Short-video episode list shown beside a YouTube player. Rows come from items, where each map
 * holds "id", "name" and "part". A "part" of "0" means a single video. Any other value n means n +
 * 1 sections.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener,
		ContentManager.OnResponseListener,
		View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Filled from the "action_url" of the banner entry that check_1_4_ad_count_and_open picks.
	 * Each time set_1_4_ad shows a downloaded banner file, checkAD_Action_url_TYPE3 sends a GET to
	 * this address on its own thread.
	 */
	public String action_url_for_ad_type3;
	/**
	 * Seconds the current banner stays on screen before set_1_4_ad posts set_1_4_ad_next. It is
	 * parsed with Integer.parseInt from the entry's "custom_time" string. Example: 15 gives a
	 * 15000 ms delay.
	 */
	int ad_1_4_custom_time;
	/**
	 * Name of the banner entry currently selected. It is used in log lines and stored under
	 * "<id>_name" in the genre preferences.
	 */
	public String ad_1_4_name;
	/**
	 * Show count for the selected banner. It holds the server "times" value, or the stored
	 * "<id>_count" once the banner's image file is cached. Selection accepts 99999 as its own
	 * case, and also any value above 0. After a show, set_1_4_ad stores this value minus one.
	 */
	int ad_1_4_times;
	/**
	 * Link opened when the banner is tapped. An empty string or "null" makes the tap do nothing.
	 */
	public String ad_1_4_url;
	/**
	 * Whole JSON reply from the getAdByService URL, parsed in checkADUpdate on a background
	 * thread. check_1_4_ad_count_and_open reads key "21" on page 0 and key "6" otherwise. It stays
	 * null until a download succeeds, and until then no banner is picked.
	 */
	public JSONObject ad_data;
	/**
	 * Bitmap shown in the fallback ad dialog. Its width and height drive that dialog's size
	 * calculation.
	 */
	public Bitmap ad_type2_icon;
	/**
	 * The "objects" array for ContentManager.nowAdGenreID. Its length is the modulus for
	 * ad_counter, both in check_1_4_ad_count_and_open and in the "1_3_counter" value that
	 * set_1_4_ad stores.
	 */
	private JSONArray category_ADitem_object;
	/**
	 * Decoded copy of the banner image, read only for its width and height. The banner itself is
	 * put on screen through Glide or setImageBitmap.
	 */
	public Bitmap channelIcon;
	/**
	 * Shared ContentManager from ApplicationLauncher. Every sendHttpRequest passes this activity
	 * as listener, so each reply comes back through onResponse.
	 */
	public ContentManager contentManager;
	/**
	 * Raw body of the ad service reply. checkADUpdate parses it into ad_data only when it is
	 * neither null nor empty.
	 */
	String content_type3;
	/**
	 * Fallback image dialog built by open_default_AD_for_google_fail. The close button, a tap and
	 * a fling all cancel it, and its cancel listener then carries out the pending switch or exit.
	 */
	private AlertDialog dialog_Advertise_google;
	/**
	 * Inflated advertise_page layout that holds the fallback dialog's image and close button.
	 */
	private FrameLayout flPage;
	/**
	 * Gesture detector for the fallback dialog image. onGoogleFail_AdvertiseDialogTouch feeds it,
	 * and it reports to on_Google_fail_AdvertiseGestureListener.
	 */
	private GestureDetectorCompat getGestureDetector_Google_fail;
	// Google Admob
	private InterstitialAd google_mInterstitialAd;
	/**
	 * onCreate binds this field and mIV_portrait_AD to the same youtube_player_portrait_AD view,
	 * so visibility, image and layout changes made through either name act on one widget.
	 */
	SmartImageView mIV_landscape_AD;
	/**
	 * Banner view placed either below the player or at the bottom of the screen. Its height is 200
	 * px, a height computed from the image, or 1 px and invisible when ads are off.
	 */
	SmartImageView mIV_portrait_AD;
	/**
	 * Main-thread Handler created in onCreate. It carries set_1_4_ad, set_1_4_ad_next,
	 * open_default_AD_for_google_fail and auto_check_play. onPause, onStop and onDestroy remove
	 * the relevant runnables so they do not fire against a stopped screen.
	 */
	protected Handler myHandler;
	/**
	 * Decode options used for the bundled default banner in onCreate.
	 */
	BitmapFactory.Options options;
	/**
	 * Player handed over by onInitializationSuccess. It is null before that, and it is released on
	 * every path that leaves or switches. Calls on it in auto_check_play, onPause and the timer
	 * task are wrapped in IllegalStateException catches.
	 */
	YouTubePlayer player_check;
	/**
	 * Intent for the next instance of this activity, built in onResponse. call_GoogleAD, the
	 * interstitial dismissal and the fallback dialog's cancel listener start it right after
	 * finish(), so the old instance closes and the new one takes over.
	 */
	public Intent player_to_player_intent;
	/**
	 * Screen-on state sampled in set_1_4_ad. While the screen is off, no next banner is scheduled,
	 * and the chain resumes only when onResume posts set_1_4_ad_next again.
	 */
	public boolean screen;
	/**
	 * Non-null only between startTimer and stoptimertask. onResume uses a null value here to
	 * decide whether the counting timer must be started again.
	 */
	Timer timer;
	/**
	 * Value given to loadVideo. It comes from the intent extra "videoLink", which onResponse fills
	 * either with the server link as received (type "cht") or with the id that
	 * Utils.getYoutubeIdByUrl extracts.
	 */
	public String videoLink = "";
	/**
	 * Blocks a second request while one is outstanding. It is set to true just before each
	 * sendHttpRequest, and onResponse clears it on success and on most error replies. While it is
	 * true, later taps and swipes only show a wait toast.
	 */
	public boolean isProcessing = false;
	/**
	 * Intent flag. When it is true, onCreate clears the computed neighbours, so swipes can rely
	 * only on the ids stored in the "_pre_next" preferences and the episode list.
	 */
	public boolean from_favor = false;
	/**
	 * Set once the current channel is located in a category list. It ends the outer category loops
	 * in onCreate.
	 */
	public boolean find_ok = false;
	/**
	 * Id of the clip a pending switch goes to. The string "null" means no target. Locked-channel
	 * dialogs and pincode cancels put "null" back, and onResponse reads the field to pick the
	 * preferences and build the next intent.
	 */
	public String channelId_TO = "null";
	/**
	 * False when the license expireTime lies in the future. In that case no interstitial is
	 * loaded, countdown branches never show an ad, the banner chain stops at once, and the banner
	 * area shrinks to 1 px.
	 */
	private boolean ad_on_off_flag = true;
	/**
	 * Seconds during which the player reported isPlaying, counted once a second by the timer task.
	 * The analytics event is sent only when this exceeds 30.
	 */
	int total_playing_time = 0;
	/**
	 * Values placed in the Firebase "select_content" bundle by send_google_anaylitics: category,
	 * type (the category name), clip name and paid state. onCreate switches anayltics_user to
	 * "已付費" when the license is active.
	 */
	String anayltics_category = "youtube";
	String anayltics_type = "";
	String anayltics_name = "";
	String anayltics_user = "未付費";

	public boolean google_banner_ad_flag = true;

	public int ad1_5flag_from_server = 0;

	/**
	 * Display size in pixels, filled in onCreate. Layout code takes the long and short sides from
	 * it by comparison instead of trusting the current orientation.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Id of the last banner scheduled. Selection skips an entry whose id equals this value, so two
	 * picks in a row never land on the same banner.
	 */
	public String temp_AD_1_4_name = "null";
	/**
	 * Original link of the selected banner. A tap checks it for the "spfain" and "product" markers
	 * to decide between the product page and an external link.
	 */
	public String ad_1_4_original_url = "null";
	/**
	 * Id of the selected banner. It names the cached image file in the image directory and
	 * prefixes its keys in the genre preferences.
	 */
	public String ad_1_4_id = "null";
	/**
	 * Number of entries skipped since the last show. When it equals the array length,
	 * check_1_4_ad_count_and_open returns at once. set_1_4_ad resets it to 0 after showing a
	 * downloaded banner.
	 */
	int ad_over_counter = 0;
	public int Type2_run_mode = 0;

	public String ad_src_url = "";
	public String ad_name = "";
	public String adLink = "";
	public String ad_star_time = "";
	public String ad_end_time = "";
	public String ad_id = "";
	/**
	 * Rotating index into category_ADitem_object. It is loaded from "1_3_counter" and raised for
	 * each skipped entry and each shown banner. It is stored modulo the array length, so it always
	 * points at a valid entry.
	 */
	public int ad_counter = 0;
	public boolean favor_click = false;
	/**
	 * Flow a pending ad belongs to. 1 and 6 are switches to another clip, 3 is leaving the screen,
	 * 5 only clears ad_section_flag on dismissal, and 0 is set before a banner click. Both
	 * ad-close handlers branch on it, and onStop finishes the activity when it is 1 or 6.
	 */
	public int ad_type = 0;
	/**
	 * True while the fallback dialog is showing. open_default_AD_for_google_fail does nothing
	 * while it is set, so a second post cannot stack a second dialog.
	 */
	public boolean ad_section_flag = false;

	public boolean vod_section_flag = false;
	/**
	 * Receives the wasRestored flag from onInitializationSuccess.
	 */
	public boolean isReady = false;
	/**
	 * Set in onCreate to the system navigation bar height (portrait) or width (landscape) in
	 * pixels.
	 */
	public int bar_h = 0;
	public int bar_w = 0;
	public boolean isSystemUiShow = false;
	boolean no_frist_ad1_5 = false;

	int temp_ad_w = 1;
	int temp_ad_h = 1;

	/**
	 * Rows of the live channel list: "name" and "id" for each entry of the current live category,
	 * except "cell" ids and "message" types. Row positions match the list's positions, which
	 * onClickListView relies on.
	 */
	List<Map<String, String>> chNameList = new ArrayList<>();
	/**
	 * Index of the current channel's category. It is used as the index into listLiveCategories
	 * when building chNameList and when resolving a tapped row.
	 */
	int now_cat_page_number = 0;
	// 自動播放
	int auto_play_vod_time = 10;
	/**
	 * Starting value of the end-of-video countdown. auto_play_vod_time counts down from it and is
	 * reset to it once each countdown finishes.
	 */
	int auto_play_vod_delay = 10;
	/**
	 * Tilt state for mOrEventListener. isFirstLorR stays true until the device is seen upright
	 * once. isLeft and isRight record the last tilt band reached, and a later return to upright
	 * acts on them.
	 */
	boolean isLeft = false;
	boolean isRight = false;
	boolean isFirstLorR = true;

	/**
	 * Maps a tapped row back to its TypeChannel by comparing ids inside the same live category
	 * that chNameList was built from, then calls jumpChannel. If no id matches, nothing happens.
	 */
	private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			MyLogF.debug("點選到跳台的名字是 " + chNameList.get(position).get("name") + "  "
					+ chNameList.get(position).get("id"));
			for (TypeChannel channel : ApplicationLauncher.getContentManager().listLiveCategories
					.get(now_cat_page_number).listChannels) {
				if (channel.id.equals(chNameList.get(position).get("id"))) {
					jumpChannel(channel);
					break;
				}
			}
		}
	};

	// Starts playback again when the player is not playing
	Runnable auto_check_play = new Runnable() {
		// Removing itself first leaves at most one pending copy on myHandler. When the player
		// exists but is paused or stopped, videoLink is loaded again. An IllegalStateException
		// from a released player is swallowed.
		public void run() {
			myHandler.removeCallbacks(auto_check_play);
			try {
				if (player_check != null) {
					if (!player_check.isPlaying()) {
						player_check.loadVideo(videoLink);
						if (Vic_config.vic_log_enable)
							Log.d("vic_youtube", "執行播放 ");
						myHandler.removeCallbacks(auto_check_play);
					} else if (Vic_config.vic_log_enable) {
						Log.d("vic_youtube", "確認是否播放 ");
					}
				} else if (Vic_config.vic_log_enable) {
					Log.d("vic_youtube", "PLAYER = null ");
				}
			} catch (IllegalStateException e) {
			}
		}
	};

	// 切換上下集
	private int verticalMinDistance = 180;
	/**
	 * A vertical swipe must travel more than verticalMinDistance (180 px). With minVelocity 0, any
	 * nonzero velocity on the checked axis passes the speed test.
	 */
	private int minVelocity = 0;

	Boolean isTouch = false;
	/**
	 * True when the channel's "_info" preferences mark it "_isVod". It picks the VOD or live
	 * countdown keys, the episode list or the channel list, and whether live neighbours may cross
	 * categories.
	 */
	Boolean isVod = false;

	/**
	 * Countdowns for VOD clips. Each *_open_count mirrors the stored "vpon_now_count" or
	 * "vpon_exit_now_count" read just before a decision. Each *_default holds the reset value from
	 * "vpon_def_count" or "vpon_exit_def_count". An ad is due when the current count equals 1. The
	 * 9999 and 99999999 values apply only until preferences are read.
	 */
	public int vpon_open_count = 9999;
	public int vpon_default = 99999999;
	public int vpon_exit_open_count = 9999;
	public int vpon_exit_default = 99999999;

	/**
	 * Live counterparts of the four fields above, kept under keys ending in "_live".
	 */
	public int vpon_open_count_live = 9999;
	public int vpon_default_live = 99999999;
	public int vpon_exit_open_count_live = 9999;
	public int vpon_exit_default_live = 99999999;

	/**
	 * Forwards touches on the fallback image to its detector. Returning the detector's result
	 * keeps the image receiving the rest of the gesture once onDown has returned true.
	 */
	View.OnTouchListener onGoogleFail_AdvertiseDialogTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return getGestureDetector_Google_fail.onTouchEvent(event);

		}
	};

	/**
	 * Fallback used when an ad is due but no interstitial is loaded. It shows an image dialog, and
	 * the switch or exit the interstitial would have led to happens in the dialog's cancel
	 * listener instead. It runs on the main thread through myHandler.
	 */
	Runnable open_default_AD_for_google_fail = new Runnable() {
		public void run() {
			if (ad_section_flag == false) {
				flPage = (FrameLayout) getLayoutInflater().inflate(
						R.layout.advertise_page, null);
				SmartImageView advertise_image = (SmartImageView) flPage
						.findViewById(R.id.advertise_image);
				BitmapFactory.Options options;
				options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				// Prefers the "type_2_def" image downloaded into the image directory and falls
				// back to the bundled m1280_720_1 drawable.
				File ad_type2_icon_server = new File(
						ApplicationLauncher.getImageDir(), "type_2_def");
				if (ad_type2_icon_server.exists()) {
					ad_type2_icon = BitmapFactory
							.decodeFile(ad_type2_icon_server.getAbsolutePath(),
									options);
					Log.d("vicdef", "TYPE2使用伺服預設圖");
				} else {
					ad_type2_icon = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.m1280_720_1, options);
					Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
				}

				advertise_image.setImageBitmap(ad_type2_icon);

				int now_ad_h = 100;
				int now_ad_w = 100;

				// If decoding returned null, reading its size throws here, and 90% of the screen
				// size stands in so the scaling below still has nonzero numbers.
				try {
					now_ad_h = ad_type2_icon.getHeight();
					now_ad_w = ad_type2_icon.getWidth();
				} catch (NullPointerException e) {

					now_ad_h = (int) (metrics.heightPixels * 0.9);
					now_ad_w = (int) (metrics.widthPixels * 0.9);
				}
				// The dialog takes 80% of the image scaled to the screen width. Example: on a
				// 1920x1080 screen a 1280x720 image gives prop 1.5 and target_max_h 1080, so the
				// view is 1536x864.
				if (metrics.widthPixels > metrics.heightPixels) {
					float prop = (float) metrics.widthPixels / now_ad_w;
					float target_max_h = now_ad_h * prop;
					advertise_image.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels * 0.8), (int) (target_max_h * 0.8)));
					advertise_image.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					// The portrait branch scales by screen height over image width. Example: on a
					// 1080x1920 screen the same 1280x720 image gives prop 1.5 and again a 1536x864
					// view.
					float prop = (float) metrics.heightPixels / now_ad_w;
					float target_max_h = now_ad_h * prop;
					advertise_image
							.setLayoutParams(new FrameLayout.LayoutParams(
									(int) (metrics.heightPixels * 0.8),
									(int) (target_max_h * 0.8)));
					advertise_image.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				// Taps and flings on the image go through the gesture detector. Both cancel the
				// dialog, which triggers the cancel listener below.
				advertise_image
						.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);

				SmartImageView advertise_close = (SmartImageView) flPage
						.findViewById(R.id.advertise_close);
				// The close button is optional in the layout. When it is present, it also ends in
				// cancel() and so in the same listener.
				if (advertise_close != null)
					advertise_close.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ad_section_flag = false;
							dialog_Advertise_google.cancel();
							Log.d("vicadTYPE2", "關閉廣告按鈕");
						}
					});

				AlertDialog.Builder builder_Advertise_google = new AlertDialog.Builder(
						ActivityYouTuBePlayerShort.this);
				builder_Advertise_google.setView(flPage);
				// Every way this dialog goes away ends in cancel(), so the deferred action runs
				// here. For 1 and 6 it releases the player, resets the play countdown to its
				// default, sends analytics and starts player_to_player_intent. For 3 it resets the
				// exit countdown and finishes.
				builder_Advertise_google
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								switch (ad_type) {
								default:
									break;
								case 1:
									if (player_check != null)
										player_check.release();
									SharedPreferences settings_vpon_def = getSharedPreferences(
											"vpon_def", Context.MODE_PRIVATE);

									// Resetting now_count to the default restarts the cycle.
									// Example: with "vpon_def_count" 5, the next four switches
									// step it 5, 4, 3, 2, 1, and the fifth finds 1 and is due for
									// an ad.
									if (isVod == true) {
										vpon_default = settings_vpon_def
												.getInt("vpon_def_count",
														vpon_default);

										SharedPreferences.Editor vpon_editor = settings_vpon_def
												.edit();
										vpon_editor.putInt("vpon_now_count",
												vpon_default);
										vpon_editor.commit();

										if (Vic_config.vic_log_enable)
											Log.d("vic_play",
													"Google  剩 "
															+ (vpon_default - 1)
															+ " 次開啟");
									} else {
										vpon_default_live = settings_vpon_def
												.getInt("vpon_def_count_live",
														vpon_default_live);

										SharedPreferences.Editor vpon_editor = settings_vpon_def
												.edit();
										vpon_editor.putInt(
												"vpon_now_count_live",
												vpon_default_live);
										vpon_editor.commit();

										if (Vic_config.vic_log_enable)
											Log.d("vic_play",
													"Google  剩 "
															+ (vpon_default_live - 1)
															+ " 次開啟");
									}

									stoptimertask();
									if (!anayltics_name.equals("")
											&& !anayltics_name.equals("null")
											&& total_playing_time > 30) {
										send_google_anaylitics(total_playing_time);
										Log.d("GAv4", "發送到Ga 頻道名字 :"
												+ anayltics_name + "  秒數: "
												+ total_playing_time);
									}

									// finish() comes before startActivity, so the new instance
									// replaces this one. isProcessing is cleared because this
									// instance is going away.
									finish();
									startActivity(player_to_player_intent);
									Log.d("vic_loop", "TYPE 1 換台");
									System.gc();
									isProcessing = false;
									break;

								case 3:
									SharedPreferences settings_vpon_def_3 = getSharedPreferences(
											"vpon_def", Context.MODE_PRIVATE);

									// For an exit, only the exit countdown is reset, and no next
									// activity is started.
									if (isVod == true) {
										vpon_exit_default = settings_vpon_def_3
												.getInt("vpon_exit_def_count",
														vpon_exit_default);

										SharedPreferences.Editor vpon_editor = settings_vpon_def_3
												.edit();
										vpon_editor.putInt(
												"vpon_exit_now_count",
												vpon_exit_default);
										vpon_editor.commit();

										if (Vic_config.vic_log_enable)
											Log.d("vic_exit",
													" 離開時準備好廣告 Show 並還原次數 ");
									} else {
										vpon_exit_default_live = settings_vpon_def_3
												.getInt("vpon_exit_def_count_live",
														vpon_exit_default_live);

										SharedPreferences.Editor vpon_editor = settings_vpon_def_3
												.edit();
										vpon_editor.putInt(
												"vpon_exit_now_count_live",
												vpon_exit_default_live);
										vpon_editor.commit();

										if (Vic_config.vic_log_enable)
											Log.d("vic_exit",
													" 離開時準備好廣告 Show 並還原次數 ");
									}

									finish();
									break;

								case 6:

									if (player_check != null)
										player_check.release();

									SharedPreferences settings_vpon_def_6 = getSharedPreferences(
											"vpon_def", Context.MODE_PRIVATE);

									if (isVod == true) {
										vpon_default = settings_vpon_def_6
												.getInt("vpon_def_count",
														vpon_default);

										SharedPreferences.Editor vpon_editor = settings_vpon_def_6
												.edit();
										vpon_editor.putInt("vpon_now_count",
												vpon_default);
										vpon_editor.commit();

										if (Vic_config.vic_log_enable)
											Log.d("vic_play",
													"Google  剩 "
															+ (vpon_default - 1)
															+ " 次開啟");
									} else {
										vpon_default_live = settings_vpon_def_6
												.getInt("vpon_def_count_live",
														vpon_default_live);

										SharedPreferences.Editor vpon_editor = settings_vpon_def_6
												.edit();
										vpon_editor.putInt(
												"vpon_now_count_live",
												vpon_default_live);
										vpon_editor.commit();

										if (Vic_config.vic_log_enable)
											Log.d("vic_play",
													"Google  剩 "
															+ (vpon_default_live - 1)
															+ " 次開啟");
									}

									stoptimertask();
									if (!anayltics_name.equals("")
											&& !anayltics_name.equals("null")
											&& total_playing_time > 30) {
										send_google_anaylitics(total_playing_time);
										Log.d("GAv4", "發送到Ga 頻道名字 :"
												+ anayltics_name + "  秒數: "
												+ total_playing_time);
									}

									finish();
									startActivity(player_to_player_intent);
									System.gc();
									isProcessing = false;

									break;

								}
								ad_section_flag = false;
								Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");

							}

						});
				// Creating the dialog or setting its animation can throw. In that case nothing is
				// shown and ad_section_flag stays false.
				try {
					dialog_Advertise_google = builder_Advertise_google.create();
					dialog_Advertise_google
							.getWindow()
							.setWindowAnimations(
									R.style.AdvertiseDialogBottom);
					if (dialog_Advertise_google.isShowing()) {
						return;
					}
				} catch (Exception e) {
					Log.d("vicadTYPE2", "顯示AD出現題");
					return;
				}

				try {

					// Showing is skipped for an activity that is already finishing, since its
					// window is going away.
					if (!isFinishing()
							&& !dialog_Advertise_google.isShowing()) {
						dialog_Advertise_google.show();
						Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this,dialog_Advertise_google);

						// Both flags are set only after a successful show, so a failed show leaves
						// the guard open for a later post.
						ad_section_flag = true;
						vod_section_flag = true;
					} else {
						Log.d("vicadTYPE2", "預設廣告 的Activity finish");
					}
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Runs on a background thread started from onCreate, since SendHttpGet does network I/O. Both
	 * branches fetch the same service URL. A non-empty body replaces ad_data and restarts the
	 * banner chain 100 ms later through myHandler. A null or empty body leaves the chain idle.
	 */
	Runnable checkADUpdate = new Runnable() {
		public void run() {
			try {

				if (ApplicationLauncher.getCurrentPage() == 0) {
					content_type3 = HttpWebRequest
							.SendHttpGet(getString(R.string.getAdByService));
				} else {
					content_type3 = HttpWebRequest
							.SendHttpGet(getString(R.string.getAdByService));
				}

				if (content_type3 != null && !content_type3.equals("")) {
					ad_data = new JSONObject(content_type3);
					// The log line reads key "21". A body without that key throws JSONException
					// here, before the chain is restarted, and the catch below prints it.
					Log.d("vic_you1_5", " 1/5廣告API接口  :  data= "
							+ ad_data.getJSONObject("21") + "長度: "
							+ ad_data.length());

					myHandler.removeCallbacks(set_1_4_ad_next);
					myHandler.removeCallbacks(set_1_4_ad);
					myHandler.postDelayed(set_1_4_ad_next, 100);
				} else {
					Log.d("vic_you1_5", "1/5 廣告API接口 content 為空  ");

				}
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shows the banner chosen by check_1_4_ad_count_and_open: the cached file named ad_1_4_id when
	 * it exists, otherwise a server default image or the bundled adportrait1. It then sizes the
	 * banner against the player and schedules the next pick after custom_time seconds.
	 */
	Runnable set_1_4_ad = new Runnable() {
		public void run() {
			try {

				Log.d("vic_you1_5", "執行 set_1_4_ad");

				// The banner view is made visible only when the server switch is 0.
				if (ad1_5flag_from_server == 0) {
					mIV_landscape_AD.setVisibility(mIV_landscape_AD.VISIBLE);
				}
				// These local bar_w and bar_h hold the screen's short and long sides and shadow
				// the fields of the same name.
				int bar_w, bar_h;
				if (metrics.heightPixels > metrics.widthPixels) {
					bar_w = metrics.widthPixels;
					bar_h = metrics.heightPixels;
				} else {
					bar_w = metrics.heightPixels;
					bar_h = metrics.widthPixels;
				}

				// A screen that is off stops the chain at the end of this run, because
				// set_1_4_ad_next is then not posted.
				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				screen = powerManager.isScreenOn();

				Log.d("vic_you1_5", " 啟動 set_1_4_ad");
				if (ad_on_off_flag == true) {

					final SharedPreferences settings_for_1_4 = getSharedPreferences(
							ContentManager.nowAdGenreID, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor_1_4 = settings_for_1_4
							.edit();

					// Removing any other pending copy keeps a single run of this runnable in the
					// queue.
					myHandler.removeCallbacks(set_1_4_ad);

					File adimage = new File(ApplicationLauncher.getImageDir(),
							ad_1_4_id);

					System.gc();
					channelIcon = null;

					BitmapFactory.Options options;
					options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true;

					int now_ad_h = 1;
					int now_ad_w = 1;
					// The cached file exists only after ImageDownloader has finished. Until then
					// the default image below is shown and no show is counted.
					if (adimage.exists()) {
						channelIcon = BitmapFactory.decodeFile(
								adimage.getAbsolutePath(), options);

						Uri uri = Uri.fromFile(adimage);
						Glide.with(ActivityYouTuBePlayerShort.this).load(uri)
								.into(mIV_landscape_AD);
						Log.d("vic_you1_5", "執行廣告後台的廣告  線上");
						ad_counter++;
						try {
							now_ad_h = channelIcon.getHeight();
							now_ad_w = channelIcon.getWidth();
							temp_ad_h = now_ad_h;
							temp_ad_w = now_ad_w;
							no_frist_ad1_5 = false;
						} catch (NullPointerException e) {
						}

						// Counts the show. Example: times 3 stores "<id>_count" 2. "_used" 1 stops
						// check_1_4_ad_count_and_open from refreshing this count from the server
						// unless "modify_time" grows.
						editor_1_4.putInt(ad_1_4_id + "_count", ad_1_4_times - 1);
						editor_1_4.putInt(ad_1_4_id + "_used", 1);
						// Stores the next start index. Example: with 3 entries and ad_counter
						// raised to 5, "1_3_counter" becomes 2.
						editor_1_4.putInt("1_3_counter",
								ad_counter % category_ADitem_object.length());
						editor_1_4.commit();
						ad_over_counter = 0;
						// Reports the shown ad to its action url
						new Thread(checkAD_Action_url_TYPE3).start();
						Log.d("vic_you1_5", "目前Index: " + ad_counter
								+ "   1/4廣告名字 :" + ad_1_4_name
								+ "  actoin_url: " + action_url_for_ad_type3);
					} else {
						File ad_type_def_server;
						// Page 0 uses "type_cell_def", and any other page uses
						// "type_cell_def_adult", both from the image directory.
						if (ApplicationLauncher.getCurrentPage() == 0)
							ad_type_def_server = new File(
									ApplicationLauncher.getImageDir(),
									"type_cell_def");
						else
							ad_type_def_server = new File(
									ApplicationLauncher.getImageDir(),
									"type_cell_def_adult");
						if (ad_type_def_server.exists()) {
							channelIcon = BitmapFactory
									.decodeFile(
											ad_type_def_server
													.getAbsolutePath(),
											options);
							Log.d("vic_you1_5", "3.使用伺服預設圖");
							try {
								now_ad_h = channelIcon.getHeight();
								now_ad_w = channelIcon.getWidth();
							} catch (NullPointerException e) {
								now_ad_w = 1;
							}

							Uri uri = Uri.fromFile(ad_type_def_server);
							Glide.with(ActivityYouTuBePlayerShort.this)
									.load(uri).into(mIV_landscape_AD);
							Log.d("vic_you1_5", "執行  伺服器後台的廣告  預設");
						} else {
							channelIcon = BitmapFactory.decodeResource(
									getResources(), R.drawable.adportrait1,
									options);
							Log.d("vic_you1_5", "3. 請檢查伺服下載問題   使用本底預設");
							try {
								now_ad_h = channelIcon.getHeight();
								now_ad_w = channelIcon.getWidth();
							} catch (NullPointerException e) {
								now_ad_w = 1;
							}
							mIV_landscape_AD.setImageBitmap(channelIcon);
						}
					}

					// The banner height keeps the image's aspect ratio at the screen's short side.
					// Example: a 720x200 image gives prop 3.6, and a 1080 px short side gives a
					// 300 px banner.
					float prop = (float) now_ad_w / now_ad_h;
					float target_max_h = bar_w / prop;
					Log.d("vic_you1_5", " bar_w: " + ActivityYouTuBePlayerShort.this.bar_w
							+ "  bar_h: " + ActivityYouTuBePlayerShort.this.bar_h
							+ "\n  比例: " + prop + "   原圖高: " + now_ad_h
							+ "  原圖寛: " + now_ad_w + "  螢幕高: " + bar_w
							+ "  螢幕寬: " + bar_h);
					// In fullscreen, the banner sits at the bottom and the player fills the space
					// above it. Otherwise the player gets the long side as width and the short
					// side as height, and the banner sits below it.
					if (ContentManager.isYtShortFullScreen) {
						RelativeLayout.LayoutParams ad_param_for_full = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								(int) target_max_h);
						ad_param_for_full.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						ad_param_for_full.setMargins(0, 0, 0, 0);
						mIV_portrait_AD.setLayoutParams(ad_param_for_full);

						RelativeLayout rl_ui_for_full = (RelativeLayout) ActivityYouTuBePlayerShort.this
								.findViewById(R.id.rl_yt_ui);
						RelativeLayout.LayoutParams ui_param_for_full = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						ui_param_for_full.addRule(RelativeLayout.ABOVE,
								R.id.youtube_player_portrait_AD);
						rl_ui_for_full.setLayoutParams(ui_param_for_full);
						rl_ui_for_full.setPadding(0, 0, 0, 0);
					} else {
						RelativeLayout rl_ui = (RelativeLayout) ActivityYouTuBePlayerShort.this
								.findViewById(R.id.rl_yt_ui);
						RelativeLayout.LayoutParams ui_param = new RelativeLayout.LayoutParams(
								bar_h / 1, bar_w * 1);
						rl_ui.setLayoutParams(ui_param);
						rl_ui.setPadding(0, 0, 0, 0);

						if (ad_on_off_flag == true) {
							RelativeLayout.LayoutParams ad_param = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									(int) target_max_h);
							ad_param.addRule(RelativeLayout.BELOW, R.id.rl_yt_ui);
							ad_param.setMargins(0, 0, 0, 0);
							mIV_portrait_AD.setLayoutParams(ad_param);
						} else {
							RelativeLayout.LayoutParams ad_param = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									1);
							ad_param.addRule(RelativeLayout.BELOW, R.id.rl_yt_ui);
							ad_param.setMargins(0, 0, 0, 0);
							mIV_portrait_AD.setLayoutParams(ad_param);
							mIV_portrait_AD
									.setVisibility(mIV_portrait_AD.INVISIBLE);
						}
					}
					// A tap with an empty or "null" link does nothing. An original link containing
					// both "spfain" and "product" opens Activity_Product_Page after analytics and
					// finishes. "spfain" without "product" does nothing. Any other link sends
					// request 68 "clickAd" and opens ad_1_4_url with ACTION_VIEW.
					mIV_landscape_AD.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (ad_1_4_url.equals("") || ad_1_4_url.equals("null")) {
								Log.d("vic_you1_5", ad_1_4_name + " 廣告連結為  空");
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											myHandler.removeCallbacks(set_1_4_ad);
											if (ad_1_4_original_url != null) {

												if (ad_1_4_original_url
														.indexOf("spfain") != -1) {
													if (ad_1_4_original_url
															.indexOf("product") != -1) {

														final Intent intent = new Intent();
														intent.setClass(
																ActivityYouTuBePlayerShort.this,
																Activity_Product_Page.class);

														stoptimertask();
														if (!anayltics_name
																.equals("")
																&& !anayltics_name
																		.equals("null")
																&& total_playing_time > 30) {
															send_google_anaylitics(total_playing_time);
															Log.d("GAv4",
																	"發送到Ga 頻道名字 :"
																			+ anayltics_name
																			+ "  秒數: "
																			+ total_playing_time);
														}
														startActivity(intent);
														if (timer != null)
															timer.cancel();
														finish();
													}
												} else {

													try {
														ad_type = 0;
														contentManager
																.sendHttpRequest(
																		ActivityYouTuBePlayerShort.this,
																		68,
																		"clickAd");
														Uri uri = Uri
																.parse(ad_1_4_url);
														Intent intent = new Intent(
																Intent.ACTION_VIEW,
																uri);
														stoptimertask();
														startActivity(intent);

													} catch (android.content.ActivityNotFoundException e) {

													}
													Log.d("vicadTYPE3", ad_1_4_name
															+ " 執行廣告連結 ");
												}

											}
										}
										catch (android.content.ActivityNotFoundException e) {

										}
									}

								});
							}
						}
					});

					// The next pick is scheduled only while the screen is on. Example: custom_time
					// 15 posts set_1_4_ad_next 15000 ms later.
					myHandler.removeCallbacks(set_1_4_ad_next);
					if (screen == true)
						myHandler.postDelayed(set_1_4_ad_next,
								ad_1_4_custom_time * 1000);
					Log.d("vic_you1_5", "Screen: " + screen + "   -> "
							+ ad_1_4_custom_time + "秒後 開啟下一個廣告");
				} else {
					Log.d("vic_you1_5", "右則廣告 關閉");
				}
			} catch (NullPointerException e) {
				Log.d("vic_you1_5", "右則廣告 null");
			}
		}
	};

	/**
	 * Runs on its own thread because SendHttpGet does network I/O. The reply is ignored.
	 */
	Runnable checkAD_Action_url_TYPE3 = new Runnable() {
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);
		}
	};

	/**
	 * Entry point of the banner chain. While ads are on, it runs the selection, which in turn
	 * posts set_1_4_ad when an entry qualifies.
	 */
	Runnable set_1_4_ad_next = new Runnable() {
		public void run() {

			if (ad_on_off_flag == true)
				check_1_4_ad_count_and_open();

		}
	};

	/**
	 * Number of episodes returned by ImageAdapter.getCount. It is set after call_vod_ui has filled
	 * items.
	 */
	public int testnnull = 0;
	BaseAdapter ImageAdapter = null;
	public boolean isYoutube = false;
	public boolean seen = false;
	/**
	 * Chooses between the episode ListView and the three-column GridView. call_vod_ui sets it from
	 * the longest episode name.
	 */
	public Boolean isUseListView = true;
	/**
	 * Section bookkeeping for multi-part episodes. max_section is part + 1, and now_section is the
	 * chosen part, counted from 1.
	 */
	int now_section = 0;
	int max_section = 0;
	int section_sec = 0;
	/**
	 * Longest episode name. It takes the larger of the GBK byte length and the character length,
	 * and values above 8 select the list layout.
	 */
	public int max_f_number = 0;

	/**
	 * Attached to each loaded interstitial. Dismissal completes the flow chosen by ad_type, in the
	 * same way as the fallback dialog's cancel listener.
	 */
	FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
		@Override
		public void onAdClicked() {
			Log.d("vic_ads", "Ad was clicked.");
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			Log.d("vic_ads", "Ad dismissed fullscreen content.");
			// A shown interstitial is not kept. loadInterstitialAd runs only in onCreate, so
			// within this instance a later due ad falls through to the fallback dialog.
			google_mInterstitialAd = null;
			switch (ad_type) {
			default:
				break;
			case 1:
				SharedPreferences settings_vpon_def = getSharedPreferences(
						"vpon_def", Context.MODE_PRIVATE);

				// Restores the play countdown to "vpon_def_count", or to "vpon_def_count_live" for
				// live, so the next ad comes after a full cycle of switches.
				if (isVod == true) {
					vpon_default = settings_vpon_def
							.getInt("vpon_def_count", vpon_default);

					SharedPreferences.Editor vpon_editor = settings_vpon_def
							.edit();
					vpon_editor.putInt("vpon_now_count", vpon_default);
					vpon_editor.commit();

					if (Vic_config.vic_log_enable)
						Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
								+ " 次開啟");
				} else {
					vpon_default_live = settings_vpon_def
							.getInt("vpon_def_count_live", vpon_default_live);

					SharedPreferences.Editor vpon_editor = settings_vpon_def
							.edit();
					vpon_editor.putInt("vpon_now_count_live",
							vpon_default_live);
					vpon_editor.commit();

					if (Vic_config.vic_log_enable)
						Log.d("vic_play", "Google  剩 "
								+ (vpon_default_live - 1) + " 次開啟");
				}
				if (Vic_config.vic_log_enable)
					Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
							+ " 次開啟");

				// The next instance starts only after the ad is gone, which is why call_GoogleAD
				// leaves the switch to this callback when it shows an ad.
				finish();
				startActivity(player_to_player_intent);
				break;

			// Exit flow: the exit countdown is reset, analytics are sent, and the screen closes
			// without starting anything.
			case 3:
				SharedPreferences settings_vpon_def_3 = getSharedPreferences(
						"vpon_def", Context.MODE_PRIVATE);

				if (isVod == true) {
					vpon_exit_default = settings_vpon_def_3
							.getInt("vpon_exit_def_count", vpon_exit_default);

					SharedPreferences.Editor vpon_editor = settings_vpon_def_3
							.edit();
					vpon_editor.putInt("vpon_exit_now_count",
							vpon_exit_default);
					vpon_editor.commit();

					if (Vic_config.vic_log_enable)
						Log.d("vic_exit", " 離開時準備好廣告 Show 並還原次數 ");
				} else {
					vpon_exit_default_live = settings_vpon_def_3
							.getInt("vpon_exit_def_count_live",
									vpon_exit_default_live);

					SharedPreferences.Editor vpon_editor = settings_vpon_def_3
							.edit();
					vpon_editor.putInt("vpon_exit_now_count_live",
							vpon_exit_default_live);
					vpon_editor.commit();

					if (Vic_config.vic_log_enable)
						Log.d("vic_exit", " 離開時準備好廣告 Show 並還原次數 ");
				}

				stoptimertask();
				if (!anayltics_name.equals("")
						&& !anayltics_name.equals("null")
						&& total_playing_time > 30) {
					send_google_anaylitics(total_playing_time);
					Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name
							+ "  秒數: " + total_playing_time);
				}
				finish();
				break;

			// Type 5 only releases the guard. No navigation follows.
			case 5:
				ad_section_flag = false;
				break;

			case 6:
				if (player_check != null)
					player_check.release();

				SharedPreferences settings_vpon_def_6 = getSharedPreferences(
						"vpon_def", Context.MODE_PRIVATE);

				if (isVod == true) {
					vpon_default = settings_vpon_def_6
							.getInt("vpon_def_count", vpon_default);

					SharedPreferences.Editor vpon_editor = settings_vpon_def_6
							.edit();
					vpon_editor.putInt("vpon_now_count", vpon_default);
					vpon_editor.commit();

					if (Vic_config.vic_log_enable)
						Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
								+ " 次開啟");
				} else {
					vpon_default_live = settings_vpon_def_6
							.getInt("vpon_def_count_live", vpon_default_live);

					SharedPreferences.Editor vpon_editor = settings_vpon_def_6
							.edit();
					vpon_editor.putInt("vpon_now_count_live",
							vpon_default_live);
					vpon_editor.commit();

					if (Vic_config.vic_log_enable)
						Log.d("vic_play", "Google  剩 "
								+ (vpon_default_live - 1) + " 次開啟");
				}

				stoptimertask();
				if (!anayltics_name.equals("")
						&& !anayltics_name.equals("null")
						&& total_playing_time > 30) {
					send_google_anaylitics(total_playing_time);
					Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name
							+ "  秒數: " + total_playing_time);
				}

				finish();
				startActivity(player_to_player_intent);
				System.gc();
				isProcessing = false;
				break;
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			Log.e("vic_ads", "Ad failed to show fullscreen content.");
			// Clearing the ad means the next due ad in this instance goes to the fallback dialog.
			google_mInterstitialAd = null;
		}

		@Override
		public void onAdImpression() {
			Log.d("vic_ads", "Ad recorded an impression.");
		}

		@Override
		public void onAdShowedFullScreenContent() {
			Log.d("vic_ads", "Ad showed fullscreen content.");
		}
	};

	public ActivityYouTuBePlayerShort() {
	}

    /**
     * Enabled at the end of onCreate and disabled in onPause.
     */
    private OrientationEventListener mOrEventListener;


    /**
     * End-of-video dialog. It is kept in a field because the countdown thread checks isShowing on
     * it and cancels it.
     */
    AlertDialog builderX;

    /**
     * Runs when the clip ends. It shows a dialog whose buttons play the next episode or return,
     * and starts a one-second countdown. If neither button is pressed before the countdown ends,
     * it plays the next episode, or finishes after the last one. With auto_play_vod_time at 10,
     * the action comes roughly nine seconds after the dialog opens.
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

                                builderX.setTitle(" \n 10 秒後自動播放下一集... ");

                                String btn_name = "  立即播放下一集  ";


                                // When the last episode is playing, the button label changes and
                                // pressing it finishes instead of calling call_next_vod.
                                if (ContentManager.isYtShortLastEPS) {
                                    btn_name = " 影集已全播完 ";
                                }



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


                                // "回到列表" only finishes, which returns to whatever screen is below
                                // this activity.
                                builderX.setButton(AlertDialog.BUTTON_POSITIVE, "   回到列表   ", new DialogInterface.OnClickListener()

                                    {
                                        public void onClick
                                                (DialogInterface dialog, int which)
                                        {



                                            Log.d("vic_yts", " YT直式播完後的視窗被  按下  回到列表  ");

                                            finish();


                                        }
                                    });


                                // A non-cancelable dialog ignores the back key, so only the two
                                // buttons or the countdown close it.
                                builderX.setCancelable(false);
                                builderX.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    public void onCancel(DialogInterface dia)
                                    {

                                        Log.d("vic_yts", " YT直式播完後的視窗被取消 ");

                                    }

                                });

                                        builderX.show();

                                        // 自動播放倒數

                                                                        final Handler mHandlerx = new Handler() {
                                                                            // This Handler is created on the main thread, so
                                                                            // messages from the countdown thread are handled
                                                                            // there. Each message lowers the counter by one and
                                                                            // retitles the dialog.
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

                                                                        // The countdown runs on its own thread so that its
                                                                        // one-second sleeps do not block the UI. It stops
                                                                        // sending once auto_play_vod_time falls to 1.
                                                                        new Thread(new Runnable() {
                                                                            @Override
                                                                            public void run() {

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

                                                                                // A pressed button has already dismissed the dialog,
                                                                                // so isShowing tells an untouched countdown apart
                                                                                // from a user choice.
                                                                                if (auto_play_vod_time < 2) {

                                                                                    // Still showing means no button was pressed: the
                                                                                    // next episode plays, or after the last one the
                                                                                    // activity closes.
                                                                                    if (builderX.isShowing()) {
                                                                                        builderX.cancel();
                                                                                        if (ContentManager.isYtShortLastEPS) finish();
                                                                                        else runOnUiThread(new Runnable() { public void run() { call_next_vod(); } });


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



    /**
     * Leaving the foreground stops the playback counter and the banner chain, pauses the player
     * and stops tilt tracking. Nothing here finishes the activity.
     */
    @Override
    protected void onPause()
    {

        super.onPause();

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



        try {
            if (player_check != null) {
                player_check.pause();
            }
        }
        catch (IllegalStateException e) {

        }


        if (mOrEventListener != null) {


            mOrEventListener.disable();
        }


    }


    /**
     * On first launch player_check is still null, so the counter starts from
     * onInitializationSuccess instead. Later resumes restart it only when stoptimertask has
     * cleared timer. The banner chain is posted at once, and the immersive flags are applied
     * again.
     */
    @Override
    protected void onResume()
    {

        super.onResume();

        if (player_check != null && timer == null) {
            startTimer();
        }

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
    private YouTubePlayerView youTubeView;
    public MyPlayerStateChangeListener myPlayerStateChangeListener;
    /**
     * Id from the intent. For VOD it names the series or channel that owns the episodes, and it
     * keys the "_info" preferences.
     */
    public String channelId = "";
    /**
     * Id of the clip being played. It falls back to channelId when the intent has no "video_id",
     * and it keys the "_pre_next" preferences.
     */
    public String youtube_id = "";
    public String categoy_id = "";
    public String now_ch_name = "";
    /**
     * Neighbour ids computed in onCreate from the category lists. "null" means none.
     */
    public String vod_pre ="null";
    public String vod_next ="null";
    /**
     * Neighbour ids read from "<youtube_id>_pre_next", which ImageAdapter writes. Swipes prefer
     * these over vod_next and vod_pre.
     */
    public String ch_pre ="null";
    public String ch_next ="null";
    /**
     * Neighbour channel objects. Swipes use them for pincode checks and, for live, to refresh
     * ch_pre and ch_next.
     */
    public TypeChannel pre_Channle;
    public TypeChannel next_Channel;
    SharedPreferences spp;
    RelativeLayout mControlView;
    ImageButton mOrientationButton,mfinishButton;
    /**
     * Root view. hide_kb and show_kb set the system UI flags on it.
     */
    public View main;
    // Firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    ListView chListView2;
    public GridView gridView;
    public ListView listView;
    private SensorManager mSensorManager;
    TextView top_ch_title;

    /**
     * Reads the intent and preferences, finds the neighbouring clips, decides whether ads run,
     * lays out the screen and starts the player. Steps that use metrics, mIV_landscape_AD or
     * top_ch_title depend on the order below.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, since requestWindowFeature must be
        // called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("vic_na","重建");
        getLayoutInflater();
        main = LayoutInflater.from(this).inflate(R.layout.youtube_ui_short, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hide_kb();
        }
        setContentView(main);

        this.mSensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The navigation bar height in portrait or width in landscape becomes bar_h. The root
        // padding is cleared when that size is known and the device has no hardware menu key.
        boolean hasPermanentMenuKey = ViewConfiguration.get(ApplicationLauncher.getContext()).hasPermanentMenuKey();
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        Configuration config = getResources().getConfiguration();
        int rotation = config.orientation;
        if(rotation==Configuration.ORIENTATION_PORTRAIT)
        {
            resourceId = ApplicationLauncher.getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        }else{
            resourceId = ApplicationLauncher.getContext().getResources().getIdentifier("navigation_bar_width", "dimen", "android");
        }
        bar_h = getResources().getDimensionPixelSize(resourceId);
        Log.d("vic_kb", " youtube 平板的虛擬鍵盤 在右邊!  BAR height" +bar_h);
        if(resourceId > 0 && !hasPermanentMenuKey ){
            bar_h = getResources().getDimensionPixelSize(resourceId);
            RelativeLayout rootview = (RelativeLayout) this.findViewById(R.id.youtube_frameLayout);
            rootview.setPadding(0,0,0,0);
            Log.d("vic_kb", " BAR height" +bar_h);
        }else{
            Log.d("vic_kb", "  HasMenuKey  "+hasPermanentMenuKey  +" resourceId "+resourceId);
        }

        mControlView = (RelativeLayout) this.findViewById(R.id.controlLayout);
        listView = (ListView) findViewById(R.id.vod_page_listview);
        gridView = (GridView) findViewById(R.id.vod_page_gridview);

        contentManager = ApplicationLauncher.getContentManager();
        // An active license turns off every ad path, marks the user as paid for analytics, and
        // hides the banner.
        if ((contentManager.expireTime != null) && (contentManager.expireTime.after(new Date())) )
        {
            if (Vic_config.vic_log_enable) Log.d("garrett"," Youtube 設置成無廣告");
            ad_on_off_flag = false;
            anayltics_user = "已付費";
            ad1_5flag_from_server = 1;
        }else{
            ad1_5flag_from_server =0;
        }

        // Instantiate the gesture detector
        getGestureDetector_Google_fail = new GestureDetectorCompat(this, new on_Google_fail_AdvertiseGestureListener());

        SharedPreferences sharedPreferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
        if(isVod)
        {
            vpon_default = sharedPreferences.getInt("vpon_def_count", 99999999);
        }else{
            vpon_default_live = sharedPreferences.getInt("vpon_def_count_live", 99999999);
        }

        // VPON  全螢幕廣告 進入播放器廣告
        if(ad_on_off_flag) loadInterstitialAd();
        top_ch_title = (TextView)findViewById(R.id.top_ch_title);
        mfinishButton = (ImageButton)findViewById(R.id.button_exit_main);
        mfinishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ActivityYouTuBePlayerShort.this.finish();
            }
        });
        mOrientationButton = (ImageButton)findViewById(R.id.button_orient);
        // Toggles the static ContentManager.isYtShortFullScreen, which therefore carries over to
        // the next instance a switch creates. Entering fullscreen puts a 200 px banner (or a
        // hidden 1 px one) at the bottom and lets the player fill the rest. Leaving it rebuilds
        // the normal layout through setPortraitPlayerUI.
        mOrientationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Log.d("vic_full","點擊  全畫面按鈕");
                // 在直向
                if(ContentManager.isYtShortFullScreen == false){
                    int l1,l2;
                    if(metrics.heightPixels < metrics.widthPixels){
                        l1 = metrics.widthPixels;
                        l2 = metrics.heightPixels;
                    }
                    else{
                        l1 = metrics.heightPixels;
                        l2 = metrics.widthPixels;
                    }
                    if(ad_on_off_flag){
                        // 設定直式 1_5廣告位子
                        RelativeLayout.LayoutParams lparamsAD = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT
                            ,200);
                        lparamsAD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lparamsAD.setMargins(0, 0, 0, 0);
                        mIV_portrait_AD.setLayoutParams(lparamsAD);
                    }else{
                        // 設定直式 1_5廣告位子
                        RelativeLayout.LayoutParams lparamsAD = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT
                            ,1);
                        lparamsAD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lparamsAD.setMargins(0, 0, 0, 0);
                        mIV_portrait_AD.setLayoutParams(lparamsAD);
                        mIV_portrait_AD.setVisibility(View.INVISIBLE);
                    }
                    RelativeLayout rll = (RelativeLayout) findViewById(R.id.rl_yt_ui);
                    Log.d("vic_hhh", "播放器高多少? "+l1+" 寛多少: "+l2);
                    RelativeLayout.LayoutParams cl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    cl.addRule(RelativeLayout.ABOVE, R.id.youtube_player_portrait_AD);
                    rll.setLayoutParams(cl);
                    rll.setPadding(0,0,0,0);
                    ContentManager.isYtShortFullScreen=true;
                    mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
                    hide_kb();
                }
                else{
                    ContentManager.isYtShortFullScreen = false;
                    setPortraitPlayerUI();
                }
            }
        });
        this.chListView2 = (ListView) findViewById(R.id.ch_listview2);

        this.initGesture();
        // Missing extras leave these fields null. The checks below replace a null categoy_id and a
        // null or empty youtube_id.
        Bundle extra_INFO = this.getIntent().getExtras();
        if(extra_INFO != null){
            channelId  =  extra_INFO.getString("channelId");
            youtube_id =  extra_INFO.getString("video_id");
            videoLink  =  extra_INFO.getString("videoLink");
            categoy_id =  extra_INFO.getString("categoy_id");
            from_favor = extra_INFO.getBoolean("from_favor",false);
            if (Vic_config.vic_log_enable) Log.d("vic_gson", "取得 categoy_id " +categoy_id +" 我的最愛點擊的? " +from_favor );
            if(Vic_config.vic_log_enable) Log.d("vic_youtube","Youtube ID: "+youtube_id);
            if(Vic_config.vic_log_enable) Log.d("vic_youtube","VedioLink : "+videoLink);
            if(Vic_config.vic_log_enable) Log.d("vic_youtube","categoy_id : "+categoy_id);
        }
        // Without a category, or with "main", the category and the player style come from the
        // channel's "_info" preferences.
        if((this.categoy_id==null)||( this.categoy_id.equals("main"))){
            SharedPreferences spp2 = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
            this.categoy_id = spp2.getString(channelId+"_categoy_id","null");
            ContentManager.isYoutubeShort = spp2.getInt(channelId+"playerStyle",0);
            Log.d("vic_yt","是否為YT Short"+ContentManager.isYoutubeShort+"廣告影集 修改 取得的  categoy_id => "+this.categoy_id);
        }
        this.mIV_portrait_AD = (SmartImageView)findViewById(R.id.youtube_player_portrait_AD);
        this.mIV_landscape_AD = (SmartImageView)findViewById(R.id.youtube_player_portrait_AD);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Live switches arrive without "video_id", since onResponse type 6 does not put it, so
        // channelId also serves as the key for the "_pre_next" preferences.
        if(youtube_id==null || youtube_id.equals("null") || youtube_id.equals(""))
        {
            youtube_id = channelId;
        }
        // The title comes from the name ImageAdapter stored for this episode, with a second lookup
        // keyed by videoLink when the first is missing.
        SharedPreferences SPP3 = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE);
        now_ch_name = SPP3.getString(youtube_id +"_name", "null");
        if(now_ch_name==null || now_ch_name.equals("null") ||now_ch_name.equals(""))
        {
            now_ch_name = getSharedPreferences(videoLink +"_pre_next", Context.MODE_PRIVATE).getString(youtube_id +"_name", "null");
        }
        Log.d("vic_ne","Youtube 現在播放的節目名字: "+now_ch_name+"   id: "+youtube_id+"  chid: "+channelId+"   viID"+youtube_id);
        SharedPreferences spp3 = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
        isVod=spp3.getBoolean(channelId+"_isVod",false);
        if(!isVod){
            // Removes "message" entries from every live category in place. Stepping j back after a
            // removal rechecks the entry that moved into that slot. Example: [A, msg, msg, B]
            // loses both messages.
            for( int i=0;i<ApplicationLauncher.getContentManager().listLiveCategories.size();i++)
            {
                if(ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size()!=0)
                {
                    // 移除 訊息 文字
                    for( int j=0;j<ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size();j++)
                    {
                        if(ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(j).type.equals("message"))
                        {
                            Log.d("vic_loop","檢查到類型為MESSAGE 移除!"+ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(j).name);
                            ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.remove(j);
                            j--;
                        }
                    }
                }
            }
        }

        // With a stored name, only analytics and the banner switch are set here, and neighbours
        // are left to the live loop block below. Without a name, the full neighbour search runs.
        if(!now_ch_name.equals("null"))
        {
            top_ch_title.setText(now_ch_name);
            for (TypeCategory category : ApplicationLauncher.getContentManager().listCategories)
            {
                if(category.listChannels.size()==0)continue;
                for (TypeChannel channel : category.listChannels)
                {
                    if(channel.id.equals(channelId)){
                        anayltics_type = category.name;
                        anayltics_name = channel.name;
                        Log.d("GAv4","1  Vic 分析類型: "+anayltics_type+"  名字=> "+anayltics_name);
                        break;
                    }
                }
                // 取得伺服器設定 1_5廣告 是否啟動?
                if(category.id.equals(categoy_id)){
                    ad1_5flag_from_server = Integer.parseInt(category.ad);
                    Log.d("vic_you1_5"," 伺服器設定1_5廣告: "+ad1_5flag_from_server);
                }
            }
        }else {
            // cate_loop counts every category, including empty ones, so it stays an index into
            // listCategories.
            int cate_loop =-1;
            for (TypeCategory category : ApplicationLauncher.getContentManager().listCategories)
            {
                cate_loop++;
                if(category.listChannels.size()==0)continue;
                if(category.id.equals(categoy_id)){
                    int i=0;
                    for (TypeChannel channel : category.listChannels)
                    {
                        if(channel.id.equals(channelId)){
                            now_cat_page_number = cate_loop;  // 現在頻道的 所在分類的 index
                            // With one entry there is nothing to step to. With two entries where
                            // the first is "cell" there is only one real channel, so both
                            // neighbours are cleared. With two real entries, next and previous
                            // are the other entry.
                            if(category.listChannels.size()==1){
                                vod_next="null";
                                vod_pre="null";
                                next_Channel = null;
                                pre_Channle = null;
                            }else if(category.listChannels.size()==2){
                                if(category.listChannels.get(0).id.equals("cell"))
                                {
                                    vod_next="null";
                                    vod_pre="null";
                                    next_Channel = null;
                                    pre_Channle = null;
                                }else{
                                    vod_next =category.listChannels.get(1-i).id;
                                    next_Channel = category.listChannels.get(1-i);
                                    vod_pre =category.listChannels.get(1-i).id;
                                    pre_Channle= category.listChannels.get(1-i);
                                    if(Vic_config.vic_log_enable)Log.d("vicname","現在播放 "+category.listChannels.get(i).name+"  沒有上一部    下一部:"+category.listChannels.get(1-i).name);
                                    find_ok = true ;
                                    anayltics_type = category.name;
                                    anayltics_name = category.listChannels.get(i).name;
                                    Log.d("GAv4","2  Vic 測試類型: "+anayltics_type+"  名字=> "+anayltics_name);
                                }

                            }else{
                                // Last entry: next wraps to the first real entry, skipping a
                                // leading "cell". Example: in [cell, A, B, C] with C playing, next
                                // is A and previous is B.
                                if(i==category.listChannels.size()-1){
                                    if(Vic_config.vic_log_enable)Log.d("vicname","現在播放 "+category.listChannels.get(i).name+"  上一部:"+category.listChannels.get(i-1).name+"   沒有下一部 ");
                                    // 如果第一台是menu 那往前找選第二個
                                    if(!category.listChannels.get(0).id.equals("cell"))
                                    {
                                        vod_next = category.listChannels.get(0).id;
                                        next_Channel = category.listChannels.get(0);
                                        vod_pre = category.listChannels.get(i-1).id;
                                        pre_Channle= category.listChannels.get(i-1);
                                    }else{
                                        vod_next = category.listChannels.get(1).id;
                                        next_Channel = category.listChannels.get(1);
                                        vod_pre= category.listChannels.get(i-1).id;
                                        pre_Channle= category.listChannels.get(i-1);
                                    }
                                    find_ok = true ;
                                    anayltics_type = category.name;
                                    anayltics_name = category.listChannels.get(i).name;
                                    // For live with looping on, next instead becomes the first
                                    // channel of the following live category, wrapping from the
                                    // last category to the first. cate_loop serves as the index
                                    // into listLiveCategories.
                                    if(!isVod)
                                    {
                                        String live_next_name="";
                                        if(ContentManager.enableLIVEPlayerLoop)
                                        {
                                            if (cate_loop == ApplicationLauncher.getContentManager().listLiveCategories.size()-1)
                                            {
                                                // 取下個分類的 第一個影片
                                                live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                                next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                                vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                            }else{
                                                // 取下個分類的 第一個影片
                                                live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop+1).name;
                                                next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop+1).listChannels.get(0);
                                                vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop+1).listChannels.get(0).id;
                                            }
                                        Log.d("vic_loop","YT  下個分類名字: "+live_next_name+" 第一個頻道的名字: "+next_Channel.name+" 分類索引: "+cate_loop);
                                        }
                                    }
                                    Log.d("GAv4","3  Vic 類型: "+anayltics_type+"  名字=> "+anayltics_name);
                                    break;
                                }
                                // Any entry other than the last has the following entry as next.
                                vod_next = category.listChannels.get(i+1).id;
                                next_Channel = category.listChannels.get(i+1);

                                // First entry: previous wraps to the last entry. For live with
                                // looping on, it becomes the last channel of the previous live
                                // category, or of the last category when cate_loop is 0.
                                if(i==0){
                                    vod_pre= category.listChannels.get(category.listChannels.size()-1).id;
                                    pre_Channle= category.listChannels.get(category.listChannels.size()-1);
                                    if(!isVod)
                                    {
                                        String z_live_next_name="";
                                        if(ContentManager.enableLIVEPlayerLoop)
                                        {
                                            if(cate_loop==0){
                                                // 最後一個分類的最後一個影片
                                                z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).name;
                                                pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1);
                                                vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1).id;
                                            }else{
                                                //前面分類最後一個影片
                                                z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).name;
                                                pre_Channle =ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.size()-1);
                                                vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.size()-1).id;
                                            }
                                            Log.d("vic_loop","YT  上個分類名字: "+z_live_next_name+" 最後一個頻道的名字: "+pre_Channle.name);
                                        }
                                    }
                                }else if(i==1&&category.listChannels.get(i-1).id.equals("cell")){
                                    vod_pre= category.listChannels.get(category.listChannels.size()-1).id;
                                    pre_Channle= category.listChannels.get(category.listChannels.size()-1);
                                }else{
                                    vod_pre= category.listChannels.get(i-1).id;
                                    pre_Channle= category.listChannels.get(i-1);
                                }
                                find_ok = true;
                                anayltics_type = category.name;
                                anayltics_name = category.listChannels.get(i).name;
                                // ytShortName is static, and ImageAdapter uses it to build the
                                // stored episode names.
                                top_ch_title.setText(anayltics_name);
                                ContentManager.ytShortName = anayltics_name;
                                Log.d("vic_na","2 設置標題名字: "+anayltics_name);
                                Log.d("GAv4","4  Vic 類型: "+anayltics_type+"  名字=> "+anayltics_name);
                                break;
                            }
                        } else {
                            i++;
                        }
                    }
                }
                // 取得伺服器設定 1_5廣告 是否啟動?
                if(category.id.equals(categoy_id)){
                    ad1_5flag_from_server = Integer.parseInt(category.ad);
                    Log.d("vic_you1_5"," 伺服器設定1_5廣告: "+ad1_5flag_from_server);
                }

                if(find_ok==true) break;
            }
        }
        // Entries opened from favourites get no computed neighbours.
        if(from_favor){
            vod_pre="null";
            vod_next="null";
            next_Channel = null;
            pre_Channle = null;
        }
        // These preferences hold "null" when the episode list never bound this id.
        spp = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE);
        ch_next = spp.getString(youtube_id +"_next", "null");
        ch_pre = spp.getString(youtube_id +"_pre", "null");
        Log.d("vic_vodscroll"," 上一台ID: "+ch_pre+"   下一台ID: "+ch_next);
        if(anayltics_type.equals("")){
            anayltics_type=spp.getString(youtube_id +"_name_category", "");
            Log.d("GAv4","8  Vic 類型: "+anayltics_type+"  名字=> "+anayltics_name);
        }
        // The banner is hidden when the server switch is 1 or 2 or ads are off. 2 is folded into 1
        // for later checks.
        if((ad1_5flag_from_server ==1)||(!(ad_on_off_flag))||(ad1_5flag_from_server ==2) ){
            ad1_5flag_from_server =1; // 後面的程式使用看見1_5flag
            mIV_landscape_AD.setVisibility(View.GONE);
            Log.d("vic_you1_5"," 伺服器設定 關閉廣告 ");
        }else{
            // The bundled banner is sized to screen height. Example: a 540x128 image on a 1080 px
            // tall screen gives 1080/540*128 = 256 px width. With bar_w at its initial 0, the
            // height equals the screen height.
            mIV_landscape_AD.setVisibility(View.VISIBLE);
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.adportrait1,options);
            int h=540;
            int w=128;
            try{
                h = channelIcon.getHeight();
                w = channelIcon.getWidth();
            } catch (NullPointerException e) {}
            float y2 = (float) metrics.heightPixels /h*w;
            int y3 = metrics.heightPixels+bar_w;

            RelativeLayout.LayoutParams lparamsAD = new RelativeLayout.LayoutParams(
                    (int)y2
                    ,y3);
            lparamsAD.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mIV_landscape_AD.setLayoutParams(lparamsAD);
            mIV_landscape_AD.setImageBitmap(channelIcon);
            // The ad list download runs off the main thread. Its result restarts the banner chain
            // through checkADUpdate.
            new Thread(checkADUpdate).start(); // 開啟下載廣告
            Log.d("vic_you1_5","1  伺服器設定 開啟廣告  預設廣告 高: "+y3+" 寬: "+(int)y2+"  啟動下載廣告");
        }

        // Initialization reports to onInitializationSuccess or onInitializationFailure on this
        // activity.
        youTubeView = (YouTubePlayerView)findViewById(R.id.youtube_player);
        youTubeView.initialize(getString(R.string.youtubeKey), this);
        myHandler = new Handler();
        myPlayerStateChangeListener = new MyPlayerStateChangeListener();

        // Page 0 reads "<channelId>_info", and other pages read "<channelId>_info_adult". Both the
        // analytics name and isVod are taken again from that file, and a VOD name comes from the
        // episode's "_pre_next" entry.
        if(ApplicationLauncher.getCurrentPage() == 0 ){
            SharedPreferences spp = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
            String NP = spp.getString(channelId+"_name", "");
            isVod=spp.getBoolean(channelId+"_isVod",false);
            if(isVod){
                NP = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE).getString(youtube_id +"_name", "");
            }
            if(!NP.equals("")) anayltics_name = NP;
            Log.d("vic_LVsetting","現在播放的節目名字: "+anayltics_name+" VOD : "+isVod);
        }else{
            SharedPreferences spp = getSharedPreferences(channelId+"_info_adult", Context.MODE_PRIVATE);
            String NP = spp.getString(channelId+"_name", "");
            isVod=spp.getBoolean(channelId+"_isVod",false);
            if(isVod){
                NP = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE).getString(youtube_id +"_name", "");
            }
            if(!NP.equals("")) anayltics_name = NP;
            Log.d("vic_LVsetting","現在播放的節目名字: "+anayltics_name+" VOD : "+isVod);
        }
        // For live with looping on, the neighbours are worked out again over listLiveCategories.
        // This time category edges always cross into the next or previous category, and the title
        // is set from the found channel.
        if(!isVod)if(ContentManager.enableLIVEPlayerLoop)
        {
            Log.d("vic_loop","YT 重新指派時 NULL  往下找  "+channelId);
            int i = -1;
            for (TypeCategory category : ApplicationLauncher.getContentManager().listLiveCategories) {
                i++;
                if(category.listChannels.size()==0) continue;
                Log.d("vic_loop","YT 重找分類名字: "+category.name+" 所屬頻道數: "+category.listChannels.size());
                int z=0;
                for (TypeChannel channel : category.listChannels)
                {
                    Log.d("vic_loop","YT 重找頻道名字: "+channel.name+" 頻道id: "+channel.id+" <=> "+channelId);
                    if(channel.id.equals(channelId))
                    {
                        now_cat_page_number = i;  // 現在頻道的 所在分類的 index
                        Log.d("vic_loop"," 4. 目前頻道 name => "+channel.name);
                        if(category.listChannels.size()==1){
                            vod_next="null";
                            vod_pre="null";
                            next_Channel = null;
                            pre_Channle = null;
                        }else if(category.listChannels.size()==2){
                            if(category.listChannels.get(0).id.equals("cell"))
                            {
                                vod_next="null";
                                vod_pre="null";
                                next_Channel = null;
                                pre_Channle = null;
                            }else{
                                vod_next =category.listChannels.get(1-z).id;
                                next_Channel = category.listChannels.get(1-z);
                                vod_pre =category.listChannels.get(1-z).id;
                                pre_Channle= category.listChannels.get(1-z);
                                find_ok = true ;
                                anayltics_type = category.name;
                                top_ch_title.setText(channel.name);
                                Log.d("vic_na","3 設置標題名字: "+channel.name);
                            }

                        }else{
                            if(z==category.listChannels.size()-1){
                                // 如果第一台是menu 那往前找選第二個
                                if(!category.listChannels.get(0).id.equals("cell"))
                                {
                                    vod_next = category.listChannels.get(0).id;
                                    vod_pre= category.listChannels.get(z-1).id;
                                    next_Channel = category.listChannels.get(0);
                                    pre_Channle= category.listChannels.get(z-1);
                                    Log.d("vic_loop"," i == category.listChannels.size() - 1 => ");
                                }else{
                                    vod_next = category.listChannels.get(1).id;
                                    vod_pre= category.listChannels.get(z-1).id;
                                    next_Channel = category.listChannels.get(1);
                                    pre_Channle= category.listChannels.get(z-1);
                                }

                                String live_next_name="";
                                if (i == ApplicationLauncher.getContentManager().listLiveCategories.size()-1)
                                {
                                    // 取下個分類的 第一個影片
                                    live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                    vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                }else{
                                    // 取下個分類的 第一個影片
                                    live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i+1).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(i+1).listChannels.get(0);
                                    vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(i+1).listChannels.get(0).id;
                                }
                                Log.d("vic_loop","3 YT  下個分類名字: "+live_next_name+" 第一個頻道的名字: "+next_Channel.name);
                                find_ok = true ;
                                if(!(ad_on_off_flag)) ad1_5flag_from_server =1; //1沒廣
                                anayltics_type = category.name;
                                top_ch_title.setText(channel.name);
                                Log.d("vic_na","5 設置標題名字: "+channel.name);
                                break;
                            }
                            vod_next = category.listChannels.get(z+1).id;
                            next_Channel = category.listChannels.get(z+1);
                            if(z==0){
                                vod_pre = category.listChannels.get(category.listChannels.size()-1).id;
                                pre_Channle = category.listChannels.get(category.listChannels.size()-1);
                                String z_live_next_name="";
                                // 第一台的 上一個是上一個分類的最後一台
                                if(i==0){
                                    // 最後一個分類的最後一個影片
                                    z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).name;
                                    pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1);
                                    vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1).id;
                                }else{
                                    //前面分類最後一個影片
                                    z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).name;
                                    pre_Channle =ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.size()-1);
                                    vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.size()-1).id;
                                }
                                Log.d("vic_loop","3 YT 上個分類名字: "+z_live_next_name+" 最後一個頻道的名字: "+pre_Channle.name);
                            } else if(z==1&& category.listChannels.get(z-1).id.equals("cell")){
                                vod_pre = category.listChannels.get(category.listChannels.size() - 1).id;
                                pre_Channle= category.listChannels.get(category.listChannels.size() - 1);
                            }else{
                                vod_pre = category.listChannels.get(z-1).id;
                                pre_Channle = category.listChannels.get(z-1);
                            }
                            find_ok = true;
                            if(!(ad_on_off_flag)) ad1_5flag_from_server =1; //1沒廣
                            anayltics_type = category.name;
                            top_ch_title.setText(channel.name);
                            Log.d("vic_na","6 設置標題名字: "+channel.name);
                            break;
                        }
                        // For one- and two-entry categories, the inner loop moves on without
                        // counting. find_ok, set only in the two-entry case without a "cell", then
                        // ends the outer loop.
                        continue;
                    }
                    z++;
                }
                if(find_ok){
                    Log.d("vic_loop","此影片的預設廣告"+ad1_5flag_from_server);
                    break;
                }
            }
        }
        Log.d("vic_na","1 Youtube 現在播放的節目名字 "+now_ch_name+"  CH 上一台: "+vod_pre+ "CH 下一台: "+vod_next+"  VOD 上一台: "+vod_pre+"  VOD 下一台: "+vod_next);
        // All four defaults are read regardless of isVod, so the ad handlers can use whichever
        // kind applies.
        vpon_default = sharedPreferences.getInt("vpon_def_count", 99999999);
        vpon_exit_default = sharedPreferences.getInt("vpon_exit_def_count", 99999999);
        vpon_default_live = sharedPreferences.getInt("vpon_def_count_live", 99999999);
        vpon_exit_default_live = sharedPreferences.getInt("vpon_exit_def_count_live", 99999999);
        Log.d("vic_LVsetting","Player 取SP => VOD 播放 :" + vpon_default + " " + " VOD 離開: " + vpon_exit_default + " " + " Live 播放: " + vpon_default_live + " " + " Live 離開: " + vpon_exit_default_live);

        chNameList.clear();

        // Live channels get the side list built from the current live category. VOD clips get the
        // episode list from call_vod_ui instead.
        if(!isVod) {
            for(TypeChannel channel : ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).listChannels)
            {
                    Log.d("vic_check","YT 檢查頻道ID和名字和TYPE: "+channel.name+"  -> "+channel.type);
                    if((!channel.id.equals("cell")) && (!channel.type.equals("message"))){
                        Map<String, String> map = new HashMap<>();
                        map.put("name", channel.name);
                        map.put("id", channel.id);
                        chNameList.add(map);
                        Log.d("vic_check","加入 YT 檢查頻道ID和名字和TYPE: "+channel.name+"  -> "+channel.type);
                    }
            }
            SimpleAdapter adapter2 = new SimpleAdapter(ActivityYouTuBePlayerShort.this,chNameList,R.layout.channel_item_menu_portrait,
                    new String[]{"name"},
                    new int[]{R.id.channel_text})
            {
            };
            chListView2.setAdapter(adapter2);
            chListView2.setOnItemClickListener(onClickListView);

        }
        Log.d("vic_na", top_ch_title.getText().toString()+"->   n: "+now_ch_name+"->   a: "+anayltics_name);
        // Tilt-to-toggle. An upright reading (below 30 or above 340) arms it, 280 to 320 marks a
        // left tilt, 60 to 80 a right tilt, and returning to below 30 or above 350 after a tilt
        // clicks the orientation button. A flat device reports -1 (ORIENTATION_UNKNOWN), which
        // also counts as upright here.
        mOrEventListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int direction)
            {
                // 判斷方向是否回正，回正後才能順利觸發第一個面向
                if(isFirstLorR && (direction<30||direction> 340)) {
                    isFirstLorR = false;
                    Log.d("vic_sen", " 擺正  開始動作");
                }
                if(!isFirstLorR){
                    // 左轉
                    if(direction > 280 && direction < 320){
                        isLeft = true;
                        isRight = false;
                        Log.d("vic_sen", " 左旋");
                    }
                    // 右轉
                    else if(direction > 60 && direction <80) {
                        isLeft = false;
                        isRight = true;
                        Log.d("vic_sen", " 右旋");
                    }else {
                        if((isRight||isLeft)&&(direction >350 || direction <30)){
                            Log.d("vic_sen", " 觸發回正 放大縮小");
                            isLeft = false;
                            isRight = false;
                            //这里就是向GOOGLE播放器响应点击按钮事件
                            mOrientationButton.callOnClick();
                        }
                    }
                }
            }
        };
        mOrEventListener.enable();

        Log.d("vic_hhh", "call_screen 為直向 ");
        // Starts in the portrait layout. VOD clips also build the episode list.
        setPortraitPlayerUI();

        if(isVod){
            Log.d("vic_yy"," call VOD UI  GO");
            call_vod_ui();
        }

    }

    /**
     * Preferences of the switch target. Their "_isVod" flag decides between request 14 (VOD link)
     * and request 6 (stream).
     */
    SharedPreferences id_pre_next;
    private GestureDetector mGestureDetector;

    /**
     * Starts a switch to a tapped live channel. When server watch time is off, or on with zero
     * time, an active license sends the request directly. Otherwise the channel's pincode state
     * decides between a locked dialog, a pincode prompt and a direct request. With watch time
     * running, it sends request 60 or 6 at once.
     */
    void jumpChannel(TypeChannel type) {
        channelId_TO = type.id;
        SharedPreferences spch = getSharedPreferences(channelId_TO + "_info", MODE_PRIVATE);
        String finalPincode_server = spch.getString(channelId_TO + "_pincode", "null");

        if ((contentManager.server_watch_time == 0 && contentManager.enable_server_watch == true)
                || (contentManager.enable_server_watch == false)) {
            if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                if (!channelId_TO.equals("null")) {
                    if (!isProcessing) {
                        isProcessing = true;
                        // Paid content with server watch time enabled and time left sends request
                        // 60 with the used watch time. Every other case asks for the stream with
                        // request 6.
                        if (type.paidContent == true && contentManager.enable_server_watch == true && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) {
                            contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 60, String.valueOf(contentManager.use_watch_time));
                        } else {
                            contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                        }
                    }
                }
            } else {
                // States 2 and 4 mean locked, and states 1 and 5 need a pincode; see
                // check_pincode_state.
                int check_pincode_state = check_pincode_state(type);
                if (check_pincode_state == 2 || check_pincode_state == 4) {
                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                } else if (check_pincode_state == 1 || check_pincode_state == 5) {
                    // Role 2 users skip the prompt when the pincode saved earlier matches the
                    // server's. "00000" is the default when none is saved.
                    if (contentManager.role == 2) {
                        if (spch.getString(channelId_TO + "_save_pincode", "00000").equals(finalPincode_server)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isProcessing) {
                                        isProcessing = true;
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                                    } else {
                                        Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
                                    builder.setTitle(type.name + " 授權碼");
                                    builder.setMessage(getString(R.string.function_pincode));
                                    final EditText editText = new EditText(ActivityYouTuBePlayerShort.this);
                                    editText.setHint("請輸入4個數字");
                                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    // The prompt accepts only digits, at most four. A correct
                                    // entry is saved as "_save_pincode" so the role 2 check above
                                    // can skip the prompt next time.
                                    editText.setFilters(new InputFilter[]{
                                            new InputFilter.LengthFilter(4) // 限制長度為4
                                    });
                                    editText.setGravity(Gravity.CENTER_HORIZONTAL);
                                    builder.setView(editText);
                                    builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String edittext = editText.getText().toString();
                                            if (edittext.isEmpty()) {
                                                Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else {
                                                if (edittext.equals(finalPincode_server)) {
                                                    Log.d("pincode", "  輸入正確 ");
                                                    Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");

                                                    SharedPreferences.Editor editor = spch.edit();
                                                    editor.putString(channelId_TO + "_save_pincode", finalPincode_server);
                                                    editor.commit();

                                                    if (!isProcessing) {
                                                        isProcessing = true;
                                                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", MODE_PRIVATE);
                                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                                                    } else {
                                                        Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    }
                                                } else {
                                                    Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                }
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
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                    Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog);
                                }
                            });
                        }
                    } else {
                        clockChDialog(channelId_TO);
                        channelId_TO = "null";
                    }
                } else {
                    if (!channelId_TO.equals("null")) {
                        if (!isProcessing) {
                            isProcessing = true;
                            contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                        }
                    }
                }
            }
        } else if (!channelId_TO.equals("null")) {
            if (!isProcessing) {
                isProcessing = true;

                if (type.paidContent == true && contentManager.enable_server_watch == true && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) {
                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 60, String.valueOf(contentManager.use_watch_time));
                } else {
                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                }
            }
        }
    }

    /**
     * Failure is only logged. The player is initialized again only through onActivityResult with
     * request code 1.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (Vic_config.vic_log_enable) {
            Log.d("vic_youtube", "onInitializationFailure : " + youTubeInitializationResult);
        }
    }

    /**
     * Starts the clip as soon as the player is ready, hides the player's own fullscreen button,
     * and begins counting playback seconds. Video end reaches call_yt_video_end through
     * myPlayerStateChangeListener.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        isReady = b;
        youTubePlayer.loadVideo(videoLink);
        youTubePlayer.setShowFullscreenButton(false); //hides the full-screen button
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setFullscreenControlFlags(1);
        youTubePlayer.setPlayerStateChangeListener(myPlayerStateChangeListener);
        player_check = youTubePlayer;
        startTimer();

        if (Vic_config.vic_log_enable) {
            Log.d("vic_youtube", "Success : " + b);
        }
    }

    /**
     * Request code 1 initializes the player again through the same view and key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            YouTubePlayer.Provider provider = getYouTubePlayerProvider();
            provider.initialize(getString(R.string.youtubeKey), this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_player);
    }

    /**
     * Uses the GestureDetector constructor that takes only a listener, with this activity as
     * listener, so onFling and onSingleTapUp here receive the gestures.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(this);
    }
	/**
	 * Episodes from call_vod_ui, each with "name", "id" and "part". It stays null for live clips,
	 * so the episode lookups in onFling and call_next_vod end in a caught NullPointerException.
	 */
	public List<Map<String, Object>> items;


	/**
	 * Vertical swipes switch clips. Moving the finger up goes to the next clip, and moving it down
	 * goes through call_next_vod. Swipes that start in the bottom 20% are ignored, and in portrait
	 * outside fullscreen vertical swipes are refused.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// For live, the neighbour objects found in onCreate override the ids read from
		// preferences.
		if(!isVod){
			if(pre_Channle != null){
				ch_pre = pre_Channle.id;
				Log.d("vic_loop","滑動  yt 循環播放取到 pre ID: " + ch_pre + " 頻道名字: " + pre_Channle.name);
			}
			if(next_Channel != null){
				ch_next = next_Channel.id;
				Log.d("vic_loop","滑動  yt 循環播放取到 next ID: " + ch_next + " 頻道名字: " + next_Channel.name);
			}
		}

		// 取螢幕長邊作為高度
		int hight = metrics.heightPixels;
		// hight becomes the long side whichever way the device is held.
		int wight = metrics.widthPixels;
		int temp ;

		if(metrics.widthPixels > metrics.heightPixels){
			temp = hight;
			hight = wight;
			wight = temp;
		}
		Log.d("vic_Fling","e2.getY()= " + e2.getY() + "  e1.getY() " + e1.getY()+ " 目前高度:  " + hight );

		// 過濾如果滑動的起點在底部 則反道忽略
		if(e1.getY() > hight * 0.8) {
			// Example: with a 1920 px long side, a swipe starting below y = 1536 is ignored.
			Log.d("vic_Fling","YT 起點未落在底部區塊" + e1.getY() + " 底部高: " + hight * 0.8 + " ~ " + hight);
			return true;
		}

		// In portrait, a vertical swipe outside fullscreen returns false before any switch.
		if(isScreenOrientationPortrait(ActivityYouTuBePlayerShort.this)){
			Log.d("vic_loop","讀取到直式.  不動作? ");
			if (e1.getY() - e2.getY() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {

				if(!ContentManager.isYtShortFullScreen){
					Log.d("vic_loop","讀取到直式.  往上滑   不動作  小畫面中 ");
					return false; // 強制鎖住 禁止動作
				}else {
					Log.d("vic_loop","讀取到直式.  往上滑   而且是全畫面");


				}
			}else if ( (e2.getY() - e1.getY() > verticalMinDistance )
					&& (Math.abs(velocityX) > minVelocity)) {

				if(!ContentManager.isYtShortFullScreen){
					Log.d("vic_loop","讀取到直式.  往下滑   不動作  小畫面中 ");
					return false; // 強制鎖住 禁止動作
				}else {
					Log.d("vic_loop","讀取到直式.  往下滑   而且是全畫面");


				}
			}
		}

		// e1 above e2 by more than 180 px means the finger moved up.
		if (e1.getY() - e2.getY() > verticalMinDistance
				&& Math.abs(velocityY) > minVelocity) {

			Log.d("vic_youtube", "現在的ID " + youtube_id + "  切左左左左左的下一個頻道ID : ch " + ch_next + " vod " + vod_next);

			// A next id from the episode list preferences wins over vod_next from the category
			// search.
			if (ch_next.equals("null")) {
				channelId_TO = vod_next;
				Log.d("vic_youtube","套用到ch_ch_next null    => vod_next" );
			} else {
				channelId_TO = ch_next;
				Log.d("vic_youtube","套用到ch_ch_next = " + ch_next);
			}

			try{
				// Inside a series, the episode after youtube_id overrides the target. Example:
				// with items [a, b, c] and b playing, the target becomes c. With c playing,
				// nothing matches and the earlier target stays.
				for (int i=0; i<ContentManager.cHdataArrayObject.optJSONArray("video").length();i++) {
					if((i+1) == items.size() && items.get(i).get("id").toString().equals(youtube_id) ){
						Log.d("vic_yt", "上滑時 找到影集ID  目前索引集數: "+(i+1) + "  影集數量: " + ContentManager.cHdataArrayObject.optJSONArray("video").length());
					}else if ( items.get(i).get("id").toString().equals(youtube_id) ){ // 找到目前影集 指定下一部
						channelId_TO = items.get(i+1).get("id").toString();
						Log.d("vic_na", "上滑時 找到影集ID  指定下一部ID: " + channelId_TO + "     " + items.get(i+1).get("name").toString());
					}
				}
			}catch (NullPointerException e){
				Log.d("vic_na", " 查詢上一集時 集數陣列 NULL");
			}

			SharedPreferences prefs;
			prefs = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE);
			final String finalPincode_server = prefs.getString(channelId_TO + "_pincode", "null");
			final String ch_name = prefs.getString(channelId_TO + "_name", "???");
			Log.d("vic_loop",  ch_name + " 頻道有  pincode!!!! => " + finalPincode_server);

			// 授權未過期
			if(contentManager.expireTime != null && contentManager.expireTime.after(new Date()) ){
				// 是否有目標ID
				if(!channelId_TO.equals("null")){
					// 是否正常處理中
					if(!isProcessing){
						isProcessing=true;
						id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
						Log.d("vic_youtube", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO+ "_isVod", false));

						if(id_pre_next.getBoolean(channelId_TO+ "_isVod", false)){
							Log.d("vic_na", "7 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
						}else {
							Log.d("vic_na", "8 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
						}

					}else {
						Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Log.d("victouch","點擊頻道 處理中請等一下");
					}
				}
			}else{
				// Without an active license, the pincode state of next_Channel decides. A null
				// next_Channel gives state 0, which goes straight to the request.
				int pincodeStatus = check_pincode_state(next_Channel);
				if (pincodeStatus == 2 || pincodeStatus == 4){
					clockChDialog(channelId_TO);
					channelId_TO = "null";
					return true;
				}else if (pincodeStatus == 1 || pincodeStatus == 5){  // 需輸入pin碼
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
							builder.setTitle(ch_name + " 授權碼");
							builder.setMessage(ActivityYouTuBePlayerShort.this.getString(R.string.function_pincode));

							// 输入框
							final EditText editText = new EditText(ActivityYouTuBePlayerShort.this);
							editText.setHint("請輸入4個數字");
							editText.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
							editText.setGravity(Gravity.CENTER_HORIZONTAL);
							builder.setView(editText);

							builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String pinCode = editText.getText().toString();
									if(pinCode.isEmpty()){
										Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}else if(pinCode.equals(finalPincode_server)){
										Log.d("pincode"  , "  輸入正確 ");

										// 是否正常處理中
										if(!isProcessing){
											isProcessing=true;
											id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
											if(Vic_config.vic_log_enable)Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO+ "_isVod", false));

											if(id_pre_next.getBoolean(channelId_TO+ "_isVod", false)){
												Log.d("vic_na", "3 點擊頻道ID: " + channelId);
												contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
											}else {
												Log.d("vic_na", "4 點擊頻道ID: " + channelId);
												contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
											}
											if(Vic_config.vic_log_enable)Log.d("victouch","頻道ID: " + vod_next);
										}else {
											Toast toast1 = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
											toast1.setGravity(Gravity.CENTER, 0, 0);
											toast1.show();
											if(Vic_config.vic_log_enable)Log.d("victouch","點擊頻道 處理中請等一下");
										}
									}else {
										Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "密碼錯誤", Toast.LENGTH_SHORT);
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
									Log.d("pincode"  , "  輸入  取消 ");
								}
							});


							AlertDialog dialog = builder.create();
							dialog.show();

							Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog);

						}
					});

					// The prompt's confirm button sends the request itself, so the swipe ends
					// here.
					return true;
				}
				// 是否正常處理中
				if(!channelId_TO.equals("null")){
					if(!isProcessing){
						isProcessing=true;
						id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
						if(Vic_config.vic_log_enable)Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO+ "_isVod", false));

						if(id_pre_next.getBoolean(channelId_TO+ "_isVod", false)){
							Log.d("vic_na", "5 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
						}else {
							Log.d("vic_na", "6 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
						}
					}
				}
			}


		}else if ( (e2.getY() - e1.getY() > verticalMinDistance )
				&& (Math.abs(velocityY) > minVelocity) ){

			Log.d("vic_youtube", "現在的ID " + youtube_id + "  切右右右右右的下一個頻道ID : ch " + ch_pre + " vod " + vod_pre);

			call_next_vod();
		}
		return true;
	}  // GA 名字



    /**
     * Moves to the episode after youtube_id in items. When that lookup leaves channelId_TO null,
     * empty or "null", it uses ch_pre, or vod_pre when ch_pre is "null". It then requests the link
     * the way onFling does, with a pincode check against pre_Channle when the license is inactive.
     * Downward swipes, the end dialog's button and the countdown call it.
     */
    private void call_next_vod() {

        try {

            // A match on the last item sets no target, so the fallback below applies. Example:
            // with items [a, b, c] and b playing, the target becomes c.
            for (int i = 0; i < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i++) {
                //如果 player播放的影集 id 是清單最後1筆，只記錄不指定下一部
                if ((i + 1) == items.size()) {

                    if (items.get(i).get("id").toString().equals(youtube_id)) {
                        Log.d("vic_yt", "下滑時 找到影集ID  目前索引集數: " + (i + 1) + "  影集數量: " + ContentManager.cHdataArrayObject.optJSONArray("video").length());

                    }

                } else if (items.get(i).get("id").toString().equals(youtube_id)) {

                    channelId_TO = items.get(i + 1).get("id").toString();
                    Log.d("vic_na", "下滑時 找到影集ID  指定下一部ID: " + channelId_TO + "     " + items.get(i + 1).get("name").toString());

                }

            }
        } catch (NullPointerException npe) {

            Log.d("vic_na", " 查詢下一集時 集數陣列 NULL");

        }


        //如果找不到下一集
        if (channelId_TO == null || channelId_TO.equals("null") || channelId_TO.equals("")) {

            if (ch_pre.equals("null"))
                channelId_TO = vod_pre;
            else
                channelId_TO = ch_pre;

        }

        Log.d("vic_na", " 下一台的  channelId_TO : " + channelId_TO + "   vod_pre: " + vod_pre + "   ch_pre: " + ch_pre);

        // The target's "_info" preferences supply its pincode and a display name for the prompt.
        SharedPreferences dic_info_pre = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE);  //  頻道資訊

        final String finalPincode_server = dic_info_pre.getString(channelId_TO + "_pincode", "null"); //取得 VOD 密碼
        final String ch_name = dic_info_pre.getString(channelId_TO + "_name", "無"); //取得 VOD 名稱

        Log.d("pincode", ch_name + " 頻道有pincode!!!!");


        /*
         * 判斷時間是否過期
         */
        if (contentManager.expireTime == null || contentManager.expireTime.after(new Date()) == false) {   //NULL 或 已過期

            // States 1 and 5 prompt, 2 and 4 show the locked dialog, and the others request
            // directly.
            int pincode_R = check_pincode_state(pre_Channle);

            switch (pincode_R) {

                case 1:
                case 5:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
                            builder.setTitle(ch_name + " 授權碼");
                            builder.setMessage(getString(R.string.function_pincode));

                            final EditText input = new EditText(ActivityYouTuBePlayerShort.this);

                            input.setHint("請輸入4個數字");
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            input.setGravity(Gravity.CENTER_HORIZONTAL);

                            builder.setView(input);

                            builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    String pincode_user = input.getText().toString();

                                    if (pincode_user.isEmpty()) {

                                        Toast toast_1 = Toast.makeText(ActivityYouTuBePlayerShort.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                        toast_1.setGravity(Gravity.CENTER, 0, 0);
                                        toast_1.show();
                                    } else {
                                        if (pincode_user.equals(finalPincode_server)) { // 輸入正確

                                            Log.d("pincode", "  輸入正確 ");

                                            if (!isProcessing) {
                                                isProcessing = true;

                                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);

                                                if (Vic_config.vic_log_enable)
                                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {  //如果是VOD
                                                    Log.d("vic_na", "9 點擊頻道ID: " + channelId);
                                                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
                                                } else {
                                                    Log.d("vic_na", "10 點擊頻道ID: " + channelId);
                                                    contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                                                }


                                                if (Vic_config.vic_log_enable)
                                                    Log.d("victouch", "頻道ID: " + vod_next);

                                            } else {

                                                Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                                if (Vic_config.vic_log_enable)
                                                    Log.d("victouch", "點擊頻道 處理中請等一下");
                                            }


                                        } else {

                                            Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }

                                    }

                                    hide_kb();

                                }
                            });
                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    channelId_TO = "null";
                                    hide_kb();
                                    Log.d("pincode", "  輸入  取消 ");
                                }
                            });

                            final AlertDialog alert = builder.create();
                            alert.show();
                            Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this,alert);

                        }
                    });

                    break;


                case 2:
                case 4:

                    clockChDialog(channelId_TO);
                    channelId_TO = "null";
                    break;

                default:

                    // When there is no target, the guard is cleared so later taps are not blocked.
                    if (!channelId_TO.equals("null")) {

                        if (!isProcessing) {
                            isProcessing = true;


                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                            Log.d("vic_na", "現在的ID " + channelId_TO + " VOD? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {  //如果是VOD
                                Log.d("vic_na", "21 點擊頻道ID: " + channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
                            } else {
                                Log.d("vic_na", "12 點擊頻道ID: " + channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
                            }


                        }
                    } else {
                        isProcessing = false;
                        Log.d("vic_na", "現在的ID channelId_TO = null !!??");
                    }
                    break;
            }


        } else {  //時間未過期

            // With an active license, no pincode check happens.
            if (!channelId_TO.equals("null")) {

                if (!isProcessing) {
                    isProcessing = true;
                    id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", Context.MODE_PRIVATE);
                    Log.d("vic_youtube", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                    if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {  //如果是VOD

                        Log.d("vic_na", "13 點擊頻道ID: " + channelId);
                        contentManager.sendHttpRequest(this, 14, channelId, channelId_TO);

                    } else {
                        Log.d("vic_na", "14 點擊頻道ID: " + channelId);
                        contentManager.sendHttpRequest(this, 6, channelId_TO);
                    }
                } else {

                    Toast toast = Toast.makeText(this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    Log.d("victouch", "點擊頻道 處理中請等一下");
                }
            }


        }
    }


    /**
     * Toggles the control bar. Hiding it also resumes a paused player. On KitKat and older, the
     * immersive flags are applied again first.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            hide_kb();
        }

        // 控制列顯示時 隱藏並恢復播放
        if (mControlView.isShown()) {
            mControlView.setVisibility(View.GONE);

            if (player_check != null) {
                if (player_check.isPlaying() == false) {  // 暫停被重開
                    player_check.play();
                    Log.d("vic_yt", " YT被暫停~ 點擊螢幕後播放YT");
                } else {
                    Log.d("vic_yt", " YT被暫停後還在播放? ~");
                }
            } else {
                Log.d("vic_yt", " YT NULL !!!!!  ");
            }
        } else
            mControlView.setVisibility(View.VISIBLE);


        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d("youtube", "YOUTUBE 點擊畫面 onTouch ");
        // Passes touches from views that use this activity as their touch listener to the same
        // gesture detector.
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        try {
            // Every touch reaches the gesture detector before normal dispatch, so swipes are seen
            // even over the player view. A NullPointerException during dispatch is swallowed, and
            // the event is treated as consumed.
            mGestureDetector.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        } catch (NullPointerException npe) {
            return true;
        }
    }

    @Override
    public void onBackPressed() {

        // The back key stops counting, sends analytics, and closes without stepping the exit
        // countdown.
        stoptimertask();

        if (!anayltics_name.equals("")&&!anayltics_name.equals("null")&&total_playing_time > 30) {
            send_google_anaylitics(total_playing_time);
            Log.d("GAv4","發送到Ga 頻道名字 :"+anayltics_name+"  秒數: "+total_playing_time);
        }
        finish();
    }
    TimerTask timerTask;
    private AdView mAdView;

    /**
     * Handles request replies. Type 6 (stream) may first store paid state and stop at a locked
     * dialog. Types 6 and 14 (VOD link) then build player_to_player_intent and choose the ad flow.
     * Status 20108 releases the player and shows not_support_area_19, and other errors show a
     * mapped message.
     */
    @Override
    public void onResponse(int msgType, final int msgStatus, final String... messages_vod) {
        switch (msgType) {
            case 6: // 點選頻道後，取得可用StreamUrl
                if (msgStatus == 0) {
                    this.isProcessing = false;
                    // messages_vod[0] is the link, [3] the paid flag, [4] the pincode and [5] the
                    // free flag.
                    if (messages_vod[3].equals("true")) {
                        boolean isExpired = true;
                        if (this.contentManager.expireTime != null) {
                            isExpired = this.contentManager.expireTime.after(new Date()) ? false : isExpired;
                        }

                        // isExpired is true when expireTime is null or already past.
                        if (isExpired) {

                            SharedPreferences.Editor editor = getSharedPreferences(this.channelId_TO + "_info", MODE_PRIVATE).edit();
                            editor.putBoolean(this.channelId_TO + "_paidContent", messages_vod[3].equals("true") ? true : false);
                            editor.putString(this.channelId_TO + "_pincode", messages_vod[4]);
                            editor.putBoolean(this.channelId_TO + "_contentFree", messages_vod[5].equals("true") ? true : false);
                            editor.commit();

                            // Paid content that is not free stops at the locked dialog.
                            // isProcessing was already cleared above.
                            if (!messages_vod[5].equals("true")) {
                                clockChDialog(this.channelId_TO);
                                return;
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A missing "_type" counts as "cht".
                            String video_type = getSharedPreferences(channelId_TO + "_info", MODE_PRIVATE).getString(channelId_TO + "_type", "cht");
                            if (Vic_config.vic_log_enable)
                                Log.d("vic_youtube", "youtube 切 Request_StreamUrl");

                            // For "cht", the link goes to the next instance as received, with an
                            // empty "authHash", and call_GoogleAD runs flow 1.
                            if (video_type.equals("cht")) {
                                player_to_player_intent = new Intent(ActivityYouTuBePlayerShort.this, ActivityYouTuBePlayerShort.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);
                                player_to_player_intent.putExtra("videoLink", messages_vod[0]);
                                player_to_player_intent.putExtra("authHash", "");
                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                ad_type = 1;
                                call_GoogleAD();

                            } else {
                                // For other types, the next instance gets only the id extracted
                                // from the link, and call_GoogleAD runs flow 6.
                                String vid = Utils.getYoutubeIdByUrl(messages_vod[0]);

                                player_to_player_intent = new Intent(ActivityYouTuBePlayerShort.this, ActivityYouTuBePlayerShort.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);
                                try {
                                    player_to_player_intent.putExtra("videoLink", vid);
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    player_to_player_intent.putExtra("videoLink", vid);
                                }
                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                ad_type = 6;
                                call_GoogleAD();
                            }

                        }
                    });
                } else {
                    if (msgStatus == 20108) {
                        runOnUiThread(new Runnable() {
                            @Override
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
                        this.isProcessing = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    ApplicationLauncher.showMessage(ActivityYouTuBePlayerShort.this, ErrorCodeMapping.getMessage(msgStatus));
                                }
                            }
                        });
                    }
                }
                // The counter stops after every type 6 reply, errors included, and restarts only
                // when onResume finds timer null.
                stoptimertask();
                break;
            case 14: // 點選影片後，取得可用VodURL
                if (msgStatus == 0) {
                    this.isProcessing = false;


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("vic_youtube", "youtube 切 Request_VodURL");

                            String vid = Utils.getYoutubeIdByUrl(messages_vod[0]);
                            player_to_player_intent = new Intent(ActivityYouTuBePlayerShort.this, ActivityYouTuBePlayerShort.class);
                            // For an episode, the next instance keeps channelId as owner and gets
                            // the episode id as "video_id", so it finds its episode through
                            // youtube_id.
                            player_to_player_intent.putExtra("channelId", channelId);
                            player_to_player_intent.putExtra("video_id", channelId_TO);
                            player_to_player_intent.putExtra("videoLink", vid);
                            player_to_player_intent.putExtra("categoy_id", categoy_id);
                            player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            // isVod decides which stored counter is refreshed and read below.
                            SharedPreferences sp_vod = getSharedPreferences("vpon_def", MODE_PRIVATE);
                            if (isVod) {
                                vpon_open_count = sp_vod.getInt("vpon_now_count", 99999999);
                            } else {
                                vpon_open_count_live = sp_vod.getInt("vpon_now_count_live", 99999999);
                            }


                            // The ad is shown only when that counter is exactly 1 and the ad
                            // switch is on.
                            if ((isVod ? vpon_open_count : vpon_open_count_live) == 1 && ad_on_off_flag) { // 開啟廣告

                                // With an ad due and loaded, the interstitial is shown, and flow 6
                                // in fullScreenContentCallback performs the switch after
                                // dismissal.
                                if (google_mInterstitialAd != null) {  // google廣告

                                    if (google_mInterstitialAd != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                 stoptimertask();

                                                ad_type = 6;
                                                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                                    if (total_playing_time > 30) {
                                                        send_google_anaylitics(total_playing_time);
                                                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                                    }
                                                }
                                                google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);
                                            }
                                        });
                                    } else {
                                        SharedPreferences.Editor sp_vod_edit = sp_vod.edit();
                                        if (isVod) {
                                            sp_vod_edit.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                            sp_vod_edit.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                                        } else {
                                            sp_vod_edit.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                            sp_vod_edit.commit();

                                            if (Vic_config.vic_log_enable)
                                                Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                                        }
                                        myHandler.removeCallbacks(auto_check_play);
                                        Type2_run_mode = 1;
                                        if (player_check != null) {
                                            player_check.release();
                                            stoptimertask();
                                        }
                                        finish();
                                        startActivity(player_to_player_intent);
                                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId +
                                                "videoLink" + messages_vod[0]);
                                    }
                                } else {

                                    // An ad is due but none is loaded. (d + c) % d leaves the
                                    // count unchanged when c < d, so the next switch tries again.
                                    // Example: d 5, c 1 gives 6 % 5 = 1.
                                    SharedPreferences.Editor sp_vod_edit = sp_vod.edit();
                                    if (isVod) {
                                        sp_vod_edit.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                                        sp_vod_edit.commit();

                                        if (Vic_config.vic_log_enable)
                                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                                    } else {
                                        sp_vod_edit.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                                        sp_vod_edit.commit();

                                        if (Vic_config.vic_log_enable)
                                            Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                                    }
                                    myHandler.removeCallbacks(auto_check_play);
                                    if (player_check != null) {
                                        player_check.release();
                                        stoptimertask();
                                        ad_type = 6;
                                        if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                            if (total_playing_time > 30) {
                                                send_google_anaylitics(total_playing_time);
                                                Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                            }
                                        }
                                    }

                                    finish();
                                    startActivity(player_to_player_intent);
                                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId +
                                            "videoLink" + messages_vod[0]);
                                }
                            } else {  // 關閉廣告


                                // No ad is due, so the count drops by one. Example: d 5, c 3
                                // stores (5 + 3 - 1) % 5 = 2.
                                SharedPreferences.Editor sp_vod_edit = sp_vod.edit();
                                if (isVod) {
                                    sp_vod_edit.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                                    sp_vod_edit.commit();

                                    if (Vic_config.vic_log_enable)
                                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                                } else {
                                    sp_vod_edit.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                                    sp_vod_edit.commit();

                                    if (Vic_config.vic_log_enable)
                                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                                }
                                myHandler.removeCallbacks(auto_check_play);
                                if (player_check != null) {
                                    player_check.release();
                                    stoptimertask();
                                    ad_type = 6;
                                    if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                        if (total_playing_time > 30) {
                                            send_google_anaylitics(total_playing_time);
                                            Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                        }
                                    }
                                }
                                finish();
                                startActivity(player_to_player_intent);
                                Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId +
                                        "videoLink" + messages_vod[0]);
                            }

                        }
                    });
                    // Returning here skips the stoptimertask call below, which the branches above
                    // already made when the player existed.
                    return;
                } else {
                    if (msgStatus == 20108) {
                        runOnUiThread(new Runnable() {
                            @Override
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
                        this.isProcessing = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    ApplicationLauncher.showMessage(ActivityYouTuBePlayerShort.this, ErrorCodeMapping.getMessage(msgStatus));
                                }
                            }
                        });
                    }
                }
                stoptimertask();
                break;
        }
    }

    /**
     * Non-cancelable notice shown for status 20108. Its button leaves through exit flow 3, so the
     * exit countdown still applies.
     */
    public void not_support_area_19() {
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
        mDialogBuilder.setCancelable(false);
        mDialogBuilder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                System.gc();
                ad_type = 3;
                call_GoogleAD();
                return;
            }
        });

        AlertDialog avd2 = mDialogBuilder.create();
        try {
            if (!isFinishing()) {
                if (!avd2.isShowing()) {
                    avd2.show();
                    Utils.alertSetForAndroid9(this, avd2);
                }
            }
        } catch (Exception e) {
            if (Vic_config.vic_log_enable)
                Log.d("vic", "建立AlertDialog出錯-廣告");
        }
    }

    /**
     * Reports the screen start to the GoogleAnalytics instance. onStop reports the stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        if (Vic_config.vic_log_enable)
            Log.d("vic_youtube", "YoutubePlayer onStart()");
    }

    /**
     * When hidden, the periodic check and the counter stop. During a switch (ad_type 1 or 6), the
     * old instance also releases its player and finishes once the new one covers it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Vic_config.vic_log_enable)
            Log.d("vic_youtube", "YoutubePlayer onStop()");
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        // The periodic check and the timer stop whenever the activity is hidden; only the timer
        // starts again, in onResume.
        myHandler.removeCallbacks(auto_check_play);
        this.stoptimertask();

        if (ad_type == 1 || ad_type == 6) {
            if (player_check != null)
                player_check.release();
            finish();
        }
    }

    /**
     * isYtShortLastEPS is static. Clearing it keeps a stale last-episode state out of the next
     * instance until call_vod_ui or a row tap sets it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        myHandler.removeCallbacks(auto_check_play);
        this.stoptimertask();
        if (player_check != null)
            player_check.release();
        ContentManager.isYtShortLastEPS=false;
    }

    /**
     * Starts a Timer thread whose task first runs after one second and then once a second. A
     * TimerTask can be scheduled only once, so initializeTimerTask builds a fresh one each time.
     */
    public void startTimer() { // 每秒執行一次 timerTask
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The task counts a second only while the player reports isPlaying, so paused time, buffering
     * and ad time are not counted.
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

                        // Logs the running total every 20 seconds. The total is also 0 before any
                        // playback.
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
     * Nulling timer is what lets onResume tell that counting must be restarted.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;

        }

    }


    /**
     * Sends one Firebase "select_content" event carrying category, name, type, seconds played and
     * paid state.
     */
    public void send_google_anaylitics(int playTime) {

        Bundle bundle = new Bundle();
        bundle.putString("item_category", anayltics_category);
        bundle.putString("item_name", anayltics_name);
        bundle.putString("content_type", anayltics_type);
        bundle.putInt("play_time", playTime);
        bundle.putString("user", anayltics_user);
        mFirebaseAnalytics.logEvent("select_content" , bundle);

    }

    /**
     * Decides what happens before switching (1, 6) or exiting (3). It reads the stored countdown
     * for the current kind. At 1 with ads on, it shows the loaded interstitial or else the
     * fallback dialog, and those handlers finish the navigation. Otherwise it lowers the countdown
     * by one and switches or exits at once.
     */
    public void call_GoogleAD() {

        switch (ad_type) {

            case 1:
                // Releasing first stops the old clip while an ad or the next instance loads.
                if (player_check != null) {
                    player_check.release();
                }

                // 暫停計數時間
                stoptimertask();

                // 有頻道名字 且 播放超過 30 秒才發送
                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                    if (total_playing_time > 30) {

                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }
                }


                // 如果定義的次數用完了 才開
                SharedPreferences vpon_shared = this.getSharedPreferences("vpon_def", Context.MODE_PRIVATE);

                // Vod 跟 Live 的 發廣告方式設定不同
                if (isVod) {
                    vpon_open_count = vpon_shared.getInt("vpon_now_count", 99999999);

                } else {
                    vpon_open_count_live = vpon_shared.getInt("vpon_now_count_live", 99999999);

                }


                // Only the counter of the current kind (VOD or live) is compared with 1.
                if ((isVod ? vpon_open_count : vpon_open_count_live) == 1 && ad_on_off_flag) {

                    // 只要次數到 而且 有廣告物件 就會回跳
                    if (google_mInterstitialAd != null) {

                        // 如果有廣告物件
                        if (google_mInterstitialAd != null) {

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    ad_type = 1;
                                    google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);

                                }
                            });


                        } else {

                            SharedPreferences.Editor editor = vpon_shared.edit();
                            // 將改變的值 存入 sharedPref
                            if (isVod) {
                                editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
                            }

                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }
                            stoptimertask();

                            ad_type = 1;
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }
                    }

                    // 沒有廣告物件
                    else {

                        // No interstitial is loaded, so the count stays unchanged and the fallback
                        // dialog is posted. Its cancel listener releases, resets and starts
                        // player_to_player_intent.
                        SharedPreferences.Editor editor = vpon_shared.edit();
                        // 將改變的值 存入 sharedPref
                        if (isVod) {
                            editor.putInt("vpon_now_count", (vpon_open_count + vpon_default) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default) % vpon_default) + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live) % vpon_default_live) + " 次開啟");
                        }

                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }

                        ad_type = 1;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                    }
                }


                // 次數未到 次數減一 關閉影片 進下一個activitiy
                else {

                    // No ad is due. Example: d 5, c 4 stores (4 + 5 - 1) % 5 = 3, then the new
                    // instance starts right away.
                    SharedPreferences.Editor editor = vpon_shared.edit();
                    // 將改變的值 存入 sharedPref
                    if (isVod) {
                        editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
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


            // Exit flow. It uses the exit countdown keys, and nothing is started after finish().
            case 3:

                // 暫停計數時間
                stoptimertask();

                // 有頻道名字 且 播放超過 30 秒才發送
                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                    if (total_playing_time > 30) {

                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }
                }


                // 如果定義的次數用完了 才開
                SharedPreferences vpon_shared3 = this.getSharedPreferences("vpon_def", Context.MODE_PRIVATE);

                if (isVod) {
                    vpon_exit_open_count = vpon_shared3.getInt("vpon_exit_now_count", 99999999);

                } else {
                    vpon_exit_open_count_live = vpon_shared3.getInt("vpon_exit_now_count_live", 99999999);

                }


                // The exit counter of the other kind is not read here and keeps its initial 9999,
                // so in practice only the current kind's stored value can equal 1.
                if (vpon_exit_open_count == 1 && ad_on_off_flag || vpon_exit_open_count_live == 1 && ad_on_off_flag) {

                    // 只要次數到 而且 有廣告物件 就會回跳
                    if (google_mInterstitialAd != null) {

                        // 如果有廣告物件
                        if (google_mInterstitialAd != null) {

                            // The exit countdown is reset before the ad shows. Dismissal under
                            // type 3 resets it again and finishes.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // 開啟廣告的時候 把次數還原為預設值
                                    SharedPreferences vpon_shared = ActivityYouTuBePlayerShort.this.getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = vpon_shared.edit();

                                    if (isVod) {
                                        vpon_exit_default = vpon_shared.getInt("vpon_exit_def_count", vpon_exit_default);
                                        editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                    } else {
                                        vpon_exit_default_live = vpon_shared.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                    }
                                    editor.commit();


                                    Log.d("vpon_exit", " 離開時準備好廣告 Show 並還原次數 ");
                                    google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);

                                }
                            });


                        } else {

                            SharedPreferences.Editor editor = vpon_shared3.edit();
                            // 將改變的值 存入 sharedPref

                            if (isVod) {
                                editor.putInt("vpon_exit_now_count", (vpon_exit_open_count + vpon_exit_default) % vpon_exit_default);
                                editor.commit();
                            } else {
                                editor.putInt("vpon_exit_now_count_live", (vpon_exit_open_count_live + vpon_exit_default_live) % vpon_exit_default_live);
                                editor.commit();
                            }


                            ad_type = 3;
                            myHandler.post(open_default_AD_for_google_fail);
                            Log.d("vpon_exit", "離開時 Vpon 沒 準備好 不減次數");


                        }
                    }

                    // 沒有廣告物件
                    else {

                        // Without an interstitial, the exit count stays unchanged and the fallback
                        // dialog handles the exit through its cancel listener.
                        SharedPreferences.Editor editor = vpon_shared3.edit();
                        // 將改變的值 存入 sharedPref

                        if (isVod) {
                            editor.putInt("vpon_exit_now_count", (vpon_exit_open_count + vpon_exit_default) % vpon_exit_default);
                            editor.commit();
                        } else {
                            editor.putInt("vpon_exit_now_count_live", (vpon_exit_open_count_live + vpon_exit_default_live) % vpon_exit_default_live);
                            editor.commit();
                        }


                        ad_type = 3;
                        myHandler.post(open_default_AD_for_google_fail);

                        if (Vic_config.vic_log_enable)
                            Log.d("vpon_exit", "離開時 Vpon = null ");
                    }
                }


                // 次數未到 次數減一 關閉畫面
                else {

                    // Example: d 3, c 2 stores (2 + 3 - 1) % 3 = 1, so the next exit is due for an
                    // ad.
                    SharedPreferences.Editor editor = vpon_shared3.edit();
                    // 將改變的值 存入 sharedPref

                    if (isVod) {
                        editor.putInt("vpon_exit_now_count", (vpon_exit_open_count + vpon_exit_default - 1) % vpon_exit_default);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + ((vpon_exit_open_count + vpon_exit_default - 1) % vpon_exit_default) + "次");

                    } else {
                        editor.putInt("vpon_exit_now_count_live", (vpon_exit_open_count_live + vpon_exit_default_live - 1) % vpon_exit_default_live);
                        editor.commit();
                        Log.d("vpon_exit", "離開時 Vpon -1 剩 " + ((vpon_exit_open_count_live + vpon_exit_default_live - 1) % vpon_exit_default_live) + "次");

                    }


                    finish();


                }

                break;

            // Same decisions as flow 1, but the player is released only inside each branch rather
            // than first.
            case 6:

                // 暫停計數時間
                stoptimertask();

                // 有頻道名字 且 播放超過 30 秒才發送
                if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                    if (total_playing_time > 30) {

                        send_google_anaylitics(total_playing_time);
                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                    }
                }


                // 如果定義的次數用完了 才開
                SharedPreferences vpon_shared6 = this.getSharedPreferences("vpon_def", Context.MODE_PRIVATE);

                // Vod 跟 Live 的 發廣告方式設定不同
                if (isVod) {
                    vpon_open_count = vpon_shared6.getInt("vpon_now_count", 99999999);

                } else {
                    vpon_open_count_live = vpon_shared6.getInt("vpon_now_count_live", 99999999);

                }


                if ((isVod ? vpon_open_count : vpon_open_count_live) == 1 && ad_on_off_flag) {

                    // 只要次數到 而且 有廣告物件 就會回跳
                    if (google_mInterstitialAd != null) {

                        // 如果有廣告物件
                        if (google_mInterstitialAd != null) {

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    ad_type = 6;
                                    google_mInterstitialAd.show(ActivityYouTuBePlayerShort.this);

                                }
                            });


                        } else {

                            SharedPreferences.Editor editor = vpon_shared6.edit();
                            // 將改變的值 存入 sharedPref
                            if (isVod) {
                                editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                            } else {
                                editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                                editor.commit();
                                Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
                            }

                            myHandler.removeCallbacks(auto_check_play);
                            if (player_check != null) {
                                player_check.release();
                            }

                            ad_type = 6;
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }
                    }

                    // 沒有廣告物件
                    else {

                        SharedPreferences.Editor editor = vpon_shared6.edit();
                        // 將改變的值 存入 sharedPref
                        if (isVod) {
                            editor.putInt("vpon_now_count", (vpon_open_count + vpon_default) % vpon_default);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default) % vpon_default) + " 次開啟");
                        } else {
                            editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live) % vpon_default_live);
                            editor.commit();
                            Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live) % vpon_default_live) + " 次開啟");
                        }

                        myHandler.removeCallbacks(auto_check_play);
                        if (player_check != null) {
                            player_check.release();
                        }

                        ad_type = 6;
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                    }
                }


                // 次數未到 次數減一 關閉影片 進下一個activitiy
                else {

                    SharedPreferences.Editor editor = vpon_shared6.edit();
                    // 將改變的值 存入 sharedPref
                    if (isVod) {
                        editor.putInt("vpon_now_count", (vpon_open_count + vpon_default - 1) % vpon_default);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count + vpon_default - 1) % vpon_default) + " 次開啟");
                    } else {
                        editor.putInt("vpon_now_count_live", (vpon_open_count_live + vpon_default_live - 1) % vpon_default_live);
                        editor.commit();
                        Log.d("Interstitial", "Vpon 剩 " + ((vpon_open_count_live + vpon_default_live - 1) % vpon_default_live) + " 次開啟");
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
     * Picks the next banner. It walks the genre's "objects" from the stored "1_3_counter",
     * refreshes each entry's stored fields, downloads missing images, deletes images of expired
     * entries, and schedules set_1_4_ad for the first entry that is in its time window, has shows
     * left and is not the last one picked. A missing key throws JSONException, which is printed.
     */
    public void check_1_4_ad_count_and_open() {
        String ad_star_time;
        String ad_end_time;
        String ad_1_4_src;

        if (ad_data != null) {
            try {
                JSONObject values;
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    values = ad_data.getJSONObject(String.valueOf(21));
                    Log.d("vic_you1_5", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data.getJSONObject(String.valueOf(21)));
                } else {
                    values = ad_data.getJSONObject(String.valueOf(6));
                }

                JSONObject item = values.getJSONObject("items");
                if (item == null) {
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "廣告API接口 無1/4廣告");
                } else {

                    category_ADitem_object = item.getJSONObject(ContentManager.nowAdGenreID).optJSONArray("objects");
                    Log.d("vic_you1_5", "1/4廣告 數量 :" + category_ADitem_object.length() + "   內容ID: " + ContentManager.nowAdGenreID);
                    SharedPreferences setting = getSharedPreferences(ContentManager.nowAdGenreID, Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = setting.edit();
                    // The walk resumes where set_1_4_ad left off.
                    ad_counter = setting.getInt("1_3_counter", 0);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date pageEndTime;
                    int ad_modify, last_ad_modify;
                    // When every entry was skipped since the last show, the chain stops until
                    // checkADUpdate or onResume starts it again.
                    if (ad_over_counter == category_ADitem_object.length())
                        return;
                    // Each pass reads entry ad_counter % n. Setting i to 9999 after a pick ends
                    // the loop.
                    for (int i = 0; i < category_ADitem_object.length(); i++) {
                        ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");
                        ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");
                        ad_1_4_src = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");
                        ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");
                        ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");
                        ad_star_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");
                        ad_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");
                        action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");
                        ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));
                        ad_modify = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));
                        last_ad_modify = setting.getInt(ad_1_4_id + "_modify", 0);
                        Log.d("vic_you1_5", "上次時間 " + last_ad_modify + " 現在修改時間: " + ad_modify);
                        int ad_1_4_used = setting.getInt(ad_1_4_id + "_used", 0);

                        ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));
                        // Stored fields are refreshed when "modify_time" grew or the banner was
                        // never shown. A shown banner keeps its lowered count.
                        if (ad_modify > last_ad_modify) {
                            editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                            editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                            editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                            editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                            editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                            editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                            editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                            editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                            editor.putInt(ad_1_4_id + "_modify", ad_modify);
                            editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                            editor.commit();
                            Log.d("vic_you1_5", "天數不同全更新");

                        } else if (ad_1_4_used == 0) {
                            editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                            editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                            editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                            editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                            editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                            editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                            editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                            editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                            editor.putInt(ad_1_4_id + "_modify", ad_modify);
                            editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                            editor.commit();
                            Log.d("vic_you1_5", "新加入的廣告" + ad_1_4_id);
                        } else {

                            Log.d("vic_you1_5", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                        }
                        Log.d("vic_you1_5", "1/4廣告 [ " + (i + 1) + " ] 名字: " + ad_1_4_name + " src: " + ad_1_4_src + " url:" + ad_1_4_url + "\n 開始: " + ad_star_time + " 結束:" + ad_end_time + " 客制時間_1:" + ad_1_4_custom_time + " 廣告次數 : " + ad_1_4_times);
                        // Both times use the "yyyy-MM-dd HH:mm:ss" format. An unparsable value
                        // throws ParseException, which is caught at the end.
                        Date pageStartTime = df.parse(ad_star_time);
                        pageEndTime = df.parse(ad_end_time);
                        Date date = new Date();
                        Log.d("vic_you1_5", "全部播放時間:" + (pageEndTime.getTime() - pageStartTime.getTime()) + "  現在時間減掉起始時間" + (date.getTime() - pageStartTime.getTime()) + " 離結束播放的時間 " + (pageEndTime.getTime() - date.getTime()));

                        if (!ad_1_4_src.equals("null")) {
                            File file = new File(ApplicationLauncher.getImageDir(),
                                    ad_1_4_id);
                            // A newer "modify_time" deletes the cached image so that it is
                            // downloaded again.
                            if (ad_modify > last_ad_modify) {
                                file.delete();
                                Log.d("vic_you1_5", "廣告圖: " + ad_1_4_id + " 刪除");

                            }

                            // A cached image means the stored, lowered "_count" applies. Otherwise
                            // ImageDownloader fetches the file asynchronously and the server
                            // "times" applies. If the file is still missing when set_1_4_ad runs,
                            // the default image is shown instead.
                            if (file.exists()) {
                                ad_1_4_times = setting.getInt(ad_1_4_id + "_count", 0);
                                Log.d("vic_you1_5", "廣告圖: " + ad_1_4_id + "已下載");

                            } else {
                                try {
                                    ImageDownloader getimg = new ImageDownloader(null);
                                    getimg.execute(ad_1_4_src, file.getAbsolutePath());
                                    ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));
                                    Log.d("vic_you1_5", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + ad_1_4_src);
                                } catch (Exception e) {
                                    Log.d("vic_you1_5", "異步下載出現問題!");

                                }

                            }
                        }

                        // Example: an entry different from the last pick, inside its start and end
                        // times, with times 99999 or any value above 0, is scheduled 100 ms later.
                        if (
                                !temp_AD_1_4_name.equals(ad_1_4_id) &&
                                        ad_1_4_times == 99999 && date.getTime() - pageStartTime.getTime() > 0
                                        && (pageEndTime.getTime() - date.getTime() > 0)
                                ) {
                            temp_AD_1_4_name = ad_1_4_id;
                            myHandler.removeCallbacks(set_1_4_ad);
                            myHandler.removeCallbacks(set_1_4_ad_next);
                            // 廣告畫面啟動
                            myHandler.postDelayed(set_1_4_ad, 100);
                            i = 9999;


                        } else if (!temp_AD_1_4_name.equals(ad_1_4_id) && ad_1_4_times > 0 && date.getTime() - pageStartTime.getTime() > 0
                                && (pageEndTime.getTime() - date.getTime() > 0)) {
                            myHandler.removeCallbacks(set_1_4_ad);
                            myHandler.removeCallbacks(set_1_4_ad_next);
                            temp_AD_1_4_name = ad_1_4_id;
                            myHandler.postDelayed(set_1_4_ad, 100);
                            i = 9999;
                        } else {
                            // A skipped entry moves both counters, so the next pass reads the
                            // following entry.
                            ad_over_counter++;
                            ad_counter++;
                            Log.d("vic_you1_5", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (date.getTime() - pageStartTime.getTime()));
                        }
                        // Once the end time has passed, the cached image is deleted.
                        if (date.getTime() - pageEndTime.getTime() > 0) {
                            File file = new File(ApplicationLauncher.getImageDir(),
                                    ad_1_4_id);
                            file.delete();
                            if (file.exists()) {
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");

                            } else {
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                            }
                        }


                    }
                }
            } catch (JSONException e) {
                if (Vic_config.vic_log_enable) Log.d("vicadTYPE3", "1/4廣告API接口 出現例外  ");
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("vic_ad", " ad data = null => ");
        }
    }

    /**
     * Hides the status and navigation bars with the same flags in both orientations. With
     * IMMERSIVE_STICKY, a swipe from the edge shows them only briefly.
     */
    public void hide_kb() {
        if (isScreenOrientationPortrait(this)) {
            main.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );

        } else {
            main.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    /**
     * Keeps the fullscreen layout flags but drops the hide flags, so the bars show over the
     * content.
     */
    public void show_kb() {
        main.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    /**
     * Tells the user the channel is paid and cannot be played. The name comes from "<id>_info",
     * with "此頻道" as default, and the dialog only closes itself.
     */
    public void clockChDialog(String id) {
        SharedPreferences settings = getSharedPreferences(id + "_info", Context.MODE_PRIVATE);
        String name = settings.getString(id + "_name", "此頻道");
        AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
        dialog.setTitle(name + " 為付費頻道，無法為您播放");
        dialog.setCancelable(true);
        dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog dlg = dialog.create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        Utils.alertSetForAndroid9(this, dlg);

    }

    /**
     * Returns true only when the license is inactive and the stored flags say paid and not free.
     * Example: paid true with free true returns false.
     */
    public boolean check_paidConeten(String id) {
        if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
            Log.d("paidContent", "檢查頻道ID : " + id);
            boolean paid, free;
            SharedPreferences settings = getSharedPreferences(id + "_info", Context.MODE_PRIVATE);
            paid = settings.getBoolean(id + "_paidContent", false);
            free = settings.getBoolean(id + "_contentFree", false);
            String name = settings.getString(id + "_name", "null");

            if (paid) {
                if (free) {
                    if (Vic_config.vic_log_enable)
                        Log.d("paidContent", "付費頻道 : " + name);
                    return false;
                } else {
                    return true;

                }


            } else {
                if (Vic_config.vic_log_enable)
                    Log.d("paidContent", "非付費頻道 : " + name);
            }
            return false;
        } else {
            return false;
        }

    }
	private LayoutInflater mInflater;

	/**
	 * Gives a paid channel, without an active license, a state from 1 to 5 and stores it as
	 * "<id>_pincode_type". Callers prompt for 1 and 5, block 2 and 4, and allow 0 and 3. Example:
	 * contentFree_pincode false with a password other than "null" gives 1. A null channel or name
	 * gives 0 and stores nothing.
	 */
	public int check_pincode_state(TypeChannel result) {

        int pin_type = 0;

        try {

            if (result != null){

                if (result.name != null){

                    SharedPreferences settings_chk = getSharedPreferences((result.id)+"_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings_chk.edit();

                    Log.d("pincode","名字: "+result.name);
                    if ((result.paidContent) && ((contentManager.expireTime == null) || (!contentManager.expireTime.after(new Date())))){
                        Boolean ask_pin_2;
                        ask_pin_2 = settings_chk.getBoolean((result.id)+"_contentFree_pincode", false);
                        // 依頻道的 pincode 與限時免費設定決定套用格式 1~5
                        if ((!result.contentFree_pincode) && (!result.pincode_password.equals("null"))){
                            pin_type = 1;
                            Log.d("pincode", "名字:" + result.name +" 套用格式:  1    限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                        }
                        else if (((!result.contentFree_pincode)&&(result.pincode_password.equals("null")))||
                                (!result.contentFree) && (result.pincode_password.equals("null"))
                                ) {
                            pin_type = 2;
                            Log.d("pincode", "名字:" + result.name +" 套用格式:  2    限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                        }
                        else if ((result.contentFree_pincode) && (result.pincode_password.equals("null"))){
                            pin_type = 3;
                            Log.d("pincode", "名字:" + result.name +" 套用格式:  3    限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                        }
                        else if ((result.contentFree_pincode) && (!result.pincode_password.equals("null"))){
                            if (!result.contentFree){
                                pin_type = 4;
                                Log.d("pincode", "名字:" + result.name +" 套用格式:  4    限時付費啟動中 : " + settings_chk.getBoolean((result.id) + "_contentFree",false) +  " 限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                            }else{
                                pin_type = 5;
                                Log.d("pincode", "名字:" + result.name +" 套用格式:  5    限時付費啟動中 : " + settings_chk.getBoolean((result.id) + "_contentFree",false) +  " 限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                            }
                        }else {

                            pin_type = 0;
                        }
                        editor.putInt((result.id)+"_pincode_type",pin_type);
                        editor.commit();

                    }else {
                        editor.putInt((result.id)+"_pincode_type",0);
                        editor.commit();
                    }

                }
            }

        }catch (NullPointerException e){

        }
        return pin_type;
    }


	// 直向橫向螢幕
	public static boolean isScreenOrientationPortrait(Context context) {
		// Reads the current configuration orientation, not the sensor.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT; //直向
	}

	// 螢幕旋轉 需要執行
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When Android delivers a configuration change to this activity instead of recreating it,
		// the portrait layout is rebuilt from metrics, and visible controls are hidden with
		// playback resumed.
		super.onConfigurationChanged(newConfig);

		Log.d("vicscreen", "YT  直橫向 onConfigurationChanged");
		// 嘗試主動改變layout

		setPortraitPlayerUI();
		Log.d("vicscreen", "YT 執行完 直向 ");

		if (mControlView.isShown()) {
			mControlView.setVisibility(View.GONE);
			if (player_check !=null){
				if (!player_check.isPlaying()) {
					player_check.play();
					Log.d("vic_yt", " YT被暫停~ 旋轉後螢幕後播放YT");
				} else {
					Log.d("vic_yt", " YT旋轉後還在播放? ~");
				}
			}else {
				Log.d("vic_yt", " YT 旋轉後 NULL !!!!!  ");
			}

		}

	}

	/**
	 * Lays out the normal screen. Outside fullscreen, the player is as wide as the short side and
	 * a third of the long side tall. Example: a 1080x1920 screen gives a 1080x640 player with a
	 * 200 px banner below it, or a hidden 1 px banner when ads are off. It also shows the channel
	 * list for live or the episode list or grid for VOD.
	 */
	public void setPortraitPlayerUI() {

        show_kb();

		// 直向W 與  H
		int VideoH;
		int VideoW;

		if (metrics.heightPixels < metrics.widthPixels) {
			VideoW = metrics.widthPixels;
			VideoH = metrics.heightPixels;
		} else {
			VideoW = metrics.heightPixels;
			VideoH = metrics.widthPixels;
		}

		mOrientationButton.setImageResource(R.drawable.full_screen);

        if (ContentManager.isYtShortFullScreen){

			RelativeLayout.LayoutParams layoutParams_ad = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
			// 左 上 右 下
			layoutParams_ad.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams_ad.setMargins(0, 0, 0, 0);
			mIV_portrait_AD.setLayoutParams(layoutParams_ad);


            RelativeLayout REALTIVE = (RelativeLayout) findViewById(R.id.rl_yt_ui);
			Log.d("vic_hhh", "播放器高多少? " + VideoW + " 寬多少: " + VideoH);
			RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			layoutParams_rl.addRule(RelativeLayout.ABOVE, R.id.youtube_player_portrait_AD);
			REALTIVE.setLayoutParams(layoutParams_rl);
			REALTIVE.setPadding(0, 0, 0, 0);

            mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
            hide_kb();

        }else{

            RelativeLayout REALTIVE = (RelativeLayout) findViewById(R.id.rl_yt_ui);
            Log.d("vic_hhh", "播放器高多少? " + VideoW + " 寬多少: " + VideoH);
            RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(VideoH, VideoW / 3);
            REALTIVE.setLayoutParams(layoutParams_rl);
            REALTIVE.setPadding(0, 0, 0, 0);
            Log.d("vic_hhh", "播放器高多少? " + VideoW + " 寬多少: " + VideoH);

            if (ad_on_off_flag){

				RelativeLayout.LayoutParams layoutParams_ad = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
				// 左 上 右 下
				layoutParams_ad.addRule(RelativeLayout.BELOW, R.id.rl_yt_ui);
				layoutParams_ad.setMargins(0, 0, 0, 0);
				mIV_portrait_AD.setLayoutParams(layoutParams_ad);

			}else {
				// 高度 1px 並隱藏廣告
				RelativeLayout.LayoutParams layoutParams_noAD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				layoutParams_noAD.addRule(RelativeLayout.BELOW, R.id.rl_yt_ui);
				layoutParams_noAD.setMargins(0, 0, 0, 0);
				mIV_portrait_AD.setLayoutParams(layoutParams_noAD);
				mIV_portrait_AD.setVisibility(View.INVISIBLE);
		    }

        }


		// 依是否為影集 切換列表顯示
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
	 * Lets the player fill the screen and, without an active license and with the banner switch
	 * other than 1, posts set_1_4_ad.
	 */
	public void setLandscapePlayerUI() {

		hide_kb();
		mOrientationButton.setImageResource(R.drawable.full_screen);
		int VideoH;
		int VideoW;

		// 获得 横向 w 與  h
		if (metrics.heightPixels > metrics.widthPixels) {
			VideoW = metrics.widthPixels;
			VideoH = metrics.heightPixels;
		} else {
			VideoW = metrics.heightPixels;
			VideoH = metrics.widthPixels;
		}
		RelativeLayout REALTIVE = (RelativeLayout) findViewById(R.id.rl_yt_ui);
		Log.d("vic_hhh", "播放器高多少? " + VideoW);
		RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		REALTIVE.setLayoutParams(layoutParams_rl);
		REALTIVE.setPadding(0, 0, 0, 0);


		// 看此影片有無被付費.
		if ((contentManager.expireTime != null) && (contentManager.expireTime.after(new Date()))) {
			Log.d("vic_ad3", " 已付費");
		}else {
			Log.d("vic_ad3", " 未付費");
			Log.d("vic_ad3", "youtube 執行1/4廣告 下載  serverAD" + ad1_5flag_from_server);
			if (ad1_5flag_from_server != 1) {
				myHandler.postDelayed(set_1_4_ad, 100);
			}
		}
	}

	/**
	 * Builds the episode list from ContentManager.cHdataArrayObject. It marks the playing episode
	 * as seen, fills items, sets isYtShortLastEPS, and picks the list or the three-column grid. A
	 * null object only logs.
	 */
	private void call_vod_ui() {
		// youtube 影集
		if (ContentManager.cHdataArrayObject != null) {
			Log.d("vic_yy", " call VOD UI ");
			MyLogF.debug(" vod data:  " + ContentManager.cHdataArrayObject);
			MyLogF.debug(" 拆解:  type: " + ContentManager.cHdataArrayObject.optString("type"));
			MyLogF.debug(" 拆解:  name: " + ContentManager.cHdataArrayObject.optString("name"));
			MyLogF.debug(" 拆解:  _id: " + ContentManager.cHdataArrayObject.optString("_id"));
			MyLogF.debug(" 拆解:  video: " + ContentManager.cHdataArrayObject.optJSONArray("video"));
			if (ContentManager.cHdataArrayObject.optString("type").equals("youtube")) {
				isYoutube = true;
			}
			// 找出集數名稱 GBK 位元組長度最大者
			try {
				// GBK encodes each CJK character in two bytes. Example: a five-character Chinese
				// name counts as 10.
				for (int i = 0 ;  i< ContentManager.cHdataArrayObject.optJSONArray("video").length() ; i++) {
					byte[] bytes = ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name").getBytes("GBK");
					if (bytes.length >max_f_number){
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
            items = new ArrayList<Map<String,Object>>();
			// 標記此影片已看過
			SharedPreferences settings = getSharedPreferences(youtube_id + "tp1", Context.MODE_PRIVATE);
			SharedPreferences.Editor  editor = settings.edit();
			editor.putBoolean(youtube_id+"seen",true);
			editor.commit();
			Log.d("vic_ne","設定已看過");
				// 將每一集放入 items，並判斷目前播放的是否為最後一集
				try {
					// Each pass overwrites isYtShortLastEPS, so after the loop it is true only
					// when the last episode is the one playing. Example: with three episodes,
					// playing the third gives true and playing the second gives false.
					for (int i = 0 ; i < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i++) {
						Map<String,Object> item = new HashMap<>();

						item.put("name", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name"));
						item.put("id", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id"));
						item.put("part", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("part"));
                        items.add(item);
						Log.d("vic_ne","!! 加入  集數: " + ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name")+" ID: "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id"));

						int z=i+1;
						if ((z == ContentManager.cHdataArrayObject.optJSONArray("video").length()) && (ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id").equals(youtube_id))) {

							// 目前播放的是影集最後1集
							ContentManager.isYtShortLastEPS = true;


							Log.d("vic_yt", "找到影集ID  目前索引集數: " + z + "  影集數量: " + ContentManager.cHdataArrayObject.optJSONArray("video").length());
						} else {

							ContentManager.isYtShortLastEPS = false;
							if (ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id").equals(youtube_id)) {
								Log.d("vic_na", "找到影集ID  指定下一部ID: " + channelId_TO+"     "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(z).optString("name"));
							}

						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}


				// 找出集數名稱的最大字數
				for (int j = 0 ; j< items.size() ; j++){
					if (items.get(j).get("name").toString().length() > max_f_number){

						max_f_number = items.get(j).get("name").toString().length();
					}
					MyLogF.debug("!! 拆解:  集數: "+ items.get(j).get("name"));

				}
				MyLogF.debug("!!最大字數:" +max_f_number);
				// Names longer than 8 use the one-column list. Shorter names use the three-column
				// grid.
				if (max_f_number > 8){
					isUseListView=true;
				}else {
					isUseListView=false;
				}
				// 影集加入完畢
                testnnull = items.size();

                JSONObject obj = ContentManager.cHdataArrayObject.optJSONObject("info");
                MyLogF.debug("影片名字:" +ContentManager.cHdataArrayObject.optString("name")  + " 級: "+ obj.optString("rating") + " 演員: "+ obj.optString("stars")
                        + " 集數: "+ obj.optString("episodes")+ "  下架日期: " + ContentManager.cHdataArrayObject.optString("endTime"));

			// runOnUiThread runs the block at once when already on the main thread, as it is when
			// onCreate calls call_vod_ui.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (isUseListView) {
						listView.setSelector(new ColorDrawable(0x00000000));
						ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayerShort.this);
						listView.setAdapter(ImageAdapter);
						gridView.setVisibility(View.GONE);

						if (isScreenOrientationPortrait(ActivityYouTuBePlayerShort.this)) {
							listView.setVisibility(View.VISIBLE);
						}
					} else {
						gridView.setNumColumns(3);
						gridView.setSelector(new ColorDrawable(0x00000000));
						ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayerShort.this);
						gridView.setAdapter(ImageAdapter);

						if (isScreenOrientationPortrait(ActivityYouTuBePlayerShort.this)) {
							gridView.setVisibility(View.VISIBLE);
						}
						listView.setVisibility(View.GONE);
					}

				}
			});
		} else {
			Log.d("vic_yy", " call VOD UI  null");
		}
	}
	/**
	 * Turns an ISO 8601 string into a Calendar. changeDate keeps 19 characters and adds "Z", "Z"
	 * becomes "+00:00" (25 characters), and dropping index 22 removes that colon, leaving "+0000"
	 * for the "Z" pattern letter. Empty input returns null.
	 */
	public Calendar toCalendar(final String iso8601string) throws ParseException {

		String iso8601s = changeDate(iso8601string);
		if(TextUtils.isEmpty(iso8601s))
			return null;

		Calendar calendar = GregorianCalendar.getInstance();
		String s = iso8601s.replace("Z", "+00:00");
		try {
			s = s.substring(0, 22) + s.substring(23);  // to get rid of the ":"
		} catch (IndexOutOfBoundsException e) {
			throw new ParseException("Invalid length", 0);
		}
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(s));
		return calendar;
	}

	/**
	 * Keeps the first 19 characters (yyyy-MM-ddTHH:mm:ss) and appends "Z", so any zone or fraction
	 * is dropped and the time is treated as UTC. Input shorter than 19 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String changeDate(final String iso8601string){
		if(!TextUtils.isEmpty(iso8601string)){
			String str = iso8601string.substring(0, 19)+"Z";
			return str;
		}else return  null;
	}

	/**
	 * Formats in the device's default time zone and keeps "yyyy-MM-dd HH:mm:ss" by cutting the
	 * zone and replacing "T" with a space.
	 */
	public String fromCalendar(final Calendar calendar) {

		Date date = calendar.getTime();
		String formatted = null;
		formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
		String test1 = formatted.substring(0, 19).replace("T"," ");

		return test1;

	}
	public String now(){
		return fromCalendar(GregorianCalendar.getInstance());
	}
	/**
	 * Returns "" when the input is empty or cannot be parsed.
	 */
	public String getDate(final String iso8601string){
		String str = "";
		try {
			Calendar cal = toCalendar(iso8601string);
			if(cal!=null){
				str = fromCalendar(cal);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  str;
	}

	/**
	 * Loads at most one interstitial per instance. On success it attaches
	 * fullScreenContentCallback. On failure it clears the field and shows the error domain, code
	 * and message in a toast.
	 */
	public void loadInterstitialAd() {
		if (google_mInterstitialAd != null) {
			Log.d("vic_ads", " VODUI  loadInterstitialAd() 時  != null  ");
			return;
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, this.getString(R.string.google_interstitialAd_id_test), adRequest, new InterstitialAdLoadCallback() {
			@Override public void onAdLoaded(InterstitialAd interstitialAd) {
				google_mInterstitialAd = interstitialAd;
				google_mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
				Log.d("vic_ads", "onAdLoaded");
			}
			@Override  public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d("vic_ads", loadAdError.toString());
				google_mInterstitialAd = null;

				String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
				Toast.makeText(ActivityYouTuBePlayerShort.this, "onAdFailedToLoad() with error: "+ error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 當手指按下的時候
	@Override
	public boolean onDown(MotionEvent e) {
		// The detector's result is ignored in dispatchTouchEvent, so returning false here does not
		// stop fling detection.
		return false;
	}
	// 用戶輕觸觸摸螢幕，由1個 MotionEvent ACTION_DOWN 觸發
	@Override
	public void onShowPress(MotionEvent e) {
	}
	// 手指在螢幕上滑動
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		// Scrolls are left to the normal views.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Episode rows for the list or grid. Binding a row also writes that episode's "_pre_next"
	 * preferences (name, neighbours, parts), which later instances use for swipes and titles. A
	 * tap checks paid and bonus status, then requests the episode or offers its parts.
	 */
	public class ImageAdapter extends BaseAdapter {
		Button imageView;
		private Context mContext;
		private Activity mActivity;

		/**
		 * Sets the outer activity's mInflater, which getView uses to inflate rows.
		 */
		public ImageAdapter(Context c,Activity activity) {
			mContext = c;
			mActivity = activity;
			mInflater = (LayoutInflater)
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return testnnull;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses a recycled row's ItemView holder from its tag, or inflates vodui_adapter and tags
         * a new holder.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView != null) {
                itemView = (ActivityYouTuBePlayerShort.ItemView) convertView.getTag();
            } else {

                convertView = mInflater.inflate(R.layout.vodui_adapter, null);
                itemView = new ActivityYouTuBePlayerShort.ItemView();

                itemView.vod_item_layout = (RelativeLayout)convertView.findViewById(R.id.vod_item_layout);
                itemView.ItemInfo = (TextView) convertView.findViewById(R.id.vod_ItemName);
                itemView.ItemButton = (Button)convertView.findViewById(R.id.vod_ItemButton);
                convertView.setTag(itemView);

            }

            if(isUseListView){
                itemView.ItemButton.setVisibility(View.VISIBLE);
            }else{
                itemView.ItemButton.setVisibility(View.GONE);
            }

            // Only rows the list has bound get these entries. Example: with [a, b, c], binding b
            // writes b_pre = a and b_next = c, while a gets "_pre" "null".
            SharedPreferences prenext = getSharedPreferences(items.get(position).get("id") + "_pre_next",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prenext.edit();
            editor.putBoolean(items.get(position).get("id") + "_isVod",true); //是內容讀取就設為true



            // A missing channelName is replaced with the static ytShortName.
            if(channelName == null || channelName.equals("null") || channelName.equals("") ){
                channelName = ContentManager.ytShortName;
            }

            editor.putString( items.get(position).get("id") + "_name", ContentManager.ytShortName + "  [ "+items.get(position).get("name")+ " ]" );

            editor.putString(items.get(position).get("id") + "_name_category",channelName);

            editor.putString(items.get(position).get("id") + "_max_section", items.get(position).get("part").toString() );

            //前一個影片
            try{
                editor.putString(items.get(position).get("id") + "_pre", items.get(position-1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_pre_section", items.get(position-1).get("part").toString() );
            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_pre", "null");
                editor.putString(items.get(position).get("id") + "_pre_section", "1" );

            }

            //下一個影片
            try{
                editor.putString(items.get(position).get("id") + "_next", items.get(position+1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_section", items.get(position+1).get("part").toString() );
            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_next", "null");
                editor.putString(items.get(position).get("id") + "_next_section", "1" );


            }
            editor.commit();


            boolean hasSeenVid = false;

            /*******************************************已觀看標記 *****************************************/

            for(int k = 0 ; k < (Integer.valueOf(items.get(position).get("part").toString())+1) ;k ++  ){
                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp"+k,Context.MODE_PRIVATE);

                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                seen = sf.getBoolean(items.get(position).get("id").toString()+"seen", false);

                if(time_flag>0){
                    int lastTime = time_flag;
                }
                if(seen){

                    hasSeenVid = true;
                }
            }


            // Single-part episodes instead take their seen state from "<id>tp1" alone, which
            // call_vod_ui writes.
            if(items.get(position).get("part").toString().equals("0")){  //只有一集
                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp1",Context.MODE_PRIVATE);

                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                hasSeenVid = sf.getBoolean(items.get(position).get("id").toString()+"seen", false);

            }


                // Seen rows are dark red and unseen rows black. The playing row is then painted
                // red.
                if(hasSeenVid){

                    itemView.ItemInfo.setText(items.get(position).get("name").toString());
                    itemView.ItemInfo.setTextColor(Color.argb(255,153,0,0));

                }else{

                    itemView.ItemInfo.setText(items.get(position).get("name").toString());
                    itemView.ItemInfo.setTextColor(Color.BLACK);

                }

            if( youtube_id.equals(items.get(position).get("id").toString()) ){   //播到這個ID
                itemView.ItemInfo.setTextColor( Color.RED );
            }
            /******************************************************************************************/

            itemView.vod_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("vic_yts"," 點擊   "+ testnnull +" : "+ position);
                    if( (testnnull-1) == position ){
                        Log.d("vic_yts"," 播到最後一集了!  ");
                        ContentManager.isYtShortLastEPS = true;
                    }else {
                        ContentManager.isYtShortLastEPS = false;
                    }


                    SharedPreferences sharedPreferences;
                    sharedPreferences = getSharedPreferences(channelId +"_info", Context.MODE_PRIVATE);
                    // With no stored end time, the default is the moment of reading, which is not
                    // after now_time, so the bonus window counts as closed.
                    long paid_bonus_time_over =sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                    Date paidDate=new Date(paid_bonus_time_over);
                    Date now_time=new Date();

                    contentManager = ApplicationLauncher.getContentManager();

                    String pincode=sharedPreferences.getString(channelId +"_pincode", "null");
                    String save_pincode=sharedPreferences.getString(channelId +"_save_pincode", "00000");
                    int pincode_type=sharedPreferences.getInt(channelId +"_pincode_type", 0);

                    // Checks run only without server watch time and without an active license. A
                    // role above 0 with a bonus set and a future end time passes. Otherwise a
                    // mismatched saved pincode for state 1 or 5, or a bonus channel, finishes the
                    // screen.
                    if(contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) ){

                        if((contentManager.role != 0 && sharedPreferences.getInt(channelId +"_paidBonus",0) != 0) && (paidDate.after(now_time)) ){ //有VOD 購買
                            MyLogF.debug(" VOD 購買期間 ");
                        }else if( pincode_type == 1 || pincode_type == 5){ //看有沒有PINCODE
                            if (pincode.equals(save_pincode)) {
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            }
                            else {
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                //返回上一層
                                ActivityYouTuBePlayerShort.this.finish();
                            }
                        }else if( sharedPreferences.getInt(channelId +"_paidBonus",0) == 0){ //此頻道不用紅利
                            MyLogF.debug("1  此頻道不用紅利點數");
                        }else{ //此頻道有紅利
                            if ( contentManager.role == 0) {
                                MyLogF.debug("1 VOD 非購買期間 非會員  此頻道有紅利點數!");
                            }else{
                                MyLogF.debug("1 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");


                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                MyLogF.debug( " VOD UI 檢查到 有 PLAYER 紅利過期");
                            }
                            //返回上一層
                            ActivityYouTuBePlayerShort.this.finish();
                        }


                    }else{

                        MyLogF.debug("1111  使用者已付費");
                    }


                    now_id = position ;

                    String sParts = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道名字  分段數= "+max_section );

                    // Single part: request 14 with the owner channelId and the episode id.
                    // youtube_id is updated before the reply arrives.
                    if(sParts.equals("0")){  //只有一集

                        if(!isProcessing){
                            max_section = 1;
                            now_section = 1;
                            isProcessing = true;
                            String name = items.get(position).get("id").toString();
                            youtube_id = name;
                            if(ApplicationLauncher.getCurrentPage() == 0){
                                Log.d("vic_na","20 點擊頻道ID: "+ channelId +"   vid: " +name);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,name);
                                MyLogF.debug("頻道ID: " + channelId);
                            }else{
                                Log.d("vic_na","19 點擊頻道ID: "+ channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId, name);
                            }
                        }else{
                            Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }

                    }else{

                        // Example: part "2" gives three choices, "Part 1", "Part 2" and "Part 3".
                        max_section = Integer.valueOf(sParts) + 1;


                        List<Map<String, Object>> yours = new ArrayList<Map<String, Object>>();

                        final String[] array ;


                        array = new String[(Integer.valueOf(sParts) + 1)];

                        for (int j = 0; j < (Integer.valueOf(sParts) + 1); j++) {
                            array[j] = "Part " + (j+1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", array[j]);
                            yours.add(item);
                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayerShort.this,yours, R.layout.channel_item_menu,
                                new String[]{"name"},
                                new int[]{R.id.channel_text})
                        {
                            @Override
                            public View getView(int i, View view, ViewGroup viewgroup) {

                                View v = super.getView(i, view, viewgroup);

                                TextView text_custom = v.findViewById(R.id.channel_text);


                                // Part i + 1 is red when its "<id>tp<i+1>" file has a "seen" flag.
                                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp"+(i+1),Context.MODE_PRIVATE);

                                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                                seen = sf.getBoolean(items.get(position).get("id").toString()+"seen", false);

                                if(seen){

                                    text_custom.setTextColor(Color.RED);

                                }else{
                                    text_custom.setTextColor(Color.BLACK);


                                }


                                SharedPreferences.Editor editor = sf.edit();

                                return v;

                            }
                        };


                        AlertDialog.Builder dialog;

                        dialog = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);

                        dialog.setTitle(items.get(position).get("name").toString());
                        // Every part requests the same episode id. The chosen part is recorded
                        // only in now_section.
                        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                final String vodName = array[which].toString();


                                now_section = which + 1;
                                now_id = position;

                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + vodName);


                                MyLogF.debug("點擊到頻道按鈕");
                                if (!isProcessing) {


                                    isProcessing = true;
                                    String str = items.get(position).get("id").toString();
                                youtube_id = str;
                                    if(ApplicationLauncher.getCurrentPage() == 0){
                                        Log.d("vic_na","18 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                        MyLogF.debug("頻道ID: " + channelId);
                                    }else{
                                        Log.d("vic_na","17 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                    }

                                }else{
                                    Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog_ok = dialog.create();
                        dialog_ok.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog_ok);


                        }

                }
            });

            // Same flow as the row tap, except that a single part sets now_section to 0 and the
            // part picker colours by the stored time value rather than the seen flag.
            itemView.ItemButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    ////////////////////////////////////紅利判斷//////////////////////////////////////////////////////////////////////////
                    if((testnnull-1) == position ){
                        Log.d("vic_yts"," 播到最後一集了!  ");
                        ContentManager.isYtShortLastEPS = true;
                    }else{
                        ContentManager.isYtShortLastEPS = false;
                    }


                    SharedPreferences sharedPreferences;
                    sharedPreferences = getSharedPreferences(channelId +"_info", Context.MODE_PRIVATE);
                    long paid_bonus_time_over =sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                    Date paidDate=new Date(paid_bonus_time_over);
                    Date now_time=new Date();

                    contentManager = ApplicationLauncher.getContentManager();



                    String pincode=sharedPreferences.getString(channelId +"_pincode", "null");
                    String save_pincode=sharedPreferences.getString(channelId +"_save_pincode", "00000");
                    int pincode_type=sharedPreferences.getInt(channelId +"_pincode_type", 0);

                    if(contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) ){


                        if((contentManager.role != 0 && sharedPreferences.getInt(channelId +"_paidBonus",0) != 0) && (paidDate.after(now_time)) ){ //有VOD 購買
                            MyLogF.debug(" VOD 購買期間 ");
                        }else if( pincode_type == 1 || pincode_type == 5){ //看有沒有PINCODE
                            if (pincode.equals(save_pincode)) {
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            }
                            else {
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                //返回上一層
                                ActivityYouTuBePlayerShort.this.finish();
                            }
                        }else if( sharedPreferences.getInt(channelId +"_paidBonus",0) == 0){ //此頻道不用紅利
                            MyLogF.debug("3 此頻道不用紅利點數");
                        }else{ //此頻道有紅利
                            if ( contentManager.role == 0) {
                                MyLogF.debug("2 VOD 非購買期間 非會員  此頻道有紅利點數!");
                            }else{
                                MyLogF.debug("2 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");


                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                MyLogF.debug( " VOD UI 檢查到 有 PLAYER 紅利過期");
                            }
                            //返回上一層
                            ActivityYouTuBePlayerShort.this.finish();
                        }


                    }else{

                        MyLogF.debug("1111  使用者已付費");
                    }




                    now_id = position ;

                    String sParts = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道圖案  分段數= "+max_section );

                    if(sParts.equals("0")){  //只有一集

                        if(!isProcessing) {
                            max_section = 1;
                            now_section = 0;


                            isProcessing = true;
                            String name = items.get(position).get("id").toString();
                            youtube_id = name;
                            if(ApplicationLauncher.getCurrentPage() == 0){
                                Log.d("vic_na","16 點擊頻道ID: "+ channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId,name);
                                MyLogF.debug("頻道ID: " + channelId);
                            }else{
                                Log.d("vic_na","15 點擊頻道ID: "+ channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId,name);
                            }
                        }else{
                            Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }

                    }else{

                        max_section = Integer.valueOf(sParts) + 1;


                        List<Map<String, Object>> yours = new ArrayList<Map<String, Object>>();

                        final String[] array ;


                        array = new String[(Integer.valueOf(sParts) + 1)];

                        for (int j = 0; j < (Integer.valueOf(sParts) + 1); j++) {
                            array[j] = "Part " + (j+1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", array[j]);
                            yours.add(item);
                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayerShort.this,yours, R.layout.channel_item_menu,
                                new String[]{"name"},
                                new int[]{R.id.channel_text})
                        {
                            @Override
                            public View getView(int i, View view, ViewGroup viewgroup) {

                                View v = super.getView(i, view, viewgroup);

                                TextView text_custom = v.findViewById(R.id.channel_text);


                                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp"+(i+1),Context.MODE_PRIVATE);

                                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                                if(time_flag>0){




                                    text_custom.setTextColor(Color.RED);

                                }else{
                                    text_custom.setTextColor(Color.BLACK);


                                }




                                return v;

                            }
                        };


                        AlertDialog.Builder dialog;

                        dialog = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);

                        dialog.setTitle(items.get(position).get("name").toString());
                        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                final String vodName = array[which].toString();

                                now_section = which + 1;
                                now_id = position;



                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + vodName);

                                MyLogF.debug("點擊到頻道按鈕");
                                if (!isProcessing) {


                                    isProcessing = true;
                                    String str = items.get(position).get("id").toString();
                                    youtube_id = str;
                                    if(ApplicationLauncher.getCurrentPage() == 0){
                                        Log.d("vic_na","1 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                    }else{
                                        Log.d("vic_na","2 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                    }

                                }else{
                                    Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog_ok = dialog.create();
                        dialog_ok.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog_ok);


                    }


                }
            });

            return convertView;
        }
	}
    /**
     * Holder of the row currently being bound, shared by getView.
     */
    private ItemView itemView;
    public String channelName;
    public int time_flag, now_id;

    /**
     * View holder stored in each row's tag, so that recycled rows skip findViewById.
     */
    private class ItemView {
        RelativeLayout vod_item_layout;
        TextView ItemInfo;
        Button ItemButton;
    }


	/**
	 * Only onVideoEnded acts. The other player callbacks are empty.
	 */
	public class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
		@Override
		public void onAdStarted() {
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {

		}

		@Override
		public void onLoaded(String videoId) {

		}

		@Override
		public void onLoading() {
		}

		/**
		 * At the end of the clip, counting stops, analytics are sent if the clip played more than
		 * 30 seconds, and the next-episode dialog opens.
		 */
		@Override
		public void onVideoEnded() {
			Log.d("youtube"," 播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!");
			stoptimertask();
			if(anayltics_name.equals("") ==false&&anayltics_name.equals("null") ==false&& total_playing_time > 30){
				send_google_anaylitics(total_playing_time);
				Log.d("GAv4","發送到Ga 頻道名字 :"+ anayltics_name +"  秒數: "+ total_playing_time);

			}

			call_yt_video_end();
		}

		@Override
		public void onVideoStarted() {
			
		}
	}
	
	/**
	 * Gestures on the fallback ad image. A tap or a fling cancels the dialog, and its cancel
	 * listener then carries out the pending flow.
	 */
	class on_Google_fail_AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {
		int FLING_MIN_DISTANCE = 100;
		int FLING_MIN_VELOCITY = 200;


		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d("vicadTYPE2", "點擊的廣告:" +ad_TYPE2_link);


			if(dialog_Advertise_google != null){
				ad_section_flag = false;
				dialog_Advertise_google.cancel();
			}
			Log.d("vicadTYPE2" , "廣告手動取消並啟動取消監視停留");

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);

			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);

			}
			myHandler.postDelayed(new Runnable(){
				public void run() {
					ad_section_flag = false;
					dialog_Advertise_google.cancel();
				}
			}, 100);



			return false;
		}

		/**
		 * Returning true here lets the image keep receiving the gesture, so taps and flings are
		 * reported.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	}

	/**
	 * Only read by the log line in onSingleTapUp.
	 */
	public String ad_TYPE2_link;
}
