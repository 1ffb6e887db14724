package com.dorvetra.park;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test support for pages in the app's web views, which the host does not render: the page a web
 * view loaded, fetched as it would fetch it, and a tap on one of its "javascript:bridge.method(arg)"
 * links, run as the page's script would run it, on the bridge the app gave the view.
 */
public class WebPage {
    /**
     * Groups: 1 bridge name, 2 method, 3 raw argument, 4 link text. The argument may not contain a
     * double quote, so quoted strings in it must be written as &quot;.
     */
    private static final Pattern LINK = Pattern.compile("<a href=\"javascript:(\\w+)\\.(\\w+)\\(([^\"]*)\\)\">([^<]*)</a>");

    public final WebView view;
    public final String url, html;

    public WebPage(WebView view) throws Exception {
        this.view = view;
        // Loads the URL the web view was last asked to load, so the page read here is the one the
        // app asked for.
        this.url = shadowOf(view).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Anything but a 200 HTML answer fails with the URL and code in the message.
        assertTrue(url + " answers " + c.getResponseCode(), c.getResponseCode() == 200 && c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the link with this text: calls the bridge method it names with its argument. */
    public void tap(String text) throws Exception {
        Matcher m = LINK.matcher(html);
        while (m.find()) {
            if (!m.group(4).equals(text)) continue;
            Object bridge = shadowOf(view).getJavascriptInterface(m.group(1));
            // &quot; is replaced before &amp;, so "&amp;quot;" comes out as the text "&quot;" and
            // not as a quote mark.
            String arg = m.group(3).replace("&quot;", "\"").replace("&amp;", "&");
            for (Method method : bridge.getClass().getMethods()) {
                if (!method.getName().equals(m.group(2))) continue;
                // No argument means a no-argument call; true or false pass a boolean; anything
                // else is taken as a quoted string and its first and last characters are dropped.
                if (arg.isEmpty()) method.invoke(bridge);
                else if (arg.equals("true") || arg.equals("false")) method.invoke(bridge, Boolean.parseBoolean(arg));
                else method.invoke(bridge, arg.substring(1, arg.length() - 1));
                // Only the first method with a matching name is called, so overloads are not told
                // apart.
                return;
            }
            // A link whose bridge has no such method fails at once; later links with the same text
            // are not tried.
            throw new AssertionError("no bridge method " + m.group(1) + "." + m.group(2));
        }
        throw new AssertionError("no link " + text + " in " + html);
    }
}
