package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The book file the server stand-in serves for every "orf/<id>.orf" download (the real store's
 * books can't be had). Lays out a small book file in the layout BookMatrix reads: a front and a back cover, a main
 * chapter with one page of each content type (an image and a web item on the first, the read-aloud
 * audio on the xing, music and listen pages, a paster group on the paster page, which the engine does
 * not turn by itself, with its own audio whose end turns to the next page, 下一页, so the last page leads
 * on to the back cover; each cover and each of these pages shows the image as its picture), and a
 * game chapter with a draw, a diff and a pin page. Media 1 is a small one-colour PNG (the image item's picture), media 2
 * a short byte run. The file ends with one byte after the data (and DRM) zone.
 */
public class OrfBook {
	public static final String NAME = "Test Book";
	public static final byte[] THUMB = {1, 2, 3, 4, 5, 6};
	/** A 4x4 one-colour PNG, the picture of the first page's image item. */
	public static final byte[] MEDIA_1 = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 4, 0, 0, 0, 4,
			8, 2, 0, 0, 0, 38, -109, 9, 41, 0, 0, 0, 16, 73, 68, 65, 84, 120, -38, 99, -80, -17, 57, 3, 71, 12, -60, 113, 0,
			-116, -30, 25, 113, 112, 112, -92, -32, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
	public static final byte[] MEDIA_2 = {20, 21, 22, 23};

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private final List<String> texts = new ArrayList<>();

	public static File write(File file, int version, int drm) throws IOException {
		byte[] data = new OrfBook().build(version, drm);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(data);
		}
		return file;
	}

	private int text(String s) {
		texts.add(s);
		return texts.size();
	}

	private void str(DataOutputStream o, String s) throws IOException {
		o.write(s.getBytes(StandardCharsets.UTF_8));
		o.write(0);
	}

	private void page(DataOutputStream o, int type, String name) throws IOException {
		o.write(type);
		o.writeShort(1);
		o.writeShort(2);
		o.writeShort(text(name));
		o.write(0);
		o.write(0);
		o.write(0);
		switch (type) {
		case 2: case 3: case 4: o.write(0); o.write(1); break;
		case 5: o.write(1); o.write(1); o.write(2); break;
		case 6: o.write(1); o.write(1); o.write(2); o.write(3); break;
		case 7: o.write(0x12); o.write(0x21); o.write(0x43); o.write(1); break;
		case 8: o.write(new byte[] {1, 2, 3, 4, 5}); break;
		case 9: o.write(2); break; // the paster group, item 2, over the page's picture
		}
	}

	private void item(DataOutputStream o, int type) throws IOException {
		item(o, type, false);
	}

	/** nextAtEnd: the item plays by itself, and its end (event 7) turns to the next page (action 9, 下一页). */
	private void item(DataOutputStream o, int type, boolean nextAtEnd) throws IOException {
		o.write(0x80 | type);
		o.write(0);
		if (type == 1) { // the page's picture takes most of the 768x1024 page
			o.writeShort(84); o.writeShort(112); o.writeShort(600); o.writeShort(800);
		} else {
			o.writeShort(10); o.writeShort(20); o.writeShort(100); o.writeShort(50);
		}
		o.writeShort(nextAtEnd ? 0x0002 : 0);
		o.write(0);
		if (nextAtEnd) {
			o.write(1);
			o.write(7); o.write(255); o.write(9);
		} else {
			o.write(0);
		}
		if (type == 1) {
			o.writeShort(1);
		} else if (type == 2) {
			o.writeShort(2);
			o.write(0);
			o.write(1);
		} else if (type == 11) {
			o.write(1);
			o.writeShort(1); o.writeShort(2);
			o.writeShort(30); o.writeShort(40); o.writeShort(20); o.writeShort(20);
			o.writeShort(1); o.writeShort(2);
		} else {
			str(o, "http://127.0.0.1/page");
		}
	}

	private byte[] content() throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(body);
		int entries = 0;
		page(b, 1, "front"); entries++;
		item(b, 1); entries++;
		page(b, 1, "back"); entries++;
		item(b, 1); entries++;
		b.write(0); b.writeShort(text("main")); entries++;
		int[] mainTypes = {1, 2, 3, 4, 8, 9};
		for (int t : mainTypes) {
			page(b, t, "page" + t); entries++;
			if (t == 1) {
				item(b, 1); entries++;
				item(b, 9); entries++;
			} else if (t >= 2 && t <= 4) {
				item(b, 2); entries++; // the read-aloud audio is item 1, as the page names it
				item(b, 1); entries++;
			} else if (t == 8) {
				item(b, 1); entries++;
			} else if (t == 9) {
				item(b, 1); entries++;
				item(b, 11); entries++;
				item(b, 2, true); entries++;
			}
		}
		b.write(0); b.writeShort(text("games")); entries++;
		for (int t = 5; t <= 7; t++) {
			page(b, t, "game" + t); entries++;
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		DataOutputStream a = new DataOutputStream(all);
		a.writeShort(texts.size());
		str(a, NAME);
		str(a, "brief");
		str(a, "tag1,tag2");
		str(a, "Author");
		str(a, "owner");
		str(a, "owner info");
		for (String s : texts)
			str(a, s);
		a.writeShort(entries);
		a.write(body.toByteArray());
		return all.toByteArray();
	}

	private byte[] dzone() throws IOException {
		ByteArrayOutputStream zone = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(zone);
		d.write(0);
		d.writeShort(2);
		d.writeInt(0);
		d.writeInt(MEDIA_1.length);
		d.write(MEDIA_1);
		d.write(MEDIA_2);
		return zone.toByteArray();
	}

	public byte[] build(int version, int drm) throws IOException {
		byte[] content = content();
		byte[] dzone = dzone();
		String material = "zh";
		out.write(new byte[] {0x73, (byte) 0xc8, (byte) 0xd8, (byte) 0x90, 0x03});
		out.write(version);
		out.write(1);
		out.writeLong(0x0123456789abcdefL); out.writeLong(1L);
		out.write(new byte[12]);
		out.write(3);
		out.write(new byte[16]);
		out.write(new byte[16]);
		out.write(drm & 0x07);
		out.write(0); out.write(0); out.write(THUMB.length);
		out.write(THUMB);
		out.writeShort(0x2000 | 0x0800 | (2 << 2) | 2);
		out.write(new byte[] {0x30, 0x04, 0x00});
		out.write(0); out.write(0);
		out.writeShort(0);
		out.write(1);
		out.write(new byte[16]);
		out.write("zhCN".getBytes(StandardCharsets.US_ASCII));
		out.write(1);
		int headerLen = out.size() + 4 + 1 + 4 + material.length() + 1 + 1 + 4;
		out.writeInt(headerLen + content.length);
		out.write(1);
		out.write("zhCN".getBytes(StandardCharsets.US_ASCII));
		str(out, material);
		out.write(0);
		out.writeInt(headerLen);
		out.write(content);
		out.write(dzone);
		if (drm != 0)
			out.write(new byte[256]);
		out.write(0);
		return bytes.toByteArray();
	}
}
