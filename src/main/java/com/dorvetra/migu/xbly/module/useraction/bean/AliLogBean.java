/*
 * Holds one user-action record for reporting, with fluent setters that each return this so a
 * record can be filled in one chained expression. operateTime defaults to the moment of
 * construction in milliseconds unless setOperateTime replaces it. setCurrent splits a dynamic page
 * value into current and pageParams, and setOthers turns null or empty into an empty string; every
 * other setter stores what it is given, null included. toString prints every field for logging.
 */
package com.dorvetra.migu.xbly.module.useraction.bean;

import com.google.common.base.Strings;

/*
 * 阿里上报数据bean
 */

public class AliLogBean {

    /**
     * 操作类型
     */
    private String type;

    /**
     * 来源
     */
    private String source;
    /**
     * 来源ID
     */
    private String sourceId;

    /**
     * Page value; when the value passed to setCurrent contains "DynamicPage=", this keeps only the
     * text before the first '='.
     */
    private String current;

    private String currentId;

    /**
     * 错误码
     */
    private String resultCode;

    /**
     * 错误信息
     */
    private String resultMsg;

    /**
     * 其他属性
     */
    private String others;

    private String cost;

    /**
     * 操作时间  精确到毫秒
     */
    private long operateTime = System.currentTimeMillis();

    private String suberId;

    public String getPageParams() {
        return pageParams;
    }

    /**
     * Public, so callers may set pageParams directly, but a later setCurrent with a dynamic page
     * value overwrites it.
     */
    public AliLogBean setPageParams(String pageParams) {
        this.pageParams = pageParams;
        return this;
    }

    /**
     * Stays null unless setPageParams or a dynamic page value in setCurrent sets it.
     */
    private String pageParams;

    public AliLogBean setType(String type) {
        this.type = type;
        return this;
    }

    public AliLogBean setSource(String source) {
        this.source = source;
        return this;
    }

    public AliLogBean setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AliLogBean setCurrent(String current) {

        // current must not be null, since contains is called on it directly; the raw value is
        // stored first and replaced below only for dynamic pages.
        this.current = current ;
        // 动态页面时拆出页面名和页面参数
        if(current.contains("DynamicPage=")){
            // Split on every '=': "DynamicPage=a=b" gives ["DynamicPage", "a", "b"], so only "a"
            // becomes pageParams. "DynamicPage=" with nothing after keeps its trailing empty element,
            // so pageParams becomes "".
            String[] temp = current.split("=", -1);
            // contains matches anywhere in the value, so "xDynamicPage=a" keeps "xDynamicPage"
            // here, the text before the first '='.
            this.current = temp[0];
            // This branch only runs when an '=' exists and the split keeps trailing empty
            // elements, so temp always has at least two elements and temp[1] is present.
            setPageParams(temp[1]);
        }

        return this;
    }

    public AliLogBean setCurrentId(String currentId) {
        this.currentId = currentId;
        return this;
    }

    public AliLogBean setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public AliLogBean setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
        return this;
    }

    public AliLogBean setOthers(String  others) {
        if(Strings.isNullOrEmpty(others)){
            // Null and empty both become "", so after this setter getOthers never returns null;
            // before any call the field is still null.
            this.others = "";
        }else {
            this.others = others;
        }


        return this;
    }

    public AliLogBean setCost(String cost) {
        this.cost = cost;
        return this;
    }

    public AliLogBean setOperateTime(long operateTime) {
        this.operateTime = operateTime;
        return this;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getCurrent() {
        return current;
    }

    public String getCurrentId() {
        return currentId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String  getOthers() {
        return others;
    }

    public String getCost() {
        return cost;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public String getSuberId() {
        return suberId;
    }

    public AliLogBean setSuberId(String suberId) {
        this.suberId = suberId;
        return this;
    }

    @Override
    public String toString() {
        return "AliLogBean{" +
                "type='" + type + '\'' +
                ", source='" + source + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", current='" + current + '\'' +
                ", currentId='" + currentId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", others='" + others + '\'' +
                ", cost='" + cost + '\'' +
                ", operateTime=" + operateTime +
                ", suberId='" + suberId + '\'' +
                ", pageParams='" + pageParams + '\'' +
                '}';
    }
}
