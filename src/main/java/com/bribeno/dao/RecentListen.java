package com.bribeno.dao;

import com.dorvetra.mine.RecentBean;

/** Entity of greenDAO table read and written by RecentListenDao: a recently listened item. */
public class RecentListen extends RecentBean {
    /**
     * greenDAO needs a no-argument constructor to build entities when reading rows.
     */
    public RecentListen() {
    }

    public RecentListen(Long id, String albumid, String albumname, String orid, String name, String imgurl, long time, long type) {
        super(id, albumid, albumname, orid, name, imgurl, time, type);
    }
}
