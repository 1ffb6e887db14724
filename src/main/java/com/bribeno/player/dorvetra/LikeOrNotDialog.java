/*
 * Shows an animated dialog over a RecommendActivity. It plays a frame animation chosen by the
 * caller, scales its views by a screen factor and schedules an end callback for when the last
 * frame has run. A back key press tells the activity to show its content again and closes the
 * dialog through release, which also frees the media player if one is set.
 */
package com.bribeno.player.dorvetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

public class LikeOrNotDialog extends AlertDialog {
	private TextView textView;
	private final RecommendActivity activity;
	AnimationDrawable frameAnimation;
	@Bind(R.id.iv_xingbao)
	ImageView mIvXingbao;
	@Bind(R.id.iv_speak)
	ImageView mIvSpeak;
	@Bind(R.id.ll_animate)
	LinearLayout mLlAnimate;
	@Bind(R.id.rl_dialog_bg)
	RelativeLayout mRlAnimate;
	@Bind(R.id.tv_content)
	TextView mTextView;

	MediaPlayer mediaPlayer;
	private String message;
    private int frameResId;
	Context context;
	private float scale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		setContentView(R.layout.likeornot_dialog);
		ButterKnife.bind(this);
		mRlAnimate.setOnClickListener(new DialogBgClickListener(this));
		adjustLayout();
		playAnimation();
	}

	/**
	 * The context must be a RecommendActivity, because it is cast both to that class and to
	 * Activity for the scale lookup; any other context fails here with ClassCastException.
	 */
	public LikeOrNotDialog(Context context, String message,int frameResId) {
		super(context, R.style.recommenddialog);
        this.context=context;
		activity=(RecommendActivity) context;
        this.message = message;
        this.frameResId = frameResId;
        setCanceledOnTouchOutside(true);
		scale = AppServices.getScale((Activity) context);
	}

	public void playAnimation() {
		// frameResId must name an animation-list drawable, or the cast of the background to
		// AnimationDrawable fails. The start is posted to the view's queue rather than made
		// directly, because an AnimationDrawable started during onCreate may not run before the
		// view is attached.
		mIvXingbao.setBackgroundResource(frameResId);
		frameAnimation = (AnimationDrawable) mIvXingbao.getBackground();
		final int[] totalDuration = { 0 };
		mIvXingbao.post(new AnimationStartRunnable(this));

		// Runs the end callback once every frame has been shown
		for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
			// For example, three frames of 100, 150 and 250 ms give an end delay of 500 ms.
			totalDuration[0] += frameAnimation.getDuration(i);
		}
		// new Handler() binds to the calling thread's looper, which here is the main thread from
		// onCreate.
		new Handler().postDelayed(new AnimationEndRunnable(this),
				totalDuration[0]);
	}


	/**
	 * Valid only after onCreate, since binding is what sets mTextView.
	 */
	public void setContent(String s) {
		mTextView.setText(s);
	}



	public void adjustLayout() {
		ViewGroup.MarginLayoutParams llAnimateParams = (ViewGroup.MarginLayoutParams) mLlAnimate.getLayoutParams();
		llAnimateParams.topMargin=(int)(240 * scale);
		ViewGroup.MarginLayoutParams iv_xingbaoParams = (ViewGroup.MarginLayoutParams) mIvXingbao.getLayoutParams();
		iv_xingbaoParams.height=(int)(390 * scale);
		iv_xingbaoParams.width=(int)(290 * scale);


		ViewGroup.MarginLayoutParams ivSpeakParams = (ViewGroup.MarginLayoutParams) mIvSpeak.getLayoutParams();
		ivSpeakParams.height=(int)(170 * scale);
		ivSpeakParams.width=(int)(410 * scale);
		ivSpeakParams.topMargin=(int)(77 * scale);

		ViewGroup.MarginLayoutParams tvContentParams = (ViewGroup.MarginLayoutParams) mTextView.getLayoutParams();
		tvContentParams.topMargin=(int)(60 * scale);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
	}
	/**
	 * Dismisses first, then releases the player and nulls it, so a second release skips the
	 * player.
	 */
	final void release(){
        dismiss();
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		switch (keyCode) {
			// Returning true without calling super keeps the default back handling from running.
			// The activity is told to show its content before the dialog goes.
			case KeyEvent.KEYCODE_BACK:
				((RecommendActivity)context).showContent();
				release();
				result = true;
				break;
			default:
				result=super.onKeyDown(keyCode,event);
		}
		return result;
	}
	private void setupWindow() {
		// Fullscreen and match-parent sizing apply only from API 19 upward; older versions keep
		// the default window size.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		}
	}



}
