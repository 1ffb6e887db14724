/*
 * Builds a full-size RelativeLayout overlay with three stacked states: a loading animation with
 * text, an empty page and an error page. Each state is a vertical, centered LinearLayout that
 * starts GONE. The public show and hide methods switch visibility so that at most one state is
 * visible, and they start or stop the AnimationDrawable behind the loading image. Taps on the
 * empty or error page call the ReloadListener given to the constructor. When an AppCompatActivity
 * hosts the overlay, text colors follow skin changes through SkinChangeObserver; create() builds
 * one and adds it to a parent.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import skin.support.content.res.SkinCompatResources;

/**
 * 加载状态。主要分为 loading 、空白页、加载错误
 */

public class LoadingUI extends RelativeLayout {
    /**
     * Current text color: white until the constructor replaces it with the skin's page_title
     * color; SkinChangeObserver and setTextColor overwrite it later.
     */
    int textColor = Color.WHITE;
    
    /**
     * Called by the empty and error pages' click listeners without a null check, so it must be
     * non-null whenever either page can be tapped.
     */
    public interface  ReloadListener{
        void reload();
    }
    
    private LinearLayout loadingLayout = null;
    private ImageView loadingImage = null ;
    
    private LinearLayout emptyLayout = null;
    private ImageView emptyImage = null;
    private TextView emptyText = null;
    private TextView loadingText = null;
    
    private LinearLayout errorLayout = null;
    private ImageView errorImage = null;
    private TextView errorText = null;
    
    ReloadListener reloadListener = null;

    public LoadingUI(Context context, ReloadListener listener) {
        super(context);
        reloadListener = listener;
        // Dimension pixels are rounded to the nearest int by adding 0.5 before truncation: 22.5
        // becomes 23, and 22.4 becomes 22.
        int padding = (int)(getResources().getDimension(R.dimen.dp_15)+0.5f);
        setPadding(padding,padding,padding,padding);

        int tmpPadding = (int)(getResources().getDimension(R.dimen.dp_10)+0.5f);
        int imgSize = (int)(getResources().getDimension(R.dimen.dp_120)+0.5f);
        int loadingImgHeight = (int)(getResources().getDimension(R.dimen.dp_168)+0.5f);
        int loadingImgWidth = (int)(getResources().getDimension(R.dimen.dp_370)+0.5f);
        // Read once here; later skin switches reach the texts only through SkinChangeObserver.
        textColor = SkinCompatResources.getColor(getContext(),R.color.page_title);
        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        // Child order sets drawing order: loading, then empty, then error, so the error page is
        // drawn above the others.
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(lp0);
        loadingLayout.setVisibility(RelativeLayout.GONE);
        addView(loadingLayout);

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        // shared by the empty and the error layout
        RelativeLayout.LayoutParams lp00 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyLayout.setLayoutParams(lp00);
        emptyLayout.setVisibility(RelativeLayout.GONE);
        // Tapping anywhere on the empty page asks the listener to reload.
        emptyLayout.setOnClickListener(new ReloadClickListener(this));
        addView(emptyLayout);
        emptyImage = new ImageView(context);
        emptyImage.setBackgroundResource(R.drawable.nodata_logo);
        emptyImage.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
        emptyLayout.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setTextColor(textColor);
        emptyText.setPadding(tmpPadding,tmpPadding,tmpPadding,tmpPadding);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_14));
        emptyText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyText.setText("这里什么也没有!");
        emptyLayout.addView(emptyText);

        loadingImage = new ImageView(context);
        // This background must be an AnimationDrawable: showLoadingWithText and stopLoading cast
        // getBackground() to that type and would otherwise throw ClassCastException.
        loadingImage.setBackgroundResource(R.drawable.loading_pb_drawable);
        loadingImage.setLayoutParams(new LinearLayout.LayoutParams(loadingImgWidth,loadingImgHeight));
        loadingLayout.addView(loadingImage);
        loadingText = new TextView(context);
        loadingText.setTextColor(textColor);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_14));
        loadingText.setPadding(tmpPadding,tmpPadding,tmpPadding,tmpPadding);
        loadingText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingLayout.addView(loadingText);
        errorLayout = new LinearLayout(context);
        errorLayout.setBackgroundColor(0x01ffffff);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        errorLayout.setLayoutParams(lp00);
        // Tapping the error page also asks the listener to reload.
        errorLayout.setOnClickListener(new ErrorReloadClickListener(this));
        errorLayout.setVisibility(RelativeLayout.GONE);
        addView(errorLayout);

        errorImage = new ImageView(context);
        errorImage.setScaleType(ImageView.ScaleType.FIT_XY);
        errorImage.setImageResource(R.drawable.load_error);
        int scaledPadding = (int)(getResources().getDimension(R.dimen.dp_36)+0.5f);
        errorImage.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
        errorLayout.addView(errorImage);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_14));
        errorText.setTextColor(textColor);
        errorText.setPadding(tmpPadding,tmpPadding,tmpPadding,tmpPadding);
        errorText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        errorText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        errorLayout.addView(errorText);

        // The observer is bound to the activity's lifecycle, so LiveData drops it when the
        // activity is destroyed; with any other Context no skin updates arrive.
        if(context instanceof AppCompatActivity){
            SkinConfig.getInstance().getSkinChanged().observe((AppCompatActivity)context,new SkinChangeObserver(this));
        }
    }

    /**
     * Repaints the three texts without touching textColor; SkinChangeObserver sets that field
     * before calling this.
     */
    void applyTextColor(int color){
        if(emptyText!=null)
            emptyText.setTextColor(color);
        if(errorText!=null)
            errorText.setTextColor(color);
        if(loadingText!=null)
            loadingText.setTextColor(color);
    }

    /**
     * Builds the overlay at MATCH_PARENT size and appends it as the last child of root, so it
     * draws over earlier children. It returns the overlay for later show and hide calls.
     */
    public static LoadingUI create(Activity context, ViewGroup root,  ReloadListener listener) {
        LoadingUI ui = new LoadingUI(context,listener);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        ui.setLayoutParams(lp);
        root.addView(ui);
        return ui;
    }

    /**
     * A null text shows an empty label. This shows the loading page, hides the other two and
     * starts the animation only if it is not already running.
     */
    private void showLoadingWithText(String text) {
        loadingText.setText(text==null?"":text);
        if(loadingLayout.getVisibility()!=View.VISIBLE){
            loadingLayout.setVisibility(VISIBLE);
        }
        if(errorLayout.getVisibility() == View.VISIBLE){
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() == View.VISIBLE){
            emptyLayout.setVisibility(View.GONE);
        }
        AnimationDrawable animDrawable = (AnimationDrawable) loadingImage.getBackground();
        if(!animDrawable.isRunning())
            animDrawable.start();
    }

    /**
     * Keeps whatever text the empty page last had, which is the default message until
     * showEmptyWithText changes it.
     */
    public void showEmpty() {
        if(loadingLayout.getVisibility() == View.VISIBLE){
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility() == View.VISIBLE){
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() != View.VISIBLE){
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The text is replaced only when the empty page was hidden before this call and
     * CommonUtils.isValid(text) returns true; otherwise the earlier text stays.
     */
    public void showEmptyWithText(String text) {
        if(loadingLayout.getVisibility() == View.VISIBLE){
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility() == View.VISIBLE){
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() != View.VISIBLE){
            emptyLayout.setVisibility(View.VISIBLE);
            if(CommonUtils.isValid(text)){
                emptyText.setText(text);
            }
        }
    }

    /**
     * Hides all three pages and stops the animation; showError, hideLoading and hideError all go
     * through here.
     */
    private void stopLoading(){
        if(loadingLayout.getVisibility()==View.VISIBLE){
            loadingLayout.setVisibility(GONE);
        }
        if(errorLayout.getVisibility() == View.VISIBLE){
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() == View.VISIBLE){
            emptyLayout.setVisibility(View.GONE);
        }
        AnimationDrawable animDrawable = (AnimationDrawable) loadingImage.getBackground();
        if(animDrawable.isRunning()) {
            animDrawable.stop();
        }
    }

    /**
     * A null text falls back to a built-in retry prompt. The page is made visible without hiding
     * the others, so callers hide them first.
     */
    private void setErrorText(String text){
        errorText.setText(text==null?"轻触屏幕重试":text);
        errorLayout.setVisibility(VISIBLE);
    }

    public void showLoading(String text) {
        showLoadingWithText(text);
    }

    /**
     * stopLoading runs first, so the error page ends up the only visible state, with the animation
     * stopped.
     */
    public void showError(String text) {
        stopLoading();
        setErrorText(text);
    }

    public boolean isErrorShown() {
        return errorLayout.getVisibility() == View.VISIBLE;
    }

    public void hideLoading() {
        stopLoading();
    }

    /**
     * Leaves all three pages hidden and the animation stopped.
     */
    public void hideError() {
        stopLoading();
        errorLayout.setVisibility(View.GONE);
    }
    
    /**
     * Sets the color directly and records it in textColor; a later true skin-change value replaces
     * it with the page_title skin color.
     */
    public void setTextColor(int color){
        textColor = color;
        loadingText.setTextColor(color);
        errorText.setTextColor(color);
        emptyText.setTextColor(color);
    }
}
