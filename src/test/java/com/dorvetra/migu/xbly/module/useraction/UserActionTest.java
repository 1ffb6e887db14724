package com.dorvetra.migu.xbly.module.useraction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class UserActionTest {
    /**
     * Unlike SignedIn.await, this does no final idle and asserts nothing; the caller checks the
     * condition.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * True if any single logged body contains every part. Holds the store's lock while reading
     * logs, which other threads can add to.
     */
    private static boolean serverHas(String... parts) {
        synchronized (StubStore.get()) {
            for (String body : StubStore.get().logs) {
                boolean all = true;
                for (String p : parts) all &= body.contains(p);
                if (all) return true;
            }
            return false;
        }
    }

    @Test
    public void pageStayOnHomeIsLoggedToTheServer() throws Exception {
        StubServer.start();
        StubStore.get().reset();
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide_need_show_4.1.2", false);
        // Clearing lastSendTime lets the next send go out without waiting on an earlier test's
        // timing.
        UserActionManager.getInstance().lastSendTime = 0;
        UserActionManager.getInstance().sending = false; // a send an earlier test left in flight never answers here
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Pausing and stopping the home ends the stay on the page, which produces the pager entry
        // with its cost.
        home.pause().stop();
        BooleanSupplier logged = () -> serverHas("\"type\":\"pager\"", "\"current\":\"TabLook\"", "\"cost\":");
        await(logged);
        assertTrue(logged.getAsBoolean());
        // what was sent leaves the queue (other pages' entries may arrive meanwhile)
        UserActionManager manager = UserActionManager.getInstance();
        // Holds the manager's lock while walking logList, whose entries are AliLogBean. It is true
        // once no pager entry for TabLook remains.
        BooleanSupplier cleared = () -> {
            synchronized (manager) {
                for (Object o : manager.logList) {
                    AliLogBean b = (AliLogBean) o;
                    if ("pager".equals(b.getType()) && "TabLook".equals(b.getCurrent())) return false;
                }
                return true;
            }
        };
        await(cleared);
        assertTrue(cleared.getAsBoolean());
    }
}
