package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.Log;

import galtevo.ArrayWheelAdapter;
import galtevo.NumericWheelAdapter;
import galtevo.OnWheelChangedListener;
import galtevo.WheelView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Player screen that handles the connection-timeout dialog, paid-channel checks, interstitial ads,
 * the play-time counter and analytics events.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
	protected Handler myHandler;
	AlertDialog alert_timeout;

	// ------------------

	protected MediaControllerView mControlView = null;
	protected OctoVideoView mVideoView = null;
	public ContentManager contentManager;
	private Stream currentStream;

	public boolean time_out_flag = false;
	public int ad_type = 0;

	// ------

	private final OnWheelChangedListener changedListener_min = new OnWheelChangedListener() {
		// Changes are skipped while wheelScrolled_min is set, so updates happen only when that
		// flag is clear.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled_min) {
				updateStatus_min(oldValue, newValue);
			}
		}
	};

	private final OnWheelChangedListener changedListener_sec = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled_sec) {
				updateStatus_sec(oldValue, newValue);
			}
		}
	};

	/**
	 * Play channel Timeout.
	 */
	public void open_playing_timeout() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			mControlView.onPause();
		}
		myHandler.removeCallbacks(mProblemListener);
		myHandler.removeCallbacks(set_1_4_ad_next);
		myHandler.removeCallbacks(set_1_4_ad);
		myHandler.removeCallbacks(misFinish);
		myHandler.removeCallbacks(timer_openAdDialog);
		myHandler.removeCallbacks(open_type2_default_AD);
		myHandler.removeCallbacks(open_google_live_AD);

		if (Vic_config.vic_log_enable)
			Log.d("vic", "ActivityPlayer open_playing_timeout()");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("伺服器連線逾時，請稍後再進行連線");
		builder.setCancelable(false);
		builder.setNegativeButton("回到頻道列表",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (currentStream != null) {
							currentStream.close();
						}
						myHandler.removeCallbacks(mProblemListener);
						myHandler.removeCallbacks(set_1_4_ad);
						myHandler.removeCallbacks(misFinish);
						myHandler.removeCallbacks(timer_openAdDialog);
						myHandler.removeCallbacks(open_type2_default_AD);
						myHandler.removeCallbacks(open_google_live_AD);
						// ad_type is assigned before call_GoogleAD so the value is already set
						// when that call runs.
						ad_type = 3;
						call_GoogleAD();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// The dialog is not cancelable by the user, so this listener runs only when
				// cancel() is called in code.
				if (alert_timeout != null) {
					try {
						alert_timeout.dismiss();
					} catch (Exception E) {
						alert_timeout.cancel();
					}

				}
				if (currentStream != null) {
					currentStream.close();
				}
				myHandler.removeCallbacks(mProblemListener);
				myHandler.removeCallbacks(set_1_4_ad);
				myHandler.removeCallbacks(misFinish);
				myHandler.removeCallbacks(timer_openAdDialog);
				myHandler.removeCallbacks(open_type2_default_AD);
				myHandler.removeCallbacks(open_google_live_AD);
				System.gc();
			}

		});
		alert_timeout = builder.create();
		try {
			// time_out_flag limits the dialog to one showing per activity instance, and nothing
			// here resets it. The isFinishing check avoids showing a window on an activity that is
			// closing. A failure to show is only logged.
			if (!time_out_flag && !this.isFinishing()
					&& !alert_timeout.isShowing()) {
				alert_timeout.show();
				if (mControlView != null && mVideoView != null)
					mControlView.onPause();
				time_out_flag = true;
			}
			Log.d("vic", "建立AlertDialog OK-TIMEOUT");
		} catch (Exception e) {
			Log.d("vic", "建立AlertDialog出錯-TIMEOUT");
		}
	}

	/**
	 * Screen rotation
	 * */

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	/**
	 * Google 廣告
	 * */
	public AdListener google_adListener;
	private InterstitialAd google_mInterstitialAd;
	private InterstitialAd google_mInterstitialAd_exit;
	private InterstitialAd google_mInterstitialAd_live;

	/**
	 * If the ad is not loaded yet, this only logs and does not retry.
	 */
	private void showInterstitial() {
		if (google_mInterstitialAd != null
				&& google_mInterstitialAd.isLoaded()) {
			Log.d("vic_google_page", "showInterstitial() 顯示廣告成功 _ ActivityPlayer ");
			google_mInterstitialAd.show();
		} else {
			Log.d("vic_google_page", "showInterstitial() 顯示廣告失敗 _ ActivityPlayer ");
		}
	}

	/**
	 * When an ad object is still null, this call only creates it and sets its unit id and
	 * listener. Its first load happens on the next call. google_adListener ends up holding the
	 * listener created last.
	 */
	private void loadInterstitial() {

		if (google_mInterstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			google_mInterstitialAd.loadAd(adRequest);
			Log.d("vic_pause", "loadInterstitial() 重新要了廣告 _ ActivityPlayer ");
			Log.d("vic_vod", "loadInterstitial() 重新要了廣告 _ ActivityPlayer ");
		} else {
			google_mInterstitialAd = new InterstitialAd(this);
			google_mInterstitialAd
					.setAdUnitId(getString(R.string.google_interstitialAd_id));
			google_adListener = new google_Lister();
			google_mInterstitialAd.setAdListener(google_adListener);
			Log.d("vic_pause", "loadInterstitial() 重建 廣告 _ ActivityPlayer ");
			Log.d("vic_vod", "loadInterstitial() 重建 廣告 _ ActivityPlayer ");
		}

		if (google_mInterstitialAd_exit != null) {
			AdRequest adRequest_exit = new AdRequest.Builder().build();
			google_mInterstitialAd_exit.loadAd(adRequest_exit);
			Log.d("vic_exit", "loadInterstitial() 重新要了 離開廣告");
		} else {
			google_mInterstitialAd_exit = new InterstitialAd(this);
			google_mInterstitialAd_exit
					.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
			google_adListener = new google_Lister();
			google_mInterstitialAd_exit.setAdListener(google_adListener);
			Log.d("vic_exit", "loadInterstitial() 重建 離開廣告");
		}

		if (google_mInterstitialAd_live != null) {
			AdRequest adRequest_live = new AdRequest.Builder().build();
			google_mInterstitialAd_live.loadAd(adRequest_live);
			Log.d("vic_live", "loadInterstitial() 重新要了 直播廣告");
		} else {
			google_mInterstitialAd_live = new InterstitialAd(this);
			google_mInterstitialAd_live
					.setAdUnitId(getString(R.string.google_interstitialAd_live_id));
			google_adListener = new google_Lister();
			google_mInterstitialAd_live.setAdListener(google_adListener);
			Log.d("vic_live", "loadInterstitial() 重建 直播廣告");
		}

		Log.d("vic_google_page", "loadInterstitial() 建立廣告 _ ActivityPlayer ");
	}

	private void goToNextLevel() {
		Log.d("vic_google_page", "goToNextLevel() 讀取廣告 _ ActivityPlayer ");
		loadInterstitial();
	}

	/**
	 * Minute / second wheels
	 * */

	private void updateStatus_min(int oldValue, int newValue) {
	}

	private void updateStatus_sec(int oldValue, int newValue) {
	}

	/**
	 * Text style Wheel Function
	 * */

	private void initWheel1(int id, int totaltime, int now_min) {
		// Values run from 0 to totaltime inclusive. For example, totaltime 59 gives 60 items.
		// Since the range starts at 0, now_min is both the index and the value. Being cyclic,
		// scrolling past totaltime wraps to 0.
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setViewAdapter(new NumericWheelAdapter(this, 0, totaltime));
		wheel.setVisibleItems(4);
		wheel.setCurrentItem(now_min);
		wheel.setCyclic(true);
		wheel.addChangingListener(changedListener_min);
		wheel.addScrollingListener(scrolledListener_min);
	}

	private void initWheel2(int id, int totaltime, int now_sec) {
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setViewAdapter(new NumericWheelAdapter(this, 0, totaltime));
		wheel.setVisibleItems(4);
		wheel.setCurrentItem(now_sec);
		wheel.setCyclic(true);
		wheel.addChangingListener(changedListener_sec);
		wheel.addScrollingListener(scrolledListener_sec);
	}

	private void initWheel3(int id) {
		WheelView wheel = (WheelView) findViewById(id);
		String unitsValues[] = { "分" };
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, unitsValues));
		wheel.setVisibleItems(1);
		wheel.setCurrentItem(0);
		wheel.setCyclic(false);
	}

	private void initWheel4(int id) {
		WheelView wheel = (WheelView) findViewById(id);
		String unitsValues[] = { "秒" };
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, unitsValues));
		wheel.setVisibleItems(1);
		wheel.setCurrentItem(0);
		wheel.setCyclic(false);
		wheel.stopScrolling();
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	private int getWheelValue(int id) {
		return getWheel(id).getCurrentItem();
	}

	/**
	 * 付費頻道觀看提示
	 * */
	public void clockChDialog(String id) {

		// Channel data is read from a preferences file named id + "_info". For example, id "12"
		// reads key "12_name" from file "12_info". "此頻道" is used when the name is absent.
		SharedPreferences spch = getSharedPreferences(id + "_info", 0);
		String ch_name = spch.getString(id + "_name", "此頻道");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(ch_name + " 為付費頻道，無法為您播放");
		builder.setCancelable(true);

		String tmepname = "前往付費";
		if (contentManager.role == 0) {
			builder.setTitle(ch_name + " 為付費頻道，您尚未註冊或登入！");
			tmepname = "登入 / 註冊";
		} else {
			builder.setTitle(ch_name + " 為付費頻道，付費觀看?");
		}

		// Login, verification or product page depending on the role
		builder.setNegativeButton(tmepname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (contentManager.role == 0) {
					Intent intent_product = new Intent();
					intent_product.setClass(ActivityPlayer.this,
							ActivityOpenID_Login.class);
					ActivityPlayer.this.startActivity(intent_product);
					ActivityPlayer.this.finish();
				} else if (contentManager.role == 1) {
					Intent intent_product = new Intent();
					intent_product.setClass(ActivityPlayer.this,
							Activity_Member_Verify_Page.class);
					ActivityPlayer.this.startActivity(intent_product);
					ActivityPlayer.this.finish();
				} else if (contentManager.role == 2) {
					Intent intent_product = new Intent();
					intent_product.setClass(ActivityPlayer.this,
							Activity_Product_Page.class);
					ActivityPlayer.this.startActivity(intent_product);
					ActivityPlayer.this.finish();
				}
				dialog.dismiss();
			}
		});

		// 取消
		builder.setPositiveButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Playback is resumed only if it is not already playing.
						if (!mVideoView.isPlaying())
							mControlView.mResume();
						dialog.dismiss();
						hide_kb();
					}
				});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	/**
	 * 付費頻道判斷
	 * */
	public boolean check_paidConeten(String ch_id, TypeChannel channel_CK) {
		boolean noAuth = false;
		if (contentManager.expireTime == null
				|| !contentManager.expireTime.after(new Date())) {
			Log.d("paidContent", "檢查頻道ID : " + ch_id);

			String ch_name = null;
			boolean ch_paidContent = false;
			boolean ch_contenFree = false;

			if (channel_CK != null) {
				ch_name = channel_CK.name;
				ch_paidContent = channel_CK.paidContent;
				ch_contenFree = channel_CK.contentFree;
			} else {
				SharedPreferences spch = getSharedPreferences(ch_id + "_info",
						0);
				ch_paidContent = spch.getBoolean(ch_id + "_paidContent", false);
				ch_contenFree = spch.getBoolean(ch_id + "_contentFree", false);
				ch_name = spch.getString(ch_id + "_name", "null");
			}

			if (ch_paidContent) {
				if (ch_contenFree) {
					if (Vic_config.vic_log_enable)
						Log.d("paidContent", "付費頻道 : " + ch_name);
				} else {
					noAuth = true;
				}
			} else {
				if (Vic_config.vic_log_enable)
					Log.d("paidContent", "非付費頻道 : " + ch_name);
			}
		}

		return noAuth;

	}

	int total_playing_time = 0;
	String anayltics_category = "prirono";
	String anayltics_type = "";
	String anayltics_name = "";
	String anayltics_user = "非付費";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("vicNewA", "滑台重啟");
	}

	Timer timer;
	TimerTask timerTask;

	/**
	 * Call stoptimertask first. Otherwise the earlier Timer keeps running after this field is
	 * replaced.
	 */
	public void startTimer() {
		timer = new Timer();
		initializeTimerTask();
		try {
			// First tick is after 1 s, then every 1 s on the Timer's own thread.
			// total_playing_time counts only seconds while the video is playing.
			timer.schedule(timerTask, 1000, 1000);
		} catch (IllegalStateException ise) {
		}
	}

	public void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				if (mVideoView.isPlaying()) {
					total_playing_time++;
				}
				// The counter does not change while paused. Because of that, a value of 0, 20 or
				// 40 logs again on every tick until playback moves it on.
				if (total_playing_time % 20 == 0) {
					Log.d("GAv4", "目前累積播放時間秒數: " + total_playing_time
							+ "  型態: [ " + anayltics_category + " ]    分類:   [ "
							+ anayltics_type + " ]    頻道名字:  [ "
							+ anayltics_name + " ]    付費狀態:  [ "
							+ anayltics_user + " ]");
				}
			}
		};
	}

	public void stoptimertask() {
		// stop the timer, if it's not already null
		if (timer != null) {
			// cancel() stops future runs. A run already in progress still completes.
			timer.cancel();
			timer = null;
		}
	}

	public void send_google_anaylitics(int vaule) {
		// 上傳google analytics
		Tracker mTracker = ((ApplicationLauncher) getApplication())
				.getTracker(ApplicationLauncher.TrackerName.APP_TRACKER);
		GoogleAnalytics.getInstance(this).getLogger()
				.setLogLevel(0);
		// When the test flag is true, dry run keeps hits from reaching Google Analytics.
		GoogleAnalytics.getInstance(this).setDryRun(
				Vic_config.google_anayltics_test_enable);

		Log.d("GAv4", "上傳分析 : category: " + anayltics_category + "  Action: "
				+ anayltics_type + "  Label: " + anayltics_name + "  Vaule: "
				+ vaule + "  CDimension: " + anayltics_user);
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory(anayltics_category).setAction(anayltics_type)
				.setLabel(anayltics_name).setValue(vaule)
				.setCustomDimension(2, anayltics_user).build());
	}

	Boolean first_entry = false;
	PackageManager pm = null;
	ApplicationInfo ai = null;

	/**
	 * The first call only sets first_entry and returns 0. Later calls return the device-wide
	 * received total in KB, for example 2,048,000 bytes gives 2000. The app uid is used only to
	 * check that traffic stats are supported.
	 */
	public long getUidRxBytes() {
		
		long video_total_bytes = 0;

		// first_entry is never reset here, so every call after the first one does the package
		// lookup.
		if (first_entry) {
			try {
				pm = getPackageManager();
				ai = pm.getApplicationInfo(
						"com.ralvonix.iptv.app",
						PackageManager.GET_ACTIVITIES);

			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			if (TrafficStats.getUidRxBytes(ai.uid) != TrafficStats.UNSUPPORTED) {
				video_total_bytes = (TrafficStats.getTotalRxBytes() / 1024);
			}
		} else {
			first_entry = true;
		}
		
		return video_total_bytes;
	}

	Timer buff_timer;

	public void stop_buff_timertask() {
		// stop the timer, if it's not already null
		if (buff_timer != null) {
			buff_timer.cancel();
			buff_timer = null;
		}
	}

}
