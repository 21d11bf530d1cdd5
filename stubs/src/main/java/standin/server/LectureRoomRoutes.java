/*
 * Part of the stand-in server (see StandInServer): entering a lecture room (LectureService and
 * BookrService). The seed's "lectureRooms" list holds each room: lectureId, convId, code (the six-digit
 * room code), name, brief, poster, start, style, status (Ready, Ongoing, End), hasPlayback, and
 * optionally password, needInfo (registration asked before entering) and materials (its slides). The answer's action says
 * what the app asks next: registration, then password, then the live room (or replay when ended).
 * Registered after LectureRoutes, so these answers replace the seeded echoes.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Api.BASE;

final class LectureRoomRoutes {

    private LectureRoomRoutes() {
    }

    static void register(StandInServer s, State st) {
        s.route("POST", BASE + "lecture/enter", r -> {
            JsonObject lecture = st.find("lectureRooms", "code", r.param("code"));
            if (lecture == null) {
                throw Api.error("房间号不存在，请确认后再输入");
            }
            return enterAnswer(st, r, lecture);
        });
        s.route("GET", BASE + "lecture/status", r -> enterAnswer(st, r, lecture(st, r)));
        s.route("POST", BASE + "lecture/password", r -> {
            JsonObject lecture = lecture(st, r);
            if (!lecture.get("password").getAsString().equals(r.param("password"))) {
                throw Api.error("密码错误");
            }
            mark(lecture, "passed", Api.me(st, r).get("userId").getAsString());
            return enterAnswer(st, r, lecture);
        });
        s.route("POST", BASE + "lecture/info", r -> {
            JsonObject lecture = lecture(st, r);
            Api.ok(st, r);
            mark(lecture, "registered", Api.me(st, r).get("userId").getAsString());
            return enterAnswer(st, r, lecture);
        });
        s.route("POST", BASE + "lecture/join", r -> {
            JsonObject lecture = lecture(st, r);
            Api.ok(st, r);
            JsonObject o = Api.tpl(st, "POST " + BASE + "lecture/join");
            JsonObject detail = o.getAsJsonObject("detail");
            detail.add("lectureId", lecture.get("lectureId"));
            detail.add("name", lecture.get("name"));
            detail.add("convId", lecture.get("convId"));
            detail.add("lectureStatus", lecture.get("status"));
            for (String f : new String[]{"host", "speakers", "likeNum", "questionNum", "memberNum"}) {
                if (lecture.has(f)) {
                    detail.add(f, lecture.get(f));
                }
            }
            o.remove("video");
            o.add("materials", lecture.has("materials") ? lecture.get("materials") : new JsonArray());
            return o;
        });
        // The room's history: what was sent in its conversation through the IM stand-in, newest
        // first, before ts when given.
        s.route("GET", BASE + "lecture/msg/list", r -> {
            JsonObject lecture = lecture(st, r);
            long ts = Long.parseLong(r.param("ts") == null ? "0" : r.param("ts"));
            int max = r.intParam("maxCount", 20);
            List<AVIMMessage> sent = new ArrayList<>();
            AVIMClient.getInstance("standin-server").getConversation(lecture.get("convId").getAsString())
                    .queryMessages(null, ts, max, new AVIMMessagesQueryCallback() {
                        @Override
                        public void done(List<AVIMMessage> messages, AVIMException e) {
                            sent.addAll(messages);
                        }
                    });
            JsonArray list = new JsonArray();
            for (int i = sent.size() - 1; i >= 0; i--) {
                AVIMMessage m = sent.get(i);
                JsonObject record = new JsonObject();
                record.addProperty("msgId", m.getMessageId());
                record.add("convId", lecture.get("convId"));
                record.addProperty("timestamp", m.getTimestamp());
                JsonObject user = st.find("users", "userId", m.getFrom());
                record.add("sender", user == null ? new JsonObject() : Api.summary(user));
                record.add("content", JsonParser.parseString(m.getContent()));
                record.addProperty("canDelete", false);
                list.add(record);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("hasMore", false);
            return o;
        });
        s.route("GET", BASE + "lecture/records/view/list", r -> {
            Api.me(st, r);
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            int skip = r.intParam("skip", 0);
            int limit = r.intParam("limit", Api.PAGE);
            JsonArray all = st.array("lectureRooms");
            for (int i = skip; i < all.size() && list.size() < limit; i++) {
                list.add(record(all.get(i).getAsJsonObject()));
            }
            o.add("list", list);
            o.addProperty("skip", skip + list.size());
            o.addProperty("hasMore", skip + list.size() < all.size());
            return o;
        });
    }

    static JsonObject lecture(State st, StandInServer.Request r) {
        JsonObject lecture = st.find("lectureRooms", "lectureId", r.param("lectureId"));
        if (lecture == null) {
            throw Api.error("云课堂不存在");
        }
        return lecture;
    }

    private static void mark(JsonObject lecture, String list, String userId) {
        if (!lecture.has(list)) {
            lecture.add(list, new JsonArray());
        }
        lecture.getAsJsonArray(list).add(userId);
    }

    private static boolean marked(JsonObject lecture, String list, String userId) {
        if (lecture.has(list)) {
            for (JsonElement e : lecture.getAsJsonArray(list)) {
                if (e.getAsString().equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String action(JsonObject lecture, String userId) {
        if ("End".equals(lecture.get("status").getAsString())) {
            return lecture.has("hasPlayback") && lecture.get("hasPlayback").getAsBoolean() ? "EnterPlayback" : "EnterNoPlayback";
        }
        if (lecture.has("needInfo") && lecture.get("needInfo").getAsBoolean() && !marked(lecture, "registered", userId)) {
            return "EnterInfo";
        }
        if (lecture.has("password") && !marked(lecture, "passed", userId)) {
            return "EnterPassword";
        }
        return "EnterLive";
    }

    private static JsonObject enterAnswer(State st, StandInServer.Request r, JsonObject lecture) {
        JsonObject user = Api.me(st, r);
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lectureId", "convId", "poster", "name", "brief", "start", "code", "audioId", "style", "contact"}) {
            if (lecture.has(f)) {
                o.add(f, lecture.get(f));
            }
        }
        o.addProperty("action", action(lecture, user.get("userId").getAsString()));
        JsonObject info = new JsonObject();
        info.add("mobile", user.get("mobile"));
        info.add("name", user.getAsJsonObject("profile").get("name"));
        o.add("info", info);
        return o;
    }

    private static JsonObject record(JsonObject lecture) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lectureId", "name", "poster", "code", "hasPlayback"}) {
            if (lecture.has(f)) {
                o.add(f, lecture.get(f));
            }
        }
        String status = lecture.get("status").getAsString();
        o.addProperty("status", "Ready".equals(status) ? 1 : "Ongoing".equals(status) ? 2 : 3);
        o.addProperty("startTs", lecture.get("start").getAsLong());
        return o;
    }
}
