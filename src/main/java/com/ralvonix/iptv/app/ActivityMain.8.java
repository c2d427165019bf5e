package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.android.billingclient.api.BillingClient;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdView;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

public class ActivityMain extends Activity implements ContentManager.OnResponseListener {

	/**
	 * The literal "null" string marks "no value" and is forwarded as-is to ActivityLogin.
	 */
	public String pushStream_pincodePassword = "null";

	/**
	 * [返回鍵監聽]
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/**
		 * [離開系統確認]
		 * */
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back is consumed here and true is returned, so the framework's default back handling
			// does not run; the exit dialog shows instead.
			mAPPexit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}


	private void mAPPexit() {

		// The drawer is closed first so the dialog is not shown over an open drawer.
		if (dlDrawer.isDrawerOpen(Gravity.LEFT)) {
			dlDrawer.closeDrawer(Gravity.LEFT);
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Builder builder = new Builder(ActivityMain.this);

				builder.setTitle("離開系統");

				// The negative button, labelled confirm, ends the process. The positive button,
				// labelled cancel, only dismisses the dialog.
				builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});

				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.setCancelable(true);
				alert = builder.show();
				alert.setCanceledOnTouchOutside(true);
				Utils.alertSetForAndroid9(ActivityMain.this, alert);
			}
		});
	}

	/**
	 * try time_sp
	 */
	SharedPreferences time_sp;

	AlertDialog alert;

	public static Boolean isPause = false;

	@Override
	protected void onResume() {
		super.onResume();

		if (contentManager != null) {
			contentManager.isMainPage = true;
		}

		isPause = false;

		if (mAdView != null) {
			mAdView.resume();
		}

		time_sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());

		long ago_time = time_sp.getLong("time_sp", 0);

		Date now_date = new Date();
		long now_time = now_date.getTime();

		final SharedPreferences reui_check = getSharedPreferences("nor_info", Context.MODE_PRIVATE);
		final Editor reui_check_editor = reui_check.edit();

		/* try 商品 isfinsh */
		SharedPreferences isfinsh_sp = getSharedPreferences("nor_product", Context.MODE_PRIVATE);
		boolean is_finsh = isfinsh_sp.getBoolean("isfinsh", false);

		// After a purchase, the flag is cleared before restarting at ActivityLogin so the restart
		// happens only once per purchase. This branch takes priority over the 8-hour check, which
		// then does not update the stored time.
		if (is_finsh) {

			// 清空設定
			Editor isfinsh_edit = isfinsh_sp.edit();
			isfinsh_edit.putBoolean("isfinsh", false);
			isfinsh_edit.commit();

			Intent intent = new Intent();
			intent.setClass(ActivityMain.this, ActivityLogin.class);
			intent.putExtra("p_id", "null");
			intent.putExtra("p_link", "null");
			intent.putExtra("p_group", "null");
			intent.putExtra("p_type", false);
			intent.putExtra("p_vod", "null");
			intent.putExtra("p_name", "null");
			intent.putExtra("groupId", "null");
			intent.putExtra("epg_msg", "null");
			intent.putExtra("paidBonus_name", paidBonus_name);
			intent.putExtra("paidBonus_point", paidBonus_point);
			intent.putExtra("paidBonus_time", paidBonus_time);
			intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
			intent.setAction("null");
			startActivity(intent);
			ActivityMain.this.finish();
			MyLogF.debug("購買產品後 關掉APP!!");

		}
		// 超過8小時會初始化
		else if (now_time - ago_time > 8 * 60 * 60 * 1000) {

			// The new timestamp is saved before leaving, so a resume within the next 8 hours does
			// not reset again.
			Editor time_edit = time_sp.edit();
			time_edit.putLong("time_sp", now_time);
			time_edit.commit();

			Intent intent = new Intent();
			intent.setClass(ActivityMain.this, ActivityLogin.class);
			intent.putExtra("p_id", "null");
			intent.putExtra("p_link", "null");
			intent.putExtra("p_group", "null");
			intent.putExtra("p_type", false);
			intent.putExtra("p_vod", "null");
			intent.putExtra("p_name", "null");
			intent.putExtra("groupId", "null");
			intent.putExtra("epg_msg", "null");
			intent.putExtra("paidBonus_name", paidBonus_name);
			intent.putExtra("paidBonus_point", paidBonus_point);
			intent.putExtra("paidBonus_time", paidBonus_time);
			intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
			intent.setAction("null");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			ActivityMain.this.finish();
			MyLogF.debug("APP閒置時間大於8小時 重置分類頁面");
		}

		/* 從 MyPlayer 前往商城 */
		if (ActivityMyPlayer.go_to_mall) {
			// The flag is cleared first so a later resume does not schedule the mall jump again.
			// The page switch is delayed 3000 ms.
			ActivityMyPlayer.go_to_mall = false;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					push_Playing_group = "mall";
					myHandler.postDelayed(wait_page_ok_play_group, 3000); // 3秒跳轉
				}
			});
		}

		/* 取得伺服器存的預約列表 */
		if (contentManager.role == 2) {
			// isEPG_Prompt limits request 49 to one call per activity instance, not one per
			// resume.
			if (!isEPG_Prompt) {
				MyLogF.debug("onResume 取得伺服端存的預約列表 ");
				isEPG_Prompt = true;
				contentManager.sendHttpRequest(this, 49, "false");// 伺服器
			}
		}

		/* try refre_ui */

		if (reui_check.getBoolean("re_ui", false)) {

			// Cleared before refreshing so each set flag triggers at most one refresh. If norPage
			// is not built yet, the flag is still consumed.
			reui_check_editor.putBoolean("re_ui", false);
			reui_check_editor.commit();

			if (norPage != null) {
				MyLogF.debug(" 一般頁面 建立完成");
				norPage.refre_ui();

			} else {
				MyLogF.debug(" 一般頁面尚未建立");
			}
		} else {
			MyLogF.debug(" 未有VOD紅利過期");
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Reads gotoPage once and resets it to "null", so the page jump applies only to
				// the resume that follows the write.
				setAdult_page(reui_check.getString("gotoPage", "null"));
				reui_check_editor.putString("gotoPage", "null");
				reui_check_editor.commit();
			}
		});
	}

	@Override
	protected void onPause() {
		// Set before super.onPause so code checking isPause sees the paused state as early as
		// possible.
		isPause = true;

		if (mAdView != null) {
			mAdView.pause();
		}

		MyLogF.debug("onPause 完成");
		super.onPause();
	}

	private DrawerLayout dlDrawer;

	public boolean isEPG_Prompt = false;

	@Override
	public void onBackPressed() {
		reload();
	}


	private BillingClient mBillingClient;

	public void reload() {
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}

		// endConnection is called only on a client that reports ready; an unconnected client is
		// left alone.
		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.endConnection();
		}

		MyLogF.debug("Destroying helper.");

		super.onDestroy();
	}

	/* Keyboard */
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
	}

	public EditText etPassword;
	public int paidBonus_point, paidBonus_time;
	public String paidBonus_name;

	/**
	 * try waitfor Play
	 */
	private Handler myHandler = new Handler();
	public String push_Playing_group = "null";

	private AdView mAdView;
	private ContentManager contentManager;

	public PageChannel norPage;



	private void shareToFacebook(String content) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 純文字
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));

		boolean found = false;
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : activities) {
			// Matches by lowercase package-name prefix and takes the first match found.
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
				intent.setPackage(info.activityInfo.packageName);
				found = true;
				break;
			}
		}

		/* 未安裝 Facebook 時改用網頁分享 */
		if (!found) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext());
			// The stored apk_url wins; the string resource is used only when nothing is stored.
			String apk_url = sp.getString("apk_url", getString(R.string.apk_content));

			String share_url = getString(R.string.share_content);

			String url = "https://www.facebook.com/sharer/sharer.php?u=" + share_url
					+ "&t=推薦你下載【歡樂看FainTV】 收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結:" + apk_url + "〈限制級Ａｐｐ限１８歲以上下載，請轉發〉";

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		startActivity(intent);
	}

	private void shareToLine(String content) {
		String packageName = getString(R.string.line_package_name);
		String className = getString(R.string.line_class_name);

		// Nothing is shared if LINE is absent. A failure to launch is only logged.
		if (checkLineInstalled()) {
			/* 有安裝 APK */

			try {

				Uri uri = Uri.parse("line://msg/" + "text/" + urlEncode(content));
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				Log.i("vic_line", "已安裝LINE  新方法出現意外");
			}

		}
	}

	private void shareToTwitter(String content) {
		String share_text = " 推薦你下載【歡樂看FainTV】收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...下載連結： \n \n"
				+ getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n" + getString(R.string.share_ios_apk_url) + " ( IOS版 ) ";

		String url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", share_text, "");

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private void shareToMsg(String content) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}

	private void shareToEmail(String content) {

		String share_text = getString(R.string.share_android_apk_url) + " ( 安卓版 ) \n"
				+ getString(R.string.share_ios_apk_url) + " ( IOS版 )";

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, " 推薦你下載【歡樂看FainTV】收看：日韓中港台偶像劇，Live體育賽事，即時新聞頻道...");
		emailIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		// Passes one empty address, so the mail app opens with no recipient filled in.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		startActivity(emailIntent);
	}

	private void shareToWechat(String content) {
		String packageName = getString(R.string.wechat_package_name);
		String className = getString(R.string.wechat_class_name);
		if (checkWechatInstalled()) {
			/* 有安裝 APK */
			Intent intent = new Intent();
			// An explicit component targets that one activity, bypassing the chooser.
			intent.setComponent(new ComponentName(packageName, className));

			intent.setAction("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(intent);
		}
	}

	private void shareToWeibo(String content) {

		String packageName = getString(R.string.weibo_package_name);
		if (checkWeiboInstalled()) {
			/* 有安裝 APK */
			Intent intent = new Intent();
			intent.setPackage("com.sina.weibo");
			intent.setAction("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(intent);
		}

	}

	/**
	 * LINE 編碼 Encoding
	 */
	public static String urlEncode(String string) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch should not be
			// reached.
			return URLEncoder.encode(string, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("URLEncoder.encode() failed for " + string);
		}
	}

	/* check Line is installedPackages */
	private boolean checkLineInstalled() {
		String packagename = getString(R.string.line_package_name);
		PackageManager pm = getPackageManager();
		boolean installed = false;

		if (pm != null) {
			// Scans the whole installed list, so the result is true if any entry matches. It is
			// false when the PackageManager is null.
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packagename))
					installed = true;
			}
		}
		return installed;
	}

	/* check weixin is installedPackages */
	private boolean checkWechatInstalled() {

		String packagename = getString(R.string.wechat_package_name);
		PackageManager pm = getPackageManager();
		boolean installed = false;

		if (pm != null) {
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packagename))
					installed = true;
			}
		}

		return installed;
	}

	/* check weibo is installedPackages */
	private boolean checkWeiboInstalled() {
		String packagename = getString(R.string.weibo_package_name);
		PackageManager pm = getPackageManager();
		boolean installed = false;

		if (pm != null) {
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packagename))
					installed = true;
			}
		}

		return installed;
	}

}
