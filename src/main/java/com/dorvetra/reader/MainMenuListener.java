/*
 * Callback that receives the id of the clicked main menu item.
 */
package com.dorvetra.reader;

public interface MainMenuListener {
	public void onMainMenuClicked(int id);
}
