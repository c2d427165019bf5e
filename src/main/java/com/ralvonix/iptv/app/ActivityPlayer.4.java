package com.ralvonix.iptv.app;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import prirono.osa2.Problem;
import prirono.osa2.listeners.ProblemListener;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {

	public LinearLayout pbLoading;
	protected Handler myHandler;
	String content_type3;

	public String categoy_id = null;
	public JSONObject ad_data;

	private GestureDetectorCompat gestureDetector;

	private GestureDetectorCompat gestureDetector_change_ch;

	private GestureDetectorCompat getGestureDetector_Google_fail;
	
	
	Runnable check_playing_timeout = new Runnable() {
		@Override
		public void run() {
			if (jump_layout.isShown()) {
				jump_layout.setVisibility(View.GONE);
			}
			open_playing_timeout();
		}
	};

	protected byte currentStatus;
	private Stream currentStream;

	ProblemListener ProblemListener = new ProblemListener() {

		@Override
		public void gotProblem(final Problem p) {
			Log.d("vic_incre_octo", "1 octo    Problem: " + p.getErrorCode()
					+ "  msg:" + p.toString() + " " + currentStatus);
			if (currentStream.getStreamPlayer() != null) {
				Log.d("vic_incre_octo", "2 octo 狀態: " + currentStatus);
				byte changesbyte = currentStream.getStreamPlayer().getStatus();
				if (changesbyte != currentStatus) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							switch (currentStream.getStreamPlayer().getStatus()) {
							default:
								break;
							}
						}
					});
					currentStatus = currentStream.getStreamPlayer().getStatus();
				}
			}

			// error code 19: stream not available in this area
			if (p.getErrorCode() == 19) {
				// Code 19 cancels the playback timeout, the ad and finish callbacks and the status
				// poll before the not-supported-area screen is shown, so none of them fires
				// afterwards.
				myHandler.removeCallbacks(check_playing_timeout);
				myHandler.removeCallbacks(set_1_4_ad);
				myHandler.removeCallbacks(misFinish);
				myHandler.removeCallbacks(mProblemListener);
				// The screen change runs on the UI thread through runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						not_support_area_19();
					}
				});

			} else {

				{
					// Any problem other than code 19 starts the status poll after 500 ms. The poll
					// then keeps rescheduling itself while the stream and its player exist.
					myHandler.postDelayed(mProblemListener, 500);
				}
			}
		}
	};

	private boolean isActPlayResume = false;

	Runnable mProblemListener = new Runnable() {
		@Override
		public void run() {
			if (currentStatus == 4
					&& pbLoading.isShown()) {


			}

			// With no stream or player the poll logs once and is not rescheduled, which ends the
			// polling loop.
			if (currentStream != null
					&& currentStream.getStreamPlayer() != null) {
				byte changesbyte = currentStream.getStreamPlayer().getStatus();

				if (changesbyte != currentStatus) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							switch (currentStream.getStreamPlayer().getStatus()) {
							case 5:
								Log.d("vic_incre_octo", "octo 狀態:STATUS_CLOSED"
										+ " 代碼: " + currentStatus);
								break;
							case 1:
								Log.d("vic_incre_octo",
										"octo 狀態:STATUS_INITIALIZING"
												+ " 代碼: " + currentStatus);
								break;
							case 2:
								Log.d("vic_incre_octo",
										"octo 狀態:STATUS_READY" + " 代碼: "
												+ currentStatus);
								break;
							case 4:
								Log.d("vic_incre_octo",
										"octo 狀態:STATUS_PLAYING" + " 代碼: "
												+ currentStatus);


								break;
							case 0:
								Log.d("vic_incre_octo",
										"octo 狀態:STATUS_UNINITIALIZED"
												+ " 代碼: " + currentStatus);
								break;
							case 3:
								Log.d("vic_incre_octo",
										"octo 狀態:STATUS_PLAY_INITIALIZING"
												+ " 代碼: " + currentStatus);
								break;
							default:
								Log.d("vic_incre_octo", "octo 狀態:" + "UNKNOWN"
										+ " 代碼: " + currentStatus);
								break;
							}
						}
					});
				}
				currentStatus = currentStream.getStreamPlayer().getStatus();
				// Re-posts itself, so the player status is sampled every 500 ms.
				myHandler.postDelayed(this, 500);
			} else {
				Log.d("vic_incre_octo",
						" octo 狀態: currentStream 或 currentStream.getStreamPlayer() = null");
			}
		}
	};

	View.OnTouchListener onCHTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector_change_ch.onTouchEvent(event);

		}
	};
	View.OnTouchListener onAdvertiseDialogTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	View.OnTouchListener onGoogleFail_AdvertiseDialogTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return getGestureDetector_Google_fail.onTouchEvent(event);
		}
	};
	public boolean isPress_Vod_call_watch = false;

	Runnable screenOff = new Runnable() {
		@Override
		public void run() {
			Log.d("vic", "ActivityPlayer screenOff");

		}
	};
	boolean screen = true;

	private boolean frist_Type2 = true;
	public int ad_TYPE2_times = 0;
	public int ad_TYPE2_counter = 0;
	public int ad_TYPE2_used_counter = 0;
	public boolean mget_ad_json_fail = false;
	public boolean ad_type3_frist = false;
	public int getAD_counter = 0;
	Runnable checkADUpdate = new Runnable() {
		@Override
		public void run() {
			// A NullPointerException anywhere in this run ends it quietly and schedules no retry.
			try {
				String content = HttpWebRequest
						.SendHttpGet(getString(R.string.getAdByService));

				if (content != null && !content.equals("")) {

					try {
						// This flag becomes true after the first successful parse, so later runs
						// leave the loaded ad data as it is.
						if (!mget_ad_json_fail) {
							ad_data = new JSONObject(content);
							mget_ad_json_fail = true;
							if (Vic_config.vic_log_enable) {
								Log.d("watermark", "廣告API接口  :  data= " + ad_data
										+ "長度: " + ad_data.length());
							}

							// Both pending ad callbacks are removed so that only the freshly
							// posted one runs, 100 ms later.
							myHandler.removeCallbacks(set_1_4_ad_next);

							myHandler.removeCallbacks(set_1_4_ad);

							// categoy_id is compared with the text "null", not with a null
							// reference.
							if (!categoy_id.equals("null")) {

								myHandler
										.postDelayed(set_1_4_ad_next, 100);
							}
						}
					} catch (JSONException e) {
						if (Vic_config.vic_log_enable)
							Log.d("watermark", "廣告API接口 出現例外  " + mget_ad_json_fail);
						// A response that fails to parse is retried after 200 ms, and
						// getAD_counter is not checked on this path.
						if (!mget_ad_json_fail) {
							getAD_counter++;
							// Removing before posting keeps at most one pending checkADUpdate.
							myHandler.removeCallbacks(checkADUpdate);
							myHandler.postDelayed(checkADUpdate, 200L);
						}
						e.printStackTrace();
					}
				} else {
					if (!mget_ad_json_fail) {
						// An empty response is retried at most while getAD_counter is below 3,
						// once every 3 s.
						if (getAD_counter < 3) {
							getAD_counter++;
							myHandler.removeCallbacks(checkADUpdate);
							myHandler.postDelayed(checkADUpdate, 3000L);
						}

					}
					if (Vic_config.vic_log_enable)
						Log.d("watermark", "廣告API接口 content 為空  ");
				}
			} catch (NullPointerException e) {

			}

		}
	};
	/**
	 * The text "null" marks these fields as unset.
	 */
	public String temp_AD_1_4_name = "null";
	public String ad_1_4_original_url = "null";
	public String ad_1_4_id = "null";
	int ad_over_counter = 0;

	public boolean Type2ChcekIsFrist = true;
	public boolean type3_ad_fail = false;
}
