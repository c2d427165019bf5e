package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    public JSONObject ad_data;
    private JSONArray category_ADitem_object;
    int ad_1_4_custom_time;
    int ad_1_4_times;
    public String ad_1_4_name;
    public String ad_1_4_url;
    public String ad_TYPE2_id;
    public String ad_type2_staytime;
    public JSONArray ad_category_ADitem2_Array;
    public Bitmap ad_type2_icon;
    DisplayMetrics metrics;
    public int ad1_5flag_from_server = 0;



    private AlertDialog dialog_Advertise;
    protected Handler myHandler;
    BitmapFactory.Options options = new BitmapFactory.Options();

    public String categoy_id = null;
    private FrameLayout flPage;

    View.OnTouchListener onAdvertiseDialogTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on the ad image are handed to gestureDetector, and its result decides
            // whether the event is consumed.
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * type2常駐廣告
     */
    public int ad_TYPE2_times = 0;
    public int ad_TYPE2_counter = 0;
    public boolean mget_ad_json_fail = false;
    /**
     * The literal "null" means no ad has been scheduled yet, so the first eligible ad id always
     * differs from it.
     */
    public String temp_AD_1_4_name = "null";

    public String ad_1_4_id = "null";

    public String action_url_for_ad_type3;
    int ad_counter;
    int ad_over_counter = 0;


    /**
     * 對 TYPE2 廣告的 action_url 送出請求
     */
    Runnable checkAD_Action_url_TYPE2 = new Runnable() {

        @Override
        public void run() {
            HttpWebRequest
                    .SendHttpGet(ActivityMyPlayer.this.action_url_for_ad_type2);
        }

    };


    public boolean type3_ad_fail = false;

    /**
     * 檢查1/4廣告 符合刊播條件的話排程 set_1_4_ad
     */
    public void check_1_4_ad_count_and_open() {
        // While no ad data is loaded, a category is set and the ad JSON has not failed, the check
        // is retried through checkADUpdate after 100 ms.
        if (ad_data == null || categoy_id.equals("null")) {
            if (mget_ad_json_fail == false) {
                if (!categoy_id.equals("null")) {
                    myHandler.postDelayed(checkADUpdate, 100);
                }
                if (Vic_config.vic_log_enable) {
                    Log.d("vicadTYPE3", "1/4廣告 data = null , 第一次進入或是 onresume 時未載到資料  ");
                }
            }

        } else {
            try {
                JSONObject Ad_data = null;
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    if (ad1_5flag_from_server == 0) {
                        if (Vic_config.vic_log_enable) {
                            Log.d("vicadTYPE3", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data);
                        }
                        // Section "3" is used when ad1_5flag_from_server is 0, and section "10"
                        // otherwise. Ad_data is only assigned when the current page is 0.
                        Ad_data = ad_data.getJSONObject("3");
                    } else {
                        Log.d("watermark", "啟動 浮水印廣告 第二步");
                        Ad_data = ad_data.getJSONObject("10");
                        if (Vic_config.vic_log_enable) {
                            Log.d("watermark", " categoy_id : " + categoy_id + " 普通 浮水印 Ad_data " + Ad_data);
                        }
                    }

                }

                JSONObject mu_jsonObject = Ad_data.getJSONObject("items");
                if (mu_jsonObject != null) {
                    category_ADitem_object = mu_jsonObject.getJSONObject(categoy_id).optJSONArray("objects");
                    if (Vic_config.vic_log_enable) {
                        Log.d("watermark", " 廣告 數量 :" + category_ADitem_object.length());
                    }

                    // Preferences are stored per category, and each key inside is prefixed with
                    // the ad id.
                    SharedPreferences Pss = getSharedPreferences(categoy_id, 0);
                    SharedPreferences.Editor ad_sh_edit = Pss.edit();

                    // Rotation index persisted per category. This method reads it but never writes
                    // it back.
                    ad_counter = Pss.getInt("1_3_counter", 0);


                    SimpleDateFormat sdf_temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String ad_star_time;
                    String ad_end_time;

                    // ad_over_counter counts items that failed the checks below. Once it equals
                    // the array length, the whole scan is skipped.
                    if (ad_over_counter != category_ADitem_object.length()) {


                        // Each pass reads the item at ad_counter modulo the array length, so the
                        // scan starts at the stored rotation point and wraps around. For example,
                        // with 3 items and ad_counter 4 it tries index 1, then 2, then 0. The
                        // counter only moves on when an item is skipped.
                        for (int i = 0; i < category_ADitem_object.length(); i++) {

                            ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");

                            ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");
                            String tempp = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");
                            ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");
                            ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");

                            ad_star_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");
                            ad_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");
                            action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");


                            // custom_time, modify_time and times arrive as strings. A non-numeric
                            // value throws NumberFormatException, which neither catch below
                            // handles.
                            ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));
                            int temp_modify_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));
                            // The default of 0 means the first time an ad id is seen, any positive
                            // modify_time counts as newer.
                            int old_ad_modify_time = Pss.getInt(ad_1_4_id + "_modify", 0);
                            if (Vic_config.vic_log_enable) {
                                Log.d("vicadTYPE3", "上次時間 " + old_ad_modify_time + " 現在修改時間: " + temp_modify_time);
                            }
                            int used_ad_count = Pss.getInt(ad_1_4_id + "_used", 0);
                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));

                            // 修改時間較新 全部更新
                            if (temp_modify_time > old_ad_modify_time) {
                                // All fields, including _modify, are rewritten. The next call then
                                // sees equal modify times and takes the else branch, keeping the
                                // stored _count.
                                ad_sh_edit.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                ad_sh_edit.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                ad_sh_edit.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                ad_sh_edit.putString(ad_1_4_id + "_link", ad_1_4_url);
                                ad_sh_edit.putString(ad_1_4_id + "_name", ad_1_4_name);
                                ad_sh_edit.putString(ad_1_4_id + "_src", tempp);
                                ad_sh_edit.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                ad_sh_edit.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                ad_sh_edit.putInt(ad_1_4_id + "_modify", temp_modify_time);
                                ad_sh_edit.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);

                                ad_sh_edit.commit();
                                Log.d("vicadTYPE3", "天數不同全更新");


                            } else {
                                // 第一次的廣告 要給予初始值 否則會NULL
                                if (used_ad_count == 0) {
                                    // A _used value of 0 means the ad has never been shown, so its
                                    // stored fields are still reset from the server data.
                                    ad_sh_edit.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                    ad_sh_edit.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                    ad_sh_edit.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                    ad_sh_edit.putString(ad_1_4_id + "_link", ad_1_4_url);
                                    ad_sh_edit.putString(ad_1_4_id + "_name", ad_1_4_name);
                                    ad_sh_edit.putString(ad_1_4_id + "_src", tempp);
                                    ad_sh_edit.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                    ad_sh_edit.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                    ad_sh_edit.putInt(ad_1_4_id + "_modify", temp_modify_time);
                                    ad_sh_edit.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);

                                    ad_sh_edit.commit();
                                    Log.d("vicadTYPE3", "新加入的廣告" + ad_1_4_id);
                                }
                                else {
                                    Log.d("vicadTYPE3", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                                }
                            }
                            if (Vic_config.vic_log_enable) {
                                Log.d("watermark", "1/4廣告 [ " + (i + 1) + " ] 名字: " + ad_1_4_name + " src: " + tempp + " url:" +
                                        ad_1_4_url + "\n 開始: " + ad_star_time + " 結束:" + ad_end_time + " 客制時間_1:" + ad_1_4_custom_time +
                                        " 廣告次數 : " + ad_1_4_times);
                            }


                            // 廣告播放時間判斷
                            {
                                // Times use the device's default time zone. A malformed value
                                // raises ParseException, which ends the whole scan.
                                Date ad_start = sdf_temp.parse(ad_star_time);
                                Date ad_end = sdf_temp.parse(ad_end_time);
                                Date APP_now = new Date();
                                Log.d("vic_type3", "廣告名字:" + ad_1_4_name + " APP現在時間:" + APP_now + "  廣告開始時間: " + ad_start + "  全部播放時間:" + (ad_end.getTime() - ad_start.getTime()) + "  現在時間減掉起始時間" + (APP_now.getTime() - ad_start.getTime()) + "  離結束播放的時間 " + (ad_end.getTime() - APP_now.getTime()));

                                // A src of the literal string "null" means the ad has no image to
                                // cache.
                                if (!tempp.equals("null")) {
                                    File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id); //檔名也用ID來取
                                    // A newer modify_time deletes the cached image, so the branch
                                    // below downloads the replacement.
                                    if (temp_modify_time > old_ad_modify_time) {
                                        file.delete();
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + " 刪除");
                                        }
                                    }

                                    if (file.exists()) {
                                        // For an ad whose image is cached, the remaining count
                                        // comes from the stored _count, which openAdDialog-style
                                        // bookkeeping decrements, rather than from the server's
                                        // times.
                                        ad_1_4_times = Pss.getInt(ad_1_4_id + "_count", 0);
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + "已下載");
                                        }
                                    } else {
                                        try {
                                            ImageDownloader imgDownloader = new ImageDownloader(null);
                                            // The download runs asynchronously, so the ad can be
                                            // scheduled before its image file exists.
                                            imgDownloader.execute(tempp, file.getAbsolutePath());
                                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));
                                            if (Vic_config.vic_log_enable) {
                                                Log.d("vicadTYPE3", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + tempp);
                                            }
                                        } catch (Exception e) {
                                            if (Vic_config.vic_log_enable) {
                                                Log.d("vicadTYPE3", "異步下載出現問題!");
                                            }
                                        }
                                    }
                                }


                                // 有排程廣告時 結束這次的搜尋
                                boolean ad_scheduled = true;
                                // An ad is scheduled only if it is not the one scheduled last
                                // time, its times value is positive, and now falls strictly
                                // between start_time and end_time. Both branches schedule the same
                                // way.
                                if (!(temp_AD_1_4_name.equals(ad_1_4_id)) && ad_1_4_times == 99999 && ((APP_now.getTime() - ad_start.getTime()) > 0 && (ad_end.getTime() - APP_now.getTime()) > 0)) {
                                    temp_AD_1_4_name = ad_1_4_id;
                                    // Both pending runnables are removed before posting, so at
                                    // most one set_1_4_ad is queued.
                                    myHandler.removeCallbacks(set_1_4_ad);
                                    myHandler.removeCallbacks(set_1_4_ad_next);

                                    myHandler.postDelayed(set_1_4_ad, 100);


                                } else if (!(temp_AD_1_4_name.equals(ad_1_4_id)) && ad_1_4_times > 0 && ((APP_now.getTime() - ad_start.getTime()) > 0 && (ad_end.getTime() - APP_now.getTime()) > 0)) {


                                    myHandler.removeCallbacks(set_1_4_ad);
                                    myHandler.removeCallbacks(set_1_4_ad_next);
                                    temp_AD_1_4_name = ad_1_4_id;
                                    myHandler.postDelayed(set_1_4_ad, 100);

                                } else {
                                    // 一回合下來 只要不符合刊播條件 就通通+1
                                    ad_over_counter += 1;
                                    ad_counter += 1;

                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (APP_now.getTime() - ad_start.getTime()));
                                    }
                                    ad_scheduled = false;
                                }
                                // Once end_time has passed, the cached image is deleted whichever
                                // branch ran above, so an expired ad's file never stays in the
                                // image directory.
                                if ((APP_now.getTime() - ad_end.getTime()) > 0) {
                                    File file = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);
                                    file.delete();

                                    if (!file.exists()) {
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                                        }
                                    } else {
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");
                                        }
                                    }
                                }
                                // Stop after the first ad that gets scheduled, so one call
                                // schedules at most one ad.
                                if (ad_scheduled) {
                                    break;
                                }
                            }

                        }

                    }

                } else {
                    if (Vic_config.vic_log_enable) {
                        Log.d("vicadTYPE3", "廣告API接口 無1/4廣告");
                    }
                }

            } catch (JSONException e) {
                if (Vic_config.vic_log_enable) {
                    Log.d("vicadTYPE3", "1/4廣告API接口 出現例外  ");
                }
                // Marks that this ad section could not be parsed.
                type3_ad_fail = true;
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }


    public String ad_1_4_original_url = "null";

    private void openAdDialog() {
        System.gc();

        LayoutInflater inflater = getLayoutInflater();
        flPage = (FrameLayout) inflater.inflate(R.layout.advertise_page, null);


        SmartImageView imgAdvertise = (SmartImageView) flPage.findViewById(R.id
                .advertise_image);
        // The TYPE2 image is cached under its ad id. The action_url request is sent only when that
        // file exists.
        File file = new File(ApplicationLauncher.getImageDir(), ad_TYPE2_id); //檔名也用ID來取
        if (file.exists()) {
            //檔案存在
            ad_type2_icon = null;

            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            mOptions.inPurgeable = true;
            mOptions.inInputShareable = true;
            // decodeFile returns null if the file cannot be decoded, which leads to the
            // screen-size fallback below.
            ad_type2_icon = BitmapFactory.decodeFile(file.getAbsolutePath(), mOptions);

            imgAdvertise.setImageBitmap(ad_type2_icon);
            // The request runs on its own thread so the network call stays off the main thread.
            new Thread(checkAD_Action_url_TYPE2).start();
        } else {
            //檔案不存在
            Log.d("vicadTYPE2", "TYPE2 AD檔案不存在 ???");
        }

        int bitmap_height = 0;
        int bitmap_width = 0;

        // When no bitmap is available, getHeight throws NullPointerException and the screen size
        // is used instead. The ad box then becomes 80% of the screen in both directions.
        try {
            bitmap_height = ad_type2_icon.getHeight();
            bitmap_width = ad_type2_icon.getWidth();
        } catch (NullPointerException ex) {
            bitmap_height = metrics.heightPixels;
            bitmap_width = metrics.widthPixels;
        }

        float bitmap_w = bitmap_width;
        float bitmap_h = bitmap_height;
        float screen_height = metrics.heightPixels;
        // The image is scaled to fill the screen height, and the width is scaled by the same
        // factor to keep the aspect ratio. For example, a 600x400 bitmap on a 1000 px tall screen
        // gives scale 2.5, width 1500, then 1200x800 after the 0.8 factor.
        float scale = screen_height / bitmap_h;

        float change_width_float = scale * bitmap_w;

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                (int) (change_width_float * 0.8),
                (int) (screen_height * 0.8));

        imgAdvertise.setLayoutParams(param);

        // FIT_XY does not distort the image here, because the layout size already keeps the
        // bitmap's aspect ratio.
        imgAdvertise.setScaleType(ImageView.ScaleType.FIT_XY);
        imgAdvertise.setOnTouchListener(onAdvertiseDialogTouch);


        SmartImageView imgAdvertise_CloseButton = (SmartImageView) flPage.findViewById
                (R.id.advertise_close);
        if (imgAdvertise_CloseButton != null) {
            imgAdvertise_CloseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_Advertise.dismiss();
                    // Cancelling the auto-close timer stops it from firing after the user has
                    // already closed the ad.
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "關閉廣告按鈕");
                }

            });

        }


        AlertDialog.Builder builderAdvertise = new AlertDialog.Builder
                (this);
        builderAdvertise.setView(flPage);
        builderAdvertise.setOnCancelListener(new DialogInterface.OnCancelListener() {


            @Override
            public void onCancel(DialogInterface arg0) {
                // Both branches dismiss the ad and cancel the timer. Only API 16 and above also
                // hides the keyboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    hide_kb();
                    Log.d("vic_kb", " 設置關");
                    dialog_Advertise.dismiss();
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");

                } else {
                    dialog_Advertise.dismiss();
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
                }

            }
        });
        try {
            dialog_Advertise = builderAdvertise.create();
            dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom);
            boolean flag = dialog_Advertise.isShowing();
            if (!flag) {
                try {
                    // Showing a dialog from a finishing activity would fail, so show() is skipped
                    // in that case.
                    if (!isFinishing() && !dialog_Advertise.isShowing()) {

                        dialog_Advertise.show();
                        Utils.alertSetForAndroid9(this, dialog_Advertise);
                    }
                    // These writes run whenever the dialog was not already showing, even when
                    // isFinishing() prevented show().
                    ad_TYPE2_counter++;
                    SharedPreferences Pss = getSharedPreferences(categoy_id, 0);
                    SharedPreferences.Editor ad_sh_edit = Pss.edit();
                    // Stores one fewer remaining view, for example times 3 becomes 2. _used = 1
                    // stops check_1_4_ad_count_and_open-style logic from resetting the count to
                    // the server value.
                    ad_sh_edit.putInt(ad_TYPE2_id + "_count", ad_TYPE2_times - 1); // 廣告次數減一
                    ad_sh_edit.putInt(ad_TYPE2_id + "_used", 1);
                    // The next ad index wraps by array length, for example counter 5 with 4 items
                    // gives 1. An empty array throws before commit, the exception is swallowed,
                    // and nothing is saved.
                    ad_sh_edit.putInt(categoy_id + "T2_counter", ad_TYPE2_counter % ad_category_ADitem2_Array.length()); // 標記下次廣告
                    ad_sh_edit.commit();
                    // ad_type2_staytime is in seconds, so "15" becomes 15000 ms before the dialog
                    // closes itself.
                    myHandler.postDelayed(auto_cancel_AD_and_finish_activity, (Integer
                            .parseInt(ad_type2_staytime)) * 1000);
                    Log.d("vicadTYPE2", "廣告 " + ad_TYPE2_id + "  原本次數: " + ad_TYPE2_times + " -1開啟");
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            Log.d("vicadTYPE2", "顯示AD出現題");
        }

    }


}
