package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Player screen that polls playback once a second through misFinish. It saves each section's
 * position to preferences, moves on to the next section, and gates interstitial ads on per-mode
 * countdowns kept in the "vpon_def" preferences.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
    AlertDialog builderX;
    private Stream currentStream;
    private InterstitialAd google_mInterstitialAd;
    
    protected OctoVideoView mVideoView;
    protected MediaControllerView mControlView;
    public TextView top_ch_title;

    public String videoLink;
    public String video_id; 
    public int time_flag; 
    public int time_max_flag;
    public String channelId;
    public LinearLayout pbLoading;
    
    public String now_ch_name = "";
    
    private boolean ad_on_off_flag = true;
    
    public int jpoint = 0;
    int google_live_timer = 0;

    int total_playing_time = 0;
    
    String anayltics_name =""; 
    
    Boolean isVod = false;
    
    /**
     * These large starting values keep the "<= 1" ad trigger in misFinish far away until the
     * counts are read from "vpon_def".
     */
    public int vpon_open_count = 9999;
    public int vpon_default = 99999999;

    public int vpon_open_count_live = 9999;
    public int vpon_default_live = 99999999;
    
    public int vpon_playingLive = 0;
    public int vpon_playingVod = 0;
    
    int now_section = 0;
    int max_section =0;
    int section_sec = 0;
    int auto_play_vod_time = 3;
    boolean isPause = false;
    private int pause_vod_time = 0;
    public int ad_type = 0;
    
    protected Handler myHandler;
        
    /**
     * Polling loop. It removes its own pending post first, so each branch decides on its own
     * whether to post again. The last section and live playback stop the loop.
     */
    Runnable misFinish = new Runnable() {
    	@Override
        public void run() {
    			
    			myHandler.removeCallbacks(misFinish);  
             		
        		// jpoint is non-zero only while a jump is pending. Clearing it here hides the
        		// loading view just once, after playback has restarted.
        		if(mVideoView.isPlaying() && jpoint != 0){
        			if(pbLoading.isShown()){

        				pbLoading.setVisibility(View.INVISIBLE);
        				jpoint = 0;
        				Log.d("vicwheel", "跳點後取消 讀取窗");
        			}           			
        		}
        		
        		// A finished section other than the last goes this way. Section 1 always does,
        		// even when it is also max_section.
        		if(mControlView.isfinish && (mControlView.now_section <= 1 ||  mControlView.now_section != mControlView.max_section )){
        			// Posted again before the ad dialog, so polling keeps running while the dialog
        			// is open.
        			myHandler.postDelayed(misFinish, 1000);       			
        			
        			
        			SharedPreferences setting = getSharedPreferences(video_id+"tp"+mControlView.now_section, MODE_PRIVATE);
                	SharedPreferences.Editor editor = setting.edit();
                	// Stores the section's end minus 2 s, i.e. now_section*maxTime()-2000. For
                	// example, section 2 with maxTime() 600000 gives 1198000. Each section has its
                	// own preference file, video_id+"tp"+section.
                	editor.putInt(video_id,(mControlView.now_section - 1)*mControlView.maxTime()+mControlView.maxTime()- 2000);
                	Log.d("vic","ActivityPlayer misFinish channelId ="+video_id +"  時間點為: "+0 + " 因為播完了");	
        			editor.commit(); 
        			
        			// isfinish is cleared and now_section is moved forward, so the next tick does
        			// not advance the same section again.
        			mControlView.isfinish = false;
        			now_section = mControlView.now_section + 1;
        			mControlView.now_section = now_section;
        			
                	anayltics_name = now_ch_name + " Part "+now_section ;
        			top_ch_title.setText(anayltics_name);
        			
        			SharedPreferences vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE); 
        			// Only the current mode's count is read again. The other count keeps its
        			// earlier value, and the check below still tests both.
        			if(isVod){
        				vpon_open_count = vpon_def.getInt("vpon_now_count", 99999999);
        				Log.d("vic_LVsetting"," Vod 目前剩於次數 "+vpon_open_count);
        			}else{
        				vpon_open_count_live = vpon_def.getInt("vpon_now_count_live", 99999999);
        				Log.d("vic_LVsetting"," Live 目前剩於次數 "+vpon_open_count_live);
        			}
        			
        			Log.d("vic_LVsetting", "滑動次數:live  "+ vpon_open_count_live + "滑動次數:Vod   " + vpon_open_count);
        			// An ad is due when a remaining count has dropped to 1 or below and ads are
        			// enabled. Otherwise the count is lowered by one below.
        			if( (vpon_open_count <=1 && ad_on_off_flag ) || (vpon_open_count_live <=1 && ad_on_off_flag )){
        				
        				runOnUiThread(new Runnable() {
        					public void run() {

        						// Playback is paused before the dialog covers it.
        						if(mVideoView.isPlaying()){
                        			mControlView.onPause();
                        		}		
        						
        						LayoutInflater inflater = LayoutInflater.from(ActivityPlayer.this);
                    			final View DialogView = inflater.inflate(R.layout.dialog_mod, null);

                    			builderX = new AlertDialog.Builder(ActivityPlayer.this).create();
        						builderX.setTitle("廣告後請繼續觀看 \n 3 秒後自動播放... ");
        			            
        						//按立即播放
        						builderX.setButton(AlertDialog.BUTTON_NEGATIVE,"立即播放",new DialogInterface.OnClickListener(){
        							public void onClick(DialogInterface dialog1, int whichButton){
        								
        								// When the interstitial is null or not loaded yet, a load
        								// is requested so the next break can use it.
        								if(google_mInterstitialAd != null){
        									Log.d("vic_play", "滑動切台 Google 準備?"+ google_mInterstitialAd.isLoaded());
        									
        					   			if (google_mInterstitialAd.isLoaded()) {
        					   				

        					   				runOnUiThread(new Runnable() {
        					   					public void run() {
        					   						
        					   						stoptimertask();

        					   						// Analytics is sent only for a real channel name,
        					   						// not "" or "null", and only after more than 30 s of
        					   						// play.
        					   						if(anayltics_name.equals("") == false && anayltics_name.equals("null") == false
        												 && total_playing_time >30){
        												 send_google_anaylitics(total_playing_time);
        												 
        												 Log.d("GAv4", "發送到Ga 頻道名字 :"+ anayltics_name + "  秒數: "+total_playing_time);
        											}		
        					   						
        					   						Log.d("vic_section", "開啟廣告  自動續播 => 現在段數: "+ (now_section-1)+"  下一段: "+ now_section);
        					   					}
        					   				});
        					   			}else{
        					   				loadInterstitial();
        					   				Log.d("vic_section", "1 沒開啟廣告  自動續播 => 現在段數: "+ (now_section-1)+"  下一段: "+ now_section);
        					   				Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:"+ channelId + "videoLink"+ videoLink);

        					   			}
        	                		}else{
        	                			
        	                			loadInterstitial();
        								Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:"+ channelId + "videoLink"+ videoLink);
        	                			Log.d("vic_section", "2 沒開啟廣告  自動續播 => 現在段數: "+ (now_section-1)+"  下一段: "+ now_section);
        					   		}
        								
        								// The count is reset to the stored full value
        								// "vpon_def_count", or to the field if that is missing, so
        								// the next ad waits a full cycle again.
        								SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
        								if(isVod){
        									vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
        									vpon_def_editor.putInt("vpon_now_count", vpon_default);
        									vpon_def_editor.commit();
        									if(Vic_config.vic_log_enable) Log.d("vic_section", "自動續播 Vod GoogleAD 還原 "+ (vpon_default-1)+" 次開啟");
        								}else{
        									vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
        									vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
        									vpon_def_editor.commit();
        									if(Vic_config.vic_log_enable) Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 "+ (vpon_default_live-1)+" 次開啟");
        								}
        								ad_type = 4;								
        								call_GoogleAD();
        							
        								mControlView.mResume();
        							}
        						});

        						//按回到列表
        						builderX.setButton(AlertDialog.BUTTON_POSITIVE,"回到列表",new DialogInterface.OnClickListener(){
        							public void onClick(DialogInterface dialog1, int whichButton){
        								
        								if(mVideoView != null){
        									try{ 
        										mVideoView.reset();		
        									}catch(Exception e){
        										if(Vic_config.vic_log_enable)
            										Log.d("vic_setcion", "ActivityPlayer mVideoView.reset() 出現例外");	 	}
        								}		
        								if(currentStream != null) 
											currentStream.close();
        								myHandler.removeCallbacks(mProblemListener); 
        		            			myHandler.removeCallbacks(set_1_4_ad); 
        		            			
        								myHandler.removeCallbacks(misFinish);
        								myHandler.removeCallbacks(timer_openAdDialog);
        								myHandler.removeCallbacks(open_type2_default_AD);
        								myHandler.removeCallbacks(open_google_live_AD);
        								
        								ad_type = 3;	
        								call_GoogleAD();
        							}
        						});
        						
        						
        						  
        						// Back and outside touches cannot dismiss the dialog. The only
        						// cancel comes from the countdown thread's cancel(), which runs
        						// the OnCancelListener below.
        						builderX.setCancelable(false);//阻止畫面關閉
        						builderX.setOnCancelListener(new DialogInterface.OnCancelListener() {				
        							@Override
        		            		
        							public void onCancel(DialogInterface dialog) {

        								if(google_mInterstitialAd != null){
        									Log.d("vic_play", "滑動切台 Google 準備?"+ google_mInterstitialAd.isLoaded());
        									
        					   			if (google_mInterstitialAd.isLoaded()) {
        					   				runOnUiThread(new Runnable() {
        					   					public void run() {
        					   						stoptimertask();

        					   						if(anayltics_name.equals("") == false && anayltics_name.equals("null") == false    
											    	 && total_playing_time >30){
										    		send_google_anaylitics(total_playing_time);
										    		
										    		Log.d("GAv4", "發送到Ga 頻道名字 :"+ anayltics_name + "  秒數: "+total_playing_time);
										    		}
        					   						
        					   						Log.d("vic_section", "開啟廣告  自動續播 => 現在段數: "+ (now_section-1)+"  下一段: "+ now_section);
        					   					}
        					   				});
        					   			}else{
        					   				loadInterstitial();
        					   				Log.d("vic_section", "1 沒開啟廣告  自動續播 => 現在段數: "+ (now_section-1)+"  下一段: "+ now_section);
        					   				Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:"+ channelId + "videoLink"+ videoLink);
        					   			}
        	                		}else{
        	                			
        	                			loadInterstitial();
        								Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:"+ channelId + "videoLink"+ videoLink);
        	                			Log.d("vic_section", "2 沒開啟廣告  自動續播 => 現在段數: "+ (now_section-1)+"  下一段: "+ now_section);
        					   		}
        								
        								
        								SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
        								if(isVod){
        									vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
        									vpon_def_editor.putInt("vpon_now_count", vpon_default);
        									vpon_def_editor.commit();
        									if(Vic_config.vic_log_enable) Log.d("vic_section", "自動續播 Vod GoogleAD 還原 "+ (vpon_default-1)+" 次開啟");
        								}else{
        									vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
        									vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
        									vpon_def_editor.commit();
        									if(Vic_config.vic_log_enable) Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 "+ (vpon_default_live-1)+" 次開啟");
        								}
        								ad_type = 4;								
        								call_GoogleAD();
        								
        								mControlView.mResume();
        								Log.d("vic_section", "倒數完畢 時間回到:" + auto_play_vod_time +" 可以播放Google廣告了! 在繼續播");
        							}
        						});

        						builderX.show();
                    			
                        		   // Created inside runOnUiThread, so it is bound to the main
                        		   // looper. The decrement and the title update therefore run on
                        		   // the UI thread.
                        		   Handler mHandlerx=new Handler(){
                                       public void handleMessage(Message msg) 
                                       {          
                                           switch (msg.what) 
                                           {
                                           case 1:  
                                        	   auto_play_vod_time--;
                                         	 runOnUiThread(new Runnable() { public void run() { 
                                         		builderX.setTitle("廣告後請繼續觀看 \n"+ Integer.toString(auto_play_vod_time)+" 秒後自動播放...");
                                    			   Log.d("vic_section", Integer.toString(auto_play_vod_time) + " 秒後自動播放...");
                                         	 }   				                });
                                               break;                      
                                           } 
                                           super.handleMessage(msg); 
                                       } 
                                   }; 
                         	     new Thread(new Runnable()     
                                   {         
                                       @Override
                                       public void run()                 
                                       {  
                                       	 // The countdown starts at 3 and sends one tick per second
                                       	 // until the value reaches 1, which gives about 2 s of
                                       	 // countdown.
                                       	 while(auto_play_vod_time >1){
                                       		 try 
                              				 {              
                           			                	 Message msg=new Message();  
                           			                     msg.what=1;  
                           			                     mHandlerx.sendMessage(msg);//丟到執行緒去與UI聯繫。
                           			                    Thread.sleep(1000);              
                              				 } 
                              				catch (Exception e)
                              				{
                              					e.printStackTrace(); 
                              				}  
                                       	}
                                        	
                                        	// Set back to 3 so the next dialog counts down from 3
                                        	// again. If no button closed the dialog, cancel()
                                        	// starts playback through onCancel.
                                        	if(auto_play_vod_time < 3){
                                        		auto_play_vod_time = 3;
                                        		
                                        		if(builderX.isShowing()){
                                        			builderX.cancel(); 
                                        			Log.d("vic_section", " 倒數結束 原還時間後 自動播放");
                                        		}else{
                                        			Log.d("vic_section", " 手動清除 原還時間後 自動播放");
                                        		}
                                        	} 
                                       }                         
                                   }).start();     
        						
        					}
        				});		
        			}else{					
        				
        				SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
        				if(isVod){
        					// Lowers the remaining count by one. For example, default 5 and count
        					// 3 give (5+3-1)%5 = 2. Counts of 1 or less never reach this branch.
        					vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count -1)% vpon_default);					
        					vpon_def_editor.commit();
        					Log.d("vic_LVsetting", "Google 剩 "+(vpon_default + vpon_open_count -1)% vpon_default +" 次開啟");
        				}else{
        					vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live -1)% vpon_default_live);				
        					vpon_def_editor.commit();
        					Log.d("vic_LVsetting", "Google 剩 "+(vpon_default_live + vpon_open_count_live -1)%vpon_default_live+" 次開啟");
        				}
        				loadInterstitial();
        				Log.d("vic_section", "3 沒開啟廣告  自動續播 => 現在段數: "+ (now_section-1)+"  下一段: "+ now_section);
        			}
        		}else if(mControlView.isfinish && mControlView.now_section == mControlView.max_section){
        			
        			// Last section: the end position is saved, every pending runnable is removed
        			// and the final ad path is called. Polling stops here.
        			SharedPreferences.Editor editor = getSharedPreferences(video_id+"tp"+mControlView.now_section, MODE_PRIVATE).edit();
                	editor.putInt(video_id,(mControlView.now_section - 1)*mControlView.maxTime()+mControlView.maxTime()- 2000);
                	Log.d("vic","ActivityPlayer misFinish channelId ="+video_id +"  時間點為: "+0 + " 因為播完了");	
        			editor.commit(); 
        			myHandler.removeCallbacks(mProblemListener); 
        			myHandler.removeCallbacks(set_1_4_ad); 
        			myHandler.removeCallbacks(set_1_4_ad_next);	
        			myHandler.removeCallbacks(misFinish);
					myHandler.removeCallbacks(timer_openAdDialog); 
					myHandler.removeCallbacks(open_type2_default_AD);
					
			       	ad_type = 3;					
					call_GoogleAD();
					
        		}else if(!mVideoView.live ){ 
        			
        			
        			
        			// For VOD, the saved position and max for the current section are read again
        			// on each tick.
        			SharedPreferences sp = getSharedPreferences(video_id+"tp"+mControlView.now_section, MODE_PRIVATE);
            		time_flag = sp.getInt(video_id,0);
            		time_max_flag = sp.getInt(video_id+"max", 0);
            		Log.d("maxtime", " 目前時間 :"+ time_flag + "  最大時間: " + time_max_flag + "還在播?"+mControlView.isfinish);
        			
            		myHandler.postDelayed(misFinish, 1000);
            		
            		int timer_now = mControlView.mgetTimer_for_VOD();
            		Log.d("maxtime", " 現在時間: => " + timer_now + "mNOWsection: "+mControlView.now_section);
            		Log.d("maxtime", " 偵測 關閉讀取窗   now_section time =>"+(mControlView.now_section-1)*section_sec);
            		
            		// Progress is saved only when the timer is past the section start plus 1, the
            		// section is not finished, and the time is beyond the last save, so saved
            		// positions only move forward. For example, section 3 with section_sec 600
            		// needs a timer above 1201.
            		if(  mControlView.mgetTimer_for_VOD() > ( (mControlView.now_section-1)*section_sec) + 1  && !(mControlView.isfinish) && (mControlView.mgetTimer_for_VOD() > pause_vod_time)){

            			pause_vod_time = mControlView.mgetTimer_for_VOD();
            			
                		runOnUiThread(new Runnable() {
        					public void run() {
        						if(pbLoading.isShown()){
        				        	Log.d("vic_section", " 關閉讀取窗");  
        				        	pbLoading.setVisibility(View.INVISIBLE);  					        	
        						
        						}   
        					}
        					});
    		
                		
                		SharedPreferences.Editor editor = sp.edit();
                    	editor.putInt(video_id, pause_vod_time);
                    	// Max is now_section*maxTime(), the absolute end of this section.
                    	editor.putInt(video_id+"max", (mControlView.now_section-1)*mControlView.maxTime()+mControlView.maxTime());
                    	Log.d("maxtime", "ActivityPlayer  面板還在播? 未播畢 channelId = "+video_id + "  時間點為:"+pause_vod_time );
        				editor.commit(); 
            		}
            		if(ad_on_off_flag){
            				
            			// The first tick only caches the length in seconds. Mid-roll checks start
            			// on the next tick.
            			if(max_time < 1 ){
            				max_time = mControlView.maxTime();
            				max_time = max_time /1000;
            			}else{
            				try{
            					int now_Playing_time = (int) mControlView.mgetTimer_for_VOD() / 1000;
            					// A zero minute setting turns off mid-rolls and also avoids the
            					// modulo by zero.
            					if(vpon_playingVod != 0){
            						// Minutes are turned into seconds. For example, 10 gives 600,
            						// so ads come at 600 s, 1200 s and so on.
            						int vod_timer = vpon_playingVod*60;
	                				if(Vic_config.vic_log_enable) Log.d("vic_vod", "目前秒數 :" + now_Playing_time + "  影片長度為 " + max_time + "秒 "+ vpon_playingVod*60*1000 +" 秒Vpon" +"   ");
	       	            		 	// Off a boundary, the latch is cleared so the next boundary
	       	            		 	// can fire. isPause is cleared only while playback is actually
	       	            		 	// running.
	       	            		 	if(now_Playing_time % vod_timer != 0){
	       	            		 			vod_section_flag = false;
	                					if(mVideoView.isPlaying())
	                						isPause = false;
	       	            		 	}

	                				// vod_section_flag makes sure one boundary second, seen by
	                				// several 1 s polls, opens only one ad. The ">=" check keeps
	                				// time 0 out.
	                				if(now_Playing_time  >= vod_timer    && now_Playing_time % vod_timer == 0 
        			    					&& !ad_section_flag	&&	 !isPause	&&	!vod_section_flag){  
	        			    					vod_section_flag = true; 
	        			    					mControlView.mPause(); 
	        							       	ad_type = 4;
	        			    					call_GoogleAD(); 
	        			    					Log.d("vic_vod"," 開啟區段 Google  目前秒數 : " + now_Playing_time+"設置為 "+vod_section_flag);
	                				}else{
	                					Log.d("vic_vod","Vod 區段廣告未達開啟條件  ad_section_flag = "+ad_section_flag +"  vod_section_flag = "+ vod_section_flag+"  isPause = "+isPause);

	                				}
            					}else{
            						Log.d("vic_vod","伺服器設定 區段分鐘數 = 0 ");
            					}
                  		 	}catch(Exception e){
                  		 		Log.d("vic_vod"," vod 取得時間出現例外 ");
                  		 	}
            			}
            		}else{
            			Log.d("vic_vod", "使用者付費  不管伺服器設定 VOD");
            		}                		 	
        		}else{
        			// Live has no end to watch, so polling stops here. The live ad is scheduled
        			// only once.
        			myHandler.removeCallbacks(misFinish);
        			google_live_timer = vpon_playingLive; 
        	 		if( google_live_timer < 1){
        	 			if(Vic_config.vic_log_enable) Log.d("vic_openId", " Live Timer 小於1 ");
        	 		}else{
        	 			if(ad_on_off_flag){
            	 			Log.d("vic_live", " 第一次執行直播蓋台 :  "+ google_live_timer+" 分鐘");
            				// Minutes are turned into milliseconds. For example, 15 gives 900000.
            				// Being an int product, this stays positive only up to 35791 minutes.
            				myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000* 60);
            	 		}else{
            	 			Log.d("vic_vod", "使用者付費  不管伺服器設定 LIVE ");
            	 		}
        	 		}
        			Log.d("vic_live", "ActivityPlayer 直播不監控VOD播完");
        		}
    }};		
    
    //Vod / Live commmon
    int max_time = 0; 
    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
	/**
	 * Removes its own pending post and opens the ad dialog only while ads are enabled.
	 */
	Runnable timer_openAdDialog = new Runnable() { 
		@Override 
		public void run() { 
			myHandler.removeCallbacks(timer_openAdDialog);	
			if(ad_on_off_flag){
				Log.d("vicadTYPE2", "還在播  跳廣告");
				openAdDialog();
			}
		}
	};
	
}
