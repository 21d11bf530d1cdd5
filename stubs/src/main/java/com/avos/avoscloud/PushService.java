// Stand-in for the LeanCloud SDK's PushService: keeps the subscribed channels, receives no pushes.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps channels in insertion order; subscribe ignores its context and activity class; reads
 * return copies.
 */
public class PushService {
    private static final Set<String> channels = new LinkedHashSet<>();
    private static Class<? extends Activity> defaultPushCallback;

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.add(channel);
    }

    public static synchronized void unsubscribe(Context context, String channel) {
        channels.remove(channel);
    }

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }

    public static synchronized Set<String> getSubscribedChannels() {
        return new LinkedHashSet<>(channels);
    }
}
