package com.bribeno.module.parentclass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.bribeno.pay.activity.PayActivity;
import com.bribeno.pay.activity.SunVIPPayActivity;
import com.bribeno.utils.MoreLinkHelper;
import com.bribeno.webview.BaseWebView;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test builds lesson pc1 with resource type 4 and checks its H5 page, its price and both buy
 * buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentClassDetailActivityTest {
    /** A butterknife click blocks the next one until the looper runs; a test ended before that leaves it blocked. */
    public static void clicksEnabled() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void aVipLessonOffersTheMonthlyPackageAndTheSingleLesson() throws Exception {
        AppServices.userInfo.setMobilePhone(false); // as an earlier test's sign-in may have left it
        V2User.asU1(); // 13800000001, a China Mobile number: the phone bill may pay
        // The debounce flag is static, so a click from an earlier test in the same process may
        // still be blocking this one.
        clicksEnabled();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentClassDetailActivity.class)
                .putExtra(MoreLinkHelper.QUERY_ORID, "pc1").putExtra(MoreLinkHelper.INTENT_RESTYPE, 4);
        ParentClassDetailActivity activity = Robolectric.buildActivity(ParentClassDetailActivity.class, intent).setup().get();
        // The resource detail arrives from the network on another thread, so poll for it rather
        // than asserting right after setup.
        V2User.await(() -> activity.resourceDetail != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.package_buy_rl).getVisibility());
        assertEquals(AppConfig.H5_BASE_URL + "ClassRoom/detail.html?orid=pc1",
                shadowOf(((BaseWebView) activity.findViewById(R.id.base_web_activity_webview)).webView.systemWebView).getLastLoadedUrl());
        assertEquals("立即购买 2 元", ((TextView) activity.findViewById(R.id.single_price)).getText().toString());

        activity.findViewById(R.id.package_buy_rl).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the next click
        // sees only that click's start.
        assertEquals(SunVIPPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Idling lets the debounce re-enable clicks; without it the single-lesson click below
        // would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.single_buy_rl).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Idle again so this test ends with clicks enabled for the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
