package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.cinema.ui.BlockVideoItemUI_XiaoShiPin;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.park.ParkServer;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ui.TitleBarView;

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
        View episode = V1Modules.find(root, "海洋探险 第2集");
        while (episode != null && !(episode instanceof ListView) && !(episode instanceof BlockVideoItemUI_XiaoShiPin)) episode = (View) episode.getParent();
        assertEquals(BlockVideoItemUI_XiaoShiPin.class, episode.getClass());
    }

    @Test
    public void aKeyWithoutResultsSaysSo() throws Exception {
        assertNotNull(V1Modules.waitForText(search("zzz"), "暂时没有相关内容，试试其他检索条件吧~"));
    }

    /** A tapped audio row (a free track) goes to the player with its play address; the field shows its text whole. */
    @Test
    public void anAudioRowPlaysWithItsAddressAndTheFieldHoldsItsText() throws Exception {
        View root = search("故事");
        EditText field = ParkServer.find(root, EditText.class);
        // the bar scales with the parts placed on it: the field starts after the back arrow's square, and holds its text
        assertEquals(field.getLeft(), ParkServer.find(root, TitleBarView.class).getHeight());
        assertTrue(field.getHeight() + " px for text of " + field.getTextSize(), field.getHeight() >= field.getTextSize());
        View row = V1Modules.waitForText(root, "睡前故事");
        while (!(row instanceof BlockAudioItemUI_Normal)) row = (View) row.getParent();
        row.performClick();
        AudioBean played = (AudioBean) TingRetriever.getInstance(root.getContext()).getAlbum().getItems().get(0);
        assertEquals("睡前故事", played.getName());
        assertTrue(played.getPlayUrl(), played.getPlayUrl().endsWith("/media/a1.mp3"));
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
