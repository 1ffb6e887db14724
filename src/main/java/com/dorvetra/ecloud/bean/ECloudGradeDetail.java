/*
 * Extends a grade with the viewing user's role and a cursor of previous, current and next content
 * items. It also holds the related course and group, all filled in through setters.
 */
package com.dorvetra.ecloud.bean;

import com.dorvetra.group.bean.Group;

public class ECloudGradeDetail extends ECloudGrade {
	
	public static final int USER_TYPE_PARENT = 0;
	public static final int USER_TYPE_TEACHER = 1;
	
	/**
	 * Starts as parent, so isTeacher is false until setuType is given USER_TYPE_TEACHER.
	 */
	private int uType = USER_TYPE_PARENT;
	private ECloudContent curContent = null;
	private ECloudContent prevContext = null;
	private ECloudContent nextContent = null;
	private ECloudCourse course = null;
	private Group group = null;
	
	public int getuType() {
		return uType;
	}
	public void setuType(int uType) {
		this.uType = uType;
	}
	public ECloudContent getCurContent() {
		return curContent;
	}
	public void setCurContent(ECloudContent curContent) {
		this.curContent = curContent;
	}
	public ECloudContent getPrevContext() {
		return prevContext;
	}
	public void setPrevContext(ECloudContent preContext) {
		this.prevContext = preContext;
	}
	public ECloudContent getNextContent() {
		return nextContent;
	}
	public void setNextContent(ECloudContent nextContent) {
		this.nextContent = nextContent;
	}
	
	public ECloudCourse getCourse() {
		return course;
	}
	public void setCourse(ECloudCourse course) {
		this.course = course;
	}
	public Group getGroup() {
		return group;
	}
	public void setGroup(Group group) {
		this.group = group;
	}
	
	/**
	 * Any value other than USER_TYPE_TEACHER, including unknown ones, is treated as not a teacher.
	 */
	public boolean isTeacher(){
		return uType == USER_TYPE_TEACHER;
	}
	
}
