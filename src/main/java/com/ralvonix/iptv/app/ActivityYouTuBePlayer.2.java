package com.ralvonix.iptv.app;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * YouTube player activity that rotates a side ad, sized from the short screen edge, while in
 * landscape.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
		ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {

	// 取得與廣告框架內頻道有關連的大項category id
	public String categoy_id = "";
	private boolean ad_on_off_flag = true;
	int total_playing_time = 0; // 紀錄播放的時間
	String anayltics_name = ""; // 紀錄頻道名字

	public int ad1_5flag_from_server = 0;
	DisplayMetrics metrics = new DisplayMetrics();
	public String ad_1_4_original_url = "null";
	public String ad_1_4_id = "null";
	public String ad_1_4_url;
	public String ad_1_4_name;
	public JSONObject ad_data;
	int ad_over_counter = 0;
	public int ad_counter = 0, ad_type = 0, bar_w = 0;
	public Bitmap channelIcon;
	public String action_url_for_ad_type3;
	String content_type3;
	int ad_1_4_times, ad_1_4_custom_time;
	boolean no_frist_ad1_5 = false;

	int temp_ad_w = 1, temp_ad_h = 1;

	private JSONArray category_ADitem_object;
	SmartImageView mIV_landscape_AD;
	BitmapFactory.Options options;

	YouTubePlayer player_check;

	protected Handler myHandler;

	Timer timer;

	public boolean screen;

	// 取得1/5廣告資料後，排程下一個1/4廣告
	Runnable checkADUpdate = new Runnable() {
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

					// Both runnables are removed before reposting so only one ad chain is ever
					// queued.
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

	/**
	 * Shows the current side ad in landscape, sizes it beside the player, records its use and
	 * schedules the next one.
	 */
	Runnable set_1_4_ad = new Runnable() {
		public void run() {
			try {
				// The ad view is shown only while the server flag is 0.
				if (ad1_5flag_from_server == 0) {// server開啟1/5 狀態才會看到廣告

					mIV_landscape_AD.setVisibility(View.VISIBLE);
				}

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
					// In portrait the chain stops entirely. It only resumes from onResume or
					// checkADUpdate.
					myHandler.removeCallbacks(set_1_4_ad);
					myHandler.removeCallbacks(set_1_4_ad_next);
					Log.d("vic_ad3", " 執行1/4廣告 方向直式  退回");
				} else if (ad_on_off_flag) {

					SharedPreferences.Editor editor = getSharedPreferences(categoy_id, 0).edit();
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

						channelIcon = BitmapFactory.decodeFile(type3_file.getAbsolutePath(), options);
						mIV_landscape_AD.setImageBitmap(channelIcon);
						// Only a downloaded ad advances ad_counter. The default images below never
						// do.
						ad_counter++;

						try {
							lv_bitmapHeight = channelIcon.getHeight();
							lv_bitmapWidth = channelIcon.getWidth();
							temp_ad_h = lv_bitmapHeight;
							temp_ad_w = lv_bitmapWidth;
							no_frist_ad1_5 = false;
						} catch (NullPointerException e) {

						}

						// Remaining plays and the used mark are stored per ad id in the preference
						// file named by categoy_id.
						editor.putInt(ad_1_4_id + "_count", ad_1_4_times - 1); // 廣告剩多少次
						editor.putInt(ad_1_4_id + "_used", 1);// 標記已使用
						// Wraps the counter into 0..length-1, so 7 shown ads over 3 items stores
						// 1. category_ADitem_object must not be empty here.
						int control_ad1_4_number = ad_counter % (category_ADitem_object.length());
						editor.putInt("1_3_counter", control_ad1_4_number); // 記錄上次廣告執行到哪一號，讓下次從下一個開始
						editor.commit();
						ad_over_counter = 0; // 重設廣告播完計數

						// The action URL request runs on its own thread so the network call stays
						// off the UI thread.
						new Thread(checkAD_Action_url_TYPE3).start();
						if (Vic_config.vic_log_enable) {
							Log.d("vic_you1_5", "1/4廣告名字 :" + ad_1_4_name + "  actoin_url: "
									+ action_url_for_ad_type3);
						}
					} else {
						File defalut_ad_file;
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
					// Right-ad width keeps the image's aspect ratio at the screen's short side.
					// For example, a short side of 1080 with a 250x1000 image gives 1080 / 1000 *
					// 250 = 270. When no image could be read, both sizes stay 1, so the width
					// equals the short side.
					int lv_rightPartWidth = (int) ((float) lv_displayAreaHeight / lv_bitmapHeight * lv_bitmapWidth);

					// 依廣告圖比例設定右側廣告寬度
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lv_rightPartWidth,
							lv_displayAreaHeight + bar_w);

					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					mIV_landscape_AD.setLayoutParams(params);// 主要框
					RelativeLayout lv_wholeView = (RelativeLayout) findViewById(R.id.rl_yt_ui);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1 - lv_rightPartWidth, -1);
					lv_wholeView.setLayoutParams(params2);
					lv_wholeView.setPadding(0, 0, 0, 0);

					// 1/4廣告連結
					mIV_landscape_AD.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!(ad_1_4_url.equals("")) && !(ad_1_4_url.equals("null"))) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try { // 有錯誤時不要回上一頁
											myHandler.removeCallbacks(set_1_4_ad);
											if (ad_1_4_original_url != null) {
												// Links containing "spfain" and "product" open the
												// product page and close this player. Other "spfain"
												// links do nothing, and every other link opens in an
												// external viewer.
												if (ad_1_4_original_url.indexOf("spfain") != -1) // dst_link是spf的頁面
												{
													if (ad_1_4_original_url.indexOf("product") != -1) // dst_link 是product page
													{
														Intent intent = new Intent();
														// 切換到產品頁
														intent.setClass(ActivityYouTuBePlayer.this,
																Activity_Product_Page.class);
														stoptimertask();
														// Analytics is sent only with a usable channel name
														// and more than 30 seconds played.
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
														// The demo timing is reset because leaving for an
														// external page needs no record.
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
					if (screen) // 螢幕開啟時才排下一個廣告
					{
						// ad_1_4_custom_time is in seconds, so 15 schedules the next ad after
						// 15000 ms. While the screen is off nothing is queued, and the chain
						// restarts from onResume.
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

	public int testnnull = 0;

	BaseAdapter ImageAdapter = null;
	public boolean isYoutube = false;

	public boolean seen = false;
	public Boolean isUseListView = true;
	int now_section = 0, max_section = 0, section_sec = 0;
	public int max_f_number = 0;

	@Override
	protected void onPause() {
		super.onPause();
		stoptimertask();

		if (Vic_config.vic_log_enable) {
			Log.d("vic_youtube", "YoutubePlayer onPause()");
		}

		// Pending ad steps are dropped so no ad changes while the activity is paused.
		if (ad_on_off_flag) {
			myHandler.removeCallbacks(set_1_4_ad_next);
			myHandler.removeCallbacks(set_1_4_ad);
			if (Vic_config.vic_log_enable) {
				Log.d("vic_you1_5", "YoutubePlayer onPause() 暫停1/5廣告");
			}

		}

		try {
			if (player_check != null) {
				// IllegalStateException from a player that can no longer be used is ignored.
				player_check.pause();
			}
		} catch (IllegalStateException e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (ad_on_off_flag) {
			// Clearing first and then posting once keeps resume from starting a second parallel
			// chain.
			myHandler.removeCallbacks(set_1_4_ad_next);
			myHandler.removeCallbacks(set_1_4_ad);
			myHandler.post(set_1_4_ad_next);

			if (Vic_config.vic_log_enable) {
				Log.d("vic_you1_5", "YoutubePlayer onResume() 2");
			}

		}

		hide_kb();

	}

}
