package com.dorvetra.paint.utils;

/**
 * Where a stroke began and where the finger is now.
 */
public class FirstCurrentPosition {
	/**
	 * The first point is set only at touch down; the current point follows each accepted move and
	 * the lift.
	 */
	public float firstX;
	public float firstY;
	public float currentX;
	public float currentY;
}
