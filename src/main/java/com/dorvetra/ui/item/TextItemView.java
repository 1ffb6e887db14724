/*
 * Shows one text item of a page either as a WebView that renders generated HTML or as a TextView
 * that renders simplified HTML, and lets the item be dragged when its options allow it. The
 * constructor rewrites the item's text, and init then builds the views. When dragging is on, a
 * second copy of the text is put in a floating window. The page view sends the gesture back
 * through windownManagerAddView, DrawView and doUp. mDiffX/mDiffY, isMoveingState and mNoMove
 * carry state from one of those calls to the next.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tallenix.xbook.TextStyle;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.TextViewItem;
import cn.tallenix.xbook.util.Padding;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.ui.overclass.ActivityTouchListener;
import com.dorvetra.ui.page.BasePageView;

@SuppressLint("ViewConstructor")
public class TextItemView extends BaseItemView implements ActivityTouchListener{
	private View mTextView;
	private TextViewItem mTextViewItem;
	private TextStyle mTextStyle;
	private String mTextContent;
	private WindowManager.LayoutParams mo_windowParams;
	private WindowManager windowManager;
	private boolean canMoveWithfinger;

	public TextItemView(Context context, BasePageView basePageView,
			BaseItem baseItem, DisplayHelper displayHelp) {
		super(context, basePageView, baseItem, displayHelp);

		mTextViewItem = (TextViewItem) baseItem;
		mTextContent = mTextViewItem.getTextContent();
		// The order of these replaces matters. The second one only matches once newlines have
		// become "<br>", and it must run before the third one rewrites every bare "<span>" tag.
		if(mTextContent!=null){
			mTextContent = mTextContent.replace("\n", "<br>");
			mTextContent = mTextContent.replace("<span><br>    </span>", "<span><br>&nbsp;&nbsp;&nbsp;&nbsp;</span>");
			mTextContent = mTextContent.replace("<span>", "<span style=\" float: left; margin-left: 5px; text-align: center;\">");
		}
		
		mTextStyle = mTextViewItem.getTextStyle();
		
		// This flag decides whether init creates the floating copy, the window manager and the
		// window params. Without it, mMoveTextView, windowManager and mo_windowParams stay null.
		canMoveWithfinger = baseItem.getItemOption().canMoveWithFinger();
			
		init();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// In WebView mode the child keeps the bounds it was given in init, so only the TextView is
		// positioned here.
		if(!mTextViewItem.isUseWebView()){
			Padding padding = mTextStyle.getTextContainer().getPadding();
			int border = mTextStyle.getTextContainer().getBorderWidth();
			int gravity = mTextStyle.getGravity();
			
			int w = mTextView.getWidth();
			int h = mTextView.getHeight();
			
			// This is the inner box left after padding and border on both sides. For example, a
			// width of 300 with 10px padding on each side and a 2px border gives _w = 276.
			int _w = getWidth()-padding.l-padding.r-border*2;
			int _h = getHeight()-padding.t-padding.b-border*2;
			
			int _x = 0;
			int _y = 0;
			
			// The low nibble holds the horizontal gravity and the next nibble holds the vertical
			// gravity. Any other value leaves the offset at 0. For example, a centred text 100
			// wide in _w = 276 gets _x = 88, and adding padding plus border (12) places it at 100.
			switch(gravity&0xf){
			case Gravity.LEFT:
				_x = 0;
			break;
			case Gravity.CENTER_HORIZONTAL:
				_x = (_w-w)/2;
			break;
			case Gravity.RIGHT:
				_x = _w-w;
			break;
			}
			
			switch(gravity&0xf0){
			case Gravity.TOP:
				_y = 0;
			break;
			case Gravity.CENTER_VERTICAL:
				_y = (_h-h)/2;
			break;
			case Gravity.BOTTOM:
				_y = _h-h;
			break;
			}
			
			_x +=padding.l+border;
			_y +=padding.t+border;
			mTextView.layout(_x, _y, _x+w, _y+h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This repeats the onLayout placement but uses the child's measured size. The container
		// size still comes from getWidth/getHeight, which reflect the last layout pass.
		if(!mTextViewItem.isUseWebView()){
			Padding padding = mTextStyle.getTextContainer().getPadding();
			int border = mTextStyle.getTextContainer().getBorderWidth();
			int gravity = mTextStyle.getGravity();
			
			int w = mTextView.getMeasuredWidth();
			int h = mTextView.getMeasuredHeight();
			
			int _w = getWidth()-padding.l-padding.r-border*2;
			int _h = getHeight()-padding.t-padding.b-border*2;
			
			int _x = 0;
			int _y = 0;
			
			switch(gravity&0xf){
			case Gravity.LEFT:
				_x = 0;
			break;
			case Gravity.CENTER_HORIZONTAL:
				_x = (_w-w)/2;
			break;
			case Gravity.RIGHT:
				_x = _w-w;
			break;
			}
			
			switch(gravity&0xf0){
			case Gravity.TOP:
				_y = 0;
			break;
			case Gravity.CENTER_VERTICAL:
				_y = (_h-h)/2;
			break;
			case Gravity.BOTTOM:
				_y = _h-h;
			break;
			}
			
			_x +=padding.l+border;
			_y +=padding.t+border;
			mTextView.layout(_x, _y, _x+w, _y+h);
		}
	}

	private View mMoveTextView;
	private void init() {
		String html = null;
		// The HTML is built once and kept in html, so the floating copy below can reuse it instead
		// of building it again.
		if(mTextViewItem.isUseWebView()){
			html = getHtmlContent();
			mTextView = new WebView(context);
			 mTextView.setBackgroundColor(0);
			((WebView)mTextView).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			mTextView.layout(0, 0,boundW , boundH);
		}else{
			mTextView = new TextView(context);
			if(mTextContent!=null){
				((TextView) mTextView).setText(Html.fromHtml(ToDBC(mTextContent.replace(" ", "&nbsp;"))));//全角空格
			}
			ItemUtils.setTextStyle((TextView) mTextView, mTextStyle, displayHelper, context, this);
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		addView(mTextView);

		// The floating copy is styled like the original but is never added to this view.
		// windownManagerAddView places it in its own window while a drag lasts.
		if(canMoveWithfinger){
			if(mTextViewItem.isUseWebView()){
				mMoveTextView = new WebView(context);
				mMoveTextView.setBackgroundColor(0);
				((WebView)mMoveTextView).loadDataWithBaseURL(null, html!=null?html:getHtmlContent(), "text/html", "UTF-8", null);
			}else{
				mMoveTextView = new TextView(context);
				if(mTextContent!=null){
					((TextView) mMoveTextView).setText(Html.fromHtml(ToDBC(mTextContent.replace(" ", "&nbsp;"))));
				}
				ItemUtils.setTextStyle((TextView) mMoveTextView, mTextStyle, displayHelper, context, mMoveTextView);
			}
			
			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mo_windowParams = new WindowManager.LayoutParams();

			mo_windowParams.gravity = Gravity.TOP | Gravity.LEFT;

			mo_windowParams.width = boundW;
			mo_windowParams.height = boundH;

			// The floating window takes no focus and no touches, so the finger's events keep
			// reaching the activity while the copy follows it.
			mo_windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

			mo_windowParams.format = PixelFormat.TRANSLUCENT;
			mo_windowParams.windowAnimations = 0;
			
			setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean _b = false;
					
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						// This stores where the finger touched inside the item. DrawView and doUp
						// subtract this offset so the grab point stays under the finger.
						mDiffX = event.getX();
						mDiffY = event.getY();

						basePageView.setActivityTouchListener(TextItemView.this);
						_b = true;
						
						break;
					case MotionEvent.ACTION_UP:
						doUp((int)event.getRawX(), (int)event.getRawY(),false);
						_b = true;
						break;

					case MotionEvent.ACTION_MOVE:
						// A move is consumed only while the raw pointer is strictly inside the
						// item's bounds, so a pointer exactly on an edge returns false.
						_b = event.getRawX() > boundX
								&& event.getRawX() < boundX + boundW
								&& event.getRawY() > boundY
								&& event.getRawY() < boundY + boundH;
						break;
					default:
						break;

					}
					return _b;
				}
			});
		}
	}

	@Override
	public void beforeEnter() {
		super.beforeEnter();
	}

	@Override
	public void afterEnter() {
		super.afterEnter();
	}

	@Override
	public void beforeLeave() {
		super.beforeLeave();
	}

	@Override
	public void afterLeave() {
		super.afterLeave();
	}

	@Override
	public void unload() {
		super.unload();
	}

	private float mDiffX, mDiffY;
	private boolean isMoveingState = false;

	@Override
	public void doUp(int upX, int upY,boolean bBroadcast) {
		// With stop-at-end, the item is laid out again where it was dropped, keeping the same grab
		// offset that was used while dragging.
		if (baseItem.getItemOption().isStopMoveAtEnd()) {
			int _x = (int)(upX - mDiffX), _y = (int)(upY - mDiffY);
			layout(_x, _y, _x + boundW, _y + boundH);
		}
		// Ending a drag removes the floating copy, releases the activity touch listener and shows
		// the original view again.
		if (isMoveingState) {
			basePageView.setActivityTouchListener(null);
			windowManager.removeView(mMoveTextView);
			isMoveingState = false;
			setVisibility(View.VISIBLE);
		}
		
		// When no move was flagged during the gesture, lifting the finger counts as a click.
		// Otherwise the flag is reset to true so the next gesture starts fresh.
		if (mNoMove) 
			onClick(mTextView);
		else 
			mNoMove = true;
	}

	@Override
	public void DrawView(int nX, int nY) {
		// The coordinates are always stored, but the window is only updated once the copy has been
		// added by windownManagerAddView.
		mo_windowParams.x = (int)(nX-mDiffX);
		mo_windowParams.y = (int)(nY-mDiffY);
		
		if(mMoveTextView!=null && isMoveingState)
			windowManager.updateViewLayout(mMoveTextView, mo_windowParams);
	}

	@Override
	public void windownManagerAddView(int nX, int nY) {
		mo_windowParams.x = (int)(nX-mDiffX);
		mo_windowParams.y = (int)(nY-mDiffY);
		
		// Only the first call in a drag adds the window and hides the original. Later calls just
		// move the stored coordinates.
		if(!isMoveingState){
			basePageView.setActivityTouchListener(this);
			windowManager.addView(mMoveTextView, mo_windowParams);
			isMoveingState = true;
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean getMovingState() {
		return isMoveingState;
	}

	private boolean mNoMove = true;

	@Override
	public void setNoMove(boolean b) {
		mNoMove = b;
	}

	/**
	 * This builds a full HTML page with one div sized to the item bounds. The div's inline CSS is
	 * taken from the text style, and the rewritten text goes inside it.
	 */
	private String getHtmlContent(){
		StringBuilder html = new StringBuilder();
		
		html.append("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" charset=\"utf-8\"/></head><body topmargin=\"0\" leftmargin=\"0\">");
		html.append("<div");
		
		html.append(" style=\"");
		html.append(" width: ").append(boundW).append("px;");
		html.append(" height: ").append(boundH).append("px;");
		html.append((mTextStyle.isBold()?" font-weight:bold;":""));
		html.append((mTextStyle.isItalic()?" font-style:italic;":""));
		html.append((mTextStyle.isSerif()?" text-decoration:underline;":""));
		// The font size is scaled through displayHelper only when it reports that scaling is
		// needed.
		html.append(" font-size:").append(displayHelper.isNeedScale()?displayHelper.getTextSize(mTextStyle.getFontSize()):mTextStyle.getFontSize()).append("px;");
		html.append(" color:#").append(getHaxSting(mTextStyle.getTextColor()).substring(2, 8)).append(";" );
		html.append(" text-shadow: #").append(getHaxSting(mTextStyle.getShadowColor()).substring(2, 8)).append(" ").append((int)mTextStyle.getShadowDx()).append("px ").append((int)mTextStyle.getShadowDy()).append("px ").append((int)mTextStyle.getShadowRadius()).append("px").append(";");
		html.append(" line-height:").append((int)mTextStyle.getLineSpace()).append("px;");
		html.append(" letter-spacing:").append((int)mTextStyle.getWordSpaceAdd()).append("px;");
		// The bytes of the padded colour are read as ARGB. Bytes 2–7 give red, green and blue, and
		// the first byte gives alpha as a 0–1 fraction. For example, an alpha byte of 80 gives
		// 128/255.0 ≈ 0.502.
		html.append(" background-color: rgba(")
		.append(Integer.parseInt(getHaxSting(mTextStyle.getTextContainer().getBgColor()).substring(2, 4) , 16)).append(", ")
		.append(Integer.parseInt(getHaxSting(mTextStyle.getTextContainer().getBgColor()).substring(4, 6) , 16)).append(", ")
		.append(Integer.parseInt(getHaxSting(mTextStyle.getTextContainer().getBgColor()).substring(6, 8) , 16)).append(", ")
		.append(Integer.parseInt(getHaxSting(mTextStyle.getTextContainer().getBgColor()).substring(0, 2) , 16)/255.0).append(") ").append(";");
		html.append(" border-radius: ").append(mTextStyle.getTextContainer().getBgRadius()).append("px;");
		html.append("-webkit-text-stroke: ").append(mTextStyle.getStrokeWidth()).append("px #").append(getHaxSting(mTextStyle.getStrokeColor()).substring(2, 8)).append(";");
		
	
		html.append("\">");
		html.append(mTextContent);
		html.append("</div>");
		
		html.append("</body></html>");
		
		return html.toString();
	}
	
	// Builds an 8-digit hex string from a color value.
	private String getHaxSting(int cr){
		// Integer.toHexString drops leading zeros, so values with a zero top byte come out shorter
		// than 8 digits. For example, 0xff0000 gives "ff0000", which has length 6. The builder
		// then starts with "0", the loop adds one more, and the result is "00ff0000". Negative
		// values already have 8 digits and are returned unchanged.
		String css = Integer.toHexString(cr);
		int len = css.length();
		if (8 != len) {
			StringBuilder _sb = new StringBuilder().append(0);
			for (int i = 1; i < 8 - len; i++)
				_sb.append(0);
			_sb.append(css);
			css = _sb.toString();
		}
		return css;
	}
	
	public static String ToDBC(String input) {
		// Character 12288 becomes a plain space (32). Characters strictly between 65280 and 65375
		// are shifted down by 65248, so 65281 becomes 33. All other characters are left unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
			}
		return new String(c);
	}

}
