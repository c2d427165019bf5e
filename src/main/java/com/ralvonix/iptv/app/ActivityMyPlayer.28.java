package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

	public ContentManager contentManager;
	protected MyInfiniteVideoView mVideoView;
	
	protected Handler myHandler;

	public LinearLayout pbLoading;
	static Timer token_timer;
	static TimerTask token_task;

	ImageView ivChListLeft, ivChListRight;
	TextView tvChListLeft, tvChListRight, tvChListTitle;
	public FrameLayout flChList;
	ListView chListView, chListView2;

	public TypeChannel now_Channel = new TypeChannel();

	public String channelId_TO;
	Toast toast;
	int total_playing_time = 0 ;
	SharedPreferences id_pre_next;

	int ann = 0 ;
	public boolean isProcessing = false;
	int duration = 10770000;

	List<Map<String,String>> chNameList = new ArrayList<Map<String,String>>();

	View main ;

	/**
	 * Clears any pending refresh first, so at most one token timer is ever scheduled. The timer
	 * and task are static, so all instances share them.
	 */
	public void setVideoTokenTimer(final String accessUrl){
		  clearTimer();
		  try {
			  token_timer = new Timer(true);
			  token_task = new TimerTask() {
				  @Override
				  public void run() {
					  // This runs on the Timer's daemon thread, not the UI thread. The token is
					  // refreshed only while playback is active.
					  if (mVideoView.isPlaying()) {
						  getTokenUrl();
					  } else {
						  Log.d("vic_play", "沒在播 不重取TokenUrl");
					  }
				  }
			  };
			  // A negative delay (expiry under 30 s away) makes schedule throw
			  // IllegalArgumentException, which the catch swallows. No refresh is then scheduled.
			  // A non-numeric "expires" throws NumberFormatException, a subclass, and is swallowed
			  // the same way.
			  geteExpires(accessUrl);
			  token_timer.schedule(token_task, (long) duration);
		  }catch (IllegalArgumentException e){

		  }
	  }


	private void clearTimer(){
		try {
			if (token_timer != null) {
				token_timer.purge();
				token_timer.cancel();
				token_timer = null;
			}

			if (token_task != null) {
				token_task.cancel();
				token_task = null;
			}

		}catch (IllegalArgumentException e){

		}

	}

	public void geteExpires(String string){
		Date date = new Date();
		// The default is (10800 − 30) × 1000 ms, which is three hours less 30 seconds. It is used
		// when the URL has no "expires" parameter.
		duration = 10770000;

		String expire = getQueryMap(string).get("expires");
		if (expire != null) {
			// "expires" is read as epoch seconds. The delay fires 30 s before expiry. Example:
			// with expires = now + 3600, the delay is (3600 − 30) × 1000 = 3,570,000 ms.
			duration = (int) (Long.parseLong(expire) - (date.getTime() / 1000) - 30) * 1000;

		}
	}

	/**
	 * Splits on "&" and then "=". Every segment must contain "=", or indexing [1] throws
	 * ArrayIndexOutOfBoundsException; an empty string fails this way too. Anything after a second
	 * "=" is dropped. With duplicate keys, the last one wins.
	 */
	public static Map<String,String> getQueryMap(String string){
		String[] params = string.split("&");
		Map<String, String> map = new HashMap<String, String>();
		for(String param : params) {
			map.put(param.split("=")[0], param.split("=")[1]);
		}
		return map;
	}

	@Override
	public void onPrepared() {
		pbLoading.setVisibility(View.GONE);
	}

	@Override
	public void onError(String text) {
		if(text.equals("error")){
		}
		Toast.makeText(ActivityMyPlayer.this, "請連絡客服人員 : " + text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void videoReconnect() {
		getTokenUrl();
	}

	@Override
	public void networkReconnect() {
		// Cancels the old schedule before fetching a new token, so the stale expiry cannot trigger
		// a second refresh.
		clearTimer();
		getTokenUrl();
		Log.d("vic_play", " networkReconnect() ");
	}

	@Override
	public void networkDisconnect() {
		Toast.makeText(ActivityMyPlayer.this, "網路已斷線，請檢查網路連線", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void networkReconnectBT() {
		clearTimer();
		// A new token is fetched only if playback has already run past the total_playing_time
		// threshold of 2.
		if(total_playing_time > 2){ getTokenUrl();}
		Log.d("vic_play", " networkReconnectBT ");
	}

	@Override
	public void networkDisconnectBT() {
		Log.d("vic_play", " networkDisconnectBT ");
		clearTimer();
		Toast.makeText(ActivityMyPlayer.this, "網路已斷線，請檢查網路連線", Toast.LENGTH_SHORT).show();
	}
	static int realWidth;
	static int realHeight;

	//判斷虛擬導航列是否顯示：比較實際螢幕大小與可用顯示區大小
	public static boolean checkHasNavigationBar(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// Below API 17 dm is never filled and stays at zero. The differences below are then
		// negative and the method returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			display.getRealMetrics(dm);
		}
		// This is a side effect: the static realWidth and realHeight are updated on every call.
		realHeight = dm.heightPixels;
		realWidth = dm.widthPixels;
		Log.d("vicscreen","  HasMenuKey 大小: " + " realHeight " + realHeight + " realWidth " + realWidth );
		DisplayMetrics dm2 = new DisplayMetrics();
		display.getMetrics(dm2);
		int displayHeight = dm2.heightPixels;
		int displayWidth = dm2.widthPixels;
		Log.d("vicscreen","  HasMenuKey 大小: " + " displayHeight " + displayHeight + " displayWidth " + displayWidth );
		boolean hasNavigationBar = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;

		return hasNavigationBar ;
	}

	public static int getNavigationBarHeight(Activity activity){
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");

		int height = 0;
		// Returns 0 when the platform has no navigation_bar_height resource or when no bar is
		// detected.
		if (resourceId > 0 && checkHasNavigationBar(activity)) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return height;
	}


	public void hideBar() {
		int flags = getWindow().getDecorView().getSystemUiVisibility();
		// The sticky bit marks immersive mode as already on. Re-applying is skipped so repeated
		// calls do not reset the UI flags.
		boolean immersiveModeEnabled = (flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == flags;
		if (!immersiveModeEnabled) {
			Log.i("main_data", "Turning immersive mode mode on. ");
			if (Build.VERSION.SDK_INT >= 14) { /*SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2*/
				flags = flags | 2 ;
			}
			if (Build.VERSION.SDK_INT >= 16) { /*SYSTEM_UI_FLAG_FULLSCREEN = 4*/
				flags = flags | 4 ;
			}
			if (Build.VERSION.SDK_INT >= 18) { /*SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 4096*/
				flags = flags | 4096 ;
			}
			getWindow().getDecorView().setSystemUiVisibility(flags);
			// The same flags go on both the decor view and main, so the content view keeps
			// immersive mode as well.
			main.setSystemUiVisibility(flags);
		}
	}

	/**
	 * cur must be a valid index into listLiveCategories. The neighbour labels read cur−1 and
	 * cur+1.
	 */
	void setChListTitle(int cur){
		if(cur == 0){
			ivChListLeft.setVisibility(View.INVISIBLE);
			tvChListLeft.setVisibility(View.INVISIBLE);
			// With a single category there is no neighbour on either side, so both arrows are
			// hidden.
			if(ApplicationLauncher.getContentManager().listLiveCategories.size() == 1) {
				ivChListRight.setVisibility(View.INVISIBLE);
				tvChListRight.setVisibility(View.INVISIBLE);
			} else {
				tvChListRight.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur+1).name);
			}
		} else if(cur == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
			ivChListRight.setVisibility(View.INVISIBLE);
			tvChListRight.setVisibility(View.INVISIBLE);
			ivChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur-1).name);
		} else {
			ivChListRight.setVisibility(View.VISIBLE);
			tvChListRight.setVisibility(View.VISIBLE);
			ivChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setVisibility(View.VISIBLE);
			tvChListLeft.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur-1).name);
			tvChListRight.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur+1).name);
		}

		tvChListTitle.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(cur).name);

		chNameList.clear();
		for(TypeChannel tmpChannel: ApplicationLauncher.getContentManager().listLiveCategories.get(cur).listChannels) {
			Log.d("vic_check", " 檢查頻道ID和名字和TYPE: " + tmpChannel.name + "  -> " + tmpChannel.type);
			// Placeholder "cell" entries and "message" items are not selectable channels, so they
			// are kept out of the list.
			if (!tmpChannel.id.equals("cell") && !tmpChannel.type.equals("message")) {
				Map<String, String> listItem = new HashMap<String, String>();
				listItem.put("name", tmpChannel.name);
				listItem.put("id", tmpChannel.id);
				chNameList.add(listItem);
				Log.d("vic_check", "加入  檢查頻道ID和名字和TYPE: " + tmpChannel.name + "  -> " + tmpChannel.type);
			}
		}

		// Both adapters share chNameList, so the landscape and portrait lists always show the same
		// channels.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, chNameList, R.layout.channel_item_menu, new String[]{"name"}, new int[]{R.id.channel_text}) {
		};

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, chNameList, R.layout.channel_item_menu_portrait, new String[]{"name"}, new int[]{R.id.channel_text}) {
		};

		chListView.setAdapter(simpleAdapter);
		chListView.setOnItemClickListener(onClickListView);

		chListView2.setAdapter(simpleAdapter2);
		chListView2.setOnItemClickListener(onClickListView);
	}


	void jumpChannel(final TypeChannel channel) {
		flChList.setVisibility(View.GONE);


		// The string "null" is the sentinel for "no channel pending". The checks below compare
		// against it.
		channelId_TO = channel.id;
		final SharedPreferences id_pre = getSharedPreferences( channelId_TO + "_info",MODE_PRIVATE);
		String finalPincode_server = id_pre.getString(channelId_TO +"_pincode", "null");

		// Lock checks apply only when no server watch time is in use and expireTime is unset or
		// already past. Otherwise the jump goes straight to the request below.
		if(((contentManager.server_watch_time == 0 && contentManager.enable_server_watch) || (!contentManager.enable_server_watch))
				&& (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
			int pincodeState = check_pincode_state(channel);
			if (pincodeState == 2 || pincodeState == 4) {
				//代表具有時段鎖
				clockChDialog(channelId_TO, 0);
				channelId_TO = "null";
				return;
			} else if (pincodeState == 1 || pincodeState == 5) {
				//代表具有密碼鎖 并跳出輸入密碼畫面
				if(contentManager.role != 2) {
					clockChDialog(channelId_TO, 1);
					channelId_TO = "null";
				} else {
					// For role 2 a remembered code that matches the server code skips the dialog.
					if(id_pre.getString(channelId_TO + "_save_pincode","00000").equals(finalPincode_server)) {
						//代表記憶過的號碼正確
						ActivityMyPlayer.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// isProcessing stops overlapping requests. change_processing is
								// posted as a 30 s fallback in case no response arrives.
								if (!isProcessing){
									ann = 2;
									isProcessing = true;
									myHandler.postDelayed(change_processing, 30000);
									contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
								} else {
									Toast toast=  Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
						});
					} else {
						//代表記憶過的號碼有誤
						ActivityMyPlayer.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
								builder.setTitle(channel.name +" 授權碼");
								builder.setMessage(getString(R.string.function_pincode));
								final EditText editText = new EditText(ActivityMyPlayer.this);
								editText.setHint("請輸入4個數字");
								editText.setInputType(InputType.TYPE_CLASS_NUMBER);
								editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4) });
								editText.setGravity(Gravity.CENTER_HORIZONTAL);
								builder.setView(editText);

								builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String input = editText.getText().toString();
										if (input.isEmpty()) {
											Toast toast = Toast.makeText(ActivityMyPlayer.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										} else if (input.equals(finalPincode_server)) {
											Log.d("pincode", "  輸入正確 ");
											Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");
											SharedPreferences.Editor editor_p = id_pre.edit();
											// Storing the accepted code lets the next jump to this
											// channel skip the dialog.
											editor_p.putString(channelId_TO + "_save_pincode", finalPincode_server);
											editor_p.commit();
											if(!isProcessing) {
												ann = 2;
												isProcessing = true;
												myHandler.postDelayed(change_processing, 30000);
												id_pre_next = getSharedPreferences( channelId_TO + "_pre_next",MODE_PRIVATE);
												contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
											} else {
												Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
											}
										} else {
											Toast toast = Toast.makeText(ActivityMyPlayer.this, "密碼錯誤", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
										hide_kb();
									}
								});

								builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										channelId_TO = "null";
										hide_kb();
									}
								});

								AlertDialog alertDialog = builder.create();
								alertDialog.show();
								Utils.alertSetForAndroid9(ActivityMyPlayer.this, alertDialog);
							}
						});
					}
				}
			} else {
				if (!channelId_TO.equals("null")) {
					if (!isProcessing) {
						ann = 1;
						isProcessing = true;
						myHandler.postDelayed(change_processing, 30000);
						contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
					}

				}
			}
		} else {
			if (!channelId_TO.equals("null")) {
				if (!isProcessing) {
					ann = 1;
					isProcessing = true;
					myHandler.postDelayed(change_processing, 30000);
					// For paid channels with server watch time active, the used seconds are
					// uploaded (request 60) instead of switching the channel directly.
					if (channel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) {
						Log.d("vic_freeTime", "目前付費頻道: " + now_Channel.name + "  滑台前上傳秒數 : " + contentManager.server_watch_time);
						contentManager.sendHttpRequest(ActivityMyPlayer.this, 60, String.valueOf(contentManager.use_watch_time));
					} else {
						contentManager.sendHttpRequest(ActivityMyPlayer.this, 6, channelId_TO);
					}
				}

			}
		}

	}



}
