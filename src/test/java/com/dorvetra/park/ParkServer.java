package com.dorvetra.park;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.migusso.sdk.ui.LoginActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.testing.DownloadBinding;
import com.dorvetra.park.activity.AccountManagerAct;
import com.dorvetra.park.activity.LoginAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubStore;

/** Test support of the park screens: the server stand-in with its data set, and the download service the V1 layer binds. */
public class ParkServer {
    /**
     * The server is started before its data is reset, and the download binding is served so V1
     * screens can bind to it.
     */
    public static void start() {
        StubServer.start();
        StubStore.get().reset();
        DownloadBinding.serve();
    }

    /** Signs in as a user does: LoginAct opens the Migu SSO screen, which takes the account and password. */
    public static void signIn(String account, String password) throws InterruptedException {
        // Creates the Manager first, so accountInfo exists before it is read.
        Manager.getInstance();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Started intents go on one queue; it was just emptied, so the next intent read here is
        // the one LoginAct starts.
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        LoginActivity sso = Robolectric.buildActivity(LoginActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ((TextView) sso.findViewById(0x7F090022)).setText(account);
        ((TextView) sso.findViewById(0x7F090023)).setText(password);
        sso.findViewById(0x7F090026).performClick();
        waitFor(act::isFinishing);
        while (shadowOf(act).getNextStartedActivityForResult() != null) ;
        // Fails here, so a bad account or password shows up at sign-in rather than later in the
        // test.
        if (!Manager.accountInfo.isLogin()) throw new IllegalStateException(account + " did not sign in");
    }

    /** Signs out as a user does, with the account screen's 退出登录. */
    public static void signOut() throws InterruptedException {
        Manager.getInstance();
        // Does nothing when no one is signed in.
        if (!Manager.accountInfo.isLogin()) return;
        AccountManagerAct act = Robolectric.buildActivity(AccountManagerAct.class).setup().get();
        act.findViewById(100).performClick();
        waitFor(act::isFinishing);
    }

    /**
     * Depth-first search that checks the view itself before its children; gives the first match,
     * or null if there is none.
     */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Runs the posted work until the condition holds (at most 5 s of background work). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, that is 5 s. It does not throw on timeout; callers assert
        // afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs work posted just as the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
