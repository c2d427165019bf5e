/*
 * Product record whose days, price and bonus are all strings.
 */
package com.ralvonix.iptv.app;

/**
 * Product
 */
public class TypeProduct {

	public String id;
	
	public String days;
	
	public String price;	
	
	public String name;
	
	public String type;	
	
	public String bonus;
	
}
