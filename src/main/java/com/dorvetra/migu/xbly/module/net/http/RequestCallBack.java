package com.dorvetra.migu.xbly.module.net.http;

/**
 * next passes the result as Object; implementers cast it themselves.
 */
public interface RequestCallBack {
    void start();

    void error(String msg);

    void next(Object entity);
}
