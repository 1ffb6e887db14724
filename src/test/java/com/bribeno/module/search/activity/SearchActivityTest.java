package com.bribeno.module.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bribeno.module.search.fragment.SearchPageFragment;
import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void aKeyFindsItsResourcesAndIsKeptInTheHistory() throws Exception {
        V2User.signedOut();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.mEtSearch.setText("恐龙");
        // Calls the keyboard search action directly; the key event is null, as from a soft
        // keyboard.
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals(View.VISIBLE, activity.mVpPager.getVisibility());
        // Page fragments appear only after the search has set up the pager, so wait for the first
        // one.
        V2User.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        SearchPageFragment page = (SearchPageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView results = page.getView().findViewById(R.id.rv_recycler);
        V2User.await(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getItemCount());
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("恐龙王国", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("互动绘本", ((TextView) row.findViewById(R.id.tv_resource_name)).getText().toString());
        View title = row.findViewById(R.id.tv_title);
        int[] at = new int[2];
        int[] listAt = new int[2];
        title.getLocationOnScreen(at);
        results.getLocationOnScreen(listAt);
        // The right-hand block starts at or after the left block's right edge, so the two do not
        // overlap.
        assertTrue(row.findViewById(R.id.rlc_pc_two).getLeft() >= row.findViewById(R.id.ll_pc_two).getRight());
        // The title has a width, ends within the list's width and starts above the list's bottom,
        // so it is laid out where it can be seen.
        assertTrue(title.getWidth() > 0 && at[0] + title.getWidth() <= results.getWidth() && at[1] < listAt[1] + results.getHeight());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        // The key is stored in the history database, not only shown.
        assertTrue(activity.databaseHelper.getSearchHistory().contains("恐龙"));

        // A new activity reads the history back from the database, so this shows the key outlives
        // the first instance.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.search_history_list);
        // Row 0 is the header, the keys follow, and the last row holds the clear-all action.
        assertEquals("搜索历史", ((TextView) history.getChildAt(0).findViewById(R.id.search_history_text)).getText().toString());
        assertEquals("恐龙", ((TextView) history.getChildAt(1).findViewById(R.id.search_history_item_text)).getText().toString());
        assertEquals("清除搜索历史", ((TextView) history.getChildAt(history.getChildCount() - 1).findViewById(R.id.search_clear)).getText().toString());
    }

    @Test
    public void blankKeysAreRefusedAndATabSearchesItsType() throws Exception {
        V2User.signedOut();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Empty text and whitespace-only text get different toasts, and neither shows the result
        // pager.
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        activity.mEtSearch.setText("  ");
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("请输入有效关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.mVpPager.getVisibility());

        activity.mEtSearch.setText("海洋");
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        // searchCondition is static and follows the selected tab: tab 4 gives type 11, tab 1 gives
        // type 1.
        activity.mVpPager.setCurrentItem(4);
        assertEquals(11, SearchActivity.searchCondition.getResType());
        activity.mVpPager.setCurrentItem(1);
        assertEquals(1, SearchActivity.searchCondition.getResType());
    }

    @Test
    public void eachTypeTabListsItsOwnType() throws Exception {
        V2User.signedOut();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.mEtSearch.setText("儿歌");
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        V2User.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        View all = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Let the 全部 page load first, so the tab switch below starts from a finished search.
        V2User.await(() -> ((RecyclerView) all.findViewById(R.id.rv_recycler)).getAdapter() != null);
        // the user taps the 唱儿歌 tab
        ((ViewGroup) activity.mTpIndicator.getChildAt(0)).getChildAt(5).performClick();
        // Fetches the page fragment at position 5 so its list can be read.
        SearchPageFragment songs = (SearchPageFragment) activity.pagerAdapter.instantiateItem(activity.mVpPager, 5);
        RecyclerView results = songs.getView().findViewById(R.id.rv_recycler);
        V2User.await(() -> results.getAdapter() != null);
        // the one 唱儿歌 result and the footer; 全部 also lists the video 儿歌精选
        assertEquals(2, results.getAdapter().getItemCount());
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("英文儿歌", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
