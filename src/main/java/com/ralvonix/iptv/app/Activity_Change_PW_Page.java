/*
 * Screen where a member changes a password by entering the old password, a new one and a
 * confirmation. onCreate reads the "from" and "mail" extras and wires three close controls to
 * finish. It then calls init, which binds the form and the submit handler. Submit checks
 * connectivity and the inputs, then sends both passwords through the shared ContentManager.
 * Replies arrive in onResponse and every UI action there is posted with runOnUiThread; a
 * successful change saves the credentials to default SharedPreferences and sends a Request_Device
 * login whose success closes the page.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;

public class Activity_Change_PW_Page extends Activity implements ContentManager.OnResponseListener {
	LinearLayout	history_list_layout;
	
	/**
	 * Confirmed new password; it takes the value of tempPassword only after a
	 * Request_Change_Password reply with code 0, and is then saved and used for the re-login.
	 */
	private String				password;
	/**
	 * New password captured at submit time, kept until the server reply decides whether it becomes
	 * password.
	 */
	private String				tempPassword;
	/**
	 * Copied from psEmail in init and sent as the account in the Request_Device login calls.
	 */
	private String				account;

	private ContentManager		contentManager;
	private Handler				myHandler				= new Handler();
	
	public EditText				etPassword;
	private boolean				reLog					= false;
	
	public boolean				isPiad					= false;

	String						default_mail			= "null";

	/**
	 * Overwritten from intent extras in onCreate; a missing extra makes Bundle.getString return
	 * null, which replaces the "null" text default.
	 */
	public String				from					= "null";
	public String 				psEmail					= "null";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_change_pw);
		
		// Pads are locked to sensor landscape and every other device to portrait.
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
			MyLogF.debug(" 從那邊點進登入頁  :" + from);
		}
				
		TextView back_text = (TextView) findViewById(R.id.change_pw_back_text);
		back_text.setOnClickListener(new View.OnClickListener(){		
			@Override
			public void onClick(View v) {			
				finish();	
			}
		});
		
		TextView cancel = (TextView) findViewById(R.id.change_pw_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();				
			}
		});//cancel
		
		SmartImageView close_btn = (SmartImageView) findViewById(R.id.change_pw_back_btn);
		close_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				finish();				
			}
		});//close
		
		// init runs after the extras are read because it shows psEmail and copies it into account.
		init();
	}
	
	

	public void init() {
		// Both the submit handler and onResponse depend on this shared instance.
		contentManager = ApplicationLauncher.getContentManager();
		

		final TextView mailtext = (TextView) findViewById(R.id.change_pw_Email_text);
		mailtext.setText("會員帳號 : " + psEmail);	
		account           =  psEmail;
		final EditText etOldPwd  =  (EditText) findViewById(R.id.function_change_old_code); // 原始舊密碼
		final EditText etNewPwd  =  (EditText) findViewById(R.id.function_change_new_code); // 新密碼
		final EditText etConfirm =  (EditText) findViewById(R.id.function_change_code_confirm); // 確認密碼
	
		// 按下送出後 更改密碼
		TextView confirm = (TextView) findViewById(R.id.change_pw_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When offline, only a one-button alert is shown and no request is sent.
				boolean isopen = checkNetwork();
				if (isopen) {
					String oldPassword= etOldPwd.getText().toString();
					tempPassword = etNewPwd.getText().toString();
					String confirm= etConfirm.getText().toString();
					
					
					// Empty old or new password stops here; otherwise the confirmation must match
					// exactly, so "abc" and "abc " are rejected as a mismatch.
					if (oldPassword.isEmpty() || tempPassword.isEmpty()) {
						Utils.playSound();
						Toast.makeText(Activity_Change_PW_Page.this, R.string.error_wrong_password, Toast.LENGTH_LONG).show();
					} else if (!tempPassword.equals(confirm)) {
						Utils.playSound();
						Toast.makeText(Activity_Change_PW_Page.this, R.string.error_password_not_match, Toast.LENGTH_LONG).show();
					} else {
						// Asynchronous; the outcome comes back to onResponse with type
						// Request_Change_Password.
						contentManager.sendHttpRequest(Activity_Change_PW_Page.this, ContentManager.Request_Change_Password,oldPassword,tempPassword);
					}
				}
				else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_Change_PW_Page.this);
					alertDialog.setTitle("網路出現問題，請確認網路");
					alertDialog.setCancelable(false);
					alertDialog.setNeutralButton( R.string.dialog_yes, null);
					AlertDialog dlg = alertDialog.create();
					dlg.show();
					
					Utils.alertSetForAndroid9(Activity_Change_PW_Page.this, dlg);
					
				}
				
			}
		});
		
		MyLogF.debug("初始商品頁面");
		

	}

	@Override
	public void onResponse(int type, final int code, String... message) {

		MyLogF.debug("MESSAGE :" + message + " code:" + code + " type:" + type);
		// Types not listed below fall through the switch and are ignored.
		switch (type) {
			case ContentManager.Request_Device: {
				MyLogF.debug(" main 要求登入成人");
				// Request_Device is the login sent after a successful change; code 0 closes the
				// page, and any other code leaves it open without a message.
				if (code == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {	
							MyLogF.debug("修改完密碼後 目前使用者身分 role : " + contentManager.role);			
							Activity_Change_PW_Page.this.finish();
							
							
						}
					});
				}
			}
			break;
			
			
			case ContentManager.Request_Device_adult:
			case ContentManager.Request_Reset_Password:
				MyLogF.debug(" main Request_Device_adult / Request_Reset_Password  變更成功 則登入    ");
				// On code 0 the account and password fields are written to preferences, and a
				// Request_Device login follows whose reply is handled in the case above.
				if (code == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
							editor.putString("account", account);
							editor.putString("password", password);
							// commit writes synchronously, so preferences hold the values before
							// the login request goes out.
							editor.commit();
							MyLogF.debug(" Activity_Change_PW  Request_Device");
							contentManager.sendHttpRequest(Activity_Change_PW_Page.this, ContentManager.Request_Device, account, password);

							
							Toast.makeText(Activity_Change_PW_Page.this, "密碼變更成功，重新登入", Toast.LENGTH_LONG).show();
							
							
						}
					});
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.playSound();
							Toast.makeText(Activity_Change_PW_Page.this, "密碼變更失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
						}
					});
				}				
				break;
				

			case ContentManager.Request_Forget_Password:{
				MyLogF.debug(" main Request_Forget_Password  寄送密碼重設郵件    ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {			
							// Only a failure is reported; a code 0 reply produces no feedback.
							if (code != 0) {
								Utils.playSound();
								Toast.makeText(Activity_Change_PW_Page.this, "請確認您輸入的電子郵件是否正確，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
							} 
						}
				});
			}
			break;


			
			case ContentManager.Request_Verify_Email: { //驗證密碼
				MyLogF.debug(" main Request_Verify_Email  驗證密碼    ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (code == 0) {
							// A successful verification closes the page and shows a short toast.
							finish();																				
							Toast.makeText(Activity_Change_PW_Page.this, "驗證成功", Toast.LENGTH_SHORT).show();														
						} else {
							Utils.playSound();
							Toast.makeText(Activity_Change_PW_Page.this, "驗證失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
						}

					}
				});
			}
			break;
			case ContentManager.Request_Resend_Email: { // 要求重發驗證信
				MyLogF.debug(" main Request_Resend_Email 要求重發驗證信    ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (code == 0) {
							Toast.makeText(Activity_Change_PW_Page.this, "已重發驗證信", Toast.LENGTH_SHORT).show();
						} else {
							Utils.playSound();
							Toast.makeText(Activity_Change_PW_Page.this, "重發驗證信失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
						}

					}
				});
			}
				break;
			case ContentManager.Request_Change_Password: { // 修改密碼
				MyLogF.debug(" main Request_Change_Password 修改密碼    ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (code == 0) {
							// tempPassword is promoted only on success, so a rejected attempt
							// leaves password as it was.
							password = tempPassword;
							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
							// The stored account comes from contentManager.getAccount(), while the
							// login below sends the account field copied from psEmail.
							editor.putString("account", contentManager.getAccount());
							editor.putString("password", password);
							editor.commit();
							MyLogF.debug(" Activity_Change_PW  Request_Change_Password");
							// The reply reaches the Request_Device case, which finishes this page
							// on code 0.
							contentManager.sendHttpRequest(Activity_Change_PW_Page.this, ContentManager.Request_Device, account, password);
							Toast.makeText(Activity_Change_PW_Page.this, "變更密碼成功", Toast.LENGTH_SHORT).show();
						} else {
							Utils.playSound();
							Toast.makeText(Activity_Change_PW_Page.this, "變更密碼失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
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
	 * Returns true only when there is an active network of type Wi-Fi, mobile or Ethernet; no
	 * network, or any other type, gives false.
	 */
	public boolean checkNetwork() {

		ConnectivityManager cm = (ConnectivityManager) Activity_Change_PW_Page.this.getSystemService(Activity_Change_PW_Page.this.CONNECTIVITY_SERVICE);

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
		MyLogF.debug(" onDestroy 清除 !!");
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The Back key finishes the page and returns true, so the default key handling does not
		// also run.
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
		MyLogF.debug("onPause 完成");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent, but extras are read only in
		// onCreate, so from and psEmail keep their first values.
		setIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	
}
