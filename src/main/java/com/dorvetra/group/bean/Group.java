/*
 * Group model built on XbResource: parserQita splits a backtick-separated record into counters,
 * posting-permission bits, owner, managers and location, while setInfo reads a shorter
 * comma-separated summary. Topic lists and the manager list are created lazily on first add. The
 * limit bit field is read through getTopicDefaultLimit and allowEveryPublish. The no-argument
 * constructor fixes the resource type, and the second lets callers pass their own.
 */
package com.dorvetra.group.bean;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.XbResource;
import com.dorvetra.group.common.Constant;
import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;

public class Group extends XbResource {
	private static final long serialVersionUID = 1L;
	public long refreshTime;
	public boolean isSignIn = false;
	public boolean isJoin;
	public String summary;
	public String catalog;
	public String location;
	private int limit;//发帖权限等位标志
	public int topicNum;//--帖子数量
	public int postNum;//--评论数量
	public int joinNum;//：加入群组的人数
	public long ctime;
	public int maxAge;
	public int minAge;
	private ArrayList<Topic> topList;
	private ArrayList<Topic> topicList;
	private GroupUser groupOwner;
	private ArrayList<GroupUser> managers;
	
	public Group() {
		super(176);
	}

	public Group(int resType) {
		super(resType);
	}

	public void addTop(Topic top){
		if(topList == null){
			topList = new ArrayList<Topic>();
		}
		topList.add(top);
	}
	public void addTopic(Topic topic){
		if(topicList == null){
			topicList = new ArrayList<Topic>();
		}
		topicList.add(topic);
	}
	
	/**
	 * Creates an empty list on first access so callers never get null; the list returned is the
	 * group's own, so changing it changes the group.
	 */
	public ArrayList<Topic> getTopList() {
		if(topList == null){
			topList = new ArrayList<Topic>();
		}
		return topList;
	}

	public ArrayList<Topic> getTopicList() {
		if(topicList == null){
			topicList = new ArrayList<Topic>();
		}
		return topicList;
	}
	public void setTopicList(ArrayList<Topic> topicList) {
		this.topicList = topicList;
	}

	// <groupid>,<member_number>,<point>
	public void setInfo(String info) {
		// Fewer than three comma-separated parts throws ArrayIndexOutOfBoundsException, since this
		// method catches nothing.
		String[] infos = info.split(",");
		setOrid(infos[0]);
		joinNum = StringUtil.toInt(infos[1], 0);
		setPoint(StringUtil.toInt(infos[2], 0));
	}

	/**
	 * Fills the ${orid} placeholder of Constant.FILE_GROUP_ICON_URL with this group's orid.
	 */
	public String getUrlIcon() {
		return Constant.FILE_GROUP_ICON_URL.replace(
				"${orid}", getOrid());
	}
	
	@Override
	public void parserList13Data(String info) {
	}
	@Override
	public void parserList14Data(String info) {
		
	}
	public void addTopics(ArrayList<Topic> topics) {
		if(topicList == null){
			topicList = new ArrayList<Topic>();
		}
		topicList.addAll(topics);
	}

	public String getViewNumString() {
		StringBuilder sb = new StringBuilder();
		// With an integer hot count, 9999 prints as-is and 23456 prints as 20000+, because the
		// division drops the remainder before multiplying back.
		if(getHot() < 10000){
			sb.append(getHot());
		}else{
			sb.append(getHot()/10000*10000).append("+");
		}
		return sb.toString();
	}
	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}
	@Override
	public void parserQita(String qInfo) {
		// Fields come in fixed order: refresh time, sign-in flag, limit, topic count, post count,
		// member count, catalog, owner, managers, location.
		qInfo = super.filterParserData(qInfo);
		String[] infos = qInfo.split("`");
		// A short record stops at the first missing index: fields already read keep their new
		// values, later ones keep their old values, and only the exception message is printed.
		try {
			refreshTime = StringUtil.toLong(infos[0], 0);
			// Only the value 1 counts as signed in; any other value gives false.
			isSignIn = (StringUtil.toInt(infos[1], 0) == 1);
			limit = StringUtil.toInt(infos[2], 0);
			topicNum = StringUtil.toInt(infos[3], 0);
			postNum = StringUtil.toInt(infos[4], 0);
			joinNum = StringUtil.toInt(infos[5], 0);
			catalog = infos[6];
			//owner
			String[] userInfos = infos[7].split(",");
			// The owner field is userId,icon,name; the user takes whatever orid the group holds at
			// this moment as its group id.
			groupOwner = new GroupUser(getOrid());
			groupOwner.setUserId(StringUtil.toLong(userInfos[0], 0));
			groupOwner.iconDetail = userInfos[1];
			groupOwner.setuName(userInfos[2]);
			//managers: <userId>,<icon>,<name> 三个一组
			String[] managerInfos = infos[8].split(",");
			// Only complete triples are read: 7 items give count 2 and the seventh is dropped, and
			// an empty field splits to one empty item, giving no managers.
			int count = managerInfos.length/3;
			for (int i = 0; i < count; i++) {
				int start = i * 3;
				GroupUser manager = new GroupUser(getOrid());
				// Managers are appended to the existing list, which this method does not clear, so
				// parsing twice adds them again.
				addManager(manager);
				manager.setUserId(StringUtil.toLong(managerInfos[start], 0));
				manager.iconDetail = managerInfos[start + 1];
				manager.setuName(managerInfos[start + 2]);
			}
			location = infos[9];
		} catch (ArrayIndexOutOfBoundsException e) {
			System.err.println(e.getMessage());
		}
	}

	public GroupUser getGroupOwner() {
		return groupOwner;
	}

	public void setGroupOwner(GroupUser groupOwner) {
		this.groupOwner = groupOwner;
	}

	/**
	 * Unlike the topic getters this one does not create the list, so it returns null until a
	 * manager has been added.
	 */
	public ArrayList<GroupUser> getManagers() {
		return managers;
	}
	
	public void addManager(GroupUser manager) {
		if(managers == null){
			managers = new ArrayList<GroupUser>(3);
		}
		managers.add(manager);
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
	//bit3-4 新建帖子默认的发表权限：0  -全部 1  -成员 2  -审核
	public int getTopicDefaultLimit(){
		// Reads two bits starting at bit3: limit 12 (binary 1100) gives 1, limit 24 (binary 11000)
		// gives 3.
		return (limit >> 3) & 3;
	}
	//bit2 为 0 时允许全部用户发帖
	public boolean allowEveryPublish(){
		// Limit 12 has bit2 set, so this returns false; limit 8 returns true.
		return ((limit >> 2) & 1) == 0;
	}
}
