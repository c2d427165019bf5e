package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.ConcurrentModificationException;
import java.util.Date;

/**
 * Full-screen player for live channels and VOD. It resolves the channel's category, previous and
 * next neighbours and ad type on creation.
 */
public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener
{

    boolean isLive = false;
    public String categoy_id = null;
    boolean openGoogleADformServer = false;
    /**
     * Read as seconds from "throttling_setting" and held in milliseconds after onCreate.
     */
    int frist_ad_time = 0 ,playing_ad_time = 0,back_time = 0;
    public Bitmap channelIcon;
    private FirebaseAnalytics mFirebaseAnalytics;
    public String channelId;
    public String video_id;
    public String videoLink;
    public String authHash;
    public boolean find_ok = false;
    public String now_ch_name = "";
    /**
     * Become null when the channel's category has no usable neighbours.
     */
    public TypeChannel next_Channel = new TypeChannel();
    public TypeChannel pre_Channle = new TypeChannel();
    SmartImageView ch_l, ch_r;
    public  int ad1_5flag_from_server = 0;
    public boolean from_favor = false;
    private boolean ad_on_off_flag = true;
    public boolean google_banner_ad_flag = true;
    public boolean openAD = false;
    String anayltics_type = "",anayltics_user = "非付費";
    PackageManager pm = null;
    ApplicationInfo ai = null;
    BitmapFactory.Options options = new BitmapFactory.Options();


    Boolean isVod= false,isAdult= false;
    public int vpon_default=99999999,vpon_pause_default=99999999,vpon_exit_default=99999999;
    public int vpon_default_live=99999999,vpon_exit_default_live=99999999,vpon_playingLive=0 ,vpon_playingVod=0;
    int now_section = 0;
    int max_section = 0;
    /**
     * Stays "null" until the channel is found in a category.
     */
    String share_icon_hash = "null";
    String share_ch_name = "";
    int now_cat_page_number = 0;
    int mPlayerOrientation= 0;
    int reOrienta = 0;
    View main;

    private AudioManager audiomanager ;//音量管理器
    private int maxVolume ;// 最大音量
    private int currentVolume;// 當前音量

    public FrameLayout videoView_FrameLayout;
    protected MyInfiniteVideoView mVideoView;
    protected MyMediaControllerView mControlView;
    public GridView gridView;
    public ListView listView;
    ImageButton mOrientationButton;
    ImageButton mfinishButton;
    public  ContentManager contentManager;
    private GestureDetectorCompat getGestureDetector_Google_fail;
    public LinearLayout re_size_layout;
    protected Handler myHandler;
    public  TextView player_buff_text;
    public TextView top_ch_title;
    private GestureDetectorCompat gestureDetector;
    public LinearLayout pbLoading;
    public FrameLayout flChList;
    LinearLayout jp_layout;
    ImageView ivChListExit;
    public LinearLayout epg_layout;
    ListView chListView;
    ListView chListView2;
    TextView chlist_title,share_title;
    ImageView ivChListLeft,ivChListRight;
    TextView tvChListLeft,tvChListRight,tvChListTitle;
    SmartImageView mIV_landscape_AD;
    ExpandableListView expandableListView;
    DisplayMetrics metrics;
    private GestureDetectorCompat gestureDetector_change_ch;

    // 觸控影片時交給換台手勢處理
    View.OnTouchListener onCHTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector_change_ch.onTouchEvent(event);
        }
    };

    public int getAD_counter = 0;
    /**
     * The string "null" stands for no neighbour; it is never a Java null.
     */
    public String vod_next = "null";
    public String vod_pre = "null";
    int temp_ad_time = 10;


    /**
     * Constant names must match the strings stored under "waterad_def", because the watermark
     * position is parsed from them with valueOf.
     */
    public enum watermark_location {
        right_top,
        right_bottom,
        left_top,
        left_bottom
    }

    boolean mget_TYPE2_ad_json_fail=false;

    NetworkReceiver receiver;

    File  imgFile_type3_def;
    TextView watch_title,delay_title;

    TextView epg_text,epg_bottom_text,epg_title;
    int bar_w=0,bar_h=0;

    LinearLayout jump_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = getLayoutInflater();

        main = LayoutInflater.from(this).inflate(R.layout.player_main, null );

        Log.e("Mira", "onCreate");

        if (Build.VERSION.SDK_INT >= 16) {
            hide_kb();
        }

       setContentView(main);


       Log.d("ari_play","AMP  onCreate()  ");

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        boolean test=hasSoftKeys();

        Log.d("ari_kb", " 是否有實體鍵: "+ !test);

        int resourceId ;

        try {

            // bar_w receives the bottom bar height on tablets and bar_h the side bar size on
            // phones. The resource name depends on the current orientation.
            int rid = getResources().getConfiguration().orientation;
            Resources systemResources = ApplicationLauncher.getContext().getResources();

            if (ApplicationLauncher.isPad())
            {
                resourceId = systemResources.getIdentifier(rid == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
                bar_w = getResources().getDimensionPixelSize(resourceId);

                Log.d("ari_kb", " 平板的虛擬鍵盤 在下面!  BAR height"+bar_w);
            }
            else
            {
                resourceId = systemResources.getIdentifier(rid == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
                bar_h = getResources().getDimensionPixelSize(resourceId);
                Log.d("ari_kb", " 手機的虛擬鍵盤 在右邊!  BAR height"+bar_h);
            }

            // Without soft keys and with no tablet bar height, both extras are cleared so the
            // layouts below are not enlarged.
            if (!test && bar_w==0)
            {
                bar_h=0;
                bar_w=0;
            }

        } catch(Resources.NotFoundException ex)  {
            resourceId = 0;
        }catch(RuntimeException rex)  {
            resourceId = 0;
        }

        // Resize only when the dimension exists and either soft keys are present or a tablet bar
        // height was found.
        if ((resourceId > 0 && test) || (resourceId > 0 && bar_w != 0))
        {
            FrameLayout frameLayout=(FrameLayout)findViewById(R.id.main_drawer);
            // Height gets bar_w twice. Example: 1280x800 with bar_w 48 and bar_h 0 gives 1280x896.
            // A phone at 1920x1080 with bar_h 126 gives 2046x1080.
            FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(metrics.widthPixels+bar_h,metrics.heightPixels+bar_w+bar_w );
            frameLayout.setLayoutParams(parameters);
            frameLayout.setPadding( 0, 0, 0, 0);

            LinearLayout linearLayout=(LinearLayout) findViewById(R.id.testf2);
            // Width gets bar_h twice. -1 is MATCH_PARENT for the height.
            FrameLayout.LayoutParams parameters2 = new FrameLayout.LayoutParams(metrics.widthPixels+bar_h+bar_h,-1);
            linearLayout.setLayoutParams(parameters2);
            linearLayout.setPadding( 0, 0, 0, 0);

            FrameLayout videoViewFrameLayout=(FrameLayout)findViewById(R.id.videoView_FrameLayout);
            LinearLayout.LayoutParams parameters3 = new LinearLayout.LayoutParams(metrics.widthPixels+bar_h,-1);
            videoViewFrameLayout.setLayoutParams(parameters3);
            videoViewFrameLayout.setPadding(0, 0, 0, 0);
        }
        else
        {
            Log.d("ari_kb", "  HasMenuKey  "+test+" resourceId "+resourceId);
        }

        // setNavigationBarColor exists only from Lollipop. NoSuchMethodError is swallowed so a
        // missing method does not stop onCreate. The colour is fully transparent.
        try {
            if (getNavigationBarHeight(this)>0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(0x00000000); //末尾是背景顏色
                }
            }
        }catch (java.lang.NoSuchMethodError error)
        {

        }



        // NameNotFoundException leaves ai null. Nothing below reads ai.
        if(pm==null || ai==null)
        {
            try
            {
                pm= getPackageManager();
                ai= pm.getApplicationInfo("com.ralvonix.iptv.app", PackageManager.GET_ACTIVITIES);
            }
            catch(PackageManager.NameNotFoundException e1)
            {
                e1.printStackTrace();
            }
        }


        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume =  audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//獲取系統最大音量
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);//獲取當前值


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A null state means a fresh launch. Without extras the activity is finished.
        if (savedInstanceState == null)
        {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                channelId = bundle.getString("channelId");
                video_id = bundle.getString("video_id");

                Log.d("ari_tp"," channelId = "+ channelId+"video_id= "+video_id);


                videoLink = bundle.getString("videoLink");



                try {
                    Log.d("GCM", "categoy_id = star ");
                    categoy_id = bundle.getString("categoy_id");
                    // A missing category becomes the string "null", and all later checks compare
                    // against that string rather than against null.
                    if (categoy_id==null)
                    {
                        categoy_id = "null";

                        Log.d("GCM", "categoy_id = null ");
                    }
                    else
                        Log.d("GCM", "categoy_id " + categoy_id);
                } catch (java.lang.NullPointerException e)
                {
                    categoy_id = "null";
                    Log.d("GCM", "categoy_id = null ");
                }
                catch (java.lang.Exception e2)
                {
                    categoy_id = "null";
                    Log.d("GCM", "categoy_id = Exception ");
                }



                try {
                   openAD = bundle.getBoolean("openAD", false);
                } catch (java.lang.NullPointerException e)
                {
                    openAD = false;
                    Log.d("ari_section", "now_section = null ");
                }
                catch (java.lang.Exception e2)
                {
                    openAD = false;
                    Log.d("ari_section", "now_section = Exception ");
                }



                try {
                   // getInt yields 0 for a missing key, so both section values default to 0.
                   now_section = bundle.getInt("now_section");
                    max_section = bundle.getInt("max_section");
                } catch (java.lang.NullPointerException e)
                {

                    Log.d("ari_section", "now_section = null ");
                }
                catch (java.lang.Exception e2)
                {

                    Log.d("ari_section", "now_section = Exception ");
                }

                from_favor = bundle.getBoolean("from_favor");

                Log.d("ari_gson","取得 categoy_id " + categoy_id +" 我的最愛點擊的? "+from_favor);

                // getAD_counter is a per-instance field starting at 0, so here it only goes from 0
                // to 1.
                if (getAD_counter<3)
                {
                    getAD_counter++;
                }
            }
            else {
                finish();
                Log.d("ariadTYPE2", "ActivityPlayer bundle裡無資料 " );
            }
        }
        else {
            Log.d("ari", "ActivityPlayer 收到傳來的資料 " );

            // A restored activity re-reads its extras from the launching intent, not from
            // savedInstanceState. The extras must still be present.
            Bundle bundle = getIntent().getExtras();
            channelId = bundle.getString("channelId");
            video_id =  bundle.getString("video_id");

            Log.d("ari_tp","2 channelId = "+ channelId+"   video_id= "+video_id);


            videoLink = bundle.getString("videoLink");
                  from_favor = bundle.getBoolean("from_favor");

            Log.d("ari_gson","取得 categoy_id " + categoy_id +" 我的最愛點擊的? "+from_favor);


            if (getAD_counter<3)
            {
                getAD_counter++;
            }


            try {
                Log.d("GCM", "categoy_id = star ");
                categoy_id = bundle.getString("categoy_id");

                if (categoy_id==null)
                {
                    categoy_id = "null";

                    Log.d("GCM", "categoy_id = null ");
                }
                else
                    Log.d("GCM", "categoy_id " + categoy_id);
            } catch (java.lang.NullPointerException e)
            {
                categoy_id = "null";
                Log.d("GCM", "categoy_id = null ");
            }
            catch (java.lang.Exception e2)
            {
                categoy_id = "null";
                Log.d("GCM", "categoy_id = Exception ");
            }






            try {
                Log.d("ari_section","now_section = star [ savedInstanceState != null ]");
                now_section = bundle.getInt("now_section");
                max_section = bundle.getInt("max_section");
            } catch (java.lang.NullPointerException e)
            {

                 Log.d("ari_section","now_section = null ");
            }
            catch (java.lang.Exception e2)
            {

                 Log.d("ari_section","now_section = Exception ");
            }
        }

        Log.d("ari_section", "1. 現在段數:  = " + now_section+"  最大段數: "+ max_section );


        long now_timer=new Date().getTime();
        contentManager = ApplicationLauncher.getContentManager();

        // An expiry date in the future marks a paid user. This turns off the banner and ad flag
        // before the throttling keys are chosen below.
        if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) {
            google_banner_ad_flag = false;//google Banner
            ad_on_off_flag = false;

        }


             // Current page 1 marks adult content. The same page value selects the adult image
             // files below.
             if(ApplicationLauncher.getCurrentPage()==1)
                isAdult=true;


            Log.d("adgroup", "取得 categoy_id =>" + categoy_id);
            // "main" is replaced by the category saved for this channel in its "_info"
            // preferences, falling back to "null".
            if (categoy_id.equals("main")) {
                SharedPreferences t_iptv = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
                categoy_id = t_iptv.getString(channelId + "_categoy_id", "null");
                Log.d("adgroup", "廣告影集 修改 取得的  categoy_id => " + categoy_id);
            }


         metrics = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(metrics);

        pbLoading = (LinearLayout)findViewById(R.id.player_landscape_loading);
        top_ch_title = (TextView)findViewById(R.id.top_ch_title);
        player_buff_text = (TextView)pbLoading.findViewById(R.id.player_buff_text);
        re_size_layout = (LinearLayout) findViewById(R.id.resize_layout);

        mControlView = (MyMediaControllerView)findViewById(R.id.controlLayout);

        mVideoView = (MyInfiniteVideoView)findViewById(R.id.videoView);
        // Touches arrive on the main thread only after onCreate returns, by which time the
        // channel-change detector has been created further down.
        mVideoView.setOnTouchListener(this.onCHTouch);

        mIV_landscape_AD = (SmartImageView)findViewById(R.id.player_landscape_AD);

        videoView_FrameLayout = (FrameLayout) findViewById(R.id.videoView_FrameLayout);
        jump_layout = (LinearLayout)findViewById(R.id.jump_layout);

        ch_l = (SmartImageView)findViewById(R.id.ch_left);
        ch_r = (SmartImageView)findViewById(R.id.ch_right);

        jp_layout = (LinearLayout)findViewById(R.id.jump_layout);

        epg_layout= (LinearLayout)   findViewById(R.id.Epg_list_layout);
        epg_text = (TextView)findViewById(R.id.Epg_isEmpty);
        expandableListView = (ExpandableListView) findViewById(R.id.Epg_list);
        epg_bottom_text = (TextView)findViewById(R.id.Epg_bottm_text);
        epg_title = (TextView)findViewById(R.id.epg_title);
        share_title = (TextView)findViewById(R.id.share_title);

        chlist_title = (TextView)findViewById(R.id.chlist_title);

        watch_title = (TextView)findViewById(R.id.watch_title);
        try {
            // server_watch_time is in seconds and the formatter takes milliseconds. Example: 3600
            // becomes 3600000, which is one hour.
            watch_title.setText("今日免費觀賞時間\n"+ Misc.millisToTimeString_have_hours(contentManager.server_watch_time *1000) );
        }catch (java.lang.NullPointerException e)
        {
            watch_title.setVisibility(View.GONE);
        }



        delay_title = (TextView)findViewById(R.id.tv_delay);

        mfinishButton = (ImageButton) findViewById(R.id.button_exit_main);

        mOrientationButton = (ImageButton) findViewById(R.id.button_orient);

        flChList = (FrameLayout) findViewById(R.id.ch_list_ui);
        ivChListExit = (ImageView) findViewById(R.id.ch_list_exit);
        chListView = (ListView) findViewById(R.id.ch_listview);
        chListView2 = (ListView) findViewById(R.id.ch_listview2);
        gridView  = (GridView) findViewById(R.id.vod_page_gridview);
        listView  = (ListView) findViewById(R.id.vod_page_listview);
        tvChListTitle=(TextView)findViewById(R.id.ch_list_cate_name);
        ivChListLeft = (ImageView) findViewById(R.id.ch_list_arror_l_iv);
        ivChListRight =(ImageView) findViewById(R.id.ch_list_arror_r_iv);
        tvChListLeft =(TextView) findViewById(R.id.ch_list_arror_l_tv);
        tvChListRight=(TextView) findViewById(R.id.ch_list_arror_r_tv);
        ivChListRight.setOnClickListener(onChListClick);
        tvChListRight.setOnClickListener(onChListClick);
        ivChListLeft.setOnClickListener(onChListClick);
        tvChListLeft.setOnClickListener(onChListClick);
        ivChListExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });

        gestureDetector = new GestureDetectorCompat(this, new AdvertiseGestureListener());
        gestureDetector_change_ch = new GestureDetectorCompat(this,new ch_GestureListener());
        getGestureDetector_Google_fail =new GestureDetectorCompat(this,new on_Google_fail_AdvertiseGestureListener());

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myHandler=new Handler();



        SharedPreferences throttling_SP = getSharedPreferences("throttling_setting", MODE_PRIVATE);

        // This log runs before the values are loaded, so it always prints zeros.
        if (Vic_config.vic_log_enable)
            Log.d("ariadTYPE2", " 節流 起始時間 :" +frist_ad_time/1000 +"秒   再次時間: "+playing_ad_time/1000 +"秒   停留時間: "+back_time/1000 +" 秒" );

            // Unpaid users read the "_unpaid" throttling keys and paid users the plain keys.
            // Missing keys give 0 and false.
            if (ad_on_off_flag)
            {
                    frist_ad_time=throttling_SP.getInt("throttling_firstTime_unpaid", 0);
                    playing_ad_time=throttling_SP.getInt("throttling_againTime_unpaid", 0);
                    back_time=throttling_SP.getInt("throttling_stayTime_unpaid", 0);
                    openGoogleADformServer= throttling_SP.getBoolean("throttling_adPlay_unpaid",false );

                if (Vic_config.vic_log_enable)
                    Log.d("ari_gAD", " 目前使用者 非付費  伺服器設定為 "+openGoogleADformServer +" 首次: "+frist_ad_time+" 再次: "+playing_ad_time+" 停留: "+back_time);
            }
            else
            {
                    frist_ad_time=throttling_SP.getInt("throttling_firstTime", 0);
                    playing_ad_time=throttling_SP.getInt("throttling_againTime", 0);
                    back_time=throttling_SP.getInt("throttling_stayTime", 0);
                    openGoogleADformServer= throttling_SP.getBoolean("throttling_adPlay",false );

                if (Vic_config.vic_log_enable)
                    Log.d("ari_gAD", " 目前使用者 已付費  伺服器設定為 "+openGoogleADformServer +" 首次: "+frist_ad_time+" 再次: "+playing_ad_time+" 停留: "+back_time);

            }

        // Stored values are seconds and are converted to milliseconds here. Example: 30 becomes
        // 30000. Values above about 2147483 seconds overflow int.
        frist_ad_time*=1000;
        playing_ad_time*=1000;
        back_time*=1000;








        // Whether the channel is VOD comes from its own "_info" preferences. Live is the inverse,
        // and a missing key means live.
        SharedPreferences t = getSharedPreferences(channelId + "_info", MODE_PRIVATE);
        isVod = t.getBoolean(channelId+"_isVod",false);
        isLive=!isVod;

        Log.d("ari_LVsetting","現在播放的節目名字: "+ t.getString(channelId+"_name","") +" VOD : "+isVod );

        SharedPreferences LV_sp = getSharedPreferences("vpon_def",MODE_PRIVATE);


        // 99999999 is used whenever a key is missing from "vpon_def". The playing counters default
        // to 0.
        vpon_pause_default= LV_sp.getInt("vpon_pause_def_count",99999999 );
        vpon_playingLive = LV_sp.getInt("vpon_playingLive",0);
        vpon_playingVod = LV_sp.getInt("vpon_playingVod",0);
        vpon_default= LV_sp.getInt("vpon_def_count",99999999 );
        vpon_exit_default= LV_sp.getInt("vpon_exit_def_count",99999999);
        vpon_default_live = LV_sp.getInt("vpon_def_count_live",99999999 );
        vpon_exit_default_live= LV_sp.getInt("vpon_exit_def_count_live",99999999);

        Log.d("ari_LVsetting","Player 取SP => VOD 播放 :"+vpon_default+"  VOD 離開: " +vpon_exit_default +"  Vod 暫停: "+vpon_pause_default+"  Live 播放: "+vpon_default_live+"  Live 離開: " +vpon_exit_default_live + "  直播 : "+vpon_playingLive+" VOD : "+vpon_playingVod );

        Log.d("GCM", "6  ");

        // The paid check is repeated to set the ad type: paid gives 1 and unpaid 0. It also picks
        // the analytics user label.
        if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) {
            google_banner_ad_flag = false;//google Banner
            ad_on_off_flag = false;
            ad1_5flag_from_server = 1;
            anayltics_user = "已付費";
        }
        else {
            google_banner_ad_flag = true;//google Banner
            ad_on_off_flag = true;
            ad1_5flag_from_server = 0;
            anayltics_user = "未付費";
            Log.d("ari_player_opt", "下載廣告JSON");
        }



        // When server-side watch time is off, the shared value is zeroed for everyone using the
        // content manager.
        if(!contentManager.enable_server_watch)
        {
            contentManager.server_watch_time=0;
        }

        // Live playback: "message" entries are removed in place from the shared live category
        // lists, so every later reader sees them gone. m-- re-checks the index that the next
        // element shifted into.
        if (!isVod)

        {
            //CDN

            for (int j =0 ;j< ApplicationLauncher.getContentManager().listLiveCategories.size();j++)
            {
                if(ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.size() == 0)
                    continue;

                for (int m=0;m<ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.size();m++)
                {
                    if (ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.get(m).type.equals("message"))
                    {
                        Log.d("ari_loop","CDN 檢查到類型為MESSAGE 移除!"+ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.get(m).name );
                        ApplicationLauncher.getContentManager().listLiveCategories.get(j).listChannels.remove(m);
                        m--;
                    }
                }
            }
        }



        // The ad delay is taken from the static VOD or live setting, replacing the default of 10.
        if (isVod)
        {


            temp_ad_time=ContentManager.googleAdDelayTimeVod;
            Log.d("ari_openAD","1 VOD 延遲秒數: "+ContentManager.googleAdDelayTimeVod );
        }
        else
        {

            temp_ad_time=ContentManager.googleAdDelayTimeLive;
            Log.d("ari_openAD","2 LIVE 延遲秒數: "+ContentManager.googleAdDelayTimeLive );
        }

        options = new BitmapFactory.Options(); //初始化
        options.inPurgeable = true;
        options.inInputShareable = true;

        // j starts at -1 so the first j++ makes the first category index 0. k is the channel's
        // position inside the matching category.
        int j=-1,k=0;     //j: 分類索引, 第一個分類為0


         // The category and channel lists belong to the shared content manager. If one changes
         // during iteration, the player closes instead of continuing with a half-built state.
         try {

        if (!categoy_id.equals("null"))
        {
            if (now_ch_name.equals("null")) //CAT
            {
                for (  TypeCategory cat : ApplicationLauncher.getContentManager().listCategories)
                {
                    j++;
                    if(cat.listChannels.size() == 0)
                        continue;
                    // Only the category whose id equals categoy_id is searched. k counts the
                    // entries before the matching channel, so at a match k is that channel's
                    // index. It is incremented only on a miss and is reset per category further
                    // down.
                    if (cat.id.equals(categoy_id)) {

                        for (TypeChannel c : cat.listChannels) {
                            if (c.id.equals(channelId)) {
                                now_cat_page_number = j;

                                share_icon_hash=c.iconHash;
                                share_ch_name = c.name;
                                Log.d("epg_share"," 2. 目前頻道 Hash => "+c.iconHash);



                                // A lone channel has no neighbours, so both are null and the id
                                // strings are "null". find_ok stays false, so the search carries
                                // on through later categories.
                                if (cat.listChannels.size() == 1) ///只有一個的話
                                {
                                    vod_next = "null";
                                    vod_pre = "null";
                                    next_Channel= null;
                                    pre_Channle=null;

                                } else if (cat.listChannels.size() == 2)   ///只有兩個的話
                                {
                                    // A two-entry category whose first entry is "cell" holds only
                                    // one real channel, so it gets no neighbours.
                                    if (cat.listChannels.get(0).id.equals("cell")) {
                                        vod_next = "null";
                                        vod_pre = "null";
                                        next_Channel = null;
                                        pre_Channle = null;
                                    } else {
                                        // With two entries, (k + 1) % 2 picks the other one.
                                        // Previous is always the last entry. Example: k=0 gives
                                        // next index 1 and previous index 1.
                                        vod_next = cat.listChannels.get((k + 1) % cat.listChannels.size()).id;
                                        next_Channel = cat.listChannels.get((k + 1) % cat.listChannels.size());
                                        vod_pre = cat.listChannels.get(cat.listChannels.size() - 1).id;
                                        pre_Channle = cat.listChannels.get(cat.listChannels.size() - 1);
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        } else {
                                            // cat.ad must be a decimal integer string. parseInt
                                            // throws NumberFormatException otherwise, and only
                                            // ConcurrentModificationException is caught around
                                            // this search.
                                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                            Log.d("watermark", " 3: " + ad1_5flag_from_server);
                                            Log.d("watermark", categoy_id + " 第3次  確認廣告型態 : " + ad1_5flag_from_server);
                                        }
                                        anayltics_type = cat.name;
                                        top_ch_title.setText(c.name);
                                    }
                                } else {

                                    // Last entry in the category: next wraps to index 0, or to
                                    // index 1 when index 0 is a "cell" entry. Previous is k-1.
                                    // Example: size 5, k=4 gives next 0 and previous 3.
                                    if (k == cat.listChannels.size() - 1)   ///最後一個頻道 下一個回到第一個
                                    {
                                        if (!cat.listChannels.get(0).id.equals("cell")) {
                                            vod_next = cat.listChannels.get(0).id;
                                            vod_pre = cat.listChannels.get(k - 1).id;
                                            next_Channel = cat.listChannels.get(0);
                                            pre_Channle = cat.listChannels.get(k - 1);
                                        } else {
                                            vod_next = cat.listChannels.get(1).id;
                                            vod_pre = cat.listChannels.get(k - 1).id;
                                            next_Channel = cat.listChannels.get(1);
                                            pre_Channle = cat.listChannels.get(k - 1);
                                        }

                                        if (!isVod) {
                                            // Live channels with looping on: from the last
                                            // channel, next moves to the first channel of the
                                            // following live category. From the last category it
                                            // wraps to the first channel of category 0.
                                            if (ContentManager.enableLIVEPlayerLoop) {    //CDN 第一\最後一個會輪迴到下一個分類

                                                String name = "";

                                                if (j == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1)
                                                {
                                                    name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                                }
                                                else
                                                {
                                                    name = ApplicationLauncher.getContentManager().listLiveCategories.get(j + 1).name;  //取完下一個分類後   再回到該分類的第一項
                                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(j + 1).listChannels.get(0);
                                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(j + 1).listChannels.get(0).id;
                                                }
                                                Log.d("ari_loop", "2 CDN  下個分類名字: " + name + " 第一個頻道的名字: " + next_Channel.name);
                                            }
                                        }

                                        Log.d("ari_loop", "1.  i == category.listChannels.size() - 1 => ");
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        } else {
                                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                            Log.d("watermark", " 4: " + ad1_5flag_from_server);
                                            Log.d("watermark", categoy_id + " 第4次  確認廣告型態 : " + ad1_5flag_from_server);
                                        }
                                        anayltics_type = cat.name;
                                        top_ch_title.setText(c.name);
                                    }
                                    else {
                                        vod_next = cat.listChannels.get(k + 1).id;
                                        next_Channel = cat.listChannels.get(k + 1);


                                        // First entry: previous wraps to the last entry of the
                                        // same category. With live looping it becomes the last
                                        // channel of the previous live category, or of the last
                                        // live category when j is 0.
                                        if (k == 0) {
                                            vod_pre = cat.listChannels.get(cat.listChannels.size() - 1).id;
                                            pre_Channle = cat.listChannels.get(cat.listChannels.size() - 1);

                                            if (!isVod) {
                                                if (ContentManager.enableLIVEPlayerLoop) {    //CDN 第一\最後一個會輪迴到上一個分類

                                                    String name = "";

                                                    if (j == 0)
                                                    {

                                                        name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).name;  //取最後一個分類
                                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1);
                                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1).id;
                                                    }
                                                    else
                                                    {
                                                        name = ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).name;  //取上一個分類
                                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.size() - 1);
                                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(j - 1).listChannels.size() - 1).id;

                                                    }
                                                    Log.d("ari_loop", "2 CDN 上個分類名字: " + name + " 最後一個頻道的名字: " + pre_Channle.name);
                                                }
                                            }
                                        } else if (k == 1 && cat.listChannels.get(k - 1).id.equals("cell")) {
                                            vod_pre = cat.listChannels.get(cat.listChannels.size() - 1).id;
                                            pre_Channle = cat.listChannels.get(cat.listChannels.size() - 1);
                                        } else {
                                            vod_pre = cat.listChannels.get(k - 1).id;
                                            pre_Channle = cat.listChannels.get(k - 1);
                                        }
                                        Log.d("ari_loop", "0.  設置上下頻道關係 => ");
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        } else {
                                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                            Log.d("watermark", " 5: " + ad1_5flag_from_server);
                                            Log.d("watermark", categoy_id + " 第5次  確認廣告型態 : " + ad1_5flag_from_server);
                                        }
                                        anayltics_type = cat.name;
                                        top_ch_title.setText(c.name);
                                    }
                                    // For categories of three or more entries the neighbours are
                                    // final here, so the channel scan stops.
                                    break;
                                }
                                continue;
                            }
                            k++;
                        }
                        // This is reached only when the channel loop was not broken: no match, or
                        // a category of one or two entries. It sets the ad type from cat.ad
                        // without checking ad_on_off_flag.
                        if (cat.id.equals(categoy_id)) {
                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                            Log.d("watermark", " 6: " + ad1_5flag_from_server);
                            Log.d("ari_vodscroll", " 伺服器設定1_5廣告: " + ad1_5flag_from_server);
                        }
                    }
                    // Stop at the first category where neighbours were resolved. Otherwise k is
                    // reset for the next category.
                    if (find_ok) {
                        Log.d("ariname", "此影片的預設廣告" + ad1_5flag_from_server);
                        break;
                    }

                    k = 0;
                }
            }
            else
            {
                // Here neighbours are not computed. The title is set directly and only the ad type
                // and share data come from the live categories.
                top_ch_title.setText(now_ch_name);

                for (  TypeCategory cat : ApplicationLauncher.getContentManager().listLiveCategories)
                {
                    j++;
                    if(cat.listChannels.size() == 0)
                        continue;

                    for (TypeChannel c : cat.listChannels) {
                        if (c.id.equals(channelId))
                        {
                            now_cat_page_number = j;

                            share_icon_hash=c.iconHash;
                            share_ch_name = c.name;
                            Log.d("epg_share"," 1. 目前頻道 Hash => "+c.iconHash);


                            anayltics_type=cat.name;

                            if (!ad_on_off_flag)
                            {
                                ad1_5flag_from_server = 1;
                            }
                            else
                            {
                                if (categoy_id.equals(cat.id))
                                {
                                    ad1_5flag_from_server = Integer.parseInt(cat.ad);
                                    Log.d("watermark"," 1: "+ad1_5flag_from_server);
                                }
                                Log.d("watermark",categoy_id+" VS "+cat.id+" 第1次  確認廣告型態 : "+ad1_5flag_from_server);
                            }

                            Log.d("ariname","此影片的預設廣告"+ad1_5flag_from_server);
                            break;
                        }
                        else if(cat.id.equals(categoy_id))
                        {
                            ad1_5flag_from_server = Integer.parseInt(cat.ad);
                            Log.d("watermark",categoy_id+" 第2次  確認廣告型態 : "+ad1_5flag_from_server);
                            Log.d("ari_vodscroll"," 伺服器設定1_5廣告: "+ad1_5flag_from_server);
                        }


                    }
                }
            }
        }
        else if(categoy_id.equals("null"))
        {
            if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) {
                google_banner_ad_flag = false;//google Banner
                ad_on_off_flag = false;
                ad1_5flag_from_server = 1;
            }
            else {
                google_banner_ad_flag = true;//google Banner
                ad_on_off_flag = true;
                ad1_5flag_from_server = 0;

            }
        }
        }catch (ConcurrentModificationException e)
         {
             finish();
         }

        Log.d("watermark"," ad1_5flag_from_server = "+ad1_5flag_from_server);

        // With no category the ad type is forced to 0, overriding the paid value of 1 set just
        // above.
        if(categoy_id.equals("null"))
        {
            ad1_5flag_from_server = 0;
        }


        // Ad type 0 shows the full ad image. A server-downloaded file is preferred and the bundled
        // drawable is the fallback. The file name depends on the current page.
        if(ad1_5flag_from_server == 0)
        {

            mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD);

            options.inPurgeable = true;
            options.inInputShareable = true;

            if (ApplicationLauncher.getCurrentPage() == 0)
            {
                imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "type3_def");
            }
            else
            {
                imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "type_3_def_adult");
            }



            if (imgFile_type3_def.exists())
            {
                channelIcon = BitmapFactory.decodeFile(imgFile_type3_def.getAbsolutePath(), options);
                if (Vic_config.vic_log_enable) Log.d("aridef", "使用伺服預設圖");
            }
            else
            {
                channelIcon = BitmapFactory.decodeResource(getResources(),  R.drawable.ad1, options);
                Log.d("watermark", "1 設置 浮水預設圖");
                if (Vic_config.vic_log_enable) Log.d("aridef", "使用本機預設圖 請檢查伺服下載問題");
            }

            mIV_landscape_AD.setImageBitmap(channelIcon);

        }
        else if(ad1_5flag_from_server == 2)
        {

            mIV_landscape_AD = (SmartImageView) findViewById(R.id.player_landscape_AD_watermark);


            SharedPreferences mSharedPreference = getSharedPreferences("waterad_def",MODE_PRIVATE);       //用戶設定 浮水印的方位
            String mLocation = mSharedPreference.getString("waterad_def","null");
            // valueOf throws IllegalArgumentException unless the stored string is exactly one of
            // the four enum names. That includes the "null" default used when the key is missing.
            watermark_location  LocationEnum = watermark_location.valueOf(mLocation);     //根據用戶設定 選擇位置

            FrameLayout.LayoutParams mPiffCoords_for_top = null ;       //定義浮水印LAYOUT
            FrameLayout.LayoutParams mPiffCoords_for_bottom = null ;        //定義浮水印LAYOUT

            // Phones use a fixed 250 px square. Tablets use a sixth of the height plus bar_w.
            // Example: 800 + 48 = 848 gives 141 px.
            int watermark_size=250;
            if (ApplicationLauncher.isPad())  //平板 根據解析度計算 浮水印大小
            {
                watermark_size=(metrics.heightPixels+bar_w)/6;
                Log.d("watermark"," 平板 浮水印廣告大小為:  "+watermark_size+"   總高度為: " +(metrics.heightPixels+bar_w));
            }
            else
                Log.d("watermark"," 手機 浮水印廣告大小為:  "+watermark_size+"   總高度為: " +(metrics.heightPixels+bar_w));

            switch (LocationEnum)
            {
                case right_top:
                    mPiffCoords_for_top  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.RIGHT | Gravity.TOP);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_top);
                    break;
                case right_bottom:
                    mPiffCoords_for_bottom  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.RIGHT | Gravity.BOTTOM);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_bottom);
                    break;
                case left_top:
                    mPiffCoords_for_top  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.LEFT | Gravity.TOP);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_top);
                    break;
                case left_bottom:
                    mPiffCoords_for_bottom  = new FrameLayout.LayoutParams(watermark_size, watermark_size, Gravity.LEFT | Gravity.BOTTOM);
                    mIV_landscape_AD.setLayoutParams(mPiffCoords_for_bottom);
                    break;
            }


            // The watermark view is positioned and given its bitmap but left GONE here.
            mIV_landscape_AD.setVisibility(View.GONE);
            Log.d("ari_mIV","1. 關閉廣告");


            if (Vic_config.vic_log_enable) Log.d("watermark"," 浮水印 顯示");

            options.inPurgeable = true;
            options.inInputShareable = true;

            if (ApplicationLauncher.getCurrentPage() == 0)
            {
                 imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "waterad_def");
            }
            else
            {
                 imgFile_type3_def =  new File(ApplicationLauncher.getImageDir(), "waterad_def_adult");
            }


            if (imgFile_type3_def.exists())
            {
                channelIcon = BitmapFactory.decodeFile(imgFile_type3_def.getAbsolutePath(), options);
                if (Vic_config.vic_log_enable) Log.d("watermark", "使用伺服預設圖");
            }
            else
            {
                channelIcon = BitmapFactory.decodeResource(getResources(),R.drawable.waterad, options);
                if (Vic_config.vic_log_enable) Log.d("watermark", "使用本機預設圖 請檢查伺服下載問題");
            }

            mIV_landscape_AD.setImageBitmap(channelIcon);

        }


        Log.d("GCM", "9  ");
        // Called after the ad type, neighbours and titles are settled, since it receives the
        // resolved category id.
        config_player(channelId,video_id,videoLink,authHash,categoy_id,from_favor);

        Log.d("ari_play", "  receiver.register ");
        // Connectivity changes are reported back to this activity through its listener interface.
        receiver = new NetworkReceiver(); //監聽網路訊號
        receiver.register(this,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.setOnNetworkReceiverListener(this);



        //監控 手機轉向
        OrientationEventListener mOrientationEventListener =  new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL ) {
            @Override
            public void onOrientationChanged(int rotation) {
                if ((rotation >= 315) && (rotation < 45))
                    {
                        mPlayerOrientation= ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        Log.d("ariscreen1","旋轉的角度90=> "+mPlayerOrientation);

                    } else if ((rotation >= 45) && (rotation < 135))
                    {
                        // The 45–135 sector triggers call_screen only once per entry. reOrienta
                        // stops repeated sensor callbacks within the same sector from calling it
                        // again.
                        mPlayerOrientation= 3;
                        if(reOrienta==mPlayerOrientation)  //重複
                            return;

                        reOrienta=mPlayerOrientation;

                        call_screen();

                        Log.d("ariscreen1","右基準 旋轉的角度180=> "+mPlayerOrientation);

                    } else if ((rotation >= 135) && (rotation < 225))
                    {
                        // This sector records the orientation but does not update reOrienta or
                        // call call_screen.
                        mPlayerOrientation= ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;//反向橫屏
                        Log.d("ariscreen1","旋轉的角度 270=> "+mPlayerOrientation);
                    }
                    else if ((rotation >= 225) && (rotation < 315))
                    {
                        // Repeated callbacks in the 225–315 sector return early. Entering it only
                        // records reOrienta and does not call call_screen.
                        mPlayerOrientation= ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;//反向橫屏
                        if(reOrienta==mPlayerOrientation)  //重複
                        {
                            Log.d("ari_screen", "重複呼叫 : "+reOrienta);
                            return;
                        }

                        reOrienta=mPlayerOrientation;

                        Log.d("ariscreen1","左基準  旋轉的角度 360=> "+mPlayerOrientation);

                    }
            }
        };




        // The listener is enabled only when the device reports an orientation sensor. Otherwise no
        // callbacks arrive.
        if (mOrientationEventListener.canDetectOrientation())
        {
            mOrientationEventListener.enable();  //接收監控的角度
            Log.d("ariscreen1","設備可以旋轉");
        }

        // Tablets are locked to sensor-driven landscape.
        if (ApplicationLauncher.isPad())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    }

}
