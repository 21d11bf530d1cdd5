/*
 * Part of the stand-in server (see StandInServer): who may create lectures (BookrService's
 * lecture/create/check and lecture/permission/submit), answered from the state. The seed's
 * "bookrHosts" lists the users who may create; an application from a user whose card is verified
 * is granted at once, any other one waits in "bookrApplies" with the card it sent. A created
 * lecture (lecture/create) becomes a room of "lectureRooms" (see LectureRoomRoutes) with its own
 * six-digit code, marked with its creator; lecture/records/create/list lists the user's own rooms,
 * newest first. A created lecture also joins the lecture list (lecture/list/more/split) and its
 * search (lecture/term/list). A room's settings (config/detail, limit/detail, share/detail) are read
 * from and edited into its entry of "lectureRooms", so entering by code follows a new password.
 * Slides as a PDF: lecture/pdf/init hands out a code and the address of the upload page; a computer
 * posts the PDF with that code to /pdf/upload (multipart, kept under /files/); lecture/pdf/finish
 * then answers success with the kept file (no pages are rendered here).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class BookrRoutes {

    private static final String BASE = "/api/app/4.0/";

    private BookrRoutes() {
    }

    static void register(StandInServer s, State st) {
        s.route("GET", BASE + "lecture/create/check", r -> check(st, r.userId));
        s.route("POST", BASE + "lecture/permission/submit", r -> {
            Api.ok(st, r);
            if (verified(st, r.userId)) {
                st.array("bookrHosts").add(r.userId);
            } else if (apply(st, r.userId) == null) {
                JsonObject apply = new JsonObject();
                apply.addProperty("applyId", st.newId("apply"));
                apply.addProperty("userId", r.userId);
                apply.addProperty("cardUrl", r.param("cardUrl"));
                st.array("bookrApplies").add(apply);
            }
            return check(st, r.userId);
        });
        s.route("POST", BASE + "lecture/create", r -> {
            JsonObject user = Api.me(st, r);
            JsonObject room = new JsonObject();
            room.addProperty("lectureId", st.newId("lecture"));
            room.addProperty("convId", st.newId("conv"));
            room.addProperty("code", String.format("%06d", 200000 + st.array("lectureRooms").size()));
            room.addProperty("name", r.param("name"));
            room.addProperty("brief", r.param("brief"));
            room.addProperty("poster", "https://api.example/files/sample-1.png");
            room.addProperty("start", System.currentTimeMillis());
            room.addProperty("style", r.intParam("style", 1));
            room.addProperty("status", "Ready");
            room.add("creator", user.get("userId"));
            st.array("lectureRooms").add(room);
            listed(st, room, user, "GET " + BASE + "lecture/list/more/split");
            listed(st, room, user, "GET " + BASE + "lecture/term/list");
            Api.ok(st, r);
            JsonObject answer = Api.tpl(st, "POST " + BASE + "lecture/create");
            JsonObject detail = answer.has("detail") ? answer.getAsJsonObject("detail") : new JsonObject();
            for (String f : new String[]{"lectureId", "convId", "code", "name", "brief", "poster"}) {
                detail.add(f, room.get(f));
            }
            detail.add("startTs", room.get("start"));
            answer.add("detail", detail);
            return answer;
        });
        s.route("GET", BASE + "lecture/records/create/list", r -> {
            JsonElement me = Api.me(st, r).get("userId");
            JsonArray mine = new JsonArray();
            JsonArray rooms = st.array("lectureRooms");
            for (int i = rooms.size() - 1; i >= 0; i--) {
                JsonObject room = rooms.get(i).getAsJsonObject();
                if (me.equals(room.get("creator"))) {
                    mine.add(record(room));
                }
            }
            int skip = r.intParam("skip", 0);
            int limit = r.intParam("limit", Api.PAGE);
            JsonArray page = new JsonArray();
            for (int i = skip; i < mine.size() && page.size() < limit; i++) {
                page.add(mine.get(i));
            }
            JsonObject o = new JsonObject();
            o.add("list", page);
            o.addProperty("skip", skip + page.size());
            o.addProperty("hasMore", skip + page.size() < mine.size());
            return o;
        });
        s.route("GET", BASE + "lecture/config/detail", r -> config(st, LectureRoomRoutes.lecture(st, r)));
        s.route("POST", BASE + "lecture/config/edit", r -> {
            JsonObject room = LectureRoomRoutes.lecture(st, r);
            for (String f : new String[]{"name", "brief", "poster"}) {
                if (r.param(f) != null) {
                    room.addProperty(f, r.param(f));
                }
            }
            if (r.param("start") != null) {
                try {
                    room.addProperty("start", new java.text.SimpleDateFormat(START).parse(r.param("start")).getTime());
                } catch (java.text.ParseException e) {
                    // keeps the time it had
                }
            }
            Api.ok(st, r);
            return config(st, room);
        });
        s.route("GET", BASE + "lecture/limit/detail", r -> limit(st, LectureRoomRoutes.lecture(st, r)));
        s.route("POST", BASE + "lecture/limit/edit", r -> {
            JsonObject room = LectureRoomRoutes.lecture(st, r);
            int style = r.intParam("style", 0);
            room.remove("password");
            room.remove("contact");
            if (style == 1) {
                room.addProperty("password", r.param("password"));
                if (r.param("contact") != null) {
                    room.addProperty("contact", r.param("contact"));
                }
            }
            room.addProperty("needInfo", style == 2);
            room.addProperty("hasPlayback", "1".equals(r.param("playback")));
            Api.ok(st, r);
            return limit(st, room);
        });
        s.route("GET", BASE + "lecture/share/detail", r -> {
            JsonObject room = LectureRoomRoutes.lecture(st, r);
            JsonObject o = Api.tpl(st, "GET " + BASE + "lecture/share/detail");
            for (String f : new String[]{"name", "brief", "code", "poster"}) {
                o.add(f, room.get(f));
            }
            o.addProperty("start", startText(room));
            o.addProperty("isEnd", "End".equals(room.get("status").getAsString()));
            o.addProperty("canEdit", hosts(room, Api.me(st, r).get("userId")));
            // No QR image unless the room names one: under Robolectric no image reaches Fresco's
            // listener, and the card waits for it (ShareLectureActivity.loadQrCode).
            o.add("qrCode", room.get("qrCode"));
            return o;
        });
        s.route("GET", BASE + "lecture/pdf/init", r -> pdf(st, null));
        s.route("POST", BASE + "lecture/pdf/refresh", r -> pdf(st, st.find("pdfUploads", "pdfId", r.param("pdfId"))));
        s.route("POST", "/pdf/upload", r -> {
            JsonObject pdf = st.find("pdfUploads", "code", r.param("code"));
            if (pdf == null || r.files.isEmpty()) {
                throw Api.error("验证码无效");
            }
            pdf.addProperty("url", Api.keepFiles(st, r));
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

    /** How the settings screens write a room's start time. */
    private static final String START = "yyyy年MM月dd日 HH:mm";

    private static String startText(JsonObject room) {
        return new java.text.SimpleDateFormat(START).format(new java.util.Date(room.get("start").getAsLong()));
    }

    /** A pending PDF upload with a fresh code, valid for five minutes (a new one when null). */
    private static JsonObject pdf(State st, JsonObject pdf) {
        if (pdf == null) {
            pdf = new JsonObject();
            pdf.addProperty("pdfId", st.newId("pdf"));
            st.array("pdfUploads").add(pdf);
        }
        int issued = pdf.has("issued") ? pdf.get("issued").getAsInt() + 1 : 0;
        pdf.addProperty("issued", issued);
        pdf.addProperty("code", String.format("%06d", 300000 + st.array("pdfUploads").size() * 100 + issued));
        JsonObject o = new JsonObject();
        o.add("pdfId", pdf.get("pdfId"));
        o.add("code", pdf.get("code"));
        o.addProperty("valid", 300);
        o.addProperty("url", "https://api.example/pdf/upload");
        return o;
    }

    /** Whether the user created the room, hosts it or speaks in it. */
    private static boolean hosts(JsonObject room, JsonElement userId) {
        if (userId.equals(room.get("creator"))) {
            return true;
        }
        if (room.has("host") && room.get("host").isJsonObject() && userId.equals(room.getAsJsonObject("host").get("userId"))) {
            return true;
        }
        if (room.has("speakers") && room.get("speakers").isJsonArray()) {
            for (JsonElement sp : room.getAsJsonArray("speakers")) {
                if (userId.equals(sp.getAsJsonObject().get("userId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject config(State st, JsonObject room) {
        JsonObject o = Api.tpl(st, "GET " + BASE + "lecture/config/detail");
        JsonObject detail = o.has("detail") ? o.getAsJsonObject("detail") : new JsonObject();
        for (String f : new String[]{"lectureId", "name", "poster", "brief", "code", "convId"}) {
            detail.add(f, room.get(f));
        }
        detail.add("startTs", room.get("start"));
        detail.addProperty("start", startText(room));
        o.add("detail", detail);
        return o;
    }

    /** The room's viewing restriction: style 0 none, 1 password, 2 registration. */
    private static JsonObject limit(State st, JsonObject room) {
        JsonObject detail = new JsonObject();
        boolean password = room.has("password") && !room.get("password").isJsonNull();
        boolean needInfo = room.has("needInfo") && room.get("needInfo").getAsBoolean();
        detail.addProperty("style", password ? 1 : needInfo ? 2 : 0);
        detail.add("password", password ? room.get("password") : null);
        detail.add("contact", room.has("contact") ? room.get("contact") : null);
        detail.addProperty("allowPlayback", room.has("hasPlayback") && room.get("hasPlayback").getAsBoolean());
        detail.addProperty("isEnd", "End".equals(room.get("status").getAsString()));
        JsonObject o = new JsonObject();
        o.add("detail", detail);
        return o;
    }

    /** Puts a created room into a lecture list answer, shaped as its first item. */
    private static void listed(State st, JsonObject room, JsonObject user, String key) {
        JsonElement answer = st.object("responses").get(key);
        if (answer == null || !answer.isJsonObject() || !answer.getAsJsonObject().has("list")
                || answer.getAsJsonObject().getAsJsonArray("list").size() == 0) {
            return;
        }
        JsonArray list = answer.getAsJsonObject().getAsJsonArray("list");
        JsonObject item = list.get(0).getAsJsonObject().deepCopy();
        for (String f : new String[]{"lectureId", "name", "poster", "smallPoster"}) {
            item.add(f, room.get(f.equals("smallPoster") ? "poster" : f));
        }
        item.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(room.get("start").getAsLong())));
        item.addProperty("lectureStatus", "Ready");
        item.addProperty("onGoing", false);
        item.addProperty("actionUrl", "bookr://club.bookr/liveRoom?lectureId=" + room.get("lectureId").getAsString());
        if (item.has("speaker") && item.get("speaker").isJsonObject()) {
            JsonObject speaker = item.getAsJsonObject("speaker");
            for (java.util.Map.Entry<String, JsonElement> e : Api.summary(user).entrySet()) {
                speaker.add(e.getKey(), e.getValue());
            }
        }
        list.add(item);
    }

    /** A room as the created list shows it: status 1 ready, 2 ongoing, 3 ended. */
    private static JsonObject record(JsonObject room) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lectureId", "name", "poster", "code"}) {
            o.add(f, room.get(f));
        }
        String status = room.get("status").getAsString();
        o.addProperty("status", "Ready".equals(status) ? 1 : "Ongoing".equals(status) ? 2 : 3);
        o.add("startTs", room.get("start"));
        o.addProperty("start", new java.text.SimpleDateFormat("M月d日 HH:mm").format(new java.util.Date(room.get("start").getAsLong())));
        o.addProperty("hasPlayback", room.has("hasPlayback") && room.get("hasPlayback").getAsBoolean());
        return o;
    }

    private static JsonObject check(State st, String userId) {
        JsonObject answer = Api.tpl(st, "GET " + BASE + "lecture/create/check");
        answer.addProperty("hasPermission", userId != null && st.array("bookrHosts").contains(new JsonPrimitive(userId)));
        answer.addProperty("isVerify", verified(st, userId));
        JsonObject apply = apply(st, userId);
        answer.add("applyId", apply == null ? null : apply.get("applyId"));
        answer.add("cardUrl", apply == null ? null : apply.get("cardUrl"));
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
