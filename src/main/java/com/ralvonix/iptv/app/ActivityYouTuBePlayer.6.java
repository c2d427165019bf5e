package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import java.util.Date;

/**
 * Player screen for YouTube content. It handles the API responses that switch to the next channel
 * or video, and it counts down an interstitial-ad counter across switches.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	protected Handler myHandler;
	private AdView mAdView;
	private InterstitialAd google_mInterstitialAd;
	public ContentManager contentManager;
	YouTubePlayer player_check;
	public Intent player_to_player_intent;
	
	public String channelId = "";
	public String categoy_id = "";
	
	public boolean isProcessing = false;	
	public String channelId_TO="null";
	private boolean ad_on_off_flag = true;
	
	int total_playing_time = 0;
	String anayltics_name = "";
	
	public int Type2_run_mode = 0 ;
	public int ad_type = 0 ;
	
    Boolean isVod = false;
    
    /**
     * Placeholders only. The counts are reloaded from the "vpon_def" preferences before each use.
     * The *_default values serve as the modulus that wraps the stored counter.
     */
    public int vpon_open_count =9999; 
    public int vpon_default = 99999999; 
    
	public int vpon_open_count_live =9999; 
	public int vpon_default_live = 99999999; 
	
	/**
	 * Codes 0 and 20108 return early from case 14, so the stoptimertask() after that branch runs
	 * only for other error codes.
	 */
	public void onResponse(final int apiId, final int errCode, final String... messages_vod) {
		switch (apiId) {
		case 14:
			if (errCode == 0) {
				isProcessing = false;
				runOnUiThread(new Runnable() {
					public void run() {
						String videoLink = messages_vod[0];
						Log.d("vic_youtube" , "youtube 切 Request_VodURL");
						
						videoLink = Utils.getYoutubeIdByUrl(videoLink);
						
						player_to_player_intent = new Intent(ActivityYouTuBePlayer.this ,
								ActivityYouTuBePlayer.class);
						player_to_player_intent.putExtra("channelId",
								channelId);
						// The "video_id" extra carries channelId_TO, and the "channelId" extra
						// carries the current channelId.
						player_to_player_intent.putExtra("video_id", channelId_TO);
						player_to_player_intent.putExtra("videoLink",
								videoLink);
						player_to_player_intent.putExtra("categoy_id",
								categoy_id);
						// If an instance of the target activity is already in the task, it is
						// brought forward instead of a new one being created.
						player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							
							final SharedPreferences vpon = getSharedPreferences(
									"vpon_def", 0);
							
							if (isVod) {
								// When the key is missing, 99999999 is read. The decrement then
								// stores (99999999 + 99999999 - 1) % 99999999 = 99999998.
								vpon_open_count = vpon.getInt("vpon_now_count",
										99999999);
							}else
								vpon_open_count_live =vpon.getInt("vpon_now_count_live",
										99999999);
							
						
							// An interstitial is shown only when the live counter has reached
							// exactly 1 and ads are enabled.
							if(vpon_open_count_live==1&&ad_on_off_flag){
								
							if(google_mInterstitialAd!=null){
							Log.d("vicname", "滑動切台 Vpon準備?"+google_mInterstitialAd.isLoaded());
								if (google_mInterstitialAd.isLoaded()) {
									runOnUiThread(new Runnable() {
										public void run() {
											stoptimertask();
											ad_type = 6;
											// Watch time is reported only when there is a real
											// name (not empty and not the text "null") and more
											// than 30 seconds have been played.
											if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {		            		        	
												send_google_anaylitics(total_playing_time);
												Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
											}
											google_mInterstitialAd.show();
										}
									});
								}else{
									// The ad was not ready, so the counter is decremented anyway.
									// For example, a count of 5 stores (99999999 + 5 - 1) %
									// 99999999 = 4. A count of 0 wraps to 99999998.
									SharedPreferences.Editor editor = vpon.edit();
									
									if (isVod) { // vod
										editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1)%vpon_default);
										editor.commit();
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default + vpon_open_count - 1)%vpon_default+" 次開啟");
										
									}else{
										editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1)%vpon_default_live);
										editor.commit();
										
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default_live + vpon_open_count_live - 1)%vpon_default_live +" 次開啟");
									}
									
									// The pending play check is removed before the player is
									// released, so it cannot run against a released player.
									myHandler.removeCallbacks(auto_check_play);
									Type2_run_mode = 1;
									
									
									if (player_check != null) {
										player_check.release();
										stoptimertask();
									}
									finish();
									startActivity(player_to_player_intent);
									Log.d("vic_youtube" ,"點擊播放送的參數 selectedChannel.id:" + channelId
									+"videoLink"+messages_vod[0]);
								}
							}else  {
								
									// Without an interstitial object, the counter is stored
									// unchanged: (default + n) % default = n for 0 ≤ n < default.
									// The ad therefore stays due for the next switch.
									SharedPreferences.Editor editor = vpon.edit();
									
									if (isVod) { // vod
										editor.putInt("vpon_now_count", (vpon_default + vpon_open_count)%vpon_default);
										editor.commit();
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default + vpon_open_count)%vpon_default +" 次開啟");
									}else{
										editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live)%vpon_default_live);
										editor.commit();
										if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default_live + vpon_open_count_live)%vpon_default_live+" 次開啟");
									}
								
									
									myHandler.removeCallbacks(auto_check_play);
									
									
									if (player_check != null) {
										player_check.release();
										stoptimertask();
										ad_type = 6;
										if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {		            		        	
											send_google_anaylitics(total_playing_time);
											Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
										}
									}
									finish();
									startActivity(player_to_player_intent);
									Log.d("vic_youtube" ,"點擊播放送的參數 selectedChannel.id:" + channelId
									+"videoLink"+messages_vod[0]);
								}
							}else{
								// The counter has not reached the ad point, so it is decremented
								// as in the not-loaded branch.
								SharedPreferences.Editor editor = vpon.edit();
								
								if (isVod) { // vod
									editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1)%vpon_default);
									editor.commit();
									if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default + vpon_open_count - 1)%vpon_default+" 次開啟");
								}else{
									editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1)%vpon_default_live);
									editor.commit();
									if (Vic_config.vic_log_enable) Log.d("Interstitial", "Vpon 剩 "+(vpon_default_live + vpon_open_count_live - 1)%vpon_default_live +" 次開啟");
								}
								
								myHandler.removeCallbacks(auto_check_play);
								
								if (player_check != null) {
									player_check.release();
									stoptimertask();
									ad_type = 6;
									if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
										send_google_anaylitics(total_playing_time);
										Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
									}
								}
								finish();
								startActivity(player_to_player_intent);
								Log.d("vic_youtube" ,"點擊播放送的參數 selectedChannel.id:" + channelId
								+"videoLink"+messages_vod[0]);
							}
						}
				});
				return;

			} else if (errCode == 20108) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (player_check != null) {
							player_check.pause();
							player_check.release();
						}
						not_support_area_19();
					}
				});
				return;
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						if(!isFinishing())
							ApplicationLauncher.showMessage(ActivityYouTuBePlayer.this, ErrorCodeMapping.getMessage(errCode));
					}
				});
			}
			stoptimertask();
			break;
		case 6:
			if (errCode == 0) {
				isProcessing = false;
					// This reads messages_vod[3], [4] and [5], so a successful response must carry
					// at least six values.
					if (messages_vod[3].equals("true")
							&& (contentManager.expireTime == null || !contentManager.expireTime
									.after(new Date())) ) {
						
						
						// The paid flag, pincode and free flag are stored in the per-channel
						// "<id>_info" preferences.
						if(apiId == 6){
										
						SharedPreferences share_info_check = getSharedPreferences(channelId_TO+"_info",	0);
						SharedPreferences.Editor editor_check = share_info_check.edit();

						Boolean paidContent = false;
						Boolean contentFree = false;
						if (messages_vod[3].equals("true")) {paidContent = true;	}
						if (messages_vod[5].equals("true")) {contentFree = true; } 

						editor_check.putBoolean(channelId_TO + "_paidContent",
								paidContent);
						editor_check.putString(channelId_TO + "_pincode",
								messages_vod[4]);
						editor_check.putBoolean(channelId_TO + "_contentFree",
								contentFree);
						editor_check.commit();
							// For non-free paid content, the lock dialog is shown and this break
							// leaves the switch. The stream switch and stoptimertask() below are
							// skipped.
							if (!messages_vod[5].equals("true")) {
								clockChDialog(channelId_TO);
								
								break;
								}
							}
							
					}
					
					runOnUiThread(new Runnable() {
						public void run() {
							if (Vic_config.vic_log_enable) { Log.d("vic_youtube" , "youtube 切 Request_StreamUrl"); }
							
							SharedPreferences share_info_type = getSharedPreferences(channelId_TO+"_info",	0);
							// A channel with no stored type counts as "cht" and opens in
							// ActivityMyPlayer. Any other type is treated as a YouTube link.
							String typeTO = share_info_type.getString(channelId_TO+"_type","cht");
							
							if (typeTO.equals("cht")) {
								
								player_to_player_intent = new Intent(
										ActivityYouTuBePlayer.this,
										ActivityMyPlayer.class);
								player_to_player_intent.putExtra("channelId",
										channelId_TO);
								player_to_player_intent.putExtra("videoLink",
										messages_vod[0]);
								player_to_player_intent.putExtra("authHash",
										"");
								player_to_player_intent.putExtra("categoy_id",
										categoy_id);
								player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								
								// ad_type 1 and 6 mark a pending switch to another player.
								// onStop() finishes this activity in that state.
								ad_type = 1;
							
						
								call_GoogleAD();
							} else {
								String videoLink = messages_vod[0];
								videoLink = Utils.getYoutubeIdByUrl(videoLink);

								player_to_player_intent = new Intent(
										ActivityYouTuBePlayer.this,
										ActivityYouTuBePlayer.class);
								player_to_player_intent.putExtra("channelId",
										channelId_TO);
								try {
									player_to_player_intent.putExtra(
											"videoLink",
											videoLink);
								}catch (ArrayIndexOutOfBoundsException e) {									
									player_to_player_intent.putExtra(
											"videoLink", 
											videoLink);
								}
								player_to_player_intent.putExtra("categoy_id",
										categoy_id);
								player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								
								ad_type = 6;
								call_GoogleAD();
							}
						}
					});
					
			} else
				if (errCode == 20108) {

					// The player is paused and released before the region dialog, so playback does
					// not continue behind it.
					runOnUiThread(new Runnable() {
						public void run() {
							if (player_check != null) {
								player_check.pause();
								player_check.release();
							}
							not_support_area_19();
						}
					});
					return;

				}else
			runOnUiThread(new Runnable() {
				public void run() {
					if(!isFinishing())
						ApplicationLauncher.showMessage(ActivityYouTuBePlayer.this, ErrorCodeMapping.getMessage(errCode));
				}
			});
			
			stoptimertask();
			break;

		}
	}
	public void not_support_area_19() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Add the buttons
		builder.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
				
		// The dialog can only be closed with its button, which always leads on to call_GoogleAD()
		// with ad_type 3.
		builder.setCancelable(false);
		builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				System.gc();
				ad_type = 3;
				call_GoogleAD();
			}
		});

		AlertDialog dialogs = builder.create();
		
		// show() can throw if the window is gone. The error is only logged.
		try {
			
			if (!isFinishing() && !dialogs.isShowing()) {
				dialogs.show();
				Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, dialogs);
				
			}
		} catch (Exception e) {
			if (Vic_config.vic_log_enable) { Log.d("vic", "建立AlertDialog出錯-廣告"); }
		}
    }
		
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
		if (Vic_config.vic_log_enable) { Log.d("vic_youtube", "YoutubePlayer onStart()"); }
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (Vic_config.vic_log_enable) { Log.d("vic_youtube", "YoutubePlayer onStop()"); }
		
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		myHandler.removeCallbacks(auto_check_play);
		stoptimertask();
		
		
		// When the activity stops while a switch is pending (an interstitial covering it or the
		// next player starting), it releases the player and finishes, so it is not left behind in
		// the task.
		if (ad_type == 1||ad_type == 6) {

			if (player_check != null) {
				player_check.release();
			}
			finish();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}
		// Callbacks, the timer and the player are cleared again here, since onStop() releases the
		// player only for ad_type 1 or 6.
		myHandler.removeCallbacks(auto_check_play);
		stoptimertask();
		if (player_check != null) {
			player_check.release();
		}
	}

	private void showInterstitial() {
	    if (google_mInterstitialAd != null && google_mInterstitialAd.isLoaded()) {
	    	
	    	Log.d("vic_google_page","showInterstitial() 顯示廣告成功 _ ActivityYouTuBePlayer " );
	    	
	    	google_mInterstitialAd.show();
	    }else {
	    	
	    	Log.d("vic_google_page","showInterstitial() 顯示廣告失敗 _ ActivityYouTuBePlayer " );
	    	
	    }
	}

	/**
	 * google_mInterstitialAd must be non-null before this is called.
	 */
	private void loadInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    google_mInterstitialAd.loadAd(adRequest);

	    Log.d("vic_google_page","loadInterstitial() 建立廣告 _ ActivityYouTuBePlayer " );

	}

	private void goToNextLevel() {
		Log.d("vic_google_page","goToNextLevel() 讀取廣告 _ ActivityYouTuBePlayer " );

	    loadInterstitial();
	}
	
	
}
