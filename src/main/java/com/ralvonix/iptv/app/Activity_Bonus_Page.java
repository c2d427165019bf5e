/*
 * Shows the bonus-point shop: a list of products that can be redeemed with bonus points, plus the
 * user's current point balance. onCreate fills the header from the points passed in by the caller,
 * then init asks the shared ContentManager for the product list (request 40), and onResume asks
 * for the balance (request 41). Both answers return through onResponse, whose switch on the
 * request number drives the UI. A successful list answer calls prepareListView, which attaches a
 * BonusAdapter to a GridView on pads or a ListView on phones. Tapping a row opens
 * Activity_Bonus_product_Page, and a purchase answer (30) opens the returned URL.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import java.util.Date;

import org.json.JSONObject;

/**
 * Passed as the listener in contentManager.sendHttpRequest; each answer comes back in onResponse
 * tagged with the request number that was sent.
 */
public class Activity_Bonus_Page extends Activity implements
        ContentManager.OnResponseListener 
{
	private ContentManager contentManager;
	private String account;
	private String password;
	private String tempPassword;
	private Handler myHandler = new Handler();
	private boolean reLog = false;
	public EditText etPassword;
	/**
	 * True only when the ContentManager has an expiry time later than the moment init runs; init
	 * sets it once.
	 */
	public boolean isPiad = false;
	String default_mail= "null";
	public String from = "null";
	public String psEmail = "null";
    /**
     * Balance handed over by the previous screen as a string; it stays on screen until a
     * successful answer to request 41 replaces it.
     */
    String bonus_point_user;
	GridView bonus_gridview;
	ListView bonus_listview;
	BonusAdapter bonusadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 螢幕不熄滅
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 綁定顯示的layout
		setContentView(R.layout.activity_bonus);

		// Pads run in landscape following the sensor, phones are locked to portrait; the same
		// isPad test also picks grid or list in init and prepareListView.
		if (ApplicationLauncher.isPad()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        // 來自前一頁的資訊
		Bundle bundle = getIntent().getExtras();
		// bundle.getString returns null for an absent key, so from and psEmail lose their "null"
		// text defaults whenever a bundle exists without those keys.
		if (bundle != null) {
			from = bundle.getString("from");
			psEmail = bundle.getString("mail");
	         bonus_point_user = bundle.getString("bonus_point_user");
			Log.d("vic_openId", " 從那邊點進登入頁  :" +from);
		}
		Log.d("vic_bonus", " 傳來的使用者點數  :" +bonus_point_user);
		SmartImageView as_bonus_back = (SmartImageView) findViewById(R.id.bonus_back_btn);
		
        // 顯示前一頁傳來的使用者點數
        TextView bonus_user_point = (TextView) findViewById(R.id.bonus_user_point);
        // With no extras, bonus_point_user is still null and Java string concatenation prints the
        // word null after the label.
        bonus_user_point.setText("現有紅利點數: "+bonus_point_user);

		TextView tv_back = (TextView) findViewById(R.id.bonus_back_text);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		as_bonus_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();			
			}
		});

		// init has to run after setContentView, because it looks up the grid or list view in this
		// layout.
		init();
		
	}

    // 一些變數的初始評定
	public void init() {

		contentManager = ApplicationLauncher.getContentManager();

		Date tnow = new Date();
		// Example: with no expiry time, or one already in the past, isPiad is false; only an
		// expiry after now makes it true.
		if(contentManager.expireTime==null){
			isPiad = false;
		}else{
			if (contentManager.expireTime.after(tnow)) {
				isPiad = true;
			}else{
				isPiad = false;
			}
		}

		
		// Only one of the two views is looked up and the other stays null, so prepareListView must
		// branch on the same isPad test.
		if(ApplicationLauncher.isPad()){
			bonus_gridview = (GridView) findViewById(R.id.bonus_gridview);
		}else{
			bonus_listview = (ListView) findViewById(R.id.bonus_listview);
		}
		// 要求紅利商品列表
		contentManager.sendHttpRequest(this, 40);
		// Nothing is drawn yet; the list appears only when onResponse gets the answer to request
		// 40 with error code 0.
		Log.d("vic_bonus", "初始商品頁面");
	}
    // 請求後回來看是什麼要求 在來想應該做些什麼事
	@Override
	public void onResponse(final int responseType, final int errorCode, final String... message) {
		if(Vic_config.vic_log_enable){
			Log.d("vic_bonus", "MESSAGE :" +message+" code:"+errorCode+" type:"+responseType);
		}
		// Every case posts its UI work through runOnUiThread, so dialogs and toasts are built on
		// the main thread whichever thread delivers the callback.
		switch(responseType) {


			// 會員登入的要求
			case ContentManager.Request_Device:
				if(Vic_config.vic_log_enable){
					Log.d("vic_bonus", "Act_bonus_page 要求登入成人");
				}
				// After a successful device login the product list is requested again, which leads
				// back into case 40 of this switch.
				if (errorCode == 0) {
					contentManager.sendHttpRequest(this, 40);

				} else if(errorCode==20003){

					if(Vic_config.vic_log_enable){
						// Code 20003 means this device is not the one last used to log in.
						Log.d("vic_bonus", "Act_bonus_page 登入成人 code : 20003 此裝置非您上次登入的裝置");
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bonus_Page.this);

							builder.setMessage(Activity_Bonus_Page.this.getString(R.string.ui_new_device));
							builder.setPositiveButton(Activity_Bonus_Page.this.getString(R.string.dialog_yes),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {

										}
									});
							builder.setNegativeButton(Activity_Bonus_Page.this.getString(R.string.dialog_cancel), null);
							AlertDialog alert = builder.create();
							alert.show();

							Utils.alertSetForAndroid9(Activity_Bonus_Page.this, alert);
						}
					});

				}else {
					// Any other code shows the mapped error text and a dialog that cannot be
					// cancelled. Retry resends Request_Device with the stored account and
					// password, and its answer returns to this same case. Leave closes the screen.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(Activity_Bonus_Page.this,
									"登入失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_LONG).show();

							AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bonus_Page.this);

							builder.setTitle("資料連線出現錯誤，請檢查網路");
							builder.setCancelable(false);

							builder.setNegativeButton("重新取得廣告產品", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 重新登入
									contentManager.sendHttpRequest(Activity_Bonus_Page.this,
											ContentManager.Request_Device, contentManager.getAccount(), contentManager.getPassword());
								}
							});
							builder.setPositiveButton("離開", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
							Utils.alertSetForAndroid9(Activity_Bonus_Page.this, alert);
						}
					});

				}

				break;

			// 要求紅利商品列表
			case 40:
				if(Vic_config.vic_log_enable){
					Log.d("vic_bonus", "Act_bonus_page Request_Get_Product 要求商品列表    ");
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the screen closes, because without the product list there is
						// nothing to show.
						if (errorCode == 0) {
							prepareListView();
						} else {
							Toast.makeText(Activity_Bonus_Page.this,
									"取得紅利商品列表失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode),
									Toast.LENGTH_LONG).show();
							finish();
						}
					}
				});

				break;

			// 要求購買商品
			case 30:
				if(Vic_config.vic_log_enable){
					Log.d("vic_bonus", "Act_bonus_page Request_Buy 要求購買商品    ");
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (errorCode == 0) {
							if(Vic_config.vic_log_enable){
								Log.d("vic_bonus", "Act_bonus_page 商品網址: " + message[0]);
							}
							// Before leaving, the purchase is marked finished under isfinsh in the
							// adult_product preferences. commit writes synchronously, so the flag
							// is saved before the browser intent starts.
							SharedPreferences adult_settings = getSharedPreferences("adult_product", Context.MODE_PRIVATE);
							SharedPreferences.Editor adult_editor = adult_settings.edit();

							adult_editor.putBoolean("isfinsh", true);
							adult_editor.commit();

							// message[0] holds the order URL from the server; a VIEW intent hands
							// it to whichever app handles that address.
							Intent it = new Intent("android.intent.action.VIEW", Uri.parse(message[0]));
							startActivity(it);
							finish();
							
						 }else {
							 AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bonus_Page.this);
							 builder.setTitle("網路出現問題，請確認網路");
							 builder.setCancelable(false);
							 builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});

							 AlertDialog alert = builder.create();
							 alert.show();
							 Utils.alertSetForAndroid9(Activity_Bonus_Page.this, alert);

							 Toast.makeText(Activity_Bonus_Page.this,
									"取得訂單失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_LONG).show();
						 }
					}
				});
				break;

			// 會員頁面 取回紅利點數
			case 41:
				if(Vic_config.vic_log_enable){
					Log.d("vic_bonus", "會員頁面  取回紅利點數    ");
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// On success the balance is in message[1]; message[0] is not read here.
						if (errorCode == 0) {
							TextView bonus_user_point = (TextView) findViewById(R.id.bonus_user_point);
							bonus_user_point.setText("現有紅利點數: " + message[1]);

						} else {
							// Code 20003 means the account is in use on another device. The saved
							// login is reset to the ContentManager default account and password
							// with login_type 0, then ActivityLogin opens with those defaults.
							if(errorCode==20003){
								AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bonus_Page.this);
								builder.setTitle("此帳號已在別裝置登入，請重新登入");
								builder.setCancelable(false);
								builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										SharedPreferences user = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
										SharedPreferences.Editor ed = user.edit();
										ed.putString("account", contentManager.default_Account);
										ed.putString("password", contentManager.default_Password);
										ed.putInt("login_type", 0);

										ed.commit();

										Intent intent = new Intent();
										intent.setClass(Activity_Bonus_Page.this, ActivityLogin.class);
										startActivity(intent);
										finish();
									}
								});

								AlertDialog alert = builder.create();
								alert.show();
								Utils.alertSetForAndroid9(Activity_Bonus_Page.this, alert);
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bonus_Page.this);
								builder.setTitle("網路出現問題，請確認網路");
								builder.setCancelable(false);

								builder.setPositiveButton(R.string.dialog_yes, null);
								AlertDialog alert = builder.create();
								alert.show();
								Utils.alertSetForAndroid9(Activity_Bonus_Page.this, alert);
								Toast.makeText(Activity_Bonus_Page.this,
										"取得紅利點數失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_LONG).show();
							}
						}
					}
				});
				break;
		} 
		
	}

	// 判斷網路
    public boolean checkNetwork(){

    	ConnectivityManager manager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info=manager.getActiveNetworkInfo();

		// Returns true only for an active network of type Wi-Fi, mobile or Ethernet; with no
		// active network, getActiveNetworkInfo gives null and the result is false.
		return info != null && ((info.getType() == ConnectivityManager.TYPE_WIFI)||(info.getType() == ConnectivityManager.TYPE_MOBILE)||info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
	
    
	/**
	 * Reads contentManager.listBonus_Products on every call instead of keeping a copy, so the row
	 * count and contents always follow that shared list.
	 */
	public class BonusAdapter extends BaseAdapter {

		private final Activity activity;
		private LayoutInflater inflater = null;

		private JSONObject cBonusJsonObject;
		DisplayMetrics metrics;
		private float ch_widthPixels=1, ch_heightPixels=1;
		
		public BonusAdapter(Activity act) {
			activity = act;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// On phones the shorter screen side is stored as the width and the longer as the
			// height, whatever the current rotation; on pads both stay 1.
			if(!ApplicationLauncher.isPad()){
				if(metrics.widthPixels<metrics.heightPixels){
					ch_widthPixels = metrics.widthPixels;
					ch_heightPixels = metrics.heightPixels;
				}else{
					ch_widthPixels = metrics.heightPixels;
					ch_heightPixels = metrics.widthPixels;
				}
			}

		}

		@Override
		public int getCount() {

			return contentManager.listBonus_Products.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the product; rows look up their TypeBonus by index
			// in getView.
			return position;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			View vi = v;

			ViewHolder holder;


			// vi is a recycled row when Android passes one in; inflation and size setup run only
			// for a new row, and the cached holder is reused otherwise.
			TypeBonus cBonus = contentManager.listBonus_Products.get(position);

				if (vi == null ){
					vi = inflater.inflate(R.layout.list_item_bonus, parent, false);

					holder = new ViewHolder();
					holder.bonus_linearLayout = (LinearLayout) vi.findViewById(R.id.bonus_linearLayout);
					holder.bonus_image =(SmartImageView) vi.findViewById(R.id.bonus_item_img);
					holder.bonus_point =(TextView) vi.findViewById(R.id.bonus_item_point);
					holder.bonus_name =(TextView) vi.findViewById(R.id.bonus_item_name);
					// 圖片設置
					holder.bonus_image.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.bonus_image.setAdjustViewBounds(true);
					holder.bonus_image.setPadding(0, 0, 14, 0);
					holder.bonus_image.setBackgroundResource(R.drawable.dropshadow);	
					if(ApplicationLauncher.isPad()){
						// Pad example: width 1920 gives 1920/5 = 384, so the image is 192 by 192
						// pixels.
						int ch_imgs = metrics.widthPixels/5;
						holder.bonus_image.setLayoutParams(new LinearLayout.LayoutParams(ch_imgs/2 , ch_imgs/2));
						
					}else{
						// widthPixels/480 is integer division before the multiply. Width 1080
						// gives 2 * 240 = 480, so the image is 240 by 240; width 720 gives 1 * 240
						// = 240, so it is 120 by 120.
						int ch_imgs = (int)(metrics.widthPixels/480*240.0F);
						holder.bonus_image.setLayoutParams(new LinearLayout.LayoutParams(ch_imgs/2 , ch_imgs/2));
					}
					vi.setTag(holder);
				}else{
					holder = (ViewHolder) vi.getTag();
				}



				Log.d("vic_bonus", " 商品名字 :" +cBonus.name+"   紅利點數: "+cBonus.point);
				// Text, image and click listener are rebound on every call, because a recycled row
				// still holds the values of its earlier position.
				holder.bonus_point.setText(cBonus.point+" 點");
				holder.bonus_name.setText(cBonus.name);

				// SmartImageView loads the URL and shows bonus_loading while it loads and
				// bonus_fail if loading fails.
				holder.bonus_image.setImageUrl(cBonus.image, R.drawable.bonus_fail, R.drawable.bonus_loading);
				// 點進單一產品頁面
				holder.bonus_linearLayout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent() ;
						intent.setClass(Activity_Bonus_Page.this, Activity_Bonus_product_Page.class) ;
			  			// The detail page gets the list index as product_id, so it must read the
			  			// same contentManager.listBonus_Products in the same order.
			  			intent.putExtra("product_id", position);
			  			startActivity(intent);

					}
					
				});

			return vi;
		}

	}

	/**
	 * Caches the four child views of a row so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		LinearLayout bonus_linearLayout;
		SmartImageView bonus_image;
		TextView bonus_point;
		TextView bonus_name;

	}


	@Override
    protected void onDestroy() {
    	
    	// Asks the VM for a collection before the activity is torn down; this is only a hint to
    	// the runtime.
    	System.gc();
        Runtime.getRuntime().gc();
        if(Vic_config.vic_log_enable) Log.d("vic_bonus", " onDestroy 清除 !!");
    	super.onDestroy();
    }
    
    @Override
	public void onBackPressed() {
		
		finish();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		// Returning true consumes Back, so the default handling does not also run after finish.
		case KeyEvent.KEYCODE_BACK:

			finish();
			return true;

		default:
			break;
		}
    	return super.onKeyDown(keyCode, event);
    }

    
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including the first start, so after onCreate both
		// requests 40 and 41 are pending together.
		contentManager.sendHttpRequest(this, 41);
		Log.d("vic_bonus", "onResume 抓紅利點數");
        // When reLog is set, the login is sent again with a null listener instead of this, and the
        // flag is then cleared so it fires once.
        if (reLog) {
            contentManager.sendHttpRequest(null, ContentManager.Request_Device,
            		contentManager.getAccount(), contentManager.getPassword());
            if(Vic_config.vic_log_enable) Log.d("vic_bonus", "ReLogin after purchase");
            reLog = false;
        }
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(Vic_config.vic_log_enable)Log.d("vic_bonus", "onPause 完成");
	}
	
	@Override
	 protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent; only the balance is
		// refreshed, and the extras are not read again.
		setIntent(intent);
		
		contentManager.sendHttpRequest(this, 41);
		
			Log.d("vic_bonus", "重新發送紅利點數要求 ");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	// 準備listview
	public void prepareListView(){
		for(TypeBonus b:contentManager.listBonus_Products){
		}


		// Builds a new BonusAdapter on each successful list answer. An empty list hides the grid
		// or list and shows the bonus_product_empty text instead.
		if(ApplicationLauncher.isPad()){ 
			if (contentManager.listBonus_Products.size() != 0) {
				((TextView) findViewById(R.id.bonus_product_empty)).setVisibility(View.GONE);
				bonus_gridview.setVisibility(View.VISIBLE);
				bonusadapter = new BonusAdapter(this);
				bonus_gridview.setAdapter(bonusadapter);
	        }else {
	        	((TextView) findViewById(R.id.bonus_product_empty)).setVisibility(View.VISIBLE);
	        	bonus_gridview.setVisibility(View.GONE);
	        }
		}else {
			if (contentManager.listBonus_Products.size() != 0) {
				((TextView)findViewById(R.id.bonus_product_empty)).setVisibility(View.GONE);
				bonus_listview.setVisibility(View.VISIBLE);
				bonusadapter = new BonusAdapter(this);
				bonus_listview.setAdapter(bonusadapter);
	        }else {
	        	((TextView)findViewById(R.id.bonus_product_empty)).setVisibility(View.VISIBLE);
	        	bonus_listview.setVisibility(View.GONE);
	        }
		}
	}
}
