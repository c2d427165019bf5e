package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player screen. It receives ContentManager responses, stream changes and network events, and
 * shows the programme guide grouped by day with per-programme booking.
 */
public class ActivityMyPlayer extends Activity implements
        ContentManager.OnResponseListener,
        OnStreamChangeListener,
        NetworkReceiver.OnNetworkReceiverListener
{

	View main;

	View box_order;
	/**
	 * Static, so there is one pending booking at a time across every instance of this activity. It
	 * is set when a box is tapped.
	 */
	public static boolean isOrderEPG=false;
	public ContentManager contentManager;
	CheckBox epg_box;
	TextView epg_text;
	String epg_order_name="";
	String epg_order_id="";
	ExpandableListView expandableListView;
	/**
	 * One list per day group, with the index matching generalsTypes. Each entry is a map holding
	 * epg_rating, epg_time, epg_name, epg_id and epg_time_s.
	 */
	List<List<Map<String, Object>>> Childs = new ArrayList<List<Map<String, Object>>>();
	List<Map<String, Object>> childone = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> childtwo = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> childthree = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> childfour = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> childfive = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> childsix = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> childseven = new ArrayList<Map<String, Object>>();
    TextView epg_bottom_text;
	/**
	 * Seven group headers. Each is overwritten with a formatted date whenever its bucket receives
	 * a programme.
	 */
	String generalsTypes[] = new String[] { "今天", "明天" ,"","","","","" };


    /**
     * Rebuilds the seven-day guide from contentManager.listEPGs and installs a new adapter. It
     * touches views, so it has to run on the UI thread.
     */
    public void split_EPG_list()
    {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // End of today as local wall time: now plus (23 - hour) hours and (59 - minute) minutes,
        // with seconds kept. At 14:20:35 that adds 9h 39m and gives 23:59:35 today, not exact
        // midnight.
        long older_tonight = date.getTime() + (60 * 60 * 1000 * (23 - c.get(Calendar.HOUR_OF_DAY))) + (60 * 1000 * (59 - c.get(Calendar.MINUTE)));
        Log.d("epg", "EPG 現在時間  小時:" + c.get(Calendar.HOUR_OF_DAY) + " 分鐘:" + c.get(Calendar.MINUTE) + "  晚上12點: " + older_tonight);
        Log.d("epg", " 今天日期: " + c.get(Calendar.DATE));


        // The lists are reused across calls, so they are emptied before refilling, and Childs is
        // rebuilt below in day order.
        childone.clear();
        childtwo.clear();
        childthree.clear();
        childfour.clear();
        childfive.clear();
        childsix.clear();
        childseven.clear();
        Childs.clear();

        // Each programme goes into the first of seven day buckets whose cutoff its startTime falls
        // under. Cutoff k (k = 0..6) is older_tonight + k*24h - 8h, since 60*60*8*1000*3 is
        // 86,400,000 ms, one day. The 8h matches the shift added before display, so startTime is
        // read as 8 hours behind the shown clock. Bucket 0 has no lower bound, so programmes that
        // already ended still land there. Anything past the seventh cutoff is dropped. The int
        // products stay below Integer.MAX_VALUE (the largest is 518,400,000) before being added to
        // the long.
        for (int id = 0; id < contentManager.listEPGs.size(); id++) {

            //當時間 小於 當天晚上24點 (八小時慢就是晚上16點)

            if (contentManager.listEPGs.get(id).startTime.getTime() < older_tonight - 60 * 60 * 8 * 1000) { //本日 節目表
                Log.d("epg", "1.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupOne = new HashMap<String, Object>();


                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);

                // Shown times and the group date use this start plus 8 hours. startTime itself
                // stays unshifted for the bucket tests.
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupOne.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupOne.put("epg_time", timeString02);
                groupOne.put("epg_name", contentManager.listEPGs.get(id).name);
                groupOne.put("epg_id", contentManager.listEPGs.get(id).id);



                long ctime=new Date().getTime();
                Log.d("vic_epg_order","EPG節目: "+contentManager.listEPGs.get(id).name+"  節目秒數 : "+one.getTime().getTime()+"  現在秒數: "+ctime);

                // "true" when the shifted start is more than 30 minutes before now. For example, a
                // shifted start of 10:00 with now at 10:31 gives true. The flag later hides the
                // booking box, and every bucket repeats this test.
                if(ctime-30*60*1000> one.getTime().getTime() )
                    groupOne.put("epg_time_s", "true");
                else
                    groupOne.put("epg_time_s", "false");


                childone.add(groupOne);
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                // The header takes the date of the last programme put in this bucket, formatted
                // from the shifted start. A bucket that gets nothing keeps its earlier label, from
                // the initial array or from a previous call.
                generalsTypes[0] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3)) - 60 * 60 * 8 * 1000) { //明天 節目表

                Log.d("epg", "2.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupOne2 = new HashMap<String, Object>();


                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);

                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupOne2.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupOne2.put("epg_time", timeString02);
                groupOne2.put("epg_name", contentManager.listEPGs.get(id).name);
                groupOne2.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupOne2.put("epg_time_s", "true");
                else
                    groupOne2.put("epg_time_s", "false");



                childtwo.add(groupOne2);


                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[1] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 2)) - 60 * 60 * 8 * 1000) { //後天 節目表
                Log.d("epg", "3.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupThree = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupThree.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupThree.put("epg_time", timeString02);
                groupThree.put("epg_name", contentManager.listEPGs.get(id).name);
                groupThree.put("epg_id", contentManager.listEPGs.get(id).id);


                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupThree.put("epg_time_s", "true");
                else
                    groupThree.put("epg_time_s", "false");


                childthree.add(groupThree);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[2] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 3)) - 60 * 60 * 8 * 1000) { //大後天 節目表
                Log.d("epg", "3.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupFour = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupFour.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupFour.put("epg_time", timeString02);
                groupFour.put("epg_name", contentManager.listEPGs.get(id).name);
                groupFour.put("epg_id", contentManager.listEPGs.get(id).id);


                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupFour.put("epg_time_s", "true");
                else
                    groupFour.put("epg_time_s", "false");



                childfour.add(groupFour);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[3] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 4)) - 60 * 60 * 8 * 1000) {
                Log.d("epg", "4.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupFive = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupFive.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupFive.put("epg_time", timeString02);
                groupFive.put("epg_name", contentManager.listEPGs.get(id).name);
                groupFive.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupFive.put("epg_time_s", "true");
                else
                    groupFive.put("epg_time_s", "false");



                childfive.add(groupFive);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[4] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 5)) - 60 * 60 * 8 * 1000) {
                Log.d("epg", "5.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupSix = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupSix.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupSix.put("epg_time", timeString02);
                groupSix.put("epg_name", contentManager.listEPGs.get(id).name);
                groupSix.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupSix.put("epg_time_s", "true");
                else
                    groupSix.put("epg_time_s", "false");





                childsix.add(groupSix);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[5] = dateString;

            } else if (contentManager.listEPGs.get(id).startTime.getTime() < (older_tonight + (60 * 60 * 8 * 1000 * 3 * 6)) - 60 * 60 * 8 * 1000) {
                Log.d("epg", "6.節目表  " + contentManager.listEPGs.get(id).name + " 開啟播 : " + contentManager.listEPGs.get(id).startTime);

                Map<String, Object> groupSeven = new HashMap<String, Object>();

                Calendar one = GregorianCalendar.getInstance();
                one.setTime(contentManager.listEPGs.get(id).startTime);
                one.add(Calendar.HOUR, 8);

                Calendar two = GregorianCalendar.getInstance();
                two.setTime(contentManager.listEPGs.get(id).endTime);
                two.add(Calendar.HOUR, 8);
                String timeString02 = "" + String.format("%tR", one.getTime()) + " - " + String.format("%tR", two.getTime());

                groupSeven.put("epg_rating", contentManager.listEPGs.get(id).rating);
                groupSeven.put("epg_time", timeString02);
                groupSeven.put("epg_name", contentManager.listEPGs.get(id).name);
                groupSeven.put("epg_id", contentManager.listEPGs.get(id).id);

                if(new Date().getTime()-30*60*1000> one.getTime().getTime() )
                    groupSeven.put("epg_time_s", "true");
                else
                    groupSeven.put("epg_time_s", "false");





                childseven.add(groupSeven);

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String dateString = sDateFormat.format(one.getTime());
                generalsTypes[6] = dateString;
            }

        }

        // Order must follow generalsTypes. Group k reads Childs.get(k), and getGroupCount returns
        // generalsTypes.length (7), so fewer than seven lists here would make getChildrenCount
        // throw IndexOutOfBoundsException.
        Childs.add(childone);


        Childs.add(childtwo);

        Childs.add(childthree);

        Childs.add(childfour);

        Childs.add(childfive);

        Childs.add(childsix);

        Childs.add(childseven);


        BaseExpandableListAdapter mAdapter = new BaseExpandableListAdapter() {

            TextView getTextView() {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 64);
                TextView textView = new TextView(ActivityMyPlayer.this);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(40, 0, 0, 0);
                textView.setTextSize(20);
                textView.setTextColor(Color.BLACK);
                return textView;
            }

            @Override
            public int getGroupCount() {
                return generalsTypes.length;
            }

            @Override
            public Object getGroup(int i) {
                return generalsTypes[i];
            }

            @Override
            public int getChildrenCount(int i) {
                return Childs.get(i).size();
            }

            @Override
            public Object getChild(int parent, int i) {
                return Childs.get(parent).get(i);
            }

            @Override
            public long getGroupId(int i) {
                return i;
            }

            @Override
            public long getChildId(int parent, int i) {
                return i;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
                LayoutInflater myInflater = getLayoutInflater();
                View listItem = myInflater.inflate(R.layout.list_item_epg_title, null);


                TextView tt = (TextView) listItem.findViewById(R.id.list_item_epg_group_name);
                tt.setText(getGroup(i).toString());

                TextView t2=(TextView) listItem.findViewById(R.id.list_item_epg_group_time);

                // The column caption includes the booking column only for role 2. The pad version
                // adds leading spaces.
                if(contentManager.role==2) {
                    if (!ApplicationLauncher.isPad())
                        t2.setText("預約  開始時間  結束時間");
                    else
                        t2.setText("      預約  開始時間  結束時間");
                }else {
                    t2.setText("  開始時間  結束時間");
                }



                return listItem;
            }

            @Override
            public View getChildView(final int groupPosition, final int childPosition,
                                     boolean b, View view, ViewGroup viewGroup) {

                LayoutInflater myInflater = getLayoutInflater();
                View listItem = myInflater.inflate(R.layout.list_item_epg, null);

                TextView time = (TextView) listItem.findViewById(R.id.list_item_epg_time);
                time.setText(Childs.get(groupPosition).get(childPosition).get("epg_time").toString() + "");

                // Ratings 1 to 4 map to the G, PG, PG-13 and R icons, and any other number falls
                // back to G. Pads use one icon set, other devices the _epg variants.
                SmartImageView rating = (SmartImageView) listItem.findViewById(R.id.list_item_epg_rating);

                //all, G /Parental guidance /Parents includes those under 13 //Restricted

                switch (Integer.valueOf(Childs.get(groupPosition).get(childPosition).get("epg_rating").toString())) {
                    case 1: //G

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));

                        break;
                    case 2: //PG

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_epg));


                        break;
                    case 3://PG13

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13_epg));

                        break;
                    case 4://R

                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.r));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.r_epg));

                        break;
                    default:
                        if (ApplicationLauncher.isPad())
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));


                        break;

                }


                final TextView tt = (TextView) listItem.findViewById(R.id.list_item_epg_name);

                tt.setText(Childs.get(groupPosition).get(childPosition).get("epg_name").toString() + "");


                // Position alone decides the highlight: the first row of the first group, whatever
                // its times.
                if (childPosition == 0 && groupPosition == 0) {

                    // highlight the entry that is currently on air
                    tt.setTextColor(0xFFF00000);
                    time.setTextColor(0xFFF00000);

                } else {
                    tt.setTextColor(Color.BLACK);
                    time.setTextColor(Color.BLACK);

                }


                final CheckBox box = (CheckBox)  listItem.findViewById(R.id.list_item_epg_order);

                // Only role 2 gets the booking box. The check below can still hide it for the
                // first row of the first group and for programmes flagged by epg_time_s.
                if (contentManager.role==2)
                    box.setVisibility(View.VISIBLE);
                else
                    box.setVisibility(View.INVISIBLE);


                //節目預約
                if ((childPosition==0&&groupPosition==0)||(Childs.get(groupPosition).get(childPosition).get("epg_time_s").equals("true")))
                    box.setVisibility(View.INVISIBLE);





                // Booking state lives in the private "epg_info" preferences, keyed by programme
                // id. An id never written reads as not booked.
                SharedPreferences getshared = getSharedPreferences("epg_info", Activity.MODE_PRIVATE);
                Boolean isChecked = getshared.getBoolean(Childs.get(groupPosition).get(childPosition).get("epg_id").toString(), false);

                if (isChecked)
                    box.setChecked(true);
                else
                    box.setChecked(false);



                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // While a booking is pending, further taps only show a toast and send
                        // nothing.
                        if(!isOrderEPG) {
                            isOrderEPG=true;

                            // Remember the tapped row and box so they can be reached after the
                            // request is sent.
                            box_order = v;
                            epg_box=box;
                            epg_order_id = Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + "";
                            epg_order_name = tt.getText().toString();


                            // Clicks arrive on the UI thread, so this runs at once rather than
                            // being queued.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    String action = "add";


                                    //Checkbox是判斷是勾選來觸發事件
                                    //所以要反向判斷是否加或減

                                    Boolean isChecked = getshared.getBoolean(Childs.get(groupPosition).get(childPosition).get("epg_id").toString(), false);
                                    Log.d("vic_epg_order", "點擊 " +Childs.get(groupPosition).get(childPosition).get("epg_id").toString()+ " 目前是否已預約 = "+isChecked);

                                    // The stored flag decides the action, not the box: stored as
                                    // booked means "remove", otherwise "add". The box is reset to
                                    // the stored state, undoing the toggle the tap already made.
                                    if (isChecked) {

                                        box.setChecked(true);
                                        action = "remove";
                                    }else
                                        box.setChecked(false);




                                    contentManager.sendHttpRequest(ActivityMyPlayer.this, 50, "false", Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + "", action);

                                    Log.d("vic_epg_order", " 點擊 Box => " + tt.getText() + " id=: " + Childs.get(groupPosition).get(childPosition).get("epg_id").toString() + " 動作為: " + action);

                                }
                            });
                        }else
                        {
                            Toast.makeText(ActivityMyPlayer.this,"節目預約中，請稍後...",Toast.LENGTH_LONG).show();
                        }

                    }
                });
                return listItem;
            }

            @Override
            public boolean isChildSelectable(int i, int i1) {
                return true;
            }
        };

        epg_text.setVisibility(View.GONE);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setVisibility(View.VISIBLE);
        epg_bottom_text.setVisibility(View.VISIBLE);
        // Only the first group, today's, opens by default.
        expandableListView.expandGroup(0);







    }




	 /**
	  * Full screen with both bars hidden. With plain IMMERSIVE, bars the user swipes in stay
	  * visible until this is called again.
	  */
	 public void hide_kb()
	    {
	        main.setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
	                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
	                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
	    }
	    
	    
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus)
	    {
	        super.onWindowFocusChanged(hasFocus);
	        if (hasFocus) {
	            // Clearing first makes the next call a real change, so the flags are applied even
	            // if the same value was already set.
	            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	            // With STICKY, bars swiped in hide again on their own.
	            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                    View.SYSTEM_UI_FLAG_FULLSCREEN |
	                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	            
	            
	            
	            Log.d("vicscreen", "  螢幕 hasFocus");
	        }else
	            Log.d("vicscreen", "  螢幕  no hasFocus");
	    }



	    /**
	     * Drops HIDE_NAVIGATION and FULLSCREEN so the bars can show while the layout stays full
	     * screen. LAYOUT_STABLE keeps the insets the same as the bars come and go. The flags are
	     * set on both the decor view and main.
	     */
	    public void show_kb()
	    {
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

	        main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

	    }



 
		
	}
