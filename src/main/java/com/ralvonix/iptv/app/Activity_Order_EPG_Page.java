/*
 * Shows the user's program-guide reservations grouped by channel and lets the user toggle the
 * reservation of each program. At start, init reads the launching intent's "from" and "epg_msg"
 * extras and either closes at once, asks the server for the list (request type 49, only for role 2
 * opened from the menu), or parses the message it was given. Both paths end in
 * Act_EPG_Prompt_List, which fills generalsTypes (one channel name per group) and Childs (the
 * programs under each group), then builds the expandable list in prepareListView. A checkbox click
 * records its row in epg_box and epg_order_id, raises the static isOrderEPG guard and sends
 * request type 50. onResponse then flips that id's flag in the "epg_info" preferences and the
 * checkbox, and clears the guard.
 */
package com.ralvonix.iptv.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************************************
 *
 *	Job Description： 節目表預約
 *
 ************************************************************************************/

public class Activity_Order_EPG_Page extends Activity implements ContentManager.OnResponseListener
{
    /**
     * Static, so it is shared by every instance of this page; true while a type-50 request is
     * outstanding, so further checkbox clicks only show a wait toast until onResponse resets it.
     */
    public static boolean isOrderEPG = false;
    View box_order;
    /**
     * Checkbox of the row whose toggle request is in flight; set on click so that onResponse can
     * update the same row when the server answers.
     */
    CheckBox epg_box;

    private Handler myHandler = new Handler();

    /**
     * Shared manager from ApplicationLauncher; it supplies role, expireTime and parseTime and
     * sends the HTTP requests whose results come back through onResponse.
     */
    private ContentManager contentManager;

    private boolean reLog  = false; /* 重登入 */

    /**
     * True only when the manager's expireTime is set and lies in the future; computed in init.
     */
    public boolean isPiad = false;

    ExpandableListView expandableListView;

    /**
     * One inner list per channel group, in the same order as generalsTypes, because the adapter
     * uses one group position to index both. Each map holds "epg_rating", "epg_time", "epg_name"
     * and "epg_id" as strings.
     */
    List<List<Map<String, Object>>> Childs = new ArrayList<List<Map<String, Object>>>();

    /**
     * Group titles; its length is the adapter's group count. It starts empty so the count is zero
     * before any list is parsed.
     */
    String[] generalsTypes = {};

    /**
     * Name and id of the program most recently clicked; epg_order_id is the preference key that
     * onResponse flips when a toggle succeeds.
     */
    String epg_order_name = "";
    String epg_order_id = "";
    /**
     * Replaced by the "from" extra when extras exist. It also selects the JSON shape that
     * Act_EPG_Prompt_List expects: an object with a "data" array for "menu", and a bare array
     * otherwise.
     */
    String user_action = "menu";

    /**
     * List text handed over in the "epg_msg" extra; it stays empty when the activity starts
     * without extras.
     */
    String user_epg_msg = "";


    //	進入點
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contentManager = ApplicationLauncher.getContentManager();

        // The layout must be set before init runs, because init and the list building look up
        // views with findViewById.
        setContentView(R.layout.activity_order_epg);

        // Tablets are locked to sensor landscape and phones to portrait; the row code below also
        // picks tablet or phone drawables from the same check.
        if (ApplicationLauncher.isPad()) // tablet
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else // phone
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /*  Act 一入場, 觀看目前 prompt 為進入 系統選單 還是 被動式推播 */
        init();



        // The back text and the back button below both just finish the activity, the same as the
        // Back key.
        TextView order_epg_back_text	= (TextView) findViewById(R.id.order_epg_back_text);
        order_epg_back_text.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        SmartImageView order_epg_back_btn = (SmartImageView) findViewById(R.id.order_epg_back_btn);
        order_epg_back_btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


    }

    public void init()
    {

        contentManager = ApplicationLauncher.getContentManager();
        // Paid status is decided once per init: an expireTime one hour ahead gives true, while a
        // past or null expireTime gives false.
        if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
            isPiad = true;
        } else {
            isPiad = false;
        }

        // Extras override the field defaults; without extras the page behaves as a menu launch
        // with an empty message.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle !=null)
        {
            user_action = bundle.getString("from");
            user_epg_msg= bundle.getString("epg_msg");
        }
        // A push launch with an empty message has nothing to list, so the page shows a centred "no
        // programs to reserve" toast and closes without building the list.
        if ( user_epg_msg.equals("") && user_action.equals("push_epg") )  {
            Toast success = Toast.makeText(Activity_Order_EPG_Page.this, "目前無可預約之節目", Toast.LENGTH_SHORT);
            success.setGravity(Gravity.CENTER, 0, 0);
            success.show();
            finish();
        }else if( contentManager.role == 2 && user_action.equals("menu")  ) {
            // Role 2 from the menu fetches the user's list from the server. The answer arrives in
            // onResponse case 49, which passes messages[0] to Act_EPG_Prompt_List.
            contentManager.sendHttpRequest(Activity_Order_EPG_Page.this, 49, "false");
        } else {
            // Every other case (a push with a message, or a menu launch for other roles) parses
            // the message from the intent directly. The title is set first so it is in place
            // before the list appears.
            TextView order_epg_top_text	= (TextView) findViewById(R.id.order_epg_top_text);
            Date nowDate                = new Date();
            String time  = nowDate.toString();
            order_epg_top_text.setText( " " + "節目表預約" + " ");
            Act_EPG_Prompt_List(user_epg_msg);
        }
    }




///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onResponse(int msgType, int resultCode, String... messages)
    {
        // Called by the content manager with the request type, a result code where 0 means
        // success, and the payload; on success messages[0] carries the response body.
        MyLogF.debug("MESSAGE :" + messages + " code:" + resultCode + " type:" + msgType);
        switch(msgType)
        {
            // Type 49 is the reservation list. Success goes to the parser, which posts its own UI
            // work; any other code posts a connection-error toast and closes the page.
            case 49: /*  節目表 */

                if(resultCode == 0)
                {
                    Act_EPG_Prompt_List(messages[0]);

                }
                else
                {
                    // Toasts and finish are posted with runOnUiThread so they run on the main
                    // thread, whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast success = Toast.makeText(Activity_Order_EPG_Page.this, "連線伺服器出現問題，請檢查網路或稍後重試", Toast.LENGTH_SHORT);
                            success.setGravity(Gravity.CENTER, 0, 0);
                            success.show();
                            finish();
                        }
                    });


                }
                break;

            // Type 50 is the answer to a checkbox toggle. Every branch ends by clearing
            // isOrderEPG.
            case 50: /*  EPG預約 */


                MyLogF.debug( " ActivityPlayer Request_Update_EPG_Prompt_List  code = " + resultCode );
                if(resultCode == 0)
                {
                    // The body is parsed only so it can be logged. The new reservation state is
                    // taken from local preferences, not from the response.
                    JSONObject Json = null;
                    try {
                        Json = new JSONObject(messages[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MyLogF.debug(" ActivityPlayer Json => " + Json.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is flipped from its stored value. For example, an id stored
                            // as true becomes false and its box is unchecked, and an id that is
                            // missing or false becomes true and checked. commit writes
                            // synchronously, so rows built later read the new value.
                            SharedPreferences epg_history = getSharedPreferences("epg_info", MODE_PRIVATE);
                            Boolean isOrdered = epg_history.getBoolean(epg_order_id, false);
                            SharedPreferences.Editor history_editor = epg_history.edit();
                            if(isOrdered) {
                                epg_box.setChecked(false);
                                history_editor.putBoolean(epg_order_id, false);
                                history_editor.commit();
                                MyLogF.debug("  epg_box.setChecked(false)  伺服預約 = false " + epg_order_id);
                            }else {
                                epg_box.setChecked(true);
                                history_editor.putBoolean(epg_order_id, true);
                                history_editor.commit();
                                MyLogF.debug("  epg_box.setChecked(true)  伺服預約 = true " + epg_order_id);

                            }
                        }
                    });
                }
                else if(resultCode == 20132)
                {
                    // For this result code the page shows an invalid-reservation toast, but it
                    // closes only when opened from the menu; a push-launched page stays open.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(Activity_Order_EPG_Page.this, "此頻道預約無效，請重新點擊EPG", Toast.LENGTH_LONG).show();
                            if (user_action.equals("menu")) {
                                finish();
                            }
                        }
                    });
                    MyLogF.debug( " ActivityPlayer Request_Update_EPG_Prompt_List 已回應 code = error" );
                }
                else
                {
                    // Any other failure code shows a network-problem toast and closes the page,
                    // whatever the launch source.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(Activity_Order_EPG_Page.this, "網路連線狀況出現問題，請重新點擊EPG", Toast.LENGTH_LONG).show();
                            finish();

                        }
                    });


                }
                // The guard is cleared for every type-50 outcome, so the next click can send a new
                // request.
                isOrderEPG = false;

                break;



            default:
                break;
        }
    }


    /*************************************************************************************
     *	進行網路檢查
     *	@return result true 成功, false 失敗
     ************************************************************************************/
    public boolean checkNetwork()
    {
        //	建立網路連線管理者	ConnectivityManager
        ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is asked for directly; there is no callback and no waiting.
        NetworkInfo info = connManager.getActiveNetworkInfo();			//	取得目前的網路連線
        // True only when an active network exists and its type is Wi-Fi, mobile or Ethernet. Any
        // other type, such as Bluetooth, or no network at all gives false.
        if( info!=null && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE || info.getType() == ConnectivityManager.TYPE_ETHERNET) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Each call builds a new adapter over the current Childs and generalsTypes, attaches it and
     * expands every group, so calling it again after a reparse shows the new data.
     */
    public void prepareListView()
    {

        BaseExpandableListAdapter expandableListAdapter = new BaseExpandableListAdapter()
        {
            @Override
            // 取得指定群組位置和指定子清單項目位置的資料
            public Object getChild(int groupPosition, int childPosition)
            {
                // Returns the program map at that position inside its channel group.
                return Childs.get(groupPosition).get(childPosition);
            }

            @Override
            // 取得指定子清單項目位置的識別碼。
            public long getChildId(int groupPosition, int childPosition)
            {
                // Child ids are their positions within the group, and group ids below are group
                // positions.
                return childPosition;
            }

            @Override
            public int getChildrenCount(int groupPosition)
            {
                return Childs.get(groupPosition).size();
            }

            /**
             *	當需要針對每個子清單項目建立新的 View 物件時，可在此方法初始化在 XML 定義的子清單項目內容配置，並設定子清單文字標題。
             */
            @SuppressLint("InflateParams")
            @Override
            // 回傳顯示指定群組位置和指定子清單位置所需資料的 View 物件。
            public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
            {
                //取得排版填入器物件，將XML項目的內容轉換為對應的View物件
                LayoutInflater layoutInflater = getLayoutInflater();
                // A fresh row is inflated on every call and convertView is ignored, so the check
                // state and click listener set below always belong to this position alone.
                View itemView = layoutInflater.inflate(R.layout.list_item_epg, null);

                TextView epg_time = (TextView)itemView.findViewById(R.id.list_item_epg_time) ;
                epg_time.setText(Childs.get(groupPosition).get(childPosition).get("epg_time").toString());

                SmartImageView epg_rating = (SmartImageView)itemView.findViewById(R.id.list_item_epg_rating) ;
                // The stored "level" string is parsed as an integer. Levels 1 to 4 select the g,
                // pg_13, pg and r images (phones use the _epg variants), and any other number
                // falls back to the same image as level 1.
                switch(Integer.valueOf(Childs.get(groupPosition).get(childPosition).get("epg_rating").toString()) ){

                    case 1:
                        if (ApplicationLauncher.isPad()) // tablet
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        }
                        else // phone
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));
                        }


                        break;
                    case 2:
                        if (ApplicationLauncher.isPad()) // tablet
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13));
                        }
                        else // phone
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13_epg));
                        }

                        break;
                    case 3:
                        if (ApplicationLauncher.isPad()) // tablet
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg));
                        }
                        else // phone
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_epg));
                        }
                        break;
                    case 4:
                        if (ApplicationLauncher.isPad()) // tablet
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.r));
                        }
                        else // phone
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.r_epg));
                        }
                        break;
                    default:

                        if (ApplicationLauncher.isPad()) // tablet
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        }
                        else // phone
                        {
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));
                        }


                        break;

                }

                final TextView epg_name = (TextView)itemView.findViewById(R.id.list_item_epg_name) ;
                epg_name.setText(Childs.get(groupPosition).get(childPosition).get("epg_name").toString());
                // Name and time are forced to black text, whatever colour the layout defines.
                epg_name.setTextColor(Color.BLACK);

                epg_time.setTextColor(Color.BLACK);

                final CheckBox epg_order = (CheckBox)itemView.findViewById(R.id.list_item_epg_order);

                // Only role 2 sees the checkbox. INVISIBLE hides it but keeps its space, so rows
                // line up the same for every role.
                if( contentManager.role == 2 ) {
                    epg_order.setVisibility(View.VISIBLE);
                }else{
                    epg_order.setVisibility(View.INVISIBLE);
                }


                // The initial check state comes from the "epg_info" preferences keyed by epg_id; a
                // missing key counts as not reserved.
                SharedPreferences epg_history = getSharedPreferences("epg_info", MODE_PRIVATE);
                Boolean isOrdered = epg_history.getBoolean(Childs.get(groupPosition).get(childPosition).get("epg_id").toString(), false);
                if(isOrdered){
                    epg_order.setChecked(true);
                }else{
                    epg_order.setChecked(false);
                }


                epg_order.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Only one toggle request can run at a time across the app, because the
                        // guard is static. The flag is raised before sending and is cleared only
                        // in onResponse.
                        if(!isOrderEPG) {
                            isOrderEPG = true;
                            // The row is recorded in fields so that onResponse, which has no row
                            // reference, can update this checkbox and flip the right preference
                            // key.
                            box_order = v;
                            epg_box = epg_order;
                            epg_order_id   = Childs.get(groupPosition).get(childPosition).get("epg_id").toString();
                            epg_order_name = epg_name.getText().toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String add_remove = "add";
                                    SharedPreferences epg_history = getSharedPreferences("epg_info", MODE_PRIVATE);
                                    Boolean isOrdered = epg_history.getBoolean(Childs.get(groupPosition).get(childPosition).get("epg_id").toString(), false);
                                    MyLogF.debug("點擊 " + Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + " 目前是否已預約 = " + isOrdered);
                                    // A CheckBox toggles itself before its click listener runs, so
                                    // this resets it to the stored state; the visible change waits
                                    // for a successful server answer. A stored true sends
                                    // "remove", and false or missing sends "add".
                                    if(isOrdered) {
                                        epg_order.setChecked(true);
                                        add_remove = "remove";
                                    }else {
                                        epg_order.setChecked(false);
                                    }
                                    // Request type 50 carries the program id and the add/remove
                                    // action; the answer is handled in onResponse case 50.
                                    contentManager.sendHttpRequest(Activity_Order_EPG_Page.this, 50, "false",Childs.get(groupPosition).get(childPosition).get("epg_id").toString(),add_remove);
                                    MyLogF.debug(" 點擊 Box => " + epg_name.getText() + " id=: " + Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + " 動作為: " + add_remove );
                                }
                            });
                        }else{
                            // Shown while an earlier toggle is still waiting for its answer; the
                            // click changes nothing else.
                            Toast.makeText(Activity_Order_EPG_Page.this, "節目預約中，請稍後...", Toast.LENGTH_LONG).show();
                        }
                    }
                });


                return itemView;
            }

            @Override
            public int getGroupCount() {
                // The group count comes from generalsTypes, and getChildrenCount indexes Childs by
                // the same position, so the two must have equal length.
                return generalsTypes.length;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return generalsTypes[groupPosition];
            }


            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @SuppressLint("InflateParams")
            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = getLayoutInflater();
                // Group header: channel name plus a time-column caption.
                View itemView = layoutInflater.inflate(R.layout.list_item_epg_title, null);


                TextView epg_group = (TextView)itemView.findViewById(R.id.list_item_epg_group_name) ;
                epg_group.setText(getGroup(groupPosition).toString());

                TextView epg_group_time = (TextView)itemView.findViewById(R.id.list_item_epg_group_time) ;
                // Both role branches set the same caption; only tablets differ, with leading
                // spaces that push the caption further right.
                if( contentManager.role == 2 ) {
                    if (ApplicationLauncher.isPad()) // tablet
                    {
                        epg_group_time.setText("                  節目預約時間");
                    }
                    else // phone
                    {
                        epg_group_time.setText("節目預約時間");
                    }

                }else{

                    if (ApplicationLauncher.isPad()) // tablet
                    {
                        epg_group_time.setText("                  節目預約時間");
                    }
                    else // phone
                    {
                        epg_group_time.setText("節目預約時間");

                    }

                }

                return itemView;
            }


            @Override
            public boolean hasStableIds() {
                // Reports stable ids, although the ids are plain positions.
                return true;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                // Every program row counts as selectable, independent of whether its checkbox is
                // visible.
                return true;
            }
            // 建立一個黑字、垂直置中的 TextView
            TextView getTextView() {
                // Fixed row height of 64 pixels with wrapping width; the padding below indents the
                // text 40 pixels from the left.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 64);
                TextView textView = new TextView(Activity_Order_EPG_Page.this);
                textView.setLayoutParams(lp);
                // Center the text vertically
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // Set the text starting position
                textView.setPadding(40, 0, 0, 0);
                textView.setTextSize(20);
                textView.setTextColor(Color.BLACK);
                return textView;
            }
        };

        // The adapter is attached to the list defined in the layout, and the list is made visible
        // only once there is data.
        expandableListView = (ExpandableListView) findViewById(R.id.order_epg_list);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setVisibility(View.VISIBLE);

        // Every group is expanded, so all programs show without tapping the channel headers.
        for (int i = 0; i < generalsTypes.length; i++) {
            expandableListView.expandGroup(i);
        }



    }



//////////////////////////////////////////////////////////////////////////////////////////////////

    /*************************************************************************************
     *	activity 生命週期
     ************************************************************************************/
    /*************************************************************************************
     *	銷毀 Activity 清除資料
     ************************************************************************************/
    @Override
    protected void onDestroy()
    {
        // Both calls only ask the runtime for a garbage collection before the normal destroy; the
        // runtime may ignore the request.
        System.gc();
        Runtime.getRuntime().gc();
        MyLogF.debug(" onDestroy 清除 !!");
        super.onDestroy();
    }
    /*************************************************************************************
     *	按下返回
     ************************************************************************************/
    @Override
    public void onBackPressed()
    {
        // Back simply closes this page, the same as the two on-screen back controls.
        finish();
    }


    /*************************************************************************************
     *	監聽虛擬、真實返回鍵
     ************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The Back key is consumed here by returning true; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) //回上一畫面
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*************************************************************************************
     *	活動進入點
     ************************************************************************************/
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    /*************************************************************************************
     *	活動暫停
     ************************************************************************************/
    @Override
    protected void onPause()
    {
        super.onPause();
        MyLogF.debug("onPause 完成");
    }
    /*************************************************************************************
     *	活動 重啟關鍵
     ************************************************************************************/
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Later getIntent calls see the newest extras, but init is not rerun here, so the list
        // shown stays as it was.
        setIntent(intent);
    }
    /*************************************************************************************
     *	當螢幕方向變更時。。。
     *	@param newConfig 看 manifest 定義
     ************************************************************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Both orientation cases do nothing beyond the default handling, so a rotation leaves the
        // list as it is.
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_LANDSCAPE:

                break;

            case Configuration.ORIENTATION_PORTRAIT:

                break;
        }

    }




    /*************************************************************************************
     *	解析 EPG 預約列表 (從選單為 JSONObject 之 data, 從推播為 JSONArray) 並顯示
     ************************************************************************************/
    @SuppressWarnings("deprecation")
    public void Act_EPG_Prompt_List(final String EPG_msg)
    {
        // The whole parse runs on the main thread because it changes Childs and generalsTypes,
        // which the adapter reads, and touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                MyLogF.debug( " Act_EPG_Prompt_List 成功  取回EPG個人預約列表  " );


                try {

                    JSONArray json_array_epg = null;

                    // A menu launch expects an object whose "data" array holds the channels;
                    // optJSONArray gives null when "data" is missing or not an array, and that
                    // takes the "no reservations" branch below. A push launch expects the array
                    // itself.
                    if( user_action.equals("menu") ) {
                        MyLogF.debug(" EPG個人預約列表  從選單" + EPG_msg);
                        JSONObject json_object_epg = new JSONObject(EPG_msg);
                        json_array_epg = json_object_epg.optJSONArray("data");

                    }else{
                        MyLogF.debug(" EPG個人預約列表  從推播" + EPG_msg);
                        json_array_epg = new JSONArray(EPG_msg);
                    }

                    if (json_array_epg != null) {

                        // Old data is cleared before refilling so that repeated calls replace the
                        // list rather than append to it; generalsTypes is resized to the new
                        // channel count.
                        Childs.clear();
                        generalsTypes = null;

                        generalsTypes = new String[json_array_epg.length()];

                        for (int i = 0; i < json_array_epg.length(); i++) {

                            final List<Map<String, Object>> childDataItemList = new ArrayList<Map<String, Object>>();

                            // optString gives an empty title when a channel has no "channelName".
                            generalsTypes[i] = json_array_epg.getJSONObject(i).optString("channelName");

                            MyLogF.debug(" EPG個人預約列表 頻道名字  " + generalsTypes[i]);

                            // getJSONArray throws when a channel has no "epg" array, which ends
                            // the whole parse in the catch below without building the list.
                            JSONArray ch_epg_array = json_array_epg.getJSONObject(i).getJSONArray("epg");
                            MyLogF.debug(" EPG個人預約列表 ch_epg_array =>  " + ch_epg_array.toString());

                            for (int i2 = 0; i2 < ch_epg_array.length(); i2++) {
                                JSONObject EPG_data = ch_epg_array.getJSONObject(i2);
                                @SuppressWarnings("deprecation")
                                Calendar calendar_start = GregorianCalendar.getInstance();
                                Calendar calendar_end = GregorianCalendar.getInstance();
                                // parseTime may throw ParseException, which is also handled by the
                                // catch at the end.
                                Date date_start = contentManager.parseTime(EPG_data.optString("timeStart"));
                                Date date_end = contentManager.parseTime(EPG_data.optString("timeEnd"));
                                calendar_start.setTime(date_start);
                                calendar_end.setTime(date_end);

                                // Start and end are both moved forward 8 hours before they are
                                // formatted and before the expiry test.
                                calendar_start.add(Calendar.HOUR, 8);

                                calendar_end.add(Calendar.HOUR, 8);

                                // The time text is the %tF date (year-month-day), a line break,
                                // then start and end clock times, such as "20:00 - 21:00".
                                @SuppressLint("DefaultLocale")
                                String epg_time = String.format("%tF", calendar_start.getTime()) + String.format("\n%tR", calendar_start.getTime()) + " - " + String.format("%tR", calendar_end.getTime());

                                // All values are stored as strings; getChildView parses
                                // "epg_rating" back into an integer.
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("epg_rating", EPG_data.optString("level"));
                                item.put("epg_time", epg_time);
                                item.put("epg_name", EPG_data.optString("name"));
                                item.put("epg_id", EPG_data.optString("id"));

                                // 系統時間-半小時
                                if (calendar_start.getTimeInMillis() < new Date().getTime() - 1800000L) {
                                    MyLogF.debug(EPG_data.optString("name") + " 已過期");
                                } else {
                                    childDataItemList.add(item);

                                    MyLogF.debug("已加  EPG_data: " + "\n" +
                                            "id: " + EPG_data.optString("id") + "\n" +
                                            "timeStart: " + EPG_data.optString("timeStart") + "\n" +
                                            "timeEnd: " + EPG_data.optString("timeEnd") + "\n" +
                                            "level: " + EPG_data.optString("level") + "\n" +
                                            "name: " + EPG_data.optString("name") + "\n" +
                                            "channelId: " + EPG_data.optString("channelId")
                                    );

                                    // On a menu launch every kept id is marked as reserved in the
                                    // local preferences, so the checkboxes match the fetched list.
                                    // A push launch leaves the preferences unchanged.
                                    if (user_action.equals("menu")) {
                                        SharedPreferences epg_history = getSharedPreferences("epg_info", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = epg_history.edit();
                                        editor.putBoolean(EPG_data.optString("id"), true);
                                        editor.commit();
                                        MyLogF.debug("從選單進入重寫入本機 : " + EPG_data.optString("name") + " 記錄為已存");
                                    }

                                }

                            }
                            // Each channel adds one group, even when all of its programs were
                            // dropped, which keeps Childs aligned with generalsTypes.
                            Childs.add(childDataItemList);
                        }
                        // Childs.size counts channels, not programs, so the list is built whenever
                        // the array holds at least one channel, even if every program expired.
                        if( Childs.size() != 0 ) {
                            MyLogF.debug(" EPG個人預約列表  Childs.size() != 0 ");
                            prepareListView();
                        }else{
                            // When the array holds no channels, only the title changes, to a
                            // message that nothing is reserved and that reservations are made from
                            // the player's program guide.
                            Activity_Order_EPG_Page.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TextView order_epg_top_text = (TextView) findViewById(R.id.order_epg_top_text);
                                    order_epg_top_text.setText( " " + "目前並無預約任何節目" + "\n" + "請至播放影片之節目表預約");
                                }
                            });
                        }

                    } else {
                        // Reached when the menu response has no usable "data" array; the page then
                        // shows the same "nothing reserved" message.
                        MyLogF.debug(" EPG個人預約列表  null  無節目");
                        Activity_Order_EPG_Page.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                TextView order_epg_top_text	= (TextView) findViewById(R.id.order_epg_top_text);
                                order_epg_top_text.setText( " " + "目前並無預約任何節目" + "\n" + "請至播放影片之節目表預約");

                            }
                        });

                    }
                } catch (JSONException e) {
                    // After any of these exceptions the page keeps whatever it showed before; a
                    // NullPointerException is swallowed without any log.
                    e.printStackTrace();
                } catch (NullPointerException npe) {
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });

    }



////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////



}
