/*
 * Holds one live channel or VOD item with its guide entries, pricing and schedule fields.
 * getNowPlaying finds the entry airing at the current time.
 */
package com.ralvonix.iptv.app;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class TypeChannel {

	public JSONObject message_object;

	public String id;

	public String name;

	
	public int number;

	public String type;

	public String icon;
	
	public String iconHash;
	
	public String categoy_id;
	
	public ArrayList<TypeEPG> listEPGs = new ArrayList<TypeEPG>();
	
	public boolean isVod;
	//VOD相關設定
	public boolean contentFree;
	public String stars;
	//Native Ad flag
	public boolean native_ad_flag=false;
	
	public boolean paidContent;
	public boolean isRemove;
	//原價
	public int point;
	//優惠價
	public int paidBonus;
	//分鐘數
	public int paidBonusTime;
	
	public int imageW;
	
	public int imageH;
	
    public Date startDate;

    public Date endDate;
    
	public int startHour;
	
	public int endHour;
	
	public TypeEPG getNowPlaying() 
	{
		Date now = new Date();
		
		// current time shifted to UTC+8
		TimeZone tz = TimeZone.getDefault();
    	// Removes the default zone's raw offset and adds eight hours. With a raw offset of +1h,
    	// 13:00 local becomes 12:00 and then 20:00. getRawOffset leaves out daylight saving.
    	Date ndt = new Date(now.getTime() - tz.getRawOffset() + 1000 * 60*60*8);
    	now = ndt;
		
		// Returns the first entry in list order whose start and end strictly contain now. A null
		// startTime or endTime on any entry checked throws.
		for (TypeEPG epg : listEPGs)
		{
			if (now.after(epg.startTime)  && now.before(epg.endTime))
			{
				return epg;
			}
		}
		
		// Reached when the list is empty or no entry matches.
		return null;
	}
	
	//contentFree_pincode parental control 
    public Boolean contentFree_pincode;
    public String pincode_password;
    public boolean isPasswordNeeded;
    
}
