package la.xinghui.hailuo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The error handling every screen's request rests on, as the screens write their ErrorAction
 * (onError only hides their loading or tells their listener): the server's message is shown once
 * before onError, none with toastError false, and a failure without a server message shows the
 * local one.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorActionTest {

    private StandInServer server;
    private final List<Throwable> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in with a wrong password through the app's login service. */
    private void refusedSignIn(boolean toastError) {
        Context app = RuntimeEnvironment.getApplication();
        RestClient.getInstance().getLoginService().loginByPwd(SignedInUser.MOBILE, "wrong999")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, new ErrorAction(app, toastError) {
                    @Override
                    public void onError(Throwable throwable) {
                        heard.add(throwable);
                    }
                });
        int before = heard.size();
        assertTrue(AppDriver.waitFor(() -> heard.size() == before + 1, 10000));
    }

    @Test
    public void eachErrorIsShownOnceOrNotAtAllAndReachesTheScreen() {
        refusedSignIn(true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        refusedSignIn(false);
        assertEquals(1, ShadowToast.shownToastCount());

        server.stop();
        refusedSignIn(true);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
