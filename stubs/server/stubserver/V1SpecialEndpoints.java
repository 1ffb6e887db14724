package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the V1 monthly-package API (special.activity), in the XML of {@link V1ParkEndpoints}
 * and, for Migu pay, JSON. The packages live here; their items come from {@link StubStore}.
 * The user is the one whose token the "sid" header carries; an order of package p is a StubStore
 * order of item id p, never paid here (only a test's setPaid pays it).
 * Paths: r/ptopic.do (package i: a 288 block with specialBrief and contentBrief and the package,
 * whose state is 1 ordered / 2 not, then a block of its books), r/rmgs.do (package i's books from s,
 * l at most), r/ztgszj.do (every package), migu/isSupportBossPay.do (signed in), migu/bossMonthSDKOrder.do
 * (a new unpaid order of package i), migu/queryOrderResult.do (whether the user's order o is paid).
 */
public class V1SpecialEndpoints {
	static class Pack {
		String id, name, brief, specialBrief, contentBrief;
		int price, oldPrice;
		final List<String> items = new ArrayList<>();
	}

	static final Map<String, Pack> PACKS = new LinkedHashMap<>();

	static {
		reset();
	}

	/** Back to the shipped packages. */
	public static synchronized void reset() {
		PACKS.clear();
		pack("p1", "星宝书月包", "每月三本精选星宝书", 1000, 1500, "包月期间畅读包内全部星宝书", "小熊、月亮和恐龙的故事", "b1", "b2", "b3");
		pack("p2", "恐龙科普包", "认识恐龙的科普书", 500, 800, "包月期间畅读恐龙科普", "十种恐龙", "b3");
	}

	private static void pack(String id, String name, String brief, int price, int oldPrice, String specialBrief,
			String contentBrief, String... items) {
		Pack p = new Pack();
		p.id = id; p.name = name; p.brief = brief; p.price = price; p.oldPrice = oldPrice;
		p.specialBrief = specialBrief; p.contentBrief = contentBrief;
		p.items.addAll(List.of(items));
		PACKS.put(id, p);
	}

	static synchronized Pack find(String id) {
		return PACKS.get(id);
	}

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.routeXml("r/ptopic.do", req -> {
			Pack p = find(req.param("i", ""));
			if (p == null) return "<res result=\"4007\"><message>专题不存在</message></res>";
			boolean ordered = ordered(st, st.userByToken(req.headers.get("sid")), p);
			StringBuilder b = new StringBuilder("<res result=\"0\"><b>288`").append(V1ParkEndpoints.esc(p.name))
					.append("`0`0`720x460`0`</b><specialBrief>").append(V1ParkEndpoints.esc(p.specialBrief))
					.append("</specialBrief><contentBrief>").append(V1ParkEndpoints.esc(p.contentBrief)).append("</contentBrief>");
			record(b, p, ordered);
			V1ParkEndpoints.block(b, StubStore.BOOK, "包内星宝书", books(st, p));
			return b.append("</res>").toString();
		});
		s.routeXml("r/rmgs.do", req -> {
			Pack p = find(req.param("i", ""));
			if (p == null) return "<res result=\"4007\"><message>专题不存在</message></res>";
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			V1ParkEndpoints.block(b, StubStore.BOOK, "热门故事", StubStore.page(books(st, p), req.intParam("s", 0), req.intParam("l", 20)));
			return b.append("</res>").toString();
		});
		s.routeXml("r/ztgszj.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			StringBuilder b = new StringBuilder("<res result=\"0\"><b>288`主题故事专题`11`0`348x200`0`</b>");
			for (Pack p : new ArrayList<>(PACKS.values())) record(b, p, ordered(st, u, p));
			return b.append("</res>").toString();
		});
		s.route("migu/isSupportBossPay.do", req -> {
			Map<String, Object> m = new LinkedHashMap<>();
			boolean signedIn = st.userByToken(req.headers.get("sid")) != null;
			m.put("code", "0"); m.put("msg", signedIn ? "" : "请先登录"); m.put("data", signedIn);
			return m;
		});
		s.route("migu/bossMonthSDKOrder.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			Pack p = find(req.param("i", ""));
			Map<String, Object> m = new LinkedHashMap<>();
			if (u == null || p == null) {
				m.put("code", "1"); m.put("msg", u == null ? "请先登录" : "专题不存在");
				return m;
			}
			StubStore.Order o = st.order(u.id, p.id, p.price);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("orderId", o.id); data.put("productId", "pkg-" + p.id); data.put("servCode", "pkg");
			data.put("cpId", "stub-cp"); data.put("cpparam", ""); data.put("price", String.valueOf(p.price));
			data.put("tel", u.phone); data.put("isMonthly", "true");
			m.put("code", "0"); m.put("msg", ""); m.put("data", data);
			return m;
		});
		s.route("migu/queryOrderResult.do", req -> paid(st, st.userByToken(req.headers.get("sid")), req.param("o", "")));
	}

	private static Map<String, Object> paid(StubStore st, StubStore.User u, String orderId) {
		Map<String, Object> m = new LinkedHashMap<>();
		boolean paid = false;
		if (u != null) for (StubStore.Order o : st.orders(u.id)) paid |= o.id.equals(orderId) && o.paid;
		m.put("code", "0"); m.put("msg", paid ? "" : "订单未支付"); m.put("data", paid);
		return m;
	}

	/**
	 * The V1 home's package blocks (zxapp/homePage/list, recommended page), as its other blocks: each package's books,
	 * its 更多 opening the package's stories page (g=7, i=package, TitleMore.dealMoreLinkindex).
	 */
	static List<Map<String, Object>> homeBlocks(StubStore st) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Pack p : new ArrayList<>(PACKS.values())) {
			List<Map<String, Object>> items = new ArrayList<>();
			for (StubStore.Item it : books(st, p)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("orid", it.id); m.put("iTitle", it.fullTitle()); m.put("iBrief", it.brief);
				m.put("img", it.cover()); m.put("author", it.author); m.put("clickNum", it.clicks);
				m.put("link", V2Endpoints.res(it, null).get("link"));
				m.put("t", V1ParkEndpoints.restype(it.type)); m.put("g", 1);
				items.add(m);
			}
			if (items.isEmpty()) continue;
			int[] size = V1ParkEndpoints.BLOCK_SIZES.get(StubStore.BOOK);
			Map<String, Object> block = new LinkedHashMap<>();
			block.put("type", 1); block.put("title", p.name); block.put("icon", StubServer.HOST + "/img/block/" + StubStore.BOOK + ".png");
			block.put("moreFlag", "1"); block.put("width", size[0]); block.put("height", size[1]);
			block.put("i", p.id); block.put("t", 288); block.put("g", 7);
			block.put("tagIList", items);
			out.add(block);
		}
		return out;
	}

	private static boolean ordered(StubStore st, StubStore.User u, Pack p) {
		if (u == null) return false;
		for (StubStore.Order o : st.orders(u.id)) if (o.paid && o.itemId.equals(p.id)) return true;
		return false;
	}

	private static List<StubStore.Item> books(StubStore st, Pack p) {
		List<StubStore.Item> out = new ArrayList<>();
		for (String id : p.items) if (st.item(id) != null) out.add(st.item(id));
		return out;
	}

	/** The package as SpecialBean.parserData reads it; field 13 is "state,oldPrice,dueTime,topicType,payForm,payMode,freeEnd,books,classes,state text". */
	private static void record(StringBuilder b, Pack p, boolean ordered) {
		b.append("<r t=\"288\">").append(p.id).append('`').append(V1ParkEndpoints.esc(p.name)).append('`')
				.append(p.id).append("`0`0`100`0`3`8`").append(p.price)
				.append("`星宝`").append(V1ParkEndpoints.esc(p.brief)).append("`0`").append(ordered ? 1 : 2).append(',')
				.append(p.oldPrice).append(",,-1,1,0,,共").append(p.items.size()).append("本书,共0节课,")
				.append(ordered ? "已订购" : "未订购").append("</r>");
	}
}
