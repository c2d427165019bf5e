package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.ralvonix.iptv.app.util.MyLogF;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that lists the items of one channel and asks the ContentManager for a stream when one
 * is picked. It registers itself as the response, stream-change and network listener.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener,
        NetworkReceiver.OnNetworkReceiverListener {
    /**
     * Shared scratch value. Every row bind and every part-dialog bind overwrites it, so it holds
     * the last preference file read, not the state of any particular item.
     */
    public int time_flag=0;

    /**
     * Same as time_flag: this is overwritten on each read, so it is not a per-item flag.
     */
    public boolean seen = false;
    /**
     * Set to true just before a request of type 14 is sent. While it is true, further taps only
     * show a toast. change_processing is posted to run 30 000 ms after each request.
     */
    public boolean isProcessing = false;
    protected Handler myHandler;
    /**
     * Both values are set by the click handlers before a request is sent, and are read only after
     * that request. now_section is counted from 1 in the part dialogs.
     */
    int now_section = 0;
    int max_section = 0;
    public Boolean isUseListView = true;
    BaseAdapter ImageAdapter = null;
    public List<Map<String, Object>> items;

    public String channelId;
    public int now_id;
    public String channelName;
    public ContentManager contentManager;

    Toast toast;

    public enum watermark_location {right_top, right_bottom, left_top, left_bottom}

    /**
     * Row holder kept in the view's tag, so findViewById runs only when a row is first inflated.
     */
    private class ItemView {                            //自訂控制項內容
        TextView ItemInfo;
        Button ItemButton;
        RelativeLayout vod_item_layout;
    }

    private LayoutInflater mInflater;
    private ItemView itemView;



    //自繪ListView中的Adapter，通常會在這邊進行資料的繪製
    public class ImageAdapter extends BaseAdapter {

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row reuses its holder. A new row is inflated and gets a holder attached.
            if (convertView != null) {
                itemView = (ItemView) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.vodui_adapter, null);
                itemView = new ItemView();
                itemView.vod_item_layout = (RelativeLayout) convertView.findViewById(R.id.vod_item_layout);
                itemView.ItemInfo = (TextView) convertView.findViewById(R.id.vod_ItemName);
                itemView.ItemButton = (Button) convertView.findViewById(R.id.vod_ItemButton);
                convertView.setTag(itemView);
            }
            // The button is hidden with GONE rather than INVISIBLE, so it takes no space in grid
            // mode.
            if (isUseListView == true) {
                itemView.ItemButton.setVisibility(View.VISIBLE);
            }else{
                itemView.ItemButton.setVisibility(View.GONE);
            }

            // Each item owns a preference file named "<id>_pre_next". The links are rewritten on
            // every bind, so they follow the current order of items.
            SharedPreferences sp = getSharedPreferences(items.get(position).get("id") + "_pre_next",0);
            final SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(items.get(position).get("id") + "_isVod",true);
            editor.putString(items.get(position).get("id") + "_name", channelName + "  [ " +items.get(position).get("name") + " ]");
            editor.putString(items.get(position).get("id") + "_name_category", channelName);
            editor.putString(items.get(position).get("id") + "_max_section", items.get(position).get("part").toString());
            try {
                // On the first row, position-1 is -1 and List.get throws
                // IndexOutOfBoundsException. The catch then stores "null" as the previous id and
                // "1" as its section.
                editor.putString(items.get(position).get("id") + "_pre", items.get(position-1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_pre_section", items.get(position-1).get("part").toString());

            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_pre", "null");
                editor.putString(items.get(position).get("id") + "_pre_section", "1");
            }
            try {
                // On the last row, position+1 is past the end. The catch stores "null" as the next
                // id.
                editor.putString(items.get(position).get("id") + "_next", items.get(position+1).get("id").toString() );
                editor.putString(items.get(position).get("id") + "_section", items.get(position+1).get("part").toString() );
            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_next", "null" );
                editor.putString(items.get(position).get("id") + "_next_section", "1" );
            }
            // commit() writes to disk synchronously, before getView returns.
            editor.commit();
            boolean flag = false;
            // "part" is a count held as a string. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, and the bind fails. The loop reads files tp0 to tp<part>, so
            // part "3" checks tp0, tp1, tp2 and tp3. The row counts as seen if any of those files
            // has its "seen" flag set.
            int section_count = Integer.valueOf(items.get(position).get("part").toString());
            for (int i =0; i<section_count+1;i++){
                sp =getSharedPreferences(items.get(position).get("id").toString() + "tp" + i,0);
                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                seen = sp.getBoolean(items.get(position).get("id").toString() + "seen", false);
                if(seen){
                    flag = true;
                }
            }
            // For a single-part item the seen state comes only from file tp1. This replaces
            // whatever the loop found in tp0.
            if(items.get(position).get("part").toString().equals("0")){
                sp =getSharedPreferences(items.get(position).get("id").toString() + "tp" + 1,0);
                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                flag = sp.getBoolean(items.get(position).get("id").toString() + "seen", false);
            }


            if (flag) {
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                // Seen rows get opaque dark red (argb 255,153,0,0). Unseen rows stay black.
                itemView.ItemInfo.setTextColor(Color.argb(255,153,0,0));
            }else{
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                itemView.ItemInfo.setTextColor(Color.BLACK);
            }
            // Listeners are attached again on every bind. Otherwise a recycled row would keep a
            // handler bound to an earlier position.
            itemView.vod_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp_pain = getSharedPreferences(channelId + "_info",0);
                    // If "paid_bonus_time_over" is not stored, the default is the current time.
                    // Because today is created afterwards, checkdate_pain.after(today) is then
                    // false, and the bonus-period branch cannot match.
                    Date checkdate_pain = new Date(sp_pain.getLong("paid_bonus_time_over",new Date().getTime()));

                    Date today = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    String pincode        = sp_pain.getString(channelId + "_pincode","null");
                    String pincode_saved  = sp_pain.getString(channelId + "_save_pincode","00000");
                    int pincode_type = sp_pain.getInt(channelId + "_pincode_type", 0);
                    // The access checks run in this order. First, a paid user (server watch time
                    // above 0, or an expiry date still in the future). Second, a member inside the
                    // bonus period. Third, the pincode. Fourth, the bonus-point channel. The first
                    // two only log.
                    if ((contentManager.server_watch_time > 0 || contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {
                        MyLogF.debug("1111  使用者已付費");

                    } else if (contentManager.role != 0 && sp_pain.getInt(channelId + "_paidBonus", 0) != 0 && checkdate_pain.after(today)) { // VOD情況(提供直接瀏覽)
                        MyLogF.debug(" VOD 購買期間 ");
                    } else {
                        // Pincode types 1 and 5 require the stored pincode to equal the saved one.
                        // A mismatch sets "re_ui" in "nor_info" and calls finish().
                        if (pincode_type == 1 || pincode_type == 5) {
                            if (pincode.equals(pincode_saved)) {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            } else {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences re_info = getSharedPreferences("nor_info", 0);
                                SharedPreferences.Editor editor = re_info.edit();
                                editor.putBoolean("re_ui", true);
                                editor.commit();
                                finish();
                            }
                        } else {
                            // The channel carries bonus points and the user is outside the
                            // purchase period. Non-members only log. Members also set "re_ui".
                            // finish() is called in both cases.
                            if (sp_pain.getInt(channelId + "_paidBonus", 0) != 0) {
                                if (contentManager.role == 0) {
                                    MyLogF.debug("1 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else {
                                    MyLogF.debug("1 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    SharedPreferences re_info = getSharedPreferences("nor_info", 0);
                                    SharedPreferences.Editor editor = re_info.edit();
                                    editor.putBoolean("re_ui", true);
                                    editor.commit();
                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }
                                finish();
                            } else {
                                MyLogF.debug("1  此頻道不用紅利點數");
                            }
                        }
                    }

                    now_id = position  ;
                    String txt = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道名字  分段數= " + max_section);
                    // A "part" of "0" means there is one stream, so the request is sent straight
                    // away and no part dialog appears.
                    if (txt.equals("0")) {
                        if (isProcessing == false) {
                            max_section = 1;
                            now_section = 1;
                            isProcessing = true;
                            myHandler.postDelayed(change_processing, 1000 * 30);
                            String str = items.get(position).get("id").toString();
                            String page = channelId;
                            // Both branches send the same type-14 request with the channel id and
                            // the item id. The current page only changes what is logged.
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                MyLogF.debug("頻道ID: " + page);
                            } else {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14,page, str);
                            }

                        }else{
                            Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {
                        // A "part" value of n lists n+1 entries, "Part 1" to "Part n+1". For
                        // example, "2" gives three entries and max_section 3.
                        String[] part_array = new String[Integer.valueOf(txt) + 1];
                        max_section = Integer.valueOf(txt) + 1;
                        List<Map<String, Object>> part_items = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", part_array[i]);
                            part_items.add(item);
                        }
                        SimpleAdapter thispartadapter = new SimpleAdapter(
                                ActivityMyPlayer.this,
                                part_items,
                                R.layout.channel_item_menu,
                                new String[] {"name"},
                                new int[] {R.id.channel_text}
                        ){
                            @Override
                            public View getView(int part_position, View convertView, ViewGroup parent) {
                                View view = super.getView(part_position, convertView, parent);
                                TextView tv = (TextView) view.findViewById(R.id.channel_text);
                                // Dialog entry k (counted from 0) reads file tp(k+1), so "Part 1"
                                // maps to tp1. The dialog colours entries by the "seen" flag.
                                SharedPreferences sp = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (part_position+1),0);
                                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                                seen = sp.getBoolean(items.get(position).get("id").toString() + "seen", false);
                                if (seen) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }

                                final SharedPreferences.Editor editor = sp.edit();

                                return view;
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                        String title = items.get(position).get("name").toString();
                        builder.setTitle(title);
                        builder.setAdapter(thispartadapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String txt = part_array[whichButton].toString();
                                // The dialog index starts at 0 and the section starts at 1, so
                                // whichButton 0 is section 1.
                                now_section = whichButton + 1;
                                now_id = position ;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + txt);
                                MyLogF.debug("點擊到頻道按鈕");
                                if (isProcessing == false) {
                                    isProcessing = true;
                                    myHandler.postDelayed(change_processing, 1000 * 30);
                                    String str = items.get(position).get("id").toString();
                                    String page = channelId;
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                        MyLogF.debug("頻道ID: " + page);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                    }
                                }else{
                                    Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                    }
                }
            });
            // The button handler repeats the row handler's access checks and request flow. The
            // differences are noted below.
            itemView.ItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp_pain = getSharedPreferences(channelId + "_info",0);
                    Date checkdate_pain = new Date(sp_pain.getLong("paid_bonus_time_over",new Date().getTime()));

                    Date today = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    String pincode        = sp_pain.getString(channelId + "_pincode","null");
                    String pincode_saved  = sp_pain.getString(channelId + "_save_pincode","00000");
                    int pincode_type = sp_pain.getInt(channelId + "_pincode_type", 0);
                    if ((contentManager.server_watch_time > 0 || contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {
                        MyLogF.debug("1111  使用者已付費");

                    } else if (contentManager.role != 0 && sp_pain.getInt(channelId + "_paidBonus", 0) != 0 && checkdate_pain.after(today)) { // VOD情況(提供直接瀏覽)
                        MyLogF.debug(" VOD 購買期間 ");
                    } else {
                        if (pincode_type == 1 || pincode_type == 5) {
                            if (pincode.equals(pincode_saved)) {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            } else {
                                MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences re_info = getSharedPreferences("nor_info", 0);
                                SharedPreferences.Editor editor = re_info.edit();
                                editor.putBoolean("re_ui", true);
                                editor.commit();
                                finish();
                            }
                        } else {
                            if (sp_pain.getInt(channelId + "_paidBonus", 0) != 0) {
                                if (contentManager.role == 0) {
                                    MyLogF.debug("2 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else {
                                    MyLogF.debug("2 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    SharedPreferences re_info = getSharedPreferences("nor_info", 0);
                                    SharedPreferences.Editor editor = re_info.edit();
                                    editor.putBoolean("re_ui", true);
                                    editor.commit();
                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }
                                finish();
                            } else {
                                MyLogF.debug("3 此頻道不用紅利點數");
                            }
                        }
                    }

                    now_id = position  ;
                    String txt = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道圖案  分段數= " + max_section);
                    if (txt.equals("0")) {
                        if (isProcessing == false) {
                            max_section = 1;
                            // For a single-part item this path sets now_section to 0, whereas the
                            // row tap sets it to 1.
                            now_section = 0;
                            isProcessing = true;
                            myHandler.postDelayed(change_processing, 1000 * 30);
                            String str = items.get(position).get("id").toString();
                            String page = channelId;
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                MyLogF.debug("頻道ID: " + page);
                            } else {
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 14,page, str);
                            }

                        }else{
                            Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {
                        String[] part_array = new String[Integer.valueOf(txt) + 1];
                        max_section = Integer.valueOf(txt) + 1;
                        List<Map<String, Object>> part_items = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", part_array[i]);
                            part_items.add(item);
                        }
                        SimpleAdapter thispartadapter = new SimpleAdapter(
                                ActivityMyPlayer.this,
                                part_items,
                                R.layout.channel_item_menu,
                                new String[] {"name"},
                                new int[] {R.id.channel_text}
                        ){
                            @Override
                            public View getView(int part_position, View convertView, ViewGroup parent) {
                                View view = super.getView(part_position, convertView, parent);
                                TextView tv = (TextView) view.findViewById(R.id.channel_text);
                                SharedPreferences sp = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (part_position+1),0);
                                time_flag = sp.getInt(items.get(position).get("id").toString(), 0);
                                // This dialog colours a part red when its stored time_flag is
                                // above 0, not by the "seen" flag.
                                if (time_flag > 0) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }

                                return view;
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                        String title = items.get(position).get("name").toString();
                        builder.setTitle(title);
                        builder.setAdapter(thispartadapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String txt = part_array[whichButton].toString();
                                now_section = whichButton + 1;
                                now_id = position ;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + txt);
                                MyLogF.debug("點擊到頻道按鈕");
                                if (isProcessing == false) {
                                    isProcessing = true;
                                    myHandler.postDelayed(change_processing, 1000 * 30);
                                    String str = items.get(position).get("id").toString();
                                    String page = channelId;
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                        MyLogF.debug("頻道ID: " + page);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityMyPlayer.this, 14, page,str);
                                    }
                                }else{
                                    Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override

        public Object getItem(int position) {
            return null;
        }


    }

}
