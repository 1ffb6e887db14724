/*
 * Feeds a RecyclerView with a mixed list of block titles and resource blocks, building a fresh
 * custom view for each bound row and placing it inside the row's RelativeLayout container. setData
 * replaces the list and the SpecialBean that every block view receives. getItemViewType picks the
 * row kind from the element's class and resource type, and onBindViewHolder builds the matching
 * view. The anonymous callback is handed to block views so they can ask for per-item views sized
 * by the block's type and the item's index.
 */
package com.dorvetra.dorvetra.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.special.ui.SpecialBodyClassUI;
import com.dorvetra.special.ui.SpecialBodyUICallBack;
import com.dorvetra.special.ui.SpecialBodyDorveTraUI;
import com.dorvetra.special.ui.SpecialResBlockTitleUI;
import com.dorvetra.ui.item.BlockItemUI;

import java.util.ArrayList;
import java.util.List;

public class ContentViewAdapter extends RecyclerView.Adapter<ContentViewAdapter.ViewHolder> {


    /**
     * Row kinds returned by getItemViewType; onBindViewHolder builds a view only for kinds 1 to 3,
     * so a kind 4 row is left empty.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_DORVETRA = 2;

    private static final int VIEW_CLASS = 3;

    private static final int VIEW_TYPE_MULTILINE = 4;

    public Activity act;
    protected float uiScale;
    private SpecialBean special;

    /**
     * Handed to the class and DorveTra block views; the constants below are base width and height
     * values passed to BlockItemUI together with uiScale.
     */
    private SpecialBodyUICallBack uiCallBack = new SpecialBodyUICallBack() {
        private static final int BASE_BOOK_IMG_SIZE = 224;
        private static final int BASE_BOOK_BIG_IMG_WIDTH = 720;
        private static final int BASE_BOOK_BIG_IMG_HEIGHT = 198;

        private static final int BASE_CLASS_IMG_WIDTH = 348;
        private static final int BASE_CLASS_IMG_HEIGHT = 177;
        private static final int BASE_CLASS_BIG_IMG_WIDTH = 720;
        private static final int BASE_CLASS_BIG_IMG_HEIGHT = 230;

        @Override
        public IXbResUI getXbResUI(int specialId, XbResourceBlock block, int index) {
            // Returns null for any base type other than 48 or 304, so the caller gets no item view
            // for such blocks; e.g. a series type 48 item gets the 720 by 198 size, a non-series
            // one the 224 square.
            IXbResUI ui = null;
            int blockType = XbResourceType.getBaseType(specialId);
            boolean isSeriesType = XbResourceType.isSeriesType(specialId);
            if (blockType == 48) {
                if (isSeriesType) {
                    ui = new BlockItemUI(act, uiScale, false, BASE_BOOK_BIG_IMG_WIDTH, BASE_BOOK_BIG_IMG_HEIGHT);
                } else {
                    ui = new BlockItemUI(act, uiScale, false, BASE_BOOK_IMG_SIZE, BASE_BOOK_IMG_SIZE);
                }
            } else if (blockType == 304) {
                // the first item of a class block is shown as a large banner
                if (index == 0) {
                    ui = new BlockItemUI(act, uiScale, true, BASE_CLASS_BIG_IMG_WIDTH, BASE_CLASS_BIG_IMG_HEIGHT);
                } else {
                    ui = new BlockItemUI(act, uiScale, false, BASE_CLASS_IMG_WIDTH, BASE_CLASS_IMG_HEIGHT);
                }
            }

            return ui;
        }
    };

    /**
     * Holds XbResourceBlockTitle, XbResourceBlock or other objects, and its order is the row
     * order.
     */
    private List<Object> listData = new ArrayList<>();

    public ContentViewAdapter(Activity act) {
        this.act = act;
        // The scale is read once at construction and shared by every view this adapter and its
        // callback build.
        uiScale = Manager.getUiScaleX(act);
    }

    public void setData(ArrayList<Object> list, SpecialBean special) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list are not seen; nothing here notifies the RecyclerView, so the caller triggers the
        // refresh after setData.
        listData.clear();
        listData.addAll(list);

        this.special = special;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row kind inflates the same list_item layout; the kind-specific view is added into
        // its item container at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        ViewHolder hoder = new ViewHolder(view);
        return hoder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);


        // convertView starts null, so findOldView is false and each branch below builds a new view
        // for this bind.
        View convertView = null;

        boolean findOldView = convertView != null;

        // Each branch sizes its view to full width and content height, then fills it with the
        // element cast to the class that getItemViewType matched for this position.
        if (viewType == VIEW_TYPE_TITLE) {
            if (findOldView && (convertView instanceof SpecialResBlockTitleUI) ) {
                ((SpecialResBlockTitleUI) convertView).setData((XbResourceBlockTitle) getItem(position));
            } else {
                convertView = new SpecialResBlockTitleUI(act, uiScale);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ((SpecialResBlockTitleUI) convertView).setData((XbResourceBlockTitle) getItem(position));
            }
        } else if (viewType == VIEW_CLASS) {
            if (findOldView && (convertView instanceof SpecialBodyClassUI) ) {
                ((SpecialBodyClassUI) convertView).setData((XbResourceBlock) getItem(position), this.special);
            } else {
                convertView = new SpecialBodyClassUI(act, uiScale, uiCallBack);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ((SpecialBodyClassUI) convertView).setData((XbResourceBlock) getItem(position), this.special);
            }
        } else if (viewType == VIEW_DORVETRA) {
            if (findOldView && (convertView instanceof SpecialBodyDorveTraUI)) {
                ((SpecialBodyDorveTraUI) convertView).setData((XbResourceBlock) getItem(position), this.special);
            } else {
                convertView = new SpecialBodyDorveTraUI(act, uiScale, uiCallBack);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ((SpecialBodyDorveTraUI) convertView).setData((XbResourceBlock) getItem(position), this.special);
            }
        }

        // For kind 4 or the fallback kind convertView stays null, so after this clear the row
        // shows nothing.
        holder.mTextView.removeAllViews();
        if(convertView != null){
            // The container is cleared first, so a recycled holder shows only the view for this bind.
            holder.mTextView.addView(convertView);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // listData.get throws for an out-of-range position, unlike getItem, which returns null.
        Object obj = listData.get(position);
        if (obj != null) {
            if (obj instanceof XbResourceBlockTitle) {
                return VIEW_TYPE_TITLE;
            }else if (obj instanceof XbResourceBlock) {
                // Example: a block whose resource type is 48 yields kind 2 and is drawn by
                // SpecialBodyDorveTraUI; 304 yields kind 3.
                switch (((XbResourceBlock) obj).getResType()) {
                    case 304:
                        return VIEW_CLASS;
                    case 48:
                        return VIEW_DORVETRA;
                    default:
                        return VIEW_TYPE_MULTILINE;
                }
            }
        }


        // A null or unrecognized element falls back to the RecyclerView default of 0, which no
        // bind branch handles, so that row stays empty.
        return super.getItemViewType(position);
    }

    /**
     * Bounds-checked access that returns null for negative or past-end positions instead of
     * throwing.
     */
    public Object getItem(int position) {
        if (position < listData.size() && position >= 0) {
            return listData.get(position);
        }
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mTextView;

        public ViewHolder(View v) {
            super(v);
            // mTextView is the RelativeLayout with id item; onBindViewHolder clears and refills it
            // on every bind.
            mTextView = (RelativeLayout) v.findViewById(R.id.item);
        }
    }
}
