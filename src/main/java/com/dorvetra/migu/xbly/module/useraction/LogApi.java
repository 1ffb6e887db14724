package com.dorvetra.migu.xbly.module.useraction;

import b.aq;

import c.c.o;
import c.c.x;

import com.dorvetra.migu.xbly.module.net.bean.ResultBean;

import d.bm;

/**
 * Retrofit-style interface for the log upload; the full URL is passed per call, so no base path
 * applies.
 */
public interface LogApi {
    @o
    bm<ResultBean> postLog(@x String url, @c.c.a_2 aq body);
}
