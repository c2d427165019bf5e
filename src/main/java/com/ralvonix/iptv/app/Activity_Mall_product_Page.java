/*
 * Shows one shop product and lets the user start buying it. onCreate reads a product index from
 * the launching intent, and init takes the product from the content manager's list and sends
 * request type 46 for its details. The reply reaches onResponse, which copies the JSON fields into
 * the shared product object and then calls prepareListView. That method sizes the media area,
 * picks image, YouTube player or frame layout, labels the payment radio buttons and wires the
 * quantity wheel and buttons. The purchase button checks the account, role, stock and bonus
 * points, then passes the chosen quantity and prices to the exchange page.
 */
package com.ralvonix.iptv.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import galtevo.NumericWheelAdapter;
import galtevo.OnWheelChangedListener;
import galtevo.OnWheelScrollListener;
import galtevo.WheelView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.loopj.android.image.SmartImageView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the YouTube base activity so the YouTubePlayerView in the layout can be initialized
 * here. The activity is both the player's initialization listener and the content manager's
 * response listener.
 */
public class Activity_Mall_product_Page extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener, ContentManager.OnResponseListener {

	DisplayMetrics metrics;
	YouTubePlayer youtube_player;
	public LinearLayout pbloading;
	/**
	 * Set by init: true only when the content manager's expireTime is non-null and later than the
	 * current time.
	 */
	public boolean isPiad = false;
	/**
	 * Index into contentManager.listMall_Products, read from the "product_id" extra; it stays 0
	 * when the intent has no extras.
	 */
	int mall_product_point = 0;
	/**
	 * When true, init skips the list lookup, so mall_product must already be assigned before init
	 * reads mall_product.id.
	 */
	public boolean mall_type = false;
	/**
	 * prepareListView stores the shorter screen side here and the longer side in ch_heightPixels,
	 * whatever the current orientation.
	 */
	public float ch_widthPixels = 1;
	public float ch_heightPixels = 1;
	
	public String youtube_videoLink = "";
	
	TextView mall_name;
	TextView mall_note;
	RadioButton mall_point;
	RadioButton mall_point_bouns;
	RadioButton mall_only_bouns;
	TextView mall_fare;
	TextView mall_nofare;
	TextView mall_amount;
	SmartImageView mall_image;
	Button mall_val_wheel;
	Button mall_change;
	Button mall_done;
	LinearLayout mall_val_wheel_layout;
	public FrameLayout mall_videoView_FrameLayout;
	public String authHash;
	public String authID;
	ImageButton button_stop_mall;
	ImageButton mPauseButton_vod_mall;
	ImageButton mPauseButton_live_mall;
	/**
	 * The product object that onResponse fills from the server reply and that prepareListView and
	 * the click handlers read.
	 */
	public TypeProduct_Mall mall_product;
	RadioGroup mall_rGroup;

	private String account;
	private String password;
	private String tempPassword;
	private ContentManager contentManager;

	private YouTubePlayerView youTubeView;
	/**
	 * onActivityResult retries YouTube initialization when a result arrives with this request
	 * code.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;
	/**
	 * Field initializers run while the activity is constructed, so this handler is bound to that
	 * thread's looper; the two runnables below post to it.
	 */
	private Handler myHandler = new Handler();
	private boolean reLog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_mall_product);
		// Pads are held in sensor landscape and phones in portrait, but prepareListView still
		// sizes views for either orientation.
		if(ApplicationLauncher.isPad()){
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// With no extras, the index stays 0 and mall_type stays false, so the first product in the
		// list is shown.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mall_product_point = extras.getInt("product_id");
			mall_type = extras.getBoolean("mall_type");
			Log.d("vic_mall",
					" 取得點擊時的產品序號  :" + mall_product_point);
		}

		// The back text and the back image both just close this page.
		TextView tv = (TextView) findViewById(R.id.mall_back_text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SmartImageView iv = (SmartImageView) findViewById(R.id.mall_back_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// init calls findViewById, so it has to run after setContentView.
		init();
	}

	public void init() {
		// The content manager is shared across the app through ApplicationLauncher and holds the
		// product list, account data and bonus points read below.
		contentManager = ApplicationLauncher.getContentManager();
		// If expireTime is one day ahead, after(now) is true and isPiad becomes true; if it is
		// null or already past, isPiad is false.
		if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))
			isPiad = false;
		else
			isPiad = true;

		mall_name = (TextView) findViewById(R.id.mall_name);
		mall_note = (TextView) findViewById(R.id.mall_note);
		mall_point = (RadioButton) findViewById(R.id.mall_point);
		mall_point_bouns = (RadioButton)findViewById(R.id.mall_point_bonus);
		mall_only_bouns = (RadioButton)findViewById(R.id.mall_only_bonus);
		mall_rGroup =  (RadioGroup)findViewById(R.id.mall_rgroup);
		mall_fare = (TextView) findViewById(R.id.mall_fare);
		mall_nofare  = (TextView) findViewById(R.id.mall_nofare);
		mall_amount = (TextView) findViewById(R.id.mall_amount);
		mall_image = (SmartImageView) findViewById(R.id.mall_image);
		mall_val_wheel = (Button) findViewById(R.id.mall_val_wheel);
		mall_change = (Button) findViewById(R.id.mall_change);
		mall_done = (Button) findViewById(R.id.mall_done);
		mall_val_wheel_layout = (LinearLayout) findViewById(R.id.mall_val_wheel_layout);
		youTubeView = (YouTubePlayerView) findViewById(R.id.mall_youtube_player);
		pbloading = (LinearLayout) findViewById(R.id.player_loading_mall);
		mall_videoView_FrameLayout = (FrameLayout) findViewById(R.id.mall_videoView_FrameLayout);
		// List.get throws IndexOutOfBoundsException if the index from the intent is not below the
		// list size.
		if (!mall_type) {
			mall_product = contentManager.listMall_Products
					.get(mall_product_point);
		}

		// The details come back through onResponse as type 46, where all view updates are posted
		// with runOnUiThread. Until then, the labels keep their layout text.
		contentManager.sendHttpRequest(this,
				46, mall_product.id);
		Log.d("vic_mall", "進入商城商品 單產品頁面");
	}

	/**
	 * Dispatches on the request type. The server body, or the URL for a purchase, arrives in
	 * messages[0], and each branch builds dialogs and views inside runOnUiThread.
	 */
	@Override
	public void onResponse(int type, int code, String... messages) {
		if (Vic_config.vic_log_enable)
			Log.d("vic_mall", "MESSAGE :" + messages + " code:" + code
				+ " type:" + type);
		switch (type) {
		// Code 0 sends request type 40. Code 20003 shows an information dialog, and any other code
		// shows a retry-or-leave dialog.
		case ContentManager.Request_Device: {
			if (Vic_config.vic_log_enable)
				Log.d("vic_mall", "Act_bonus_page 要求登入成人");
			if (code == 0)
				contentManager.sendHttpRequest(this,
						40);
			else if (code == 20003) {
				if (Vic_config.vic_log_enable)
					Log.d("vic_mall",
							"Act_bonus_page 登入成人 code : 20003 此裝置非您上次登入的裝置");
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Activity_Mall_product_Page.this);
						builder.setMessage(getString(R.string.ui_new_device));
						builder.setPositiveButton(
								getString(R.string.dialog_yes),
								new DialogInterface.OnClickListener() {
									// The positive handler is empty, so either button only
									// dismisses the dialog.
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});
						builder.setNegativeButton(
								getString(R.string.dialog_cancel), null);
						AlertDialog alert = builder.create();
						alert.show();
						Utils.alertSetForAndroid9(Activity_Mall_product_Page.this, alert);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								Activity_Mall_product_Page.this,
								"登入失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();

						AlertDialog.Builder builder = new AlertDialog.Builder(
								Activity_Mall_product_Page.this);
						builder.setTitle("資料連線出現錯誤，請檢查網路");
						// The dialog is not cancelable, so the user has to choose retry or leave.
						builder.setCancelable(false);
						builder.setNegativeButton("重新取得去廣告產品",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Resends the device request with the stored account and
										// password; its reply comes back into this same case.
										contentManager.sendHttpRequest(
												Activity_Mall_product_Page.this,
												ContentManager.Request_Device,
												contentManager.getAccount(),
												contentManager.getPassword());

									}
								});
						builder.setPositiveButton("離開",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										finish();
									}
								});
						AlertDialog alert = builder.create();

						alert.show();
						Utils.alertSetForAndroid9(Activity_Mall_product_Page.this, alert);
					}
				});
			}
			break;
		}
		// On code 0, messages[0] is treated as a URL, opened with ACTION_VIEW, and the page
		// closes. Any other code shows an error dialog and a toast.
		case 30: {
			if (Vic_config.vic_log_enable)
				Log.d("vic_mall", "Act_bonus_page Request_Buy 要求購買商品    ");
			 
			runOnUiThread(new Runnable() {
				public void run() {
					if (code == 0) {
						if (Vic_config.vic_log_enable)
							Log.d("vic_mall", "Act_bonus_page 商品網址: " + messages[0]);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(messages[0]));
						startActivity(i);
						finish();
					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								Activity_Mall_product_Page.this);
						builder.setTitle("網路出現問題，請確認網路");
						builder.setCancelable(false);
						builder.setPositiveButton("確定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										finish();
									}
								});
						AlertDialog alert = builder.create();
						// Touching outside cancels the dialog without running the OK handler, so
						// in that case the page stays open.
						alert.setCanceledOnTouchOutside(true);
						alert.show();
						Utils.alertSetForAndroid9(Activity_Mall_product_Page.this, alert);
						
						Toast.makeText(
								Activity_Mall_product_Page.this,
								"取得訂單失敗，錯誤代碼："
										+ ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();

					}
				}
			});

			break;
		}
		// Whatever the code, case 6 continues into case 46, so its messages[0] has to have the
		// same shape as the product reply.
		case 6:
			if (code == 0
					&& ApplicationLauncher.getCurrentPage() == 0) {
				Log.d("vic_player", " 點擊頻道播放 取得SERVER回應 ");
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});

			}
			// falls through: the response is parsed as product data
		case 46: {
			// Code 0 fills the product and builds the page. Code 20107 returns to the main
			// activity, and any other code shows a toast and closes this page.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (code == 0) {
						try {
							JSONObject response_obj;
							// Only the "data" object of the reply is read. The JSONObject
							// constructor throws JSONException for a malformed body, which the
							// catch below logs, leaving the page unfilled.
							response_obj = new JSONObject(messages[0])
									.optJSONObject("data");
							Log.d("vic_mall",
									" 單一商品成功取回 : " + response_obj);

							mall_product.note = response_obj
									.optString("shoppingnote");
							// 影片網址跟顯示圖片
							mall_product.media_type = response_obj
									.optString("shoppingurltype");
							// org.json's optString gives the text "null" for a JSON null, and that
							// text means "no media", which makes prepareListView show the image.
							// Type "cht" keeps the raw URL with an empty auth hash; any other type
							// is treated as YouTube.
							if (!mall_product.media_type.equals("null")) {
								if (response_obj.optString("shoppingurltype")
										.equals("cht")) {
									mall_product.media_url = response_obj
											.optString("shoppingurl");
									mall_product.media_authHash = "";
								} else {
									mall_product.media_type = "youtube";
									try {
										// The URL is reduced to a video ID. An empty result, or an
										// IndexOutOfBoundsException from the helper, stores "null"
										// as the URL instead.
										String temp = Utils.getYoutubeIdByUrl(response_obj.optString("shoppingurl")); // get ID
										if (temp.equals("")) mall_product.media_url = "null"; // No ID
										else mall_product.media_url = temp;
									}
									catch (IndexOutOfBoundsException e) {
										mall_product.media_url = "null";
									}
								}
							}
							
							// 內容數值
							mall_product.price = 0;
							// These zero values are overwritten by optInt below, which also
							// returns 0 for absent or non-numeric fields. So a missing price reads
							// as 0, and that selects the matching payment case in prepareListView.
							mall_product.bonusPrice = 0;
							mall_product.bonus = 0;
							mall_product.onlyBonus= 0;
							mall_product.quantity = response_obj.optInt("quantity");
							mall_product.price = response_obj.optInt("price");
							mall_product.bonusPrice = response_obj.optInt("bonusPrice");
							mall_product.bonus = response_obj.optInt("bonus");
							mall_product.onlyBonus = (response_obj.optInt("onlyBonus"));
							mall_product.fare = response_obj.optInt("fare");
							mall_product.nofare = (response_obj.optInt("nofare"));
							// The image URL and its hash both come from the nested "image" object
							// of the reply.
							mall_product.product_image_url = response_obj
									.optJSONObject("image").optString(
											"shoppingimage");
							mall_product.product_hash = response_obj
									.optJSONObject("image").optString(
										"shoppingimageHash");
							mall_product.returnMatters = response_obj.optString("returnMatters");
							Log.d("vic_mall", " 退貨說明: " + mall_product.returnMatters);
							// Runs only after every field above is set, because it reads them to
							// size and label the views.
							prepareListView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					else if (code == 20107) {
						// Before the page closes, the user is told the product was taken off the
						// shelf.
						Toast.makeText(
								Activity_Mall_product_Page.this,
								"此商品資料已下架，將重新登入程式",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(Activity_Mall_product_Page.this,
								ActivityMain.class);
						// Every extra and the action are the text "null". FLAG_ACTIVITY_CLEAR_TOP
						// removes any activities that sit above an existing ActivityMain in the
						// task.
						intent.putExtra("p_id", "null");
						intent.putExtra("p_link", "null");
						intent.putExtra("p_group", "null");
						intent.setAction("null");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						finish();
					} else {
						// Any other failure code shows a network toast and closes the page.
						Toast.makeText(
								Activity_Mall_product_Page.this,
								"無法取得商品資料，請檢查網路狀況",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
			break;
		}
		default:
			break;
		}
	}

	/************************************************************ UI 跟 TOOL *************************************************************/
	public boolean checkNetwork() {
		// A null active network means no connection, which gives false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Any other active network type returns false.
		if (ni != null && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE || ni.getType() == ConnectivityManager.TYPE_ETHERNET)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lays out the page from mall_product after a successful reply. The radio labels are built by
	 * appending to their current text, so every call extends them again.
	 */
	public void prepareListView() {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: a 1920x1080 landscape screen gives ch_widthPixels 1080 and ch_heightPixels
		// 1920.
		if (metrics.widthPixels < metrics.heightPixels) {
			ch_widthPixels = metrics.widthPixels;
			ch_heightPixels = metrics.heightPixels;
		} else {
			ch_widthPixels = metrics.heightPixels;
			ch_heightPixels = metrics.widthPixels;
		}

		// This local shadows the field. The pad branches and the phone video sizes read it, while
		// the phone image sizes read ch_widthPixels and ch_heightPixels.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Log.d("vic_mall", "//--------分隔線---------// ");
		LinearLayout.LayoutParams LLP = null;

		mall_image.setScaleType(ImageView.ScaleType.FIT_CENTER);

		if (ApplicationLauncher.isPad()) { // pad landscape
			if (metrics.heightPixels < metrics.widthPixels) {
				// Pad landscape: the image is half the screen width, with its height scaled by the
				// product image's aspect. Example: width 2560 gives 1280; a 800x600 image gives
				// 1280/800*600 = 960. The video height is 1280/1.7777, about 720. The halving is
				// integer division before the float cast.
				float temp = ((float) (metrics.widthPixels / 2) / mall_product.imageWidth)
						* mall_product.imageHeight;
				LLP = new LinearLayout.LayoutParams(metrics.widthPixels / 2,
						(int) temp);
				LLP.gravity = Gravity.TOP;
				mall_image.setLayoutParams(LLP);

				Log.d("vic_mall", " Width :  " + metrics.widthPixels / 2
						+ "  height : " + metrics.widthPixels / 2 / 1.77777);
				youTubeView
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.widthPixels / 2,
								(int) ((metrics.widthPixels / 2) / (1.7777))));
				pbloading.setLayoutParams(new FrameLayout.LayoutParams(
						metrics.widthPixels / 2,
						(int) ((metrics.widthPixels / 2) / 1.77777)));
				mall_videoView_FrameLayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.widthPixels / 2,
								(int) ((metrics.widthPixels / 2) / 1.77777)));

			} else { // pad portrait
				// Pad portrait uses half the screen height as the width. Example: height 2560
				// gives 1280 wide, and the same 800x600 image gets 960 high.
				float temp = ((float) (metrics.heightPixels / 2) / mall_product.imageWidth)
						* mall_product.imageHeight;
				LLP = new LinearLayout.LayoutParams(metrics.heightPixels / 2,
						(int) temp);
				LLP.gravity = Gravity.TOP;
				mall_image.setLayoutParams(LLP);

				youTubeView
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.heightPixels / 2,
								(int) ((metrics.heightPixels / 2) / (1.7777))));
				pbloading.setLayoutParams(new FrameLayout.LayoutParams(
						metrics.heightPixels / 2,
						(int) ((metrics.heightPixels / 2) / 1.7777)));
				mall_videoView_FrameLayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.heightPixels / 2,
								(int) ((metrics.heightPixels / 2) / 1.7777)));
			}

		} else { // phone
			// Because ch_widthPixels holds the shorter side, this branch runs on every screen
			// whose sides differ; the else branch runs only when both sides are equal.
			if (ch_widthPixels < ch_heightPixels) {
				// Example: a 1080-wide phone with a 640x480 product image gets 1080/640*480 = 810
				// px of image height. The video area is 1080/1.7777, about 607 px high.
				float temp = (ch_widthPixels / mall_product.imageWidth)
						* mall_product.imageHeight;
				LLP = new LinearLayout.LayoutParams((int) ch_widthPixels,
						(int) temp);
				mall_image.setLayoutParams(LLP);
				youTubeView
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.widthPixels,
								(int) ((metrics.widthPixels) / (1.7777))));
				pbloading.setLayoutParams(new FrameLayout.LayoutParams(
						metrics.widthPixels,
						(int) ((metrics.widthPixels) / 1.77777)));
				mall_videoView_FrameLayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.widthPixels,
								(int) ((metrics.widthPixels) / 1.77777)));

			} else {
				float temp = (ch_heightPixels / mall_product.imageWidth)
						* mall_product.imageHeight;
				LLP = new LinearLayout.LayoutParams((int) ch_heightPixels,
						(int) temp);
				mall_image.setLayoutParams(LLP);
				youTubeView
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.heightPixels,
								(int) ((metrics.heightPixels) / (1.7777))));
				pbloading.setLayoutParams(new FrameLayout.LayoutParams(
						metrics.heightPixels,
						(int) ((metrics.heightPixels) / 1.7777)));
				mall_videoView_FrameLayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								metrics.heightPixels,
								(int) ((metrics.heightPixels) / 1.7777)));
			}
		}

		// A media type of "null" shows the image. "youtube" initializes the player, and any other
		// type shows the frame layout without loading anything into it here.
		if (mall_product.media_type.equals("null")) {
			youTubeView.setVisibility(View.GONE);
			mall_image.setVisibility(View.VISIBLE);
			// Loads the product image from its URL, with two drawable resources passed as
			// placeholders.
			mall_image.setImageUrl(mall_product.product_image_url,
					R.drawable.item_pressed, R.drawable.item_loading);
		} else {
			if (mall_product.media_type.equals("youtube")) {
				// Initialization finishes later in onInitializationSuccess, which cues the video.
				// The cueVideo below acts only when a player was already stored by an earlier
				// initialization.
				youTubeView.initialize(getString(R.string.youtubeKey), this);
				mall_image.setVisibility(View.GONE);
				youTubeView.setVisibility(View.VISIBLE);
				mall_videoView_FrameLayout.setVisibility(View.GONE);
				Log.d("vic_mall", "關閉圖片 顯示 Youtube url : " + mall_product.media_url);
				if (youtube_player != null)
					youtube_player.cueVideo(mall_product.media_url);
			} else {
				mall_image.setVisibility(View.GONE);
				youTubeView.setVisibility(View.GONE);
				mall_videoView_FrameLayout.setVisibility(View.VISIBLE);
				Log.d("vic_mall", "關閉圖片 顯示 prirono url : "
						+ mall_product.media_url + "  media_authHash = "
						+ mall_product.media_authHash);

			}
		}

		mall_name.setText(mall_product.name);
		mall_note.setText(mall_product.note);
		
		 // Three prices select the options: price (cash), bonusPrice plus bonus (cash with points)
		 // and onlyBonus (points only). A zero value hides its button. Example: price 500,
		 // bonusPrice 300, bonus 100 and onlyBonus 0 fall into the third case, which shows cash
		 // and the mixed option.
		 if ( (mall_product.price!=0)&& ((mall_product.bonusPrice + mall_product.bonus )==0) && mall_product.onlyBonus==0) {//只有現金的狀態
			 mall_point.setChecked(true);
			 mall_point.setText(mall_point.getText()+" "+mall_product.price+"元");
			 mall_point_bouns.setVisibility(View.GONE);
			 mall_only_bouns.setVisibility(View.GONE);
		 }
		 
		 else if ((mall_product.price==0) && (mall_product.bonusPrice + mall_product.bonus )!=0 && mall_product.onlyBonus==0) {//只有紅利的狀態
			 mall_point.setVisibility(View.GONE);
			 mall_point_bouns.setText(mall_point_bouns.getText()+ " \n 現金："+mall_product.bonusPrice+"元\n 紅利點數 "+mall_product.bonus);
			 mall_point_bouns.setChecked(true);
			 mall_only_bouns.setVisibility(View.GONE);
		 }
		 
		 else if ( (mall_product.price!=0)  && ((mall_product.bonusPrice + mall_product.bonus )!=0) && mall_product.onlyBonus==0) {//有紅利有現金的狀態
			 mall_point.setText(mall_point.getText()+" "+mall_product.price+"元");
			 mall_point_bouns.setText(mall_point_bouns.getText()+" \n現金："+mall_product.bonusPrice+"元\n紅利點數 "+mall_product.bonus);
			 mall_only_bouns.setVisibility(View.GONE);
		 }
		 
		 else if ( (mall_product.price ==0) && ((mall_product.bonusPrice + mall_product.bonus )==0) && mall_product.onlyBonus!=0 ) {//只有純紅利的狀態
			 mall_point.setVisibility(View.GONE); 
			 mall_point_bouns.setVisibility(View.GONE);
			 mall_only_bouns.setText(mall_only_bouns.getText()+ " " +mall_product.onlyBonus+" 點");
			 mall_only_bouns.setChecked(true);
		 }
		 
		 else if ((mall_product.price==0) && (mall_product.bonusPrice + mall_product.bonus )!=0 && mall_product.onlyBonus!=0) { //紅利點數  純紅利
			 mall_point.setVisibility(View.GONE); 
			 mall_point_bouns.setText(mall_point_bouns.getText()+" \n現金："+mall_product.bonusPrice+"元\n紅利點數 "+mall_product.bonus);
			 mall_point_bouns.setChecked(true);
			 mall_only_bouns.setText(mall_only_bouns.getText()+ " "+mall_product.onlyBonus+" 點");
		 }
		 
		 else if ((mall_product.price!=0)  && ((mall_product.bonusPrice + mall_product.bonus )==0) && mall_product.onlyBonus!=0) { //現金 純紅利
			 mall_point.setChecked(true);
			 mall_point.setText(mall_point.getText()+" "+mall_product.price+"元");
			 mall_point_bouns.setVisibility(View.GONE); 
			 mall_only_bouns.setText(mall_only_bouns.getText()+" "+mall_product.onlyBonus+" 點");
		 }
		 
		 else { //全部都有
			 mall_point.setChecked(true);
			 mall_point.setText(mall_point.getText()+" "+mall_product.price+"元");
			 mall_point_bouns.setText(mall_point_bouns.getText()+" \n現金："+mall_product.bonusPrice+"元\n紅利點數 "+mall_product.bonus);
			 mall_only_bouns.setText(mall_only_bouns.getText()+" "+mall_product.onlyBonus+" 點");
		 }
		 
		

		// Fare and the free-shipping threshold are shown as plain numbers.
		mall_fare.setText(mall_product.fare + "");
		mall_nofare.setText(mall_product.nofare +"");

		
       // Stock 0 shows a red restocking label. The wheel below is still built from the same
       // quantity.
       if(mall_product.quantity !=0){
			mall_amount.setText(mall_product.quantity+"");
		 }else{
			 mall_amount.setText("【補貨中】");
			 mall_amount.setTextColor(Color.RED);
		 }

		// The wheel is set up here because its range depends on the quantity just parsed.
		initWheel(R.id.mall_wheel);

		mall_val_wheel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the quantity picker panel each time the quantity button is clicked.
				if (!mall_val_wheel_layout.isShown()) {
					mall_val_wheel_layout.setVisibility(View.VISIBLE);
				} else {
					mall_val_wheel_layout.setVisibility(View.GONE);
				}

			}

		});

		// The wheel index is 0-based, so the shown quantity is index+1; index 2 becomes "3" and
		// index 0 becomes "1". Because the click already runs on the UI thread, runOnUiThread runs
		// the update at once.
		mall_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("vic_mall", " 目前商品的數量  " + getWheel(R.id.mall_wheel).getCurrentItem());
				
				runOnUiThread(new Runnable() {
					public void run() {
						if (getWheel(R.id.mall_wheel).getCurrentItem() != 0) {
							mall_val_wheel.setText(String.valueOf(getWheel(
									R.id.mall_wheel).getCurrentItem() + 1));
							Log.d("vic_mall",
									" 目前商品的數量 => "
											+ String.valueOf(getWheel(
													R.id.mall_wheel)
													.getCurrentItem() + 1));
						} else {
							mall_val_wheel.setText(String.valueOf(1));
							Log.d("vic_mall",
									" 目前商品的數量 => "
											+ String.valueOf(getWheel(
													R.id.mall_wheel)
													.getCurrentItem() + 1));
						}

					}
				});
				mall_val_wheel_layout.setVisibility(View.GONE);
				
				
			}

		});

		mall_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An account of 6 characters or fewer is refused unless expireTime is in the
				// future. Example: a 6-character account with an expired time gets the toast,
				// while a 7-character account goes on to the role check.
				if (contentManager.getAccount().length() <= 6
						&& (contentManager.expireTime == null || !contentManager.expireTime.after(new Date()))) {
					Log.d("vic_mall", "手機點擊 身份 簡易帳號 無法購買 ");
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(Activity_Mall_product_Page.this,
									"簡易帳號無法購買商城產品，請登入/註冊成為正式帳號會員進行購買", Toast.LENGTH_LONG).show();

						}
					});

				} else {
					
					// Role 2 goes through the stock and payment checks. Role 1 is sent to account
					// verification, and any other role is sent to login.
					if (contentManager.role == 2 ){
					   // The quantity is parsed from the wheel button's text, so Integer.valueOf
					   // throws NumberFormatException if that text is not a number; it has to be
					   // no more than the stock.
					   if (Integer.valueOf(mall_val_wheel.getText().toString()) <= mall_product.quantity){
							// The option starts as the checked button's 1-based position in the
							// group, then explicit checks override it: 1 for cash, 2 for cash with
							// points, 3 for points only. If no button is checked, the position
							// value is kept.
							int temp_rGroup = mall_rGroup.indexOfChild(findViewById(mall_rGroup.getCheckedRadioButtonId()))+1;
							if(mall_point.isChecked()){
								temp_rGroup = 1;
							}else if(mall_only_bouns.isChecked()){
								Log.d("vic_mall", " 選擇方案3 ");
								temp_rGroup = 3;
							}else if(mall_point_bouns.isChecked()){
								temp_rGroup = 2;} 
							
							// Cash always passes. The point options compare the user's points with
							// the per-unit bonus or onlyBonus value.
							if (temp_rGroup==1 || (temp_rGroup==2 && contentManager.user_bonus_point >= mall_product.bonus)
									|| (temp_rGroup==3 && contentManager.user_bonus_point >= mall_product.onlyBonus) ) {
								
								// The toast shows the points total as (wheel index+1) times
								// onlyBonus; for example, index 2 with onlyBonus 50 gives 150.
								if (temp_rGroup==3){
									//紅利點數    
									Toast.makeText(
											Activity_Mall_product_Page.this,
											"花費的紅利點數為:"+ (getWheel(R.id.mall_wheel).getCurrentItem() + 1)
											* mall_product.onlyBonus + "點",
											Toast.LENGTH_LONG).show();
								
									// 只有紅利點數的商品 往兌換頁面送
									Intent i = new Intent();
									i.setClass(
											Activity_Mall_product_Page.this,
											Activity_Mall_change_Page.class);
									i.putExtra("user_productname",
											mall_product.name);
									i.putExtra("user_productid",
											mall_product.id);
									// The quantity extra comes from the wheel button's text, not
									// from the wheel itself.
									i.putExtra(
											"user_quantity",
											Integer.valueOf(mall_val_wheel
													.getText().toString()));
									i.putExtra("user_fare",
											mall_product.fare);
									i.putExtra("user_nofare",
											mall_product.nofare);
									i.putExtra("user_price",
											mall_product.price);
									i.putExtra("user_bonusPrice",
											mall_product.bonusPrice);
									i.putExtra("user_bonus",
											mall_product.bonus);
									i.putExtra("user_only_bonus",
											mall_product.onlyBonus);
									i.putExtra("user_option", "onlyBonus");
									i.putExtra("user_return", mall_product.returnMatters);

									Log.d("vic_mall",
											"方案 3 傳送 ID和數量到兌換頁面 : " + mall_product.name
													+ " id: " + mall_product.id
													+ "  數量: "
													+Integer
															.valueOf(mall_val_wheel
																	.getText()
																	.toString()));

									// This page is not finished, so going back from the exchange
									// page returns here.
									startActivity(i);
								
								} else {
									
									// tempPrice is the per-unit cash amount for the chosen option:
									// bonusPrice for cash with points, price for plain cash.
									if(temp_rGroup==2){
										mall_product.tempPrice = mall_product.bonusPrice; // 紅利點數的金額
										
									} else {
										mall_product.tempPrice = mall_product.price; // 現金金額
									}
									
									// 試算郵資
									if( (getWheel(R.id.mall_wheel).getCurrentItem()+1) * mall_product.tempPrice >= mall_product.nofare
											&& mall_product.nofare!=0){
										
										// Free shipping applies when nofare is non-zero and the
										// subtotal reaches it. Example: quantity 2 at tempPrice
										// 400 against nofare 800 gives 800 >= 800, so shipping is
										// free.
										Toast.makeText(
												Activity_Mall_product_Page.this,
												"目前購買金額為:" +
												(getWheel(R.id.mall_wheel).getCurrentItem() + 1)
												* mall_product.tempPrice + "元，已達免運費金額",
												Toast.LENGTH_LONG).show();

									}else if (mall_product.nofare!=0){
								
										// Example: quantity 2 at 300 with nofare 800 and fare 60
										// gives a subtotal of 600, 200 still needed, and a total
										// of 660.
										Toast.makeText(
												Activity_Mall_product_Page.this,
												"商品購買金額為:" +
												((getWheel(R.id.mall_wheel).getCurrentItem() + 1)
												* mall_product.tempPrice)  + "元，若需免運費尚需金額" 
												+ (mall_product.nofare - ((getWheel(R.id.mall_wheel).getCurrentItem() + 1)
												* mall_product.tempPrice))  + "元 "
												+ "，此筆交易目前含運費共 " + ((getWheel(R.id.mall_wheel).getCurrentItem() + 1)
												* mall_product.tempPrice + mall_product.fare) + " 元",
												Toast.LENGTH_LONG).show();
									
									}else{
										
										// A nofare of 0 means there is no threshold, so the fare
										// is always added to the subtotal.
										Toast.makeText(
												Activity_Mall_product_Page.this,
												"購買金額為:" +( (getWheel(R.id.mall_wheel).getCurrentItem() + 1)
												* mall_product.tempPrice
												+ mall_product.fare) + "元",
												Toast.LENGTH_LONG).show();
										
									}

									// 往兌換頁面
									Intent i = new Intent();
									i.setClass(
											Activity_Mall_product_Page.this,
											Activity_Mall_change_Page.class);
									i.putExtra("user_productname",
											mall_product.name);
									i.putExtra("user_productid",
											mall_product.id);
									i.putExtra(
											"user_quantity",
											Integer.valueOf(mall_val_wheel
													.getText().toString()));
									i.putExtra("user_fare",
											mall_product.fare);
									i.putExtra("user_nofare",
											mall_product.nofare);
									i.putExtra("user_price",
											mall_product.price);
									i.putExtra("user_bonusPrice",
											mall_product.bonusPrice);
									i.putExtra("user_bonus",
											mall_product.bonus);
									// The option extra is "" for cash and "bonusPrice" for cash
									// with points; this path does not send onlyBonus.
									if(temp_rGroup==1){
										i.putExtra("user_option", "");
									}else{
										i.putExtra("user_option", "bonusPrice");
									}
									i.putExtra("user_return", mall_product.returnMatters);

									Log.d("vic_mall",
											" 傳送 ID和數量到兌換頁面 : " + mall_product.name
													+ " id: " + mall_product.id
													+ "  數量: "
													+ Integer
															.valueOf(mall_val_wheel
																	.getText()
																	.toString()));

									startActivity(i);
								}
							}
							else{
								// Shown when the chosen point option's per-unit cost is higher
								// than the user's points.
								Toast.makeText(
										Activity_Mall_product_Page.this,
										"紅利點數不足! ",
										Toast.LENGTH_LONG).show();
							}
							
						} else{
							
							// A non-zero stock means the chosen quantity is too large; zero means
							// the product is out of stock.
							if (mall_product.quantity !=0){
								Toast.makeText(
										Activity_Mall_product_Page.this,
										"目前庫存數量不足!請重新選擇購買數量 ",
										Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(
										Activity_Mall_product_Page.this,
										"目前並無庫存!請靜等產品補貨 ",
										Toast.LENGTH_LONG).show();
							}
						}
					}// 會員
					
					else if (contentManager.role == 1) {
						// 購買商城產品請先驗證帳號
						Intent mIntent = new Intent(
								Activity_Mall_product_Page.this,
								Activity_Member_Verify_Page.class);
						// Both redirect pages receive "from" set to "menu".
						mIntent.putExtra("from", "menu");
						startActivity(mIntent);

						Toast.makeText(Activity_Mall_product_Page.this,
								"購買商城產品請先驗證帳號", Toast.LENGTH_LONG).show();
					} else {
						// 購買商城產品請先註冊/登入會員帳號
						Intent mIntent = new Intent(
								Activity_Mall_product_Page.this,
								ActivityOpenID_Login.class);
						mIntent.putExtra("from", "menu");
						startActivity(mIntent);
						// The login path closes this page, while the verification path keeps it
						// open.
						finish();
						Toast.makeText(Activity_Mall_product_Page.this,
								"購買商城產品請先註冊/登入會員帳號", Toast.LENGTH_LONG).show();
					}
				}
			}

		});
	}

	/************************************************************ 一般方法 ************************************************************/

	@Override
	protected void onDestroy() {
		// Asks the runtime for a garbage collection before the activity is destroyed.
		System.gc();
		Runtime.getRuntime().gc();
		if (Vic_config.vic_log_enable)
			Log.d("vic_mall", " onDestroy 清除 !!");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Looks the panel up again. An open quantity picker is closed first; otherwise the page
		// finishes.
		mall_val_wheel_layout = (LinearLayout) findViewById(R.id.mall_val_wheel_layout);
		if (mall_val_wheel_layout.isShown()) {
			mall_val_wheel_layout.setVisibility(View.GONE);
			Log.d("vic_mall", "取消數量視窗 ");
		}else{
			Log.d("vic_mall", "返回上一頁 ");
			finish();
		}
	
	}
	/**
	 * BACK is handled at key-down with the same rule as onBackPressed, and returning true consumes
	 * the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 攔截返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mall_val_wheel_layout = (LinearLayout) findViewById(R.id.mall_val_wheel_layout);
			if(mall_val_wheel_layout.isShown()){
				mall_val_wheel_layout.setVisibility(View.GONE);
				Log.d("vic_mall", "取消數量視窗 ");
			}else{
				Log.d("vic_mall", "返回上一頁 ");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Vic_config.vic_log_enable)
			Log.d("vic_mall", "onPause 完成");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one; onCreate does
		// not read the extras again.
		setIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int mNewOrientation = newConfig.orientation;
	}

	/**
	 * Returning false leaves the touch event unconsumed, so the view's normal handling still runs.
	 */
	View.OnTouchListener onOctVideoTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

	/***************************************************** 滾輪  **********************************************/
	private boolean wheelScrolled = false;
	/**
	 * wheelScrolled is true while the wheel is being scrolled; changedListener forwards changes
	 * only while it is false.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollStarts(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollEnds(WheelView wheel) {
			wheelScrolled = false;
		}

		// Both naming pairs of scroll callbacks update the same flag by delegating to
		// onScrollStarts and onScrollEnds.
		public void onScrollingStarted(WheelView wheel) {
			onScrollStarts(wheel);
		}

		public void onScrollingFinished(WheelView wheel) {
			onScrollEnds(wheel);
		}
	};

	private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateStatus_sec(oldValue, newValue);
			}
		}
	};
	
	private void updateStatus_sec(int oldValue, int newValue) {
	}

	private void initWheel(int id) {
		WheelView wheel = (WheelView) findViewById(id);
		// The adapter gets 1 and the stock quantity as its bounds; the done handler shows wheel
		// index+1 as the quantity.
		wheel.setViewAdapter(new NumericWheelAdapter(this, 1,
				Integer.valueOf(mall_product.quantity)));
		wheel.setVisibleItems(4);
		wheel.setCurrentItem(0);

		// Cyclic mode lets the wheel wrap from its last item back to the first.
		wheel.setCyclic(true);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
	}

	/**
	 * Looks the wheel up by id on every call instead of keeping a reference.
	 */
	private WheelView getWheel(int id) {

		return (WheelView) findViewById(id);
	}

	/**
	 * Returns the 0-based item index, not the displayed quantity.
	 */
	private int getWheelValue(int id) {
		return getWheel(id).getCurrentItem();
	}

	/******************************************************** Youtube 跟 Prirono **************************************************************/
	Runnable auto_cancel_loading = new Runnable() {
		// Once posted, it removes any pending copy of itself and posts itself again with a 500 ms
		// delay, so it keeps repeating on myHandler until removed.
		public void run() {
			myHandler.removeCallbacks(auto_cancel_loading);
			myHandler.postDelayed(auto_cancel_loading, 500);
		}
	};

	/**
	 * Running it removes any pending copies of itself from myHandler.
	 */
	Runnable misFinish = new Runnable() {
		public void run() {
			myHandler.removeCallbacks(misFinish);
		}
	};

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		// On failure the player area keeps its size, and the failure result is logged when logging
		// is enabled.
		if (Vic_config.vic_log_enable)
			Log.d("vic_mall", "Youtube : onInitializationFailure : " + result);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		// cueVideo loads the video without starting playback. The fullscreen button is hidden, and
		// the player is stored so prepareListView can cue a video again later.
		player.cueVideo(mall_product.media_url);
		player.setShowFullscreenButton(false);
		player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
		youtube_player = player;
		if (Vic_config.vic_log_enable)
			Log.d("vic_mall", "Youtube : Success : " + wasRestored);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Initialization is retried for this request code whatever the result code.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			getYouTubePlayerProvider().initialize(
					getString(R.string.youtubeKey), this);
		}
	}

	/**
	 * The provider is the same YouTubePlayerView from the layout, found again by its id.
	 */
	private YouTubePlayer.Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.mall_youtube_player);
	}

}
