package com.ralvonix.iptv.app;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.image.SmartImageView;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fullscreen YouTube player for the short-style layout. It finds the previous and next channels in
 * the category lists and shows an optional side ad. It switches between portrait and fullscreen
 * layouts, either from a button or from tilting the device and returning it upright.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener,View.OnTouchListener, GestureDetector.OnGestureListener {
    protected Handler myHandler;
    private YouTubePlayerView youTubeView;
    public MyPlayerStateChangeListener myPlayerStateChangeListener;
    public ContentManager contentManager;
    public String channelId = "";
    public String youtube_id = "";
    public String videoLink = "";
    public String categoy_id = "";
    public String now_ch_name = "";
    public String vod_pre ="null";
    public String vod_next ="null";
    public String ch_pre ="null";
    public String ch_next ="null";
    public TypeChannel pre_Channle;
    public TypeChannel next_Channel;
    public boolean from_favor = false;
    public boolean find_ok = false;
    BitmapFactory.Options options;
    public Bitmap channelIcon;
    SharedPreferences spp;
    private  boolean ad_on_off_flag;
    String anayltics_type;
    String anayltics_name;
    String anayltics_user;
    public int ad1_5flag_from_server=0;
    DisplayMetrics metrics;
    public int bar_h;
    public int bar_w;
    private OrientationEventListener mOrEventListener;
    boolean isRight;
    boolean isLeft;
    boolean isFirstLorR;
    RelativeLayout mControlView;
    SmartImageView mIV_portrait_AD,mIV_landscape_AD;
    ImageButton mOrientationButton,mfinishButton;
    public View main;
    Boolean isVod;
    private FirebaseAnalytics mFirebaseAnalytics;
    public int vpon_default;
    public int vpon_exit_default;
    public int vpon_default_live;
    public int vpon_exit_default_live;
    ListView chListView2;
    private GestureDetectorCompat getGestureDetector_Google_fail;
    public GridView gridView;
    public ListView listView;
    private SensorManager mSensorManager;
    TextView top_ch_title;
    List<Map<String, String>> chNameList;
    int now_cat_page_number;
    private AdapterView.OnItemClickListener onClickListView;
    Runnable checkADUpdate;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below; calling it after content is
        // set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("vic_na","重建");
        getLayoutInflater();
        main = LayoutInflater.from(this).inflate(R.layout.youtube_ui_short, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hide_kb();
        }
        setContentView(main);

        this.mSensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        boolean hasPermanentMenuKey = ViewConfiguration.get(ApplicationLauncher.getContext()).hasPermanentMenuKey();
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        Configuration config = getResources().getConfiguration();
        // Portrait reads the navigation bar's height and landscape its width, because the bar sits
        // at the bottom or at the side.
        int rotation = config.orientation;
        if(rotation==Configuration.ORIENTATION_PORTRAIT)
        {
            resourceId = ApplicationLauncher.getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        }else{
            resourceId = ApplicationLauncher.getContext().getResources().getIdentifier("navigation_bar_width", "dimen", "android");
        }
        bar_h = getResources().getDimensionPixelSize(resourceId);
        Log.d("vic_kb", " youtube 平板的虛擬鍵盤 在右邊!  BAR height" +bar_h);
        // The root padding is only cleared when the system defines the bar dimension and the
        // device has no hardware menu key.
        if(resourceId > 0 && !hasPermanentMenuKey ){
            bar_h = getResources().getDimensionPixelSize(resourceId);
            RelativeLayout rootview = (RelativeLayout) this.findViewById(R.id.youtube_frameLayout);
            rootview.setPadding(0,0,0,0);
            Log.d("vic_kb", " BAR height" +bar_h);
        }else{
            Log.d("vic_kb", "  HasMenuKey  "+hasPermanentMenuKey  +" resourceId "+resourceId);
        }

        mControlView = (RelativeLayout) this.findViewById(R.id.controlLayout);
        listView = (ListView) findViewById(R.id.vod_page_listview);
        gridView = (GridView) findViewById(R.id.vod_page_gridview);

        contentManager = ApplicationLauncher.getContentManager();
        // An expiry time still in the future turns ads off, and the flag is set to 1, which later
        // code reads as "no side ad".
        if ((contentManager.expireTime != null) && (contentManager.expireTime.after(new Date())) )
        {
            if (Vic_config.vic_log_enable) Log.d("garrett"," Youtube 設置成無廣告");
            ad_on_off_flag = false;
            anayltics_user = "已付費";
            ad1_5flag_from_server = 1;
        }else{
            ad1_5flag_from_server =0;
        }

        // Instantiate the gesture detector
        getGestureDetector_Google_fail = new GestureDetectorCompat(this, new on_Google_fail_AdvertiseGestureListener());

        SharedPreferences sharedPreferences = getSharedPreferences("vpon_def", Context.MODE_PRIVATE);
        if(isVod)
        {
            vpon_default = sharedPreferences.getInt("vpon_def_count", 99999999);
        }else{
            vpon_default_live = sharedPreferences.getInt("vpon_def_count_live", 99999999);
        }

        // VPON  全螢幕廣告 進入播放器廣告
        if(ad_on_off_flag) loadInterstitialAd();
        top_ch_title = (TextView)findViewById(R.id.top_ch_title);
        mfinishButton = (ImageButton)findViewById(R.id.button_exit_main);
        mfinishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ActivityYouTuBePlayerShort.this.finish();
            }
        });
        mOrientationButton = (ImageButton)findViewById(R.id.button_orient);
        mOrientationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Log.d("vic_full","點擊  全畫面按鈕");
                // 在直向
                if(ContentManager.isYtShortFullScreen == false){
                    // l1 always holds the longer screen side and l2 the shorter, whatever the
                    // current orientation.
                    int l1,l2;
                    if(metrics.heightPixels < metrics.widthPixels){
                        l1 = metrics.widthPixels;
                        l2 = metrics.heightPixels;
                    }
                    else{
                        l1 = metrics.heightPixels;
                        l2 = metrics.widthPixels;
                    }
                    if(ad_on_off_flag){
                        // 設定直式 1_5廣告位子
                        RelativeLayout.LayoutParams lparamsAD = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT
                            ,200);
                        lparamsAD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lparamsAD.setMargins(0, 0, 0, 0);
                        mIV_portrait_AD.setLayoutParams(lparamsAD);
                    }else{
                        // 設定直式 1_5廣告位子
                        RelativeLayout.LayoutParams lparamsAD = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT
                            ,1);
                        lparamsAD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lparamsAD.setMargins(0, 0, 0, 0);
                        mIV_portrait_AD.setLayoutParams(lparamsAD);
                        mIV_portrait_AD.setVisibility(View.INVISIBLE);
                    }
                    RelativeLayout rll = (RelativeLayout) findViewById(R.id.rl_yt_ui);
                    Log.d("vic_hhh", "播放器高多少? "+l1+" 寛多少: "+l2);
                    RelativeLayout.LayoutParams cl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    cl.addRule(RelativeLayout.ABOVE, R.id.youtube_player_portrait_AD);
                    rll.setLayoutParams(cl);
                    rll.setPadding(0,0,0,0);
                    // isYtShortFullScreen is accessed through the class, so the toggle state is
                    // shared with any other instance that reads it.
                    ContentManager.isYtShortFullScreen=true;
                    mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
                    hide_kb();
                }
                else{
                    ContentManager.isYtShortFullScreen = false;
                    setPortraitPlayerUI();
                }
            }
        });
        this.chListView2 = (ListView) findViewById(R.id.ch_listview2);

        this.initGesture();
        Bundle extra_INFO = this.getIntent().getExtras();
        if(extra_INFO != null){
            channelId  =  extra_INFO.getString("channelId");
            youtube_id =  extra_INFO.getString("video_id");
            videoLink  =  extra_INFO.getString("videoLink");
            categoy_id =  extra_INFO.getString("categoy_id");
            from_favor = extra_INFO.getBoolean("from_favor",false);
            if (Vic_config.vic_log_enable) Log.d("vic_gson", "取得 categoy_id " +categoy_id +" 我的最愛點擊的? " +from_favor );
            if(Vic_config.vic_log_enable) Log.d("vic_youtube","Youtube ID: "+youtube_id);
            if(Vic_config.vic_log_enable) Log.d("vic_youtube","VedioLink : "+videoLink);
            if(Vic_config.vic_log_enable) Log.d("vic_youtube","categoy_id : "+categoy_id);
        }
        // A missing category, or "main", is replaced by the category stored for this channel in
        // "<channelId>_info". The player style is read from the same file.
        if((this.categoy_id==null)||( this.categoy_id.equals("main"))){
            SharedPreferences spp2 = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
            this.categoy_id = spp2.getString(channelId+"_categoy_id","null");
            ContentManager.isYoutubeShort = spp2.getInt(channelId+"playerStyle",0);
            Log.d("vic_yt","是否為YT Short"+ContentManager.isYoutubeShort+"廣告影集 修改 取得的  categoy_id => "+this.categoy_id);
        }
        this.mIV_portrait_AD = (SmartImageView)findViewById(R.id.youtube_player_portrait_AD);
        // Both fields are bound to the same view, so visibility or layout set on one also applies
        // to the other.
        this.mIV_landscape_AD = (SmartImageView)findViewById(R.id.youtube_player_portrait_AD);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Without a video id the channel id is used instead, so the "_pre_next" preference keys
        // below are built from it.
        if(youtube_id==null || youtube_id.equals("null") || youtube_id.equals(""))
        {
            youtube_id = channelId;
        }
        SharedPreferences SPP3 = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE);
        now_ch_name = SPP3.getString(youtube_id +"_name", "null");
        // If no name is stored under the video id's file, the file keyed by videoLink is tried
        // with the same key.
        if(now_ch_name==null || now_ch_name.equals("null") ||now_ch_name.equals(""))
        {
            now_ch_name = getSharedPreferences(videoLink +"_pre_next", Context.MODE_PRIVATE).getString(youtube_id +"_name", "null");
        }
        Log.d("vic_ne","Youtube 現在播放的節目名字: "+now_ch_name+"   id: "+youtube_id+"  chid: "+channelId+"   viID"+youtube_id);
        SharedPreferences spp3 = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
        isVod=spp3.getBoolean(channelId+"_isVod",false);
        // Removing an entry shifts the later ones down by one, so j is stepped back to look again
        // at the same index. For example, after removing index 2, the old index 3 becomes index 2
        // and would otherwise be skipped. This edits the shared live category lists in place, so
        // every screen reading them loses the "message" entries too.
        if(!isVod){
            for( int i=0;i<ApplicationLauncher.getContentManager().listLiveCategories.size();i++)
            {
                if(ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size()!=0)
                {
                    // 移除 訊息 文字
                    for( int j=0;j<ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size();j++)
                    {
                        if(ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(j).type.equals("message"))
                        {
                            Log.d("vic_loop","檢查到類型為MESSAGE 移除!"+ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(j).name);
                            ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.remove(j);
                            j--;
                        }
                    }
                }
            }
        }

        // When a stored name exists, this branch only fills the analytics fields and the ad flag.
        // The previous/next channels are left as "null" here. The break below leaves just the
        // channel loop, so the category loop keeps running to find the ad setting.
        if(!now_ch_name.equals("null"))
        {
            top_ch_title.setText(now_ch_name);
            for (TypeCategory category : ApplicationLauncher.getContentManager().listCategories)
            {
                if(category.listChannels.size()==0)continue;
                for (TypeChannel channel : category.listChannels)
                {
                    if(channel.id.equals(channelId)){
                        anayltics_type = category.name;
                        anayltics_name = channel.name;
                        Log.d("GAv4","1  Vic 分析類型: "+anayltics_type+"  名字=> "+anayltics_name);
                        break;
                    }
                }
                // 取得伺服器設定 1_5廣告 是否啟動?
                if(category.id.equals(categoy_id)){
                    // category.ad must be a decimal integer string; anything else makes parseInt
                    // throw NumberFormatException.
                    ad1_5flag_from_server = Integer.parseInt(category.ad);
                    Log.d("vic_you1_5"," 伺服器設定1_5廣告: "+ad1_5flag_from_server);
                }
            }
        }else {
            // cate_loop counts every category, empty ones included, so it stays equal to the
            // category's index in the list being walked.
            int cate_loop =-1;
            for (TypeCategory category : ApplicationLauncher.getContentManager().listCategories)
            {
                cate_loop++;
                if(category.listChannels.size()==0)continue;
                if(category.id.equals(categoy_id)){
                    // i only advances on channels that do not match, so at the match it holds the
                    // current channel's index.
                    int i=0;
                    for (TypeChannel channel : category.listChannels)
                    {
                        if(channel.id.equals(channelId)){
                            now_cat_page_number = cate_loop;  // 現在頻道的 所在分類的 index
                            // With one entry there is nothing to step to. With two entries where
                            // the first is "cell" there is only one real channel, so both
                            // neighbours are cleared. With two real entries, next is the entry
                            // after this one and previous is the last entry.
                            if(category.listChannels.size()==1){
                                vod_next="null";
                                vod_pre="null";
                                next_Channel = null;
                                pre_Channle = null;
                            }else if(category.listChannels.size()==2){
                                if(category.listChannels.get(0).id.equals("cell"))
                                {
                                    vod_next="null";
                                    vod_pre="null";
                                    next_Channel = null;
                                    pre_Channle = null;
                                }else{
                                    vod_next =category.listChannels.get(i+1).id;
                                    next_Channel = category.listChannels.get(i+1);
                                    vod_pre =category.listChannels.get(category.listChannels.size()-1).id;
                                    pre_Channle= category.listChannels.get(category.listChannels.size()-1);
                                    if(Vic_config.vic_log_enable)Log.d("vicname","現在播放 "+category.listChannels.get(i).name+"  沒有上一部    下一部:"+category.listChannels.get(i+1).name);
                                    find_ok = true ;
                                    anayltics_type = category.name;
                                    anayltics_name = category.listChannels.get(i).name;
                                    Log.d("GAv4","2  Vic 測試類型: "+anayltics_type+"  名字=> "+anayltics_name);
                                }

                            }else{
                                // The current channel is the last entry, so next wraps to the
                                // start of the category and skips a leading "cell" entry. For
                                // example, in [cell, A, B, C] with C playing, next is A and
                                // previous is B.
                                if(i==category.listChannels.size()-1){
                                    if(Vic_config.vic_log_enable)Log.d("vicname","現在播放 "+category.listChannels.get(i).name+"  上一部:"+category.listChannels.get(i-1).name+"   沒有下一部 ");
                                    // 如果第一台是menu 那往前找選第二個
                                    if(!category.listChannels.get(0).id.equals("cell"))
                                    {
                                        vod_next = category.listChannels.get(0).id;
                                        next_Channel = category.listChannels.get(0);
                                        vod_pre = category.listChannels.get(i-1).id;
                                        pre_Channle= category.listChannels.get(i-1);
                                    }else{
                                        vod_next = category.listChannels.get(1).id;
                                        next_Channel = category.listChannels.get(1);
                                        vod_pre= category.listChannels.get(i-1).id;
                                        pre_Channle= category.listChannels.get(i-1);
                                    }
                                    find_ok = true ;
                                    anayltics_type = category.name;
                                    anayltics_name = category.listChannels.get(i).name;
                                    // With live looping on, next leaves the category for the first
                                    // channel of the following live category. After the last live
                                    // category it goes back to category 0.
                                    if(!isVod)
                                    {
                                        String live_next_name="";
                                        if(ContentManager.enableLIVEPlayerLoop)
                                        {
                                            if (cate_loop == ApplicationLauncher.getContentManager().listLiveCategories.size()-1)
                                            {
                                                // 取下個分類的 第一個影片
                                                live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                                next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                                vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                            }else{
                                                // 取下個分類的 第一個影片
                                                live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop+1).name;
                                                next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop+1).listChannels.get(0);
                                                vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop+1).listChannels.get(0).id;
                                            }
                                        Log.d("vic_loop","YT  下個分類名字: "+live_next_name+" 第一個頻道的名字: "+next_Channel.name+" 分類索引: "+cate_loop);
                                        }
                                    }
                                    Log.d("GAv4","3  Vic 類型: "+anayltics_type+"  名字=> "+anayltics_name);
                                    break;
                                }
                                vod_next = category.listChannels.get(i+1).id;
                                next_Channel = category.listChannels.get(i+1);

                                // The current channel is the first entry, so previous wraps to the
                                // last entry of the same category. With live looping on, it moves
                                // instead to the last channel of the previous live category, and
                                // from category 0 to the last one.
                                if(i==0){
                                    vod_pre= category.listChannels.get(category.listChannels.size()-1).id;
                                    pre_Channle= category.listChannels.get(category.listChannels.size()-1);
                                    if(!isVod)
                                    {
                                        String z_live_next_name="";
                                        if(ContentManager.enableLIVEPlayerLoop)
                                        {
                                            if(cate_loop==0){
                                                // 最後一個分類的最後一個影片
                                                z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).name;
                                                pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1);
                                                vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1).id;
                                            }else{
                                                //前面分類最後一個影片
                                                z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).name;
                                                pre_Channle =ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.size()-1);
                                                vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(cate_loop-1).listChannels.size()-1).id;
                                            }
                                            Log.d("vic_loop","YT  上個分類名字: "+z_live_next_name+" 最後一個頻道的名字: "+pre_Channle.name);
                                        }
                                    }
                                }else if(i==1&&category.listChannels.get(i-1).id.equals("cell")){
                                    vod_pre= category.listChannels.get(category.listChannels.size()-1).id;
                                    pre_Channle= category.listChannels.get(category.listChannels.size()-1);
                                }else{
                                    vod_pre= category.listChannels.get(i-1).id;
                                    pre_Channle= category.listChannels.get(i-1);
                                }
                                find_ok = true;
                                anayltics_type = category.name;
                                anayltics_name = category.listChannels.get(i).name;
                                top_ch_title.setText(anayltics_name);
                                ContentManager.ytShortName = anayltics_name;
                                Log.d("vic_na","2 設置標題名字: "+anayltics_name);
                                Log.d("GAv4","4  Vic 類型: "+anayltics_type+"  名字=> "+anayltics_name);
                                break;
                            }
                        } else {
                            i++;
                        }
                    }
                }
                // 取得伺服器設定 1_5廣告 是否啟動?
                if(category.id.equals(categoy_id)){
                    ad1_5flag_from_server = Integer.parseInt(category.ad);
                    Log.d("vic_you1_5"," 伺服器設定1_5廣告: "+ad1_5flag_from_server);
                }

                // Only the first matching category is used; the search stops there.
                if(find_ok==true) break;
            }
        }
        // Playback started from favourites has no previous/next navigation, so whatever was found
        // above is cleared.
        if(from_favor){
            vod_pre="null";
            vod_next="null";
            next_Channel = null;
            pre_Channle = null;
        }
        // ch_next and ch_pre are read from preferences on their own and are kept apart from
        // vod_next and vod_pre.
        spp = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE);
        ch_next = spp.getString(youtube_id +"_next", "null");
        ch_pre = spp.getString(youtube_id +"_pre", "null");
        Log.d("vic_vodscroll"," 上一台ID: "+ch_pre+"   下一台ID: "+ch_next);
        if(anayltics_type.equals("")){
            anayltics_type=spp.getString(youtube_id +"_name_category", "");
            Log.d("GAv4","8  Vic 類型: "+anayltics_type+"  名字=> "+anayltics_name);
        }
        // A server value of 1 or 2, or ads being off, all collapse to 1. Later code then only has
        // to check for 1 to mean "no side ad".
        if((ad1_5flag_from_server ==1)||(!(ad_on_off_flag))||(ad1_5flag_from_server ==2) ){
            ad1_5flag_from_server =1; // 後面的程式使用看見1_5flag
            mIV_landscape_AD.setVisibility(View.GONE);
            Log.d("vic_you1_5"," 伺服器設定 關閉廣告 ");
        }else{
            mIV_landscape_AD.setVisibility(View.VISIBLE);
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.adportrait1,options);
            // These sizes are used when the bitmap could not be decoded and getHeight() throws on
            // null.
            int h=540;
            int w=128;
            try{
                h = channelIcon.getHeight();
                w = channelIcon.getWidth();
            } catch (NullPointerException e) {}
            // The width is scaled so the image keeps its aspect ratio at full screen height. The
            // cast to float makes this real division. For example, heightPixels 1080 with a
            // 540x128 image gives 1080/540*128 = 256.
            float y2 = (float) metrics.heightPixels /h*w;
            int y3 = metrics.heightPixels+bar_w;

            RelativeLayout.LayoutParams lparamsAD = new RelativeLayout.LayoutParams(
                    (int)y2
                    ,y3);
            lparamsAD.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mIV_landscape_AD.setLayoutParams(lparamsAD);
            mIV_landscape_AD.setImageBitmap(channelIcon);
            // The ad download runs on its own thread so it does not block the UI thread.
            new Thread(checkADUpdate).start(); // 開啟下載廣告
            Log.d("vic_you1_5","1  伺服器設定 開啟廣告  預設廣告 高: "+y3+" 寬: "+(int)y2+"  啟動下載廣告");
        }

        youTubeView = (YouTubePlayerView)findViewById(R.id.youtube_player);
        // Initialization results come back to this activity through OnInitializedListener.
        youTubeView.initialize(getString(R.string.youtubeKey), this);
        myHandler = new Handler();
        myPlayerStateChangeListener = new MyPlayerStateChangeListener();

        // Page 0 reads the "_info" preference file and other pages read "_info_adult". isVod is
        // taken again from that file and replaces the earlier value.
        if(ApplicationLauncher.getCurrentPage() == 0 ){
            SharedPreferences spp = getSharedPreferences(channelId+"_info", Context.MODE_PRIVATE);
            String NP = spp.getString(channelId+"_name", "");
            isVod=spp.getBoolean(channelId+"_isVod",false);
            // For VOD the title comes from the video's "_pre_next" file instead of the channel
            // file.
            if(isVod){
                NP = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE).getString(youtube_id +"_name", "");
            }
            // An empty stored name keeps whatever analytics name was found earlier.
            if(!NP.equals("")) anayltics_name = NP;
            Log.d("vic_LVsetting","現在播放的節目名字: "+anayltics_name+" VOD : "+isVod);
        }else{
            SharedPreferences spp = getSharedPreferences(channelId+"_info_adult", Context.MODE_PRIVATE);
            String NP = spp.getString(channelId+"_name", "");
            isVod=spp.getBoolean(channelId+"_isVod",false);
            if(isVod){
                NP = getSharedPreferences(youtube_id +"_pre_next", Context.MODE_PRIVATE).getString(youtube_id +"_name", "");
            }
            if(!NP.equals("")) anayltics_name = NP;
            Log.d("vic_LVsetting","現在播放的節目名字: "+anayltics_name+" VOD : "+isVod);
        }
        // This is a second search over the live categories only. At the ends of a category,
        // previous and next always cross into the neighbouring live category, wrapping at the
        // first and last category. When only one live category exists, next lands back on that
        // category's first channel.
        if(!isVod)if(ContentManager.enableLIVEPlayerLoop)
        {
            Log.d("vic_loop","YT 重新指派時 NULL  往下找  "+channelId);
            int i = -1;
            for (TypeCategory category : ApplicationLauncher.getContentManager().listLiveCategories) {
                i++;
                if(category.listChannels.size()==0) continue;
                Log.d("vic_loop","YT 重找分類名字: "+category.name+" 所屬頻道數: "+category.listChannels.size());
                int z=0;
                for (TypeChannel channel : category.listChannels)
                {
                    Log.d("vic_loop","YT 重找頻道名字: "+channel.name+" 頻道id: "+channel.id+" <=> "+channelId);
                    if(channel.id.equals(channelId))
                    {
                        now_cat_page_number = i;  // 現在頻道的 所在分類的 index
                        Log.d("vic_loop"," 4. 目前頻道 name => "+channel.name);
                        if(category.listChannels.size()==1){
                            vod_next="null";
                            vod_pre="null";
                            next_Channel = null;
                            pre_Channle = null;
                        }else if(category.listChannels.size()==2){
                            if(category.listChannels.get(0).id.equals("cell"))
                            {
                                vod_next="null";
                                vod_pre="null";
                                next_Channel = null;
                                pre_Channle = null;
                            }else{
                                vod_next =category.listChannels.get(z+1).id;
                                next_Channel = category.listChannels.get(z+1);
                                vod_pre =category.listChannels.get(category.listChannels.size()-1).id;
                                pre_Channle= category.listChannels.get(category.listChannels.size()-1);
                                find_ok = true ;
                                anayltics_type = category.name;
                                top_ch_title.setText(channel.name);
                                Log.d("vic_na","3 設置標題名字: "+channel.name);
                            }

                        }else{
                            // The last entry first takes an in-category neighbour, but next is
                            // then always replaced below by the first channel of the following
                            // live category.
                            if(z==category.listChannels.size()-1){
                                // 如果第一台是menu 那往前找選第二個
                                if(!category.listChannels.get(0).id.equals("cell"))
                                {
                                    vod_next = category.listChannels.get(0).id;
                                    vod_pre= category.listChannels.get(z-1).id;
                                    next_Channel = category.listChannels.get(0);
                                    pre_Channle= category.listChannels.get(z-1);
                                    Log.d("vic_loop"," i == category.listChannels.size() - 1 => ");
                                }else{
                                    vod_next = category.listChannels.get(1).id;
                                    vod_pre= category.listChannels.get(z-1).id;
                                    next_Channel = category.listChannels.get(1);
                                    pre_Channle= category.listChannels.get(z-1);
                                }

                                String live_next_name="";
                                if (i == ApplicationLauncher.getContentManager().listLiveCategories.size()-1)
                                {
                                    // 取下個分類的 第一個影片
                                    live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                    vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                }else{
                                    // 取下個分類的 第一個影片
                                    live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i+1).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(i+1).listChannels.get(0);
                                    vod_next=ApplicationLauncher.getContentManager().listLiveCategories.get(i+1).listChannels.get(0).id;
                                }
                                Log.d("vic_loop","3 YT  下個分類名字: "+live_next_name+" 第一個頻道的名字: "+next_Channel.name);
                                find_ok = true ;
                                // With ads off, the flag is forced to 1 so the player shows no
                                // side ad.
                                if(!(ad_on_off_flag)) ad1_5flag_from_server =1; //1沒廣
                                anayltics_type = category.name;
                                top_ch_title.setText(channel.name);
                                Log.d("vic_na","5 設置標題名字: "+channel.name);
                                break;
                            }
                            vod_next = category.listChannels.get(z+1).id;
                            next_Channel = category.listChannels.get(z+1);
                            // The first entry's previous becomes the last channel of the previous
                            // live category, and from category 0 the last channel of the final
                            // category.
                            if(z==0){
                                vod_pre = category.listChannels.get(category.listChannels.size()-1).id;
                                pre_Channle = category.listChannels.get(category.listChannels.size()-1);
                                String z_live_next_name="";
                                // 第一台的 上一個是上一個分類的最後一台
                                if(i==0){
                                    // 最後一個分類的最後一個影片
                                    z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).name;
                                    pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1);
                                    vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1).id;
                                }else{
                                    //前面分類最後一個影片
                                    z_live_next_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).name;
                                    pre_Channle =ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.size()-1);
                                    vod_pre=ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i-1).listChannels.size()-1).id;
                                }
                                Log.d("vic_loop","3 YT 上個分類名字: "+z_live_next_name+" 最後一個頻道的名字: "+pre_Channle.name);
                            } else if(z==1&& category.listChannels.get(z-1).id.equals("cell")){
                                vod_pre = category.listChannels.get(category.listChannels.size() - 1).id;
                                pre_Channle= category.listChannels.get(category.listChannels.size() - 1);
                            }else{
                                vod_pre = category.listChannels.get(z-1).id;
                                pre_Channle = category.listChannels.get(z-1);
                            }
                            find_ok = true;
                            if(!(ad_on_off_flag)) ad1_5flag_from_server =1; //1沒廣
                            anayltics_type = category.name;
                            top_ch_title.setText(channel.name);
                            Log.d("vic_na","6 設置標題名字: "+channel.name);
                            break;
                        }
                        // continue skips z++, so z is left at the index of the matched channel.
                        continue;
                    }
                    z++;
                }
                // Only the first category containing the channel is used.
                if(find_ok){
                    Log.d("vic_loop","此影片的預設廣告"+ad1_5flag_from_server);
                    break;
                }
            }
        }
        Log.d("vic_na","1 Youtube 現在播放的節目名字 "+now_ch_name+"  CH 上一台: "+vod_pre+ "CH 下一台: "+vod_next+"  VOD 上一台: "+vod_pre+"  VOD 下一台: "+vod_next);
        // All four counts are read again here. The given number is only the fallback when a key
        // has never been stored.
        vpon_default = sharedPreferences.getInt("vpon_def_count", 99999999);
        vpon_exit_default = sharedPreferences.getInt("vpon_exit_def_count", 99999999);
        vpon_default_live = sharedPreferences.getInt("vpon_def_count_live", 99999999);
        vpon_exit_default_live = sharedPreferences.getInt("vpon_exit_def_count_live", 99999999);
        Log.d("vic_LVsetting","Player 取SP => VOD 播放 :" + vpon_default + " " + " VOD 離開: " + vpon_exit_default + " " + " Live 播放: " + vpon_default_live + " " + " Live 離開: " + vpon_exit_default_live);

        chNameList.clear();

        // The side menu lists the current live category, leaving out "cell" entries and "message"
        // entries.
        if(!isVod) {
            for(TypeChannel channel : ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).listChannels)
            {
                    Log.d("vic_check","YT 檢查頻道ID和名字和TYPE: "+channel.name+"  -> "+channel.type);
                    if((!channel.id.equals("cell")) && (!channel.type.equals("message"))){
                        Map<String, String> map = new HashMap<>();
                        map.put("name", channel.name);
                        map.put("id", channel.id);
                        chNameList.add(map);
                        Log.d("vic_check","加入 YT 檢查頻道ID和名字和TYPE: "+channel.name+"  -> "+channel.type);
                    }
            }
            // Only the "name" key of each map is shown, in R.id.channel_text.
            SimpleAdapter adapter2 = new SimpleAdapter(ActivityYouTuBePlayerShort.this,chNameList,R.layout.channel_item_menu_portrait,
                    new String[]{"name"},
                    new int[]{R.id.channel_text})
            {
            };
            chListView2.setAdapter(adapter2);
            chListView2.setOnItemClickListener(onClickListView);

        }
        Log.d("vic_na", top_ch_title.getText().toString()+"->   n: "+now_ch_name+"->   a: "+anayltics_name);
        mOrEventListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int direction)
            {
                // 判斷方向是否回正，回正後才能順利觸發第一個面向
                if(isFirstLorR && (direction<30||direction> 340)) {
                    isFirstLorR = false;
                    Log.d("vic_sen", " 擺正  開始動作");
                }
                if(!isFirstLorR){
                    // 左轉
                    if(direction > 280 && direction < 320){
                        isLeft = true;
                        isRight = false;
                        Log.d("vic_sen", " 左旋");
                    }
                    // 右轉
                    else if(direction > 60 && direction <80) {
                        isLeft = false;
                        isRight = true;
                        Log.d("vic_sen", " 右旋");
                    }else {
                        // Returning near upright, over 350 or under 30, after a tilt fires the
                        // fullscreen toggle once. It then disarms, so staying upright does not
                        // fire it again.
                        if((isRight||isLeft)&&(direction >350 || direction <30)){
                            Log.d("vic_sen", " 觸發回正 放大縮小");
                            isLeft = false;
                            isRight = false;
                            //这里就是向GOOGLE播放器响应点击按钮事件
                            mOrientationButton.callOnClick();
                        }
                    }
                }
            }
        };
        mOrEventListener.enable();

        Log.d("vic_hhh", "call_screen 為直向 ");
        // The activity always starts in the portrait layout, whatever the current fullscreen flag.
        setPortraitPlayerUI();

        if(isVod){
            Log.d("vic_yy"," call VOD UI  GO");
            call_vod_ui();
        }

    }


}
