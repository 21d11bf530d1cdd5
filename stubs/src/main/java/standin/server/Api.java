/*
 * Part of the stand-in server (see StandInServer): the helpers the route classes share. Answers
 * are built from the seed's "responses" (one JSON object per "METHOD path", in the shape the
 * app's response classes read) and its "users"; handlers page, echo ids, add and update there.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Map;

final class Api {

    static final String BASE = "/api/app/4.0/";
    static final int PAGE = 20;
    /** A 1x1 PNG, served for every seeded image. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private Api() {
    }

    static StandInServer.ApiError error(String msg) {
        return new StandInServer.ApiError(400, 400, msg);
    }

    static StandInServer.ApiError expired() {
        return new StandInServer.ApiError(403, 403, "登录已过期，请重新登录");
    }

    /** The signed-in user, or the 403 "session expired" answer. */
    static JsonObject me(State state, StandInServer.Request r) {
        JsonObject user = r.userId == null ? null : state.find("users", "userId", r.userId);
        if (user == null) {
            throw expired();
        }
        return user;
    }

    static String key(String method, String path) {
        return method + " " + path;
    }

    /** A fresh copy of the seeded answer for the endpoint ({} when the seed has none). */
    static JsonObject seeded(State state, String key) {
        JsonElement e = state.object("responses").get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    static JsonElement raw(State state, String key) {
        JsonElement e = state.object("responses").get(key);
        return e == null ? new JsonArray() : e.deepCopy();
    }

    /** The seeded answer with the ids the request names copied in (lectureId, postId, ...). */
    static JsonObject echo(State state, StandInServer.Request r, String key) {
        JsonObject o = seeded(state, key);
        echoIds(r, o, 0);
        return o;
    }

    static void echoIds(StandInServer.Request r, JsonObject o, int depth) {
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            String name = p.getKey();
            if ((name.endsWith("Id") || name.equals("id")) && !name.equals("userId") && o.has(name)
                    && o.get(name).isJsonPrimitive() && p.getValue() != null && !p.getValue().isEmpty()) {
                o.addProperty(name, p.getValue());
            }
        }
        if (depth < 2) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonObject()) {
                    echoIds(r, e.getValue().getAsJsonObject(), depth + 1);
                }
            }
        }
    }

    /** The list field of an answer: "list" when it has one, else its first array. */
    static String listField(JsonObject o) {
        if (o.has("list") && o.get("list").isJsonArray()) {
            return "list";
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonArray()) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The seeded answer, its list cut to the page that starts at "skip". */
    static JsonObject page(State state, StandInServer.Request r, String key) {
        JsonObject o = echo(state, r, key);
        String field = listField(o);
        if (field == null) {
            return o;
        }
        JsonArray all = o.getAsJsonArray(field);
        int skip = r.intParam("skip", 0);
        JsonArray page = new JsonArray();
        for (int i = skip; i < all.size() && i < skip + PAGE; i++) {
            page.add(all.get(i));
        }
        o.add(field, page);
        if (o.has("skip")) {
            o.addProperty("skip", skip + page.size());
        }
        if (o.has("hasMore")) {
            o.addProperty("hasMore", skip + page.size() < all.size());
        }
        return o;
    }

    /** Notes what was posted (for later reads and tests) and answers {}. */
    static JsonObject ok(State state, StandInServer.Request r) {
        JsonObject posted = new JsonObject();
        posted.addProperty("path", r.path);
        posted.addProperty("userId", r.userId);
        JsonObject params = new JsonObject();
        r.params.forEach(params::addProperty);
        posted.add("params", params);
        if (r.json != null) {
            posted.add("json", r.json);
        }
        state.array("posted").add(posted);
        return new JsonObject();
    }

    /** Flips a boolean field (isLike, liked, ...) on every seeded object whose idField is id. */
    static JsonObject toggle(State state, StandInServer.Request r, String idField, String... flags) {
        String id = r.param(idField);
        if (id != null) {
            for (Map.Entry<String, JsonElement> e : state.object("responses").entrySet()) {
                toggleIn(e.getValue(), idField, id, flags, 0);
            }
        }
        return ok(state, r);
    }

    private static void toggleIn(JsonElement e, String idField, String id, String[] flags, int depth) {
        if (depth > 6) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                toggleIn(c, idField, id, flags, depth + 1);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idField) && o.get(idField).isJsonPrimitive() && o.get(idField).getAsString().equals(id)) {
                for (String flag : flags) {
                    if (o.has(flag) && o.get(flag).isJsonPrimitive() && o.get(flag).getAsJsonPrimitive().isBoolean()) {
                        boolean now = !o.get(flag).getAsBoolean();
                        o.addProperty(flag, now);
                        for (String count : new String[]{"likeNum", "likeCount", "likes", "likerNum"}) {
                            if (o.has(count) && o.get(count).isJsonPrimitive() && o.get(count).getAsJsonPrimitive().isNumber()) {
                                o.addProperty(count, o.get(count).getAsInt() + (now ? 1 : -1));
                            }
                        }
                    }
                }
            }
            for (Map.Entry<String, JsonElement> c : o.entrySet()) {
                toggleIn(c.getValue(), idField, id, flags, depth + 1);
            }
        }
    }

    /**
     * Answers an add (question, post, comment, reply...): the seeded answer of respKey whose field
     * (detail, comment, answer...) is stamped as a new item (new idField, the request's fields,
     * the signed-in user as author, now as time); a copy of the first item of the list answered by
     * listKey, stamped the same way, goes to the front of that list so later reads show it.
     */
    static JsonObject add(State state, StandInServer.Request r, String respKey, String field, String listKey, String idField) {
        String id = state.newId(idField.replace("Id", ""));
        String url = keepFiles(state, r);
        JsonObject resp = echo(state, r, respKey);
        if (field != null && resp.has(field) && resp.get(field).isJsonObject()) {
            stamp(state, r, resp.getAsJsonObject(field), idField, id, url);
        }
        JsonElement listAnswer = listKey == null ? null : state.object("responses").get(listKey);
        if (listAnswer != null && listAnswer.isJsonObject()) {
            JsonObject list = listAnswer.getAsJsonObject();
            String lf = listField(list);
            if (lf != null && list.getAsJsonArray(lf).size() > 0 && list.getAsJsonArray(lf).get(0).isJsonObject()) {
                JsonObject item = list.getAsJsonArray(lf).get(0).getAsJsonObject().deepCopy();
                stamp(state, r, item, idField, id, url);
                JsonArray fresh = new JsonArray();
                fresh.add(item);
                fresh.addAll(list.getAsJsonArray(lf));
                list.add(lf, fresh);
            }
        }
        ok(state, r);
        return resp;
    }

    private static void stamp(State state, StandInServer.Request r, JsonObject item, String idField, String id, String url) {
        item.addProperty(idField, id);
        fill(item, r);
        JsonObject user = r.userId == null ? null : state.find("users", "userId", r.userId);
        if (user != null) {
            for (String author : new String[]{"user", "author", "userSummary", "creator", "sender", "userInfo"}) {
                if (item.has(author) && item.get(author).isJsonObject() && item.getAsJsonObject(author).has("userId")) {
                    JsonObject a = item.getAsJsonObject(author);
                    JsonObject s = summary(user);
                    for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                        if (a.has(e.getKey())) {
                            a.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
            if (item.has("authorId")) {
                item.add("authorId", user.get("userId"));
            }
        }
        long now = System.currentTimeMillis();
        for (String time : new String[]{"date", "ts", "createdAt", "created", "timestamp"}) {
            if (item.has(time) && item.get(time).isJsonPrimitive() && item.get(time).getAsJsonPrimitive().isNumber()) {
                item.addProperty(time, now);
            }
        }
        for (String count : new String[]{"likeNum", "commentNum", "replyCount", "answerCount"}) {
            if (item.has(count) && item.get(count).isJsonPrimitive()) {
                item.addProperty(count, 0);
            }
        }
        for (String flag : new String[]{"isLike", "isTop", "isHighlight"}) {
            if (item.has(flag) && item.get(flag).isJsonPrimitive()) {
                item.addProperty(flag, false);
            }
        }
        for (String list : new String[]{"comments", "replies", "answers", "reply"}) {
            if (item.has(list) && item.get(list).isJsonArray()) {
                item.add(list, new JsonArray());
            }
        }
        if (!url.isEmpty() && item.has("images") && item.get("images").isJsonArray()) {
            JsonArray images = new JsonArray();
            JsonArray old = item.getAsJsonArray("images");
            if (old.size() > 0 && old.get(0).isJsonPrimitive()) {
                images.add(url);
            } else if (old.size() > 0 && old.get(0).isJsonObject()) {
                JsonObject img = old.get(0).getAsJsonObject().deepCopy();
                for (String f : new String[]{"url", "fileUrl"}) {
                    if (img.has(f)) {
                        img.addProperty(f, url);
                    }
                }
                images.add(img);
            }
            item.add("images", images);
        }
    }

    /**
     * Answers an edit: the request's fields are written into the seeded answers of respKey and
     * of the keys that show the same object (top level and "detail"), then respKey is answered.
     */
    static JsonObject edit(State state, StandInServer.Request r, String respKey, String... shownBy) {
        keepFiles(state, r);
        String[] keys = new String[shownBy.length + 1];
        keys[0] = respKey;
        System.arraycopy(shownBy, 0, keys, 1, shownBy.length);
        for (String key : keys) {
            JsonElement e = state.object("responses").get(key);
            if (e != null && e.isJsonObject()) {
                fill(e.getAsJsonObject(), r);
                if (e.getAsJsonObject().has("detail") && e.getAsJsonObject().get("detail").isJsonObject()) {
                    fill(e.getAsJsonObject().getAsJsonObject("detail"), r);
                }
            }
        }
        ok(state, r);
        return echo(state, r, respKey);
    }

    /** Writes the request's fields (form, multipart fields, JSON body) over same-named string/number fields. */
    static void fill(JsonObject item, StandInServer.Request r) {
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            set(item, p.getKey(), new JsonPrimitive(p.getValue()));
        }
        if (r.json != null && r.json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                set(item, e.getKey(), e.getValue());
            }
        }
    }

    private static void set(JsonObject item, String name, JsonElement value) {
        if (!item.has(name) || value == null || value.isJsonNull()) {
            return;
        }
        JsonElement old = item.get(name);
        if (old.isJsonPrimitive() && value.isJsonPrimitive()) {
            JsonPrimitive o = old.getAsJsonPrimitive();
            String v = value.getAsString();
            try {
                if (o.isBoolean()) {
                    item.addProperty(name, Boolean.parseBoolean(v));
                } else if (o.isNumber()) {
                    item.addProperty(name, v.contains(".") ? Double.parseDouble(v) : Long.parseLong(v));
                } else {
                    item.addProperty(name, v);
                }
            } catch (NumberFormatException e) {
                // keeps the seeded value
            }
        } else if (old.isJsonObject() && value.isJsonPrimitive()) {
            // structured text (content: {type, content: {text}}): the posted text goes to its "text"
            setText(old.getAsJsonObject(), value.getAsString(), 0);
            // or to a same-named text inside it (content: {contentId, content: "..."})
            JsonObject inner = old.getAsJsonObject();
            if (!inner.has("text") && inner.has(name) && inner.get(name).isJsonPrimitive()) {
                inner.addProperty(name, value.getAsString());
            }
        } else if (old.isJsonNull() || old.isJsonObject() == value.isJsonObject() && old.isJsonArray() == value.isJsonArray()) {
            item.add(name, value);
        }
    }

    private static void setText(JsonObject o, String text, int depth) {
        if (o.has("text") && o.get("text").isJsonPrimitive()) {
            o.addProperty("text", text);
            return;
        }
        if (depth < 3) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonObject()) {
                    setText(e.getValue().getAsJsonObject(), text, depth + 1);
                }
            }
        }
    }

    /** Puts an item into the response of key under field (the answer of an add). */
    static JsonObject with(State state, StandInServer.Request r, String key, String field, JsonElement item) {
        JsonObject o = echo(state, r, key);
        if (field != null) {
            o.add(field, item == null ? JsonNull.INSTANCE : item);
        }
        return o;
    }

    /**
     * Removes, from the seeded lists (those of the answers named by onlyKeys, or all when none is
     * named), the objects whose idField is the request's.
     */
    static JsonObject remove(State state, StandInServer.Request r, String idField, String... onlyKeys) {
        String id = r.param(idField);
        if (id != null) {
            for (Map.Entry<String, JsonElement> e : state.object("responses").entrySet()) {
                if (onlyKeys.length == 0 || java.util.Arrays.asList(onlyKeys).contains(e.getKey())) {
                    removeIn(e.getValue(), idField, id, 0);
                }
            }
        }
        return ok(state, r);
    }

    private static void removeIn(JsonElement e, String idField, String id, int depth) {
        if (depth > 5) {
            return;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                removeIn(c.getValue(), idField, id, depth + 1);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonElement c = a.get(i);
                if (c.isJsonObject() && c.getAsJsonObject().has(idField) && c.getAsJsonObject().get(idField).isJsonPrimitive()
                        && c.getAsJsonObject().get(idField).getAsString().equals(id)) {
                    a.remove(i);
                } else {
                    removeIn(c, idField, id, depth + 1);
                }
            }
        }
    }

    /** Keeps the uploaded files of a request; returns the url of the first ("" when none). */
    static String keepFiles(State state, StandInServer.Request r) {
        java.util.List<String> urls = keepAllFiles(state, r);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    /** Keeps the uploaded files of a request; returns their urls in the order sent. */
    static java.util.List<String> keepAllFiles(State state, StandInServer.Request r) {
        java.util.List<String> urls = new java.util.ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = r.fileNames.getOrDefault(f.getKey(), f.getKey());
            String fileKey = state.putFile(name.substring(name.lastIndexOf('/') + 1), f.getValue());
            urls.add("https://api.example/files/" + fileKey);
        }
        return urls;
    }

    /** Puts a user (in the shape of the list's first item) at the front of the seeded list of listKey. */
    static void addUser(State state, String listKey, JsonObject user) {
        JsonElement answer = state.object("responses").get(listKey);
        if (answer == null || !answer.isJsonObject()) {
            return;
        }
        String lf = listField(answer.getAsJsonObject());
        if (lf == null) {
            return;
        }
        JsonArray list = answer.getAsJsonObject().getAsJsonArray(lf);
        JsonObject item = list.size() > 0 && list.get(0).isJsonObject() ? list.get(0).getAsJsonObject().deepCopy() : new JsonObject();
        String userId = user.get("userId").getAsString();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isJsonObject() && list.get(i).getAsJsonObject().has("userId")
                    && list.get(i).getAsJsonObject().get("userId").getAsString().equals(userId)) {
                list.remove(i);
            }
        }
        for (Map.Entry<String, JsonElement> e : summary(user).entrySet()) {
            item.add(e.getKey(), e.getValue());
        }
        JsonArray fresh = new JsonArray();
        fresh.add(item);
        fresh.addAll(list);
        answer.getAsJsonObject().add(lf, fresh);
    }

    // ---- users ----

    static final String[] SUMMARY_FIELDS = {"userId", "name", "nickname", "org", "branch", "department",
            "subDepartment", "role", "avatar", "vip", "certified", "cardStatus", "userStatus", "deadline",
            "bookrVipDeadline", "membership", "privacyView", "s"};

    /** UserSummary shape of a user. */
    static JsonObject summary(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile");
        JsonObject s = new JsonObject();
        for (String f : SUMMARY_FIELDS) {
            if (profile.has(f)) {
                s.add(f, profile.get(f).deepCopy());
            }
        }
        return s;
    }

    /** UserAccount shape of a user (summary, mobile, token, hasPassword, card). */
    static JsonObject account(JsonObject user, String token) {
        JsonObject a = summary(user);
        a.addProperty("mobile", user.get("mobile").getAsString());
        a.addProperty("token", token);
        a.addProperty("hasPassword", user.has("password") && !user.get("password").isJsonNull()
                && !user.get("password").getAsString().isEmpty());
        JsonObject profile = user.getAsJsonObject("profile");
        a.add("card", profile.has("card") ? profile.get("card").deepCopy() : JsonNull.INSTANCE);
        return a;
    }

    /** Whether the profile is complete (has a name): else sign-in answers action Profile. */
    static boolean complete(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile");
        return profile.has("name") && profile.get("name").isJsonPrimitive() && !profile.get("name").getAsString().isEmpty();
    }

    static JsonObject authorize(State state, JsonObject user, String token) {
        JsonObject o = new JsonObject();
        o.add("detail", account(user, token));
        o.addProperty("action", complete(user) ? "Login" : "Profile");
        o.add("bindWechat", JsonNull.INSTANCE);
        return o;
    }

    /** A new user with an empty profile, made on first SMS sign-in of a mobile. */
    static JsonObject newUser(State state, String mobile) {
        JsonObject user = new JsonObject();
        String id = state.newId("u");
        user.addProperty("userId", id);
        user.addProperty("mobile", mobile);
        user.addProperty("password", "");
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", id);
        profile.addProperty("name", "");
        profile.addProperty("nickname", "");
        profile.addProperty("mobile", mobile);
        profile.addProperty("vip", false);
        profile.addProperty("certified", false);
        profile.addProperty("cardStatus", "Empty");
        profile.addProperty("userStatus", "Unverified");
        profile.addProperty("membership", "Normal");
        profile.addProperty("department", "");
        profile.add("workExps", new JsonArray());
        profile.add("eduExps", new JsonArray());
        profile.add("friends", new JsonArray());
        profile.add("likerList", new JsonArray());
        profile.add("storeList", new JsonArray());
        user.add("profile", profile);
        JsonObject settings = new JsonObject();
        settings.addProperty("canSearch", true);
        settings.addProperty("showLearnTimeline", true);
        settings.addProperty("showName", true);
        settings.addProperty("showOrg", true);
        user.add("settings", settings);
        user.add("tags", new JsonArray());
        state.array("users").add(user);
        return user;
    }
}
