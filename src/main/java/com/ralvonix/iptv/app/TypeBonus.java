/*
 * Holds one bonus offer. Amount and point are strings, so any arithmetic on them needs parsing
 * first.
 */
package com.ralvonix.iptv.app;

import java.util.Date;

import org.json.JSONObject;

public class TypeBonus {

    public String _id;
    
    public String name;
	
	//金額
    public String amount;             
    //點數
    public String point;               
    public String image;
    //說明
    public String note;
    
    public int bonus_type;
    
    public JSONObject bonus_products;
    
    public Date startTime;
    
    public Date endTime;
}
