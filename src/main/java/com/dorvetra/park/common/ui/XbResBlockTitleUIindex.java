/*
 * Builds a block header: an icon, a title and a right-aligned "更多 >" link inside an inner layout,
 * with a thin divider and a spacer placed beneath it. The constructor creates all views once;
 * setData then shows or hides parts of them based on the entity it receives. A tap on the link
 * passes that entity's I, T and G values and the activity to TitleMore.dealMoreLinkindex. Sizes
 * are base values multiplied by uiScale and truncated to whole pixels.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

public class XbResBlockTitleUIindex extends RelativeLayout implements OnClickListener{
    public interface Callback {
        void showAll(String title);
    }
    private static final int BASE_MORE_TEXTSIZE = 30;
    private static final int BASE_TITLE_TEXTSIZE = 30;
    private static final int COLOR_TITLE_TEXTSIZE = 0xFF646464;
    /**
     * Copied from XbResBlockUIData when this class initialises, so later assignments to those
     * public static fields do not reach these constants.
     */
    private static final int BASE_PADDINGV = XbResBlockUIData.BASE_MARGINV;
    private static final int MORE_TEXT_COLOR = 0xFF8F8F8F;
    private static final int BASE_PADDINGH = XbResBlockUIData.BASE_MARGINH;
    
    private Callback callback;
    private View line;
    private TextView more;
    private ImageView titleView;
    private TextView title;
    private Activity act;
    private IndexBean.ResultEntity blockTitle;
    private RelativeLayout titleLayout;
    private View placeholder;

    /**
     * Ids are assigned to the inner layout and the icon because the title, divider and spacer
     * position themselves against them with RIGHT_OF and BELOW rules.
     */
    public XbResBlockTitleUIindex(Activity act, float uiScale, Callback callback) {
        super(act.getApplicationContext());
        this.act = act;
        this.callback = callback;
        int paddingH = (int)(BASE_PADDINGH * uiScale);
        int paddingV = (int)(BASE_PADDINGV * uiScale);
        
        Context context = act.getApplicationContext();
        setBackgroundColor(0xffffffff); 
        titleLayout=new RelativeLayout(act);        
        RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.bottomMargin=(int) (10*uiScale);
        titleLayout.setLayoutParams(params);
        titleLayout.setId(R.id.layout_title);
        addView(titleLayout);
        
        titleView = new ImageView(act);
        titleView.setId(R.id.icon_title);
        // Icon is a 40-unit square; with uiScale 0.75 that is 30 px, placed 25 units from the
        // left.
        int titleViewSize=(int) (40*uiScale);
        RelativeLayout.LayoutParams params1 =  new RelativeLayout.LayoutParams(titleViewSize,titleViewSize);
        params1.leftMargin = (int) (25 * uiScale);
        params1.topMargin = paddingV;
        titleView.setLayoutParams(params1);
        titleLayout.addView(titleView);
        title = new TextView(context);
        title.setId(R.id.qualityblocktitle_title);
        title.setTextColor(0xFFF5A623);
        // Size is in raw pixels, 30 * uiScale, so uiScale 0.5 gives 15 px regardless of the user's
        // font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TITLE_TEXTSIZE * uiScale);
        title.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams params2 =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF,R.id.icon_title);
        params2.leftMargin=(int) (15 * uiScale);
        params2.topMargin=paddingV;
        title.setLayoutParams(params2);
        titleLayout.addView(title);
        more = new TextView(context);
        more.setText("更多 >");
        more.setGravity(Gravity.CENTER_VERTICAL);
        // An empty state set matches every state, so it must come after the pressed entry or the
        // pressed colour would never be chosen.
        int[][] states = new int[][]{      
                new int[]{android.R.attr.state_pressed},  
                new int[]{} 
        };  
    
        int[] colors = new int[]{0xFF926137,0xFF926137};        
        ColorStateList textcolor = new ColorStateList(states, colors); 
        more.setTextColor(textcolor);
        more.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_MORE_TEXTSIZE * uiScale);
        RelativeLayout.LayoutParams params3 =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.rightMargin=(int) (25 * uiScale);
        params3.topMargin=paddingV;
        more.setLayoutParams(params3);
        // Only this link is registered, so onClick handles nothing else.
        more.setOnClickListener(this);
        titleLayout.addView(more);
        
        line = new View(context);
        line.setId(R.id.qualityblocktitle_title_line);
        line.setBackgroundColor(0xFFF3E1D0);
        // The divider is 3 raw pixels tall, not scaled by uiScale.
        RelativeLayout.LayoutParams params4  = new RelativeLayout.LayoutParams(   
                ViewGroup.LayoutParams.MATCH_PARENT, 3);
        params4.leftMargin = paddingH;
        params4.rightMargin = paddingH;
        params4.addRule(RelativeLayout.BELOW, R.id.layout_title);
        line.setLayoutParams(params4);
        addView(line);
        placeholder = new View(context);
        RelativeLayout.LayoutParams params5  = new RelativeLayout.LayoutParams(   
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(20 * uiScale));
        // Spacer and divider are both anchored directly below the inner layout, so they start at
        // the same vertical position and overlap.
        params5.addRule(RelativeLayout.BELOW, R.id.layout_title);        
        placeholder.setLayoutParams(params5);
        addView(placeholder);
        // The root sets its own RelativeLayout params with a 10-unit top margin; a parent adding
        // this view may replace them.
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params6.topMargin=(int) (10*uiScale);
        setLayoutParams(params6);
        
    }
    /**
     * A null entity hides the whole header. A null or empty title hides the inner layout and
     * divider but leaves the root's visibility untouched, so a header hidden by an earlier null
     * stays hidden.
     */
    public void setData(IndexBean.ResultEntity blockTitle) {
        this.blockTitle = blockTitle;
        if(blockTitle == null) {
            setVisibility(GONE);
        } else {
            String titleString = blockTitle.getTitle();
            if (titleString == null || "".equals(titleString)) {
                
                title.setVisibility(GONE);
                line.setVisibility(GONE);
                titleLayout.setVisibility(GONE);
                
            } else {
                line.setVisibility(VISIBLE);
                titleLayout.setVisibility(VISIBLE);
                // Needed because an earlier null entity left the root GONE.
                setVisibility(VISIBLE);
                title.setVisibility(VISIBLE);
                ImageHelper.setImageWithCache(blockTitle.getIcon(), titleView,-1,true,true,0);
                title.setText(titleString);
                
            }
            // Types 5 and 10 drop the spacer; every other type shows it.
            if(blockTitle.getType()==5||blockTitle.getType()==10){
                placeholder.setVisibility(GONE);
            }else{
                placeholder.setVisibility(VISIBLE);
            }
            // A G value of 0 hides the link; any other value shows it.
            more.setVisibility(blockTitle.getG() == 0 ? GONE : VISIBLE);
        } 
    }
    @Override
    public void onClick(View v) {
        // Uses the entity from the latest setData; does nothing before the first call or after a
        // null one.
        if (blockTitle != null) {
                TitleMore.dealMoreLinkindex(blockTitle.getI(), blockTitle.getT(), blockTitle.getG(), act,null);
            
        }
    }
}
