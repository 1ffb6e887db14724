package com.dorvetra.migu.xbly.module.collect;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void listsTheCollection() throws Exception {
        SignedIn.asU1();
        StubStore.get().collect("u1", "v3");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_recycler);
        await(() -> rowTitled(list, "儿歌精选") != null);
        assertNotNull(rowTitled(list, "小熊过河"));

    }
}
