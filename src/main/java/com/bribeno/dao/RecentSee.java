package com.bribeno.dao;

import com.dorvetra.mine.RecentBean;

/** Entity of greenDAO table read and written by RecentSeeDao: a recently seen item. */
public class RecentSee extends RecentBean {
    /**
     * greenDAO needs a no-argument constructor to build entities when reading rows.
     */
    public RecentSee() {
    }

    public RecentSee(Long id, String albumid, String albumname, String orid, String name, String imgurl, long time, long type) {
        super(id, albumid, albumname, orid, name, imgurl, time, type);
    }
}
