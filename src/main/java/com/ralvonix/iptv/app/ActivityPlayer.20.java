package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.image.SmartImageView;
import java.util.Date;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener{
	
	Toast toast;
	SharedPreferences spp , id_pre_next;
	
	protected MediaControllerView mControlView;
	protected OctoVideoView mVideoView;

	public LinearLayout re_size_layout;
	
	SmartImageView mIV_landscape_AD;
	SmartImageView ch_l , ch_r ;
	TextView epg_title ;
	TextView epg_text ;
	TextView epg_bottom_text ;
	public TextView top_ch_title ;
	ExpandableListView expandableListView ;
	
	public String channelId;
	/**
	 * Target id for the next switch request; the string "null" (not Java null) means there is
	 * nothing to switch to, and no request is sent.
	 */
	public String channelId_TO;
	/**
	 * 取得下一頻ID，來自頻道的next
	 * 或是影片的next(在播影片段with-next時) 
	 * ( null表示沒有下一個頻道)
	 * */
	public String ch_next= "null";
	/**
	 * Previous-channel id, using the same "null" string convention as ch_next.
	 */
	public String ch_pre= "null";
	/**
	 * Number of sections in the current video; 1 means there is no section stepping.
	 */
	public int ch_max_section = 1;
	/** 
	 *  判斷從server回傳的字串(是否含有ad,ad1or5) 
	 * 0表示沒有廣告(或字串中找不到isAD) ; 1 表示ad ; 2表示ad1or5
	 */
	public int ad1_5flag_from_server = 0;
	public String video_id;
	/**取得next為false或是從我的最愛時不要顯示下一個頻道*/
	
	public boolean from_favor = false;
	/** 如果是vod再往下一頻 記錄應該從哪一段開始播*/
	int now_section = 0;
	/** 如果是vod再往下一頻 記錄下一個vod是哪個*/
	public String vod_next= "null";
	/** 如果是vod再往下一頻 記錄上一個vod是哪個*/
	public String vod_pre= "null";
	
	// Handlers
	protected Handler myHandler;
	
	public ContentManager contentManager;
	public TypeChannel pre_Channle , next_Channel;
	
//將上下雙觸頻的執行分成兩個等級 1 彈出頻道直接播下一頻 2直接播上下頻(例如鐘控過可直接進頻道)
	public int ann = 0 ;
	/**
	 * Set before each switch request is sent. While it is true, further flings send nothing. A
	 * task 30000 ms later is posted alongside it.
	 */
	public boolean isProcessing = false ;
	
	/**
	 * Turns horizontal flings into next or previous channel, section or video requests. Flings are
	 * ignored while from_favor is true.
	 */
	class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A fling counts only if it moves more than 100 px horizontally and |velocityX| exceeds
		 * 200 px/s. For example, 400 to 250 at 300 px/s triggers a left fling.
		 */
		int FLING_MIN_DISTANCE = 100 , FLING_MIN_VELOCITY =200;
	    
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
						spp = getSharedPreferences(video_id+"_pre_next", 0);
						// The next video is read from the "<video_id>_pre_next" preferences; if
						// the key is missing, the result is "null" and nothing is requested.
						channelId_TO = spp.getString(video_id+"_next","null");
						Log.d("vic_section","滑到底了 回下一部頭");
					}
				}
				// Pincode and name are cached per target in "<id>_info" preferences. A missing
				// pincode reads as "null".
				SharedPreferences spch = getSharedPreferences(channelId_TO+"_info", 0);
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
						
						id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", 0);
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
												
												id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", 0);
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
							
							id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", 0);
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
				if(MediaControllerView.now_section>1){
					ch_pre = video_id;
				}
				Log.d("vic_section","滑上一部  now_section = >"+MediaControllerView.now_section+ " ch_pre =>"+ch_pre);
				//影片course(切右)
				if(ch_pre.equals("null")) {
					channelId_TO=vod_pre;		
				}//直播
				else{
					channelId_TO=ch_pre;	
					//結束廣告之課程選到一半無法繼續  先簡單以下往下滾就從第一部開始播
					if(MediaControllerView.now_section>1){
						MediaControllerView.now_section--;
						now_section = MediaControllerView.now_section;
						channelId_TO=video_id;
						Log.d("vic_section","滑上一部  now_section = (-1 ) =>"+MediaControllerView.now_section);
					}
					else{//滑到底了  回上一部頭和enter同
						MediaControllerView.now_section=1;
						spp = getSharedPreferences(video_id+"_pre_next", 0);
						channelId_TO = spp.getString(video_id+"_pre","null");
						Log.d("vic_section","滑到底了 回上一部頭");
					}
				}
				//檢查pincode
				SharedPreferences spch = getSharedPreferences(channelId_TO+"_info", 0);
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
						
						id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", 0);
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
												
												id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", 0);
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
							
							id_pre_next = getSharedPreferences(channelId_TO+"_pre_next", 0);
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
		
	}
	
}
