package com.dorvetra.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.testing.DownloadBinding;
import com.bribeno.module.mine.fragment.MineFragment;
import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void mineTabShowsTheSignedOutAccount() {
        V2User.signedOut();
        DownloadBinding.serve();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.currentTab);
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, home.currentTab);
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName() + 3);
        assertTrue(mine.isVisible());
        assertEquals("未登录", ((TextView) mine.getView().findViewById(R.id.parentName)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.settings_button).getVisibility());

        mine.getView().findViewById(R.id.tv_mycollect).performClick();
        assertEquals("点击了我的收藏", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.settings_button).performClick();
        assertEquals(MineSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
