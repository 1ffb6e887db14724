package com.dorvetra.migu.xbly.module.xingbookplayer.bean;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

/**
 * Answer of the player address request: the web player page to load.
 */
public class PlayerUrlBean extends ResponseBean<PlayerUrlBean.Result> {
    public static class Result {
        private String playerUrl;

        /**
         * Filled from the response; null when the answer carries no address.
         */
        public String getPlayerUrl() {
            return playerUrl;
        }
    }
}
