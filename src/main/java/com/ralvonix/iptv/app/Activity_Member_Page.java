/*
 * Shows the signed-in member's account, paid status with remaining time, purchase history and
 * bonus points, and handles Facebook login state and logout. onCreate sets up the Facebook SDK,
 * the token tracker and the login button, then init() reads the stored login_type and
 * ContentManager fields to fill the page and sends request 31. Replies come back through
 * onResponse: a successful 31 triggers request 39, whose success builds the list in
 * prepareListView, while onResume asks for bonus points with request 41 until the first success.
 * Logout paths reset the stored account to the ContentManager defaults in the default
 * SharedPreferences and move to ActivityLogin.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Member_Page extends Activity implements
		ContentManager.OnResponseListener {

	/**
	 * Created along with the activity and never posted to by any method here.
	 */
	private Handler myHandler = new Handler();
	public final ContentManager contentManager = ApplicationLauncher
			.getContentManager();

	private boolean reLog = false;
	/**
	 * Derived in init() from contentManager.expireTime: true only when an expiry exists and lies
	 * after the current time.
	 */
	public boolean isPiad = false;
	public EditText etPassword;
	LinearLayout history_list_layout;
	RelativeLayout loading_view;

	private String account;
	private String password;
	private String tempPassword;

	CallbackManager callbackManager;
	private AccessToken accessToken;
	public AccessTokenTracker fbTracker;

	String email;
	String default_mail = "null";
	public String from = "null";
	/**
	 * Copied from the "login_type" preference in init(); 0 shows the account row and hides the
	 * Facebook button, 1 hides that row and shows the button.
	 */
	int login_type = 0;

	/**
	 * Starts true when no Facebook token exists at creation, and becomes true whenever the tracker
	 * sees a new non-null token. The tracker's logout branch runs only while it is false, that is,
	 * while a token existed at startup and no later token change has occurred.
	 */
	public boolean isfbcurrentUser_logout = false;
	int bonus_point = 0;
	/**
	 * Cleared after the first successful request 41 so that onResume stops requesting bonus points
	 * again.
	 */
	boolean frist_get_bonus = true;
	boolean bonus_enable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Initialised before super.onCreate and setContentView, so the SDK is ready before the
		// layout creates the LoginButton and before AccessToken is read below.
		FacebookSdk.sdkInitialize(getApplicationContext());

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_member_ui);

		// Tablets are held in sensor landscape and phones in portrait, so the orientation cases in
		// onConfigurationChanged only matter for tablets.
		if (ApplicationLauncher.isPad())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// "from" stays the string "null" when no extras arrive. It is only passed on to the
		// password-change and bonus pages.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
			MyLogF.debug(" 從那邊點進登入頁  :" + from);
		}

		// This manager receives the login result only because onActivityResult forwards every
		// result to it.
		callbackManager = CallbackManager.Factory.create();

		// An existing session token is copied to the "fbtoken" preference only when logging is
		// enabled, which init() then reads for login_type 1.
		if (AccessToken.getCurrentAccessToken() != null) {
			isfbcurrentUser_logout = false;

			if (Vic_config.vic_log_enable) {
				Editor editor = PreferenceManager
						.getDefaultSharedPreferences(
								ApplicationLauncher.getContext()).edit();
				editor.putString("fbtoken", AccessToken.getCurrentAccessToken()
						.getToken());
				editor.commit();
				MyLogF.debug("facebook 已登入");
			}

		} else {
			isfbcurrentUser_logout = true;
			MyLogF.debug("facebook 未登入");
		}

		// Watches for token changes while the activity is alive. A null new token means the user
		// logged out through the button.
		fbTracker = new AccessTokenTracker() {

			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldToken,
					AccessToken newToken) {

				if (newToken == null) {
					// Logging out from an existing session saves login_type 0 with the current
					// account and password, shows the loading overlay and restarts ActivityLogin
					// with action "mp".
					if (!isfbcurrentUser_logout) {

						isfbcurrentUser_logout = false;

						RelativeLayout loading_view = (RelativeLayout) Activity_Member_Page.this
								.findViewById(R.id.member_loading_layout);
						loading_view.setVisibility(View.VISIBLE);

						Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										ApplicationLauncher.getContext()).edit();
						editor.putInt("login_type", 0);
						editor.putString("account", account);
						editor.putString("password", password);
						editor.commit();

						Intent intent = new Intent();
						intent.setClass(Activity_Member_Page.this,
								ActivityLogin.class);
						intent.setAction("mp");
						startActivity(intent);
						finish();

						MyLogF.debug("User Logged Out.");

					}

				} else {

					// Any non-null token disarms the logout branch above.
					isfbcurrentUser_logout = true;

				}

			}
		};

		LoginButton loginButton = (LoginButton) findViewById(R.id.fb_login_button_member);
		loginButton.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// Only the new token is saved here; login_type is not changed in this
						// callback.
						accessToken = loginResult.getAccessToken();

						MyLogF.debug("access token got.");

						Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										ApplicationLauncher.getContext()).edit();
						editor.putString("fbtoken", accessToken.getToken());
						editor.commit();
					}

					@Override
					public void onCancel() {

						Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										ApplicationLauncher.getContext()).edit();
						editor.putInt("login_type", 0);
						editor.commit();
						LoginManager.getInstance().logOut();
						MyLogF.debug("CANCEL");

					}

					@Override
					public void onError(FacebookException exception) {

						Editor editor = PreferenceManager
								.getDefaultSharedPreferences(
										ApplicationLauncher.getContext()).edit();
						editor.putInt("login_type", 0);
						editor.commit();
						LoginManager.getInstance().logOut();
						MyLogF.debug(exception.toString());
					}
				});

		// The back text and back image both just close the page.
		TextView tv_title = (TextView) findViewById(R.id.member_back_text);
		tv_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SmartImageView btn_back = (SmartImageView) findViewById(R.id.member_back_btn);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Runs once from onCreate, after the Facebook callbacks are registered.
		init();
	}

	/**
	 * Builds the whole page from the stored login type and ContentManager fields and starts the
	 * first history request. It reads contentManager.expireTime, role, account and password, so
	 * they must be set before this activity opens.
	 */
	public void init() {

		SharedPreferences shareFile_setting = PreferenceManager
				.getDefaultSharedPreferences(ApplicationLauncher.getContext());

		// Any value other than 0, 1 or 2 reaches the default branch, which only logs.
		login_type = shareFile_setting.getInt("login_type", 0);

		switch (login_type) {

		default:
			MyLogF.debug(" 會員 免費帳號 預設");
			break;

		case 0:

			// A free-account login forces any Facebook session closed. The tracker may then see a
			// null token and take its logout branch.
			LoginManager.getInstance().logOut();

			MyLogF.debug(" 會員 免費帳號 ");
			break;

		case 1:
			// With login_type 1 but no saved token ("null" is the stored default), an interactive
			// Facebook login is started; its result comes back through onActivityResult.
			if (shareFile_setting.getString("fbtoken", "null").equals("null")) {

				LoginManager
						.getInstance()
						.logInWithReadPermissions(
								Activity_Member_Page.this,
								Arrays.asList("public_profile", "user_friends",
										"email"));

				MyLogF.debug(" 會員 FB帳號 ");

			}

			break;

		case 2:
			break;

		}

		// Only types 0 and 1 change layout visibility; other types keep the layout defaults.
		if (login_type == 1) {
			LinearLayout layout0 =(LinearLayout) Activity_Member_Page.this.findViewById(R.id.member_login_type0);
			layout0.setVisibility(View.GONE);

			LinearLayout layout = (LinearLayout) Activity_Member_Page.this
					.findViewById(R.id.fb_login_button_member_layout);
			layout.setVisibility(View.VISIBLE);

		} else if (login_type == 0) {

			LinearLayout layout = (LinearLayout) Activity_Member_Page.this
					.findViewById(R.id.fb_login_button_member_layout);
			layout.setVisibility(View.GONE);
		}

		if (contentManager.expireTime != null
				&& contentManager.expireTime.after(new Date())) {
			isPiad = true;
		} else {
			isPiad = false;
		}

		history_list_layout = (LinearLayout) findViewById(R.id.member_purchase_history_list_layout);

		// These copies are what the tracker, Request_Device and the password page use, so they can
		// differ from ContentManager if the logout button later replaces them.
		account = contentManager.getAccount();
		password = contentManager.getPassword();

		MyLogF.debug(" 會員頁  帳號: " + account);

		/************* 檢查是否為付費 ***********/

		loading_view = (RelativeLayout) findViewById(R.id.member_loading_ui);

		LinearLayout expireTime_layout = (LinearLayout) findViewById(R.id.member_expireTime_layout);
		TextView tv_account = (TextView) findViewById(R.id.member_account);
		// A Facebook member sees a fixed blue label instead of the account name.
		if (login_type == 0) {

			tv_account.setText(contentManager.getAccount());

		} else if (login_type == 1) {

			tv_account.setText("FaceBook ");
			tv_account.setTextColor(Color.BLUE);

		}

		TextView state_now = (TextView) findViewById(R.id.member_state_now);
		// Role 1 is always shown unpaid. Role 2 shows paid only if isPiad is true, and other roles
		// leave the status row as laid out.
		if (contentManager.role == 1) {
			state_now.setText(" 未付費 ");
			state_now.setTextColor(Color.RED);
			expireTime_layout.setVisibility(View.GONE);

		} else if (contentManager.role == 2) {
			if (isPiad == false) {
				state_now.setText(" 未付費 ");
				state_now.setTextColor(Color.RED);
				expireTime_layout.setVisibility(View.GONE);

			} else {
				state_now.setText("已付費 ");
				state_now.setTextColor(-15418922);

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy年MM月dd日 HH:mm:ss");

				// Whole days left, truncated by integer division: 2.5 days ahead is 216000000 ms /
				// 86400000 = 2. Anything under one day gives 0 and falls through to the hour
				// count.
				int remain_days = (int) ((contentManager.expireTime.getTime() - new Date()
						.getTime()) / (1000 * 60 * 60 * 24));

				TextView ExpireTime = (TextView) findViewById(R.id.member_expireTime);

				// With 10 hours left, remain_days is 0 and 36000000 / 3600000 = 10 hours is shown
				// instead.
				if (remain_days != 0) {
					ExpireTime.setText(sdf.format(contentManager.expireTime)
							+ "\r\n" + "  ( 剩餘天數 : " + remain_days + " )");
				} else {
					int remain_hours = (int) ((contentManager.expireTime
							.getTime() - new Date().getTime()) / (1000 * 60 * 60));
					ExpireTime
							.setText(sdf.format(contentManager.expireTime)
									+ "\r\n"
									+ "  ( 剩餘時數 : "
									+ remain_hours
									+ " 小時)");
				}

			}

		}

		// Logout swaps in the default account, resets the role to 0, cancels every locally
		// scheduled EPG reminder and returns to ActivityLogin.
		TextView member_logout = (TextView) findViewById(R.id.member_logout);
		member_logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				account = contentManager.default_Account;
				password = contentManager.default_Password;

				Editor editor = PreferenceManager
						.getDefaultSharedPreferences(
								ApplicationLauncher.getContext()).edit();
				editor.putString("account", account);
				editor.putString("password", password);
				editor.commit();

				contentManager.role = 0;

				// The "epg_info" file holds a JSON array of channels, each with an "epg" array of
				// programmes whose ids were used as alarm request codes.
				SharedPreferences sp = getSharedPreferences("epg_info",
						Context.MODE_PRIVATE);
				String epg_info = sp.getString("server_epg_msg", "");
				Editor editorr = sp.edit();

				MyLogF.debug(" 取消本機EPG提醒資料 開始   本機已存資料為 => " + epg_info);

				JSONArray array = null;
				// A missing or bad JSON string leaves array null, so no alarms are cancelled but
				// the stored list is still cleared below.
				try {
					array = new JSONArray(epg_info);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				JSONArray jsonArr;
				if (array != null) {

					for (int i = 0; i < array.length(); i++) {
						try {
							jsonArr = array.getJSONObject(i)
									.getJSONArray("epg");
							String channelName = array.getJSONObject(i)
									.optString("channelName");

							for (int j = 0; j < jsonArr.length(); j++) {
								JSONObject playbill = jsonArr.getJSONObject(j);

								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd(E) HH:mm");
								Calendar epg_Time = GregorianCalendar
										.getInstance();

								// The programme start is parsed by ContentManager and shifted by
								// eight hours before formatting, so timeStart matches the extra
								// stored when the reminder was scheduled.
								epg_Time.setTime(contentManager
										.parseTime(playbill
												.optString("timeStart")));

								epg_Time.add(Calendar.HOUR, 8);

								String timeStart = formatter.format(epg_Time
										.getTime());

								// The request code is rebuilt from the programme id the same way
								// it was built when the alarm was set. AlarmManager.cancel matches
								// on that code plus the intent's component and action, not on the
								// extras.
								int requestCode = Integer
										.valueOf(ActivityMain
												.StringToAsciiString(playbill
														.optString("id")));

								Intent intent = new Intent(
										Activity_Member_Page.this,
										ActivityEpgPrompt.class);

								intent.putExtra("msg", "play_hskay");
								intent.putExtra("epg_name",
										playbill.optString("name"));
								intent.putExtra("ch_id",
										playbill.optString("channelId"));
								intent.putExtra("ch_name", channelName);
								intent.putExtra("timeStart", timeStart);
								intent.putExtra("requestID", requestCode);

								// FLAG_CANCEL_CURRENT replaces any matching pending broadcast, and
								// the cancel call then removes the alarm that used it.
								PendingIntent broadcast = PendingIntent
										.getBroadcast(
												Activity_Member_Page.this,
												requestCode, intent,
												PendingIntent.FLAG_CANCEL_CURRENT);

								AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
								alarm.cancel(broadcast);

								MyLogF.debug("清除本機 提醒  no: " + requestCode
										+ "  頻道名字: " + channelName + "  節目名字: "
										+ playbill.optString("name"));

							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

				}

				// Cleared after the loop, whether or not parsing succeeded, so no stale reminders
				// stay on record.
				editorr.putString("server_epg_msg", "");
				editorr.commit();

				Intent intent = new Intent();
				intent.setClass(Activity_Member_Page.this, ActivityLogin.class);
				intent.setAction("mp");
				startActivity(intent);
				finish();
			}
		});

		// Retry shows the loading overlay and repeats request 31 only when a network is active;
		// otherwise it hides the overlay and shows an alert.
		TextView retry_btn_history = (TextView) findViewById(R.id.retry_history);
		retry_btn_history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loading_view.setVisibility(View.VISIBLE);
				if (checkNetwork() == true) {

					// The range runs from three months before today at the start of the day to
					// today at the end of the day. Calendar clamps the day, so the 31st of a month
					// maps to the last day of a shorter month.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d2 = new Date();
					Calendar c = Calendar.getInstance();
					c.setTime(d2);
					c.add(Calendar.MONTH, -3);
					Date d3 = c.getTime();
					contentManager.sendHttpRequest(
							Activity_Member_Page.this,
							31,
							sdf.format(d3) + "T00:00:00.00Z",
							sdf.format(d2) + "T23:59:59.99Z");

				} else {
					loading_view.setVisibility(View.GONE);
					Builder builder = new AlertDialog.Builder(
							Activity_Member_Page.this);
					builder.setTitle("網路出現問題，請確認網路");
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.dialog_yes, null);
					AlertDialog alert = builder.create();
					alert.show();
					Utils.alertSetForAndroid9(Activity_Member_Page.this, alert);
				}
			}
		});

		TextView modify_text = (TextView) findViewById(R.id.member_modify_pw);

		modify_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Activity_Member_Page.this,
						Activity_Change_PW_Page.class);
				intent.putExtra("from", from);
				intent.putExtra("mail", account);
				startActivity(intent);

			}
		});

		// The first history request is sent on every init() call, and its reply arrives in
		// onResponse case 31.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d2 = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d2);
		c.add(Calendar.MONTH, -3);
		Date d3 = c.getTime();
		contentManager.sendHttpRequest(this, 31,
				sdf.format(d3) + "T00:00:00.00Z", sdf.format(d2)
						+ "T23:59:59.99Z");

		MyLogF.debug("初始商品頁面");

		MyLogF.debug("初始商品頁面");

		// The bonus link is hidden here, and its listener is attached only after a successful
		// request 41. The history link is always shown.
		LinearLayout to_bonus_history_layout = (LinearLayout) findViewById(R.id.member_bonus_layout);
		TextView to_bonus = (TextView) findViewById(R.id.member_to_bonus);
		to_bonus.setVisibility(View.GONE);

		TextView to_bonus_history = (TextView) findViewById(R.id.member_to_bonus_history);
		to_bonus_history.setVisibility(View.VISIBLE);
		to_bonus_history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(Activity_Member_Page.this,
						Activity_Bonus_History_Page.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Receives every ContentManager reply for this page. Responses may arrive off the UI thread,
	 * so every branch that touches views wraps that work in runOnUiThread.
	 */
	public void onResponse(int what, final int code, final String... messages) {
		Intent intent;
		MyLogF.debug("MESSAGE :" + messages + " code:" + code + " type:"
				+ what);

		switch (what) {
		case 31:
			MyLogF.debug("Act_Product_page "
					+ "Request_purchase_history 取得購買歷程    ");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Success on 31 does not draw anything; it chains request 39 over the same
					// three-month range, and only 39 fills the list.
					if (code == 0) {

						loading_view.setVisibility(View.GONE);
						TextView retry_btn_history = (TextView) findViewById(R.id.retry_history);
						retry_btn_history.setVisibility(View.GONE);

						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date d2 = new Date();
						Calendar c = Calendar.getInstance();
						c.setTime(d2);
						c.add(Calendar.MONTH, -3);
						Date d3 = c.getTime();
						contentManager.sendHttpRequest(
								Activity_Member_Page.this,
								39,
								sdf.format(d3) + "T00:00:00.00Z",
								sdf.format(d2) + "T23:59:59.99Z");

					} else if (code == 20003) {

						LoginManager.getInstance().logOut();

						Builder newbuilder = new AlertDialog.Builder(
								Activity_Member_Page.this);
						newbuilder.setTitle("此帳號已在別裝置登入，請重新登入");
						newbuilder.setCancelable(false);

						newbuilder.setNegativeButton("確定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										SharedPreferences shareFile_setting = PreferenceManager
												.getDefaultSharedPreferences(ApplicationLauncher
														.getContext());
										Editor edit = shareFile_setting.edit();

										edit.putString("account",
												contentManager.default_Account);
										edit.putString("password",
												contentManager.default_Password);
										edit.putInt("login_type", 0);

										edit.commit();

										Intent intent = new Intent();
										intent.setClass(
												Activity_Member_Page.this,
												ActivityLogin.class);

										startActivity(intent);
										finish();

									}
								});

						AlertDialog newalert = newbuilder.create();
						newalert.show();
						Utils.alertSetForAndroid9(Activity_Member_Page.this,
								newalert);

					} else {

						Builder builder = new AlertDialog.Builder(
								Activity_Member_Page.this);
						builder.setTitle("網路出現問題，請確認網路");
						builder.setCancelable(false);
						builder.setPositiveButton(R.string.dialog_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						AlertDialog alert = builder.create();
						alert.show();
						Utils.alertSetForAndroid9(Activity_Member_Page.this,
								alert);

						TextView retry_btn_history = (TextView) findViewById(R.id.retry_history);
						retry_btn_history.setVisibility(View.VISIBLE);

						loading_view.setVisibility(View.GONE);
						Utils.playSound();
						Toast.makeText(
								Activity_Member_Page.this,
								"取得購買歷程失敗，錯誤代碼："
										+ ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();

					}

				}
			});

			break;

		// Second stage of the history load: on success the bill list, assumed to be already filled
		// in contentManager.listBills, is drawn.
		case 39:
			MyLogF.debug("Act_Product_page "
					+ "Request_purchase_history 取得購買歷程    ");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (code == 0) {
						loading_view.setVisibility(View.GONE);
						TextView retry_btn_history = (TextView) findViewById(R.id.retry_history);
						retry_btn_history.setVisibility(View.GONE);

						// prepareListView appends to history_list_layout.
						prepareListView();

					} else if (code == 20003) {

						LoginManager.getInstance().logOut();

						Builder newbuilder = new AlertDialog.Builder(
								Activity_Member_Page.this);
						newbuilder.setTitle("此帳號已在別裝置登入，請重新登入");
						newbuilder.setCancelable(false);
						newbuilder.setNegativeButton("確定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										SharedPreferences shareFile_setting = PreferenceManager
												.getDefaultSharedPreferences(ApplicationLauncher
														.getContext());
										Editor edit = shareFile_setting.edit();

										edit.putString("account",
												contentManager.default_Account);
										edit.putString("password",
												contentManager.default_Password);
										edit.putInt("login_type", 0);

										edit.commit();

										Intent intent = new Intent();
										intent.setClass(
												Activity_Member_Page.this,
												ActivityLogin.class);

										startActivity(intent);
										finish();

									}
								});
						AlertDialog newalert = newbuilder.create();
						newalert.show();
						Utils.alertSetForAndroid9(Activity_Member_Page.this,
								newalert);

					} else {

						Builder builder = new AlertDialog.Builder(
								Activity_Member_Page.this);
						builder.setTitle("網路出現問題，請確認網路");
						builder.setCancelable(false);
						builder.setPositiveButton(R.string.dialog_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						AlertDialog alert = builder.create();
						alert.show();
						Utils.alertSetForAndroid9(Activity_Member_Page.this,
								alert);

						TextView retry_btn_history = (TextView) findViewById(R.id.retry_history);
						retry_btn_history.setVisibility(View.VISIBLE);
						Utils.playSound();
						Toast.makeText(
								Activity_Member_Page.this,
								"取得購買歷程失敗，錯誤代碼："
										+ ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();
					}

				}
			});

			break;

		// Bonus reply: messages[1] is the point total and messages[5] decides whether the
		// expiring-points text using messages[3] and [4] is added.
		case 41:

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (code == 0) {

						try {

							MyLogF.debug(" 年? " + messages[0] + "點數? " + messages[1]);

							// Set before the array reads, so a short reply still stops onResume
							// from asking again.
							frist_get_bonus = false;

							TextView bonus_data = (TextView) findViewById(R.id.member_bonus);

							// A reply with fewer than six entries throws here and is swallowed,
							// leaving the bonus text unchanged while the listener below is still
							// attached.
							if (!messages[5].equals("0")) {
								bonus_data.setText("共 " + messages[1]
										+ " 點數,其中 " + messages[3]
										+ " 點數將於" + messages[4]
										+ "年12月31日到期");
							} else {
								bonus_data.setText("共 " + messages[1] + " 點數");
							}

						} catch (IndexOutOfBoundsException e) {

						}

						TextView to_bonus = (TextView) findViewById(R.id.member_to_bonus);
						to_bonus.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								intent.setClass(Activity_Member_Page.this,
										Activity_Bonus_Page.class);
								intent.putExtra("from", from);
								intent.putExtra("mail", account);
								// messages[1] is read when the link is clicked, so a reply with a
								// single entry would throw at that point.
								intent.putExtra("bonus_point_user", messages[1]);
								startActivity(intent);
							}
						});

					} else {

						Builder builder = new AlertDialog.Builder(
								Activity_Member_Page.this);
						builder.setTitle("網路出現問題，請確認網路");
						builder.setCancelable(false);
						builder.setPositiveButton(R.string.dialog_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						AlertDialog alert = builder.create();
						alert.show();
						Utils.alertSetForAndroid9(Activity_Member_Page.this,
								alert);

						TextView retry_btn_history = (TextView) findViewById(R.id.retry_history);
						retry_btn_history.setVisibility(View.VISIBLE);
						Utils.playSound();
						Toast.makeText(
								Activity_Member_Page.this,
								"取得紅利點數失敗，錯誤代碼："
										+ ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();

					}

				}
			});

			break;

		// After a device-switch or password-reset request succeeds, the login is repeated with
		// Request_Device using ContentManager's current credentials.
		case ContentManager.Request_Device_adult:
		case ContentManager.Request_Reset_Password:
			MyLogF.debug("Act_Product_page "
					+ "Request_Device_adult / Request_Reset_Password  變更成功 則登入    ");
			if (code == 0) {
				 MyLogF.debug(" ActivityMember 裝置帳號 在另外地方登入 Request_Device");

				 contentManager.sendHttpRequest(this, ContentManager.Request_Device,
				                                contentManager.getAccount(), contentManager.getPassword());

			} else {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.playSound();

						Toast.makeText(
								Activity_Member_Page.this,
								"變更失敗，錯誤代碼："
										+ ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();
					}
				});
			}

			break;

		// Login reply. On success the page's account and password are saved; the default account
		// goes straight to ActivityMain with action "push", and any other account reloads the
		// history.
		case ContentManager.Request_Device:
			MyLogF.debug("Act_Product_page " + "要求登入成人");

			if (code == 0) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(
								ApplicationLauncher.getContext()).edit();
				editor.putString("account", account);
				editor.putString("password", password);
				editor.commit();

				if (account.equals(contentManager.default_Account)) {
					intent = new Intent();
					intent.setClass(this, ActivityMain.class);
					intent.setAction("push");
					startActivity(intent);
					finish();

				} else {
					MyLogF.debug(" 要求商品列表的帳號 : " + account);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loading_view.setVisibility(View.GONE);
						}
					});

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d2 = new Date();
					Calendar c = Calendar.getInstance();
					c.setTime(d2);
					c.add(Calendar.MONTH, -3);
					Date d3 = c.getTime();
					contentManager.sendHttpRequest(
							Activity_Member_Page.this,
							31,
							sdf.format(d3) + "T00:00:00.00Z",
							sdf.format(d2) + "T23:59:59.99Z");

				}

			} else if (code == 20003) {
				MyLogF.debug("Act_Product_page "
						+ "登入成人 code : 20003 此裝置非您上次登入的裝置");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Builder builder = new AlertDialog.Builder(
								Activity_Member_Page.this);
						builder.setMessage(getString(R.string.ui_new_device));

						builder.setPositiveButton(
								getString(R.string.dialog_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										contentManager.sendHttpRequest(
												Activity_Member_Page.this,
												ContentManager.Request_Device_adult,
												account, password);
									}
								});
						builder.setNegativeButton(
								getString(R.string.dialog_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								});

						AlertDialog alert = builder.create();
						alert.show();
						Utils.alertSetForAndroid9(Activity_Member_Page.this,
								alert);

					}
				});
			} else {
				runOnUiThread(new Runnable() { // run on ui thread for any UI
												// components
					@Override
					public void run() {

						Utils.playSound();

						Toast.makeText(
								Activity_Member_Page.this,
								"登入失敗，錯誤代碼："
										+ ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();

						Builder builder = new AlertDialog.Builder(
								Activity_Member_Page.this);
						builder.setTitle("資料連線出現錯誤，請檢查網路");
						builder.setCancelable(false);
						builder.setNegativeButton("重新登入會員專區",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										contentManager.sendHttpRequest(
												Activity_Member_Page.this,
												ContentManager.Request_Device,
												contentManager.getAccount(),
												contentManager.getPassword());

									}
								});
						builder.setPositiveButton("離開",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										finish();

									}
								});
						AlertDialog alert = builder.create();
						alert.show();
						Utils.alertSetForAndroid9(Activity_Member_Page.this,
								alert);
					}
				});
			}
			break;
		default:

		}

	}

	/**
	 * Reports a connection only when an active network exists and is Wi-Fi, mobile or Ethernet;
	 * other types such as VPN or Bluetooth count as offline.
	 */
	public boolean checkNetwork() {
		ConnectivityManager connService = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connService.getActiveNetworkInfo();

		if (activeNetwork != null
				&& (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
						|| activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork
						.getType() == ConnectivityManager.TYPE_ETHERNET)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sorts contentManager.listBills in place, newest first, and inflates one row per bill into
	 * history_list_layout, showing the count in the title bar. An empty list hides the title bar.
	 */
	public void prepareListView() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

		LayoutInflater inflater = getLayoutInflater();
		LinearLayout bills_title_ll = (LinearLayout) findViewById(R.id.history_title_layout);
		if (contentManager.listBills.size() > 0) {

			Collections.sort(contentManager.listBills, new Comparator<TypeBill>() {

				public int compare(TypeBill a, TypeBill b) {
					// A null time makes after or before throw, and that pair is treated as equal,
					// so such bills keep no defined position.
					try {
						if (a.time.after(b.time)) {
							return -1;
						} else if (a.time.before(b.time)) {
							return 1;
						} else {
							return 0;
						}
					} catch (NullPointerException e) {
						return 0;
					}
				}

			});

			bills_title_ll.setVisibility(View.VISIBLE);
			((TextView) bills_title_ll.findViewById(R.id.bills_total))
					.setText("消費筆數: " + contentManager.listBills.size());

			for (TypeBill bill : contentManager.listBills) {
				ViewGroup bill_vg = (ViewGroup) inflater.inflate(
						R.layout.list_item_bill_history, history_list_layout,
						false);
				TextView tv_product_no = (TextView) bill_vg
						.findViewById(R.id.history_product_number);
				TextView tv_product_date = (TextView) bill_vg
						.findViewById(R.id.history_product_date);
				TextView tv_product_price = (TextView) bill_vg
						.findViewById(R.id.history_product_price);

				// Type 0 is a purchase, where a trial shows "(試用期)" and a price of 0 instead of
				// the amount. Type 1 is a gift-card redemption, and other types add no row.
				if (bill.bill_type == 0) {

					if (bill.bonus_history_isTrialPeriod == true) {
						tv_product_date.setText("  商品編號: " + bill.number
								+ " (試用期)");

					} else {
						tv_product_date.setText("  商品編號: " + bill.number);
					}

					tv_product_no.setText(sdf.format(bill.time));

					if (bill.bonus_history_isTrialPeriod == true) {

						tv_product_price.setText("NT 0");
					} else {

						tv_product_price.setText("NT " + bill.amount);
					}

					history_list_layout.addView(bill_vg);
					MyLogF.debug(" 時間: " + sdf.format(bill.time) + "訂單編號 : "
							+ bill.number + "  價格: " + bill.amount + "元");

				} else if (bill.bill_type == 1) {

					// A gift-card row with missing fields is caught and skipped.
					try {

						tv_product_date.setText("兌換卡號: "
								+ bill.gift_card_number);
						tv_product_no.setText(sdf.format(bill.time));
						tv_product_price
								.setText(bill.gift_card_name);

						history_list_layout.addView(bill_vg);
					} catch (NullPointerException n) {

					}

				}

			}

		} else {
			bills_title_ll.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		finishResources();
		MyLogF.debug(" onDestroy 清除 !!");
		super.onDestroy();
	}

	/**
	 * Only requests a garbage collection; no fields are released.
	 */
	private void finishResources() {
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Back closes the page here and is consumed, so the system back handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
				finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs after onCreate as well, so the first bonus request is sent each time the page becomes
	 * visible until one succeeds.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (frist_get_bonus) {
			MyLogF.debug("取得紅利");
			contentManager.sendHttpRequest(Activity_Member_Page.this, 41);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		MyLogF.debug("onPause 完成");

	}

	/**
	 * Only replaces the stored intent; "from" is read in onCreate alone, so a new intent does not
	 * change it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * All orientation cases do nothing; the override keeps the default handling only.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		switch (config.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:

			break;
		case Configuration.ORIENTATION_PORTRAIT:

			break;
		case Configuration.ORIENTATION_UNDEFINED:

			break;
		}

	}

	/**
	 * Forwarding every result to the callback manager is what delivers Facebook login results to
	 * the LoginButton callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);

	}
}
