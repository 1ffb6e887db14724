package com.dorvetra.migu.xbly.module.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorvetra.migu.R;

/**
 * 动态排版的视图工具
 */
public class DynamicViewUtils {

    /**
     * 角标: vip 显示 VIP, seri 显示需购买, 其余不显示
     */
    public static void bindTagIcon(String getWay, ImageView icon) {
        // A missing icon view is ignored.
        if (icon == null) {
            return;
        }
        if ("vip".equals(getWay)) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.icon_vip);
        } else if ("seri".equals(getWay)) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.icon_need_buy);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * 宽高比: 总宽 (fullScreen 时为屏幕宽) 按列数与间距均分后除以高度
     */
    public static float calcItemWidth(Context context, int column, int height, int width, int gap, boolean fullScreen) {
        int total = fullScreen ? context.getResources().getDisplayMetrics().widthPixels : width;
        // The result is a width-to-height ratio, not a width, and column must be at least 1. For
        // example, with a total of 1080, gap 20 and 3 columns, the item is 346.67 wide; with
        // height 200 the ratio is 1.733.
        float itemWidth = (total - gap * (column - 1)) / (float) column;
        return itemWidth / height;
    }
}
