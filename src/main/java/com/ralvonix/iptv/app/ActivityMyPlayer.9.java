package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import galtevo.OnWheelChangedListener;
import galtevo.OnWheelScrollListener;
import galtevo.WheelView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener,
        NetworkReceiver.OnNetworkReceiverListener {
    protected MyInfiniteVideoView mVideoView;
    protected MyMediaControllerView mControlView;
    protected Handler myHandler;
    public TextView player_buff_text;
    public boolean ad_section_flag = false;
    public boolean isProcessing = false;
    private InterstitialAd google_mInterstitialAd_live;
    private boolean ad_on_off_flag = true;
    public int mMaxtime = 0;
    public int sMaxtime = 0;
    int google_live_timer = 0;
    public int vpon_playingLive = 0;
    int total_playing_time = 0;
    String anayltics_name = "";

    boolean isPause = false;

    /**
     * Shows the break dialog at most once per section. While the dialog is up or playback is
     * paused, it only re-posts itself every google_live_timer minutes, and it stops re-posting
     * when the timer is 0.
     */
    Runnable open_google_live_AD = new Runnable() {
        @Override
        public void run() {
            Log.d("vic_live", " 直播蓋台 : " + " ad_section_flag=> " + ad_section_flag + "  isPause=> " + isPause + "  ad_on_off_flag=> " );
            //-- 已付費  -----------------------
            if (!ad_on_off_flag || vpon_playingLive == 0 ) {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_openId", " 已付費  Live  自家區段 非預設 廣告不顯示 / 分鐘數或次數 = 0");
                }
                return;
            }


            if (!ad_section_flag && !isPause) {
                ActivityMyPlayer.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                        builder.setMessage("讓眼睛休息一下！已付費用戶不會出現廣告。");
                        builder.setCancelable(true);
                        builder.setNegativeButton(R.string.dialog_yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // An interstitial that is not loaded yet falls back to the
                                        // default section ad. ad_type is 5 on both paths.
                                        if (google_mInterstitialAd_live != null && google_mInterstitialAd_live.isLoaded()) {
                                            ad_type = 5;
                                            Log.d("vic_live", " Live Google 開啟 區段廣告");
                                            google_mInterstitialAd_live.show();
                                            mControlView.mPause();
                                        } else {
                                            if (Vic_config.vic_log_enable) {
                                                Log.d("vic_live", " Live Google 開啟失敗 改用自家 區段廣告 ");
                                            }
                                            ad_type = 5;
                                            myHandler.post(open_default_AD_for_google_fail);
                                        }
                                        alert_google.dismiss();
                                    }
                                });
                        builder.setPositiveButton("離開",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        alert_google.dismiss();
                                        if (mVideoView.isPlaying()) {
                                            mControlView.mPause();
                                        }
                                        stoptimertask();

                                        // Analytics is sent only for a real channel name, not
                                        // empty and not the literal text "null", and only after
                                        // more than 30 seconds of play.
                                        if (!anayltics_name.equals("") && !anayltics_name.equals("null") && total_playing_time > 30) {
                                            send_google_anaylitics(total_playing_time);
                                            Log.d("GAv4", "發送到Ga 頻道名字 :" + anayltics_name + "  秒數: " + total_playing_time);
                                        }
                                        finish();
                                    }
                                });
                        alert_google = builder.create();
                        // Touching outside cannot close the dialog. The back key still can because
                        // it is cancelable, and that leaves ad_section_flag true.
                        alert_google.setCanceledOnTouchOutside(false);
                        alert_google.show();
                        // Set after the dialog is shown, so later runs go to the else branch and
                        // only reschedule until the flag is cleared again.
                        ad_section_flag = true;

                        Utils.alertSetForAndroid9(ActivityMyPlayer.this, alert_google);
                        Log.d("vic_live", " 提示視窗 Live Google 區段廣告");
                    }
                });
            } else {
                if (google_live_timer > 0) {
                    // Minutes to milliseconds, for example 3 gives 3 * 1000 * 60 = 180000 ms.
                    myHandler.postDelayed(open_google_live_AD, google_live_timer * 1000 * 60);
                }
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_live", " Live Google 區段 非預設 廣告 開啟   Timer = " + google_live_timer + " 分");
                }
            }

        }
    };
    AlertDialog alert_google = null;
    public int ad_type = 0;

    private boolean wheelScrolled_min = false;
    private boolean wheelScrolled_sec = false;
    OnWheelScrollListener scrolledListener_min = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheelView) {
            wheelScrolled_min = true;
        }

        public void onScrollEnds(WheelView wheelView) {
            wheelScrolled_min = false;

            // At the maximum minute the seconds wheel is capped at sMaxtime. Otherwise it runs 0
            // to 59. For example, with sMaxtime 30 and seconds at 45, the seconds reset to 0,
            // while 20 is kept.
            if (wheelView.getCurrentItem() == mMaxtime) {

                final int j = getWheelValue(R.id.p2);
                final int s = j > sMaxtime ? 0 : j;
                initWheel2(R.id.p2, sMaxtime, s);
            } else {
                final int j = getWheelValue(R.id.p2);
                initWheel2(R.id.p2, 59, j);
            }
        }

        // Both callback pairs lead to the same start and end handling.
        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    private final OnWheelChangedListener changedListener_min = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Changes made while a drag is in progress are ignored. The final value is handled in
            // onScrollEnds instead.
            if (!wheelScrolled_min) {
                updateStatus_min(oldValue, newValue);
            }
        }
    };

    OnWheelScrollListener scrolledListener_sec = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheelView) {
            wheelScrolled_sec = true;
        }

        public void onScrollEnds(WheelView wheelView) {
            wheelScrolled_sec = false;
        }

        public void onScrollingStarted(WheelView wheel) {
            onScrollStarts(wheel);
        }

        public void onScrollingFinished(WheelView wheel) {
            onScrollEnds(wheel);
        }
    };

    private final OnWheelChangedListener changedListener_sec = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled_sec) {
                updateStatus_sec(oldValue, newValue);
            }
        }
    };

    public String ad_src_url = "";
    public String ad_name = "";
    public String adLink = "";
    public String adLink_org = "";
    public String ad_star_time = "";
    public String ad_end_time = "";
    public String ad_id = "";

    long new_KB = 0, old_KB = 0, s_KB = 0;
    private Handler kbhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // obj must be a boxed Long. Any other type, or null, throws on this cast.
                s_KB = (long) msg.obj;
                player_buff_text.setText("影片加載中 (" + s_KB + " KB/s )");
            }
        }
    };

    Runnable change_processing = new Runnable() {
        @Override
        public void run() {
            // Only clears a pending click lock. If no lock is set, nothing changes.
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


    public ArrayList<TypeEPG> listEPGs_today = new ArrayList<>();
    public ArrayList<TypeEPG> listEPGs_tomorrow = new ArrayList<>();

    List<List<Map<String, Object>>> Childs = new ArrayList<List<Map<String, Object>>>();
    List<Map<String, Object>> childone = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childtwo = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childthree = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childfour = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childfive = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childsix = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> childseven = new ArrayList<Map<String, Object>>();


    /**
     * Labels for the seven child groups in Childs. Only the first two, today and tomorrow, have
     * text.
     */
    String[] generalsTypes = new String[]{"今天", "明天", "", "", "",
            "", ""};

}
