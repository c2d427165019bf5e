/*
 * Checks the order whose payment page the mall page opened. onCreate parses the saved receipt,
 * shows the product and quantity, and sends request 30 tagged "check" with the receipt's url. The
 * reply's state, or an error, goes through showState, which also deletes the receipt so the same
 * order is not checked twice. Both back actions go through backToMain.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvonix.iptv.app.util.MyLogF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城訂單確認: 向伺服器查詢上次付款中的訂單 (adult_product / mall_receipt) 狀態, 顯示後清除並回主畫面
 */
public class Activity_Mall_product_check_Page extends Activity implements ContentManager.OnResponseListener {

    private ContentManager contentManager;
    TextView check_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_product_check);
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        contentManager = ApplicationLauncher.getContentManager();
        check_state = (TextView) findViewById(R.id.mall_check_state);
        findViewById(R.id.mall_check_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        // The "null" default is not valid JSON, so with no receipt the parse throws and the error
        // branch runs.
        String receipt = getSharedPreferences("adult_product", MODE_PRIVATE).getString("mall_receipt", "null");
        MyLogF.debug("商城訂單確認: " + receipt);
        try {
            JSONObject order = new JSONObject(receipt);
            ((TextView) findViewById(R.id.mall_check_order)).setText(order.optString("productname") + " x " + order.optString("quantity"));
            check_state.setText("訂單確認中…");
            contentManager.sendHttpRequest(this, 30, "check", order.optString("url"));
        } catch (JSONException e) {
            showState(ErrorCodeMapping.getMessage(20129));
        }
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
                    // messages[1] is the reply's state field, or "null" when that field is
                    // missing.
                    showState("訂單狀態：" + messages[1]);
                } else {
                    showState("無法取得訂單狀態：" + ErrorCodeMapping.getMessage(code));
                }
            }
        });
    }

    private void showState(String state) {
        check_state.setText(state);
        // The receipt is removed on success and on failure alike.
        getSharedPreferences("adult_product", MODE_PRIVATE).edit().remove("mall_receipt").commit();
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    private void backToMain() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityMain.class);
        // ActivityMain gets placeholder "null" extras and action.
        intent.putExtra("p_id", "null");
        intent.putExtra("p_link", "null");
        intent.putExtra("p_group", "null");
        intent.setAction("null");
        // CLEAR_TOP closes the activities above an ActivityMain already in the task, this page
        // among them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
