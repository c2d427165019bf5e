/*
 * Posts a reminder notification for a booked programme and then asks the server to remove the
 * booking. onReceive acts only when the broadcast's "msg" extra is "play_hskay". The
 * notification's tap opens ActivityMain with the channel, group and programme-name extras. After
 * posting it, onReceive sends request type 50 with the epg id and "remove". When type 50 answers
 * with code 0, onResponse stores false under that epg id in the "epg_info" preferences. The fields
 * carry the context and epg id from onReceive to onResponse, so onResponse depends on onReceive
 * having run first on the same instance.
 */
package com.ralvonix.iptv.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ralvonix.iptv.app.util.MyLogF;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEpgPrompt extends BroadcastReceiver implements ContentManager.OnResponseListener{
	/**
	 * Context saved in onReceive so that onResponse can open the "epg_info" preferences later.
	 */
	Context base_context;
	private ContentManager contentManager;
	/**
	 * Preference key set to false once the remove request succeeds; it stays empty until a
	 * matching broadcast arrives.
	 */
	String epg_order_id ="";
	String epg_order_name ="";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Other msg values are ignored. Every extra below is read with toString, so each of those
		// keys must be present in the broadcast.
		if(extras.get("msg").equals("play_hskay") ){
			contentManager = ApplicationLauncher.getContentManager();
			base_context = context;
			epg_order_id = extras.get("epg_id").toString();
			epg_order_name = extras.get("ch_name").toString();
			
			Intent epg_intent  = new Intent();
			epg_intent.setClass(context , ActivityMain.class);
			epg_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			epg_intent.setAction("push_id");
			epg_intent.putExtra("p_link", "null");
			epg_intent.putExtra("p_id", extras.get("ch_id").toString());
			epg_intent.putExtra("p_group", extras.get("groupId").toString());
			epg_intent.putExtra("p_type", "false");
			epg_intent.putExtra("p_name", extras.get("epg_name").toString());
			epg_intent.putExtra("p_vod", "false");
			epg_intent.putExtra("groupId", extras.get("groupId").toString());
			epg_intent.putExtra("epg_msg", "");
			 
			
			// requestID is used both as the PendingIntent request code and as the notification id.
			// FLAG_UPDATE_CURRENT therefore refreshes the extras of an earlier intent with the
			// same code, and a repeated requestID replaces the earlier notification.
			PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.valueOf(extras.get("requestID").toString()), epg_intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder notify2 = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.push_image_1) // 設置狀態列裡面的圖示（小圖示）
				.setContentTitle("預約提醒:" + extras.get("ch_name").toString())// 設置下拉清單裡的標題
				.setContentText("播出時間 :"+extras.get("timeStart").toString()+" "+ extras.get("epg_name").toString())// 設置上下文內容
				.setContentIntent(contentIntent) // 關聯PendingIntent
				.setAutoCancel(true)// 設置通知被使用者點擊後是否清除
				;
			
			nm.notify(Integer.valueOf(extras.get("requestID").toString()),notify2.build()); // 通過通知管理器來發起通知。如果id不同，則每個通知是獨立的。
			// Passes this receiver as the listener, so the reply is handled by the type 50 branch
			// of onResponse.
			contentManager.sendHttpRequest(this, 50, "false",extras.get("epg_id").toString(),"remove");
		}

	}
	
	@Override
	public void onResponse(int type, int code, String ... message){
		// Only type 50 with code 0 changes anything; any other code leaves the stored booking flag
		// untouched.
		if(type==50){
			if(code==0){
				JSONObject json= null;
				try {
					json = new JSONObject(message[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MyLogF.debug(" ActivityEP Json => " + json.toString());
				SharedPreferences settings = base_context.getSharedPreferences("epg_info" , Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// commit writes synchronously, so the flag is on disk before onResponse returns.
				editor.putBoolean(epg_order_id, false);
				editor.commit();
			}
		}		
	}
	

}
