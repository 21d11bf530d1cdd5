/*
 * Part of the stand-in server (see StandInServer): its state in memory, started from the seed
 * file. The seed is a JSON object of named collections (users, home, lectures, ...); handlers read
 * and change them. Sessions, SMS codes and uploaded files live here too.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class State {

    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;
    private int nextCode = 123456;

    State(JsonObject seed) {
        this.data = seed.deepCopy();
    }

    public JsonObject data() {
        return data;
    }

    /** The named collection, created empty when the seed has none. */
    public JsonArray array(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first object of a collection whose field equals value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : array(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    public synchronized String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    public synchronized String userForToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Issues a new SMS code for the mobile; the last one issued is the one that counts. */
    public synchronized String issueCode(String mobile) {
        String code = String.valueOf(nextCode++);
        smsCodes.put(mobile, code);
        return code;
    }

    public synchronized String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Consumes the mobile's code: true when it is the one issued. */
    public synchronized boolean checkCode(String mobile, String code) {
        String issued = smsCodes.get(mobile);
        if (issued != null && issued.equals(code)) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    public synchronized String putFile(String name, byte[] bytes) {
        String key = newId("f") + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        return key;
    }

    /** Keeps bytes under a fixed key (seeded images such as sample-1.png). */
    public synchronized void putFileAt(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }
}
