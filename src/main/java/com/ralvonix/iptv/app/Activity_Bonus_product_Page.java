/*
 * Shows one bonus product taken from the content manager's cached product list and lets the user
 * pick a quantity before opening the exchange page. onCreate reads the product's list position
 * from the launching intent, then init binds the views and sets the membership flag, and
 * prepareListView fills the views, sizes the image and wires the quantity wheel and buttons.
 * onResponse receives the manager's callbacks. A successful login triggers request 40, a
 * successful request 40 rebuilds the page, and a successful request 30 opens the returned address
 * and closes the page. The back key first closes the quantity panel and only then leaves the page.
 */
package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import galtevo.NumericWheelAdapter;
import galtevo.OnWheelChangedListener;
import galtevo.OnWheelScrollListener;
import galtevo.WheelView;

import com.loopj.android.image.SmartImageView;

import java.util.Date;

/**
 * 紅利商品明細 & 購買
 * 
 */
public class Activity_Bonus_product_Page extends Activity implements ContentManager.OnResponseListener{
	// 設定顯示訊息
	TypeBonus bonus_product;
	/**
	 * Used as a position in contentManager.listBonus_Products, not as a product id, even though it
	 * is read from the "product_id" extra; it must be within the list's bounds or prepareListView
	 * throws.
	 */
	int bonus_product_point = 0;// 選取商品在列表中的位置

	// 登入請求
	private ContentManager contentManager;
	private String account;
	private String password;
	private String tempPassword;
	private Handler myHandler = new Handler();
	private boolean reLog = false;

	// GUI介面
	SmartImageView bonus_p_image;                                   				// 商品圖片
	TextView bonus_p_name, bonus_p_note, bonus_p_point, bonus_p_amount; 			// 商品資訊

	Button bonus_p_val_wheel;                                           			// 數量選單
	Button bonus_p_change;                                             	 			// 兌換商品
	Button bonus_done;                                               				// 數量選單OK
	LinearLayout bonus_val_wheel_layout;                                     		// 數量視窗
	
	/**
	 * True only when the manager's expiry time exists and is later than the current time; computed
	 * once in init.
	 */
	public boolean isPiad = false;                 									// 會員資格
	/**
	 * True between scroll start and scroll end, so changedListener can skip the index changes that
	 * happen while the user drags the wheel.
	 */
	private boolean wheelScrolled = false;
	/**
	 * Both sets of scroll callback names route to the same two methods, so the flag is set and
	 * cleared whichever pair the wheel calls.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollStarts(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollEnds(WheelView wheel) {
			wheelScrolled = false;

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
	private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Changes reported during a drag are ignored; only changes made outside a scroll, such
			// as setCurrentItem, reach updateStatus_sec.
			if (!wheelScrolled) {
				updateStatus_sec(oldValue, newValue);
			}
		}
	};
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_bonus_product);

		// Tablets follow the sensor in landscape, and all other devices are locked to portrait.
		if (ApplicationLauncher.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is absent, so a missing extra shows the first product
			// in the list.
			bonus_product_point = bundle.getInt("product_id");
			Log.d("vic_bonus", " 從那邊點進登入頁  :" + bonus_product_point);
		}

		// findview by id
		TextView tv_fanhui = (TextView) findViewById(R.id.bonus_p_back_text);
		// find the imageview by id
		SmartImageView ima_fanhui = (SmartImageView) findViewById(R.id.bonus_p_back_btn);

		// The back text and the back image both just close this page.
		tv_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ima_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// init must run first: prepareListView reads contentManager and the view fields that init
		// assigns, and would hit null references otherwise.
		init();
		prepareListView();
	}

	public void init() {

		contentManager = ApplicationLauncher.getContentManager();

		// A null expiry time counts the same as a past one, so isPiad is false.
		if (contentManager.expireTime!=null&&contentManager.expireTime.after(new Date())) {
			isPiad = true;
		} else {
			isPiad = false;
		}
		
		if (ApplicationLauncher.isPad()) {

		}else{
			
		}
		
		
		/** A.  取得GUI元件 */
		bonus_p_name = (TextView) findViewById(R.id.bonus_p_name);              	    	// 商品名稱
		bonus_p_note = (TextView) findViewById(R.id.bonus_p_note);              	    	// 商品詳情
		bonus_p_point = (TextView) findViewById(R.id.bonus_p_point);           	        // 商品所需紅利
		bonus_p_amount = (TextView) findViewById(R.id.bonus_p_amount);                     // 商品庫存
		bonus_p_image = (SmartImageView) findViewById(R.id.bonus_p_image);              	// 商品圖片		
		
		bonus_p_val_wheel = (Button) findViewById(R.id.bonus_val_wheel);              		// 數量選單
		bonus_p_change = (Button) findViewById(R.id.bonus_change);              			// 兌換商品	
		bonus_done = (Button) findViewById(R.id.bonus_done);              					// 數量選單完成	
		bonus_val_wheel_layout = (LinearLayout) findViewById(R.id.bonus_val_wheel_layout); 


        Log.d("vic_bonus","進入紅利商品 單頁面");
	}

	/**
	 * UI work in every branch is posted through runOnUiThread, so dialogs and toasts run on the
	 * main thread whichever thread delivers the callback.
	 */
	@Override
	public void onResponse(final int type,final int code,final String... messages) {
		if (Vic_config.vic_log_enable) {
			Log.d("vic_bonus", "MESSAGE :" + messages + " code:" + code + " type:"
					+ type);
		}
		switch (type) {
		case ContentManager.Request_Device: // 登入

			if (Vic_config.vic_log_enable) {
				Log.d("vic_bonus", "Act_bonus_page 要求登入成人");
			}
			// On login success, request 40 is sent with this activity as the listener, so its
			// result comes back into this same method under case 40.
			if (code == 0) {
				contentManager.sendHttpRequest(this, 40);
			} else {
				// For code 20003 a dialog is shown whose buttons only dismiss it; no request is
				// re-sent.
				if (code == 20003) {
					if (Vic_config.vic_log_enable) {
						Log.d("vic_bonus", "Act_bonus_page 登入成人 code" + " : "
								+ "20003 此裝置非您上次登入的裝置");
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Activity_Bonus_product_Page.this);
							builder.setMessage(getString(R.string.ui_new_device));
							builder.setPositiveButton(
									getString(R.string.dialog_yes),
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							builder.setNegativeButton(
									getString(R.string.dialog_cancel), null);
							builder.show();
						}
					});
				} else {
					// For any other nonzero code, the mapped error is shown and a non-cancelable
					// dialog forces a choice: retry the login with the manager's stored account
					// and password, or close the page.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(
									Activity_Bonus_product_Page.this,
									"登入失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code),
									Toast.LENGTH_LONG).show();

							AlertDialog.Builder builder = new AlertDialog.Builder(
									Activity_Bonus_product_Page.this);
							builder.setTitle("資料連線出現錯誤，請檢查網路");
							builder.setCancelable(false);
							builder.setNegativeButton("重新取得去廣告產品",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											contentManager.sendHttpRequest(Activity_Bonus_product_Page.this,
													ContentManager.Request_Device,
													contentManager.getAccount(),
													contentManager.getPassword());
										}
									});
							builder.setPositiveButton("離開",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();

                            Utils.alertSetForAndroid9(Activity_Bonus_product_Page.this, dialog);
						}
					});
				}
			}
			break;

		case 40: // 要求商品列表
			if (Vic_config.vic_log_enable) {
				Log.d("vic_bonus", "Act_bonus_page Request_Get_Product 要求商品列表    ");
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On success the product at the same list position is read again and every
					// view and listener is rebuilt; on failure the page closes after the toast.
					if (code == 0) {
						prepareListView();

					} else {
						Toast.makeText(
								Activity_Bonus_product_Page.this,
								"取得紅利商品列表失敗，錯誤代碼："
										+ ErrorCodeMapping.getMessage(code),
								Toast.LENGTH_LONG).show();
						finish();
					}
				}
			});

			break;

		case 30: // 要求購買商品
			if (Vic_config.vic_log_enable) {
				Log.d("vic_bonus", "Act_bonus_page Request_Buy 要求購買商品    ");
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On success messages[0] is treated as an address and opened with a VIEW
					// intent. The "isfinsh" flag is written to the "adult_product" preferences
					// first; commit stores it synchronously before the page finishes.
					if (code == 0) {
                        if (Vic_config.vic_log_enable) {
                        Log.d("vic_bonus", "Act_bonus_page 商品網址: "+ messages[0]);
                        }

                        SharedPreferences pref = getSharedPreferences("adult_product", MODE_PRIVATE);
                        pref.edit().putBoolean("isfinsh", true).commit();
                        Intent getUrl =new  Intent("android.intent.action.VIEW",Uri.parse(messages[0]));
                        startActivity(getUrl);
                        finish();
					} else {
						// On failure the dialog's only button closes the page, and the toast shows
						// the mapped error code beneath it.
						AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Bonus_product_Page.this);
						builder.setTitle("網路出現問題，請確認網路");
						builder.setCancelable(false);
						builder.setPositiveButton("確定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();

                        Utils.alertSetForAndroid9(Activity_Bonus_product_Page.this, dialog);

						Toast.makeText(Activity_Bonus_product_Page.this,
								"取得訂單失敗，錯誤代碼：" + ErrorCodeMapping.getMessage(code), Toast.LENGTH_LONG).show();
					}
				}
			});
			break;
		}
	}

	// 網路狀態確認
	public boolean checkNetwork() {
		// Returns true only when an active network exists and is Wi-Fi, mobile or Ethernet; with
		// no active network, or any other type, it returns false.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI
					|| info.getType() == ConnectivityManager.TYPE_MOBILE
					|| info.getType() == ConnectivityManager.TYPE_ETHERNET) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}
	
	
	/**
	 * 擷取紅利商品內容 列表選單
	 */
	public void prepareListView() {
	                                         					
		// Throws if the list position is outside listBonus_Products.
		bonus_product = contentManager.listBonus_Products.get(bonus_product_point); // 從那邊點進登入頁設定
		
        Log.d("vic_bonus"," "+bonus_product.name);
        Log.d("vic_bonus"," "+bonus_product._id);
        Log.d("vic_bonus"," "+bonus_product.note);
        Log.d("vic_bonus"," "+bonus_product.image);
        Log.d("vic_bonus"," "+bonus_product.point);
        Log.d("vic_bonus"," "+bonus_product.amount);
        Log.d("vic_bonus"," "+bonus_product.startTime);
        Log.d("vic_bonus"," "+bonus_product.bonus_products);
        
		/** A. 宣告圖片 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.d("vic_bonus","//--------分隔線---------// ");
        // The image is a square half the size of one screen side: tablets use the longer side and
        // phones the shorter. A 1920x1080 tablet gets 960x960, and a 1080x1920 phone gets 540x540.
        if (ApplicationLauncher.isPad()) {                                                         // pad
            bonus_p_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (dm.heightPixels < dm.widthPixels) {
				bonus_p_image.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels / 2, dm.widthPixels / 2));
			} else {
				bonus_p_image.setLayoutParams(new LinearLayout.LayoutParams(dm.heightPixels / 2, dm.heightPixels / 2));
			}
            } else {
			if (dm.heightPixels > dm.widthPixels) {
					bonus_p_image.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels / 2, dm.widthPixels / 2));
			} else {
					bonus_p_image.setLayoutParams(new LinearLayout.LayoutParams(dm.heightPixels / 2, dm.heightPixels / 2));
			}
            }
		bonus_p_image.setImageUrl(bonus_product.image);

		/** B. 宣告文字(手機) */
		bonus_p_name.setText(bonus_product.name);                                                   // 商品名稱
		bonus_p_note.setText(bonus_product.note);                                                   // 商品詳情
		bonus_p_point.setText(bonus_product.point);                                                 // 商品所需紅利
		bonus_p_amount.setText(bonus_product.amount);                                               // 庫存
    	

		/** C. 宣告按鈕  */
		initWheel(R.id.bonus_wheel);    
		// 商品數量 
		bonus_p_val_wheel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Each tap toggles the quantity panel between shown and gone.
                if (bonus_val_wheel_layout.isShown() == false) {
                    bonus_val_wheel_layout.setVisibility(View.VISIBLE);
				} else {
                    bonus_val_wheel_layout.setVisibility(View.GONE);
				}

			}
		});
		// 商品數量完成
		bonus_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("vic_bonus", " 目前商品的數量  "+ getWheel(R.id.bonus_wheel).getCurrentItem());
				// The click already runs on the UI thread, so this action runs at once, before the
				// panel is hidden below.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The wheel index is zero-based and the adapter starts at 1, so index n
						// shows quantity n+1: index 2 gives "3", and index 0 gives "1".
						if (getWheel(R.id.bonus_wheel).getCurrentItem() != 0) {
							bonus_p_val_wheel.setText(String.valueOf(getWheel(R.id.bonus_wheel).getCurrentItem() + 1));
                            Log.d("vic_bonus", " 目前商品的數量 => " + String.valueOf(getWheel(R.id.bonus_wheel).getCurrentItem() + 1));
                        } else {
							bonus_p_val_wheel.setText("1");
						}
					}
				});

                bonus_val_wheel_layout.setVisibility(View.GONE);
			}
		});
		
		
		// 兌換商品按鈕 
		bonus_p_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The quantity is passed as the button's current text, so it is whatever the
                // button shows: the layout's label until Done has been pressed once.
                Intent intent = new Intent();
                intent.setClass(Activity_Bonus_product_Page.this, Activity_Bonus_change_Page.class);// 跳轉到兌換頁面
                intent.putExtra("user_productname",bonus_product.name);
				intent.putExtra("user_productid", bonus_product._id);
				intent.putExtra("user_quantity", bonus_p_val_wheel.getText().toString());
                Log.d("vic_bonus", " 傳送 ID和數量到兌換頁面 : "+bonus_product.name+" id: "+bonus_product._id+"  數量: "+Integer.valueOf(bonus_p_val_wheel.getText().toString()));
				startActivity(intent);
			}
		});
	}

    protected void onDestroy() {
        // 強制清除RAM
        System.gc();
        // Only requests a collection before teardown; the VM is free to ignore it.
        Runtime.getRuntime().gc();

        if (Vic_config.vic_log_enable) {
            Log.d("vic_bonus", " onDestroy 清除 !!");
        }
        super.onDestroy();
    }



    // Android返回鍵
    public void onBackPressed() {
		// The panel is looked up again, and the same rule applies as in onKeyDown: hide an open
		// quantity panel first, otherwise close the page.
		bonus_val_wheel_layout = (LinearLayout) findViewById(R.id.bonus_val_wheel_layout);
		if(bonus_val_wheel_layout.isShown()){    								// 數量視窗
			bonus_val_wheel_layout.setVisibility(View.GONE);                     //取消數量視窗
            Log.d("vic_bonus","取消數量視窗 ");
        }else {
        	Log.d("vic_bonus","返回上一頁 ");
			finish();
		}
		return;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true, and every other key falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			bonus_val_wheel_layout = (LinearLayout) findViewById(R.id.bonus_val_wheel_layout);
            if (bonus_val_wheel_layout.isShown()) {    								// 數量視窗
                bonus_val_wheel_layout.setVisibility(View.GONE);                     // 取消數量視窗
                Log.d("vic_bonus", "取消數量視窗 ");
            } else {
                Log.d("vic_bonus", "返回上一頁 ");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

    protected void onResume() {
		super.onResume();
        // When reLog is set, the login is sent again with the stored credentials and a null
        // listener argument, and the flag is cleared so this happens only once per setting.
        if (reLog) {
            contentManager.sendHttpRequest(null, ContentManager.Request_Device, contentManager.getAccount(), contentManager.getPassword());
            if (Vic_config.vic_log_enable) {
                Log.d("vic_bonus", "ReLogin after purchase");
            }
            reLog = false;
        }

    }


    protected void onPause() {
		super.onPause();
        if (Vic_config.vic_log_enable) {
            Log.d("vic_bonus", "onPause 完成");
        }

    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it; the product position is read
        // only in onCreate, so a new position does not take effect until the activity is
        // recreated.
        setIntent(intent);
    }


    public void onConfigurationChanged(Configuration newConfig) {// 螢幕方向改變時
        super.onConfigurationChanged(newConfig);
		int ori = newConfig.orientation;
    }


    private void initWheel(int id) {
        WheelView wv = (WheelView) findViewById(id);
        // The adapter covers 1 through amount, which must parse as an integer or Integer.valueOf
        // throws. With amount "5" the wheel shows 1 to 5, and because it is cyclic, scrolling past
        // 5 wraps back to 1.
        wv.setViewAdapter(new NumericWheelAdapter(this, 1, Integer.valueOf(bonus_product.amount)));
		wv.setVisibleItems(4); // Number of items
		// Index 0 corresponds to quantity 1.
		wv.setCurrentItem(0); // start is 0
		wv.setCyclic(true); // scroll cycle
		// Change events reach changedListener only while wheelScrolled is false, and
		// scrolledListener keeps that flag current.
		wv.addChangingListener(changedListener);
		wv.addScrollingListener(scrolledListener);
    }


    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    /**
     * Returns the zero-based index, so the quantity shown on the wheel is this value plus 1.
     */
    private int getWheelValue(int id) {
        return getWheel(id).getCurrentItem();
	}
	
	private void updateStatus_sec(int oldValue, int newValue){
	}
	
}
