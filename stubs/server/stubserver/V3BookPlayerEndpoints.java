package stubserver;

/** V3 book (web) player: the address of the player page for a book. */
public class V3BookPlayerEndpoints {
	public static void register(StubServer s) {
		s.route("mgxbapp/appNewResource/getPlayerUrl", req -> StubStore.get().item(req.param("orid")) == null
				? V3HomeEndpoints.fail(1, "资源不存在")
				: V3HomeEndpoints.ok(V3HomeEndpoints.map("playerUrl", StubServer.HOST + "/h5/xingbook/player.html")));
	}
}
