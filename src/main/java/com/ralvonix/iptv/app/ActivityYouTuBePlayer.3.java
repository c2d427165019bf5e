package com.ralvonix.iptv.app;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.image.SmartImageView;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen YouTube player for one channel or video. It works out the previous and next channel,
 * the ad mode and the analytics names before playback starts.
 */
public class ActivityYouTuBePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener{

    public TypeChannel pre_Channle;
    public TypeChannel next_Channel;

    public ContentManager contentManager;
    public String  channelId="";
    public String youtube_id = "";
    public String videoLink = "";
    public String categoy_id = "";
    public String now_ch_name = "";

    /**
     * Missing neighbours use the string "null", not a null reference; compare with equals("null").
     */
    public String vod_pre = "null";
    public String vod_next = "null";
    public String ch_pre = "null";
    public String ch_next = "null";

    public boolean from_favor = false;
    public boolean find_ok = false;

    public View main;
    RelativeLayout mControlView;  // all relative layout hold button ,
    ImageButton mfinishButton;
    ImageButton mOrientationButton;
    TextView top_ch_title;

    ListView chListView2;

    private boolean ad_on_off_flag = true;
String anayltics_type ="";
    String anayltics_name ="";
    String anayltics_user ="非付費";

    /**
     * Ad mode: 0 shows ads. 1 hides them. 2 is treated like 1 and rewritten to 1 before the ad
     * view is set up.
     */
    public int ad1_5flag_from_server = 0;

    public MyPlayerStateChangeListener myPlayerStateChangeListener;

    private FirebaseAnalytics mFirebaseAnalytics;
    DisplayMetrics metrics = new DisplayMetrics();
    public int  bar_h = 0 ,bar_w = 0;

    // ListFragment 使用的名稱及對象
    List<Map<String, String>> chNameList = new ArrayList<Map<String, String>>();

    // ListFragment now category page number

    int now_cat_page_number = 0 ;



    protected Handler myHandler;

    private YouTubePlayerView youTubeView;

    SharedPreferences spp;

    private GestureDetectorCompat getGestureDetector_Google_fail; // GESTURE_呼叫

    Boolean isVod=false;

    // 播放廣告

    public Bitmap channelIcon;
    BitmapFactory.Options options;

    public ListView listView;

    public GridView gridView;

    SmartImageView mIV_landscape_AD;

    //VPON   SETTING
    public int  vpon_default = 99999999 ;
    public int  vpon_exit_default = 99999999 ;
    public int  vpon_default_live = 99999999 ;
    public int  vpon_exit_default_live = 99999999 ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getLayoutInflater();
        main = LayoutInflater.from(this).inflate(R.layout.youtube_ui, null);

           // hide_kb runs only on Jelly Bean and later.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                hide_kb();
            }

        setContentView(main);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 虛擬鍵盤高度  調整

        boolean hasMenuKey = ViewConfiguration.get(ApplicationLauncher.getContext()).hasPermanentMenuKey();
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int orientation = this.getResources().getConfiguration().orientation;
        Resources resources_ = ApplicationLauncher.getContext().getResources();
        // Pads keep the navigation bar size in bar_w; phones keep it in bar_h. getIdentifier
        // returns 0 when the named dimen does not exist.
        if (ApplicationLauncher.isPad()) {// check 平板才去做鍵盤高度處理

           resourceId = resources_.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");

            bar_w =  (int) this.getResources().getDimensionPixelSize(resourceId);

                   Log.d("kai_kb", (" youtube 平板的虛擬鍵盤 在下面!  BAR height" + bar_w));
        }

        else
        {
            // On phones in landscape the bar sits at the side, so its width is read instead of its
            // height.
            resourceId = resources_.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen",  "android");
            bar_h =  (int) this.getResources().getDimensionPixelSize(resourceId);
           Log.d("kai_kb", (" youtube 平板的虛擬鍵盤 在右邊!  BAR height" + bar_h));
        }

        // Only when the dimen exists and there is no hardware menu key is bar_h re-read and the
        // player panel padding cleared.
        if (resourceId > 0 && !hasMenuKey) {

            bar_h =  (int) this.getResources().getDimensionPixelSize(resourceId);
            RelativeLayout mPlayerPanel = (RelativeLayout) findViewById(R.id.youtube_frameLayout);
            mPlayerPanel.setPadding(0,0,0,0);
             // left , top , right , bottom
            Log.d("kai_kb", (" BAR height" + bar_h ));
        }  else
        {
            Log.d("kai_kb", (  "  HasMenuKey  " + hasMenuKey+" resourceId "+ resourceId ));
        }

        // 虛擬鍵盤高度  調整 結束


        mControlView = (RelativeLayout)this.findViewById(R.id.controlLayout);
        listView = (ListView)this.findViewById(R.id.vod_page_listview);
        gridView = (GridView)this.findViewById(R.id.vod_page_gridview);


        contentManager = ApplicationLauncher.getContentManager();

        // No expiry time, or one that has passed, means an unpaid account, so ads stay on (mode
        // 0). A future expiry turns ads off and marks the analytics user as paid.
        if (contentManager.expireTime == null || contentManager.expireTime.after(new Date()) == false) {
            ad1_5flag_from_server = 0;
        } else {
            if (Vic_config.vic_log_enable) {
                Log.d("lena", " Youtube 設置成無廣告");
            }
            ad_on_off_flag = false;
            anayltics_user ="已付費";
            // 從server拿來的設定
            ad1_5flag_from_server = 1;
        }


        getGestureDetector_Google_fail = new GestureDetectorCompat(this, new on_Google_fail_AdvertiseGestureListener());
        SharedPreferences sp = this.getSharedPreferences("vpon_def" , MODE_PRIVATE);

        if(isVod)
        {
            // VOD
            vpon_default = sp.getInt("vpon_def_count",99999999);
        }else
        {
            // LIVE
            vpon_default_live = sp.getInt("vpon_def_count_live",99999999);
        }
        final boolean flag = ad_on_off_flag ;
        top_ch_title = (TextView) this.findViewById(R.id.top_ch_title);

        mfinishButton = (ImageButton) this.findViewById(R.id.button_exit_main);

        mfinishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });

        mOrientationButton = (ImageButton) this.findViewById(R.id.button_orient);

        mOrientationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Forces the opposite orientation, then returns to SENSOR so later device rotation
                // is followed again.
                if(!isScreenOrientationPortrait(ActivityYouTuBePlayer.this) ) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // 模擬按鈕 直向模式

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // 常態模態

                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 模擬按鈕 橫向模式

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // 常態模態
                }
            }
        });



        chListView2 = (ListView)this.findViewById(R.id.ch_listview2);

        initGesture();

        //  ########################################################### 這裡是回傳和 播放相關的 ##################################################################
            Bundle extras = getIntent().getExtras();
            // Without extras every id stays "", so the lookups below fall back to their stored
            // defaults.
            if (extras != null) {
                channelId = extras.getString("channelId");
                youtube_id = extras.getString("video_id");
                videoLink = extras.getString("videoLink");
                categoy_id = extras.getString("categoy_id");
                from_favor = extras.getBoolean("from_favor");
                if (Vic_config.vic_log_enable) { Log.d("kai_gson" , "取得 categoy_id " + categoy_id+" 我的最愛點擊的? "+ from_favor);}
            if (Vic_config.vic_log_enable) { Log.d("kai_youtube" , "Youtube ID: "+ youtube_id );}
           if (Vic_config.vic_log_enable) { Log.d("kai_youtube" , "VedioLink : "+ videoLink );}
           if (Vic_config.vic_log_enable) { Log.d("kai_youtube" , "categoy_id : "+ categoy_id );}

            }

        // A missing or "main" category falls back to the category stored for this channel. If none
        // is stored, it becomes "null", which no category id is expected to equal.
        if(categoy_id == null||categoy_id.equals("main"))
        {
            categoy_id =  this.getSharedPreferences( channelId+"_info", MODE_PRIVATE).getString("" + channelId+"_categoy_id", "null");
         Log.d("adgroup","廣告影集 修改 取得的  categoy_id => "+ categoy_id);
        }


        //  ########################################################### 這裡是回傳和 播放相關的 ##################################################################

        //  ########################################################### 這裡是放廣告的~^~ ##################################################################

            mIV_landscape_AD = (SmartImageView) this.findViewById(R.id.youtube_player_landscape_AD);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Without a video id, the channel id is used as the key of the per-video store.
            if(youtube_id == null)
            {
                youtube_id = channelId;
            }

        // "null" is returned when this video has no stored name.
        now_ch_name = this.getSharedPreferences(youtube_id+"_pre_next", MODE_PRIVATE) .getString(youtube_id+"_name", "null");
           Log.d("kai_youtube" , "Youtube 現在播放的節目名字: "+  now_ch_name  );



        // 從手機內存裡面拿該頻道是否為VOD
        isVod = this.getSharedPreferences( channelId+"_info", MODE_PRIVATE).getBoolean(  channelId + "_isVod", false );

        // Non-VOD only: drops every channel of type "message" from the shared live category lists.
        // This changes ContentManager's data for all later readers, not just this screen.
        if(isVod == false) {
            // LIVE 分類中移除類型為 message 的頻道
            for (int i = 0; i < ApplicationLauncher.getContentManager().listLiveCategories.size(); i++) {

                if (ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size() == 0) {// 這一覽頻道數量為零的話就下一覽.... ,
                } else {
                        for (int i2 =0 ; i2< ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.size() ;i2++ )
                        {
                            if (ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(i2).type.equals("message"))
                            {
                                Log.d("kai_loop","檢查到類型為MESSAGE 移除!"+ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.get(i2).name );
                               ApplicationLauncher.getContentManager().listLiveCategories.get(i).listChannels.remove( i2 );
                                // Step back after remove() so the entry that shifted into this
                                // slot is checked too. For example, removing index 2 from
                                // [a,b,m,c] moves c to index 2, which is then checked next.
                                i2--;
                            }
                        }
                }
            }
        }


        // "null" means no name was stored for this video, so the category and channel lists are
        // searched for neighbours. Otherwise the stored name is used directly.
        if (now_ch_name.equals("null"))
        {


        /* 分析分類 和 頻道 還有 上下台切換  */
            int category_cut = -1 ;
        for (TypeCategory c : ApplicationLauncher.getContentManager().listCategories) {
              category_cut++;
            if (c.listChannels.size() == 0) {

            } else {
                // 只在分類 ID 相符的分類裡找頻道
                if (c.id.equals(categoy_id)) {
                // Index of ch within c.listChannels.
                int cut = 0;
                for (TypeChannel ch : c.listChannels) {
                    if (ch.id.equals(channelId)) {

                        now_cat_page_number = category_cut;
                        // A category with one channel has no neighbours. The continue skips cut++,
                        // but no later entry can match the same id.
                        if (c.listChannels.size() == 1) {

                            vod_next = "null";
                            vod_pre = "null";
                            next_Channel = null;
                            pre_Channle = null;
                            continue;
                        } else if (c.listChannels.size() == 2) {
                            // Two entries with a "cell" first means only one real channel, so
                            // there are no neighbours. Otherwise, for [A,B] with A playing, next
                            // and previous are both B.
                            if (c.listChannels.get(0).id.equals("cell")) {
                                vod_next = "null";
                                vod_pre = "null";
                                next_Channel = null;
                                pre_Channle = null;
                            } else {
                                vod_next = c.listChannels.get(cut + 1).id; // 下一筆的 ID
                                next_Channel = c.listChannels.get(cut + 1);
                                vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆的 ID 是最後一筆
                                pre_Channle = c.listChannels.get(c.listChannels.size() - 1);
                                if (Vic_config.vic_log_enable) { Log.d("kainame" , "現在播放 " + c.listChannels.get(cut).name + "  沒有上一部    下一部:" + c.listChannels.get(cut + 1).name); }
                                find_ok = true;
                                anayltics_type = c.name ;
                                anayltics_name = c.listChannels.get(cut).name;
                                Log.d("GAv4", "2  Kai 測試名字: "+anayltics_type+"  名字=> " );
                            }
                            continue;
                        }
                        else {

                            // Last entry of a category with three or more. Next wraps to the first
                            // entry, or to the second when index 0 is a "cell" placeholder. For
                            // example, in [cell,A,B,C] with C playing, next is A and previous is
                            // B.
                            if (cut == c.listChannels.size() - 1)    // 一層一層檢查
                            { // 最後一筆
                                if (Vic_config.vic_log_enable) { Log.d("kainame" , "現在播放 " + c.listChannels.get(cut).name + "  上一部:" + c.listChannels.get(cut - 1).name + "   沒有下一部 "); }
                                if (!c.listChannels.get(0).id.equals("cell")) {

                                    vod_next = c.listChannels.get(0).id; // 下一筆的 ID 是第一筆
                                    next_Channel = c.listChannels.get(0);
                                    vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的 ID
                                    pre_Channle = c.listChannels.get(cut - 1);
                                } else {
                                    // 第一筆為CELL
                                    vod_next = c.listChannels.get(1).id; // 下一筆的 ID 是第二筆
                                    next_Channel = c.listChannels.get(1);
                                    vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的 ID
                                    pre_Channle = c.listChannels.get(cut - 1);
                                }
                                find_ok = true;
                                anayltics_type = c.name ;
                                anayltics_name = c.listChannels.get(cut).name;

                                // Video loop next 到下一個分類

                                if (isVod == false) {

                                    String cat_tmp ;

                                    if (ContentManager.enableLIVEPlayerLoop)  // LIVE 播放器的自動 當頁變更生效
                                    {
                                        if (category_cut == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
                                            // 最下面一個分類 會跳上第一個
                                            cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).name;
                                            next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0);
                                            vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0).id;

                                        } else {

                                            cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get(category_cut + 1).name;
                                            next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut + 1).listChannels.get(0);
                                            vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(category_cut + 1).listChannels.get(0).id;
                                        }

                                        Log.d("kai_loop", "YT  下個分類名字: " + cat_tmp + " 第一個頻道的名字: " + next_Channel.name + " 分類索引: " + category_cut);
                                    }
                                }
                                Log.d("GAv4", "3  Kai 測試名字: "+anayltics_type+"  名字=> " );
                                break;
                            } else {
                                vod_next = c.listChannels.get(cut + 1).id; // 下一筆的ID
                                next_Channel = c.listChannels.get(cut + 1);
                                // First entry: previous wraps to this category's last entry. With
                                // the live loop on, it instead becomes the last channel of the
                                // preceding live category, and category 0 wraps to the final
                                // category.
                                if (cut == 0) {
                                    vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆是最後一部
                                    pre_Channle = c.listChannels.get(c.listChannels.size() - 1);

                                    String cat_tmp ;


                                    if (isVod == false) {
                                        if (ContentManager.enableLIVEPlayerLoop)  // LIVE 播放器的自動 當頁變更生效
                                        {
                                            // 第一個分類的話 上一台是最後一個分類的最後一個頻道
                                            if (category_cut ==  0) {

                                                cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).name;
                                                pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get( ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1);
                                                vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.get( ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size()-1).listChannels.size()-1).id;
                                            } else {

                                                cat_tmp = ApplicationLauncher.getContentManager().listLiveCategories.get( category_cut - 1).name;
                                                pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut-1).listChannels.size()-1);

                                                vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(category_cut - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(  category_cut-1).listChannels.size()-1).id;
                                            }
                                            Log.d("kai_loop", "YT  上個分類名字: " + cat_tmp + " 最後一個頻道的名字: " + pre_Channle.name);
                                        }
                                    }


                                } else {
                                    // A leading "cell" is not playable, so from index 1 previous
                                    // wraps to the category's last entry rather than the
                                    // placeholder.
                                    if (cut == 1) {
                                        if (c.listChannels.get(cut - 1).id.equals("cell")) {   //  cell 在前面時 上一個為該分類最後一個
                                            vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆的ID 是最後一部
                                            pre_Channle = c.listChannels.get(c.listChannels.size() - 1);
                                        } else {
                                            vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的ID
                                            pre_Channle = c.listChannels.get(cut - 1);
                                        }
                                    } else {
                                        vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的ID
                                        pre_Channle = c.listChannels.get(cut - 1);
                                    }
                                }
                                find_ok = true;
                                anayltics_type = c.name ;
                                anayltics_name = c.listChannels.get(cut).name;

                                top_ch_title.setText(anayltics_name);

                                Log.d("GAv4", "4  Kai 測試名字: "+anayltics_type+"  名字=> " + anayltics_name);
                                break;
                            }
                        }

                    }
                    cut++;
                }
                }
                // The category's ad string becomes the ad mode. parseInt throws
                // NumberFormatException if it is not an integer.
                if (c.id.equals(categoy_id)) {
                    ad1_5flag_from_server = Integer.parseInt(c.ad);
                    Log.d("kai_you1_5"," 伺服器設定1_5廣告: "+ ad1_5flag_from_server);
                }
                // Stop at the category where the channel was found.
                if (find_ok) {
                    break;
                }
            }


        }

        } else
        {
            // A stored name exists, so no neighbours are computed here. vod_pre and vod_next stay
            // "null" unless set later, and only analytics names and the ad mode are filled in.
            top_ch_title.setText(now_ch_name);
            Log.d("kai_youtube" , "Youtube 現在播放的節目名字 上一台: " + vod_pre + " 下一台: " + vod_next );

           // 這裡用 頻道 ID 找尋 ,找到後 設定1_5廣告模式
            for (TypeCategory c : ApplicationLauncher.getContentManager().listCategories) {
                if (c.listChannels.size() == 0) {

                } else {
                for (TypeChannel ch : c.listChannels) {
                    if(ch.id.equals(channelId)){
                        anayltics_type = c.name ;
                        anayltics_name = ch.name;
                        Log.d("GAv4",  "1  Kai 測試名字: "+anayltics_type+"  名字=> " );

                        // Leaves only the channel loop; the outer loop still runs to pick up the
                        // ad mode of the matching category id.
                        break;
                    }
                    }

                if(c.id.equals(categoy_id)) {
                    ad1_5flag_from_server = Integer.parseInt(c.ad);
                    Log.d("kai_you1_5"," 伺服器設定1_5廣告: "+ ad1_5flag_from_server);
                }
                }
              }

            }


        // 判斷完  分類頁和 頻道後
        if (from_favor ) {

            vod_pre = "null";
            vod_next = "null";
            next_Channel = null;
            pre_Channle = null;
        }

        // ch_pre and ch_next come from this video's own stored neighbours. They are separate from
        // vod_pre and vod_next computed above.
        spp = this.getSharedPreferences( youtube_id+"_pre_next", MODE_PRIVATE);
        ch_next = spp.getString( youtube_id + "_next", "null"); // 找出該影片的下一個id
        ch_pre = spp.getString( youtube_id + "_pre", "null"); // 找出該影片的上一個id

           Log.d("kai_vodscroll"," 上一台ID: "+ch_pre+"   下一台ID: "+ch_next);
            // When no category name was found, fall back to the one stored for this video.
            if (anayltics_type.equals("")) {
              anayltics_type = spp.getString(youtube_id + "_name_category", "");
                Log.d("GAv4",  "8  Kai 測試名字: "+anayltics_type+"  名字=> " );
            }
        // 開始廣告 presenta!
            if (ad1_5flag_from_server == 1 ||this.ad_on_off_flag == false || ad1_5flag_from_server == 2){
                ad1_5flag_from_server = 1;
                mIV_landscape_AD.setVisibility(View.GONE);
                Log.d("kai_you1_5"," 伺服器設定 關閉廣告 ");
            }else {
                mIV_landscape_AD.setVisibility(View.VISIBLE);

            options = new BitmapFactory.Options();
            options.inPurgeable = true;  //同时设置才会有效 , 允许可清除
            options.inInputShareable = true;  //当系统内存不够时候图片自动被回收
            channelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad1, options);

            // These sizes are kept when decoding returns null (the NullPointerException is
            // swallowed), so the layout math below never divides by zero.
            int bitmap_h = 540, bitmap_w = 128;
            try {
                bitmap_h = channelIcon.getHeight();
                bitmap_w = channelIcon.getWidth();
            }catch (NullPointerException npe){
            }
                // Scales the ad width to keep its aspect ratio at full display height. For
                // example, height 1080 with a 540×128 bitmap gives 1080/540×128 = 256.
                float _w = ((float) (metrics.heightPixels) / (float) bitmap_h) * bitmap_w;
                RelativeLayout.LayoutParams params;
                // bar_w is non-zero only on pads, where it stretches the ad over the navigation
                // bar height.
                params = new RelativeLayout.LayoutParams((int) _w, metrics.heightPixels + bar_w);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mIV_landscape_AD.setLayoutParams(params);


                mIV_landscape_AD.setImageBitmap(channelIcon);
                new Thread(checkADUpdate).start();
            Log.d("kai_you1_5"," 伺服器設定 開啟廣告  預設廣告 高: "+ bitmap_h+" 寬: "+bitmap_w+"  啟動下載廣告");
            }




        //  ########################################################### 這裡是放廣告的~^~ ::END::##################################################################
        //  ########################################################### 這裡是播放 YOUTUBE ##################################################################
        youTubeView = (YouTubePlayerView) this.findViewById(R.id.youtube_player);
        // The result of initialize is delivered to this activity's OnInitializedListener
        // callbacks.
        youTubeView.initialize(this.getString(R.string.youtubeKey), this);

        /*********************************
         * Player notification listener  *
         *********************************/

        myHandler = new Handler();
         myPlayerStateChangeListener = new MyPlayerStateChangeListener();
        // Page 0 reads the "_info" store and other pages read "_info_adult". isVod is re-read here
        // and overrides the earlier value.
        if(ApplicationLauncher.getCurrentPage() == 0)
        {
           SharedPreferences sp_ = this.getSharedPreferences( channelId+"_info", MODE_PRIVATE);
            String data = sp_.getString( channelId+"_name", "");
            isVod =  sp_.getBoolean(channelId + "_isVod", false  );
          // For VOD the shown name comes from the per-video store keyed by youtube_id, not the
          // channel.
          if(isVod) data = this.getSharedPreferences( youtube_id+"_pre_next", MODE_PRIVATE).getString( youtube_id+"_name", "");
            if(data.equals("") == false) anayltics_name = data;
            Log.d("kai_LVsetting", "現在播放的節目名字: "+  anayltics_name +" VOD : "+ isVod);
        }else{
         SharedPreferences sp_ = this.getSharedPreferences( channelId+"_info_adult", MODE_PRIVATE);
            String data = sp_.getString( channelId+"_name", "");
          isVod =  sp_.getBoolean(channelId + "_isVod", false  );
            if(isVod) data = this.getSharedPreferences( youtube_id+"_pre_next", MODE_PRIVATE).getString( youtube_id+"_name", "");
            if(data.equals("") == false) anayltics_name = data;
            Log.d("kai_LVsetting", "現在播放的節目名字: "+  anayltics_name +" VOD : "+ isVod);
        }

        // Second pass, live channels only, when the live loop is enabled. It walks
        // listLiveCategories directly, so cate_index matches that list. Its neighbours, title and
        // page number overwrite anything the first pass set.
        if (isVod == false) {
            // 只幫LIVE 做 LOOP

            if (ContentManager.enableLIVEPlayerLoop)  // LIVE 播放器的自動 當頁變更生效
            {
                Log.d("kai_loop","YT 重新指派時 NULL  往下找  "+channelId);
                int cate_index = -1;
                for (TypeCategory c : ApplicationLauncher.getContentManager().listLiveCategories)
                {
                    cate_index++;
                    if (c.listChannels.size() == 0) {
                    }else {
                        Log.d("kai_loop", "YT 重找分類名字: " + c.name + " 所屬頻道數: " + c.listChannels.size());
                        int cut = 0;
                        for (TypeChannel ch : c.listChannels) {
                            Log.d("kai_loop", "YT 重找頻道名字: " + ch.name + " 頻道id: " + ch.id + " <=> " + channelId);
                            if (!ch.id.equals(channelId)) {
                                cut++;
                                continue;
                            }

                            now_cat_page_number = cate_index;

                            Log.d("kai_loop", " 4. 目前頻道 name => " + ch.name);

                            if (c.listChannels.size() == 1) {

                                vod_next = "null";
                                vod_pre = "null";
                                next_Channel = null;
                                pre_Channle = null;
                                continue;
                            } else if (c.listChannels.size() == 2) { // 兩部影片

                                if (c.listChannels.get(0).id.equals("cell")) {
                                    vod_next = "null";
                                    vod_pre = "null";
                                    next_Channel = null;
                                    pre_Channle = null;

                                } else {
                                    vod_next = c.listChannels.get(cut + 1).id; // 下一筆的 ID
                                    next_Channel = c.listChannels.get(cut + 1);
                                    vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆的 ID 是最後一筆
                                    pre_Channle = c.listChannels.get(c.listChannels.size() - 1);
                                    find_ok = true;
                                    anayltics_type = c.name;
                                    top_ch_title.setText(ch.name);
                                }
                                continue;
                            } else { // 三個節目以上
                                // 該分類的 最後一層頻道
                                if (cut == c.listChannels.size() - 1) {

                                    if (c.listChannels.get(0).id.equals("cell") == false) {
                                        vod_next = c.listChannels.get(0).id;
                                        vod_pre = c.listChannels.get(cut - 1).id;
                                        next_Channel = c.listChannels.get(0);
                                        pre_Channle = c.listChannels.get(cut - 1);
                                        Log.d("kai_loop", " i == category.listChannels.size() - 1 => ");
                                    } else {
                                        vod_next = c.listChannels.get(1).id;
                                        vod_pre = c.listChannels.get(cut - 1).id;
                                        next_Channel = c.listChannels.get(1);
                                        pre_Channle = c.listChannels.get(cut - 1);
                                    }
                                    // 如果是換分類時
                                    String cat_tmp_;
                                    // When the current channel is last in its category, next
                                    // always crosses into the first channel of the following live
                                    // category. After the final category it goes back to category
                                    // 0.
                                    if (cate_index == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
                                        // 分類頁面為最後一頁 , 下一步就會換到第一頁
                                        cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).name;
                                        next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0);
                                        vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get( 0).listChannels.get(0).id;
                                    } else {

                                        cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index + 1).name;
                                        next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index + 1).listChannels.get(0);
                                        vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index + 1).listChannels.get(0).id;
                                    }
                                    Log.d("kai_loop", "3 YT  下個分類名字: " + cat_tmp_ + " 第一個頻道的名字: " + next_Channel.name);
                                    find_ok = true;

                                    // Paid users keep ad1_5flag at 1 whatever the category's value
                                    // was.
                                    if(!ad_on_off_flag) {
                                        ad1_5flag_from_server = 1;
                                    }
                                    anayltics_type = c.name;
                                    top_ch_title.setText(ch.name);
                                } else { // 三部以上

                                    vod_next = c.listChannels.get(cut + 1).id; // 下一筆的ID
                                    next_Channel = c.listChannels.get(cut + 1);

                                    if (cut == 0) {
                                        vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆是最後一部
                                        pre_Channle = c.listChannels.get(c.listChannels.size() - 1);

                                        String cat_tmp_;
                                        // On the first entry, previous becomes the last channel of
                                        // the preceding live category. Category 0 wraps to the
                                        // final category.
                                        if (cate_index == 0) {
                                            // 分類頁面為第一頁 , 上一步就會換到最後一頁

                                            cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).name;
                                            pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(  ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1);
                                            vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get( ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1).id;
                                        } else {

                                            cat_tmp_ = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).name;
                                            pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.get(
                                                    ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.size() - 1);
                                            vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.get(
                                                    ApplicationLauncher.getContentManager().listLiveCategories.get(cate_index - 1).listChannels.size() - 1).id;
                                        }
                                        Log.d("kai_loop", "3 YT 上個分類名字: " + cat_tmp_ + " 最後一個頻道的名字: " + pre_Channle.name);
                                    } else {

                                        if (cut == 1 && c.listChannels.get(cut - 1).id.equals("cell")) {   //  cell 在前面時 上一個為該分類最後一個
                                            vod_pre = c.listChannels.get(c.listChannels.size() - 1).id; // 上一筆的ID 是最後一部
                                            pre_Channle = c.listChannels.get(c.listChannels.size() - 1);

                                        } else {
                                            vod_pre = c.listChannels.get(cut - 1).id; // 上一筆的ID
                                            pre_Channle = c.listChannels.get(cut - 1);
                                        }
                                    }

                                    find_ok = true;

                                    if(!ad_on_off_flag) {
                                        ad1_5flag_from_server = 1;
                                    }
                                    anayltics_type = c.name;
                                    top_ch_title.setText(ch.name);
                                }
                            }
                            // The matching channel was handled, so stop scanning this category.
                            break;
                        }
                        // find_ok ends the category scan once neighbours have been set.
                        if (find_ok) {
                            Log.d("kai_loop","此影片的預設廣告"+ ad1_5flag_from_server);
                            break;
                        }
                    }

                }
            }

        }


        // 同步影片設定


            vpon_default = sp.getInt("vpon_def_count",99999999);
            vpon_exit_default = sp.getInt("vpon_exit_def_count",99999999);

            vpon_default_live = sp.getInt("vpon_def_count_live",99999999);
            vpon_exit_default_live = sp.getInt("vpon_exit_def_count_live",99999999);
            Log.d("kai_LVsetting","Player 取SP => VOD 播放 :"+vpon_default +"  VOD 離開: "+vpon_exit_default +"  Live 播放: "+vpon_default_live +"  Live 離開: "+vpon_exit_default_live);

// 產生 影集 Listview


        chNameList.clear();

                    // Only live playback gets a channel list, built from the current live category
                    // with "cell" and "message" entries left out. now_cat_page_number stays 0 if
                    // no search matched.
                    if (!isVod)
                    {
                        for (TypeChannel ch : ApplicationLauncher.getContentManager().listLiveCategories.get(  now_cat_page_number ).listChannels)
                        {
                          Log.d("kai_check","YT 檢查頻道ID和名字和TYPE: " + ch.name + "  -> "+ch.type);

                            if (!ch.id.equals("cell") && !ch.type.equals("message")) {
                                Map<String, String> item = new HashMap<String, String>();
                                item.put( "name", ch.name );
                                item.put( "id", ch.id );

                                chNameList.add(item);
                                Log.d("kai_check","加入 YT 檢查頻道ID和名字和TYPE: " + ch.name + "  -> "+ch.type);
                            }
                        }
                        // Each row shows the "name" value in channel_text; "id" is kept for the
                        // click handler.
                        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, chNameList, R.layout.channel_item_menu_portrait, new String[]{"name"}, new int[] {R.id.channel_text}) { // chNameList 是資料來源, R.layout.channel_item_menu_portrait 是每項的layout.
                        };
                        // 直向=====================
                        chListView2.setAdapter(mSimpleAdapter);

                        chListView2.setOnItemClickListener( onClickListView );

                    }

// PAD 強制橫向



        if (ApplicationLauncher.isPad()==true)    {
            this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 平板固定橫向

            mOrientationButton.setVisibility(View.INVISIBLE);

        }else{

            // Phones that start in portrait get the portrait layout, plus the VOD panel for VOD.
            if (isScreenOrientationPortrait(this)) {

                Log.d("kai_hhh", "call_screen 為直向 ");

                setPortraitPlayerUI();

                if (isVod) {
                    Log.d("kai_yy", " call VOD UI  GO");
                    this.call_vod_ui();
                }

            } else {
                Log.d("kai_hhh", "call_screen 為橫向 ");

            }
        }

}

}
