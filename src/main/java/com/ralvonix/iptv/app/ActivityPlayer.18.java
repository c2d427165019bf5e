package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.loopj.android.image.SmartImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {

    public String ad_TYPE2_link;
    public boolean ad_section_flag = false;

    TextView epg_text, epg_bottom_text;
    ExpandableListView expandableListView;
    List<List<Map<String, Object>>> Childs = new ArrayList<List<Map<String, Object>>>();
    List<Map<String, Object>> childone = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childtwo = new ArrayList<Map<String, Object>>();
    /**
     * These are the two group titles. Each is overwritten with a formatted date when its group
     * gets entries.
     */
    String[] generalsTypes = {"今天", "明天"};

    View main;

    protected Handler myHandler;

    public ContentManager contentManager;

    private AlertDialog dialog_Advertise, dialog_Advertise_google;

    public void split_EPG_list() {
        Calendar c = Calendar.getInstance();
        java.util.Date date = c.getTime();
        // This is the end of today, the cut-off between the two groups. It adds the minutes left
        // to :59 and the hours left to 23 to the current time, and keeps the current seconds. For
        // example, at 14:20 it adds 39 minutes and 9 hours, which gives 23:59.
        long cc = date.getTime() + (59 - c.get(Calendar.MINUTE)) * 60 * 1000 + (23 - c.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;
        Log.d("epg", "現在時間  小時:" + c.get(Calendar.HOUR_OF_DAY) + " 分鐘:" + c.get(Calendar.MINUTE) + "  晚上12點: " + cc);
        Log.d("epg", " 今天日期: " + c.get(Calendar.DAY_OF_MONTH));

        // Clearing before rebuilding stops repeated calls from adding the same entries twice.
        childone.clear();
        childtwo.clear();
        Childs.clear();


        // Entries that start before the cut-off go to the first group, including ones that have
        // already ended. Every later entry goes to the second group, even if it starts several
        // days ahead.
        for (int i = 0; i < contentManager.listEPGs.size(); i++) {
            if (contentManager.listEPGs.get(i).startTime.getTime() < cc) {
                Log.d("epg", "今天節目表  " + contentManager.listEPGs.get(i).name + " 開啟播 : " + contentManager.listEPGs.get(i).startTime);
                Map<String, Object> childonedate = new HashMap<String, Object>();

                Calendar calendar_s = GregorianCalendar.getInstance();
                calendar_s.setTime(contentManager.listEPGs.get(i).startTime);

                Calendar calendar_e = GregorianCalendar.getInstance();
                calendar_e.setTime(contentManager.listEPGs.get(i).endTime);

                // %tR prints 24-hour hours and minutes, so an entry shows as a range like "21:00 -
                // 22:30".
                String epgtime = String.format("%tR", calendar_s.getTime()) + " - " + String.format("%tR", calendar_e.getTime());

                childonedate.put("epg_rating", contentManager.listEPGs.get(i).rating);
                childonedate.put("epg_time", epgtime);
                childonedate.put("epg_name", contentManager.listEPGs.get(i).name);
                childone.add(childonedate);

                // Weekday names follow the device's default locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String str;
                str = df.format(calendar_s.getTime());
                // The group title is the start date of the last entry placed in that group. If a
                // group gets no entries, its title stays at whatever it held before, which is the
                // initial label on the first call.
                generalsTypes[0] = str;

            } else {
                Log.d("epg", "明天節目表  " + contentManager.listEPGs.get(i).name + " 開啟播 : " + contentManager.listEPGs.get(i).startTime);
                Map<String, Object> childonedate = new HashMap<String, Object>();

                Calendar calendar_s = GregorianCalendar.getInstance();
                calendar_s.setTime(contentManager.listEPGs.get(i).startTime);

                Calendar calendar_e = GregorianCalendar.getInstance();
                calendar_e.setTime(contentManager.listEPGs.get(i).endTime);

                String epgtime = String.format("%tR", calendar_s.getTime()) + " - " + String.format("%tR", calendar_e.getTime());

                childonedate.put("epg_rating", contentManager.listEPGs.get(i).rating);
                childonedate.put("epg_time", epgtime);
                childonedate.put("epg_name", contentManager.listEPGs.get(i).name);
                childtwo.add(childonedate);

                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd  ( EEEE )");
                String str;
                str = df.format(calendar_s.getTime());
                generalsTypes[1] = str;
            }
        }

        // Index 0 is today and index 1 is tomorrow. This order must match generalsTypes, because
        // the adapter uses the same group position for both.
        Childs.add(childone);
        Childs.add(childtwo);

        Log.d("epg", " 群組數量: " + Childs.size() + "  今天列表:" + Childs.get(0).size() + "  明天列表:" + Childs.get(1).size());

        ExpandableListAdapter adapter = new BaseExpandableListAdapter() {

            TextView getTextView() {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 64);
                TextView textView = new TextView(ActivityPlayer.this);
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
            public Object getGroup(int groupPosition) {
                return generalsTypes[groupPosition];
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return Childs.get(groupPosition).size();

            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return Childs.get(groupPosition).get(childPosition);
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.list_item_epg_title, null);
                TextView textView = (TextView) view.findViewById(R.id.list_item_epg_group_name);
                textView.setText(getGroup(groupPosition).toString());
                return view;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.list_item_epg, null);


                TextView epg_time = (TextView) view.findViewById(R.id.list_item_epg_time);
                epg_time.setText(Childs.get(groupPosition).get(childPosition).get("epg_time").toString());

                SmartImageView epg_rating = (SmartImageView) view.findViewById(R.id.list_item_epg_rating);

                // The rating is read back as text and parsed. A non-numeric value throws here. Any
                // value other than 1 to 4 falls to default, which shows the same icon as 1. Pads
                // use the plain drawables, and other devices use the _epg versions.
                switch (Integer.valueOf(Childs.get(groupPosition).get(childPosition).get("epg_rating").toString())) {
                    case 1:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));
                        break;
                    case 2:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_13_epg));
                        break;
                    case 3:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.pg_epg));
                        break;
                    case 4:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.r));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.r_epg));
                        break;
                    default:
                        if (ApplicationLauncher.isPad())
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g));
                        else
                            epg_rating.setImageDrawable(getResources().getDrawable(R.drawable.g_epg));
                        break;
                }

                TextView epg_name = (TextView) view.findViewById(R.id.list_item_epg_name);
                epg_name.setText(Childs.get(groupPosition).get(childPosition).get("epg_name").toString());


                // Only the first row of the first group is drawn red. Every other row is set to
                // black explicitly.
                if (childPosition == 0 && groupPosition == 0) {
                    epg_name.setTextColor(Color.rgb(0xf0, 0x00, 0x00));
                    epg_time.setTextColor(Color.rgb(0xf0, 0x00, 0x00));
                } else {
                    epg_name.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                    epg_time.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                }


                return view;
            }

            @Override
            public boolean isChildSelectable(int groupPosition,
                                             int childPosition) {
                return true;
            }

        };
        epg_text.setVisibility(View.GONE);
        expandableListView.setAdapter(adapter);
        expandableListView.setVisibility(View.VISIBLE);
        epg_bottom_text.setVisibility(View.VISIBLE);
        // Expanding only works once the adapter is set, so both groups open after the setAdapter
        // call.
        expandableListView.expandGroup(0);
        expandableListView.expandGroup(1);
    }

    public void hide_kb() {
        // Sticky immersive mode hides the status and navigation bars until the user swipes. The
        // LAYOUT flags keep content laid out as if the bars were absent, so it does not jump when
        // they come back.
        int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (main != null)
            main.setSystemUiVisibility(newVis);
    }

    public void show_kb() {
        // The layout flags are kept and the hide flags are dropped. The bars reappear over the
        // content without resizing it.
        int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        main.setSystemUiVisibility(newVis);
    }

    /**
     * 讀取pincode使用狀況，從preference
     */
    public int check_pincode_state(TypeChannel tc) {
        int pincode_type_state = 0;
        try {

            if (tc != null) {
                if (tc.name == null) {
                    pincode_type_state = 0;
                } else {
                    // commit() writes synchronously, so the stored state is in place before this
                    // method returns.
                    SharedPreferences sp = this.getSharedPreferences(tc.id + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    Log.d("pincode", "名字: " + tc.name);
                    if (tc.paidContent && !(contentManager.expireTime != null && contentManager.expireTime.after(new Date()))) {
                        Boolean test = sp.getBoolean(tc.id + "_contentFree_pincode", false);
                        if (!tc.contentFree_pincode && !tc.pincode_password.equals("null")) {

                            Log.d("pincode", "名字:" + tc.name + " 套用格式:  1" + "    限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                            pincode_type_state = 1;
                            editor.putInt(tc.id + "_pincode_type", 1);
                            editor.commit();
                        } else if ((!tc.contentFree_pincode && tc.pincode_password.equals("null")) || (!tc.contentFree && tc.pincode_password.equals("null"))) {
                            Log.d("pincode", "名字:" + tc.name + " 套用格式:  2" + "    限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                            pincode_type_state = 2;
                            editor.putInt(tc.id + "_pincode_type", 2);
                            editor.commit();
                        } else if (tc.contentFree_pincode && tc.pincode_password.equals("null")) {
                            Log.d("pincode", "名字:" + tc.name + " 套用格式:  3" + "    限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                            pincode_type_state = 3;
                            editor.putInt(tc.id + "_pincode_type", 3);
                            editor.commit();
                        } else if (tc.contentFree_pincode && !tc.pincode_password.equals("null")) {
                            if (!tc.contentFree) {
                                Log.d("pincode", "名字:" + tc.name + " 套用格式:  4" + "    限時付費啟動中 : " + sp.getBoolean(tc.id + "_contentFree", false) + " 限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                                pincode_type_state = 4;
                                editor.putInt(tc.id + "_pincode_type", 4);
                                editor.commit();
                            } else
                            {

                                Log.d("pincode", "名字:" + tc.name + " 套用格式:  5" + "    限時付費啟動中 : " + sp.getBoolean(tc.id + "_contentFree", false) + " 限時付費狀態: " + test + "  Pincod狀態: " + sp.getString(tc.id + "_pincode", "null").toString());
                                pincode_type_state = 5;
                                editor.putInt(tc.id + "_pincode_type", 5);
                                editor.commit();
                            }
                        } else {
                            pincode_type_state = 0;
                            editor.putInt(tc.id + "_pincode_type", 0);
                            editor.commit();
                        }
                    } else {
                        pincode_type_state = 0;
                        editor.putInt(tc.id + "_pincode_type", 0);
                        editor.commit();
                    }
                }
            }
        } catch (NullPointerException e) {
            pincode_type_state = 0;
        }
        return pincode_type_state;
    }

    /**
     * This handles gestures on the advertisement dialog. A tap closes it immediately, and a fling
     * closes it after a short slide-out animation.
     */
    class AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A fling counts only with more than 100 px of horizontal travel and a horizontal speed
         * over 200 px per second.
         */
        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;

        /**
         * Returning true claims the gesture. Without it, the detector would not go on to report
         * onSingleTapUp or onFling.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);

            if (dialog_Advertise != null) {
                // The flag is cleared on every close path, so the advertisement section is treated
                // as over.
                ad_section_flag = false;
                dialog_Advertise.cancel();
            }
            dialog_Advertise.dismiss();
            // This drops the pending auto-cancel callback so it does not run after the user has
            // already closed the advertisement.
            myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
            Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            //在dialog 對話框上加入滑動監視
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // The animation is set before the delayed cancel, so the dismissal slides toward
                // the direction of the swipe.
                dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);
            }
            //短暫延遲後關閉廣告
            myHandler.postDelayed(new Runnable() {
                public void run() {
                    ad_section_flag = false;
                    dialog_Advertise.cancel();
                }

            }, 100);
            return false;
        }


    }

    /**
     * This mirrors AdvertiseGestureListener for dialog_Advertise_google. Unlike that listener, a
     * tap here leaves any pending auto-cancel callback in place.
     */
    class on_Google_fail_AdvertiseGestureListener extends GestureDetector.SimpleOnGestureListener {

        int FLING_MIN_DISTANCE = 100;
        int FLING_MIN_VELOCITY = 200;

        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("vicadTYPE2", "點擊的廣告:" + ad_TYPE2_link);

            if (dialog_Advertise_google != null) {

                ad_section_flag = false;
                dialog_Advertise_google.cancel();
            }
            Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            //在dialog 對話框上加入滑動監視
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogLeft);
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogRight);
            }
            //短暫延遲後關閉廣告
            myHandler.postDelayed(new Runnable() {
                public void run() {
                    ad_section_flag = false;
                    dialog_Advertise_google.cancel();
                }

            }, 100);

            return false;
        }


    }
}
