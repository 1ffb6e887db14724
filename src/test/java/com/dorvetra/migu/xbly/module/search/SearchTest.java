package com.dorvetra.migu.xbly.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.search.activity.SearchActivity;
import com.dorvetra.migu.xbly.module.search.activity.SearchFeedbackActivity;
import com.dorvetra.migu.xbly.module.search.activity.SearchSecActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubStore;
import stubserver.V3SearchEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() {
        // Each test starts from fresh stub data and an empty feedback list. FEEDBACK is static, so
        // it would otherwise carry over between tests.
        StubServer.start();
        StubStore.get().reset();
        V3SearchEndpoints.FEEDBACK.clear();
    }

    /**
     * Polls up to 250 × 20 ms, about 5 s, running the main looper each round. The last idle runs
     * what the final check posted. It returns even if the condition was never met, so the
     * assertion after it is what fails.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown in the activity after a layout pass. */
    public static List<String> texts(Activity activity) {
        return texts(activity, activity.getWindow().getDecorView());
    }

    /** The texts shown inside the view, after a layout pass of the activity. */
    static List<String> texts(Activity activity, View within) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080×4000 pass. RecyclerView adds its rows during layout, so without this pass
        // the list rows would be missing and widths would stay 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(within, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views are skipped with everything under them. The visibility of
        // within's own ancestors is not checked.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are kept too, which is why one caller strips them.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static SearchPageFragment results(Activity activity) {
        // The results page is found by its container id; any other fragment there fails the cast.
        return (SearchPageFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.search_result_container);
    }

    @Test
    public void searchShowsMatchesByTypeAndKeepsHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> texts(activity).contains("恐龙王国"));
        assertTrue("hot words come from the server", texts(activity).contains("恐龙王国"));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("海洋");
        activity.findViewById(R.id.search_go).performClick();
        SearchPageFragment page = results(activity);
        // The refresh layout becomes visible once results have arrived.
        await(() -> page.refreshLayout.getVisibility() == View.VISIBLE);

        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("第1集"));
        assertTrue(shown.contains("第2集"));
        // An item that does not match 海洋 must be absent.
        assertFalse(shown.contains("小熊过河"));
        View vipRow = row(activity.findViewById(R.id.search_recycler), "第2集"); // a VIP item: its row has the corner icon
        assertEquals(View.VISIBLE, vipRow.findViewById(R.id.icon_corner).getVisibility());
        // The title still gets room beside the corner icon.
        assertTrue(vipRow.findViewById(R.id.item_title).getWidth() > 0);

        await(() -> historyKeys().contains("海洋"));
        // History holds exactly one entry, the typed key.
        assertEquals("[海洋]", historyKeys().toString());
        // Back leaves the results and shows the header, with its history.
        activity.onBackPressed();
        View header = activity.findViewById(R.id.search_header_list);
        await(() -> texts(activity, header).contains("海洋"));
        assertTrue(texts(activity, header).contains("历史搜索"));
        // The row holding the first R.id.key view in the header.
        List<String> historyRow = texts(activity, (View) header.findViewById(R.id.key).getParent());
        // Empty TextViews in the row are allowed. Any other text besides the key fails the check
        // below.
        historyRow.removeIf(String::isEmpty);
        assertEquals("[海洋]", historyRow.toString()); // the key alone, no placeholder text
    }

    /** The list row (a direct child of the list) showing the title. */
    static View row(View list, String title) {
        // Only direct children are searched. Returns null if no row shows the title, and the
        // caller then fails on the null.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View r = ((ViewGroup) list).getChildAt(i);
            TextView t = r.findViewById(R.id.item_title);
            if (t != null && title.contentEquals(t.getText())) return r;
        }
        return null;
    }

    private static List<String> historyKeys() {
        List<String> keys = new ArrayList<>();
        // Read straight from the table with no ORDER BY, so the row order is not fixed. The tests
        // expect a single row.
        try (Cursor c = XbApplication.getDatabase().query("SELECT `key` FROM search_history", null)) {
            while (c.moveToNext()) keys.add(c.getString(0));
        }
        return keys;
    }

    @Test
    public void typedSearchListsOneTypeAndEmptyResultLeadsToFeedback() throws Exception {
        Intent intent = new Intent().putExtra("SearchSecActivity.INTENT_KEY", "儿歌").putExtra("SearchSecActivity.INTENT_TYPE", "AUDIO");
        SearchSecActivity sec = Robolectric.buildActivity(SearchSecActivity.class, intent).setup().get();
        await(() -> results(sec).refreshLayout.getVisibility() == View.VISIBLE);
        List<String> shown = texts(sec);
        assertTrue(shown.toString(), shown.contains("英文儿歌"));
        // It shares the keyword but is not of type AUDIO, so the typed search leaves it out.
        assertFalse(shown.contains("儿歌精选"));
        assertEquals("儿歌", sec.getKeyword());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("没有这个");
        activity.findViewById(R.id.search_go).performClick();
        SearchPageFragment page = results(activity);
        await(() -> page.searchLoadRl.getVisibility() == View.VISIBLE);
        List<String> empty = texts(activity, page.searchLoadRl); // the no-data state: a picture, its message and the way to feedback
        // Exact texts in traversal order; any extra shown text fails.
        assertEquals("[没有找到想看的内容？, 告诉我们]", empty.toString());
        assertTrue(page.imgNodata.getWidth() > 0 && page.imgNodata.getDrawable() != null);
        page.button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchFeedbackActivity.class.getName(), next.getComponent().getClassName());

        SearchFeedbackActivity feedback = Robolectric.buildActivity(SearchFeedbackActivity.class, next).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("想看恐龙动画");
        feedback.findViewById(R.id.feedback_button).performClick();
        // The feedback screen finishes after the server takes the text.
        await(() -> feedback.isFinishing());
        // Each entry joins the searched keyword and the typed text with a bar.
        assertEquals("[没有这个|想看恐龙动画]", V3SearchEndpoints.FEEDBACK.toString());
    }
}
