package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.AdDialogActivity;
import com.dorvetra.migu.bean.AdBean;
import com.dorvetra.migu.bean.FirstDialogBean;
import com.dorvetra.migu.activity.FirstDialogActivity;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.fragment.MiguMineFragment;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void todayFeedShowsTheServerBlocksAndTheMineTabOpens() throws Exception {
        ParkServer.start();
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity home = controller.get();
        View root = home.getWindow().getDecorView();
        ParkServer.waitFor(() -> find(root, "绘本") != null);
        assertNotNull(find(root, "星宝书"));
        View picture = home.findViewById(R.id.xingbookitemui_iconview);
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);

        // The first-run guide lies over the feed until it is tapped through.
        ViewGroup content = home.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());

        // Back on the home, the first popup of the start-up answer opens.
        controller.pause().resume();
        Intent popup = shadowOf(home).getNextStartedActivity();
        assertEquals(FirstDialogActivity.class.getName(), popup.getComponent().getClassName());
        FirstDialogActivity dialog = Robolectric.buildActivity(FirstDialogActivity.class, popup).setup().get();
        find(dialog.getWindow().getDecorView(), "去看看").performClick();
        assertEquals(DorveTraDetailActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        home.setCurrentMenuIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homecontentview) instanceof MiguMineFragment);
    }
    @Test
    public void anEmptyFirstPopupInTheStartUpAnswerSetsNoPicture() {
        FirstDialogBean popup = new FirstDialogBean();
        popup.dealDialogInfo("");
        assertEquals("", popup.imageUrl);
    }
    @Test
    public void adDataWithoutPopupFlagsOpensTheHomeWithoutAPopup() throws Exception {
        ParkServer.start();
        AdBean ad = new AdBean();
        ad.setGet_isPopUp(null);
        ad.setOrder_isPopUp(null);
        ad.setGet_interval_time(null);
        ad.setOrder_interval_time(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra(HomeActivity.ADBEAN, ad);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).create().get();
        assertFalse(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next == null || !AdDialogActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
