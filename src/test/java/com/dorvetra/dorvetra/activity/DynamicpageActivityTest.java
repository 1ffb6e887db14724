package com.dorvetra.dorvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribeno.utils.ParamHolder;
import com.dorvetra.dorvetra.ui.BlockscrollItemUI_Iconindex;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicpageActivityTest {
    /**
     * Matches the whole text exactly and searches depth first, including v itself.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first view of the type in pre-order, v itself included, or null if there is
     * none.
     */
    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theParentsClassPageShowsItsTitleAndTheServersBlocks() throws Exception {
        ParkServer.start();
        ParamHolder<String> params = new ParamHolder<String>();
        // The screen takes its parameters as a serializable map under this extra key. Page type
        // "1" is the page whose title is asserted below.
        params.getMap().put("pageType", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicpageActivity.class)
                .putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", params);
        DynamicpageActivity page = Robolectric.buildActivity(DynamicpageActivity.class, intent).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "父母课堂"));
        final ListView list = (ListView) page.findViewById(R.id.listview);
        // The blocks load asynchronously and the list stays hidden until they arrive.
        ParkServer.waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Four rows: one for each block the server returns for this page.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(shows(list, "成长阅读"));
        assertTrue(shows(list, "小兔子学走路"));
        // A width above 0 shows the icon block was laid out, not merely created.
        assertTrue(first(list, BlockscrollItemUI_Iconindex.class).getWidth() > 0);
    }
}
