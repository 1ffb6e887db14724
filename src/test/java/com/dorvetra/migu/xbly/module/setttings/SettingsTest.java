package com.dorvetra.migu.xbly.module.setttings;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void accountManageOpensSettingsWhereUpgradeAndLogoutWork() throws Exception {
        SignedIn.asU1();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://accountmanage");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        ((EditText) settings.findViewById(R.id.settings_invitation_code)).setText("XB2024");
        settings.findViewById(R.id.settings_invitation_save).performClick();
        await(() -> settings.findViewById(R.id.settings_invitation_save).getVisibility() == View.GONE);
        assertFalse(settings.findViewById(R.id.settings_invitation_code).isEnabled());

        settings.findViewById(R.id.settings_upgrade).performClick();
        UpdateInfoActivity update = Robolectric.buildActivity(UpdateInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        final TextView latest = (TextView) update.findViewById(R.id.update_latest_version);
        await(() -> latest.getText().length() > 0);
        assertEquals("已是最新版本", latest.getText().toString());

        settings.findViewById(R.id.settings_logout).performClick();
        await(() -> !UserManager.getInstance().isLoggedIn());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
