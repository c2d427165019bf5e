/*
 * Lets the user search live channels and VOD items by keyword, then sends a tapped result to
 * playback, a PIN prompt, a payment dialog or a bonus-point purchase. init asks the server for
 * popular keywords (request 56) to fill the default list. loadData starts one download thread per
 * category to fill all_Date_List, and as the user types, onQueryTextChange calls searchItem to
 * filter names and stars, and updateLayout shows the matches with the keyword in red. A tap is
 * checked against membership state and check_pincode_state, which decides between the VOD screen,
 * a stream request (type 6), a PIN dialog, a payment dialog or a bonus purchase (53/54);
 * onResponse handles every reply. The shared now_ch_id and isProcessing fields link a tap to its
 * reply, and each channel's "<id>_info" SharedPreferences supply the data read along the way.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.iptv.app.util.MyLogF;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance listens for ContentManager replies and for SearchView text changes, so server
 * results and keystrokes both arrive here and share the fields below.
 */
public class Activity_Search_Page extends Activity implements ContentManager.OnResponseListener, SearchView.OnQueryTextListener {
    // Fields
    private ContentManager contentManager;
    /**
     * Built with the activity, so it posts to the thread that creates it; it runs only the
     * 30-second change_processing timeout, which stream requests schedule and successful launches
     * cancel.
     */
    private Handler myHandler = new Handler();
    /**
     * Prompt or status label; it and the two lists are switched so that the label, the
     * popular-keyword list or the result list is what the user sees.
     */
    TextView mDefault_text;
    SearchView searchView_edit;
    /**
     * Shows the popular keywords from the request 56 reply while the search box is empty.
     */
    ListView default_search_list;
    /**
     * Shows the filtered results; its adapter is rebuilt on every keystroke by updateLayout.
     */
    ListView all_search_list;
    //全部頻道資料與搜尋結果
    List<Map<String, String>> all_Date_List;
    /**
     * Reused for every search: searchItem clears and refills this same list and returns it, so the
     * adapter and the click handler both read the current matches by position.
     */
    List<Map<String, String>> search_Date_List;
    //目前搜尋的關鍵字(小寫)
    String now_search_keyword = "";
    //熱門搜尋清單
    ArrayList<String> mDefaultList;
    /**
     * Built in prepareDefaultListView over mDefaultList, so clearing and refilling that list
     * changes what this adapter shows.
     */
    ArrayAdapter dlistAdapter;
    /**
     * Assigned only in paid_bouns_to_watch.
     */
    Toast toast;
    /**
     * Blocks a second stream or purchase request while one is pending; set before sending, cleared
     * by onResponse, by check_pincode_state in bonus-window cases, or by change_processing after
     * 30 seconds.
     */
    boolean isProcessing = false;
    /**
     * Id of the last tapped channel, starting as the text "null"; onResponse reads it to find the
     * "<id>_info" prefs of the reply's channel, so a reply is always matched to the most recent
     * tap.
     */
    String now_ch_id = "null";

    /**
     * Gates filtering in onQueryTextChange; loadData sets it true as soon as downloads start, not
     * when they finish.
     */
    boolean loadDataOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is kept on while this activity is in front.
        super.onCreate(savedInstanceState);
        // 保持螢幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must exist before init, because the request 56 reply clears and refills this list.
        mDefaultList = new ArrayList<String>();

        contentManager = ApplicationLauncher.getContentManager();

        // 設定畫面佈局
        setContentView(R.layout.activity_search_ui);

        //平板固定橫向  手機固定直向
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must follow setContentView, because init looks up views with findViewById and would get
        // null before the layout is set.
        init();
        /************************搜尋設定畫面*************************** */
        ((TextView) findViewById(R.id.my_search_back_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Search_Page.this.finish();
            }
        });
        ((SmartImageView) findViewById(R.id.my_search_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Search_Page.this.finish();
            }
        });
        /************************搜尋設定畫面*************************** */
    }

    /**
     * 初始化所有會用到的物件
     */
    public void init() {

        // Binds the four views that onResponse, onQueryTextChange and updateLayout toggle between.
        mDefault_text = (TextView) findViewById(R.id.default_text);
        searchView_edit = (SearchView) findViewById(R.id.search_view);
        default_search_list = (ListView) findViewById(R.id.default_list);
        all_search_list = (ListView) findViewById(R.id.my_search_list);
        // loadData fills it from one thread per category
        all_Date_List = Collections.synchronizedList(new ArrayList<Map<String, String>>());
        // Filled only on the UI thread by searchItem, so it needs no synchronized wrapper.
        search_Date_List = new ArrayList<Map<String, String>>();

        //追加搜尋監聽事件
        searchView_edit.setOnQueryTextListener(this);
        //不顯示送出按鈕
        searchView_edit.setSubmitButtonEnabled(false);
        contentManager = ApplicationLauncher.getContentManager();
        // The popular-keyword request; its reply arrives in onResponse under type 56 and fills
        // mDefaultList.
        contentManager.sendHttpRequest(this, 56);
        MyLogF.debug("初始商品頁面");
        // Starts the background downloads that fill all_Date_List; the method returns at once
        // without waiting for them.
        loadData();
    }

    @Override
    public void onResponse(final int requestType, final int code, final String... messages) {
        MyLogF.debug("MESSAGE :" + messages + " code:" + code + " type:" + requestType);
        // Type 6 skips this block and goes straight to the playback handling; type 53 also reaches
        // it through the break at the end of its case.
        if (requestType != 6) {
            if (requestType == 56) {
                // On success the payload is parsed and applied on the UI thread; any other code
                // falls through to the prompt below.
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String tmp = messages[0];
                                JSONObject json = new JSONObject(tmp);
                                JSONObject data = json.optJSONObject("data");
                                // The keywords sit under data.searchList; a missing array throws
                                // JSONException and lands in the catch, which shows the prompt
                                // instead.
                                JSONArray resultList = data.getJSONArray("searchList");

                                // Cleared first so a repeated reply replaces the keywords instead
                                // of appending duplicates.
                                mDefaultList.clear();
                                if (resultList.length() != 0) {
                                    for (int i = 0; i < resultList.length(); i++) {
                                        // optString gives an empty string for an item with no
                                        // name, so such an item still adds a blank row.
                                        mDefaultList.add((resultList.getJSONObject(i).optString("name")).toString());
                                    }
                                    // The adapter is rebuilt over the refilled list, and the item
                                    // click handler is set again.
                                    prepareDefaultListView();
                                } else {
                                    // An empty keyword list shows only the typing prompt, with
                                    // both lists hidden.
                                    mDefault_text.setVisibility(View.VISIBLE);
                                    mDefault_text.setText("請輸入關鍵字搜尋");
                                    default_search_list.setVisibility(View.GONE);
                                    all_search_list.setVisibility(View.GONE);
                                }
                                MyLogF.debug("data :" + data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mDefault_text.setVisibility(View.VISIBLE);
                                mDefault_text.setText("請輸入關鍵字搜尋");
                                default_search_list.setVisibility(View.GONE);
                                all_search_list.setVisibility(View.GONE);
                            }
                        }
                    });
                    return;
                }
                // A failed request 56 shows the same prompt; this runs directly on the delivering
                // thread.
                mDefault_text.setVisibility(View.VISIBLE);
                mDefault_text.setText("請輸入關鍵字搜尋");
                default_search_list.setVisibility(View.GONE);
                all_search_list.setVisibility(View.GONE);
                return;
            }
            switch (requestType) {
                // After a successful bonus purchase for a live channel, the viewing window end is
                // stored, points are deducted, and control continues to the playback handling
                // below.
                case 53:
                    if (code == 0) {
                        MyLogF.debug(" Search 購買LIVE成功 ");
                        // The window end is now plus paidBonusTime minutes converted to
                        // milliseconds; for example, 30 minutes gives 30 × 60 × 1000 = 1,800,000
                        // ms after now.
                        long current_time = new Date().getTime();
                        SharedPreferences spch = getSharedPreferences(now_ch_id + "_info", Context.MODE_PRIVATE);
                        int paid_bonus_time = spch.getInt(now_ch_id + "_paidBonusTime", 0) * 60 * 1000;
                        int paid_bonus = spch.getInt(now_ch_id + "_paidBonus", 0);
                        SharedPreferences.Editor editor = spch.edit();
                        // This key has no channel prefix but lives in the channel's own prefs
                        // file; check_pincode_state reads it to tell whether the window is still
                        // open.
                        editor.putLong("paid_bonus_time_over", (current_time + paid_bonus_time));
                        editor.commit();
                        // Only the in-memory point balance in ContentManager is lowered here, by
                        // the channel's paidBonus cost.
                        contentManager.user_bonus_point = contentManager.user_bonus_point - paid_bonus;

                        // A "re_ui" flag is also set to true in the shared "nor_info" prefs.
                        final SharedPreferences re_pref = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor re_editor = re_pref.edit();
                        re_editor.putBoolean("re_ui", true);
                        re_editor.commit();

                        MyLogF.debug(spch.getString(now_ch_id + "_name", "預設名字? ") + " 紅利購買到期時間: " + new Date().toString() + " ~ " + (new Date(current_time + spch.getInt(now_ch_id + "_paidBonusTime", 0) * 60)).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);
                    }
                    // 繼續執行下方的播放回應處理
                    break;
                // A bonus purchase for VOD works the same way as type 53, but on success it opens
                // the VOD screen directly instead of waiting for a stream link.
                case 54:
                    if (code == 0) {
                        MyLogF.debug(" Search 紅利購買 VOD成功 : ");
                        long current_time = new Date().getTime();
                        SharedPreferences spch = getSharedPreferences(now_ch_id + "_info", Context.MODE_PRIVATE);
                        int paid_bonus_time = spch.getInt(now_ch_id + "_paidBonusTime", 0) * 60 * 1000;
                        int paid_bonus = spch.getInt(now_ch_id + "_paidBonus", 0);
                        SharedPreferences.Editor editor = spch.edit();
                        editor.putLong("paid_bonus_time_over", (current_time + paid_bonus_time));
                        editor.commit();
                        contentManager.user_bonus_point = contentManager.user_bonus_point - paid_bonus;

                        final SharedPreferences re_pref = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor re_editor = re_pref.edit();
                        re_editor.putBoolean("re_ui", true);
                        re_editor.commit();

                        MyLogF.debug(spch.getString(now_ch_id + "_name", "預設名字? ") + " 紅利購買到期時間: " + new Date().toString() + " ~ " + new Date(current_time + spch.getInt(now_ch_id + "_paidBonusTime", 0) * 60).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);

                        // All extras for the VOD screen come from the channel's stored prefs, with
                        // the text "null" when a value is missing.
                        Intent vodIntent = new Intent(Activity_Search_Page.this, ActivityNew_VOD_UI.class);
                        vodIntent.putExtra("channelId_form_vod", now_ch_id);
                        vodIntent.putExtra("channelname", spch.getString(now_ch_id + "_name", "null"));
                        vodIntent.putExtra("channel_hash_form_vod", spch.getString(now_ch_id + "_hash", "null"));
                        vodIntent.putExtra("categoy_id", spch.getString(now_ch_id + "_categoy_id", "null"));
                        vodIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(vodIntent);
                        // Cleared so the next tap is accepted at once; the 30-second timer is not
                        // cancelled here, so when it fires it only logs.
                        isProcessing = false;
                        return;
                    }
                    // A failed VOD purchase shows the message mapped from the code and ends
                    // handling without playback.
                    ApplicationLauncher.showMessage(this, ErrorCodeMapping.getMessage(code));
                    MyLogF.debug(" 1錯誤碼: " + code);
                    return;
                // Replies of any other type are ignored.
                default:
                    return;
            }
        }

        // Becomes true only when the channel turns out to need payment and the paid dialog has
        // been shown; that skips the player launch below.
        Boolean playAllowed = false;
        // Cleared for every reply that reaches here, success or failure.
        isProcessing = false;
        final SharedPreferences spch = getSharedPreferences(now_ch_id + "_info", Context.MODE_PRIVATE);
        MyLogF.debug(" 點擊頻道播放 SS  code = " + code);
        // Runs the payment check only on success when the fourth message is the text "true" and
        // the channel has no stored PIN.
        if (code == 0 && messages[3].equals("true") && spch.getString(now_ch_id + "_pincode", "null").equals("null")) {
            // Same exemption as the tap handler: role 2 with server watch enabled and time left,
            // or an expiry time still in the future, means no payment dialog.
            if (contentManager.role == 2 && contentManager.enable_server_watch && contentManager.server_watch_time > 0 ||
                    contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                MyLogF.debug("  已付費");
            } else {
                playAllowed = true;
                // The channel is marked as not content-free before the mode 0 (paid) dialog is
                // shown.
                final SharedPreferences.Editor editor = getSharedPreferences(now_ch_id + "_info", Context.MODE_PRIVATE).edit();
                editor.putBoolean(now_ch_id + "_contentFree", false);
                editor.commit();
                clockChDialog(now_ch_id, 0);
            }
        }
        // On success, unless the payment dialog was shown, messages[0] is the stream link handed
        // to a player.
        if (code == 0 && !playAllowed) {
            MyLogF.debug(" 點擊頻道播放 取得SERVER回應 ");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A successful reply means the channel is available, so a removal flag left
                    // from an earlier 20101 reply is cleared.
                    SharedPreferences spch = getSharedPreferences(now_ch_id + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = spch.edit();
                    editor.putBoolean(now_ch_id + "_isRemove", false);
                    editor.commit();

                    // The stored "_type" decides the player: "cht" (also the default when the key
                    // is missing) opens ActivityMyPlayer with the raw link, and any other type
                    // opens ActivityYouTuBePlayer with an id taken from the link.
                    if (spch.getString(now_ch_id + "_type", "cht").equals("cht")) {
                        Intent intent = new Intent(Activity_Search_Page.this,
                                ActivityMyPlayer.class);
                        intent.putExtra("channelId", now_ch_id);
                        intent.putExtra("video_id", now_ch_id);
                        intent.putExtra("videoLink", messages[0]);
                        intent.putExtra("authHash", "");
                        intent.putExtra("categoy_id", spch.getString(now_ch_id + "_categoy_id", "null"));
                        intent.putExtra("from_favor", true);
                        // The pending timeout is cancelled because the request is done and the
                        // player is about to open.
                        myHandler.removeCallbacks(change_processing);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        isProcessing = false;
                    } else {
                        String youtube_url = Utils.getYoutubeIdByUrl(messages[0]);

                        Intent intent = new Intent(Activity_Search_Page.this,
                                ActivityYouTuBePlayer.class);
                        intent.putExtra("channelId", now_ch_id);
                        try {
                            intent.putExtra("videoLink", youtube_url);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            intent.putExtra("videoLink", youtube_url);
                        }
                        intent.putExtra("categoy_id", spch.getString(now_ch_id + "_categoy_id", "null"));
                        intent.putExtra("from_favor", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        isProcessing = false;
                    }
                }
            });
        } else {
            // Failures, and successful replies that showed the payment dialog, end here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The channel is flagged as removed in its prefs, and a non-cancelable dialog
                    // names it; only the button closes that dialog.
                    if (code == 20101) {
                        // 頻道已下架 標記為移除
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder mDialog = new AlertDialog.Builder(Activity_Search_Page.this);
                                        mDialog.setTitle(spch.getString(now_ch_id + "_name", "此頻道") + " 已下架");
                                        mDialog.setCancelable(false);
                                        mDialog.setNegativeButton("確定 ", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog dialog = mDialog.create();
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.show();
                                        Utils.alertSetForAndroid9(Activity_Search_Page.this ,dialog) ;
                                    }
                                });

                                // Stored in the channel's prefs as "<id>_isRemove", which a later
                                // successful reply resets to false.
                                SharedPreferences.Editor editor = getSharedPreferences(now_ch_id + "_info", Context.MODE_PRIVATE).edit();
                                editor.putBoolean(now_ch_id + "_isRemove", true);
                                editor.commit();
                                isProcessing = false;
                                MyLogF.debug("找到我的最愛");
                            }
                        });
                    } else if (code == 20108) {
                        ApplicationLauncher.showMessage(Activity_Search_Page.this, ErrorCodeMapping.getMessage(code));
                        MyLogF.debug(" Activity_Search_Page 錯誤碼: " + code);
                        isProcessing = false;
                        myHandler.removeCallbacks(change_processing);
                    } else if (code == 20003) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Search_Page.this, ActivityLogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("null");
                        startActivity(intent);
                        finish();
                    } else if (code == 0) {
                    } else {
                        // Any other code shows its mapped message and releases the guard and the
                        // timer.
                        ApplicationLauncher.showMessage(Activity_Search_Page.this, ErrorCodeMapping.getMessage(code));
                        MyLogF.debug(" 1錯誤碼: " + code);
                        isProcessing = false;
                        myHandler.removeCallbacks(change_processing);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when there is an active network of type Wi-Fi, mobile or Ethernet; no
     * active network, or any other type, returns false.
     */
    public boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !(networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET))
            return false;
        return true;
    }

    /**
     * Fills all_Date_List in the background and always returns true. Because the gate is set
     * before any download finishes, searches made early only see the categories already merged.
     */
    public boolean loadData() {

        loadDataOk = true;

        if (loadDataOk) {
            MyLogF.debug("資料分類準備好  ");
            // Starts one unjoined thread per category in ContentManager.listCategories; each adds
            // its rows to the synchronized list as soon as its response is parsed, in no fixed
            // order.
            for (final TypeCategory test_category : ApplicationLauncher.getContentManager().listCategories) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String categoryUrl = null;
                        String queryString = null;
                        // Live categories use the live-channel URL and VOD groups use the
                        // vods-by-group URL; both are formatted with the current server domain and
                        // posted with ver=3 and the category id.
                        if (!test_category.isvodgroup) {

                            categoryUrl = String.format(contentManager.get_now_Url_Live_Channel(), contentManager.get_now_Server_Domain());
                            queryString = "ver=3&groupid=" + test_category.id;
                            test_category.isFinish = false;
                            // Blocking POST on this worker thread; a null result skips the
                            // category without retrying.
                            final String content = HttpWebRequest.SendHttpPost(categoryUrl, queryString, contentManager.requestHeader_fromCManager());

                            MyLogF.debug("下載LIVE  : " + test_category.name);
                            if (content != null) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(content);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only a response whose "state" is "success" and whose "data"
                                // array is non-empty adds rows.
                                if (json != null && json.optString("state").equals("success")) {
                                    JSONArray json_channel = json.optJSONArray("data");

                                    if (json_channel != null && json_channel.length() > 0) {
                                        for (int i = 0; i < json_channel.length(); i++) {
                                            JSONObject channel = null;
                                            try {
                                                channel = json_channel.getJSONObject(i);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String search_ch_id = channel.optString("_id");
                                            String search_ch_name = channel.optString("name");
                                            // Android's optString returns the text "null" for a
                                            // JSON null, so that value is mapped to an empty star
                                            // field below, so it is neither shown nor matched by a
                                            // search for "null".
                                            String search_ch_star = (channel.optString("stars"));
                                            Map<String, String> mItem = new HashMap<String, String>();
                                            mItem.put("name", search_ch_name);
                                            if(search_ch_star != null){
                                                if (search_ch_star.equals("null")) {
                                                    mItem.put("start", "");
                                                } else {
                                                    mItem.put("start", search_ch_star);
                                                }
                                            }else{
                                                mItem.put("start", "");
                                            }
                                            mItem.put("_id", search_ch_id);
                                            // This flag is read only by the click log; whether a
                                            // tap opens the VOD screen is decided by the "_isVod"
                                            // value in prefs instead.
                                            mItem.put("isVod", "false");
                                            // Items with a "null" or missing name are dropped and
                                            // never appear in results.
                                            if (search_ch_name != null && !search_ch_name.equals("null")) {
                                                all_Date_List.add(mItem);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {

                            // Same parsing as the live branch, except rows are tagged with isVod
                            // "true".
                            categoryUrl = String.format(contentManager.get_vodsByGroup(), contentManager.get_now_Server_Domain());
                            queryString = "ver=3&groupid=" + test_category.id;
                            test_category.isFinish = false;
                            final String content = HttpWebRequest.SendHttpPost(categoryUrl, queryString, contentManager.requestHeader_fromCManager());
                            if (content != null) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(content);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (json != null && json.optString("state").equals("success")) {
                                    JSONArray json_channel = json.optJSONArray("data");
                                    if (json_channel != null && json_channel.length() > 0) {
                                        for (int i = 0; i < json_channel.length(); i++) {
                                            JSONObject channel = null;
                                            try {
                                                channel = json_channel.getJSONObject(i);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            String search_ch_id = channel.optString("_id");
                                            String search_ch_name = channel.optString("name");
                                            String search_ch_star = (channel.optString("stars"));
                                            Map<String, String> mItem = new HashMap<String, String>();
                                            mItem.put("name", search_ch_name);
                                            if(search_ch_star != null){
                                                if (search_ch_star.equals("null")) {
                                                    mItem.put("start", "");
                                                } else {
                                                    mItem.put("start", search_ch_star);
                                                }
                                            }else{
                                                mItem.put("start", "");
                                            }
                                            mItem.put("_id", search_ch_id);
                                            mItem.put("isVod", "true");
                                            if (search_ch_name != null && !search_ch_name.equals("null")) {
                                                all_Date_List.add(mItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }
        } else {
            all_Date_List.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "資料讀取中...  ", Toast.LENGTH_SHORT).show();
                    Activity_Search_Page.this.finish();
                }
            });

        }
        return true;
    }

    /**************************預設資料顯示********************************/
    public void prepareDefaultListView() {
        MyLogF.debug(" 佈置預設搜尋畫面 ");

        dlistAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, mDefaultList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView textView = (TextView) row.findViewById(android.R.id.text1);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                return row;
            }
        };

        default_search_list.setAdapter(dlistAdapter);

        default_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Activity_Search_Page.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The search is triggered through the query-change listener, and
                        // clearFocus hides the keyboard focus from the box.
                        searchView_edit.setQuery(mDefaultList.get(position), false);
                        searchView_edit.clearFocus();
                    }
                });
            }
        });
        // Does nothing and has no effect on the lists.
        prepareListView();
    }


    public void prepareListView() {
    }

    @Override
    protected void onDestroy() {
        // Asks for garbage collection when the screen is destroyed.
        System.gc();
        Runtime.getRuntime().gc();
        MyLogF.debug(" onDestroy 清除 !!");
        super.onDestroy();
    }

    /**
     * Back, whether as a callback or as a key press below, always closes this screen without other
     * cleanup.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLogF.debug("onPause 完成");
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Makes getIntent return the newest intent when the activity is brought to front again.
        setIntent(data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    /**************************SearchVeiw 事件********************************/

    //追加搜尋事件
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Non-empty text runs a search once loading has started; empty text goes back to the popular
     * list. It returns false, so the SearchView keeps its default behavior.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        //判讀搜尋框的字是否有改變
        if (s != null && !s.equals("")) {
            // Before loadData starts, typing only shows a "loading" toast, and the results stay
            // unchanged.
            if (loadDataOk) {
                MyLogF.debug(" 輸入的字為 : " + s);
                mDefault_text.setVisibility(View.GONE);
                default_search_list.setVisibility(View.GONE);
                all_search_list.setVisibility(View.VISIBLE);
                //呼叫searchItem方法 並取回符合條件的資料
                List mItems = searchItem(s);
                //呼叫updateLayout方法 將結果顯示至ListView
                MyLogF.debug(" 2 輸入的字為 : " + s);
                updateLayout(mItems);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast comment_toast = Toast.makeText(Activity_Search_Page.this, "資料讀取中，請稍後!", Toast.LENGTH_SHORT);
                        comment_toast.setGravity(Gravity.CENTER, 0, 0);
                        comment_toast.show();
                    }
                });
                MyLogF.debug(" 55 資料尚未準備好 : " + s);
            }
        } else {

            // Clearing the box brings back the popular keywords under the "熱門搜尋" label.
            mDefault_text.setVisibility(View.VISIBLE);
            mDefault_text.setText("熱門搜尋");
            default_search_list.setVisibility(View.VISIBLE);
            all_search_list.setVisibility(View.GONE);
        }
        return false;
    }

    /********************搜尋***************/
    // 比對名稱與明星是否包含關鍵字 回傳符合的資料
    public List searchItem(String searchStr) {
        // The shared list is emptied here, so the old results vanish even if the scan below stops
        // early.
        search_Date_List.clear();
        searchStr = searchStr.toLowerCase();
        now_search_keyword = searchStr;
        MyLogF.debug(" 輸入的字為 轉全小寫後 : " + searchStr);

        try {
            // Reads the synchronized list by index while download threads may still be appending;
            // rows added mid-scan are picked up if their index is reached.
            for (int i = 0; i < all_Date_List.size(); i++) {
                int ch_name_search = all_Date_List.get(i).get("name").toLowerCase().indexOf(searchStr);
                int ch_star_search = all_Date_List.get(i).get("start").toLowerCase().indexOf(searchStr);
                if (ch_name_search != -1 || ch_star_search != -1) {
                    search_Date_List.add(all_Date_List.get(i));
                }
            }
        } catch (NullPointerException e) {
        }
        return search_Date_List;
    }


    /**
     * Shows "查無資料!" when nothing matches, otherwise binds the matches and sets the tap handler.
     * The empty check reads search_Date_List, which is the same object onQueryTextChange passes
     * in.
     */
    public void updateLayout(List InputData) {

        if (search_Date_List.size() == 0) {

            mDefault_text.setVisibility(View.VISIBLE);
            mDefault_text.setText("查無資料!");
            default_search_list.setVisibility(View.GONE);
            all_search_list.setVisibility(View.GONE);
        } else {

            // 建立搜尋結果的ListAdapter 並將關鍵字標紅
            SimpleAdapter adapter2 = new SimpleAdapter(
                    this,
                    InputData,
                    android.R.layout.simple_list_item_2,
                    new String[]{"name", "start"},
                    new int[]{android.R.id.text1, android.R.id.text2}
            ) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);

                    TextView t1 = (TextView) row.findViewById(android.R.id.text1);
                    TextView t2 = (TextView) row.findViewById(android.R.id.text2);
                    t1.setTextColor(Color.BLACK);
                    t2.setTextColor(Color.BLACK);

                    // Only the first occurrence is painted red. For example, keyword "news" in
                    // "CNN News" gives index 4, so the span covers 4 to 8.
                    if(now_search_keyword.length() != 0){
                        if(t1.getText().toString().length() != 0){
                            SpannableStringBuilder sp = new SpannableStringBuilder(t1.getText().toString());

                            int log_index= t1.getText().toString().toLowerCase().indexOf(now_search_keyword) ;
                            int log_index2 = t1.getText().toString().toLowerCase().indexOf(now_search_keyword)+ now_search_keyword.length();
                            if(log_index != -1){
                                sp.setSpan(new ForegroundColorSpan(Color.RED), log_index,log_index2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                t1.setText(sp);
                            }
                        }
                        if(t2.getText().toString().length() != 0) {
                            SpannableStringBuilder sp = new SpannableStringBuilder(t2.getText().toString());
                            int log_index= t2.getText().toString().toLowerCase().indexOf(now_search_keyword) ;
                            int log_index2 = t2.getText().toString().toLowerCase().indexOf(now_search_keyword)+ now_search_keyword.length();
                            if(log_index != -1){
                                sp.setSpan(new ForegroundColorSpan(Color.RED), log_index,log_index2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                t2.setText(sp);
                            }
                        }
                    }

                    return row;
                }
            };
            all_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // This log line calls check_pincode_state, which writes "_pincode_type" and
                    // may clear isProcessing before the real check below runs.
                    MyLogF.debug(" 點擊到 : "+ search_Date_List.get(position).get("name").toString() + " vod? "+search_Date_List.get(position).get("isVod").toString()+" 播放ID: "+ search_Date_List.get(position).get("_id").toString() +"\n此頻道付費狀態:  "+check_pincode_state(search_Date_List.get(position).get("_id").toString()) );
                    final String ch_id = search_Date_List.get(position).get("_id").toString();
                    // Stored so onResponse can find this channel's prefs when the stream or
                    // purchase reply arrives.
                    now_ch_id = ch_id;
                    final SharedPreferences spch = getSharedPreferences(ch_id + "_info", Context.MODE_PRIVATE);
                    // The text "null" means no PIN is stored; the same check appears in onResponse
                    // and check_pincode_state.
                    final String finalPincode_server = spch.getString(ch_id + "_pincode", "null");
                    final String ch_name = spch.getString(ch_id + "_name" , "");
                    // Members with active server watch time, or with an unexpired expiry time,
                    // skip all PIN and payment checks.
                    if (contentManager.role == 2 && contentManager.enable_server_watch && contentManager.server_watch_time > 0 ||
                            contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                        // 已付費 直接播放
                        if (!ch_id.equals("null")) {
                            // VOD rows open the VOD screen directly; live rows need a stream link
                            // from request 6, handled in onResponse.
                            if (spch.getBoolean(ch_id + "_isVod", false)) {
                                final Intent vodIntent = new Intent(Activity_Search_Page.this, ActivityNew_VOD_UI.class);
                                vodIntent.putExtra("channelId_form_vod", ch_id);
                                vodIntent.putExtra("channelname", spch.getString(ch_id + "_name", "null"));
                                vodIntent.putExtra("channel_hash_form_vod", spch.getString(ch_id + "_hash", "null"));
                                vodIntent.putExtra("categoy_id", spch.getString(ch_id + "_categoy_id", "null"));
                                vodIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(vodIntent);
                            } else {
                                if (!isProcessing) {
                                    isProcessing = true;
                                    // The 30-second timer is armed before sending, so a lost reply
                                    // still frees the guard.
                                    myHandler.postDelayed(change_processing, (1000 * 30));
                                    contentManager.sendHttpRequest(Activity_Search_Page.this, 6, ch_id);
                                } else {
                                    Toast toast = Toast.makeText(Activity_Search_Page.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        } else {
                            finish();
                        }
                    } else {
                        // The channel's access state decides the action: 1 and 5 need a PIN, 2 and
                        // 4 need payment, and 3 and 0 play. Any other value does nothing.
                        final int check_pincode_state = check_pincode_state(ch_id);
                        switch (check_pincode_state) {
                            case 1:
                            case 5:
                                // Only role 2 can use PINs; other roles get the mode 1 dialog
                                // instead.
                                if (contentManager.role == 2) {
                                    // A saved PIN equal to the server PIN skips the prompt. The
                                    // default "00000" is five characters, while the prompt accepts
                                    // at most four digits.
                                    if (spch.getString(ch_id + "_save_pincode", "00000").equals(finalPincode_server)) {
                                        MyLogF.debug(" 鎖頻道 使用記憶碼  成功");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (spch.getBoolean(ch_id + "_isVod", false)) {
                                                    final Intent vodIntent = new Intent(Activity_Search_Page.this, ActivityNew_VOD_UI.class);
                                                    vodIntent.putExtra("channelId_form_vod", ch_id);
                                                    vodIntent.putExtra("channelname", spch.getString(ch_id + "_name", "null"));
                                                    vodIntent.putExtra("channel_hash_form_vod", spch.getString(ch_id + "_hash", "null"));
                                                    vodIntent.putExtra("categoy_id", spch.getString(ch_id + "_categoy_id", "null"));
                                                    vodIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                    startActivity(vodIntent);
                                                } else {
                                                    if (!isProcessing) {
                                                        isProcessing = true;
                                                        myHandler.postDelayed(change_processing, (1000 * 30));
                                                        contentManager.sendHttpRequest(Activity_Search_Page.this, 6, ch_id);
                                                    } else {
                                                        Toast toast = Toast.makeText(Activity_Search_Page.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                        MyLogF.debug("點擊頻道 處理中請等一下");
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        MyLogF.debug(" 鎖頻道 使用記憶碼  失敗 請重新輸入");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final AlertDialog.Builder mDialog = new AlertDialog.Builder(Activity_Search_Page.this);
                                                mDialog.setTitle(ch_name + " 授權碼");
                                                mDialog.setMessage(getString(R.string.function_pincode));
                                                final EditText mEdit_Text = new EditText(Activity_Search_Page.this);
                                                // The input accepts only digits and at most four
                                                // characters.
                                                mEdit_Text.setHint("請輸入4個數字");
                                                mEdit_Text.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                mEdit_Text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                                mEdit_Text.setGravity(Gravity.CENTER_HORIZONTAL);
                                                mDialog.setView(mEdit_Text);

                                                mDialog.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int whichChanne) {
                                                        String temp_pin = mEdit_Text.getText().toString();
                                                        // An empty entry shows a toast, and the dialog still
                                                        // closes because of the button press.
                                                        if (temp_pin.isEmpty()) {
                                                            Toast toast = Toast.makeText(Activity_Search_Page.this, "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                            toast.show();
                                                        } else {
                                                            // A correct PIN is saved as "<id>_save_pincode", so
                                                            // later taps on this channel skip the prompt.
                                                            if (temp_pin.equals(finalPincode_server)) {
                                                                MyLogF.debug("  輸入正確 ");
                                                                MyLogF.debug("  鎖頻道 使用記憶碼  重新輸入 記憶成功");
                                                                final SharedPreferences.Editor editor = spch.edit();
                                                                editor.putString(ch_id + "_save_pincode", finalPincode_server);
                                                                editor.commit();
                                                                if (spch.getBoolean(ch_id + "_isVod", false)) {
                                                                    final Intent vodIntent = new Intent(Activity_Search_Page.this, ActivityNew_VOD_UI.class);
                                                                    vodIntent.putExtra("channelId_form_vod", ch_id);
                                                                    vodIntent.putExtra("channelname", spch.getString(ch_id + "_name", "null"));
                                                                    vodIntent.putExtra("channel_hash_form_vod", spch.getString(ch_id + "_hash", "null"));
                                                                    vodIntent.putExtra("categoy_id", spch.getString(ch_id + "_categoy_id", "null"));
                                                                    vodIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                                    startActivity(vodIntent);
                                                                } else {
                                                                    if (!isProcessing) {
                                                                        isProcessing = true;
                                                                        myHandler.postDelayed(change_processing, (1000 * 30));
                                                                        contentManager.sendHttpRequest(Activity_Search_Page.this, 6, ch_id);
                                                                    } else {
                                                                        Toast toast = Toast.makeText(Activity_Search_Page.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                                        toast.show();
                                                                        MyLogF.debug("點擊頻道 處理中請等一下");
                                                                    }
                                                                }
                                                            } else {
                                                                Toast toast = Toast.makeText(Activity_Search_Page.this, "密碼錯誤", Toast.LENGTH_SHORT);
                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                toast.show();
                                                            }
                                                        }
                                                    }
                                                });

                                                // The cancel label sits on the positive button and
                                                // only logs; tapping outside also closes the dialog.
                                                mDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int whichChanne) {
                                                        MyLogF.debug("  輸入  取消 ");
                                                    }
                                                });

                                                AlertDialog dialog = mDialog.create();
                                                dialog.setCanceledOnTouchOutside(true);
                                                dialog.show();
                                                Utils.alertSetForAndroid9(Activity_Search_Page.this ,dialog) ;
                                            }
                                        });
                                    }
                                } else {
                                    clockChDialog(ch_id, 1);
                                }
                                break;
                            case 2:
                            case 4:
                                // Both payment states show the mode 0 dialog; which title appears
                                // depends on the user's role.
                                clockChDialog(ch_id, 0);
                                break;
                            case 3:
                            case 0:
                                if (!ch_id.equals("null")) {
                                    if (spch.getBoolean(ch_id + "_isVod", false)) {
                                        final Intent vodIntent = new Intent(Activity_Search_Page.this, ActivityNew_VOD_UI.class);
                                        vodIntent.putExtra("channelId_form_vod", ch_id);
                                        vodIntent.putExtra("channelname", spch.getString(ch_id + "_name", "null"));
                                        vodIntent.putExtra("channel_hash_form_vod", spch.getString(ch_id + "_hash", "null"));
                                        vodIntent.putExtra("categoy_id", spch.getString(ch_id + "_categoy_id", "null"));
                                        vodIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(vodIntent);
                                    } else {
                                        if (!isProcessing) {
                                            isProcessing = true;
                                            myHandler.postDelayed(change_processing, (1000 * 30));
                                            contentManager.sendHttpRequest(Activity_Search_Page.this, 6, ch_id);
                                        } else {
                                            Toast toast = Toast.makeText(Activity_Search_Page.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    }
                                }
                                break;
                        }

                    }
                }
            });
            // The divider is drawn white and the adapter is replaced on each search.
            all_search_list.setDivider(new ColorDrawable(Color.WHITE));
            all_search_list.setAdapter(adapter2);
        }
    }//updateLayout END

    /**
     * 檢查頻道的付費/授權碼狀態 (0~5) 並寫入 _pincode_type
     **/
    public int check_pincode_state(final String ch_id) {
        try {
            final SharedPreferences spch = getSharedPreferences(ch_id + "_info", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = spch.edit();
            // Seconds left in the bonus window; a missing key defaults to now, so the result is
            // about 0 and counts as closed. For example, an end 90,000 ms ahead gives 90.
            long time = ((spch.getLong("paid_bonus_time_over", (new Date()).getTime())) - (new Date()).getTime()) / 1000;
            MyLogF.debug("確認 頻道名字: " + spch.getString(ch_id + "_name", "無法取得") + " \n contentFree_pincode =  " + spch.getBoolean(ch_id + "_contentFree_pincode", false) + " \n _contentFree =  " + spch.getBoolean(ch_id + "_contentFree", false) + " \n _pincode =  " + spch.getString(ch_id + "_pincode", "null"));
            if (spch.getBoolean(ch_id + "_paidContent", false) && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
                // Paid content that is not content-free with a PIN stored needs the PIN, which is
                // state 1.
                if (!spch.getBoolean(ch_id + "_contentFree_pincode", false) && !(spch.getString(ch_id + "_pincode", "null").equals("null"))) {
                    editor.putInt(ch_id + "_pincode_type", 1);
                    editor.commit();
                    return 1;
                } else if ((!spch.getBoolean(ch_id + "_contentFree_pincode", false) && (spch.getString(ch_id + "_pincode", "null").equals("null"))) || (!spch.getBoolean(ch_id + "_contentFree", false) && (spch.getString(ch_id + "_pincode", "null").equals("null")))) {
                    if (time > 0) {
                        editor.putInt(ch_id + "_pincode_type", 0);
                        editor.commit();
                        // This path also releases the processing guard, even when called from the
                        // click log.
                        isProcessing = false;
                        if (contentManager.role == 2) {
                            return 0;
                        } else {
                            MyLogF.debug("檢到到 名字: " + spch.getString(ch_id + "_name", "無法取得") + "  在紅利收視期中");
                            return 2;
                        }
                    } else {
                        editor.putInt(ch_id + "_pincode_type", 2);
                        editor.commit();
                        return 2;
                    }
                } else if (spch.getBoolean(ch_id + "_contentFree_pincode", false) && (spch.getString(ch_id + "_pincode", "null").equals("null"))) {
                    editor.putInt(ch_id + "_pincode_type", 3);
                    editor.commit();
                    return 3;
                } else if (spch.getBoolean(ch_id + "_contentFree_pincode", false) && !(spch.getString(ch_id + "_pincode", "null").equals("null"))) {
                    if (!spch.getBoolean(ch_id + "_contentFree", false)) {
                        if (time > 0) {
                            editor.putInt(ch_id + "_pincode_type", 0);
                            editor.commit();
                            MyLogF.debug("檢到到 名字: " + spch.getString(ch_id + "_name", "無法取得") + "  在紅利收視期中");
                            if (contentManager.role == 2) {
                                return 0;
                            } else {
                                MyLogF.debug("檢到到 名字: " + spch.getString(ch_id + "_name", "無法取得") + "  在紅利收視期中");
                                return 4;
                            }

                        } else {
                            editor.putInt(ch_id + "_pincode_type", 4);
                            editor.commit();
                            return 4;
                        }
                    } else {
                        editor.putInt(ch_id + "_pincode_type", 5);
                        editor.commit();
                        return 5;
                    }
                } else {
                    editor.putInt(ch_id + "_pincode_type", 0);
                    editor.commit();
                    return 0;
                }
            } else {
                //免費觀看
                editor.putInt(ch_id + "_pincode_type", 0);
                editor.commit();
                return 0;
            }
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Shows the payment dialog. Mode 0 is worded as a paid channel and mode 1 as free after
     * registration, and the difference only shows for role 0. The negative button routes by role,
     * and a bonus option is added when the channel has a point cost.
     */
    public void clockChDialog(final String id, final int mode) {
        final SharedPreferences spch = getSharedPreferences(id + "_info", Context.MODE_PRIVATE);
        final String ch_name = spch.getString(id + "_name", "此頻道");
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle(ch_name + " 為付費頻道，無法為您播放");
        mDialog.setCancelable(true);
        String negative_name = "前往付費";
        // Role 0 gets the login-or-register button, which opens ActivityOpenID_Login.
        if (contentManager.role == 0) {
            if (mode == 0)
                mDialog.setTitle(ch_name + " 為付費頻道，您尚未註冊或登入！");
            else
                mDialog.setTitle(ch_name + " 為註冊免費看頻道，請先註冊或登入！");

            negative_name = "登入 / 註冊";
        } else {

            final int check_paid_bonus = spch.getInt(id + "_paidBonus", 0);
            int check_paid_bonus_time = spch.getInt(id + "_paidBonusTime", 0);

            // A zero point cost gives only the plain paid title; otherwise a neutral button offers
            // watching for the stored minutes at the stated cost.
            if (check_paid_bonus == 0) {
                mDialog.setTitle(ch_name + " 為付費頻道，付費觀看?");
            } else {
                mDialog.setTitle(ch_name);
                mDialog.setMessage("1.此頻道為付費頻道\n2.免費觀看此頻道" + check_paid_bonus_time + "分鐘將扣" + check_paid_bonus + "點");
                mDialog.setNeutralButton("前往扣點", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichChanne) {
                        paid_bouns_to_watch(id, check_paid_bonus);
                    }
                });
            }
        }
        mDialog.setNegativeButton(negative_name, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichChanne) {
                // Role 1 goes to member verification, role 2 to the product page, and role 0 to
                // login; each of these also closes the search screen. Any other role only
                // dismisses.
                if (contentManager.role == 0) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Search_Page.this, ActivityOpenID_Login.class);
                    startActivity(intent);
                    finish();
                } else if (contentManager.role == 1) {
                    //非正式會員
                    Intent intent = new Intent();
                    intent.setClass(Activity_Search_Page.this, Activity_Member_Verify_Page.class);
                    startActivity(intent);
                    finish();
                } else if (contentManager.role == 2) {
                    // 正式會員
                    Intent intent = new Intent();
                    intent.setClass(Activity_Search_Page.this, Activity_Product_Page.class);
                    startActivity(intent);
                    finish();
                }
                dialog.dismiss();
            }
        });
        mDialog.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichChanne) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = mDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Utils.alertSetForAndroid9(Activity_Search_Page.this ,dialog) ;
    }

    /**
     * Confirms a bonus-point purchase. When the balance covers the cost, "確定" sends request 54 for
     * VOD, or request 53 for live after network and processing checks; otherwise the dialog only
     * shows the shortfall.
     */
    public void paid_bouns_to_watch(final String ch_id, final int paid_bouns) {
        final SharedPreferences spch = getSharedPreferences(ch_id + "_info", Context.MODE_PRIVATE);
        final String ch_name = spch.getString(ch_id + "_name", "此頻道");
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setCancelable(true);
        // Cancel here closes the whole search screen, not just the dialog.
        mDialog.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichChanne) {
                finish();
            }
        });
        mDialog.setTitle(ch_name);
        if (contentManager.user_bonus_point >= paid_bouns) {
            // Shows the balance, the cost and the remainder; for example, 100 points with a cost
            // of 30 shows 70 left.
            mDialog.setMessage("1.現有紅利點數:" + contentManager.user_bonus_point + "\n2.觀看扣除點數:" + paid_bouns + "\n3.剩餘紅利點數:" + (contentManager.user_bonus_point - paid_bouns));
            mDialog.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichChanne) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (spch.getBoolean(ch_id + "_isVod", false)) {
                                MyLogF.debug(ch_name + " 點擊為 VOD");
                                // VOD purchases are sent without the processing guard or timer,
                                // and the reply under type 54 opens the VOD screen.
                                contentManager.sendHttpRequest(Activity_Search_Page.this, 54, ch_id);
                                MyLogF.debug(" 播放中 續購VOD 請導引至分類畫面 ");
                            } else {
                                if (!isProcessing) {
                                    // A live purchase needs a network, then sets the guard and
                                    // timer and sends request 53, whose reply continues into
                                    // playback; each refusal path shows a toast and closes the
                                    // screen.
                                    if(checkNetwork()){
                                    isProcessing = true;
                                    myHandler.postDelayed(change_processing, (1000 * 30));
                                    MyLogF.debug(" 點擊頻道播放 S ");
                                    contentManager.sendHttpRequest(Activity_Search_Page.this, 53, ch_id);
                                    }else{
                                        toast = Toast.makeText(Activity_Search_Page.this, "目前無法連接網路，請稍後!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        finish();
                                    }
                                } else {
                                    toast = Toast.makeText(Activity_Search_Page.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    finish();
                                }
                                MyLogF.debug(ch_name + " 點擊為 LIVE");
                            }
                        }
                    });
                }
            });
        } else {
            // With too few points only the cancel button exists, so closing the dialog that way
            // also closes the screen.
            mDialog.setMessage("1.現有紅利點數:" + contentManager.user_bonus_point + "\n2.觀看扣除點數:" + paid_bouns + "\n\n  紅利點數不足，無法扣點觀看\n");
        }
        AlertDialog dialog = mDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Utils.alertSetForAndroid9(Activity_Search_Page.this ,dialog) ;
    }

    // 點擊頻道 30 秒後解除處理中狀態
    Runnable change_processing = new Runnable() {

        @Override
        public void run() {
            // Frees the guard if no reply arrived within 30 seconds; if a reply already cleared
            // it, the run only logs.
            if (isProcessing) {
                isProcessing = false;
                MyLogF.debug("點擊頻道 30秒後 改成 可再度點擊");
            } else {
                MyLogF.debug("已進入頻道");
            }
        }

    };
}
