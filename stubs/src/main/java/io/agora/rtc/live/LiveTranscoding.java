/*
 * Stand-in for io.agora.rtc.live.LiveTranscoding (Agora RTC SDK, not served by a registry): the
 * layout and encoding of a pushed stream; the stand-in engine only keeps it.
 */
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    public int audioChannels = 1;
    private final List<TranscodingUser> users = new ArrayList<>();

    public enum VideoCodecProfileType {
        BASELINE, MAIN, HIGH
    }

    /** One user's place in the pushed picture. */
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }

    public void setUsers(List<TranscodingUser> users) {
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }
}
