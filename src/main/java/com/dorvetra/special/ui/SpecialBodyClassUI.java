/*
 * Shows a block's items in two stacked containers inside a TableLayout: item 0 goes in a
 * LinearLayout and every later item in a TableRow below it. setData(block, boolean) matches
 * existing child views to the block's items by index. A view is reused when its resource type
 * equals the item's; otherwise SpecialBodyUICallBack supplies a replacement. The constructor fixes
 * each container's position in the TableLayout, and setData reads them back by that position on
 * every call. The previous block is kept in a field so the next call can compare resource groups.
 */
package com.dorvetra.special.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.common.ui.IBlockUI;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockUIData;
import com.dorvetra.special.bean.SpecialBean;

import java.util.ArrayList;

public class SpecialBodyClassUI extends RelativeLayout implements IBlockUI {
    private Context context;
    private TableLayout layout;
    private TableRow[] tableRows;
    private TableRow[] child;
    private Activity act;
    private float uiScale;
    /**
     * Last block given to setData(block, boolean); null until the first call, so the first call
     * never clears the containers.
     */
    private XbResourceBlock block;
    private TableRow tableRow1 ;
    private LinearLayout  linearLayout;
    /**
     * Supplies item views; when it returns null, the reverse branch inserts nothing and the
     * forward branch inserts a placeholder.
     */
    private SpecialBodyUICallBack callback;


    public SpecialBodyClassUI(Activity act, float uiScale,SpecialBodyUICallBack callback) {
        // The view itself is built on the application context, while the two containers below are
        // built on the Activity.
        super(act.getApplicationContext());
        this.act = act;
        this.uiScale = uiScale;
        this.setBackgroundColor(Color.WHITE);
        this.callback=callback;
        context = this.getContext();
        layout = new TableLayout(context);
        layout.setId(333);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        layout.setLayoutParams(params);
        // Right padding only, from getLeft(-1, true) scaled by uiScale and truncated by the int
        // cast: 15 with uiScale 1.5 gives 22 px.
        layout.setPadding(0,0,(int)(XbResBlockUIData.getLeft(-1, true) * uiScale),   0);

        layout.setStretchAllColumns(false);
        layout.setOrientation(LinearLayout.VERTICAL);

        this.addView(layout);
        // Both containers start empty, so the first setData sees childCount 0 and takes the append
        // branch.
        tableRow1 = new TableRow(act);
        linearLayout = new LinearLayout(act);
        // Order matters: setData casts child 0 to LinearLayout (holding item 0) and child 1 to
        // TableRow (items 1 onward), so swapping these calls breaks those casts.
        layout.addView(linearLayout);
        layout.addView(tableRow1);
    }

    public void setData(XbResourceBlock block) {

    }

    /**
     * Leaves storing the block to setData(block, false), after its type check, so that check
     * compares against the previous block.
     */
    public void setData(XbResourceBlock block,SpecialBean special) {
        setData(block,false);
    }

    /**
     * Item i lives in the LinearLayout at position i when i < div, otherwise in the TableRow at
     * position i - div. The boolean goes unchanged, with the block's resource type, to each item
     * view's setData.
     */
    @Override
    public void setData(XbResourceBlock block, boolean isNeedTopPadding) {
        LinearLayout tableRow0 = (LinearLayout)layout.getChildAt(0);
        TableRow tableRowT = (TableRow) layout.getChildAt(1);

        // Comparing base types instead of exact types lets blocks of one group keep their views;
        // when this.block is null nothing is cleared.
        if (this.block != null && (XbResourceType.getBaseType(this.block.getResType()) !=
                XbResourceType
                        .getBaseType(block.getResType())))  //如果重新加载的跟原来的block是同一组资源，则不要removeAllView之后再addView
        {
            tableRow0.removeAllViews();
            tableRowT.removeAllViews();
        }

        // Stored only after the comparison above, which needs the previous block.
        this.block = block;

        ArrayList<XbResource> list = block.getContents();
        int listSize = list.size();
        // div is how many items go in the first container; here only item 0.
        int div = 1;
        // Every child counted here is cast to IXbResUI in the loops; the views this method adds
        // always implement it.
        int childCount = tableRow0.getChildCount() + tableRowT.getChildCount();
        // When there are at least as many views as items, walk from the last index down. Removing
        // and re-adding at index i then never shifts positions that are still to be visited. Views
        // at indexes at or beyond listSize are removed.
        if (childCount >= listSize) {
            // Example with 3 views and 2 items: i = 2 removes TableRow position 1, i = 1 updates
            // TableRow position 0 with item 1, and i = 0 updates LinearLayout position 0 with item
            // 0.
            for (int i = childCount - 1; i >= 0; i--) {
                if (i < listSize) {
                    XbResource xbResource = list.get(i);
                    if (i < div) {
                        View view = tableRow0.getChildAt(i);
                        // Reuse needs an exact type match; otherwise the view is replaced at the
                        // same position.
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                        } else {
                            tableRow0.removeViewAt(i);
                            // The callback gets the item's index in the whole list, not its
                            // position inside the container.
                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            // A null result leaves this position empty, so the container ends up
                            // one view shorter.
                            if (xbResUI != null) {
                                xbResUI.setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // TableRow.LayoutParams also fits the LinearLayout because it
                                // extends LinearLayout.LayoutParams; i == 0 asks getLeft for the
                                // first item's margin.
                                params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params1);

                                tableRow0.addView((View) xbResUI, i);
                            }
                        }

                    } else if (i >= div) {
                        View view = tableRowT.getChildAt(i-div);
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                        } else {
                            tableRowT.removeViewAt(i -div);
                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            if (xbResUI != null) {
                                xbResUI.setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params1);
                                tableRowT.addView((View) xbResUI, i - div);
                            }
                        }

                    }
                } else if (i < div) {
                    // Positions at or beyond listSize have no item and are dropped, highest index
                    // first.
                    tableRow0.removeViewAt(i);
                } else {
                    tableRowT.removeViewAt(i - div);
                }
            }
        } else {
            // Fewer views than items: walk forward, reconcile the first childCount positions, then
            // append views for the rest.
            for (int i = 0; i < listSize; i++) {
                XbResource xbResource = list.get(i);
                if (i < childCount) {
                    if (i < div) {
                        View view = tableRow0.getChildAt(i);
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                        } else {
                            tableRow0.removeViewAt(i);

                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            if (xbResUI != null) {
                                xbResUI.setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params1);
                                tableRow0.addView((View) xbResUI, i);
                            } else {
                                // The placeholder keeps the position filled so later indexes still
                                // line up; its type -1 makes the next setData replace it unless
                                // that item's type is also -1.
                                DefaultIXbResUI tempView = new DefaultIXbResUI(this.getContext());
                                tableRow0.addView((View) tempView, i);
                            }
                        }


                    } else {
                        View view = tableRowT.getChildAt(i-div);
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                        } else {
                            tableRowT.removeViewAt(i -div);

                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            if (xbResUI != null) {
                                xbResUI.setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params1);
                                tableRowT.addView((View) xbResUI, i - div);
                            } else {
                                DefaultIXbResUI tempView = new DefaultIXbResUI(this.getContext()) ;
                                tableRowT.addView((View) tempView, i-div);

                            }
                        }

                    }
                } else {

                    // Appended in index order; with div 1, item 0 goes to the LinearLayout and
                    // items 1 and 2 become TableRow positions 0 and 1.
                    IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                    if (xbResUI != null) {
                        xbResUI.setData(list.get(i), this.block.getResType(), isNeedTopPadding);
                        TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                        ((View) xbResUI).setLayoutParams(params1);
                        if (i < div) {
                            tableRow0.addView((View) xbResUI);
                        } else {
                            tableRowT.addView((View) xbResUI);
                        }

                    } else if (i < div) {
                        tableRow0.addView(new DefaultIXbResUI(this.getContext()));
                    } else {
                        tableRowT.addView(new DefaultIXbResUI(this.getContext()));
                    }
                }

            }
        }

    }

    /**
     * Empty placeholder that ignores setData and reports type -1, so it never matches an item of
     * another type.
     */
    private class DefaultIXbResUI extends View implements IXbResUI {
        public DefaultIXbResUI(Context context) {
            super(context);
        }

        @Override
        public int getResType() {
            return -1;
        }

        @Override
        public void setData(XbResource xbResource, int defResType, boolean isNeedTopPadding) {

        }
    }

    /**
     * Fixed type this block UI reports through IBlockUI.
     */
    @Override
    public int getResType() {
        return 304;
    }

}
