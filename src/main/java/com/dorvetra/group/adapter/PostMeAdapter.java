/*
 * Shows replies to the user's posts. It reuses MinePostAdapter's list, count, footer, loading
 * methods and scaled sizes, and replaces only the row layout and binding. Each row shows the
 * replier's icon and name, the reply text, the user's own target content, the group and the time.
 * The parent constructor runs first and builds the footer, and only then does this constructor set
 * its own text sizes and group drawable.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.MyPost;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.migu.R;

public class PostMeAdapter extends MinePostAdapter
{
	public PostMeAdapter(Activity act, CallBack callBack)
	{
		super(act, callBack);
		final float scale = Manager.getUiScale(act);
		textsize_uname = 35 * scale;
		textsize_content = 35 * scale;
		textsize_group = 28 * scale;
		textsize_topic = 35 * scale;
		textsize_time = 25 * scale;
		Bitmap bitmap = Manager.decodeBitmap(context.getResources(), R.drawable.group_mytopic_leuan);
		groupDrawable = new BitmapDrawable(context.getResources(), bitmap);
		// Bounds are needed because setCompoundDrawables draws the drawable at the bounds it
		// already has.
		groupDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * These are separate from the parent's private text-size fields, though scaled from the same
	 * base values.
	 */
	private float textsize_uname, textsize_content, textsize_group, textsize_topic, textsize_time;
	private Drawable groupDrawable;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The footer is left to the parent, which returns its shared load-more view.
		if (position == getCount() - 1)
			return super.getView(position, convertView, parent);
		ViewHolder holder;
		View view;
		// The check uses this class's own ViewHolder, which is a different type from the parent's,
		// so a row built by MinePostAdapter is not reused here.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder)
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else
		{
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.group_item_postme, null);
			View line = view.findViewById(R.id.group_item_postme_topline);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
			lp.setMargins(0, marginV, 0, 0);
			holder.userIcon = (ImageView) view.findViewById(R.id.group_item_postme_usericon);
			holder.userIcon.setPadding(paddingH, paddingH, paddingH / 2, paddingH);
			lp = (LinearLayout.LayoutParams) holder.userIcon.getLayoutParams();
			// Width covers left padding paddingH plus right padding paddingH/2: at scale 2 that is
			// 180 + 39 = 219 px, while the height is 180 + 52 = 232.
			lp.width = icon_size + 3 * paddingH / 2;
			lp.height = icon_size + paddingH * 2;

			holder.userName = (TextView) view.findViewById(R.id.group_item_postme_uname);
			holder.userName.setPadding(0, paddingH, 0, 0);
			holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
			holder.userName.setTextColor(0xFFC89B7E);

			holder.content = (TextView) view.findViewById(R.id.group_item_postme_content);
			holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_content);
			holder.content.setTextColor(0xFF666666);
			holder.content.setPadding(0, paddingH, paddingH, 0);
			holder.mineContent = (TextView) view.findViewById(R.id.group_item_postme_minecontent);
			holder.mineContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_topic);
			holder.mineContent.setTextColor(0xFF666666);
			holder.mineContent.setPadding(paddingH, paddingV, paddingH, paddingH);
			lp = (LinearLayout.LayoutParams) holder.mineContent.getLayoutParams();
			lp.setMargins(0, 0, paddingH, 0);

			view.findViewById(R.id.leyuan_item_postme_rl_other)
				.setPadding(0, paddingH, 0, paddingH);
			holder.group = (TextView) view.findViewById(R.id.group_item_postme_leyuanname);
			holder.group.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_group);
			holder.group.setTextColor(0xFF999999);
			holder.group.setCompoundDrawables(groupDrawable, null, null, null);
			holder.group.setCompoundDrawablePadding(paddingH);
			holder.group.setPadding(0, 0, paddingH, 0);
			holder.postTime = (TextView) view.findViewById(R.id.group_item_postme_posttime);
			holder.postTime.setTextColor(0xFF999999);
			holder.postTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_time);
			holder.postTime.setPadding(0, 0, paddingH, 0);
			view.setTag(holder);
		}
		// getItem is non-null here because the footer position already returned, and any other
		// position exists only when data is set; post.poster and post.target are dereferenced, so
		// each post needs both.
		MyPost post = (MyPost) getItem(position);
		ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(post.poster.iconDetail),
			holder.userIcon, R.drawable.default_group_user_icon, false, true, 0, null,true);
		holder.userName.setText(post.poster.getuName());
		holder.group.setText(post.groupName);
		holder.postTime.setText(StringUtil.getTopicTime(post.ctime));
		holder.content.setText(post.getContentString());
		holder.mineContent.setText(post.target.getContentString());
		return view;
	}

	class ViewHolder
	{
		ImageView userIcon; // 发布者头像
		TextView userName; // 发布者姓名
		TextView postTime; // 发布时间
		TextView content;   //回复我的内容
		TextView mineContent; // 我的内容
		TextView group; // 话题所属起源
	}
}
