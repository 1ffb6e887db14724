/*
 * Holds an audio element's content index, its delay in seconds and whether a playback bar shows.
 * The values are set only through setters and are not checked. The implicit no-arg constructor
 * leaves the inherited type at 0 until setType is called.
 */
package cn.tallenix.xbook.item;

public class AudioItem extends BaseItem {
    /**
     * 相对应的一audioItemXX文件(即音频内容档ID)
     */
    private int audioIndex;
    /**
     * 页面延迟时间(秒)
     */
    private int audioDelay;
    /**
     * 是否显示播放条
     */
    private boolean showController;

    /**
     * 获取相对应的一audioItemXX文件(即音频内容档ID)
     *
     * @return
     */
    public int getAudioIndex() {
        return audioIndex;
    }

    /**
     * 设置相对应的一audioItemXX文件(即音频内容档ID)
     *
     * @param audioIndex
     */
    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    /**
     * 获取页面延迟时间(秒)
     *
     * @return
     */
    public int getAudioDelay() {
        return audioDelay;
    }

    /**
     * 设置页面延迟时间(秒)
     *
     * @param audioDelay
     */
    public void setAudioDelay(int audioDelay) {
        this.audioDelay = audioDelay;
    }

    /**
     * 获取是否显示播放条
     *
     * @return
     */
    public boolean isShowController() {
        return showController;
    }

    /**
     * 是否显示播放条
     *
     * @param showController
     */
    public void setShowController(boolean showController) {
        this.showController = showController;
    }

}
