package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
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

public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    public int ad1_5flag_from_server=0;
    public ContentManager contentManager;

    protected Handler myHandler;
    public void setLandscapePlayerUI(){

        hide_kb();
        mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
        int width;
        int height;
        // Makes height the shorter side and width the longer side whatever the current
        // orientation, so a 1080x1920 reading gives height 1080.
        if( metrics.heightPixels> metrics.widthPixels)
        {
            height=metrics.widthPixels;
            width =metrics.heightPixels;
        }else{
            height=metrics.heightPixels;
            width =metrics.widthPixels;
        }

        RelativeLayout rl_id = (RelativeLayout) findViewById(R.id.rl_yt_ui);
        Log.d("vic_hhh","播放器高多少? "+height);
        rl_id.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl_id.setPadding(0,0,0,0);

        // A future expireTime counts as paid; a null or past expireTime falls through to the ad
        // path.
        if((contentManager.expireTime != null)&&(contentManager.expireTime.after(new Date()))){
            Log.d("vic_ad3"," 已付費");
        }else {
            Log.d("vic_ad3"," 未付費");

            Log.d("vic_ad3","youtube 執行1/4廣告 下載  serverAD"+ad1_5flag_from_server );

            // The ad is scheduled only in landscape and only when the server flag is not 1, after
            // a 100 ms delay on myHandler.
            if(ActivityYouTuBePlayer.this.isScreenOrientationPortrait(this)){

            } else if(ad1_5flag_from_server==1){

            } else {
                myHandler.postDelayed(set_1_4_ad, 100);
            }

        }
    }

    DisplayMetrics metrics = new DisplayMetrics();

    private void call_vod_ui() {
        if(ContentManager.cHdataArrayObject!=null){
            Log.d("vic_yy"," call VOD UI ");
            MyLogF.debug(" vod data:  "+ContentManager.cHdataArrayObject);
            MyLogF.debug(" 拆解:  type: "+ContentManager.cHdataArrayObject.optString("type"));
            MyLogF.debug(" 拆解:  name: "+ContentManager.cHdataArrayObject.optString("name"));
            MyLogF.debug(" 拆解:  _id: "+ContentManager.cHdataArrayObject.optString("_id"));
            MyLogF.debug(" 拆解:  video: "+ContentManager.cHdataArrayObject.optJSONArray("video"));

            if(ContentManager.cHdataArrayObject.optString("type").equals("youtube"))
            {
                isYoutube=true;
            }

            // Longest episode name, measured in GBK bytes
            try {
                for (int i1 = 0; i1 < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i1++) {

                    byte[] l = ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name").getBytes("GBK");
                    // GBK counts each CJK character as 2 bytes and ASCII as 1, so a name of a CJK
                    // character, a digit and another CJK character measures 5. max_f_number is
                    // never reset, so repeated calls can only keep or raise it.
                    if(l.length>max_f_number)
                    {
                        MyLogF.debug("!! 拆解:  集數: GBK BYTE "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name") +"  字數: "+l.length);
                        max_f_number=l.length;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MyLogF.debug("最大影集字數: "+max_f_number);
            // A JSONException stops filling partway, leaving items with the entries added so far.
            items = new ArrayList<Map<String, Object>>();
            try {
                for (int i1 = 0; i1 < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i1++) {

                    Map<String, Object> item1 = new HashMap<String, Object>();
                    item1.put("name",ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name"));
                    item1.put("id",ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("id"));
                    item1.put("part",ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("part"));
                    items.add(item1);
                    MyLogF.debug("!! 加入  集數: "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i1).optString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            for (int i1 = 0; i1 < items.size(); i1++)
            {


                // Keeps the larger of the GBK byte count and the character count.
                if((items.get(i1).get("name").toString().length()>max_f_number))
                {
                    max_f_number=items.get(i1).get("name").toString().length();
                }

                MyLogF.debug("!! 拆解:  集數: "+items.get(i1).get("name"));
            }
            MyLogF.debug("!!最大字數:"+max_f_number);


            // Long episode names go into a list, short ones into a grid
            if(max_f_number>8)isUseListView=true;
            else
            {
                isUseListView=false;
            }

            // The adapters report this as their count, so it must be set before they are attached.
            testnnull=items.size();

            // Assumes an "info" object is present; it is dereferenced directly below.
            JSONObject vodObject = ContentManager.cHdataArrayObject.optJSONObject("info");


            MyLogF.debug("影片名字:"+ContentManager.cHdataArrayObject.optString("name")+
                    " 級: "+vodObject.optString("rating")+" 演員: "+vodObject.optString("stars")+" 集數: "+vodObject.optString("episodes")+
                    "  下架日期: "+ContentManager.cHdataArrayObject.optString("endTime")
                    );

            runOnUiThread(new Runnable(){
                public void run() {
                    if(testnnull>0){

                    }

                }
            });


            // View changes are posted to the UI thread because this method may run elsewhere. Only
            // the chosen view is shown, and only in portrait; the other is hidden.
            runOnUiThread(new Runnable(){
                @Override
                public void run() {

                    if(isUseListView){
                        listView.setSelector(new ColorDrawable(0));

                        ImageAdapter=new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayer.this);
                        listView.setAdapter(ImageAdapter);
                        gridView.setVisibility(View.GONE);
                        if((ActivityYouTuBePlayer.this.isScreenOrientationPortrait(ActivityYouTuBePlayer.this)))
                        {
                            listView.setVisibility(View.VISIBLE);
                        }
                    }else {

                        gridView.setNumColumns(3);
                        gridView.setSelector(new ColorDrawable(0));

                        ImageAdapter=new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayer.this);
                        gridView.setAdapter(ImageAdapter);
                        if((ActivityYouTuBePlayer.this.isScreenOrientationPortrait(ActivityYouTuBePlayer.this)))
                        {
                            gridView.setVisibility(View.VISIBLE);
                        }
                        listView.setVisibility(View.GONE);

                    }
                }});

        }else
        {
            Log.d("vic_yy"," call VOD UI  null");
        }
    }
    /**
     * The input is cut to its first 19 characters and treated as UTC, so any fraction or offset it
     * carries is dropped. Input shorter than 19 characters throws from changeDate, not as a
     * ParseException.
     */
    public Calendar toCalendar(String paramString)
            throws ParseException
    {
        String str = changeDate(paramString);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Calendar localCalendar = GregorianCalendar.getInstance();
        // "...ss" plus "Z" is 20 characters; after this replace it is 25, and dropping index 22
        // removes the offset colon, giving "+0000" for the Z pattern.
        str = str.replace("Z", "+00:00");
        try {
            paramString = str.substring(0, 22) + str.substring(23);
        }
        catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
        {
            throw new ParseException("Invalid length", 0);
        }
        Date localDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(paramString);

        localCalendar.setTime(localDate);
        return localCalendar;
    }

    public String changeDate(String paramString)
    {
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }
        // Keeps "yyyy-MM-ddTHH:mm:ss" (19 characters) and marks it as UTC.
        return paramString.substring(0, "yyyy-MM-ddTHH:mm:ss".length()) + "Z";
    }

    /**
     * Returns "yyyy-MM-dd HH:mm:ss" in the device's default time zone, without an offset.
     */
    public String fromCalendar(Calendar paramCalendar) {
        Date date = paramCalendar.getTime();
        String str = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
        str = str.substring(0, 22) + ":" + str.substring(22);
        str=str.substring(0, 19).replace("T"," ");


        return str.substring(0, 19).replace("T"," ");
    }

    public String now() {
        return fromCalendar(GregorianCalendar.getInstance());
    }

    /**
     * Returns "" for null or empty input or when parsing fails.
     */
    public String getDate(String paramString) {
        String str = "";
        try {
            Calendar localCalendar = toCalendar(paramString);
            if (localCalendar != null) {
                str = fromCalendar(localCalendar);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }



    public boolean onDown(MotionEvent e) {
        return false;
    }



    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    private LayoutInflater mInflater;
    ImageButton mOrientationButton;

    public int testnnull=0;
    // Chosen from the longest episode name
    public Boolean isUseListView=true;
    public int max_f_number=0;
    public List<Map<String, Object>> items;
    public ListView listView;
    public GridView gridView;
    BaseAdapter ImageAdapter=null;

    public boolean isYoutube=false;
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;
        private Activity mActivity;
        Button imageView;
        public ImageAdapter (Context context,Activity act){
            mContext = context;
            mActivity = act;
            // Sets the activity's mInflater, so each new adapter replaces it.
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Number of episodes shown

        public int getCount() {
            return testnnull;
        }



        public Object getItem(int position) {

            // Returns the position, not the item map.
            return position;
        }

    }
}
