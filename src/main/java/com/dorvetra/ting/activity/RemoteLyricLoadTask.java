package com.dorvetra.ting.activity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.ExtraBytes;
import com.dorvetra.ting.play.TingRetriever;

/**
 * Fetches the cover file of track orid, whose first bytes hold its lyric, and hands the lyric to
 * the player's lyric callback.
 */
class RemoteLyricLoadTask implements Runnable {
	private MiguTingPlayAct act;
	private String orid;

	RemoteLyricLoadTask(MiguTingPlayAct act, String orid, int resType) {
		this.act = act;
		this.orid = orid;
	}

	@Override
	public void run() {
		ExtraBytes extraBytes = new ExtraBytes(act.createLyricCallback(), orid);
		AudioBean audio = TingRetriever.getInstance(act).getCurrentItem();
		if (audio == null || !orid.equals(audio.getOrid())) {
			return;
		}
		// The callback hears of the network load before the stream opens.
		extraBytes.onLoadingFromNet();
		InputStream in = null;
		try {
			in = new URL(audio.getThumbUrl(true)).openStream();
			extraBytes.read(in);
		} catch (FileNotFoundException e) {
			extraBytes.onNetFileNotFound();
		} catch (IOException e) {
			extraBytes.onLoadNetFileError();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}
}
