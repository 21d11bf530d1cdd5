/*
 * Records app usage statistics as sessions of counted events and uploads them to a stats service.
 * A lazily created singleton keeps two current session ids, one for ordinary activity and one for
 * media playback, and looks both up in one static map of live StatsSession objects. Event calls
 * add or update events on the matching current session. After most of them a check sums the event
 * counts and, once the sum reaches a preference value (default 30), stops the session timer and
 * sends its finished events. Sends that fail are appended to a local cache, which
 * uploadCachedStatsData later uploads as one batch and then trims; ordinary events are recorded
 * only after beginSession or onResume has made a current session.
 */
package la.xinghui.hailuo.stats;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stats.StatsDataObject.Event;
import la.xinghui.hailuo.stats.StatsDataObject.Session;
import la.xinghui.hailuo.stats.StatsDataObject.User;
import la.xinghui.repository.cache.CacheManager;

public class StatsManager {
    /**
     * Fallback for the "stats_count" preference, which is the summed event count at which
     * checkNeedSendStatData sends the current session.
     */
    private static final long DEFAULT_NEED_SEND_COUNT = 30L;
    private static final String STATS_DATA_CACHE_KEY = "STATS_DATA";

    /**
     * Millisecond interval passed to isExceedInterval in onResume; when that reports true, the
     * resumed session is ended and replaced by a new one.
     */
    private static final long sessionThreshold = 30000L;
    /**
     * Created on first getInstance call with no locking.
     */
    private static StatsManager instance;
    /**
     * Live sessions keyed by session id; both current ids resolve through this map, and endSession
     * and endMediaSession remove their entry.
     */
    private static final Map<String, StatsSession> sessions = new ConcurrentHashMap<String, StatsSession>();
    /**
     * Null when no media session is open; set by beginMediaSession and cleared by endMediaSession.
     */
    private String currentMediaSessionId;
    /**
     * Null until beginSession, onResume or getCurrentSession(true) creates a session, and cleared
     * again by endSession.
     */
    private String currentSessionId;

    private StatsManager() {
    }

    /**
     * Runs as the error callback of a single upload; the throwable is ignored and the payload goes
     * to the cache for the next batch upload.
     */
    private void handleSendFailure(StatsDataObject dataObject, Throwable t) throws Exception {
        cacheFailed(dataObject);
    }

    /**
     * Wraps the one object in a list because appendList takes a list, and is synchronized with
     * removeUploaded so an append cannot land between that method's read and its rewrite.
     */
    private synchronized void cacheFailed(StatsDataObject dataObject) {
        Context context = App.instance;
        List<StatsDataObject> cached = new ArrayList<StatsDataObject>();
        cached.add(dataObject);
        CacheManager.getInstance(context).appendList(STATS_DATA_CACHE_KEY, cached, StatsDataObject.class);
    }

    /**
     * Drops the first sent entries from the cache and keeps any appended after them.
     */
    private synchronized void removeUploaded(int sent) throws Exception {
        CacheManager cacheManager = CacheManager.getInstance(App.instance);
        List<StatsDataObject> current = cacheManager.getList(STATS_DATA_CACHE_KEY, StatsDataObject.class);
        // The key is cleared and only the tail written back, so entries appended after the upload
        // read survive: with 5 entries read and sent and 2 cached since, size 7 > 5 and subList(5,
        // 7) keeps the 2 newer ones.
        cacheManager.remove(STATS_DATA_CACHE_KEY);
        if (current != null && current.size() > sent) {
            List<StatsDataObject> rest = new ArrayList<StatsDataObject>(current.subList(sent, current.size()));
            cacheManager.appendList(STATS_DATA_CACHE_KEY, rest, StatsDataObject.class);
        }
    }

    /**
     * Counts every event in the current session, ended or not. Counts 12, 10 and 8 sum to 30 and
     * meet the default, so the timer is stopped and finished events are sent. The session stays
     * current, and events still open remain in it.
     */
    private void checkNeedSendStatData() {
        StatsSession session = sessionById(currentSessionId);

        if (session != null) {
            List<Event> events = session.getEvents();

            long sum = 0;

            for (Event evt : events) {
                sum += evt.getCount();
            }

            if (sum >= AppPreferences.newInstance(App.instance).getLong("stats_count", DEFAULT_NEED_SEND_COUNT)) {
                session.endSession();
                sendStatsData(session);
            }
        }

    }

    /**
     * beginSession gives the session a random UUID and starts its timer; only a non-null id is
     * stored, since the map rejects null keys.
     */
    private StatsSession createSession() {
        StatsSession session = new StatsSession();
        session.beginSession();

        if (session.getSessionId() != null) {
            sessions.put(session.getSessionId(), session);
        }
        return session;
    }

    /**
     * Keeps only events marked ended, in their original order; a null list gives an empty result.
     */
    private List<Event> filterOutNotEndEvent(List<Event> sourceEvents) {
        List<Event> finishedEvents = new ArrayList<Event>();
        if (sourceEvents != null) {
            for (Event event : sourceEvents) {
                if (event.isEnded()) {
                    finishedEvents.add(event);
                }
            }
        }
        return finishedEvents;
    }

    /**
     * Lazy creation is not synchronized, so it assumes calls from one thread.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }

        return instance;
    }

    @SuppressLint("CheckResult")
    private void sendStatsData(StatsSession session) {
        final StatsDataObject dataObject = new StatsDataObject();

        User user = new User();
        user.id = ChatManager.getInstance().getSelfId();
        dataObject.user = user;

        Session statsSession = new Session();
        statsSession.id = session.getSessionId();
        statsSession.ts = session.getCreatedTime();
        statsSession.duration = session.getDuration().getActualDuration();
        dataObject.session = statsSession;

        List<Event> events = filterOutNotEndEvent(session.getEvents());
        dataObject.events.addAll(events);

        session.removeEvents(dataObject.events);

        if (dataObject.events.isEmpty()) {
            return;
        }

        // cache the data if sending fails
        RestClient.getInstance()
                .getStatsService()
                .collect(dataObject)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {

                }, throwable -> handleSendFailure(dataObject, throwable));
    }

    /**
     * A null id returns null here because ConcurrentHashMap.get throws on a null key.
     */
    private static StatsSession sessionById(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /**
     * Reuses the open media session, or creates one and makes it current, so repeated calls keep a
     * single media session.
     */
    public void beginMediaSession() {
        final StatsSession mediaSession = sessionById(currentMediaSessionId);
        StatsSession session = mediaSession == null ? createSession() : mediaSession;
        currentMediaSessionId = session.getSessionId();
    }

    public void beginSession() {
        StatsSession session = sessionById(currentSessionId);
        if (session == null) {
            LogUtils.d("create a new session");
            session = createSession();
        }
        currentSessionId = session.getSessionId();
    }

    /**
     * Ends and sends the media session, then drops it from the map and clears the id; any events
     * still open in it are never sent.
     */
    public void endMediaSession() {
        StatsSession session = sessionById(currentMediaSessionId);
        if (session != null) {
            session.endSession();
            sendStatsData(session);
            sessions.remove(currentMediaSessionId);
            currentMediaSessionId = null;
        }
    }

    /**
     * Same sequence as endMediaSession for the ordinary session; afterwards event calls do nothing
     * until a new session begins.
     */
    public void endSession(Context ctx) {
        StatsSession session = sessionById(currentSessionId);
        if (session != null) {
            session.endSession();
            sendStatsData(session);
            sessions.remove(currentSessionId);
            currentSessionId = null;
        }
    }

    /**
     * Sends finished events at once without removing the session, which stays current and keeps
     * collecting events.
     */
    public void forceSendStatData() {
        StatsSession session = sessionById(currentSessionId);

        if (session != null) {
            session.endSession();
            sendStatsData(session);
        }
    }

    /**
     * With createIfMissing set, a missing session is created and becomes the current one. Otherwise null is
     * returned.
     */
    public StatsSession getCurrentSession(boolean createIfMissing) {
        StatsSession session = sessionById(currentSessionId);
        if (session != null) {
            return session;
        }
        if (createIfMissing) {
            session = createSession();
            currentSessionId = session.getSessionId();
            return session;
        } else {
            return null;
        }
    }

    /**
     * Each call appends a new open event, even when one with the same name and label is already
     * open.
     */
    public void onBeginEvent(Context context, String eventName, String label) {
        StatsSession session = sessionById(currentSessionId);

        if (session != null) {
            session.beginEvent(context, eventName, label);
        }
    }

    public void onBeginMediaEvent(String eventName, String label, long pos, long duration) {
        // make sure a media session exists for duration stats;
        beginMediaSession();
        // beginMediaSession has just set this id, so a session is normally found here.
        StatsSession session = sessionById(currentMediaSessionId);
        if (session != null) {
            session.beginMediaEvent(eventName, label, pos, duration);
        }
    }

    /**
     * Closes the first open event with this name and label, then runs the threshold check, which
     * does nothing when there is no session.
     */
    public void onEndEvent(Context context, String eventName, String label) {
        StatsSession session = sessionById(currentSessionId);
        if (session != null) {
            session.endEvent(context, eventName, label);
        }

        checkNeedSendStatData();
    }

    /**
     * Ending a media event also ends and sends the whole media session, so the next
     * onBeginMediaEvent starts a fresh one.
     */
    public void onEndMediaEvent(String eventName, String label, long pos, long duration) {
        StatsSession session = sessionById(currentMediaSessionId);
        if (session != null) {
            session.endMediaEvent(eventName, label, pos, duration);
        }

        endMediaSession();
    }

    /**
     * Keeps one ended event per lecture name: contains and indexOf find an equal existing event,
     * which gets the duration passed to accDuration and its count raised, instead of a second
     * entry. With no current session nothing is recorded, but the threshold check still runs.
     */
    public void onListenLectureAudioEvent(String lectureName, long duration) {
        StatsSession session = sessionById(currentSessionId);

        Event lectureAudioEvt = new Event();
        lectureAudioEvt.name = "bookr-live-play";
        lectureAudioEvt.label = lectureName;
        lectureAudioEvt.markEnded(true);

        if (session != null) {
            if (session.getEvents().contains(lectureAudioEvt)) {
                Event event = session.getEvents().get(session.getEvents().indexOf(lectureAudioEvt));
                event.accDuration(duration);
                event.incCount();
            } else {
                lectureAudioEvt.accDuration(duration);
                lectureAudioEvt.incCount();
                session.getEvents().add(lectureAudioEvt);
            }
        }

        checkNeedSendStatData();
    }

    public void onPause(Context activity) {
        this.onPause(activity, activity.getClass().getSimpleName());
    }

    public void onResume(Context activity) {
        this.onResume(activity, activity.getClass().getSimpleName());
    }

    public void onTriggerEvent(String eventName, String label) {
        this.onTriggerEvent(eventName, label, false);
    }

    /**
     * Same merge rule as lecture audio, but each view adds qaTargetId to the event's list items
     * instead of a duration.
     */
    public void onViewLectureQAEvent(String lectureName, String qaTargetId) {
        StatsSession session = sessionById(currentSessionId);

        Event qaEvt = new Event();
        qaEvt.name = "lecture-qa";
        qaEvt.label = lectureName;
        qaEvt.markEnded(true);
        if (session != null) {
            if (session.getEvents().contains(qaEvt)) {
                Event event = session.getEvents().get(session.getEvents().indexOf(qaEvt));
                event.addListItem(qaTargetId);
                event.incCount();
            } else {
                qaEvt.incCount();
                qaEvt.addListItem(qaTargetId);
                session.getEvents().add(qaEvt);
            }
        }

        checkNeedSendStatData();
    }

    public void pauseSession() {
        StatsSession session = sessionById(currentSessionId);
        if (session != null) {
            session.pauseSession();
        }
    }

    /**
     * Creates and selects a session if none is current, so the duration is never lost for lack of
     * a session.
     */
    public void setSessionDuration(long actualDuration) {
        final StatsSession session = getCurrentSession(true);
        session.setSessionDuration(actualDuration);
    }

    /**
     * Uploaded entries leave the cache only after the batch upload succeeds. Read or upload errors are logged
     * and the cache is kept.
     */
    @SuppressLint("CheckResult")
    public void uploadCachedStatsData() {
        // upload cached stats and clear the cache once uploaded
        Observable.create(emitter -> {
            try {
                // A null cache means nothing was stored, so nothing is emitted and no upload runs.
                List<StatsDataObject> cache = CacheManager.getInstance(App.instance).getList(STATS_DATA_CACHE_KEY, StatsDataObject.class);
                if (cache != null) {
                    emitter.onNext(cache);
                }
            } catch (Exception ex) {
                emitter.onError(ex);
            }
            emitter.onComplete();
        }).flatMap(statsData -> RestClient.getInstance()
                .getStatsService()
                .batchCollect((List<StatsDataObject>) statsData)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .map(result -> statsData)).subscribe(o -> {
            // Trims by the count read before the upload, so entries cached while the request was
            // running are kept.
            removeUploaded(((List<?>) o).size());
        }, (throwable -> LogUtils.logException(throwable)));
    }

    /**
     * Only pauses the current session timer; the activity name plays no part.
     */
    public void onPause(Context context, String activityName) {
        pauseSession();
    }

    /**
     * Resumes the timer, and if isExceedInterval reports the 30000 ms interval passed, sends the
     * old session and opens a new one. With no current session, a new one is started.
     */
    public void onResume(Context context, String activityName) {
        StatsSession session = sessionById(currentSessionId);
        if (session != null) {
            session.resumeSession();
            StatsDuration duration = session.getDuration();
            if (duration.isExceedInterval(sessionThreshold)) {
                endSession(context);
                beginSession();
            }
        } else {
            beginSession();
        }
    }

    /**
     * With force set, the current session is sent at once instead of waiting for the count
     * threshold; new events are created already ended, and repeats of an equal event only raise
     * its count.
     */
    public void onTriggerEvent(String eventName, String label, boolean force) {
        StatsSession session = sessionById(currentSessionId);

        Event evt = new Event();
        evt.name = eventName;
        evt.label = label;
        evt.markEnded(true);

        if (session != null) {
            if (session.getEvents().contains(evt)) {
                Event existing = session.getEvents().get(session.getEvents().indexOf(evt));
                existing.incCount();
            } else {
                evt.incCount();
                session.getEvents().add(evt);
            }
        }

        if (force) {
            forceSendStatData();
        } else {
            checkNeedSendStatData();
        }
    }
}
