package com.dorvetra.migu.xbly.module.migu;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.migu.activity.SunPayActivity;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class SunPayTest {
    @Test
    public void phoneBillPaymentRunsToTheSdkWhichAnswersUnpaid() throws Exception {
        SignedIn.asU1();
        MiguPayManager.initSdk(null);
        await(() -> PayConstants.sdkInitialized);
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SunVipActivity.openVip(host);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        final SunVipActivity vip = Robolectric.buildActivity(SunVipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        vip.findViewById(R.id.vip_pay_phone_bill).performClick();
        await(() -> shadowOf(vip).peekNextStartedActivity() != null);
        SunPayActivity pay = Robolectric.buildActivity(SunPayActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        payButton(pay.getWindow().getDecorView()).performClick();
        await(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserManager.getInstance().getUserLiveData().getValue().getVipFlag());
        assertFalse(StubStore.get().users.get("u1").vip);
    }

    /** The dialog's pay button: the code gives it no id. */
    static View payButton(View v) {
        if (v instanceof Button && v.isShown() && "立即支付".contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = payButton(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
