package com.dorvetra.migu.xbly.module.migu;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.migu.activity.SunPayActivity;
import com.dorvetra.migu.xbly.module.pay.SunVipTest;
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
        final SunVipActivity vip = SunVipTest.openFromVipTab(); // the launcher starts the pay SDK
        // The phone-bill click is made only once the pay SDK reports it is set up.
        await(() -> PayConstants.sdkInitialized);

        vip.findViewById(R.id.vip_pay_phone_bill).performClick();
        // Peeking leaves the intent in place, so the next line can still take it.
        await(() -> shadowOf(vip).peekNextStartedActivity() != null);
        SunPayActivity pay = Robolectric.buildActivity(SunPayActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        assertEquals("15元/月", ((TextView) pay.findViewById(R.id.sunpay_detail_price)).getText().toString()); // the monthly VIP's price
        payButton(pay.getWindow().getDecorView()).performClick();
        await(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        // An unpaid answer must leave the local user without VIP.
        assertEquals(0, UserManager.getInstance().getUserLiveData().getValue().getVipFlag());
        // The server's record for u1 must stay without VIP too.
        assertFalse(StubStore.get().users.get("u1").vip);
    }

    /** The dialog's pay button: the code gives it no id. */
    static View payButton(View v) {
        // Matched by its visible label, as it has no id; isShown skips copies under hidden
        // parents. The search is depth-first, returns the first match, and returns null when
        // nothing matches.
        if (v instanceof Button && v.isShown() && "立即支付".contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = payButton(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
