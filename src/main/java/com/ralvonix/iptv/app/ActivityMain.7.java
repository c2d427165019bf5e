package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.android.billingclient.api.Purchase;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It handles ContentManager replies for config, ads, purchases, EPG, bonus points and
 * push-launched playback.
 */
public class ActivityMain extends Activity implements ContentManager.OnResponseListener {

    public String push_name = "";

    private AdView mAdView;

    private RelativeLayout adBannerLayout_google;

    public boolean bottomAd = true;

    private ContentManager contentManager;

    private String account, password;

    private boolean ad_on_off_flag = true;

    /**
     * The literal "null" marks no pending push item. It is reset to "null" after launch or on
     * error 20108.
     */
    public String push_Playing_id = "null";

    public String push_Playing_link = "null";

    /**
     * Read by case 36, where a "sub" substring selects subscription handling.
     */
    String now_check_product_id = "";

    /**
     * Consumed by case 36 on both success and failure.
     */
    Purchase now_paid_Purchase;

    public String paidBonus_name;

    /**
     * Minutes; multiplied by 60 * 1000 for the expiry timestamp.
     */
    public int paidBonus_time;

    int spec_flag;

    public boolean spec_can_pay = false;

    public boolean spec_alwaysShow = false;

    public boolean spec_showAdAfterClose = false;


    public int vpon_open_count = 0;

    /**
     * 99999999 is the "off" sentinel. It is stored when the server interval is 0 or missing.
     */
    public int vpon_default = 99999999;

    public int vpon_open_count_live = 0;

    public int vpon_default_live = 99999999;


    public int vpon_pause_open_count = 0;

    public int vpon_pause_default = 99999999;

    public int vpon_exit_open_count = 0;

    public int vpon_exit_default = 99999999;

    public int vpon_exit_open_count_live = 0;

    public int vpon_exit_default_live = 99999999;


    public int vpon_min_display = 0;

    public int vpon_min_display_default = 99999999;

    public int vpon_Section_open_count = 0;

    /**
     * Defaults to 0 and is never replaced by the sentinel.
     */
    public int vpon_Section_default = 0;

    public int vpon_playingLive = 0;

    public int vpon_playingLive_default = 0;

    public int vpon_playingVod = 0;

    public int vpon_playingVod_default = 0;

    public String isAdgroup = "null";

    /**
     * Cleared whenever a type 49 reply arrives.
     */
    public boolean isEPG_Prompt = false;

    /**
     * Created with the activity, so the posted call_spec and bonus_prompt run on that thread's
     * looper.
     */
    private Handler myHandler = new Handler();

    /**
     * A string, passed to the players as a string extra.
     */
    public String push_playing_type_isAdult = "false";

    String fcmID = "";


    /**
     * Dispatches server replies by messageType. An errorCode of 0 means success in every branch,
     * and most UI work is wrapped in runOnUiThread.
     */
    @Override
    public void onResponse(int messageType, final int errorCode, final String... datas) {
        MyLogF.debug("MESSAGE :" + datas + " code:" + errorCode + " type:" + messageType);
        switch (messageType) {
            case 62:
                if (errorCode == 0) {
                    // The ID is saved only on success, so account_gcmid keeps the last ID the
                    // server accepted. A failure leaves the previous value.
                    SharedPreferences sp = getSharedPreferences("gcmm", Context.MODE_PRIVATE);
                    SharedPreferences.Editor Ed_gcm = sp.edit();
                    Ed_gcm.putString("account_gcmid", fcmID);
                    Ed_gcm.commit();
                    MyLogF.debug("new_gcm  伺服器 回傳成功 : 寫入ID " + fcmID);
                } else {
                    MyLogF.debug("new_gcm  伺服器 回傳失敗 " + errorCode + "  : " + datas);
                }
                break;

            case 34:
                break;

            case 35:
                MyLogF.debug(" main 要求登入成人");
                if (errorCode == 0) {
                    // Credentials are persisted only when the server accepts them.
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

            case 36:
                if (errorCode == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Product ids containing "sub" count as subscriptions. Both branches
                            // consume the purchase.
                            if (!now_check_product_id.contains("sub")) {
                                Log.d("vic_v3", "Main 已擁有商品 驗證成功  消掉產品  " + now_check_product_id);
                                consume(now_paid_Purchase);
                                Intent intent = new Intent();
                                intent.setClass(ActivityMain.this, ActivityLauncher.class);
                                // Extras carry the literal "null", the same marker the push fields
                                // use for no value.
                                intent.putExtra("p_id", "null");
                                intent.putExtra("p_link", "null");
                                intent.putExtra("p_group", "null");
                                intent.setAction("null");
                                startActivity(intent);
                                finish();
                            } else {
                                consume(now_paid_Purchase);
                                // A subscription records the verification time, in epoch
                                // milliseconds, under its product id before the relaunch.
                                time_sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                                SharedPreferences.Editor time_ed = time_sp.edit();
                                Date pay_time = new Date();
                                time_ed.putLong(now_check_product_id, pay_time.getTime());
                                time_ed.commit();
                                Log.d("vic_v3", "Main 已擁有訂閱商品 驗證成功");
                                // This is already on the UI thread, so runOnUiThread runs the body
                                // immediately rather than queuing it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ActivityMain.this, "伺服器驗證成功，重新登入", Toast.LENGTH_SHORT).show();
                                        Log.d("vic_v3", " ProductPage 已擁有SUB商品 進行重登");
                                        Intent intent = new Intent();
                                        intent.setClass(ActivityMain.this, ActivityLauncher.class);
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


            case 49:
                if (errorCode == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // A JSONException or NullPointerException from any entry, such as
                                // an item without "epg", abandons the whole list. In that case
                                // call_EPG_order is not called.
                                JSONObject j1 = new JSONObject(datas[0]);
                                MyLogF.debug("伺服器 messages[0] " + datas[0]);
                                JSONArray dataArray = j1.optJSONArray("data");
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject j5 = dataArray.getJSONObject(i);
                                        JSONArray j6 = j5.getJSONArray("epg");
                                        for (int k = 0; k < j6.length(); k++) {
                                            JSONObject j7 = j6.getJSONObject(k);
                                            SharedPreferences sp_epg = getSharedPreferences("epg_info", 0);
                                            Boolean check_epg_flag = sp_epg.getBoolean(j7.optString("id"), false);
                                            SharedPreferences.Editor epg_ed = sp_epg.edit();
                                            // Ids already marked are not rewritten; the flag only
                                            // ever goes from absent to true here.
                                            if (!check_epg_flag) {
                                                MyLogF.debug("寫入提醒 EPG_data: 節目名字 :" + j7.optString("name"));
                                                epg_ed.putBoolean(j7.optString("id"), true);
                                                epg_ed.commit();
                                            }
                                        }
                                    }
                                    // A non-empty list is passed on as JSON text. An empty or
                                    // missing list passes "clear", dropping local reminders.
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
                // Cleared on every outcome of this message, possibly before the UI runnable above
                // has run.
                isEPG_Prompt = false;

                break;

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
                        // optBoolean on a missing mainpage throws a NullPointerException, which is
                        // caught, so bottomAd keeps its previous value (initially true).
                        bottomAd = mainpage_obj.optBoolean("bottomAd");
                    } catch (NullPointerException NaN) {

                    }
                    // optString returns "" when position is absent, and that empty string is what
                    // gets stored.
                    String waterad_position_obj = ad_obj.optJSONObject("waterad").optString("position");
                    MyLogF.debug(" 伺服器浮水印位置 " + waterad_position_obj);
                    SharedPreferences waterda_sp = getSharedPreferences("waterad_def", 0);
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
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on the UI thread after the fields above are set, reading
                            // bottomAd as parsed from this response.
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
                        vpon_default = vpon_obj.optInt("interval");// 播放
                        vpon_open_count = vpon_obj.optInt("interval");
                        // A missing or explicit 0 interval is replaced by the 99999999 sentinel,
                        // and both the default and the running counter get it. Every vpon block
                        // below follows this rule except times_playing and the playing intervals.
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
                            // An exit interval of 0 also clears the static VOD exit preload flag.
                            // Nothing in this handler sets it back to true when a later config has
                            // a non-zero interval.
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
                            // The live counterpart of the VOD exit rule: 0 clears the live exit
                            // preload flag, and nothing here sets it back.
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
                        vpon_Section_default = vpon_obj.optInt("times_playing");
                        vpon_Section_open_count = vpon_obj.optInt("times_playing");
                        // Unlike the other intervals, 0 stays 0 here; the assignments inside only
                        // restate it.
                        if (vpon_Section_default == 0) {//如果是0 直接設定 好了
                            vpon_Section_default = 0;
                            vpon_Section_open_count = 0;
                        }
                    } catch (JsonParseException JPE) {
                        vpon_Section_default = 0;

                        vpon_Section_open_count = 0;
                    }
                    // The playing intervals are stored exactly as received, 0 included, with no
                    // sentinel substitution.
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
                    SharedPreferences sp_vpon = getSharedPreferences("vpon_def", 0);
                    SharedPreferences.Editor sp_edit = sp_vpon.edit();
                    // The running counters restart at 1 each time config arrives, unless the
                    // interval is off. For example, interval 3 stores def 3 and now 1, while
                    // interval 0 stores 99999999 for both.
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

                    // All vpon keys are written in one synchronous commit, so readers see the
                    // whole new set together.
                    sp_edit.commit();
                    MyLogF.debug("存SP => 播放 :" + vpon_default + "  暫停: " + vpon_pause_default + "  離開: " + vpon_exit_default + "  直播 : " + vpon_playingLive + "  Vod : " + vpon_playingVod);
                    MyLogF.debug("data_obj " + data_obj);
                    try {
                        // Unpaid settings share the throttling_setting file with the paid ones and
                        // are kept apart by the _unpaid suffix. A missing object leaves the
                        // previous values in place.
                        JSONObject throttling_obj = data_obj.optJSONObject("unpaidUserThrottling");

                        try {
                            int throttling_firstTime = throttling_obj.optInt("firstTime");
                            int throttling_againTime = throttling_obj.optInt("againTime");
                            int throttling_stayTime = throttling_obj.optInt("stayTime");

                            // optBoolean returns false when adPlay is absent.
                            Boolean throttling_adPlay = throttling_obj.optBoolean("adPlay");

                            MyLogF.debug("throttling_obj: " + throttling_obj + " 起始 :" + throttling_firstTime + "  再次: " + throttling_againTime + "  停留:" + throttling_stayTime);
                            SharedPreferences thr_sp = getSharedPreferences("throttling_setting", 0);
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
                        JSONObject throttling_obj = data_obj.optJSONObject("throttling");
                        try {
                            int throttling_firstTime = throttling_obj.optInt("firstTime");
                            int throttling_againTime = throttling_obj.optInt("againTime");
                            int throttling_stayTime = throttling_obj.optInt("stayTime");

                            Boolean throttling_adPlay = throttling_obj.optBoolean("adPlay");

                            MyLogF.debug("throttling_obj: " + throttling_obj + " 起始 :" + throttling_firstTime + "  再次: " + throttling_againTime + "  停留:" + throttling_stayTime);
                            SharedPreferences thr_sp = getSharedPreferences("throttling_setting", 0);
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
                        JSONObject freeWatch_obj = data_obj.optJSONObject("freeWatch");
                        if (freeWatch_obj.has("freeTime")) {
                            int free_watch = freeWatch_obj.optInt("freeTime");
                            // The reminder needs freeTime > 0 and role 2. It shows
                            // contentManager.server_watch_time, not freeTime, and only when that
                            // time is positive.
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
                    // Any role other than 2 always disables server watch, including when freeWatch
                    // is missing.
                    if (contentManager.role != 2) {
                        contentManager.enable_server_watch = false;
                    }

                    try {
                        JSONObject defaultimage = data_obj.optJSONObject("defaultimage");
                        JSONObject mainpage = defaultimage.optJSONObject("mainpage");
                        String mainpage_hash = mainpage.optString("hash");
                        spec_alwaysShow = mainpage.optBoolean("alwaysShow");
                        spec_can_pay = mainpage.optBoolean("linkToPay");
                        spec_showAdAfterClose = mainpage.optBoolean("showAdAfterClose");

                        // mainImageUrl changes only when openUrl is true; otherwise it keeps its
                        // earlier value.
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

                        // Unlike image1 and image2, a server hash of "null" is not skipped here. A
                        // missing stored hash (default "null") or a changed hash forces a fresh
                        // download.
                        if (spec_Image_hash.equals("null") || !spec_Image_hash.equals(mainpage_hash)) {//從來沒下載過
                            MyLogF.debug("type_spec 預設圖　變了 重新下載");
                            ImageDownloader downloader = new ImageDownloader(null);
                            downloader.execute(mainpage_url, spec_file.getAbsolutePath());
                            try {
                                // get() blocks this thread until the download task finishes. Only
                                // a non-null result counts as success, and the bitmap is recycled
                                // at once because nothing here draws it.
                                final Bitmap bmp = downloader.get();
                                if (bmp != null) {
                                    bmp.recycle();
                                    // SpecFlag 0 after a new image means the guide is shown;
                                    // call_spec is posted whenever the flag reads 0.
                                    Spec_img_show.putInt("SpecFlag", 0);
                                    Spec_img_show.putString("type_spec_def_hash", mainpage_hash);
                                    MyLogF.debug(" 登入說明圖完成 Server原始圖更新 下次開啟APP時顯示新的操作說明");
                                    Spec_img_show.commit();
                                    myHandler.post(call_spec);
                                } else {
                                    // This uses the spec_flag field as it stands, without reading
                                    // SpecFlag from preferences first as the other branches do.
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
                            // Same hash but no file on disk: download again and re-store the hash,
                            // then show the guide on success.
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
                        // A NullPointerException anywhere in the block, such as a missing
                        // defaultimage or mainpage, falls back to showing the guide when the
                        // stored SpecFlag is 0.
                        spec_flag = getSharedPreferences("SpecFlag", Context.MODE_PRIVATE).getInt("SpecFlag", 0);
                        if (spec_flag == 0) {
                            myHandler.post(call_spec);
                        }
                        // This log line is gated by Vic_config as well as by MyLogF.
                        if (Vic_config.vic_log_enable) {
                            MyLogF.debug("登入說明圖 伺服器回傳 無此參數  NullPointerException");
                        }
                    }
                    // A spec_flag of 1 skips the guide and posts the bonus reminder instead; a
                    // flag of 0 posts the guide.
                    if (spec_flag == 1) {
                        MyLogF.debug("登入說明圖 被關閉  啟用紅利提醒");
                        myHandler.post(bonus_prompt);
                    }
                    JSONObject default_obj = data_obj.optJSONObject("defaultimage");
                    MyLogF.debug("預設圖回傳成功 defaultimage_obj:" + default_obj);
                    JSONObject type2_default = default_obj.optJSONObject("image1");
                    String Type2_image1_default = type2_default.optString("hash");
                    // org.json returns the string "null" for a JSON null and "" for a missing key.
                    // A null hash skips image1 entirely, while a missing one still proceeds with
                    // an empty hash.
                    if (!Type2_image1_default.equals("null")) {
                        MyLogF.debug("預設圖回傳成功 image1: " + Type2_image1_default);
                        String Type2_image1_scr_default = type2_default.optString("src");
                        MyLogF.debug("預設圖 type2 hash: " + Type2_image1_default + " src: " + Type2_image1_scr_default);
                        SharedPreferences sp_def_type2 = getSharedPreferences("type_2_def", 0);
                        String Type2_image1_img_default = sp_def_type2.getString("type_2_def_hash", "null");//檢定用 萬一被使用者清除了 要補上
                        File temp_dir_type2 = ApplicationLauncher.getImageDir();
                        File Type2_image1_def = new File(temp_dir_type2, "type_2_def");

                        if (Type2_image1_img_default.equals("null") || !Type2_image1_img_default.equals(Type2_image1_default)) {//從來沒下載過
                            // The local hash is updated before the download so the existence check
                            // below stores the new hash too if it has to retry.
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
                        // This check runs after the hash check on every pass. If the download
                        // above failed and the file is still absent, it is attempted once more.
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
                        JSONObject type3_default = default_obj.optJSONObject("image2");
                        String Type3_image_default = type3_default.optString("hash");
                        if (!Type3_image_default.equals("null")) {
                            MyLogF.debug("預設圖回傳成功 image2: " + Type3_image_default);
                            String Type3_image_scr_default = type3_default.optString("src");
                            MyLogF.debug("預設圖 type3 hash: " + Type3_image_default + " src: " + Type3_image_scr_default);
                            SharedPreferences sp_def_type3 = getSharedPreferences("type_3_def", 0);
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

                        JSONObject vfull_default = default_obj.optJSONObject("vfullpage");
                        String Vfull_image_default = vfull_default.optString("hash");
                        if (!Vfull_image_default.equals("null")) {
                            MyLogF.debug("預設圖回傳成功 vfullpage: " + Vfull_image_default);
                            String Vfull_image_scr_default = vfull_default.optString("src");
                            SharedPreferences sp_def_vfull = getSharedPreferences("type_vfull_def", 0);
                            String Vfull_image_default_img = sp_def_vfull.getString("type_vfull_def_hash", "null");
                            File temp_dir_vfull = ApplicationLauncher.getImageDir();
                            File Vfull_image_def = new File(temp_dir_vfull, "type_vfull_def");
                            MyLogF.debug("伺服 預設圖 typevfull hash: " + Vfull_image_default + "本機 預設圖 typevfull hash: " + Vfull_image_default_img + " src: " + Vfull_image_scr_default);
                            // Stores the server hash directly, so both download blocks write the
                            // same value.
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
                        JSONObject Typecell_default = default_obj.optJSONObject("product");
                        String Typecell_image_hash = Typecell_default.optString("hash");
                        if (!Typecell_image_hash.equals("null")) {
                            MyLogF.debug("預設圖回傳成功 cellpage: " + Typecell_image_hash);
                            String Typecell_image_src_default = Typecell_default.optString("src");
                            MyLogF.debug("預設圖 typecell hash: " + Typecell_image_hash + " src: " + Typecell_image_src_default);
                            SharedPreferences sp_def_cell = getSharedPreferences("type_cell_def", 0);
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
                                        // The product image also records its src alongside the
                                        // hash.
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

            case 41:
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (errorCode == 0) {
                            try {
                                MyLogF.debug("會員頁面  取回紅利點數 今年參與0: " + datas[0] + " 全紅利參與1: " + datas[1] + " 今年參與2: " + datas[2] + " 今年紅利參與3: " + datas[3] + " 去年參與4: " + datas[4] + " 去年紅利參與5: " + datas[5]);
                                // The prompt appears only when the user's bonus balance is
                                // non-zero. When datas[5] is "0" it gets datas[4]; otherwise it
                                // gets datas[2] + 1.
                                if (contentManager.user_bonus_point != 0) {
                                    if (datas[5].equals("0")) {
                                        bonus_prompt(datas[1], datas[4], datas[3]);
                                    } else {
                                        // datas[2] must be a decimal integer. For example, "3" is
                                        // passed on as "4".
                                        Integer bonus_old1 = Integer.valueOf(datas[2]) + 1;
                                        bonus_prompt(datas[1], String.valueOf(bonus_old1), datas[3]);
                                    }
                                }

                                datas[5].equals("0");
                            } catch (IndexOutOfBoundsException NaN) {

                            }
                            MyLogF.debug(" Main取得紅利點數 : " + contentManager.user_bonus_point);
                        } else {
                            // A failure shows both a dialog and a toast carrying the mapped error
                            // message.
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


            case 29:
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The in-app billing setup runs only after a successful response.
                        if (errorCode == 0) {
                            inAPPBCreat();
                        }
                    }
                });
                break;
            case 13:
                if (errorCode == 0) {
                    MyLogF.debug("伺服的參數 0 paid : " + datas[0] + "   伺服的參數 2 限時免費 : " + datas[2] + "   伺服的參數 1 pincode : " + datas[1]);
                    MyLogF.debug(" 推播的一般 VOD ID 回應成功");

                    String pincode_sever = datas[4];
                    int check_flag = 0;
                    // check_flag drives what follows. 2 or 4 shows the clock dialog, 0 or 3 opens
                    // the item directly, and 1 or 5 asks for the pincode. Any other value launches
                    // nothing.
                    check_flag = check_pincode_state_for_push_notification(push_Playing_id, datas[3], datas[5], datas[4]);
                    try {
                        MyLogF.debug("伺服的參數 4 pincode : " + datas[4] + "   伺服的參數 5 限時免費 : " + datas[5]);
                    } catch (ArrayIndexOutOfBoundsException NaN) {
                    }
                    // An expireTime still in the future overrides the check to 0, so the item
                    // opens with no pincode or clock dialog.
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

                                    // The hash defaults to "null" when this item has none stored.
                                    String check_hash_code = getSharedPreferences(push_Playing_id + "_info", 0).getString(push_Playing_id + "_hash", "null");
                                    Intent movietype;
                                    movietype = new Intent(ActivityMain.this, ActivityNew_VOD_UI.class);
                                    movietype.putExtra("channelId_form_vod", push_Playing_id);
                                    movietype.putExtra("categoy_id", isAdgroup);
                                    movietype.putExtra("channelname", push_name);
                                    movietype.putExtra("channel_hash_form_vod", check_hash_code);
                                    // REORDER_TO_FRONT brings an existing instance of the activity
                                    // forward instead of stacking a new one.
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
                                    // The entry must equal the server pincode exactly. The field
                                    // takes at most 4 digits, and an empty entry only shows a
                                    // toast.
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
                                    // The negative slot holds the confirm action and the positive
                                    // slot holds cancel. Any button press dismisses the dialog, so
                                    // a wrong code closes it after the toast.
                                    normalDialog.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            String check = et.getText().toString();
                                            if (check.isEmpty()) {
                                                Toast show_et = Toast.makeText(ActivityMain.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                show_et.setGravity(Gravity.CENTER, 0, 0);
                                                show_et.show();
                                            } else {
                                                if (check.equals(pass)) {
                                                    SharedPreferences getuser_playing = getSharedPreferences(
                                                            push_Playing_id + "_info", 0);
                                                    SharedPreferences.Editor editor = getuser_playing
                                                            .edit();
                                                    // A correct code is saved under both _pincode and
                                                    // _save_pincode in this item's own preferences file.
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
                    // Only 20108 shows a message and clears the push fields; any other error
                    // leaves them as they were.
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
                                    String check_type = datas[2];
                                    // Only "cht" goes to ActivityMyPlayer with the raw link. Every
                                    // other type is treated as a YouTube URL, and its id is
                                    // extracted before launch.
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
                                        // The push fields go back to the "null" marker after
                                        // launch. Case 13's success path does not do this.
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
                                                if (check.equals(pass)) {
                                                    MyLogF.debug("  輸入正確 ");
                                                    String check_type = datas[2];
                                                    if (check_type.equals("cht")) { // prirono
                                                        MyLogF.debug("推播來的直播ID: " + push_Playing_id);
                                                        SharedPreferences getuser_playing = getSharedPreferences(
                                                                push_Playing_id + "_info", 0);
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

            case 43:
                if (errorCode == 0) {
                    MyLogF.debug(" 預設我的最愛成功  " + datas);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                    SharedPreferences.Editor ed = sp.edit();
                    // first_setup is committed before parsing, so it stays true even if the
                    // favorites payload fails to parse.
                    ed.putBoolean("first_setup", true);
                    ed.commit();
                    try {
                        JSONObject j1 = new JSONObject(datas[0]);
                        JSONObject j2 = j1.optJSONObject("data");
                        JSONArray j3 = j2.optJSONArray("liveFavoriteList");
                        MyLogF.debug(" 預設我的最愛成功  liveFavoriteList => " + j3);
                        // Walking backwards appends the last server entry first. Ids already
                        // flagged isfavor are skipped, so repeats never duplicate an entry in
                        // MyObject.
                        for (int j = j3.length() - 1; j >= 0; j--) {
                            JSONObject j4 = j3.optJSONObject(j);
                            MyLogF.debug(" _id =>" + j4.optString("_id").toString());
                            SharedPreferences getfavor = getSharedPreferences("favor_ch", 0);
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
                                // The array and the isfavor flag are committed together, keeping
                                // them in step for each id.
                                add_save.putString("MyObject", server_json.toString());
                                add_save.putBoolean(j3.optJSONObject(j).optString("_id") + "isfavor", true);
                                add_save.commit();


                            }
                        }


                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    MyLogF.debug(" 預設我的最愛失敗");
                }

                break;

            case 53:
                if (errorCode == 0) {
                    long now_time = new Date().getTime();
                    SharedPreferences sp_bonus = getSharedPreferences(push_Playing_id + "_info", 0);
                    SharedPreferences.Editor bonus_ed = sp_bonus.edit();
                    // The expiry is the current time plus paidBonus_time minutes in milliseconds.
                    // For example, 30 minutes gives now + 1,800,000. The product is computed in
                    // int before the long addition, so values above 35791 minutes wrap.
                    bonus_ed.putLong("paid_bonus_time_over", paidBonus_time * 60 * 1000 + now_time);
                    bonus_ed.commit();
                    // Points are deducted by the _paidBonus amount stored for this id, which
                    // defaults to 0. With no stored amount the balance is left unchanged.
                    contentManager.user_bonus_point = contentManager.user_bonus_point - sp_bonus.getInt(push_Playing_id + "_paidBonus", 0);
                    SharedPreferences.Editor nor_ed = getSharedPreferences("nor_info", 0).edit();
                    nor_ed.putBoolean("re_ui", true);
                    nor_ed.commit();
                    MyLogF.debug(paidBonus_name + "Request_StreamUrl_bouns 紅利購買到期時間: " + new Date().toString() + " ~ "
                            + new Date(now_time + paidBonus_time * 60 * 1000).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);
                    // "cht" opens ActivityMyPlayer with the raw link; anything else is treated as
                    // a YouTube URL.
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

            case 54:
                if (errorCode == 0) {
                    long now_time = new Date().getTime();
                    SharedPreferences sp_bonus = getSharedPreferences(push_Playing_id + "_info", 0);
                    SharedPreferences.Editor bonus_ed = sp_bonus.edit();
                    // Same expiry rule as the live branch: now plus minutes times 60000, with the
                    // multiplication done in int. The key is not prefixed with the id, but the
                    // preferences file is named per id.
                    bonus_ed.putLong("paid_bonus_time_over", paidBonus_time * 60 * 1000 + now_time);
                    bonus_ed.commit();
                    contentManager.user_bonus_point = contentManager.user_bonus_point - sp_bonus.getInt(push_Playing_id + "_paidBonus", 0);
                    SharedPreferences.Editor nor_ed = getSharedPreferences("nor_info", 0).edit();
                    nor_ed.putBoolean("re_ui", true);
                    nor_ed.commit();
                    MyLogF.debug(paidBonus_name + "Request_VodData_bouns 紅利購買到期時間: " + new Date().toString() + " ~ "
                            + new Date(now_time + paidBonus_time * 60 * 1000).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);
                    MyLogF.debug("推播的一般VOD 紅利付點  ID播放  ");
                    // The hash is read from the same per-id file that the bonus expiry was just
                    // written to.
                    String check_hash_code = getSharedPreferences(push_Playing_id + "_info", 0).getString(push_Playing_id + "_hash", "null");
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
     * Default shared preferences, assigned only in case 36 to record subscription times.
     */
    SharedPreferences time_sp;

}
