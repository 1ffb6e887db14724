/*
 * Carries the filter and paging values for a collection list query. Callers set the resource type,
 * offset and limit, and reset returns the object to its defaults so it can be reused.
 */
package com.bribeno.module.minecollect.bean;

public class CollectConditonBean {

    private int resType;  //资源类型
    private  int branch;
    private String orid;   //查询记录ID
    private int offset;   //偏移量
    /**
     * Defaults to 10 rows per request, and reset sets it back to 10.
     */
    private int limit = 10; //一次获取的个数

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "SearchConditonBean{" +
                "resType=" + resType +
                ", orid='" + orid + '\'' +
                ", offset=" + offset +
                ", limit=" + limit +
                '}';
    }

    /**
     * Clears resType, orid and offset and restores limit to 10, while branch keeps whatever value
     * it had.
     */
    public void reset() {
        resType = 0;
        orid = null;
        offset = 0;
        limit = 10;
    }
}
