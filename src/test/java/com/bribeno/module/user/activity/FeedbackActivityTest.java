package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.V2Endpoints;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void feedbackReachesTheServerAndClosesThePage() throws Exception {
        V2User.signedOut();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty feedback is refused, so the page stays open.
        page.findViewById(R.id.tickling_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.feedback_edit)).setText("more dino stories");
        ((EditText) page.findViewById(R.id.feedback_num)).setText("13800000001");
        page.findViewById(R.id.tickling_button).performClick();
        await(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        // The server records feedback as text and contact joined by "|".
        assertTrue(V2Endpoints.FEEDBACK.contains("more dino stories|13800000001"));
        // Exactly one entry, so the empty attempt sent nothing.
        assertEquals(1, V2Endpoints.FEEDBACK.size());
    }
}
