package com.bribeno.dino;

import com.bribeno.dino.remote.ModuleMeta;

/** A local copy of an H5 module: its meta and the url of its entry page. */
public class DinoModule {
    private final ModuleMeta meta;
    /**
     * Null until setUrl is called.
     */
    private String url;

    public DinoModule(ModuleMeta meta) {
        this.meta = meta;
    }

    public ModuleMeta getMeta() {
        return meta;
    }

    public String getEntryUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return meta.version;
    }

    /** Downloaded versions live in files/dino/<name>/<version>/. */
    public String getDirName() {
        // The version number as text: version 3 lives in folder "3".
        return String.valueOf(meta.version);
    }
}
