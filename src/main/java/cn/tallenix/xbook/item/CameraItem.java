/*
 * Holds a camera element's background index, the index of the cover shown when it is tapped, and
 * the bound used when it is shown as a photo. srcBound is null and both indexes are 0 until their
 * setters run.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.util.Bound;

public class CameraItem extends BaseItem {
    /**
     * 作相机使用时，指向背景
     */
    private int srcIndex;
    /**
     * 照相机被点击时覆盖物的索引号
     */
    private int coverIndex;
    /**
     * 相机被点击后作为照片camera显示时用到的坐标信息
     */
    private Bound srcBound;

    /**
     * 获取作相机使用时，指向背景
     *
     * @return
     */
    public int getSrcIndex() {
        return srcIndex;
    }

    /**
     * 设置作相机使用时，指向背景
     *
     * @param srcIndex
     */
    public void setSrcIndex(int srcIndex) {
        this.srcIndex = srcIndex;
    }

    /**
     * 获取照相机被点击时覆盖物的索引号
     *
     * @return
     */
    public int getCoverIndex() {
        return coverIndex;
    }

    /**
     * 设置象相机被点击时覆盖物的索引号
     *
     * @param coverIndex
     */
    public void setCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }

    /**
     * 获取作相机使用时坐标信息
     *
     * @return
     */
    public Bound getSrcBound() {
        return srcBound;
    }

    /**
     * 设置作相机使用时坐标信息
     *
     * @param srcBound
     */
    public void setSrcBound(Bound srcBound) {
        this.srcBound = srcBound;
    }
}
