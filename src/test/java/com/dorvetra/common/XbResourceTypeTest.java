package com.dorvetra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvetra.baike.activity.BaikeDetailActivity;
import com.dorvetra.bean.XbResource;
import com.dorvetra.cinema.activity.XingVideoSeriesDetailActivity;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.dorvetra.activity.DorveTraSeriesActivity;
import com.dorvetra.ecloud.activity.ECloudGradeDetailAct;
import com.dorvetra.group.activity.GroupTopicDetail;
import com.dorvetra.group.activity.GroupWebActivity;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.park.bean.AdBean;
import com.dorvetra.park.common.AppUrls;
import com.dorvetra.service.download.DownloadResouceBean;
import com.dorvetra.util.ExternalLinkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XbResourceTypeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	static XbResource res(int type, String orid) {
		XbResource r = new XbResource(type) {
			@Override public DownloadResouceBean getDownloadResouceBean() { return null; }
			@Override public void parserList13Data(String name) { }
			@Override public void parserList14Data(String name) { }
			@Override public void parserQita(String name) { }
		};
		r.setOrid(orid);
		r.setName("name " + orid);
		return r;
	}

	private Intent open(int type, String orid) {
		XbResourceType.startResourceActivity(app, res(type, orid));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void detailTypesOpenTheirScreens() {
		Intent book = open(XbResourceType.XBRESTYPE_DORVETRA, "b1");
		assertEquals(DorveTraDetailActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("b1", book.getStringExtra(DorveTraDetailActivity.INTENT_ORID));
		Intent series = open(XbResourceType.getSeriesType(XbResourceType.XBRESTYPE_DORVETRA), "s1");
		assertEquals(DorveTraSeriesActivity.class.getName(), series.getComponent().getClassName());
		assertEquals("s1", series.getStringExtra(DorveTraSeriesActivity.INTENT_SERIESID));
		assertEquals(XingVideoSeriesDetailActivity.class.getName(),
				open(XbResourceType.getSeriesType(XbResourceType.XBRESTYPE_VIDEO), "vs1").getComponent().getClassName());
		assertEquals(ECloudGradeDetailAct.class.getName(), open(XbResourceType.XBRESTYPE_COURSE, "c1").getComponent().getClassName());
		Intent baike = open(XbResourceType.XBRESTYPE_BAIKE, "k1");
		assertEquals(BaikeDetailActivity.class.getName(), baike.getComponent().getClassName());
		assertEquals("k1", baike.getStringExtra(BaikeDetailActivity.INTENT_BAIKEID));
		assertEquals(GroupTopicDetail.class.getName(), open(XbResourceType.XBRESTYPE_ACTIVITIES, "t1").getComponent().getClassName());
	}

	@Test
	public void groupTopicGoodsAndWebOpenWebPages() {
		Intent group = open(XbResourceType.XBRESTYPE_GROUP, "g1");
		assertEquals(GroupWebActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(Constant.GROUP_DETAIL_URL + "g1", group.getStringExtra("url"));
		assertEquals(Constant.TOPIC_DETAIL_URL + "t2", open(XbResourceType.XBRESTYPE_TOPIC, "t2").getStringExtra("url"));
		Intent goods = open(XbResourceType.XBRESTYPE_GOODS, "goods/7");
		assertEquals(WebAct.class.getName(), goods.getComponent().getClassName());
		assertEquals(com.dorvetra.ting.common.Constant.SERVER_URL_PREFIX + "goods/7.html", goods.getStringExtra("url"));
		Intent web = open(XbResourceType.XBRESTYPE_WEB, "w1");
		assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").startsWith(AppUrls.RESOURCE_URL + "?fs=1&t=224&i=w1&"));
	}

	@Test
	public void externalLinkIsFetchedFromTheServer() throws Exception {
		StubServer.start();
		XbResourceType.startResourceActivity(app, res(XbResourceType.XBRESTYPE_EXTERN_LINK, "b2"));
		Intent web = null;
		for (int i = 0; i < 100 && web == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			web = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
		assertEquals(StubServer.HOST + "/h5/b2.html", web.getStringExtra("url"));
		assertEquals("月亮的味道", web.getStringExtra("title"));
		assertEquals("1", ((ExternalLinkUtils) web.getSerializableExtra("linkUtils")).getIsShare());
	}

	@Test
	public void adOpensItsPageOnce() {
		AdBean bean = new AdBean(XbResourceType.XBRESTYPE_AD);
		bean.setAdId("ad1");
		bean.setName("ad");
		XbResourceType.startResourceActivity(app, bean);
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(WebAct.class.getName(), ad.getComponent().getClassName());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unknownTypeOpensNothing() {
		assertEquals(null, open(0x3f0, "x"));
		assertEquals("该内容星宝无法打开~", ShadowToast.getTextOfLatestToast());
	}
}
