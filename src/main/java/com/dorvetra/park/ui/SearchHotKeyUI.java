/*
 * Shows a list of hot search words in two columns under a fixed header and sends a tapped word to
 * a Callback. show() starts a load only while the adapter is empty. loadData posts a start
 * message, fetches the words on the shared thread pool and posts the mapped result back through
 * UIHandler. The handler drives LoadingUI and, on success, splits the comma-separated response
 * into the adapter, where each row pairs two words.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHotKeyUI extends RelativeLayout
{

	public interface Callback
	{
		void doSearch(String key);
	}

	/**
	 * Built during field initialisation, so it is bound to the Looper of the thread constructing
	 * this view, and worker results are delivered back on that thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	private ListView listView;
	private KeyAdapter adapter;
	private LoadingUI loadingUI;
	private float uiScale;
	private Context context;
	private Callback callback;
	
	@SuppressLint("NewApi")
	public SearchHotKeyUI(Activity act, float uiScale, Callback callback)
	{
		super(act.getApplicationContext());
		this.uiScale = uiScale;
		this.context = act.getApplicationContext();
		this.callback = callback;
		
		this.setBackgroundColor(Color.WHITE);
		this.listView = new ListView(this.context);
		this.listView.setCacheColorHint(0);
		this.listView.setSelector(R.color.transparent);
		this.listView.setOnScrollListener(null);
		this.listView.setDividerHeight(0);
		this.listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(this.listView);

		LinearLayout headerView = new LinearLayout(this.context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER_VERTICAL);
		headerView.setPadding((int) (42 * uiScale), 0, (int) (42 * uiScale), 0);
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (85 * uiScale)));
		
		View tagView = new View(this.context);
		// Corner radius of the header's small tag bar, kept at 2 px or more however small uiScale
		// is.
		int radius = (int)(4*uiScale) ;
		if(radius<2)
			radius=2 ;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			tagView.setBackground(ParkUIUtils.getGradientDrawable(GradientDrawable.RECTANGLE, 0xffffff, radius, 0xff9ad36a));
		}else{
			tagView.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(GradientDrawable.RECTANGLE, 0xffffff, radius, 0xff9ad36a));
		}
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams((int)(8 * uiScale), (int) (30 * uiScale));
		tagView.setLayoutParams(pa);
		headerView.addView(tagView);
		
		TextView titleView = new TextView(this.context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * uiScale);
		titleView.setTextColor(Color.BLACK);
		titleView.setText("今日热词榜");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin=(int)(8*uiScale) ;
		titleView.setLayoutParams(lp);
		headerView.addView(titleView);
		
		this.listView.addHeaderView(headerView);

		adapter = new KeyAdapter();
		this.listView.setAdapter(adapter);

		// LoadingUI's reload callback runs the same fetch, so a retry after failure repeats
		// loadData.
		this.loadingUI = LoadingUI.setup(act, this, uiScale, new LoadingUI.Callback()
		{
			@Override
			public void reload()
			{
				SearchHotKeyUI.this.loadData();
			}
		});
	}

	public void show()
	{
		this.setVisibility(View.VISIBLE);
		// Only an empty adapter triggers a fetch, so loaded words survive hide and show, while an
		// empty or failed result is fetched again.
		if(!this.adapter.hasData())
			this.loadData();
	}
	
	private void loadData(){
		uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
		ManagerInterface.threadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				ResponseMessage rm = ResourceService.listHotKeys();
				int rs = HttpClient.analyzeResponseResult(rm);
				// The default 4 equals WHAT_LOAD_NETERROR, so any code outside 0 to 3 shows as a
				// network failure. Codes 1 and 3 count as success, and 2 as a failure carrying the
				// response message.
				int what = 4;
				// 将分析结果映射为界面消息
				if (rs == 1 || rs == 3)
					what = UIHandler.WHAT_LOAD_SUCCEED;
				else if (rs == 2)
					what = UIHandler.WHAT_LOAD_FAILED;
				else if (rs == 0)
					what = UIHandler.WHAT_LOAD_NETERROR;
				// The ResponseMessage travels as msg.obj so the handler can read its payload or
				// error text.
				uiHandler.obtainMessage(what, rm).sendToTarget();
			}
		});
	}

	public void hide()
	{
		this.setVisibility(View.GONE);

	}
	private class KeyAdapter extends BaseAdapter implements View.OnClickListener
	{
		private class ViewHolder
		{
			TextView keyView1;
			TextView keyView2 ;
		}
		/**
		 * Keys in received order; row n shows keys 2n and 2n+1.
		 */
		private ArrayList<String> keys = new ArrayList<>();
		private float textsize ;
		private LinearLayout.LayoutParams params ;

		public KeyAdapter(){
			textsize = 35f*SearchHotKeyUI.this.uiScale ;
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
		}
		@Override
		public int getCount()
		{
			// Rounds up so an odd count still gets a last row: 5 keys give 3 rows, and the last
			// holds only the fifth key.
			int count = (keys.size()+1) /2;
			return count;
		}

		@Override
		public Object getItem(int position)
		{
			String[] ss =null ;
			// A row's missing second word stays null; for example, row 2 of 5 keys is {fifth key,
			// null}.
			if(position<getCount()){
				ss = new String[2] ;
				if(position*2<keys.size())
					ss[0]=keys.get(position*2);
				if(position*2+1<keys.size())
					ss[1]=keys.get(position*2+1);
			}
			return ss;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View oldView, ViewGroup parent)
		{
			
			String[] ss = (String[]) getItem(position);
			View view = null ;
			if(ss!=null){
				ViewHolder vh ;
				// A recycled view is reused only when its tag is a ViewHolder; any other view gets
				// a fresh row.
				if (oldView == null || oldView.getTag() == null || !(oldView.getTag() instanceof ViewHolder))
				{
					LinearLayout ll = new LinearLayout(SearchHotKeyUI.this.context);
					ll.setPadding((int)(50f * SearchHotKeyUI.this.uiScale), (int)(15f * SearchHotKeyUI.this.uiScale), (int)(50f * SearchHotKeyUI.this.uiScale), (int)(15f * SearchHotKeyUI.this.uiScale));
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setWeightSum(2f);
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (108 * SearchHotKeyUI.this.uiScale));
					ll.setLayoutParams(lp);
					vh = new ViewHolder();
					vh.keyView1 = new TextView(SearchHotKeyUI.this.context);
					vh.keyView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
					vh.keyView1.setTextColor(Color.BLACK);
					// Both cells share one LayoutParams with weight 1 of the row's weight sum 2,
					// so each takes half the width.
					vh.keyView1.setLayoutParams(params);
					vh.keyView1.setOnClickListener(this);
					ll.addView(vh.keyView1);
					vh.keyView2 = new TextView(SearchHotKeyUI.this.context);
					vh.keyView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
					vh.keyView2.setTextColor(Color.BLACK);
					vh.keyView2.setLayoutParams(params);
					vh.keyView2.setOnClickListener(this);
					ll.addView(vh.keyView2);

					ll.setTag(vh);
					view = ll ;
				} else
				{
					view = oldView ;
					vh = (ViewHolder)oldView.getTag();
				}
				if (ss[0]!= null)
				{
					// Numbers are 1-based across the whole list, so row 1 shows 3. and 4. The tag
					// keeps the bare word for onClick.
					vh.keyView1.setText((2*position+1) + "." + ss[0]);
					vh.keyView1.setTag(ss[0]);
					vh.keyView1.setVisibility(View.VISIBLE);
				} else {
					// Hidden rather than removed, so a recycled row keeps both cells for later
					// reuse.
					vh.keyView1.setVisibility(View.GONE);
				}
				if (ss[1]!= null)
				{
					vh.keyView2.setText((2*position+2) + "." + ss[1]);
					vh.keyView2.setTag(ss[1]);
					vh.keyView2.setVisibility(View.VISIBLE);
				} else {
					vh.keyView2.setVisibility(View.GONE);
				}
			}
			
			return view;
		}

		public void setData(List<String> datas)
		{
			keys.clear();
			// Null or empty input leaves the list empty and still refreshes the list.
			if(datas!=null && datas.size()>0)
				keys.addAll(datas);
			this.notifyDataSetChanged();
		}

		public boolean hasData()
		{
			return keys.size() > 0;
		}

		@Override
		public void onClick(View v)
		{
			// Reads the bare word stored as the cell's tag, so the number prefix never reaches
			// doSearch.
			if(v.getTag()!=null && v.getTag() instanceof String){
				if(SearchHotKeyUI.this.callback!=null)
					SearchHotKeyUI.this.callback.doSearch((String)v.getTag());
			}
			
		}
	}

	private static class UIHandler extends Handler
	{
		protected static final int WHAT_LOAD_START = 1;
		protected static final int WHAT_LOAD_SUCCEED = 2;
		protected static final int WHAT_LOAD_FAILED = 3;
		protected static final int WHAT_LOAD_NETERROR = 4;

		/**
		 * Weak so a pending message does not keep a discarded view alive; messages arriving after
		 * it is collected are ignored.
		 */
		private WeakReference<SearchHotKeyUI> ref;

		public UIHandler(SearchHotKeyUI act)
		{
			this.ref = new WeakReference<>(act);
		}

		@Override
		public void handleMessage(Message msg)
		{
			SearchHotKeyUI ui = this.ref.get();
			if (ui == null)
			{
				super.handleMessage(msg);
				return;
			}
			switch (msg.what)
			{
				case WHAT_LOAD_START:
					ui.loadingUI.startLoading(null);
					break;
				case WHAT_LOAD_SUCCEED:
					ResponseMessage rm = (ResponseMessage) msg.obj;
					// A success result without a String payload is still shown as a load failure
					// with a retry prompt.
					if (rm == null || rm.getObj() == null || !(rm.getObj() instanceof String))
					{
						ui.loadingUI.failedLoading("加载失败，轻触屏幕重试！");
					} else
					{
						ui.loadingUI.succeedLoading();
						String keys = (String) rm.getObj();
						// split keeps any spaces around each word and drops only trailing empty
						// pieces.
						String[] ss = keys.split(",");
						ui.adapter.setData(Arrays.asList(ss));
					}
					break ;
				case WHAT_LOAD_FAILED:
					rm = (ResponseMessage) msg.obj;
					
					// The failure prompt includes the response's message text when one is present.
					if (rm == null || rm.getMessage() == null)
						ui.loadingUI.failedLoading("加载错误，轻触屏幕重试！");
					else
						ui.loadingUI.failedLoading("加载错误:" + rm.getMessage() + "，轻触屏幕重试！");
					break;
				case WHAT_LOAD_NETERROR:
					ui.loadingUI.failedLoading("网络连接失败，请检查网络后重试！");
					break;

			}
			super.handleMessage(msg);
		}
	}
}
