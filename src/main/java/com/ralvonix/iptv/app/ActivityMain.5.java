package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.FacebookSdk;
import com.ralvonix.iptv.app.util.MyLogF;
import java.util.Date;
import java.util.List;

/**
 * Entry activity. It reads subscription state and push extras, forwards push launches to
 * ActivityLogin, and starts background work. It also receives ContentManager responses.
 */
public class ActivityMain extends Activity implements ContentManager.OnResponseListener {

    SharedPreferences sp;

    private ContentManager contentManager;

    public boolean google_banner_ad_flag = true;
    /**
     * The string "null" marks an absent push value. It is passed on as a literal string, not as
     * Java null.
     */
    public String push_Playing_id ="null";
    public String push_Playing_link ="null";
    public String push_Playing_group ="null";
    public String push_playing_type_isAdult = "false";
    public String push_name = "";
    public String push_vod = "false";
    public String groupId = "null";
    public String epg_msg = "null";
    public int paidBonus_time;
    public int paidBonus_point;
    public String paidBonus_name;
    public String pushStream_pincodePassword = "null";
    String fcmID = "";

    /**
     * Play Billing callback. Each purchase from a successful update goes to verifyPayment.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Updates that arrive while the main page is not the active screen are dropped here
            // without any logging.
            if(!contentManager.isMainPage)
                return;
            int responseCode = billingResult.getResponseCode();
            // OK with a null purchase list is not treated as success. It falls to the final branch
            // and is logged as an error with code OK.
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
                // A pending purchase of the same item blocks a new one, so the purchase records
                // are queried again to pick it up.
                queryPurchases();
            } else {
                Log.d("vic_v3","Main purchasesUpdatedListener 出錯了! : " + responseCode);
            }
        }};


    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before super.onCreate.
        FacebookSdk.sdkInitialize(getApplicationContext());

         super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());

        // Only a default branch exists, so every login_type takes the same path.
        switch (sp.getInt("login_type", 0)) {
            default:

                contentManager = ApplicationLauncher.getContentManager();

                // A paid member has a non-null expireTime that is later than now. Only then are
                // the ad flags switched off; otherwise they keep their field defaults.
                if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {

                    vpon_google_ad_flag = false;
                    vpon_banner_ad_flag = false;
                    google_banner_ad_flag = false;
                    ad_on_off_flag = false;

                    //距離付費到期的天數
                    int  remindExpire = 99;
                    try{
                        // 86400000 ms is one day, and integer division truncates. For example, 3
                        // days 23 hours left gives 3, and 20 hours left gives 0.
                        remindExpire = (int) ((contentManager.expireTime.getTime() - new Date().getTime()) / 86400000);
                    }catch (NullPointerException ex){}

                    SharedPreferences sharedPreferences = getSharedPreferences("RemindFlag",Context.MODE_PRIVATE);

                    // 1–3 days left uses remind3, 4–7 days uses remind7. 0 days, 8 or more days,
                    // or a negative value resets both flags, so each reminder shows once per
                    // expiry window.
                    if (remindExpire < 4 && remindExpire > 0 ) {
                        if(Boolean.valueOf(sharedPreferences.getBoolean("remind3",true))) {
                            SharedPreferences.Editor fEditor = sharedPreferences.edit();
                            fEditor.putBoolean("remind3",false);
                            // The flag is committed synchronously before the dialog opens, so a
                            // quick restart will not show the reminder again.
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

        // This runs for paid and unpaid users alike. Role 2 sends request 29, the status API.
        if(contentManager.role == 2)//狀態 API
        {
            contentManager.sendHttpRequest(this, 29);
        }
                Intent i = getIntent();
                Bundle b = i.getExtras();
                action = i.getAction();

                // A key missing from the extras sets its field to Java null, not "null". A missing
                // int key gives 0.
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
                // Each push action forwards to ActivityLogin with FLAG_ACTIVITY_CLEAR_TOP and then
                // finishes. The branches differ only in which push fields are passed on and which
                // are sent as "null".
                if (action != null) {

                    // The EPG push carries id, groupId and epg_msg. Its link and group are sent as
                    // "null".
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

                        Bundle e = i.getExtras();

                        try{

                            // With no extras, e is null and the first read throws. The catch then
                            // restores every push field to its default.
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

                            // Whatever p_group held is replaced by groupId.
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


                // finish() in the branches above does not end onCreate, so this and the following
                // steps run on every launch path.
                synchronized (this) {
                    bgtask.execute();
                }

                // check_Spec_AD_Update runs on its own thread, not the UI thread.
                new Thread(check_Spec_AD_Update).start();

                loadActivity();

                check_app_install();
            try {
                // The OpenID login screen opens at most once per set flag, because the flag is
                // cleared right after it starts.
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
     * These field initialisers run when the activity is constructed, before onCreate. The false
     * values written for paid users are therefore not overwritten.
     */
    private boolean ad_on_off_flag = true;
    private boolean vpon_google_ad_flag = false;
    private boolean vpon_banner_ad_flag = false;
}
