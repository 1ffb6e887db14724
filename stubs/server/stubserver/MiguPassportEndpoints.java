package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the Migu passport that the SSO SDK's AuthnHelper asks (path after SERVER_HOST):
 * migusso/passport/token (account, password) answers resultCode 102000 and a sign-in token for a
 * known account with its password, 103103 for an unknown account and 103105 for a wrong password
 * (the SDK's codes); migusso/passport/logout (token) ends that sign-in.
 */
public class MiguPassportEndpoints {
	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.route("migusso/passport/token", req -> {
			Map<String, Object> m = new LinkedHashMap<>();
			String account = req.param("account", "");
			String token = st.login(account, req.param("password", ""));
			m.put("resultCode", token != null ? 102000 : st.userByPhone(account) == null ? 103103 : 103105);
			if (token != null) m.put("token", token);
			return m;
		});
		s.route("migusso/passport/logout", req -> {
			st.logout(req.token());
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("resultCode", 102000);
			return m;
		});
	}
}
