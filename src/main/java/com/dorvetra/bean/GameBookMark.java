/*
 * Keeps per-game, per-page flags for a book plus a selected game index, and round-trips them
 * through a compact string. "101,01," parses into two games with three and two pages. toString
 * writes each game's flags followed by a comma, and split drops the trailing empty part, so
 * parsing reproduces the array.
 */
package com.dorvetra.bean;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.Game;

public class GameBookMark extends BookMark {

	private static final long serialVersionUID = 6839355099231319489L;
	
	private boolean[][] mark;
	private int selected = -1;
	
	public GameBookMark(String from) {
		if (from != null && !"".equals(from)) {
			String[] split = from.split(String.valueOf(','));
			mark = new boolean[split.length][];
			for (int i = 0; i < split.length; i++) {
				mark[i] = new boolean[split[i].length()];
				for (int j = 0; j < mark[i].length; j++) {
					mark[i][j] = (split[i].charAt(j) == '1');
				}
			}
		} else
			mark = null;
	}
	
	/**
	 * Leaves mark unchanged when the book has no games; otherwise replaces it with all-false flags
	 * sized by each game's page count.
	 */
	public void initMark(Book book) {
		Game[] sub = book.getGames();
		if (sub != null) {
			mark = new boolean[sub.length][];
			for (int i = 0; i < mark.length; i++) {
				mark[i] = new boolean[sub[i].getPages().length];
			}
		}
	}
	
	/**
	 * Stores the given array itself, not a copy; the call is ignored when mark is null or gameId
	 * is out of range.
	 */
	public void updateValue(int gameId, boolean[] value) {
		if (mark == null || gameId < 0 || gameId >= mark.length)
			return;
		mark[gameId] = value;
	}
	
	public boolean[][] getMark() {
		return mark;
	}
	
	public boolean[] getSelectedMark() {
		// Returns null if mark is null or selected is out of range.
		return (mark != null && selected > -1 && selected < mark.length) ? mark[selected] : null;
	}

	public int getSelected() {
		return selected;
	}


	public void setSelected(int selected) {
		this.selected = selected;
	}


	@Override
	public boolean hasMark() {
		return mark != null;
	}

	@Override
	public String toString() {
		String result;
		if (mark != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mark.length; i++) {
				for (int j = 0; j < mark[i].length; j++) {
					sb.append(mark[i][j] ? '1' : '0');
				}
				sb.append(',');
			}
			result = sb.toString();
		} else
			result = "";
		return result;
	}

	@Override
	public void clear() {
		mark = null;
	}
}
