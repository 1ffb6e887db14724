package com.bribeno.module.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.bribeno.module.vipexchange.VipexchageActivity;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class MyorderActivityTest {
    /**
     * Depth-first search for the first TextView showing exactly the given text; returns null if
     * there is none.
     */
    private static View text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theUsersPaidOrdersAreListed() throws Exception {
        V2User.asU1();
        // u1's order of 恐龙王国 is not paid: the screen's no-orders picture shows
        MyorderActivity none = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        V2User.await(() -> none.mRlNodata.getVisibility() == View.VISIBLE);
        // With no paid order the adapter is never created.
        assertEquals(null, none.orderAdapter);
        assertTrue(((ImageView) none.findViewById(R.id.iv_logo)).getDrawable() != null);
        // This screen's title has no share button.
        assertEquals(null, none.findViewById(R.id.main_title_share));

        // Paying the b3 order must make it show on a fresh page.
        StubStore.get().setPaid("u1", "b3");
        MyorderActivity activity = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        V2User.await(() -> activity.orderAdapter != null);
        assertEquals(2, activity.orderAdapter.getItemCount());
        // A paid book order does not make u1 a member.
        assertEquals("未开通会员", activity.mTvOrderState.getText().toString());
        assertEquals(View.GONE, activity.mRlNodata.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        View row = activity.mRvOrderList.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().length() > 0);
        assertTrue(row.findViewById(R.id.rlc_pc_two).getLeft() >= row.findViewById(R.id.ll_pc_two).getRight());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aVipCodesDaysSetTheMembershipsEnd() throws Exception {
        V2User.asU1();
        VipexchageActivity exchange = Robolectric.buildActivity(VipexchageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VipexchageActivity.class).putExtra(VipexchageActivity.VIP_CODE_KEY, "888800000365")).setup().get();
        // The code's details load asynchronously; the exchange button acts only once they show.
        V2User.await(() -> exchange.findViewById(R.id.vip_activity_main_data).getVisibility() == View.VISIBLE);
        exchange.findViewById(R.id.bt_exchange).performClick();
        V2User.await(exchange::isFinishing);
        MyorderActivity activity = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        V2User.await(() -> "会员".equals(activity.mTvOrderState.getText().toString()));
        // 365 days is 31,536,000,000 ms, more than an int holds, so the product starts from a
        // long.
        assertEquals("有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)),
                activity.mTvOrdered.getText().toString());
    }

    @Test
    public void signedOutTheServerRefusesAndTheErrorShows() throws Exception {
        V2User.signedOut();
        // visible() attaches the window so views get real sizes for the height check below.
        MyorderActivity activity = Robolectric.buildActivity(MyorderActivity.class).setup().visible().get();
        V2User.await(() -> activity.loadingUI.isErrorShowing());
        assertEquals(true, activity.loadingUI.isErrorShowing());
        assertEquals(null, activity.orderAdapter);
        // the server's message shows under the picture, in the area below the header
        View message = text(activity.mRlLoading, "请先登录");
        assertTrue(message.getHeight() > 0);
    }
}
