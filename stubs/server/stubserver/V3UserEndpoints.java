package stubserver;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.V3HomeEndpoints.fail;
import static stubserver.V3HomeEndpoints.map;
import static stubserver.V3HomeEndpoints.ok;
import static stubserver.V3HomeEndpoints.res;
import static stubserver.V3HomeEndpoints.user;

/**
 * V3 account, collection, orders, newest and pay endpoints. Billing never pays: orders are
 * created unpaid and every pay query answers not paid.
 */
public class V3UserEndpoints {
	/** Invitation code saved per user id. */
	static final Map<String, String> INVITATIONS = new java.util.concurrent.ConcurrentHashMap<>();
	/** The monthly VIP's price in fen, on the offer page and in the phone-bill order. */
	static final int VIP_MONTH_PRICE = 1500;

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.route("mgxbapp/user/register", req -> {
			if (req.param("mdn", "").isEmpty()) return fail(1, "请输入手机号");
			st.issueSmsCode(req.param("mdn"));
			return ok("");
		});
		s.route("mgxbapp/user/verifyCodeLogin", req -> {
			String token = st.smsLogin(req.param("mdn"), req.param("verifyCode"));
			if (token == null) return fail(1, "验证码错误");
			return ok(userInfo(st.userByToken(token), token));
		});
		s.route("mgxbapp/user/wechat/login", req -> fail(1, "微信授权无效"));
		s.route("mgxbapp/user/update/info", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			u.nickname = req.param("nickName", u.nickname);
			u.extra.put("v3.childGender", req.param("childGender", "1"));
			u.extra.put("v3.childBirthday", req.param("childBirthday", "2020-01"));
			return ok(userInfo(u, req.token()));
		});
		s.route("mgxbapp/user/aliyun/sts", req -> fail(1, "上传服务不可用"));
		// The query "token" is the scanned TV code; the app user's session comes as the header.
		s.route("mgxbapp/user/tv/login", req -> {
			StubStore.User u = st.userByToken(req.headers.get("token"));
			if (u == null) return fail(401, "请先登录");
			if (req.param("token", "").isEmpty()) return fail(1, "二维码无效");
			synchronized (st) {
				st.tvLogins.put(req.param("token"), u.id);
			}
			return ok(null);
		});
		s.route("mgxbapp/point/share", req -> ok(map("point", 0)));
		s.route("mgxbapp/user/isSaveInvitationCode", req -> {
			StubStore.User u = user(req);
			return u == null ? fail(401, "请先登录") : ok(INVITATIONS.containsKey(u.id));
		});
		s.route("mgxbapp/user/saveInvitationCode", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			if (req.param("invitationCode", "").isEmpty()) return fail(1, "请输入邀请码");
			INVITATIONS.put(u.id, req.param("invitationCode"));
			return ok(true);
		});

		s.route("mgxbapp/appNewResource/collect/list", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			Map<String, List<Object>> byType = new LinkedHashMap<>();
			for (StubStore.Item i : st.collected(u.id, req.param("resType")))
				byType.computeIfAbsent(StubStore.HUIBEN.equals(i.type) ? StubStore.BOOK : i.type, k -> new ArrayList<>()).add(res(i, u));
			List<Object> groups = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : byType.entrySet())
				groups.add(map("resType", e.getKey(), "content", e.getValue()));
			return ok(groups);
		});
		s.route("mgxbapp/appNewResource/collect/cancel/batch", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			for (Map<?, ?> c : new Gson().fromJson(req.param("collectJson", "[]"), Map[].class))
				st.uncollect(u.id, String.valueOf(c.get("resId")));
			return ok(null);
		});
		s.route("mgxbapp/appNewResource/collect", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			return st.collect(u.id, req.param("resId")) || st.isCollected(u.id, req.param("resId")) ? ok(null) : fail(1, "资源不存在");
		});
		s.route("mgxbapp/appNewResource/cancel/collect", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			st.uncollect(u.id, req.param("resId"));
			return ok(null);
		});
		s.route("mgxbapp/appNewResource/purchased/list", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			List<Object> bought = new ArrayList<>();
			for (StubStore.Order o : st.orders(u.id)) {
				StubStore.Item i = st.item(o.itemId);
				if (i != null) bought.add(res(i, u));
			}
			return ok(map("seriesContent", bought));
		});
		s.route("mgxbapp/appNewResource/update/list", req -> {
			List<StubStore.Item> all = st.search(null, null);
			java.util.Collections.reverse(all);
			List<Object> out = new ArrayList<>();
			for (StubStore.Item i : StubStore.page(all, req.intParam("start", 0), req.intParam("size", 20))) out.add(res(i, user(req)));
			return ok(out);
		});

		s.route("mgxbapp/appNewResource/detailByOrid", req -> detail(st, req.param("orid"), user(req)));
		s.route("mgxbapp/appNewResource/detail", req -> detail(st, req.param("resId"), user(req)));
		s.route("mgxbapp/appNewResource/serial/list", req -> series(st, req.param("seriesId"), user(req)));
		s.route("mgxbapp/appNewResource/currentRes/serial/list", req -> {
			StubStore.Item i = st.item(req.param("resId"));
			if (i == null) return fail(1, "资源不存在");
			// an item outside any series plays as a list of itself, which has no id or name (the player puts a series' name before the title and shares only a series)
			return i.series != null ? series(st, i.series, user(req)) : ok(map("id", "", "name", "", "type", i.type, "cover", i.cover(),
					"brief", i.brief, "content", List.of(res(i, user(req))), "collectFlag", user(req) != null && st.isCollected(user(req).id, i.id)));
		});

		// the ways to pay: the address of the VIP offer page for this user's session, and whether the phone bill is offered
		s.route("mgxbapp/migu/pay/select", req -> ok(map("payUrl", user(req) == null ? "" : StubServer.HOST + "/mgxbapp/migu/pay/page?token=" + req.token(),
				"isHenanPhone", user(req) != null)));
		s.routeHtml("mgxbapp/migu/pay/page", req -> {
			StubStore.User u = user(req);
			if (u == null) return V3BookPlayerEndpoints.page("开通会员", "<p>请先登录</p>");
			return V3BookPlayerEndpoints.page("开通会员", "<p>" + u.nickname + (u.vip ? "，您已是会员" : "，开通VIP，享会员特权！") + "</p>"
					+ "<p>连续包月 " + VIP_MONTH_PRICE / 100 + "元/月</p><p>微信支付 · 支付宝支付 · 话费支付</p>");
		});
		// the Mine tab's web pages: the points mall signs in the user of the session it is sent (a guest without one)
		// and opens the mall (or the mall page it is to go back to); 签到 greets the session's user too; the
		// exchange centre is a plain page
		s.routeHtml("mgxbapp/duiba/autologin", req -> {
			StubStore.User u = pageUser(req);
			String back = req.param("dbredirect", "");
			return html("福利商城", u == null ? "<p>欢迎来到福利商城</p><p>登录后用聪明豆兑换好礼</p>" : "<p>" + esc(u.nickname) + "，欢迎来到福利商城</p><p>用聪明豆兑换好礼</p>"
					+ (back.isEmpty() ? "" : "<p><a href=\"" + esc(back) + "\">继续</a></p>"));
		});
		s.routeHtml("h5/point/", req -> {
			StubStore.User u = pageUser(req);
			return html("签到", u == null ? "<p>每日签到领聪明豆</p><p>登录后签到</p>"
					: "<p>" + esc(u.nickname) + "，每日签到领聪明豆</p><p><button>签到</button></p>");
		});
		s.routeHtml("h5/app/vip-exchange/index.html", req -> html("兑换中心",
				"<form><p>兑换码 <input name=\"code\" value=\"" + esc(req.param("code", "")) + "\"></p><p><button>兑换</button></p></form>"));
		s.route("mgxbapp/appNewResource/order", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			String orderId = newOrder(st, u, req.param("goodsId"));
			return ok(map("appid", "stub-wechat-app", "partnerid", "stub-partner", "prepayid", orderId,
					"package", "Sign=WXPay", "noncestr", orderId, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
					"sign", "unsigned"));
		});
		s.route("mgxbapp/appNewResource/alipay/order", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			return ok("out_trade_no=" + newOrder(st, u, req.param("goodsId")) + "&subject=" + req.param("goodsId", ""));
		});
		s.route("mgxbapp/migu/isSupportBossPay", req -> ok(user(req) != null));
		s.route("mgxbapp/migu/bossMonthSDKOrder", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			return ok(map("orderId", newOrder(st, u, "vip"), "price", VIP_MONTH_PRICE, "tel", u.phone, "cType", "2",
					"isMonthly", true, "operType", "0", "productId", "vip-month", "servCode", "vip", "spCode", "698001",
					"cpId", "stub-cp", "cpparam", ""));
		});
		s.route("mgxbapp/migu/getTradeInfo", req -> {
			StubStore.User u = user(req);
			if (u == null) return fail(401, "请先登录");
			StubStore.Item i = st.item(req.param("orid"));
			if (i == null) return fail(1, "资源不存在");
			return ok(map("orderId", newOrder(st, u, i.id), "price", i.price, "tel", u.phone, "cType", "2",
					"isMonthly", false, "operType", "0", "contentId", i.id, "cpId", "stub-cp", "cpparam", ""));
		});
		s.route("mgxbapp/migu/queryOrderResult", req -> ok(0));
		s.route("mgxbapp/migu/queryTradeResult", req -> ok(false));
	}

	/** The user of a web page: the session comes as the "token" cookie the app syncs into its web views (or as a token). */
	static StubStore.User pageUser(StubServer.Req req) {
		String cookies = req.headers.get("cookie");
		if (cookies != null) {
			for (String c : cookies.split(";")) {
				c = c.trim();
				if (c.startsWith("token=")) return StubStore.get().userByToken(c.substring("token=".length()));
			}
		}
		return user(req);
	}

	private static Object detail(StubStore st, String id, StubStore.User u) {
		StubStore.Item i = st.item(id);
		return i == null ? fail(1, "资源不存在") : ok(res(i, u));
	}

	/** The items of a series, under the series' name. */
	private static Object series(StubStore st, String seriesId, StubStore.User u) {
		List<Object> content = new ArrayList<>();
		StubStore.Item first = null;
		for (StubStore.Item i : st.search(null, null)) {
			if (!seriesId.equals(i.series)) continue;
			if (first == null) first = i;
			content.add(res(i, u));
		}
		if (first == null) return fail(1, "系列不存在");
		String[] named = V1ModulesEndpoints.SERIES.getOrDefault(seriesId, V3HomeEndpoints.ALBUMS.get(seriesId));
		return ok(map("id", seriesId, "name", named[0], "type", first.type, "cover", first.cover(), "brief", named[1],
				"content", content, "collectFlag", u != null && st.isCollected(u.id, seriesId)));
	}

	/** An unpaid order; VIP and unknown goods are not catalogue items, so only items go to the store. */
	private static String newOrder(StubStore st, StubStore.User u, String goodsId) {
		StubStore.Order o = st.order(u.id, goodsId);
		return o != null ? o.id : "o-" + u.id + "-" + goodsId + "-" + System.nanoTime();
	}

	static Map<String, Object> userInfo(StubStore.User u, String token) throws java.text.ParseException {
		return map("login", "login", "suberId", u.id, "uid", u.id, "nickName", u.nickname, "mdn", u.phone,
				"mobilePhone", true, "vipFlag", u.vip ? 1 : 0, "uSessionId", token,
				"childGender", Integer.parseInt(u.extra.getOrDefault("v3.childGender", "1")),
				"childBirthday", new SimpleDateFormat("yyyy-MM", Locale.ROOT).parse(u.extra.getOrDefault("v3.childBirthday", "2020-01")).getTime());
	}

	private static String html(String title, String body) {
		return new String(V3BookPlayerEndpoints.page(title, body), java.nio.charset.StandardCharsets.UTF_8);
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
