package com.dorvetra.migu.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.VideoPlayActivity;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README "Start the program") with the steps a user takes, on the host it runs on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {StartScreen.DeviceVideoView.class, StartScreen.DeviceMediaPlayer.class, StartScreen.DevicePopupWindow.class})
public class StartTest {
  // The home screen's activity, given to StartScreen.run by class name; most tests here start from
  // it.
  private static final String HOME = "com.dorvetra.migu.xbly.HomeActivity";

  @Test
  public void aPlayingVideoLastsFiveMinutes() throws Exception {
    // Tab 1's first row opens the player; the two-second wait comes before the end time is read.
    Activity player = StartScreen.run(HOME, "row=tabs:1", "row=recyclerview:0", "wait=2");
    // The end-time label reads hours, minutes and seconds, so five minutes shows as 00:05:00.
    assertEquals("00:05:00", ((TextView) player.findViewById(R.id.tv_end_time)).getText().toString());
  }

  @Test
  public void aVideoWhoseLinkAnswersNoMediaFailsAsOnADevice() throws Exception {
    // signed out, the members-only episode's play link answers a page, not media: the player tells its error, plays nothing
    Activity player = StartScreen.run("com.dorvetra.cinema.activity.XingVideoMainActivity", "wait=1", "click=text:精选", "wait=1",
        "click=text:海洋探险", "wait=1", "click=text:海洋探险 第2集", "wait=3"); // the series tile, then its page's episode
    // The episode's link still opens the player screen, even though it plays nothing.
    assertEquals(VideoPlayActivity.class, player.getClass());
    assertFalse(((VideoView) player.findViewById(R.id.video_view)).isPlaying());
    // An empty total time means the player never got a duration from the link.
    assertEquals("", ((TextView) player.findViewById(R.id.float_video_totalTime)).getText().toString());
  }

  @Test
  public void aRowIsTappedWithTheHomeHeaderLeftOpen() throws Exception {
    // The row is tapped and its screen is left with back, returning to the home screen.
    Activity home = StartScreen.run(HOME, "row=tabs:2", "row=recyclerview:0", "back");
    // A top of 0 means the home header is still fully open after the row was tapped.
    assertEquals(0, home.findViewById(R.id.appBarLayout).getTop());
  }

  @Test
  public void aTitleUnderTheTabBarIsScrolledIntoSightAndTapped() throws Exception {
    // The title sits under the tab bar, so click=text has to scroll it into sight before it taps.
    Activity player = StartScreen.run(HOME, "row=tabs:2", "click=text:睡前故事");
    assertEquals(MiguTingPlayAct.class, player.getClass());
    assertEquals("睡前故事", ((TextView) player.findViewById(R.id.ting_fragment_play_name)).getText().toString());
  }

  @Test
  public void onlyTheDialogOfTheScreenInFrontIsShown() throws Exception {
    // Signed out, 收藏 opens the login screen rather than saving the item.
    SignedIn.signedOut(); // 收藏 asks a user who is not signed in to sign in
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Written as UTF-8 to match the decoding in the check below.
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    Activity login;
    try {
      login = StartScreen.run(HOME, "row=tabs:1", "row=recyclerview:0", "click=button_3", "click=text:收藏");
    } finally {
      // Restored in finally so that a failing run does not keep capturing output for later tests.
      System.setOut(out);
    }
    assertEquals(UserActivity.class, login.getClass());
    // Any line starting with "dialog " means a dialog was shown while the login screen was in
    // front.
    assertFalse(printed.toString("UTF-8").contains("\ndialog "));
  }

  @Test
  public void anEpisodePickedInThePlayersDirectoryPlays() throws Exception {
    Activity player = StartScreen.run("com.dorvetra.cinema.activity.XingVideoMainActivity", "wait=1", "click=text:精选", "click=text:海洋探险",
        "wait=1", "click=text:海洋探险 第1集", "wait=1", "click=ibtn_directory", "click=text:海洋探险 第2集"); // a row of the popup window over the player
    // The episode picked in the popup is the one the player now names.
    assertEquals("海洋探险 第2集", ((TextView) player.findViewById(R.id.tv_lesson_name)).getText().toString());
  }

  @Test
  public void aTabsPageSlidingInBelowTheFoldIsInPlaceAfterAWait() throws Exception {
    Activity home = StartScreen.run("com.dorvetra.mine.HomeActivity", "click=tab_mine", "wait=1", "click=tab2", "wait=1");
    View pages = home.findViewById(R.id.main_vp_container); // 最近观看's page, below the screen's fold
    // A scroll equal to one page width means the pager rests fully on its second page; it equals
    // that width only once the slide has ended.
    assertEquals(pages.getWidth(), pages.getScrollX());
  }

  @Test
  public void aScreenDrawnInLandscapeShowsItsWholeRow() throws Exception {
    Activity recommend = StartScreen.run("com.bribeno.player.dorvetra.RecommendActivity", "orid=b3", "wait=1");
    View collect = recommend.findViewById(R.id.tv_collect);
    int[] at = new int[2];
    collect.getLocationOnScreen(at);
    // The collect button's right edge lies inside the window's width.
    assertTrue(at[0] + collect.getWidth() <= recommend.getWindow().getDecorView().getWidth());
    TextView title = recommend.findViewById(R.id.tv_0); // a recommendation's title, under its picture
    title.getLocationOnScreen(at);
    // The title is at least one line tall and its bottom lies inside the window.
    assertTrue(title.getHeight() >= title.getLineHeight() && at[1] + title.getHeight() <= recommend.getWindow().getDecorView().getHeight());
  }
}
