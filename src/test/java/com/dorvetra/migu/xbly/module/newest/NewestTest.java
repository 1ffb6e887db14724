package com.dorvetra.migu.xbly.module.newest;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraPlayerActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewestTest {
    @Test
    public void seeTabSectionMoreListsTheLatestResources() throws Exception {
        SignedIn.asU1();
        // The flag is written before HomeActivity is built, so that screen sees it from its start.
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide_need_show_4.1.2", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get(); // opens on the See tab
        // The one fragment that is added and not hidden is the current tab's. Its list is the
        // feed.
        final RecyclerView feed = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden()).findFirst().get().getView().findViewById(R.id.recyclerview);
        // The link appears only once the feed has loaded from the server and bound its section
        // header.
        await(() -> feed.findViewById(R.id.dynamic_title_link) != null && feed.findViewById(R.id.dynamic_title_link).getVisibility() == View.VISIBLE);
        feed.findViewById(R.id.dynamic_title_link).performClick(); // the 精选 section's 更多 (server link xbmg://newest)
        NewestActivity newest = Robolectric.buildActivity(NewestActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) newest.findViewById(R.id.newest_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("彩虹色的花", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        Thread.sleep(MoreLinkHelper.MIN_CLICK_DELAY_TIME); // the link helper drops a second link within this time
        list.getChildAt(0).performClick(); // a picture book opens in the book player
        // Peeking leaves the intent for getNextStartedActivity on the next line.
        await(() -> shadowOf(newest).peekNextStartedActivity() != null);
        // Only the started class is checked, not its extras.
        assertEquals(DorvetraPlayerActivity.class.getName(), shadowOf(newest).getNextStartedActivity().getComponent().getClassName());
    }
}
