package stubserver;

import java.util.ArrayList;
import java.util.List;

import static stubserver.V3HomeEndpoints.map;
import static stubserver.V3HomeEndpoints.ok;

/**
 * Stands in for the V2 back end's home endpoints (com.dorvetra.net.api.ServiceApi through
 * com.bribeno ApiClient): the index page as IndexBean JSON, {resultCode, resultMsg, result:
 * [block {type, title, column, moreFlag, tagIList: [{orid, iTitle, iBrief, img, link, type,
 * author, clickNum}]}]}. Block types are TJAdapterindex's (3 banner, 4 recommend).
 * Paths: v2/index?time=, v2/index/token?token=&time=, v2/dynamicpage?pageId=&start=&count=.
 */
public class V2HomeEndpoints {
	public static void register(StubServer s) {
		s.route("v2/index", req -> ok(index(null)));
		s.route("v2/index/token", req -> ok(index(null)));
		s.route("v2/dynamicpage", req -> {
			List<StubStore.Item> all = StubStore.get().search(null, req.param("pageId"));
			return ok(List.of(block(4, "全部", StubStore.page(all, req.intParam("start", 0), req.intParam("count", 10)))));
		});
	}

	static List<Object> index(String type) {
		List<StubStore.Item> all = StubStore.get().search(null, type);
		List<Object> out = new ArrayList<>();
		out.add(block(3, "", all.subList(0, 3)));
		for (String t : new String[]{StubStore.BOOK, StubStore.VIDEO, StubStore.AUDIO, StubStore.HUIBEN}) {
			out.add(block(4, t, StubStore.get().search(null, t)));
		}
		return out;
	}

	static Object block(int type, String title, List<StubStore.Item> items) {
		List<Object> tags = new ArrayList<>();
		for (StubStore.Item i : items) {
			tags.add(map("orid", i.id, "iTitle", i.title, "iBrief", i.brief, "img", i.cover(),
					"link", "xbmg://resource?id=" + i.id, "type", i.type, "author", i.author, "clickNum", i.clicks));
		}
		return map("type", type, "title", title, "column", 3, "moreFlag", 0, "tagIList", tags);
	}
}
