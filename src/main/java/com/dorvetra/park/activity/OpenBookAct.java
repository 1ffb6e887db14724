package com.dorvetra.park.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Locale;

import cn.tallenix.xbook.io.BookMatrix;

import com.dorvetra.common.Manager;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.dorvetra.migu.R;
import com.dorvetra.reader.BookReader;

/**
 * Opens the downloaded book BOOK_ID with Manager's reader and shows its front cover, or its
 * first page when it has none; a book that does not open gives a message.
 */
public class OpenBookAct extends FullscreenBaseActivity {
	public static final String EXTRA_BOOK_ID = "com.dorvetra.park.BOOK_ID";
	public static final String EXTRA_BOOK_NAME = "com.dorvetra.park.BOOK_NAME";
	public static final String EXTRA_TO_STORE = "com.dorvetra.park.TO_STORE";

	public static void startCurActivity(Context context, String orid, boolean toStore) {
		Intent intent = new Intent(context, OpenBookAct.class);
		intent.putExtra(EXTRA_BOOK_ID, orid);
		intent.putExtra(EXTRA_TO_STORE, toStore);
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
		String orid = getIntent().getStringExtra(EXTRA_BOOK_ID);
		Manager manager = Manager.getInstance();
		DorveTraShelfBean book = manager.getDatabaseHelper().findShelfBook(orid);
		if (book == null)
			book = new DorveTraShelfBean(orid, getIntent().getStringExtra(EXTRA_BOOK_NAME));
		BookReader reader = manager.getReader();
		if (orid != null && reader.openBook(book, Locale.getDefault()) == BookMatrix.RESULT_SUCCESS) {
			Class<?> next = reader.getBook().getFrontCover() != null ? FCViewAct.class : ReadingAct.class;
			startActivity(new Intent(this, next));
		} else {
			Toast.makeText(this, R.string.orf_unkown_error, Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
