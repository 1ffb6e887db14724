package com.dorvetra.migu.xbly.module.migu.api;

import c.c.f;
import c.c.t;
import c.c.u_2;

import com.dorvetra.migu.xbly.module.migu.bean.SunPayInfoBean;
import com.dorvetra.migu.xbly.module.migu.bean.UnSubscribeBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

import d.bm;

import java.util.Map;

public interface MiguPayApi {

    //判断用户是否能使用Boss支付方式
    @f(a = "mgxbapp/migu/isSupportBossPay")
    bm<ResponseBean<Boolean>> isSupportBossPay();

    //获取Boss支付信息
    @f(a = "mgxbapp/migu/bossMonthSDKOrder")
    bm<ResponseBean<SunPayInfoBean>> getBossMonthSdkOrder(@t(a = "type") int type);

    //向后台（传orderId和orid）查询单个订单的状态
    @f(a = "mgxbapp/migu/queryOrderResult")
    bm<ResponseBean<Integer>> queryOrderResult(@u_2 Map<String, String> params);

    //取消订阅
    @f(a = "mgxbapp/migu/unsubscribe")
    bm<ResponseBean<Boolean>> unsubscribe();

    //查询交易结果
    @f(a = "mgxbapp/migu/queryTradeResult")
    bm<ResponseBean<Boolean>> queryTradeResult(@u_2 Map<String, String> params);

    //获取要退订交易的数据
    @f(a = "mgxbapp/migu/getUnubscribeDataByTradeInfo")
    bm<ResponseBean<UnSubscribeBean>> getUnsubscribeDataByTradeInfo();

    //查询交易信息
    @f(a = "mgxbapp/migu/getTradeInfo")
    bm<ResponseBean<SunPayInfoBean>> getTradeInfo(@u_2 Map<String, String> params);
}
