/*
 * Builds one fixed-height list row in code: an icon on the left, a name line, and below it a topic
 * count and a popularity count. Every size is a base pixel value multiplied by the scale passed
 * in. setData(ResultEntity) fills the texts and remembers the item, and a tap on the inner row
 * container calls back with that item's name and id. The constructor must store activity and scale
 * before build() runs, since build() reads both.
 */
package com.bribeno.module.group.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.group.bean.GroupListBean;

/**
 * List row for one group topic that reports clicks on the whole row through TopicClickListener.
 * The IXbResUI overload of setData does nothing here, so rows must be filled through
 * setData(TopicItem).
 */
public class MiguGroupItemUI extends RelativeLayout implements View.OnClickListener, IXbResUI {

    /**
     * Kept for the click callback and as the source of the base context that every child view is
     * created with.
     */
    private Activity activity;
    private float scale;
    /**
     * Set in build() from the activity's base context.
     */
    private Context context;
    /**
     * May be null, in which case clicks are ignored.
     */
    private TopicClickListener clickListener;

    // 色彩
    private final static int NAME_COLOR = 0xff8b572a;
    /**
     * Shared by the topic count and popularity texts.
     */
    private final static int SUB_TEXT_COLOR = 0xffd1aa82;

    // 尺寸
    private final static int ITEM_HEIGHT = 160;

    /**
     * With the 30 px top margin, a 100 px icon leaves 30 px below it in the 160 px row, so it sits
     * vertically centred at any scale.
     */
    private final static int ICON_SIZE = 100;
    private final static int ICON_MARGIN_TOP = 30;

    /**
     * Base pixel size of both secondary texts, multiplied by scale when applied.
     */
    private final static int SUB_TEXT_SIZE = 24;

    /**
     * Last non-null item bound. onClick reads it, and a later null setData hides the row without
     * clearing it.
     */
    private GroupListBean.ResultEntity topicItem;

    // 控件
    private ImageView iconView;
    private TextView nameView;
    private TextView topicNumView;
    private TextView hotView;

    public interface TopicClickListener {
        void onTopicClick(Activity activity, String topicName, int topicId);
    }

    /**
     * 构造函数
     * @param activity  Activity
     */
    public MiguGroupItemUI(Activity activity, float scale, TopicClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.scale = scale;
        this.clickListener = clickListener;
        // build() must come last, because it reads activity and scale.
        build();
    }

    /**
     * 获取item高度
     */
    public int getItemHeight() {
        // Unscaled: 160 plus 16 gives 176, in the same units as ITEM_HEIGHT, while build() sizes
        // the row as ITEM_HEIGHT times scale.
        return ITEM_HEIGHT + 16;
    }

    @Override
    public void setData(XbResource resource, int sequenceIndex, boolean textSearch) {

    }

    @Override
    public int getResType() {
        // the topic row type, as the V1 MiguGroupItemUI
        return 176;
    }

    public void setData(GroupListBean.ResultEntity topicItem) {
        // A null item collapses the row with GONE so it takes no space; a non-null one restores
        // VISIBLE before filling the three texts.
        if (topicItem == null) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            this.topicItem = topicItem;
            this.nameView.setText(topicItem.getName());
            // Counts are appended after fixed labels, so a topic count of 12 shows as 话题:12.
            this.topicNumView.setText("话题:" + topicItem.getTopicNum());
            this.hotView.setText("人气:" + topicItem.getAttentNum());
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing is reported when no listener was given or before a non-null item has been bound.
        if (this.clickListener != null && this.topicItem != null) {
            clickListener.onTopicClick(
                activity, topicItem.getName(), topicItem.getId()
            );
        }
    }

    /**
     * 创建界面
     */
    private void build() {
        // 初始化布局
        context = activity.getBaseContext();

        // The click listener sits on this inner container rather than on the outer view. Its
        // height is ITEM_HEIGHT times scale, so it is 80 px at scale 0.5.
        RelativeLayout itemView = new RelativeLayout(context);
        addView(itemView);
        itemView.setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT, (int)(ITEM_HEIGHT * scale)
        ));
        itemView.setOnClickListener(this);

        LayoutParams layoutParams;
        int iconSize = (int)(ICON_SIZE * scale);

        // 图标
        iconView = new ImageView(context);
        // The name and count views position themselves with RIGHT_OF and BELOW rules that refer to
        // these ids, so the ids must be set.
        iconView.setId(R.id.migu_group_list_item_icon);
        // FIT_XY stretches any image to fill the square iconSize box.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.topMargin = (int)(ICON_MARGIN_TOP * scale);
        iconView.setLayoutParams(layoutParams);
        itemView.addView(iconView);

        // 名称
        nameView = new TextView(context);
        nameView.setId(R.id.migu_group_list_item_name);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        // Text sizes are in raw pixels, so scale alone decides them: 30 px at scale 1 and 45 px at
        // scale 1.5.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        nameView.setTextColor(NAME_COLOR);
        layoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Placed right of the icon, 48 scaled pixels below the top.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        layoutParams.topMargin = (int)(48 * scale);
        layoutParams.leftMargin = (int)(15 * scale);
        nameView.setLayoutParams(layoutParams);
        itemView.addView(nameView);

        // 话题数量
        topicNumView = new TextView(context);
        topicNumView.setId(R.id.migu_group_list_item_topicnum);
        topicNumView.setSingleLine();
        topicNumView.setEllipsize(TextUtils.TruncateAt.END);
        topicNumView.setGravity(Gravity.CENTER);
        topicNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SUB_TEXT_SIZE * scale);
        topicNumView.setTextColor(SUB_TEXT_COLOR);
        layoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        // Below the name and right of the icon, with the same 15 px margin as the name, so both
        // start at the same left edge.
        layoutParams.addRule(RelativeLayout.BELOW, nameView.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        layoutParams.topMargin = (int)(18 * scale);
        layoutParams.leftMargin = (int)(15 * scale);
        topicNumView.setLayoutParams(layoutParams);
        itemView.addView(topicNumView);

        // 人气
        hotView = new TextView(context);
        hotView.setId(R.id.migu_group_list_item_hot);
        hotView.setSingleLine();
        hotView.setEllipsize(TextUtils.TruncateAt.END);
        hotView.setGravity(Gravity.CENTER);
        hotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SUB_TEXT_SIZE * scale);
        hotView.setTextColor(SUB_TEXT_COLOR);
        layoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.BELOW, nameView.getId());
        // Chained right of the topic count, so it shifts with that text's width, with a wider 30
        // px gap.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, topicNumView.getId());
        layoutParams.topMargin = (int)(18 * scale);
        layoutParams.leftMargin = (int)(30 * scale);
        hotView.setLayoutParams(layoutParams);
        itemView.addView(hotView);

        // 分割线
        View lineView = new View(context);
        lineView.setBackgroundColor(0xffe5d2bf);
        // The divider is a fixed 1 px tall, not scaled, and is pinned to the row bottom.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(layoutParams);
        itemView.addView(lineView);
    }
}
