/*
 * Holds the application Context for the repository layer: init stores it, and get returns it when
 * set. Otherwise get reflectively asks ActivityThread for the current Application, throwing
 * IllegalStateException if the call fails or yields null.
 */
package la.xinghui.repository.base;

import android.content.Context;

/**
 * 仓库用的应用 Context。应用可以在启动时 init；没有 init 时取当前进程的 Application。
 */
public class RepositoryContext {

    private static Context context;

    public static void init(Context ctx) {
        // Stores the application context instead of the one passed in, so an Activity given here
        // is not held.
        context = ctx.getApplicationContext();
    }

    public static synchronized Context get() {
        if (context != null) {
            return context;
        }
        // 没有 init 时每次取当前进程的 Application（应用重新启动后是新的那个）
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("RepositoryContext is not initialised", e);
        }
        if (app == null) {
            throw new IllegalStateException("RepositoryContext is not initialised");
        }
        return app;
    }
}
