/*
 * Lets the user redeem a 16-digit gift card typed across four input boxes and, on success, returns
 * to the main screen. A single TextWatcher shared by all four boxes moves focus forward as each
 * box fills. It also hides the keyboard once every box holds four characters, and rebuilds
 * gift_card_confirm from the boxes on every edit. The confirm button validates the boxes and sends
 * that joined code through ContentManager as request 38. The result arrives in onResponse, which
 * filters on the same request number and posts all UI work to the main thread. The back text and
 * the back image both just finish the page.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;

public class Activity_gift_card_Page extends Activity implements
        ContentManager.OnResponseListener {

    /**
     * Shared ContentManager taken from ApplicationLauncher; it sends the redeem request and
     * reports back through this activity's onResponse.
     */
    private ContentManager contentManager;
    /**
     * Set from the launching intent's from extra. A Bundle without that key returns null, which
     * replaces the "null" default; here it is only logged.
     */
    public String from = "null";
    public EditText etNumber_1;
    public EditText etNumber_2;
    public EditText etNumber_3;
    public EditText etNumber_4;
    /**
     * The full code, the four boxes joined in order. Only the TextWatcher writes it, so it stays
     * null until the first edit in any box.
     */
    public String gift_card_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        // Tablets get sensor-driven landscape; phones are locked to portrait.
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        contentManager = ApplicationLauncher.getContentManager();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
            MyLogF.debug(" 從那邊點進登入頁  :" + from);
        }
        
        // 監聽data change
        etNumber_1 = (EditText) findViewById(R.id.gift_card_edit_1);
        etNumber_2 = (EditText) findViewById(R.id.gift_card_edit_2);
        etNumber_3 = (EditText) findViewById(R.id.gift_card_edit_3);
        etNumber_4 = (EditText) findViewById(R.id.gift_card_edit_4);

        TextView gift_card_confirm_tv = (TextView) findViewById(R.id.gift_card_confirm);

        gift_card_confirm_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in order. Any empty box shows the empty-card message. Next, the
                // combined length must be exactly 16, for example 4+4+4+4. Only then is the
                // request sent.
                if (etNumber_1.getText().toString().isEmpty()
                        || etNumber_2.getText().toString().isEmpty()
                        || etNumber_3.getText().toString().isEmpty()
                        || etNumber_4.getText().toString().isEmpty()) {


                    Toast.makeText(Activity_gift_card_Page.this, R.string.error_gift_card_empty, Toast.LENGTH_SHORT).show();


                }else if (16 != (etNumber_1.getText().toString().length() + etNumber_2.getText().toString().length() + etNumber_3.getText().toString().length() + etNumber_4.getText().toString().length() ) ){
                    Toast.makeText(Activity_gift_card_Page.this, "請輸入16位數字", Toast.LENGTH_SHORT).show();
                }
                else {

                    MyLogF.debug("輸入的兌換卡 => " + gift_card_confirm.length());

                    // Sends gift_card_confirm instead of rereading the boxes. Every box is
                    // non-empty by this point, so the watcher has already run and the field is
                    // set.
                    contentManager.sendHttpRequest(Activity_gift_card_Page.this, 38,
                            gift_card_confirm);
                }
            }
        });
        MyLogF.debug("檢查 目前使用者身分 role : " + contentManager.role + " 帳號: "+ contentManager.getAccount());

        TextView gift_card_back_btn_tv = (TextView) findViewById(R.id.gift_card_back_text);
        gift_card_back_btn_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SmartImageView gift_card_back_btn_iv = (SmartImageView) findViewById(R.id.gift_card_back_btn);
        gift_card_back_btn_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        InitTextWatcher();


    }

    /**
     * Must run after the four EditText fields are assigned, since the watcher reads all of them
     * and is attached to each one.
     */
    private void InitTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {

            // Runs after every change in any of the four boxes. It re-evaluates all the rules from
            // the current contents of every box, not just from the box that changed.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Focus jumps from box 1 to box 2 only when box 1 holds four characters and the
                // later boxes are still empty. So editing box 1 after others are filled leaves
                // focus where it is. Example: typing 1234 into box 1 with boxes 2 to 4 empty moves
                // focus to box 2.
                if(etNumber_1.getText().toString().length() == 4
                        && etNumber_2.getText().toString().length() <= 0
                        && etNumber_3.getText().toString().length() <= 0
                        && etNumber_4.getText().toString().length() <= 0)
                {
                    etNumber_1.clearFocus();
                    etNumber_2.requestFocus();
                }

                // Moving from box 2 to box 3 needs boxes 1 and 2 full and boxes 3 and 4 empty.
                if(etNumber_2.getText().toString().length() == 4
                        && etNumber_1.getText().toString().length() == 4
                        && etNumber_3.getText().toString().length() <= 0
                        && etNumber_4.getText().toString().length() <= 0)
                {
                    etNumber_2.clearFocus();
                    etNumber_3.requestFocus();
                }

                // Moving from box 3 to box 4 checks only that boxes 1 to 3 each hold four
                // characters.
                if(etNumber_3.getText().toString().length() == 4
                        && etNumber_2.getText().toString().length() == 4
                        && etNumber_1.getText().toString().length() == 4)
                {
                    etNumber_3.clearFocus();
                    etNumber_4.requestFocus();
                }

                // Rebuilt on every change, deletions included, so it always mirrors the boxes. For
                // example, 1111, 2222, 3333 and 4444 give 1111222233334444.
                gift_card_confirm = etNumber_1.getText().toString() + etNumber_2.getText().toString()
                        + etNumber_3.getText().toString() + etNumber_4.getText().toString();
                // When all four boxes are full (16 characters), focus leaves box 4 and the soft
                // keyboard is hidden using the decor view's window token.
                if (etNumber_4.getText().toString().length() == 4
                        && gift_card_confirm.length() == 16
                        && etNumber_3.getText().toString().length() == 4
                        && etNumber_2.getText().toString().length() == 4
                        && etNumber_1.getText().toString().length() == 4) {
                    etNumber_4.clearFocus();
                    // A NullPointerException from the input service or window lookup is swallowed,
                    // so hiding the keyboard cannot interrupt typing.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                        .getRootView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (NullPointerException npe) {

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        };
        // One watcher instance serves all four boxes, which is why it inspects every box instead
        // of using its own arguments.
        etNumber_1.addTextChangedListener(textWatcher);
        etNumber_2.addTextChangedListener(textWatcher);
        etNumber_3.addTextChangedListener(textWatcher);
        etNumber_4.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResponse(int method, final int code, final String... msgs) {

        MyLogF.debug("MESSAGE :" + msgs + " code:" + code + " type:" + method);

        // Only request 38, the redeem call sent by the confirm button, is handled; other responses
        // fall through with no effect.
        if (method == 38) {
            if (code == 0) {
                // Toasts and navigation are posted with runOnUiThread, so they run on the main
                // thread whichever thread delivers the response.
                runOnUiThread(new Runnable() {
                    public void run() {

                        // On success, msgs[0] from the response is shown in front of the success
                        // text.
                        Toast.makeText(Activity_gift_card_Page.this, msgs[0] + "兌換成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Returns to ActivityMain with the literal string "null" for p_id, p_link
                        // and p_group, the action OpenID_login and CLEAR_TOP, then finishes this
                        // page.
                        intent.setClass(Activity_gift_card_Page.this, ActivityMain.class);
                        intent.putExtra("p_id", "null");
                        intent.putExtra("p_link", "null");
                        intent.putExtra("p_group", "null");
                        intent.setAction("OpenID_login");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        MyLogF.debug(" Redeem_GiftCard 成功   ");
                    }
                });
            } else {
                // Codes 1 and 2 and any other non-zero code all show the same long toast, using
                // ErrorCodeMapping's message for that code.
                switch (code) {
                    case 1:
                        runOnUiThread(new Runnable() {
                            public void run() {

                                MyLogF.debug(" Redeem_GiftCard 失敗   ");
                                Toast.makeText(
                                        Activity_gift_card_Page.this,
                                        "兌換失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
                                        Toast.LENGTH_LONG).show();

                            }
                        });
                        break;

                    case 2:
                        runOnUiThread(new Runnable() {
                            public void run() {

                                MyLogF.debug(" Redeem_GiftCard 失敗   ");
                                Toast.makeText(
                                        Activity_gift_card_Page.this,
                                        "兌換失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
                                        Toast.LENGTH_LONG).show();

                            }
                        });
                        break;

                    default:
                        runOnUiThread(new Runnable() {
                            public void run() {
                                MyLogF.debug(" Redeem_GiftCard 失敗  預設");
                                Toast.makeText(
                                        Activity_gift_card_Page.this,
                                        "兌換失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
                                        Toast.LENGTH_LONG).show();

                            }
                        });
                        break;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MyLogF.debug(" Login 推播 開啟成功 ");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent when the running
        // instance is reused.
        setIntent(intent);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /**
     * 處理Activity回傳資料
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
