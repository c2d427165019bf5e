package com.ralvonix.iptv.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.ralvonix.iptv.app.util.MyLogF;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,
        OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {
    public List<Map<String, Object>> items;
    public ListView listView;
    public GridView gridView;
    public int testnnull = 0;
    //定義是否使用listview。true就用
    public Boolean isUseListView = true;

    BaseAdapter ImageAdapter = null;

    public boolean isYoutube = false;
    public int max_f_number = 0;

    /**
     * Does nothing unless the screen is in portrait. The episode list is built from the "video"
     * array of ContentManager.cHdataArrayObject.
     */
    private void call_vod_ui() {
        if (!isScreenOrientationPortrait(this)) {
            return;
        }
        if (ContentManager.cHdataArrayObject != null) {
            MyLogF.debug(" vod data:  " + ContentManager.cHdataArrayObject);
            MyLogF.debug(" 拆解:  type: " + ContentManager.cHdataArrayObject.optString("type"));
            MyLogF.debug(" 拆解:  name: " + ContentManager.cHdataArrayObject.optString("name"));
            MyLogF.debug(" 拆解:  _id: " + ContentManager.cHdataArrayObject.optString("_id"));

            MyLogF.debug(" 拆解:  video: " + ContentManager.cHdataArrayObject.optJSONArray("video"));
            if (ContentManager.cHdataArrayObject.optString("type").equals("youtube")) {
                isYoutube = true;
            }
            //取得最大影集編號字數
            try {
                for (int i = 0; i < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i++) {
                    byte bytes[] = ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name").getBytes("GBK");
                    if (bytes.length > max_f_number) {
                        MyLogF.debug("!! 拆解:  集數: GBK BYTE " + ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name") + "  字數: " + bytes.length);
                        max_f_number = bytes.length;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyLogF.debug("最大影集字數: " + max_f_number);
            items = new ArrayList<Map<String, Object>>();
            try {
                for (int j = 0; j < ContentManager.cHdataArrayObject.optJSONArray("video").length(); j++) {
                    Map<String, Object> item2 = new HashMap<String, Object>();
                    item2.put("name", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("name"));
                    item2.put("id", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("id"));
                    item2.put("part", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("part"));
                    items.add(item2);
                    MyLogF.debug("!! 加入  集數: " + ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(j).optString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //用最大影集編號字數來判斷是否使用ListView而非Gridview
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("name").toString().length() > max_f_number) {
                    max_f_number = items.get(i).get("name").toString().length();
                }
                MyLogF.debug("!! 拆解:  集數: " + items.get(i).get("name"));
            }
            MyLogF.debug("!!最大字數:" + max_f_number);

            // With 9 or more bytes the episode list uses the ListView; otherwise it uses the
            // 3-column grid. For example, five CJK characters make 10 bytes and choose the list,
            // while one digit between two CJK characters makes 5 bytes and chooses the grid.
            if (max_f_number > 8) {
                isUseListView = true;
            } else {
                isUseListView = false;
            }

            testnnull = items.size();

            JSONObject info = ContentManager.cHdataArrayObject.optJSONObject("info");

            MyLogF.debug("影片名字:" + ContentManager.cHdataArrayObject.optString("name")
                    + " 級: " + info.optString("rating")
                    + " 演員: " + info.optString("stars")
                    + " 集數: " + info.optString("episodes")
                    + "  下架日期: " + ContentManager.cHdataArrayObject.optString("endTime"));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int testnnull = ActivityMyPlayer.this.testnnull;
                }
            });

            // View lookups and adapter changes run on the UI thread. Each view is shown only if
            // the screen is still portrait when this runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isUseListView) {
                        listView = (ListView) findViewById(R.id.vod_page_listview);
                        // A transparent selector removes the highlight on the selected row.
                        listView.setSelector(new ColorDrawable(0));
                        ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityMyPlayer.this);
                        listView.setAdapter(ImageAdapter);
                        gridView.setVisibility(View.GONE);

                        if (isScreenOrientationPortrait(ActivityMyPlayer.this)) {
                            listView.setVisibility(View.VISIBLE);

                        }

                    } else {
                        gridView = (GridView) findViewById(R.id.vod_page_gridview);
                        gridView.setNumColumns(3);
                        gridView.setSelector(new ColorDrawable(0));//取消選中時背景顏色
                        ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityMyPlayer.this);
                        gridView.setAdapter(ImageAdapter);
                        if (isScreenOrientationPortrait(ActivityMyPlayer.this)) {

                            gridView.setVisibility(View.VISIBLE);
                        }


                        listView.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


    /**
     * Returns null for null or empty input. The zone in the input is discarded, and the first 19
     * characters are read as UTC.
     */
    public Calendar toCalendar( String timestamp )  throws ParseException{
        timestamp = changeDate(timestamp);
        if (TextUtils.isEmpty(timestamp))
            return null;
        Calendar calendar = GregorianCalendar.getInstance();
        // For example, "...T03:04:05Z" becomes "...T03:04:05+00:00" here, and then
        // "...T03:04:05+0000" once the colon at index 22 is removed.
        timestamp=timestamp.replace("Z","+00:00");
        // drop the colon of the zone offset so that the "Z" pattern can parse it
        try  {
            timestamp = timestamp.substring(0, 22)+timestamp.substring(23);
        }  catch  (IndexOutOfBoundsException e) {
            throw  new  ParseException ( "Invalid length" ,  0 ) ;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ( "yyyy-MM-dd'T'HH:mm:ssZ" ) ;
        Date date = simpleDateFormat.parse(timestamp);
        calendar. setTime(date);
        return  calendar;
    }
    /**
     * Keeps only "yyyy-MM-ddTHH:mm:ss" and appends "Z", so any fraction or offset is dropped.
     * Input shorter than 19 characters makes substring throw.
     */
    public String changeDate (String timestamp){
        if (TextUtils.isEmpty(timestamp))
            return null;
        timestamp=timestamp.substring(0, "yyyy-MM-ddTHH:mm:ss".length())+"Z";
        return  timestamp;
    }
    /**
     * Formats in the default time zone. The offset is rewritten as "+08:00" but then cut away, so
     * only local "yyyy-MM-dd HH:mm:ss" is returned.
     */
    public String fromCalendar( Calendar calendar) {
        Date date = calendar.getTime();
        String  formatted = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ"
        ).format(date);
        formatted = formatted.substring( 0, 22) + ":"
                + formatted.substring( 22);
        return  formatted.replace("T"," ").substring(0, "yyyy-MM-dd HH:mm:ss".length());
    }

    public String now () {
        return fromCalendar(GregorianCalendar.getInstance());
    }

    /**
     * Converts a UTC timestamp to local display time, so 03:04:05 UTC shows as 11:04:05 in a
     * +08:00 zone. Returns "" for empty input or a parse failure.
     */
    public String getDate(String date) {
        Calendar c = null;
        String output = "";
        try {
            c = toCalendar(date);
            if (c != null) {
                output = fromCalendar(c);
                return  output;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  output;
    }
}
