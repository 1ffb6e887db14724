package com.dorvetra.migu.xbly.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubStore;

/** Test support: the server stand-in with its shipped data and a signed-in (or signed-out) app user. */
public class SignedIn {
    /** Runs posted work and frames until done holds (at most 5 s; network replies arrive on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void signedOut() throws InterruptedException {
        StubServer.start();
        StubStore.get().reset();
        UserManager.getInstance().createDefaultUser();
        await(() -> UserManager.getInstance().getUserLiveData().getValue() != null && !UserManager.getInstance().isLoggedIn());
    }

    /** Shipped user u1 (13800000001), signed in on the server and in the app. */
    public static void asU1() throws InterruptedException {
        as("u1", "13800000001", "123456");
    }

    /** A shipped user, signed in on the server and in the app. */
    public static void as(String id, String phone, String password) throws InterruptedException {
        signedOut();
        UserInfo u = new UserInfo();
        u.setLogin("login");
        u.setSuberId(id);
        u.setMdn(phone);
        u.setUserState(1);
        u.setUSessionId(StubStore.get().login(phone, password));
        UserManager.getInstance().saveUser(u);
        await(() -> UserManager.getInstance().isLoggedIn());
    }
}
