/*
 * Network video element that stores a URL string where VideoItem stores a content index, plus a
 * thumbnail index and three playback flags. videoUrl is null and each flag false until set. Per
 * the field comment, a thumbnail index of 0 shows no image.
 */
package cn.tallenix.xbook.item;

public class NetVideoItem extends BaseItem {
    private String videoUrl;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoThumbIndex() {
        return videoThumbIndex;
    }

    public void setVideoThumbIndex(int videoThumbIndex) {
        this.videoThumbIndex = videoThumbIndex;
    }

    public boolean isShowController() {
        return showController;
    }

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
