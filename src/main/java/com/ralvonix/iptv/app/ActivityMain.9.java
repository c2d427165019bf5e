package com.ralvonix.iptv.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.facebook.CallbackManager;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main screen that handles pushes and in-app deep links arriving through onNewIntent, shows the
 * bottom banner ad, and shows the expiry and watch-time reminder dialogs.
 */
public class ActivityMain extends Activity implements ContentManager.OnResponseListener {

	CallbackManager callbackManager;
	
	
	public boolean bottomAd = true;

	private ContentManager	contentManager;

	private boolean ad_on_off_flag = true;

	private ArrayList<IPage> listPages;

	private AdView mAdView;

	private RelativeLayout adBannerLayout_google;

	public boolean google_banner_ad_flag=true;  
	
	AlertDialog alert;
	AlertDialog builder_WatchTime;
	
	public String isAdgroup ="null";	
	
	public boolean isEPG_Prompt = false;
	
	private Handler myHandler = new Handler();
	
	/**
	 * Push fields use the literal string "null" as their "not set" value, and later checks compare
	 * against that text. Java null is not the empty value here.
	 */
	public String push_Playing_id = "null";
	public String push_Playing_link = "null";
	public String push_Playing_group = "null";
	public String push_playing_type_isAdult = "false";	
	public String push_name = "";
	public String push_vod = "false";
	public String groupId = "null";
	public String epg_msg = "null";
	
	public String paidBonus_name;
	public int  paidBonus_point ;
	public int paidBonus_time ;
	
    public String pushStream_pincodePassword = "null";
	
	String action;
	
	@Override
	protected void onNewIntent(Intent intent)
	{	
		MyLogF.debug(" ActivityMain  推播 開啟成功 從推播點進來~跳轉LOGIN畫面");
		
		// An expiry time still in the future turns off both ad flags for this screen.
		if(contentManager.expireTime!=null && contentManager.expireTime.after(new Date()))
		{
			google_banner_ad_flag = false;
			ad_on_off_flag = false;
		}

		if(contentManager.role==2)
		{
			// The server reservation list is requested only once per activity instance, but
			// bonus_prompt is posted on every new intent.
			if(!isEPG_Prompt)
			{
				MyLogF.debug("onNewIntent 取得伺服端存的預約列表");
				isEPG_Prompt = true;
				// request 49: reserved EPG list stored on the server
				contentManager.sendHttpRequest(ActivityMain.this, 49, "false");
			}
			myHandler.post( bonus_prompt );
		}
				
		MyLogF.debug(" ActivityMain  onNewInten google_banner_ad_flag= "+google_banner_ad_flag+" ad_on_off_flag :"+ad_on_off_flag);
		
		Bundle intent_extras = intent.getExtras();
		action = intent.getAction();

		// getExtras() returns null when the intent has no extras, and the catch then resets the
		// push fields to defaults. The paidBonus fields and the pincode keep their previous
		// values. A missing single key makes getString return null instead.
		try {
			push_Playing_id = intent_extras.getString("p_id");
			push_Playing_link = intent_extras.getString("p_link");
			push_Playing_group = intent_extras.getString("p_group");
			push_playing_type_isAdult = intent_extras.getString("p_type");
			push_name = intent_extras.getString("p_name");
			push_vod = intent_extras.getString("p_vod");
			groupId = intent_extras.getString("groupId");
			epg_msg = intent_extras.getString("epg_msg");
			
			paidBonus_name = intent_extras.getString("paidBonus_name");
			paidBonus_point = intent_extras.getInt("paidBonus_point");
			paidBonus_time = intent_extras.getInt("paidBonus_time");
            pushStream_pincodePassword = intent_extras.getString("pushStream_pincodePassword");
			
		} catch (java.lang.NullPointerException nullpint) {
			push_Playing_id = "null";
			push_Playing_link = "null";
			push_Playing_group = "null";
			push_playing_type_isAdult = "false";	
			push_name ="";
			push_vod = "false";
			groupId ="null";
			epg_msg ="null";
		}

		MyLogF.debug("onNewIntent Main action: "+action);

		// Any exception in the action handling below, including a null push field reaching
		// equals(), falls through to the catch, which sends the user back to ActivityLogin.
		try { 
			
			// A real null action skips every branch. The string "null" is handled by its own
			// branch further down.
			if(action!=null){
			
				if(action.equals("push_epg"))  //推播 跳到訂閱節目單
				{
					MyLogF.debug("推播  INAPP 從推播點進來~型態為 push_epg"+"   msg = "+epg_msg);
					MyLogF.debug(" 從 INAPP 開啟的EPG MSG =  "+epg_msg);
					
					if(contentManager.role == 2)
					{
						Intent orderIntent = new Intent();	
						orderIntent.setClass(ActivityMain.this, Activity_Order_EPG_Page.class);	
						orderIntent.putExtra("epg_msg",epg_msg);
						orderIntent.putExtra("from","push_epg");
						startActivity(orderIntent);
					} else {
						Toast text = Toast.makeText(this, "節目預約功能為正式會員使用，請登入會員或註冊", Toast.LENGTH_LONG) ; 
						text.setGravity(Gravity.CENTER, 0, 0);
						text.show();
					}
				}
				else if( action.equals("OpenID_login"))
				{	
					// Replaces the first page with a fresh channel page before showing it again.
					listPages.remove(0);
					listPages.add(new PageChannel(this,"null"));
					switchToPage(0);
				
					// The banner is shown only when there is no active ad-free period and bottomAd
					// is true. The "null" and "mp" actions use the same rule.
					if((contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) || (!bottomAd))
					{
						adBannerLayout_google.setVisibility( View.GONE);
					} else {
						
						AdRequest adRequest =  new AdRequest.Builder().build();
						 mAdView.loadAd(adRequest);
						 if (mAdView != null|| adRequest !=null) {
							 adBannerLayout_google.setVisibility( View.VISIBLE);
						 }
					}
				}
				else if(action.equals("ad_push_id"))// 使用者點擊 群組廣告 播影片 
				{	
					isAdgroup ="main";
					if(!groupId.equals("null"))
					{
						setAdult_page(groupId);
					}
					
					
					// 然後播放影片
					if(groupId.equals("mall"))
					{
						for(int i=0;i<contentManager.listMall_Products.size();i++)
						{
							if(push_Playing_id.equals(contentManager.listMall_Products.get(i).id))
							{
								Intent intent_p = new Intent(ActivityMain.this, Activity_Mall_product_Page.class);
								intent_p.putExtra("from", "menu");
								intent_p.putExtra("product_id", i);
								intent_p.putExtra("mall_type", false);
								startActivity(intent_p);
								break;
							}
						}
						
					}
					else if(!push_Playing_id.equals("null"))
					{
						// Playback runs 500 ms later on the main thread, after this method returns
						// and after setAdult_page has run.
						myHandler.postDelayed( wait_page_ok_play_id, 500 );
					} 
					// Cleared so that a later intent does not reuse this group id.
					groupId = "null";
					MyLogF.debug(" 使用者點擊 群組廣告 播影片 ");
					
					
				}
				else if(action.equals("ad_push_group")) //使用者點擊群組廣告 跳分類
				{
					if(!push_Playing_group.equals("null"))
					{
						myHandler.postDelayed( wait_page_ok_play_group, 100 );
					}
					MyLogF.debug(" 使用者點擊 群組廣告 跳分類 ");
				}
				else if (action.equals("push_link"))
				{
					// The link, id and group branches forward to ActivityLogin with CLEAR_TOP and
					// close this screen. Only the field matching the push type is filled, and the
					// others are sent as "null".
					Intent push_intent = new Intent();	
					push_intent.setClass(ActivityMain.this, ActivityLogin.class);
					push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					push_intent.putExtra("p_link", push_Playing_link);
					push_intent.putExtra("p_id","null");
					push_intent.putExtra("p_group", "null");
					push_intent.putExtra("p_type", push_playing_type_isAdult);
					push_intent.putExtra("p_vod",push_vod);	
					push_intent.putExtra("p_name", push_name);
					push_intent.putExtra("groupId", "null");
					push_intent.putExtra("epg_msg", "null");
					
					push_intent.putExtra("paidBonus_name", paidBonus_name);
					push_intent.putExtra("paidBonus_point", paidBonus_point);
					push_intent.putExtra("paidBonus_time", paidBonus_time);
					
					push_intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
					//add require data for pincode redirection
					push_intent.setAction("push_link");

					startActivity(push_intent);
					MyLogF.debug("推播  INAPP 從推播點進來~型態為LINK");
					finish();
					// setIntent makes later getIntent() calls return the forwarded intent instead
					// of the incoming one.
					super.onNewIntent(push_intent);
					setIntent(push_intent);
					

				}
				else if (action.equals("push_id"))
				{
					Intent push_intent = new Intent();		
					
					push_intent.setClass(ActivityMain.this, ActivityLogin.class);
					push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					push_intent.putExtra("p_link", "null");
					push_intent.putExtra("p_id", push_Playing_id);
					push_intent.putExtra("p_group", "null");
					push_intent.putExtra("p_type", push_playing_type_isAdult);
					push_intent.putExtra("p_vod",push_vod);	
					push_intent.putExtra("p_name", push_name);
					push_intent.putExtra("groupId", groupId);
					push_intent.putExtra("epg_msg", "null");
					push_intent.putExtra("paidBonus_name", paidBonus_name);
					push_intent.putExtra("paidBonus_point", paidBonus_point);
					push_intent.putExtra("paidBonus_time", paidBonus_time);
					push_intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
					
					//add require data for pincode redirection
					push_intent.setAction("push_id");
					
					startActivity(push_intent);
					MyLogF.debug("推播  INAPP 從推播點進來~型態為id");
					finish();
					super.onNewIntent(push_intent);
					setIntent(push_intent);
					
				}
				else if (action.equals("push_group"))
				{
					MyLogF.debug("推播  INAPP 從推播點進來~型態為 group");
					
					Intent push_intent = new Intent();		
					
					push_intent.setClass(ActivityMain.this, ActivityLogin.class);
					push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					push_intent.putExtra("p_link", "null");
					push_intent.putExtra("p_id", "null");
					push_intent.putExtra("p_group", push_Playing_group);
					push_intent.putExtra("p_type", push_playing_type_isAdult);
					push_intent.putExtra("p_vod",push_vod);
					push_intent.putExtra("p_name", push_name);
					
					push_intent.putExtra("paidBonus_name", paidBonus_name);
					push_intent.putExtra("paidBonus_point", paidBonus_point);
					push_intent.putExtra("paidBonus_time", paidBonus_time);
					push_intent.putExtra("pushStream_pincodePassword", pushStream_pincodePassword);
					//add require data for pincode redirection
					push_intent.setAction("push_group");
					
					startActivity(push_intent);
					MyLogF.debug("推播  INAPP 從推播點進來~型態為push_group");
					finish();
					super.onNewIntent(push_intent);
					setIntent(push_intent);
				}
				else if(action.equals("null"))
				{	
					if((contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) || (!bottomAd))
					{
						adBannerLayout_google.setVisibility( View.GONE);
					} else {
						
						AdRequest adRequest =  new AdRequest.Builder().build();
						 mAdView.loadAd(adRequest);
						 if (mAdView != null|| adRequest !=null) {
							 adBannerLayout_google.setVisibility( View.VISIBLE);
						 }
					}
					
				}
				else if(action.equals("mp"))
				{
					if((contentManager.expireTime!=null && contentManager.expireTime.after(new Date())) || (!bottomAd))
					{
						adBannerLayout_google.setVisibility( View.GONE);
					} else {
						
						AdRequest adRequest =  new AdRequest.Builder().build();
						 mAdView.loadAd(adRequest);
						 if (mAdView != null|| adRequest !=null) {
							 adBannerLayout_google.setVisibility( View.VISIBLE);
						 }
					}
				}
			}

		} catch (Exception exptrace) {
			// on any failure, go back to the login screen with cleared push data
			Intent push_intent = new Intent();
			
			push_intent.setClass(ActivityMain.this,ActivityLogin.class);
			push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyLogF.debug("INAPP 推播點進來出現意外 ~ 跳轉LOGIN畫面");

			push_intent.putExtra("p_id", "null");
			push_intent.putExtra("p_link", "null");
			push_intent.putExtra("p_group", "null");
			push_intent.putExtra("p_type", push_playing_type_isAdult);	
			push_intent.putExtra("p_name",push_name);
			push_intent.putExtra("p_vod",push_vod);	
			push_intent.putExtra("groupId", "null");
			push_intent.putExtra("epg_msg","null");
			
			push_intent.putExtra("paidBonus_name", "");
			push_intent.putExtra("paidBonus_point", 0);
			push_intent.putExtra("paidBonus_time", 0);
			push_intent.putExtra("pushStream_pincodePassword", "null");
			//add require data for pincode redirection
						
			push_intent.setAction("push");
			
			startActivity(push_intent);
			
			finish();
			
			super.onNewIntent(push_intent);
			setIntent(push_intent);
		} 
		
	}
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        
        int orientation = newConfig.orientation;
    }
    
    /**
     * Sets the page only when categories have already loaded. The loop only logs them.
     */
    public void setAdult_page(String passing_group)
	{
		String adult_group=passing_group;
		if(ApplicationLauncher.getContentManager().listCategories.size()!=0)
		{
			MyLogF.debug("執行一般群組分類  "+ApplicationLauncher.getContentManager().listCategories.size());
			for(int i=0;i<ApplicationLauncher.getContentManager().listCategories.size();i++)
			{
				MyLogF.debug("  群組ID: "+ApplicationLauncher.getContentManager().listCategories.get(i).name+"  "+ApplicationLauncher.getContentManager().listCategories.get(i).empty);
			}
			PageChannel.setPage(adult_group);
		}
		else {
			MyLogF.debug("成人無分類頁面 目前無法設定到傳送來的頁面");
		}

	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results have to be forwarded to the Facebook CallbackManager, or its login
		// callbacks never fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
    
    private void showRemindDialog(int remianedays){
		
		int remain_days_for_dialog = remianedays;
		
		String expire_remain_dialog = getString(R.string.function_Remind) ;
		String message ="";
				
		// Zero days left shows a fixed "within 1 day" text. Otherwise the day count is passed as a
		// string into the function_Remind format.
		if(remain_days_for_dialog != 0)
			message = String.format(expire_remain_dialog,String.valueOf(remain_days_for_dialog));
		else
			message = "您購買的去廣告版  將於 1 天內到期";
				
		AlertDialog.Builder builder_Expire = new AlertDialog.Builder(this);
		builder_Expire.setTitle("提醒");
		builder_Expire.setMessage(message);
		
		builder_Expire.setNeutralButton(
				R.string.dialog_yes, null);
		
		// show() returns the dialog, and it is kept in alert so outside-touch cancel and the
		// Android 9 setup can be applied to it.
		alert = builder_Expire.show() ;
		alert.setCanceledOnTouchOutside(true);
		Utils.alertSetForAndroid9(this, alert);

		
		return;
	}
    
    void showRemindWatchTimeDialog(int watchTime)
	{
    	String expire_remain_dialog = getString(R.string.function_Remind) ;
		String message ="";
				
		if(watchTime != 0)
			message = "1 尚可觀看時間 : "+watchTime ;
		else
			message = "2 尚可觀看時間 : "+watchTime;
    	
    	builder_WatchTime = new AlertDialog.Builder(this).create();
		
		String packageString = "您今日免費觀賞時間 \n 尚餘 ";
		// Integer division of seconds into whole minutes, rounding down. For example, 150 s shows
		// as 2 minutes and 59 s shows as 0.
		packageString += contentManager.server_watch_time/60;
		packageString += " 分鐘 " ;
		builder_WatchTime.setTitle(packageString);
		
		// The buy button closes the dialog before opening the product page. The exit button only
		// closes it.
		builder_WatchTime.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_buy_watch_time),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						builder_WatchTime.cancel();						
						Intent productIntent = new Intent(ActivityMain.this, Activity_Product_Page.class);
						ActivityMain.this.startActivity(productIntent);
					}
				});
		
		builder_WatchTime.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.dialog_exit), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						builder_WatchTime.cancel();
					}
				});
		
        Utils.alertSetForAndroid9(this, builder_WatchTime);
		// The dialog is built here, and the watchTime_prompt runnable is posted to run after this
		// method returns.
		myHandler.post( watchTime_prompt );
	}
}
