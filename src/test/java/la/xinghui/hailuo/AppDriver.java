package la.xinghui.hailuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.avoscloud.leanchatlib.helper.ConversationHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.media.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.StandInServer;

/**
 * Runs the app under Robolectric the way a user does: the stand-in server from the seed file on
 * loopback, RestClient pointed at it, the manifest's launcher started, and each screen the app
 * opens followed.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Tests started in this JVM; each starts an hour later on the clock than the one before. */
    private static int testsStarted;

    public static StandInServer startServer() throws IOException {
        // Every test's clock starts at the same moment, while the app's static state (the last
        // tapped tab of ClickUtils, ...) lives on between tests: time passes between sessions.
        ShadowSystemClock.advanceBy(Duration.ofHours(++testsStarted));
        String seed = System.getProperty("seed", Paths.get("stubs", "seed").toString());
        StandInServer server = StandInServer.fromSeedFile(seed);
        server.start(0);
        RestClient.setApiHost(server.baseUrl());
        bindServices();
        allowClicks();
        clearFileProviderRoots();
        // As a new process starts: no conversation ids kept from an earlier test's chats.
        ConversationHelper.convsMap.clear();
        return server;
    }

    /**
     * As a new process starts with: FileProvider keeps the roots it found (the first test's
     * temporary folders) in a static cache that would live on into the next test.
     */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife drops a click until the main looper has run what the previous click queued; a
     * test that ended before that would make the next test's first click vanish.
     */
    private static void allowClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As the system does on a device: a screen that binds the app's audio PlayService gets the
     * running service's binder.
     */
    private static void bindServices() {
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        RUNNING.clear();
        RUNNING.put(PlayService.class.getName(), service);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(intent));
    }

    /** The app's services running in this test, by class name (the bound PlayService first). */
    private static final Map<String, Service> RUNNING = new HashMap<>();

    /**
     * As the system does on a device: each startService the app made since the last call reaches
     * its service (explicit, or by the actions the manifest declares for it): the running one, or
     * one created for it (a service stopSelf ends is created again on its next start).
     */
    @SuppressWarnings("unchecked")
    public static void deliverServiceStarts() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
                name = info == null ? null : info.serviceInfo.name;
            }
            if (name == null) {
                continue;
            }
            Service service = RUNNING.get(name);
            if (service == null || shadowOf(service).isStoppedBySelf()) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
                RUNNING.put(name, service);
            }
            service.onStartCommand(intent, 0, 1);
        }
        idle();
    }

    /** The activity the manifest names MAIN/LAUNCHER, started with the given data (or none). */
    public static Activity launch(android.net.Uri data) throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name).setData(data);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * The screen an app link opened (an intent without a component, resolved by the manifest's
     * intent filters the way the system does), or null when this screen opened none.
     */
    public static Activity followLink(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        if (next.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            next.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        }
        return start(next);
    }

    /** Follows the screens the app opens from this one until it stays put; returns the last. */
    public static Activity follow(Activity activity, int maxHops) throws ClassNotFoundException {
        for (int i = 0; i < maxHops; i++) {
            // Robolectric hands the newest start first. A screen may open several at once (a link
            // puts home underneath its target): the newest is on top, the others stay below.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // below the top one
            }
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            activity = start(next);
        }
        return activity;
    }

    /**
     * Starts the screen the app asked for last, a url intent (bookr://...) resolved through the
     * manifest's filters as the system does; null when nothing was asked for.
     */
    public static Activity openNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        if (next.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            next = new Intent(next).setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        }
        return start(next);
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds
     * (network answers arrive from other threads; frames and delayed posts come due).
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the TextViews a user sees on the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the TextViews a user sees under a view (a dialog's window, a row). */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The first view of the given type under root (itself included), or null. */
    public static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible TextView under root whose text is the given one (trimmed), or null. */
    public static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText() != null
                && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the visible word under root as a finger does: scrolled into view where a scrolling
     * parent holds it, then pressed and released at its centre on its window, so the tap reaches
     * whatever control is drawn there (the word itself, the group around it, a cover laid over it).
     * As a user waits for a screen to settle, it waits (up to 3 s) for the word to show inside its
     * window; fails when it does not.
     */
    public static void tap(View root, String text) {
        TextView word = null;
        float x = -1;
        float y = -1;
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // A frame is drawn, as the screen does: a pager or list scrolls on as it draws.
            root.getRootView().draw(new Canvas());
            word = textView(root, text);
            if (word != null) {
                word.requestRectangleOnScreen(new Rect(0, 0, word.getWidth(), word.getHeight()), true);
                idle();
                int[] at = new int[2];
                word.getLocationInWindow(at);
                x = at[0] + word.getWidth() / 2f;
                y = at[1] + word.getHeight() / 2f;
                View window = word.getRootView();
                if (word.getWidth() > 0 && word.getHeight() > 0 && x >= 0 && y >= 0
                        && x < window.getWidth() && y < window.getHeight()) {
                    break;
                }
                x = -1;
            }
        } while (System.currentTimeMillis() < end);
        if (word == null) {
            throw new AssertionError("no visible \"" + text + "\" in " + visibleTexts(root));
        }
        if (x < 0) {
            throw new AssertionError("\"" + text + "\" stays outside its window");
        }
        touch(word.getRootView(), x, y);
    }

    /** Taps the centre of where the view shows on its window, reaching whatever is drawn on top there. */
    public static void tapCentre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void touch(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
