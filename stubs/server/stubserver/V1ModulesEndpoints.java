package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the V1 module endpoints of the store, detail, series, read check and order list,
 * in the XML of {@link V1ParkEndpoints}. The user is the one whose token the "sid" header carries.
 * Paths: r/xq.do (detail: t, i; a picture book with its pages), r/jx.do (featured of type t), r/xl.do (series i of type t: the
 * series record, then its items from s; r/ss.do hands series types to seriesList, the cinema's videos to
 * cinemaList; the cinema's lists name a series once, as its series), validate.do (may
 * the user read i), tpackage/getOrderList.do (the user's paid books from s, at most l: the order list draws books and packages only),
 * store/shaixuan.do (the catalogue filter of each resource type: age, all only),
 * user/sendVerifyCode.do (SMS code to mdn), migu/payNotice.do (phone-bill order of item i with the
 * SMS code: the order is kept unpaid and the charge answers 34999, as a billing stand-in must).
 */
public class V1ModulesEndpoints {

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.routeXml("r/xq.do", req -> {
			if (req.intParam("t", 0) == V1BaikeEndpoints.TYPE) return V1BaikeEndpoints.detail(req);
			StubStore.Item i = st.item(req.param("i", ""));
			if (i == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			V1ParkEndpoints.block(b, i.type, i.fullTitle(), list(i));
			if (StubStore.HUIBEN.equals(i.type)) b.append("<qt>").append(pages(i)).append("</qt>");
			return b.append("</res>").toString();
		});
		s.routeXml("r/jx.do", req -> {
			if (V1AudioEndpoints.isAudio(req.intParam("t", 0))) return V1AudioEndpoints.featured(req);
			String type = V1ParkEndpoints.type(req.intParam("t", 0));
			List<StubStore.Item> items = st.search(null, type == null ? StubStore.BOOK : type);
			items.sort(Comparator.comparingInt((StubStore.Item i) -> i.clicks).reversed());
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			if (StubStore.VIDEO.equals(type)) cinemaBlock(b, "精选", 1, StubStore.page(firstEpisodes(items), 0, 6));
			else V1ParkEndpoints.block(b, type == null ? StubStore.BOOK : type, "精选", StubStore.page(items, 0, 6));
			return b.append("</res>").toString();
		});
		s.routeXml("r/xl.do", req -> {
			if (V1AudioEndpoints.isAudio(req.intParam("t", 0))) return V1AudioEndpoints.album(req);
			String series = req.param("i", "");
			String type = V1ParkEndpoints.type(req.intParam("t", 0));
			List<StubStore.Item> items = items(series, type);
			if (items.isEmpty()) return "<res result=\"4007\"><message>资源不存在</message></res>";
			StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + items.size() + "\">");
			record(b, series, items);
			V1ParkEndpoints.block(b, items.get(0).type, SERIES.get(series)[0], StubStore.page(items, req.intParam("s", 0), 20));
			return b.append("</res>").toString();
		});
		s.routeXml("validate.do", req -> {
			StubStore.Item i = st.item(req.param("i", ""));
			if (i == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			if (st.canUse(st.userByToken(req.headers.get("sid")), i)) return "<res result=\"0\"/>";
			return "<res result=\"4008\"><message>请先购买</message></res>";
		});
		s.routeXml("tpackage/getOrderList.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			List<StubStore.Item> paid = new ArrayList<>();
			for (StubStore.Order o : st.orders(u.id)) {
				StubStore.Item i = st.item(o.itemId);
				if (o.paid && i != null && StubStore.BOOK.equals(i.type)) paid.add(i);
			}
			paid = StubStore.page(paid, req.intParam("s", 0), req.intParam("l", 12));
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			if (!paid.isEmpty()) V1ParkEndpoints.block(b, StubStore.BOOK, "已购买", paid);
			return b.append("</res>").toString();
		});
		s.routeXml("store/shaixuan.do", req -> {
			StringBuilder b = new StringBuilder("<filters>");
			for (String type : V1ParkEndpoints.TYPES) {
				int t = V1ParkEndpoints.restype(type);
				b.append("<resource type=\"").append(t).append("\">age/年龄:0,全部</resource>");
				if (t == 0x050) b.append("<resource type=\"64\">age/年龄:0,全部</resource>");
			}
			b.append("<resource type=\"").append(V1BaikeEndpoints.TYPE).append("\">age/年龄:0,全部</resource>");
			return b.append("</filters>").toString();
		});
		s.routeXml("user/sendVerifyCode.do", req -> {
			String mdn = req.param("mdn", "");
			if (!mdn.matches("1\\d{10}")) return "<res result=\"1002\"><message>手机号不正确</message></res>";
			st.issueSmsCode(mdn);
			return "<res result=\"0\"/>";
		});
		s.routeXml("migu/payNotice.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"33903\"><message>鉴权失败</message></res>";
			StubStore.Item i = st.item(req.param("i", ""));
			if (i == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			String code = st.smsCode(u.phone);
			if (code == null || !code.equals(req.param("code"))) return "<res result=\"800204\"><message>验证码错误</message></res>";
			st.order(u.id, i.id);
			return "<res result=\"34999\"><message>计费失败</message></res>";
		});
	}

	/** Pages a picture book is read in. */
	static final int HUIBEN_PAGES = 3;

	/**
	 * The pages of picture book i as HuibenBean.parserQita reads them: "offset`image`brief" per page, the
	 * offset the millisecond of the book's audio where the page turns, the image a name under img/i/hb/zw/.
	 */
	static String pages(StubStore.Item i) {
		StringBuilder b = new StringBuilder();
		for (int p = 1; p <= HUIBEN_PAGES; p++) {
			if (p > 1) b.append('`');
			b.append((p - 1) * 5000).append('`').append(i.id).append('_').append(p).append('`')
					.append(V1ParkEndpoints.esc(i.title + " 第" + p + "页"));
		}
		return b.toString();
	}

	/** Name and brief of each series that StubStore items name (Item.series). */
	static final Map<String, String[]> SERIES = Map.of(
			"bs1", new String[] {"小动物成长绘本", "跟着小动物一起长大"},
			"vs1", new String[] {"海洋探险", "跟着星宝去海底探险"});

	static boolean isSeries(int t) {
		return (t & 0x8000) != 0 && V1ParkEndpoints.type(t) != null;
	}

	/** r/ss.do with a book or video series type: a page (s, l) of the series of that type whose name or brief holds key. */
	static String seriesList(StubServer.Req req) {
		String type = V1ParkEndpoints.type(req.intParam("t", 0));
		List<String> found = new ArrayList<>();
		for (Map.Entry<String, String[]> e : SERIES.entrySet()) {
			if (!items(e.getKey(), type).isEmpty() && (e.getValue()[0] + e.getValue()[1]).contains(req.param("key", ""))) found.add(e.getKey());
		}
		found.sort(null);
		StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + found.size() + "\">");
		b.append("<b>").append(0x8000 | V1ParkEndpoints.restype(type)).append("`全部`3`0`160x120`0`-</b>");
		for (String id : StubStore.page(found, req.intParam("s", 0), req.intParam("l", 20))) record(b, id, items(id, type));
		return b.append("</res>").toString();
	}

	/** r/ss.do of the cinema's 全部 (videos, no key): a page (s, l) of its videos, each series once (firstEpisodes). */
	static String cinemaList(StubServer.Req req) {
		List<StubStore.Item> all = firstEpisodes(StubStore.get().search(null, StubStore.VIDEO));
		StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + all.size() + "\">");
		cinemaBlock(b, "搜索结果", 3, StubStore.page(all, req.intParam("s", 0), req.intParam("l", 20)));
		return b.append("</res>").toString();
	}

	/** The V1 cinema's lists name a series once, at its first episode's place, which cinemaBlock sends as the series. */
	static List<StubStore.Item> firstEpisodes(List<StubStore.Item> videos) {
		Set<String> seen = new HashSet<>();
		videos.removeIf(i -> i.series != null && !seen.add(i.series));
		return videos;
	}

	/** A block of firstEpisodes: the videos of no series, then each episode's series record, which the cinema shows as a series tile opening the series page. */
	static void cinemaBlock(StringBuilder b, String title, int style, List<StubStore.Item> videos) {
		List<StubStore.Item> single = new ArrayList<>(videos);
		single.removeIf(i -> i.series != null);
		V1ParkEndpoints.block(b, StubStore.VIDEO, title, style, single);
		for (StubStore.Item i : videos) if (i.series != null) record(b, i.series, items(i.series, StubStore.VIDEO));
	}

	/** The items of the series of the type (none for a series that SERIES does not name). */
	private static List<StubStore.Item> items(String series, String type) {
		List<StubStore.Item> items = new ArrayList<>();
		if (type == null || !SERIES.containsKey(series)) return items;
		for (StubStore.Item i : StubStore.get().search(null, type)) {
			if (series.equals(i.series)) items.add(i);
		}
		return items;
	}

	/** The series record: its type is the series type of its items' type; plays as point and hot, its size as list13; its brief also as its summary (jj). */
	private static void record(StringBuilder b, String series, List<StubStore.Item> items) {
		String[] info = SERIES.get(series);
		int clicks = 0;
		for (StubStore.Item i : items) clicks += i.clicks;
		b.append("<r t=\"").append(0x8000 | V1ParkEndpoints.restype(items.get(0).type)).append("\">").append(series).append('`')
				.append(info[0]).append('`').append(StubServer.HOST).append("/img/cover/").append(series).append(".png`0`")
				.append(clicks).append('`').append(clicks).append("`0`0`12`0`").append(V1ParkEndpoints.esc(items.get(0).author))
				.append('`').append(info[1]).append("`0`").append(items.size()).append("</r><jj>").append(info[1]).append("</jj>");
	}

	private static List<StubStore.Item> list(StubStore.Item i) {
		List<StubStore.Item> l = new ArrayList<>();
		l.add(i);
		return l;
	}
}
