/*
 * Holds a stats payload: a user, a session and a list of events. Each Event keeps a name, an
 * optional label, a creation timestamp and a free-form attrs JSON object. Its methods fill attrs
 * with a count, a de-duplicated item list, an accumulated or set duration, or media start, end and
 * played values. The stopwatch, media interval and ended flag are transient, so serializers that
 * honor that modifier leave them out.
 */
package la.xinghui.hailuo.stats;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.App;

public class StatsDataObject {

    public List<Event> events = new ArrayList<>();

    public User user;
    public Session session;

    public static class Session {
        public String id;
        public long ts;
        public long duration;
    }

    public static class User {
        public String id;
        public String platform = "Android";
        /**
         * The version is read through App.instance when each User is constructed, so the app
         * instance must already exist.
         */
        public String version = Utils.getVersion(App.instance);
    }

    public static class Event {

        public static final String ATTR_PLAYED_KEY = "played";

        public static final String ATTR_LIST_KEY = "list";
        public static final String ATTR_COUNT_KEY = "count";

        public static final String ATTR_DURATION_KEY = "duration";

        public static final String ATTR_START_KEY = "start";
        public static final String ATTR_END_KEY = "end";

        public static final String AUDIO_SUSPEND_EVENT  = "audio-suspend";
        public static final String VIDEO_SUSPEND_EVENT  = "video-suspend";
        public static final String AUDIO_PLAY_EVENT  = "audio-play";
        public static final String VIDEO_PLAY_EVENT  = "video-play";
        public static final String LIVE_VIDEO_SUSPEND_EVENT  = "live-video-suspend";
        public static final String LIVE_VIDEO_PLAY_EVENT  = "live-video-play";
        public static final String BOOKR_PLAYBACK_SUSPEND = "bookr-playback-suspend";
        public static final String BOOKR_PLAYBACK_PLAY = "bookr-playback-play";
        public static final String BOOKR_LIVE_SUSPEND = "bookr-live-suspend";
        public static final String BOOKR_LIVE_PLAY = "bookr-live-play";
        public static final String PAGE_EVENT  = "page";
        public static final String LECTURE_AUDIO_EVENT  = "lecture-audio";
        public static final String LECTURE_QA_EVENT  = "lecture-qa";

        public static class Page {
            public static final String DISCOVERY = "timeline"; // 发现
            public static final String STUDY = "study"; // 学习
            public static final String USER_HOME = "user-home"; // 个人主页
            public static final String USER_CHAT = "user-chat";
            public static final String SUB = "sub"; // 订阅
            public static final String USER_CARD = "user-card"; // 用户名片
            public static final String LECTURE = "lecture";  // 演讲详情页
            public static final String MSG = "msg";  // 消息
            public static final String PAGE_LECTURE_EVENT = "page-lecture";  // lecture 页面
            public static final String PAGE_LECTURE_MATERIAL_EVENT = "page-lecture-material";
            public static final String AUDIO_LIST = "audio-list";  // 听过页面
            public static final String HOME = "home";  // 主页
            public static final String PAGE_RTC_LIVE_EVENT = "page-rtc-live";
            public static final String PAGE_LIVE_EVENT = "page-live";
            public static final String SETTING = "setting";
        }

        public String name;
        public JSONObject attrs = new JSONObject();
        /**
         * Creation time in epoch milliseconds, set when the event is constructed.
         */
        public long ts = System.currentTimeMillis();
        public String label;

        /**
         * A wall-clock stopwatch; start() and reCountTime() restart it, and stop() records the
         * elapsed time.
         */
        private transient  StatsDuration duration = new StatsDuration();



        private transient  long totalInterval;

        private transient StatsMediaDuration mediaDuration;

        /**
         * A missing key starts at 1; for example, three calls leave count = 3.
         */
        public void incCount() {

            if (attrs.containsKey(ATTR_COUNT_KEY)) {
                int count = attrs.getIntValue(ATTR_COUNT_KEY);
                attrs.put(ATTR_COUNT_KEY, (count + 1));
            } else {
                attrs.put(ATTR_COUNT_KEY, 1);
            }
        }

        public int getCount() {
            if (attrs.containsKey(ATTR_COUNT_KEY)) {
               return attrs.getIntValue(ATTR_COUNT_KEY);
            }
            return 0;
        }

        /**
         * Adds the stopwatch's last recorded duration to any stored total. For example, 3000
         * stored plus a 1500 run gives 4500. The stopwatch must have been stopped first, as stop()
         * does; otherwise its previous value, or 0, is added.
         */
        public void accDuration() {

            if (attrs.containsKey(ATTR_DURATION_KEY)) {
                final long totalDuration = attrs.getLongValue(ATTR_DURATION_KEY);
                attrs.put(ATTR_DURATION_KEY,  (totalDuration + duration.getDuration()));
            } else {
                attrs.put(ATTR_DURATION_KEY, duration.getDuration());
            }
        }

        /**
         * Only the transient field changes; attrs is left as it is.
         */
        public void accTotalInterval(long interval) {
            totalInterval += interval;
        }

        public void reCountTime() {

            duration.start();
        }

        /**
         * item must be non-null, since item.equals is called. An item already present, found by a
         * linear scan, is not added twice.
         */
        public void addListItem(String item) {

            if (attrs.containsKey(ATTR_LIST_KEY)) {
                JSONArray list = attrs.getJSONArray(ATTR_LIST_KEY);
                boolean contains = false;

                for (int i = 0; i < list.size(); i ++) {
                    String it = list.getString(i);
                    if (item.equals(it)) {
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    list.add(item);
                    attrs.put(ATTR_LIST_KEY, list);
                }

            } else {
                JSONArray list = new JSONArray();
                list.add(item);
                attrs.put(ATTR_LIST_KEY, list);
            }
        }


        public void start() {
            duration.start();
        }

        /**
         * The order matters: the stopwatch must stop before accDuration reads its duration.
         */
        public void stop() {

            duration.stop();
            accDuration();
            this.isEnded = true;
        }

        private transient boolean isEnded = false;

        public boolean isEnded() {
            return isEnded;
        }

        public void markEnded(boolean isEnded) {
            this.isEnded = isEnded;
        }

        /**
         * Events are equal by name and label only; name must be non-null or equals and hashCode
         * throw, and a null label equals only a null label.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Event event = (Event) obj;

            if (!name.equals(event.name)) return false;
            return label == null ? event.label == null : label.equals(event.label);
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + (label != null ? label.hashCode() : 0);
            return result;
        }


        /**
         * Same accumulation as accDuration(), but it adds the given amount instead of the
         * stopwatch value.
         */
        public void accDuration(long accDuration) {

            if (attrs.containsKey(ATTR_DURATION_KEY)) {
                final long totalDuration = attrs.getLongValue(ATTR_DURATION_KEY);
                attrs.put(ATTR_DURATION_KEY,  (totalDuration + accDuration));
            } else {
                attrs.put(ATTR_DURATION_KEY, accDuration);
            }

        }

        /**
         * Overwrites any accumulated total with the last stopwatch duration.
         */
        public void setDuration() {
            attrs.put(ATTR_DURATION_KEY, duration.getDuration());
        }

        public void startMediaEvent(long startVal, long duration) {
            mediaDuration = new StatsMediaDuration();
            mediaDuration.start = startVal;
            mediaDuration.duration = duration;
        }

        public void endMediaEvent(long endVal, long playDuration)  {
            if (mediaDuration != null) {
                mediaDuration.end = endVal;
                // The absolute value keeps a backward seek positive; for example, start 120000 and
                // end 90000 give played = 30000. Nothing happens if startMediaEvent was not called
                // first.
                mediaDuration.played = Math.abs(endVal - mediaDuration.start);
                mediaDuration.duration = playDuration;
                addMediaDuration();
                isEnded = true;
            }
        }

        /**
         * Overwrites the duration, played, start and end keys; any previously accumulated duration
         * is replaced.
         */
        public void addMediaDuration() {
            if (mediaDuration != null) {
                attrs.put(ATTR_DURATION_KEY, mediaDuration.duration);
                attrs.put(ATTR_PLAYED_KEY, mediaDuration.played);
                attrs.put(ATTR_START_KEY, mediaDuration.start);
                attrs.put(ATTR_END_KEY, mediaDuration.end);
            }
        }
    }

}
