/*
 * Reads metadata from book files with the .orf suffix and maps locales and screen sizes to the
 * integer bit flags used to describe them. getBookInfo and getORFBean follow the same path: check
 * the file, open it with a BookMatrix, pick a material whose locale matches the preferred language
 * flag, then copy the book's fields into a result object. getBookInfo keeps the thumbnail as a
 * stream, while getORFBean reads it into bytes, ORs together the flags of every material's locale,
 * and adds the screen flag from the book's setup. Both return null when the file is missing, lacks
 * the suffix, or yields no book or thumbnail.
 */
package cn.tallenix.xbook.readinfo;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.Material;
import cn.tallenix.xbook.ORFBean;
import cn.tallenix.xbook.Person;
import cn.tallenix.xbook.io.BookMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class BookInfoHelper {

	public static final String BOOK_SUFFIX = ".orf";
	
	/**
	 * Each size is a distinct single bit, so several sizes can be combined with OR into one int.
	 */
	public static final int DISPLAY_SIZE_320x240 = 1;
	public static final int DISPLAY_SIZE_640x480 = 1 << 1;
	public static final int DISPLAY_SIZE_800x480 = 1 << 2;
	public static final int DISPLAY_SIZE_854x480 = 1 << 3;
	public static final int DISPLAY_SIZE_800x600 = 1 << 4;
	public static final int DISPLAY_SIZE_1024x600 = 1 << 5;
	public static final int DISPLAY_SIZE_1024x768 = 1 << 6;
	public static final int DISPLAY_SIZE_1280x752 = 1 << 7;
	public static final int DISPLAY_SIZE_1280x736 = 1 << 8;
	public static final int DISPLAY_SIZE_1280x800 = 1 << 9;
	public static final int DISPLAY_SIZE_960x640 = 1 << 10;
	public static final int DISPLAY_SIZE_960x540 = 1 << 11;
	public static final int DISPLAY_SIZE_1366x768 = 1 << 12;
	public static final int DISPLAY_SIZE_1280x720 = 1 << 13;
	public static final int DISPLAY_SIZE_1280x768 = 1 << 14;
	public static final int DISPLAY_SIZE_1920x1080 = 1 << 15;
	/**
	 * 0xFFFF has all sixteen bits set that the sizes above use, 1 through 1 << 15.
	 */
	public static final int DISPLAY_SIZE_UNKNOWN = 0xFFFF;

	/**
	 * Zero means no language bit is set; the languages below are single bits so a set of them fits
	 * in one int.
	 */
	public static final int LANG_UNKNOWN = 0;
	
	public static final int LANG_EN = 1;
	public static final int LANG_ZH_CN = 1<<1;
	public static final int LANG_ZH_TW = 1<<2;
	public static final int LANG_JP = 1<<3;
	public static final int LANG_PINYIN = 1<<4;
	public static final int LANG_PINYIN_HAN = 1<<5;
	

	/**
	 * Only a single-bit id maps to a locale; zero, combined ids such as LANG_EN | LANG_ZH_CN, or
	 * any other value return null.
	 */
	public static Locale getLocaleById(int id){
		Locale res = null;
		switch (id) {
		case BookInfoHelper.LANG_EN:
			res = Locale.ENGLISH;
			break;
		case BookInfoHelper.LANG_JP:
			res = Locale.JAPANESE;
			break;
		case BookInfoHelper.LANG_ZH_CN:
			res = Locale.SIMPLIFIED_CHINESE;
			break;
		case BookInfoHelper.LANG_ZH_TW:
			res = Locale.TRADITIONAL_CHINESE;
			break;
		case BookInfoHelper.LANG_PINYIN:
			// The pinyin variants have no Locale constant, so they are built from language and
			// country here and must match the pairs tested in getLocaleId.
			res = new Locale("zh","py");
			break;
		case BookInfoHelper.LANG_PINYIN_HAN:
			res = new Locale("zh","zy");
			break;
		}
		return res;
	}
	
	/**
	 * Matching uses Locale.equals, so language, country and variant must all agree: Locale.ENGLISH
	 * has no country, so an en_US locale gives LANG_UNKNOWN.
	 */
	public static int getLocaleId(Locale loc){
		int localeId = BookKeyInfo.LANG_UNKNOWN;
		if(loc == null){
			localeId = BookKeyInfo.LANG_UNKNOWN;
		}else if(Locale.ENGLISH.equals(loc)){
			localeId = BookInfoHelper.LANG_EN;
		}else if(Locale.SIMPLIFIED_CHINESE.equals(loc)){
			localeId = BookInfoHelper.LANG_ZH_CN;
		}else if(Locale.TRADITIONAL_CHINESE.equals(loc)){
			localeId = BookInfoHelper.LANG_ZH_TW;
		}else if(Locale.JAPANESE.equals(loc)){
			localeId = BookInfoHelper.LANG_JP;
		}else if(new Locale("zh","py").equals(loc)){
			localeId = BookInfoHelper.LANG_PINYIN;
		}else if(new Locale("zh","zy").equals(loc)){
			localeId = BookInfoHelper.LANG_PINYIN_HAN;
		}
		return localeId;
	}
	
	/**
	 * Only exact width and height pairs in this order match: 800x480 gives DISPLAY_SIZE_800x480,
	 * but 480x800 or any unlisted size gives DISPLAY_SIZE_UNKNOWN.
	 */
	public static int getScreenId(int screenWidth,int screenHeight){
		int screenId = DISPLAY_SIZE_UNKNOWN;
		if(screenWidth == 320 && screenHeight == 240){
			screenId = BookInfoHelper.DISPLAY_SIZE_320x240;
		}else if(screenWidth == 640 && screenHeight == 480){
			screenId = BookInfoHelper.DISPLAY_SIZE_640x480;
		}else if(screenWidth == 800 && screenHeight == 480){
			screenId = BookInfoHelper.DISPLAY_SIZE_800x480;
		}else if(screenWidth == 854 && screenHeight == 480){
			screenId = BookInfoHelper.DISPLAY_SIZE_854x480;
		}else if(screenWidth == 800 && screenHeight == 600){
			screenId = BookInfoHelper.DISPLAY_SIZE_800x600;
		}else if(screenWidth == 1024 && screenHeight == 600){
			screenId = BookInfoHelper.DISPLAY_SIZE_1024x600;
		}else if(screenWidth == 1024 && screenHeight == 768){
			screenId = BookInfoHelper.DISPLAY_SIZE_1024x768;
		}else if(screenWidth == 1280 && screenHeight == 752){
			screenId = BookInfoHelper.DISPLAY_SIZE_1280x752;
		}else if(screenWidth == 1280 && screenHeight == 736){
			screenId = BookInfoHelper.DISPLAY_SIZE_1280x736;
		}else if(screenWidth == 1280 && screenHeight == 800){
			screenId = BookInfoHelper.DISPLAY_SIZE_1280x800;
		}else if(screenWidth == 960 && screenHeight == 640){
			screenId = BookInfoHelper.DISPLAY_SIZE_960x640;
		}else if(screenWidth == 960 && screenHeight == 540){
			screenId = BookInfoHelper.DISPLAY_SIZE_960x540;
		}else if(screenWidth == 1366 && screenHeight == 768){
			screenId = BookInfoHelper.DISPLAY_SIZE_1366x768;
		}else if(screenWidth == 1280 && screenHeight == 720){
			screenId = BookInfoHelper.DISPLAY_SIZE_1280x720;
		}else if(screenWidth == 1280 && screenHeight == 768){
			screenId = BookInfoHelper.DISPLAY_SIZE_1280x768;
		}else if(screenWidth == 1920 && screenHeight == 1080){
			screenId = BookInfoHelper.DISPLAY_SIZE_1920x1080;
		}
		return screenId;
	}
	

	/**
	 * A null preferred language defaults to LANG_ZH_CN, and a null reader is replaced by a new
	 * BookMatrix; a reader that is passed in is closed before return.
	 */
	public static BookKeyInfo getBookInfo(String bookpath, Integer preferIso3Type, BookMatrix reader) {
		if(preferIso3Type == null){
			preferIso3Type = BookKeyInfo.LANG_ZH_CN;
		}
		if(reader == null){
			reader = new BookMatrix();
		}
		BookKeyInfo res = null;
		File bookfile = new File(bookpath);
		if (!bookfile.exists()) {
			res = null;
		} else {
			String fileName = bookfile.getName();
			if (fileName.endsWith(BookInfoHelper.BOOK_SUFFIX)) {
				int usePid = -1;
				// Material choice: the first material whose locale equals the preferred one is
				// used, otherwise material 1; with no materials, -1 is passed to useMaterial.
				if (reader.open(bookfile) == BookMatrix.RESULT_SUCCESS) {
					boolean localeMath = false;
					int defaultId = -1;
					if (reader.getMaterials() != null) {
						Material[] mals = reader.getMaterials();
						int pcnt = mals.length;
						if (pcnt > 0) {
							// material ids are 1-based
							defaultId = 1;
							for (int i = 0; i < pcnt; i++) {
								// getLocaleById returns null for an unmapped id, so equals is
								// false and the default material is used.
								if (mals[i].getLocale().equals(BookInfoHelper.getLocaleById(preferIso3Type))) {
									usePid = i + 1;
									localeMath = true;
									break;
								}
							}
						}
					}
					if (!localeMath) {
						usePid = defaultId;
					}
					reader.useMaterial(usePid);
				}
				
				Book book = reader.getBook();
				InputStream thumb_is = reader.bookThumb();
				if(book!=null && thumb_is!=null){
					res = new BookKeyInfo();
					res.setType(book.getCopyInfo().getType());
					res.setmVersion(book.getMakeInfo().getMcount());
					res.setBrief(book.getBrief());
					// This stores the requested language id even when no material matched it and
					// material 1 was used.
					res.setLangType(preferIso3Type);
					res.setName(book.getName());
					res.setThumb_is(thumb_is);
					res.setPubTime(book.getMakeInfo().getMtime());
					res.setOrfId(book.getCopyInfo().getId().toString());
					
					// Unlike getORFBean, this does not check getMaterials for null before taking
					// its length.
					Material[] materials = reader.getMaterials();
					int len = materials.length;
					Locale[] locs = new Locale[len];
					for(int i=0;i<len;i++){
						locs[i] = materials[i].getLocale();
					}
					res.setLocs(locs);
					res.setTags(book.getTags());
					Person[] authors = book.getAuthors();
					if(authors!=null && authors.length>0){
						for(Person author : authors){
							// Only the first author with role 1 fills the author fields; if none
							// has that role, they stay null.
							if(author.getRole() == 1){
								res.setAuthorLocale(author.getLocale());
								res.setAuthorName(author.getName());
								break;
							}else{
								author.getRole();
							}
						}
					}
				}
			}
			// Runs whenever the file exists, including when the name lacks the suffix.
			reader.close();
		}
		return res;
	}
	
	/**
	 * Always creates its own BookMatrix and otherwise selects the material and returns null in the
	 * same way as getBookInfo.
	 */
	public static ORFBean getORFBean(String bookpath,Integer preferIso3Type) {
		if(preferIso3Type == null){
			preferIso3Type = BookKeyInfo.LANG_ZH_CN;
		}
		BookMatrix reader = new BookMatrix();
		ORFBean res = null;
		File bookfile = new File(bookpath);
		if (!bookfile.exists()) {
			res = null;
		} else {
			String fileName = bookfile.getName();
			if (fileName.endsWith(BookInfoHelper.BOOK_SUFFIX)) {
				int usePid = -1;
				if (reader.open(bookfile) == BookMatrix.RESULT_SUCCESS) {
					boolean localeMath = false;
					int defaultId = -1;
					if (reader.getMaterials() != null) {
						Material[] mals = reader.getMaterials();
						int pcnt = mals.length;
						if (pcnt > 0) {
							// material ids are 1-based
							defaultId = 1;
							for (int i = 0; i < pcnt; i++) {
								if (mals[i].getLocale().equals(BookInfoHelper.getLocaleById(preferIso3Type))) {
									usePid = i + 1;
									localeMath = true;
									break;
								}
							}
						}
					}
					if (!localeMath) {
						usePid = defaultId;
					}
					reader.useMaterial(usePid);
				}
				
				Book book = reader.getBook();
				InputStream thumb_is = reader.bookThumb();
				if(book!=null && thumb_is!=null){
					int language = BookInfoHelper.LANG_UNKNOWN;
					Material[] materials = reader.getMaterials();
					if(materials != null){
						for(Material m : materials){
							// The flags of all materials are ORed, so a book with English and
							// Simplified Chinese materials gives 1 | 2 = 3; locales that
							// getLocaleId does not know add 0.
							language = language | BookInfoHelper.getLocaleId(m.getLocale());
						}
					}
					

					Person[] personList = book.getAuthors();
					StringBuilder author = new StringBuilder();
					if(personList!=null){
						for(Person p : personList){
							// Every author is appended regardless of role, one name straight after
							// another.
							author.append(p.getName());
						}
					}
					res = new ORFBean();
					StringBuilder tags = new StringBuilder();
					for(String t : book.getTags()){
						tags.append(t).append(',');
					}
					// This removes the trailing comma, so tags "a" and "b" give "a,b"; with no
					// tags the string stays empty.
					if(tags.length() > 0){
						tags.delete(tags.length()-1, tags.length());
					}
					res.setTag(tags.toString());
					res.setContent(book.getBrief());
					res.setLanguage(language);
					res.setOrfId(book.getCopyInfo().getId().toString());
					res.setTitle(book.getName());
					res.setOwner(book.getCopyInfo().getOwnerId().toString());
					// getScreenId returns DISPLAY_SIZE_UNKNOWN unless the book's setup size
					// exactly matches one of the listed sizes.
					res.setScreen(BookInfoHelper.getScreenId(book.getSetup().getScreenWidth(), book.getSetup().getScreenHeigth()));
					byte[] buffer = new byte[1024];
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int count;
					try {
						// The stream is read to its end in 1024-byte chunks; if an IOException
						// occurs, the trace is printed and the bytes read so far become the
						// thumbnail.
						while((count = thumb_is.read(buffer, 0, buffer.length))!=-1){
							out.write(buffer, 0, count);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					byte[] thumb = out.toByteArray();
					res.setThumb(thumb);
					res.setType(book.getCopyInfo().getType());
					res.setAuthor(author.toString());
				}
			}
			reader.close();
		}
		return res;
	}

}
