/*
 * Part of the stand-in server (see StandInServer): who may create lectures (BookrService's
 * lecture/create/check and lecture/permission/submit), answered from the state. The seed's
 * "bookrHosts" lists the users who may create; an application from a user whose card is verified
 * is granted at once, any other one waits in "bookrApplies" with the card it sent.
 */
package standin.server;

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
