package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener , ContentManager.OnResponseListener,  View.OnTouchListener,
        GestureDetector.OnGestureListener {

	public String youtube_id = "";
	public String channelId = "";

	public TypeChannel pre_Channle;
	public TypeChannel next_Channel;

	public boolean isProcessing = false;
	public String channelId_TO , vod_next = "null" ,  ch_next = "null" ,vod_pre = "null" , ch_pre = "null" ;
	SharedPreferences id_pre_next;

	DisplayMetrics metrics ;
	public List<Map<String, Object>> items;

	Boolean isVod;

	public ContentManager contentManager;

	// 切換上下集
	private int verticalMinDistance;
	private int minVelocity;


	/**
	 * Swipe up moves to the next channel or episode, and swipe down calls call_next_vod. Every
	 * path returns true except the portrait small-screen lock.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// For live channels, the neighbour IDs are refreshed from the neighbour objects. If a
		// neighbour is null, the previous value stays, which starts as the string "null".
		if(!isVod){
			if(pre_Channle != null){
				ch_pre = pre_Channle.id;
				Log.d("vic_loop","滑動  yt 循環播放取到 pre ID: " + ch_pre + " 頻道名字: " + pre_Channle.name);
			}
			if(next_Channel != null){
				ch_next = next_Channel.id;
				Log.d("vic_loop","滑動  yt 循環播放取到 next ID: " + ch_next + " 頻道名字: " + next_Channel.name);
			}
		}

		// 取螢幕長邊作為高度
		int hight = metrics.heightPixels;
		int wight = metrics.widthPixels;
		int temp ;

		if(metrics.widthPixels > metrics.heightPixels){
			temp = hight;
			hight = wight;
			wight = temp;
		}
		Log.d("vic_Fling","e2.getY()= " + e2.getY() + "  e1.getY() " + e1.getY()+ " 目前高度:  " + hight );

		// 過濾如果滑動的起點在底部 則反道忽略
		if(e1.getY() > hight * 0.8) {
			Log.d("vic_Fling","YT 起點未落在底部區塊" + e1.getY() + " 底部高: " + hight * 0.8 + " ~ " + hight);
			return true;
		}

		if(isScreenOrientationPortrait(ActivityYouTuBePlayerShort.this)){
			Log.d("vic_loop","讀取到直式.  不動作? ");
			if (e1.getY() - e2.getY() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {

				// Outside full screen, the swipe is locked and left unconsumed. In full screen it
				// falls through to the shared handling below.
				if(!ContentManager.isYtShortFullScreen){
					Log.d("vic_loop","讀取到直式.  往上滑   不動作  小畫面中 ");
					return false; // 強制鎖住 禁止動作
				}else {
					Log.d("vic_loop","讀取到直式.  往上滑   而且是全畫面");


				}
			}else if ( (e2.getY() - e1.getY() > verticalMinDistance )
					&& (Math.abs(velocityX) > minVelocity)) {

				if(!ContentManager.isYtShortFullScreen){
					Log.d("vic_loop","讀取到直式.  往下滑   不動作  小畫面中 ");
					return false; // 強制鎖住 禁止動作
				}else {
					Log.d("vic_loop","讀取到直式.  往下滑   而且是全畫面");


				}
			}
		}

		if (e1.getY() - e2.getY() > verticalMinDistance
				&& Math.abs(velocityY) > minVelocity) {

			Log.d("vic_youtube", "現在的ID " + youtube_id + "  切左左左左左的下一個頻道ID : ch " + ch_next + " vod " + vod_next);

			// The string "null" means there is no live neighbour, so the next VOD ID is used
			// instead.
			if (ch_next.equals("null")) {
				channelId_TO = vod_next;
				Log.d("vic_youtube","套用到ch_ch_next null    => vod_next" );
			} else {
				channelId_TO = ch_next;
				Log.d("vic_youtube","套用到ch_ch_next = " + ch_next);
			}

			// If youtube_id matches a non-last entry in items, the target becomes the following
			// entry. On the last entry, the fallback target is kept.
			try{
				for (int i=0; i<ContentManager.cHdataArrayObject.optJSONArray("video").length();i++) {
					if((i+1) == items.size() && items.get(i).get("id").toString().equals(youtube_id) ){
						Log.d("vic_yt", "上滑時 找到影集ID  目前索引集數: "+(i+1) + "  影集數量: " + ContentManager.cHdataArrayObject.optJSONArray("video").length());
					}else if ( items.get(i).get("id").toString().equals(youtube_id) ){ // 找到目前影集 指定下一部
						channelId_TO = items.get(i+1).get("id").toString();
						Log.d("vic_na", "上滑時 找到影集ID  指定下一部ID: " + channelId_TO + "     " + items.get(i+1).get("name").toString());
					}
				}
			}catch (NullPointerException e){
				Log.d("vic_na", " 查詢上一集時 集數陣列 NULL");
			}

			SharedPreferences prefs;
			// The PIN and display name live in a per-target preferences file "<id>_info". They
			// default to "null" and "???".
			prefs = getSharedPreferences(channelId_TO + "_info", 0);
			final String finalPincode_server = prefs.getString(channelId_TO + "_pincode", "null");
			final String ch_name = prefs.getString(channelId_TO + "_name", "???");
			Log.d("vic_loop",  ch_name + " 頻道有  pincode!!!! => " + finalPincode_server);

			// 授權未過期
			if(contentManager.expireTime != null && contentManager.expireTime.after(new Date()) ){
				// 是否有目標ID
				if(!channelId_TO.equals("null")){
					// 是否正常處理中
					if(!isProcessing){
						isProcessing=true;
						id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
						Log.d("vic_youtube", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO+ "_isVod", false));

						// The "_isVod" flag picks request 14, which also carries the current
						// channelId, over request 6.
						if(id_pre_next.getBoolean(channelId_TO+ "_isVod", false)){
							Log.d("vic_na", "7 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
						}else {
							Log.d("vic_na", "8 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
						}

					}else {
						Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Log.d("victouch","點擊頻道 處理中請等一下");
					}
				}
			}else{
				// Status 2 or 4 blocks the switch and clears the target. Status 1 or 5 asks for a
				// PIN. Any other status switches directly.
				int pincodeStatus = check_pincode_state(next_Channel);
				if (pincodeStatus == 2 || pincodeStatus == 4){
					clockChDialog(channelId_TO);
					channelId_TO = "null";
					return true;
				}else if (pincodeStatus == 1 || pincodeStatus == 5){  // 需輸入pin碼
					// The request is sent only from the dialog's confirm callback, so this method
					// returns at once.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
							builder.setTitle(ch_name + " 授權碼");
							builder.setMessage(ActivityYouTuBePlayerShort.this.getString(R.string.function_pincode));

							// 输入框
							final EditText editText = new EditText(ActivityYouTuBePlayerShort.this);
							editText.setHint("請輸入4個數字");
							editText.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
							editText.setGravity(Gravity.CENTER_HORIZONTAL);
							builder.setView(editText);

							// The negative slot carries the confirm action, and the positive slot
							// cancels.
							builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String pinCode = editText.getText().toString();
									// Any button closes the dialog, so an empty or wrong PIN needs
									// a new swipe.
									if(pinCode.isEmpty()){
										Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}else if(pinCode.equals(finalPincode_server)){
										Log.d("pincode"  , "  輸入正確 ");

										// 是否正常處理中
										if(!isProcessing){
											isProcessing=true;
											id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
											if(Vic_config.vic_log_enable)Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO+ "_isVod", false));

											if(id_pre_next.getBoolean(channelId_TO+ "_isVod", false)){
												Log.d("vic_na", "3 點擊頻道ID: " + channelId);
												contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
											}else {
												Log.d("vic_na", "4 點擊頻道ID: " + channelId);
												contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
											}
											if(Vic_config.vic_log_enable)Log.d("victouch","頻道ID: " + vod_next);
										}else {
											Toast toast1 = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
											toast1.setGravity(Gravity.CENTER, 0, 0);
											toast1.show();
											if(Vic_config.vic_log_enable)Log.d("victouch","點擊頻道 處理中請等一下");
										}
									}else {
										Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "密碼錯誤", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}

									hide_kb();
								}
							});
							builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancelling clears the target so no switch is pending.
									channelId_TO = "null";
									hide_kb();
									Log.d("pincode"  , "  輸入  取消 ");
								}
							});


							AlertDialog dialog = builder.create();
							dialog.show();

							Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog);

						}
					});

					return true;
				}
				// 是否正常處理中
				if(!channelId_TO.equals("null")){
					// Unlike the authorized path, a busy state here is ignored silently, with no
					// toast.
					if(!isProcessing){
						isProcessing=true;
						id_pre_next = getSharedPreferences(channelId_TO + "_pre_next", 0);
						if(Vic_config.vic_log_enable)Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO+ "_isVod", false));

						if(id_pre_next.getBoolean(channelId_TO+ "_isVod", false)){
							Log.d("vic_na", "5 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId, channelId_TO);
						}else {
							Log.d("vic_na", "6 點擊頻道ID: " + channelId);
							contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 6, channelId_TO);
						}
					}
				}
			}


		}else if ( (e2.getY() - e1.getY() > verticalMinDistance )
				&& (Math.abs(velocityY) > minVelocity) ){

			Log.d("vic_youtube", "現在的ID " + youtube_id + "  切右右右右右的下一個頻道ID : ch " + ch_pre + " vod " + vod_pre);

			call_next_vod();
		}
		return true;
	}


}
