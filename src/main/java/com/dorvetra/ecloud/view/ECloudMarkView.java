/*
 * A dimmed full-screen overlay holding a centred white dialog that asks the user to confirm
 * marking one content item. It is built hidden. show() fills in the item name, the confirm
 * button's text and the callback, then makes it visible. A tap on the confirm button runs the
 * callback and closes the overlay. A tap on the cancel button or on the backdrop closes it without
 * calling back. Every size is a base value multiplied by the scale s given to the constructor.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

public class ECloudMarkView extends LinearLayout implements View.OnClickListener{
	/**
	 * Base sizes are in reference-layout pixels; each is multiplied by s and truncated to int,
	 * e.g. BASE_WIDTH 695 with s = 0.5 gives a dialog 347 pixels wide.
	 */
	private final static int BASE_WIDTH = 695;
	private final static int BASE_TITLE_TEXTSIZE = 40;
	private final static int BASE_TITLE_TEXTCOLOR = 0xff333333;
	private final static int BASE_TITLE_HEIGHT = 74;
	private final static int BASE_LINE_MARGINH = 18;
	private final static int BASE_CONTENT_TEXTSIZE = 36;
	private final static int BASE_CONTENT_TEXTCOLOR = 0xff666666;
	private final static int BASE_CONTENT_TOP_BOTTOM = 38;
	private final static int BASE_CONTENT_MARGINH = 45;
	private final static int BASE_PROMPT_TEXTSIZE = 30;
	private final static int BASE_PROMPT_TEXTCOLOR = 0xff999999;
	private final static int BASE_BTNPANEL_HEIGHT = 115;
	private final static int BASE_BTN_TOP = 16;
	private final static int BASE_BTN_HEIGHT = 80;
	private final static int BASE_BTN_WIDTH = 280;
	private final static int BASE_BTN_LEFT = 50;
	/**
	 * onClick tells views apart only by these ids; the backdrop and the cancel button keep the
	 * default id and so fall into its closing branch.
	 */
	private final static int OK_ID = 1;
	private final static int CENTERLAYOUT_ID = 2;
	
	private TextView contentName;
	private XbLabelView ok;
	private Callback callback;
	
	/**
	 * This constructor builds no children, so contentName and ok stay null; show() and onClick
	 * depend on the two-argument constructor.
	 */
	public ECloudMarkView(Context context) {
		super(context);
	}
	
	public ECloudMarkView(Context context,float s){
		super(context);
		// Translucent black backdrop, hidden until show(); it listens to its own clicks so a tap
		// outside the dialog reaches onClick and closes it.
		setBackgroundColor(0x4C000000);
		setGravity(Gravity.CENTER);
		setVisibility(GONE);
		setOnClickListener(this);
		LinearLayout centerLayout = new LinearLayout(context);
		centerLayout.setId(CENTERLAYOUT_ID);
		centerLayout.setOrientation(VERTICAL);
		centerLayout.setBackgroundColor(0xffffffff);
		// The body gets its own listener and id so taps inside it are consumed here instead of
		// reaching the backdrop, which would close the dialog.
		centerLayout.setOnClickListener(this);
		LayoutParams p = new LayoutParams((int)(BASE_WIDTH*s),LayoutParams.WRAP_CONTENT);
		centerLayout.setLayoutParams(p);
		addView(centerLayout);
		TextView title = new TextView(context);
		title.setTextColor(BASE_TITLE_TEXTCOLOR);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE*s);
		title.setGravity(Gravity.CENTER);
		title.setText("标记课程进度");
		p = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(BASE_TITLE_HEIGHT*s));
		title.setLayoutParams(p);
		centerLayout.addView(title);
		View line = new View(context);
		line.setBackgroundColor(0xffcccccc);
		// The divider is a fixed 1 pixel high at every scale; only its side margins are scaled.
		p = new LayoutParams(LayoutParams.MATCH_PARENT,1);
		p.leftMargin = p.rightMargin = (int)(BASE_LINE_MARGINH*s);
		line.setLayoutParams(p);
		centerLayout.addView(line);
		TextView tv = new TextView(context);
		tv.setTextColor(BASE_CONTENT_TEXTCOLOR);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_CONTENT_TEXTSIZE*s);
		tv.setText("您要标记的内容是：");
		p = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		p.topMargin = (int)(BASE_CONTENT_TOP_BOTTOM*s);
		p.leftMargin = p.rightMargin = (int)(BASE_CONTENT_MARGINH*s);
		tv.setLayoutParams(p);
		centerLayout.addView(tv);
		// Left empty here; show() supplies the name of the item being marked.
		contentName = new TextView(context);
		contentName.setTextColor(BASE_CONTENT_TEXTCOLOR);
		contentName.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_CONTENT_TEXTSIZE*s);
		p = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		p.leftMargin = p.rightMargin = (int)(BASE_CONTENT_MARGINH*s);
		contentName.setLayoutParams(p);
		centerLayout.addView(contentName);
		TextView pro = new TextView(context);
		pro.setTextColor(BASE_PROMPT_TEXTCOLOR);
		pro.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_PROMPT_TEXTSIZE*s);
		pro.setText("说明：标记完成后，将推送至家长！");
		p = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		p.topMargin = (int)(5*s);
		p.leftMargin = p.rightMargin = (int)(BASE_CONTENT_MARGINH*s);
		pro.setLayoutParams(p);
		centerLayout.addView(pro);
		XbLayout btnPanel = new XbLayout(context);
		btnPanel.setBackgroundColor(0xffeaeaea);
		p = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(BASE_BTNPANEL_HEIGHT*s));
		p.topMargin = (int)(BASE_CONTENT_TOP_BOTTOM*s);
		btnPanel.setLayoutParams(p);
		centerLayout.addView(btnPanel);
		// Buttons are placed with explicit layout() bounds rather than layout params. At s = 1,
		// cancel spans x 50..330 and y 16..96 inside the 115-high panel.
		int top = (int)(BASE_BTN_TOP*s);
		int left = (int)(BASE_BTN_LEFT*s);
		int w = (int)(BASE_BTN_WIDTH*s);
		int h = (int)(BASE_BTN_HEIGHT*s);
		XbLabelView cancle = new XbLabelView(context);
		cancle.backgroundColor = 0xffC5C5C5;
		cancle.setOnClickListener(this);
		cancle.cornerRadius = 10;
		cancle.text = "暂不标记";
		cancle.gravity = Gravity.CENTER;
		cancle.textSize = 39 * s;
		cancle.textColor = 0xffffffff;
		cancle.setHilighted(0xffAAAAAA);
		cancle.layout(left, top, left+w, top+h);
		btnPanel.addView(cancle);
		// Mirrors the left margin from the right edge: at s = 1, right = 645, so the confirm
		// button spans x 365..645.
		int right = (int)((BASE_WIDTH-BASE_BTN_LEFT)*s);
		// Kept in a field because show() sets its text on each call; no text is assigned here.
		ok = new XbLabelView(context);
		ok.setId(OK_ID);
		ok.backgroundColor = 0xff3CA0EC;
		ok.setOnClickListener(this);
		ok.cornerRadius = 10;
		ok.gravity = Gravity.CENTER;
		ok.textSize = 39 * s;
		ok.textColor = 0xffffffff;
		ok.setHilighted(0xffAAAAAA);
		ok.layout(right-w, top, right, top+h);
		btnPanel.addView(ok);
	}
	
	/**
	 * Each call replaces the previous callback; a null callback is allowed and just skips mark()
	 * on confirm.
	 */
	public void show(String name,String btnName,Callback callback){
		contentName.setText(name);
		ok.text = btnName;
		this.callback = callback;
		setVisibility(VISIBLE);
	}
	
	/**
	 * Returns true only when the overlay was visible and has now been hidden, false when it was
	 * already hidden.
	 */
	public boolean hide(){
		if(getVisibility() == VISIBLE){
			setVisibility(GONE);
			return true;
		}
		else return false;
	}

	@Override
	public void onClick(View v) {
		// Confirm calls mark() before hiding. Taps on the body do nothing. Every other id,
		// including the backdrop and cancel, just hides. The callback is not cleared.
		if(v.getId() == OK_ID){
			if(callback!=null)callback.mark();
			setVisibility(GONE);
		}
		else if(v.getId() == CENTERLAYOUT_ID){
			// taps on the dialog body keep it open
		}
		else setVisibility(GONE);
	}

	/**
	 * Receives one mark() call per confirm tap.
	 */
	public interface  Callback{
		public void mark();
	}
}
