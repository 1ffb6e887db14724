package com.bribeno.module.minedownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.module.user.V2User;
import com.bribeno.webview.download.downloadbean.DownloadBean;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinedownloadActivityTest {
    @Test
    public void aDownloadedBookIsListedAndCanBeDeleted() throws Exception {
        V2User.signedOut();
        DatabaseHelper store = AppServices.getInstance().getDatabaseHelper();
        ResourceDetailBean book = new ResourceDetailBean();
        book.setOrid("h1");
        book.setTitle("好饿的小蛇");
        book.setResType(1);
        store.insertShelfBookFromDownload(new DownloadBean(book), true);
        Field db = DatabaseHelper.class.getDeclaredField("parkDbHelper");
        db.setAccessible(true);
        ((SQLiteOpenHelper) db.get(store)).getWritableDatabase().execSQL("UPDATE books SET downstate=4 WHERE id='h1'");

        MinedownloadActivity activity = Robolectric.buildActivity(MinedownloadActivity.class).setup().get();
        V2User.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.rv_recycler);
        V2User.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("好饿的小蛇", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        activity.mTvEdit.performClick();
        list.getChildAt(0).findViewById(R.id.iv_del_choose).performClick();
        activity.mTvDel.performClick();
        assertNull(store.listDownloadedShelfBooks());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(false, MinedownloadActivity.editMode);
    }
}
