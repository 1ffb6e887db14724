package stubserver;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's back end (V1 XML, V2 and V3 JSON, Migu pay): a small HTTP server on
 * 127.0.0.1:18080 (plain sockets), answering from the data set in {@link StubStore}.
 * The app reaches it through SERVER_HOST in src/main/assets/config.properties.
 *
 * Start: {@code StubServer.start()} (idempotent; if another process holds the port, a stub server
 * is assumed up there).
 * Tests reset the data with {@code StubStore.get().reset()}.
 *
 * Adding endpoints: one file per generation and area in this folder, e.g. {@code V3UserEndpoints},
 * with {@code public static void register(StubServer s)} that calls
 * {@code s.route("mgxbapp/user/get/info", req -> ...)} (path without leading slash; a path ending
 * in "*" matches that prefix). Add the class name to {@link #ENDPOINTS}; a file that does not
 * compile is skipped. A handler returns a String (sent as the route's type: JSON, or XML for
 * {@link #routeXml}), a byte[] (typed by the path's extension, e.g. .png) or any other object (sent
 * as Gson JSON); {@link #routeHtml} sends pages.
 * {@link Req} gives the query and form/JSON body parameters, headers and body text.
 */
public class StubServer {
	public static final int PORT = 18080;
	public static final String HOST = "http://127.0.0.1:" + PORT;

	private static final String[] ENDPOINTS = {
			"stubserver.CommonEndpoints",
			"stubserver.V3HomeEndpoints",
			"stubserver.V3SearchEndpoints",
			"stubserver.V3UserEndpoints",
			"stubserver.MiguPayEndpoints",
			"stubserver.V1ParkEndpoints",
			"stubserver.V1ModulesEndpoints",
			"stubserver.V3MediaEndpoints",
			"stubserver.V2Endpoints",
			"stubserver.V3BookPlayerEndpoints",
			"stubserver.V2UserEndpoints",
			"stubserver.V2PayEndpoints",
			"stubserver.V2CoreEndpoints",
			"stubserver.V1CommonEndpoints",
			"stubserver.V1AudioEndpoints",
			"stubserver.V1BaikeEndpoints",
			"stubserver.V1ECloudEndpoints",
			"stubserver.V1GroupEndpoints",
			"stubserver.V1SpecialEndpoints",
			"stubserver.V1AccountWebEndpoints",
			"stubserver.V2WebEndpoints",
			"stubserver.MiguPassportEndpoints",
			"stubserver.AliFeedbackEndpoints",
			// other parts add their endpoint classes here, one line each
	};

	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	public static class Req {
		public final String method, path, body;
		/** The body as sent (binary uploads, e.g. XbOutputStream). */
		public final byte[] raw;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, String> headers = new HashMap<>();
		/** Headers to send back (e.g. Set-Cookie). */
		public final Map<String, String> replyHeaders = new HashMap<>();

		Req(String method, String path, String query, byte[] raw, Map<String, String> headers) {
			this.method = method;
			this.path = path;
			this.raw = raw;
			this.body = new String(raw, StandardCharsets.UTF_8);
			this.headers.putAll(headers);
			parseForm(query);
			if (body.startsWith("{")) {
				try {
					Map<?, ?> m = new Gson().fromJson(body, Map.class);
					for (Map.Entry<?, ?> e : m.entrySet()) {
						Object v = e.getValue();
						if (v instanceof Double && (Double) v == Math.rint((Double) v)) v = ((Double) v).longValue();
						params.put(String.valueOf(e.getKey()), String.valueOf(v));
					}
				} catch (Exception ignored) {
				}
			} else {
				parseForm(body);
			}
		}

		private void parseForm(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i <= 0) continue;
				params.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(params.get(name));
			} catch (Exception e) {
				return def;
			}
		}

		/** The token from a "token" parameter or header, as the clients send it. */
		public String token() {
			String t = params.get("token");
			if (t == null) t = headers.get("token");
			return t;
		}
	}

	private static final String LIVE = "stubserver.live";
	private static StubServer instance;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String> types = new HashMap<>();
	private ServerSocket server;

	public static synchronized StubServer start() {
		// Each Robolectric sandbox loads its own copy of these classes: the server of the caller's
		// copy takes over the port, so requests reach the store that the caller's test sees.
		Object live = System.getProperties().get(LIVE);
		if (instance != null && instance.server != null && live == instance.server) return instance;
		if (instance == null) {
			instance = new StubServer();
			for (String name : ENDPOINTS) {
				try {
					Class.forName(name).getMethod("register", StubServer.class).invoke(null, instance);
				} catch (ClassNotFoundException ignored) {
				} catch (Exception e) {
					throw new IllegalStateException(name, e);
				}
			}
		}
		if (live instanceof ServerSocket) close((ServerSocket) live);
		try {
			ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.1", PORT));
			StubServer self = instance;
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			});
			pool.execute(() -> {
				while (!server.isClosed()) {
					try {
						Socket c = server.accept();
						pool.execute(() -> self.serve(c));
					} catch (IOException e) {
						return;
					}
				}
			});
			instance.server = server;
			System.getProperties().put(LIVE, server);
		} catch (BindException e) {
			instance.server = null;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return instance;
	}

	public void route(String path, Handler h) {
		routes.put(path, h);
		types.put(path, "application/json; charset=utf-8");
	}

	public void routeXml(String path, Handler h) {
		routes.put(path, h);
		types.put(path, "text/xml; charset=utf-8");
	}

	public void routeHtml(String path, Handler h) {
		routes.put(path, h);
		types.put(path, "text/html; charset=utf-8");
	}

	private String match(String path) {
		if (routes.containsKey(path)) return path;
		String best = null;
		for (String r : routes.keySet()) {
			if (r.endsWith("*") && path.startsWith(r.substring(0, r.length() - 1))
					&& (best == null || r.length() > best.length())) best = r;
		}
		return best;
	}

	/**
	 * One request per connection, parsed here rather than by com.sun.net.httpserver, whose
	 * URI check refuses the raw JSON (e.g. {@code collectJson=[{...}]}) that OkHttp leaves
	 * unencoded in a query.
	 */
	private void serve(Socket c) {
		try (Socket sock = c) {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h; !(h = readLine(in)).isEmpty(); ) {
				int i = h.indexOf(':');
				if (i > 0) headers.putIfAbsent(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
			}
			String target = line.length > 1 ? line[1] : "/";
			int q = target.indexOf('?');
			String rawPath = q < 0 ? target : target.substring(0, q);
			String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8).replaceFirst("^/+", "");
			byte[] body = readBody(in, headers);
			String key = match(path);
			int status = 200;
			String type = "text/plain; charset=utf-8";
			Map<String, String> reply = new HashMap<>();
			byte[] out;
			try {
				if (key == null) {
					status = 404;
					out = ("no stub endpoint: " + path).getBytes(StandardCharsets.UTF_8);
				} else {
					Req req = new Req(line[0], path, q < 0 ? null : target.substring(q + 1), body, headers);
					Object r = routes.get(key).handle(req);
					reply.putAll(req.replyHeaders);
					if (r instanceof byte[]) {
						type = URLConnection.guessContentTypeFromName(path);
						if (type == null) type = "application/octet-stream";
						out = (byte[]) r;
					} else {
						type = types.get(key);
						out = (r instanceof String ? (String) r : new Gson().toJson(r)).getBytes(StandardCharsets.UTF_8);
					}
				}
			} catch (Exception e) {
				status = 500;
				out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n");
			reply.put("Content-Type", type);
			reply.put("Content-Length", String.valueOf(out.length));
			reply.put("Connection", "close");
			for (Map.Entry<String, String> h : reply.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			OutputStream os = sock.getOutputStream();
			os.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
			os.write(out);
			os.flush();
		} catch (IOException ignored) {
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n'; ) {
			if (b < 0) break;
			if (b != '\r') bo.write(b);
		}
		return bo.toString(StandardCharsets.ISO_8859_1);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
				bo.write(in.readNBytes(n));
			while (!readLine(in).isEmpty()) ;
			return bo.toByteArray();
		}
		String len = headers.get("content-length");
		return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
	}

	private static void close(ServerSocket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}
}
