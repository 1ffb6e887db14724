/*
 * Shows a FilterBean as a list under a title bar. Callers go through start, which rejects null
 * data with a toast, keeps the bean in a static field and opens the activity with the zoom-in
 * transition. onCreate then builds the view tree in code and gives that bean to a
 * FilterItemAdapter. Because the field is static, each start call replaces the data read by any
 * instance created after it.
 */
package com.dorvetra.park.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.adapter.FilterItemAdapter;
import com.dorvetra.park.bean.FilterBean;
import com.dorvetra.park.ui.HomeTitleUI;

public class FilterActivity extends BaseActivity {

	private RelativeLayout container;
	private ListView listView;
	private HomeTitleUI titleUi;
	private FilterItemAdapter adapter;
	
	private static FilterBean filterBean;//当前页需展示数据
	
	HomeTitleUI.Callback titleListener = new FilterTitleListener(this);
	
	@Override
	public String getPageName() {
		return "筛选";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Context ctx = getApplicationContext();
        container = new RelativeLayout(ctx);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        
        titleUi = HomeTitleUI.create(this, container, AppServices.getScale(this), titleListener, true, false);
        // The id must be set first, because the BELOW rule on listParams refers to it to place the
        // list under the title.
        titleUi.setId(R.id.hometitleui);
        titleUi.setTitle("筛选");
        
		listView = new ListView(ctx);
		// A transparent cache hint and selector with no dividers leave all item drawing to the
		// adapter's views.
		listView.setCacheColorHint(0x00ffffff);
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.BELOW, titleUi.getId());
		listView.setLayoutParams(listParams);
		container.addView(listView);
		adapter = new FilterItemAdapter(this);
		adapter.setData(filterBean);
		listView.setAdapter(adapter);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 进入当前页
	 * @param ctx
	 * @param data 当前页需展示数据
	 */
	public static void start(Context ctx, FilterBean data){
		if(data == null)Toast.makeText(ctx, "筛选数据不存在", Toast.LENGTH_SHORT).show();
		else{
			Intent intent = new Intent(ctx, FilterActivity.class);
			filterBean = data;
			// A non-Activity context has no task to join, so Android requires
			// FLAG_ACTIVITY_NEW_TASK here.
			if(!(ctx instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The two base activity types apply the zoom-in animation; any other context starts
			// the page with the platform default.
			if(ctx instanceof BaseActivity)((BaseActivity)ctx).startActivityWithTransition(intent, BaseActivity.TRANSITION_ZOOM_IN);
			else if(ctx instanceof BaseFragmentActivity)((BaseFragmentActivity)ctx).startActivityWithTransition(intent, BaseActivity.TRANSITION_ZOOM_IN);
			else ctx.startActivity(intent);
		}
	}
}
