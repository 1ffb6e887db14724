package com.bribeno.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bribeno.module.user.V2User;
import com.bribeno.utils.MoreLinkHelper;
import com.bribeno.utils.ParamHolder;

import com.dorvetra.migu.testing.DownloadBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DinoTestActivityTest {
    /**
     * Opens a module with one query parameter and returns the system WebView it loads into.
     */
    private static WebView open(String module, String key, String value) {
        ParamHolder<String> params = new ParamHolder<>();
        params.getMap().put(key, value);
        Intent intent = new Intent().putExtra(DinoTestActivity.EXTRA_MODULE_NAME, module)
                .putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, params);
        DinoTestActivity activity = Robolectric.buildActivity(DinoTestActivity.class, intent).setup().get();
        return activity.dinoWebView.getWebView().webView.systemWebView;
    }

    @Test
    public void modulesOpenFromAssetsOrFromTheModuleServer() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        // StoryHouse is shipped in assets, so its URL is set at once; the parameter is appended as
        // a query string.
        WebView shipped = open("StoryHouse", "orid", "b1");
        assertEquals("file:///android_asset/dino/StoryHouse/index.html?orid=b1", shadowOf(shipped).getLastLoadedUrl());

        // Garden is not in assets, so it is fetched as version 1 under the files dir and loaded
        // asynchronously.
        WebView fetched = open("Garden", "age", "3");
        // Wait for the asynchronous load before reading the URL.
        V2User.await(() -> shadowOf(fetched).getLastLoadedUrl() != null);
        assertTrue(shadowOf(fetched).getLastLoadedUrl(), shadowOf(fetched).getLastLoadedUrl().endsWith("/dino/Garden/1/index.html?age=3"));
    }

    @Test
    public void aNewerServerVersionIsUsedFromTheNextStart() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        File v2 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dino/StoryHouse/2/index.html");
        // This open still shows the current page, but it fetches version 2 in the background.
        open("StoryHouse", "orid", "b2");
        V2User.await(v2::exists);
        // Only a start after the download completes picks up version 2.
        WebView next = open("StoryHouse", "orid", "b2");
        assertEquals("file:///" + v2.getAbsolutePath() + "?orid=b2", shadowOf(next).getLastLoadedUrl());
    }
}
