package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the V1 community API that com.dorvetra.group.service.GroupService reads (XML; the
 * publishPost upload, an XbOutputStream body, is answered in JSON). Groups, topics with their
 * replies, joins and uploaded images live here, refilled by {@link #reset()}; the user is
 * StubStore's, by the "sid" header (publishPost: by the suber id it sends, user "u" + id).
 * Paths under group/: listGroupByCatalog, groupDetail (id, type 0 all / 1 newest / 2 quality, tag),
 * listTopicByPage (id, start, size, type, tag), topicDetail (id, type 0 all / 1 the publisher's only /
 * 2 newest first), listPostByPage (id, floor, size, type), publishPost, joinGroup (id,
 * type 1 join / 0 leave), joinedIds (the user's groups), signIn, listRank, likeTopic and collectTopic (id, type 1 / 0),
 * myTopics, collectTopics, myPosts, postMe, myTopicsInfo; img/gt/NAME serves an uploaded image.
 */
public class V1GroupEndpoints {
	static class Group {
		String id, catalog, name, brief, tags, owner = "u2";
		final Set<String> members = new LinkedHashSet<>(), left = new LinkedHashSet<>(), signedIn = new LinkedHashSet<>();
	}

	static class Post {
		String id, userId, content;
		int floor;
		long ctime;
		Post target;
	}

	static class Topic {
		String id, groupId, title;
		int tag, limit;
		boolean quality;
		final List<Post> posts = new ArrayList<>();
		final Set<String> likes = new LinkedHashSet<>(), collectors = new LinkedHashSet<>();
	}

	static final Map<String, Group> GROUPS = new LinkedHashMap<>();
	static final Map<String, Topic> TOPICS = new LinkedHashMap<>();
	/** Uploaded topic images by file name. */
	public static final Map<String, byte[]> IMAGES = new HashMap<>();
	private static int next;

	public static synchronized void reset() {
		GROUPS.clear();
		TOPICS.clear();
		IMAGES.clear();
		next = 0;
		String leyuan = "74458a07325a45889aa22d7094d39bdf";
		group(leyuan, "星宝乐园", "乐园活动", "晒出宝贝的精彩瞬间", "1:活动;2:晒娃");
		group("g1", "亲子", "亲子游戏", "在家也能玩的亲子游戏", "1:室内;2:户外");
		GROUPS.get("g1").members.add("u2");
		group("g2", "亲子", "绘本共读", "一起读绘本", "1:推荐;2:心得");
		group("g3", "成长", "宝宝辅食", "辅食做法交流", "1:食谱;2:问答");
		topic("f1404fa5f6c740d8aeb76f46f183d8f9", leyuan, "u2", "上传作品赢星币", 1, "把宝贝的画作传上来吧");
		topic("5797a2e8e09a46fdaa101aa10d32f6e1", leyuan, "u2", "意见反馈", 1, "有问题和建议请在这里回复");
		topic("9a93efa38fde48ff97d67c5e6fc7f276", leyuan, "u2", "星币说明", 1, "星币可以兑换乐园里的礼物");
		topic("t1", "g1", "u2", "下雨天玩什么", 1, "搭积木、捉迷藏都不错").quality = true;
		reply(TOPICS.get("t1"), "u1", "我们家玩拼图", null);
		reply(topic("t2", "g1", "u1", "周末去公园", 2, "带上风筝和野餐垫"), "u2", "好主意", null);
		topic("t3", "g2", "u2", "睡前读什么", 1, "推荐《月亮，晚安》");
		int i = 0;
		for (Topic t : TOPICS.values()) for (Post p : t.posts) p.ctime -= 24 * 3600_000L - 60_000L * i++;
		V1BaikeEndpoints.threads();
	}

	static void group(String id, String catalog, String name, String brief, String tags) {
		Group g = new Group();
		g.id = id; g.catalog = catalog; g.name = name; g.brief = brief; g.tags = tags;
		GROUPS.put(id, g);
	}

	/** A topic of the group, its text being the first floor; also used for the comment threads of other modules. */
	static synchronized Topic topic(String id, String groupId, String userId, String title, int tag, String text) {
		Topic t = new Topic();
		t.id = id; t.groupId = groupId; t.title = title; t.tag = tag;
		TOPICS.put(id, t);
		reply(t, userId, text, null);
		return t;
	}

	static synchronized Post reply(Topic t, String userId, String content, Post target) {
		Post p = new Post();
		p.id = "p" + (++next); p.userId = userId; p.content = content; p.target = target;
		p.floor = t.posts.size() + 1;
		p.ctime = System.currentTimeMillis();
		t.posts.add(p);
		return p;
	}

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		reset();
		s.routeXml("group/listGroupByCatalog.do", req -> {
			Map<String, StringBuilder> catalogs = new LinkedHashMap<>();
			synchronized (V1GroupEndpoints.class) {
				for (Group g : GROUPS.values()) {
					catalogs.computeIfAbsent(g.catalog, c -> new StringBuilder("<c><n>" + esc(c) + "</n>"))
							.append("<g><n>").append(esc(g.name)).append("</n><b>").append(esc(g.brief)).append("</b><i>")
							.append(g.id).append(',').append(g.members.size()).append(",0</i></g>");
				}
			}
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			for (StringBuilder c : catalogs.values()) b.append(c).append("</c>");
			return b.append("</res>").toString();
		});
		s.routeXml("group/groupDetail.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			synchronized (V1GroupEndpoints.class) {
				Group g = GROUPS.get(req.param("id", ""));
				if (g == null) return "<res result=\"4007\"><message>圈子不存在</message></res>";
				List<Topic> topics = topics(g.id, req.intParam("type", 0), req.intParam("tag", 0));
				int posts = 0;
				for (Topic t : topics(g.id, 0, 0)) posts += t.posts.size() - 1;
				StringBuilder b = new StringBuilder("<res result=\"0\"><gi>").append(g.id).append(',')
						.append(g.tags.replace(",", "")).append(',').append(posts).append(',').append(topics(g.id, 0, 0).size())
						.append(',').append(g.members.size()).append(",0,0,12,0</gi><n>").append(esc(g.name)).append("</n><c>")
						.append(esc(g.catalog)).append("</c><b>").append(esc(g.brief)).append("</b><s>").append(esc(g.brief))
						.append("</s><o id=\"").append(g.owner.substring(1)).append("\" icon=\"").append(g.owner.substring(1))
						.append(".png\">").append(esc(name(g.owner))).append("</o><limit>0</limit><isSignIn>")
						.append(u != null && g.signedIn.contains(u.id) ? 1 : 0).append("</isSignIn><mt>")
						.append(System.currentTimeMillis()).append("</mt>");
				for (Topic t : StubStore.page(topics, 0, 20)) topic(b, t);
				return b.append("</res>").toString();
			}
		});
		s.routeXml("group/listTopicByPage.do", req -> {
			synchronized (V1GroupEndpoints.class) {
				StringBuilder b = new StringBuilder("<res result=\"0\">");
				List<Topic> topics = topics(req.param("id", ""), req.intParam("type", 0), req.intParam("tag", 0));
				for (Topic t : StubStore.page(topics, req.intParam("start", 0), req.intParam("size", 20))) topic(b, t);
				return b.append("</res>").toString();
			}
		});
		s.routeXml("group/topicDetail.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			synchronized (V1GroupEndpoints.class) {
				Topic t = TOPICS.get(req.param("id", ""));
				if (t == null) return "<res result=\"4007\"><message>话题不存在</message></res>";
				String uid = u == null ? "" : u.id;
				Post first = t.posts.get(0);
				Group g = GROUPS.get(t.groupId);
				StringBuilder b = new StringBuilder("<res result=\"0\"><owner>").append(g == null ? "" : g.owner.substring(1))
						.append("</owner><manager></manager><limit>")
						.append(t.limit).append("</limit><ti>").append(t.id).append(',').append(first.ctime).append(',')
						.append(first.userId.substring(1)).append(',').append(t.posts.size() - 1).append(',')
						.append(t.collectors.contains(uid) ? 1 : 0).append(',').append(t.likes.contains(uid) ? 1 : 0).append(',')
						.append(t.likes.size()).append(",0,").append(t.quality ? 1 : 0).append(",0</ti><te>").append(esc(t.title))
						.append("</te><type>0</type><g id=\"").append(t.groupId).append("\">")
						.append(esc(groupName(t.groupId))).append("</g>");
				for (Post p : StubStore.page(posts(t, req.intParam("type", 0), 0), 0, 20)) post(b, p);
				return b.append("</res>").toString();
			}
		});
		s.routeXml("group/listPostByPage.do", req -> {
			synchronized (V1GroupEndpoints.class) {
				Topic t = TOPICS.get(req.param("id", ""));
				if (t == null) return "<res result=\"4007\"><message>话题不存在</message></res>";
				StringBuilder b = new StringBuilder("<res result=\"0\">");
				List<Post> posts = posts(t, req.intParam("type", 0), req.intParam("floor", 0));
				for (Post p : StubStore.page(posts, 0, req.intParam("size", 20))) post(b, p);
				return b.append("</res>").toString();
			}
		});
		s.route("group/publishPost.do", V1GroupEndpoints::publish);
		s.route("img/gt/*", req -> IMAGES.get(req.path.substring(req.path.lastIndexOf('/') + 1)));
		s.routeXml("group/joinGroup.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			synchronized (V1GroupEndpoints.class) {
				Group g = GROUPS.get(req.param("id", ""));
				if (g == null) return "<res result=\"4007\"><message>圈子不存在</message></res>";
				boolean again = g.left.contains(u.id);
				if ("1".equals(req.param("type"))) g.members.add(u.id);
				else if (g.members.remove(u.id)) g.left.add(u.id);
				return "<res result=\"0\"><levelInfo>" + level(experience(u.id, g)) + ",0," + (again ? 1 : 0)
						+ "</levelInfo><levelName>新手</levelName></res>";
			}
		});
		s.routeXml("group/joinedIds.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			List<String> ids = new ArrayList<>();
			synchronized (V1GroupEndpoints.class) {
				for (Group g : GROUPS.values()) if (u != null && g.members.contains(u.id)) ids.add(g.id);
			}
			if (ids.isEmpty()) return "<res result=\"0\"/>";
			return "<res result=\"0\"><joinedGroupsi>" + String.join(",", ids) + "</joinedGroupsi></res>";
		});
		s.routeXml("group/signIn.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			synchronized (V1GroupEndpoints.class) {
				Group g = GROUPS.get(req.param("id", ""));
				if (g == null || !g.members.contains(u.id)) return "<res result=\"4008\"><message>请先加入圈子</message></res>";
				if (!g.signedIn.add(u.id)) return "<res result=\"4009\"><message>今天已经签过了</message></res>";
				int exp = experience(u.id, g);
				return "<res result=\"0\"><levelInfo>" + level(exp) + "," + (exp % 10 == 0 ? 1 : 0)
						+ "</levelInfo><levelName>新手</levelName></res>";
			}
		});
		s.routeXml("group/listRank.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			synchronized (V1GroupEndpoints.class) {
				Group g = GROUPS.get(req.param("id", ""));
				if (g == null) return "<res result=\"4007\"><message>圈子不存在</message></res>";
				List<String> users = new ArrayList<>(g.members);
				users.sort(Comparator.comparingInt((String id) -> -experience(id, g)));
				StringBuilder b = new StringBuilder("<res result=\"0\">");
				if (u != null && g.members.contains(u.id)) {
					b.append("<levelInfo>").append(level(experience(u.id, g))).append("</levelInfo><levelName>新手</levelName>");
				}
				for (String id : users) {
					int exp = experience(id, g);
					b.append("<r><i>").append(1 + exp / 10).append(',').append(exp).append(',').append(id.substring(1)).append(',')
							.append(mine(id, g.id, true).size()).append(',').append(mine(id, g.id, false).size()).append(',')
							.append(g.signedIn.contains(id) ? 1 : 0).append(",0,0,0,").append(id.substring(1)).append(".png</i><n>")
							.append(esc(name(id))).append("</n><ln>新手</ln></r>");
				}
				return b.append("</res>").toString();
			}
		});
		s.routeXml("group/likeTopic.do", req -> mark(st, req, true));
		s.routeXml("group/collectTopic.do", req -> mark(st, req, false));
		s.routeXml("group/myTopics.do", req -> myTopics(st, req, false));
		s.routeXml("group/collectTopics.do", req -> myTopics(st, req, true));
		s.routeXml("group/myPosts.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			synchronized (V1GroupEndpoints.class) {
				StringBuilder b = new StringBuilder("<res result=\"0\">");
				for (Post p : StubStore.page(mine(u.id, null, false), req.intParam("start", 0), req.intParam("size", 20))) {
					Topic t = topicOf(p);
					b.append("<p><pb>").append(esc(name(p.target == null ? t.posts.get(0).userId : p.target.userId)))
							.append("</pb><i>").append(p.id).append(',').append(p.ctime).append(',').append(t.id).append(',')
							.append(t.posts.size() - 1).append("</i><c>").append(esc(p.content)).append("</c><t>")
							.append(esc(t.title)).append("</t><gn>").append(esc(groupName(t.groupId))).append("</gn></p>");
				}
				return b.append("<markTime>").append(System.currentTimeMillis()).append("</markTime></res>").toString();
			}
		});
		s.routeXml("group/postMe.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			synchronized (V1GroupEndpoints.class) {
				StringBuilder b = new StringBuilder("<res result=\"0\">");
				for (Post p : StubStore.page(toMe(u.id), req.intParam("start", 0), req.intParam("size", 20))) {
					Topic t = topicOf(p);
					b.append("<p><i>").append(p.userId.substring(1)).append(',').append(p.ctime).append(',').append(t.groupId)
							.append(',').append(t.id).append(',').append(p.target == null ? 0 : 1).append(',')
							.append(p.userId.substring(1)).append(".png</i><n>").append(esc(name(p.userId))).append("</n><gn>")
							.append(esc(groupName(t.groupId))).append("</gn><c>").append(esc(p.content)).append("</c><tc>")
							.append(esc(p.target == null ? t.title : p.target.content)).append("</tc></p>");
				}
				return b.append("<mt>").append(System.currentTimeMillis()).append("</mt></res>").toString();
			}
		});
		s.routeXml("group/myTopicsInfo.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			synchronized (V1GroupEndpoints.class) {
				int collected = 0;
				for (Topic t : TOPICS.values()) if (t.collectors.contains(u.id)) collected++;
				return "<res result=\"0\"><topicNum>" + mine(u.id, null, true).size() + "</topicNum><postNum>"
						+ mine(u.id, null, false).size() + "</postNum><myReplyNum>" + toMe(u.id).size()
						+ "</myReplyNum><newReplyNum>0</newReplyNum><collectNum>" + collected + "</collectNum></res>";
			}
		});
	}

	/** Topics of a group of the tag (0 all): by last reply (type 0), newest first (1), or the quality ones (2). */
	private static List<Topic> topics(String groupId, int type, int tag) {
		List<Topic> l = new ArrayList<>();
		for (Topic t : TOPICS.values()) {
			if (t.groupId.equals(groupId) && (tag == 0 || t.tag == tag) && (type != 2 || t.quality)) l.add(t);
		}
		l.sort(Comparator.comparingLong((Topic t) -> type == 1 ? t.posts.get(0).ctime : t.posts.get(t.posts.size() - 1).ctime).reversed());
		return l;
	}

	/** Posts from the floor on (type 0), the publisher's only (1), or newest first below the floor (2; 0: all, the first floor leading). */
	private static List<Post> posts(Topic t, int type, int floor) {
		List<Post> l = new ArrayList<>();
		for (Post p : t.posts) {
			if (type == 2 ? floor == 0 || p.floor > 1 && p.floor < floor
					: p.floor >= floor && (type != 1 || p.userId.equals(t.posts.get(0).userId))) l.add(p);
		}
		if (type == 2) l.sort(Comparator.comparingInt((Post p) -> p.floor == 1 ? Integer.MAX_VALUE : p.floor).reversed());
		return l;
	}

	/** The user's topics (first floors) or replies, newest first, in the group (null: all groups). */
	private static List<Post> mine(String userId, String groupId, boolean topics) {
		List<Post> l = new ArrayList<>();
		for (Topic t : TOPICS.values()) {
			if (groupId != null && !groupId.equals(t.groupId)) continue;
			for (Post p : t.posts) if (p.userId.equals(userId) && (p.floor == 1) == topics) l.add(p);
		}
		l.sort(Comparator.comparingLong((Post p) -> p.ctime).reversed());
		return l;
	}

	/** A member's experience in the group: 5 a topic, 1 a reply, 1 for today's sign-in. */
	private static int experience(String userId, Group g) {
		return mine(userId, g.id, true).size() * 5 + mine(userId, g.id, false).size() + (g.signedIn.contains(userId) ? 1 : 0);
	}

	/** "level,experience,experience of the next level": a level every 10 points. */
	private static String level(int exp) {
		return (1 + exp / 10) + "," + exp + "," + (1 + exp / 10) * 10;
	}

	/** Replies of others to the user's topics or posts, newest first. */
	private static List<Post> toMe(String userId) {
		List<Post> l = new ArrayList<>();
		for (Topic t : TOPICS.values()) {
			for (Post p : t.posts) {
				Post to = p.target != null ? p.target : t.posts.get(0);
				if (p.floor > 1 && !p.userId.equals(userId) && to.userId.equals(userId)) l.add(p);
			}
		}
		l.sort(Comparator.comparingLong((Post p) -> p.ctime).reversed());
		return l;
	}

	private static Topic topicOf(Post p) {
		for (Topic t : TOPICS.values()) if (t.posts.contains(p)) return t;
		return null;
	}

	private static String myTopics(StubStore st, StubServer.Req req, boolean collected) {
		StubStore.User u = st.userByToken(req.headers.get("sid"));
		if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
		synchronized (V1GroupEndpoints.class) {
			List<Topic> l = new ArrayList<>();
			if (collected) {
				for (Topic t : TOPICS.values()) if (t.collectors.contains(u.id)) l.add(t);
			} else {
				for (Post p : mine(u.id, null, true)) l.add(topicOf(p));
			}
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			for (Topic t : StubStore.page(l, req.intParam("start", 0), req.intParam("size", 20))) {
				b.append("<t><i>").append(t.id).append(',').append(t.posts.get(0).ctime).append(',').append(t.posts.size() - 1)
						.append(',').append(t.groupId).append(',').append(t.likes.size()).append("</i><te>").append(esc(t.title))
						.append("</te><gn>").append(esc(groupName(t.groupId))).append("</gn></t>");
			}
			return b.append("</res>").toString();
		}
	}

	private static String mark(StubStore st, StubServer.Req req, boolean like) {
		StubStore.User u = st.userByToken(req.headers.get("sid"));
		if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
		synchronized (V1GroupEndpoints.class) {
			Topic t = TOPICS.get(req.param("id", ""));
			if (t == null) return "<res result=\"4007\"><message>话题不存在</message></res>";
			Set<String> users = like ? t.likes : t.collectors;
			if ("1".equals(req.param("type"))) users.add(u.id);
			else users.remove(u.id);
		}
		return "<res result=\"0\"/>";
	}

	/**
	 * The XbOutputStream upload: new topic flag, sign, suber id, time, [topic id], target id (the
	 * group of a new topic, else the post replied to or ""), [title, tag], content, images
	 * (type, length, name each, then their bytes), reply limit. Images join the content as
	 * &lt;xb type=0&gt; items.
	 */
	private static Object publish(StubServer.Req req) throws Exception {
		Body in = new Body(req.raw);
		boolean isNew = in.read() == 1;
		String sign = in.string();
		long suberId = in.number(4), time = in.number(8);
		String topicId = isNew ? null : in.string(), targetId = in.string();
		String title = isNew ? in.string() : null;
		int tag = isNew ? in.read() : 0;
		String content = in.string();
		int count = in.read();
		long[] lengths = new long[count];
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			in.read();
			lengths[i] = in.number(4);
			names[i] = in.string();
		}
		byte[][] images = new byte[count][];
		for (int i = 0; i < count; i++) images[i] = in.bytes((int) lengths[i]);
		int limit = in.read();
		String user = "u" + suberId;
		if (StubStore.get().users.get(user) == null) return json(2004, "请先登录");
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest(((isNew ? targetId : topicId) + suberId + time + "http://app2.reader.example/").getBytes(StandardCharsets.UTF_8))));
		if (!md5.equalsIgnoreCase(sign)) return json(10009, "签名错误");
		if (content.trim().isEmpty() && count == 0) return json(10009, "内容不能为空");
		synchronized (V1GroupEndpoints.class) {
			Group g = isNew ? GROUPS.get(targetId) : null;
			Topic t = isNew ? null : TOPICS.get(topicId);
			if (isNew && g == null) return json(10009, "圈子不存在");
			if (isNew && !(";" + g.tags).contains(";" + tag + ":")) return json(10009, "请选择圈子的标签");
			if (!isNew && t == null) return json(10009, "话题不存在");
			if (!isNew && t.limit == 2) return json(10009, "该话题禁止回复");
			StringBuilder text = new StringBuilder(content);
			for (int i = 0; i < count; i++) {
				String name = (IMAGES.size() + 1) + "_" + names[i];
				IMAGES.put(name, images[i]);
				text.append("<xb type=0;id=").append(name).append(";img=").append(name).append(";w=560;h=420></xb>");
			}
			if (isNew) {
				topic("n" + (TOPICS.size() + 1), targetId, user, title, tag, text.toString()).limit = limit;
			} else {
				Post target = null;
				for (Post p : t.posts) if (p.id.equals(targetId)) target = p;
				reply(t, user, text.toString(), target);
			}
		}
		return json(0, "发布成功");
	}

	private static String json(int result, String message) {
		return "{\"result\":" + result + ",\"message\":\"" + message + "\"}";
	}

	/** Reads an XbOutputStream body: bytes, big-endian numbers, 0-terminated UTF-8 strings. */
	private static class Body {
		private final byte[] data;
		private int pos;

		Body(byte[] data) {
			this.data = data;
		}

		int read() {
			return data[pos++] & 0xFF;
		}

		long number(int size) {
			long v = 0;
			for (int i = 0; i < size; i++) v = v << 8 | read();
			return v;
		}

		String string() {
			int start = pos;
			while (data[pos] != 0) pos++;
			return new String(data, start, pos++ - start, StandardCharsets.UTF_8);
		}

		byte[] bytes(int n) {
			byte[] r = new byte[n];
			System.arraycopy(data, pos, r, 0, n);
			pos += n;
			return r;
		}
	}

	private static void topic(StringBuilder b, Topic t) {
		Post first = t.posts.get(0), last = t.posts.get(t.posts.size() - 1);
		boolean img = first.content.contains("<xb type=0");
		b.append("<t id=\"").append(t.id).append("\"><te>").append(esc(t.title)).append("</te><i>").append(t.id).append(',')
				.append(first.ctime).append(',').append(last.ctime).append(',').append(t.posts.size() - 1).append(',')
				.append(t.likes.size()).append(",0,").append(img ? 1 : 0).append(",0,").append(t.quality ? 1 : 0)
				.append(",0</i><p id=\"").append(first.userId.substring(1)).append("\">").append(esc(name(first.userId)))
				.append("</p></t>");
	}

	private static void post(StringBuilder b, Post p) {
		b.append("<p><pb id=\"").append(p.userId.substring(1)).append("\" state=\"0\">").append(esc(name(p.userId)))
				.append("</pb><i>").append(p.id).append(',').append(p.floor).append(',').append(p.ctime).append(",0,")
				.append(p.userId.substring(1)).append(".png</i><c>").append(esc(p.content)).append("</c>");
		if (p.target != null) {
			b.append("<t><i>").append(p.target.id).append(',').append(p.target.floor).append(',').append(p.target.ctime)
					.append(",0</i><pub id=\"").append(p.target.userId.substring(1)).append("\" state=\"0\">")
					.append(esc(name(p.target.userId))).append("</pub><ct>").append(esc(p.target.content)).append("</ct></t>");
		}
		b.append("</p>");
	}

	/** The group's name; "" for the threads of other modules, which belong to no group here. */
	private static String groupName(String id) {
		Group g = GROUPS.get(id);
		return g == null ? "" : g.name;
	}

	private static String name(String userId) {
		StubStore.User u = StubStore.get().users.get(userId);
		return u == null ? userId : u.nickname;
	}

	private static String esc(String s) {
		return V1ParkEndpoints.esc(s).replace(">", "&gt;");
	}
}
