/*
 * Floating "now playing" icon added to an activity's decor view by attachTo. It appears only while
 * setShown(true) is in effect, which is chosen from the MediaPlayer's state on attach and
 * afterwards by a music-service state receiver registered for as long as the view is attached.
 * While shown, IconAnimationHandler cycles its drawable frames. Touches are handled by hand: a
 * small movement counts as a tap and opens MiguTingPlayAct, while a larger one drags the icon by
 * changing its FrameLayout margins, and on release the icon slides to the nearer side edge. Screen
 * size and status-bar height are read once in the constructor and used for every clamp and snap.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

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
import com.dorvetra.migu.xbly.module.ting.play.MusicService;
import com.dorvetra.migu.xbly.module.ting.receiver.MusicServiceStateReceiver;

import java.lang.ref.WeakReference;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class PlayingUI extends AppCompatImageView implements View.OnClickListener {

    public static final String EXTRA_LEFT_MARGIN = "INTENT_LEFT_MARGIN";
    public static final String EXTRA_BOTTOM_MARGIN = "INTENT_BOTTOM_MARGIN";

    /**
     * Read by attachTo as the starting margins; 0 counts as unset, so a saved margin of exactly 0
     * is treated the same as no saved margin.
     */
    public static int savedLeftMargin = 0;
    public static int savedBottomMargin = 0;

    private MusicServiceStateReceiver stateReceiver;
    private boolean shown = false;

    /**
     * Pixel values taken once in the constructor; the clamps and the snap depend on them.
     */
    int statusBarHeight = 0;
    int screenWidth = 0;
    int screenHeight = 0;

    int touchDownX = 0;                 // 触摸点X坐标
    int touchDownY = 0;                 // 触摸点Y坐标
    int startLeftMargin = 0;            // 触摸时左边距
    int startBottomMargin = 0;          // 触摸时下边距
    /**
     * Set once a move goes beyond 100 px from the down point, and reset on each ACTION_DOWN;
     * ACTION_UP uses it to decide between a drag and a tap.
     */
    boolean dragging = false;           // 是否正在拖动（拖动距离超过一个阈值）


    private IconAnimationHandler iconHandler;

    public PlayingUI(Context context) {
        super(context);

        setImageResource(R.drawable.music_icon_1);
        setOnClickListener(this);
        iconHandler = new IconAnimationHandler(this);
        // Starts hidden; only setShown(true) makes it visible.
        setVisibility(GONE);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(context);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, so moving the view while dragging does not
        // shift the reference point.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始坐标
                touchDownX = x;
                touchDownY = y;
                // 记录初始位置
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                startLeftMargin = lp.leftMargin;
                startBottomMargin = lp.bottomMargin;
                // 重置拖动标志
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snapToEdge();
                } else {
                    // onTouchEvent returns true without calling super, so the framework never
                    // performs the click itself; a tap reaches onClick only from here.
                    onClick(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断X、Y轴方向移动距离是否有超过阈值
                if (Math.abs(x - touchDownX) > 100 || Math.abs(y - touchDownY) > 100) {
                    dragging = true;
                    // 超过阈值就进行拖动
                    moveTo(x, y);
                }
                break;
        }
        return true;
    }

    private void moveTo(int x, int y) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = clampLeftMargin(x);
        lp.bottomMargin = clampBottomMargin(y);
        setLayoutParams(lp);
    }

    private int clampBottomMargin(int y) {
        // Screen y grows downward, so moving up increases the margin: with start 180, down y 1000
        // and y 900 the result is 280. It is then held between dp_60 and screenHeight minus the
        // view height minus the status bar.
        int bottomMargin = startBottomMargin + touchDownY - y;
        if (bottomMargin < getContext().getResources().getDimension(R.dimen.dp_60)) {
            bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dp_60);
        } else if (bottomMargin > screenHeight - getHeight() - statusBarHeight) {
            bottomMargin = screenHeight - getHeight() - statusBarHeight;
        }
        return bottomMargin;
    }

    private int clampLeftMargin(int x) {
        // Example: with start 0, down x 50 and x 400 the margin is 350; with width 160 on a 1080
        // px screen it is capped at 920, and it never goes below 0.
        int leftMargin = startLeftMargin + x - touchDownX;
        if (leftMargin + getWidth() > screenWidth) {
            leftMargin = screenWidth - getWidth();
        } else if (leftMargin < 0) {
            leftMargin = 0;
        }
        return leftMargin;
    }

    private void snapToEdge() {
        // left + right is twice the centre, so this compares the centre with half the screen: left
        // 600 and right 760 sum to 1360 > 1080, so the icon snaps right to 1080 − 160 = 920.
        if (getLeft() + getRight() > screenWidth) {
            // 底部视图当前基本是在右边的，就靠到右边
            int targetLeft = screenWidth - getWidth();
            animateLeftMargin(getLeft(), targetLeft);
        } else {
            // 底部视图当前基本是在左边的，就靠到左边
            animateLeftMargin(getLeft(), 0);
        }
    }

    private void animateLeftMargin(int left, int right) {
        // ObjectAnimator drives the "leftMargin" property by calling setLeftMargin on the target;
        // left and right here are the start and end margins, not edges.
        ObjectAnimator animator = ObjectAnimator.ofInt(new MarginAnimatorTarget(this), "leftMargin", left, right);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        // The slide runs for 500 ms, decelerating, and begins after a 100 ms delay.
        animator.setStartDelay(100);
        animator.addListener(new PlayingUiAnimatorListener(this));
        animator.start();
    }

    public static PlayingUI attachTo(Activity activity) {
        final PlayingUI uiInstance = new PlayingUI(activity);
        // Adding 0.5 before truncating rounds the dp sizes to the nearest pixel.
        int width = (int) ((activity.getResources().getDimension(R.dimen.dp_59)) + 0.5f);
        int height = (int) ((activity.getResources().getDimension(R.dimen.dp_82)) + 0.5f);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        // Bottom-left gravity makes leftMargin and bottomMargin count from the lower-left corner,
        // which is what the drag and snap code changes.
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;

        if (savedLeftMargin != 0) {
            lp.leftMargin = savedLeftMargin;
        }

        if (savedBottomMargin != 0) {
            lp.bottomMargin = savedBottomMargin;
        } else {
            lp.bottomMargin = (int) ((activity.getResources().getDimension(R.dimen.dp_60)) + 0.5f);
        }


        uiInstance.setLayoutParams(lp);

        // Relies on the decor view being a FrameLayout; the icon is drawn above the activity's own
        // content.
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        rootView.addView(uiInstance);

        return uiInstance;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        Intent intent = new Intent(context, MiguTingPlayAct.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls neither restart nor stop the
     * frame animation twice.
     */
    synchronized void setShown(boolean shown) {
        if(this.shown != shown) {
            this.shown = shown;
            if(shown) {
                setVisibility(VISIBLE);
                iconHandler.setAnimating(true);
            } else {
                setVisibility(GONE);
                iconHandler.setAnimating(false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers on each attach. Detach unregisters and clears the field, so a re-attached view
        // registers a new receiver.
        if (stateReceiver == null) {
            stateReceiver = new MusicServiceStateReceiver(new PlayingUiServiceStateListener(this));
            stateReceiver.register(getContext());
        }
        try {
            // With no service instance the shown state is left as it is.
            if (MusicService.instance != null) {
                MediaPlayer player = MusicService.instance.getMediaPlayer();
                if (player != null && player.isPlaying()) {
                    setShown(true);
                } else {
                    setShown(false);
                }
            }
        } catch (Exception e) {
            // 查询播放状态失败时保持当前显示状态
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Expects the receiver registered by onAttachedToWindow; the field is cleared so that a
        // later attach registers a new one.
        stateReceiver.unregister(getContext());
        stateReceiver = null;
        super.onDetachedFromWindow();
    }

    /**
     * Frame animator: each message moves to the next of 15 drawables and schedules the next
     * message while animating, every 166 ms, so one loop takes about 2.5 s. The no-argument
     * Handler constructor binds it to the thread that creates the view.
     */
    private static class IconAnimationHandler extends Handler {
        public static int FRAME_INTERVAL_MS = 166;

        private static final int[] ICON_IDS = {
                R.drawable.music_icon_1,
                R.drawable.music_icon_2,
                R.drawable.music_icon_3,
                R.drawable.music_icon_4,
                R.drawable.music_icon_5,
                R.drawable.music_icon_6,
                R.drawable.music_icon_7,
                R.drawable.music_icon_8,
                R.drawable.music_icon_9,
                R.drawable.music_icon_10,
                R.drawable.music_icon_11,
                R.drawable.music_icon_12,
                R.drawable.music_icon_13,
                R.drawable.music_icon_14,
                R.drawable.music_icon_15,
        };

        private int frameIndex = 0;
        private boolean animating = false;
        private int frameCount = ICON_IDS.length;
        /**
         * Held weakly so queued messages do not keep the view alive.
         */
        private WeakReference<ImageView> iconRef;

        public IconAnimationHandler(ImageView icon) {
            super();
            iconRef = new WeakReference<ImageView>(icon);
        }

        /**
         * Only a real change acts: turning it on schedules the first frame after one interval, and
         * turning it off removes the pending message.
         */
        public void setAnimating(boolean value) {
            if(animating != value) {
                animating = value;
                if(animating)
                    sendEmptyMessageDelayed(0, FRAME_INTERVAL_MS);
                else
                    removeMessages(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            ImageView icon = iconRef.get();
            if(icon != null) {
                // The index wraps around, so frame 14 is followed by frame 0; once the view is
                // gone, no further message is scheduled and the loop ends.
                frameIndex = (frameIndex + 1) % frameCount;
                icon.setImageResource(ICON_IDS[frameIndex]);

                if(animating)
                    sendEmptyMessageDelayed(0, FRAME_INTERVAL_MS);
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Margin属性的Animator目标
     */
    private class MarginAnimatorTarget {
        private View view;

        public MarginAnimatorTarget(View view) {
            this.view = view;
        }

        public void setLeftMargin(int margin) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.leftMargin = margin;
            view.setLayoutParams(lp);
        }

    }
}
