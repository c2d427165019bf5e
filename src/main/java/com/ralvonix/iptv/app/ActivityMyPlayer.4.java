package com.ralvonix.iptv.app;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,OnStreamChangeListener,NetworkReceiver.OnNetworkReceiverListener
{
	public String categoy_id = null;

	private GestureDetectorCompat gestureDetector;
	private GestureDetectorCompat getGestureDetector_Google_fail;
	private GestureDetectorCompat gestureDetector_change_ch;
	private boolean isActPlayResume = false;
	
	/**
	 * Each listener forwards to its detector, which must be assigned before the listener is
	 * attached.
	 */
	View.OnTouchListener onCHTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector_change_ch.onTouchEvent(event);
		}
	};	
	View.OnTouchListener onAdvertiseDialogTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};
	View.OnTouchListener onGoogleFail_AdvertiseDialogTouch= new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return getGestureDetector_Google_fail.onTouchEvent(event);
		}
	};

	protected Handler myHandler;
	private boolean isOpen_VOD_Watch_dailog=false;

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

	public JSONObject ad_data;

	// Fetches the advertisement data; retries on an empty reply (up to 3 times) or on a JSON error.
	Runnable checkADUpdate=new Runnable() {		
		@Override
		public void run() {
			try {
			
			String getad_json_url=getString(
					R.string.getAdByService);
			
			String content = HttpWebRequest.SendHttpGet(getad_json_url);
	
			if(content!=null&&!content.equals("")){
				try {			
				     // The flag turns true once a reply parses. After that, later replies are
				     // ignored and no branch posts another retry.
				     if(mget_ad_json_fail==false){
				    	 ad_data = new JSONObject(content);
					     mget_ad_json_fail=true;	
					     if(Vic_config.vic_log_enable) Log.d("watermark","廣告API接口  :  data= "+ad_data+"長度: "+ad_data.length());
	
					     // Clearing both pending runnables first leaves at most one queued 1/4 ad
					     // step.
					     myHandler.removeCallbacks(set_1_4_ad_next);
					     myHandler.removeCallbacks(set_1_4_ad);
					     // Compares with the text "null", not a null reference. If categoy_id is
					     // still null, this throws, the catch at the end swallows it, and no 1/4
					     // ad is scheduled.
					     if(!categoy_id.equals("null")) {
					    	 Log.d("vic_ad3"," 執行1/4廣告");
					    	 myHandler.postDelayed(set_1_4_ad_next, 100);				
					     }   
				     }
				
					} catch (JSONException e) {
						if(Vic_config.vic_log_enable) Log.d("watermark","廣告API接口 出現例外  "+mget_ad_json_fail);	    	 
				    	 
				   if( mget_ad_json_fail==false ) {
					   getAD_counter++;
					   // Removing before reposting keeps a single pending retry. This parse-error
					   // path adds to getAD_counter but does not check it.
					   myHandler.removeCallbacks(checkADUpdate);
					   myHandler.postDelayed(checkADUpdate,200);
				   }
				  
					e.printStackTrace();	
				}
			}else
			{
				 if(mget_ad_json_fail==false&&getAD_counter<3){
						getAD_counter++;
					    myHandler.removeCallbacks(checkADUpdate);
					    myHandler.postDelayed(checkADUpdate,3000);
				 }
				 if(Vic_config.vic_log_enable) Log.d("watermark","廣告API接口 content 為空  ");
			}
			}catch (NullPointerException e) {
			}
		}
	};	
	
	/**
	 * "null" strings serve as the unset marker, matching the check on categoy_id.
	 */
	public String temp_AD_1_4_name="null";
	public String ad_1_4_original_url="null";
	public String ad_1_4_id="null";

	int ad_over_counter=0;
	public boolean Type2ChcekIsFrist = true;
	public boolean type3_ad_fail = false;
}
