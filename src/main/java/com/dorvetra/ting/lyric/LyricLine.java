package com.dorvetra.ting.lyric;

/**
 * A lyric line as LyricView draws it: its text and the time it starts at.
 */
public class LyricLine {
	private String text;
	/**
	 * Start time in ms. It is package-visible so LyricLoader can sort and search by it.
	 */
	long time;

	LyricLine(String text, long time) {
		this.text = text;
		this.time = time;
	}

	public String getText() {
		return text;
	}
}
