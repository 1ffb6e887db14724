/*
 * Base layout for one block of the "today" page: a scaled title row with a type icon, a title and
 * an optional catalog label at the right, a content box supplied by the subclass, and a bottom
 * spacer. The constructor builds the title row, then calls the abstract createContentLayout, then
 * places the spacer below the content box by its id. Subclasses call onDataChange from their
 * setData to fill the title row and toggle the spacer. Click handling is forwarded to the owner
 * through Callback.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.HuodongBean;
import com.dorvetra.park.bean.TodayBlock;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

public abstract class TodayBaseBlockItemUI extends RelativeLayout {
    /**
     * Shared with subclasses so their content box starts below the title strip.
     */
    protected static final int BASE_TITLE_HEIGHT = 92;
    private static final int BASE_TITLE_ICON_TOP = 28;
    private static final int BASE_TITLE_ICON_LEFT = 31;
    private static final int BASE_TITLE_ICON_WIDTH = 54;
    private static final int BASE_TITLE_ICON_HEIGHT = 56;
    private static final int BASE_TITLE_NAME_TOP = 30;
    private static final int BASE_TITLE_NAME_LEFT = 91;
    private static final float BASE_TITLE_NAME_TEXTSIZE = 34.8f;
    private static final int COLOR_TITLE_NAME_TEXTCOLOR = 0xFF333333;

    private static final int BASE_CATALOG_TOP = 36;
    private static final int BASE_CATALOG_RIGHT = 46;
    private static final float BASE_CATALOG_TEXTSIZE = 30;
    private static final int BASE_CATALOG_ICON_SPACING = 10;
    private static final int BASE_CATALOG_ICON_SIZE = 26;
    private static final int COLOR_CATALOG_TEXTCOLOR = 0xFFFF8A00;

    /**
     * The content box width in base units, 732, equals three 244-wide audio columns.
     */
    protected static final int BASE_CONTENT_WIDTH = 732;
    protected static final int BASE_CONTENT_HEIGHT = 450;
    protected static final int BASE_CONTENT_BODER = 1;
    protected static final int COLOR_CONTENT_BORDERCOLOR = 0xFFCCCCCC;
    protected static final int BASE_CONTENT_RADIUS = 25;

    protected static final int BASE_CONTENT_BRIEF_TEXTSIZE = 30;
    protected static final int BASE_CONTENT_BRIEF_PADDINGH = 13;
    protected static final int COLOR_CONTENT_NAME_TEXTCOLOR = 0xFF333333;

    protected static final int COLOR_CONTENT_RECOMMEND_BG = 0xFF18B4ED;
    protected static final int COLOR_CONTENT_RECOMMEND_TEXTCOLOR = 0xFFFFFFFF;
    protected static final float BASE_CONTENT_RECOMMEND_TEXTSIZE = 27.6f;
    protected static final int BASE_CONTENT_RECOMMEND_TOP = 24;
    protected static final int BASE_CONTENT_RECOMMEND_RIGHT = 12;
    protected static final int BASE_CONTENT_RECOMMEND_PADDINGH = 29;
    protected static final int BASE_CONTENT_RECOMMEND_PADDINGV = 10;
    protected static final int BASE_CONTENT_RECOMMEND_RADIUS = 50;
    protected static final int BASE_CONTENT_RECOMMEND_ICON_SIZE = 28;
    protected static final int BASE_CONTENT_RECOMMEND_SPACING = 8;
    protected static final int BASE_CONTENT_IMG_HEIGHT = 367;


    private static final int BASE_BOTTOM_HEIGHT = 140;

    /**
     * Multiplier from base units to pixels, set before createContentLayout runs so subclasses can
     * use it.
     */
    protected float uiScale;
    private View titleIconView;
    private TextView titleTextView;
    private TextView catalogTextView;
    protected Callback callback;

    protected RelativeLayout contentLayout;

    private View bottomView;

    /**
     * Every dimension is the base constant times uiScale, truncated to int. For example, with
     * uiScale 2 the title text is 69.6 px and the icon is 108 by 112 px.
     */
    @SuppressLint("NewApi")
    public TodayBaseBlockItemUI(Context context, float uiScale, Callback callback) {
        super(context);
        this.uiScale = uiScale;
        this.callback = callback;

        int top;
        int left;
        int w;
        int h;

        h = (int)(BASE_TITLE_ICON_HEIGHT * uiScale);
        w = (int)(BASE_TITLE_ICON_WIDTH * uiScale);
        top = (int)(BASE_TITLE_ICON_TOP * uiScale);
        left = (int)(BASE_TITLE_ICON_LEFT * uiScale);
        titleIconView = new View(context);
        LayoutParams params = new LayoutParams(w, h);
        params.topMargin = top;
        params.leftMargin = left;
        titleIconView.setLayoutParams(params);
        addView(titleIconView);

        h = LayoutParams.WRAP_CONTENT;
        w = h;
        left = (int)(BASE_TITLE_NAME_LEFT * uiScale);
        top = (int)(BASE_TITLE_NAME_TOP * uiScale);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_NAME_TEXTSIZE * uiScale);
        titleTextView.setTextColor(COLOR_TITLE_NAME_TEXTCOLOR);
        params = new LayoutParams(w, h);
        params.topMargin = top;
        params.leftMargin = left;
        titleTextView.setLayoutParams(params);
        addView(titleTextView);

        h = LayoutParams.WRAP_CONTENT;
        w = h;
        int right = (int)(BASE_CATALOG_RIGHT * uiScale);
        top = (int)(BASE_CATALOG_TOP * uiScale);
        catalogTextView = new TextView(context);
        catalogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_CATALOG_TEXTSIZE * uiScale);
        catalogTextView.setTextColor(COLOR_CATALOG_TEXTCOLOR);
        params = new LayoutParams(w, h);
        params.topMargin = top;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = right;
        catalogTextView.setLayoutParams(params);
        addView(catalogTextView);

        // The catalog icon is bounded to a scaled square so it matches the text size whatever the
        // drawable's own size is.
        Drawable drawable = context.getResources().getDrawable(R.drawable.park_today_catalog_icon);
        int s = (int)(BASE_CATALOG_ICON_SIZE * uiScale);
        drawable.setBounds(0, 0, s, s);
        catalogTextView.setCompoundDrawablePadding((int)(BASE_CATALOG_ICON_SPACING * uiScale));
        catalogTextView.setCompoundDrawables(drawable, null, null, null);

        // Called from the constructor, before any subclass fields with initializers are set. It
        // must assign contentLayout, or the next line fails.
        createContentLayout();
        // The id has to be set before the spacer below is created, because the spacer's BELOW rule
        // refers to it.
        contentLayout.setId(R.id.today_item_content);

        bottomView = new View(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(BASE_BOTTOM_HEIGHT * uiScale));
        params.addRule(RelativeLayout.BELOW, R.id.today_item_content);
        bottomView.setLayoutParams(params);
        addView(bottomView);
    }

    /**
     * A null catalog hides the label; an empty string keeps it visible. hasMoreItems shows or
     * hides the 140-unit spacer under the content box.
     */
    public void onDataChange(
            int resType,
            String title,
            String catalog,
            boolean hasMoreItems
            ){
        titleTextView.setText(title);
        if(catalog != null){
            catalogTextView.setText(catalog);
            catalogTextView.setVisibility(View.VISIBLE);
        } else {
            catalogTextView.setVisibility(View.GONE);
        }
        int id = 0;
        // Maps the resource type to a title icon: 64 and 80 share one. Any type not listed leaves
        // id at 0, and the icon is hidden.
        switch (resType){
            case 48:
                id = R.drawable.park_today_dorvetra_icon;
                break;
            case 64:
            case 80:
                id = R.drawable.park_today_audio_icon;
                break;
            case 112:
                id = R.drawable.park_today_pictureaudio_icon;
                break;
            case 96:
                id = R.drawable.park_today_cinema_icon;
                break;
            case 224:
                id = R.drawable.park_today_web_icon;
                break;
            case 240:
                id = R.drawable.park_today_activity_icon;
                break;
        }
        if(id != 0){
            titleIconView.setBackgroundResource(id);
            titleIconView.setVisibility(View.VISIBLE);
        } else {
            titleIconView.setVisibility(View.GONE);
        }

        if(hasMoreItems){
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Truncation can produce 0 for small scales, for example (int)(1*0.8)=0, so the result is
     * raised to at least 1 px.
     */
    public int getBorderWidth(){
        int w = (int)(BASE_CONTENT_BODER * uiScale);
        if(w < 1){
            w = 1;
        }
        return w;
    }

    /**
     * Must create contentLayout, add it to this view and set its layout params, since the
     * constructor relies on it existing.
     */
    public abstract void createContentLayout();
    public abstract void setData(TodayBlock block, boolean hasMoreItems);

    /**
     * Actions the owning screen performs for clicks in the different block types.
     */
    public static interface Callback {
        void openDorvetra(DorveTraStoreBean bean);
        void openDorvetraDetail(DorveTraStoreBean bean);
        void downDorvetra(DorveTraStoreBean bean);
        void openHuiben(String path);
        void openMovie(VideoBean bean);
        void openActivity(HuodongBean bean);
        void openMoreActivity();
    }
}
