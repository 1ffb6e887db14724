package com.dorvetra.group.bean;

/**
 * The result of signing in to a group: the member's level now and whether it went up.
 */
public class SignIn {
	/**
	 * All public fields, left at zero, false or null until assigned.
	 */
	public int level;
	public int experience;
	public int next;
	public boolean upgrade;
	public String levelName;
}
