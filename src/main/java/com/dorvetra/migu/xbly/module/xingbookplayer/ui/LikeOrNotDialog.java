/*
 * Shows a full-screen dialog that plays a frame animation with a sound clip, then a speaking
 * animation. onCreate binds and sizes the views, then calls playAnimation, which posts
 * StartSoundRunnable and schedules ShowSpeakRunnable. The package-private fields frameAnimation,
 * mediaPlayer, context and mIvXingbao are shared with those helper classes. A tap, the back key
 * and the end of the sound all call showMainLayout on the activity and then dismissAndRelease.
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
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraControlActivity;

public class LikeOrNotDialog extends AlertDialog {

    //资源ID
    private int backgroundRes;
    private String message;

    private TextView contentText;
    private float scale;


    /**
     * Holds whichever animation is current; ShowSpeakRunnable replaces it, so later stop calls act
     * on the latest one.
     */
    AnimationDrawable frameAnimation;
    MediaPlayer mediaPlayer;
    Context context;
    private final DorvetraControlActivity activity;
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


    /**
     * The context must be a DorvetraControlActivity; the cast fails with ClassCastException for
     * any other context.
     */
    public LikeOrNotDialog(Context context, String message, int backgroundRes) {
        super(context, R.style.recommenddialog);
        this.context = context;
        activity = (DorvetraControlActivity) context;
        this.message = message;
        this.backgroundRes = backgroundRes;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreenFlags();
        setContentView(R.layout.likeornot_dialog);
        // ButterKnife binds a Dialog against its window's decor view, so this must follow
        // setContentView or the required views are not found.
        ButterKnife.bind(this);
        contentText = mTextView;
        mRlAnimate.setOnClickListener(new DialogClickListener(this));
        adjustLayout();
        playAnimation();
    }

    public void playAnimation() {
        // backgroundRes must name an animation-list drawable, or the cast to AnimationDrawable
        // below fails.
        mIvXingbao.setBackgroundResource(backgroundRes);
        frameAnimation = (AnimationDrawable) mIvXingbao.getBackground();
        mIvXingbao.post(new StartSoundRunnable(this));
        // Sums every frame duration, e.g. three frames of 100 ms give 300 ms, so the speaking
        // animation takes over once one full pass has elapsed.
        int time = 0;
        for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
            time += frameAnimation.getDuration(i);
        }

        Handler handler = new Handler();
        handler.postDelayed(new ShowSpeakRunnable(this), time);
    }

    public void setContentText(String text) {
        // contentText is assigned in onCreate, so this call needs the dialog created first.
        contentText.setText(text);
    }

    public void adjustLayout() {
        // Edits the existing LayoutParams objects in place, turning each dimension resource into
        // pixels through getDimenPx.
        MarginLayoutParams mLlAnimateParams = (MarginLayoutParams) mLlAnimate.getLayoutParams();
        mLlAnimateParams.topMargin = getDimenPx(R.dimen.dp_80);


        MarginLayoutParams mIvXingbaoParams = (MarginLayoutParams) mIvXingbao.getLayoutParams();

        mIvXingbaoParams.height = getDimenPx(R.dimen.dp_130);
        mIvXingbaoParams.width = getDimenPx(R.dimen.dp_96);

        MarginLayoutParams mIvSpeakParams = (MarginLayoutParams) mIvSpeak.getLayoutParams();
        mIvSpeakParams.height = getDimenPx(R.dimen.dp_56);
        mIvSpeakParams.width = getDimenPx(R.dimen.dp_136);
        mIvSpeakParams.topMargin = getDimenPx(R.dimen.dp_26);

        MarginLayoutParams textParams = (MarginLayoutParams) mTextView.getLayoutParams();
        textParams.topMargin = getDimenPx(R.dimen.dp_20);
        // The size is given in raw pixels, so the dp_12 dimension's density scaling applies rather
        // than sp font scaling.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(R.dimen.dp_12));
    }

    /**
     * Dismisses first, then releases and clears the player, so a second call skips the release.
     */
    final void dismissAndRelease() {
        dismiss();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same teardown as a tap and returns true to mark the key handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回键
                ((DorvetraControlActivity) context).showMainLayout();
                dismissAndRelease();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void setFullscreenFlags() {
        // Below KitKat the window keeps the theme's flags and size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A match-parent size makes the dialog window cover the whole screen.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * getDimension returns pixels as a float and the cast truncates, e.g. 80 dp at density 1.33
     * gives 106.4, stored as 106.
     */
    private int getDimenPx(int dimenId) {
        return (int) getContext().getResources().getDimension(dimenId);
    }

}
