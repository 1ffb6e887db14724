package com.bribeno.module.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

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
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals(View.VISIBLE, activity.mVpPager.getVisibility());
        V2User.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        SearchPageFragment page = (SearchPageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView results = page.getView().findViewById(R.id.rv_recycler);
        V2User.await(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getItemCount());
        V2User.await(() -> results.getChildCount() > 0);
        assertTrue(results.getChildAt(0).getTop() < results.getHeight());
        assertTrue(activity.databaseHelper.getSearchHistory().contains("恐龙"));
    }

    @Test
    public void blankKeysAreRefusedAndATabSearchesItsType() throws Exception {
        V2User.signedOut();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        activity.mEtSearch.setText("  ");
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("请输入有效关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.mVpPager.getVisibility());

        activity.mEtSearch.setText("海洋");
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
        activity.mVpPager.setCurrentItem(4);
        assertEquals(11, SearchActivity.searchCondition.getResType());
        activity.mVpPager.setCurrentItem(1);
        assertEquals(1, SearchActivity.searchCondition.getResType());
    }
}
