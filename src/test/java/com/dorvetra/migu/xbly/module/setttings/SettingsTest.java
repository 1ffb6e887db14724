package com.dorvetra.migu.xbly.module.setttings;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AliFeedbackEndpoints;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void accountManageOpensSettingsWhereUpgradeAndLogoutWork() throws Exception {
        SignedIn.asU1();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://accountmanage");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(1, inTitleBar(settings, "设置", View.FIND_VIEWS_WITH_TEXT).size());

        ((EditText) settings.findViewById(R.id.settings_invitation_code)).setText("XB2024");
        settings.findViewById(R.id.settings_invitation_save).performClick();
        await(() -> settings.findViewById(R.id.settings_invitation_save).getVisibility() == View.GONE);
        assertFalse(settings.findViewById(R.id.settings_invitation_code).isEnabled());

        settings.findViewById(R.id.settings_upgrade).performClick();
        UpdateInfoActivity update = Robolectric.buildActivity(UpdateInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        final TextView latest = (TextView) update.findViewById(R.id.update_latest_version);
        await(() -> latest.getText().length() > 0);
        assertEquals("已是最新版本", latest.getText().toString());
        // the screens' title bar: its title, and a back button that closes the screen
        assertEquals(1, inTitleBar(update, "检查更新", View.FIND_VIEWS_WITH_TEXT).size());
        inTitleBar(update, "back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
        assertTrue(update.isFinishing());

        settings.findViewById(R.id.settings_logout).performClick();
        await(() -> !UserManager.getInstance().isLoggedIn());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    private static ArrayList<View> inTitleBar(Activity screen, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.topbar).findViewsWithText(found, text, flags);
        return found;
    }

    /** 设置 → 意见反馈 opens the feedback screen, whose text the feedback service gets and answers. */
    @Test
    public void feedbackSendsTheTextAndShowsTheAnswer() throws Exception {
        SignedIn.signedOut(); // the Mine tab's 设置 opens signed out too
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, // as the user allows them
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_feedback).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        feedback.input.setText("希望多一些恐龙的书");
        feedback.send.performClick();
        await(() -> feedback.messages.length() > 0);
        assertTrue(AliFeedbackEndpoints.FEEDBACK.contains("希望多一些恐龙的书"));
        assertTrue(feedback.messages.getText().toString(), feedback.messages.getText().toString()
                .startsWith("我：希望多一些恐龙的书\n客服：已收到您的反馈“希望多一些恐龙的书”"));
        assertEquals("", feedback.input.getText().toString());
    }
}
