/*
 * Result of joining a group: names plus level, experience and upgrade values, zero or false by
 * default.
 */
package com.dorvetra.group.bean;

public class JoinResult {
	public String groupName, leyuanId;
	public boolean isAgain = false;
	public int level = 0, cExperience = 0, nExperience = 0;
	public String levelName = null;
	public boolean upgrade = false;

	public JoinResult(String groupName, String leyuanId) {
		this.groupName = groupName;
		this.leyuanId = leyuanId;
	}


}
