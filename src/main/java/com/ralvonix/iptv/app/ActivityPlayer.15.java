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
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows ads for the current category. One is a rotating ad picked from JSON group "3" or "10"; the
 * other is a dialog ad built from a cached image and stored counters.
 */
public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
    private FrameLayout flPage;
    private AlertDialog dialog_Advertise;
    protected Handler myHandler;

    public String categoy_id = null;

    public JSONObject ad_data;

    private JSONArray category_ADitem_object; //1/4
    public JSONArray ad_category_ADitem2_Array;

    DisplayMetrics metrics;

    int ad_counter;

    int ad_1_4_custom_time;
    int ad_1_4_times;

    /* 廣告連結 */
    public String ad_1_4_name;
    public String ad_1_4_url;
    public String ad_1_4_original_url = "null";
    public String action_url_for_ad_type3;

    /**
     * 0 makes the rotation read JSON group "3"; any other value makes it read group "10".
     */
    public int ad1_5flag_from_server = 0; //是否為浮水印廣告
    public String ad_1_4_id = "null";
    BitmapFactory.Options options = new BitmapFactory.Options();
    View.OnTouchListener onAdvertiseDialogTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motion) {

            return gestureDetector.onTouchEvent(motion);

        }
    };

    /**
     * Counts ads skipped by the rotation. When it reaches the list length,
     * check_1_4_ad_count_and_open stops scanning. Nothing here resets it.
     */
    int ad_over_counter = 0;
    public boolean type3_ad_fail = false;
    public String ad_TYPE2_id;

    public String ad_type2_staytime;
    public int ad_TYPE2_counter = 0;

    public Bitmap ad_type2_icon;

    public int ad_TYPE2_times = 0;
    public boolean mget_ad_json_fail = false;
    /**
     * Holds the id of the ad last scheduled, not its name. The "null" string keeps equals() calls
     * safe before any ad is picked.
     */
    public String temp_AD_1_4_name = "null";
    Runnable checkAD_Action_url_TYPE2 = new Runnable() {
        @Override
        public void run() {
            HttpWebRequest.SendHttpGet(action_url_for_ad_type2);
        }
    };
    public String ad_end_time = "";


    /**
     * Walks the category's ad list, starting from the rotation position stored in preferences. The
     * first ad that is live and still has showings left is scheduled, and the scan ends. Per-ad
     * fields are cached in preferences so later calls can read the remaining count.
     */
    public void check_1_4_ad_count_and_open() {
        if (ad_data != null && !categoy_id.equals("null")) {
            try {
                JSONObject ADdata_TYPE_3 = null;
                if (ApplicationLauncher.getCurrentPage() == 0) {
                    if (ad1_5flag_from_server == 0) {
                        //非浮水印
                        if (Vic_config.vic_log_enable) {
                            Log.d("vicadTYPE3", " categoy_id : " + categoy_id + " 普通 Ad_data " + ad_data);
                        }
                        ADdata_TYPE_3 = ad_data.getJSONObject("3");
                    } else {
                        //浮水印
                        Log.d("watermark", "啟動 浮水印廣告 第二步");
                        ADdata_TYPE_3 = ad_data.getJSONObject("10");

                        if (Vic_config.vic_log_enable) {
                            Log.d("watermark", " categoy_id : " + categoy_id + " 普通 浮水印 Ad_data " + ADdata_TYPE_3);
                        }
                    }
                }
                JSONObject ad_category_ADitem_3 = ADdata_TYPE_3.getJSONObject("items");

                if (ad_category_ADitem_3 != null) {

                    JSONObject category_ADitem3_ID = ad_category_ADitem_3.getJSONObject(categoy_id);

                    category_ADitem_object = category_ADitem3_ID.optJSONArray("objects");
                    if (Vic_config.vic_log_enable) {
                        Log.d("watermark", " 廣告 數量 :" + category_ADitem_object.length());
                    }

                    String ad_star_time, ad_end_time, ad_src;
                    // The preferences file is named after the category, so counters and per-ad
                    // keys are separate for each category.
                    SharedPreferences spad = getSharedPreferences(categoy_id, 0);
                    SharedPreferences.Editor editor = spad.edit();
                    ad_counter = spad.getInt("1_3_counter", 0);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    if (ad_over_counter != category_ADitem_object.length()) {

                        // The loop index never picks the item; ad_counter modulo the length does.
                        // With 3 ads and a stored counter of 4, the scan checks index 1, then 2,
                        // then 0. An empty list never gets here, because ad_over_counter (0)
                        // equals the length.
                        for (int i = 0; i < category_ADitem_object.length(); i++) {

                            ad_1_4_id = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("id");

                            ad_1_4_name = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("name");

                            ad_src = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("src");

                            ad_1_4_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("url");

                            ad_1_4_original_url = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("original_url");

                            ad_star_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("start_time");

                            ad_end_time = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("end_time");

                            action_url_for_ad_type3 = category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("action_url");

                            // custom_time, modify_time and times must be decimal strings. Anything
                            // else throws NumberFormatException, which neither catch below
                            // handles.
                            ad_1_4_custom_time = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("custom_time"));

                            int ad_modify_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("modify_time"));
                            int ad_modify = spad.getInt(ad_1_4_id + "_modify", 0);

                            if (Vic_config.vic_log_enable) {
                                Log.d("vicadTYPE3", "上次時間 " + ad_modify + " 現在修改時間: " + ad_modify_times);
                            }

                            int ad_used = spad.getInt(ad_1_4_id + "_used", 0);

                            ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));


                            if (ad_modify_times > ad_modify) {
                                //後台修改時間與SharePreference比對，不同讀取全部資料覆蓋
                                editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                editor.putString(ad_1_4_id + "_src", ad_src);
                                editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                editor.putInt(ad_1_4_id + "_modify", ad_modify_times);
                                editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                editor.commit();
                                Log.d("vicadTYPE3", "天數不同全更新");

                            } else if (ad_used == 0) {
                                //廣告為第一次為使用(沒被使用過的新廣告) 更新資料

                                editor.putString(ad_1_4_id + "ad_star_time", ad_star_time);
                                editor.putString(ad_1_4_id + "ad_end_time", ad_end_time);
                                editor.putString(ad_1_4_id + "original_link", ad_1_4_original_url);
                                editor.putString(ad_1_4_id + "_link", ad_1_4_url);
                                editor.putString(ad_1_4_id + "_name", ad_1_4_name);
                                editor.putString(ad_1_4_id + "_src", ad_src);
                                editor.putInt(ad_1_4_id + "_custom_time", ad_1_4_custom_time);
                                editor.putInt(ad_1_4_id + "_count", ad_1_4_times);
                                editor.putInt(ad_1_4_id + "_modify", ad_modify_times);
                                editor.putString(ad_1_4_id + "action_url", action_url_for_ad_type3);
                                editor.commit();
                                Log.d("vicadTYPE3", "新加入的廣告" + ad_1_4_id);
                            } else {
                                //用過的廣告不需更新
                                Log.d("vicadTYPE3", "用過的廣告且在同一天，不更新" + ad_1_4_id);
                            }

                            if (Vic_config.vic_log_enable) {
                                Log.d("watermark", "1/4廣告 [ " + (i + 1) + " ] 名字: " + ad_1_4_name + " src: " + ad_src + " url:" + ad_1_4_url + "\n" +
                                        " 開始: " + ad_star_time + " 結束:" + ad_end_time + " 客制時間_1:" + ad_1_4_custom_time + " 廣告次數 : " + ad_1_4_times);
                            }

                            // Both times must match "yyyy-MM-dd HH:mm:ss" and are read in the
                            // device's default time zone. A mismatch throws ParseException, which
                            // ends the whole scan.
                            Date date_star = format.parse(ad_star_time);
                            Date date_end = format.parse(ad_end_time);
                            Date now_Date = new Date();
                            Log.d("vic_type3", "廣告名字:" + ad_1_4_name + " APP現在時間:" + now_Date + "  廣告開始時間: " + date_star
                                    + "  全部播放時間:" + (date_end.getTime() - date_star.getTime())
                                    + "  現在時間減掉起始時間" + (now_Date.getTime() - date_star.getTime())
                                    + "  離結束播放的時間 " + (date_end.getTime() - now_Date.getTime()));


                            // The literal string "null" means the ad has no image.
                            if (!ad_src.equals("null")) {
                                //1/4廣告圖片
                                File imgFile = new File(ApplicationLauncher.getImageDir(), ad_1_4_id); //廣告圖檔名稱 為系統定義的id
                                if (ad_modify_times > ad_modify) {
                                    //刪除舊圖以便重新下載
                                    imgFile.delete();
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + " 刪除");
                                    }
                                }


                                // A cached image means the ad was seen before, so the remaining
                                // count comes from preferences and not from the server's "times".
                                if (imgFile.exists()) {
                                    ad_1_4_times = spad.getInt(ad_1_4_id + "_count", 0);
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", "廣告圖: " + ad_1_4_id + "已下載");
                                    }

                                } else {
                                    //如果圖檔不存在會自動下載
                                    SmartImageView type3_temp = null;
                                    try {
                                        ImageDownloader imageDownloader = new ImageDownloader(type3_temp);
                                        imageDownloader.execute(ad_src, imgFile.getAbsolutePath());
                                        ad_1_4_times = Integer.parseInt(category_ADitem_object.getJSONObject(ad_counter % category_ADitem_object.length()).getString("times"));

                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", " 下載 ad_name = " + ad_1_4_id + "次數" + ad_1_4_times + " 檔案url: " + ad_src);
                                        }
                                    } catch (Exception e) {
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicadTYPE3", "異步下載出現問題!");
                                        }
                                    }
                                }
                            }

                    /* 廣告設定 動畫時間與廣告結束 start */

                            if (!temp_AD_1_4_name.equals(ad_1_4_id) && ad_1_4_times == 99999 && (now_Date.getTime() - date_star.getTime() > 0) && (date_end.getTime() - now_Date.getTime() > 0)) {
                                // Taken only for an ad other than the one last scheduled, with
                                // times 99999, while now lies strictly between start and end. The
                                // next branch covers any positive count.
                                temp_AD_1_4_name = ad_1_4_id;

                                // Both pending runnables are removed first, so only one set_1_4_ad
                                // stays queued.
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                myHandler.postDelayed(set_1_4_ad, 100);

                                // Ends the loop once this pass finishes, for any list up to 10000
                                // entries. The expiry check below still runs for this ad.
                                i = 9999;

                            } else if (!temp_AD_1_4_name.equals(ad_1_4_id) && ad_1_4_times > 0 && (now_Date.getTime() - date_star.getTime() > 0) && (date_end.getTime() - now_Date.getTime() > 0)) {
                                i = 9999;
                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                temp_AD_1_4_name = ad_1_4_id;
                                myHandler.postDelayed(set_1_4_ad, 100);

                            } else {
                                // A skipped ad moves the rotation forward. This method never
                                // writes ad_counter back to "1_3_counter".
                                ad_over_counter = ad_over_counter + 1;
                                ad_counter = ad_counter + 1; //目前廣告編號+
                                if (Vic_config.vic_log_enable) {
                                    Log.d("vicadTYPE3", ad_1_4_name + " 廣告出現次數" + ad_1_4_times + " 或是時間未到 " + (now_Date.getTime() - date_star.getTime()));
                                }
                            }

                            // This runs whichever branch was taken: an ad past its end time loses
                            // its cached image.
                            if ((now_Date.getTime() - date_end.getTime() > 0)) {
                                //廣告過期刪除暫存
                                File imgFile = new File(ApplicationLauncher.getImageDir(), ad_1_4_id);
                                imgFile.delete();
                                if (!imgFile.exists()) {
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除成功");
                                    }


                                } else {
                                    if (Vic_config.vic_log_enable) {
                                        Log.d("vicadTYPE3", ad_1_4_name + "刪除 失敗");
                                    }

                                }
                            }


                        }  // 1/4 for結束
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
                // Set on any JSON error, including a missing "items" or category key.
                type3_ad_fail = true;
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (!mget_ad_json_fail) {
            if (!categoy_id.equals("null")) {
                // The ad data is not loaded yet, so this retries through checkADUpdate after 100
                // ms. It is skipped once the ad fetch has been marked failed.
                myHandler.postDelayed(checkADUpdate, 100);
            }

            if (Vic_config.vic_log_enable) {
                Log.d("vicadTYPE3", "1/4廣告 data = null , 第一次進入或是 onresume 時未載到資料  ");
            }
        }
    }


    /**
     * Shows the type 2 ad from the image file named by ad_TYPE2_id. After that it decrements the
     * stored count, marks the ad used, advances the rotation and schedules the automatic close
     * after ad_type2_staytime seconds.
     */
    private void openAdDialog() {

        System.gc();

        flPage = (FrameLayout) getLayoutInflater().inflate(R.layout.advertise_page, null);

        SmartImageView img = (SmartImageView) flPage.findViewById(R.id.advertise_image);


        File imgFile = new File(ApplicationLauncher.getImageDir(), ad_TYPE2_id);

        //本機端廣告圖檔
        if (imgFile.exists()) {

            ad_type2_icon = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // On older Android versions these flags let the decoded pixels be purged under memory
            // pressure.
            options.inPurgeable = true;
            options.inInputShareable = true;
            ad_type2_icon = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            img.setImageBitmap(ad_type2_icon);


            // The HTTP call runs on its own thread because network access on the main thread
            // throws.
            new Thread(checkAD_Action_url_TYPE2).start();

        } else {
            Log.d("vicadTYPE2", "TYPE2 AD檔案不存在 ???");
        }

        // With no bitmap, the screen size stands in for the image size, so the layout below still
        // works.
        int hh, ww;
        try {
            hh = ad_type2_icon.getHeight();
            ww = ad_type2_icon.getWidth();
        } catch (NullPointerException e) {
            hh = metrics.heightPixels ;
            ww = metrics.widthPixels ;
        }

        // Scales the image to the screen height while keeping its aspect ratio, then takes 80%. A
        // 600x800 image on a 1920-pixel-high screen gives aa = 2.4 and bb = 1440, so the view is
        // 1152x1536.
        float aa = metrics.heightPixels / (float) hh;
        float bb = aa * ww;

        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams((int) (bb * 0.8), (int) (metrics.heightPixels * 0.8));
        img.setLayoutParams(lp4);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setOnTouchListener(onAdvertiseDialogTouch);

        SmartImageView iv_close = (SmartImageView) flPage.findViewById(R.id.advertise_close);
        if (iv_close != null) {

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending auto-close is removed so it cannot fire after a manual close.
                    // The cancel listener does the same.
                    dialog_Advertise.dismiss();
                    myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                    Log.d("vicadTYPE2", "關閉廣告按鈕");
                }
            });

        }

        AlertDialog.Builder builder_ad_dialog = new AlertDialog.Builder(ActivityPlayer.this);
        builder_ad_dialog.setView(flPage);


        builder_ad_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                // hide_kb is called only on API 16 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    hide_kb();
                    Log.d("vic_kb", " 設置關");

                }
                dialog_Advertise.dismiss();
                myHandler.removeCallbacks(auto_cancel_AD_and_finish_activity);
                Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
            }
        });

        try {
            dialog_Advertise = builder_ad_dialog.create();
            dialog_Advertise.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom); //開啟廣告的動畫
            boolean flag0 = dialog_Advertise.isShowing();
            if (flag0) {
                return;
            }

        } catch (Exception e) {
            Log.d("vicadTYPE2", "顯示AD出現題");
            return;
        }
        try {
            // A dialog shown on a finishing activity would have no valid window. The counters
            // below are still updated in that case.
            if (!isFinishing()) {
                if (!dialog_Advertise.isShowing()) {
                    dialog_Advertise.show();
                }
            }
            ad_TYPE2_counter = ad_TYPE2_counter + 1;
            SharedPreferences spad = getSharedPreferences(categoy_id, 0);
            SharedPreferences.Editor editor = spad.edit();
            // Stores the remaining showings as the count read earlier minus one.
            editor.putInt(ad_TYPE2_id + "_count", (ad_TYPE2_times - 1));
            editor.putInt(ad_TYPE2_id + "_used", 1);
            // Wraps the rotation, so with 3 ads a counter of 3 is stored as 0. An empty array
            // throws here, the catch swallows it, and no auto-close is scheduled.
            editor.putInt(categoy_id + "T2_counter", ad_TYPE2_counter % ad_category_ADitem2_Array.length());
            editor.commit();

            // ad_type2_staytime is seconds as a decimal string. A non-numeric value is swallowed
            // by the catch, and the dialog then stays until closed.
            myHandler.postDelayed(auto_cancel_AD_and_finish_activity, Integer.parseInt(ad_type2_staytime) * 1000);

            Log.d("vicadTYPE2", "廣告 " + ad_TYPE2_id + "  原本次數: " + ad_TYPE2_times + " -1開啟");

        } catch (Exception e) {

        }
    }//end Ad dialog
}
