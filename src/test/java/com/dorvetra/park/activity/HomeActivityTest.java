package com.dorvetra.park.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.fragment.MiguMineFragment;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void todayFeedShowsTheServerBlocksAndTheMineTabOpens() throws Exception {
        ParkServer.start();
        MineActivity home = Robolectric.buildActivity(MineActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        ParkServer.waitFor(() -> find(root, "绘本") != null);
        assertNotNull(find(root, "星宝书"));

        home.setCurrentMenuIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homecontentview) instanceof MiguMineFragment);
    }
}
