package com.dorvetra.migu.xbly.module.xingbookplayer.bean;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

/**
 * Answer of a points exchange or token request: the book's new play token.
 */
public class ExchangeBookBean extends ResponseBean<ExchangeBookBean.Result> {
    public static class Result {
        private String token;

        /**
         * Filled from the response; null when the answer carries no token.
         */
        public String getToken() {
            return token;
        }
    }
}
