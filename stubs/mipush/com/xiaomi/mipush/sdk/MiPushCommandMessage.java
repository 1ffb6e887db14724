package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi push SDK: the result of a push command such as register. */
public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;

    /**
     * Unlike the SDK's class, this stub has no getCommand or getResultCode.
     */
    public MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + "}";
    }
}
