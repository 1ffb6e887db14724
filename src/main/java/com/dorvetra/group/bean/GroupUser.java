/*
 * Group member built on User: adds the group id, role, icon detail and level data, and routes the
 * display name through AccountInfo.getOtherName.
 */
package com.dorvetra.group.bean;

import com.dorvetra.bean.AccountInfo;
import com.dorvetra.bean.User;

public class GroupUser extends User{
	public String iconDetail = null;
	private String role = null;
	public String groupId;
	public int groupLevel;
	public int groupExperience;//        用户级别对应经验值
	public int groupNext;//        用户级别升级对应经验值
	public String groupLevelName;
	
	public GroupUser(){
	}
	public GroupUser(String groupId){
		this.groupId = groupId;
	}
	@Override
	public String getuName() {
		return AccountInfo.getOtherName(super.getuName());
	}
	public String getRole() {
		return role;
	}
	/**
	 * Null or empty input is ignored, so an earlier role is kept.
	 */
	public void setRole(String role) {
		if(role != null && !"".equals(role)){
			this.role = role;
		}
	}

}
