/*
 * Image element that stores only the index of its image content.
 */
package cn.tallenix.xbook.item;

public class ImageItem extends BaseItem {
    /**
     * 图片地址值
     */
    private int imageIndex;

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

}
