/*
 * Video element that stores the index of its video content, a thumbnail index and three flags:
 * playback bar shown, return to cover at the end, and start in full screen. Each flag is false and
 * each index 0 until set. Per the field comment, a thumbnail index of 0 shows no image.
 * NetVideoItem has the same fields but a URL in place of the content index.
 */
package cn.tallenix.xbook.item;

public class VideoItem extends BaseItem {
    /**
     * 视频档内容的地址值
     */
    private int videoIndex;
    /**
     * 如果为0，则不显示图片 用于视频播放停止时显示的图片（视频档）
     */
    private int videoThumbIndex;
    /**
     * 是否显示播放条
     */
    private boolean showController;

    /**
     * 视频播放完毕后，回到封面
     */
    private boolean backFrontCover;

    /**
     * 一启动就进入全屏播放
     */
    private boolean autoFullscreen;

    /**
     * 获取视频档内容的地址值
     *
     * @return
     */
    public int getVideoIndex() {
        return videoIndex;
    }

    /**
     * 设置视频档内容的地址值
     *
     * @param videoIndex
     */
    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    /**
     * 获取视频结束的缩略图片,如果为0，则不显示图片
     *
     * @return
     */
    public int getVideoThumbIndex() {
        // 0 means no thumbnail is shown, going by the field comment.
        return videoThumbIndex;
    }

    /**
     * 用于视频播放停止时显示的图片（视频档）
     *
     * @param videoThumbIndex
     */
    public void setVideoThumbIndex(int videoThumbIndex) {
        this.videoThumbIndex = videoThumbIndex;
    }

    /**
     * 是否显示播放条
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

    public boolean isBackFrontCover() {
        return backFrontCover;
    }

    public void setBackFrontCover(boolean backFrontCover) {
        this.backFrontCover = backFrontCover;
    }

    public boolean isAutoFullscreen() {
        return autoFullscreen;
    }

    public void setAutoFullscreen(boolean autoFullscreen) {
        this.autoFullscreen = autoFullscreen;
    }
}
