// Stand-in for Tencent XG push (com.tencent.android.tpush): registration result.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    /**
     * Never set here, so always null.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
