package com.ralvonix.iptv.app;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This player activity receives YouTube initialization callbacks, content responses, touches and
 * gestures itself. It extends YouTubeBaseActivity, which a YouTubePlayerView requires as its host.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    BitmapFactory.Options options;

    SharedPreferences spp;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    public String ChannelId_icon_hash;
    public Bitmap channelIcon;
    public String now_categoy_id;
    public String channelName;
    public String ad_TYPE2_id;
    public String ad_TYPE2_link;
    public String ad_type2_staytime;
    public String action_url_for_ad_type3;


    private LayoutInflater mInflater;
    private ItemView itemView;
    private GestureDetectorCompat gestureDetector;
    private GestureDetectorCompat gestureDetector_change_ch;

    public MyPlayerStateChangeListener myPlayerStateChangeListener;

    public JSONObject ad_data;
    public Bitmap patrick_ad_type2_default;
    DisplayMetrics metrics = new DisplayMetrics();

    public String channelId = "";
    public String youtube_id = "";
    public String videoLink = "";
    public String categoy_id = "";
    public String now_ch_name = "";
    /**
     * The literal text "null" marks an unset value in these strings, as with anayltics_name. They
     * must be compared with equals rather than checked for a null reference.
     */
    public String vod_pre = "null";
    public String vod_next = "null";
    public String ch_pre = "null";
    public String ch_next = "null";
    public boolean isProcessing = false;
    public String channelId_TO = "null";

    int ad_1_4_times;
    public String ad_1_4_url;
    public String ad_1_4_name;

    public Intent player_to_player_intent;


    public Bitmap ad_type2_icon;

    public ContentManager contentManager;
    private JSONArray category_ADitem_object, category_ADitem2_object;
    private JSONArray category_ADitem3_object;

    public int now_id;

    public List<Map<String, Object>> items;
    SharedPreferences id_pre_next;
    SmartImageView mIV_landscape_AD;
    TextView top_ch_title;
    private YouTubePlayerView youTubeView;
    Timer timer;
    TimerTask timerTask;


    private AlertDialog dialog_Advertise;
    private AlertDialog dialog_Advertise_google;


    String content_type3;

    int ad_1_4_custom_time;
    public String temp_AD_1_4_name = "null";
    public String ad_1_4_original_url = "null";
    public String ad_1_4_id = "null";

    protected Handler myHandler;
    public boolean google_banner_ad_flag = true;
    public int ad1_5flag_from_server = 0;

    private class ItemView {
        RelativeLayout vod_item_layout;
        TextView ItemInfo;
        Button ItemButton;
    }

    public View main;
    private GestureDetector mGestureDetector;


    public TypeChannel pre_Channle;
    public TypeChannel next_Channel;

    public int Type2_run_mode = 0;
    public String ad_src_url = "";
    public String ad_name = "";
    public String adLink = "";
    public String ad_star_time = "";
    public String ad_end_time = "";
    public String ad_id = "";
    public int ad_counter = 0;
    public boolean favor_click = false;
    public int ad_type = 0;

    public boolean ad_section_flag = false;
    public boolean vod_section_flag = false;
    public boolean isReady = false;
    public int bar_h = 0;
    public int bar_w = 0;
    public boolean isSystemUiShow = false;
    RelativeLayout mControlView;
    private AdView mAdView;
    public AdListener google_adListener;
    private InterstitialAd google_mInterstitialAd;

    int temp_ad_w = 1;
    int temp_ad_h = 1;

    public boolean screen;

    ImageButton mOrientationButton;
    ImageButton mfinishButton;


    public int time_flag;
    public int time_max_flag;

    public ListView listView;
    public GridView gridView;


    List<Map<String, String>> chNameList = new ArrayList<Map<String, String>>();

    ListView chListView2;
    int now_cat_page_number = 0;

    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {


            MyLogF.debug("點選到跳台的名字是 " + chNameList.get(position).get("name") + "  " + chNameList.get(position).get("id"));
            // The tapped row is matched by channel id inside the category page
            // now_cat_page_number. chNameList must be in the same order as the list rows. If no
            // channel in that page has the id, the tap does nothing.
            for (TypeChannel channel : ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).listChannels) {
                if (channel.id.equals(chNameList.get(position).get("id"))) {
                    jumpChannel(channel);
                    break;
                }
            }
        }
    };


    YouTubePlayer player_check;


    boolean no_frist_ad1_5 = false;

    /**
     * If the player exists but is not playing, this reloads videoLink. Removing its own callbacks
     * first drops any other queued copies, so one pending run cannot follow another. Calls on a
     * released player throw IllegalStateException, and that exception is ignored here.
     */
    Runnable auto_check_play = new Runnable() {
        @Override
        public void run() {
            myHandler.removeCallbacks(auto_check_play);

            try {
                if (player_check != null) {

                    if (player_check.isPlaying() == false) {
                        player_check.loadVideo(videoLink);
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_youtube", "執行播放 ");
                        }

                        myHandler.removeCallbacks(auto_check_play);
                    } else {
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_youtube", "確認是否播放 ");
                        }
                    }

                } else {
                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_youtube", "PLAYER = null ");
                    }
                }
            } catch (IllegalStateException e) {
            }

        }
    };
    private int verticalMinDistance = 180;
    private int minVelocity = 0;
    Boolean isTouch = false;

    Boolean isVod = false;

    String anayltics_category = "youtube";
    String anayltics_type = "";
    String anayltics_name = "";
    /**
     * anayltics_name must stay non-empty and not "null" for viewing time to be reported.
     */
    String anayltics_user = "非付費";

    int total_playing_time = 0;
    /**
     * These counts are the fallbacks read when the "vpon_def" preferences hold no value. The _live
     * fields are used when isVod is false, the others for VOD.
     */
    public int vpon_open_count = 9999;
    public int vpon_default = 99999999;

    public int vpon_exit_open_count = 9999;
    public int vpon_exit_default = 99999999;


    public int vpon_open_count_live = 9999;
    public int vpon_default_live = 99999999;

    public int vpon_exit_open_count_live = 9999;
    public int vpon_exit_default_live = 99999999;

    View.OnTouchListener onGoogleFail_AdvertiseDialogTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on the fallback ad image go to their own gesture detector. That detector
            // must be initialized before the dialog is shown, or this listener fails.
            return getGestureDetector_Google_fail.onTouchEvent(event);
        }
    };
    private GestureDetectorCompat getGestureDetector_Google_fail;
    private FrameLayout flPage;
    private FirebaseAnalytics mFirebaseAnalytics;

    // Shows the default advertisement dialog when the Google ad is not available
    Runnable open_default_AD_for_google_fail = new Runnable() {
        @Override
        public void run() {
            // ad_section_flag keeps a second ad dialog from being built while one is showing. It
            // is set only after show() succeeds and cleared when the ad is closed or cancelled.
            if (!ad_section_flag) {
                flPage = (FrameLayout) getLayoutInflater().inflate(R.layout.advertise_page, null);
                SmartImageView iv = (SmartImageView) flPage.findViewById(R.id.advertise_image);

                // inPurgeable and inInputShareable let older Android versions reclaim the decoded
                // pixels under memory pressure. Newer versions ignore them.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // A default image already stored in the image directory takes precedence. The
                // drawable packaged with the app is used only when that file is absent.
                File default_IMG = new File(ApplicationLauncher.getImageDir(), "type_2_def");//預設圖片路徑
                if (default_IMG.exists()) {
                    ad_type2_icon = BitmapFactory.decodeFile(default_IMG.getAbsolutePath(), opt);
                    Log.d("vicdef", "TYPE2\u4f7f\u7528\u4f3a\u670d\u9810\u8a2d\u5716");
                } else { //無下載圖 使用本地圖
                    ad_type2_icon = BitmapFactory.decodeResource(getResources(), R.drawable.m1280_720_1, opt);
                    Log.d("vicdef", "使用本機預設圖 請檢查伺服下載問題");
                }

                iv.setImageBitmap(ad_type2_icon);
                int temp_H = 0;
                int temp_W = 0;
                // A failed decode leaves ad_type2_icon null, so getHeight throws. The fallback of
                // 90% of each screen side makes the box follow the screen's own ratio instead of
                // the image's.
                try {
                    temp_H = ad_type2_icon.getHeight();
                    temp_W = ad_type2_icon.getWidth();
                } catch (NullPointerException e) {
                    temp_H = (int) ((double) metrics.heightPixels * 0.9);
                    temp_W = (int) ((double) metrics.widthPixels * 0.9);
                }

                if (metrics.widthPixels > metrics.heightPixels) {
                    // In landscape the image is fitted to the screen width and its height keeps
                    // the image's ratio, then both sides shrink to 80%. For a 1920x1080 screen and
                    // a 1280x720 image, auto_w = 1920 / 1280 * 720 = 1080 (a height despite the
                    // name), giving a 1536x864 view.
                    float auto_w = (float) metrics.widthPixels / (float) temp_W * (float) temp_H;
                    iv.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.8), (int) (auto_w * 0.8)));
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    // In portrait the screen height, not the width, is the base for the view's
                    // width. FIT_XY then stretches the bitmap to exactly this box.
                    float auto_w = (float) metrics.heightPixels / (float) temp_W * (float) temp_H;
                    iv.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.heightPixels * 0.8), (int) (auto_w * 0.8)));
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                iv.setOnTouchListener(onGoogleFail_AdvertiseDialogTouch);

                SmartImageView iv_close = (SmartImageView) flPage.findViewById(R.id.advertise_close);
                if (iv_close != null) {
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // cancel() also fires the OnCancelListener below, so the close button
                            // runs the same ad_type handling as the back key.
                            ad_section_flag = false;
                            dialog_Advertise_google.cancel();
                            Log.d("vicadTYPE2", "\u95dc\u9589\u5ee3\u544a\u6309\u9215");
                        }
                    });
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityYouTuBePlayer.this);
                builder.setView(flPage);
                // This listener runs for every cancel, whether from the close button or the back
                // key.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {//廣告close  監聽
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {

                                                    // ad_type decides what dismissing the ad does. Cases
                                                    // 1 and 6 release the player, reset the open
                                                    // counter, report viewing time and move on to
                                                    // player_to_player_intent. Case 3 resets the exit
                                                    // counter and only finishes. Any other value only
                                                    // clears the flag below.
                                                    switch (ad_type) {
                                                        case 1:
                                                            if (player_check != null) {
                                                                // The player is released before this activity is
                                                                // left. Later calls on player_check would then throw
                                                                // IllegalStateException, which auto_check_play
                                                                // catches.
                                                                player_check.release();
                                                            }

                                                            // Mode 0 is MODE_PRIVATE. Copying the stored default
                                                            // count into the "now" key restarts that countdown.
                                                            // VOD and live keep separate key pairs, chosen by
                                                            // isVod.
                                                            SharedPreferences setwork2 = getSharedPreferences("vpon_def", 0);
                                                            if (isVod) {
                                                                // If the key was never written, getInt returns the
                                                                // field's current value, which starts as 99999999.
                                                                vpon_default = setwork2.getInt("vpon_def_count", vpon_default);
                                                                SharedPreferences.Editor setWorker2 = setwork2.edit();
                                                                setWorker2.putInt("vpon_now_count", vpon_default);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default - 1) + " \u6b21\u958b\u555f");
                                                                }
                                                            } else {
                                                                vpon_default_live = setwork2.getInt("vpon_def_count_live", vpon_default_live);
                                                                SharedPreferences.Editor setWorker2 = setwork2.edit();
                                                                setWorker2.putInt("vpon_now_count_live", vpon_default_live);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default_live - 1) + " \u6b21\u958b\u555f");
                                                                }
                                                            }
                                                            // The timer is stopped first so total_playing_time
                                                            // no longer changes while it is checked and sent.
                                                            stoptimertask();
                                                            // Analytics are sent only when a name is set, the
                                                            // literal text "null" counting as unset, and only
                                                            // after more than 30 seconds of play.
                                                            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                                                if (total_playing_time > 30) {
                                                                    send_google_anaylitics(total_playing_time);
                                                                    Log.d("GAv4", "\u767c\u9001\u5230Ga \u983b\u9053\u540d\u5b57 :" + anayltics_name + "  \u79d2\u6578: " + total_playing_time);
                                                                }
                                                            }
                                                            // finish() does not end the activity at once, so
                                                            // startActivity still works from this context. The
                                                            // next player replaces this one instead of stacking
                                                            // on top of it.
                                                            finish();
                                                            startActivity(player_to_player_intent);
                                                            Log.d("vic_loop", "TYPE 1 \u63db\u53f0");
                                                            System.gc();
                                                            // The switch is handed off here, so the processing
                                                            // flag is released for the next request.
                                                            isProcessing = false;
                                                            break;
                                                        case 3:
                                                            SharedPreferences setwork = getSharedPreferences("vpon_def", 0);

                                                            if (isVod) {
                                                                vpon_exit_default = setwork.getInt("vpon_exit_def_count", vpon_exit_default);
                                                                SharedPreferences.Editor setWorker = setwork.edit();
                                                                setWorker.putInt("vpon_exit_now_count", vpon_exit_default);
                                                                setWorker.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_exit", " \u96e2\u958b\u6642\u6e96\u5099\u597d\u5ee3\u544a Show \u4e26\u9084\u539f\u6b21\u6578 ");
                                                                }
                                                            } else {
                                                                vpon_exit_default_live = setwork.getInt("vpon_exit_def_count_live", vpon_exit_default_live);
                                                                SharedPreferences.Editor setWorker = setwork.edit();
                                                                setWorker.putInt("vpon_exit_now_count_live", vpon_exit_default_live);
                                                                setWorker.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_exit", " \u96e2\u958b\u6642\u6e96\u5099\u597d\u5ee3\u544a Show \u4e26\u9084\u539f\u6b21\u6578 ");

                                                                }
                                                            }

                                                            // Case 3 is the leaving path: no next activity is
                                                            // started.
                                                            finish();
                                                            break;
                                                        case 6:
                                                            if (player_check != null) {
                                                                player_check.release();
                                                            }
                                                            SharedPreferences setwork2_return = getSharedPreferences("vpon_def", 0);
                                                            if (isVod) {
                                                                vpon_default = setwork2_return.getInt("vpon_def_count", vpon_default);
                                                                SharedPreferences.Editor setWorker2 = setwork2_return.edit();
                                                                setWorker2.putInt("vpon_now_count", vpon_default);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default - 1) + " \u6b21\u958b\u555f");
                                                                }

                                                            } else {
                                                                vpon_default_live = setwork2_return.getInt("vpon_def_count_live", vpon_default_live);
                                                                SharedPreferences.Editor setWorker2 = setwork2_return.edit();
                                                                setWorker2.putInt("vpon_now_count_live", vpon_default_live);
                                                                setWorker2.commit();
                                                                if (Vic_config.vic_log_enable) {
                                                                    Log.d("vic_play", "Google  \u5269 " + (vpon_default_live - 1) + " \u6b21\u958b\u555f");
                                                                }
                                                            }
                                                            stoptimertask();
                                                            if (!anayltics_name.equals("") && !anayltics_name.equals("null")) {
                                                                if (total_playing_time > 30) {
                                                                    send_google_anaylitics(total_playing_time);
                                                                    Log.d("GAv4", "\u767c\u9001\u5230Ga \u983b\u9053\u540d\u5b57 :" + anayltics_name + "  \u79d2\u6578: " + total_playing_time);
                                                                }
                                                            }
                                                            finish();
                                                            startActivity(player_to_player_intent);
                                                            System.gc();
                                                            isProcessing = false;
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                    // The flag is cleared for every ad_type, including
                                                    // unknown ones, so a later ad can appear.
                                                    ad_section_flag = false;
                                                    Log.d("vicadTYPE2", "廣告手動取消並啟動取消監視停留");
                                                }
                                            }

                );

                // Any failure while creating the dialog or reaching its window aborts without
                // showing anything.
                try {
                    dialog_Advertise_google = builder.create();
                    dialog_Advertise_google.getWindow().setWindowAnimations(R.style.AdvertiseDialogBottom);

                    if (dialog_Advertise_google.isShowing()) {
                        return;
                    }
                } catch (Exception e) {
                    Log.d("vicadTYPE2", "\u986f\u793aAD\u51fa\u73fe\u984c");
                    return;
                }
                try {
                    // Showing a dialog on a finishing activity fails because its window token is
                    // gone. In that case the ad is skipped.
                    if (!isFinishing() && !dialog_Advertise_google.isShowing()) {//檢查當前視窗狀態並且廣告還沒出現
                        dialog_Advertise_google.show();
                        Utils.alertSetForAndroid9(ActivityYouTuBePlayer.this, dialog_Advertise_google);
                        // Both flags are set only once the dialog is actually on screen.
                        ad_section_flag = true;
                        vod_section_flag = true;
                    } else {
                        Log.d("vicadTYPE2", "\u9810\u8a2d\u5ee3\u544a \u7684Activity finish");
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    int ad_over_counter = 0;

    private boolean ad_on_off_flag = true;

    public boolean from_favor = false;
    public boolean find_ok = false;
}
