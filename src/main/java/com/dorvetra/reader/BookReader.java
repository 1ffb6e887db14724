package com.dorvetra.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.tallenix.xbook.ChapterGroup;
import cn.tallenix.xbook.Material;
import cn.tallenix.xbook.io.BookMatrix;

import com.dorvetra.bean.BookMark;
import com.dorvetra.bean.GameBookMark;
import com.dorvetra.common.Constant;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 
 * BookReader
 *
 */
public class BookReader extends BookMatrix {

	private DorveTraShelfBean book;
	
	private boolean initAutoFlip = false;
	
	public static final int RES_BOOK_THUMB = -1;
	
	/**
	 * bitmap options
	 */
	private static BitmapFactory.Options bitmapOptions;
	
	public BookReader() {
		// Assigns a static field shared by every instance, so each new reader replaces the decode
		// options used by all readers.
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
	}
	
	/**
	 * open book
	 * @param defaultMaterialId
	 * @return error code
	 */
	public int openBook(DorveTraShelfBean book, int defaultMaterialId) {
		// reset
		reset();
		
		this.book = book;
		File book_file = new File(Constant.BOOK_SHELF_PATH + book.getOrid() + ".orf");
		// Zero means the file opened; any other value is returned unchanged as the error code and
		// no material or bookmark is set.
		int ret = open(book_file);
		if (ret == 0) {
			// Material ids are 1-based; zero or negative falls back to the first material.
			if (defaultMaterialId < 1) defaultMaterialId = 1;
			useMaterial(defaultMaterialId);
			// Type 8 books keep a GameBookMark; an existing mark is cast to that type, so a
			// different BookMark subclass here would throw.
			if(book.getBookType()==8){
				BookMark bookMark = book.getBookMark();
				if(bookMark==null){
					GameBookMark mark = new GameBookMark("");
					mark.initMark(getBook());
					book.setBookMark(mark);
				}else if(!bookMark.hasMark()) {
					((GameBookMark)bookMark).initMark(getBook());
				}
			}
		}
		return ret;
	}
	
	public int openBook(DorveTraShelfBean book, Locale defaultLocale) {
		// A stored material id of 1 or more wins over the locale match.
		int defaultMaterialId = book.getMaterialId();
		boolean flag = false;
		if (defaultMaterialId < 1) { // no default material
			reset();
			int ret = open(new File(Constant.BOOK_SHELF_PATH + book.getOrid() + ".orf"));
			if (ret != 0) return ret;
			if (getMaterials() != null) {
				Material []materials = getMaterials();
				int count = materials.length;
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						if (materials[i].getLocale().equals(defaultLocale)) {
							// Array index 0 maps to material id 1, e.g. a match at index 2 gives
							// id 3.
							defaultMaterialId = i + 1;// (1-based)
							flag = true;
							break;
						}
					}
				}
			}
			// Also taken when getMaterials() is null or empty, or no locale matches.
			if (!flag) defaultMaterialId = 1; // use the first material
		}
		return openBook(book, defaultMaterialId);
	}
	
	@Override
	public synchronized void useMaterial(int materialId) {
		super.useMaterial(materialId);
		// Keeps the chosen material on the shelf bean so saveTo() persists it; useSuperMaterial()
		// skips this.
		book.setMaterialId(materialId);
	}
	
	/**
	 * use super material id
	 * @param materialIdStr
	 */
	public void useSuperMaterial(int materialIdStr) {
		super.useMaterial(materialIdStr);
	}
	
	/**
	 * get book id
	 * @return book id
	 */
	public String getBookId() {
		return book.getOrid();
	}
	
	/**
	 * get read mode
	 * @return read mode
	 */
	public int getRead() {
		return book.getReadMode();
	}
	
	/**
	 * set read mode
	 * @param read
	 */
	public void setRead(int read) {
		book.setReadMode(read);
	}
	
	/**
	 * get book mark
	 * @return book mark
	 */
	public BookMark getBookmark() {
		return book.getBookMark();
	}
	
	/**
	 * set auto flip status
	 * @param autoFlip
	 */
	public void setAutoFlip(boolean autoFlip) {
		// Marks that auto flip was set explicitly at least once; the flag is never cleared here,
		// not even by reset().
		initAutoFlip = true;
		book.setAutoFlip(autoFlip);
	}
	
	/**
	 * get auto flip status
	 * @return auto flip status
	 */
	public boolean isAutoFlip() {
		return book.isAutoFlip();
	}
	
	/**
	 * is init auto flip 
	 * @return initAutoFlip
	 */
	public boolean isInitAutoFlip() {
		return initAutoFlip;
	}
	
	/**
	 * is music open
	 * @return open(true) close(false)
	 */
	public boolean isMusicOpen() {
		return book.isMusicOpen();
	}
	
	/**
	 * is turn on or off music
	 * @param isOpen 
	 */
	public void setMusicOpen(boolean isOpen) {
		book.setMusicOpen(isOpen);
	}
	
	/**
	 * is voice open
	 * @return open(true) close(false)
	 */
	public boolean isVoiceOpen() {	
		return book.isVoiceOpen();
	}
	
	/**
	 * is open or close voice
	 * @param isOpen 
	 */
	public void setVoiceOpen(boolean isOpen) {
		book.setVoiceOpen(isOpen);
	}
	
	/**
	 * is loopplay
	 * @return open(true) close(false)
	 */
	public boolean isLoopPlay() {	
		return book.isLoopPlay();
	}
	
	/**
	 * is open or close loopplay
	 * @param isLoop
	 */
	public void setLoopPlay(boolean isLoop) {
		book.setLoopPlay(isLoop);
	}
	
	public void saveTo(BookStateChangeListener app) {
		app.updateBookSetting(book);
	}
	
	/**
	 * get material id
	 * @return material id
	 */
	public int getMaterialId() {
		return book.getMaterialId();
	}
	
	/**
	 * get bitmap media
	 * @param mediaId
	 * @return bitmap
	 */
	public Bitmap getBitmapMedia(int mediaId) {
		Bitmap ret = null;
		// Id 0 always yields null; RES_BOOK_THUMB (-1) reads the thumbnail instead of a media
		// entry.
		if (mediaId != 0) {
			InputStream is = (mediaId == RES_BOOK_THUMB ? 
					bookThumb() : getMedia(mediaId));
			if (is != null) {
				try {
					ret = BitmapFactory.decodeStream(is, null, bitmapOptions);
				} catch (OutOfMemoryError e) {
					// Out of memory during decoding yields null instead of failing; the stream is
					// still closed in finally.
					e.printStackTrace();
					System.gc();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * get record file
	 * @param pageId
	 * @return recordFile file
	 */
	public File recordFile(int pageId) {
		// Book id and page id are joined with no separator, so book "12" page 3 and book "1" page
		// 23 both map to "123.mp4".
		File recordFile = new File(Constant.RECORD_FILE_PATH + 
				getBookId() + pageId + ".mp4");
		return recordFile.exists() ? recordFile : null;
	}
	
	
	public void finishRead(Context context){}
	
	
	/**
	 * reset
	 */
	public void reset() {
		super.reset();
	}
	
	
	public void onGroupChange(int groupId) {
		// Cover groups have no page list of their own, so the current page set is kept.
		if(groupId != ChapterGroup.CHAPTERGROUP_ID_BACKCOVER && groupId != ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER)
			getBook().setPages(getChapterGroupById(groupId).getPages());
	}

	public void onPageChange(int pageId) {
	}
}
