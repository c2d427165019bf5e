/*
 * Prices a mall order and submits it. onCreate turns the intent's option, quantity, prices and
 * fare into the total text. "onlyBonus" costs points only, "bonusPrice" costs the bonus price in
 * cash plus points, and any other option costs user_price; cash totals carry the fare unless they
 * reach the free-shipping threshold. Confirm sends request 30 tagged "mall", and on success the
 * order is saved as a JSON receipt before the payment URL opens and the page closes.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.iptv.app.util.MyLogF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城兌換頁面: 顯示訂購內容與金額 (含運費) 或紅利點數, 填寫收件資料後送出訂單 (Request_Buy)。
 * 付款頁開啟期間, 訂單存為 adult_product / mall_receipt, 由 ActivityMain 交給 Activity_Mall_product_check_Page 確認。
 */
public class Activity_Mall_change_Page extends Activity implements ContentManager.OnResponseListener {

    private ContentManager contentManager;
    String productname, productid, option;
    /**
     * Read with getInt, so a missing extra gives 0.
     */
    int quantity;
    EditText etName, etPhone, etAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_change);
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        contentManager = ApplicationLauncher.getContentManager();

        Bundle b = getIntent().getExtras();
        productname = b.getString("user_productname");
        productid = b.getString("user_productid");
        quantity = b.getInt("user_quantity");
        option = b.getString("user_option");
        // Missing fare or threshold extras also read as 0.
        int fare = b.getInt("user_fare");
        int nofare = b.getInt("user_nofare");
        MyLogF.debug("商城兌換: " + productname + " id: " + productid + " 數量: " + quantity + " 方案: " + option);

        String total;
        if (option.equals("onlyBonus")) {
            // Points only: quantity times user_only_bonus, with no cash and no fare.
            total = "紅利點數：" + quantity * b.getInt("user_only_bonus") + " 點";
        } else {
            // Unit price times quantity: 2 items at user_price 300 give 600.
            int cash = quantity * (option.equals("bonusPrice") ? b.getInt("user_bonusPrice") : b.getInt("user_price"));
            // nofare 為免運門檻, 0 表示沒有
            if (nofare != 0 && cash >= nofare) {
                // With nofare 500, the 600 above ships free; 2 items at 150 make 300, which keeps
                // the fare, so a fare of 60 gives a total of 360.
                fare = 0;
            }
            total = "商品金額：" + cash + " 元\n運費：" + fare + " 元\n總計：" + (cash + fare) + " 元";
            if (option.equals("bonusPrice")) {
                // bonusPrice orders also show points, quantity times user_bonus.
                total += "\n紅利點數：" + quantity * b.getInt("user_bonus") + " 點";
            }
        }
        ((TextView) findViewById(R.id.mall_c_name)).setText(productname + " x " + quantity);
        ((TextView) findViewById(R.id.mall_c_total)).setText(total);
        ((TextView) findViewById(R.id.mall_c_return)).setText("退貨說明：\n" + b.getString("user_return"));
        etName = (EditText) findViewById(R.id.mall_c_receiver);
        etPhone = (EditText) findViewById(R.id.mall_c_phone);
        etAddress = (EditText) findViewById(R.id.mall_c_address);

        findViewById(R.id.mall_c_back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mall_c_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                // Whitespace-only entries are trimmed to empty and rejected with a sound and a
                // toast.
                if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
                    Utils.playSound();
                    Toast.makeText(Activity_Mall_change_Page.this, "請填寫收件人姓名、電話與地址", Toast.LENGTH_SHORT).show();
                } else {
                    // Same argument order as the bonus page, with the quantity turned into text
                    // and the chosen option in fourth place.
                    contentManager.sendHttpRequest(Activity_Mall_change_Page.this, 30,
                            "mall", productid, String.valueOf(quantity), option, name, phone, address);
                }
            }
        });
    }

    @Override
    public void onResponse(int type, final int code, final String... messages) {
        MyLogF.debug("MESSAGE type:" + type + " code:" + code);
        if (type != 30) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                if (code == 0) {
                    MyLogF.debug("商城 訂單網址: " + messages[0]);
                    try {
                        JSONObject receipt = new JSONObject();
                        receipt.put("productname", productname);
                        receipt.put("productid", productid);
                        // quantity is stored as a number; the check page reads it back with
                        // optString, which turns it into text.
                        receipt.put("quantity", quantity);
                        receipt.put("option", option);
                        receipt.put("url", messages[0]);
                        // commit writes before the payment page opens, so the receipt is there
                        // when the user comes back.
                        getSharedPreferences("adult_product", MODE_PRIVATE).edit()
                                .putString("mall_receipt", receipt.toString()).commit();
                    } catch (JSONException e) {
                        // If building the receipt fails, the URL still opens but nothing is saved,
                        // and the check page then shows its error message.
                        e.printStackTrace();
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(messages[0])));
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Mall_change_Page.this);
                    builder.setTitle("取得訂單失敗");
                    // The form stays open under the dialog so the user can retry.
                    builder.setMessage(ErrorCodeMapping.getMessage(code));
                    builder.setPositiveButton("確定", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    Utils.alertSetForAndroid9(Activity_Mall_change_Page.this, dialog);
                }
            }
        });
    }
}
