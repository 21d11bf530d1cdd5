/*
 * Part of the stand-in server (see StandInServer): lectures and live rooms (ALectureService, LectureService, BookrService, LiveService). Answers come from the seed's
 * "responses" (see Api): lists are paged by skip, details carry the requested ids, adds and edits
 * change the seeded answers so later reads show them.
 */
package standin.server;

import com.google.gson.JsonObject;

import static standin.server.Api.BASE;

final class LectureRoutes {

    private LectureRoutes() {
    }

    static void register(StandInServer s, State st) {
        // ---- ALectureService ----
        s.route("POST", BASE + "lecture/material/code/gen", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/material/code/gen");
        });
        s.route("GET", BASE + "lecture/detail", r -> aliveDetail(st, r));
        s.route("GET", BASE + "lecture/user/info", r -> Api.echo(st, r, "GET " + BASE + "lecture/user/info"));
        s.route("POST", BASE + "lecture/like", r -> Api.ok(st, r));
        s.route("GET", BASE + "lecture/teacher/list", r -> Api.echo(st, r, "GET " + BASE + "lecture/teacher/list"));
        s.route("GET", BASE + "lecture/member/list", r -> members(st, r));
        s.route("POST", BASE + "lecture/invite/confirm", r -> Api.ok(st, r));
        s.route("POST", BASE + "lecture/invite/cancel", r -> Api.remove(st, r, "userId", "GET " + BASE + "lecture/teacher/list"));
        s.route("GET", BASE + "lecture/room/token", r -> Api.echo(st, r, "GET " + BASE + "lecture/room/token"));
        s.route("POST", BASE + "lecture/known", r -> Api.ok(st, r));
        s.route("GET", BASE + "lecture/msg/list", r -> Api.echo(st, r, "GET " + BASE + "lecture/msg/list"));
        s.route("POST", BASE + "lecture/start", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/start");
        });
        s.route("POST", BASE + "lecture/pause", r -> Api.ok(st, r));
        s.route("POST", BASE + "lecture/pause/reason", r -> Api.ok(st, r));
        s.route("POST", BASE + "lecture/stop", r -> Api.ok(st, r));
        s.route("POST", BASE + "lecture/speaker/set", r -> Api.ok(st, r));
        s.route("GET", BASE + "lecture/material/url", r -> Api.echo(st, r, "GET " + BASE + "lecture/material/url"));
        s.route("POST", BASE + "lecture/ppt/record", r -> Api.ok(st, r));
        s.route("GET", BASE + "lecture/ppt/list", r -> Api.echo(st, r, "GET " + BASE + "lecture/ppt/list"));
        s.route("GET", BASE + "lecture/ppt/current", r -> Api.echo(st, r, "GET " + BASE + "lecture/ppt/current"));
        s.route("GET", BASE + "lecture/material/list/app", r -> Api.echo(st, r, "GET " + BASE + "lecture/material/list/app"));
        s.route("POST", BASE + "lecture/material/switch/ppt", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/material/switch/ppt");
        });
        s.route("POST", BASE + "lecture/material/switch/app", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/material/switch/app");
        });
        s.route("POST", BASE + "lecture/material/remove", r -> Api.remove(st, r, "pdfId"));
        s.route("GET", BASE + "lecture/pdf/detail", r -> {
            // a PDF of the seed's "lecturePdfs" by its id, else the seeded answer
            JsonObject pdf = st.find("lecturePdfs", "pdfId", r.param("pdfId"));
            return pdf != null ? pdf : Api.echo(st, r, "GET " + BASE + "lecture/pdf/detail");
        });
        s.route("GET", BASE + "lecture/material/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/material/detail"));
        s.route("GET", BASE + "lecture/intro", r -> Api.echo(st, r, "GET " + BASE + "lecture/intro"));
        s.route("GET", BASE + "lecture/qa/list", r -> Api.page(st, r, "GET " + BASE + "lecture/qa/list"));
        s.route("POST", BASE + "lecture/qa/add", r -> Api.add(st, r, "POST " + BASE + "lecture/qa/add", "detail", "GET " + BASE + "lecture/qa/list", "questionId"));
        s.route("GET", BASE + "lecture/qa/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/qa/detail"));
        s.route("POST", BASE + "lecture/qa/answer", r -> Api.add(st, r, "POST " + BASE + "lecture/qa/answer", "answer", null, "answerId"));
        s.route("POST", BASE + "lecture/qa/answer/delete", r -> Api.remove(st, r, "answerId"));
        s.route("GET", BASE + "lecture/playback/info", r -> Api.echo(st, r, "GET " + BASE + "lecture/playback/info"));
        s.route("GET", BASE + "lecture/playback/config/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/playback/config/detail"));
        s.route("POST", BASE + "lecture/playback/config", r -> Api.edit(st, r, "POST " + BASE + "lecture/playback/config", "GET " + BASE + "lecture/playback/config/detail"));
        // ---- LectureService ----
        s.route("POST", BASE + "lecture/join", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/join");
        });
        s.route("GET", BASE + "lecture/vote/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/vote/detail"));
        s.route("POST", BASE + "lecture/quit", r -> Api.ok(st, r));
        s.route("GET", BASE + "lecture/list/category", r -> Api.echo(st, r, "GET " + BASE + "lecture/list/category"));
        s.route("GET", BASE + "lecture/list/more/split", r -> Api.echo(st, r, "GET " + BASE + "lecture/list/more/split"));
        s.route("GET", BASE + "lecture/member/search", r -> searchMembers(st, r));
        s.route("GET", BASE + "lecture/enroll/list", r -> Api.page(st, r, "GET " + BASE + "lecture/enroll/list"));
        s.route("GET", BASE + "lecture/playback/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/playback/detail"));
        s.route("GET", BASE + "lecture/history/list", r -> Api.page(st, r, "GET " + BASE + "lecture/history/list"));
        s.route("POST", BASE + "lecture/material/download", r -> Api.ok(st, r));
        s.route("POST", BASE + "lecture/enroll", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/enroll");
        });
        s.route("GET", BASE + "lecture/material", r -> materials(st, r));
        s.route("POST", BASE + "lecture/material/mark", r -> Api.ok(st, r));
        s.route("GET", BASE + "lecture/ppt", r -> Api.echo(st, r, "GET " + BASE + "lecture/ppt"));
        s.route("GET", BASE + "lecture/audios", r -> Api.echo(st, r, "GET " + BASE + "lecture/audios"));
        s.route("GET", BASE + "lecture/audio", r -> Api.echo(st, r, "GET " + BASE + "lecture/audio"));
        s.route("POST", BASE + "lecture/playback/enroll/free", r -> Api.ok(st, r));
        s.route("GET", BASE + "lecture/series/list", r -> Api.page(st, r, "GET " + BASE + "lecture/series/list"));
        s.route("POST", BASE + "lecture/gift/buy", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/gift/buy");
        });
        s.route("GET", BASE + "lecture/gift/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/gift/detail"));
        s.route("POST", BASE + "lecture/qa/like", r -> Api.toggle(st, r, "questionId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("POST", BASE + "lecture/qa/unlike", r -> Api.toggle(st, r, "questionId", "isLike", "liked", "isLiked", "hasLiked"));
        s.route("GET", BASE + "lecture/question/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/question/detail"));
        s.route("GET", BASE + "lecture/term/list", r -> searchLectures(st, r));
        s.route("POST", BASE + "lecture/msg/transient/remove", r -> Api.remove(st, r, "msgId"));
        s.route("POST", BASE + "lecture/vote", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/vote");
        });
        // ---- BookrService ----
        s.route("GET", BASE + "lecture/records/create/list", r -> Api.echo(st, r, "GET " + BASE + "lecture/records/create/list"));
        s.route("GET", BASE + "lecture/records/view/list", r -> Api.echo(st, r, "GET " + BASE + "lecture/records/view/list"));
        s.route("GET", BASE + "lecture/status", r -> Api.echo(st, r, "GET " + BASE + "lecture/status"));
        s.route("POST", BASE + "lecture/enter", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/enter");
        });
        s.route("POST", BASE + "lecture/info", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/info");
        });
        s.route("POST", BASE + "lecture/password", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/password");
        });
        s.route("POST", BASE + "lecture/end", r -> Api.ok(st, r));
        s.route("POST", BASE + "lecture/permission/submit", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/permission/submit");
        });
        s.route("GET", BASE + "lecture/create/check", r -> Api.echo(st, r, "GET " + BASE + "lecture/create/check"));
        s.route("POST", BASE + "lecture/create", r -> Api.add(st, r, "POST " + BASE + "lecture/create", "detail", "GET " + BASE + "lecture/records/create/list", "lectureId"));
        s.route("POST", BASE + "lecture/delete", r -> Api.remove(st, r, "lectureId"));
        s.route("GET", BASE + "lecture/pdf/init", r -> Api.echo(st, r, "GET " + BASE + "lecture/pdf/init"));
        s.route("POST", BASE + "lecture/pdf/refresh", r -> {
            Api.ok(st, r);
            return Api.echo(st, r, "POST " + BASE + "lecture/pdf/refresh");
        });
        s.route("GET", BASE + "lecture/pdf/finish", r -> Api.echo(st, r, "GET " + BASE + "lecture/pdf/finish"));
        s.route("GET", BASE + "lecture/config/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/config/detail"));
        s.route("GET", BASE + "lecture/limit/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/limit/detail"));
        s.route("POST", BASE + "lecture/config/edit", r -> Api.edit(st, r, "POST " + BASE + "lecture/config/edit"));
        s.route("POST", BASE + "lecture/limit/edit", r -> Api.edit(st, r, "POST " + BASE + "lecture/limit/edit", "GET " + BASE + "lecture/limit/detail"));
        s.route("POST", BASE + "lecture/name/edit", r -> Api.edit(st, r, "POST " + BASE + "lecture/name/edit", "GET " + BASE + "lecture/config/detail", "GET " + BASE + "lecture/detail"));
        s.route("POST", BASE + "lecture/start/edit", r -> Api.edit(st, r, "POST " + BASE + "lecture/start/edit", "GET " + BASE + "lecture/config/detail", "GET " + BASE + "lecture/detail"));
        s.route("POST", BASE + "lecture/password/edit", r -> Api.edit(st, r, "POST " + BASE + "lecture/password/edit", "GET " + BASE + "lecture/config/detail"));
        s.route("POST", BASE + "lecture/playback/edit", r -> Api.edit(st, r, "POST " + BASE + "lecture/playback/edit", "GET " + BASE + "lecture/config/detail"));
        s.route("POST", BASE + "lecture/poster/edit", r -> Api.edit(st, r, "POST " + BASE + "lecture/poster/edit", "GET " + BASE + "lecture/config/detail"));
        s.route("GET", BASE + "lecture/share/detail", r -> Api.echo(st, r, "GET " + BASE + "lecture/share/detail"));
        s.route("POST", BASE + "log/upload", r -> Api.ok(st, r));
        // ---- LiveService ----
        s.route("GET", BASE + "live/check/status", r -> Api.echo(st, r, "GET " + BASE + "live/check/status"));
        s.route("GET", BASE + "live/detail", r -> Api.echo(st, r, "GET " + BASE + "live/detail"));
        s.route("GET", BASE + "live/msg/list", r -> Api.echo(st, r, "GET " + BASE + "live/msg/list"));
        s.route("GET", BASE + "live/rtc/detail", r -> Api.echo(st, r, "GET " + BASE + "live/rtc/detail"));
        s.route("GET", BASE + "live/rtc/token", r -> Api.echo(st, r, "GET " + BASE + "live/rtc/token"));
        s.route("GET", BASE + "live/msg/list/transient", r -> Api.echo(st, r, "GET " + BASE + "live/msg/list/transient"));
        s.route("POST", BASE + "live/msg/transient/remove", r -> Api.remove(st, r, "msgId"));
    }

    /**
     * A video lecture of the seed's "aliveLectures" by the requested id (its room's creator sees it
     * as host, anyone else as a viewer with their own agoraId), else the seeded answer.
     */
    private static JsonObject aliveDetail(State st, StandInServer.Request r) {
        JsonObject alive = st.find("aliveLectures", "lectureId", r.param("lectureId"));
        if (alive == null) {
            return Api.echo(st, r, "GET " + BASE + "lecture/detail");
        }
        JsonObject o = alive.getAsJsonObject("answer").deepCopy();
        JsonObject me = Api.me(st, r);
        JsonObject room = st.find("lectureRooms", "lectureId", r.param("lectureId"));
        boolean host = room != null && me.get("userId").equals(room.get("creator"));
        JsonObject user = o.getAsJsonObject("user");
        JsonObject summary = Api.summary(me);
        user.add("userId", me.get("userId"));
        user.add("nickname", summary.get("nickname"));
        user.add("agoraId", me.get("agoraId"));
        user.addProperty("role", host ? 1 : 2);
        user.addProperty("isSpeaker", host);
        return o;
    }

    /** The seeded lecture members whose nickname or name holds the term. */
    private static JsonObject searchMembers(State st, StandInServer.Request r) {
        String term = term(r);
        return keep(Api.page(st, r, "GET " + BASE + "lecture/member/search"),
                user -> user.get("nickname").getAsString().contains(term) || user.get("name").getAsString().contains(term));
    }

    /** The seeded materials of the requested type t (0 slides, 1 texts, 2 votes). */
    private static JsonObject materials(State st, StandInServer.Request r) {
        String type = r.param("t");
        return keep(Api.echo(st, r, "GET " + BASE + "lecture/material"),
                material -> type == null || material.get("type").getAsString().equals(type));
    }

    /** The seeded members whose nickname holds the term (all when none), paged by skip. */
    private static JsonObject members(State st, StandInServer.Request r) {
        String term = term(r);
        return keep(Api.page(st, r, "GET " + BASE + "lecture/member/list"),
                user -> user.get("nickname").getAsString().contains(term));
    }

    /** The seeded lectures whose name holds the term, paged by skip. */
    private static JsonObject searchLectures(State st, StandInServer.Request r) {
        String term = term(r);
        return keep(Api.page(st, r, "GET " + BASE + "lecture/term/list"),
                lecture -> lecture.get("name").getAsString().contains(term));
    }

    private static String term(StandInServer.Request r) {
        return r.param("term") == null ? "" : r.param("term").trim();
    }

    /** The answer with only the items of its "list" that pass the test. */
    private static JsonObject keep(JsonObject o, java.util.function.Predicate<JsonObject> test) {
        com.google.gson.JsonArray found = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : o.getAsJsonArray("list")) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e);
            }
        }
        o.add("list", found);
        return o;
    }
}
