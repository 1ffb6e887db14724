package com.dorvetra.dorvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribeno.utils.ParamHolder;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicpageActivityTest {
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theParentsClassPageShowsItsTitleAndTheServersBlocks() throws Exception {
        ParkServer.start();
        ParamHolder<String> params = new ParamHolder<String>();
        params.getMap().put("pageType", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicpageActivity.class)
                .putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", params);
        DynamicpageActivity page = Robolectric.buildActivity(DynamicpageActivity.class, intent).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "父母课堂"));
        final ListView list = (ListView) page.findViewById(R.id.listview);
        ParkServer.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(5, list.getAdapter().getCount());
    }
}
