package com.dorvetra.migu.xbly.module.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.net.interceptor.AppPrefs;
import com.dorvetra.migu.xbly.utils.ResourceHelper;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import skin.support.SkinCompatManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    HomeActivity activity;

    @Before
    public void setUp() {
        StubServer.start();
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide_need_show_4.1.2", false);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View onTab(int tab, int id) {
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        tabs.mContentLayout.getTabAdapter().getViews().get(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden()).findFirst().get().getView().findViewById(id);
    }

    @Test
    public void eyeCareIconTogglesTheMode() {
        View eye = onTab(1, R.id.fragment_home_user_icon);
        eye.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefsUtils.getBoolean(activity, HomeActivity.LOVE_EYE, false));
        assertTrue(SkinConfig.getInstance().getSkinLoading().getValue());
        assertEquals("已开启护眼模式,持续保护视力", ShadowToast.getTextOfLatestToast());

        eye.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPrefsUtils.getBoolean(activity, HomeActivity.LOVE_EYE, true));
        assertEquals("已关闭护眼模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skinSwitchLoadsLightSkinAndBack() {
        View change = onTab(4, R.id.tv_skin_change);
        change.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("light", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals("light", AppPrefs.getSharedString(activity, SkinConfig.SKIN_NAME_KEY));
        assertFalse(ResourceHelper.isSkinLoaded());
        assertEquals("换肤成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SkinConfig.getInstance().getTipDialog().isShowing()); // the loading tip closes
        // the light skin's colours show: the selected tab's text
        assertEquals(activity.getResources().getColor(R.color.tab_segment_tab_text_selected_clolr_light), mineTabColor());
        // a home screen opened with the light skin takes the skin's tab background
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(activity.getResources().getColor(R.color.tab_segment_bg_clolr_light), tabsBackground(next));

        change.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppPrefs.getSharedString(activity, SkinConfig.SKIN_NAME_KEY));
        assertTrue(ResourceHelper.isSkinLoaded());
        assertEquals(activity.getResources().getColor(R.color.tab_segment_tab_text_selected_clolr), mineTabColor());
        next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(activity.getResources().getColor(R.color.tab_segment_bg_clolr), tabsBackground(next));
    }

    private static int tabsBackground(HomeActivity home) {
        return ((android.graphics.drawable.ColorDrawable) home.findViewById(R.id.tabs).getBackground()).getColor();
    }

    private int mineTabColor() {
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        return tabs.mContentLayout.getTabAdapter().getViews().get(4).getTextView().getCurrentTextColor();
    }
}
