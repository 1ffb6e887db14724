package com.dorvetra.migu.xbly.module.order;

import c.c.f;

import com.dorvetra.migu.xbly.module.order.bean.MyorderBean;

import d.bm;

/**
 * GET with no parameters. The user is identified outside this call.
 */
public interface MyorderApi {
    /*获取已订购列表*/
    @f(a = "mgxbapp/appNewResource/purchased/list")
    bm<MyorderBean> getPurchasedList();
}
