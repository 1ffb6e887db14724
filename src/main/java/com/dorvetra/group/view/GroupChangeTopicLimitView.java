/*
 * Shows an overlay for picking one of three reply and reading permission levels for a topic: fully
 * open, posting allowed but visible only to me, or no posting. The constructor builds a
 * translucent backdrop holding a white card with a title, three radio rows and a Cancel/OK panel,
 * all sized from base design units times uiScale, and leaves it hidden. show(int) marks the row
 * for the given limit and makes the overlay visible. Tapping rows updates the shared limit field
 * through changeItem, and only OK passes that limit to the Callback. The backdrop, Cancel, OK and
 * hide() all close it.
 */
package com.dorvetra.group.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

public class GroupChangeTopicLimitView extends LinearLayout implements View.OnClickListener {
	/**
	 * Design sizes in base units; each is multiplied by uiScale and truncated to int, so at
	 * uiScale 0.5 the card is (int)347.5 = 347 px wide.
	 */
	private static final int BASE_WIDTH = 695;
	private static final int BASE_TITLE_HEIGHT = 74;
	private static final int BASE_TITLE_TEXTSIZE = 40;
	private static final int BASE_TITLE_TEXTCOLOR = 0xFF333333;
	private static final int BASE_LINE_MARGINH = 18;
	private static final int BASE_SELECTOR_SIZE = 36;
	private static final int BASE_ITEM_HEIGHT = 78;
	private static final int BASE_ITEM_TEXTSIZE = 36;
	private static final int BASE_ITEM_PADDINGLEFT = 35;
	private static final int BASE_ITEMS_TOP = 10;
	private static final int BASE_ITEMS_BOTTOM = 20;
	private static final int BASE_BTNPANEL_HEIGHT = 115;
	private static final int BASE_BTN_WIDTH = 230;
	private static final int BASE_BTN_HEIGHT = 80;
	private static final int BASE_BTN_TOP = 16;
	private static final int BASE_BTN_LEFT = 50;
	
	/**
	 * Row ids run 1300 to 1302 so that id minus BASE_ID is the limit value 0, 1 or 2; OK and the
	 * card take the next two ids so onClick can tell them apart.
	 */
	private static final int BASE_ID = 1300;
	private static final int L1_ID = BASE_ID;
	private static final int L2_ID = BASE_ID+1;
	private static final int L3_ID = BASE_ID+2;
	private static final int OK_ID = BASE_ID+3;
	private static final int CENTERLAYOUT_ID = BASE_ID+4;
	
	private ImageView radioIcon1;
	private ImageView radioIcon2;
	private ImageView radioIcon3;
	
	private Callback callback;
	/**
	 * Limit of the marked row; starts at 0 and changes only in changeItem, so after a cancel it
	 * keeps the last tapped row until the next show.
	 */
	private int limit = 0;
	
	/**
	 * Builds no children; only the three-argument constructor creates the dialog content.
	 */
	public GroupChangeTopicLimitView(Context context) {
		super(context);
	}
	
	public GroupChangeTopicLimitView(final Context c, float uiScale, Callback callback) {
		super(c);
		this.callback = callback;
		// Translucent black backdrop that starts hidden; a click on it reaches onClick with this
		// view's id, which is neither OK nor the card, so the dialog closes.
		this.setBackgroundColor(0x4C000000);
		this.setGravity(Gravity.CENTER);
		this.setVisibility(GONE);
		this.setOnClickListener(this);
		
		LinearLayout centerLayout = new LinearLayout(c);
		centerLayout.setId(CENTERLAYOUT_ID);
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		centerLayout.setBackgroundColor(0xFFFFFFFF);
		// The card registers the listener so that taps inside it are consumed; onClick ignores
		// CENTERLAYOUT_ID, so those taps neither reach the backdrop nor close the dialog.
		centerLayout.setOnClickListener(this);
		LayoutParams l = new LayoutParams((int)(BASE_WIDTH*uiScale), LayoutParams.WRAP_CONTENT);
		centerLayout.setLayoutParams(l);
		this.addView(centerLayout);
		
		TextView t = new TextView(c);
		t.setTextColor(BASE_TITLE_TEXTCOLOR);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE*uiScale);
		t.setGravity(Gravity.CENTER);
		t.setText("设置回复阅读权限");
		l = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_TITLE_HEIGHT*uiScale));
		t.setLayoutParams(l);
		centerLayout.addView(t);
		
		View line = new View(c);
		line.setBackgroundColor(Color.LTGRAY);
		// The divider is one pixel tall at any scale; only its side margins scale.
		l = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		l.rightMargin = l.leftMargin = (int) (BASE_LINE_MARGINH*uiScale);
		line.setLayoutParams(l);
		centerLayout.addView(line);
		
		int selectorSize = (int) (BASE_SELECTOR_SIZE*uiScale);
		float itemTextsize = BASE_ITEM_TEXTSIZE*uiScale;
		int margin = (int) (5*uiScale);
		LinearLayout l1 = new LinearLayout(c);
		l1.setId(L1_ID);
		// Rows use itemListener rather than this, so tapping an option only moves the selection
		// and never closes the dialog.
		l1.setOnClickListener(itemListener);
		l1.setPadding((int) (BASE_ITEM_PADDINGLEFT*uiScale), 0, 0, 0);
		l1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		l = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(BASE_ITEM_HEIGHT*uiScale));
		// Only the first row gets a top margin and only the last a bottom margin, which pads the
		// group of options rather than each row.
		l.topMargin = (int) (BASE_ITEMS_TOP*uiScale);
		l1.setLayoutParams(l);
		centerLayout.addView(l1);
		
		radioIcon1 = new ImageView(c);
		radioIcon1.setScaleType(ScaleType.FIT_XY);
		radioIcon1.setImageResource(R.drawable.group_radio_selector);
		l = new LayoutParams(selectorSize, selectorSize);
		radioIcon1.setLayoutParams(l);
		l1.addView(radioIcon1);
		
		t = new TextView(c);
		t.setTextColor(0xFF666666);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextsize);
		t.setText("完全开放");
		l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l.leftMargin = margin;
		t.setLayoutParams(l);
		l1.addView(t);
		
		LinearLayout l2 = new LinearLayout(c);
		l2.setId(L2_ID);
		l2.setOnClickListener(itemListener);
		l2.setPadding((int) (BASE_ITEM_PADDINGLEFT*uiScale), 0, 0, 0);
		l2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(BASE_ITEM_HEIGHT*uiScale));
		l2.setLayoutParams(l);
		centerLayout.addView(l2);
		
		radioIcon2 = new ImageView(c);
		radioIcon2.setScaleType(ScaleType.FIT_XY);
		radioIcon2.setImageResource(R.drawable.group_radio_selector);
		l = new LayoutParams(selectorSize, selectorSize);
		radioIcon2.setLayoutParams(l);
		l2.addView(radioIcon2);
		
		t = new TextView(c);
		t.setTextColor(0xFF666666);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextsize);
		t.setText("允许发言，但只有我能看到");
		l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l.leftMargin = margin;
		t.setLayoutParams(l);
		l2.addView(t);
		
		LinearLayout l3 = new LinearLayout(c);
		l3.setId(L3_ID);
		l3.setOnClickListener(itemListener);
		l3.setPadding((int) (BASE_ITEM_PADDINGLEFT*uiScale), 0, 0, 0);
		l3.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		l3.setOrientation(LinearLayout.HORIZONTAL);
		l = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(BASE_ITEM_HEIGHT*uiScale));
		l.bottomMargin = (int) (BASE_ITEMS_BOTTOM*uiScale);
		l3.setLayoutParams(l);
		centerLayout.addView(l3);
		
		radioIcon3 = new ImageView(c);
		radioIcon3.setScaleType(ScaleType.FIT_XY);
		radioIcon3.setImageResource(R.drawable.group_radio_selector);
		l = new LayoutParams(selectorSize, selectorSize);
		radioIcon3.setLayoutParams(l);
		l3.addView(radioIcon3);
		
		t = new TextView(c);
		t.setTextColor(0xFF666666);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextsize);
		t.setText("不允许发言");
		l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l.leftMargin = margin;
		t.setLayoutParams(l);
		l3.addView(t);
		
		XbLayout btnPanel = new XbLayout(c);
		btnPanel.setBackgroundColor(0xFFEAEAEA);
		l = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(BASE_BTNPANEL_HEIGHT*uiScale));
		btnPanel.setLayoutParams(l);
		centerLayout.addView(btnPanel);
		
		int btnW = (int) (BASE_BTN_WIDTH*uiScale);
		int btnH = (int) (BASE_BTN_HEIGHT*uiScale);	
		int btnTop = (int) (BASE_BTN_TOP*uiScale);
		int btnLeft = (int) (BASE_BTN_LEFT*uiScale);
		// Cancel gets no id, so its id is View.NO_ID and onClick takes the closing branch without
		// calling the callback.
		XbLabelView btn = new XbLabelView(c);
		btn.backgroundColor = 0xFFC5C5C5;
		btn.setOnClickListener(this);
		btn.cornerRadius = 10.0f;
		btn.text = "取消";
		btn.gravity = Gravity.CENTER;
		btn.textSize = 39*uiScale;
		btn.textColor = 0xFFFFFFFF;
		btn.setHilighted(0xFFAAAAAA);
		// Buttons are placed with explicit bounds inside the panel; at uiScale 1 Cancel spans x 50
		// to 280 and y 16 to 96.
		btn.layout(btnLeft, btnTop, btnLeft+btnW, btnTop+btnH);
		btnPanel.addView(btn);

		// The right edge sits BASE_BTN_LEFT in from the card's right side, mirroring Cancel; at
		// uiScale 1 OK spans x 415 to 645.
		int btnRight = (int) ((BASE_WIDTH-BASE_BTN_LEFT)*uiScale);
		btn = new XbLabelView(c);
		btn.setId(OK_ID);
		btn.text = "确定";
		btn.backgroundColor = 0xFF3CA0EC;
		btn.setOnClickListener(this);
		btn.cornerRadius = 10.0f;
		btn.gravity = Gravity.CENTER;
		btn.textSize = 39*uiScale;
		btn.textColor = 0xFFFFFFFF;
		btn.setHilighted(0xFFAAAAAA);
		btn.layout(btnRight-btnW, btnTop, btnRight, btnTop+btnH);
		btnPanel.addView(btn);
	}

	private OnClickListener itemListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			changeItem(v.getId());
		}
	};
	
	// Item ids are BASE_ID plus the limit value they stand for
	public void show(int limitAuth) {
		// show(1) marks row 1301 (L2_ID) and sets limit to 1; a value outside 0 to 2 matches no
		// row, leaving the previous marks and limit as they were.
		changeItem(limitAuth+BASE_ID);
		setVisibility(VISIBLE);
	}
	
	/**
	 * Returns true only when the dialog was visible and has now been closed, so a caller can tell
	 * whether the call did anything.
	 */
	public boolean hide() {
		if(getVisibility() == VISIBLE) {
			setVisibility(GONE);
			return true;
		}
		return false;
	}

	public void onClick(View v) {
		// OK reports the current limit before closing; with no callback it just closes.
		if(v.getId() == OK_ID) {
			if(callback != null) {
				callback.changeLimit(limit);
			}
			setVisibility(GONE);
			
		} else if(v.getId() != CENTERLAYOUT_ID) {
			setVisibility(GONE);
		}
	}
	
	/**
	 * Marks exactly one radio icon and derives limit from the id, e.g. L3_ID 1302 gives 2; any
	 * other id changes nothing.
	 */
	private void changeItem(int id) {
		if(id == L1_ID) {
			radioIcon1.setSelected(true);
			radioIcon2.setSelected(false);
			radioIcon3.setSelected(false);
			limit = id-BASE_ID;
			
		} else if(id == L2_ID) {
			radioIcon1.setSelected(false);
			radioIcon2.setSelected(true);
			radioIcon3.setSelected(false);
			limit = id-BASE_ID;
			
		} else if(id == L3_ID) {
			radioIcon1.setSelected(false);
			radioIcon2.setSelected(false);
			radioIcon3.setSelected(true);
			limit = id-BASE_ID;
		}
	}
	
	/**
	 * Receives the chosen limit 0, 1 or 2 when OK is pressed.
	 */
	public interface Callback {
		void changeLimit(int limit);	
	}
}
