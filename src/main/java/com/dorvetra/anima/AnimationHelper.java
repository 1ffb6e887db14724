/*
 * Builds and caches two static tables of Android view animations: one holds entrance and exit
 * effects for elements, keyed by ANITYPE codes, and the other holds page transitions, keyed by
 * PAGEANIMA codes offset by flip direction. init stores the Context and then fills both tables,
 * and each of the two table builders replaces its whole table with a new SparseArray. Callers read
 * slideAnimas directly and reach the page table through getPageFlipAnimas, which adds 100 for a
 * backward flip. Keys with no effect are stored as null, and keys never stored also read back as
 * null, so callers must handle a null set.
 */
package com.dorvetra.anima;

import android.content.Context;
import android.util.SparseArray;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	/**
	 * Shared by the static methods and null until initContext or init runs; getAnimationResId
	 * passes it straight to AnimationUtils.
	 */
	private static Context context= null;
	
	/**
	 * Page-transition codes. Values 1 to 10 (0x01 to 0x0A) are entrance effects, and 11 to 20
	 * (0x0b to 0x14) are the matching exit effects in the same order, so each exit code is its
	 * entrance code plus 10. Code 21 (0x15) is stored with a null set. These values are the keys
	 * of pageFlipAnimas before the direction offset is added.
	 */
	public static final int PAGEANIMA_NULL 					= 0x000000;
	public static final int PAGEANIMA_LR_TRANSLATIONIN 		= 0x000001;
	public static final int PAGEANIMA_UD_TRANSLATIONIN 		= 0x000002;
	public static final int PAGEANIMA_FADEIN 				= 0x000003;
	public static final int PAGEANIMA_LR_FADEIN 			= 0x000004;
	public static final int PAGEANIMA_UD_FADEIN 			= 0x000005;
	public static final int PAGEANIMA_ZOOMOUTIN 			= 0x000006;
	public static final int PAGEANIMA_ZOOMININ 				= 0x000007;
	public static final int PAGEANIMA_CW_ROTATEIN			= 0x000008;
	public static final int PAGEANIMA_CCW_ROTATEIN			= 0x000009;
	public static final int PAGEANIMA_3DX_ROTATEIN 			= 0x00000A;
	
	public static final int PAGEANIMA_LR_TRANSLATIONOUT 	= 0x00000b;
	public static final int PAGEANIMA_UD_TRANSLATIONOUT		= 0x00000c;
	public static final int PAGEANIMA_FADEOUT				= 0x00000d;
	public static final int PAGEANIMA_LR_FADEOUT			= 0x00000e;
	public static final int PAGEANIMA_UD_FADEOUT			= 0x00000f;
	public static final int PAGEANIMA_ZOOMOUTOUT			= 0x000010;
	public static final int PAGEANIMA_ZOOMINOUT				= 0x000011;
	public static final int PAGEANIMA_CW_ROTATEOUT			= 0x000012;
	public static final int PAGEANIMA_CCW_ROTATEOUT			= 0x000013;
	public static final int PAGEANIMA_3DX_ROTATEOUT 		= 0x000014;
	public static final int PAGEANIMA_3DX_FLIP 				= 0x000015;

	/**
	 * getPageFlipAnimas multiplies these by 100. NEXT adds 0 and PREV adds 100. SKIP subtracts
	 * 100, which gives a negative key that initPageFlipAnimas never stores, so that lookup yields
	 * null.
	 */
	public static final int FLIPDIRECTION_NEXT = 0;
	public static final int FLIPDIRECTION_PREV = 1;
	public static final int FLIPDIRECTION_SKIP = -1;

	/**
	 * Keyed by ANITYPE codes; filled by initSlideAnimas and null until then.
	 */
	public static SparseArray<AnimationSet>  slideAnimas 		= null; 
	/**
	 * Keyed by PAGEANIMA code plus 100 times flip direction; filled by initPageFlipAnimas and null
	 * until then.
	 */
	public static SparseArray<AnimationSet>  pageFlipAnimas 	= null; 


	
	public static final int SPEED_CONSTANT    = 0;
	public static final int SPEED_UP_DOWN     = 1;
	public static final int SPEED_DOWN_UP     = 2;
	public static final int SPEED_UP          = 3;
	public static final int SPEED_DOWN        = 4;

	/**
	 * Keys for slideAnimas. initSlideAnimas stores entries only for 0 through 8 and 11 through 16,
	 * so the other codes have no entry and a SparseArray get returns null for them; see
	 * initSlideAnimas for the motion each stored key holds.
	 */
	public static final int ANITYPE_NO        = 0;
	public static final int ANITYPE_FADEIN    = 1;
	public static final int ANITYPE_FLOATIN   = 2;
	public static final int ANITYPE_ROTATEIN  = 3;
	public static final int ANITYPE_ZOOMININ  = 4;
	public static final int ANITYPE_ZOOMOUTIN = 5;
	public static final int ANITYPE_MOVEIN    = 6;
	public static final int ANITYPE_OVERTURN_H = 7;
	public static final int ANITYPE_OVERTURN_O = 8;
	public static final int ANITYPE_CIRCLE    = 9;
	public static final int ANITYPE_SHAKE     = 10;
	public static final int ANITYPE_FADEOUT   = 11;
	public static final int ANITYPE_FLOATOUT  = 12;
	public static final int ANITYPE_ROTATEOUT = 13;
	public static final int ANITYPE_ZOOMINOUT = 14;
	public static final int ANITYPE_ZOOMOUTOUT = 15;
	public static final int ANITYPE_MOVEOUT = 16;
	public static final int ANITYPE_SCALE = 17;
	public static final int ANITYPE_FOLDLINE = 19;
	public static final int ANITYPE_ROUND = 21;
	public static final int ANITYPE_BEZIER = 20;
	public static final int ANITYPE_XROCK = 22;
	public static final int ANITYPE_YROCK = 23;
	
	
	
	/**
	 * Must run before getAnimationResId, and init calls it first; a later call overwrites the
	 * earlier Context.
	 */
	public static void initContext(Context cont) {
		context = cont;
	}
	
	//从资源加载动画
	public static Animation getAnimationResId(int res) {
		// Inflates a new Animation from the resource on each call; the result is not added to
		// either table.
		return AnimationUtils.loadAnimation(context, res);
	}
	
	
	
	/**
	 * Rebuilds the table from scratch, so a second call replaces every earlier set with new
	 * objects. Each entry gets its own new child animations and a 1000 ms duration set on the
	 * AnimationSet, which applies it to its children. The true argument makes the children share
	 * the set's interpolator.
	 */
	public static void initSlideAnimas() {
		slideAnimas =  new SparseArray<AnimationSet>();
		AnimationSet animaSet = null;
		// Key 0 (ANITYPE_NO) maps to an explicit null, so no animation reads back the same as an
		// absent key.
		slideAnimas.put(0, animaSet);
		
		
		
		AlphaAnimation fadeInAnima = null;
		AlphaAnimation fadeOutAnima = null;
		TranslateAnimation translateAnima = null;
		Rotate3dAnimation rotateAnimax = null;
		Rotate3dAnimation rotateAnimay = null;

		
		
		
		animaSet = new AnimationSet(true);
		fadeInAnima = new AlphaAnimation(0.0f, 1.0f);
		animaSet.addAnimation(fadeInAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_FADEIN, animaSet);
		
		
		
		
		animaSet = new AnimationSet(true);
		fadeOutAnima = new AlphaAnimation(1f, 0f);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_FADEOUT, animaSet);
		
		
		
		// Starts one full own width to the left (-1.0 relative to the view's own size) and slides
		// to rest while fading in.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		fadeInAnima = new AlphaAnimation(0.0f, 1.0f);
		animaSet.addAnimation(fadeInAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_FLOATIN, animaSet);
		
		
		
		
		// Moves from rest to one width left while fading out.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		fadeOutAnima = new AlphaAnimation(1f, 0f);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_FLOATOUT, animaSet);
		
		
		
		// Stored under ANITYPE_ROTATEIN: starts one width to the right and slides to rest while
		// fading in.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		fadeInAnima = new AlphaAnimation(0.0f, 1.0f);
		animaSet.addAnimation(fadeInAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_ROTATEIN, animaSet);
		
		
		
		// Moves from rest to one width right while fading out.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		fadeOutAnima = new AlphaAnimation(1f, 0f);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_ROTATEOUT, animaSet);
		
		
		
		// Starts one own height below and rises to rest while fading in.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		fadeInAnima = new AlphaAnimation(0.0f, 1.0f);
		animaSet.addAnimation(fadeInAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_ZOOMININ, animaSet);
		
		
		
		// Moves one width right and one height down at the same time, a diagonal exit, while
		// fading out.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animaSet.addAnimation( translateAnima);
		fadeOutAnima = new AlphaAnimation(1f, 0f);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_ZOOMINOUT, animaSet);
		
		
		
		
		// Starts one own height above and drops to rest while fading in.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		fadeInAnima = new AlphaAnimation(0.0f, 1.0f);
		animaSet.addAnimation(fadeInAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_ZOOMOUTIN, animaSet);
		
		
		// Moves one width right and one height up while fading out.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animaSet.addAnimation( translateAnima);
		fadeOutAnima = new AlphaAnimation(1f, 0f);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_ZOOMOUTOUT, animaSet);
		
		//旋转的动画
		animaSet = new AnimationSet(true);
		// The three Rotate3dAnimation entries differ only in end angle (360 or -360) and in the
		// last argument (1 or 0). None of them adds an alpha change, so the view stays fully
		// opaque.
		rotateAnimax = new Rotate3dAnimation( 0, 360, 0, false, 1);
		animaSet.addAnimation( rotateAnimax);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_MOVEIN, animaSet);
		
		
 		
		animaSet = new AnimationSet(true);
		rotateAnimax = new Rotate3dAnimation( 0, 360, 0, false, 0);
		animaSet.addAnimation( rotateAnimax);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_OVERTURN_H, animaSet);
				
		

		animaSet = new AnimationSet(true);
		rotateAnimay = new Rotate3dAnimation( 0, -360,  0, false, 0);
		animaSet.addAnimation( rotateAnimay);
		animaSet.setDuration(1000);
		slideAnimas.put(ANITYPE_OVERTURN_O, animaSet);
		
	}
	
	
	
	public static void initSlidAniTwains(){}
	
	
	
	// 键值为 flipDirection * 100 + 动画类型
	public static AnimationSet getPageFlipAnimas(int targetAnimaIndex, int flipDirection) {
		// Example: PAGEANIMA_LR_FADEOUT is 14. With FLIPDIRECTION_PREV (1) the key is 14 + 100 =
		// 114, the fade-out that moves right; with FLIPDIRECTION_NEXT (0) it stays 14, the
		// fade-out that moves left.
		int realIndex = targetAnimaIndex + flipDirection * 100;
		// Throws NullPointerException if initPageFlipAnimas has not run, since pageFlipAnimas
		// starts null. Returns null for code 0, for code 21 and for any key not stored. The same
		// AnimationSet instance comes back on every call, so changes one caller makes to it are
		// seen by later callers.
		AnimationSet res = pageFlipAnimas.get(realIndex);
		return res;
	}
	
	
	
	/**
	 * Rebuilds the page table with a 2000 ms duration on every set. Each effect is stored twice:
	 * under its code for a forward flip and under code + 100 for a backward flip. For the slides
	 * and the 3D turn, the backward version reverses the motion direction.
	 */
	public static void initPageFlipAnimas() {
		pageFlipAnimas = new SparseArray<AnimationSet>();
		
		// 缩放和旋转类动画共用这两个淡入淡出动画
		AlphaAnimation fadeInAnima = new AlphaAnimation(0.0f, 1.0f);
		AlphaAnimation fadeOutAnima = new AlphaAnimation(1f, 0f);
		TranslateAnimation translateAnima = null;
		ScaleAnimation scaleAnima = null;
		RotateAnimation rotateAnima = null;
		Rotate3dAnimation rotate3dAnima = null;
		int duration = 2000;
		
		AnimationSet animaSet = null;
		// Keys 0 and 100, PAGEANIMA_NULL in either direction, map to null.
		pageFlipAnimas.put(0, animaSet);
		pageFlipAnimas.put(100, animaSet);
		
		
		
		// Code 1 forward enters from one width right, and key 101 backward enters from one width
		// left, so the page moves with the flip direction.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(1, animaSet);
		
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(101, animaSet);
		
		
		// Code 11 forward exits to the left and key 111 backward exits to the right, pairing with
		// keys 1 and 101 so that outgoing and incoming pages move the same way.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(11, animaSet);
		
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(111, animaSet);
		
		
		// Code 2 forward enters from one height below; 102 backward enters from one height above.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(2, animaSet);
		
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(102, animaSet);
		
		
		// Code 12 exits upward and 112 exits downward, matching 2 and 102.
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(12, animaSet);
		
		animaSet = new AnimationSet(true);
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(112, animaSet);
		
		
		
		// A pure fade looks the same in both directions, so 3/103 and 13/113 are identical pairs.
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		animaSet.setDuration(duration);
		pageFlipAnimas.put(3, animaSet);
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		animaSet.setDuration(duration);
		pageFlipAnimas.put(103, animaSet);
		
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(1f, 0f));
		animaSet.setDuration(duration);
		pageFlipAnimas.put(13, animaSet);
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(1f, 0f));
		animaSet.setDuration(duration);
		pageFlipAnimas.put(113, animaSet);
		
		
		
		// Codes 4/104 and 14/114 combine the horizontal slides of 1/101 and 11/111 with a fade.
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(4, animaSet);
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(104, animaSet);
		
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(1f, 0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(14, animaSet);
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(1f, 0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(114, animaSet);
		
		
		// Codes 5/105 and 15/115 combine the vertical slides of 2/102 and 12/112 with a fade.
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(5, animaSet);
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(105, animaSet);
		
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(1f, 0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(15, animaSet);
		
		animaSet = new AnimationSet(true);
		animaSet.addAnimation(new AlphaAnimation(1f, 0f));
		translateAnima = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animaSet.addAnimation( translateAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(115, animaSet);
		
		
		
		// The scale pivots are 0.5 RELATIVE_TO_SELF, which is the view's centre. Code 6 shrinks
		// from 1.5 times its size down to normal, the same in both directions.
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(6, animaSet);
		
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(106, animaSet);
		
		
		// Code 16 shrinks from full size to nothing about the centre while fading out, in both
		// directions.
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(16, animaSet);
		
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(116, animaSet);
		
		
		// Code 7 grows from half size to normal about the centre, in both directions.
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(7, animaSet);
		
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(107, animaSet);
		
		
		// Code 17 forward grows to 1.5 times its size while fading out.
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(17, animaSet);
		
		animaSet = new AnimationSet(true);
		scaleAnima = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animaSet.addAnimation(scaleAnima);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(117, animaSet);
		
		
		
		// Codes 8 and 18 turn a full -360 degrees, and RotateAnimation's two-argument form pivots
		// at the view's top-left corner (0,0). Both directions use the same turn: the entrance
		// adds the shared fade-in and the exit adds the shared fade-out.
		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, -360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeInAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(8, animaSet);
		
		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, -360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeInAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(108, animaSet);


		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, -360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeOutAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(18, animaSet);
		
		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, -360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeOutAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(118, animaSet);

		
		// Codes 9 and 19 match 8 and 18 but turn the opposite way, +360 degrees, again about the
		// top-left corner.
		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, 360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeInAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(9, animaSet);
		
		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, 360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeInAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(109, animaSet);
		
		
		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, 360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeOutAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(19, animaSet);
		
		animaSet = new AnimationSet(true);                       
		rotateAnima = new RotateAnimation(0f, 360f);
		animaSet.addAnimation(rotateAnima); 
		animaSet.addAnimation(fadeOutAnima); 
		animaSet.setDuration(duration);
		pageFlipAnimas.put(119, animaSet);
		
		
		
		// Codes 10 and 20 use a Rotate3dAnimation through -180 degrees forward and +180 degrees
		// backward (keys 110 and 120), so the turn reverses with the flip direction. The entrance
		// fades in and the exit fades out.
		animaSet = new AnimationSet(true);
		rotate3dAnima = new Rotate3dAnimation(0, -180, 0, false, 1);
		animaSet.addAnimation(rotate3dAnima);
		animaSet.addAnimation(fadeInAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(10, animaSet);
		
		animaSet = new AnimationSet(true);
		rotate3dAnima = new Rotate3dAnimation(0, 180, 0, false, 1);
		animaSet.addAnimation(rotate3dAnima);
		animaSet.addAnimation(fadeInAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(110, animaSet);
		
		
		animaSet = new AnimationSet(true);
		rotate3dAnima = new Rotate3dAnimation(0, -180, 0, false, 1);
		animaSet.addAnimation(rotate3dAnima);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(20, animaSet);
		
		animaSet = new AnimationSet(true);
		rotate3dAnima = new Rotate3dAnimation(0, 180, 0, false, 1);
		animaSet.addAnimation(rotate3dAnima);
		animaSet.addAnimation(fadeOutAnima);
		animaSet.setDuration(duration);
		pageFlipAnimas.put(120, animaSet);
		
		
		// Code 21 is stored as null in both directions, so getPageFlipAnimas returns no set for
		// it.
		pageFlipAnimas.put(AnimationHelper.PAGEANIMA_3DX_FLIP, null);
		pageFlipAnimas.put(100 + AnimationHelper.PAGEANIMA_3DX_FLIP, null);
		
	}
	
	
	
	/**
	 * Order matters only for the Context, which getAnimationResId needs; the two table builders do
	 * not read it. Calling init again replaces both tables with new sets. The last call has an
	 * empty body.
	 */
	public static void init(Context cont) {
		initContext(cont);
		initSlideAnimas();
		initPageFlipAnimas();
		initSlidAniTwains();
	}

}
