package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener,ContentManager.OnResponseListener,View.OnTouchListener,GestureDetector.OnGestureListener {
	private AlertDialog dialog_Advertise_google;
	
	public String ad_TYPE2_link;
	protected Handler myHandler;
	public boolean isProcessing=false;
	public int ad_type=0;
	public boolean ad_section_flag=false;
	public int vpon_default=99999999,vpon_exit_default=99999999;
	public int vpon_default_live=99999999,vpon_exit_default_live=99999999;
	String anayltics_name = "";
	
	BaseAdapter ImageAdapter=null;
	public class ImageAdapter extends BaseAdapter {

		public long getItemId(int pos) {
			return pos;
		}

	}
	class google_Lister extends AdListener
	{
	    @Override
	    public void onAdLoaded()
	    {
	    	Log.d("vic_pause","onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
	    	Log.d("vic_google_page","onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
	    }
	    
	    @Override
	    public void onAdFailedToLoad(int errorCode)
	    {
	    	Log.d("vic_google_page","onAdFailedToLoad() 廣告讀取失敗 _ ActivityMain ");	    	
	    }
	    
	    @Override
	    public void onAdClosed()
	    {
	    	// Runs after the interstitial is dismissed; ad_type selects the follow-up: 1 and 6
	    	// reopen a player, 3 only leaves, and 5 just reopens the ad section.
	    	switch (ad_type) {
	    	case 1:
	    		// Copies the stored default count over the current one so the shared ad counter
	    		// starts again; VOD and live keep separate keys, and the in-memory value is the
	    		// fallback when a key is absent.
	    		SharedPreferences settings = getSharedPreferences("vpon_def", 0);	
				if (isVod) {
					vpon_default = settings.getInt("vpon_def_count",
							vpon_default);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("vpon_now_count", vpon_default);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
								+ " 次開啟");
					}
				}
				else
				{
					vpon_default_live = settings.getInt("vpon_def_count_live",
							vpon_default_live);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("vpon_now_count_live", vpon_default_live);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default_live - 1)
								+ " 次開啟");
					}
				}
				if (Vic_config.vic_log_enable) {
					Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
							+ " 次開啟");
				}
	    	    // finish() does not stop this method, so the next player is still started from
	    	    // here through player_to_player_intent.
	    	    ActivityYouTuBePlayer.this.finish();
	    	    startActivity(player_to_player_intent);
	    		break;
	    		
	    	case 5:
	    		ad_section_flag=false;
	    		break;
	    	case 6:
	    		// player_check stays null until a player has been kept, so it is checked before
	    		// release.
	    		if(player_check!=null)player_check.release();	    				
	    		SharedPreferences settings1 = getSharedPreferences("vpon_def", 0);	
				if (isVod) {
					vpon_default = settings1.getInt("vpon_def_count",
							vpon_default);
					SharedPreferences.Editor editor = settings1.edit();
					editor.putInt("vpon_now_count", vpon_default);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default - 1)
								+ " 次開啟");
					}
				}
				else
				{
					vpon_default_live = settings1.getInt("vpon_def_count_live",
							vpon_default_live);
					SharedPreferences.Editor editor = settings1.edit();
					editor.putInt("vpon_now_count_live", vpon_default_live);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_play", "Google  剩 " + (vpon_default_live - 1)
								+ " 次開啟");
					}
				}
				// The timer is stopped before total_playing_time is read, so the reported seconds
				// stay fixed.
				stoptimertask();// 關閉記時程序
				// The name may hold the literal text "null", so both it and the empty string skip
				// reporting.
				if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
					// Only sessions over 30 seconds are sent; 30 is dropped, 31 is sent.
					if (total_playing_time > 30) {
						send_google_anaylitics(total_playing_time);
						Log.d("GAv4",
								"發送到Ga 頻道名字 :" + anayltics_name + "  秒數: "
										+ total_playing_time);
					}
				}
	    		ActivityYouTuBePlayer.this.finish();
	    		startActivity(player_to_player_intent);
	    		System.gc();
	    		// Clears the busy flag only on this path, after the next player has been
	    		// requested.
	    		isProcessing=false;
	    		break;
	    	case 3:
	    		SharedPreferences settings3 = getSharedPreferences("vpon_def", 0);	
				if (isVod) {
					vpon_exit_default = settings3.getInt("vpon_exit_def_count",
							vpon_exit_default);
					SharedPreferences.Editor editor = settings3.edit();
					editor.putInt("vpon_exit_now_count", vpon_exit_default);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_exit", " 離開時準備好廣告 Show 並還原次數 ");
					}
				}
				else
				{
					vpon_exit_default_live = settings3.getInt("vpon_exit_def_count_live",
							vpon_exit_default_live);
					SharedPreferences.Editor editor = settings3.edit();
					editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);// 全機通用廣告次數
					editor.commit();
					if (Vic_config.vic_log_enable) {
						Log.d("vic_exit", " 離開時準備好廣告 Show 並還原次數 ");
					}
				}
				stoptimertask();// 關閉記時程序
				if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
					if (total_playing_time > 30) {
						send_google_anaylitics(total_playing_time);
						Log.d("GAv4",
								"發送到Ga 頻道名字 :" + anayltics_name + "  秒數: "
										+ total_playing_time);
					}
				}
	    	    ActivityYouTuBePlayer.this.finish();
	    		break;
	    	}
	        Log.d("vic_google_page","onAdClosed() 廣告關閉 _ ActivityMain ");
	    }
	    
	    @Override
	    public void onAdLeftApplication()
	    {
	    	Log.d("vic_google_page","onAdLeftApplication() 廣告離開APP時 _ ActivityMain ");	    	
	    }
	}
	/**
	 * Chooses between the VOD and live counter keys when an ad closes.
	 */
	Boolean isVod = false;

	class on_Google_fail_AdvertiseGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		int FLING_MIN_DISTANCE, FLING_MIN_VELOCITY;

		public on_Google_fail_AdvertiseGestureListener() {
			super();
			// Distance is in pixels and velocity in pixels per second; a swipe from x=400 to x=250
			// at 300 px/s picks the left exit animation.
			FLING_MIN_DISTANCE = 100;
			FLING_MIN_VELOCITY = 200;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);
			if (dialog_Advertise_google != null) 
			{
				ad_section_flag=false;
				dialog_Advertise_google.cancel();			
			}
		
			Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(
						R.style.AdvertiseDialogLeft);
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(
						R.style.AdvertiseDialogRight);
			}
			// Any fling closes the dialog, even one under both thresholds, which keeps the default
			// animation; the cancel is posted after the animation style is set.
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ad_section_flag=false;
					dialog_Advertise_google.cancel();
				}
			}, 100);
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown keeps the detector tracking the gesture so taps and
			// flings reach this listener.
			return true;
		}

	}

	private class ItemView {
		RelativeLayout vod_item_layout;
		Button ItemButton;
		TextView ItemInfo;
	}

	public Intent player_to_player_intent;
	
	/**
	 * Counts whole seconds of playback for the analytics report.
	 */
	int total_playing_time = 0;// 記錄秒數
	public class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
		
		@Override
		public void onAdStarted() {
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason arg0) {
		}

		@Override
		public void onLoaded(String arg0) {
		}

		@Override
		public void onLoading() {
		}

		@Override
		public void onVideoEnded() {
			Log.d("youtube"," 播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!");
			// End of playback reports time the same way as the ad-close path, then leaves without
			// opening another player.
			stoptimertask();// 關閉記時程序
			if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
				if (total_playing_time > 30) {
					send_google_anaylitics(total_playing_time);
					Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: "
							+ total_playing_time);
				}
			}

			ActivityYouTuBePlayer.this.finish();
		}

		@Override
		public void onVideoStarted() {
		}
		
	}
	
	YouTubePlayer player_check;
}
