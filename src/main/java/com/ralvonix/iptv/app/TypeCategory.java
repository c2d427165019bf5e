/*
 * Holds one channel category: its display settings, raw JSON objects and channel lists. The class
 * has no methods, so these fields are filled in and read elsewhere.
 */
package com.ralvonix.iptv.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeCategory {

	public String id;
	public String name;
	
	//廣告vtag
	public String ad;
	/**
	 * Only adgrouplock has a default. empty, haspincode and isvodgroup stay null until set, so
	 * unboxing them before then throws NullPointerException.
	 */
	public Boolean adgrouplock = false;
	public Boolean empty;
	public Boolean haspincode;
	
	//同步最後更新時間
	public long updateTime = 0;
	
	public String fontcolor;
	public JSONObject group_object;
	
	public Boolean isvodgroup;
	
	//selected image for category
	public String image;
	
	public JSONObject image_object;
	//message
	public JSONObject message_object;	
	
	/**
	 * Both lists start empty, not null, so callers can add to them at once.
	 */
	public ArrayList<TypeChannel> listChannels = new ArrayList<TypeChannel>();
	public ArrayList<TypeChannel> listChannels_native_ad = new ArrayList<TypeChannel>();
	
	public JSONArray ch_jsonObj;
	
	public boolean isFinish = false;
	
	//Native ad setting
	public Boolean nativeAd_originalAdLock;	
	//插入順序
	public int originalAd_startPoint;
	//插入頻率
	public int originalAd_frequency;
	//亂數插入範圍
	public int originalAd_interval;

	
}
