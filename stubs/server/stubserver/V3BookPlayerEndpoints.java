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
}
