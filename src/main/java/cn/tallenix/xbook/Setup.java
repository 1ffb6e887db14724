/*
 * Stores a book's display and playback settings: screen orientation, a size code, the book's pixel
 * width and height, two text flags, cover switches, background and sleep-mode media numbers, list
 * style and a game group id. Media fields use 0 for unset, and their has* methods test them
 * against 0. Defaults are portrait orientation, with both covers and page thumbnails on and sleep
 * mode off.
 */
package cn.tallenix.xbook;

public class Setup {
  public final static int SCREEN_ORIENT_LANDSCAPE =0;
  public final static int SCREEN_ORIENT_PORTRAIT =1;
  public final static int SCREEN_ORIENT_BOTH =2;

	/**
	 * The size codes from DISPLAY_SIZE_320x240 to DISPLAY_SIZE_1366x768 are each a different
	 * single bit, so any set of them OR-ed together stays distinguishable. Note that 1280x752
	 * (0x80) sits below 1280x736 (0x100).
	 */
	public final static int DISPLAY_SIZE_320x240 =1;
	public final static int DISPLAY_SIZE_640x480 =2;
	public final static int DISPLAY_SIZE_800x480 =4;	
	public final static int DISPLAY_SIZE_854x480 =8;
	public final static int DISPLAY_SIZE_800x600 =0x10;
	public final static int DISPLAY_SIZE_1024x600=0x20;
	public final static int DISPLAY_SIZE_1024x768 =0x40;

	public final static int DISPLAY_SIZE_1280x736 =0x100;
	public final static int DISPLAY_SIZE_1280x752 =0x80;
	public final static int DISPLAY_SIZE_1280x800 =0x200;

	public final static int DISPLAY_SIZE_1280x720 =0x2000;
	public final static int DISPLAY_SIZE_1280x768 =0x4000;	
	public final static int DISPLAY_SIZE_1920x1080 =0x8000;
	public final static int DISPLAY_SIZE_960x640 =0x400;
	public final static int DISPLAY_SIZE_960x540 =0x800;	
	public final static int DISPLAY_SIZE_1366x540 =0x1000;
	public final static int DISPLAY_SIZE_1366x768 =0x10000;	
	public final static int DISPLAY_SIZE_UNKNOWN =0xffff;				
	
	/**
	 * Public pixel size of the book, written by setScreenSize and read back by getScreenWidth and
	 * getScreenHeigth.
	 */
	public int bookWidth,bookHeigth;
	/**
	 * Two text flags, both false by default, read through isTextZip and isTextEnc.
	 */
	private boolean isTextZip=false;
	private boolean isTextEnc=false;
	private int screenOrient=SCREEN_ORIENT_PORTRAIT;
	private int screenSize=DISPLAY_SIZE_UNKNOWN;
	/**
	 * pause and hideLevels are plain numbers passed through their getters and setters, and no
	 * method here interprets them.
	 */
	private int pause=0;
	private int hideLevels=0;

	private boolean frontCover=true;
	private boolean backCover=true;
	private boolean userDefinedCover=false;
	/**
	 * Background image, background music, directory-page background and the two sleep-mode media
	 * fields hold numbers where 0 means unset. For example, setBgMusic(0) makes hasBgMusic()
	 * return false.
	 */
	private int bgImage=0;
	private int bgMusic=0;
	private int bgDirPage=0;
	/**
	 * pageThumb, frontCover and backCover default to true, unlike the other flags, so a fresh
	 * Setup reports them enabled until a setter turns them off.
	 */
	private boolean pageThumb=true;
	
	private boolean sleepMode=false;
	private int sleepModeMusic=0;
	private int sleepModeImage=0;
	private int listStyle=0;
	private int gameGroupId;
	
	
	public int getScreenOrient() {
		return screenOrient;
	}
	public void setScreenOrient(int screenOrient) {
		this.screenOrient = screenOrient;
	}
	
	public int getScreenSize() {
		return screenSize;
	}
	
	public void setScreenSize(int width,int height) {
		bookWidth=width;
		bookHeigth=height;
	}

	public int getPause() {
		return pause;
	}

	public void setPause(int pause) {
		this.pause = pause;
	}
	
	public boolean hasBgImage() {
		return (bgImage!=0);
	}
	
	public int getBgImage() {
		return bgImage;
	}
	
	public void setBgImage(int image) {
		bgImage = image;
	}
	public boolean hasBgMusic() {
		return bgMusic!=0;
	}
	
	public int getBgMusic() {
		return bgMusic;
	}
	
	public void setBgMusic(int music) {
		bgMusic = music;
	}

	/**
	 * Returns the stored flag directly, not a test against 0 like the media checks.
	 */
	public boolean hasPageThumb(){
		return pageThumb;
	}
	
	public void setPageThumb(boolean enabled){
		pageThumb = enabled;
	}
	
	public void setSleepMode(boolean is) {
		sleepMode = is;
	}
	
	public boolean hasSleepMode() {
		return sleepMode;
	}
	
	public boolean hasSleepModeImage(){
		return sleepModeImage!=0;
	}
	
	public int getSleepModeImage() {
		return sleepModeImage;
	}
	
	public void setSleepModeImage(int image) {
		sleepModeImage = image;
	}

	public void setSleepModeMusic(int music) {
		sleepModeMusic = music;
	}
	
	public int getSleepModeMusic() {
		return sleepModeMusic;
	}
	
	public boolean hasSleepModeMusic(){
		return sleepModeMusic!=0;
	}
	
	public boolean hasFrontCover() {
		return frontCover;
	}
	
	public void setFrontCover(boolean enabled) {
		frontCover = enabled;
	}
	
	public boolean hasBackCover() {
		return backCover;
	}
	
	public void setBackCover(boolean enabled) {
		backCover = enabled;
	}
	public boolean isUserDefinedCover() {
		return userDefinedCover;
	}
	
	public void setUserDefinedCover(boolean defined) {
		userDefinedCover = defined;
	}
	public boolean isTextZip(){
		return isTextZip;
	}
	public void setTextZip(boolean zip){
		isTextZip=zip;
	}
	public boolean isTextEnc(){
		return isTextEnc;
	}
	public void setTextEnc(boolean enc){
		this.isTextEnc=enc;
	}

	public int getListStyle() {
		return listStyle;
	}

	public void setListStyle(int listStyle) {
		this.listStyle = listStyle;
	}
	public int getGameGroupId() {
		return gameGroupId;
	}

	public void setGameGroupId(int gameGroupId) {
		this.gameGroupId = gameGroupId;
	}

	public int getScreenWidth() {
		return bookWidth;
	}
	public int getScreenHeigth() {
		return bookHeigth;
	}
	public int getHideLevels() {
		return hideLevels;
	}

	public void setHideLevels(int hideLevels) {
		this.hideLevels = hideLevels;
	}
	public int getBgDirPage() {
		return bgDirPage;
	}

	public void setBgDirPage(int dirPage) {
		this.bgDirPage = dirPage;
	}
}
