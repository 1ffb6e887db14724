package com.bribeno.dao;

import java.util.Map;

import org.a.a.c_2;
import org.a.a.e.d;
import org.a.a.f.a_2;

public class DaoSession extends c_2 {

    private final a_2 recentListenDaoConfig;
    private final a_2 recentSeeDaoConfig;
    private final a_2 searchRecordDaoConfig;

    private final RecentListenDao recentListenDao;
    private final RecentSeeDao recentSeeDao;
    private final SearchRecordDao searchRecordDao;

    /**
     * The map must hold an entry for all three DAO classes, as registered by DaoMaster; a missing
     * entry makes get return null and the constructor fails.
     */
    public DaoSession(org.a.a.d.a_2 db, d type, Map<Class<? extends org.a.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Each DAO gets its own copy of the shared config, so the identity scope type applied on
        // the next line stays with this session and does not reach other sessions built from the
        // same map.
        recentListenDaoConfig = daoConfigMap.get(RecentListenDao.class).a();
        recentListenDaoConfig.a(type);

        recentSeeDaoConfig = daoConfigMap.get(RecentSeeDao.class).a();
        recentSeeDaoConfig.a(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).a();
        searchRecordDaoConfig.a(type);

        recentListenDao = new RecentListenDao(recentListenDaoConfig, this);
        recentSeeDao = new RecentSeeDao(recentSeeDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);

        registerDao(RecentListen.class, recentListenDao);
        registerDao(RecentSee.class, recentSeeDao);
        registerDao(SearchRecord.class, searchRecordDao);
    }
    
    /**
     * Clears the identity scope of each of the three configs, so entities cached by this session
     * are read again from the database afterwards.
     */
    public void clear() {
        recentListenDaoConfig.c();
        recentSeeDaoConfig.c();
        searchRecordDaoConfig.c();
    }

    public RecentListenDao getRecentListenDao() {
        return recentListenDao;
    }

    public RecentSeeDao getRecentSeeDao() {
        return recentSeeDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

}
