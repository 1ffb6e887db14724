package com.bribeno.module.search.activity;

import java.util.HashMap;

/** Tab title to the resType its results are searched in ("全部" searches all types). */
class KeywordMap extends HashMap<String, String> {
    KeywordMap(SearchActivity activity) {
        // The values are strings, as the string query map of the search takes them.
        put("全部", "0");
        put("互动绘本", "1");
        put("父母课堂", "4");
        put("亲子课堂", "10");
        put("听故事", "11");
        put("唱儿歌", "2");
    }
}
