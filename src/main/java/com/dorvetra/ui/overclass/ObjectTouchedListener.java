/*
 * Tells a container which object was touched and where the touch began.
 */
package com.dorvetra.ui.overclass;

public interface ObjectTouchedListener {
	void onObjectTouched(Object touchedObj, int startX, int startY);
}
