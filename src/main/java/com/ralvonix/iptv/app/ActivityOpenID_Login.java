/*
 * Runs the member login screen, which offers email/password sign-in, a forgotten-password request
 * and Facebook sign-in. Click handlers and the Facebook callback send requests through the shared
 * ContentManager and pass this activity as the listener. Each result comes back later through
 * onResponse, which switches on the request code, writes credentials and the login type to the
 * default SharedPreferences, and opens the next screen or shows an error. The fields account,
 * password and from are set before a request and read again when its response arrives, so they
 * must still hold the submitted values at that point.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;

import java.util.Arrays;

public class ActivityOpenID_Login extends Activity implements ContentManager.OnResponseListener {
    /**
     * Created in onCreate and fed by onActivityResult; LoginButton results reach the registered
     * FacebookCallback only through this manager.
     */
    CallbackManager callbackManager;
    /**
     * Starts true when no Facebook token exists at creation and false when one does; the token
     * tracker reads and flips it to decide whether a token turning null should reset login_type.
     */
    public boolean isfbcurrentUser_logout = false;
    private ContentManager contentManager;
    /**
     * Last email sent with a login or forgot-password request; onResponse reuses it to store
     * credentials, retry after a device change, and pass it on as "mail".
     */
    private String account;
    /**
     * Last password sent with a login request; onResponse reuses it for storage and for the
     * automatic re-login after a device change or reset.
     */
    private String password;
    private String tempPassword;
    private AccessTokenTracker fbTracker;
    private AccessToken accessToken;
    /**
     * Full-screen loading overlay shown while a Facebook login is being checked with the server;
     * it is hidden again on the Facebook failure paths.
     */
    RelativeLayout tempui;
    /**
     * Where the login page was opened from, taken from the "from" extra and forwarded to the
     * register, verify and forgot-password pages.
     */
    public String from = "null";
    //忘記密碼輸入電子郵件字串
    String email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised before setContentView so it is ready when the layout inflates the
        // Facebook LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openid_login);

        // Pads are locked to sensor landscape and get a scaled background image; every other
        // device is locked to portrait.
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            //切換背景圖片解析比例
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // These decode options let the system reclaim the pixel memory of this large
            // background bitmap.
            options.inPurgeable = true;
            options.inInputShareable = true;
            LinearLayout linear = (LinearLayout) findViewById(R.id.login_register_layout);
            //背景圖片
            SmartImageView splash_pic = (SmartImageView) findViewById(R.id.openid_pic);
            //ipad Bitmap圖片寬高與解析度設定
            Bitmap bmImg = BitmapFactory.decodeResource(getResources(), R.drawable.ipad_bg, options);
            if (bmImg != null) {
                try {
                    //圖片原始高
                    int t_height = bmImg.getHeight();
                    //圖片原始寬
                    int t_width = bmImg.getWidth();

                    splash_pic.setImageBitmap(bmImg);
                    splash_pic.setScaleType(ImageView.ScaleType.FIT_START);

                    //依螢幕高度換算圖片寬度
                    float width_float = (float) metrics.heightPixels / t_height * t_width;
                    //強制轉動寬度解析度
                    int width = (int) width_float;
                    //設定圖片長寬並將解析度帶入 70為用來填補盒狀寬高
                    splash_pic.setLayoutParams(new LinearLayout.LayoutParams(width, metrics.heightPixels - 70));
                } catch (NullPointerException e) {
                    // If the image setup throws a NullPointerException, the container is instead
                    // sized to the full screen.
                    linear.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));

                }
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The shared ContentManager sends every request made here and reports each result back to
        // onResponse.
        contentManager = ApplicationLauncher.getContentManager();
        tempui = (RelativeLayout) findViewById(R.id.openid_loading_ui);
        // 攔截載入畫面的點擊
        tempui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //FB 登入   1.取回CallbackManger 2.確認使用者是否之前已登入
        callbackManager = CallbackManager.Factory.create();
        if (AccessToken.getCurrentAccessToken() != null) {
            isfbcurrentUser_logout = false;
            MyLogF.debug("facebook 已登入");
        } else {
            isfbcurrentUser_logout = true;
            MyLogF.debug("facebook 未登入");
        }

        //監聽使用者登入狀態
        fbTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken == null) {
                    if (isfbcurrentUser_logout) {
                        isfbcurrentUser_logout = false;
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("login_type", 0);
                        editor.commit();
                        MyLogF.debug("User Logged Out.");
                    }
                } else {
                    isfbcurrentUser_logout = true;
                }
            }
        };
        //明確的讀取權限 3.自訂FB登入button 4.回存成功和取消狀態
        LoginButton loginButton = (LoginButton) findViewById(R.id.fb_login_button);
        // Requests read access to the email, public profile and friends list when the user taps
        // the Facebook button.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile", "user_friends"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            //5.登入成功
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token is kept in a field because the posted Runnable and the later
                // device-change dialog need it after this callback returns.
                accessToken = loginResult.getAccessToken();
                MyLogF.debug("access token got.");
                // Shows the loading overlay, saves the token as "fbtoken", then sends request 32
                // with "facebook" and the token; its result is handled by case 32 in onResponse.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tempui.setVisibility(View.VISIBLE);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("fbtoken", accessToken.getToken());
                        editor.commit();
                        //6.跟官網溝通
                        contentManager.sendHttpRequest(ActivityOpenID_Login.this, 32, "facebook", accessToken.getToken());
                    }
                });
            }

            @Override
            public void onCancel() {
                //取消登入
                MyLogF.debug("CANCEL");
            }

            @Override
            public void onError(FacebookException e) {
                //發生錯誤
                MyLogF.debug(e.toString());
            }
        });

        // 依登入類型處理
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
        // The saved login type chooses how a remembered Facebook session is treated: 0, or no
        // saved value, logs out of Facebook; 1 keeps the session; 2 and any other value leave it
        // untouched.
        switch (prefs.getInt("login_type", 0)) {
            case 0:
                LoginManager.getInstance().logOut();
                MyLogF.debug(" 會員 免費帳號 ");
                break;
            case 1:
                MyLogF.debug(" 會員 FB帳號 ");
                break;
            case 2:
                break;


            default:
                MyLogF.debug(" 會員 免費帳號 預設");
                break;
        }
        // With any extras present, "from" is read and also saved as "login_from" in preferences
        // for use outside this activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //記錄從哪裡點進登入頁
            from = bundle.getString("from");
            prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("login_from", from);
            editor.commit();
            MyLogF.debug(" 從那邊點進登入頁  :" + from);
        }
        final EditText etEmail = (EditText) findViewById(R.id.user_mail);
        final EditText etPassword = (EditText) findViewById(R.id.user_pw);

        //忘記密碼
        TextView tv = (TextView) findViewById(R.id.member_forget_pw);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is stored in a field because the Request_Forget_Password response
                // reads it back through account; an empty field only gives a sound and a toast,
                // and no request is sent.
                email = etEmail.getText().toString();
                if (email.isEmpty()) {
                    Utils.playSound();
                    Toast.makeText(ActivityOpenID_Login.this, "請確認您輸入的電子郵件是否正確", Toast.LENGTH_LONG).show();
                } else {
                    contentManager.sendHttpRequest(ActivityOpenID_Login.this, ContentManager.Request_Forget_Password, email);
                    account = email;
                }

            }
        });


        TextView privacyText = (TextView) findViewById(R.id.member_privacy_link);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy-policy URL from resources in whatever app handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
                startActivity(intent);
            }
        });


        MyLogF.debug("檢查 目前使用者身分 role : " + contentManager.role + " 帳號: " + contentManager.getAccount());
        //註冊
        TextView sign_up = (TextView) findViewById(R.id.member_sign_up);
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to registration, passes on the entry point, and finishes this screen so
                // that going back does not return here.
                Intent intent = new Intent();
                intent.setClass(ActivityOpenID_Login.this, Activity_register_Page.class);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
            }
        });

        //Title 返回
        TextView title_back = (TextView) findViewById(R.id.openid_back_text);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //圖標 返回
        SmartImageView back_img = (SmartImageView) findViewById(R.id.openid_back_btn);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //登入
        TextView btn = (TextView) findViewById(R.id.member_login);
        //get memory
        etEmail.setText(prefs.getString("account_prompt", ""));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are copied into fields at click time; onResponse later saves and
                // resends exactly these values.
                account = etEmail.getText().toString();
                password = etPassword.getText().toString();

                //送出登入資訊後關閉 輸入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation, so it closes even when the input is
                // rejected.
                imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                // The email is checked before the password; Request_Device is sent only when both
                // fields are non-empty.
                if (account.isEmpty()) {
                    Utils.playSound();
                    Toast.makeText(ActivityOpenID_Login.this, R.string.error_email_empty, Toast.LENGTH_LONG).show();
                } else if (password.isEmpty()) {
                    Utils.playSound();
                    Toast.makeText(ActivityOpenID_Login.this, R.string.error_wrong_password, Toast.LENGTH_LONG).show();
                } else {
                    MyLogF.debug(" ActivityOpenID  登入");
                    contentManager.sendHttpRequest(ActivityOpenID_Login.this, ContentManager.Request_Device, account, password);
                }
            }
        });
    }

    @Override
    public void onResponse(int requestCode, int errorCode, String... messages) {
        MyLogF.debug("MESSAGE :" + messages + " code:" + errorCode + " type:" + requestCode);
        switch (requestCode) {
            // 登入
            case ContentManager.Request_Device:
                MyLogF.debug(" main 要求登入成人");
                // On success the credentials are saved, and the server role chooses the route:
                // roles 0 and 2 open ActivityMain with placeholder "null" extras and CLEAR_TOP,
                // role 1 opens the verify page, and any other role stays here after the toast.
                if (errorCode == 0) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
                    editor.putString("account", account);
                    editor.putString("password", password);
                    editor.commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyLogF.debug("目前使用者身分 role : " + contentManager.role);
                            Toast.makeText(ActivityOpenID_Login.this, "登入成功", Toast.LENGTH_SHORT).show();

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("account_prompt", account);
                            editor.commit();

                            if (contentManager.role == 2 || contentManager.role == 0) {
                                Intent intent_new = new Intent();
                                intent_new.setClass(ActivityOpenID_Login.this, ActivityMain.class);
                                intent_new.putExtra("p_id", "null");
                                intent_new.putExtra("p_link", "null");
                                intent_new.putExtra("p_group", "null");
                                intent_new.putExtra("groupId", "null");
                                intent_new.setAction("OpenID_login");
                                intent_new.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent_new);
                                finish();

                            } else if (contentManager.role == 1) {
                                Intent intent = new Intent();
                                intent.setClass(ActivityOpenID_Login.this, Activity_Member_Verify_Page.class);
                                intent.putExtra("from", from);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else if (errorCode == 20003){

                    // Error 20003 asks whether to continue on this device. The yes-labelled button
                    // is set as the negative button and sends Request_Device_adult with the same
                    // credentials, while the cancel-labelled positive button only closes the
                    // dialog.
                    MyLogF.debug(" main 登入成人 code : 20003 此裝置非您上次登入的裝置");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOpenID_Login.this);
                            builder.setMessage(getString(R.string.ui_new_device));
                            builder.setNegativeButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    contentManager.sendHttpRequest(ActivityOpenID_Login.this, ContentManager.Request_Device_adult, account, password);
                                }
                            });
                            builder.setPositiveButton(getString(R.string.dialog_cancel), null);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            Utils.alertSetForAndroid9(ActivityOpenID_Login.this, dialog);
                        }
                    });

                } else {
                    //Login failed. Please check your username or password.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.playSound();
                            Toast.makeText(ActivityOpenID_Login.this, "登入失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            // 變更裝置 / 重設密碼
            case ContentManager.Request_Device_adult:
            // A successful device change or password reset automatically resends Request_Device
            // with the stored credentials, so the flow goes login, then 20003, then device change,
            // then back to the login case above.
            case ContentManager.Request_Reset_Password:
                MyLogF.debug(" main Request_Device_adult / Request_Reset_Password  變更成功 則登入    ");
                if (errorCode == 0) {
                    //登入
                    contentManager.sendHttpRequest(this, ContentManager.Request_Device, account, password);
                } else {
                    // 變更失敗
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.playSound();
                            Toast.makeText(ActivityOpenID_Login.this, "變更失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            // 忘記密碼
            case ContentManager.Request_Forget_Password:
                MyLogF.debug(" main Request_Forget_Password  寄送密碼重設郵件    ");
                // On success the forgot-password page opens with the entry point and the email
                // kept in account; this screen stays open underneath.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCode == 0) {
                            //跳到密碼重設頁
                            Intent intent = new Intent();
                            intent.setClass(ActivityOpenID_Login.this, Activity_Forgot_PW_Page.class);
                            intent.putExtra("from", from);
                            intent.putExtra("mail",account);
                            startActivity(intent);
                        }
                        else {
                            // 錯誤通知 網路錯誤
                            if (checkNetwork()) {
                                Utils.playSound();
                                Toast.makeText(ActivityOpenID_Login.this, "請確認您輸入的電子郵件，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                            } else {
                                //無網路
                                AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityOpenID_Login.this);
                                alt_bld.setTitle("網路出現問題，請確認網路");
                                alt_bld.setCancelable(false);
                                alt_bld.setPositiveButton(R.string.dialog_yes, null);
                                AlertDialog dialog = alt_bld.create();
                                dialog.show();
                               Utils.alertSetForAndroid9(ActivityOpenID_Login.this, dialog);
                            }
                        }
                    }
                });
                break;
            // 使用者註冊
            case 25:
                MyLogF.debug(" main Request_User_Register 要求使用者註冊    ");
                // On success for request 25 the credentials are saved and the verify page replaces
                // this screen; on failure the mapped error code is shown.
                if (errorCode == 0) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
                    editor.putString("account", account);
                    editor.putString("password", password);
                    editor.commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(ActivityOpenID_Login.this, Activity_Member_Verify_Page.class);
                            intent.putExtra("from", from);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.playSound();
                            Toast.makeText(ActivityOpenID_Login.this, "註冊失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            // 修改密碼
            case ContentManager.Request_Change_Password:
                MyLogF.debug(" main Request_Change_Password 修改密碼    ");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (errorCode == 0) {
                            // On success tempPassword replaces the stored password, and it is
                            // saved together with the account ContentManager reports rather than
                            // the local account field.
                            password = tempPassword;
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext()).edit();
                            editor.putString("account", contentManager.getAccount());
                            editor.putString("password", password);
                            editor.commit();

                            Toast.makeText(ActivityOpenID_Login.this, "變更密碼成功", Toast.LENGTH_SHORT).show();

                        } else {
                            Utils.playSound();
                            Toast.makeText(ActivityOpenID_Login.this, "變更密碼失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Facebook 登入
            case 32:

                // A successful Facebook login sets login_type to 1 and the login_fb_from_menu
                // flag, then starts ActivityLogin. finish() is called on the calling thread right
                // after the Runnable is posted, not inside it.
                if (errorCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tempui.setVisibility(View.VISIBLE);
                            //1. set prefs FB type login
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("login_type", 1);

                            //2. if login success set tag first login fb
                            editor.putBoolean("login_fb_from_menu", true);
                            editor.commit();

                            Intent intent = new Intent();
                            intent.setClass(ActivityOpenID_Login.this, ActivityLogin.class);
                            startActivity(intent);
                        }
                    });
                    MyLogF.debug("FB登入成功 重新程式");
                    finish();
                } else if (errorCode == 20003) {
                    //現行裝置非註冊裝置
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOpenID_Login.this);
                            builder.setMessage(getString(R.string.ui_new_device));
                            builder.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    contentManager.sendHttpRequest(ActivityOpenID_Login.this, 33, "facebook", AccessToken.getCurrentAccessToken().getToken());
                                }
                            });
                            builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("login_type", 0);
                                    editor.commit();
                                    LoginManager.getInstance().logOut();
                                    RelativeLayout layout_tempui = (RelativeLayout) findViewById(R.id.openid_loading_ui);
                                    layout_tempui.setVisibility(View.GONE);
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            Utils.alertSetForAndroid9(ActivityOpenID_Login.this, dialog);
                        }
                    });
                } else {
                    // Any other Facebook login error hides the overlay and logs out of Facebook,
                    // so the button starts a fresh login next time.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout layout_tempui = (RelativeLayout) findViewById(R.id.openid_loading_ui);
                            layout_tempui.setVisibility(View.GONE);
                            LoginManager.getInstance().logOut();
                            Utils.playSound();
                            Toast.makeText(ActivityOpenID_Login.this, "登入失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            // Facebook 變更裝置登入
            case 33:

                // Success is handled like case 32, except the "push" action is set on the
                // ActivityLogin intent and finish() is called inside the Runnable.
                if (errorCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout layout_tempui = (RelativeLayout) findViewById(R.id.openid_loading_ui);
                            layout_tempui.setVisibility(View.VISIBLE);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("login_type", 1);
                            editor.putBoolean("login_fb_from_menu", true);
                            editor.commit();

                            Intent intent = new Intent();
                            intent.setClass(ActivityOpenID_Login.this, ActivityLogin.class);
                            intent.setAction("push");
                            startActivity(intent);
                            finish();
                        }
                    });
                    MyLogF.debug("FB 變更裝置成功 重新程式");

                } else {
                    // On failure login_type is reset on the calling thread before the UI work
                    // (hiding the overlay, Facebook logout, error toast) is posted.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("login_type", 0);
                    editor.commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tempui.setVisibility(View.GONE);
                            LoginManager.getInstance().logOut();
                            Utils.playSound();
                            Toast.makeText(ActivityOpenID_Login.this, "變更裝置失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(errorCode), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
        }
    }

    //封裝關閉
    public void finishOpenID_Login() {
        // Gives other code a public way to close this screen.
        finish();

    }

    private void closeKeyboard() {
    }

    /**
     * Returns true only when an active network exists and it is Wi-Fi, mobile or Ethernet; no
     * active network, or any other connection type, returns false.
     */
    public boolean checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        //目前網路是否為 無線網路、行動網路或乙太網路
        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)) {
            return true;
        } else {//無網路或取得網路狀態物件失敗
            return false;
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
        // setIntent makes later getIntent calls return the new intent; "from" is read only in
        // onCreate, so it keeps its first value.
        setIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what lets the Facebook login activity's result reach the
        // FacebookCallback registered on the LoginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


}
