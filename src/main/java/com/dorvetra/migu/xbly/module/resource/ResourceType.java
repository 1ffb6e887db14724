package com.dorvetra.migu.xbly.module.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

public final class ResourceType {

    /**
     * 资源类型VIP
     */
    public static final int RESOURCETYPE_VIP = 288;
    /**
     * 资源类型-视频
     */
    public static final String TYPE_VIDEO = "VIDEO";

    /**
     * 资源类型-音频
     */
    public static final String TYPE_AUDIO = "AUDIO";

    /**
     * 资源类型-家长课
     */
    public static final String TYPE_PARENTCLASS = "P_CLASS";

    /**
     * 资源类型-星书
     */
    public static final String TYPE_DORVETRA = "BOOK";

    /**
     * 资源类型-套餐
     */
    public static final String TYPE_PKG = "PKG";

    /**
     * 是星书资源么
     *
     */
    public static boolean isDorveTra(String resourceType) {
        // A null type gives false, and upper-casing lets "book" or "Book" match too.
        return resourceType != null && TYPE_DORVETRA.equals(resourceType.toUpperCase());
    }

    /**
     * 是音频资源么
     *
     */
    public static boolean isAudio(String resourceType) {
        return resourceType != null && TYPE_AUDIO.equals(resourceType.toUpperCase());
    }

    /**
     * 是视频资源么
     *
     */
    public static boolean isVideo(String resourceType) {
        return resourceType != null && TYPE_VIDEO.equals(resourceType.toUpperCase());
    }

    /**
     * 是家长课资源么
     *
     */
    public static boolean isParentClass(String resourceType) {
        // Unlike the checks above, the type is compared as given, so "p_class" does not match.
        return resourceType != null && TYPE_PARENTCLASS.equals(resourceType);
    }

    /**
     * 是套餐资源么
     *
     */
    public static boolean isPkg(String resourceType) {
        return resourceType != null && TYPE_PKG.equals(resourceType);
    }

    /**
     * resType must not be null, because switching on a null String throws NullPointerException.
     * Matching is exact and case-sensitive, so a lowercase or unknown type matches no case and
     * opens nothing. When hasParent is true, a series or list route is chosen; otherwise a
     * single-item route is chosen. The exception is parent classes, which always get the series
     * route.
     */
    public static void startResource(Context context, String resType, String orid, boolean hasParent) {
        String xbmgUrl = null;
        Intent intent = null;
        switch (resType) {
            case TYPE_DORVETRA:
                if (hasParent) {
                    xbmgUrl = getUrl("dorvetra/series", resType, orid);
                } else {
                    xbmgUrl = getUrl("dorvetra/detail", resType, orid);
                }
                break;
            case TYPE_AUDIO:
                if (hasParent) {
                    xbmgUrl = getUrl("music/series", resType, orid);
                } else {
                    xbmgUrl = getUrl("audioplay", resType, orid);
                }
                break;
            case TYPE_PARENTCLASS:
                xbmgUrl = getUrl("parentclass/series", resType, orid);
                break;
            case TYPE_PKG:
                if (hasParent) {
                    xbmgUrl = getUrl("pkg/list", resType, orid);
                    //跳转套餐列表
                } else {
                    xbmgUrl = getUrl("pkg/detail", resType, orid);
                    //跳转套餐详情
                }
                break;
            case TYPE_VIDEO:
                if (hasParent) {
                    xbmgUrl = getUrl("babyclass/series", resType, orid);
                    //跳转剧集列表
                } else {
                    xbmgUrl = getUrl("babyclass/single", resType, orid);
                    //跳转视频详情
                }
                break;
        }
        if (xbmgUrl != null) {
            MoreLinkHelper.getInstance().dealUrlRoute(context, xbmgUrl);
        } else if (intent != null) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static String getUrl(String route, String resType, String orid) {
        return "xbmg://" + route + "?resType=" + resType + "&orid=" + orid;
    }
}
