/*
 * Part of the stand-in server (see StandInServer): the chat endpoints of MessageService and the backup chat channel. A message published
 * to chat/chat/pub (MsgForm: convId, content = the IM message's JSON, isTransient) is kept and
 * shows up in chat/chat/sub for its conversation.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StandInServer s, State st) {
        s.route("GET", Api.BASE + "common/contact/helper", r -> Api.echo(st, r, "GET " + Api.BASE + "common/contact/helper"));
        s.route("GET", "/chat/chat/status", r -> Api.echo(st, r, "GET /chat/chat/status"));
        s.route("POST", "/chat/chat/pub", r -> publish(st, r));
        s.route("POST", "/chat/common/file/token", r -> Api.echo(st, r, "POST /chat/common/file/token"));
        s.route("GET", "/chat/chat/sub", r -> {
            JsonObject o = Api.echo(st, r, "GET /chat/chat/sub");
            JsonArray list = new JsonArray();
            long ts = r.param("ts") == null || r.param("ts").isEmpty() ? 0 : Long.parseLong(r.param("ts"));
            for (JsonElement e : st.array("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("convId").getAsString().equals(r.param("convId")) && m.get("timestamp").getAsLong() > ts) {
                    list.add(m.deepCopy());
                }
            }
            o.add("list", list);
            if (o.has("hasMore")) {
                o.addProperty("hasMore", false);
            }
            return o;
        });
    }

    static JsonObject publish(State st, StandInServer.Request r) {
        JsonObject user = Api.me(st, r);
        JsonObject form = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        JsonObject resp = Api.tpl(st, "POST /chat/chat/pub");
        JsonObject m = resp.has("detail") && resp.get("detail").isJsonObject() ? resp.getAsJsonObject("detail") : new JsonObject();
        m.addProperty("msgId", st.newId("msg"));
        m.add("convId", form.get("convId"));
        m.addProperty("timestamp", System.currentTimeMillis());
        m.add("sender", Api.summary(user));
        JsonElement content = form.get("content");
        if (content != null && content.isJsonPrimitive()) {
            try {
                content = JsonParser.parseString(content.getAsString());
            } catch (RuntimeException e) {
                JsonObject text = new JsonObject();
                text.addProperty("_lctype", -1);
                text.addProperty("_lctext", content.getAsString());
                content = text;
            }
        }
        m.add("content", content);
        m.addProperty("canDelete", true);
        if (!form.has("isTransient") || !form.get("isTransient").getAsBoolean()) {
            st.array("messages").add(m.deepCopy());
        }
        resp.add("detail", m);
        return resp;
    }
}
