/*
 * Holds a sticker group: the sticker count, the blank-disc image index, the error sound index and
 * the sticker array. pasterSum and pasters are set separately, and nothing keeps the count equal
 * to the array length. Per the field comment, paperDiscIndex is 0 when there is no blank-disc
 * image.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.util.Paster;

public class PasterGroupItem extends BaseItem {
    /**
     * 贴纸数量
     */
    private int pasterSum;
    /**
     * 空白盘图片索引值 不存在时为0
     */
    private int paperDiscIndex;
    /**
     * 出错提示音索引值
     */
    private int errorSoundIndex;
    /**
     * 贴纸组
     */
    private Paster[] pasters;

    /**
     * 获取贴纸总数
     *
     * @return
     */
    public int getPasterSum() {
        return pasterSum;
    }

    /**
     * 设置贴纸总数
     *
     * @param pasterSum
     */
    public void setPasterSum(int pasterSum) {
        this.pasterSum = pasterSum;
    }

    /**
     * 获取空白盘图片索引值
     *
     * @return
     */
    public int getPaperDiscIndex() {
        return paperDiscIndex;
    }

    /**
     * 设置空白盘图片索引值
     *
     * @param paperDiscIndex
     */
    public void setPaperDiscIndex(int paperDiscIndex) {
        this.paperDiscIndex = paperDiscIndex;
    }

    /**
     * 出错音索引值
     *
     * @return
     */
    public int getErrorSoundIndex() {
        return errorSoundIndex;
    }

    /**
     * 设置出错音索引值
     *
     * @param errorSoundIndex
     */
    public void setErrorSoundIndex(int errorSoundIndex) {
        this.errorSoundIndex = errorSoundIndex;
    }

    /**
     * 获取贴纸组中的贴纸
     *
     * @return
     */
    public Paster[] getPasters() {
        // Returns the stored array itself, or null if setPasters was never called.
        return pasters;
    }

    /**
     * 设置贴纸组中的贴纸
     *
     * @param pasters
     */
    public void setPasters(Paster[] pasters) {
        this.pasters = pasters;
    }

}
