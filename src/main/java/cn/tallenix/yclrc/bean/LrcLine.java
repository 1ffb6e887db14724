package cn.tallenix.yclrc.bean;

import java.util.ArrayList;

/** Stand-in for the yclrc lyric library's LrcLine: one text line of an LRC file and its start times (ms). */
public class LrcLine {
	/**
	 * The list returned is the live one; LrcMatrix adds times to it directly.
	 */
	private final ArrayList<Integer> lineFromTimes = new ArrayList<Integer>();
	private String lineContent;

	public LrcLine(String lineContent) {
		this.lineContent = lineContent;
	}

	public ArrayList<Integer> getLineFromTimes() {
		return lineFromTimes;
	}

	public String getLineContent() {
		return lineContent;
	}
}
