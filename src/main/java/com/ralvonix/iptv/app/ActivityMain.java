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

public class ActivityMain extends Activity implements ContentManager.OnResponseListener
{
	/**
	 * 6291456 bytes is 6 × 1024 × 1024, i.e. 6 MiB.
	 */
	private static final int CWJ_HEAP_SIZE = 6291456;
	private DrawerLayout dlDrawer;
	private TextView tvTitle, tvChannelTitle;
	FrameLayout pbLoading;
	private EditText etSearch;
	public EditText etPassword;
	private SmartImageView ivIcon;
	private SmartImageView ivSwitch;
	private SmartImageView iSearch;
	private FrameLayout flPage;
	
	public RelativeLayout flContainer;
	private JazzyViewPager mJazzy;

	private ArrayList<IPage> listPages;
	private String account;
	String action;
	public PageChannel norPage;
	private ContentManager contentManager;
	public static Date server_time;

	Toast bonus_toast;

	private boolean reLog = false;

	private String password;
	private String tempPassword;
	
	//專題
	private FrameLayout flPage_spec;
	private AlertDialog dialog_Spec;
	public boolean spec_can_pay = false;
	public boolean spec_alwaysShow = false;
	public boolean spec_showAdAfterClose = false;
	public boolean bottomAd = true;

	static final String TAG = "vic_iab";

	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	//perference
	SharedPreferences sp;
	SharedPreferences time_sp;

	//Google Ad
	private RewardedVideoAd   mRewardedVideoAd;
	private AdView mAdView,mAdView2;
	private InterstitialAd    google_mInterstitialAd;
	private RelativeLayout    adBannerLayout_google;
	private RelativeLayout    adBannerLayout_vpon;
	private boolean 		  vpon_google_ad_flag 		= false;
	private boolean 		  ad_on_off_flag 		   	= true;
	private boolean 		  vpon_banner_ad_flag 		= false;
	public  boolean 		  google_banner_ad_flag 	=true;	
	
	//Billing
	private BillingClient mBillingClient;
	/**
	 * The literal string "null" marks an unset value here and in the push_* fields, so checks must
	 * compare against "null" rather than test for a null reference.
	 */
	String 	default_mail 	= "null";
	boolean mIsPremium 		= false, mSubscribedToInfiniteGas = false;
	public boolean isCheckPur 	= false;
	Purchase now_paid_Purchase;
	public String paidBonus_name;
	public int paidBonus_point;
	public int paidBonus_time;

	//Facebook
	private  AccessToken accessToken;   //登入成功後返回的一個token令牌  
	CallbackManager callbackManager;
	
	String now_check_product_id = "";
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
	

	public int vpon_Section_open_count =0;
	public int vpon_Section_default = 0;
	
	public int vpon_playingLive = 0;
	public int vpon_playingLive_default = 0;
	
	public int vpon_playingVod = 0;
	public int vpon_playingVod_default = 0;
	
	public String isAdgroup = "null";
	
	AlertDialog   bonus_prompt_builderX,builder_WatchTime;
	int auto_prompt_time = 5;
	public boolean isEPG_Prompt = false;
	
	// 操作說明視窗 Runnable
	Runnable auto_cancel_spec 		= new Runnable() {
		@Override
		public void run() {
			// This only acts while the dialog is still open. Cancelling it here still runs the
			// onCancel listener.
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
						File index = new File(ApplicationLauncher.getImageDir()	, "type_spec_def");	
						if (index.exists()) {
							MyLogF.debug("登入說明圖 檔案存在  ");
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPurgeable      = true;
							options.inInputShareable = true;

							spec_ad = BitmapFactory.decodeFile(index.getAbsolutePath(),options);
							spec_image.setImageBitmap(spec_ad);


							// 透過 圖檔 修正Dialog大小

							int bmp_h=0,bmp_w=0;
							try {							
								bmp_h = spec_ad.getHeight();
								bmp_w = spec_ad.getWidth(); 			
							} catch (NullPointerException e) {
								bmp_h =(int) (dm.heightPixels * 0.9);
								bmp_w =(int) (dm.widthPixels * 0.9);
							}

							// Scales the bitmap so its height fills the screen height. For
							// example, a 1000x2000 bitmap on a 1080x1920 screen gives 1920/2000 =
							// 0.96, so its width becomes 960.
							float bmp2phone_maginfy_ON_w  = dm.heightPixels/ (float)bmp_h;
							float image_mag_w = bmp2phone_maginfy_ON_w*bmp_w;

							// H<W
							if(image_mag_w >dm.widthPixels)
							{
								float scale_constant =(float) image_mag_w/dm.widthPixels;
								float real_reffect_h = dm.heightPixels/scale_constant;

								float lw = dm.widthPixels;
								float lh =(float) real_reffect_h;

								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(lw*0.88),(int)(lh*0.88));

								spec_image.setLayoutParams(params);	
								spec_image.setScaleType(ImageView.ScaleType.CENTER_CROP); 	

							// H>=W
							} else
							{

								float lw = (float) image_mag_w;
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
						// A null expireTime counts as unpaid, so the close button stays hidden
						// unless spec_alwaysShow is set.
						if(contentManager.expireTime!=null)
						{
							spec_payFlag=contentManager.expireTime.after(new Date());
						}			
						if(spec_payFlag || spec_alwaysShow )
						{
							if(spec_close !=null)
							{
								spec_close.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										SharedPreferences spec_sp = getSharedPreferences("SpecFlag",MODE_PRIVATE);							
										SharedPreferences.Editor  speEdit = spec_sp.edit();						
										// Writing SpecFlag 1 stops the guide from showing on the
										// next launch. commit() writes synchronously before the
										// dialog is cancelled.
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
							spec_close.setVisibility(View.GONE);
							MyLogF.debug(" 目前使用者 未付費/登入/註冊 不顯示  下次不顯示功能");
						}			
						builder = new AlertDialog.Builder(ActivityMain.this);			
						builder.setView(flPage_spec);	// 設置 圖片 全滿
						
						// cancel() from the close button, the back key, a touch outside and
						// auto_cancel_spec all end up here. That is why bonus_prompt and the
						// optional Google ad always follow the guide, whichever way it is closed.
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
						dialog_Spec.setCancelable(true);
						dialog_Spec.setCanceledOnTouchOutside(true);
						
						try {
							// Showing a dialog on a finishing activity throws, so the dialog is
							// skipped then. The try block catches any other failure from show().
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
			View.OnTouchListener onSpec_DialogTouch = new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// onSpec_Dialog_gestureDetector must be set before the guide image receives
					// touches.
					return onSpec_Dialog_gestureDetector.onTouchEvent(event);
				}
			};
			private Handler myHandler = new Handler();

	public String push_Playing_id ="null";
	public String push_Playing_link ="null";
	public String push_Playing_group ="null";
	public String push_playing_type_isAdult ="false";
	public String push_name ="";
	public String push_vod ="false";
	public String groupId ="null";
	public String  epg_msg="null"; 

	public String pushStream_pincodePassword = "null";

	private static Timer app_timer;
	public static boolean dataOK = false;
	public static Boolean isPause = false;
	public static boolean isChangeDeive = false;
	/**
	 * This Calendar is created once, when the class loads, and is shared by every instance.
	 */
	public static Calendar calendar                 = GregorianCalendar.getInstance();
	public static long tsec = 0;
	public static TypeChannel now_TypeChannel;
	/**
	 * The task and tsec are static, so the count is shared by all instances and survives activity
	 * recreation. A TimerTask can be scheduled only once; scheduling it again throws
	 * IllegalStateException.
	 */
	private static TimerTask task = new TimerTask() {
		@Override
		public void run() {
			tsec += 1;
		}
	};
	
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



	int spec_flag =0;
	Bitmap spec_ad;
}
