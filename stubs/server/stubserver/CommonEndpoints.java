package stubserver;

/** Stands in for the back end's image and book hosts: every cover is the store's placeholder PNG, every book {@link OrfBook}. */
public class CommonEndpoints {
	public static void register(StubServer s) {
		s.route("img/*", req -> StubStore.COVER_PNG);
		s.route("orf/*", req -> new OrfBook().build(6, 0));
	}
}
