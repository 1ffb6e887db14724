package com.bribeno.module.minecollect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeno.module.minecollect.fragment.CollectPageFragment;
import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class MineCollectActivityTest {
    @Test
    public void collectedItemsAreListedAndCanBeUncollected() throws Exception {
        V2User.asU1();
        MineCollectActivity activity = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        CollectPageFragment page = (CollectPageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.rv_recycler);
        // The adapter is set only after the collect list loads.
        V2User.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Let posted layout run so the rows exist with positions.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().length() > 0);
        // The right-hand part of a row starts where the left-hand part ends and must not overlap
        // it.
        assertTrue(row.findViewById(R.id.rlc_pc_two).getLeft() >= row.findViewById(R.id.ll_pc_two).getRight());
        // Collect rows leave the date empty.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());

        int width = list.getWidth();
        activity.mTvEdit.performClick();
        // Edit mode changes the rows, so the list is measured again at the same width. A height
        // spec of 0 is UNSPECIFIED.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, width, 1920);
        // the row slides right by the check mark and keeps the list's width
        assertEquals(width, list.getChildAt(0).findViewById(R.id.rl_pc_two).getWidth());
        // Tick the first row, which is b1, and delete the ticked rows.
        list.getChildAt(0).findViewById(R.id.iv_del_choose).performClick();
        activity.mTvDel.performClick();
        // Deleting goes through the server, so wait for the list to shrink to one.
        V2User.await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(StubStore.get().isCollected("u1", "b1"));
        // After deleting, the page leaves edit mode and the button reads 编辑 again.
        assertEquals("编辑", activity.mTvEdit.getText().toString());
    }

    @Test
    public void signedOutThePageShowsTheNoContentPicture() throws Exception {
        V2User.signedOut();
        MineCollectActivity activity = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Signed out, the load ends in the no-data area, and its logo must actually be drawn with
        // width.
        V2User.await(() -> page.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        ImageView logo = page.findViewById(R.id.iv_logo);
        assertTrue(logo.isShown() && logo.getDrawable() != null && logo.getWidth() > 0);
    }
}
