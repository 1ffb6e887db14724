package stubserver;

/** Stands in for the back end's image host: every cover is the store's placeholder PNG. */
public class CommonEndpoints {
	public static void register(StubServer s) {
		s.route("img/*", req -> StubStore.COVER_PNG);
	}
}
