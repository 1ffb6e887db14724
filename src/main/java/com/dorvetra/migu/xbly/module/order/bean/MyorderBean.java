package com.dorvetra.migu.xbly.module.order.bean;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.List;

/**
 * The user's purchased series.
 */
public class MyorderBean extends ResponseBean<MyorderBean.Result> {
    public static class Result {
        /**
         * Null when the reply has no seriesContent; it is not initialised to an empty list.
         */
        private List<ResourceDetailBean> seriesContent;

        public List<ResourceDetailBean> getSeriesContent() {
            return seriesContent;
        }
    }
}
