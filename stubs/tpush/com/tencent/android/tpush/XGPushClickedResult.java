// Stand-in for Tencent XG push (com.tencent.android.tpush): a notification click.
package com.tencent.android.tpush;

/**
 * Holds less than the SDK's result, which also has title and content.
 */
public class XGPushClickedResult {
    private long actionType;
    private String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
