package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.analytics.GoogleAnalytics;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that plays a channel's stream or VOD. It answers ContentManager responses by their
 * identify code, and the code decides whether to play, gate, open the YouTube activity or update
 * the EPG panel.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    public LinearLayout epg_layout;
    public Intent player_to_player_intent;
    public ContentManager contentManager;
    public String channelId_TO;
    public String channelId;
    public String mediaUrl;
    public String videoLink;
    public String video_id;
    protected MyMediaControllerView mControlView;
    protected MyInfiniteVideoView mVideoView;
    protected Handler myHandler;
    public Runnable mProblemListener = null;
    boolean isLive = false;
    public TypeChannel now_Channel = new TypeChannel();
    public boolean notsupport19 = true;
    private boolean isActPlayResume = false;
    boolean byAutoGetToken = false;
    public ArrayList<TypeEPG> listEPGs_today = new ArrayList<>();
    public ArrayList<TypeEPG> listEPGs_tomorrow = new ArrayList<>();

    SharedPreferences id_pre_next;
    Boolean isEPG_called = false;
    String share_ch_name = "";
    String epg_order_id = "";
    int now_cat_page_number = 0;
    public String categoy_id = null;
    public boolean isProcessing = false;
    public int ad_type = 0;

    TextView epg_text;
    TextView epg_bottom_text;
    ExpandableListView expandableListView;
    CheckBox epg_box;

    /**
     * Hides the jump overlay first so it is not left over the timeout handling that
     * open_playing_timeout starts.
     */
    Runnable check_playing_timeout = new Runnable() {
        @Override
        public void run() {
            if (jump_layout.isShown()) {
                jump_layout.setVisibility(View.GONE);
            }
            open_playing_timeout();
        }
    };

    /**
     * Static, so one pending EPG order flag is shared by every instance. It is cleared on every
     * response to request 50, whatever the result.
     */
    public static boolean isOrderEPG = false;

    // Handles the content manager responses: stream and token requests, bonus purchases and EPG requests.
    @Override
    public void onResponse(int identify, int resultCode, final String... values) {
        // Reports an activity stop to Google Analytics on every response, whatever the identify.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        switch (identify) {
            case 55:
                // 購買成功
                if (resultCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("paidbonus", " player_to_player 購買成功 = " + channelId_TO);
                            long time_over = new Date().getTime();

                            // Per-channel preferences live in a file named channelId_TO + "_info",
                            // and their keys repeat the channel id as a prefix.
                            SharedPreferences id_pre = getSharedPreferences(channelId_TO + "_info", 0);
                            int paidBonusTime = id_pre.getInt(channelId_TO + "_paidBonusTime", 0);

                            SharedPreferences.Editor editor_info = id_pre.edit();
                            // The expiry is now plus minutes converted to ms. For example, 30
                            // minutes adds 30*60*1000 = 1,800,000 ms. The product is int
                            // arithmetic before it is added to the long, so it stays exact only up
                            // to 35,791 minutes.
                            editor_info.putLong("paid_bonus_time_over", time_over + (paidBonusTime * 60 * 1000));
                            editor_info.commit();//提交修改

                            int channel_paidBonus = id_pre.getInt(channelId_TO + "_paidBonus", 0);
                            // The local balance is reduced by the stored channel price without a
                            // floor, so it can go below zero.
                            contentManager.user_bonus_point = contentManager.user_bonus_point - channel_paidBonus;


                            // The "re_ui" flag in "nor_info" tells other screens to refresh after
                            // a purchase.
                            SharedPreferences pre = getSharedPreferences("nor_info", 0);
                            SharedPreferences.Editor editor = pre.edit();
                            editor.putBoolean("re_ui", true);
                            editor.commit();//提交修改

                            Log.d("paidbonus", " 剩餘紅利點數: " + contentManager.user_bonus_point);
                        }
                    });
                }
                // falls through to the stream response handling
            case 6:
                if (resultCode == 0) {

                    // Paid-content gating applies only when server-side watch time is off or has
                    // no time left.
                    if (!contentManager.enable_server_watch || contentManager.server_watch_time == 0) {

                        if (values[3].equals("true")) {
                            // An expireTime still in the future skips the gate. A null or past
                            // expireTime gates the channel.
                            if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
                                // A purchase result (55) falls through to here with the same
                                // values, and this check keeps it out of the gate so the bought
                                // channel plays.
                                if (identify == 6) {
                                    SharedPreferences.Editor editor_info = getSharedPreferences(channelId_TO + "_info", 0).edit();
                                    Boolean b_paidContent = false;
                                    Boolean b_contentFree = false;
                                    try {
                                        b_paidContent = values[3].equals("true") ? true : false;
                                        b_contentFree = values[5].equals("true") ? true : false;
                                        editor_info.putBoolean(channelId_TO + "_paidContent", b_paidContent);
                                        editor_info.putString(channelId_TO + "_pincode", values[4]);
                                        editor_info.putBoolean(channelId_TO + "_contentFree", b_contentFree);
                                        editor_info.commit();

                                        // Content that is paid and not free stops here with the
                                        // lock dialog, and playback is never started. If values[4]
                                        // or values[5] is null, the NullPointerException is
                                        // swallowed and the flow goes on to playback.
                                        if (!values[5].equals("true")) {
                                            clockChDialog(channelId_TO, 0);
                                            return;
                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }

                    isActPlayResume = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // now_cat_page_number must be a valid index into listCategories, or
                            // get() throws on the UI thread.
                            MyLogF.debug("點擊分享取得分類名字是: " + ApplicationLauncher.getContentManager().listCategories.get(now_cat_page_number).name);
                            categoy_id = ApplicationLauncher.getContentManager().listCategories.get(now_cat_page_number).id;
                            SharedPreferences pre_cat = getSharedPreferences("nor_info", 0);
                            SharedPreferences.Editor editor_cat = pre_cat.edit();
                            // The current category id is saved as "gotoPage" for the screen that
                            // is returned to later.
                            editor_cat.putString("gotoPage", categoy_id);
                            editor_cat.commit();

                            MyLogF.debug("目前分類ID : " + categoy_id);

                            SharedPreferences id_pre = getSharedPreferences(channelId_TO + "_info", 0);

                            // Any running timer task is stopped before a new stream or activity
                            // starts, so old callbacks do not fire on the new content.
                            stoptimertask();
                            // A channel with no stored type counts as "cht" and plays in this
                            // activity. Any other type opens the YouTube player.
                            if (id_pre.getString(channelId_TO + "_type", "cht").equals("cht")) {
                                // This is a token refresh of the stream already playing. The live
                                // stream restarts at position 0, and the token timer is reset for
                                // the new link.
                                if (byAutoGetToken) {

                                    Log.d("vic_play", " Token 重取 ");
                                    byAutoGetToken = false;
                                    videoLink = values[0];
                                    mediaUrl = videoLink;

                                    mVideoView.playStream(videoLink, isLive, 0);
                                    clearTimer();
                                    setVideoTokenTimer(videoLink);
                                } else {

                                    Log.d("vic_play", " Live Token 非自動 重取 ");

                                    // A user-chosen switch adopts the target channel as current
                                    // before the ad is requested.
                                    channelId = channelId_TO;
                                    video_id = channelId_TO;

                                    videoLink = values[0];
                                    mediaUrl = videoLink;
                                    isLive = true;


                                    // 移除 動畫 倒數
                                    myHandler.removeCallbacks(timer_openAdDialog);
                                    myHandler.removeCallbacks(open_type2_default_AD);
                                    myHandler.removeCallbacks(check_playing_timeout);
                                    myHandler.removeCallbacks(mProblemListener);

                                    // ad_type tells call_GoogleAD which flow follows the ad: 1 for
                                    // in-app playback, 6 for the YouTube hand-off.
                                    ad_type = 1;
                                    call_GoogleAD();
                                }
                            } else {


                                String url = Utils.getYoutubeIdByUrl(values[0]);

                                player_to_player_intent = new Intent(ActivityMyPlayer.this, ActivityYouTuBePlayer.class);
                                player_to_player_intent.putExtra("channelId", channelId_TO);
                                try {
                                    player_to_player_intent.putExtra("videoLink", url);
                                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                                    player_to_player_intent.putExtra("videoLink", url);
                                }
                                player_to_player_intent.putExtra("categoy_id", categoy_id);
                                // REORDER_TO_FRONT brings an existing YouTube activity forward
                                // instead of stacking a second one.
                                player_to_player_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                myHandler.removeCallbacks(set_1_4_ad);
                                myHandler.removeCallbacks(set_1_4_ad_next);
                                // 移除 倒數
                                if (!mVideoView.live) {
                                    myHandler.removeCallbacks(misFinish);
                                }


                                // 移除 動畫 倒數
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);

                                ad_type = 6;
                                call_GoogleAD();
                            }
                        }
                    });

                } else if (resultCode == 20108) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Result 20108 marks the region as unsupported, and the flag is
                            // cleared before the notice is shown.
                            notsupport19 = false;
                            not_support_area_19();
                        }
                    });
                } else if (resultCode == 20005) {

                    Log.d("you_check", " Request_StreamUrl : 20005  ");

                    // 登入過期
                    contentManager.sendHttpRequest(this, 0, contentManager.getAccount(), contentManager.getPassword());
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Messages are skipped once the activity is finishing, since a dialog
                            // cannot attach to it.
                            if (!ActivityMyPlayer.this.isFinishing())
                                ApplicationLauncher.showMessage(ActivityMyPlayer.this, ErrorCodeMapping.getMessage(resultCode));
                        }
                    });
                }
                break;
            case 14:
                // The VOD path runs the same gate as the live path, but before checking
                // resultCode. The lock dialog and return also apply to non-zero results.
                if (!contentManager.enable_server_watch || contentManager.server_watch_time == 0) {

                    if (values[3].equals("true")) {
                        if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
                            SharedPreferences.Editor editor_info = getSharedPreferences(channelId_TO + "_info", 0).edit();
                            Boolean b_paidContent = false;
                            Boolean b_contentFree = false;
                            try {
                                b_paidContent = values[3].equals("true") ? true : false;
                                b_contentFree = values[5].equals("true") ? true : false;
                                editor_info.putBoolean(channelId_TO + "_paidContent", b_paidContent);
                                editor_info.putString(channelId_TO + "_pincode", values[4]);
                                editor_info.putBoolean(channelId_TO + "_contentFree", b_contentFree);
                                editor_info.commit();

                                if (!values[5].equals("true")) {
                                    clockChDialog(channelId_TO, 0);
                                    return;
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }

                if (resultCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            stoptimertask();
                            isActPlayResume = true;

                            if (byAutoGetToken) {
                                byAutoGetToken = false;
                                videoLink = values[0];
                                // On a token refresh the VOD resumes from the controller's saved
                                // position instead of from the start.
                                int mtemp_time = mControlView.mtemp_time;
                                Log.d("vic_play", " VOD Token 重取 " + mtemp_time);

                                mVideoView.playStream(videoLink, isLive, mtemp_time);
                                // If the restarted stream is not yet playing, the controller
                                // resume is forced.
                                if (!mVideoView.isPlaying()) {
                                    mControlView.mResume();
                                }
                                clearTimer();
                                setVideoTokenTimer(videoLink);
                            } else {

                                Log.d("vic_play", " VOD Token 非自動 重取 ");

                                // A user-chosen VOD is marked non-live before call_GoogleAD, so
                                // later live checks treat it as VOD.
                                isLive = false;
                                video_id = ActivityMyPlayer.this.channelId_TO;
                                videoLink = values[0];
                                mediaUrl = videoLink;
                                Log.d("vicname", "點擊播放送的參數 selectedChannel.id:" + channelId + "videoLink" + values[0]);

                                if (!mVideoView.live) {
                                    myHandler.removeCallbacks(misFinish);
                                }
                                // 移除 動畫 倒數
                                myHandler.removeCallbacks(timer_openAdDialog);
                                myHandler.removeCallbacks(open_type2_default_AD);
                                myHandler.removeCallbacks(check_playing_timeout);
                                myHandler.removeCallbacks(mProblemListener);

                                ad_type = 1;
                                call_GoogleAD();
                            }
                        }
                    });
                    break;
                } else if (resultCode == 20108) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notsupport19 = false;
                            not_support_area_19();
                        }
                    });
                    break;
                } else if (resultCode == 20005) {

                    Log.d("you_check", " Request_VodURL : 20005  ");

                    // 登入過期
                    contentManager.sendHttpRequest(this, 0, contentManager.getAccount(), contentManager.getPassword());
                }
                // falls through to show the error message
            case 53:
                if (resultCode == 0) {

                    Log.d("paidbonus", " Player 購買成功 ");
                    long time_over = new Date().getTime();

                    // This purchase is keyed by now_Channel, the channel on screen, not by
                    // channelId_TO.
                    SharedPreferences id_pre = getSharedPreferences(now_Channel.id + "_info", 0);
                    SharedPreferences.Editor editor_info = id_pre.edit();
                    editor_info.putLong("paid_bonus_time_over", time_over + (now_Channel.paidBonusTime * 60 * 1000));
                    editor_info.commit();//提交修改

                    contentManager.user_bonus_point = contentManager.user_bonus_point - id_pre.getInt(now_Channel.id + "_paidBonus", 0);

                    SharedPreferences pre = getSharedPreferences("nor_info", 0);
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putBoolean("re_ui", true);
                    editor.commit();//提交修改

                    // check_bonus_over is posted so the new expiry is watched, and isProcessing is
                    // released so another purchase can start.
                    myHandler.post(check_bonus_over);
                    isProcessing = false;
                    Log.d("paidbonus", now_Channel.name + " 紅利購買到期時間: " + new Date().toString() + " ~ " + new Date(time_over + (now_Channel.paidBonusTime * 60 * 1000)).toString() + " 剩餘紅利點數: " + contentManager.user_bonus_point);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityMyPlayer.this.isFinishing())
                                ApplicationLauncher.showMessage(ActivityMyPlayer.this, ErrorCodeMapping.getMessage(resultCode));
                        }
                    });

                }

                break;
            case 10:
                if (resultCode == 0) {
                    // The lists are cleared on the calling thread before split_EPG_list refills
                    // them on the UI thread.
                    listEPGs_today.clear();
                    listEPGs_tomorrow.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the EPG panel was closed before the reply arrived, the data is
                            // left unused.
                            if (epg_layout.isShown()) {
                                if (contentManager.listEPGs.size() == 0) {
                                    TextView view = (TextView) findViewById(R.id.Epg_isEmpty);
                                    view.setVisibility(View.VISIBLE);
                                    view.setText(" 目前並無提供節目表 ");
                                } else {
                                    epg_text.setVisibility(View.VISIBLE);
                                    epg_text.setText(" 節目表讀取中... ");
                                    expandableListView.setVisibility(View.GONE);
                                    epg_bottom_text.setVisibility(View.GONE);
                                    split_EPG_list();
                                }
                            } else {
                                Log.d("epg", " epg 已被關閉");
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A duration of 1 equals Toast.LENGTH_LONG.
                            Toast.makeText(ActivityMyPlayer.this, "連接網路出現問題", 1).show();
                        }
                    });
                }
                // isEPG_called is cleared for every result, so a failed request can be sent again.
                isEPG_called = false;
                Log.d("epg", " EPG 已回應 isEPG = false");
                break;
            case 48:
                if (resultCode == 0) {
                    listEPGs_today.clear();
                    listEPGs_tomorrow.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Calendar cal = Calendar.getInstance();
                            Date epgdate = cal.getTime();
                            int Hour = cal.get(Calendar.HOUR_OF_DAY);
                            int Min = cal.get(Calendar.MINUTE);
                            long nowTime = epgdate.getTime();

                            // The share dialog opens whether or not an EPG exists. An empty list
                            // only changes the log.
                            if (contentManager.listEPGs.size() == 0) {
                                Log.d("epg_share", " Live 呼叫 分享功能EPG 回應 => " + share_ch_name + " 目前無節目表");
                                call_sharer();
                            } else {

                                Log.d("epg_share", " Live 呼叫 分享功能EPG 回應 => " + share_ch_name + " :" + contentManager.listEPGs.get(0).name);
                                call_sharer();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityMyPlayer.this, "連接網路出現問題", 1).show();
                        }
                    });
                }
                isEPG_called = false;
                Log.d("epg_share", " Share EPG 已回應 isEPG = false");
                break;
            case 60:
                // 恢復滑台
                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {
                    Log.d("vic_freeTime", " 上傳觀看時間完成   呼叫滑台播放的 VOD URL");
                    contentManager.sendHttpRequest(this, 14, channelId, channelId_TO);
                } else {
                    Log.d("vic_freeTime", " 上傳觀看時間完成   呼叫滑台播放的 Live URL");
                    contentManager.sendHttpRequest(this, 6, channelId_TO);
                }
                break;
            case 50:
                Log.d("vic_epg_order", " ActivityPlayer Request_Update_EPG_Prompt_List  code = " + resultCode);
                if (resultCode == 0) {

                    JSONObject json = null;
                    try {
                        json = new JSONObject(values[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("vic_epg_order", " ActivityPlayer Json => " + json.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences pre_cat2 = getSharedPreferences("epg_info", 0);
                            // On success the stored reservation state for epg_order_id is flipped,
                            // and the checkbox follows it.
                            Boolean epg_order = pre_cat2.getBoolean(epg_order_id, false);
                            SharedPreferences.Editor editor_order2 = pre_cat2.edit();
                            if (epg_order) {
                                epg_box.setChecked(false);
                                editor_order2.putBoolean(epg_order_id, false);
                                editor_order2.commit();//提交修改
                                Log.d("vic_epg_order", "  epg_box.setChecked(false)  伺服預約 = false " + epg_order_id);
                            } else {
                                epg_box.setChecked(true);
                                editor_order2.putBoolean(epg_order_id, true);
                                editor_order2.commit();//提交修改
                                Log.d("vic_epg_order", "  epg_box.setChecked(true)  伺服預約 = true " + epg_order_id);
                            }

                        }
                    });
                } else if (resultCode == 20132) {
                    // Result 20132 rejects the reservation, and the EPG panel closes so the user
                    // has to reopen it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityMyPlayer.this, "此頻道預約無效，請重新點擊EPG", Toast.LENGTH_LONG).show();
                            epg_layout.setVisibility(View.GONE);
                        }
                    });
                    Log.d("vic_epg_order", " ActivityPlayer Request_Update_EPG_Prompt_List 已回應 code = error");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityMyPlayer.this, "網路連線狀況出現問題，請重新點擊EPG", Toast.LENGTH_LONG).show();
                            epg_layout.setVisibility(View.GONE);
                        }
                    });
                }

                isOrderEPG = false;
                break;
        }
    }
}
