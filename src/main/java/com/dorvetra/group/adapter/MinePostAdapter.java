/*
 * Backs a list of MyPost entries plus one extra footer row that works as a load-more control. The
 * constructor scales every padding, text size and icon size by Manager.getUiScale and builds the
 * footer once. getView returns that shared footer for the last position, and for every other
 * position it inflates or recycles a row tagged with a ViewHolder. setData and addData replace or
 * extend the list and refresh it, while startLoading and endLoading only change the footer's
 * spinner and label, so the caller pairs them around each loadingMoreData request.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.MyPost;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.migu.R;

import java.util.ArrayList;

public class MinePostAdapter extends BaseAdapter
{
	/**
	 * Implemented by the list's owner; its one method runs when the footer row is tapped.
	 */
	public interface CallBack
	{
		public void loadingMoreData();
	}

	protected Context			context;
	private  CallBack			callBack;
	/**
	 * Pixel sizes computed once in the constructor; protected so PostMeAdapter can reuse them for
	 * its own rows.
	 */
	protected int 	paddingH, paddingV, marginV, icon_size;
	private float	textsize_username,textsize_time,textsize_content,textsize_ttitle,textsize_other;

	public MinePostAdapter(Activity act,CallBack callBack)
	{
		super();
		// Only the application context is stored, so the Activity itself is used just for reading
		// the scale and is not kept.
		context = act.getApplicationContext();
		this.callBack = callBack;

		final float scale = Manager.getUiScale(act);// 获取显示比例
		// Each size is a base value times the scale, with the cast dropping any fraction; at scale
		// 2 this gives paddingH 26, paddingV 44, marginV 26 and icon_size 180.
		paddingH = (int) (13*scale); paddingV = (int) (22*scale);marginV=paddingH;
		icon_size = (int)(BASE_ICON_SIZE*scale);
		textsize_username = 35*scale;
		textsize_time=25*scale;
		textsize_content=35*scale;
		textsize_ttitle=BASE_TEXTSIZE_TTITLE*scale;
		textsize_other=28*scale;
		// Bounds are set explicitly because setCompoundDrawables, used for the reply count, draws
		// a drawable at the bounds it already has.
		Bitmap bitmap = Manager.decodeBitmap(context.getResources(), R.drawable.group_post_icon_invalid);
		drawable_post = new BitmapDrawable(context.getResources(), bitmap);
		drawable_post.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// The footer is built once and returned for every request of the last position; it carries
		// no tag, so getView never reuses it as a post row.
		more = new LinearLayout(context);
		more.setPadding(paddingH, paddingH, paddingH, paddingH);
		more.setGravity(Gravity.CENTER);
		more.setOrientation(LinearLayout.HORIZONTAL);
		more.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v.equals(more))
						callBack.loadingMoreData();
				}
			});
		AbsListView.LayoutParams more_params = new AbsListView.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		more.setLayoutParams(more_params);

		bar = new ProgressBar(context);
		bar.setIndeterminateDrawable(context.getResources()
			.getDrawable(R.drawable.myprogressbar));
		bar.setVisibility(View.INVISIBLE);
		LayoutParams bar_parmas = new LayoutParams(paddingH * 2, paddingH * 2);
		bar.setLayoutParams(bar_parmas);
		more.addView(bar);
		loading = new TextView(context);
		loading.setTextColor(0xFFAAAAAA);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		loading.setText("加载更多");
		more.addView(loading);
	}

	private static final int BASE_ICON_SIZE=90;
	private static final int BASE_TEXTSIZE_TTITLE=34;
	private  LinearLayout	more;
	private  TextView		loading;
	private  ProgressBar	bar;
	private Drawable		drawable_post;
	@Override
	public int getCount()
	{
		// One more than the post count, the extra slot being the footer; before any data is set
		// the list shows only the footer.
		return posts==null?1:posts.size()+1;
	}
	private  ArrayList<MyPost>		posts;
	
	@Override
	public Object getItem(int position)
	{
		// Returns null for the footer position and whenever no data has been set.
		return (posts!=null&&position<posts.size())?posts.get(position):null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The last position is always the footer, which also covers a null list where the count is
		// 1, so posts.get below runs only when data exists.
		if (position == getCount() - 1)
			return more;
		ViewHolder holder; View view;
		// A recycled view is reused only if its tag is this class's ViewHolder; anything else,
		// such as the untagged footer, leads to a fresh inflate.
		if (convertView != null&&convertView.getTag()!=null&&convertView.getTag() instanceof ViewHolder)
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		else
		{
			holder = new ViewHolder();
			view=View.inflate( context, R.layout.group_item_minepost, null);
			View line=view.findViewById(R.id.group_item_minepost_topline);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)line.getLayoutParams();
			lp.setMargins(0, marginV, 0, 0);
			holder.usericon = (ImageView) view.findViewById(R.id.group_item_minepost_usericon);
			holder.usericon.setPadding(paddingH, paddingH, paddingH, paddingH);
			lp=(LinearLayout.LayoutParams)holder.usericon.getLayoutParams();
			// The icon view includes its padding on both sides, e.g. 180 + 2 × 26 = 232 px at
			// scale 2.
			lp.width = icon_size+paddingH*2;
			lp.height = icon_size+paddingH*2;
			
			holder.uname = (TextView) view.findViewById(R.id.group_item_minepost_username);
			holder.uname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_username);
			holder.uname.setPadding(0, 0, 0, paddingH/2);
			holder.uname.setTextColor(0xFFC89B7E);
			
			holder.time = (TextView) view.findViewById(R.id.group_item_minepost_time);
			holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_time);
			holder.time.setTextColor(0xFF999999);
			
			holder.content =  (TextView) view.findViewById(R.id.group_item_minepost_content);
			holder.content.setPadding(paddingH, paddingH, paddingH, paddingH);
			holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_content);
			holder.content.setTextColor(0xFF333333);
			
			holder.ttitle = (TextView)view.findViewById( R.id.group_item_minepost_target);
			holder.ttitle.setPadding(paddingH, paddingV, paddingH, paddingV);
			holder.ttitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_ttitle);
			holder.ttitle.setTextColor(0xFF333333);
			
			holder.groupname = (TextView) view.findViewById( R.id.group_item_minepost_leyuanname);
			holder.groupname.setPadding(paddingH, paddingH, paddingH, paddingH);
			holder.groupname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
			holder.groupname.setTextColor(0xFF999999);
			
			holder.postNum =  (TextView) view.findViewById( R.id.group_item_minepost_postnum);
			holder.postNum.setPadding(paddingH, paddingH, paddingH, paddingH);
			holder.postNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
			holder.postNum.setTextColor(0xFF999999);
			holder.postNum.setCompoundDrawables(drawable_post, null, null, null);
			view.setTag(holder);
			
		}
		
		MyPost post=posts.get(position);
		// Icon and name come from Manager.accountInfo rather than from the post, so every row
		// shows the same account, with a default icon and a fixed placeholder name when
		// accountInfo is null.
		if(Manager.accountInfo!=null)
			ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(Manager.accountInfo.userIcon_detail_parent),
				holder.usericon, R.drawable.default_group_user_icon, true, true, 0, null,true);
		else
			holder.usericon.setImageResource(R.drawable.default_group_user_icon);
		String name="未登录";
		if(Manager.accountInfo!=null)
			name=Manager.accountInfo.getUserName();
		holder.uname.setText(name);
		holder.time.setText(StringUtil.getTopicTime(post.ctime));
		holder.ttitle.setText("原帖："+post.topicTitle);
		holder.groupname.setText(post.groupName);
		holder.postNum.setText(" "+StringUtil.getViewNumString(post.postNum));
		holder.content.setText(post.getContentCharSequence());
		return  view;
	}
	public  void startLoading()
	{
		bar.setVisibility(View.VISIBLE);
		loading.setText("加载中···");
	}
	/**
	 * With hasData true a null msg restores the default label; with hasData false msg is shown as
	 * given, so the caller supplies the end-of-list text.
	 */
	public  void endLoading(boolean hasData,String msg)
	{
		bar.setVisibility(View.INVISIBLE);
		if(hasData)
			loading.setText(msg==null?"加载更多":msg);
		else
			loading.setText(msg);
	}
	public int getDataSize()
	{
		return posts==null?0:posts.size();		
	}
	public  void setData(ArrayList<MyPost> posts)
	{
		// Keeps a shallow copy, so later edits to the caller's list don't reach the adapter until
		// setData or addData runs again.
		this.posts=(ArrayList<MyPost>)posts.clone();
		notifyDataSetChanged();
	}
	public void addData(ArrayList<MyPost> posts)
	{
		// Appends to the current list, creating it first if setData was never called; the argument
		// itself must not be null.
		if(this.posts==null)
			this.posts=new ArrayList<MyPost>();
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}
	class ViewHolder
	{
		ImageView 	usericon;	 //用户头像
		TextView 	uname; 			//发布者姓名
		TextView 	time; 		// 发布时间
		TextView 	content;  //  评论内容
		TextView	ttitle;  //  话题标题
		TextView 	groupname;  //  话题所属起源
		TextView 	postNum;  //  回复数
	}
}
