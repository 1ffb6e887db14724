package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the V1 module endpoints of the store, detail, series, read check and order list,
 * in the XML of {@link V1ParkEndpoints}. The user is the one whose token the "sid" header carries.
 * Paths: r/xq.do (detail: t, i), r/jx.do (featured of type t), r/xl.do (series i of type t, from
 * s), validate.do (may the user read i), tpackage/getOrderList.do (the user's paid items, a block per type),
 * store/shaixuan.do (the catalogue filter of each resource type: age, all only),
 * user/sendVerifyCode.do (SMS code to mdn), migu/payNotice.do (phone-bill order of item i with the
 * SMS code: the order is kept unpaid and the charge answers 34999, as a billing stand-in must).
 */
public class V1ModulesEndpoints {

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.routeXml("r/xq.do", req -> {
			StubStore.Item i = st.item(req.param("i", ""));
			if (i == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			V1ParkEndpoints.block(b, i.type, i.title, list(i));
			return b.append("</res>").toString();
		});
		s.routeXml("r/jx.do", req -> {
			String type = V1ParkEndpoints.type(req.intParam("t", 0));
			List<StubStore.Item> items = st.search(null, type == null ? StubStore.BOOK : type);
			items.sort(Comparator.comparingInt((StubStore.Item i) -> i.clicks).reversed());
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			V1ParkEndpoints.block(b, type == null ? StubStore.BOOK : type, "精选", StubStore.page(items, 0, 6));
			return b.append("</res>").toString();
		});
		s.routeXml("r/xl.do", req -> {
			String series = req.param("i", "");
			List<StubStore.Item> items = new ArrayList<>();
			for (StubStore.Item i : st.search(null, V1ParkEndpoints.type(req.intParam("t", 0)))) {
				if (series.equals(i.series)) items.add(i);
			}
			StringBuilder b = new StringBuilder("<res result=\"0\" total=\"" + items.size() + "\">");
			V1ParkEndpoints.block(b, items.isEmpty() ? StubStore.BOOK : items.get(0).type, series,
					StubStore.page(items, req.intParam("s", 0), 20));
			return b.append("</res>").toString();
		});
		s.routeXml("validate.do", req -> {
			StubStore.Item i = st.item(req.param("i", ""));
			if (i == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			if (st.canUse(st.userByToken(req.headers.get("sid")), i)) return "<res result=\"0\"/>";
			return "<res result=\"4008\"><message>请先购买</message></res>";
		});
		s.routeXml("tpackage/getOrderList.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"2004\"><message>请先登录</message></res>";
			StringBuilder b = new StringBuilder("<res result=\"0\">");
			for (String type : V1ParkEndpoints.TYPES) {
				List<StubStore.Item> paid = new ArrayList<>();
				for (StubStore.Order o : st.orders(u.id)) {
					StubStore.Item i = st.item(o.itemId);
					if (o.paid && i != null && type.equals(i.type)) paid.add(i);
				}
				if (!paid.isEmpty()) V1ParkEndpoints.block(b, type, "已购买", paid);
			}
			return b.append("</res>").toString();
		});
		s.routeXml("store/shaixuan.do", req -> {
			StringBuilder b = new StringBuilder("<filters>");
			for (String type : V1ParkEndpoints.TYPES) {
				int t = V1ParkEndpoints.restype(type);
				b.append("<resource type=\"").append(t).append("\">age/年龄:0,全部</resource>");
				if (t == 0x050) b.append("<resource type=\"64\">age/年龄:0,全部</resource>");
			}
			return b.append("</filters>").toString();
		});
		s.routeXml("user/sendVerifyCode.do", req -> {
			String mdn = req.param("mdn", "");
			if (!mdn.matches("1\\d{10}")) return "<res result=\"1002\"><message>手机号不正确</message></res>";
			st.issueSmsCode(mdn);
			return "<res result=\"0\"/>";
		});
		s.routeXml("migu/payNotice.do", req -> {
			StubStore.User u = st.userByToken(req.headers.get("sid"));
			if (u == null) return "<res result=\"33903\"><message>鉴权失败</message></res>";
			StubStore.Item i = st.item(req.param("i", ""));
			if (i == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			String code = st.smsCode(u.phone);
			if (code == null || !code.equals(req.param("code"))) return "<res result=\"800204\"><message>验证码错误</message></res>";
			st.order(u.id, i.id);
			return "<res result=\"34999\"><message>计费失败</message></res>";
		});
	}

	private static List<StubStore.Item> list(StubStore.Item i) {
		List<StubStore.Item> l = new ArrayList<>();
		l.add(i);
		return l;
	}
}
