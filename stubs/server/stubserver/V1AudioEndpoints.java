package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the V1 audio catalogue (stories, type 80, and songs, 65; their albums 0x8050 and
 * 0x8041) of the park resource API, in the XML of {@link V1ParkEndpoints}. The tracks are the
 * StubStore AUDIO items, grouped here into albums. The park's r/ss.do (album types), r/jx.do and
 * r/xl.do (audio types) hand their request here with one line, and r/sc.do its album ids;
 * r/ph.do (ranking by clicks) and r/wd.do (the signed-in user's collected items of a type) are
 * registered here for every type.
 */
public class V1AudioEndpoints {
	public static class Album {
		public final String id, name, brief;
		public final int type;
		public final List<String> tracks;

		Album(String id, int type, String name, String brief, String... tracks) {
			this.id = id; this.type = type; this.name = name; this.brief = brief;
			this.tracks = Arrays.asList(tracks);
		}
	}

	public static final List<Album> ALBUMS = Arrays.asList(
			new Album("gs1", 0x8050, "星宝故事精选", "睡前听的故事和唐诗", "a1", "a2"),
			new Album("eg1", 0x8041, "星宝英文儿歌", "唱着儿歌学英语", "a3"));
	/** Collected album ids per user. */
	static final Map<String, Set<String>> COLLECTED = new HashMap<>();

	public static synchronized void reset() {
		COLLECTED.clear();
	}

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.routeXml("r/ph.do", req -> {
			int t = req.intParam("t", 0);
			List<StubStore.Item> items = isAudio(t) ? tracks(t) : st.search(null, V1ParkEndpoints.type(t));
			items.sort(Comparator.comparingInt((StubStore.Item i) -> i.clicks).reversed());
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			if (isAudio(t)) block(b, trackType(t), "热播榜", 2, items, st.userByToken(req.headers.get("sid")));
			else if (StubStore.VIDEO.equals(V1ParkEndpoints.type(t))) V1ModulesEndpoints.cinemaBlock(b, "热播榜", 1, V1ModulesEndpoints.firstEpisodes(items));
			else if (V1ParkEndpoints.type(t) != null) V1ParkEndpoints.block(b, V1ParkEndpoints.type(t), "热播榜", items);
			return b.append("</res>").toString();
		});
		s.routeXml("r/wd.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			int t = req.intParam("t", 0);
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			if (isAudio(t)) {
				List<Album> albums = collected(u.id, t);
				if (!albums.isEmpty()) albumBlock(b, t, "收藏的专辑", 2, albums);
				List<StubStore.Item> mine = new ArrayList<>();
				for (StubStore.Item i : tracks(t)) if (st.isCollected(u.id, i.id)) mine.add(i);
				if (!mine.isEmpty()) block(b, trackType(t), "收藏的单曲", 2, mine, u);
			} else if (V1ParkEndpoints.type(t) != null) {
				List<StubStore.Item> mine = st.collected(u.id, V1ParkEndpoints.type(t));
				if (!mine.isEmpty()) V1ParkEndpoints.block(b, V1ParkEndpoints.type(t), "我的收藏", mine);
			}
			return b.append("</res>").toString();
		});
	}

	/** Stories (base type 0x050) or songs (0x040), series or not. */
	static boolean isAudio(int t) {
		return (t & 0xff0) == 0x050 || (t & 0xff0) == 0x040;
	}

	static boolean isAlbumType(int t) {
		return isAudio(t) && (t & 0x8000) != 0;
	}

	/** r/ss.do with an album type: a page (s, l) of the albums of that kind whose name or brief holds key. */
	static String albums(StubServer.Req req) {
		List<Album> found = new ArrayList<>();
		String key = req.param("key", "");
		for (Album a : of(req.intParam("t", 0))) if ((a.name + a.brief).contains(key)) found.add(a);
		StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + found.size() + "\">");
		albumBlock(b, req.intParam("t", 0), "全部", 3, StubStore.page(found, req.intParam("s", 0), req.intParam("l", 20)));
		return b.append("</res>").toString();
	}

	/** r/jx.do with an audio type: the albums of that kind. */
	static String featured(StubServer.Req req) {
		StringBuilder b = new StringBuilder("<res result=\"0\">");
		albumBlock(b, req.intParam("t", 0), "精选专辑", 2, of(req.intParam("t", 0)));
		return b.append("</res>").toString();
	}

	/** r/xl.do with an audio type: album i, then its tracks. */
	static String album(StubServer.Req req) {
		Album a = find(req.param("i"));
		if (a == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
		List<StubStore.Item> items = new ArrayList<>();
		for (String id : a.tracks) items.add(StubStore.get().item(id));
		StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + items.size() + "\">");
		albumBlock(b, a.type, a.name, 2, Arrays.asList(a));
		block(b, a.type & 0xfff, a.name, 2, items, StubStore.get().userByToken(req.headers.get("sid")));
		return b.append("</res>").toString();
	}

	static Album find(String id) {
		for (Album a : ALBUMS) if (a.id.equals(id)) return a;
		return null;
	}

	/** r/sc.do with an album id: collect (m=1) or uncollect it for the signed-in user. */
	static synchronized String collect(StubServer.Req req) {
		StubStore.User u = StubStore.get().userByToken(req.headers.get("sid"));
		if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
		Set<String> mine = COLLECTED.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
		if ("1".equals(req.param("m"))) mine.add(req.param("i"));
		else mine.remove(req.param("i"));
		return "<res result=\"0\"/>";
	}

	private static synchronized List<Album> collected(String userId, int t) {
		List<Album> out = new ArrayList<>();
		for (Album a : of(t)) if (COLLECTED.getOrDefault(userId, new LinkedHashSet<>()).contains(a.id)) out.add(a);
		return out;
	}

	private static List<Album> of(int t) {
		List<Album> out = new ArrayList<>();
		for (Album a : ALBUMS) if ((a.type & 0xff0) == (t & 0xff0)) out.add(a);
		return out;
	}

	private static List<StubStore.Item> tracks(int t) {
		List<StubStore.Item> out = new ArrayList<>();
		for (Album a : of(t)) for (String id : a.tracks) out.add(StubStore.get().item(id));
		return out;
	}

	private static int trackType(int t) {
		return (t & 0xff0) == 0x040 ? 0x041 : 0x050;
	}

	private static void albumBlock(StringBuilder b, int t, String title, int style, List<Album> albums) {
		int type = 0x8000 | trackType(t);
		head(b, type, title, style);
		for (Album a : albums) {
			int clicks = 0;
			for (String id : a.tracks) clicks += StubStore.get().item(id).clicks;
			record(b, type, a.id, a.name, clicks, 0, "星宝电台", a.brief, String.valueOf(a.tracks.size()));
		}
	}

	/** Tracks, each with its play address (list14) only for a user who may play it. */
	private static void block(StringBuilder b, int type, String title, int style, List<StubStore.Item> items, StubStore.User u) {
		head(b, type, title, style);
		for (StubStore.Item i : items) record(b, type, i.id, i.title, i.clicks, i.price, i.author, i.brief,
				StubStore.get().canUse(u, i) ? "`" + StubServer.HOST + "/media/" + i.id + ".mp3" : "");
	}

	/** A block of the type; style 3 (a list without a title row) for the album list of r/ss.do. */
	private static void head(StringBuilder b, int type, String title, int style) {
		b.append("<b>").append(type).append('`').append(title).append('`').append(style).append("`0`160x160`0`-</b>");
	}

	/** orid`name`thumb`mi`point`hot`ptime`minAge`maxAge`sprice`owner`brief`duration`list13[`list14]; plays as point and hot. */
	private static void record(StringBuilder b, int type, String id, String name, int hot, int price,
			String owner, String brief, String list13) {
		b.append("<r t=\"").append(type).append("\">").append(id).append('`').append(V1ParkEndpoints.esc(name))
				.append('`').append(StubServer.HOST).append("/img/cover/").append(id).append(".png`0`").append(hot).append('`').append(hot)
				.append("`0`0`12`").append(price).append('`').append(V1ParkEndpoints.esc(owner)).append('`')
				.append(V1ParkEndpoints.esc(brief)).append("`0`").append(list13).append("</r>");
	}
}
