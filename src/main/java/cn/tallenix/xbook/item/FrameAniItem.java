/*
 * Holds a frame animation element: a frame count, the frame images and an end frame that defaults
 * to 0. frameAniImageSum and animaImages are set separately, and nothing here keeps the count
 * equal to the array length.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.util.ItemAnimaImage;

public class FrameAniItem extends BaseItem {
    /**
     * 动画图的张数，帧数目
     */
    private int frameAniImageSum;
    /**
     * 图片数组
     */
    private ItemAnimaImage[] animaImages;
    /**
     * 动画结束帧
     */
    private int endFrame = 0;

    /**
     * 获取逐帧动画的帧数目
     *
     * @return
     */
    public int getFrameAniImageSum() {
        return frameAniImageSum;
    }

    /**
     * 设置逐帧动画的帧数目
     *
     * @param frameAniImageSum
     */
    public void setFrameAniImageSum(int frameAniImageSum) {
        this.frameAniImageSum = frameAniImageSum;
    }

    /**
     * 获取图片数组
     *
     * @return
     */
    public ItemAnimaImage[] getAnimaImages() {
        return animaImages;
    }

    /**
     * 设置图片数组
     *
     * @param animaImages
     */
    public void setAnimaImages(ItemAnimaImage[] animaImages) {
        this.animaImages = animaImages;
    }

    /**
     * 获取动画的结束帧
     *
     * @return
     */
    public int getEndFrame() {
        return endFrame;
    }

    /**
     * 设置动画的结束帧
     *
     * @param endFrame
     */
    public void setEndFrame(int endFrame) {
        this.endFrame = endFrame;
    }

}
