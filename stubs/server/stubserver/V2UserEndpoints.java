package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.V2Endpoints.answer;

/**
 * Stands in for the V2 (com.bribeno) account back end: SMS codes, password/SMS/third-party
 * sign-in, register, password reset, phone and third-party binding, profile, logout, VIP card
 * codes and the version check. The session is the XBSESSIONID cookie; SMS codes are those
 * StubStore issues (read by tests with StubStore.smsCode).
 */
public class V2UserEndpoints {
	/** VIP card codes and the days each gives. */
	static final Map<String, Integer> VIP_CODES = new LinkedHashMap<>();
	private static final Pattern SESSION = Pattern.compile("XBSESSIONID=([^;]+)");
	private static final String[] THIRD = {"weixin", "qq", "sina"};
	/** China Mobile's number blocks (the phone bill can pay only from these). */
	static final String CHINA_MOBILE = "1(3[4-9]|4[78]|5[0-27-9]|78|8[2-478]|98)\\d{8}";
	/** The newest app version the version check knows. */
	static final String NEWEST_VERSION = "4.2.0";

	static {
		VIP_CODES.put("888800000030", 30);
		VIP_CODES.put("888800000365", 365);
	}

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.route("user/sms/send", req -> {
			String mdn = req.param("mdn", "");
			String type = req.param("smsType", "");
			if (!mdn.matches("1\\d{10}")) return answer(1, "请输入正确的手机号", null);
			boolean known = st.userByPhone(mdn) != null;
			if ("1".equals(type) && known) return answer(1, "该手机号已注册", null);
			if (("3".equals(type) || "4".equals(type)) && !known) return answer(1, "该手机号未注册", null);
			if ("5".equals(type) && known) return answer(1, "该手机号已绑定其他账号", null);
			String token = null;
			if ("23".equals(type)) {
				StubStore.User u = user(req);
				if (u == null) return answer(401, "请先登录", null);
				token = UUID.randomUUID().toString();
				u.extra.put("payPhoneToken", token);
			}
			st.issueSmsCode(mdn);
			return answer(0, "", token);
		});
		s.route("user/account/check", req -> st.userByPhone(req.param("mdn", "")) != null
				? answer(0, "", null) : answer(1, "该手机号未注册", null));
		s.route("user/account/status", req -> req.param("mdn", "").matches("1\\d{10}")
				? answer(0, "", st.userByPhone(req.param("mdn")) != null) : answer(1, "请输入正确的手机号", null));
		s.route("user/login", req -> {
			String token = st.login(req.param("mdn", ""), req.param("password", ""));
			return token == null ? answer(1, "账号或密码错误", null) : signedIn(req, st.userByToken(token), token);
		});
		s.route("user/smsLogin", req -> {
			String token = st.smsLogin(req.param("mdn", ""), req.param("verifyCode"));
			return token == null ? answer(1, "验证码错误", null) : signedIn(req, st.userByToken(token), token);
		});
		s.route("user/register", req -> register(req, req.param("mdn", ""), req.param("verifyCode"), req.param("password", "")));
		s.route("user/session/register", req -> register(req, req.param("phone", ""), req.param("validCode"), req.param("password", "")));
		s.route("user/password/reset", req -> reset(req.param("mdn", ""), req.param("verifyCode"), req.param("password", "")));
		s.route("user/session/password/reset", req -> reset(req.param("phone", ""), req.param("validCode"), req.param("newPassword", "")));
		s.route("user/logout", req -> {
			st.logout(session(req));
			return answer(0, "", null);
		});
		s.route("user/session/logout", req -> {
			st.logout(req.param("sessionId"));
			return answer(0, "", null);
		});
		s.route("user/phone/bind", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			String mdn = req.param("mdn", "");
			if (st.userByPhone(mdn) != null) return answer(1, "该手机号已绑定其他账号", null);
			if (!checkCode(mdn, req.param("verifyCode"))) return answer(1, "验证码错误", null);
			u.phone = mdn;
			u.password = req.param("password", "");
			return answer(0, "", null);
		});
		s.route("user/payPhone/bind", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			String mdn = req.param("mdn", "");
			String token = req.param("token", "");
			if (token.isEmpty() || !token.equals(u.extra.get("payPhoneToken")) || !checkCode(mdn, req.param("verifyCode")))
				return answer(1, "验证码错误", null);
			u.extra.remove("payPhoneToken");
			u.extra.put("payMsisdn", mdn);
			return answer(0, "", null);
		});
		s.route("user/payPhone/unbind", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			u.extra.remove("payMsisdn");
			return answer(0, "", null);
		});
		s.route("user/third/login", req -> {
			StubStore.User u = byThird(req.param("type", ""), req.param("uid", ""));
			if (u != null) return signedIn(req, u, st.token(u));
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("registered", false);
			r.put("randomId", UUID.randomUUID().toString());
			return answer(0, "", r);
		});
		s.route("user/third/create", req -> {
			String type = req.param("type", ""), uid = req.param("uid", "");
			if (uid.isEmpty()) return answer(1, "授权信息无效", null);
			StubStore.User u = byThird(type, uid);
			if (u == null) u = newUser("", "", type + "用户");
			u.extra.put("third." + type, uid);
			return signedIn(req, u, st.token(u));
		});
		s.route("user/third/bindPhone", req -> {
			String mdn = req.param("mobile", "");
			if (!checkCode(mdn, req.param("checkCode"))) return answer(1, "验证码错误", null);
			StubStore.User u = st.userByPhone(mdn);
			if (u == null) u = newUser(mdn, req.param("password", ""), mdn);
			u.extra.put("third." + req.param("type", ""), req.param("uid", ""));
			return signedIn(req, u, st.token(u));
		});
		s.route("user/third/bindAccount", req -> {
			String token = st.login(req.param("mobile", ""), req.param("password", ""));
			if (token == null) return answer(1, "账号或密码错误", null);
			StubStore.User u = st.userByToken(token);
			u.extra.put("third." + req.param("type", ""), req.param("uid", ""));
			return signedIn(req, u, token);
		});
		s.route("user/third/bind", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			u.extra.put("third." + req.param("type", ""), req.param("uid", ""));
			return answer(0, "", null);
		});
		s.route("user/third/unbind", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			return u.extra.remove("third." + req.param("type", "")) != null ? answer(0, "", null) : answer(1, "未绑定该账号", null);
		});
		s.route("user/profile/update", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			String nick = req.param("nickName", "");
			if (nick.isEmpty()) return answer(1, "昵称不能为空", null);
			u.nickname = nick;
			for (String k : new String[]{"icon", "gender", "childNickName", "childGender", "childBirthday"}) {
				u.extra.put(k, req.param(k, ""));
			}
			return signedIn(req, u, session(req));
		});
		s.route("vip/code/info", req -> {
			String why = unusable(req.param("code", ""));
			return why != null ? answer(1, why, null) : answer(0, "", VIP_CODES.get(req.param("code")));
		});
		s.route("vip/code/check", req -> {
			String why = unusable(req.param("code", ""));
			return why != null ? answer(1, why, null) : answer(0, "", null);
		});
		s.route("vip/code/exchange", req -> {
			StubStore.User u = user(req);
			if (u == null) return answer(401, "请先登录", null);
			String code = req.param("code", "");
			String why = unusable(code);
			if (why != null) return answer(1, why, null);
			u.extra.put("usedCode." + code, "1");
			u.extra.put("vipDays", String.valueOf(Integer.parseInt(u.extra.getOrDefault("vipDays", "0")) + VIP_CODES.get(code)));
			// the code's days run on from today, or from the end of the time still left
			long from = Math.max(System.currentTimeMillis(), Long.parseLong(u.extra.getOrDefault("vipExpiry", "0")));
			u.extra.put("vipExpiry", String.valueOf(from + VIP_CODES.get(code) * 24L * 3600 * 1000));
			u.vip = true;
			return answer(0, "", null);
		});
		s.route("app/version/check", req -> {
			if (!older(req.param("versionName", ""), NEWEST_VERSION)) return answer(0, "", null);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("appName", "童趣天地");
			r.put("isForceUpdate", 2);
			r.put("newAppVersionName", NEWEST_VERSION);
			r.put("newAppSize", "12.3M");
			r.put("newAppUrl", StubServer.HOST + "/download/app-" + NEWEST_VERSION + ".apk");
			r.put("newAppUpdateDesc", "修复已知问题");
			return answer(0, "", r);
		});
	}

	/** True when the dotted version sent is older than newest (a missing or unreadable one counts as older). */
	static boolean older(String sent, String newest) {
		String[] a = sent.split("\\."), b = newest.split("\\.");
		for (int i = 0; i < b.length; i++) {
			int x;
			try {
				x = i < a.length ? Integer.parseInt(a[i]) : 0;
			} catch (NumberFormatException e) {
				return true;
			}
			if (x != Integer.parseInt(b[i])) return x < Integer.parseInt(b[i]);
		}
		return false;
	}

	private static String session(StubServer.Req req) {
		Matcher m = SESSION.matcher(req.headers.getOrDefault("cookie", ""));
		return m.find() ? m.group(1) : null;
	}

	private static StubStore.User user(StubServer.Req req) {
		return StubStore.get().userByToken(session(req));
	}

	private static boolean checkCode(String mdn, String code) {
		return code != null && code.equals(StubStore.get().smsCode(mdn));
	}

	private static StubStore.User newUser(String phone, String password, String nickname) {
		StubStore st = StubStore.get();
		synchronized (st) {
			StubStore.User u = new StubStore.User();
			u.id = "u" + (st.users.size() + 1);
			u.phone = phone;
			u.password = password;
			u.nickname = nickname;
			st.users.put(u.id, u);
			return u;
		}
	}

	private static StubStore.User byThird(String type, String uid) {
		for (StubStore.User u : StubStore.get().users.values()) {
			if (!uid.isEmpty() && uid.equals(u.extra.get("third." + type))) return u;
		}
		return null;
	}

	private static Object register(StubServer.Req req, String mdn, String code, String password) {
		StubStore st = StubStore.get();
		if (st.userByPhone(mdn) != null) return answer(1, "该手机号已注册", null);
		if (!checkCode(mdn, code)) return answer(1, "验证码错误", null);
		if (password.length() < 6) return answer(1, "密码格式错误", null);
		newUser(mdn, password, mdn);
		String token = st.smsLogin(mdn, code);
		return signedIn(req, st.userByToken(token), token);
	}

	private static Object reset(String mdn, String code, String password) {
		StubStore st = StubStore.get();
		StubStore.User u = st.userByPhone(mdn);
		if (u == null) return answer(1, "该手机号未注册", null);
		if (!checkCode(mdn, code)) return answer(1, "验证码错误", null);
		u.password = password;
		st.logout(st.smsLogin(mdn, code));
		return answer(0, "", null);
	}

	private static String unusable(String code) {
		if (!VIP_CODES.containsKey(code)) return "兑换码无效";
		for (StubStore.User u : StubStore.get().users.values()) {
			if (u.extra.containsKey("usedCode." + code)) return "该兑换码已使用";
		}
		return null;
	}

	/** The session cookie and the signed-in user as the V2 client reads it. */
	private static Object signedIn(StubServer.Req req, StubStore.User u, String token) {
		req.replyHeaders.put("Set-Cookie", "XBSESSIONID=" + token + "; Path=/");
		StringBuilder type = new StringBuilder(u.phone.isEmpty() ? "0" : "1");
		for (String t : THIRD) type.append(u.extra.containsKey("third." + t) ? '1' : '0');
		while (type.length() < 16) type.append('0');
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("registered", true);
		r.put("tokenId", token);
		r.put("suberId", u.id);
		r.put("nickName", u.nickname);
		r.put("mdn", u.phone);
		r.put("suberType", type.toString());
		r.put("vipFlag", u.vip ? 1 : 0);
		r.put("mobilePhone", u.phone.matches(CHINA_MOBILE));
		r.put("icon", u.extra.getOrDefault("icon", ""));
		r.put("gender", Integer.parseInt(u.extra.getOrDefault("gender", "0")));
		r.put("childNickName", u.extra.getOrDefault("childNickName", ""));
		r.put("childGender", Integer.parseInt(u.extra.getOrDefault("childGender", "0")));
		r.put("childBirthday", birthday(u.extra.getOrDefault("childBirthday", "")));
		return answer(0, "", r);
	}

	/** "yyyy-MM" as the first of that month, in milliseconds (0 when unset). */
	private static long birthday(String yearMonth) {
		if (!yearMonth.matches("\\d{4}-\\d{2}")) return 0;
		return java.time.LocalDate.parse(yearMonth + "-01").atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
