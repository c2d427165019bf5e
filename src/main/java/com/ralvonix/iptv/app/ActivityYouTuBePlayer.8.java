package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that plays YouTube content. It lays out the player for each orientation, rotates the
 * category's 1/4 ads, and works out the paid and pincode state of channels.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    public ContentManager contentManager;

    public String categoy_id = "";
    private JSONArray category_ADitem_object;

    public String action_url_for_ad_type3;

    public ListView listView;
    public GridView gridView;

    YouTubePlayer player_check;

    SmartImageView mIV_landscape_AD;
    ListView chListView2;

    //1/4廣告
    public JSONObject ad_data;
    public String ad_1_4_name;
    public String ad_1_4_id = "null";
    public String ad_1_4_url;
    public String ad_1_4_original_url = "null";
    int ad_1_4_times;
    int ad_1_4_custom_time;
    /**
     * Id of the last ad scheduled, "null" until one is.
     */
    public String temp_AD_1_4_name = "null";
    /**
     * Count of ads skipped by check_1_4_ad_count_and_open, compared against the list size there.
     */
    int ad_over_counter = 0;
    public int ad_counter = 0;
    protected Handler myHandler;

    RelativeLayout mControlView;
    ImageButton mOrientationButton;

    DisplayMetrics metrics = new DisplayMetrics();
    Boolean isVod = false;
    public Boolean isUseListView = true;

    /**
     * Picks the next 1/4 ad of categoy_id that can be shown now, stores each visited ad's details
     * in preferences, and queues set_1_4_ad for the chosen one.
     */
    public void check_1_4_ad_count_and_open() {
        if (ad_data != null) {
            try {
                JSONObject ad_first4;
                // Page 0 takes section "3" and any other page takes section "6". A missing
                // section, category or field throws JSONException and ends the scan.
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    ad_first4 = ad_data.getJSONObject("3");//普通
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_you1_5", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data);
                } else {
                    ad_first4 = ad_data.getJSONObject("6");//成人普通
                    if (Vic_config.vic_log_enable)
                        Log.d("vic_you1_5", " categoy_id : " + categoy_id + " 成人普通 Ad_data " + ad_data);
                }

                JSONObject items = ad_first4.getJSONObject("items");
                if (items != null) {
                    category_ADitem_object = items.getJSONObject(categoy_id).optJSONArray("objects");

                    // Ad state lives in a preferences file named after the category id, with keys
                    // prefixed by the ad id.
                    SharedPreferences ad_settings = getSharedPreferences(categoy_id, 0);
                    SharedPreferences.Editor editor = ad_settings.edit();
                    // Starting point of the rotation. It is read here but not written back in this
                    // method.
                    ad_counter = ad_settings.getInt("1_3_counter", 0);

                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Once the running count of skipped ads equals the list size, no ad is scanned
                    // on this call.
                    if (ad_over_counter != category_ADitem_object.length()) {
                        // Visits at most length entries, starting at the stored rotation position
                        // and wrapping. With 3 ads and ad_counter 4 it tries index 1, then 2, then
                        // 0.
                        for (int m = 0; m < category_ADitem_object.length(); m++) {

                            ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");
                            ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");
                            String ad_1_4_src = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");
                            ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");
                            ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");
                            String ad_1_4_start_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");
                            String ad_1_4_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");
                            action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");
                            ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));

                            int ad_1_4_modify_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));

                            // Defaults to 0, so for an ad not stored yet any positive modify_time
                            // counts as newer.
                            int save_modify_time = ad_settings.getInt(ad_1_4_id + "_modify", 0);

                            if (Vic_config.vic_log_enable)
                                Log.d("vicadTYPE3", "上次時間 " + save_modify_time + " 現在修改時間: " + ad_1_4_modify_time);

                            int save_ad_1_4_isUsed_bollean = ad_settings.getInt(ad_1_4_id + "_used", 0);

                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));

                            // The stored copy is refreshed when the server's modify_time is newer,
                            // or when the ad has no _used mark. A used ad with an unchanged
                            // modify_time keeps its stored values, including _count.
                            if (ad_1_4_modify_time > save_modify_time) {
                                editor.putString(ad_1_4_id + "ad_star_time", ad_1_4_start_time);
                                editor.putString(ad_1_4_id + "ad_end_time", ad_1_4_end_time);
                                editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                                editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                editor.putInt(ad_1_4_id + "_modify", ad_1_4_modify_time);
                                editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                editor.commit();
                                if (Vic_config.vic_log_enable) Log.d("vicadTYPE3", "天數不同全更新");
                            } else {
                                if (save_ad_1_4_isUsed_bollean == 0) {
                                    editor.putString(ad_1_4_id + "ad_star_time", ad_1_4_start_time);
                                    editor.putString(ad_1_4_id + "ad_end_time", ad_1_4_end_time);
                                    editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                    editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                    editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                    editor.putString(ad_1_4_id + "_src", ad_1_4_src);
                                    editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                    editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                    editor.putInt(ad_1_4_id + "_modify", ad_1_4_modify_time);
                                    editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                    editor.commit();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "新加入的廣告" + ad_1_4_id);
                                } else {
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                                }
                            }

                            // Dates are read in the device's default time zone. The parse comes
                            // after the preference writes, so a malformed date still leaves the ad
                            // stored but ends the whole scan through the ParseException handler.
                            Date startDate = mSimpleDateFormat.parse(ad_1_4_start_time);
                            Date endDate = mSimpleDateFormat.parse(ad_1_4_end_time);
                            Date nowDate = new Date();


                            // The string "null" means the ad has no image. No file is touched
                            // then, and times stays the server value.
                            if (!ad_1_4_src.equals("null")) {

                                File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);

                                // A newer modify_time drops the cached image so it is fetched
                                // again below.
                                if (ad_1_4_modify_time > save_modify_time)
                                {
                                    file.delete();
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + " 刪除");
                                }

                                // With a cached image, the count saved under _count is used
                                // instead of the server's times value.
                                if (file.exists()) {
                                    ad_1_4_times = ad_settings.getInt(ad_1_4_id + "_count", 0);
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + "已下載");
                                } else {
                                    try {
                                        // The download runs asynchronously, so the server's times
                                        // value is used here.
                                        new ImageDownloader(null).execute(ad_1_4_src, file.getAbsolutePath());
                                        String times = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times");
                                        ad_1_4_times = Integer.parseInt(times);
                                        if (Vic_config.vic_log_enable)
                                            Log.d("vicadTYPE3", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + ad_1_4_src);
                                    } catch (Exception e) {
                                        if (Vic_config.vic_log_enable)
                                            Log.d("vicadTYPE3", "異步下載出現問題!");
                                    }
                                }
                            }

                            // an ad that can be shown ends the loop; otherwise the next one is tried
                            if (!temp_AD_1_4_name.equals(ad_1_4_id) &&
                                    ad_1_4_times == 99999 &&
                                    nowDate.getTime() - startDate.getTime() > 0 &&
                                    endDate.getTime() - nowDate.getTime() > 0) {
                                // Remembering the id keeps this ad from being picked on the next
                                // call, even when it is the only one in the list.
                                temp_AD_1_4_name = ad_1_4_id;
                                // Both pending posts are cancelled so only one set_1_4_ad run is
                                // queued at a time.
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                myHandler.postDelayed(set_1_4_ad, 100);
                                // Ends the loop after one ad is picked. This holds only while the
                                // list has fewer than 10000 entries.
                                m = 9999;

                            } else if (!temp_AD_1_4_name.equals(ad_1_4_id) &&
                                    ad_1_4_times > 0 &&
                                    nowDate.getTime() - startDate.getTime() > 0 &&
                                    endDate.getTime() - nowDate.getTime() > 0) {
                                // The 99999 case above also passes this test, so both branches
                                // schedule the ad the same way. Start and end times are both
                                // exclusive.
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                temp_AD_1_4_name = ad_1_4_id;
                                myHandler.postDelayed(set_1_4_ad, 100);
                                m = 9999;

                            } else {
                                // Skipping moves the rotation to the next entry and adds to the
                                // skip count checked before the loop.
                                ad_over_counter = ad_over_counter + 1;
                                ad_counter = ad_counter + 1;
                                if (Vic_config.vic_log_enable)
                                    Log.d("vicadTYPE3", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (nowDate.getTime() - startDate.getTime()));
                            }

                            // An ad past its end time loses its cached image on every scan,
                            // whichever branch ran above.
                            if ((nowDate.getTime() - endDate.getTime()) > 0) {
                                File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);
                                file.delete();
                                if (!file.exists()) {
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                                } else {
                                    if (Vic_config.vic_log_enable)
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");
                                }
                            }
                        }
                    }

                } else if (Vic_config.vic_log_enable) {
                    Log.d("vicadTYPE3", "廣告API接口 無1/4廣告");
                }
            } catch (JSONException e) {
                if (Vic_config.vic_log_enable)
                    Log.d("vicadTYPE3", "1/4廣告API接口 出現例外  ");
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("vicscreen", "YT  直橫向 onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapePlayerUI();
            Log.d("vicscreen", "YT 執行完 橫向 ");
        } else {
            setPortraitPlayerUI();
            Log.d("vicscreen", "YT 執行完 直向 ");
        }
        // Rotating while the controls are showing hides them and resumes playback if the player
        // was paused. player_check is null until it has been set.
        if (mControlView.isShown()) {
            mControlView.setVisibility(View.GONE);
            if (player_check != null) {
                if (!player_check.isPlaying()) {
                    player_check.play();
                    Log.d("vic_yt", " YT被暫停~ 旋轉後螢幕後播放YT");
                } else {
                    Log.d("vic_yt", " YT旋轉後還在播放? ~");
                }
            } else {
                Log.d("vic_yt", " YT 旋轉後 NULL !!!!!  ");
            }
        }
    }

    public void setPortraitPlayerUI() {
        if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
            if (mIV_landscape_AD != null) {
                mIV_landscape_AD.setVisibility(View.GONE);
            }
            Log.d("vic_ad3", " 已付費");
        } else {
            Log.d("vic_ad3", " 未付費");
            if (mIV_landscape_AD != null) {
                mIV_landscape_AD.setVisibility(View.GONE);
            }
        }

        show_kb();

        mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
        int mPlayerHeight;
        int mPlayerWidth;
        // The shorter side is used as width whatever the current orientation, so the portrait
        // layout comes out right even if metrics were measured in landscape. metrics must be
        // filled before this runs, or the overlay gets 0 by 0.
        if (metrics.heightPixels > metrics.widthPixels) {
            mPlayerWidth = metrics.widthPixels;
            mPlayerHeight = metrics.heightPixels;
        } else {
            mPlayerWidth = metrics.heightPixels;
            mPlayerHeight = metrics.widthPixels;
        }
        RelativeLayout mRL_yt_overlay = (RelativeLayout) findViewById(R.id.rl_yt_ui);
        Log.d("vic_hhh", "播放器高多少? " + mPlayerWidth);
        // Height for 16:9. A width of 1080 gives 1080 / 1.7777 = 607.5, cast down to 607.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mPlayerWidth, (int) (mPlayerWidth / 1.7777));
        mRL_yt_overlay.setLayoutParams(lp);
        mRL_yt_overlay.setPadding(0, 0, 0, 0);
        // Live channels use chListView2. VOD shows the list or the grid, as isUseListView selects.
        if (!isVod) {
            chListView2.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            chListView2.setVisibility(View.GONE);

            if (isUseListView) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

            } else {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }

        }
    }

    public View main;

    public void hide_kb() {
        // Portrait leaves the system bars as they are. Only landscape goes immersive.
        if (isScreenOrientationPortrait(this)) {
        } else {
            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static boolean isScreenOrientationPortrait(final Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public void show_kb() {

        // The LAYOUT_ flags stay set as in hide_kb, so content stays laid out behind the bars and
        // does not resize when they reappear.
        main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * The channel title comes from the ch_name + "_info" preferences, and "此頻道" is used when none
     * is stored.
     */
    public void clockChDialog(final String ch_name) {
        SharedPreferences onLive_info = this.getSharedPreferences(ch_name + "_info", 0);
        String choice_ch_title = onLive_info.getString(ch_name + "_name", "此頻道");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(choice_ch_title + " 為付費頻道，無法為您播放");
        dialog.setCancelable(true);
        dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog dia = dialog.create();
        dia.setCanceledOnTouchOutside(true);
        dia.show();
        Utils.alertSetForAndroid9(this, dia);
    }

    /**
     * Returns true only when no subscription is active and the channel's stored flags say paid and
     * not free. A channel with no stored info counts as free.
     */
    public boolean check_paidConeten(String YouTubeID) {
        // A null expireTime and one not after now both mean no active subscription.
        if (contentManager.expireTime == null || contentManager.expireTime.after(new Date()) == false) {
            Log.d("paidContent", "檢查頻道ID : " + YouTubeID);
            SharedPreferences onLive_info = this.getSharedPreferences(YouTubeID + "_info", 0);
            boolean YouTubeID_paidContent = onLive_info.getBoolean(YouTubeID + "_paidContent", false);
            boolean YouTubeID_contentFree = onLive_info.getBoolean(YouTubeID + "_contentFree", false);
            String playNameTV = onLive_info.getString(YouTubeID + "_name", "null");
            if (YouTubeID_paidContent == false) {
                if (Vic_config.vic_log_enable) Log.d("paidContent", "非付費頻道 : " + playNameTV);
                return false;
            } else if (YouTubeID_contentFree == true) {
                if (Vic_config.vic_log_enable) Log.d("paidContent", "付費頻道 : " + playNameTV);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns a pincode case from 0 to 5 and stores it under ch.id + "_pincode_type". 0 is
     * returned when the channel or its name is null, when it is not paid, or when a subscription
     * is active.
     */
    public int check_pincode_state(TypeChannel ch) {
        try {
            if (ch != null) {
                if (ch.name != null) {
                    SharedPreferences sp = this.getSharedPreferences(ch.id + "_info", 0);//頻道pincode狀態
                    SharedPreferences.Editor editorPD = sp.edit();

                    Log.d("pincode", "名字: " + ch.name);
                    if ((ch.paidContent)//是付費頻道
                            && ((!(contentManager.expireTime != null && contentManager.expireTime.after(new Date())))) //沒有花錢
                            ) {

                        Boolean now_status = sp.getBoolean(ch.id + "_contentFree_pincode", false);//限時付費狀態?


                        //return 1
                        if ((!ch.contentFree_pincode && !ch.pincode_password.equals("null"))) {//1，之前有過pincode
                            Log.d("pincode", "名字:" + ch.name + " 套用格式:  1    限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                            editorPD.putInt(ch.id + "_pincode_type", 1);
                            editorPD.commit();
                            return 1;
                        }
                        //return 2
                        else if ((!ch.contentFree_pincode && ch.pincode_password.equals("null"))//2，之前是普通付費(一直都沒有輸入過pincode)
                                || (!ch.contentFree && ch.pincode_password.equals("null"))
                                ) {
                            Log.d("pincode", "名字:" + ch.name + " 套用格式:  2    限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                            editorPD.putInt(ch.id + "_pincode_type", 2);
                            editorPD.commit();
                            return 2;
                        }
                        //return 3
                        else if ((ch.contentFree_pincode && ch.pincode_password.equals("null"))//3，付費狀態,形同2
                                ) {
                            Log.d("pincode", "名字:" + ch.name + " 套用格式:  3    限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                            editorPD.putInt(ch.id + "_pincode_type", 3);

                            editorPD.commit();
                            return 3;
                        }
                        //return 4
                        else if ((ch.contentFree_pincode && !ch.pincode_password.equals("null"))) {//4，之前有過pincode
                            if (!ch.contentFree) {//要輸入pincode
                                Log.d("pincode", "名字:" + ch.name + " 套用格式:  4    限時付費啟動中 : " + sp.getBoolean(ch.id + "_contentFree", false) + " 限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                                editorPD.putInt(ch.id + "_pincode_type", 4);
                                editorPD.commit();
                                return 4;
                            } else {//不用輸入pincode
                                Log.d("pincode", "名字:" + ch.name + " 套用格式:  5    限時付費啟動中 : " + sp.getBoolean(ch.id + "_contentFree", false) + " 限時付費狀態: " + now_status + "  Pincod狀態: " + sp.getString(ch.id + "_pincode", "null").toString());
                                editorPD.putInt(ch.id + "_pincode_type", 5);
                                editorPD.commit();
                                return 5;
                            }
                        } else {
                            editorPD.putInt(ch.id + "_pincode_type", 0);
                            editorPD.commit();
                            return 0;
                        }
                    }
                    else {
                        editorPD.putInt(ch.id + "_pincode_type", 0);
                        editorPD.commit();
                        return 0;
                    }
                }
            }
            return 0;
        } catch (java.lang.NullPointerException e) {
            return 0;
        }
    }

}
