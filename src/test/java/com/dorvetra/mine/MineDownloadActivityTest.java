package com.dorvetra.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;
import com.dorvetra.migu.testing.DownloadBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test builds its activity under Robolectric, so layout sizes and clicks are real but nothing
 * is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MineDownloadActivityTest {
    @Test
    public void theBackIconShowsBesideTheTitleAndClosesTheScreen() {
        // The download screen is opened signed out, so it must not depend on an account.
        V2User.signedOut();
        DownloadBinding.serve();
        MineDownloadActivity page = Robolectric.buildActivity(MineDownloadActivity.class,
                new Intent().putExtra("mydownload", 0)).setup().visible().get();
        View back = page.findViewById(R.id.backicon);
        assertEquals("我的下载", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The back icon must have a height and end inside the toolbar, so it sits in the bar
        // beside the title rather than below it.
        assertTrue(back.getHeight() > 0 && back.getBottom() <= page.findViewById(R.id.my_awesome_toolbar).getHeight());
        back.performClick();
        // A click on the back icon only finishes the screen; no other screen is started.
        assertTrue(page.isFinishing());
    }
}
