/*
 * Extends a course with descriptive texts, an image count and its list of content items. It keeps
 * each item's current flag in step with the course's current index. Both setContents and
 * setCurrent re-mark the list, so the flags come out the same whichever of the two is called
 * first.
 */
package com.dorvetra.ecloud.bean;

import java.util.ArrayList;

public class ECloudCourseDetail extends ECloudCourse {
	
	private String summary;
	private String plan;
	private String require;
	private String goal;
	private String guideSummary;
	private String guideInfo;
	private String aidSummary;
	private String aidInfo;
	private String comment;
	private int imageNum;
	private ArrayList<ECloudContent> contents;
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getPlan() {
		return plan;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public String getRequire() {
		return require;
	}
	public void setRequire(String require) {
		this.require = require;
	}
	public String getGoal() {
		return goal;
	}
	public void setGoal(String goal) {
		this.goal = goal;
	}
	public String getGuideSummary() {
		return guideSummary;
	}
	public void setGuideSummary(String guideSummary) {
		this.guideSummary = guideSummary;
	}
	public String getGuideInfo() {
		return guideInfo;
	}
	public void setGuideInfo(String guideInfo) {
		this.guideInfo = guideInfo;
	}
	public String getAidSummary() {
		return aidSummary;
	}
	public void setAidSummary(String aidSummary) {
		this.aidSummary = aidSummary;
	}
	public String getAidInfo() {
		return aidInfo;
	}
	public void setAidInfo(String aidInfo) {
		this.aidInfo = aidInfo;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getImageNum() {
		return imageNum;
	}
	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}
	public ArrayList<ECloudContent> getContents() {
		return contents;
	}
	/**
	 * Marks only the item whose index equals getCurrent(). For example, current 2 with four items
	 * flags index 2 and clears the other three. An out-of-range index clears all of them. A null
	 * list is stored without any marking.
	 */
	public void setContents(ArrayList<ECloudContent> contents) {
		if(contents!=null){
			int current = getCurrent();
			int len = contents.size();
			for(int i=0;i<len;i++){
				contents.get(i).setCurrent(i==current);
			}
		}
		this.contents = contents;
	}
	
	/**
	 * Re-marks the stored list before handing the index to the superclass. If no list is set yet,
	 * only the index is stored, and setContents applies it later.
	 */
	@Override
	public void setCurrent(int current) {
		if(contents!=null){
			int len = contents.size();
			for(int i=0;i<len;i++){
				contents.get(i).setCurrent(i==current);
			}
		}
		super.setCurrent(current);
	}
}
