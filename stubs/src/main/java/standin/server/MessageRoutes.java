/*
 * Part of the stand-in server (see StandInServer): the chat endpoints of MessageService and the backup chat channel. A message published
 * to chat/chat/pub (MsgForm: convId, content = the IM message's JSON, isTransient) is kept and
 * shows up in chat/chat/sub for its conversation. Whether the IM is down and rooms must use the
 * backup channel is the seed's "chatBackup"; a product's card comes from the seed's "goods".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StandInServer s, State st) {
        // a product by its goodsId (key); no detail for one the server does not sell
        s.route("GET", Api.BASE + "common/contact/helper", r -> {
            JsonObject goods = st.find("goods", "goodsId", r.param("key") == null ? "" : r.param("key"));
            return PostRoutes.named("detail", goods == null ? JsonNull.INSTANCE : goods.deepCopy());
        });
        s.route("GET", "/chat/chat/status", r -> PostRoutes.named("backup", new JsonPrimitive(backup(st))));
        s.route("POST", "/chat/chat/pub", r -> publish(st, r));
        // where the next chat file goes: a fresh key under the server's files
        s.route("POST", "/chat/common/file/token", r -> {
            Api.me(st, r);
            JsonObject token = new JsonObject();
            token.addProperty("token", st.newId("token"));
            token.addProperty("key", st.newId("chat-file"));
            token.addProperty("url", "https://api.example/files/" + token.get("key").getAsString());
            return PostRoutes.named("token", token);
        });
        // the conversation's messages after ts, oldest first; the asker may delete their own
        s.route("GET", "/chat/chat/sub", r -> {
            String me = Api.me(st, r).get("userId").getAsString();
            JsonArray list = new JsonArray();
            long ts = r.param("ts") == null || r.param("ts").isEmpty() ? 0 : Long.parseLong(r.param("ts"));
            for (JsonElement e : st.array("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("convId").getAsString().equals(r.param("convId")) && m.get("timestamp").getAsLong() > ts) {
                    JsonObject view = m.deepCopy();
                    view.addProperty("canDelete", me.equals(m.getAsJsonObject("sender").get("userId").getAsString()));
                    list.add(view);
                }
            }
            return PostRoutes.page(list, 0);
        });
    }

    /** Whether the IM is down: rooms then relay their messages through chat/chat/pub and sub. */
    static boolean backup(State st) {
        JsonElement backup = st.data().get("chatBackup");
        return backup != null && backup.getAsBoolean();
    }

    static JsonObject publish(State st, StandInServer.Request r) {
        JsonObject user = Api.me(st, r);
        JsonObject form = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        JsonObject m = new JsonObject();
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
        return PostRoutes.named("detail", m);
    }
}
