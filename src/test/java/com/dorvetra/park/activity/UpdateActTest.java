package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dorvetra.service.download.UpdateDownloadTask;

import java.io.File;
import java.io.FileOutputStream;

import com.dorvetra.ui.XbLabelView;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class UpdateActTest {
    @Test
    public void theCheckFindsThisBuildIsTheNewest() throws Exception {
        ParkServer.start();
        UpdateAct act = Robolectric.buildActivity(UpdateAct.class).setup().get();
        XbLabelView action = (XbLabelView) act.findViewById(1);
        for (int i = 0; i < 250 && "正在检查更新...".equals(action.text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("已经是最新版本", action.text);
        assertTrue(action.getTop() >= 0 && action.getBottom() <= act.getWindow().getDecorView().getHeight());
    }

    @Test
    public void theInstallerIsHandedTheDownloadedPackageItCanRead() throws Exception {
        ParkServer.start();
        UpdateAct act = Robolectric.buildActivity(UpdateAct.class).setup().get();
        File apk = new File(act.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("PK-apk".getBytes("UTF-8"));
        }
        UpdateDownloadTask.installApk(apk, act);

        Intent install = shadowOf(act).getNextStartedActivity();
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals('P', act.getContentResolver().openInputStream(uri).read());
    }
}
