/*
 * Screen for resetting a forgotten password with a code sent by email. onCreate reads the "from"
 * and "mail" extras and shows a toast asking the member to check their mail. It then runs init and
 * wires the close controls and a resend-mail control. Submit validates the code, the new password
 * and the confirmation, then sends them with psEmail as Request_Reset_Password. onResponse saves
 * account and password to default SharedPreferences and sends a Request_Device login; when that
 * login succeeds it opens ActivityLogin and closes this page, posting all UI work with
 * runOnUiThread.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

public class Activity_Forgot_PW_Page extends Activity implements ContentManager.OnResponseListener {
	LinearLayout	history_list_layout;
	
	/**
	 * Overwritten from the new-password box on every submit, before validation runs, and later
	 * saved and sent in the login.
	 */
	private String				password;
	private String				tempPassword;
	/**
	 * Copied from psEmail in init and used as the account for preferences and the login.
	 */
	private String				account;

	private ContentManager		contentManager;
	private Handler				myHandler				= new Handler();
	
	public EditText				etPassword;
	private boolean				reLog					= false;
	
	public boolean				isPiad					= false;

	String						default_mail			= "null";

	public String				from					= "null";
	public String 				psEmail					= "null";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_forgot_pw);
		
		if(ApplicationLauncher.isPad())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// 取得來源頁面與會員信箱
		Bundle			extras	= getIntent().getExtras();
		if (extras != null) {
			from = extras.getString("from");
			psEmail = extras.getString("mail");
			Log.d("dev_openId", " 從那邊點進登入頁  :" + from);
		}
		
		// Shown every time onCreate runs, before any request has been made.
		Utils.playSound();
		Toast.makeText(Activity_Forgot_PW_Page.this, "請至電子郵件收取密碼函，並在郵件指示時間內完成變更密碼" , Toast.LENGTH_LONG).show();
		// init assigns contentManager, which the resend listener registered below relies on when
		// clicked.
		init();
		
		
		TextView back_text = (TextView) findViewById(R.id.forgot_pw_back_text);
		back_text.setOnClickListener(new View.OnClickListener(){		
			@Override
			public void onClick(View v) {			
				finish();	
			}
		});
		
		TextView cancel = (TextView) findViewById(R.id.forgot_pw_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				finish();			
				
			}
		});
		
		SmartImageView close_btn = (SmartImageView) findViewById(R.id.forgot_pw_back_btn);
		close_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				finish();				
			}
		});//close
		
		TextView resend_mail = (TextView) findViewById(R.id.member_resend_verify_mail);
		resend_mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sent without arguments; the result arrives in onResponse as
				// Request_Resend_Email.
				contentManager.sendHttpRequest(Activity_Forgot_PW_Page.this, ContentManager.Request_Resend_Email);
			}
		});
	}
	


	public void init() {
		contentManager = ApplicationLauncher.getContentManager();
		

		final TextView mailtext = (TextView) findViewById(R.id.forgot_pw_Email_text);
		mailtext.setText("會員帳號 : " + psEmail);	
		account           =  psEmail;
		final EditText etCode =  (EditText) findViewById(R.id.function_reset_code); // 驗證碼
		final EditText etNewPwd  =  (EditText) findViewById(R.id.function_reset_new); // 新密碼
		final EditText etConfirm =  (EditText) findViewById(R.id.function_reset_confirm); // 確認密碼
	
		// 按下送出後 重設密碼
		TextView confirm = (TextView) findViewById(R.id.forgot_pw_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String code  = etCode.getText().toString();
				password     = etNewPwd.getText().toString();
				String confirm= etConfirm.getText().toString();
				
				
				// Checks run in the order code, new password, match, so an empty code with
				// mismatched passwords reports only the code error.
				if (code.isEmpty()) {
					Utils.playSound();
					Toast.makeText(Activity_Forgot_PW_Page.this, R.string.error_wrong_email_code, Toast.LENGTH_LONG).show();
				} else if (password.isEmpty()) {
					Utils.playSound();
					Toast.makeText(Activity_Forgot_PW_Page.this, R.string.error_wrong_password, Toast.LENGTH_LONG).show();
				} else if (!password.equals(confirm)) {
					Utils.playSound();
					Toast.makeText(Activity_Forgot_PW_Page.this, R.string.error_password_not_match, Toast.LENGTH_LONG).show();
				} else {
					// Arguments go in the order email, code, new password; the reply is handled in
					// the Request_Reset_Password case.
					contentManager.sendHttpRequest(Activity_Forgot_PW_Page.this, ContentManager.Request_Reset_Password, psEmail,code,password);
				}

				
			}
		});
		Log.d("dev_member_verify_page", "初始商品頁面");
		

	}

	@Override
	public void onResponse(int type, final int code, String... message) {

		Log.d("dev_openId", "MESSAGE :" + message + " code:" + code + " type:" + type);
		switch (type) {
			case ContentManager.Request_Device: {
				Log.d("dev_openId", " main 要求登入成人");
				// A successful login starts ActivityLogin and finishes this page; a failed login
				// shows nothing.
				if (code == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Vic_config.vic_log_enable)
								Log.d("dev_openId", "目前使用者身分 role : " + contentManager.role);
							Intent intent = new Intent();
							intent.setClass(Activity_Forgot_PW_Page.this, ActivityLogin.class);
							startActivity(intent);
							finish();
							
						}
					});
				}
			}
			break;
			
					
			case ContentManager.Request_Device_adult:
			case ContentManager.Request_Reset_Password:
				if (Vic_config.vic_log_enable)
					Log.d("dev_openId", " main Request_Device_adult / Request_Reset_Password  變更成功 則登入    ");
				// On code 0, the credentials are stored and a login is sent; the login reply is
				// handled in the Request_Device case.
				if (code == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
							editor.putString("account", account);
							editor.putString("password", password);
							// commit writes synchronously, so the new credentials are stored
							// before the login request is sent.
							editor.commit();
							Log.d("relogin", " Activity_Forgot_PW  Request_Reset_Password");
							contentManager.sendHttpRequest(Activity_Forgot_PW_Page.this, ContentManager.Request_Device, account, password);
							
							Toast.makeText(Activity_Forgot_PW_Page.this, "密碼變更成功，重新登入", Toast.LENGTH_LONG).show();
							
						}
					});
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.playSound();
							Toast.makeText(Activity_Forgot_PW_Page.this, "密碼變更失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
						}
					});
				}				
				break;
				

			case ContentManager.Request_Resend_Email: { // 要求重發驗證信
				if (Vic_config.vic_log_enable)
					Log.d("dev_openId", " main Request_Resend_Email 要求重發驗證信    ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reports both outcomes of a resend, with a sound and the mapped error
						// text on failure.
						if (code == 0) {
							Toast.makeText(Activity_Forgot_PW_Page.this, "已重發驗證信", Toast.LENGTH_LONG).show();
						} else {
							Utils.playSound();
							Toast.makeText(Activity_Forgot_PW_Page.this, "重發驗證信失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
						}

					}
				});
			}
				break;
		}

	}

	public void prepareListView (){
		
	}
	
	
	/**
	 * Returns true only for an active Wi-Fi, mobile or Ethernet network; no active network or
	 * another type gives false.
	 */
	public boolean checkNetwork() {

		ConnectivityManager cm = (ConnectivityManager) Activity_Forgot_PW_Page.this.getSystemService(Activity_Forgot_PW_Page.this.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}

	}

	@Override
	protected void onDestroy() {
		// Both calls only request a collection, which the runtime may skip.
		System.gc();
        Runtime.getRuntime().gc();
		if (Vic_config.vic_log_enable)
			Log.d("dev_product_page", " onDestroy 清除 !!");
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The Back key finishes the page and returns true, so the default handling does not also
		// run.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				finish();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Vic_config.vic_log_enable)
			Log.d("dev_member_verify_page", "onPause 完成");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent then returns the new intent, but extras are read only in onCreate, so from and
		// psEmail keep their first values.
		setIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	
}
