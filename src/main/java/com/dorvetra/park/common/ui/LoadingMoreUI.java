/*
 * Footer for lists that shows a hint inside a box with a background, plus a spinner, and calls
 * Callback.loadMore when tapped anywhere. showLoading (or startLoading) shows the spinner and a
 * loading text. showResult (or endLoading) hides the spinner and sets a result text.
 */
package com.dorvetra.park.common.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;

public class LoadingMoreUI extends LinearLayout implements View.OnClickListener{

	private static final int PROGRESS_SIZE = 60;
	private static final int ICON_PADDING = 26;
	private static final int HINT_MARGIN = 26;
	private static final int HINT_TEXT_SIZE = 36;
	private static final int COLOR_HINT = 0xff555555;
	
	private Callback listener;
	
	private ProgressBar progressBar;
	private TextView hintView;
	
	public LoadingMoreUI(Context context,float density,Callback listener) {
		super(context);
		this.listener = listener;
		int vPadding = (int)(20*density);
		int hPadding = (int)(20*density);
		
		RelativeLayout ll = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(80*density));
		ll.setLayoutParams(lp);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll.setBackgroundResource(R.drawable.bitmap);
		addView(ll);
		
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.myprogressbar));
		// INVISIBLE keeps the spinner's space in the row, so showing it does not move the hint
		// box.
		progressBar.setVisibility(View.INVISIBLE);
		int barSize = (int)(PROGRESS_SIZE*density);
		LayoutParams barLp = new LayoutParams(barSize,barSize);
		progressBar.setLayoutParams(barLp);
		addView(progressBar);
		
		hintView = new TextView(context);
		hintView.setTextColor(COLOR_HINT);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HINT_TEXT_SIZE*density);
		hintView.setText("↓点击加载更多内容↓");
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		hintView.setLayoutParams(lp1);
		ll.addView(hintView);
		
		setOnClickListener(this);
	}
	
	public void showLoading(){
		progressBar.setVisibility(View.VISIBLE);
		hintView.setText("书童正在为您加载···");
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null message falls back to a default text chosen by result. An empty message hides the
	 * footer, and any other message is shown as given.
	 */
	public void showResult(boolean result,String message){
		progressBar.setVisibility(View.INVISIBLE);
		if(result){
			hintView.setText(message == null?"↓点击加载更多内容↓":message);
		}else{
			hintView.setText(message == null?"书童小屋，用故事教出好孩子":message);
		}
		if(message != null && message.equals("")){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same as showLoading; endLoading likewise passes straight to showResult.
	 */
	public void startLoading(){
		showLoading();
	}

	public void endLoading(boolean result,String message){
		showResult(result,message);
	}
	
	@Override
	public void onClick(View view) {
		if(listener != null){
			listener.loadMore();
		}
	}
	
	public interface Callback{
		public void loadMore();
	}
}
