package com.dorvetra.migu.xbly.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.download.service.DownloadCallback;
import com.dorvetra.migu.xbly.module.download.service.DownloadPathUtil;
import com.dorvetra.migu.xbly.module.download.service.DownloadService;
import com.dorvetra.migu.xbly.module.download.service.DownloadTaskStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static void runUntil(ServiceController<DownloadService> service, List<String> states, String state) throws Exception {
        runUntil(service, () -> states.contains(state));
        assertTrue(states.toString(), states.contains(state));
    }

    private static void runUntil(ServiceController<DownloadService> service, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null) {
                // the service gets its own copy of the request, as across Android's process boundary
                Parcel parcel = Parcel.obtain();
                next.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                service.withIntent(Intent.CREATOR.createFromParcel(parcel)).startCommand(0, i);
                parcel.recycle();
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A started download fetches every file of the book, then leaves the task list. */
    @Test
    public void startedDownloadFetchesAllFiles() throws Exception {
        StubServer.start();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        List<String> states = new ArrayList<>();
        XbApplication.getDownloadClient().setCallback((DownloadCallback) (id, type, state) -> states.add(id + ":" + state));

        List<String> files = Arrays.asList(StubServer.HOST + "/media/b1/page1.wav", StubServer.HOST + "/media/b1/page2.wav");
        assertTrue(XbApplication.getDownloadClient().startDownload("b1", "book", files, "BOOK"));
        runUntil(service, states, "b1:5");

        for (String name : new String[]{"b1/page1.wav", "b1/page2.wav"}) {
            File file = new File(DownloadPathUtil.getFilePath(name));
            assertTrue(name, file.length() > 44);
        }
        assertNull(new DownloadTaskStore().getTask("b1"));
        assertNull(XbApplication.getDownloadClient().findTask("b1"));
    }

    /**
     * A file the server does not have fails its task with the remote-file error and keeps it for a retry;
     * the notification then counts the download still running, and tapping it opens the list, where the
     * failed one says so.
     */
    @Test
    public void missingFileFailsTheTask() throws Exception {
        StubServer.start();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        List<String> states = new ArrayList<>();
        XbApplication.getDownloadClient().setCallback((DownloadCallback) (id, type, state) -> states.add(id + ":" + state));

        DownLoadActivity screen;
        try (ServerSocket slow = new ServerSocket(0)) { // takes the request and never answers
            XbApplication.getDownloadClient().startDownload("b3", "slow book", Arrays.asList("http://127.0.0.1:" + slow.getLocalPort() + "/b3/page1.wav"), "BOOK");
            runUntil(service, states, "b3:3");
            XbApplication.getDownloadClient().startDownload("b2", "missing book", Arrays.asList(StubServer.HOST + "/none/x.wav"), "BOOK");
            runUntil(service, states, "b2:6");
            assertEquals(6, new DownloadTaskStore().getTask("b2").getState());

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            runUntil(service, () -> "1个任务正在进行中".equals(shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("1个任务正在进行中", notification.extras.getString(Notification.EXTRA_TEXT));
            notification.contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DownLoadActivity.class.getName(), tap.getComponent().getClassName());
            screen = Robolectric.buildActivity(DownLoadActivity.class, tap).setup().get();
            assertEquals(Arrays.asList("slow book: 下载中", "missing book: 下载失败"), rows(screen));
        }
        // the slow server is gone: that download fails too, and the open list says so
        runUntil(service, states, "b3:6");
        assertEquals(Arrays.asList("slow book: 下载失败", "missing book: 下载失败"), rows(screen));
    }

    /** The downloads screen with no task: the empty state says so under the title bar. */
    @Test
    public void downloadsWithNoTaskSayTheListIsEmpty() {
        DownLoadActivity downloads = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        ArrayList<View> title = new ArrayList<>();
        downloads.findViewById(R.id.topbar).findViewsWithText(title, "下载", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        TextView empty = (TextView) downloads.findViewById(R.id.download_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无下载任务", empty.getText().toString());
    }

    private static List<String> rows(DownLoadActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.download_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + ": " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }
}
