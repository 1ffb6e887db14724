/*
 * Stores one page index as the mark, with NOMARK (-1) meaning none, and any negative value also
 * counts as none. Empty or non-numeric input yields NOMARK, and toString writes "" for it, so a
 * round-trip keeps the empty state.
 */
package com.dorvetra.bean;

public class PageBookMark extends BookMark {

	private static final long serialVersionUID = 8847252569621158756L;

	public static final int NOMARK = -1;

	private int mark;

	public PageBookMark(String from) {
		if (from != null && !"".equals(from)) {
			try {
				mark = Integer.parseInt(from);
			} catch (NumberFormatException e) {
				mark = NOMARK;
			}
		} else
			mark = NOMARK;
	}

	public void setValue(int value) {
		mark = value;
	}

	public int getMark() {
		return mark;
	}

	@Override
	public boolean hasMark() {
		return mark > NOMARK;
	}

	@Override
	public String toString() {
		return mark > NOMARK ? String.valueOf(mark) : "";
	}

	@Override
	public void clear() {
		mark = NOMARK;
	}
}
