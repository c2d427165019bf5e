package com.ralvonix.iptv.app;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Timer;

import org.json.JSONArray;

/**
 * Player screen that, in landscape, places a side or watermark ad next to the video and sizes the
 * video for the stored aspect-ratio setting.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,
		OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {
	/**
	 * Static so it outlives this instance; set to true only just before finishing from a mall ad
	 * link.
	 */
	public static boolean go_to_mall= false;
	public FrameLayout videoView_FrameLayout;
	SmartImageView mIV_landscape_AD;
	protected MyInfiniteVideoView mVideoView;
	protected Handler myHandler;
	DisplayMetrics metrics;
	float aspectratio;
	Timer buff_timer;
	private JSONArray category_ADitem_object;
	public Bitmap channelIcon;
	File imgFile_type3_def;

	public String ad_1_4_url, action_url_for_ad_type3;
	int ad_1_4_custom_time;
	int ad_1_4_times;
	int ad_counter;
	public String categoy_id = null;
	public int ad1_5flag_from_server = 0;
	private boolean ad_on_off_flag = true;
	int total_playing_time = 0;
	String anayltics_name = "";
	BitmapFactory.Options options = new BitmapFactory.Options();
	boolean no_frist_ad1_5 = false;
	int temp_ad_w = 1;
	int temp_ad_h = 1;
	int bar_h = 0;
	int bar_w = 0;
	boolean screen = true;
	public boolean mget_ad_json_fail = false;
	public String ad_1_4_original_url = "null";

	public String ad_1_4_id = "null";
	public String ad_1_4_name;

	int ad_over_counter = 0;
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
	public int ad_type = 0;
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
										categoy_id, 0);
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
											"Vodsetting_16", 0);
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
													/ (float) (((metrics.widthPixels - bb) / aspectratio));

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
								"Vodsetting_16", 0);
						int aspectratio_num = obj_aspectratio.getInt(
								"Vodsetting_16", 3);
						if (Vic_config.vic_log_enable) {
							Log.d("vicadTYPE3", "");
						}
						// Same rule as the side-ad case, using the full width. For example, 4:3 on
						// 1920x1080 gives 1440 > 1080, so about 1440 x 1080.
						if (aspectratio_num == 02) { // 4:3

							aspectratio = 1.33333F;

							if (((float) ((float) metrics.widthPixels / aspectratio)) > metrics.heightPixels) {

								float temp_new_aspectratio = ((float) metrics.heightPixels / (float) ((float) metrics.widthPixels / aspectratio));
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
							if (((float) ((float) metrics.widthPixels / aspectratio)) > metrics.heightPixels) {

								float temp_new_aspectratio = ((float) metrics.heightPixels / (float) ((float) metrics.widthPixels / aspectratio));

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

}
