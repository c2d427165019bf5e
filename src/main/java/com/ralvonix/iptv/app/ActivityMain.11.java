package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.firebase.iid.FirebaseInstanceId;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 主畫面 activity.
 */
public class ActivityMain extends Activity implements  ContentManager.OnResponseListener {
	public boolean spec_can_pay =false;
	SharedPreferences time_sp;
	String now_check_product_id = "";

	private AlertDialog dialog_Spec;
	private BillingClient mBillingClient;


	private ContentManager contentManager;
	public  PageChannel norPage;


	private Handler myHandler = new Handler();



	public String push_Playing_id = "null";	//推播進來
	public String push_vod ="false";
	Purchase now_paid_Purchase;

	//紅利額度
	public String paidBonus_name;
	public int paidBonus_point;
	public void  paid_bouns_to_watch(){

		AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
		builder.setCancelable(true);

		builder.setPositiveButton(R.string.dialog_cancel, null);
		builder.setTitle(paidBonus_name);
		// The remaining points are only calculated for display here. For example, 100 available
		// and 30 charged shows 70.
		builder.setMessage(
				"1.現有紅利點數:"+ contentManager.user_bonus_point+"\n"+
				"2.觀看扣除點數:"+ paidBonus_point + "\n"+
				"3.剩餘紅利點數:"+(contentManager.user_bonus_point - paidBonus_point));
		// The "確定" button sends the bonus request. The positive button only closes the dialog.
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
	public void  check_app_install (){
		//判斷分享功能的APP是否有安裝
		contentManager.line_app = checkLineInstalled();
		contentManager.wechat_app =  checkWechatInstalled();
		contentManager.weibo_app = checkWeiboInstalled();
		MyLogF.debug("line 安裝: " + contentManager.line_app +" Wechat 安裝: " + contentManager.wechat_app +" weibo 安裝: " + contentManager.weibo_app);
	}


	class onSpec_DialogGestureListener extends GestureDetector.SimpleOnGestureListener {
		int FLING_MIN_DISTANCE = 100;
		int FLING_MIN_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true here lets the detector keep tracking the gesture, so taps and flings
			// still reach this listener.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {


			// The dialog closes first. The product page and the ad link below are checked
			// separately, so both can open from one tap.
			dialog_Spec.cancel();
			if (spec_can_pay == true){
				Intent intent = new Intent();
				intent.setClass(ActivityMain.this, Activity_Product_Page.class);
				startActivity(intent);

			}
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
					dialog_Spec.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);

				}
				//当手势为从左往右滑动时
				else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

					dialog_Spec.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);
				}
			}
			// The exit animation is picked above before the cancel runs 100 ms later, so the
			// dialog leaves in the fling direction. A leftward fling needs more than 100 px of
			// travel and a speed above 200.
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog_Spec.cancel();
				}

			}, 100);

			return false;
		}
	}	//自定義的onGestureListener
	public void getToken(){
		android.os.Handler Open_GCM_handler = new android.os.Handler();

		Open_GCM_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MyLogF.debug ("Main  getToken ");
				//由FCM取得Token
				fcmID = FirebaseInstanceId.getInstance().getToken();
				// While no token is available, it retries every second. Each retry is posted to
				// the handler, so the call stack does not grow.
				if (fcmID == null){
					MyLogF.debug ("開機取 Token = NULL 隔秒再取 ");
					getToken();
				}else {
					SharedPreferences settings = getSharedPreferences("gcmm", 0);
					//取出id儲存的值，後方字串代表預設值
					String myID = settings.getString("account_gcmid", "null");
					MyLogF.debug("Main 取到 token id : " + FirebaseInstanceId.getInstance().getToken());
					// The server is contacted only when the token differs from the one saved under
					// "account_gcmid".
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

	class GCMAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... noparms) {
			try{
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
				int login_code =  sp.getInt("login_type", 0);

				// A stored login_type of 0 sends request 62 with the token, and 1 sends request 34
				// with the token plus the stored FB token. Any other value sends nothing.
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

	String fcmID = "";

	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		// The body joins entries as key=value with '&'. For example {a=1, b=2} gives "a=1&b=2", in
		// the map's own iteration order.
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
			// The fixed length is the byte count, not the character count, so it matches exactly
			// what is written.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			MyLogF.debug("SERVER回傳:"+conn);
			int status = conn.getResponseCode();
			// Any status other than 200 is raised as an IOException. The connection is still
			// released in finally.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}






	public void open_GoogleAD (){
		norPage.openGoogleAD();

	}

	public void inAPPBCreat(){
		mBillingClient = BillingClient.newBuilder(ActivityMain.this).setListener(purchasesUpdatedListener)
				.enablePendingPurchases().build();
		//建立連線 用來更新功能
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Stored purchases are queried only after setup succeeds. A later disconnect is
				// only logged and does not reconnect.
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
	private void queryPurchases() {
		List<Purchase> purchases = null;
		if (mBillingClient != null && mBillingClient.isReady()) {
			Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

			purchases = purchasesResult.getPurchasesList();

			if (purchases !=null && purchases.size()>0) {
				for (int i =0 ;i<purchases.size() ; i++){
					Log.d("vic_v3", "Main queryPurchases 查到已有INAPP商品  isAcknowledged被驗證過? " + purchases.get(i).isAcknowledged() + " id: " +purchases.get(i).getSku() );
					// An acknowledged INAPP purchase that is still listed is consumed again; an
					// unacknowledged one goes to server verification first.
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
					// Only auto-renewing subscriptions are sent for verification; cancelled ones
					// are skipped.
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
		now_check_product_id =purchases.getSku();
		String productType = "products";
		now_paid_Purchase = purchases;
		String signedData = purchases.getOriginalJson();
		String signature = purchases.getSignature();


		// Any SKU containing "sub" is reported to the server as a subscription; all others as
		// products.
		if (now_check_product_id.contains("sub")){
			productType =  "subscriptions";
		}
		String rawPurchaseData = null;
		String strDncodeSign = null;
		// If encoding fails, the value stays null and is sent that way.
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
		long last_check_date = time_sp.getLong(now_check_product_id, new java.util.Date().getTime());
		long now_check_date = new java.util.Date().getTime();
		// SKUs containing "purchases" are always sent for verification, with no time limit.
		if (now_check_product_id.contains("purchases")){
			// 36: purchase verification request
			contentManager.sendHttpRequest(ActivityMain.this, 36, rawPurchaseData, strDncodeSign, productType );
		}else {

			// Outside the "purchases" branch, the server check is repeated only when more than 60
			// seconds (60 * 1000 ms) have passed since the time stored under this SKU's key.
			if ((now_check_date - last_check_date) > 60 * 1000 ) {
				//時間差超過這麼多秒就重新檢查
				contentManager.sendHttpRequest(ActivityMain.this, 36, rawPurchaseData, strDncodeSign, productType );
			}else {
				Log.d("vic_v3", "Main IAB productType: " + productType  +"  今日已驗證 "+(now_check_date - last_check_date)/1000  +"   ID: " + now_check_product_id );
			}
		}
	}

	private void consume(Purchase purchases) {
		Log.d("vic_v3", "Main 進行消耗 : " +purchases.getSku());
		if (mBillingClient != null && mBillingClient.isReady()) {
			// Subscriptions cannot be consumed, so SKUs containing "sub" are only acknowledged.
			// Other items are consumed so they can be bought again.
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
