/*
 * Part of the stand-in server (see StandInServer): home, discovery, search, orgs, study, stats, common and pay (HomeService, DiscoveryService, OrgService, StudyService, StatsService, CommonApiService, PayService).
 * From the state: the lecturers' home and "my lectures" from the lectures the server holds
 * ("lectureRooms", kept by BookrRoutes and LectureRoomRoutes) and the seed's "banners"; the daily
 * audios from "audios" ({audioId, title, brief, url, duration, cover, day, group, categories,
 * author, album, readNum, likers}); an org's page from "orgs" with its staff, the users of the
 * org; the search from the lectures, audios and users, and its hot keys from "hotSearches"; the
 * version check from "releases"; pay orders are kept in "orders", unpaid.
 * The other answers come from the seed's "responses" (see Api): lists are paged by skip, details
 * carry the requested ids.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static standin.server.Api.BASE;

/**
 * Registers the home, discovery, org, study, stats, common and pay routes. Some routes build their
 * answers from State arrays; the rest pass the seed's stored answers through Api.page, Api.echo,
 * Api.raw or Api.remove. The audio routes look up an id among the lectures' replay audios first
 * (replayLecture) and fall back to "audios", so a replay's likes are kept on the lecture's own
 * stored audio. Only a daily audio's play raises readNum and, for a signed-in user, logs an
 * "audioPlays" entry. Lecture rows on the home, my-lectures and search pages share hostLine, which
 * uses the creator's summary when no host object is set.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StandInServer s, State st) {
        // ---- HomeService ----
        s.route("GET", BASE + "article/list", r -> Api.page(st, r, "GET " + BASE + "article/list"));
        s.route("GET", BASE + "audio/daily/list", r -> dailyAudios(st, r));
        s.route("GET", BASE + "audio/daily/recommend/list", r -> {
            // the audios of one category (an album's name), oldest first when reversed
            String category = r.param("category") == null ? "" : r.param("category");
            JsonArray views = new JsonArray();
            for (JsonElement e : st.array("audios")) {
                JsonObject audio = e.getAsJsonObject();
                if (audio.getAsJsonArray("categories").contains(new JsonPrimitive(category))) {
                    views.add(audioListView(st, audio, r.userId));
                }
            }
            JsonArray ordered = new JsonArray();
            for (int i = 0; i < views.size(); i++) {
                ordered.add(views.get(Boolean.parseBoolean(r.param("reverse")) ? views.size() - 1 - i : i));
            }
            JsonObject o = PostRoutes.page(ordered, r.intParam("skip", 0));
            o.addProperty("title", category);
            o.addProperty("brief", "共" + views.size() + "期");
            o.addProperty("imgUrl", views.size() == 0 ? null
                    : views.get(0).getAsJsonObject().getAsJsonObject("audio2").getAsJsonObject("cover").get("url").getAsString());
            o.add("shareConfig", PostRoutes.share(category, "", null, "bookr://club.bookr/albumAudioListView?name=" + category));
            return o;
        });
        s.route("GET", BASE + "audio/player/view", r -> {
            // a lecture's replay audio: the lecture is its album (type 3), its audios the playlist
            JsonObject lecture = replayLecture(st, r.param("audioId"));
            if (lecture != null) {
                JsonArray audios = LectureRoutes.audios(lecture);
                JsonObject replay = PostRoutes.find(audios, "audioId", r.param("audioId"));
                JsonObject stored = PostRoutes.find(LectureRoomRoutes.array(lecture, "audios"), "audioId", r.param("audioId"));
                JsonObject detail = new JsonObject();
                detail.add("albumId", lecture.get("lectureId"));
                detail.addProperty("type", 3);
                detail.add("playlist", Boolean.parseBoolean(r.param("hasList")) ? audios : new JsonArray());
                detail.add("audio", replay);
                detail.addProperty("isLike", PostRoutes.has(stored, "likers", r.userId));
                detail.addProperty("likeNum", LectureRoomRoutes.array(stored, "likers").size());
                detail.addProperty("isAuthor", LectureRoomRoutes.hosts(lecture, String.valueOf(r.userId)));
                detail.add("shareConfig", PostRoutes.share(PostRoutes.str(replay, "title"), PostRoutes.str(lecture, "name"),
                        PostRoutes.str(lecture, "poster"), "bookr://club.bookr/audio_play?audioId=" + r.param("audioId")));
                return PostRoutes.named("detail", detail);
            }
            JsonObject audio = audio(st, r.param("audioId"));
            audio.addProperty("readNum", audio.get("readNum").getAsInt() + 1);
            if (r.userId != null) {
                // heard today: the points' listening task counts it
                JsonObject play = new JsonObject();
                play.addProperty("userId", r.userId);
                play.add("audioId", audio.get("audioId"));
                play.addProperty("day", CommunityRoutes.today());
                st.array("audioPlays").add(play);
            }
            JsonObject detail = new JsonObject();
            detail.add("albumId", audio.getAsJsonObject("album").get("albumId"));
            detail.addProperty("type", 0);
            JsonArray playlist = new JsonArray();
            if (Boolean.parseBoolean(r.param("hasList"))) {
                for (JsonElement e : st.array("audios")) {
                    if (PostRoutes.str(e.getAsJsonObject(), "day").equals(PostRoutes.str(audio, "day"))) {
                        playlist.add(audioView(e.getAsJsonObject()));
                    }
                }
            }
            detail.add("playlist", playlist);
            detail.add("btns", new JsonArray());
            detail.add("audio", audioView(audio));
            detail.addProperty("isLike", PostRoutes.has(audio, "likers", r.userId));
            detail.addProperty("likeNum", audio.getAsJsonArray("likers").size());
            detail.addProperty("isLandscape", true);
            detail.addProperty("isAuthor", PostRoutes.str(audio, "author").equals(r.userId));
            detail.add("shareConfig", PostRoutes.share(PostRoutes.str(audio, "title"), PostRoutes.str(audio, "brief"), PostRoutes.str(audio, "cover"),
                    "bookr://club.bookr/audio_play?audioId=" + audio.get("audioId").getAsString()));
            return PostRoutes.named("detail", detail);
        });
        s.route("POST", BASE + "audio/player/like", r -> {
            // a lecture's replay audio keeps its likers as the lecture stores it
            JsonObject lecture = replayLecture(st, r.param("audioId"));
            return PostRoutes.like(st, r, lecture != null
                    ? PostRoutes.find(LectureRoomRoutes.array(lecture, "audios"), "audioId", r.param("audioId"))
                    : audio(st, r.param("audioId")));
        });
        s.route("GET", BASE + "home/lecture/change", r -> Api.echo(st, r, "GET " + BASE + "home/lecture/change"));
        s.route("GET", BASE + "home/album/change", r -> Api.echo(st, r, "GET " + BASE + "home/album/change"));
        s.route("GET", BASE + "search", r -> search(st, r));
        s.route("GET", BASE + "search/hot", r -> {
            JsonArray keys = new JsonArray();
            for (JsonElement key : st.array("hotSearches")) {
                keys.add(PostRoutes.named("key", key));
            }
            return keys;
        });
        // The newest of the seed's "releases" ({appType, version, forceUpdate, title, desc, url}) for
        // the app type, when it is newer than the client's version; else the client is up to date.
        s.route("GET", BASE + "system/version/check", r -> {
            int client = r.intParam("version", 0);
            JsonObject newest = null;
            for (JsonElement e : st.array("releases")) {
                JsonObject release = e.getAsJsonObject();
                if (PostRoutes.str(release, "appType").equals(r.param("appType")) && release.get("version").getAsInt() > client
                        && (newest == null || release.get("version").getAsInt() > newest.get("version").getAsInt())) {
                    newest = release;
                }
            }
            if (newest == null) {
                JsonObject o = new JsonObject();
                o.addProperty("version", client);
                o.addProperty("title", "已是最新版本");
                return o;
            }
            JsonObject o = newest.deepCopy();
            o.remove("appType");
            return o;
        });
        s.route("GET", BASE + "lecturer/home", r -> lecturerHome(st));
        // my lectures: those the user created (or hosts) or registered for, newest first
        s.route("GET", BASE + "lecturer/list", r -> {
            JsonElement me = Api.me(st, r).get("userId");
            JsonArray mine = new JsonArray();
            JsonArray rooms = st.array("lectureRooms");
            for (int i = rooms.size() - 1; i >= 0; i--) {
                JsonObject room = rooms.get(i).getAsJsonObject();
                boolean hosts = room.has("host") && room.get("host").isJsonObject() && me.equals(room.getAsJsonObject("host").get("userId"));
                if (me.equals(room.get("creator")) || hosts || room.has("registered") && room.getAsJsonArray("registered").contains(me)) {
                    mine.add(lectureListView(st, room));
                }
            }
            return PostRoutes.named("lectures", mine);
        });
        // ---- DiscoveryService ----
        s.route("GET", BASE + "timeline", r -> Api.echo(st, r, "GET " + BASE + "timeline"));
        s.route("GET", BASE + "activity/list", r -> Api.page(st, r, "GET " + BASE + "activity/list"));
        s.route("GET", BASE + "discovery/tab/1", r -> Api.raw(st, "GET " + BASE + "discovery/tab/1"));
        s.route("GET", BASE + "discovery/tab/2", r -> Api.echo(st, r, "GET " + BASE + "discovery/tab/2"));
        // ---- OrgService ----
        s.route("GET", BASE + "orgs/detail", r -> orgDetail(st, r));
        // ---- StudyService ----
        s.route("GET", BASE + "mine/study/home", r -> Api.echo(st, r, "GET " + BASE + "mine/study/home"));
        s.route("GET", BASE + "study/mine/lecture/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/lecture/list"));
        s.route("GET", BASE + "study/mine/lecture/third/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/lecture/third/list"));
        s.route("GET", BASE + "study/mine/album/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/album/list"));
        s.route("GET", BASE + "study/mine/topic/list", r -> Api.page(st, r, "GET " + BASE + "study/mine/topic/list"));
        s.route("GET", BASE + "subscribe/circle/list", r -> Api.page(st, r, "GET " + BASE + "subscribe/circle/list"));
        s.route("GET", BASE + "user/view/list", r -> Api.page(st, r, "GET " + BASE + "user/view/list"));
        s.route("GET", BASE + "user/fav/list", r -> Api.page(st, r, "GET " + BASE + "user/fav/list"));
        s.route("POST", BASE + "user/view/remove", r -> Api.remove(st, r, "id"));
        s.route("POST", BASE + "user/fav/cancel", r -> Api.remove(st, r, "id"));
        s.route("GET", BASE + "mine/study/records/search", r -> Api.page(st, r, "GET " + BASE + "mine/study/records/search"));
        s.route("GET", BASE + "mine/study/records/more", r -> Api.page(st, r, "GET " + BASE + "mine/study/records/more"));
        s.route("POST", BASE + "user/view/clear", r -> Api.ok(st, r));
        // ---- StatsService ----
        s.route("POST", BASE + "stats/collect", r -> Api.ok(st, r));
        s.route("POST", BASE + "stats/collect/batch", r -> Api.ok(st, r));
        s.route("GET", BASE + "settings/sys", r -> Api.echo(st, r, "GET " + BASE + "settings/sys"));
        // ---- CommonApiService ----
        s.route("GET", BASE + "time/sync", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("ts", System.currentTimeMillis());
            return o;
        });
        // ---- PayService ----
        // An order for the goods, kept unpaid: no payment reaches the stand-in.
        s.route("POST", BASE + "pay/order/gen", r -> {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", st.newId("order"));
            order.add("userId", Api.me(st, r).get("userId"));
            for (String f : new String[]{"goodsId", "refKey", "price", "quantity"}) {
                order.addProperty(f, r.param(f));
            }
            order.addProperty("status", "unpaid");
            st.array("orders").add(order);
            JsonObject wechat = new JsonObject();
            wechat.add("prepayid", order.get("orderId"));
            wechat.addProperty("package", "Sign=WXPay");
            wechat.addProperty("timestamp", System.currentTimeMillis() / 1000);
            JsonObject o = new JsonObject();
            o.add("orderId", order.get("orderId"));
            o.add("wechat", wechat);
            return o;
        });
        // The asker's order: paid only once its status says so (a purchase record then)
        s.route("GET", BASE + "pay/order/status/check", r -> {
            JsonObject order = st.find("orders", "orderId", r.param("tradeId") == null ? "" : r.param("tradeId"));
            if (order == null || !order.get("userId").equals(Api.me(st, r).get("userId"))) {
                throw Api.error("订单不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", "paid".equals(PostRoutes.str(order, "status")));
            o.add("recordId", order.has("recordId") ? order.get("recordId") : JsonNull.INSTANCE);
            return o;
        });
    }

    // ---- lecturers' home ----

    /**
     * The lecturers' home: the seed's banners; the live room of the newest lecture going on; the
     * next lecture to start (the soonest ahead, else the latest one not started); the ended ones,
     * latest first.
     */
    private static JsonObject lecturerHome(State st) {
        JsonObject detail = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : st.array("banners")) {
            JsonObject banner = new JsonObject();
            banner.add("image", PostRoutes.image(PostRoutes.str(e.getAsJsonObject(), "image")));
            banner.add("url", e.getAsJsonObject().get("url"));
            banners.add(banner);
        }
        detail.add("banners", banners);
        JsonObject ongoing = null;
        JsonObject next = null;
        List<JsonObject> ended = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : st.array("lectureRooms")) {
            JsonObject room = e.getAsJsonObject();
            String status = PostRoutes.str(room, "status");
            long start = room.get("start").getAsLong();
            if ("Ongoing".equals(status)) {
                ongoing = room;
            } else if ("Ready".equals(status)) {
                long nextStart = next == null ? 0 : next.get("start").getAsLong();
                boolean ahead = start >= now;
                boolean nextAhead = next != null && nextStart >= now;
                if (next == null || ahead && (!nextAhead || start < nextStart) || !ahead && !nextAhead && start >= nextStart) {
                    next = room;
                }
            } else if ("End".equals(status)) {
                ended.add(room);
            }
        }
        if (ongoing != null) {
            JsonObject test = new JsonObject();
            test.add("lectureId", ongoing.get("lectureId"));
            test.add("convId", ongoing.get("convId"));
            detail.add("test", test);
        }
        if (next != null) {
            JsonObject recent = new JsonObject();
            recent.add("start", next.get("start"));
            recent.addProperty("title", "即将开始");
            recent.add("poster", PostRoutes.image(PostRoutes.str(next, "poster")));
            recent.addProperty("lectureStatus", "Ready");
            recent.add("name", next.get("name"));
            recent.addProperty("desc", hostLine(st, next));
            recent.add("lectureId", next.get("lectureId"));
            recent.add("convId", next.get("convId"));
            recent.addProperty("time", new SimpleDateFormat("M月d日 HH:mm").format(new Date(next.get("start").getAsLong())));
            detail.add("recent", recent);
        }
        ended.sort((a, b) -> Long.compare(b.get("start").getAsLong(), a.get("start").getAsLong()));
        JsonArray lectures = new JsonArray();
        for (JsonObject room : ended) {
            lectures.add(lectureListView(st, room));
        }
        detail.add("lectures", lectures);
        return PostRoutes.named("detail", detail);
    }

    /** LectureListView: a lecture as the home and my-lectures rows show it. */
    private static JsonObject lectureListView(State st, JsonObject room) {
        JsonObject o = new JsonObject();
        o.add("lectureId", room.get("lectureId"));
        o.add("smallPoster", room.get("poster"));
        o.add("lectureStatus", room.get("status"));
        o.add("name", room.get("name"));
        o.addProperty("desc", hostLine(st, room));
        o.add("convId", room.get("convId"));
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(room.get("start").getAsLong())));
        return o;
    }

    /** "name · org" of the lecture's host (its creator when it names none). */
    private static String hostLine(State st, JsonObject room) {
        JsonObject host = room.has("host") && room.get("host").isJsonObject() ? room.getAsJsonObject("host") : null;
        if (host == null) {
            JsonObject creator = st.find("users", "userId", PostRoutes.str(room, "creator"));
            host = creator == null ? new JsonObject() : Api.summary(creator);
        }
        String org = host.has("org") && host.get("org").isJsonObject() ? PostRoutes.str(host.getAsJsonObject("org"), "value") : "";
        return org.isEmpty() ? PostRoutes.str(host, "name") : PostRoutes.str(host, "name") + " · " + org;
    }

    // ---- daily audios ----

    /** The lecture whose replay audios hold the id, or null. */
    private static JsonObject replayLecture(State st, String audioId) {
        for (JsonElement e : st.array("lectureRooms")) {
            if (PostRoutes.find(LectureRoomRoutes.array(e.getAsJsonObject(), "audios"), "audioId", audioId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject audio(State st, String audioId) {
        JsonObject audio = st.find("audios", "audioId", audioId);
        if (audio == null) {
            throw Api.error("音频不存在");
        }
        return audio;
    }

    /** The daily audios by day, the newest day first, a page of days from skip. */
    private static JsonObject dailyAudios(State st, StandInServer.Request r) {
        List<String> days = new ArrayList<>();
        for (JsonElement e : st.array("audios")) {
            String day = PostRoutes.str(e.getAsJsonObject(), "day");
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        days.sort(java.util.Comparator.reverseOrder());
        JsonArray groups = new JsonArray();
        for (String day : days) {
            JsonObject group = new JsonObject();
            group.addProperty("date", day);
            JsonArray list = new JsonArray();
            for (JsonElement e : st.array("audios")) {
                if (day.equals(PostRoutes.str(e.getAsJsonObject(), "day"))) {
                    list.add(audioListView(st, e.getAsJsonObject(), r.userId));
                }
            }
            group.add("list", list);
            groups.add(group);
        }
        JsonObject o = PostRoutes.page(groups, r.intParam("skip", 0));
        o.add("shareConfig", PostRoutes.share("每日音频", "", null, "https://www.service.example/audio/daily"));
        return o;
    }

    /** AudioListView: the audio, its author, reads and the user's like. */
    private static JsonObject audioListView(State st, JsonObject audio, String me) {
        JsonObject o = new JsonObject();
        o.add("group", audio.get("group"));
        o.add("date", audio.get("day"));
        o.add("audio2", audioView(audio));
        o.add("title", audio.get("title"));
        JsonObject author = st.find("users", "userId", PostRoutes.str(audio, "author"));
        o.add("author", author == null ? JsonNull.INSTANCE : Api.summary(author));
        o.add("brief", audio.get("brief"));
        o.add("readNum", audio.get("readNum"));
        o.addProperty("likeNum", audio.getAsJsonArray("likers").size());
        o.addProperty("liked", PostRoutes.has(audio, "likers", me));
        return o;
    }

    /** AudioView: the audio file with its length, cover and album. */
    private static JsonObject audioView(JsonObject audio) {
        JsonObject o = new JsonObject();
        o.add("album", audio.get("album"));
        o.add("audioId", audio.get("audioId"));
        o.add("title", audio.get("title"));
        o.add("brief", audio.get("brief"));
        JsonObject file = new JsonObject();
        file.addProperty("type", 2);
        file.add("url", audio.get("url"));
        file.add("meta", PostRoutes.named("duration", audio.get("duration")));
        o.add("audio", file);
        o.add("cover", PostRoutes.image(PostRoutes.str(audio, "cover")));
        o.add("created", audio.get("created"));
        o.add("category", audio.getAsJsonArray("categories").size() > 0 ? audio.getAsJsonArray("categories").get(0) : JsonNull.INSTANCE);
        o.addProperty("type", 1);
        return o;
    }

    // ---- orgs ----

    /** An org of the seed's "orgs" by its id, with its staff: the users of the org. */
    private static JsonObject orgDetail(State st, StandInServer.Request r) {
        JsonObject org = st.find("orgs", "orgId", r.param("orgId"));
        if (org == null) {
            throw Api.error("机构不存在");
        }
        JsonObject detail = new JsonObject();
        for (String f : new String[]{"orgId", "name", "summary"}) {
            detail.add(f, org.get(f));
        }
        for (String f : new String[]{"logo", "poster"}) {
            String url = PostRoutes.str(org, f);
            JsonObject file = new JsonObject();
            file.addProperty("key", url.substring(url.lastIndexOf('/') + 1));
            file.addProperty("fileUrl", url);
            detail.add(f, url.isEmpty() ? JsonNull.INSTANCE : file);
        }
        JsonArray staff = new JsonArray();
        for (JsonElement e : st.array("users")) {
            JsonObject p = AuthRoutes.profile(e.getAsJsonObject());
            if (p.has("org") && p.get("org").isJsonObject() && org.get("orgId").getAsString().equals(PostRoutes.str(p.getAsJsonObject("org"), "key"))) {
                staff.add(AuthRoutes.listUser(e.getAsJsonObject()));
            }
        }
        detail.add("staff", staff);
        detail.addProperty("hasMoreStaff", false);
        detail.add("teams", org.has("teams") ? org.get("teams") : new JsonArray());
        return PostRoutes.named("detail", detail);
    }

    // ---- search ----

    /**
     * Searches the lectures, the daily audios and the users who may be found (their settings'
     * canSearch) for the term: the items of the asked category only (all for an empty one), a
     * category's items from "skip"; every block's total and the overall total count what matched.
     * An asked category always has its block, empty with total 0 when nothing matched.
     */
    private static JsonObject search(State st, StandInServer.Request r) {
        String term = r.param("term") == null ? "" : r.param("term").trim();
        String category = r.param("category") == null || "All".equals(r.param("category")) ? "" : r.param("category");
        int skip = category.isEmpty() ? 0 : r.intParam("skip", 0);
        JsonArray lectures = new JsonArray();
        for (JsonElement e : st.array("lectureRooms")) {
            JsonObject room = e.getAsJsonObject();
            if (matches(term, PostRoutes.str(room, "name"), PostRoutes.str(room, "brief"))) {
                lectures.add(item(room.get("lectureId"), PostRoutes.str(room, "name"), hostLine(st, room), PostRoutes.str(room, "poster"),
                        LectureRoutes.roomUrl(room)));
            }
        }
        JsonArray audios = new JsonArray();
        for (JsonElement e : st.array("audios")) {
            JsonObject audio = e.getAsJsonObject();
            if (matches(term, PostRoutes.str(audio, "title"), PostRoutes.str(audio, "brief"))) {
                audios.add(item(audio.get("audioId"), PostRoutes.str(audio, "title"), PostRoutes.str(audio, "brief"), PostRoutes.str(audio, "cover"),
                        "bookr://club.bookr/audio_play?audioId=" + audio.get("audioId").getAsString()));
            }
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : st.array("users")) {
            JsonObject user = e.getAsJsonObject();
            JsonObject summary = Api.summary(user);
            boolean searchable = !user.has("settings") || !user.getAsJsonObject("settings").has("canSearch")
                    || user.getAsJsonObject("settings").get("canSearch").getAsBoolean();
            if (searchable && !PostRoutes.str(summary, "name").isEmpty()
                    && matches(term, PostRoutes.str(summary, "name"), PostRoutes.nickname(user) + " " + PostRoutes.title(user))) {
                users.add(item(user.get("userId"), PostRoutes.str(summary, "name"), PostRoutes.title(user), PostRoutes.avatarUrl(user),
                        "bookr://club.bookr/user_card?userId=" + user.get("userId").getAsString()));
            }
        }
        JsonArray blocks = new JsonArray();
        int total = 0;
        // the stand-in holds no albums or articles: asked for, they get an empty block
        String[][] kinds = {{"Lecture", "演讲"}, {"Album", "专栏"}, {"DailyAudio", "每日音频"}, {"Article", "文章"}, {"User", "用户"}};
        JsonArray[] found = {lectures, new JsonArray(), audios, new JsonArray(), users};
        for (int k = 0; k < kinds.length; k++) {
            if (found[k].size() == 0 && !category.equals(kinds[k][0])) {
                continue;
            }
            JsonObject block = PostRoutes.page(!category.isEmpty() && !category.equals(kinds[k][0]) ? new JsonArray() : found[k], skip);
            block.addProperty("category", kinds[k][0]);
            block.addProperty("title", kinds[k][1]);
            block.addProperty("total", found[k].size());
            blocks.add(block);
            total += found[k].size();
        }
        JsonObject answer = new JsonObject();
        answer.add("list", blocks);
        answer.addProperty("total", total);
        return answer;
    }

    private static boolean matches(String term, String title, String desc) {
        return !term.isEmpty() && (title.contains(term) || desc.contains(term));
    }

    /** SearchItem: id, title, desc, image and the link it opens. */
    private static JsonObject item(JsonElement id, String title, String desc, String img, String action) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        o.add("img", PostRoutes.image(img));
        o.addProperty("action", action);
        return o;
    }
}
