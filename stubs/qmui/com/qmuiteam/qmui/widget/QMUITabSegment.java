// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (icon above text); a click selects a tab, tells the listeners and, when set up
 * with a ViewPager, turns the pager to that page.
 */
public class QMUITabSegment extends HorizontalScrollView {
    public final Container mContentLayout;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int normalColor = 0xFF666666;
    private int selectedColor = 0xFF000000;
    private int selectedIndex = -1;
    private ViewPager viewPager;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mContentLayout = new Container(context);
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        /**
         * Nothing in this stub calls onDoubleTap, which QMUI calls when a tab is tapped twice.
         */
        void onDoubleTap(int index);
    }

    public static class Tab {
        private Drawable normalIcon;
        private Drawable selectedIcon;
        private final CharSequence text;

        /**
         * dynamicChangeIconColor is ignored: QMUI tints the icons with the tab colours when it is
         * true, but here they are drawn as given.
         */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }

        public void setNormalIcon(Drawable icon) {
            normalIcon = icon;
        }

        public void setSelectedIcon(Drawable icon) {
            selectedIcon = icon;
        }

        public CharSequence getText() {
            return text;
        }
    }

    public class TabItemView extends LinearLayout {
        private final TextView textView;

        TabItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public class Container extends LinearLayout {
        private final TabAdapter adapter = new TabAdapter();

        Container(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public TabAdapter getTabAdapter() {
            return adapter;
        }
    }

    public class TabAdapter {
        private final List<TabItemView> views = new ArrayList<>();

        public List<TabItemView> getViews() {
            return views;
        }
    }

    public QMUITabSegment addTab(Tab tab) {
        tabs.add(tab);
        final TabItemView view = new TabItemView(getContext());
        final int index = mContentLayout.getTabAdapter().getViews().size();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        mContentLayout.getTabAdapter().getViews().add(view);
        mContentLayout.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        updateTabView(index);
        return this;
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void notifyDataChanged() {
        for (int i = 0; i < tabs.size(); i++) {
            updateTabView(i);
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (index == selectedIndex) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(index);
            return;
        }
        int previous = selectedIndex;
        selectedIndex = index;
        if (previous >= 0) {
            updateTabView(previous);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(previous);
        }
        updateTabView(index);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(index);
    }

    /**
     * useAdapterTitle is ignored: unlike QMUI, no tabs are made from the adapter's page titles, so
     * they must be added with addTab.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    private void updateTabView(int index) {
        Tab tab = tabs.get(index);
        TextView text = mContentLayout.getTabAdapter().getViews().get(index).getTextView();
        boolean selected = index == selectedIndex;
        text.setText(tab.text);
        text.setTextColor(selected ? selectedColor : normalColor);
        text.setCompoundDrawables(null, selected ? tab.selectedIcon : tab.normalIcon, null, null);
    }
}
