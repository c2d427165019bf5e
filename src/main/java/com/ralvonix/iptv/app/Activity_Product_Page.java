/*
 * Shows a list of products fetched from the app server and sells them through the Google Play
 * Billing library, letting the server check each purchase before it is finished on Play. onCreate
 * builds the billing client only for role 2, and init sends request 29, whose reply comes back
 * through onResponse and rebuilds the rows in prepareListView. Tapping a row looks up that SKU on
 * Play and launches the purchase flow. purchasesUpdatedListener and queryPurchases hand each
 * purchase to verifyPayment, which stores it in now_paid_Purchase and sends request 36. The
 * request 36 reply then consumes or acknowledges that stored purchase through consume. BuyPaus is
 * set while a purchase or a verification is under way, and it blocks back navigation and further
 * taps.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.loopj.android.image.SmartImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Passed as the listener to ContentManager.sendHttpRequest, so replies to Request_Device, the
 * reset requests, 29 and 36 all arrive in onResponse.
 */
public class Activity_Product_Page extends Activity implements ContentManager.OnResponseListener {

    private Handler myHandler = new Handler();
    /**
     * When true, onResume sends one Request_Device login with the stored account and password and
     * no listener, then clears the flag so it runs only once.
     */
    private boolean reLog = false;
    private ContentManager contentManager;
    public EditText etPassword;
    LinearLayout product_list_layout;
    String default_mail = "null";
    /**
     * Set when a row is tapped; used only to prefix the error dialog when server verification of
     * request 36 fails.
     */
    public String now_check_product_name = "";

    /**
     * Set by verifyPayment from the purchase SKU; an id containing "sub" is treated as a
     * subscription by the logging and by the choice between consuming and acknowledging.
     */
    String now_check_product_id = "";

    /**
     * Built only in inAPPBCreat, which runs only for role 2; onDestroy, queryPurchases and consume
     * check it for null and readiness before use.
     */
    private BillingClient mBillingClient;
    static final int RC_REQUEST = 10001;
    final String TAG = "vic_iab";
    AlertDialog alert;
    /**
     * True from a row tap or verifyPayment until a billing update or a request 36 reply clears it;
     * while true, the back controls and further row taps are ignored.
     */
    Boolean BuyPaus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contentManager = ApplicationLauncher.getContentManager();

        setContentView(R.layout.activity_product_ui);

        //v3 inapp initial
        if (contentManager.role == 2) //訪客不需要
        {
            // Only role 2 gets a billing client; rows tapped by role 0 or role 1 redirect to login
            // or verification instead of buying.
            inAPPBCreat();
        }

        // Tablets use sensor landscape and phones are locked to portrait.
        if (ApplicationLauncher.isPad())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run after setContentView, because init looks up product_list_layout and the request
        // 29 reply fills it.
        init();

        TextView t = (TextView) findViewById(R.id.product_back_text);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while BuyPaus is set, so the page cannot close in the middle of a
                // purchase or verification.
                if (BuyPaus == false)
                    finish();
            }
        });

        SmartImageView imageView_back = (SmartImageView) findViewById(R.id.product_back_btn);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (BuyPaus == false)
                    finish();
            }
        });


    }

    public void init() {

        contentManager = ApplicationLauncher.getContentManager();
        contentManager.isMainPage = false;
        product_list_layout = (LinearLayout) findViewById(R.id.product_list_layout);
        // 29: 取得商品列表
        contentManager.sendHttpRequest(this, 29);

        Log.d("vic_product_page", "初始商品頁面");

    }

    /**
     * 處理伺服器請求的回應
     */
    @Override
    public void onResponse(int requestCode, int code, final String... message) {
        if (Vic_config.vic_log_enable)
            Log.d("vic_product_page", "MESSAGE :" + message + " code:" + code + " type:" + requestCode);

        // UI work in every branch is posted with runOnUiThread, so the handler works whether or
        // not the reply arrives on the UI thread.
        switch (requestCode) {
            // 登入
            case ContentManager.Request_Device: {
                // A successful login asks for the product list again, so the rows are rebuilt
                // under the new login.
                if (code == 0) {
                    // 登入成功，開始取得商品列表
                    contentManager.sendHttpRequest(this, 29);
                } else {
                    // Code 20003 gets its own confirm dialog, built from the ui_new_device string,
                    // instead of the generic error dialog.
                    if (code == 20003)
                    {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Product_Page.this);
                                builder.setMessage(getString(R.string.ui_new_device));
                                builder.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Resends the device login with the stored credentials;
                                        // its reply comes back to this same case.
                                        contentManager.sendHttpRequest(Activity_Product_Page.this,
                                                ContentManager.Request_Device,
                                                contentManager.getAccount(),
                                                contentManager.getPassword());
                                    }
                                });
                                // Cancel only closes the dialog, so the page stays on its loading
                                // view.
                                builder.setNegativeButton(getString(R.string.dialog_cancel), null);

                                AlertDialog alert = builder.create();
                                alert.show();
                                Utils.alertSetForAndroid9(Activity_Product_Page.this, alert);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Activity_Product_Page.this,
                                        "登入失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
                                        Toast.LENGTH_SHORT).show();


                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        Activity_Product_Page.this);
                                builder.setTitle("資料連線出現錯誤，請檢查網路");
                                // Not cancelable, so the user must either retry the login or leave
                                // the page.
                                builder.setCancelable(false);
                                builder.setNegativeButton("重新取得去廣告產品",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                Log.d("relogin", " Activity_product  重新取得去廣告產品");
                                                contentManager.sendHttpRequest(
                                                        Activity_Product_Page.this,
                                                        ContentManager.Request_Device,
                                                        contentManager.getAccount(),
                                                        contentManager.getPassword());
                                            }
                                        });
                                builder.setPositiveButton("離開",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                finish();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                Utils.alertSetForAndroid9(Activity_Product_Page.this, dialog);
                            }
                        });
                    }
                }
            }
            break;
            // Either request, on success, is followed by a fresh device login; on failure a toast
            // is shown and the page closes.
            case ContentManager.Request_Device_adult:
            case ContentManager.Request_Reset_Password:
                if (code == 0) {
                    Log.d("relogin", " Activity_product  Request_Device");
                    contentManager.sendHttpRequest(Activity_Product_Page.this,
                            ContentManager.Request_Device,
                            contentManager.getAccount(),
                            contentManager.getPassword());

                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(Activity_Product_Page.this,
                                    "變更失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                break;

            case 29: {
                //正常 取得  商品清單
                if (Vic_config.vic_log_enable)
                    Log.d("vic_product_page", "Act_Product_page Request_Get_Product 要求商品列表    ");
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A zero code rebuilds the list; any other code shows a toast with the
                        // mapped message and closes the page.
                        if (code == 0) {
                            try {
                                // If listProducts changes while prepareListView iterates it, the
                                // exception is swallowed and the rows built so far are kept.
                                prepareListView();
                            } catch (ConcurrentModificationException cme) {
                            }
                        } else {
                            Toast.makeText(Activity_Product_Page.this,
                                    "取得商品列表失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
            break;


            // 通知伺服器後 成功/失敗
            case 36: {

                Log.d("vic_v3", "Request_VerifyAndroidiap code :" + code);
                // Cleared on every request 36 reply, success or failure, so navigation and taps
                // work again.
                BuyPaus = false;

                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("vic_v3", " ProductPage 已擁有商品 驗證成功  準備消掉產品 " + now_check_product_id);
                            if (!now_check_product_id.contains("sub")) {
                                Log.d("vic_v3", " ProductPage 已擁有商品 驗證成功  InAPP 消掉產品 " + now_check_product_id);
                            } else {
                                Log.d("vic_v3", " ProductPage 已擁有商品 驗證成功  SUB : " + now_check_product_id);
                            }

                            // Finishes the stored purchase on Play before the page hands over to
                            // the login screen.
                            consume(now_paid_Purchase);

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(Activity_Product_Page.this, "伺服器驗證成功，重新登入", Toast.LENGTH_SHORT).show();
                                    Log.d("vic_v3", " ProductPage 已擁有SUB商品 進行重登");
                                    // After the server accepts the purchase, ActivityLogin is
                                    // opened with "null" string extras and the "null" action, and
                                    // this page finishes, so the user logs in again.
                                    Intent intent = new Intent();
                                    intent.setClass(Activity_Product_Page.this, ActivityLogin.class);
                                    intent.putExtra("p_id", "null");
                                    intent.putExtra("p_link", "null");
                                    intent.putExtra("p_group", "null");
                                    intent.setAction("null");
                                    startActivity(intent);
                                    finish();

                                }
                            });
                        }
                    });
                } else {
                    // Code 20117 is only logged; every other non-zero code shows an error dialog
                    // naming the product and the code.
                    if (code != 20117) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                complain(now_check_product_name + " 伺服器驗證失敗 , 請檢查網路後重新確認商品 . Error code : " + code);
                                Log.d("vic_v3", "伺服器驗證失敗 code :" + code);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (!now_check_product_id.contains("sub")) {
                                    Log.d("vic_v3 ", " ProductPage 已擁有商品 驗證失敗  消掉產品 " + now_check_product_id);
                                } else {
                                    Log.d("vic_v3 ", " ProductPage 已擁有商品 驗證失敗  已訂閱 ");
                                }
                                Log.d("vic_v3", "伺服器驗證失敗 code :" + code);
                            }
                        });
                    }

                    // Runs for every non-zero code as well, and it runs directly on the calling
                    // thread while the UI work above is only posted, so the purchase is consumed
                    // or acknowledged whatever the server replied.
                    consume(now_paid_Purchase);
                }
            }
            break;
        }
    }

    /**
     * Returns true only when an active network exists and it is Wi-Fi, mobile or Ethernet; a null
     * active network gives false.
     */
    public boolean checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        return ni != null
                && (ni.getType() == ConnectivityManager.TYPE_WIFI
                || ni.getType() == ConnectivityManager.TYPE_MOBILE
                || ni.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    @Override
    protected void onDestroy() {
        //v3 關閉連線
        if (mBillingClient != null && mBillingClient.isReady())
            mBillingClient.endConnection();

        if (contentManager != null) {
            // Resets the same flag that init clears, so ContentManager sees this page as not the
            // main page.
            contentManager.isMainPage = false; //已離開商品頁面
        }

        System.gc();
        Runtime.getRuntime().gc();

        if (Vic_config.vic_log_enable)
            Log.d("vic_product_page", " onDestroy 清除 !!");

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While BuyPaus is set, back presses are ignored instead of closing the page.
        if (BuyPaus == false) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true, even when BuyPaus blocks finishing;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BuyPaus == false) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reLog) {
            contentManager.sendHttpRequest(null,
                    ContentManager.Request_Device,
                    contentManager.getAccount(),
                    contentManager.getPassword());
            reLog = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Vic_config.vic_log_enable)
            Log.d("vic_product_page", "onPause 完成");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent when the activity is reused.
        setIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("vic_v3", "onActivityResult(" + requestCode + "," + resultCode + "," + data);


    }

    /**
     * Touches views, so it must run on the UI thread; case 29 of onResponse posts it there.
     */
    public void prepareListView() {

        RelativeLayout loading_UI = (RelativeLayout) findViewById(R.id.product_loading_ui);
        // Hides the loading overlay as soon as any product reply is handled, even when the list
        // turns out empty.
        loading_UI.setVisibility(View.GONE);

        // Clears the old rows first, because a relogin requests 29 again and would otherwise add
        // duplicate rows.
        if (product_list_layout != null)
            product_list_layout.removeAllViews();

        // get layout inflater
        LayoutInflater inflater = getLayoutInflater();
        // add content
        for (final TypeProduct product : contentManager.listProducts) {
            // Inflated with attachToRoot false so the row gets the parent's layout params; it is
            // added explicitly at the end of the loop.
            ViewGroup layout = (ViewGroup) inflater.inflate(
                    R.layout.list_item_product, product_list_layout, false);

            TextView top_03_TV = (TextView) layout
                    .findViewById(R.id.product_name);

            TextView top_04_TV = (TextView) layout
                    .findViewById(R.id.product_price);

            TextView top_05_Bonus = (TextView) layout
                    .findViewById(R.id.product_msg);

            top_03_TV.setText(product.name);
            // The price is shown with an "NT " prefix, so a price of 90 displays as "NT 90".
            top_04_TV.setText("NT " + product.price);

            // A null bonus or the string "0" hides the bonus line with INVISIBLE, which keeps its
            // space so every row has the same height; any other value, such as "30", shows the
            // bonus text.
            if (product.bonus == null || product.bonus.equals("0")) {
                top_05_Bonus.setVisibility(View.INVISIBLE);
            } else {
                top_05_Bonus.setText("此收視期將贈送紅利點數 : " + product.bonus + " 點 ");
                top_05_Bonus.setVisibility(View.VISIBLE);
            }

            // The row is tagged with the product name.
            layout.setTag(product.name);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Role 0 is sent to the OpenID login and role 1 to the member verification
                    // page; both get "from"="product" and close this page. Any other role goes on
                    // to buy.
                    if (contentManager.role == 0) //未登入 送回登入介面
                    {
                        Toast.makeText(Activity_Product_Page.this, "去廣告前請先登入/註冊", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();

                        intent.setClass(Activity_Product_Page.this, ActivityOpenID_Login.class);
                        intent.putExtra("from", "product");
                        startActivity(intent);
                        finish();
                    } else if (contentManager.role == 1) {
                        Toast.makeText(Activity_Product_Page.this, "去廣告前請先驗證您的帳號", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();

                        intent.setClass(Activity_Product_Page.this, Activity_Member_Verify_Page.class);
                        intent.putExtra("from", "product");
                        startActivity(intent);
                        finish();

                    } else// 正式 會員
                    {
                        // A second tap while a purchase is running is ignored.
                        if (BuyPaus)
                            return;

                        if (checkNetwork()) {
                            now_check_product_name = product.name;

                            // Set before the asynchronous SKU query, so taps made while the query
                            // is in flight are already blocked.
                            BuyPaus = true;

                            Log.d("vic_v3", "發起購買介面時  點擊ID: " + product.id);

                            List<String> skuList = new ArrayList<>();
                            skuList.add(product.id);
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            // The product id alone selects the SKU type: an id containing "sub",
                            // such as "month_sub", is queried as SUBS, and any other id is queried
                            // as INAPP.
                            if (product.id.contains("sub")) {
                                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                            } else {
                                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                            }

                            // Asynchronous; the purchase result later arrives in
                            // purchasesUpdatedListener, not here.
                            mBillingClient.querySkuDetailsAsync(params.build(),
                                    new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                                         List<SkuDetails> skuDetailsList) {

                                            // Process the result.
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                                    && skuDetailsList != null) {
                                                // The billing flow is launched only for a SKU whose
                                                // id exactly equals the tapped product id; other
                                                // returned SKUs are only logged.
                                                for (SkuDetails skuDetails : skuDetailsList) {
                                                    String sku = skuDetails.getSku();
                                                    if (product.id.equals(sku)) {
                                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                .setSkuDetails(skuDetails)
                                                                .build();
                                                        mBillingClient.launchBillingFlow(Activity_Product_Page.this, billingFlowParams);
                                                    }

                                                    Log.d("vic_v3", "發起購買介面時  取得Google商品的ID: " + sku);
                                                }
                                            } else {
                                                // A failed or empty query is only logged.
                                                Log.d("vic_v3", "發起購買介面時  取得Google商品為空  code:" + billingResult.getResponseCode());
                                            }


                                        }
                                    });


                        } else {
                            // With no usable network, only a notice is shown and BuyPaus stays
                            // unchanged.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Product_Page.this);
                            dialog.setTitle("請確認您的網路有連線能力");
                            dialog.setPositiveButton(R.string.dialog_yes, null);
                            AlertDialog alertDialog = dialog.create();
                            alertDialog.show();
                            Utils.alertSetForAndroid9(Activity_Product_Page.this, alertDialog);
                        }
                    }
                }
            });
            product_list_layout.addView(layout);

            Log.d("vic_product_page", "取得的商品資訊 : " + product.id + " 名字: " + product.name + " 價格: " + product.price + " type: " + product.type);
        }
    }

    /**
     * Registered on the billing client in inAPPBCreat; every purchase flow launched from this page
     * reports its result here.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            int responseCode = billingResult.getResponseCode();
            // Cleared on every result; verifyPayment sets it again for each purchase it sends to
            // the server.
            BuyPaus = false;

            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.d("vic_v3", "purchasesUpdatedListener 購買成功  列出已有商品");

                //發現 購買成功時 --> 通知商品伺服器開始檢查
                for (Purchase purchase : purchases) {

                    // Each returned purchase is sent to the server; because they share
                    // now_paid_Purchase, the request 36 reply acts on the purchase stored last.
                    verifyPayment(purchase);
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d("vic_v3", "purchasesUpdatedListener 取消購買");

            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d("vic_v3", "purchasesUpdatedListener 已存在這個未完成的商品");
                //重新查詢已擁有的商品並驗證
                queryPurchases();
            } else {
                Log.d("vic_v3", "purchasesUpdatedListener 出錯了! : " + responseCode);
                // Any other response shows an error dialog holding only the numeric response code.
                complain(String.valueOf(responseCode));
            }
        }
    };


    /**
     * Reads the purchases held by the billing client, first in-app and then subscriptions, and
     * sends them to verifyPayment; each kind is skipped with a log line when the client is missing
     * or not ready.
     */
    private void queryPurchases() {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.d("vic_v3", "InAPP 商品查詢 未準備好 ");
        } else {
            // Every in-app purchase found is verified, whether or not it was acknowledged before.
            List<Purchase> subscriptionResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (subscriptionResult != null) {
                for (int i = 0; i < subscriptionResult.size(); i++) {
                    Log.d("vic_v3", "queryPurchases 查到已有INAPP商品  isAcknowledged被驗證過? " + subscriptionResult.get(i).isAcknowledged() + " id: " + subscriptionResult.get(i).getSku());
                    verifyPayment(subscriptionResult.get(i));
                }
            } else {
                Log.d("vic_v3", "InAPP 商品查詢列表為空 ");
            }
        }


        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.d("vic_v3", "Sub 商品查詢 未準備好 ");
        } else {
            List<Purchase> subscriptionResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
            if (subscriptionResult != null) {
                for (int i = 0; i < subscriptionResult.size(); i++) {
                    Log.d("vic_v3", "queryPurchases 查到SUB商品  isAcknowledged被驗證過? " + subscriptionResult.get(i).isAcknowledged() + "  已在訂閱中? + " + subscriptionResult.get(i).isAutoRenewing() + " 進行訂閱驗證   付費狀態:" + subscriptionResult.get(i).getPurchaseState() + "  \n" + subscriptionResult.get(i).getOrderId());

                    // An auto-renewing subscription is always re-verified and announced with a
                    // toast.
                    if (subscriptionResult.get(i).isAutoRenewing()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Activity_Product_Page.this, "客戶已在訂閱中", Toast.LENGTH_SHORT).show();
                            }
                        });
                        //交由伺服器檢查
                        verifyPayment(subscriptionResult.get(i));
                    } else {
                        // A subscription that is not auto-renewing is verified only if it has not
                        // been acknowledged yet.
                        if (!(subscriptionResult.get(i).isAcknowledged())) //未驗證過的 開始驗證
                        {
                            verifyPayment(subscriptionResult.get(i));
                        }
                    }
                }
            } else {
                Log.d("vic_v3", "訂閱 商品查詢列表為空 ");
            }
        }
    }

    /**
     * Holds the purchase most recently passed to verifyPayment; the request 36 reply in onResponse
     * passes it to consume.
     */
    Purchase now_paid_Purchase;

    // 商品 驗證 --> 交付伺服器進行檢查
    private void verifyPayment(Purchase purchase) {
        // Stays set until the request 36 reply arrives, so the page cannot be left while the
        // server checks the purchase.
        BuyPaus = true;
        now_check_product_id = purchase.getSku();

        //提供 商品 callback 使用
        now_paid_Purchase = purchase;
        // The purchase JSON and its signature are what the server needs to check the purchase with
        // Google.
        String OriginalJson = purchase.getOriginalJson();
        // Defaults to "products" and becomes "subscriptions" when the SKU contains "sub", so the
        // server checks the right purchase kind.
        String productType = "products";
        String signature = purchase.getSignature();

        // 消費性與 非消費性 的檢查不同
        if (now_check_product_id.contains("sub")) productType = "subscriptions";

        //編碼後  透過伺服器 丟官方驗證
        String s1 = null;
        try {
            // URL encoding lets the JSON and the base64 signature travel as request values; for
            // example, a '"' becomes %22, a space becomes +, and '+', '/' and '=' become %2B, %2F
            // and %3D.
            s1 = URLEncoder.encode(OriginalJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this catch is not reached in practice; if it
            // were, the value would stay null.
            e.printStackTrace();
        }

        String s2 = null;
        try {
            s2 = URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d("vic_v3", " IAB 傳送參數 productType: " + productType);


        // The toast is posted to the UI thread, and then request 36 is sent; its reply is handled
        // in onResponse case 36.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(Activity_Product_Page.this, "伺服器驗證中", Toast.LENGTH_SHORT).show();
            }
        });
        // 36: 伺服器驗證 Android IAP
        contentManager.sendHttpRequest(this, 36, s1, s2, productType);
    }


    /**
     * Finishes a purchase on Play. Doing nothing when the client is missing or not ready leaves
     * the purchase unfinished, so it shows up again in queryPurchases.
     */
    private void consume(Purchase purchase) {
        Log.d("vic_v3", "進行消耗 : " + purchase.getSku());

        if (mBillingClient != null && mBillingClient.isReady()) {
            // In-app products are consumed, which also counts as acknowledgement and lets the same
            // product be bought again; subscriptions cannot be consumed and are acknowledged
            // instead.
            if (!(purchase.getSku().contains("sub"))) //消費性商品
            {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // Only the result is logged; a failed consume is not retried.
                        Log.d("vic_v3", now_check_product_id + billingResult.toString() + "  DebugMsg=> " + billingResult.getDebugMessage());
                    }
                };
                mBillingClient.consumeAsync(consumeParams, listener);
            } else {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledging stops Play from treating the subscription as unfinished; the
                // result is only logged.
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        Log.d("vic_v3", now_check_product_id + "  " + billingResult.getResponseCode() + "  非消耗型  DebugMsg=> " + billingResult.getDebugMessage());
                    }
                });
            }
        }
    }

    public void inAPPBCreat() {
        // The listener is attached before connecting, so purchase results from any flow launched
        // on this page reach purchasesUpdatedListener; pending purchases are enabled.
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();


        // Connects asynchronously; the client is not ready until onBillingSetupFinished reports
        // OK.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("vic_v3", "初始化V3 成功 , 可以進行下一步的查詢");

                    // Each time the page opens, purchases left unfinished in earlier sessions are
                    // sent to the server again.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged and no reconnect is attempted, so later isReady
                // checks fail and consume or queryPurchases do nothing.
                Log.d("vic_v3", "初始化V3 成功 , 服務斷開");
            }
        });
    }

    /**
     * Logs the message at error level and then shows it to the user in a dialog.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("出現錯誤: " + message);
    }

    /**
     * Stores the dialog in the alert field, replacing any earlier one; the neutral button only
     * closes it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("確定", null);
        alert = bld.create();
        alert.show();
        Utils.alertSetForAndroid9(this, alert);
    }

}
