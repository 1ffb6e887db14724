package com.dorvetra.migu.xbly.module.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态排版的一个模块: container (带标题/底部) 或 component
 */
public class DynamicBean implements Serializable {
    /**
     * type decides the block's kind, matched exactly and case-sensitively: "container" or
     * "component". Any other value, null included, is neither.
     */
    private String type;
    private boolean showTitle;
    private boolean showBottom;
    private String title;
    private String subTitle;
    private String linkType;
    private String linkValue;
    private String resourceType;
    /**
     * Starts as an empty list, so a bean built without content iterates as empty rather than null.
     */
    private List<ContentBean> content = new ArrayList<>();

    /**
     * Case-sensitive: "Container" would not count as a container.
     */
    public boolean isContainer() {
        return "container".equals(type);
    }

    public boolean isComponent() {
        return "component".equals(type);
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public String getResourceType() {
        return resourceType;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String componentType;
        private String style;
        private int position;
        /**
         * Empty by default, like content, so an absent data list reads as no items.
         */
        private List<DataBean> data = new ArrayList<>();

        public String getComponentType() {
            return componentType;
        }

        public String getStyle() {
            return style;
        }

        public int getPosition() {
            return position;
        }

        /**
         * The only setter in this file: position is the one field of a content block that can be
         * changed after it is built.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private String name;
            private String title;
            private String brief;
            private String cover;
            private String linkType;
            private String linkValue;
            private String resourceType;
            private String getway;
            private String serverUrl;
            private boolean watch;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public String getCover() {
                return cover;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getLinkValue() {
                return linkValue;
            }

            public String getResourceType() {
                return resourceType;
            }

            public String getGetway() {
                return getway;
            }

            public String getServerUrl() {
                return serverUrl;
            }

            public boolean isWatch() {
                return watch;
            }
        }
    }
}
