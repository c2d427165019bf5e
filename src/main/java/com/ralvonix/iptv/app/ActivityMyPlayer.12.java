package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralvonix.iptv.app.player.NetworkReceiver;
import com.ralvonix.iptv.app.player.OnStreamChangeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import java.util.Date;

/*播放模組 */

public class ActivityMyPlayer extends Activity implements ContentManager.OnResponseListener, OnStreamChangeListener, NetworkReceiver.OnNetworkReceiverListener {

    public ContentManager contentManager;
    protected MyMediaControllerView mControlView;
    protected MyInfiniteVideoView mVideoView;
    TextView chlist_title;
    TextView watch_title;
    TextView share_title;
    TextView epg_title;
    public String interstitialBannerId;
    public String interstitialExitId;
    private InterstitialAd google_mInterstitialAd;
    private InterstitialAd google_mInterstitialAd_live;
    private InterstitialAd google_mInterstitialAd_exit;
    public AdListener google_adListener;
    protected Handler myHandler;
    public Runnable mProblemListener = null;
    public int time_flag;
    public int time_max_flag;
    public LinearLayout pbLoading;
    int frist_ad_time = 0;
    public boolean watch_for_vod_time = false;
    TextView tvChListTitle;
    public boolean find_ok = false;
    public String now_ch_name = "";
    public String ch_next = "null";
    public String ch_pre = "null";
    SharedPreferences spp;
    public TextView top_ch_title;
    public int ch_next_section = 1;
    public int ch_pre_section = 1;
    public int ch_max_section = 1;
    public TypeChannel next_Channel = new TypeChannel();
    public TypeChannel pre_Channle = new TypeChannel();
    public TypeChannel now_Channel = new TypeChannel();
    //1.5區間回饋廣告(給VOD)
    public int ad1_5flag_from_server = 0;

    //CD和VPON Banner 旗標
    private boolean ad_on_off_flag = true;
    //VPON 插頁式廣告開關
    private boolean vpon_banner_ad_flag = false;
    //Google 插頁式開關
    public boolean google_banner_ad_flag = true;
    public boolean notsupport19 = true;
    //是否開啟特定區間廣告
    public boolean openAD = false;
    //vod播放時間
    int total_playing_time = 0;
    //Google Analytics
    String anayltics_type = "";
    String anayltics_name = "";
    String anayltics_user = "非付費";
    Boolean first_entry = false;
    //判斷直播或vod 標記
    Boolean isVod = false;
    //記錄VPON 退出設定次數
    public int vpon_exit_default = 99999999;
    //記錄VPON 直播設定撥放次數
    public int vpon_default_live = 99999999;
    int now_section = 0;
    String share_icon_hash = "null";
    String share_ch_name = "";
    //記錄目前分類頁數
    int now_cat_page_number = 0;
    //VOD  上下
    public String vod_next = "null";
    public String vod_pre = "null";
    public int ad_type = 0;

    //廣告開始推時間 temp_ad_time
    int temp_ad_time = 10;

    /**
     * Sets up one playback. It resets the per-stream state, turns ads on or off from the
     * subscription expiry, finds the channel's neighbours for next and previous, reads section
     * data from SharedPreferences, and then starts playback either from the saved position or from
     * the start. The string "null" is used throughout as the marker for "not set".
     */
    public void config_player(String wv_url, String ch_next_id, String ch_name, String ch_py, String catid, Boolean cold_start) {
        Log.d("vic_play", "AMP  config_player()  ");

        // The delay is reset before rab_delay_ad is posted, so the runnable reads the value for
        // the current kind of content.
        if (isVod) {
            temp_ad_time = ContentManager.googleAdDelayTimeVod;
            Log.d("vic_openAD", "config_player 重置 VOD 延遲秒數: " + ContentManager.googleAdDelayTimeVod);
        } else {
            temp_ad_time = ContentManager.googleAdDelayTimeLive;
            Log.d("vic_openAD", "config_player 重置 LIVE 延遲秒數: " + ContentManager.googleAdDelayTimeLive);
        }
        //重置廣告推播時間
        if (openAD) {
            myHandler.post(rab_delay_ad);
        }

        //重置VOD 計算廣告時間
        total_playing_time = 0;


        //初次播放 只有直播判斷
        first_entry = false;
        find_ok = false;
        notsupport19 = true;
        ad_type = 0;


        // Drops runnables still pending from the previous stream so they cannot fire against this
        // one.
        myHandler.removeCallbacks(mProblemListener);
        myHandler.removeCallbacks(watch_time_counter);

        GoogleAnalytics.getInstance(this).reportActivityStart(this);


        //如果標題沒顯示
        if (!top_ch_title.isShown()) {
            //如果播放直播
            if (mVideoView.live && mVideoView.isPlaying()) {
                epg_title.setVisibility(View.VISIBLE);
            }
            //如果播放VOD
            else {
                epg_title.setVisibility(View.GONE);
                Log.d("vic_epg_asy", "config_player epg_title Gone");
            }

            share_title.setVisibility(View.VISIBLE);
            chlist_title.setVisibility(View.GONE);
            top_ch_title.setVisibility(View.VISIBLE);


        }


        // The loading bar is only shown when it is not already visible and nothing is playing.
        if (!pbLoading.isShown() && (!mVideoView.isPlaying())) {
            pbLoading.setVisibility(View.VISIBLE);
            Log.d("vic_play", "Config_player 讀取條 顯示讀取條");
        }



        // A paid user is one whose expiry is still in the future. Without an expiry date, or with
        // a past one, all ads are switched back on.
        if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
            google_banner_ad_flag = false;
            ad_on_off_flag = false;
            if (Vic_config.vic_log_enable) {
                Log.d("ad_state", " Player 設置成無廣告");
            }
            anayltics_user = "已付費";
        } else {
            google_banner_ad_flag = true;
            ad_on_off_flag = true;
            anayltics_user = "未付費";

            //vPON Banner 和CD 廣告資訊連線
            new Thread(checkADUpdate).start();


            //google 聯播網 影片與直播廣告更新 的操作
            if (ad_on_off_flag) {
                if (vpon_banner_ad_flag) {
                    interstitialBannerId = getString(R.string.vPON_interstitialAd_unit_id);
                    interstitialExitId = getString(R.string.vPON_exit_interstitialAd_unit_id);

                } else {
                    Log.d("vic", "vpon 插頁式廣告 關閉");
                }
            } else {
                Log.d("vic_ad_sys", "vPON Banner 關閉");
            }

            if (ad_on_off_flag) {

                if (google_banner_ad_flag) {
                    // The field starts at 99999999, so this interstitial is only created once its
                    // value has been lowered below 10000.
                    if (vpon_default_live < 10000) {
                        Log.d("vic_openAD", " LIVE 播放  廣告次數被設為" + vpon_default_live);
                        google_mInterstitialAd = new InterstitialAd(this);
                        google_mInterstitialAd.setAdUnitId(getString(R.string.google_interstitialAd_id));
                        google_adListener = new google_Lister();
                        google_mInterstitialAd.setAdListener(google_adListener);

                    } else {
                        Log.d("vic_openAD", " LIVE 播放   廣告次數被設為 0   不預載");
                    }

                    if (vpon_exit_default < 10000) {
                        Log.d("vic_openAD", " VOD 離開  廣告次數被設為" + vpon_exit_default);
                        google_mInterstitialAd_exit = new InterstitialAd(this);
                        google_mInterstitialAd_exit.setAdUnitId(getString(R.string.google_interstitialAd_exit_id));
                        // Each interstitial gets its own listener, and google_adListener ends up
                        // holding only the last one created.
                        google_adListener = new google_Lister();
                        google_mInterstitialAd_exit.setAdListener(google_adListener);
                    } else {
                        Log.d("vic_openAD", " VOD 離開  廣告次數被設為 0   不預載");
                    }

                    // The live interstitial is always created whenever Google ads are on.
                    // loadInterstitial runs only after all three have had the chance to be set up.
                    google_mInterstitialAd_live = new InterstitialAd(this);

                    google_mInterstitialAd_live.setAdUnitId(getString(R.string.google_interstitialAd_live_id));

                    google_adListener = new google_Lister();
                    google_mInterstitialAd_live.setAdListener(google_adListener);
                    loadInterstitial();
                }
            }

        }


        Log.d("vicname", "channelId = " + wv_url);
        // The name is read from the "<id>_pre_next" preferences file. "null" means no name was
        // stored, and only in that case does the category search below work out the neighbours.
        now_ch_name = getSharedPreferences(ch_next_id + "_pre_next", 0).getString(ch_next_id + "_name", "null");
        Log.d("vicname", "現在播放的節目名字: " + now_ch_name);

        if (!catid.equals("null")) {
            if (now_ch_name.equals("null")) {
                // i counts every category, empty ones too, so now_cat_page_number stays a valid
                // index into listLiveCategories.
                int i = -1;

                for (TypeCategory temp_cat : ApplicationLauncher.getContentManager().listLiveCategories) {
                    i++;
                    if (temp_cat.listChannels.size() == 0) {
                        continue;
                    }
                    if (temp_cat.id.equals(catid)) {
                        int count_num = 0;
                        for (TypeChannel temp_ch : temp_cat.listChannels) {
                            if (!temp_ch.id.equals(wv_url)) {
                                count_num++;
                                continue;
                            } else {
                                now_cat_page_number = i;
                                //記錄本身
                                now_Channel = temp_ch;
                                //記錄分享需要的
                                share_icon_hash = temp_ch.iconHash;
                                share_ch_name = temp_ch.name;
                                Log.d("epg_share", " 4. 目前頻道 Hash => " + temp_ch.iconHash);
                                // A category with a single channel has no neighbours, so both stay
                                // null and find_ok stays false. The outer scan then goes on to the
                                // later categories.
                                if (temp_cat.listChannels.size() == 1) {
                                    vod_next = "null";
                                    vod_pre = "null";
                                    next_Channel = null;
                                    pre_Channle = null;
                                    break;
                                }
                                // When the channel at index 0 has the id "cell", it is never a
                                // neighbour. A two-entry category that starts with "cell"
                                // therefore has no neighbours.
                                if (temp_cat.listChannels.size() == 2) {
                                    if (temp_cat.listChannels.get(0).id.equals("cell")) {
                                        vod_next = "null";
                                        vod_pre = "null";
                                        next_Channel = null;
                                        pre_Channle = null;
                                    } else {
                                        vod_next = temp_cat.listChannels.get(count_num + 1).id;
                                        next_Channel = temp_cat.listChannels.get(count_num + 1);
                                        vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                        pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                        find_ok = true;
                                        anayltics_type = temp_cat.name;
                                        top_ch_title.setText(temp_ch.name);
                                    }
                                } else {
                                    // On the last channel, next wraps round to index 0, or to
                                    // index 1 when index 0 is "cell". For example, with 5 channels
                                    // and the current one at 4, next is 0 (or 1) and previous is
                                    // 3.
                                    if (count_num == temp_cat.listChannels.size() - 1) {
                                        if (!temp_cat.listChannels.get(0).id.equals("cell")) {
                                            vod_next = temp_cat.listChannels.get(0).id;
                                            vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                            next_Channel = temp_cat.listChannels.get(0);
                                            pre_Channle = temp_cat.listChannels.get(count_num - 1);

                                        } else {
                                            vod_next = temp_cat.listChannels.get(1).id;
                                            vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                            next_Channel = temp_cat.listChannels.get(1);
                                            pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                        }

                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            // With ads off, the 1.5 flag is forced to 1.
                                            ad1_5flag_from_server = 1;
                                        }
                                        anayltics_type = temp_cat.name;
                                        top_ch_title.setText(temp_ch.name);
                                        break;

                                    } else {
                                        // When the channel is the first one, previous wraps round
                                        // to the last channel. When it is second and index 0 is
                                        // "cell", previous also wraps to the last, skipping
                                        // "cell".
                                        vod_next = temp_cat.listChannels.get(count_num + 1).id;
                                        next_Channel = temp_cat.listChannels.get(count_num + 1);
                                        if (count_num == 0) {
                                            vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                            pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                        } else if (count_num == 1) {
                                            if (temp_cat.listChannels.get(count_num - 1).id.equals("cell")) {
                                                vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                                pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                            } else {
                                                vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                                pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                            }
                                        } else {
                                            vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                            pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                        }
                                        find_ok = true;
                                        if (!ad_on_off_flag) {
                                            ad1_5flag_from_server = 1;
                                        }
                                        anayltics_type = temp_cat.name;
                                        top_ch_title.setText(temp_ch.name);
                                        break;

                                    }
                                }
                            }
                        }
                        if (temp_cat.id.equals(catid)) {
                            Log.d("vic_vodscroll", " 伺服器設定1_5廣告: " + ad1_5flag_from_server);
                        }
                    }

                    // The scan stops at the first category with a match. Cases that leave find_ok
                    // false keep scanning.
                    if (find_ok) {
                        Log.d("vicname", "此影片的預設廣告" + ad1_5flag_from_server);
                        break;
                    }
                }

            } else {
                // With a stored name, this loop only collects the share and analytics data. The
                // break leaves only the inner loop, so every category is still visited.
                top_ch_title.setText(now_ch_name);

                for (TypeCategory temp_cat : ApplicationLauncher.getContentManager().listCategories) {
                    if (temp_cat.listChannels.size() == 0) {
                        continue;
                    }
                    for (TypeChannel temp_ch : temp_cat.listChannels) {
                        if (temp_ch.id.equals(wv_url)) {

                            //記錄分享需要的
                            now_Channel = temp_ch;
                            share_icon_hash = temp_ch.iconHash;
                            share_ch_name = temp_ch.name;
                            Log.d("epg_share", " 3. 目前頻道 Hash => " + temp_ch.iconHash);

                            anayltics_type = temp_cat.name;
                            Log.d("vicname", "此影片的預設廣告" + ad1_5flag_from_server);
                            break;
                        }

                        if (temp_cat.id.equals(catid)) {
                            Log.d("vic_vodscroll", " 伺服器設定1_5廣告: " + ad1_5flag_from_server);
                        }
                    }
                }
            }
        } else {
            // With no category, the ad flags are worked out again from the expiry. Paid users also
            // get the 1.5 flag set to 1 here.
            if (catid.equals("null")) {
                if (contentManager.expireTime != null && contentManager.expireTime.after(new Date())) {
                    google_banner_ad_flag = false;
                    ad_on_off_flag = false;
                    ad1_5flag_from_server = 1;
                } else {
                    google_banner_ad_flag = true;
                    ad_on_off_flag = true;
                }
            }
        }

        //取得分頁名字
        if (catid != null) {
            if (!isVod) {
                // now_cat_page_number is a field. When no match was found, it keeps the value from
                // an earlier call, which starts at 0.
                tvChListTitle.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
                setChListTitle(now_cat_page_number);
            }
        }

        Log.d("GCM", "12  ");

        //判斷是不是有上下台與現在播出的台

        spp = getSharedPreferences(ch_next_id + "_pre_next", 0);
        ch_next = spp.getString(ch_next_id + "_next", "null");
        ch_pre = spp.getString(ch_next_id + "_pre", "null");

        // Section counts are stored as numeric strings and 1 is added to each. A stored "2" gives
        // 3, and a missing key gives "0", which becomes 1. A stored value that is not numeric
        // throws NumberFormatException.
        ch_next_section = Integer.valueOf(spp.getString(ch_next_id + "_next_section", "0")) + 1;
        ch_pre_section = Integer.valueOf(spp.getString(ch_next_id + "_pre_section", "0")) + 1;
        ch_max_section = Integer.valueOf(spp.getString(ch_next_id + "_max_section", "0")) + 1;

        Log.d("vic_section", " 下一台ID: " + ch_next + " 最大段數 " + ch_next_section + "   上一台ID: " + ch_pre + "  最大段數 " + ch_pre_section + "   此台最大段數: " + wv_url + "  最大段數 " + ch_max_section);


        // The first two branches only log. While 0 < now_section < ch_max_section, next and
        // previous are pointed back at this same id, but only where a neighbour exists, so that
        // stepping moves between sections of one item.
        if (now_section == 1 && ch_max_section < 2) //如果只有一段
        {
            Log.d("vic_section", "1111");
        } else if (now_section > ch_max_section) {
            Log.d("vic_section", "1111");
        } else if (now_section > 0 && now_section < ch_max_section)  //還有後面的段數時，上下台都指向本身
        {
            Log.d("vic_section", "2222 ");
            if (!ch_next.equals("null")) {
                ch_next = ch_next_id;
            }
            if (!ch_pre.equals("null")) {
                ch_pre = ch_next_id;
            }
        }

        // A cold start clears the VOD neighbours that the search above may have set.
        if (cold_start) {
            vod_pre = "null";
            vod_next = "null";
        }


        // When there is still no name, it falls back to the "<wv_url>_info" preferences file.
        if (now_ch_name.equals("null")) {
            now_ch_name = this.getSharedPreferences((wv_url + "_info"), 0).getString(wv_url + "_name", "null");
            Log.d("vicname", "現在播放的節目名字: " + wv_url + " 名字: " + now_ch_name);
            if (!now_ch_name.equals("null")) {
                top_ch_title.setText(now_ch_name);
            }
        }

        // This runs after the category search, so a title set there is replaced, or cleared to
        // empty text when no name is stored.
        if (!now_ch_name.equals("null")) {
            top_ch_title.setText(now_ch_name);
        } else {

            top_ch_title.setText("");
        }

        // Multi-section items show the section in the title, for example "News Part 2", and the
        // same string is sent to analytics.
        if (ch_max_section > 1) {
            mControlView.max_section = ch_max_section;
            mControlView.now_section = now_section;

            anayltics_name = now_ch_name + " Part " + now_section; //給ga回報用
            top_ch_title.setText(anayltics_name);
            Log.d("vic_section", "現在頻道名字  =>" + anayltics_name + "  現在段數: " + now_section + "  最大段數: " + ch_max_section);

        } else {

            anayltics_name = now_ch_name; //給ga回報用
            Log.d("vic_section", "直播不分段!!!!!!!!");

        }

        /**** 接住沒播出去的再重新指派 ****/
        if (!isVod && ContentManager.enableLIVEPlayerLoop) {
            //如果直播清單要循環，那要再從前面找回來
            Log.d("vic_loop", "重新指派時 NULL  往下找  " + wv_url);
            int i = -1;

            for (TypeCategory temp_cat : ApplicationLauncher.getContentManager().listLiveCategories) {
                i++;
                if (temp_cat.listChannels.size() == 0) {
                    continue;
                }
                Log.d("vic_loop", "重找分類名字: " + temp_cat.name + " 所屬頻道數: " + temp_cat.listChannels.size());
                int count_num = 0;
                for (TypeChannel temp_ch : temp_cat.listChannels) {
                    Log.d("vic_loop", "重找頻道名字: " + temp_ch.name + " 頻道id: " + temp_ch.id + " <=> " + wv_url);
                    if (!temp_ch.id.equals(wv_url)) {
                        count_num++;
                        continue;
                    } else {
                        // The channel-list title follows the category where the channel was found.
                        now_cat_page_number = i;
                        //記錄本身
                        now_Channel = temp_ch;
                        //記錄分享需要的
                        share_icon_hash = temp_ch.iconHash;
                        share_ch_name = temp_ch.name;
                        Log.d("vic_loop", " 4. 目前頻道 name => " + temp_ch.name);
                        tvChListTitle.setText(ApplicationLauncher.getContentManager().listLiveCategories.get(now_cat_page_number).name);
                        setChListTitle(now_cat_page_number);

                        if (temp_cat.listChannels.size() == 1) {
                            vod_next = "null";
                            vod_pre = "null";
                            next_Channel = null;
                            pre_Channle = null;
                            break;
                        }
                        if (temp_cat.listChannels.size() == 2) {
                            if (temp_cat.listChannels.get(0).id.equals("cell")) {
                                vod_next = "null";
                                vod_pre = "null";
                                next_Channel = null;
                                pre_Channle = null;
                            } else {
                                vod_next = temp_cat.listChannels.get(count_num + 1).id;
                                next_Channel = temp_cat.listChannels.get(count_num + 1);
                                vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                find_ok = true;
                                anayltics_type = temp_cat.name;
                                top_ch_title.setText(temp_ch.name);
                            }
                        } else {
                            if (count_num == temp_cat.listChannels.size() - 1) {

                                if (!temp_cat.listChannels.get(0).id.equals("cell")) {
                                    vod_next = temp_cat.listChannels.get(0).id;
                                    vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                    next_Channel = temp_cat.listChannels.get(0);
                                    pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                    Log.d("vic_loop", " i == category.listChannels.size() - 1 => ");
                                } else {
                                    vod_next = temp_cat.listChannels.get(1).id;
                                    vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                    next_Channel = temp_cat.listChannels.get(1);
                                    pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                }

                                // This overrides the in-category wrap set just above with the
                                // first channel of the next category. After the last category it
                                // goes back to category 0.
                                String temp_cat_name;
                                if (i == ApplicationLauncher.getContentManager().listLiveCategories.size() - 1) {
                                    temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(0).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0);
                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(0).listChannels.get(0).id;
                                } else {
                                    temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i + 1).name;
                                    next_Channel = ApplicationLauncher.getContentManager().listLiveCategories.get(i + 1).listChannels.get(0);
                                    vod_next = ApplicationLauncher.getContentManager().listLiveCategories.get(i + 1).listChannels.get(0).id;
                                }


                                Log.d("vic_loop", "3 CDN  下個分類名字: " + temp_cat_name + " 第一個頻道的名字: " + next_Channel.name);

                                find_ok = true;
                                if (!ad_on_off_flag) {
                                    ad1_5flag_from_server = 1;
                                }
                                anayltics_type = temp_cat.name;
                                top_ch_title.setText(temp_ch.name);
                                break;

                            } else {
                                vod_next = temp_cat.listChannels.get(count_num + 1).id;
                                next_Channel = temp_cat.listChannels.get(count_num + 1);
                                if (count_num == 0) {
                                    vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                    pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);


                                    // This overrides the in-category wrap with the last channel of
                                    // the previous category. Before category 0 it goes to the last
                                    // category.
                                    String temp_cat_name;
                                    if (i == 0) {
                                        temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).name;
                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1);
                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(ApplicationLauncher.getContentManager().listLiveCategories.size() - 1).listChannels.size() - 1).id;
                                    } else {
                                        temp_cat_name = ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).name;
                                        pre_Channle = ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.size() - 1);
                                        vod_pre = ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.get(ApplicationLauncher.getContentManager().listLiveCategories.get(i - 1).listChannels.size() - 1).id;
                                    }
                                    Log.d("vic_loop", "3 CDN 上個分類名字: " + temp_cat_name + " 最後一個頻道的名字: " + pre_Channle.name);
                                } else if (count_num == 1) {
                                    if (temp_cat.listChannels.get(count_num - 1).id.equals("cell")) {
                                        vod_pre = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1).id;
                                        pre_Channle = temp_cat.listChannels.get(temp_cat.listChannels.size() - 1);
                                    } else {
                                        vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                        pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                    }
                                } else {
                                    vod_pre = temp_cat.listChannels.get(count_num - 1).id;
                                    pre_Channle = temp_cat.listChannels.get(count_num - 1);
                                }
                                find_ok = true;
                                if (!ad_on_off_flag) {
                                    ad1_5flag_from_server = 1;
                                }
                                anayltics_type = temp_cat.name;
                                top_ch_title.setText(temp_ch.name);
                                break;

                            }
                        }
                    }
                }
                // Unlike the first search, this one also updates the channel-list title when it
                // matches.
                if (find_ok) {
                    Log.d("vic_loop", "此影片的預設廣告" + ad1_5flag_from_server);
                    break;
                }
            }
        }


        // The buttons are set up after the neighbours are known.
        init_btn();

        try {
            // Any null met during this check hides the label instead of stopping setup.
            if (now_Channel.paidContent && contentManager.enable_server_watch && contentManager.server_watch_time > 0 && ad_on_off_flag) //要不要顯示
            {
                watch_title.setVisibility(View.VISIBLE);
            } else {
                watch_title.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            watch_title.setVisibility(View.GONE);
        }


        if (isVod) {
            chlist_title.setVisibility(View.GONE);
        } else {
            chlist_title.setVisibility(View.GONE);
        }


        //取得上次播放到的時間
        Log.d("maxtime", " 續看 =>   " + ch_next_id + "tp" + mControlView.now_section);
        // Resume data is kept per item and per section in the file "<id>tp<section>", under the
        // keys "<id>" and "<id>max". Within this method, mControlView.now_section is only updated
        // for items with more than one section, so for single-section items it keeps the value it
        // had before.
        final SharedPreferences save_time = getSharedPreferences(ch_next_id + "tp" + mControlView.now_section, 0);
        time_flag = save_time.getInt(ch_next_id, 0);
        time_max_flag = save_time.getInt(ch_next_id + "max", 0);


        //如果有續看
        try {
            // Resume is offered only for VOD, only when a position is stored, and only when that
            // position is at least 3000 short of the stored maximum. For example, 60000 of 120000
            // resumes and 118500 does not. Because time_flag > 0 is checked first, a maximum of 0
            // only reaches the modulo when a position is stored.
            if ((time_flag > 0) && (((time_flag % time_max_flag)) < (time_max_flag - 3000)) && isVod) {
                if (Vic_config.vic_log_enable) {
                    Log.d("vic_tp", "ActivityPlayer  進入點　開啟可　續看選項　!");


                }
                watch_for_vod_time = false;
                if (Vic_config.vic_log_enable) {
                    Log.d("vicad", "VOD廣告 frist_ad_time 啟動");
                }
                Log.d("GCM", "15  ");
                call_watch_time_for_vod();
                Log.d("GCM", "16  ");


            } else //不續看就直接播
            {
                Log.d("GCM", "17  ");

                watch_for_vod_time = false;
                play_normal();

                Log.d("GCM", "18  ");

                Log.d("vicadTYPE2", "ActivityPlayer  進入點　直播或VOD沒看過這部片　! 廣告TIME " + frist_ad_time);
            }
        } catch (java.lang.ArithmeticException e) {
            watch_for_vod_time = false;
            play_normal();
        }
    }

}
