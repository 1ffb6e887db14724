package com.dorvetra.parentclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.ui.TitleBarView;

/**
 * The lessons of a parents' class course ("orid"), loaded from the server; a tap opens one.
 */
public class ParentClassListActivity extends Activity {
	/**
	 * Kept in step with the adapter's names: row i of the list is lessons.get(i).
	 */
	private final ArrayList<XbResource> lessons = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new TitleBarView(this, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TitleBarView.height));
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XbResourceType.startResourceActivity(ParentClassListActivity.this, lessons.get(position));
			}
		});
		root.addView(list);
		setContentView(root);
		// The course id comes in the plain "orid" extra.
		final String orid = getIntent().getStringExtra("orid");
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Object> data = new ArrayList<>();
				ResourceService.xlData(XbResourceType.getSeriesType(XbResourceType.XBRESTYPE_CLASS), orid, data, 0);
				// lessons and the adapter change only on the UI thread, so a tap never sees one
				// ahead of the other.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (Object o : data) {
							// Entries that are not XbResource get no row.
							if (o instanceof XbResource) {
								lessons.add((XbResource) o);
								adapter.add(((XbResource) o).getName());
							}
						}
					}
				});
			}
		});
	}
}
