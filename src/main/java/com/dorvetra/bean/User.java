package com.dorvetra.bean;

import java.io.Serializable;

/**
 * A user as the group screens show one: id, name and account state.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private long userId;
	private String uName;
	private int userState;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Accessor names follow the field uName, hence getuName and setuName.
	 */
	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	/**
	 * userState can be set, but this class gives no getter for it.
	 */
	public void setUserState(int userState) {
		this.userState = userState;
	}
}
