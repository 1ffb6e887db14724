/*
 * A full-screen dialog that plays a frame animation from a drawable resource chosen by the caller.
 * It schedules a task to run once all of the animation's frames have had their time. onCreate sets
 * up the window, inflates and binds the views, hooks a click on the background container, resizes
 * views from dimension resources, then starts the animation. The back key goes through
 * dismissAndRelease, which also releases the MediaPlayer field when it is set.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class PlayerEndDialog extends AlertDialog {

    private Context context;
    @BindView(R.id.iv_xingbao)
    ImageView mIvXingbao;
    @BindView(R.id.iv_speak)
    ImageView mIvSpeak;
    @BindView(R.id.ll_animate)
    LinearLayout mLlAnimate;
    @BindView(R.id.rl_dialog_bg)
    RelativeLayout mRlAnimate;
    @BindView(R.id.tv_content)
    TextView mTextView;
    AnimationDrawable frameAnimation;
    /**
     * Must name an animation-list drawable, because startFrameAnimation casts the resulting
     * background to AnimationDrawable.
     */
    private int backgroundRes;
    MediaPlayer mediaPlayer;

    public PlayerEndDialog(Context context, int backgroundRes) {
        super(context, R.style.recommenddialog);
        this.context = context;
        this.backgroundRes = backgroundRes;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.likeornot_dialog);
        ButterKnife.bind(this);
        mRlAnimate.setOnClickListener(new ContainerClickListener(this));
        applyLayoutSizes();
        startFrameAnimation();
    }

    public void startFrameAnimation() {
        mIvXingbao.setBackgroundResource(backgroundRes);
        frameAnimation = (AnimationDrawable) mIvXingbao.getBackground();
        // View.post runs the task from the view's message queue; if the view is not yet attached,
        // the task waits until it is, so nothing runs inside onCreate itself.
        mIvXingbao.post(new StartAnimationTask(this));
        // Sums every frame's duration: 4 frames of 150 ms give 600 ms, which is the delay before
        // DelayedDismissTask runs.
        int duration = 0;
        for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
            duration += frameAnimation.getDuration(i);
        }
        // new Handler() uses the calling thread's Looper, which is the UI thread when this is
        // reached from onCreate.
        new Handler().postDelayed(new DelayedDismissTask(this), duration);
    }

    public void applyLayoutSizes() {
        // Layout params are edited in place without requesting a layout. This takes effect because
        // onCreate calls it before the first layout pass.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mLlAnimate.getLayoutParams();
        marginLayoutParams.topMargin = dimenToPx(R.dimen.dp_80);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mIvXingbao.getLayoutParams();
        marginLayoutParams.height = dimenToPx(R.dimen.dp_130);
        marginLayoutParams.width = dimenToPx(R.dimen.dp_96);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mIvSpeak.getLayoutParams();
        marginLayoutParams.height = dimenToPx(R.dimen.dp_56);
        marginLayoutParams.width = dimenToPx(R.dimen.dp_136);
        marginLayoutParams.topMargin = dimenToPx(R.dimen.dp_26);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mTextView.getLayoutParams();
        marginLayoutParams.topMargin = dimenToPx(R.dimen.dp_20);
        // Uses COMPLEX_UNIT_PX because dimenToPx already returns pixels, and a scaled unit would
        // scale them a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenToPx(R.dimen.dp_12));
    }

    final void dismissAndRelease() {
        try {
            dismiss();
            // Resetting the field to null means a repeated call skips a second release. Any
            // exception from dismiss or release is swallowed.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismissAndRelease();
                // Returning true consumes the back key, so the default cancel does not run and
                // dismissAndRelease handles it alone.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void setFullscreen() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private int dimenToPx(int resId) {
        // getDimension returns density-scaled pixels as a float, and the cast truncates: 80 dp at
        // density 1.5 is 120.0 px, while 12.5 px would become 12.
        return (int)getContext().getResources().getDimension(resId);
    }
}
