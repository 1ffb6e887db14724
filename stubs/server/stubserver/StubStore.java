package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the back end's database: the small data set the stub server ships (catalogue,
 * users, orders, collections, history) and the state that requests change (login tokens, SMS
 * codes, collections, orders, history). All endpoint files share this one store.
 */
public class StubStore {
	public static final String BOOK = "BOOK", VIDEO = "VIDEO", AUDIO = "AUDIO", HUIBEN = "HUIBEN";
	/** A 1x1 grey PNG, served as every cover. */
	public static final byte[] COVER_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	public static class Item {
		public String id, type, title, brief, author, tags, getWay, series;
		public int price, clicks;

		public String cover() {
			return StubServer.HOST + "/img/cover/" + id + ".png";
		}

		/** The title as V1 and V2 show it alone: an episode's (a video in a series) after its series' name; V3 puts the series before the title itself. */
		public String fullTitle() {
			String[] s = VIDEO.equals(type) && series != null ? V1ModulesEndpoints.SERIES.get(series) : null;
			return s == null ? title : s[0] + " " + title;
		}
	}

	public static class User {
		public String id, phone, password, nickname;
		public boolean vip;
		/** Further fields of the V2 account (profile, bindings), by name. */
		public final Map<String, String> extra = new LinkedHashMap<>();
	}

	public static class Order {
		public String id, userId, itemId;
		public int fee;
		public boolean paid;
		public long time;
	}

	public static class Seen {
		public String itemId;
		public long time;
		public int position;
	}

	private static final StubStore INSTANCE = new StubStore();
	private final SecureRandom random = new SecureRandom();
	public final Map<String, Item> items = new LinkedHashMap<>();
	public final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> tokens = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new LinkedHashMap<>();
	private final Map<String, LinkedHashSet<String>> collects = new LinkedHashMap<>();
	private final Map<String, List<Seen>> history = new LinkedHashMap<>();
	private final List<Order> orders = new ArrayList<>();
	/** Usage-log bodies as posted, oldest first. */
	public final List<String> logs = new ArrayList<>();
	/** TV codes signed in from the app, to the user id. */
	public final Map<String, String> tvLogins = new LinkedHashMap<>();

	public static StubStore get() {
		return INSTANCE;
	}

	private StubStore() {
		reset();
	}

	/** Back to the shipped data set. */
	public synchronized void reset() {
		items.clear(); users.clear(); tokens.clear(); smsCodes.clear();
		collects.clear(); history.clear(); orders.clear(); logs.clear(); tvLogins.clear();
		item("b1", BOOK, "小熊过河", "小熊学会了过河的办法", "林一", "动物,勇气", "free", 0, null);
		item("b2", BOOK, "月亮的味道", "动物们想尝一口月亮", "王二", "动物,合作", "vip", 0, null);
		item("b3", BOOK, "恐龙王国", "认识十种恐龙", "张三", "科普,恐龙", "pay", 300, null);
		item("v1", VIDEO, "第1集", "去海底看鲸鱼", "星宝动画", "科普,海洋", "free", 0, "vs1");
		item("v2", VIDEO, "第2集", "珊瑚礁的朋友", "星宝动画", "科普,海洋", "vip", 0, "vs1");
		item("v3", VIDEO, "儿歌精选", "十首经典儿歌", "星宝动画", "儿歌", "free", 0, null);
		item("b4", BOOK, "小兔子学走路", "小兔子一步一步学走路", "林一", "动物,成长", "free", 0, "bs1");
		item("b5", BOOK, "小鸭子学游泳", "小鸭子第一次下水", "林一", "动物,成长", "free", 0, "bs1");
		item("a1", AUDIO, "睡前故事", "十个晚安故事", "星宝电台", "故事,睡前", "free", 0, "as1");
		item("a2", AUDIO, "唐诗三百首", "朗读唐诗", "星宝电台", "国学,唐诗", "vip", 0, null);
		item("a3", AUDIO, "英文儿歌", "英文启蒙", "星宝电台", "英语,儿歌", "pay", 200, null);
		item("a4", AUDIO, "小猫钓鱼", "小猫学会了一心一意", "星宝电台", "故事,睡前", "free", 0, "as1");
		item("a5", AUDIO, "龟兔赛跑", "坚持就能到终点", "星宝电台", "故事,睡前", "free", 0, "as1");
		item("h1", HUIBEN, "好饿的小蛇", "小蛇吃了什么", "李四", "绘本,认知", "free", 0, null);
		item("h2", HUIBEN, "我爸爸", "关于爸爸的故事", "赵五", "绘本,亲情", "vip", 200, null); // free to members, sold singly to others
		item("h3", HUIBEN, "彩虹色的花", "分享的故事", "钱六", "绘本,分享", "pay", 500, null);
		items.get("h1").clicks = 150; // the most read picture book, though not the newest
		user("u1", "13800000001", "123456", "小星星");
		user("u2", "13800000002", "654321", "月亮船");
		collects.computeIfAbsent("u1", k -> new LinkedHashSet<>()).add("b1");
		seen("u1", "v1", 1000L, 30);
		Order o = new Order();
		o.id = "o1"; o.userId = "u1"; o.itemId = "b3"; o.fee = 300; o.time = 1000L;
		orders.add(o);
	}

	private void item(String id, String type, String title, String brief, String author, String tags,
			String getWay, int price, String series) {
		Item i = new Item();
		i.id = id; i.type = type; i.title = title; i.brief = brief; i.author = author; i.tags = tags;
		i.getWay = getWay; i.price = price; i.series = series; i.clicks = 100 + items.size();
		items.put(id, i);
	}

	private void user(String id, String phone, String password, String nickname) {
		User u = new User();
		u.id = id; u.phone = phone; u.password = password; u.nickname = nickname;
		users.put(id, u);
	}

	/** Items of the type (null: all) whose title (after its series' name), brief, author or tags contain the query (null: all). */
	public synchronized List<Item> search(String query, String type) {
		List<Item> out = new ArrayList<>();
		String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
		for (Item i : items.values()) {
			if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(i.type)) continue;
			String text = (i.fullTitle() + " " + i.brief + " " + i.author + " " + i.tags).toLowerCase(Locale.ROOT);
			if (text.contains(q)) out.add(i);
		}
		return out;
	}

	public static <T> List<T> page(List<T> all, int offset, int limit) {
		int from = Math.max(0, Math.min(offset, all.size()));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, limit))));
	}

	public synchronized Item item(String id) {
		return id == null ? null : items.get(id);
	}

	// --- sign-in ---

	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	/** A token for the user when the password matches, else null. */
	public synchronized String login(String phone, String password) {
		User u = userByPhone(phone);
		return u != null && u.password.equals(password) ? newToken(u) : null;
	}

	/** Issues a fresh 6-digit code for the phone (the real server sends it by SMS). */
	public synchronized String issueSmsCode(String phone) {
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A token when the code is the one issued to the phone (used once); a new phone gets a new user. */
	public synchronized String smsLogin(String phone, String code) {
		if (code == null || !code.equals(smsCodes.get(phone))) return null;
		smsCodes.remove(phone);
		User u = userByPhone(phone);
		if (u == null) {
			user("u" + (users.size() + 1), phone, "", phone);
			u = userByPhone(phone);
		}
		return newToken(u);
	}

	/** A fresh sign-in token of the user (sign-ins without a password, e.g. third-party). */
	public synchronized String token(User u) {
		return newToken(u);
	}

	private String newToken(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.id);
		return t;
	}

	public synchronized User userByToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	public synchronized void logout(String token) {
		tokens.remove(token);
	}

	// --- collection, history, orders ---

	public synchronized boolean collect(String userId, String itemId) {
		return items.containsKey(itemId) && collects.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(itemId);
	}

	public synchronized boolean uncollect(String userId, String itemId) {
		LinkedHashSet<String> s = collects.get(userId);
		return s != null && s.remove(itemId);
	}

	public synchronized boolean isCollected(String userId, String itemId) {
		LinkedHashSet<String> s = collects.get(userId);
		return s != null && s.contains(itemId);
	}

	public synchronized List<Item> collected(String userId, String type) {
		List<Item> out = new ArrayList<>();
		for (String id : collects.getOrDefault(userId, new LinkedHashSet<>())) {
			Item i = items.get(id);
			if (type == null || type.isEmpty() || type.equalsIgnoreCase(i.type)) out.add(i);
		}
		return out;
	}

	/** Records a play; the newest comes first and an item appears once. */
	public synchronized void seen(String userId, String itemId, long time, int position) {
		List<Seen> list = history.computeIfAbsent(userId, k -> new ArrayList<>());
		list.removeIf(s -> s.itemId.equals(itemId));
		Seen s = new Seen();
		s.itemId = itemId; s.time = time; s.position = position;
		list.add(0, s);
	}

	public synchronized List<Seen> history(String userId) {
		return new ArrayList<>(history.getOrDefault(userId, new ArrayList<>()));
	}

	/** A new unpaid order; billing here never pays. */
	public synchronized Order order(String userId, String itemId) {
		Item i = items.get(itemId);
		return i == null ? null : order(userId, itemId, i.price);
	}

	/** A new unpaid order of something sold outside the catalogue (e.g. a V1 monthly package). */
	public synchronized Order order(String userId, String itemId, int fee) {
		Order o = new Order();
		o.id = "o" + (orders.size() + 1); o.userId = userId; o.itemId = itemId; o.fee = fee;
		o.time = System.currentTimeMillis();
		orders.add(o);
		return o;
	}

	public synchronized List<Order> orders(String userId) {
		List<Order> out = new ArrayList<>();
		for (Order o : orders) if (o.userId.equals(userId)) out.add(o);
		return out;
	}

	/** Only a test calls this: marks the user's orders of the item paid. */
	public synchronized void setPaid(String userId, String itemId) {
		for (Order o : orders) if (o.userId.equals(userId) && o.itemId.equals(itemId)) o.paid = true;
	}

	/** Access: free items, VIP items for VIP users, paid items with a paid order. */
	public synchronized boolean canUse(User u, Item i) {
		if ("free".equals(i.getWay)) return true;
		if (u == null) return false;
		if ("vip".equals(i.getWay)) return u.vip;
		for (Order o : orders) if (o.paid && o.userId.equals(u.id) && o.itemId.equals(i.id)) return true;
		return false;
	}
}
