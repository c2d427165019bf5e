/*
 * Runs the main screen around one shared ContentManager. onCreate either hands a push launch to
 * ActivityLogin and finishes, or starts bgtask, the spec-ad thread and loadActivity; loadActivity
 * builds the drawer UI and sends the startup requests. Replies return through onResponse, keyed by
 * message type, and become banner settings, stored preferences, dialogs or player launches. A
 * pending push target lives in the push_* fields until delayed runnables on myHandler act on it,
 * once the page is ready. The static tsec clock is synced from the server and drives the free-time
 * windows. Billing starts only after a successful reply to request 29, and each purchase goes
 * through verifyPayment, request 36 and consume.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.loopj.android.image.SmartImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.AdapterView;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.AsyncTask;
import com.google.gson.JsonParseException;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.FacebookSdk;
import java.util.List;
import android.content.ActivityNotFoundException;
import android.content.pm.ActivityInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import android.text.InputFilter;
import android.text.InputType;
import com.google.android.gms.ads.AdRequest;
import java.util.concurrent.ExecutionException;
import android.app.AlertDialog.Builder;
import android.content.ComponentName;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import java.net.URLEncoder;
import android.content.res.Configuration;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.GestureDetector;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.google.firebase.iid.FirebaseInstanceId;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

/**
 * Main screen with a left drawer menu. It listens for ContentManager responses and keeps push
 * fields that later steps read and reset.
 * Loads the mall list, the live and VOD categories and each category's channel list into
 * contentManager. It also mirrors per-channel data into preferences files named "<id>_info".
 * Entry activity. It reads subscription state and push extras, forwards push launches to
 * ActivityLogin, and starts background work. It also receives ContentManager responses.
 * Main screen. It handles ContentManager replies for config, ads, purchases, EPG, bonus points and
 * push-launched playback.
 * Main screen that handles pushes and in-app deep links arriving through onNewIntent, shows the
 * bottom banner ad, and shows the expiry and watch-time reminder dialogs.
 * 主畫面 activity.
 */
public class ActivityMain extends Activity implements ContentManager.OnResponseListener
{
	private static final int CWJ_HEAP_SIZE = 6291456;
	/**
	 * Left drawer that holds the menu list. loadActivity locks it closed, so a swipe cannot open
	 * it and only switchDrawer (icon, logo or title tap) opens or closes it.
	 */
	private DrawerLayout dlDrawer;
	private TextView tvTitle, tvChannelTitle;
	/**
	 * Loading overlay. wait_page_ok_play_id re-posts itself every 200 ms while this view is shown,
	 * so the overlay gates pushed playback. loadActivity hides it right after inflating.
	 */
	FrameLayout pbLoading;
	private EditText etSearch;
	public EditText etPassword;
	private SmartImageView ivIcon;
	private SmartImageView ivSwitch;
	private SmartImageView iSearch;
	/**
	 * Frame that shows the current page; switchToPage empties it and adds the view of the chosen
	 * IPage.
	 */
	private FrameLayout flPage;
	
	/**
	 * Container that navigation_drawer is inflated into. dlDrawer, flPage and lvDrawer are looked
	 * up inside it, not in the activity root.
	 */
	public RelativeLayout flContainer;
	private JazzyViewPager mJazzy;

	/**
	 * Pages indexed by switchToPage. loadActivity adds exactly one PageChannel, and the
	 * OpenID_login action in onNewIntent swaps that entry for a fresh one.
	 */
	private ArrayList<IPage> listPages;
	private String account;
	/**
	 * Intent action, read in onCreate and replaced in onNewIntent. Its value picks the
	 * push-routing branch, and the literal "null" is one of the recognised actions.
	 */
	String action;
	/**
	 * The single channel page. bgtask, the request 43 reply and onResume call its refre_ui, and
	 * each checks for null because those paths can run before loadActivity creates it.
	 */
	public PageChannel norPage;
	/**
	 * Shared ContentManager taken from ApplicationLauncher in onCreate. It holds the user role (0,
	 * 1 or 2), the subscription expiry, the category and mall lists, and it sends every numbered
	 * request whose reply comes back to onResponse.
	 */
	private ContentManager contentManager;
	/**
	 * Static instant set from a channel response's sync value. The get_app_* helpers overwrite it
	 * in place with tsec, so any later reader sees the ticking clock rather than the parsed
	 * instant.
	 */
	public static Date server_time;

	Toast bonus_toast;

	private boolean reLog = false;

	private String password;
	private String tempPassword;
	
	//專題
	private FrameLayout flPage_spec;
	/**
	 * Instruction-image dialog built by call_spec. The push runnables, switchToPage and the
	 * gesture listener cancel it, and cancelling it posts bonus_prompt.
	 */
	private AlertDialog dialog_Spec;
	/**
	 * Filled from defaultimage.mainpage in the reply to request 11. linkToPay makes a tap open the
	 * product page. alwaysShow keeps the close-for-good button for unpaid users. showAdAfterClose
	 * opens a Google ad when the dialog is cancelled.
	 */
	public boolean spec_can_pay = false;
	public boolean spec_alwaysShow = false;
	public boolean spec_showAdAfterClose = false;
	/**
	 * Server switch from the reply to request 11. When it is false, the bottom banner is hidden in
	 * loadActivity, onResponse and the onNewIntent actions OpenID_login, null and mp.
	 */
	public boolean bottomAd = true;

	static final String TAG = "vic_iab";

	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	//perference
	SharedPreferences sp;
	/**
	 * Default shared preferences, assigned only in case 36 to record subscription times.
	 * try time_sp
	 */
	SharedPreferences time_sp;

	//Google Ad
	private RewardedVideoAd   mRewardedVideoAd;
	/**
	 * Bottom banner view. It is assigned only when the request 11 reply enables bottomAd, which is
	 * why onResume, onPause and onDestroy check it for null.
	 */
	private AdView mAdView,mAdView2;
	private InterstitialAd    google_mInterstitialAd;
	private RelativeLayout    adBannerLayout_google;
	private RelativeLayout    adBannerLayout_vpon;
	private boolean 		  vpon_google_ad_flag 		= false;
	/**
	 * These field initialisers run when the activity is constructed, before onCreate. The false
	 * values written for paid users are therefore not overwritten.
	 */
	//Google 廣告 開關
	//如果為true 則廣告開啟
	private boolean 		  ad_on_off_flag 		   	= true;
	private boolean 		  vpon_banner_ad_flag 		= false;
	/**
	 * Cleared for paying users in onCreate and onNewIntent. Together with ad_on_off_flag and
	 * bottomAd it decides whether loadActivity hides the Google banner.
	 */
	public  boolean 		  google_banner_ad_flag 	=true;	
	
	//Billing
	private BillingClient mBillingClient;
	String 	default_mail 	= "null";
	boolean mIsPremium 		= false, mSubscribedToInfiniteGas = false;
	public boolean isCheckPur 	= false;
	/**
	 * Purchase most recently passed to verifyPayment. The request 36 reply consumes or
	 * acknowledges this object, so when a loop verifies several purchases only the last one is
	 * held here.
	 */
	Purchase now_paid_Purchase;
	//紅利額度
	public String paidBonus_name;
	public int paidBonus_point;
	public int paidBonus_time;

	//Facebook
	private  AccessToken accessToken;   //登入成功後返回的一個token令牌  
	/**
	 * Receives Facebook login results. loadActivity registers the login callback on it, and
	 * onActivityResult forwards every result to it.
	 */
	CallbackManager callbackManager;
	
	/**
	 * Product id under verification. A "sub" substring switches verifyPayment, consume and the 36
	 * reply to subscription handling; a "purchases" substring makes verifyPayment skip its
	 * 60-second throttle.
	 */
	String now_check_product_id = "";
	/**
	 * Ad interval counters, each kept as a working count plus a default. The request 11 reply
	 * fills them, turns a zero interval into 99999999 in both fields, and copies them into the
	 * vpon_def preferences.
	 */
	public int vpon_open_count  = 0;
	public int vpon_default     = 99999999;
	
	public int vpon_open_count_live  = 0;
	public int vpon_default_live     = 99999999;
	
	public int vpon_pause_open_count  = 0;
	public int vpon_pause_default     = 99999999;
	
	public int vpon_exit_open_count  = 0;
	public int vpon_exit_default     = 99999999;
	
	public int vpon_exit_open_count_live = 0;
	public int vpon_exit_default_live    = 99999999;
	
	public int vpon_min_display  = 0;
	public int vpon_min_display_default     = 99999999;
	

	/**
	 * Unlike the interval pairs above, the section count and the two playing intervals default to
	 * 0, and a zero from the server stays 0.
	 */
	public int vpon_Section_open_count =0;
	public int vpon_Section_default = 0;
	
	public int vpon_playingLive = 0;
	public int vpon_playingLive_default = 0;
	
	public int vpon_playingVod = 0;
	public int vpon_playingVod_default = 0;
	
	/**
	 * Passed as the categoy_id extra to every player launched from here. The ad_push_id action
	 * sets it to "main", and it returns to "null" after each launch or on a playback error reply.
	 */
	public String isAdgroup = "null";
	
	AlertDialog   bonus_prompt_builderX,builder_WatchTime;
	/**
	 * Countdown shared by bonus_prompt's worker thread and its handler. The thread sends a tick
	 * while the value is above 1 and each tick decrements it, so from 5 it sends four ticks.
	 */
	int auto_prompt_time = 5;
	/**
	 * Keeps only one request 49 in flight. loadActivity, onResume and onNewIntent set it when they
	 * send the request, and the 49 reply clears it whatever the error code.
	 */
	public boolean isEPG_Prompt = false;
	
	// 操作說明視窗 Runnable
	Runnable auto_cancel_spec 		= new Runnable() {
		@Override
		public void run() {
			if(dialog_Spec !=null && dialog_Spec.isShowing())
			{
					try {
						dialog_Spec.cancel();
						MyLogF.debug("操作說明視窗自動消除完成");
					} catch (Exception e) {
						MyLogF.debug("操作說明視窗自動消除完成--異常");

					}
			}
			else {
				MyLogF.debug("操作說明視窗已被手動消除");
			}

		}
		};

	// 操作說明視窗 Runnable
	Runnable call_spec = new Runnable() {
					@Override
					public void run() {

						AlertDialog.Builder builder;
						DisplayMetrics dm = new DisplayMetrics();					
						getWindowManager().getDefaultDisplay().getMetrics(dm);	
						MyLogF.debug("啟動 登入說明圖");

						flPage_spec = (FrameLayout) getLayoutInflater().inflate(R.layout.spec_page, null);
						SmartImageView spec_image = (SmartImageView) flPage_spec.findViewById(R.id.spec_image);
						// Prefers the downloaded file type_spec_def, written by the request 11
						// reply or by check_Spec_AD_Update. When the file is missing, the bundled
						// spec_pic is shown at its layout size and the sizing below is skipped.
						File index = new File(ApplicationLauncher.getImageDir()	, "type_spec_def");	
						if (index.exists()) {
							MyLogF.debug("登入說明圖 檔案存在  ");
							// Purgeable, input-shareable decode options, the same ones
							// loadActivity uses for the logo bitmap.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPurgeable      = true;
							options.inInputShareable = true;

							spec_ad = BitmapFactory.decodeFile(index.getAbsolutePath(),options);
							spec_image.setImageBitmap(spec_ad);


							// 透過 圖檔 修正Dialog大小

							int bmp_h=0,bmp_w=0;
							// A failed decode leaves spec_ad null. The catch then sizes the box as
							// if the image were 90% of the screen in each direction, which keeps
							// the proportions of the screen.
							try {							
								bmp_h = spec_ad.getHeight();
								bmp_w = spec_ad.getWidth(); 			
							} catch (NullPointerException e) {
								bmp_h =(int) (dm.heightPixels * 0.9);
								bmp_w =(int) (dm.widthPixels * 0.9);
							}

							// Scales the image to full screen height and checks the width that
							// results. On a 1080x1920 screen, a 720x1280 image gives the factor
							// 1920/1280 = 1.5 and a width of 1080. That is not wider than the
							// screen, so the else branch sizes the box 1080x1920 before the
							// margin.
							float bmp2phone_maginfy_ON_w  = dm.heightPixels/ (float)bmp_h;
							float image_mag_w = bmp2phone_maginfy_ON_w*bmp_w;

							// H<W
							if(image_mag_w >dm.widthPixels)
							{
								// The image is too wide at full height, so width becomes the
								// limit. A 1280x720 image on a 1080x1920 screen is 3413 wide at
								// full height; the scale is 3413/1080 = 3.16 and the height
								// 1920/3.16 = about 607, so the box becomes 950x534 after the 0.88
								// factor.
								float scale_constant =image_mag_w/dm.widthPixels;
								float real_reffect_h = dm.heightPixels/scale_constant;

								float lw = dm.widthPixels;
								float lh =real_reffect_h;

								// Both branches keep a 12% margin (factor 0.88), and CENTER_CROP
								// fills the box without stretching.
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(lw*0.88),(int)(lh*0.88));

								spec_image.setLayoutParams(params);	
								spec_image.setScaleType(ImageView.ScaleType.CENTER_CROP); 	

							// H>=W
							} else
							{

								float lw = image_mag_w;
								float lh =(float) dm.heightPixels;

								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(lw*0.88),(int)(lh*0.88));

								spec_image.setLayoutParams(params);	
								spec_image.setScaleType(ImageView.ScaleType.CENTER_CROP); 				   			
							}
						} else {
							spec_image.setImageResource(R.drawable.spec_pic); // 設置圖片
							MyLogF.debug("登入說明圖 檔案不存在 使用預設圖 ");

						}
						spec_image.setOnTouchListener(onSpec_DialogTouch);
						
						
						SmartImageView spec_close = (SmartImageView) flPage_spec.findViewById(R.id.spec_close);	
						boolean spec_payFlag = false;
						// Paid status is worked out again here from expireTime, independent of the
						// ad flags set in onCreate.
						if(contentManager.expireTime!=null)
						{
							spec_payFlag=contentManager.expireTime.after(new Date());
						}			
						// Paid users, or any user when the server sets alwaysShow, get the close
						// button. It stores SpecFlag=1, and the 11 reply then no longer posts this
						// dialog until a new image hash resets the flag to 0.
						if(spec_payFlag || spec_alwaysShow )
						{
							if(spec_close !=null)
							{
								spec_close.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										SharedPreferences spec_sp = getSharedPreferences("SpecFlag",MODE_PRIVATE);							
										SharedPreferences.Editor  speEdit = spec_sp.edit();						
										speEdit.putInt("SpecFlag", 1);	
										speEdit.commit();		
										dialog_Spec.cancel();
										MyLogF.debug("SpecFlag設定為1　下次開啟APP時不顯示");
										MyLogF.debug(" 目前使用者 付費 後  下次不顯示");
									}
								});
							}
						}else 
						{
							// Everyone else loses the close button and can only dismiss with a
							// tap, a fling or an outside touch.
							spec_close.setVisibility(View.GONE);
							MyLogF.debug(" 目前使用者 未付費/登入/註冊 不顯示  下次不顯示功能");
						}			
						builder = new AlertDialog.Builder(ActivityMain.this);			
						builder.setView(flPage_spec);	// 設置 圖片 全滿
						
						// Cancelling chains the next step: bonus_prompt is posted here. That is
						// why the 11 reply posts bonus_prompt itself only when SpecFlag is 1 and
						// this dialog is skipped.
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface arg0) {
								MyLogF.debug(" 登入說明圖 開啟 被移除 !!!!");
								myHandler.post(bonus_prompt);
								Log.d("vic_spec", "登入說明圖 開啟 被移除 !!!!"+""+"  伺服是否顯示GoogleAD => "+spec_showAdAfterClose);
								if(spec_showAdAfterClose)
									open_GoogleAD();
							}
						});
						
						// Show dialog
						dialog_Spec = builder.create();
						// Both cancel paths are enabled so that outside touches, back presses and
						// the gesture handlers all pass through the cancel listener above.
						dialog_Spec.setCancelable(true);
						dialog_Spec.setCanceledOnTouchOutside(true);
						
						try {
							// Showing a dialog on a finishing activity can throw. The isFinishing
							// check and the catch keep such a failure from propagating out of the
							// runnable.
							if (!isFinishing())
								dialog_Spec.show();

						} catch (Exception e) {
							MyLogF.debug("顯示操作說明出現例外");
						}
						MyLogF.debug("寬:"+dm.widthPixels+"   長:"+dm.heightPixels);

					}
				};

	//專題
			private GestureDetectorCompat onSpec_Dialog_gestureDetector;
			/**
			 * Sends touches on the spec image to the gesture detector created in loadActivity;
			 * single taps and flings there close the dialog.
			 */
			View.OnTouchListener onSpec_DialogTouch = new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onSpec_Dialog_gestureDetector.onTouchEvent(event);
				}
			};
			/**
			 * Created with the activity, so the posted call_spec and bonus_prompt run on that thread's
			 * looper.
			 * try waitfor Play
			 */
			private Handler myHandler = new Handler();

	/**
	 * The push fields use the strings "null" and "false" as their empty values, not Java null, so
	 * checks must compare against those strings.
	 * These fields use the text "null", not a null reference, as the "not set" value, and they are
	 * tested with equals("null").
	 * The string "null" marks an absent push value. It is passed on as a literal string, not as
	 * Java null.
	 * The string "null", not a null reference, marks an absent push value; some checks below also
	 * accept a real null.
	 * The literal "null" marks no pending push item. It is reset to "null" after launch or on
	 * error 20108.
	 * Push fields use the literal string "null" as their "not set" value, and later checks compare
	 * against that text. Java null is not the empty value here.
	 */
	public String push_Playing_id ="null";
	public String push_Playing_link ="null";
	public String push_Playing_group ="null";
	public String push_playing_type_isAdult ="false";
	public String push_name ="";
	public String push_vod ="false";
	public String groupId ="null";
	public String  epg_msg="null"; 

	public String pushStream_pincodePassword = "null";

	/**
	 * Process-wide timer created once in loadActivity. A TimerTask can be scheduled only once, so
	 * later calls to loadActivity reuse the timer and only reset tsec.
	 */
	private static Timer app_timer;
	/**
	 * False from just before bgtask starts until its onPostExecute; other screens can read it to
	 * know the channel lists are complete.
	 */
	public static boolean dataOK = false;
	/**
	 * True between onPause and onResume. reLoginTimer does not show the device-change dialog while
	 * it is set and leaves the request pending.
	 */
	public static Boolean isPause = false;
	/**
	 * Static stop flag for reLoginTimer's thread chain, set by showDevicechange. It is separate
	 * from contentManager.isChangeDeive, which asks for the dialog to be shown.
	 */
	public static boolean isChangeDeive = false;
	/**
	 * Shared calendar that get_app_hour, get_app_minute and get_app_millisecond reuse. Each call
	 * also overwrites server_time with tsec.
	 */
	public static Calendar calendar                 = GregorianCalendar.getInstance();
	/**
	 * Clock in epoch milliseconds. loadActivity resets it to 0, bgtask sets it from the sync value
	 * of a channel response, and task adds 1000 every second.
	 */
	public static long tsec = 0;
	public static TypeChannel now_TypeChannel;
	/**
	 * Adds 1000 to tsec each second, so tsec advances in epoch milliseconds.
	 */
	private static TimerTask task = new TimerTask() {
		@Override
		public void run() {
			tsec += 1000;
		}
	};
	
	/**
	 * Last menu, share, exit or reminder dialog shown. The push runnables cancel it before they
	 * open a pushed target.
	 */
	AlertDialog alert;
	SimpleAdapter adapter_adult,
			adapter_nor;
	
	LinearLayout dialoglayout;
	ListView lvDrawer;

	String[] listMenuItems;

	int[] listMenuIcons_adult;
	int[] listMenuIcons_nor;

	ArrayList<Map<String, Object>> listOptions_adult,
									listOptions_nor;



	/**
	 * Copy of the stored SpecFlag; 1 means the user closed the instruction image for good. The 11
	 * reply reads it to choose between posting call_spec and posting bonus_prompt directly.
	 */
	int spec_flag =0;
	Bitmap spec_ad;

    /**
     * Positions follow the menu_items array and the icon list built in loadActivity. Reordering
     * either one means changing these case numbers to match.
     */
    AdapterView.OnItemClickListener onDrawerItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            dlDrawer.closeDrawer(Gravity.LEFT); // 關閉selector (抽屜)
            switch (position)
            {
                // Opens the product page with no extras.
                case 0: //商城訂單
                    Intent intent_mall_order = new Intent();
                    intent_mall_order.setClass(ActivityMain.this, Activity_Product_Page.class);
                    startActivity(intent_mall_order);
                    break;

                // Clears the pending push fields to their empty values, then chooses the member
                // screen by role: 2 opens the profile, 1 the verification page, and anything else
                // the OpenID login.
                case 1: // 個人檔案
                    push_Playing_id = "null";
                    push_Playing_link = "null";
                    push_Playing_group= "null";
                    push_playing_type_isAdult = "false";
                    push_name = "";
                    push_vod = "false";

                    MyLogF.debug(" 使用者狀態: " + contentManager.role );
                    if (contentManager.role == 2) // 登入模式
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_Member_Page.class);
                        intent_profile.putExtra("from", "menu");
                        startActivity(intent_profile);
                    }
                    else if (contentManager.role == 1)
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_Member_Verify_Page.class);
                        intent_profile.putExtra("from", "menu");
                        startActivity(intent_profile);
                    }
                    else
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, ActivityOpenID_Login.class);
                        intent_profile.putExtra("from", "menu");
                        startActivity(intent_profile);
                    }

                    break;

                case 2: // 網路商城
                    // An empty mall list, for example before bgtask has filled it, only shows a
                    // centred toast. Otherwise the page switches to the "mall" group on the UI
                    // thread.
                    if (contentManager.listMall_Products.size() == 0)
                    {
                        final Toast toast = Toast.makeText(ActivityMain.this, "目前並無商城商品", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setAdult_page("mall");
                            }
                        });
                    }
                    break;

                // Same push reset and role split as the profile item, but role 2 opens the
                // gift-card page and no "from" extra is sent.
                case 3: // GiftCard
                    push_Playing_id = "null";
                    push_Playing_link = "null";
                    push_Playing_group= "null";
                    push_playing_type_isAdult = "false";
                    push_name = "";
                    push_vod = "false";

                    MyLogF.debug(" 使用者狀態: " + contentManager.role );
                    if (contentManager.role == 2) // 登入模式
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_gift_card_Page.class);
                        startActivity(intent_profile);
                    }
                    else if (contentManager.role == 1)
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, Activity_Member_Verify_Page.class);
                        startActivity(intent_profile);
                    }
                    else
                    {
                        Intent intent_profile = new Intent(ActivityMain.this, ActivityOpenID_Login.class);
                        startActivity(intent_profile);
                    }

                    break;

                // Opens the fan-page address from the fb_url string resource in whatever app
                // handles VIEW.
                case 4: // FB 粉絲專頁
                    Uri webaddress0 = Uri.parse(getString(R.string.fb_url));
                    Intent gotoFB = new Intent(Intent.ACTION_VIEW, webaddress0);
                    startActivity(gotoFB);
                    break;

                // Opens the web-version address from the our_url string resource.
                case 5: // 網頁版
                    Uri webaddress1 = Uri.parse(getString(R.string.our_url));
                    Intent gotoWeb = new Intent(Intent.ACTION_VIEW, webaddress1);
                    startActivity(gotoWeb);
                    break;

                // Builds the share text from fixed wording and two download links in string
                // resources. It shows a picker limited to installed apps and routes the chosen row
                // by its icon id.
                case 6: // 分享好友
                    final String data;
                    String share = "推薦你下載【歡樂看FainTV】 \n" +
                            "收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:\n" +
                            getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" +
                            getString(R.string.share_ios_apk_url) + " ( IOS版 )";

                    MyLogF.debug( "請替換為要用的分享字串!!" + share);

                    try
                    {
                        // URL-decoding plain text changes only %-escapes and '+' signs. If the
                        // exception path runs, the method returns and no dialog opens.
                        data = URLDecoder.decode(share, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                        return;
                    }

                    if (data != null && !data.equals(""))
                    {
                        final String[] arrApp =   { "Facebook",            "Line",           "Twitter",             "簡訊",           "電子信箱",              "WeChat",            "微博"};
                        final int[] arrIcon = new int[]{ R.drawable.share_icon_fb, R.drawable.share_icon_line, R.drawable.share_icon_twitter,  R.drawable.share_icon_msg, R.drawable.share_icon_gmail, R.drawable.share_icon_wechat, R.drawable.share_icon_weibo};

                        ArrayList<Map<String, Object>> listShare = new ArrayList<Map<String, Object>>();
                        // The Line, WeChat and Weibo rows depend on flags that check_app_install
                        // sets once in onCreate; Facebook, Twitter, SMS and email are always
                        // listed.
                        for (int i = 0; i < arrApp.length; i++)
                        {
                            // 未安裝的分享 APP 不列入選單
                            if (arrApp[i].equals("Line") && !contentManager.line_app || arrApp[i].equals("WeChat") && !contentManager.wechat_app || arrApp[i].equals("微博") && !contentManager.weibo_app)
                            {
                                MyLogF.debug( " 尚未安裝APP: " + arrApp[i].toString() );
                            }
                            else
                            {
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("icon", arrIcon[i]);
                                item.put("app",  arrApp[i]);
                                listShare.add(item);
                            }
                        }

                        // Icon ids double as row keys, so each icon resource must stay distinct
                        // for the switch below to pick the right target.
                        final SimpleAdapter adapter = new SimpleAdapter(ActivityMain.this, listShare, R.layout.dialog_item_share, new String[]{"icon", "app"}, new int[]{R.id.icon, R.id.app});

                        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityMain.this);
                        dialog.setTitle( getString(R.string.share_title) );
                        dialog.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                @SuppressWarnings("unchecked")
                                final Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
                                MyLogF.debug( "Main 點擊到: " + item.get("app").toString());

                                switch ( (int) item.get("icon"))
                                {
                                    case R.drawable.share_icon_fb:
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareToFacebook(data);
                                            }
                                        });
                                        break;

                                    case R.drawable.share_icon_line:
                                        shareToLine(data);
                                        break;

                                    case R.drawable.share_icon_twitter:
                                        shareToTwitter(data);
                                        break;

                                    case R.drawable.share_icon_msg:
                                        shareToMsg(data);
                                        break;

                                    case R.drawable.share_icon_gmail:
                                        shareToEmail(data);
                                        break;

                                    case R.drawable.share_icon_wechat:
                                        shareToWechat(data);
                                        break;

                                    case R.drawable.share_icon_weibo:
                                        shareToWeibo(data);
                                        break;
                                    default:
                                        break;
                                }
                                // The picker closes after any choice, including rows the switch
                                // does not recognise.
                                dialog.dismiss();
                            }
                        });

                        alert = dialog.create();
                        alert.setCanceledOnTouchOutside( true );
                        alert.show();
                        Utils.alertSetForAndroid9(ActivityMain.this, alert);
                    }
                    else
                        return;

                    break;

                // Role 2 opens the EPG order page with an empty message. Other roles get a dialog
                // whose login button starts login (role 0) or verification (role 1) and then
                // finishes this activity.
                case 7: // 是否為會員
                    if (contentManager.role == 2) // 登入模式
                    {
                        Intent gotoGetBirthday = new Intent();
                        gotoGetBirthday.setClass(ActivityMain.this, Activity_Order_EPG_Page.class);
                        gotoGetBirthday.putExtra("epg_msg", "");
                        gotoGetBirthday.putExtra("from","menu");
                        startActivity(gotoGetBirthday);
                    }
                    else
                    {
                        AlertDialog.Builder aDialog = new AlertDialog.Builder(ActivityMain.this);
                        aDialog.setTitle("已預約節目提醒功能");
                        aDialog.setCancelable(true);

                        aDialog.setTitle("此功能為會員使用，您尚未註冊或登入！");

                        aDialog.setNegativeButton("登入 / 註冊", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
                            {
                                if (contentManager.role == 0) // 訪客帳號
                                {
                                    Intent intent_login = new Intent();
                                    intent_login.setClass(ActivityMain.this, ActivityOpenID_Login.class);
                                    startActivity(intent_login);
                                    finish();
                                }
                                else if (contentManager.role == 1) // 會員帳號未驗證
                                {
                                    Intent gotoBirthday = new Intent();
                                    gotoBirthday.setClass(ActivityMain.this, Activity_Member_Verify_Page.class);
                                    startActivity(gotoBirthday);
                                    finish();
                                }

                                paramAnonymousDialogInterface.dismiss();
                            }
                        });

                        aDialog.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
                            {
                                paramAnonymousDialogInterface.dismiss();
                            }
                        });

                        AlertDialog alertDialog = aDialog.create();

                        alertDialog.setCanceledOnTouchOutside( true );
                        alertDialog.show();
                        Utils.alertSetForAndroid9(ActivityMain.this, alertDialog);
                    }
                    break;

                // Support dialog. The dial intent starts only when some installed app resolves it;
                // the mail option always goes through a system chooser.
                case 8: // 客服中心
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityMain.this);

                    dialog.setTitle("連絡客服");
                    dialog.setMessage("請撥打客服專線\n或Email至客服信箱");
                    dialog.setPositiveButton("客服專線", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:0255501234"));

                            if (intent.resolveActivity(getPackageManager()) != null)
                                startActivity(intent);
                        }
                    });

                    dialog.setNeutralButton("客服信箱", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("message/rfc822");
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "【歡樂看FainTV - Android一般版】觀眾意見");
                            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@service.example" });
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, "請寫下您的意見");
                            startActivity(Intent.createChooser(intent, "選擇下列方式傳送"));
                        }
                    });


                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });

                    dialog.setCancelable(true);
                    alert = dialog.create();
                    alert.setCanceledOnTouchOutside( true );
                    alert.show();
                    Utils.alertSetForAndroid9(ActivityMain.this, alert);

                    break;

                // Version dialog built from the app_version string; its leave button only closes
                // the dialog.
                case 9: // 版本資訊
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(ActivityMain.this);

                    dialog2.setTitle("【歡樂看FainTV】");
                    dialog2.setMessage("Ver " + getString(R.string.app_version));
                    dialog2.setNeutralButton("離開", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });

                    dialog2.setCancelable(true);
                    alert = dialog2.show();
                    alert.setCanceledOnTouchOutside( true );
                    Utils.alertSetForAndroid9(ActivityMain.this, alert);

                    break;

                // Confirming ends the whole process with System.exit, not just this activity, so
                // other activities in the task are lost as well.
                case 10: // 離開
                    AlertDialog.Builder dialog3 = new AlertDialog.Builder(ActivityMain.this);
                    dialog3.setTitle("離開系統");
                    dialog3.setNegativeButton("確定",new DialogInterface.OnClickListener()  {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            System.exit(0);
                        }
                    });

                    dialog3.setPositiveButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });

                    dialog3.setCancelable(true);
                    alert = dialog3.show();
                    alert.setCanceledOnTouchOutside( true );
                    Utils.alertSetForAndroid9(ActivityMain.this, alert);

                    break;
            }
        }
    };

    /**
     * Closes any instruction, menu or main-page ad dialog, switches the page to push_Playing_group
     * and then clears that field. loadActivity, switchToPage, onResume (for the mall) and the
     * ad_push_group action post it.
     */
    Runnable wait_page_ok_play_group = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                if (dialog_Spec != null)
                {
                    if (dialog_Spec.isShowing())
                    {
                        dialog_Spec.cancel();      // 關閉操作說明視窗
                        MyLogF.debug("操作說明視窗自動消除完成");
                    }

                    if (alert != null && alert.isShowing())
                    {
                        alert.cancel();
                    }

                    if ( PageChannel.dialog_Advertist_for_main != null &&
                            PageChannel.dialog_Advertist_for_main.isShowing())
                    {
                        PageChannel.dialog_Advertist_for_main.cancel();
                    }
                }
                else
                    MyLogF.debug("操作說明視窗已被手動消除");
            }
            catch (NullPointerException e)
            {
                MyLogF.debug("操作說明視窗自動消除完成--異常");
            }

            // setAdult_page only acts when contentManager.listCategories is non-empty, so the
            // switch depends on the categories being loaded.
            setAdult_page(push_Playing_group);
            MyLogF.debug("  推播來的分類群組 為一般版   改成null:  " + push_Playing_group);
            push_Playing_group= "null";
        }
    };

    /**   推播後直接進入節目預約頁面   */
    Runnable wait_page_ok_play_EPG = new Runnable(){
		@Override
		public void run() {
	        if(contentManager.role== 2){
	        	Intent it = new Intent();
				it.setClass(ActivityMain.this, Activity_Order_EPG_Page.class);
				it.putExtra("epg_msg", epg_msg);
				it.putExtra("from", "push_epg");
				startActivity(it);
	        }else{
	        	/**   沒有帳號或試用帳號鎖住EPG選單 所有功能   */
	        	Toast nono =  Toast.makeText(ActivityMain.this,"節目預約功能為正式會員使用，請登入會員或註冊", Toast.LENGTH_LONG);
	        	nono.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
	        	nono.show();
	        }
			MyLogF.debug( " 從OUTAPP開啟的EPG MSG =  "+ epg_msg);
		}
	 };

	/**   推播後直接進入頻道  -- 直到頁面擷取完成 系統載入完成回來執行播放頻道   */
	Runnable wait_page_ok_play_id = new Runnable(){
		@Override
		public void run() {
			MyLogF.debug("推播來的 型型型型態: "+push_vod);
			// A missing p_vod extra leaves Java null, so the value is normalised before the equals
			// calls below.
			if(push_vod == null)
				push_vod = "false";

		    // Re-posts itself every 200 ms while the overlay is visible; no other state is checked
		    // until the overlay hides.
		    if(pbLoading.isShown()){
			    myHandler.postDelayed(wait_page_ok_play_id, 200);
		    }else if(!push_Playing_id.equals("null")){

		    	try {
			        if (dialog_Spec != null) {
			            if (dialog_Spec.isShowing()) {
			            	dialog_Spec.cancel();
			            	MyLogF.debug("操作說明視窗自動消除完成");
			            }
			            if (alert != null)
			                if (alert.isShowing()) {
			                	alert.cancel();
			                }
			            if (PageChannel.dialog_Advertist_for_main != null)
			                if (PageChannel.dialog_Advertist_for_main.isShowing()) {
			                	PageChannel.dialog_Advertist_for_main.cancel();
			                }
			        }else{
			        	MyLogF.debug("操作說明視窗已被手動消除");
			        }

				} catch (NullPointerException e) {
					MyLogF.debug("操作說明視窗自動消除完成--異常");
				}

			    MyLogF.debug("取得頁面為 "+ ApplicationLauncher.getCurrentPage()+ "目前ID為 "+push_Playing_id+" groupId : " + groupId );
			    /**  取得視頻的GROUP 並開啟指定的影片分類   */

				for (int i = 0; i < contentManager.listMall_Products.size(); i++) {
					if (push_Playing_id.equals(contentManager.listMall_Products.get(i).id)) {
						groupId = "mall";
					}
				}

				if (groupId.equals("mall")) {
					MyLogF.debug( "111 " + groupId);
					if (groupId.equals("null")) {
					} else{
						setAdult_page(groupId);
					}

					// 開啟商品頁
					for (int i = 0; i < contentManager.listMall_Products.size(); i++) {
						if (push_Playing_id.equals(contentManager.listMall_Products.get(i).id)) {
							Intent intent = new Intent(ActivityMain.this, Activity_Mall_product_Page.class);
							intent.putExtra("from", "menu");
							// The product page receives the list index, not the product id, so it
							// must read the same listMall_Products.
							intent.putExtra("product_id", i );
							intent.putExtra("mall_type", false );
							startActivity(intent);
							return;
						}
					}


				} else if (!push_playing_type_isAdult.equals("true")) {
			        MyLogF.debug( "111 "+groupId);
			        if(groupId.equals("null")){
			        }else{
		            setAdult_page(groupId);
			        }
				    // Reads the channel data that bgtask mirrored under "<id>_info". A channel
				    // that has never been loaded has no such file, so isVod defaults to false and
				    // the id is treated as live.
				    SharedPreferences appEnv_for_playInfo = getSharedPreferences(push_Playing_id+"_info", Context.MODE_PRIVATE);

				    Boolean isVod = appEnv_for_playInfo.getBoolean(push_Playing_id+"_isVod", false);
				    final String mVod = appEnv_for_playInfo.getString(push_Playing_id+"_name", "null");
				    final String ID_tokenKey = appEnv_for_playInfo.getString(push_Playing_id+"_hash", "null");
				    final Boolean Stream_pincodePassword = appEnv_for_playInfo.getBoolean(push_Playing_id+"_paidContent", false);
				    final String Stream_pincode = appEnv_for_playInfo.getString(push_Playing_id+"_pincode", "null");
				    final String vod_img = appEnv_for_playInfo.getString(push_Playing_id+"_name", "");

				    MyLogF.debug(" push_Playing_id  VOD? "+isVod);
				    // A stored VOD flag overrides the p_vod value that came with the push.
				    if(isVod){

				    	push_vod = "true";

			            MyLogF.debug(" push_vod => 改 true "+push_vod);
				    }
				    // A missing pincode extra becomes "null" here, because the bonus check below
				    // calls equals on it.
				    if(pushStream_pincodePassword == null)
				    	pushStream_pincodePassword = "null";

				    // The bonus route below needs all of: a nonzero point cost, role 2, no pushed
				    // pincode ("null"), at least that many points, and no active subscription. For
				    // example, a cost of 30 with 50 points and an expired plan qualifies; with 20
				    // points the ordinary request is sent instead.
				    if(paidBonus_point != 0)
				    	MyLogF.debug( "紅利付費頻道 點數: " + paidBonus_point+ " pushStream_pincodePassword ="+pushStream_pincodePassword);
				    else
				    	MyLogF.debug( "非紅利 付費頻道 " + paidBonus_name);

				    /** 活動紅利點數   直接使用 使用紅利點數 進入頻道  ( 尚未付費 )    */
				    if(paidBonus_point!= 0 && contentManager.role==2&& pushStream_pincodePassword.equals("null")&&
			            contentManager.user_bonus_point >=paidBonus_point && (contentManager.expireTime==null ||
								   !contentManager.expireTime.after(new Date()))) {

						runOnUiThread(new Runnable(){
							public void run(){
								SharedPreferences appEnv_for_App_Bonus_time_prompt = getSharedPreferences(push_Playing_id+"_info", Context.MODE_PRIVATE);
								// paid_bonus_time_over is the end of an earlier bonus purchase for
								// this channel. A missing key defaults to now, and now is not
								// after now, so that case counts as expired and the offer dialog
								// appears.
								boolean bonus_time_ok_point_play = new Date(appEnv_for_App_Bonus_time_prompt.getLong("paid_bonus_time_over",new Date().getTime())).after(new Date());
								if(bonus_time_ok_point_play){

									if(push_vod
											.equals("true")){
										MyLogF.debug(paidBonus_name+ " 點擊為 VOD");
										// Request 13 is used for VOD and 6 for live, as the logs
										// label them; their replies arrive in onResponse cases 13
										// and 6.
										contentManager.sendHttpRequest(ActivityMain.this, 13 ,push_Playing_id);
									} else{
										MyLogF.debug(paidBonus_name+ " 點擊為 LIVE");
										contentManager.sendHttpRequest(ActivityMain.this, 6 ,push_Playing_id);

									}

								}else{

								    // Offer dialog: spend points through paid_bouns_to_watch, go
								    // to the product page, or cancel.
								    final AlertDialog.Builder  builder2 = new AlertDialog.Builder(ActivityMain.this);
									builder2.setCancelable(true);
									builder2.setPositiveButton(R.string.dialog_cancel, null);

									builder2.setTitle(paidBonus_name);
									builder2.setMessage("1.此頻道為付費頻道\n2.免費觀看此頻道" + paidBonus_time +"分鐘將扣"+paidBonus_point+"點");
									builder2.setNeutralButton("前往扣點", new DialogInterface.OnClickListener() {

												@Override
												 public void onClick(DialogInterface dialog, int which) {
													paid_bouns_to_watch();
												 }
											   } );
									builder2.setNegativeButton("前往付費", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent();
											it.setClass(ActivityMain.this, Activity_Product_Page.class);
											startActivity(it);
											dialog.dismiss();

										}
									});

									AlertDialog d = builder2.create();
									d.setCanceledOnTouchOutside(true);
									d.show();

									/**   Android 9.0  對話框顯示設定   */
									Utils.alertSetForAndroid9(ActivityMain.this,d);

								 }
							  }
						   });
					} else if(push_vod.equals("true")){
						MyLogF.debug("頁面(0)  推播來的一般 VOD ID: "+push_Playing_id);
						contentManager.sendHttpRequest(ActivityMain.this, 13,push_Playing_id);
					} else{
						contentManager.sendHttpRequest(ActivityMain.this, 6,push_Playing_id);
						MyLogF.debug("頁面(0)  1 推播來的一般直播ID: "+push_Playing_id);
						System.gc();
				   }


				}
		    }else{
			    // No pending id, so the pause flag is cleared and the id normalised to "null".
			    isPause= false;
			    push_Playing_id = "null";
			    MyLogF.debug("無影片ID");
		    }
		}
	 };

	 int bb = 0 ;
	 /**
	  * Seconds left on the watch-time dialog. watchTime_prompt decrements it once a second, and
	  * nothing here sets it back to 15.
	  */
	 int watchTimePrompt = 15;
	 /**
	  * Refreshes the watch-time dialog once a second. From 15 the button shows 14 down to 1, and
	  * the run that finds 1 cancels the dialog, about 14 seconds in all. The chain stops as soon
	  * as the dialog is no longer showing.
	  */
	 Runnable watchTime_prompt = new Runnable(){
		@Override
		public void run() {
	        if(watchTimePrompt > 1 && builder_WatchTime.isShowing()){
	        	watchTimePrompt--;
	        	// Whole minutes are shown from 60 seconds up, so 150 seconds reads as 2 minutes;
	        	// under 60 the raw seconds are shown.
	        	if(contentManager.server_watch_time>=60) {
	        		builder_WatchTime.setTitle("您今日免費觀賞時間 \n尚餘 " + (contentManager.server_watch_time/60) + " 分鐘 " );
			        builder_WatchTime.getButton(AlertDialog.BUTTON_POSITIVE).setText(watchTimePrompt+"秒後關閉...");

		        }else{
		        	builder_WatchTime.setTitle("您今日免費觀賞時間 \n尚餘 "+ contentManager.server_watch_time + " 秒 " );
			        builder_WatchTime.getButton(AlertDialog.BUTTON_POSITIVE).setText(watchTimePrompt+"秒後關閉...");
		        }

		        myHandler.postDelayed(watchTime_prompt, 1000);
	        }else if(watchTimePrompt < 2 && builder_WatchTime.isShowing()){
	        	if(builder_WatchTime.isShowing())
	        		builder_WatchTime.cancel();
	        }
		}
	 };

	 /**
	  * Start of the current reLoginTimer period; reset whenever a period check finds relogin_time
	  * exceeded.
	  */
	 long startTime =new Date().getTime();

	/**
	 * For role 2 only, sends request 41 at most once per change of weekday and request 52 on every
	 * run. It is posted when the instruction dialog is cancelled, when SpecFlag is 1 in the 11
	 * reply, and from onNewIntent.
	 */
	Runnable bonus_prompt = new Runnable(){
		public void run(){

    	  int playDay = 0 ;
    	  try{
    		  playDay=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    	  }catch(java.lang.StackOverflowError e){

    	  }
    	  SharedPreferences appEnv_for_App_Bonus_time_prompt = getSharedPreferences("AppStarTime", Context.MODE_PRIVATE);
    	  SharedPreferences.Editor editor = appEnv_for_App_Bonus_time_prompt.edit();
		  // The default 9 is outside DAY_OF_WEEK's range of 1 to 7, so the first run always
		  // differs. For example, stored 3 and today 3 skips request 41; a run exactly seven days
		  // later also reads 3 and skips it.
		  int day_time_count = appEnv_for_App_Bonus_time_prompt.getInt("App_time_prompt" ,9);
		  int day_pussh_msg = playDay - day_time_count;
		  if(contentManager.role==2){
			  if(day_pussh_msg!=0){
				    // The weekday is saved before request 41 is sent, so a failed 41 reply is not
				    // retried on the same weekday.
				    editor.putInt("App_time_prompt" ,playDay);
				  	editor.commit();
				  contentManager.sendHttpRequest(ActivityMain.this, 41);
			  }

			  contentManager.sendHttpRequest(ActivityMain.this, 52);
		   }
	   }
	};

	/**
	 * Runs on its own thread from onCreate and fetches the getAdByService address. For the first
	 * item whose start to end window contains now, it downloads the image over type_spec_def and
	 * records from_ad, so call_spec shows the ad image.
	 */
	Runnable check_Spec_AD_Update = new Runnable(){
		@Override
		public void run() {

			String mCall=getString(R.string.getAdByService);

			String src = HttpWebRequest.SendHttpGet(mCall);
			// A null, empty or "[]" body does nothing and leaves the existing image and flag
			// untouched.
			if(src !=null && !src.equals("") && !src.equals("[]") ){
				try {

					JSONObject json = new JSONObject(src);
					// Reads the object under key "16", then its items entry "3" and that entry's
					// objects array; getJSONObject throws when any of these is absent.
					JSONObject jArrayAppStartup = json.getJSONObject("16");
					String AppStartup = jArrayAppStartup.optString("name");
					JSONObject items = jArrayAppStartup.getJSONObject("items");
					if (items != null) {
						JSONArray braodcastObj = items.getJSONObject("3").optJSONArray("objects");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
						for (int i = 0; i < braodcastObj.length(); i++) {
							// 廣告編號
							String number = braodcastObj.getJSONObject(i).getString("id");
							// 廣告名稱
							String name = braodcastObj.getJSONObject(i).getString("name");
							// 網址
							String url = braodcastObj.getJSONObject(i).getString("url");
							// 原始網址
							String original_url = braodcastObj.getJSONObject(i).getString("original_url");
							// 廣告圖網址
							String adImg = braodcastObj.getJSONObject(i).getString("src");
							// 開始時間
							String startTime = braodcastObj.getJSONObject(i).getString("start_time");
							// 結束時間
							String endTime = braodcastObj.getJSONObject(i).getString("end_time");
							// 廣告行為網址
							String action_url = braodcastObj.getJSONObject(i).getString("action_url");
							//------------------------------ 判斷時間 ----------------------------//
							try {
								Date startTimeDate = sdf.parse(startTime);  //開始時間
								Date endTimeDate = sdf.parse(endTime);      //結束時間
								Date now = new Date();                      //現在

								// Only an ad running right now counts. The loop breaks at the
								// first match, so later ads are not examined.
								if (now.before(endTimeDate) && now.after(startTimeDate)) {
									// A literal "null" image address skips the download but still
									// sets from_ad.
									if (!adImg.equals("null")) {
										File file_type_spec_def = new File(ApplicationLauncher.getImageDir(), "type_spec_def");
										try{
											// The download runs as an AsyncTask. A rejected
											// executor or any other launch error is swallowed, and
											// from_ad is still set below.
											new ImageDownloader(null).execute(new String[]{adImg, file_type_spec_def.getAbsolutePath()});
										}catch( java.util.concurrent.RejectedExecutionException ex ){
										}catch (Exception ex) {
										}
									}

									SharedPreferences appEnv_for_AD_Flag = getSharedPreferences("SpecFlag", Context.MODE_PRIVATE);
									SharedPreferences.Editor editorForAdFla = appEnv_for_AD_Flag.edit();

									editorForAdFla.putBoolean("from_ad", true);
									editorForAdFla.commit();
									break;

								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				}catch(JSONException e) {
					// On a parse error, an image that came from an ad (from_ad true) is deleted.
					// The flag is cleared only when the file is really gone, so a failed delete is
					// tried again on a later parse error.
					e.printStackTrace();
					SharedPreferences appEnv_for_AD_Flag = getSharedPreferences("SpecFlag", Context.MODE_PRIVATE);
					Boolean checkUpdate = appEnv_for_AD_Flag.getBoolean("from_ad", false);

					if(checkUpdate){

						File file_type_spec_def = new File(ApplicationLauncher.getImageDir(), "type_spec_def");
						file_type_spec_def.delete();

						if(!file_type_spec_def.exists()){
							SharedPreferences.Editor editor = appEnv_for_AD_Flag.edit();
							editor.putBoolean("from_ad", false);
							editor.commit();
						}
					}
				}
			}
		}
	   };

	/**
	 * Single-use AsyncTask. doInBackground loads the mall list, the live and VOD categories and
	 * then every category's channels, all with blocking HTTP posts; onPostExecute marks the data
	 * ready and refreshes norPage on the UI thread. An AsyncTask runs once, so this field allows
	 * one execute per activity instance.
	 */
	AsyncTask<Void, Void, String> bgtask = new AsyncTask<Void, Void, String>() {
		@Override
		protected void onPostExecute(String result) {
			dataOK = true;
			if (norPage != null) norPage.refre_ui();
			MyLogF.debug("背景完成");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Mall products are collected in a temporary list and swapped into contentManager only
			// when the state is "success", so a failed fetch keeps the old list.
			String mall_text = HttpWebRequest.SendHttpPost(String.format(contentManager.get_mall_product_list(), contentManager.get_now_Server_Domain()), "shoppingType=nor&version=1.12", contentManager.requestHeader_fromCManager());
			TypeProduct_Mall p;
			ArrayList<TypeProduct_Mall> temp_mall = new ArrayList<>();
			JSONObject mall_obj = null;
			if (mall_text != null) {
				try {
					mall_obj = new JSONObject(mall_text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mall_obj != null && mall_obj.optString("state").equals("success")) {
					temp_mall.clear();
					JSONArray mall_product_str = mall_obj.optJSONArray("data");
					for (int i = 0; i < mall_product_str.length(); i++) {
						try {
							JSONObject mall_product_list = mall_product_str.getJSONObject(i);
							p = new TypeProduct_Mall();
							p.id = mall_product_list.optString("_id");
							p.name = mall_product_list.optString("shoppingname");
							p.list_image_url = mall_product_list.optJSONObject("image").optString("shoppinglistimage");
							p.list_hash = mall_product_list.optJSONObject("image").optString("shoppinglistimageHash");
							p.list_imageHeight = Integer.valueOf(mall_product_list.optJSONObject("image").optString("height"));
							p.list_imageWidth = Integer.valueOf(mall_product_list.optJSONObject("image").optString("width"));
							// The list-image size comes from the server, while the detail-image
							// size is fixed at 480x226.
							p.imageHeight = 226;
							p.imageWidth = 480;
							temp_mall.add(p);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					contentManager.listMall_Products.clear();
					contentManager.listMall_Products = temp_mall;

				}
			}

			// Live groups. A body that is not JSON returns at once, skipping the VOD groups and
			// every channel list; a null body skips straight to the final return.
			String json_text = HttpWebRequest.SendHttpPost(String.format(contentManager.get_Live_Group_url(), contentManager.get_now_Server_Domain()), String.format("ver=3"), contentManager.requestHeader_fromCManager());
			JSONObject obj = null;
			JSONObject header;

			if (json_text != null) {
				try {
					obj = new JSONObject(json_text);
				} catch (JSONException e) {
					e.printStackTrace();
					return "";
				}
				TypeCategory t;
				// Both category lists are emptied here. VOD categories are refilled only by the
				// VOD request below, even when the live data array is missing.
				contentManager.listLiveCategories.clear();
				contentManager.listVODCategories.clear();
				JSONArray dataarry = obj.optJSONArray("data");
				if (dataarry != null && dataarry.length() > 0) {
					for (int i = 0; i < dataarry.length(); i++) {
						try {
							header = dataarry.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
							return "";
						}
						t = new TypeCategory();
						t.id = header.optString("_id");
						t.name = header.optString("name");
						t.empty = false;
						t.haspincode = false;
						t.isvodgroup = false;
						if (header.has("fontcolor")) {
							t.fontcolor = header.optString("fontcolor");
						} else {
							// Categories without a fontcolor get black.
							t.fontcolor = "#000000";
						}
						try {
							t.ad = header.optString("ad");
							// An empty ad value becomes "0".
							if (t.ad.equals("")) {
								t.ad = "0";
							}
						} catch (Exception e) {
							t.ad = "0";
						}
						try {
							// originalAdLock "true" turns on native ad slots using the server's
							// startPoint, interval and frequency. Otherwise, or when any value
							// fails to parse, startPoint 9999 with interval and frequency 0 is
							// used.
							if (header.optString("originalAdLock").equals("true")) {
								t.nativeAd_originalAdLock = true;
								t.originalAd_startPoint = Integer.valueOf(header.optJSONObject("originalAd").optString("startPoint"));
								t.originalAd_interval = Integer.valueOf(header.optJSONObject("originalAd").optString("interval"));
								t.originalAd_frequency = Integer.valueOf(header.optJSONObject("originalAd").optString("frequency"));
							} else {
								t.nativeAd_originalAdLock = false;
								t.originalAd_startPoint = 9999;
								t.originalAd_interval = 0;
								t.originalAd_frequency = 0;
							}
						} catch (Exception e) {
							t.nativeAd_originalAdLock = false;
							t.originalAd_startPoint = 9999;
							t.originalAd_interval = 0;
							t.originalAd_frequency = 0;
						}
						contentManager.listLiveCategories.add(t);
					}
				}
				// VOD groups also carry haspincode and are marked isvodgroup; that flag later
				// becomes each channel's stored _isVod.
				json_text = HttpWebRequest.SendHttpPost(String.format(contentManager.get_VOD_Group_url(), contentManager.get_now_Server_Domain()), String.format("ver=3"), contentManager.requestHeader_fromCManager());

				if (json_text != null) {
					try {
						JSONObject vodObj = new JSONObject(json_text);
						if (vodObj.optString("state").equals("success")) {
							dataarry = vodObj.optJSONArray("data");
							if (dataarry != null && dataarry.length() > 0) {
								for (int i = 0; i < dataarry.length(); i++) {
									JSONObject vodheader = dataarry.getJSONObject(i);
									t = new TypeCategory();
									t.id = vodheader.optString("_id");
									t.name = vodheader.optString("name");
									t.haspincode = vodheader.optBoolean("haspincode");
									t.empty = false;
									t.isvodgroup = true;
									if (vodheader.has("fontcolor")) {
										t.fontcolor = vodheader.optString("fontcolor");
									} else {
										t.fontcolor = "#000000";
									}
									try {

										t.ad = vodheader.optString("ad");
										if (t.ad.equals("")) {
											t.ad = "0";
										}
									} catch (Exception e) {
										t.ad = "0";
									}
									t.adgrouplock = false;
									try {
										if (vodheader.optString("originalAdLock").equals("true")) {
											t.nativeAd_originalAdLock = true;
											t.originalAd_startPoint = Integer.valueOf(vodheader.optJSONObject("originalAd").optString("startPoint"));
											t.originalAd_interval = Integer.valueOf(vodheader.optJSONObject("originalAd").optString("interval"));
											t.originalAd_frequency = Integer.valueOf(vodheader.optJSONObject("originalAd").optString("frequency"));
										} else {
											t.nativeAd_originalAdLock = false;
											t.originalAd_startPoint = 9999;
											t.originalAd_interval = 0;
											t.originalAd_frequency = 0;
										}
									} catch (Exception e) {
										t.nativeAd_originalAdLock = false;
										t.originalAd_startPoint = 9999;
										t.originalAd_interval = 0;
										t.originalAd_frequency = 0;
									}
									contentManager.listVODCategories.add(t);
								}

							}
						}
					} catch (JSONException e) {
					}
				}
				// Channel lists, one blocking request per live category, in category order.
				String channels;
				for (int i = 0; i < contentManager.listLiveCategories.size(); i++) {
					t = contentManager.listLiveCategories.get(i);

					channels = HttpWebRequest.SendHttpPost(
							String.format(contentManager.get_now_Url_Live_Channel(), contentManager.get_now_Server_Domain()),
							("ver=3") + "&groupid=" + t.id, contentManager.requestHeader_fromCManager());
					JSONObject chObj = null;
					if (channels != null) {
						try {
							chObj = new JSONObject(channels);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both lists are cleared only on "success", so a failed request keeps the
						// category's previous channels.
						if (chObj.optString("state").equals("success")) {
							t.listChannels.clear();
							t.listChannels_native_ad.clear();
							// A locked ad group gets a leading entry with id "cell", built from
							// the group's image object and placed first in both lists.
							if (t.adgrouplock) {
								// 群組廣告
								TypeChannel channel = new TypeChannel();
								channel.id = "cell";
								channel.icon = t.image_object.optString("hash");
								channel.imageW = Integer.valueOf(t.image_object.optString("width"));
								channel.imageH = Integer.valueOf(t.image_object.optString("height"));
								channel.iconHash = t.image_object.optString("src");
								channel.pincode_password = "null";
								t.listChannels.add(channel);
								t.listChannels_native_ad.add(channel);
							}
							JSONArray ja = chObj.optJSONArray("data");
							// "sync" 是否存在以群組回應判斷，時間取自頻道回應
							if (obj.has("sync")) {
								try {
									server_time = contentManager.parseTime(chObj.optString("sync"));
									tsec = server_time.getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							// The raw channel array is kept on the category alongside the parsed
							// lists.
							t.ch_jsonObj = ja;
							if (ja != null) {
								if (ja.length() > 0) {
									TypeChannel channel;
									JSONObject croup;
									String cid;
									JSONObject imageObj = null;
									JSONObject freeObj = null;
									for (int j = 0; j < ja.length(); j++) {
										// Inserts a "native_AD" placeholder before the channel at
										// 1-based position startPoint, then every interval
										// positions while below startPoint+interval*frequency.
										// With startPoint 3, interval 5 and frequency 2, slots go
										// before positions 3 and 8, and 13 is excluded. With
										// interval 0 the second range is empty, so the modulo is
										// never evaluated.
										if (t.nativeAd_originalAdLock) {
											if (((j + 1) == t.originalAd_startPoint) || ((j + 1) < (t.originalAd_startPoint + t.originalAd_interval * t.originalAd_frequency) && (j + 1) > t.originalAd_startPoint && ((j + 1) - t.originalAd_startPoint) % t.originalAd_interval == 0)) {
												channel = new TypeChannel();
												channel.id = "native_AD";
												channel.name = "原生廣告";
												// Paying subscribers get no placeholders. Only
												// listChannels_native_ad receives them; listChannels
												// never does.
												if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
													t.listChannels_native_ad.add(channel);
												}

											}
										}
										try {
											croup = ja.getJSONObject(j);
										} catch (JSONException e) {
											e.printStackTrace();
											croup = null;
										}
										cid = croup.optString("_id");
										channel = new TypeChannel();
										channel.id = cid;
										channel.name = croup.optString("name");
										channel.type = croup.optString("type");
										channel.paidContent = croup.optBoolean("paidContent");
										channel.categoy_id = t.id;
										channel.isVod = false;
										try {
											imageObj = croup.getJSONObject("image");
										} catch (JSONException e) {
											e.printStackTrace();
											imageObj = null;
										}
										// optInt returns 0 for missing sizes. The 480x226 fallback
										// applies only when imageObj itself is null and the call
										// throws.
										try {
											channel.imageH = imageObj.optInt("height");
											channel.imageW = imageObj.optInt("width");
										} catch (Exception e) {
											channel.imageH = 226;
											channel.imageW = 480;
										}


										channel.stars = "";
										// Icon fields fall back to empty strings when the channel
										// has no image object.
										channel.icon = imageObj != null ? imageObj.optString("src") : "";
										channel.iconHash = imageObj != null ? imageObj.optString("hash") : "";
										channel.contentFree_pincode = false;
										// contentFree describes a date range plus a daily window
										// of hours. Both hours are reduced modulo 24, so 24
										// becomes 0.
										if (croup.has("contentFree")) {
											try {
												freeObj = croup.getJSONObject("contentFree");
												channel.startDate = contentManager.parseTime(freeObj.optString("startDate"));
												channel.endDate = contentManager.parseTime(freeObj.optString("endDate"));
												channel.startHour = (Integer.parseInt(freeObj.optString("startHour")) + 0) % 24;
												channel.endHour = (Integer.parseInt(freeObj.optString("endHour")) + 0) % 24;
												channel.contentFree = false;
												if (!channel.startDate.equals("")) {
													Calendar temp_startDate = Calendar.getInstance();
													temp_startDate.setTime(channel.startDate);
													Calendar temp_endDate = Calendar.getInstance();
													temp_endDate.setTime(channel.endDate);
													MyLogF.debug("開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
													MyLogF.debug("擷取開始日期的小時: " + temp_startDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
													int temp_startHour = channel.startHour;
													int temp_endHour = channel.endHour;
													int temp_startDateHour = temp_startDate.get(Calendar.HOUR_OF_DAY);
													MyLogF.debug(" 123 " + (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour));
													MyLogF.debug("temp_startHour: " + temp_startHour + " temp_endHour: " + temp_endHour + " temp_startDateHour: " + temp_startDateHour);
													// Branch [1]: the start hour is below the end hour,
													// and the start date's own hour lies strictly
													// between them. For 9 to 18 with a start date at
													// 12:00, the start date moves to 18:00 that day, and
													// the end date moves to 08:00 on its day (09:00
													// minus one hour).
													if (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour) {
														temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
														channel.startDate = temp_startDate.getTime();
														temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
														temp_endDate.add(Calendar.HOUR, -1);
														channel.endDate = temp_endDate.getTime();
														MyLogF.debug("[1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
														MyLogF.debug("[1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());

													}
													// The [2-x] branches handle a window that crosses
													// midnight. For 22 to 2, a start date at 23:00 moves
													// to 02:00 the next day and the end date to 22:00
													// the previous day; a start date at 01:00 moves to
													// 02:00 the same day and the end date to 21:00 the
													// previous day.
													if (temp_startHour > temp_endHour) {
														if (temp_startHour < temp_startDateHour) {
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															temp_startDate.add(Calendar.DATE, 1);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());

														} else if (temp_endHour > temp_startDateHour) {
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.HOUR, -1);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-2] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-2] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());

														}
													}
													// Free only when server time lies inside the
													// adjusted dates and the current server hour lies
													// inside the window. For 9 to 18 that means hours 9
													// to 17; for 22 to 2 it means 22, 23, 0 and 1; equal
													// start and end hours admit every hour. get_app_hour
													// reads tsec, not the device clock.
													if (server_time.after(channel.startDate) && server_time.before(channel.endDate)) {
														if (channel.startHour < channel.endHour && channel.startHour <= get_app_hour() && channel.endHour > get_app_hour()) {
															channel.contentFree = true;
														} else if (channel.startHour >= channel.endHour && (channel.startHour <= get_app_hour() || channel.endHour > get_app_hour())) {
															channel.contentFree = true;
														}

													}
													MyLogF.debug("頻道名字: " + channel.contentFree + "   " + channel.name + "  startData: " + channel.startDate + "  endDate: " + channel.endDate + "  startHour: " + channel.startHour + "   endHour: " + channel.endHour);
													// The result is mirrored into "<id>_info".
													// _contentFree_pincode is written true only on this
													// evaluated path, and the in-memory flag matches it.
													SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
													temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
													temp.putBoolean(channel.id + "_contentFree_pincode", true);

													temp.apply();
													channel.contentFree_pincode = true;
												}
											} catch (Exception e) {
												// Any failure above, such as unparsable dates or
												// hours, resets the window to Date(0) and hour 0 and
												// stores the channel as not free.
												channel.startDate = new Date(0);
												channel.endDate = new Date(0);
												channel.startHour = 0;
												channel.endHour = 0;
												channel.contentFree = false;

												SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
												temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
												temp.apply();
											}
										} else {
											// No contentFree object: same reset as the failure
											// path, so every channel gets a _contentFree value.
											channel.contentFree = false;
											channel.startDate = new Date(0);
											channel.endDate = new Date(0);
											channel.startHour = 0;
											channel.endHour = 0;

											SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
											temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
											temp.apply();
										}
										try {
											// An empty pincode becomes "null", and so does any
											// pincode while the subscription is active, so paying
											// users are never asked for one.
											channel.pincode_password = croup.optString("pincode");
											if (channel.pincode_password.equals("")) {
												channel.pincode_password = "null";
											}
											if (contentManager.expireTime != null && contentManager.expireTime.after(
													new Date())) {
												channel.pincode_password = "null";
											}
										} catch (JsonParseException e) {
											channel.pincode_password = "null";
										}
										//加密碼
										try {
											channel.pincode_password = croup.optString("pincode");
											if (channel.pincode_password.equals("")) {
												channel.pincode_password = "null";
											}
											if (contentManager.expireTime != null && contentManager.expireTime.after(
													new Date())) {
												channel.pincode_password = "null";
											}
										} catch (JsonParseException e) {
											channel.pincode_password = "null";
										}
										try {
											// optInt yields 0 when paidBonus or paidBonusTime is
											// absent.
											channel.paidBonus = croup.optInt("paidBonus");
											channel.paidBonusTime = croup.optInt("paidBonusTime");
										} catch (JsonParseException e) {
											channel.paidBonus = 0;
											channel.paidBonusTime = 0;
										}
										int sort_Arr = channel.paidBonus;
										//取得 app正常點後 需要 儲存 資料
										SharedPreferences.Editor editor = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
										editor.putString(channel.id + "_pincode", channel.pincode_password);
										editor.putInt(channel.id + "_paidBonus", channel.paidBonus);
										editor.putInt(channel.id + "_paidBonusTime", channel.paidBonusTime);
										editor.apply();
										t.listChannels.add(channel);
										t.listChannels_native_ad.add(channel);
									}
									// Mirrors every entry of listChannels, including a "cell" ad
									// entry, into "<id>_info". wait_page_ok_play_id, loadActivity
									// and the 13, 53 and 54 replies read these keys later. apply
									// updates memory at once and writes to disk later.
									for (TypeChannel id_more : t.listChannels) {
										//取得資料->儲存資料
										SharedPreferences.Editor sp = getSharedPreferences(id_more.id + "_info", MODE_PRIVATE).edit();
										sp.putBoolean(id_more.id + "_isVod", t.isvodgroup);
										sp.putBoolean(id_more.id + "_isRemove", false);
										sp.putBoolean(id_more.id + "_paidContent", id_more.paidContent);
										sp.putString(id_more.id + "_hash", id_more.iconHash);

										sp.putString(id_more.id + "_name", id_more.name);
										sp.putString(id_more.id + "_src", id_more.icon);
										sp.putString(id_more.id + "_type", id_more.type);
										sp.putString(id_more.id + "_categoy_id", t.id);
										sp.putInt(id_more.id + "_height", id_more.imageH);
										sp.putInt(id_more.id + "_width", id_more.imageW);

										sp.putBoolean(id_more.id + "_contentFree", id_more.contentFree);

										if (id_more.startDate != null) {
											sp.putLong(id_more.id + "_startDate", id_more.startDate.getTime());
											sp.putLong(id_more.id + "_endDate", id_more.endDate.getTime());
											sp.putInt(id_more.id + "_startHour", id_more.startHour);
											sp.putInt(id_more.id + "_endHour", id_more.endHour);
										}
										sp.apply();
									}

								} else {
									// A category with no channels is flagged empty and keeps the
									// lists that were just cleared.
									MyLogF.debug(t.name + " 分類為空");
									t.empty = true;
								}
							}
						}
					}
				}
				// VOD channel lists. They have the same shape as the live loop, but channels are
				// marked isVod, and a JSON error ends only the current category.
				for (int i = 0; i < contentManager.listVODCategories.size(); i++) {
					t = contentManager.listVODCategories.get(i);
					// 下面是影片撈出
					String vods = HttpWebRequest.SendHttpPost(
							String.format(contentManager.get_vodsByGroup(), contentManager.get_now_Server_Domain()),
							"ver=3&groupid=" + contentManager.listVODCategories.get(i).id,
							contentManager.requestHeader_fromCManager());
					 obj = null;
					if (vods != null) {
						try {
							obj = new JSONObject(vods);
							if (obj.optString("state").equals("success")) {
								JSONArray ja = obj.optJSONArray("data");
								t.ch_jsonObj = ja;
								t.listChannels.clear();
								t.listChannels_native_ad.clear();
								// VOD categories never set adgrouplock to true above, so this
								// branch depends on a value assigned elsewhere.
								if (t.adgrouplock) {
									// 群組廣告
									TypeChannel channel = new TypeChannel();
									channel.id = "cell";
									channel.icon = t.image_object.optString("hash");
									channel.imageW = Integer.valueOf(t.image_object.optString("width"));
									channel.imageH = Integer.valueOf(t.image_object.optString("height"));
									channel.iconHash = t.image_object.optString("src");
									channel.pincode_password = "null";
									t.listChannels.add(channel);
									t.listChannels_native_ad.add(channel);
									MyLogF.debug("VOD 群組名字 : " + t.name +"   群組廣告: \n  hash: " + channel.icon +
											"\n  width: " + channel.imageW +
											"\n  height: " + channel.imageH +
											"\n  src: " + channel.iconHash);
								}else{
									MyLogF.debug("VOD 群組名字 : " + t.name +"   沒有 群組廣告 ! ");
								}
								if (ja != null && ja.length() > 0) {
									TypeChannel channel;
									JSONObject croup;
									String cid;
									JSONObject imageObj = null;
									JSONObject freeObj = null;
									for (int j = 0; j < ja.length(); j++) {
										if (t.nativeAd_originalAdLock) {
											if (((j + 1) == t.originalAd_startPoint) || ((j + 1) < (t.originalAd_startPoint + t.originalAd_interval * t.originalAd_frequency) && (j + 1) > t.originalAd_startPoint && ((j + 1) - t.originalAd_startPoint) % t.originalAd_interval == 0)) {
												channel = new TypeChannel();
												channel.id = "native_AD";
												channel.name = "原生廣告";
												if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
													t.listChannels_native_ad.add(channel);
												}
											}
										}
										croup = ja.getJSONObject(j);
										cid = croup.optString("_id");
										channel = new TypeChannel();
										channel.id = cid;
										channel.name = croup.optString("name");
										channel.isVod = true;
										channel.paidContent = croup.optBoolean("paidContent");
										channel.type = croup.optString("type");
										// 沒有 image 時整個分類中止
										imageObj = croup.getJSONObject("image");
										channel.iconHash = imageObj.optString("hash");
										try{
											channel.stars = croup.optString("stars");
										}catch(Exception e){
											channel.stars = "";

										}
										channel.icon = imageObj.optString("src");
										try {
											channel.imageH = imageObj.optInt("height");
											channel.imageW = imageObj.optInt("width");
										} catch (Exception e) {
											channel.imageH = 226;
											channel.imageW = 480;
										}

										// Same free-window calculation as for live channels, using
										// the shared tsec clock through get_app_hour.
										channel.contentFree_pincode = false;
										if (croup.has("contentFree")) {
											try {
												freeObj = croup.getJSONObject("contentFree");
												channel.startDate = contentManager.parseTime(freeObj.optString("startDate"));
												channel.endDate = contentManager.parseTime(freeObj.optString("endDate"));
												channel.startHour = (Integer.parseInt(freeObj.optString("startHour")) + 0) % 24;
												channel.endHour = (Integer.parseInt(freeObj.optString("endHour")) + 0) % 24;
												channel.contentFree = false;
												if (!channel.startDate.equals("")) {
													Calendar temp_startDate = Calendar.getInstance();
													temp_startDate.setTime(channel.startDate);
													Calendar temp_endDate = Calendar.getInstance();
													temp_endDate.setTime(channel.endDate);
													MyLogF.debug("開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
													MyLogF.debug("擷取開始日期的小時: " + temp_startDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
													int temp_startHour = channel.startHour;
													int temp_endHour = channel.endHour;
													int temp_startDateHour = temp_startDate.get(Calendar.HOUR_OF_DAY);
													MyLogF.debug(" 123 " + (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour));
													MyLogF.debug("temp_startHour: " + temp_startHour + " temp_endHour: " + temp_endHour + " temp_startDateHour: " + temp_startDateHour);
													if (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour) {
														temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
														channel.startDate = temp_startDate.getTime();
														temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
														temp_endDate.add(Calendar.HOUR, -1);
														channel.endDate = temp_endDate.getTime();
														MyLogF.debug("[1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
														MyLogF.debug("[1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
													}
													if (temp_startHour > temp_endHour) {
														if (temp_startHour < temp_startDateHour) {
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															temp_startDate.add(Calendar.DATE, 1);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
														} else if (temp_endHour > temp_startDateHour) {
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.HOUR, -1);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-2] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-2] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
														}
													}
													if (server_time.after(channel.startDate) && server_time.before(channel.endDate)) {
														if (channel.startHour < channel.endHour && channel.startHour <= get_app_hour() && channel.endHour > get_app_hour()) {
															channel.contentFree = true;
														} else if (channel.startHour >= channel.endHour && (channel.startHour <= get_app_hour() || channel.endHour > get_app_hour())) {
															channel.contentFree = true;
														}

													}
													SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
													temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
													temp.putBoolean(channel.id + "_contentFree_pincode", true);

													temp.apply();
													channel.contentFree_pincode = true;
												}
											} catch (Exception e) {
												channel.startDate = new Date(0);
												channel.endDate = new Date(0);
												channel.startHour = 0;
												channel.endHour = 0;
												channel.contentFree = false;

												SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
												temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
												temp.apply();
											}
										} else {
											channel.contentFree = false;
											channel.startDate = new Date(0);
											channel.endDate = new Date(0);
											channel.startHour = 0;
											channel.endHour = 0;

											SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
											temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
											temp.apply();
										}
										// The category id is set after the free-window block here,
										// unlike the live loop, which sets it right after the
										// name.
										channel.categoy_id = t.id;
										try {
											channel.pincode_password = croup.optString("pincode");
											if (channel.pincode_password.equals("")) {
												channel.pincode_password = "null";
											}
											if (contentManager.expireTime != null && contentManager.expireTime.after(
													new Date())) {
												channel.pincode_password = "null";
											}
										} catch (JsonParseException e) {
											channel.pincode_password = "null";
										}
										//儲存之前判斷資料
										SharedPreferences.Editor editor = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
										editor.putString(channel.id + "_pincode", channel.pincode_password);
										editor.apply();
										try {
											channel.paidBonus = croup.optInt("paidBonus");
											channel.paidBonusTime = croup.optInt("paidBonusTime");
										} catch (JsonParseException e) {
											channel.paidBonus = 0;
											channel.paidBonusTime = 0;
										}
										int sort_Arr = channel.paidBonus;
										//取得 app正常點後 需要 儲存 資料
										editor.putString(channel.id + "_pincode", channel.pincode_password);
										editor.putInt(channel.id + "_paidBonus", channel.paidBonus);
										editor.putInt(channel.id + "_paidBonusTime", channel.paidBonusTime);
										editor.apply();
										t.listChannels.add(channel);
										t.listChannels_native_ad.add(channel);
									}
									// For VOD categories t.isvodgroup is true, so each stored
									// _isVod is true, and wait_page_ok_play_id routes these ids
									// through request 13.
									for (TypeChannel id_more : t.listChannels) {
										//取得資料->儲存資料
										SharedPreferences.Editor sp = getSharedPreferences(id_more.id + "_info", MODE_PRIVATE).edit();
										sp.putBoolean(id_more.id + "_isVod", t.isvodgroup);
										sp.putBoolean(id_more.id + "_isRemove", false);
										sp.putBoolean(id_more.id + "_paidContent", id_more.paidContent);
										sp.putString(id_more.id + "_hash", id_more.iconHash);
										sp.putString(id_more.id + "_name", id_more.name);
										sp.putString(id_more.id + "_src", id_more.icon);
										sp.putString(id_more.id + "_type", id_more.type);
										sp.putString(id_more.id + "_categoy_id", t.id);
										sp.putInt(id_more.id + "_height", id_more.imageH);
										sp.putInt(id_more.id + "_width", id_more.imageW);

										sp.putBoolean(id_more.id + "_contentFree", id_more.contentFree);
										if (id_more.startDate != null) {
											sp.putLong(id_more.id + "_startDate", id_more.startDate.getTime());
											sp.putLong(id_more.id + "_endDate", id_more.endDate.getTime());
											sp.putInt(id_more.id + "_startHour", id_more.startHour);
											sp.putInt(id_more.id + "_endHour", id_more.endHour);
										}
										sp.apply();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
			return "";
		}
	};
    /**
     * Latest FCM token, set by getToken. The 62 reply stores it as account_gcmid on success.
     */
    String fcmID = "";

    /**
     * Updates are ignored unless contentManager.isMainPage is set, which onResume does. OK
     * verifies each purchase, ITEM_ALREADY_OWNED queries owned items again, and cancel or other
     * codes are only logged.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if(!contentManager.isMainPage)
                return;
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.d("vic_v3" ,"Main purchasesUpdatedListener 購買成功" + " " + " 列出已有商品");
                for (Purchase purchase : purchases) {
                    verifyPayment(purchase);
                }

            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d("vic_v3","Main purchasesUpdatedListener 取消購買");
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                //已有此物品未完成  重新查詢購買紀錄
                Log.d("vic_v3","Main purchasesUpdatedListener 已存在這個未完成的商品");
                queryPurchases();
            } else {
                Log.d("vic_v3","Main purchasesUpdatedListener 出錯了! : " + responseCode);
            }
        }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before super.onCreate and before loadActivity creates
        // the CallbackManager that depends on it.
        FacebookSdk.sdkInitialize(getApplicationContext());

         super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Default preferences, used for login_type here, login_from in loadActivity and the
        // Facebook token.
        sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());

        // The switch has only a default branch, so every login_type takes this path; the type
        // matters only in GCMAsyncTask.
        switch (sp.getInt("login_type", 0)) {
            default:

                contentManager = ApplicationLauncher.getContentManager();

                // An active subscription turns every ad flag off before loadActivity reads them to
                // hide the banner.
                if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {

                    vpon_google_ad_flag = false;
                    vpon_banner_ad_flag = false;
                    google_banner_ad_flag = false;
                    ad_on_off_flag = false;

                    //距離付費到期的天數
                    int  remindExpire = 99;
                    try{
                        // Whole days left, with the fraction dropped: 3.5 days gives 3, and less
                        // than one day gives 0.
                        remindExpire = (int) ((contentManager.expireTime.getTime() - new Date().getTime()) / 86400000);
                    }catch (NullPointerException ex){}

                    SharedPreferences sharedPreferences = getSharedPreferences("RemindFlag",Context.MODE_PRIVATE);

                    // remind3 and remind7 each show once. Days 1 to 3 use remind3 and days 4 to 7
                    // use remind7, while 0 days or more than 7 reset both flags. A value of 3
                    // never falls through to remind7, even when remind3 has already been used.
                    if (remindExpire < 4 && remindExpire > 0 ) {
                        if(Boolean.valueOf(sharedPreferences.getBoolean("remind3",true))) {
                            SharedPreferences.Editor fEditor = sharedPreferences.edit();
                            fEditor.putBoolean("remind3",false);
                            fEditor.commit();
                            showRemindDialog(remindExpire);
                        }
                    }else if(remindExpire < 8 && remindExpire > 0){
                        if(Boolean.valueOf(sharedPreferences.getBoolean("remind7",true))) {
                            SharedPreferences.Editor fEditor = sharedPreferences.edit();
                            fEditor.putBoolean("remind7",false);
                            fEditor.commit();
                            showRemindDialog(remindExpire);
                        }
                    }else{
                        SharedPreferences.Editor fEditor = sharedPreferences.edit();
                        fEditor.putBoolean("remind3",true);
                        fEditor.putBoolean("remind7",true);
                        fEditor.commit();
                    }


                } else {
                    //使用者非付費會員
                    MyLogF.debug(" 使用者非付費用戶 開啟說明Flag");
                }

        // Role 2 sends request 29. Its successful reply starts the billing client through
        // inAPPBCreat, so purchase checks run only for role 2.
        if(contentManager.role == 2)//狀態 API
        {
            contentManager.sendHttpRequest(this, 29);
        }
                Intent i = getIntent();
                Bundle b = i.getExtras();
                action = i.getAction();

                // Push extras from the launching intent. getString returns Java null for an absent
                // key, so the fields can hold null as well as "null".
                if (b != null) {
                    push_Playing_id = b.getString("p_id");
                    push_Playing_link = b.getString("p_link");
                    push_Playing_group = b.getString("p_group");
                    push_playing_type_isAdult = b.getString("p_type");
                    push_name = b.getString("p_name");
                    push_vod = b.getString("p_vod");
                    groupId = b.getString("groupId");
                    epg_msg = b.getString("epg_msg");
                    paidBonus_name = b.getString("paidBonus_name");
                    paidBonus_point = b.getInt("paidBonus_point");
                    paidBonus_time = b.getInt("paidBonus_time");
                    pushStream_pincodePassword = b.getString("pushStream_pincodePassword");
                    b.clear();
                    i.setData(null);
                }
                // Push actions are handed to ActivityLogin with CLEAR_TOP, and this activity
                // finishes. finish() only schedules the close, so the rest of onCreate still runs
                // for this instance.
                if (action != null) {

                    // push_epg forwards the pushed id and the EPG message; link and group go out
                    // as "null".
                    if (action.equals("push_epg")) {
                        Intent intent = new Intent();
                        intent.setClass(ActivityMain.this, ActivityLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("p_link", "null");
                        intent.putExtra("p_id", push_Playing_id);
                        intent.putExtra("p_group", "null");
                        intent.putExtra("p_type", push_playing_type_isAdult);
                        intent.putExtra("p_vod", push_vod);
                        intent.putExtra("p_name", push_name);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("epg_msg", epg_msg);
                        intent.putExtra("paidBonus_name",paidBonus_name);
                        intent.putExtra("paidBonus_point",paidBonus_point);
                        intent.putExtra("paidBonus_time",paidBonus_time);
                        intent.putExtra("pushStream_pincodePassword",pushStream_pincodePassword);
                        intent.setAction("push_epg");

                        startActivity(intent);


                        push_Playing_id = "null";
                        push_Playing_link = "null";
                        push_Playing_group = "null";
                        push_playing_type_isAdult = "false";
                        push_vod = "false";
                        finish();
                    } else if (action.equals("push")) {
                        // A text push carries no target, so id, link, group, groupId and the EPG
                        // message all go out as "null".
                        Intent intent = new Intent();
                        intent.setClass(ActivityMain.this,ActivityLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("p_id", "null");
                        intent.putExtra("p_link", "null");
                        intent.putExtra("p_group", "null");
                        intent.putExtra("p_type", push_playing_type_isAdult);
                        intent.putExtra("p_vod", push_vod);
                        intent.putExtra("p_name", push_name);
                        intent.putExtra("groupId", "null");
                        intent.putExtra("epg_msg", "null");
                        intent.putExtra("paidBonus_name",paidBonus_name);
                        intent.putExtra("paidBonus_point",paidBonus_point);
                        intent.putExtra("paidBonus_time",paidBonus_time);
                        intent.putExtra("pushStream_pincodePassword",pushStream_pincodePassword);
                        intent.setAction("push");
                        startActivity(intent);

                        MyLogF.debug("文字推播  OUTAPP 從推播點進來~跳轉LOGIN畫面");
                        finish();
                    } else if (action.equals("push_link")) {

                        // push_link forwards only the link, then resets all push fields, including
                        // the pincode.
                        Intent intent = new Intent();
                        intent.setClass(ActivityMain.this, ActivityLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("p_link",push_Playing_link);
                        intent.putExtra("p_id", "null");
                        intent.putExtra("p_group", "null");
                        intent.putExtra("p_type", push_playing_type_isAdult);
                        intent.putExtra("p_vod", push_vod);
                        intent.putExtra("p_name", push_name);
                        intent.putExtra("groupId", "null");
                        intent.putExtra("epg_msg", "null");
                        intent.putExtra("paidBonus_name",paidBonus_name);
                        intent.putExtra("paidBonus_point",paidBonus_point);
                        intent.putExtra("paidBonus_time",paidBonus_time);
                        intent.putExtra("pushStream_pincodePassword",pushStream_pincodePassword);
                        intent.setAction("push_link");
                        startActivity(intent);


                        push_Playing_id = "null";
                        push_Playing_link = "null";
                        push_Playing_group = "null";
                        push_playing_type_isAdult = "false";
                        push_vod = "false";
                        push_name = "";
                        pushStream_pincodePassword = "null";
                        finish();
                    } else if (action.equals("push_id")) {

                        // push_id sends groupId both as p_group and as groupId, so the login path
                        // can reopen the channel's category.
                        Intent intent = new Intent();
                        intent.setClass(ActivityMain.this, ActivityLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("p_link","null");
                        intent.putExtra("p_id", push_Playing_id);
                        intent.putExtra("p_group", groupId);
                        intent.putExtra("p_type", push_playing_type_isAdult);
                        intent.putExtra("p_vod", push_vod);
                        intent.putExtra("p_name", push_name);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("epg_msg", "null");
                        intent.putExtra("paidBonus_name",paidBonus_name);
                        intent.putExtra("paidBonus_point",paidBonus_point);
                        intent.putExtra("paidBonus_time",paidBonus_time);
                        intent.putExtra("pushStream_pincodePassword",pushStream_pincodePassword);
                        intent.setAction("push_id");
                        startActivity(intent);

                        MyLogF.debug("推播  OUTAPP 從推播點進來~型態為id");
                        push_Playing_id = "null";
                        push_Playing_link = "null";
                        push_Playing_group = "null";
                        push_playing_type_isAdult = "false";
                        push_vod = "false";
                        finish();
                        MyLogF.debug("Main 檢查Main收到的id " + push_Playing_id + " 收到的link　" + push_Playing_link +" 收到的TYPE " + push_playing_type_isAdult);
                    } else if (action.equals("push_group")) {

                        // push_group sends the pushed group both as p_group and as groupId.
                        Intent intent = new Intent();
                        intent.setClass(ActivityMain.this,ActivityLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("p_link", "null");
                        intent.putExtra("p_id", "null");
                        intent.putExtra("p_group", push_Playing_group);
                        intent.putExtra("p_type", push_playing_type_isAdult);
                        intent.putExtra("p_vod", push_vod);
                        intent.putExtra("p_name", push_name);
                        intent.putExtra("paidBonus_name",paidBonus_name);
                        intent.putExtra("paidBonus_point",paidBonus_point);
                        intent.putExtra("paidBonus_time",paidBonus_time);
                        intent.putExtra("pushStream_pincodePassword",pushStream_pincodePassword);
                        intent.setAction("push_group");
                        intent.putExtra("groupId", push_Playing_group);
                        startActivity(intent);

                        MyLogF.debug("推播  OUTAPP 從推播點進來~型態為group");
                        push_Playing_id = "null";
                        push_Playing_link = "null";
                        push_Playing_group = "null";
                        push_playing_type_isAdult = "false";
                        push_name = "";
                        push_vod = "false";
                        finish();
                        MyLogF.debug("Main 檢查Main收到的id " + push_Playing_id + " 收到的link　" + push_Playing_link +" 收到的TYPE " + push_playing_type_isAdult);
                    } else if (action.equals("null")) {

                        // The "null" action reads the extras again and copies groupId into
                        // push_Playing_group, so the page opens on that group. Missing extras
                        // throw and reset every field.
                        Bundle e = i.getExtras();

                        try{

                            push_Playing_id = e.getString("p_id");
                            push_Playing_link = e.getString("p_link");
                            push_Playing_group = e.getString("p_group");
                            push_playing_type_isAdult = e.getString("p_type");
                            push_name = e.getString("p_name");
                            push_vod = e.getString("p_vod");
                            groupId = e.getString("groupId");
                            paidBonus_name = e.getString("paidBonus_name");
                            paidBonus_point = e.getInt("paidBonus_point");
                            paidBonus_time = e.getInt("paidBonus_time");
                            pushStream_pincodePassword = e.getString("pushStream_pincodePassword");
                            e.clear();
                            i.setData(null);
                            MyLogF.debug("Main 檢查Main收到的id " + push_Playing_id + " 收到的link　" + push_Playing_link +" 收到的TYPE " + push_playing_type_isAdult);

                            push_Playing_group = groupId;

                            MyLogF.debug("Main 檢查Main收到的id " + push_Playing_id + " 收到groupId " + groupId + " push_name" + push_name);

                        }catch (NullPointerException ex)
                        {
                            push_Playing_id = "null";
                            push_Playing_link = "null";
                            push_Playing_group = "null";
                            push_playing_type_isAdult = "false";
                            push_name = "";
                            push_vod = "false";
                            groupId = "null";
                            MyLogF.debug("Main 檢查Main 出現例外 id link 設成 null");
                        }

                    }
                }


                // dataOK goes false just before the background load starts; only bgtask's
                // onPostExecute sets it back to true.
                synchronized (this) {
                    dataOK = false;
                    bgtask.execute();
                }

                // The spec-ad check uses a plain thread because it makes a blocking network call.
                new Thread(check_Spec_AD_Update).start();

                // Builds the UI after the push fields are set, since loadActivity and switchToPage
                // read them.
                loadActivity();

                // The share-app flags must be set before the share menu can be opened from the
                // drawer.
                check_app_install();
            try {
                // A one-shot request from elsewhere to open the OpenID login; the flag is cleared
                // after starting it.
                if (contentManager.needToLoginPage) { // in this state of logged in page, run following code.
                    startActivity(new Intent(ActivityMain.this, ActivityOpenID_Login.class));
                    contentManager.needToLoginPage = false;
                }
            }catch(NullPointerException ex){

            }

                break;
        }
    }

    /**
     * Builds the UI, starts the clock and registers Facebook login. It then sends the startup
     * requests 11, 49 and 43, whose replies fill in ads, reminders and favourites, and ends by
     * starting reLoginTimer and posting any pushed group.
     */
    public void loadActivity() {
        setContentView(R.layout.activity_main);
        // Tablets are locked to sensor landscape and phones to portrait.
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //只能直式
        }

        //Facebook
        callbackManager = CallbackManager.Factory.create();

        // The static timer survives activity recreation. Scheduling the same TimerTask again would
        // throw, so an existing timer only has tsec reset.
        if (app_timer != null) {
            //任務已經存在 重新計時
            tsec =0;
        }else{
            /* 新建一個任務 */
            tsec = 0;
            app_timer = new Timer();
            app_timer.schedule(task,0,1000);    //每隔一秒執行一次
        }

        MyLogF.debug("FB START");

        //Facebook
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is saved as fbtoken, which GCMAsyncTask sends with request 34
                        // for login_type 1.
                        accessToken = loginResult.getAccessToken();
                        MyLogF.debug("access token got.");
                        SharedPreferences sharedPreferences = PreferenceManager
                                .getDefaultSharedPreferences(ApplicationLauncher.getContext());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("fbtoken", accessToken.getToken());
                        editor.commit();
                    }

                    @Override
                    public void onCancel() {
                        MyLogF.debug("CANCEL");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        MyLogF.debug(exception.toString());
                    }
                });

        SmartImageView iv_logo = (SmartImageView) findViewById(R.id.main_title_icon);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_banner, options);
        iv_logo.setImageBitmap(bitmap);

        // The detector must exist before call_spec attaches onSpec_DialogTouch, which the 11 reply
        // triggers later.
        onSpec_Dialog_gestureDetector = new GestureDetectorCompat(this, new onSpec_DialogGestureListener());

        listPages = new ArrayList<>();

        //如果是外部推播影片進來的 , 找SP裡的 群組ID
        if (push_Playing_id != null && !push_Playing_id.equals("null")) {
            //將取得的 影片 id(name) 找 SP裡的分類id
            SharedPreferences last_look_info = getSharedPreferences(push_Playing_id+"_info",Context.MODE_PRIVATE);
            // The category id that bgtask saved on an earlier run lets a pushed channel open its
            // own category; a channel with no stored data gives "null".
            groupId = last_look_info.getString(push_Playing_id+"_categoy_id","null");
            MyLogF.debug("推播來的影片 , 找SP裡的 群組ID " + groupId);
        }
        // The page group is groupId when it is real; otherwise the pushed group is used, and a
        // Java null groupId also falls back to it.
        if (groupId == null) {
            norPage = new PageChannel(ActivityMain.this,push_Playing_group);
            listPages.add(norPage);
        } else {
            if (!groupId.equals("null")) {
                norPage = new PageChannel(ActivityMain.this,groupId);
                listPages.add(norPage);
            } else {
                norPage = new PageChannel(ActivityMain.this,push_Playing_group);
                listPages.add(norPage);
            }
        }


        ivSwitch = (SmartImageView) findViewById(R.id.main_drawer_switch);
        ivIcon = (SmartImageView) findViewById(R.id.main_title_icon);



        tvTitle = (TextView) findViewById(R.id.main_title);

        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDrawer();
            }
        });
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDrawer();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDrawer();
            }
        });


        getToken();

        flContainer = (RelativeLayout) findViewById(R.id.main_container);
        getLayoutInflater().inflate(R.layout.navigation_drawer, flContainer, true);

        dlDrawer = (DrawerLayout) flContainer.findViewById(R.id.main_drawer);
        flPage = (FrameLayout) flContainer.findViewById(R.id.main_page);

        // Locked closed: swipes cannot open the drawer, but openDrawer and closeDrawer still work.
        dlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Animates the switch icon once per transition, choosing open or close by the drawer's
        // state when settling begins. isActive resets at idle.
        dlDrawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            boolean isActive = false;

            @Override
            public void onDrawerStateChanged(int state) {
                if (state == DrawerLayout.STATE_SETTLING && !isActive) {
                    isActive = true;
                    if (!dlDrawer.isDrawerOpen(Gravity.LEFT)) {
                        Animation am1 = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.drawer_open);
                        ivSwitch.startAnimation(am1);
                    } else {
                        Animation am1 = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.drawer_close);
                        ivSwitch.startAnimation(am1);
                    }
                }
                if(state == DrawerLayout.STATE_IDLE){
                    isActive = false;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        lvDrawer = (ListView)flContainer.findViewById(R.id.main_drawer_list);
        listMenuItems = getResources().getStringArray(R.array.menu_items);
        // menu_items must have at most these 11 entries, in the same order, and the drawer switch
        // cases follow this order.
        int[] menuIcons = new int[] {
                R.drawable.menu_icon_pay,
                R.drawable.menu_icon_member,
                R.drawable.menu_icon_mall,
                R.drawable.menu_icon_giftcard,
                R.drawable.menu_icon_fb,
                R.drawable.menu_icon_web,
                R.drawable.menu_icon_share,
                R.drawable.menu_icon_order,
                R.drawable.menu_icon_con,
                R.drawable.menu_icon_ver,
                R.drawable.menu_icon_exit
        };

        List<Map<String ,Object>> listItems = new ArrayList<Map<String ,Object>>();
        for (int i = 0; i < listMenuItems.length; i++) {
            Map<String , Object> listItem = new HashMap<String , Object>();
            listItem.put("name", listMenuItems[i]);
            listItem.put("icon", menuIcons[i]);
            listItems.add(listItem);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.list_item_drawer,
                new String[]{
                        "name",
                        "icon"
                },
                new int[]{
                        R.id.list_item_drawer_name,
                        R.id.list_item_drawer_icon
                }
        );
        lvDrawer.setAdapter(adapter);
        lvDrawer.setOnItemClickListener(onDrawerItemClick);


        pbLoading = (FrameLayout) findViewById(R.id.main_loading);
        pbLoading.setVisibility(View.GONE);




        // Shows the only page, which also starts any pending push handling.
        switchToPage(0);

        //Google Banner 廣告
        adBannerLayout_google = (RelativeLayout) findViewById(R.id.main_container_ad_google);



        // Hidden when ads are off, when the Google banner flag is off, or when bottomAd is false.
        // Otherwise the banner stays as laid out until the 11 reply loads an ad.
        if (ad_on_off_flag) {
            if (!google_banner_ad_flag || !bottomAd) {
                adBannerLayout_google.setVisibility(View.GONE);
                MyLogF.debug("全 Google Banner 關閉");
            }
        } else {
            adBannerLayout_google.setVisibility(View.GONE);
            MyLogF.debug("Google Banner 關閉");
        }



        // Records today's weekday under Apptime in AppStarTime; bonus_prompt uses a different key,
        // App_time_prompt, in the same file.
        try {
            Calendar cal = Calendar.getInstance();
            int date_of_week = cal.get(Calendar.DAY_OF_WEEK);
            SharedPreferences Start_time = getSharedPreferences("AppStarTime", Context.MODE_PRIVATE);
            SharedPreferences.Editor outcome_of_time = Start_time.edit();
            outcome_of_time.putInt("Apptime", date_of_week);
            outcome_of_time.commit();
        } catch (Exception e) {
        }


        // Request 11. Its reply carries the ad, throttling, free-watch and default-image settings
        // handled in onResponse.
        contentManager.sendHttpRequest(this, 11);

        // Role 2 only, and only when no 49 request is already pending.
        if((contentManager.role == 2) && (isEPG_Prompt == false)){
            MyLogF.debug("開機 取得伺服端存的預約列表");
            isEPG_Prompt = true;
            contentManager.sendHttpRequest(this, 49,"false");
        }



        // An empty favourites list triggers request 43 only until first_setup becomes true. The 43
        // reply sets it, so a list the user empties later stays empty.
        SharedPreferences IsItNull = getSharedPreferences("favor_ch",Context.MODE_PRIVATE);
        String has_signal = "";
        has_signal = IsItNull.getString("MyObject", "[]");
        if(has_signal.equals("[]")) {
            SharedPreferences first_setup = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
            boolean see = first_setup.getBoolean("first_setup", false);
            if (see ==false) {
                contentManager.sendHttpRequest(this, 43);
                MyLogF.debug(" 執行我的最愛預設下載   且 使用者 我的最愛是空的");
            } else {
                MyLogF.debug("已成功執行過我的最愛預設下載  但 被使用者清空");
            }

        } else{
            SharedPreferences first_setup = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
            SharedPreferences.Editor No_use = first_setup.edit();
            No_use.putBoolean("first_setup",true);
            No_use.commit();
            MyLogF.debug(" 使用者 已有我的最愛 非第一次安裝");
        }


        // A stored mall receipt hands control to the mall check page and finishes this activity.
        // Otherwise a login that started from the product page returns there once, with login_from
        // reset to "menu".
        if (!getSharedPreferences("adult_product", Context.MODE_PRIVATE).getString("mall_receipt", "null").equals("null")) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_Mall_product_check_Page.class);
            startActivity(intent);
            finish();
        } else if (sp.getString("login_from", "null").equals("product")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("login_from", "menu");
            editor.commit();
            Intent intent = new Intent();
            intent.setClass(this, Activity_Product_Page.class);
            startActivity(intent);
        }


        // Starts the periodic device-change check thread.
        reLoginTimer();


        //如果直接由推播裡的頻道群組連結進入  且有push_Playing_group 時
        if (!push_Playing_group.equals("null")){
            // A pushed group is applied after 1 s here; switchToPage also posts the same runnable
            // after 4.5 s.
            myHandler.postDelayed(wait_page_ok_play_group, 1000);
        }

    }

    /**
     * Toggles the left drawer; it is the only way to open it, since the drawer is locked closed.
     */
    private void switchDrawer() {
        if (dlDrawer.isDrawerOpen(Gravity.LEFT)) {
            dlDrawer.closeDrawer(Gravity.LEFT);
        } else {
            dlDrawer.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Puts page i into flPage and starts any pending push: a link opens at once, an EPG message
     * after 3 s or else a pushed id after 4.5 s, and a pushed group after 4.5 s. An EPG message
     * takes priority over an id; the group is posted either way.
     */
    private void switchToPage(int i) {
        MyLogF.debug("頁面的position: "+i);

        flContainer.removeView(flPage);
        flPage = (FrameLayout) flContainer.findViewById(R.id.main_page);
        IPage page = listPages.get(i);
        flPage.removeAllViews();
        flPage.addView(page.getView());
        ivIcon.setImageResource(R.drawable.logo_banner);
        tvTitle.setText(page.getName());
        // The current page is recorded as 0 whatever i is.
        ApplicationLauncher.setCurrentPage(0);


        //如果有推播
        if (push_Playing_link != null && !push_Playing_link.equals("null")) {
            Uri uri = Uri.parse(push_Playing_link);
            // A link that no installed app can open is ignored.
            try {
                startActivity(new Intent("android.intent.action.VIEW",uri));
            } catch(ActivityNotFoundException ex) {
            }
        }

        // Nulls from missing extras are normalised before the equals checks below.
        if (epg_msg == null) {
            epg_msg = "";
        }
        if (push_Playing_id == null) {
            push_Playing_id = "null";
        }
        // An EPG message counts only when it is neither empty nor "null".
        if (!epg_msg.equals("") && !epg_msg.equals("null")) {
            myHandler.postDelayed(wait_page_ok_play_EPG,3000);
        } else if (!push_Playing_id.equals("null")){
            myHandler.postDelayed(wait_page_ok_play_id,4500);
            MyLogF.debug("  推播影片ID :  " + push_Playing_id);
        }



        MyLogF.debug("  影片 的群組?  :  " + push_Playing_group);
        // The instruction dialog is closed at once here as well as inside the delayed runnable.
        if (!push_Playing_group.equals("null")) {


            //如果有 操作說明 彈窗,彈窗時 自動消除
            try {
                if (dialog_Spec != null) {
                    if(dialog_Spec.isShowing()) {
                        dialog_Spec.cancel();
                        MyLogF.debug("操作說明視窗自動消除完成");
                    }
                } else {
                    MyLogF.debug("操作說明視窗已被手動消除");
                }
            } catch (NullPointerException e){
                MyLogF.debug("操作說明視窗自動消除完成--異常");
            }



            myHandler.postDelayed(wait_page_ok_play_group,4500);
        }
    }


    /**
     * Callback for every contentManager request sent from this activity, dispatched by message
     * type. Handlers that touch views switch to the UI thread with runOnUiThread; the 53 and 54
     * handlers start activities directly.
     */
    @Override
    public void onResponse(int messageType, final int errorCode, final String... datas) {
        MyLogF.debug("MESSAGE :" + datas + " code:" + errorCode + " type:" + messageType);
        switch (messageType) {
            // 62 is the token registration. Success stores fcmID, so getToken skips re-registering
            // the same token on later launches.
            case 62:
                if (errorCode == 0) {
                    SharedPreferences sp = getSharedPreferences("gcmm", Context.MODE_PRIVATE);
                    SharedPreferences.Editor Ed_gcm = sp.edit();
                    Ed_gcm.putString("account_gcmid", fcmID);
                    Ed_gcm.commit();
                    MyLogF.debug("new_gcm  伺服器 回傳成功 : 寫入ID " + fcmID);
                } else {
                    MyLogF.debug("new_gcm  伺服器 回傳失敗 " + errorCode + "  : " + datas);
                }
                break;

            // 34, the Facebook-login registration reply, needs no handling; only the 62 path
            // writes account_gcmid.
            case 34:
                break;

            // 35: success saves the account and password fields to the default preferences; code
            // 20003 shows the new-device notice.
            case 35:
                MyLogF.debug(" main 要求登入成人");
                if (errorCode == 0) {
                    SharedPreferences.Editor login_ed = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
                    login_ed.putString("account", account);
                    login_ed.putString("password", password);
                    login_ed.commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (errorCode == 20003) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder normalDialog = new AlertDialog.Builder(ActivityMain.this);
                            normalDialog.setMessage(getString(R.string.ui_new_device));
                            normalDialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                            AlertDialog dialog = normalDialog.create();
                            dialog.show();
                            Utils.alertSetForAndroid9(ActivityMain.this, dialog);
                        }
                    });
                }
                break;

            // 36 is the verification result for now_check_product_id. A one-time product is
            // consumed and the app restarts through ActivityLogin. A subscription is acknowledged
            // by consume, its check time is stored under its product id, and the app restarts.
            case 36:
                if (errorCode == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            if (!now_check_product_id.contains("sub")) {
                                Log.d("vic_v3", "Main 已擁有商品 驗證成功  消掉產品  " + now_check_product_id);
                                consume(now_paid_Purchase);
                                Intent intent = new Intent();
                                intent.setClass(ActivityMain.this, ActivityLogin.class);
                                intent.putExtra("p_id", "null");
                                intent.putExtra("p_link", "null");
                                intent.putExtra("p_group", "null");
                                intent.setAction("null");
                                startActivity(intent);
                                finish();
                            } else {
                                consume(now_paid_Purchase);
                                // This timestamp is what verifyPayment compares against its
                                // 60-second window for the same product id.
                                time_sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                                SharedPreferences.Editor time_ed = time_sp.edit();
                                Date pay_time = new Date();
                                time_ed.putLong(now_check_product_id, pay_time.getTime());
                                time_ed.commit();
                                Log.d("vic_v3", "Main 已擁有訂閱商品 驗證成功");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ActivityMain.this, "伺服器驗證成功，重新登入", Toast.LENGTH_SHORT).show();
                                        Log.d("vic_v3", " ProductPage 已擁有SUB商品 進行重登");
                                        Intent intent = new Intent();
                                        intent.setClass(ActivityMain.this, ActivityLogin.class);
                                        intent.putExtra("p_id", "null");
                                        intent.putExtra("p_link", "null");
                                        intent.putExtra("p_group", "null");
                                        intent.setAction("null");
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // On failure, a subscription still gets its time stored and is acknowledged,
                    // and a one-time product is consumed anyway.
                    if (now_check_product_id.contains("sub")) {
                        time_sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                        SharedPreferences.Editor time_ed = time_sp.edit();
                        Date pay_time = new Date();
                        time_ed.putLong(now_check_product_id, pay_time.getTime());
                        time_ed.commit();
                        consume(now_paid_Purchase);
                        Log.d("vic_v3", "Main 已擁有訂閱商品 重複驗證 " + errorCode);
                    } else {
                        consume(now_paid_Purchase);
                    }
                }
                break;


            // 49 is the server list of reserved programmes. Each programme id is marked in
            // epg_info; then call_EPG_order replaces the scheduled alarms with this list, or
            // clears them when the list is empty or missing.
            case 49:
                if (errorCode == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject j1 = new JSONObject(datas[0]);
                                MyLogF.debug("伺服器 messages[0] " + datas[0]);
                                JSONArray dataArray = j1.optJSONArray("data");
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject j5 = dataArray.getJSONObject(i);
                                        JSONArray j6 = j5.getJSONArray("epg");
                                        for (int k = 0; k < j6.length(); k++) {
                                            JSONObject j7 = j6.getJSONObject(k);
                                            SharedPreferences sp_epg = getSharedPreferences("epg_info", Context.MODE_PRIVATE);
                                            Boolean check_epg_flag = sp_epg.getBoolean(j7.optString("id"), false);
                                            SharedPreferences.Editor epg_ed = sp_epg.edit();
                                            // Only ids not yet marked are written, and existing
                                            // marks are never removed here.
                                            if (!check_epg_flag) {
                                                MyLogF.debug("寫入提醒 EPG_data: 節目名字 :" + j7.optString("name"));
                                                epg_ed.putBoolean(j7.optString("id"), true);
                                                epg_ed.commit();
                                            }
                                        }
                                    }
                                    if (dataArray.length() > 0) {
                                        MyLogF.debug(" 存列表到本機 進行呼叫 提醒服務");
                                        call_EPG_order(dataArray.toString());
                                    } else {
                                        MyLogF.debug("伺服回傳空值? 預防出錯 清除本機資料 ");
                                        call_EPG_order("clear");
                                    }

                                } else {
                                    MyLogF.debug(" 伺服目前並無預約列表 請在這更新本機記錄並消除之前預約");
                                    call_EPG_order("clear");
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (NullPointerException NaN) {

                            }
                        }
                    });
                } else if (errorCode != 20117) {
                    MyLogF.debug(" main 已擁有商品 驗證失敗  下次重試");
                }
                // Cleared for every outcome, so the next onResume or onNewIntent can request the
                // list again.
                isEPG_Prompt = false;

                break;

            // 11 is the startup configuration. The reply sets the banner, watermark position, ad
            // intervals, throttling, free-watch reminder and the default images, in that order. A
            // null data or ad object throws before the later sections run.
            case 11:
                if (errorCode == 0) {
                    JSONObject selectjson = null;
                    try {
                        selectjson = new JSONObject(datas[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 取得 資料
                    JSONObject data_obj = selectjson.optJSONObject("data");
                    // 取得 廣告資料
                    JSONObject ad_obj = data_obj.optJSONObject("ad");

                    JSONObject mainpage_obj = ad_obj.optJSONObject("mainpage");

                    try {
                        // optBoolean gives false for a missing key, which hides the banner. A
                        // missing mainpage object throws and leaves bottomAd unchanged.
                        bottomAd = mainpage_obj.optBoolean("bottomAd");
                    } catch (NullPointerException NaN) {

                    }
                    // The watermark position is stored for the players under waterad_def.
                    String waterad_position_obj = ad_obj.optJSONObject("waterad").optString("position");
                    MyLogF.debug(" 伺服器浮水印位置 " + waterad_position_obj);
                    SharedPreferences waterda_sp = getSharedPreferences("waterad_def", Context.MODE_PRIVATE);
                    SharedPreferences.Editor Wa_Ed = waterda_sp.edit();
                    Wa_Ed.putString("waterad_def", waterad_position_obj);
                    Wa_Ed.commit();

                    JSONObject vpon_obj = ad_obj.optJSONObject("vpon");

                    // ---Google AD---
                    ContentManager.googleAdDelayTimeLive = vpon_obj.optInt("delayTimeLive");// 取得影像撥放延遲秒數
                    ContentManager.googleAdDelayTimeVod = vpon_obj.optInt("delayTimeVod");// 取得影像撥放延遲秒數
                    Log.d("vic_spec", "Live 播放延遲秒數: " + ContentManager.googleAdDelayTimeLive
                            + "   Vod 播放延遲秒數: " + ContentManager.googleAdDelayTimeVod
                            + "   底部幅廣告 : " + bottomAd);
                    // Banner visibility is changed on the UI thread because this reply may arrive
                    // on another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!bottomAd) {
                                adBannerLayout_google.setVisibility(View.GONE);
                                Log.d("vic_spec", "根據伺服開關   關閉底部橫幅廣告");
                            } else {
                                mAdView = (AdView) findViewById(R.id.adView);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mAdView.loadAd(adRequest);
                                if (mAdView != null || adRequest != null) {
                                    adBannerLayout_google.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    MyLogF.debug("data_obj " + data_obj);
                    try {
                        // Each interval pair takes the server value, and 0 becomes 99999999 in
                        // both the default and the working copy.
                        vpon_default = vpon_obj.optInt("interval");// 播放
                        vpon_open_count = vpon_obj.optInt("interval");
                        if (vpon_default == 0) {//如果是0 直接設定 好了
                            vpon_default = 99999999;
                            vpon_open_count = 99999999;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_default = 99999999;
                        vpon_open_count = 99999999;
                    }
                    try {
                        vpon_pause_default = vpon_obj.optInt("interval_pause");// 暫停間距

                        vpon_pause_open_count = vpon_obj.optInt("interval_pause");
                        if (vpon_pause_default == 0) {//如果是0 直接設定 好了
                            vpon_pause_default = 99999999;
                            vpon_pause_open_count = 99999999;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_pause_default = 99999999;
                        vpon_pause_open_count = 99999999;
                    }
                    try {
                        vpon_exit_default = vpon_obj.optInt("interval_exit");// 離開間距
                        vpon_exit_open_count = vpon_obj.optInt("interval_exit");
                        if (vpon_exit_default == 0) {//如果是0 直接設定 好了
                            // A zero exit interval also turns off preloading of the exit ad for
                            // VOD; the live variant below does the same for live.
                            ContentManager.isPreLoadGoogleAD_VOD_exit = false;
                            Log.d("vic_ad", "伺服器設定 VOD 離開  次數 0");
                            vpon_exit_default = 99999999;
                            vpon_exit_open_count = 99999999;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_exit_default = 99999999;
                        vpon_exit_open_count = 99999999;
                    }


                    try {
                        vpon_exit_default_live = vpon_obj.optInt("intervalLive_exit");// 離開間距
                        vpon_exit_open_count_live = vpon_obj.optInt("intervalLive_exit");
                        if (vpon_exit_default_live == 0) {//如果是0 直接設定 好了
                            ContentManager.isPreLoadGoogleAD_LIVE_exit = false;
                            Log.d("vic_ad", "伺服器設定 LIVE 離開  次數 0");
                            vpon_exit_default_live = 99999999;
                            vpon_exit_open_count_live = 99999999;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_exit_default_live = 99999999;
                        vpon_exit_open_count_live = 99999999;
                    }

                    try {
                        vpon_default_live = vpon_obj.optInt("intervalLive");// 直播播放間距
                        vpon_open_count_live = vpon_obj.optInt("intervalLive");
                        if (vpon_default_live == 0) {//如果是0 直接設定 好了
                            vpon_default_live = 99999999;
                            vpon_open_count_live = 99999999;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_default_live = 99999999;

                        vpon_open_count_live = 99999999;
                    }

                    try {
                        vpon_min_display_default = vpon_obj.optInt("minLength");
                        vpon_min_display = vpon_obj.optInt("minLength");
                        if (vpon_min_display_default == 0) {//如果是0 直接設定 好了
                            vpon_min_display_default = 99999999;
                            vpon_min_display = 99999999;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_min_display_default = 99999999;

                        vpon_min_display = 99999999;
                    }
                    try {
                        // A zero section count stays 0, unlike the intervals above.
                        vpon_Section_default = vpon_obj.optInt("times_playing");
                        vpon_Section_open_count = vpon_obj.optInt("times_playing");
                        if (vpon_Section_default == 0) {//如果是0 直接設定 好了
                            vpon_Section_default = 0;
                            vpon_Section_open_count = 0;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_Section_default = 0;

                        vpon_Section_open_count = 0;
                    }
                    try {
                        vpon_playingLive = vpon_obj.optInt("interval_playingLive");
                        vpon_playingLive_default = vpon_obj.optInt("interval_playingLive");
                    } catch (JsonParseException JPE) {
                        vpon_playingLive = 0;

                        vpon_playingLive_default = 0;
                    }
                    try {
                        vpon_playingVod = vpon_obj.optInt("interval_playingVod");
                        vpon_playingVod_default = vpon_obj.optInt("interval_playingVod");
                    } catch (JsonParseException JPE) {
                        vpon_playingVod = 0;

                        vpon_playingVod_default = 0;
                    }
                    MyLogF.debug("Vpon ad_obj   :" + vpon_obj);
                    // Working counts start at 1 for an enabled interval and at 99999999 for a
                    // disabled one. An interval of 3 stores def 3 and now 1; an interval of 0
                    // stores 99999999 for both.
                    SharedPreferences sp_vpon = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
                    SharedPreferences.Editor sp_edit = sp_vpon.edit();
                    sp_edit.putInt("vpon_def_count", vpon_default);
                    if (vpon_default == 99999999) {
                        sp_edit.putInt("vpon_now_count", vpon_default);
                    } else {
                        sp_edit.putInt("vpon_now_count", 1);
                    }
                    sp_edit.putInt("vpon_pause_def_count", vpon_pause_default);
                    if (vpon_pause_default == 99999999) {
                        sp_edit.putInt("vpon_pause_now_count", vpon_pause_default);
                    } else {
                        sp_edit.putInt("vpon_pause_now_count", 1);
                    }
                    sp_edit.putInt("vpon_exit_def_count", vpon_exit_default);
                    if (vpon_exit_default == 99999999) {
                        sp_edit.putInt("vpon_exit_now_count", vpon_exit_default);
                    } else {
                        sp_edit.putInt("vpon_exit_now_count", 1);
                    }

                    sp_edit.putInt("vpon_def_count_live", vpon_default_live);
                    if (vpon_default_live == 99999999) {
                        sp_edit.putInt("vpon_now_count_live", vpon_default_live);
                    } else {
                        sp_edit.putInt("vpon_now_count_live", 1);
                    }

                    sp_edit.putInt("vpon_exit_def_count_live", vpon_exit_default_live);
                    if (vpon_exit_default_live == 99999999) {
                        sp_edit.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                    } else {
                        sp_edit.putInt("vpon_exit_now_count_live", 1);
                    }
                    sp_edit.putInt("vpon_min_display_def", vpon_min_display_default);
                    sp_edit.putInt("vpon_min_display", vpon_min_display);

                    sp_edit.putInt("vpon_section_def_count", vpon_Section_default);
                    sp_edit.putInt("vpon_section_now_count", vpon_Section_open_count);

                    sp_edit.putInt("vpon_playingLive", vpon_playingLive);
                    sp_edit.putInt("vpon_playingLive_def", vpon_playingLive_default);

                    sp_edit.putInt("vpon_playingVod", vpon_playingVod);
                    sp_edit.putInt("vpon_playingVod_def", vpon_playingVod_default);

                    sp_edit.putInt("vpon_min_display_def", vpon_min_display_default);
                    sp_edit.putInt("vpon_min_display", vpon_min_display);

                    sp_edit.putInt("vpon_section_def_count", vpon_Section_default);
                    sp_edit.putInt("vpon_section_now_count", vpon_Section_open_count);

                    sp_edit.putInt("vpon_playingLive", vpon_playingLive);
                    sp_edit.putInt("vpon_playingLive_def", vpon_playingLive_default);

                    sp_edit.putInt("vpon_playingVod", vpon_playingVod);
                    sp_edit.putInt("vpon_playingVod_def", vpon_playingVod_default);

                    sp_edit.commit();
                    MyLogF.debug("存SP => 播放 :" + vpon_default + "  暫停: " + vpon_pause_default + "  離開: " + vpon_exit_default + "  直播 : " + vpon_playingLive + "  Vod : " + vpon_playingVod);
                    MyLogF.debug("data_obj " + data_obj);
                    try {
                        // Settings for unpaid users go to throttling_setting under keys ending in
                        // _unpaid. A missing object throws NullPointerException, which is caught,
                        // so the stored values stay as they were.
                        JSONObject throttling_obj = data_obj.optJSONObject("unpaidUserThrottling");

                        try {
                            int throttling_firstTime = throttling_obj.optInt("firstTime");
                            int throttling_againTime = throttling_obj.optInt("againTime");
                            int throttling_stayTime = throttling_obj.optInt("stayTime");

                            Boolean throttling_adPlay = throttling_obj.optBoolean("adPlay");

                            MyLogF.debug("throttling_obj: " + throttling_obj + " 起始 :" + throttling_firstTime + "  再次: " + throttling_againTime + "  停留:" + throttling_stayTime);
                            SharedPreferences thr_sp = getSharedPreferences("throttling_setting", Context.MODE_PRIVATE);
                            SharedPreferences.Editor thr_ed = thr_sp.edit();
                            thr_ed.putInt("throttling_firstTime_unpaid", throttling_firstTime);
                            thr_ed.putInt("throttling_againTime_unpaid", throttling_againTime);
                            thr_ed.putInt("throttling_stayTime_unpaid", throttling_stayTime);
                            thr_ed.putBoolean("throttling_adPlay_unpaid", throttling_adPlay);
                            thr_ed.commit();
                        } catch (NullPointerException NaN) {

                        }
                    } catch (JsonParseException JPE) {

                    }

                    try {
                        // The general throttling settings use the same keys without the suffix, in
                        // the same file.
                        JSONObject throttling_obj = data_obj.optJSONObject("throttling");
                        try {
                            int throttling_firstTime = throttling_obj.optInt("firstTime");
                            int throttling_againTime = throttling_obj.optInt("againTime");
                            int throttling_stayTime = throttling_obj.optInt("stayTime");

                            Boolean throttling_adPlay = throttling_obj.optBoolean("adPlay");

                            MyLogF.debug("throttling_obj: " + throttling_obj + " 起始 :" + throttling_firstTime + "  再次: " + throttling_againTime + "  停留:" + throttling_stayTime);
                            SharedPreferences thr_sp = getSharedPreferences("throttling_setting", Context.MODE_PRIVATE);
                            SharedPreferences.Editor thr_ed = thr_sp.edit();
                            thr_ed.putInt("throttling_firstTime", throttling_firstTime);
                            thr_ed.putInt("throttling_againTime", throttling_againTime);
                            thr_ed.putInt("throttling_stayTime", throttling_stayTime);
                            thr_ed.putBoolean("throttling_adPlay", throttling_adPlay);
                            thr_ed.commit();

                        } catch (NullPointerException NaN) {

                        }

                    } catch (JsonParseException JPE) {

                    }

                    try {
                        // A freeTime above 0 for role 2 shows the remaining-time dialog when the
                        // server watch feature is on, ads are on and time remains. freeTime 0
                        // disables the feature, and a reply without freeWatch leaves the flag as
                        // it was.
                        JSONObject freeWatch_obj = data_obj.optJSONObject("freeWatch");
                        if (freeWatch_obj.has("freeTime")) {
                            int free_watch = freeWatch_obj.optInt("freeTime");
                            if (free_watch > 0 && contentManager.role == 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (contentManager.enable_server_watch && ad_on_off_flag) {
                                            if (contentManager.server_watch_time > 0) {
                                                showRemindWatchTimeDialog(contentManager.server_watch_time);
                                            }
                                        }
                                    }
                                });
                            } else {
                                contentManager.enable_server_watch = false;
                            }
                        }
                    } catch (NullPointerException NaN) {

                    }
                    if (contentManager.role != 2) {
                        contentManager.enable_server_watch = false;
                    }

                    try {
                        // The main-page instruction image and its three switches come from
                        // defaultimage.mainpage.
                        JSONObject defaultimage = data_obj.optJSONObject("defaultimage");
                        JSONObject mainpage = defaultimage.optJSONObject("mainpage");
                        String mainpage_hash = mainpage.optString("hash");
                        spec_alwaysShow = mainpage.optBoolean("alwaysShow");
                        spec_can_pay = mainpage.optBoolean("linkToPay");
                        spec_showAdAfterClose = mainpage.optBoolean("showAdAfterClose");

                        // openUrl true makes a single tap on the instruction image open this
                        // address.
                        if (mainpage.optBoolean("openUrl")) {
                            ContentManager.mainImageUrl = mainpage.optString("url");
                            Log.d("vic_url", "伺服開啟OPEN URL: " + ContentManager.mainImageUrl);
                        } else {
                            Log.d("vic_url", "伺服開啟OPEN URL =  false  ");
                        }

                        String mainpage_url = mainpage.optString("src");
                        File spec_dir = ApplicationLauncher.getImageDir();
                        File spec_file = new File(spec_dir, "type_spec_def");
                        SharedPreferences sp1 = getSharedPreferences("SpecFlag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Spec_img_show = sp1.edit();
                        String spec_Image_hash = sp1.getString("type_spec_def_hash", "null");

                        // A first or changed hash triggers a blocking download to type_spec_def
                        // through AsyncTask.get(). On success the hash is stored, SpecFlag resets
                        // to 0 so even users who closed the old image see the new one, and the
                        // dialog is posted. On failure the dialog is posted only while the field
                        // spec_flag is 0.
                        if (spec_Image_hash.equals("null") || !spec_Image_hash.equals(mainpage_hash)) {//從來沒下載過
                            MyLogF.debug("type_spec 預設圖　變了 重新下載");
                            ImageDownloader downloader = new ImageDownloader(null);
                            downloader.execute(mainpage_url, spec_file.getAbsolutePath());
                            try {
                                final Bitmap bmp = downloader.get();
                                if (bmp != null) {
                                    bmp.recycle();
                                    Spec_img_show.putInt("SpecFlag", 0);
                                    Spec_img_show.putString("type_spec_def_hash", mainpage_hash);
                                    MyLogF.debug(" 登入說明圖完成 Server原始圖更新 下次開啟APP時顯示新的操作說明");
                                    Spec_img_show.commit();
                                    myHandler.post(call_spec);
                                } else {
                                    if (spec_flag == 0) {
                                        myHandler.post(call_spec);
                                    }
                                    MyLogF.debug("登入說明圖下載不回來! 顯示");
                                }
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            } catch (ExecutionException ee) {
                                ee.printStackTrace();
                            }
                        } else {
                            // Same hash but the file is gone: download again. When the file
                            // exists, the stored SpecFlag alone decides whether to show the
                            // dialog.
                            if (!spec_file.exists()) {
                                ImageDownloader downloader = new ImageDownloader(null);
                                downloader.execute(mainpage_url, spec_file.getAbsolutePath());
                                try {
                                    final Bitmap bmp = downloader.get();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        Spec_img_show.putString("type_spec_def_hash", mainpage_hash);
                                        Spec_img_show.putInt("SpecFlag", 0);
                                        MyLogF.debug(" 登入說明圖沒變 但被使用者清除  下次開啟APP時顯示新的操作說明");
                                        Spec_img_show.commit();
                                        myHandler.post(call_spec);
                                    } else {
                                        spec_flag = getSharedPreferences("SpecFlag", Context.MODE_PRIVATE).getInt("SpecFlag", 0);
                                        if (spec_flag == 0) {
                                            myHandler.post(call_spec);
                                        }
                                        MyLogF.debug("登入說明圖沒變 但被使用者清除 且下載失敗");
                                    }
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                } catch (ExecutionException ee) {
                                    ee.printStackTrace();
                                }
                            } else {
                                spec_flag = getSharedPreferences("SpecFlag", Context.MODE_PRIVATE).getInt("SpecFlag", 0);
                                if (spec_flag == 0) {
                                    myHandler.post(call_spec);
                                }
                                MyLogF.debug("登入說明圖存在 而且沒被手動清除");
                            }
                        }
                    } catch (NullPointerException NaN) {
                        // A reply without these defaultimage fields still shows the dialog unless
                        // SpecFlag is 1.
                        spec_flag = getSharedPreferences("SpecFlag", Context.MODE_PRIVATE).getInt("SpecFlag", 0);
                        if (spec_flag == 0) {
                            myHandler.post(call_spec);
                        }
                        if (Vic_config.vic_log_enable) {
                            MyLogF.debug("登入說明圖 伺服器回傳 無此參數  NullPointerException");
                        }
                    }
                    // When the dialog is suppressed its cancel listener never runs, so
                    // bonus_prompt is posted here instead.
                    if (spec_flag == 1) {
                        MyLogF.debug("登入說明圖 被關閉  啟用紅利提醒");
                        myHandler.post(bonus_prompt);
                    }
                    // The other default images follow one rule: download when the stored hash is
                    // missing or differs, then download again if the file is absent. image1 saves
                    // to type_2_def, image2 to type_3_def, vfullpage to type_vfull_def and product
                    // to type_cell_def.
                    JSONObject default_obj = data_obj.optJSONObject("defaultimage");
                    MyLogF.debug("預設圖回傳成功 defaultimage_obj:" + default_obj);
                    JSONObject type2_default = default_obj.optJSONObject("image1");
                    String Type2_image1_default = type2_default.optString("hash");
                    // A literal "null" hash means the server has no image, and the stored file is
                    // left alone.
                    if (!Type2_image1_default.equals("null")) {
                        MyLogF.debug("預設圖回傳成功 image1: " + Type2_image1_default);
                        String Type2_image1_scr_default = type2_default.optString("src");
                        MyLogF.debug("預設圖 type2 hash: " + Type2_image1_default + " src: " + Type2_image1_scr_default);
                        SharedPreferences sp_def_type2 = getSharedPreferences("type_2_def", Context.MODE_PRIVATE);
                        String Type2_image1_img_default = sp_def_type2.getString("type_2_def_hash", "null");//檢定用 萬一被使用者清除了 要補上
                        File temp_dir_type2 = ApplicationLauncher.getImageDir();
                        File Type2_image1_def = new File(temp_dir_type2, "type_2_def");

                        if (Type2_image1_img_default.equals("null") || !Type2_image1_img_default.equals(Type2_image1_default)) {//從來沒下載過
                            // The local hash is updated first, so the missing-file retry below
                            // also stores the new hash.
                            Type2_image1_img_default = Type2_image1_default;
                            ImageDownloader downloader = new ImageDownloader(null);
                            downloader.execute(Type2_image1_scr_default, Type2_image1_def.getAbsolutePath());
                            try {
                                final Bitmap bmp = downloader.get();
                                if (bmp != null) {
                                    bmp.recycle();
                                    SharedPreferences.Editor Def_img_show = sp_def_type2.edit();
                                    Def_img_show.putString("type_2_def_hash", Type2_image1_img_default);
                                    Def_img_show.commit();
                                    MyLogF.debug("type2 預設圖　變了 重新下載成功 ");
                                } else {
                                    MyLogF.debug("type2 預設圖　變了 重新下載  不成功");
                                }

                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            } catch (ExecutionException ee) {
                                ee.printStackTrace();
                            }
                        }
                        // Runs even after a successful download above; the file then exists, so
                        // the branch only logs.
                        if (!Type2_image1_def.exists()) {
                            ImageDownloader downloader = new ImageDownloader(null);
                            downloader.execute(Type2_image1_scr_default, Type2_image1_def.getAbsolutePath());
                            try {
                                final Bitmap bmp = downloader.get();
                                if (bmp != null) {
                                    bmp.recycle();
                                    SharedPreferences.Editor Def_img_show = sp_def_type2.edit();
                                    Def_img_show.putString("type_2_def_hash", Type2_image1_img_default);
                                    Def_img_show.commit();
                                    MyLogF.debug("type2 預設圖　被手動刪除   重新下載成功 ");
                                } else {
                                    MyLogF.debug("type2 預設圖　被手動刪除    重新下載  不成功");
                                }

                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            } catch (ExecutionException ee) {
                                ee.printStackTrace();
                            }
                        } else {
                            MyLogF.debug("type2 預設圖存在 而且沒被手動清除");
                        }
                    } else {
                        MyLogF.debug("預設圖回傳成功 Type2_image1_default = null");
                    }
                    try {
                        // image2 sits inside its own try, so a missing object affects only this
                        // image.
                        JSONObject type3_default = default_obj.optJSONObject("image2");
                        String Type3_image_default = type3_default.optString("hash");
                        if (!Type3_image_default.equals("null")) {
                            MyLogF.debug("預設圖回傳成功 image2: " + Type3_image_default);
                            String Type3_image_scr_default = type3_default.optString("src");
                            MyLogF.debug("預設圖 type3 hash: " + Type3_image_default + " src: " + Type3_image_scr_default);
                            SharedPreferences sp_def_type3 = getSharedPreferences("type_3_def", Context.MODE_PRIVATE);
                            String Type3_image_default_img = sp_def_type3.getString("type_3_def_hash", "null");//檢定用 萬一被使用者清除了 要補上
                            File temp_dir_type3 = ApplicationLauncher.getImageDir();
                            File Type3_image_def = new File(temp_dir_type3, "type_3_def");

                            if (Type3_image_default_img.equals("null") || !Type3_image_default_img.equals(Type3_image_default)) {//從來沒下載過
                                Type3_image_default_img = Type3_image_default;
                                ImageDownloader downloader = new ImageDownloader(null);
                                downloader.execute(Type3_image_scr_default, Type3_image_def.getAbsolutePath());
                                try {
                                    final Bitmap bmp = downloader.get();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        SharedPreferences.Editor Def_img_show = sp_def_type3.edit();
                                        Def_img_show.putString("type_3_def_hash", Type3_image_default_img);
                                        Def_img_show.commit();
                                        MyLogF.debug("type3 預設圖　變了 重新下載成功 ");
                                    } else {
                                        MyLogF.debug("type3 預設圖　變了 重新下載  不成功");
                                    }
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                } catch (ExecutionException ee) {
                                    ee.printStackTrace();
                                }
                            }
                            if (!Type3_image_def.exists()) {
                                ImageDownloader downloader = new ImageDownloader(null);
                                downloader.execute(Type3_image_scr_default, Type3_image_def.getAbsolutePath());
                                try {
                                    final Bitmap bmp = downloader.get();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        SharedPreferences.Editor Def_img_show = sp_def_type3.edit();
                                        Def_img_show.putString("type_3_def_hash", Type3_image_default_img);
                                        Def_img_show.commit();
                                        MyLogF.debug("type3 預設圖　被手動刪除   重新下載成功 ");
                                    } else {
                                        MyLogF.debug("type3 預設圖　被手動刪除    重新下載  不成功");
                                    }

                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                } catch (ExecutionException ee) {
                                    ee.printStackTrace();
                                }
                            } else {
                                MyLogF.debug("type3 預設圖存在 而且沒被手動清除");
                            }
                        } else {
                            MyLogF.debug("預設圖回傳成功 Type3_image_default = null");
                        }
                    } catch (NullPointerException NaN) {
                        MyLogF.debug("預設圖回傳 Type3 伺服器無此參數回傳");
                    }
                    try {

                        // vfullpage stores the server hash directly on both download paths.
                        JSONObject vfull_default = default_obj.optJSONObject("vfullpage");
                        String Vfull_image_default = vfull_default.optString("hash");
                        if (!Vfull_image_default.equals("null")) {
                            MyLogF.debug("預設圖回傳成功 vfullpage: " + Vfull_image_default);
                            String Vfull_image_scr_default = vfull_default.optString("src");
                            SharedPreferences sp_def_vfull = getSharedPreferences("type_vfull_def", Context.MODE_PRIVATE);
                            String Vfull_image_default_img = sp_def_vfull.getString("type_vfull_def_hash", "null");
                            File temp_dir_vfull = ApplicationLauncher.getImageDir();
                            File Vfull_image_def = new File(temp_dir_vfull, "type_vfull_def");
                            MyLogF.debug("伺服 預設圖 typevfull hash: " + Vfull_image_default + "本機 預設圖 typevfull hash: " + Vfull_image_default_img + " src: " + Vfull_image_scr_default);
                            if (Vfull_image_default_img.equals("null") || !Vfull_image_default_img.equals(Vfull_image_default)) {//從來沒下載過
                                ImageDownloader downloader = new ImageDownloader(null);
                                downloader.execute(Vfull_image_scr_default, Vfull_image_def.getAbsolutePath());
                                try {
                                    final Bitmap bmp = downloader.get();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        SharedPreferences.Editor Def_img_show = sp_def_vfull.edit();
                                        Def_img_show.putString("type_vfull_def_hash", Vfull_image_default);
                                        Def_img_show.commit();
                                        MyLogF.debug("typevfull 預設圖　變了 重新下載成功 ");
                                    } else {
                                        MyLogF.debug("typevfull 預設圖　變了 重新下載  不成功");
                                    }
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                } catch (ExecutionException ee) {
                                    ee.printStackTrace();
                                }
                            }
                            if (!Vfull_image_def.exists()) {
                                ImageDownloader downloader = new ImageDownloader(null);
                                downloader.execute(Vfull_image_scr_default, Vfull_image_def.getAbsolutePath());
                                try {
                                    final Bitmap bmp = downloader.get();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        SharedPreferences.Editor Def_img_show = sp_def_vfull.edit();
                                        Def_img_show.putString("type_vfull_def_hash", Vfull_image_default);
                                        Def_img_show.commit();
                                        MyLogF.debug("typevfull 預設圖　被手動刪除   重新下載成功 ");
                                    } else {
                                        MyLogF.debug("typevfull 預設圖　被手動刪除    重新下載  不成功");
                                    }
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                } catch (ExecutionException ee) {
                                    ee.printStackTrace();
                                }
                            } else {
                                MyLogF.debug("typevfull 預設圖存在 而且沒被手動清除");
                            }
                        } else {
                            MyLogF.debug("預設圖回傳成功 Typevfull_image_default = null");
                        }
                    } catch (NullPointerException NaN) {
                        MyLogF.debug("預設圖回傳 Typefull 伺服器無此參數 ");
                    }


                    try {
                        // The product default also stores its src, under type_cell_def_src.
                        JSONObject Typecell_default = default_obj.optJSONObject("product");
                        String Typecell_image_hash = Typecell_default.optString("hash");
                        if (!Typecell_image_hash.equals("null")) {
                            MyLogF.debug("預設圖回傳成功 cellpage: " + Typecell_image_hash);
                            String Typecell_image_src_default = Typecell_default.optString("src");
                            MyLogF.debug("預設圖 typecell hash: " + Typecell_image_hash + " src: " + Typecell_image_src_default);
                            SharedPreferences sp_def_cell = getSharedPreferences("type_cell_def", Context.MODE_PRIVATE);
                            String Typecell_image_default_img = sp_def_cell.getString("type_cell_def_hash", "null");
                            File temp_dir_cell = ApplicationLauncher.getImageDir();
                            File Typecell_def = new File(temp_dir_cell, "type_cell_def");

                            if (Typecell_image_default_img.equals("null") || !Typecell_image_default_img.equals(Typecell_image_hash)) {//從來沒下載過
                                Typecell_image_default_img = Typecell_image_hash;
                                ImageDownloader downloader = new ImageDownloader(null);
                                downloader.execute(Typecell_image_src_default, Typecell_def.getAbsolutePath());
                                try {
                                    final Bitmap bmp = downloader.get();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        SharedPreferences.Editor Def_img_show = sp_def_cell.edit();
                                        Def_img_show.putString("type_cell_def_hash", Typecell_image_default_img);
                                        Def_img_show.putString("type_cell_def_src", Typecell_image_src_default);

                                        Def_img_show.commit();
                                        MyLogF.debug("typecell 預設圖　變了 重新下載成功 ");
                                    } else {
                                        MyLogF.debug("typecell 預設圖　變了 重新下載  不成功");
                                    }
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                } catch (ExecutionException ee) {
                                    ee.printStackTrace();
                                }
                            } else {
                                MyLogF.debug("typecell 預設圖　沒變 ");
                            }
                            if (!Typecell_def.exists()) {
                                ImageDownloader downloader = new ImageDownloader(null);
                                downloader.execute(Typecell_image_src_default, Typecell_def.getAbsolutePath());
                                try {
                                    final Bitmap bmp = downloader.get();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        SharedPreferences.Editor Def_img_show = sp_def_cell.edit();
                                        Def_img_show.putString("type_cell_def_hash", Typecell_image_default_img);
                                        Def_img_show.putString("type_cell_def_src", Typecell_image_src_default);

                                        Def_img_show.commit();
                                        MyLogF.debug("typecell 預設圖　被手動刪除   重新下載成功 ");
                                    } else {
                                        MyLogF.debug("typecell預設圖　被手動刪除    重新下載  不成功");
                                    }
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                } catch (ExecutionException ee) {
                                    ee.printStackTrace();
                                }
                            } else {
                                MyLogF.debug("typecell 預設圖存在 而且沒被手動清除");
                            }
                        } else {
                            MyLogF.debug("預設圖回傳成功 Typecell_image_default = null");
                        }
                    } catch (NullPointerException NaN) {
                        MyLogF.debug("預設圖回傳  Typecell 伺服器無此參數");
                    }

                }
                break;

            // 41 gives the bonus-point details, read by index from datas[0] to datas[5]; a shorter
            // array throws, and the catch drops it silently. A failure shows a network dialog and
            // a toast with the mapped error.
            case 41:
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (errorCode == 0) {
                            try {
                                MyLogF.debug("會員頁面  取回紅利點數 今年參與0: " + datas[0] + " 全紅利參與1: " + datas[1] + " 今年參與2: " + datas[2] + " 今年紅利參與3: " + datas[3] + " 去年參與4: " + datas[4] + " 去年紅利參與5: " + datas[5]);
                                // The reminder appears only when the user has points. The expiry
                                // year is datas[4] when datas[5] is "0", and otherwise datas[2]
                                // plus 1.
                                if (contentManager.user_bonus_point != 0) {
                                    if (datas[5].equals("0")) {
                                        bonus_prompt(datas[1], datas[4], datas[3]);
                                    } else {
                                        Integer bonus_old1 = Integer.valueOf(datas[2]) + 1;
                                        bonus_prompt(datas[1], String.valueOf(bonus_old1), datas[3]);
                                    }
                                }

                                datas[5].equals("0");
                            } catch (IndexOutOfBoundsException NaN) {

                            }
                            MyLogF.debug(" Main取得紅利點數 : " + contentManager.user_bonus_point);
                        } else {
                            AlertDialog.Builder normalDialog = new AlertDialog.Builder(ActivityMain.this);
                            normalDialog.setTitle("網路出現問題，請確認網路");
                            normalDialog.setCancelable(false);
                            normalDialog.setPositiveButton(R.string.dialog_yes, null);
                            AlertDialog dialog = normalDialog.create();
                            dialog.show();

                            Utils.alertSetForAndroid9(ActivityMain.this, dialog);

                            Toast.makeText(ActivityMain.this, "取得紅利點數失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;


            // 29: success creates the billing client and queries owned items; failures are
            // ignored.
            case 29:
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (errorCode == 0) {
                            inAPPBCreat();
                        }
                    }
                });
                break;
            // 13 is the VOD reply for the pushed id. An active subscription forces flag 0. Flags 0
            // and 3 open the VOD page, 1 and 5 ask for the 4-digit pincode first, and 2 and 4 show
            // the paid-channel dialog.
            case 13:
                if (errorCode == 0) {
                    MyLogF.debug("伺服的參數 0 paid : " + datas[0] + "   伺服的參數 2 限時免費 : " + datas[2] + "   伺服的參數 1 pincode : " + datas[1]);
                    MyLogF.debug(" 推播的一般 VOD ID 回應成功");

                    String pincode_sever = datas[4];
                    int check_flag = 0;
                    // The arguments are passed as paid flag (datas[3]), contentFree (datas[5]) and
                    // pincode (datas[4]), matching the method's parameter order.
                    check_flag = check_pincode_state_for_push_notification(push_Playing_id, datas[3], datas[5], datas[4]);
                    try {
                        MyLogF.debug("伺服的參數 4 pincode : " + datas[4] + "   伺服的參數 5 限時免費 : " + datas[5]);
                    } catch (ArrayIndexOutOfBoundsException NaN) {
                    }
                    if (contentManager.expireTime != null) {
                        Date now_date = new Date();
                        if (contentManager.expireTime.after(now_date)) {
                            check_flag = 0;
                        }
                    }
                    if (check_flag == 2 || check_flag == 4) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                clockChDialog(push_Playing_id);

                            }
                        });
                    }

                    MyLogF.debug("Request_VodData 伺服回傳參數  付費: " + datas[3] + "  授權碼: " + pincode_sever + " contentFree:" + datas[5]);
                    switch (check_flag) {
                        case 0:
                        case 3:
                            MyLogF.debug(push_name + " =>>  Type = 0 / 3 ");
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // The image hash comes from the channel's stored _info file;
                                    // "null" when the channel was never mirrored.
                                    String check_hash_code = getSharedPreferences(push_Playing_id + "_info", Context.MODE_PRIVATE).getString(push_Playing_id + "_hash", "null");
                                    Intent movietype;
                                    movietype = new Intent(ActivityMain.this, ActivityNew_VOD_UI.class);
                                    movietype.putExtra("channelId_form_vod", push_Playing_id);
                                    movietype.putExtra("categoy_id", isAdgroup);
                                    movietype.putExtra("channelname", push_name);
                                    movietype.putExtra("channel_hash_form_vod", check_hash_code);
                                    movietype.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(movietype);
                                    System.gc();
                                }
                            });
                            break;

                        case 1:
                        case 5:
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    final String pass = pincode_sever;
                                    // 有碼
                                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(ActivityMain.this);
                                    normalDialog.setTitle(push_name + " 授權碼");
                                    normalDialog.setMessage(getString(R.string.function_pincode));
                                    final EditText et = new EditText(ActivityMain.this);
                                    et.setHint("請輸入4位數字");
                                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                    et.setGravity(Gravity.CENTER_HORIZONTAL);
                                    normalDialog.setView(et);
                                    normalDialog.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            String check = et.getText().toString();
                                            if (check.isEmpty()) {
                                                Toast show_et = Toast.makeText(ActivityMain.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                show_et.setGravity(Gravity.CENTER, 0, 0);
                                                show_et.show();
                                            } else {
                                                // The entry must equal the server pincode exactly. A
                                                // match is saved as both _pincode and _save_pincode
                                                // before the page opens.
                                                if (check.equals(pass)) {
                                                    SharedPreferences getuser_playing = getSharedPreferences(
                                                            push_Playing_id + "_info", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = getuser_playing
                                                            .edit();
                                                    editor.putString(push_Playing_id + "_pincode", pass);
                                                    editor.putString(push_Playing_id + "_save_pincode", pass);
                                                    editor.commit();
                                                    MyLogF.debug("  輸入正確 ");
                                                    String check_hash_code = getuser_playing.getString(push_Playing_id + "_hash", "null");
                                                    Intent movietype;
                                                    movietype = new Intent(ActivityMain.this,
                                                            ActivityNew_VOD_UI.class);

                                                    movietype.putExtra("channelId_form_vod", push_Playing_id);
                                                    movietype.putExtra("categoy_id", isAdgroup);
                                                    movietype.putExtra("channelname", push_name);
                                                    movietype.putExtra("channel_hash_form_vod", check_hash_code);
                                                    movietype.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                    startActivity(movietype);
                                                    System.gc();
                                                } else {
                                                    Toast show_error = Toast.makeText(ActivityMain.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                                    show_error.setGravity(Gravity.CENTER, 0, 0);
                                                    show_error.show();
                                                }
                                            }
                                        }
                                    });
                                    normalDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            MyLogF.debug("  輸入  取消 ");
                                        }
                                    });
                                    AlertDialog dialog = normalDialog.create();
                                    dialog.show();

                                    Utils.alertSetForAndroid9(ActivityMain.this, dialog);
                                }
                            });

                            break;
                    }
                } else {
                    // 20108 shows the mapped message and clears the pending id and ad group; other
                    // error codes are ignored here.
                    if (errorCode == 20108) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ApplicationLauncher.showMessage(ActivityMain.this, ErrorCodeMapping.getMessage(errorCode));
                                push_Playing_link = "null";
                                push_Playing_id = "null";
                                isAdgroup = "null";
                            }
                        });
                        MyLogF.debug("推播的一般 ID播放  連結SERVER失敗");
                    }
                }
                break;

            // 6 is the live stream reply and follows the same flag logic as 13. datas[0] is the
            // stream link and datas[2] picks the player.
            case 6:
                if (errorCode == 0) {
                    String pincode_sever = datas[4];
                    int check_flag = 0;
                    check_flag = check_pincode_state_for_push_notification(push_Playing_id, datas[3], datas[5], datas[4]);
                    try {
                        MyLogF.debug("伺服的參數 4 pincode : " + datas[4] + "   伺服的參數 5 限時免費 : " + datas[5]);
                    } catch (ArrayIndexOutOfBoundsException NaN) {
                    }
                    if (contentManager.expireTime != null) {
                        Date now_date = new Date();
                        if (contentManager.expireTime.after(now_date)) {
                            check_flag = 0;
                        }
                    }
                    if (check_flag == 2 || check_flag == 4) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                clockChDialog(push_Playing_id);
                            }
                        });
                    }


                    MyLogF.debug("Request_StreamUrl 伺服回傳參數  付費: " + datas[3] + "  授權碼: " + pincode_sever + " contentFree:" + datas[5]);
                    switch (check_flag) {
                        case 0:
                        case 3:
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // "cht" opens ActivityMyPlayer with the link itself; any other
                                    // type opens the YouTube player with the id extracted by
                                    // Utils.getYoutubeIdByUrl.
                                    String check_type = datas[2];
                                    if (check_type.equals("cht")) { // prirono
                                        MyLogF.debug("推播來的直播ID: " + push_Playing_id);

                                        Intent i_get = new Intent(ActivityMain.this, ActivityMyPlayer.class);
                                        i_get.putExtra("channelId", push_Playing_id);
                                        i_get.putExtra("video_id", push_Playing_id);
                                        i_get.putExtra("videoLink", datas[0]);
                                        i_get.putExtra("authHash", "");
                                        i_get.putExtra("categoy_id", isAdgroup);
                                        i_get.putExtra("from_favor", false);
                                        i_get.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(i_get);
                                        // The pending id, link and ad group are cleared only after
                                        // a launch, so the same push does not start twice.
                                        push_Playing_link = "null";
                                        push_Playing_id = "null";
                                        isAdgroup = "null";

                                    } else {
                                        String videoId = Utils.getYoutubeIdByUrl(datas[0]);
                                        Intent i_get = new Intent(ActivityMain.this, ActivityYouTuBePlayer.class);
                                        i_get.putExtra("channelId", push_Playing_id);
                                        i_get.putExtra("videoLink", videoId);
                                        i_get.putExtra("categoy_id", isAdgroup);
                                        i_get.putExtra("from_favor", false);
                                        i_get.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(i_get);
                                        push_Playing_link = "null";
                                        push_Playing_id = "null";
                                        isAdgroup = "null";
                                    }
                                }
                            });


                            break;

                        case 1:
                        case 5:// 有碼
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    final String pass = pincode_sever;
                                    // 有碼
                                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(
                                            ActivityMain.this);
                                    normalDialog.setTitle(push_name + " 授權碼");
                                    normalDialog.setMessage(getString(R.string.function_pincode));
                                    final EditText et = new EditText(ActivityMain.this);
                                    et.setHint("請輸入4位數字");
                                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                    et.setGravity(Gravity.CENTER_HORIZONTAL);
                                    normalDialog.setView(et);
                                    normalDialog.setNegativeButton("確認", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface arg0, int arg1) {
                                            String check = et.getText().toString();
                                            if (check.isEmpty()) {
                                                Toast show_et = Toast.makeText(ActivityMain.this, "請輸入正確密碼",
                                                        Toast.LENGTH_SHORT);
                                                show_et.setGravity(Gravity.CENTER, 0, 0);
                                                show_et.show();
                                            } else {
                                                // On a pincode match, the value is saved only in the
                                                // "cht" branch; the YouTube branch starts the player
                                                // without saving it.
                                                if (check.equals(pass)) {
                                                    MyLogF.debug("  輸入正確 ");
                                                    String check_type = datas[2];
                                                    if (check_type.equals("cht")) { // prirono
                                                        MyLogF.debug("推播來的直播ID: " + push_Playing_id);
                                                        SharedPreferences getuser_playing = getSharedPreferences(
                                                                push_Playing_id + "_info", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = getuser_playing
                                                                .edit();
                                                        editor.putString(push_Playing_id + "_pincode", pass);
                                                        editor.putString(push_Playing_id + "_save_pincode", pass);
                                                        editor.commit();
                                                        Intent i_get = new Intent(ActivityMain.this, ActivityMyPlayer.class);
                                                        i_get.putExtra("channelId", push_Playing_id);
                                                        i_get.putExtra("video_id", push_Playing_id);
                                                        i_get.putExtra("videoLink", datas[0]);
                                                        i_get.putExtra("authHash", "");
                                                        i_get.putExtra("categoy_id", isAdgroup);
                                                        i_get.putExtra("from_favor", false);
                                                        i_get.putExtra("isAdult", push_playing_type_isAdult);
                                                        i_get.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        startActivity(i_get);

                                                        push_Playing_link = "null";
                                                        push_Playing_id = "null";
                                                        isAdgroup = "null";

                                                    } else {
                                                        String videoId = Utils
                                                                .getYoutubeIdByUrl(datas[0]);
                                                        Intent i_get = new Intent(ActivityMain.this, ActivityYouTuBePlayer.class);
                                                        i_get.putExtra("channelId", push_Playing_id);
                                                        i_get.putExtra("video_id", push_Playing_id);
                                                        i_get.putExtra("videoLink", videoId);
                                                        i_get.putExtra("categoy_id", isAdgroup);
                                                        i_get.putExtra("from_favor", false);
                                                        i_get.putExtra("isAdult", push_playing_type_isAdult);
                                                        i_get.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        startActivity(i_get);

                                                        push_Playing_link = "null";
                                                        push_Playing_id = "null";
                                                        isAdgroup = "null";
                                                    }

                                                } else {
                                                    Toast show_error = Toast.makeText(ActivityMain.this,
                                                            "密碼錯誤", Toast.LENGTH_SHORT);
                                                    show_error.setGravity(Gravity.CENTER, 0, 0);
                                                    show_error.show();
                                                }
                                            }

                                        }
                                    });
                                    normalDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            MyLogF.debug("  輸入  取消 ");
                                        }
                                    });
                                    AlertDialog dialog = normalDialog.create();
                                    dialog.show();

                                    Utils.alertSetForAndroid9(ActivityMain.this, dialog);
                                }
                            });
                            break;
                    }
                } else {
                    if (errorCode == 20108) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ApplicationLauncher.showMessage(ActivityMain.this, ErrorCodeMapping.getMessage(errorCode));
                                push_Playing_link = "null";
                                push_Playing_id = "null";
                                isAdgroup = "null";
                            }
                        });
                        MyLogF.debug("推播的一般 ID播放  連結SERVER失敗");
                    }
                }


                break;

            // 43 gives the default favourites. Entries are walked from last to first and each
            // unseen _id has its obj appended to MyObject, so [A, B] from the server is appended
            // as B then A. The <id>isfavor flag stops a repeated reply from adding duplicates.
            case 43:
                if (errorCode == 0) {
                    MyLogF.debug(" 預設我的最愛成功  " + datas);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                    SharedPreferences.Editor ed = sp.edit();
                    // first_setup is set before parsing, so even a parse failure stops
                    // loadActivity from requesting 43 again.
                    ed.putBoolean("first_setup", true);
                    ed.commit();
                    try {
                        JSONObject j1 = new JSONObject(datas[0]);
                        JSONObject j2 = j1.optJSONObject("data");
                        JSONArray j3 = j2.optJSONArray("liveFavoriteList");
                        MyLogF.debug(" 預設我的最愛成功  liveFavoriteList => " + j3);
                        for (int j = j3.length() - 1; j >= 0; j--) {
                            JSONObject j4 = j3.optJSONObject(j);
                            MyLogF.debug(" _id =>" + j4.optString("_id").toString());
                            SharedPreferences getfavor = getSharedPreferences("favor_ch", Context.MODE_PRIVATE);
                            Boolean check_flag = getfavor.getBoolean(j3.optJSONObject(j).optString("_id") + "isfavor", false);
                            if (!check_flag) {
                                String jsonString = getfavor.getString("MyObject", "[]");
                                SharedPreferences.Editor add_save = getfavor.edit();
                                JSONArray server_json = null;
                                JSONObject insert_json = j3.optJSONObject(j).optJSONObject("obj");
                                try {
                                    server_json = new JSONArray(jsonString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                server_json.put(insert_json);
                                add_save.putString("MyObject", server_json.toString());
                                add_save.putBoolean(j3.optJSONObject(j).optString("_id") + "isfavor", true);
                                add_save.commit();


                            }
                        }


                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    if (norPage != null) norPage.refre_ui();
                } else {
                    MyLogF.debug(" 預設我的最愛失敗");
                }

                break;

            // 53 is the live bonus purchase. The end time is now plus paidBonus_time minutes: 30
            // gives now plus 1,800,000 ms, computed in int and so correct only up to 35791
            // minutes. The channel's _paidBonus is subtracted from the local points, and re_ui
            // makes onResume refresh the page.
            case 53:
                if (errorCode == 0) {
                    long now_time = new Date().getTime();
                    SharedPreferences sp_bonus = getSharedPreferences(push_Playing_id + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor bonus_ed = sp_bonus.edit();
                    bonus_ed.putLong("paid_bonus_time_over", paidBonus_time * 60 * 1000 + now_time);
                    bonus_ed.commit();
                    contentManager.user_bonus_point = contentManager.user_bonus_point - sp_bonus.getInt(push_Playing_id + "_paidBonus", 0);
                    SharedPreferences.Editor nor_ed = getSharedPreferences("nor_info", Context.MODE_PRIVATE).edit();
                    nor_ed.putBoolean("re_ui", true);
                    nor_ed.commit();
                    MyLogF.debug(paidBonus_name + "Request_StreamUrl_bouns 紅利購買到期時間: " + new Date().toString() + " ~ "
                            + new Date(now_time + paidBonus_time * 60 * 1000).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);
                    // "cht" plays the link in ActivityMyPlayer; other types go to the YouTube
                    // player by extracted id.
                    if (datas[2].equals("cht")) { // prirono
                        MyLogF.debug("紅利付點 推播來的直播ID: prirono " + push_Playing_id);
                        Intent i_get = new Intent(this, ActivityMyPlayer.class);
                        i_get.putExtra("channelId", push_Playing_id);
                        i_get.putExtra("video_id", push_Playing_id);
                        i_get.putExtra("videoLink", datas[0]);
                        i_get.putExtra("authHash", "");
                        i_get.putExtra("categoy_id", isAdgroup);
                        i_get.putExtra("from_favor", false);
                        i_get.putExtra("isAdult", false);
                        i_get.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i_get);
                        push_Playing_link = "null";
                        push_Playing_id = "null";
                        isAdgroup = "null";
                    } else {
                        MyLogF.debug("紅利付點 推播來的直播ID: YOUTUBE " + push_Playing_id);
                        String videoId = Utils.getYoutubeIdByUrl(datas[0]);
                        Intent i_get = new Intent(this, ActivityYouTuBePlayer.class);
                        i_get.putExtra("channelId", push_Playing_id);
                        i_get.putExtra("videoLink", videoId);
                        i_get.putExtra("categoy_id", isAdgroup);
                        i_get.putExtra("from_favor", false);
                        i_get.putExtra("isAdult", push_playing_type_isAdult);
                        i_get.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i_get);
                        push_Playing_link = "null";
                        push_Playing_id = "null";
                        isAdgroup = "null";
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ApplicationLauncher.showMessage(ActivityMain.this, ErrorCodeMapping.getMessage(errorCode));
                            push_Playing_link = "null";
                            push_Playing_id = "null";
                            isAdgroup = "null";
                        }
                    });
                    MyLogF.debug("推播的一般 紅利付點  ID播放  連結SERVER失敗");
                }
                break;

            // 54 is the VOD bonus purchase. The end-time arithmetic and point deduction match 53,
            // then the VOD page opens with the stored image hash.
            case 54:
                if (errorCode == 0) {
                    long now_time = new Date().getTime();
                    SharedPreferences sp_bonus = getSharedPreferences(push_Playing_id + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor bonus_ed = sp_bonus.edit();
                    bonus_ed.putLong("paid_bonus_time_over", paidBonus_time * 60 * 1000 + now_time);
                    bonus_ed.commit();
                    contentManager.user_bonus_point = contentManager.user_bonus_point - sp_bonus.getInt(push_Playing_id + "_paidBonus", 0);
                    SharedPreferences.Editor nor_ed = getSharedPreferences("nor_info", Context.MODE_PRIVATE).edit();
                    nor_ed.putBoolean("re_ui", true);
                    nor_ed.commit();
                    MyLogF.debug(paidBonus_name + "Request_VodData_bouns 紅利購買到期時間: " + new Date().toString() + " ~ "
                            + new Date(now_time + paidBonus_time * 60 * 1000).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);
                    MyLogF.debug("推播的一般VOD 紅利付點  ID播放  ");
                    String check_hash_code = getSharedPreferences(push_Playing_id + "_info", Context.MODE_PRIVATE).getString(push_Playing_id + "_hash", "null");
                    Intent movietype = new Intent(this, ActivityNew_VOD_UI.class);
                    movietype.putExtra("channelId_form_vod", push_Playing_id);
                    movietype.putExtra("categoy_id", isAdgroup);
                    movietype.putExtra("channelname", push_name);
                    movietype.putExtra("channel_hash_form_vod", check_hash_code);
                    movietype.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(movietype);
                    System.gc();
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ApplicationLauncher.showMessage(ActivityMain.this, ErrorCodeMapping.getMessage(errorCode));
                            push_Playing_link = "null";
                            push_Playing_id = "null";
                            isAdgroup = "null";
                        }
                    });
                    MyLogF.debug("推播的一般VOD 紅利付點  ID播放  連結SERVER失敗");
                }
                break;

            default:
                break;
        }
    }

	/**
	 * [返回鍵監聽]
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/**
		 * [離開系統確認]
		 * */
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back is consumed here and routed to the exit confirmation; other keys keep their
			// default handling.
			mAPPexit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}


	/**
	 * The drawer is closed first so the exit dialog is not drawn over an open menu.
	 */
	private void mAPPexit() {

		if (dlDrawer.isDrawerOpen(Gravity.LEFT)) {
			dlDrawer.closeDrawer(Gravity.LEFT);
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Builder builder = new Builder(ActivityMain.this);

				builder.setTitle("離開系統");

				builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});

				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.setCancelable(true);
				alert = builder.show();
				alert.setCanceledOnTouchOutside(true);
				Utils.alertSetForAndroid9(ActivityMain.this, alert);
			}
		});
	}

	/**
	 * Marks this as the main page for purchase updates. It may restart through ActivityLogin,
	 * requests the EPG list, refreshes the page after a bonus purchase, and applies a page
	 * requested by another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (contentManager != null) {
			contentManager.isMainPage = true;
		}

		isPause = false;

		if (mAdView != null) {
			mAdView.resume();
		}

		// The default preferences are reassigned on each resume; the same file also holds purchase
		// check times keyed by product id.
		time_sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());

		// time_sp holds the last forced restart time, and a missing value reads as 0, so the first
		// resume ever exceeds 8 hours and restarts. The value is written only when this branch
		// fires, so the 8 hours count from that restart rather than from the last use.
		long ago_time = time_sp.getLong("time_sp", 0);

		Date now_date = new Date();
		long now_time = now_date.getTime();

		final SharedPreferences reui_check = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
		final Editor reui_check_editor = reui_check.edit();

		/* try 商品 isfinsh */
		SharedPreferences isfinsh_sp = getSharedPreferences("nor_product", Context.MODE_PRIVATE);
		// A finished-purchase flag in nor_product restarts through ActivityLogin. The flag is
		// cleared first so the restart happens once.
		boolean is_finsh = isfinsh_sp.getBoolean("isfinsh", false);

		if (is_finsh) {

			// 清空設定
			Editor isfinsh_edit = isfinsh_sp.edit();
			isfinsh_edit.putBoolean("isfinsh", false);
			isfinsh_edit.commit();

			Intent intent = new Intent();
			intent.setClass(ActivityMain.this, ActivityLogin.class);
			intent.putExtra("p_id", "null");
			intent.putExtra("p_link", "null");
			intent.putExtra("p_group", "null");
			intent.putExtra("p_type", false);
			intent.putExtra("p_vod", "null");
			intent.putExtra("p_name", "null");
			intent.putExtra("groupId", "null");
			intent.putExtra("epg_msg", "null");
			intent.putExtra("paidBonus_name", paidBonus_name);
			intent.putExtra("paidBonus_point", paidBonus_point);
			intent.putExtra("paidBonus_time", paidBonus_time);
			intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
			intent.setAction("null");
			startActivity(intent);
			ActivityMain.this.finish();
			MyLogF.debug("購買產品後 關掉APP!!");

		}
		// 超過8小時會初始化
		else if (now_time - ago_time > 8 * 60 * 60 * 1000) {

			Editor time_edit = time_sp.edit();
			time_edit.putLong("time_sp", now_time);
			time_edit.commit();

			Intent intent = new Intent();
			intent.setClass(ActivityMain.this, ActivityLogin.class);
			intent.putExtra("p_id", "null");
			intent.putExtra("p_link", "null");
			intent.putExtra("p_group", "null");
			intent.putExtra("p_type", false);
			intent.putExtra("p_vod", "null");
			intent.putExtra("p_name", "null");
			intent.putExtra("groupId", "null");
			intent.putExtra("epg_msg", "null");
			intent.putExtra("paidBonus_name", paidBonus_name);
			intent.putExtra("paidBonus_point", paidBonus_point);
			intent.putExtra("paidBonus_time", paidBonus_time);
			intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
			intent.setAction("null");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			ActivityMain.this.finish();
			MyLogF.debug("APP閒置時間大於8小時 重置分類頁面");
		}

		/* 從 MyPlayer 前往商城 */
		if (ActivityMyPlayer.go_to_mall) {
			ActivityMyPlayer.go_to_mall = false;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					push_Playing_group = "mall";
					myHandler.postDelayed(wait_page_ok_play_group, 3000); // 3秒跳轉
				}
			});
		}

		/* 取得伺服器存的預約列表 */
		if (contentManager.role == 2) {
			if (!isEPG_Prompt) {
				MyLogF.debug("onResume 取得伺服端存的預約列表 ");
				isEPG_Prompt = true;
				contentManager.sendHttpRequest(this, 49, "false");// 伺服器
			}
		}

		/* try refre_ui */

		if (reui_check.getBoolean("re_ui", false)) {

			reui_check_editor.putBoolean("re_ui", false);
			reui_check_editor.commit();

			if (norPage != null) {
				MyLogF.debug(" 一般頁面 建立完成");
				norPage.refre_ui();

			} else {
				MyLogF.debug(" 一般頁面尚未建立");
			}
		} else {
			MyLogF.debug(" 未有VOD紅利過期");
		}

		// A page requested by another screen through gotoPage is applied and reset on each resume;
		// "null" is passed through when none is set.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setAdult_page(reui_check.getString("gotoPage", "null"));
				reui_check_editor.putString("gotoPage", "null");
				reui_check_editor.commit();
			}
		});
	}

	@Override
	protected void onPause() {
		// isPause makes reLoginTimer hold the device-change dialog until the screen is back.
		isPause = true;

		if (mAdView != null) {
			mAdView.pause();
		}

		MyLogF.debug("onPause 完成");
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back from the framework also ends the process through reload.
		reload();
	}

	public void reload() {
		// Ends the whole process, not just this activity.
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		// Releases the banner, then ends the billing connection only when the client is ready.
		if (mAdView != null) {
			mAdView.destroy();
		}

		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.endConnection();
		}

		MyLogF.debug("Destroying helper.");

		super.onDestroy();
	}

	/* Keyboard */
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
	}



	/**
	 * Looks for the installed Facebook app among the ACTION_SEND handlers by package prefix.
	 * Without it, a browser opens the Facebook web sharer with the share text, the apk_url
	 * preference and the apk_content fallback.
	 */
	private void shareToFacebook(String content) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 純文字
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));

		boolean found = false;
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : activities) {
			// The first handler whose package name starts with the Facebook app's package is
			// targeted, and the search stops there.
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
				intent.setPackage(info.activityInfo.packageName);
				found = true;
				break;
			}
		}

		/* 未安裝 Facebook 時改用網頁分享 */
		if (!found) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
			String apk_url = sp.getString("apk_url", getString(R.string.apk_content));

			String share_url = getString(R.string.share_content);

			String url = "https://www.facebook.com/sharer/sharer.php?u=" + share_url
					+ "&t=推薦你下載【歡樂看FainTV】 收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:" + apk_url + "〈限制級Ａｐｐ限１８歲以上下載，請轉發〉";

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		startActivity(intent);
	}

	/**
	 * Shares through Line's msg/text scheme with URL-encoded content; nothing happens when Line is
	 * missing, and a failed launch is only logged.
	 */
	private void shareToLine(String content) {
		String packageName = getString(R.string.line_package_name);
		String className = getString(R.string.line_class_name);

		if (checkLineInstalled()) {
			/* 有安裝 APK */

			try {

				Uri uri = Uri.parse("line://msg/" + "text/" + urlEncode(content));
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				Log.i("vic_line", "已安裝LINE  新方法出現意外");
			}

		}
	}

	/**
	 * Builds the tweet-intent address from the share text in the string resources and opens it
	 * with a VIEW intent.
	 */
	private void shareToTwitter(String content) {
		String share_text = " 推薦你下載【歡樂看FainTV】收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結： \n \n"
				+ getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" + getString(R.string.share_ios_apk_url) + " ( IOS版 ) ";

		String url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", share_text, "");

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens the SMS composer with an empty recipient and the content in the sms_body extra.
	 */
	private void shareToMsg(String content) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}

	/**
	 * Sends an email with only the download links as body and no recipient, through the default
	 * ACTION_SEND resolution rather than a chooser.
	 */
	private void shareToEmail(String content) {

		String share_text = getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n"
				+ getString(R.string.share_ios_apk_url) + " ( IOS版 )";

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, " 推薦你下載【歡樂看FainTV】收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...");
		emailIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		startActivity(emailIntent);
	}

	/**
	 * Targets WeChat's component explicitly from string resources and does nothing when WeChat is
	 * not installed.
	 */
	private void shareToWechat(String content) {
		String packageName = getString(R.string.wechat_package_name);
		String className = getString(R.string.wechat_class_name);
		if (checkWechatInstalled()) {
			/* 有安裝 APK */
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, className));

			intent.setAction("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(intent);
		}
	}

	/**
	 * Targets the Weibo package directly and does nothing when it is not installed.
	 */
	private void shareToWeibo(String content) {

		String packageName = getString(R.string.weibo_package_name);
		if (checkWeiboInstalled()) {
			/* 有安裝 APK */
			Intent intent = new Intent();
			intent.setPackage("com.sina.weibo");
			intent.setAction("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(intent);
		}

	}

	/**
	 * LINE 編碼 Encoding
	 */
	public static String urlEncode(String string) {
		// UTF-8 must be supported on every Java platform, so the RuntimeException path is not
		// expected. Form encoding turns spaces into '+'.
		try {
			return URLEncoder.encode(string, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("URLEncoder.encode() failed for " + string);
		}
	}

	/* check Line is installedPackages */
	private boolean checkLineInstalled() {
		// Scans every installed application for an exact package match. The loop continues after a
		// match, and the result is only a yes or no.
		String packagename = getString(R.string.line_package_name);
		PackageManager pm = getPackageManager();
		boolean installed = false;

		if (pm != null) {
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packagename))
					installed = true;
			}
		}
		return installed;
	}

	/* check weixin is installedPackages */
	private boolean checkWechatInstalled() {

		String packagename = getString(R.string.wechat_package_name);
		PackageManager pm = getPackageManager();
		boolean installed = false;

		if (pm != null) {
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packagename))
					installed = true;
			}
		}

		return installed;
	}

	/* check weibo is installedPackages */
	private boolean checkWeiboInstalled() {
		String packagename = getString(R.string.weibo_package_name);
		PackageManager pm = getPackageManager();
		boolean installed = false;

		if (pm != null) {
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packagename))
					installed = true;
			}
		}

		return installed;
	}
	
	/**
	 * Handles intents delivered to the running instance. It refreshes the ad flags and the EPG
	 * request, reloads every push field from the extras and routes by action; push_link, push_id
	 * and push_group forward to ActivityLogin and finish. setIntent is called only on those
	 * forwarding paths, so getIntent() keeps the older intent otherwise.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{	
		MyLogF.debug(" ActivityMain  推播 開啟成功 從推播點進來~跳轉LOGIN畫面");
		
		// An active subscription turns the banner flags off; nothing here turns them back on.
		if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date()))
		{
			google_banner_ad_flag = false;
			ad_on_off_flag = false;
		}

		if(contentManager.role==2)
		{
			if(!isEPG_Prompt)
			{
				MyLogF.debug("onNewIntent 取得伺服端存的預約列表");
				isEPG_Prompt = true;
				// request 49: reserved EPG list stored on the server
				contentManager.sendHttpRequest(ActivityMain.this, 49, "false");
			}
			// Posted on every new intent for role 2, so request 52 goes out each time and request
			// 41 whenever the weekday has changed.
			myHandler.post( bonus_prompt );
		}
				
		MyLogF.debug(" ActivityMain  onNewInten google_banner_ad_flag= "+google_banner_ad_flag+" ad_on_off_flag :"+ad_on_off_flag);
		
		Bundle intent_extras = intent.getExtras();
		action = intent.getAction();

		try {
			// A null extras bundle throws on this first getString. The catch resets the fields,
			// and it also resets epg_msg, which onCreate's own catch does not.
			push_Playing_id = intent_extras.getString("p_id");
			push_Playing_link = intent_extras.getString("p_link");
			push_Playing_group = intent_extras.getString("p_group");
			push_playing_type_isAdult = intent_extras.getString("p_type");
			push_name = intent_extras.getString("p_name");
			push_vod = intent_extras.getString("p_vod");
			groupId = intent_extras.getString("groupId");
			epg_msg = intent_extras.getString("epg_msg");
			
			paidBonus_name = intent_extras.getString("paidBonus_name");
			paidBonus_point = intent_extras.getInt("paidBonus_point");
			paidBonus_time = intent_extras.getInt("paidBonus_time");
            pushStream_pincodePassword = intent_extras.getString("pushStream_pincodePassword");
			
		} catch (java.lang.NullPointerException nullpint) {
			push_Playing_id = "null";
			push_Playing_link = "null";
			push_Playing_group = "null";
			push_playing_type_isAdult = "false";	
			push_name ="";
			push_vod = "false";
			groupId ="null";
			epg_msg ="null";
		}

		MyLogF.debug("onNewIntent Main action: "+action);

		try { 
			
			// A null action skips all routing; only the flag and field updates above take effect.
			if(action!=null){
			
				if(action.equals("push_epg"))  //推播 跳到訂閱節目單
				{
					MyLogF.debug("推播  INAPP 從推播點進來~型態為 push_epg"+"   msg = "+epg_msg);
					MyLogF.debug(" 從 INAPP 開啟的EPG MSG =  "+epg_msg);
					
					// Only role 2 reaches the order page; other roles get a toast.
					if(contentManager.role == 2)
					{
						Intent orderIntent = new Intent();	
						orderIntent.setClass(ActivityMain.this, Activity_Order_EPG_Page.class);	
						orderIntent.putExtra("epg_msg",epg_msg);
						orderIntent.putExtra("from","push_epg");
						startActivity(orderIntent);
					} else {
						Toast text = Toast.makeText(this, "節目預約功能為正式會員使用，請登入會員或註冊", Toast.LENGTH_LONG) ; 
						text.setGravity(Gravity.CENTER, 0, 0);
						text.show();
					}
				}
				else if( action.equals("OpenID_login"))
				{	
					// Replaces the single page with a fresh PageChannel for no group and
					// redisplays it. The banner is then shown or hidden by subscription and
					// bottomAd.
					listPages.remove(0);
					listPages.add(new PageChannel(this,"null"));
					switchToPage(0);
				
					if((contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) || (!bottomAd))
					{
						adBannerLayout_google.setVisibility( View.GONE);
					} else {
						
						AdRequest adRequest =  new AdRequest.Builder().build();
						 mAdView.loadAd(adRequest);
						 if (mAdView != null|| adRequest !=null) {
							 adBannerLayout_google.setVisibility( View.VISIBLE);
						 }
					}
				}
				else if(action.equals("ad_push_id"))// 使用者點擊 群組廣告 播影片 
				{	
					// Marks playback as coming from a main-page ad group, so the players receive
					// categoy_id "main".
					isAdgroup ="main";
					if(!groupId.equals("null"))
					{
						setAdult_page(groupId);
					}
					
					
					// 然後播放影片
					if(groupId.equals("mall"))
					{
						// A mall product opens by its list index; an id that is not in the list
						// opens nothing.
						for(int i=0;i<contentManager.listMall_Products.size();i++)
						{
							if(push_Playing_id.equals(contentManager.listMall_Products.get(i).id))
							{
								Intent intent_p = new Intent(ActivityMain.this, Activity_Mall_product_Page.class);
								intent_p.putExtra("from", "menu");
								intent_p.putExtra("product_id", i);
								intent_p.putExtra("mall_type", false);
								startActivity(intent_p);
								break;
							}
						}
						
					}
					else if(!push_Playing_id.equals("null"))
					{
						// Other ids play through wait_page_ok_play_id after 500 ms. groupId is
						// reset below before that runnable runs, so it reads "null" and does not
						// switch the page again.
						myHandler.postDelayed( wait_page_ok_play_id, 500 );
					} 
					groupId = "null";
					MyLogF.debug(" 使用者點擊 群組廣告 播影片 ");
					
					
				}
				else if(action.equals("ad_push_group")) //使用者點擊群組廣告 跳分類
				{
					// Only a real group is posted, after 100 ms.
					if(!push_Playing_group.equals("null"))
					{
						myHandler.postDelayed( wait_page_ok_play_group, 100 );
					}
					MyLogF.debug(" 使用者點擊 群組廣告 跳分類 ");
				}
				else if (action.equals("push_link"))
				{
					// Forwards the link push to ActivityLogin with the bonus and pincode extras,
					// then finishes.
					Intent push_intent = new Intent();	
					push_intent.setClass(ActivityMain.this, ActivityLogin.class);
					push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					push_intent.putExtra("p_link", push_Playing_link);
					push_intent.putExtra("p_id","null");
					push_intent.putExtra("p_group", "null");
					push_intent.putExtra("p_type", push_playing_type_isAdult);
					push_intent.putExtra("p_vod",push_vod);	
					push_intent.putExtra("p_name", push_name);
					push_intent.putExtra("groupId", "null");
					push_intent.putExtra("epg_msg", "null");
					
					push_intent.putExtra("paidBonus_name", paidBonus_name);
					push_intent.putExtra("paidBonus_point", paidBonus_point);
					push_intent.putExtra("paidBonus_time", paidBonus_time);
					
					push_intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
					//add require data for pincode redirection
					push_intent.setAction("push_link");

					startActivity(push_intent);
					MyLogF.debug("推播  INAPP 從推播點進來~型態為LINK");
					finish();
					// super.onNewIntent and setIntent receive the forwarded intent, not the one
					// that was delivered.
					super.onNewIntent(push_intent);
					setIntent(push_intent);
					

				}
				else if (action.equals("push_id"))
				{
					Intent push_intent = new Intent();		
					
					push_intent.setClass(ActivityMain.this, ActivityLogin.class);
					push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					push_intent.putExtra("p_link", "null");
					push_intent.putExtra("p_id", push_Playing_id);
					push_intent.putExtra("p_group", "null");
					push_intent.putExtra("p_type", push_playing_type_isAdult);
					push_intent.putExtra("p_vod",push_vod);	
					push_intent.putExtra("p_name", push_name);
					// groupId is kept so the login path can reopen the channel's category.
					push_intent.putExtra("groupId", groupId);
					push_intent.putExtra("epg_msg", "null");
					push_intent.putExtra("paidBonus_name", paidBonus_name);
					push_intent.putExtra("paidBonus_point", paidBonus_point);
					push_intent.putExtra("paidBonus_time", paidBonus_time);
					push_intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
					
					//add require data for pincode redirection
					push_intent.setAction("push_id");
					
					startActivity(push_intent);
					MyLogF.debug("推播  INAPP 從推播點進來~型態為id");
					finish();
					super.onNewIntent(push_intent);
					setIntent(push_intent);
					
				}
				else if (action.equals("push_group"))
				{
					MyLogF.debug("推播  INAPP 從推播點進來~型態為 group");
					
					Intent push_intent = new Intent();		
					
					push_intent.setClass(ActivityMain.this, ActivityLogin.class);
					push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					push_intent.putExtra("p_link", "null");
					push_intent.putExtra("p_id", "null");
					push_intent.putExtra("p_group", push_Playing_group);
					push_intent.putExtra("p_type", push_playing_type_isAdult);
					push_intent.putExtra("p_vod",push_vod);
					push_intent.putExtra("p_name", push_name);
					
					push_intent.putExtra("paidBonus_name", paidBonus_name);
					push_intent.putExtra("paidBonus_point", paidBonus_point);
					push_intent.putExtra("paidBonus_time", paidBonus_time);
					push_intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
					//add require data for pincode redirection
					push_intent.setAction("push_group");
					
					startActivity(push_intent);
					MyLogF.debug("推播  INAPP 從推播點進來~型態為push_group");
					finish();
					super.onNewIntent(push_intent);
					setIntent(push_intent);
				}
				else if(action.equals("null"))
				{	
					// The "null" action only refreshes the banner: hidden for subscribers or when
					// bottomAd is false, otherwise a new ad request.
					if((contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) || (!bottomAd))
					{
						adBannerLayout_google.setVisibility( View.GONE);
					} else {
						
						AdRequest adRequest =  new AdRequest.Builder().build();
						 mAdView.loadAd(adRequest);
						 if (mAdView != null|| adRequest !=null) {
							 adBannerLayout_google.setVisibility( View.VISIBLE);
						 }
					}
					
				}
				else if(action.equals("mp"))
				{
					// The "mp" action refreshes the banner the same way.
					if((contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) || (!bottomAd))
					{
						adBannerLayout_google.setVisibility( View.GONE);
					} else {
						
						AdRequest adRequest =  new AdRequest.Builder().build();
						 mAdView.loadAd(adRequest);
						 if (mAdView != null|| adRequest !=null) {
							 adBannerLayout_google.setVisibility( View.VISIBLE);
						 }
					}
				}
			}

		} catch (Exception exptrace) {
			// on any failure, go back to the login screen with cleared push data
			Intent push_intent = new Intent();
			
			// Any exception in the routing above lands here, and the push goes through
			// ActivityLogin with empty target fields.
			push_intent.setClass(ActivityMain.this,ActivityLogin.class);
			push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyLogF.debug("INAPP 推播點進來出現意外 ~ 跳轉LOGIN畫面");

			push_intent.putExtra("p_id", "null");
			push_intent.putExtra("p_link", "null");
			push_intent.putExtra("p_group", "null");
			push_intent.putExtra("p_type", push_playing_type_isAdult);	
			push_intent.putExtra("p_name",push_name);
			push_intent.putExtra("p_vod",push_vod);	
			push_intent.putExtra("groupId", "null");
			push_intent.putExtra("epg_msg","null");
			
			push_intent.putExtra("paidBonus_name", "");
			push_intent.putExtra("paidBonus_point", 0);
			push_intent.putExtra("paidBonus_time", 0);
			push_intent.putExtra("pushStream_pincodePassword", "null");
			//add require data for pincode redirection
						
			push_intent.setAction("push");
			
			startActivity(push_intent);
			
			finish();
			
			super.onNewIntent(push_intent);
			setIntent(push_intent);
		} 
		
	}
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        
        int orientation = newConfig.orientation;
    }
    
    /**
     * Switches PageChannel to the given group through its static setPage, but only when
     * contentManager.listCategories is non-empty; otherwise it logs and does nothing. The loop
     * only logs.
     */
    public void setAdult_page(String passing_group)
	{
		String adult_group=passing_group;
		if(ApplicationLauncher.getContentManager().listCategories.size()!=0)
		{
			MyLogF.debug("執行一般群組分類  "+ApplicationLauncher.getContentManager().listCategories.size());
			for(int i=0;i<ApplicationLauncher.getContentManager().listCategories.size();i++)
			{
				MyLogF.debug("  群組ID: "+ApplicationLauncher.getContentManager().listCategories.get(i).name+"  "+ApplicationLauncher.getContentManager().listCategories.get(i).empty);
			}
			// The group string is passed through unchanged, including "mall" and "null".
			PageChannel.setPage(adult_group);
		}
		else {
			MyLogF.debug("成人無分類頁面 目前無法設定到傳送來的頁面");
		}

	}
    
    /**
     * Delivers activity results to the Facebook callback manager, which the login flow needs to
     * report its result.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Fills the function_Remind format with the day count; 0 gets a fixed within-one-day text.
     * onCreate calls it with values from 1 to 7.
     */
    private void showRemindDialog(int remianedays){
		
		int remain_days_for_dialog = remianedays;
		
		String expire_remain_dialog = getString(R.string.function_Remind) ;
		String message ="";
				
		if(remain_days_for_dialog != 0)
			message = String.format(expire_remain_dialog,String.valueOf(remain_days_for_dialog));
		else
			message = "您購買的去廣告版  將於 1 天內到期";
				
		AlertDialog.Builder builder_Expire = new AlertDialog.Builder(this);
		builder_Expire.setTitle("提醒");
		builder_Expire.setMessage(message);
		
		builder_Expire.setNeutralButton(
				R.string.dialog_yes, null);
		
		alert = builder_Expire.show() ;
		alert.setCanceledOnTouchOutside(true);
		Utils.alertSetForAndroid9(this, alert);

		
		return;
	}
    
    void showRemindWatchTimeDialog(int watchTime)
	{
    	String expire_remain_dialog = getString(R.string.function_Remind) ;
		String message ="";
				
		if(watchTime != 0)
			message = "1 尚可觀看時間 : "+watchTime ;
		else
			message = "2 尚可觀看時間 : "+watchTime;
    	
    	// Kept in a field so watchTime_prompt can update its title and button every second.
    	builder_WatchTime = new AlertDialog.Builder(this).create();
		
		String packageString = "您今日免費觀賞時間 \n 尚餘 ";
		// Whole minutes, truncated: 90 seconds shows 1 minute.
		packageString += contentManager.server_watch_time/60;
		packageString += " 分鐘 " ;
		builder_WatchTime.setTitle(packageString);
		
		builder_WatchTime.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_buy_watch_time),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						builder_WatchTime.cancel();						
						Intent productIntent = new Intent(ActivityMain.this, Activity_Product_Page.class);
						ActivityMain.this.startActivity(productIntent);
					}
				});
		
		builder_WatchTime.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.dialog_exit), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						builder_WatchTime.cancel();
					}
				});
		
        builder_WatchTime.show();
        Utils.alertSetForAndroid9(this, builder_WatchTime);
		// Starts the one-second countdown that closes this dialog.
		myHandler.post( watchTime_prompt );
	}

    /**
     * Hour of the server-synced clock. It copies tsec into the shared server_time and reads
     * HOUR_OF_DAY in the device time zone, so a tsec at 14:30 local time gives 14. Callers that
     * compare server_time afterwards see tsec. The else branch rebuilds the calendar if it was set
     * to null.
     */
    public static int get_app_hour() {
        if (calendar != null) {
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            calendar = GregorianCalendar.getInstance();
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * Same as get_app_hour but returns the minute, and it also overwrites server_time.
     */
    public static int get_app_minute() {
        if (calendar != null) {
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MINUTE);
        } else {
            calendar = GregorianCalendar.getInstance();
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MINUTE);
        }
    }

    /**
     * Same as get_app_hour but returns the millisecond field, and it also overwrites server_time.
     */
    public static int get_app_millisecond() {
        if (calendar != null) {
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MILLISECOND);
        } else {
            calendar = GregorianCalendar.getInstance();
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MILLISECOND);
        }
    }

    /**
     * Each run uses a new thread. When more than relogin_time ms have passed since startTime,
     * startTime resets and a pending device change shows showDevicechange unless paused; otherwise
     * the thread sleeps 1,800,000 ms (30 minutes). Either way it starts the next run unless the
     * static isChangeDeive is set.
     */
    public void reLoginTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = new Date().getTime();
                // Right after a reset the next run finds about 0 ms elapsed and sleeps, so checks
                // come at most once per 30-minute sleep after the first.
                if (currentTime - startTime > contentManager.relogin_time) {
                    startTime = currentTime;
                    // contentManager.isChangeDeive is cleared only when the dialog really shows,
                    // so a paused activity gets it at a later check.
                    if (contentManager.isChangeDeive) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isPause) {
                                    contentManager.isChangeDeive = false;
                                    showDevicechange();
                                }
                            }
                        });
                    }
                } else {
                    try {
                        // 180000 * 10 = 1,800,000 ms, thirty minutes.
                        Thread.sleep(180000 * 10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Once showDevicechange has set the static flag, no further thread is started for
                // the rest of the process.
                if (!isChangeDeive) {
                    reLoginTimer();
                }
            }
        }).start();
    }

    /**
     * The button puts the default account and password back, sets login_type 0, and restarts
     * through ActivityLogin with empty push extras.
     */
    public void showDevicechange() {
        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(ActivityMain.this);
        alert_dialog_builder.setMessage("此帳號已於別的裝置進行登入！");
        alert_dialog_builder.setCancelable(false);
        alert_dialog_builder.setPositiveButton("重新登入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences mpreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                SharedPreferences.Editor editor = mpreferences.edit();
                // The default credentials come from contentManager; login_type 0 makes
                // GCMAsyncTask use request 62 afterwards.
                editor.putString("account", contentManager.default_Account);
                editor.putString("password", contentManager.default_Password);
                editor.putInt("login_type", 0);
                editor.commit();
                Intent lci = new Intent();
                lci.setClass(ActivityMain.this, ActivityLogin.class);
                lci.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                lci.putExtra("p_id", "null");
                lci.putExtra("p_link", "null");
                lci.putExtra("p_group", "null");
                lci.putExtra("paidBonus_name", "");
                lci.putExtra("paidBonus_point", 0);
                lci.putExtra("paidBonus_time", 0);
                lci.putExtra("pushStream_pincodePassword", "null");
                lci.setAction("push");
                startActivity(lci);
                finish();
            }
        });
        AlertDialog mediaAligner = alert_dialog_builder.create();
        mediaAligner.setCanceledOnTouchOutside(true);
        mediaAligner.show();
        Utils.alertSetForAndroid9(ActivityMain.this, mediaAligner);
        // Set when the dialog is shown, not when the button is pressed, so the check loop stops
        // even if the dialog is dismissed.
        isChangeDeive = true;
    }

    /**
     * Paid-channel dialog for channel z. It clears the pending id first, then builds the title
     * from push_name, or from the channel's stored _name, or from a generic label.
     */
    public void clockChDialog(final String z) {
        push_Playing_id = "null";
        String push_name_temp = "";
        if (!push_name.equals("") && !push_name.equals("null")) {
            push_name_temp = push_name;
        } else {
            push_name_temp = getSharedPreferences(z + "_info", Context.MODE_PRIVATE).getString(z + "_name", "此頻道");
        }

        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(ActivityMain.this);
        alert_dialog_builder.setCancelable(true);
        alert_dialog_builder.setPositiveButton(R.string.dialog_cancel, null);
        String this_buttonText = "前往付費";
        // Role 0 gets a login prompt; other roles get a pay prompt. The action button leads role 0
        // to login, role 1 to verification and role 2 to the product page.
        if (contentManager.role == 0) {
            this_buttonText = "登入 / 註冊";
            alert_dialog_builder.setTitle(push_name_temp + " 為付費頻道，您尚未註冊或登入！");
        } else {
            alert_dialog_builder.setTitle(push_name_temp + " 為付費頻道，付費觀看?");
        }
        alert_dialog_builder.setNegativeButton(this_buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (contentManager.role == 0) {
                    Intent bi_intent = new Intent();
                    bi_intent.setClass(ActivityMain.this, ActivityOpenID_Login.class);
                    startActivity(bi_intent);
                } else if (contentManager.role == 1) {
                    Intent bi_intent = new Intent();
                    bi_intent.setClass(ActivityMain.this, Activity_Member_Verify_Page.class);
                    startActivity(bi_intent);
                } else if (contentManager.role == 2) {
                    Intent bi_intent = new Intent();
                    bi_intent.setClass(ActivityMain.this, Activity_Product_Page.class);
                    startActivity(bi_intent);
                }
                dialog.dismiss();
            }
        });
        AlertDialog mediaAligner = alert_dialog_builder.create();
        mediaAligner.setCanceledOnTouchOutside(true);
        mediaAligner.show();
        Utils.alertSetForAndroid9(ActivityMain.this, mediaAligner);
    }

    //paidBonus 紅利數提醒
    public void bonus_prompt(final String bonus_prompt_msg, final String expired_date, final String bonus) {
        // Shows the bonus reminder and fills its two text views from a handler ticked by a worker
        // thread. When bonus is not "0", the text names those points and the year expired_date;
        // when it is "0", the year is expired_date plus one, so year N becomes N+1.
        final View view = LayoutInflater.from(ActivityMain.this).inflate(R.layout.toast_bonus_prompt, null);
        bonus_prompt_builderX = new AlertDialog.Builder(ActivityMain.this).create();
        bonus_prompt_builderX.setTitle("紅利點數貼心提醒");
        bonus_prompt_builderX.setView(view);
        bonus_prompt_builderX.setButton(DialogInterface.BUTTON_POSITIVE, "關閉提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bonus_prompt_builderX.cancel();
            }
        });
        bonus_prompt_builderX.setCancelable(true);
        bonus_prompt_builderX.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        bonus_prompt_builderX.show();
        Utils.alertSetForAndroid9(ActivityMain.this, bonus_prompt_builderX);

        // The handler binds to the calling thread's looper; the case 41 caller runs on the UI
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x01) {
                    auto_prompt_time--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView txt1 = (TextView) view.findViewById(R.id.toast_message);
                            TextView txt2 = (TextView) view.findViewById(R.id.toast_message_bottom);
                            txt1.setText(bonus_prompt_msg);
                            if (!bonus.equals("0")) {
                                txt2.setText("其中 " + bonus + " 點數將於" + expired_date + "年12月31日到期");
                            } else {
                                txt2.setText("點數將於" + (Integer.valueOf(expired_date) + 1) + "年12月31日到期");
                            }

                        }
                    });
                }
                super.handleMessage(msg);
            }
        };
        // Sends one tick a second while auto_prompt_time is above 1; the handler, not this thread,
        // decrements it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (auto_prompt_time > 1) {
                    try {
                        Message msg = new Message();
                        msg.what = 0x01;
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Maps a pushed channel's state to a flag. An active bonus window gives 0. With push_flag
     * "true": a pincode and contentFree "null" give 1, no pincode gives 2, a pincode with
     * contentFree set gives 4. Without "true": no pincode gives 3, and "false" with both set gives
     * 5; anything else gives 0. ("true", "null", "1234") gives 1.
     */
    public int check_pincode_state_for_push_notification(String account, String push_flag, String pincode_flag, String m3u_key) {
        SharedPreferences preferences = getSharedPreferences(account + "_info", Context.MODE_PRIVATE);
        Date nowTime = new Date();
        // A missing bonus end defaults to now, and now is not after now, so it never counts as
        // active.
        long paidBonusTime_long = preferences.getLong("paid_bonus_time_over", nowTime.getTime());
        Date paidBonusTime = new Date(paidBonusTime_long);
        if (paidBonusTime.after(nowTime)) {
            return 0;
        } else if (push_flag.equals("true") && !m3u_key.equals("null") && pincode_flag.equals("null")) {
            return 1;
        } else if (push_flag.equals("true") && m3u_key.equals("null")) {
            return 2;
        } else if (!push_flag.equals("true") && m3u_key.equals("null")) {
            return 3;
        } else if (push_flag.equals("true") && !m3u_key.equals("null") && !pincode_flag.equals("null")) {
            return 4;
        } else if (push_flag.equals("false") && !m3u_key.equals("null") && !pincode_flag.equals("null")) {
            return 5;
        } else return 0;
    }

    /**
     * Keeps AlarmManager in step with server_epg_msg. It first cancels the alarm of every
     * programme in the stored list, then stores order and schedules one alarm per programme;
     * "clear" only empties the store. A cancelled alarm matches the earlier one by request code
     * and target class, since PendingIntent matching ignores extras.
     */
    public void call_EPG_order(String order) {
        SharedPreferences epg_list = getSharedPreferences("epg_info", Context.MODE_PRIVATE);
        String old_json_list = epg_list.getString("server_epg_msg", "");//服務器舊節目單
        SharedPreferences.Editor editor = epg_list.edit();
        //先清除舊節目數據
        if (!old_json_list.equals("")) {
            // A stored list that is not JSON is skipped, and its alarms are not cancelled, but the
            // store is still emptied below.
            JSONArray sub_Data = null;
            JSONArray epgData = null;
            try {
                sub_Data = new JSONArray(old_json_list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sub_Data != null) {

                for (int i = 0; i < sub_Data.length(); i++) {
                    try {
                        epgData = sub_Data.getJSONObject(i).getJSONArray("epg");
                        String channelName = sub_Data.getJSONObject(i).optString("channelName");
                        String groupId = sub_Data.getJSONObject(i).optString("groupId");
                        for (int j = 0; j < epgData.length(); j++) {
                            JSONObject jo = epgData.getJSONObject(j);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd(E) HH:mm");
                            Date date = null;
                            Calendar mcalendar = GregorianCalendar.getInstance();
                            date = contentManager.parseTime(jo.optString("timeStart"));
                            mcalendar.setTime(date);
                            // Shifted by eight hours as written, and the alarm fires 30 minutes
                            // before that time. A parsed start of 12:00 becomes 20:00, with the
                            // alarm at 19:30.
                            mcalendar.add(Calendar.HOUR, +8); //+8小時
                            String date_time = sdf.format(mcalendar.getTime()); //取得時間戳
                            // The request code comes from StringToAsciiString, so the same
                            // programme id always gives the same code when cancelling and when
                            // scheduling.
                            int requestID = Integer.valueOf(StringToAsciiString(jo.optString("id")));
                            //取消鬧鈴
                            AlarmManager alarmManager;//創建時間管理器
                            Intent AI;//創建intent
                            PendingIntent mPendingIntent;

                            AI = new Intent(ActivityMain.this, ActivityEpgPrompt.class);
                            //進入ActivityEpgPrompt
                            AI.putExtra("msg", "play_hskay");
                            AI.putExtra("epg_name", jo.optString("name"));
                            AI.putExtra("ch_id", jo.optString("channelId"));
                            AI.putExtra("ch_name", channelName);
                            AI.putExtra("timeStart", date_time); //補上節目單時間戳
                            AI.putExtra("requestID", requestID);
                            AI.putExtra("groupId", groupId);

                            mPendingIntent = PendingIntent.getBroadcast(ActivityMain.this, requestID, AI, PendingIntent.FLAG_CANCEL_CURRENT);
                            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            alarmManager.cancel(mPendingIntent);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The store is emptied after cancelling, so a later "clear" finds nothing to cancel.
            editor.putString("server_epg_msg", "");
            editor.commit();
        }
        //設置新節目
        if (order.equals("clear")) {
            // "clear" leaves no alarms and an empty store.
            editor.putString("server_epg_msg", "");
            editor.commit();
        } else {
            // The new list is stored before scheduling, so the next call can cancel these alarms
            // even if scheduling stops partway.
            editor.putString("server_epg_msg", order);
            editor.commit();
            JSONArray sub_Data = null;
            JSONArray epgData = null;
            try {
                sub_Data = new JSONArray(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sub_Data != null) {

                for (int i = 0; i < sub_Data.length(); i++) {
                    try {
                        epgData = sub_Data.getJSONObject(i).getJSONArray("epg");
                        String channelName = sub_Data.getJSONObject(i).optString("channelName");
                        String groupId = sub_Data.getJSONObject(i).optString("groupId");
                        for (int j = 0; j < epgData.length(); j++) {
                            JSONObject jo = epgData.getJSONObject(j);
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                            Date date = null;
                            Calendar mcalendar = GregorianCalendar.getInstance();
                            date = contentManager.parseTime(jo.optString("timeStart"));
                            mcalendar.setTime(date);
                            mcalendar.add(Calendar.HOUR, +8); //+8小時
                            String date_time = sdf.format(mcalendar.getTime()); //取得時間戳
                            int requestID = Integer.valueOf(StringToAsciiString(jo.optString("id")));
                            //開鬧鈴
                            AlarmManager alarmManager;//創建時間管理器
                            Intent AI;//創建intent
                            PendingIntent mPendingIntent;

                            AI = new Intent(ActivityMain.this, ActivityEpgPrompt.class);
                            //進入ActivityEpgPrompt
                            AI.putExtra("msg", "play_hskay");
                            AI.putExtra("epg_name", jo.optString("name"));
                            AI.putExtra("ch_id", jo.optString("channelId"));
                            AI.putExtra("ch_name", channelName);
                            AI.putExtra("timeStart", date_time); //補上節目單時間戳
                            AI.putExtra("epg_id", jo.optString("id"));
                            AI.putExtra("groupId", groupId);
                            AI.putExtra("requestID", requestID);
                            String hourti = "";
                            hourti = " " + mcalendar.get(Calendar.HOUR_OF_DAY) + ":" + mcalendar.get(Calendar.MINUTE);
                            // FLAG_CANCEL_CURRENT replaces any pending intent with the same code
                            // and target, so rescheduling a programme updates its extras.
                            mPendingIntent = PendingIntent.getBroadcast(ActivityMain.this, requestID, AI, PendingIntent.FLAG_CANCEL_CURRENT);

                            // 節目開始前30分鐘提醒
                            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            // setExact on API 19 and above keeps the alarm time precise; older
                            // versions use set.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, mcalendar.getTimeInMillis() - 1000 * 60 * 30, mPendingIntent);
                                }
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, mcalendar.getTimeInMillis() - 1000 * 60 * 30, mPendingIntent);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Turns each character into its hex code, then sums the character codes of that hex text. "ab"
     * gives "6162", and '6'+'1'+'6'+'2' = 54+49+54+50 = 207. The sum ignores order, so "ba" also
     * gives 207.
     */
    public static String StringToAsciiString(String content) {
        String result = "";
        int max = content.length();
        for (int i = 0; i < max; i++) {
            char c = content.charAt(i);
            String b = Integer.toHexString(c);
            result = result + b;
        }
        // 十六進位字串各字元碼的總和
        int result_asc = 0;
        // The digits' code points are added, not their hex values.
        for (int i = 0; i < result.length(); i++) {
            int temp = result.charAt(i);
            result_asc += temp;
        }

        return String.valueOf(result_asc);
    }

    /**
     * Reads pairs of hex digits as character codes, so "4142" gives "AB"; an odd trailing digit is
     * ignored.
     */
    public static String AsciiStringToString(String content) {
        String result = "";
        int length = content.length() / 2;
        for (int i = 0; i < length; i++) {
            String c = content.substring(i * 2, i * 2 + 2);
            int a = hexStringToAlgorism(c);
            result = result + (char) a;
        }
        return result;
    }

    /**
     * Uppercases the input and converts hex digits right to left. Letters map by c-55, so 'A' is
     * 10 and 'F' is 15; "4F" gives 15 + 4*16 = 79.
     */
    public static int hexStringToAlgorism(String hex) {
        hex = hex.toUpperCase();
        int max = hex.length();
        int result = 0;
        for (int i = max; i > 0; i--) {
            char c = hex.charAt(i - 1);
            int algorism = 0;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                // Any character that is not a decimal digit uses the c-55 rule without a check.
                algorism = c - 55;
            }
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }
	/**
	 * Confirms the spend by showing current points, the cost and the balance after; 50 points and
	 * a cost of 30 show 20 left. Confirming sends the bonus request for the pushed id, and the
	 * reply arrives in case 53 or 54.
	 */
	public void  paid_bouns_to_watch(){

		AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
		builder.setCancelable(true);

		builder.setPositiveButton(R.string.dialog_cancel, null);
		builder.setTitle(paidBonus_name);
		// The displayed balance is worked out here only; the local points change when the 53 or 54
		// reply succeeds.
		builder.setMessage(
				"1.現有紅利點數:"+ contentManager.user_bonus_point+"\n"+
				"2.觀看扣除點數:"+ paidBonus_point + "\n"+
				"3.剩餘紅利點數:"+(contentManager.user_bonus_point - paidBonus_point));
		builder.setNegativeButton("確定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						runOnUiThread(new Runnable() {
							public void run() {
								//實際執行項目放這裡
								if (push_vod.equals("true")) {
									// 54: VOD bonus request
									contentManager.sendHttpRequest(ActivityMain.this, 54, push_Playing_id);
								} else {
									// 53: live bonus request
									contentManager.sendHttpRequest(ActivityMain.this, 53, push_Playing_id);
								}

							}

						});

					}
				});


		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Utils.alertSetForAndroid9(ActivityMain.this, dialog);
	}
	/**
	 * Stores whether Line, WeChat and Weibo are installed; the share menu filters its rows by
	 * these flags.
	 */
	public void  check_app_install (){
		//判斷分享功能的APP是否有安裝
		contentManager.line_app = checkLineInstalled();
		contentManager.wechat_app =  checkWechatInstalled();
		contentManager.weibo_app = checkWeiboInstalled();
		MyLogF.debug("line 安裝: " + contentManager.line_app +" Wechat 安裝: " + contentManager.wechat_app +" weibo 安裝: " + contentManager.weibo_app);
	}


	class onSpec_DialogGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * The minimum fling distance is in pixels and the minimum speed in pixels per second.
		 */
		int FLING_MIN_DISTANCE = 100;
		int FLING_MIN_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {


			// Cancelling runs the dialog's cancel listener, which posts bonus_prompt and may open
			// a Google ad.
			dialog_Spec.cancel();
			// With linkToPay from the 11 reply, a tap also opens the product page.
			if (spec_can_pay == true){
				Intent intent = new Intent();
				intent.setClass(ActivityMain.this, Activity_Product_Page.class);
				startActivity(intent);

			}
			// An openUrl address from the 11 reply opens in a browser; launch errors are ignored.
			if (ContentManager.mainImageUrl != null && !ContentManager.mainImageUrl.equals("")) {

				Log.d("vic_url", " 首頁廣告圖的網址不為空   => " + ContentManager.mainImageUrl);
				try {
					Uri web = Uri.parse(ContentManager.mainImageUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, web);
					startActivity(intent);
				} catch (Exception e1) {
				}

			} else {
				Log.d("vic_url", " 首頁廣告圖的網址 未設置 ");

			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			{
                /*
             切换动画所用，左滑动and右滑动
             （左滑动使当前页面往左边消失）
             （右滑动使当前页面往右边消失）
                */


				//当手势为从右往左滑动时
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// A fling left or right of at least 100 px at more than 200 px/s picks the
					// matching exit animation; other flings keep the default.
					dialog_Spec.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);

				}
				//当手势为从左往右滑动时
				else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

					dialog_Spec.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);
				}
			}
			// Cancelling 100 ms later lets the chosen window animation apply to the dismissal.
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog_Spec.cancel();
				}

			}, 100);

			return false;
		}
	}	//自定義的onGestureListener
	/**
	 * Polls FCM for a token once a second until one exists, on a handler bound to the calling
	 * thread. A token that differs from the stored account_gcmid is registered through
	 * GCMAsyncTask; an equal one is left alone.
	 */
	public void getToken(){
		android.os.Handler Open_GCM_handler = new android.os.Handler();

		Open_GCM_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MyLogF.debug ("Main  getToken ");
				//由FCM取得Token
				fcmID = FirebaseInstanceId.getInstance().getToken();
				if (fcmID == null){
					MyLogF.debug ("開機取 Token = NULL 隔秒再取 ");
					getToken();
				}else {
					SharedPreferences settings = getSharedPreferences("gcmm", Context.MODE_PRIVATE);
					//取出id儲存的值，後方字串代表預設值
					String myID = settings.getString("account_gcmid", "null");
					MyLogF.debug("Main 取到 token id : " + FirebaseInstanceId.getInstance().getToken());
					// The stored id is written only by the 62 reply, so a failed registration is
					// tried again on the next launch.
					if (myID.equals(fcmID)){
						MyLogF.debug ("new_gcm  Main ID 相同 ");
					}else {
						MyLogF.debug ("new_gcm  ID不同 重新和伺服器註冊 ");
						new GCMAsyncTask().execute();
					}
				}
			}
		},1000);
	}

	/**
	 * Sends request 62 for login_type 0, and request 34 with the stored fbtoken for 1; other types
	 * send nothing. An IllegalStateException is swallowed.
	 */
	class GCMAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... noparms) {
			try{
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				int login_code =  sp.getInt("login_type", 0);

				switch (login_code) {
					case 0:	// normal login
						MyLogF.debug("new_gcm  ID不同 重新和伺服器註冊 ");
						contentManager.sendHttpRequest(ActivityMain.this, 62, fcmID);
						break;
					case 1:	// FB login
						contentManager.sendHttpRequest(ActivityMain.this, 34, fcmID, sp.getString("fbtoken", "null")  );
						MyLogF.debug("正式註冊 Request_OpenID_GCM: " +fcmID);
						break;
					default:
						break;
				}
                return null;
			}catch (IllegalStateException e) {
               return null;
			    }


		}

	}

	/**
	 * Form POST. It joins params as key=value with '&' in the map's iteration order, so {a=1, b=2}
	 * gives "a=1&b=2", with no URL encoding of keys or values. Any status other than 200 becomes
	 * an IOException, and the connection is always disconnected.
	 */
	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length mode sends exactly the encoded byte count without buffering the whole
			// body.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			MyLogF.debug("SERVER回傳:"+conn);
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}






	/**
	 * Delegates to the channel page, which must already exist when the instruction dialog is
	 * cancelled.
	 */
	public void open_GoogleAD (){
		norPage.openGoogleAD();

	}

	/**
	 * Creates the billing client with purchasesUpdatedListener and connects; only an OK setup runs
	 * queryPurchases. It is called from the 29 reply, so each successful 29 creates a new client.
	 */
	public void inAPPBCreat(){
		mBillingClient = BillingClient.newBuilder(ActivityMain.this).setListener(purchasesUpdatedListener)
				.enablePendingPurchases().build();
		//建立連線 用來更新功能
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Disconnects are only logged; the client is not reconnected here.
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					// 初始化V3 成功 , 可以進行下一步的查詢
					Log.d("vic_v3", "Main 初始化V3 成功 , 可以進行下一步的查詢");
					queryPurchases() ;
				}

			}
			@Override
			public void onBillingServiceDisconnected() {
				Log.d("vic_v3", "初始化V3 成功 , 服務斷開");
			}
		});
	}
	/**
	 * Queries the cached list of owned items. An acknowledged in-app item is consumed again, and
	 * an unacknowledged one goes to verifyPayment. For subscriptions, only auto-renewing ones are
	 * verified. Each half runs only while the client is ready.
	 */
	private void queryPurchases() {
		List<Purchase> purchases = null;
		if (mBillingClient != null && mBillingClient.isReady()) {
			Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

			purchases = purchasesResult.getPurchasesList();

			if (purchases !=null && purchases.size()>0) {
				for (int i =0 ;i<purchases.size() ; i++){
					Log.d("vic_v3", "Main queryPurchases 查到已有INAPP商品  isAcknowledged被驗證過? " + purchases.get(i).isAcknowledged() + " id: " +purchases.get(i).getSku() );
					// An acknowledged in-app item has been checked before but is still owned, so
					// it is consumed again without another server check.
					if (purchases.get(i).isAcknowledged()) {
						Log.d("vic_v3", "Main queryPurchases 已被驗證但未成功消耗掉 ,重新消耗" );
						consume(purchases.get(i)) ;

					} else {
						Log.d("vic_v3", "Main queryPurchases 還沒被伺服器驗證  進行驗證" );
						verifyPayment(purchases.get(i));

					}
				}
			} else {
				Log.d("vic_v3", "Main InAPP 庫存商品查詢列表為空 ");
			}
		} else {
			Log.d("vic_v3", "Main InAPP 庫存商品查詢 未準備好 ");
		}


		//訂閱
		if (mBillingClient != null && mBillingClient.isReady()) {
			Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
			purchases = purchasesResult.getPurchasesList();

			if (purchases !=null && purchases.size()>0) {
				for (int i =0 ;i<purchases.size() ; i++){
					Log.d("vic_v3", "Main queryPurchases 查到SUB商品  isAcknowledged被驗證過? " + purchases.get(i).isAcknowledged() +"  已在訂閱中? + " +purchases.get(i).isAutoRenewing() +" 進行訂閱驗證" );
					// Subscriptions that are not auto-renewing are skipped entirely.
					if (purchases.get(i).isAutoRenewing()) {
						verifyPayment(purchases.get(i));
					}
				}
			} else {
				Log.d("vic_v3", "Main 訂閱 商品查詢列表為空 ");
			}
		} else {
			Log.d("vic_v3", "Main Sub 商品查詢 未準備好 ");

		}


	}

	/**
	 * Purchase 驗證
	 *
	 * @param purchases:
	 *            在商店有被購買的商品項目
	 */


	private void verifyPayment(Purchase purchases) {
		// Records the purchase in now_check_product_id and now_paid_Purchase. It URL-encodes the
		// JSON and signature, and sends request 36 with productType "subscriptions" for ids
		// containing "sub", otherwise "products".
		now_check_product_id =purchases.getSku();
		String productType = "products";
		now_paid_Purchase = purchases;
		String signedData = purchases.getOriginalJson();
		String signature = purchases.getSignature();


		if (now_check_product_id.contains("sub")){
			productType =  "subscriptions";
		}
		String rawPurchaseData = null;
		String strDncodeSign = null;
		try {
			rawPurchaseData = URLEncoder.encode(signedData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			strDncodeSign = URLEncoder.encode(signature, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		Log.d("vic_v3", "Main IAB 傳送參數 productType: " + productType);

		time_sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
		// Ids containing "purchases" are always sent. Others are sent only when more than 60
		// seconds have passed since the time stored under the id; a missing time defaults to now,
		// the gap is then about 0, and nothing is sent.
		long last_check_date = time_sp.getLong(now_check_product_id, new java.util.Date().getTime());
		long now_check_date = new java.util.Date().getTime();
		if (now_check_product_id.contains("purchases")){
			// 36: purchase verification request
			contentManager.sendHttpRequest(ActivityMain.this, 36, rawPurchaseData, strDncodeSign, productType );
		}else {

			if ((now_check_date - last_check_date) > 60 * 1000 ) {
				//時間差超過這麼多秒就重新檢查
				contentManager.sendHttpRequest(ActivityMain.this, 36, rawPurchaseData, strDncodeSign, productType );
			}else {
				Log.d("vic_v3", "Main IAB productType: " + productType  +"  今日已驗證 "+(now_check_date - last_check_date)/1000  +"   ID: " + now_check_product_id );
			}
		}
	}

	/**
	 * Ids containing "sub" are acknowledged and all others consumed, so one-time items can be
	 * bought again. Both need a ready client and only log the result.
	 */
	private void consume(Purchase purchases) {
		Log.d("vic_v3", "Main 進行消耗 : " +purchases.getSku());
		if (mBillingClient != null && mBillingClient.isReady()) {
			// Subscriptions cannot be consumed, only acknowledged; acknowledging keeps the
			// purchase from being refunded automatically.
			if (purchases.getSku().contains("sub") ){
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchases.getPurchaseToken())
								.build();
				AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
						Log.d("vic_v3", now_check_product_id+"  "+  billingResult.getResponseCode() + "  非消耗型  DebugMsg=> " + billingResult.getDebugMessage());
					}

				};
				mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
			}else {
				// Consumption is asynchronous, and the listener only logs the result for the
				// current product id.
				ConsumeParams consumeParams =
						ConsumeParams.newBuilder()
								.setPurchaseToken(purchases.getPurchaseToken())
								.build();
				final ConsumeResponseListener listener = new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
						Log.d("vic_v3",now_check_product_id+billingResult.toString()+ "  DebugMsg=> "  + billingResult.getDebugMessage() );
					}
				};

				mBillingClient.consumeAsync(consumeParams, listener);
			}
		}
	}
}
