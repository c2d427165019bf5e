/*
 * Shows what a bonus redemption costs and submits it. onCreate reads the product name, id and
 * quantity from the intent, looks up the unit point cost in contentManager.listBonus_Products
 * (filled by ContentManager from a type 40 reply) and shows the total beside the current balance.
 * Confirm sends request 30 tagged "bonus". onResponse then either opens the returned order URL in
 * another app and closes the page, or shows the error and keeps the form open for another try.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.iptv.app.util.MyLogF;

/**
 * 紅利商品兌換頁面: 顯示兌換的商品、數量與所需點數, 填寫收件資料後送出訂單 (Request_Buy)
 */
public class Activity_Bonus_change_Page extends Activity implements ContentManager.OnResponseListener {

    private ContentManager contentManager;
    /**
     * quantity stays a string: it is sent as-is and parsed only to compute the point total.
     */
    String productid, quantity;
    EditText etName, etPhone, etAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_change);
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        contentManager = ApplicationLauncher.getContentManager();

        Bundle bundle = getIntent().getExtras();
        String productname = bundle.getString("user_productname");
        productid = bundle.getString("user_productid");
        quantity = bundle.getString("user_quantity");
        MyLogF.debug("兌換紅利商品: " + productname + " id: " + productid + " 數量: " + quantity);

        // Stays 0 when no product has this id, so the cost shown is 0; with several matches the
        // last one wins because the loop does not stop.
        int point = 0;
        for (TypeBonus bonus : contentManager.listBonus_Products) {
            if (bonus._id.equals(productid)) {
                point = Integer.valueOf(bonus.point);
            }
        }
        ((TextView) findViewById(R.id.bonus_c_name)).setText(productname + " x " + quantity);
        ((TextView) findViewById(R.id.bonus_c_point)).setText("所需紅利點數：" + point * Integer.valueOf(quantity)
                + " 點\n目前紅利點數：" + contentManager.user_bonus_point + " 點");
        etName = (EditText) findViewById(R.id.bonus_c_receiver);
        etPhone = (EditText) findViewById(R.id.bonus_c_phone);
        etAddress = (EditText) findViewById(R.id.bonus_c_address);

        findViewById(R.id.bonus_c_back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bonus_c_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                // trim makes fields holding only whitespace count as empty.
                if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
                    Utils.playSound();
                    Toast.makeText(Activity_Bonus_change_Page.this, "請填寫收件人姓名、電話與地址", Toast.LENGTH_SHORT).show();
                } else {
                    // The arguments go out as a1 to a7 in this order: kind, product id, quantity,
                    // an empty option, receiver name, phone, address.
                    contentManager.sendHttpRequest(Activity_Bonus_change_Page.this, 30,
                            "bonus", productid, quantity, "", name, phone, address);
                }
            }
        });
    }

    @Override
    public void onResponse(int type, final int code, final String... messages) {
        MyLogF.debug("MESSAGE type:" + type + " code:" + code);
        // Only the order reply is handled; replies of other types are ignored.
        if (type != 30) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                if (code == 0) {
                    // messages[0] is the reply's url field, or "null" when it is missing.
                    MyLogF.debug("紅利商品 訂單網址: " + messages[0]);
                    SharedPreferences pref = getSharedPreferences("adult_product", MODE_PRIVATE);
                    // Marks the order as done in adult_product before leaving the page.
                    pref.edit().putBoolean("isfinsh", true).commit();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(messages[0])));
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bonus_change_Page.this);
                    builder.setTitle("取得訂單失敗");
                    builder.setMessage(ErrorCodeMapping.getMessage(code));
                    // A null listener just closes the dialog and leaves the filled form in place.
                    builder.setPositiveButton("確定", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    Utils.alertSetForAndroid9(Activity_Bonus_change_Page.this, dialog);
                }
            }
        });
    }
}
