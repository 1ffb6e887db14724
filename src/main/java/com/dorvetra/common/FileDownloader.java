package com.dorvetra.common;

import com.dorvetra.park.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** Fetches one URL into a file (the web pages' cache); false when it could not. */
public class FileDownloader {
	public static boolean download(String url, String path) {
		File file = new File(path);
		try {
			HttpURLConnection conn = HttpClient.getConnection(url);
			// Any status but 200 returns false before the file or its folders exist.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			// A bare file name has no parent, so no folder is made.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			// Deletes a partly written file, so a failed fetch leaves no cache entry behind.
			file.delete();
			return false;
		}
	}
}
