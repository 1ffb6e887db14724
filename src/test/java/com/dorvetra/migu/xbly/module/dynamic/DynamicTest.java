package com.dorvetra.migu.xbly.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.activity.DynamicpageActivity;
import com.dorvetra.migu.xbly.module.dynamic.adapter.BannerAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.NormalAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.TitleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.search.SearchTest;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubStore;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Each test starts from the stub store's initial data.
        StubStore.get().reset();
        allowNextLink();
    }

    /** MoreLinkHelper ignores a link opened within a second of the last one (in wall time). */
    public static void allowNextLink() throws Exception {
        // Reached by reflection on the private field name; renaming the field makes this throw
        // NoSuchFieldException. A value of 0 makes the last click look long past.
        java.lang.reflect.Field last = MoreLinkHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(MoreLinkHelper.getInstance(), 0);
    }

    @Test
    public void dynamicPageLinkShowsThePageFromTheServerUnderItsName() throws Exception {
        DynamicpageActivity page = open("xbmg://dynamicpage?pageType=listen");
        assertEquals("listen", page.getType());
        SearchTest.await(() -> SearchTest.texts(page).contains("睡前故事"));
        List<String> shown = SearchTest.texts(page);
        assertTrue(shown.toString(), shown.contains("听故事"));
        assertTrue(shown.contains("精选"));
        assertTrue(shown.contains("唐诗三百首"));
        // Cards that belong to other pages must not appear on this one.
        assertTrue(!shown.contains("小熊过河"));
    }

    @Test
    public void unknownPageShowsTheEmptyState() throws Exception {
        DynamicpageActivity page = open("xbmg://dynamicpage?pageType=nosuchpage&name=活动");
        SearchTest.await(() -> SearchTest.texts(page).contains("这里什么也没有!"));
        assertTrue(SearchTest.texts(page).contains("这里什么也没有!"));
        // On the empty state the list is hidden, not just left empty.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.dynamic_recycler).getVisibility());
    }

    private static DynamicpageActivity open(String link) {
        // A bare Activity is enough to host the route; the intent it records is then used to build
        // the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, link);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicpageActivity.class, intent).setup().get();
    }

    public static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void containersGetTitleAndDividerAndPositionsSkipRadio() {
        // Three entries hold six components, the first container's title, and a showBottom
        // divider.
        String json = "[{type:'container',showTitle:true,title:'精选',showBottom:true,content:[{componentType:'Banner',data:[{name:'a'}]},{componentType:'RadioStation',data:[]}]},"
                + "{type:'component',content:[{componentType:'ResourceTwo',data:[{name:'b'}]},{componentType:'Unknown',data:[]}]},"
                + "{type:'container',showTitle:true,title:'',content:[{componentType:'ResourceThree',data:[{name:'c'}]}]}]";
        List<DynamicBean> beans = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, DynamicBean[].class)));
        ArrayList<Object> flat = DynamicAdapterFactory.flattenContent(beans);
        // Six components plus a title and a divider would make 8, so one item is left out. Index
        // 3, after the title and the first container's content, is the divider String.
        assertEquals(7, flat.size());
        assertTrue(flat.get(0) instanceof TitleAdapterBean);
        assertTrue(flat.get(3) instanceof String);

        List<?> adapters = DynamicAdapterFactory.createAdapters(RuntimeEnvironment.getApplication(), flat);
        // The 7 flat items yield 5 adapters, so not every item gets an adapter.
        assertEquals(5, adapters.size());
        assertTrue(adapters.get(0) instanceof TitleAdapter);
        assertTrue(adapters.get(1) instanceof BannerAdapter);
        assertTrue(adapters.get(3) instanceof NormalAdapter);
        DynamicBean.ContentBean two = beans.get(1).getContent().get(0);
        DynamicBean.ContentBean three = beans.get(2).getContent().get(0);
        // ResourceTwo is numbered 2 and ResourceThree 3, although four components come before
        // ResourceThree, so not every component advances the count.
        assertEquals(2, two.getPosition());
        assertEquals(3, three.getPosition());
        assertEquals(11, ComponentType.getTypeCode("Banner"));
        assertEquals(0, ComponentType.getTypeCode("List"));
    }
}
