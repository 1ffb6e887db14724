package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the V2 (com.bribeno) back end: answers {resultCode, resultMsg, result}.
 * Feedback is kept in {@link #FEEDBACK}.
 */
public class V2Endpoints {
	/** Feedback received, "content|contact" each. */
	public static final List<String> FEEDBACK = new ArrayList<>();

	static Map<String, Object> answer(int code, String msg, Object result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("resultCode", code);
		m.put("resultMsg", msg);
		m.put("result", result);
		return m;
	}

	public static void register(StubServer s) {
		s.route("user/feedback", req -> {
			String content = req.param("content", "");
			if (content.trim().isEmpty()) return answer(1, "反馈内容为空", null);
			synchronized (FEEDBACK) {
				FEEDBACK.add(content + "|" + req.param("contact", ""));
			}
			return answer(0, "", null);
		});
	}
}
