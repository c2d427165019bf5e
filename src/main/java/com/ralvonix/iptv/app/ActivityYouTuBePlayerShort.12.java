package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity
		implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener , View.OnTouchListener,GestureDetector.OnGestureListener{


	public class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
		@Override
		public void onAdStarted() {
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {

		}

		@Override
		public void onLoaded(String videoId) {

		}

		@Override
		public void onLoading() {
		}

		@Override
		public void onVideoEnded() {
			Log.d("youtube"," 播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!播完了!!!");
			stoptimertask();
			// Analytics are sent only for a named channel (neither empty nor the text "null") with
			// more than 30 played. The log labels this count as seconds.
			if(anayltics_name.equals("") ==false&&anayltics_name.equals("null") ==false&& total_playing_time > 30){
				send_google_anaylitics(total_playing_time);
				Log.d("GAv4","發送到Ga 頻道名字 :"+ anayltics_name +"  秒數: "+ total_playing_time);

			}

			call_yt_video_end();
		}

		@Override
		public void onVideoStarted() {
			
		}
	}
	

	private class ItemView{
		RelativeLayout vod_item_layout;
		TextView ItemInfo;
		Button ItemButton;
	}
	
	class on_Google_fail_AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {
		int FLING_MIN_DISTANCE = 100;
		int FLING_MIN_VELOCITY = 200;


		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d("vicadTYPE2", "點擊的廣告:" +ad_TYPE2_link);


			if(dialog_Advertise_google != null){
				ad_section_flag = false;
				dialog_Advertise_google.cancel();
			}
			Log.d("vicadTYPE2" , "廣告手動取消並啟動取消監視停留");

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A horizontal fling counts only past 100 in distance and 200 in velocity. A leftward
			// fling picks the left animation.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);

			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);

			}
			// The dialog is cancelled 100 ms after the exit animation is chosen. This runs on
			// every fling, including ones too short or slow to pick a direction, which keep the
			// default animation.
			myHandler.postDelayed(new Runnable(){
				public void run() {
					ad_section_flag = false;
					dialog_Advertise_google.cancel();
				}
			}, 100);



			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true here lets GestureDetector go on to report the tap and the fling.
			return true;
		}
	}

	public String ad_TYPE2_link;
	protected Handler myHandler;
	BaseAdapter ImageAdapter;
	int total_playing_time;
	String anayltics_name;

	public boolean ad_section_flag;

	private AlertDialog dialog_Advertise_google ;


	public class ImageAdapter extends BaseAdapter {
		@Override
		public long getItemId(int position) {
			return position;
		}
	}


}
