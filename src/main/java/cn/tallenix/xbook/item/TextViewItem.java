/*
 * Holds a text element's content, its style and whether it is drawn with a WebView. useWebView is
 * false and the content and style are null until their setters run.
 */
package cn.tallenix.xbook.item;

import cn.tallenix.xbook.TextStyle;

public class TextViewItem extends BaseItem {
    /**
     * 文本内容
     */
    private String textContent;
    /**
     * 文本样式
     */
    private TextStyle textStyle;
    /**
     * 是否用WebView渲染文本
     */
    private boolean useWebView = false;

    public String getTextContent() {
        return textContent;
    }

    /**
     * 设置文本内容
     *
     * @param textContent
     */
    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * 获取文本样式
     *
     * @return
     */
    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    /**
     * 是否用WebView渲染文本
     *
     * @return
     */
    public boolean isUseWebView() {
        return useWebView;
    }

    /**
     * 是否用WebView渲染文本
     *
     * @param useWebView
     */
    public void setUseWebView(boolean useWebView) {
        this.useWebView = useWebView;
    }
}
