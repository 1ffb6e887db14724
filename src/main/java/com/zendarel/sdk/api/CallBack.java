package com.zendarel.sdk.api;

/**
 * Stand-in for the Migu sunshine-plan pay SDK: its result callbacks.
 */
public class CallBack {
    /**
     * In MiguSdk a resultCode of 1 comes with success and 2 with not paid.
     */
    public interface IInitCallBack {
        void onResult(int resultCode, String message);
    }

    public interface IPolicyCallback {
        void onResult(int resultCode, String statusCode, String message, boolean isRedirected);
    }

    public interface ISmsCallBack {
        void onResult(int resultCode, String statusCode, String message);
    }

    /**
     * picUrl is empty when there is no picture code.
     */
    public interface IPicCallBack {
        void onResult(int resultCode, String statusCode, String message, String picUrl);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String statusCode, String message);
    }
}
