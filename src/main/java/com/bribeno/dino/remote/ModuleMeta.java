package com.bribeno.dino.remote;

/** A module's meta, from its meta.js or from the module server (url = the zip of that version). */
public class ModuleMeta {
    public String name;
    /**
     * Compared as a number by ModuleVersionComparator, and names the unpack folder.
     */
    public int version;
    public String indexFile;
    public String url;

    public String getIndexFile() {
        return indexFile;
    }
}
