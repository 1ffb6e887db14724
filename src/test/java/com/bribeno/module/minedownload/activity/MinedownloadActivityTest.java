package com.bribeno.module.minedownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribeno.module.dorvetra.activity.DorveTraDetailActivity;
import com.bribeno.module.parentclass.activity.ParentClassDetailActivityTest;
import com.bribeno.module.user.V2User;
import com.bribeno.utils.MoreLinkHelper;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.migu.testing.DownloadBinding;
import com.dorvetra.park.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MinedownloadActivityTest {
    @Test
    public void aFreeBookReadFromItsDetailIsDownloadedListedAndCanBeDeleted() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        ParentClassDetailActivityTest.clicksEnabled();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DorveTraDetailActivity.class)
                .putExtra(MoreLinkHelper.QUERY_ORID, "b1").putExtra(MoreLinkHelper.INTENT_RESTYPE, 1);
        DorveTraDetailActivity detail = Robolectric.buildActivity(DorveTraDetailActivity.class, intent).setup().get();
        V2User.await(() -> detail.resourceDetail != null);
        detail.findViewById(R.id.detail_bottom_right_rl).performClick();
        DatabaseHelper store = AppServices.getInstance().getDatabaseHelper();
        V2User.await(() -> store.getShelfBookDownState("b1") == 4
                && detail.findViewById(R.id.detail_bottom_right_rl).getVisibility() == View.VISIBLE);
        assertEquals(4, store.getShelfBookDownState("b1"));
        assertEquals("阅读", ((TextView) detail.findViewById(R.id.detail_bottom_right_text_1)).getText().toString());
        assertNotNull(((TextView) detail.findViewById(R.id.detail_bottom_right_text_1)).getCompoundDrawables()[2]);
        DorveTraDetailActivity again = Robolectric.buildActivity(DorveTraDetailActivity.class, intent).setup().get();
        V2User.await(() -> again.resourceDetail != null);
        assertNotNull(((TextView) again.findViewById(R.id.detail_bottom_right_text_1)).getCompoundDrawables()[2]);

        MinedownloadActivity activity = Robolectric.buildActivity(MinedownloadActivity.class).setup().get();
        V2User.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.rv_recycler);
        V2User.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("小熊过河", title.getText().toString());
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0);

        activity.mTvEdit.performClick();
        list.getChildAt(0).findViewById(R.id.iv_del_choose).performClick();
        activity.mTvDel.performClick();
        assertNull(store.listDownloadedShelfBooks());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(false, MinedownloadActivity.editMode);
    }
}
