package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class StubServerTest {
	@Before
	public void setUp() {
		StubServer.start();
		// The store is one shared instance; resetting it keeps one test's users, codes and orders
		// out of the next.
		StubStore.get().reset();
	}

	private static Map<?, ?> get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.HOST + "/" + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
		}
	}

	private static List<?> result(Map<?, ?> answer) {
		return (List<?>) answer.get("result");
	}

	@Test
	public void listsFilterByTypeAndPage() throws Exception {
		// With 2 rows a page, page 2 starts at the third video; only one is there, v3.
		List<?> videos = result(get("mgxbapp/home/bottom/list?resType=VIDEO&page=2&rows=2"));
		assertEquals(1, videos.size());
		assertEquals("v3", ((Map<?, ?>) videos.get(0)).get("id"));
		// home recommendations: page 2 of 5 rows starts at the 6th item, in sections of 3
		List<?> sections = result(get("mgxbapp/home?page_num=2&rows=5"));
		assertEquals(2, sections.size());
		assertEquals("v3", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) sections.get(0)).get("model")).get(0)).get("linkValue"));
	}

	@Test
	public void userInfoNeedsTheTokenOfAnIssuedSmsCode() throws Exception {
		// Gson reads every JSON number into a Map as a double, hence 401.0.
		assertEquals(401.0, get("mgxbapp/user/get/info").get("resultCode"));
		StubStore st = StubStore.get();
		String code = st.issueSmsCode("13800000009");
		// A wrong code gives no token.
		assertNull(st.smsLogin("13800000009", "x" + code));
		String token = st.smsLogin("13800000009", code);
		// A code works only once: a second login with it gives null.
		assertNull(st.smsLogin("13800000009", code));
		Map<?, ?> info = (Map<?, ?>) get("mgxbapp/user/get/info?token=" + token).get("result");
		assertEquals("13800000009", info.get("mdn"));
		// a paid resource is not playable until its order is paid, which only a test can do
		StubStore.User u = st.userByToken(token);
		st.order(u.id, "b3");
		assertTrue(!st.canUse(u, st.item("b3")));
		st.setPaid(u.id, "b3");
		assertTrue(st.canUse(u, st.item("b3")));
	}
}
