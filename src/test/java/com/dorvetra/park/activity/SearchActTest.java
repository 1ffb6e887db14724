package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {
    @Test
    public void aTypedKeyListsTheMatchingItems() throws Exception {
        ParkServer.start();
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        ParkServer.find(root, EditText.class).setText("海洋");
        act.findViewById(1).performClick();
        final ListView list = ParkServer.find(root, ListView.class);
        ParkServer.waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof XbResource) names.add(((XbResource) adapter.getItem(i)).getName());
        }
        assertEquals("[海洋探险 第1集, 海洋探险 第2集]", names.toString());
    }
}
