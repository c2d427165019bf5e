package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.loopj.android.image.SmartImageView;
import com.prirono.android.client.OctoStatic;
import java.util.Date;
import prirono.osa2.android.PrironoSystem;
import prirono.osa2.listeners.PrironoSystemListener;
import prirono.osa2.listeners.ProblemListener;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {

	int frist_ad_time = 0;
	
	public boolean watch_for_vod_time = false ;
	public boolean find_ok = false;
	public String now_ch_name = "";
	public String ch_next = "null";
	public String ch_pre = "null";
	public int ch_next_section = 1;
	public int ch_pre_section = 1;
	public int ch_max_section = 1;
	public int ad1_5flag_from_server = 0;
	public ContentManager contentManager;
	
//	=====================google mob=================
	private InterstitialAd google_mInterstitialAd,google_mInterstitialAd_live,google_mInterstitialAd_exit;
	public AdListener google_adListener;
	private boolean ad_on_off_flag = true;
	private boolean vpon_banner_ad_flag = false;
	public boolean  google_banner_ad_flag = true;
	
	public boolean notsupport19 = true;
	int total_playing_time = 0;  //播放的時間記錄
	private PrironoSystem os;
	protected Handler myHandler;
	SharedPreferences spp;
	TextView epg_title ;

//	Time_wathc
	public int time_flag ,time_max_flag ;
    public String interstitialBannerId,interstitialExitId;
	String anayltics_type="";
	String anayltics_name = "";
	String anayltics_user = "非付費";
	Boolean first_entry = false;
//	section 新增
	int now_section = 0 ;
	int max_section = 0 ;
	public String vod_next = "null";
	public String vod_pre = "null";
	public int ad_type = 0;
	//	section 結束
	
	protected MediaControllerView mControlView;
	public TypeChannel next_Channel,pre_Channle;

	SmartImageView  mIV_landscape_AD;
	protected OctoVideoView mVideoView;
	private Stream currentStream;
	public String authID;
	public TextView  top_ch_title ;
	public LinearLayout pbLoading;


    /**
     * Resets per-playback state and sets up one playback: the ad mode from the subscription
     * expiry, the next and previous channel within the category, the part numbers from
     * preferences, the Prirono session, and finally either the resume prompt or normal playback.
     */
    public void config_player(String channelId, String video_id, String videoLink, String authHash, String categoy_id,Boolean from_favor){

		total_playing_time=0;
		first_entry = false;
		find_ok = false;
		notsupport19 = true;
		ad_type = 0 ;

		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		// clear all playback and callbacks
		myHandler.removeCallbacks(mProblemListener);
		
		if (currentStream != null) {
			currentStream.close();
		}
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		if(!top_ch_title.isShown())
		{
			if(mVideoView.live )
				epg_title.setVisibility(View.VISIBLE);
			else
				epg_title.setVisibility(View.GONE);
			top_ch_title.setVisibility(View.VISIBLE);
		}
		
		if(!pbLoading.isShown() && !mVideoView.isPlaying())
		{
			pbLoading.setVisibility(View.VISIBLE);
			Log.d("vic_kb"," 1.  讀取條 沒顯示  顯示它");
		}
		// An expiry time still in the future counts as paid: ads are switched off and
		// ad1_5flag_from_server is forced to 1. A null or past expiry counts as unpaid.
		if(contentManager.expireTime != null && contentManager.expireTime.after(new Date()))
		{
			google_banner_ad_flag =false;
			ad_on_off_flag = false ;
			ad1_5flag_from_server=1;
			
			if(Vic_config.vic_log_enable)
				Log.d("garrett"," Player 設置成無廣告");
			anayltics_user = "已付費";
		}
		else
		{
			google_banner_ad_flag =true;
			ad_on_off_flag = true ;	
			ad1_5flag_from_server=0;
			anayltics_user = "未付費";
			new Thread(checkADUpdate).start();
			if(ad_on_off_flag)
			{
				if(vpon_banner_ad_flag)
				{
				interstitialBannerId=getString(R.string.vPON_interstitialAd_unit_id);
				interstitialExitId = getString(R.string.vPON_exit_interstitialAd_unit_id);
				}
				else
				Log.d("vic","vpon 插頁式廣告 關閉");
			}
			else
			{
				Log.d("vic_ad_sys","vPON Banner 關閉");
			}
			//		google 廣告初始化
			if(ad_on_off_flag && google_banner_ad_flag)
			{
				// Each of the three interstitials gets its own listener, so google_adListener ends
				// up holding the one set on the live ad.
				google_mInterstitialAd = new InterstitialAd(this);
				google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
				google_adListener = new google_Lister();
				google_mInterstitialAd.setAdListener(google_adListener);
				
				google_mInterstitialAd_exit = new InterstitialAd(this);
				google_mInterstitialAd_exit.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
				google_adListener = new google_Lister();
				google_mInterstitialAd_exit.setAdListener(google_adListener);
				
				google_mInterstitialAd_live = new InterstitialAd(this);
				google_mInterstitialAd_live.setAdUnitId(getString(R.string.google_interstitialAd_live_id));
				google_adListener = new google_Lister();
				google_mInterstitialAd_live.setAdListener(google_adListener);
				

				loadInterstitial();
			}
		}
		Log.d("vicname", "channelId = " + channelId);
		// The string "null" is the missing-value marker throughout, both for preference defaults
		// and for the category id.
		SharedPreferences vod_name = getSharedPreferences(video_id+"_pre_next", Context.MODE_PRIVATE);
		now_ch_name = vod_name.getString(video_id+"_name", "null");
		Log.d("vicname", "現在播放的節目名字: " + now_ch_name);
		// 分段 next pre
//==============================廣告判斷=========================================
		if(!categoy_id.equals("null"))
		{
			if(now_ch_name.equals("null"))
			{
				// This walks the category in order, and i is the position of the matching channel.
				// The list wraps at both ends. With 5 entries, i=4 gives next 0 and previous 3,
				// and i=0 gives previous 4. An entry with id "cell" at index 0 is never picked as
				// a neighbour.
				for(TypeCategory category : ApplicationLauncher.getContentManager().listCategories){
					if(category.listChannels.size() != 0){
						int i=0;
						if(category.id.equals(categoy_id)){
							for(TypeChannel channel : category.listChannels){
								if(channel.id.equals(channelId)){				                	
									if(category.listChannels.size() == 1){
										vod_next = "null";
										vod_pre  = "null";
										next_Channel = null;
										pre_Channle = null;
										continue;
									}
									else if (category.listChannels.size() == 2 )
									{
										if(category.listChannels.get(0).id.equals("cell"))
										{
											vod_next = "null";
											vod_pre  = "null";
											next_Channel = null;
											pre_Channle = null;
											continue;
										}
										else
										{
											// With two entries the next one wraps through the
											// modulo, while the previous one is always the last
											// entry.
											vod_next = category.listChannels.get((i+1) % category.listChannels.size()).id;
											next_Channel = category.listChannels.get((i+1) % category.listChannels.size());
											
											vod_pre  = category.listChannels.get(category.listChannels.size()-1).id;
											pre_Channle  = category.listChannels.get(category.listChannels.size()-1);

											find_ok=true;
											if(!ad_on_off_flag)
												ad1_5flag_from_server = 1;
											else
												ad1_5flag_from_server = Integer.parseInt(category.ad);
											anayltics_type = category.name;
											top_ch_title.setText(channel.name);
											continue;
										}
								
									}
										
									else if(i == category.listChannels.size()-1){
										if(!category.listChannels.get(0).id.equals("cell"))
										{
											vod_next = category.listChannels.get(0).id;
											vod_pre  = category.listChannels.get(i-1).id;
											next_Channel = category.listChannels.get(0);
											pre_Channle = category.listChannels.get(i - 1);
										}
										else
										{
											vod_next = category.listChannels.get(1).id;
											vod_pre  = category.listChannels.get(i-1).id;
											next_Channel = category.listChannels.get(1);
											pre_Channle = category.listChannels.get(i - 1);
										}
									}
									else{
										vod_next = category.listChannels.get(i+1).id;
										next_Channel = category.listChannels.get(i+1);
										
										if(i == 0)
										{
											vod_pre  = category.listChannels.get(category.listChannels.size()-1).id;
											pre_Channle  = category.listChannels.get(category.listChannels.size()-1);
										}
										else if(i == 1 && category.listChannels.get(i-1).id.equals("cell") ){
											vod_pre  = category.listChannels.get(category.listChannels.size()-1).id;
											pre_Channle  = category.listChannels.get(category.listChannels.size()-1);
										}
										else{
											vod_pre  = category.listChannels.get(i-1).id;
											pre_Channle  = category.listChannels.get(i-1);
									
										}
									}
									find_ok=true;
									if(!ad_on_off_flag)
										ad1_5flag_from_server = 1;
									else
										ad1_5flag_from_server = Integer.parseInt(category.ad);
									anayltics_type = category.name;
									top_ch_title.setText(channel.name);
									break;
								}
				                i++;
							}
							// For the requested category the server ad value replaces the earlier
							// value even when ads are off. The check before the ad banner below
							// sets it back to 1 in that case.
							if(category.id.equals(categoy_id))
							{
								ad1_5flag_from_server = Integer.parseInt(category.ad);
				    			Log.d("vic_vodscroll"," 伺服器設定1_5廣告: "+ ad1_5flag_from_server);
							}
							
	        			}
						// Scanning stops at the first category where a neighbour was found.
						if(find_ok)
						{
		    				Log.d("vicname", "此影片的預設廣告"+ad1_5flag_from_server);
		    				break;
						}
					}	
				}
			}
			else
			{
				// The name is already stored, so only the analytics type and ad value are taken
				// from the category that holds this channel.
				top_ch_title.setText(now_ch_name);
				for(TypeCategory category : ApplicationLauncher.getContentManager().listCategories){
					if(category.listChannels.size() != 0){
						int i=0;
							for(TypeChannel channel : category.listChannels){
								if(channel.id.equals(channelId)){
				                	anayltics_type = category.name;
									if(!ad_on_off_flag)
										ad1_5flag_from_server = 1;
									else
										ad1_5flag_from_server = Integer.parseInt(category.ad);
									
				        			Log.d("vicname", "此影片的預設廣告"+ad1_5flag_from_server);
				        			break;
				        		}
				                i++;
				                 if(category.id.equals(categoy_id))
				                 {
				                	 ad1_5flag_from_server = Integer.parseInt(category.ad);
						    			Log.d("vic_vodscroll"," 伺服器設定1_5廣告: "+ ad1_5flag_from_server);
				                 }
							}
					}	
				}	
			}
		}
		else if(categoy_id.equals("null"))
		{
			if(contentManager.expireTime != null && contentManager.expireTime.after(new Date()))
			{
				google_banner_ad_flag =false;
				ad_on_off_flag = false ;
				ad1_5flag_from_server=1;
			}
			else
			{
				google_banner_ad_flag =true;
				ad_on_off_flag = true ;	
				ad1_5flag_from_server=0;
			}
		}
//==============================廣告判斷結束=========================================
		//==============================段數判斷開始=========================================
					Log.d("GCM", "12  ");
				spp = getSharedPreferences(video_id+"_pre_next", Context.MODE_PRIVATE);
				ch_next = spp.getString(video_id+"_next", "null");
				ch_pre = spp.getString(video_id+"_pre", "null");
				// Section counts are stored as zero-based strings, and 1 is added. A stored "2"
				// gives 3 parts, and a missing key gives 1.
				ch_next_section = Integer.valueOf(spp.getString(video_id+"_next_section", "0")) + 1 ;//下一個
				ch_pre_section = Integer.valueOf(spp.getString(video_id+"_pre_section", "0")) + 1 ;//上一個
				ch_max_section = Integer.valueOf(spp.getString(video_id+"_max_section", "0")) + 1 ;//最大
				
				Log.d("vic_section"," 下一台ID: "+ ch_next+" 最大段數 "+ ch_next_section+
										"   上一台ID: "+ ch_pre+"  最大段數 "+ ch_pre_section+
										"   此台最大段數: "+ channelId+"  最大段數 "+ ch_max_section);
				
				// now_section is not reset here, so it keeps the part chosen before this call.
				// While it lies inside the part range, next and previous point at this same video
				// so the user moves between its parts.
				if ((now_section == 1 && ch_max_section < 2)|| now_section > ch_max_section)
				{
					Log.d("vic_section","1111");
				}
				else if(now_section > 0 && now_section < ch_max_section)
				{
					Log.d("vic_section","2222 ");
					if(!ch_next.equals("null"))
					{
						ch_next = video_id;
					}
					if(!ch_pre.equals("null"))
					{
						ch_pre = video_id;
					}
				}
		//==============================段數判斷結束=========================================
				if(from_favor)	
				{
					vod_pre = "null";
					vod_next = "null";
				}
				if(now_ch_name.equals("null"))
				{
					SharedPreferences name = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
					now_ch_name = name.getString(channelId+"_name", "null");
					Log.d("vicname", "現在播放的節目名字: "+ channelId +" 名字: "+ now_ch_name);
					if(!now_ch_name.equals("null"))
						top_ch_title.setText(now_ch_name);
				}
					
				if(now_ch_name.equals("null"))
					top_ch_title.setText("");
				else
					top_ch_title.setText(now_ch_name);
				// A multi-part title reads like "Name Part 2".
				if(ch_max_section > 1)	
				{
						mControlView.max_section = ch_max_section;
						mControlView.now_section = now_section;
						anayltics_name = now_ch_name+" Part "+now_section;
						top_ch_title.setText(anayltics_name);
						Log.d("vic_section","現在頻道名字  =>"+ anayltics_name +"  現在段數: "+now_section+"  最大段數: "+ch_max_section);
						
				}
				else
				{
					anayltics_name = now_ch_name;
					Log.d("vic_section","直播不分段!!!!!!!!");
				}
			OctoStatic.enableLog(true);
			os = OctoStatic.create(this,ProblemListener,null);

			if(Vic_config.vic_log_enable)
			{
				Log.d("vic","ActivityPlayer OctoStatic.setPrironoSystemListener ");
			}
			os.setPrironoSystemListener(new PrironoSystemListener() {
				
				@Override
				public void onConnect(String id) {
					ActivityPlayer.this.authID = id;
				}
			});
			os.addPlayerNameAndVersion("androidmediaplayer","androidmediaplayer",""+Build.VERSION.SDK_INT);

			os.open();
			// suppose to call back "onConnect(String id)", to get "authID"
			if(ad1_5flag_from_server==1 || !ad_on_off_flag || categoy_id.equals("null"))
			{
				ad1_5flag_from_server=1;
				mIV_landscape_AD.setVisibility(View.GONE);
			}
			else if(ad1_5flag_from_server == 0)
			{
				mIV_landscape_AD.setVisibility(View.VISIBLE);
			}
			init_btn();
			// The saved position is keyed by the static MediaControllerView.now_section, not by
			// this activity's now_section.
			SharedPreferences sp = getSharedPreferences(video_id+"tp"+MediaControllerView.now_section, Context.MODE_PRIVATE);
 			time_flag = sp.getInt(video_id, 0);
 			time_max_flag=sp.getInt(video_id+"max", 0);
 			// The resume prompt appears only when the saved position is more than 3000 before the
 			// saved maximum. For example, max 60000 and position 58000 fail this test, so the
 			// video plays from the start.
 			if(time_flag >0 && time_flag %  time_max_flag < time_max_flag - 3000)
 			{
		 		if(Vic_config.vic_log_enable)
		 			Log.d("vic_tp","ActivityPlayer  進入點　開啟可　繼看選項　!");
 				watch_for_vod_time = false ;
 				if(Vic_config.vic_log_enable)
 					Log.d("vicad","VOD廣告 frist_ad_time 啟動");
				Log.d("GCM", "15  ");
 				call_watch_time_for_vod();
				Log.d("GCM", "16  ");

 			}
 			else
 			{
				Log.d("GCM", "17  ");
				watch_for_vod_time = false ;
 				play_normal();
				Log.d("GCM", "18  ");
				Log.d("vicadTYPE2","ActivityPlayer  進入點　直播或VOD沒看過這部片　! 廣告TIME "+frist_ad_time);

 			}
			
	}

}
