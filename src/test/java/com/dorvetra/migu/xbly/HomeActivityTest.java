package com.dorvetra.migu.xbly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.HomeFragment;
import com.dorvetra.migu.xbly.home.ListenFragment;
import com.dorvetra.migu.xbly.home.MineFragment;
import com.dorvetra.migu.xbly.home.SeeFragment;
import com.dorvetra.migu.xbly.home.VipFragment;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Before
    public void setUp() {
        // Started before every test, since each of them builds HomeActivity.
        StubServer.start();
    }

    /**
     * The first fragment that is added and not hidden, or null if there is none.
     */
    private static Fragment shown(HomeActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void launcherOpensHomeWithFiveTabsOnSee() {
        // setPackage limits the query to this app's launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dorvetra.migu");
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(HomeActivity.class.getName(), launchers.get(0).activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof XbApplication);

        // False marks the guide as already seen, so this start shows no guide overlay over the
        // tabs.
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), HomeActivity.GUIDE_KEY, false);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, main).setup().get();
        // Work posted during setup runs before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        List<QMUITabSegment.TabItemView> views = tabs.mContentLayout.getTabAdapter().getViews();
        assertEquals(5, views.size());
        String[] titles = {activity.getString(R.string.tj), activity.getString(R.string.see), activity.getString(R.string.listen),
                activity.getString(R.string.vip), activity.getString(R.string.mine)};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], views.get(i).getTextView().getText().toString());
        }
        // The screen opens on index 1, the see tab, not on the first tab.
        assertEquals(1, tabs.getSelectedIndex());
        assertTrue(shown(activity) instanceof SeeFragment);

        Class<?>[] shows = {HomeFragment.class, SeeFragment.class, ListenFragment.class, VipFragment.class, MineFragment.class};
        // Every tab is visited once, out of order, and each click moves to a tab that is not
        // already selected; the loop ends back on tab 1.
        for (int tab : new int[]{3, 0, 2, 4, 1}) {
            views.get(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // currentTabIndex is static, so it reflects the most recent switch.
            assertEquals(tab, HomeActivity.currentTabIndex);
            Fragment page = shown(activity);
            assertEquals(shows[tab], page.getClass());
            assertTrue(page.getView().isShown());
            // Exactly one fragment is left unhidden after each switch.
            assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
        }
    }

    @Test
    public void firstLaunchShowsTheGuideUntilItIsTapped() {
        // Preferences start empty in each test, so the guide key reads its default and the guide
        // shows.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) activity.getSystemService(WindowManager.class));
        View overlay = null;
        // The overlay is any window other than the activity's own; the last such window found is
        // kept.
        for (View v : wm.getViews()) {
            if (v != activity.getWindow().getDecorView()) overlay = v;
        }
        ((ViewGroup) overlay).getChildAt(0).performClick();
        // Tapping the guide stores false, so later starts skip it.
        assertFalse(SharedPrefsUtils.getBoolean(activity, HomeActivity.GUIDE_KEY, true));
        // The tap also removes the guide's window.
        assertFalse(wm.getViews().contains(overlay));

        // the next start adds its own window only, no guide
        int before = wm.getViews().size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Only the new activity's window is added, so no guide shows.
        assertEquals(before + 1, wm.getViews().size());
    }

    @Test
    public void disabledNotificationsArePromptedAtMostWeekly() {
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), HomeActivity.GUIDE_KEY, false);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // With notifications turned off, the start shows the prompt.
        shadowOf(nm).setNotificationsEnabled(false);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof OtherDialog && prompt.isShowing());
        // The first button closes the prompt and opens this app's details in settings.
        prompt.findViewById(R.id.dialog_other_bt_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Robolectric.buildActivity(HomeActivity.class).setup();
        // A start right after shows no new prompt, so the latest dialog is still the first one.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }
}
