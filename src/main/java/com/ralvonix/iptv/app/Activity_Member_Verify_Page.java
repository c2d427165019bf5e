/*
 * Shows the signed-in account's email verification state and lets the user submit a verification
 * code, request a new code, change the password or log out. Every button sends a request through
 * the shared ContentManager with this activity as listener, and onResponse switches on the request
 * type to update the UI. Responses may arrive off the UI thread, so toasts and navigation are
 * posted with runOnUiThread. The account and password fields are copied from ContentManager in
 * init, replaced on logout, and saved to default SharedPreferences when a Request_Device login
 * succeeds.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

public class Activity_Member_Verify_Page extends Activity implements ContentManager.OnResponseListener{

	private Handler myHandler = new Handler();
	private boolean reLog = false;	
	public boolean isPiad = false;
	private ContentManager contentManager;
	/**
	 * account and password are the credentials that the Request_Device success branch persists;
	 * logout overwrites them with the defaults so that branch can tell logout from login by
	 * comparing account with default_Account.
	 */
	private String account,password,tempPassword;	
	String default_mail = "null" ;	
	LinearLayout history_list_layout ;	
	public EditText etPassword;
	/**
	 * Tag of the screen that opened this page, forwarded to the change-password and login screens;
	 * stays the string "null" when the intent carries no extras.
	 */
	public String from = "null";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_member_verify);			
		// Pads are held in sensor landscape and other devices in portrait.
		if(ApplicationLauncher.isPad())this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	//锁定横屏
		else this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		
		// getExtras returns null when the intent had no extras, which leaves from at its default.
		Bundle bundle = getIntent().getExtras();
		if ( bundle != null ){
			from = bundle.getString("from");	// 哪個畫面進來的		
			Log.d("vic_openId", " 從那邊點進登入頁  :" + from);
		}
		
		// init must run before any request is sent, since it assigns contentManager, which the
		// click handlers and onResponse use.
		init();
		
		// Both back controls only finish the activity, the same as the back key.
		TextView mBackText = (TextView)findViewById(R.id.member_verify_back_text);	// back_btn
		mBackText.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {		
				finish();
			}
		});

		SmartImageView mBackBtn = (SmartImageView)findViewById(R.id.member_verify_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				finish();
			}
		});		
	}
	
	public void init() {		
		
		// Credentials are read once here, so later changes inside ContentManager are not seen
		// unless these fields are reassigned.
		contentManager = ApplicationLauncher.getContentManager();
		account= contentManager.getAccount();		
		password= contentManager.getPassword();
		
		TextView tv = (TextView)findViewById(R.id.member_verify_account);
		tv.setText(contentManager.getAccount());
		
		TextView verify_state_now = (TextView)findViewById(R.id.member_verify_state_now);
		// The label always starts as unverified in red, and nothing on this page changes it after
		// a successful verification.
		verify_state_now.setText(" 未驗證 ");
		verify_state_now.setTextColor(Color.RED);
		
		TextView verify_logout = (TextView)findViewById(R.id.member_verify_logout);	// 登出
		verify_logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logout reuses the login request with the default credentials; its reply lands in
				// the Request_Device case, where the account check picks the logout branch.
				account = contentManager.default_Account;		
				password = contentManager.default_Password;				
				contentManager.sendHttpRequest(Activity_Member_Verify_Page.this, ContentManager.Request_Device ,account,password);
			}});
		
		final EditText verify_code_edit = (EditText)findViewById(R.id.member_verify_code_edit);
		TextView vertify_code_btn = (TextView)findViewById(R.id.member_verify_code_btn);	// 送出驗證碼
		vertify_code_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				// The code is sent exactly as typed, with no trimming or empty check, so the
				// server decides whether it is valid.
				String code = verify_code_edit.getText().toString();
				contentManager.sendHttpRequest(Activity_Member_Verify_Page.this, ContentManager.Request_Verify_Email,code);	
			}});
		
		TextView resend_code = (TextView)findViewById(R.id.member_verify_resend_code);	// 重新發驗證碼
		resend_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				contentManager.sendHttpRequest(Activity_Member_Verify_Page.this, ContentManager.Request_Resend_Email);	
			}});
		
		TextView modify_pw = (TextView)findViewById(R.id.member_verify_modify_pw);	// 修改密碼
		modify_pw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// The change-password screen gets the origin tag plus the current account under
				// the key "mail".
				Intent i = new Intent();
				i.setClass(Activity_Member_Verify_Page.this, Activity_Change_PW_Page.class);
				i.putExtra("from", from);
				i.putExtra("mail", account);
				startActivity(i);
			}});
		
		Log.d("vic_member_verify_page", "初始商品頁面");
	}
	
	public void prepareListView() {}

	@Override
	public void onResponse(final int request, final int code, String... result) {
		if(Vic_config.vic_log_enable)Log.d("vic_openId","MESSAGE :" + result + " code:" + code + " type:" + request);
		
		switch (request) {
			case ContentManager.Request_Device:
				if(Vic_config.vic_log_enable)Log.d("vic_openId", " main 要求登入成人");
				// Codes 0 and 20003 both count as success; any other code is dropped with no toast
				// or sound.
				if(code == 0 || code == 20003 ){		// 登入成功
					// Credentials are committed before the hop to the UI thread, so they are
					// stored even if the activity is already finishing.
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("account", account);
					editor.putString("password", password);
					editor.commit();		
							
					runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(Vic_config.vic_log_enable)Log.d("vic_openId", "目前使用者身分 role : " + contentManager.role );		
								// Example: after logout, account equals default_Account, so the
								// user sees a logout toast and ActivityLogin opens with action
								// "push". A real account instead records account_prompt and just
								// closes this page.
								if(account.equals(contentManager.default_Account) ){	// 試用版 給個訊息
									Toast.makeText(Activity_Member_Verify_Page.this,"登出成功", Toast.LENGTH_SHORT).show();
									Intent i = new Intent();
									i.setClass(Activity_Member_Verify_Page.this, ActivityLogin.class);
									i.putExtra("from", from);
									i.setAction("push");
									startActivity(i);		
									finish();
								}else {
									Toast.makeText(Activity_Member_Verify_Page.this,"登入成功", Toast.LENGTH_SHORT).show();
									
									SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
									SharedPreferences.Editor editor = settings.edit();
									editor.putString("account_prompt", account);
									editor.commit();
									
									finish();
							}
								
						}});		
				}
			break;	
				
			// A resend always shows a toast; on failure a sound plays and ErrorCodeMapping turns
			// the code into text.
			case ContentManager.Request_Resend_Email:		// 要求重發驗證信
				if(Vic_config.vic_log_enable)Log.d("vic_openId", " main Request_Resend_Email 要求重發驗證信    ");
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(code == 0 ){	
							Toast.makeText(Activity_Member_Verify_Page.this,"已重發驗證信", Toast.LENGTH_SHORT).show();						
						}else{
							Utils.playSound();	
							Toast.makeText(Activity_Member_Verify_Page.this,"重發驗證信失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_SHORT).show();
						}
					}}
				);				
			break;
				
			case ContentManager.Request_Verify_Email:		// 驗證密碼
				if(Vic_config.vic_log_enable)Log.d("vic_openId", " main Request_Verify_Email  驗證密碼    ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success ActivityLogin opens with FLAG_ACTIVITY_CLEAR_TOP, which
						// clears activities above an existing instance in the task, and its extras
						// are the placeholder "null" strings.
						if(code == 0 ){	
							Intent i = new Intent();
							i.setClass(Activity_Member_Verify_Page.this, ActivityLogin.class);
							i.putExtra("p_id", "null");
							i.putExtra("p_link", "null");
							i.putExtra("p_group", "null");
							i.setAction("null");
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);		
							finish();
							Toast.makeText(Activity_Member_Verify_Page.this,"驗證成功", Toast.LENGTH_SHORT).show();						
						}else{
							Utils.playSound();	
							Toast.makeText(Activity_Member_Verify_Page.this,"驗證失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_SHORT).show();
						}
					}}
				);
			break;
				
			case ContentManager.Request_Forget_Password:	// 送出密碼重設郵件按鈕
				if(Vic_config.vic_log_enable)Log.d("vic_openId", " main Request_Forget_Password  寄送密碼重設郵件    ");
				runOnUiThread(new Runnable() {							
					@Override
					public void run() {
						// Only failures are reported; a successful reset-mail request shows
						// nothing here.
						if(code != 0 ){
							Utils.playSound();	
							Toast.makeText(Activity_Member_Verify_Page.this,"請確認您輸入的電子郵件是否正確，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_SHORT).show();
						}
					}}
				);	

			break;
				
			case ContentManager.Request_Change_Password:

				if(Vic_config.vic_log_enable)Log.d("vic_openId", " main Request_Change_Password 修改密碼    ");		
				
				runOnUiThread(new Runnable() {							
					@Override
					public void run() {
						if(code == 0 ){
							// The password field takes tempPassword and is saved with
							// ContentManager's current account, so the next automatic login uses
							// it.
							password = tempPassword;
							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("account", contentManager.getAccount());		
							editor.putString("password", password);
							editor.commit();
							Toast.makeText(Activity_Member_Verify_Page.this, "變更密碼成功", Toast.LENGTH_SHORT).show();
						}else { 
							Toast.makeText(Activity_Member_Verify_Page.this,"變更密碼失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_SHORT).show();
						}
					}}
				);			
			break;				
				
			case ContentManager.Request_Device_adult:
			case ContentManager.Request_Reset_Password:		// 要求登入成人或 修改密碼
				if(Vic_config.vic_log_enable)Log.d("vic_openId", " main Request_Device_adult / Request_Reset_Password  變更成功 則登入    ");
				// On success this chains into a Request_Device login with the current fields, so
				// its reply re-enters onResponse in the Request_Device case.
				if (code == 0) {		
					contentManager.sendHttpRequest(Activity_Member_Verify_Page.this, ContentManager.Request_Device ,account,password);
				} else {				
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							Utils.playSound();	
							Toast.makeText(Activity_Member_Verify_Page.this,"變更失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_SHORT).show();
						}}
					);								
				}						
			break;				
		}					
	}	
	
	/**
	 * Returns true only when an active network exists and is Wi-Fi, mobile or Ethernet; no active
	 * network gives false.
	 */
	public boolean checkNetwork() {
	    ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    return activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET);
	}
	
	@Override
	protected void onDestroy() {
		if(true)System.gc();
		if(true)Runtime.getRuntime().gc();
		if(Vic_config.vic_log_enable)Log.d("vic_product_page", " onDestroy 清除 !!");		
		super.onDestroy();	
		
	}

	@Override
	public void onBackPressed() {
		// Back simply closes the page with no confirmation, matching the back controls in the
		// layout.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();	
	}

	@Override
	protected void onPause() {		
		super.onPause();		
		if(Vic_config.vic_log_enable)Log.d("vic_member_verify_page", "onPause 完成");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent, but from is read only in
		// onCreate, so it keeps the value from the first intent.
		setIntent(intent);
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}
}
