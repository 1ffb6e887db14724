/*
 * Receiver for toolbar commands: background, brush size, brush type, color and shape changes, plus
 * save, clear and layout reselection.
 */
package com.dorvetra.paint.brush.interfaces;

public interface CommandInterface {
	public void doChangebg(int bgIndex);
	
	public void onBrushSizeChange(int index);

	public void onBrushChange(int brushIndex);

	public void onBrushColorChange(int color);

	public void onShapeChange(int brushShapeIndex);

	public void doSave();

	public void doClear();
	
	public void reSelectedLayout();

}
