package com.dorvetra.ting.lyric;

import java.io.Serializable;

/**
 * One line of a lyric and the time span, in milliseconds, in which it is sung.
 */
public class Sentence implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private long fromTime;
	/**
	 * 0 until setToTime is called, so isInTime is false for any positive time before then.
	 */
	private long toTime;

	public Sentence(String content, long fromTime) {
		this.content = content;
		this.fromTime = fromTime;
	}

	public String getContent() {
		return content;
	}

	public long getFromTime() {
		return fromTime;
	}

	public void setToTime(long toTime) {
		this.toTime = toTime;
	}

	/**
	 * Both ends count: a time equal to fromTime or toTime is inside the span.
	 */
	public boolean isInTime(long time) {
		return time >= fromTime && time <= toTime;
	}
}
