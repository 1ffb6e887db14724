package com.dorvetra.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.bribeno.base.activity.WebActivity;
import com.bribeno.module.history.HistoryActivityTest;
import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.BaseWebView;
import com.dorvetra.migu.testing.DownloadBinding;
import com.bribeno.module.audio.activity.AudioSeriesDetailActivity;
import com.bribeno.module.mine.fragment.MineFragment;
import com.bribeno.module.user.V2User;
import com.dorvetra.dorvetra.ui.BlockscrollItemUI_Iconindex;
import com.dorvetra.cinema.activity.XingVideoMainActivity;
import com.dorvetra.cinema.ui.BlockVideoItemUI_DianYing;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.VideoPlayActivity;
import com.dorvetra.park.fragment.DynamicpageFragment;
import com.dorvetra.park.fragment.MiguTodayFragmentmine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * When text is given, a match is cast to TextView, so type must be TextView or a subclass.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theRecommendedBlocksShowTheirItemsAndTheStoryHouseTabItsOwnBlocks() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab fragments are tagged by class name plus tab index: today 0, story house 2, mine 3.
        View today = home.getSupportFragmentManager().findFragmentByTag(MiguTodayFragmentmine.class.getName() + 0).getView();
        // Blocks load asynchronously from the stub server.
        V2User.await(() -> find(today, BlockscrollItemUI_Iconindex.class, null) != null);
        View item = find(today, BlockscrollItemUI_Iconindex.class, null);
        assertTrue(item.getWidth() > 0 && item.getHeight() > 0);
        assertTrue(find(today, TextView.class, "海洋探险 第1集").getWidth() > 0); // 视频: an episode reads its series' name before its own

        home.findViewById(R.id.tab_storyroom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View storyHouse = home.getSupportFragmentManager().findFragmentByTag(DynamicpageFragment.class.getName() + 2).getView();
        V2User.await(() -> find(storyHouse, TextView.class, "绘本故事") != null);
        assertTrue(find(storyHouse, TextView.class, "好饿的小蛇").getWidth() > 0);
        assertNull(find(storyHouse, TextView.class, "星宝书"));
        ((View) find(storyHouse, TextView.class, "睡前故事").getParent()).performClick();
        V2User.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AudioSeriesDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheSignedOutAccount() {
        V2User.signedOut();
        DownloadBinding.serve();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home screen opens on tab 0.
        assertEquals(0, home.currentTab);
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, home.currentTab);
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName() + 3);
        assertTrue(mine.isVisible());
        assertEquals("未登录", ((TextView) mine.getView().findViewById(R.id.parentName)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.settings_button).getVisibility());
        // the rows below the tab's height are reached by scrolling the column
        assertTrue(((View) mine.getView().findViewById(R.id.sn_sticknavlayout).getParent()).canScrollVertically(1));

        mine.getView().findViewById(R.id.tv_mycollect).performClick();
        assertEquals("点击了我的收藏", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.settings_button).performClick();
        assertEquals(MineSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheMineTabLoadsTheAccountAndClosesItsLoadingDialog() throws Exception {
        V2User.asU1();
        DownloadBinding.serve();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A ProgressDialog shows while the signed-in account loads and closes when it arrives.
        assertEquals("正在加载账号信息...", shadowOf((ProgressDialog) loading).getMessage().toString());
        V2User.await(() -> !loading.isShowing());
        assertTrue(!loading.isShowing());
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName() + 3);
        assertEquals("小星星", ((TextView) mine.getView().findViewById(R.id.parentName)).getText().toString());
    }

    @Test
    public void theMineTabsRecentListShowsWhatIsListenedAfterItWasShownAndItsTabsMarkThePage() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName() + 3).getView();
        ViewPager pager = mine.findViewById(R.id.main_vp_container);
        RecyclerView listened = mine.findViewById(R.id.lv);
        V2User.await(() -> listened.getAdapter() != null);
        assertTrue(mine.findViewById(R.id.tab1).isSelected());

        // heard after the tab was shown: the list shows each track first as it is heard
        Activity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL,
                StubServer.HOST + "/story.html")).setup().get();
        BaseJsFunction page = new BaseJsFunction(web, (BaseWebView) web.findViewById(R.id.base_web_activity_webview));
        for (String name : new String[] {"月亮船", "小熊睡觉"}) {
            // Each track heard must move to the top, so the list refreshes after it was first
            // shown.
            HistoryActivityTest.listen(page, "月亮船".equals(name) ? 1 : 0);
            V2User.await(() -> listened.getChildCount() > 0
                    && name.equals(((TextView) listened.getChildAt(0).findViewById(R.id.name)).getText().toString()));
            assertEquals(name, ((TextView) listened.getChildAt(0).findViewById(R.id.name)).getText().toString());
        }
        assertTrue(pager.getHeight() > 0);

        mine.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // tab2 selects the pager's page 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(mine.findViewById(R.id.tab2).isSelected() && !mine.findViewById(R.id.tab1).isSelected());
    }

    @Test
    public void aRowOfTheMineTabsSeenListPlaysThatVideoAgain() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a video played in the cinema is kept as seen
        XingVideoMainActivity cinema = Robolectric.buildActivity(XingVideoMainActivity.class,
                new Intent().putExtra(XingVideoMainActivity.EXTRA_PAGE, 1)).setup().get();
        View tile = V1Modules.waitForText(cinema.getWindow().getDecorView(), "儿歌精选");
        while (!(tile instanceof BlockVideoItemUI_DianYing)) tile = (View) tile.getParent();
        tile.performClick();
        VideoPlayActivity played = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(cinema).getNextStartedActivity()).setup().get();
        // Calling onPrepared runs what the activity does once the video is ready, which keeps it
        // as seen.
        shadowOf((VideoView) played.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(null);

        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName() + 3).getView();
        mine.findViewById(R.id.tab2).performClick();
        // The seen list lives on the pager's second page.
        RecyclerView seen = (RecyclerView) ((ViewPager) mine.findViewById(R.id.main_vp_container)).getChildAt(1).findViewById(R.id.lv);
        V2User.await(() -> seen.getChildCount() > 0);
        seen.getChildAt(0).performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), again.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, again).setup().get();
        assertEquals("儿歌精选", ((TextView) player.findViewById(R.id.tv_lesson_name)).getText().toString());
        // The replayed path carries the video's id v3.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath().contains("i=v3"));
    }
}
