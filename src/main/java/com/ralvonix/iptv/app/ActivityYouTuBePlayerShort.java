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

/**
 * YouTube player screen for shorts. It rotates banner ads on a timer and shows Google
 * interstitials, with a local dialog used when those fail. Each ad type's close either moves to
 * the next player or exits.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener,
		ContentManager.OnResponseListener,
		View.OnTouchListener,
		GestureDetector.OnGestureListener {
	public String action_url_for_ad_type3;
	int ad_1_4_custom_time;
	public String ad_1_4_name;
	int ad_1_4_times;
	public String ad_1_4_url;
	public JSONObject ad_data;
	public Bitmap ad_type2_icon;
	private JSONArray category_ADitem_object;
	public Bitmap channelIcon;
	public ContentManager contentManager;
	String content_type3;
	private AlertDialog dialog_Advertise_google;
	private FrameLayout flPage;
	private GestureDetectorCompat getGestureDetector_Google_fail;
	private InterstitialAd google_mInterstitialAd;
	SmartImageView mIV_landscape_AD;
	SmartImageView mIV_portrait_AD;
	protected Handler myHandler;
	BitmapFactory.Options options;
	YouTubePlayer player_check;
	public Intent player_to_player_intent;
	public boolean screen;
	Timer timer;
	public String videoLink = "";
	public boolean isProcessing = false;
	public boolean from_favor = false;
	public boolean find_ok = false;
	public String channelId_TO = "null";
	private boolean ad_on_off_flag = true;
	int total_playing_time = 0;
	String anayltics_category = "youtube";
	String anayltics_type = "";
	String anayltics_name = "";
	String anayltics_user = "未付費";

	public boolean google_banner_ad_flag = true;

	public int ad1_5flag_from_server = 0;

	/**
	 * Read by the ad sizing code. Every field is 0 until it is filled from the display.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	public String temp_AD_1_4_name = "null";
	public String ad_1_4_original_url = "null";
	public String ad_1_4_id = "null";
	int ad_over_counter = 0;
	public int Type2_run_mode = 0;

	public String ad_src_url = "";
	public String ad_name = "";
	public String adLink = "";
	public String ad_star_time = "";
	public String ad_end_time = "";
	public String ad_id = "";
	public int ad_counter = 0;
	public boolean favor_click = false;
	public int ad_type = 0;
	public boolean ad_section_flag = false;

	public boolean vod_section_flag = false;
	public boolean isReady = false;
	public int bar_h = 0;
	public int bar_w = 0;
	public boolean isSystemUiShow = false;
	boolean no_frist_ad1_5 = false;

	int temp_ad_w = 1;
	int temp_ad_h = 1;

	List<Map<String, String>> chNameList = new ArrayList<>();
	int now_cat_page_number = 0;
	int auto_play_vod_time = 10;
	int auto_play_vod_delay = 10;
	boolean isLeft = false;
	boolean isRight = false;
	boolean isFirstLorR = true;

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
		public void run() {
			// Not reposted here, so each post checks the player once. A stopped player is reloaded
			// with videoLink.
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

	private int verticalMinDistance = 180;
	private int minVelocity = 0;

	Boolean isTouch = false;
	Boolean isVod = false;

	public int vpon_open_count = 9999;
	public int vpon_default = 99999999;
	public int vpon_exit_open_count = 9999;
	public int vpon_exit_default = 99999999;

	public int vpon_open_count_live = 9999;
	public int vpon_default_live = 99999999;
	public int vpon_exit_open_count_live = 9999;
	public int vpon_exit_default_live = 99999999;

	View.OnTouchListener onGoogleFail_AdvertiseDialogTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return getGestureDetector_Google_fail.onTouchEvent(event);

		}
	};

	Runnable open_default_AD_for_google_fail = new Runnable() {
		public void run() {
			// The flag is true while the fallback dialog is up, so repeated posts never stack a
			// second dialog. Any cancel clears it again.
			if (ad_section_flag == false) {
				flPage = (FrameLayout) getLayoutInflater().inflate(
						R.layout.advertise_page, null);
				SmartImageView advertise_image = (SmartImageView) flPage
						.findViewById(R.id.advertise_image);
				BitmapFactory.Options options;
				options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				File ad_type2_icon_server = new File(
						ApplicationLauncher.getImageDir(), "type_2_def");
				// A server-downloaded default image is preferred; the bundled drawable is used
				// only when that file is absent.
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

				// If no bitmap could be decoded, sizing falls back to 90% of the screen in each
				// direction.
				try {
					now_ad_h = ad_type2_icon.getHeight();
					now_ad_w = ad_type2_icon.getWidth();
				} catch (NullPointerException e) {

					now_ad_h = (int) (metrics.heightPixels * 0.9);
					now_ad_w = (int) (metrics.widthPixels * 0.9);
				}
				// In landscape the image spans 80% of the screen width and its height keeps the
				// aspect. A 1280x720 image on 1920x1080 gives prop 1.5 and target 1080, so the
				// view is 1536x864.
				if (metrics.widthPixels > metrics.heightPixels) {
					float prop = (float) metrics.widthPixels / now_ad_w;
					float target_max_h = now_ad_h * prop;
					advertise_image.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels * 0.8), (int) (target_max_h * 0.8)));
					advertise_image.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					float prop = (float) metrics.heightPixels / now_ad_w;
					float target_max_h = now_ad_h * prop;
					advertise_image
							.setLayoutParams(new FrameLayout.LayoutParams(
									(int) (metrics.heightPixels * 0.8),
									(int) (target_max_h * 0.8)));
					advertise_image.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				advertise_image
						.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);

				SmartImageView advertise_close = (SmartImageView) flPage
						.findViewById(R.id.advertise_close);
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
				builder_Advertise_google
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								// Only types 1 and 6 move to the next player and only type 3
								// exits. Both reset the stored countdown from its "def" value,
								// with separate keys for VOD and live. Any other type just closes
								// the dialog.
								switch (ad_type) {
								default:
									break;
								case 1:
									if (player_check != null)
										player_check.release();
									SharedPreferences settings_vpon_def = getSharedPreferences(
											"vpon_def", 0);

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
									// Analytics are sent only for a real channel name (not empty
									// or "null") and more than 30 seconds of play. stoptimertask
									// runs first so the total is final.
									if (!anayltics_name.equals("")
											&& !anayltics_name.equals("null")
											&& total_playing_time > 30) {
										send_google_anaylitics(total_playing_time);
										Log.d("GAv4", "發送到Ga 頻道名字 :"
												+ anayltics_name + "  秒數: "
												+ total_playing_time);
									}

									// The current player is finished and the next one is started
									// from player_to_player_intent, so only one player activity
									// stays open.
									finish();
									startActivity(player_to_player_intent);
									Log.d("vic_loop", "TYPE 1 換台");
									System.gc();
									isProcessing = false;
									break;

								case 3:
									SharedPreferences settings_vpon_def_3 = getSharedPreferences(
											"vpon_def", 0);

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
											"vpon_def", 0);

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
								// Cleared for every ad type so that the next Google failure can
								// show the fallback again.
								ad_section_flag = false;
								Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");

							}

						});
				// If creating or styling the dialog throws, nothing is shown. ad_section_flag
				// stays false, so a later post can try again.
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

					// A dialog is never shown on a finishing activity; its window would no longer
					// be valid.
					if (!isFinishing()
							&& !dialog_Advertise_google.isShowing()) {
						dialog_Advertise_google.show();
						Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this,dialog_Advertise_google);

						// Set only after a successful show, which blocks further fallback dialogs
						// until a cancel.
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

	Runnable checkADUpdate = new Runnable() {
		public void run() {
			try {

				// Both pages request the same ad service.
				if (ApplicationLauncher.getCurrentPage() == 0) {
					content_type3 = HttpWebRequest
							.SendHttpGet(getString(R.string.getAdByService));
				} else {
					content_type3 = HttpWebRequest
							.SendHttpGet(getString(R.string.getAdByService));
				}

				// An empty or null response leaves ad_data and the current rotation as they are.
				if (content_type3 != null && !content_type3.equals("")) {
					ad_data = new JSONObject(content_type3);
					Log.d("vic_you1_5", " 1/5廣告API接口  :  data= "
							+ ad_data.getJSONObject("21") + "長度: "
							+ ad_data.length());

					// A fresh ad response drops both queued steps and restarts the rotation 100 ms
					// later. Without this, an old timer could fire alongside the new one.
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

	Runnable set_1_4_ad = new Runnable() {
		public void run() {
			try {

				Log.d("vic_you1_5", "執行 set_1_4_ad");

				// The landscape banner is made visible only when the server flag is 0.
				if (ad1_5flag_from_server == 0) {
					mIV_landscape_AD.setVisibility(mIV_landscape_AD.VISIBLE);
				}
				int bar_w, bar_h;
				// Short side goes to bar_w and long side to bar_h, whatever the orientation. So
				// 1080x1920 and 1920x1080 both give bar_w 1080 and bar_h 1920. These locals shadow
				// the fields of the same name, and the log below prints the fields.
				if (metrics.heightPixels > metrics.widthPixels) {
					bar_w = metrics.widthPixels;
					bar_h = metrics.heightPixels;
				} else {
					bar_w = metrics.heightPixels;
					bar_h = metrics.widthPixels;
				}

				// Screen state decides below whether the next banner is scheduled.
				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				screen = powerManager.isScreenOn();

				Log.d("vic_you1_5", " 啟動 set_1_4_ad");
				if (ad_on_off_flag == true) {

					final SharedPreferences settings_for_1_4 = getSharedPreferences(
							ContentManager.nowAdGenreID, 0);
					SharedPreferences.Editor editor_1_4 = settings_for_1_4
							.edit();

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
					// A downloaded image named by ad_1_4_id takes priority. Only this path counts
					// a showing and reports it to the action url.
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

						// Stores one fewer remaining showing for this ad id and marks it used. The
						// rotation index is ad_counter modulo the ad item count, so 7 showings
						// over 3 items stores 1. category_ADitem_object must be non-null and
						// non-empty here.
						editor_1_4.putInt(ad_1_4_id + "_count", ad_1_4_times - 1);
						editor_1_4.putInt(ad_1_4_id + "_used", 1);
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
						// Fallback order is a server default image first (page 0 uses the general
						// one, other pages the adult one), then the bundled drawable.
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

					// Banner height follows the image aspect across the short side. A 1280x720
					// image gives prop 1.778, so with bar_w 1080 the height is 1080 / 1.778 ≈ 607
					// px. A failed decode leaves both sides at 1, so prop is 1 and the banner is
					// square.
					float prop = (float) now_ad_w / now_ad_h;
					float target_max_h = bar_w / prop;
					Log.d("vic_you1_5", " bar_w: " + ActivityYouTuBePlayerShort.this.bar_w
							+ "  bar_h: " + ActivityYouTuBePlayerShort.this.bar_h
							+ "\n  比例: " + prop + "   原圖高: " + now_ad_h
							+ "  原圖寛: " + now_ad_w + "  螢幕高: " + bar_w
							+ "  螢幕寬: " + bar_h);
					// Full-screen shorts pin the banner to the bottom and place the player UI
					// above it. Otherwise the UI takes a long-side by short-side box and the
					// banner sits below it.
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
					mIV_landscape_AD.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// An empty or "null" link makes the banner inert.
							if (ad_1_4_url.equals("") || ad_1_4_url.equals("null")) {
								Log.d("vic_you1_5", ad_1_4_name + " 廣告連結為  空");
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											myHandler.removeCallbacks(set_1_4_ad);
											if (ad_1_4_original_url != null) {

												// Original urls containing "spfain" open the in-app
												// product page only when they also contain
												// "product". Other "spfain" urls do nothing.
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
														// ad_type is reset so the dismiss and cancel
														// handlers take no player action after the user
														// leaves for the link. Click code 68 reports the
														// click before the browser opens.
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

					// Clears any pending rotation before posting the next one, so at most one is
					// queued. While the screen is off nothing is posted and the rotation stops.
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
	 * Blocking HTTP call, so it must never run on the main thread.
	 */
	Runnable checkAD_Action_url_TYPE3 = new Runnable() {
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);
		}
	};

	Runnable set_1_4_ad_next = new Runnable() {
		public void run() {

			if (ad_on_off_flag == true)
				check_1_4_ad_count_and_open();

		}
	};

	public int testnnull = 0;
	BaseAdapter ImageAdapter = null;
	public boolean isYoutube = false;
	public boolean seen = false;
	public Boolean isUseListView = true;
	int now_section = 0;
	int max_section = 0;
	int section_sec = 0;
	public int max_f_number = 0;

	FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
		@Override
		public void onAdClicked() {
			Log.d("vic_ads", "Ad was clicked.");
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			Log.d("vic_ads", "Ad dismissed fullscreen content.");
			// An interstitial is shown only once, so the reference is dropped after dismissal.
			google_mInterstitialAd = null;
			// Same per-type handling as the fallback dialog cancel. Type 5 only clears
			// ad_section_flag so later ads can show.
			switch (ad_type) {
			default:
				break;
			case 1:
				SharedPreferences settings_vpon_def = getSharedPreferences(
						"vpon_def", 0);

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

				finish();
				startActivity(player_to_player_intent);
				break;

			case 3:
				SharedPreferences settings_vpon_def_3 = getSharedPreferences(
						"vpon_def", 0);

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

			case 5:
				ad_section_flag = false;
				break;

			case 6:
				if (player_check != null)
					player_check.release();

				SharedPreferences settings_vpon_def_6 = getSharedPreferences(
						"vpon_def", 0);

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
			// Dropped on failure as well, so a failed ad is never reused.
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

}
