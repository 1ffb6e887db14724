package cn.tallenix.yclrc.io;

import cn.tallenix.yclrc.bean.LrcLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the yclrc lyric library's LrcMatrix: parses LRC text ("[mm:ss.xx]text") into lines. */
public class LrcMatrix {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
	public ArrayList<LrcLine> lines = new ArrayList<LrcLine>();

	/** 0 when parsed, 2 when the text holds no line. */
	public int parse(InputStream in) throws IOException {
		// Each parse replaces the lines of the previous one.
		lines = new ArrayList<LrcLine>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String s;
		while ((s = reader.readLine()) != null) {
			Matcher m = TAG.matcher(s);
			ArrayList<Integer> times = new ArrayList<Integer>();
			int end = 0;
			// Only tags at the start of the line, back to back, count; the first tag after text
			// ends the run.
			while (m.find() && m.start() == end) {
				// The fraction is read as milliseconds: ".5" gives 500, ".45" gives 450, ".123"
				// gives 123.
				String frac = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
				// [01:02.50] gives (60 + 2) * 1000 + 500 = 62500 ms.
				times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + Integer.parseInt(frac));
				end = m.end();
			}
			String text = s.substring(end).trim();
			// A line starting with "[" but with no time tag, such as [ti:...], is skipped.
			if (end == 0 && s.startsWith("[")) continue;
			// Blank lines are skipped; a time tag with no text still keeps an empty line.
			if (text.length() == 0 && times.isEmpty()) continue;
			LrcLine line = new LrcLine(text);
			line.getLineFromTimes().addAll(times);
			lines.add(line);
		}
		return lines.isEmpty() ? 2 : 0;
	}
}
