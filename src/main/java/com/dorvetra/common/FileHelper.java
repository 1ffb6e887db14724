/*
 * Static file helpers: download a URL to a file, move a folder's files elsewhere by copying and
 * then deleting, copy one file, write a stream to a file, and delete files or directory trees.
 * updateUserIcon joins the download to account state from Manager and Identify: it fetches an icon
 * only when the stored id changed or the local image is missing, then records the id and reloads
 * the bitmap.
 */
package com.dorvetra.common;

import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileHelper {

	/**
	 * Any existing target is deleted first, so after a failed download the old file is gone and a
	 * partial one may remain. Returns true only after the whole stream was written and closed; IO
	 * errors are printed and give false.
	 */
	public static boolean url2File(String urlFile, String localFile) {
		InputStream in = null;
		File _temp = new File(localFile);
		boolean ok = false;
		try {
			if (_temp.exists()) {
				_temp.delete();
			}
			URL url = new URL(urlFile);
			in = url.openStream();
			FileOutputStream fos = new FileOutputStream(_temp);
			byte[] temp = new byte[8192];// 8k
			int len = 0;
			while ((len = in.read(temp)) > 0) {
				fos.write(temp, 0, len);
			}
			fos.close();
			ok = true;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ok;
	}

	/**
	 * 复制文件夹，复制成功的文件会从源文件夹删除
	 * 
	 * @param source
	 *            源文件夹
	 * @param target
	 *            目标文件夹
	 */
	public static int copy(String source, String target) {
		// Returns -1 only when the source is missing and 0 otherwise, even if some copies failed.
		// Failed files stay in the source and folders themselves are not removed. Names are
		// appended straight to target, so target must end with a separator.
		File currentFolder = new File(source);
		if (!currentFolder.exists()) {
			return -1;
		}
		File[] currentFiles;
		currentFiles = currentFolder.listFiles();

		File targetFolder = new File(target);
		// 目标文件夹不存在的话就新建一个
		if (!targetFolder.exists()) {
			targetFolder.mkdirs();
		}

		for (int i = 0; i < currentFiles.length; i++) {
			if (currentFiles[i].isDirectory()) {
				// 递归复制
				copy(currentFiles[i].getPath() + "/", target
						+ currentFiles[i].getName() + "/");
			} else {
				if (CopySdcardFile(currentFiles[i].getPath(),
						target + currentFiles[i].getName()) == 0)
					deleteFile(currentFiles[i].getPath());
			}
		}
		return 0;
	}

	/**
	 * 复制文件
	 * 
	 * @param fromFile
	 *            源文件
	 * @param toFile
	 *            目标文件
	 */
	public static int CopySdcardFile(String fromFile, String toFile) {

		// Returns 0 on success and -1 on any exception; the second close in finally has no effect
		// on an already closed stream.
		InputStream fosfrom = null;
		OutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return 0;

		} catch (Exception ex) {
			return -1;
		} finally {
			if (fosfrom != null) {
				try {
					fosfrom.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fosto != null) {
				try {
					fosto.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Child icons go to c.jpg and parent icons to p.jpg, with the URL built by replacing ${orid}
	 * with the icon id. True means already current or freshly downloaded; the id is stored only
	 * after success, so a failure retries next time.
	 */
	public static boolean updateUserIcon(boolean isChild, Resources res) {
		boolean ok = false;
		Identify identify = Manager.getIdentify();
		String head = null;
		if (isChild) {
			head = Manager.accountInfo.userIcon_detail_child;
			if (identify.getUsericon_detail_child() == null
					|| (!identify.getUsericon_detail_child().equals(head))
					|| (!(new File(Constant.PATH_USER_ICON + "c.jpg"))
							.exists())) {
				if (url2File(
						Constant.USER_ICON_CHILD_URL.replace("${orid}", head),
						Constant.PATH_USER_ICON + "c.jpg")) {
					ok = true;
					identify.setUsericon_detail_child(head);
					Manager.accountInfo.loadHeadBitmap(true, res);
				}
			} else {
				ok = true;
			}

		} else {
			head = Manager.accountInfo.userIcon_detail_parent;
			if (identify.getUsericon_detail_parent() == null
					|| (!identify.getUsericon_detail_parent().equals(head))
					|| (!(new File(Constant.PATH_USER_ICON + "p.jpg"))
							.exists())) {
				if (url2File(
						Constant.USER_ICON_PARENT_URL.replace("${orid}", head),
						Constant.PATH_USER_ICON + "p.jpg")) {
					ok = true;
					identify.setUsericon_detail_parent(head);
					Manager.accountInfo.loadHeadBitmap(false, res);
				}
			} else {
				ok = true;
			}

		}
		return ok;
	}

	public static void clearUserCacheFile() {
		File cacheDir = new File(Constant.CACHE_PATH_USER);
		// Only direct children are deleted; a subfolder goes only if it is empty, since
		// File.delete fails on a non-empty directory.
		if (cacheDir.exists() && cacheDir.isDirectory()) {
			File[] caches = cacheDir.listFiles();
			if (caches != null) {
				for (File f : caches) {
					f.delete();
				}
			}
		}
	}

	/**
	 * Returns true or throws, never false; the input stream is closed in every case, so callers
	 * must not reuse it.
	 */
	public static boolean toFile(File file, InputStream is) throws IOException {
		boolean ok = false;
		try {
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[8192];// 8k
			int len = 0;
			while ((len = is.read(temp)) > 0) {
				fos.write(temp, 0, len);
			}
			fos.close();
			ok = true;
		} catch (IOException ex) {
			throw ex;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return ok;
	}

	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Directories and missing paths return false.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * Stops at the first entry that cannot be deleted and returns false, with earlier deletions
	 * already done.
	 */
	public static boolean deleteDirectory(String filePath) {
		boolean flag = false;
		// 如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		// 遍历删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				// 删除子目录
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
}
