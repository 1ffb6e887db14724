package com.bribeno.module.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Test
    public void listenedStoriesShowOnTheFirstTabAndTheSecondTabSwitchesPages() throws Exception {
        V2User.signedOut();
        ContentValues played = new ContentValues();
        played.put("albumid", "【听故事】");
        played.put("albumname", "睡前故事");
        played.put("orid", "a1");
        played.put("name", "睡前故事");
        played.put("time", System.currentTimeMillis());
        played.put("type", 80);
        AppServices.getInstance().getDatabaseHelper().saveRecentList("recent_listen", played);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        V2User.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment listened = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = listened.getView().findViewById(R.id.lv);
        V2User.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View title = activity.findViewById(R.id.main_title_text);
        assertEquals("历史记录", ((TextView) title).getText().toString());
        assertTrue(title.getHeight() > 0 && title.getHeight() < activity.pager.getHeight() / 4);
        assertTrue(activity.pager.getTop() < activity.findViewById(R.id.main_layout).getHeight() / 4);
        assertEquals("睡前故事", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(list.getChildAt(0).getHeight() > 0);

        activity.tab2View.performClick();
        V2User.await(() -> activity.pager.getCurrentItem() == 1);
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(activity.tab2View.isSelected());
    }
}
