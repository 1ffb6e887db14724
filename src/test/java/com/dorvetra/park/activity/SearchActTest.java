package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvetra.cinema.ui.BlockVideoItemUI_XiaoShiPin;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {
    @Test
    public void aKeyListsTheMatchingItemsInTheirTypesRows() throws Exception {
        View root = search("海洋");
        assertNotNull("the video block's title row", V1Modules.waitForText(root, "星宝影院"));
        View episode = V1Modules.find(root, "第2集");
        while (episode != null && !(episode instanceof ListView) && !(episode instanceof BlockVideoItemUI_XiaoShiPin)) episode = (View) episode.getParent();
        assertEquals(BlockVideoItemUI_XiaoShiPin.class, episode.getClass());
    }

    @Test
    public void aKeyWithoutResultsSaysSo() throws Exception {
        assertNotNull(V1Modules.waitForText(search("zzz"), "暂时没有相关内容，试试其他检索条件吧~"));
    }

    private static View search(String key) throws InterruptedException {
        ParkServer.start();
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        ParkServer.find(root, EditText.class).setText(key);
        act.findViewById(1).performClick();
        final ListView list = ParkServer.find(root, ListView.class);
        ParkServer.waitFor(() -> list.getAdapter() != null);
        return root;
    }
}
