package com.ralvonix.iptv.app;

/**
 * These flags are fixed at build time and package-private, so they are readable only inside
 * com.ralvonix.iptv.app.
 */
public class Vic_config {

	//log
	static final Boolean vic_log_enable = false;
	
	//Vpon ad
	//category
	static final Boolean vpon_Interstitia_ad_Flag_category = true;
	static final Boolean vpon_banner_ad_Flag_category = true;
	//vod ui
	static final Boolean vpon_Interstitia_ad_Flag_vodUI = true;
	static final Boolean vpon_banner_ad_Flag__vodUI = true;
	//vod player
	static final Boolean vpon_Interstitia_ad_Flag_player = true;
	
	//Google ad
	//category
	static final Boolean google_Interstitia_ad_Flag_category = true;
	static final Boolean google_banner_ad_Flag_category = true;
	//vod ui
	static final Boolean google_Interstitia_ad_Flag_vodUI = true;
	static final Boolean google_banner_ad_Flag_vodUI = true;
	//vod player
	static final Boolean google_Interstitia_ad_Flag_player = true;
	
	//buffer timer		
	static final Boolean buffer_timer_enable = true;
	
	//google anayltics
	static final Boolean google_anayltics_test_enable = false;
	
	//test mode
	static final Boolean test_mode = false;
	
}
