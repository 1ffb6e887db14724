/*
 * Keeps a static in-memory list of the groups the user has joined, matched by orid, together with
 * flags for callers. needRefresh tells whether the main list should be redrawn; isInit and
 * needReload track whether the server's joined ids have been loaded. clear resets the list and
 * forces checkData to query again.
 */
package com.dorvetra.group.helper;

import com.dorvetra.group.bean.Group;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;

import java.util.ArrayList;

public class JoinedGroup{

	private static ArrayList<Group> joineds;
	public static boolean needRefresh = false;
	public static boolean isInit = false;
	private static boolean needReload = true;
	
	/**
	 * The group is flagged joined even if it is already listed, but it is added only when its orid
	 * is absent. needRefresh is only ever set to true here, never cleared.
	 */
	public static void join(Group group, boolean needReaddMain) {
		group.isJoin = true;
		if (!isJoined(group.getOrid())) {
			if (joineds == null) {
				joineds = new ArrayList<Group>();
			}
			if (needReaddMain)
				needRefresh = needReaddMain;
			joineds.add(group);
		}
	}

	/**
	 * Removes the first group with a matching orid. Returns false if the list was never created,
	 * orid is null, or nothing matches.
	 */
	public static boolean leave(String orid, boolean needRemoveMain) {
		if (joineds == null || orid == null)
			return false;
		Group delGroup = null;
		for (Group gp : joineds) {
			if (orid.equals(gp.getOrid())) {
				delGroup = gp;
				break;
			}
		}
		if (delGroup != null) {
			if (needRemoveMain)
				needRefresh = needRemoveMain;
			return joineds.remove(delGroup);
		} else {
			return false;
		}
	}

	/**
	 * Ids starting with '#' and one fixed id also count as joined, but only once the list exists,
	 * since a null list returns false first.
	 */
	public static boolean isJoined(String orid) {
		if (joineds == null || orid == null)
			return false;
		for (Group gp : joineds) {
			if (orid.equals(gp.getOrid())) {
				return true;
			}
		}
		//以#开头的群组和固定的特殊群组视为已加入
		if(orid.length()>0&&orid.charAt(0)=='#'||orid!=null&&"74458a07325a45889aa22d7094d39bdf".equals(orid)){
			return true;
		}
		return false;
	}

	public static ArrayList<Group> getJoineds() {
		if (joineds == null) {
			joineds = new ArrayList<Group>();
		}
		return joineds;
	}

	public static void clear() {
		if (joineds != null) {
			joineds.clear();
		}
		
		isInit = false;
		needReload = true;
	}
	
	public static boolean checkData(){
		if(needReload || !isInit){
			// The request runs on the caller's thread. Analyzer code 1 marks the data loaded and
			// fresh. Code 3 marks it initialised but keeps the reload pending, so the next call
			// queries again. Any other code leaves the state unchanged.
			ResponseMessage rm = GroupService.getInstance().getJoinedIds();
			int statusCode = HttpClient.analyzeResponseResult(rm);
			if(statusCode == 1){
				isInit = true;
				needReload = false;
			}else if(statusCode == 3){
				isInit = true;
			}
		}
		return isInit;
	}
	
	public static boolean canLeave(String orid){
		// Ids starting with '#' cannot be left; every other id, including null or empty, can.
		if(orid!=null&&orid.length()>0&&'#'==orid.charAt(0))return false;
		return true;
	}
}
