package com.dorvetra.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvetra.common.Constant;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupWebActivityTest {
    @Test
    public void theCommunityPageListsTheGroupsAndATapOpensAGroup() throws Exception {
        // ParkServer is started before the screen is built, so the index address in the intent has
        // something to answer it.
        ParkServer.start();
        Intent intent = new Intent().putExtra("url", Constant.GROUP_INDEX_URL);
        GroupWebActivity act = Robolectric.buildActivity(GroupWebActivity.class, intent).setup().get();
        android.webkit.WebView view = ParkServer.find(act.getWindow().getDecorView(), android.webkit.WebView.class);
        WebPage index = new WebPage(view);
        assertEquals(Constant.GROUP_INDEX_URL, index.url);
        assertTrue(index.html, index.html.contains("亲子游戏") && index.html.contains("在家也能玩的亲子游戏"));

        index.tap("亲子游戏");
        // The tap's navigation is posted to the main looper. Idling runs it before the page is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        WebPage group = new WebPage(view);
        // The detail address ends in the tapped group's id, g1.
        assertEquals(Constant.GROUP_DETAIL_URL + "g1", group.url);
        assertTrue(group.html, group.html.contains("下雨天玩什么") && group.html.contains("周末去公园"));
    }
}
