/*
 * Shows a summary screen of four rows (mypublish, minepost, postmine, collect), each with a count
 * fetched in the background. onCreate scales fixed base sizes by the UI scale and styles the rows,
 * and onResume starts a fetch on the shared thread pool after 150 ms. The worker posts the parsed
 * counts to UIHandler, which fills the four info labels. Every fetch also queues a refresh message
 * for 60 s later, and that message starts another fetch unless isPause is set. Tapping a row opens
 * a list activity, with an int extra choosing which list it shows.
 */
package com.dorvetra.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.bean.MyTopicsInfo;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;

import java.lang.ref.WeakReference;

public class GroupMyTopicMainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Base sizes in pixels, multiplied by the UI scale in onCreate; with a scale of 1.5 the left
	 * padding becomes 48 and the top padding 37, because the cast to int truncates 37.5.
	 */
	private static final int BASE_ICON_PADDING_L = 32;
	private static final int BASE_ICON_PADDING_T = 25;
	private static final int BASE_ICON_PADDING_R = 20;
	private static final int BASE_ICON_PADDING_B = 15;
	private static final int BASE_TOPLINE_MARGIN = 5;
	private static final int BASE_TEXTSIZE_TAG = 36;
	private static final int BASE_TEXTSIZE_INFO = 30;
	
	/**
	 * Scaled copies of the base constants, computed once in onCreate and reused for every row.
	 */
	private int topline_margin;
	private int icon_paddingl,icon_paddingt,icon_paddingr,icon_paddingb;
	private float textsize_tag,textsize_info;
	
	/**
	 * Set in onPause and cleared in onResume; the handler checks it so the 60 s refresh does not
	 * fetch while the screen is paused.
	 */
	private boolean isPause=false;
	/**
	 * Kept as fields because UIHandler rewrites these labels after each successful fetch.
	 */
	private TextView info_mypublish,info_minepost,info_postmine,info_collect;
	
	private UIHandler uiHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_layout_minetopic);
		
		uiHandler = new UIHandler(this);
		
		// Integer fields truncate the scaled value, while the text sizes stay floats and are
		// applied later in raw pixels, so a scale of 1.5 gives a 54 px label and 45 px info text.
		float ui_scale = Manager.getUiScale(this);
		topline_margin = (int)(BASE_TOPLINE_MARGIN*ui_scale);
		textsize_tag = BASE_TEXTSIZE_TAG*ui_scale;
		textsize_info = BASE_TEXTSIZE_INFO*ui_scale;
		icon_paddingl = (int)(BASE_ICON_PADDING_L*ui_scale);
		icon_paddingt = (int)(BASE_ICON_PADDING_T*ui_scale);
		icon_paddingr = (int)(BASE_ICON_PADDING_R*ui_scale);
		icon_paddingb = (int)(BASE_ICON_PADDING_B*ui_scale);
		
		//title
		TitleBarView titleView = new TitleBarView(this,null);
		titleView.title = "我的话题";
		titleView.setBackgroundColor(0xFF9AD36A);
		titleView.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this), TitleBarView.height));
		((RelativeLayout)findViewById(R.id.group_minetopic_title)).addView(titleView);
		
		//contents
		findViewById(R.id.group_minetopic_minepost).setOnClickListener(this);
		findViewById(R.id.group_minetopic_collect).setOnClickListener(this);
		findViewById(R.id.group_minetopic_postmine).setOnClickListener(this);
		findViewById(R.id.group_minetopic_mypublish).setOnClickListener(this);

		((LinearLayout.LayoutParams)findViewById(R.id.group_minetopic_topline).getLayoutParams()).setMargins(0, topline_margin, 0, 0);
		
		Bitmap bm = Manager.decodeBitmap(getResources(), R.drawable.group_minetopic_mypublish);
		ImageView image = (ImageView)findViewById(R.id.group_minetopic_icon_mypublish);
		image.setPadding(icon_paddingl, icon_paddingt, icon_paddingr, icon_paddingb);
		image.setImageBitmap(bm);
		bm = Manager.decodeBitmap(getResources(), R.drawable.group_minetopic_minepost);
		image = (ImageView)findViewById(R.id.group_minetopic_icon_minepost);
		image.setPadding(icon_paddingl, icon_paddingt, icon_paddingr, icon_paddingb);
		image.setImageBitmap(bm);
		bm = Manager.decodeBitmap(getResources(), R.drawable.group_minetopic_postmine);
		image = (ImageView)findViewById(R.id.group_minetopic_icon_postmine);
		image.setPadding(icon_paddingl, icon_paddingt, icon_paddingr, icon_paddingb);
		image.setImageBitmap(bm);
		bm = Manager.decodeBitmap(getResources(), R.drawable.group_minetopic_collect);
		image = (ImageView)findViewById(R.id.group_minetopic_icon_collect);
		image.setPadding(icon_paddingl, icon_paddingt, icon_paddingr, icon_paddingb);
		image.setImageBitmap(bm);
		// One decoded arrow bitmap is shared by all four enter images. Their left padding is half
		// the scaled right icon padding and their right padding equals the left icon padding,
		// which gives 15 and 48 at a scale of 1.5.
		bm = Manager.decodeBitmap(getResources(), R.drawable.group_minetopic_enter);
		image = (ImageView)findViewById(R.id.group_minetopic_enter_mypublish);
		image.setPadding(icon_paddingr/2, 0, icon_paddingl, 0);
		image.setImageBitmap(bm);
		image = (ImageView)findViewById(R.id.group_minetopic_enter_minepost);
		image.setPadding(icon_paddingr/2, 0, icon_paddingl, 0);
		image.setImageBitmap(bm);
		image = (ImageView)findViewById(R.id.group_minetopic_enter_postmine);
		image.setPadding(icon_paddingr/2, 0, icon_paddingl, 0);
		image.setImageBitmap(bm);
		image = (ImageView)findViewById(R.id.group_minetopic_enter_collect);
		image.setPadding(icon_paddingr/2, 0, icon_paddingl, 0);
		image.setImageBitmap(bm);

		((TextView)findViewById(R.id.group_minetopic_tv_mypublish)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_tag);
		((TextView)findViewById(R.id.group_minetopic_tv_minepost)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_tag);
		((TextView)findViewById(R.id.group_minetopic_tv_postmine)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_tag);
		((TextView)findViewById(R.id.group_minetopic_tv_collect)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_tag);

		info_mypublish = (TextView)findViewById(R.id.group_minetopic_info_mypublish);
		info_minepost = (TextView)findViewById(R.id.group_minetopic_info_minepost);
		info_postmine = (TextView)findViewById(R.id.group_minetopic_info_postmine);
		info_collect = (TextView)findViewById(R.id.group_minetopic_info_collect);
		info_mypublish.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_info);
		info_minepost.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_info);
		info_postmine.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_info);
		info_collect.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_info);
	}

	@Override
	protected void onPause() {
		isPause=true;
		super.onPause();
	}
	@Override
	protected void onResume() {
		isPause=false;
		// Each resume starts a fetch after 150 ms, and that fetch schedules the next periodic
		// refresh itself.
		getMyTopicsInfo(150);
		super.onResume();
	}
	@Override
	public String getTongjiPageName() {
		return "圈子-我的话题";
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Both target activities are reused with an int extra: GroupMineTopicActivity gets 0 for
		// the mypublish row and 1 for collect, and GroupMinePostActivity gets 0 for minepost and 1
		// for postmine.
		if(viewId == R.id.group_minetopic_mypublish){
			Intent intent = new Intent(this, GroupMineTopicActivity.class);
			intent.putExtra("com.dorvetra.group.activity.GroupMyTopicActivity.Intent_CONTENT_TYPE", 0);
			startActivity(intent);
		}else if(viewId == R.id.group_minetopic_minepost){
			Intent intent = new Intent(this, GroupMinePostActivity.class);
			intent.putExtra("com.dorvetra.group.activity.GroupMinePostActivity.INTENT_TYPE", 0);
			startActivity(intent);
		}else if(viewId == R.id.group_minetopic_postmine){
			Intent intent = new Intent(this, GroupMinePostActivity.class);
			intent.putExtra("com.dorvetra.group.activity.GroupMinePostActivity.INTENT_TYPE", 1);
			startActivity(intent);
		}else if(viewId == R.id.group_minetopic_collect){
			Intent intent = new Intent(this, GroupMineTopicActivity.class);
			intent.putExtra("com.dorvetra.group.activity.GroupMyTopicActivity.Intent_CONTENT_TYPE", 1);
			startActivity(intent);
		}
	}
	/**
	 * A static handler that holds the activity only weakly, so queued delayed messages do not keep
	 * a finished activity alive; messages that arrive after it is collected are dropped.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_REFRESH = 1;
		private WeakReference<GroupMyTopicMainActivity> ref;
		protected UIHandler(GroupMyTopicMainActivity act){
			ref = new WeakReference<GroupMyTopicMainActivity>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			GroupMyTopicMainActivity act = ref.get();
			if (act != null) {
				switch(msg.what){
				// Periodic refresh posted by getMyTopicsInfo. While paused it is ignored, which
				// ends the refresh chain until onResume starts a new fetch.
				case MSG_WHAT_REFRESH:
					if(!act.isPause)
						act.getMyTopicsInfo(0);
					break;
				// Carries the MyTopicsInfo from the worker; a zero count shows the fixed
				// placeholder text instead of the number.
				case 200:
					MyTopicsInfo info = (MyTopicsInfo)msg.obj;
					String s;
					if(info.topicNum==0)s="暂无";else s=""+info.topicNum;
					act.info_mypublish.setText(s);
					if(info.postNum==0)s="暂无";else s=""+info.postNum;
					act.info_minepost.setText(s);

					// New replies take priority: a positive newReplyNum is shown in the highlight
					// colour, otherwise myReplyNum is shown in grey. The colour is set in both
					// branches because the same view is reused across refreshes.
					if(info.newReplyNum>0){
						act.info_postmine.setTextColor(0xFFFF5073);
						act.info_postmine.setText(info.newReplyNum+"个新回复");
					}else{
						if(info.myReplyNum==0)s="暂无";else s=""+info.myReplyNum;
						act.info_postmine.setTextColor(0xFF999999);
						act.info_postmine.setText(s);
					}
					
					if(info.collectNum==0)s="暂无";else s=""+info.collectNum;
					act.info_collect.setText(s);
					break;
				}
				super.handleMessage(msg);
			}
		}

	}
	/**
	 * Runs on the shared pool: it sleeps for delay ms, asks GroupService for the counts, and posts
	 * them only when the HTTP status is 200 and the result code is 0; any other outcome leaves the
	 * labels unchanged.
	 */
	private void getMyTopicsInfo(final int delay){
		ManagerInterface.threadPool.execute(new Runnable() {	
			@Override
			public void run() {
				try{Thread.sleep(delay);}catch (InterruptedException e) {e.printStackTrace();}
				ResponseMessage rm = GroupService.getInstance().getMyTopicsInfo();
				if(rm!=null && rm.getStatusCode()==200){
					if(rm.getResult()==0){
						uiHandler.obtainMessage(200, rm.getObj()).sendToTarget();
					}
				}
				
				// Queued whether or not the request succeeded, so a failed fetch is retried after
				// 60 s.
				uiHandler.sendEmptyMessageDelayed(UIHandler.MSG_WHAT_REFRESH, 60*1000);
			}
		});
	}

}
