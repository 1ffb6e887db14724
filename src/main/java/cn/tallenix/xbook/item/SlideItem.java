/*
 * Holds carousel images and their count. The count and array are independent fields. The array's
 * setter is named setSlideItemImages, not setSlideImages, to match getSlideImages.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.util.ItemAnimaImage;

public class SlideItem extends BaseItem {
    /**
     * 焦点图数量
     */
    private int slideImageSum;
    /**
     * 焦点图象组
     */
    private ItemAnimaImage[] slideImages;

    /**
     * 获取焦点图数量
     *
     * @return
     */
    public int getSlideImageSum() {
        return slideImageSum;
    }

    /**
     * 设置焦点图数量
     *
     * @param slideImageSum
     */
    public void setSlideImageSum(int slideImageSum) {
        this.slideImageSum = slideImageSum;
    }

    /**
     * 获取轮播图片象组
     *
     * @return
     */
    public ItemAnimaImage[] getSlideImages() {
        return slideImages;
    }

    /**
     * 设置焦点图象组
     *
     * @param slideImages
     */
    public void setSlideItemImages(ItemAnimaImage[] slideImages) {
        this.slideImages = slideImages;
    }

}
