/*
 * Lays out a block's items in a TableLayout, with the first three in a TableRow and the rest in a
 * LinearLayout below it. setData(block, boolean) reconciles views with items the same way
 * SpecialBodyClassUI does, using div 3 and placing the containers in the opposite order. Matching
 * views are reused and the others are replaced from SpecialBodyUICallBack. setData(block, special)
 * also keeps the SpecialBean, which onClick needs before it can start SpecialDorveTraActivity. The
 * constructor fixes each container's position in the TableLayout, and setData reads them back by
 * that position.
 */
package com.dorvetra.special.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dorvetra.special.activity.SpecialDorveTraActivity;
import com.dorvetra.special.bean.SpecialBean;

import java.util.ArrayList;

/**
 * Three-column variant: the first three items go in a TableRow and later items in a LinearLayout.
 * Tapping that LinearLayout opens SpecialDorveTraActivity.
 */
public class SpecialBodyDorveTraUI extends RelativeLayout implements IBlockUI,View.OnClickListener {
	private Activity act;
    private Context context;
    private TableLayout layout;
    private TableRow[] child;
    private TableRow[] tableRows;
    private float uiScale;
    private XbResourceBlock block;
 	/**
 	 * Null until setData(block, special) runs; while null, taps on the LinearLayout do nothing.
 	 */
 	private SpecialBean special;
 	private TableRow tableRow1;
    private LinearLayout linearLayout;
    private SpecialBodyUICallBack callback;
    /**
     * Set as the LinearLayout's tag so onClick can recognise taps on it.
     */
    private static final int VIEW_TAG = 1;
 
	public SpecialBodyDorveTraUI(Activity act, float uiScale,SpecialBodyUICallBack callback) {
		super(act.getApplicationContext());
		this.act = act;
        this.uiScale = uiScale;
		this.setBackgroundColor(Color.WHITE);
        this.callback=callback;
        // The views are created on the application context; the two containers are created on the
        // Activity.
        context = act.getApplicationContext();
        layout = new TableLayout(context);
        layout.setId(333);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        layout.setLayoutParams(params);
        // Right padding only, getLeft(-1, true) scaled by uiScale and truncated to int.
        layout.setPadding(0,0,(int)(XbResBlockUIData.getLeft(-1,true) * uiScale),   0);
        layout.setStretchAllColumns(false);
        this.addView(layout);
        tableRow1 = new TableRow(act);
        linearLayout = new LinearLayout(act) ;
        // The listener is set on the container itself, not on the item views later added to it.
        linearLayout.setOnClickListener(this);
        // Must be set before any tap, because onClick unboxes the tag and a missing tag would
        // throw.
        linearLayout.setTag(new Integer(VIEW_TAG));

        // Order matters: setData casts child 0 to TableRow and child 1 to LinearLayout.
        layout.addView(tableRow1);
        layout.addView(linearLayout);
	}
	
	public void setData(XbResourceBlock block) {
		
	}

    /**
     * special is stored before delegating so onClick uses the bean that belongs to the block being
     * shown.
     */
    public void setData(XbResourceBlock block,SpecialBean special) {
        this.special=special ;
        setData(block, false);
    }
	 
	/**
	 * Item i sits in the TableRow at position i when i < 3, otherwise in the LinearLayout at
	 * position i - 3. changeNameForSpecialBook is passed unchanged to each item view's setData.
	 */
	public void setData( XbResourceBlock block, boolean changeNameForSpecialBook) {
		TableRow tableRow0 = (TableRow)layout.getChildAt(0);
		LinearLayout tableRowT = (LinearLayout) layout.getChildAt(1);

        // Rows are cleared only when the base resource type changes; this.block is still the
        // previous block here, also when called through setData(block, special).
        if (this.block != null && (XbResourceType.getBaseType(this.block.getResType()) !=
                XbResourceType
                        .getBaseType(block.getResType())))  //如果重新加载的跟原来的block是同一组资源，则不要removeAllView之后再addView
        {
            tableRow0.removeAllViews();
            tableRowT.removeAllViews();
        }

		// Assigned only after the comparison above, which needs the previous block.
		this.block = block;

		ArrayList<XbResource> list = block.getContents();
        int listSize = list.size();
        // div is how many items go in the TableRow: items 0 to 2.
        int div = 3;
        int childCount = tableRow0.getChildCount() + tableRowT.getChildCount();
        // Example with 5 views and 4 items: i = 4 removes LinearLayout position 1, i = 3 updates
        // LinearLayout position 0 with item 3, and i = 2 to 0 update the TableRow.
        if (childCount >= listSize) {
            for (int i = childCount - 1; i >= 0; i--) {
                if (i < listSize) {
                    XbResource xbResource = list.get(i);
                    if (i < div) {
                        View view = tableRow0.getChildAt(i);
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                        } else {
                            tableRow0.removeViewAt(i);
                            // The index passed is the item's place in the whole list, not its
                            // position in the row.
                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            if (xbResUI != null) {
                                xbResUI.setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Only item 0 gets the first-item margin from getLeft.
                                params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params1);
                                tableRow0.addView((View) xbResUI, i);
                            }
                        }

                    } else {
                        View view = tableRowT.getChildAt(i-div);
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                        } else {
                            tableRowT.removeViewAt(i -div);
                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            if (xbResUI != null) {

                                xbResUI.setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Here the flag is true for item 3, the first view of the
                                // LinearLayout, rather than for item 0.
                                params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i-div == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params1);
                                tableRowT.addView((View) xbResUI, i - div);
                            }
                        }

                    }
                } else if (i < div) {
                    // Views with no matching item are dropped from the highest index down.
                    tableRow0.removeViewAt(i);
                } else {
                    tableRowT.removeViewAt(i - div);
                }
            }
        } else {
            // Fewer views than items: reconcile the existing positions in order, then append the
            // rest.
            for (int i = 0; i < listSize; i++) {
                XbResource xbResource = list.get(i);
                if (i < childCount) {
                    if (i < div) {
                        View view = tableRow0.getChildAt(i);
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                        } else {
                            tableRow0.removeViewAt(i);

                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            if (xbResUI != null) {
                                xbResUI.setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                                TableRow.LayoutParams params1 = new TableRow.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params1);
                                tableRow0.addView((View) xbResUI, i);
                            } else {
                                // The placeholder has type -1, so the next setData replaces it
                                // unless that item's type is also -1.
                                DefaultIXbResUI tempView = new DefaultIXbResUI(this.getContext());
                                tableRow0.addView((View) tempView, i);
                            }
                        }


                    } else {
                        View view = tableRowT.getChildAt(i-div);
                        if (((IXbResUI) view).getResType() == xbResource.getResType()) {
                            ((IXbResUI) view).setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                        } else {
                            tableRowT.removeViewAt(i-div);
                            IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                            if (xbResUI != null) {
                                xbResUI.setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                                TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // i is at least div here, so the first-item flag passed to getLeft
                                // is false.
                                params.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                                ((View) xbResUI).setLayoutParams(params);
                                tableRowT.addView((View) xbResUI, i-div);
                            } else {
                                DefaultIXbResUI tempView = new DefaultIXbResUI(this.getContext());
                                tableRowT.addView((View) tempView,i-div);
                            }
                        }

                    }
                } else {

                    // Example with no views and 5 items: items 0 to 2 fill the TableRow and items
                    // 3 and 4 the LinearLayout.
                    IXbResUI xbResUI = callback.getXbResUI(xbResource.getResType(), this.block, i);
                    if (xbResUI != null) {
                        xbResUI.setData(list.get(i), this.block.getResType(), changeNameForSpecialBook);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int) (XbResBlockUIData.getLeft(xbResource.getResType(), (i == 0)) * uiScale);
                        ((View) xbResUI).setLayoutParams(params);
                        if (i < div) {
                            tableRow0.addView((View) xbResUI);
                        } else {
                            tableRowT.addView((View) xbResUI);
                        }

                    } else {
                        // A placeholder is still appended so that later items keep the positions
                        // their indexes map to.
                        DefaultIXbResUI tempView = new DefaultIXbResUI(this.getContext());
                        if (i < div) {
                            tableRow0.addView((View) tempView);
                        } else {
                            tableRowT.addView((View) tempView);
                        }
                    }
                }

            }
        }

        // Runs after reconciling, so it also covers a view just inserted at LinearLayout position
        // 0, which holds item 3.
        View view1 = tableRowT.getChildAt(0);
        if(view1!=null){
        	view1.setClickable(false);//禁用3+1
        }

	}

    /**
     * Fixed type this block UI reports through IBlockUI.
     */
    @Override
	public int getResType() {		
		return 48;
	}

    /**
     * Empty placeholder that ignores setData and reports type -1.
     */
    private class DefaultIXbResUI extends View implements IXbResUI{
        public DefaultIXbResUI(Context context){
            super(context);
        }
        @Override
        public int getResType() {
            return -1;
        }

        @Override
        public void setData(XbResource xbResource, int resType, boolean isNeedRotate) {

        }
    }
	@Override
	public void onClick(View v) {
        // The Integer tag is unboxed for comparison with VIEW_TAG; only the LinearLayout is
        // registered with this listener.
        Integer tag = (Integer) v.getTag();
        if (tag == VIEW_TAG) {

            if(this.special !=null){
                // SpecialDorveTraActivity receives the current bean's orid, plus the value 1 under
                // the "com.dorvetra.special.activity" key.
                Intent intent = new Intent(act,SpecialDorveTraActivity.class);
                intent.putExtra("orid",this.special.getOrid());
                intent.putExtra("com.dorvetra.special.activity", 1);
                act.startActivity(intent);

            }
        }
		
	}

}
