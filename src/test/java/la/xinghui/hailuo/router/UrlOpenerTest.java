package la.xinghui.hailuo.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app opens its links two ways: its own screens and CommonEntryActivity through UrlOpener's
 * routes, a push (HWPushTargetActivity) through the manifest's filters. Each route's link reaches
 * the same screen both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlOpenerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachRouteAndTheManifestOpenTheSameScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field field = UrlOpener.class.getDeclaredField("ROUTES");
        field.setAccessible(true);
        for (Map.Entry<String, String> route : ((Map<String, String>) field.get(null)).entrySet()) {
            String url = "bookr://club.bookr/" + route.getKey() + "?id=1";
            Intent byRoute = UrlOpener.buildIntent(app, url);
            assertNotNull(url, byRoute);
            // The route's value is compared with the fully qualified class name of the built
            // intent's component.
            assertEquals(url, route.getValue(), byRoute.getComponent().getClassName());
            // setPackage limits resolution to this app, so a filter in another installed app for
            // the same link cannot answer.
            ResolveInfo byFilter = app.getPackageManager().resolveActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName()), 0);
            assertNotNull(url, byFilter);
            assertEquals(url, route.getValue(), byFilter.activityInfo.name);
        }
    }
}
