package com.bribeno.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.dorvetra.mine.HomeActivity;
import com.dorvetra.service.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support of the pay screens: u1 signed in, the download service the V1 layer binds, the V2 home opened (it starts the Migu SDK). */
public class V2Pay {
    public static String asU1() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadService.class);
        // Robolectric connects a bindService call only to a service registered here. The binder
        // therefore comes from a created DownloadService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
        String session = V2User.asU1();
        Robolectric.buildActivity(HomeActivity.class).setup(); // the V2 home starts the Migu SDK
        while (shadowOf(app).getNextStartedActivity() != null) ; // and asks for its permissions
        return session;
    }

    /** The view under v that shows the text (the pay panels are built in code, without ids). */
    public static View withText(View v, String text) {
        // contentEquals matches any CharSequence, including styled text, where String.equals would
        // not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // The search is depth-first, so the first match in child order wins. The result is null
        // when no view shows exactly this text.
        return null;
    }
}
