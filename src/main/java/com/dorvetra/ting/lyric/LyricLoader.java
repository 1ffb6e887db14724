package com.dorvetra.ting.lyric;

import cn.tallenix.yclrc.bean.LrcLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The parsed lyric of the current track as lines ordered by time, and whether it has times.
 */
public class LyricLoader {

	public interface Callback {
		void onLinesChanged();
	}

	/**
	 * Replaced as a whole by setLines and never changed in place.
	 */
	public List<LyricLine> lines = new ArrayList<LyricLine>();
	public boolean timed = false;
	private Callback callback;

	public LyricLoader(Callback callback) {
		this.callback = callback;
	}

	public void setLines(ArrayList<LrcLine> lrcLines) {
		List<LyricLine> result = new ArrayList<LyricLine>();
		boolean hasTimes = false;
		for (LrcLine line : lrcLines) {
			ArrayList<Integer> times = line.getLineFromTimes();
			// A line with several times is added once per time. A line with none gets time 0.
			if (times != null && times.size() > 0) {
				hasTimes = true;
				for (Integer time : times) {
					result.add(new LyricLine(line.getLineContent(), time));
				}
			} else {
				result.add(new LyricLine(line.getLineContent(), 0));
			}
		}
		// Sorted only when some time exists, so untimed lyrics keep file order. Example: lines at
		// 2000 and 500 end up as 500, 2000.
		if (hasTimes) {
			Collections.sort(result, new Comparator<LyricLine>() {
				@Override
				public int compare(LyricLine a, LyricLine b) {
					return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
				}
			});
		}
		lines = result;
		timed = hasTimes;
		// Called on the caller's thread after both fields are set.
		callback.onLinesChanged();
	}

	/** The index of the line sung at time ms: the last one starting at or before it, or -1. */
	public int findLineIndex(long ms) {
		int index = -1;
		// Stops at the first line after ms, so lines must be sorted. An ms before the first line
		// gives -1.
		for (int i = 0; i < lines.size() && lines.get(i).time <= ms; i++) {
			index = i;
		}
		return index;
	}
}
