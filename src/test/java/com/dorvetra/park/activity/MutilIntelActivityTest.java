package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.dorvetra.park.service.ResourceService;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MutilIntelActivityTest {
    @Test
    public void completedStudiesRankTheIntelligences() throws Exception {
        ParkServer.start();
        ParkServer.signIn("13800000002", "654321");
        // Four studies are added under three codes; only two ranked entries are expected, in this
        // order.
        ResourceService.addSY(0x070, "h1", 0, 60);
        ResourceService.addSY(0x070, "h2", 0, 60);
        ResourceService.addSY(0x030, "b1", 0, 60);
        ResourceService.addSY(0x050, "a1", 1, 60);

        MutilIntelActivity act = Robolectric.buildActivity(MutilIntelActivity.class).setup().get();
        ListView list = null;
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The list is the second child of the content root, and is looked up again on every
            // pass.
            list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            // Stops as soon as the adapter has rows, or after 250 rounds of 20 ms.
            if (list.getAdapter().getCount() > 0) break;
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("艺术空间", list.getAdapter().getItem(0));
        assertEquals("语言能力", list.getAdapter().getItem(1));
    }
}
