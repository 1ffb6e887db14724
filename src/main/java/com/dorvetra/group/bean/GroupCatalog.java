/*
 * Catalog entry holding its groups; addGroup stamps each group's isJoin from JoinedGroup at the
 * moment it is added, so later joins are not reflected.
 */
package com.dorvetra.group.bean;

import com.dorvetra.group.helper.JoinedGroup;

import java.util.ArrayList;

public class GroupCatalog {
	public int id;
	public String name;
	public String num;
	private ArrayList<Group> groups = new ArrayList<Group>();
	public void addGroup(Group group){
		group.isJoin = JoinedGroup.isJoined(group.getOrid());
		groups.add(group);
	}
	public ArrayList<Group> getGroups() {
		return groups;
	}
	
}
