package com.dorvetra.migu.xbly.module.xingbookplayer.api;

import c.c.f;
import c.c.t;
import c.c.u_2;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.ExchangeBookBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.PlayerUrlBean;

import d.bm;

import java.util.Map;

/**
 * Retrofit-style endpoint declarations for the player screens.
 */
public interface PlayerApi {

    /**
     * 获取资源详情
     */
    @f(a = "mgxbapp/appNewResource/detail")
    bm<ResponseBean<ResourceDetailBean>> getDetail(@t(a = "resId")String rid);

    /**
     * 获取播放器url
     */
    @f(a = "mgxbapp/appNewResource/getPlayerUrl")
    bm<PlayerUrlBean> getPlayerUrl(@t(a = "orid")String orid);

    @f(a = "mgxbapp/point/exchangeBook")
    bm<ExchangeBookBean> exchangeBook(@t(a = "orid")String orid, @t(a = "resType")String resType);

    @f(a = "mgxbapp/point/getToken")
    bm<ExchangeBookBean> getToken(@t(a = "resId")String rid);

    @f(a = "mgxbapp/appNewResource/recommend/list")
    bm<ResponseListBean<ResourceDetailBean>> listRecommend(@u_2 Map<String, String> input);
}
