package com.dorvetra.migu.xbly.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static void runUntil(ServiceController<DownloadService> service, List<Integer> states, int state) throws Exception {
        for (int i = 0; i < 300 && !states.contains(state); i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null) {
                service.withIntent(next).startCommand(0, i);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(states.toString(), states.contains(state));
    }

    /** X13: a started download fetches every file of the book, then leaves the task list. */
    @Test
    public void startedDownloadFetchesAllFiles() throws Exception {
        StubServer.start();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        List<Integer> states = new ArrayList<>();
        XbApplication.getDownloadClient().setCallback((DownloadCallback) (id, type, state) -> states.add(state));

        List<String> files = Arrays.asList(StubServer.HOST + "/media/b1/page1.wav", StubServer.HOST + "/media/b1/page2.wav");
        assertTrue(XbApplication.getDownloadClient().startDownload("b1", "book", files, "BOOK"));
        runUntil(service, states, 5);

        for (String name : new String[]{"b1/page1.wav", "b1/page2.wav"}) {
            File file = new File(DownloadPathUtil.getFilePath(name));
            assertTrue(name, file.length() > 44);
        }
        assertNull(new DownloadTaskStore().getTask("b1"));
        assertNull(XbApplication.getDownloadClient().findTask("b1"));
    }

    /** A file the server does not have fails the task with the remote-file error and keeps it for a retry. */
    @Test
    public void missingFileFailsTheTask() throws Exception {
        StubServer.start();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        List<Integer> states = new ArrayList<>();
        XbApplication.getDownloadClient().setCallback((DownloadCallback) (id, type, state) -> states.add(state));

        XbApplication.getDownloadClient().startDownload("b2", "book", Arrays.asList(StubServer.HOST + "/none/x.wav"), "BOOK");
        runUntil(service, states, 6);
        assertEquals(6, new DownloadTaskStore().getTask("b2").getState());
    }
}
