package com.dorvetra.reader;

import com.dorvetra.dorvetra.bean.DorveTraShelfBean;

/**
 * the Listener of the state change
 *
 */
public interface BookStateChangeListener {
	public void setLastRead(DorveTraShelfBean book);
	/**
	 * Returns whether the settings of the given shelf bean were stored.
	 */
	public boolean updateBookSetting(DorveTraShelfBean book);
}
