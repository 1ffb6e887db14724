package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.V3HomeEndpoints.map;
import static stubserver.V3HomeEndpoints.ok;

/**
 * Stands in for the V3 back end's search (SearchApi). Search filters the catalogue
 * by the keyword and groups the hits by resource type; feedback is kept in {@link #FEEDBACK}.
 */
public class V3SearchEndpoints {
	/** Feedback received, "keyword|content" each. */
	public static final List<String> FEEDBACK = new ArrayList<>();

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.route("mgxbapp/search/resources", req -> {
			int skip = req.intParam("skip", 0), size = req.intParam("size", 20);
			Map<String, Object> groups = new LinkedHashMap<>();
			for (String type : new String[]{"BOOK", "VIDEO", "AUDIO"}) {
				String want = req.param("resType");
				if (want != null && !want.isEmpty() && !want.equalsIgnoreCase(type)) continue;
				List<StubStore.Item> found = st.search(req.param("keyword"), type);
				if ("BOOK".equals(type)) found.addAll(st.search(req.param("keyword"), StubStore.HUIBEN));
				List<Object> hits = new ArrayList<>();
				for (StubStore.Item i : StubStore.page(found, skip, size)) {
					hits.add(map("series", false, "_source", map("id", i.id, "title", i.title, "brief", i.brief,
							"cover", i.cover(), "res_type", type, "get_way", i.getWay, "price", i.price,
							"click_num", i.clicks, "publisher", i.author)));
				}
				groups.put(type, map("hits", hits));
			}
			return ok(groups);
		});
		s.route("mgxbapp/search/hotwords", req -> {
			List<Object> words = new ArrayList<>();
			for (StubStore.Item i : StubStore.page(new ArrayList<>(st.items.values()), 0, 6)) words.add(map("itemStr", i.title));
			return ok(words);
		});
		s.route("mgxbapp/search/feedback", req -> {
			synchronized (FEEDBACK) {
				FEEDBACK.add(req.param("keyword") + "|" + req.param("content"));
			}
			return ok(null);
		});
	}
}
