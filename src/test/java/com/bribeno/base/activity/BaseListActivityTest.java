package com.bribeno.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.module.dorvetra.activity.DorveTraDetailActivity;
import com.bribeno.module.parentclass.activity.ParentClassDetailActivityTest;
import com.bribeno.module.user.V2User;
import com.bribeno.utils.MoreLinkHelper;
import com.bribeno.utils.ParamHolder;
import com.dorvetra.migu.R;
import com.dorvetra.migu.testing.DownloadBinding;
import com.dorvetra.migu.testing.LinkTaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {
    @Test
    public void listShowsTheServersResourcesAndOpensATappedOne() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        LinkTaps.fresh();
        BaseListActivity list = openList("1");

        assertEquals("全部互动绘本", list.titleText.getText().toString());
        // The first page holds 10 items.
        assertEquals(10, list.adapter.getItemCount());
        assertEquals("彩虹色的花", ((ResourceListBean) list.adapter.getItem(0)).getTitle());

        // Lets layout and posted work finish before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Every loading view is hidden once the list is shown.
        for (int i = 0; i < list.loadingUi.getChildCount(); i++)
            assertEquals(View.GONE, list.loadingUi.getChildAt(i).getVisibility());
        View row = list.listview.findViewHolderForAdapterPosition(0).itemView;
        TextView title = row.findViewById(R.id.tv_title);
        View cover = row.findViewById(R.id.iv_pt);
        int[] at = new int[2];
        int[] coverAt = new int[2];
        title.getLocationOnScreen(at);
        cover.getLocationOnScreen(coverAt);
        assertEquals("彩虹色的花", title.getText().toString());
        // The title must have width, start right of the cover and end inside the row.
        assertTrue(title.getWidth() > 0 && at[0] >= coverAt[0] + cover.getWidth() && at[0] + title.getWidth() <= row.getWidth());
        // The date text is empty for this entry.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        // The second row starts within the visible list height.
        assertTrue(list.listview.findViewHolderForAdapterPosition(1).itemView.getTop() < list.listview.getHeight());
        row.performClick();
        // The detail opens asynchronously; wait for the start before reading it.
        V2User.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DorveTraDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row opens the detail for orid h3.
        assertEquals("h3", detail.getStringExtra(MoreLinkHelper.QUERY_ORID));
    }

    @Test
    public void hotListsTheMostPlayedFirstAndSingleLeavesTheAlbumsOut() throws Exception {
        V2User.signedOut();
        // Turns clicks on the way ParentClassDetailActivityTest does, before the taps below.
        ParentClassDetailActivityTest.clicksEnabled();
        BaseListActivity list = openList("1");
        assertEquals("彩虹色的花", ((ResourceListBean) list.adapter.getItem(0)).getTitle());

        // Hot reorders the list; wait for the first title to change.
        list.hotTv.performClick();
        V2User.await(() -> !"彩虹色的花".equals(((ResourceListBean) list.adapter.getItem(0)).getTitle()));
        assertEquals("小动物成长绘本", ((ResourceListBean) list.adapter.getItem(0)).getTitle());
        assertEquals("好饿的小蛇", ((ResourceListBean) list.adapter.getItem(1)).getTitle());

        // Single leaves the albums out, so the list drops to 9 items.
        list.textSingle.performClick();
        V2User.await(() -> list.adapter.getItemCount() == 9);
        assertEquals("好饿的小蛇", ((ResourceListBean) list.adapter.getItem(0)).getTitle());
    }

    @Test
    public void allLessonsListsTheLessons() throws Exception {
        V2User.signedOut();
        // Type 4 lists the lessons.
        BaseListActivity list = openList("4");
        assertEquals("全部课程", list.titleText.getText().toString());
        assertEquals("怎样陪孩子读绘本", ((ResourceListBean) list.adapter.getItem(0)).getTitle());
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = list.listview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        // The title gets a nonzero width once laid out.
        assertTrue(title.getWidth() > 0);
    }

    /** The list of the type, as a 更多 link opens it, once its first page is shown. */
    private static BaseListActivity openList(String resType) throws Exception {
        // The type goes in a ParamHolder map, passed as the serializable map extra.
        ParamHolder<String> params = new ParamHolder<>();
        params.getMap().put("resType", resType);
        Intent intent = new Intent().putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, params);
        BaseListActivity list = Robolectric.buildActivity(BaseListActivity.class, intent).setup().get();
        // Waits for more than one item, so the first page has loaded.
        V2User.await(() -> list.adapter.getItemCount() > 1);
        return list;
    }
}
