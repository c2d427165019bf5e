package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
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
 * Short-video episode list shown beside a YouTube player. Rows come from items, where each map
 * holds "id", "name" and "part". A "part" of "0" means a single video. Any other value n means n +
 * 1 sections.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    private LayoutInflater mInflater;
    private ItemView itemView;
    public String channelId = "";
    public String channelName;
    public boolean isProcessing;
    public List<Map<String,Object>> items;
    public ContentManager contentManager;
    public Boolean isUseListView;
    public int time_flag, now_id, testnnull;
    int now_section, max_section;
    public boolean seen;
    public String youtube_id ="";
    BaseAdapter ImageAdapter;
    /**
     * Binds one row per entry in items. getItem and getItemId both return the position, not the
     * row's map.
     */
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the ItemView is taken from the view's tag. The shared itemView
            // field always points at the row currently being bound.
            if (convertView != null) {
                itemView = (ActivityYouTuBePlayerShort.ItemView) convertView.getTag();
            } else {

                convertView = mInflater.inflate(R.layout.vodui_adapter, null);
                itemView = new ActivityYouTuBePlayerShort.ItemView();

                itemView.vod_item_layout = (RelativeLayout)convertView.findViewById(R.id.vod_item_layout);
                itemView.ItemInfo = (TextView) convertView.findViewById(R.id.vod_ItemName);
                itemView.ItemButton = (Button)convertView.findViewById(R.id.vod_ItemButton);
                convertView.setTag(itemView);

            }

            if(isUseListView){
                itemView.ItemButton.setVisibility(View.VISIBLE);
            }else{
                itemView.ItemButton.setVisibility(View.GONE);
            }

            // Every bind rewrites this item's "<id>_pre_next" preferences with its name, category,
            // sections and neighbours. These are written with commit(), which is synchronous, so
            // this disk write repeats each time the row scrolls into view.
            SharedPreferences prenext = getSharedPreferences(items.get(position).get("id") + "_pre_next",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prenext.edit();
            editor.putBoolean(items.get(position).get("id") + "_isVod",true); //是內容讀取就設為true



            // An empty, null or "null" channel name falls back to ContentManager.ytShortName. The
            // fallback is stored in the field, so it also applies to later rows.
            if(channelName == null || channelName.equals("null") || channelName.equals("") ){
                channelName = ContentManager.ytShortName;
            }

            editor.putString( items.get(position).get("id") + "_name", ContentManager.ytShortName + "  [ "+items.get(position).get("name")+ " ]" );

            editor.putString(items.get(position).get("id") + "_name_category",channelName);

            // max_section is stored as the raw "part" string, not part + 1.
            editor.putString(items.get(position).get("id") + "_max_section", items.get(position).get("part").toString() );

            //前一個影片
            try{
                editor.putString(items.get(position).get("id") + "_pre", items.get(position-1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_pre_section", items.get(position-1).get("part").toString() );
            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_pre", "null");
                editor.putString(items.get(position).get("id") + "_pre_section", "1" );

            }

            //下一個影片
            try{
                editor.putString(items.get(position).get("id") + "_next", items.get(position+1).get("id").toString());
                editor.putString(items.get(position).get("id") + "_section", items.get(position+1).get("part").toString() );
            }catch (IndexOutOfBoundsException e){
                editor.putString(items.get(position).get("id") + "_next", "null");
                editor.putString(items.get(position).get("id") + "_next_section", "1" );


            }
            editor.commit();


            boolean hasSeenVid = false;

            /*******************************************已觀看標記 *****************************************/

            for(int k = 0 ; k < (Integer.valueOf(items.get(position).get("part").toString())+1) ;k ++  ){
                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp"+k,Context.MODE_PRIVATE);

                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                seen = sf.getBoolean(items.get(position).get("id").toString()+"seen", false);

                if(time_flag>0){
                    int lastTime = time_flag;
                }
                if(seen){

                    hasSeenVid = true;
                }
            }


            // A single-part item uses only "<id>tp1" and replaces whatever the loop found.
            if(items.get(position).get("part").toString().equals("0")){  //只有一集
                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp1",Context.MODE_PRIVATE);

                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                hasSeenVid = sf.getBoolean(items.get(position).get("id").toString()+"seen", false);

            }


                // Watched rows use dark red (255,153,0,0) and unwatched rows use black.
                if(hasSeenVid){

                    itemView.ItemInfo.setText(items.get(position).get("name").toString());
                    itemView.ItemInfo.setTextColor(Color.argb(255,153,0,0));

                }else{

                    itemView.ItemInfo.setText(items.get(position).get("name").toString());
                    itemView.ItemInfo.setTextColor(Color.BLACK);

                }

            // The item whose id matches youtube_id is shown in bright red, overriding the watched
            // colour.
            if( youtube_id.equals(items.get(position).get("id").toString()) ){   //播到這個ID
                itemView.ItemInfo.setTextColor( Color.RED );
            }
            /******************************************************************************************/

            itemView.vod_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selecting the row at position testnnull - 1 sets the shared last-episode
                    // flag. Any other row clears it.
                    Log.d("vic_yts"," 點擊   "+ testnnull +" : "+ position);
                    if( (testnnull-1) == position ){
                        Log.d("vic_yts"," 播到最後一集了!  ");
                        ContentManager.isYtShortLastEPS = true;
                    }else {
                        ContentManager.isYtShortLastEPS = false;
                    }


                    SharedPreferences sharedPreferences;
                    sharedPreferences = getSharedPreferences(channelId +"_info", Context.MODE_PRIVATE);
                    // If no expiry is stored, the default is the current time. paidDate then
                    // cannot be after now_time, which is created later, so the purchase branch is
                    // skipped.
                    long paid_bonus_time_over =sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                    Date paidDate=new Date(paid_bonus_time_over);
                    Date now_time=new Date();

                    contentManager = ApplicationLauncher.getContentManager();

                    String pincode=sharedPreferences.getString(channelId +"_pincode", "null");
                    String save_pincode=sharedPreferences.getString(channelId +"_save_pincode", "00000");
                    int pincode_type=sharedPreferences.getInt(channelId +"_pincode_type", 0);

                    // Access checks run only when there is no server watch time and expireTime is
                    // missing or already past. Otherwise playback goes straight ahead.
                    if(contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) ){

                        // Order matters here. An active purchase wins first, then the pincode
                        // types 1 and 5, then channels with no bonus.
                        if((contentManager.role != 0 && sharedPreferences.getInt(channelId +"_paidBonus",0) != 0) && (paidDate.after(now_time)) ){ //有VOD 購買
                            MyLogF.debug(" VOD 購買期間 ");
                        }else if( pincode_type == 1 || pincode_type == 5){ //看有沒有PINCODE
                            if (pincode.equals(save_pincode)) {
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            }
                            else {
                                // A wrong pincode sets "re_ui" in "nor_info" and closes the
                                // activity. finish() does not return, so the code below this block
                                // still runs.
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                //返回上一層
                                ActivityYouTuBePlayerShort.this.finish();
                            }
                        }else if( sharedPreferences.getInt(channelId +"_paidBonus",0) == 0){ //此頻道不用紅利
                            MyLogF.debug("1  此頻道不用紅利點數");
                        }else{ //此頻道有紅利
                            // A non-member on a bonus channel is only logged. The activity still
                            // closes after this if/else.
                            if ( contentManager.role == 0) {
                                MyLogF.debug("1 VOD 非購買期間 非會員  此頻道有紅利點數!");
                            }else{
                                MyLogF.debug("1 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");


                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                MyLogF.debug( " VOD UI 檢查到 有 PLAYER 紅利過期");
                            }
                            //返回上一層
                            ActivityYouTuBePlayerShort.this.finish();
                        }


                    }else{

                        MyLogF.debug("1111  使用者已付費");
                    }


                    // now_id is set before the part check, so both the single-part path and the
                    // section dialog see the clicked row.
                    now_id = position ;

                    String sParts = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道名字  分段數= "+max_section );

                    if(sParts.equals("0")){  //只有一集

                        // isProcessing blocks a second request while one is in flight. A click at
                        // that point only shows a toast.
                        if(!isProcessing){
                            // From the row click, a single-part item plays as section 1 of 1.
                            max_section = 1;
                            now_section = 1;
                            isProcessing = true;
                            String name = items.get(position).get("id").toString();
                            youtube_id = name;
                            if(ApplicationLauncher.getCurrentPage() == 0){
                                Log.d("vic_na","20 點擊頻道ID: "+ channelId +"   vid: " +name);
                                // Request type 14 is sent with the same arguments whichever page
                                // is current. Only the log tag differs between the two branches.
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,name);
                                MyLogF.debug("頻道ID: " + channelId);
                            }else{
                                Log.d("vic_na","19 點擊頻道ID: "+ channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId, name);
                            }
                        }else{
                            Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }

                    }else{

                        // For a multi-part item, "part" n gives n + 1 sections. For example, "2"
                        // gives max_section 3 and the labels "Part 1" to "Part 3".
                        max_section = Integer.valueOf(sParts) + 1;


                        List<Map<String, Object>> yours = new ArrayList<Map<String, Object>>();

                        final String[] array ;


                        array = new String[(Integer.valueOf(sParts) + 1)];

                        for (int j = 0; j < (Integer.valueOf(sParts) + 1); j++) {
                            array[j] = "Part " + (j+1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", array[j]);
                            yours.add(item);
                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayerShort.this,yours, R.layout.channel_item_menu,
                                new String[]{"name"},
                                new int[]{R.id.channel_text})
                        {
                            @Override
                            public View getView(int i, View view, ViewGroup viewgroup) {

                                View v = super.getView(i, view, viewgroup);

                                TextView text_custom = v.findViewById(R.id.channel_text);


                                // Dialog row i reads "<id>tp<i+1>", so the sections shown here are
                                // numbered from 1. This matches now_section = which + 1.
                                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp"+(i+1),Context.MODE_PRIVATE);

                                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                                seen = sf.getBoolean(items.get(position).get("id").toString()+"seen", false);

                                // In this dialog, a section is red when its seen flag is set.
                                if(seen){

                                    text_custom.setTextColor(Color.RED);

                                }else{
                                    text_custom.setTextColor(Color.BLACK);


                                }


                                SharedPreferences.Editor editor = sf.edit();

                                return v;

                            }
                        };


                        AlertDialog.Builder dialog;

                        dialog = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);

                        dialog.setTitle(items.get(position).get("name").toString());
                        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                final String vodName = array[which].toString();


                                // Sections are 1-based, so the first entry gives now_section 1.
                                now_section = which + 1;
                                now_id = position;

                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + vodName);


                                MyLogF.debug("點擊到頻道按鈕");
                                if (!isProcessing) {


                                    isProcessing = true;
                                    String str = items.get(position).get("id").toString();
                                youtube_id = str;
                                    if(ApplicationLauncher.getCurrentPage() == 0){
                                        Log.d("vic_na","18 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                        MyLogF.debug("頻道ID: " + channelId);
                                    }else{
                                        Log.d("vic_na","17 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                    }

                                }else{
                                    Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog_ok = dialog.create();
                        dialog_ok.show();
                        // The dialog is shown before this call, so the helper works on an already
                        // visible dialog.
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog_ok);


                        }

                }
            });

            // The button path repeats the access check and the playback request of the row click.
            // Some details differ, noted below.
            itemView.ItemButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    ////////////////////////////////////紅利判斷//////////////////////////////////////////////////////////////////////////
                    if((testnnull-1) == position ){
                        Log.d("vic_yts"," 播到最後一集了!  ");
                        ContentManager.isYtShortLastEPS = true;
                    }else{
                        ContentManager.isYtShortLastEPS = false;
                    }


                    SharedPreferences sharedPreferences;
                    sharedPreferences = getSharedPreferences(channelId +"_info", Context.MODE_PRIVATE);
                    // As in the row click, a missing expiry defaults to now, which never counts as
                    // an active purchase.
                    long paid_bonus_time_over =sharedPreferences.getLong("paid_bonus_time_over",new Date().getTime());
                    Date paidDate=new Date(paid_bonus_time_over);
                    Date now_time=new Date();

                    contentManager = ApplicationLauncher.getContentManager();



                    String pincode=sharedPreferences.getString(channelId +"_pincode", "null");
                    String save_pincode=sharedPreferences.getString(channelId +"_save_pincode", "00000");
                    int pincode_type=sharedPreferences.getInt(channelId +"_pincode_type", 0);

                    // The same rule applies here: checks run only without server watch time and
                    // without a valid expireTime.
                    if(contentManager.server_watch_time <= 0 && (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) ){


                        if((contentManager.role != 0 && sharedPreferences.getInt(channelId +"_paidBonus",0) != 0) && (paidDate.after(now_time)) ){ //有VOD 購買
                            MyLogF.debug(" VOD 購買期間 ");
                        }else if( pincode_type == 1 || pincode_type == 5){ //看有沒有PINCODE
                            if (pincode.equals(save_pincode)) {
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 且密碼正確");
                            }
                            else {
                                // A wrong pincode flags "re_ui" and finishes the activity. The
                                // request further down is still reached.
                                MyLogF.debug( "VODUI 檢查紅利時 查到此頻道有PINCODE 密碼不正確  退回上一層");
                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                //返回上一層
                                ActivityYouTuBePlayerShort.this.finish();
                            }
                        }else if( sharedPreferences.getInt(channelId +"_paidBonus",0) == 0){ //此頻道不用紅利
                            MyLogF.debug("3 此頻道不用紅利點數");
                        }else{ //此頻道有紅利
                            if ( contentManager.role == 0) {
                                MyLogF.debug("2 VOD 非購買期間 非會員  此頻道有紅利點數!");
                            }else{
                                MyLogF.debug("2 VOD 非購買期間 是會員  此頻道有紅利點數!  導引至上頁");


                                SharedPreferences sf = getSharedPreferences("nor_info",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                editor.putBoolean( "re_ui", true);
                                editor.commit();
                                MyLogF.debug( " VOD UI 檢查到 有 PLAYER 紅利過期");
                            }
                            //返回上一層
                            ActivityYouTuBePlayerShort.this.finish();
                        }


                    }else{

                        MyLogF.debug("1111  使用者已付費");
                    }




                    now_id = position ;

                    String sParts = items.get(position).get("part").toString();
                    MyLogF.debug("點擊到頻道圖案  分段數= "+max_section );

                    if(sParts.equals("0")){  //只有一集

                        if(!isProcessing) {
                            max_section = 1;
                            // Unlike the row click, which uses 1, the button leaves now_section at
                            // 0 for a single-part item.
                            now_section = 0;


                            isProcessing = true;
                            String name = items.get(position).get("id").toString();
                            youtube_id = name;
                            if(ApplicationLauncher.getCurrentPage() == 0){
                                Log.d("vic_na","16 點擊頻道ID: "+ channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId,name);
                                MyLogF.debug("頻道ID: " + channelId);
                            }else{
                                Log.d("vic_na","15 點擊頻道ID: "+ channelId);
                                contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14, channelId,name);
                            }
                        }else{
                            Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            MyLogF.debug("點擊頻道 處理中請等一下");
                        }

                    }else{

                        // Section count is part + 1, the same as in the row dialog.
                        max_section = Integer.valueOf(sParts) + 1;


                        List<Map<String, Object>> yours = new ArrayList<Map<String, Object>>();

                        final String[] array ;


                        array = new String[(Integer.valueOf(sParts) + 1)];

                        for (int j = 0; j < (Integer.valueOf(sParts) + 1); j++) {
                            array[j] = "Part " + (j+1);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("name", array[j]);
                            yours.add(item);
                        }

                        SimpleAdapter adapter = new SimpleAdapter(ActivityYouTuBePlayerShort.this,yours, R.layout.channel_item_menu,
                                new String[]{"name"},
                                new int[]{R.id.channel_text})
                        {
                            @Override
                            public View getView(int i, View view, ViewGroup viewgroup) {

                                View v = super.getView(i, view, viewgroup);

                                TextView text_custom = v.findViewById(R.id.channel_text);


                                // Each dialog row reads the "<id>tp<i+1>" file for its section.
                                SharedPreferences sf = getSharedPreferences(items.get(position).get("id").toString()+"tp"+(i+1),Context.MODE_PRIVATE);

                                time_flag = sf.getInt(items.get(position).get("id").toString(), 0);
                                // In this dialog, a section is red when a saved time is above 0,
                                // not when its seen flag is set.
                                if(time_flag>0){




                                    text_custom.setTextColor(Color.RED);

                                }else{
                                    text_custom.setTextColor(Color.BLACK);


                                }




                                return v;

                            }
                        };


                        AlertDialog.Builder dialog;

                        dialog = new AlertDialog.Builder(ActivityYouTuBePlayerShort.this);

                        dialog.setTitle(items.get(position).get("name").toString());
                        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                final String vodName = array[which].toString();

                                // The chosen section is 1-based, and now_id is set again because
                                // the dialog may outlive earlier clicks.
                                now_section = which + 1;
                                now_id = position;



                                MyLogF.debug("點擊頻道欄位段數: " + now_section + "  名字:" + vodName);

                                MyLogF.debug("點擊到頻道按鈕");
                                // Repeated clicks are turned away with a toast until isProcessing
                                // is cleared.
                                if (!isProcessing) {


                                    isProcessing = true;
                                    String str = items.get(position).get("id").toString();
                                    youtube_id = str;
                                    if(ApplicationLauncher.getCurrentPage() == 0){
                                        Log.d("vic_na","1 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                    }else{
                                        Log.d("vic_na","2 點擊頻道ID: "+ channelId);
                                        contentManager.sendHttpRequest(ActivityYouTuBePlayerShort.this, 14,channelId,str);
                                    }

                                }else{
                                    Toast toast = Toast.makeText(ActivityYouTuBePlayerShort.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    MyLogF.debug("點擊頻道 處理中請等一下");
                                }
                            }
                        });
                        AlertDialog dialog_ok = dialog.create();
                        dialog_ok.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayerShort.this, dialog_ok);


                    }


                }
            });

            return convertView;
        }

    }

    /**
     * Holds the views of one row. It is stored as the row's tag for reuse.
     */
    private class ItemView {
        RelativeLayout vod_item_layout;
        TextView ItemInfo;
        Button ItemButton;
    }
}
