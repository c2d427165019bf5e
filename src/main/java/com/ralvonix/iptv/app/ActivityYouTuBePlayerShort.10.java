package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.loopj.android.image.SmartImageView;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that plays YouTube videos, with portrait / landscape player layouts,
 * an episode list for VOD content and interstitial ads.
 */
public class ActivityYouTuBePlayerShort extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener, View.OnTouchListener, GestureDetector.OnGestureListener{
	ListView chListView2;
	public ContentManager contentManager;
	private InterstitialAd google_mInterstitialAd;
	public GridView gridView;
	public List<Map<String, Object>> items;
	public ListView listView;
	RelativeLayout mControlView;
	SmartImageView mIV_portrait_AD;
	private LayoutInflater mInflater;
	ImageButton mOrientationButton;
	protected Handler myHandler;
	YouTubePlayer player_check;
	public String youtube_id = "";
	public String channelId_TO;
	private boolean ad_on_off_flag;
	public int ad1_5flag_from_server;
	DisplayMetrics metrics;
	Boolean isVod;
	Runnable set_1_4_ad;
	/**
	 * Number of episodes loaded, returned by the adapter's getCount.
	 */
	public int testnnull;
	BaseAdapter ImageAdapter;
	public boolean isYoutube;
	public Boolean isUseListView;
	/**
	 * Longest episode-name length seen, compared against 8 to choose list or grid.
	 */
	public int max_f_number;
	FullScreenContentCallback fullScreenContentCallback;

	public int check_pincode_state(TypeChannel result) {

        int pin_type = 0;

        // A null result or name returns 0 without writing. A NullPointerException (for example a
        // null pincode_password or contentManager) is swallowed and returns whatever pin_type
        // held, possibly without storing it.
        try {

            if (result != null){

                if (result.name != null){

                    SharedPreferences settings_chk = getSharedPreferences((result.id)+"_info", 0);
                    SharedPreferences.Editor editor = settings_chk.edit();

                    Log.d("pincode","名字: "+result.name);
                    // Pin types apply only to paid content with no future expireTime. Every other
                    // channel stores type 0 under "<id>_pincode_type" in the "<id>_info"
                    // preferences.
                    if ((result.paidContent) && ((contentManager.expireTime == null) || (!contentManager.expireTime.after(new Date())))){
                        Boolean ask_pin_2;
                        ask_pin_2 = settings_chk.getBoolean((result.id)+"_contentFree_pincode", false);
                        // 依頻道的 pincode 與限時免費設定決定套用格式 1~5
                        if ((!result.contentFree_pincode) && (!result.pincode_password.equals("null"))){
                            pin_type = 1;
                            Log.d("pincode", "名字:" + result.name +" 套用格式:  1    限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                        }
                        else if (((!result.contentFree_pincode)&&(result.pincode_password.equals("null")))||
                                (!result.contentFree) && (result.pincode_password.equals("null"))
                                ) {
                            pin_type = 2;
                            Log.d("pincode", "名字:" + result.name +" 套用格式:  2    限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                        }
                        else if ((result.contentFree_pincode) && (result.pincode_password.equals("null"))){
                            pin_type = 3;
                            Log.d("pincode", "名字:" + result.name +" 套用格式:  3    限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                        }
                        else if ((result.contentFree_pincode) && (!result.pincode_password.equals("null"))){
                            if (!result.contentFree){
                                pin_type = 4;
                                Log.d("pincode", "名字:" + result.name +" 套用格式:  4    限時付費啟動中 : " + settings_chk.getBoolean((result.id) + "_contentFree",false) +  " 限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                            }else{
                                pin_type = 5;
                                Log.d("pincode", "名字:" + result.name +" 套用格式:  5    限時付費啟動中 : " + settings_chk.getBoolean((result.id) + "_contentFree",false) +  " 限時付費狀態: "+ ask_pin_2+ "  Pincod狀態: " + settings_chk.getString((result.id)+"_pincode", "null").toString());
                            }
                        }else {

                            pin_type = 0;
                        }
                        editor.putInt((result.id)+"_pincode_type",pin_type);
                        editor.commit();

                    }else {
                        editor.putInt((result.id)+"_pincode_type",0);
                        editor.commit();
                    }

                }
            }

        }catch (NullPointerException e){

        }
        return pin_type;
    }


	// 直向橫向螢幕
	public static boolean isScreenOrientationPortrait(Context context) {
		// Only ORIENTATION_PORTRAIT counts. Square or undefined orientations return false.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT; //直向
	}

	// 螢幕旋轉 需要執行
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.d("vicscreen", "YT  直橫向 onConfigurationChanged");
		// 嘗試主動改變layout

		setPortraitPlayerUI();
		Log.d("vicscreen", "YT 執行完 直向 ");

		// If the control overlay was showing, it is hidden and a paused player resumes.
		if (mControlView.isShown()) {
			mControlView.setVisibility(View.GONE);
			if (player_check !=null){
				if (!player_check.isPlaying()) {
					player_check.play();
					Log.d("vic_yt", " YT被暫停~ 旋轉後螢幕後播放YT");
				} else {
					Log.d("vic_yt", " YT旋轉後還在播放? ~");
				}
			}else {
				Log.d("vic_yt", " YT 旋轉後 NULL !!!!!  ");
			}

		}

	}

	public void setPortraitPlayerUI() {

        show_kb();

		// 直向W 與  H
		int VideoH;
		int VideoW;

		// The long side always goes to VideoW, whatever orientation metrics was measured in.
		if (metrics.heightPixels < metrics.widthPixels) {
			VideoW = metrics.widthPixels;
			VideoH = metrics.heightPixels;
		} else {
			VideoW = metrics.heightPixels;
			VideoH = metrics.widthPixels;
		}

		mOrientationButton.setImageResource(R.drawable.full_screen);

        if (ContentManager.isYtShortFullScreen){

			// In full-screen short mode a 200px ad band sits at the bottom, and the player fills
			// everything above it.
			RelativeLayout.LayoutParams layoutParams_ad = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
			// 左 上 右 下
			layoutParams_ad.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams_ad.setMargins(0, 0, 0, 0);
			mIV_portrait_AD.setLayoutParams(layoutParams_ad);


            RelativeLayout REALTIVE = (RelativeLayout) findViewById(R.id.rl_yt_ui);
			Log.d("vic_hhh", "播放器高多少? " + VideoW + " 寬多少: " + VideoH);
			RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			layoutParams_rl.addRule(RelativeLayout.ABOVE, R.id.youtube_player_portrait_AD);
			REALTIVE.setLayoutParams(layoutParams_rl);
			REALTIVE.setPadding(0, 0, 0, 0);

            mOrientationButton.setImageResource(R.drawable.full_screen_dismiss);
            hide_kb();

        }else{

            RelativeLayout REALTIVE = (RelativeLayout) findViewById(R.id.rl_yt_ui);
            Log.d("vic_hhh", "播放器高多少? " + VideoW + " 寬多少: " + VideoH);
            // In portrait the player takes the short side as width and a third of the long side as
            // height. For example, 1080x1920 gives 1080x640.
            RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(VideoH, VideoW / 3);
            REALTIVE.setLayoutParams(layoutParams_rl);
            REALTIVE.setPadding(0, 0, 0, 0);
            Log.d("vic_hhh", "播放器高多少? " + VideoW + " 寬多少: " + VideoH);

            if (ad_on_off_flag){

				RelativeLayout.LayoutParams layoutParams_ad = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
				// 左 上 右 下
				layoutParams_ad.addRule(RelativeLayout.BELOW, R.id.rl_yt_ui);
				layoutParams_ad.setMargins(0, 0, 0, 0);
				mIV_portrait_AD.setLayoutParams(layoutParams_ad);

			}else {
				// 高度 1px 並隱藏廣告
				RelativeLayout.LayoutParams layoutParams_noAD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				layoutParams_noAD.addRule(RelativeLayout.BELOW, R.id.rl_yt_ui);
				layoutParams_noAD.setMargins(0, 0, 0, 0);
				mIV_portrait_AD.setLayoutParams(layoutParams_noAD);
				mIV_portrait_AD.setVisibility(View.INVISIBLE);
		    }

        }


		// 依是否為影集 切換列表顯示
		if (!isVod) {
			chListView2.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		} else {
			chListView2.setVisibility(View.GONE);
			// isVod and isUseListView are Boolean objects. They must be set before this runs, or
			// unboxing throws.
			if (isUseListView) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);

			}

		}
	}

	public void setLandscapePlayerUI() {

		hide_kb();
		mOrientationButton.setImageResource(R.drawable.full_screen);
		int VideoH;
		int VideoW;

		// 获得 横向 w 與  h
		if (metrics.heightPixels > metrics.widthPixels) {
			VideoW = metrics.widthPixels;
			VideoH = metrics.heightPixels;
		} else {
			VideoW = metrics.heightPixels;
			VideoH = metrics.widthPixels;
		}
		RelativeLayout REALTIVE = (RelativeLayout) findViewById(R.id.rl_yt_ui);
		Log.d("vic_hhh", "播放器高多少? " + VideoW);
		RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		REALTIVE.setLayoutParams(layoutParams_rl);
		REALTIVE.setPadding(0, 0, 0, 0);


		// 看此影片有無被付費.
		if ((contentManager.expireTime != null) && (contentManager.expireTime.after(new Date()))) {
			Log.d("vic_ad3", " 已付費");
		}else {
			Log.d("vic_ad3", " 未付費");
			Log.d("vic_ad3", "youtube 執行1/4廣告 下載  serverAD" + ad1_5flag_from_server);
			if (ad1_5flag_from_server != 1) {
				// Posted 100 ms later instead of run inline.
				myHandler.postDelayed(set_1_4_ad, 100);
			}
		}
	}

	private void call_vod_ui() {
		// youtube 影集
		if (ContentManager.cHdataArrayObject != null) {
			Log.d("vic_yy", " call VOD UI ");
			MyLogF.debug(" vod data:  " + ContentManager.cHdataArrayObject);
			MyLogF.debug(" 拆解:  type: " + ContentManager.cHdataArrayObject.optString("type"));
			MyLogF.debug(" 拆解:  name: " + ContentManager.cHdataArrayObject.optString("name"));
			MyLogF.debug(" 拆解:  _id: " + ContentManager.cHdataArrayObject.optString("_id"));
			MyLogF.debug(" 拆解:  video: " + ContentManager.cHdataArrayObject.optJSONArray("video"));
			if (ContentManager.cHdataArrayObject.optString("type").equals("youtube")) {
				isYoutube = true;
			}
			// 找出集數名稱 GBK 位元組長度最大者
			try {
				// Measures names in GBK bytes, where a CJK character takes 2 bytes. Five CJK
				// characters give 10 bytes, which is over the threshold of 8 below.
				for (int i = 0 ;  i< ContentManager.cHdataArrayObject.optJSONArray("video").length() ; i++) {
					byte[] bytes = ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name").getBytes("GBK");
					if (bytes.length >max_f_number){
						MyLogF.debug("!! 拆解:  集數: GBK BYTE " + ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name") + "  字數: " + bytes.length);
						max_f_number = bytes.length;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MyLogF.debug("最大影集字數: " + max_f_number);
            items = new ArrayList<Map<String,Object>>();
			// 標記此影片已看過
			SharedPreferences settings = getSharedPreferences(youtube_id + "tp1", 0);
			SharedPreferences.Editor  editor = settings.edit();
			editor.putBoolean(youtube_id+"seen",true);
			editor.commit();
			Log.d("vic_ne","設定已看過");
				// 將每一集放入 items，並判斷目前播放的是否為最後一集
				try {
					for (int i = 0 ; i < ContentManager.cHdataArrayObject.optJSONArray("video").length(); i++) {
						Map<String,Object> item = new HashMap<>();

						item.put("name", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name"));
						item.put("id", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id"));
						item.put("part", ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("part"));
                        items.add(item);
						Log.d("vic_ne","!! 加入  集數: " + ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("name")+" ID: "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id"));

						int z=i+1;
						// isYtShortLastEPS is overwritten on every iteration, so it ends true only
						// when the last episode's id equals youtube_id.
						if ((z == ContentManager.cHdataArrayObject.optJSONArray("video").length()) && (ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id").equals(youtube_id))) {

							// 目前播放的是影集最後1集
							ContentManager.isYtShortLastEPS = true;


							Log.d("vic_yt", "找到影集ID  目前索引集數: " + z + "  影集數量: " + ContentManager.cHdataArrayObject.optJSONArray("video").length());
						} else {

							ContentManager.isYtShortLastEPS = false;
							if (ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(i).optString("id").equals(youtube_id)) {
								// This index is reached only for a matching episode that is not
								// the last, so z is still inside the array.
								Log.d("vic_na", "找到影集ID  指定下一部ID: " + channelId_TO+"     "+ContentManager.cHdataArrayObject.optJSONArray("video").getJSONObject(z).optString("name"));
							}

						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}


				// 找出集數名稱的最大字數
				for (int j = 0 ; j< items.size() ; j++){
					if (items.get(j).get("name").toString().length() > max_f_number){

						max_f_number = items.get(j).get("name").toString().length();
					}
					MyLogF.debug("!! 拆解:  集數: "+ items.get(j).get("name"));

				}
				MyLogF.debug("!!最大字數:" +max_f_number);
				// Names longer than 8 switch to the one-column list. Otherwise the 3-column grid
				// is used.
				if (max_f_number > 8){
					isUseListView=true;
				}else {
					isUseListView=false;
				}
				// 影集加入完畢
                testnnull = items.size();

                JSONObject obj = ContentManager.cHdataArrayObject.optJSONObject("info");
                MyLogF.debug("影片名字:" +ContentManager.cHdataArrayObject.optString("name")  + " 級: "+ obj.optString("rating") + " 演員: "+ obj.optString("stars")
                        + " 集數: "+ obj.optString("episodes")+ "  下架日期: " + ContentManager.cHdataArrayObject.optString("endTime"));

			// Adapter setup is posted to the UI thread. The list or grid is made visible only in
			// portrait.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (isUseListView) {
						listView.setSelector(new ColorDrawable(0x00000000));
						ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayerShort.this);
						listView.setAdapter(ImageAdapter);
						gridView.setVisibility(View.GONE);

						if (isScreenOrientationPortrait(ActivityYouTuBePlayerShort.this)) {
							listView.setVisibility(View.VISIBLE);
						}
					} else {
						gridView.setNumColumns(3);
						gridView.setSelector(new ColorDrawable(0x00000000));
						ImageAdapter = new ImageAdapter(getApplicationContext(), ActivityYouTuBePlayerShort.this);
						gridView.setAdapter(ImageAdapter);

						if (isScreenOrientationPortrait(ActivityYouTuBePlayerShort.this)) {
							gridView.setVisibility(View.VISIBLE);
						}
						listView.setVisibility(View.GONE);
					}

				}
			});
		} else {
			Log.d("vic_yy", " call VOD UI  null");
		}
	}
	public Calendar toCalendar(final String iso8601string) throws ParseException {

		String iso8601s = changeDate(iso8601string);
		if(TextUtils.isEmpty(iso8601s))
			return null;

		Calendar calendar = GregorianCalendar.getInstance();
		String s = iso8601s.replace("Z", "+00:00");
		try {
			// changeDate keeps the first 19 characters ("yyyy-MM-ddTHH:mm:ss") and appends "Z", so
			// s is always 25 characters ending in "+00:00". Dropping index 22 turns this into
			// "+0000", which the Z pattern parses. Any offset in the input is discarded, so the
			// time is read as UTC.
			s = s.substring(0, 22) + s.substring(23);  // to get rid of the ":"
		} catch (IndexOutOfBoundsException e) {
			throw new ParseException("Invalid length", 0);
		}
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(s));
		return calendar;
	}

	public String changeDate(final String iso8601string){
		if(!TextUtils.isEmpty(iso8601string)){
			// Null or empty input returns null. A non-empty string shorter than 19 characters
			// throws StringIndexOutOfBoundsException. toCalendar calls this outside its try block.
			String str = iso8601string.substring(0, 19)+"Z";
			return str;
		}else return  null;
	}

	public String fromCalendar(final Calendar calendar) {

		Date date = calendar.getTime();
		String formatted = null;
		formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
		// Formats in the device's default time zone and keeps "yyyy-MM-dd HH:mm:ss", so getDate
		// turns the UTC reading into local wall-clock time.
		String test1 = formatted.substring(0, 19).replace("T"," ");

		return test1;

	}
	public String now(){
		return fromCalendar(GregorianCalendar.getInstance());
	}
	public String getDate(final String iso8601string){
		// Returns an empty string for empty input or a ParseException, never null.
		String str = "";
		try {
			Calendar cal = toCalendar(iso8601string);
			if(cal!=null){
				str = fromCalendar(cal);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  str;
	}

	public void loadInterstitialAd() {
		// Does nothing while an ad is already held, so repeated calls do not stack requests.
		if (google_mInterstitialAd != null) {
			Log.d("vic_ads", " VODUI  loadInterstitialAd() 時  != null  ");
			return;
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, this.getString(R.string.google_interstitialAd_id_test), adRequest, new InterstitialAdLoadCallback() {
			@Override public void onAdLoaded(InterstitialAd interstitialAd) {
				google_mInterstitialAd = interstitialAd;
				// The shared fullScreenContentCallback is attached as soon as an ad arrives.
				google_mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
				Log.d("vic_ads", "onAdLoaded");
			}
			@Override  public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d("vic_ads", loadAdError.toString());
				// A failed load clears the field, so a later call will request again, and shows
				// the error in a toast.
				google_mInterstitialAd = null;

				String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
				Toast.makeText(ActivityYouTuBePlayerShort.this, "onAdFailedToLoad() with error: "+ error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 當手指按下的時候
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves the touch unconsumed.
		return false;
	}
	// 用戶輕觸觸摸螢幕，由1個 MotionEvent ACTION_DOWN 觸發
	@Override
	public void onShowPress(MotionEvent e) {
	}
	// 手指在螢幕上滑動
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}

	public class ImageAdapter extends BaseAdapter {
		Button imageView;
		private Context mContext;
		private Activity mActivity;

		public ImageAdapter(Context c,Activity activity) {
			mContext = c;
			mActivity = activity;
			// Sets the outer activity's mInflater, not a field of the adapter.
			mInflater = (LayoutInflater)
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return testnnull;
		}

		@Override
		public Object getItem(int position) {
			// The position itself serves as the item.
			return position;
		}
	}
}
