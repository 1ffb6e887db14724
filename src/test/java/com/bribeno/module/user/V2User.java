package com.bribeno.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.user.activity.LoginActivity;
import com.bribeno.module.user.session.LoginSession;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.service.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubStore;

/** Test support: the server stand-in with its shipped data and the V2 user signed out, or signed in as u1. */
public class V2User {
    /** Runs posted work until done holds (at most 5 s; network replies arrive on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s; each round runs main-looper work due within 20
        // ms, then sleeps so background threads can post their replies.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Runs whatever was posted after the condition held. A timeout returns without failing;
        // the caller's next assertion reports it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Also gives the download service that the V1 layer binds on start a binder, as a device would,
     * and drops the V2 client that an earlier test's application made (it keeps that one's cookies).
     */
    public static void signedOut() {
        // Clearing the singleton makes the next call build a new client without the earlier
        // session cookies.
        try {
            Field client = ApiClient.class.getDeclaredField("instance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
        StubServer.start();
        // Puts the stub's users, codes and sessions back to the shipped data, so changes from an
        // earlier test do not carry over.
        StubStore.get().reset();
        LoginSession.logout(RuntimeEnvironment.getApplication());
        AppServices.userInfo.setMdn("");
    }

    /** Shipped user u1 (13800000001), signed in through the login screen (the server's session cookie); gives the session. */
    public static String asU1() {
        signedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        try {
            // The login screen finishes itself once sign-in succeeds.
            await(login::isFinishing);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // await does not fail on timeout, so check the sign-in explicitly.
        if (!AppServices.userInfo.isLogin()) throw new IllegalStateException("u1 did not sign in");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return LoginSession.sessionId;
    }
}
