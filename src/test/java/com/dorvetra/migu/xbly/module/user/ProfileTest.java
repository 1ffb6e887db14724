package com.dorvetra.migu.xbly.module.user;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.user.activity.ProfileActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void profileLinkEditsAndSavesTheProfile() throws Exception {
        // Signs in through the real SMS-code login, so the profile belongs to u1.
        SignedIn.asU1();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://profile");
        // The link only records the start request; the activity is built from that intent.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Gives the screen 100 ms to load the profile before it is edited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        EditText nickname = (EditText) profile.findViewById(R.id.profile_nickname);
        // An empty nickname is refused and the screen stays open.
        nickname.setText("");
        profile.findViewById(R.id.submit_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写您的昵称。", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        nickname.setText("小海豚");
        // Choosing tv_girl is expected to leave the gender switch checked when the profile is
        // reopened.
        profile.findViewById(R.id.tv_girl).performClick();
        profile.findViewById(R.id.submit_profile).performClick();
        await(profile::isFinishing);
        assertTrue(profile.isFinishing());
        // The save must reach the store's copy of u1, not just the screen.
        assertEquals("小海豚", StubStore.get().users.get("u1").nickname);

        Thread.sleep(MoreLinkHelper.MIN_CLICK_DELAY_TIME); // the link helper drops a second link within this time
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://profile");
        profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reopening shows the values read back after the save.
        assertEquals("小海豚", ((EditText) profile.findViewById(R.id.profile_nickname)).getText().toString());
        assertTrue(((Switch) profile.findViewById(R.id.profile_gender)).isChecked());
    }
}
