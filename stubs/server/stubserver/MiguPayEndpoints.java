package stubserver;

/**
 * Stands in for the Migu pay SDK's server (path after SERVER_HOST as the SDK's base URL gives it):
 * migupay/pay/ask-for.html answers a pay request with an unsigned answer, which the SDK refuses,
 * so nothing is ever paid.
 */
public class MiguPayEndpoints {
	public static void register(StubServer s) {
		s.routeXml("migupay/pay/ask-for.html", req -> "<response><code>200</code><message>ok</message><orderId>"
				+ req.param("xml", "").replace("&", "&amp;").replace("<", "&lt;") + "</orderId></response>");
	}
}
