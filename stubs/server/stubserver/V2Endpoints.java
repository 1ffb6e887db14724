package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the V2 (com.bribeno) back end: answers {resultCode, resultMsg, result}.
 * Feedback is kept in {@link #FEEDBACK}. The content endpoints (newest, search, collection,
 * orders, resource detail) serve the catalogue as V2 resources (the detail also its series, and a
 * book's download url to a user who may use it) and the lessons kept in {@link #LESSONS}; the group endpoints (zxapp/group,
 * shared with V1) keep the topics and comments posted in {@link #TOPICS} and {@link #COMMENTS}.
 */
public class V2Endpoints {
	/** Feedback received, "content|contact" each. */
	public static final List<String> FEEDBACK = new ArrayList<>();
	/** Topics posted, "groupId|title|content" each; the topic id is the index + 1. */
	public static final List<String> TOPICS = new ArrayList<>();
	/** Comments and replies posted, "topicId|content|pics" or "reply:commentId|content" each. */
	public static final List<String> COMMENTS = new ArrayList<>();
	private static final String[][] GROUPS = {{"1", "绘本妈妈圈"}, {"2", "亲子游戏圈"}};
	private static final Pattern SESSION = Pattern.compile("XBSESSIONID=([^;]+)");
	private static final long DAY = 24L * 3600 * 1000;
	/** The V2 lessons, besides the catalogue: a parent class (type 4) and a parent-child class (type 10), by id. */
	static final Map<String, StubStore.Item> LESSONS = new LinkedHashMap<>();
	static {
		lesson("pc1", "4", "怎样陪孩子读绘本", "亲子共读的三个方法", "vip", 200);
		lesson("bc1", "10", "亲子手指游戏", "和宝宝一起做手指游戏", "free", 0);
	}

	private static void lesson(String id, String type, String title, String brief, String getWay, int price) {
		StubStore.Item i = new StubStore.Item();
		i.id = id; i.type = type; i.title = title; i.brief = brief; i.author = "星宝老师"; i.tags = "课程";
		i.getWay = getWay; i.price = price;
		LESSONS.put(id, i);
	}

	static Map<String, Object> answer(int code, String msg, Object result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("resultCode", code);
		m.put("resultMsg", msg);
		m.put("result", result);
		return m;
	}

	public static void register(StubServer s) {
		s.route("user/feedback", req -> {
			String content = req.param("content", "");
			if (content.trim().isEmpty()) return answer(1, "反馈内容为空", null);
			synchronized (FEEDBACK) {
				FEEDBACK.add(content + "|" + req.param("contact", ""));
			}
			return answer(0, "", null);
		});
		StubStore st = StubStore.get();
		s.route("appNewResource/update/list", req -> {
			List<Object> out = new ArrayList<>();
			for (StubStore.Item i : StubStore.page(newest(st), req.intParam("start", 0), req.intParam("size", 10)))
				out.add(res(i, null));
			return answer(0, "", out);
		});
		s.route("search/hot", req -> {
			List<StubStore.Item> all = st.search(null, null);
			all.sort((a, b) -> b.clicks - a.clicks);
			List<Object> out = new ArrayList<>();
			for (StubStore.Item i : all.subList(0, Math.min(4, all.size())))
				out.add(V3HomeEndpoints.map("itemStr", i.title, "itemValue", i.id));
			return answer(0, "", out);
		});
		s.route("search/list", req -> {
			List<StubStore.Item> hits = new ArrayList<>();
			for (StubStore.Item i : st.search(req.param("searchKey", ""), null))
				if (ofType(i, req.intParam("resType", 0))) hits.add(i);
			for (StubStore.Item i : LESSONS.values())
				if ((i.title + i.brief).contains(req.param("searchKey", "").trim()) && ofType(i, req.intParam("resType", 0))) hits.add(i);
			return answer(0, "", list(StubStore.page(hits, req.intParam("offset", 0), req.intParam("limit", 10)), user(req)));
		});
		s.route("resource/list", req -> {
			// BaseListActivity's list: singles (serialFlag 0, lessons too), albums (1) or both (all) of resType, with the
			// tag the filter page chose (screen), newest (filterType time) or most played (hot) first, a page (start, rows)
			int resType = req.intParam("resType", 0);
			String serial = req.param("serialFlag", "all"), screen = req.param("screen", "");
			List<Map<String, Object>> out = new ArrayList<>();
			if (!"1".equals(serial)) {
				for (StubStore.Item i : st.search(null, null))
					if (ofType(i, resType) && tagged(i.tags, screen)) out.add(res(i, user(req)));
				for (StubStore.Item i : LESSONS.values())
					if (ofType(i, resType) && tagged(i.tags, screen)) out.add(res(i, user(req)));
			}
			if (!"0".equals(serial)) {
				for (String id : V1ModulesEndpoints.SERIES.keySet()) {
					Map<String, Object> album = album(id, user(req));
					int t = (Integer) album.get("resType");
					if ((resType == 0 || resType == t || resType == t - 99) && tagged((String) album.get("authorTitle"), screen)) out.add(album);
				}
			}
			String key = "hot".equals(req.param("filterType")) ? "clickNum" : "modifyTime";
			out.sort((a, b) -> Long.compare(((Number) b.get(key)).longValue(), ((Number) a.get(key)).longValue()));
			return StubStore.page(out, req.intParam("start", 0), req.intParam("rows", 20));
		});
		s.route("resource/detail", req -> {
			StubStore.Item i = st.item(req.param("orid")) != null ? st.item(req.param("orid")) : LESSONS.get(req.param("orid", ""));
			if (i == null && V1ModulesEndpoints.SERIES.containsKey(req.param("orid", ""))) return answer(0, "", series(req.param("orid"), user(req)));
			if (i == null) return answer(1, "资源不存在", null);
			Map<String, Object> m = res(i, user(req));
			if (resType(i) == 1 && st.canUse(user(req), i)) m.put("url", StubServer.HOST + "/orf/" + i.id + ".orf");
			// a members' book is free (isFree 1) to a member, who reads it; others get its price to buy it
			if (resType(i) == 1 && "vip".equals(i.getWay) && st.canUse(user(req), i)) m.put("isFree", 1);
			return answer(0, "", m);
		});
		s.route("resource/collect/list", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			List<StubStore.Item> mine = new ArrayList<>();
			for (StubStore.Item i : st.collected(u.id, null))
				if (ofType(i, req.intParam("resType", 0))) mine.add(i);
			return answer(0, "", list(StubStore.page(mine, req.intParam("offset", 0), req.intParam("limit", 10)), u));
		});
		s.route("resource/collect/cancel/batch", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			for (Map<?, ?> c : new Gson().fromJson(req.param("collectJson", "[]"), Map[].class))
				st.uncollect(u.id, String.valueOf(c.get("orid")));
			return answer(0, "", null);
		});
		s.route("resource/collect", req -> collect(req, true));
		s.route("resource/collect/cancel", req -> collect(req, false));
		s.route("resource/collect/status", req -> {
			StubStore.User u = user(req);
			return V3HomeEndpoints.map("retCode", u == null ? 401 : 0, "status", u != null && st.isCollected(u.id, req.param("orid")) ? 1 : 0);
		});
		s.route("resource/play/record", req -> {
			StubStore.User u = user(req);
			if (u == null) return V3HomeEndpoints.map("retCode", 401);
			st.seen(u.id, req.param("orid"), System.currentTimeMillis(), 0);
			return V3HomeEndpoints.map("retCode", 0);
		});
		s.route("order/list", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			List<StubStore.Item> bought = new ArrayList<>();
			for (StubStore.Order o : st.orders(u.id))
				if (o.paid && st.item(o.itemId) != null) bought.add(st.item(o.itemId));
			// a VIP code's exchange sets the end; a member of the data set has 30 days left
			String until = u.extra.get("vipExpiry");
			Object vip = u.vip ? V3HomeEndpoints.map("vipExpiryTime", until != null ? Long.parseLong(until) : System.currentTimeMillis() + 30 * DAY, "vipType", 1) : null;
			return answer(0, "", V3HomeEndpoints.map("vipData", vip, "resList", list(bought, u)));
		});
		s.route("zxapp/group/default/topic", req -> answer(0, "", V3HomeEndpoints.map("id", 1, "name", GROUPS[0][1])));
		s.route("zxapp/group/listWithOutForbidden", req -> {
			List<Object> out = new ArrayList<>();
			for (String[] g : GROUPS) {
				int topics = 0;
				synchronized (TOPICS) {
					for (String t : TOPICS) if (t.startsWith(g[0] + "|")) topics++;
				}
				out.add(V3HomeEndpoints.map("id", Integer.parseInt(g[0]), "name", g[1], "topicNum", String.valueOf(topics), "attentNum", "0",
						"picUrl", StubServer.HOST + "/img/group/" + g[0] + ".png"));
			}
			return answer(0, "", out);
		});
		s.route("zxapp/group/topic/add", req -> {
			String title = req.param("title", ""), content = req.param("content", "");
			if (title.trim().isEmpty() || content.trim().isEmpty()) return answer(1, "标题和内容不能为空", null);
			synchronized (TOPICS) {
				TOPICS.add(req.param("groupId", "0") + "|" + title + "|" + content);
				return answer(0, "", V3HomeEndpoints.map("topicId", TOPICS.size(), "groupId", req.intParam("groupId", 0)));
			}
		});
		s.route("zxapp/group/comment/add", req -> comment(req.param("topicId", "") + "|" + req.param("content", "") + "|" + req.param("pics", ""),
				req.param("content", "") + req.param("pics", "")));
		s.route("zxapp/group/comment/reply/add", req -> comment("reply:" + req.param("commentId", "") + "|" + req.param("content", ""),
				req.param("content", "")));
	}

	/** The V2 resType of a catalogue item: 1 picture book, 3 cartoon; audio items are albums: 101 songs, 111 stories; a lesson its own. */
	static int resType(StubStore.Item i) {
		if (LESSONS.containsValue(i)) return Integer.parseInt(i.type);
		if (StubStore.AUDIO.equals(i.type)) return i.tags.contains("儿歌") ? 101 : 111;
		return StubStore.VIDEO.equals(i.type) ? 3 : 1;
	}

	/** A type asked for takes its albums too (2 songs: 101, 11 stories: 111). */
	static boolean ofType(StubStore.Item i, int resType) {
		int t = resType(i);
		return resType == 0 || t == resType || (t == 101 && resType == 2) || (t == 111 && resType == 11);
	}

	/** A series that catalogue items name, as a V2 album: 100 picture-book series, 102 cartoon series. */
	static Map<String, Object> series(String id, StubStore.User u) {
		StubStore st = StubStore.get();
		List<StubStore.Item> items = new ArrayList<>();
		for (StubStore.Item i : st.search(null, null)) if (id.equals(i.series)) items.add(i);
		boolean free = true, vip = false;
		for (StubStore.Item i : items) {
			free &= "free".equals(i.getWay);
			vip |= "vip".equals(i.getWay);
		}
		String[] info = V1ModulesEndpoints.SERIES.get(id);
		return V3HomeEndpoints.map("orid", id, "title", info[0], "brief", info[1], "thumb", StubServer.HOST + "/img/cover/" + id + ".png",
				"resType", StubStore.VIDEO.equals(items.get(0).type) ? 102 : 100, "vipFlag", vip ? 1 : 0,
				"isFree", free ? 1 : 2, "isCollect", u != null && st.isCollected(u.id, id));
	}

	/** A series as a list row: its items' tags, plays and newest time, and the link of its album page. */
	static Map<String, Object> album(String id, StubStore.User u) {
		Map<String, Object> m = series(id, u);
		Set<String> tags = new LinkedHashSet<>();
		long clicks = 0, time = 0;
		for (StubStore.Item i : StubStore.get().search(null, null)) {
			if (!id.equals(i.series)) continue;
			Map<String, Object> r = res(i, u);
			tags.addAll(Arrays.asList(i.tags.split(",")));
			clicks += i.clicks;
			time = Math.max(time, (Long) r.get("modifyTime"));
			m.put("authorName", i.author);
		}
		m.putAll(V3HomeEndpoints.map("authorTitle", String.join(",", tags), "clickNum", clicks, "modifyTime", time,
				"link", ((Integer) m.get("resType") == 100 ? "xbmg://dorvetra/series?orid=" : "xbmg://video/series?orid=") + id));
		return m;
	}

	/** Whether the comma-separated tags hold the tag (an empty tag: any). */
	static boolean tagged(String tags, String tag) {
		return tag.isEmpty() || Arrays.asList(tags.split(",")).contains(tag);
	}

	/** The catalogue newest first, one item a day back from today. */
	static List<StubStore.Item> newest(StubStore st) {
		List<StubStore.Item> all = st.search(null, null);
		java.util.Collections.reverse(all);
		return all;
	}

	/** A catalogue item as a V2 resource (ResourceListBean / ResourceDetailBean / NewResultBean). */
	static Map<String, Object> res(StubStore.Item i, StubStore.User u) {
		StubStore st = StubStore.get();
		int type = resType(i);
		// the app plays no single video and only counts a story play: an episode opens its series, an album its album page
		String link = type == 1 ? "xbmg://dorvetra/detail?orid=" + i.id : type == 3 ? (i.series != null ? "xbmg://video/series?orid=" + i.series : "xbmg://videoplay?orid=" + i.id)
				: type == 4 ? "xbmg://parentclass/single?orid=" + i.id : type == 10 ? "xbmg://babyclass/single?orid=" + i.id
				: type == 101 ? "xbmg://music/series?orid=" + i.id : "xbmg://story/series?orid=" + i.id;
		Map<String, Object> m = V3HomeEndpoints.map("orid", i.id, "title", i.fullTitle(), "brief", i.brief, "thumb", i.cover(),
				"resType", type, "link", link, "authorName", i.author, "authorTitle", i.tags, "clickNum", i.clicks,
				"vipFlag", "vip".equals(i.getWay) ? 1 : 0, "price", i.price, "vprice", i.price,
				"isFree", "free".equals(i.getWay) ? 1 : 2, "isCollect", u != null && st.isCollected(u.id, i.id));
		m.put("modifyTime", System.currentTimeMillis() - Math.max(0, newest(st).indexOf(i)) * DAY);
		if ("vip".equals(i.getWay)) m.putAll(V3HomeEndpoints.map("vipPrice", 1500, "vipVprice", 1500));
		return m;
	}

	static List<Object> list(List<StubStore.Item> items, StubStore.User u) {
		List<Object> out = new ArrayList<>();
		for (StubStore.Item i : items) out.add(res(i, u));
		return out;
	}

	static StubStore.User user(StubServer.Req req) {
		Matcher m = SESSION.matcher(req.headers.getOrDefault("cookie", ""));
		return m.find() ? StubStore.get().userByToken(m.group(1)) : null;
	}

	private static Object collect(StubServer.Req req, boolean add) {
		StubStore.User u = user(req);
		if (u == null) return V3HomeEndpoints.map("retCode", 401, "status", 0);
		if (add) StubStore.get().collect(u.id, req.param("orid"));
		else StubStore.get().uncollect(u.id, req.param("orid"));
		return V3HomeEndpoints.map("retCode", 0, "status", add ? 1 : 0);
	}

	private static Object comment(String record, String text) {
		if (text.trim().isEmpty()) return answer(1, "内容不可为空", null);
		synchronized (COMMENTS) {
			COMMENTS.add(record);
		}
		return answer(0, "", null);
	}
}
