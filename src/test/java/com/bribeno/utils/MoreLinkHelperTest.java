package com.bribeno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bribeno.base.activity.BaseListActivity;
import com.bribeno.base.activity.WebActivity;
import com.bribeno.dino.DinoTestActivity;
import com.bribeno.module.parentclass.activity.ParentClassDetailActivity;
import com.dorvetra.migu.testing.LinkTaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreLinkHelperTest {
    private static Intent route(String url) throws Exception {
        // Every route() starts with LinkTaps.fresh(). The second test shows that a route right
        // after another, without it, starts nothing.
        LinkTaps.fresh();
        Application app = RuntimeEnvironment.getApplication();
        MoreLinkHelper.getInstance().dealUrlRoute(app, url);
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static ParamHolder<String> params(Intent intent) {
        // Query parameters travel as one serializable holder. The cast is unchecked because the
        // type argument is erased.
        return (ParamHolder<String>) intent.getSerializableExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP);
    }

    @Test
    public void linksReachTheirScreensWithTheirParameters() throws Exception {
        Intent list = route("xbmg://condition/list?resType=2&filterType=hot");
        assertEquals(BaseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("hot", params(list).getMap().get("filterType"));

        Intent lesson = route("xbmg://parentclass/single?orid=p1");
        assertEquals(ParentClassDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("p1", lesson.getStringExtra(MoreLinkHelper.QUERY_ORID));
        // A lesson link carries orid as its own extra, and resType 4.
        assertEquals(4, lesson.getIntExtra(MoreLinkHelper.INTENT_RESTYPE, 0));

        Intent dino = route("xbmg://dino?m=StoryHouse&t=H5&age=3");
        assertEquals(DinoTestActivity.class.getName(), dino.getComponent().getClassName());
        assertEquals("StoryHouse", dino.getStringExtra(DinoTestActivity.EXTRA_MODULE_NAME));
        // m selects the module and is removed from the map, while the other query parameters stay.
        assertFalse(params(dino).getMap().containsKey("m"));
        assertEquals("3", params(dino).getMap().get("age"));

        // Plain https links open in WebActivity with the URL unchanged.
        Intent web = route("https://h.example/page");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h.example/page", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void unknownRoutesAndQuickSecondTapsOpenNothing() throws Exception {
        assertNull(route("xbmg://nosuch/thing"));
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown route opens nothing. The toast shows the path without its scheme and is read
        // after idling the main looper.
        assertEquals("nosuch/thing 该方法还为注册", ShadowToast.getTextOfLatestToast());

        route("xbmg://condition/list?resType=1");
        // Called straight after route() without LinkTaps.fresh(), this counts as a quick second
        // tap and starts nothing.
        MoreLinkHelper.getInstance().dealUrlRoute(RuntimeEnvironment.getApplication(), "xbmg://condition/list?resType=2");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
