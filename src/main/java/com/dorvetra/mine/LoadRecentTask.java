package com.dorvetra.mine;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Reads one recent table (newest first) off the main thread and shows it in the page's list. */
class LoadRecentTask implements Runnable {
	private final PageFragment fragment;
	private final String table;

	LoadRecentTask(PageFragment fragment, String table) {
		this.fragment = fragment;
		this.table = table;
	}

	@Override
	public void run() {
		final List<RecentBean> items = new ArrayList<>();
		// Runs on a pool thread; a null cursor gives an empty list.
		Cursor c = fragment.databaseHelper.queryRecentList(table);
		if (c != null) {
			// A table without an image column gives null imgurl instead of failing.
			int img = c.getColumnIndex("imgurl");
			while (c.moveToNext()) {
				items.add(new RecentBean(c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("albumid")),
						c.getString(c.getColumnIndex("albumname")), c.getString(c.getColumnIndex("orid")),
						c.getString(c.getColumnIndex("name")), img < 0 ? null : c.getString(img),
						c.getLong(c.getColumnIndex("time")), c.getLong(c.getColumnIndex("type"))));
			}
			// The cursor is closed here on the worker thread, before anything is posted.
			c.close();
		}
		// The lists and adapters are UI state, so they are changed only on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Page type 1 is the listened page; any other type fills the seen list.
				boolean listen = fragment.pageType == 1;
				List<RecentBean> list = listen ? fragment.recentListenItems : fragment.recentSeeItems;
				MyAdapter adapter = listen ? fragment.listenAdapter : fragment.seeAdapter;
				list.clear();
				list.addAll(items);
				adapter.setOnItemClickListener(fragment);
				fragment.recyclerView.setAdapter(adapter);
			}
		});
	}
}
