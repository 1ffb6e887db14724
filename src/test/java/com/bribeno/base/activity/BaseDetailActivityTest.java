package com.bribeno.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bribeno.module.parentclass.activity.ParentClassDetailActivity;
import com.bribeno.module.user.V2User;
import com.bribeno.utils.MoreLinkHelper;
import com.dorvetra.common.AppConfig;

import com.dorvetra.migu.testing.DownloadBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class BaseDetailActivityTest {
    private static ParentClassDetailActivity open(String orid) {
        DownloadBinding.serve();
        Intent intent = new Intent().putExtra(MoreLinkHelper.QUERY_ORID, orid).putExtra(MoreLinkHelper.INTENT_RESTYPE, 4);
        return Robolectric.buildActivity(ParentClassDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsItsPageAndLikeCollectsOnTheServer() throws Exception {
        V2User.asU1();
        ParentClassDetailActivity detail = open("b2");
        V2User.await(() -> detail.resourceDetail != null);
        assertEquals("月亮的味道", detail.titleText.getText().toString());
        assertEquals(AppConfig.H5_BASE_URL + "StoryHouse/interactionDetail.html?isApp=1&orid=b2",
                shadowOf(detail.webView.webView.systemWebView).getLastLoadedUrl());
        assertFalse(detail.likeImage.isSelected());

        detail.likeImage.performClick();
        V2User.await(detail.likeImage::isSelected);
        assertTrue(StubStore.get().isCollected("u1", "b2"));
    }

    @Test
    public void unknownResourceShowsTheServersError() throws Exception {
        V2User.signedOut();
        ParentClassDetailActivity detail = open("nope");
        V2User.await(() -> detail.loadingUI.isErrorShowing());
        assertTrue(detail.loadingUI.isErrorShowing());
        assertEquals(null, detail.resourceDetail);
    }
}
