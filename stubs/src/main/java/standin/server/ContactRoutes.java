/*
 * Part of the stand-in server (see StandInServer): friends, friend requests and recommendations
 * (ContactService), kept per user, and the conversation id of two users (MessageService). The seed's "friendships" ({"a","b"}) are pairs of friends
 * (one that ends stays, with "deleted" and the "ts" of the change, for friends/my to report) and
 * its "friendRequests" ({"from","to","tip"}) requests waiting for "to"; "namePinyin" gives the
 * sort key "s" of a user's name (userId to pinyin), put in the user's profile at the start. A
 * request sent by one user shows as a Pending new friend for the other; approving it makes both friends. The phone's
 * address book as synced is kept per user in "phoneContacts" ({owner, contactId, name, mobile});
 * a number that belongs to a user shows how the owner stands with that user, any other one
 * whether the owner invited it ("invites": {by, contactId}).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.server.Api.BASE;

/**
 * Registers the contact routes on the server. Apart from friend/tags/hot, each handler first
 * resolves the caller with Api.me and then reads or edits the shared State arrays "friendships",
 * "friendRequests", "ignoredRecommendations", "invites" and "phoneContacts" in place. friendsOf
 * skips pairs marked deleted, and status, commonCount, recommended and friendPage all build on it.
 * Breaking off a friendship only flags the pair, and approving a request flips it back, so
 * friends/my can report both changes by their ts. Pending and recommendation lists are rebuilt on
 * every call, with no caching between requests.
 */
final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(StandInServer s, State st) {
        // A user's sort key stands in the profile, so every answer that carries the user has it.
        for (JsonElement e : st.array("users")) {
            JsonObject user = e.getAsJsonObject();
            JsonElement pinyin = st.object("namePinyin").get(id(user));
            if (pinyin != null && user.has("profile")) {
                user.getAsJsonObject("profile").add("s", pinyin);
            }
        }
        // The changes since the client's ts (none or 0: all friends); a friendship ended since
        // then comes as that user with deleted: true.
        s.route("GET", BASE + "friends/my", r -> {
            JsonObject me = Api.me(st, r);
            long ts = System.currentTimeMillis();
            long since = r.param("ts") == null ? 0 : Long.parseLong(r.param("ts"));
            List<String> friends = friendsOf(st, id(me));
            JsonObject o = friendPage(st, id(me), since == 0 ? friends : changedSince(st, id(me), since), 0, Integer.MAX_VALUE);
            for (JsonElement f : o.getAsJsonArray("list")) {
                f.getAsJsonObject().addProperty("deleted", !friends.contains(id(f.getAsJsonObject())));
            }
            o.addProperty("ts", ts);
            return o;
        });
        s.route("GET", BASE + "friends/list", r -> {
            JsonObject me = Api.me(st, r);
            String userId = r.param("userId") == null ? id(me) : r.param("userId");
            return friendPage(st, id(me), friendsOf(st, userId), r.intParam("skip", 0), Api.PAGE);
        });
        s.route("GET", BASE + "friends/common", r -> {
            JsonObject me = Api.me(st, r);
            List<String> common = new ArrayList<>(friendsOf(st, id(me)));
            common.retainAll(friendsOf(st, r.param("userId")));
            return friendPage(st, id(me), common, 0, Integer.MAX_VALUE);
        });
        s.route("POST", BASE + "friends/request", r -> {
            JsonObject me = Api.me(st, r);
            String to = r.param("userId");
            if (to == null || to.equals(id(me)) || st.find("users", "userId", to) == null) {
                throw new StandInServer.ApiError(400, 400, "无法添加该用户");
            }
            if (!friendsOf(st, id(me)).contains(to) && request(st, id(me), to) == null) {
                JsonObject req = new JsonObject();
                req.addProperty("from", id(me));
                req.addProperty("to", to);
                req.addProperty("tip", r.param("tip") == null ? "" : r.param("tip"));
                st.array("friendRequests").add(req);
            }
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "friends/approve", r -> {
            JsonObject me = Api.me(st, r);
            String from = r.param("userId");
            JsonObject req = request(st, from, id(me));
            if (req == null) {
                throw new StandInServer.ApiError(400, 400, "好友请求已失效");
            }
            st.array("friendRequests").remove(req);
            JsonObject pair = friendship(st, from, id(me));
            if (pair == null) {
                pair = new JsonObject();
                pair.addProperty("a", from);
                pair.addProperty("b", id(me));
                st.array("friendships").add(pair);
            }
            pair.addProperty("deleted", false);
            pair.addProperty("ts", System.currentTimeMillis());
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "friends/ignore", r -> {
            JsonObject me = Api.me(st, r);
            JsonObject req = request(st, r.param("userId"), id(me));
            if (req != null) {
                st.array("friendRequests").remove(req);
            }
            ignore(st, id(me), r.param("userId"));
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "recommendation/delete", r -> {
            JsonObject me = Api.me(st, r);
            ignore(st, id(me), r.param("userId"));
            return Api.ok(st, r);
        });
        s.route("POST", BASE + "friends/breakOff", r -> {
            JsonObject me = Api.me(st, r);
            JsonObject pair = friendship(st, id(me), r.param("userId"));
            if (pair != null) {
                pair.addProperty("deleted", true);
                pair.addProperty("ts", System.currentTimeMillis());
            }
            return Api.ok(st, r);
        });
        // 新的好友: requests waiting for me, then the other users I may know.
        s.route("GET", BASE + "recommendation/list", r -> {
            JsonObject me = Api.me(st, r);
            List<JsonObject> all = new ArrayList<>(pending(st, id(me)));
            all.addAll(recommended(st, id(me)));
            return recommendationPage(all, r.intParam("skip", 0), Api.PAGE, pending(st, id(me)).size());
        });
        s.route("GET", BASE + "recommendation/new", r -> {
            JsonObject me = Api.me(st, r);
            List<JsonObject> all = pending(st, id(me));
            return recommendationPage(all, r.intParam("skip", 0), Api.PAGE, all.size());
        });
        s.route("GET", BASE + "contact/mobile", r -> {
            String me = id(Api.me(st, r));
            JsonArray list = new JsonArray();
            for (JsonElement e : st.array("phoneContacts")) {
                JsonObject c = e.getAsJsonObject();
                if (!me.equals(c.get("owner").getAsString())) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String f : new String[]{"contactId", "name", "mobile"}) {
                    o.add(f, c.get(f));
                }
                JsonObject user = st.find("users", "mobile", c.get("mobile").getAsString());
                if (user != null && user.has("profile") && !me.equals(id(user))) {
                    o.add("detail", Api.summary(user));
                    o.addProperty("status", status(st, me, id(user)));
                }
                o.addProperty("isInvite", invited(st, me, c.get("contactId").getAsString()));
                list.add(o);
            }
            return AuthRoutes.pageOf(r, list);
        });
        s.route("POST", BASE + "contact/invite", r -> {
            String me = id(Api.me(st, r));
            if (!invited(st, me, r.param("contactId"))) {
                JsonObject invite = new JsonObject();
                invite.addProperty("by", me);
                invite.addProperty("contactId", r.param("contactId"));
                st.array("invites").add(invite);
            }
            return Api.ok(st, r);
        });
        // The phone's address book (BatchContactsForm): each number not kept yet joins the user's contacts.
        s.route("POST", BASE + "contacts/sync", r -> {
            String me = id(Api.me(st, r));
            for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("contacts")) {
                JsonObject person = e.getAsJsonObject();
                for (JsonElement mobile : person.getAsJsonArray("list")) {
                    boolean kept = false;
                    for (JsonElement k : st.array("phoneContacts")) {
                        kept |= me.equals(k.getAsJsonObject().get("owner").getAsString())
                                && mobile.getAsString().equals(k.getAsJsonObject().get("mobile").getAsString());
                    }
                    if (!kept) {
                        JsonObject c = new JsonObject();
                        c.addProperty("owner", me);
                        c.addProperty("contactId", st.newId("contact"));
                        c.add("name", person.get("name"));
                        c.add("mobile", mobile);
                        st.array("phoneContacts").add(c);
                    }
                }
            }
            return Api.ok(st, r);
        });
        s.route("GET", BASE + "friend/tags/hot", r -> Api.echo(st, r, "GET " + BASE + "friend/tags/hot"));
        // MessageService: one conversation per pair of users, the same id for both of them. Like
        // the real server, it makes the IM conversation with both users as members.
        s.route("GET", BASE + "conversation/id", r -> {
            JsonObject me = Api.me(st, r);
            String other = r.param("userId");
            JsonObject o = new JsonObject();
            String convId = id(me).compareTo(other) < 0 ? "conv-" + id(me) + "-" + other : "conv-" + other + "-" + id(me);
            com.avos.avoscloud.im.v2.AVIMClient.getInstance(id(me)).getConversation(convId)
                    .addMembers(java.util.Arrays.asList(id(me), other), null);
            o.addProperty("convId", convId);
            return o;
        });
        // The contact list's header strip: users I may know, not yet friends.
        s.route("GET", BASE + "recommendation/summary", r -> {
            JsonObject me = Api.me(st, r);
            List<JsonObject> all = recommended(st, id(me));
            return recommendationPage(all, 0, Api.PAGE, all.size());
        });
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static boolean pairOf(JsonObject p, String a, String b) {
        String x = p.get("a").getAsString();
        String y = p.get("b").getAsString();
        return (x.equals(a) && y.equals(b)) || (x.equals(b) && y.equals(a));
    }

    /**
     * The friendship of the two users, kept with deleted: true once either removed the other, and
     * ts: when it last changed (none for the seed's); null when they never were friends.
     */
    private static JsonObject friendship(State st, String a, String b) {
        for (JsonElement e : st.array("friendships")) {
            if (pairOf(e.getAsJsonObject(), a, b)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The users whose friendship with the user was made or ended at or after since. */
    private static List<String> changedSince(State st, String userId, long since) {
        List<String> changed = new ArrayList<>();
        for (JsonElement e : st.array("friendships")) {
            JsonObject p = e.getAsJsonObject();
            String a = p.get("a").getAsString();
            String b = p.get("b").getAsString();
            if (p.has("ts") && p.get("ts").getAsLong() >= since && (a.equals(userId) || b.equals(userId))) {
                changed.add(a.equals(userId) ? b : a);
            }
        }
        return changed;
    }

    /** The user's friends, in the order the friendships were made. */
    static List<String> friendsOf(State st, String userId) {
        Set<String> friends = new LinkedHashSet<>();
        for (JsonElement e : st.array("friendships")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("deleted") && p.get("deleted").getAsBoolean()) {
                continue;
            }
            if (p.get("a").getAsString().equals(userId)) {
                friends.add(p.get("b").getAsString());
            } else if (p.get("b").getAsString().equals(userId)) {
                friends.add(p.get("a").getAsString());
            }
        }
        return new ArrayList<>(friends);
    }

    /** How the viewer stands with the user (UserProfile.status): null for the viewer's own profile. */
    static String status(State st, String viewer, String userId) {
        if (viewer == null || viewer.equals(userId)) {
            return null;
        }
        if (friendsOf(st, viewer).contains(userId)) {
            return "Done";
        }
        if (request(st, viewer, userId) != null) {
            return "Request";
        }
        return request(st, userId, viewer) != null ? "Pending" : "None";
    }

    private static JsonObject request(State st, String from, String to) {
        for (JsonElement e : st.array("friendRequests")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("from").getAsString().equals(from) && q.get("to").getAsString().equals(to)) {
                return q;
            }
        }
        return null;
    }

    private static boolean invited(State st, String me, String contactId) {
        for (JsonElement e : st.array("invites")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("by").getAsString().equals(me) && o.get("contactId").getAsString().equals(contactId)) {
                return true;
            }
        }
        return false;
    }

    private static void ignore(State st, String me, String other) {
        JsonObject ignored = new JsonObject();
        ignored.addProperty("by", me);
        ignored.addProperty("userId", other);
        st.array("ignoredRecommendations").add(ignored);
    }

    private static boolean ignored(State st, String me, String other) {
        for (JsonElement e : st.array("ignoredRecommendations")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("by").getAsString().equals(me) && o.get("userId").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    private static int commonCount(State st, String a, String b) {
        List<String> common = new ArrayList<>(friendsOf(st, a));
        common.retainAll(friendsOf(st, b));
        return common.size();
    }

    private static JsonObject recommendation(State st, String me, JsonObject user, String status, String tip) {
        JsonObject o = Api.summary(user);
        o.addProperty("status", status);
        o.addProperty("tip", tip);
        o.addProperty("commonFriendNum", commonCount(st, me, id(user)));
        return o;
    }

    private static List<JsonObject> pending(State st, String me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.array("friendRequests")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject from = st.find("users", "userId", q.get("from").getAsString());
            if (q.get("to").getAsString().equals(me) && from != null) {
                list.add(recommendation(st, me, from, "Pending", q.get("tip").getAsString()));
            }
        }
        return list;
    }

    private static List<JsonObject> recommended(State st, String me) {
        List<String> friends = friendsOf(st, me);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.array("users")) {
            JsonObject user = e.getAsJsonObject();
            String uid = id(user);
            if (uid.equals(me) || friends.contains(uid) || request(st, uid, me) != null || ignored(st, me, uid)
                    || !user.has("profile")) {
                continue;
            }
            boolean sent = request(st, me, uid) != null;
            int common = commonCount(st, me, uid);
            list.add(recommendation(st, me, user, sent ? "Request" : "Recommend",
                    common > 0 ? common + "个共同好友" : "可能认识的人"));
        }
        return list;
    }

    private static JsonObject recommendationPage(List<JsonObject> all, int skip, int size, int count) {
        JsonObject o = new JsonObject();
        JsonArray page = new JsonArray();
        for (int i = skip; i < all.size() && i < skip + size; i++) {
            page.add(all.get(i));
        }
        o.add("list", page);
        o.addProperty("skip", skip + page.size());
        o.addProperty("hasMore", skip + page.size() < all.size());
        o.addProperty("count", count);
        return o;
    }

    private static JsonObject friendPage(State st, String me, List<String> ids, int skip, int size) {
        List<String> mine = friendsOf(st, me);
        JsonObject o = new JsonObject();
        JsonArray page = new JsonArray();
        for (int i = skip; i < ids.size() && i < skip + size; i++) {
            JsonObject user = st.find("users", "userId", ids.get(i));
            if (user == null || !user.has("profile")) {
                continue;
            }
            JsonObject f = Api.summary(user);
            f.addProperty("deleted", false);
            f.addProperty("isCommon", mine.contains(ids.get(i)));
            page.add(f);
        }
        o.add("list", page);
        o.addProperty("skip", Math.min(ids.size(), skip + size));
        o.addProperty("hasMore", skip + size < ids.size());
        return o;
    }
}
