package com.dorvetra.migu.xbly.module.newest;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraPlayerActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewestTest {
    @Test
    public void newestLinkListsTheLatestResources() throws Exception {
        SignedIn.signedOut();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://newest");
        NewestActivity newest = Robolectric.buildActivity(NewestActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) newest.findViewById(R.id.newest_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("彩虹色的花", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        Thread.sleep(MoreLinkHelper.MIN_CLICK_DELAY_TIME); // the link helper drops a second link within this time
        list.getChildAt(0).performClick(); // a picture book opens in the book player
        await(() -> shadowOf(newest).peekNextStartedActivity() != null);
        assertEquals(DorvetraPlayerActivity.class.getName(), shadowOf(newest).getNextStartedActivity().getComponent().getClassName());
    }
}
