package com.dorvetra.anima;

/**
 * A point of a path animation, in book coordinates.
 */
public class Point {
	/**
	 * Fields are public and mutable; a FoldLineAnimation measures them only once, when it is
	 * built.
	 */
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
