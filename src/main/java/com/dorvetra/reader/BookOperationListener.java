package com.dorvetra.reader;

public interface BookOperationListener {
	/**
	 * handle book
	 * @param bookId
	 * @param handleType
	 */
	public void handleBook(int bookId, int handleType);
	
	/**
	 * Called when the current group changes; onMax is passed through as given.
	 */
	public void groupChanged(int groupId, boolean onMax);
	
	/**
	 * lock group
	 * @param groupName
	 * @param lockType
	 */
	public void lockGroup(String groupName, int lockType);
}
