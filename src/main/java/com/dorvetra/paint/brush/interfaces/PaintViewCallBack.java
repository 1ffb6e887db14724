/*
 * Listener a paint view notifies on touch-down and when drawing has happened.
 */
package com.dorvetra.paint.brush.interfaces;

public interface PaintViewCallBack {
	public void onHasDraw();

	public void onTouchDown();

}
