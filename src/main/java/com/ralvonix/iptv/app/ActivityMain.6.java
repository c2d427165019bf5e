package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMain extends Activity implements ContentManager.OnResponseListener {

    private ContentManager contentManager;

    private DrawerLayout dlDrawer;

    public RelativeLayout flContainer;

    private SmartImageView ivIcon;
    private TextView tvTitle;
    private SmartImageView ivSwitch;
    private FrameLayout flPage;

    FrameLayout pbLoading;

    private ArrayList<IPage> listPages;

    ListView lvDrawer;
    String[] listMenuItems;

    private AccessToken accessToken;
    CallbackManager callbackManager;

    private AlertDialog dialog_Spec;
    private GestureDetectorCompat onSpec_Dialog_gestureDetector;

    private RelativeLayout adBannerLayout_google;
    public boolean bottomAd = true;
    public PageChannel norPage;
    //Google 廣告 開關
    //如果為true 則廣告開啟
    private boolean ad_on_off_flag = true;
    public boolean google_banner_ad_flag = true;


    SharedPreferences sp;//自定義使用者偏好設定
    public boolean isEPG_Prompt = false;

    private Handler myHandler = new Handler();


    /**
     * The string "null", not a null reference, marks an absent push value; some checks below also
     * accept a real null.
     */
    public String push_Playing_id      = "null";
    public String push_Playing_link    = "null";
    public String push_Playing_group   = "null";
    public String groupId              = "null";
    public String epg_msg              = "null";



    /**
     * app_timer and task are static, so one Timer and one counter are shared by every instance of
     * this activity for the whole process.
     */
    private static Timer app_timer = null;

    public static long tsec = 0;
    /**
     * Adds one to tsec each second, so tsec holds the seconds elapsed since the last loadActivity
     * call.
     */
    private static TimerTask task = new TimerTask() {
        public void run() {
            tsec++;
        }
    };

    /**
     * contentManager and sp must already be assigned, since both are dereferenced here without a
     * check.
     */
    public void loadActivity() {
        setContentView(R.layout.activity_main);
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //只能直式
        }

        //Facebook
        callbackManager = CallbackManager.Factory.create();

        // A TimerTask can be scheduled only once; scheduling the static task again throws
        // IllegalStateException, so an existing timer just has its count reset.
        if (app_timer != null) {
            //任務已經存在 重新計時
            tsec =0;
        }else{
            /* 新建一個任務 */
            tsec = 0;
            app_timer = new Timer();
            app_timer.schedule(task,0,1000);    //每隔一秒執行一次
        }

        MyLogF.debug("FB START");

        //Facebook
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        accessToken = loginResult.getAccessToken();
                        MyLogF.debug("access token got.");
                        SharedPreferences sharedPreferences = PreferenceManager
                                .getDefaultSharedPreferences(ApplicationLauncher.getContext());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // commit() writes synchronously on the calling thread, so the token is on
                        // disk before onSuccess returns.
                        editor.putString("fbtoken", accessToken.getToken());
                        editor.commit();
                    }

                    @Override
                    public void onCancel() {
                        MyLogF.debug("CANCEL");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        MyLogF.debug(exception.toString());
                    }
                });

        SmartImageView iv_logo = (SmartImageView) findViewById(R.id.main_title_icon);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_banner, options);
        iv_logo.setImageBitmap(bitmap);

        onSpec_Dialog_gestureDetector = new GestureDetectorCompat(this, new onSpec_DialogGestureListener());

        listPages = new ArrayList<>();

        //如果是外部推播影片進來的 , 找SP裡的 群組ID
        if (push_Playing_id != null && !push_Playing_id.equals("null")) {
            //將取得的 影片 id(name) 找 SP裡的分類id
            SharedPreferences last_look_info = getSharedPreferences(push_Playing_id+"_info",0);
            // The key is built from the video id and must match the one used when the category was
            // saved; "null" is returned when nothing is stored.
            groupId = last_look_info.getString(push_Playing_id+"_categoy_id","null");
            MyLogF.debug("推播來的影片 , 找SP裡的 群組ID " + groupId);
        }
        // A stored groupId other than null or "null" wins over push_Playing_group. listPages ends
        // up with exactly one page, so 0 is the only valid index for switchToPage.
        if (groupId == null) {
            norPage = new PageChannel(ActivityMain.this,push_Playing_group);
            listPages.add(norPage);
        } else {
            if (!groupId.equals("null")) {
                norPage = new PageChannel(ActivityMain.this,groupId);
                listPages.add(norPage);
            } else {
                norPage = new PageChannel(ActivityMain.this,push_Playing_group);
                listPages.add(norPage);
            }
        }


        ivSwitch = (SmartImageView) findViewById(R.id.main_drawer_switch);
        ivIcon = (SmartImageView) findViewById(R.id.main_title_icon);



        tvTitle = (TextView) findViewById(R.id.main_title);

        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDrawer();
            }
        });
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDrawer();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDrawer();
            }
        });


        getToken();

        flContainer = (RelativeLayout) findViewById(R.id.main_container);
        getLayoutInflater().inflate(R.layout.navigation_drawer, flContainer, true);

        dlDrawer = (DrawerLayout) flContainer.findViewById(R.id.main_drawer);
        flPage = (FrameLayout) flContainer.findViewById(R.id.main_page);

        // Locked closed, the drawer cannot be swiped open; switchDrawer from the three title views
        // still opens it.
        dlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dlDrawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            boolean isActive = false;

            @Override
            public void onDrawerStateChanged(int state) {
                // isActive limits the icon animation to one per drawer movement and is cleared at
                // STATE_IDLE. A drawer that is not yet open while settling is opening.
                if (state == DrawerLayout.STATE_SETTLING && !isActive) {
                    isActive = true;
                    if (!dlDrawer.isDrawerOpen(Gravity.LEFT)) {
                        Animation am1 = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.drawer_open);
                        ivSwitch.startAnimation(am1);
                    } else {
                        Animation am1 = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.drawer_close);
                        ivSwitch.startAnimation(am1);
                    }
                }
                if(state == DrawerLayout.STATE_IDLE){
                    isActive = false;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        lvDrawer = (ListView)flContainer.findViewById(R.id.main_drawer_list);
        listMenuItems = getResources().getStringArray(R.array.menu_items);
        // Icons pair with menu_items by index. A string array longer than these 11 entries throws
        // ArrayIndexOutOfBoundsException in the loop below.
        int[] menuIcons = new int[] {
                R.drawable.menu_icon_pay,
                R.drawable.menu_icon_member,
                R.drawable.menu_icon_mall,
                R.drawable.menu_icon_giftcard,
                R.drawable.menu_icon_fb,
                R.drawable.menu_icon_web,
                R.drawable.menu_icon_share,
                R.drawable.menu_icon_order,
                R.drawable.menu_icon_con,
                R.drawable.menu_icon_ver,
                R.drawable.menu_icon_exit
        };

        List<Map<String ,Object>> listItems = new ArrayList<Map<String ,Object>>();
        for (int i = 0; i < listMenuItems.length; i++) {
            Map<String , Object> listItem = new HashMap<String , Object>();
            listItem.put("name", listMenuItems[i]);
            listItem.put("icon", menuIcons[i]);
            listItems.add(listItem);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.list_item_drawer,
                new String[]{
                        "name",
                        "icon"
                },
                new int[]{
                        R.id.list_item_drawer_name,
                        R.id.list_item_drawer_icon
                }
        );
        lvDrawer.setAdapter(adapter);
        lvDrawer.setOnItemClickListener(onDrawerItemClick);


        pbLoading = (FrameLayout) findViewById(R.id.main_loading);
        pbLoading.setVisibility(View.GONE);




        // Needs flContainer, flPage, ivIcon and tvTitle, so it must stay after they are looked up.
        switchToPage(0);

        //Google Banner 廣告
        adBannerLayout_google = (RelativeLayout) findViewById(R.id.main_container_ad_google);



        // The banner stays visible only when ad_on_off_flag, google_banner_ad_flag and bottomAd
        // are all true.
        if (ad_on_off_flag) {
            if (!google_banner_ad_flag || !bottomAd) {
                adBannerLayout_google.setVisibility(View.GONE);
                MyLogF.debug("全 Google Banner 關閉");
            }
        } else {
            adBannerLayout_google.setVisibility(View.GONE);
            MyLogF.debug("Google Banner 關閉");
        }



        try {
            Calendar cal = Calendar.getInstance();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
            int date_of_week = cal.get(Calendar.DAY_OF_WEEK);
            SharedPreferences Start_time = getSharedPreferences("AppStarTime", 0);
            SharedPreferences.Editor outcome_of_time = Start_time.edit();
            outcome_of_time.putInt("Apptime", date_of_week);
            outcome_of_time.commit();
        } catch (Exception e) {
        }


        contentManager.sendHttpRequest(this, 11);

        // isEPG_Prompt keeps this reservation list request from being sent twice by the same
        // instance.
        if((contentManager.role == 2) && (isEPG_Prompt == false)){
            MyLogF.debug("開機 取得伺服端存的預約列表");
            isEPG_Prompt = true;
            contentManager.sendHttpRequest(this, 49,"false");
        }



        SharedPreferences IsItNull = getSharedPreferences("favor_ch",0);
        String has_signal = "";
        has_signal = IsItNull.getString("MyObject", "[]");
        // "[]" is also the default when nothing is saved. first_setup is set only once favourites
        // are non-empty, so a list the user empties later is not refilled by request 43.
        if(has_signal.equals("[]")) {
            SharedPreferences first_setup = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
            boolean see = first_setup.getBoolean("first_setup", false);
            if (see ==false) {
                contentManager.sendHttpRequest(this, 43);
                MyLogF.debug(" 執行我的最愛預設下載   且 使用者 我的最愛是空的");
            } else {
                MyLogF.debug("已成功執行過我的最愛預設下載  但 被使用者清空");
            }

        } else{
            SharedPreferences first_setup = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
            SharedPreferences.Editor No_use = first_setup.edit();
            No_use.putBoolean("first_setup",true);
            No_use.commit();
            MyLogF.debug(" 使用者 已有我的最愛 非第一次安裝");
        }


        // finish() does not return, so the rest of this method still runs after the check page is
        // started.
        if (!getSharedPreferences("adult_product", 0).getString("mall_receipt", "null").equals("null")) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_Mall_product_check_Page.class);
            startActivity(intent);
            finish();
        } else if (sp.getString("login_from", "null").equals("product")) {
            // login_from is reset before the product page starts, so it opens only once per
            // "product" login.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("login_from", "menu");
            editor.commit();
            Intent intent = new Intent();
            intent.setClass(this, Activity_Product_Page.class);
            startActivity(intent);
        }


        reLoginTimer();


        //如果直接由推播裡的頻道群組連結進入  且有push_Playing_group 時
        if (!push_Playing_group.equals("null")){
            // switchToPage(0) above also posts this runnable, after 4500 ms, when
            // push_Playing_group is set.
            myHandler.postDelayed(wait_page_ok_play_group, 1000);
        }

    }

    private void switchDrawer() {
        if (dlDrawer.isDrawerOpen(Gravity.LEFT)) {
            dlDrawer.closeDrawer(Gravity.LEFT);
        } else {
            dlDrawer.openDrawer(Gravity.LEFT);
        }
    }

    private void switchToPage(int i) {
        MyLogF.debug("頁面的position: "+i);

        flContainer.removeView(flPage);
        flPage = (FrameLayout) flContainer.findViewById(R.id.main_page);
        IPage page = listPages.get(i);
        flPage.removeAllViews();
        flPage.addView(page.getView());
        ivIcon.setImageResource(R.drawable.logo_banner);
        tvTitle.setText(page.getName());
        ApplicationLauncher.setCurrentPage(0);


        //如果有推播
        if (!push_Playing_link.equals("null")) {
            // If no app can handle the URI, the ActivityNotFoundException is ignored and the page
            // stays shown.
            Uri uri = Uri.parse(push_Playing_link);
            try {
                startActivity(new Intent("android.intent.action.VIEW",uri));
            } catch(ActivityNotFoundException ex) {
            }
        }

        // Turns null values into the sentinels so the equals calls below cannot throw.
        if (epg_msg == null) {
            epg_msg = "";
        }
        if (push_Playing_id == null) {
            push_Playing_id = "null";
        }
        // An EPG message wins over a pushed video id, and only one of the two runnables is posted.
        // It starts after 3000 ms, while the video id waits 4500 ms.
        if (!epg_msg.equals("") && !epg_msg.equals("null")) {
            myHandler.postDelayed(wait_page_ok_play_EPG,3000);
        } else if (!push_Playing_id.equals("null")){
            myHandler.postDelayed(wait_page_ok_play_id,4500);
            MyLogF.debug("  推播影片ID :  " + push_Playing_id);
        }



        MyLogF.debug("  影片 的群組?  :  " + push_Playing_group);
        if (!push_Playing_group.equals("null")) {


            //如果有 操作說明 彈窗,彈窗時 自動消除
            try {
                // Closes an open help dialog so it does not cover the group playback started
                // below.
                if (dialog_Spec != null) {
                    if(dialog_Spec.isShowing()) {
                        dialog_Spec.cancel();
                        MyLogF.debug("操作說明視窗自動消除完成");
                    }
                } else {
                    MyLogF.debug("操作說明視窗已被手動消除");
                }
            } catch (NullPointerException e){
                MyLogF.debug("操作說明視窗自動消除完成--異常");
            }



            myHandler.postDelayed(wait_page_ok_play_group,4500);
        }
    }


}
