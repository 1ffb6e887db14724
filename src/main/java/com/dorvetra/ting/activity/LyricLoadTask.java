package com.dorvetra.ting.activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.ExtraBytes;
import com.dorvetra.park.common.DirectoryConstants;
import com.dorvetra.ting.play.TingRetriever;

/**
 * Reads the lyric of track orid from its cached cover file, where it comes before the image
 * bytes, and hands it to the player's lyric callback.
 */
class LyricLoadTask implements Runnable {
	private MiguTingPlayAct act;
	private String orid;

	LyricLoadTask(MiguTingPlayAct act, String orid, int resType) {
		this.act = act;
		this.orid = orid;
	}

	@Override
	public void run() {
		ExtraBytes extraBytes = new ExtraBytes(act.createLyricCallback(), orid);
		AudioBean audio = TingRetriever.getInstance(act).getCurrentItem();
		// The track changed after the task was posted, so its lyric is dropped without a callback.
		if (audio == null || !orid.equals(audio.getOrid())) {
			return;
		}
		// The cache file is named by the MD5 of the cover URL.
		File file = new File(DirectoryConstants.cachePath + StringUtil.MD5(audio.getThumbUrl(true)));
		if (!file.exists()) {
			extraBytes.onLocalFileNotFound();
			return;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			extraBytes.read(in);
		} catch (IOException e) {
			extraBytes.onLocalFileReadError();
		} finally {
			// The stream is closed whatever happened, and a failure to close is ignored.
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}
}
