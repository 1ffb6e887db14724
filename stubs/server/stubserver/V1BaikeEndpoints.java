package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the V1 encyclopedia (baike, resource type 208) of the park resource API, in the XML of
 * {@link V1ParkEndpoints}: r/ss.do with t=208 lists the entries (key filters the names, s/l page them),
 * r/xq.do with t=208 gives one entry, with its expert's idea and note ("jj") and its expert ("qt").
 * An entry record is the resource record with "expert,level,recommend" as its 14th field.
 * Comments on and likes of an entry are the replies and likes of the group topic of the same id
 * (V1GroupEndpoints), made by {@link #threads()}.
 */
public class V1BaikeEndpoints {
	public static final int TYPE = 208;

	static class Entry {
		final String id, name, expertId, expert, expertBrief, idea, note;
		final int level, minAge, maxAge, likes;
		final boolean recommend;

		Entry(String id, String name, int minAge, int maxAge, int likes, boolean recommend,
				String expertId, String expert, int level, String expertBrief, String idea, String note) {
			this.id = id; this.name = name; this.minAge = minAge; this.maxAge = maxAge; this.likes = likes;
			this.recommend = recommend; this.expertId = expertId; this.expert = expert; this.level = level;
			this.expertBrief = expertBrief; this.idea = idea; this.note = note;
		}
	}

	static final List<Entry> ENTRIES = new ArrayList<>();

	static {
		ENTRIES.add(new Entry("bk1", "宝宝为什么爱咬手指", 0, 3, 12, true, "zj1", "王医生", 4, "儿科主任医师",
				"咬手指是宝宝认识世界的方式，一岁前不必强行制止。", "注意给宝宝勤洗手。"));
		ENTRIES.add(new Entry("bk2", "怎样培养孩子的阅读习惯", 3, 6, 30, false, "zj2", "李老师", 5, "幼儿园园长",
				"每天固定时间亲子共读，让孩子自己挑书。", "不要把阅读当成任务。"));
		ENTRIES.add(new Entry("bk3", "孩子挑食怎么办", 2, 6, 8, false, "zj3", "张营养师", 3, "儿童营养师",
				"少量多样，家长以身作则。", "饭前不吃零食。"));
	}

	/** A fresh comment thread for each entry: the group topic of its id, led by the expert's idea. */
	public static void threads() {
		for (Entry e : ENTRIES) V1GroupEndpoints.topic(e.id, "baike", "u2", e.name, 0, e.idea);
	}

	/** Nothing of its own: the park's r/ss.do and r/xq.do hand type 208 to {@link #list} and {@link #detail}. */
	public static void register(StubServer s) {
	}

	/** r/ss.do, t=208: a page of the entries whose name holds key. */
	static String list(StubServer.Req req) {
		String key = req.param("key", "");
		List<Entry> found = new ArrayList<>();
		for (Entry e : ENTRIES) if (e.name.contains(key)) found.add(e);
		StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + found.size() + "\">");
		b.append("<b>").append(TYPE).append("`星宝百科`3`0`160x120`0`-</b>");
		for (Entry e : StubStore.page(found, req.intParam("s", 0), req.intParam("l", 20))) record(b, e);
		return b.append("</res>").toString();
	}

	/** r/xq.do, t=208: entry i. */
	static String detail(StubServer.Req req) {
		for (Entry e : ENTRIES) {
			if (!e.id.equals(req.param("i"))) continue;
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			record(b, e);
			b.append("<jj>").append(V1ParkEndpoints.esc(e.idea + "`" + e.note)).append("</jj>");
			b.append("<qt>").append(e.expertId).append('`').append(V1ParkEndpoints.esc(e.expert)).append('`')
					.append(e.level).append('`').append(V1ParkEndpoints.esc(e.expertBrief)).append("</qt>");
			return b.append("</res>").toString();
		}
		return "<res result=\"4007\"><message>资源不存在</message></res>";
	}

	/** The users who liked the entry (its thread's likes). */
	private static int likes(Entry e) {
		synchronized (V1GroupEndpoints.class) {
			V1GroupEndpoints.Topic t = V1GroupEndpoints.TOPICS.get(e.id);
			return t == null ? 0 : t.likes.size();
		}
	}

	private static void record(StringBuilder b, Entry e) {
		b.append("<r t=\"").append(TYPE).append("\">").append(e.id).append('`').append(V1ParkEndpoints.esc(e.name))
				.append("`-`0`").append(e.likes + likes(e)).append("`0`0`").append(e.minAge).append('`').append(e.maxAge)
				.append("`0`").append(V1ParkEndpoints.esc(e.expert)).append('`').append(V1ParkEndpoints.esc(e.idea))
				.append("`0`").append(V1ParkEndpoints.esc(e.expert)).append(',').append(e.level).append(',')
				.append(e.recommend ? 1 : 0).append("</r>");
	}
}
