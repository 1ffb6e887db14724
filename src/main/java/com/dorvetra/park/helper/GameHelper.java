/*
 * Maps game types 5, 6 and 7 to their title string and control icon resource ids; any other type
 * gives 0, which Android never uses as a resource id.
 */
package com.dorvetra.park.helper;

import com.dorvetra.migu.R;

public class GameHelper {
	public static int getTitleByType(int type){
		int title = 0;
		switch (type) {
		case 5:
			title = R.string.fc_game_draw;
			break;
		case 6:
			title = R.string.fc_game_diff;
			break;
		case 7:
			title = R.string.fc_game_pin;
			break;
		}
		return title;
	}
	public static int getIconByType(int type){
		int icon = 0;
		switch (type) {
		case 5:
			icon = R.drawable.fc_control_game_draw;
			break;
		case 6:
			icon = R.drawable.fc_control_game_diff;
			break;
		case 7:
			icon = R.drawable.fc_control_game_pin;
			break;
		}
		return icon;
	}
}
