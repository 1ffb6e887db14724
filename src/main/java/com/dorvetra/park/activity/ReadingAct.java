package com.dorvetra.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.tallenix.xbook.Setup;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.park.view.SettingView;
import com.dorvetra.reader.BookReader;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.readingview.ReadingView;

/**
 * Reads the open book page by page (Manager's reader, from the page in PAGE_ID on). Past the
 * last page it goes on to the back cover; the settings bar sits at the foot, the menu key opens
 * the page picker.
 */
public class ReadingAct extends FullscreenBaseActivity implements ReadingController.ReadCompleteListener {
	public static final String EXTRA_PAGE_ID = "com.dorvetra.park.PAGE_ID";
	private static final int REQUEST_PAGE = 1;
	/**
	 * The shown reader screen, for getInstance; onDestroy clears it only if no newer one has
	 * replaced it.
	 */
	private static ReadingAct instance;
	private Manager manager;
	private BookReader reader;
	private ReadingView readingView;

	public static ReadingAct getInstance() {
		return instance;
	}

	@Override
	public String getPageName() {
		return "星宝书-阅读";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		manager = Manager.getInstance();
		reader = manager.getReader();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Expects the reader to hold an open book, as OpenBookAct leaves it.
		Setup setup = reader.getBook().getSetup();
		// Old book info is cleared before the book's screen size and orientation are set.
		getDisplayHelper().clearBookInfo();
		getDisplayHelper().setBookInfo(setup.getScreenWidth(), setup.getScreenHeigth(), setup.getScreenOrient());
		readingView = new ReadingView(this, manager);
		readingView.reset(reader);
		FrameLayout root = new FrameLayout(this);
		root.addView(readingView);
		root.addView(new SettingView(this, readingView, reader), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		// Starts at PAGE_ID, page 0 when the extra is absent.
		readingView.showPage(getIntent().getIntExtra(EXTRA_PAGE_ID, 0), true, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		readingView.resume();
	}

	@Override
	protected void onPause() {
		// The view pauses before the activity does and resumes after it.
		readingView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The view unloads before the instance is released.
		readingView.unload();
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public DisplayHelper getDisplayHelper() {
		return manager.getDisplayHelper(this);
	}

	public void changeScreenOrientation(int pageOrientation) {
		// Passes the book's own orientation along with the page's.
		DisplayHelper.changeScreenOrientation(this, pageOrientation, reader.getBook().getSetup().getScreenOrient());
	}

	/** There is no menu bar over the pages; the page picker opens from the menu key. */
	public void hideController() {
	}

	/**
	 * This and setSettingControl do nothing on this screen.
	 */
	public void refreshMusicBookMenu(int page) {
	}

	public void setSettingControl() {
	}

	@Override
	public void readCompleted(int toBackCover) {
		// Only toBackCover 1 with a back cover opens it; the reader closes either way.
		if (toBackCover == 1 && reader.getBook().getBackCover() != null)
			startActivity(new Intent(this, BCViewAct.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(this, CoverFlowAct.class);
			// The picker gets the current page under "current".
			intent.putExtra("current", readingView.getCurrentPage());
			startActivityForResult(intent, REQUEST_PAGE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker answers the chosen page index, or RESULT_OK (-1) for the current page.
		if (requestCode == REQUEST_PAGE && resultCode >= 0)
			readingView.showPage(resultCode, true, 0);
	}
}
