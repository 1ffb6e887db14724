/*
 * Builds a scaled title bar as a RelativeLayout: a centered title, a rounded tab selector below
 * it, a back button on the left and a search button on the right, each sized by multiplying base
 * pixel constants by uiScale. The Activity constructor builds the fixed parts, and setData then
 * fills in the title and rebuilds one tab TextView per tag. Clicks on back, search and tabs go to
 * onClick, which logs analytics events and forwards them to the Callback; setSelected changes the
 * tab from code. The items list and selectedIndex are shared by setData, onClick, setSelected and
 * getSelectedIndex, so tabs exist only after setData has run. In child-app mode, back and search
 * are hidden and an arrow may be added that opens this package's store page.
 */
package com.dorvetra.park.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.Identify;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.ui.ParkUIUtils;

import java.util.ArrayList;

public class CommonMainTitleUImine extends RelativeLayout implements View.OnClickListener {

    /**
     * Base values are design pixels that the constructor and setData multiply by uiScale, e.g.
     * uiScale 0.5 gives a title top margin of (int) 11.5 = 11 px and a text size of 20 px.
     */
    private static final int BASE_TITLE_TOP = 23;
    private static final int BASE_TITLE_TEXTSIZE = 40;
    private static final int COLOR_BG = 0xFF9AD36A;
    private static final int BASE_HEIGHT = 110;

    private static final int BASE_TAG_TOP = 82;
    private static final int BASE_TAG_HEIGHT = 64;
    /**
     * Scaled tab border width, which is raised to 2 px when scaling gives less, both in the
     * constructor and in setData.
     */
    private static final int BASE_TAG_BODER = 2;
    private static final int BASE_TAG_WIDTH = 564;
    private static final int BASE_TAG_TEXTSIZE = 30;
    private static final int BASE_TAG_RADIUS = 15;
    private static final int COLOR_TAG_NORMAL_TEXTCOLOR = 0xFFFFFFFF;
    /**
     * Normal and selected colors are swapped, so a selected tab shows green text on white and an
     * unselected tab shows white text on green.
     */
    private static final int COLOR_TAG_NORMAL_TEXTBG = 0xFF9AD36A;
    private static final int COLOR_TAG_SELECTED_TEXTCOLOR = 0xFF9AD36A;
    private static final int COLOR_TAG_SELECTED_TEXTBG = 0xFFFFFFFF;
    private static final int COLOR_TAG_BG_COLOR = 0xFFFFFFFF;
    /**
     * 标题下的栏目选择
     */
    private LinearLayout tagLayout;
    private TextView title;

    private static final int BASE_BACK_WIDTH = 82;
    private static final int BASE_BACK_HEIGHT = 110;
    private static final int BASE_BACK_PH = 25;
    private static final int BASE_BACK_PV = 32;
    private ImageView back;

    private static final int BASE_SEARCH_PH = 25;
    private static final int BASE_SEARCH_PV = 31;

    private static final int BASE_SEARCH_WIDTH = 97;
    private static final int BASE_SEARCH_HEIGHT = 110;
    private ImageView search;

    /**
     * One TextView per tag, in tag order; each view's tag object is its Integer index, which
     * onClick reads back. The list is cleared and refilled by every setData call.
     */
    private ArrayList<TextView> items;

    /**
     * 当前选中项下标
     */
    private int selectedIndex = -1;

    /**
     * Receives back, search and tab events from onClick, and tab events from setData and
     * setSelected.
     */
    private Callback callback;

    /**
     * Used for analytics events and for starting the store or browser activity; the child views
     * themselves are built with the application context.
     */
    private Activity act;

    private float uiScale;

    /**
     * Besides hiding the search icon, this also decides whether addOptionView may put a view in
     * the right-hand slot.
     */
    private boolean hideSearch = false;

    /**
     * 返回和搜索的回调
     * 当选项被点中时回调
     */
    public interface Callback {
        void clickBack();

        void clickSearch();

        /**
         * moveMode is 150 when setData reports the initial selection and 0 for user clicks and
         * setSelected.
         */
        void clickItem(int index, int moveMode);
    }

    /**
     * Only calls super, so items, title, tagLayout and callback stay unset; setData, setSelected
     * and onClick rely on the Activity constructor having built them.
     */
    public CommonMainTitleUImine(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public CommonMainTitleUImine(Activity act, float uiScale, Callback callback, boolean hideSearch) {
        super(act.getApplicationContext());
        this.act = act;
        this.uiScale = uiScale;
        this.callback = callback;
        this.hideSearch = hideSearch;
        setBackgroundColor(COLOR_BG);
        items = new ArrayList<TextView>();

        // Bar height is BASE_HEIGHT scaled, e.g. uiScale 1.5 gives 165 px, and the bar is pinned
        // to the top of its RelativeLayout parent.
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_HEIGHT * uiScale));
        tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(tlp);

        Context cxt = act.getApplicationContext();
        int width, height, paddingHori, paddingVert, top;
        float textSize;

        // 标题文字
        top = (int) (BASE_TITLE_TOP * uiScale);
        width = LayoutParams.WRAP_CONTENT;
        height = LayoutParams.WRAP_CONTENT;
        textSize = BASE_TITLE_TEXTSIZE * uiScale;
        title = new TextView(cxt);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setTextColor(0xFFFFFFFF);
        tlp = new LayoutParams(width, height);
        tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tlp.topMargin = top;
        title.setLayoutParams(tlp);
        addView(title);

        // Tab bar box is 564 x 64 base pixels starting 82 pixels down, centered horizontally under
        // the title.
        top = (int) (BASE_TAG_TOP * uiScale);
        width = (int) (BASE_TAG_WIDTH * uiScale);
        height = (int) (BASE_TAG_HEIGHT * uiScale);
        int boder = (int) (BASE_TAG_BODER * uiScale);
        // With uiScale 0.5, 2 * 0.5 gives 1, which is raised to 2 so the white outline stays
        // visible.
        if ((boder < 2)) {
            boder = 2;
        }
        int r = (int) (BASE_TAG_RADIUS * uiScale);
        /* 背景，栏目选择 */
        tagLayout = new LinearLayout(cxt);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Padding equal to the border lets the white rounded background show around the tabs as an
        // outline; tab left margins in setData show it again between tabs.
        tagLayout.setPadding(boder, boder, boder, boder);
        // setBackground exists only from API 16, so older devices take the setBackgroundDrawable
        // branch.
        if (Build.VERSION.SDK_INT >= 16) {
            tagLayout.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, r, COLOR_TAG_BG_COLOR));
        } else {
            tagLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, r, COLOR_TAG_BG_COLOR));
        }
        tlp = new LayoutParams(width, height);
        tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tlp.topMargin = top;
        tagLayout.setLayoutParams(tlp);
        addView(tagLayout);

        // The back button fills an 82 x 110 base area, and its padding shrinks the
        // FIT_XY-stretched icon inside that area.
        width = (int) (BASE_BACK_WIDTH * uiScale);
        height = (int) (BASE_BACK_HEIGHT * uiScale);
        paddingHori = (int) (BASE_BACK_PH * uiScale);
        paddingVert = (int) (BASE_BACK_PV * uiScale);
        back = new ImageView(cxt);
        back.setScaleType(ImageView.ScaleType.FIT_XY);
        back.setPadding(paddingHori, paddingVert, paddingHori, paddingVert);
        back.setImageResource(R.drawable.park_title_back);
        tlp = new LayoutParams(width, height);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        back.setLayoutParams(tlp);
        back.setOnClickListener(this);
        addView(back);
        width = (int) (BASE_SEARCH_WIDTH * uiScale);
        height = (int) (BASE_SEARCH_HEIGHT * uiScale);
        paddingHori = (int) (BASE_SEARCH_PH * uiScale);
        paddingVert = (int) (BASE_SEARCH_PV * uiScale);
        search = new ImageView(cxt);
        search.setScaleType(ImageView.ScaleType.FIT_XY);
        search.setPadding(paddingHori, paddingVert, paddingHori, paddingVert);
        search.setImageResource(R.drawable.park_title_search);
        tlp = new LayoutParams(width, height);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        search.setLayoutParams(tlp);
        search.setOnClickListener(this);
        addView(search);
        // Search is hidden after being added, so it stays a child and onClick can still match it
        // by identity.
        if (hideSearch)
            search.setVisibility(View.GONE);

        // Child-app mode drops both buttons whatever hideSearch says.
        if (Constant.isChildApp()) {
            back.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            // （嵌入心享皮肤）后退改为向下箭头
            boolean newversion = false;
            Identify mIdentify = Manager.getIdentify();
            if (mIdentify != null) {
                // newversion stays false when there is no identity; otherwise it depends on the
                // mini version exceeding a fixed threshold.
                newversion = mIdentify.getVersion().getVersionMini() > 20161220;
            }
            if (newversion) {
                // Same box as the search button but with smaller padding, so the arrow icon draws
                // larger.
                width = (int) (97 * uiScale);
                height = (int) (110 * uiScale);
                paddingHori = (int) (18 * uiScale);
                paddingVert = (int) (25 * uiScale);
                ImageView child = new ImageView(cxt);
                child.setScaleType(ImageView.ScaleType.FIT_XY);
                child.setPadding(paddingHori, paddingVert, paddingHori, paddingVert);
                child.setImageResource(R.drawable.park_title_downpark);
                tlp = new LayoutParams(width, height);
                tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                child.setLayoutParams(tlp);
                child.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try
                        {
                            // Looks up this app's own package name to build a store details URI
                            // for it, opened in a new task.
                            PackageManager packageManager = act.getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
                            Intent toMarket = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="+packageInfo.packageName));
                            toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            act.startActivity(toMarket);
                            // The slide animation runs only when startActivity returned without
                            // throwing.
                            act.overridePendingTransition(R.anim.slidein_rtl,
                                    R.anim.slideout_rtl);
                        } catch (ActivityNotFoundException anfe) {
                            // Fallback when no activity handles the store URI: a download URL
                            // whose query carries pid, suberId, versionCode, did and appId, opened
                            // with ACTION_VIEW. If no activity handles this URL either, the
                            // exception is swallowed and the click does nothing.
                            String sURL = Constant.APK_URL + "?pid=" + Constant.PID + "&suberId=" + Manager.getIdentify().getUid() + 
                                    "&versionCode=" + Manager.getIdentify().getVersion().getVersionCode() + "&did=" + Manager.getIdentify().getDid() + 
                                    "&appId=" + 100;
                            Intent toUrl = new Intent();
                            toUrl.setAction(Intent.ACTION_VIEW);
                            toUrl.setData(Uri.parse(sURL));
                            try {
                                act.startActivity(toUrl);
                            } catch (ActivityNotFoundException e) {
                            }
                        } catch (PackageManager.NameNotFoundException nnfe) {
                            // Same URL fallback, used when the package lookup fails.
                            String sURL = Constant.APK_URL + "?pid=" + Constant.PID + "&suberId=" + Manager.getIdentify().getUid() + 
                                    "&versionCode=" + Manager.getIdentify().getVersion().getVersionCode() + "&did=" + Manager.getIdentify().getDid() + 
                                    "&appId=" + 100;
                            Intent toUrl = new Intent();
                            toUrl.setAction(Intent.ACTION_VIEW);
                            toUrl.setData(Uri.parse(sURL));
                            try {
                                act.startActivity(toUrl);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }
                });
                addView(child);
            }
        }
    }

    /**
     * 添加选项Layout，复用之前的标题，但是选项位置为搜索，不是栏目
     * 
     * @param view
     * @return 是否成功
     */
    public boolean addOptionView(View view) {
        // Succeeds only when the search icon was hidden, so the option view can take over the
        // right-aligned slot; otherwise the view is not added and false is returned.
        boolean ok = false;
        if (hideSearch) {
            ok = true;
            ViewGroup.LayoutParams tlp = view.getLayoutParams();
            // Existing RelativeLayout params are kept and right-aligned; otherwise new params give
            // the view its content width and the full bar height.
            if (tlp != null && tlp instanceof LayoutParams) {
                ((LayoutParams) tlp).addRule(ALIGN_PARENT_RIGHT);
            } else {
                tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
                ((LayoutParams) tlp).addRule(ALIGN_PARENT_RIGHT);
                view.setLayoutParams(tlp);
            }
            addView(view);
        } else
            System.err.println("CommonMainTitleUI.addOptionView can't add this " +
                    "view when hideSearch=false");
        return ok;
    }

    @SuppressLint("NewApi")
    public void setData(String title, int selected, String... tags) {
        this.title.setText(title);
        int len = 0;
        // Null tags mean no tabs: len stays 0 and the tab bar is hidden.
        if (tags != null) {
            len = tags.length;
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // A first tag that is the empty string also counts as no tags, whatever the array length.
        if (len > 0 && tags[0].equals("") && tags[0].equals("")) {
            len = 0;
            tagLayout.setVisibility(View.GONE);
        }
        // selectedIndex is stored even when there are no tabs, in which case the callback is not
        // called.
        selectedIndex = selected;
        items.clear();
        // Old tabs are dropped before rebuilding, so calling setData again replaces the tabs
        // rather than adding to them.
        tagLayout.removeAllViews();
        int n = len;
        if (n != 0) {
            float fontsize = uiScale * BASE_TAG_TEXTSIZE;
            int border = (int) (BASE_TAG_BODER * uiScale);// 边框宽度
            if (border < 2) {
                border = 2;
            }
            int r = (int) (BASE_TAG_RADIUS * uiScale);
            // Weight sum n, with zero width and weight 1 on each tab, splits the bar into n equal
            // parts.
            tagLayout.setWeightSum(n);
            int height = (int) (BASE_TAG_HEIGHT * uiScale);
            // The selected state is listed first because ColorStateList uses the first matching
            // entry and the empty default set matches every state; the StateListDrawable states
            // below follow the same order.
            int[][] states = new int[][] {new int[] {android.R.attr.state_selected}, new
                    int[0],/* default state */
};
            ColorStateList textColor = new ColorStateList(states, new int[] {
                    COLOR_TAG_SELECTED_TEXTCOLOR, COLOR_TAG_NORMAL_TEXTCOLOR
            });
            for (int i = 0; i < n; i++) {
                TextView tv = new TextView(getContext());
                items.add(tv);
                tv.setTag(i);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
                tv.setTextColor(textColor);
                StateListDrawable bg = new StateListDrawable();
                // Only the first and last tabs get corner radii, set on their outer-end pairs, so
                // the row's ends follow the rounded container; middle tabs use radius 0. With a
                // single tag only this first branch runs.
                if (i == 0) {
                    float[] radii = new float[] {
                            r, r, 0, 0, 0, 0, r, r
                    };
                    bg.addState(new int[] {android.R.attr.state_selected}, ParkUIUtils
                            .getGradientDrawable(0, 0x00FFFFFF, radii, COLOR_TAG_SELECTED_TEXTBG));
                    bg.addState(new int[0], /* default stat */ ParkUIUtils.getGradientDrawable
                            (0, 0x00FFFFFF, radii, COLOR_TAG_NORMAL_TEXTBG));
                } else if (i == n - 1) {
                    float[] radii = new float[] {
                            0, 0, r, r, r, r, 0, 0
                    };
                    bg.addState(new int[] {android.R.attr.state_selected}, ParkUIUtils
                            .getGradientDrawable(0, 0x00FFFFFF, radii, COLOR_TAG_SELECTED_TEXTBG));
                    bg.addState(new int[0], /* default state */ ParkUIUtils.getGradientDrawable
                            (0, 0x00FFFFFF, radii, COLOR_TAG_NORMAL_TEXTBG));
                } else {
                    bg.addState(new int[] {android.R.attr.state_selected}, ParkUIUtils
                            .getGradientDrawable(0, 0x00FFFFFF, 0, COLOR_TAG_SELECTED_TEXTBG));
                    bg.addState(new int[0], /* default state */ ParkUIUtils.getGradientDrawable
                            (0, 0x00FFFFFF, 0, COLOR_TAG_NORMAL_TEXTBG));
                }
                if (Build.VERSION.SDK_INT >= 16) {
                    tv.setBackground(bg);
                } else {
                    tv.setBackgroundDrawable(bg);
                }
                // Tab height leaves room for the top and bottom padding, e.g. uiScale 1 gives 64 -
                // 2 * 2 = 60 px.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, height - border
                        * 2);
                llp.weight = 1;
                // Every tab after the first is pushed right by one border width, leaving a white
                // divider line.
                if (i > 0)
                    llp.leftMargin = border;
                tv.setLayoutParams(llp);
                tagLayout.addView(tv);
                tv.setOnClickListener(this);
            }
            // Text and selection are set in a second pass, after every tab has been created and
            // attached.
            for (int i = 0; i < n; i++) {
                items.get(i).setText(tags[i]);
                items.get(i).setSelected(selected == i);
            }
            selectedIndex = selected;
            // Reports the selected value as given, with moveMode 150; a value outside 0..n-1
            // leaves no tab selected.
            callback.clickItem(selected, 150);
        }
    }

    /**
     * Creates the bar with search shown and attaches it to the parent; the constructor has already
     * set top-aligned layout params.
     */
    public static CommonMainTitleUImine setup(Activity act, RelativeLayout parent, float uiScale,
            Callback callback) {
        CommonMainTitleUImine view = new CommonMainTitleUImine(act, uiScale, callback, false);
        parent.addView(view);
        return view;
    }

    public static CommonMainTitleUImine setup(Activity act, RelativeLayout parent, float uiScale,
            Callback callback, boolean hideSearch) {
        CommonMainTitleUImine view = new CommonMainTitleUImine(act, uiScale, callback, hideSearch);
        parent.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // back and search are matched by identity; any other clicked view is treated as a possible
        // tab.
        if (v.equals(back)) {
            callback.clickBack();
        } else if (v.equals(search)) {
        	MobclickAgent.onEvent(act, "clickMybookSearch");
            callback.clickSearch();
        } else {
            /* 标签被点击了 */
            Object obj = v.getTag();
            // Only views whose tag is an Integer smaller than the current tab count are handled as
            // tabs.
            if (obj != null && obj instanceof Integer && items != null) {
                int len = items.size();
                int index = (Integer) obj;
                if (index < len) {
                    // Tabs 0 to 2 each log their own analytics event; later tabs only reach the
                    // callback.
                    switch (index) {
                        case 0:
                            MobclickAgent.onEvent(act, "clickMybookSpecial");
                            break;
                        case 1:
                            MobclickAgent.onEvent(act, "clickMybookFeatured");
                            break;
                        case 2:
                            MobclickAgent.onEvent(act, "clickMybookAll");
                            break;
                        default:
                            break;
                    }
                    // The callback runs before selectedIndex changes, so getSelectedIndex still
                    // returns the old tab inside clickItem. Clicking the tab that is already
                    // selected calls the callback again.
                    callback.clickItem(index, 0);
                    selectedIndex = index;
                    for (int i = 0; i < len; i++) {
                        items.get(i).setSelected(i == index);
                    }
                }
            }
        }
    }

    /**
     * 获取选项数据对应的下标
     */
    public int getSelectedIndex() {
        // Returns -1 until setData runs, then the last value passed in or chosen, even if it is
        // outside the tab range.
        return selectedIndex;
    }

    /**
     * 选中index
     */
    public void setSelected(int index) {
        int len = items.size();
        // Unlike a click, an index outside the range or equal to the current selection is ignored
        // and does not reach the callback.
        if (index >= 0 && index < len && index != selectedIndex) {
            callback.clickItem(index, 0);
            selectedIndex = index;
            for (int i = 0; i < len; i++) {
                items.get(i).setSelected(i == index);
            }
        }
    }
}
