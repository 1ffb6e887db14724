/*
 * Shares content to QQ, QQ zone, WeChat or Moments through the Umeng share API, either by opening
 * a four-item share board or by going straight to one platform. Both paths wrap the content in
 * ShareParams, which fills in a default image and description, and end in shareToPlatform, which
 * picks a web-link or image-and-text share. The static silent and sharing flags are shared by all
 * callers: openShareBoard sets sharing and ShareBoardClickListener clears it. requestShareReward
 * fetches points and PointsCallback shows them.
 */
package com.dorvetra.migu.xbly.utils;

import android.app.Activity;

import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.api.UserApi;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareHelper {

    /**
     * Created lazily by getInstance; volatile is absent, so only the double-checked lock guards
     * creation.
     */
    private static ShareHelper instance = null;

    private static final Object lock = new Object();

    /**
     * Set by share2 to false and by shareQuiet to its argument, before every board opens; it is
     * not read here.
     */
    public static boolean silent;

    /**
     * True from openShareBoard until the user taps any platform on the board.
     */
    public static boolean sharing;

    public static void setSilent(boolean silent) {
        ShareHelper.silent = silent;
    }

    /** Returns singleton class instance */
    public static ShareHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each making an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the share board in non-quiet mode; a null or empty image URL becomes the default icon
     * URL through ShareParams.
     */
    public void share2(Activity activity, String title, String description, String imgUrl, String shareTargetUrl) {
        silent = false;
        openShareBoard(activity, new ShareParams(title, description, imgUrl, shareTargetUrl));
    }

    public void shareQuiet(boolean quiet, Activity activity, String title, String description, String imgUrl, String
            shareTargetUrl) {
        silent = quiet;
        openShareBoard(activity, new ShareParams(title, description, imgUrl, shareTargetUrl));
    }

    /**
     * Board shows no cancel button, title or indicator and sits in the centre; the listener keeps
     * the activity and params so the chosen platform can share them.
     */
    private void openShareBoard(Activity activity, final ShareParams params) {
        sharing = true;

        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);

        long e = System.currentTimeMillis();
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardClickListener(this,activity, params)
                ).open(config);
    }

    /**
     * A target URL gives a web-link share with title, description and image; with no target URL,
     * an image-and-title share is sent. The image is the launcher icon when the image URL equals
     * the default one that ShareParams applies, otherwise the URL itself. getImageUrl must not be
     * null here, since equals is called on it.
     */
    final void shareToPlatform(Activity activity, final ShareParams params, final SHARE_MEDIA target) {
        UMImage image = null;
        if (params.getImageUrl().equals("https://static.example/h5/app/icon_app.png")) {
            image = new UMImage(activity, R.mipmap.ic_launcher);
        } else {
            image = new UMImage(activity, params.getImageUrl());
        }

        // The target URL takes priority: the image-only branch below runs only when it is empty.
        if (!StringUtils.isEmpty(params.getTargetUrl())) {
            new ShareAction(activity).setPlatform(target).setCallback(new ShareCallback(activity, params).getListener
                    ()).withMedia(new UMWeb(params.getTargetUrl(), params.getTitle(), params.getDescription(), image))
                    .share();
        } else if (StringUtils.isEmpty(params.getImageUrl())) {
            ToastUtil.showToast(activity, " 分享参数异常");
        } else {
            new ShareAction(activity).setPlatform(target).setCallback(new ShareCallback(activity, params).getListener
                    ()).withMedia(new UMImage(activity, params.getImageUrl())).withText(params.getTitle()).share();
        }
    }

    /**
     * Display names for the four supported targets; any other target gives "".
     */
    String getPlatformName(SHARE_MEDIA target) {
        String ret = "";
        if (target == SHARE_MEDIA.QQ) {
            ret = "QQ";
        } else if (target == SHARE_MEDIA.QZONE) {
            ret = "QQ空间";
        } else if (target == SHARE_MEDIA.WEIXIN) {
            ret = "微信";
        } else if (target == SHARE_MEDIA.WEIXIN_CIRCLE) {
            ret = "朋友圈";
        }
        return ret;
    }

    final void requestShareReward() {

        // The request runs and unsubscribes on the IO scheduler and delivers to PointsCallback on
        // the Android main thread, where its toasts can be shown.
        RxHttpUtils.getInstance().createApi(UserApi.class).getSharePoints().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PointsCallback(this));
    }

    public void shareToMedia(Activity activity, String title, String description, String imageUrl, String
            shareTargetUrl, SHARE_MEDIA platform) {
        shareIfInstalled(activity, new ShareParams(title, description, imageUrl, shareTargetUrl), platform);
    }

    /**
     * Shares directly when the chosen app is installed; otherwise shows a WeChat or QQ install
     * toast and posts RxEven(540028), the same event posted after a successful board share. Any
     * target other than the two WeChat ones gets the QQ message.
     */
    public void shareIfInstalled(final Activity activity, final ShareParams params, final SHARE_MEDIA target) {
        long e = System.currentTimeMillis();
        if (UMShareAPI.get(activity).isInstall(activity, target)) {
            shareToPlatform(activity, params, target);
        } else if (target == SHARE_MEDIA.WEIXIN || target == SHARE_MEDIA.WEIXIN_CIRCLE) {
            ToastUtil.showToast(activity, "您尚未安装微信或微信版本过低, 请下载最新版微信后再进行分享。");
            RxBus.getInstance().post(new RxEven(540028));
        } else {
            ToastUtil.showToast(activity, "您尚未安装QQ或QQ版本过低, 请下载最新版Q后再进行分享。");
            RxBus.getInstance().post(new RxEven(540028));
        }
    }

    /**
     * Bundles the activity, params and creation time that go with one share, and hands out the
     * UMShareListener built for it.
     */
    class ShareCallback {
        final ShareHelper helper = ShareHelper.this;
        Activity activity;
        long createTime = System.currentTimeMillis();
        ShareHelper.ShareParams params;
        /**
         * Field initializers run before the constructor body, so when ShareListener is built here
         * activity and params are still null; reading them in its constructor would see null.
         */
        private UMShareListener listener = new ShareListener(this);

        ShareCallback(Activity activity, ShareParams params) {
            this.activity = activity;
            this.params = params;
            createTime = System.currentTimeMillis();
        }

        public UMShareListener getListener() {
            return listener;
        }
    }

    /**
     * Share content for one share; the constructor fills defaults, but the setters store values as
     * given.
     */
    public static class ShareParams {
        private String targetUrl;
        private String title;
        private String description;
        private String imageUrl;

        public ShareParams(String title, String description, String imageUrl, String targetUrl) {
            this.targetUrl = targetUrl;

            this.title = title;
            // A null description is stored as "", which getDescription then replaces with the
            // fixed Chinese tagline.
            if (description == null) {
                this.description = "";
            } else {
                this.description = description;
            }
            this.imageUrl = imageUrl;
            // A null or empty image URL becomes the default icon URL, which shareToPlatform
            // recognises and swaps for the launcher icon.
            if (this.imageUrl == null || this.imageUrl.equals(""))
                this.imageUrl = "https://static.example/h5/app/icon_app.png";
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            // "", null and the literal text "null" all count as missing here, by
            // CommonUtils.isValid.
            return CommonUtils.isValid(description) ? description : "童趣书屋,读绘本更聪明";
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }
}
