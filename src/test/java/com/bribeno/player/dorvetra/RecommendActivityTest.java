package com.bribeno.player.dorvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.V2User;
import com.dorvetra.migu.testing.DownloadBinding;
import com.dorvetra.park.activity.SNSShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    @Test
    public void afterPlayShowsRecommendationsSharesAndUncollects() throws Exception {
        V2User.asU1();
        DownloadBinding.serve();
        Intent intent = new Intent().putExtra("orid", "b1").putExtra("shareTitle", "小熊过河").putExtra("shareBrief", "过河");
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        V2User.await(() -> recommend.mRlMain.getVisibility() == View.VISIBLE);
        assertEquals("月亮的味道", recommend.mTv0.getText().toString());
        assertTrue(recommend.collected);

        recommend.mTvShare.performClick();
        assertEquals(SNSShareActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());

        recommend.mTvCollect.performClick();
        V2User.await(recommend::isFinishing);
        assertFalse(recommend.collected);
        assertFalse(StubStore.get().isCollected("u1", "b1"));
    }

    @Test
    public void aCollectAnsweredAfterThePageClosedLeavesThePlayerOpen() throws Exception {
        V2User.asU1();
        DownloadBinding.serve();
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class,
                new Intent().putExtra("orid", "b1")).setup();
        RecommendActivity recommend = controller.get();
        V2User.await(() -> recommend.collected);
        List<RxEven> events = new CopyOnWriteArrayList<>();
        Subscription bus = RxBus.getInstance().toObservable(RxEven.class).subscribe(events::add);

        // the user taps collect and leaves by the back arrow before the server answers
        recommend.mTvCollect.performClick();
        recommend.mIvRecommentBack.performClick();
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        V2User.await(() -> !events.isEmpty() || System.currentTimeMillis() > end);
        bus.unsubscribe();
        assertTrue(events.isEmpty());
    }

    @Test
    public void shareHostOpensTheSharePickerAndClosesWhenBack() {
        DownloadBinding.serve();
        Intent intent = new Intent().putExtra("shareTitle", "小熊过河").putExtra("shareUrl", "http://127.0.0.1:18080/share/b1");
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SNSShareActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(controller.get().isFinishing());

        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
