/*
 * Holds one stats session: a random id, a creation time, a StatsDuration timer and a mutable list
 * of events. Begin calls always append a new event, while end calls close the first still-open
 * event with the same name and label, so repeated begins of one pair are closed in the order they
 * began. Mutating methods are synchronized, but getEvents returns the live list, which
 * StatsManager changes directly without that lock. endSession stops the timer only when
 * beginSession has set a non-blank id.
 */
package la.xinghui.hailuo.stats;

import android.content.Context;

import com.avos.avoscloud.AVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import la.xinghui.hailuo.stats.StatsDataObject.Event;

/**
 *
 * StatsSession, manage an ongoing stats session.
 *
 */
public class StatsSession {
    private String sessionId = "";
    private long createdTime = System.currentTimeMillis();

    private StatsDuration duration = new StatsDuration();
    private List<Event> events = new ArrayList<Event>();

    /**
     * With forceCreate set, appends a new event with count 1 and returns it. Otherwise it scans in
     * list order for the first event that is not ended, has a non-null equal name and an equal
     * label (two null labels match). It returns null when none matches.
     */
    private Event eventByName(String name, String label, boolean forceCreate) {
        if (forceCreate) {
            Event evt = new Event();
            evt.name = name;
            evt.label = label;
            evt.incCount();
            this.events.add(evt);

            return evt;
        } else {
            for (Event e : this.events) {
                if (e != null && e.name != null && e.name.equals(name)
                        && (e.label == null ? label == null : e.label.equals(label)) && !e.isEnded()) {
                    return e;
                }
            }
        }

        return null;
    }

    /**
     * Returns the appended event after starting it; the event keeps the count of 1 set by
     * eventByName.
     */
    public synchronized StatsDataObject.Event beginEvent(Context ctx, String eventName, String label) {
        final StatsDataObject.Event event = this.eventByName(eventName, label, true);
        if (event != null) {
            event.start();
        }
        return event;
    }

    public synchronized StatsDataObject.Event beginMediaEvent(String eventName, String label, long pos, long duration) {
        final StatsDataObject.Event event = eventByName(eventName, label, true);
        if (event != null) {
            event.startMediaEvent(pos, duration);
        }
        return event;
    }

    public synchronized void beginSession() {
        this.sessionId = UUID.randomUUID().toString();
        this.duration.start();
    }

    /**
     * Closes only an open matching event; when none is open the call does nothing.
     */
    public synchronized void endEvent(Context ctx, String eventName, String label) {
        final StatsDataObject.Event event = this.eventByName(eventName, label, false);
        if (event != null) {
            event.stop();
        }
    }

    public synchronized void endMediaEvent(String eventName, String label, long pos, long duration) {
        final StatsDataObject.Event event = this.eventByName(eventName, label, false);
        if (event != null) {
            event.endMediaEvent(pos, duration);
        }
    }

    public synchronized void endSession() {
        if (!AVUtils.isBlankString(this.sessionId)) {
            this.duration.stop();
        }
    }

    public long getCreatedTime() {
        return createdTime;
    }

    protected StatsDuration getDuration() {
        return this.duration;
    }

    protected List<Event> getEvents() {
        return this.events;
    }

    /**
     * The most recently appended event, or null when the list is empty.
     */
    public StatsDataObject.Event getLastEvent() {
        if (!this.events.isEmpty()) {
            return this.events.get(this.events.size() - 1);
        }
        return null;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public long getSessionStart() {
        return this.duration.getStartTimeStamp();
    }

    public synchronized void pauseSession() {
        this.duration.pause();
    }

    /**
     * removeAll uses Event equality, so every event equal to one in the given list is removed, not
     * just the same objects.
     */
    public synchronized void removeEvents(List<Event> finishedEvts) {
        this.events.removeAll(finishedEvts);
    }

    public synchronized void resumeSession() {
        this.duration.resume();
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    protected void setDuration(StatsDuration duration) {
        this.duration = duration;
    }

    protected void setEvents(List<Event> events) {
        this.events = events;
    }

    public void setSessionDuration(long duration) {
        this.duration.setDuration(duration);
    }

    protected void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int describeContents() {
        return 0;
    }
}
