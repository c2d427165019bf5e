package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;

/**
 * Player activity. Holds the playback start-up logic: the delayed "cancel
 * loading" task that sets up the overlay views, the video layout sizing, and
 * the playing-timeout check.
 */
public class ActivityMyPlayer extends Activity implements
		ContentManager.OnResponseListener, OnStreamChangeListener,
		NetworkReceiver.OnNetworkReceiverListener {
	public static boolean onPause;
	protected MyInfiniteVideoView mVideoView;

	float aspectratio;

	SmartImageView ch_l;
	SmartImageView ch_r;
	protected MyMediaControllerView mControlView;
	protected ImageButton mFullScreenButton;
	ImageButton mfinishButton;
	ImageButton mOrientationButton;
	public ImageButton mPauseButton;
	SmartImageView mIV_landscape_AD;

	TextView chlist_title;
	TextView epg_title;
	TextView share_title;
	TextView watch_title;
	public TextView top_ch_title;

	public ContentManager contentManager;

	public FrameLayout flChList;
	public FrameLayout videoView_FrameLayout;
	LinearLayout jp_layout;
	public LinearLayout pbLoading;
	public LinearLayout re_size_layout;

	DisplayMetrics metrics;

	public Runnable mProblemListener = null;

	int frist_ad_time = 0;
	int playing_ad_time = 0;
	int back_time = 0;

	public boolean watch_for_vod_time = false;

	public TypeChannel now_Channel = new TypeChannel();
	public int ad1_5flag_from_server = 0;
	private boolean ad_on_off_flag = true;
	public boolean notsupport19 = true;
	public int jpoint = 0;

	public String videoLink;

	public int time_flag;

	private int isFullScreen = 1;

	public Bitmap channelIcon;

	protected Handler myHandler;

	PackageManager pm = null;
	ApplicationInfo ai = null;
	BitmapFactory.Options options = new BitmapFactory.Options();

	Boolean isVod = false;
	public int vpon_playingLive = 0;
	public int vpon_playingVod = 0;
	public int vpon_Section_default = 0;
	int now_section = 0;
	int max_section = 0;
	int section_sec = 0;

	boolean no_frist_ad1_5 = false;

	int temp_ad_w = 1;
	int temp_ad_h = 1;

	int bar_h = 0;
	int bar_w = 0;

	boolean isPause = false;

	private int pause_vod_time = 0;

	Runnable check_playing_timeout = new Runnable() {
		@Override
		public void run() {
			if (jump_layout.isShown())
				jump_layout.setVisibility(View.GONE);
			open_playing_timeout();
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
										/ ((float) (metrics.widthPixels - temp_ad_w1) / aspectratio);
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
										(int) (((float) (metrics.widthPixels - temp_ad_w1) / aspectratio))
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
										/ ((float) (metrics.widthPixels - temp_ad_w1) / aspectratio);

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
										(int) (((float) (metrics.widthPixels - temp_ad_w1) / aspectratio))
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

}
