package cn.tallenix.xbook;

import cn.tallenix.xbook.page.BasePage;

/**
 * The game pages of one kind (BasePage.PAGE_TYPE_GAME_*) collected from the book's game group.
 */
public class Game {
	private int type;
	/**
	 * Null until setPages is called; the constructor sets only the type.
	 */
	private BasePage[] pages;

	public Game(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public BasePage[] getPages() {
		return pages;
	}

	public void setPages(BasePage[] pages) {
		this.pages = pages;
	}
}
