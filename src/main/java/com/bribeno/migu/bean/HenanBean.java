/*
 * Holds one target together with the subscribe and unsubscribe directive strings and a flag, and
 * does no work of its own: fields start as null and false until a caller sets them.
 */
package com.bribeno.migu.bean;

public class HenanBean {
    private String target;
    private String subscribeDirective;
    private boolean isHeNan;
    private String unsubscribeDirective;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSubscribeDirective() {
        return subscribeDirective;
    }

    public void setSubscribeDirective(String subscribeDirective) {
        this.subscribeDirective = subscribeDirective;
    }

    /**
     * The getter is named isIsHeNan and the setter setIsHeNan, so callers must use these exact
     * names and not isHeNan().
     */
    public boolean isIsHeNan() {
        return isHeNan;
    }

    public void setIsHeNan(boolean isHeNan) {
        this.isHeNan = isHeNan;
    }

    public String getUnsubscribeDirective() {
        return unsubscribeDirective;
    }

    public void setUnsubscribeDirective(String unsubscribeDirective) {
        this.unsubscribeDirective = unsubscribeDirective;
    }
}
