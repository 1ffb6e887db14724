package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the V1 park resource API as com.dorvetra.park.service.ResourceService reads it:
 * {@code <res result=".." total=".."><message/><b>block</b><r t="type">resource</r><id/><obj/></res>}.
 * A block is "resType`title`style`quality`imgSize`showMore`moreParams", a resource
 * "orid`name`thumb`mi`point`hot`ptime`minAge`maxAge`sprice`owner`brief`duration`"
 * (XbResourceBlock.parseData, XbResource.parserData). The user is the one whose token the
 * "sid" header carries; result 2004 means not signed in.
 * zxapp/homePage/list answers JSON as IndexBean reads it (resultCode, result[] of blocks with their
 * item width and height and tagIList[]), the blocks of the pageType asked for (none: the recommended tab).
 * Paths: zxapp/homePage/list (home blocks), r/ss.do (search: key, t, s, l; no type t: a titled block of each type found), v2/hotKeys.do,
 * r/mc.do (collected ids), r/sc.do (collect: i, m=1 add / 0 remove), v2/getAllLikes.do, r/dz.do,
 * r/sy.do (study log: i, c=0 completed), v2/getSuberMutilIntel.do (intel scores as hex),
 * store/purchasedBooks.do (paid item ids), vip/getSuberMembers.do (the VIP membership), user/ (account info with the home's first popup), service/updateInfo.do (one profile field), service/checkVersion.do,
 * store/buy.do (i: download url when the user may use the item, else 2004 / 2030 not paid).
 */
public class V1ParkEndpoints {
	static final String[] TYPES = {StubStore.BOOK, StubStore.VIDEO, StubStore.AUDIO, StubStore.HUIBEN};
	static final String[] NAMES = {"星宝书", "视频", "听听", "绘本"};
	/**
	 * The blocks of each home page (pageType; none: the recommended tab): title, type (empty: any),
	 * the word its items hold and, if given, their way of access.
	 */
	static final Map<String, String[][]> PAGES = Map.of(
			"", new String[][] {{NAMES[0], StubStore.BOOK, ""}, {NAMES[1], StubStore.VIDEO, ""}, {NAMES[2], StubStore.AUDIO, ""}, {NAMES[3], StubStore.HUIBEN, ""}},
			"1", new String[][] {{"成长阅读", StubStore.BOOK, "成长"}, {"亲情绘本", StubStore.HUIBEN, "亲情"}, {"科普启蒙", "", "科普"}},
			"2", new String[][] {{"会员专享", "", "", "vip"}},
			"3", new String[][] {{NAMES[0], StubStore.BOOK, ""}, {NAMES[3], StubStore.HUIBEN, ""}},
			"4", new String[][] {{"看动画", StubStore.VIDEO, ""}},
			"5", new String[][] {{"听故事", StubStore.AUDIO, "故事"}},
			"6", new String[][] {{"唱儿歌", "", "儿歌"}},
			"8", new String[][] {{"绘本故事", StubStore.HUIBEN, ""}, {"听故事", StubStore.AUDIO, ""}, {"动画故事", StubStore.VIDEO, ""}});
	/** Item width and height (design px) of a block of the type: covers, video frames, album squares. */
	static final Map<String, int[]> BLOCK_SIZES = Map.of(StubStore.BOOK, new int[] {240, 320}, StubStore.HUIBEN, new int[] {240, 320},
			StubStore.VIDEO, new int[] {320, 180}, StubStore.AUDIO, new int[] {240, 240});
	/** Completed study logs (r/sy.do, c=0) per user: the type of each item studied. */
	static final Map<String, List<String>> STUDIED = new HashMap<>();
	/** Profile fields set through service/updateInfo.do other than name and phone ("user/key"). */
	static final Map<String, String> PROFILE = new HashMap<>();
	/** Version code of the newest app build (the client sends "versionId/versionCode/versionMini" as the "ver" header). */
	static final int LATEST_VERSION = 413;
	/** Liked (recommended, r/dz.do) item ids per user. */
	static final Map<String, Set<String>> LIKES = new HashMap<>();
	/**
	 * Nibble of MultIntelUtil's score word that each type trains (book: language, video: nature,
	 * audio: music, picture book: art); each completed study adds one point, up to 5.
	 */
	static final int[] INTEL_SHIFT = {16, 0, 8, 4};

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.route("zxapp/homePage/list", req -> {
			List<Map<String, Object>> result = new ArrayList<>();
			for (String[] def : PAGES.getOrDefault(req.param("pageType", ""), new String[0][])) {
				List<Map<String, Object>> items = new ArrayList<>();
				String type = def[1].isEmpty() ? null : def[1];
				for (StubStore.Item it : st.search(def[2], type)) {
					if (def.length > 3 && !def[3].equals(it.getWay)) continue;
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("orid", it.id); m.put("iTitle", it.fullTitle()); m.put("iBrief", it.brief);
					m.put("img", it.cover()); m.put("author", it.author); m.put("clickNum", it.clicks);
					m.put("link", V2Endpoints.res(it, null).get("link"));
					m.put("t", restype(it.type)); m.put("g", 1);
					items.add(m);
				}
				if (items.isEmpty()) continue;
				String shown = type == null ? StubStore.BOOK : type;
				int[] size = BLOCK_SIZES.get(shown);
				Map<String, Object> block = new LinkedHashMap<>();
				block.put("type", 1); block.put("title", def[0]); block.put("icon", StubServer.HOST + "/img/block/" + shown + ".png"); block.put("moreFlag", "1");
				block.put("width", size[0]); block.put("height", size[1]);
				block.put("i", ""); block.put("t", restype(shown)); block.put("g", 1);
				block.put("tagIList", items);
				result.add(block);
			}
			if (req.param("pageType", "").isEmpty()) result.addAll(V1SpecialEndpoints.homeBlocks(st));
			Map<String, Object> page = new LinkedHashMap<>();
			page.put("resultCode", 0);
			page.put("result", result);
			return page;
		});
		s.routeXml("r/ss.do", req -> {
			if (req.intParam("t", 0) == V1BaikeEndpoints.TYPE) return V1BaikeEndpoints.list(req);
			if (V1AudioEndpoints.isAlbumType(req.intParam("t", 0))) return V1AudioEndpoints.albums(req);
			if (V1ModulesEndpoints.isSeries(req.intParam("t", 0))) return V1ModulesEndpoints.seriesList(req);
			if (StubStore.VIDEO.equals(type(req.intParam("t", 0))) && req.param("key", "").isEmpty()) return V1ModulesEndpoints.cinemaList(req);
			String type = type(req.intParam("t", 0));
			List<StubStore.Item> all = st.search(req.param("key"), type);
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + all.size() + "\">");
			if ((req.intParam("t", 0) & 0xFF0) == 0x040) return b.append("</res>").toString(); // songs: the data has no single songs
			if (type == null) {
				// untyped: a block of each type found, its title row giving the count and the key its "全部" link searches
				for (int k = 0; k < TYPES.length; k++) {
					List<StubStore.Item> found = st.search(req.param("key"), TYPES[k]);
					if (found.isEmpty()) continue;
					block(b, TYPES[k], NAMES[k], 1, found.size() + ",$@sskey:" + req.param("key", ""),
							StubStore.page(found, req.intParam("s", 0), req.intParam("l", 20)), true, u);
				}
				return b.append("</res>").toString();
			}
			block(b, type, "搜索结果", 3, "moreLink:t=" + restype(type) + ",g=1",
					StubStore.page(all, req.intParam("s", 0), req.intParam("l", 20)), true, u);
			return b.append("</res>").toString();
		});
		s.routeXml("v2/hotKeys.do", req -> {
			List<StubStore.Item> items = new ArrayList<>(st.items.values());
			items.sort(Comparator.comparingInt((StubStore.Item i) -> i.clicks).reversed());
			StringBuilder keys = new StringBuilder();
			for (StubStore.Item i : StubStore.page(items, 0, 6)) {
				keys.append(keys.length() == 0 ? "" : ",").append(esc(i.title));
			}
			return "<res result=\"0\"><obj>" + keys + "</obj></res>";
		});
		s.routeXml("store/purchasedBooks.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			if (u != null) {
				for (StubStore.Order o : st.orders(u.id)) if (o.paid) b.append("<i>").append(o.itemId).append("</i>");
			}
			return b.append("</res>").toString();
		});
		s.routeXml("vip/getSuberMembers.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null || !u.vip) return "<res result=\"0\"/>";
			return "<res result=\"0\"><m><id>1</id><name>星宝会员</name><etime>"
					+ (System.currentTimeMillis() + 30L * 24 * 3600 * 1000) + "</etime></m></res>";
		});
		s.routeXml("r/mc.do", req -> ids(req, st, false));
		s.routeXml("v2/getAllLikes.do", req -> ids(req, st, true));
		s.routeXml("r/sc.do", req -> V1AudioEndpoints.find(req.param("i")) != null ? V1AudioEndpoints.collect(req) : mark(req, st, false));
		s.routeXml("r/dz.do", req -> mark(req, st, true));
		s.routeXml("user/", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"0\" uid=\"0\">" + firstDialog(st) + "</res>";
			return "<res result=\"0\" uid=\"" + u.id.substring(1) + "\"><uname>" + esc(u.nickname) + "</uname><mdn state=\"1\">"
					+ u.phone + "</mdn><childName>" + esc(PROFILE.getOrDefault(u.id + "/childName", "")) + "</childName>" + firstDialog(st) + "</res>";
		});
		s.routeXml("service/updateInfo.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (e.getValue().isEmpty()) return "<res result=\"1006\"><message>内容不能为空</message></res>";
				if (e.getKey().equals("userName")) u.nickname = e.getValue();
				else if (e.getKey().equals("mdn")) u.phone = e.getValue();
				else PROFILE.put(u.id + "/" + e.getKey(), e.getValue());
			}
			return "<res result=\"0\"/>";
		});
		s.routeXml("service/checkVersion.do", req -> {
			int ver = 0;
			try {
				ver = Integer.parseInt(req.headers.getOrDefault("ver", "0/0").split("/")[1]);
			} catch (RuntimeException ignored) {
			}
			int needUpdate = ver < LATEST_VERSION ? 2 : 0;
			return "<res result=\"0\"><update versionId=\"" + LATEST_VERSION + "\" versionName=\"4.1.3\" versionCode=\""
					+ LATEST_VERSION + "\" versionMini=\"" + LATEST_VERSION + "\" needUpdate=\"" + needUpdate + "\"/>"
					+ (needUpdate == 2 ? "<package src=\"" + StubServer.HOST + "/apk/app.apk\"/>" : "") + "<info>星宝乐园 4.1.3</info></res>";
		});
		s.routeXml("store/buy.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			StubStore.Item item = st.item(req.param("i", ""));
			if (item == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			if (!st.canUse(u, item)) {
				return u == null ? "<res result=\"2004\"><message>请先登录</message></res>"
						: "<res result=\"2030\"><message>余额不足</message></res>";
			}
			return "<res result=\"0\"><obj>" + StubServer.HOST + "/orf/" + item.id + ".orf</obj></res>";
		});
		s.routeXml("r/sy.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			StubStore.Item item = st.item(req.param("i", ""));
			if (item == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			if ("0".equals(req.param("c"))) {
				synchronized (STUDIED) {
					STUDIED.computeIfAbsent(u.id, k -> new ArrayList<>()).add(item.type);
				}
			}
			return "<res result=\"0\"/>";
		});
		s.routeXml("v2/getSuberMutilIntel.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			long intel = 0;
			synchronized (STUDIED) {
				for (int i = 0; i < TYPES.length; i++) {
					int n = 0;
					for (String t : STUDIED.getOrDefault(u.id, new ArrayList<>())) if (t.equals(TYPES[i])) n++;
					intel |= (long) Math.min(n, 5) << INTEL_SHIFT[i];
				}
			}
			return "<res result=\"0\"><intel>" + Long.toHexString(intel) + "</intel></res>";
		});
	}

	/** Collect or like (m=1) / undo (m=0) item i for the signed-in user. */
	private static String mark(StubServer.Req req, StubStore st, boolean like) {
		StubStore.User u = st.userByToken(req.headers.get("sid"));
		if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
		if (st.item(req.param("i", "")) == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
		if (like) {
			synchronized (LIKES) {
				Set<String> likes = LIKES.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
				if ("1".equals(req.param("m"))) likes.add(req.param("i"));
				else likes.remove(req.param("i"));
			}
		} else if ("1".equals(req.param("m"))) st.collect(u.id, req.param("i"));
		else st.uncollect(u.id, req.param("i"));
		return "<res result=\"0\"/>";
	}

	/** Collected (or liked) ids of the signed-in user; an anonymous device has none. */
	private static String ids(StubServer.Req req, StubStore st, boolean likes) {
		StubStore.User u = st.userByToken(req.headers.get("sid"));
		if (u == null) return "<res result=\"0\"/>";
		StringBuilder b = new StringBuilder("<res result=\"0\">");
		if (likes) {
			synchronized (LIKES) {
				for (String id : LIKES.getOrDefault(u.id, new LinkedHashSet<>())) b.append("<id>").append(id).append("</id>");
			}
		} else {
			for (StubStore.Item i : st.collected(u.id, null)) b.append("<id>").append(i.id).append("</id>");
		}
		return b.append("</res>").toString();
	}

	static String type(int resType) {
		for (String t : TYPES) {
			if (restype(t) == (resType & 0xFF0)) return t;
		}
		return null;
	}

	static int restype(String type) {
		switch (type) {
			case StubStore.BOOK: return 0x030;
			case StubStore.AUDIO: return 0x050;
			case StubStore.VIDEO: return 0x060;
			default: return 0x070;
		}
	}

	/** An item's own type: a video is an episode of small videos (0x063) in a series, else a film (0x061), the kinds the V1 video rows draw. */
	static int itemType(StubStore.Item i) {
		if (StubStore.VIDEO.equals(i.type)) return i.series != null ? 0x063 : 0x061;
		return restype(i.type);
	}

	static void block(StringBuilder b, String type, String title, List<StubStore.Item> items) {
		block(b, type, title, 1, items);
	}

	/** A block of the style (3: a list without a title row, as the catalogue lists show r/ss.do). */
	static void block(StringBuilder b, String type, String title, int style, List<StubStore.Item> items) {
		block(b, type, title, style, "moreLink:t=" + restype(type) + ",g=1", items);
	}

	/** A block with its more-params; each item carries its own type (itemType). */
	static void block(StringBuilder b, String type, String title, int style, String more, List<StubStore.Item> items) {
		block(b, type, title, style, more, items, false, null);
	}

	/** As above; with addresses, an audio item carries its play address (list14) to a user who may play it, as V1AudioEndpoints' tracks do. */
	static void block(StringBuilder b, String type, String title, int style, String more, List<StubStore.Item> items,
			boolean addresses, StubStore.User u) {
		int t = restype(type);
		b.append("<b>").append(t).append('`').append(esc(title)).append('`').append(style).append("`0`160x120`1`").append(esc(more)).append("</b>");
		for (StubStore.Item i : items) {
			b.append("<r t=\"").append(itemType(i)).append("\">").append(i.id).append('`').append(esc(i.fullTitle())).append('`')
					.append(esc(i.cover())).append("`0`").append(i.price).append('`').append(i.clicks)
					.append("`0`0`12`").append(i.price).append('`').append(esc(i.author)).append('`')
					.append(esc(i.brief)).append("`0`")
					.append(addresses && StubStore.AUDIO.equals(i.type) && StubStore.get().canUse(u, i) ? "`" + StubServer.HOST + "/media/" + i.id + ".mp3" : "")
					.append("</r>");
		}
	}

	/**
	 * The home's first popup (FirstDialogBean's "key=value," list): the most-clicked book (g=6, its button opens it), its cover as the picture,
	 * shown at most once a day.
	 */
	static String firstDialog(StubStore st) {
		StubStore.Item top = null;
		for (StubStore.Item it : st.search(null, StubStore.BOOK)) {
			if (top == null || it.clicks > top.clicks) top = it;
		}
		if (top == null) return "";
		return "<firstDialog>t=" + restype(StubStore.BOOK) + ",i=" + top.id + ",g=6,pic_orid=" + top.cover()
				+ ",frequency=1,button_text=去看看,width=542,length=685</firstDialog>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
