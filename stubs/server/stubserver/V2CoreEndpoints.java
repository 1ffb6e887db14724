package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * V2 core (com.bribeno player/dino): the after-play recommendations and the H5 module server.
 * Modules: name -> newest version; each version's zip holds meta.js and index.html.
 */
public class V2CoreEndpoints {
	public static final Map<String, Integer> MODULES = Collections.synchronizedMap(new TreeMap<>());

	static {
		MODULES.put("StoryHouse", 2);
		MODULES.put("Garden", 1);
	}

	public static void register(StubServer s) {
		StubStore st = StubStore.get();
		s.route("resource/recommend/list", req -> {
			StubStore.Item me = st.item(req.param("orid"));
			List<Object> out = new ArrayList<>();
			if (me != null) {
				List<String> tags = Arrays.asList(me.tags.split(","));
				for (StubStore.Item i : st.search(null, me.type)) {
					if (i == me || out.size() == 5) continue;
					for (String t : i.tags.split(",")) {
						if (tags.contains(t)) {
							out.add(V3HomeEndpoints.map("orid", i.id, "name", i.fullTitle(), "thumb", i.cover()));
							break;
						}
					}
				}
			}
			return V3HomeEndpoints.map("retCode", me == null ? 1 : 0, "mruList", out);
		});
		s.route("dino/meta", req -> {
			String name = req.param("name", "");
			Integer version = MODULES.get(name);
			if (version == null) return V3HomeEndpoints.map("retCode", 404);
			return V3HomeEndpoints.map("name", name, "version", version, "indexFile", "index.html",
					"url", StubServer.HOST + "/dino/zip/" + name + "-" + version + ".zip");
		});
		s.route("dino/zip/*", req -> {
			String file = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".zip", "");
			int dash = file.lastIndexOf('-');
			String name = file.substring(0, dash);
			int version = Integer.parseInt(file.substring(dash + 1));
			Integer newest = MODULES.get(name);
			if (newest == null || version > newest) return V3HomeEndpoints.map("retCode", 404);
			return zip(name, version);
		});
	}

	static byte[] zip(String name, int version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("meta.js"));
			zip.write(("var meta = {\"name\":\"" + name + "\",\"version\":" + version + ",\"indexFile\":\"index.html\"};").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("index.html"));
			zip.write(("<html><body>" + name + " v" + version + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
}
