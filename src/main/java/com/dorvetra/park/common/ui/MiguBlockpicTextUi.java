/*
 * Shows a block's resources as a vertical column of child views followed by a light grey spacer
 * strip, reusing existing children where it can. The constructor builds the fixed structure: an
 * inner vertical layout holding one child per resource, then the spacer. setData reconciles that
 * inner layout against the block's contents and asks the callback for a new view whenever a slot's
 * resource type no longer matches. Every child of the inner layout is cast to IXbResUI, so only
 * views implementing it may be added there.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

public class MiguBlockpicTextUi extends LinearLayout implements IBlockUI{
    private LinearLayout layout;
    private XbResourceBlock block;
    private Activity act;
    private float uiScale;
    private IXbResBlockLineUICallback callback;
    /**
     * uiScale sizes the item margins and the inner padding, while the spacer is sized from
     * Manager.getUiScaleX instead.
     */
    public MiguBlockpicTextUi(Activity act, float uiScale, IXbResBlockLineUICallback callback) {
        super(act.getApplicationContext());
        this.act=act;
        this.uiScale=uiScale;
        this.callback=callback;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // Right padding comes from getLeft with isFirst true, which returns BASE_MARGINH whatever
        // the type; with uiScale 1.5 that is (int)(26 * 1.5) = 39 px.
        layout.setPadding(0, 0, (int)(XbResBlockUIData.getLeft(-1, true) *uiScale), 0);
        addView(layout);
        float scale=Manager.getUiScaleX(act);
        View blankView=new View(act);
        blankView.setBackgroundColor(0xFFF0F0F0);
        // Spacer is 22 units tall with a 10-unit gap above it; the height assignment below repeats
        // the value already passed here.
        LayoutParams blankParams=new LayoutParams(LayoutParams.MATCH_PARENT,Math.round(22*scale));
        blankParams.topMargin=Math.round(10*scale);
        blankParams.height=Math.round(22*scale);
        blankView.setLayoutParams(blankParams);
        addView(blankView);
    }
    
    /**
     * Returns -1 until setData has been given a block.
     */
    public int getResType() {
        return block!=null ? block.getResType() : -1;
    }
    
    public void setData(XbResourceBlock block) {
        setData(block, false);
    }

    /**
     * block must not be null, since its contents are read unconditionally; children whose type
     * still matches are updated in place and keep their existing layout params.
     */
    public void setData(XbResourceBlock block, boolean needTopPadding) {
        // When the base type differs from the previous block's, all children are dropped, so every
        // slot is rebuilt through the callback.
        if (this.block != null
                && XbResourceType.getBaseType(this.block.getResType()) != XbResourceType.getBaseType(block
                        .getResType())) {
            layout.removeAllViews(); // 基础类型变化时清空子视图
        }
        this.block = block;
        int count = layout.getChildCount();
        ArrayList<XbResource> contents = block.getContents();
        int size  = contents.size();
        // More children than resources: walk backwards so that removing a surplus or mismatched
        // child at i never shifts the indexes still to be visited. With 5 children and 3
        // resources, indexes 4 and 3 are removed, then 2, 1 and 0 are checked.
        if (count >= size) {
            for (int i = count - 1; i >= 0; i--) {
                if (i < size) {
                    XbResource item = contents.get(i);
                    View child = layout.getChildAt(i);
                    if (((IXbResUI) child).getResType() == item.getResType()) {
                        ((IXbResUI) child).setData(contents.get(i), block.getResType(),
                                needTopPadding);
                    } else {
                        layout.removeViewAt(i);
                        IXbResUI ui = null;
                        ui = this.callback.getXbResUI(item.getResType(), 12, item, block);
                        // If the callback returns null here, nothing is inserted at i, so the
                        // column holds fewer children than contents.
                        if (ui != null) {                        
                            ui.setData(contents.get(i), block.getResType(),
                                    needTopPadding);
                            // Each created item is indented 24 units and all but the first get 24
                            // units above; indexOf compares with equals, so an item equal to the
                            // first element also gets no top margin.
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int) (24 * uiScale );
                          if (block.getContents().indexOf(item) != 0 ) {
                              params.topMargin = (int) (24 * uiScale);
                        }

                            ((View) ui).setLayoutParams(params);
                            layout.addView((View) ui, i);                
                        }
                    
                    }
                } else {
                    layout.removeViewAt(i);
                }       
            }
        } else {
            // Fewer children than resources: walk forwards, replacing mismatches at existing
            // indexes and appending for indexes past the current child count.
            for (int i = 0; i < size; i++) {
                XbResource item = contents.get(i);
                if (i < count) {
                    View child = layout.getChildAt(i);
                    if (((IXbResUI) child).getResType() == item.getResType()) {
                        ((IXbResUI) child).setData(contents.get(i), block.getResType(),
                                needTopPadding);
                    } else {
                        layout.removeViewAt(i);
                         IXbResUI ui = null;
                         ui = this.callback.getXbResUI(item.getResType(), 12, item, block);                
                        if (ui != null) {   
                            ui.setData(contents.get(i), block.getResType(),
                                    needTopPadding);
                            LayoutParams params = new LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int) (24 * uiScale);
                            if (block.getContents().indexOf(item) != 0) {
                                params.topMargin = (int) (24 * uiScale);
                            }
    
                            ((View) ui).setLayoutParams(params);
                            layout.addView((View)ui,i);
                        } else {
                            // A null from the callback is filled with a placeholder so the slot
                            // still exists and later children stay at the indexes matching
                            // contents; its type of -1 makes the next setData replace it unless
                            // the resource also reports -1.
                            ui = new DefaultIXbResUI(getContext());
                            layout.addView((View) ui,i);
                        }
                    }
                }else{
                    IXbResUI ui = null;
                    // Slots past the existing children are appended; a null from the callback
                    // leaves the slot out.
                    ui = this.callback.getXbResUI(item.getResType(), 12, item, block);
                    if (ui != null) {
                        ui.setData(contents.get(i), block.getResType(),
                                needTopPadding);
                        LayoutParams params = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int) (24 * uiScale);
                        if (block.getContents().indexOf(item) != 0) {
                            params.topMargin = (int) (24 * uiScale);
                        }
                        ((View) ui).setLayoutParams(params);
                        layout.addView((View)ui);
                    }
                }
            }
        }
    }
    
    


    
    /**
     * Empty placeholder view whose setData ignores its input and whose type is always -1.
     */
    private class DefaultIXbResUI extends View implements IXbResUI {

        public DefaultIXbResUI(Context context) {
            super(context);
        }

        public int getResType() {
            return -1;
        }

        public void setData(XbResource res, int blockResType,
                boolean needTopPadding) {
            
        }
        
    }
}
