package com.bribeno.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.database.sqlite.SQLiteDatabase;

import com.bribeno.dao.utils.HMROpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoStoreTest {
    @Test
    public void storesAndReadsRecentAndSearchRecords() {
        // The session is opened on a database file that may already hold rows from other tests, so
        // every check below filters or looks up by value.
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
        // Nothing was written to recent_see, so its table must exist and be empty.
        assertEquals(0, session.getRecentSeeDao().count());
        session.getDatabase().close();
    }

    @Test
    public void upgradeKeepsTheRowsOfTheColumnsBothVersionsHave() {
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("upgrade.db", 0, null);
        // The old table lacks imgurl and the album columns and has an extra oldcol. The upgrade
        // must keep orid and name and drop oldcol.
        old.execSQL("CREATE TABLE recent_listen (_id INTEGER PRIMARY KEY AUTOINCREMENT, orid TEXT, name TEXT, time INTEGER NOT NULL, type INTEGER NOT NULL, oldcol TEXT)");
        old.execSQL("INSERT INTO recent_listen (orid, name, time, type, oldcol) VALUES ('o9', 'Kept', 3, 2, 'gone')");
        // This is one version below the current schema, so opening it through HMROpenHelper runs
        // the upgrade path.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        DaoSession session = new DaoMaster(new HMROpenHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null).getWritableDb()).newSession();
        RecentListen kept = session.getRecentListenDao().loadAll().get(0);
        assertEquals("o9", kept.getOrid());
        assertEquals("Kept", kept.getName());
        // imgurl had no column before the upgrade, so the carried-over row reads null.
        assertEquals(null, kept.getImgurl());
        session.getRecentListenDao().insert(new RecentListen(null, "a1", "Album", "o1", "Song", "img", 5L, 2L));
        // Two rows: the kept one plus this insert. The insert only succeeds if the upgraded table
        // has every current column.
        assertEquals(2, session.getRecentListenDao().count());
        // search_record did not exist in the old file; the upgrade creates it empty.
        assertEquals(0, session.getSearchRecordDao().count());
        session.getDatabase().close();
    }
}
