package stubserver;

/**
 * Stands in for the V1 common layer's more-link API as ResourceService.moreLink reads it:
 * r/moreLink.do (i = item id) answers {@code <obj>url`share title`share flag</obj>}, the item's
 * page on this server with its title, shareable ("1"); an unknown id gives 4007.
 */
public class V1CommonEndpoints {
	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.routeXml("r/moreLink.do", req -> {
			StubStore.Item item = st.item(req.param("i", ""));
			if (item == null) return "<res result=\"4007\"><message>资源不存在</message></res>";
			return "<res result=\"0\"><obj>" + StubServer.HOST + "/h5/" + item.id + ".html`" + item.fullTitle() + "`1</obj></res>";
		});
	}
}
