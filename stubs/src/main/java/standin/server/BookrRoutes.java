/*
 * Part of the stand-in server (see StandInServer): creating and managing lectures (BookrService),
 * answered from the state. The seed's "bookrHosts" lists the users who may create; an application
 * from a user whose card is verified is granted at once, any other one waits in "bookrApplies" with
 * the card it sent (sent again later, the card goes to the waiting application). A created lecture
 * (lecture/create) joins "lectureRooms" (see LectureRoomRoutes) with its own six-digit code, the
 * start time chosen and its creator as host; lecture/records/create/list lists the user's own rooms,
 * newest first. A room's settings (config, limit, name, start, password, playback, poster, share)
 * are read from and written into its entry, so entering by code follows a new password.
 * Slides as a PDF: lecture/pdf/init hands out a code and the address of the upload page; a computer
 * posts the PDF with that code to /pdf/upload (multipart, kept under /files/); lecture/pdf/finish
 * then answers success with the kept file (no pages are rendered here). A code handed out for a
 * room's courseware (lecture/material/code/gen) makes the upload a courseware of that room.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import static standin.server.Api.BASE;
import static standin.server.LectureRoomRoutes.hostsOnly;
import static standin.server.LectureRoomRoutes.lecture;

final class BookrRoutes {

    private BookrRoutes() {
    }

    static void register(StandInServer s, State st) {
        s.route("GET", BASE + "lecture/create/check", r -> check(st, r.userId));
        s.route("POST", BASE + "lecture/permission/submit", r -> {
            Api.me(st, r);
            String card = r.param("cardUrl");
            if (verified(st, r.userId)) {
                if (!st.array("bookrHosts").contains(new JsonPrimitive(r.userId))) {
                    st.array("bookrHosts").add(r.userId);
                }
            } else {
                JsonObject apply = apply(st, r.userId);
                if (apply == null) {
                    apply = new JsonObject();
                    apply.addProperty("applyId", st.newId("apply"));
                    apply.addProperty("userId", r.userId);
                    st.array("bookrApplies").add(apply);
                }
                if (card != null && !card.isEmpty()) {
                    apply.addProperty("cardUrl", card);
                }
            }
            return check(st, r.userId);
        });
        s.route("POST", BASE + "lecture/create", r -> {
            JsonObject user = Api.me(st, r);
            if (!st.array("bookrHosts").contains(user.get("userId"))) {
                throw Api.error("还没有开课权限");
            }
            if (r.param("name") == null || r.param("name").trim().isEmpty()) {
                throw Api.error("请设置课堂标题");
            }
            JsonObject room = new JsonObject();
            room.addProperty("lectureId", st.newId("lecture"));
            room.addProperty("convId", st.newId("conv"));
            room.addProperty("code", String.format("%06d", 200000 + st.array("lectureRooms").size()));
            room.addProperty("name", r.param("name").trim());
            room.addProperty("brief", r.param("brief") == null ? "" : r.param("brief"));
            room.addProperty("poster", "https://api.example/files/sample-1.png");
            room.addProperty("start", start(r.param("start"), System.currentTimeMillis()));
            room.addProperty("style", r.intParam("style", 1));
            room.addProperty("status", "Ready");
            room.add("creator", user.get("userId"));
            room.add("host", Api.summary(user));
            room.add("speakers", new JsonArray());
            room.addProperty("likeNum", 0);
            JsonArray members = new JsonArray();
            members.add(user.get("userId"));
            room.add("members", members);
            st.array("lectureRooms").add(room);
            JsonObject o = new JsonObject();
            o.add("detail", LectureRoomRoutes.settings(room));
            return o;
        });
        s.route("GET", BASE + "lecture/records/create/list", r -> {
            JsonElement me = Api.me(st, r).get("userId");
            JsonArray mine = new JsonArray();
            JsonArray rooms = st.array("lectureRooms");
            for (int i = rooms.size() - 1; i >= 0; i--) {
                JsonObject room = rooms.get(i).getAsJsonObject();
                if (me.equals(room.get("creator"))) {
                    mine.add(LectureRoomRoutes.record(room));
                }
            }
            return LectureRoomRoutes.page(mine, r.intParam("skip", 0), r.intParam("limit", Api.PAGE));
        });
        s.route("POST", BASE + "lecture/delete", r -> {
            JsonObject room = hostsOnly(st, r);
            LectureRoomRoutes.removeWhere(st.array("lectureRooms"), l -> l == room);
            return new JsonObject();
        });
        s.route("POST", BASE + "lecture/end", r -> {
            JsonObject room = hostsOnly(st, r);
            room.addProperty("status", "End");
            room.addProperty("liveStatus", "End");
            room.addProperty("hasPlayback", r.intParam("playback", 0) == 1);
            return new JsonObject();
        });
        s.route("GET", BASE + "lecture/config/detail", r -> settings(lecture(st, r)));
        s.route("POST", BASE + "lecture/config/edit", r -> {
            JsonObject room = hostsOnly(st, r);
            for (String f : new String[]{"name", "brief", "poster"}) {
                if (r.param(f) != null) {
                    room.addProperty(f, r.param(f));
                }
            }
            room.addProperty("start", start(r.param("start"), room.get("start").getAsLong()));
            return settings(room);
        });
        s.route("GET", BASE + "lecture/limit/detail", r -> limit(lecture(st, r)));
        s.route("POST", BASE + "lecture/limit/edit", r -> {
            JsonObject room = hostsOnly(st, r);
            LectureRoomRoutes.restrict(room, r);
            return limit(room);
        });
        s.route("POST", BASE + "lecture/name/edit", r -> {
            JsonObject room = hostsOnly(st, r);
            room.addProperty("name", r.param("name"));
            return lectureResponse(room);
        });
        s.route("POST", BASE + "lecture/start/edit", r -> {
            JsonObject room = hostsOnly(st, r);
            room.addProperty("start", start(r.param("start"), room.get("start").getAsLong()));
            return lectureResponse(room);
        });
        s.route("POST", BASE + "lecture/password/edit", r -> {
            JsonObject room = hostsOnly(st, r);
            if (r.param("password") == null || r.param("password").isEmpty()) {
                room.remove("password");
            } else {
                room.addProperty("password", r.param("password"));
            }
            return lectureResponse(room);
        });
        s.route("POST", BASE + "lecture/playback/edit", r -> {
            JsonObject room = hostsOnly(st, r);
            room.addProperty("hasPlayback", r.intParam("playback", 0) == 1);
            return lectureResponse(room);
        });
        s.route("POST", BASE + "lecture/poster/edit", r -> {
            JsonObject room = hostsOnly(st, r);
            String url = Api.keepFiles(st, r);
            if (!url.isEmpty()) {
                room.addProperty("poster", url);
            }
            return lectureResponse(room);
        });
        s.route("GET", BASE + "lecture/share/detail", r -> {
            JsonObject room = lecture(st, r);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"name", "brief", "code", "poster"}) {
                o.add(f, room.get(f));
            }
            o.addProperty("start", LectureRoomRoutes.startText(room));
            o.addProperty("isEnd", "End".equals(room.get("status").getAsString()));
            o.addProperty("canEdit", LectureRoomRoutes.hosts(room, Api.me(st, r).get("userId").getAsString()));
            JsonObject host = room.getAsJsonObject("host");
            o.add("nickname", host.get("nickname"));
            o.add("avatar", host.has("avatar") && host.get("avatar").isJsonObject() ? host.getAsJsonObject("avatar").get("fileUrl") : null);
            // No QR image unless the room names one: under Robolectric no image reaches Fresco's
            // listener, and the card waits for it (ShareLectureActivity.loadQrCode).
            o.add("qrCode", room.get("qrCode"));
            return o;
        });
        // The app's log, kept for whoever reads it.
        s.route("POST", BASE + "log/upload", r -> {
            JsonObject log = new JsonObject();
            log.addProperty("userId", r.userId);
            log.add("form", r.json);
            st.array("appLogs").add(log);
            return new JsonObject();
        });
        s.route("GET", BASE + "lecture/pdf/init", r -> uploadCode(st, null));
        s.route("POST", BASE + "lecture/pdf/refresh", r -> uploadCode(st, st.find("pdfUploads", "pdfId", r.param("pdfId"))));
        s.route("POST", "/pdf/upload", r -> {
            JsonObject pdf = st.find("pdfUploads", "code", r.param("code"));
            if (pdf == null || r.files.isEmpty()) {
                throw Api.error("验证码无效");
            }
            pdf.addProperty("url", Api.keepFiles(st, r));
            if (pdf.has("lectureId")) {
                // courseware of a room: one page, the file itself (no pages are rendered here)
                JsonObject courseware = new JsonObject();
                courseware.add("pdfId", pdf.get("pdfId"));
                courseware.add("lectureId", pdf.get("lectureId"));
                courseware.add("creator", pdf.get("userId"));
                String name = r.fileNames.values().iterator().next();
                courseware.addProperty("name", name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.pdf$", ""));
                courseware.addProperty("size", r.files.values().iterator().next().length);
                courseware.add("url", pdf.get("url"));
                JsonArray images = new JsonArray();
                JsonObject page = new JsonObject();
                page.addProperty("pptId", pdf.get("pdfId").getAsString() + "-1");
                page.add("url", pdf.get("url"));
                images.add(page);
                courseware.add("images", images);
                st.array("lecturePdfs").add(courseware);
            }
            return new JsonObject();
        });
        s.route("GET", BASE + "lecture/pdf/finish", r -> {
            JsonObject pdf = st.find("pdfUploads", "pdfId", r.param("pdfId"));
            JsonObject o = new JsonObject();
            o.addProperty("pdfId", r.param("pdfId"));
            JsonArray images = new JsonArray();
            if (pdf != null && pdf.has("url")) {
                images.add(pdf.get("url"));
            }
            o.add("images", images);
            o.addProperty("success", images.size() > 0);
            return o;
        });
    }

    /** The start time as the create and settings screens write it, or def when empty or unreadable. */
    private static long start(String text, long def) {
        if (text == null || text.trim().isEmpty()) {
            return def;
        }
        try {
            return new SimpleDateFormat(LectureRoomRoutes.START).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    /** A pending PDF upload with a fresh code, valid for five minutes (a new one when null). */
    static JsonObject uploadCode(State st, JsonObject upload) {
        if (upload == null) {
            upload = new JsonObject();
            upload.addProperty("pdfId", st.newId("pdf"));
            st.array("pdfUploads").add(upload);
        }
        int issued = upload.has("issued") ? upload.get("issued").getAsInt() + 1 : 0;
        upload.addProperty("issued", issued);
        upload.addProperty("code", String.format("%06d", 300000 + st.array("pdfUploads").size() * 100 + issued));
        JsonObject o = new JsonObject();
        o.add("pdfId", upload.get("pdfId"));
        o.add("code", upload.get("code"));
        o.addProperty("valid", 300);
        o.addProperty("url", "https://api.example/pdf/upload");
        return o;
    }

    private static JsonObject settings(JsonObject room) {
        JsonObject o = new JsonObject();
        o.add("detail", LectureRoomRoutes.settings(room));
        return o;
    }

    /** The room's viewing restriction (RTCLectureLimitView): style 0 none, 1 password, 2 registration. */
    private static JsonObject limit(JsonObject room) {
        JsonObject detail = new JsonObject();
        int style = LectureRoomRoutes.restrictionStyle(room);
        detail.addProperty("style", style);
        detail.add("password", style == 1 ? room.get("password") : null);
        detail.add("contact", room.get("contact"));
        detail.addProperty("allowPlayback", !room.has("hasPlayback") || room.get("hasPlayback").getAsBoolean());
        detail.addProperty("isEnd", "End".equals(room.get("status").getAsString()));
        JsonObject o = new JsonObject();
        o.add("detail", detail);
        return o;
    }

    /** LectureResponse of a room. */
    private static JsonObject lectureResponse(JsonObject room) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lectureId", "convId", "name", "code", "password"}) {
            o.add(f, room.get(f));
        }
        o.addProperty("start", LectureRoomRoutes.startText(room));
        o.addProperty("isEnd", "End".equals(room.get("status").getAsString()));
        o.addProperty("hasAudioMsg", LectureRoomRoutes.array(room, "audios").size() > 0);
        o.addProperty("allowPlayback", !room.has("hasPlayback") || room.get("hasPlayback").getAsBoolean());
        o.addProperty("playbackStatus", room.has("hasPlayback") && room.get("hasPlayback").getAsBoolean() ? 1 : 0);
        return o;
    }

    private static JsonObject check(State st, String userId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("hasPermission", userId != null && st.array("bookrHosts").contains(new JsonPrimitive(userId)));
        JsonObject user = userId == null ? null : st.find("users", "userId", userId);
        JsonObject profile = user == null ? new JsonObject() : user.getAsJsonObject("profile");
        answer.addProperty("isVip", profile.has("vip") && profile.get("vip").getAsBoolean());
        answer.addProperty("isVerify", verified(st, userId));
        answer.add("cardStatus", profile.get("cardStatus"));
        JsonObject apply = apply(st, userId);
        answer.add("applyId", apply == null ? null : apply.get("applyId"));
        answer.addProperty("applyStatus", apply == null ? 0 : 1);
        answer.add("cardUrl", apply == null ? null : apply.get("cardUrl"));
        answer.add("deadline", profile.get("bookrVipDeadline"));
        return answer;
    }

    private static boolean verified(State st, String userId) {
        JsonObject user = userId == null ? null : st.find("users", "userId", userId);
        if (user == null || !user.has("profile")) {
            return false;
        }
        JsonElement status = user.getAsJsonObject("profile").get("cardStatus");
        return status != null && !status.isJsonNull() && "Verified".equals(status.getAsString());
    }

    private static JsonObject apply(State st, String userId) {
        return userId == null ? null : st.find("bookrApplies", "userId", userId);
    }
}
