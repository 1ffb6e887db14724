package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stands in for the V1 education-cloud API as com.dorvetra.ecloud.service.ECloudService reads it
 * (XML, result 0 = done). Classes (grades) with one course each, whose contents are books of
 * {@link StubStore}; a user joins a class with its 8-digit invite code, as parent or teacher.
 * The user is the one whose token the "sid" header carries (2004: not signed in).
 * Paths: ec/myECCourses.do (class detail: gradeId, else the user's first class; 11008: not in
 * that class), ec/invite.do (no: join and answer the detail; 11010: unknown code),
 * ec/myGrades.do (the user's classes), ec/ecCourseDetail.do (courseId, gradeId),
 * ec/modifyState.do (a teacher marks content od done, type 1, or not done, type 0),
 * store/courseBookDownload.do (orfId: the download url of an open content of the user's class).
 * Contents up to the course's current one are open to all; later ones wait.
 */
public class V1ECloudEndpoints {
	static class Grade {
		String id, name, charger, groupId, courseId, courseTitle, goal, plan;
		int children, current;
		List<String> books = new ArrayList<>();
		Set<Integer> done = new TreeSet<>();
		/** Topics of the class group: "id`title`author". */
		List<String> topics = new ArrayList<>();
		/** Members: user id to user type (0 parent, 1 teacher). */
		Map<String, Integer> members = new LinkedHashMap<>();
	}

	static final Map<String, Grade> GRADES = new LinkedHashMap<>();
	/** Invite code to "gradeId/userType". */
	static final Map<String, String> CODES = new LinkedHashMap<>();

	static {
		reset();
	}

	public static synchronized void reset() {
		GRADES.clear();
		CODES.clear();
		grade("g1", "大一班", "王老师", 25, "c1", "春季故事课", 1, "b1", "b2", "b3");
		grade("g2", "中二班", "李老师", 30, "c2", "绘本阅读课", 0, "h1", "h2", "h3");
		GRADES.get("g1").done.add(1);
		GRADES.get("g1").topics.add("t1`今天的故事课真好玩`王老师");
		GRADES.get("g1").members.put("u2", 1);
		GRADES.get("g2").members.put("u2", 1);
		CODES.put("20160901", "g1/0");
		CODES.put("20160902", "g2/1");
	}

	private static void grade(String id, String name, String charger, int children, String courseId,
			String courseTitle, int current, String... books) {
		Grade g = new Grade();
		g.id = id; g.name = name; g.charger = charger; g.children = children; g.groupId = "eg" + id;
		g.courseId = courseId; g.courseTitle = courseTitle; g.current = current;
		g.goal = "爱上阅读"; g.plan = "每周一课";
		for (String b : books) g.books.add(b);
		GRADES.put(id, g);
	}

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		route(s, "ec/myECCourses.do", (req, u) -> {
			Grade g = GRADES.get(req.param("gradeId", ""));
			for (Grade x : GRADES.values()) if (g == null && req.param("gradeId") == null && x.members.containsKey(u.id)) g = x;
			if (g == null || !g.members.containsKey(u.id)) return "<res result=\"11008\"><message>请先输入邀请码</message></res>";
			return detail(st, g, g.members.get(u.id));
		});
		route(s, "ec/invite.do", (req, u) -> {
			String code = CODES.get(req.param("no", ""));
			if (code == null) return "<res result=\"11010\"><message>邀请码无效</message></res>";
			Grade g = GRADES.get(code.split("/")[0]);
			g.members.put(u.id, Integer.parseInt(code.split("/")[1]));
			return detail(st, g, g.members.get(u.id));
		});
		route(s, "ec/myGrades.do", (req, u) -> {
			StringBuilder b = new StringBuilder("<res result=\"0\"><gradeList>");
			for (Grade g : GRADES.values()) {
				if (!g.members.containsKey(u.id)) continue;
				b.append("<grade><id>").append(g.id).append("</id><name>").append(g.name).append("</name><num>")
						.append(g.children).append("</num><banzhuren>").append(g.charger).append("</banzhuren></grade>");
			}
			return b.append("</gradeList></res>").toString();
		});
		route(s, "ec/ecCourseDetail.do", (req, u) -> {
			Grade g = GRADES.get(req.param("gradeId", ""));
			if (g == null || !g.members.containsKey(u.id)) return "<res result=\"11008\"><message>请先输入邀请码</message></res>";
			if (!g.courseId.equals(req.param("courseId"))) return "<res result=\"4007\"><message>课程不存在</message></res>";
			StringBuilder b = new StringBuilder("<res result=\"0\"><course><title>").append(g.courseTitle).append("</title><cur>").append(g.current)
					.append("</cur><goal>").append(g.goal).append("</goal><plan>").append(g.plan)
					.append("</plan><contentList>");
			for (int i = 0; i < g.books.size(); i++) {
				b.append("<content><id>").append(g.books.get(i)).append("</id>").append(fields(st, g, i)).append("</content>");
			}
			return b.append("</contentList></course></res>").toString();
		});
		route(s, "ec/modifyState.do", (req, u) -> {
			Grade g = GRADES.get(req.param("gradeId", ""));
			if (g == null || !Integer.valueOf(1).equals(g.members.get(u.id))) return "<res result=\"11011\"><message>只有老师可以标记</message></res>";
			int od = req.intParam("od", 0);
			if (!g.courseId.equals(req.param("courseId")) || od < 1 || od > g.books.size()) return "<res result=\"4007\"><message>课程不存在</message></res>";
			if (req.intParam("type", 0) == 1) g.done.add(od); else g.done.remove(od);
			return "<res result=\"0\"/>";
		});
		route(s, "store/courseBookDownload.do", (req, u) -> {
			String id = req.param("orfId", "");
			for (Grade g : GRADES.values()) {
				int i = g.books.indexOf(id);
				if (i >= 0 && i <= g.current && g.members.containsKey(u.id)) {
					return "<res result=\"0\"><url>" + StubServer.HOST + "/orf/" + id + ".orf</url></res>";
				}
			}
			return "<res result=\"11012\"><message>课程未开放</message></res>";
		});
	}

	interface UserHandler {
		Object handle(StubServer.Req req, StubStore.User u) throws Exception;
	}

	/** A route for the signed-in user, answered one request at a time. */
	private static void route(StubServer s, String path, UserHandler h) {
		s.routeXml(path, req -> {
			StubStore.User u = StubStore.get().userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			synchronized (V1ECloudEndpoints.class) {
				return h.handle(req, u);
			}
		});
	}

	/** The class detail: user type, class, its course with the current, previous and next contents, and the class group. */
	private static String detail(StubStore st, Grade g, int userType) {
		StringBuilder b = new StringBuilder("<res result=\"0\"><utype>").append(userType).append("</utype><gradeId>")
				.append(g.id).append("</gradeId><gradeName>").append(g.name).append("</gradeName><icon>")
				.append(StubServer.HOST).append("/img/grade/").append(g.id).append(".png</icon><course><id>").append(g.courseId)
				.append("</id><title>").append(g.courseTitle).append("</title><num>").append(g.books.size()).append("</num>");
		String[] tags = {"pre", "cur", "next"};
		for (int i = 0; i < 3; i++) {
			int at = g.current - 1 + i;
			if (at < 0 || at >= g.books.size()) continue;
			b.append('<').append(tags[i]).append(" id=\"").append(g.books.get(at)).append("\">")
					.append(fields(st, g, at)).append("</").append(tags[i]).append('>');
		}
		b.append("</course><group><id>").append(g.groupId).append("</id><owner>0</owner><manager></manager><filters>班级</filters>");
		for (String t : g.topics) {
			String[] f = t.split("`");
			b.append("<t><i>").append(f[0]).append(",1000,1000,0,0,0,0,0,0,0</i><te>").append(f[1])
					.append("</te><p id=\"1\">").append(f[2]).append("</p><ims></ims></t>");
		}
		return b.append("</group></res>").toString();
	}

	/** A content's fields; contents after the current one wait (state 0, parents not allowed). */
	private static String fields(StubStore st, Grade g, int i) {
		StubStore.Item item = st.item(g.books.get(i));
		int open = i <= g.current ? 1 : 0;
		return "<title>" + V1ParkEndpoints.esc(item.title) + "</title><brief>" + V1ParkEndpoints.esc(item.brief)
				+ "</brief><img>" + V1ParkEndpoints.esc(item.cover()) + "</img><od>" + (i + 1) + "</od><state>" + open
				+ "</state><mark>" + (g.done.contains(i + 1) ? 1 : 0) + "</mark><allow>" + open + "</allow><lesson>l"
				+ item.id + "</lesson><yuer>y" + item.id + "</yuer>";
	}
}
