package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;

/**
 * Player activity that also receives content responses, stream changes and network changes. The
 * runnable below lays out the video view around the ad area and then opens the ad.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener
{

	/**
	 * Read in set_1_4_ad_next: 0 lays out the video beside the watermark icon, 2 skips layout and
	 * only opens the ad, and any other value sizes the video to the chosen aspect with no icon
	 * space.
	 */
	public int           ad1_5flag_from_server = 0;
	private boolean      ad_on_off_flag        = true;//判斷有廣告 layout 還是沒有
	DisplayMetrics       metrics;
	BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * bar_h is added to the layout width and bar_w to the layout height in every branch below.
	 * Both start at 0.
	 */
	int bar_w = 0;
	int bar_h = 0;
	float aspectratio;
	float ratio_width;
	float ratio_height;
	public Bitmap channelIcon;
	protected ImageButton mFullScreenButton;
	protected MyInfiniteVideoView mVideoView;
	protected Handler myHandler;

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
				SharedPreferences settingcustom_16 = getSharedPreferences("Vodsetting_16", 0);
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

}
