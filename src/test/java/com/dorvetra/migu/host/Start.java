package com.dorvetra.migu.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command (README): starts the app under Robolectric, its host here, as Android's
 * launcher or `am start` would, prints the screen and saves a PNG of it.
 * Arguments, in any order: [component] [key=value | b:key=true | i:key=5 ...] (the intent's extras), then steps
 * applied in turn: click=id[,id...] (id: a resource name, a number, or text:<text>), type=id:text (sms:<phone>
 * types the code the server stand-in sent it), row=list:n, enter, back, start=component, wait=seconds.
 * Only wait= and a finger's tap (row=, or click= on a view without its own listener: a fifth of a second) move
 * the clock; a playing VideoView moves only in wait=. README "Start the program" tells the whole.
 */
public final class Start {
  public static void main(String[] args) {
    // Robolectric loads StartScreen again inside its sandbox: hand the arguments over as a property
    System.setProperty("start.args", String.join("\n", args));
    Result result = JUnitCore.runClasses(StartScreen.class);
    // runClasses prints nothing by itself, so each failure's trace is written here.
    result.getFailures().forEach(f -> System.err.println(f.getTrace()));
    // Robolectric's main thread never ends: exit, or exec:java waits for it forever
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
