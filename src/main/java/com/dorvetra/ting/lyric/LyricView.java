/*
 * Shows lyrics in a scroll view whose child holds a custom-drawn text view; that view paints every
 * line itself, wraps long lines character by character and highlights the current line. For timed
 * lyrics, setPlayer starts a handler loop that keeps re-posting itself, reads the player position
 * and moves the highlight. Each redraw then scrolls the highlighted line to near the middle of the
 * view, except while the user is touching it. Untimed lyrics get no polling and are centered
 * vertically when shorter than the view. setLyric, setPlayer, reset and stopSync share the syncing
 * flag and the single message code 0 that drives the loop.
 */
package com.dorvetra.ting.lyric;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvetra.common.AppServices;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class LyricView extends ScrollView {
	
	/**
	 * Reads lines, lyric and userScrolling from the enclosing LyricView, and sets its own height
	 * from onDraw so the scroll range fits the wrapped text.
	 */
	public class LyricTextView extends TextView{

		public int normalColor = Color.WHITE;
		public int highlightColor = 0xFF72FFF9;
		public Typeface normalTypeface = Typeface.SERIF;
		public Typeface highlightTypeface = Typeface.SERIF;

		public int backgroundColor = 0;
		/**
		 * An index of -1 highlights no line.
		 */
		public int currentIndex = -1;
		private float viewWidth;
		public int lineHeight;
		public float normalTextSize, highlightTextSize;
		private Paint normalPaint;
		private Paint highlightPaint;
		public int padding;
		public LyricTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initPaints();
		}

		public LyricTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initPaints();
		}

		/**
		 * Text size and line height are scaled by density; for example, density 2 gives 86 px text
		 * and a 170 px line height. Padding uses the scale instead.
		 */
		public LyricTextView(Context context) {
			super(context);
			Activity activity = (context instanceof Activity)?(Activity) context:null;
			float dob = AppServices.getDensity(activity);
			
			normalTextSize = 43 * dob;
			highlightTextSize = normalTextSize;
			lineHeight = (int) (85 * dob);
			padding = (int) (18 * AppServices.getScale(activity));
			initPaints();
		}
		
		/**
		 * Both paints center their text, so drawText's x of viewWidth / 2 is the middle of each
		 * row.
		 */
		private void initPaints(){
			this.setFocusable(true);
			normalPaint = new Paint();
			normalPaint.setAntiAlias(true);
			normalPaint.setTextAlign(Paint.Align.CENTER);
			
			highlightPaint = new Paint();
			highlightPaint.setAntiAlias(true);
			highlightPaint.setTextAlign(Paint.Align.CENTER);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawColor(backgroundColor);
			// Nothing is drawn until setLyric has supplied both the loader and its lines.
			if(lines == null || lyric == null) return;
			normalPaint.setColor(normalColor);
			highlightPaint.setColor(highlightColor);
			normalPaint.setTextSize(normalTextSize);
			normalPaint.setTypeface(normalTypeface);
			highlightPaint.setTextSize(highlightTextSize);
			highlightPaint.setTypeface(highlightTypeface);
			
			if(lyric.timed){
				// The first baseline sits half a view height down, plus one text size, so that
				// even the first line can be scrolled to the middle.
				int offset = (int)(LyricView.this.getHeight() / 2 + highlightTextSize);
				int nextLine = offset;
				String text;
				float[] textWidths;
				Paint p;
				int ns, textLength;
				float width;
				for(int i = 0; i < lines.size(); ++i){
					text = lines.get(i).getText();
					if(null == text){
						text = "";
					}
					p = (i == currentIndex)?highlightPaint:normalPaint;
					textLength = text.length();
					if(textLength > 0){
						// Character widths are summed. When the sum passes viewWidth, the
						// characters before the overflowing one are drawn, and that character
						// starts the next row. For example, with viewWidth 100 and widths 40, 40,
						// 40, the third character brings the sum to 120, so the first two are
						// drawn and the sum restarts at 40.
						if(p.measureText(text) > viewWidth){
							textWidths = new float[textLength];
							p.getTextWidths(text, textWidths);
							ns = 0;
							width = 0;
							for(int nw = 0; nw < textLength; ++nw){
								width += textWidths[nw];
								if(width > viewWidth){
									canvas.drawText(text.substring(ns, nw), viewWidth / 2, nextLine, p);
									ns = nw;
									nextLine += lineHeight;
									width = textWidths[nw];//当残留字也超出一行时
								}
							}
							// ns is at most textLength - 1 here, so the characters after the last
							// break are always drawn as the final row.
							if(ns < textLength){
									canvas.drawText(text.substring(ns, textLength), viewWidth / 2, nextLine, p);
									nextLine += lineHeight;
							}
						}else{
								canvas.drawText(text, viewWidth / 2, nextLine, p);
								nextLine += lineHeight;
						}
					}else{
						// Empty lines advance only by the text size rather than a full lineHeight,
						// which leaves a smaller gap.
						nextLine += (int)(i == currentIndex ?highlightTextSize:normalTextSize);
					}
					if(i == currentIndex){
						// nextLine is already below the current line. Integer math makes
						// lineHeight * 1 / 2 * 3 equal to (lineHeight / 2) * 3; for example,
						// lineHeight 85 gives 126, so with height 800 and nextLine 1000 the view
						// scrolls to 474. The scroll is skipped while a finger is down so a manual
						// drag is not overridden.
						if(!userScrolling)
							LyricView.this.scrollTo(0, nextLine - LyricView.this.getHeight() / 2 - lineHeight * 1 / 2 * 3);
					}
				}
				// Resizes to the drawn height plus the bottom padding, and only when they differ.
				if(padding + nextLine != getHeight()){
					setHeight(padding + nextLine);
				}
			}else{
				// Untimed layout starts at the top padding plus one text size.
				int nextLine = (int)(padding + highlightTextSize);
				String text;
				float[] textWidths;
				Paint p;
				int ns,textLength;
				float width;
				
				// first pass only measures the total height so that short lyrics can be centered
				for(int i = 0; i < lines.size(); ++i){
					text = lines.get(i).getText();
					if(null == text){
						text = "";
					}
					p = (i == currentIndex)?highlightPaint:normalPaint;
					textLength = text.length();
					if(textLength > 0){
						if(p.measureText(text) > viewWidth){
							textWidths = new float[textLength];
							p.getTextWidths(text, textWidths);
							ns = 0;
							width = 0;
							for(int nw = 0; nw < textLength; ++nw){
								width += textWidths[nw];
								if(width > viewWidth){
									ns = nw;
									nextLine += lineHeight;
									width = textWidths[nw];//当残留字也超出一行时
								}
							}
							if(ns < textLength){
									nextLine += lineHeight;
							}
						}else{
								nextLine += lineHeight;
						}
					}else{
						nextLine += (int)(i == currentIndex ?highlightTextSize:normalTextSize);
					}
					if(i == currentIndex){
						if(!userScrolling)
							LyricView.this.scrollTo(0, nextLine - LyricView.this.getHeight() / 2 - lineHeight * 1 / 2 * 3);
					}
				}
				int offset;
				// Short lyrics are given the full view height and shifted down by half the free
				// space; for example, view 800, content 500, padding 18 and text 43 give an offset
				// of 150 + 18 + 43 = 211.
				if(padding + nextLine < LyricView.this.getHeight()){
					setHeight(LyricView.this.getHeight());
					offset = (int)((LyricView.this.getHeight() - (padding + nextLine)) / 2 + padding + highlightTextSize);
				}else{
					setHeight(padding + nextLine);
					offset = (int)(padding + highlightTextSize);
				}
				nextLine = offset;
				
				// The second pass repeats the first pass's measurement while drawing, starting
				// from the computed offset.
				for(int i = 0; i < lines.size(); ++i){
					text = lines.get(i).getText();
					if(null == text){
						text = "";
					}
					p = (i == currentIndex)?highlightPaint:normalPaint;
					textLength = text.length();
					if(textLength > 0){
						if(p.measureText(text) > viewWidth){
							textWidths = new float[textLength];
							p.getTextWidths(text, textWidths);
							ns = 0;
							width = 0;
							for(int nw = 0; nw < textLength; ++nw){
								width += textWidths[nw];
								if(width > viewWidth){
									canvas.drawText(text.substring(ns, nw), viewWidth / 2, nextLine, p);
									ns = nw;
									nextLine += lineHeight;
									width = textWidths[nw];//当残留字也超出一行时
								}
							}
							if(ns < textLength){
									canvas.drawText(text.substring(ns, textLength), viewWidth / 2, nextLine, p);
									nextLine += lineHeight;
							}
						}else{
								canvas.drawText(text, viewWidth / 2, nextLine, p);
								nextLine += lineHeight;
						}
					}else{
						nextLine += (int)(i == currentIndex ?highlightTextSize:normalTextSize);
					}
					if(i == currentIndex){
						if(!userScrolling)
							LyricView.this.scrollTo(0, nextLine - LyricView.this.getHeight() / 2 - lineHeight * 1 / 2 * 3);
					}
				}
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// viewWidth drives both wrapping and the horizontal center, and it stays 0 until the
			// first size change.
			viewWidth = w;
		}
		
		/**
		 * Redraws only when the line found for the position changes, so most poll ticks cost no
		 * redraw.
		 */
		public void updateCurrentLine(long ct){
			if(lyric != null){
				int ci = lyric.findLineIndex(ct);
				if(currentIndex != ci){
					currentIndex = ci;
					invalidate();
				}
			}
		}
	}
	
	
	private LinearLayout container;
	public LyricTextView lyricText;
	
	
	/**
	 * Same list as lyric.lines; setLyric assigns both together.
	 */
	private List<LyricLine> lines;
	private MediaPlayer player;
	private LyricLoader lyric;
	
	boolean userScrolling = false;
	/**
	 * Delay in milliseconds between lifting the finger and running ResumeScrollTask.
	 */
	public int resumeDelay = 2000;
	public float scale;
	
	/**
	 * Holds the view weakly so that queued messages do not keep a detached view alive.
	 */
	private static class LyricHandler extends Handler{
		
		WeakReference<LyricView> lyricViewRef;
		
		public LyricHandler(LyricView view){
			lyricViewRef = new WeakReference<LyricView>(view);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LyricView lyricView = lyricViewRef.get();
			if(lyricView == null || lyricView.lyric == null) return;
			
			// For untimed lyrics or stopped sync, the handler redraws once and does not re-post,
			// which ends the loop.
			if(!lyricView.lyric.timed || !lyricView.syncing){
				
				lyricView.lyricText.invalidate();

				return;
			}
			// An IllegalStateException from the player skips the re-post and so ends polling.
			try {
				if ((lyricView.player != null) && lyricView.player.isPlaying()) {
					lyricView.lyricText.updateCurrentLine(lyricView.player.getCurrentPosition());
				}
				// Re-posts with no delay, so polling repeats as fast as the looper allows, even
				// while the player is paused.
				sendEmptyMessage(0);
			}catch(IllegalStateException ex){
				// player is no longer usable; stop polling
			}
		}
	}
	
	/**
	 * The view gets the application context, while the activity itself goes to initViews so the
	 * text view can read density from it.
	 */
	public LyricView(Activity activity){
		super(activity.getApplicationContext());
		initViews(activity);
	}

	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public void initViews(Context context){
		Activity activity = (context instanceof Activity)?(Activity) context:null;
		container = new LinearLayout(context);
		container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Uses the one-argument constructor, the only one that sets sizes and padding.
		lyricText = new LyricTextView(activity != null ? activity : context);
		lyricText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		container.addView(lyricText);
		addView(container);
		setVerticalScrollBarEnabled(false);
	}
	
	
	Timer scrollTimer;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// A touch-down cancels any pending resume timer. Each touch-up schedules a new Timer,
    	// whose task runs on that Timer's own thread after resumeDelay.
    	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (scrollTimer != null)
				scrollTimer.cancel();
			userScrolling = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			scrollTimer = new Timer();
			scrollTimer.schedule(new ResumeScrollTask(this), resumeDelay);
		} 
		return super.onTouchEvent(ev);
	}

	/**
	 * l must be non-null. For timed lyrics, re-applying the current player restarts polling; if no
	 * player is set yet, setPlayer only clears pending messages.
	 */
	public void setLyric(LyricLoader l){
		lyric = l;
		this.lines = lyric.lines;
		lyricText.currentIndex = -1;
        if(lyric.timed) {
        	setPlayer(player);
        }
	}
	
	/**
	 * Estimates one row per line; onDraw corrects the height once wrapping is known.
	 */
	public void updateHeight(){
		if(lines != null && lyric != null){
			if(lyric.timed){
				lyricText.setHeight(lines.size() * lyricText.lineHeight + getHeight() / 2 + lyricText.padding + (int)lyricText.highlightTextSize);
			}else{
				lyricText.setHeight(lines.size() * lyricText.lineHeight + lyricText.padding * 2 + (int)lyricText.highlightTextSize);
			}
		}
	}
	
	public boolean syncing = false;
	LyricHandler handler = new LyricHandler(this);
	
	public void setPlayer(MediaPlayer pl){
		// Removing message 0 first keeps at most one polling loop. A null player stops polling but
		// keeps the old player reference.
		handler.removeMessages(0);
		if(pl == null){
			return;
		}
		player = pl;
		if(lyric != null && lyric.timed){
			syncing = true;
			handler.sendEmptyMessage(0);
		}
	}
	
	public void reset() {
		handler.removeMessages(0);
		syncing = false;
		lyricText.currentIndex = -1;
		if(lyric != null && lyric.timed){
			scrollTo(0, 0);
			// postInvalidate also works when called off the UI thread.
			lyricText.postInvalidate();
		}
	}
	
	/**
	 * Unlike reset, this keeps the highlight and the scroll position.
	 */
	public void stopSync(){
		syncing = false;
		handler.removeMessages(0);
	}
}
