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
import com.loopj.android.image.SmartImageView;
import java.util.Timer;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {

	Timer buff_timer;
	private Stream currentStream;
	public TextView top_ch_title;
	protected MediaControllerView mControlView;
	protected OctoVideoView mVideoView;
	// 畫面比例設定 (1: 16:9, 2: 4:3, 3: 滿版)
	private int isFullScreen = 1;
	//載入動畫
	public LinearLayout pbLoading;
	protected ImageButton mFullScreenButton;
	//起始延遲(毫秒)
	int frist_ad_time = 0;
	//再次延遲(毫秒)
	int playing_ad_time = 0;
	//停留時間(毫秒)
	int back_time = 0;

	public boolean watch_for_vod_time = false;

	public int ad1_5flag_from_server = 0;
	//不支援系統
	public boolean notsupport19 = true;
	public int jpoint = 0;

	PackageManager pm = null;
	ApplicationInfo ai = null;
	BitmapFactory.Options options = new BitmapFactory.Options();
	public Bitmap channelIcon;

	public int vpon_playingLive = 0;
	public int vpon_playingVod = 0;
	public int vpon_Section_default = 0;

	float aspectratio;

	LinearLayout jp_layout;
	public FrameLayout videoView_FrameLayout;
	public LinearLayout re_size_layout;
	protected Handler myHandler;
	//EPG
	TextView epg_title;
	public int time_flag;

	DisplayMetrics metrics; //螢幕大小
	//橫向AD圖
	SmartImageView mIV_landscape_AD;

	//頻道左右圖片
	SmartImageView ch_l;

	SmartImageView ch_r;

	int now_section = 0;
	int max_section = 0;
	int section_sec = 0;
	boolean no_frist_ad1_5 = false;
	int temp_ad_w = 1;
	int temp_ad_h = 1;

	int bar_h = 0;
	int bar_w = 0;

	/**
	 * Hides the jump-seconds layout if it is showing, then runs the playing-timeout handling.
	 */
	Runnable check_playing_timeout = new Runnable() {
		public void run() {
			
			if (jump_layout.isShown()) { //跳秒 顯示 就 隱藏
				jump_layout.setVisibility(View.GONE);
			}
			open_playing_timeout();
		}

	};
	
	public boolean time_out_flag = false;
	// 播放開始後取消讀取畫面並依設定調整版面，尚未開始則 800ms 後再檢查
	Runnable auto_cancel_loading = new Runnable()
	{
		// Runs on myHandler and reposts itself every 800 ms until the video reports playing with a
		// non-zero height; the first thing it does is drop any pending copy, so at most one
		// instance is ever queued.
		@SuppressWarnings("deprecation")
		public void run() {
			myHandler.removeCallbacks(auto_cancel_loading);
			// The package lookup is retried on each run while it has failed; failure is only
			// printed.
			if (pm == null || ai == null) {
				try {
					pm = getPackageManager();
					ai = pm.getApplicationInfo("com.ralvonix.iptv.app",
							PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

			}
			if (buff_timer == null) {
				if (Vic_config.buffer_timer_enable) {
					buff_timer = new Timer();
					try {
						// The timer is created once and fires every second after a 200 ms delay;
						// an IllegalStateException from schedule() is ignored, and buff_timer is
						// then left non-null, so it is not retried.
						buff_timer.schedule(buff_task, 200, 1000);

					} catch (IllegalStateException e) {
					}
				}
			}
			
			// Once time_out_flag is set, playback that has started is paused and the timer stopped
			// on every run.
			if (time_out_flag) {
				if (mVideoView.isPlaying())
				{
					mControlView.onPause();
					stoptimertask();
				}
			}
			// With notsupport19 false, playback is stopped and every pending callback is cleared,
			// but the rest of this run still goes ahead.
			if (!notsupport19) {
				mControlView.onPause();
				stoptimertask();
				mVideoView.reset();
				myHandler.removeCallbacks(check_playing_timeout);
				myHandler.removeCallbacks(set_1_4_ad);
				myHandler.removeCallbacks(misFinish);
				myHandler.removeCallbacks(mProblemListener);
				if (mVideoView != null) {
					mVideoView.reset();
				}
				if (currentStream != null) {
					currentStream.close();
				}
				myHandler.removeCallbacks(mProblemListener);
				myHandler.removeCallbacks(timer_openAdDialog);
			}

			if (jp_layout.isShown()) {
				jp_layout.setVisibility(View.INVISIBLE);
			}

			if (ch_l.isShown()) {
				ch_l.setVisibility(View.INVISIBLE);
			}
			if (ch_r.isShown()) {
				ch_r.setVisibility(View.INVISIBLE);
			}
			if (re_size_layout.isShown()) {
				re_size_layout.setVisibility(View.INVISIBLE);
			}
			
			// 開始播放
			if (mVideoView.isPlaying() && mVideoView.getNow_VideoHeight() != 0) {
				// hide_kb() is only called on API level 16 and up.
				if (Build.VERSION.SDK_INT >= 16) {
					hide_kb();
					Log.d("vic_kb", " 設置關");
				}

				Log.d("GCM", " 21 ");
				myHandler.removeCallbacks(check_playing_timeout);

				// These locals hide the ch_l/ch_r fields and fetch the same views again by id.
				SmartImageView ch_l = (SmartImageView) 
						findViewById(R.id.ch_left);
				SmartImageView ch_r = (SmartImageView) 
						findViewById(R.id.ch_right);
				if (ch_l.isShown() || ch_r.isShown()) {
					ch_l.setVisibility(View.INVISIBLE);
					ch_r.setVisibility(View.INVISIBLE);
			
				}
				//放大 縮小 圖片若顯示 隱藏它
				if (re_size_layout.isShown()) {
					re_size_layout.setVisibility(View.INVISIBLE);
				}

				if (Vic_config.vic_log_enable) {
					Log.d("vicadTYPE3",
							"讀取條消失後讀取  影片來源 高:"
									+ mVideoView.getNow_VideoHeight() + " \u5bdb:"
									+ mVideoView.getNow_VideoWidth());
				}
				if (watch_for_vod_time)
				{
					if (Vic_config.vic_log_enable) {
						Log.d("vic", "ActivityPlayer auto_cancel_loading back_to_watch_time" + time_flag);
					}
					Log.d("vic_section",
							"  auto_cancel_loading. 跳點鐘: "
									+ (time_flag/ (60 * 1000)));
					// 自動跳點
					pbLoading.setVisibility(View.VISIBLE);
					// Resumes at the saved position in time_flag; the loading bar is shown again
					// while the seek runs.
					mControlView.back_to_watch_time(time_flag);
					
					if (ch_l.isShown()) {
						ch_l.setVisibility(View.INVISIBLE);
					}
					if (ch_r.isShown()) {
						ch_r.setVisibility(View.INVISIBLE);
					}
				
					if (!mControlView.isShown()) {
						top_ch_title.setVisibility(View.INVISIBLE); //隱藏標題
						epg_title.setVisibility(View.INVISIBLE);
					}
				} else {
					
					if (Vic_config.vic_log_enable) {
						Log.d("vic", "ActivityPlayer auto_cancel_loading 直播或VOD重看");
					}
					if (mVideoView.live)
					{
				
						if (!mControlView.isShown()) {
							top_ch_title.setVisibility(View.INVISIBLE);
							epg_title.setVisibility(View.INVISIBLE);
						}
						pbLoading.setVisibility(View.INVISIBLE);
						
						Log.d("vic_section", "auto_cancel_loading 直播");
					} else {
						pbLoading.setVisibility(View.INVISIBLE);
						Log.d("vic_section", "auto_cancel_loadingVOD重看");
					}

					section_sec = mControlView.maxTime();
					//分段 判斷 是否自動跳點

					if (MediaControllerView.max_section < 2) {
						
						pbLoading.setVisibility(View.INVISIBLE);
						Log.d("vic_section", "max_section <2: 關閉讀取窗");
					} else {
						if (MediaControllerView.now_section > 1) //目前大於區段1
						{
					
							now_section = MediaControllerView.now_section;
							// The segment jump is skipped whenever jpoint is non-zero.
							if (jpoint == 0) {
								Log.d("vic_section",
										"自動分段播放起始時間及段數: "
												+ section_sec
												* (now_section - 1) + "   分鐘數: "
												+ (section_sec
														* (now_section - 1) / (60 * 1000)));
								// Segmented playback resumes at the start of the current segment,
								// plus 1. E.g. section_sec 600000 and now_section 3 give 1200001,
								// logged as 20 minutes.
								mControlView
										.back_to_watch_time(section_sec
												* (now_section - 1) + 1);
								
								pbLoading.setVisibility(View.VISIBLE);
							}
							
						}
					}

				}

				startTimer();
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// A missing setting counts as 3 (full screen); values 1 and 2 pick the 16:9 and
				// 4:3 icons. Any other value leaves isFullScreen and the button as they were.
				SharedPreferences vod123 = getSharedPreferences("Vodsetting_16", 0);
				int temp_vod_Set = vod123.getInt("Vodsetting_16", 3);
//全屏
				if (temp_vod_Set == 1) {
					isFullScreen = 1;
					mFullScreenButton
							.setImageResource(R.drawable.notfull_16);
				} else if (temp_vod_Set == 2) {
					isFullScreen = 2;
					mFullScreenButton
							.setImageResource(R.drawable.notfull);
				} else if (temp_vod_Set == 3) {
					isFullScreen = 3;
					mFullScreenButton.setImageResource(R.drawable.mfull);
				}
				System.gc();
				//橫向廣告
				
				
				if (ad1_5flag_from_server == 0) {
					int hh = 1;
					int ww = 1;
					BitmapFactory.Options options= new  BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true;
					if (channelIcon != null)
					{
						try {
							hh = channelIcon.getHeight();
							ww = channelIcon.getWidth();
						} catch (NullPointerException e)
						{

						}

					} else
					{
						channelIcon = BitmapFactory.decodeResource(
								getResources(), R.drawable.ad1, options);
						Log.d("watermark", "6 設置 浮水預設圖");
						// decodeResource may return null; the NullPointerException is swallowed,
						// so hh and ww stay 1 and the ad becomes as wide as the screen is high.
						try {
							hh = channelIcon.getHeight();
							ww = channelIcon.getWidth();
						} catch (NullPointerException e) {

						}
					}

					float aa = 1; // 要除的倍數
					float bb; //廣告寬度
					
					// After the first time, the stored temp_ad_w/temp_ad_h are used instead of the
					// icon size; with their 1x1 defaults bb equals the screen height.
					if (!no_frist_ad1_5) { // 第一次 廣告開啟
						// Scales the ad to the full screen height and keeps its proportions; bb is
						// the ad width and the video frame gets the rest. E.g. a 1920x1080 screen
						// and a 200x540 icon give aa = 2, bb = 400 and a video frame 1520 wide.
						aa = metrics.heightPixels / (float) hh;
						bb = (float) ww * aa;
					} else //使用上次
					{
						aa = metrics.heightPixels / (float) temp_ad_h;
						bb = (float) temp_ad_w * aa;
					}
					
					// bar_h is always added to widths and bar_w to heights, here and in every
					// layout below; both start at 0.
					LinearLayout.LayoutParams btnLytp = new
							LinearLayout.LayoutParams(
									(int) (metrics.widthPixels - bb) + bar_h,
									metrics.heightPixels + bar_w);
							videoView_FrameLayout.setLayoutParams(btnLytp);
				
							mIV_landscape_AD
							.setLayoutParams(new LinearLayout.LayoutParams(
									(int) (bb), metrics.heightPixels + bar_w));
					
					SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
					int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);

					if (Vic_config.vic_log_enable) {
						Log.d("vicadTYPE3",
								"讀取條消失後讀取廣告設定螢幕廣度" + hh + ww);
					}
					
					if (temp_vod_Setting == 2) {
						aspectratio = (float) 1.33333;
						if (Vic_config.vic_log_enable) {
							Log.d("vicadTYPE3",
									"讀取條消失後讀取廣告設定螢幕廣度 目前電影原比例 :"
											+ aspectratio + "新高="
											+ (int) (metrics.widthPixels - bb)
											/ aspectratio);
						}
						// Letterboxing: if the space left beside the ad is too tall for 4:3, the
						// width is shrunk by new_aspectratio instead. E.g. width 1520 gives 1520 /
						// 1.33333 = 1140 > 1080, so the ratio is about 0.947 and the width is
						// about 1440 at full height.
						if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels
									/ ((float) (metrics.widthPixels - bb) / aspectratio);
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio
												+ "\u65b0\u7684\u5bdb "
												+ (int) ((metrics.widthPixels - bb)
												* new_aspectratio));
							}
							
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) ((metrics.widthPixels - bb)
											* new_aspectratio) + bar_h,
									metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
					
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels - bb) + bar_h,
									(int) ((float) (metrics.widthPixels - bb) / aspectratio)
											+ bar_w);

								
								btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					} else if (temp_vod_Setting == 3) {
						
						
						// Setting 3 stretches the video over all the space, with no ratio kept.
						mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
								(int) (metrics.widthPixels- bb ) + bar_h, metrics.heightPixels
										+ bar_w));
					} else if (temp_vod_Setting == 1) {
						aspectratio = (float) 1.777777;
						if (Vic_config.vic_log_enable) {
							Log.d("vicadTYPE3",
									"讀取條消失後讀取廣告設定螢幕廣度 目前電影原比例 :"
											+ aspectratio + "新高="
											+ (int) (metrics.widthPixels - bb)
											/ aspectratio);
						}
						if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels
									/ ((float) (metrics.widthPixels - bb) / aspectratio);
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio
												+ "\u65b0\u7684\u5bdb "
												+ (int) ((metrics.widthPixels - bb)
												* new_aspectratio));
							}
				
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) ((metrics.widthPixels - bb)
											* new_aspectratio) + bar_h,
									metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
						
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels - bb) + bar_h,
									(int) ((float) (metrics.widthPixels - bb) / aspectratio)
											+ bar_w);
			
								btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					}
					
					myHandler.removeCallbacks(auto_cancel_loading);

					if (Vic_config.vic_log_enable) {
						Log.d("vic_incre_octo", "ActivityPlayer 開始播放");
					}
					
					SharedPreferences vpon_def = getSharedPreferences("vpon_def",
							0);
					vpon_Section_default = vpon_def.getInt(
							"vpon_section_def_count", 0);
					vpon_playingLive = vpon_def
							.getInt("vpon_playingLive", 0);
					vpon_playingVod = vpon_def.getInt(
							"vpon_playingVod", 0);
					
			
				} else
				{
					Log.d("watermark", " 21 ");
					// The frame is fetched again here and stretched to the full screen, with no ad
					// width taken off.
					videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
					
					LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h,
							metrics.heightPixels + bar_w);
					videoView_FrameLayout.setLayoutParams(btnLytp);

					Log.d("watermark", " 22 ");
					SharedPreferences vod = getSharedPreferences("Vodsetting_16", 0);
					int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);

					if (Vic_config.vic_log_enable) {
						Log.d("vicadTYPE3", "讀取條消失後讀取廣告設定螢幕廣度");
					}
					
					if (temp_vod_Setting == 2) {
						aspectratio = (float) 1.33333;
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);
							
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio + "\u65b0\u7684\u5bdb " + (int) (metrics.widthPixels * new_aspectratio));
							}
							
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels
									* new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
							
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams((int) metrics.widthPixels + bar_h,
									(int) ((float) metrics.widthPixels / aspectratio) + bar_w);

									btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					} else if (temp_vod_Setting == 3) {
			
						mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels) + bar_h,
								 metrics.heightPixels + bar_w));
					} else if (temp_vod_Setting == 1) {
						aspectratio = (float) 1.77777;
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio + "\u65b0\u7684\u5bdb " + (int) (metrics.widthPixels * new_aspectratio)+bar_w);
							}
							
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels
									* new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3", "讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
							
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams((int) metrics.widthPixels + bar_h,
									(int) ((float) (metrics.widthPixels) / aspectratio) + bar_w);

									btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					}


					Log.d("watermark", " 23 ");

				}
				
				// A first-ad delay of 0 means the default ad is never scheduled from here.
				if (frist_ad_time != 0) {
					myHandler.postDelayed(open_type2_default_AD,
							frist_ad_time);
					Log.d("vic_gAD", "1. 開啟節流廣告");
				}
				if (Vic_config.vic_log_enable) {
					Log.d("vicadTYPE2", " 取消讀取條 開始播放 啟用節流" + "     起始時間 :"
							+ frist_ad_time / 1000 + "秒   再次時間: "
							+ playing_ad_time / 1000 + "秒   停留時間: "
							+ back_time / 1000 + " 秒");
				}
				
				
				// This second check also removes open_type2_default_AD, which may have just been
				// posted above.
				if (!notsupport19) {
					mControlView.onPause();
					stoptimertask();
					myHandler.removeCallbacks(check_playing_timeout);
					myHandler.removeCallbacks(set_1_4_ad);
					myHandler.removeCallbacks(misFinish);
					myHandler.removeCallbacks(mProblemListener);
					myHandler.removeCallbacks(mProblemListener);
					myHandler.removeCallbacks(timer_openAdDialog);
					myHandler.removeCallbacks(open_type2_default_AD);
				}
				
				Log.d("GCM", " 22 ");

				// This removes itself once more, so nothing is left queued after playback has
				// started.
				myHandler.removeCallbacks(auto_cancel_loading);

			} else {
				if (!pbLoading.isShown()) {
					pbLoading.setVisibility(View.VISIBLE);
					Log.d("vic_kb", " 4.  讀取條 沒顯示  顯示它");
				}
				// Not playing yet, or no video height known: keep the loading bar up and check
				// again in 800 ms.
				myHandler.postDelayed(auto_cancel_loading, 800);
			}
		}
	};
	
}
