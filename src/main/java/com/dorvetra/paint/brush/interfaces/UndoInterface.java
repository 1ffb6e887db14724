/*
 * Undo and redo actions, each paired with a query for checking whether it is possible before
 * calling it.
 */
package com.dorvetra.paint.brush.interfaces;

public interface UndoInterface {
	/**
	 * 是否可撤销
	 */
	public boolean canUndo();
	
	/**
	 * 是否可重做
	 */
	public boolean canRedo();
	
	/**
	 * 撤销
	 */
	public void undo();
	
	/**
	 * 重做
	 */
	public void redo();

}
