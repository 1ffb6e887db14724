/*
 * Builds a full-screen dimmed overlay holding a centred white box: a title row, a divider, a
 * message line and a row of two equal-width buttons, each sized by multiplying a design constant
 * by density. show adds a new overlay that fills the parent; setMode then fills the left button
 * and message for mode 2 or 3 and makes the overlay visible. The left button submits a QuitAppTask
 * to ManagerInterface.threadPool and calls the activity's exitUpdate, while the right button hides
 * the overlay. Every click that reaches onClick, including taps on the dim background or the box,
 * clears UpdateDownloadTask.isDownloadStart.
 */
package com.dorvetra.park.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.UpdateAct;
import com.dorvetra.service.download.UpdateDownloadTask;

public class UpdateDialog extends RelativeLayout implements View.OnClickListener {
	/**
	 * Design-unit sizes multiplied by density; at density 1.5 the box is 648*1.5+1 = 973 px wide
	 * and each row 157 px.
	 */
	private static final int DIALOG_WIDTH = 648;
	private static final int ROW_HEIGHT = 105;
	private static final int DIVIDER_HEIGHT = 6;
	private static final int CONTENT_HEIGHT = 270;
	private static final int BUTTON_HEIGHT = 105;

	private static final int TITLE_TEXT_SIZE = 45;

	private static final int BUTTON_TEXT_SIZE = 35;

	private static final int DIVIDER_COLOR = 0xff58c2e9;

	private static final int TITLE_COLOR = 0xff033a81;
	private static final int BLACK = 0xff000000;


	private float density;

	private TextView messageView;

	private int mode;

	UpdateAct activity;

	private TextView primaryButton;

	public UpdateDialog(Context context, float density, UpdateAct activity) {
        super(context);
        this.density = density;
		// Black at alpha 0x5A dims whatever lies beneath; because the overlay has a click listener
		// it consumes taps, so they do not reach views underneath.
		setBackgroundColor(0x5A000000);
		setOnClickListener(this);

		this.activity=activity;
		LinearLayout content = new LinearLayout(context);
		content.setId(R.id.close_ui_content);
		content.setBackgroundColor(Color.WHITE);
		// The box also takes clicks, so a tap inside it only clears the download flag in onClick.
		content.setOnClickListener(this);
		content.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(getDialogWidth(),
				LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		content.setLayoutParams(params);
		addView(content);

		TextView title = new TextView(context);
		title.setId(R.id.close_ui_content);
		title.setPadding((int) (20 * density), 0, 0, 0);
		title.setOnClickListener(this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE * density);
		title.setTextColor(TITLE_COLOR);
		title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (ROW_HEIGHT * density));
		title.setLayoutParams(titleParams);
		title.setText("提示");
		content.addView(title);

		View divider = new View(context);
		divider.setBackgroundColor(DIVIDER_COLOR);
		// Clamped to at least 3 px so the divider stays visible at low density; density 0.4 gives
		// 2, which is raised to 3.
		int dheight = (int) (DIVIDER_HEIGHT * density);
		if (dheight < 3) {
			dheight = 3;
		}
		LinearLayout.LayoutParams dparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dheight);
		divider.setLayoutParams(dparams);
		content.addView(divider);

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE
				* density);
		messageView.setTextColor(BLACK);
		messageView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (CONTENT_HEIGHT * density));
		messageView.setLayoutParams(messageParams);
		content.addView(messageView);

		LinearLayout button_layout = new LinearLayout(context);
		button_layout.setBackgroundColor(Color.LTGRAY);
		button_layout.setOrientation(LinearLayout.HORIZONTAL);
		// The 2 px top padding over the light grey background draws a grey line above the buttons;
		// the second button's 2 px left margin draws one between them.
		button_layout.setPadding(0, 2, 0, 0);
		LinearLayout.LayoutParams blayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (BUTTON_HEIGHT * density));
		button_layout.setLayoutParams(blayoutParams);
		content.addView(button_layout);

		LinearLayout.LayoutParams firstButtonP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Weight 1 on both buttons splits the row evenly whatever their label widths.
		firstButtonP.weight = 1.f;
		StateListDrawable fsl = new StateListDrawable();
		// The pressed entry comes first because StateListDrawable uses the first match and the
		// empty set matches every state.
		fsl.addState(new int[]{android.R.attr.state_pressed}, DrawableFactory
				.createDrawable(0, 0xffffff, 0, Color.LTGRAY));
		fsl.addState(new int[]{}, DrawableFactory
				.createDrawable(0, 0xffffff, 0, Color.WHITE));
		// Its label stays empty until setMode sets it.
		primaryButton = new TextView(context);
		primaryButton.setId(R.id.close_ui_quiteandcloseaudio);
		if (Build.VERSION.SDK_INT >= 16) {
			primaryButton.setBackground(fsl);
		} else {
			primaryButton.setBackgroundDrawable(fsl);
		}
		primaryButton.setOnClickListener(this);
		primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTON_TEXT_SIZE
				* density);
		primaryButton.setTextColor(Color.BLACK);
		primaryButton.setGravity(Gravity.CENTER);
		primaryButton.setLayoutParams(firstButtonP);
		button_layout.addView(primaryButton);

		LinearLayout.LayoutParams secondButtonP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		secondButtonP.weight = 1.f;
		secondButtonP.leftMargin = 2;
		StateListDrawable ssl = new StateListDrawable();
		ssl.addState(new int[]{android.R.attr.state_pressed}, DrawableFactory
				.createDrawable(0, 0xffffff, 0, Color.LTGRAY));
		ssl.addState(new int[]{}, DrawableFactory
				.createDrawable(0, 0xffffff, 0, Color.WHITE));
        LinearLayout.LayoutParams secondButtonP2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        secondButtonP2.weight = 1.f;
        secondButtonP2.leftMargin = 2;
        StateListDrawable ssl2 = new StateListDrawable();
        ssl2.addState(new int[]{android.R.attr.state_pressed}, DrawableFactory
                .createDrawable(0, 0xffffff, 0, Color.LTGRAY));
        ssl2.addState(new int[]{}, DrawableFactory
                .createDrawable(0, 0xffffff, 0, Color.WHITE));

        TextView secondButton = new TextView(context);
		secondButton.setId(R.id.close_ui_cancle);
		secondButton.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= 16) {
			secondButton.setBackground(ssl2);
		} else {
			secondButton.setBackgroundDrawable(ssl2);
		}
		secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTON_TEXT_SIZE
				* density);
		secondButton.setTextColor(Color.BLACK);
		secondButton.setGravity(Gravity.CENTER);
		secondButton.setLayoutParams(secondButtonP2);
		// The right button's label is fixed at construction.
		secondButton.setText("更新");
		button_layout.addView(secondButton);

	}

	/**
	 * The overlay fills parent and has no message text until setMode is called.
	 */
	public static UpdateDialog show(RelativeLayout parent,Context c,float scale,UpdateAct a,int mode) {
		UpdateDialog ui = new UpdateDialog(c, scale,a);
		ui.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(ui);
		return ui;
	}


	public int getDialogWidth() {
		// Adding 1 before truncation keeps fractional widths from shrinking; 648*1.333 = 863.8,
		// plus 1 truncates to 864.
		return (int) (DIALOG_WIDTH * density + 1);
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Modes other than 2 and 3 leave the earlier texts unchanged but still make the overlay
		// visible.
		switch (mode) {
		case 2:
			primaryButton.setText("暂不更新");
			messageView.setText("是否取消更新？");
			break;
		case 3:
			primaryButton.setText("退出");
			messageView.setText("是否取消更新，退出应用？");
			break;
		}
		setVisibility(View.VISIBLE);
	}
	public void hide()
	{
		// GONE also removes the overlay from layout; it stays in its parent and setMode can show
		// it again.
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		int id=view.getId();
		if(id==R.id.close_ui_quiteandcloseaudio){
			// The task runs on the shared pool, so exitUpdate is called without waiting for it to
			// finish.
			ManagerInterface.threadPool.execute(new QuitAppTask(this));
			activity.exitUpdate();

		}else if(id==R.id.close_ui_cancle){
			hide();
		}
		// Runs for every click, including the hide path and taps on the background.
		UpdateDownloadTask.isDownloadStart=false;
	}

}
