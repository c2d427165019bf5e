/*
 * Sends numbered messages to the server on a single background thread and delivers each outcome on
 * the main thread, storing what successful replies carry in public fields that the screens read. A
 * call to sendHttpRequest form-encodes its arguments and posts them. handleReply then reads the
 * reply's code, lets apply update session, account and list fields only when that code is 0, and
 * turns the reply into strings for the listener through datas. The session token from a login
 * reply is sent in the headers of every later request. The category and favourite lists are live
 * views over other state rather than copies.
 */
package com.ralvonix.iptv.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ralvonix.iptv.app.util.MyLogF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's client of its server and the holder of the account and catalogue state. The wire
 * format of sendHttpRequest is a form POST to /api/msg/<type> answered by
 * {"state","code","data"}.
 */
public class ContentManager {

    /**
     * Called on the main thread once per request, including failed ones; a value that is missing
     * or empty arrives as the string "null" rather than as a Java null.
     */
    public interface OnResponseListener {
        void onResponse(int messageType, int errorCode, String... datas);
    }

    public static final int Request_Device = 0;
    public static final int Request_Device_adult = 2;
    public static final int Request_Verify_Email = 3;
    public static final int Request_Resend_Email = 4;
    public static final int Request_Forget_Password = 26;
    public static final int Request_Reset_Password = 27;
    public static final int Request_Change_Password = 28;

    /**
     * Holds the "series" object of a successful reply of type 13 or 54, replaced on each such
     * reply.
     */
    public static JSONObject cHdataArrayObject;
    public static int googleAdDelayTimeLive;
    public static int googleAdDelayTimeVod;
    public static boolean isPreLoadGoogleAD_VOD_exit = true;
    public static boolean isPreLoadGoogleAD_LIVE_exit = true;
    public static String mainImageUrl;
    public static boolean enableLIVEPlayerLoop = true;
    public static String nowAdGenreID = "0";
    public static int isYoutubeShort;
    public static String ytShortName;
    public static boolean isYtShortFullScreen;
    public static boolean isYtShortLastEPS;

    /**
     * Built from the Android id, so it is the same on every start of the app on this device; it is
     * the X-Device header of each request and the account used when none is saved.
     */
    public final String default_Account;
    public final String default_Password;
    public int role;
    public Date expireTime;
    public int user_bonus_point;
    public int server_watch_time;
    public int use_watch_time;
    public boolean enable_server_watch = true;
    public ArrayList<TypeCategory> listLiveCategories = new ArrayList<TypeCategory>();
    public ArrayList<TypeCategory> listVODCategories = new ArrayList<TypeCategory>();
    public ArrayList<TypeEPG> listEPGs = new ArrayList<TypeEPG>();
    public ArrayList<TypeProduct> listProducts = new ArrayList<TypeProduct>();
    public ArrayList<TypeBill> listBills = new ArrayList<TypeBill>();
    public ArrayList<TypeBill> listBonusBills = new ArrayList<TypeBill>();
    public ArrayList<TypeBonus> listBonus_Products = new ArrayList<TypeBonus>();
    public ArrayList<TypeProduct_Mall> listMall_Products = new ArrayList<TypeProduct_Mall>();
    public boolean needToLoginPage;
    public boolean isMainPage;
    public boolean isChangeDeive;
    /**
     * 1800000 ms is 30 minutes.
     */
    public long relogin_time = 1800000;
    public boolean line_app;
    public boolean wechat_app;
    public boolean weibo_app;

    /** Live categories followed by VOD categories, read through from those two lists. */
    public final List<TypeCategory> listCategories = new AbstractList<TypeCategory>() {
        // Indexes past the live list continue into the VOD list: with 3 live and 2 VOD categories,
        // index 4 returns VOD index 1; an index of 5 or more throws from the VOD list.
        @Override
        public TypeCategory get(int i) {
            int live = listLiveCategories.size();
            return i < live ? listLiveCategories.get(i) : listVODCategories.get(i - live);
        }

        @Override
        public int size() {
            // Both counts are read on each call, so the view follows later changes to either list.
            return listLiveCategories.size() + listVODCategories.size();
        }
    };

    /** Ids of the loaded channels in the favourites store (prefs favor_ch, MyObject), read on each access. */
    public final List<String> listFavorites = new AbstractList<String>() {
        @Override
        public String get(int i) {
            // Every get and size re-reads and re-parses the store, so a loop over this list
            // repeats that work on each step.
            return favoriteIds().get(i);
        }

        @Override
        public int size() {
            return favoriteIds().size();
        }
    };

    /**
     * Replies are posted here, so listeners, field updates and the list replacements in apply all
     * run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread by apply and read on the worker when headers are built, hence
     * volatile; it stays empty until a login reply succeeds.
     */
    private volatile String session = "";

    public ContentManager() {
        String androidId = ApplicationLauncher.getAndroidID();
        default_Account = "guest_" + androidId;
        default_Password = "pw_" + androidId;
    }

    /**
     * Read from a string resource on every request, so each request goes to the host that resource
     * names.
     */
    public String get_now_Server_Domain() {
        return ApplicationLauncher.getContext().getString(R.string.server_domain);
    }

    /**
     * The %s in these templates is the slot for the host.
     */
    public String get_mall_product_list() {
        return "https://%s/api/mall_product_list";
    }

    public String get_Live_Group_url() {
        return "https://%s/api/live_groups";
    }

    public String get_VOD_Group_url() {
        return "https://%s/api/vod_groups";
    }

    public String get_now_Url_Live_Channel() {
        return "https://%s/api/live_channels";
    }

    public String get_vodsByGroup() {
        return "https://%s/api/vods_by_group";
    }

    /**
     * A new map per request, built on the worker at send time, so it carries whatever token is set
     * at that moment.
     */
    public Map<String, String> requestHeader_fromCManager() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Session", session);
        header.put("X-Device", default_Account);
        return header;
    }

    /**
     * The saved account, or the device's guest account when none has been saved.
     */
    public String getAccount() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext())
                .getString("account", default_Account);
    }

    public String getPassword() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationLauncher.getContext())
                .getString("password", default_Password);
    }

    /**
     * Walks every channel of every live and then VOD category and returns the first whose id
     * matches; returns null when none does or nothing is loaded.
     */
    public TypeChannel getChannelById(String id) {
        for (TypeCategory category : listCategories) {
            for (TypeChannel channel : category.listChannels) {
                if (channel.id.equals(id)) {
                    return channel;
                }
            }
        }
        return null;
    }

    /** Server times are UTC; their digits are read as local wall clock (callers add 8 h for display). */
    public Date parseTime(String s) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(s);
    }

    /**
     * Adds offsetMs to the current time and formats the result in UTC, in the same pattern
     * parseTime reads; a negative offset gives an earlier time.
     */
    public String getISO8601StringForCurrentDate(long offsetMs) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + offsetMs));
    }

    // One worker sends the requests in the order they are made: the player sends 61 (seconds used) just before the 6 that must count them.
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    /**
     * Arguments become a0, a1, … in order: ("x@y", "p w") gives "a0=x%40y&a1=p+w". A null argument
     * makes encode throw, which is then handled like any other failed send.
     */
    public void sendHttpRequest(final OnResponseListener listener, final int type, final String... args) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < args.length; i++) {
                        body.append(i == 0 ? "" : "&").append("a").append(i).append("=")
                                .append(URLEncoder.encode(args[i], "UTF-8"));
                    }
                    reply = HttpWebRequest.SendHttpPost("https://" + get_now_Server_Domain() + "/api/msg/" + type,
                            body.toString(), requestHeader_fromCManager());
                } catch (Exception e) {
                    MyLogF.debug("ContentManager 請求失敗 " + type + " " + e);
                }
                final String body = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleReply(listener, type, body);
                    }
                });
            }
        });
    }

    private void handleReply(OnResponseListener listener, int type, String body) {
        // 90001 stands for any reply that cannot be read: a null or non-JSON body, a missing code,
        // or a data shape that apply rejects.
        int code = 90001;
        JSONObject reply = null;
        try {
            reply = new JSONObject(body);
            code = reply.getInt("code");
            if (code == 0) {
                apply(type, reply.opt("data"));
            }
        } catch (Exception e) {
            MyLogF.debug("ContentManager 回應無法解析 " + type + " " + e);
            // Needed because code may already hold the server's value when apply throws.
            code = 90001;
        }
        // A login's own 20003 is answered by the login screens; the flag is for this session's requests.
        if (code == 20003 && type != 0 && type != 1 && type != 2 && type != 32 && type != 33) {
            isChangeDeive = true;
        }
        // A readable reply is passed through even when its code is nonzero, so the listener can
        // still see the data that came with an error.
        String[] datas = datas(type, code == 90001 ? null : reply, body);
        // A null listener makes the request fire-and-forget; the fields are still updated.
        if (listener != null) {
            listener.onResponse(type, code, datas);
        }
    }

    /**
     * Maps each type to a fixed array of strings. Types 11, 43 and others receive the whole raw
     * body. Login types receive gcmId. Types 6, 30 and 41 receive named keys in a fixed order, so
     * type 30 with data {"url":"u"} yields ["u","null"]. Any other type receives the JSON text of
     * data, or "null".
     */
    private String[] datas(int type, JSONObject reply, String body) {
        Object data = reply == null ? null : reply.opt("data");
        JSONObject d = data instanceof JSONObject ? (JSONObject) data : null;
        switch (type) {
            case 11: case 43: case 46: case 49: case 50: case 56:
                return new String[]{reply == null ? "null" : body};
            case 0: case 1: case 2: case 32: case 33:
                return new String[]{text(d, "gcmId")};
            case 6: case 13: case 14: case 53: case 54: case 55:
                return texts(d, "url", "authHash", "type", "paidContent", "pincode", "contentFree");
            case 30:
                return texts(d, "url", "state");
            case 41:
                return texts(d, "joinedThisYear", "total", "thisYear", "thisYearBonus", "lastYear", "lastYearBonus");
            default:
                return new String[]{data == null || data == JSONObject.NULL || "".equals(data) ? "null" : data.toString()};
        }
    }

    private static String[] texts(JSONObject d, String... keys) {
        String[] out = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            out[i] = text(d, keys[i]);
        }
        return out;
    }

    /**
     * A missing object or key, or an empty value, becomes "null".
     */
    private static String text(JSONObject d, String key) {
        String s = d == null ? "" : d.optString(key, "");
        return s.isEmpty() ? "null" : s;
    }

    /** Updates the fields a successful reply carries; a wrong shape throws and the reply counts as 90001. */
    private void apply(int type, Object data) throws JSONException, ParseException {
        switch (type) {
            case 0: case 1: case 2: case 32: case 33:
                // A data value that is not an object throws ClassCastException here, which
                // handleReply also catches.
                JSONObject login = (JSONObject) data;
                // Later requests carry this token in X-Session.
                session = login.getString("token");
                user_bonus_point = login.getInt("bonusPoint");
                applyAccount(login);
                break;
            case 6: case 13: case 14: case 54:
                JSONObject stream = (JSONObject) data;
                // Replies of type 54 carry no account fields; only 13 and 54 carry a series.
                if (type != 54) {
                    applyAccount(stream);
                }
                if (type == 13 || type == 54) {
                    cHdataArrayObject = stream.getJSONObject("series");
                }
                break;
            case 10: case 48:
                ArrayList<TypeEPG> epgs = new ArrayList<TypeEPG>();
                JSONArray a = (JSONArray) data;
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    TypeEPG epg = new TypeEPG();
                    epg.id = o.optString("id");
                    epg.name = o.optString("name");
                    epg.startTime = parseTime(o.getString("startTime"));
                    epg.endTime = parseTime(o.getString("endTime"));
                    epg.rating = o.optString("rating");
                    epgs.add(epg);
                }
                listEPGs.clear();
                listEPGs.addAll(epgs);
                break;
            case 29:
                ArrayList<TypeProduct> products = new ArrayList<TypeProduct>();
                a = (JSONArray) data;
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    TypeProduct p = new TypeProduct();
                    p.id = o.optString("id");
                    p.name = o.optString("name");
                    p.price = o.optString("price");
                    // bonus stays null when the key is absent or JSON null, unlike the other
                    // fields, which become "".
                    p.bonus = o.isNull("bonus") ? null : o.optString("bonus");
                    p.days = o.optString("days");
                    p.type = o.optString("type");
                    products.add(p);
                }
                listProducts.clear();
                listProducts.addAll(products);
                break;
            case 31: case 39:
                ArrayList<TypeBill> bills = new ArrayList<TypeBill>();
                a = (JSONArray) data;
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    TypeBill b = new TypeBill();
                    // 31 fills bills as kind 0 and 39 as kind 1; both end up in listBills.
                    b.bill_type = type == 31 ? 0 : 1;
                    b.time = parseTime(o.getString("time"));
                    b.amount = o.optString("amount");
                    if (type == 31) {
                        b.number = o.optString("number");
                        b.bonus_history_isTrialPeriod = o.optBoolean("isTrialPeriod");
                    } else {
                        b.gift_card_number = o.optString("number");
                        b.gift_card_name = o.optString("name");
                        b.gift_card_redeemDate = b.time;
                    }
                    bills.add(b);
                }
                // Only 31 clears the list, so sending 31 before 39 leaves purchases followed by
                // gift cards, while repeating 39 appends its rows again.
                if (type == 31) {
                    listBills.clear();
                }
                listBills.addAll(bills);
                break;
            case 40:
                ArrayList<TypeBonus> bonuses = new ArrayList<TypeBonus>();
                a = (JSONArray) data;
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    TypeBonus b = new TypeBonus();
                    b._id = o.optString("_id");
                    b.name = o.optString("name");
                    b.point = o.optString("point");
                    b.amount = o.optString("amount");
                    b.image = o.optString("image");
                    b.note = o.optString("note");
                    b.startTime = time(o, "startTime");
                    b.endTime = time(o, "endTime");
                    b.bonus_products = o.optJSONObject("bonus_products");
                    bonuses.add(b);
                }
                listBonus_Products.clear();
                listBonus_Products.addAll(bonuses);
                break;
            case 41:
                // total comes as text; a value that is not a number throws NumberFormatException
                // and the reply counts as 90001.
                user_bonus_point = Integer.parseInt(((JSONObject) data).getString("total"));
                break;
            case 59:
                ArrayList<TypeBill> history = new ArrayList<TypeBill>();
                a = (JSONArray) data;
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    TypeBill b = new TypeBill();
                    b.bonus_history_id = o.optString("_id");
                    b.bonus_history_type = o.optInt("type");
                    b.bonus_history_description = o.optString("description");
                    b.bonus_history_createDate = parseTime(o.getString("createDate"));
                    // time mirrors the creation date, as it mirrors the redeem date of gift-card
                    // rows.
                    b.time = b.bonus_history_createDate;
                    b.bonus_history_bonus = o.optInt("bonus");
                    history.add(b);
                }
                listBonusBills.clear();
                listBonusBills.addAll(history);
                break;
        }
    }

    /**
     * Every field except expireTime is required; when one is missing, the fields assigned before
     * it keep their new values.
     */
    private void applyAccount(JSONObject o) throws JSONException, ParseException {
        role = o.getInt("role");
        expireTime = time(o, "expireTime");
        server_watch_time = o.getInt("freeWatchTime");
        enable_server_watch = o.getBoolean("freeWatchEnabled");
    }

    /**
     * Returns null when the key is absent or JSON null instead of throwing.
     */
    private Date time(JSONObject o, String key) throws ParseException {
        return o.isNull(key) ? null : parseTime(o.optString(key));
    }

    /**
     * Keeps stored ids, in stored order and with duplicates, only when a loaded channel has that
     * id. A store that cannot be parsed, or an entry that is not an object, is logged, and the ids
     * gathered up to that point are returned.
     */
    private List<String> favoriteIds() {
        List<String> ids = new ArrayList<String>();
        String stored = ApplicationLauncher.getContext().getSharedPreferences("favor_ch", Context.MODE_PRIVATE).getString("MyObject", "[]");
        try {
            JSONArray a = new JSONArray(stored);
            for (int i = 0; i < a.length(); i++) {
                String id = a.getJSONObject(i).optString("_id");
                if (getChannelById(id) != null) {
                    ids.add(id);
                }
            }
        } catch (JSONException e) {
            MyLogF.debug("我的最愛 讀取失敗 " + e);
        }
        return ids;
    }
}
