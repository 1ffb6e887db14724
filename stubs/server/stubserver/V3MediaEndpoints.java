package stubserver;

import java.io.ByteArrayOutputStream;

/**
 * Stands in for the media files the V3 players and downloads fetch: "media/<name>" answers a short
 * WAV tone (0.5 s, 8 kHz, 8-bit mono) whose pitch follows the name, so each file differs.
 */
public class V3MediaEndpoints {
	public static void register(StubServer s) {
		s.route("media/*", req -> tone(req.path));
	}

	static byte[] tone(String name) {
		int rate = 8000, samples = rate / 2;
		double freq = 300 + Math.abs(name.hashCode() % 500);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes());
		le(out, 36 + samples, 4);
		out.writeBytes("WAVEfmt ".getBytes());
		le(out, 16, 4);
		le(out, 1, 2);
		le(out, 1, 2);
		le(out, rate, 4);
		le(out, rate, 4);
		le(out, 1, 2);
		le(out, 8, 2);
		out.writeBytes("data".getBytes());
		le(out, samples, 4);
		for (int i = 0; i < samples; i++) {
			out.write((int) (128 + 100 * Math.sin(2 * Math.PI * freq * i / rate)));
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i) & 0xff);
		}
	}
}
