package com.dorvetra.migu.xbly.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;
import android.database.sqlite.SQLiteDatabase;

import com.dorvetra.migu.xbly.module.database.HistoryDao;
import com.dorvetra.migu.xbly.module.database.XbDatabase;
import com.dorvetra.migu.xbly.module.database.table.SearchHistory;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class XbDatabaseTest {
    /** Room refuses store work on the main thread, as the app does it from its executors. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // Each call runs the work on a new background thread and blocks until it finishes; a
        // failure surfaces as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static ResourceDetailBean item(String id, String type, long date) {
        ResourceDetailBean b = new ResourceDetailBean();
        b.setId(id);
        b.setTitle("t" + id);
        b.setResType(type);
        b.setDate(date);
        return b;
    }

    @Test
    public void historyKeepsNewestFirstAndFiltersByType() throws Exception {
        HistoryDao dao = XbApplication.getDatabase().historyDao();
        List<ResourceDetailBean> recent = offMain(() -> {
            dao.insert(item("1", "BOOK", 100));
            dao.insert(item("2", "VIDEO", 300));
            dao.insert(item("3", "AUDIO", 200));
            // Same id with a later date: the row is replaced, so id "1" stays a single row, now
            // dated 400.
            dao.insert(item("1", "BOOK", 400)); // seen again: replaces the row
            dao.updateCollectFlagForIds(Arrays.asList("2", "3"), true);
            // Only BOOK and VIDEO match, so the limit of 3 yields 2 rows, newest first: "1" (400),
            // then "2" (300).
            return dao.getByResTypesLimit(Arrays.asList("BOOK", "VIDEO"), 3);
        });
        assertEquals(2, recent.size());
        assertEquals("1", recent.get(0).getId());
        assertEquals("2", recent.get(1).getId());
        assertTrue(recent.get(1).isCollectFlag());
        // All three types give 3 rows, which shows the repeated insert added no row.
        assertEquals(3, (int) offMain(() -> dao.getByResTypes(Arrays.asList("BOOK", "VIDEO", "AUDIO")).size()));
        offMain(() -> { dao.deleteAll(); return null; });
        assertNull(offMain(() -> dao.findById("1")));
    }

    @Test
    public void userAndSearchHistoryTablesMatchTheirEntities() throws Exception {
        // the schema Room writes is the one its entities and statements use
        UserInfo user = new UserInfo();
        user.setNickName("豆豆");
        SearchHistory search = new SearchHistory("恐龙");
        offMain(() -> {
            XbApplication.getDatabase().userInfoDao().insert(user);
            XbApplication.getDatabase().searchHistoryDao().insert(search);
            XbApplication.getDatabase().searchHistoryDao().delete(search);
            return null;
        });
        // The file is read directly, not through Room, so the real table and column names are
        // checked.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("xbly.db").getPath(), null, 0);
        // The row is found by login = 'login', a value this test never sets, so it comes from
        // UserInfo or its DAO.
        try (android.database.Cursor c = raw.rawQuery("SELECT nickName FROM usersInfo WHERE login = ?", new String[]{"login"})) {
            assertTrue(c.moveToFirst());
            assertEquals("豆豆", c.getString(0));
        }
        // An insert followed by a delete of the same entry leaves the table empty.
        try (android.database.Cursor c = raw.rawQuery("SELECT count(*) FROM search_history", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        raw.close();
    }

    @Test
    public void version1StoreIsMigrated() throws Exception {
        String name = "old.db";
        // Builds a version-1 store by hand, with a usersInfo table that has only two columns.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(name), null);
        v1.execSQL("CREATE TABLE usersInfo (userId TEXT PRIMARY KEY NOT NULL, mobile TEXT)");
        // Opening the app's database makes Room create xbly.db, whose current history and
        // search_history statements are copied next.
        XbApplication.getDatabase().getOpenHelper().getWritableDatabase();
        SQLiteDatabase v2 = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("xbly.db").getPath(), null, 0);
        for (String table : new String[]{"history", "search_history"}) {
            try (android.database.Cursor c = v2.rawQuery("SELECT sql FROM sqlite_master WHERE name = ?", new String[]{table})) {
                c.moveToFirst();
                // With these tables copied, only usersInfo differs from the current schema.
                v1.execSQL(c.getString(0));
            }
        }
        v2.close();
        // Version 1 makes Room run the 1-to-2 migration when it opens this file.
        v1.setVersion(1);
        v1.close();
        XbDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), XbDatabase.class, name)
                .addMigrations(new UsersInfoMigration(1, 2)).build();
        UserInfo user = new UserInfo();
        // Room opens the file on first use, so this insert runs the migration; Room rejects the
        // store if the migrated tables do not match the entities.
        offMain(() -> { db.userInfoDao().insert(user); return null; });
        db.close();
    }
}
