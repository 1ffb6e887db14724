/*
 * Builds, entirely in code, a full-screen dimmed overlay with a centered white confirm dialog:
 * title, divider, message and a row of three buttons, every size a design value multiplied by
 * scale. All clicks go to one onClick that switches on view id. The first button and the middle
 * button report to the CloseListener, taps on the panel or title are ignored, and any other tap,
 * on the backdrop or the third button, hides the overlay. show(boolean) decides whether the middle
 * button is visible, and that visibility in turn decides which callback the middle button fires.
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

import com.dorvetra.migu.R;

public class CloseUI extends RelativeLayout implements View.OnClickListener {
	/**
	 * Design-pixel sizes, each multiplied by scale when used; at scale 0.5 the dialog is 325
	 * pixels wide, since getDialogWidth returns (int)(324 + 1).
	 */
	private static final int DIALOG_WIDTH = 648;
	private static final int TITLE_HEIGHT = 105;
	private static final int DIVIDER_HEIGHT = 6;
	private static final int MESSAGE_HEIGHT = 270;
	private static final int BUTTON_HEIGHT = 105;
	private static final int TITLE_TEXT_SIZE = 45;
	private static final int BUTTON_TEXT_SIZE = 35;
	private static final int DIVIDER_COLOR = 0xff58c2e9;
	private static final int TITLE_COLOR = 0xff033a81;
	private static final int BLACK = 0xff000000;
	
	/**
	 * Fills the parent and is appended as its last child, so it draws over the children added
	 * before it.
	 */
	public static CloseUI setup(RelativeLayout parent,Context context,float scale,CloseListener listener){
		CloseUI ui = new CloseUI(context,scale,listener);
		ui.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		parent.addView(ui);
		return ui;
	}
	
	private CloseListener listener;
	private TextView quitView;
	
	/**
	 * This class passes false to both callbacks every time it calls them.
	 */
	public static interface CloseListener{
		public void onQuit(boolean needClose);//退出程序
		public void onHide(boolean needClose);//隐藏
	}
	
	public CloseUI(Context context,float scale,CloseListener listener) {
		super(context);
		this.scale = scale;
		this.listener = listener;
		// The listener on the overlay itself lets a tap on the dimmed area outside the panel reach
		// onClick, which hides the overlay.
		setBackgroundColor(0x5a000000);
		this.setOnClickListener(this);
		
		LinearLayout panel = new LinearLayout(context);
		// The panel and the title share this id so onClick returns without hiding for taps on
		// them; the panel needs its own listener so a tap inside the dialog does not fall through
		// to the backdrop.
		panel.setId(R.id.close_ui_content);
		panel.setBackgroundColor(0xffffffff);
		panel.setOnClickListener(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		
		// getDialogWidth reads the scale field, so scale must be assigned above before this line;
		// otherwise the width would come out as 1.
		LayoutParams lp = new LayoutParams(getDialogWidth(),LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		panel.setLayoutParams(lp);
		
		addView(panel);
		TextView title = new TextView(context);
		title.setId(R.id.close_ui_content);
		title.setPadding((int)(20f * scale), 0, 0, 0);
		title.setOnClickListener(this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * TITLE_TEXT_SIZE);
		title.setTextColor(TITLE_COLOR);
		title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(scale * TITLE_HEIGHT));
		title.setLayoutParams(llp);
		title.setText("提示");		
		panel.addView(title);
		
		View divider = new View(context);
		divider.setBackgroundColor(DIVIDER_COLOR);
		int dividerHeight = (int)(scale * DIVIDER_HEIGHT);
		// Keeps the divider at least 3 pixels tall: at scale 0.4 the computed 2 becomes 3.
		if(dividerHeight<3)
			dividerHeight = 3;
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dividerHeight);
		divider.setLayoutParams(llp);
		
		panel.addView(divider);
		
		TextView message = new TextView(context);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * TITLE_TEXT_SIZE);
		message.setTextColor(BLACK);
		message.setGravity(Gravity.CENTER);
		message.setText("真的要跟小鹿说再见吗？");
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(scale * MESSAGE_HEIGHT));
		message.setLayoutParams(llp);
		
		panel.addView(message);
		
		//底部三个按钮的并排界面
		LinearLayout btnPanel = new LinearLayout(context);
		btnPanel.setBackgroundColor(Color.LTGRAY);
		btnPanel.setOrientation(LinearLayout.HORIZONTAL);
		// The 2-pixel top padding, together with each later button's 2-pixel left margin, lets the
		// light gray row background show through as separator lines.
		btnPanel.setPadding(0, 2, 0, 0);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(scale * BUTTON_HEIGHT));
		btnPanel.setLayoutParams(llp);
		
		panel.addView(btnPanel);
		
		// With weight 1 each, the three buttons share the row's leftover width equally.
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		// Each button gets its own StateListDrawable, because a drawable tracks the pressed state
		// of a single view.
		StateListDrawable btnbg = new StateListDrawable();
		btnbg.addState(new int[]{android.R.attr.state_pressed}, DrawableFactory.createDrawable(0x00,0xffffff,0,Color.LTGRAY));
		btnbg.addState(new int[]{}, DrawableFactory.createDrawable(0x00,0xffffff,0,0xffffffff));
		
		TextView btn = new TextView(context);
		btn.setId(R.id.close_ui_quiteandcloseaudio);
		// setBackground exists only from API 16; older versions fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			btn.setBackground(btnbg);
		else
			btn.setBackgroundDrawable(btnbg);
		btn.setOnClickListener(this);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * BUTTON_TEXT_SIZE);
		btn.setTextColor(BLACK);
		btn.setGravity(Gravity.CENTER);
		btn.setLayoutParams(llp);
		btn.setText("确定");		
		btnPanel.addView(btn);
		
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		llp.leftMargin = 2;
		
		btnbg = new StateListDrawable();
		btnbg.addState(new int[]{android.R.attr.state_pressed}, DrawableFactory.createDrawable(0x00,0xffffff,0,Color.LTGRAY));
		btnbg.addState(new int[]{}, DrawableFactory.createDrawable(0x00,0xffffff,0,0xffffffff));
		
		// The middle button is kept in quitView so show() and onClick can read and set its
		// visibility.
		btn = quitView = new TextView(context);
		btn.setId(R.id.close_ui_quite);
		if (Build.VERSION.SDK_INT >= 16)
			btn.setBackground(btnbg);
		else
			btn.setBackgroundDrawable(btnbg);
		btn.setOnClickListener(this);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * BUTTON_TEXT_SIZE);
		btn.setTextColor(BLACK);
		btn.setGravity(Gravity.CENTER);
		btn.setLayoutParams(llp);
		btn.setText("隐藏");		
		btnPanel.addView(btn);
		
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		llp.leftMargin = 2;
		
		btnbg = new StateListDrawable();
		btnbg.addState(new int[]{android.R.attr.state_pressed}, DrawableFactory.createDrawable(0x00,0xffffff,0,Color.LTGRAY));
		btnbg.addState(new int[]{}, DrawableFactory.createDrawable(0x00,0xffffff,0,0xffffffff));
		
		btn = new TextView(context);
		// This id has no branch in onClick, so a tap here falls through to hiding the overlay.
		btn.setId(R.id.close_ui_cancle);
		btn.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= 16)
			btn.setBackground(btnbg);
		else
			btn.setBackgroundDrawable(btnbg);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * BUTTON_TEXT_SIZE);
		btn.setTextColor(BLACK);
		btn.setGravity(Gravity.CENTER);
		btn.setLayoutParams(llp);
		btn.setText("取消");		
		btnPanel.addView(btn);
		
	}
	private float scale;
	public int getDialogWidth(){
		return (int)(scale * DIALOG_WIDTH + 1);
	}
	/**
	 * Whatever v is, the overlay itself becomes visible; v only decides whether the middle button
	 * is part of it.
	 */
	public void show(boolean v){
		if(v)
			quitView.setVisibility(View.VISIBLE);
		else
			quitView.setVisibility(View.GONE);
		setVisibility(VISIBLE);
	}
	
	public void hide(){
		setVisibility(GONE);
	}
	@Override
	public void onClick(View v) {
		// The middle button reports onHide while it is visible; nothing is hidden here, and that
		// is left to the listener.
		if(v.getId() == R.id.close_ui_quite){//退出
			if(listener!=null){
				if(quitView.getVisibility()==View.VISIBLE)
					listener.onHide(false);
				else
					listener.onQuit(false);
			}
			return;
		}
		// The first button always reports onQuit and returns without hiding the overlay.
		if(v.getId() == R.id.close_ui_quiteandcloseaudio){//关闭音频并退出
			if(listener!=null){
					listener.onQuit(false);
			}
			return;
		}
		if(v.getId() == R.id.close_ui_content){//不操作
			return;
		}
		// Reached for the backdrop and the third button.
		setVisibility(View.GONE);
	}
}
