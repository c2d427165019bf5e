/*
 * Lets a member give bonus points to another account. It reads the caller tag and current balance
 * from the intent extras and checks the recipient address and amount. It then sends request type
 * 69 through the shared ContentManager and, on a success code, subtracts the amount from the
 * displayed balance. transferPending is set before sending and cleared when the type 69 reply
 * arrives, so only one transfer is in flight at a time. Replies are handled on the UI thread
 * through runOnUiThread. A Request_Device reply with code 0 opens the login screen and closes this
 * one.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

public class Activity_Transfer_Bonus_Page extends Activity implements ContentManager.OnResponseListener {

    private ContentManager contentManager;
    private Handler myHandler = new Handler();
    private boolean reLog = false;
    private String tempPassword;
    public EditText etPassword;
    public boolean isPiad = false;
    /**
     * toBonus holds the amount of the request in flight. onResponse subtracts it on success, so it
     * must stay unchanged until that reply, which transferPending ensures.
     */
    private String toAccount, toBonus;
    String default_mail = "null";
    public String from  = "null";
    TextView transfer_bonus_acc;
    /**
     * Balance shown on screen. It is taken from the "bonus" extra and lowered locally after each
     * successful transfer, not reloaded.
     */
    public int psBonus = 0;
    LinearLayout history_list_layout;
    /**
     * True from sendHttpRequest until the type 69 reply is handled. While it is set, confirm taps
     * that pass validation send nothing.
     */
    private boolean transferPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_transfer_bonus);

        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With no extras, from stays "null" and psBonus stays 0. A bundle lacking a key yields
        // null for from and 0 for psBonus.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
             from =  bundle.getString("from");
             psBonus = bundle.getInt("bonus");
            Log.d("vic_tb", " 從那邊點進登入頁  :" + from + "  點數: "+psBonus);
        }
        // Runs after psBonus is read so the balance label shows the passed value.
        init();

        ((TextView) findViewById(R.id.transfer_bonus_back_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.transfer_bonus_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        SmartImageView exit = findViewById(R.id.transfer_bonus_back_btn);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    
    public void init(){


        contentManager = ApplicationLauncher.getContentManager();
        transfer_bonus_acc = findViewById(R.id.transfer_bonus_Email_text);
        transfer_bonus_acc.setText("會員點數： "+ psBonus);

        //接收者
        final EditText  recipient_mail = findViewById(R.id.recipient_mail);//  會員帳號
        final EditText  bonus_point = findViewById(R.id.bonus_point);//  點數

        TextView email_support_email_confirm = findViewById(R.id.transfer_bonus_confirm);
        email_support_email_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toAccount= recipient_mail.getText().toString();
                final String bonusText = bonus_point.getText().toString();
                if (toAccount.isEmpty()) {
                    Utils.playSound();
                    Toast.makeText(Activity_Transfer_Bonus_Page.this, "請輸入受贈者帳號", Toast.LENGTH_LONG).show();

                } else if(!toAccount.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")){
                    Utils.playSound();
                     Toast.makeText(Activity_Transfer_Bonus_Page.this, "請確認受贈者帳號格式", Toast.LENGTH_LONG).show();

                }else if (bonusText.isEmpty()  ||  Integer.valueOf(bonusText) < 10  || Integer.valueOf(bonusText)%10 != 0 ) {
                    Utils.playSound();
                    Toast.makeText(Activity_Transfer_Bonus_Page.this, "請確認轉贈點數", Toast.LENGTH_LONG).show();

                }else{
                    // Checked after validation, so invalid input still shows its toast while a
                    // request is pending.
                    if (transferPending) {
                        return;
                    }
                    // Parsing and converting back normalizes the text, so an input of "030" is
                    // sent and stored as "30".
                    int  switch_bonus = Integer.valueOf(bonusText);
                    toBonus = String.valueOf(switch_bonus);
                    transferPending = true;
                    Log.d("vic_tb" , "受贈者=> " + toAccount+ "  點數=> "+switch_bonus);
                    // Request type 69 matches case 69 in onResponse; the recipient and amount are
                    // passed as strings.
                    contentManager.sendHttpRequest(Activity_Transfer_Bonus_Page.this, 69, toAccount,String.valueOf(switch_bonus));

                }//確定轉贈檢查

            }
        });//送出
         Log.d("vic_tb", "初始贈點頁面");
    }

    @Override
    public void onResponse(final int type, final int code, final String... message) {

        Log.d("vic_tb" , "MESSAGE :" + message + " code:" + code + " type:" + type);
        switch (type) {
            // Only code 0 leads anywhere; other codes for this type are just logged.
            case ContentManager.Request_Device:
                Log.d("vic_tb" , " main 要求登入成人");
                if (code == 0) {
                    Activity_Transfer_Bonus_Page.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("vic_tb", "目前使用者身分 role : " + contentManager.role);
                            Intent home = new Intent();
                            home.setClass(Activity_Transfer_Bonus_Page.this, ActivityLogin.class);
                            startActivity(home);
                            finish();
                        }
                    });

                }
                break;

            case 69:
                Log.d("vic_tb" , "轉贈點數伺服回傳資料    ");
                Activity_Transfer_Bonus_Page.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Cleared before the code is checked, so the user can retry after a
                        // failure as well as after success.
                        transferPending = false;
                        if (code == 0) {
                            // Worked example: a balance of 100 and toBonus "30" leave 70 on the
                            // label.
                            psBonus = psBonus - Integer.valueOf(toBonus);
                            transfer_bonus_acc.setText("會員點數： "+ psBonus);
                            Toast.makeText(Activity_Transfer_Bonus_Page.this, "轉贈點數成功", Toast.LENGTH_LONG).show();
                        } else {
                            Utils.playSound();
                            // The numeric code is turned into text by ErrorCodeMapping for the
                            // toast.
                            Toast.makeText(Activity_Transfer_Bonus_Page.this, "轉贈點數失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                break;

            default:

                break;
        }
    }


    /**
     * True only when an active network exists and is Wi-Fi, mobile or Ethernet. It is false with
     * no active network or any other type.
     */
    public boolean checkNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && (activeInfo.getType() == ConnectivityManager.TYPE_WIFI || activeInfo.getType() == ConnectivityManager.TYPE_MOBILE || activeInfo.getType() == ConnectivityManager.TYPE_ETHERNET)) {
            return true;
        } else {
            return false;
        }
    }

    public void prepareListView() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().gc();
        Log.d("vic_tb", " onDestroy 清除 !!");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key on key-down, so the screen closes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("vic_tb", "onPause 完成");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent. Extras are read in onCreate, so a new intent does not
        // refresh from or psBonus.
        setIntent(intent);
    }

}
