// Stand-in for Tencent XG push (com.tencent.android.tpush): receiver base that hands a message
// broadcast to its callback: PUSH_MESSAGE to onTextMessage, FEEDBACK (a notification clicked or
// cleared, "actionType") to onNotifactionClickedResult; custom content in the "custom_content" extra.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only text messages and click feedback are handed on; the SDK's receiver also reports
        // registration, tag and shown-notification results.
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) onTextMessage(context, new XGPushTextMessage(custom));
        else if (ACTION_FEEDBACK.equals(intent.getAction()))
            onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("actionType", 0), custom));
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
