package cn.tallenix.xbook.io;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Where one media file lies inside a book file. getFd opens the book file once, so a player can
 * read the range offset..offset+length; close releases it.
 */
public class MediaInfo {
	private final String fileName;
	private final int offset;
	private final int length;
	private FileInputStream in;

	public MediaInfo(String fileName, int offset, int length) {
		this.fileName = fileName;
		this.offset = offset;
		this.length = length;
	}

	public String getFileName() {
		return fileName;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	/** Null when the book file cannot be opened. */
	public FileDescriptor getFd() {
		try {
			// Opens on the first call and reuses the stream, so repeated calls share one
			// descriptor.
			if (in == null) {
				in = new FileInputStream(fileName);
			}
			return in.getFD();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A second call does nothing; after close, getFd opens the file anew.
	 */
	public void close() {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			in = null;
		}
	}
}
