/*
 * Holds one book's metadata and content as plain state: its name parts, brief, copy and make info,
 * authors, tags, display setup, cover pages, body pages and games. Callers fill it through setters
 * after the no-argument constructor. Pages, authors, tags, games and both covers start null, so
 * getPage and getChapterSize need setPages to have run first, and getGamePages needs setGames.
 * Only copyInfo, makeInfo and setup start as fresh objects.
 */
package cn.tallenix.xbook;

import cn.tallenix.xbook.page.BasePage;

public class Book {
	private String name = "";
	
	private String serialName = "";
	private String subName = "";
	
	private String brief = "";
	private CopyInfo copyInfo = new CopyInfo();
	private MakeInfo makeInfo = new MakeInfo();
	private Person[] authors;
	private BasePage[] pages;
	private String[] tags;
	private Setup setup = new Setup();
	private BasePage frontCover;
	private BasePage backCover;
	private Game[] games;			
  public Book(){}
	public String getName(){return name;}
	public BasePage getFrontPage(){return frontCover;};
	public BasePage getBackPage(){return backCover;}
	public BasePage getPage(int id){
		return pages[id];
	}
	// Accepts "name", "name|subName" or "name|subName|serialName"
	public void setName(String name){
		String [] idArray=null;

	
			// The limit of 3 keeps any later bars in the last part, so "a|b|c|d" gives name "a",
			// subName "b" and serialName "c|d". A name with no bar leaves subName and serialName
			// as they were.
			idArray=name.split("\\|",3);
			this.name=idArray[0];
			if(idArray.length==3)
			{
				this.subName=idArray[1];
				this.serialName=idArray[2];				
			}else if(idArray.length==2){
				this.subName=idArray[1];
			}
	}
	public String getSerialName() {
		return serialName;
	}
	
	public String getSubName() {
		return subName;
	}
	
	public String getBrief() {
		return brief;
	}
  public void setBrief(String brief){
  	this.brief=brief;
  }
	public CopyInfo getCopyInfo() {
		return copyInfo;
	}
  public void setCopyInfo(CopyInfo copyInfo){
  	this.copyInfo = copyInfo;
  }
	public Person[] getAuthors() {
		return authors;
	}
	public void setAuthors(Person[] ps) {
		this.authors = ps;
	}
	
	public BasePage[] getPages() {
		return pages;
	}
	public void setPages(BasePage[] pages){
		this.pages=pages;
	}
	public String[] getTags(){
		return tags;
	}
	public void setTags(String[] tags){
		this.tags=tags;
	}
	public MakeInfo getMakeInfo() {
		return makeInfo;
	}
	public Setup getSetup(){
		return setup;
	}
	/**
	 * Counts the body pages, so each page counts as one chapter here.
	 */
	public int getChapterSize(){
		return pages.length;
	}
	public Game[] getGames() {
		return games;
	}
	public void setGames(Game[] games) {
		this.games = games;
	}
	public BasePage getFrontCover() {
		return frontCover;
	}
	public void setFrontCover(BasePage frontCover) {
		this.frontCover = frontCover;
	}
	
	public BasePage getBackCover() {
		return backCover;
	}
	
	public void setBackCover(BasePage backCover) {
		this.backCover = backCover;
	}
	// Returns the pages of the last game matching the given type, or null
	public BasePage[] getGamePages(int type){
		BasePage[] r=null;
		// Every game is checked and a later match overwrites an earlier one: for games of types
		// [1, 2, 1] and type 1, the third game's pages are returned.
		for(Game p:games)
			if(type==p.getType())
				r=p.getPages();
		return r;
	}
	
}
