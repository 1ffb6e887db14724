package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

public class StubServerTest {
	@Before
	public void setUp() {
		StubServer.start();
		StubStore.get().reset();
	}

	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.HOST + "/" + path).openConnection();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void searchFiltersByQueryAndTypeAndPagesByOffset() throws Exception {
		String all = get("park/res/search?key=%E6%B5%B7%E6%B4%8B"); // 海洋
		assertEquals(2, all.split("<res ").length - 1);
		String second = get("park/res/search?key=%E6%B5%B7%E6%B4%8B&restype=96&start=1&count=5");
		assertEquals(1, second.split("<res ").length - 1);
		assertTrue(second.contains("orid=\"v2\""));
		assertTrue(get("park/res/search?key=x&restype=7").startsWith("<xb result=\"102\""));
	}

	@Test
	public void userInfoNeedsTheIssuedToken() throws Exception {
		assertTrue(get("mgxbapp/user/get/info").contains("\"resultCode\":401"));
		StubStore st = StubStore.get();
		String code = st.issueSmsCode("13800000009");
		assertEquals(null, st.smsLogin("13800000009", "x" + code));
		String token = st.smsLogin("13800000009", code);
		assertEquals(null, st.smsLogin("13800000009", code));
		String info = get("mgxbapp/user/get/info?token=" + token);
		assertTrue(info, info.contains("\"resultCode\":0") && info.contains("\"mdn\":\"13800000009\""));
		assertEquals(200, ((HttpURLConnection) new URL(StubServer.HOST + "/img/cover/b1.png").openConnection()).getResponseCode());
	}
}
