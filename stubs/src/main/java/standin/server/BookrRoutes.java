/*
 * Part of the stand-in server (see StandInServer): who may create lectures (BookrService's
 * lecture/create/check and lecture/permission/submit), answered from the state. The seed's
 * "bookrHosts" lists the users who may create; an application from a user whose card is verified
 * is granted at once, any other one waits in "bookrApplies" with the card it sent. A created
 * lecture (lecture/create) becomes a room of "lectureRooms" (see LectureRoomRoutes) with its own
 * six-digit code, marked with its creator; lecture/records/create/list lists the user's own rooms,
 * newest first.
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
