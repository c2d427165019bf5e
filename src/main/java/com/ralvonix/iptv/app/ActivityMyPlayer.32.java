package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.loopj.android.image.SmartImageView;
import java.util.Date;

/**
 * Player activity. Horizontal flings in landscape switch to the next or previous channel, video or
 * video section. Targets are held as id strings, and the literal string "null" (not Java null)
 * marks "no target".
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,
        OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    public String video_id;
    /**
     * These start as the string "null" and are compared with equals("null"), so they must never be
     * set to Java null.
     */
    public String ch_next = "null";
    public String ch_pre = "null";
    public String channelId_TO;
    public TextView top_ch_title;
    public LinearLayout re_size_layout;
    protected MyMediaControllerView mControlView;
    protected MyInfiniteVideoView mVideoView;
    public FrameLayout flChList;

    Toast toast;
    ImageButton mfinishButton;

    TextView chlist_title, epg_title, epg_bottom_text, epg_text, share_title;

    ExpandableListView expandableListView;

    public int ch_max_section = 1;

    public String channelId;

    DisplayMetrics metrics;

    public ContentManager contentManager;

    public TypeChannel next_Channel = new TypeChannel();

    public TypeChannel pre_Channle = new TypeChannel();

    public TypeChannel now_Channel = new TypeChannel();

    protected Handler myHandler;

    SmartImageView ch_l, ch_r;

    public int ad1_5flag_from_server = 0;

    public boolean from_favor = false;

    Boolean isVod = false;

    int now_section = 0;

    int max_time = 0;
    int ann = 0;

    SharedPreferences spp;

    //滑台用
    public String vod_next = "null";
    public String vod_pre = "null";

    SharedPreferences id_pre_next;
    public boolean isProcessing = false;

    SmartImageView mIV_landscape_AD;

    //左右滑動切換頻道
    class ch_GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel in pixels between the down and up points before a fling counts
         * as a switch.
         */
        int FLING_MIN_DISTANCE = 100;

        /**
         * Minimum |velocityX| in pixels per second reported by GestureDetector; slower drags are
         * not treated as switches.
         */
        int FLING_MIN_VELOCITY = 200;

        /**
         * Returns true on every path, so every fling is consumed. Overlay hiding happens before
         * the switch test, so any fling outside the excluded zones hides the controls, even one
         * too short to switch.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            int Landscape_x;
            int Landscape_y;

            // Landscape_x always ends up as the shorter screen side and Landscape_y as the longer
            // one, whatever the current rotation. For example, 1080x2340 gives x=1080 and y=2340.
            if (metrics.widthPixels > metrics.heightPixels) {
                //開啟橫屏後的狀態
                Landscape_x = metrics.heightPixels;

                Landscape_y = metrics.widthPixels;
            } else {
                //開啟豎屏後的狀態
                Landscape_x = metrics.widthPixels;

                Landscape_y = metrics.heightPixels;
            }
            // In portrait the gesture is swallowed and nothing changes.
            if (isScreenOrientationPortrait(ActivityMyPlayer.this)) {
                return true;
            } else {

                // A fling must start in the middle 80% of the long side. With y=2340, a start x
                // below 234 or above 2106 is ignored, which leaves edge swipes to the system.
                if (e1.getX() > Landscape_y * 0.9 || e1.getX() < Landscape_y * 0.1) {

                    Log.d("vic_Fling", "起點未落在中央區塊" + e1.getX() + "  width: " + Landscape_y + " 10%: " + Landscape_y * 0.1 + " 90%: " + Landscape_y * 0.9);
                    return true;

                }

            }

            Log.d("vic_play", "滑動  X: " + velocityX + " Y: " + e2.getY()
                    + "  View 高度: " + metrics.heightPixels);
            // While the control bar is visible, flings ending in the bottom 30% are left alone
            // (with x=1080, any y above 756), so seeking on the bar does not switch channel.
            if (mControlView.isShown() && e2.getY() > Landscape_x * 0.7) {
                Log.d("vic_play", "滑動  X: " + velocityX + " Y: " + e2.getY() + " 此區不滑動 ");

                return true;
            } else {

                // Every overlay is hidden before deciding on a switch, so the video is
                // unobstructed while the next stream loads.
                mControlView.setVisibility(View.INVISIBLE);
                top_ch_title.setVisibility(View.INVISIBLE);
                epg_title.setVisibility(View.GONE);
                share_title.setVisibility(View.INVISIBLE);
                chlist_title.setVisibility(View.INVISIBLE);
                re_size_layout.setVisibility(View.INVISIBLE);
                ch_l.setVisibility(View.INVISIBLE);
                ch_r.setVisibility(View.INVISIBLE);
                flChList.setVisibility(View.GONE);
                mfinishButton.setVisibility(View.GONE);

                if (mVideoView.live) {

                    epg_title.setVisibility(View.GONE);
                    if (expandableListView.isShown()) {
                        expandableListView.setVisibility(View.GONE);
                        epg_bottom_text.setVisibility(View.GONE);
                    }
                    if (epg_text.isShown())
                        epg_text.setVisibility(View.GONE);
                }

                // Flag value 2 re-shows the landscape ad image that the overlay hiding would
                // otherwise leave hidden.
                if (ad1_5flag_from_server == 2) {
                    mIV_landscape_AD.setVisibility(View.VISIBLE);
                    Log.d("vic_mIV", "3. 顯示廣告   server=2 ?");

                    Log.d("watermark", "滑動 控制BAR的動畫  浮水印 顯示");
                }

                // Left fling means "next": the start x must exceed the end x by more than 100 px.
                // For example, 900 to 750 gives 150. Switching is disabled when opened from
                // favourites.
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY
                        && !from_favor) {

                    // 向左滑動
                    mControlView.setVisibility(View.INVISIBLE);
                    top_ch_title.setVisibility(View.INVISIBLE);
                    re_size_layout.setVisibility(View.INVISIBLE);

                    Log.d("paidContent", "現在的ID " + video_id + "  切左左左左左的下一個頻道ID vod_next : " + vod_next + "  ch_next: " + ch_next);

                    // With no next channel and a single section, the next item comes from the VOD
                    // list.
                    if (ch_next.equals("null") && ch_max_section == 1) {
                        //取得 vod list 的下一部

                        channelId_TO = vod_next;

                    } else {
                        //預設是頻道的ID
                        channelId_TO = ch_next;

                        // Multi-section videos step through their sections first: the target stays
                        // the same video_id and only now_section advances. With ch_max_section=3,
                        // section 1 becomes 2 on the same id.
                        if (now_section < ch_max_section) {
                            now_section += 1;
                            channelId_TO = video_id;
                            Log.d("vic_play", "滑下一部  now_section = (+1 ) =>" + now_section + "   區段時間: " + max_time);
                        } else if (now_section >= ch_max_section) { //滑到底了 要跳下一部該頻道開頭
                            now_section = 1;

                            // spp is reassigned to this video's neighbour preferences on each
                            // wrap.
                            spp = getSharedPreferences(video_id + "_pre_next",
                                    MODE_PRIVATE);

                            channelId_TO = spp.getString(video_id + "_next", "null");
                            Log.d("vic_section", "滑到底了 回下一部頭");

                        }

                    }

                    // For live content, the looped neighbour channels override whatever the
                    // section logic chose: channelId_TO becomes next_Channel.id whenever
                    // next_Channel is non-null.
                    if (!isVod) {
                        //到底了 尾部再播回首部

                        if (pre_Channle != null) {
                            ch_pre = pre_Channle.id;
                            Log.d("vic_loop", "滑動 下一步  CDN 循環播放取到 pre ID: " + ch_pre + " 頻道名字: " + pre_Channle.name);


                        }

                        // next_Channel starts as a new object, but the null check covers it being
                        // replaced with null elsewhere.
                        if (next_Channel != null) {
                            ch_next = next_Channel.id;
                            channelId_TO = ch_next;
                            Log.d("vic_loop", "滑動 下一步  CDN 循環播放取到 next ID: " + ch_next + " 頻道名字: " + next_Channel.name);
                        }


                    }

                    // Pincode and display name come from the "<id>_info" preferences of the target
                    // id. A missing pincode reads as the string "null".
                    final SharedPreferences sp_ch = getSharedPreferences(channelId_TO + "_info",
                            MODE_PRIVATE);

                    // finalPincode_server is final so the dialog callbacks below can compare
                    // against it after onFling returns.
                    final String finalPincode_server = sp_ch.getString(channelId_TO + "_pincode", "null"); //Pincode 用來比對user輸入
                    final String ch_name = sp_ch.getString(channelId_TO + "_name", "");  //顯示上面 按ok的用

                    Log.d("pincode", ch_name + " 頻道有pincode!!!!");

                    // Channel locks are checked only when no watch time is available (timing
                    // disabled, or enabled with 0 s left) and there is no unexpired expireTime.
                    // With remaining time or a valid expiry, the pincode checks are skipped
                    // entirely.
                    if (( //未開啟計時 或 計時秒數為0
                            (contentManager.server_watch_time == 0 && contentManager.enable_server_watch) || (!contentManager.enable_server_watch)
                    ) && ( //沒有包月 或 包月已過期
                            contentManager.expireTime == null || !contentManager.expireTime.after(new Date())
                    )) {


                        // The lock state is taken from the next_Channel object, while the pincode
                        // strings are read under channelId_TO.
                        int ret = check_pincode_state(next_Channel);
                        if (ret == 2 || ret == 4) {

                            // Results 2 and 4 show the lock dialog in mode 0 and cancel the
                            // switch. Resetting channelId_TO to "null" stops any later path from
                            // using this target.
                            clockChDialog(channelId_TO, 0);
                            channelId_TO = "null"; //不要去別台
                            return true;

                        } else if (ret == 1 || ret == 5) {

                            // For results 1 and 5, only role 2 may unlock with a code; every other
                            // role gets the lock dialog in mode 1 and no switch.
                            if (contentManager.role != 2) {
                                clockChDialog(channelId_TO, 1);
                                channelId_TO = "null"; //不要去別台
                                return true;

                            } else { //取出local 儲存Pincode)
                                // The five-character default cannot match a code entered through
                                // the 4-digit dialog, so without a saved code the user is asked to
                                // enter one.
                                String save_pincode = sp_ch.getString(channelId_TO + "_save_pincode", "00000");

                                // A saved code equal to the current server code skips the prompt.
                                // If the server code changes, the saved one stops matching and the
                                // prompt comes back.
                                if (save_pincode.equals(finalPincode_server)) {

                                    Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  成功");


                                    // The request is started inside a posted Runnable, so it runs
                                    // after onFling has returned.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {


                                            // isProcessing allows only one switch request at a
                                            // time. Every sender sets it and schedules
                                            // change_processing 30 × 1000 = 30000 ms later.
                                            if (!isProcessing) {
                                                ann = 2;
                                                isProcessing = true;
                                                // ann is 2 on the pincode-unlock paths and 1 on the
                                                // plain switch paths.
                                                myHandler.postDelayed(
                                                        change_processing,
                                                        30 * 1000);

                                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                        MODE_PRIVATE);

                                                if (Vic_config.vic_log_enable) {
                                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                }

                                                // The "<id>_isVod" flag, defaulting to false, picks
                                                // the request type: 14 sends both channelId and the
                                                // target, while 6 sends the target only.
                                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                                    contentManager.sendHttpRequest(
                                                            ActivityMyPlayer.this, 14,
                                                            channelId, channelId_TO);

                                                } else {
                                                    contentManager.sendHttpRequest(
                                                            ActivityMyPlayer.this, 6,
                                                            channelId_TO);
                                                }

                                                if (Vic_config.vic_log_enable) {
                                                    Log.d("victouch", "頻道ID: " + vod_next);
                                                }

                                            } else {

                                                // A fling while a request is pending only shows a
                                                // wait toast; the target is not queued.
                                                Toast toast = Toast.makeText(
                                                        ActivityMyPlayer.this,
                                                        "伺服器連線中，請稍後!",
                                                        Toast.LENGTH_SHORT);

                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                if (Vic_config.vic_log_enable) {
                                                    Log.d("victouch", "點擊頻道 處理中請等一下");
                                                }
                                            }

                                        }
                                    });
                                } else {
                                    Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  失敗 請重新輸入");

                                    //請使用者重新輸入授權碼
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Built inside runOnUiThread because the dialog must
                                            // be created and shown on the UI thread.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                                            builder.setTitle(ch_name + " 授權碼");
                                            builder.setMessage(getString(R.string.function_pincode));

                                            final EditText editText = new EditText(ActivityMyPlayer.this);
                                            // The hint, the numeric input type and LengthFilter(4)
                                            // together restrict entry to at most 4 digits. Pasting
                                            // or a soft keyboard may still allow other characters,
                                            // and the equals check below rejects them.
                                            editText.setHint("請輸入4個數字");
                                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                            editText.setGravity(Gravity.CENTER_HORIZONTAL);
                                            builder.setView(editText);

                                            // The button roles are swapped relative to their
                                            // labels: the negative button is the confirm ("確認")
                                            // action and the positive button is cancel ("取消"). The
                                            // handlers follow the labels.
                                            builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    String input = editText.getText().toString();

                                                    if (input.isEmpty()) {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    } else if (input.equals(finalPincode_server)) {
                                                        Log.d("pincode", "  輸入正確 ");
                                                        Log.d("pincode_save", "切左左左左左 播放中 鎖頻道 使用記憶碼  重新輸入 記憶成功");

                                                        // commit() writes synchronously, so the next fling
                                                        // to this channel already finds the saved code and
                                                        // skips the prompt.
                                                        SharedPreferences.Editor editor = sp_ch.edit();
                                                        editor.putString(channelId_TO + "_save_pincode", finalPincode_server);
                                                        editor.commit();

                                                        if (!isProcessing) {
                                                            ann = 2;
                                                            isProcessing = true;

                                                            myHandler.postDelayed(
                                                                    change_processing,
                                                                    30 * 1000);

                                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                                    MODE_PRIVATE);

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                            }

                                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 14,
                                                                        channelId, channelId_TO);

                                                            } else {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 6,
                                                                        channelId_TO);
                                                            }

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "頻道ID: " + vod_next);
                                                            }
                                                        } else {

                                                            Toast toast1 = Toast.makeText(
                                                                    ActivityMyPlayer.this,
                                                                    "伺服器連線中，請稍後!",
                                                                    Toast.LENGTH_SHORT);
                                                            toast1.setGravity(Gravity.CENTER, 0, 0);
                                                            toast1.show();
                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                                            }
                                                        }
                                                    } else {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "密碼錯誤", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    }

                                                    hide_kb();
                                                }
                                            });

                                            // Cancel clears the target so a later path does not
                                            // switch to the locked channel. For empty or wrong
                                            // input the dialog closes after the toast, and the
                                            // user must fling again to retry.
                                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    channelId_TO = "null"; //不要去別台
                                                    hide_kb();
                                                    Log.d("pincode", "  輸入  取消 ");
                                                }
                                            });

                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                                        }
                                    });

                                }
                            }

                        } else {

                            // This is the unlocked path (any other check result). It still needs a
                            // real target and no pending request; otherwise the fling only hides
                            // the overlays.
                            if (!channelId_TO.equals("null")
                                    && !isProcessing) {

                                ann = 1;
                                isProcessing = true;
                                myHandler.postDelayed(
                                        change_processing,
                                        30 * 1000);

                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                        MODE_PRIVATE);

                                if (Vic_config.vic_log_enable) {
                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                }

                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 14,
                                            channelId, channelId_TO);

                                } else {
                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 6,
                                            channelId_TO);
                                }
                            }

                        }

                    } else { //(有計時功能且還有秒數) || 包月還沒過期


                        // This path is taken when watch time remains or expireTime is in the
                        // future; no pincode check is made.
                        if (!channelId_TO.equals("null")
                                && !isProcessing) {

                            ann = 1;
                            isProcessing = true;
                            myHandler.postDelayed(
                                    change_processing,
                                    30 * 1000);

                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                    MODE_PRIVATE);

                            if (Vic_config.vic_log_enable) {
                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                            }

                            // When leaving a paid channel with watch time used, only request 60
                            // (uploading use_watch_time) is sent from here. The switch request 14
                            // or 6 is not sent on this path.
                            if (now_Channel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && contentManager.use_watch_time > 0) { //收費頻道才上傳
                                Log.d("vic_freeTime", "目前付費頻道: " + now_Channel.name + "  滑台前上傳秒數 : " + contentManager.server_watch_time);

                                // use_watch_time is sent as a decimal string.
                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 60, String.valueOf(contentManager.use_watch_time));

                            } else if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 14,
                                        channelId, channelId_TO);

                            } else {
                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 6,
                                        channelId_TO);
                            }
                        }

                    }

                }


                // 向右滑動
                else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY
                        && !from_favor) {

                    mControlView.setVisibility(View.INVISIBLE);
                    top_ch_title.setVisibility(View.INVISIBLE);
                    re_size_layout.setVisibility(View.INVISIBLE);

                    // Right fling means "previous": the start x must be more than 100 px to the
                    // right of the end x. Mid-video, the previous target is the current video
                    // itself, since a section step stays on the same id.
                    if (mControlView.now_section > 1) {
                        ch_pre = video_id; //目前在片的中間
                    }


                    Log.d("vic_section", "滑上一部  now_section = >" + mControlView.now_section + " ch_pre =>" + ch_pre);

                    // With no previous channel, the target is the previous VOD list entry.
                    if (ch_pre.equals("null")) {
                        channelId_TO = vod_pre;

                    } else {//有上一頻道了  然而先抓部數
                        channelId_TO = ch_pre; //id指向 上個頻道
                        // This side tracks the section in mControlView.now_section and mirrors it
                        // into now_section. With section 3 it steps to 2 on the same video_id.
                        if (mControlView.now_section > 1) //部數還沒扣完前
                        {
                            mControlView.now_section--;

                            now_section = mControlView.now_section;

                            channelId_TO = video_id;
                            Log.d("vic_section", "滑上一部  now_section = (-1 ) =>" + mControlView.now_section);

                        } else {
                            // At section 1 the counter stays at 1, and the target becomes the
                            // "<video_id>_pre" entry of this video's neighbour preferences, or
                            // "null" if none is stored.
                            mControlView.now_section = 1;


                            spp = getSharedPreferences(video_id + "_pre_next",
                                    MODE_PRIVATE);

                            channelId_TO = spp.getString(video_id + "_pre", "null");
                            Log.d("vic_section", "滑到底了 回上一部頭");


                        }

                    }


                    // For live content, the looped pre_Channle overrides the section logic here,
                    // just as next_Channel does for a left fling.
                    if (!isVod) {

                        //到底了 頭部再播到尾部
                        if (pre_Channle != null) {

                            // channelId_TO follows pre_Channle.id. next_Channel is refreshed below
                            // only to keep ch_next current.
                            ch_pre = pre_Channle.id;

                            channelId_TO = ch_pre;

                            Log.d("vic_loop", "滑動 上一步 CDN 循環播放取到 pre ID: " + ch_pre + " 頻道名字: " + pre_Channle.name);

                        }

                        if (next_Channel != null) {

                            ch_next = next_Channel.id;
                            Log.d("vic_loop", "滑動 上一步 CDN 循環播放取到 next ID: " + ch_next + " 頻道名字: " + next_Channel.name);

                        }


                    }


                    final SharedPreferences sp_ch = getSharedPreferences(channelId_TO + "_info",
                            MODE_PRIVATE);

                    final String finalPincode_server = sp_ch.getString(channelId_TO + "_pincode", "null"); //Pincode 用來比對user輸入
                    final String ch_name = sp_ch.getString(channelId_TO + "_name", "???");  //顯示上面 按ok的用

                    Log.d("pincode", ch_name + " 頻道有pincode!!!!");

                    // This is the same access condition as the left fling, written in another
                    // order: the pincode check applies only with no watch time left and no
                    // unexpired expireTime.
                    if (( //未開啟計時 或 計時秒數為0
                            (!contentManager.enable_server_watch) || (contentManager.enable_server_watch && contentManager.server_watch_time == 0)
                    ) && ( //沒有包月 或 包月已過期
                            contentManager.expireTime == null || !contentManager.expireTime.after(new Date())
                    )) {

                        // The lock state is taken from pre_Channle, mirroring next_Channel on the
                        // left side.
                        int ret = check_pincode_state(pre_Channle);


                        if (ret == 2 || ret == 4) {

                            clockChDialog(channelId_TO, 0);
                            channelId_TO = "null"; //不要去別台
                            return true;

                        } else if (ret == 1 || ret == 5) {

                            if (contentManager.role != 2) {
                                clockChDialog(channelId_TO, 1);
                                channelId_TO = "null"; //不要去別台
                                return true;

                            } else { //取出local 儲存Pincode)
                                String save_pincode = sp_ch.getString(channelId_TO + "_save_pincode", "00000");

                                if (save_pincode.equals(finalPincode_server)) {

                                    Log.d("pincode_save", "切右右 播放中 鎖頻道 使用記憶碼  成功");


                                    // Unlike the left side, this request is sent directly from
                                    // onFling without posting a Runnable.
                                    if (!isProcessing) {
                                        ann = 2;
                                        isProcessing = true;
                                        myHandler.postDelayed(
                                                change_processing,
                                                30 * 1000);

                                        id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                MODE_PRIVATE);

                                        if (Vic_config.vic_log_enable) {
                                            Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                        }

                                        if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                            contentManager.sendHttpRequest(
                                                    ActivityMyPlayer.this, 14,
                                                    channelId, channelId_TO);

                                        } else {
                                            contentManager.sendHttpRequest(
                                                    ActivityMyPlayer.this, 6,
                                                    channelId_TO);
                                        }

                                        if (Vic_config.vic_log_enable) {
                                            Log.d("victouch", "頻道ID: " + vod_next);
                                        }

                                    } else {

                                        Toast toast = Toast.makeText(ActivityMyPlayer.this, "伺服器連線中，請稍後!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        if (Vic_config.vic_log_enable) {
                                            Log.d("victouch", "點擊頻道 處理中請等一下");
                                        }
                                    }


                                } else {
                                    Log.d("pincode_save", "切右右 播放中 鎖頻道 使用記憶碼  失敗 請重新輸入");

                                    //請使用者重新輸入授權碼
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                                            builder.setTitle(ch_name + " 授權碼");
                                            builder.setMessage(getString(R.string.function_pincode));

                                            final EditText editText = new EditText(ActivityMyPlayer.this);
                                            editText.setHint("請輸入4個數字");
                                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                            editText.setGravity(Gravity.CENTER_HORIZONTAL);
                                            builder.setView(editText);

                                            builder.setNegativeButton("確認", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    String input = editText.getText().toString();

                                                    if (input.isEmpty()) {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "請輸入正確密碼", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    } else if (input.equals(finalPincode_server)) {
                                                        Log.d("pincode", "  輸入正確 ");

                                                        SharedPreferences.Editor editor = sp_ch.edit();
                                                        editor.putString(channelId_TO + "_save_pincode", finalPincode_server);
                                                        editor.commit();

                                                        if (!isProcessing) {
                                                            ann = 2;
                                                            isProcessing = true;

                                                            myHandler.postDelayed(
                                                                    change_processing,
                                                                    30 * 1000);

                                                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                                                    MODE_PRIVATE);

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                                            }

                                                            if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 14,
                                                                        channelId, channelId_TO);

                                                            } else {
                                                                contentManager.sendHttpRequest(
                                                                        ActivityMyPlayer.this, 6,
                                                                        channelId_TO);
                                                            }

                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "頻道ID: " + vod_next);
                                                            }
                                                        } else {

                                                            Toast toast1 = Toast.makeText(
                                                                    ActivityMyPlayer.this,
                                                                    "伺服器連線中，請稍後!",
                                                                    Toast.LENGTH_SHORT);
                                                            toast1.setGravity(Gravity.CENTER, 0, 0);
                                                            toast1.show();
                                                            if (Vic_config.vic_log_enable) {
                                                                Log.d("victouch", "點擊頻道 處理中請等一下");
                                                            }
                                                        }
                                                    } else {
                                                        Toast toast1 = Toast.makeText(ActivityMyPlayer.this,
                                                                "密碼錯誤", Toast.LENGTH_SHORT);
                                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                                        toast1.show();
                                                    }

                                                    hide_kb();
                                                }
                                            });

                                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    channelId_TO = "null"; //不要去別台
                                                    hide_kb();
                                                    Log.d("pincode", "  輸入  取消 ");
                                                }
                                            });

                                            AlertDialog dialog = builder.create();
                                            // Touching outside cancels the dialog without running
                                            // the 取消 handler, so channelId_TO keeps the locked
                                            // target and is not reset to "null".
                                            dialog.setCanceledOnTouchOutside(true);
                                            dialog.show();
                                            Utils.alertSetForAndroid9(ActivityMyPlayer.this, dialog);
                                        }
                                    });

                                }
                            }

                        } else {

                            if (!channelId_TO.equals("null")
                                    && !isProcessing) {

                                ann = 1;
                                isProcessing = true;
                                myHandler.postDelayed(
                                        change_processing,
                                        30 * 1000);

                                id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                        MODE_PRIVATE);

                                if (Vic_config.vic_log_enable) {
                                    Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                                }

                                if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 14,
                                            channelId, channelId_TO);

                                } else {
                                    contentManager.sendHttpRequest(
                                            ActivityMyPlayer.this, 6,
                                            channelId_TO);
                                }
                            }

                        }

                    } else { //(有計時功能且還有秒數) || 包月還沒過期

                        if (!channelId_TO.equals("null")
                                && !isProcessing) {

                            ann = 1;
                            isProcessing = true;
                            myHandler.postDelayed(
                                    change_processing,
                                    30 * 1000);

                            id_pre_next = getSharedPreferences(channelId_TO + "_pre_next",
                                    MODE_PRIVATE);

                            if (Vic_config.vic_log_enable) {
                                Log.d("vicact", "現在的ID " + channelId_TO + " 直播? " + id_pre_next.getBoolean(channelId_TO + "_isVod", false));
                            }

                            if (now_Channel.paidContent && contentManager.server_watch_time > 0 && contentManager.enable_server_watch && contentManager.use_watch_time > 0) { //收費頻道上傳
                                Log.d("vic_freeTime", "目前付費頻道: " + now_Channel.name + "  滑台前上傳秒數 : " + contentManager.server_watch_time);

                                contentManager.sendHttpRequest(ActivityMyPlayer.this, 60, String.valueOf(contentManager.use_watch_time));

                            } else if (id_pre_next.getBoolean(channelId_TO + "_isVod", false)) {

                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 14,
                                        channelId, channelId_TO);

                            } else {
                                contentManager.sendHttpRequest(
                                        ActivityMyPlayer.this, 6,
                                        channelId_TO);
                            }
                        }


                    }

                }


                // A fling that passes the zone checks but not the distance or velocity test still
                // returns true after hiding the overlays.
                return true;
            }

        }
    }
}
