package com.dorvetra.migu.xbly.module.net.bean;

import java.util.List;

/**
 * Shorthand for an envelope whose result is a List<T>.
 */
public class ResponseListBean<T> extends ResponseBean<List<T>> {
}
