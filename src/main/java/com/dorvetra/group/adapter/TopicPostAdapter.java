/*
 * Feeds a list of replies to a topic. Row 0 is a header view passed in from outside, the last row
 * is a "load more" footer built in the constructor, and each row in between binds one Post to a
 * row inflated from a layout and cached through a ViewHolder tag. getCount adds `addition` to the
 * post count for these extra rows, and getItem shifts positions down by one. Clicks on the footer
 * and on each row's reply, delete and hide buttons all reach onClick, which passes them on to
 * CallBack or PostOperateInterface. Each bound post row is recorded in convertViews so
 * dealHideViews can stop videos in rows outside a visible range and empty their content; setPosts
 * does this for every recorded row before it swaps in the new list.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.Post;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.migu.R;
import com.dorvetra.ui.InsetVideoView;

import java.util.ArrayList;

public class TopicPostAdapter extends BaseAdapter implements OnClickListener{
	/**
	 * Holds the child views of one post row so rebinding skips findViewById. position is the
	 * adapter position that was bound last, and dealHideViews compares it with the visible range.
	 */
	class ViewHolder{
		public View main;
		public ImageView uicon;
		public TextView uname;
		public TextView floor;
		public TextView post;
		public TextView time;
		public TextView role;
		public TextView del;
		public TextView hide;
		
		public TextView target_uname;
		public TextView target_floor;
		public TextView target_time;
		public TextView target_content;
		public LinearLayout content;
		public View target;
		public View lace;
		public int position;
	}
	
	/**
	 * Icon side length before scaling; with a uiScale of 0.5 the poster icon becomes 50 px square.
	 */
	private static final int BASE_UICON_SIZE=100;

	
	private Context context;
	private CallBack callBack;

	private ArrayList<Post> posts;
	/**
	 * Post rows handed out by getView, appended on every bind, so one recycled view can appear
	 * more than once; read by dealHideViews and cleared by setPosts.
	 */
	private ArrayList<View> convertViews;
	private int marginV;
	private int paddingH;
	private int paddingV;

	private int uicon_size;
	private LinearLayout more;
	private ProgressBar bar;
	private TextView loading;
	
	private float textsize_uname;
	private float textsize_time;
	private float textsize_content;

	private float textsize_post;
	private float textsize_role;

	private Drawable drawable_post;
	private Drawable drawable_del;
	private Drawable drawable_hide;
	private Drawable drawable_ticon;
	/**
	 * Header returned for row 0 whatever convertView is offered.
	 */
	private View firstView;
	
	/**
	 * Extra rows beyond the posts: the header at 0 and the footer at the end. getItem and getView
	 * assume exactly this layout.
	 */
	public int addition=2;
	private PostOperateInterface postOperateClient;

	/**
	 * Scales every padding, size and text size by the activity's UI scale, decodes four icons into
	 * drawables and builds the footer. Only the application context is kept.
	 */
	public TopicPostAdapter(Activity act, CallBack callBack, ViewGroup firstView, PostOperateInterface delPostClient){
		this.context=act.getApplicationContext();
		this.callBack=callBack;
		posts=new ArrayList<Post>();
		this.firstView=firstView;
		
		this.postOperateClient=delPostClient;
		
		float uiScale = Manager.getUiScale(act);
		// Example with uiScale 1.5: paddingH is 19 (19.5 truncated), paddingV 33, uicon_size 150,
		// and content text 52.5 px.
		paddingH = (int) (13*uiScale);
		paddingV = (int) (22*uiScale);
		marginV=paddingH;
		uicon_size = (int) (BASE_UICON_SIZE*uiScale);
		textsize_time=25*uiScale;
		textsize_content=35*uiScale;
		textsize_uname=35*uiScale;

		textsize_post=28*uiScale;
		textsize_role=28*uiScale;
		
		Bitmap bitmap=null;
		bitmap = Manager.decodeBitmap(context.getResources(), R.drawable.group_post_icon_enable);
		drawable_post=new BitmapDrawable(context.getResources(), bitmap);
		// Bounds are set to the bitmap size because setCompoundDrawables, used for these icons in
		// getView, draws a drawable only within its bounds.
		drawable_post.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = Manager.decodeBitmap(context.getResources(), R.drawable.group_detail_usericon);
		drawable_ticon=new BitmapDrawable(context.getResources(), bitmap);
		drawable_ticon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = Manager.decodeBitmap(context.getResources(), R.drawable.group_topic_icon_del);
		drawable_del=new BitmapDrawable(context.getResources(), bitmap);
		drawable_del.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = Manager.decodeBitmap(context.getResources(), R.drawable.group_topic_icon_hide);
		drawable_hide=new BitmapDrawable(context.getResources(), bitmap);
		drawable_hide.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		// The whole footer is clickable, and onClick recognises it by equals(more). Its params are
		// AbsListView params because the list holds it directly as a row.
		more=new LinearLayout(context);
		more.setPadding(paddingH, paddingH, paddingH, paddingH);
		more.setGravity(Gravity.CENTER);
		more.setOrientation(LinearLayout.HORIZONTAL);
		more.setOnClickListener(this);
		AbsListView.LayoutParams more_params=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		more.setLayoutParams(more_params);
		
		bar = new ProgressBar(context);
		bar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.myprogressbar));
		// INVISIBLE rather than GONE keeps the spinner's space, so the label does not shift when
		// startLoading shows it.
		bar.setVisibility(View.INVISIBLE);
		int loading_size=(int) (45*uiScale);
		LinearLayout.LayoutParams bar_parmas = new LinearLayout.LayoutParams(loading_size, loading_size);
		bar.setLayoutParams(bar_parmas);
		more.addView(bar);
		
		loading=new TextView(context);
		loading.setTextColor(0xffaaaaaa);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
		loading.setText("加载更多");
		more.addView(loading);
		convertViews=new ArrayList<View>();
		
	}
	
	@Override
	public int getCount() {
		// Example: 10 posts give 12 rows, with the header at 0, posts at 1–10 and the footer at
		// 11. A null list still gives the two extra rows.
		return posts!=null?posts.size()+addition:addition;
	}

	@Override
	public Object getItem(int position) {
		// Row n maps to posts[n-1]. The header (row 0) and the footer (row posts.size()+1) return
		// null.
		if(position!=0&&(posts!=null&&position-1<posts.size()))
			return posts.get(position-1);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The footer check comes before the header check. If a recycled post row is offered for
		// the footer slot, its content is emptied and any videos in it stopped, and the shared
		// footer is returned in its place.
		if(position == getCount()-1){
			if(convertView != null && (convertView.getTag() instanceof ViewHolder)){
				ViewHolder holder=(ViewHolder)convertView.getTag();
				dealHideView(holder.content);
			}
			return more;			
		}else if(position == 0){
			return firstView;
		}
		ViewHolder holder;
		// Only views tagged with a ViewHolder are reused. The footer is never given such a tag, so
		// it is never rebound as a post row.
		if(convertView!=null&&(convertView.getTag() instanceof ViewHolder)){
			holder=(ViewHolder)convertView.getTag();
		}else{
			// Styling set in this block does not depend on the post, so a recycled row keeps it
			// and skips this block.
			convertView = View.inflate(context, R.layout.group_item_detail_post, null);
			holder=new ViewHolder();
			holder.main=convertView.findViewById(R.id.group_item_detail_post_main);
			holder.main.setPadding(paddingH, paddingH, paddingH, paddingH);
			holder.lace=convertView.findViewById(R.id.group_item_detail_post_toplace);
			
			LinearLayout.LayoutParams line_parmas=(LinearLayout.LayoutParams) convertView.findViewById(R.id.group_item_detail_post_topline).getLayoutParams();
			line_parmas.setMargins(0, marginV, 0, 0);
			
			holder.uicon=(ImageView)convertView.findViewById(R.id.group_item_detail_post_uicon);
			RelativeLayout.LayoutParams rl_params=(RelativeLayout.LayoutParams) holder.uicon.getLayoutParams();
			rl_params.width=uicon_size;
			rl_params.height=uicon_size;
			
			holder.uname=(TextView)convertView.findViewById(R.id.group_item_detail_post_uname);
			holder.uname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
			holder.uname.setPadding(paddingH/2, paddingH, paddingH, 0);
			holder.uname.setTextColor(0xffc89b7e);

			
			holder.role=(TextView)convertView.findViewById(R.id.group_item_detail_post_role);
			holder.role.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_role);
			holder.role.setPadding(paddingH/3, 0, paddingH/3, 0);
			holder.role.setBackgroundResource(R.drawable.group_role_bg);
			holder.role.setTextColor(0xffffffff);
			
			holder.floor=(TextView)convertView.findViewById(R.id.group_item_detail_post_floor);
			holder.floor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
			holder.floor.setTextColor(0xff999999);
			holder.floor.setPadding(0, paddingH, 0, 0);

			holder.time=(TextView)convertView.findViewById(R.id.group_item_detail_post_time);
			holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_time);
			holder.time.setTextColor(0xff999999);
			holder.time.setPadding(0, paddingH, 0, 0);

			holder.content=(LinearLayout)convertView.findViewById(R.id.group_item_detail_post_content);
			holder.content.setPadding(0, paddingH, 0, 0);
			
			holder.target=convertView.findViewById(R.id.group_item_detail_post_target);
			holder.target.setPadding(paddingH, paddingV, paddingH, paddingH);

			holder.target_uname=(TextView)convertView.findViewById(R.id.group_item_detail_post_target_uname);
			holder.target_uname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
			holder.target_uname.setCompoundDrawablePadding(paddingH/3);
			holder.target_uname.setTextColor(0xffc89b7e);
			holder.target_uname.setCompoundDrawables(drawable_ticon, null, null, null);
			
			holder.target_floor=(TextView)convertView.findViewById(R.id.group_item_detail_post_target_floor);
			holder.target_floor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
			holder.target_floor.setTextColor(0xff999999);
			
			holder.target_time=(TextView)convertView.findViewById(R.id.group_item_detail_post_target_time);
			holder.target_time.setTextColor(0xff999999);
			holder.target_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
			holder.target_time.setPadding(0, 0, paddingH, 0);
			
			holder.target_content=(TextView)convertView.findViewById(R.id.group_item_detail_post_target_content);
			holder.target_content.setPadding(0, 0, 0, paddingH);
			holder.target_content.setTextColor(0xff666666);
			holder.target_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_content);
			

			holder.post=(TextView)convertView.findViewById(R.id.group_item_detail_post_post);
			holder.post.setCompoundDrawablePadding(paddingH/3);
			holder.post.setTextColor(0xff9ad36a);
			holder.post.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_post);
			( (LinearLayout.LayoutParams)holder.post.getLayoutParams()).topMargin=paddingH;
			 ((LinearLayout.LayoutParams)holder.post.getLayoutParams()).rightMargin=paddingH;
			holder.post.setCompoundDrawables(drawable_post, null, null, null);
			// The reply, delete and hide buttons all share this adapter as their listener. onClick
			// tells them apart by view id and reads the Post from the tag set during binding.
			holder.post.setOnClickListener(this);
			
			holder.del=(TextView)convertView.findViewById(R.id.group_item_detail_post_del);
			holder.del.setCompoundDrawablePadding(paddingH/3);
			holder.del.setTextColor(0xff9ad36a);
			holder.del.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_post);
			( (LinearLayout.LayoutParams)holder.del.getLayoutParams()).topMargin=paddingH;
			 ((LinearLayout.LayoutParams)holder.del.getLayoutParams()).rightMargin=paddingH;
			holder.del.setCompoundDrawables(drawable_del, null, null, null);
			holder.del.setOnClickListener(this);
			
			
			holder.hide=(TextView)convertView.findViewById(R.id.group_item_detail_post_hide);
			holder.hide.setCompoundDrawablePadding(paddingH/3);
			holder.hide.setTextColor(0xff9ad36a);
			holder.hide.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_post);
			( (LinearLayout.LayoutParams)holder.hide.getLayoutParams()).topMargin=paddingH;
			 ((LinearLayout.LayoutParams)holder.hide.getLayoutParams()).rightMargin=paddingH;
			holder.hide.setCompoundDrawables(drawable_hide, null, null, null);
			holder.hide.setOnClickListener(this);
			
			
			convertView.setTag(holder);
		}
		// Updated on every bind, so dealHideViews always sees the position the row shows now.
		holder.position = position;

		if(position==0)
			holder.lace.setVisibility(View.INVISIBLE);
		else holder.lace.setVisibility(View.GONE);

		
		// Never null here, because the header and footer rows have already returned and rows 1 to
		// posts.size() map to posts.
		Post item = (Post) getItem(position);

		ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(item.poster.iconDetail), holder.uicon, R.drawable.default_group_user_icon,true,true,0,null,true);
			
		holder.uname.setText(item.poster.getuName());
		if(item.poster.getRole() == null){
			holder.role.setVisibility(View.GONE);
		}else{
			holder.role.setVisibility(View.VISIBLE);
			holder.role.setText(item.poster.getRole());
		}
		
		// Floors 1, 2 and 3 get fixed labels. Any other floor is written with its number, so floor
		// 7 shows "第7楼".
		if(item.floor==1)
			holder.floor.setText("楼主");
		else if(item.floor==2)
			holder.floor.setText("沙发");
		else if(item.floor==3)
			holder.floor.setText("板凳");
		else holder.floor.setText("第"+item.floor+"楼");
		holder.time.setText(StringUtil.getTopicTime(item.ctime));
		// The reply tag is set on every bind so a recycled row replies to its current post. The
		// delete and hide tags are set only when those buttons are shown.
		holder.post.setTag(item);
		Log.e("POSTS","POST GETVIEW");
		// State 1 draws the content in a reddish color. The quoted target below uses the same
		// rule, and state 1 also keeps the hide button from showing.
		if(item.state == 1){
			item.contentToView(holder.content, context, textsize_content, 0xffff8e8e, 0);		
		}else{
			item.contentToView(holder.content, context, textsize_content, 0xff666666, 0);		
		}
		
		
		// The quoted post shows only the poster's name, floor, time and plain content text, not a
		// full content layout.
		if(item.target==null)
			holder.target.setVisibility(View.GONE);
		else{
			Post target = item.target;
			holder.target.setVisibility(View.VISIBLE);
			
			holder.target_uname.setText(target.poster.getuName());

			holder.target_floor.setText("第"+target.floor+"楼");
			holder.target_time.setText(StringUtil.getTopicTime(target.ctime));
			if(target.state == 1){
				holder.target_content.setTextColor(0xffff8e8e);
			}else{
				holder.target_content.setTextColor(0xff666666);
			}
			holder.target_content.setText(target.getContentCharSequence());
				
			
		}
		
		// The floor-1 post shows no reply, delete or hide buttons.
		if (item.floor == 1) {
			holder.post.setVisibility(View.GONE);
			holder.hide.setVisibility(View.GONE);
			holder.del.setVisibility(View.GONE);
		}else{
			holder.post.setVisibility(View.VISIBLE);
			// The client decides permission from the poster's user id, once per bind.
			if(postOperateClient.canDelPost(item.poster.getUserId())){
				holder.del.setVisibility(View.VISIBLE);
				holder.del.setTag(item);
			}else{
				holder.del.setVisibility(View.GONE);
			}
				
			if(postOperateClient.canHidePost(item.poster.getUserId()) && item.state != 1){
				holder.hide.setVisibility(View.VISIBLE);
				// The label switches between "unhide" and "hide" according to item.isHide().
				holder.hide.setText(item.isHide()?"取消屏蔽":"屏蔽");
				holder.hide.setTag(item);
			}else{
				holder.hide.setVisibility(View.GONE);
			}
		}
		

		// Recorded so dealHideViews can empty this row later.
		convertViews.add(convertView);
		
		return convertView;
		
	}
	
	/**
	 * A null or empty list is ignored and triggers no refresh. Otherwise the posts are appended.
	 */
	public void addPosts(ArrayList<Post> posts){
		if(posts!=null&&posts.size()>0){
			this.posts.addAll(posts);
			notifyDataSetChanged();
		}
	}

	/**
	 * The range (-1, -1) puts every position of 0 or more above endVisible, so every recorded row
	 * is emptied and then forgotten. clone makes a shallow copy, so later changes to the caller's
	 * list do not reach the adapter. posts must not be null.
	 */
	public void setPosts(ArrayList<Post> posts){
		dealHideViews(-1,-1);
		convertViews.clear();
		this.posts=(ArrayList<Post>) posts.clone();
		notifyDataSetChanged();
	}
	
	/**
	 * Recorded rows and their content stay as they are. Only the data and the row count change.
	 */
	public void clearPosts() {
		this.posts.clear();
		notifyDataSetChanged();
	}
	
	public void startLoading(){
		bar.setVisibility(View.VISIBLE);
		loading.setText("加载中···");
	}
	
	/**
	 * With data, msg is shown, or a default "load more" text if msg is null. Without data, msg is
	 * shown as given.
	 */
	public void endLoading(boolean hasData,String msg){
		bar.setVisibility(View.INVISIBLE);
		if(hasData)
			loading.setText(msg==null?"加载更多···":msg);
		else
			loading.setText(msg);
	}
	
	
	
	/**
	 * Footer taps ask the CallBack for more data. A reply tap passes the post's id and poster
	 * name, delete passes the id, and hide passes the whole Post.
	 */
	public void onClick(View v){
		if(v.equals(more)){
			callBack.loadingMoreData();
		}else if(v.getId() == R.id.group_item_detail_post_post){
			Object tag = v.getTag();
			if(tag instanceof Post){
				callBack.setTarget(((Post) tag).id,((Post) tag).poster.getuName());
			}
		}else if(v.getId() == R.id.group_item_detail_post_del){
			Object tag = v.getTag();
			if(tag instanceof Post){
				postOperateClient.delPost(((Post) tag).id);
			}
		}else if(v.getId() == R.id.group_item_detail_post_hide){
			Object tag = v.getTag();
			if(tag!=null&&tag instanceof Post){
				postOperateClient.hidePost(((Post) tag));
	        }
		}
	}
	
	/**
	 * Empties each recorded row whose position lies outside [startVisible, endVisible]; for
	 * example (3, 8) empties rows at 2 and 9 but not 3 to 8. Of entries with no ViewHolder tag,
	 * only the last one found is removed from the list.
	 */
	public void dealHideViews(int startVisible ,int endVisible){
		View lastView=null;
		for(View v:convertViews){
			if(v.getTag()!=null&&(v.getTag() instanceof ViewHolder)){
				ViewHolder holder=(ViewHolder)v.getTag();
				if(holder.position<startVisible || holder.position>endVisible){
					dealHideView(holder.content);
				}
			}else{
				lastView=v;
			}
		}
		if(lastView!=null)
			convertViews.remove(lastView);
	}
	
	/**
	 * Stops each embedded InsetVideoView before all children are removed, so no video is still
	 * running when its view is dropped.
	 */
	private void dealHideView(LinearLayout layout){
		int count=layout.getChildCount();
		for(int i=0;i<count;i++){
			View _v=layout.getChildAt(i);
			if(_v instanceof InsetVideoView){
				((InsetVideoView)_v).stopVideo();
			}
		}
		layout.removeAllViews();
	}

	/**
	 * 删除一个回复(内部)
	 * @param postId
	 */
	public void delPost(String postId){
		// Removes the first post with a matching id. A null id or no match leaves the list
		// unchanged and triggers no refresh.
		if(postId!=null){
			Post _post=null;
			for(Post p : posts){
				if(postId.equals(p.id)){
					_post=p;
					break;
				}
			}
			if(_post!=null){
				posts.remove(_post);
				notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * loadingMoreData is called on a footer tap. setTarget receives the tapped post's id and
	 * poster name when reply is pressed.
	 */
	public interface CallBack{
		void loadingMoreData();
		void setTarget(String target,String userName);
	}
	
	/**
	 * canDelPost and canHidePost are asked for each row during binding. delPost and hidePost only
	 * pass the request on; removing the row from this adapter goes through the adapter's own
	 * delPost.
	 */
	public interface PostOperateInterface{
		void delPost(String postId);
		boolean canDelPost(long userId);
		boolean canHidePost(long userId);
		void hidePost(Post post);
		
	}
}
