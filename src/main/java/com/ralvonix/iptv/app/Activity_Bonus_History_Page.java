/*
 * Screen that shows the bonus point history for the last three months. onCreate fixes the
 * orientation, wires both back controls to finish, and calls init. init finds the views and sends
 * request 59 for the period from three months ago to today. The retry button sends the same
 * request again after a network check. onResponse moves to the UI thread, and code 0 builds the
 * list through prepareListView from contentManager.listBonusBills. Code 20003 resets the stored
 * login and opens ActivityLogin. Any other code shows an alert, a toast and the retry button.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.View;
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
import com.facebook.login.LoginManager;
import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Activity_Bonus_History_Page extends Activity implements ContentManager.OnResponseListener {

	private AccessToken accessToken;
	CallbackManager callbackManager;
	String email;
	public EditText etPassword;
	public AccessTokenTracker fbTracker;
	private String tempPassword;

	private Handler myHandler = new Handler();
	
	// HTTP 相關資料
	public final ContentManager contentManager = ApplicationLauncher.getContentManager();
	private String account, password;
	
	private boolean reLog = false;
	public boolean isPiad = false;	
	
	String default_mail = "null";
	/**
	 * Holds the literal string "null" unless the launching intent has extras. In that case
	 * getString overwrites it, and it becomes Java null if the "from" key is absent.
	 */
	public String from = "null";
	
	int login_type = 0;
	
	public boolean isfbcurrentUser_logout = false;
	
	// 積分相關識別

	int bonus_point = 0;
	boolean frist_get_bonus = true;
	boolean bonus_enable = true;
	
	LinearLayout history_list_layout;
	
	RelativeLayout loading_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //螢幕不關閉
		setContentView(R.layout.activity_bonus_history_ui);
		
		// Tablets are locked to landscape, either way up through the sensor; phones are locked to
		// portrait.
		if (ApplicationLauncher.isPad()) {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); } else { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	from = bundle.getString("from");
        	MyLogF.debug( " 從那邊點進登入頁  :" + from );
        }
		
		
        TextView back_text = (TextView) findViewById(R.id.member_back_text); 
        back_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        SmartImageView back_btn = (SmartImageView) findViewById(R.id.member_back_btn); 
        back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        // Must run after setContentView, because init looks up views by id and immediately starts
        // the first request.
        init();
        
	}
	
	public void init() {
		
		
		history_list_layout = (LinearLayout) findViewById(R.id.member_purchase_history_list_layout); 
		// Copied from ContentManager once, when the screen is built; here they are only logged.
		account = contentManager.getAccount();
        password = contentManager.getPassword();
        
        MyLogF.debug(" 會員頁  帳號: " + account);        
        
		loading_view = (RelativeLayout) findViewById(R.id.member_loading_ui);

        TextView reload_btn = (TextView) findViewById(R.id.retry_history); 
        reload_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The loading view is shown before the network check, so the failure branch has to
				// hide it again.
				loading_view.setVisibility(View.VISIBLE);
				if(checkNetwork()){
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					java.util.Date d= new java.util.Date();
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					// Calendar clamps the day of the month. For example, the 31st minus three
					// months lands on the 30th when that earlier month has 30 days.
					c.add(Calendar.MONTH, -3);
					Date after_date = c.getTime();
					// Both bounds come from the same Date d. The start is midnight three months
					// back and the end is 23:59:59.99 today. The "Z" suffix is appended to dates
					// formatted in the device's time zone, without converting them.
					contentManager.sendHttpRequest(Activity_Bonus_History_Page.this, 59,sDateFormat.format(after_date)+"T00:00:00.00Z",sDateFormat.format(d)+"T23:59:59.99Z" );
				}
				else{
					loading_view.setVisibility(View.GONE);
					AlertDialog.Builder alt_bld = new AlertDialog.Builder( Activity_Bonus_History_Page.this );
					alt_bld.setTitle("網路出現問題，請確認網路");
					alt_bld.setCancelable(false);
					alt_bld.setPositiveButton(R.string.dialog_yes, null);
					AlertDialog alert = alt_bld.create();
					alert.show();
					Utils.alertSetForAndroid9(Activity_Bonus_History_Page.this,alert);
				}
			}
		});
        
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date d= new java.util.Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.MONTH, -3);
		Date after_date = c.getTime();
        // Same range as the retry path; this is the request sent when the screen first opens.
        contentManager.sendHttpRequest(this, 59,sDateFormat.format(after_date)+"T00:00:00.00Z",sDateFormat.format(d)+"T23:59:59.99Z" );
        
	}

	@Override
	public void onResponse(int type, final int code, String... message) {
		MyLogF.debug("MESSAGE :" + message + " code:" + code + " type:" + type  );
		
		if (type == 59) {
			MyLogF.debug("Act_Bonus_History  Request_GetBonusHistory 取得購買歷程    " );
			// onResponse may be called off the UI thread, so every view change is posted through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (code == 0) {
						loading_view.setVisibility(View.GONE);
						((TextView)findViewById(R.id.retry_history)).setVisibility(View.GONE);
						// On code 0, prepareListView reads whatever ContentManager has stored in
						// listBonusBills.
						prepareListView();
					}else if(code ==20003){
						// 這帳號已經登入了，請在登入~
						LoginManager.getInstance().logOut();
						
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(Activity_Bonus_History_Page.this );
						alt_bld.setTitle("此帳號已在別裝置登入，請重新登入");
						alt_bld.setCancelable(false);
						alt_bld.setPositiveButton("確定", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	// Before ActivityLogin opens, the saved account and password are
		                    	// replaced with ContentManager's defaults and login_type is set to
		                    	// 0. finish then removes this page from the back stack.
		                    	SharedPreferences mySharedPreference = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
		                    	SharedPreferences.Editor myeditor = mySharedPreference.edit();
		                    	myeditor.putString("account", contentManager.default_Account);
		                		myeditor.putString("password", contentManager.default_Password);
		                		myeditor.putInt("login_type", 0);
		                		myeditor.commit();
		                		Intent intent = new Intent();
		                		intent.setClass(Activity_Bonus_History_Page.this, ActivityLogin.class);
		                		startActivity(intent);
		                		finish();
		                    }
		                });
						AlertDialog alert = alt_bld.create();
						// The page may have been left while the request was pending.
						if (!isFinishing()) {
							alert.show();
						}
						Utils.alertSetForAndroid9(Activity_Bonus_History_Page.this,alert);
						
					} else {
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(Activity_Bonus_History_Page.this);
						alt_bld.setTitle("網路出現問題，請確認網路");
						alt_bld.setCancelable(false);
						alt_bld.setPositiveButton(R.string.dialog_yes, null);
						AlertDialog alert = alt_bld.create();
						if (!isFinishing()) {
							alert.show();
						}
						Utils.alertSetForAndroid9(Activity_Bonus_History_Page.this,alert);
						
						((TextView)findViewById(R.id.retry_history)).setVisibility(View.VISIBLE);
						loading_view.setVisibility(View.GONE);
						
						// ErrorCodeMapping.getMessage turns the numeric code into the text
						// appended to the toast.
						Toast.makeText(Activity_Bonus_History_Page.this, "取得購買歷程失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_SHORT).show();
					}
					
				}
			});
		} 
	}
	
	/**
	 * Returns true only when an active network exists and its type is Wi-Fi, mobile or Ethernet. A
	 * null network and any other type return false.
	 */
	public boolean checkNetwork(){ 
		ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo i = conMgr.getActiveNetworkInfo(); 
			if (i == null)  
			{  
				return false; 
			}
		  if(i.getType() ==  ConnectivityManager.TYPE_WIFI || i.getType() ==  ConnectivityManager.TYPE_MOBILE
					|| i.getType() ==  ConnectivityManager.TYPE_ETHERNET){ 
			  return true; 
		  } 
		  return false; 
	}
	
	public void prepareListView(){
		SimpleDateFormat date_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout history_title = (LinearLayout) findViewById(R.id.history_bonus_title_layout);
		
		MyLogF.debug("購買歷程    畫面建立  " + contentManager.listBonusBills.size());
		
		// An empty list hides the title block and adds no rows.
		if(contentManager.listBonusBills.size()>0){
			
			// 依時間由新到舊排序
			Collections.sort(contentManager.listBonusBills, new Comparator<TypeBill>() {
			    @Override
			    public int compare(TypeBill info1, TypeBill info2) {
			    	try {
						if(info1.time.after(info2.time)){
						    	return -1;
						    } else if (info1.time.before(info2.time)) {
						    	return 1;
						    }
						    return 0;
					} catch (NullPointerException e) {
						return 0;
					}
			    	
			    }
			});
			
			
			history_title.setVisibility(View.VISIBLE);
			
			TextView total = (TextView) history_title.findViewById(R.id.bills_total);
			// The count shown is the size of the whole list, not a filtered subset.
			total.setText("歷程筆數: " + contentManager.listBonusBills.size());
		
			for (TypeBill mtmp_Bill : contentManager.listBonusBills) {
					 // attachToRoot is false, so the row takes its layout parameters from
					 // history_list_layout but joins it only through the addView below.
					 ViewGroup history_item_title = (ViewGroup) inflater.inflate(R.layout.list_item_bonus_history, history_list_layout,false); //要使用這個從ＸＭＬ來的資料畫面哪！
					 TextView date = (TextView) history_item_title.findViewById(R.id.history_bonus_date);
					 TextView type = (TextView) history_item_title.findViewById(R.id.history_bonus_type);
					 TextView bonus_count = (TextView) history_item_title.findViewById(R.id.history_bonus_point);
					 TextView description = (TextView) history_item_title.findViewById(R.id.history_bonus_description);
					 
					 // Values 0 to 3 get a label. Any other value makes the type text INVISIBLE,
					 // which keeps its space in the row.
					 switch (mtmp_Bill.bonus_history_type ) { //0系統、1活動、2收視期、3商城
						case 0:
							type.setText("類型 : 系統");
							break;
						case 1:
							type.setText("類型 : 活動");
							break;
						case 2:
							type.setText("類型 : 收視期");
							break;
						case 3:
							type.setText("類型 : 商城");
							break;

						default:
							type.setVisibility(View.INVISIBLE);
							break;
						}
					 // The description shows only when it is non-null and non-empty. Otherwise it
					 // is INVISIBLE, so every row keeps the same height.
					 if(mtmp_Bill.bonus_history_description!=null && !mtmp_Bill.bonus_history_description.equals("") ){
						 description.setText("  紅利說明: " + mtmp_Bill.bonus_history_description);
						 description.setVisibility(View.VISIBLE);
					 }else{
						 description.setVisibility(View.INVISIBLE);
					 }
					 date.setText(date_FORMAT.format( mtmp_Bill.bonus_history_createDate ));
					 // Positive amounts get a "+ " prefix, while zero and negative amounts print
					 // as they are. For example, 5 becomes "+ 5 點 " and -3 becomes "-3 點 ".
					 if(mtmp_Bill.bonus_history_bonus>0){
						 bonus_count.setText("+ "+mtmp_Bill.bonus_history_bonus+" 點 ");
                     }else{
                    	 bonus_count.setText(""+mtmp_Bill.bonus_history_bonus+" 點 ");
                     }	 
					 history_list_layout.addView(history_item_title); // 依照資料而產出的畫面
				}
			
		}else{
			MyLogF.debug("購買歷程    畫面建立  GONE");
			history_title.setVisibility(View.GONE);
		}
		
	}

	
	
	@Override
	protected void onDestroy() {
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
			return true;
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
		// Replaces the intent that getIntent returns. onCreate does not run again, so "from" keeps
		// the value read at creation.
		setIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only the portrait case is listed, and it does nothing.
		switch (newConfig.orientation) {
		case android.content.res.Configuration.ORIENTATION_PORTRAIT:
	
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
}
