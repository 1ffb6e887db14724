package com.dorvetra.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorvetra.audio.activity.XingAudioMainActivity;
import com.dorvetra.baike.activity.BaikeDetailActivity;
import com.dorvetra.common.Constant;
import com.dorvetra.dorvetra.activity.DorveTraMainActivity;
import com.dorvetra.dorvetra.activity.DorveTraSeriesActivity;
import com.dorvetra.group.activity.GroupWebActivity;
import com.dorvetra.paint.PaintGameAct;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.special.activity.SpecialDorveTraActivity;
import com.dorvetra.util.ExternalLinkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TitleMoreTest {
	/**
	 * The activity is built per test. Each link's started intent is read from it in turn.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Returns the intent the link started, or null when it started none.
	 */
	private Intent link(String url) {
		TitleMore.dealMoreLink(url, act, "more");
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void channelLinksOpenTheChannelOnTheirTab() {
		// With the moreLink: prefix or without it, a link parses the same, as the two cases here
		// show.
		Intent books = link("moreLink:t=48,i=0,g=2");
		assertEquals(DorveTraMainActivity.class.getName(), books.getComponent().getClassName());
		assertEquals(1, books.getIntExtra(DorveTraMainActivity.EXTRA_PAGE, -1));
		Intent stories = link("t=80,g=3");
		assertEquals(XingAudioMainActivity.class.getName(), stories.getComponent().getClassName());
		assertEquals(80, stories.getIntExtra(XingAudioMainActivity.EXTRA_RESTYPE, -1));
		assertEquals(2, stories.getIntExtra(XingAudioMainActivity.EXTRA_PAGE, -1));
	}

	@Test
	public void seriesAndSingleLinksGoThroughTheResourceRouter() {
		// A link whose i is an id rather than a number is routed to the resource's own screen.
		Intent series = link("t=48,i=s9,g=4");
		assertEquals(DorveTraSeriesActivity.class.getName(), series.getComponent().getClassName());
		assertEquals("s9", series.getStringExtra(DorveTraSeriesActivity.INTENT_SERIESID));
		Intent baike = link("t=208,i=k2,g=6");
		assertEquals(BaikeDetailActivity.class.getName(), baike.getComponent().getClassName());
		assertEquals("k2", baike.getStringExtra(BaikeDetailActivity.INTENT_BAIKEID));
	}

	@Test
	public void screenLinksOpenActivityGroupTopicAndPaint() {
		Intent special = link("g=7,i=11");
		assertEquals(SpecialDorveTraActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("11", special.getStringExtra("orid"));
		// This link's screen is read only by its url extra.
		assertEquals(Constant.GROUP_DETAIL_URL + "5", link("g=8,i=5").getStringExtra("url"));
		Intent topic = link("g=9,i=6");
		assertEquals(GroupWebActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(Constant.TOPIC_DETAIL_URL + "6", topic.getStringExtra("url"));
		assertEquals(PaintGameAct.class.getName(), link("g=12").getComponent().getClassName());
	}

	@Test
	public void externalLinkIsFetchedFromTheServer() throws Exception {
		// This kind of link asks the server for its target, so StubServer must answer before the
		// screen starts.
		StubServer.start();
		TitleMore.dealMoreLink("t=225,i=b1,g=5", act, "more");
		Intent web = null;
		// Polls up to 100 times, 20 ms apart, about 2 s in all. Idling each time lets the reply's
		// callback start the screen.
		for (int i = 0; i < 100 && web == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			web = shadowOf(act).getNextStartedActivity();
		}
		assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
		assertEquals(StubServer.HOST + "/h5/b1.html", web.getStringExtra("url"));
		assertEquals("小熊过河", ((ExternalLinkUtils) web.getSerializableExtra("linkUtils")).getShareTitle());
	}

	@Test
	public void badLinksOnlyShowAMessage() {
		// Each of the three links below starts nothing and shows a toast. Only the first toast's
		// text is checked.
		assertNull(link("t=48,i=3"));
		assertEquals("数据请求错误，请联系客服人员~", ShadowToast.getTextOfLatestToast());
		assertNull(link("t=9999,g=1"));
		assertNull(link("i=3,g=4"));
		// The count covers every toast this test showed: one per bad link.
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
