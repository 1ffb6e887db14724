package stubserver;

import java.util.ArrayList;
import java.util.List;

import static stubserver.V3HomeEndpoints.map;

/**
 * Stands in for the Aliyun feedback service that the feedback SDK's screen sends to: feedback/ali/send
 * keeps the text ("content") in {@link #FEEDBACK} and answers that it was received, quoting it.
 */
public class AliFeedbackEndpoints {
	/** Feedback received, oldest first. */
	public static final List<String> FEEDBACK = new ArrayList<>();

	public static void register(StubServer s) {
		s.route("feedback/ali/send", req -> {
			String content = req.param("content", "").trim();
			if (content.isEmpty()) return map("success", false, "reply", "请输入反馈内容");
			int n;
			synchronized (FEEDBACK) {
				FEEDBACK.add(content);
				n = FEEDBACK.size();
			}
			return map("success", true, "reply", "已收到您的反馈“" + content + "”（第" + n + "条），我们会尽快处理，谢谢！");
		});
	}
}
