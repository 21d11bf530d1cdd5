/*
 * Part of the stand-in server (see StandInServer): the lectures themselves. The seed's
 * "lectureRooms" is the one collection of lectures (audio rooms, video rooms and the ones users
 * create); each entry holds lectureId, convId, code (the six-digit room code), name, brief, poster,
 * start (ms), style (1 audio and 3 video rooms of the RTC screen, 2 the message room), status
 * (Ready, Ongoing, End), creator (a userId), host and speakers (UserSummary), category and tags,
 * likeNum, members and the users' views ({userId, ts}), and as they are set: password, needInfo
 * and contact (what entering asks), hasPlayback, materials, slides, votes of the materials,
 * questions, barrages, audios, videos, teachers, the room's courseware (pdfId, from "lecturePdfs"),
 * liveStatus (Ready, Ongoing, Pause, End), statusDesc, speaker, pptStamps, limit (how many it
 * holds) and the invitations to speak still waiting (invites, heard through the IM stand-in's
 * message hook). Starting, pausing and stopping, and the slide the host turns to, tell the room
 * through its conversation.
 * Here: entering a room (BookrService: the answer's action says what the app asks next:
 * registration, then password, then the room, or its replay when ended), the room's history of
 * messages (through the IM stand-in) and the video lecture room (ALectureService).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static standin.server.Api.BASE;
import static standin.server.PostRoutes.find;

/**
 * Registers HTTP routes on the server that read and change lecture objects of the shared State in
 * place, so each call sees what earlier calls wrote. Entering answers with an action worked out in
 * a fixed order: an ended room without replay, then registration, then password, then live or
 * replay; hosts skip the registration and password steps. Starting, pausing, stopping and turning
 * slides post messages into the room's conversation through the IM client, and callIn reads such
 * messages to keep invitations to speak, which lapse after 30 seconds. The array and object
 * helpers add an empty field when it is missing, so even reads can change a lecture.
 */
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
            if (!lecture.has("password") || !lecture.get("password").getAsString().equals(r.param("password"))) {
                throw Api.error("密码错误");
            }
            mark(lecture, "passed", Api.me(st, r).get("userId").getAsString());
            return enterAnswer(st, r, lecture);
        });
        s.route("POST", BASE + "lecture/info", r -> {
            JsonObject lecture = lecture(st, r);
            String userId = Api.me(st, r).get("userId").getAsString();
            mark(lecture, "registered", userId);
            JsonObject info = new JsonObject();
            r.params.forEach((k, v) -> {
                if (!k.equals("lectureId")) {
                    info.addProperty(k, v);
                }
            });
            object(lecture, "registrations").add(userId, info);
            return enterAnswer(st, r, lecture);
        });
        // The room's history: what was sent in its conversation through the IM stand-in, newest
        // first, before ts when given.
        s.route("GET", BASE + "lecture/msg/list", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = new JsonObject();
            o.add("list", history(st, lecture, Long.parseLong(r.param("ts") == null ? "0" : r.param("ts")), r.intParam("maxCount", 20)));
            o.addProperty("hasMore", false);
            return o;
        });
        // 浏览记录: the rooms the user viewed, the last viewed first.
        s.route("GET", BASE + "lecture/records/view/list", r -> {
            String me = Api.me(st, r).get("userId").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject lecture : viewedBy(st, me)) {
                rows.add(record(lecture));
            }
            return page(rows, r.intParam("skip", 0), r.intParam("limit", Api.PAGE));
        });
        // ---- the video lecture room (ALectureService) ----
        s.route("GET", BASE + "lecture/detail", r -> detail(st, r));
        s.route("GET", BASE + "lecture/intro", r -> {
            JsonObject o = new JsonObject();
            o.add("detail", settings(lecture(st, r)));
            return o;
        });
        s.route("GET", BASE + "lecture/user/info", r -> {
            JsonObject lecture = lecture(st, r);
            for (JsonElement id : people(lecture)) {
                JsonObject user = st.find("users", "userId", id.getAsString());
                if (user != null && user.has("agoraId") && user.get("agoraId").getAsString().equals(r.param("agoraId"))) {
                    JsonObject o = new JsonObject();
                    o.add("detail", rtcUser(st, lecture, id.getAsString()));
                    return o;
                }
            }
            throw Api.error("用户不在课堂中");
        });
        s.route("GET", BASE + "lecture/teacher/list", r -> {
            JsonObject lecture = lecture(st, r);
            JsonArray list = new JsonArray();
            list.add(member(st, lecture, hostId(lecture)));
            for (JsonElement t : array(lecture, "teachers")) {
                list.add(member(st, lecture, t.getAsJsonObject().get("userId").getAsString()));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.add("shareConfigView", share(lecture, "邀请你成为《" + lecture.get("name").getAsString() + "》的讲师",
                    "https://api.example/lecture/teacher/invite?lectureId=" + lecture.get("lectureId").getAsString()));
            return o;
        });
        s.route("GET", BASE + "lecture/member/list", r -> {
            JsonObject lecture = lecture(st, r);
            String term = r.param("term") == null ? "" : r.param("term").trim();
            JsonArray rows = new JsonArray();
            for (JsonElement id : people(lecture)) {
                JsonObject user = st.find("users", "userId", id.getAsString());
                JsonObject profile = user == null ? new JsonObject() : user.getAsJsonObject("profile");
                if (term.isEmpty() || text(profile, "nickname").contains(term) || text(profile, "name").contains(term)) {
                    rows.add(member(st, lecture, id.getAsString()));
                }
            }
            JsonObject o = page(rows, r.intParam("skip", 0), Api.PAGE);
            o.addProperty("limit", capacity(lecture));
            o.addProperty("total", rows.size());
            return o;
        });
        s.route("POST", BASE + "lecture/invite/confirm", r -> {
            JsonObject lecture = hostsOnly(st, r);
            String userId = r.param("userId");
            JsonObject teacher = find(array(lecture, "teachers"), "userId", userId);
            if (teacher == null) {
                teacher = new JsonObject();
                teacher.addProperty("userId", userId);
                array(lecture, "teachers").add(teacher);
            }
            teacher.addProperty("confirmed", true);
            join(lecture, userId);
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/invite/cancel", r -> {
            JsonObject lecture = hostsOnly(st, r);
            removeWhere(array(lecture, "teachers"), t -> r.param("userId").equals(t.get("userId").getAsString()));
            return new JsonObject();
        });
        s.route("GET", BASE + "lecture/room/token", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = new JsonObject();
            o.addProperty("token", "room-" + lecture.get("lectureId").getAsString());
            o.addProperty("pushUrl", "rtmp://push.example/live/" + lecture.get("lectureId").getAsString());
            return o;
        });
        s.route("POST", BASE + "lecture/known", r -> new JsonObject());
        s.route("POST", BASE + "lecture/start", r -> {
            JsonObject lecture = teachersOnly(st, r);
            lecture.addProperty("status", "Ongoing");
            lecture.addProperty("liveStatus", "Ongoing");
            lecture.addProperty("statusDesc", "");
            if (!lecture.has("speaker")) {
                lecture.addProperty("speaker", Api.me(st, r).get("userId").getAsString());
            }
            sendStatus(lecture);
            return showPdf(st, lecture, r.param("pdfId"));
        });
        s.route("POST", BASE + "lecture/pause", r -> {
            JsonObject lecture = teachersOnly(st, r);
            lecture.addProperty("liveStatus", "Pause");
            lecture.addProperty("statusDesc", r.param("desc") == null ? "" : r.param("desc"));
            sendStatus(lecture);
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/pause/reason", r -> {
            JsonObject lecture = teachersOnly(st, r);
            lecture.addProperty("statusDesc", r.param("desc") == null ? "" : r.param("desc"));
            sendStatus(lecture);
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/stop", r -> {
            JsonObject lecture = teachersOnly(st, r);
            lecture.addProperty("status", "End");
            lecture.addProperty("liveStatus", "End");
            sendStatus(lecture);
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/speaker/set", r -> {
            JsonObject lecture = lecture(st, r);
            lecture.addProperty("speaker", r.param("userId"));
            if (r.param("pdfId") != null && !r.param("pdfId").isEmpty()) {
                lecture.addProperty("pdfId", r.param("pdfId"));
            }
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/ppt/record", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject stamp = new JsonObject();
            stamp.addProperty("pptId", r.param("pptId"));
            JsonObject page = find(images(st, lecture), "pptId", r.param("pptId"));
            stamp.add("url", page == null ? JsonNull.INSTANCE : page.get("url"));
            stamp.addProperty("ts", System.currentTimeMillis());
            array(lecture, "pptStamps").add(stamp);
            // the room's viewers turn to it (a control message, action slidePpt)
            JsonObject slide = new JsonObject();
            slide.addProperty("pptId", r.param("pptId"));
            slide.add("pptUrl", stamp.get("url"));
            slide.add("ts", stamp.get("ts"));
            JsonObject attrs = new JsonObject();
            attrs.addProperty("action", "slidePpt");
            attrs.add("pptStamp", slide);
            send(lecture, 105, attrs, true);
            return new JsonObject();
        });
        s.route("GET", BASE + "lecture/ppt/list", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = new JsonObject();
            o.add("pdfId", lecture.get("pdfId"));
            o.add("ppts", images(st, lecture));
            return o;
        });
        s.route("GET", BASE + "lecture/ppt/current", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = new JsonObject();
            o.add("pptStamps", array(lecture, "pptStamps").deepCopy());
            o.add("creator", simple(st, hostId(lecture)));
            o.add("speaker", simple(st, speakerId(lecture)));
            o.add("lectureStatus", lecture.get("status"));
            o.addProperty("liveStatus", liveStatus(lecture));
            o.addProperty("statusDesc", text(lecture, "statusDesc"));
            return o;
        });
        // The room's courseware: the PDFs of "lecturePdfs" uploaded for it.
        s.route("GET", BASE + "lecture/material/list/app", r -> {
            JsonObject lecture = lecture(st, r);
            String me = Api.me(st, r).get("userId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : st.array("lecturePdfs")) {
                JsonObject pdf = e.getAsJsonObject();
                if (lecture.get("lectureId").equals(pdf.get("lectureId"))) {
                    list.add(courseware(st, pdf));
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("isEnd", "End".equals(lecture.get("status").getAsString()));
            o.addProperty("isHost", hosts(lecture, me) || teaches(lecture, me));
            return o;
        });
        s.route("POST", BASE + "lecture/material/switch/ppt", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject pdf = pdf(st, r.param("pdfId"));
            pdf.addProperty("isInDemo", false);
            if (r.param("materialId") != null && !r.param("materialId").isEmpty()) {
                pdf.addProperty("currentIndex", index(pdf, r.param("materialId")));
            }
            return showPdf(st, lecture, r.param("pdfId"));
        });
        // Shows the PDF in the room (one at a time); without a pdfId none is shown.
        s.route("POST", BASE + "lecture/material/switch/app", r -> {
            JsonObject lecture = teachersOnly(st, r);
            for (JsonElement e : st.array("lecturePdfs")) {
                JsonObject pdf = e.getAsJsonObject();
                if (lecture.get("lectureId").equals(pdf.get("lectureId"))) {
                    pdf.addProperty("isInDemo", pdf.get("pdfId").getAsString().equals(r.param("pdfId")));
                }
            }
            return showPdf(st, lecture, r.param("pdfId"));
        });
        s.route("POST", BASE + "lecture/material/remove", r -> {
            JsonObject pdf = pdf(st, r.param("pdfId"));
            JsonObject lecture = st.find("lectureRooms", "lectureId", pdf.get("lectureId").getAsString());
            String me = Api.me(st, r).get("userId").getAsString();
            if (!me.equals(pdf.get("creator").getAsString()) && (lecture == null || !hosts(lecture, me))) {
                throw Api.error("只能删除自己上传的课件");
            }
            removeWhere(st.array("lecturePdfs"), p -> p == pdf);
            if (lecture != null && pdf.get("pdfId").equals(lecture.get("pdfId"))) {
                lecture.remove("pdfId");
            }
            return new JsonObject();
        });
        s.route("GET", BASE + "lecture/pdf/detail", r -> {
            JsonObject pdf = pdf(st, r.param("pdfId"));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"name", "size", "url"}) {
                o.add(f, pdf.get(f));
            }
            return o;
        });
        s.route("GET", BASE + "lecture/material/detail", r -> {
            JsonObject o = new JsonObject();
            o.add("detail", materialView(pdf(st, r.param("pdfId"))));
            o.add("err", JsonNull.INSTANCE);
            return o;
        });
        // A demonstration link for the PDF; asked again, the old one stops working.
        s.route("GET", BASE + "lecture/material/url", r -> {
            JsonObject pdf = pdf(st, r.param("pdfId"));
            int link = (pdf.has("link") ? pdf.get("link").getAsInt() : 1) + ("true".equals(r.param("refresh")) ? 1 : 0);
            pdf.addProperty("link", link);
            JsonObject o = new JsonObject();
            o.add("url", pdf.get("url"));
            o.addProperty("text", "演示链接：https://api.example/demo/" + pdf.get("pdfId").getAsString() + "/" + link);
            return o;
        });
        // A code for uploading courseware from a computer (to /pdf/upload, see BookrRoutes).
        s.route("POST", BASE + "lecture/material/code/gen", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = BookrRoutes.uploadCode(st, null);
            JsonObject upload = st.find("pdfUploads", "pdfId", o.get("pdfId").getAsString());
            upload.add("lectureId", lecture.get("lectureId"));
            upload.add("userId", Api.me(st, r).get("userId"));
            return o;
        });
        s.route("GET", BASE + "lecture/playback/info", r -> {
            JsonObject lecture = lecture(st, r);
            JsonObject o = new JsonObject();
            o.addProperty("canPlayback", canPlayback(lecture));
            JsonArray audios = LectureRoutes.audios(lecture);
            o.add("audio", audios.size() > 0 ? audios.get(0) : JsonNull.INSTANCE);
            o.add("pptStamps", array(lecture, "pptStamps").deepCopy());
            return o;
        });
        s.route("GET", BASE + "lecture/playback/config/detail", r -> playbackConfig(lecture(st, r)));
        s.route("POST", BASE + "lecture/playback/config", r -> {
            JsonObject lecture = hostsOnly(st, r);
            restrict(lecture, r);
            if (r.param("pos") != null) {
                lecture.addProperty("playbackPos", r.intParam("pos", 0));
            }
            return playbackConfig(lecture);
        });
    }

    // ---- entering ----

    private static JsonObject enterAnswer(State st, StandInServer.Request r, JsonObject lecture) {
        JsonObject user = Api.me(st, r);
        view(lecture, user.get("userId").getAsString());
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
        JsonObject registered = object(lecture, "registrations").getAsJsonObject(user.get("userId").getAsString());
        if (registered != null) {
            for (java.util.Map.Entry<String, JsonElement> e : registered.entrySet()) {
                info.add(e.getKey(), e.getValue());
            }
        }
        o.add("info", info);
        return o;
    }

    private static String action(JsonObject lecture, String userId) {
        boolean ended = "End".equals(lecture.get("status").getAsString());
        if (ended && !(lecture.has("hasPlayback") && lecture.get("hasPlayback").getAsBoolean())) {
            return "EnterNoPlayback";
        }
        boolean host = hosts(lecture, userId);
        if (!host && lecture.has("needInfo") && lecture.get("needInfo").getAsBoolean() && !marked(lecture, "registered", userId)) {
            return "EnterInfo";
        }
        if (!host && lecture.has("password") && !marked(lecture, "passed", userId)) {
            return "EnterPassword";
        }
        return ended ? "EnterPlayback" : "EnterLive";
    }

    private static void mark(JsonObject lecture, String list, String userId) {
        if (!marked(lecture, list, userId)) {
            array(lecture, list).add(userId);
        }
    }

    private static boolean marked(JsonObject lecture, String list, String userId) {
        return contains(array(lecture, list), userId);
    }

    /** What was sent in the room's conversation through the IM stand-in, newest first. */
    static JsonArray history(State st, JsonObject lecture, long before, int max) {
        List<AVIMMessage> sent = new ArrayList<>();
        AVIMClient.getInstance("standin-server").getConversation(lecture.get("convId").getAsString())
                .queryMessages(null, before, max, new AVIMMessagesQueryCallback() {
                    @Override
                    public void done(List<AVIMMessage> messages, AVIMException e) {
                        sent.addAll(messages);
                    }
                });
        JsonArray list = new JsonArray();
        for (int i = sent.size() - 1; i >= 0; i--) {
            AVIMMessage m = sent.get(i);
            list.add(message(st, m.getMessageId(), lecture.get("convId").getAsString(), m.getTimestamp(), m.getFrom(),
                    JsonParser.parseString(m.getContent()), false));
        }
        return list;
    }

    /** A message as MsgRecordView (msgId, convId, timestamp, sender, content, canDelete). */
    static JsonObject message(State st, String msgId, String convId, long ts, String from, JsonElement content, boolean canDelete) {
        JsonObject record = new JsonObject();
        record.addProperty("msgId", msgId);
        record.addProperty("convId", convId);
        record.addProperty("timestamp", ts);
        record.add("sender", summaryOf(st, from));
        record.add("content", content);
        record.addProperty("canDelete", canDelete);
        return record;
    }

    // ---- the video lecture room ----

    private static JsonObject detail(State st, StandInServer.Request r) {
        JsonObject lecture = lecture(st, r);
        String me = Api.me(st, r).get("userId").getAsString();
        join(lecture, me);
        view(lecture, me);
        String status = lecture.get("status").getAsString();
        JsonObject detail = settings(lecture);
        detail.remove("brief");
        detail.remove("convId");
        detail.addProperty("lectureStatus", status);
        detail.add("pdfId", lecture.get("pdfId"));
        detail.addProperty("questionCount", array(lecture, "questions").size());
        detail.addProperty("memberCount", array(lecture, "members").size());
        detail.addProperty("viewCount", array(lecture, "views").size());
        detail.addProperty("likeCount", lecture.has("likeNum") ? lecture.get("likeNum").getAsInt() : 0);
        JsonObject creator = st.find("users", "userId", hostId(lecture));
        detail.add("creatorAgoraId", creator == null ? null : creator.get("agoraId"));
        detail.add("ppts", images(st, lecture));
        detail.add("pptStamps", array(lecture, "pptStamps").deepCopy());
        JsonArray audios = LectureRoutes.audios(lecture);
        detail.add("audio", audios.size() > 0 ? audios.get(0) : JsonNull.INSTANCE);
        detail.addProperty("canPlayback", canPlayback(lecture));
        detail.addProperty("isPlaybackSet", lecture.has("hasPlayback"));
        JsonObject room = new JsonObject();
        room.add("convId", lecture.get("convId"));
        room.addProperty("pushUrl", "rtmp://push.example/live/" + lecture.get("lectureId").getAsString());
        room.addProperty("limit", capacity(lecture));
        room.addProperty("total", array(lecture, "members").size());
        JsonObject stream = new JsonObject();
        stream.addProperty("captureWidth", 1280);
        stream.addProperty("captureHeight", 720);
        stream.addProperty("streamWidth", 1280);
        stream.addProperty("streamHeight", 720);
        stream.addProperty("streamBitrate", 1200);
        room.add("streamConfigView", stream);
        room.add("logo", lecture.get("poster"));
        room.addProperty("rtmpUrl", "rtmp://play.example/live/" + lecture.get("lectureId").getAsString());
        room.add("creator", simple(st, hostId(lecture)));
        room.addProperty("status", liveStatus(lecture));
        room.addProperty("statusDesc", text(lecture, "statusDesc"));
        JsonObject beauty = new JsonObject();
        beauty.addProperty("lighteningContrastLevel", 1);
        beauty.addProperty("lighteningLevel", 0.7);
        beauty.addProperty("smoothnessLevel", 0.5);
        beauty.addProperty("rednessLevel", 0.1);
        room.add("beautyOptions", beauty);
        room.add("speaker", simple(st, speakerId(lecture)));
        JsonArray recent = new JsonArray();
        JsonArray members = array(lecture, "members");
        for (int i = members.size() - 1; i >= 0 && recent.size() < 5; i--) {
            if (!members.get(i).getAsString().equals(me)) {
                recent.add(simple(st, members.get(i).getAsString()));
            }
        }
        JsonObject o = new JsonObject();
        o.add("detail", detail);
        o.add("room", room);
        o.add("user", rtcUser(st, lecture, me));
        o.add("pending", pending(st, lecture, me));
        o.add("recentMembers", recent);
        o.addProperty("backup", MessageRoutes.backup(st));
        return o;
    }

    /** How long an invitation to speak waits for an answer, in seconds. */
    private static final int INVITE_WAIT = 30;

    /**
     * Keeps the invitations to speak (RTC messages of the room's conversation, type 103): an
     * invitation (connectType 10) waits for its target until the target answers (2 approve,
     * 3 reject, 4 connected, 5 quit, 13 cancel).
     */
    static void callIn(State st, String convId, String from, long ts, String content) {
        JsonObject lecture = st.find("lectureRooms", "convId", convId);
        JsonObject message;
        try {
            message = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (lecture == null || !message.has("_lctype") || message.get("_lctype").getAsInt() != 103 || !message.has("_lcattrs")) {
            return;
        }
        JsonObject attrs = message.getAsJsonObject("_lcattrs");
        int connect = attrs.has("connectType") ? attrs.get("connectType").getAsInt() : 0;
        JsonElement target = attrs.has("target") && attrs.get("target").isJsonObject() ? attrs.getAsJsonObject("target").get("userId") : null;
        JsonObject invites = object(lecture, "invites");
        if (connect == 10 && target != null) {
            JsonObject invite = new JsonObject();
            invite.addProperty("from", from);
            invite.addProperty("ts", ts);
            invites.add(target.getAsString(), invite);
        } else if (connect == 2 || connect == 3 || connect == 4 || connect == 5 || connect == 13) {
            invites.remove(from);
        }
    }

    /** The invitation to speak still waiting for the user (RTCRecentPendingView), or null. */
    private static JsonElement pending(State st, JsonObject lecture, String userId) {
        JsonObject invite = object(lecture, "invites").getAsJsonObject(userId);
        long waited = invite == null ? INVITE_WAIT : (System.currentTimeMillis() - invite.get("ts").getAsLong()) / 1000;
        if (waited >= INVITE_WAIT) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        o.add("initiator", simple(st, invite.get("from").getAsString()));
        o.addProperty("remain", INVITE_WAIT - waited);
        o.addProperty("created", new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(invite.get("ts").getAsLong())));
        return o;
    }

    /** RTCLectureSettingsView: lectureId, name, poster, start (as text), startTs, brief, code, convId. */
    static JsonObject settings(JsonObject lecture) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lectureId", "name", "poster"}) {
            o.add(f, lecture.get(f));
        }
        o.addProperty("start", startText(lecture));
        o.add("startTs", lecture.get("start"));
        for (String f : new String[]{"brief", "code", "convId"}) {
            o.add(f, lecture.get(f));
        }
        return o;
    }

    /** How the settings screens write a room's start time. */
    static final String START = "yyyy年MM月dd日 HH:mm";

    static String startText(JsonObject lecture) {
        return new SimpleDateFormat(START).format(new Date(lecture.get("start").getAsLong()));
    }

    /** How many the room holds: its limit (200 unless set). */
    private static int capacity(JsonObject lecture) {
        return lecture.has("limit") ? lecture.get("limit").getAsInt() : 200;
    }

    /** Tells the room that its state changed (category 2: lectureStatus, liveStatus, statusDesc), for the viewers in it. */
    private static void sendStatus(JsonObject lecture) {
        JsonObject attrs = new JsonObject();
        attrs.addProperty("category", 2);
        attrs.add("lectureStatus", lecture.get("status"));
        attrs.addProperty("liveStatus", liveStatus(lecture));
        attrs.addProperty("statusDesc", text(lecture, "statusDesc"));
        send(lecture, 100, attrs, true);
    }

    /**
     * Puts a message of the server (a lecture message, type 100, or a control message, 105; its
     * attrs with module and lectureId) into the room's conversation through the IM stand-in; a
     * transient one stays out of the history.
     */
    static void send(JsonObject lecture, int type, JsonObject attrs, boolean isTransient) {
        attrs.addProperty("module", "lecture");
        attrs.add("lectureId", lecture.get("lectureId"));
        JsonObject content = new JsonObject();
        content.addProperty("_lctype", type);
        content.addProperty("_lctext", "");
        content.add("_lcattrs", attrs);
        AVIMMessage message = new AVIMMessage();
        message.setContent(content.toString());
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(isTransient);
        AVIMClient server = AVIMClient.getInstance("standin-server");
        server.open(null);
        server.getConversation(lecture.get("convId").getAsString()).sendMessage(message, option, null);
    }

    /** The room's state while live: Ready, Ongoing, Pause or End. */
    private static String liveStatus(JsonObject lecture) {
        return lecture.has("liveStatus") && !"End".equals(lecture.get("status").getAsString())
                ? lecture.get("liveStatus").getAsString() : lecture.get("status").getAsString();
    }

    private static boolean canPlayback(JsonObject lecture) {
        return "End".equals(lecture.get("status").getAsString()) && lecture.has("hasPlayback") && lecture.get("hasPlayback").getAsBoolean();
    }

    /** The user in this room (RTCUserView): role 1 host, 3 teacher, 4 invited teacher, 2 viewer. */
    static JsonObject rtcUser(State st, JsonObject lecture, String userId) {
        JsonObject o = simple(st, userId);
        o.addProperty("isSpeaker", userId.equals(speakerId(lecture)));
        o.addProperty("limit", 6);
        JsonObject teacher = find(array(lecture, "teachers"), "userId", userId);
        o.addProperty("role", userId.equals(hostId(lecture)) ? 1 : teacher == null ? 2
                : teacher.has("confirmed") && teacher.get("confirmed").getAsBoolean() ? 3 : 4);
        o.addProperty("showSwitchSpeakerTips", false);
        o.addProperty("connectStatus", -1);
        return o;
    }

    private static JsonObject member(State st, JsonObject lecture, String userId) {
        JsonObject o = rtcUser(st, lecture, userId);
        o.addProperty("isOnline", false);
        return o;
    }

    /** The host, the teachers and the members, each once. */
    private static JsonArray people(JsonObject lecture) {
        JsonArray ids = new JsonArray();
        ids.add(hostId(lecture));
        for (JsonElement t : array(lecture, "teachers")) {
            if (!contains(ids, t.getAsJsonObject().get("userId").getAsString())) {
                ids.add(t.getAsJsonObject().get("userId"));
            }
        }
        for (JsonElement m : array(lecture, "members")) {
            if (!contains(ids, m.getAsString())) {
                ids.add(m);
            }
        }
        return ids;
    }

    private static String speakerId(JsonObject lecture) {
        return lecture.has("speaker") ? lecture.get("speaker").getAsString() : hostId(lecture);
    }

    private static JsonObject pdf(State st, String pdfId) {
        JsonObject pdf = pdfId == null ? null : st.find("lecturePdfs", "pdfId", pdfId);
        if (pdf == null) {
            throw Api.error("课件不存在");
        }
        return pdf;
    }

    /** The pages of the room's current courseware ({pptId, url}). */
    private static JsonArray images(State st, JsonObject lecture) {
        JsonObject pdf = lecture.has("pdfId") ? st.find("lecturePdfs", "pdfId", lecture.get("pdfId").getAsString()) : null;
        return pdf == null ? new JsonArray() : array(pdf, "images").deepCopy();
    }

    private static int index(JsonObject pdf, String pptId) {
        JsonArray images = array(pdf, "images");
        for (int i = 0; i < images.size(); i++) {
            if (pptId.equals(images.get(i).getAsJsonObject().get("pptId").getAsString())) {
                return i;
            }
        }
        return 0;
    }

    /** Makes the PDF the room's courseware (none when pdfId is empty) and answers GetMaterialDetailResponse. */
    private static JsonObject showPdf(State st, JsonObject lecture, String pdfId) {
        JsonObject o = new JsonObject();
        if (pdfId != null && !pdfId.isEmpty()) {
            JsonObject pdf = pdf(st, pdfId);
            lecture.addProperty("pdfId", pdfId);
            o.add("detail", materialView(pdf));
        } else {
            o.add("detail", JsonNull.INSTANCE);
        }
        o.add("err", JsonNull.INSTANCE);
        return o;
    }

    /** MaterialView: materialId, pdfId, name, images, currentIndex. */
    private static JsonObject materialView(JsonObject pdf) {
        JsonObject o = new JsonObject();
        o.add("materialId", pdf.get("pdfId"));
        o.add("pdfId", pdf.get("pdfId"));
        o.add("name", pdf.get("name"));
        o.add("images", array(pdf, "images").deepCopy());
        o.addProperty("currentIndex", pdf.has("currentIndex") ? pdf.get("currentIndex").getAsInt() : 0);
        return o;
    }

    /** MaterialAppView of a PDF. */
    private static JsonObject courseware(State st, JsonObject pdf) {
        JsonObject o = materialView(pdf);
        o.remove("images");
        JsonArray images = array(pdf, "images");
        o.addProperty("itemType", 0);
        o.add("poster", images.size() > 0 ? images.get(0).getAsJsonObject().get("url") : JsonNull.INSTANCE);
        o.add("url", pdf.get("url"));
        JsonObject creator = new JsonObject();
        creator.add("key", pdf.get("creator"));
        creator.add("value", simple(st, pdf.get("creator").getAsString()).get("nickname"));
        o.add("creator", creator);
        o.addProperty("isInDemo", pdf.has("isInDemo") && pdf.get("isInDemo").getAsBoolean());
        o.addProperty("total", images.size());
        return o;
    }

    /** The room's viewing restriction as the replay settings read it (RTCLecturePlaybackView). */
    private static JsonObject playbackConfig(JsonObject lecture) {
        JsonObject detail = new JsonObject();
        detail.add("lectureId", lecture.get("lectureId"));
        detail.addProperty("allowPlayback", !lecture.has("hasPlayback") || lecture.get("hasPlayback").getAsBoolean());
        detail.addProperty("style", restrictionStyle(lecture));
        detail.add("password", lecture.get("password"));
        detail.add("contact", lecture.get("contact"));
        detail.addProperty("needChoosePos", lecture.get("style").getAsInt() == 3);
        JsonObject o = new JsonObject();
        o.add("detail", detail);
        return o;
    }

    /** Viewing restriction: 0 none, 1 password, 2 registration. */
    static int restrictionStyle(JsonObject lecture) {
        return lecture.has("password") && !lecture.get("password").isJsonNull() ? 1
                : lecture.has("needInfo") && lecture.get("needInfo").getAsBoolean() ? 2 : 0;
    }

    /** Writes a posted restriction (style, password, contact, playback) into the room. */
    static void restrict(JsonObject lecture, StandInServer.Request r) {
        int style = r.intParam("style", 0);
        lecture.remove("password");
        lecture.remove("contact");
        if (style == 1) {
            lecture.addProperty("password", r.param("password"));
        }
        if ((style == 1 || style == 2) && r.param("contact") != null) {
            lecture.addProperty("contact", r.param("contact"));
        }
        lecture.addProperty("needInfo", style == 2);
        if (r.param("playback") != null) {
            lecture.addProperty("hasPlayback", "1".equals(r.param("playback")));
        }
    }

    private static JsonObject share(JsonObject lecture, String title, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("type", 1);
        item.addProperty("title", title);
        item.add("shareText", lecture.get("brief"));
        item.add("imageURL", lecture.get("poster"));
        item.addProperty("isLocal", false);
        item.addProperty("actionURL", url);
        JsonObject o = new JsonObject();
        o.addProperty("snsType", 0);
        for (String f : new String[]{"common", "wechatSession", "wechatTimeline", "weibo", "qq"}) {
            o.add(f, item.deepCopy());
        }
        return o;
    }

    // ---- helpers the lecture routes share ----

    static JsonObject lecture(State st, StandInServer.Request r) {
        JsonObject lecture = st.find("lectureRooms", "lectureId", r.param("lectureId"));
        if (lecture == null) {
            throw Api.error("云课堂不存在");
        }
        return lecture;
    }

    /** The lecture, when the signed-in user hosts it. */
    static JsonObject hostsOnly(State st, StandInServer.Request r) {
        JsonObject lecture = lecture(st, r);
        if (!hosts(lecture, Api.me(st, r).get("userId").getAsString())) {
            throw Api.error("只有主持人可以操作");
        }
        return lecture;
    }

    /** The lecture, when the signed-in user hosts it or teaches in it. */
    private static JsonObject teachersOnly(State st, StandInServer.Request r) {
        JsonObject lecture = lecture(st, r);
        String me = Api.me(st, r).get("userId").getAsString();
        if (!hosts(lecture, me) && !teaches(lecture, me)) {
            throw Api.error("只有主持人或讲师可以操作");
        }
        return lecture;
    }

    static String hostId(JsonObject lecture) {
        return lecture.has("host") && lecture.get("host").isJsonObject()
                ? lecture.getAsJsonObject("host").get("userId").getAsString() : lecture.get("creator").getAsString();
    }

    /** Whether the user created the room, hosts it or speaks in it. */
    static boolean hosts(JsonObject lecture, String userId) {
        if (userId.equals(hostId(lecture)) || lecture.has("creator") && userId.equals(lecture.get("creator").getAsString())) {
            return true;
        }
        for (JsonElement sp : array(lecture, "speakers")) {
            if (userId.equals(sp.getAsJsonObject().get("userId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean teaches(JsonObject lecture, String userId) {
        JsonObject teacher = find(array(lecture, "teachers"), "userId", userId);
        return teacher != null && teacher.has("confirmed") && teacher.get("confirmed").getAsBoolean();
    }

    /** The user joins the room's members (once). */
    static void join(JsonObject lecture, String userId) {
        if (!contains(array(lecture, "members"), userId)) {
            array(lecture, "members").add(userId);
        }
    }

    /** The user viewed the room now: it goes to the front of the user's records. */
    static void view(JsonObject lecture, String userId) {
        removeWhere(array(lecture, "views"), v -> userId.equals(v.get("userId").getAsString()));
        JsonObject v = new JsonObject();
        v.addProperty("userId", userId);
        v.addProperty("ts", System.currentTimeMillis());
        array(lecture, "views").add(v);
    }

    /** The rooms the user viewed, the last viewed first. */
    static List<JsonObject> viewedBy(State st, String userId) {
        List<JsonObject> found = new ArrayList<>();
        List<Long> when = new ArrayList<>();
        for (JsonElement e : st.array("lectureRooms")) {
            JsonObject v = find(array(e.getAsJsonObject(), "views"), "userId", userId);
            if (v != null) {
                int at = 0;
                while (at < when.size() && when.get(at) >= v.get("ts").getAsLong()) {
                    at++;
                }
                found.add(at, e.getAsJsonObject());
                when.add(at, v.get("ts").getAsLong());
            }
        }
        return found;
    }

    /** A room as the records lists show it (LectureRecordView): status 1 ready, 2 ongoing, 3 ended. */
    static JsonObject record(JsonObject lecture) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lectureId", "name", "poster", "code"}) {
            o.add(f, lecture.get(f));
        }
        String status = lecture.get("status").getAsString();
        o.addProperty("status", "Ready".equals(status) ? 1 : "Ongoing".equals(status) ? 2 : 3);
        o.add("startTs", lecture.get("start"));
        o.addProperty("start", new SimpleDateFormat("M月d日 HH:mm").format(new Date(lecture.get("start").getAsLong())));
        o.addProperty("hasPlayback", lecture.has("hasPlayback") && lecture.get("hasPlayback").getAsBoolean());
        return o;
    }

    /** UserSummary of a user ({userId} alone for one the server does not know). */
    static JsonObject summaryOf(State st, String userId) {
        JsonObject user = userId == null ? null : st.find("users", "userId", userId);
        if (user == null) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            return o;
        }
        return Api.summary(user);
    }

    /** RTCSimplyUserView of a user: userId, nickname, avatar (its url), agoraId. */
    static JsonObject simple(State st, String userId) {
        JsonObject user = userId == null ? null : st.find("users", "userId", userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        if (user != null) {
            JsonObject profile = user.getAsJsonObject("profile");
            o.add("nickname", profile.get("nickname"));
            JsonElement avatar = profile.get("avatar");
            o.add("avatar", avatar != null && avatar.isJsonObject() ? avatar.getAsJsonObject().get("fileUrl") : avatar);
            o.add("agoraId", user.get("agoraId"));
        }
        return o;
    }

    /** A page of rows from skip: {list, skip (where the next page starts), hasMore}. */
    static JsonObject page(JsonArray rows, int skip, int limit) {
        JsonArray list = new JsonArray();
        for (int i = skip; i < rows.size() && list.size() < limit; i++) {
            list.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("skip", skip + list.size());
        o.addProperty("hasMore", skip + list.size() < rows.size());
        return o;
    }

    /** The named list of an object, made empty when it has none. */
    static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    static JsonObject object(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonObject()) {
            o.add(name, new JsonObject());
        }
        return o.getAsJsonObject(name);
    }

    static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void removeWhere(JsonArray list, Predicate<JsonObject> test) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isJsonObject() && test.test(list.get(i).getAsJsonObject())) {
                list.remove(i);
            }
        }
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
