package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.loopj.android.image.SmartImageView;
import java.io.InputStream;

/**
 * Suppresses warnings for deprecated calls such as inPurgeable and isScreenOn.
 */
@SuppressWarnings("deprecation")
public class ActivityMyPlayer extends Activity implements
		ContentManager.OnResponseListener, OnStreamChangeListener,
		NetworkReceiver.OnNetworkReceiverListener {

	public ContentManager contentManager;
	protected MyMediaControllerView mControlView;
	protected MyInfiniteVideoView mVideoView;
	public static boolean onPause;
	public String channelId, videoLink;
	public Runnable mProblemListener = null;
	boolean isOpenGoogleAD = false;
	private AlertDialog dialog_Advertise;
	private int mTimePoint;
	public String video_id;
	public TypeChannel now_Channel = new TypeChannel();
	protected Handler myHandler;
	private boolean ad_on_off_flag = true;
	Boolean first_entry = false;
	private boolean isActPlayResume = false;

	Runnable check_playing_timeout = new Runnable() {
		@Override
		public void run() {
			// The jump layout is hidden first so it does not stay over the timeout view.
			if (jump_layout.isShown()) {
				jump_layout.setVisibility(View.GONE);
			}
			open_playing_timeout();
		}
	};

	public int ad_type = 0;

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha, halving memory against ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public void not_support_area_19() {

		AlertDialog.Builder dlg_normal = new AlertDialog.Builder(this);
		dlg_normal.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
		// The dialog cannot be cancelled, so the button is the only way on to the ad.
		dlg_normal.setCancelable(false);
		dlg_normal.setNeutralButton("確定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						myHandler.removeCallbacks(mProblemListener);
						myHandler.removeCallbacks(set_1_4_ad);
						myHandler.removeCallbacks(set_1_4_ad_next);
						if (!mVideoView.live)
							myHandler.removeCallbacks(misFinish);

						myHandler.removeCallbacks(timer_openAdDialog);
						// Setting ad_type to 1 before the ad opens makes onPause skip the control
						// teardown and the VOD save, which run only for ad_type 0.
						ad_type = 1;
						call_GoogleAD();
					}
				});
		AlertDialog dlg = dlg_normal.create();
		try {
			// Showing a dialog on a finishing activity can throw, so it is skipped then, and any
			// other failure is only logged.
			if (!isFinishing() && !dlg.isShowing()) {
				dlg.show();
				Utils.alertSetForAndroid9(this, dlg);
			}
		} catch (Exception e) {
			Log.d("vic", "建立AlertDialog出錯-廣告");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("vic", "ActivityPlayer onStart()");
	}

	@Override
	public void onPause() {
		super.onPause();
		// This flag is static, so it is shared by every instance of the player.
		ActivityMyPlayer.onPause = true;
		if (this.ad_on_off_flag) {
			// Watch time is reported to the server only for paid content, with server watch
			// enabled and both times positive; the counter is then stopped so it does not run
			// while paused.
			if (now_Channel.paidContent && contentManager.enable_server_watch
					&& contentManager.server_watch_time > 0
					&& contentManager.use_watch_time > 0) {
				final StringBuilder str_duration = new StringBuilder(
						"暫停 ");
				Log.d("vic_freeTime", str_duration.append("目前頻道 : ")
						.append(this.now_Channel.name).append(" 是否付費: ")
						.append(this.now_Channel.paidContent).toString());
				contentManager.sendHttpRequest(this, 61,
						String.valueOf(contentManager.use_watch_time));
				this.myHandler.removeCallbacks(this.watch_time_counter);
			}
		}
		clearTimer();
		myHandler.removeCallbacks(this.check_bonus_over);
		this.first_entry = false;
		myHandler.removeCallbacks(this.set_1_4_ad_next);
		myHandler.removeCallbacks(this.open_google_live_AD);
		myHandler.removeCallbacks(this.mProblemListener);
		myHandler.removeCallbacks(this.auto_cancel_loading);
		Log.d("vic_remove", "3");
		stoptimertask();
		stop_buff_timertask();

		// Hiding the controls and saving the VOD position happen only when no ad is active
		// (ad_type 0 and no Google ad open).
		if (ad_type == 0 && !isOpenGoogleAD) {
			((LinearLayout) findViewById(R.id.resize_layout))
					.setVisibility(View.INVISIBLE);
			if (mControlView != null) {
				if (mControlView.isShown()) {
					mControlView.setVisibility(View.INVISIBLE);
					SmartImageView ch_left = (SmartImageView) findViewById(R.id.ch_left);
					SmartImageView ch_right = (SmartImageView) findViewById(R.id.ch_right);

					ch_left.setVisibility(View.INVISIBLE);
					ch_right.setVisibility(View.INVISIBLE);
				}
			}

			myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
			myHandler.removeCallbacks(this.open_type2_default_AD);
			myHandler.removeCallbacks(this.open_google_live_AD);
			myHandler.removeCallbacks(this.timer_openAdDialog);
			myHandler.removeCallbacks(this.check_playing_timeout);

			if (!mVideoView.live) {
				mControlView.onPause();
				myHandler.removeCallbacks(this.misFinish);
			}

			myHandler.removeCallbacks(this.mProblemListener);

			if (mVideoView.live) {
				mControlView.onPause();
				stoptimertask();
			} else {
				// 保存 VOD 播放時間點
				mTimePoint = mControlView.mgetTimer_for_VOD();
				// A position is saved only when it is positive and playback has not finished, so a
				// finished or unstarted VOD leaves any earlier saved point untouched.
				if (mTimePoint > 0 && !mControlView.isfinish) {
					// The resume point goes in a separate preferences file for each video and
					// section, named video_id + "tp" + now_section.
					SharedPreferences VOD_settings = getSharedPreferences(
							video_id + "tp" + MyMediaControllerView.now_section, Context.MODE_PRIVATE);

					SharedPreferences.Editor VOD_settings_editor = VOD_settings
							.edit();
					VOD_settings_editor.putInt(this.video_id, mTimePoint);
					// The stored maximum works out to now_section times maxTime(), e.g. section 3
					// with maxTime() 600 gives (3-1)*600+600 = 1800.
					VOD_settings_editor.putInt(
							this.video_id + "max",
							(MyMediaControllerView.now_section - 1)
									* mControlView.maxTime()
									+ mControlView.maxTime());
					VOD_settings_editor.putBoolean(this.video_id + "seen", true);
					Log.d("vic", "ActivityPlayer  onPause中 未播畢 channelId = " + video_id + "  時間點為:" + mTimePoint);
					// commit() writes synchronously, so the resume point is on disk before the
					// activity can be stopped or killed.
					VOD_settings_editor.commit();

					// The total play time goes in its own file, keyed by video_id + "time", apart
					// from the per-section resume point.
					SharedPreferences VOD_settings2 = getSharedPreferences(
							video_id + "time", Context.MODE_PRIVATE);

					SharedPreferences.Editor VOD_settings_editor2 = VOD_settings2
							.edit();

					VOD_settings_editor2.putInt(
							this.video_id + "max_time",
							mControlView.total_play_Time());

					VOD_settings_editor2.commit();
				} else {
					Log.d("vic", "ActivityPlayer onPause 時間點取到例外 ");
				}

				mControlView.onPause();
				stoptimertask();
				myHandler.removeCallbacks(this.mProblemListener);

			}

			if (dialog_Advertise != null && dialog_Advertise.isShowing()) {
				dialog_Advertise.dismiss();
				myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
				Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
				Log.d("vic", "ActivityPlayer     onPause 關閉廣告視窗");
			}

			Log.d("vic", "onPause 目前螢幕 開關 : " + ((PowerManager)
					ActivityMyPlayer.this.getSystemService(Context.POWER_SERVICE)).isScreenOn());
		} else if (ad_type == 2 || ad_type == 4) {
			Log.d("vic_gAD", "暫停時 onPause()");
			Log.d("vic_pause", "暫停時 onPause()");
		}
		Log.d("vic_gAD", "暫停時 isOpenGoogleAD = " + isOpenGoogleAD);
		isActPlayResume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("vic", "ActivityPlayer onStop()");
		myHandler.removeCallbacks(this.set_1_4_ad);
		myHandler.removeCallbacks(this.set_1_4_ad_next);
		if (!mVideoView.live)
			myHandler.removeCallbacks(this.misFinish);

		myHandler.removeCallbacks(this.open_type2_default_AD);
		myHandler.removeCallbacks(this.open_google_live_AD);
		myHandler.removeCallbacks(this.timer_openAdDialog);
		myHandler.removeCallbacks(this.check_playing_timeout);
		myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
		if (!mVideoView.live) {
			mControlView.onPause();
			stoptimertask();

			myHandler.removeCallbacks(this.mProblemListener);
		} else {

			if (mVideoView != null) {
				mControlView.onPause();
				stoptimertask();
			}
			myHandler.removeCallbacks(this.set_1_4_ad);
			if (!mVideoView.live)
				myHandler.removeCallbacks(this.misFinish);
			myHandler.removeCallbacks(this.auto_cancel_AD_and_finish_activity);
			myHandler.removeCallbacks(this.timer_openAdDialog);
			myHandler.removeCallbacks(this.check_playing_timeout);
			// 強制呼叫gc
			System.gc();

			Log.d("vic", "ActivityPlayer onStop() 關閉直播");
		}
		mControlView.stop();
		Log.d("vic_gAD", "停止時 isOpenGoogleAD = " + isOpenGoogleAD + (ad_type));
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("channelId", channelId);
		outState.putString("videoLink", videoLink);
		outState.putString("authHash", "");
	}
}
