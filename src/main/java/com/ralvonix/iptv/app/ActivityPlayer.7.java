package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
	private AlertDialog dialog_Advertise;
	private FrameLayout flPage;
	public Bitmap ad_type2_icon;
	DisplayMetrics metrics;
	LinearLayout jump_layout;
	/**
	 * Starts as the text "null", not a null reference.
	 */
	public String vod_next = "null";
	public String vod_pre = "null";
	int playing_ad_time = 0;
	int back_time = 0;

	BitmapFactory.Options options = new BitmapFactory.Options();

	// 廣告
	public int getAD_counter = 0;
	public int ad_type = 0;
	boolean mget_TYPE2_ad_json_fail = false;

	// 廣告內容解析出來
	JSONObject ad_TYPE2_data = null;

	public String action_url_for_ad_type2;
	public String action_url_for_ad_type3;

	// 廣告 分類值 先設定為 null
	public String categoy_id = null;

	// 伺服器回傳的 ad_type2 廣告內容
	String content_type2;

	boolean openGoogleADformServer = false;

	boolean isOpenGoogleAD = false;

	// 估狗廣告
	private InterstitialAd google_mInterstitialAd;

	private Stream currentStream;

	protected Handler myHandler;

	/**
	 * Fetch check for the ad_type2 response; an empty response starts another attempt on a new
	 * thread, bounded by getAD_counter to three retries.
	 */
	Runnable checkTYPE2_ADUpdate = new Runnable() {
		public void run() {

			if (!mget_TYPE2_ad_json_fail)
				;
			try {
				if (content_type2 != null && !content_type2.equals("")) {
					try {
						ad_TYPE2_data = new JSONObject(content_type2);

						// 透過log tag 兩個 vic ad 取得廣告API接口內容

						Log.d("vicadTYPE2", "廣告API接口 content " + content_type2);

						// Set only after content_type2 parses, so the JSONException path below
						// stops counting failures once one parse has worked.
						mget_TYPE2_ad_json_fail = true;

						String categoy_id = ActivityPlayer.this.categoy_id;

					} catch (NullPointerException e) {
						// 網址找不到時的例外處理
						Log.d("vicadTYPE2", "網址錯誤  ");
					} catch (OutOfMemoryError ex) {
						Log.d("vicadTYPE2", "廣告API接口 content ad_TYPE2_data OOM  ");

					}

				} else {
					// Each retry runs on a fresh thread with no delay; raising this limit
					// multiplies immediate re-runs.
					if (getAD_counter < 3) {
						getAD_counter++;
						// 進入下一次重試
						new Thread(checkTYPE2_ADUpdate).start();

					}

					Log.d("vicadTYPE2", "廣告API接口 content 為空  ");
				}

			} catch (JSONException e) {
				Log.d("vicadTYPE2", "廣告API接口 出現例外　checkTYPE2_ADUpdate  "
						+ content_type2);

				// This path counts the failure but starts no new thread, so a malformed response
				// is never retried from here.
				if (mget_TYPE2_ad_json_fail != true) {
					if (getAD_counter < 3) {
						getAD_counter++;
					}
				}
				e.printStackTrace();
			}

		}
	};

	/**
	 * Acts only if the dialog is still showing; pending ad and player callbacks are removed first
	 * so none fire after the stream is closed.
	 */
	Runnable auto_cancel_AD_and_finish_activity = new Runnable() {
		public void run() {
			// 沒點擊到廣告點擊事件把廣告關閉 log 訊息
			if (dialog_Advertise != null) {

				if (dialog_Advertise.isShowing()) {
					if (currentStream != null) {
						currentStream.close();
					}
					myHandler.removeCallbacks(mProblemListener);

					myHandler.removeCallbacks(set_1_4_ad);

					myHandler.removeCallbacks(misFinish);

					myHandler.removeCallbacks(timer_openAdDialog);
					myHandler.removeCallbacks(open_type2_default_AD);
					myHandler.removeCallbacks(open_google_live_AD);

					Log.d("vicadTYPE2", "廣告還在," + "所以回到頻道列表");

					// Set before call_GoogleAD, which runs with ad_type at 3.
					ad_type = 3;
					call_GoogleAD();
				} else {
					Log.d("vicadTYPE2", "廣告手動移除");
				}
			}

		}
	};
	Runnable checkAD_Action_url_TYPE2 = new Runnable() {
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type2);

		}
	};
	Runnable checkAD_Action_url_TYPE3 = new Runnable() {
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);

		}
	};

	private int verticalMinDistance = 180;
	private int minVelocity = 50;
	int ann = 0;
	public boolean isProcessing = false;
	/**
	 * Milliseconds.
	 */
	int playing_timeout = 30000;

	// 播放逾時: 隱藏跳轉區塊並開啟逾時處理
	Runnable check_playing_timeout = new Runnable() {
		public void run() {
			if (jump_layout.isShown()) {
				jump_layout.setVisibility(View.GONE);
			}
			open_playing_timeout();
		}
	};

	public boolean time_out_flag = false;

	View.OnTouchListener onAdvertiseDialogTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			return gestureDetector.onTouchEvent(event);
		}

	};

	Runnable open_type2_default_AD = new Runnable() {
		public void run() {

			flPage = (FrameLayout) getLayoutInflater().inflate(
					R.layout.advertise_page, null);

			SmartImageView img = (SmartImageView) flPage
					.findViewById(R.id.advertise_image);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;

			// A server-downloaded default image is used when present; otherwise the bundled
			// drawable.
			File file_type2_def = new File(ApplicationLauncher.getImageDir(),
					"type_2_def");

			if (file_type2_def.exists()) {
				ad_type2_icon = BitmapFactory.decodeFile(
						file_type2_def.getAbsolutePath(), options);

				Log.d("vicdef", "TYPE2使用伺服預設圖");
			} else {
				ad_type2_icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.m1280_720_1, options);
				Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");

			}
			img.setImageBitmap(ad_type2_icon);

			int ww;
			int hh;

			// If decoding gave no bitmap, the screen size stands in, so the image takes the
			// screen's aspect ratio.
			try {
				hh = ad_type2_icon.getHeight();
				ww = ad_type2_icon.getWidth();

			} catch (NullPointerException e) {

				hh = metrics.heightPixels;
				ww = metrics.widthPixels;
			}
			// Scale the image to the screen's long side, then take 80%. Landscape 1920x1080 with a
			// 1280x720 image: aa = 1.5, bb = 1080, size 1536x864.
			if (metrics.widthPixels > metrics.heightPixels) {

				float aa = (float) metrics.widthPixels / (float) ww;
				float bb = aa * hh;

				img.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels * 0.8), (int) (bb * 0.8)));
				img.setScaleType(ImageView.ScaleType.FIT_XY);

			} else {
				float aa = (float) metrics.heightPixels / (float) ww;
				float bb = aa * hh;

				img.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (metrics.heightPixels * 0.8), (int) (bb * 0.8)));
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			img.setOnTouchListener(onAdvertiseDialogTouch);

			SmartImageView iv_close = (SmartImageView) flPage
					.findViewById(R.id.advertise_close);

			if (iv_close != null) {
				iv_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog_Advertise.dismiss();
						// Removed here and re-posted below, so at most one repeat is pending;
						// playing_ad_time 0 means no repeat.
						myHandler.removeCallbacks(open_type2_default_AD);

						if (Build.VERSION.SDK_INT >= 16) {
							hide_kb();
							Log.d("vic_kb", " 設置關");
						}
						if (openGoogleADformServer) {
							Log.d("vic_gAD", "0 伺服設定開啟節流googleAD 正常 開啟");
							// isOpenGoogleAD makes the interstitial show at most once; when not
							// loaded, a load is started instead.
							if (!isOpenGoogleAD) {
								if (google_mInterstitialAd.isLoaded()) {
									Log.d("vic_gAD", "1 開啟節流googleAD 正常 開啟");
									google_mInterstitialAd.show();
									isOpenGoogleAD = true;

								} else {
									loadInterstitial();
									Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 未準備好");

								}
							} else {
								Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 已經開啟中 ");
							}

						} else {
							Log.d("vic_gAD", "0-1 伺服設定開啟節流googleAD 關閉");
						}

						if (playing_ad_time != 0) {
							myHandler.postDelayed(open_type2_default_AD,
									playing_ad_time);
						}

						// 手動移除廣告
						myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);

						Log.d("vic_gAD", "關閉廣告按鈕");
					}
				});

			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ActivityPlayer.this);
			builder.setView(flPage);

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					if (Build.VERSION.SDK_INT >= 16) {
						hide_kb();
						Log.d("vic_kb", " 設置關");
					}

					if (openGoogleADformServer) {
						Log.d("vic_gAD", "0-2 伺服設定開啟節流googleAD 正常 開啟");
						if (!isOpenGoogleAD) {
							if (google_mInterstitialAd.isLoaded()) {
								Log.d("vic_gAD", "2 開啟節流googleAD 正常 開啟");
								google_mInterstitialAd.show();
								isOpenGoogleAD = true;

							} else {
								loadInterstitial();
								Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 未準備好");

							}
						} else {
							Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 已經開啟中 ");
						}

					} else {
						Log.d("vic_gAD", "0-3 伺服設定開啟節流googleAD 關閉");
					}

					// Same rescheduling as the close button, for the back-key cancel path.
					myHandler.removeCallbacks(open_type2_default_AD);
					if (playing_ad_time != 0) {
						myHandler.postDelayed(open_type2_default_AD,
								playing_ad_time);
					}
					// 手動取消廣告後的監視活動
					myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);

					Log.d("vic_gAD", "廣告手動取消並啟動取消監視停留");

				}

			});

			try {

				dialog_Advertise = builder.create();
				// 動畫設定
				dialog_Advertise.getWindow().setWindowAnimations(
						R.style.AdvertiseDialogBottom);

				if (dialog_Advertise.isShowing()) {
				} else {

					try {
						// Showing a dialog on a finishing activity would fail, so the show is
						// skipped then.
						if (!isFinishing() && !dialog_Advertise.isShowing()) {
							// Cleared before showing; the next showing is scheduled only when this
							// dialog is closed or cancelled.
							myHandler.removeCallbacks(open_type2_default_AD);

							dialog_Advertise.show();

							Log.d("vicadTYPE2", "預設廣告 " + back_time / 1000
									+ "秒後自刪");

							// 自動移除廣告
							if (back_time != 0) {
								myHandler.postDelayed(
										auto_cancel_AD_and_finish_activity,
										back_time);
							}

						} else {
							Log.d("vicadTYPE2", "預設廣告 的Activity finish");
						}
					} catch (Exception e) {

					}
				}

			} catch (Exception e) {
				Log.d("vicadTYPE2", "顯示AD出現題");
			}

		}
	};

}
