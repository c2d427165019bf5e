// Stand-in for the app's server (the real one cannot be had): the catalogue and shop data read from catalogue.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

class Catalogue {

    final JsonObject data;

    Catalogue(String base) throws IOException {
        String text = new String(read("catalogue.json"), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("${base}", base)).getAsJsonObject();
    }

    /** A file of stubs/server, from the source tree or else from the class path; null when absent. */
    static byte[] read(String name) throws IOException {
        File f = new File("stubs/server", name);
        InputStream in = f.isFile() ? new FileInputStream(f) : Catalogue.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    String str(String key) {
        return data.get(key).getAsString();
    }

    /** The element of list key whose idKey equals id, or null. */
    JsonObject find(String key, String idKey, String id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject image(JsonObject item) {
        return data.getAsJsonObject("images").getAsJsonObject(item.get("image").getAsString());
    }

    static boolean removed(JsonObject item) {
        return item.has("removed") && item.get("removed").getAsBoolean();
    }

    /** The contentFree window is open now (dates and the hours of the day, UTC+8 as the app counts them). */
    static boolean freeNow(JsonObject item, long now) {
        if (!item.has("contentFree")) {
            return false;
        }
        JsonObject f = item.getAsJsonObject("contentFree");
        if (now <= Store.time(f.get("startDate").getAsString()) || now >= Store.time(f.get("endDate").getAsString())) {
            return false;
        }
        int from = f.get("startHour").getAsInt() % 24;
        int to = f.get("endHour").getAsInt() % 24;
        int hour = ZonedDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneOffset.ofHours(8)).getHour();
        return from < to ? from <= hour && hour < to : from <= hour || hour < to;
    }

    /** A channel or VOD item as the group lists give it. */
    JsonObject entry(JsonObject item) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"_id", "name", "type", "paidContent", "pincode", "paidBonus", "paidBonusTime", "stars", "contentFree"}) {
            if (item.has(k)) {
                o.add(k, item.get(k));
            }
        }
        o.add("image", image(item));
        return o;
    }

    JsonObject liveGroups() {
        return reply(list("liveGroups"));
    }

    JsonObject vodGroups() {
        return reply(list("vodGroups"));
    }

    /** Key "channels" (live group) or "vods" (VOD group): the items of a group that are not taken down. */
    JsonObject items(String key, String group) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list(key)) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("group").getAsString().equals(group) && !removed(item)) {
                a.add(entry(item));
            }
        }
        return reply(a);
    }

    JsonObject mallList() {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("mall")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("withdrawn") && m.get("withdrawn").getAsBoolean()) {
                continue;
            }
            JsonObject img = image(m);
            JsonObject image = new JsonObject();
            image.add("shoppinglistimage", img.get("src"));
            image.add("shoppinglistimageHash", img.get("hash"));
            image.add("height", img.get("height"));
            image.add("width", img.get("width"));
            JsonObject o = new JsonObject();
            o.add("_id", m.get("_id"));
            o.add("shoppingname", m.get("shoppingname"));
            o.add("image", image);
            a.add(o);
        }
        return reply(a);
    }

    /** The detail of a mall product (the caller refuses withdrawn ones). */
    JsonObject mallDetail(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject img = image(m);
        JsonObject image = new JsonObject();
        image.add("shoppingimage", img.get("src"));
        image.add("shoppingimageHash", img.get("hash"));
        o.add("image", image);
        return o;
    }

    /** The ad service's data: ad slot -> { name, items: { group id -> { objects } } }; slot 16 files its ads under "3". */
    JsonObject ads() {
        JsonObject slots = new JsonObject();
        for (JsonElement e : list("ads")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            JsonArray in = ad.remove("slots").getAsJsonArray();
            ad.addProperty("action_url", IptvServer.base + "/api/ads?shown=" + ad.get("id").getAsString());
            for (JsonElement s : in) {
                String slot = s.getAsString();
                if (!slots.has(slot)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", "slot " + slot);
                    o.add("items", new JsonObject());
                    slots.add(slot, o);
                }
                JsonObject items = slots.getAsJsonObject(slot).getAsJsonObject("items");
                JsonArray keys = new JsonArray();
                if (slot.equals("16")) {
                    keys.add("3");
                } else {
                    for (String g : new String[]{"liveGroups", "vodGroups"}) {
                        for (JsonElement grp : list(g)) {
                            keys.add(grp.getAsJsonObject().get("_id"));
                        }
                    }
                    keys.add("0");
                }
                for (JsonElement k : keys) {
                    if (!items.has(k.getAsString())) {
                        JsonObject o = new JsonObject();
                        o.add("objects", new JsonArray());
                        items.add(k.getAsString(), o);
                    }
                    items.getAsJsonObject(k.getAsString()).getAsJsonArray("objects").add(ad);
                }
            }
        }
        return slots;
    }

    private static JsonObject reply(JsonArray a) {
        JsonObject o = new JsonObject();
        o.addProperty("state", "success");
        o.addProperty("sync", Store.iso(System.currentTimeMillis()));
        o.add("data", a);
        return o;
    }

    static JsonElement nullable(String s) {
        return s == null || s.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(s);
    }
}
