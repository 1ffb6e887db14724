package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the V1 account routes and pages that the V1 screens call, in the XML of
 * {@link V1ParkEndpoints} (the user is the one whose token the "sid" header carries):
 * user/login.do (UserService.login: the Migu SSO token of {@link MiguPassportEndpoints}; answers the
 * account, a new session as "sid" and in "mgs" (usessionid`passid`loginidtype`ukey`implicit) and the
 * "userState" header 1), user/logout.do (uSessionId: ends that session, userState 0),
 * user/findPwd.do (FindpwdAct: uname or email; answers the account's mail address),
 * user/resetPwd.do (ResetPwdAct: mdn, validCode, newPassword; the code must be the one that
 * user/sendVerifyCode.do sent to mdn), xingbi/info.do (XingbiAct: the user's coins, check-in and
 * exchange prices), and the pages: group/index.html (the community home of GroupWebView: the groups
 * of {@link V1GroupEndpoints}, links calling its "kf" bridge), group/detail.html + group id (one group,
 * the same bridge), gift/mygift.html (GiftwebAct: the gift package by state, 0 not signed in / 1 taken, links calling its
 * "dorvetra" bridge), r/res.do (WebAct / XbWebView: the page of web item i of type t, when code is
 * the digest of tm, i and t that XbResource signs; links calling XbWebView's "kf" bridge; with fs=1 for a video
 * item that the sender may play, its play link as VideoPlayActivity plays it: the media),
 * user/icon.do (FileHelper: the head picture of icon id orid, type parent or child; ids as the account's
 * "parent,child" icon field, the default one for every account), service/cs.do (the Mine page's customer
 * service: a page for the account of mdn, or of userId).
 */
public class V1AccountWebEndpoints {
	/** Mail addresses of the data set's accounts (find password answers them). */
	static final Map<String, String> EMAILS = Map.of("u1", "xiaoxingxing@xingbao.test");
	/** Coins of the data set's accounts. */
	static final Map<String, Integer> GOLDS = Map.of("u1", 120, "u2", 560);
	/** Coins for the daily check-in, and the prices of one month and one year of membership. */
	static final int CHECKIN_GOLDS = 10, MONTH_GOLDS = 50, YEAR_GOLDS = 500;
	/** Web items (resource type 0x0E0): title, text, and the catalogue item the page links to. */
	static final Map<String, String[]> WEB_ITEMS = Map.of(
			"w1", new String[] {"亲子活动", "周末和宝贝一起读一本书，说说书里的故事。", "b1"},
			"w2", new String[] {"星宝会员日", "会员日全场绘本免费读。", "h2"});
	static final int WEB_TYPE = 0x0E0;
	/** The icon id of the default head picture (AccountInfo's "no picture yet"). */
	static final String DEFAULT_ICON = "00000000000000000000000000000000";
	/** Head pictures by icon id. */
	static final Map<String, byte[]> ICONS = Map.of(DEFAULT_ICON, StubStore.COVER_PNG);
	/** The salt XbResource signs its resource links with. */
	static final String SIGN_SALT = "http://app.example/";

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.routeXml("user/login.do", req -> {
			StubStore.User u = st.userByToken(req.token());
			if (u == null) return "<res result=\"2004\"><message>登录已失效，请重新登录</message></res>";
			String sid = st.token(u);
			String email = EMAILS.get(u.id);
			req.replyHeaders.put("userState", "1");
			return "<res result=\"0\" uid=\"" + u.id.substring(1) + "\" sid=\"" + sid + "\"><uname>" + V1ParkEndpoints.esc(u.nickname)
					+ "</uname>" + (email == null ? "" : "<email state=\"1\">" + email + "</email>") + "<mdn state=\"1\">"
					+ u.phone + "</mdn><childName>" + V1ParkEndpoints.esc(V1ParkEndpoints.PROFILE.getOrDefault(u.id + "/childName", ""))
					+ "</childName><mgs>" + sid + "`" + u.id + "`1`" + u.phone + "`0</mgs></res>";
		});
		s.routeXml("user/logout.do", req -> {
			st.logout(req.param("uSessionId"));
			req.replyHeaders.put("userState", "0");
			return "<res result=\"0\" uid=\"0\" sid=\"\"/>";
		});
		s.routeXml("user/findPwd.do", req -> {
			String uname = req.param("uname", ""), email = req.param("email", "");
			StubStore.User u = null;
			synchronized (st) {
				for (StubStore.User x : st.users.values()) {
					boolean byName = !uname.isEmpty() && (uname.equals(x.phone) || uname.equals(x.nickname));
					boolean byMail = uname.isEmpty() && !email.isEmpty() && email.equalsIgnoreCase(EMAILS.get(x.id));
					if (byName || byMail) u = x;
				}
			}
			if (u == null) return "<res result=\"2001\"><message>账号或邮箱不存在</message></res>";
			String mail = EMAILS.get(u.id);
			if (mail == null) return "<res result=\"2002\"><message>该账号没有绑定邮箱</message></res>";
			if (!email.isEmpty() && !email.equalsIgnoreCase(mail)) return "<res result=\"2003\"><message>账号与邮箱不匹配</message></res>";
			return "<res result=\"0\"><email>" + mail + "</email></res>";
		});
		s.routeXml("user/resetPwd.do", req -> {
			String mdn = req.param("mdn", ""), code = req.param("validCode", "");
			StubStore.User u = st.userByPhone(mdn);
			if (u == null) return "<res result=\"2001\"><message>该手机号未注册</message></res>";
			if (!code.equals(st.smsCode(mdn))) return "<res result=\"1003\"><message>验证码错误</message></res>";
			u.password = req.param("newPassword", "");
			st.logout(st.smsLogin(mdn, code));
			return "<res result=\"0\"/>";
		});
		s.routeXml("xingbi/info.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			return "<res result=\"0\"><allGolds>" + GOLDS.getOrDefault(u.id, 0) + "</allGolds><continuousCount>0</continuousCount>"
					+ "<getToday>0</getToday><todayGolds>" + CHECKIN_GOLDS + "</todayGolds><mYear>" + YEAR_GOLDS
					+ "</mYear><mMonth>" + MONTH_GOLDS + "</mMonth></res>";
		});
		s.routeHtml("group/index.html", req -> {
			StringBuilder b = page("星宝社区");
			synchronized (V1GroupEndpoints.class) {
				for (V1GroupEndpoints.Group g : V1GroupEndpoints.GROUPS.values()) {
					int topics = 0;
					for (V1GroupEndpoints.Topic t : V1GroupEndpoints.TOPICS.values()) if (t.groupId.equals(g.id)) topics++;
					b.append("<section><h2><a href=\"javascript:kf.openUrlByClient('").append(StubServer.HOST).append("/group/detail.html")
							.append(g.id).append("')\">").append(html(g.name)).append("</a></h2><p>").append(html(g.brief)).append("</p><p>")
							.append(g.members.size()).append("人加入 · ").append(topics).append("个话题</p>");
					publishLink(b, g);
					b.append("</section>");
				}
			}
			return html(b);
		});
		s.routeHtml("group/detail.html*", req -> {
			String id = req.path.substring("group/detail.html".length());
			synchronized (V1GroupEndpoints.class) {
				V1GroupEndpoints.Group g = V1GroupEndpoints.GROUPS.get(id);
				if (g == null) return html(page("圈子不存在").append("<p>没有这个圈子</p><a href=\"javascript:kf.findHomeWay()\">返回</a>"));
				StringBuilder b = page(g.name).append("<p>").append(html(g.brief)).append("</p><ul>");
				for (V1GroupEndpoints.Topic t : V1GroupEndpoints.TOPICS.values()) {
					if (t.groupId.equals(g.id)) b.append("<li>").append(html(t.title)).append(" (").append(t.posts.size()).append(")</li>");
				}
				publishLink(b.append("</ul>"), g);
				return html(b.append("<a href=\"javascript:kf.findHomeWay()\">返回</a>"));
			}
		});
		s.routeHtml("gift/mygift.html", req -> {
			StringBuilder b = page("我的礼包");
			String state = req.param("state", "0");
			if ("0".equals(state)) {
				b.append("<p>登录后即可领取星宝礼包</p><a href=\"javascript:dorvetra.toReg()\">登录领取</a>");
			} else if ("1".equals(state)) {
				b.append("<p>礼包已领取，有效期至").append(html(req.param("timeout", ""))).append("</p>")
						.append("<a href=\"javascript:dorvetra.findBook('b1')\">去读书</a>");
			} else {
				b.append("<p>暂无可领取的礼包</p>");
			}
			return html(b.append("<a href=\"javascript:dorvetra.back(true)\">返回</a>"));
		});
		s.routeHtml("r/res.do", req -> {
			String i = req.param("i", ""), t = req.param("t", ""), tm = req.param("tm", "");
			if (!md5(tm + i + t + SIGN_SALT).equals(req.param("code"))) return html(page("链接无效").append("<p>链接已失效，请返回重试</p>"));
			StubStore.Item video = st.item(i);
			if ("1".equals(req.param("fs", "")) && video != null && StubStore.VIDEO.equals(video.type)
					&& st.canUse(st.userByToken(req.headers.get("sid")), video) // the link names no user: free items only, unless a session comes with it
					&& (Integer.parseInt("0" + t.replaceAll("\\D", "")) & 0xFF0) == V1ParkEndpoints.restype(StubStore.VIDEO))
				return V3MediaEndpoints.tone(i + ".mp4");
			String[] web = WEB_ITEMS.get(i);
			if (web == null || (Integer.parseInt("0" + t.replaceAll("\\D", "")) & 0xFF0) != WEB_TYPE)
				return html(page("内容不存在").append("<p>没有这个网页</p>"));
			StubStore.Item item = st.item(web[2]);
			return html(page(web[0]).append("<p>").append(html(web[1])).append("</p><a href=\"javascript:kf.openUrl('moreLink:g=6,t=")
					.append(V1ParkEndpoints.restype(item.type)).append(",i=").append(item.id).append("')\">").append(html(item.fullTitle()))
					.append("</a>"));
		});
		s.route("user/icon.do", req -> {
			byte[] icon = ICONS.get(req.param("orid", ""));
			if (icon == null || !List.of("parent", "child").contains(req.param("type", ""))) throw new IllegalArgumentException("no head picture");
			return icon;
		});
		s.routeHtml("service/cs.do", req -> {
			StubStore.User u = st.userByPhone(req.param("mdn", ""));
			synchronized (st) {
				if (u == null) u = st.users.get(req.param("userId", ""));
			}
			StringBuilder b = page("客服中心");
			if (u == null) b.append("<p>您好，登录后客服可以查看您的账号</p>");
			else b.append("<p>您好，").append(html(u.nickname)).append("（").append(u.phone).append("）</p>");
			return html(b.append("<p>客服在线时间：每天 9:00-21:00，请留下您的问题</p>"));
		});
	}

	/** The link that opens topic publishing for the group (GroupWebView's handleTopicFunc). */
	private static void publishLink(StringBuilder b, V1GroupEndpoints.Group g) {
		b.append("<a href=\"javascript:kf.handleTopicFunc('{&quot;groupId&quot;:&quot;").append(g.id)
				.append("&quot;,&quot;groupName&quot;:&quot;").append(html(g.name)).append("&quot;}')\">发话题</a>");
	}

	static StringBuilder page(String title) {
		return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>").append(html(title))
				.append("</title></head><body><h1>").append(html(title)).append("</h1>");
	}

	static String html(StringBuilder b) {
		return b.append("</body></html>").toString();
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}
}
