/*
 * Backs a list of a group's topics: pinned topics first, then ordinary topics, then one trailing
 * "load more" footer row. The constructor decodes every icon bitmap once, works out sizes from the
 * UI scale, and builds the single footer view. getView reuses recycled rows through holder tags,
 * binding each Topic's flags, name, publisher, time and view count. setDate swaps in copies of
 * both lists, while startLoading and endLoading switch the footer between its spinner state and
 * its idle text. A click on the footer reaches onClick, which forwards it to
 * CallBack.loadingMoreData.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.migu.R;

import java.util.ArrayList;

/**
 * The adapter is its own click listener, but only the footer view registers it.
 */
public class GroupTopicAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private CallBack callback;

	/**
	 * Pinned topics; both lists stay null until setDate, and the counting code treats null as an
	 * empty list.
	 */
	private ArrayList<Topic> tops;
	private ArrayList<Topic> topics;

	/**
	 * Bounds are set in the constructor because setCompoundDrawables draws a drawable with
	 * whatever bounds it already has.
	 */
	private Drawable drawable_scan, drawable_unameIcon;

	private Bitmap bitmap_top, bitmap_new, bitmap_hot, bitmap_img, bitmap_quality, bitmap_recommend;
	/**
	 * All sizes are pixel values scaled by uiScale; with uiScale 1.5, textsize_title is 51px and
	 * padding_h is (int)19.5 = 19.
	 */
	private float uiScale;
	private float textsize_title, textsize_other;
	private int padding_h, padding_v, padding_Drawable;
	/**
	 * The one footer instance is returned for the last row on every call and is never inflated
	 * again, so its spinner and text persist across scrolls.
	 */
	private LinearLayout more;
	private View lace;
	private ProgressBar bar;
	private TextView loading;

	public GroupTopicAdapter(Activity act,CallBack callback) {
		// Only the application context is kept, so the adapter holds no reference to the Activity
		// after construction.
		context = act.getApplicationContext();
		this.callback = callback;
		Bitmap bitmap;
		Resources res = context.getResources();
		bitmap = Manager.decodeBitmap(res,R.drawable.group_scan_icon);
		drawable_scan = new BitmapDrawable(res,bitmap);
		drawable_scan.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap = Manager.decodeBitmap(res,R.drawable.group_detail_usericon);
		drawable_unameIcon = new BitmapDrawable(res,bitmap);
		drawable_unameIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap_top = Manager.decodeBitmap(res,R.drawable.group_detail_top);
		bitmap_new = Manager.decodeBitmap(res,R.drawable.group_detail_new);
		bitmap_hot = Manager.decodeBitmap(res,R.drawable.group_detail_hot);
		bitmap_img = Manager.decodeBitmap(res,R.drawable.group_detail_img);
		bitmap_quality = Manager.decodeBitmap(res,R.drawable.group_detail_quality);
		bitmap_recommend = Manager.decodeBitmap(res,R.drawable.group_detail_commend);

		// The Activity itself is passed here, because the scale is read from it rather than from
		// the stored context.
		uiScale = Manager.getUiScale(act);
		textsize_title = uiScale*34f;
		textsize_other = uiScale*30f;
		padding_h = (int) (uiScale*13f);
		padding_v = (int) (uiScale*22f);
		padding_Drawable = (int) (uiScale*7f);

		more = new LinearLayout(context);
		more.setPadding(padding_h, padding_h, padding_h, padding_h);
		more.setGravity(Gravity.CENTER);
		more.setOrientation(LinearLayout.VERTICAL);
		AbsListView.LayoutParams more_params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		more.setLayoutParams(more_params);
		LinearLayout.LayoutParams wrapParams_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lace = new View(context);
		lace.setBackgroundResource(R.drawable.group_lace_bg);
		more.addView(lace,wrapParams_ll);
		LinearLayout temp = new LinearLayout(context);
		temp.setOrientation(LinearLayout.HORIZONTAL);
		more.addView(temp,wrapParams_ll);
		bar = new ProgressBar(context);
		bar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.myprogressbar));
		// INVISIBLE rather than GONE keeps the spinner's space, so the label does not shift when
		// loading starts.
		bar.setVisibility(View.INVISIBLE);
		int loading_size = (int) (45f*uiScale);
		LinearLayout.LayoutParams bar_params = new LinearLayout.LayoutParams(loading_size,loading_size);
		bar.setLayoutParams(bar_params);
		temp.addView(bar);
		loading = new TextView(context);
		loading.setTextColor(0xffaaaaaa);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_PX,uiScale * 30f);
		loading.setText("加载更多");
		temp.addView(loading);
		more.setOnClickListener(this);
	}
	
	@Override
	public int getCount() {
		int topNum = 0;
		int topicNum = 0;
		if(tops!=null){
			topNum = tops.size();
		}
		if (topics!=null) {
			topicNum = topics.size();
		}
		// The extra 1 is the footer; with no data set the count is 1 and only the footer shows.
		return topNum+topicNum+1;
	}

	@Override
	public Object getItem(int position) {
		int topNum = 0;
		int topicNum = 0;
		if(tops!=null){
			topNum = tops.size();
		}
		if (topics!=null) {
			topicNum = topics.size();
		}
		// A footer position matches neither range and yields null.
		if(position < topNum) return tops.get(position);
		if(position - topNum < topicNum) return topics.get(position - topNum);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int topNum = 0;
		int topicNum = 0;
		if(tops!=null){
			topNum = tops.size();
		}
		if (topics!=null) {
			topicNum = topics.size();
		}
		//载入Top Topic
		if(position < topNum){
			ViewHolder_Top holder = null;
			// The type check matters because the adapter reports a single view type, so a recycled
			// view may be the other row kind or the untagged footer; any mismatch inflates a fresh
			// row.
			if(convertView!=null && convertView.getTag() instanceof ViewHolder_Top){
				holder = (ViewHolder_Top) convertView.getTag();
			}else{
				convertView = View.inflate(context, R.layout.group_item_detail_toptopic, null);
				holder = new ViewHolder_Top();
				ImageView topIcon = (ImageView) convertView.findViewById(R.id.group_item_detail_toptopic_icon);
				holder.lace = convertView.findViewById(R.id.group_item_detail_toptopic_toplace);
				holder.name = (TextView) convertView.findViewById(R.id.group_item_detail_toptopic_name);
				holder.topLine = convertView.findViewById(R.id.group_item_detail_toptopic_topline);
				
				topIcon.setImageBitmap(bitmap_top);
				topIcon.setPadding(padding_h, padding_v, padding_Drawable, padding_v);
				holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_title);
				holder.name.setPadding(0, padding_v, padding_h, padding_v);
				holder.name.setTextColor(0xff666666);
				
				// The cast relies on the top line's parent in the layout being a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.topLine.getLayoutParams();
				params.setMargins(0, padding_h, 0, 0);
				
				convertView.setTag(holder);
			}
			Topic topic = tops.get(position);
			// The top line shows only on the first pinned row, and the lace is kept as invisible
			// spacing there and removed on every later row.
			holder.topLine.setVisibility(position == 0?View.VISIBLE:View.GONE);
			holder.lace.setVisibility(position == 0?View.INVISIBLE:View.GONE);
			holder.name.setText(topic.getName());
		}
		//载入可能有的普通Topic
		else if(position - topNum < topicNum){
			ViewHolder holder = null;
			if(convertView!=null && convertView.getTag() instanceof ViewHolder){
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = View.inflate(context, R.layout.group_item_detail_topic, null);
				holder = new ViewHolder();
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.findViewById(R.id.group_item_detail_topic_topline).getLayoutParams();
				params.setMargins(0, padding_h, 0, 0);
				
				holder.lace = convertView.findViewById(R.id.group_item_detail_topic_toplace);
				holder.iconHot = (ImageView) convertView.findViewById(R.id.group_item_detail_topic_hot);
				holder.iconImg = (ImageView) convertView.findViewById(R.id.group_item_detail_topic_hasimg);
				holder.iconNew = (ImageView) convertView.findViewById(R.id.group_item_detail_topic_new);
				holder.iconQuality = (ImageView) convertView.findViewById(R.id.group_item_detail_topic_quality);
				holder.iconRecommend = (ImageView) convertView.findViewById(R.id.group_item_detail_topic_recommend);
				holder.name = (TextView) convertView.findViewById(R.id.group_item_detail_topic_name);
				holder.viewNum = (TextView) convertView.findViewById(R.id.group_item_detail_topic_viewnum);
				holder.time = (TextView) convertView.findViewById(R.id.group_item_detail_topic_time);
				holder.userName = (TextView) convertView.findViewById(R.id.group_item_detail_topic_username);
				LinearLayout.LayoutParams params_ll = (LinearLayout.LayoutParams) convertView.findViewById(R.id.group_item_detail_topic_ll_info).getLayoutParams();
				// The left margin is padding_h minus padding_Drawable because each icon adds
				// padding_Drawable on its left, so the first visible item still starts padding_h
				// from the edge.
				params_ll.setMargins(padding_h-padding_Drawable, padding_v, padding_h, 0);

				holder.iconImg.setPadding(padding_Drawable, 0, 0, 0);
				holder.iconImg.setImageBitmap(bitmap_img);
				holder.iconHot.setPadding(padding_Drawable, 0, 0, 0);
				holder.iconHot.setImageBitmap(bitmap_hot);
				holder.iconNew.setPadding(padding_Drawable, 0, 0, 0);
				holder.iconNew.setImageBitmap(bitmap_new);
				holder.iconQuality.setPadding(padding_Drawable, 0, 0, 0);
				holder.iconQuality.setImageBitmap(bitmap_quality);
				holder.iconRecommend.setPadding(padding_Drawable, 0, 0, 0);
				holder.iconRecommend.setImageBitmap(bitmap_recommend);
				holder.name.setPadding(padding_Drawable, 0, 0, 0);
				holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_title);
				holder.name.setTextColor(0xff666666);
				holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize_other);
				holder.userName.setPadding(padding_h, (int) (uiScale*10f),padding_h, padding_v);
				holder.userName.setCompoundDrawablePadding((int) (uiScale*7f));
				holder.userName.setCompoundDrawables(drawable_unameIcon, null, null, null);
				holder.userName.setTextColor(0xff999999);
				holder.viewNum.setCompoundDrawables(drawable_scan, null, null, null);
				holder.viewNum.setCompoundDrawablePadding((int) (uiScale*7f));
				holder.viewNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize_other);
				holder.viewNum.setPadding(padding_h, (int) (uiScale*10f),padding_h, padding_v);
				holder.viewNum.setTextColor(0xff999999);
				holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize_other);
				holder.time.setTextColor(0xff999999);
				holder.time.setPadding(padding_h, (int) (uiScale*10f),0, padding_v);
				
				convertView.setTag(holder);
			}
			// An ordinary row can sit at position 0 only when there are no pinned topics.
			if(position == 0){
				holder.lace.setVisibility(View.INVISIBLE);
			}else{
				holder.lace.setVisibility(View.GONE);
			}
			Topic topic = topics.get(position - topNum);
			holder.iconImg.setVisibility(topic.hasImage?View.VISIBLE:View.GONE);
			holder.iconHot.setVisibility(topic.isHot?View.VISIBLE:View.GONE);
			// The "new" icon shows when ctime lies within one hour of now in either direction,
			// compared in milliseconds; a topic created 30 minutes ago gives 1,800,000 < 3,600,000
			// and is marked new.
			holder.iconNew.setVisibility((Math.abs(System.currentTimeMillis() - topic.ctime) < 3600*1000)?View.VISIBLE:View.GONE);
			holder.iconQuality.setVisibility(topic.isQuality?View.VISIBLE:View.GONE);
			holder.iconRecommend.setVisibility(topic.isRecommend?View.VISIBLE:View.GONE);
			holder.name.setText(topic.getName());
			holder.userName.setText(topic.publisher.getuName());
			holder.time.setText(StringUtil.getTopicTime(topic.lastPostTime));
			holder.viewNum.setText(topic.getViewNumString());
		}
		else if(position == getCount() - 1){
			if(position == 0){
				lace.setVisibility(View.INVISIBLE);
			}else{
				lace.setVisibility(View.GONE);
			}
			
			return more;
		}
		return convertView;
	}
	
	/**
	 * Holder for ordinary topic rows, stored as the row's tag so binding skips repeated
	 * findViewById calls.
	 */
	class ViewHolder{
		ImageView iconImg;
		ImageView iconQuality;
		ImageView iconRecommend;
		ImageView iconHot;
		ImageView iconNew;
		TextView name;
		TextView userName;
		TextView viewNum;
		TextView time;
		View lace;
	}
	/**
	 * Holder for pinned rows, which show only a title plus the top line and lace spacers.
	 */
	class ViewHolder_Top{
		TextView name;
		View topLine;
		View lace;
	}
	/**
	 * Shallow copies, so later adds or removals on the caller's lists do not reach the adapter
	 * until setDate is called again; a null argument throws NullPointerException.
	 */
	public void setDate(ArrayList<Topic> topList,ArrayList<Topic> topicList){
		tops = (ArrayList<Topic>) topList.clone();
		topics = (ArrayList<Topic>) topicList.clone();
		notifyDataSetChanged();
	}
	/**
	 * Shows the spinner and the in-progress label on the shared footer.
	 */
	public void startLoading() {
		bar.setVisibility(View.VISIBLE);
		loading.setText("加载中···");
	}
	public void endLoading(boolean hasData,String msg) {
		bar.setVisibility(View.INVISIBLE);
		// With data, a null msg falls back to the default "load more" label; without data, msg is
		// shown as given.
		if(hasData) loading.setText(msg==null?"加载更多":msg);
		else loading.setText(msg);
	}
	public interface CallBack{
		public void loadingMoreData();
	}
	@Override
	public void onClick(View v) {
		// The equals check limits the callback to footer clicks, and a null callback makes the
		// click a no-op.
		if(v.equals(more)){
			if(callback!=null){
				callback.loadingMoreData();
			}
		}
	}
}
