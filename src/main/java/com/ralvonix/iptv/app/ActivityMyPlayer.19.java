package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import galtevo.ArrayWheelAdapter;
import galtevo.NumericWheelAdapter;
import galtevo.OnWheelChangedListener;
import galtevo.WheelView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener,OnStreamChangeListener,NetworkReceiver.OnNetworkReceiverListener {
    protected MyInfiniteVideoView mVideoView;
    protected MyMediaControllerView mControlView;
    protected Handler myHandler;

    public Runnable mProblemListener = null;
    public TypeChannel now_Channel = new TypeChannel();
    private boolean ad_on_off_flag = true;
    public ContentManager contentManager;
    Timer buff_timer;
    TimerTask buff_task;
    private InterstitialAd google_mInterstitialAd;
    private InterstitialAd google_mInterstitialAd_exit;
    private InterstitialAd google_mInterstitialAd_live;
    public AdListener google_adListener;
    public String channelId;
    public String channelId_TO;

    AlertDialog alert_timeout;
    public static boolean onPause;
    public boolean time_out_flag = false;
    public int ad_type=0;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Pauses playback and removes every pending ad or problem callback so none fires over the
     * timeout dialog. misFinish is kept for live streams. time_out_flag lets the dialog show once;
     * nothing in this class resets it.
     */
    public void open_playing_timeout()
    {
        if(mVideoView!=null)if(mVideoView.isPlaying())
        {
            mControlView.onPause();
        }

        myHandler.removeCallbacks(mProblemListener);
        myHandler.removeCallbacks(set_1_4_ad_next);
        myHandler.removeCallbacks(set_1_4_ad);
        if(!mVideoView.live){myHandler.removeCallbacks(misFinish);}
        myHandler.removeCallbacks(timer_openAdDialog);
        myHandler.removeCallbacks(open_type2_default_AD);
        myHandler.removeCallbacks(open_google_live_AD);
        if(Vic_config.vic_log_enable){Log.d("vic", "ActivityPlayer open_playing_timeout()");}

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("伺服器連線逾時，請稍後再進行連線");
        builder.setCancelable(false);
        builder.setNegativeButton("回到頻道列表", new DialogInterface.OnClickListener() {  // 通往頻道列表
            public void onClick(DialogInterface dialog, int i) {
                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                if(!mVideoView.live){myHandler.removeCallbacks(misFinish);}
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                // ad_type 3 tells call_GoogleAD this ad comes from the timeout path.
                ad_type = 3;
                call_GoogleAD();

            }

        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

                // Dismiss can throw when the window is already gone; cancel is the fallback.
                if (alert_timeout != null) {     // 如果已經有alert在
                    try {
                        alert_timeout.dismiss();
                    } catch (final Exception e) {
                        alert_timeout.cancel();
                    }
                }

                myHandler.removeCallbacks(mProblemListener);
                myHandler.removeCallbacks(set_1_4_ad);
                if(!mVideoView.live){myHandler.removeCallbacks(misFinish);}
                myHandler.removeCallbacks(timer_openAdDialog);
                myHandler.removeCallbacks(open_type2_default_AD);
                myHandler.removeCallbacks(open_google_live_AD);
                System.gc();

            }
        });

        alert_timeout = builder.create();
        try {
            // The isFinishing check avoids showing a dialog on an activity that is closing.
            if(!time_out_flag&&!this.isFinishing()&&!alert_timeout.isShowing())
            {
                alert_timeout.show();
                Utils.alertSetForAndroid9(ActivityMyPlayer.this,alert_timeout);
                if(mControlView!=null&&mVideoView!=null) {
                    mControlView.onPause();
                }
                time_out_flag = true;
            }
            Log.d("vic", "建立AlertDialog OK-TIMEOUT");

        }catch(Exception e)
        {
            Log.d("vic", "建立AlertDialog出錯-TIMEOUT");
        }


    }

    // Shows the interstitial ad if it has finished loading.
    private void showInterstitial() {
        // Only the main interstitial is shown, and only once it has loaded.
        if (google_mInterstitialAd != null && google_mInterstitialAd.isLoaded()) {
            Log.d("vic_google_page", "showInterstitial() 顯示廣告成功 _ ActivityPlayer ");
            google_mInterstitialAd.show();
        } else {
            Log.d("vic_google_page", "showInterstitial() 顯示廣告失敗 _ ActivityPlayer ");
        }
    }

    /**
     * On the first call each ad object is only created and given a listener; loading starts from
     * the next call. Every creation replaces google_adListener, so the field refers to the last
     * listener made.
     */
    private void loadInterstitial() {

        if (google_mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            google_mInterstitialAd.loadAd(adRequest);

        }
        else    //init
        {

            google_mInterstitialAd = new InterstitialAd(this);
            google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
            google_adListener = new google_Lister();
            google_mInterstitialAd.setAdListener(google_adListener);
        }

        // VOD和LIVE的離開廣告各自獨立，可以各自開關
        if (isVod)   // VOD
        {

            if(ContentManager.isPreLoadGoogleAD_VOD_exit) {

                if (google_mInterstitialAd_exit != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    google_mInterstitialAd_exit.loadAd(adRequest);

                } else //init
                {

                    google_mInterstitialAd_exit = new InterstitialAd(this);
                    google_mInterstitialAd_exit.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd_exit.setAdListener(google_adListener);
                }
            }
            else
            {
                Log.d("vic_ad","伺服器設定 VOD 離開  不預載");
            }


        } else  // LIVE
        {


            if(ContentManager.isPreLoadGoogleAD_LIVE_exit) {
                if (google_mInterstitialAd_exit != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    google_mInterstitialAd_exit.loadAd(adRequest);

                } else //init
                {

                    google_mInterstitialAd_exit = new InterstitialAd(this);
                    google_mInterstitialAd_exit.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
                    google_adListener = new google_Lister();
                    google_mInterstitialAd_exit.setAdListener(google_adListener);
                }
            }
            else
            {
                Log.d("vic_ad","伺服器設定 LIVE 離開  不預載");
            }


        }

        // The live ad is prepared whether or not it is VOD.
        if (google_mInterstitialAd_live != null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            google_mInterstitialAd_live.loadAd(adRequest);

        } else //init
        {

            google_mInterstitialAd_live = new InterstitialAd(this);
            google_mInterstitialAd_live.setAdUnitId(getString(R.string.google_interstitialAd_live_id));
            google_adListener = new google_Lister();
            google_mInterstitialAd_live.setAdListener(google_adListener);
        }







        Log.d("vic_google_page", "loadInterstitial() 建立廣告 _ ActivityPlayer ");
    }

    private void goToNextLevel() {
        Log.d("vic_google_page", "goToNextLevel() 讀取廣告 _ ActivityPlayer ");
        loadInterstitial();
    }

    /**
     * Cyclic minute wheel showing four items. Changes made while wheelScrolled_min is set are not
     * passed to updateStatus_min.
     */
    private void initWheel1(int id, int maxItem, int itemIndex) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setViewAdapter(new NumericWheelAdapter(this, 0, maxItem));
        wheel.setVisibleItems(4);
        wheel.setCurrentItem(itemIndex);
        wheel.setCyclic(true);

        wheel.addChangingListener(changedListener_min);
        wheel.addScrollingListener(scrolledListener_min);
    }

    /**
     * Same as the minute wheel, but for seconds, using wheelScrolled_sec.
     */
    private void initWheel2(int id, int maxItem, int itemIndex) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setViewAdapter(new NumericWheelAdapter(this, 0, maxItem));
        wheel.setVisibleItems(4);
        wheel.setCurrentItem(itemIndex);
        wheel.setCyclic(true);

        wheel.addChangingListener(changedListener_sec);
        wheel.addScrollingListener(scrolledListener_sec);

    }

    /**
     * Fixed one-item, non-cyclic wheel that only shows the unit label.
     */
    private void initWheel3(int id) {
        WheelView wheel = (WheelView) findViewById(id);
        String letters[] = { "分" };
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, letters));
        wheel.setVisibleItems(1);
        wheel.setCurrentItem(0);
        wheel.setCyclic(false);


    }

    private void initWheel4(int id) {
        WheelView wheel = (WheelView) findViewById(id);
        String letters[] = { "秒" };
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, letters));
        wheel.setVisibleItems(1);
        wheel.setCurrentItem(0);
        wheel.setCyclic(false);
        wheel.stopScrolling();

    }

    // Wheel changed listener
    private final OnWheelChangedListener changedListener_min = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled_min) {
                updateStatus_min(oldValue, newValue);
            }
        }
    };

    // Wheel changed listener
    private final OnWheelChangedListener changedListener_sec = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled_sec) {
                updateStatus_sec(oldValue, newValue);
            }
        }
    };

    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    private int getWheelValue(int var) {
        return getWheel(var).getCurrentItem();
    }


    long new_KB =0;
    long old_KB=0;
    static TimerTask timerTask;
    static Timer ga_timer;

    public void clockChDialog(final String id, final int spincode){
        // Builds the dialog on the UI thread so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String temp_id=id;

                // A null id or the literal text "null" falls back to the current channelId.
                if(temp_id==null||temp_id.equals("null"))temp_id=channelId;
                Log.d("paidbonus"," 身份: "+ contentManager.role +" channelId_TO: "+channelId_TO+"  channelId: "+channelId);
                SharedPreferences sp_channel = getSharedPreferences(temp_id + "_info", Context.MODE_PRIVATE);
                String name = sp_channel.getString(temp_id+"_name","此頻道");
                String str_dialog_finish;

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyPlayer.this);
                builder.setTitle(name+" 為付費頻道，無法為您播放");
                builder.setCancelable(false);
                str_dialog_finish = "前往付費";
                // Role 0 is treated as a guest. spincode 0 means paid; any other value means free
                // after registering.
                if(contentManager.role ==0) // guest
                {
                    if(spincode==0) {
                        builder.setTitle(name + " 為付費頻道，您尚未註冊或登入！");

                    }
                    else {
                        builder.setTitle(name + " 為註冊免費看頻道，請先註冊或登入！");
                    }

                    str_dialog_finish = "登入 / 註冊";
                }
                else    // member
                {

                        // Both values come from the per-channel preferences file "<id>_info" and
                        // default to 0. A paidBonus of 0 means there is no point-deduction option.
                        int paidBonus = sp_channel.getInt(temp_id+"_paidBonus",0); // 需要扣點
                        int total_watch_paid_bonusTime = sp_channel.getInt(temp_id+"_paidBonusTime",0); // 免費觀看時間

                        Log.d("paidbonus"," 紅利購點? : "+paidBonus+now_Channel.paidBonus);
                        if(paidBonus==0) {  // 不扣點
                            builder.setTitle(name + " 為付費頻道，付費觀看?");
                        }
                        else {  // 扣點

                            builder.setTitle(name);
                                final int finalPaidBonus = paidBonus;
                                builder.setMessage("1.此頻道為付費頻道\n2.免費觀看此頻道"+total_watch_paid_bonusTime+"分鐘將扣"+paidBonus+"點");

                                builder.setNeutralButton("前往扣點", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int i) {

                                        paid_bouns_to_watch(id, finalPaidBonus,true);

                                    }
                                });

                        }
                }

                builder.setNegativeButton(str_dialog_finish, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Role 0 goes to login, 1 to member verification, 2 to the product page.
                        // Any other role only closes the dialog.
                        if(contentManager.role ==0) {

                            Intent intent = new Intent();
                            intent.setClass(ActivityMyPlayer.this, ActivityOpenID_Login.class);
                            startActivity(intent);
                            finish();
                        }
                        else    if(contentManager.role ==1) {   // member
                            Intent intent = new Intent();
                            intent.setClass(ActivityMyPlayer.this, Activity_Member_Verify_Page.class);
                            startActivity(intent);
                            finish();
                        }
                        else if(contentManager.role ==2)
                        {
                            Intent intent = new Intent();
                            intent.setClass(ActivityMyPlayer.this, Activity_Product_Page.class);
                            startActivity(intent);
                            finish();
                        }

                        dialog.dismiss();
                    }

                });

                builder.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Paid content with no server watch allowance, or an allowance of 0
                        // minutes, sends the user back to ActivityMain while ad_on_off_flag is
                        // set. Every other case resumes playback.
                        if (now_Channel.paidContent && (!contentManager.enable_server_watch || (contentManager.enable_server_watch && contentManager.server_watch_time == 0))) {
                            if(ad_on_off_flag) {
                                Intent intent = new Intent();
                                intent.setClass(ActivityMyPlayer.this, ActivityMain.class);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                if(!mVideoView.isPlaying()) {
                                    mControlView.mResume();
                                }
                                dialog.dismiss();
                                hide_kb();
                            }
                        } else {
                            if(!mVideoView.isPlaying()) {
                                mControlView.mResume();
                            }
                            dialog.dismiss();
                            hide_kb();
                        }




                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
                Utils.alertSetForAndroid9(ActivityMyPlayer.this,alert);

            }
        });
    }


    /**
     * Returns true only when the channel is paid and not free after registering. An expireTime
     * still in the future makes every channel free.
     */
    public boolean check_paidConeten(String in_id,TypeChannel in_channel) {

        if (contentManager.expireTime != null)
            if (contentManager.expireTime.after(new Date()))
                return false; // expireTime
        Log.d("paidContent", "檢查頻道ID : " + in_id);

        String channelName;
        boolean paidContent;
        boolean contentFree;
        // A given channel object wins over the stored preferences. Missing preference keys count
        // as not paid.
        if(in_channel!=null)
        {
            channelName = in_channel.name;
            paidContent = in_channel.paidContent;
            contentFree = in_channel.contentFree;
        }
        else
        {
            SharedPreferences sharedPreferences = getSharedPreferences(in_id + "_info", Context.MODE_PRIVATE);
            paidContent = sharedPreferences.getBoolean(in_id + "_paidContent", false);
            contentFree = sharedPreferences.getBoolean(in_id + "_contentFree", false);
            channelName = sharedPreferences.getString(in_id + "_name", "");
        }
        if (paidContent == true) {   // 頻道為付費頻道
            if (contentFree == true) {   // 頻道為註冊免費頻道
                if(Vic_config.vic_log_enable) {
                    Log.d("paidContent", "付費頻道 : " + channelName);
                }
                return false;
            }
            return true;
        } else {    //   頻道非付費頻道
            if(Vic_config.vic_log_enable) {
                Log.d("paidContent", "非付費頻道 : " + channelName);
            }
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("vicNewA","滑台重啟");
    }


    /**
     * ga_timer and timerTask are static, so every instance of this activity shares them. Each call
     * replaces the timer without cancelling the old one. An IllegalStateException from schedule is
     * swallowed and the timer just does not run.
     */
    public void startTimer(){
        ga_timer =new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();

        try {
            ga_timer.schedule(timerTask, 1000, 1000); // 1s跑一次
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * Runs on the timer thread. total_playing_time counts only the seconds in which the video
     * reports playing.
     */
    public void initializeTimerTask(){
        timerTask = new TimerTask() {
            public void run() {
                if (mVideoView.isPlaying() == true) {
                    total_playing_time ++;
                }

                int x = total_playing_time % 20;

            }
        };
    }

    /**
     * Only the timer is released. timerTask stays assigned until the next initializeTimerTask.
     */
    public void stoptimertask(){
        //stop the timer, if it's not already null
        if (ga_timer != null) {
            ga_timer.cancel();
            ga_timer = null;
        }

    }

    /**
     * VALUE is always 1 here. The name suffix keeps throttled-ad events apart from
     * send_google_anaylitics.
     */
    public void send_google_anaylitics_throttling(int value_msg)
    {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, anayltics_category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, anayltics_name+"_節流廣告");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, anayltics_type);
        bundle.putInt(FirebaseAnalytics.Param.VALUE,1);
        bundle.putString("user", anayltics_user);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void send_google_anaylitics(int value_msg)
    {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, anayltics_category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, anayltics_name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, anayltics_type);
        bundle.putInt(FirebaseAnalytics.Param.VALUE,value_msg);
        bundle.putString("user",anayltics_user);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    String anayltics_category="cht";
    String anayltics_type = "";    // live vod
    String anayltics_name = "";   // VOD或頻道名稱
    String anayltics_user = "非付費";
    int total_playing_time = 0;    //目前總共播放秒數

    Boolean first_entry = false;
    PackageManager pm = null;
    ApplicationInfo ai = null;
    Boolean isVod = false;
    // The first call only marks the entry and returns 0; later calls return the received KB.
    public long getUidRxBytes()
    {

        // The value is device-wide received bytes divided by 1024. Example: 3,145,728 bytes gives
        // 3072. The per-uid counter is only used to check that traffic stats are supported; if it
        // reports UNSUPPORTED the result stays 0.
        long return_kb = 0;
        if (first_entry) {
            try {
                pm = getPackageManager();
                // ai keeps its earlier value when this lookup throws.
                ai = pm.getApplicationInfo("com.ralvonix.iptv.app", PackageManager.GET_ACTIVITIES);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if(TrafficStats.getUidRxBytes(ai.uid)!=TrafficStats.UNSUPPORTED) return_kb = TrafficStats.getTotalRxBytes()/1024;
       }
       else {
            first_entry = true;

      }
        return return_kb;

    }

    /**
     * Reuses an existing timer and task. Timer.schedule rejects a task that was already scheduled
     * or cancelled, so stopBufferTimer must run between two starts. A repeat call while the task
     * runs throws.
     */
    private void startBufferTimer() {
        if (buff_timer == null) {
            buff_timer = new Timer();
        }
        if(buff_task==null)
        {
            buff_task   =   new TimerTask() {
                @Override
                public void run() {

                        // new_KB is the KB received since the previous tick. getUidRxBytes is read
                        // twice, so old_KB takes the second reading. On the first tick the first
                        // read returns 0 and only marks the entry, so new_KB is 0 and old_KB
                        // becomes the running total. Example: old_KB 3072 and now 3200 gives 128
                        // KB sent for that second.
                        new_KB = getUidRxBytes() - old_KB;
                        old_KB = getUidRxBytes();
                        // Drops negative deltas, which occur when a reading falls to 0 after
                        // old_KB held a positive total.
                        if(new_KB>=0) {       // 高於0才傳
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = new_KB;
                            kbhandler.sendMessage(msg);
                        }



                }
            };
        }
        if(buff_timer!=null&&buff_task!=null) {
            // The first sample comes 200 ms after the start, then one every 1000 ms on the timer
            // thread. The result goes through kbhandler rather than straight to the views.
            buff_timer.schedule(buff_task, 200, 1000);
        }

    }

    /**
     * Cancels and clears both the timer and the task, so the next startBufferTimer builds fresh
     * ones.
     */
    private void stopBufferTimer() {
        if (buff_timer != null) {
            buff_timer.cancel();
            buff_timer = null;
        }
        if(buff_task!=null) {
            buff_task.cancel();
            buff_task = null;
        }
    }


    /**
     * Clears only the timer. buff_task stays non-null, so startBufferTimer would reuse an already
     * scheduled task.
     */
    public void stop_buff_timertask() {

        if (buff_timer != null) {
            buff_timer.cancel();
            buff_timer = null;
        }

    }



}
