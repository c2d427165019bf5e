package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends Activity implements ContentManager.OnResponseListener {

    public static Boolean isPause = false;
    public static boolean isChangeDeive = false;
    public static long tsec = 0;
    public static Calendar calendar = GregorianCalendar.getInstance();
    public static Date server_time;
    private ContentManager contentManager;

    /**
     * Returns the hour of tsec (epoch millis) in the default time zone. server_time must already
     * be non-null, because only calendar is recreated here. These getters share and overwrite the
     * static calendar and server_time.
     */
    public static int get_app_hour() {
        if (calendar != null) {
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            calendar = GregorianCalendar.getInstance();
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    public static int get_app_minute() {
        if (calendar != null) {
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MINUTE);
        } else {
            calendar = GregorianCalendar.getInstance();
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MINUTE);
        }
    }

    public static int get_app_millisecond() {
        if (calendar != null) {
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MILLISECOND);
        } else {
            calendar = GregorianCalendar.getInstance();
            server_time.setTime(tsec);
            calendar.setTime(server_time);
            return calendar.get(Calendar.MILLISECOND);
        }
    }

    long startTime = new Date().getTime();

    /**
     * Each run starts a new thread that either checks the device-change flag or sleeps 1,800,000
     * ms (30 minutes). It then starts the next run, until the static isChangeDeive is set by
     * showDevicechange.
     */
    public void reLoginTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = new Date().getTime();
                // The contentManager flag is only checked once relogin_time has passed since the
                // last check, and startTime is reset each time it is checked.
                if (currentTime - startTime > contentManager.relogin_time) {
                    startTime = currentTime;
                    if (contentManager.isChangeDeive) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is not shown while paused. The manager flag stays set
                                // in that case, so a later check can still show it.
                                if (!isPause) {
                                    contentManager.isChangeDeive = false;
                                    showDevicechange();
                                }
                            }
                        });
                    }
                } else {
                    try {
                        Thread.sleep(180000 * 10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isChangeDeive) {
                    reLoginTimer();
                }
            }
        }).start();
    }

    public void showDevicechange() {
        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(ActivityMain.this);
        alert_dialog_builder.setMessage("此帳號已於別的裝置進行登入！");
        alert_dialog_builder.setCancelable(false);
        alert_dialog_builder.setPositiveButton("重新登入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences mpreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
                SharedPreferences.Editor editor = mpreferences.edit();
                // The default account and password are written with login type 0 before the login
                // screen opens.
                editor.putString("account", contentManager.default_Account);
                editor.putString("password", contentManager.default_Password);
                editor.putInt("login_type", 0);
                editor.commit();
                Intent lci = new Intent();
                lci.setClass(ActivityMain.this, ActivityLogin.class);
                lci.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The string "null" marks extras that have no push content.
                lci.putExtra("p_id", "null");
                lci.putExtra("p_link", "null");
                lci.putExtra("p_group", "null");
                lci.putExtra("paidBonus_name", "");
                lci.putExtra("paidBonus_point", 0);
                lci.putExtra("paidBonus_time", 0);
                lci.putExtra("pushStream_pincodePassword", "null");
                lci.setAction("push");
                startActivity(lci);
                finish();
            }
        });
        AlertDialog mediaAligner = alert_dialog_builder.create();
        mediaAligner.setCanceledOnTouchOutside(true);
        mediaAligner.show();
        Utils.alertSetForAndroid9(ActivityMain.this, mediaAligner);
        // Setting the static flag ends the reLoginTimer chain after its current run.
        isChangeDeive = true;
    }

    public String push_Playing_id = "null";
    public String push_name = "";

    /**
     * z is the prefix of the preferences file and key used for the channel name when push_name is
     * empty or "null".
     */
    public void clockChDialog(final String z) {
        push_Playing_id = "null";
        String push_name_temp = "";
        if (!push_name.equals("") && !push_name.equals("null")) {
            push_name_temp = push_name;
        } else {
            push_name_temp = getSharedPreferences(z + "_info", 0).getString(z + "_name", "此頻道");
        }

        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(ActivityMain.this);
        alert_dialog_builder.setCancelable(true);
        alert_dialog_builder.setPositiveButton(R.string.dialog_cancel, null);
        String this_buttonText = "前往付費";
        // Role 0 gets a login/register button, role 1 opens member verification and role 2 opens
        // the product page. For any other role the button only dismisses the dialog.
        if (contentManager.role == 0) {
            this_buttonText = "登入 / 註冊";
            alert_dialog_builder.setTitle(push_name_temp + " 為付費頻道，您尚未註冊或登入！");
        } else {
            alert_dialog_builder.setTitle(push_name_temp + " 為付費頻道，付費觀看?");
        }
        alert_dialog_builder.setNegativeButton(this_buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (contentManager.role == 0) {
                    Intent bi_intent = new Intent();
                    bi_intent.setClass(ActivityMain.this, ActivityOpenID_Login.class);
                    startActivity(bi_intent);
                } else if (contentManager.role == 1) {
                    Intent bi_intent = new Intent();
                    bi_intent.setClass(ActivityMain.this, Activity_Member_Verify_Page.class);
                    startActivity(bi_intent);
                } else if (contentManager.role == 2) {
                    Intent bi_intent = new Intent();
                    bi_intent.setClass(ActivityMain.this, Activity_Product_Page.class);
                    startActivity(bi_intent);
                }
                dialog.dismiss();
            }
        });
        AlertDialog mediaAligner = alert_dialog_builder.create();
        mediaAligner.setCanceledOnTouchOutside(true);
        mediaAligner.show();
        Utils.alertSetForAndroid9(ActivityMain.this, mediaAligner);
    }

    /**
     * The counter is decremented on the handler side and is not reset when bonus_prompt is called
     * again.
     */
    int auto_prompt_time = 5;
    AlertDialog bonus_prompt_builderX;

    //paidBonus 紅利數提醒
    public void bonus_prompt(final String bonus_prompt_msg, final String expired_date, final String bonus) {
        final View view = LayoutInflater.from(ActivityMain.this).inflate(R.layout.toast_bonus_prompt, null);
        bonus_prompt_builderX = new AlertDialog.Builder(ActivityMain.this).create();
        bonus_prompt_builderX.setTitle("紅利點數貼心提醒");
        bonus_prompt_builderX.setView(view);
        bonus_prompt_builderX.setButton(DialogInterface.BUTTON_POSITIVE, "關閉提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bonus_prompt_builderX.cancel();
            }
        });
        bonus_prompt_builderX.setCancelable(true);
        bonus_prompt_builderX.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        bonus_prompt_builderX.show();
        Utils.alertSetForAndroid9(ActivityMain.this, bonus_prompt_builderX);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x01) {
                    auto_prompt_time--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView txt1 = (TextView) view.findViewById(R.id.toast_message);
                            TextView txt2 = (TextView) view.findViewById(R.id.toast_message_bottom);
                            txt1.setText(bonus_prompt_msg);
                            if (!bonus.equals("0")) {
                                txt2.setText("其中 " + bonus + " 點數將於" + expired_date + "年12月31日到期");
                            } else {
                                // When bonus is "0", expired_date must be a whole-number year, and
                                // the text shows the following year. Any other string makes
                                // Integer.valueOf throw.
                                txt2.setText("點數將於" + (Integer.valueOf(expired_date) + 1) + "年12月31日到期");
                            }

                        }
                    });
                }
                super.handleMessage(msg);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (auto_prompt_time > 1) {
                    try {
                        Message msg = new Message();
                        msg.what = 0x01;
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns 0 while a paid bonus period is still running. Otherwise it returns 1 to 5 from the
     * string flags "true", "false" and "null"; any other combination gives 0. With no stored end
     * time, now is used, so after() is false and the flags decide. Null arguments throw.
     */
    public int check_pincode_state_for_push_notification(String account, String push_flag, String pincode_flag, String m3u_key) {
        SharedPreferences preferences = getSharedPreferences(account + "_info", 0);
        Date nowTime = new Date();
        long paidBonusTime_long = preferences.getLong("paid_bonus_time_over", nowTime.getTime());
        Date paidBonusTime = new Date(paidBonusTime_long);
        if (paidBonusTime.after(nowTime)) {
            return 0;
        } else if (push_flag.equals("true") && !m3u_key.equals("null") && pincode_flag.equals("null")) {
            return 1;
        } else if (push_flag.equals("true") && m3u_key.equals("null")) {
            return 2;
        } else if (!push_flag.equals("true") && m3u_key.equals("null")) {
            return 3;
        } else if (push_flag.equals("true") && !m3u_key.equals("null") && !pincode_flag.equals("null")) {
            return 4;
        } else if (push_flag.equals("false") && !m3u_key.equals("null") && !pincode_flag.equals("null")) {
            return 5;
        } else return 0;
    }

    /**
     * Replaces the scheduled programme alarms. First every alarm from the stored list is
     * cancelled, then the new list is stored and scheduled. Passing "clear" only cancels.
     */
    public void call_EPG_order(String order) {
        SharedPreferences epg_list = getSharedPreferences("epg_info", 0);
        String old_json_list = epg_list.getString("server_epg_msg", "");//服務器舊節目單
        SharedPreferences.Editor editor = epg_list.edit();
        //先清除舊節目數據
        if (!old_json_list.equals("")) {
            JSONArray sub_Data = null;
            JSONArray epgData = null;
            try {
                sub_Data = new JSONArray(old_json_list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sub_Data != null) {

                // A JSONException or ParseException skips the rest of that channel's entries, and
                // the loop moves on to the next channel.
                for (int i = 0; i < sub_Data.length(); i++) {
                    try {
                        epgData = sub_Data.getJSONObject(i).getJSONArray("epg");
                        String channelName = sub_Data.getJSONObject(i).optString("channelName");
                        String groupId = sub_Data.getJSONObject(i).optString("groupId");
                        for (int j = 0; j < epgData.length(); j++) {
                            JSONObject jo = epgData.getJSONObject(j);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd(E) HH:mm");
                            Date date = null;
                            Calendar mcalendar = GregorianCalendar.getInstance();
                            date = contentManager.parseTime(jo.optString("timeStart"));
                            mcalendar.setTime(date);
                            // The parsed start time is shifted 8 hours before it is formatted and
                            // used for the alarm.
                            mcalendar.add(Calendar.HOUR, +8); //+8小時
                            String date_time = sdf.format(mcalendar.getTime()); //取得時間戳
                            int requestID = Integer.valueOf(StringToAsciiString(jo.optString("id")));
                            //取消鬧鈴
                            AlarmManager alarmManager;//創建時間管理器
                            Intent AI;//創建intent
                            PendingIntent mPendingIntent;

                            AI = new Intent(ActivityMain.this, ActivityEpgPrompt.class);
                            //進入ActivityEpgPrompt
                            AI.putExtra("msg", "play_hskay");
                            AI.putExtra("epg_name", jo.optString("name"));
                            AI.putExtra("ch_id", jo.optString("channelId"));
                            AI.putExtra("ch_name", channelName);
                            AI.putExtra("timeStart", date_time); //補上節目單時間戳
                            AI.putExtra("requestID", requestID);
                            AI.putExtra("groupId", groupId);

                            // Alarm matching compares the intent's component and the request code,
                            // not its extras. So this rebuilt intent cancels the alarm set
                            // earlier, even though its timeStart format and extras differ.
                            mPendingIntent = PendingIntent.getBroadcast(ActivityMain.this, requestID, AI, PendingIntent.FLAG_CANCEL_CURRENT);
                            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            alarmManager.cancel(mPendingIntent);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            editor.putString("server_epg_msg", "");
            editor.commit();
        }
        //設置新節目
        if (order.equals("clear")) {
            editor.putString("server_epg_msg", "");
            editor.commit();
        } else {
            // The raw order is stored before it is parsed. A string that is not a valid array is
            // still kept, and the next call's cancel pass finds nothing in it to cancel.
            editor.putString("server_epg_msg", order);
            editor.commit();
            JSONArray sub_Data = null;
            JSONArray epgData = null;
            try {
                sub_Data = new JSONArray(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sub_Data != null) {

                for (int i = 0; i < sub_Data.length(); i++) {
                    try {
                        epgData = sub_Data.getJSONObject(i).getJSONArray("epg");
                        String channelName = sub_Data.getJSONObject(i).optString("channelName");
                        String groupId = sub_Data.getJSONObject(i).optString("groupId");
                        for (int j = 0; j < epgData.length(); j++) {
                            JSONObject jo = epgData.getJSONObject(j);
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                            Date date = null;
                            Calendar mcalendar = GregorianCalendar.getInstance();
                            date = contentManager.parseTime(jo.optString("timeStart"));
                            mcalendar.setTime(date);
                            mcalendar.add(Calendar.HOUR, +8); //+8小時
                            String date_time = sdf.format(mcalendar.getTime()); //取得時間戳
                            int requestID = Integer.valueOf(StringToAsciiString(jo.optString("id")));
                            //開鬧鈴
                            AlarmManager alarmManager;//創建時間管理器
                            Intent AI;//創建intent
                            PendingIntent mPendingIntent;

                            AI = new Intent(ActivityMain.this, ActivityEpgPrompt.class);
                            //進入ActivityEpgPrompt
                            AI.putExtra("msg", "play_hskay");
                            AI.putExtra("epg_name", jo.optString("name"));
                            AI.putExtra("ch_id", jo.optString("channelId"));
                            AI.putExtra("ch_name", channelName);
                            AI.putExtra("timeStart", date_time); //補上節目單時間戳
                            AI.putExtra("epg_id", jo.optString("id"));
                            AI.putExtra("groupId", groupId);
                            AI.putExtra("requestID", requestID);
                            String hourti = "";
                            hourti = " " + mcalendar.get(Calendar.HOUR_OF_DAY) + ":" + mcalendar.get(Calendar.MINUTE);
                            mPendingIntent = PendingIntent.getBroadcast(ActivityMain.this, requestID, AI, PendingIntent.FLAG_CANCEL_CURRENT);

                            // 節目開始前30分鐘提醒
                            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // From KitKat on, set() may be delayed by the system, so
                                    // setExact keeps the reminder on time.
                                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, mcalendar.getTimeInMillis() - 1000 * 60 * 30, mPendingIntent);
                                }
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, mcalendar.getTimeInMillis() - 1000 * 60 * 30, mPendingIntent);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds a numeric request code from an id. Each char becomes unpadded lowercase hex, then the
     * char codes of those hex digits are summed. For "12": '1' is "31" and '2' is "32", giving
     * "3132", and 51+49+51+50 = 201, so the result is "201". An empty id gives "0". The code
     * depends only on the id, so the cancel and schedule passes in call_EPG_order rebuild the same
     * PendingIntent.
     */
    public static String StringToAsciiString(String content) {
        String result = "";
        int max = content.length();
        for (int i = 0; i < max; i++) {
            char c = content.charAt(i);
            String b = Integer.toHexString(c);
            result = result + b;
        }
        // 十六進位字串各字元碼的總和
        int result_asc = 0;
        for (int i = 0; i < result.length(); i++) {
            int temp = result.charAt(i);
            result_asc += temp;
        }

        return String.valueOf(result_asc);
    }

    /**
     * Reads the input as two-digit hex pairs, one char per pair. For "4142" the result is "AB". A
     * trailing odd digit is ignored.
     */
    public static String AsciiStringToString(String content) {
        String result = "";
        int length = content.length() / 2;
        for (int i = 0; i < length; i++) {
            String c = content.substring(i * 2, i * 2 + 2);
            int a = hexStringToAlgorism(c);
            result = result + (char) a;
        }
        return result;
    }

    /**
     * Parses a hex string of any length, case-insensitive. Letters map through c - 55, so 'A' (65)
     * becomes 10. For "1F": 1*16 + 15 = 31. An empty string gives 0.
     */
    public static int hexStringToAlgorism(String hex) {
        hex = hex.toUpperCase();
        int max = hex.length();
        int result = 0;
        for (int i = max; i > 0; i--) {
            char c = hex.charAt(i - 1);
            int algorism = 0;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                algorism = c - 55;
            }
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }

}
