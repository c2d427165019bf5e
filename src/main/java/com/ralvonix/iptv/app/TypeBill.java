/*
 * Holds one bill or bonus-history record in public mutable fields, with no methods or checks.
 * Unset object fields stay null and unset ints stay 0.
 */
package com.ralvonix.iptv.app;

import java.util.Date;

import org.json.JSONObject;

public class TypeBill {
	public int bill_type;

	public String number;
		
	public Date time;

	public int bonus_history_type;
	
	//兌獎紀錄部分
	public String gift_card_number;
	
	public String gift_card_name;
	
	public String amount;
	
	public Date gift_card_redeemDate;
	
	public int bonus_history_bonus;
	
	public String bonus_history_id;
	
	public String bonus_history_description;
	
	public boolean bonus_history_isTrialPeriod;
	
	public Date bonus_history_createDate;
	
	/**
	 * Kept as a raw org.json object, so readers pull its fields out themselves.
	 */
	public JSONObject gift_card_product;
	
	public String gc_product_type;
		
	public String gc_product_days;
}
