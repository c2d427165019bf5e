/*
 * Registers a new account from an email, a phone number and a confirmed password, then continues
 * to the member verification page. The confirm button validates the form locally and sends request
 * 25 through ContentManager. onResponse handles only that request: on success it opens
 * Activity_Member_Verify_Page, and on failure it shows the mapped error code. Cancel and both back
 * controls return to ActivityOpenID_Login. The from value received at launch is passed along on
 * every forward and backward navigation.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.loopj.android.image.SmartImageView;

public class Activity_register_Page extends Activity implements ContentManager.OnResponseListener {

	private AccessTokenTracker fbTracker;
	CallbackManager callbackManager;
	public boolean isfbcurrentUser_logout = false;
	private ContentManager contentManager;
	/**
	 * Assigned by the confirm button just before the request is sent and read again in onResponse,
	 * so it holds the value that was submitted.
	 */
	private String account;
	private String tempPassword;
	private String password;
	String email;
	String default_mail = "null";
	public String from = "null";

	private AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		if (ApplicationLauncher.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		contentManager = ApplicationLauncher.getContentManager();
		
		// A Bundle without a from key returns null, which replaces the "null" default.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}

		// 監聽data change
		final EditText et_email = (EditText) findViewById(R.id.register_Email_edit);

		final EditText et_phone = (EditText) findViewById(R.id.register_phone_edit);

		final EditText et_pw = (EditText) findViewById(R.id.register_pw_edit);

		final EditText et_check_pw = (EditText) findViewById(R.id.register_check_pw_edit);

		final CheckBox register_check_box = (CheckBox) findViewById(R.id.register_check_box);
		
		TextView register_confirm = (TextView) findViewById(R.id.register_confirm);

		TextView register_cancel = (TextView) findViewById(R.id.register_cancel);

		register_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The terms checkbox is checked first, and the fields are validated only once it
				// is ticked. Next come an empty email, an empty password and a confirmation
				// mismatch, in that order; each failure plays a sound and shows its own message.
				// Phone is sent as entered, even when empty.
				if(!register_check_box.isChecked()) {
					Utils.playSound();
					Toast.makeText(Activity_register_Page.this, R.string.error_user_specification, Toast.LENGTH_SHORT).show();
				}else {
					account = et_email.getText().toString();

					String phone = et_phone.getText().toString();

					password = et_pw.getText().toString();

					String check_pw = et_check_pw.getText().toString();

					if (account.isEmpty()) {
						Utils.playSound();
						Toast.makeText(Activity_register_Page.this, R.string.error_email_empty, Toast.LENGTH_SHORT).show();
					} else if (password.isEmpty()) {
						Utils.playSound();
						Toast.makeText(Activity_register_Page.this, R.string.error_wrong_password, Toast.LENGTH_SHORT).show();
					} else if (!password.equals(check_pw)) {
						Utils.playSound();
						Toast.makeText(Activity_register_Page.this, R.string.error_password_not_match, Toast.LENGTH_SHORT).show();

					} else {
						// Request 25 carries account, phone and password in that order; the reply
						// comes back through onResponse.
						contentManager.sendHttpRequest(Activity_register_Page.this, 25,
								account, phone, password);
					}
				}
			}
		});
		
		// Cancel and both back controls behave the same way: they open ActivityOpenID_Login with
		// from and finish this page.
		register_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(Activity_register_Page.this, ActivityOpenID_Login.class);
				intent.putExtra("from", from);
				startActivity(intent);
				finish();
			}
		});

		TextView register_back_btn_tv = (TextView) findViewById(R.id.register_back_text);

		register_back_btn_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Activity_register_Page.this, ActivityOpenID_Login.class);
				intent.putExtra("from", from);
				startActivity(intent);
				finish();
			}
		});
		
		SmartImageView register_back_btn_iv = (SmartImageView) findViewById(R.id.register_back_btn);
		
		
		register_back_btn_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Activity_register_Page.this, ActivityOpenID_Login.class);
				intent.putExtra("from", from);
				startActivity(intent);
				finish();
			}
		});



	}
	
	
	
	

	@Override
	public void onResponse(int method, final int code, final String... msgs) {

		// Only request 25, the registration call, is handled here.
		if (method == 25) {
			if (code == 0) {

				//將註冊的帳號密碼存起來
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("account" , account);
				edit.putString("password" , password);
				edit.commit();

				// Navigation is posted with runOnUiThread, so it runs on the main thread whichever
				// thread delivers the response.
				runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent();
						intent.setClass(Activity_register_Page.this, Activity_Member_Verify_Page.class);
						// from is forwarded unchanged to the verification page.
						intent.putExtra("from", from);
						startActivity(intent);
						finish();
					}
				});

			} else {
				// Any non-zero code plays the error sound and shows ErrorCodeMapping's message for
				// that code.
				runOnUiThread(new Runnable() {
					public void run() {
						Utils.playSound();
						Toast.makeText(Activity_register_Page.this,
								"註冊失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();
					}
				});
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

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this newest intent when the running instance
		// is reused.
		setIntent(intent);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
