package com.bribeno.module.minecollect.activity;

import java.util.HashMap;

/** Tab title to the resType of the collection it lists ("全部" lists all types). */
class CollectTabMap extends HashMap<String, String> {
    CollectTabMap(MineCollectActivity activity) {
        // Values are parsed to int on tab change, and keys must equal the pager's page titles
        // exactly.
        put("全部", "0");
        put("互动绘本", "1");
        put("父母课堂", "4");
        put("亲子课堂", "10");
        put("听故事", "11");
        put("唱儿歌", "2");
    }
}
