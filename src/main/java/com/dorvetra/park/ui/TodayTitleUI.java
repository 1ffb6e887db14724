/*
 * Builds the page header: a green background, the account avatar with a name and a second text
 * line, an optional search button and a teachResult button. The constructor lays out every view at
 * base units times scale and registers this object as the click listener of each clickable view.
 * onClick then maps the clicked view to one of the three Callback methods. setData fills the text
 * and avatar afterwards, and the static birthString formats an age from a birth date.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TodayTitleUI extends RelativeLayout implements View.OnClickListener {

    private static final int BASE_HEIGHT = 150;
    /**
     * Height of the full-width top strip. The 150-unit design height leaves 50 units below it for
     * the rounded tab.
     */
    private static final int BASE_TOP_HEITHG = 100;

    private static final int BASE_ICON_LEFT = 42;
    private static final int BASE_ICON_SIZE = 123;
    private static final int BASE_ICON_PADDING = 5;

    private static final int BASE_UNAME_TEXTSIZE = 42;
    private static final int BASE_UNAME_TOP = 30;

    private static final int COLOR_BG = 0xff9ad36a;

    private static final int COLOR_TEXTCOLOR = 0xffffffff;

    private static final float BASE_OTHER_TEXTSIZE = 27.6f;
    private static final int BASE_OTHER_TOP = 95;

    /**
     * The text block starts 21 units right of the avatar's right edge: 42 + 123 + 21 = 186.
     */
    private static final int BASE_TEXTINFO_LEFT = BASE_ICON_LEFT + BASE_ICON_SIZE + 21;

    private static final int BASE_BOTTOM_WIDTH = 400;
    /**
     * The tab under the strip starts 24 units left of the avatar, at 42 - 24 = 18.
     */
    private static final int BASE_BOTTOM_LEFT = BASE_ICON_LEFT - 24;

    private static final int BASE_SEARCH_WIDTH = 117;
    private static final int BASE_SEARCH_HEIGHT = 110;

    private static final int BASE_SEARCH_PADDINGH = 35;
    private static final int BASE_SEARCH_PADDINGV = 31;

    private static final int BASE_TEACH_RESULT_WIDTH = 193;
    private static final int BASE_TEACH_RESULT_HEIGHT = 81;
    private static final int BASE_TEACH_RESULT_RIGHT = 100;

    private ImageView iconView;
    private TextView unameView;
    private TextView otherView;
    private ImageView searchView;
    private View teachResultView;
    private TodayTitleUI.Callback callback;

    private float uiScale;


    @SuppressLint("NewApi")
    public TodayTitleUI(Context context, float scale,
                        TodayTitleUI.Callback callback, boolean showSearch) {
        super(context);
        this.uiScale = scale;
        this.callback = callback;
        int left;
        int top;
        int height;
        int width;
        float radius;
        int padding;

        height = (int) (BASE_TOP_HEITHG * scale);
        View topBg = new View(context);
        topBg.setBackgroundColor(COLOR_BG);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                height);
        topBg.setLayoutParams(params);
        addView(topBg);

        top = height;
        left = (int) (BASE_BOTTOM_LEFT * scale);
        width = (int) (BASE_BOTTOM_WIDTH * scale);
        // The tab is 150 - 100 = 50 units tall, and its radius of 25 is half of that.
        // GradientDrawable's corner order puts the bottom corners in the last four entries, so the
        // bottom ends round into half circles while the top stays flush with the strip.
        height = (int) (BASE_HEIGHT * scale) - height;
        View bottomBg = new View(context);
        radius = height / 2.0f;
        float[] radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            bottomBg.setBackground(ParkUIUtils.getGradientDrawable(0, 0xffffff, radii,
                    COLOR_BG));
        } else {
            bottomBg.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0xffffff, radii,
                    COLOR_BG));
        }
        RelativeLayout.LayoutParams bottomBgParams = new RelativeLayout.LayoutParams(
                width, height);
        bottomBgParams.leftMargin = left;
        bottomBgParams.topMargin = top;
        bottomBg.setLayoutParams(bottomBgParams);
        addView(bottomBg);


        left = (int) (BASE_ICON_LEFT * scale);
        height = (int) (BASE_ICON_SIZE * scale);
        width = height;
        padding = (int) (BASE_ICON_PADDING * scale);
        iconView = new ImageView(context);
        iconView.setOnClickListener(this);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A radius of half the width draws a circle behind the 123-unit avatar. The 5-unit padding
        // leaves that circle showing as a ring around the image.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            iconView.setBackground(ParkUIUtils.getGradientDrawable(0, 0xffffff,
                    width / 2, 0xffffffff));
        } else {
            iconView.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0xffffff,
                    width / 2, 0xffffffff));
        }
        iconView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                width, height);
        iconParams.leftMargin = left;
        // Centred vertically in a header 150 units tall, the avatar overlaps both the green strip
        // and the tab.
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(iconParams);
        addView(iconView);

        top = (int) (BASE_UNAME_TOP * scale);
        left = (int) (BASE_TEXTINFO_LEFT * scale);

        unameView = new TextView(context);
        unameView.setOnClickListener(this);
        unameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_UNAME_TEXTSIZE
                * scale);
        unameView.setTextColor(COLOR_TEXTCOLOR);
        RelativeLayout.LayoutParams unameParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unameParams.topMargin = top;
        unameParams.leftMargin = left;
        unameView.setLayoutParams(unameParams);
        addView(unameView);

        top = (int) (BASE_OTHER_TOP * scale);

        otherView = new TextView(context);
        otherView.setOnClickListener(this);
        otherView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OTHER_TEXTSIZE
                * scale);
        otherView.setTextColor(COLOR_TEXTCOLOR);
        RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        otherParams.topMargin = top;
        otherParams.leftMargin = left;
        otherView.setLayoutParams(otherParams);
        addView(otherView);

        // The search view exists only when showSearch is true. Otherwise searchView stays null,
        // which onClick checks before comparing.
        if (showSearch) {
            searchView = new ImageView(context);
            searchView.setId(R.id.titleuisearch);
            padding = (int) (BASE_SEARCH_PADDINGH * scale);
            int paddingv = (int) (BASE_SEARCH_PADDINGV * scale);
            searchView.setPadding(padding, paddingv, padding, paddingv);
            RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                    (int) (BASE_SEARCH_WIDTH * scale),
                    (int) (BASE_SEARCH_HEIGHT * scale));
            searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            searchView.setImageResource(R.drawable.park_title_search);
            searchView.setLayoutParams(searchParams);
            searchView.setOnClickListener(this);
            addView(searchView);
        }
        // The teachResult button keeps a right margin of 100 units when search is shown, or 18
        // units otherwise.
        left = (int) ((showSearch ? BASE_TEACH_RESULT_RIGHT
                : BASE_BOTTOM_LEFT) * scale);
        // vertically centred within the top background strip
        top = (int) ((BASE_TOP_HEITHG - BASE_TEACH_RESULT_HEIGHT) * scale / 2);
        // At scale 1.0, (100 - 81) / 2 = 9.5 is truncated to a 9-pixel top margin.
        teachResultView = new View(context);
        teachResultView.setOnClickListener(this);
        teachResultView
                .setBackgroundResource(R.drawable.park_today_teachresult_btn);
        RelativeLayout.LayoutParams teachResultViewParams = new RelativeLayout.LayoutParams(
                (int) (BASE_TEACH_RESULT_WIDTH * scale),
                (int) (BASE_TEACH_RESULT_HEIGHT * scale));
        teachResultViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        teachResultViewParams.rightMargin = left;
        teachResultViewParams.topMargin = top;
        teachResultView.setLayoutParams(teachResultViewParams);
        addView(teachResultView);
    }

    public void setData(String uname,
                        String babyinfo, String iconUrl) {
        // setData only replaces text and the avatar image, so it can be called again whenever the
        // account data changes.
        unameView.setText(uname);
        otherView.setText(babyinfo);
        ImageHelper.setRoundImageWithCache(iconUrl, iconView, -1, false, false, 0, 0, null, true, null, null);
    }

    /**
     * Returns the design height, 150 units times the constructor's scale, not a measured height.
     */
    public int getRealHeight() {
        return (int) (BASE_HEIGHT * uiScale);
    }

    @Override
    public void onClick(View v) {
        // The avatar, name and info line all route to openAccount. Every branch does nothing when
        // no callback was given.
        if (v.equals(iconView) || v.equals(otherView) || v.equals(unameView)) {
            if (callback != null) {
                callback.openAccount();
            }
        } else if (searchView != null && v.equals(searchView)) {
            if (callback != null) {
                callback.openSearch();
            }
        } else if (v.equals(teachResultView)) {
            if (callback != null) {
                callback.openTeachResult();
            }
        }
    }

    public interface Callback {
        void openSearch();

        void openTeachResult();

        void openAccount();
    }

    /**
     * Computes the age from a birth date to now in years, months and days by subtracting field by
     * field and borrowing. m is zero-based as in GregorianCalendar, so 0 means January.
     */
    public static String birthString(int y, int m, int d) {
        Calendar ca0 = new GregorianCalendar(y, m, d);
        Calendar ca1 = Calendar.getInstance();
        int bdd = ca1.get(Calendar.DAY_OF_MONTH) - ca0.get(Calendar.DAY_OF_MONTH);
        int bdm = ca1.get(Calendar.MONTH) - ca0.get(Calendar.MONTH);
        int bdy = ca1.get(Calendar.YEAR) - ca0.get(Calendar.YEAR);

        // A negative day difference borrows a month: bdm drops by one, and bdd gains the length of
        // the month before the current one, found by moving ca1 back a month. Born on the 20th of
        // January and today the 5th of March gives -15 + 28 = 13 days and 1 month in a non-leap
        // year.
        if (bdd < 0) {
            bdm--;
            ca1.add(Calendar.MONTH, -1);
            bdd += ca1.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // A negative month difference borrows a year, so -1 becomes 11 months.
        if (bdm < 0) {
            bdm += 12;
            bdm = bdm % 12;
            bdy--;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("宝宝");

        // With at least one year, the text is years plus months, or years plus days when months
        // are zero, or years plus a literal zero months when both are zero. Under a year it is
        // months plus any days, or days alone, which prints 0 days on the birth day itself.
        if (bdy > 0) {
            sb.append(bdy).append("岁");
            if (bdm > 0) {
                sb.append(bdm).append("个月");
            } else if (bdd > 0) {
                sb.append("零").append(bdd).append("天");
            } else {
                sb.append("0个月");
            }
        } else if (bdm > 0) {
            sb.append(bdm).append("个月");
            if (bdd > 0) {
                sb.append(bdd).append("天");
            }
        } else {
            sb.append(bdd).append("天");
        }
        return sb.toString();
    }
}
