package com.dorvetra.park.net;

import com.dorvetra.common.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This stream passes reads through to the wrapped stream and copies every byte it returns into a
 * temp file of its own. Only after the caller sets resultOK is the copy renamed to the real cache
 * file.
 */
public class HttpInputStream extends InputStream {

	private InputStream is;
	/**
	 * Base of the temp path; each instance appends its own sequence number, so cached downloads
	 * running at once write into separate files.
	 */
	private static final String tempFileName = Constant.CACHE_PATH + "net_temp.xbcf";
	private static final AtomicLong tempSeq = new AtomicLong();
	private String tempPath = null;
	private OutputStream out = null;
	
	private long isLength = 0;
	private String fileName = null;
	private boolean resultOK = false;

	public HttpInputStream(InputStream is, String cacheName, long cacheLength) {
		this.is = is;
		this.isLength = cacheLength;
		this.fileName = cacheName;
		this.resultOK = false;
		// When the temp file cannot be opened, out stays null and the stream still reads normally,
		// just without caching.
		if (cacheName != null) {
			try {
				tempPath = tempFileName + "." + tempSeq.incrementAndGet();
				File file = new File(tempPath);
				if (file.exists()) {
					file.delete();
				}
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			out = null;
		}
	}

	@Override
	public int read() throws IOException {
		int i = is.read();
		if (out != null && i != -1) {
			out.write(i);
		}
		return i;
	}
	
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		int len = is.read(buffer, byteOffset, byteCount);
		if (out != null && len != -1) {
			out.write(buffer, byteOffset, len);
		}
		return len;
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		int len = is.read(buffer);
		if (out != null && len != -1) {
			out.write(buffer, 0, len);
		}
		return len;
	}

	@Override
	public void close() {
		try {
			is.close();
		} catch (Exception e) {}
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//以下代码仅在CACHE模式下执行
		if (resultOK) {
			saveCache();
		}
	}
	
	public void saveCache() {
		try {
			if(out != null)
			{
				out.close();
				out = null;
				File tempFile = new File(tempPath);
				// The copy is kept only when its size equals the Content-Length, so truncated
				// reads are dropped. When the server sends no length, isLength is -1, so nothing
				// is ever cached.
				if (tempFile.length() == isLength) { //将成功写入的缓存文件，进行重命名。
					File cacheFile = new File(fileName);
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
					tempFile.renameTo(cacheFile);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setResultOK(boolean bln) {
		this.resultOK = bln;
	}
}
