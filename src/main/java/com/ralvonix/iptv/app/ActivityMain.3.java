package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.ralvonix.iptv.app.util.MyLogF;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends Activity implements ContentManager.OnResponseListener {
	public static Boolean isPause = false;
    private ContentManager contentManager;
    private AlertDialog dialog_Spec;
    public String paidBonus_name;
    public int paidBonus_point;
    public int paidBonus_time;
    private Handler myHandler = new Handler();
    /**
     * These fields use the text "null", not a null reference, as the "not set" value, and they are
     * tested with equals("null").
     */
    public String push_Playing_id = "null", push_playing_type_isAdult = "false" ,push_vod = "false" ,groupId = "null" ,epg_msg = "null" , pushStream_pincodePassword = "null";
    AlertDialog builder_WatchTime , alert;
    FrameLayout pbLoading;

    /**   推播後直接進入節目預約頁面   */
    Runnable wait_page_ok_play_EPG = new Runnable(){
		@Override
		public void run() {
	        // Only role 2 may open the reservation page. Other roles get a toast instead.
	        if(contentManager.role== 2){
	        	Intent it = new Intent();
				it.setClass(ActivityMain.this, Activity_Order_EPG_Page.class);
				it.putExtra("epg_msg", epg_msg);
				it.putExtra("from", "push_epg");
				startActivity(it);
	        }else{
	        	/**   沒有帳號或試用帳號鎖住EPG選單 所有功能   */
	        	Toast nono =  Toast.makeText(ActivityMain.this,"節目預約功能為正式會員使用，請登入會員或註冊", Toast.LENGTH_LONG);
	        	nono.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
	        	nono.show();
	        }
			MyLogF.debug( " 從OUTAPP開啟的EPG MSG =  "+ epg_msg);
		}
	 };

	/**   推播後直接進入頻道  -- 直到頁面擷取完成 系統載入完成回來執行播放頻道   */
	Runnable wait_page_ok_play_id = new Runnable(){
		@Override
		public void run() {
			MyLogF.debug("推播來的 型型型型態: "+push_vod);
			// push_vod is later compared with equals, so a null value is replaced with "false"
			// first.
			if(push_vod == null)
				push_vod = "false";

		    // While the loading overlay is visible, this re-posts itself every 200 ms and does
		    // nothing else, so the pushed item only opens after page loading finishes. The retry
		    // has no limit while the overlay stays shown.
		    if(pbLoading.isShown()){
			    myHandler.postDelayed(wait_page_ok_play_id, 200);
		    }else if(!push_Playing_id.equals("null")){

		    	try {
			        // The other dialogs are closed only when dialog_Spec exists. If it is null,
			        // they are left open.
			        if (dialog_Spec != null) {
			            if (dialog_Spec.isShowing()) {
			            	dialog_Spec.cancel();
			            	MyLogF.debug("操作說明視窗自動消除完成");
			            }
			            if (alert != null)
			                if (alert.isShowing()) {
			                	alert.cancel();
			                }
			            if (PageChannel.dialog_Advertist_for_main != null)
			                if (PageChannel.dialog_Advertist_for_main.isShowing()) {
			                	PageChannel.dialog_Advertist_for_main.cancel();
			                }
			        }else{
			        	MyLogF.debug("操作說明視窗已被手動消除");
			        }

				} catch (NullPointerException e) {
					MyLogF.debug("操作說明視窗自動消除完成--異常");
				}

			    MyLogF.debug("取得頁面為 "+ ApplicationLauncher.getCurrentPage()+ "目前ID為 "+push_Playing_id+" groupId : " + groupId );
			    /**  取得視頻的GROUP 並開啟指定的影片分類   */

				for (int i = 0; i < contentManager.listMall_Products.size(); i++) {
					if (push_Playing_id.equals(contentManager.listMall_Products.get(i).id)) {
						groupId = "mall";
					}
				}

				if (groupId.equals("mall")) {
					MyLogF.debug( "111 " + groupId);
					if (groupId.equals("null")) {
					} else{
						setAdult_page(groupId);
					}

					// 開啟商品頁
					for (int i = 0; i < contentManager.listMall_Products.size(); i++) {
						if (push_Playing_id.equals(contentManager.listMall_Products.get(i).id)) {
							Intent intent = new Intent(ActivityMain.this, Activity_Mall_product_Page.class);
							intent.putExtra("from", "menu");
							// The extra is the position in listMall_Products, not the product id
							// string, so the receiver must index into the same list.
							intent.putExtra("product_id", i );
							intent.putExtra("mall_type", false );
							startActivity(intent);
							return;
						}
					}


				} else if (!push_playing_type_isAdult.equals("true")) {
			        MyLogF.debug( "111 "+groupId);
			        if(groupId.equals("null")){
			        }else{
		            setAdult_page(groupId);
			        }
				    // Each item has its own preferences file named by its id plus "_info", and
				    // every key inside is prefixed with the same id.
				    SharedPreferences appEnv_for_playInfo = getSharedPreferences(push_Playing_id+"_info", 0);

				    Boolean isVod = appEnv_for_playInfo.getBoolean(push_Playing_id+"_isVod", false);
				    final String mVod = appEnv_for_playInfo.getString(push_Playing_id+"_name", "null");
				    final String ID_tokenKey = appEnv_for_playInfo.getString(push_Playing_id+"_hash", "null");
				    final Boolean Stream_pincodePassword = appEnv_for_playInfo.getBoolean(push_Playing_id+"_paidContent", false);
				    final String Stream_pincode = appEnv_for_playInfo.getString(push_Playing_id+"_pincode", "null");
				    final String vod_img = appEnv_for_playInfo.getString(push_Playing_id+"_name", "");

				    MyLogF.debug(" push_Playing_id  VOD? "+isVod);
				    if(isVod){

				    	push_vod = "true";

			            MyLogF.debug(" push_vod => 改 true "+push_vod);
				    }
				    if(pushStream_pincodePassword == null)
				    	pushStream_pincodePassword = "null";

				    if(paidBonus_point != 0)
				    	MyLogF.debug( "紅利付費頻道 點數: " + paidBonus_point+ " pushStream_pincodePassword ="+pushStream_pincodePassword);
				    else
				    	MyLogF.debug( "非紅利 付費頻道 " + paidBonus_name);

				    /** 活動紅利點數   直接使用 使用紅利點數 進入頻道  ( 尚未付費 )    */
				    if(paidBonus_point!= 0 && contentManager.role==2&& pushStream_pincodePassword.equals("null")&&
			            contentManager.user_bonus_point >=paidBonus_point && (contentManager.expireTime==null ||
								   !contentManager.expireTime.after(new Date()))) {

						runOnUiThread(new Runnable(){
							public void run(){
								SharedPreferences appEnv_for_App_Bonus_time_prompt = getSharedPreferences(push_Playing_id+"_info", 0);
								// A missing "paid_bonus_time_over" defaults to now, and now is not
								// after now, so an item with no stored bonus time always shows the
								// deduction dialog instead of playing.
								boolean bonus_time_ok_point_play = new Date(appEnv_for_App_Bonus_time_prompt.getLong("paid_bonus_time_over",new Date().getTime())).after(new Date());
								if(bonus_time_ok_point_play){

									if(push_vod
											.equals("true")){
										MyLogF.debug(paidBonus_name+ " 點擊為 VOD");
										contentManager.sendHttpRequest(ActivityMain.this, 13 ,push_Playing_id);
									} else{
										MyLogF.debug(paidBonus_name+ " 點擊為 LIVE");
										contentManager.sendHttpRequest(ActivityMain.this, 6 ,push_Playing_id);

									}

								}else{

								    final AlertDialog.Builder  builder2 = new AlertDialog.Builder(ActivityMain.this);
									builder2.setCancelable(true);
									builder2.setPositiveButton(R.string.dialog_cancel, null);

									builder2.setTitle(paidBonus_name);
									builder2.setMessage("1.此頻道為付費頻道\n2.免費觀看此頻道" + paidBonus_time +"分鐘將扣"+paidBonus_point+"點");
									builder2.setNeutralButton("前往扣點", new DialogInterface.OnClickListener() {

												@Override
												 public void onClick(DialogInterface dialog, int which) {
													paid_bouns_to_watch();
												 }
											   } );
									builder2.setNegativeButton("前往付費", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent();
											it.setClass(ActivityMain.this, Activity_Product_Page.class);
											startActivity(it);
											dialog.dismiss();

										}
									});

									AlertDialog d = builder2.create();
									d.setCanceledOnTouchOutside(true);
									d.show();

									/**   Android 9.0  對話框顯示設定   */
									Utils.alertSetForAndroid9(ActivityMain.this,d);

								 }
							  }
						   });
					} else if(push_vod.equals("true")){
						MyLogF.debug("頁面(0)  推播來的一般 VOD ID: "+push_Playing_id);
						contentManager.sendHttpRequest(ActivityMain.this, 13,push_Playing_id);
					} else{
						contentManager.sendHttpRequest(ActivityMain.this, 6,push_Playing_id);
						MyLogF.debug("頁面(0)  1 推播來的一般直播ID: "+push_Playing_id);
						System.gc();
				   }


				}
		    }else{
			    // With no pushed id, the pause flag is reset and the id stays at its "not set"
			    // value.
			    isPause= false;
			    push_Playing_id = "null";
			    MyLogF.debug("無影片ID");
		    }
		}
	 };

	 int bb = 0 ;
	 int watchTimePrompt = 15;
	 Runnable watchTime_prompt = new Runnable(){
		@Override
		public void run() {
	        // The countdown starts at 15. Each tick decrements it and shows the new value, so the
	        // button reads 14 down to 1, and the next tick cancels the dialog. Closing the dialog
	        // by hand stops the loop because isShowing turns false.
	        if(watchTimePrompt > 1 && builder_WatchTime.isShowing()){
	        	watchTimePrompt--;
	        	// Remaining time is given in whole minutes from 60 seconds up, using integer
	        	// division: 150 s shows 2 minutes.
	        	if(contentManager.server_watch_time>=60) {
	        		builder_WatchTime.setTitle("您今日免費觀賞時間 \n尚餘 " + (contentManager.server_watch_time/60) + " 分鐘 " );
			        builder_WatchTime.getButton(AlertDialog.BUTTON_POSITIVE).setText(watchTimePrompt+"秒後關閉...");

		        }else{
		        	builder_WatchTime.setTitle("您今日免費觀賞時間 \n尚餘 "+ contentManager.server_watch_time + " 秒 " );
			        builder_WatchTime.getButton(AlertDialog.BUTTON_POSITIVE).setText(watchTimePrompt+"秒後關閉...");
		        }

		        myHandler.postDelayed(watchTime_prompt, 1000);
	        }else if(watchTimePrompt < 2 && builder_WatchTime.isShowing()){
	        	if(builder_WatchTime.isShowing())
	        		builder_WatchTime.cancel();
	        }
		}
	 };

	 long startTime =new Date().getTime();

	Runnable bonus_prompt = new Runnable(){
		public void run(){

    	  int playDay = 0 ;
    	  try{
    		  playDay=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    	  }catch(java.lang.StackOverflowError e){

    	  }
    	  SharedPreferences appEnv_for_App_Bonus_time_prompt = getSharedPreferences("AppStarTime", 0);
    	  SharedPreferences.Editor editor = appEnv_for_App_Bonus_time_prompt.edit();
		  // DAY_OF_WEEK is 1 to 7, so the default 9 never matches on the first run. Only the
		  // weekday is compared, not the full date.
		  int day_time_count = appEnv_for_App_Bonus_time_prompt.getInt("App_time_prompt" ,9);
		  int day_pussh_msg = playDay - day_time_count;
		  if(contentManager.role==2){
			  // Request 41 is sent only when the weekday has changed since the last send. Request
			  // 52 is sent on every run for role 2.
			  if(day_pussh_msg!=0){
				    editor.putInt("App_time_prompt" ,playDay);
				  	editor.commit();
				  contentManager.sendHttpRequest(ActivityMain.this, 41);
			  }

			  contentManager.sendHttpRequest(ActivityMain.this, 52);
		   }
	   }
	};

	Runnable check_Spec_AD_Update = new Runnable(){
		@Override
		public void run() {

			String mCall=getString(R.string.getAdByService);

			String src = HttpWebRequest.SendHttpGet(mCall);
			// An empty or "[]" reply skips parsing and leaves the stored flag and image unchanged.
			if(src !=null && !src.equals("") && !src.equals("[]") ){
				try {

					JSONObject json = new JSONObject(src);
					JSONObject jArrayAppStartup = json.getJSONObject("16");
					String AppStartup = jArrayAppStartup.optString("name");
					JSONObject items = jArrayAppStartup.getJSONObject("items");
					if (items != null) {
						JSONArray braodcastObj = items.getJSONObject("3").optJSONArray("objects");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
						for (int i = 0; i < braodcastObj.length(); i++) {
							// 廣告編號
							String number = braodcastObj.getJSONObject(i).getString("id");
							// 廣告名稱
							String name = braodcastObj.getJSONObject(i).getString("name");
							// 網址
							String url = braodcastObj.getJSONObject(i).getString("url");
							// 原始網址
							String original_url = braodcastObj.getJSONObject(i).getString("original_url");
							// 廣告圖網址
							String adImg = braodcastObj.getJSONObject(i).getString("src");
							// 開始時間
							String startTime = braodcastObj.getJSONObject(i).getString("start_time");
							// 結束時間
							String endTime = braodcastObj.getJSONObject(i).getString("end_time");
							// 廣告行為網址
							String action_url = braodcastObj.getJSONObject(i).getString("action_url");
							//------------------------------ 判斷時間 ----------------------------//
							try {
								Date startTimeDate = sdf.parse(startTime);  //開始時間
								Date endTimeDate = sdf.parse(endTime);      //結束時間
								Date now = new Date();                      //現在

								// Both bounds are exclusive. Only the first advert whose window
								// contains now is handled, because of the break below.
								if (now.before(endTimeDate) && now.after(startTimeDate)) {
									if (!adImg.equals("null")) {
										// Every advert downloads to the same fixed file name, so a
										// newer one replaces the previous image.
										File file_type_spec_def = new File(ApplicationLauncher.getImageDir(), "type_spec_def");
										try{
											new ImageDownloader(null).execute(new String[]{adImg, file_type_spec_def.getAbsolutePath()});
										}catch( java.util.concurrent.RejectedExecutionException ex ){
										}catch (Exception ex) {
										}
									}

									SharedPreferences appEnv_for_AD_Flag = getSharedPreferences("SpecFlag", 0);
									SharedPreferences.Editor editorForAdFla = appEnv_for_AD_Flag.edit();

									editorForAdFla.putBoolean("from_ad", true);
									editorForAdFla.commit();
									break;

								}
							} catch (ParseException e) {
								// A bad date skips only this entry, and the loop goes on to the
								// next one.
								e.printStackTrace();
							}
						}
					}
				}catch(JSONException e) {
					e.printStackTrace();
					SharedPreferences appEnv_for_AD_Flag = getSharedPreferences("SpecFlag", 0);
					Boolean checkUpdate = appEnv_for_AD_Flag.getBoolean("from_ad", false);

					if(checkUpdate){

						File file_type_spec_def = new File(ApplicationLauncher.getImageDir(), "type_spec_def");
						file_type_spec_def.delete();

						// The flag is cleared only if the file is really gone, so a failed delete
						// is tried again on the next malformed reply.
						if(!file_type_spec_def.exists()){
							SharedPreferences.Editor editor = appEnv_for_AD_Flag.edit();
							editor.putBoolean("from_ad", false);
							editor.commit();
						}
					}
				}
			}
		}
	   };


 }
