/*
 * Holds the paging criteria for loading posts: an id, a page size, a start floor and a view type
 * (all, owner only or newest). update copies every field from another condition, and setFloor
 * turns a given floor into the next start floor.
 */
package com.dorvetra.group.bean;

public class PostCondition{
	public static final int VIEW_TYPE_ALL = 0;
	public static final int VIEW_TYPE_OWNER = 1;
	public static final int VIEW_TYPE_NEW = 2;
	public String id;
	public int size;
	public int floor = 0;
	public int type = VIEW_TYPE_ALL;
	
	public PostCondition(String id, int size){
		this.id = id;
		this.size = size;
	}
	
	/**
	 * 更新条件值
	 */
	public void update(PostCondition condition){
		this.id = condition.id;
		this.floor = condition.floor;
		this.size = condition.size;
		this.type = condition.type;
	}
	
	/**
	 * 设置楼层
	 */
	public void setFloor(int floor){
		// 0 is kept. Otherwise the newest view keeps the floor and other views start one past it,
		// so 20 becomes 21.
		if(floor == 0){
			this.floor = floor;
		}else{
			if(this.type == VIEW_TYPE_NEW){
				this.floor = floor;
			}else{
				this.floor = floor + 1;
			}
		}
	}
}
