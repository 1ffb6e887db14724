package com.dorvetra.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.dorvetra.migu.R;
import com.dorvetra.paint.brush.BaseBrushAbstrat;
import com.dorvetra.paint.brush.MarkBrush;
import com.dorvetra.paint.brush.PencilBrush;
import com.dorvetra.paint.brush.ShuifenBrush;
import com.dorvetra.paint.brush.WaxBrush;
import com.dorvetra.paint.brush.interfaces.CommandInterface;
import com.dorvetra.paint.brush.interfaces.PaintViewCallBack;
import com.dorvetra.paint.brush.interfaces.UndoInterface;
import com.dorvetra.paint.common.Constant;

/**
 * The paint game: a drawing board with brushes, colours and sizes, undo, clear, and saving
 * the picture as a PNG under the paint folder.
 */
public class PaintGameAct extends Activity implements CommandInterface, PaintViewCallBack {
	static final int ID_BOARD = 1;
	static final int ID_UNDO = 2;
	static final int ID_CLEAR = 3;
	static final int ID_SAVE = 4;
	static final int ID_COLORS = 5;
	static final int ID_BRUSH_BASE = 10;

	private PaintView paintView;
	private PaintColorsAdapter colorsAdapter;
	private Button undoButton;
	private int brush = Constant.BRUSH.PENCIL;
	private int color = Constant.DEFAULT.BRUSH_COLOR;
	private int size = Constant.BRUSH.BRUSH_SIZE[0];
	private int bgColor = Constant.DEFAULT.BACKGROUND_COLOR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		paintView = new PaintView(this);
		paintView.setId(ID_BOARD);
		root.addView(paintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		GridView colors = new GridView(this);
		colors.setId(ID_COLORS);
		colors.setNumColumns(Constant.BRUSH.BRUSH_COLOR.length);
		colorsAdapter = new PaintColorsAdapter(this, Constant.BRUSH.BRUSH_COLOR);
		colors.setAdapter(colorsAdapter);
		colors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				colorsAdapter.setCurrentChoose(position);
				colorsAdapter.notifyDataSetChanged();
				onBrushColorChange(Constant.BRUSH.BRUSH_COLOR[position]);
			}
		});
		root.addView(colors);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		String[] brushNames = { "铅笔", "蜡笔", "马克笔", "水笔", "水粉笔", "橡皮" };
		for (int i = 0; i < brushNames.length; i++)
			bar.addView(button(ID_BRUSH_BASE + i, brushNames[i]));
		undoButton = button(ID_UNDO, "撤销");
		bar.addView(undoButton);
		bar.addView(button(ID_CLEAR, "清空"));
		bar.addView(button(ID_SAVE, "保存"));
		root.addView(bar);
		setContentView(root);
		reSelectedLayout();
	}

	private Button button(int id, String text) {
		Button b = new Button(this);
		b.setId(id);
		b.setText(text);
		b.setBackgroundResource(R.drawable.paint_game_button);
		b.setMinWidth(0);
		b.setMinimumWidth(0);
		b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == ID_UNDO)
					paintView.undo();
				else if (id == ID_CLEAR)
					doClear();
				else if (id == ID_SAVE)
					doSave();
				else
					onBrushChange(id - ID_BRUSH_BASE);
				reSelectedLayout();
			}
		});
		return b;
	}

	BaseBrushAbstrat newBrush() {
		switch (brush) {
		case Constant.BRUSH.WAX:
			return new WaxBrush(size, color);
		case Constant.BRUSH.MARK:
			return new MarkBrush(size, color);
		case Constant.BRUSH.SHUIFENBI:
			return new ShuifenBrush(size, color);
		case Constant.BRUSH.ERASER:
			return new PencilBrush(size * 2, bgColor);
		default:
			return new PencilBrush(size, color);
		}
	}

	@Override
	public void doChangebg(int bgIndex) {
		bgColor = bgIndex == Constant.BG_INDEX_COLOR ? color : Constant.DEFAULT.BACKGROUND_COLOR;
		paintView.invalidate();
	}

	@Override
	public void onBrushSizeChange(int index) {
		size = Constant.BRUSH.BRUSH_SIZE[index];
	}

	@Override
	public void onBrushChange(int brushIndex) {
		brush = brushIndex;
	}

	@Override
	public void onBrushColorChange(int color) {
		this.color = color;
		if (brush == Constant.BRUSH.ERASER)
			brush = Constant.BRUSH.PENCIL;
	}

	@Override
	public void onShapeChange(int brushShapeIndex) {
	}

	/** Writes the picture to the paint folder as a PNG named by the time. */
	@Override
	public void doSave() {
		File dir = new File(com.dorvetra.common.Constant.PATH_PAINT);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			paintView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void doClear() {
		paintView.clear();
	}

	@Override
	public void reSelectedLayout() {
		undoButton.setEnabled(paintView.canUndo());
	}

	@Override
	public void onHasDraw() {
		reSelectedLayout();
	}

	@Override
	public void onTouchDown() {
	}

	/** The board: the finished strokes, and the one being drawn. */
	static class PaintView extends View implements UndoInterface {
		private final PaintGameAct act;
		private final ArrayList<BaseBrushAbstrat> strokes = new ArrayList<>();
		private final ArrayList<BaseBrushAbstrat> undone = new ArrayList<>();
		private BaseBrushAbstrat current;
		private int fixedCount = 0;

		PaintView(Context context) {
			super(context);
			act = (PaintGameAct) context;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(act.bgColor);
			for (BaseBrushAbstrat s : strokes)
				s.draw(canvas);
			if (current != null)
				current.draw(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				current = act.newBrush();
				current.touchDown(x, y);
				act.onTouchDown();
				break;
			case MotionEvent.ACTION_MOVE:
				if (current != null)
					current.touchMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				if (current != null) {
					current.touchUp(x, y);
					if (current.hasDraw()) {
						strokes.add(current);
						if (strokes.size() - fixedCount > Constant.UNDO_STACK_SIZE)
							fixedCount++;
						undone.clear();
						act.onHasDraw();
					}
					current = null;
				}
				break;
			}
			invalidate();
			return true;
		}

		Bitmap toBitmap() {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap));
			return bitmap;
		}

		void clear() {
			strokes.clear();
			fixedCount = 0;
			undone.clear();
			invalidate();
		}

		@Override
		public boolean canUndo() {
			return strokes.size() > fixedCount;
		}

		@Override
		public boolean canRedo() {
			return !undone.isEmpty();
		}

		@Override
		public void undo() {
			if (canUndo()) {
				undone.add(strokes.remove(strokes.size() - 1));
				invalidate();
			}
		}

		@Override
		public void redo() {
			if (canRedo()) {
				strokes.add(undone.remove(undone.size() - 1));
				invalidate();
			}
		}
	}
}
