package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.loopj.android.image.SmartImageView;
import com.prirono.android.client.OctoStatic;

import java.io.File;
import java.util.Date;
import prirono.osa2.android.PrironoSystem;
import prirono.osa2.listeners.PrironoSystemListener;
import prirono.osa2.listeners.ProblemListener;

/**
 * Full-screen player screen. It reads the channel or video from the launching intent, opens the
 * Prirono system, sizes the layout around the navigation bar, picks the ad mode and the previous
 * and next channel, and then hands off to config_player.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
	public String authID;
	public String authHash;
	public String channelId;
	public String video_id;
	public String videoLink;
	public String categoy_id = null;
	public ContentManager contentManager;

	public FrameLayout videoView_FrameLayout;
	private PrironoSystem os;
	public Bitmap channelIcon;

	private GestureDetectorCompat gestureDetector;
	private GestureDetectorCompat gestureDetector_change_ch;
	private GestureDetectorCompat getGestureDetector_Google_fail;

	public TextView top_ch_title;

	public boolean find_ok = false;

	public String now_ch_name = "";
	public TypeChannel pre_Channle;
	public TypeChannel next_Channel;

	public int ad1_5flag_from_server = 0;
	public boolean from_favor = false;
	private boolean ad_on_off_flag = true;
	public boolean google_banner_ad_flag = true;

	/**
	 * Constant names are matched by valueOf against the stored "waterad_def" preference, so
	 * renaming one changes which stored values are accepted.
	 */
	public enum watermark_location {
		right_top, right_bottom, left_top, left_bottom;
	}

	File imgFile_type3_def;

	Boolean isVod = false;

	public int vpon_default = 99999999;
	public int vpon_pause_default = 99999999;
	public int vpon_exit_default = 99999999;
	public int vpon_default_live = 99999999;
	public int vpon_exit_default_live = 99999999;
	public int vpon_playingLive = 0;
	public int vpon_playingVod = 0;

	int now_section = 0;
	int max_section = 0;
	int bar_h = 0;
	int bar_w = 0;

	public int getAD_counter = 0;
	boolean mget_TYPE2_ad_json_fail = false;
	public String vod_next = "null";
	public String vod_pre = "null";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater();
		main = (View) LayoutInflater.from(ActivityPlayer.this).inflate(
				R.layout.player_main, null);

		// hide_kb is only called on API 16 and later.
		if (Build.VERSION.SDK_INT >= 16) {
			hide_kb();
		}

		setContentView(main);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		boolean hasMenuKey = hasSoftKeys();
		Log.d("vic_kb", " 是否有實體鍵: " + !hasMenuKey);
		int resourceId = 0;
		try {
			int orientation = getResources().getConfiguration().orientation;
			Resources resources = ApplicationLauncher.getContext().getResources();
			// On a pad the bar's height goes into bar_w, which is added to heights. On a phone in
			// landscape the bar's width goes into bar_h, which is added to widths. getIdentifier
			// returns 0 when the system has no such dimen.
			if (ApplicationLauncher.isPad()) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					resourceId = resources.getIdentifier(
							"navigation_bar_height", "dimen", "android");
				} else {
					resourceId = resources.getIdentifier(
							"navigation_bar_height_landscape", "dimen",
							"android");
				}
				bar_w = getResources().getDimensionPixelSize(resourceId);
				Log.d("vic_kb", " 平板的虛擬鍵盤 在下面!  BAR height"
						+ bar_w);
			} else {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					resourceId = resources.getIdentifier(
							"navigation_bar_height", "dimen", "android");
				} else {
					resourceId = resources.getIdentifier("navigation_bar_width",
							"dimen", "android");
				}
				// With resourceId 0, getDimensionPixelSize throws Resources.NotFoundException. The
				// catch below then sets resourceId to 0, so the resize block is skipped.
				bar_h = getResources().getDimensionPixelSize(resourceId);
				Log.d("vic_kb", " 手機的虛擬鍵盤 在右邊!  BAR height"
						+ bar_h);
			}
			// With no soft keys and no pad bar, both offsets are cleared so that nothing later
			// adds a bar size.
			if (hasMenuKey == false && bar_w == 0) {
				bar_h = 0;
				bar_w = 0;
			}
		} catch (RuntimeException e) {
			resourceId = 0;
		}
		// Enlarges the views so they also cover the navigation bar area. Example: a phone in
		// landscape with metrics 1776x1080 and bar_h 126 gets a drawer 1902 wide, a testf2 row
		// 2028 wide and a video frame 1902 wide. On a pad, bar_w is added to the heights instead.
		if (resourceId > 0 && hasMenuKey || resourceId > 0 && bar_w != 0) {
			FrameLayout tetf = (FrameLayout) findViewById(R.id.main_drawer);
			FrameLayout.LayoutParams btnLytp_1132 = new FrameLayout.LayoutParams(
					metrics.widthPixels + bar_h, metrics.heightPixels + bar_w
							+ bar_w);
			tetf.setLayoutParams(btnLytp_1132);
			tetf.setPadding(0, 0, 0, 0);

			LinearLayout tetf2 = (LinearLayout) findViewById(R.id.testf2);
			FrameLayout.LayoutParams btnLytp_132 = new FrameLayout.LayoutParams(
					metrics.widthPixels + bar_h + bar_h, FrameLayout.LayoutParams.MATCH_PARENT);
			tetf2.setLayoutParams(btnLytp_132);
			tetf2.setPadding(0, 0, 0, 0);

			FrameLayout tetff = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
			LinearLayout.LayoutParams btnLytp_12 = new LinearLayout.LayoutParams(
					metrics.widthPixels + bar_h, LinearLayout.LayoutParams.MATCH_PARENT);
			tetff.setLayoutParams(btnLytp_12);

			tetff.setPadding(0, 0, 0, 0);
		} else {
			Log.d("vic_kb", "  HasMenuKey  " + hasMenuKey
					+ " resourceId " + resourceId);
		}
		ApplicationLauncher application = (ApplicationLauncher) getApplication();
		// 應用程式的追蹤程式
		application.getTracker(ApplicationLauncher.TrackerName.APP_TRACKER);

		// If the package is not installed, NameNotFoundException leaves ai null, and the lookup
		// runs again on the next create.
		if (pm == null || ai == null) {
			try {
				pm = getPackageManager();
				ai = pm.getApplicationInfo("com.ralvonix.iptv.adult.app",
						PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				channelId = bundle.getString("channelId");
				video_id = bundle.getString("video_id");
				Log.d("vic_tp", " channelId = " + channelId + "video_id= "
						+ video_id);
				videoLink = bundle.getString("videoLink");
				authHash = bundle.getString("authHash");

				try {
					Log.d("GCM", "categoy_id = star ");
					// A missing category is stored as the string "null", not as null. Later checks
					// compare with equals("null") and "main", so they rely on this.
					categoy_id = bundle.getString("categoy_id");
					if (categoy_id == null) {
						categoy_id = "null";
						Log.d("GCM", "categoy_id = null ");
					} else {
						Log.d("GCM", "categoy_id " + categoy_id);
					}
				} catch (NullPointerException e) {
					categoy_id = "null";
					Log.d("GCM", "categoy_id = null ");
				} catch (Exception e) {
					categoy_id = "null";
					Log.d("GCM", "categoy_id = Exception ");
				}
				// 影集資料 段數
				try {
					// getInt returns 0 for a missing key, so both counters fall back to 0.
					now_section = bundle.getInt("now_section");
					max_section = bundle.getInt("max_section");
				} catch (NullPointerException e) {
					Log.d("vic_section", "now_section = null ");
				} catch (Exception e) {
					Log.d("vic_section", "now_section = Exception ");
				}
				from_favor = bundle.getBoolean("from_favor");
				Log.d("vic_gson", "取得 categoy_id " + categoy_id
						+ " 我的最愛點擊的? " + from_favor);

				if (getAD_counter < 3) {
					getAD_counter++;
					if (!mget_TYPE2_ad_json_fail) {
					}
				}
			} else {
				finish();
				Log.d("vicadTYPE2", "ActivityPlayer bundle裡無資料 ");
			}
		} else {
			// On recreation the values are still read from the launching intent's extras, not from
			// savedInstanceState.
			Log.d("vic", "ActivityPlayer 收到傳來的資料 ");
			Bundle bundle = getIntent().getExtras();
			channelId = bundle.getString("channelId");
			video_id = bundle.getString("video_id");
			Log.d("vic_tp", "2 channelId = " + channelId + "   video_id= "
					+ video_id);
			videoLink = bundle.getString("videoLink");
			authHash = bundle.getString("authHash");
			from_favor = bundle.getBoolean("from_favor");
			Log.d("vic_gson", "取得 categoy_id " + categoy_id + " 我的最愛點擊的? "
					+ from_favor);

			if (getAD_counter < 3) {
				getAD_counter++;
				if (!mget_TYPE2_ad_json_fail) {
				}
			}
			try {
				Log.d("GCM", "categoy_id = star ");
				categoy_id = bundle.getString("categoy_id");
				if (categoy_id == null) {
					categoy_id = "null";
					Log.d("GCM", "categoy_id = null ");
				} else {
					Log.d("GCM", "categoy_id " + categoy_id);
				}
			} catch (NullPointerException e) {
				categoy_id = "null";
				Log.d("GCM", "categoy_id = null ");
			} catch (Exception e) {
				categoy_id = "null";
				Log.d("GCM", "categoy_id = Exception ");
			}

			try {
				Log.d("vic_section", "now_section = star [ savedInstanceState != null ]");
				now_section = bundle.getInt("now_section");
				max_section = bundle.getInt("max_section");
			} catch (NullPointerException e) {
				Log.d("vic_section", "now_section = null ");
			} catch (Exception e) {
				Log.d("vic_section", "now_section = Exception ");
			}
		}
		Log.d("vic_section", "1. 現在段數:  = " + now_section + "  最大段數: "
				+ max_section);
		new Date().getTime();
		contentManager = ApplicationLauncher.getContentManager();

		// A future expireTime marks a paid user, and banner and overlay ads are turned off.
		if (contentManager.expireTime != null
				&& contentManager.expireTime.after(new Date())) {
			google_banner_ad_flag = false;
			ad_on_off_flag = false;
		}

		Log.d("adgroup", "取得 categoy_id =>" + categoy_id);
		// For "main", the real category comes from the per-channel "<channelId>_info" preferences,
		// defaulting to "null".
		if (categoy_id.equals("main")) {
			SharedPreferences sp = getSharedPreferences(channelId + "_info",
					MODE_PRIVATE);
			categoy_id = sp.getString(channelId + "_categoy_id", "null");
			Log.d("adgroup", "廣告影集 修改 取得的  categoy_id => " + categoy_id);
		}

		OctoStatic.enableLog(true);
		// The connect listener and the player name must be registered before open() so the
		// connection id reaches authID.
		os = OctoStatic.create(ActivityPlayer.this, ProblemListener, null);
		Log.d("vic", "ActivityPlayer OctoStatic.setPrironoSystemListener ");
		os.setPrironoSystemListener(new PrironoSystemListener() {
			@Override
			public void onConnect(String id_from_listener) {
				authID = id_from_listener;
			}
		});

		os.addPlayerNameAndVersion("androidmediaplayer",
				"androidmediaplayer", "" + Build.VERSION.SDK_INT);
		Log.d("vic", "ActivityPlayer OctoStatic.addPlayerNameAndVersion  "
				+ "1: androidmediaplayer  2: androidmediaplayer  3: "
				+ Build.VERSION.SDK_INT);
		Log.d("vic", "ActivityPlayer OctoStatic.open() ");
		os.open();

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mSurface = (SurfaceView) findViewById(R.id.player_landscape_surface);
		pbLoading = (LinearLayout) findViewById(R.id.player_landscape_loading);
		top_ch_title = (TextView) findViewById(R.id.top_ch_title);
		player_buff_text = (TextView) pbLoading
				.findViewById(R.id.player_buff_text);
		re_size_layout = (LinearLayout) findViewById(R.id.resize_layout);

		mControlView = (MediaControllerView) findViewById(R.id.controlLayout);
		mVideoView = (OctoVideoView) findViewById(R.id.videoView);
		mVideoView.setOnTouchListener(onCHTouch);

		mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD);
		videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);

		jump_layout = (LinearLayout) findViewById(R.id.jump_layout);
		ch_l = (SmartImageView) findViewById(R.id.ch_left);
		ch_r = (SmartImageView) findViewById(R.id.ch_right);
		jp_layout = (LinearLayout) findViewById(R.id.jump_layout);
		epg_layout = (LinearLayout) findViewById(R.id.Epg_list_layout);
		epg_text = (TextView) findViewById(R.id.Epg_isEmpty);
		expandableListView = (ExpandableListView) findViewById(R.id.Epg_list);
		epg_bottom_text = (TextView) findViewById(R.id.Epg_bottm_text);
		epg_title = (TextView) findViewById(R.id.epg_title);
		// 開始偵測左右滑動的手勢

		gestureDetector = new GestureDetectorCompat(ActivityPlayer.this,
				new AdvertiseGestureListener());
		gestureDetector_change_ch = new GestureDetectorCompat(
				ActivityPlayer.this, new ch_GestureListener());
		getGestureDetector_Google_fail = new GestureDetectorCompat(
				ActivityPlayer.this,
				new on_Google_fail_AdvertiseGestureListener());
		// Keeps the display on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		myHandler = new Handler();

		SharedPreferences sp = getSharedPreferences(
				"throttling_setting", MODE_PRIVATE);

		if (Vic_config.vic_log_enable) {
			Log.d("vicadTYPE2", " 節流 起始時間 :" + (frist_ad_time / 1000)
					+ "秒   再次時間: " + (playing_ad_time / 1000) + "秒   停留時間: "
					+ (back_time / 1000) + " 秒");
		}

		// Paid users read the plain keys, and others read the "_unpaid" keys. A missing key means
		// 0 and ad playback off.
		if (ad_on_off_flag == false) {
			frist_ad_time = sp.getInt("throttling_firstTime", 0);
			playing_ad_time = sp.getInt("throttling_againTime", 0);
			back_time = sp.getInt("throttling_stayTime", 0);
			openGoogleADformServer = sp.getBoolean("throttling_adPlay", false);

			if (Vic_config.vic_log_enable) {
				Log.d("vic_gAD", " 目前使用者 已付費  伺服器設定為 " + openGoogleADformServer
						+ " 首次: " + frist_ad_time + " 再次: " + playing_ad_time
						+ " 停留: " + back_time);
			}
		} else {
			frist_ad_time = sp.getInt("throttling_firstTime_unpaid", 0);
			playing_ad_time = sp.getInt("throttling_againTime_unpaid", 0);
			back_time = sp.getInt("throttling_stayTime_unpaid", 0);
			openGoogleADformServer = sp.getBoolean("throttling_adPlay_unpaid",
					false);
			if (Vic_config.vic_log_enable) {
				Log.d("vic_gAD", " 目前使用者 非付費  伺服器設定為 " + openGoogleADformServer
						+ " 首次: " + frist_ad_time + " 再次: " + playing_ad_time
						+ " 停留: " + back_time);
			}
		}
		// The stored values are seconds and are converted to milliseconds here, so 30 becomes
		// 30000.
		frist_ad_time = frist_ad_time * 1000;
		playing_ad_time = playing_ad_time * 1000;
		back_time = back_time * 1000;

		SharedPreferences sp3 = getSharedPreferences(channelId + "_info",
				MODE_PRIVATE);

		isVod = sp3.getBoolean(channelId + "_isVod", false);
		String Wname = sp3.getString(channelId + "_name", "");

		Log.d("vic_LVsetting", "現在播放的節目名字: " + Wname + " VOD : " + isVod);

		SharedPreferences sp2 = getSharedPreferences(
				"vpon_def", MODE_PRIVATE);
		// 99999999 is the fallback when the server count was never saved.
		vpon_pause_default = sp2.getInt("vpon_pause_def_count", 99999999);
		vpon_playingLive = sp2.getInt("vpon_playingLive", 0);
		vpon_playingVod = sp2.getInt("vpon_playingVod", 0);

		vpon_default = sp2.getInt("vpon_def_count", 99999999);
		vpon_exit_default = sp2.getInt("vpon_exit_def_count", 99999999);
		vpon_default_live = sp2.getInt("vpon_def_count_live", 99999999);
		vpon_exit_default_live = sp2.getInt("vpon_exit_def_count_live",
				99999999);

		Log.d("vic_LVsetting", "Player 取SP => VOD 播放 :"
				+ vpon_default + "  VOD 離開: " + vpon_exit_default
				+ "  Vod 暫停: " + vpon_pause_default + "  Live 播放: "
				+ vpon_default_live + "  Live 離開: " + vpon_exit_default_live
				+ "  直播 : " + vpon_playingLive + " VOD : " + vpon_playingVod);

		Log.d("GCM", "6  ");

		// Re-evaluates the paid state and also sets the overlay mode and the analytics label. Paid
		// means mode 1, unpaid mode 0.
		if (contentManager.expireTime != null
				&& contentManager.expireTime.after(new Date())) {
			google_banner_ad_flag = false;
			ad_on_off_flag = false;
			ad1_5flag_from_server = 1;
			if (Vic_config.vic_log_enable) {
				Log.d("garrett", " Player 設置成無廣告");
			}
			anayltics_user = "已付費";
		} else {
			google_banner_ad_flag = true;
			ad_on_off_flag = true;
			ad1_5flag_from_server = 0;
			anayltics_user = "未付費";
			Log.d("vic_player_opt", "下載廣告JSON");
		}

		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;

		// Finds the current channel's position in its category and records circular previous and
		// next neighbours. An entry with id "cell" at index 0 is stepped over. Example: for [cell,
		// A, B, C], C gets next A and previous B, and A gets previous C.
		if (!categoy_id.equals("null")) {
			if (now_ch_name.equals("null")) {
				for (TypeCategory category : ApplicationLauncher
						.getContentManager().listCategories) {
					if (category.listChannels.size() != 0) {
						int i = 0;
						if (category.id.equals(categoy_id)) {
							for (TypeChannel myChannel : category.listChannels) {
								if (myChannel.id.equals(channelId)) {
									// A single-entry category has no neighbours.
									if (category.listChannels.size() == 1) {
										vod_next = "null";
										vod_pre = "null";
										next_Channel = null;
										pre_Channle = null;
									} else if (category.listChannels.size() == 2) {
										// Two entries with "cell" first leave only one real
										// channel, so there are no neighbours.
										if (category.listChannels.get(0).id
												.equals("cell")) {
											vod_next = "null";
											vod_pre = "null";
											next_Channel = null;
											pre_Channle = null;
										} else {
											vod_next = category.listChannels
													.get(i + 1).id;
											next_Channel = category.listChannels
													.get(i + 1);
											vod_pre = category.listChannels
													.get(category.listChannels
															.size() - 1).id;
											pre_Channle = category.listChannels
													.get(category.listChannels
															.size() - 1);
											find_ok = true;
											if (ad_on_off_flag == false) {
												ad1_5flag_from_server = 1;
											} else {
												// Integer.parseInt throws NumberFormatException if
												// category.ad is not a plain integer.
												ad1_5flag_from_server = Integer
														.parseInt(category.ad);
											}

											anayltics_type = category.name;
											top_ch_title.setText(myChannel.name);
										}
									} else {
										if (i == category.listChannels.size() - 1) {
											// 最後一個頻道: 下一個繞回開頭, 略過 "cell"
											if (!category.listChannels.get(0).id
													.equals("cell")) {
												vod_next = category.listChannels
														.get(0).id;
												vod_pre = category.listChannels
														.get(i - 1).id;
												next_Channel = category.listChannels
														.get(0);
												pre_Channle = category.listChannels
														.get(i - 1);
											} else {
												vod_next = category.listChannels
														.get(1).id;
												vod_pre = category.listChannels
														.get(i - 1).id;
												next_Channel = category.listChannels
														.get(1);
												pre_Channle = category.listChannels
														.get(i - 1);
											}
											find_ok = true;
											if (ad_on_off_flag == false) {
												ad1_5flag_from_server = 1;
											} else {
												ad1_5flag_from_server = Integer
														.parseInt(category.ad);
											}

											anayltics_type = category.name;
											top_ch_title.setText(myChannel.name);
										} else {
											vod_next = category.listChannels
													.get(i + 1).id;
											next_Channel = category.listChannels
													.get(i + 1);
											// The first entry wraps back to the last one.
											if (i == 0) {
												vod_pre = category.listChannels
														.get(category.listChannels
																.size() - 1).id;
												pre_Channle = category.listChannels
														.get(category.listChannels
																.size() - 1);
											} else if (i == 1
													&& category.listChannels
															.get(i - 1).id
															.equals("cell")) {
												vod_pre = category.listChannels
														.get(category.listChannels
																.size() - 1).id;
												pre_Channle = category.listChannels
														.get(category.listChannels
																.size() - 1);
											} else {
												vod_pre = category.listChannels
														.get(i - 1).id;
												pre_Channle = category.listChannels
														.get(i - 1);
											}
											find_ok = true;
											if (ad_on_off_flag == false) {
												ad1_5flag_from_server = 1;
											} else {
												ad1_5flag_from_server = Integer
														.parseInt(category.ad);
											}

											anayltics_type = category.name;
											top_ch_title.setText(myChannel.name);
										}
									}
									// i holds the channel's index only up to this break.
									break;
								}
								i++;
							}
							if (category.id.equals(categoy_id)) {
								ad1_5flag_from_server = Integer
										.parseInt(category.ad);
								Log.d("vic_vodscroll", " 伺服器設定1_5廣告: "
										+ ad1_5flag_from_server);
							}
						}
						// Stops at the first category where the channel was placed.
						if (find_ok) {
							Log.d("vicname", "此影片的預設廣告" + ad1_5flag_from_server);
							break;
						}
					}
				}
			} else {
				top_ch_title.setText(now_ch_name);
				for (TypeCategory category : ApplicationLauncher
						.getContentManager().listCategories) {
					if (category.listChannels.size() != 0) {
						int i = 0;

						for (TypeChannel myChannel : category.listChannels) {
							if (myChannel.id.equals(channelId)) {
								anayltics_type = category.name;
								if (ad_on_off_flag == false) {
									ad1_5flag_from_server = 1;
								} else {
									ad1_5flag_from_server = Integer
											.parseInt(category.ad);
								}
								Log.d("vicname", "此影片的預設廣告"
										+ ad1_5flag_from_server);
								break;
							}
							i++;
							if (category.id.equals(categoy_id)) {
								ad1_5flag_from_server = Integer
										.parseInt(category.ad);
								Log.d("vic_vodscroll", " 伺服器設定1_5廣告: "
										+ ad1_5flag_from_server);
							}
						}
					}
				}
			}

		} else {
			if (categoy_id.equals("null")) {
				if (contentManager.expireTime != null
						&& contentManager.expireTime.after(new Date())) {
					google_banner_ad_flag = false;
					ad_on_off_flag = false;
					ad1_5flag_from_server = 1;
				} else {
					google_banner_ad_flag = true;
					ad_on_off_flag = true;
					ad1_5flag_from_server = 0;
				}
			}
		}
		if (Vic_config.vic_log_enable) {
			Log.d("watermark", " ad1_5flag_from_server = "
					+ ad1_5flag_from_server);
		}

		// With no category, mode 0 is forced, so the default full ad image is shown.
		if (categoy_id.equals("null")) {
			ad1_5flag_from_server = 0;
		}

		// Mode 0 shows the full ad image, and mode 2 shows a corner watermark. Any other value
		// shows neither here.
		if (ad1_5flag_from_server == 0) {
			mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD);
			options.inPurgeable = true;
			options.inInputShareable = true;

			// The image file name depends on the current page (0 or any other value). The bundled
			// drawable is used when the downloaded file is absent.
			if (ApplicationLauncher.getCurrentPage() == 0) {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "type3_def");
			} else {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "type_3_def_adult");
			}

			if (imgFile_type3_def.exists()) {
				channelIcon = BitmapFactory.decodeFile(
						imgFile_type3_def.getAbsolutePath(), options);
				if (Vic_config.vic_log_enable) {
					Log.d("vicdef", "使用伺服預設圖");
				}
			} else {
				channelIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.ad1, options);
				Log.d("watermark", "1 設置 浮水預設圖");
				if (Vic_config.vic_log_enable) {
					Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
				}

			}
			mIV_landscape_AD.setImageBitmap(channelIcon);
		} else if (ad1_5flag_from_server == 2) {

			// The watermark uses its own view, so mIV_landscape_AD now points away from the
			// full-size ad view.
			mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD_watermark);

			int watermark_size = 0;

			SharedPreferences sp_waterad = getSharedPreferences("waterad_def",
					MODE_PRIVATE);

			String waterad = sp_waterad.getString("waterad_def", "null");

			// valueOf throws IllegalArgumentException unless the stored string exactly matches one
			// of the four constant names. That includes the "null" default when nothing was saved.
			watermark_location currentlocation = watermark_location
					.valueOf(waterad);

			if (bar_h < 72 && hasMenuKey) {
			}

			if (ApplicationLauncher.isPad()) {
				// The watermark is a square one sixth of the full height. Example: 1080 px plus
				// bar_w 0 gives 180 px.
				watermark_size = (metrics.heightPixels + bar_w) / 6;
				Log.d("watermark", " 平板 浮水印廣告大小為:  " + watermark_size
						+ "   總高度為: " + (metrics.heightPixels + bar_w));
			} else {
				watermark_size = (metrics.heightPixels + bar_w) / 6;
				Log.d("watermark", " 手機 浮水印廣告大小為:  " + watermark_size
						+ "   總高度為: " + (metrics.heightPixels + bar_w));
			}

			switch (currentlocation) {
			case right_top:
				mIV_landscape_AD
						.setLayoutParams(new FrameLayout.LayoutParams(
								watermark_size, watermark_size,
								Gravity.RIGHT | Gravity.TOP));
				break;
			case right_bottom:
				mIV_landscape_AD.setLayoutParams(new FrameLayout.LayoutParams(
						watermark_size, watermark_size, Gravity.RIGHT
								| Gravity.BOTTOM));
				break;
			case left_top:
				mIV_landscape_AD
						.setLayoutParams(new FrameLayout.LayoutParams(
								watermark_size, watermark_size,
								Gravity.LEFT | Gravity.TOP));
				break;
			case left_bottom:
				mIV_landscape_AD.setLayoutParams(new FrameLayout.LayoutParams(
						watermark_size, watermark_size, Gravity.LEFT
								| Gravity.BOTTOM));
				break;
			default:
				break;
			}
			mIV_landscape_AD.setVisibility(View.VISIBLE);
			if (Vic_config.vic_log_enable) {
				Log.d("watermark", " 浮水印 顯示");
			}
			options.inPurgeable = true;
			options.inInputShareable = true;

			if (ApplicationLauncher.getCurrentPage() == 0) {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "waterad_def");
			} else {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "waterad_def_adult");
			}

			if (imgFile_type3_def.exists()) {
				channelIcon = BitmapFactory.decodeFile(
						imgFile_type3_def.getAbsolutePath(), options);
				if (Vic_config.vic_log_enable) {
					Log.d("watermark", "使用伺服預設圖");
				}
			} else {
				channelIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.waterad, options);
				if (Vic_config.vic_log_enable) {
					Log.d("watermark", "使用本機預設圖 請檢查伺服下載問題");
				}
			}
			mIV_landscape_AD.setImageBitmap(channelIcon);
		}

		Log.d("GCM", "9  ");
		config_player(channelId, video_id, videoLink, authHash, categoy_id,
				from_favor);

	}

	View main;
	public LinearLayout epg_layout;
	public LinearLayout re_size_layout;
	protected MediaControllerView mControlView;
	LinearLayout jump_layout;
	LinearLayout jp_layout;
	ExpandableListView expandableListView;
	TextView epg_text;
	TextView epg_bottom_text;
	TextView epg_title;
	public TextView player_buff_text;
	public LinearLayout pbLoading;
	private SurfaceView mSurface;
	SmartImageView ch_l;
	SmartImageView ch_r;
	protected OctoVideoView mVideoView;

	SmartImageView mIV_landscape_AD;
	DisplayMetrics metrics;

	protected Handler myHandler;

	String anayltics_type = "";
	String anayltics_user = "非付費";

	boolean openGoogleADformServer = false;
	int frist_ad_time = 0;
	int playing_ad_time = 0;
	int back_time = 0;

	BitmapFactory.Options options = new BitmapFactory.Options();

	PackageManager pm = null;
	ApplicationInfo ai = null;

	/**
	 * Touches on the video go only to the channel-change detector. Its return value decides
	 * whether the touch is consumed.
	 */
	View.OnTouchListener onCHTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector_change_ch.onTouchEvent(event);
		}
	};

}
