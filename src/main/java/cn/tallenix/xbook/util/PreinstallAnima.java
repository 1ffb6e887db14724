/*
 * Wraps an Android Animation, optional child animations and playback settings, and converts the
 * book's stored units to the framework's. Durations and delays are given in steps of 50, repeat
 * counts as total plays and repeat modes as 0 or 1, and the setters translate them before passing
 * them on. setAnimation has to run before setFillBefore, setFillAfter, setRepeatMode,
 * setRepeatCount, setDuration and setInterpolator, because those call into the animation field,
 * which starts null.
 */
package cn.tallenix.xbook.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dorvetra.anima.DecelerateAccelerateInterpolator;
import com.dorvetra.anima.Point;

import java.util.ArrayList;

/*******************************************************************************
 * 动画Object
 ******************************************************************************/
public class PreinstallAnima {
	
	public static final int PATH_TYPE_POLYLINE = 0; // 折线
	public static final int PATH_TYPE_CURVELINE = 1; // 曲线
	public static final int PATH_TYPE_ROUND = 2; // 圆
	
	public static final int ANI_TYPE_SET = 0;
	public static final int ANI_TYPE_ALPHA = 1; // 透明度转变
	public static final int ANI_TYPE_TRANSLATE = 2; // 位移
	public static final int ANI_TYPE_SCALE = 3; // 大小转变
	public static final int ANI_TYPE_ROTATE = 4; // 2D旋转
	public static final int ANI_TYPE_3DROTATE = 5; // 3d旋转
	public static final int ANI_TYPE_PATH = 6; // 沿特殊路径移动
	
	public static final int SPEED_CONSTANT = 0; // 匀速
	public static final int SPEED_UP_DOWN = 1; // 先加速后减速
	public static final int SPEED_DOWN_UP = 2; // 先减速后加速
	public static final int SPEED_UP = 3; // 加速
	public static final int SPEED_DOWN = 4; // 减速
	
	public static final int DEALEND_INVISIBLE = 1; // 结束后不可视
	public static final int DEALEND_VISIBLE = 2; // 结束后可视
	
	private boolean autoPlay = false; // 动画是否自动播放
	
	// 动画
	private Animation animation = null;
	
	/**
	 * Created in both constructors, so it is never null; getChildAnimations returns this same
	 * list, so callers' changes affect it.
	 */
	private ArrayList<Animation> childAnimations;
	
	private int id;
	
	private int pAniType;
	
	private Point endPoint = null; // 动画最后停止时的位置
	
	private boolean alphaIn = false; // 透明度渐变是否是从低到高，默认为不是（如果是渐变动画的话）
	
	private int delayTime; // 延迟时间
	
	private boolean hasShake;// 是否需要震动，震动时不设置插值器
	private int dealEnd;
	
	public PreinstallAnima() {
		childAnimations = new ArrayList<Animation>();
	}
	
	public PreinstallAnima(int pAniType, String[] pAniParams) {
		this.pAniType = pAniType;
		childAnimations = new ArrayList<Animation>();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getpAniType() {
		return pAniType;
	}

	public void setpAniType(int pAniType) {
		this.pAniType = pAniType;
	}
	
	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	
	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}
	
	public void addAnimation(Animation childAnimation) {
		childAnimations.add(childAnimation);
	}
	
	public ArrayList<Animation> getChildAnimations() {
		return childAnimations;
	}
	
	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		// Stores the argument times 50: setDelayTime(4) makes getDelayTime return 200.
		this.delayTime = delayTime * 50;
	}
	
	public void setFillBefore(boolean is) {
		animation.setFillBefore(is);
	}
	
	public void setFillAfter(boolean is) {
		animation.setFillAfter(is);
	}
	
	public void setRepeatMode(int repeatMode) {
		// Adds one to map 0 to Animation.RESTART (1) and 1 to Animation.REVERSE (2), and applies
		// the same mode to every child animation.
		animation.setRepeatMode(repeatMode + 1);
		if (childAnimations.size() > 0) {
			for (Animation childAnimation : childAnimations) 
				childAnimation.setRepeatMode(repeatMode + 1);
		}
	}
	
	public void setZAdjustment(int zAdjustment) {
		
	}
	
	public void setRepeatCount(int repeatCount) {
		// Android counts repeats after the first play, so 3 becomes 2 for three plays, and 0
		// becomes -1, which is Animation.INFINITE; children get the same count.
		animation.setRepeatCount(repeatCount - 1);
		if (childAnimations.size() > 0) {
			for (Animation childAnimation : childAnimations) 
				childAnimation.setRepeatCount(repeatCount - 1);
		}
	}
	
	public void setDuration(int duration) {
		// Converts 50 ms steps to milliseconds, so 10 gives 500 ms; unlike the repeat setters,
		// this touches only the main animation, not the children.
		animation.setDuration(duration * 50);
	}

	public Point getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(Point endPoint) {
		this.endPoint = endPoint;
	}
	
	public boolean hasAlphaIn() {
		return alphaIn;
	}

	public void setAlphaIn(boolean hasAlphaUp) {
		this.alphaIn = hasAlphaUp;
	}
	
	public void setInterpolator(int speedProgram){
		// When hasShake is true the interpolator is left as it is, so setHasShake must precede
		// this call to have that effect; unknown speed codes fall back to linear.
		if(hasShake){
		}else{
			switch (speedProgram) {
			case SPEED_CONSTANT:
				animation.setInterpolator(new LinearInterpolator());
				break;
			case SPEED_UP_DOWN:
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				break;
			case SPEED_DOWN_UP:
				animation.setInterpolator(new DecelerateAccelerateInterpolator());
				break;
			case SPEED_UP:
				animation.setInterpolator(new AccelerateInterpolator());
				break;
			case SPEED_DOWN:
				animation.setInterpolator(new DecelerateInterpolator());
				break;
			default:
				animation.setInterpolator(new LinearInterpolator());
				break;
		}
		}
	}

	public void setHasShake(boolean hasShake) {
		this.hasShake = hasShake;
	}

	public int getDealEnd() {
		return dealEnd;
	}

	public void setDealEnd(int dealEnd) {
		// ORs the flag in instead of replacing it, so calling with DEALEND_INVISIBLE (1) and then
		// DEALEND_VISIBLE (2) leaves 3, and a bit once set cannot be cleared here.
		this.dealEnd |= dealEnd;
	}
}
