// Stand-in for the app's server (the real one cannot be had): accounts, sessions and member state in memory, and the message types.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Store {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final long DAY = 24 * 3600 * 1000L;

    static class Account {
        String name, password, device, gcm, code;
        int role, points, watchUsed;
        long expire, codeTime;
        String watchDay = "";
        final List<JsonObject> bills = new ArrayList<JsonObject>();
        final List<JsonObject> cards = new ArrayList<JsonObject>();
        final List<JsonObject> bonus = new ArrayList<JsonObject>();
        final Set<String> reservations = new LinkedHashSet<String>();
        final Map<String, Long> paidUntil = new HashMap<String, Long>();
        final Set<String> redeemed = new HashSet<String>();
        final List<Long> cardFails = new ArrayList<Long>();
    }

    static class Session {
        String account, device, mailTo;
    }

    final List<String> mail = new ArrayList<String>();
    final Map<String, String[]> orders = new HashMap<String, String[]>();
    private final Catalogue cat;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Set<String> usedPurchases = new HashSet<String>();
    private final Set<String> usedCards = new HashSet<String>();
    private final Map<String, Integer> stock = new HashMap<String, Integer>();
    private final Random random = new Random();

    Store(Catalogue cat) {
        this.cat = cat;
        for (JsonElement e : cat.list("bonusProducts")) {
            stock.put(e.getAsJsonObject().get("_id").getAsString(), e.getAsJsonObject().get("amount").getAsInt());
        }
        for (JsonElement e : cat.list("mall")) {
            stock.put(e.getAsJsonObject().get("_id").getAsString(), e.getAsJsonObject().get("quantity").getAsInt());
        }
    }

    static String iso(long ms) {
        return ISO.format(Instant.ofEpochMilli(ms));
    }

    static JsonElement isoOrNull(long ms) {
        return ms == 0 ? JsonNull.INSTANCE : new JsonPrimitive(iso(ms));
    }

    /** Parses the ISO-8601 times both sides use; no zone means UTC. */
    static long time(String s) {
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (Exception e) {
            return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
        }
    }

    private static String today(long now) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneOffset.ofHours(8)).toLocalDate().toString();
    }

    private static int year(long ms) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneOffset.ofHours(8)).getYear();
    }

    private static boolean email(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String newId() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static JsonObject reply(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", code == 0 ? "success" : "fail");
        o.addProperty("code", code);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject fail(int code) {
        return reply(code, null);
    }

    /**
     * Unlike a server that sends the verification code by email, this stub sends no mail. It only
     * records "name code" in the mail list and prints the code, so a caller reads the code from
     * there. The code is always six digits, from 100000 to 999999.
     */
    private void mailCode(Account acct, long now) {
        acct.code = String.valueOf(100000 + random.nextInt(900000));
        acct.codeTime = now;
        mail.add(acct.name + " " + acct.code);
        System.out.println("[mail] to " + acct.name + ": 驗證碼 " + acct.code);
    }

    /** 0 when the code is the account's mailed code and still valid, else 20104 / 20103. */
    private static int checkCode(Account acct, String code, long now) {
        if (acct.code == null || !acct.code.equals(code)) {
            return 20104;
        }
        return now - acct.codeTime > IptvServer.codeValidMs ? 20103 : 0;
    }

    private int freeSeconds(Account acct, long now) {
        if (acct.role != 2) {
            return 0;
        }
        int used = acct.watchDay.equals(today(now)) ? acct.watchUsed : 0;
        return Math.max(0, freeTime() - used);
    }

    private int freeTime() {
        return cat.data.getAsJsonObject("config").getAsJsonObject("freeWatch").get("freeTime").getAsInt();
    }

    private void addAccountState(JsonObject o, Account acct, long now) {
        o.addProperty("role", acct.role);
        o.add("expireTime", isoOrNull(acct.expire));
        o.addProperty("freeWatchTime", freeSeconds(acct, now));
        o.addProperty("freeWatchEnabled", acct.role == 2 && freeTime() > 0);
    }

    private JsonObject login(Account acct, String device, long now) {
        if (acct.device == null) {
            acct.device = device;
        }
        Session s = new Session();
        s.account = acct.name;
        s.device = device != null ? device : acct.device;
        String token = newId() + newId();
        sessions.put(token, s);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("bonusPoint", acct.points);
        o.add("gcmId", Catalogue.nullable(acct.gcm));
        addAccountState(o, acct, now);
        return reply(0, o);
    }

    private void history(Account acct, int type, String description, int bonus, long now) {
        JsonObject h = new JsonObject();
        h.addProperty("_id", newId());
        h.addProperty("type", type);
        h.addProperty("description", description);
        h.addProperty("createDate", iso(now));
        h.addProperty("bonus", bonus);
        acct.bonus.add(h);
        acct.points += bonus;
    }

    private static JsonArray inRange(List<JsonObject> list, String key, String from, String to) {
        long a = time(from), b = time(to);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            long t = time(o.get(key).getAsString());
            if (t >= a && t <= b) {
                out.add(o);
            }
        }
        return out;
    }

    private static void extend(Account acct, int days, long now) {
        acct.expire = Math.max(acct.expire, now) + days * DAY;
    }

    /** Replies 6, 14, 53, 55 (a playable item) and 13, 54 (a series: url null, "series" added). */
    private JsonObject stream(Account acct, JsonObject item, JsonObject episode, String token, long now) {
        if (IptvServer.outsideRegion) {
            return fail(20108);
        }
        boolean paid = item.get("paidContent").getAsBoolean();
        Long until = acct.paidUntil.get(item.get("_id").getAsString());
        boolean allowed = !paid || acct.expire > now || Catalogue.freeNow(item, now) || freeSeconds(acct, now) > 0
                || (until != null && until > now);
        String type = item.get("type").getAsString();
        String url = null;
        if (episode != null && allowed) {
            String id = (episode.has("id") ? episode.get("id") : episode.get("_id")).getAsString();
            if (type.equals("cht")) {
                url = IptvServer.base + "/hls/" + id + ".m3u8?auth=" + Integer.toHexString((token + id).hashCode());
            } else if (episode.has("url")) {
                url = episode.get("url").getAsString();
            }
        }
        JsonObject o = new JsonObject();
        o.add("url", Catalogue.nullable(url));
        o.addProperty("authHash", Integer.toHexString(token.hashCode()));
        o.addProperty("type", type);
        o.addProperty("paidContent", String.valueOf(paid));
        o.add("pincode", Catalogue.nullable(item.get("pincode").getAsString()));
        o.add("contentFree", item.has("contentFree") ? new JsonPrimitive(String.valueOf(Catalogue.freeNow(item, now))) : JsonNull.INSTANCE);
        addAccountState(o, acct, now);
        if (episode == null) {
            JsonObject series = new JsonObject();
            for (String k : new String[]{"_id", "name", "type", "endTime", "video", "info"}) {
                series.add(k, item.get(k));
            }
            o.add("series", series);
        }
        return reply(0, o);
    }

    private JsonObject payWithPoints(Account acct, JsonObject item, String token, long now) {
        int price = item.get("paidBonus").getAsInt();
        if (price <= 0) {
            return fail(20129);
        }
        if (acct.points < price) {
            return fail(20124);
        }
        int minutes = item.get("paidBonusTime").getAsInt();
        history(acct, 2, "紅利兌換觀看「" + item.get("name").getAsString() + "」" + minutes + " 分鐘", -price, now);
        acct.paidUntil.put(item.get("_id").getAsString(), now + minutes * 60000L);
        return stream(acct, item, item.has("video") ? null : item, token, now);
    }

    /** The programme of a channel's repeating EPG cycle that starts at begin, or null. */
    private static JsonObject programme(JsonObject ch, long begin, long[] next) {
        JsonArray epg = ch.getAsJsonArray("epg");
        long cycle = 0;
        for (JsonElement e : epg) {
            cycle += e.getAsJsonObject().get("minutes").getAsLong() * 60000L;
        }
        if (cycle == 0) {
            return null;
        }
        long t = Math.floorDiv(begin, cycle) * cycle;
        for (int i = 0; t <= begin; i = (i + 1) % epg.size()) {
            JsonObject p = epg.get(i).getAsJsonObject();
            long end = t + p.get("minutes").getAsLong() * 60000L;
            if (t == begin || (next != null && end > begin)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", ch.get("_id").getAsString() + "_" + t);
                o.add("name", p.get("name"));
                o.addProperty("startTime", iso(t));
                o.addProperty("endTime", iso(end));
                o.add("rating", p.get("level"));
                if (next != null) {
                    next[0] = end;
                }
                return o;
            }
            t = end;
        }
        return null;
    }

    private JsonArray epg(JsonObject ch, long from, long to) {
        JsonArray out = new JsonArray();
        long[] next = {from};
        for (JsonObject p; next[0] < to && (p = programme(ch, next[0], next)) != null; ) {
            out.add(p);
        }
        return out;
    }

    /** The programme an EPG id names (channel id "_" start millis), or null. */
    private JsonObject programmeById(String id) {
        int cut = id.lastIndexOf('_');
        JsonObject ch = cut < 0 ? null : cat.find("channels", "_id", id.substring(0, cut));
        try {
            return ch == null ? null : programme(ch, Long.parseLong(id.substring(cut + 1)), null);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonArray reservations(Account acct) {
        Map<String, JsonObject> byChannel = new LinkedHashMap<String, JsonObject>();
        for (String id : acct.reservations) {
            String chId = id.substring(0, id.lastIndexOf('_'));
            JsonObject ch = cat.find("channels", "_id", chId);
            JsonObject p = programmeById(id);
            if (!byChannel.containsKey(chId)) {
                JsonObject g = new JsonObject();
                g.add("channelName", ch.get("name"));
                g.add("groupId", ch.get("group"));
                g.add("epg", new JsonArray());
                byChannel.put(chId, g);
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", id);
            e.add("name", p.get("name"));
            e.add("timeStart", p.get("startTime"));
            e.add("timeEnd", p.get("endTime"));
            e.add("level", p.get("rating"));
            e.addProperty("channelId", chId);
            byChannel.get(chId).getAsJsonArray("epg").add(e);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : byChannel.values()) {
            out.add(g);
        }
        return out;
    }

    private static String arg(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    synchronized JsonObject handle(int type, String[] a, String token, String device) {
        long now = System.currentTimeMillis();
        Session session = sessions.get(token);
        if (device == null && session != null) {
            device = session.device;
        }
        String a0 = arg(a, 0);
        switch (type) {
            case 0: case 2: case 35: {
                Account acct = accounts.get(a0);
                if (acct == null) {
                    return fail(a0.contains("@") && !email(a0) ? 20004 : 20001);
                }
                if (!acct.password.equals(arg(a, 1))) {
                    return fail(20002);
                }
                if (type == 2 && device != null) {
                    acct.device = device;
                } else if (acct.device != null && device != null && !acct.device.equals(device)) {
                    return fail(20003);
                }
                return login(acct, device, now);
            }
            case 1: {
                if (accounts.containsKey(a0)) {
                    return fail(11000);
                }
                Account acct = new Account();
                acct.name = a0;
                acct.password = arg(a, 1);
                accounts.put(a0, acct);
                return login(acct, device != null ? device : a0, now);
            }
            case 32: case 33:
                return fail(20001);
            case 15:
                return reply(0, cat.data.get("version"));
            case 25: {
                if (!email(a0)) {
                    return fail(20004);
                }
                if (accounts.containsKey(a0)) {
                    return fail(11000);
                }
                Account acct = new Account();
                acct.name = a0;
                acct.password = arg(a, 2);
                acct.role = 1;
                acct.device = device;
                accounts.put(a0, acct);
                mailCode(acct, now);
                if (session != null) {
                    session.mailTo = a0;
                }
                return reply(0, null);
            }
            case 26: {
                if (!email(a0)) {
                    return fail(20004);
                }
                Account acct = accounts.get(a0);
                if (acct == null) {
                    return fail(20001);
                }
                mailCode(acct, now);
                if (session != null) {
                    session.mailTo = a0;
                }
                return reply(0, null);
            }
            case 27: {
                Account acct = accounts.get(a0);
                if (acct == null) {
                    return fail(20001);
                }
                int code = checkCode(acct, arg(a, 1), now);
                if (code != 0) {
                    return fail(code);
                }
                acct.code = null;
                acct.password = arg(a, 2);
                return reply(0, null);
            }
        }
        if (session == null) {
            return fail(20005);
        }
        Account acct = accounts.get(session.account);
        if (acct.device != null && session.device != null && !acct.device.equals(session.device)) {
            return fail(20003);
        }
        switch (type) {
            case 3: {
                Account to = accounts.get(session.mailTo != null ? session.mailTo : acct.name);
                int code = checkCode(to, a0, now);
                if (code != 0) {
                    return fail(code);
                }
                to.code = null;
                if (to.role == 1) {
                    to.role = 2;
                    history(to, 0, "會員認證獎勵", cat.data.get("signupBonus").getAsInt(), now);
                }
                return reply(0, null);
            }
            case 4: {
                Account to = accounts.get(session.mailTo != null ? session.mailTo : acct.name);
                if (!email(to.name)) {
                    return fail(20004);
                }
                mailCode(to, now);
                return reply(0, null);
            }
            case 28:
                if (!acct.password.equals(a0)) {
                    return fail(20002);
                }
                acct.password = arg(a, 1);
                return reply(0, null);
            case 6: case 53: case 55: {
                JsonObject ch = cat.find("channels", "_id", a0);
                if (ch == null || Catalogue.removed(ch)) {
                    return fail(20101);
                }
                return type == 6 ? stream(acct, ch, ch, token, now) : payWithPoints(acct, ch, token, now);
            }
            case 13: case 54: {
                JsonObject vod = cat.find("vods", "_id", a0);
                if (vod == null || Catalogue.removed(vod)) {
                    return fail(20101);
                }
                return type == 13 ? stream(acct, vod, null, token, now) : payWithPoints(acct, vod, token, now);
            }
            case 14: {
                JsonObject vod = cat.find("vods", "_id", a0);
                JsonObject episode = null;
                for (int i = 0; vod != null && i < vod.getAsJsonArray("video").size(); i++) {
                    JsonObject v = vod.getAsJsonArray("video").get(i).getAsJsonObject();
                    if (v.get("id").getAsString().equals(arg(a, 1))) {
                        episode = v;
                    }
                }
                if (episode == null) {
                    vod = cat.find("vods", "_id", arg(a, 1));
                    episode = vod == null ? null : vod.getAsJsonArray("video").get(0).getAsJsonObject();
                }
                if (episode == null || Catalogue.removed(vod)) {
                    return fail(20101);
                }
                return stream(acct, vod, episode, token, now);
            }
            case 10: case 48: {
                JsonObject ch = cat.find("channels", "_id", a0);
                if (ch == null) {
                    return fail(20101);
                }
                return reply(0, epg(ch, time(arg(a, 1)), time(arg(a, 2))));
            }
            case 11:
                return reply(0, cat.data.get("config"));
            case 29: {
                JsonArray out = new JsonArray();
                for (JsonElement e : cat.list("products")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.addProperty("type", p.get("id").getAsString().contains("sub") ? "subscriptions" : "products");
                    out.add(p);
                }
                return reply(0, out);
            }
            case 30:
                return order(acct, a, now);
            case 31:
                return reply(0, inRange(acct.bills, "time", a0, arg(a, 1)));
            case 39:
                return reply(0, inRange(acct.cards, "time", a0, arg(a, 1)));
            case 34: case 62:
                acct.gcm = a0;
                return reply(0, null);
            case 36:
                return verifyPurchase(acct, a0, now);
            case 38:
                return giftCard(acct, a0, now);
            case 40: {
                JsonArray out = new JsonArray();
                for (JsonElement e : cat.list("bonusProducts")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"_id", "name", "point", "note", "startTime", "endTime"}) {
                        o.add(k, p.get(k));
                    }
                    o.addProperty("amount", String.valueOf(stock.get(p.get("_id").getAsString())));
                    o.add("image", cat.image(p).get("src"));
                    o.add("bonus_products", JsonNull.INSTANCE);
                    out.add(o);
                }
                return reply(0, out);
            }
            case 41: {
                int thisYear = year(now), earned = 0, lastEarned = 0;
                for (JsonObject h : acct.bonus) {
                    int y = year(time(h.get("createDate").getAsString())), b = h.get("bonus").getAsInt();
                    if (b > 0 && y == thisYear) {
                        earned += b;
                    } else if (b > 0 && y == thisYear - 1) {
                        lastEarned += b;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("joinedThisYear", String.valueOf(earned));
                o.addProperty("total", String.valueOf(acct.points));
                o.addProperty("thisYear", String.valueOf(thisYear));
                o.addProperty("thisYearBonus", String.valueOf(Math.min(acct.points, lastEarned)));
                o.addProperty("lastYear", String.valueOf(thisYear));
                o.addProperty("lastYearBonus", String.valueOf(lastEarned));
                return reply(0, o);
            }
            case 43: {
                JsonArray list = new JsonArray();
                for (JsonElement id : cat.list("favourites")) {
                    JsonObject ch = cat.find("channels", "_id", id.getAsString());
                    if (!Catalogue.removed(ch)) {
                        JsonObject f = new JsonObject();
                        f.add("_id", ch.get("_id"));
                        f.add("obj", cat.entry(ch));
                        list.add(f);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("liveFavoriteList", list);
                return reply(0, o);
            }
            case 46: {
                JsonObject m = cat.find("mall", "_id", a0);
                if (m == null || (m.has("withdrawn") && m.get("withdrawn").getAsBoolean())) {
                    return fail(20107);
                }
                JsonObject o = cat.mallDetail(m);
                o.addProperty("quantity", stock.get(a0));
                return reply(0, o);
            }
            case 49:
                return reply(0, reservations(acct));
            case 50: {
                String id = arg(a, 1);
                JsonObject p = programmeById(id);
                boolean remove = arg(a, 2).equals("remove");
                if (p == null || (!remove && time(p.get("endTime").getAsString()) < now)) {
                    return fail(20132);
                }
                if (remove) {
                    acct.reservations.remove(id);
                } else {
                    acct.reservations.add(id);
                }
                return reply(0, reservations(acct));
            }
            case 56: {
                JsonArray list = new JsonArray();
                for (JsonElement w : cat.list("hotWords")) {
                    JsonObject o = new JsonObject();
                    o.add("name", w);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("searchList", list);
                return reply(0, o);
            }
            case 59:
                return reply(0, inRange(acct.bonus, "createDate", a0, arg(a, 1)));
            case 60: case 61: {
                String day = today(now);
                if (!acct.watchDay.equals(day)) {
                    acct.watchDay = day;
                    acct.watchUsed = 0;
                }
                acct.watchUsed += Integer.parseInt(a0.trim());
                return reply(0, null);
            }
            case 69: {
                int points = Integer.parseInt(arg(a, 1).trim());
                Account to = accounts.get(a0);
                if (points < 10 || points % 10 != 0) {
                    return fail(20123);
                }
                if (to == null) {
                    return fail(20001);
                }
                if (acct.points < points) {
                    return fail(20124);
                }
                history(acct, 0, "轉贈紅利點數給 " + to.name, -points, now);
                history(to, 0, "收到 " + acct.name + " 轉贈的紅利點數", points, now);
                return reply(0, null);
            }
            case 52: case 68:
                return reply(0, null);
        }
        return fail(20129);
    }

    /** 30: "bonus"/"mall", id, quantity, option, name, phone, address places an order; "check", URL reads one; data = {url, state}. */
    private JsonObject order(Account acct, String[] a, long now) {
        String kind = arg(a, 0), id = arg(a, 1);
        if (kind.equals("check")) {
            String orderId = id.substring(id.lastIndexOf('/') + 1);
            return orders.containsKey(orderId) ? orderReply(orderId) : fail(20129);
        }
        JsonObject bp = kind.equals("bonus") ? cat.find("bonusProducts", "_id", id) : null;
        JsonObject m = kind.equals("mall") ? cat.find("mall", "_id", id) : null;
        if (bp == null && m == null) {
            return fail(20129);
        }
        int qty = Integer.parseInt(arg(a, 2).trim());
        if (qty < 1) {
            return fail(20123);
        }
        if (acct.role != 2) {
            return fail(acct.role == 1 ? 20126 : 20128);
        }
        String name = bp != null ? bp.get("name").getAsString() : m.get("shoppingname").getAsString();
        String text, state = "已付款", option = arg(a, 3);
        int cost;
        if (bp != null) {
            cost = bp.get("point").getAsInt() * qty;
            if (now < time(bp.get("startTime").getAsString()) || now > time(bp.get("endTime").getAsString())) {
                return fail(20125);
            }
            if (bp.get("oncePerAccount").getAsBoolean() && (qty > 1 || acct.redeemed.contains(id))) {
                return fail(20133);
            }
            if (stock.get(id) < qty) {
                return fail(20122);
            }
            text = name + " x" + qty + "，使用紅利 " + cost + " 點";
        } else {
            if (m.has("withdrawn") && m.get("withdrawn").getAsBoolean()) {
                return fail(20107);
            }
            if (stock.get(id) < qty) {
                return fail(20127);
            }
            cost = qty * (option.equals("onlyBonus") ? m.get("onlyBonus").getAsInt() : option.equals("bonusPrice") ? m.get("bonus").getAsInt() : 0);
            int sum = option.equals("onlyBonus") ? 0 : qty * m.get(option.equals("bonusPrice") ? "bonusPrice" : "price").getAsInt();
            int nofare = m.get("nofare").getAsInt();
            int total = sum == 0 ? 0 : sum + (nofare > 0 && sum >= nofare ? 0 : m.get("fare").getAsInt());
            text = name + " x" + qty + "，應付 NT$" + total + (cost > 0 ? "，使用紅利 " + cost + " 點" : "");
            state = total > 0 ? "待付款" : state;
        }
        if (acct.points < cost) {
            return fail(20124);
        }
        if (bp != null) {
            acct.redeemed.add(id);
            extend(acct, bp.get("days").getAsInt() * qty, now);
        }
        if (cost > 0) {
            history(acct, 3, "兌換「" + name + "」x" + qty, -cost, now);
        }
        stock.put(id, stock.get(id) - qty);
        String orderId = newId();
        orders.put(orderId, new String[]{acct.name + "：" + text + "，收件人 " + arg(a, 4) + " " + arg(a, 5) + " " + arg(a, 6), state});
        return orderReply(orderId);
    }

    private JsonObject orderReply(String orderId) {
        JsonObject o = new JsonObject();
        o.addProperty("url", IptvServer.base + "/order/" + orderId);
        o.addProperty("state", orders.get(orderId)[1]);
        return reply(0, o);
    }

    /** 36: a store purchase (the receipt JSON of the app) extends the expiry by the product's days. */
    private JsonObject verifyPurchase(Account acct, String receipt, long now) {
        String text = receipt.trim().startsWith("{") ? receipt : URLDecoder.decode(receipt, StandardCharsets.UTF_8);
        JsonObject p = JsonParser.parseString(text).getAsJsonObject();
        JsonObject product = cat.find("products", "id", p.get("productId").getAsString());
        if (product == null) {
            return fail(20129);
        }
        String key = p.has("purchaseToken") ? p.get("purchaseToken").getAsString() : p.get("orderId").getAsString();
        if (!usedPurchases.add(key)) {
            return fail(20117);
        }
        extend(acct, product.get("days").getAsInt(), now);
        JsonObject bill = new JsonObject();
        bill.add("number", p.has("orderId") ? p.get("orderId") : new JsonPrimitive(key));
        bill.addProperty("time", iso(now));
        bill.add("amount", product.get("price"));
        bill.addProperty("isTrialPeriod", false);
        acct.bills.add(bill);
        int bonus = Integer.parseInt(product.get("bonus").getAsString());
        if (bonus > 0) {
            history(acct, 0, "購買「" + product.get("name").getAsString() + "」贈送紅利", bonus, now);
        }
        return reply(0, null);
    }

    /** 38: a gift card of the data file, once; three wrong numbers in ten minutes lock the account out for a while. */
    private JsonObject giftCard(Account acct, String number, long now) {
        for (Iterator<Long> it = acct.cardFails.iterator(); it.hasNext(); ) {
            if (now - it.next() > 10 * 60000L) {
                it.remove();
            }
        }
        if (acct.cardFails.size() >= 3) {
            return fail(20115);
        }
        JsonObject card = cat.find("giftCards", "number", number);
        if (card == null || usedCards.contains(number)) {
            acct.cardFails.add(now);
            return fail(20114);
        }
        if (now > time(card.get("expires").getAsString())) {
            return fail(20120);
        }
        usedCards.add(number);
        extend(acct, card.get("days").getAsInt(), now);
        JsonObject bill = new JsonObject();
        bill.addProperty("number", number);
        bill.add("name", card.get("name"));
        bill.addProperty("time", iso(now));
        bill.addProperty("amount", card.get("days").getAsInt() + " 天");
        acct.cards.add(bill);
        return reply(0, card.get("name"));
    }
}
