/*
 * Runs the start-up sign-in sequence. On creation it records the launch time, clears cached files,
 * copies any push-notification payload from the launching intent into fields, registers Facebook
 * login callbacks, and then either jumps straight to ActivityMain or asks ContentManager for the
 * server version (request 15). Replies arrive in onResponse, which branches on the request number.
 * A version reply either shows the update dialog or starts a login chosen by the stored
 * login_type. A login reply forwards the saved push fields to ActivityMain, and error codes fall
 * back to the default account. The default shared preferences (account, password, login_type,
 * fbtoken) are the state all these paths read and rewrite.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralvonix.iptv.app.util.MyLogF;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every sendHttpRequest call passes this activity as the listener, so all replies land in the
 * single onResponse and are told apart only by their request number.
 */
public class ActivityLogin extends Activity implements ContentManager.OnResponseListener{
	
	private EditText etAccount, etPassword;
	private FrameLayout flLoading;
	/**
	 * Holds the installed versionName with its dots removed, so "2.1.3" becomes "213" and can be
	 * parsed as a float against a server version stripped the same way; it stays "1.0" if the
	 * package lookup fails.
	 */
	public String appver = "1.0";
	private String account;
	private String password;
	boolean result =false;
	public String action = null;
	/**
	 * Push payload copied from the launching intent in onCreate and forwarded to ActivityMain
	 * after a successful login; the literal string "null" marks an absent id, link or group.
	 */
	public String push_Playing_id = "null",push_Playing_link = "null", push_Playing_group = "null",push_playing_type_isAdult = "false",push_name = "",push_vod = "fasle" ;
	public String groupId = "null";
	public String epg_msg ="null";
	public String pushStream_pincodePassword = "null";
	public int paidBonus_point;
	public int paidBonus_time;
	public String paidBonus_name;
	/**
	 * Gate for the access-token tracker: a null token resets login_type to 0 only while this is
	 * true, and that reset clears it so repeated null notifications write once; any non-null token
	 * sets it again.
	 */
	public boolean isfbcurrentUser_logout = false;
	/**
	 * Set once a version check passes, either through the server version or the Play Store
	 * fallback; a successful login reply only moves on to ActivityMain while this is true.
	 */
	public boolean chech_apk_up = false;
	private ContentManager contentManager;
	private Button btn_reLogin,btn_exit;
	CallbackManager callbackManager;
	private AccessTokenTracker fbTracker;
	private AccessToken accessToken;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK is initialised before super.onCreate and before CallbackManager, AccessToken and
		// LoginManager are used further down.
		FacebookSdk.sdkInitialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Tablets are held in landscape following the sensor, phones in portrait.
		if (ApplicationLauncher.isPad()) {
			//強制鎖定橫螢
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Log.d("dev_openId", "1.開機 ");
		contentManager = ApplicationLauncher.getContentManager();
		//  取得目前版本號
		PackageManager packageManager = this.getPackageManager();  
		try {  
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(),0);  
			// A versionName of "1.0.5" gives appver "105"; only dots are stripped, so any other
			// non-digit text would make the later parseFloat throw.
			appver = packInfo.versionName.replace(".", "");  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();  
		}
		//記錄進入APP的時間
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
		Editor preferenceEditor = sp.edit();
		// Stored as milliseconds since the epoch under time_sp; commit writes synchronously, so
		// the value is on disk before start-up continues.
		long lastime = new Date().getTime();
		preferenceEditor.putLong("time_sp", lastime);
		preferenceEditor.commit();
		Log.d("devNewA", "第一次進入APP時儲存 時間 "+lastime);
		Log.d("dev", "手機型號"+Build.BRAND);
		// Removes the cached push-notification image left from an earlier launch.
		File logFile = new File(ApplicationLauncher.getImageDir(), "push_image");
		if(logFile.exists()){
			try {
				logFile.delete();
				Log.d("GCM", "已刪掉推播圖檔");
			}catch (NullPointerException e) {
				Log.d("GCM", "刪掉推播圖檔 出現例外");
			}
		}else{
			Log.d("GCM", "並無推播圖檔");
		}
		try{
			// Deletes every entry in the app's external files directory except ChannelImage.
			// getExternalFilesDir returns null when external storage is unavailable, and listFiles
			// returns null for a missing directory; the resulting NullPointerException is
			// swallowed so start-up continues.
			File[] files = this.getExternalFilesDir(null).listFiles();
			for(File f : files){
				Log.d("filecheck", " 檔名: "+f.getName());
				if(!f.getName().equals("ChannelImage")){
					f.delete();	
				}
			}
		}catch ( NullPointerException e) {
		}
		Intent LoginIntent = this.getIntent();
		action = LoginIntent.getAction();
		Log.d("GCM", "Login action: "+action);
		
		// The intent action selects the push source: null or an unknown action clears the fields,
		// push_id and push_epg read an id plus EPG and bonus extras, push_link reads a link,
		// push_group reads a group, and mp skips login and reopens ActivityMain.
		if(action == null){
			push_Playing_id = "null";
			push_Playing_link = "null";
			push_Playing_group = "null";
			push_playing_type_isAdult = "false";
			push_name = "";
			epg_msg = "null"; 
			if( Vic_config.vic_log_enable )    Log.d("trace", " Action = null ");
		}else if(action.equals("push_id") || action.equals("push_epg")){
			Bundle LoginBundle= LoginIntent.getExtras();
			push_Playing_id = LoginBundle.getString("p_id");
			push_Playing_link = "null";
			push_Playing_group = "null";
			push_playing_type_isAdult = LoginBundle.getString("p_type");
			push_name = LoginBundle.getString("p_name");
			push_vod = LoginBundle.getString("p_vod");
			groupId = LoginBundle.getString("groupId");
			epg_msg = LoginBundle.getString("epg_msg");
			paidBonus_name = LoginBundle.getString("paidBonus_name");
			// getInt returns 0 for a missing key, so notifications without bonus data forward zero
			// points and zero time.
			paidBonus_point = LoginBundle.getInt("paidBonus_point");
			paidBonus_time = LoginBundle.getInt("paidBonus_time");
			pushStream_pincodePassword = LoginBundle.getString("pushStream_pincodePassword");
			Log.d("dev_epg_order", " 叫起來的推播 : "+push_name+"groupId: "+groupId);
			Log.d("GCM", "Login 推播開啟的 action: "+action+" id = "+push_Playing_id);
		}else if(action.equals("push_link")){
			Bundle LoginBundle= LoginIntent.getExtras();
			push_Playing_id = "null";
			push_Playing_link = LoginBundle.getString("p_link");
			push_Playing_group = "null";
			push_playing_type_isAdult = LoginBundle.getString("p_type");
			push_name = LoginBundle.getString("p_name");
			push_vod = LoginBundle.getString("p_vod");
			epg_msg = "null";
			Log.d("GCM", "Login 推播開啟的 action: "+action+" link= "+push_Playing_link);
		}else if(action.equals("push_group")){
			Bundle LoginBundle= LoginIntent.getExtras();
			push_Playing_id = "null";
			push_Playing_link = "null";
			push_Playing_group = LoginBundle.getString("p_group");
			push_playing_type_isAdult= LoginBundle.getString("p_type");
			push_name = LoginBundle.getString("p_name");
			push_vod = LoginBundle.getString("p_vod");
			epg_msg = "null";
			Log.d("GCM", "Login 正常開啟 action: "+action+" group="+push_Playing_group);
		}else if(action.equals("mp")){
			Log.d("relogin"," 從會員區登出");
			Intent mpIntent = new Intent();
			mpIntent.setClass(ActivityLogin.this, ActivityMain.class);
			mpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mpIntent.putExtra("p_id", push_Playing_id);
			mpIntent.putExtra("p_link", push_Playing_link);
			mpIntent.putExtra("p_group", push_Playing_group );
			mpIntent.putExtra("p_type",  push_playing_type_isAdult);
			mpIntent.putExtra("p_name",  push_name);
			mpIntent.putExtra("p_vod",  "fasle");
			mpIntent.putExtra("epg_msg", "null");
			mpIntent.putExtra("paidBonus_name", paidBonus_name);
			mpIntent.putExtra("paidBonus_point", paidBonus_point);
			mpIntent.putExtra("paidBonus_time", paidBonus_time);
			mpIntent.putExtra("pushStream_pincodePassword",  pushStream_pincodePassword);
			mpIntent.setAction("mp");
			Log.d("GCM", "正常進入 Main  id: "+push_Playing_id+" link: "+push_Playing_link+" group: "+push_Playing_group);
			startActivity(mpIntent);
			finish();
		}else{
			push_Playing_id = "null";
			push_Playing_link = "null";
			push_Playing_group = "null";
			push_playing_type_isAdult = "false";
			push_name = ""; 

			if( Vic_config.vic_log_enable )     Log.d("GCM", "Login 正常開啟 action: "+action+" link= "+push_Playing_link+"id= "+push_Playing_id+" group="+push_Playing_group);
		}
		// Setup the window
		etAccount 	= (EditText)findViewById(R.id.login_account);
		etPassword 	= (EditText)findViewById(R.id.login_password);
		flLoading  	= (FrameLayout)findViewById(R.id.login_loading);
		// A .nomedia file stops the Android media scanner from indexing the cached images in this
		// directory.
		File noMediaFile = new File(ApplicationLauncher.getImageDir(), ".nomedia");
		if(noMediaFile.exists()){
			Log.d("dev", "nomedia 創成功");
		}else{
			try {
				noMediaFile.createNewFile();
				if(noMediaFile.exists()){
					Log.d("dev", "nomedia 創成功");	
				}else{
					Log.d("dev", "nomedia 失敗~");
				}
			} catch (IOException e) {
				Log.d("dev", "nomedia 失敗~");
				e.printStackTrace();
			}
		}
		if( Vic_config.vic_log_enable )	   Log.d("devadult_login", " 裝置的UUID: " + ApplicationLauncher.getAndroidID());
		
		btn_reLogin = (Button)findViewById(R.id.relogin_login);
		btn_exit = (Button)findViewById(R.id.exit_app);
		// Try login!
		flLoading.setVisibility(View.VISIBLE);
		String account = contentManager.getAccount();
		String password = contentManager.getPassword();
		
		if( Vic_config.vic_log_enable )     Log.d("trace", " 帳號 = "+account+"   從contenManager 取得帳密");
		etAccount.setText(account);
		// The account field is prefilled from ContentManager, and focus goes to the first empty
		// field. Only when both account and password are stored are the keyboard and the retry and
		// exit buttons hidden while the automatic login runs.
		if(account.equals("")){
			etAccount.requestFocus();
		} else if(password.equals("")) {
			etPassword.requestFocus();
		} else {
			flLoading.setVisibility(View.VISIBLE);
			closeKeyboard();
			btn_reLogin.setVisibility(View.INVISIBLE);
			btn_exit.setVisibility(View.INVISIBLE);
		}
		
		//fb登入
		//Create Callback Manager
		callbackManager = CallbackManager.Factory.create();
		//檢查 FB一開始有沒有登入
		if(AccessToken.getCurrentAccessToken() != null){
			
			//facebookIsLogin動作 
			 isfbcurrentUser_logout = false;
 
			if( Vic_config.vic_log_enable ) Log.d("dev_fb", "facebook 已登入");
			 
			// Caches the current token under fbtoken, so a start with login_type 1 can send it in
			// request 32 without opening the Facebook dialog.
			Editor preferenceEditor_FB = sp.edit();
			 preferenceEditor_FB.putString("fbtoken", AccessToken.getCurrentAccessToken().getToken());
			 preferenceEditor_FB.commit();
			 
		}else{
			//facebookIsLogin動作 
			isfbcurrentUser_logout = true;
			if( Vic_config.vic_log_enable ) Log.d("dev_fb", "facebook 未登入");
		}
		
		//FB 登入的 APP 追蹤 如果FB的狀態改變
		fbTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				// A null current token means the Facebook session ended; login_type is dropped to
				// 0 so the next start uses the account login instead of the cached token.
				if(currentAccessToken == null){
					//facebookIsLogin動作
					if(isfbcurrentUser_logout){
						isfbcurrentUser_logout = false;
						Editor preferenceEditor_login_type = sp.edit();
						preferenceEditor_login_type.putInt("login_type", 0);
						preferenceEditor_login_type.commit();
						if( Vic_config.vic_log_enable ) Log.d("dev_fb", "User Logged Out.");
					}
				}else{
					isfbcurrentUser_logout = true;
				}
			}
		};
		//Callback registration
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// The new token is cached and sent as request 33; a successful reply sets
				// login_type to 1 and restarts this activity.
				accessToken = loginResult.getAccessToken();
				SharedPreferences sp_FB = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				Editor preferenceEditor_FB = sp_FB.edit();
				preferenceEditor_FB.putString("fbtoken", accessToken.getToken());
				preferenceEditor_FB.commit();
				contentManager.sendHttpRequest(ActivityLogin.this, 33, "facebook", accessToken.getToken());
				if( Vic_config.vic_log_enable ) Log.d("dev_fb","access token got.");
			}
			@Override
			public void onCancel() {
				// Cancelling the Facebook dialog demotes login_type 1, and any unknown value, to
				// 0, and leaves 0 and 2 unchanged. It then logs in with the default account so
				// start-up still ends with a session.
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				int currentType = sp.getInt("login_type", 0); 
				Editor preferenceEditor_login_type = sp.edit();
				switch (currentType) {
				case 0:
					Log.d("dev_openId", " 會員 免費帳號 ");
				break;
				case 1:
					preferenceEditor_login_type.putInt("login_type", 0);
					preferenceEditor_login_type.commit();
					Log.d("dev_openId", " FB 已在別裝置登入  使用者取消此台登入  改成 預設登入 ");
					break;
			 	case 2:
					break;
				default:
					preferenceEditor_login_type.putInt("login_type",0);
					preferenceEditor_login_type.commit();
					Log.d("dev_openId", " 會員 免費帳號 預設");
					break;
				}
				Log.d("relogin"," Activity FB取消");
				contentManager.sendHttpRequest( ActivityLogin.this, ContentManager.Request_Device, contentManager.default_Account, contentManager.default_Password);
				Log.d("dev_fb","CANCEL" );
			}
			@Override
			public void onError(FacebookException e) {
				// Handled the same way as onCancel; only the exception text is added to the log.
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				int currentType = sp.getInt("login_type", 0); 
				Editor preferenceEditor_login_type = sp.edit();
				switch (currentType) {
				case 0:
					Log.d("dev_openId", " 會員 免費帳號 ");
				break;
				case 1:
					preferenceEditor_login_type.putInt("login_type", 0);
					preferenceEditor_login_type.commit();
					Log.d("dev_openId", " FB 已在別裝置登入  使用者取消此台登入  改成 預設登入 ");
					break;
			 	case 2:
					break;
				default:
					preferenceEditor_login_type.putInt("login_type",0);
					preferenceEditor_login_type.commit();
					Log.d("dev_openId", " 會員 免費帳號 預設");
					break;
				}
				Log.d("relogin"," Activity FB 錯誤");
				contentManager.sendHttpRequest( ActivityLogin.this, ContentManager.Request_Device, contentManager.default_Account, contentManager.default_Password);
				Log.d("dev_fb","CANCEL" + "   " +e.toString());
			}
		});
		
		// login_fb_from_menu is a one-shot flag. It is cleared before jumping to ActivityMain, so
		// the next launch takes the normal version check. This path sends no login request and
		// forwards only the empty push placeholders.
		if( Boolean.valueOf(sp.getBoolean("login_fb_from_menu", false))){
			if( Vic_config.vic_log_enable ) Log.d("dev_openId", "2.Login FB ");
			SharedPreferences sharedPref = sp;
			Editor preferenceEditor_menu = sharedPref.edit();
			preferenceEditor_menu.putBoolean("login_fb_from_menu", false);
			preferenceEditor_menu.commit();
			Intent mainIntent = new Intent();
			mainIntent.setClass(ActivityLogin.this, ActivityMain.class);
			Log.d("dev_openId", " FB 登入繞過login");
			mainIntent.putExtra("p_id",  "null");
			mainIntent.putExtra("p_link",  "null");
			mainIntent.putExtra("p_group",  "null" );
			mainIntent.putExtra("paidBonus_name", paidBonus_name);
			mainIntent.putExtra("paidBonus_point", paidBonus_point);
			mainIntent.putExtra("paidBonus_time", paidBonus_time);
			mainIntent.putExtra("pushStream_pincodePassword",  pushStream_pincodePassword);
			mainIntent.setAction("null");
			startActivity(mainIntent);
			finish();
				
		}else{
			if( Vic_config.vic_log_enable ) Log.d("dev_openId", "1. 取得版本  ");
			// Request 15 asks the server for the current version; its reply drives the rest of the
			// login in onResponse.
			contentManager.sendHttpRequest(ActivityLogin.this,15);//取得版本
		}
		
		btn_reLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry hides both buttons, shows the loading view again and restarts the whole
				// sequence from the version check.
				btn_reLogin.setVisibility(View.INVISIBLE);
				btn_exit.setVisibility(View.INVISIBLE);
				flLoading.setVisibility(View.VISIBLE);
				Log.d("dev_openId", "9. 重新連線 按下按鈕 取得版本  ");
				contentManager.sendHttpRequest(ActivityLogin.this,15);//取得版本
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Killing the process ends every activity and service of the app at once, not just
				// this screen.
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the Facebook login screen's result to the CallbackManager; the callbacks
		// registered in onCreate only fire through this call.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}	
	@Override
	public void onResponse(final int requestType, final int code, String... values) {
		
		if(requestType == 15){				//取得版本
			try {
				// A literal "null" version from the server falls back to reading the Play Store
				// page in CheckVersionAsyncTask.
				if(values[0].equals("null")){
					new CheckVersionAsyncTask(ActivityLogin.this, appver).execute("登入用");
					Log.d("dev_openId", "31.CheckVersionAsyncTask  ");
				}else if(values[0] != null){
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
					Log.d("dev_openId", "2. 檢查到版本是  "  + Float.parseFloat(values[0].replace(".", "")) +" 目前版本: "+Float.parseFloat(appver));
					// Both sides are compared with their dots removed. A server "2.1.0" gives 210,
					// which is larger than an installed appver of "205", so the update dialog is
					// shown. A non-numeric value throws NumberFormatException, which is handled
					// below as a network error.
					if(  Float.parseFloat(values[0].replace(".", "")) > Float.parseFloat(appver)){
						Log.d("dev_openId", "2. 檢查到版本是舊的 進行更新  ");
						updateApk();
					}else{
						chech_apk_up = true;
						// login_type: 0 帳號登入, 1 FB登入
						switch (sp.getInt("login_type", 0)) {
						case 0:
							Log.d("dev_openId", "2. 帳號 登入");
							Log.d("relogin"," Activity login 登入  login_type 0 ");
							contentManager.sendHttpRequest(ActivityLogin.this, ContentManager.Request_Device, contentManager.getAccount(), contentManager.getPassword());
							break;
						case 1:
							Log.d("dev_openId", "2.  FB帳號登入 Request_FB_login ");
							Log.d("relogin"," Activity login 登入  login_type 1 ");
							contentManager.sendHttpRequest(ActivityLogin.this, 32, "facebook", sp.getString("fbtoken", "null"));
							break;
						case 2:
							
							break;
						default:
							Log.d("relogin"," Activity 登入  login_type default ");
							contentManager.sendHttpRequest(ActivityLogin.this, ContentManager.Request_Device, contentManager.default_Account, contentManager.default_Password);
							Log.d("dev_openId", "2.  預設 免費帳號登入");
							break;
						}
					} 
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// An empty values array is treated like a "null" version and goes to the Play
				// Store check.
				new CheckVersionAsyncTask(ActivityLogin.this, appver).execute("登入用");
				Log.d("dev_openId", "32.CheckVersionAsyncTask  ");
			} catch (NumberFormatException e){
				// An unparsable version re-enables the form, shows the code and offers retry and
				// exit, so the user can start over from request 15.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						etAccount.setEnabled(true);
						etPassword.setEnabled(true);
						flLoading.setVisibility(View.INVISIBLE);
						String message = "網路出現錯誤 (code:" + code + ")";
						if (!isFinishing()) {
							ApplicationLauncher.showMessage(ActivityLogin.this, message);
						}
						btn_reLogin.setVisibility(View.VISIBLE);
						btn_exit.setVisibility(View.VISIBLE);
					}
				});
				
			}
		
		}else if(requestType == 0 || requestType == 1 || requestType == 32){			//登入動作
			Log.d("error_pw", " Activity 登入  code = "+code);
			// Success only proceeds once the version check has passed; otherwise the reply is
			// dropped and the loading view stays up.
			if(code == 0){	
				if (chech_apk_up) {
					Log.d("dev_openId", "5.APK 最新版  ");
					// Request 1 is the re-registration sent for code 20001, so no push id is read
					// from it and the stored account_gcmid is reset to "null".
					if(requestType == 1){
						SharedPreferences gcmPreferences = this.getSharedPreferences("gcmm",Context.MODE_PRIVATE);
						Editor gcmPreferenceEditor = gcmPreferences.edit();
						gcmPreferenceEditor.putString("account_gcmid", "null");
						gcmPreferenceEditor.commit();
					}else{
						// For the other logins, values[0] is the push registration id the server
						// holds. It is kept locally only when it equals the stored one. With a
						// stored "abc", a server "abc" keeps "abc", while a server "xyz" or "null"
						// stores "null".
						String new_gcm = values[0];
						SharedPreferences gcmPreferences = this.getSharedPreferences("gcmm",Context.MODE_PRIVATE);
						String book_gcm = gcmPreferences.getString("account_gcmid","null");
						Editor gcmPreferenceEditor = gcmPreferences.edit();
						MyLogF.debug("new_gcm  伺服器註冊來的ID  "+new_gcm +" 本機上次gcmId: "  + book_gcm);
						if(new_gcm.equals("null") || !new_gcm.equals(book_gcm)){
							gcmPreferenceEditor.putString("account_gcmid", "null");
							gcmPreferenceEditor.commit();
							try{
								Log.d("dev_fcm", " 1.getToken ");
							}catch(RuntimeException e){
								gcmPreferenceEditor.putString("account_gcmid", "null");
								gcmPreferenceEditor.commit();
							}
						}else{
							gcmPreferenceEditor.putString("account_gcmid", new_gcm);
							gcmPreferenceEditor.commit();
							MyLogF.debug("new_gcm "+" 伺服所存的GCM ID: "+new_gcm);
						}	
					} 
					// CLEAR_TOP reuses an ActivityMain already on the back stack. The action is
					// set to the literal string "null", and the groupId extra carries
					// push_Playing_group.
					Intent mainIntent = new Intent();
					mainIntent.setClass(ActivityLogin.this, ActivityMain.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainIntent.putExtra("p_id", push_Playing_id);//填入推播的影片ID
					mainIntent.putExtra("p_link", push_Playing_link);//填入推播的影片link
					mainIntent.putExtra("p_group", push_Playing_group);
					mainIntent.putExtra("p_type",  push_playing_type_isAdult);
					mainIntent.putExtra("p_name",  push_name);
					mainIntent.putExtra("p_vod", push_vod);
					mainIntent.putExtra("groupId", push_Playing_group);
					mainIntent.putExtra("epg_msg", epg_msg);
					mainIntent.putExtra("paidBonus_name", paidBonus_name);
					mainIntent.putExtra("paidBonus_point", paidBonus_point);
					mainIntent.putExtra("paidBonus_time", paidBonus_time);
					mainIntent.putExtra("pushStream_pincodePassword",  pushStream_pincodePassword);
					mainIntent.setAction("null");
					Log.d("GCM", "正常進入 Main  id: "+push_Playing_id+" link: "+push_Playing_link+" group: "+push_Playing_group);
					startActivity(mainIntent);
					finish();
				} 
			}else{
				switch (code) {
				// The server has no such account. If the stored account already is the default, it
				// is registered again with request 1. Otherwise the default credentials are stored
				// and a device login is tried with them.
				case 20001:
					if( Vic_config.vic_log_enable ) Log.d("trace", "20001  伺服器並無帳號 ，　重新註冊 ");
					if(contentManager.getAccount().equals(contentManager.default_Account)){
						contentManager.sendHttpRequest( ActivityLogin.this, 1, contentManager.default_Account, contentManager.default_Password);
					}else{
						Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
						preferenceEditor.putString("account", contentManager.default_Account);
						preferenceEditor.putString("password", contentManager.default_Password);
						preferenceEditor.commit();
						Log.d("relogin"," Activity 20001");
						contentManager.sendHttpRequest( ActivityLogin.this, ContentManager.Request_Device, contentManager.default_Account, contentManager.default_Password);
					}
					break;
				// Both codes store the default credentials, set needToLoginPage on the shared
				// ContentManager and retry with the default account.
				case 20002:
				case 20004:
					Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
					preferenceEditor.putString("account", contentManager.default_Account);
					preferenceEditor.putString("password", contentManager.default_Password);
					preferenceEditor.commit();
					contentManager.needToLoginPage = true;
					contentManager.sendHttpRequest( ActivityLogin.this, ContentManager.Request_Device, contentManager.default_Account, contentManager.default_Password);
					break;
				// The account is signed in on another device. The default credentials are stored
				// at once, and a dialog waits for the user to confirm before logging in again with
				// them.
				case 20003:
					if( Vic_config.vic_log_enable ) Log.d("trace", " 20003 詢問是否登記裝置 ");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Editor account_Editor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
							account_Editor.putString("account", contentManager.default_Account);
							account_Editor.putString("password", contentManager.default_Password);
							account_Editor.commit();
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLogin.this);
							builder.setMessage("此帳號已在別裝置登入，請重新登入");
							builder.setPositiveButton(getString(R.string.dialog_yes), new AlertDialog.OnClickListener(){
								@Override
		        				public void onClick(DialogInterface arg0, int arg1){
									SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
									int currentType = sharedPref.getInt("login_type", 0); 
									Editor preferenceEditor = sharedPref.edit();
									// Case 0 writes the default credentials again. Facebook (1)
									// and unknown types fall back to 0, so the next start does not
									// resend the Facebook token. Type 2 keeps its value.
									switch (currentType) {
									case 0:
										preferenceEditor.putString("account", contentManager.default_Account);
										preferenceEditor.putString("password", contentManager.default_Password);
										preferenceEditor.commit();
										Log.d("dev_openId", " 會員 免費帳號 ");
									break;
									case 1:
										preferenceEditor.putInt("login_type", 0);
										preferenceEditor.commit();
										
										Log.d("dev_openId", " FB 已在別裝置登入  使用者取消此台登入  改成 預設登入 ");
										break;
									case 2:
										
										break;
									default:
										preferenceEditor.putInt("login_type",0);
										preferenceEditor.commit();
										Log.d("dev_openId", " 會員 免費帳號 預設");
										break;
									}
									Log.d("relogin"," Activity 20003");
									contentManager.sendHttpRequest(ActivityLogin.this, ContentManager.Request_Device, contentManager.default_Account, contentManager.default_Password);
								}							
		        				
		        			});
							AlertDialog dialog = builder.create();
							dialog.show();
		        			Utils.alertSetForAndroid9(ActivityLogin.this, dialog);
						}
					});
					break;
				default:
					// Any other failure shows the code, sets a Facebook login_type back to 0 and
					// offers retry or exit instead of looping.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							etAccount.setEnabled(true);
							etPassword.setEnabled(true);
							flLoading.setVisibility(View.INVISIBLE);
							String message = "網路出現錯誤 (code:" + code + ")";
							if (!isFinishing()) {
								ApplicationLauncher.showMessage(ActivityLogin.this, message);
							}
							 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
							 int currentType = sp.getInt("login_type", 0); 
							 Editor preferenceEditor_login_type = sp.edit();
							 if(currentType == 1){
								 preferenceEditor_login_type.putInt("login_type", 0);
							 }
							 preferenceEditor_login_type.commit();
							 btn_reLogin.setVisibility(View.VISIBLE);
							 btn_exit.setVisibility(View.VISIBLE);
						}
					});
					break;
				}
			}//code else 
		}else if(requestType == 2){
			// On success the account and password fields are saved, and a device login follows
			// with ContentManager's current account and password. On failure only the default
			// credentials are stored, and no further request is sent.
			if(code == 0){
				if( Vic_config.vic_log_enable ) Log.d("dev_openId", " Request_Device  帳戶登入 ");
				Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
				preferenceEditor.putString("account", account);
				preferenceEditor.putString("password", password);
				preferenceEditor.commit();
				Log.d("relogin"," Activity 裝置帳號 在另外地方登入");
				contentManager.sendHttpRequest(ActivityLogin.this, ContentManager.Request_Device, contentManager.getAccount(), contentManager.getPassword());
			}else{
				Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
				preferenceEditor.putString("account", contentManager.default_Account);
				preferenceEditor.putString("password", contentManager.default_Password);
				preferenceEditor.commit();
			}
		}else if(requestType == 33 ){
			// The Facebook device change succeeded. login_type becomes 1 and the activity restarts
			// itself, so the new instance runs the version check and then sends request 32 with
			// the saved token.
			if(code == 0){
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				Editor preferenceEditor_login_type = sp.edit();
				preferenceEditor_login_type.putInt("login_type", 1);
				preferenceEditor_login_type.commit();
				
				Intent mainIntent = new Intent();
				mainIntent.setClass(ActivityLogin.this, ActivityLogin.class);
				startActivity(mainIntent);
				finish();
				Log.d("dev_openId", "FB 變更裝置成功 重新程式");		
			}else{
				// On failure the stored state falls back to the default account. The SDK session
				// is logged out on the UI thread, and a toast shows the error code.
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				Editor preferenceEditor = sp.edit();
				preferenceEditor.putInt("login_type",0);
				preferenceEditor.putString("account", contentManager.default_Account);
				preferenceEditor.putString("password", contentManager.default_Password);
				preferenceEditor.commit();
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoginManager.getInstance().logOut();
						Toast.makeText(ActivityLogin.this, "變更裝置失敗，錯誤代碼："+code , Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}// onresponse 

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int nowOrientation = newConfig.orientation;
	}
	/**
	 * Hides the soft keyboard of the window holding the password field; flag 0 sets no special
	 * hide conditions.
	 */
	private void closeKeyboard() {
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
	}
	
    /**
     * Fallback version check used when the server gives no version. It downloads the Play Store
     * page for this package on a background thread, keeps the last softwareVersion match, and
     * compares it with the installed version; onPostExecute then chooses between the update dialog
     * and login.
     */
    public class CheckVersionAsyncTask extends AsyncTask<String, Void, Boolean> {  
        Context context; 
        String oldVersion,currentVersion;
        /**
         * oldVersion receives appver, which already has its dots removed.
         */
        public CheckVersionAsyncTask(Context context, String oldVersion) {  
        	Log.d("devver", "version: "+oldVersion);
            this.context = context;  
            this.oldVersion = oldVersion;
        } 
		@Override
		protected Boolean doInBackground(String... arg0) {
			String apkPkgNameContent = arg0[0];
			URL apkPkgNameUrl = null;
			try {
				apkPkgNameUrl = new URL("https://play.google.com/store/apps/details?id=com.ralvonix.iptv.app");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			BufferedReader reader = null;
			try {
				HttpURLConnection con = (HttpURLConnection) apkPkgNameUrl.openConnection();
				reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String newVersion = "";
				// 從 Google Play 頁面取出 softwareVersion
				Pattern p = Pattern.compile("\"softwareVersion\"\\W*([\\d\\.]+)");
				while(true) {
					String line = reader.readLine();
					if (line == null) break;
					Matcher m = p.matcher(line);
					if (m.find()) {
						Log.d("devver", "Google play 版本: "+m.group(1));
						currentVersion = m.group(1);
					}
					newVersion = newVersion +line;
					}
				if(currentVersion != null) {
					// result is the activity's field, not the task's, and is only ever set to true
					// here; a null currentVersion or an IOException leaves it unchanged.
					if( Float.parseFloat(currentVersion) > Float.parseFloat(oldVersion) ){
						result = true;
					}
				}else{
					Log.d("devver", "版本比較取到NULL??");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Log.v("ids", "close reader");
				try {
					if(reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		
	    @Override  
	    protected void onPostExecute(Boolean arg) {
	    	Log.d("dev_openId", "4.APK 更新確認  "  );
	        super.onPostExecute(arg); 
	        if (arg) {
	            updateApk();
	        }else{  
	            chech_apk_up = true;
	            Log.d("error_pw", " Activity 登入  onPostExecute ");
	            contentManager.sendHttpRequest(ActivityLogin.this, ContentManager.Request_Device, contentManager.getAccount(), contentManager.getPassword());
	        }
	    }
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	  /**
	   * Shows a dialog whose buttons both end the process. The update button first opens the
	   * address in the apk_content string resource.
	   */
	  public void updateApk() {
  	    runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLogin.this);
		        builder.setTitle(R.string.app_name);
		        builder.setMessage("請更新為最新版本");
		        builder.setNegativeButton("立即更新", new AlertDialog.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface arg0, int arg1) {
		                try {
		                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.apk_content))));
		                    System.exit(0);
		                } catch (ActivityNotFoundException e) {
		                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.apk_content))));
		                    System.exit(0);
		                }
		            }
		        }).setPositiveButton("離開系統", new AlertDialog.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface arg0, int arg1) {
		                System.exit(0);
		            }
		        });
		        // Not cancellable, so the back button cannot dismiss it and the app cannot go on
		        // without choosing one of the two buttons.
		        builder.setCancelable(false);
		        AlertDialog dialog = builder.create();
		        dialog.show();
		        Utils.alertSetForAndroid9(ActivityLogin.this, dialog);
			}
		});
    }
	  
	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("GCM", " Login 推播 開啟成功 ");
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new notification intent; the push
		// fields themselves are only parsed in onCreate.
		setIntent(intent);
	}
	
}
