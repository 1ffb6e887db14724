package com.dorvetra.migu.host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command with a V1 book, in a JVM of its own: the app's download client (Manager) is kept in a static. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {StartScreen.DeviceVideoView.class, StartScreen.DeviceMediaPlayer.class, StartScreen.DevicePopupWindow.class})
public class StartBookTest {
  // Numbered ids in the steps are resource numbers, which change whenever the resources are
  // generated again. wait=10 runs the clock ten seconds before 打开 is tapped.
  @Test
  public void aBookLeftByBackFromItsBackCoverCountsAsRead() throws Exception {
    // the cover screen sends its study log as Back destroys it; the back cover marked the book read
    Activity intel = StartScreen.run("com.dorvetra.park.activity.HomeActivity", "click=migu_bottombar_mine", "click=migu_bottombar_mine",
        "click=migu_bottombar_mine", "click=2", "type=2131296290:13800000001", "type=2131296291:123456", "click=2131296294", "wait=1", "back",
        "start=com.dorvetra.dorvetra.activity.DorveTraMainActivity", "click=xingbookitemui_optionbtn", "wait=10", "click=text:打开",
        "click=fc_control_img_startRead", "start=com.dorvetra.park.activity.BCViewAct", "back", "back", "back",
        "start=com.dorvetra.park.activity.MutilIntelActivity");
    // The content view's first child is the screen's layout, and its second child is the list
    // checked below.
    ViewGroup layout = (ViewGroup) ((ViewGroup) intel.findViewById(android.R.id.content)).getChildAt(0);
    // Its first item is there only once the book's study log has been sent.
    assertEquals("语言能力", ((ListView) layout.getChildAt(1)).getItemAtPosition(0));
  }
}
