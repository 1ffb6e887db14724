/*
 * Builds a fixed-height edit bar with a select-all toggle and a delete action separated by a thin
 * vertical line, and keeps it in step with an ISelectInterface. The constructor lays the views out
 * once. refresh then reads mode, data and selection state from the listener to set visibility,
 * enabled state and the toggle label. Clicks go back to the listener as clearSelected, selectAll
 * or deleteSelected. The bar does not watch the listener, so callers must call refresh after
 * selection changes.
 */
package com.dorvetra.audio.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.park.ui.ISelectInterface;

/**
 *音频编辑
 */
public class AudioEditItemUI extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout container;
    private TextView selectAllText;
    private TextView deleteText;
    /**
     * Supplies the selection state read by refresh and receives the actions chosen in onClick.
     */
    private ISelectInterface listener;
    private static final int BG_COLOR =0xfff7f7f7;
    /**
     * Sizes below are design units multiplied by the density passed to the constructor, e.g.
     * ITEM_HEIGHT 66 at density 2.0 gives a 132-pixel row.
     */
    private static final int ITEM_HEIGHT = 66;
    private static final int SPLIT_HEIGHT = 50;
    private static final int TEXT_SIZE= 32;
    private static final int TEXT_COLOR =0xff666666;
    private static final int SPLIT_COLOR =0xffcccccc;
    private static final int PADDING_LARGE = 34;
    private static final int PADDING_SMALL = 28;

    public AudioEditItemUI(Context context , float density, ISelectInterface l) {
        super(context);
        listener = l;
        setBackgroundColor(BG_COLOR);
        initViews(context, density);
    }

    private void initViews(Context context , float density) {
        int itemHeight = (int)(ITEM_HEIGHT * density);
        container = new RelativeLayout(context);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        container.setLayoutParams(rlp);
        addView(container);

        // ColorStateList takes the first state set that matches. Enabled labels match the first
        // entry and get TEXT_COLOR, while the empty set matches every other state, so disabled
        // labels fall back to SPLIT_COLOR. The order matters: an empty set placed first would
        // match every state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{}, // disabled
        };

        int[] colors = new int[]{
                TEXT_COLOR,
                SPLIT_COLOR,
        };

        ColorStateList textColors = new ColorStateList(states,colors);
        int paddingSmall = (int)(density*PADDING_SMALL);
        int paddingLarge = (int)(density*PADDING_LARGE);

        selectAllText  = new TextView(context);
        selectAllText.setId(R.id.parkeditlayout_allselect);
        selectAllText.setOnClickListener(this);
        selectAllText.setGravity(Gravity.CENTER);
        // Padding mirrors between the two labels: large on the outer edge and small beside the
        // divider.
        selectAllText.setPadding(paddingLarge, 0, paddingSmall, 0);
        selectAllText.setTextColor(textColors);
        // COMPLEX_UNIT_PX with a density-scaled value puts text on the same scale as the layout
        // sizes instead of the system font scale.
        selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        selectAllText.setLayoutParams(lp);
        container.addView(selectAllText);

        //split line
        View splitLine = new View(context);
        splitLine.setId(R.id.parkeditlayout_splitline);
        splitLine.setBackgroundColor(SPLIT_COLOR);
        // A 2-pixel-wide line, centred vertically and placed right of the select-all label by its
        // id, so the ids set on these views must stay distinct inside container.
        LayoutParams splitParams = new LayoutParams(2,(int)(density*SPLIT_HEIGHT));
        splitParams.addRule(RelativeLayout.CENTER_VERTICAL);
        splitParams.addRule(RelativeLayout.RIGHT_OF, R.id.parkeditlayout_allselect);
        splitLine.setLayoutParams(splitParams);
        container.addView(splitLine);

        deleteText  = new TextView(context);
        deleteText.setId(R.id.parkeditlayout_delete);
        deleteText.setOnClickListener(this);
        deleteText.setGravity(Gravity.CENTER);
        deleteText.setText("删除");
        deleteText.setPadding(paddingSmall, 0, paddingLarge, 0);
        deleteText.setTextColor(textColors);
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*density);
        LayoutParams dRlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        // Chains to the right of the split line, giving select-all, line and delete from left to
        // right.
        dRlParams.addRule(RelativeLayout.RIGHT_OF, R.id.parkeditlayout_splitline);
        deleteText.setLayoutParams(dRlParams);
        container.addView(deleteText);
    }


    public void refresh(){
        // Outside select mode the whole bar is hidden, but the enabled-state and label updates
        // below still run, so the bar is current when it is shown again.
        if(listener.isSelectMode()){
            deleteText.setVisibility(View.VISIBLE);
            selectAllText.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
        // Select-all is enabled only when there is data, and delete only when something is
        // selected; disabled labels take the grey colour from textColors.
        selectAllText.setEnabled(listener.hasData());
        deleteText.setEnabled(listener.hasSeleted());
        boolean allSelected = listener.isAllSelected();
        // The selected flag doubles as the toggle state that onClick reads, so the label and the
        // click action always agree.
        selectAllText.setSelected(allSelected);
        if(allSelected){
            selectAllText.setText("取消全选");
        } else {
            selectAllText.setText("全选");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.parkeditlayout_allselect){
            // Selected means refresh saw everything chosen, so a click clears the selection;
            // otherwise it selects all. Only refresh updates this flag.
            if(v.isSelected()){
                if(listener!=null){
                    listener.clearSelected();
                }
            } else {
                if(listener!=null){
                    listener.selectAll();
                }
            }
        }else if(v.getId() == R.id.parkeditlayout_delete){
            if(listener != null){
                listener.deleteSelected();
            }
        }
    }
}
