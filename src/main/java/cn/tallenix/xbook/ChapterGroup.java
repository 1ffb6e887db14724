/*
 * Collects the pages of one chapter group in insertion order, together with an id and a name.
 * addPage and reset keep pageCount equal to the list size, and getPages copies the list into a new
 * array of that size.
 */
package cn.tallenix.xbook;

import cn.tallenix.xbook.page.BasePage;

import java.util.ArrayList;

public class ChapterGroup {
  /**
   * Group ids: 1 for the main body, -1 for the front cover and -2 for the back cover.
   */
  public static int CHAPTERGROUP_ID_MAIN =1;
  public static int CHAPTERGROUP_ID_FRONTCOVER =-1;
  public static int CHAPTERGROUP_ID_BACKCOVER =-2;
	private int chapterGroupId;
	
	private String chapterGroupName;
	private int  pageCount;
	private ArrayList<BasePage> pages;
	
	public ChapterGroup(){
	  pages = new ArrayList<BasePage>();
	}
	
	public void addPage(BasePage page){
		pages.add(page);
		pageCount++;
	}

	public int getPageCount() {
		return pageCount;
	}
	
	public BasePage[] getPages() {
		return pages.toArray(new BasePage[pageCount]);
	}
	
	public void setPages(ArrayList<BasePage> pages) {
		this.pages = pages;
	}
	
	public void reset(){
		pages.clear();
		pageCount=0;
	}
	public String getChapterGroupName() {
		return chapterGroupName;
	}
	
	public void setChapterGroupName(String chapterGroupName) {
		this.chapterGroupName = chapterGroupName;
	}
	
	public int getChapterGroupId() {
		return chapterGroupId;
	}
	
	public void setChapterGroupId(int chapterGroupId) {
		this.chapterGroupId = chapterGroupId;
	}	
}
