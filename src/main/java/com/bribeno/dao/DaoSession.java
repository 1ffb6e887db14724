/*
 * Wires up greenDAO data-access objects for three entity types on one database. Each type gets a
 * copied config with its own identity scope, a DAO built on that config, and registration under
 * its entity class so the base session can route generic calls. The getters return those same
 * instances for the life of the session.
 */
package com.bribeno.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recentListenDaoConfig;
    private final DaoConfig recentSeeDaoConfig;
    private final DaoConfig searchRecordDaoConfig;

    private final RecentListenDao recentListenDao;
    private final RecentSeeDao recentSeeDao;
    private final SearchRecordDao searchRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session; if the map has no entry, get
        // returns null and the clone call throws NullPointerException.
        recentListenDaoConfig = daoConfigMap.get(RecentListenDao.class).clone();
        recentListenDaoConfig.initIdentityScope(type);

        recentSeeDaoConfig = daoConfigMap.get(RecentSeeDao.class).clone();
        recentSeeDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        recentListenDao = new RecentListenDao(recentListenDaoConfig, this);
        recentSeeDao = new RecentSeeDao(recentSeeDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);

        registerDao(RecentListen.class, recentListenDao);
        registerDao(RecentSee.class, recentSeeDao);
        registerDao(SearchRecord.class, searchRecordDao);
    }
    
    /**
     * Drops only cached entities; rows in the database stay, and later loads read them afresh.
     */
    public void clear() {
        recentListenDaoConfig.clearIdentityScope();
        recentSeeDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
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
