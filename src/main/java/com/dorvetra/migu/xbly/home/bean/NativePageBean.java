package com.dorvetra.migu.xbly.home.bean;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

/**
 * A server-described page: its title and the JSON of its components.
 */
public class NativePageBean extends ResponseBean<NativePageBean.ResultBean> {
    /**
     * Only name and uri are read. There are no setters, so both come from the response.
     */
    public static class ResultBean {
        private String name;
        private String uri;

        public String getName() {
            return name;
        }

        public String getUri() {
            return uri;
        }
    }
}
