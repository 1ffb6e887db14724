package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** V3 book (web) player: the address of the player page for a book; what to read next. */
public class V3BookPlayerEndpoints {
	public static void register(StubServer s) {
		s.route("mgxbapp/appNewResource/getPlayerUrl", req -> StubStore.get().item(req.param("orid")) == null
				? V3HomeEndpoints.fail(1, "资源不存在")
				: V3HomeEndpoints.ok(V3HomeEndpoints.map("playerUrl", StubServer.HOST + "/h5/xingbook/player.html")));
		// The player page of the book whose play id comes as orid; without permit it says the free part is over.
		s.route("h5/xingbook/player.html", req -> {
			StubStore.Item i = StubStore.get().item(req.param("orid"));
			if (i == null || !StubStore.BOOK.equals(i.type)) return page("绘本不存在", "");
			return page(i.title, "<p>" + i.brief + "</p>" + ("true".equals(req.param("permit")) ? "" : "<p>试读结束</p>"));
		});
		// Five other resources, those of the asked type first.
		s.route("mgxbapp/appNewResource/recommend/list", req -> {
			List<StubStore.Item> all = StubStore.get().search(null, null);
			all.removeIf(i -> i.id.equals(req.param("orid")));
			all.sort(Comparator.comparing(i -> !i.type.equalsIgnoreCase(req.param("resType", ""))));
			List<Object> out = new ArrayList<>();
			for (StubStore.Item i : all.subList(0, Math.min(5, all.size()))) out.add(V3HomeEndpoints.res(i, V3HomeEndpoints.user(req)));
			return V3HomeEndpoints.ok(out);
		});
	}

	/** A small H5 page with the title and the body. */
	static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
