package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.V2Endpoints.answer;

/**
 * Stands in for the V2 (com.bribeno) pay back end: VIP tiers, WeChat/Alipay orders of a resource or
 * tier, the Migu phone-bill orders and the SMS pay directive. Billing never pays: an order is paid
 * only when a test marks it (StubStore.setPaid) or makes the user VIP. The user is the one of the
 * XBSESSIONID cookie.
 */
public class V2PayEndpoints {
	private static final Pattern SESSION = Pattern.compile("XBSESSIONID=([^;]+)");

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.route("pay/vip/list", req -> {
			List<Object> tiers = new ArrayList<>();
			tiers.add(tier("vip-1m", "1个月", 1500, "", 0));
			tiers.add(tier("vip-12m", "12个月", 12800, "立省52元", 1));
			return answer(0, "", tiers);
		});
		s.route("pay/weixin/order", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(-800, "请先登录", null);
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("appid", "stub-wechat-app");
			info.put("partnerid", "stub-partner");
			// The prepayid is this store's order id or a made-up one, not one issued by WeChat
			// Pay's unified order, and the sign below is fixed text, not the signature WeChat Pay
			// requires over these fields.
			info.put("prepayid", order(st, u, req.param("orid")));
			info.put("package", "Sign=WXPay");
			info.put("noncestr", String.valueOf(System.nanoTime()));
			info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			info.put("sign", "unsigned");
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("payType", "WECHAT");
			r.put("payInfo", info);
			return answer(0, "", r);
		});
		s.route("pay/alipay/order", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(-800, "请先登录", null);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("payType", "ALIPAY");
			// Alipay's app pay order string carries app_id, method, biz_content and a sign; this
			// one holds only the trade number and the subject.
			r.put("signContent", "out_trade_no=" + order(st, u, req.param("orid")) + "&subject=" + req.param("orid", ""));
			return answer(0, "", r);
		});
		// Single resource on the phone bill: the order stays unpaid until a test pays it.
		s.route("migu/order/create", req -> {
			StubStore.User u = user(req);
			StubStore.Item i = st.item(req.param("orid"));
			Map<String, Object> r = new LinkedHashMap<>();
			if (u == null || i == null) {
				r.put("code", 1);
				r.put("msg", u == null ? "请先登录" : "资源不存在");
			} else if (st.canUse(u, i)) {
				r.put("code", 0);
				r.put("msg", "");
			} else {
				st.order(u.id, i.id);
				r.put("code", 1);
				r.put("msg", "话费支付未成功");
			}
			return r;
		});
		s.route("migu/vip/createOrder", req -> user(req) == null ? answer(1, "请先登录", null) : answer(0, "", null));
		s.route("migu/vip/smsPayInfo", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(1, "请先登录", null);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("target", "10658000");
			r.put("subscribeDirective", "KTXB" + u.id);
			r.put("unsubscribeDirective", "TDXB" + u.id);
			r.put("isHeNan", true);
			return answer(0, "", r);
		});
		StubServer.Handler sdkOrder = req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(1, "请先登录", null);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("orderId", "v-" + u.id + "-" + System.nanoTime());
			r.put("price", 1500);
			r.put("tel", u.phone);
			r.put("cType", "2");
			r.put("isMonthly", true);
			r.put("operType", "0");
			r.put("productId", "vip-month");
			r.put("servCode", "vip");
			r.put("spCode", "698001");
			r.put("cpId", "stub-cp");
			r.put("cpparam", "");
			return answer(0, "", r);
		};
		s.route("migu/vip/sdkOrder", sdkOrder);
		s.route("migu/vip/products", sdkOrder);
		s.route("migu/vip/subscriptions", req -> vip(req));
		s.route("migu/vip/unsubscribeInfo", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(1, "请先登录", null);
			if (!u.vip) return answer(1, "没有可退订的包月", null);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("payType", "sms");
			r.put("fee", "1500");
			r.put("orderId", "v-" + u.id);
			r.put("cpID", "stub-cp");
			r.put("spServCode", "vip");
			r.put("productID", "vip-month");
			r.put("spCode", "698001");
			r.put("channelID", "J0020082");
			r.put("cpParam", "");
			return answer(0, "", r);
		});
		s.route("migu/vip/queryOrder", req -> vip(req));
		s.route("migu/vip/query", req -> vip(req));
		s.route("migu/order/query", req -> paid(st, req));
		s.route("migu/order/cancel", req -> paid(st, req));
	}

	private static Map<String, Object> tier(String orid, String title, int vprice, String vBrief, int recommend) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("orid", orid);
		m.put("title", title);
		m.put("vprice", vprice);
		m.put("vBrief", vBrief);
		m.put("recommend", recommend);
		return m;
	}

	/** The stored order of a resource, or an unstored one of a VIP tier. */
	private static String order(StubStore st, StubStore.User u, String orid) {
		StubStore.Order o = st.order(u.id, orid);
		return o != null ? o.id : "v-" + u.id + "-" + orid + "-" + System.nanoTime();
	}

	private static Object vip(StubServer.Req req) {
		StubStore.User u = user(req);
		return u == null ? answer(1, "请先登录", null) : answer(0, "", u.vip);
	}

	/** A monthly VIP order (resType 288) is paid when the user is VIP, a resource order when the user may use it. */
	private static Object paid(StubStore st, StubServer.Req req) {
		StubStore.User u = user(req);
		if (u == null) return answer(1, "请先登录", null);
		if ("288".equals(req.param("resType", "288"))) return answer(0, "", u.vip);
		StubStore.Item i = st.item(req.param("orid"));
		return answer(0, "", i != null && st.canUse(u, i));
	}

	private static StubStore.User user(StubServer.Req req) {
		Matcher m = SESSION.matcher(req.headers.getOrDefault("cookie", ""));
		return StubStore.get().userByToken(m.find() ? m.group(1) : null);
	}
}
