package com.bribeno.player.dorvetra;

import java.util.List;

public class RecommendListEntity {
    /**
     * Has no initializer, so it stays null unless the response sets it, and callers must check.
     */
    private List<MruListBean> mruList;

    public List<MruListBean> getMruList() {
        return mruList;
    }

    public static class MruListBean {
        private String name;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
