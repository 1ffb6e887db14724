package cn.tallenix.xbook.item;

/**
 * Expected values are 0x00, 0x01 or 0x02; others are stored without a check.
 */
public class HotlinkItem extends BaseItem {
    /**
     * 热点高亮显示风格(0x00由阅读器决定；0x01有边框 0x02高亮背景)
     */
    private int hotStyle;

    /**
     * 获取热点高亮显示风格(0x00由阅读器决定；0x01有边框 0x02高亮背景)
     *
     * @return
     */
    public int getHotStyle() {
        return hotStyle;
    }

    /**
     * 设置热点高亮显示风格(0x00由阅读器决定；0x01有边框 0x02高亮背景)
     *
     * @param hotStyle
     */
    public void setHotStyle(int hotStyle) {
        this.hotStyle = hotStyle;
    }

}
