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
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyPlayer extends Activity  implements
		ContentManager.OnResponseListener,
		OnStreamChangeListener ,
		NetworkReceiver.OnNetworkReceiverListener {

    private InterstitialAd google_mInterstitialAd;

    protected MyInfiniteVideoView mVideoView;
	protected MyMediaControllerView mControlView;

	protected Handler myHandler;
	public Runnable mProblemListener = null;

	public String categoy_id = null;

	DisplayMetrics metrics;

	private AlertDialog dialog_Advertise;
	private AlertDialog dialog_Advertise_google;
	LinearLayout jump_layout;

	private FrameLayout flPage;
	BitmapFactory.Options options = new BitmapFactory.Options();
	public Bitmap ad_type2_icon;
	boolean isOpenGoogleAD=false;//是否已經開啟中

    boolean openGoogleADformServer =false;
    int playing_ad_time=0;
    int back_time=0;

	View.OnTouchListener onAdvertiseDialogTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	public int getAD_counter =0;
	public int ad_type=0;
	String content_type2;
	boolean mget_TYPE2_ad_json_fail = false;
	JSONObject ad_TYPE2_data = null;
	/**
	 * Retries while no content has arrived. The counter is checked before it is incremented, so at
	 * most three extra threads are started, each re-reading content_type2 when it runs.
	 */
	Runnable checkTYPE2_ADUpdate = new Runnable() {

		@Override
		public void run() {

			if (content_type2 == null || content_type2.equals("")) {
				if(getAD_counter<3)
				{
					getAD_counter++;
					new Thread(checkTYPE2_ADUpdate).start();
				}
				Log.d("vicadTYPE2", "廣告API接口 content 為空  ");
			}
			else
			{
				try {
					ad_TYPE2_data = new JSONObject(content_type2);
					Log.d("vicadTYPE2", "廣告API接口 content " + content_type2);
					// Set only after the JSON parses, so a later JSONException no longer counts
					// toward the retry limit.
					mget_TYPE2_ad_json_fail =true;
					String al= categoy_id;
				}
				catch (NullPointerException e)
				{
					Log.d("vicadTYPE2", "網址錯誤  ");
				}
				catch (OutOfMemoryError e)
				{
					Log.d("vicadTYPE2", "廣告API接口 content ad_TYPE2_data OOM  ");
				}
				catch (JSONException e)
				{
					Log.d("vicadTYPE2", "廣告API接口 出現例外　checkTYPE2_ADUpdate  " + content_type2);
					// A parse failure only bumps the counter; no new attempt is started from here.
					if(!mget_TYPE2_ad_json_fail&&getAD_counter<3)
						getAD_counter++;
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Acts only if the ad dialog is still showing when back_time expires. All pending ad and
	 * problem callbacks are dropped first so nothing reopens an ad after ad_type is set to 3.
	 */
	Runnable auto_cancel_AD_and_finish_activity = new Runnable() {
		@Override
		public void run() {
			if(dialog_Advertise==null)
				return;
			if(dialog_Advertise.isShowing())
			{
				myHandler.removeCallbacks(mProblemListener);
				myHandler.removeCallbacks(set_1_4_ad);
                Log.d("vic_1_4", "2 移除1/4廣告");
				// misFinish stays scheduled for live streams.
				if (!mVideoView.live)
					myHandler.removeCallbacks(misFinish);

				myHandler.removeCallbacks(timer_openAdDialog);
				myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
				Log.d("vicadTYPE2", "廣告還在,所以回到頻道列表");
				ad_type=3;

				call_GoogleAD();
			}
			else
			{
				Log.d("vicadTYPE2", "廣告手動移除");
			}

		}
	};

	Runnable checkAD_Action_url_TYPE2 = new Runnable() {
		@Override
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type2);
		}
	};

	Runnable checkAD_Action_url_TYPE3 = new Runnable() {
		@Override
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);
		}
	};
	public String action_url_for_ad_type2;
	public String action_url_for_ad_type3;
	private int verticalMinDistance = 180;
	private int minVelocity = 50;

	public String vod_next="null";
	public String vod_pre="null";

	int ann=0;
	public boolean isProcessing=false;
	int playing_timeout=30000;

	Runnable check_playing_timeout=new Runnable() {
		@Override
		public void run() {
			if(jump_layout.isShown())
				jump_layout.setVisibility(View.GONE);
			open_playing_timeout();
		}
	};
	public boolean time_out_flag=false;

	Runnable open_type2_default_AD = new Runnable() {
		@Override
		public void run() {
			flPage = (FrameLayout) getLayoutInflater().inflate(R.layout.advertise_page, null);
			SmartImageView view = (SmartImageView) flPage.findViewById(R.id.advertise_image);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;

			// server-provided default image if downloaded, otherwise the bundled one
			File file = new File(ApplicationLauncher.getImageDir(), "type_2_def");
			if(file.exists())
			{
				ad_type2_icon = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				Log.d("vicdef", "TYPE2使用伺服預設圖");
			}
			else
			{
				ad_type2_icon = BitmapFactory.decodeResource(getResources(), R.drawable.m1280_720_1, options);
				Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
			}
			view.setImageBitmap(ad_type2_icon);

			int height;
			int width;
			try {
				height = ad_type2_icon.getHeight();
				width = ad_type2_icon.getWidth();
			}
			catch (NullPointerException e)
			{
				width = metrics.widthPixels;
				height = metrics.heightPixels;
			}

			// scale the image to 80% of the longer screen side, keeping its aspect ratio
			if(metrics.widthPixels > metrics.heightPixels)
			{
				float f = (float) metrics.widthPixels / width * height;
				view.setLayoutParams(new FrameLayout.LayoutParams((int) ((float) metrics.widthPixels * 0.8), (int) (f * 0.8)));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else
			{
				float f = (float) metrics.heightPixels / width * height;
				view.setLayoutParams(new FrameLayout.LayoutParams((int) ((float) metrics.heightPixels * 0.8), (int) (f * 0.8)));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			view.setOnTouchListener(onAdvertiseDialogTouch);

			SmartImageView view1 = (SmartImageView) flPage.findViewById(R.id.advertise_close);
			if(view1 != null)
			{
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_Advertise.dismiss();
						myHandler.removeCallbacks(open_type2_default_AD);
						if(Build.VERSION.SDK_INT >= 16)
						{
							hide_kb();
							Log.d("vic_kb", " 設置關");
						}
						// The interstitial is shown only when the server enables it, none is
						// already open and one is loaded. If none is loaded, it is only reloaded.
						// Playback resumes here only when the server setting is off.
						if(openGoogleADformServer)
						{
							Log.d("vic_gAD", "0 伺服設定開啟節流googleAD 正常 開啟");
							if(!isOpenGoogleAD)
							{
								if(google_mInterstitialAd.isLoaded())
								{
									send_google_anaylitics_throttling(1);
									Log.d("vic_gAD", "1 開啟節流googleAD 正常 開啟");
									google_mInterstitialAd.show();
									isOpenGoogleAD = true;
									ad_type = 7;
									mControlView.mPause();
								}
								else
								{
									loadInterstitial();
									Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 未準備好");
								}
							}
							else
								Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 已經開啟中 ");
						}
						else
						{
							mControlView.start();
							Log.d("vic_gAD", "0-1 伺服設定開啟節流googleAD 關閉");
						}
						// Re-arms the next default ad. A playing_ad_time of 0 means no repeat.
						if(playing_ad_time != 0)
							myHandler.postDelayed(open_type2_default_AD, playing_ad_time);
						// Stops the pending auto-dismiss so it cannot fire after a manual close.
						myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
						Log.d("vic_gAD", "關閉廣告按鈕");
					}
				});
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
			builder.setView(flPage);
			// Cancelling with back or an outside touch follows the same path as the close button.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface di) {
					if(Build.VERSION.SDK_INT >= 16)
					{
						hide_kb();
						Log.d("vic_kb", " 設置關");
					}
					if(openGoogleADformServer)
					{
						Log.d("vic_gAD", "0-2 伺服設定開啟節流googleAD 正常 開啟");
						if(!isOpenGoogleAD)
						{
							if(google_mInterstitialAd.isLoaded())
							{
								send_google_anaylitics_throttling(1);
								Log.d("vic_gAD", "2 開啟節流googleAD 正常 開啟");
								google_mInterstitialAd.show();
								isOpenGoogleAD = true;
								ad_type = 7;
								mControlView.mPause();
							}
							else
							{
								loadInterstitial();
								Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 未準備好");
							}
						}
						else
							Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 已經開啟中 ");
					}
					else
					{
						mControlView.start();
						Log.d("vic_gAD", "0-3 伺服設定開啟節流googleAD 關閉");
					}
					// Removed before reposting so only one repeat is ever queued.
					myHandler.removeCallbacks(open_type2_default_AD);
					if(playing_ad_time != 0)
						myHandler.postDelayed(open_type2_default_AD, playing_ad_time);
					myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
					Log.d("vic_gAD", "AD廣告手動取消並啟動取消監視停留");
				}
			});

			try {
				dialog_Advertise = builder.create();
				dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom);
				if(dialog_Advertise.isShowing())
					return;
			}
			catch (Exception e)
			{
				Log.d("vicadTYPE2", "顯示AD出現題");
				return;
			}

			try {
				// Never shows the dialog on a finishing activity. Any pending copy of this
				// runnable is removed first so the ad does not open twice.
				if(!isFinishing() && !dialog_Advertise.isShowing())
				{
					myHandler.removeCallbacks(open_type2_default_AD);
					dialog_Advertise.show();
					Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog_Advertise_google);
					mControlView.mPause();
					Log.d("vicadTYPE2", "預設廣告 " + back_time / 1000 + "秒後自刪");
					// back_time is in milliseconds. A value of 0 leaves the ad up until the user
					// closes it.
					if(back_time != 0)
						myHandler.postDelayed(auto_cancel_AD_and_finish_activity, back_time);
				}
				else
					Log.d("vicadTYPE2", "預設廣告 的Activity finish");
			}
			catch (Exception e) {}
		}
	};

}
