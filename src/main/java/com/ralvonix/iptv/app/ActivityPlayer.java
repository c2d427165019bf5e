package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.image.SmartImageView;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import prirono.osa2.android.PrironoSystem;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import prirono.osa2.Problem;
import prirono.osa2.listeners.ProblemListener;
import org.json.JSONException;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.ImageView;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import galtevo.OnWheelChangedListener;
import galtevo.OnWheelScrollListener;
import galtevo.WheelView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;
import com.prirono.android.client.OctoStatic;
import java.util.Date;
import prirono.osa2.listeners.PrironoSystemListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import android.view.View.OnClickListener;
import android.widget.Button;
import java.util.Calendar;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import android.net.TrafficStats;
import galtevo.ArrayWheelAdapter;
import galtevo.NumericWheelAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

/**
 * Implements ContentManager.OnResponseListener so this activity can receive responses from
 * ContentManager.
 */
/**
 * Player screen that polls playback once a second through misFinish. It saves each section's
 * position to preferences, moves on to the next section, and gates interstitial ads on per-mode
 * countdowns kept in the "vpon_def" preferences.
 * This is the playback screen. It shows a rotating side or watermark ad beside the video and
 * resizes the video around it.
 * Full-screen player screen. It reads the channel or video from the launching intent, opens the
 * Prirono system, sizes the layout around the navigation bar, picks the ad mode and the previous
 * and next channel, and then hands off to config_player.
 * Player screen. It lays out the video next to an optional side ad image, handles the resize,
 * pause, jump and exit buttons, and requests EPG data through ContentManager, whose responses come
 * back through OnResponseListener.
 * Handles Prirono playback of live channels and VOD. ad_type decides which ad runs next and
 * whether the lifecycle methods clean up: 0 means normal playback, 1 and 6 are set just before
 * call_GoogleAD(), and 2 or 4 are pause states where only a log line is written.
 * Player screen for live and on-demand streams. ad_type decides what onResume and onDestroy do: 0
 * is normal playback, 2 and 4 are a paused state, and 3 is set on the way out to the exit ad.
 * Shows ads for the current category. One is a rotating ad picked from JSON group "3" or "10"; the
 * other is a dialog ad built from a cached image and stored counters.
 * Player screen that handles the connection-timeout dialog, paid-channel checks, interstitial ads,
 * the play-time counter and analytics events.
 * Player screen that decides, for each kind of user action, whether to show a Google interstitial
 * or a fallback ad. It keeps a countdown per action in the "vpon_def" preferences.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener
{

    /**
     * A java.util.Timer runs its tasks on its own background thread, so task code that touches
     * views must hand off to the UI thread. Once cancelled, a Timer cannot schedule again, and a
     * new one has to be created.
     */
    Timer buff_timer;
// 估狗廣告
//	=====================google mob=================
private InterstitialAd google_mInterstitialAd;
private InterstitialAd google_mInterstitialAd_exit;
private InterstitialAd google_mInterstitialAd_live;
AlertDialog alert_timeout;
/**
 * OctoMedia 播放器
 */
// controller view and its related objects
protected OctoVideoView mVideoView;
protected SmartImageView mImageView;
public FrameLayout videoView_FrameLayout;
public ImageButton mResize_type16_9_btn;
public ImageButton mResize_type4_3_btn;
public ImageButton mResize_typeFull_btn;
private GestureDetectorCompat getGestureDetector_Google_fail;
//--------------------VOD提示回復觀看時間
public AlertDialog alert_vod;
private FrameLayout flPage;
public ContentManager contentManager;
public String videoLink;
public LinearLayout re_size_layout;
//載入動畫
public LinearLayout pbLoading;

protected byte currentStatus;
//	section 結束
// ------------------
protected MyMediaControllerView mControlView;

/**
 * 文字顯示
 */
public TextView player_buff_text;
public TextView top_ch_title;

/*
google IMA live 廣告 開關
*/
private boolean ad_on_off_flag = true;

private Stream currentStream;
private PrironoSystem os;
// widget
protected ImageButton mFullScreenButton;
public ImageButton mPauseButton;

/**
 * handler
 */
//應用程式處理常式，用來添加、移除畫面的訊息
// Handlers
protected Handler myHandler;

//列出當前選擇的直播頻道
private ListView mListView;
private StreamAdapter mStreamAdapter;
private StreamManager streamManager;

// current position
private int mTimePoint;

private boolean vpon_banner_ad_flag = false;
public boolean google_banner_ad_flag = true;
// watermark 1/4 ad play how many times
int ad_1_4_times;
int ad_1_4_custom_time;
// 1/4 AD link
/* 廣告連結 */
public String ad_1_4_name;
public String ad_1_4_url;
public Intent player_to_player_intent;
public TypeChannel pre_Channle;
public TypeChannel next_Channel;
//	Time_wathc
public int time_flag;
public int time_max_flag;

private GestureDetectorCompat gestureDetector;   //滑動
private GestureDetectorCompat gestureDetector_change_ch;
//不支援系統
public boolean notsupport19=true;
public int jpoint = 0;


public int mMaxtime = 0;
public int sMaxtime = 0;
public LinearLayout epg_layout;

//EPG
TextView epg_title;
TextView epg_text;
TextView epg_bottom_text;
public Bitmap channelIcon;
public String channelId;
/**
 * Target id for the next switch request; the string "null" (not Java null) means there is
 * nothing to switch to, and no request is sent.
 */
public String channelId_TO;
public String authID;
public String authHash;
String anayltics_category = "prirono";
String anayltics_type = "";
//停留時間(毫秒)
int back_time = 0;
String content;
View main;
float ratio_width;
float ratio_height;
float aspectratio;
// variables fo googleAnalystics receiver
String anayltics_name = "";
String anayltics_user = "\u975e\u4ed8\u8cbb";
/**
 * These are boxed Booleans. Using one in a condition unboxes it, so assigning null would throw
 * NullPointerException there.
 */
Boolean first_entry = false;

//VPON
/**
 * These large starting values keep the "<= 1" ad trigger in misFinish far away until the
 * counts are read from "vpon_def".
 * Each *_default is the modulus for its countdown, and each *_count holds the value last read
 * from preferences. 99999999 is also the value read when a key is absent.
 */
public int vpon_open_count = 9999;
/**
 * Fallback for ad counts when the "vpon_def" preferences lack a key; each cancel path reads
 * the stored value with this as the default.
 * These counters fall back to these values only when the "vpon_def" preferences hold no stored
 * count.
 */
public int vpon_default = 99999999;
public int vpon_pause_conut = 9999;
public int vpon_pause_default = 99999999;

/*
當前在播影片LiveId
*/
public int vpon_playingLive = 0;
public int vpon_playingLive_default = 0;
public int vpon_playingVod = 0;
public int vpon_playingVod_default = 0;
public int vpon_Section_open_count = 0;
public int vpon_Section_default = 0;


private AlertDialog dialog_Advertise;
private AlertDialog dialog_Advertise_google;
public JSONObject ad_data;
public JSONArray ad_category_ADitem2_Array;
public String ad_TYPE2_link;
public String ad_TYPE2_id;
public String action_url_for_ad_type2;
public String ad_type2_staytime;
public String action_url_for_ad_type3;
public Bitmap patrick_ad_type2_default;
public Bitmap ad_type2_icon;
int ad_counter;

AlertDialog builderX;
//橫向AD圖
SmartImageView mIV_landscape_AD;
public String interstitialBannerId;
public String interstitialExitId;
File imgFile_type3_def;

/**
 * Same threading and cancel rules as buff_timer apply to this timer.
 */
Timer timer;

/**
 * These hold the four-letter text "null" rather than a null reference, so an unset value is
 * detected with equals("null"); a plain null check never matches the initial value.
 */
public String live_pre = "null";
public String live_next = "null";
/**
 * 取得下一頻ID，來自頻道的next
 * 或是影片的next(在播影片段with-next時)
 * ( null表示沒有下一個頻道)
 */
public String ch_next = "null";
/**
 * Previous-channel id, using the same "null" string convention as ch_next.
 */
public String ch_pre = "null";
TimerTask timerTask;
private JSONArray   category_ADitem2_object;
private JSONArray   category_ADitem3_object;
private JSONArray   category_ADitem_object;

SmartImageView ch_r;
//頻道左右圖片
SmartImageView ch_l;
ExpandableListView expandableListView;
// 伺服器回傳的 ad_type2 廣告內容
String content_type2;

SharedPreferences spp;
SharedPreferences id_pre_next;
public int vpon_exit_open_count = 9999;
public int vpon_exit_default = 99999999;

public int vpon_open_count_live = 9999;
public int vpon_default_live = 99999999;
public int vpon_exit_open_count_live = 9999;
public int vpon_exit_default_live = 99999999;

String content_type3;
private AdView mAdView;


// ---- ADS -----//
boolean isOpenGoogleAD = false;
boolean openGoogleADformServer = false;

/**
 * Google 廣告
 */
public AdListener google_adListener;

public int ch_next_section = 1;
public int ch_pre_section = 1;
/**
 * Number of sections in the current video; 1 means there is no section stepping.
 */
public int ch_max_section = 1;

LinearLayout jp_layout;
LinearLayout jump_layout;
private GestureDetector mGestureDetector;

private ListView lvEPGs;
private SurfaceView mSurface;
DisplayMetrics metrics;
Toast toast;
private int videoHeight;
private int videoWidth;
public String video_id;
/**
 * Unlike the "null" strings above, this starts as a real null reference, so reads must check for
 * null before use.
 */
// 廣告 分類值 先設定為 null
public String categoy_id = null;
boolean isLandscape_ad_press = false;
// 畫面比例設定 (1: 16:9, 2: 4:3, 3: 滿版)
private int isFullScreen = 1;
//起始延遲(毫秒)
int frist_ad_time = 0;
//再次延遲(毫秒)
int playing_ad_time = 0;
public boolean watch_for_vod_time = false;
public int vod_setting = 1;
public boolean find_ok = false;
public String now_ch_name = "";
/**
 * 0 makes the rotation read JSON group "3"; any other value makes it read group "10".
 *  判斷從server回傳的字串(是否含有ad,ad1or5)
 * 0表示沒有廣告(或字串中找不到isAD) ; 1 表示ad ; 2表示ad1or5
 */
public int ad1_5flag_from_server = 0;
/**取得next為false或是從我的最愛時不要顯示下一個頻道*/
public boolean from_favor = false;
int ad_live_section_time = 0;
/*
live google 廣告時間
*/
int google_live_timer = 0;
int total_playing_time = 0;
PackageManager pm = null;
ApplicationInfo ai = null;
/**
 * One shared options instance is reused for every decode that passes it, so any flag set on it
 * stays in effect for later decodes until it is reset.
 */
BitmapFactory.Options options = new BitmapFactory.Options();
/**
 * Picks the VOD keys ("vpon_now_count", "vpon_exit_now_count") instead of the "_live" ones.
 */
Boolean isVod = false;
//	section 新增
/** 如果是vod再往下一頻 記錄應該從哪一段開始播*/
int now_section = 0;
int max_section = 0;
int section_sec = 0;
Boolean isEPG_called = false;
boolean no_frist_ad1_5 = false;
int temp_ad_w = 1;
int temp_ad_h = 1;
/**
 * bar_h is added to every layout width and bar_w to every layout height. Both are 0 unless set
 * elsewhere.
 */
int bar_h = 0;
int bar_w = 0;
int auto_play_vod_time = 3;
/*
控制Live IMA 廣告 迴圈開啟
*/
boolean isPause = false;
public boolean ch_press = false;
private int pause_vod_time = 0;
    /**
     * Selects what the cancel listener of open_default_AD_for_google_fail restores: 1 replays the
     * channel, 2 reloads the pause ad, 3 exits, 4 resumes, 5 re-arms the live ad, 6 switches to
     * player_to_player_intent.
     */
    /*
    -----------------------------廣告 區 -----------------------------
    */
    // 滑動1 暫停2 離開3 區段4 挑選節目6
    public int ad_type = 0;
        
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
            					int now_Playing_time = mControlView.mgetTimer_for_VOD() / 1000;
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

	/**
	 * Hides the jump-seconds layout if it is showing, then runs the playing-timeout handling.
	 */
	// 播放逾時: 隱藏跳轉區塊並開啟逾時處理
	/**
	 * Hides the jump layout before the timeout handling so it is not left over it.
	 */
	// 跳轉後逾時仍未播放
	//檢查是否播完的時間分隔器
	// The jump panel is hidden before the timeout check so it does not stay on screen over
	// the result.
	/**
	 * Fires playing_timeout ms after a stream starts. It hides the jump overlay first so the
	 * timeout handling does not show up underneath it.
	 */
	Runnable check_playing_timeout = new Runnable() {
		public void run() {
			
			if (jump_layout.isShown()) { //跳秒 顯示 就 隱藏
				jump_layout.setVisibility(View.GONE);
			}
			open_playing_timeout();
		}

	};
	
	public boolean time_out_flag = false;
	// 播放開始後取消讀取畫面並依設定調整版面，尚未開始則 800ms 後再檢查
	Runnable auto_cancel_loading = new Runnable()
	{
		// Runs on myHandler and reposts itself every 800 ms until the video reports playing with a
		// non-zero height; the first thing it does is drop any pending copy, so at most one
		// instance is ever queued.
		@SuppressWarnings("deprecation")
		public void run() {
			myHandler.removeCallbacks(auto_cancel_loading);
			// The package lookup is retried on each run while it has failed; failure is only
			// printed.
			if (pm == null || ai == null) {
				try {
					pm = getPackageManager();
					ai = pm.getApplicationInfo("com.ralvonix.iptv.app",
							PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

			}
			if (buff_timer == null) {
				if (Vic_config.buffer_timer_enable) {
					buff_timer = new Timer();
					try {
						// The timer is created once and fires every second after a 200 ms delay;
						// an IllegalStateException from schedule() is ignored, and buff_timer is
						// then left non-null, so it is not retried.
						buff_timer.schedule(buff_task, 200, 1000);

					} catch (IllegalStateException e) {
					}
				}
			}
			
			// Once time_out_flag is set, playback that has started is paused and the timer stopped
			// on every run.
			if (time_out_flag) {
				if (mVideoView.isPlaying())
				{
					mControlView.onPause();
					stoptimertask();
				}
			}
			// With notsupport19 false, playback is stopped and every pending callback is cleared,
			// but the rest of this run still goes ahead.
			if (!notsupport19) {
				mControlView.onPause();
				stoptimertask();
				mVideoView.reset();
				myHandler.removeCallbacks(check_playing_timeout);
				myHandler.removeCallbacks(set_1_4_ad);
				myHandler.removeCallbacks(misFinish);
				myHandler.removeCallbacks(mProblemListener);
				if (mVideoView != null) {
					mVideoView.reset();
				}
				if (currentStream != null) {
					currentStream.close();
				}
				myHandler.removeCallbacks(mProblemListener);
				myHandler.removeCallbacks(timer_openAdDialog);
			}

			if (jp_layout.isShown()) {
				jp_layout.setVisibility(View.INVISIBLE);
			}

			if (ch_l.isShown()) {
				ch_l.setVisibility(View.INVISIBLE);
			}
			if (ch_r.isShown()) {
				ch_r.setVisibility(View.INVISIBLE);
			}
			if (re_size_layout.isShown()) {
				re_size_layout.setVisibility(View.INVISIBLE);
			}
			
			// 開始播放
			if (mVideoView.isPlaying() && mVideoView.getNow_VideoHeight() != 0) {
				// hide_kb() is only called on API level 16 and up.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					hide_kb();
					Log.d("vic_kb", " 設置關");
				}

				Log.d("GCM", " 21 ");
				myHandler.removeCallbacks(check_playing_timeout);

				// These locals hide the ch_l/ch_r fields and fetch the same views again by id.
				SmartImageView ch_l = (SmartImageView) 
						findViewById(R.id.ch_left);
				SmartImageView ch_r = (SmartImageView) 
						findViewById(R.id.ch_right);
				if (ch_l.isShown() || ch_r.isShown()) {
					ch_l.setVisibility(View.INVISIBLE);
					ch_r.setVisibility(View.INVISIBLE);
			
				}
				//放大 縮小 圖片若顯示 隱藏它
				if (re_size_layout.isShown()) {
					re_size_layout.setVisibility(View.INVISIBLE);
				}

				if (Vic_config.vic_log_enable) {
					Log.d("vicadTYPE3",
							"讀取條消失後讀取  影片來源 高:"
									+ mVideoView.getNow_VideoHeight() + " \u5bdb:"
									+ mVideoView.getNow_VideoWidth());
				}
				if (watch_for_vod_time)
				{
					if (Vic_config.vic_log_enable) {
						Log.d("vic", "ActivityPlayer auto_cancel_loading back_to_watch_time" + time_flag);
					}
					Log.d("vic_section",
							"  auto_cancel_loading. 跳點鐘: "
									+ (time_flag/ (60 * 1000)));
					// 自動跳點
					pbLoading.setVisibility(View.VISIBLE);
					// Resumes at the saved position in time_flag; the loading bar is shown again
					// while the seek runs.
					mControlView.back_to_watch_time(time_flag);
					
					if (ch_l.isShown()) {
						ch_l.setVisibility(View.INVISIBLE);
					}
					if (ch_r.isShown()) {
						ch_r.setVisibility(View.INVISIBLE);
					}
				
					if (!mControlView.isShown()) {
						top_ch_title.setVisibility(View.INVISIBLE); //隱藏標題
						epg_title.setVisibility(View.INVISIBLE);
					}
				} else {
					
					if (Vic_config.vic_log_enable) {
						Log.d("vic", "ActivityPlayer auto_cancel_loading 直播或VOD重看");
					}
					if (mVideoView.live)
					{
				
						if (!mControlView.isShown()) {
							top_ch_title.setVisibility(View.INVISIBLE);
							epg_title.setVisibility(View.INVISIBLE);
						}
						pbLoading.setVisibility(View.INVISIBLE);
						
						Log.d("vic_section", "auto_cancel_loading 直播");
					} else {
						pbLoading.setVisibility(View.INVISIBLE);
						Log.d("vic_section", "auto_cancel_loadingVOD重看");
					}

					section_sec = mControlView.maxTime();
					//分段 判斷 是否自動跳點

					if (MyMediaControllerView.max_section < 2) {
						
						pbLoading.setVisibility(View.INVISIBLE);
						Log.d("vic_section", "max_section <2: 關閉讀取窗");
					} else {
						if (MyMediaControllerView.now_section > 1) //目前大於區段1
						{
					
							now_section = MyMediaControllerView.now_section;
							// The segment jump is skipped whenever jpoint is non-zero.
							if (jpoint == 0) {
								Log.d("vic_section",
										"自動分段播放起始時間及段數: "
												+ section_sec
												* (now_section - 1) + "   分鐘數: "
												+ (section_sec
														* (now_section - 1) / (60 * 1000)));
								// Segmented playback resumes at the start of the current segment,
								// plus 1. E.g. section_sec 600000 and now_section 3 give 1200001,
								// logged as 20 minutes.
								mControlView
										.back_to_watch_time(section_sec
												* (now_section - 1) + 1);
								
								pbLoading.setVisibility(View.VISIBLE);
							}
							
						}
					}

				}

				startTimer();
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// A missing setting counts as 3 (full screen); values 1 and 2 pick the 16:9 and
				// 4:3 icons. Any other value leaves isFullScreen and the button as they were.
				SharedPreferences vod123 = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
				int temp_vod_Set = vod123.getInt("Vodsetting_16", 3);
//全屏
				if (temp_vod_Set == 1) {
					isFullScreen = 1;
					mFullScreenButton
							.setImageResource(R.drawable.notfull_16);
				} else if (temp_vod_Set == 2) {
					isFullScreen = 2;
					mFullScreenButton
							.setImageResource(R.drawable.notfull);
				} else if (temp_vod_Set == 3) {
					isFullScreen = 3;
					mFullScreenButton.setImageResource(R.drawable.mfull);
				}
				System.gc();
				//橫向廣告
				
				
				if (ad1_5flag_from_server == 0) {
					int hh = 1;
					int ww = 1;
					BitmapFactory.Options options= new  BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true;
					if (channelIcon != null)
					{
						try {
							hh = channelIcon.getHeight();
							ww = channelIcon.getWidth();
						} catch (NullPointerException e)
						{

						}

					} else
					{
						channelIcon = BitmapFactory.decodeResource(
								getResources(), R.drawable.ad1, options);
						Log.d("watermark", "6 設置 浮水預設圖");
						// decodeResource may return null; the NullPointerException is swallowed,
						// so hh and ww stay 1 and the ad becomes as wide as the screen is high.
						try {
							hh = channelIcon.getHeight();
							ww = channelIcon.getWidth();
						} catch (NullPointerException e) {

						}
					}

					float aa = 1; // 要除的倍數
					float bb; //廣告寬度
					
					// After the first time, the stored temp_ad_w/temp_ad_h are used instead of the
					// icon size; with their 1x1 defaults bb equals the screen height.
					if (!no_frist_ad1_5) { // 第一次 廣告開啟
						// Scales the ad to the full screen height and keeps its proportions; bb is
						// the ad width and the video frame gets the rest. E.g. a 1920x1080 screen
						// and a 200x540 icon give aa = 2, bb = 400 and a video frame 1520 wide.
						aa = metrics.heightPixels / (float) hh;
						bb = (float) ww * aa;
					} else //使用上次
					{
						aa = metrics.heightPixels / (float) temp_ad_h;
						bb = (float) temp_ad_w * aa;
					}
					
					// bar_h is always added to widths and bar_w to heights, here and in every
					// layout below; both start at 0.
					LinearLayout.LayoutParams btnLytp = new
							LinearLayout.LayoutParams(
									(int) (metrics.widthPixels - bb) + bar_h,
									metrics.heightPixels + bar_w);
							videoView_FrameLayout.setLayoutParams(btnLytp);
				
							mIV_landscape_AD
							.setLayoutParams(new LinearLayout.LayoutParams(
									(int) (bb), metrics.heightPixels + bar_w));
					
					SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
					int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);

					if (Vic_config.vic_log_enable) {
						Log.d("vicadTYPE3",
								"讀取條消失後讀取廣告設定螢幕廣度" + hh + ww);
					}
					
					if (temp_vod_Setting == 2) {
						aspectratio = (float) 1.33333;
						if (Vic_config.vic_log_enable) {
							Log.d("vicadTYPE3",
									"讀取條消失後讀取廣告設定螢幕廣度 目前電影原比例 :"
											+ aspectratio + "新高="
											+ (int) (metrics.widthPixels - bb)
											/ aspectratio);
						}
						// Letterboxing: if the space left beside the ad is too tall for 4:3, the
						// width is shrunk by new_aspectratio instead. E.g. width 1520 gives 1520 /
						// 1.33333 = 1140 > 1080, so the ratio is about 0.947 and the width is
						// about 1440 at full height.
						if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels
									/ ((metrics.widthPixels - bb) / aspectratio);
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio
												+ "\u65b0\u7684\u5bdb "
												+ (int) ((metrics.widthPixels - bb)
												* new_aspectratio));
							}
							
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) ((metrics.widthPixels - bb)
											* new_aspectratio) + bar_h,
									metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
					
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels - bb) + bar_h,
									(int) ((metrics.widthPixels - bb) / aspectratio)
											+ bar_w);

								
								btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					} else if (temp_vod_Setting == 3) {
						
						
						// Setting 3 stretches the video over all the space, with no ratio kept.
						mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
								(int) (metrics.widthPixels- bb ) + bar_h, metrics.heightPixels
										+ bar_w));
					} else if (temp_vod_Setting == 1) {
						aspectratio = (float) 1.777777;
						if (Vic_config.vic_log_enable) {
							Log.d("vicadTYPE3",
									"讀取條消失後讀取廣告設定螢幕廣度 目前電影原比例 :"
											+ aspectratio + "新高="
											+ (int) (metrics.widthPixels - bb)
											/ aspectratio);
						}
						if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels
									/ ((metrics.widthPixels - bb) / aspectratio);
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio
												+ "\u65b0\u7684\u5bdb "
												+ (int) ((metrics.widthPixels - bb)
												* new_aspectratio));
							}
				
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) ((metrics.widthPixels - bb)
											* new_aspectratio) + bar_h,
									metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
						
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels - bb) + bar_h,
									(int) ((metrics.widthPixels - bb) / aspectratio)
											+ bar_w);
			
								btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					}
					
					myHandler.removeCallbacks(auto_cancel_loading);

					if (Vic_config.vic_log_enable) {
						Log.d("vic_incre_octo", "ActivityPlayer 開始播放");
					}
					
					SharedPreferences vpon_def = getSharedPreferences("vpon_def",
							Context.MODE_PRIVATE);
					vpon_Section_default = vpon_def.getInt(
							"vpon_section_def_count", 0);
					vpon_playingLive = vpon_def
							.getInt("vpon_playingLive", 0);
					vpon_playingVod = vpon_def.getInt(
							"vpon_playingVod", 0);
					
			
				} else
				{
					Log.d("watermark", " 21 ");
					// The frame is fetched again here and stretched to the full screen, with no ad
					// width taken off.
					videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
					
					LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h,
							metrics.heightPixels + bar_w);
					videoView_FrameLayout.setLayoutParams(btnLytp);

					Log.d("watermark", " 22 ");
					SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
					int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);

					if (Vic_config.vic_log_enable) {
						Log.d("vicadTYPE3", "讀取條消失後讀取廣告設定螢幕廣度");
					}
					
					if (temp_vod_Setting == 2) {
						aspectratio = (float) 1.33333;
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);
							
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio + "\u65b0\u7684\u5bdb " + (int) (metrics.widthPixels * new_aspectratio));
							}
							
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels
									* new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
							
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
									(int) ((float) metrics.widthPixels / aspectratio) + bar_w);

									btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					} else if (temp_vod_Setting == 3) {
			
						mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
								 metrics.heightPixels + bar_w));
					} else if (temp_vod_Setting == 1) {
						aspectratio = (float) 1.77777;
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3",
										"讀取條消失後讀取廣告設定螢幕廣度 新比例=" + new_aspectratio + "\u65b0\u7684\u5bdb " + (int) (metrics.widthPixels * new_aspectratio)+bar_w);
							}
							
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels
									* new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable) {
								Log.d("vicadTYPE3", "讀取條消失後讀取廣告設定螢幕廣度 新高沒有比螢幕高");
							}
							
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
									(int) ((float) (metrics.widthPixels) / aspectratio) + bar_w);

									btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
						}
					}


					Log.d("watermark", " 23 ");

				}
				
				// A first-ad delay of 0 means the default ad is never scheduled from here.
				if (frist_ad_time != 0) {
					myHandler.postDelayed(open_type2_default_AD,
							frist_ad_time);
					Log.d("vic_gAD", "1. 開啟節流廣告");
				}
				if (Vic_config.vic_log_enable) {
					Log.d("vicadTYPE2", " 取消讀取條 開始播放 啟用節流" + "     起始時間 :"
							+ frist_ad_time / 1000 + "秒   再次時間: "
							+ playing_ad_time / 1000 + "秒   停留時間: "
							+ back_time / 1000 + " 秒");
				}
				
				
				// This second check also removes open_type2_default_AD, which may have just been
				// posted above.
				if (!notsupport19) {
					mControlView.onPause();
					stoptimertask();
					myHandler.removeCallbacks(check_playing_timeout);
					myHandler.removeCallbacks(set_1_4_ad);
					myHandler.removeCallbacks(misFinish);
					myHandler.removeCallbacks(mProblemListener);
					myHandler.removeCallbacks(mProblemListener);
					myHandler.removeCallbacks(timer_openAdDialog);
					myHandler.removeCallbacks(open_type2_default_AD);
				}
				
				Log.d("GCM", " 22 ");

				// This removes itself once more, so nothing is left queued after playback has
				// started.
				myHandler.removeCallbacks(auto_cancel_loading);

			} else {
				if (!pbLoading.isShown()) {
					pbLoading.setVisibility(View.VISIBLE);
					Log.d("vic_kb", " 4.  讀取條 沒顯示  顯示它");
				}
				// Not playing yet, or no video height known: keep the loading bar up and check
				// again in 800 ms.
				myHandler.postDelayed(auto_cancel_loading, 800);
			}
		}
	};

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

	/**
	 * Touches on the video go only to the channel-change detector. Its return value decides
	 * whether the touch is consumed.
	 */
	//按下螢幕換頻道
	// The touch counts as consumed only when the channel-swipe detector handles it.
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
	// IF Screen is on = true , else false;
	boolean screen = true;

	private boolean frist_Type2 = true;
	public int ad_TYPE2_times = 0;
	public int ad_TYPE2_counter = 0;
	public int ad_TYPE2_used_counter = 0;
	public boolean mget_ad_json_fail = false;
	public boolean ad_type3_frist = false;
	// 廣告
	public int getAD_counter = 0;
	// Starts checkADUpdate on its own thread, so the request stays off the UI thread.
	private final Runnable startADUpdate = new Runnable() {
		@Override
		public void run() {
			new Thread(checkADUpdate).start();
		}
	};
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
						// A response that fails to parse is retried after 200 ms on a
						// background thread, at most while getAD_counter is below 3.
						if (!mget_ad_json_fail && getAD_counter < 3) {
							getAD_counter++;
							// Removing before posting keeps at most one pending retry.
							myHandler.removeCallbacks(startADUpdate);
							myHandler.postDelayed(startADUpdate, 200L);
						}
						e.printStackTrace();
					}
				} else {
					if (!mget_ad_json_fail) {
						// An empty response is retried at most while getAD_counter is below 3,
						// once every 3 s.
						if (getAD_counter < 3) {
							getAD_counter++;
							myHandler.removeCallbacks(startADUpdate);
							myHandler.postDelayed(startADUpdate, 3000L);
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
	/**
	 * Holds the id of the ad last scheduled, not its name. The "null" string keeps equals() calls
	 * safe before any ad is picked.
	 */
	public String temp_AD_1_4_name = "null";
	public String ad_1_4_original_url = "null";
	public String ad_1_4_id = "null";
	/**
	 * Counts ads skipped by the rotation. When it reaches the list length,
	 * check_1_4_ad_count_and_open stops scanning. Nothing here resets it.
	 */
	int ad_over_counter = 0;

	public boolean Type2ChcekIsFrist = true;
	// get image fail
	public boolean type3_ad_fail = false;

	

	// if 1/4AD changed ,log on server
	Runnable checkAD_Action_url_TYPE3 = new Runnable() {

		@Override
		public void run() {
			// This sends a GET to the current type-3 action URL. It runs off the UI thread because
			// it is started with new Thread.
			HttpWebRequest.SendHttpGet(action_url_for_ad_type3);
			

		}
	};

	/**
	 * This lays out the side or watermark ad next to the video, sizes the video for the saved
	 * display mode, and schedules the next ad.
	 */
	Runnable set_1_4_ad = new Runnable() {

		@Override
		public void run() {

			// screen == true 為開著
			int hh = 1, ww = 1;

			// Only NullPointerException is caught. A null field anywhere below ends this pass
			// before the next ad is scheduled, so the rotation stops until something posts
			// set_1_4_ad again.
			try {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				screen = pm.isScreenOn();
				
				if (ad_on_off_flag == true) {
					// Any ad1_5flag_from_server value other than 0 or 2 does nothing here and
					// schedules no further run.
					if (ad1_5flag_from_server == 0
							|| ad1_5flag_from_server == 2) {

						// The ad is only laid out once mget_ad_json_fail is true. Otherwise this
						// runnable re-posts itself every 100 ms while the screen is on.
						if (mget_ad_json_fail) {

							SharedPreferences spad = getSharedPreferences(
									categoy_id,Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spad.edit();

							if (ad1_5flag_from_server == 0) {// 如果是17*9圖
								// Any pending 100 ms retry of this runnable is dropped so it is
								// not queued twice.
								myHandler.removeCallbacks(set_1_4_ad);

								File imgFile = new File(
										ApplicationLauncher.getImageDir(),
										ad_1_4_id);

								// The previous bitmap reference is dropped before decoding the
								// next one, so both are not held at once.
								System.gc();
								channelIcon = null;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								options.inInputShareable = true;								

								if (!type3_ad_fail && imgFile.exists()) {

									// set image only when the downloaded file exists
									channelIcon = BitmapFactory.decodeFile(
											imgFile.getAbsolutePath(), options);
									mIV_landscape_AD.setImageBitmap(channelIcon);

					
									ad_counter++;

									
									// decoding may fail and leave channelIcon null

									try {
										// decodeFile returns null for an unreadable file. The
										// exception is swallowed, and hh and ww keep their earlier
										// values (1 on a fresh run).
										hh = channelIcon.getHeight();
										ww = channelIcon.getWidth();
										// Only a successfully decoded downloaded image in the 17*9
										// path updates temp_ad_w and temp_ad_h.
										no_frist_ad1_5 = true;

										temp_ad_h = hh;
										temp_ad_w = ww;
									} catch (NullPointerException n) {

									}

									// A count one less than ad_1_4_times is stored. ad_1_4_times
									// itself is not changed here.
									editor.putInt(ad_1_4_id + "_count",
											ad_1_4_times - 1);
									editor.putInt(ad_1_4_id + "_used", 1);
									// category_ADitem_object must hold at least one item. A null
									// array lands in the outer catch before commit, and a length
									// of 0 makes the int modulo throw ArithmeticException.
									editor.putInt("1_3_counter", ad_counter
											% category_ADitem_object.length());
									editor.commit();
									ad_over_counter = 0;

									// The action URL is hit on its own thread, once for each time
									// a downloaded image is shown.
									new Thread(checkAD_Action_url_TYPE3).start();
									if (Vic_config.vic_log_enable == true) {
										Log.d("vicadTYPEurl",
												"1/4廣告名字 :" + ad_1_4_id
														+ "  actoin_url: "
														+ action_url_for_ad_type3);
									}
								} else {

									// 17*9 type 3 default image, file name depends on the current page
									File imgFile_type3_def;
									// Page 0 uses the "type3_def" file, and any other page uses
									// "type_3_def_adult". If neither exists, the bundled drawable
									// is used.
									if (ApplicationLauncher
											.getCurrentPage() == 0)
										imgFile_type3_def = new File(
												ApplicationLauncher
														.getImageDir(),
												"type3_def");
									else
										imgFile_type3_def = new File(
												ApplicationLauncher
														.getImageDir(),
												"type_3_def_adult");
									if (imgFile_type3_def.exists()) {
										// 使用type3_def服務圖
										channelIcon = BitmapFactory
												.decodeFile(imgFile_type3_def
														.getAbsolutePath(),
														options);

										Log.d("vic_type3", "3.使用伺服預設圖");

										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException n) {

										}
										
									} else {
										// 使用APP 預設圖
										channelIcon = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.ad1, options); // 使用應用程式預設圖

										Log.d("watermark", "7 設置 浮水預設圖");
										Log.d("vic_type3", "3. 請檢查伺服下載問題");

										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException n) {

										}
									}
									mIV_landscape_AD.setImageBitmap(channelIcon);
								}
							} else {

								Log.d("watermark", " 啟動 set_1_4_ad");
								myHandler.removeCallbacks(set_1_4_ad);

								File imgFile = new File(
										ApplicationLauncher.getImageDir(),
										ad_1_4_id);							

								System.gc();
								channelIcon = null;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								options.inInputShareable = true;

								if (!type3_ad_fail && imgFile.exists()) {

									// set image only when the downloaded file exists
									channelIcon = BitmapFactory.decodeFile(
											imgFile.getAbsolutePath(), options);
									mIV_landscape_AD.setImageBitmap(channelIcon);

									ad_counter++;	
									
									try {
										hh = channelIcon.getHeight();
										ww = channelIcon.getWidth();
		

									} catch (NullPointerException n) {

									}

									editor.putInt(ad_1_4_id + "_count",
											ad_1_4_times - 1);
									editor.putInt(ad_1_4_id + "_used", 1);
									editor.putInt("1_3_counter", ad_counter
											% category_ADitem_object.length());
									editor.commit();
									ad_over_counter = 0;

									new Thread(checkAD_Action_url_TYPE3).start();
									if (Vic_config.vic_log_enable == true) {
										Log.d("watermark",
												"1/4廣告名字 :" + ad_1_4_id
														+ "  actoin_url: "
														+ action_url_for_ad_type3);
									}
								} else {
									// if image download filed ,that means use
									// App default
									imgFile_type3_def = new File(
											ApplicationLauncher.getImageDir(),
											"type_3_def");
									
									channelIcon = BitmapFactory.decodeResource(
											getResources(), R.drawable.waterad,
											options);

									Log.d("watermark", "4. 請檢查伺服下載問題   使用APP預設設圖");
									try {
										hh = channelIcon.getHeight();
										ww = channelIcon.getWidth();
									} catch (NullPointerException n) {

									}
									mIV_landscape_AD.setImageBitmap(channelIcon);
								}

								Log.d("watermark", " 啟動 set_1_4_ad  浮水印");

							}

							// 設置17:9廣告大小
							if (ad1_5flag_from_server == 0) {
								
								// The ad is scaled to the full screen height and keeps its aspect
								// ratio. For example, a 300x540 image on a 1920x1080 screen gives
								// aa=2.0 and bb=600, which leaves the video frame 1320 wide. If
								// decoding failed, hh and ww stay 1, so bb equals the screen
								// height.
								float aa = ((float) metrics.heightPixels / (float) hh);
								float bb = aa * ww;

								Log.d("watermark", " 1 ");

								// bar_h is added to every width and bar_w to every height, as they
								// stand.
								LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(
										((int) (metrics.widthPixels - bb))
												+ bar_h, (metrics.heightPixels)
												+ bar_w);
								videoView_FrameLayout.setLayoutParams(btnLytp);

								Log.d("watermark", " 2 ");
								mIV_landscape_AD
										.setLayoutParams(new LinearLayout.LayoutParams(
												((int) bb), (metrics.heightPixels)
														+ bar_w));

								SharedPreferences vod = getSharedPreferences(
										"Vodsetting_16", Context.MODE_PRIVATE);
								// With no saved setting, 3 (full screen) is used. Values other
								// than 1, 2 and 3 leave mVideoView's layout unchanged.
								int temp_vod_Setting = vod.getInt(
										"Vodsetting_16", 3);

								if (Vic_config.vic_log_enable == true) {
									Log.d("vicadTYPE3", "");

								}
						
								if (temp_vod_Setting == 2) { // 除非影片夠大，不然要4:3
									Log.d("watermark", " 3 ");
									aspectratio = 1.33333f;

									// If the 4:3 height of the remaining width would exceed the
									// screen, the width is shrunk to fit. For a 1320-wide frame,
									// 1320/1.33333 is 990, which is not more than 1080, so the
									// else branch sets 1320x990.
									if ((((int) (metrics.widthPixels - bb)) / aspectratio) > metrics.heightPixels) {// 新寬比較寬

										float new_aspectratio = (float) metrics.heightPixels
												/ ((metrics.widthPixels - bb) / aspectratio);

										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新比例="
													+ new_aspectratio
													+ "新的寬 "
													+ (int) ((metrics.widthPixels - bb) * new_aspectratio));

										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												((int) ((metrics.widthPixels - bb) * new_aspectratio))
														+ bar_h,
												metrics.heightPixels + bar_w);
										btnLytp_2.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_2);
									} else {
										Log.d("watermark", " 4 ");
										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新高沒有比螢幕高");

										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												((int) (metrics.widthPixels - bb))
														+ bar_h,
												((int) ((metrics.widthPixels - bb) / aspectratio))
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_1);
									}
								} else if (temp_vod_Setting == 3) {// 全屏

									mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
											((int) (metrics.widthPixels - bb))
													+ bar_h,
											(metrics.heightPixels) + bar_w));

								} else if (temp_vod_Setting == 1) {

									aspectratio = 1.77777f;

									// 1.77777 is slightly under 16/9, so a full 1920 width gives
									// 1920/1.77777 ≈ 1080.005, which is more than 1080. The width
									// then becomes (int)(1920 * 0.999995) = 1919, not 1920.
									if ((((int) (metrics.widthPixels - bb)) / aspectratio) > metrics.heightPixels) {// 新寬比較寬
										float new_aspectratio = (float) metrics.heightPixels
												/ ((metrics.widthPixels - bb) / aspectratio);

										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新比例="
													+ new_aspectratio
													+ "新的寬 "
													+ (int) ((metrics.widthPixels - bb) * new_aspectratio));

										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												((int) ((metrics.widthPixels - bb) * new_aspectratio))
														+ bar_h,
												metrics.heightPixels + bar_w);
										btnLytp_2.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_2);
									} else {
										if (Vic_config.vic_log_enable == true)
											Log.d("vicadTYPE3", "新高沒有比螢幕高");

										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												((int) (metrics.widthPixels - bb))
														+ bar_h,
												((int) ((metrics.widthPixels - bb) / aspectratio))
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;

										mVideoView.setLayoutParams(btnLytp_1);
									}
								}
							} else if (ad1_5flag_from_server == 2) // 有浮水印廣告
							{
								if (Vic_config.vic_log_enable == true)
									Log.d("watermark", "設置浮水印廣告 " + ad_1_4_name
											+ "  網址: " + ad_1_4_url);

							}

							mIV_landscape_AD
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// ad_1_4_url must be non-null when the ad is clicked.
											// Empty and the literal "null" both mean there is no
											// link.
											if (!ad_1_4_url.equals("") && !ad_1_4_url.equals("null")) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														try {
															// All pending ad callbacks are cancelled before
															// leaving, so none run after the activity is
															// finished or covered.
															myHandler
																	.removeCallbacks(misFinish);
															myHandler
																	.removeCallbacks(set_1_4_ad);
															myHandler.removeCallbacks(open_google_live_AD);
															
															myHandler
															.removeCallbacks(open_type2_default_AD);
															myHandler
															.removeCallbacks(timer_openAdDialog);
															
															if(ad_1_4_original_url != null)
															{
																
																// A URL containing both "spfain" and "product" opens
																// the in-app product page. "spfain" without
																// "product" does nothing, and a URL without "spfain"
																// goes to an external viewer.
																String needle1 = "spfain";
																int index1 = ad_1_4_original_url.indexOf(needle1);  
																if(index1 != -1)
																{	
																	String needle2 = "product";
																	int index2 = ad_1_4_original_url.indexOf(needle2);  
																	if(index2 != -1)
																	{	
																	Intent intent_product = new Intent();
																	
												
																	intent_product.setClass(
																			ActivityPlayer.this,Activity_Product_Page.class);
																	
																	stoptimertask();
																	
																	// send google analytics
																	if (anayltics_name.equals("") == false
																			&& anayltics_name.equals("null") == false
																			&& total_playing_time > 30) {
																		send_google_anaylitics(total_playing_time);
																		Log.d("GAv4","發送到Ga 頻道名字 :"
																				+ anayltics_name
																				+ "  秒數: "
																				+ total_playing_time);

																	}
														
																	
																	startActivity(intent_product);

																	// The buffer timer is cancelled before finish() so
																	// it does not outlive the activity.
																	if (buff_timer != null) {
																		buff_timer
																				.cancel();
																	}

																	finish();
																	}
																}
																else
																{
														
																	try {
																		ad_type = 0;
																		
																		// With Intent
																				Uri uri = Uri
							                                                .parse(ad_1_4_url);
																			Intent intent = new Intent(
							                                                Intent.ACTION_VIEW,
							                                                uri);
																	
																			stoptimertask();
							
																			// If no app handles the URI, the exception is
																			// swallowed. The click then only stops the timer
																			// task.
																			startActivity(intent);
																	} catch (ActivityNotFoundException anfe)
																	{
							
																	}
																	if (Vic_config.vic_log_enable == true) {
																		Log.d("vicadTYPE3", ad_1_4_name+" 執行廣告連結 ");
																	}

																
																}
															}	
														} catch (ActivityNotFoundException anfe)
														{
															
														}
													}
												});
											}
											else
											{
												if(Vic_config.vic_log_enable == true)
												{
													Log.d("vicadTYPE3", ad_1_4_name+" 廣告連結為  空");
												}
											}
										}
									});
							Log.d("watermark", " 9 ");

							// 延遲設定下一張廣告
							myHandler.removeCallbacks(set_1_4_ad_next);
							
							// The next ad is only scheduled while the screen is on.
							// ad_1_4_custom_time is in seconds, and 0 runs it at once.
							if (screen)
								myHandler.postDelayed(set_1_4_ad_next,
										(ad_1_4_custom_time * 1000));

							Log.d("watermark", " 10 ");

						}

						else// 右則廣告開啟
						{
							if (screen)
								myHandler.postDelayed(set_1_4_ad, 100);

						}
					}
				}
				else// 右則廣告關閉
				{
					// With ads switched off, the video frame takes the whole screen and the ad
					// view collapses to 0x0.
					LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(
							metrics.widthPixels + bar_h, metrics.heightPixels
									+ bar_w);
					videoView_FrameLayout.setLayoutParams(btnLytp);
					mIV_landscape_AD.setLayoutParams(new LinearLayout.LayoutParams(
							0, 0));

					SharedPreferences vod = getSharedPreferences("Vodsetting_16",
							Context.MODE_PRIVATE);
					int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);

					if (Vic_config.vic_log_enable == true) {
						Log.d("vicadTYPE3", "");

					}
				

					if (temp_vod_Setting == 2) { // 除非影片夠大，不然要4:3
						aspectratio = 1.33333f;

						// This is the same fit as in the ad layout, but measured against the full
						// screen width.
						if ((metrics.widthPixels / aspectratio) > metrics.heightPixels) {// 新寬比較寬

							float new_aspectratio = (float) metrics.heightPixels
									/ (((float) metrics.widthPixels) / aspectratio);

							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新比例=" + new_aspectratio + "新的寬 "
										+ (int) (metrics.widthPixels * new_aspectratio));

							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									((int) ((metrics.widthPixels) * new_aspectratio))
											+ bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_2);
						} else {
							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新高沒有比螢幕高");

							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(metrics.widthPixels) + bar_h,
									(int) ((metrics.widthPixels) / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_1);

						}
					} else if (temp_vod_Setting == 3) {// 全屏

						mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
								(metrics.widthPixels) + bar_h, (metrics.heightPixels)
										+ bar_w));

					} else if (temp_vod_Setting == 1) {

						aspectratio = 1.77777f;

						if ((metrics.widthPixels / aspectratio) > metrics.heightPixels) {// 新寬比較寬

							float new_aspectratio = (float) metrics.heightPixels
									/ (((float) metrics.widthPixels) / aspectratio);

							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新比例=" + new_aspectratio + "新的寬 "
										+ (int) (metrics.widthPixels * new_aspectratio));

							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									((int) ((metrics.widthPixels) * new_aspectratio))
											+ bar_h, metrics.heightPixels + bar_w);
							btnLytp_2.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_2);
						} else {

							if (Vic_config.vic_log_enable == true)
								Log.d("vicadTYPE3", "新高沒有比螢幕高");

							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									(metrics.widthPixels) + bar_h,
									(int) ((metrics.widthPixels) / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;

							mVideoView.setLayoutParams(btnLytp_1);

						}
					}

					if (Vic_config.vic_log_enable == true) {
						Log.d("vic", "右則廣告 關閉");
					}
				}

			} catch (NullPointerException n) {

				if (Vic_config.vic_log_enable == true) {
					Log.d("vic", "右則廣告 null");
				}

			}
		}
	};

	/**
	 * Lays out mVideoView for the stored screen-size setting, then opens the ads. It touches
	 * views, so it must run on the main thread, and it expects metrics and mFullScreenButton to be
	 * set by then.
	 */
	Runnable set_1_4_ad_next = new Runnable() {

		@Override
		public void run() {

			// Stored screen size setting: 1 = 16:9, 2 = 4:3, 3 = full-screen stretch
			SharedPreferences share_data_Vodsetting = getSharedPreferences(
					"Vodsetting_16", Context.MODE_PRIVATE);
			// With no stored value the setting falls back to 3, full-screen stretch. Any value
			// other than 1, 2 or 3 leaves the layout as it was.
			int temp_vod_Setting = share_data_Vodsetting.getInt(
					"Vodsetting_16", 3);

			if (ad_on_off_flag) {// If the right-side ad is enabled
				// Only 0 and 2 take the watermark path. With 0 the video is shrunk to leave room
				// for channelIcon; with 2 the layout is left alone and only the ads are opened.
				if (ad1_5flag_from_server == 0
						|| ad1_5flag_from_server == 2) {

					Log.d("watermark", "\u555f\u52d5 \u6d6e\u6c34\u5370\u5ee3\u544a \u7b2c\u4e00\u6b65");
					if (mVideoView != null) {
						// A width of 0 means the video size is not known yet, so the ads are
						// opened without resizing the view.
						if (mVideoView.getNow_VideoWidth() == 0) {
							Log.d("watermark",
									"VideoWidth() == 0 \u5148\u57f7\u884c\u5ee3\u544a");
							check_1_4_ad_count_and_open();

						} else {

							Log.d("watermark", "\u555f\u52d5 10");
							if (ad1_5flag_from_server == 0) {

								// First, configure which screen size to display from the setting
								if (temp_vod_Setting == 2) {

									if(Vic_config.vic_log_enable){Log.d("watermark", "\u6709\u5ee3\u544a\u5f8c4:3\u986f\u793a");}
									mFullScreenButton
											.setImageResource(R.drawable.notfull);
									// These start at 1 so the divisions below still give finite
									// numbers if the icon cannot be read.
									int hh = 1, ww = 1;
									if (channelIcon != null) {
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();

										} catch (NullPointerException e) {

										}
									} else {
										// The default icon is decoded only when none is set, and
										// it is kept in channelIcon so later runs reuse it. The
										// purgeable and shareable flags only matter on older
										// Android releases.
										BitmapFactory.Options op = new BitmapFactory.Options();
										op.inPurgeable = true;
										op.inInputShareable = true;
										channelIcon = BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.ad1, op);
										Log.d("watermark",
												"8 \u8a2d\u7f6e \u6d6e\u6c34\u9810\u8a2d\u5716");
										// decodeResource returns null when the resource cannot be
										// decoded, so getHeight throws here and hh and ww stay at
										// 1.
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException e) {

										}
									}
									if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u539f\u59cb\u5716\u7247\u7684  \u9ad8\u70ba :"
											+ hh + "  \u5bdb\u70ba: " + ww);}
									// Scale factor that fits the image to the screen height

									float aa = (float) metrics.heightPixels
											/ (float) hh;
									// Width of the scaled image

									float bb = aa * ww;

									aspectratio = 1.33333F;
									// The icon is scaled to the full screen height, and the video
									// gets the width that is left. For example, on a 1920x1080
									// screen a 200x1080 icon gives aa = 1 and bb = 200, leaving
									// 1720. The left width is truncated to an int before it is
									// divided.
									if (((int) (metrics.widthPixels - bb))
											/ aspectratio > (float) metrics.heightPixels) {
										// If the height at this aspect ratio exceeds the screen height
										float new_aspectratio = (float) metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);
										if(Vic_config.vic_log_enable){Log.d("vicscreen",
												"\u65b0\u6bd4\u4f8b="
														+ new_aspectratio
														+ "\u65b0\u7684\u5bdb "
														+ (int) ((metrics.widthPixels - bb) * new_aspectratio)
														+ bar_h);}
										// new_aspectratio is a shrink factor, not an aspect ratio:
										// screen height over the 4:3 height. With 1720 left, 1720
										// / 1.33333 is about 1290, which is above 1080. The factor
										// is then 1080 / 1290, about 0.837, and the box becomes
										// about 1440x1080, 4:3 fitted to the height.
										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												(int) ((metrics.widthPixels - bb) * new_aspectratio)
														+ bar_h,
												metrics.heightPixels + bar_w);
										// Center the view
										btnLytp_2.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_2);
										check_1_4_ad_count_and_open();

									} else {
										if(Vic_config.vic_log_enable){Log.d("vicscreen",
												"\u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");}
										// The 4:3 height fits on screen, so the box takes the
										// whole remaining width.
										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												(int) (metrics.widthPixels - bb)
														+ bar_h,
												(int) ((metrics.widthPixels - bb) / aspectratio)
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_1);
										check_1_4_ad_count_and_open();

									}

								} else if (temp_vod_Setting == 3) {

									if(Vic_config.vic_log_enable){Log.d("vicscreen",
											"\u6709\u5ee3\u544a\u5f8c\u5168\u87a2\u5e55\u986f\u793a");}
									mFullScreenButton
											.setImageResource(R.drawable.mfull);
									int hh = 1, ww = 1;
									if (channelIcon != null) {
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();

										} catch (NullPointerException e) {

										}
									} else {
										BitmapFactory.Options op = new BitmapFactory.Options();
										op.inPurgeable = true;
										op.inInputShareable = true;
										channelIcon = BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.ad1, op);
										Log.d("watermark",
												"9 \u8a2d\u7f6e \u6d6e\u6c34\u9810\u8a2d\u5716");
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException e) {

										}
									}
									Log.d("vicscreen", "\u539f\u59cb\u5716\u7247\u7684  \u9ad8\u70ba :"
											+ hh + "  \u5bdb\u70ba: " + ww);

									// Scale factor that fits the image to the screen height
									float aa = (float) metrics.heightPixels
											/ (float) hh;
									// Width of the scaled image
									float bb = aa * ww;

									// Ratios of the area left beside the image to the video size
									ratio_width = ((float) metrics.widthPixels - bb)
											/ (float) mVideoView
													.getNow_VideoWidth();
									// ratio_width, ratio_height and aspectratio are only stored in
									// fields here; this branch does not use them for its own
									// layout. If the video height is 0, the float divisions give
									// Infinity or NaN and do not throw.
									ratio_height = (float) metrics.heightPixels
											/ (float) mVideoView
													.getNow_VideoHeight();
									// Video width/height ratio
									aspectratio = (float) mVideoView
											.getNow_VideoWidth()
											/ (float) mVideoView
													.getNow_VideoHeight();

									// No gravity is set here, unlike the 4:3 and 16:9 layouts; the
									// box is the remaining width by the full screen height.
									mVideoView
											.setLayoutParams(new FrameLayout.LayoutParams(
													(int) (metrics.widthPixels - bb)
															+ bar_h,
													metrics.heightPixels + bar_w));
									check_1_4_ad_count_and_open();
								} else if (temp_vod_Setting == 1) {
									if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c16:9\u986f\u793a");}

									mFullScreenButton
											.setImageResource(R.drawable.notfull_16);
									int hh = 1, ww = 1;
									if (channelIcon != null) {
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();

										} catch (NullPointerException e) {

										}
									} else {
										BitmapFactory.Options op = new BitmapFactory.Options();
										op.inPurgeable = true;
										op.inInputShareable = true;
										channelIcon = BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.ad1, op);
										Log.d("watermark",
												"10 \u8a2d\u7f6e \u6d6e\u6c34\u9810\u8a2d\u5716");
										try {
											hh = channelIcon.getHeight();
											ww = channelIcon.getWidth();
										} catch (NullPointerException e) {

										}
									}
									if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u539f\u59cb\u5716\u7247\u7684  \u9ad8\u70ba :"
											+ hh + "  \u5bdb\u70ba: " + ww);}
									// Scale factor that fits the image to the screen height
									float aa = (float) metrics.heightPixels
											/ (float) hh;
									// Width of the scaled image
									float bb = aa * ww;

									// With 1720 left on a 1080-high screen, 1720 / 1.77777 is
									// about 967. That fits, so the else branch gives about
									// 1720x967.
									aspectratio = 1.77777F;

									if (((int) (metrics.widthPixels - bb))
											/ aspectratio > (float) metrics.heightPixels) {
										// If the height at this aspect ratio exceeds the screen height
										float new_aspectratio = (float) metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);
										FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
												(int) ((metrics.widthPixels - bb) * new_aspectratio)
														+ bar_h,
												metrics.heightPixels + bar_w);
										btnLytp_2.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_2);
										
										check_1_4_ad_count_and_open();

									} else {
										FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
												(int) (metrics.widthPixels - bb)
														+ bar_h,
												(int) ((metrics.widthPixels - bb) / aspectratio)
														+ bar_w);
										btnLytp_1.gravity = Gravity.CENTER;
										mVideoView
												.setLayoutParams(btnLytp_1);
										check_1_4_ad_count_and_open();
										
									}
								}

							} else if (ad1_5flag_from_server == 2) {

								Log.d("watermark", " \u8a2d\u5b9a\u6d6e\u6c34\u5370\u5ee3\u544a \u5b8c\u6210 ");
								check_1_4_ad_count_and_open();
								
								
								Log.d("watermark", " \u8a2d\u5b9a\u6d6e\u6c34\u5370\u5ee3\u544a \u5b8c\u6210 2 ");
							}
						}

					} else {
						// With no view there is nothing to lay out, but the ads are still opened.
						check_1_4_ad_count_and_open();
					}

					Log.d("watermark", " 15 ");
				} else {
					// Right-side ad without the watermark: lay out by the screen size setting
					if (mVideoView != null && mVideoView.getNow_VideoWidth() != 0) {
						// No icon is shown in this path, so the full screen width is used instead
						// of the width left beside it.
						if (temp_vod_Setting == 2) {

							if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c4:3\u986f\u793a");}
							mFullScreenButton
									.setImageResource(R.drawable.notfull);

							aspectratio = 1.33333F;
							// For example, on a 1280x800 screen, 1280 / 1.33333 = 960, which is
							// above 800. The factor is 800 / 960, about 0.833, so the box becomes
							// 1066x800.
							if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
								// If the height at this aspect ratio exceeds the screen height
								float new_aspectratio = (float) metrics.heightPixels
										/ ((float) metrics.widthPixels / aspectratio);
								if(Vic_config.vic_log_enable){Log.d("vicscreen",
										"\u65b0\u6bd4\u4f8b="
												+ new_aspectratio
												+ "\u65b0\u7684\u5bdb "
												+ (int) (metrics.widthPixels * new_aspectratio)
												+ bar_h);}
								FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
										(int) (metrics.widthPixels * new_aspectratio)
												+ bar_h, metrics.heightPixels
												+ bar_w);
								// Center the view
								btnLytp_2.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_2);
								check_1_4_ad_count_and_open();

							} else {
								if(Vic_config.vic_log_enable){Log.d("vicscreen",
										"\u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");}
								FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										(int) (metrics.widthPixels / aspectratio)
												+ bar_w);
								btnLytp_1.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_1);
								check_1_4_ad_count_and_open();
							}

						} else if (temp_vod_Setting == 3) {
							if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u5168\u5c4f\u986f\u793a");}
							mFullScreenButton.setImageResource(R.drawable.mfull);
							mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
											metrics.widthPixels + bar_h,
											metrics.heightPixels + bar_w));
						}

						// This is a plain if rather than else-if; the setting values exclude each
						// other, so at most one layout applies.
						if (temp_vod_Setting == 1) {
							if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c16:9\u986f\u793a");}

							mFullScreenButton.setImageResource(R.drawable.notfull_16);
							aspectratio = 1.77777F;
							// On a 1280x800 screen, 1280 / 1.77777 is about 720, which fits, so
							// the else branch gives 1280x720.
							if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
								// If the height at this aspect ratio exceeds the screen height
								float new_aspectratio = (float) metrics.heightPixels
										/ ((float) metrics.widthPixels / aspectratio);
								FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
										(int) (metrics.widthPixels * new_aspectratio)
												+ bar_h, metrics.heightPixels
												+ bar_w);
								btnLytp_2.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_2);
								check_1_4_ad_count_and_open();
							} else {
								FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										(int) (metrics.widthPixels / aspectratio)
												+ bar_w);
								btnLytp_1.gravity = Gravity.CENTER;
								mVideoView.setLayoutParams(btnLytp_1);
								check_1_4_ad_count_and_open();
							}
						}
					}
					if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u53f3\u5247\u5ee3\u544a \u95dc\u9589");}
				}

			} else {// If the right-side ad is not enabled
				// Show the original video screen
				if (mVideoView != null && mVideoView.getNow_VideoWidth() != 0) {
					// First configure which screen size to display from the settings
					if (temp_vod_Setting == 2) {

						if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c4:3\u986f\u793a");}
						mFullScreenButton
								.setImageResource(R.drawable.notfull);
						
						
						// aspectratio is a shared field, so after this runnable it holds the ratio
						// of whichever branch ran last.
						aspectratio = 1.33333F;
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							// If the height at this aspect ratio exceeds the screen height
							float new_aspectratio = (float) metrics.heightPixels
									/ ((float) metrics.widthPixels / aspectratio);
							if(Vic_config.vic_log_enable){Log.d("vicscreen",
									"\u65b0\u6bd4\u4f8b="
											+ new_aspectratio
											+ "\u65b0\u7684\u5bdb "
											+ (int) (metrics.widthPixels * new_aspectratio));}
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels * new_aspectratio)
											+ bar_h, metrics.heightPixels
											+ bar_w);
							// Center the view
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
							check_1_4_ad_count_and_open();

						} else {
							if(Vic_config.vic_log_enable){Log.d("vicscreen",
									"\u65b0\u9ad8\u6c92\u6709\u6bd4\u87a2\u5e55\u9ad8");}
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									metrics.widthPixels + bar_h,
									(int) (metrics.widthPixels / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
							check_1_4_ad_count_and_open();
						}

					} else if (temp_vod_Setting == 3) {
						if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u5168\u5c4f\u986f\u793a");}
						mFullScreenButton.setImageResource(R.drawable.mfull);
						mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
										metrics.widthPixels + bar_h,
										metrics.heightPixels + bar_w));
					}

					if (temp_vod_Setting == 1) {
						if(Vic_config.vic_log_enable){Log.d("vicscreen", "\u6709\u5ee3\u544a\u5f8c16:9\u986f\u793a");}

						mFullScreenButton.setImageResource(R.drawable.notfull_16);
						aspectratio = 1.77777F;
						// The same fit as the 4:3 case. A 16:9 box wider than the screen allows is
						// scaled down to the screen height and centred.
						if (metrics.widthPixels / aspectratio > metrics.heightPixels) {
							// If the height at this aspect ratio exceeds the screen height
							float new_aspectratio = (float) metrics.heightPixels
									/ ((float) metrics.widthPixels / aspectratio);
							FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
									(int) (metrics.widthPixels * new_aspectratio)
											+ bar_h, metrics.heightPixels
											+ bar_w);
							btnLytp_2.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_2);
							check_1_4_ad_count_and_open();
						} else {
							FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(
									metrics.widthPixels + bar_h,
									(int) (metrics.widthPixels / aspectratio)
											+ bar_w);
							btnLytp_1.gravity = Gravity.CENTER;
							mVideoView.setLayoutParams(btnLytp_1);
							check_1_4_ad_count_and_open();
						}
					}
				}
				Log.d("vicscreen", "\u53f3\u5247\u5ee3\u544a \u95dc\u9589");

			}
		}
	};
	/**
	 * Starts as the text "null", not a null reference.
	 */
	/** 如果是vod再往下一頻 記錄下一個vod是哪個*/
	public String vod_next = "null";
	/** 如果是vod再往下一頻 記錄上一個vod是哪個*/
	public String vod_pre = "null";
	boolean mget_TYPE2_ad_json_fail = false;

	// 廣告內容解析出來
	JSONObject ad_TYPE2_data = null;

	/**
	 * Fetch check for the ad_type2 response; an empty response starts another attempt on a new
	 * thread, bounded by getAD_counter to three retries.
	 */
	Runnable checkTYPE2_ADUpdate = new Runnable() {
		public void run() {

			if (!mget_TYPE2_ad_json_fail)
				;
			try {
				if (content_type2 != null && !content_type2.equals("")) {
					try {
						ad_TYPE2_data = new JSONObject(content_type2);

						// 透過log tag 兩個 vic ad 取得廣告API接口內容

						Log.d("vicadTYPE2", "廣告API接口 content " + content_type2);

						// Set only after content_type2 parses, so the JSONException path below
						// stops counting failures once one parse has worked.
						mget_TYPE2_ad_json_fail = true;

						String categoy_id = ActivityPlayer.this.categoy_id;

					} catch (NullPointerException e) {
						// 網址找不到時的例外處理
						Log.d("vicadTYPE2", "網址錯誤  ");
					} catch (OutOfMemoryError ex) {
						Log.d("vicadTYPE2", "廣告API接口 content ad_TYPE2_data OOM  ");

					}

				} else {
					// Each retry runs on a fresh thread with no delay; raising this limit
					// multiplies immediate re-runs.
					if (getAD_counter < 3) {
						getAD_counter++;
						// 進入下一次重試
						new Thread(checkTYPE2_ADUpdate).start();

					}

					Log.d("vicadTYPE2", "廣告API接口 content 為空  ");
				}

			} catch (JSONException e) {
				Log.d("vicadTYPE2", "廣告API接口 出現例外　checkTYPE2_ADUpdate  "
						+ content_type2);

				// This path counts the failure but starts no new thread, so a malformed response
				// is never retried from here.
				if (mget_TYPE2_ad_json_fail != true) {
					if (getAD_counter < 3) {
						getAD_counter++;
					}
				}
				e.printStackTrace();
			}

		}
	};

	/**
	 * Acts only if the dialog is still showing; pending ad and player callbacks are removed first
	 * so none fire after the stream is closed.
	 */
	Runnable auto_cancel_AD_and_finish_activity = new Runnable() {
		public void run() {
			// 沒點擊到廣告點擊事件把廣告關閉 log 訊息
			if (dialog_Advertise != null) {

				if (dialog_Advertise.isShowing()) {
					if (currentStream != null) {
						currentStream.close();
					}
					myHandler.removeCallbacks(mProblemListener);

					myHandler.removeCallbacks(set_1_4_ad);

					myHandler.removeCallbacks(misFinish);

					myHandler.removeCallbacks(timer_openAdDialog);
					myHandler.removeCallbacks(open_type2_default_AD);
					myHandler.removeCallbacks(open_google_live_AD);

					Log.d("vicadTYPE2", "廣告還在," + "所以回到頻道列表");

					// Set before call_GoogleAD, which runs with ad_type at 3.
					ad_type = 3;
					call_GoogleAD();
				} else {
					Log.d("vicadTYPE2", "廣告手動移除");
				}
			}

		}
	};
	Runnable checkAD_Action_url_TYPE2 = new Runnable() {
		public void run() {
			HttpWebRequest.SendHttpGet(action_url_for_ad_type2);

		}
	};

	private int verticalMinDistance = 180;
	private int minVelocity = 50;
	//將上下雙觸頻的執行分成兩個等級 1 彈出頻道直接播下一頻 2直接播上下頻(例如鐘控過可直接進頻道)
	int ann = 0;
	/*
	判斷點選頻道 間隔過短
	*/
	/**
	 * Set before each switch request is sent. While it is true, further flings send nothing. A
	 * task 30000 ms later is posted alongside it.
	 */
	public boolean isProcessing = false;
	/**
	 * Milliseconds.
	 */
	/**
	 * Delay in milliseconds before check_playing_timeout runs after a jump.
	 */
	int playing_timeout = 30000;

	Runnable open_type2_default_AD = new Runnable() {
		public void run() {

			flPage = (FrameLayout) getLayoutInflater().inflate(
					R.layout.advertise_page, null);

			SmartImageView img = (SmartImageView) flPage
					.findViewById(R.id.advertise_image);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;

			// A server-downloaded default image is used when present; otherwise the bundled
			// drawable.
			File file_type2_def = new File(ApplicationLauncher.getImageDir(),
					"type_2_def");

			if (file_type2_def.exists()) {
				ad_type2_icon = BitmapFactory.decodeFile(
						file_type2_def.getAbsolutePath(), options);

				Log.d("vicdef", "TYPE2使用伺服預設圖");
			} else {
				ad_type2_icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.m1280_720_1, options);
				Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");

			}
			img.setImageBitmap(ad_type2_icon);

			int ww;
			int hh;

			// If decoding gave no bitmap, the screen size stands in, so the image takes the
			// screen's aspect ratio.
			try {
				hh = ad_type2_icon.getHeight();
				ww = ad_type2_icon.getWidth();

			} catch (NullPointerException e) {

				hh = metrics.heightPixels;
				ww = metrics.widthPixels;
			}
			// Scale the image to the screen's long side, then take 80%. Landscape 1920x1080 with a
			// 1280x720 image: aa = 1.5, bb = 1080, size 1536x864.
			if (metrics.widthPixels > metrics.heightPixels) {

				float aa = (float) metrics.widthPixels / (float) ww;
				float bb = aa * hh;

				img.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels * 0.8), (int) (bb * 0.8)));
				img.setScaleType(ImageView.ScaleType.FIT_XY);

			} else {
				float aa = (float) metrics.heightPixels / (float) ww;
				float bb = aa * hh;

				img.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (metrics.heightPixels * 0.8), (int) (bb * 0.8)));
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			img.setOnTouchListener(onAdvertiseDialogTouch);

			SmartImageView iv_close = (SmartImageView) flPage
					.findViewById(R.id.advertise_close);

			if (iv_close != null) {
				iv_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog_Advertise.dismiss();
						// Removed here and re-posted below, so at most one repeat is pending;
						// playing_ad_time 0 means no repeat.
						myHandler.removeCallbacks(open_type2_default_AD);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							hide_kb();
							Log.d("vic_kb", " 設置關");
						}
						if (openGoogleADformServer) {
							Log.d("vic_gAD", "0 伺服設定開啟節流googleAD 正常 開啟");
							// isOpenGoogleAD makes the interstitial show at most once; when not
							// loaded, a load is started instead.
							if (!isOpenGoogleAD) {
								if (google_mInterstitialAd != null && google_mInterstitialAd.isLoaded()) {
									Log.d("vic_gAD", "1 開啟節流googleAD 正常 開啟");
									google_mInterstitialAd.show();
									isOpenGoogleAD = true;

								} else {
									loadInterstitial();
									Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 未準備好");

								}
							} else {
								Log.d("vic_gAD", "1 開啟節流googleAD 失敗 - 已經開啟中 ");
							}

						} else {
							Log.d("vic_gAD", "0-1 伺服設定開啟節流googleAD 關閉");
						}

						if (playing_ad_time != 0) {
							myHandler.postDelayed(open_type2_default_AD,
									playing_ad_time);
						}

						// 手動移除廣告
						myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);

						Log.d("vic_gAD", "關閉廣告按鈕");
					}
				});

			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ActivityPlayer.this);
			builder.setView(flPage);

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						hide_kb();
						Log.d("vic_kb", " 設置關");
					}

					if (openGoogleADformServer) {
						Log.d("vic_gAD", "0-2 伺服設定開啟節流googleAD 正常 開啟");
						if (!isOpenGoogleAD) {
							if (google_mInterstitialAd != null && google_mInterstitialAd.isLoaded()) {
								Log.d("vic_gAD", "2 開啟節流googleAD 正常 開啟");
								google_mInterstitialAd.show();
								isOpenGoogleAD = true;

							} else {
								loadInterstitial();
								Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 未準備好");

							}
						} else {
							Log.d("vic_gAD", "2 開啟節流googleAD 失敗 - 已經開啟中 ");
						}

					} else {
						Log.d("vic_gAD", "0-3 伺服設定開啟節流googleAD 關閉");
					}

					// Same rescheduling as the close button, for the back-key cancel path.
					myHandler.removeCallbacks(open_type2_default_AD);
					if (playing_ad_time != 0) {
						myHandler.postDelayed(open_type2_default_AD,
								playing_ad_time);
					}
					// 手動取消廣告後的監視活動
					myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);

					Log.d("vic_gAD", "廣告手動取消並啟動取消監視停留");

				}

			});

			try {

				dialog_Advertise = builder.create();
				// 動畫設定
				dialog_Advertise.getWindow().setWindowAnimations(
						R.style.AdvertiseDialogBottom);

				if (dialog_Advertise.isShowing()) {
				} else {

					try {
						// Showing a dialog on a finishing activity would fail, so the show is
						// skipped then.
						if (!isFinishing() && !dialog_Advertise.isShowing()) {
							// Cleared before showing; the next showing is scheduled only when this
							// dialog is closed or cancelled.
							myHandler.removeCallbacks(open_type2_default_AD);

							dialog_Advertise.show();

							Log.d("vicadTYPE2", "預設廣告 " + back_time / 1000
									+ "秒後自刪");

							// 自動移除廣告
							if (back_time != 0) {
								myHandler.postDelayed(
										auto_cancel_AD_and_finish_activity,
										back_time);
							}

						} else {
							Log.d("vicadTYPE2", "預設廣告 的Activity finish");
						}
					} catch (Exception e) {

					}
				}

			} catch (Exception e) {
				Log.d("vicadTYPE2", "顯示AD出現題");
			}

		}
	};
	// 1 == open_google_fail_AD 取消後恢復

	Runnable open_default_AD_for_google_fail = new Runnable() {// google 播放失敗後開啟
		@Override
		public void run() {

			// Stays true from show() until cancel, so a second post while the dialog is up does
			// nothing.
			if (!ad_section_flag) {
				if (ad_type == 1) {
					if (mVideoView.isPlaying()) {
						mControlView.mPause();
					}
					if (!pbLoading.isShown()) {
						if (mVideoView.live) {
							epg_title.setVisibility(View.VISIBLE);
						} else {
							epg_title.setVisibility(View.GONE);
						}
						top_ch_title.setVisibility(View.VISIBLE);
						pbLoading.setVisibility(View.VISIBLE);
						Log.d("vic_kb", " 6.  讀取條 沒顯示  顯示它");
					}

					// Drops pending playback and ad callbacks so none fires while the replacement
					// ad is on screen.
					myHandler.removeCallbacks(misFinish);
					myHandler.removeCallbacks(timer_openAdDialog);
					myHandler.removeCallbacks(open_type2_default_AD);
					myHandler.removeCallbacks(check_playing_timeout);
					myHandler.removeCallbacks(mProblemListener);
				}

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				flPage = (FrameLayout) ActivityPlayer.this.getLayoutInflater()
						.inflate(R.layout.advertise_page, null);
				SmartImageView img = (SmartImageView) flPage
						.findViewById(R.id.advertise_image);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				int image_height, image_width;
				File imgFile_type2_def = new File(
						ApplicationLauncher.getImageDir(), "type_2_def"); // 判斷是否有下載圖
				// A server-downloaded image wins over the bundled one.
				if (imgFile_type2_def.exists()) {
					ad_type2_icon = BitmapFactory.decodeFile(
							imgFile_type2_def.getAbsolutePath(), options);
					Log.d("vicdef", "TYPE2使用伺服預設圖");
				} else {
					ad_type2_icon = BitmapFactory.decodeResource(getResources(),
							R.drawable.m1280_720_1, options);
					Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
				}

				img.setImageBitmap(ad_type2_icon);
				try {

					image_height = ad_type2_icon.getHeight();
					image_width = ad_type2_icon.getWidth();
				} catch (NullPointerException n) {
					image_height = (int) (metrics.heightPixels * 0.9);
					image_width = (int) (metrics.widthPixels * 0.9);
				}// 抓取Bitmap大小

				// Landscape scales the image to screen width, then sizes it to 80%: screen
				// 1920x1080, image 1280x720 gives scale 1.5, height 1080, layout 1536x864.
				if (metrics.widthPixels > metrics.heightPixels) {// 橫著
					float scale_width = ((float) metrics.widthPixels / image_width);
					float scaled_height = image_height * scale_width;
					img.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (0.8 * metrics.widthPixels),
							(int) (0.8 * scaled_height)));
					img.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {// 豎著
					// Portrait scales by screen height instead: screen 1080x1920, image 1280x720
					// gives scale 1.5, height 1080, layout 1536x864.
					float scale_width = ((float) metrics.heightPixels / image_width);
					float scaled_height = image_height * scale_width;
					img.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (0.8 * metrics.heightPixels),
							(int) (0.8 * scaled_height)));
					img.setScaleType(ImageView.ScaleType.FIT_XY);
				}

				img.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);


				SmartImageView iv_close = (SmartImageView) flPage.findViewById(R.id.advertise_close);

				if (iv_close !=null) {

					iv_close.setOnClickListener(new View.OnClickListener() {// 給予跳過 Button
						@Override
						public void onClick(View view) {
							// cancel() also runs the OnCancelListener, so the ad_type branch runs
							// for the close button too.
							ad_section_flag = false;
							dialog_Advertise_google.cancel();
							Log.d("vicadTYPE2", "關閉廣告按鈕");
						}
					});
				}


				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityPlayer.this);
				builder.setView(flPage);
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// hide_kb runs only on API 16 and up.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
							hide_kb();
							Log.d("vic_kb"," 設置關");
						}
						switch (ad_type) {// 判斷原本要開啟是哪個廣告

						case 1:

							if (ad_type == 1) {
								if (mVideoView.isPlaying()) {
									mControlView.mPause();
								}
								if (!pbLoading.isShown()) {
									top_ch_title.setVisibility(View.VISIBLE);
									pbLoading.setVisibility(View.VISIBLE);
								}
							}
							// Resets the remaining count ("now") to the configured count ("def"),
							// VOD and live keyed apart.
							SharedPreferences vpon_def;
							vpon_def = getSharedPreferences("vpon_def",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor vpon_def_editor;
							vpon_def_editor = vpon_def.edit();
							if (isVod) {
								vpon_default = vpon_def.getInt("vpon_def_count",
										vpon_default);
								vpon_def_editor
										.putInt("vpon_now_count", vpon_default);
								vpon_def_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 "
											+ (vpon_default - 1) + " 次開啟");
								}
							} else {
								vpon_default_live = vpon_def.getInt(
										"vpon_def_count_live", vpon_default_live);
								vpon_def_editor.putInt("vpon_now_count_live",
										vpon_default_live);
								vpon_def_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting",
											"滑台自O Live Vpon  剩 "
													+ (vpon_default_live - 1)
													+ " 次開啟");
								}
							}

							if (Vic_config.vic_log_enable) {
								Log.d("vic_play",
										"Google  剩 " + (vpon_default - 1)
												+ " 次開啟");
							}

							stoptimertask();

							// Analytics go out only for a real channel name and more than 30
							// seconds played; the literal "null" counts as no name.
							if (!anayltics_name.equals("")
									&& !anayltics_name.equals("null")
									&& total_playing_time > 30) {
								send_google_anaylitics(total_playing_time);
								Log.d("GAv4", "發送到Ga 頻道名字 :"
										+ anayltics_name + "  秒數: "
										+ total_playing_time);
							}

							// Restarts playback of the same channel with the stored parameters.
							config_player(channelId, video_id, videoLink,
									authHash, categoy_id, from_favor);

							System.gc();
							// Clears the flag so another channel change can be processed.
							isProcessing = false;
							break;
						case 2:// TYPE-2

							// Prepares a fresh pause interstitial before restoring the pause
							// count.
							loadInterstitial();// 產生type2廣告物件

							SharedPreferences vpon_def2 = getSharedPreferences(
									"vpon_def", Context.MODE_PRIVATE);
							vpon_pause_default = vpon_def2.getInt(
									"vpon_pause_def_count", vpon_pause_default);

							SharedPreferences.Editor vpon_def2_editor;
							vpon_def2_editor = vpon_def2.edit();
							vpon_def2_editor.putInt("vpon_pause_now_count",
									vpon_pause_default);
							vpon_def2_editor.commit();

							if (Vic_config.vic_log_enable) {

								Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
							}

							break;
						case 3:// type-3= Exit

							SharedPreferences vpon_def3 = getSharedPreferences(
									"vpon_def", Context.MODE_PRIVATE);
							SharedPreferences.Editor vpon_def3_editor;
							if (isVod) {
								vpon_exit_default = vpon_def3.getInt(
										"vpon_exit_def_count", vpon_exit_default);
								vpon_def3_editor = vpon_def3.edit();
								vpon_def3_editor.putInt("vpon_exit_now_count",
										vpon_exit_default);
								vpon_def3_editor.commit();
								Log.d("vic_LVsetting",
										" 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");
							} else {
								vpon_exit_default_live = vpon_def3.getInt(
										"vpon_exit_def_count_live",
										vpon_exit_default_live);
								vpon_def3_editor = vpon_def3.edit();
								vpon_def3_editor.putInt(
										"vpon_exit_now_count_live",
										vpon_exit_default_live);
								vpon_def3_editor.commit();
								Log.d("vic_LVsetting",
										" Live 離開時準備好廣告 Show 並還原次數 open_default_AD_for_google_fail");
							}

							// Cancels the buffering timer before finish() so its tasks stop with
							// the activity.
							if (buff_timer != null) {
								buff_timer.cancel();
							}
							finish();
							break;
						case 4:// VPON
							// Resumes only when playback is stopped; the counts below reset only
							// if a Google ad was opened.
							if (!mVideoView.isPlaying() && mControlView != null) {
								mPauseButton
										.setImageResource(R.drawable.mpause);
								isPause = false;
								if (Vic_config.vic_log_enable) {
									Log.d("vic_vod", " vPon關閉 重新播放");
								}
								mControlView.mResume();
								myHandler.post(misFinish);
								ad_type = 0;
							}

							if (isOpenGoogleAD) {
								isOpenGoogleAD = false;
								SharedPreferences vpon_def4 = getSharedPreferences(
										"vpon_def", Context.MODE_PRIVATE);
								SharedPreferences.Editor vpon_def4_editor;
								vpon_def4_editor = vpon_def4.edit();
								if (isVod) {
									vpon_default = vpon_def4.getInt(
											"vpon_def_count", vpon_default);
									vpon_def4_editor.putInt(
											"vpon_now_count",
											vpon_default);
									vpon_def4_editor.commit();
									if (Vic_config.vic_log_enable) {
										Log.d("vic_LVsetting",
												"滑台自O Vod Vpon  剩 "
														+ (vpon_default - 1)
														+ " 次開啟");
									}
								} else {
									vpon_default_live = vpon_def4.getInt(
											"vpon_def_count_live",
											vpon_default_live);
									vpon_def4_editor.putInt(
											"vpon_now_count_live",
											vpon_default_live);
									vpon_def4_editor.commit();
									if (Vic_config.vic_log_enable) {
										Log.d("vic_LVsetting",
												"滑台自O Live Vpon  剩 "
														+ (vpon_default_live - 1)
														+ " 次開啟");
									}
								}

							}
							break;

						case 5:// GOOGLE_LIVE_TIMER
							if (mVideoView
									.live) {
								loadInterstitial();
								// google_live_timer is in minutes: 5 gives a 300000 ms delay.
								myHandler
										.postDelayed(
												open_google_live_AD,
												google_live_timer * 1000
														* 60);
								Log.d("vic_live",
										" 關掉 GOOGLE fail 後再次開啟 AD : "
												+ google_live_timer
												+ " 秒 ");
							}
							break;
						case 6:

							SharedPreferences vpon_def6 = getSharedPreferences(
									"vpon_def", Context.MODE_PRIVATE);
							SharedPreferences.Editor vpon_def6_editor;
							vpon_def6_editor = vpon_def6.edit();
							if (isVod) {
								vpon_default = vpon_def6.getInt(
										"vpon_def_count", vpon_default);
								vpon_def6_editor.putInt("vpon_now_count",
										vpon_default);
								vpon_def6_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 "
											+ (vpon_default - 1) + " 次開啟");
								}
							} else {
								vpon_default_live = vpon_def6.getInt(
										"vpon_def_count_live", vpon_default_live);
								vpon_def6_editor.putInt("vpon_now_count_live",
										vpon_default_live);
								vpon_def6_editor.commit();
								if (Vic_config.vic_log_enable) {
									Log.d("vic_LVsetting",
											"滑台自O Live Vpon  剩 "
													+ (vpon_default_live - 1)
													+ " 次開啟");
								}
							}

							if (Vic_config.vic_log_enable) {
								Log.d("vic_play",
										"Google  剩 " + (vpon_default - 1)
												+ " 次開啟");
							}

							stoptimertask();

							if (!anayltics_name.equals("")
									&& !anayltics_name.equals("null")
									&& total_playing_time > 30) {
								send_google_anaylitics(total_playing_time);
								Log.d("GAv4", "發送到Ga 頻道名字 :"
										+ anayltics_name + "  秒數: "
										+ total_playing_time);
							}
							// Stops the timer, then finish() and startActivity() swap this player
							// for the one in player_to_player_intent; the intent must be set
							// before this branch.
							if (buff_timer != null) {
								buff_timer.cancel();
							}
							finish();
							startActivity(player_to_player_intent);

							System.gc();
							isProcessing = false;
							break;
						default:
							break;

						}
						// Cleared after every branch so the next failure can show the ad again.
						isOpenGoogleAD = false;
						ad_section_flag = false;
						Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
					}
				});// builder.setOnCancelListener

				try{
					dialog_Advertise_google = builder.create();
					dialog_Advertise_google
							.getWindow()
							.setWindowAnimations(
									R.style.AdvertiseDialogBottom);
					if (dialog_Advertise_google.isShowing()) {
						return;
					}

				}catch(Exception x){
					Log.d("vicadTYPE2", "顯示AD出現題");
					return;
				}


				try {

					// Showing a dialog on a finishing activity fails, so the flags are set only
					// after a successful show().
					if ((!ActivityPlayer.this.isFinishing() && !dialog_Advertise_google.isShowing())) {
						dialog_Advertise_google.show();
						ad_section_flag = true;
						vod_section_flag = true;
					} else {
						Log.d("vicadTYPE2", "預設廣告 的Activity finish");
					}
				} catch (Exception e) {
					;
				}

			}
		}
	};

    /*
     * 每次執行時計算接收的位元組差值, 影片未播放時送到 handler 顯示
     */
    TimerTask buff_task = new TimerTask() {
        @Override
        public void run() {
            // Bytes received since the previous run; both counters only move forward here, so with
            // old 5000 and a current 5800 this run reports 800.
            new_KB = getUidRxBytes() - old_KB;
            old_KB = getUidRxBytes();
            // A negative delta, e.g. after the counter restarts below old_KB, is dropped, and
            // nothing is sent while the video is playing.
            if (!mVideoView.isPlaying() && new_KB >= 0) {
                Log.d("vic_buff", "顯示 BUFF值 : " + new_KB);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new_KB;
                handler.sendMessage(msg);
            }
        }
    };

    /*
     * 顯示 buff 值
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    s_KB = (Long) msg.obj;
                    // A zero rate leaves the previous text untouched, and the playing state is
                    // checked again because it may have changed since the timer thread posted.
                    if (s_KB != 0 && !mVideoView.isPlaying()) {
                        player_buff_text.setText("影片加載中 (" + s_KB + " KB/s )");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*
     * 開啟IMA 廣告 控制
     */

    Runnable open_google_live_AD = new Runnable() {

        public void run() {
            if (ad_on_off_flag && (vpon_playingLive != 0)) {
                if (!ad_section_flag && !isPause) {
                    if (google_mInterstitialAd_live != null && google_mInterstitialAd_live.isLoaded()) {
                        // ad_type is set before show() so the value is already in place when the
                        // interstitial opens.
                        ad_type = 5;
                        ad_section_flag = true;
                        Log.d("vic_live", " Live Google 開啟 ");
                        google_mInterstitialAd_live.show();
                    } else {
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_live", " Live Google 開啟失敗 改用自家 ");
                        }
                        // Both outcomes mark the section as type 5, so the fallback ad is treated
                        // the same as the Google one.
                        ad_type = 5;
                        myHandler.post(open_default_AD_for_google_fail);
                    }

                } else {
                    // Only this branch, where an ad section is already open or playback is paused,
                    // re-arms the loop; showing an ad or falling back does not post another run.
                    if (google_live_timer > 0) {
                        // The delay is in minutes, converted to milliseconds: a timer of 5 gives 5
                        // * 1000 * 60 = 300000 ms. With a timer of 0 or less the loop stops here.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);       //廣告Timer分鐘
                    }
                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_live", " Live Google 區段 非預設 廣告 開啟   Timer = " + google_live_timer + " 秒");
                    }
                }
            } else {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_openId", " 已付費  Live  自家區段 非預設 廣告不顯示 / 分鐘數或次數 = 0");
                }

            }

        } // end run
    };


    // Scrolling flag
    private boolean wheelScrolled_min = false;
    private boolean wheelScrolled_sec = false;


    // Scrolling min Listener
    OnWheelScrollListener scrolledListener_min = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheel) {
            wheelScrolled_min = true;
        }

        public void onScrollEnds(WheelView wheel) {
            wheelScrolled_min = false;
            // At the last minute the seconds wheel is limited to sMaxtime, and a second past that
            // resets to 0. With sMaxtime 20, a current 45 becomes 0; on any other minute the range
            // is 0 to 59.
            if (wheel.getCurrentItem() == mMaxtime) {
                int now_sec = getWheelValue(R.id.p2);
                now_sec = (now_sec > sMaxtime) ? 0 : now_sec;
                initWheel2(R.id.p2, sMaxtime, now_sec);
            } else {
                int now_sec = getWheelValue(R.id.p2);
                initWheel2(R.id.p2, 59, now_sec);
            }

        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    // min ITEM CHANGE
    // ------
    // Changes are skipped while wheelScrolled_min is set, so updates happen only when that
    // flag is clear.
    private final OnWheelChangedListener changedListener_min = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Changes fired mid-scroll are ignored; the final value is handled when scrolling
            // ends.
            if (!wheelScrolled_min) {
                updateStatus_min(oldValue, newValue);
            }
        }
    };


    // Scrolling sec Listener
    OnWheelScrollListener scrolledListener_sec = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheel) {
            wheelScrolled_sec = true;
        }

        public void onScrollEnds(WheelView wheel) {
            wheelScrolled_sec = false;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    // Wheel changed listener
    private final OnWheelChangedListener changedListener_sec = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            if (!wheelScrolled_sec) {
                updateStatus_sec(oldValue, newValue);
            }
        }
    };
    /*
    廣告要開啟的 URL link
     */
    public String ad_src_url = "", ad_name = "",
            adLink = "", adLink_org = "",
            ad_star_time = "", ad_end_time = "", ad_id = "";


    /*
    buff值
     */
    long new_KB = 0, old_KB = 0, s_KB = 0;

    public boolean hasSoftKeys() {
        boolean hasSoftwareKeys;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);


            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            // A usable area smaller than the real display in either direction is taken to mean
            // on-screen navigation keys occupy the difference.
            hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

        } else {
            // Before API 17 there is no real-size metric, so the absence of both a hardware menu
            // key and a back key counts as having soft keys.
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        }
        return hasSoftwareKeys;

    }
    Runnable change_processing = new Runnable() {

        public void run() {
            // Clears the flag that blocks channel taps made too close together; if it is already
            // clear, only a log entry is written.
            if (isProcessing) {
                isProcessing = false;
                if (Vic_config.vic_log_enable) {
                    Log.d("vic", "點擊頻道 30秒後 改成 可再度點擊");
                }
            } else {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic", "已進入頻道");
                }
            }
        }
    };

    public ArrayList<TypeEPG> listEPGs_today = new ArrayList<TypeEPG>();
    public ArrayList<TypeEPG> listEPGs_tomorrow = new ArrayList<TypeEPG>();

    List<List<Map<String, Object>>> Childs = new ArrayList<List<Map<String, Object>>>();
    List<Map<String, Object>> childone = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childtwo = new ArrayList<Map<String, Object>>();

    /**
     * These are the two group titles. Each is overwritten with a formatted date when its group
     * gets entries.
     */
    String[] generalsTypes = {"今天", "明天"};

	/**
	 * Constant names are matched by valueOf against the stored "waterad_def" preference, so
	 * renaming one changes which stored values are accepted.
	 */
	/**
	 * The four screen corners a watermark can be placed in.
	 */
	public enum watermark_location {
		right_top, right_bottom, left_top, left_bottom;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater();
		main = LayoutInflater.from(ActivityPlayer.this).inflate(
				R.layout.player_main, null);

		// hide_kb is only called on API 16 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			hide_kb();
		}

		setContentView(main);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		boolean hasMenuKey = hasSoftKeys();
		Log.d("vic_kb", " 是否有實體鍵: " + !hasMenuKey);
		int resourceId = 0;
		try {
			int orientation = getResources().getConfiguration().orientation;
			Resources resources = ApplicationLauncher.getContext().getResources();
			// On a pad the bar's height goes into bar_w, which is added to heights. On a phone in
			// landscape the bar's width goes into bar_h, which is added to widths. getIdentifier
			// returns 0 when the system has no such dimen.
			if (ApplicationLauncher.isPad()) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					resourceId = resources.getIdentifier(
							"navigation_bar_height", "dimen", "android");
				} else {
					resourceId = resources.getIdentifier(
							"navigation_bar_height_landscape", "dimen",
							"android");
				}
				bar_w = getResources().getDimensionPixelSize(resourceId);
				Log.d("vic_kb", " 平板的虛擬鍵盤 在下面!  BAR height"
						+ bar_w);
			} else {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					resourceId = resources.getIdentifier(
							"navigation_bar_height", "dimen", "android");
				} else {
					resourceId = resources.getIdentifier("navigation_bar_width",
							"dimen", "android");
				}
				// With resourceId 0, getDimensionPixelSize throws Resources.NotFoundException. The
				// catch below then sets resourceId to 0, so the resize block is skipped.
				bar_h = getResources().getDimensionPixelSize(resourceId);
				Log.d("vic_kb", " 手機的虛擬鍵盤 在右邊!  BAR height"
						+ bar_h);
			}
			// With no soft keys and no pad bar, both offsets are cleared so that nothing later
			// adds a bar size.
			if (hasMenuKey == false && bar_w == 0) {
				bar_h = 0;
				bar_w = 0;
			}
		} catch (RuntimeException e) {
			resourceId = 0;
		}
		// Enlarges the views so they also cover the navigation bar area. Example: a phone in
		// landscape with metrics 1776x1080 and bar_h 126 gets a drawer 1902 wide, a testf2 row
		// 2028 wide and a video frame 1902 wide. On a pad, bar_w is added to the heights instead.
		if (resourceId > 0 && hasMenuKey || resourceId > 0 && bar_w != 0) {
			FrameLayout tetf = (FrameLayout) findViewById(R.id.main_drawer);
			FrameLayout.LayoutParams btnLytp_1132 = new FrameLayout.LayoutParams(
					metrics.widthPixels + bar_h, metrics.heightPixels + bar_w
							+ bar_w);
			tetf.setLayoutParams(btnLytp_1132);
			tetf.setPadding(0, 0, 0, 0);

			LinearLayout tetf2 = (LinearLayout) findViewById(R.id.testf2);
			FrameLayout.LayoutParams btnLytp_132 = new FrameLayout.LayoutParams(
					metrics.widthPixels + bar_h + bar_h, FrameLayout.LayoutParams.MATCH_PARENT);
			tetf2.setLayoutParams(btnLytp_132);
			tetf2.setPadding(0, 0, 0, 0);

			FrameLayout tetff = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
			LinearLayout.LayoutParams btnLytp_12 = new LinearLayout.LayoutParams(
					metrics.widthPixels + bar_h, LinearLayout.LayoutParams.MATCH_PARENT);
			tetff.setLayoutParams(btnLytp_12);

			tetff.setPadding(0, 0, 0, 0);
		} else {
			Log.d("vic_kb", "  HasMenuKey  " + hasMenuKey
					+ " resourceId " + resourceId);
		}
		ApplicationLauncher application = (ApplicationLauncher) getApplication();
		// 應用程式的追蹤程式
		application.getDefaultTracker();

		// If the package is not installed, NameNotFoundException leaves ai null, and the lookup
		// runs again on the next create.
		if (pm == null || ai == null) {
			try {
				pm = getPackageManager();
				ai = pm.getApplicationInfo("com.ralvonix.iptv.adult.app",
						PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				channelId = bundle.getString("channelId");
				video_id = bundle.getString("video_id");
				Log.d("vic_tp", " channelId = " + channelId + "video_id= "
						+ video_id);
				videoLink = bundle.getString("videoLink");
				authHash = bundle.getString("authHash");

				try {
					Log.d("GCM", "categoy_id = star ");
					// A missing category is stored as the string "null", not as null. Later checks
					// compare with equals("null") and "main", so they rely on this.
					categoy_id = bundle.getString("categoy_id");
					if (categoy_id == null) {
						categoy_id = "null";
						Log.d("GCM", "categoy_id = null ");
					} else {
						Log.d("GCM", "categoy_id " + categoy_id);
					}
				} catch (NullPointerException e) {
					categoy_id = "null";
					Log.d("GCM", "categoy_id = null ");
				} catch (Exception e) {
					categoy_id = "null";
					Log.d("GCM", "categoy_id = Exception ");
				}
				// 影集資料 段數
				try {
					// getInt returns 0 for a missing key, so both counters fall back to 0.
					now_section = bundle.getInt("now_section");
					max_section = bundle.getInt("max_section");
				} catch (NullPointerException e) {
					Log.d("vic_section", "now_section = null ");
				} catch (Exception e) {
					Log.d("vic_section", "now_section = Exception ");
				}
				from_favor = bundle.getBoolean("from_favor");
				Log.d("vic_gson", "取得 categoy_id " + categoy_id
						+ " 我的最愛點擊的? " + from_favor);

				if (getAD_counter < 3) {
					getAD_counter++;
					if (!mget_TYPE2_ad_json_fail) {
					}
				}
			} else {
				finish();
				Log.d("vicadTYPE2", "ActivityPlayer bundle裡無資料 ");
			}
		} else {
			// On recreation the values are still read from the launching intent's extras, not from
			// savedInstanceState.
			Log.d("vic", "ActivityPlayer 收到傳來的資料 ");
			Bundle bundle = getIntent().getExtras();
			channelId = bundle.getString("channelId");
			video_id = bundle.getString("video_id");
			Log.d("vic_tp", "2 channelId = " + channelId + "   video_id= "
					+ video_id);
			videoLink = bundle.getString("videoLink");
			authHash = bundle.getString("authHash");
			from_favor = bundle.getBoolean("from_favor");
			Log.d("vic_gson", "取得 categoy_id " + categoy_id + " 我的最愛點擊的? "
					+ from_favor);

			if (getAD_counter < 3) {
				getAD_counter++;
				if (!mget_TYPE2_ad_json_fail) {
				}
			}
			try {
				Log.d("GCM", "categoy_id = star ");
				categoy_id = bundle.getString("categoy_id");
				if (categoy_id == null) {
					categoy_id = "null";
					Log.d("GCM", "categoy_id = null ");
				} else {
					Log.d("GCM", "categoy_id " + categoy_id);
				}
			} catch (NullPointerException e) {
				categoy_id = "null";
				Log.d("GCM", "categoy_id = null ");
			} catch (Exception e) {
				categoy_id = "null";
				Log.d("GCM", "categoy_id = Exception ");
			}

			try {
				Log.d("vic_section", "now_section = star [ savedInstanceState != null ]");
				now_section = bundle.getInt("now_section");
				max_section = bundle.getInt("max_section");
			} catch (NullPointerException e) {
				Log.d("vic_section", "now_section = null ");
			} catch (Exception e) {
				Log.d("vic_section", "now_section = Exception ");
			}
		}
		Log.d("vic_section", "1. 現在段數:  = " + now_section + "  最大段數: "
				+ max_section);
		new Date().getTime();
		contentManager = ApplicationLauncher.getContentManager();

		// A future expireTime marks a paid user, and banner and overlay ads are turned off.
		if (contentManager.expireTime != null
				&& contentManager.expireTime.after(new Date())) {
			google_banner_ad_flag = false;
			ad_on_off_flag = false;
		}

		Log.d("adgroup", "取得 categoy_id =>" + categoy_id);
		// For "main", the real category comes from the per-channel "<channelId>_info" preferences,
		// defaulting to "null".
		if (categoy_id.equals("main")) {
			SharedPreferences sp = getSharedPreferences(channelId + "_info",
					MODE_PRIVATE);
			categoy_id = sp.getString(channelId + "_categoy_id", "null");
			Log.d("adgroup", "廣告影集 修改 取得的  categoy_id => " + categoy_id);
		}

		OctoStatic.enableLog(true);
		// The connect listener and the player name must be registered before open() so the
		// connection id reaches authID.
		os = OctoStatic.create(ActivityPlayer.this, ProblemListener, null);
		Log.d("vic", "ActivityPlayer OctoStatic.setPrironoSystemListener ");
		os.setPrironoSystemListener(new PrironoSystemListener() {
			@Override
			public void onConnect(String id_from_listener) {
				authID = id_from_listener;
			}
		});

		os.addPlayerNameAndVersion("androidmediaplayer",
				"androidmediaplayer", "" + Build.VERSION.SDK_INT);
		Log.d("vic", "ActivityPlayer OctoStatic.addPlayerNameAndVersion  "
				+ "1: androidmediaplayer  2: androidmediaplayer  3: "
				+ Build.VERSION.SDK_INT);
		Log.d("vic", "ActivityPlayer OctoStatic.open() ");
		os.open();

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mSurface = (SurfaceView) findViewById(R.id.player_landscape_surface);
		pbLoading = (LinearLayout) findViewById(R.id.player_landscape_loading);
		top_ch_title = (TextView) findViewById(R.id.top_ch_title);
		player_buff_text = (TextView) pbLoading
				.findViewById(R.id.player_buff_text);
		re_size_layout = (LinearLayout) findViewById(R.id.resize_layout);

		mControlView = (MyMediaControllerView) findViewById(R.id.controlLayout);
		mVideoView = (OctoVideoView) findViewById(R.id.videoView);
		mVideoView.setOnTouchListener(onCHTouch);

		mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD);
		videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);

		jump_layout = (LinearLayout) findViewById(R.id.jump_layout);
		ch_l = (SmartImageView) findViewById(R.id.ch_left);
		ch_r = (SmartImageView) findViewById(R.id.ch_right);
		jp_layout = (LinearLayout) findViewById(R.id.jump_layout);
		epg_layout = (LinearLayout) findViewById(R.id.Epg_list_layout);
		epg_text = (TextView) findViewById(R.id.Epg_isEmpty);
		expandableListView = (ExpandableListView) findViewById(R.id.Epg_list);
		epg_bottom_text = (TextView) findViewById(R.id.Epg_bottm_text);
		epg_title = (TextView) findViewById(R.id.epg_title);
		// 開始偵測左右滑動的手勢

		gestureDetector = new GestureDetectorCompat(ActivityPlayer.this,
				new AdvertiseGestureListener());
		gestureDetector_change_ch = new GestureDetectorCompat(
				ActivityPlayer.this, new ch_GestureListener());
		getGestureDetector_Google_fail = new GestureDetectorCompat(
				ActivityPlayer.this,
				new on_Google_fail_AdvertiseGestureListener());
		// Keeps the display on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		myHandler = new Handler();

		SharedPreferences sp = getSharedPreferences(
				"throttling_setting", MODE_PRIVATE);

		if (Vic_config.vic_log_enable) {
			Log.d("vicadTYPE2", " 節流 起始時間 :" + (frist_ad_time / 1000)
					+ "秒   再次時間: " + (playing_ad_time / 1000) + "秒   停留時間: "
					+ (back_time / 1000) + " 秒");
		}

		// Paid users read the plain keys, and others read the "_unpaid" keys. A missing key means
		// 0 and ad playback off.
		if (ad_on_off_flag == false) {
			frist_ad_time = sp.getInt("throttling_firstTime", 0);
			playing_ad_time = sp.getInt("throttling_againTime", 0);
			back_time = sp.getInt("throttling_stayTime", 0);
			openGoogleADformServer = sp.getBoolean("throttling_adPlay", false);

			if (Vic_config.vic_log_enable) {
				Log.d("vic_gAD", " 目前使用者 已付費  伺服器設定為 " + openGoogleADformServer
						+ " 首次: " + frist_ad_time + " 再次: " + playing_ad_time
						+ " 停留: " + back_time);
			}
		} else {
			frist_ad_time = sp.getInt("throttling_firstTime_unpaid", 0);
			playing_ad_time = sp.getInt("throttling_againTime_unpaid", 0);
			back_time = sp.getInt("throttling_stayTime_unpaid", 0);
			openGoogleADformServer = sp.getBoolean("throttling_adPlay_unpaid",
					false);
			if (Vic_config.vic_log_enable) {
				Log.d("vic_gAD", " 目前使用者 非付費  伺服器設定為 " + openGoogleADformServer
						+ " 首次: " + frist_ad_time + " 再次: " + playing_ad_time
						+ " 停留: " + back_time);
			}
		}
		// The stored values are seconds and are converted to milliseconds here, so 30 becomes
		// 30000.
		frist_ad_time = frist_ad_time * 1000;
		playing_ad_time = playing_ad_time * 1000;
		back_time = back_time * 1000;

		SharedPreferences sp3 = getSharedPreferences(channelId + "_info",
				MODE_PRIVATE);

		isVod = sp3.getBoolean(channelId + "_isVod", false);
		String Wname = sp3.getString(channelId + "_name", "");

		Log.d("vic_LVsetting", "現在播放的節目名字: " + Wname + " VOD : " + isVod);

		SharedPreferences sp2 = getSharedPreferences(
				"vpon_def", MODE_PRIVATE);
		// 99999999 is the fallback when the server count was never saved.
		vpon_pause_default = sp2.getInt("vpon_pause_def_count", 99999999);
		vpon_playingLive = sp2.getInt("vpon_playingLive", 0);
		vpon_playingVod = sp2.getInt("vpon_playingVod", 0);

		vpon_default = sp2.getInt("vpon_def_count", 99999999);
		vpon_exit_default = sp2.getInt("vpon_exit_def_count", 99999999);
		vpon_default_live = sp2.getInt("vpon_def_count_live", 99999999);
		vpon_exit_default_live = sp2.getInt("vpon_exit_def_count_live",
				99999999);

		Log.d("vic_LVsetting", "Player 取SP => VOD 播放 :"
				+ vpon_default + "  VOD 離開: " + vpon_exit_default
				+ "  Vod 暫停: " + vpon_pause_default + "  Live 播放: "
				+ vpon_default_live + "  Live 離開: " + vpon_exit_default_live
				+ "  直播 : " + vpon_playingLive + " VOD : " + vpon_playingVod);

		Log.d("GCM", "6  ");

		// Re-evaluates the paid state and also sets the overlay mode and the analytics label. Paid
		// means mode 1, unpaid mode 0.
		if (contentManager.expireTime != null
				&& contentManager.expireTime.after(new Date())) {
			google_banner_ad_flag = false;
			ad_on_off_flag = false;
			ad1_5flag_from_server = 1;
			if (Vic_config.vic_log_enable) {
				Log.d("garrett", " Player 設置成無廣告");
			}
			anayltics_user = "已付費";
		} else {
			google_banner_ad_flag = true;
			ad_on_off_flag = true;
			ad1_5flag_from_server = 0;
			anayltics_user = "未付費";
			Log.d("vic_player_opt", "下載廣告JSON");
		}

		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;

		// Finds the current channel's position in its category and records circular previous and
		// next neighbours. An entry with id "cell" at index 0 is stepped over. Example: for [cell,
		// A, B, C], C gets next A and previous B, and A gets previous C.
		if (!categoy_id.equals("null")) {
			if (now_ch_name.equals("null")) {
				for (TypeCategory category : ApplicationLauncher
						.getContentManager().listCategories) {
					if (category.listChannels.size() != 0) {
						int i = 0;
						if (category.id.equals(categoy_id)) {
							for (TypeChannel myChannel : category.listChannels) {
								if (myChannel.id.equals(channelId)) {
									// A single-entry category has no neighbours.
									if (category.listChannels.size() == 1) {
										vod_next = "null";
										vod_pre = "null";
										next_Channel = null;
										pre_Channle = null;
									} else if (category.listChannels.size() == 2) {
										// Two entries with "cell" first leave only one real
										// channel, so there are no neighbours.
										if (category.listChannels.get(0).id
												.equals("cell")) {
											vod_next = "null";
											vod_pre = "null";
											next_Channel = null;
											pre_Channle = null;
										} else {
											vod_next = category.listChannels
													.get(i + 1).id;
											next_Channel = category.listChannels
													.get(i + 1);
											vod_pre = category.listChannels
													.get(category.listChannels
															.size() - 1).id;
											pre_Channle = category.listChannels
													.get(category.listChannels
															.size() - 1);
											find_ok = true;
											if (ad_on_off_flag == false) {
												ad1_5flag_from_server = 1;
											} else {
												// Integer.parseInt throws NumberFormatException if
												// category.ad is not a plain integer.
												ad1_5flag_from_server = Integer
														.parseInt(category.ad);
											}

											anayltics_type = category.name;
											top_ch_title.setText(myChannel.name);
										}
									} else {
										if (i == category.listChannels.size() - 1) {
											// 最後一個頻道: 下一個繞回開頭, 略過 "cell"
											if (!category.listChannels.get(0).id
													.equals("cell")) {
												vod_next = category.listChannels
														.get(0).id;
												vod_pre = category.listChannels
														.get(i - 1).id;
												next_Channel = category.listChannels
														.get(0);
												pre_Channle = category.listChannels
														.get(i - 1);
											} else {
												vod_next = category.listChannels
														.get(1).id;
												vod_pre = category.listChannels
														.get(i - 1).id;
												next_Channel = category.listChannels
														.get(1);
												pre_Channle = category.listChannels
														.get(i - 1);
											}
											find_ok = true;
											if (ad_on_off_flag == false) {
												ad1_5flag_from_server = 1;
											} else {
												ad1_5flag_from_server = Integer
														.parseInt(category.ad);
											}

											anayltics_type = category.name;
											top_ch_title.setText(myChannel.name);
										} else {
											vod_next = category.listChannels
													.get(i + 1).id;
											next_Channel = category.listChannels
													.get(i + 1);
											// The first entry wraps back to the last one.
											if (i == 0) {
												vod_pre = category.listChannels
														.get(category.listChannels
																.size() - 1).id;
												pre_Channle = category.listChannels
														.get(category.listChannels
																.size() - 1);
											} else if (i == 1
													&& category.listChannels
															.get(i - 1).id
															.equals("cell")) {
												vod_pre = category.listChannels
														.get(category.listChannels
																.size() - 1).id;
												pre_Channle = category.listChannels
														.get(category.listChannels
																.size() - 1);
											} else {
												vod_pre = category.listChannels
														.get(i - 1).id;
												pre_Channle = category.listChannels
														.get(i - 1);
											}
											find_ok = true;
											if (ad_on_off_flag == false) {
												ad1_5flag_from_server = 1;
											} else {
												ad1_5flag_from_server = Integer
														.parseInt(category.ad);
											}

											anayltics_type = category.name;
											top_ch_title.setText(myChannel.name);
										}
									}
									// i holds the channel's index only up to this break.
									break;
								}
								i++;
							}
							if (category.id.equals(categoy_id)) {
								ad1_5flag_from_server = Integer
										.parseInt(category.ad);
								Log.d("vic_vodscroll", " 伺服器設定1_5廣告: "
										+ ad1_5flag_from_server);
							}
						}
						// Stops at the first category where the channel was placed.
						if (find_ok) {
							Log.d("vicname", "此影片的預設廣告" + ad1_5flag_from_server);
							break;
						}
					}
				}
			} else {
				top_ch_title.setText(now_ch_name);
				for (TypeCategory category : ApplicationLauncher
						.getContentManager().listCategories) {
					if (category.listChannels.size() != 0) {
						int i = 0;

						for (TypeChannel myChannel : category.listChannels) {
							if (myChannel.id.equals(channelId)) {
								anayltics_type = category.name;
								if (ad_on_off_flag == false) {
									ad1_5flag_from_server = 1;
								} else {
									ad1_5flag_from_server = Integer
											.parseInt(category.ad);
								}
								Log.d("vicname", "此影片的預設廣告"
										+ ad1_5flag_from_server);
								break;
							}
							i++;
							if (category.id.equals(categoy_id)) {
								ad1_5flag_from_server = Integer
										.parseInt(category.ad);
								Log.d("vic_vodscroll", " 伺服器設定1_5廣告: "
										+ ad1_5flag_from_server);
							}
						}
					}
				}
			}

		} else {
			if (categoy_id.equals("null")) {
				if (contentManager.expireTime != null
						&& contentManager.expireTime.after(new Date())) {
					google_banner_ad_flag = false;
					ad_on_off_flag = false;
					ad1_5flag_from_server = 1;
				} else {
					google_banner_ad_flag = true;
					ad_on_off_flag = true;
					ad1_5flag_from_server = 0;
				}
			}
		}
		if (Vic_config.vic_log_enable) {
			Log.d("watermark", " ad1_5flag_from_server = "
					+ ad1_5flag_from_server);
		}

		// With no category, mode 0 is forced, so the default full ad image is shown.
		if (categoy_id.equals("null")) {
			ad1_5flag_from_server = 0;
		}

		// Mode 0 shows the full ad image, and mode 2 shows a corner watermark. Any other value
		// shows neither here.
		if (ad1_5flag_from_server == 0) {
			mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD);
			options.inPurgeable = true;
			options.inInputShareable = true;

			// The image file name depends on the current page (0 or any other value). The bundled
			// drawable is used when the downloaded file is absent.
			if (ApplicationLauncher.getCurrentPage() == 0) {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "type3_def");
			} else {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "type_3_def_adult");
			}

			if (imgFile_type3_def.exists()) {
				channelIcon = BitmapFactory.decodeFile(
						imgFile_type3_def.getAbsolutePath(), options);
				if (Vic_config.vic_log_enable) {
					Log.d("vicdef", "使用伺服預設圖");
				}
			} else {
				channelIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.ad1, options);
				Log.d("watermark", "1 設置 浮水預設圖");
				if (Vic_config.vic_log_enable) {
					Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
				}

			}
			mIV_landscape_AD.setImageBitmap(channelIcon);
		} else if (ad1_5flag_from_server == 2) {

			// The watermark uses its own view, so mIV_landscape_AD now points away from the
			// full-size ad view.
			mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD_watermark);

			int watermark_size = 0;

			SharedPreferences sp_waterad = getSharedPreferences("waterad_def",
					MODE_PRIVATE);

			String waterad = sp_waterad.getString("waterad_def", "null");

			// valueOf throws IllegalArgumentException unless the stored string exactly matches one
			// of the four constant names. That includes the "null" default when nothing was saved.
			watermark_location currentlocation = watermark_location
					.valueOf(waterad);

			if (bar_h < 72 && hasMenuKey) {
			}

			if (ApplicationLauncher.isPad()) {
				// The watermark is a square one sixth of the full height. Example: 1080 px plus
				// bar_w 0 gives 180 px.
				watermark_size = (metrics.heightPixels + bar_w) / 6;
				Log.d("watermark", " 平板 浮水印廣告大小為:  " + watermark_size
						+ "   總高度為: " + (metrics.heightPixels + bar_w));
			} else {
				watermark_size = (metrics.heightPixels + bar_w) / 6;
				Log.d("watermark", " 手機 浮水印廣告大小為:  " + watermark_size
						+ "   總高度為: " + (metrics.heightPixels + bar_w));
			}

			switch (currentlocation) {
			case right_top:
				mIV_landscape_AD
						.setLayoutParams(new FrameLayout.LayoutParams(
								watermark_size, watermark_size,
								Gravity.RIGHT | Gravity.TOP));
				break;
			case right_bottom:
				mIV_landscape_AD.setLayoutParams(new FrameLayout.LayoutParams(
						watermark_size, watermark_size, Gravity.RIGHT
								| Gravity.BOTTOM));
				break;
			case left_top:
				mIV_landscape_AD
						.setLayoutParams(new FrameLayout.LayoutParams(
								watermark_size, watermark_size,
								Gravity.LEFT | Gravity.TOP));
				break;
			case left_bottom:
				mIV_landscape_AD.setLayoutParams(new FrameLayout.LayoutParams(
						watermark_size, watermark_size, Gravity.LEFT
								| Gravity.BOTTOM));
				break;
			default:
				break;
			}
			mIV_landscape_AD.setVisibility(View.VISIBLE);
			if (Vic_config.vic_log_enable) {
				Log.d("watermark", " 浮水印 顯示");
			}
			options.inPurgeable = true;
			options.inInputShareable = true;

			if (ApplicationLauncher.getCurrentPage() == 0) {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "waterad_def");
			} else {
				imgFile_type3_def = new File(
						ApplicationLauncher.getImageDir(), "waterad_def_adult");
			}

			if (imgFile_type3_def.exists()) {
				channelIcon = BitmapFactory.decodeFile(
						imgFile_type3_def.getAbsolutePath(), options);
				if (Vic_config.vic_log_enable) {
					Log.d("watermark", "使用伺服預設圖");
				}
			} else {
				channelIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.waterad, options);
				if (Vic_config.vic_log_enable) {
					Log.d("watermark", "使用本機預設圖 請檢查伺服下載問題");
				}
			}
			mIV_landscape_AD.setImageBitmap(channelIcon);
		}

		Log.d("GCM", "9  ");
		config_player(channelId, video_id, videoLink, authHash, categoy_id,
				from_favor);

	}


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
			// The saved position is keyed by the static MyMediaControllerView.now_section, not by
			// this activity's now_section.
			SharedPreferences sp = getSharedPreferences(video_id+"tp"+MyMediaControllerView.now_section, Context.MODE_PRIVATE);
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
			
	}// 0:播放器播放現場 , 2: 暫停 3: 離開

    /**
     * Wires up every player button. Call it only after metrics, mVideoView, mControlView,
     * videoView_FrameLayout, mIV_landscape_AD, pbLoading, jump_layout, epg_title and myHandler are
     * set, because they are used here without null checks.
     */
    public void init_btn() {

        // 離開鍵
        ImageButton mfinishButton = (ImageButton) findViewById(R.id.button_exit);
        mfinishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暫存 回播時間觸發
                mTimePoint = mControlView.mgetTimer_for_VOD();
                if (mTimePoint > 0 && !mControlView.isfinish) {
                    // Each section gets its own preferences file (video_id + "tp" + section), so
                    // resume points of different sections do not overwrite each other.
                    SharedPreferences sp = getSharedPreferences(video_id + "tp" + mControlView.now_section, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(video_id, mTimePoint);
                    // This works out to now_section * maxTime, the end of the current section. For
                    // example, section 3 with maxTime 600000 stores 1800000.
                    editor.putInt(video_id + "max", (mControlView.now_section - 1) * mControlView.maxTime() + mControlView.maxTime());
                    Log.d("vic", "ActivityPlayer 按離開視窗的YES時  未播畢 channelId = " + video_id + "  時間點為:" + mTimePoint);
                    editor.commit();
                } else
                    Log.d("vic", "ActivityPlayer onPause 時間點取到例外 ");

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlayer.this);
                builder.setMessage("回到頻道列表");
                builder.setCancelable(false);
                // The negative button carries the confirm label and performs the exit; the
                // positive button only cancels.
                builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mVideoView != null) {
                            try {
                                mVideoView.reset();
                            } catch (Exception e) {
                                Log.d("vic", "ActivityPlayer mVideoView.reset() 出現例外");
                            }
                        }

                        if (currentStream != null)
                            currentStream.close();
                        // 退出所有Handler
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

                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hide_kb();
                    }
                });
                AlertDialog alert = builder.create();
                try {
                    // The dialog is shown only while the activity is not finishing and the dialog
                    // is not already up.
                    if (!isFinishing() && !alert.isShowing()) {
                        alert.show();
                    }
                } catch (Exception e) {
                    Log.d("vic", "建立離開播放內容出現例外");
                }
            }
        });

        // full-screen button
        mFullScreenButton = (ImageButton) findViewById(R.id.m_fullscreen);
        // Gives the full-screen button the initial focus.
        mFullScreenButton.setFocusable(true);
        mFullScreenButton.requestFocus();
        mFullScreenButton.setFocusableInTouchMode(true);

        // resize button 16:9
        mResize_type16_9_btn = (ImageButton) findViewById(R.id.btn_resize_type16_9);

        // resize button 4:3
        mResize_type4_3_btn = (ImageButton) findViewById(R.id.btn_resize_type4_3);

        // resize button full
        mResize_typeFull_btn = (ImageButton) findViewById(R.id.btn_resize_typeFull);

        // Three layouts. With ads on and ad1_5flag_from_server == 0, the video shares the width
        // with the side ad image. Any other flag value, or ads off, gives the video the full
        // width.
        if (ad_on_off_flag) {
            if (ad1_5flag_from_server == 0) {
                channelIcon = null;
                options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;

                // 取ad圖片
                int hh = 1;
                // Width and height start at 1, so if the bitmap is null the caught
                // NullPointerException leaves a 1x1 size, and the ad width comes out equal to the
                // screen height.
                int ww = 1;
                // A downloaded image file takes priority; the bundled R.drawable.ad1 is only the
                // fallback.
                imgFile_type3_def = new File(ApplicationLauncher.getImageDir(), "type_3_def");
                if (imgFile_type3_def.exists()) {
                    channelIcon = BitmapFactory.decodeFile(imgFile_type3_def.getAbsolutePath(), options);
                } else {
                    channelIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ad1, options);
                    Log.d("watermark", "2 設置 浮水預設圖");
                }
                try {
                    hh = channelIcon.getHeight();
                    ww = channelIcon.getWidth();
                } catch (NullPointerException e) {
                }
                // bb is the ad image width after scaling it to the screen height. For example, a
                // 200x540 image on a 1920x1080 screen gives aa = 2.0 and bb = 400, leaving 1520 px
                // for the video.
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                // When no_frist_ad1_5 is true, the side-by-side layout is skipped and the current
                // layout params are kept.
                if (!no_frist_ad1_5) {//1.5廣告啟動
                    // bar_h is always added to widths and bar_w to heights, in every layout in
                    // this method.
                    mIV_landscape_AD.setLayoutParams(new LinearLayout.LayoutParams((int) bb, metrics.heightPixels + bar_w));
                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb) + bar_h, metrics.heightPixels + bar_w));
                    LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams((int) (metrics.widthPixels - bb) + bar_h, metrics.heightPixels + bar_w);
                    videoView_FrameLayout.setLayoutParams(btnLytp);
                }

                SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
                // A missing key means 3 (full). Any stored value outside 1..3 leaves isFullScreen
                // and the button icon unchanged.
                int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
                if (temp_vod_Setting == 1) {
                    isFullScreen = 1;
                    mFullScreenButton.setImageResource(R.drawable.notfull_16);
                } else if (temp_vod_Setting == 2) {
                    isFullScreen = 2;
                    mFullScreenButton.setImageResource(R.drawable.notfull);
                } else if (temp_vod_Setting == 3) {
                    isFullScreen = 3;
                    mFullScreenButton.setImageResource(R.drawable.mfull);
                }
            } else {
                mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
                Log.d("watermark", " 23 ");
                LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w);
                videoView_FrameLayout.setLayoutParams(btnLytp);
                Log.d("watermark", " 24 ");
                SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
                int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
                if (temp_vod_Setting == 1) {
                    isFullScreen = 1;
                    mFullScreenButton.setImageResource(R.drawable.notfull_16);
                } else if (temp_vod_Setting == 2) {
                    isFullScreen = 2;
                    mFullScreenButton.setImageResource(R.drawable.notfull);
                } else if (temp_vod_Setting == 3) {
                    isFullScreen = 3;
                    mFullScreenButton.setImageResource(R.drawable.mfull);
                }
                // Flag 2 applies the same full-width size again.
                if (ad1_5flag_from_server == 2) {
                    Log.d("watermark", " 25 ");
                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
                    LinearLayout.LayoutParams btnLytp1 = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w);
                    videoView_FrameLayout.setLayoutParams(btnLytp1);
                    Log.d("watermark", " 26 ");
                    if (Vic_config.vic_log_enable)
                        Log.d("watermark", "浮水印廣告初始畫面  -  什麼都不做");
                }// help
            }
        } else {// 沒廣告的情況
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w));
            LinearLayout.LayoutParams btnLytp = new LinearLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels + bar_w);
            videoView_FrameLayout.setLayoutParams(btnLytp);
            SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
            int temp_vod_Setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
            if (temp_vod_Setting == 1) {
                isFullScreen = 1;
                mFullScreenButton.setImageResource(R.drawable.notfull_16);
            } else if (temp_vod_Setting == 2) {
                isFullScreen = 2;
                mFullScreenButton.setImageResource(R.drawable.notfull);
            } else if (temp_vod_Setting == 3) {
                isFullScreen = 3;
                mFullScreenButton.setImageResource(R.drawable.mfull);
            }
        }

        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Vic_config.vic_log_enable)
                    Log.d("vic", "點擊螢幕縮放");
                // Nothing happens while the loading bar is visible. Tapping toggles the resize
                // panel.
                if (!pbLoading.isShown()) {
                    if (re_size_layout.isShown()) {
                        re_size_layout.setVisibility(View.INVISIBLE);
                    } else {
                        re_size_layout.setVisibility(View.VISIBLE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
                        vod_setting = vod.getInt("Vodsetting_16", 3);// 預設是3 full
                        // Only the two modes that are not the saved one are shown, so the current
                        // mode cannot be picked again.
                        switch (vod_setting) {
                            case 1:// 16:9
                                mResize_type4_3_btn.setVisibility(View.VISIBLE);
                                mResize_type16_9_btn.setVisibility(View.GONE);
                                mResize_typeFull_btn.setVisibility(View.VISIBLE);
                                break;
                            case 2:// 4:3
                                mResize_type4_3_btn.setVisibility(View.GONE);
                                mResize_type16_9_btn.setVisibility(View.VISIBLE);
                                mResize_typeFull_btn.setVisibility(View.VISIBLE);
                                break;
                            case 3:// full
                                mResize_type4_3_btn.setVisibility(View.VISIBLE);
                                mResize_type16_9_btn.setVisibility(View.VISIBLE);
                                mResize_typeFull_btn.setVisibility(View.GONE);
                                break;
                        }
                    }
                } // if (!pbLoading.isShown())
                else
                    Log.d("vic", "尚未播放，不進行動作");
            }
        });
        // full
        mResize_typeFull_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Vic_config.vic_log_enable)
                    Log.d("vic", "縮放大小被點擊到");
                int hh = 1;
                int ww = 1;
                try {
                    // The default ad image is decoded once and kept in channelIcon, so later
                    // resize taps reuse it.
                    if (channelIcon != null) {// 有沒有廣告
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                        Log.d("watermark", "3 設置 浮水預設圖");
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    }
                } catch (NullPointerException e) {
                }
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                if (!pbLoading.isShown()) {
                    // The mode is applied and saved only when the ad leaves positive width.
                    // Otherwise the tap changes nothing, not even the stored setting.
                    if ((metrics.widthPixels - bb) > 0) {
                        mFullScreenButton.setImageResource(R.drawable.mfull);
                        mResize_type4_3_btn.setVisibility(View.VISIBLE);
                        mResize_type16_9_btn.setVisibility(View.VISIBLE);
                        mResize_typeFull_btn.setVisibility(View.GONE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = vod.edit();
                        editor.putInt("Vodsetting_16", 3);
                        editor.commit();
                        if (ad_on_off_flag) {
                            if (ad1_5flag_from_server == 0) {
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicscreen", "全屏顯示");
                                // With the side ad, "full" means all width left over after the ad.
                                mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb) + bar_h,
                                        metrics.heightPixels + bar_w));

                            } else {// help
                                mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels
                                        + bar_w));
                            }
                        } else {
                            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels + bar_h, metrics.heightPixels
                                    + bar_w));
                        }
                    }
                }
            }
        });
        // 4:3
        mResize_type4_3_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Vic_config.vic_log_enable)
                    Log.d("vic", "縮放大小被點擊到");
                int hh = 1;
                int ww = 1;
                if (channelIcon != null) {// 有沒有廣告
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                    Log.d("watermark", "4 設置 浮水預設圖");
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                }
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                if (!pbLoading.isShown()) {
                    // Same guard as in the full handler: no positive width left means no change.
                    if ((metrics.widthPixels - bb) > 0) {
                        mFullScreenButton.setImageResource(R.drawable.notfull);
                        mResize_type4_3_btn.setVisibility(View.GONE);
                        mResize_type16_9_btn.setVisibility(View.VISIBLE);
                        mResize_typeFull_btn.setVisibility(View.VISIBLE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = vod.edit();
                        editor.putInt("Vodsetting_16", 2);// 1 16:9 ,2 4:3 ,3 full
                        editor.commit();
                        if (ad_on_off_flag) {
                            if (ad1_5flag_from_server == 0) {
                                Log.d("vicscreen", "4:3顯示");
                                aspectratio = 1.33333F;// 目標比例
                                // Fits a 4:3 box inside the width W = widthPixels - bb. If W /
                                // 1.33333 exceeds the screen height, the height becomes the limit.
                                // Note that W is cast to int before the division.
                                if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {// 以高為準
                                    // Height-limited case: the width becomes W * (height / (W /
                                    // ar)), which is height * ar. For example, W = 1520 and height
                                    // 1080 give 1520 / 1.33333 = 1140 > 1080, so the width is
                                    // about 1440.
                                    float new_aspectratio = metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) ((metrics.widthPixels - bb)
                                            * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    // Width-limited case. For example, W = 1200 and height 1080
                                    // give 1200x900, centred.
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb)
                                            + bar_h, (int) ((metrics.widthPixels - bb) / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }

                            } else {// help
                                aspectratio = 1.33333F;// 目標比例
                                // Same fit as above, but over the whole screen width because no
                                // side ad is shown.
                                if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                    float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
                                            (int) (metrics.widthPixels * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                            (int) (metrics.widthPixels / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }
                            }
                        } else {// 沒廣告的情況
                            aspectratio = 1.33333F;// 目標比例
                            if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels * new_aspectratio) + bar_h,
                                        metrics.heightPixels + bar_w);
                                btnLytp_2.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_2);
                            } else {// 以寬為準
                                FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                        (int) (metrics.widthPixels / aspectratio) + bar_w);
                                btnLytp_1.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_1);
                            }
                        }
                    }
                }
            }
        });
        // 16:9
        mResize_type16_9_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Vic_config.vic_log_enable)
                    Log.d("vic", "縮放大小被點擊到"); // 縮到16:9
                int hh = 1;
                int ww = 1;
                if (channelIcon != null) {
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);
                    Log.d("watermark", "5 設置 浮水預設圖");
                    try {
                        hh = channelIcon.getHeight();
                        ww = channelIcon.getWidth();
                    } catch (NullPointerException e) {
                    }
                }
                float aa = (float) metrics.heightPixels / hh;
                float bb = aa * ww;
                if (!pbLoading.isShown()) {
                    if ((metrics.widthPixels - bb) > 0) {
                        mFullScreenButton.setImageResource(R.drawable.notfull_16);
                        mResize_type16_9_btn.setVisibility(View.GONE);
                        mResize_typeFull_btn.setVisibility(View.VISIBLE);
                        mResize_type4_3_btn.setVisibility(View.VISIBLE);
                        SharedPreferences vod = getSharedPreferences("Vodsetting_16", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = vod.edit();
                        editor.putInt("Vodsetting_16", 1);// 1 16:9 ,2 4:3 ,3 full
                        editor.commit();
                        if (ad_on_off_flag) {
                            if (ad1_5flag_from_server == 0) {
                                Log.d("vicscreen", "16:9顯示");
                                // Same fit as the 4:3 handler with ratio 1.77777. For example, W =
                                // 1520 gives 855 ≤ 1080, so the video is 1520x855, centred.
                                aspectratio = 1.77777F;// 目標比例
                                if ((int) (metrics.widthPixels - bb) / aspectratio > metrics.heightPixels) {// 以高為準
                                    float new_aspectratio = metrics.heightPixels / ((metrics.widthPixels - bb) / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) ((metrics.widthPixels - bb)
                                            * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams((int) (metrics.widthPixels - bb)
                                            + bar_h, (int) ((metrics.widthPixels - bb) / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }

                            } else {// help
                                aspectratio = 1.77777F;// 目標比例
                                if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                    float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                    FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams(
                                            (int) (metrics.widthPixels * new_aspectratio) + bar_h, metrics.heightPixels + bar_w);
                                    btnLytp_2.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_2);
                                } else {// 以寬為準
                                    FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                            (int) (metrics.widthPixels / aspectratio) + bar_w);
                                    btnLytp_1.gravity = Gravity.CENTER;
                                    mVideoView.setLayoutParams(btnLytp_1);
                                }
                            }
                        } else {// 沒廣告的情況
                            aspectratio = 1.77777F;// 目標比例
                            if (metrics.widthPixels / aspectratio > metrics.heightPixels) {// 以高為準
                                float new_aspectratio = metrics.heightPixels / (metrics.widthPixels / aspectratio);// 中間實際長度比例
                                FrameLayout.LayoutParams btnLytp_2 = new FrameLayout.LayoutParams((int) (metrics.widthPixels * new_aspectratio) + bar_h,
                                        metrics.heightPixels + bar_w);
                                btnLytp_2.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_2);
                            } else {// 以寬為準
                                FrameLayout.LayoutParams btnLytp_1 = new FrameLayout.LayoutParams(metrics.widthPixels + bar_h,
                                        (int) (metrics.widthPixels / aspectratio) + bar_w);
                                btnLytp_1.gravity = Gravity.CENTER;
                                mVideoView.setLayoutParams(btnLytp_1);
                            }
                        }
                    }
                }
            }
        });
        // pause and play button, which is a part of the MediaControlView
        mPauseButton = (ImageButton) mControlView.findViewById(R.id.button_pause);
        mPauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing stops the timer and requests an ad with ad_type 2. Resuming restarts the
                // timer, clears ad_section_flag, sets vod_section_flag and sets ad_type back to 0.
                if (!isPause) {
                    isPause = true;
                    mPauseButton.setImageResource(R.drawable.mplay);
                    mControlView.mPause();
                    stoptimertask();
                    // 請求google廣告
                    ad_type = 2;
                    call_GoogleAD();
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_pause", "   按下去了 = 暫停 ");
                } else {
                    vod_section_flag = true;
                    ad_section_flag = false;
                    mPauseButton.setImageResource(R.drawable.mpause);
                    isPause = false;
                    mControlView.mResume();
                    startTimer();
                    ad_type = 0;
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_pause", "   按下去了 = 播放 ");
                }
            }
        });
        // 跳轉
        ImageButton mJump_Button = (ImageButton) findViewById(R.id.button_jump);
        mJump_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump panel cannot open while loading. A second tap closes it.
                if (!pbLoading.isShown()) {
                    if (!jump_layout.isShown()) {
                        // Splits the section length into minutes and seconds. For example, maxTime
                        // 5400000 gives 90 and 0.
                        mMaxtime = mControlView.maxTime() / 60000;// 取到分
                        sMaxtime = (mControlView.maxTime() / 1000) % 60;// 取到秒
                        // The position taken modulo the section length is the offset inside the
                        // current section. For example, 6000000 with maxTime 5400000 gives 600000,
                        // which is 10 min 0 s.
                        int now_min = ((mControlView.mgetTimer_for_VOD() % mControlView.maxTime()) / 1000) / 60;
                        int now_sec = ((mControlView.mgetTimer_for_VOD() % mControlView.maxTime()) / 1000) % 60;
                        Log.d("vicwheel", " 影片總分數 : " + mMaxtime + "目前時間 : " + mControlView.mVod_TimePoint + " 分: " + now_min + " 秒: " + now_sec);
                        // 初始化時間選單
                        initWheel1(R.id.p1, mMaxtime, now_min);
                        // The seconds wheel always runs 0..59, whatever the section length.
                        initWheel2(R.id.p2, 59, now_sec);
                        initWheel3(R.id.p3);
                        initWheel4(R.id.p4);

                        // 將跳轉layout出來
                        jump_layout.setVisibility(View.VISIBLE);
                        // 控制者的layout消失
                        mControlView.setVisibility(View.INVISIBLE);
                        // 還原選擇時間
                        jpoint = 0;
                    } else {
                        jump_layout.setVisibility(View.GONE);
                    }
                }

            }
        });
        // 跳轉播放鍵
        Button mJPlay_Button = (Button) findViewById(R.id.mJPlaybutton);
        mJPlay_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (jump_layout.isShown()) {
                    jump_layout.setVisibility(View.GONE);
                    if (!pbLoading.isShown()) {
                        top_ch_title.setVisibility(View.VISIBLE);
                        if (mVideoView.live) {
                            epg_title.setVisibility(View.VISIBLE);
                        } else {
                            epg_title.setVisibility(View.GONE);
                        }
                        pbLoading.setVisibility(View.VISIBLE);
                        Log.d("vic_kb", " 2.  讀取條 沒顯示  顯示它");
                    }
                }

                // The loading bar is shown whether or not the jump panel was open.
                pbLoading.setVisibility(View.VISIBLE);
                Log.d("vic_kb", " 3.  讀取條 沒顯示  顯示它");

                try {
                    // Minutes and seconds become milliseconds and are capped at the section
                    // length. For example, 12 min 30 s gives 750000. Any exception gives 0.
                    jpoint = getWheel(R.id.p1).getCurrentItem() * 60 * 1000 + getWheelValue(R.id.p2) * 1000;
                    if (jpoint > mControlView.maxTime()) {
                        jpoint = mControlView.maxTime();
                    }
                } catch (Exception e) {
                    jpoint = 0;
                }
                stoptimertask();

                // A zero jump point, whether chosen or caused by an error, means normal playback
                // from the start instead of a jump.
                if (jpoint == 0 || mControlView == null)// 沒輸入自動到重播
                {// 回播時間 無
                    isPress_Vod_call_watch = false;
                    watch_for_vod_time = false;// 重播，目前播放進度非回播
                    play_normal();
                } else {// 進入vod位置播放且restart
                    isPause = false;

                    // Points under 5 s are moved 5 s later. For example, 3000 becomes 8000.
                    if (jpoint < 5000)
                        jpoint = jpoint + 5000;
                    // 不是第一段時加上前面各段的時間
                    if (now_section > 1) {
                        jpoint = jpoint + ((now_section - 1) * mControlView.maxTime());
                        Log.d("vic_section", " 1. 跳點鐘: " + jpoint / 60000);
                    } else {
                        Log.d("vic_section", " 2. 跳點鐘: " + jpoint / 60000);
                    }
                    mControlView.back_to_watch_time(jpoint);

                    ad_section_flag = false;
                    // double check 逾時後無資料
                    myHandler.postDelayed(check_playing_timeout, playing_timeout);
                    myHandler.post(auto_cancel_loading);// double check onprepared
                    watch_for_vod_time = false;// 目前播放進度非回播
                }

                // This logs the wheels again after the jump; it is not a second read that jpoint
                // depends on.
                Log.d("vicwheel", " 點擊跳播 時間點: " + getWheel(R.id.p1).getCurrentItem() + " 分 " + getWheelValue(R.id.p2) + " 秒");

                Log.d("vicwheel", " 點擊跳播 還原全部時間: " + jpoint);

            }
        });
        Button mJPexit_Button = (Button) findViewById(R.id.mJPexitbutton);
        mJPexit_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button only hides the panel and titles; jpoint keeps the value chosen
                // so far.
                if (jump_layout.isShown()) {
                    jump_layout.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.INVISIBLE);
                    epg_title.setVisibility(View.INVISIBLE);
                }
                Log.d("vicwheel", " 點擊跳播 還原全部時間: " + jpoint);

            }

        });
        // EPG
        epg_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (epg_layout.isShown()) {
                    epg_layout.setVisibility(View.GONE);
                } else {
                    epg_layout.setVisibility(View.VISIBLE);
                    epg_text.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                    epg_bottom_text.setVisibility(View.GONE);
                    // isEPG_called stops repeated taps from sending the request again while
                    // waiting. It is only set when a request is actually sent.
                    if (!isEPG_called) {
                        Calendar c = Calendar.getInstance();
                        c.getTime();
                        // Milliseconds from now to 23:59 today. For example, at 14:20 this gives 9
                        // h 39 min = 34740000. The int products stay below 23 * 3600000 and cannot
                        // overflow.
                        long cc = (23 - c.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000 + (59 - c.get(Calendar.MINUTE)) * 60 * 1000;
                        String times = contentManager.getISO8601StringForCurrentDate(0L);
                        // Now plus one day plus cc gives 23:59 of the next day, so the EPG range
                        // runs from now through the end of tomorrow.
                        String timee = contentManager.getISO8601StringForCurrentDate(1 * 1000 * 60 * 60 * 24 + cc);// 次日 23:59

                        // The request goes out only when the current page is 0; on other pages the
                        // panel opens with no request and isEPG_called stays false.
                        if (ApplicationLauncher.getCurrentPage() == 0) {
                            isEPG_called = true;
                            contentManager.sendHttpRequest(ActivityPlayer.this, 10, channelId, times, timee);
                        }
                    } else {
                        Log.d("epg", " EPG 已呼叫 請等回應");
                    }
                }
            }
        });
        Log.d("vic", "init btn ok ");
    }// init btn


    //以省記憶體的設定讀取圖片資源
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 100x100 image takes
        // 20,000 bytes instead of 40,000. The trade-off is no alpha channel.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //獲取資源圖片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }





    //所在地區不提供收視的訊息

    public void not_support_area_19() {
        //准备建立对话框画面
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框画面的讯息
        builder.setMessage("很抱歉，您目前所在地區我們無法提供本內容收視服務。");
        //设置对话框是否可以手动关闭
        builder.setCancelable(false);
        //画面加入设置选项
        builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(set_1_4_ad_next);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(timer_openAdDialog);
                ad_type = 1;
                call_GoogleAD();

            }
        });
        //建立对话框画面
        AlertDialog alert = builder.create();
        try {
            // Showing a dialog on a finishing activity fails. Any other error from show() is
            // caught and logged.
            if (!isFinishing()&&!alert.isShowing()) {
                alert.show();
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
        // first_entry and isActPlayResume are set on every pause, whatever ad_type is.
        first_entry = false;
        myHandler.removeCallbacks(set_1_4_ad_next);
        myHandler.removeCallbacks(open_google_live_AD);
        myHandler.removeCallbacks(mProblemListener);
        myHandler.removeCallbacks(auto_cancel_loading);

        stoptimertask();
        stop_buff_timertask();
        // Cleanup runs only while ad_type is 0. In any other ad state, the posted runnables and
        // the video stay untouched, so the ad flow can carry on after the activity is paused.
        if (ad_type == 0) {
            LinearLayout re_size_layout = (LinearLayout) findViewById(R.id.resize_layout);
            re_size_layout.setVisibility(View.INVISIBLE);

            if (mControlView != null && mControlView.isShown() == true) {
                mControlView.setVisibility(View.INVISIBLE);
                SmartImageView ch_l = (SmartImageView) findViewById(R.id.ch_left);
                SmartImageView ch_r = (SmartImageView) findViewById(R.id.ch_right);
                ch_l.setVisibility(View.INVISIBLE);
                ch_r.setVisibility(View.INVISIBLE);
            }

            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
            myHandler.removeCallbacks(open_type2_default_AD);

            myHandler.removeCallbacks(open_google_live_AD);
            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(check_playing_timeout);

            myHandler.removeCallbacks(misFinish);


            myHandler.removeCallbacks(mProblemListener);

            // A live stream only needs its controller paused. A VOD first saves its resume point.
            if (mVideoView.live == true) {

                mControlView.onPause();
                stoptimertask();
            } else {

                mTimePoint = mControlView.mgetTimer_for_VOD();
                // The resume point is saved only when playback has started and not finished, so a
                // finished video does not reopen at its end. Each section gets its own preferences
                // file, named video_id + "tp" + section.
                if (mTimePoint > 0 && mControlView.isfinish == false) {
                    SharedPreferences sp = getSharedPreferences(video_id + "tp" + MyMediaControllerView.now_section, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(video_id, mTimePoint);
                    // The stored maximum reduces to now_section * maxTime(). For example, section
                    // 3 with maxTime() 600 stores 1800.
                    editor.putInt(video_id + "max", (MyMediaControllerView.now_section - 1) * mControlView.maxTime() + mControlView.maxTime());
                    Log.d("vic", "ActivityPlayer  onPause中 未播畢 channelId = " + video_id + "  時間點為:" + mTimePoint);
                    editor.commit();
                } else {
                    Log.d("vic", "ActivityPlayer onPause 時間點取到例外 ");

                }

                mControlView.onPause();
                stoptimertask();
                myHandler.removeCallbacks(mProblemListener);

            }

            // An open ad dialog is closed along with its auto-close callback, so the callback
            // cannot finish the activity later.
            if (dialog_Advertise != null && dialog_Advertise.isShowing() == true) {
                dialog_Advertise.dismiss();
                myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
                Log.d("vic", "ActivityPlayer     onPause 關閉廣告視窗");
            }

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean screen = pm.isScreenOn();
            Log.d("vic", "onPause 目前螢幕 開關 : " + screen);


        } else if (ad_type == 2 || ad_type == 4) {

            Log.d("vic_pause", "暫停時 onPause()");
        }

        isActPlayResume = true;


    }

    @Override
    protected void onStop() {
        super.onStop();

        if (ad_type == 0) {

            Log.d("vic", "ActivityPlayer onStop()");

            myHandler.removeCallbacks(set_1_4_ad);
            myHandler.removeCallbacks(set_1_4_ad_next);
            myHandler.removeCallbacks(misFinish);
            myHandler.removeCallbacks(open_type2_default_AD);
            myHandler.removeCallbacks(open_google_live_AD);
            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(check_playing_timeout);
            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);

            // Both branches pause the controller and stop the timers. The live branch also drops
            // the ad runnables again and requests garbage collection.
            if (!mVideoView.live) {

                mControlView.onPause();
                stoptimertask();
                myHandler.removeCallbacks(mProblemListener);

            } else {

                if (mVideoView != null) {
                    mControlView.onPause();
                    stoptimertask();
                }

                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(check_playing_timeout);


                System.gc();
                Log.d("vic", "ActivityPlayer onStop() 關閉直播");
            }

        } else if (ad_type == 2 || ad_type == 4) {
            Log.d("vic_pause", "暫停時 onStop()");
        }
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the channel id, link and auth hash go into the saved state. Other playback fields
        // are not kept.
        outState.putString("channelId", channelId);
        outState.putString("videoLink", videoLink);
        outState.putString("authHash", authHash);
    }

    @Override
    public void onResponse(int type, final int code, final String... messages_vod) {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        switch (type) {
            case 10:
                if (code == 0) {

                    listEPGs_today.clear();
                    listEPGs_tomorrow.clear();

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // If the EPG panel was closed before the reply arrived, the data is
                            // dropped.
                            if (epg_layout.isShown()) {

                                if (contentManager.listEPGs.size() == 0) {
                                    TextView epg_text = (TextView) findViewById(R.id.Epg_isEmpty);
                                    epg_text.setVisibility(View.VISIBLE);
                                    epg_text.setText(" 目前並無提供節目表 ");
                                } else {
                                    epg_text.setVisibility(View.VISIBLE);
                                    epg_text.setText(" 節目表讀取中... ");
                                    expandableListView.setVisibility(View.GONE);
                                    epg_bottom_text.setVisibility(View.GONE);
                                    // Both day lists are cleared first, so split_EPG_list() fills
                                    // them fresh and does not append to an older schedule.
                                    split_EPG_list();
                                }

                            } else {
                                Log.d("epg", " epg 已被關閉");
                            }

                        }
                    });

                } else {
                    //幫助資訊
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //以Toast元件顯示警告資訊
                            Toast toast = Toast.makeText(ActivityPlayer.this, "連接網路出現問題", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
                }
                // This is reset on every reply, success or failure, so a new EPG request can be
                // made. It runs on the calling thread, possibly before the UI runnable above.
                isEPG_called = false;
                Log.d("epg", " EPG 已回應 isEPG = false");
                break;
            case 6:
                if (code == 0) {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            SharedPreferences live_youtube = getSharedPreferences(channelId_TO + "_info", Context.MODE_PRIVATE);
                            stoptimertask();
                            // A channel with no stored type falls back to "prirono". Any other
                            // type is handed to ActivityYouTuBePlayer instead.
                            if (live_youtube.getString(channelId_TO + "_type", "prirono").equals("prirono")) {//prirono

                                channelId = channelId_TO;
                                video_id = channelId_TO;
                                // On success, messages_vod[0] is the stream link and
                                // messages_vod[1] is the auth hash. Cases 6 and 14 both read them
                                // this way.
                                videoLink = messages_vod[0];
                                authHash = messages_vod[1];
                                // Pending ad and timeout runnables are removed before ad_type
                                // changes. Otherwise a callback from the old channel could fire
                                // during the new channel's ad.
                                myHandler.removeCallbacks(misFinish);
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);
                                myHandler.removeCallbacks(mProblemListener);
                                ad_type = 1;
                                call_GoogleAD();

                            } else {

                                // The text after the first "v=" is taken as the YouTube id. If the
                                // link has no "v=", split returns one element and the whole link
                                // is used. If it has several, only the part up to the next "v=" is
                                // kept.
                                String[] AfterSplit = messages_vod[0].split("v=");
                                player_to_player_intent = new Intent(ActivityPlayer.this, ActivityYouTuBePlayer.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);

                                try {
                                    player_to_player_intent.putExtra("videoLink", AfterSplit[1]);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    player_to_player_intent.putExtra("videoLink", AfterSplit[0]);
                                }

                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                // REORDER_TO_FRONT brings back a running ActivityYouTuBePlayer
                                // instead of stacking a new one.
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                myHandler.removeCallbacks(misFinish);
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);
                                ad_type = 6;
                                call_GoogleAD();


                            }
                        }
                    });

                } else if (code == 20108) {
                    // 20108：所在地區不提供收視

                    runOnUiThread(new Runnable() {
                        public void run() {
                            notsupport19 = false;
                            not_support_area_19();
                        }
                    });
                } else {
                    //幫助資訊
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The error message is skipped while the activity is finishing,
                            // because the activity can no longer host it.
                            if (!isFinishing()) {
                                ApplicationLauncher.showMessage(ActivityPlayer.this, ErrorCodeMapping.getMessage(code));
                            }
                        }
                    });
                }
                break;

            case 14:
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            stoptimertask();
                            video_id = channelId_TO;
                            videoLink = messages_vod[0];
                            authHash = messages_vod[1];
                            Log.d("vicname", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + messages_vod[0] + "authHash" + messages_vod[1]);
                            myHandler.removeCallbacks(misFinish);
                            myHandler.removeCallbacks(timer_openAdDialog);
                            myHandler.removeCallbacks(open_type2_default_AD);
                            myHandler.removeCallbacks(check_playing_timeout);
                            myHandler.removeCallbacks(mProblemListener);
                            ad_type = 1;
                            call_GoogleAD();
                        }
                    });
                } else if (code == 20108) {
                    // 20108：所在地區不提供收視
                    runOnUiThread(new Runnable() {
                        public void run() {
                            notsupport19 = false;
                            not_support_area_19();

                        }
                    });
                } else {
                    //幫助資訊
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!isFinishing()) {
                                ApplicationLauncher.showMessage(ActivityPlayer.this, ErrorCodeMapping.getMessage(code));

                            }
                        }
                    });
                }
                break;

        }
    }

    public void onStartBuffering() {

    }

    public void onStopBuffering() {

    }

    /**
     * Only stores the size. Nothing here changes the layout.
     */
    public void onVideoSizeChanged(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    private void fixAspectRatio() {


    }

    public void onConnect(String authID) {
        Log.d(PrironoApplication.LOGTAG, "Connected to Prirono system");
        // The adapter, problem listener and touch listener are set on the UI thread, because views
        // may only be changed there.
        runOnUiThread(new Runnable() {
            public void run() {
                mListView.setTextFilterEnabled(true);
                mStreamAdapter = new StreamAdapter(ActivityPlayer.this,
                        R.layout.stream_list, PrironoApplication.getPlayList());
                mListView.setAdapter(mStreamAdapter);
                mVideoView.setProblemListener(ProblemListener);
                mVideoView.setOnTouchListener(onCHTouch);
            }
        });
    }

    @Override
    public void onBackPressed() {

        if (mVideoView.live == false) {

            mTimePoint = mControlView.mgetTimer_for_VOD();
            // Unlike onPause, this save does not check isfinish. A finished video with a positive
            // timer still gets its point stored.
            if (mTimePoint > 0) {
                SharedPreferences sp = getSharedPreferences(video_id + "tp" + MyMediaControllerView.now_section, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(video_id, mTimePoint);
                editor.putInt(video_id + "max", (MyMediaControllerView.now_section - 1) * mControlView.maxTime() + mControlView.maxTime());
                Log.d("vic", "ActivityPlayer onBackPressed " + "channelId = " + video_id + "  時間點為:" + mTimePoint);
                editor.commit();
            } else {
                Log.d("vic", "ActivityPlayer onBackPressed 時間點取到例外 ");

            }

        } else {

            Log.d("vic", "ActivityPlayer onBackPressed() 直播頻道");

        }

        // Every exit through back ends in shutdown(). For VOD the resume point is saved first.
        shutdown();
    }

    private void shutdown() {
        if(Vic_config.vic_log_enable) Log.d("dev", "ActivityPlayer shutdown()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hide_kb();
            Log.d("dev_kb"," 1 設置關");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlayer.this);
        builder.setMessage("回到頻道列表");
        builder.setCancelable(false);

        //確定鍵 , 停止撥放
        builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(mVideoView != null){
                    // Reset failures are swallowed so that the stream close and the callback
                    // removals below still run.
                    try {
                        mVideoView.reset();
                    } catch (Exception e) {
                        if(Vic_config.vic_log_enable) Log.d("dev", "ActivityPlayer mVideoView.reset() 出現例外");
                    }
                }
                if(currentStream != null) currentStream.close();
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(timer_openAdDialog);

                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                // Set ad_type to 3 before call_GoogleAD. With 3, a later onResume skips restarting
                // the stream and onDestroy skips the ad_type 0 cleanup.
                ad_type = 3;
                call_GoogleAD();

            }
        });

        //取消鍵 , 繼續撥放
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        try {
            // Only show the dialog while the activity is not finishing. Any failure while showing
            // it is logged and ignored.
            if (!ActivityPlayer.this.isFinishing()) {
                if (!alert.isShowing()) {
                    alert.show();
                }
            }
        } catch (Exception e) {
            Log.d("dev", "建立AlertDialog出錯-廣告");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop_buff_timertask();
        // Full cleanup of callbacks and bitmaps happens only when ad_type is 0. When ad_type is 2
        // or 4, only misFinish is cancelled. The video, stream and controller are released
        // whatever ad_type is.
        if (ad_type == 0) {
            myHandler.removeCallbacks(check_playing_timeout);
            myHandler.removeCallbacks(set_1_4_ad);
            myHandler.removeCallbacks(misFinish);
            myHandler.removeCallbacks(mProblemListener);

            if(channelIcon!=null && !channelIcon.isRecycled()) channelIcon.recycle();

            myHandler.removeCallbacks(timer_openAdDialog);
            myHandler.removeCallbacks(open_type2_default_AD);
            myHandler.removeCallbacks(open_google_live_AD);

            if(ad_type2_icon!=null && !ad_type2_icon.isRecycled()) ad_type2_icon.recycle();
        } else if (ad_type == 2 || ad_type == 4) {
            myHandler.removeCallbacks(misFinish);
            Log.d("vpon_pause","暫停時 onDestory()");
        }
        if(mVideoView != null) mVideoView.reset();
        if(currentStream != null) currentStream.close();
        if(mControlView!=null)mControlView.stop();
    }
    public void call_watch_time_for_vod() {
        if (jump_layout!=null && jump_layout.isShown()) {
            jump_layout.setVisibility(View.GONE);
            ch_l.setVisibility(View.INVISIBLE);
            ch_r.setVisibility(View.INVISIBLE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlayer.this);

        builder.setCancelable(false);
        builder.setPositiveButton("繼續播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                isPress_Vod_call_watch = false;
                watch_for_vod_time = true;
                ad_section_flag = false;
                play_normal();
                Log.d("dev","ActivityPlayer  視窗按下　續看!!!!!!! 及啟動廣告");
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    hide_kb();
                    Log.d("dev_kb"," 設置關");				}
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                myHandler.removeCallbacks(misFinish);
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                Log.d("dev","ActivityPlayer  開啟VOD視窗後  Back button pressed?　監測到已取消視窗，關閉播放");
                ad_type = 3;
                call_GoogleAD();
                Log.d("devname","ActivityPlayer   VOD ActivityPlayer.this.finish() ");

            }
        });

        builder.setNegativeButton("重新播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //設置sharedpreferences  0
                SharedPreferences sp=getSharedPreferences(video_id+"tp"+MyMediaControllerView.now_section,
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(video_id, 0);
                // Stores the end of the current section, which is now_section * maxTime(). For
                // example, section 3 with maxTime 1000 gives 2*1000 + 1000 = 3000.
                editor.putInt(video_id+"max",(MyMediaControllerView.now_section-1)*mControlView.maxTime()+mControlView.maxTime());
                editor.commit();

                isPress_Vod_call_watch = false;
                watch_for_vod_time = false;
                play_normal();
                Log.d("dev","ActivityPlayer  重新開始看影片! 時間點歸零 及啟動廣告 ");

            }
        });

        alert_vod = builder.create();
        try {
            mControlView.setVisibility(View.INVISIBLE);
            // isPress_Vod_call_watch is set before show() and cleared by both buttons. It stops a
            // second prompt from opening while one is pending.
            if ( (!alert_vod.isShowing()) && (!isPress_Vod_call_watch) ) {
                isPress_Vod_call_watch = true;
                if (!ActivityPlayer.this.isFinishing() && !alert_vod.isShowing()) {
                    alert_vod.show();
                }
            }
        } catch (final Exception e) {
            // If the dialog cannot be built or shown, playing time is reported only when the
            // channel name is set, is not "null", and the time is over 30. Then the buffer timer
            // is stopped and the screen closes.
            if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                send_google_anaylitics(total_playing_time);
                Log.d("GAv4","發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
            }

            if (buff_timer!=null) {
                buff_timer.cancel();
            }

            ActivityPlayer.this.finish();
            Log.d("dev", "ActivityPlayer 建立AlertDialog出錯-回到時間點");
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("dev_vod", "onResume 目前type : " + ad_type);
        if (ad_type==0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbLoading = (LinearLayout) findViewById(R.id.player_landscape_loading);
                    // Runs after the layout has been bound. The EPG title shows only for live
                    // streams, and the spinner shows only while nothing is playing.
                    if (mVideoView.live) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else{
                        epg_title.setVisibility(View.GONE);
                    }
                    top_ch_title.setVisibility(View.VISIBLE);
                    if (!mVideoView.isPlaying()) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }

                }
            });
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // This local screen shadows the field; the field keeps its old value here.
            boolean screen = pm.isScreenOn();
            Log.d("dev","onResume 目前螢幕 開關 : " + screen);

            final SharedPreferences sp=getSharedPreferences(video_id+"tp"+MyMediaControllerView.now_section,
                    Activity.MODE_PRIVATE);
            time_flag = sp.getInt(video_id, 0);
            time_max_flag = sp.getInt(video_id+"max",0);
            Log.d("dev_section","onResume 回  time_flag => "+time_flag + "  time_max_flag=> "+time_max_flag);

            // Offers to resume only if a saved position exists and is more than 3000 short of the
            // stored maximum. For example, a position of 125000 with a maximum of 600000 gives
            // 125000 < 597000, so the prompt appears. A stored maximum of 0 with a positive
            // position makes the modulo divide by zero.
            if(time_flag > 0 && time_flag % time_max_flag < (time_max_flag-3000)){//只要看的影片時間不要最後
                myHandler.removeCallbacks(set_1_4_ad_next);
                myHandler.removeCallbacks(set_1_4_ad);
                // Callbacks are removed before they are posted again so that each runnable is
                // queued only once.
                myHandler.postDelayed(set_1_4_ad_next, 100);
                myHandler.postDelayed(mProblemListener, 500);
                call_watch_time_for_vod();
            }else{
                Log.d("dev_resume","2 ");

                // isActPlayResume is consumed here. It restarts the stream only once, and only if
                // the screen is on.
                if (isActPlayResume) {
                    isActPlayResume = false;
                    Log.d("dev_resume","3 ");

                    pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    screen = pm.isScreenOn();
                    Log.d("dev","onPause 目前螢幕 開關 : " + screen);
                    if (screen) {//螢幕有開時
                        // The same stream URL form and credentials are used in play_normal.
                        currentStream = new Stream(videoLink + "?chunked=false", "RalvoNix", "RalvoNix",authHash);
                        mVideoView.playStream(os, currentStream, ProblemListener);
                        mVideoView.post(mProblemListener);
                        myHandler.postDelayed(auto_cancel_loading,100);
                        myHandler.postDelayed(check_playing_timeout, playing_timeout);

                        //keep 1/4 ad using
                        myHandler.removeCallbacks(set_1_4_ad_next);
                        myHandler.removeCallbacks(set_1_4_ad);
                        myHandler.postDelayed(set_1_4_ad_next, 100);
                        myHandler.postDelayed(mProblemListener, 500);
                        Log.d("dev_live","ActivityPlayer onResume mVideoView.playStream 直播 及啟動LIVE區段");

                        if (google_live_timer>0) {
                            // google_live_timer is in minutes. For example, 5 becomes 5*1000*60 =
                            // 300000 ms.
                            myHandler.postDelayed(open_google_live_AD,google_live_timer*1000*60);
                        }
                    }
                    Log.d("dev","ActivityPlayer onResume mVideoView.playStream 直播 及啟動廣告");
                }
            }
            Log.d("dev","ActivityPlayer onResume()");
        }else if (ad_type == 2 || ad_type == 4) {//暫停後
            Log.d("vpon_pause", "暫停後 onResume()");
        }

        // The banner refresh runs on every resume, whatever ad_type is.
        if (google_banner_ad_flag) {
            myHandler.removeCallbacks(set_1_4_ad_next);
            myHandler.post(set_1_4_ad_next);
        }

        hide_kb();
    }

    public void play_normal() {
        // Marks normal playback so that onResume and onDestroy take the ad_type 0 paths.
        ad_type = 0;
        isPause = false;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        screen = pm.isScreenOn();
        Log.d("dev","onPause 目前螢幕 開關 : " + screen);
        if (screen) {//螢幕有開時
            mControlView.setVisibility(View.INVISIBLE);

            myHandler.removeCallbacks(mProblemListener);
            mVideoView.setVisibility(View.VISIBLE);

            // These are static controller fields, so they must be set before setController for it
            // to see the section counts.
            MyMediaControllerView.max_section = ch_max_section;
            MyMediaControllerView.now_section = now_section;
            Log.d("dev_section","2. mControlView 現在段數:  = "+MyMediaControllerView.now_section+"  最大段數: " + MyMediaControllerView.max_section );

            mVideoView.setController(mControlView);
            mControlView.setMallUI(false);


            Log.d("dev", "ActivityPlayer    mVideoView.reset() ");

            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            screen = pm.isScreenOn();
            Log.d("dev","onPause 目前螢幕 開關 : " + screen);
            if (screen) {
                Log.d("dev_incre_octo", "ActivityPlayer mVideoView.playStream 丟入連結");
                currentStream = new Stream(videoLink + "?chunked=false", "RalvoNix", "RalvoNix",authHash);
                mVideoView.playStream(os, currentStream, ProblemListener);
                mVideoView.post(mProblemListener);


                Log.d("dev_incre_octo", "mVideoView.playStream " + videoLink);
                Log.d("dev_incre_octo", " authHash: "+ authHash);

                myHandler.removeCallbacks(auto_cancel_loading);
                myHandler.postDelayed(auto_cancel_loading,500);

                myHandler.postDelayed(check_playing_timeout, playing_timeout);
            }

            // When isActPlayResume is true, playback came from a resume rather than a tap.
            if (!isActPlayResume) {//點擊時
                Log.d("dev", "ActivityPlayer  啟動右則廣告輪播:");
            }
            myHandler.postDelayed(misFinish, 500);
        }
    }


    /**
     * Walks the category's ad list, starting from the rotation position stored in preferences. The
     * first ad that is live and still has showings left is scheduled, and the scan ends. Per-ad
     * fields are cached in preferences so later calls can read the remaining count.
     */
    public void check_1_4_ad_count_and_open() {
        if (ad_data != null && !categoy_id.equals("null")) {
            try {
                JSONObject ADdata_TYPE_3 = null;
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    if (ad1_5flag_from_server == 0) {
                        //非浮水印
                        if (Vic_config.vic_log_enable) {
                            Log.d("vicadTYPE3", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data);
                        }
                        ADdata_TYPE_3 = ad_data.getJSONObject("3");
                    } else {
                        //浮水印
                        Log.d("watermark", "啟動 浮水印廣告 第二步");
                        ADdata_TYPE_3 = ad_data.getJSONObject("10");

                        if (Vic_config.vic_log_enable) {
                            Log.d("watermark", " categoy_id : " + categoy_id + " 普通 浮水印 Ad_data " + ADdata_TYPE_3);
                        }
                    }
                }
                // Other pages have no 1/4 ad.
                JSONObject ad_category_ADitem_3 = ADdata_TYPE_3 == null ? null : ADdata_TYPE_3.getJSONObject("items");

                if (ad_category_ADitem_3 != null) {

                    JSONObject category_ADitem3_ID = ad_category_ADitem_3.getJSONObject(categoy_id);

                    category_ADitem_object = category_ADitem3_ID.optJSONArray("objects");
                    if (Vic_config.vic_log_enable) {
                        Log.d("watermark", " 廣告 數量 :" + category_ADitem_object.length());
                    }

                    String ad_star_time, ad_end_time, ad_src;
                    // The preferences file is named after the category, so counters and per-ad
                    // keys are separate for each category.
                    SharedPreferences spad = getSharedPreferences(categoy_id, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = spad.edit();
                    ad_counter = spad.getInt("1_3_counter", 0);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    if (ad_over_counter != category_ADitem_object.length()) {

                        // The loop index never picks the item; ad_counter modulo the length does.
                        // With 3 ads and a stored counter of 4, the scan checks index 1, then 2,
                        // then 0. An empty list never gets here, because ad_over_counter (0)
                        // equals the length.
                        for (int i = 0; i < category_ADitem_object.length(); i++) {

                            ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");

                            ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");

                            ad_src = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");

                            ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");

                            ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");

                            ad_star_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");

                            ad_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");

                            action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");

                            // custom_time, modify_time and times must be decimal strings. Anything
                            // else throws NumberFormatException, which neither catch below
                            // handles.
                            ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));

                            int ad_modify_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));
                            int ad_modify = spad.getInt(ad_1_4_id + "_modify", 0);

                            if (Vic_config.vic_log_enable) {
                                Log.d("vicadTYPE3", "上次時間 " + ad_modify + " 現在修改時間: " + ad_modify_times);
                            }

                            int ad_used = spad.getInt(ad_1_4_id + "_used", 0);

                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));


                            if (ad_modify_times > ad_modify) {
                                //後台修改時間與SharePreference比對，不同讀取全部資料覆蓋
                                editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                editor.putString(ad_1_4_id + "_src", ad_src);
                                editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                editor.putInt(ad_1_4_id + "_modify", ad_modify_times);
                                editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                editor.commit();
                                Log.d("vicadTYPE3", "天數不同全更新");

                            } else if (ad_used == 0) {
                                //廣告為第一次為使用(沒被使用過的新廣告) 更新資料

                                editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                editor.putString(ad_1_4_id + "_src", ad_src);
                                editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                editor.putInt(ad_1_4_id + "_modify", ad_modify_times);
                                editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                editor.commit();
                                Log.d("vicadTYPE3", "新加入的廣告" + ad_1_4_id);
                            } else {
                                //用過的廣告不需更新
                                Log.d("vicadTYPE3", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                            }

                            if (Vic_config.vic_log_enable) {
                                Log.d("watermark", "1/4廣告 [ " + (i + 1) + " ] 名字: " + ad_1_4_name + " src: " + ad_src + " url:" + ad_1_4_url + "\n" +
                                        " 開始: " + ad_star_time + " 結束:" + ad_end_time + " 客制時間_1:" + ad_1_4_custom_time + " 廣告次數 : " + ad_1_4_times);
                            }

                            // Both times must match "yyyy-MM-dd HH:mm:ss" and are read in the
                            // device's default time zone. A mismatch throws ParseException, which
                            // ends the whole scan.
                            Date date_star = format.parse(ad_star_time);
                            Date date_end = format.parse(ad_end_time);
                            Date now_Date = new Date();
                            Log.d("vic_type3", "廣告名字:" + ad_1_4_name + " APP現在時間:" + now_Date + "  廣告開始時間: " + date_star
                                    + "  全部播放時間:" + (date_end.getTime() - date_star.getTime())
                                    + "  現在時間減掉起始時間" + (now_Date.getTime() - date_star.getTime())
                                    + "  離結束播放的時間 " + (date_end.getTime() - now_Date.getTime()));


                            // The literal string "null" means the ad has no image.
                            if (!ad_src.equals("null")) {
                                //1/4廣告圖片
                                File imgFile = new File(ApplicationLauncher.getImageDir(), ad_1_4_id); //廣告圖檔名稱 為系統定義的id
                                if (ad_modify_times > ad_modify) {
                                    //刪除舊圖以便重新下載
                                    imgFile.delete();
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + " 刪除");
                                    }
                                }


                                // A cached image means the ad was seen before, so the remaining
                                // count comes from preferences and not from the server's "times".
                                if (imgFile.exists()) {
                                    ad_1_4_times = spad.getInt(ad_1_4_id + "_count", 0);
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + "已下載");
                                    }

                                } else {
                                    //如果圖檔不存在會自動下載
                                    SmartImageView type3_temp = null;
                                    try {
                                        ImageDownloader imageDownloader = new ImageDownloader(type3_temp);
                                        imageDownloader.execute(ad_src, imgFile.getAbsolutePath());
                                        ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));

                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + ad_src);
                                        }
                                    } catch (Exception e) {
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", "異步下載出現問題!");
                                        }
                                    }
                                }
                            }

                    /* 廣告設定 動畫時間與廣告結束 start */

                            if (!temp_AD_1_4_name.equals(ad_1_4_id) && ad_1_4_times == 99999 && (now_Date.getTime() - date_star.getTime() > 0) && (date_end.getTime() - now_Date.getTime() > 0)) {
                                // Taken only for an ad other than the one last scheduled, with
                                // times 99999, while now lies strictly between start and end. The
                                // next branch covers any positive count.
                                temp_AD_1_4_name = ad_1_4_id;

                                // Both pending runnables are removed first, so only one set_1_4_ad
                                // stays queued.
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                myHandler.postDelayed(set_1_4_ad, 100);

                                // Ends the loop once this pass finishes, for any list up to 10000
                                // entries. The expiry check below still runs for this ad.
                                i = 9999;

                            } else if (!temp_AD_1_4_name.equals(ad_1_4_id) && ad_1_4_times > 0 && (now_Date.getTime() - date_star.getTime() > 0) && (date_end.getTime() - now_Date.getTime() > 0)) {
                                i = 9999;
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                temp_AD_1_4_name = ad_1_4_id;
                                myHandler.postDelayed(set_1_4_ad, 100);

                            } else {
                                // A skipped ad moves the rotation forward. This method never
                                // writes ad_counter back to "1_3_counter".
                                ad_over_counter = ad_over_counter + 1;
                                ad_counter = ad_counter + 1; //目前廣告編號+
                                if (Vic_config.vic_log_enable) {
                                    Log.d("vicadTYPE3", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (now_Date.getTime() - date_star.getTime()));
                                }
                            }

                            // This runs whichever branch was taken: an ad past its end time loses
                            // its cached image.
                            if ((now_Date.getTime() - date_end.getTime() > 0)) {
                                //廣告過期刪除暫存
                                File imgFile = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);
                                imgFile.delete();
                                if (!imgFile.exists()) {
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                                    }


                                } else {
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");
                                    }

                                }
                            }


                        }  // 1/4 for結束
                    }
                } else {
                    if (Vic_config.vic_log_enable) {
                        Log.d("vicadTYPE3", "廣告API接口 無1/4廣告");
                    }

                }
            } catch (JSONException e) {
                if (Vic_config.vic_log_enable) {
                    Log.d("vicadTYPE3", "1/4廣告API接口 出現例外  ");
                }
                // Set on any JSON error, including a missing "items" or category key.
                type3_ad_fail = true;
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (!mget_ad_json_fail) {
            if (!categoy_id.equals("null")) {
                // The ad data is not loaded yet, so this retries through checkADUpdate after 100
                // ms. It is skipped once the ad fetch has been marked failed.
                myHandler.postDelayed(startADUpdate, 100);
            }

            if (Vic_config.vic_log_enable) {
                Log.d("vicadTYPE3", "1/4廣告 data = null , 第一次進入或是 onresume 時未載到資料  ");
            }
        }
    }


    /**
     * Shows the type 2 ad from the image file named by ad_TYPE2_id. After that it decrements the
     * stored count, marks the ad used, advances the rotation and schedules the automatic close
     * after ad_type2_staytime seconds.
     */
    private void openAdDialog() {

        System.gc();

        flPage = (FrameLayout) getLayoutInflater().inflate(R.layout.advertise_page, null);

        SmartImageView img = (SmartImageView) flPage.findViewById(R.id.advertise_image);


        File imgFile = new File(ApplicationLauncher.getImageDir(), ad_TYPE2_id);

        //本機端廣告圖檔
        if (imgFile.exists()) {

            ad_type2_icon = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // On older Android versions these flags let the decoded pixels be purged under memory
            // pressure.
            options.inPurgeable = true;
            options.inInputShareable = true;
            ad_type2_icon = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            img.setImageBitmap(ad_type2_icon);


            // The HTTP call runs on its own thread because network access on the main thread
            // throws.
            new Thread(checkAD_Action_url_TYPE2).start();

        } else {
            Log.d("vicadTYPE2", "TYPE2 AD檔案不存在 ???");
        }

        // With no bitmap, the screen size stands in for the image size, so the layout below still
        // works.
        int hh, ww;
        try {
            hh = ad_type2_icon.getHeight();
            ww = ad_type2_icon.getWidth();
        } catch (NullPointerException e) {
            hh = metrics.heightPixels ;
            ww = metrics.widthPixels ;
        }

        // Scales the image to the screen height while keeping its aspect ratio, then takes 80%. A
        // 600x800 image on a 1920-pixel-high screen gives aa = 2.4 and bb = 1440, so the view is
        // 1152x1536.
        float aa = metrics.heightPixels / (float) hh;
        float bb = aa * ww;

        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams((int) (bb * 0.8), (int) (metrics.heightPixels * 0.8));
        img.setLayoutParams(lp4);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setOnTouchListener(onAdvertiseDialogTouch);

        SmartImageView iv_close = (SmartImageView) flPage.findViewById(R.id.advertise_close);
        if (iv_close != null) {

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending auto-close is removed so it cannot fire after a manual close.
                    // The cancel listener does the same.
                    dialog_Advertise.dismiss();
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "關閉廣告按鈕");
                }
            });

        }

        AlertDialog.Builder builder_ad_dialog = new AlertDialog.Builder(ActivityPlayer.this);
        builder_ad_dialog.setView(flPage);


        builder_ad_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                // hide_kb is called only on API 16 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    hide_kb();
                    Log.d("vic_kb", " 設置關");

                }
                dialog_Advertise.dismiss();
                myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            }
        });

        try {
            dialog_Advertise = builder_ad_dialog.create();
            dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom); //開啟廣告的動畫
            boolean flag0 = dialog_Advertise.isShowing();
            if (flag0) {
                return;
            }

        } catch (Exception e) {
            Log.d("vicadTYPE2", "顯示AD出現題");
            return;
        }
        try {
            // A dialog shown on a finishing activity would have no valid window. The counters
            // below are still updated in that case.
            if (!isFinishing()) {
                if (!dialog_Advertise.isShowing()) {
                    dialog_Advertise.show();
                }
            }
            ad_TYPE2_counter = ad_TYPE2_counter + 1;
            SharedPreferences spad = getSharedPreferences(categoy_id, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spad.edit();
            // Stores the remaining showings as the count read earlier minus one.
            editor.putInt(ad_TYPE2_id + "_count", (ad_TYPE2_times - 1));
            editor.putInt(ad_TYPE2_id + "_used", 1);
            // Wraps the rotation, so with 3 ads a counter of 3 is stored as 0. An empty array
            // throws here, the catch swallows it, and no auto-close is scheduled.
            editor.putInt(categoy_id + "T2_counter", ad_TYPE2_counter % ad_category_ADitem2_Array.length());
            editor.commit();

            // ad_type2_staytime is seconds as a decimal string. A non-numeric value is swallowed
            // by the catch, and the dialog then stays until closed.
            myHandler.postDelayed(auto_cancel_AD_and_finish_activity, Integer.parseInt(ad_type2_staytime) * 1000);

            Log.d("vicadTYPE2", "廣告 " + ad_TYPE2_id + "  原本次數: " + ad_TYPE2_times + " -1開啟");

        } catch (Exception e) {

        }
    }//end Ad dialog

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
		SharedPreferences spch = getSharedPreferences(id + "_info", Context.MODE_PRIVATE);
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
						Context.MODE_PRIVATE);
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

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("vicNewA", "滑台重啟");
	}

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
				.getDefaultTracker();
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

	public void stop_buff_timertask() {
		// stop the timer, if it's not already null
		if (buff_timer != null) {
			buff_timer.cancel();
			buff_timer = null;
		}
	}

    /**
     * Runs the ad decision for the current ad_type. Countdowns step down with (default + count -
     * 1) % default. For example, with default 5, 3 becomes 2 and then 1, and at the trigger value
     * the ad branch runs instead. Any ad_type other than 1, 2, 3, 4 or 6 does nothing.
     */
    public void call_GoogleAD(){
        switch (ad_type){
            case 1:
                // The stream is closed only if the view was playing at this point.
                if (mVideoView.isPlaying()) {
                    mControlView.mPause();

                    if(currentStream!=null)
                    {
                        currentStream.close();
                    }

                }

                stoptimertask();
                // Analytics goes out only for a real channel name (neither empty nor the text
                // "null") and more than 30 seconds of play.
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                // Brings up the loading bar and title so the screen is not bare while the ad or
                // the next channel loads. The EPG title is shown only for live.
                if (!pbLoading.isShown()) {

                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if(mVideoView.live) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else
                    {
                        epg_title.setVisibility(View.GONE);
                    }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_kb", " 9.  讀取條 沒顯示  顯示它");
                }

                // Only the counter for the current mode, VOD or live, is reloaded here.
                SharedPreferences vpon_def = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_open_count = vpon_def.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", " Vod 目前剩於次數 " + vpon_open_count);
                } else {
                    vpon_open_count_live = vpon_def.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", " Live 目前剩於次數 " + vpon_open_count_live);
                }
                Log.d("vic_LVsetting", "滑動次數:live  " + vpon_open_count_live + "滑動次數:Vod   " + vpon_open_count);
                // Both counters are tested, so the one not reloaded above still counts with its
                // last in-memory value (9999 at start). Because the test is <= 1, a stored 0 also
                // triggers.
                if ( ((vpon_open_count <= 1)&& ad_on_off_flag) ||((vpon_open_count_live <= 1)&& ad_on_off_flag) ) {   //廣告次播數到 打開它 GOOGLE

                    if (google_mInterstitialAd != null) {  //GOOGLE 廣告存在就打開它

                        Log.d("vic_play", "滑動切台 Google 準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {

                            // show() and the ad_type change run on the UI thread. This branch
                            // writes no counter.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad_type = 1;
                                    stoptimertask();
                                    if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                                        send_google_anaylitics(total_playing_time);
                                        Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                                    }
                                    google_mInterstitialAd.show();
                                }
                            });

                        } else {   //GOOGLE 廣告還沒準備好 就繼續算滑動次數 存檔 , 打開它 預設廣告

                            SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
                            if (isVod) {
                                // (default + count) % default leaves a count below default
                                // unchanged, so 1 stays 1 and the next swipe tries the ad again.
                                vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                            } else {
                                vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");

                            }

                            Log.d("vic_play", "Google  剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            ad_type = 1;   // 1 滑動 2 暫停
                            // Posting runs the fallback ad after the counter has been committed.
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }

                    } else {

                        SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
                        if (isVod) {
                            vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");

                        ad_type = 1;   // 1 滑動 2 暫停
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }
                } else {
                    //次數減 1 直到 1

                    SharedPreferences.Editor vpon_def_editor = vpon_def.edit();
                    if (isVod) {
                        // For a missing key, 99999999 with default 99999999 gives (199999998 - 1)
                        // % 99999999 = 99999998. With these values the sum stays below
                        // Integer.MAX_VALUE.
                        vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Google 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }

                    Log.d("vic_section", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                    //初始化
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);

                    // The channel is reloaded in place on this path, and isProcessing is cleared
                    // only here.
                    isProcessing = false;

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                }

                break;
            case 2:
                SharedPreferences vpon_def_pause = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                // Pause uses one counter for both VOD and live.
                vpon_pause_conut = vpon_def_pause.getInt("vpon_pause_now_count", 99999999);
                Log.d("vic_pause", "   暫停 被按下去了 = 停止 目前剩 " + (vpon_pause_conut - 1) + " 次 開啟  section_flag =  " + ad_section_flag);
                // Pause triggers only at exactly 1. If ad_section_flag is already set, this call
                // neither shows an ad nor decrements.
                if (vpon_pause_conut==1 && ad_on_off_flag == true) {   //次數到 且不在重播區間  打開它 GOOGLE
                    if (!ad_section_flag) {   //不在重播區間 打開它
                        if (google_mInterstitialAd!=null) {   //google 廣告存在 打開它
                            if (google_mInterstitialAd.isLoaded()) {
                                Log.d("vic_pause", " 暫停時準備好廣告 Show " + google_mInterstitialAd.isLoaded());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stoptimertask();
                                        // Set before show(). While it stays set, later pauses at 1
                                        // do nothing.
                                        ad_section_flag = true;
                                        google_mInterstitialAd.show();
                                    }
                                });

                            } else {
                                //google 還沒準備好 就算次數  打開它 預設廣告

                                SharedPreferences.Editor vpon_def_editor = vpon_def_pause.edit();
                                // Keeps the pause counter at its current value, so 1 stays 1.
                                vpon_def_editor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                                vpon_def_editor.commit();

                                myHandler.post(open_default_AD_for_google_fail);

                                if (Vic_config.vic_log_enable) {
                                    Log.d("vic_pause", "暫停時 Google 準備?" + google_mInterstitialAd.isLoaded());
                                }

                            }
                        } else {  //google 廣告不存在 繼續算次數  打開它 預設廣告

                            SharedPreferences.Editor vpon_def_editor = vpon_def_pause.edit();
                            vpon_def_editor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut) % vpon_pause_default);
                            vpon_def_editor.commit();
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_pause", "暫停時 Vpon = null ");
                        }

                    }
                } else {  //次數沒到 繼續算次數
                    //次數減 1 直到 1

                    if (vpon_pause_conut != 99999999) {
                        // Reached only when the key is present, because an absent key is read as
                        // 99999999 and skipped. A missing key is therefore never written by this
                        // decrement.
                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause.edit();
                        vpon_def_editor.putInt("vpon_pause_now_count", (vpon_pause_default + vpon_pause_conut - 1) % vpon_pause_default);
                        vpon_def_editor.commit();

                    }

                }

                break;

            case 3:   //離開

                // Analytics is sent for every exit, whatever the counter says.
                stoptimertask();

                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                SharedPreferences vpon_def_pause2 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {

                    vpon_exit_open_count = vpon_def_pause2.getInt("vpon_exit_now_count", 99999999);
                    Log.d("vic_LVsetting", "Vod 離開次數 " + vpon_exit_open_count);
                } else {
                    vpon_exit_open_count_live = vpon_def_pause2.getInt("vpon_exit_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Live 離開次數 " + vpon_exit_open_count_live);
                }

                // Exit triggers at exactly 1, unlike swipe's <= 1. A stored 0 is decremented to
                // default - 1, so with default 5 it becomes 4.
                if ((vpon_exit_open_count==1 && ad_on_off_flag == true) || (vpon_exit_open_count_live==1 && ad_on_off_flag == true)) {   //次數到  打開它 GOOGLE
                    // Playback is paused before either ad is shown.
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if (google_mInterstitialAd_exit != null) {  //google 廣告存在 打開它 or vpon

                        if (google_mInterstitialAd_exit.isLoaded()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Resets the exit counter from "vpon_exit_def_count" (or
                                    // "_live") before showing. The activity is not finished on
                                    // this path.
                                    SharedPreferences vpon_def_pause3 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);

                                    if (isVod) {
                                        vpon_exit_default = vpon_def_pause3.getInt("vpon_exit_def_count", vpon_exit_default);
                                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause3.edit();
                                        vpon_def_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                        vpon_def_editor.commit();
                                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                                    } else {
                                        vpon_exit_default_live = vpon_def_pause3.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause3.edit();
                                        vpon_def_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                        vpon_def_editor.commit();
                                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                                    }
                                    google_mInterstitialAd_exit.show();
                                }
                            });

                        } else {

                            if (isVod) {

                                // When the ad is not loaded, the counter is still reset from the
                                // stored default before the fallback runs.
                                vpon_exit_default = vpon_def_pause2.getInt("vpon_exit_def_count", vpon_exit_default);
                                SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                                vpon_def_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");
                            } else {
                                vpon_exit_default_live = vpon_def_pause2.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                                vpon_def_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                            }

                            ad_type = 3;   //   滑動1 暫停2  離開3 區段4
                            myHandler.post(open_default_AD_for_google_fail);

                        }
                    } else {  //google 廣告不存在 打開它 or vpon

                        SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                        if (isVod) {
                            // Without an ad object the counter keeps its value (1 stays 1), unlike
                            // the not-loaded branch, which resets it.
                            vpon_def_editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default);
                            vpon_def_editor.commit();
                            Log. d("vic_LVsetting", "離開時 Vpon  剩 " + (vpon_exit_default + vpon_exit_open_count) % vpon_exit_default + "次");
                        } else {

                            vpon_def_editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live);
                            vpon_def_editor.commit();
                            Log. d("vic_LVsetting", "離開時 Vpon  剩 " + (vpon_exit_default_live + vpon_exit_open_count_live) % vpon_exit_default_live + "次");
                        }

                        ad_type = 3;   //   滑動1 暫停2  離開3 區段4
                        myHandler.post(open_default_AD_for_google_fail);

                        if (Vic_config.vic_log_enable)
                             Log.d("vpon_exit", "離開時 Vpon = null ");
                    }

                } else {    //次數還沒到

                    SharedPreferences.Editor vpon_def_editor = vpon_def_pause2.edit();
                    if (isVod) {
                        vpon_def_editor.putInt("vpon_exit_now_count", (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default);
                        vpon_def_editor.commit();
                        Log. d("vic_LVsetting", "離開時 Vpon -1 剩 " + (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default + "次");
                    } else {

                        vpon_def_editor.putInt("vpon_exit_now_count_live", (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live);
                        vpon_def_editor.commit();
                        Log. d("vic_LVsetting", "離開時 Vpon -1 剩 " + (vpon_exit_default_live + vpon_exit_open_count_live - 1) % vpon_exit_default_live + "次");
                    }
                    Log. d("vpon_exit", "離開時 Vpon -1 剩 " + (vpon_exit_default + vpon_exit_open_count - 1) % vpon_exit_default + "次");

                    // Cancelling the buffer timer keeps its tasks from running once the activity
                    // finishes.
                    if (buff_timer != null) {

                        buff_timer.cancel();

                    }

               // Only this path finishes the activity; the ad paths leave it running.
               finish();
                }

                break;
            case 4:   //區段

                // Section ads use no countdown, so either the Google ad or the fallback is shown
                // every time.
                if (google_mInterstitialAd!=null) {   //google 廣告存在 打開它
                    if (google_mInterstitialAd.isLoaded()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // vod_section_flag is set on the UI thread just before show().
                                vod_section_flag = true;
                                stoptimertask();
                                Log.d("vic_vod", " 廣告 Show  ");
                                google_mInterstitialAd.show();
                            }
                        });

                    } else {
                        //google 還沒準備好  打開它 預設廣告

                        myHandler.post(open_default_AD_for_google_fail);
                        Log.d("vic_section", "區段 Vpon 沒 準備好");
                    }
                } else {
                    myHandler.post(open_default_AD_for_google_fail);

                    Log.d("vic_section", "區段 Vpon  == null ");
                }
                break;
            case 6:   //挑選節目

                if (mVideoView.isPlaying()) {
                    mControlView.mPause();

                    if(currentStream!=null)
                    {
                        currentStream.close();
                    }

                }
                // Same loading-bar handling as the swipe case.
                if (!pbLoading.isShown()) {
                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }   if(mVideoView.live) {
                        epg_title.setVisibility(View.VISIBLE);
                    }else
                {
                    epg_title.setVisibility(View.GONE);
                }

                    top_ch_title.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    Log.d("vic_kb", " 10.  讀取條 沒顯示  顯示它");
                }

                stoptimertask();
                if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time>30) {
                    send_google_anaylitics(total_playing_time);
                    Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);

                }

                SharedPreferences vpon_def6 = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                if (isVod) {
                    vpon_open_count = vpon_def6.getInt("vpon_now_count", 99999999);
                    Log.d("vic_LVsetting", "Y Vod  次數: " + vpon_open_count);
                } else {
                    vpon_open_count_live = vpon_def6.getInt("vpon_now_count_live", 99999999);
                    Log.d("vic_LVsetting", "Y Live  次數: " + vpon_open_count_live);
                }

                // Same rule as the swipe case: either counter at or below 1 triggers.
                if ( ((vpon_open_count <= 1)&& ad_on_off_flag) ||((vpon_open_count_live <= 1)&& ad_on_off_flag) ) {   //廣告次播數到 打開它 GOOGLE

                    if (google_mInterstitialAd != null) {  //GOOGLE 廣告存在就打開它

                        Log.d("vic_play", "滑動切台 Google 準備?" + google_mInterstitialAd.isLoaded());
                        if (google_mInterstitialAd.isLoaded()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // ad_type is set again inside the runnable, and the loading
                                    // bar is made visible before the ad covers the screen.
                                    ad_type = 6;

                                    if (!pbLoading.isShown()) {

                                        top_ch_title.setVisibility(View.VISIBLE);
                                        pbLoading.setVisibility(View.VISIBLE);

                                    }

                                    google_mInterstitialAd.show();

                                }
                            });

                        } else {   //GOOGLE 廣告還沒準備好 就繼續算滑動次數 存檔 , 打開它 預設廣告

                            SharedPreferences.Editor vpon_def_editor = vpon_def6.edit();
                            if (isVod) {
                                // (default + count) % default leaves a count below default
                                // unchanged, so 1 stays 1 and the next pick tries the ad again.
                                vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Vod Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                            } else {
                                vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                                vpon_def_editor.commit();
                                Log.d("vic_LVsetting", "Live Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                            }

                            Log.d("vic_play", "Google 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                            ad_type = 6;   // 1 滑動 2 暫停
                            myHandler.post(open_default_AD_for_google_fail);

                            Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                        }

                    } else {

                        SharedPreferences.Editor vpon_def_editor = vpon_def6.edit();
                        if (isVod) {
                            vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count) % vpon_default);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Vod Vpon 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");
                        } else {
                            vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live) % vpon_default_live);
                            vpon_def_editor.commit();
                            Log.d("vic_LVsetting", "Live Vpon 剩 " + (vpon_default_live + vpon_open_count_live) % vpon_default_live + " 次開啟");
                        }
                        Log.d("vic_play", "Google 剩 " + (vpon_default + vpon_open_count) % vpon_default + " 次開啟");

                        ad_type = 6;   // 1 滑動 2 暫停
                        myHandler.post(open_default_AD_for_google_fail);

                        Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);

                    }
                } else {
                    //次數減 1 直到 1

                    SharedPreferences.Editor vpon_def_editor = vpon_def6.edit();
                    if (isVod) {
                        // Same decrement as the swipe case. Here the next programme is opened in a
                        // new activity rather than reloaded in place.
                        vpon_def_editor.putInt("vpon_now_count", (vpon_default + vpon_open_count - 1) % vpon_default);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Vod Vpon 剩 " + (vpon_default + vpon_open_count - 1) % vpon_default + " 次開啟");
                    } else {
                        vpon_def_editor.putInt("vpon_now_count_live", (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live);
                        vpon_def_editor.commit();
                        Log.d("vic_LVsetting", "Live Vpon 剩 " + (vpon_default_live + vpon_open_count_live - 1) % vpon_default_live + " 次開啟");
                    }

                    // finish() does not end the activity at once, so the following startActivity
                    // still launches the next player.
                    finish();
                    startActivity(player_to_player_intent);

                    Log.d("vic_youtube", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + videoLink);
                }

                break;

        }

    }

    public void split_EPG_list() {
        Calendar c = Calendar.getInstance();
        java.util.Date date = c.getTime();
        // This is the end of today, the cut-off between the two groups. It adds the minutes left
        // to :59 and the hours left to 23 to the current time, and keeps the current seconds. For
        // example, at 14:20 it adds 39 minutes and 9 hours, which gives 23:59.
        long cc = date.getTime() + (59 - c.get(Calendar.MINUTE)) * 60 * 1000 + (23 - c.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;
        Log.d("epg", "現在時間  小時:" + c.get(Calendar.HOUR_OF_DAY) + " 分鐘:" + c.get(Calendar.MINUTE) + "  晚上12點: " + cc);
        Log.d("epg", " 今天日期: " + c.get(Calendar.DAY_OF_MONTH));

        // Clearing before rebuilding stops repeated calls from adding the same entries twice.
        childone.clear();
        childtwo.clear();
        Childs.clear();


        // Entries that start before the cut-off go to the first group, including ones that have
        // already ended. Every later entry goes to the second group, even if it starts several
        // days ahead.
        for (int i = 0; i < contentManager.listEPGs.size(); i++) {
            if (contentManager.listEPGs.get(i).startTime.getTime() < cc) {
                Log.d("epg", "今天節目表  " + contentManager.listEPGs.get(i).name + " 開啟播 : " + contentManager.listEPGs.get(i).startTime);
                Map<String, Object> childonedate = new HashMap<String, Object>();

                Calendar calendar_s = GregorianCalendar.getInstance();
                calendar_s.setTime(contentManager.listEPGs.get(i).startTime);

                Calendar calendar_e = GregorianCalendar.getInstance();
                calendar_e.setTime(contentManager.listEPGs.get(i).endTime);

                // %tR prints 24-hour hours and minutes, so an entry shows as a range like "21:00 -
                // 22:30".
                String epgtime = String.format("%tR", calendar_s.getTime()) + " - " + String.format("%tR", calendar_e.getTime());

                childonedate.put("epg_rating", contentManager.listEPGs.get(i).rating);
                childonedate.put("epg_time", epgtime);
                childonedate.put("epg_name", contentManager.listEPGs.get(i).name);
                childone.add(childonedate);

                // Weekday names follow the device's default locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String str;
                str = df.format(calendar_s.getTime());
                // The group title is the start date of the last entry placed in that group. If a
                // group gets no entries, its title stays at whatever it held before, which is the
                // initial label on the first call.
                generalsTypes[0] = str;

            } else {
                Log.d("epg", "明天節目表  " + contentManager.listEPGs.get(i).name + " 開啟播 : " + contentManager.listEPGs.get(i).startTime);
                Map<String, Object> childonedate = new HashMap<String, Object>();

                Calendar calendar_s = GregorianCalendar.getInstance();
                calendar_s.setTime(contentManager.listEPGs.get(i).startTime);

                Calendar calendar_e = GregorianCalendar.getInstance();
                calendar_e.setTime(contentManager.listEPGs.get(i).endTime);

                String epgtime = String.format("%tR", calendar_s.getTime()) + " - " + String.format("%tR", calendar_e.getTime());

                childonedate.put("epg_rating", contentManager.listEPGs.get(i).rating);
                childonedate.put("epg_time", epgtime);
                childonedate.put("epg_name", contentManager.listEPGs.get(i).name);
                childtwo.add(childonedate);

                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String str;
                str = df.format(calendar_s.getTime());
                generalsTypes[1] = str;
            }
        }

        // Index 0 is today and index 1 is tomorrow. This order must match generalsTypes, because
        // the adapter uses the same group position for both.
        Childs.add(childone);
        Childs.add(childtwo);

        Log.d("epg", " 群組數量: " + Childs.size() + "  今天列表:" + Childs.get(0).size() + "  明天列表:" + Childs.get(1).size());

        ExpandableListAdapter adapter = new BaseExpandableListAdapter() {

            TextView getTextView() {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 64);
                TextView textView = new TextView(ActivityPlayer.this);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(40, 0, 0, 0);
                textView.setTextSize(20);
                textView.setTextColor(Color.BLACK);
                return textView;
            }

            @Override
            public int getGroupCount() {
                return generalsTypes.length;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return generalsTypes[groupPosition];
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return Childs.get(groupPosition).size();

            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return Childs.get(groupPosition).get(childPosition);
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.list_item_epg_title, null);
                TextView textView = (TextView) view.findViewById(R.id.list_item_epg_group_name);
                textView.setText(getGroup(groupPosition).toString());
                return view;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.list_item_epg, null);


                TextView epg_time = (TextView) view.findViewById(R.id.list_item_epg_time);
                epg_time.setText(Childs.get(groupPosition).get(childPosition).get("epg_time").toString());

                SmartImageView epg_rating = (SmartImageView) view.findViewById(R.id.list_item_epg_rating);

                // The rating is read back as text and parsed. A non-numeric value throws here. Any
                // value other than 1 to 4 falls to default, which shows the same icon as 1. Pads
                // use the plain drawables, and other devices use the _epg versions.
                switch (Integer.valueOf(Childs.get(groupPosition).get(childPosition).get("epg_rating").toString())) {
                    case 1:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));
                        break;
                    case 2:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13_epg));
                        break;
                    case 3:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_epg));
                        break;
                    case 4:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.r));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.r_epg));
                        break;
                    default:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));
                        break;
                }

                TextView epg_name = (TextView) view.findViewById(R.id.list_item_epg_name);
                epg_name.setText(Childs.get(groupPosition).get(childPosition).get("epg_name").toString());


                // Only the first row of the first group is drawn red. Every other row is set to
                // black explicitly.
                if (childPosition == 0 && groupPosition == 0) {
                    epg_name.setTextColor(Color.rgb(0xf0, 0x00, 0x00));
                    epg_time.setTextColor(Color.rgb(0xf0, 0x00, 0x00));
                } else {
                    epg_name.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                    epg_time.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                }


                return view;
            }

            @Override
            public boolean isChildSelectable(int groupPosition,
                                             int childPosition) {
                return true;
            }

        };
        epg_text.setVisibility(View.GONE);
        expandableListView.setAdapter(adapter);
        expandableListView.setVisibility(View.VISIBLE);
        epg_bottom_text.setVisibility(View.VISIBLE);
        // Expanding only works once the adapter is set, so both groups open after the setAdapter
        // call.
        expandableListView.expandGroup(0);
        expandableListView.expandGroup(1);
    }

    public void hide_kb() {
        // Sticky immersive mode hides the status and navigation bars until the user swipes. The
        // LAYOUT flags keep content laid out as if the bars were absent, so it does not jump when
        // they come back.
        int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (main != null)
            main.setSystemUiVisibility(newVis);
    }

    public void show_kb() {
        // The layout flags are kept and the hide flags are dropped. The bars reappear over the
        // content without resizing it.
        int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        main.setSystemUiVisibility(newVis);
    }

    /**
     * 讀取pincode使用狀況，從preference
     */
    public int check_pincode_state(TypeChannel tc) {
        int pincode_type_state = 0;
        try {

            if (tc != null) {
                if (tc.name == null) {
                    pincode_type_state = 0;
                } else {
                    // commit() writes synchronously, so the stored state is in place before this
                    // method returns.
                    SharedPreferences sp = this.getSharedPreferences(tc.id + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    Log.d("pincode", "名字: " + tc.name);
                    if (tc.paidContent && !(contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {
                        Boolean test = sp.getBoolean(tc.id + "_contentFree_pincode", false);
                        if (!tc.contentFree_pincode && !tc.pincode_password.equals("null")) {

                            Log.d("pincode", "名字:" + tc.name + " 套用格式:  1" + "    限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                            pincode_type_state = 1;
                            editor.putInt(tc.id + "_pincode_type", 1);
                            editor.commit();
                        } else if ((!tc.contentFree_pincode && tc.pincode_password.equals("null")) || (!tc.contentFree && tc.pincode_password.equals("null"))) {
                            Log.d("pincode", "名字:" + tc.name + " 套用格式:  2" + "    限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                            pincode_type_state = 2;
                            editor.putInt(tc.id + "_pincode_type", 2);
                            editor.commit();
                        } else if (tc.contentFree_pincode && tc.pincode_password.equals("null")) {
                            Log.d("pincode", "名字:" + tc.name + " 套用格式:  3" + "    限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                            pincode_type_state = 3;
                            editor.putInt(tc.id + "_pincode_type", 3);
                            editor.commit();
                        } else if (tc.contentFree_pincode && !tc.pincode_password.equals("null")) {
                            if (!tc.contentFree) {
                                Log.d("pincode", "名字:" + tc.name + " 套用格式:  4" + "    限時付費啟動中 : " + sp.getBoolean(tc.id + "_contentFree", false) + " 限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                                pincode_type_state = 4;
                                editor.putInt(tc.id + "_pincode_type", 4);
                                editor.commit();
                            } else
                            {

                                Log.d("pincode", "名字:" + tc.name + " 套用格式:  5" + "    限時付費啟動中 : " + sp.getBoolean(tc.id + "_contentFree", false) + " 限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                                pincode_type_state = 5;
                                editor.putInt(tc.id + "_pincode_type", 5);
                                editor.commit();
                            }
                        } else {
                            pincode_type_state = 0;
                            editor.putInt(tc.id + "_pincode_type", 0);
                            editor.commit();
                        }
                    } else {
                        pincode_type_state = 0;
                        editor.putInt(tc.id + "_pincode_type", 0);
                        editor.commit();
                    }
                }
            }
        } catch (NullPointerException e) {
            pincode_type_state = 0;
        }
        return pincode_type_state;
    }

    /**
     * This handles gestures on the advertisement dialog. A tap closes it immediately, and a fling
     * closes it after a short slide-out animation.
     */
    class AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A fling counts only with more than 100 px of horizontal travel and a horizontal speed
         * over 200 px per second.
         */
        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;

        /**
         * Returning true claims the gesture. Without it, the detector would not go on to report
         * onSingleTapUp or onFling.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);

            if (dialog_Advertise != null) {
                // The flag is cleared on every close path, so the advertisement section is treated
                // as over.
                ad_section_flag = false;
                dialog_Advertise.cancel();
            }
            dialog_Advertise.dismiss();
            // This drops the pending auto-cancel callback so it does not run after the user has
            // already closed the advertisement.
            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
            Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            //在dialog 對話框上加入滑動監視
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // The animation is set before the delayed cancel, so the dismissal slides toward
                // the direction of the swipe.
                dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);
            }
            //短暫延遲後關閉廣告
            myHandler.postDelayed(new Runnable() {
                public void run() {
                    ad_section_flag = false;
                    dialog_Advertise.cancel();
                }

            }, 100);
            return false;
        }


    }

    /**
     * This mirrors AdvertiseGestureListener for dialog_Advertise_google. Unlike that listener, a
     * tap here leaves any pending auto-cancel callback in place.
     */
    class on_Google_fail_AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {

        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;

        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);

            if (dialog_Advertise_google != null) {

                ad_section_flag = false;
                dialog_Advertise_google.cancel();
            }
            Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            //在dialog 對話框上加入滑動監視
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);
            }
            //短暫延遲後關閉廣告
            myHandler.postDelayed(new Runnable() {
                public void run() {
                    ad_section_flag = false;
                    dialog_Advertise_google.cancel();
                }

            }, 100);

            return false;
        }


    }

    /**
     * Turns horizontal flings into next or previous channel, section or video requests. Flings are
     * ignored while from_favor is true.
     */
    // Toggles the control bar and its overlays when the screen is tapped
    class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {
        // 触发识别成功手势最短距离
        /**
         * A fling counts only if it moves more than 100 px horizontally and |velocityX| exceeds
         * 200 px/s. For example, 400 to 250 at 300 px/s triggers a left fling.
         */
        int FLING_MIN_DISTANCE = 100;
        // 移动速度
        int FLING_MIN_VELOCITY = 200;
	    
	    /**
	     * Always returns true, so every fling is consumed, even one below the thresholds. Overlays
	     * are hidden before the direction is checked.
	     */
	    @Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		    
			Log.d("vicact", "滑動");
			mControlView.setVisibility(View.INVISIBLE);
			top_ch_title.setVisibility(View.INVISIBLE);
			epg_title.setVisibility(View.INVISIBLE);
			re_size_layout.setVisibility(View.INVISIBLE);
			ch_l.setVisibility(View.INVISIBLE);
			ch_r.setVisibility(View.INVISIBLE);
			if(mVideoView.live){//在播live 來晃動手機要把epg收起來	
				epg_title.setVisibility(View.GONE);
				if(expandableListView.isShown()){
					expandableListView.setVisibility(View.GONE);
					epg_bottom_text.setVisibility(View.GONE);
				}
				if(epg_text.isShown()) epg_text.setVisibility(View.GONE);
			}
			// Flag 2 keeps the landscape ad image visible while the other overlays are hidden.
			if(ad1_5flag_from_server == 2) {
				mIV_landscape_AD.setVisibility(View.VISIBLE);
				Log.d("watermark","滑動 控制BAR的動畫  浮水印 顯示");
			}
			//切左 影片選到一半因廣告後所直接用vodnext會有問題所以要改用 nowsection>1 
			//這是判斷true為要播下一段
			if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY &&!from_favor) {
				mControlView.setVisibility(View.INVISIBLE);
				top_ch_title.setVisibility(View.INVISIBLE);
				re_size_layout.setVisibility(View.INVISIBLE);
				Log.d("paidContent","現在的ID "+video_id
				+ "  切左左左左左的下一個頻道ID vod_next : "+vod_next+"  ch_next: "+ch_next);
				//影片course(切左)
				if(ch_next.equals("null")&&ch_max_section==1) {
					channelId_TO=vod_next;
				}//直播(切左)
				else{
					channelId_TO=ch_next;
					// Steps through sections of the same video before leaving it. For example,
					// with 3 sections, section 2 becomes 3 and the target stays video_id. At
					// section 3 it wraps to 1 and moves to the next video.
					if(now_section<ch_max_section){
						now_section++;
						channelId_TO=video_id;
						Log.d("vic_section","滑下一部  now_section = (+1 ) =>"+now_section);
					}
					else{//滑到底了  回下一部頭和enter同
						now_section=1;
						spp = getSharedPreferences(video_id+"_pre_next", Context.MODE_PRIVATE);
						// The next video is read from the "<video_id>_pre_next" preferences; if
						// the key is missing, the result is "null" and nothing is requested.
						channelId_TO = spp.getString(video_id+"_next","null");
						Log.d("vic_section","滑到底了 回下一部頭");
					}
				}
				// Pincode and name are cached per target in "<id>_info" preferences. A missing
				// pincode reads as "null".
				SharedPreferences spch = getSharedPreferences(channelId_TO+"_info", Context.MODE_PRIVATE);
				final String ch_pincode = spch.getString(channelId_TO+"_pincode", "null");
				final String ch_name = spch.getString(channelId_TO+"_name","");
				Log.d("pincode", ch_name + " 頻道有pincode!!!! => "+ch_pincode);
				//試用中以有訂購來處理 以下並不做pincode這回事
				if(contentManager.expireTime!=null
									&&contentManager.expireTime.after(new Date())){
					if(!channelId_TO.equals("null")&&!isProcessing){
						ann = 1 ;
						isProcessing = true ;
						myHandler.postDelayed(change_processing, 30000L);
						
						id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", Context.MODE_PRIVATE);
						if(Vic_config.vic_log_enable)
						Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod", false));
							// Targets flagged "_isVod" use request code 14 and also pass the
							// current channelId. All others use code 6 with the target only.
							if(id_pre_next.getBoolean(channelId_TO+"_isVod", false))
								contentManager.sendHttpRequest(ActivityPlayer.this, 14, channelId,channelId_TO);
							else
								contentManager.sendHttpRequest(ActivityPlayer.this, 6, channelId_TO);
					}
				}
				else switch(check_pincode_state(next_Channel)){
					case 1:	case 5://可以播放但是彈出輸入pincode表格
						runOnUiThread(new Runnable(){
							
							@Override
							public void run() {
								AlertDialog.Builder editDialog = new AlertDialog.Builder(ActivityPlayer.this);
                                editDialog.setTitle
                                    (ch_name+ " 授權碼");
                                editDialog.setMessage
                                    (getString(R.string.function_pincode));    
                                final EditText editText = new EditText(ActivityPlayer.this);     
                                editText.setHint
                                	("請輸入4個數字");     
                                // Input is limited to four characters from the numeric keyboard.
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);   //數字鍵盤              
                                editText.setFilters(new InputFilter[] { new
                                    InputFilter.LengthFilter(4) });
                                editText.setGravity(Gravity.CENTER_HORIZONTAL);  
                               
                                editDialog.setView(editText);
                                // The confirm action is on the negative button and cancel is on
                                // the positive one. AlertDialog closes after either one, so a
                                // wrong pin means the user has to fling again.
                                editDialog.setNegativeButton
                                    ("確認", new DialogInterface.OnClickListener()
                                {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										String pincode = editText.getText().toString();
										// An empty entry is rejected before it is compared with
										// the stored pin.
										if(pincode.isEmpty()){
											Toast toast = Toast.makeText(ActivityPlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}else if(pincode.equals(ch_pincode)){// 正確
											
											//---------------------------------------------------------
											Log.d("pincode", "  輸入正確 ");
											// isProcessing is checked again because another
											// request may have started while the dialog was open.
											if(!isProcessing){
												// ann 2 marks a switch sent after a correct pincode;
												// ann 1 marks a direct switch.
												ann = 2 ;
												isProcessing = true ;
												myHandler.postDelayed(change_processing, 30000L);
												
												id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", Context.MODE_PRIVATE);
												if(Vic_config.vic_log_enable)
												Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod", false));
													if(id_pre_next.getBoolean(channelId_TO+"_isVod", false))
														contentManager.sendHttpRequest(ActivityPlayer.this, 14, channelId,channelId_TO);
													else
														contentManager.sendHttpRequest(ActivityPlayer.this, 6, channelId_TO);
												
												if(Vic_config.vic_log_enable)
												Log.d("victouch", "頻道ID: "+vod_next);
												
											}else{
												Toast toast = Toast.makeText(ActivityPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
												if(Vic_config.vic_log_enable)
												Log.d("victouch", "點擊頻道 處理中請等一下");
											}
									        
											//---------------------------------------------------------
											
											
										}else{
											Toast toast = Toast.makeText(ActivityPlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
										hide_kb();
									}
                                		
                                });
                                editDialog.setPositiveButton
                                    ("取消", new DialogInterface.OnClickListener()
                                {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Cancelling clears the target, so a later confirm
										// elsewhere cannot reuse it.
										channelId_TO="null";
										hide_kb();
										Log.d("pincode", "  輸入  取消 ");
									}
                                });
                                editDialog.show();
							}
						});	
						break;
					case 2: case 4://彈出直接訂購備註
						clockChDialog(channelId_TO);
						// The target is cleared after the order dialog, so nothing is requested
						// for it.
						channelId_TO="null";
						break;
					default://不用處理pincode 不--  可以播 且與授權碼沒有關係
						//影片course(切左)
						if(!channelId_TO.equals("null")&&!isProcessing){
							ann = 1 ;
							isProcessing = true ;
							myHandler.postDelayed(change_processing, 30000L);
							
							id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", Context.MODE_PRIVATE);
							if(Vic_config.vic_log_enable)
							Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod", false));
								if(id_pre_next.getBoolean(channelId_TO+"_isVod", false))
									contentManager.sendHttpRequest(ActivityPlayer.this, 14, channelId,channelId_TO);
								else
									contentManager.sendHttpRequest(ActivityPlayer.this, 6, channelId_TO);
						}
						break;
				}
			} 
			//切右 促成廣告後不能用vodpre 所以要改用now_section
			else if(e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY&&!from_favor) {
				mControlView.setVisibility(View.INVISIBLE);
				top_ch_title.setVisibility(View.INVISIBLE);
				re_size_layout.setVisibility(View.INVISIBLE);
				//若因廣告偷換vod_pre 不相等 代表已進到第二段若以此直接設定vod_pre 就會播他的前一個影片
				if(MyMediaControllerView.now_section>1){
					ch_pre = video_id;
				}
				Log.d("vic_section","滑上一部  now_section = >"+MyMediaControllerView.now_section+ " ch_pre =>"+ch_pre);
				//影片course(切右)
				if(ch_pre.equals("null")) {
					channelId_TO=vod_pre;		
				}//直播
				else{
					channelId_TO=ch_pre;	
					//結束廣告之課程選到一半無法繼續  先簡單以下往下滾就從第一部開始播
					if(MyMediaControllerView.now_section>1){
						MyMediaControllerView.now_section--;
						now_section = MyMediaControllerView.now_section;
						channelId_TO=video_id;
						Log.d("vic_section","滑上一部  now_section = (-1 ) =>"+MyMediaControllerView.now_section);
					}
					else{//滑到底了  回上一部頭和enter同
						MyMediaControllerView.now_section=1;
						spp = getSharedPreferences(video_id+"_pre_next", Context.MODE_PRIVATE);
						channelId_TO = spp.getString(video_id+"_pre","null");
						Log.d("vic_section","滑到底了 回上一部頭");
					}
				}
				//檢查pincode
				SharedPreferences spch = getSharedPreferences(channelId_TO+"_info", Context.MODE_PRIVATE);
				final String ch_pincode = spch.getString(channelId_TO+"_pincode", "null");
				// An unknown name reads as "???" here, whereas the left fling uses an empty
				// string.
				final String ch_name = spch.getString(channelId_TO+"_name","???");
				
				Log.d("pincode", ch_name + " 頻道有pincode!!!! => "+ch_pincode);
				
				if(contentManager.expireTime!=null
									&&contentManager.expireTime.after(new Date())){
					if(!channelId_TO.equals("null")&&!isProcessing){
						ann = 1 ;
						isProcessing = true ;
						myHandler.postDelayed(change_processing, 30000L);
						
						id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", Context.MODE_PRIVATE);
						if(Vic_config.vic_log_enable)
						Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod", false));
							if(id_pre_next.getBoolean(channelId_TO+"_isVod", false))
								contentManager.sendHttpRequest(ActivityPlayer.this, 14, channelId,channelId_TO);
							else
								contentManager.sendHttpRequest(ActivityPlayer.this, 6, channelId_TO);
					}
				}
                else switch(check_pincode_state(pre_Channle)){
					case 1:	case 5://可以播放但是彈出輸入pincode表格
						runOnUiThread(new Runnable(){
							
							@Override
							public void run() {
								AlertDialog.Builder editDialog = new AlertDialog.Builder(ActivityPlayer.this);
                                editDialog.setTitle
                                    (ch_name+ " 授權碼");
                                editDialog.setMessage
                                    (getString(R.string.function_pincode));    
                                final EditText editText = new EditText(ActivityPlayer.this);     
                                editText.setHint
                                	("請輸入4個數字");     
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);   //數字鍵盤              
                                editText.setFilters(new InputFilter[] { new
                                    InputFilter.LengthFilter(4) });
                                editText.setGravity(Gravity.CENTER_HORIZONTAL);  
                               
                                editDialog.setView(editText);
                                editDialog.setNegativeButton
                                    ("確認", new DialogInterface.OnClickListener()
                                {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										String pincode = editText.getText().toString();
										if(pincode.isEmpty()){
											Toast toast = Toast.makeText(ActivityPlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}else if(pincode.equals(ch_pincode)){// 正確
											
											//---------------------------------------------------------
											Log.d("pincode", "  輸入正確 ");
											if(!isProcessing){
												ann = 2 ;
												isProcessing = true ;
												myHandler.postDelayed(change_processing, 30000L);
												
												id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", Context.MODE_PRIVATE);
												if(Vic_config.vic_log_enable)
												Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod", false));
													if(id_pre_next.getBoolean(channelId_TO+"_isVod", false))
														contentManager.sendHttpRequest(ActivityPlayer.this, 14, channelId,channelId_TO);
													else
														contentManager.sendHttpRequest(ActivityPlayer.this, 6, channelId_TO);
												
												if(Vic_config.vic_log_enable)
												Log.d("victouch", "頻道ID: "+vod_next);
												
											}else{
												Toast toast = Toast.makeText(ActivityPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
												if(Vic_config.vic_log_enable)
												Log.d("victouch", "點擊頻道 處理中請等一下");
											}
									        
											//---------------------------------------------------------
											
											
										}else{
											Toast toast = Toast.makeText(ActivityPlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
										hide_kb();
									}
                                		
                                });
                                editDialog.setPositiveButton
                                    ("取消", new DialogInterface.OnClickListener()
                                {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										channelId_TO="null";
										hide_kb();
										Log.d("pincode", "  輸入  取消 ");
									}
                                });
                                editDialog.show();
							}
						});	
						break;
					case 2: case 4://彈出直接訂購備註
						clockChDialog(channelId_TO);
						channelId_TO="null";
						break;
					default://不用處理pincode 不--  可以播 且與授權碼沒有關係
						if(!channelId_TO.equals("null")&&!isProcessing){
							ann = 1 ;
							isProcessing = true ;
							myHandler.postDelayed(change_processing, 30000L);
							
							id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", Context.MODE_PRIVATE);
							if(Vic_config.vic_log_enable)
							Log.d("vicact","現在的ID "+channelId_TO+" 直播? "+id_pre_next.getBoolean(channelId_TO+"_isVod", false));
								if(id_pre_next.getBoolean(channelId_TO+"_isVod", false))
									contentManager.sendHttpRequest(ActivityPlayer.this, 14, channelId,channelId_TO);
								else
									contentManager.sendHttpRequest(ActivityPlayer.this, 6, channelId_TO);
						}
						
						break;
				}
			}

		    return true;
		}
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any tap dismisses jp_layout first, before the control bar toggles.
            if(jp_layout.isShown()) {jp_layout.setVisibility(View.INVISIBLE);}

            if (mControlView.isShown()) {

                //分開寫
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
                alphaAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);

                // One 200 ms fade set is shared by all four views, so they fade together. It is
                // started before the visibility change so the fade still plays.
                mControlView.startAnimation(animationSet);
                top_ch_title.startAnimation(animationSet);
                ch_l.startAnimation(animationSet);
                ch_r.startAnimation(animationSet);

                mControlView.setVisibility(View.INVISIBLE);
                // While the loading indicator is up, the channel title stays on screen even as the
                // controls fade out.
                if(pbLoading.isShown()){
                    top_ch_title.setVisibility(View.VISIBLE);
                    if (mVideoView.live){
                        epg_title.setVisibility(View.GONE);
                    }else{
                        epg_title.setVisibility(View.GONE);
                    }

                }else{
                    epg_title.setVisibility(View.GONE);
                    top_ch_title.setVisibility(View.GONE);
                }

                jp_layout.setVisibility(View.INVISIBLE);
                expandableListView.setVisibility(View.GONE);
                epg_bottom_text.setVisibility(View.GONE);
                ch_l.setVisibility(View.INVISIBLE);
                ch_r.setVisibility(View.INVISIBLE);
                re_size_layout.setVisibility(View.INVISIBLE);
                // When ad1_5flag_from_server is 2, the watermark shows only while the control bar
                // is hidden, so the two never overlap.
                if (ad1_5flag_from_server == 2){
                    mIV_landscape_AD.setVisibility(View.VISIBLE);
                    Log.d("watermark", "控制BAR的動畫  浮水印 顯示");
                }
                // ch_press flips on every tap, in both branches, so it follows the show/hide
                // alternation of the control bar.
                ch_press = !ch_press;
                Log.d("vic", "控制BAR的動畫  消失");
            } else {

                //分開寫
                AnimationSet animationSet2 = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                alphaAnimation.setDuration(200);
                animationSet2.addAnimation(alphaAnimation);
                mControlView.startAnimation(animationSet2);
                top_ch_title.startAnimation(animationSet2);
                ch_l.startAnimation(animationSet2);
                ch_r.startAnimation(animationSet2);
                if(Vic_config.vic_log_enable){
                    Log.d("vic", "控制BAR的動畫  顯示");
                }
                mControlView.setVisibility(View.VISIBLE);
                top_ch_title.setVisibility(View.VISIBLE);
                if (mVideoView.live){
                    epg_title.setVisibility(View.VISIBLE);
                }else{
                    epg_title.setVisibility(View.GONE);
                }
                ch_l.setVisibility(View.VISIBLE);
                ch_r.setVisibility(View.VISIBLE);

                if (ad1_5flag_from_server == 2){
                    mIV_landscape_AD.setVisibility(View.GONE);
                    Log.d("watermark", "控制BAR的動畫  浮水印 關閉");
                }
                ch_press = !ch_press;
            }

            Log.d("vicact", "螢幕被按下去了");
            // The EPG panel closes on every tap, whether the controls are being shown or hidden.
            if(epg_layout.isShown()){
                epg_layout.setVisibility(View.GONE);
            }
            if(Vic_config.vic_log_enable){
                Log.d("vicact", "螢幕被按下去了");
            }
            // hide_kb runs only on API level 19 and below.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                hide_kb();
            }
            // Returning false reports the tap as not consumed.
            return false;
        }

    }

    /**
     * Reacts to interstitial ad events. ad_type must be set before the ad is shown, because
     * onAdClosed uses it to choose what happens next.
     */
    class google_Lister extends AdListener {
        @Override
        public void onAdLoaded() {
            Log.d("vic_pause", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
            Log.d("vic_google_page", "onAdLoaded() 廣告讀取完畢 _ ActivityPlayer ");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d("vic_google_page", "onAdFailedToLoad() 廣告讀取失敗 _ ActivityMain ");
        }

        /**
         * Runs the step for the current ad_type. Afterwards, every close clears isOpenGoogleAD and
         * requests the next interstitial.
         */
        @Override
        public void onAdClosed() {
            hide_kb();

            switch (ad_type) {
                case 1:

                    if (mVideoView.isPlaying()) {
                        mControlView.mPause();
                    }

                    if (!pbLoading.isShown()) {
                        top_ch_title.setVisibility(View.VISIBLE);
                        pbLoading.setVisibility(View.VISIBLE);
                    }

                    // The "now" count is reset to the stored default count, so the countdown to
                    // the next ad starts over. commit() writes synchronously, so a later read sees
                    // the new value.
                    SharedPreferences vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                    SharedPreferences.Editor vpon_def_editor = vpon_def.edit();

                    if (isVod) {
                        vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
                        vpon_def_editor.putInt("vpon_now_count", vpon_default);
                        vpon_def_editor.commit();

                        if (Vic_config.vic_log_enable) {
                            // The log shows the count minus one, e.g. a stored count of 5 logs 4.
                            Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                        }
                    } else {

                        vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
                        vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
                        vpon_def_editor.commit();

                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                        }
                    }

                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_play", "Google  剩 " + (vpon_default - 1) + " 次開啟");
                    }

                    // isProcessing is cleared before config_player runs again with the same
                    // channel and video fields.
                    isProcessing = false;
                    config_player(channelId, video_id, videoLink, authHash, categoy_id, from_favor);

                    break;

                case 2:
                    /*load new pause ad*/

                    if (google_mInterstitialAd != null) {
                        // The pause ad is reloaded, and the ad object and its listener are created
                        // first if they don't exist yet.
                        Log.d("vic_pause", "interstitialAd !!! null  重新要");
                        loadInterstitial();
                    } else {
                        Log.d("vic_pause", "interstitialAd 空的  重建");
                        google_mInterstitialAd = new InterstitialAd(ActivityPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));

                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);

                        loadInterstitial();
                    }

                    loadInterstitial();

                    vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                    vpon_pause_default = vpon_def.getInt("vpon_pause_def_count", vpon_pause_default);

                    vpon_def_editor = vpon_def.edit();
                    vpon_def_editor.putInt("vpon_pause_now_count", vpon_pause_default);
                    vpon_def_editor.commit();

                    Log.d("vic_pause", "Google 剩 " + vpon_pause_default + " 次開啟");
                    break;

                case 3:

                    // The exit counter is reset for VOD or live before the activity finishes.
                    vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);

                    if (isVod) {

                        vpon_exit_default = vpon_def.getInt("vpon_exit_def_count", vpon_exit_default);

                        vpon_def_editor = vpon_def.edit();
                        vpon_def_editor.putInt("vpon_exit_now_count", vpon_exit_default);
                        vpon_def_editor.commit();

                        Log.d("vic_LVsetting", " 離開時準備好廣告 Show 並還原次數 ");

                    } else {

                        vpon_exit_default_live = vpon_def.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                        vpon_def_editor = vpon_def.edit();
                        vpon_def_editor.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                        vpon_def_editor.commit();

                        Log.d("vic_LVsetting", " Live 離開時準備好廣告 Show 並還原次數 ");
                    }


                    /* Google Analytics 送出*/
                    stoptimertask();
                    // Analytics are sent only for a real name (not empty, not the text "null") and
                    // more than 30 seconds of play. For example, 30 is not sent and 31 is. The
                    // timer is stopped first so the total stops changing.
                    if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                        if (total_playing_time > 30) {
                            send_google_anaylitics(total_playing_time);
                            Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                        }
                    }

                    // Finishes only after the exit count is saved and analytics are sent.
                    finish();
                    break;


                case 4:

                    /* 自動接撥放開啟計時*/
                    if (timer == null) {
                        total_playing_time = 0;
                        startTimer();
                        Log.d("vic_section", " 自動續播開啟廣告  重新啟動計時");
                    } else {
                        Log.d("vic_section", " 自動續播開啟廣告  計時器未被關閉過");

                    }

                    if (google_mInterstitialAd != null) {
                        Log.d("vic_vod", "interstitialAd !!! null  重新要");
                        loadInterstitial();
                    } else {
                        Log.d("vic_vod", "interstitialAd 空的  重建");
                        google_mInterstitialAd = new InterstitialAd(ActivityPlayer.this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));

                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);

                        loadInterstitial();
                    }



                    // Playback resumes only if it is not already playing and the controller
                    // exists. The pause button icon and isPause are set to match.
                    if (!mVideoView.isPlaying()) {
                        if (mControlView != null) {
                            mPauseButton.setImageResource(R.drawable.mpause);
                            isPause = false;

                            Log.d("vic_section", " google 關閉 重新播放");
                            mControlView.mResume();
                        }
                    } else {
                        Log.d("vic_section", " google 關閉 但 mVideoView.isPlaying() 偵測為 正在播?");
                    }

                    // The counter is reset only when this close follows an ad that set
                    // isOpenGoogleAD. The flag is cleared here and again after the switch.
                    if (isOpenGoogleAD) {

                        isOpenGoogleAD = false;
                        vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                        vpon_def_editor = vpon_def.edit();

                        if (isVod) {

                            vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
                            vpon_def_editor.putInt("vpon_now_count", vpon_default);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 Vod GoogleAD 還原 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_section", "自動續播 LIVE GoogleAD 還原 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }
                    }


                    break;


                case 5:

                    if (mVideoView.live) {
                        loadInterstitial();
                        // google_live_timer is in minutes: 5 gives 5 × 1000 × 60 = 300000 ms. The
                        // int product overflows above 35791 minutes.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                        Log.d("vic_live", " 關掉GOOGLE後再次開啟  LIVE AD : " + google_live_timer + " 秒 ");
                    }

                    // Cleared for live and non-live playback alike, so a new ad section can begin.
                    ad_section_flag = false;

                    break;

                case 6:


                    // Nothing happens for this case when no next-player intent was set.
                    if (player_to_player_intent != null) {

                        vpon_def = getSharedPreferences("vpon_def", MODE_PRIVATE);
                        vpon_def_editor = vpon_def.edit();


                        if (isVod) {
                            vpon_default = vpon_def.getInt("vpon_def_count", vpon_default);
                            vpon_def_editor.putInt("vpon_now_count", vpon_default);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Vod Vpon  剩 " + (vpon_default - 1) + " 次開啟");
                            }
                        } else {
                            vpon_default_live = vpon_def.getInt("vpon_def_count_live", vpon_default_live);
                            vpon_def_editor.putInt("vpon_now_count_live", vpon_default_live);
                            vpon_def_editor.commit();

                            if (Vic_config.vic_log_enable) {
                                Log.d("vic_LVsetting", "滑台自O Live Vpon  剩 " + (vpon_default_live - 1) + " 次開啟");
                            }
                        }

                        Log.d("Interstitial", "Vpon 剩 " + (vpon_default - 1) + " 次開啟");


                        // The dialog is dismissed before finish() so its window is not leaked by
                        // the finishing activity.
                        if (alert_vod != null) {
                            if (alert_vod.isShowing()) {
                                alert_vod.dismiss();
                            }
                        }
                        // finish() only schedules the close, so the next player can still be
                        // started from this context.
                        finish();
                        startActivity(player_to_player_intent);
                        System.gc();
                    }

                    break;
            }


            isOpenGoogleAD = false;


            // A fresh interstitial is requested after every close, so one is ready for the next
            // show.
            loadInterstitial();
            Log.d("vic_google_page", "onAdClosed() 廣告關閉 _ ActivityMain ");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("vic_google_page", "onAdLeftApplication() 廣告離開APP時 _ ActivityMain ");
        }
    }
}
