/*
 * Receives an item dragged out of a list, with start and current coordinates.
 */
package com.dorvetra.ui.overclass;

/**
 * 
 * 拖拽出列表监听接口
 * 
 */
public interface DragOutListener {
	void onDragOut(Object touchedObj, int startX, int startY, int x, int y);
}
