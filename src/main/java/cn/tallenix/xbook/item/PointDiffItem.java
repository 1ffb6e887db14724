/*
 * Holds a set of hotspot bounds and their count. The count and the array are set separately, and
 * nothing here checks that they agree.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.util.Bound;

public class PointDiffItem extends BaseItem {
    /**
     * 热点区域数量
     */
    private int pointDiffSum;
    /**
     * 区域数组
     */
    private Bound[] pointBounds;

    /**
     * 获取热点区域数量
     *
     * @return
     */
    public int getPointDiffSum() {
        return pointDiffSum;
    }

    /**
     * 设置热点区域数量
     *
     * @param pointDiffSum
     */
    public void setPointDiffSum(int pointDiffSum) {
        this.pointDiffSum = pointDiffSum;
    }

    /**
     * 获取区域象组
     *
     * @return
     */
    public Bound[] getPointBounds() {
        return pointBounds;
    }

    /**
     * 设置区域象组
     *
     * @param pointBounds
     */
    public void setPointBounds(Bound[] pointBounds) {
        this.pointBounds = pointBounds;
    }

}
