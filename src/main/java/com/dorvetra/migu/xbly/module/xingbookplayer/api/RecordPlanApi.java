package com.dorvetra.migu.xbly.module.xingbookplayer.api;

import c.c.o;
import c.c.u_2;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

import d.bm;

import java.util.Map;

public interface RecordPlanApi {

    @o(a = "mgxbapp/read/plan/record")
    bm<ResponseBean<Integer>> recordPlan(@u_2 Map<String, String> input);
}
