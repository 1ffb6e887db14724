package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.V1AccountWebEndpoints.html;
import static stubserver.V1AccountWebEndpoints.page;

/**
 * Stands in for the V2 (com.bribeno) web pages, as plain pages from the data set: the detail pages
 * that BaseDetailActivity loads (h5/StoryHouse/*, h5/ClassRoom/*, h5/meatballEnglish/*: the item,
 * lesson or album named by orid), the list's filter page web/select.html (the tags of the items of
 * resType, each calling the list's "kx" bridge setScreen), the reading plan web/readplan/index.html
 * (the picture books, one a day, each opening its detail) and the update's apk
 * (a small zip naming its version).
 */
public class V2WebEndpoints {
	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		for (String area : new String[] {"h5/StoryHouse/*", "h5/ClassRoom/*", "h5/meatballEnglish/*"}) {
			s.routeHtml(area, req -> detail(st, req));
		}
		s.routeHtml("web/select.html", req -> {
			int resType = req.intParam("resType", 0);
			String screen = req.param("screen", "");
			Set<String> tags = new LinkedHashSet<>();
			for (StubStore.Item i : st.search(null, null))
				if (V2Endpoints.ofType(i, resType)) for (String t : i.tags.split(",")) tags.add(t);
			StringBuilder b = page("筛选").append("<ul>");
			choice(b, "", "全部", screen.isEmpty());
			for (String t : tags) choice(b, t, t, t.equals(screen));
			return html(b.append("</ul>"));
		});
		s.routeHtml("web/readplan/index.html", req -> {
			StringBuilder b = page("阅读计划").append("<ol>");
			int day = 1;
			for (StubStore.Item i : st.search(null, null)) {
				if (V2Endpoints.resType(i) != 1) continue;
				b.append("<li>第").append(day++).append("天 <a href=\"javascript:kx.openUrlByClient('xbmg://dorvetra/detail?orid=")
						.append(i.id).append("')\">").append(html(i.fullTitle())).append("</a></li>");
			}
			return html(b.append("</ol>"));
		});
		s.route("download/app-" + V2UserEndpoints.NEWEST_VERSION + ".apk", req -> {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bo)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(V2UserEndpoints.NEWEST_VERSION.getBytes(StandardCharsets.UTF_8));
			}
			return bo.toByteArray();
		});
	}

	/** The page of the item, lesson or album that orid names. */
	private static String detail(StubStore st, StubServer.Req req) {
		String orid = req.param("orid", "");
		StubStore.Item i = st.item(orid) != null ? st.item(orid) : V2Endpoints.LESSONS.get(orid);
		if (i != null) {
			return html(page(i.fullTitle()).append("<p>").append(html(i.brief)).append("</p><p>作者：").append(html(i.author))
					.append("</p><p>标签：").append(html(i.tags)).append("</p><p>").append(way(i)).append("</p>"));
		}
		String[] series = V1ModulesEndpoints.SERIES.get(orid);
		if (series == null) return html(page("内容不存在").append("<p>没有这个内容</p>"));
		StringBuilder b = page(series[0]).append("<p>").append(html(series[1])).append("</p><ol>");
		List<StubStore.Item> items = new ArrayList<>();
		for (StubStore.Item x : st.search(null, null)) if (orid.equals(x.series)) items.add(x);
		for (StubStore.Item x : items) b.append("<li>").append(html(x.fullTitle())).append(" ").append(way(x)).append("</li>");
		return html(b.append("</ol>"));
	}

	private static String way(StubStore.Item i) {
		return "free".equals(i.getWay) ? "免费" : "vip".equals(i.getWay) ? "会员免费" : String.format("价格：%.2f元", i.price / 100.0);
	}

	private static void choice(StringBuilder b, String screen, String text, boolean chosen) {
		b.append("<li><a href=\"javascript:kx.setScreen('").append(html(screen)).append("')\">").append(html(text)).append("</a>")
				.append(chosen ? " ✓" : "").append("</li>");
	}
}
