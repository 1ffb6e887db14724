package com.bribeno.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoStoreTest {
    @Test
    public void storesAndReadsRecentAndSearchRecords() {
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "bribeno.db");
        session.getRecentListenDao().insert(new RecentListen(null, "a1", "Album", "o1", "Song", "img", 5L, 2L));
        session.getSearchRecordDao().insert(new SearchRecord(null, "dino", 7L));
        session.getSearchRecordDao().insert(new SearchRecord(null, "bear", 9L));

        List<SearchRecord> found = session.getSearchRecordDao().queryBuilder()
                .where(SearchRecordDao.Properties.Searchtext.eq("bear")).list();
        assertEquals(1, found.size());
        assertEquals(9L, found.get(0).getTime());

        RecentListen cached = session.getRecentListenDao().loadAll().get(0);
        assertEquals("Song", cached.getName());
        assertEquals(2L, cached.getType());
        // a cleared session reads the row again instead of returning its cached entity
        session.clear();
        RecentListen again = session.getRecentListenDao().load(cached.getId());
        assertNotNull(again);
        assertNotSame(cached, again);
        assertEquals(0, session.getRecentSeeDao().count());
        session.getDatabase().close();
    }
}
