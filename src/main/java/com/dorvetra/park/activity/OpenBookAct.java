package com.dorvetra.park.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Locale;

import cn.tallenix.xbook.io.BookMatrix;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.dorvetra.migu.R;
import com.dorvetra.reader.BookReader;

/**
 * Opens the downloaded book BOOK_ID (a course book: EXTRA_ECLOUDBOOKID, with the levels to hide)
 * with Manager's reader and shows its front cover, or its first page when it has none; a book
 * that does not open gives a message.
 */
public class OpenBookAct extends FullscreenBaseActivity {
	public static final String EXTRA_BOOK_ID = "com.dorvetra.park.BOOK_ID";
	public static final String EXTRA_BOOK_NAME = "com.dorvetra.park.BOOK_NAME";
	public static final String EXTRA_TO_STORE = "com.dorvetra.park.TO_STORE";
	public static final String EXTRA_IS_COURSE = "com.dorvetra.park.IS_COURSE";
	public static final String EXTRA_ECLOUDBOOKID = "com.dorvetra.park.EXTRA_ECLOUDBOOKID";
	public static final String EXTRA_FORCE_HIDELEVEL = "com.dorvetra.park.EXTRA_FORCE_HIDELEVEL";

	public static void startCurActivity(Context context, String orid, boolean toStore) {
		Intent intent = new Intent(context, OpenBookAct.class);
		intent.putExtra(EXTRA_BOOK_ID, orid);
		intent.putExtra(EXTRA_TO_STORE, toStore);
		// Starting from a context that is not an activity needs a new task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean course = getIntent().getBooleanExtra(EXTRA_IS_COURSE, false);
		// A course book is keyed by EXTRA_ECLOUDBOOKID and looked up among course books; any other
		// by BOOK_ID on the shelf.
		String orid = getIntent().getStringExtra(course ? EXTRA_ECLOUDBOOKID : EXTRA_BOOK_ID);
		// The hide levels are set globally before the book opens, 0 when the extra is absent.
		DisplayHelper.setForceHideLevels(getIntent().getIntExtra(EXTRA_FORCE_HIDELEVEL, 0));
		Manager manager = Manager.getInstance();
		DorveTraShelfBean book = course ? manager.getDatabaseHelper().findECloudBook(orid)
				: manager.getDatabaseHelper().findShelfBook(orid);
		// A book missing from the database still gets a bean from its id and name, so the reader
		// can try it.
		if (book == null)
			book = new DorveTraShelfBean(orid, getIntent().getStringExtra(EXTRA_BOOK_NAME));
		BookReader reader = manager.getReader();
		// A null id never reaches the reader.
		if (orid != null && reader.openBook(book, Locale.getDefault()) == BookMatrix.RESULT_SUCCESS) {
			Class<?> next = reader.getBook().getFrontCover() != null ? FCViewAct.class : ReadingAct.class;
			startActivity(new Intent(this, next));
		} else {
			Toast.makeText(this, R.string.orf_unkown_error, Toast.LENGTH_SHORT).show();
		}
		// This screen only dispatches; it closes whether or not the book opened.
		finish();
	}
}
