package stubserver;

import java.util.List;

/**
 * Stands in for the V1 back end's catalogue (XML over HTTP, read by com.dorvetra.park.net.HttpClient
 * and SaxHandler): {@code <xb result="0" sid=".."><block name=".." restype=".."><res orid name thumb
 * brief owner restype price/></block></xb>}; result is ResponseMessage's code (0 ok, 2004 not
 * signed in). restype: XbResourceType (0x030 book, 0x050 audio, 0x060 video, 0x070 picture book).
 * Paths: park/res/tj (home blocks), park/res/list?restype=&start=&count= (catalogue page),
 * park/res/search?key=&restype=&start=&count=.
 */
public class V1HomeEndpoints {
	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.routeXml("park/res/tj", req -> {
			StringBuilder b = new StringBuilder("<xb result=\"0\">");
			for (String t : new String[]{StubStore.BOOK, StubStore.VIDEO, StubStore.AUDIO, StubStore.HUIBEN}) {
				block(b, t, st.search(null, t));
			}
			return b.append("</xb>").toString();
		});
		s.routeXml("park/res/list", req -> page(null, req));
		s.routeXml("park/res/search", req -> page(req.param("key"), req));
	}

	private static String page(String key, StubServer.Req req) {
		String type = null;
		for (StubStore.Item i : StubStore.get().items.values()) {
			if (String.valueOf(restype(i.type)).equals(req.param("restype"))) type = i.type;
		}
		if (req.param("restype") != null && type == null) return "<xb result=\"102\"/>";
		StringBuilder b = new StringBuilder("<xb result=\"0\">");
		List<StubStore.Item> all = StubStore.get().search(key, type);
		block(b, "", StubStore.page(all, req.intParam("start", 0), req.intParam("count", 10)));
		return b.append("</xb>").toString();
	}

	static int restype(String type) {
		switch (type) {
			case StubStore.BOOK: return 0x030;
			case StubStore.AUDIO: return 0x050;
			case StubStore.VIDEO: return 0x060;
			default: return 0x070;
		}
	}

	static void block(StringBuilder b, String name, List<StubStore.Item> items) {
		b.append("<block name=\"").append(esc(name)).append("\">");
		for (StubStore.Item i : items) {
			b.append("<res orid=\"").append(i.id).append("\" name=\"").append(esc(i.title))
					.append("\" thumb=\"").append(i.cover()).append("\" brief=\"").append(esc(i.brief))
					.append("\" owner=\"").append(esc(i.author)).append("\" restype=\"").append(restype(i.type))
					.append("\" price=\"").append(i.price).append("\"/>");
		}
		b.append("</block>");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
