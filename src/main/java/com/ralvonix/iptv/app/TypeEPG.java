/*
 * One guide entry; TypeChannel.getNowPlaying treats its times as exclusive bounds.
 */
package com.ralvonix.iptv.app;

import java.util.Date;

public class TypeEPG {

	public String id;

	public String name;
	
	public Date startTime;
	
	public Date endTime;
	
	public String rating;
	
}
