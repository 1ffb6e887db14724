package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Stands in for the V3 back end's home endpoints (HomeApi, PointApi, UpgradeApi, LogApi, user
 * info). Answers use the V3 envelope {resultCode: 0, resultMsg, result}; {@link #ok}, {@link #fail}
 * and {@link #res} are shared with the other V3 endpoint files. The user is the one whose token
 * comes as "token" parameter or header.
 */
public class V3HomeEndpoints {
	/** The feed pages there are, by id, with their names. */
	static final Map<String, String> PAGES = Map.of("watch", "看动画", "listen", "听故事", "vip", "会员专区");
	/** Name and brief of each audio album (V3 plays an album as one list); the book and video series are in V1ModulesEndpoints.SERIES. */
	static final Map<String, String[]> ALBUMS = Map.of("as1", new String[] {"晚安故事集", "星宝电台的晚安故事，一集接一集"});

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		// home tabs: the result is a JSON string of the feed's components
		s.route("mgxbapp/home/bottom", req -> ok(new Gson().toJson(feed(req.param("type", "watch")))));
		s.route("mgxbapp/home/bottom/list", req -> {
			List<StubStore.Item> all = st.search(null, req.param("resType"));
			int rows = req.intParam("rows", 10);
			List<Object> out = new ArrayList<>();
			for (StubStore.Item i : StubStore.page(all, (req.intParam("page", 1) - 1) * rows, rows)) out.add(res(i, user(req)));
			return ok(out);
		});
		s.route("mgxbapp/home", req -> {
			int rows = req.intParam("rows", 10);
			List<Object> sections = new ArrayList<>();
			List<StubStore.Item> page = StubStore.page(new ArrayList<>(st.items.values()), (req.intParam("page_num", 1) - 1) * rows, rows);
			for (int k = 0; k < page.size(); k += 3) {
				List<Object> models = new ArrayList<>();
				for (StubStore.Item i : page.subList(k, Math.min(page.size(), k + 3))) {
					// a section opens with the editors' recommendation (commend) of its first item
					boolean commend = models.isEmpty();
					models.add(map("style", commend ? "670*420" : "normal", "name", i.title, "subtitle", commend ? "编辑推荐" : i.author,
							"brief", i.brief, "linkType", commend ? "commend" : "resource", "linkValue", i.id, "resourceType", i.type,
							"linkCover", i.cover(), "background", i.cover()));
				}
				// the top section, then one a day going back (the sections are recommendations by date)
				int day = (req.intParam("page_num", 1) - 1) * ((rows + 2) / 3) + k / 3;
				sections.add(map("time", day == 0 ? "TOP" : java.time.LocalDate.now().minusDays(day)
						.format(java.time.format.DateTimeFormatter.ofPattern("M月d日")), "model", models));
			}
			return ok(sections);
		});
		// the H5 page of a recommendation: the recommended item
		s.route("h5/app/discovery/commend-detail.html", req -> {
			StubStore.Item i = st.item(req.param("id"));
			return V3BookPlayerEndpoints.page(i == null ? "推荐不存在" : i.title, i == null ? "" : "<p>" + i.brief + "</p><p>" + i.author + "</p>");
		});
		// a feed page by id, under its name; an unknown id has no page (the app shows its empty state)
		s.route("mgxbapp/home/native", req -> {
			String id = req.param("id", "");
			return PAGES.containsKey(id) ? ok(map("name", PAGES.get(id), "uri", new Gson().toJson(feed(id)))) : ok(null);
		});
		// start-up calls
		s.route("mgxbapp/launch/checkin", req -> ok(map("needUpdate", 0, "version", "4.1.3",
				"apihost", StubServer.HOST + "/", "h5host", StubServer.HOST + "/h5/", "suberId",
				user(req) == null ? "" : user(req).id, "separatelyPay", true)));
		// the newest version kept is offered to an app that sends an older one (header "version")
		s.route("mgxbapp/upgrade/apk/info", req -> {
			boolean older = older(req.headers.getOrDefault("version", "0"), NEWEST_VERSION);
			return ok(map("needUpdate", older ? 1 : 0, "version", NEWEST_VERSION, "updateInfo", older ? "修复了一些问题" : "",
					"apkUrl", older ? StubServer.HOST + "/apk/" + NEWEST_VERSION + ".apk" : ""));
		});
		s.route("mgxbapp/point/type", req -> ok(map("UUI", 100, "READBOOK", 4, "SIGN", 4, "SHARE", 5, "INVITE", 1000, "SEEVIDEO", 4)));
		s.route("mgxbapp/user/get/info", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			Map<String, Object> info = V3UserEndpoints.userInfo(u, req.token());
			info.put("icon", StubServer.HOST + "/img/user/" + u.id + ".png");
			return ok(info);
		});
		s.route("zxlog/aliLogger/logs", req -> {
			synchronized (st) {
				st.logs.add(req.body);
			}
			return ok(null);
		});
	}

	static final String NEWEST_VERSION = "4.1.3";

	/** Whether dotted version a is older than b. */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int p = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0;
			int q = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
			if (p != q) return p < q;
		}
		return false;
	}

	static StubStore.User user(StubServer.Req req) {
		return StubStore.get().userByToken(req.token());
	}

	public static Map<String, Object> ok(Object result) {
		return map("resultCode", 0, "resultMsg", "ok", "result", result);
	}

	public static Map<String, Object> fail(int code, String msg) {
		return map("resultCode", code, "resultMsg", msg);
	}

	/** A catalogue item as the V3 ResourceDetailBean, with the user's flags; V3 reads picture books as BOOK. */
	public static Map<String, Object> res(StubStore.Item i, StubStore.User u) {
		StubStore st = StubStore.get();
		return map("id", i.id, "title", i.title, "brief", i.brief, "resType", StubStore.HUIBEN.equals(i.type) ? StubStore.BOOK : i.type, "cover", i.cover(),
				"authorName", i.author, "tags", i.tags, "getWay", i.getWay, "clickNum", i.clicks,
				"seriesFlag", false, "groupId", i.series,
				"collectFlag", u != null && st.isCollected(u.id, i.id), "accessible", st.canUse(u, i),
				// a video the user may not play still comes with its address: the player plays it as a trial and its
				// pay check (accessible, getWay) stops it at the trial's end with the pay prompt
				"playUrl", st.canUse(u, i) || StubStore.VIDEO.equals(i.type) ? StubServer.HOST + "/media/" + i.id + (StubStore.AUDIO.equals(i.type) ? ".mp3" : ".mp4") : "",
				"buyFlag", u != null && !"free".equals(i.getWay) && !"vip".equals(i.getWay) && st.canUse(u, i),
				"uploadMap", StubStore.BOOK.equals(i.type) ? map("book", map("uri", i.id + "-1")) : map());
	}

	/** The feed of a home tab: a banner, a grid of the tab's items and a paged list. */
	static List<Object> feed(String tab) {
		StubStore st = StubStore.get();
		String type = "listen".equals(tab) ? StubStore.AUDIO : "watch".equals(tab) ? StubStore.VIDEO : null;
		List<StubStore.Item> items = st.search(null, type);
		if ("vip".equals(tab)) items.removeIf(i -> !"vip".equals(i.getWay));
		List<Object> grid = new ArrayList<>();
		List<String> albums = new ArrayList<>();
		for (StubStore.Item i : items) {
			// the tracks of an audio album are listed once, as the album (a series link: the app plays it as one list)
			if (i.series != null && ALBUMS.containsKey(i.series)) {
				if (!albums.contains(i.series)) {
					albums.add(i.series);
					grid.add(map("name", ALBUMS.get(i.series)[0], "cover", i.cover(), "linkType", "series", "linkValue", i.series,
							"resourceType", i.type, "getway", i.getWay));
				}
				continue;
			}
			grid.add(data(i));
		}
		List<Object> out = new ArrayList<>();
		// the Mine tab's page opens with its entries, each an app link the app routes (MoreLinkHelper)
		if ("myself".equals(tab)) out.add(map("type", "component", "content", List.of(map("componentType", "NavigationFour", "data", List.of(
				map("name", "我的订单", "cover", StubServer.HOST + "/img/nav/order.png", "linkType", "link", "linkValue", "xbmg://order"))))));
		out.add(map("type", "component", "content", List.of(map("componentType", "Banner", "data", grid.subList(0, Math.min(2, grid.size()))))));
		// the section's "更多" (title link) opens the newest resources (xbmg://newest)
		out.add(map("type", "container", "showTitle", true, "title", "精选", "subTitle", "", "showBottom", true,
				"linkType", "link", "linkValue", "xbmg://newest", "content", List.of(map("componentType", "ResourceThree", "data", grid))));
		out.add(map("type", "component", "content", List.of(map("componentType", "List", "style", "ColumnResource",
				"data", List.of(map("name", "全部", "serverUrl", StubServer.HOST + "/mgxbapp/home/bottom/list?resType=" + (type == null ? "" : type)))))));
		return out;
	}

	private static Map<String, Object> data(StubStore.Item i) {
		return map("name", i.title, "cover", i.cover(), "linkType", "resource", "linkValue", i.id,
				"resourceType", i.type, "getway", i.getWay);
	}

	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}
}
