package com.dorvetra.migu.host;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import stubserver.StubServer;
import stubserver.StubStore;

/** Run by {@link Start}; its name keeps it out of the test suite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", // a 1080x1920 phone, the screen Manager.initDisplay scales from
    shadows = {StartScreen.DeviceVideoView.class, StartScreen.DeviceMediaPlayer.class, StartScreen.DevicePopupWindow.class})
public class StartScreen {
  /** The length of the media the host's players are given by a source that serves media. */
  static final int MEDIA_MILLIS = 5 * 60 * 1000;
  /** The app's services by class name, each created once as on a device; held here, since their binders hold them only weakly. */
  private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  /** Those of them that give a binder: bound, they stay when stopped. */
  private static final Set<String> bound = new HashSet<>();
  // Counts starts across all services, as a device numbers them. run() never resets it, so ids
  // keep rising across runs in one JVM.
  private static int startId;
  // The back stack, with the screen in front at its head. The bottom screen is never popped by
  // finishing.
  private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
  /** The request code each screen was started with for a result, -1 for none. */
  private static final Map<Activity, Integer> requestCodes = new HashMap<>();
  // The field of the last type= step, for enter. An enter with no earlier type= step has no field.
  private static TextView typed;

  @Test
  public void start() throws Exception {
    // With no property, split gives one empty argument, which run skips.
    run(System.getProperty("start.args", "").split("\n"));
  }

  /** Starts the app with the start command's arguments and shows the screen in front at the end, which it returns. */
  static Activity run(String... args) throws Exception {
    // These statics outlive a run in the same JVM. They are cleared so a run starts with no
    // screens, services or request codes.
    screens.clear();
    services.clear();
    bound.clear();
    requestCodes.clear();
    // a window gets the size it asks for, where its gravity puts it, as on a device (Robolectric's default gives each
    // the whole screen): a popup window lies where it was shown, over the screen
    System.setProperty("robolectric.windowManager.useRequestedSize", "true");
    StubServer.start();
    Application app = RuntimeEnvironment.getApplication();
    deviceServices(app);
    Intent intent = new Intent(Intent.ACTION_MAIN);
    List<String> steps = new ArrayList<>();
    // Steps keep their order. Extras and the component may come anywhere, and all of them apply
    // before the first launch.
    for (String arg : args) {
      if (arg.startsWith("click=")) {
        // click=a,b becomes one click per id, so each click gets its own settle and its own check
        // for finished screens.
        for (String id : arg.substring(6).split(",")) {
          steps.add("click=" + id);
        }
      } else if (arg.startsWith("type=") || arg.startsWith("row=") || arg.startsWith("start=") || arg.startsWith("wait=") || arg.equals("back") || arg.equals("enter")) {
        steps.add(arg);
      } else if (arg.contains("=")) {
        // Only the first '=' splits. For example, url=a?b=c gives the key url and the value a?b=c.
        String key = arg.substring(0, arg.indexOf('='));
        String value = arg.substring(arg.indexOf('=') + 1);
        if (key.startsWith("b:")) {
          intent.putExtra(key.substring(2), Boolean.parseBoolean(value));
        } else if (key.startsWith("i:")) {
          intent.putExtra(key.substring(2), Integer.parseInt(value));
        } else {
          intent.putExtra(key, value);
        }
      } else if (!arg.isEmpty()) {
        // createRelative puts the package before a name that starts with '.', and takes any other
        // name as the full class name.
        intent.setComponent(ComponentName.createRelative(app.getPackageName(), arg));
      }
    }
    // No component given: the launcher activity starts, as a device's launcher would. The first
    // match is taken, and none at all throws.
    if (intent.getComponent() == null) {
      intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
      intent.setClassName(app, launchers.get(0).activityInfo.name);
    }
    launch(intent);
    for (String step : steps) {
      System.out.println(step);
      // Every step acts on the screen in front.
      Activity activity = screens.peek().get();
      if (step.equals("back")) {
        // the Back key as a device sends it: the screen's onKeyDown first, then onBackPressed on its release;
        // a popup window or dialog on top gets it first (and closes if it is cancelable)
        PopupWindow popup = topPopup(activity);
        Dialog dialog = topDialog(activity);
        // A popup that isn't focusable takes no keys, so Back passes it by and goes to the dialog
        // or the screen.
        boolean onDialog = dialog != null;
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
          KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
          if (popup != null && popup.isFocusable()) {
            popup.getContentView().getRootView().dispatchKeyEvent(key);
          } else if (onDialog) {
            dialog.dispatchKeyEvent(key);
          } else {
            activity.dispatchKeyEvent(key);
          }
        }
      } else if (step.startsWith("start=")) { // another "am start" into the running app: that screen opens on top
        // launch settles, starts services and follows the screens that get started by itself.
        launch(new Intent().setClassName(app, step.substring(6)));
        // The finishing check below is skipped for this step.
        continue;
      } else if (step.startsWith("wait=")) { // the user waits: the clock runs on that many seconds, a playing video with it
        // One canvas the size of the configured screen, reused for every frame. Its picture is
        // never kept.
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Steps of 100 ms. wait=1 gives 10 frames; wait=0.25 gives 3 (0, 100 and 200 are below
        // 250), so 300 ms pass.
        for (int ms = 0; ms < Double.parseDouble(step.substring(5)) * 1000; ms += 100) {
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
          View decor = screens.peek().get().getWindow().getDecorView();
          videosRun(decor, 100);
          decor.draw(frame); // a frame, as the screen draws them: a scroll under way moves on and settles
          scrollsRun(decor); // out of sight too, as a device's display lists draw every view
        }
      } else if (step.equals("enter")) { // the keyboard's action key (search, go, done) on the field typed last
        // Only the action bits of imeOptions go to the field, for example IME_ACTION_SEARCH
        // without IME_FLAG_NO_EXTRACT_UI.
        typed.onEditorAction(typed.getImeOptions() & EditorInfo.IME_MASK_ACTION);
      } else {
        // For type= and row=, the id ends at the first ':' and the rest is the text or row number.
        // type=name:a:b types "a:b".
        String target = step.substring(step.indexOf('=') + 1);
        // A type= or row= step without ':' throws here.
        String id = step.startsWith("click=") ? target : target.substring(0, target.indexOf(':'));
        // Since their id stops at the first ':', type= and row= can't name a view by text:.
        String rest = target.substring(id.length() + (step.startsWith("click=") ? 0 : 1));
        // The kind matters only for an empty id: row= takes the first list, the others the first
        // field.
        View view = find(activity, id, step.startsWith("row=") ? ViewGroup.class : EditText.class);
        // Up to ten more settles, about 5 s, before the step is given up.
        for (int waited = 0; view == null && waited < 10; waited++) { // a view still loading: the user waits for it
          settle();
          view = find(activity, id, step.startsWith("row=") ? ViewGroup.class : EditText.class);
        }
        // A missing view skips the rest of the step, the settle and the checks below included.
        if (view == null) {
          System.out.println("  no view @id/" + id + " on screen");
          continue;
        }
        if (!step.startsWith("row=")) {
          sight(view); // a list is brought into sight by its row only
        }
        // A clickable view gets performClick, which moves no clock. Any other view gets a real
        // touch at its middle.
        if (step.startsWith("click=") && !view.isClickable()) {
          touch(view); // a text or picture without its own listener: the finger's tap goes to what holds it
        } else if (step.startsWith("click=")) {
          view.performClick();
        } else if (step.startsWith("type=")) {
          // "sms:<phone>" types the code the server stand-in keeps for the phone (the one its last SMS carried)
          typed = (TextView) view;
          // The code comes from StubStore by phone number, so the app must already have asked for
          // it in an earlier step.
          typed.setText(rest.startsWith("sms:") ? StubStore.get().smsCode(rest.substring(4)) : rest);
        } else {
          tapRow(view, Integer.parseInt(rest));
        }
      }
      // Work posted by the step runs first. Then the SMS reports and service starts that the step
      // caused are delivered, in that order.
      settle();
      smsNetwork();
      startedServices();
      if (screens.size() > 1 && screens.peek().get().isFinishing()) {
        // as on a device: the finished screen in front pauses, the screen below comes to the front again, and each
        // finished screen is then stopped and destroyed
        screens.peek().pause();
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        // Every finishing screen in a row from the front is popped, down to the first one still
        // open.
        while (screens.size() > 1 && screens.peek().get().isFinishing()) {
          ActivityController<? extends Activity> done = screens.pop();
          finished.add(done);
          Integer requestCode = requestCodes.remove(done.get());
          // -1 marks a screen not started for a result. A missing entry counts the same way.
          if (requestCode != null && requestCode >= 0) { // started for a result: the screen below gets it, as on Android
            shadowOf(screens.peek().get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
          }
        }
        // The screen below resumes before the finished ones stop and are destroyed, as on a
        // device.
        screens.peek().resume();
        settle();
        for (ActivityController<? extends Activity> done : finished) {
          done.stop().destroy();
        }
        settle();
      }
      // A screen started during the step opens once the finished ones are gone, over the screen
      // now in front.
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        launch(next);
      }
    }
    show(screens.peek().get());
    return screens.peek().get();
  }

  /** What Android does for the app and Robolectric does not by itself. */
  @SuppressWarnings("unchecked")
  private static void deviceServices(Application app) throws Exception {
    // GET_SERVICES fills info.services for the loop below, and GET_PERMISSIONS fills
    // requestedPermissions.
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
        PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
    // the user taps "Allow" on each runtime permission the manifest asks for
    shadowOf(app).grantPermissions(info.requestedPermissions);
    // a device's storage card is mounted, with room on it
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // 1<<20 blocks, half of them (1<<19) free and available.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    // a device's player knows the media it is given (DeviceMediaPlayer: a source that serves media): five minutes of it, ready at once
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
    // and answers a call out of turn (start() before any media is set) with an error, not a crash
    ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    // animations off, as a device's developer option sets them: the host's screen frames move its clock on, so an
    // animation that starts again with each track (the audio player's turning cover) would run the clock on for ever
    ValueAnimator.setDurationScale(0f);
    // binding one of the app's services gets that service, created as BIND_AUTO_CREATE would
    for (ServiceInfo declared : info.services) {
      // Every service the manifest declares is built once, here, before the first screen opens.
      Intent bind = new Intent().setClassName(app, declared.name);
      try {
        ServiceController<? extends Service> service = Robolectric.buildService((Class<? extends Service>) Class.forName(declared.name), bind).create();
        // It goes into the map before onBind. A service whose onBind throws stays created but
        // unbound, and one that fails to build is built later, at its first start.
        services.put(declared.name, service);
        IBinder binder = service.get().onBind(bind);
        if (binder != null) {
          bound.add(declared.name);
          // The app's bindService with this intent then gets this binder.
          shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
        }
      } catch (Throwable e) {
        System.out.println("service " + declared.name + " can't be bound: " + e);
      }
    }
  }

  /**
   * What the app started with startService reaches the service's onStartCommand, in turn, as on a device: the
   * service is created once (the one bound at start); stopped (stopSelf, stopService) and not bound, it is destroyed.
   */
  @SuppressWarnings("unchecked")
  private static void startedServices() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Stops the step made before these starts are handled first.
    stopped();
    Intent start;
    // Drains every start the step made, in the order the app made them.
    while ((start = shadowOf(app).getNextStartedService()) != null) {
      ServiceInfo info = service(app, start);
      if (info == null) {
        System.out.println("no service handles " + start);
        continue;
      }
      ServiceController<? extends Service> service = services.get(info.name);
      if (service == null) {
        service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), start).create();
        services.put(info.name, service);
      }
      // Flags 0, and the next start id.
      service.withIntent(start).startCommand(0, ++startId);
      settle();
      // Checked after every start, so a service that stops itself in onStartCommand is destroyed
      // before a later start builds it again.
      stopped();
    }
  }

  private static ServiceInfo service(Application app, Intent intent) {
    ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
    return found == null ? null : found.serviceInfo;
  }

  /** A service that stopped itself or was stopped, and is not bound, is destroyed. */
  private static void stopped() {
    Application app = RuntimeEnvironment.getApplication();
    Set<String> stopped = new HashSet<>();
    // A stop intent that resolves to no service is skipped.
    for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
      ServiceInfo info = service(app, stop);
      if (info != null) {
        stopped.add(info.name);
      }
    }
    services.forEach((name, service) -> {
      // Covers stopSelf, which sends no stop intent.
      if (shadowOf(service.get()).isStoppedBySelf()) {
        stopped.add(name);
      }
    });
    stopped.removeAll(bound);
    for (String name : stopped) {
      // A stop can name a service that is already destroyed or was never built.
      if (services.containsKey(name)) {
        services.remove(name).destroy();
        settle();
      }
    }
  }

  /** A view on screen by its resource name (or number): the popup window on top first, then the dialog, then the screen. */
  private static View find(Activity activity, String id, Class<?> kind) {
    List<View> windows = new ArrayList<>();
    PopupWindow popup = topPopup(activity);
    if (popup != null) {
      windows.add(popup.getContentView().getRootView());
    }
    Dialog dialog = topDialog(activity);
    if (dialog != null) {
      windows.add(dialog.getWindow().getDecorView());
    }
    windows.add(activity.getWindow().getDecorView());
    Predicate<View> wanted;
    // An empty id: row= takes the first list on screen, and click= or type= the first empty field.
    if (kind == ViewGroup.class && id.isEmpty()) { // no id: the first list on screen
      wanted = v -> v instanceof AdapterView || v instanceof RecyclerView;
    } else if (id.isEmpty()) { // no id: the first empty field on screen, else the first field
      wanted = v -> v instanceof EditText && ((EditText) v).length() == 0;
      for (View window : windows) {
        View empty = shown(window, wanted);
        if (empty != null) {
          return empty;
        }
      }
      wanted = v -> v instanceof EditText;
    } else if (id.startsWith("text:")) { // a view without an id, by the text it shows
      // Compared by characters, so styled text matches its plain text.
      wanted = v -> v instanceof TextView && id.substring(5).contentEquals(((TextView) v).getText());
    } else {
      Context context = activity.getApplicationContext();
      // An all-digit id is the number itself, as dump prints it. Any other id is a name in the
      // app's package.
      int resId = id.matches("\\d+") ? Integer.parseInt(id)
          : context.getResources().getIdentifier(id, "id", context.getPackageName());
      wanted = v -> v.getId() == resId;
    }
    // the window on top first; a view shown on screen before a same-id one in a hidden tab
    for (View window : windows) {
      View view = shown(window, wanted);
      if (view != null) {
        return view;
      }
    }
    return null;
  }

  /** The dialog shown last over this screen: one over a screen behind it stays behind it, as on a device. */
  private static Dialog topDialog(Activity activity) {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    // The newest dialog is checked first, so the last one shown over this screen wins.
    for (int i = shown.size() - 1; i >= 0; i--) {
      Dialog dialog = shown.get(i);
      // A dialog that was dismissed stays in the shown list, so isShowing is checked as well.
      if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
        return dialog;
      }
    }
    return null;
  }

  /** The popup window shown last, if it is showing over this screen. */
  private static PopupWindow topPopup(Activity activity) {
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // Only the latest popup is looked at. An older one still showing is not found.
    return popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == activity ? popup : null;
  }

  private static Context owner(Context context) {
    // Unwraps wrapper contexts, such as a themed one, down to the Activity. A context that reaches
    // none comes back as its innermost base and matches no screen.
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context;
  }

  /** A device's popup window: shown, it is a window of its own over the screen (Robolectric only notes it as the latest). */
  @Implements(PopupWindow.class)
  public static class DevicePopupWindow extends ShadowPopupWindow {
    @RealObject private PopupWindow real;

    @Implementation
    @Override
    protected void invokePopup(WindowManager.LayoutParams params) {
      // super keeps Robolectric's note of the latest popup, which topPopup reads.
      super.invokePopup(params);
      // The platform's own invokePopup gives the popup a window of its own, with the size and
      // place asked for.
      Reflector.reflector(PopupWindowReflector.class, real).invokePopup(params);
    }

    @ForType(PopupWindow.class)
    interface PopupWindowReflector {
      @Direct
      void invokePopup(WindowManager.LayoutParams params);
    }
  }

  private static View shown(View view, Predicate<View> wanted) {
    // Depth first, parent before children. isShown needs the view and every ancestor visible, so
    // views in a hidden tab are passed by.
    if (view.isShown() && wanted.test(view)) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = shown(((ViewGroup) view).getChildAt(i), wanted);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static void tapRow(View list, int n) {
    View row = row(list, n);
    // Up to ten more settles, about 5 s, for rows still loading.
    for (int waited = 0; row == null && waited < 10; waited++) { // rows still loading: the user waits for them
      settle();
      row = row(list, n);
    }
    if (row == null) {
      System.out.println("  no row " + n);
      return;
    }
    sight(row);
    touch(row);
  }

  /** Row n of the list, brought into its list's sight, or null while there is none. */
  private static View row(View list, int n) {
    // Null for a row past the end, so tapRow waits as it does for rows still loading.
    View row = null;
    if (list instanceof RecyclerView) {
      ((RecyclerView) list).scrollToPosition(n);
      // The scroll is laid out before the holder is looked up; until then the holder can be null.
      settle();
      RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
      row = holder == null ? null : holder.itemView;
    } else if (list instanceof AdapterView && n < ((AdapterView<?>) list).getCount()) {
      // The row count is checked first, so a row past the count gives null.
      AdapterView<?> rows = (AdapterView<?>) list;
      rows.setSelection(n);
      settle();
      // Children are numbered from the first visible row. For example, with row 3 first visible,
      // row 5 is child 2.
      row = rows.getChildAt(n - rows.getFirstVisiblePosition());
    } else if (!(list instanceof AdapterView)) { // a tab bar or other row of items: its n-th item
      // Wrappers with a single child, such as a scroll view around one layout, are skipped so that
      // n counts the items themselves.
      while (((ViewGroup) list).getChildCount() == 1 && ((ViewGroup) list).getChildAt(0) instanceof ViewGroup) {
        list = ((ViewGroup) list).getChildAt(0);
      }
      // n past the last item gives null.
      row = ((ViewGroup) list).getChildAt(n);
    }
    return row;
  }

  /**
   * As a user scrolls to a view first: a scrolling screen brings it whole into sight, and no further (a header that
   * collapses as its list scrolls stays open for a view already in sight); the screen lays out where it went.
   */
  private static void sight(View view) {
    // With immediate true the scroll happens at once, not animated, so idle() sees where it ends.
    view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void touch(View row) {
    // the user's finger on the middle of the row: whatever takes the touch there gets the tap
    int[] at = new int[2];
    row.getLocationInWindow(at);
    float x = at[0] + row.getWidth() / 2f;
    float y = at[1] + row.getHeight() / 2f;
    // The clock is Robolectric's. Down and up share the same down time, and the up comes 50 ms
    // later.
    long now = SystemClock.uptimeMillis();
    row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    // The click is posted after the up event. Tap timeout plus 100 ms makes the fifth of a second
    // that Start's doc counts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 100));
  }

  /** Each view's scroll under way moves on with the frame (a pager's slide below the screen's fold too). */
  private static void scrollsRun(View view) {
    // computeScroll moves a running Scroller on by the time since the last frame.
    view.computeScroll();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      scrollsRun(((ViewGroup) view).getChildAt(i));
    }
  }

  /** A playing video moves on as the clock does (Robolectric's VideoView keeps its position until seekTo), and ends at its end. */
  private static void videosRun(View view, int millis) {
    if (view instanceof VideoView && ((VideoView) view).isPlaying()) {
      VideoView video = (VideoView) view;
      // Clamped to the duration, so the last step ends exactly at the end.
      video.seekTo(Math.min(video.getCurrentPosition() + millis, video.getDuration()));
      DeviceVideoView shadow = Shadow.extract(video);
      // The duration is -1 until the media is ready, so a video not yet prepared never completes.
      if (video.getDuration() > 0 && video.getCurrentPosition() >= video.getDuration()) {
        // Paused before the listener runs, so the next frame doesn't complete it again, and a
        // listener that starts it again keeps playing.
        video.pause();
        if (shadow.getOnCompletionListener() != null) {
          shadow.getOnCompletionListener().onCompletion(shadow.player);
        }
      }
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      videosRun(((ViewGroup) view).getChildAt(i), millis);
    }
  }

  /**
   * A device's VideoView given a source: the host's MediaPlayer plays it (five minutes of media from a source that serves
   * media), ready as soon as the main thread next runs, when its OnPreparedListener hears it with the player that holds it;
   * a source that serves none is the OnErrorListener's.
   */
  @Implements(VideoView.class)
  public static class DeviceVideoView extends ShadowVideoView {
    @RealObject private VideoView real;
    private MediaPlayer player;

    @Implementation
    @Override
    protected void setVideoPath(String path) {
      super.setVideoPath(path);
      prepare(path, null);
    }

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
      super.setVideoURI(uri);
      prepare(null, uri);
    }

    private void prepare(String path, Uri uri) {
      // Duration -1 until the player reports it.
      setDuration(-1); // known once the media is ready, as on a device
      super.seekTo(0);
      // Posted, so a listener set just after setVideoPath or setVideoURI is in place when the
      // media gets ready.
      new Handler(Looper.getMainLooper()).post(() -> {
        // Only the latest source is prepared. A path compares with getVideoPath and a uri with
        // getVideoURIString.
        if (path == null ? !uri.toString().equals(getVideoURIString()) : !path.equals(getVideoPath())) {
          return; // another source came meanwhile
        }
        player = new MediaPlayer();
        // The duration is set before the app's listener runs, so getDuration is right inside it.
        player.setOnPreparedListener(mp -> {
          setDuration(mp.getDuration());
          if (getOnPreparedListener() != null) {
            getOnPreparedListener().onPrepared(mp);
          }
        });
        // a source that serves no media: the OnErrorListener hears the player's error, as a device's VideoView tells it
        player.setOnErrorListener((mp, what, extra) -> getOnErrorListener() != null && getOnErrorListener().onError(mp, what, extra));
        // A source that fails with an IOException here goes to the OnErrorListener. This includes
        // the FileNotFoundException from DeviceMediaPlayer.open.
        try {
          if (path != null) {
            player.setDataSource(path);
          } else {
            player.setDataSource(real.getContext(), uri);
          }
          player.prepareAsync();
        } catch (IOException e) { // no such file
          // Without a listener the failure goes unheard, as on a device.
          if (getOnErrorListener() != null) {
            getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
          }
        }
      });
    }
  }

  /**
   * A device's MediaPlayer: it plays a source that serves media (five minutes of it, as deviceServices gives) and fails on
   * one that serves none, as a device's does: a file that isn't there can't be set, and an address that answers an error
   * status or a page, or doesn't answer, fails to prepare, telling the OnErrorListener.
   */
  @Implements(MediaPlayer.class)
  public static class DeviceMediaPlayer extends ShadowMediaPlayer {
    /** The error's extra for the source set (MEDIA_ERROR_IO, MEDIA_ERROR_UNSUPPORTED), 0 for media. */
    private int error;

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
      // open runs before super, so a missing file throws before the player records the source.
      open(path);
      super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies) throws IOException {
      open(uri.toString());
      super.setDataSource(context, uri, headers, cookies);
    }

    /** The source as the player finds it: a file by its path, an http address by its answer's status and type. */
    private void open(String source) throws IOException {
      Uri uri = Uri.parse(source);
      // Reset for each source, so an error is never carried over from an earlier one.
      error = 0;
      // A plain path has no scheme and is taken as a file path.
      if (uri.getScheme() == null || uri.getScheme().equals("file")) {
        if (!new File(uri.getScheme() == null ? source : uri.getPath()).exists()) {
          throw new FileNotFoundException(source);
        }
      } else if (uri.getScheme().startsWith("http")) {
        // Any other scheme, such as content:, is taken as media.
        try {
          HttpURLConnection http = (HttpURLConnection) new URL(source).openConnection();
          // At most 5 s to connect and 5 s to read.
          http.setConnectTimeout(5000);
          http.setReadTimeout(5000);
          // A missing Content-Type gives "null", which matches neither pattern, so it counts as
          // media.
          String type = String.valueOf(http.getContentType());
          // 404: 4 is not 2, so MEDIA_ERROR_IO. 200 with text/html gives MEDIA_ERROR_UNSUPPORTED.
          // 200 with audio/mpeg gives 0.
          error = http.getResponseCode() / 100 != 2 ? MediaPlayer.MEDIA_ERROR_IO
              : type.matches("text/.*|.*(json|xml).*") ? MediaPlayer.MEDIA_ERROR_UNSUPPORTED : 0;
          http.disconnect();
        } catch (IOException e) {
          error = MediaPlayer.MEDIA_ERROR_IO;
        }
      }
    }

    @Implementation
    @Override
    protected void prepareAsync() {
      // No error: normal preparation, with the five minutes of media deviceServices gives.
      if (error == 0) {
        super.prepareAsync();
        return;
      }
      // As on a device, the failure comes after prepareAsync has returned, through the player's
      // event queue. What is MEDIA_ERROR_UNKNOWN, and extra is the error found in open.
      setState(State.PREPARING);
      postEvent((player, shadow) -> shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, error));
    }
  }

  /** A text message the app sent: the phone network reports it sent and delivered, as a device's does. */
  private static void smsNetwork() throws Exception {
    // Only the last message is seen. It is cleared so the next step doesn't report it again.
    ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    if (sms != null) {
      shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
      System.out.println("  SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
      if (sms.getSentIntent() != null) {
        // RESULT_OK is the result code the sent callback reads as success.
        sms.getSentIntent().send(Activity.RESULT_OK);
        settle();
      }
      if (sms.getDeliveryIntent() != null) {
        // The delivery report carries no result code.
        sms.getDeliveryIntent().send();
        settle();
      }
    }
  }

  /** Let replies from the server stand-in arrive and the main thread run them. */
  private static void settle() {
    // Five rounds of idling and a 100 ms sleep, about half a second of real time for replies from
    // other threads. idle runs only what is due, so the looper's clock does not move.
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @SuppressWarnings("unchecked")
  private static void launch(Intent intent) throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // An intent with no component is resolved as a device would resolve it. One that resolves to
    // nothing is reported and skipped.
    if (intent.getComponent() == null) {
      ComponentName handler = intent.resolveActivity(context.getPackageManager());
      if (handler == null) {
        System.out.println("no screen handles " + intent);
        return;
      }
      intent.setComponent(handler);
    }
    System.out.println("start " + intent.getComponent().getClassName() + " " + intent.getExtras());
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    ActivityController<? extends Activity> below = screens.peek();
    if (below != null) {
      below.pause(); // the screen in front goes to the background
    }
    // An activity the manifest doesn't declare throws here.
    int orientation = context.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
      RuntimeEnvironment.setQualifiers("+land"); // the phone turns for a screen the manifest draws in landscape
    }
    // peek, not get, so the request stays queued.
    ShadowActivity.IntentForResult asked = screens.isEmpty() ? null : shadowOf(screens.peek().get()).peekNextStartedActivityForResult();
    // The request code applies only when this is the very intent the screen below started for a
    // result.
    int requestCode = asked != null && asked.intent == intent ? asked.requestCode : -1;
    // setup takes the screen through create, start and resume.
    screens.push(Robolectric.buildActivity(cls, intent).setup());
    requestCodes.put(screens.peek().get(), requestCode);
    settle();
    // A screen that finished as it opened this one is removed from anywhere in the stack, not just
    // popped.
    if (below != null && below.get().isFinishing()) { // one that finished as it opened this one is stopped and destroyed
      screens.remove(below);
      requestCodes.remove(below.get());
      below.stop().destroy();
      settle();
    }
    startedServices();
    // A started screen is launched in turn, so chains of screens follow one another to the last.
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // a screen that opens the next once its work is done
    if (next != null) {
      launch(next);
    }
  }

  private static void show(Activity activity) throws Exception {
    settle();
    View decor = activity.getWindow().getDecorView();
    System.out.println("screen of " + activity.getClass().getName() + ":");
    dump(decor, "  ");
    // At least 1x1, since createBitmap throws for a zero width or height, as with a decor not yet
    // laid out.
    int w = Math.max(decor.getWidth(), 1);
    int h = Math.max(decor.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    Dialog dialog = topDialog(activity);
    if (dialog != null) {
      View top = dialog.getWindow().getDecorView();
      System.out.println("dialog " + dialog.getClass().getName() + ":");
      dump(top, "  ");
      // Alpha 0x99 is 153 of 255, about 60% black.
      canvas.drawColor(0x99000000); // the screen behind a dialog is dimmed, as on a device
      // The dialog is drawn in the middle of the screen.
      canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
      top.draw(canvas);
    }
    PopupWindow popup = topPopup(activity);
    if (popup != null) {
      View top = popup.getContentView().getRootView();
      int[] at = new int[2];
      top.getLocationOnScreen(at);
      System.out.println("popup window " + popup.getContentView().getClass().getName() + " at " + at[0] + "," + at[1] + ":");
      dump(top, "  ");
      // Drops the dialog's translation, so the popup lies at its own screen position.
      canvas.setMatrix(null); // where it lies on the screen, over the screen and any dialog
      canvas.translate(at[0], at[1]);
      top.draw(canvas);
    }
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("last toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }
    // Named by the screen's class and relative to the working directory. A later run of the same
    // screen overwrites it.
    File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("saved " + file.getAbsolutePath());
  }

  private static void dump(View view, String indent) {
    if (view.getVisibility() == View.GONE) {
      return;
    }
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    // A resource id has its package in the top byte. View.NO_ID (-1) has 0xff there, so it falls
    // to the next branch and prints nothing.
    if ((view.getId() & 0xff000000) == 0) { // a number the code gives, not a resource
      line.append(" #").append(view.getId());
    } else if (view.getId() != View.NO_ID) {
      try {
        line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (RuntimeException e) {
        line.append(" #").append(view.getId());
      }
    }
    line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
        .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
    if (view.getVisibility() == View.INVISIBLE) {
      line.append(" invisible");
    }
    // Printed only at the top of a selected subtree, so its children don't repeat it.
    if (view.isSelected() && !(view.getParent() instanceof View && ((View) view.getParent()).isSelected())) {
      line.append(" selected"); // a state a device shows by its picture (play/pause, a chosen tab)
    }
    if (view instanceof WebView) { // Robolectric has no web engine: no page is drawn, its address is printed
      line.append(" url=").append(((WebView) view).getUrl());
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      line.append(" text=\"").append(((TextView) view).getText()).append('"');
    }
    System.out.println(line);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        dump(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
