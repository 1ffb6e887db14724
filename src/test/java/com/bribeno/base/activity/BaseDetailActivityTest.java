package com.bribeno.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bribeno.module.audio.activity.AudioSeriesDetailActivity;
import com.bribeno.module.parentclass.activity.ParentClassDetailActivity;
import com.bribeno.module.video.activity.VideoSeriesDetailActivity;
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
    public void resourceInfoFromThePageReachesItsCallback() throws Exception {
        V2User.signedOut();
        BaseDetailActivity detail = open("b2");
        V2User.await(() -> detail.resourceDetail != null);
        detail.jsFunction.setCallbackId("onResourceInfo");
        detail.jsFunction.getResourceInfo("{\"orid\":\"b2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onResourceInfo('{\"orid\":\"b2\"}')",
                shadowOf(detail.webView.webView.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void aCartoonSeriesAndAStoryAlbumOpenTheirPages() throws Exception {
        V2User.signedOut();
        Intent intent = new Intent().putExtra(MoreLinkHelper.QUERY_ORID, "vs1").putExtra(MoreLinkHelper.INTENT_RESTYPE, 102);
        VideoSeriesDetailActivity video = Robolectric.buildActivity(VideoSeriesDetailActivity.class, intent).setup().get();
        V2User.await(() -> video.resourceDetail != null);
        assertEquals("海洋探险", video.titleText.getText().toString());
        assertEquals(AppConfig.H5_BASE_URL + "StoryHouse/cartoonAlbum.html?orid=vs1&resType=102",
                shadowOf(video.webView.webView.systemWebView).getLastLoadedUrl());

        intent = new Intent().putExtra(MoreLinkHelper.QUERY_ORID, "a1").putExtra(MoreLinkHelper.INTENT_RESTYPE, 111);
        AudioSeriesDetailActivity audio = Robolectric.buildActivity(AudioSeriesDetailActivity.class, intent).setup().get();
        V2User.await(() -> audio.resourceDetail != null);
        assertEquals(AppConfig.H5_BASE_URL + "StoryHouse/audioAlbum.html?orid=a1&resType=111",
                shadowOf(audio.webView.webView.systemWebView).getLastLoadedUrl());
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
