package com.dorvetra.migu.xbly.module.dynamic.bean;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页: 按日期分组的推荐卡片
 */
public class TJBean implements Serializable {
    /**
     * Starts empty, so an absent result iterates as no groups.
     */
    private List<ResultBean> result = new ArrayList<>();

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String time;
        /**
         * Unlike result, model has no default, so getModel() returns null when the group has no
         * cards.
         */
        private List<ModelBean> model;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<ModelBean> getModel() {
            return model;
        }

        public static class ModelBean implements Serializable {
            private String style;
            private String name;
            private String subtitle;
            private String brief;
            private String linkType;
            private String linkValue;
            private String resourceType;
            private String linkCover;
            private String background;
            private String color;
            private String briefColor;
            private int position;
            /**
             * Null, not empty, when no wish tasks were given.
             */
            private List<WishTaskBean> wishTasks;

            /**
             * Case-sensitive: only the exact "client" gets the client style and its black default
             * text.
             */
            public boolean isClientStyle() {
                return "client".equals(style);
            }

            /**
             * The resource type is compared ignoring case, so "audio" also matches. A linkCover is
             * required too: an audio card without one is not a night station.
             */
            public boolean isNightStation() {
                return "AUDIO".equalsIgnoreCase(resourceType) && linkCover != null;
            }

            /**
             * 文字颜色: 配置的颜色, 客户端样式默认黑色, 其余白色
             */
            public int getReallyColor(Context context) {
                // Example: "#FF0000" gives opaque red. A null or malformed color gives black for
                // the client style and white otherwise.
                return parseColor(color, isClientStyle() ? Color.BLACK : Color.WHITE);
            }

            public int getReallyBriefColor(Context context) {
                // Falls back to the resolved text color, not straight to black or white, so an
                // unset briefColor follows a configured color.
                return parseColor(briefColor, getReallyColor(context));
            }

            /**
             * Null returns def before parsing. A format Color.parseColor rejects, such as "#12",
             * returns def instead of throwing.
             */
            private static int parseColor(String value, int def) {
                try {
                    return value == null ? def : Color.parseColor(value);
                } catch (IllegalArgumentException e) {
                    return def;
                }
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public String getLinkType() {
                return linkType;
            }

            public void setLinkType(String linkType) {
                this.linkType = linkType;
            }

            public String getLinkValue() {
                return linkValue;
            }

            public void setLinkValue(String linkValue) {
                this.linkValue = linkValue;
            }

            public String getResourceType() {
                return resourceType;
            }

            public String getLinkCover() {
                return linkCover;
            }

            public String getBackground() {
                return background;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public List<WishTaskBean> getWishTasks() {
                return wishTasks;
            }

            public static class WishTaskBean implements Serializable {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
