/*
 * A paged guide built from three images. The views are laid out in code on two stacked layers:
 * pageLayout holds the incoming page and its buttons, and overlayLayout above it shows the
 * outgoing page only while a slide runs. Arrow clicks and horizontal flings call showPrevImage and
 * showNextImage. Each of these swaps bitmaps, animates both layers for one second and uses the
 * animating flag to block input until the slide ends, when the old bitmap is recycled. The start
 * button, shown only on the last page, turns the guide preference off and opens HomeActivity, and
 * the back key opens HomeActivity as well.
 */
package com.dorvetra.park.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.mine.HomeActivity;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

public class GuideAct extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

    /**
     * Both thresholds are checked in onFling in raw MotionEvent units: pixels of horizontal travel
     * and pixels per second of horizontal velocity.
     */
    private static final int SWIPE_MIN_DISTANCE = 20;//手势判定的最短距离
    private static final int SWIPE_MIN_VELOCITY = 20;//手势判定的最小速度

    private final static boolean SHOW_SKIP_BUTTON = false;
    
    @Override
    public String getPageName() {
        return "导航图";
    }

    /**
     * Pages in display order; imageIndex indexes this array. With only one entry, no arrows are
     * built and the start button is visible from the start.
     */
    static final int [] guideImages = {
        R.drawable.guide_page1,
        R.drawable.guide_page2,
        R.drawable.guide_page3,
    };

    private GestureDetector gestureDetector;
    
    /**
     * contentLayout holds pageLayout and then overlayLayout, so the overlay draws on top whenever
     * it is visible.
     */
    XbLayout contentLayout;
    XbLayout pageLayout;
    XbLayout overlayLayout;
    ImageView pageImage;
    ImageView overlayImage;
    XbLabelView prevButton;
    XbLabelView nextButton;
    XbLabelView prevButtonOverlay;
    XbLabelView startButton;
    XbLabelView prevButtonShadow;
    XbLabelView nextButtonShadow;
    XbLabelView startButtonOverlay;
    XbLabelView startButtonShadow;
    
    /**
     * The bitmap in pageImage. Each page change decodes a new one here and recycles the previous
     * one when its slide ends, so at most two are held.
     */
    Bitmap currentImage;
    
    /**
     * View ids that onClick compares to find which button was pressed.
     */
    private final int ID_PREV = 1;
    private final int ID_NEXT = 2;
    private final int ID_TOGGLE = 3;
    private final int ID_START = 4;
    
    /**
     * Index of the page shown, from 0 to guideImages.length - 1; only showPrevImage and
     * showNextImage change it.
     */
    int imageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        int screenHeight = AppServices.getScreenHeight(this);
        int screenWidth = AppServices.getScreenWidth(this);

        gestureDetector = new GestureDetector(this, this);

        Resources res = getResources();
        // The first page is decoded first because its size sets the image frame computed below.
        currentImage = AppServices.decodeBitmap(res, guideImages[0]);
        
        contentLayout = new XbLayout(this);
        contentLayout.layout(0, 0, screenWidth, screenHeight);
        contentLayout.setBackgroundColor(0xff0a9ae1);
        
        pageLayout = new XbLayout(this);
        pageLayout.layout(0, 0, screenWidth, screenHeight);
        contentLayout.addView(pageLayout);
        
        overlayLayout = new XbLayout(this);
        overlayLayout.layout(0, 0, screenWidth, screenHeight);
        // Hidden until a slide needs it to show the outgoing page.
        overlayLayout.setVisibility(View.GONE);
        contentLayout.addView(overlayLayout);
        
        float scale = AppServices.getScale(this);
        // Centers the first bitmap. On a 1080x1920 screen with a 1000x1600 bitmap, the frame is
        // left 40, top 160, right 1040, bottom 1760. Both ImageViews keep this frame for every
        // later page.
        int imageTop = (screenHeight - currentImage.getHeight()) / 2;
        int imageBottom = imageTop + currentImage.getHeight();
        int imageLeft = (screenWidth - currentImage.getWidth()) / 2;
        int imageRight = imageLeft + currentImage.getWidth();
        
        // Sizes scale with AppServices.getScale; at scale 0.5 an arrow is 60 px wide and 100 px
        // tall, centered vertically.
        int pageArrowHeight = Math.round(200 * scale);
        int pageArrowWidth = Math.round(120 * scale);
        int padding0 = Math.round(20 * scale);
        int padding1 = Math.round(20 * scale);
        int padding2 = Math.round(20 * scale);
        
        pageImage = new ImageView(this);
        pageImage.setImageBitmap(currentImage);
        pageImage.layout(imageLeft, imageTop, imageRight, imageBottom);
        pageLayout.addView(pageImage);
        
        overlayImage = new ImageView(this);
        overlayImage.setImageBitmap(currentImage);
        overlayImage.layout(imageLeft, imageTop, imageRight, imageBottom);
        overlayLayout.addView(overlayImage);
        
        // Arrows are built only when there is more than one page.
        if (guideImages.length > 1) {
            
            int pageArrowTop = (screenHeight - pageArrowHeight) / 2;
            int pageArrowBottom = pageArrowTop + pageArrowHeight;
    
            prevButton = new XbLabelView(this);
            prevButton.setId(ID_PREV);
            prevButton.setOnClickListener(this);

            prevButton.backgroundColor = 0x33ffffff;
            prevButton.setHilighted(0x99ffffff);
            prevButton.padding = padding2;
            prevButton.icon = AppServices.decodeBitmap(res, R.drawable.slide_left);
            prevButton.layout(0, pageArrowTop, pageArrowWidth, pageArrowBottom);
            // Hidden because the guide opens on the first page.
            prevButton.setVisibility(View.GONE);
            pageLayout.addView(prevButton);
            
            // The overlay gets its own arrow views at the same bounds, so the outgoing layer draws
            // buttons in the same places while it slides.
            prevButtonShadow = prevButton.copy();
            prevButtonShadow.layout(0, pageArrowTop, pageArrowWidth, pageArrowBottom);
            prevButtonShadow.setVisibility(View.GONE);
            overlayLayout.addView(prevButtonShadow);
    
            // Starts from prevButton.copy() and then gets its own id, listener and a right-arrow
            // icon in place of the left icon.
            nextButton = prevButton.copy();
            nextButton.setId(ID_NEXT);
            nextButton.setOnClickListener(this);

            nextButton.icon = null;
            nextButton.arrowIcon = AppServices.decodeBitmap(res, R.drawable.slide_right);
            nextButton.layout(screenWidth - pageArrowWidth, pageArrowTop, screenWidth, pageArrowBottom);
            pageLayout.addView(nextButton);
            
            nextButtonShadow = nextButton.copy();
            nextButtonShadow.layout(screenWidth - pageArrowWidth, pageArrowTop, screenWidth, pageArrowBottom);
            overlayLayout.addView(nextButtonShadow);
            
        }

        int startButtonHeight = Math.round(100 * scale);
        int startButtonWidth = Math.round(515 * scale);
        // The button sits 70 * scale above the bottom edge. At scale 1 on a 1920 px screen, its
        // top is 1750 and its bottom 1850. Horizontally it spans (W - 515) / 2 to (W + 515) / 2,
        // which is 282 to 797 on a 1080 px screen.
        int startButtonTop = screenHeight - Math.round(70 * scale) - startButtonHeight;
        startButton = new XbLabelView(this);
        startButton.setId(ID_START);
        startButton.setOnClickListener(this);

        startButton.text = "立即体验";
        startButton.textSize = 56 * scale;
        startButton.textColor = 0xffffffff;
        startButton.backgroundColor = 0xffcc0014;
        startButton.cornerRadius = (int)(20 * scale);
        startButton.setHilighted(0xff0066cc);
        startButton.gravity = Gravity.CENTER;
        startButton.padding = padding2;
        startButton.layout((screenWidth - startButtonWidth) / 2, startButtonTop,
                (screenWidth + startButtonWidth) / 2, startButtonTop + startButtonHeight);
        // With several pages, the start button waits for the last page, where showNextImage
        // reveals it.
        if (guideImages.length > 1)startButton.setVisibility(View.GONE);
        pageLayout.addView(startButton);
        
        startButtonShadow = startButton.copy();
        startButtonShadow.layout((screenWidth - startButtonWidth) / 2, startButtonTop,
                (screenWidth + startButtonWidth) / 2, startButtonTop + startButtonHeight);
        if (guideImages.length > 1)startButtonShadow.setVisibility(View.GONE);
        overlayLayout.addView(startButtonShadow);

        setContentView(contentLayout);
    }
    
    /**
     * Finishing after the start leaves HomeActivity and removes the guide from the back stack.
     */
    private void returnToHome() {
        Intent start = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(start);
        finish();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also leaves for HomeActivity, but unlike the start button it does not change the
        // guide preference.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            returnToHome();
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the detector cleared, onTouchEvent falls back to super. Only the current bitmap is
        // recycled here, because earlier ones were recycled at the end of their slides.
        gestureDetector = null;
        contentLayout = null;
        if(currentImage != null && ! currentImage.isRecycled()){
            currentImage.recycle();
            currentImage = null;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored while a slide is running.
        if (! animating) {
            
            if (v.getId() == ID_PREV) {
                
                showPrevImage();
                
            } else if(v.getId() == ID_NEXT){
                
                showNextImage();
                
            } else if (v.getId() == ID_TOGGLE) {
                
                {
                    startButtonOverlay.useSelectedIcon = true;
                    startButtonOverlay.invalidate();
                    prevButtonOverlay.useSelectedIcon = true;
                    prevButtonOverlay.invalidate();
                }
                
                boolean selected = ((XbLabelView)v).useSelectedIcon;
                AppServices.getPreferences().setShowGuide(! selected);
                
            } else if (v.getId() == ID_START) {
                
                // The guide preference is turned off before leaving.
                AppServices.getPreferences().setShowGuide(false);
                
                returnToHome();
                
            }
        }
    }


    @Override
    public void onShowPress(MotionEvent e) {
        
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        
        return false;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        
        // A leftward fling moves to the next page when the finger travels more than 20 px with
        // horizontal speed above 20. For example, x 500 to 450 is 50 px. Vertical motion is
        // ignored, and the two tests cannot both pass.
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
            //向左滑动
            showNextImage();
        }
        
        if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
            //向右滑动
            showPrevImage();
        }
        
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity go to the gesture detector, which calls onFling back on
        // this class.
        if(gestureDetector != null){
            return gestureDetector.onTouchEvent(event);
        }else{
            return super.onTouchEvent(event);
        }
    }
    
    /**
     * True from the start of a slide until slideOut ends; showPrevImage, showNextImage and onClick
     * do nothing while it is set.
     */
    boolean animating = false;
    
    private void showPrevImage() {
        if (! animating) {
            // On the first page there is no earlier page, so the call is ignored.
            if (imageIndex > 0) {
                animating = true;

                imageIndex -= 1;
                // Order matters: the overlay takes the outgoing bitmap before currentImage is
                // replaced, and last keeps it for recycling.
                overlayImage.setImageBitmap(currentImage);
                final Bitmap last = currentImage;
                currentImage = AppServices.decodeBitmap(getResources(), guideImages[imageIndex]);
                pageImage.setImageBitmap(currentImage);
                
                // The incoming layer moves from one full width to the left into place, while the
                // outgoing layer moves one width to the right, both over 1000 ms.
                Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
                        -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);   
                slideIn.setDuration(1000);
                slideIn.setFillBefore(true);
                
                Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
                        0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);   
                slideOut.setDuration(1000);
                slideOut.setFillBefore(true);
                // Only slideOut has a listener; both animations last 1000 ms, so its end marks the
                // end of the pair.
                slideOut.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        overlayLayout.setVisibility(View.GONE);
                        // The bitmap is recycled only after the overlay is hidden, because the
                        // overlay draws it during the slide.
                        AppServices.recycleBitmap(last);
                        animating = false;
                    }
                });
                
                overlayLayout.setVisibility(View.VISIBLE);
                pageLayout.startAnimation(slideIn);
                overlayLayout.startAnimation(slideOut);
                
                // Going back always leaves a later page, so next is shown and start is hidden;
                // prev is hidden only on page 0.
                if (imageIndex == 0) {
                    prevButton.setVisibility(View.GONE);
                }
                nextButton.setVisibility(View.VISIBLE);
                
                startButton.setVisibility(View.GONE);
                
            }
        }
    }
    
    private void showNextImage() {
        if (! animating) {
            // On the last page there is no next page, so the call is ignored.
            if (imageIndex < guideImages.length - 1) {
                animating = true;
                
                imageIndex+=1;
                overlayImage.setImageBitmap(currentImage);
                
                final Bitmap last = currentImage;
                currentImage = AppServices.decodeBitmap(getResources(), guideImages[imageIndex]);
                pageImage.setImageBitmap(currentImage);
                
                // Mirror of showPrevImage: the new page enters from one width to the right and the
                // old page leaves to the left.
                Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
                        1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);   
                slideIn.setDuration(1000);
                slideIn.setFillBefore(true);
                
                Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
                        0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);    
                slideOut.setDuration(1000);
                slideOut.setFillBefore(true);
                slideOut.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        overlayLayout.setVisibility(View.GONE);
                        AppServices.recycleBitmap(last);
                        animating = false;
                    }
                });
                
                overlayLayout.setVisibility(View.VISIBLE);
                pageLayout.startAnimation(slideIn);
                overlayLayout.startAnimation(slideOut);
    
                // With three pages, moving from index 1 to 2 reaches length - 1, so next is hidden
                // and start is shown.
                if (imageIndex == guideImages.length - 1) {
                    nextButton.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                }
                prevButton.setVisibility(View.VISIBLE);
                
            }
        }
    }
}
