package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.Timer;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
	public String channelId;
	public String video_id;
	public String videoLink;
	public String authHash;
	public String categoy_id = null;

	protected OctoVideoView mVideoView;
	public LinearLayout pbLoading;

	boolean isOpenGoogleAD = false;

	public boolean from_favor = false;

	public Intent player_to_player_intent;
	int google_live_timer = 0;
	int total_playing_time = 0;
	String anayltics_name = "";
	public TextView top_ch_title;
	TextView epg_title;

	public ImageButton mPauseButton;

	private AlertDialog dialog_Advertise_google;

	DisplayMetrics metrics;
	private FrameLayout flPage;
	public Bitmap ad_type2_icon;
	BitmapFactory.Options options = new BitmapFactory.Options();
	Timer buff_timer;
	Boolean isVod = false;
	/**
	 * Fallback for ad counts when the "vpon_def" preferences lack a key; each cancel path reads
	 * the stored value with this as the default.
	 */
	public int vpon_default = 99999999;
	public int vpon_pause_default = 99999999;
	public int vpon_exit_default = 99999999;
	public int vpon_default_live = 99999999;
	public int vpon_exit_default_live = 99999999;

	protected MediaControllerView mControlView;
	protected Handler myHandler;
	boolean isPause = false;

	public boolean ad_section_flag = false;// 本地控制是否有廣告出現中
	public boolean vod_section_flag = false;// 控制用戶是否自行關閉ＡＤ



	View.OnTouchListener onGoogleFail_AdvertiseDialogTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return getGestureDetector_Google_fail.onTouchEvent(event);
		}
	};

	public boolean isProcessing = false;

	/**
	 * Hides the jump layout before the timeout handling so it is not left over it.
	 */
	Runnable check_playing_timeout = new Runnable() {
		@Override
		public void run() {
			if (jump_layout.isShown()) {
				jump_layout.setVisibility(View.GONE);
			}
			open_playing_timeout();
		}
	};
	/**
	 * Selects what the cancel listener of open_default_AD_for_google_fail restores: 1 replays the
	 * channel, 2 reloads the pause ad, 3 exits, 4 resumes, 5 re-arms the live ad, 6 switches to
	 * player_to_player_intent.
	 */
	public int ad_type = 0;
	// 1 == open_google_fail_AD 取消後恢復

	Runnable open_default_AD_for_google_fail = new Runnable() {// google 播放失敗後開啟
		@Override
		public void run() {

			// Stays true from show() until cancel, so a second post while the dialog is up does
			// nothing.
			if (!ad_section_flag) {
				if (ad_type == 1) {
					if (mVideoView.isPlaying()) {
						mControlView.mPause();
					}
					if (!pbLoading.isShown()) {
						if (mVideoView.live) {
							epg_title.setVisibility(View.VISIBLE);
						} else {
							epg_title.setVisibility(View.GONE);
						}
						top_ch_title.setVisibility(View.VISIBLE);
						pbLoading.setVisibility(View.VISIBLE);
						Log.d("vic_kb", " 6.  讀取條 沒顯示  顯示它");
					}

					// Drops pending playback and ad callbacks so none fires while the replacement
					// ad is on screen.
					myHandler.removeCallbacks(misFinish);
					myHandler.removeCallbacks(timer_openAdDialog);
					myHandler.removeCallbacks(open_type2_default_AD);
					myHandler.removeCallbacks(check_playing_timeout);
					myHandler.removeCallbacks(mProblemListener);
				}

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				flPage = (FrameLayout) ActivityPlayer.this.getLayoutInflater()
						.inflate(R.layout.advertise_page, null);
				SmartImageView img = (SmartImageView) flPage
						.findViewById(R.id.advertise_image);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				int image_height, image_width;
				File imgFile_type2_def = new File(
						ApplicationLauncher.getImageDir(), "type_2_def"); // 判斷是否有下載圖
				// A server-downloaded image wins over the bundled one.
				if (imgFile_type2_def.exists()) {
					ad_type2_icon = BitmapFactory.decodeFile(
							imgFile_type2_def.getAbsolutePath(), options);
					Log.d("vicdef", "TYPE2使用伺服預設圖");
				} else {
					ad_type2_icon = BitmapFactory.decodeResource(getResources(),
							R.drawable.m1280_720_1, options);
					Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
				}

				img.setImageBitmap(ad_type2_icon);
				try {

					image_height = ad_type2_icon.getHeight();
					image_width = ad_type2_icon.getWidth();
				} catch (NullPointerException n) {
					image_height = (int) (metrics.heightPixels * 0.9);
					image_width = (int) (metrics.widthPixels * 0.9);
				}// 抓取Bitmap大小

				// Landscape scales the image to screen width, then sizes it to 80%: screen
				// 1920x1080, image 1280x720 gives scale 1.5, height 1080, layout 1536x864.
				if (metrics.widthPixels > metrics.heightPixels) {// 橫著
					float scale_width = ((float) metrics.widthPixels / image_width);
					float scaled_height = image_height * scale_width;
					img.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (0.8 * metrics.widthPixels),
							(int) (0.8 * scaled_height)));
					img.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {// 豎著
					// Portrait scales by screen height instead: screen 1080x1920, image 1280x720
					// gives scale 1.5, height 1080, layout 1536x864.
					float scale_width = ((float) metrics.heightPixels / image_width);
					float scaled_height = image_height * scale_width;
					img.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (0.8 * metrics.heightPixels),
							(int) (0.8 * scaled_height)));
					img.setScaleType(ImageView.ScaleType.FIT_XY);
				}

				img.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);


				SmartImageView iv_close = (SmartImageView) flPage.findViewById(R.id.advertise_close);

				if (iv_close !=null) {

					iv_close.setOnClickListener(new View.OnClickListener() {// 給予跳過 Button
						@Override
						public void onClick(View view) {
							// cancel() also runs the OnCancelListener, so the ad_type branch runs
							// for the close button too.
							ad_section_flag = false;
							dialog_Advertise_google.cancel();
							Log.d("vicadTYPE2", "關閉廣告按鈕");
						}
					});
				}


				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityPlayer.this);
				builder.setView(flPage);
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// hide_kb runs only on API 16 and up.
						if(Build.VERSION.SDK_INT >= 16){
							hide_kb();
							Log.d("vic_kb"," 設置關");
						}
						switch (ad_type) {// 判斷原本要開啟是哪個廣告

						case 1:

							if (ad_type == 1) {
								if (mVideoView.isPlaying()) {
									mControlView.mPause();
								}
								if (!pbLoading.isShown()) {
									top_ch_title.setVisibility(View.VISIBLE);
									pbLoading.setVisibility(View.VISIBLE);
								}
							}
							// Resets the remaining count ("now") to the configured count ("def"),
							// VOD and live keyed apart.
							SharedPreferences vpon_def;
							vpon_def = getSharedPreferences("vpon_def",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor vpon_def_editor;
							vpon_def_editor = vpon_def.edit();
							if (isVod) {
								vpon_default = vpon_def.getInt("vpon_def_count",
										vpon_default);
								vpon_def_editor
										.putInt("vpon_now_count", vpon_default);
								vpon_def_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 "
											+ (vpon_default - 1) + " 次開啟");
								}
							} else {
								vpon_default_live = vpon_def.getInt(
										"vpon_def_count_live", vpon_default_live);
								vpon_def_editor.putInt("vpon_now_count_live",
										vpon_default_live);
								vpon_def_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting",
											"滑台自O Live Vpon  剩 "
													+ (vpon_default_live - 1)
													+ " 次開啟");
								}
							}

							if (Vic_config.vic_log_enable) {
								Log.d("vic_play",
										"Google  剩 " + (vpon_default - 1)
												+ " 次開啟");
							}

							stoptimertask();

							// Analytics go out only for a real channel name and more than 30
							// seconds played; the literal "null" counts as no name.
							if (!anayltics_name.equals("")
									&& !anayltics_name.equals("null")
									&& total_playing_time > 30) {
								send_google_anaylitics(total_playing_time);
								Log.d("GAv4", "發送到Ga 頻道名字 :"
										+ anayltics_name + "  秒數: "
										+ total_playing_time);
							}

							// Restarts playback of the same channel with the stored parameters.
							config_player(channelId, video_id, videoLink,
									authHash, categoy_id, from_favor);

							System.gc();
							// Clears the flag so another channel change can be processed.
							isProcessing = false;
							break;
						case 2:// TYPE-2

							// Prepares a fresh pause interstitial before restoring the pause
							// count.
							loadInterstitial();// 產生type2廣告物件

							SharedPreferences vpon_def2 = getSharedPreferences(
									"vpon_def", Context.MODE_PRIVATE);
							vpon_pause_default = vpon_def2.getInt(
									"vpon_pause_def_count", vpon_pause_default);

							SharedPreferences.Editor vpon_def2_editor;
							vpon_def2_editor = vpon_def2.edit();
							vpon_def2_editor.putInt("vpon_pause_now_count",
									vpon_pause_default);
							vpon_def2_editor.commit();

							if (Vic_config.vic_log_enable) {

								Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
							}

							break;
						case 3:// type-3= Exit

							SharedPreferences vpon_def3 = getSharedPreferences(
									"vpon_def", Context.MODE_PRIVATE);
							SharedPreferences.Editor vpon_def3_editor;
							if (isVod) {
								vpon_exit_default = vpon_def3.getInt(
										"vpon_exit_def_count", vpon_exit_default);
								vpon_def3_editor = vpon_def3.edit();
								vpon_def3_editor.putInt("vpon_exit_now_count",
										vpon_exit_default);
								vpon_def3_editor.commit();
								Log.d("vic_LVsetting",
										" 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");
							} else {
								vpon_exit_default_live = vpon_def3.getInt(
										"vpon_exit_def_count_live",
										vpon_exit_default_live);
								vpon_def3_editor = vpon_def3.edit();
								vpon_def3_editor.putInt(
										"vpon_exit_now_count_live",
										vpon_exit_default_live);
								vpon_def3_editor.commit();
								Log.d("vic_LVsetting",
										" Live 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");
							}

							// Cancels the buffering timer before finish() so its tasks stop with
							// the activity.
							if (buff_timer != null) {
								buff_timer.cancel();
							}
							finish();
							break;
						case 4:// VPON
							// Resumes only when playback is stopped; the counts below reset only
							// if a Google ad was opened.
							if (!mVideoView.isPlaying() && mControlView != null) {
								mPauseButton
										.setImageResource(R.drawable.mpause);
								isPause = false;
								if (Vic_config.vic_log_enable) {
									Log.d("vic_vod", " vPon關閉 重新播放");
								}
								mControlView.mResume();
								myHandler.post(misFinish);
								ad_type = 0;
							}

							if (isOpenGoogleAD) {
								isOpenGoogleAD = false;
								SharedPreferences vpon_def4 = getSharedPreferences(
										"vpon_def", Context.MODE_PRIVATE);
								SharedPreferences.Editor vpon_def4_editor;
								vpon_def4_editor = vpon_def4.edit();
								if (isVod) {
									vpon_default = vpon_def4.getInt(
											"vpon_def_count", vpon_default);
									vpon_def4_editor.putInt(
											"vpon_now_count",
											vpon_default);
									vpon_def4_editor.commit();
									if (Vic_config.vic_log_enable) {
										Log.d("vic_LVsetting",
												"滑台自O Vod Vpon  剩 "
														+ (vpon_default - 1)
														+ " 次開啟");
									}
								} else {
									vpon_default_live = vpon_def4.getInt(
											"vpon_def_count_live",
											vpon_default_live);
									vpon_def4_editor.putInt(
											"vpon_now_count_live",
											vpon_default_live);
									vpon_def4_editor.commit();
									if (Vic_config.vic_log_enable) {
										Log.d("vic_LVsetting",
												"滑台自O Live Vpon  剩 "
														+ (vpon_default_live - 1)
														+ " 次開啟");
									}
								}

							}
							break;

						case 5:// GOOGLE_LIVE_TIMER
							if (mVideoView
									.live) {
								loadInterstitial();
								// google_live_timer is in minutes: 5 gives a 300000 ms delay.
								myHandler
										.postDelayed(
												open_google_live_AD,
												google_live_timer * 1000
														* 60);
								Log.d("vic_live",
										" 關掉 GOOGLE fail 後再次開啟 AD : "
												+ google_live_timer
												+ " 秒 ");
							}
							break;
						case 6:

							SharedPreferences vpon_def6 = getSharedPreferences(
									"vpon_def", Context.MODE_PRIVATE);
							SharedPreferences.Editor vpon_def6_editor;
							vpon_def6_editor = vpon_def6.edit();
							if (isVod) {
								vpon_default = vpon_def6.getInt(
										"vpon_def_count", vpon_default);
								vpon_def6_editor.putInt("vpon_now_count",
										vpon_default);
								vpon_def6_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 "
											+ (vpon_default - 1) + " 次開啟");
								}
							} else {
								vpon_default_live = vpon_def6.getInt(
										"vpon_def_count_live", vpon_default_live);
								vpon_def6_editor.putInt("vpon_now_count_live",
										vpon_default_live);
								vpon_def6_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting",
											"滑台自O Live Vpon  剩 "
													+ (vpon_default_live - 1)
													+ " 次開啟");
								}
							}

							if (Vic_config.vic_log_enable) {
								Log.d("vic_play",
										"Google  剩 " + (vpon_default - 1)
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
							// Stops the timer, then finish() and startActivity() swap this player
							// for the one in player_to_player_intent; the intent must be set
							// before this branch.
							if (buff_timer != null) {
								buff_timer.cancel();
							}
							finish();
							startActivity(player_to_player_intent);

							System.gc();
							isProcessing = false;
							break;
						default:
							break;

						}
						// Cleared after every branch so the next failure can show the ad again.
						isOpenGoogleAD = false;
						ad_section_flag = false;
						Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
					}
				});// builder.setOnCancelListener

				try{
					dialog_Advertise_google = builder.create();
					dialog_Advertise_google
							.getWindow()
							.setWindowAnimations(
									R.style.AdvertiseDialogBottom);
					if (dialog_Advertise_google.isShowing()) {
						return;
					}

				}catch(Exception x){
					Log.d("vicadTYPE2", "顯示AD出現題");
					return;
				}


				try {

					// Showing a dialog on a finishing activity fails, so the flags are set only
					// after a successful show().
					if ((!((Activity) ActivityPlayer.this).isFinishing() && !dialog_Advertise_google.isShowing())) {
						dialog_Advertise_google.show();
						ad_section_flag = true;
						vod_section_flag = true;
					} else {
						Log.d("vicadTYPE2", "預設廣告 的Activity finish");
					}
				} catch (Exception e) {
					;
				}

			}
		}
	};
}
