/*
 * Copies the bundled .orf books listed in orfs from the class-path /assets/ folder into the shelf
 * directory at Constant.BOOK_SHELF_PATH. init walks the list, asks checkBook whether each target
 * file already exists, and calls copyBook only for missing ones, so a later run copies nothing. A
 * failed copy removes its partial file and reaches the caller of init as an Error.
 */
package com.dorvetra.park.helper;

import com.dorvetra.common.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BooksInit {
    /**
     * Base names of books to install; each is used both as the resource name under /assets/ and as
     * the shelf file name, with .orf appended.
     */
    public static String[] orfs = new String[]{
        "18340d99773049c199dfd0bfdd07a12b-128-3",
	};
    public static void init(Class<InputStream> ResourceAsStream) {
	if (orfs.length > 0 ) {
	    for (int j = 0; j < orfs.length; j++) {
		boolean bookExist = checkBook(j);
		if (!bookExist) {
		    try {
			copyBook(j, ResourceAsStream);
		    } catch (IOException e) {
			// Any IOException from copyBook becomes an unchecked Error, so the loop stops at the
			// first failed book and later entries are not tried.
			throw new Error("Error copying book");
		    }
		}
	    }
	}
    }
    /**第I本初始化书是否存在**/
    public static boolean checkBook( int I) {
	// Any exception while building the path or probing the file is swallowed and reported as
	// false, which makes init attempt a copy.
	boolean exists = false;
	    try {
		String orfName = Constant.BOOK_SHELF_PATH + orfs[I] + ".orf";
		File file = new File(orfName);
		if (file.exists()) {
		    exists = true;
		}
	    } catch (Exception e) {
	    }
	return exists;
    }
    /**复制第I本初始化书**/
    public static void copyBook(int I, Class<InputStream> ResourceAsStream) throws IOException {
	// The directory is created with any missing parent directories.
	String orfName = Constant.BOOK_SHELF_PATH + orfs[I] + ".orf";
	File dir = new File(Constant.BOOK_SHELF_PATH);
	if (!dir.exists()) {
	    dir.mkdirs();
	}
	FileOutputStream os = null;
	try {
	    os = new FileOutputStream(orfName);
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	    throw e;
	}
	// With a leading slash, Class.getResourceAsStream resolves the name from the class-path root
	// rather than relative to the class's package.
	InputStream is = ResourceAsStream.getResourceAsStream("/assets/" + orfs[I] + ".orf");
	byte[] buffer = new byte[8192];
	int count = 0;
	IOException copyError = null;
	try {
	    // read returns -1 at end of stream, and the loop also stops on a zero-length read; each
	    // chunk of up to 8192 bytes is flushed as soon as it is written.
	    while ((count = is.read(buffer)) > 0) {
		os.write(buffer, 0, count);
		os.flush();
	    }
	} catch (IOException e) {
	    // The error is held rather than rethrown here, so both streams are still closed below.
	    copyError = e;
	} 
	try {
	    is.close();
	    os.close();
	} catch (Exception e) {
	    e.printStackTrace();
	} 
	if (copyError != null) {
	    // checkBook only tests whether the file exists, so a truncated file left here would count
	    // as installed on the next init.
	    new File(orfName).delete();
	    throw copyError;
	}
    }
}
