package com.dorvetra.migu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Run by {@link Start}; its name keeps it out of the test suite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
  @Test
  public void start() throws Exception {
    String[] args = System.getProperty("start.args", "").split("\n");
    StubServer.start();
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(Intent.ACTION_MAIN);
    String[] clicks = new String[0];
    for (String arg : args) {
      if (arg.startsWith("click=")) {
        clicks = arg.substring(6).split(",");
      } else if (arg.contains("=")) {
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
        intent.setComponent(ComponentName.createRelative(context.getPackageName(), arg));
      }
    }
    if (intent.getComponent() == null) {
      intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
      List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
      intent.setClassName(context, launchers.get(0).activityInfo.name);
    }
    Activity activity = launch(intent);
    for (String id : clicks) {
      int resId = context.getResources().getIdentifier(id, "id", context.getPackageName());
      View view = activity.getWindow().getDecorView().findViewById(resId);
      System.out.println("click @id/" + id + (view == null ? ": no such view on screen" : ""));
      if (view != null) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
          activity = launch(next);
        }
      }
    }
    show(activity);
  }

  @SuppressWarnings("unchecked")
  private static Activity launch(Intent intent) throws Exception {
    System.out.println("start " + intent.getComponent().getClassName() + " " + intent.getExtras());
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static void show(Activity activity) throws Exception {
    Thread.sleep(500); // let replies from the server stand-in arrive
    shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    System.out.println("screen of " + activity.getClass().getName() + ":");
    dump(decor, "  ");
    int w = Math.max(decor.getWidth(), 1);
    int h = Math.max(decor.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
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
    if (view.getId() != View.NO_ID) {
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
