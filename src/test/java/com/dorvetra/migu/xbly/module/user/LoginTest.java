package com.dorvetra.migu.xbly.module.user;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.dynamic.DynamicTest;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String PHONE = "13800000001";
    UserActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.signedOut();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) activity.findViewById(R.id.et_phone_numb)).setText(PHONE);
    }

    private void submit(String code) {
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View onTab(HomeActivity home, int tab, int id) {
        QMUITabSegment tabs = home.findViewById(R.id.tabs);
        tabs.mContentLayout.getTabAdapter().getViews().get(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden()).findFirst().get().getView().findViewById(id);
    }

    @Test
    public void smsCodeLoginFromTheMineTabKeepsTheSession() throws Exception {
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide_need_show_4.1.2", false);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View collectEntry = onTab(home.get(), 4, R.id.fragment_home_collect);
        onTab(home.get(), 4, R.id.fragment_home_user_icon).performClick();
        home.pause();
        open(shadowOf(home.get()).getNextStartedActivity());

        activity.findViewById(R.id.tv_sms_code).performClick();
        await(() -> StubStore.get().smsCode(PHONE) != null);
        submit(StubStore.get().smsCode(PHONE));
        await(() -> UserManager.getInstance().isLoggedIn());
        assertEquals(PHONE, UserManager.getInstance().getUserLiveData().getValue().getMdn());
        assertTrue(activity.isFinishing());

        home.resume(); // back on the Mine tab, the user's info is fetched again
        await(() -> !TextUtils.isEmpty(UserManager.getInstance().getUserLiveData().getValue().getIcon()));
        assertTrue(UserManager.getInstance().isLoggedIn());
        collectEntry.performClick();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) collect.findViewById(R.id.search_recycler);
        await(() -> list.getChildCount() > 0);
        assertEquals("小熊过河", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        // 福利商城 and 签到 open their pages for this user: the session goes with them as the cookie saved at sign-in
        assertTrue(page(home.get(), R.id.fragment_home_amll).contains("小星星，欢迎来到福利商城"));
        assertTrue(page(home.get(), R.id.fragment_home_signin).contains("小星星，每日签到领聪明豆"));
    }

    /** Taps the Mine tab's entry and fetches the page that its web screen loaded, with the cookies the app gave the page. */
    private static String page(HomeActivity home, int entry) throws Exception {
        onTab(home, 4, entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        String url = shadowOf(DynamicTest.findWebView(screen.findViewById(R.id.web_content))).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void wrongOrMalformedCodeDoesNotSignIn() throws Exception {
        open(null);
        submit(""); // The form asks for the SMS code, not a password
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        submit("123");
        assertEquals("请输入4-6位验证码", ShadowToast.getTextOfLatestToast());

        String code = StubStore.get().issueSmsCode(PHONE);
        submit(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatLoginAnswersNotInstalled() {
        open(null);
        activity.findViewById(R.id.login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
