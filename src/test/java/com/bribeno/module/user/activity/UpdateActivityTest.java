package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;

import com.bribeno.module.user.V2User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Test
    public void newVersionIsOfferedOnlyWithStorageAccess() throws Exception {
        V2User.signedOut();
        Robolectric.buildActivity(UpdateActivity.class).setup();
        // Without storage permission, the update screen only shows a toast and never opens the
        // update dialog.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无权限访问程序安装包，暂时无法进行更新", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());

        // The grant applies to the application, so only the second, freshly built screen sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(UpdateActivity.class).setup();
        // The dialog appears only after the version check has answered, hence the wait.
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("童趣天地有更新啦", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
    }
}
