package com.ralvonix.iptv.app;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;
import galtevo.OnWheelChangedListener;
import galtevo.OnWheelScrollListener;
import galtevo.WheelView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class ActivityPlayer extends Activity implements ContentManager.OnResponseListener {
    private InterstitialAd google_mInterstitialAd_live;

    /*
     * 每次執行時計算接收的位元組差值, 影片未播放時送到 handler 顯示
     */
    TimerTask buff_task = new TimerTask() {
        @Override
        public void run() {
            // Bytes received since the previous run; both counters only move forward here, so with
            // old 5000 and a current 5800 this run reports 800.
            new_KB = getUidRxBytes() - old_KB;
            old_KB = getUidRxBytes();
            // A negative delta, e.g. after the counter restarts below old_KB, is dropped, and
            // nothing is sent while the video is playing.
            if (!mVideoView.isPlaying() && new_KB >= 0) {
                Log.d("vic_buff", "顯示 BUFF值 : " + new_KB);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new_KB;
                handler.sendMessage(msg);
            }
        }
    };

    /*
     * 顯示 buff 值
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    s_KB = (Long) msg.obj;
                    // A zero rate leaves the previous text untouched, and the playing state is
                    // checked again because it may have changed since the timer thread posted.
                    if (s_KB != 0 && !mVideoView.isPlaying()) {
                        player_buff_text.setText("影片加載中 (" + s_KB + " KB/s )");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /*
     * 文字顯示
     */
    public TextView player_buff_text;
    /*
     * OctoMedia 播放器
     */
    protected OctoVideoView mVideoView;
    /*
     * handler
     */
    protected Handler myHandler;
    /*
    google IMA live 廣告 開關
     */
    private boolean ad_on_off_flag = true;
    /*
    當前在播影片LiveId
     */
    public int vpon_playingLive = 0;
    /*
    live google 廣告時間
     */
    int google_live_timer = 0;
    /*
    控制Live IMA 廣告 迴圈開啟
     */
    boolean isPause = false;

    /*
     * 開啟IMA 廣告 控制
     */

    Runnable open_google_live_AD = new Runnable() {

        public void run() {
            if (ad_on_off_flag && (vpon_playingLive != 0)) {
                if (!ad_section_flag && !isPause) {
                    if (google_mInterstitialAd_live != null && google_mInterstitialAd_live.isLoaded()) {
                        // ad_type is set before show() so the value is already in place when the
                        // interstitial opens.
                        ad_type = 5;
                        ad_section_flag = true;
                        Log.d("vic_live", " Live Google 開啟 ");
                        google_mInterstitialAd_live.show();
                    } else {
                        if (Vic_config.vic_log_enable) {
                            Log.d("vic_live", " Live Google 開啟失敗 改用自家 ");
                        }
                        // Both outcomes mark the section as type 5, so the fallback ad is treated
                        // the same as the Google one.
                        ad_type = 5;
                        myHandler.post(open_default_AD_for_google_fail);
                    }

                } else {
                    // Only this branch, where an ad section is already open or playback is paused,
                    // re-arms the loop; showing an ad or falling back does not post another run.
                    if (google_live_timer > 0) {
                        // The delay is in minutes, converted to milliseconds: a timer of 5 gives 5
                        // * 1000 * 60 = 300000 ms. With a timer of 0 or less the loop stops here.
                        myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);       //廣告Timer分鐘
                    }
                    if (Vic_config.vic_log_enable) {
                        Log.d("vic_live", " Live Google 區段 非預設 廣告 開啟   Timer = " + google_live_timer + " 秒");
                    }
                }
            } else {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_openId", " 已付費  Live  自家區段 非預設 廣告不顯示 / 分鐘數或次數 = 0");
                }

            }

        } // end run
    };
    /*
    -----------------------------廣告 區 -----------------------------
    */
    public int ad_type = 0;
    public boolean ad_section_flag = false;
    public int mMaxtime = 0, sMaxtime = 0;


    // Scrolling flag
    private boolean wheelScrolled_min = false;
    private boolean wheelScrolled_sec = false;


    // Scrolling min Listener
    OnWheelScrollListener scrolledListener_min = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheel) {
            wheelScrolled_min = true;
        }

        public void onScrollEnds(WheelView wheel) {
            wheelScrolled_min = false;
            // At the last minute the seconds wheel is limited to sMaxtime, and a second past that
            // resets to 0. With sMaxtime 20, a current 45 becomes 0; on any other minute the range
            // is 0 to 59.
            if (wheel.getCurrentItem() == mMaxtime) {
                int now_sec = getWheelValue(R.id.p2);
                now_sec = (now_sec > sMaxtime) ? 0 : now_sec;
                initWheel2(R.id.p2, sMaxtime, now_sec);
            } else {
                int now_sec = getWheelValue(R.id.p2);
                initWheel2(R.id.p2, 59, now_sec);
            }

        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    // min ITEM CHANGE
    private final OnWheelChangedListener changedListener_min = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Changes fired mid-scroll are ignored; the final value is handled when scrolling
            // ends.
            if (!wheelScrolled_min) {
                updateStatus_min(oldValue, newValue);
            }
        }
    };


    // Scrolling sec Listener
    OnWheelScrollListener scrolledListener_sec = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheel) {
            wheelScrolled_sec = true;
        }

        public void onScrollEnds(WheelView wheel) {
            wheelScrolled_sec = false;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    // Wheel changed listener
    private final OnWheelChangedListener changedListener_sec = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            if (!wheelScrolled_sec) {
                updateStatus_sec(oldValue, newValue);
            }
        }
    };
    /*
    廣告要開啟的 URL link
     */
    public String ad_src_url = "", ad_name = "",
            adLink = "", adLink_org = "",
            ad_star_time = "", ad_end_time = "", ad_id = "";


    /*
    buff值
     */
    long new_KB = 0, old_KB = 0, s_KB = 0;

    public boolean hasSoftKeys() {
        boolean hasSoftwareKeys;
        if (Build.VERSION.SDK_INT >= 17) {
            Display d = getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);


            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            // A usable area smaller than the real display in either direction is taken to mean
            // on-screen navigation keys occupy the difference.
            hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

        } else {
            // Before API 17 there is no real-size metric, so the absence of both a hardware menu
            // key and a back key counts as having soft keys.
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        }
        return hasSoftwareKeys;

    }

    /*
    判斷點選頻道 間隔過短
     */
    public boolean isProcessing = false;
    Runnable change_processing = new Runnable() {

        public void run() {
            // Clears the flag that blocks channel taps made too close together; if it is already
            // clear, only a log entry is written.
            if (isProcessing) {
                isProcessing = false;
                if (Vic_config.vic_log_enable) {
                    Log.d("vic", "點擊頻道 30秒後 改成 可再度點擊");
                }
            } else {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic", "已進入頻道");
                }
            }
        }
    };

    public ArrayList<TypeEPG> listEPGs_today = new ArrayList<TypeEPG>();
    public ArrayList<TypeEPG> listEPGs_tomorrow = new ArrayList<TypeEPG>();

    List<List<Map<String, Object>>> Childs = new ArrayList<List<Map<String, Object>>>();
    List<Map<String, Object>> childone = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childtwo = new ArrayList<Map<String, Object>>();

    String[] generalsTypes = {"今天", "明天"};
}
