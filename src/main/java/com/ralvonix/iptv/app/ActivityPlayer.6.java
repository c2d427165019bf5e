package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class ActivityPlayer extends Activity implements
		ContentManager.OnResponseListener {

	/**
	 * bar_h is added to every layout width and bar_w to every layout height. Both are 0 unless set
	 * elsewhere.
	 */
	int bar_h = 0;
	int bar_w = 0;

	protected ImageButton mFullScreenButton;
	private boolean ad_on_off_flag = true;
	protected OctoVideoView mVideoView;
	public int ad1_5flag_from_server = 0;

	public Bitmap channelIcon;// Watermark image

	BitmapFactory.Options options = new BitmapFactory.Options();
	float aspectratio; // Aspect ratio

	DisplayMetrics metrics;
	float ratio_width;
	float ratio_height;

	/**
	 * Lays out mVideoView for the stored screen-size setting, then opens the ads. It touches
	 * views, so it must run on the main thread, and it expects metrics and mFullScreenButton to be
	 * set by then.
	 */
	Runnable set_1_4_ad_next = new Runnable() {

		@Override
		public void run() {

			// Stored screen size setting: 1 = 16:9, 2 = 4:3, 3 = full-screen stretch
			SharedPreferences share_data_Vodsetting = getSharedPreferences(
					"Vodsetting_16", 0);
			// With no stored value the setting falls back to 3, full-screen stretch. Any value
			// other than 1, 2 or 3 leaves the layout as it was.
			int temp_vod_Setting = share_data_Vodsetting.getInt(
					"Vodsetting_16", 3);

			if (ad_on_off_flag) {// If the right-side ad is enabled
				// Only 0 and 2 take the watermark path. With 0 the video is shrunk to leave room
				// for channelIcon; with 2 the layout is left alone and only the ads are opened.
				if (ad1_5flag_from_server == 0
						|| ad1_5flag_from_server == 2) {

					Log.d("watermark", "\u555f\u52d5 \u6d6e\u6c34\u5370\u5ee3\u544a \u7b2c\u4e00\u6b65");
					if (mVideoView != null) {
						// A width of 0 means the video size is not known yet, so the ads are
						// opened without resizing the view.
						if (mVideoView.getNow_VideoWidth() == 0) {
							Log.d("watermark",
									"VideoWidth() == 0 \u5148\u57f7\u884c\u5ee3\u544a");
							check_1_4_ad_count_and_open();

						} else {

							Log.d("watermark", "\u555f\u52d5 10");
							if (ad1_5flag_from_server == 0) {

								// First, configure which screen size to display from the setting
								if (temp_vod_Setting == 2) {

									if(Vic_config.vic_log_enable){Log.d("watermark", "\u6709\u5ee3\u544a\u5f8c4:3\u986f\u793a");}
									mFullScreenButton
											.setImageResource(R.drawable.notfull);
									// These start at 1 so the divisions below still give finite
									// numbers if the icon cannot be read.
									int hh = 1, ww = 1;
									if (channelIcon != null) {
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();

										} catch (NullPointerException e) {

										}
									} else {
										// The default icon is decoded only when none is set, and
										// it is kept in channelIcon so later runs reuse it. The
										// purgeable and shareable flags only matter on older
										// Android releases.
										BitmapFactory.Options op = new BitmapFactory.Options();
										op.inPurgeable = true;
										op.inInputShareable = true;
										channelIcon = BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.ad1, op);
										Log.d("watermark",
												"8 \u8a2d\u7f6e \u6d6e\u6c34\u9810\u8a2d\u5716");
										// decodeResource returns null when the resource cannot be
										// decoded, so getHeight throws here and hh and ww stay at
										// 1.
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException e) {

										}
									}
									if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u539f\u59cb\u5716\u7247\u7684  \u9ad8\u70ba :"
											+ hh + "  \u5bdb\u70ba: " + ww);}
									// Scale factor that fits the image to the screen height

									float aa = (float) metrics.heightPixels
											/ (float) hh;
									// Width of the scaled image

									float bb = aa * ww;

									aspectratio = 1.33333F;
									// The icon is scaled to the full screen height, and the video
									// gets the width that is left. For example, on a 1920x1080
									// screen a 200x1080 icon gives aa = 1 and bb = 200, leaving
									// 1720. The left width is truncated to an int before it is
									// divided.
									if (((int) (metrics.widthPixels - bb))
											/ aspectratio > (float) metrics.heightPixels) {
										// If the height at this aspect ratio exceeds the screen height
										float new_aspectratio = (float) metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);
										if(Vic_config.vic_log_enable){Log.d("vicscreen",
												"\u65b0\u6bd4\u4f8b="
														+ new_aspectratio
														+ "\u65b0\u7684\u5bdb "
														+ (int) ((metrics.widthPixels - bb) * new_aspectratio)
														+ bar_h);}
										// new_aspectratio is a shrink factor, not an aspect ratio:
										// screen height over the 4:3 height. With 1720 left, 1720
										// / 1.33333 is about 1290, which is above 1080. The factor
										// is then 1080 / 1290, about 0.837, and the box becomes
										// about 1440x1080, 4:3 fitted to the height.
										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												(int) ((metrics.widthPixels - bb) * new_aspectratio)
														+ bar_h,
												metrics.heightPixels + bar_w);
										// Center the view
										btnLytp_2.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_2);
										check_1_4_ad_count_and_open();

									} else {
										if(Vic_config.vic_log_enable){Log.d("vicscreen",
												"\u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");}
										// The 4:3 height fits on screen, so the box takes the
										// whole remaining width.
										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												(int) (metrics.widthPixels - bb)
														+ bar_h,
												(int) ((metrics.widthPixels - bb) / aspectratio)
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_1);
										check_1_4_ad_count_and_open();

									}

								} else if (temp_vod_Setting == 3) {

									if(Vic_config.vic_log_enable){Log.d("vicscreen",
											"\u6709\u5ee3\u544a\u5f8c\u5168\u87a2\u5e55\u986f\u793a");}
									mFullScreenButton
											.setImageResource(R.drawable.mfull);
									int hh = 1, ww = 1;
									if (channelIcon != null) {
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();

										} catch (NullPointerException e) {

										}
									} else {
										BitmapFactory.Options op = new BitmapFactory.Options();
										op.inPurgeable = true;
										op.inInputShareable = true;
										channelIcon = BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.ad1, op);
										Log.d("watermark",
												"9 \u8a2d\u7f6e \u6d6e\u6c34\u9810\u8a2d\u5716");
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException e) {

										}
									}
									Log.d("vicscreen", "\u539f\u59cb\u5716\u7247\u7684  \u9ad8\u70ba :"
											+ hh + "  \u5bdb\u70ba: " + ww);

									// Scale factor that fits the image to the screen height
									float aa = (float) metrics.heightPixels
											/ (float) hh;
									// Width of the scaled image
									float bb = aa * ww;

									// Ratios of the area left beside the image to the video size
									ratio_width = ((float) metrics.widthPixels - bb)
											/ (float) mVideoView
													.getNow_VideoWidth();
									// ratio_width, ratio_height and aspectratio are only stored in
									// fields here; this branch does not use them for its own
									// layout. If the video height is 0, the float divisions give
									// Infinity or NaN and do not throw.
									ratio_height = (float) metrics.heightPixels
											/ (float) mVideoView
													.getNow_VideoHeight();
									// Video width/height ratio
									aspectratio = (float) mVideoView
											.getNow_VideoWidth()
											/ (float) mVideoView
													.getNow_VideoHeight();

									// No gravity is set here, unlike the 4:3 and 16:9 layouts; the
									// box is the remaining width by the full screen height.
									mVideoView
											.setLayoutParams(new FrameLayout.LayoutParams(
													(int) (metrics.widthPixels - bb)
															+ bar_h,
													metrics.heightPixels + bar_w));
									check_1_4_ad_count_and_open();
								} else if (temp_vod_Setting == 1) {
									if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c16:9\u986f\u793a");}

									mFullScreenButton
											.setImageResource(R.drawable.notfull_16);
									int hh = 1, ww = 1;
									if (channelIcon != null) {
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();

										} catch (NullPointerException e) {

										}
									} else {
										BitmapFactory.Options op = new BitmapFactory.Options();
										op.inPurgeable = true;
										op.inInputShareable = true;
										channelIcon = BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.ad1, op);
										Log.d("watermark",
												"10 \u8a2d\u7f6e \u6d6e\u6c34\u9810\u8a2d\u5716");
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException e) {

										}
									}
									if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u539f\u59cb\u5716\u7247\u7684  \u9ad8\u70ba :"
											+ hh + "  \u5bdb\u70ba: " + ww);}
									// Scale factor that fits the image to the screen height
									float aa = (float) metrics.heightPixels
											/ (float) hh;
									// Width of the scaled image
									float bb = aa * ww;

									// With 1720 left on a 1080-high screen, 1720 / 1.77777 is
									// about 967. That fits, so the else branch gives about
									// 1720x967.
									aspectratio = 1.77777F;

									if (((int) (metrics.widthPixels - bb))
											/ aspectratio > (float) metrics.heightPixels) {
										// If the height at this aspect ratio exceeds the screen height
										float new_aspectratio = (float) metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);
										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												(int) ((metrics.widthPixels - bb) * new_aspectratio)
														+ bar_h,
												metrics.heightPixels + bar_w);
										btnLytp_2.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_2);
										
										check_1_4_ad_count_and_open();

									} else {
										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												(int) (metrics.widthPixels - bb)
														+ bar_h,
												(int) ((metrics.widthPixels - bb) / aspectratio)
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_1);
										check_1_4_ad_count_and_open();
										
									}
								}

							} else if (ad1_5flag_from_server == 2) {

								Log.d("watermark", " \u8a2d\u5b9a\u6d6e\u6c34\u5370\u5ee3\u544a \u5b8c\u6210 ");
								check_1_4_ad_count_and_open();
								
								
								Log.d("watermark", " \u8a2d\u5b9a\u6d6e\u6c34\u5370\u5ee3\u544a \u5b8c\u6210 2 ");
							}
						}

					} else {
						// With no view there is nothing to lay out, but the ads are still opened.
						check_1_4_ad_count_and_open();
					}

					Log.d("watermark", " 15 ");
				} else {
					// Right-side ad without the watermark: lay out by the screen size setting
					if (mVideoView != null && mVideoView.getNow_VideoWidth() != 0) {
						// No icon is shown in this path, so the full screen width is used instead
						// of the width left beside it.
						if (temp_vod_Setting == 2) {

							if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c4:3\u986f\u793a");}
							mFullScreenButton
									.setImageResource(R.drawable.notfull);

							aspectratio = 1.33333F;
							// For example, on a 1280x800 screen, 1280 / 1.33333 = 960, which is
							// above 800. The factor is 800 / 960, about 0.833, so the box becomes
							// 1066x800.
							if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
								// If the height at this aspect ratio exceeds the screen height
								float new_aspectratio = (float) metrics.heightPixels
										/ ((float) metrics.widthPixels / aspectratio);
								if(Vic_config.vic_log_enable){Log.d("vicscreen",
										"\u65b0\u6bd4\u4f8b="
												+ new_aspectratio
												+ "\u65b0\u7684\u5bdb "
												+ (int) (metrics.widthPixels * new_aspectratio)
												+ bar_h);}
								FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
										(int) (metrics.widthPixels * new_aspectratio)
												+ bar_h, metrics.heightPixels
												+ bar_w);
								// Center the view
								btnLytp_2.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_2);
								check_1_4_ad_count_and_open();

							} else {
								if(Vic_config.vic_log_enable){Log.d("vicscreen",
										"\u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");}
								FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										(int) (metrics.widthPixels / aspectratio)
												+ bar_w);
								btnLytp_1.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_1);
								check_1_4_ad_count_and_open();
							}

						} else if (temp_vod_Setting == 3) {
							if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u5168\u5c4f\u986f\u793a");}
							mFullScreenButton.setImageResource(R.drawable.mfull);
							mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
											metrics.widthPixels + bar_h,
											metrics.heightPixels + bar_w));
						}

						// This is a plain if rather than else-if; the setting values exclude each
						// other, so at most one layout applies.
						if (temp_vod_Setting == 1) {
							if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c16:9\u986f\u793a");}

							mFullScreenButton.setImageResource(R.drawable.notfull_16);
							aspectratio = 1.77777F;
							// On a 1280x800 screen, 1280 / 1.77777 is about 720, which fits, so
							// the else branch gives 1280x720.
							if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
								// If the height at this aspect ratio exceeds the screen height
								float new_aspectratio = (float) metrics.heightPixels
										/ ((float) metrics.widthPixels / aspectratio);
								FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
										(int) (metrics.widthPixels * new_aspectratio)
												+ bar_h, metrics.heightPixels
												+ bar_w);
								btnLytp_2.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_2);
								check_1_4_ad_count_and_open();
							} else {
								FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										(int) (metrics.widthPixels / aspectratio)
												+ bar_w);
								btnLytp_1.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_1);
								check_1_4_ad_count_and_open();
							}
						}
					}
					if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u53f3\u5247\u5ee3\u544a \u95dc\u9589");}
				}

			} else {// If the right-side ad is not enabled
				// Show the original video screen
				if (mVideoView != null && mVideoView.getNow_VideoWidth() != 0) {
					// First configure which screen size to display from the settings
					if (temp_vod_Setting == 2) {

						if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c4:3\u986f\u793a");}
						mFullScreenButton
								.setImageResource(R.drawable.notfull);
						
						
						// aspectratio is a shared field, so after this runnable it holds the ratio
						// of whichever branch ran last.
						aspectratio = 1.33333F;
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							// If the height at this aspect ratio exceeds the screen height
							float new_aspectratio = (float) metrics.heightPixels
									/ ((float) metrics.widthPixels / aspectratio);
							if(Vic_config.vic_log_enable){Log.d("vicscreen",
									"\u65b0\u6bd4\u4f8b="
											+ new_aspectratio
											+ "\u65b0\u7684\u5bdb "
											+ (int) (metrics.widthPixels * new_aspectratio));}
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels * new_aspectratio)
											+ bar_h, metrics.heightPixels
											+ bar_w);
							// Center the view
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
							check_1_4_ad_count_and_open();

						} else {
							if(Vic_config.vic_log_enable){Log.d("vicscreen",
									"\u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");}
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									metrics.widthPixels + bar_h,
									(int) (metrics.widthPixels / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
							check_1_4_ad_count_and_open();
						}

					} else if (temp_vod_Setting == 3) {
						if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u5168\u5c4f\u986f\u793a");}
						mFullScreenButton.setImageResource(R.drawable.mfull);
						mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										metrics.heightPixels + bar_w));
					}

					if (temp_vod_Setting == 1) {
						if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c16:9\u986f\u793a");}

						mFullScreenButton.setImageResource(R.drawable.notfull_16);
						aspectratio = 1.77777F;
						// The same fit as the 4:3 case. A 16:9 box wider than the screen allows is
						// scaled down to the screen height and centred.
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							// If the height at this aspect ratio exceeds the screen height
							float new_aspectratio = (float) metrics.heightPixels
									/ ((float) metrics.widthPixels / aspectratio);
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels * new_aspectratio)
											+ bar_h, metrics.heightPixels
											+ bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
							check_1_4_ad_count_and_open();
						} else {
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									metrics.widthPixels + bar_h,
									(int) (metrics.widthPixels / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
							check_1_4_ad_count_and_open();
						}
					}
				}
				Log.d("vicscreen", "\u53f3\u5247\u5ee3\u544a \u95dc\u9589");

			}
		}
	};

}
