package com.bribeno.module.minedownload.activity;

import java.util.HashMap;

/** Extras of the downloads screen; it starts with none. */
class ExtrasMap extends HashMap<String, String> {
    /**
     * The activity is not used, and the map begins empty.
     */
    ExtrasMap(MinedownloadActivity activity) {
    }
}
