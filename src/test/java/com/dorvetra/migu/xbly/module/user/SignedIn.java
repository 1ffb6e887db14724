package com.dorvetra.migu.xbly.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.robolectric.RuntimeEnvironment;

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
        // A final idle runs work posted by the last reply. This happens even when time runs out;
        // callers make their own assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void signedOut() throws InterruptedException {
        Thread.sleep(MoreLinkHelper.MIN_CLICK_DELAY_TIME); // the link helper drops links within this time of an earlier test's
        StubServer.start();
        // Store data is reset before the default user is created, so no earlier test's session
        // survives.
        StubStore.get().reset();
        UserManager.getInstance().createDefaultUser();
        // Waits until the live data holds a user who is not logged in.
        await(() -> UserManager.getInstance().getUserLiveData().getValue() != null && !UserManager.getInstance().isLoggedIn());
    }

    /** Shipped user u1 (13800000001), signed in through the app's SMS-code login. */
    public static void asU1() throws InterruptedException {
        as("13800000001");
    }

    /** Signs the phone's user in through the app's own login calls: ask for a code, send the code the stand-in issued. */
    public static void as(String phone) throws InterruptedException {
        signedOut();
        // Drives the login view model directly, without building a screen.
        LoginViewModel login = new LoginViewModel(RuntimeEnvironment.getApplication());
        login.mobile.set(phone);
        login.sendVerifyCode();
        // Polls until the store has issued the code for this phone.
        await(() -> StubStore.get().smsCode(phone) != null);
        login.verifyCode.set(StubStore.get().smsCode(phone));
        login.submitLogin();
        await(() -> UserManager.getInstance().isLoggedIn());
        UserInfoApi.getInstance().fetchUserInfo(); // as the Mine tab does on returning from the login
        await(() -> !TextUtils.isEmpty(UserManager.getInstance().getUserLiveData().getValue().getIcon()));
    }
}
