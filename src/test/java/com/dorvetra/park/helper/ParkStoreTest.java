package com.dorvetra.park.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.bean.PageBookMark;
import com.dorvetra.common.Manager;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.dorvetra.park.receiver.CollectReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParkStoreTest {

    @Test
    public void searchAndRecentRecordsAreKeptOncePerKey() throws InterruptedException {
        DatabaseHelper db = Manager.getInstance().getDatabaseHelper();
        for (String key : new String[] {"恐龙", "小熊", "恐龙"}) {
            db.saveSearchRecord(key);
            Thread.sleep(5);
        }
        assertEquals(Arrays.asList("恐龙", "小熊"), db.getSearchHistory());

        for (String orid : new String[] {"v1", "v2", "v1"}) {
            ContentValues values = new ContentValues();
            values.put("orid", orid);
            values.put("name", orid);
            values.put("time", System.currentTimeMillis());
            db.saveRecentList("recent_see", values);
        }
        Cursor cursor = db.queryRecentList("recent_see");
        assertEquals(2, cursor.getCount());
        cursor.close();
        db.clearSearchRecord();
        assertTrue(db.getSearchHistory().isEmpty());
    }

    @Test
    public void aVersion25DatabaseKeepsTheCoverOfARecentListen() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase(ParkSQLiteOpenHelper.DB_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(ParkSQLiteOpenHelper.DB_NAME), null);
        old.execSQL("CREATE TABLE recent_listen (id INTEGER PRIMARY KEY AUTOINCREMENT, orid CHARACTER(32), time LONG, name TEXT)");
        old.setVersion(25);
        old.close();

        SQLiteDatabase db = new ParkSQLiteOpenHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("orid", "a1");
        values.put("name", "睡前故事");
        values.put("time", 1L);
        values.put("imgurl", "http://127.0.0.1:18080/img/cover/a1.png");
        db.insert("recent_listen", null, values);
        Cursor cursor = db.query("recent_listen", new String[] {"imgurl"}, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("http://127.0.0.1:18080/img/cover/a1.png", cursor.getString(0));
        cursor.close();
        db.close();
    }

    @Test
    public void aVersion24DatabaseKeepsTheBookmarkSettingAndReadTimeOfAShelfBook() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase(ParkSQLiteOpenHelper.DB_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(ParkSQLiteOpenHelper.DB_NAME), null);
        old.execSQL("CREATE TABLE books (id CHARACTER(32) PRIMARY KEY, name VARCHAR(100), downstate INTEGER DEFAULT 0, type INTEGER DEFAULT 0, language VARCHAR(100), brief TEXT, summary TEXT, dversion INTEGER DEFAULT 0, lversion INTEGER DEFAULT 0, dtime INTEGER DEFAULT 0, ref INTEGER DEFAULT 1, downurl VARCHAR(120), imgurl VARCHAR(120))");
        old.execSQL("CREATE TABLE shelfbooks (id CHARACTER(32) PRIMARY KEY, groupid INTEGER DEFAULT 0, od INTEGER DEFAULT 0, bookmark VARCHAR(100), setting VARCHAR(100) DEFAULT '-1;0;1;1;0;0', rtime INTEGER DEFAULT 0)");
        old.execSQL("INSERT INTO books (id, name, downstate, type, dtime) VALUES ('b1', '小熊过河', 4, 1, 100)");
        old.execSQL("INSERT INTO shelfbooks (id, bookmark, setting, rtime) VALUES ('b1', '12', '3;1;0;1;0;1', 1234)");
        old.setVersion(24);
        old.close();

        SQLiteDatabase db = new ParkSQLiteOpenHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT bookmark, setting, rtime FROM shelfbooks WHERE id='b1'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("12", cursor.getString(0));
        assertEquals("3;1;0;1;0;1", cursor.getString(1));
        assertEquals(1234L, cursor.getLong(2));
        cursor.close();
        db.close();
    }

    @Test
    public void aShelfBookIsReadBackWithItsBookmark() {
        DatabaseHelper db = Manager.getInstance().getDatabaseHelper();
        DorveTraShelfBean book = new DorveTraShelfBean("b2", "小熊过河");
        book.setBookType(1);
        db.insertShelfBook(book, false);
        book.setBookMark(new PageBookMark("12"));
        db.updateBookSetting(book);

        assertEquals("12", db.findShelfBook("b2").getBookMark().toString());
    }

    @Test
    public void anAlbumWithoutTracksCanBeDeleted() {
        DatabaseHelper db = Manager.getInstance().getDatabaseHelper();
        AudioAlbum album = new AudioAlbum(0x051);
        album.setOrid("al-empty");
        album.setName("空专辑");
        assertTrue(db.insertAudioAlbum(album));
        assertEquals(1, db.getAudioAlbumMark("al-empty", album.getResType()));
        assertTrue(db.deleteAudioAlbum(new ArrayList<String>(Arrays.asList("al-empty"))));
        assertEquals(0, db.getAudioAlbumMark("al-empty", album.getResType()));
    }

    @Test
    public void collectChangesAreBroadcastOnlyWhenTheListChanges() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<String>();
        new CollectReceiver(new CollectReceiver.CollectListener() {
            public void onCollect(String orid, int resType) { events.add("+" + orid); }
            public void onCancelCollect(String orid, int resType) { events.add("-" + orid); }
        }).register(context);

        CollectedRes.add("b2", 0x030);
        CollectedRes.add("b2", 0x030);
        CollectedRes.remove("b2", 0x030);
        CollectedRes.remove("b2", 0x030);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("+b2", "-b2"), events);
    }
}
