package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.GestureDetector;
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

import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts the YouTube player and lists VOD items through ImageAdapter. Binding a row
 * writes that item's previous/next navigation data to preferences, and clicking a row or its
 * button starts request 14 for the item.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements ContentManager.OnResponseListener,
       YouTubePlayer.OnInitializedListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    public int now_id;
    public Boolean isUseListView = true;
    /**
     * Only one request may start while this is true. Both click paths set it just before
     * sendHttpRequest, and nothing in this adapter sets it back to false.
     */
    public boolean isProcessing = false;
    private ItemView itemView;
    public ContentManager contentManager;
    public String channelId = "";
    public int time_flag;
    BaseAdapter ImageAdapter = null;
    public boolean seen = false;
    public List<Map<String, Object>> items;
    public String channelName;
    private LayoutInflater mInflater;

    /**
     * 1-based part picked by the user. The row path for a single-part item sets 1; the button path
     * for the same item sets 0.
     */
    int now_section = 0;
    /**
     * Number of parts for the clicked item, which is "part" + 1. An item with "part" "0" has
     * max_section 1.
     */
    int max_section = 0;

    /**
     * Adapter for the VOD list. getView has side effects: every bind rewrites the row's
     * "_pre_next" preferences file, and each bind installs fresh click listeners that capture the
     * row's position.
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {

            // The tag is set when the view is created, so a recycled view always carries its
            // ItemView.
            if (arg1 != null) {
                // reuse views
                itemView = (ItemView) arg1.getTag();

            } else {
                // create a new view
                arg1 = mInflater.inflate(R.layout.vodui_adapter, null);
                itemView = new ItemView();
                itemView.vod_item_layout = (RelativeLayout) arg1.findViewById(R.id.vod_item_layout);
                itemView.ItemInfo = (TextView) arg1.findViewById(R.id.vod_ItemName);
                itemView.ItemButton = (Button) arg1.findViewById(R.id.vod_ItemButton);
                arg1.setTag(itemView);
            }

            // Visibility is reset on every bind so a recycled view does not keep the previous
            // row's state.
            if (isUseListView) {
                itemView.ItemButton.setVisibility(View.VISIBLE);
            } else {
                itemView.ItemButton.setVisibility(View.GONE);
            }

            // Both the file and its keys are named after the item id. With id "42" the file is
            // "42_pre_next" and the keys are "42_name", "42_next" and so on.
            SharedPreferences.Editor editor = getSharedPreferences(items.get(position).get("id") + "_pre_next", MODE_PRIVATE).edit();

            editor.putBoolean(items.get(position).get("id") + "_isVod", true);
            editor.putString(items.get(position).get("id") + "_name", channelName + "  [ " + items.get(position).get("name") + " ]");
            editor.putString(items.get(position).get("id") + "_name_category", channelName);

            editor.putString(items.get(position).get("id") + "_max_section", items.get(position).get("part").toString());

            // On the first row, position - 1 is -1, so List.get throws IndexOutOfBoundsException.
            // The previous id is then stored as the literal string "null" and the previous section
            // as "1".
            try {
                editor.putString(items.get(position).get("id") + "_pre", items.get(position - 1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_pre_section", items.get(position - 1).get("part").toString());
            } catch (IndexOutOfBoundsException e) {
                editor.putString(items.get(position).get("id") + "_pre", "null");
                editor.putString(items.get(position).get("id") + "_pre_section", "1");
            }

            // On the last row, position + 1 equals the list size, so get throws. The next id is
            // then stored as the string "null".
            try {
                editor.putString(items.get(position).get("id") + "_next", items.get(position + 1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_section", items.get(position + 1).get("part").toString());
            } catch (IndexOutOfBoundsException e) {
                editor.putString(items.get(position).get("id") + "_next", "null");
                editor.putString(items.get(position).get("id") + "_next_section", "1");
            }
            // commit() writes synchronously. This runs on every bind, including while the list
            // scrolls.
            editor.commit();

            boolean see_flag = false;

            // Reads the files "<id>tp0" through "<id>tp<part>", inclusive of both ends. With
            // "part" "2" that is tp0, tp1 and tp2. The row counts as seen if any of them holds the
            // seen flag. "part" must parse as an int, or Integer.valueOf throws
            // NumberFormatException.
            for (int i = 0; i < Integer.valueOf(items.get(position).get("part").toString()) + 1; i++) {

                SharedPreferences preferences = getSharedPreferences(items.get(position).get("id").toString() + "tp" + i, MODE_PRIVATE);
                time_flag = preferences.getInt(items.get(position).get("id").toString(), 0);
                seen = preferences.getBoolean(items.get(position).get("id").toString() + "seen", false);
                if (time_flag > 0) {
                    int last_time_flag = time_flag;
                }

                if (seen) {
                    see_flag = true;
                }

            }

            // A single-part item is judged only by "<id>tp1", and this replaces whatever the loop
            // found. That matches now_section 1 set by the row click.
            if (items.get(position).get("part").toString().equals("0")) {
                SharedPreferences preferences = getSharedPreferences(items.get(position).get("id").toString() + "tp" + 1, MODE_PRIVATE);
                time_flag = preferences.getInt(items.get(position).get("id").toString(), 0);
                see_flag = preferences.getBoolean(items.get(position).get("id").toString() + "seen", false);
            }

            // Text and colour are set on both branches because recycled views keep the previous
            // row's colour. Seen rows use opaque dark red, argb(255, 153, 0, 0).
            if (see_flag) {
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                itemView.ItemInfo.setTextColor(Color.argb(255, 153, 0, 0));
            } else {
                itemView.ItemInfo.setText(items.get(position).get("name").toString());
                itemView.ItemInfo.setTextColor(Color.BLACK);
            }

            itemView.vod_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Access state for the whole channel is kept in "<channelId>_info".
                    SharedPreferences preferences_bonus = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
                    // With no stored end time, this defaults to the moment of reading. It is
                    // created before now_time, so after(now_time) is false and the bonus period
                    // counts as over.
                    Date bonus_over_time = new Date(preferences_bonus.getLong("paid_bonus_time_over", new Date().getTime()));
                    Date now_time = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    // 一進來先檢查使用者有無密碼
                    String pincode = preferences_bonus.getString(channelId + "_pincode", "null"); // 使用者輸入的PINCODE
                    // Without stored values, pincode is "null" and save_pincode is "00000", so
                    // they never match.
                    String save_pincode = preferences_bonus.getString(channelId + "_save_pincode", "00000"); // 預設通關密碼 00000
                    int pincode_type = preferences_bonus.getInt(channelId + "_pincode_type", 0);
                    // 未付費時才檢查紅利點數與密碼
                    if (contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
                        // 會員且有紅利點數 且現在時間在有效期間內
                        if (contentManager.role != 0 && (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) && bonus_over_time.after(now_time)) {
                            MyLogF.debug(" VOD 購買期間 ");
                        } else if (pincode_type != 1 && pincode_type != 5) {
                            if (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) { // 此頻道有紅利點數
                                if (contentManager.role == 0) { // 非會員
                                    MyLogF.debug("1 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else { // 會員
                                    MyLogF.debug("1 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    // The "re_ui" flag is committed synchronously before finish(),
                                    // so it is stored before the activity closes.
                                    SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                                    editor1.putBoolean("re_ui", true);
                                    editor1.commit();

                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }

                                finish();
                            } else {
                                MyLogF.debug("1  此頻道不用紅利點數");

                            }
                        } else if (pincode.equals(save_pincode)) {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                        } else {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                            SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                            editor1.putBoolean("re_ui", true);
                            editor1.commit();
                            finish();
                        }
                    } else {
                        MyLogF.debug("1111  使用者已付費");
                    }

                    // Set before branching, so now_id points at this row even when the request is
                    // refused because one is already in progress.
                    now_id = position;
                    final String section = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道名字  分段數= " + max_section);

                    // "part" "0" means a single part, so the request is sent at once without the
                    // part dialog.
                    if (section.equals("0")) {
                        if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                            max_section = 1;
                            now_section = 1;
                            isProcessing = true;
                            String info = items.get(position).get("id").toString();
                            // Both branches send the same request. Page 0 also logs the channel
                            // id.
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                MyLogF.debug("頻道ID: " + channelId);
                            } else {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                            }
                        } else {
                            Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                    Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            t.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {

                        // With "part" "3", max_section is 4 and the dialog lists "Part 1" to "Part
                        // 4".
                        max_section = Integer.valueOf(section) + 1;

                        List<Map<String, Object>> name_map = new ArrayList<Map<String, Object>>();
                        final String[] part_array = new String[Integer.valueOf(section) + 1];
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("name", part_array[i]);
                            name_map.add(data);

                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayer.this, name_map,
                                R.layout.channel_item_menu, new String[]{"name"}, new int[]{R.id
                                .channel_text}) {

                            @Override
                            public View getView(int position_1, View convertView, ViewGroup parent) {
                                View v = super.getView(position_1, convertView, parent);
                                TextView tv = (TextView) v.findViewById(R.id.channel_text);
                                // Dialog row position_1 is 0-based and maps to file
                                // "<id>tp<position_1 + 1>", so "Part 1" reads tp1. The row turns
                                // red when that file holds the seen flag.
                                SharedPreferences preferences_1 = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (position_1 + 1), MODE_PRIVATE);
                                time_flag = preferences_1.getInt(items.get(position).get("id").toString(), 0);

                                seen = preferences_1.getBoolean(items.get(position).get("id").toString() + "seen", false);
                                if (seen) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }


                                preferences_1.edit();
                                return v;
                            }
                        };
                        // set views
                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(ActivityYouTuBePlayer.this);

                        dialog1.setTitle(items.get(position).get("name").toString());

                        dialog1.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int which) {
                                final String message = part_array[which].toString();
                                // "which" is the 0-based dialog index, so picking "Part 3" (which
                                // 2) gives now_section 3.
                                now_section = which + 1;
                                // position is the list row captured by the enclosing getView, not
                                // the dialog index.
                                now_id = position;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + message);
                                MyLogF.debug("點擊到頻道按鈕");
                                // The part is chosen before the guard, so now_section changes even
                                // when the request is refused.
                                if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                                    isProcessing = true;
                                    String info = items.get(position).get("id").toString();
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                        MyLogF.debug("頻道ID: " + channelId);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                    }

                                } else {
                                    Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                            Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                    t.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });

                        AlertDialog alert_dialog = dialog1.create();
                        alert_dialog.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, alert_dialog);
                    }


                }
            });

            // Same access checks and request flow as the row click, with two differences. A
            // single-part item gets now_section 0. Part rows are coloured by stored play time
            // instead of the seen flag.
            itemView.ItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SharedPreferences preferences_bonus = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
                    Date bonus_over_time = new Date(preferences_bonus.getLong("paid_bonus_time_over", new Date().getTime()));
                    Date now_time = new Date();
                    contentManager = ApplicationLauncher.getContentManager();
                    // 一進來先檢查使用者有無密碼
                    String pincode = preferences_bonus.getString(channelId + "_pincode", "null"); // 使用者輸入的PINCODE
                    String save_pincode = preferences_bonus.getString(channelId + "_save_pincode", "00000"); // 預設通關密碼 00000
                    int pincode_type = preferences_bonus.getInt(channelId + "_pincode_type", 0);

                    // 未付費時才檢查紅利點數與密碼
                    if (contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
                        // 會員且有紅利點數 且現在時間在有效期間內
                        if (contentManager.role != 0 && (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) && bonus_over_time.after(now_time)) {
                            MyLogF.debug(" VOD 購買期間 ");
                        } else if (pincode_type != 1 && pincode_type != 5) {
                            if (preferences_bonus.getInt(channelId + "_paidBonus", 0) != 0) { // 此頻道有紅利點數
                                if (contentManager.role == 0) { // 非會員
                                    MyLogF.debug("2 VOD 非購買期間 非會員  此頻道有紅利點數!");
                                } else { // 會員
                                    MyLogF.debug("2 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");
                                    SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                                    editor1.putBoolean("re_ui", true);
                                    editor1.commit();

                                    MyLogF.debug(" VOD UI 檢查到 有 PLAYER 紅利過期");
                                }

                                finish();
                            } else {
                                MyLogF.debug("3 此頻道不用紅利點數");

                            }
                        } else if (pincode.equals(save_pincode)) {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                        } else {
                            MyLogF.debug("VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                            SharedPreferences.Editor editor1 = getSharedPreferences("nor_info", MODE_PRIVATE).edit();
                            editor1.putBoolean("re_ui", true);
                            editor1.commit();
                            finish();
                        }
                    } else {
                        MyLogF.debug("1111  使用者已付費");
                    }

                    now_id = position;
                    final String section = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道圖案  分段數= " + max_section);

                    if (section.equals("0")) {
                        if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                            max_section = 1;
                            now_section = 0;
                            isProcessing = true;
                            String info = items.get(position).get("id").toString();
                            if (ApplicationLauncher.getCurrentPage() == 0) {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                MyLogF.debug("頻道ID: " + channelId);
                            } else {
                                contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                            }
                        } else {
                            Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                    Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            t.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }
                    } else {

                        // With "part" "1", max_section is 2 and the dialog shows "Part 1" and
                        // "Part 2".
                        max_section = Integer.valueOf(section) + 1;

                        List<Map<String, Object>> name_map = new ArrayList<Map<String, Object>>();
                        final String[] part_array = new String[Integer.valueOf(section) + 1];
                        for (int i = 0; i < part_array.length; i++) {
                            part_array[i] = "Part " + (i + 1);
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("name", part_array[i]);
                            name_map.add(data);

                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayer.this, name_map,
                                R.layout.channel_item_menu, new String[]{"name"}, new int[]{R.id
                                .channel_text}) {

                            @Override
                            public View getView(int position_1, View convertView, ViewGroup parent) {
                                View v = super.getView(position_1, convertView, parent);
                                TextView tv = (TextView) v.findViewById(R.id.channel_text);
                                // Part row position_1 reads "<id>tp<position_1 + 1>", the same
                                // mapping as the row-click dialog.
                                SharedPreferences preferences_1 = getSharedPreferences(items.get(position).get("id").toString() + "tp" + (position_1 + 1), MODE_PRIVATE);
                                time_flag = preferences_1.getInt(items.get(position).get("id").toString(), 0);
                                // Red when a positive time is stored for the part. An int of 0 or
                                // a missing value leaves it black.
                                if (time_flag > 0) {
                                    tv.setTextColor(Color.RED);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }

                                return v;
                            }
                        };
                        // set views
                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(ActivityYouTuBePlayer.this);

                        dialog1.setTitle(items.get(position).get("name").toString());

                        dialog1.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int which) {
                                final String message = part_array[which].toString();
                                // 0-based "which" becomes a 1-based part number, so which 0 gives
                                // now_section 1.
                                now_section = which + 1;
                                now_id = position;
                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + message);
                                MyLogF.debug("點擊到頻道按鈕");
                                if (!isProcessing) {   // 如果正在處理連線 則按下不執行動作
                                    isProcessing = true;
                                    String info = items.get(position).get("id").toString();
                                    if (ApplicationLauncher.getCurrentPage() == 0) {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                        MyLogF.debug("頻道ID: " + channelId);
                                    } else {
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayer.this, 14, channelId, info);
                                    }

                                } else {
                                    Toast t = Toast.makeText(ActivityYouTuBePlayer.this, "伺服器連線中，請稍後!",
                                            Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                    t.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });

                        AlertDialog alert_dialog = dialog1.create();
                        alert_dialog.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, alert_dialog);
                    }


                }
            });

            return arg1;
        }
    }

    /**
     * View holder kept as the row view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private class ItemView {
        RelativeLayout vod_item_layout;
        TextView ItemInfo;
        Button ItemButton;
    }

}
