/*
 * Feeds a list view whose rows are a caller-supplied header at position 0, one row per post, and a
 * self-built "load more" footer at the last position. Post rows are inflated once from a layout,
 * styled with sizes scaled by the activity's UI scale, and reused through a ViewHolder tag. Clicks
 * on the footer and on each row's reply, delete and hide buttons all go through onClick to either
 * the CallBack or the PostOperateInterface. Each bound post row is recorded in convertViews, so
 * that dealHideViews can stop embedded videos and empty the content of rows outside a position
 * range.
 */
package com.dorvetra.baike.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class CommentAdapter extends BaseAdapter implements OnClickListener{

	/**
	 * Receives footer taps as loadingMoreData and reply-button taps as setTarget.
	 */
	private CallBack callBack;
	private Context context;
	/**
	 * Decides, per poster user id, whether the delete and hide buttons appear, and performs those
	 * two operations when they are tapped.
	 */
	private PostOperateInterface postOperateClient;
	/**
	 * setTarget receives the id and author name of the post whose reply button was tapped.
	 */
	public interface CallBack{
		void loadingMoreData();
		void setTarget(String postId, String targetUserName);
	}

	private ArrayList<Post> posts;
	/**
	 * getCount adds this value to the post count, while getItem and getView assume exactly one
	 * header before the posts and one footer after them.
	 */
	public int addition=2;//头部和尾部

	private int paddingH;
	private int paddingV;
	private int marginV;
	private float textsize_time;
	private float textsize_content;
	private float textsize_uname;
	private float textsize_post;
	private float textsize_role;
	private int uicon_size;
	private Drawable drawable_post;
	private Drawable drawable_del;
	private Drawable drawable_ticon;
	private Drawable drawable_hide;
	/**
	 * Avatar edge length in pixels before scaling; at a uiScale of 1.5 it becomes 150.
	 */
	private final static int BASE_UICON_SIZE=100;

	private View firstView;
	private LinearLayout more;//尾部加载布局
	private TextView loading;//尾部加载文字
	private ProgressBar bar;//尾部加载进度
	/**
	 * Every post row view returned by getView is appended here. dealHideViews walks this list, and
	 * only setPosts empties it.
	 */
	private ArrayList<View> convertViews;

	/**
	 * Uses the application context to build views. All sizes are computed once here, so a later
	 * change of scale does not restyle the rows.
	 */
	public CommentAdapter(Activity act, CallBack allCallBack, ViewGroup firstView, PostOperateInterface postOperateClient){
		context=act.getApplicationContext();

		callBack=allCallBack;
		posts=new ArrayList<Post>();
		this.firstView = firstView;
		this.postOperateClient=postOperateClient;
		// For example, a uiScale of 2 gives paddingH 26, paddingV 44, marginV 26, an avatar of 200
		// px and a content text size of 70 px.
		float uiScale=Manager.getUiScale(act);
		paddingH=(int)(13*uiScale);
		paddingV=(int)(22*uiScale);
		marginV=paddingH;
		uicon_size=(int)(BASE_UICON_SIZE*uiScale);
		textsize_time=25*uiScale;
		textsize_content=35*uiScale;
		textsize_uname=35*uiScale;
		textsize_post=28*uiScale;
		textsize_role=28*uiScale;
		// Bounds are set to the bitmap's own size because the rows attach these drawables with
		// setCompoundDrawables, which draws nothing for a drawable without bounds.
		Bitmap bitmap=Manager.decodeBitmap(context.getResources(), R.drawable.group_post_icon_enable);
		drawable_post=new BitmapDrawable(context.getResources(), bitmap);
		drawable_post.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

		bitmap=Manager.decodeBitmap(context.getResources(), R.drawable.group_detail_usericon);
		drawable_ticon=new BitmapDrawable(context.getResources(), bitmap);
		drawable_ticon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

		bitmap=Manager.decodeBitmap(context.getResources(), R.drawable.group_topic_icon_del);
		drawable_del=new BitmapDrawable(context.getResources(), bitmap);
		drawable_del.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

		bitmap=Manager.decodeBitmap(context.getResources(), R.drawable.group_topic_icon_hide);
		drawable_hide=new BitmapDrawable(context.getResources(), bitmap);
		drawable_hide.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// The footer is built only once, and getView returns this same instance for the last
		// position every time.
		more=new LinearLayout(context);
		more.setPadding(paddingH, paddingH, paddingH, paddingH);
		more.setGravity(Gravity.CENTER);
		more.setOrientation(LinearLayout.HORIZONTAL);
		more.setOnClickListener(this);
		AbsListView.LayoutParams more_params=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		more.setLayoutParams(more_params);
		bar = new ProgressBar(context);
		bar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.myprogressbar));
		// INVISIBLE rather than GONE keeps the bar's space, so the text does not shift when
		// startLoading shows the bar.
		bar.setVisibility(View.INVISIBLE);
		int loading_size=(int)(45*uiScale);
		LayoutParams bar_parmas=new LinearLayout.LayoutParams(loading_size, loading_size);
		bar.setLayoutParams(bar_parmas);
		more.addView(bar);
		loading=new TextView(context);
		loading.setTextColor(0xffaaaaaa);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
		loading.setText("加载更多");
		more.addView(loading);

		convertViews = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		// For example, 5 posts give 7 rows: the header at 0, posts at 1 to 5, and the footer at 6.
		// With no posts there are 2 rows.
		return posts!=null?posts.size()+addition:addition;
	}

	@Override
	public Object getItem(int position) {
		// Shifts by one for the header. The header and any position past the posts, including the
		// footer, give null. With 5 posts, position 6 checks 5 >= 5 and returns null.
		if(position==0||posts==null||position-1>=posts.size()) return null;
		return posts.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// The footer is tested first, so with an empty list position 1 is the footer. If a
		// recycled post row arrives here, its videos are stopped and its content is cleared,
		// because that view is dropped and the shared footer is returned instead.
		if(position==getCount()-1) {
			if(convertView!=null&&convertView.getTag() instanceof ViewHolder) {
				ViewHolder holder =(ViewHolder)convertView.getTag();
				dealHideView(holder.content);
			}
			view=more;
		}else if(position==0){
			// The header view is returned as given, whatever convertView holds.
			view = firstView;
		} else {
			ViewHolder holder = null;
			// Only views tagged with a ViewHolder are reused as post rows, so the header and
			// footer are never rebound as posts.
			if(convertView!=null&&convertView.getTag() instanceof ViewHolder) {
				holder =(ViewHolder)convertView.getTag();
				view = convertView;
			}else {
				// The casts below assume that the divider sits in a LinearLayout and the avatar in
				// a RelativeLayout in this layout. Changing the XML containers makes them throw
				// ClassCastException.
				view = View.inflate(context, R.layout.group_item_detail_post, null);
				holder =new ViewHolder();
				holder.main=view.findViewById(R.id.group_item_detail_post_main);
				holder.main.setPadding(paddingH, paddingH, paddingH, paddingH);
				holder.lace = view.findViewById(R.id.group_item_detail_post_toplace);
				View line=view.findViewById(R.id.group_item_detail_post_topline);
				LinearLayout.LayoutParams rl_params = (LinearLayout.LayoutParams)line.getLayoutParams();
				rl_params.setMargins(0, marginV, 0, 0);//第一个参数和第二个参数表示左、上
				holder.uicon = (ImageView)view.findViewById(R.id.group_item_detail_post_uicon);
				RelativeLayout.LayoutParams uicon_params = (RelativeLayout.LayoutParams)holder.uicon.getLayoutParams();
				uicon_params.width=uicon_size;
				uicon_params.height=uicon_size;
				holder.uname=(TextView)view.findViewById(R.id.group_item_detail_post_uname);
				holder.uname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
				holder.uname.setPadding(paddingH/2, paddingH, paddingH, 0);
				holder.uname.setTextColor(0xffc89b7e);
				holder.role=(TextView)view.findViewById(R.id.group_item_detail_post_role);
				holder.role.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_role);
				holder.role.setPadding(paddingH/3, 0, paddingH/3, 0);
				holder.role.setBackgroundResource(R.drawable.group_role_bg);
				holder.role.setTextColor(Color.WHITE);
				holder.floor=(TextView)view.findViewById(R.id.group_item_detail_post_floor);
				holder.floor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
				holder.floor.setTextColor(0xff999999);
				holder.floor.setPadding(0, paddingH, 0, 0);
				holder.time=(TextView)view.findViewById(R.id.group_item_detail_post_time);
				holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_time);
				holder.time.setTextColor(0xff999999);
				holder.time.setPadding(0, paddingH, 0, 0);
				holder.content=(LinearLayout)view.findViewById(R.id.group_item_detail_post_content);
				holder.content.setPadding(0, paddingH, 0, 0);
				holder.target=view.findViewById(R.id.group_item_detail_post_target);
				holder.target.setPadding(paddingH, paddingV, paddingH, paddingH);
				holder.target_uname=(TextView)view.findViewById(R.id.group_item_detail_post_target_uname);
				holder.target_uname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
				holder.target_uname.setCompoundDrawablePadding(paddingH/3);
				holder.target_uname.setTextColor(0xffc89b7e);
				holder.target_uname.setCompoundDrawables(drawable_ticon, null, null, null);
				holder.target_floor=(TextView)view.findViewById(R.id.group_item_detail_post_target_floor);
				holder.target_floor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
				holder.target_floor.setTextColor(0xff999999);
				holder.target_time=(TextView)view.findViewById(R.id.group_item_detail_post_target_time);
				holder.target_time.setTextColor(0xff999999);
				holder.target_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
				holder.target_time.setPadding(0, 0, paddingH, 0);
				holder.target_content=(TextView)view.findViewById(R.id.group_item_detail_post_target_content);
				holder.target_content.setPadding(0, 0, 0, paddingH);
				holder.target_content.setTextColor(0xff666666);
				holder.target_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_content);
				holder.post=(TextView)view.findViewById(R.id.group_item_detail_post_post);
				holder.post.setCompoundDrawablePadding(paddingH/3);
				holder.post.setTextColor(0xff9ad36a);
				holder.post.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_post);
				LinearLayout.LayoutParams post_params = (LinearLayout.LayoutParams)holder.post.getLayoutParams();
				post_params.topMargin=paddingH;
				post_params.rightMargin=paddingH;
				holder.post.setCompoundDrawables(drawable_post, null, null, null);
				holder.post.setOnClickListener(this);
				holder.del=(TextView)view.findViewById(R.id.group_item_detail_post_del);
				holder.del.setCompoundDrawablePadding(paddingH/3);
				holder.del.setTextColor(0xff9ad36a);
				holder.del.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_post);
				LinearLayout.LayoutParams del_params = (LinearLayout.LayoutParams)holder.del.getLayoutParams();
				del_params.topMargin=paddingH;
				del_params.rightMargin=paddingH;
				holder.del.setCompoundDrawables(drawable_del, null, null, null);
				holder.del.setOnClickListener(this);
				holder.hide=(TextView)view.findViewById(R.id.group_item_detail_post_hide);
				holder.hide.setCompoundDrawablePadding(paddingH/3);
				holder.hide.setTextColor(0xff9ad36a);
				holder.hide.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_post);
				LinearLayout.LayoutParams hide_params = (LinearLayout.LayoutParams)holder.hide.getLayoutParams();
				hide_params.topMargin=paddingH;
				hide_params.rightMargin=paddingH;
				holder.hide.setCompoundDrawables(drawable_hide, null, null, null);
				holder.hide.setOnClickListener(this);

				view.setTag(holder);
			}
			// Records the adapter position of this bind so that dealHideViews can compare it with
			// a visible range.
			holder.position = position;
			if(position==0) {
				holder.lace.setVisibility(View.INVISIBLE);
			}else {
				holder.lace.setVisibility(View.GONE);
			}
			// Not null here, because this branch only sees positions 1 through posts.size().
			Post post = (Post)getItem(position);
			ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(post.poster.iconDetail), holder.uicon, R.drawable.default_group_user_icon, true, true, 0, null, true);
			holder.uname.setText(post.poster.getuName());
			if(post.poster.getRole()==null) {
				holder.role.setVisibility(View.GONE);
			}else {
				holder.role.setVisibility(View.VISIBLE);
				holder.role.setText(post.poster.getRole());
			}
			// Floors 1 to 3 get fixed labels; any other floor, for example 7, shows as "第7楼".
			if(post.floor==1) {
				holder.floor.setText("楼主");
			}else if(post.floor==2) {
				holder.floor.setText("沙发");
			}else if(post.floor==3) {
				holder.floor.setText("板凳");
			}else {
				holder.floor.setText("第"+post.floor+"楼");
			}
			holder.time.setText(StringUtil.getTopicTime(post.ctime));
			holder.post.setTag(post);
			//状态1：已删除
			if(post.state==1){
				// Deleted posts are drawn in red; all others are drawn in grey.
				post.contentToView(holder.content, context, textsize_content, 0xffff8e8e, Gravity.NO_GRAVITY);
			}else{
				post.contentToView(holder.content, context, textsize_content, 0xff666666, Gravity.NO_GRAVITY);
			}
			// A quoted post is shown only when the post has a target. Its floor always uses the
			// numbered form, even for floors 1 to 3.
			if(post.target==null) {
				holder.target.setVisibility(View.GONE);
			}else {
				Post target = post.target;
				holder.target.setVisibility(View.VISIBLE);
				holder.target_uname.setText(target.poster.getuName());
				holder.target_floor.setText("第"+target.floor+"楼");
				holder.target_time.setText(StringUtil.getTopicTime(target.ctime));
				if(target.state==1){
					holder.target_content.setTextColor(0xffff8e8e);
				}else{
					holder.target_content.setTextColor(0xff666666);
				}
				holder.target_content.setText(target.getContentCharSequence());
			}
			// Floor 1 never shows any action button. Other floors always show reply, and show
			// delete and hide only when postOperateClient allows them for the poster's user id.
			// Hide is never offered on a deleted post, and its label toggles with isHide.
			if(post.floor != 1) {
				holder.post.setVisibility(View.VISIBLE);
				if(postOperateClient.canDelPost(post.poster.getUserId())) {
					holder.del.setVisibility(View.VISIBLE);
					holder.del.setTag(post);
				} else {
					holder.del.setVisibility(View.GONE);
				}
				if(postOperateClient.canHidePost(post.poster.getUserId()) && post.state != 1) {
					holder.hide.setVisibility(View.VISIBLE);
					holder.hide.setText(post.isHide() ? "取消屏蔽" : "屏蔽");
					holder.hide.setTag(post);
				} else {
					holder.hide.setVisibility(View.GONE);
				}
			}else {
				holder.post.setVisibility(View.GONE);
				holder.hide.setVisibility(View.GONE);
				holder.del.setVisibility(View.GONE);
			}
			// This runs on every bind, including rebinds of a recycled view.
			convertViews.add(view);
		}

		return view;
	}

	/**加载更多数据
	 * @param posts
	 */
	public void addPosts(ArrayList<Post> posts) {
		// Null or empty input is ignored and causes no refresh; otherwise the new posts are
		// appended after the existing ones.
		if(posts!=null&&posts.size()>0) {
			this.posts.addAll(posts);
			notifyDataSetChanged();
		}
	}
	/**设置数据
	 * @param posts
	 */
	public void setPosts(ArrayList<Post> posts) {
		// With top and bottom both set to -1, every row's position of 1 or more is above bottom,
		// so all tracked rows have their videos stopped and their content cleared before the data
		// is swapped. The list is then shallow-copied so that later changes to the caller's list
		// do not reach the adapter. Passing null throws NullPointerException at clone.
		dealHideViews(-1, -1);
		convertViews.clear();
		this.posts = (ArrayList<Post>) posts.clone();
		notifyDataSetChanged();
	}
	/**
	 * Unlike setPosts, this leaves convertViews and any playing videos untouched.
	 */
	public void clearPosts() {
		this.posts.clear();
		notifyDataSetChanged();
	}

	/**开始显示尾部等待加载
	 */
	public void startLoading(){
		// Call this before requesting more data; endLoading hides the bar again.
		bar.setVisibility(View.VISIBLE);
		loading.setText("加载中···");
	}
	/**显示加载完成（是否有更多数据）
	 * @param isMore
	 */
	public void endLoading(boolean isMore, String msg){
		// When more data exists, a null msg falls back to the default prompt. Otherwise msg is
		// shown as given, and null shows empty text.
		bar.setVisibility(View.INVISIBLE);
		if(isMore){
			loading.setText(null==msg?"加载更多···":msg);
		}else{
			loading.setText(msg);
		}
	}

	@Override
	public void onClick(View v) {
		// The footer is matched by identity. Row buttons are matched by view id and read the Post
		// that getView stored in their tag.
		if(v.equals(more)) {
			callBack.loadingMoreData();
		} else if(v.getId() == R.id.group_item_detail_post_post) {
			Object tag = v.getTag();
			if(tag instanceof Post) {
				callBack.setTarget(((Post) tag).id, ((Post) tag).poster.getuName());
			}
		} else if(v.getId() == R.id.group_item_detail_post_del) {
			Object tag = v.getTag();
			if(tag instanceof Post) {
				postOperateClient.delPost(((Post) tag).id);
			}
		} else if(v.getId() == R.id.group_item_detail_post_hide) {
			Object tag = v.getTag();
			if(tag != null && tag instanceof Post) {
				postOperateClient.hidePost((Post) tag);
			}
		}
	}

	/**
	 * Rows whose stored position lies inside [top, bottom] are kept, and all others are emptied.
	 * For example, with top 3 and bottom 8, rows at positions 1, 2 and 9 are cleared. A view
	 * without a ViewHolder tag is remembered and removed after the loop, since removing it during
	 * the for-each would throw ConcurrentModificationException.
	 */
	public void dealHideViews(int top, int bottom) {
		View del_view = null;
		for(View view : convertViews) {
			if(view.getTag() == null || !(view.getTag() instanceof ViewHolder)) {
				del_view = view;
				continue;
			}
			ViewHolder holder = (ViewHolder)view.getTag();
			if(holder.position < top || holder.position > bottom) {
				dealHideView(holder.content);
			}
		}
		if(del_view!=null) {
			convertViews.remove(del_view);
		}
	}
	/**
	 * Videos are stopped before removeAllViews, so none keep playing after they are detached from
	 * the row.
	 */
	private void dealHideView(LinearLayout view) {
		int childCount = view.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = view.getChildAt(i);
			if(child instanceof InsetVideoView) {
				((InsetVideoView) child).stopVideo();
			}
		}
		view.removeAllViews();
	}

	/**
	 * position holds the adapter position from the most recent bind of this row.
	 */
	class ViewHolder{
		View main;
		View lace;
		ImageView uicon;
		TextView uname;
		TextView role;
		TextView floor;
		TextView time;
		TextView post;
		TextView del;
		TextView hide;
		View target;
		TextView target_uname;
		TextView target_floor;
		TextView target_time;
		TextView target_content;
		LinearLayout content;
		int position;
	}

	/**
	 * The two checks are called on every bind with the poster's user id. delPost receives only the
	 * post id, while hidePost gets the whole Post, so it can read its hide state.
	 */
	public interface PostOperateInterface{
		boolean canDelPost(long user_id);
		boolean canHidePost(long user_id);
		void delPost(String post_id);
		void hidePost(Post post);
	}

	/**
	 * Removes the first post whose id matches and refreshes the list. A null or unknown id changes
	 * nothing, and only the local list is touched; the interface is not called.
	 */
	public void delPost(String topic_id) {
		if(topic_id==null) return;
		Post del = null;
		for(Post post : posts) {
			if(topic_id.equals(post.id)) {
				del = post;
				break;
			}
		}
		if(del!=null) {
			posts.remove(del);
			notifyDataSetChanged();
		}
	}

}
