package com.dorvetra.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PaintGameActTest {

	private static void stroke(View board, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void drawUndoSaveAndClear() {
		PaintGameAct act = Robolectric.buildActivity(PaintGameAct.class).setup().get();
		View board = act.findViewById(PaintGameAct.ID_BOARD);
		View undo = act.findViewById(PaintGameAct.ID_UNDO);
		assertFalse(undo.isEnabled());
		View save = act.findViewById(PaintGameAct.ID_SAVE);
		assertTrue(save.getWidth() > 0 && save.getRight() <= ((View) save.getParent()).getWidth());

		stroke(board, 10, 10, 200, 150);
		assertTrue(undo.isEnabled());
		undo.performClick();
		assertFalse(undo.isEnabled());

		act.findViewById(PaintGameAct.ID_BRUSH_BASE + 1).performClick();
		stroke(board, 20, 20, 120, 220);
		File dir = new File(com.dorvetra.common.Constant.PATH_PAINT);
		int before = dir.exists() ? dir.list().length : 0;
		act.findViewById(PaintGameAct.ID_SAVE).performClick();
		assertEquals(before + 1, dir.list().length);

		act.findViewById(PaintGameAct.ID_CLEAR).performClick();
		assertFalse(undo.isEnabled());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void oldestStrokeStaysOnPictureBeyondUndoLimit() {
		PaintGameAct act = Robolectric.buildActivity(PaintGameAct.class).setup().get();
		PaintGameAct.PaintView board = (PaintGameAct.PaintView) act.findViewById(PaintGameAct.ID_BOARD);
		stroke(board, 20, 40, 200, 40);
		int first = board.toBitmap().getPixel(110, 40);
		assertTrue(first != board.toBitmap().getPixel(110, 150));
		for (int i = 0; i <= com.dorvetra.paint.common.Constant.UNDO_STACK_SIZE; i++)
			stroke(board, 20, 300, 200, 300);
		assertEquals(first, board.toBitmap().getPixel(110, 40));
	}
}
