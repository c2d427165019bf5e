package com.ralvonix.iptv.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import com.ralvonix.iptv.app.util.MyLogF;
import com.google.gson.JsonParseException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the mall list, the live and VOD categories and each category's channel list into
 * contentManager. It also mirrors per-channel data into preferences files named "<id>_info".
 */
public class ActivityMain extends Activity
		implements ContentManager.OnResponseListener {
	/**
	 * Set on the main thread when doInBackground returns, including its early return. It is never
	 * cleared here, so it only tells that a load ended, not that any request succeeded.
	 */
	public static boolean  dataOK    = false;
	public static Date     server_time;

	/**
	 * Milliseconds since the epoch of server_time, updated together with it.
	 */
	public static long tsec = 0;


	private ContentManager        contentManager;

	/**
	 * A single task instance: AsyncTask allows execute() only once, so a reload needs a new task.
	 * Requests run one after another because the channel requests need the category ids from the
	 * group replies.
	 */
	AsyncTask<Void, Void, String> bgtask = new AsyncTask<Void, Void, String>() {
		@Override
		protected void onPostExecute(String result) {
			dataOK = true;
			MyLogF.debug("背景完成");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The mall list is replaced only on a "success" state; any other reply keeps the
			// previous products.
			String mall_text = HttpWebRequest.SendHttpPost(String.format(contentManager.get_mall_product_list(), contentManager.get_now_Server_Domain()), "shoppingType=nor&version=1.12", contentManager.requestHeader_fromCManager());
			TypeProduct_Mall p;
			ArrayList<TypeProduct_Mall> temp_mall = new ArrayList<>();
			JSONObject mall_obj = null;
			if (mall_text != null) {
				try {
					mall_obj = new JSONObject(mall_text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mall_obj.optString("state").equals("success")) {
					temp_mall.clear();
					JSONArray mall_product_str = mall_obj.optJSONArray("data");
					for (int i = 0; i < mall_product_str.length(); i++) {
						try {
							JSONObject mall_product_list = mall_product_str.getJSONObject(i);
							p = new TypeProduct_Mall();
							p.id = mall_product_list.optString("_id");
							p.name = mall_product_list.optString("shoppingname");
							p.list_image_url = mall_product_list.optJSONObject("image").optString("shoppinglistimage");
							p.list_hash = mall_product_list.optJSONObject("image").optString("shoppinglistimageHash");
							p.list_imageHeight = Integer.valueOf(mall_product_list.optJSONObject("image").optString("height"));
							p.list_imageWidth = Integer.valueOf(mall_product_list.optJSONObject("image").optString("width"));
							// The display size is fixed at 480x226 whatever size the image
							// reports.
							p.imageHeight = 226;
							p.imageWidth = 480;
							temp_mall.add(p);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Clearing first also empties the old list for anyone still holding that
					// reference.
					contentManager.listMall_Products.clear();
					contentManager.listMall_Products = temp_mall;

				}
			}

			// When this request returns null, the category lists are neither cleared nor
			// refetched, and no channel lists are loaded.
			String json_text = HttpWebRequest.SendHttpPost(String.format(contentManager.get_Live_Group_url(), contentManager.get_now_Server_Domain()), String.format("ver=3"), contentManager.requestHeader_fromCManager());
			JSONObject obj = null;
			JSONObject header;

			if (json_text != null) {
				try {
					obj = new JSONObject(json_text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TypeCategory t;
				// Both lists are cleared here, before the VOD groups are requested, so a failed
				// VOD request leaves listVODCategories empty.
				contentManager.listLiveCategories.clear();
				contentManager.listVODCategories.clear();
				JSONArray dataarry = obj.optJSONArray("data");
				if (dataarry != null && dataarry.length() > 0) {
					for (int i = 0; i < dataarry.length(); i++) {
						try {
							header = dataarry.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
							// One unreadable group entry ends the whole load. Later groups, the
							// VOD groups and every channel list are skipped, yet onPostExecute
							// still sets dataOK.
							return "";
						}
						t = new TypeCategory();
						t.id = header.optString("_id");
						t.name = header.optString("name");
						t.empty = false;
						t.haspincode = false;
						t.isvodgroup = false;
						// The black default applies only when the key is absent; a present but
						// empty value is kept as is.
						if (header.has("fontcolor")) {
							t.fontcolor = header.optString("fontcolor");
						} else {
							t.fontcolor = "#000000";
						}
						try {
							// A missing or empty ad value is stored as "0".
							t.ad = header.optString("ad");
							if (t.ad.equals("")) {
								t.ad = "0";
							}
						} catch (Exception e) {
							t.ad = "0";
						}
						try {
							// Only the exact string "true" turns the lock on.
							if (header.optString("originalAdLock").equals("true")) {
								t.nativeAd_originalAdLock = true;
								// If originalAd or any of its three numbers is missing or not an
								// integer, the catch below turns the lock back off. Partly read
								// settings are never used.
								t.originalAd_startPoint = Integer.valueOf(header.optJSONObject("originalAd").optString("startPoint"));
								t.originalAd_interval = Integer.valueOf(header.optJSONObject("originalAd").optString("interval"));
								t.originalAd_frequency = Integer.valueOf(header.optJSONObject("originalAd").optString("frequency"));
							} else {
								t.nativeAd_originalAdLock = false;
								t.originalAd_startPoint = 9999;
								t.originalAd_interval = 0;
								t.originalAd_frequency = 0;
							}
						} catch (Exception e) {
							t.nativeAd_originalAdLock = false;
							t.originalAd_startPoint = 9999;
							t.originalAd_interval = 0;
							t.originalAd_frequency = 0;
						}
						contentManager.listLiveCategories.add(t);
					}
				}
				json_text = HttpWebRequest.SendHttpPost(String.format(contentManager.get_VOD_Group_url(), contentManager.get_now_Server_Domain()), String.format("ver=3"), contentManager.requestHeader_fromCManager());

				if (json_text != null) {
					try {
						JSONObject vodObj = new JSONObject(json_text);
						if (vodObj.optString("state").equals("success")) {
							dataarry = vodObj.optJSONArray("data");
							if (dataarry != null && dataarry.length() > 0) {
								for (int i = 0; i < dataarry.length(); i++) {
									JSONObject vodheader = dataarry.getJSONObject(i);
									t = new TypeCategory();
									t.id = vodheader.optString("_id");
									t.name = vodheader.optString("name");
									// Only VOD groups carry haspincode; live groups always get
									// false.
									t.haspincode = vodheader.optBoolean("haspincode");
									t.empty = false;
									t.isvodgroup = true;
									if (vodheader.has("fontcolor")) {
										t.fontcolor = vodheader.optString("fontcolor");
									} else {
										t.fontcolor = "#000000";
									}
									try {

										t.ad = vodheader.optString("ad");
										if (t.ad.equals("")) {
											t.ad = "0";
										}
									} catch (Exception e) {
										t.ad = "0";
									}
									t.adgrouplock = false;
									try {
										if (vodheader.optString("originalAdLock").equals("true")) {
											t.nativeAd_originalAdLock = true;
											t.originalAd_startPoint = Integer.valueOf(vodheader.optJSONObject("originalAd").optString("startPoint"));
											t.originalAd_interval = Integer.valueOf(vodheader.optJSONObject("originalAd").optString("interval"));
											t.originalAd_frequency = Integer.valueOf(vodheader.optJSONObject("originalAd").optString("frequency"));
										} else {
											t.nativeAd_originalAdLock = false;
											t.originalAd_startPoint = 9999;
											t.originalAd_interval = 0;
											t.originalAd_frequency = 0;
										}
									} catch (Exception e) {
										t.nativeAd_originalAdLock = false;
										t.originalAd_startPoint = 9999;
										t.originalAd_interval = 0;
										t.originalAd_frequency = 0;
									}
									contentManager.listVODCategories.add(t);
								}

							}
						}
					} catch (JSONException e) {
					}
				}
				String channels;
				for (int i = 0; i < contentManager.listLiveCategories.size(); i++) {
					t = contentManager.listLiveCategories.get(i);

					// One request per live category, in list order.
					channels = HttpWebRequest.SendHttpPost(
							String.format(contentManager.get_now_Url_Live_Channel(), contentManager.get_now_Server_Domain()),
							("ver=3") + "&groupid=" + t.id, contentManager.requestHeader_fromCManager());
					JSONObject chObj = null;
					if (channels != null) {
						try {
							chObj = new JSONObject(channels);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A reply without "success" leaves this category's earlier channel lists
						// untouched.
						if (chObj.optString("state").equals("success")) {
							t.listChannels.clear();
							t.listChannels_native_ad.clear();
							if (t.adgrouplock) {
								// 群組廣告
								TypeChannel channel = new TypeChannel();
								channel.id = "cell";
								channel.icon = t.image_object.optString("hash");
								channel.imageW = Integer.valueOf(t.image_object.optString("width"));
								channel.imageH = Integer.valueOf(t.image_object.optString("height"));
								channel.iconHash = t.image_object.optString("src");
								channel.pincode_password = "null";
								t.listChannels.add(channel);
								t.listChannels_native_ad.add(channel);
							}
							JSONArray ja = chObj.optJSONArray("data");
							// "sync" 是否存在以群組回應判斷，時間取自頻道回應
							if (obj.has("sync")) {
								try {
									// Every successful channel reply refreshes server_time, so
									// later categories are checked against the newest sync. A
									// parse failure keeps the previous value.
									server_time = contentManager.parseTime(chObj.optString("sync"));
									tsec = server_time.getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							// Stored even when null, replacing any earlier array.
							t.ch_jsonObj = ja;
							if (ja != null) {
								if (ja.length() > 0) {
									TypeChannel channel;
									JSONObject croup;
									String cid;
									JSONObject imageObj = null;
									JSONObject freeObj = null;
									for (int j = 0; j < ja.length(); j++) {
										if (t.nativeAd_originalAdLock) {
											// Ad slots are the 1-based positions startPoint +
											// k*interval for k = 0..frequency-1. Example:
											// startPoint 3, interval 4, frequency 2 gives slots 3
											// and 7; 11 is excluded by the strict bound. With
											// interval 0 the two range tests cannot both hold, so
											// the modulo is never reached.
											if (((j + 1) == t.originalAd_startPoint) || ((j + 1) < (t.originalAd_startPoint + t.originalAd_interval * t.originalAd_frequency) && (j + 1) > t.originalAd_startPoint && ((j + 1) - t.originalAd_startPoint) % t.originalAd_interval == 0)) {
												channel = new TypeChannel();
												channel.id = "native_AD";
												channel.name = "原生廣告";
												if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
													// Ad entries go only into listChannels_native_ad,
													// and only while expireTime is null or not later
													// than the device clock.
													t.listChannels_native_ad.add(channel);
												}

											}
										}
										try {
											croup = ja.getJSONObject(j);
										} catch (JSONException e) {
											e.printStackTrace();
											croup = null;
										}
										cid = croup.optString("_id");
										channel = new TypeChannel();
										channel.id = cid;
										channel.name = croup.optString("name");
										channel.type = croup.optString("type");
										channel.paidContent = croup.optBoolean("paidContent");
										channel.categoy_id = t.id;
										channel.isVod = false;
										try {
											imageObj = croup.getJSONObject("image");
										} catch (JSONException e) {
											e.printStackTrace();
											imageObj = null;
										}
										// A null imageObj throws here and gives the 480x226
										// default. A present image without height or width gives 0
										// through optInt.
										try {
											channel.imageH = imageObj.optInt("height");
											channel.imageW = imageObj.optInt("width");
										} catch (Exception e) {
											channel.imageH = 226;
											channel.imageW = 480;
										}


										channel.stars = "";
										channel.icon = imageObj.optString("src");
										channel.iconHash = imageObj.optString("hash");
										channel.contentFree_pincode = false;
										if (croup.has("contentFree")) {
											try {
												freeObj = croup.getJSONObject("contentFree");
												channel.startDate = contentManager.parseTime(freeObj.optString("startDate"));
												channel.endDate = contentManager.parseTime(freeObj.optString("endDate"));
												// Hours are folded into 0..23, so "24" becomes 0. A
												// non-numeric hour or an unparsable date falls to
												// the catch below, which stores the channel as not
												// free.
												channel.startHour = (Integer.parseInt(freeObj.optString("startHour")) + 0) % 24;
												channel.endHour = (Integer.parseInt(freeObj.optString("endHour")) + 0) % 24;
												channel.contentFree = false;
												if (!channel.startDate.equals("")) {
													Calendar temp_startDate = Calendar.getInstance();
													temp_startDate.setTime(channel.startDate);
													Calendar temp_endDate = Calendar.getInstance();
													temp_endDate.setTime(channel.endDate);
													MyLogF.debug("開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
													MyLogF.debug("擷取開始日期的小時: " + temp_startDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
													int temp_startHour = channel.startHour;
													int temp_endHour = channel.endHour;
													int temp_startDateHour = temp_startDate.get(Calendar.HOUR_OF_DAY);
													MyLogF.debug(" 123 " + (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour));
													MyLogF.debug("temp_startHour: " + temp_startHour + " temp_endHour: " + temp_endHour + " temp_startDateHour: " + temp_startDateHour);
													// A window inside one day that contains the start
													// date's hour. Example: hours 8 to 20 with startDate
													// D 10:xx gives startDate D 20:xx and endDate E
													// 07:xx (set to 8, then one hour back). Minutes and
													// seconds are kept.
													if (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour) {
														temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
														channel.startDate = temp_startDate.getTime();
														temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
														temp_endDate.add(Calendar.HOUR, -1);
														channel.endDate = temp_endDate.getTime();
														MyLogF.debug("[1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
														MyLogF.debug("[1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());

													}
													// An overnight window; equal hours skip both
													// adjustments.
													if (temp_startHour > temp_endHour) {
														if (temp_startHour < temp_startDateHour) {
															// Example: hours 22 to 6 with startDate D 23:xx
															// gives startDate D+1 06:xx and endDate E-1 22:xx.
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															temp_startDate.add(Calendar.DATE, 1);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());

														} else if (temp_endHour > temp_startDateHour) {
															// Example: hours 22 to 6 with startDate D 03:xx
															// gives startDate D 06:xx and endDate E-1 21:xx.
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.HOUR, -1);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-2] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-2] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());

														}
													}
													// Both ends are exclusive. server_time must already
													// be set by a channel reply; otherwise the exception
													// lands in the catch below and the channel is stored
													// as not free.
													if (server_time.after(channel.startDate) && server_time.before(channel.endDate)) {
														// Same-day window: hours 8 to 20 are free from 8
														// through 19.
														if (channel.startHour < channel.endHour && channel.startHour <= get_app_hour() && channel.endHour > get_app_hour()) {
															channel.contentFree = true;
														} else if (channel.startHour >= channel.endHour && (channel.startHour <= get_app_hour() || channel.endHour > get_app_hour())) {
															channel.contentFree = true;
														}

													}
													MyLogF.debug("頻道名字: " + channel.contentFree + "   " + channel.name + "  startData: " + channel.startDate + "  endDate: " + channel.endDate + "  startHour: " + channel.startHour + "   endHour: " + channel.endHour);
													// contentFree_pincode is written true only on this
													// path; the other paths leave the stored value
													// alone.
													SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
													temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
													temp.putBoolean(channel.id + "_contentFree_pincode", true);

													temp.apply();
													channel.contentFree_pincode = true;
												}
											} catch (Exception e) {
												// Date(0) marks "no window". These dates are still
												// written to preferences later because they are not
												// null.
												channel.startDate = new Date(0);
												channel.endDate = new Date(0);
												channel.startHour = 0;
												channel.endHour = 0;
												channel.contentFree = false;

												SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
												temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
												temp.apply();
											}
										} else {
											channel.contentFree = false;
											channel.startDate = new Date(0);
											channel.endDate = new Date(0);
											channel.startHour = 0;
											channel.endHour = 0;

											SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
											temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
											temp.apply();
										}
										try {
											// An empty pincode is stored as the literal string
											// "null". So is any pincode while expireTime is after
											// the device clock.
											channel.pincode_password = croup.optString("pincode");
											if (channel.pincode_password.equals("")) {
												channel.pincode_password = "null";
											}
											if (contentManager.expireTime != null && contentManager.expireTime.after(
													new Date())) {
												channel.pincode_password = "null";
											}
										} catch (JsonParseException e) {
											channel.pincode_password = "null";
										}
										//加密碼
										try {
											channel.pincode_password = croup.optString("pincode");
											if (channel.pincode_password.equals("")) {
												channel.pincode_password = "null";
											}
											if (contentManager.expireTime != null && contentManager.expireTime.after(
													new Date())) {
												channel.pincode_password = "null";
											}
										} catch (JsonParseException e) {
											channel.pincode_password = "null";
										}
										try {
											channel.paidBonus = croup.optInt("paidBonus");
											channel.paidBonusTime = croup.optInt("paidBonusTime");
										} catch (JsonParseException e) {
											channel.paidBonus = 0;
											channel.paidBonusTime = 0;
										}
										int sort_Arr = channel.paidBonus;
										//取得 app正常點後 需要 儲存 資料
										SharedPreferences.Editor editor = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
										editor.putString(channel.id + "_pincode", channel.pincode_password);
										editor.putInt(channel.id + "_paidBonus", channel.paidBonus);
										editor.putInt(channel.id + "_paidBonusTime", channel.paidBonusTime);
										editor.apply();
										// Ad entries never enter listChannels; only the group-ad
										// "cell" entry and real channels do.
										t.listChannels.add(channel);
									}
									// This also covers the "cell" entry, whose data goes to a file
									// named "cell_info". A channel id present in both live and VOD
									// lists ends with the values written last, which come from the
									// later VOD loop.
									for (TypeChannel id_more : t.listChannels) {
										//取得資料->儲存資料
										SharedPreferences.Editor sp = getSharedPreferences(id_more.id + "_info", MODE_PRIVATE).edit();
										// Taken from the category, not from channel.isVod.
										sp.putBoolean(id_more.id + "_isVod", t.isvodgroup);
										// Every channel in this reply is marked as not removed.
										sp.putBoolean(id_more.id + "_isRemove", false);
										sp.putBoolean(id_more.id + "_paidContent", id_more.paidContent);
										sp.putString(id_more.id + "_hash", id_more.iconHash);

										sp.putString(id_more.id + "_name", id_more.name);
										sp.putString(id_more.id + "_src", id_more.icon);
										sp.putString(id_more.id + "_type", id_more.type);
										sp.putString(id_more.id + "_categoy_id", t.id);
										sp.putInt(id_more.id + "_height", id_more.imageH);
										sp.putInt(id_more.id + "_width", id_more.imageW);

										sp.putBoolean(id_more.id + "_contentFree", id_more.contentFree);

										// When startDate is null, the date and hour keys keep
										// whatever was stored before.
										if (id_more.startDate != null) {
											sp.putLong(id_more.id + "_startDate", id_more.startDate.getTime());
											sp.putLong(id_more.id + "_endDate", id_more.endDate.getTime());
											sp.putInt(id_more.id + "_startHour", id_more.startHour);
											sp.putInt(id_more.id + "_endHour", id_more.endHour);
										}
										sp.apply();
									}

								} else {
									MyLogF.debug(t.name + " 分類為空");
									t.empty = true;
								}
							}
						}
					}
				}
				for (int i = 0; i < contentManager.listVODCategories.size(); i++) {
					t = contentManager.listVODCategories.get(i);
					// 下面是影片撈出
					String vods = HttpWebRequest.SendHttpPost(
							String.format(contentManager.get_vodsByGroup(), contentManager.get_now_Server_Domain()),
							"ver=3&groupid=" + contentManager.listVODCategories.get(i).id,
							contentManager.requestHeader_fromCManager());
					 // This reuses obj, so the live group reply is no longer reachable after this
					 // point.
					 obj = null;
					if (vods != null) {
						try {
							obj = new JSONObject(vods);
							if (obj.optString("state").equals("success")) {
								JSONArray ja = obj.optJSONArray("data");
								t.ch_jsonObj = ja;
								t.listChannels.clear();
								t.listChannels_native_ad.clear();
								if (t.adgrouplock) {
									// 群組廣告
									TypeChannel channel = new TypeChannel();
									channel.id = "cell";
									channel.icon = t.image_object.optString("hash");
									channel.imageW = Integer.valueOf(t.image_object.optString("width"));
									channel.imageH = Integer.valueOf(t.image_object.optString("height"));
									channel.iconHash = t.image_object.optString("src");
									channel.pincode_password = "null";
									t.listChannels.add(channel);
									t.listChannels_native_ad.add(channel);
									MyLogF.debug("VOD 群組名字 : " + t.name +"   群組廣告: \n  hash: " + channel.icon +
											"\n  width: " + channel.imageW +
											"\n  height: " + channel.imageH +
											"\n  src: " + channel.iconHash);
								}else{
									MyLogF.debug("VOD 群組名字 : " + t.name +"   沒有 群組廣告 ! ");
								}
								if (ja != null && ja.length() > 0) {
									TypeChannel channel;
									JSONObject croup;
									String cid;
									JSONObject imageObj = null;
									JSONObject freeObj = null;
									for (int j = 0; j < ja.length(); j++) {
										if (t.nativeAd_originalAdLock) {
											if (((j + 1) == t.originalAd_startPoint) || ((j + 1) < (t.originalAd_startPoint + t.originalAd_interval * t.originalAd_frequency) && (j + 1) > t.originalAd_startPoint && ((j + 1) - t.originalAd_startPoint) % t.originalAd_interval == 0)) {
												channel = new TypeChannel();
												channel.id = "native_AD";
												channel.name = "原生廣告";
												if (contentManager.expireTime == null || !contentManager.expireTime.after(new Date())) {
													t.listChannels_native_ad.add(channel);
												}
											}
										}
										// Unlike the live loop, a bad entry or a missing image
										// throws JSONException to the outer catch. That ends this
										// category with the channels read so far and skips its
										// preferences loop.
										croup = ja.getJSONObject(j);
										cid = croup.optString("_id");
										channel = new TypeChannel();
										channel.id = cid;
										channel.name = croup.optString("name");
										channel.isVod = true;
										channel.paidContent = croup.optBoolean("paidContent");
										channel.type = croup.optString("type");
										// 沒有 image 時整個分類中止
										imageObj = croup.getJSONObject("image");
										channel.iconHash = imageObj.optString("hash");
										try{
											channel.stars = croup.optString("stars");
										}catch(Exception e){
											channel.stars = "";

										}
										channel.icon = imageObj.optString("src");
										try {
											channel.imageH = imageObj.optInt("height");
											channel.imageW = imageObj.optInt("width");
										} catch (Exception e) {
											channel.imageH = 226;
											channel.imageW = 480;
										}

										channel.contentFree_pincode = false;
										if (croup.has("contentFree")) {
											try {
												freeObj = croup.getJSONObject("contentFree");
												channel.startDate = contentManager.parseTime(freeObj.optString("startDate"));
												channel.endDate = contentManager.parseTime(freeObj.optString("endDate"));
												channel.startHour = (Integer.parseInt(freeObj.optString("startHour")) + 0) % 24;
												channel.endHour = (Integer.parseInt(freeObj.optString("endHour")) + 0) % 24;
												channel.contentFree = false;
												if (!channel.startDate.equals("")) {
													Calendar temp_startDate = Calendar.getInstance();
													temp_startDate.setTime(channel.startDate);
													Calendar temp_endDate = Calendar.getInstance();
													temp_endDate.setTime(channel.endDate);
													MyLogF.debug("開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
													MyLogF.debug("擷取開始日期的小時: " + temp_startDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
													int temp_startHour = channel.startHour;
													int temp_endHour = channel.endHour;
													int temp_startDateHour = temp_startDate.get(Calendar.HOUR_OF_DAY);
													MyLogF.debug(" 123 " + (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour));
													MyLogF.debug("temp_startHour: " + temp_startHour + " temp_endHour: " + temp_endHour + " temp_startDateHour: " + temp_startDateHour);
													// Same window adjustment and free check as in the
													// live loop above.
													if (temp_startHour < temp_endHour && temp_startHour < temp_startDateHour && temp_endHour > temp_startDateHour) {
														temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
														channel.startDate = temp_startDate.getTime();
														temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
														temp_endDate.add(Calendar.HOUR, -1);
														channel.endDate = temp_endDate.getTime();
														MyLogF.debug("[1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
														MyLogF.debug("[1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
													}
													if (temp_startHour > temp_endHour) {
														if (temp_startHour < temp_startDateHour) {
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															temp_startDate.add(Calendar.DATE, 1);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-1] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-1] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
														} else if (temp_endHour > temp_startDateHour) {
															temp_startDate.set(Calendar.HOUR_OF_DAY, temp_endHour);
															channel.startDate = temp_startDate.getTime();
															temp_endDate.set(Calendar.HOUR_OF_DAY, temp_startHour);
															temp_endDate.add(Calendar.HOUR, -1);
															temp_endDate.add(Calendar.DATE, -1);
															channel.endDate = temp_endDate.getTime();
															MyLogF.debug("[2-2] 開始日期: " + channel.startDate + "\n結束日期: " + channel.endDate + "\n起始小時: " + channel.startHour + "\n結束小時: " + channel.endHour);
															MyLogF.debug("[2-2] 擷取結束日期的小時: " + temp_endDate.get(Calendar.HOUR_OF_DAY) + "\n目前系統小時: " + get_app_hour());
														}
													}
													if (server_time.after(channel.startDate) && server_time.before(channel.endDate)) {
														if (channel.startHour < channel.endHour && channel.startHour <= get_app_hour() && channel.endHour > get_app_hour()) {
															channel.contentFree = true;
														} else if (channel.startHour >= channel.endHour && (channel.startHour <= get_app_hour() || channel.endHour > get_app_hour())) {
															channel.contentFree = true;
														}

													}
													SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
													temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
													temp.putBoolean(channel.id + "_contentFree_pincode", true);

													temp.apply();
													channel.contentFree_pincode = true;
												}
											} catch (Exception e) {
												channel.startDate = new Date(0);
												channel.endDate = new Date(0);
												channel.startHour = 0;
												channel.endHour = 0;
												channel.contentFree = false;

												SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
												temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
												temp.apply();
											}
										} else {
											channel.contentFree = false;
											channel.startDate = new Date(0);
											channel.endDate = new Date(0);
											channel.startHour = 0;
											channel.endHour = 0;

											SharedPreferences.Editor temp = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
											temp.putBoolean(channel.id + "_contentFree", channel.contentFree);
											temp.apply();
										}
										channel.categoy_id = t.id;
										try {
											channel.pincode_password = croup.optString("pincode");
											if (channel.pincode_password.equals("")) {
												channel.pincode_password = "null";
											}
											if (contentManager.expireTime != null && contentManager.expireTime.after(
													new Date())) {
												channel.pincode_password = "null";
											}
										} catch (JsonParseException e) {
											channel.pincode_password = "null";
										}
										//儲存之前判斷資料
										SharedPreferences.Editor editor = getSharedPreferences(channel.id + "_info", MODE_PRIVATE).edit();
										editor.putString(channel.id + "_pincode", channel.pincode_password);
										editor.apply();
										try {
											channel.paidBonus = croup.optInt("paidBonus");
											channel.paidBonusTime = croup.optInt("paidBonusTime");
										} catch (JsonParseException e) {
											channel.paidBonus = 0;
											channel.paidBonusTime = 0;
										}
										int sort_Arr = channel.paidBonus;
										//取得 app正常點後 需要 儲存 資料
										editor.putString(channel.id + "_pincode", channel.pincode_password);
										editor.putInt(channel.id + "_paidBonus", channel.paidBonus);
										editor.putInt(channel.id + "_paidBonusTime", channel.paidBonusTime);
										editor.apply();
										t.listChannels.add(channel);
									}
									for (TypeChannel id_more : t.listChannels) {
										//取得資料->儲存資料
										SharedPreferences.Editor sp = getSharedPreferences(id_more.id + "_info", MODE_PRIVATE).edit();
										sp.putBoolean(id_more.id + "_isVod", t.isvodgroup);
										sp.putBoolean(id_more.id + "_isRemove", false);
										sp.putBoolean(id_more.id + "_paidContent", id_more.paidContent);
										sp.putString(id_more.id + "_hash", id_more.iconHash);
										sp.putString(id_more.id + "_name", id_more.name);
										sp.putString(id_more.id + "_src", id_more.icon);
										sp.putString(id_more.id + "_type", id_more.type);
										sp.putString(id_more.id + "_categoy_id", t.id);
										sp.putInt(id_more.id + "_height", id_more.imageH);
										sp.putInt(id_more.id + "_width", id_more.imageW);

										sp.putBoolean(id_more.id + "_contentFree", id_more.contentFree);
										if (id_more.startDate != null) {
											sp.putLong(id_more.id + "_startDate", id_more.startDate.getTime());
											sp.putLong(id_more.id + "_endDate", id_more.endDate.getTime());
											sp.putInt(id_more.id + "_startHour", id_more.startHour);
											sp.putInt(id_more.id + "_endHour", id_more.endHour);
										}
										sp.apply();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
			// The result is not read by onPostExecute.
			return "";
		}
	};
}
