// Stand-in for the LeanCloud SDK's AVInstallation: one installation per process, saving goes nowhere.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Creates one process-wide instance lazily, with a random UUID id; values put stay in memory.
 */
public class AVInstallation {
    private static AVInstallation current;

    private final String installationId = UUID.randomUUID().toString();
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void saveInBackground() {
    }

    public void saveInBackground(SaveCallback callback) {
        if (callback != null) {
            callback.done(null);
        }
    }
}
