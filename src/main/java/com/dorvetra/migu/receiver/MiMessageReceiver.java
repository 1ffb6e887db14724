/*
 * Logs each push callback from the SDK base receiver under the "mipush" tag and then calls the
 * superclass method, so any handling beyond logging is left to the base class. Six callbacks are
 * overridden: pass-through message, notification click, notification arrival, message receipt,
 * register result and command result. In each one the log line is written before delegation.
 */
package com.dorvetra.migu.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.dorvetra.migu.xbly.utils.LogUtils;

public class MiMessageReceiver extends PushMessageReceiver {

    //透传消息到达客户端时，调用此回调
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // toString is called on the message directly, so a null message throws before the
        // superclass is reached.
        LogUtils.info("mipush", "onReceivePassThroughMessage  message  =   " + message.toString());
        super.onReceivePassThroughMessage(context, message);
    }

    //用户点击通知消息时调用
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.info("mipush", "onNotificationMessageClicked  message  =   " + message.toString());
        super.onNotificationMessageClicked(context, message);
    }

    //通知消息到达客户端时调用
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.info("mipush", "onNotificationMessageArrived  message  =   " + message.toString());
        super.onNotificationMessageArrived(context, message);
    }

    //接收服务消息触发
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        LogUtils.info("mipush", "onReceiveMessage  message  =   " + message.toString());
        super.onReceiveMessage(context, message);
    }

    //注册结果回调
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.info("mipush", "onReceiveRegisterResult  message  =   " + message.toString());
        // The register result is logged here, and onCommandResult below may also report commands
        // that include registration.
        super.onReceiveRegisterResult(context, message);
    }

    //客户端向服务器发送命令后的响应(包括注册、订阅、设置标签等)
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.info("mipush", "onCommandResult  message  =   " + message.toString());
        super.onCommandResult(context, message);
    }
}
