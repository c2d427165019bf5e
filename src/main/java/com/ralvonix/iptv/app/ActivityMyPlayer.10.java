package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener,NetworkReceiver.OnNetworkReceiverListener {
	protected MyInfiniteVideoView mVideoView;

	public ContentManager contentManager;
	DisplayMetrics metrics;
	private boolean ad_on_off_flag = true;
	public  String channelId;
	public String channelId_TO;
	public String video_id;
	protected Handler myHandler;
	TextView delay_title ;
	public boolean openAD =false;
	int now_cat_page_number = 0;
	private boolean isActPlayResume = false;
	Runnable check_bonus_over = new Runnable() {
		@Override
		public void run()
		{
			isActPlayResume = false;
			// Preference keys below are built from channelId, so for live playback a null id falls
			// back to channelId_TO, and the literal text "null" falls back to video_id.
			if(mVideoView.live){
				if(channelId==null){
					channelId = channelId_TO ;
					Log.d("paidbonus","1 Live 開啟倒數   channelId :"+channelId  );
				}	else if( channelId.equals("null")){
					channelId = video_id ;
					Log.d("paidbonus","2 Live 開啟倒數   channelId :"+channelId  );
				}else {
					Log.d("paidbonus","3 Live 開啟倒數   channelId :"+channelId  );
				}

			}else {
				Log.d("paidbonus"," VOD 開啟倒數 channelId : "+channelId  );
			}


			contentManager = ApplicationLauncher.getContentManager();
			// Paid users skip the bonus check: either a server watch time is enabled and positive,
			// or the expiry time is still in the future.
			if((contentManager.enable_server_watch&&contentManager.server_watch_time > 0 )||
					(contentManager.expireTime != null && (contentManager.expireTime.after(new Date())))){
				Log.d("paidbonus","check_bonus_over  使用者已付費");
			}else {
				// Each channel has its own preference file, named channelId + "_info".
				SharedPreferences prefs = getSharedPreferences(channelId + "_info", 0);
				final int check_paid_bonus = prefs.getInt(channelId + "_paidBonus", 0);
				int check_paid_bonus_time_over = prefs.getInt(channelId + "_paidBonusTime", 0);

				// [0] 紅利剩餘秒數, [1] 提醒視窗自動關閉倒數秒數
				final long [] bonus_time = {(prefs.getLong("paid_bonus_time_over",new Date().getTime()) - new Date().getTime())/1000,30} ;

				final int pincodeType = prefs.getInt(channelId+"_pincode_type", 0);
				Log.d("paidbonus"," 紅利收視 點數: "+bonus_time[0]+ " Pincode_Type = "+pincodeType );
				// The countdown runs only while bonus seconds remain, the ad flag is on and the
				// pincode type is neither 1 nor 5.
				if(bonus_time[0]>0 && ad_on_off_flag && pincodeType != 1 && pincodeType != 5){

					mHandler_bonus =new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch(msg.what){
								case 1: bonus_time[0] = bonus_time[0]-1;
									runOnUiThread(new Runnable(){

										@Override
										public void run() {
											Log.d("paidbonus", bonus_time[0]+" 秒後 到期..."  );
										}


									});

									break;
								case 2: bonus_time[1] = bonus_time[1]-1;
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											builder_bonus.setTitle("紅利扣點觀看時間結束\n"+bonus_time[1]+" 秒後，自動關閉...");
											Log.d("paidbonus",bonus_time[1]+" 秒後，自動關閉..."  );
										}
									});

									break;
							}
							super.handleMessage(msg);
						}
					};
					// This background thread sends one tick per second, and the handler decrements
					// the remaining seconds. It stops when the count reaches 1 or once
					// isActPlayResume is set.
					new Thread(new Runnable(){
						@Override
						public void run() {
							while(bonus_time[0] > 1 && !isActPlayResume) {
								try {
									Message waitMessage = new Message();
									waitMessage.what = 1;
									mHandler_bonus.sendMessage(waitMessage);
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							Log.d("paidbonus"," 倒數完成  開啟提醒續購視窗");
							if(!isActPlayResume){
								runOnUiThread(new Runnable(){
									@Override
									public void run() {
										// The dialog must be built and shown on the UI thread, so
										// it is created inside runOnUiThread.
										builder_bonus = new AlertDialog.Builder(ActivityMyPlayer.this).create();
										builder_bonus.setTitle("紅利扣點觀看時間結束");



										// Only live playback offers the option to keep deducting
										// points. VOD gets just the leave button.
										if(mVideoView.live){
											builder_bonus.setButton(DialogInterface.BUTTON_POSITIVE, "繼續扣點", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													paid_bouns_to_watch(channelId, check_paid_bonus, false);
													// Setting this flag ends both countdown loops, so
													// the auto-close timer does not finish the activity.
													isActPlayResume = true ;
													Log.d("paidbonus", "紅利購買 連結 API") ;
												}
											});
										}
										builder_bonus.setButton(DialogInterface.BUTTON_NEGATIVE, "離開", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												Log.d("paidbonus", "  提醒購買視窗  使用者自行離開 ");
												// Every exit path here stores re_ui=true in nor_info
												// before finish().
												SharedPreferences.Editor editor3 = getSharedPreferences("nor_info", 0).edit();
												editor3.putBoolean("re_ui", true);
												editor3.commit();
												finish();


											}
										});

										// A non-cancelable dialog can close only through its
										// buttons or the timer below.
										builder_bonus.setCancelable(false);
										builder_bonus.setOnCancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												Log.d("paidbonus", "  提醒購買視窗  關閉 ");

											}
										});


										builder_bonus.show();
										Utils.alertSetForAndroid9(ActivityMyPlayer.this,builder_bonus) ;
										new Thread(new Runnable() {
											@Override
											public void run() {
												while(bonus_time[1] > 1 && !isActPlayResume) {
													try {
														Message waitMessage = new Message();
														waitMessage.what = 2;
														mHandler_bonus.sendMessage(waitMessage);
														Thread.sleep(1000);
													} catch (Exception e) {
														e.printStackTrace();
													}

												}
												// If the dialog is still open when the 30-second
												// countdown ends, the player closes itself. If a
												// button already dismissed it, nothing happens.
												if(builder_bonus.isShowing()){
													Log.d("paidbonus", "  提醒購買視窗  15秒自動關閉 ");
													SharedPreferences.Editor editor3 = getSharedPreferences("nor_info", 0).edit();
													editor3.putBoolean("re_ui", true);
													editor3.commit();
													finish();
												}else {
													Log.d("paidbonus", "  提醒購買視窗  使用者手動關閉 ");

												}
											}
										}).start();
									}
								});

							}else{
								Log.d("paidbonus"," 使用離開播放層");
							}

						}
					}).start();


				}else{

					// This branch means no bonus time remains, or the countdown conditions above
					// failed.
					SharedPreferences sp = getSharedPreferences(channelId+"_info", 0) ;
					Date saveDate= new Date(sp.getLong("paid_bonus_time_over",new Date().getTime()));
					Date nowDate= new Date();
					final String pincode = sp.getString(channelId+"_pincode", "null");
					final String savePincode = sp.getString(channelId+"_save_pincode", "00000");
					if((pincodeType != 1 && pincodeType != 5 )){
						// A channel that needs bonus points always finishes here. Only members
						// also get re_ui set.
						if(sp.getInt(channelId+"_paidBonus", 0) != 0){
							if(contentManager.role == 0){
								Log.d("paidbonus", "PlayER 非購買期間 非會員  此頻道有紅利點數!");
							}else {
								Log.d("paidbonus", "PlayER 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
								SharedPreferences.Editor editor = getSharedPreferences("nor_info", 0).edit();
								editor.putBoolean("re_ui", true);
								editor.commit();
								Log.d("re_ui"," VOD UI 檢查到 有 PLAYER 紅利過期");
							}
							finish();
						}else {
							Log.d("paidbonus", " 此頻道不用紅利點數");
						}
					}else if(pincode.equals(savePincode)){
						Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 且密碼正確");
					}else{
						Log.d("paidbonus", "檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
						SharedPreferences.Editor editor = getSharedPreferences("nor_info", 0).edit();
						editor.putBoolean("re_ui", true);
						editor.commit();
						finish();
					}
				}
			}
		}
	};

	AlertDialog builder_bonus ;
	Handler mHandler_bonus = new Handler();
	int duration = 10770000 ;

	boolean byAutoGetToken = false ;


	/**
	 * On API 17 and later, a real screen larger than the usable area means a navigation bar takes
	 * up space. Earlier versions count soft keys as present when there is neither a permanent menu
	 * key nor a back key.
	 */
	public boolean hasSoftKeys() {
		boolean hasSoftwareKeys = false;
		if (Build.VERSION.SDK_INT >= 17) {
			Display d = this.getWindowManager().getDefaultDisplay();
			DisplayMetrics realDisplayMetrics = new DisplayMetrics();
			d.getRealMetrics(realDisplayMetrics);
			int realHeight = realDisplayMetrics.heightPixels;
			int realWidth = realDisplayMetrics.widthPixels;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			d.getMetrics(displayMetrics);
			int displayHeight = displayMetrics.heightPixels;
			int displayWidth = displayMetrics.widthPixels;
			hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
		} else {
			boolean hasMenuKey = ViewConfiguration.get(this) .hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			hasSoftwareKeys = !hasMenuKey && !hasBackKey;
		}
		return hasSoftwareKeys;
	}

	int rotation = 0 ;

	View.OnClickListener onChListClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.ch_list_arror_l_tv :
				case R.id.ch_list_arror_l_iv :
					// Category paging is clamped to the range 0 to size-1. At either end it only
					// logs.
					if(now_cat_page_number<=0){
						MyLogF.debug("分類往左: 到第一頁了: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}else{
						now_cat_page_number--;
						setChListTitle(now_cat_page_number);
						MyLogF.debug("分類往左: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}

					break;
				case R.id.ch_list_arror_r_tv :
				case R.id.ch_list_arror_r_iv :
					if(now_cat_page_number>=ApplicationLauncher.getContentManager().listLiveCategories.size()-1){
						MyLogF.debug("分類往右: 到最後一頁了: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}else{
						now_cat_page_number++;
						setChListTitle(now_cat_page_number);
						MyLogF.debug("分類往右: "+ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
					}
					break;
				default:
					break;
			}
		}
	};
	List<Map<String, String>> chNameList = new ArrayList<Map<String,String>>();

	private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


			MyLogF.debug("點選到跳台的名字是 "+chNameList.get(position).get("name")+"  "+chNameList.get(position).get("id"));
			// Only the first channel in the current category whose id matches is jumped to.
			for (final TypeChannel aTypeChannel : ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).listChannels) {
				if(aTypeChannel.id.equals(chNameList.get(position).get("id"))){
					jumpChannel(aTypeChannel) ;

					break;
				}
			}
		}
	};

	int temp_ad_time = 10;
	/**
	 * Shows a once-per-second countdown from temp_ad_time and then the interstitial. Example: 10
	 * shows "10" through "1", and the ad appears about 10 seconds later.
	 */
	final Runnable rab_delay_ad = new Runnable() {
		@Override
		public void run() {
			if (myHandler != null) {
				// Removing pending posts first keeps at most one countdown tick queued.
				myHandler.removeCallbacks(rab_delay_ad);
			}
			if (temp_ad_time > 0) {
				delay_title.setVisibility(View.VISIBLE);
				delay_title.setText(" 廣告即將播放 " + Integer.toString(temp_ad_time));
				temp_ad_time--;
				try {
					myHandler.postDelayed(rab_delay_ad, 1000);
				} catch (NullPointerException e) {

				}
			} else {
				delay_title.setVisibility(View.GONE);
				openAD = false;
				google_mInterstitialAd.show();
			}
		}
	};
	
	private InterstitialAd google_mInterstitialAd;

}
