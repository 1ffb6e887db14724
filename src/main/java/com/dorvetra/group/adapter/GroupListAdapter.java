/*
 * Adapts a list of groups into rows built in code, each with a round icon, a name, a two-line
 * brief and a join or leave button. The icon depends on each group's isJoin flag. A button click
 * reads the row's group from the button tag and passes it to CallBack.btnClick. joinSucceed and
 * leaveSucceed record the change through JoinedGroup and flip isJoin on the first entry with the
 * same orid. setGroups swaps the list and redraws it.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.migu.R;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter implements View.OnClickListener{
	
	
	
	
	private static final int BASE_ICON_PADDING=25;
	private static final int BASE_BTN_PADDING=18;
	private static final int BASE_ICON_SIZE=130;
	private static final int BASE_TEXTSIZE_NAME=31;
	private static final int BASE_TEXTSIZE_BRIEF=28;
	private static final int TEXTCOLOR_NAME=0xFF000000;
	private static final int TEXTCOLOR_BRIEF=0xFF999999;
	/**
	 * These ids only need to be unique within one row, where the RelativeLayout rules refer to
	 * them.
	 */
	private static final int ID_ICON=1001;
	private static final int ID_BTN=1002;
	
	private CallBack callBack;
	
	
	//global data
	private Context context;
	private int icon_size;
	private int icon_padding;
	private int btn_padding;
	float textsize_name;
	float textsize_brief;
	private Bitmap icon_join;
	private Bitmap icon_leave;
	
	
	
	//detail  data
	private ArrayList<Group> groups;
	
	public GroupListAdapter(Activity act,CallBack callBack,ArrayList<Group> groups){
		context=act.getApplicationContext();
		this.callBack=callBack;
		this.groups=groups;
		float uiScale=Manager.getUiScale(act);
		this.icon_padding=(int)(BASE_ICON_PADDING*uiScale);
		this.btn_padding = (int)(BASE_BTN_PADDING*uiScale);
		this.icon_size=(int)(BASE_ICON_SIZE*uiScale);
		this.textsize_name=BASE_TEXTSIZE_NAME*uiScale;
		this.textsize_brief=BASE_TEXTSIZE_BRIEF*uiScale;
		
		icon_join=Manager.decodeBitmap(context.getResources(), R.drawable.group_join);
		icon_leave=Manager.decodeBitmap(context.getResources(), R.drawable.group_leave);
	}
	@Override
	public int getCount() {
		// A null list shows no rows.
		return groups==null?0:groups.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing.
		return position>=getCount()?null:groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder =null;
		if(convertView==null){
			holder=new ViewHolder();
			holder.view = new RelativeLayout(context);
			convertView = holder.view;
			
			AbsListView.LayoutParams view_params = new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			holder.view.setLayoutParams(view_params);
			
			
			holder.icon = new ImageView(context);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.icon.setId(ID_ICON);
			holder.icon.setPadding(icon_padding, icon_padding, icon_padding, icon_padding);
			RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(icon_size,icon_size);
			icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
			icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.icon.setLayoutParams(icon_params);
			holder.view.addView(holder.icon);
			
			holder.btn = new ImageView(context);
			holder.btn.setId(ID_BTN);
			holder.btn.setScaleType(ImageView.ScaleType.CENTER);
			holder.btn.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
			// The button is as tall as the icon, so both share the row's vertical extent.
			RelativeLayout.LayoutParams btn_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,icon_size);
			btn_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.btn.setLayoutParams(btn_params);
			holder.btn.setOnClickListener(this);
			holder.view.addView(holder.btn);
			
			LinearLayout temp = new LinearLayout(context);
			temp.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams temp_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The text column sits between the icon and the button, which relies on the ids set
			// above.
			temp_params.addRule(RelativeLayout.LEFT_OF,holder.btn.getId());
			temp_params.addRule(RelativeLayout.RIGHT_OF,holder.icon.getId());
			temp_params.addRule(RelativeLayout.CENTER_VERTICAL);
			temp.setLayoutParams(temp_params);
			holder.view.addView(temp);
			
			
			
			holder.name = new TextView(context);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_name);
			holder.name.setTextColor(TEXTCOLOR_NAME);
			holder.name.setSingleLine();
			holder.name.setEllipsize(TextUtils.TruncateAt.END);
			temp.addView(holder.name);
			
			holder.brief = new TextView(context);
			holder.brief.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_brief);
			holder.brief.setTextColor(TEXTCOLOR_BRIEF);
			holder.brief.setMaxLines(2);
			holder.brief.setEllipsize(TextUtils.TruncateAt.END);
			temp.addView(holder.brief);
			
			holder.line = new View(context);
			holder.line.setBackgroundColor(0xFFCCCCCC);
			// A 1 px divider runs along the row bottom, starting at the icon's right edge.
			RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1);
			line_params.addRule(RelativeLayout.RIGHT_OF,holder.icon.getId());
			line_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.line.setLayoutParams(line_params);
			holder.view.addView(holder.line);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		Group group = (Group) getItem(position);
		holder.name.setText(group.getName());
		holder.brief.setText(group.getBrief());
		ImageHelper.setRoundImageWithCache(group.getUrlIcon(), holder.icon, R.drawable.default_group_icon,true,true, 0, null, true);
		// The tag is reset on every bind, so a recycled button always reports the group of its
		// current row.
		holder.btn.setTag(group);
		// A joined group shows the leave icon; any other group shows the join icon.
		if(group.isJoin){
			holder.btn.setImageBitmap(icon_leave);
		}else{
			holder.btn.setImageBitmap(icon_join);
		}
		return convertView;
	}
	
	public void setGroups(ArrayList<Group> groups){
		this.groups=groups;
		notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		Group group = (Group) v.getTag();
		// Clicks on a button without a tag are ignored.
		if(group!=null)callBack.btnClick(group);
	}
	/**
	 * Only the data changes here, so the caller must redraw for the button icon to update; the
	 * passed group's orid must not be null.
	 */
	public void joinSucceed(Group group){
		if(group!=null){
			JoinedGroup.join(group, false);
			if(groups!=null)for(Group temp : groups){
				if(group.getOrid().equals(temp.getOrid())){
					temp.isJoin=true;
					break;
				}
			}
		}
	}
	
	public void leaveSucceed(String  orid){
		if(orid!=null){
			JoinedGroup.leave(orid, true);
			// Only the first group with a matching orid is changed, and a null list is skipped.
			if(groups!=null)for(Group temp : groups){
				if(orid.equals(temp.getOrid())){
					temp.isJoin=false;
					break;
				}
			}
		}
	}
	
	private class ViewHolder{
		RelativeLayout view;
		ImageView icon;
		TextView name;
		TextView brief;
		ImageView btn;
		View line;
	}
	public interface CallBack{
		void btnClick(Group group);
	}

}
