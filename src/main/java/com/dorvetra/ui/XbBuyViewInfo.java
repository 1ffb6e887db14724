/*
 * Holds a text, a VIP flag and an id for each of three positions: left, center and right.
 */
package com.dorvetra.ui;

public class XbBuyViewInfo {
	public String leftText;
	public String centerText;
	public String rightText;
	public boolean leftVip;
	public boolean centerVip;
	public boolean rightVip;
	public int leftId;
	public int centerId;
	public int rightId;
}
