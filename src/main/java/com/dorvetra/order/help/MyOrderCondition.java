package com.dorvetra.order.help;

/**
 * Paging of the order list: the next page's start and size, and whether the book and package
 * section titles are already in the list.
 */
public class MyOrderCondition {
	/**
	 * Pages of 12 orders from start 0. There is no setter for limit, and start moves only through
	 * setStart.
	 */
	private int limit = 12;
	private int start = 0;
	/**
	 * Set once a section title is in the list, so later pages don't add it again.
	 */
	private boolean hasDorveTraTitle = false;
	private boolean hasSpecialTitle = false;

	public int getLimit() {
		return limit;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public boolean isHasDorveTraTitle() {
		return hasDorveTraTitle;
	}

	public void setHasDorveTraTitle(boolean hasDorveTraTitle) {
		this.hasDorveTraTitle = hasDorveTraTitle;
	}

	public boolean isHasSpecialTitle() {
		return hasSpecialTitle;
	}

	public void setHasSpecialTitle(boolean hasSpecialTitle) {
		this.hasSpecialTitle = hasSpecialTitle;
	}
}
