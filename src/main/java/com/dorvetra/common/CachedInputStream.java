package com.dorvetra.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a stream and writes every byte read into the cache file as well.
 */
public class CachedInputStream extends FilterInputStream {
	private OutputStream cache;

	/**
	 * Missing parent directories are made; an existing cache file is truncated.
	 */
	public CachedInputStream(InputStream in, File cacheFile) throws IOException {
		super(in);
		File dir = cacheFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		cache = new FileOutputStream(cacheFile);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b != -1) {
			cache.write(b);
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int n = super.read(buffer, offset, count);
		// Only bytes actually read are copied; 0 and -1 write nothing.
		if (n > 0) {
			cache.write(buffer, offset, n);
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		// Skipped bytes are read so they still reach the cache; at most 4096 per call, so callers
		// must loop for more.
		byte[] buffer = new byte[(int) Math.min(n, 4096)];
		int read = read(buffer, 0, buffer.length);
		// End of stream counts as 0 skipped.
		return read < 0 ? 0 : read;
	}

	@Override
	public boolean markSupported() {
		// mark and reset would send replayed bytes into the cache a second time.
		return false;
	}

	@Override
	public void close() throws IOException {
		// The cache closes first; the finally still closes the source if that throws.
		try {
			cache.close();
		} finally {
			super.close();
		}
	}
}
