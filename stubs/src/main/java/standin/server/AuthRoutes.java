/*
 * Part of the stand-in server (see StandInServer): sign-in and account (LoginService), the user's
 * own data (UserService, UserProfileService, VcardOperService) and tags (TagService): the tag
 * catalog from the seed's "tagGroups", the tags a user chose kept on the user ("tags").
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static standin.server.Api.BASE;

final class AuthRoutes {

    private static final String SECURITY = BASE + "security/";
    /** The answer of every image code the server draws. */
    static final String IMAGE_CODE = "8888";

    private AuthRoutes() {
    }

    static void register(StandInServer s, State st) {
        // ---- LoginService ----
        s.route("POST", SECURITY + "password/login", r -> {
            JsonObject user = st.find("users", "mobile", r.param("mobile"));
            if (user == null) {
                throw Api.error("该手机号尚未注册");
            }
            String pwd = user.has("password") ? user.get("password").getAsString() : "";
            if (pwd.isEmpty() || !pwd.equals(r.param("password"))) {
                throw Api.error("手机号或密码错误");
            }
            return Api.authorize(st, user, st.openSession(user.get("userId").getAsString()));
        });
        s.route("POST", SECURITY + "code/image/request", r -> {
            JsonObject o = new JsonObject();
            // Unlike a real image-code service, which draws the code into the picture, every
            // request here gets the same 1x1 PNG from Api, and the answer is always IMAGE_CODE.
            o.addProperty("data", "data:image/png;base64," + Base64.getEncoder().encodeToString(Api.PNG));
            o.addProperty("key", st.newId("img"));
            return o;
        });
        s.route("POST", SECURITY + "code/image/verify", r -> {
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw Api.error("请输入正确的手机号");
            }
            // Only the fixed IMAGE_CODE passes, whatever key the request sends; the key handed out
            // by code/image/request is never looked up.
            if (!IMAGE_CODE.equals(r.param("code"))) {
                throw Api.error("图形验证码错误");
            }
            st.issueCode(mobile);
            JsonObject o = new JsonObject();
            // The voice flag changes only the message text; issueCode gets the same call either
            // way, so no call is placed, unlike a real voice code.
            o.addProperty("msg", "1".equals(r.param("voice")) ? "语音验证码已发送，请注意接听" : "验证码已发送至" + mobile);
            return o;
        });
        s.route("POST", SECURITY + "code/verify", r -> {
            String mobile = r.param("mobile");
            if (!st.checkCode(mobile, r.param("code"))) {
                throw Api.error("验证码错误，请重新输入");
            }
            JsonObject user = st.find("users", "mobile", mobile);
            if (user == null) {
                user = Api.newUser(st, mobile);
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasPassword", Api.account(user, "").get("hasPassword").getAsBoolean());
            o.addProperty("token", st.openSession(user.get("userId").getAsString()));
            return o;
        });
        s.route("POST", SECURITY + "mobile/login", r -> {
            String mobile = r.param("mobile");
            if (!st.checkCode(mobile, r.param("code"))) {
                throw Api.error("验证码错误，请重新输入");
            }
            JsonObject user = st.find("users", "mobile", mobile);
            if (user == null) {
                user = Api.newUser(st, mobile);
            }
            return Api.authorize(st, user, st.openSession(user.get("userId").getAsString()));
        });
        s.route("GET", SECURITY + "user", r -> Api.authorize(st, Api.me(st, r), r.token));
        s.route("POST", SECURITY + "password/reset", r -> {
            JsonObject user = Api.me(st, r);
            String pwd = r.param("password");
            if (pwd == null || pwd.length() < 6) {
                throw Api.error("密码至少6位");
            }
            user.addProperty("password", pwd);
            return new JsonObject();
        });
        s.route("POST", SECURITY + "logout", r -> {
            st.closeSession(r.token);
            return new JsonObject();
        });
        s.route("POST", SECURITY + "wechat/login", r -> {
            // Each of the three WeChat routes fails with a 400 whatever is sent, so the app's
            // WeChat sign-in and binding flows end at that error here.
            throw Api.error("暂不支持微信登录，请使用手机号登录");
        });
        s.route("POST", SECURITY + "wechat/bind/new", r -> {
            throw Api.error("暂不支持绑定微信");
        });
        s.route("POST", SECURITY + "wechat/bind", r -> {
            throw Api.error("暂不支持绑定微信");
        });
        // For tests: the last SMS code issued to a mobile (a real phone would receive it).
        s.route("GET", "/standin/sms", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", st.lastCode(r.param("mobile")));
            return o;
        });

        // ---- UserProfileService ----
        s.route("GET", BASE + "user/mine/detail", r -> userDetail(st, Api.me(st, r), r.userId));
        s.route("GET", BASE + "user/detail", r -> {
            Api.me(st, r);
            JsonObject user = st.find("users", "userId", r.param("userId"));
            if (user == null) {
                throw Api.error("用户不存在");
            }
            return userDetail(st, user, r.userId);
        });
        s.route("GET", BASE + "user/mine/account", r -> detail(Api.account(Api.me(st, r), r.token)));
        s.route("POST", BASE + "user/profile/avatar", r -> updateProfile(st, r));
        s.route("POST", BASE + "user/profile/basic", r -> {
            updateProfile(st, r);
            return detail(Api.account(Api.me(st, r), r.token));
        });
        s.route("POST", BASE + "user/profile/gender", r -> updateProfile(st, r));
        s.route("POST", BASE + "user/profile/hometown", r -> updateProfile(st, r));
        s.route("POST", BASE + "user/profile/location", r -> updateProfile(st, r));
        s.route("POST", BASE + "user/profile/tags", r -> {
            updateProfile(st, r);
            return new JsonObject();
        });
        s.route("POST", BASE + "user/profile/summary", r -> setField(st, r, "summary"));
        s.route("POST", BASE + "user/profile/name", r -> setField(st, r, "name"));
        s.route("POST", BASE + "user/profile/nickname", r -> setField(st, r, "nickname"));
        s.route("GET", BASE + "user/edu/list", r -> named("eduExps", profile(Api.me(st, r)).get("eduExps")));
        s.route("POST", BASE + "user/edu/save", r -> saveExp(st, r, "eduExps"));
        s.route("POST", BASE + "user/edu/delete", r -> deleteExp(st, r, "eduExps"));
        s.route("GET", BASE + "user/work/list", r -> named("workExps", profile(Api.me(st, r)).get("workExps")));
        s.route("POST", BASE + "user/work/save", r -> saveExp(st, r, "workExps"));
        s.route("POST", BASE + "user/work/delete", r -> deleteExp(st, r, "workExps"));
        s.route("POST", BASE + "user/password/change", r -> {
            JsonObject user = Api.me(st, r);
            String pwd = user.has("password") ? user.get("password").getAsString() : "";
            if (!pwd.isEmpty() && !pwd.equals(r.param("oldPassword"))) {
                throw Api.error("原密码错误");
            }
            String next = r.param("newPassword");
            if (next == null || next.length() < 6) {
                throw Api.error("密码至少6位");
            }
            user.addProperty("password", next);
            return new JsonObject();
        });

        // ---- UserService ----
        s.route("GET", BASE + "user/settings", r -> named("settings", Api.me(st, r).get("settings")));
        s.route("POST", BASE + "user/settings/search", r -> {
            setting(st, r, "canSearch");
            return new JsonObject();
        });
        s.route("POST", BASE + "user/settings/name", r -> {
            setting(st, r, "showName");
            return privacy(st, r);
        });
        s.route("POST", BASE + "user/settings/org", r -> {
            setting(st, r, "showOrg");
            return privacy(st, r);
        });
        s.route("POST", BASE + "user/settings/timeline", r -> {
            setting(st, r, "showLearnTimeline");
            return new JsonObject();
        });
        s.route("GET", BASE + "user/point/detail", r -> points(st, Api.me(st, r)));
        s.route("POST", BASE + "user/list/ids", r -> {
            JsonArray list = new JsonArray();
            JsonElement ids = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("ids") : null;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject user = st.find("users", "userId", id.getAsString());
                    if (user != null) {
                        JsonObject m = new JsonObject();
                        JsonObject p = profile(user);
                        m.addProperty("userId", id.getAsString());
                        m.add("nickname", Api.summary(user).has("nickname") ? p.get("nickname") : p.get("name"));
                        m.add("avatar", p.has("avatar") && p.get("avatar").isJsonObject()
                                ? p.getAsJsonObject("avatar").get("fileUrl") : JsonNull.INSTANCE);
                        // A user without a seeded agoraId gets its 1-based place among the users
                        // found so far, so the id depends on the request's order and is not stable
                        // across calls. For example, ids [a, b] give 1 and 2, but [b, a] give b
                        // the id 1.
                        m.addProperty("agoraId", user.has("agoraId") ? user.get("agoraId").getAsInt() : list.size() + 1);
                        list.add(m);
                    }
                }
            }
            return named("list", list);
        });
        s.route("POST", BASE + "user/like", r -> {
            JsonObject me = Api.me(st, r);
            JsonObject user = st.find("users", "userId", r.param("userId"));
            if (user == null) {
                throw Api.error("用户不存在");
            }
            JsonObject p = profile(user);
            JsonArray likers = p.has("likerList") ? p.getAsJsonArray("likerList") : new JsonArray();
            String myId = me.get("userId").getAsString();
            boolean liked = false;
            for (int i = likers.size() - 1; i >= 0; i--) {
                if (likers.get(i).getAsJsonObject().get("userId").getAsString().equals(myId)) {
                    likers.remove(i);
                    liked = true;
                }
            }
            if (!liked) {
                likers.add(Api.summary(me));
            }
            p.add("likerList", likers);
            p.addProperty("likerNum", likers.size());
            return new JsonObject();
        });
        s.route("GET", BASE + "user/liker/list", r -> {
            JsonObject user = st.find("users", "userId", r.param("userId"));
            JsonArray likers = user == null || !profile(user).has("likerList") ? new JsonArray() : profile(user).getAsJsonArray("likerList");
            return pageOf(r, likers);
        });
        s.route("GET", BASE + "user/org/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.array("users")) {
                JsonObject p = profile(e.getAsJsonObject());
                if (p.has("org") && p.get("org").isJsonObject() && p.getAsJsonObject("org").has("key")
                        && p.getAsJsonObject("org").get("key").getAsString().equals(r.param("orgId"))) {
                    list.add(listUser(e.getAsJsonObject()));
                }
            }
            return pageOf(r, list);
        });

        // ---- VcardOperService ----
        // A photo for verification: while one waits for review, a next photo joins it (a student
        // card's two sides); the first stays the card shown.
        s.route("POST", BASE + "vcard/upload", r -> {
            JsonObject user = Api.me(st, r);
            JsonObject p = profile(user);
            if (!"Uploaded".equals(PostRoutes.str(p, "cardStatus")) || !user.has("cardPhotos")) {
                user.add("cardPhotos", new JsonArray());
            }
            for (String url : Api.keepAllFiles(st, r)) {
                JsonObject card = new JsonObject();
                card.addProperty("key", url.substring(url.lastIndexOf('/') + 1));
                card.addProperty("fileUrl", url);
                user.getAsJsonArray("cardPhotos").add(card);
            }
            if (user.getAsJsonArray("cardPhotos").size() == 0) {
                throw Api.error("请上传名片照片");
            }
            p.add("card", user.getAsJsonArray("cardPhotos").get(0).deepCopy());
            p.addProperty("cardStatus", "Uploaded");
            return detail(Api.account(user, r.token));
        });
        s.route("GET", BASE + "vcard/detail", r -> {
            JsonObject user = r.param("userId") == null ? Api.me(st, r) : st.find("users", "userId", r.param("userId"));
            if (user == null) {
                throw Api.error("用户不存在");
            }
            return card(user);
        });

        // The card's editable fields (the verified name, org and department stay as they are); a
        // field left empty stays empty.
        s.route("POST", BASE + "vcard/update", r -> {
            JsonObject user = Api.me(st, r);
            if (!user.has("cardDetail")) {
                user.add("cardDetail", new JsonObject());
            }
            JsonObject card = user.getAsJsonObject("cardDetail");
            for (String field : CARD_FIELDS) {
                JsonElement value = r.json == null ? null : r.json.getAsJsonObject().get(field);
                card.addProperty(field, value == null || value.isJsonNull() ? "" : value.getAsString());
            }
            return card(user);
        });

        // ---- TagService ----
        s.route("GET", BASE + "tags/hottest/list", r -> Api.echo(st, r, "GET " + BASE + "tags/hottest/list"));
        // the catalog of the seed's "tagGroups" ({group, tags: [{name, iconUrl}]}), one {group: tags} each;
        // which tags are checked is the client's (those it holds for the user)
        s.route("GET", BASE + "tags/sync", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.array("tagGroups")) {
                JsonArray tags = new JsonArray();
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tags")) {
                    JsonObject tag = t.getAsJsonObject().deepCopy();
                    tag.addProperty("isChecked", false);
                    tags.add(tag);
                }
                list.add(named(e.getAsJsonObject().get("group").getAsString(), tags));
            }
            return named("list", list);
        });

        // The avatar image web pages ask for (AppConstants.WebUrls.userAvatarUrl).
        s.route("GET", BASE + "user/avatar", r -> {
            JsonObject user = st.find("users", "userId", r.param("userId"));
            if (user != null && profile(user).has("avatar") && profile(user).get("avatar").isJsonObject()) {
                String url = profile(user).getAsJsonObject("avatar").get("fileUrl").getAsString();
                byte[] bytes = st.file(url.substring(url.lastIndexOf('/') + 1));
                if (bytes != null) {
                    return bytes;
                }
            }
            // Any user without a stored avatar, or whose avatar file the state no longer holds,
            // gets the 1x1 placeholder PNG instead of an error.
            return Api.PNG;
        });
    }

    static JsonObject profile(JsonObject user) {
        return user.getAsJsonObject("profile");
    }

    static JsonObject detail(JsonElement e) {
        return named("detail", e);
    }

    static JsonObject named(String name, JsonElement e) {
        JsonObject o = new JsonObject();
        o.add(name, e == null ? new JsonArray() : e.deepCopy());
        return o;
    }

    static JsonObject pageOf(StandInServer.Request r, JsonArray all) {
        int skip = r.intParam("skip", 0);
        JsonArray page = new JsonArray();
        for (int i = skip; i < all.size() && i < skip + Api.PAGE; i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("list", page);
        o.addProperty("skip", skip + page.size());
        o.addProperty("hasMore", skip + page.size() < all.size());
        return o;
    }

    /** UserList shape: summary plus summary text, impact and poster. */
    static JsonObject listUser(JsonObject user) {
        JsonObject o = Api.summary(user);
        JsonObject p = profile(user);
        for (String f : new String[]{"summary", "impact", "impactRate", "poster"}) {
            if (p.has(f)) {
                o.add(f, p.get(f).deepCopy());
            }
        }
        return o;
    }

    /** GetUserDetailResponse: the profile, the lectures the user gave, the teams. */
    private static JsonObject userDetail(State st, JsonObject user, String viewerId) {
        JsonObject o = new JsonObject();
        JsonObject p = profile(user).deepCopy();
        boolean liked = false;
        if (p.has("likerList") && p.get("likerList").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("likerList")) {
                liked |= e.getAsJsonObject().get("userId").getAsString().equals(viewerId);
            }
        }
        p.addProperty("isLike", liked);
        p.addProperty("status", ContactRoutes.status(st, viewerId, user.get("userId").getAsString()));
        // the user's friends ("TA的好友"), those the viewer shares marked
        JsonArray friends = new JsonArray();
        List<String> mine = ContactRoutes.friendsOf(st, viewerId);
        for (String id : ContactRoutes.friendsOf(st, user.get("userId").getAsString())) {
            JsonObject friend = st.find("users", "userId", id);
            if (friend != null) {
                JsonObject f = Api.summary(friend);
                f.addProperty("isCommon", mine.contains(id));
                friends.add(f);
            }
        }
        p.add("friends", friends);
        p.addProperty("workExpStr", expText(p, "workExps", "org", "dept"));
        p.addProperty("eduExpStr", expText(p, "eduExps", "school", "major"));
        o.add("detail", p);
        o.add("lectures", user.has("lectures") ? user.get("lectures").deepCopy() : new JsonArray());
        o.add("teams", user.has("teams") ? user.get("teams").deepCopy() : new JsonArray());
        return o;
    }

    private static String expText(JsonObject p, String list, String place, String what) {
        if (!p.has(list) || p.getAsJsonArray(list).size() == 0) {
            return "";
        }
        JsonObject first = p.getAsJsonArray(list).get(0).getAsJsonObject();
        String where = first.has(place) && first.get(place).isJsonObject() ? first.getAsJsonObject(place).get("value").getAsString() : "";
        String sub = first.has(what) && first.get(what).isJsonPrimitive() ? first.get(what).getAsString() : "";
        return sub.isEmpty() ? where : where + " " + sub;
    }

    /** The fields of a card its owner edits (vcard/update). */
    private static final String[] CARD_FIELDS = {"subDepartment", "telephone", "fax", "email", "pos", "website",
            "address", "mobile2", "wechat", "qq", "text"};

    /**
     * A user's business card: the verified org, branch, department and mobile from the user; the
     * editable fields (the job title "pos" among them) as the user saved them ("cardDetail"),
     * until then the profile's sub-department.
     */
    private static JsonObject card(JsonObject user) {
        JsonObject p = profile(user);
        JsonObject saved = user.has("cardDetail") ? user.getAsJsonObject("cardDetail") : new JsonObject();
        JsonObject card = new JsonObject();
        card.addProperty("orgName", p.has("org") && p.get("org").isJsonObject() ? PostRoutes.str(p.getAsJsonObject("org"), "value") : "");
        card.addProperty("orgBranchName", p.has("branch") && p.get("branch").isJsonObject() ? PostRoutes.str(p.getAsJsonObject("branch"), "value") : "");
        card.addProperty("department", PostRoutes.str(p, "department"));
        card.addProperty("mobile", PostRoutes.str(user, "mobile"));
        card.addProperty("subDepartment", PostRoutes.str(p, "subDepartment"));
        for (String field : CARD_FIELDS) {
            if (saved.has(field)) {
                card.add(field, saved.get(field));
            }
        }
        JsonObject o = new JsonObject();
        o.add("userSummary", Api.summary(user));
        o.add("cardDetail", card);
        o.add("orgLogo", p.get("orgLogo"));
        return o;
    }

    /** The user's points (学分): what the points page shows and a gift spends. */
    static int balance(State st, JsonObject user) {
        return points(st, user).get("points").getAsInt();
    }

    /** Spends points from the user's balance (pointBalances). */
    static void spend(State st, JsonObject user, int points) {
        JsonObject balance = st.find("pointBalances", "userId", user.get("userId").getAsString());
        if (balance == null) {
            balance = new JsonObject();
            balance.add("userId", user.get("userId"));
            balance.addProperty("points", 0);
            st.array("pointBalances").add(balance);
        }
        balance.addProperty("points", balance.get("points").getAsInt() - points);
    }

    /**
     * The user's points and tasks: the seed's "pointTasks" ({group, name, desc, points, kind,
     * action}), each done or not by what the user did: "profile" a complete profile (once),
     * "checkIn" a class check-in today, "listen" an audio heard today. Points are the user's
     * earlier ones ("pointBalances", less what gifts spent) with those of the tasks done.
     */
    private static JsonObject points(State st, JsonObject user) {
        String userId = user.get("userId").getAsString();
        boolean complete = completeAnswer(user).get("isComplete").getAsBoolean();
        boolean checkedIn = false;
        for (JsonElement e : st.array("checkIns")) {
            checkedIn |= userId.equals(PostRoutes.str(e.getAsJsonObject(), "userId"))
                    && CommunityRoutes.today().equals(PostRoutes.str(e.getAsJsonObject(), "day"));
        }
        boolean listened = false;
        for (JsonElement e : st.array("audioPlays")) {
            listened |= userId.equals(PostRoutes.str(e.getAsJsonObject(), "userId"))
                    && CommunityRoutes.today().equals(PostRoutes.str(e.getAsJsonObject(), "day"));
        }
        JsonObject balance = st.find("pointBalances", "userId", userId);
        int points = balance == null ? 0 : balance.get("points").getAsInt();
        JsonArray groups = new JsonArray();
        for (JsonElement e : st.array("pointTasks")) {
            JsonObject task = e.getAsJsonObject();
            String kind = PostRoutes.str(task, "kind");
            boolean done = "profile".equals(kind) ? complete : "checkIn".equals(kind) ? checkedIn : "listen".equals(kind) && listened;
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (PostRoutes.str(g.getAsJsonObject(), "group").equals(PostRoutes.str(task, "group"))) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.add("group", task.get("group"));
                group.add("list", new JsonArray());
                groups.add(group);
            }
            JsonObject record = new JsonObject();
            for (String f : new String[]{"name", "desc", "action"}) {
                record.add(f, task.get(f));
            }
            JsonObject btn = new JsonObject();
            // a daily task done shows the points it gave, a one-off one shows done
            btn.addProperty("btnType", !done ? 1 : "profile".equals(kind) ? 2 : 3);
            btn.add("points", task.get("points"));
            record.add("btn", btn);
            JsonObject progress = new JsonObject();
            progress.addProperty("current", done ? 1 : 0);
            progress.addProperty("total", 1);
            record.add("progress", progress);
            group.getAsJsonArray("list").add(record);
            points += done ? task.get("points").getAsInt() : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("points", points);
        o.add("tips", st.data().get("pointTips"));
        o.add("list", groups);
        return o;
    }

    private static JsonObject completeAnswer(JsonObject user) {
        JsonObject o = new JsonObject();
        JsonObject p = profile(user);
        o.addProperty("isComplete", Api.complete(user) && p.has("summary") && p.has("location")
                && p.has("workExps") && p.getAsJsonArray("workExps").size() > 0);
        return o;
    }

    /** Copies the ProfileForm fields that are set into the profile. */
    private static JsonObject updateProfile(State st, StandInServer.Request r) {
        JsonObject user = Api.me(st, r);
        JsonObject p = profile(user);
        JsonObject form = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        if (form.has("avatar") && form.get("avatar").isJsonObject()) {
            JsonObject t = form.getAsJsonObject("avatar");
            JsonObject avatar = new JsonObject();
            avatar.add("key", t.get("key"));
            avatar.add("fileUrl", t.get("value"));
            p.add("avatar", avatar);
        }
        for (String f : new String[]{"name", "summary", "location", "hometown"}) {
            if (form.has(f) && !form.get(f).isJsonNull()) {
                p.add(f, form.get(f).deepCopy());
            }
        }
        if (form.has("name") && form.get("name").isJsonPrimitive()
                && (!p.has("nickname") || p.get("nickname").isJsonNull() || p.get("nickname").getAsString().isEmpty())) {
            p.add("nickname", form.get("name").deepCopy());
        }
        syncPrivacy(p);
        if (form.has("gender") && !form.get("gender").isJsonNull()) {
            user.add("gender", form.get("gender").deepCopy());
            p.add("gender", form.get("gender").deepCopy());
        }
        if (form.has("tags") && form.get("tags").isJsonArray()) {
            user.add("tags", form.get("tags").deepCopy());
        }
        return completeAnswer(user);
    }

    private static JsonObject setField(State st, StandInServer.Request r, String field) {
        JsonObject user = Api.me(st, r);
        profile(user).addProperty(field, r.param(field));
        syncPrivacy(profile(user));
        return completeAnswer(user);
    }

    /** The privacy view shows the profile's current name and nickname. */
    private static void syncPrivacy(JsonObject p) {
        if (p.has("privacyView") && p.get("privacyView").isJsonObject()) {
            p.getAsJsonObject("privacyView").add("name", p.get("name"));
            p.getAsJsonObject("privacyView").add("nickname", p.get("nickname"));
        }
    }

    private static JsonObject saveExp(State st, StandInServer.Request r, String list) {
        JsonObject user = Api.me(st, r);
        JsonObject form = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
        JsonObject p = profile(user);
        if (!p.has(list)) {
            p.add(list, new JsonArray());
        }
        JsonArray exps = p.getAsJsonArray(list);
        String id = form.has("id") && !form.get("id").isJsonNull() && !form.get("id").getAsString().isEmpty()
                ? form.get("id").getAsString() : null;
        boolean replaced = false;
        if (id != null) {
            for (int i = 0; i < exps.size(); i++) {
                if (exps.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    exps.set(i, form);
                    replaced = true;
                }
            }
        }
        if (!replaced) {
            id = st.newId(list.startsWith("edu") ? "edu" : "work");
            form.addProperty("id", id);
            exps.add(form);
        }
        JsonObject o = completeAnswer(user);
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject deleteExp(State st, StandInServer.Request r, String list) {
        JsonObject user = Api.me(st, r);
        JsonArray exps = profile(user).has(list) ? profile(user).getAsJsonArray(list) : new JsonArray();
        for (int i = exps.size() - 1; i >= 0; i--) {
            if (exps.get(i).getAsJsonObject().get("id").getAsString().equals(r.param("id"))) {
                exps.remove(i);
            }
        }
        return completeAnswer(user);
    }

    private static void setting(State st, StandInServer.Request r, String name) {
        JsonObject user = Api.me(st, r);
        if (!user.has("settings")) {
            user.add("settings", new JsonObject());
        }
        boolean on = Boolean.parseBoolean(r.param(name));
        user.getAsJsonObject("settings").addProperty(name, on);
        JsonObject p = profile(user);
        if (name.equals("showName") || name.equals("showOrg")) {
            if (!p.has("privacyView") || !p.get("privacyView").isJsonObject()) {
                JsonObject pv = new JsonObject();
                pv.add("nickname", p.get("nickname"));
                pv.add("name", p.get("name"));
                pv.add("org", p.has("org") ? p.get("org") : JsonNull.INSTANCE);
                pv.addProperty("orgType", "");
                pv.addProperty("showName", true);
                pv.addProperty("showOrg", true);
                p.add("privacyView", pv);
            }
            p.getAsJsonObject("privacyView").addProperty(name, on);
        }
    }

    private static JsonObject privacy(State st, StandInServer.Request r) {
        JsonObject p = profile(Api.me(st, r));
        return detail(p.has("privacyView") ? p.get("privacyView") : new JsonObject());
    }
}
