package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Timer;

import org.json.JSONArray;

/**
 * This is the playback screen. It shows a rotating side or watermark ad beside the video and
 * resizes the video around it.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
	
	

	protected OctoVideoView mVideoView;

	public int ad1_5flag_from_server = 0;

	public boolean mget_ad_json_fail = false;

	// 1/4 AD link
	public String ad_1_4_url, ad_1_4_name;
	public String ad_1_4_original_url = "null", ad_1_4_id = "null";

	public String action_url_for_ad_type3;

	// get image fail
	public boolean type3_ad_fail = false;

	// variables fo googleAnalystics receiver
	String anayltics_name = "";
	int total_playing_time = 0;

	int ad_over_counter = 0;


	private JSONArray category_ADitem_object;


	// watermark 1/4 ad play how many times
	int ad_1_4_times = 0;
	int ad_1_4_custom_time = 0;

	float aspectratio;

	public FrameLayout videoView_FrameLayout;

	DisplayMetrics metrics;

	public String categoy_id = null;
	SmartImageView mIV_landscape_AD;
	public Bitmap channelIcon;


	int ad_counter = 0;
	
	Timer buff_timer;

	private boolean ad_on_off_flag = true;

	protected Handler myHandler;
	PackageManager pm = null;
	BitmapFactory.Options options = new BitmapFactory.Options();

	

	// if 1/4AD changed ,log on server
	Runnable checkAD_Action_url_TYPE3 = new Runnable() {

		@Override
		public void run() {
			// This sends a GET to the current type-3 action URL. It runs off the UI thread because
			// it is started with new Thread.
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);
			

		}
	};
	

	

	public int ad_type = 0;
	

	



	boolean no_frist_ad1_5 = false;
	File imgFile_type3_def;
	int temp_ad_w = 1, temp_ad_h = 1;
	int bar_h = 0, bar_w = 0;
	// IF Screen is on = true , else false;
	boolean screen = true;

	/**
	 * This lays out the side or watermark ad next to the video, sizes the video for the saved
	 * display mode, and schedules the next ad.
	 */
	Runnable set_1_4_ad = new Runnable() {

		@Override
		public void run() {

			// screen == true 為開著
			int hh = 1, ww = 1;

			// Only NullPointerException is caught. A null field anywhere below ends this pass
			// before the next ad is scheduled, so the rotation stops until something posts
			// set_1_4_ad again.
			try {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				screen = pm.isScreenOn();
				
				if (ad_on_off_flag == true) {
					// Any ad1_5flag_from_server value other than 0 or 2 does nothing here and
					// schedules no further run.
					if (ad1_5flag_from_server == 0
							|| ad1_5flag_from_server == 2) {

						// The ad is only laid out once mget_ad_json_fail is true. Otherwise this
						// runnable re-posts itself every 100 ms while the screen is on.
						if (mget_ad_json_fail) {

							SharedPreferences spad = getSharedPreferences(
									categoy_id,Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spad.edit();

							if (ad1_5flag_from_server == 0) {// 如果是17*9圖
								// Any pending 100 ms retry of this runnable is dropped so it is
								// not queued twice.
								myHandler.removeCallbacks(set_1_4_ad);

								File imgFile = new File(
										ApplicationLauncher.getImageDir(),
										ad_1_4_id);

								// The previous bitmap reference is dropped before decoding the
								// next one, so both are not held at once.
								System.gc();
								channelIcon = null;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								options.inInputShareable = true;								

								if (!type3_ad_fail && imgFile.exists()) {

									// set image only when the downloaded file exists
									channelIcon = BitmapFactory.decodeFile(
											imgFile.getAbsolutePath(), options);
									mIV_landscape_AD.setImageBitmap(channelIcon);

					
									ad_counter++;

									
									// decoding may fail and leave channelIcon null

									try {
										// decodeFile returns null for an unreadable file. The
										// exception is swallowed, and hh and ww keep their earlier
										// values (1 on a fresh run).
										hh = channelIcon.getHeight();
										ww = channelIcon.getWidth();
										// Only a successfully decoded downloaded image in the 17*9
										// path updates temp_ad_w and temp_ad_h.
										no_frist_ad1_5 = true;

										temp_ad_h = hh;
										temp_ad_w = ww;
									} catch (NullPointerException n) {

									}

									// A count one less than ad_1_4_times is stored. ad_1_4_times
									// itself is not changed here.
									editor.putInt(ad_1_4_id + "_count",
											ad_1_4_times - 1);
									editor.putInt(ad_1_4_id + "_used", 1);
									// category_ADitem_object must hold at least one item. A null
									// array lands in the outer catch before commit, and a length
									// of 0 makes the int modulo throw ArithmeticException.
									editor.putInt("1_3_counter", ad_counter
											% category_ADitem_object.length());
									editor.commit();
									ad_over_counter = 0;

									// The action URL is hit on its own thread, once for each time
									// a downloaded image is shown.
									new Thread(checkAD_Action_url_TYPE3).start();
									if (Vic_config.vic_log_enable == true) {
										Log.d("vicadTYPEurl",
												"1/4廣告名字 :" + ad_1_4_id
														+ "  actoin_url: "
														+ action_url_for_ad_type3);
									}
								} else {

									// 17*9 type 3 default image, file name depends on the current page
									File imgFile_type3_def;
									// Page 0 uses the "type3_def" file, and any other page uses
									// "type_3_def_adult". If neither exists, the bundled drawable
									// is used.
									if (ApplicationLauncher
											.getCurrentPage() == 0)
										imgFile_type3_def = new File(
												ApplicationLauncher
														.getImageDir(),
												"type3_def");
									else
										imgFile_type3_def = new File(
												ApplicationLauncher
														.getImageDir(),
												"type_3_def_adult");
									if (imgFile_type3_def.exists()) {
										// 使用type3_def服務圖
										channelIcon = BitmapFactory
												.decodeFile(imgFile_type3_def
														.getAbsolutePath(),
														options);

										Log.d("vic_type3", "3.使用伺服預設圖");

										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException n) {

										}
										
									} else {
										// 使用APP 預設圖
										channelIcon = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ad1, options); // 使用應用程式預設圖

										Log.d("watermark", "7 設置 浮水預設圖");
										Log.d("vic_type3", "3. 請檢查伺服下載問題");

										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException n) {

										}
									}
									mIV_landscape_AD.setImageBitmap(channelIcon);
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

								if (!type3_ad_fail && imgFile.exists()) {

									// set image only when the downloaded file exists
									channelIcon = BitmapFactory.decodeFile(
											imgFile.getAbsolutePath(), options);
									mIV_landscape_AD.setImageBitmap(channelIcon);

									ad_counter++;	
									
									try {
										hh = channelIcon.getHeight();
										ww = channelIcon.getWidth();
		

									} catch (NullPointerException n) {

									}

									editor.putInt(ad_1_4_id + "_count",
											ad_1_4_times - 1);
									editor.putInt(ad_1_4_id + "_used", 1);
									editor.putInt("1_3_counter", ad_counter
											% category_ADitem_object.length());
									editor.commit();
									ad_over_counter = 0;

									new Thread(checkAD_Action_url_TYPE3).start();
									if (Vic_config.vic_log_enable == true) {
										Log.d("watermark",
												"1/4廣告名字 :" + ad_1_4_id
														+ "  actoin_url: "
														+ action_url_for_ad_type3);
									}
								} else {
									// if image download filed ,that means use
									// App default
									imgFile_type3_def = new File(
											ApplicationLauncher.getImageDir(),
											"type_3_def");
									
									channelIcon = BitmapFactory.decodeResource(
											getResources(), R.drawable.waterad,
											options);

									Log.d("watermark", "4. 請檢查伺服下載問題   使用APP預設設圖");
									try {
										hh = channelIcon.getHeight();
										ww = channelIcon.getWidth();
									} catch (NullPointerException n) {

									}
									mIV_landscape_AD.setImageBitmap(channelIcon);
								}

								Log.d("watermark", " 啟動 set_1_4_ad  浮水印");

							}

							// 設置17:9廣告大小
							if (ad1_5flag_from_server == 0) {
								
								// The ad is scaled to the full screen height and keeps its aspect
								// ratio. For example, a 300x540 image on a 1920x1080 screen gives
								// aa=2.0 and bb=600, which leaves the video frame 1320 wide. If
								// decoding failed, hh and ww stay 1, so bb equals the screen
								// height.
								float aa = ((float) metrics.heightPixels / (float) hh);
								float bb = ((float) aa) * ww;

								Log.d("watermark", " 1 ");

								// bar_h is added to every width and bar_w to every height, as they
								// stand.
								LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(
										((int) (metrics.widthPixels - bb))
												+ bar_h, (metrics.heightPixels)
												+ bar_w);
								videoView_FrameLayout.setLayoutParams(btnLytp);

								Log.d("watermark", " 2 ");
								mIV_landscape_AD
										.setLayoutParams(new LinearLayout.LayoutParams(
												((int) bb), (metrics.heightPixels)
														+ bar_w));

								SharedPreferences vod = getSharedPreferences(
										"Vodsetting_16", Context.MODE_PRIVATE);
								// With no saved setting, 3 (full screen) is used. Values other
								// than 1, 2 and 3 leave mVideoView's layout unchanged.
								int temp_vod_Setting = vod.getInt(
										"Vodsetting_16", 3);

								if (Vic_config.vic_log_enable == true) {
									Log.d("vicadTYPE3", "");

								}
						
								if (temp_vod_Setting == 2) { // 除非影片夠大，不然要4:3
									Log.d("watermark", " 3 ");
									aspectratio = 1.33333f;

									// If the 4:3 height of the remaining width would exceed the
									// screen, the width is shrunk to fit. For a 1320-wide frame,
									// 1320/1.33333 is 990, which is not more than 1080, so the
									// else branch sets 1320x990.
									if ((((int) (metrics.widthPixels - bb)) / aspectratio) > metrics.heightPixels) {// 新寬比較寬

										float new_aspectratio = (float) metrics.heightPixels
												/ (((float) (metrics.widthPixels - bb)) / aspectratio);

										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新比例="
													+ new_aspectratio
													+ "新的寬 "
													+ (int) ((metrics.widthPixels - bb) * new_aspectratio));

										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												((int) ((metrics.widthPixels - bb) * new_aspectratio))
														+ bar_h,
												metrics.heightPixels + bar_w);
										btnLytp_2.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_2);
									} else {
										Log.d("watermark", " 4 ");
										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新高沒有比螢幕高");

										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												((int) (metrics.widthPixels - bb))
														+ bar_h,
												((int) ((metrics.widthPixels - bb) / aspectratio))
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_1);
									}
								} else if (temp_vod_Setting == 3) {// 全屏

									mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
											((int) (metrics.widthPixels - bb))
													+ bar_h,
											(metrics.heightPixels) + bar_w));

								} else if (temp_vod_Setting == 1) {

									aspectratio = 1.77777f;

									// 1.77777 is slightly under 16/9, so a full 1920 width gives
									// 1920/1.77777 ≈ 1080.005, which is more than 1080. The width
									// then becomes (int)(1920 * 0.999995) = 1919, not 1920.
									if ((((int) (metrics.widthPixels - bb)) / aspectratio) > metrics.heightPixels) {// 新寬比較寬
										float new_aspectratio = (float) metrics.heightPixels
												/ (((float) (metrics.widthPixels - bb)) / aspectratio);

										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新比例="
													+ new_aspectratio
													+ "新的寬 "
													+ (int) ((metrics.widthPixels - bb) * new_aspectratio));

										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												((int) ((metrics.widthPixels - bb) * new_aspectratio))
														+ bar_h,
												metrics.heightPixels + bar_w);
										btnLytp_2.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_2);
									} else {
										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新高沒有比螢幕高");

										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												((int) (metrics.widthPixels - bb))
														+ bar_h,
												((int) ((metrics.widthPixels - bb) / aspectratio))
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_1);
									}
								}
							} else if (ad1_5flag_from_server == 2) // 有浮水印廣告
							{
								if (Vic_config.vic_log_enable == true)
									Log.d("watermark", "設置浮水印廣告 " + ad_1_4_name
											+ "  網址: " + ad_1_4_url);

							}

							mIV_landscape_AD
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// ad_1_4_url must be non-null when the ad is clicked.
											// Empty and the literal "null" both mean there is no
											// link.
											if (!ad_1_4_url.equals("") && !ad_1_4_url.equals("null")) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														try {
															// All pending ad callbacks are cancelled before
															// leaving, so none run after the activity is
															// finished or covered.
															myHandler
																	.removeCallbacks(misFinish);
															myHandler
																	.removeCallbacks(set_1_4_ad);
															myHandler.removeCallbacks(open_google_live_AD);
															
															myHandler
															.removeCallbacks(open_type2_default_AD);
															myHandler
															.removeCallbacks(timer_openAdDialog);
															
															if(ad_1_4_original_url != null)
															{
																
																// A URL containing both "spfain" and "product" opens
																// the in-app product page. "spfain" without
																// "product" does nothing, and a URL without "spfain"
																// goes to an external viewer.
																String needle1 = "spfain";
																int index1 = ad_1_4_original_url.indexOf(needle1);  
																if(index1 != -1)
																{	
																	String needle2 = "product";
																	int index2 = ad_1_4_original_url.indexOf(needle2);  
																	if(index2 != -1)
																	{	
																	Intent intent_product = new Intent();
																	
												
																	intent_product.setClass(
																			ActivityPlayer.this,Activity_Product_Page.class);
																	
																	stoptimertask();
																	
																	// send google analytics
																	if (anayltics_name.equals("") == false
																			&& anayltics_name.equals("null") == false
																			&& total_playing_time > 30) {
																		send_google_anaylitics(total_playing_time);
																		Log.d("GAv4","發送到Ga 頻道名字 :"
																				+ anayltics_name
																				+ "  秒數: "
																				+ total_playing_time);

																	}
														
																	
																	startActivity(intent_product);

																	// The buffer timer is cancelled before finish() so
																	// it does not outlive the activity.
																	if (buff_timer != null) {
																		buff_timer
																				.cancel();
																	}

																	finish();
																	}
																}
																else
																{
														
																	try {
																		ad_type = 0;
																		
																		// With Intent
																				Uri uri = Uri
							                                                .parse(ad_1_4_url);
																			Intent intent = new Intent(
							                                                Intent.ACTION_VIEW,
							                                                uri);
																	
																			stoptimertask();
							
																			// If no app handles the URI, the exception is
																			// swallowed. The click then only stops the timer
																			// task.
																			startActivity(intent);
																	} catch (ActivityNotFoundException anfe)
																	{
							
																	}
																	if (Vic_config.vic_log_enable == true) {
																		Log.d("vicadTYPE3", ad_1_4_name+" 執行廣告連結 ");
																	}

																
																}
															}	
														} catch (ActivityNotFoundException anfe)
														{
															
														}
													}
												});
											}
											else
											{
												if(Vic_config.vic_log_enable == true)
												{
													Log.d("vicadTYPE3", ad_1_4_name+" 廣告連結為  空");
												}
											}
										}
									});
							Log.d("watermark", " 9 ");

							// 延遲設定下一張廣告
							myHandler.removeCallbacks(set_1_4_ad_next);
							
							// The next ad is only scheduled while the screen is on.
							// ad_1_4_custom_time is in seconds, and 0 runs it at once.
							if (screen)
								myHandler.postDelayed(set_1_4_ad_next,
										(ad_1_4_custom_time * 1000));

							Log.d("watermark", " 10 ");

						}

						else// 右則廣告開啟
						{
							if (screen)
								myHandler.postDelayed(set_1_4_ad, 100);

						}
					}
				}
				else// 右則廣告關閉
				{
					// With ads switched off, the video frame takes the whole screen and the ad
					// view collapses to 0x0.
					LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(
							metrics.widthPixels + bar_h, metrics.heightPixels
									+ bar_w);
					videoView_FrameLayout.setLayoutParams(btnLytp);
					mIV_landscape_AD.setLayoutParams(new LinearLayout.LayoutParams(
							0, 0));

					SharedPreferences vod = getSharedPreferences("Vodsetting_16",
							Context.MODE_PRIVATE);
					int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);

					if (Vic_config.vic_log_enable == true) {
						Log.d("vicadTYPE3", "");

					}
				

					if (temp_vod_Setting == 2) { // 除非影片夠大，不然要4:3
						aspectratio = 1.33333f;

						// This is the same fit as in the ad layout, but measured against the full
						// screen width.
						if ((metrics.widthPixels / aspectratio) > metrics.heightPixels) {// 新寬比較寬

							float new_aspectratio = (float) metrics.heightPixels
									/ (((float) metrics.widthPixels) / aspectratio);

							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新比例=" + new_aspectratio + "新的寬 "
										+ (int) (metrics.widthPixels * new_aspectratio));

							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									((int) ((metrics.widthPixels) * new_aspectratio))
											+ bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新高沒有比螢幕高");

							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(metrics.widthPixels) + bar_h,
									(int) ((metrics.widthPixels) / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_1);

						}
					} else if (temp_vod_Setting == 3) {// 全屏

						mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
								(metrics.widthPixels) + bar_h, (metrics.heightPixels)
										+ bar_w));

					} else if (temp_vod_Setting == 1) {

						aspectratio = 1.77777f;

						if ((metrics.widthPixels / aspectratio) > metrics.heightPixels) {// 新寬比較寬

							float new_aspectratio = (float) metrics.heightPixels
									/ (((float) metrics.widthPixels) / aspectratio);

							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新比例=" + new_aspectratio + "新的寬 "
										+ (int) (metrics.widthPixels * new_aspectratio));

							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									((int) ((metrics.widthPixels) * new_aspectratio))
											+ bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_2);
						} else {

							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新高沒有比螢幕高");

							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(metrics.widthPixels) + bar_h,
									(int) ((metrics.widthPixels) / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_1);

						}
					}

					if (Vic_config.vic_log_enable == true) {
						Log.d("vic", "右則廣告 關閉");
					}
				}

			} catch (NullPointerException n) {

				if (Vic_config.vic_log_enable == true) {
					Log.d("vic", "右則廣告 null");
				}

			}
		}
	};

}
