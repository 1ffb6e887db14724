package com.dorvetra.dorvetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetra.migu.testing.DownloadBinding;

import stubserver.StubServer;
import stubserver.StubStore;

/** Test support of the V1 module screens: the server stand-in, the download service they bind, texts on screen. */
public class V1Modules {
	public static void setUp() {
		StubServer.start();
		StubStore.get().reset();
		DownloadBinding.serve();
	}

	/** The view showing text, after running posted work and waiting for the server's answer (up to 5 s). */
	public static TextView waitForText(View root, String text) throws InterruptedException {
		// 200 rounds of 25 ms is about 5 s. It returns null on timeout, leaving the assertion to
		// callers.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TextView found = find(root, text);
			if (found != null) return found;
			Thread.sleep(25);
		}
		return null;
	}

	/**
	 * Depth-first, in child order, matching the whole text only. String.valueOf turns a null text
	 * into "null" instead of throwing.
	 */
	public static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
