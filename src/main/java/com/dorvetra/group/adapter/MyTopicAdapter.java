/*
 * Backs a list of Topic entries plus a trailing load-more footer row, and handles every tap in its
 * own onClick. On each bind, the topic's id goes into the row layout's tag and the group id into
 * the group name's tag. onClick reads the tag of whichever view was tapped and passes it to
 * enterTopic or enterGroup, while a tap on the footer calls loadingMoreData. Sizes are scaled once
 * in the constructor, and startLoading and endLoading switch the footer between its spinner and
 * label states.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.migu.R;

import java.util.ArrayList;

/** 我的话题列表 **/
public class MyTopicAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Receives the three kinds of tap: the footer, a row and a row's group name.
	 */
	public  interface  CallBack
	{
		public void loadingMoreData();
		public void enterGroup(String  groupId);
		public void  enterTopic(String  topicId);
	}
	private Context			context;
	private CallBack 			callBack;
	private int 				paddingH, paddingV, marginV;
	private float	textsize_title,textsize_other;
	/**
	 * Bounds are set in the constructor because setCompoundDrawables draws each drawable at the
	 * bounds it already has.
	 */
	private Drawable			drawable_group,drawable_scan;
	private int 	textDrawable_padding;
	public MyTopicAdapter(Activity act, CallBack callBack)
	{
		super();
		context = act.getApplicationContext();
		this.callBack = callBack;
		final float scale = Manager.getUiScale(act);// 获取显示比例
		// At scale 2 this gives paddingH 26, paddingV 44 and marginV 26, and textDrawable_padding
		// below becomes 14.
		paddingH = (int) (13 * scale);paddingV= (int)(22*scale);marginV=paddingH;
		textDrawable_padding=(int)(7*scale);
		textsize_title=34*scale;
		textsize_other=30*scale;
		Bitmap bitmap = Manager.decodeBitmap(context.getResources(), R.drawable.group_mytopic_leuan);
		drawable_group = new BitmapDrawable(context.getResources(), bitmap);
		drawable_group.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap=Manager.decodeBitmap( context.getResources(), R.drawable.group_scan_icon);
		drawable_scan=new BitmapDrawable( context.getResources(),bitmap);
		drawable_scan.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		more = new LinearLayout(context);
		more.setPadding(paddingH, paddingH, paddingH, paddingH);
		more.setGravity(Gravity.CENTER);
		more.setOrientation(LinearLayout.HORIZONTAL);
		// The adapter itself is the listener, so onClick tells the footer apart from row views by
		// comparing the tapped view with more.
		more.setOnClickListener(this);
		AbsListView.LayoutParams more_params = new AbsListView.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		more.setLayoutParams(more_params);
		bar = new ProgressBar( context);
		bar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.myprogressbar));
		bar.setVisibility(View.INVISIBLE);
		// Footer spinner side, e.g. 90 px at scale 2.
		int	 loading_size=(int)(45*scale);
		LayoutParams bar_parmas = new LayoutParams(loading_size, loading_size);
		bar.setLayoutParams(bar_parmas);
		more.addView(bar);
		loading = new TextView( context);
		loading.setTextColor(0xFFAAAAAA);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale);
		loading.setText("加载更多");
		more.addView(loading);
		
	}
	private  LinearLayout	more;
	private  TextView		loading;
	private  ProgressBar	bar;
	
	@Override
	public int getCount()
	{
		// Topic count plus the footer; only the footer when no data has been set.
		return topics==null?1:topics.size()+1;
	}
	private ArrayList<Topic>	topics;
	@Override
	public Object getItem(int position)
	{
		return (topics!=null&&position<topics.size())?topics.get(position):null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The last position is the footer, including when topics is null, so topics.get below runs
		// only when data exists.
		if (position == getCount() - 1)
			return more;
		View view;
		ViewHolder holder;
		// instanceof is false for a null tag, so the untagged footer is never reused as a topic
		// row.
		if (convertView != null&&convertView.getTag() instanceof ViewHolder)
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		else
		{
			view=View.inflate( context, R.layout.group_item_mytopic, null);
			holder = new ViewHolder();
			View line=view.findViewById(R.id.group_item_mytopic_topline);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)line.getLayoutParams();
			lp.setMargins(0, marginV, 0, 0);
			line.setBackgroundColor(0xFFCCCCCC);
			holder.view = view.findViewById(R.id.group_item_mytopic_layout);
			// Listeners are attached once when a row is created; the ids for each topic arrive
			// through tags set at bind time.
			holder.view.setOnClickListener(this);
			
			holder.name=(TextView)view.findViewById(R.id.group_item_mytopic_name);
			holder.name.setPadding(paddingH, paddingV, paddingH, 0);
			holder.name.setTextColor(0xFF666666);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_title);
			view.findViewById(R.id.group_item_mytopic_other).setPadding(paddingH, paddingV, paddingH, paddingV);
			
			holder.groupName=(TextView)view.findViewById(R.id.group_item_mytopic_groupname);
			holder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
			holder.groupName.setOnClickListener(this);
			holder.groupName.setCompoundDrawablePadding(textDrawable_padding);
			holder.groupName.setCompoundDrawables(drawable_group, null, null, null);
			holder.groupName.setTextColor(0xFF999999);
			
			holder.viewNum=(TextView)view.findViewById(R.id.group_item_mytopic_viewnum);
			holder.viewNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
			holder.viewNum.setCompoundDrawablePadding(textDrawable_padding);
			holder.viewNum.setCompoundDrawables(drawable_scan, null, null, null);
			holder.viewNum.setTextColor(0xFF999999);
			
			holder.time=(TextView)view.findViewById(R.id.group_item_mytopic_time);
			holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
			holder.time.setPadding(0, 0, paddingH, 0);
			holder.time.setTextColor(0xFF999999);
			view.setTag(holder);
		}

		Topic topic = topics.get(position);
		holder.name.setText(topic.getName());
		holder.groupName.setText(topic.groupName);
		
		// Tags are rewritten on every bind so a recycled row reports the topic it now shows;
		// onClick casts them to String.
		holder.view.setTag( topic.getOrid());
		holder.groupName.setTag(topic.groupId);
		holder.viewNum.setText(topic.getViewNumString());
		holder.time.setText(StringUtil.getTopicTime(topic.ctime));
		return view;
	}
	class ViewHolder
	{
		public   View      view;
		public  TextView  name;
		public  TextView  groupName;
		public   TextView  time;
		public   TextView  viewNum;
		
	}
	public  void startLoading()
	{
		bar.setVisibility(View.VISIBLE);
		loading.setText("加载中···");
	}
	public  void endLoading(boolean hasData,String msg)
	{
		bar.setVisibility(View.INVISIBLE);
		if(hasData)
			loading.setText(msg==null?"加载更多":msg);
		else
			loading.setText(msg);
	}
	 
	@Override
	public void onClick(View v)
	{
		// The row layout and the group name are told apart by resource id, and both are registered
		// only inside inflated rows.
		if(v.getId()==R.id.group_item_mytopic_layout)
			callBack.enterTopic((String)v.getTag());
		else  if(v.getId()==R.id.group_item_mytopic_groupname)
			callBack.enterGroup((String)v.getTag());
		else  if (v.equals(more))
			callBack.loadingMoreData();
	}
	
	public  void setData(ArrayList<Topic> topics)
	{
		// Shallow copy, so the caller's later edits to its own list stay out of the adapter.
		this.topics=(ArrayList<Topic>)topics.clone();
		notifyDataSetChanged();
	}
	public void addData(ArrayList<Topic> topics)
	{
		// Creates the list if setData was never called; the argument must not be null.
		if(this.topics==null)
			this.topics=new ArrayList<Topic>();
		this.topics.addAll(topics);
		notifyDataSetChanged();
	}
	public int getDataSize()
	{
		return topics==null?0:topics.size();
	}
	 
}
