/*
 * A small floating image view that shows a playing animation while music plays, and can be dragged
 * around or tapped to open the player screen. attachToActivity adds it to an activity's decor
 * view, anchored at the bottom left. Touch handling either moves it by changing its margins and
 * then animates it to the nearer side edge, or turns a tap into a throttled click that dispatches
 * an action and starts MiguTingPlayAct. The resting margins are kept in static fields, so the next
 * icon attached in any activity starts where the last one stopped. Visibility and the frame
 * animation follow playback: the state is read on attach and then updated through the receiver's
 * listener, and AnimationHandler swaps drawables on a timer while active.
 */
package com.dorvetra.migu.xbly.module.ting.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.aspect.ClickGuard;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.module.ting.play.MusicService;
import com.dorvetra.migu.xbly.module.ting.receiver.MusicServiceStateReceiver;
import com.dorvetra.migu.xbly.utils.ActionDispatcher;
import com.dorvetra.migu.xbly.utils.NetUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;

/**
 *
 *听书播放UI
 */
public class PlayingUI extends AppCompatImageView implements View.OnClickListener {

    /**
     * Static, so the position carries over to every later icon; written only when the snap
     * animation ends and read by attachToActivity, where 0 means nothing is saved.
     */
    public static int savedLeftMargin;
    public static int savedBottomMargin;
    public final static String LEFT_MARGIN_KEY = "INTENT_LEFT_MARGIN";
    public final static String BOTTOM_MARGIN_KEY = "INTENT_BOTTOM_MARGIN";
    private AnimationHandler frameHandler;
    private MusicServiceStateReceiver musicStateReceiver;

    public PlayingUI(Context context) {
        super(context);
        this.setImageResource(R.drawable.music_icon_1);

        this.setOnClickListener(this);
        frameHandler = new AnimationHandler(this);
        this.setVisibility(View.GONE);
        // Screen size and status bar height are read once here and serve as the drag bounds in the
        // clamp methods.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);// 获取分辨率


        statusBarHeight = com.qmuiteam.qmui.util.QMUIDisplayHelper.getStatusBarHeight(context);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive here from the tap path in onTouchEvent; the join point wraps the clicked
        // view so the advice can read it back as argument 0.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    //点击切面：500ms 内的重复点击忽略，播放点击反馈后再打开播放页
    private static final void onClickAdvice(PlayingUI ui, View v, JoinPoint joinPoint, ClickGuard guard,
            ProceedingJoinPoint proceedingJoinPoint) {
        // The difference is taken as an absolute value, so a stored time ahead of the current
        // clock also blocks the click.
        if (Math.abs(System.currentTimeMillis() - ClickGuard.getLastClickTime(guard)) < 500L) {
            return;
        }
        // The time is stored before the network check, so a click blocked below still starts a new
        // 500 ms window.
        ClickGuard.setLastClickTime(guard, System.currentTimeMillis());
        Object target = proceedingJoinPoint.getArgs()[0];
        if (target instanceof View) {
            View clickedView = (View) target;
            // An Integer stored under R.id.tag_back picks the action to dispatch; any other tag,
            // or none, falls back to action 2.
            Object tag = clickedView.getTag(R.id.tag_back);
            if (tag != null && tag instanceof Integer) {
                ActionDispatcher.getInstance(clickedView.getContext()).dispatch(((Integer) tag).intValue());
            } else {
                ActionDispatcher.getInstance(clickedView.getContext()).dispatch(2);
            }
        }
        // A forced flag lets one click through whatever NetUtils reports, and it is cleared after
        // that use.
        if (ClickGuard.isClickForced(guard) || !NetUtils.shouldBlockClick()) {
            openPlayerActivity(ui, v, proceedingJoinPoint);
            ClickGuard.setClickForced(guard, false);
        }
    }


    int statusBarHeight = 0;
    /**
     * Raw screen coordinates at touch-down and the margins at that moment; each move is computed
     * as an offset from them.
     */
    int touchDownX = 0, touchDownY = 0, startX, startY, screenWidth, screenHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used because the view itself moves during a drag, which would shift
        // view-relative coordinates under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                startX = layoutParams.leftMargin;
                startY = layoutParams.bottomMargin;

                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - touchDownX;
                int dy = y - touchDownY;
                // A gesture counts as a drag once the finger is more than 100 px from touch-down
                // on either axis. The offset is always measured from touch-down, so the icon jumps
                // by the full offset on the first accepted move, and moves back within 100 px are
                // not applied.
                if (Math.abs(dx) > 100 || Math.abs(dy) > 100) {
                    dragging = true;
                    updatePosition(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snapToEdge();
                } else {
                    // The base onTouchEvent is never called, so a tap reaches onClick only through
                    // this call.
                    onClick(this);
                }
                break;
        }
        return true;
    }

    boolean dragging = false;

    private void updatePosition(int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = clampLeftMargin(x);
        params.bottomMargin = clampBottomMargin(y);

        setLayoutParams(params);
    }

    /**
     * Y grows downward while bottomMargin grows upward, so moving the finger up raises the margin:
     * startY 200, touchDownY 1000 and y 800 give 400. The result is kept between dp_60 and the
     * screen height minus the view height and the status bar height.
     */
    private int clampBottomMargin(int y) {
        int bottomMargin = startY + touchDownY - y;
        if (bottomMargin < getContext().getResources().getDimension(R.dimen.dp_60)) {
            bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dp_60);
        }
        else if (bottomMargin > screenHeight - getHeight() - statusBarHeight) {
            bottomMargin = screenHeight - getHeight() - statusBarHeight;
        }
        return bottomMargin;
    }

    /**
     * Offset from the start margin, kept within the screen width: startX 100, touchDownX 300 and x
     * 50 give -150, which becomes 0; a right edge past screenWidth is pulled back to screenWidth
     * minus width.
     */
    private int clampLeftMargin(int x) {
        int leftMargin = startX + x - touchDownX;
        if (leftMargin + getWidth() > screenWidth)
            leftMargin = screenWidth - getWidth();
        else if (leftMargin < 0)
            leftMargin = 0;
        return leftMargin;
    }

    /**
     * Compares twice the view's centre with the screen width: left 700 and right 860 on a 1080 px
     * screen give 1560, which is more than 1080, so it animates to the right edge; otherwise to 0.
     */
    private void snapToEdge() {
        if (getLeft() + getRight() > screenWidth)
            animateLeftMargin(getLeft(), screenWidth - getWidth());
        else
            animateLeftMargin(getLeft(), 0);
    }

    /**
     * Target for ObjectAnimator, which finds setLeftMargin by reflection from the "leftMargin"
     * property name; renaming the setter breaks the snap animation.
     */
    private class MarginUpdater {
        private View v;

        public MarginUpdater(View v) {
            this.v = v;
        }

        public void setLeftMargin(int w) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) PlayingUI.this.getLayoutParams();
            params.leftMargin = w;
            v.setLayoutParams(params);
        }
    }

    /**
     * Only the left margin is animated; the bottom margin stays where the drag left it, and both
     * are stored in the static fields only once the animation ends.
     */
    private void animateLeftMargin(int startX, int endX) {
        ObjectAnimator marginAnimation = ObjectAnimator.ofInt(new MarginUpdater(this), "leftMargin", startX, endX);
        marginAnimation.setDuration(500L);

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        marginAnimation.setInterpolator(decelerateInterpolator);
        marginAnimation.setStartDelay(100L);
        marginAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FrameLayout.LayoutParams pm = (FrameLayout.LayoutParams) PlayingUI.this.getLayoutParams();
                savedBottomMargin = pm.bottomMargin;
                savedLeftMargin = pm.leftMargin;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        marginAnimation.start();
    }


    /**
     * Sizes the icon at dp_59 by dp_82, rounded to the nearest pixel (59.6 px becomes 60), and
     * anchors it bottom-left so its margins match the drag math. The decor view must be a
     * FrameLayout for the cast, and the icon starts GONE until playback is active.
     */
    public static PlayingUI attachToActivity(Activity activity) {
        PlayingUI ui = new PlayingUI(activity);
        float width = activity.getResources().getDimension(R.dimen.dp_59);
        int iconSizePixels = (int) (width + 0.5f);
        float height = activity.getResources().getDimension(R.dimen.dp_82);
        int iconSizePixelsHeight = (int) (height + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSizePixels, iconSizePixelsHeight);

        params.gravity = Gravity.BOTTOM | Gravity.LEFT;

        if (savedLeftMargin != 0)
            params.leftMargin = savedLeftMargin;

        // The bottom clamp keeps dragged margins at dp_60 or more, so 0 here means no position has
        // been saved yet.
        if (savedBottomMargin == 0) {
            float src = activity.getResources().getDimension(R.dimen.dp_60);
            int theValue = (int) (src + 0.5f);
            params.bottomMargin = theValue;
        } else {
            params.bottomMargin = savedBottomMargin;
        }
        ui.setLayoutParams(params);
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        frameLayout.addView(ui);
        return ui;
    }

    /**
     * Runs from the static initializer, so clickJoinPoint is set before any click can use it.
     */
    private static void initPointcuts() {
        Factory factory = new Factory("PlayingUI.java", PlayingUI.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dorvetra.migu.xbly.module.ting.ui.PlayingUI", "android.view.View", "v", "",
                "void"), 209);
    }


    static {
        initPointcuts();
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    private static final void openPlayerActivity(PlayingUI ui, View v, JoinPoint joinPoint) {
        Context context = ui.getContext();
        Intent playIntent = new Intent(context, MiguTingPlayAct.class);

        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(playIntent);
    }

    /**
     * Holds the last applied state, so repeated play or stop reports do not toggle visibility or
     * the animation again.
     */
    private boolean visible = false;

    /**
     * 显示并开始动画，或隐藏并停止动画
     */
    private synchronized void setActive(boolean active) {
        if (visible == active)
            return;

        visible = active;

        if (visible) {
            this.setVisibility(View.VISIBLE);
            frameHandler.setAnimating(true);
        } else {
            this.setVisibility(View.GONE);
            frameHandler.setAnimating(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers once per attach. The current playback state is read here, since the
        // receiver only reports later changes.
        if (musicStateReceiver == null) {
            musicStateReceiver = new MusicServiceStateReceiver(new MusicServiceStateReceiver.Listener() {
                @Override
                public void onMusicPlay(boolean isPlaying) {
                    setActive(isPlaying);
                }
            });
            musicStateReceiver.a(getContext());
        }

        try {
            // When MusicService.w is null, or any exception is thrown while reading it, the icon
            // keeps its current state.
            if (MusicService.w != null) { // 查询初始状态
                MediaPlayer mp = MusicService.w.o();
                if (mp != null && mp.isPlaying()) {
                    setActive(true);
                }
                else {
                    setActive(false);
                }
            }
        } catch (Exception e) {
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        musicStateReceiver.b(getContext());
        // Cleared so that the next attach builds a new receiver.
        musicStateReceiver = null;
        super.onDetachedFromWindow();
    }

    /**
     * Cycles the icon's drawables by posting delayed message 0 to itself; each handled message
     * advances one frame and posts the next while running.
     */
    private static class AnimationHandler extends Handler {
        private final static int[] animationRes = new int[]{
                R.drawable.music_icon_1, R.drawable.music_icon_2, R.drawable.music_icon_3, R.drawable.music_icon_4, R.drawable.music_icon_5,
                R.drawable.music_icon_6, R.drawable.music_icon_7, R.drawable.music_icon_8, R.drawable.music_icon_9, R.drawable.music_icon_10,
                R.drawable.music_icon_11, R.drawable.music_icon_12, R.drawable.music_icon_13, R.drawable.music_icon_14, R.drawable.music_icon_15
        };
        public static int FRAME_INTERVAL = 166;//约1s 6帧
        /**
         * Weak, so pending messages do not keep a detached view alive; once the view is collected,
         * the chain stops without posting again.
         */
        private WeakReference<ImageView> iconViewRef;
        private int frameIndex = 0;
        private boolean running = false;
        private int frameCount = animationRes.length;

        public AnimationHandler(ImageView iconView) {
            iconViewRef = new WeakReference<ImageView>(iconView);
        }

        public void setAnimating(boolean animating) {
            // Without this guard, a second start would put two messages in flight and the frames
            // would run twice as fast.
            if (running == animating)
                return;
            running = animating;
            if (running) {
                this.sendEmptyMessageDelayed(0, FRAME_INTERVAL);
            } else {
                // Removing pending messages ends the chain; the current frame stays on screen.
                this.removeMessages(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            ImageView iconView = iconViewRef.get();
            if (null == iconView) return;

            // Wraps around: with 15 frames, index 14 becomes 0, so at 166 ms per frame a full
            // cycle takes about 2.5 s.
            frameIndex = (frameIndex + 1) % frameCount;
            iconView.setImageResource(animationRes[frameIndex]);

            if (running) {
                sendEmptyMessageDelayed(0, FRAME_INTERVAL);
            }
            super.handleMessage(msg);
        }
    }
}
