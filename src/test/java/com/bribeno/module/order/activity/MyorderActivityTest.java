package com.bribeno.module.order.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bribeno.module.user.V2User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyorderActivityTest {
    @Test
    public void theUsersOrdersAreListed() throws Exception {
        V2User.asU1();
        MyorderActivity activity = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        V2User.await(() -> activity.orderAdapter != null);
        assertEquals(2, activity.orderAdapter.getItemCount());
        assertEquals("未开通会员", activity.mTvOrderState.getText().toString());
        assertEquals(View.GONE, activity.mRlNodata.getVisibility());
    }

    @Test
    public void signedOutTheServerRefusesAndTheErrorShows() throws Exception {
        V2User.signedOut();
        MyorderActivity activity = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        V2User.await(() -> activity.loadingUI.isErrorShowing());
        assertEquals(true, activity.loadingUI.isErrorShowing());
        assertEquals(null, activity.orderAdapter);
    }
}
