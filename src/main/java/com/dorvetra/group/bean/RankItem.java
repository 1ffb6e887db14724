package com.dorvetra.group.bean;

/**
 * One row of a group's member ranking: the member and its counts in the group.
 */
public class RankItem extends GroupUser {
	/**
	 * The counts are public and start at 0. Only the last sign-in time has a setter.
	 */
	public int groupOd;
	public int groupTopicNum;
	public int groupPostNum;
	public int groupSignIns;
	public int groupRecommendNum;
	public int groupQuailtyNum;
	private long groupLastSignIn;

	public RankItem(String groupId) {
		super(groupId);
	}

	public void setGroupLastSignIn(long groupLastSignIn) {
		this.groupLastSignIn = groupLastSignIn;
	}
}
