package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player screen for short YouTube clips. It also schedules the quarter-screen ads from ad_data and
 * checks whether a channel is a paid channel.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
        ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    public String categoy_id = "";

    public String temp_AD_1_4_name;
    public View main;
    public ContentManager contentManager;
    private JSONArray category_ADitem_object;

    public JSONObject ad_data;

    public int ad_counter = 0;
    public String ad_1_4_url;
    public String ad_1_4_name;
    public String ad_1_4_id;
    int ad_1_4_custom_time;
    int ad_1_4_times;
    public String ad_1_4_original_url;
    public String action_url_for_ad_type3;
    int ad_over_counter;
    protected Handler myHandler;

    /**
     * Picks the next quarter-screen ad that is inside its time window and posts set_1_4_ad for it.
     * temp_AD_1_4_name, myHandler and both runnables must be set before this is called. The same
     * ad id as temp_AD_1_4_name is never scheduled twice in a row.
     */
    public void check_1_4_ad_count_and_open() {
        String ad_star_time;
        String ad_end_time;
        String ad_1_4_src;

        if (ad_data != null) {
            try {
                JSONObject values;
                // The home page (page 0) reads ad block "21" and every other page reads block "6".
                // A missing block throws JSONException, which the catch below only logs.
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    values = ad_data.getJSONObject(String.valueOf(21));
                    Log.d("vic_you1_5", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data.getJSONObject(String.valueOf(21)));
                } else {
                    values = ad_data.getJSONObject(String.valueOf(6));
                }

                JSONObject item = values.getJSONObject("items");
                if (item == null) {
                    if (Vic_config.vic_log_enable)
                        Log.d("vicadTYPE3", "廣告API接口 無1/4廣告");
                } else {

                    // Ads are grouped per genre. If ContentManager.nowAdGenreID has no entry here,
                    // it throws and nothing is scheduled.
                    category_ADitem_object = item.getJSONObject(ContentManager.nowAdGenreID).optJSONArray("objects");
                    Log.d("vic_you1_5", "1/4廣告 數量 :" + category_ADitem_object.length() + "   內容ID: " + ContentManager.nowAdGenreID);
                    // Each genre has its own preferences file, and every key in it is prefixed
                    // with the ad id. Ads in different genres therefore never share cached values.
                    SharedPreferences setting = getSharedPreferences(ContentManager.nowAdGenreID, 0);
                    final SharedPreferences.Editor editor = setting.edit();
                    // Rotation start point. With 3 ads and a stored counter of 4, the scan starts
                    // at index 4 % 3 = 1 and wraps around.
                    ad_counter = setting.getInt("1_3_counter", 0);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date pageEndTime;
                    int ad_modify, last_ad_modify;
                    // ad_over_counter counts skipped ads across calls and is not reset here. Once
                    // every ad has been skipped, later calls stop at this line.
                    if (ad_over_counter == category_ADitem_object.length())
                        return;
                    // The loop checks at most length ads, one step per rejected ad. Setting i to
                    // 9999 ends it as soon as one ad is scheduled.
                    for (int i = 0; i < category_ADitem_object.length(); i++) {
                        // All fields are read from the same index, ad_counter % length, because
                        // ad_counter only changes when an ad is rejected. custom_time, modify_time
                        // and times must be integer strings.
                        ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");
                        ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");
                        ad_1_4_src = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");
                        ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");
                        ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");
                        ad_star_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");
                        ad_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");
                        action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");
                        ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));
                        ad_modify = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));
                        last_ad_modify = setting.getInt(ad_1_4_id + "_modify", 0);
                        Log.d("vic_you1_5", "上次時間 " + last_ad_modify + " 現在修改時間: " + ad_modify);
                        int ad_1_4_used = setting.getInt(ad_1_4_id + "_used", 0);

                        ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));
                        // A newer modify_time replaces every cached field of this ad, including
                        // the remaining count.
                        if (ad_modify > last_ad_modify) {
                            editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                            editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                            editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                            editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                            editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                            editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                            editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                            editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                            editor.putInt(ad_1_4_id + "_modify", ad_modify);
                            editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                            editor.commit();
                            Log.d("vic_you1_5", "天數不同全更新");

                        } else if (ad_1_4_used == 0) {
                            // An ad never marked as used is refreshed the same way. A used ad
                            // whose modify_time is unchanged keeps its cached values, so its
                            // remaining count is not reset.
                            editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                            editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                            editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                            editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                            editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                            editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                            editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                            editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                            editor.putInt(ad_1_4_id + "_modify", ad_modify);
                            editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                            editor.commit();
                            Log.d("vic_you1_5", "新加入的廣告" + ad_1_4_id);
                        } else {

                            Log.d("vic_you1_5", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                        }
                        Log.d("vic_you1_5", "1/4廣告 [ " + (i + 1) + " ] 名字: " + ad_1_4_name + " src: " + ad_1_4_src + " url:" + ad_1_4_url + "\n 開始: " + ad_star_time + " 結束:" + ad_end_time + " 客制時間_1:" + ad_1_4_custom_time + " 廣告次數 : " + ad_1_4_times);
                        // Both times use the pattern yyyy-MM-dd HH:mm:ss. A value that does not
                        // match throws ParseException and ends the whole scan.
                        Date pageStartTime = df.parse(ad_star_time);
                        pageEndTime = df.parse(ad_end_time);
                        Date date = new Date();
                        Log.d("vic_you1_5", "全部播放時間:" + (pageEndTime.getTime() - pageStartTime.getTime()) + "  現在時間減掉起始時間" + (date.getTime() - pageStartTime.getTime()) + " 離結束播放的時間 " + (pageEndTime.getTime() - date.getTime()));

                        // The literal string "null" from the server means this ad has no image, so
                        // no file is cached or downloaded.
                        if (!ad_1_4_src.equals("null")) {
                            File file = new File(ApplicationLauncher.getImageDir(),
                                    ad_1_4_id);
                            // The cached image is deleted when the ad was modified, so the exists
                            // check below fails and the new image is fetched.
                            if (ad_modify > last_ad_modify) {
                                file.delete();
                                Log.d("vic_you1_5", "廣告圖: " + ad_1_4_id + " 刪除");

                            }

                            // With a cached image, the count comes from preferences. Without one,
                            // it comes from the server's times field.
                            if (file.exists()) {
                                ad_1_4_times = setting.getInt(ad_1_4_id + "_count", 0);
                                Log.d("vic_you1_5", "廣告圖: " + ad_1_4_id + "已下載");

                            } else {
                                // The download runs asynchronously, so the ad can be scheduled
                                // before its image file exists.
                                try {
                                    ImageDownloader getimg = new ImageDownloader(null);
                                    getimg.execute(ad_1_4_src, file.getAbsolutePath());
                                    ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));
                                    Log.d("vic_you1_5", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + ad_1_4_src);
                                } catch (Exception e) {
                                    Log.d("vic_you1_5", "異步下載出現問題!");

                                }

                            }
                        }

                        // A times value of 99999 is handled the same way as any positive count.
                        // Both branches require the current time to be strictly between the start
                        // and end times.
                        if (
                                !temp_AD_1_4_name.equals(ad_1_4_id) &&
                                        ad_1_4_times == 99999 && date.getTime() - pageStartTime.getTime() > 0
                                        && (pageEndTime.getTime() - date.getTime() > 0)
                                ) {
                            temp_AD_1_4_name = ad_1_4_id;
                            myHandler.removeCallbacks(set_1_4_ad);
                            myHandler.removeCallbacks(set_1_4_ad_next);
                            // 廣告畫面啟動
                            myHandler.postDelayed(set_1_4_ad, 100);
                            i = 9999;


                        } else if (!temp_AD_1_4_name.equals(ad_1_4_id) && ad_1_4_times > 0 && date.getTime() - pageStartTime.getTime() > 0
                                && (pageEndTime.getTime() - date.getTime() > 0)) {
                            myHandler.removeCallbacks(set_1_4_ad);
                            myHandler.removeCallbacks(set_1_4_ad_next);
                            temp_AD_1_4_name = ad_1_4_id;
                            myHandler.postDelayed(set_1_4_ad, 100);
                            i = 9999;
                        } else {
                            // Rejected ads advance the rotation and the skip tally. These values
                            // stay in memory and are not written back to "1_3_counter" here.
                            ad_over_counter++;
                            ad_counter++;
                            Log.d("vic_you1_5", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (date.getTime() - pageStartTime.getTime()));
                        }
                        // Once an ad's end time has passed, its cached image is removed whatever
                        // branch ran above.
                        if (date.getTime() - pageEndTime.getTime() > 0) {
                            File file = new File(ApplicationLauncher.getImageDir(),
                                    ad_1_4_id);
                            file.delete();
                            if (file.exists()) {
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");

                            } else {
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                            }
                        }


                    }
                }
            } catch (JSONException e) {
                if (Vic_config.vic_log_enable) Log.d("vicadTYPE3", "1/4廣告API接口 出現例外  ");
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("vic_ad", " ad data = null => ");
        }
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode. The layout flags keep the
     * content size fixed when the bars reappear.
     */
    public void hide_kb() {
        if (isScreenOrientationPortrait(this)) {
            main.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );

        } else {
            main.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    /**
     * Brings the system bars back but keeps the layout flags, so content drawn under the bars does
     * not shift.
     */
    public void show_kb() {
        main.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    Runnable set_1_4_ad;
    Runnable set_1_4_ad_next;

    /**
     * Tells the user the channel cannot play because it is paid. The name comes from the channel's
     * "_info" preferences and falls back to "此頻道" if none is cached.
     */
    public void clockChDialog(String id) {
        SharedPreferences settings = getSharedPreferences(id + "_info", 0);
        String name = settings.getString(id + "_name", "此頻道");
        AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ActivityYouTuBePlayerShort.this);
        dialog.setTitle(name + " 為付費頻道，無法為您播放");
        dialog.setCancelable(true);
        dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog dlg = dialog.create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        Utils.alertSetForAndroid9(this, dlg);

    }

    /**
     * Returns true only if there is no active subscription and the channel is marked paid but not
     * free. In every other case it returns false.
     */
    public boolean check_paidConeten(String id) {
        // A null expireTime, or one at or before now, counts as having no subscription.
        if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
            Log.d("paidContent", "檢查頻道ID : " + id);
            boolean paid, free;
            SharedPreferences settings = getSharedPreferences(id + "_info", 0);
            paid = settings.getBoolean(id + "_paidContent", false);
            free = settings.getBoolean(id + "_contentFree", false);
            String name = settings.getString(id + "_name", "null");

            if (paid) {
                if (free) {
                    if (Vic_config.vic_log_enable)
                        Log.d("paidContent", "付費頻道 : " + name);
                    return false;
                } else {
                    return true;

                }


            } else {
                if (Vic_config.vic_log_enable)
                    Log.d("paidContent", "非付費頻道 : " + name);
            }
            return false;
        } else {
            return false;
        }

    }


}
