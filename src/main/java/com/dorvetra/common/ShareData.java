/*
 * Carries the content of one share action (title, description, thumbnail and target link) and
 * hands it to SNSShareActivity. Each constructor replaces a null description with empty text and a
 * null or empty thumbnail with a default icon URL, then starts the image list with that thumbnail.
 * The link is either the explicit share URL or one built from the resource type, the id and the
 * identity's query parameters. getExtInfo builds an app-scheme link from the same identity.
 */
package com.dorvetra.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.common.AppUrls;

import java.util.ArrayList;

public class ShareData {
    private int resType;
    private String id;
    private String title;
    private String description;
    private String thumbImgUrl;
    private ArrayList<String> imgUrlList;
    private String shareUrl;

    /**
     * Leaves shareUrl null, so getWebpageUrl builds the link from resType and id.
     */
    public ShareData(int resType, String id, String title, String description, String thumbImgUrl) {
        this.resType = resType;
        this.id = id;
        this.title = title;
        if (description == null)
            this.description = "";
        else
            this.description = description;
        this.thumbImgUrl = thumbImgUrl;
        if (this.thumbImgUrl == null || this.thumbImgUrl.equals("")) this.thumbImgUrl = "http://img.appcdn.example/icon/icon.png";

        this.imgUrlList = new ArrayList<String>();
        this.imgUrlList.add(this.thumbImgUrl);
    }

    public ShareData(int resType, String id, String title, String description, String thumbImgUrl, String shareUrl) {
        this.shareUrl=shareUrl;
        this.resType = resType;
        this.id = id;
        this.title = title;
        if (description == null)
            this.description = "";
        else
            this.description = description;
        this.thumbImgUrl = thumbImgUrl;
        if (this.thumbImgUrl == null || this.thumbImgUrl.equals(""))
            this.thumbImgUrl = "http://img.appcdn.example/icon/icon.png";

        this.imgUrlList = new ArrayList<String>();
        this.imgUrlList.add(this.thumbImgUrl);
    }

    /**
     * resType stays 0 and id null, so this form depends on shareUrl for its link.
     */
    public ShareData(String title, String description, String thumbImgUrl, String shareUrl) {
        this.shareUrl=shareUrl;
        this.title = title;
        if (description == null)
            this.description = "";
        else
            this.description = description;
        this.thumbImgUrl = thumbImgUrl;
        if (this.thumbImgUrl == null || this.thumbImgUrl.equals(""))
            this.thumbImgUrl = "http://img.appcdn.example/icon/icon.png";

        this.imgUrlList = new ArrayList<String>();
        this.imgUrlList.add(this.thumbImgUrl);
    }

    public Bitmap getThumbBitmap() {
        return ImageLoader2.loadBitmap(null, this.thumbImgUrl, 0.0f, 0, null, false);
    }
    /**
     * A non-empty shareUrl wins. Otherwise, type 2 and id "7" give SHARE_PAGE_URL?t=2&i=7,
     * followed by "&" and buildParams when an Identify is available.
     */
    public String getWebpageUrl() {
        Identify md = AppServices.getIdentify();
        String params=md != null?md.buildParams():null;
        if(this.shareUrl!=null&&!this.shareUrl.equals(""))
        {
            return this.shareUrl;
        }
        String url = AppUrls.SHARE_PAGE_URL + "?t=" + getResType() + "&i=" + getId()
                +(params!=null?"&":"")+(params == null ? "" :params );
        return url;
    }

    public String getExtInfo(String id) {
        Identify md = AppServices.getIdentify();
        StringBuilder sb = new StringBuilder("xbmg://");
        sb.append(id).append('/').append(resType).append('/').append(this.id).append('?');
        sb.append("yhc=").append(md.getUserId());
        sb.append("&ver=").append(md.getVersionInfo().getVersion());
        sb.append("&mid=").append(md.getVipLevel());
        sb.append("&aid=").append(130);
        sb.append("&pid=").append(AppConfig.PID);


        return sb.toString();
    }


    public int getResType() {
        return resType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The empty text the constructors store for a null description is replaced by a fixed default
     * text when read.
     */
    public String getDescription() {
        if (this.description == null || this.description.equals(""))
            return "童趣天地，用故事教出好孩子";
        return description;
    }

    public String getThumbImgUrl() {
        return this.thumbImgUrl;
    }

    public ArrayList<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Null arguments are ignored; sd is passed on rather than this, so the receiver only serves as
     * the caller.
     */
    public void share(Activity activity, ShareData sd) {
        if (activity == null || sd == null) return;

        SNSShareActivity.share(activity, sd, null);
    }

    public static void share(Activity activity, String title, String description, String thumbImgUrl, String shareUrl) {
        // Builds the data with the four-argument constructor, so the link always comes from
        // shareUrl or the built page URL.
        ShareData sd = new ShareData(title, description, thumbImgUrl, shareUrl);
        sd.share(activity, sd);
    }
}
