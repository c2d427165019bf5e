package com.ralvonix.iptv.app;

/**
 * Bonus Mall Product
 */
public class TypeProduct_Mall {

	public String id;
	//商品名子
	public String name;
	//點數
	public int bonus;
	//點數
	public int bonusPrice;
	//運費
	public int fare;
	/**
	 * The product image and the list image each carry their own URL, hash and size fields.
	 */
	public int imageWidth;
	public int imageHeight;
	public String product_image_url;
	public String product_hash;
	//list image
	public String list_image_url;
	public String list_hash;
	public int list_imageWidth;
	public int list_imageHeight;
	//臨時用
	public int tempPrice;
	public int quantity;
	public String media_url;
	public String media_type;
	//商品說明
	public String note;
	//無郵資
	public int nofare;	
	public int price;
	//僅限點數兌換訊息
	public int onlyBonus;
	//退換貨時的注意事項
	public String returnMatters;
	//media hash code
	public String media_authHash;
	
}
