/*
 * Shows one series and plays its episodes. loadVod runs on create and again when a new intent
 * brings the page back: it reads the extras, shows the cached or downloaded poster and sends
 * request 13, and the reply lets showVod read the series that ContentManager stored in
 * cHdataArrayObject, fill the episode list and write each episode's _pre_next preferences. A tap
 * goes through chooseVideo, which settles the part, and then requestUrl, which sends request 14,
 * whose reply hands the URL to play. now_section, max_section and video_id are set before request
 * 14 and read when its reply arrives.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.iptv.app.util.MyLogF;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 影集頁面: 影集名稱、圖片、簡介與集數列表, 點選集數後取得播放網址並開啟播放器
 */
public class ActivityNew_VOD_UI extends Activity implements ContentManager.OnResponseListener {

    private ContentManager contentManager;
    String channelId = "null";
    String categoy_id = "null";
    String video_id = "null";
    boolean isYoutube = false;
    /**
     * True from requestUrl until the type 14 reply arrives, whether it succeeds or fails, so only
     * one URL request is pending at a time.
     */
    boolean isProcessing = false;
    /**
     * now_section is the 1-based part chosen and max_section the part count; both go to the app's
     * player in play.
     */
    int now_section = 0;
    int max_section = 0;
    /**
     * Episodes of the current series, set by showVod; list positions equal indices here because
     * the adapter is built from this array in the same order.
     */
    JSONArray videos;

    ImageView vod_image;
    TextView vod_name, vod_info;
    ListView vod_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vod_ui);
        if (ApplicationLauncher.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        contentManager = ApplicationLauncher.getContentManager();

        vod_image = (ImageView) findViewById(R.id.vod_ui_image);
        vod_name = (TextView) findViewById(R.id.vod_ui_name);
        vod_info = (TextView) findViewById(R.id.vod_ui_info);
        vod_listview = (ListView) findViewById(R.id.vod_ui_listview);
        findViewById(R.id.vod_ui_back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vod_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseVideo(videos.optJSONObject(position));
            }
        });
        loadVod();
    }

    // REORDER_TO_FRONT 帶回已開啟的頁面時, 改顯示新的影集
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // loadVod reads getIntent(), so without replacing it the old series' extras would be
        // loaded again.
        setIntent(intent);
        loadVod();
    }

    private void loadVod() {
        Bundle bundle = getIntent().getExtras();
        channelId = bundle.getString("channelId_form_vod");
        categoy_id = bundle.getString("categoy_id");
        String channelHash = bundle.getString("channel_hash_form_vod");
        MyLogF.debug("VOD UI 影集ID: " + channelId + " 名字: " + bundle.getString("channelname") + " 分類: " + categoy_id);

        vod_name.setText(bundle.getString("channelname"));
        vod_info.setText("");
        // Clearing the list means no stale episode can be tapped while request 13 for the new
        // series is pending.
        vod_listview.setAdapter(null);
        // 圖片依 hash 存在圖片目錄, 沒有時下載
        File imgFile = new File(ApplicationLauncher.getImageDir(), channelHash + ".png");
        if (imgFile.exists()) {
            vod_image.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
        } else {
            // The poster source comes from preferences named <channelId>_info under key
            // <channelId>_src, and is the string "null" when absent.
            String src = getSharedPreferences(channelId + "_info", MODE_PRIVATE).getString(channelId + "_src", "null");
            new ImageDownloader(vod_image).execute(src, imgFile.getAbsolutePath());
        }
        // ContentManager stores the reply's series in cHdataArrayObject and updates the account
        // fields before onResponse runs, so showVod can read it straight away.
        contentManager.sendHttpRequest(this, 13, channelId);
    }

    @Override
    public void onResponse(final int type, final int code, final String... datas) {
        MyLogF.debug("VOD UI MESSAGE type:" + type + " code:" + code);
        // ContentManager already calls back on the main thread, so this Runnable runs at once;
        // either way the UI work stays on that thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (type == 13) {
                    if (code == 0) {
                        showVod();
                    } else {
                        Toast.makeText(ActivityNew_VOD_UI.this, "取得影片資料失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
                                Toast.LENGTH_LONG).show();
                        // A failed series load closes the page, since there is nothing to list.
                        finish();
                    }
                } else if (type == 14) {
                    isProcessing = false;
                    if (code == 0) {
                        // datas[0] is the reply's url field, or the string "null" when that field
                        // is missing.
                        play(datas[0]);
                    } else {
                        ApplicationLauncher.showMessage(ActivityNew_VOD_UI.this, ErrorCodeMapping.getMessage(code));
                    }
                }
            }
        });
    }

    private void showVod() {
        JSONObject vod = ContentManager.cHdataArrayObject;
        MyLogF.debug("VOD UI 影集資料: " + vod);
        isYoutube = vod.optString("type").equals("youtube");
        String name = vod.optString("name");
        JSONObject info = vod.optJSONObject("info");
        vod_name.setText(name);
        vod_info.setText("級別: " + info.optString("rating") + "\n演員: " + info.optString("stars")
                + "\n集數: " + info.optString("episodes"));

        videos = vod.optJSONArray("video");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.optJSONObject(i);
            String id = video.optString("id");
            names.add(video.optString("name"));
            // 播放器由 <集數ID>_pre_next 取得標題、段數與上下集
            JSONObject pre = videos.optJSONObject(i - 1);
            JSONObject next = videos.optJSONObject(i + 1);
            SharedPreferences.Editor editor = getSharedPreferences(id + "_pre_next", MODE_PRIVATE).edit();
            editor.putBoolean(id + "_isVod", true);
            editor.putString(id + "_name", name + "  [ " + video.optString("name") + " ]");
            editor.putString(id + "_name_category", name);
            // The raw part string is kept, so "0" still means a single part when it is read back.
            editor.putString(id + "_max_section", video.optString("part"));
            editor.putString(id + "_pre", pre == null ? "null" : pre.optString("id"));
            // With no neighbour the id is "null" and its section defaults to "1".
            editor.putString(id + "_pre_section", pre == null ? "1" : pre.optString("part"));
            editor.putString(id + "_next", next == null ? "null" : next.optString("id"));
            editor.putString(id + "_next_section", next == null ? "1" : next.optString("part"));
            // commit writes synchronously, so the values exist before any episode can be played.
            editor.commit();
        }
        vod_listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    // part "0" 為單段, "n" 為 n+1 段, 先選段數
    private void chooseVideo(final JSONObject video) {
        String part = video.optString("part");
        // Part "0" plays at once as part 1 of 1, with no dialog.
        if (part.equals("0")) {
            now_section = 1;
            max_section = 1;
            requestUrl(video.optString("id"));
            return;
        }
        // For part "2" this gives 3 parts, listed as Part 1 to Part 3.
        max_section = Integer.valueOf(part) + 1;
        String[] parts = new String[max_section];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = "Part " + (i + 1);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(video.optString("name"));
        builder.setItems(parts, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is 0-based, so tapping Part 2 gives now_section 2.
                now_section = which + 1;
                requestUrl(video.optString("id"));
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Utils.alertSetForAndroid9(this, dialog);
    }

    private void requestUrl(String id) {
        // While a request is pending, a second tap only shows a toast and is dropped.
        if (isProcessing) {
            Toast toast = Toast.makeText(this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        isProcessing = true;
        // Saved so that play can pass the episode id along with the URL that comes back.
        video_id = id;
        MyLogF.debug("VOD UI 點擊集數: " + id + " 段數: " + now_section + "/" + max_section);
        contentManager.sendHttpRequest(this, 14, channelId, id);
    }

    private void play(String url) {
        Intent intent;
        // The YouTube branch sends only the id taken from the URL; part numbers and the ad check
        // apply only to the app's player.
        if (isYoutube) {
            intent = new Intent(this, ActivityYouTuBePlayer.class);
            intent.putExtra("videoLink", Utils.getYoutubeIdByUrl(url));
        } else {
            intent = new Intent(this, ActivityMyPlayer.class);
            intent.putExtra("videoLink", url);
            intent.putExtra("authHash", "");
            intent.putExtra("now_section", now_section);
            intent.putExtra("max_section", max_section);
            // openAD is evaluated once per played episode, so each non-YouTube play moves the ad
            // counter.
            intent.putExtra("openAD", openAD());
        }
        intent.putExtra("channelId", channelId);
        intent.putExtra("video_id", video_id);
        intent.putExtra("categoy_id", categoy_id);
        intent.putExtra("from_favor", false);
        // Brings a player instance already in the task to the front instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    // 未付費: VOD 開啟次數計數 (vpon_def) 到 1 時開插頁廣告 (播放器在廣告後重設), 否則倒數
    private boolean openAD() {
        // Accounts whose expireTime is still in the future never see ads and leave the counter
        // untouched.
        if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
            return false;
        }
        SharedPreferences vpon = getSharedPreferences("vpon_def", MODE_PRIVATE);
        // Both counts default to 99999999 when they have never been set.
        int vpon_default = vpon.getInt("vpon_def_count", 99999999);
        int vpon_now = vpon.getInt("vpon_now_count", 99999999);
        // Returns true without touching the counter.
        if (vpon_now == 1) {
            return true;
        }
        // Counts down with wrap-around: with vpon_def_count 5, a count of 3 becomes (5 + 3 - 1) %
        // 5 = 2, then 2 becomes 1, so the next play opens the ad; a count of 0 wraps to 4.
        vpon.edit().putInt("vpon_now_count", (vpon_default + vpon_now - 1) % vpon_default).commit();
        return false;
    }
}
