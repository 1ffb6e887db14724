/*
 * Shows one group's details and lets the user join or leave it. The details are name, brief,
 * catalog, post count, owner and rules. The group is taken from the live GroupDetailActivity
 * instance, and the activity finishes immediately if there is none or its orid is null or empty. A
 * join or leave request runs on ManagerInterface.threadPool. The worker reports back through
 * UIHandler messages, which drive the progress dialog, the join/leave icon and toasts on the main
 * thread. All sizes are base values times Manager.getUiScale.
 */
package com.dorvetra.group.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.JoinResult;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.common.TaoxinReplace;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;

import java.lang.ref.WeakReference;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Base pixel sizes; onCreate multiplies them by the UI scale into the fields below.
	 */
	private final static int BASE_SIZE_GROUPICON = 134;
	private final static int BASE_SIZE_USERICON = 88;
	private final static int BASE_TEXTSIZE_GROUPNAME = 38;
	private final static int BASE_TEXTSIZE_GROUPBRIEF = 33;
	private final static int BASE_TEXTSIZE_INFO = 33;
	private final static int BASE_TEXTSIZE_INFOTAG = 33;
	private final static int BASE_TEXTSIZE_CONTENT = 30;
	private final static int BASE_PADDING = 15;
	private final static int BASE_TAG_W = 170;

	private int size_groupicon;
	private int size_usericon;
	private float textsize_groupname;
	private float textsize_groupbrief;
	private float textsize_info;
	private float textsize_infotag;
	private float textsize_content;
	private int padding;
	private int tag_w;

	/**
	 * A Handler built with no Looper argument binds to the constructing thread's looper, the main
	 * thread for an activity. This is why worker-thread messages are handled on the UI thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	private ImageView join;

	/**
	 * The object returned by GroupDetailActivity.getGroup(); the leave path in Join sets its
	 * isJoin field.
	 */
	private Group group;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GroupDetailActivity act = GroupDetailActivity.getInstance();
		if (act != null) {
			group = act.getGroup();
		}

		// Checked before setContentView so a missing or id-less group never reaches the view setup
		// below, which dereferences it.
		if (group == null || group.getOrid() == null|| "".equals(group.getOrid())) {
			finish();
			return;
		}

		setContentView(R.layout.group_layout_info);
		// Example at scale 0.5: group icon 67, user icon 44, padding 7 (7.5 truncated), tag width
		// 85.
		float scale = Manager.getUiScale(this);
		textsize_groupname = BASE_TEXTSIZE_GROUPNAME * scale;
		textsize_groupbrief = BASE_TEXTSIZE_GROUPBRIEF * scale;
		textsize_infotag = BASE_TEXTSIZE_INFOTAG * scale;
		textsize_info = BASE_TEXTSIZE_INFO * scale;
		textsize_content = BASE_TEXTSIZE_CONTENT * scale;
		size_groupicon = (int) (BASE_SIZE_GROUPICON * scale);
		size_usericon = (int) (BASE_SIZE_USERICON * scale);
		padding = (int) (BASE_PADDING * scale);
		tag_w = (int) (BASE_TAG_W * scale);

		TitleBarView title = new TitleBarView(this, null);
		title.title = "圈子详情";
		title.setBackgroundColor(0xff9AD36A);
		title.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this), TitleBarView.height));
		((RelativeLayout)findViewById(R.id.group_info_title)).addView(title);

		ImageView img_groupicon = (ImageView) findViewById(R.id.group_info_img_groupicon);
		// Left padding is double, so the box width adds 3 paddings and the height adds 2 around
		// the icon.
		img_groupicon.setPadding(padding * 2, padding, padding, padding);
		ViewGroup.LayoutParams p = img_groupicon.getLayoutParams();
		p.width = size_groupicon + padding * 3;
		p.height = size_groupicon + padding * 2;

		TextView tv_groupname = (TextView) findViewById(R.id.group_info_tv_name);
		tv_groupname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_groupname);
		tv_groupname.setTextColor(0xff000000);
		tv_groupname.setText(group.getName());

		TextView tv_groupbrief = (TextView) findViewById(R.id.group_info_tv_brief);
		tv_groupbrief.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_groupbrief);
		tv_groupbrief.setTextColor(0xff999999);
		tv_groupbrief.setText(group.getBrief());

		TextView tv_catalogtag = (TextView) findViewById(R.id.group_info_catalogtag);
		tv_catalogtag.setTextColor(0xff666666);
		tv_catalogtag.getLayoutParams().width = tag_w;
		tv_catalogtag.setPadding(0, padding * 2, padding, padding * 2);
		tv_catalogtag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_infotag);

		TextView tv_catalog = (TextView) findViewById(R.id.group_info_tv_catalog);
		tv_catalog.setTextColor(0xff999999);
		tv_catalog.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_info);
		tv_catalog.setText(group.catalog);

		TextView tv_postnumtag = (TextView) findViewById(R.id.group_info_postnumtag);
		tv_postnumtag.getLayoutParams().width = tag_w;
		tv_postnumtag.setTextColor(0xff666666);
		tv_postnumtag.setPadding(0, padding * 2, padding, padding * 2);
		tv_postnumtag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_infotag);

		TextView tv_postnum = (TextView) findViewById(R.id.group_info_tv_postnum);
		tv_postnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_info);
		tv_postnum.setTextColor(0xff999999);
		tv_postnum.setText(StringUtil.getViewNumString(group.postNum));

		TextView tv_usertag = (TextView) findViewById(R.id.group_info_usertag);
		tv_usertag.getLayoutParams().width = tag_w;
		tv_usertag.setPadding(0, padding * 2, padding, padding * 2);
		tv_usertag.setTextColor(0xff666666);
		tv_usertag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_infotag);

		TextView tv_user = (TextView) findViewById(R.id.group_info_tv_user);
		tv_user.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_info);
		tv_user.setTextColor(0xff999999);
		// Bottom padding of 1.5 × padding via integer math: padding 15 gives 22.
		tv_user.setPadding(0, 0, 0, padding * 3 / 2);
		tv_user.setText(group.getGroupOwner().getuName());

		ImageView img_user = (ImageView) findViewById(R.id.group_info_img_user);
		img_user.setPadding(0, padding * 3 / 2, 0, 0);
		p = img_user.getLayoutParams();
		// Width adds 3 paddings and height adds 4 around the user icon; the top padding above is
		// 1.5 paddings.
		p.width = size_usericon + padding * 3;
		p.height = size_usericon + padding * 4;

		join = (ImageView)findViewById(R.id.group_info_img_join);
		join.setPadding(padding, padding * 2, padding * 2, padding * 2);
		// The image shows the action a tap will perform: the leave image when already joined, the
		// join image otherwise.
		if(group.isJoin){
			join.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.group_leave));
		}
		else {
			join.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.group_join));
		}
		join.setOnClickListener(this);
		// Visibility depends only on JoinedGroup.canLeave for this orid, not on isJoin.
		if (!JoinedGroup.canLeave(group.getOrid())){
			join.setVisibility(View.GONE);
		}
		else {
			join.setVisibility(View.VISIBLE);
		}

		TextView tv_ruletag = (TextView) findViewById(R.id.group_info_ruletag);
		tv_ruletag.getLayoutParams().width = tag_w;
		tv_ruletag.setPadding(0, padding * 2, padding, padding * 2);
		tv_ruletag.setTextColor(0xff666666);
		tv_ruletag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_infotag);

		TextView tv_rule = (TextView) findViewById(R.id.group_info_tv_rule);
		tv_rule.setPadding(padding * 2, 0, padding * 2, padding * 2);
		tv_rule.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_content);
		tv_rule.setTextColor(0xff999999);
		// Each occurrence of the literal marker in the summary is handed to TaoxinReplace with the
		// given drawable; the size argument is textsize_info truncated to int.
		TaoxinReplace replace = new TaoxinReplace("[桃心]", getResources().getDrawable(R.drawable.group_detail_taoxin));
		tv_rule.setText(replace.replace(group.summary, (int) textsize_info));

		// Top margins of two thirds of a padding, truncated: padding 15 gives 10, padding 7 gives
		// 4.
		LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) findViewById(R.id.group_info_topline).getLayoutParams();
		pp.setMargins(0, padding * 2 / 3, 0, 0);
		pp = (LinearLayout.LayoutParams) findViewById(R.id.group_info_rule_topline).getLayoutParams();
		pp.setMargins(0, padding * 2 / 3, 0, 0);

		// Both icons load through ImageHelper with a placeholder drawable; the owner's icon URL is
		// built by GroupUtils from iconDetail.
		ImageHelper.setRoundImageWithCache(group.getUrlIcon(), img_groupicon, R.drawable.default_group_icon, true, false, 0.0F, null, true);
		ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(group.getGroupOwner().iconDetail), img_user, R.drawable.default_group_user_icon, false, false, 0.0F, null, true);
	}

	@Override
	public void onClick(View v) {
		// Only the join/leave image has this activity as listener, so any other id is ignored.
		if(v.getId() == R.id.group_info_img_join){
			Join(group);
		}
	}

	/**
	 * The direction is chosen from group.isJoin, read once for the toast text and again inside the
	 * worker. Every outcome ends in a message that dismisses the dialog and shows a toast.
	 */
	public void Join(final Group group){
		String toastMsg = "";

		if(group.isJoin){
			toastMsg = "正在退出:" + group.getName();
		}
		else {
			toastMsg = "正在加入:" + group.getName();
		}
		// Queued rather than shown directly; the worker's result messages are sent after this one,
		// so the dialog appears before it is dismissed.
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG, toastMsg).sendToTarget();

		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				if(group.isJoin){
					// A leave counts as successful only for a non-null response with status code
					// 200 and result 0. A non-zero result reports the server message. A null or
					// non-200 response reports a network failure.
					ResponseMessage rm = GroupService.getInstance().joinGroup(false, group.getOrid(), group.getName(), null);
					if(rm != null && rm.getStatusCode() == 200){
						if(rm.getResult() == 0){
							// Local state and JoinedGroup are updated on the worker thread before
							// the UI message is sent.
							group.isJoin = false;
							JoinedGroup.leave(group.getOrid(), true);
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_SUCCEED, group.getName()+": 我会在这里等你回来的 ( >﹏<。)～").sendToTarget();
						}
						else {
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_FAILED, "退出失败:"+rm.getMessage()).sendToTarget();
						}
					}
					else {
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_FAILED, "由于网络原因退出失败").sendToTarget();
					}
				}
				else {
					ResponseMessage rm =GroupService.getInstance().joinGroup(true,group.getOrid(), group.getName(), null);
					JoinResult jr = null;
					if(rm != null && rm.getStatusCode() == 200){
						if(rm.getResult() == 0){
							// On success getObj() holds a JoinResult; isAgain picks the
							// welcome-back text over the first-join text.
							jr = (JoinResult) rm.getObj();
							StringBuilder sb = new StringBuilder();
							if(jr.isAgain){
								sb.append(group.getName()).append(": 欢迎您回来 ^_^");
							}
							else {
								sb.append(group.getName()).append(": 欢迎您的加入 ^_^");
							}
							// Records the group as joined in JoinedGroup; the join path does not
							// assign group.isJoin here.
							JoinedGroup.join(group, false);
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_SUCCEED, sb.toString()).sendToTarget();
							
							// The level-up toast is sent with a 300 ms delay so it queues after
							// the join-success toast; arg1 carries the toast duration read by
							// MSG_WHAT_SHOW_TOAST.
							if (jr.isAgain && jr.upgrade) {
								Message msg = new Message();
								msg.what = UIHandler.MSG_WHAT_SHOW_TOAST;
								msg.arg1 = Toast.LENGTH_LONG;
								msg.obj = group.getName() + ": 恭喜您" + jr.level + "级了！";
								uiHandler.sendMessageDelayed(msg, 300L);
							}
						}
						else {
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED, "加入失败:"+rm.getMessage()+"，稍后再试试吧").sendToTarget();
						}
					}
					else {
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED, "由于网络原因加入失败，稍后再试试吧").sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * One non-cancelable dialog is created lazily and reused. canCancle is passed to
	 * setIndeterminate. A dialog that is already showing only gets its message updated.
	 */
	private void showProgressDialog(String msg, boolean canCancle){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(canCancle);
		if(!progressDialog.isShowing()) progressDialog.show();
	}

	/**
	 * Does nothing when no dialog was created or it is not showing.
	 */
	void dismissProgressDialog(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Static with a weak reference so queued or delayed messages do not hold the activity.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_JOIN_SUCCEED = 3;
		protected static final int MSG_WHAT_JOIN_FAILED = 4;
		protected static final int MSG_WHAT_LEAVE_SUCCEED = 5;
		protected static final int MSG_WHAT_LEAVE_FAILED = 6;
		protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 7;
		protected static final int MSG_WHAT_DISMISS_PROGRESSDIALOG = 8;
		protected static final int MSG_WHAT_SHOW_TOAST = 9;

		private WeakReference<GroupInfoActivity> ref;

		UIHandler(GroupInfoActivity act) {
			this.ref = new WeakReference<GroupInfoActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected the message is dropped, including a pending
			// delayed toast.
			GroupInfoActivity act = ref.get();
			if (act != null) {
				switch (msg.what) {
				// Success swaps the icon to the opposite action, closes the dialog and shows the
				// text sent by the worker; failures keep the icon.
				case MSG_WHAT_JOIN_SUCCEED:
					act.join.setImageBitmap(Manager.decodeBitmap(act.getResources(), R.drawable.group_leave));
					act.dismissProgressDialog();
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_LONG).show();

					break;
				case MSG_WHAT_JOIN_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case UIHandler.MSG_WHAT_LEAVE_SUCCEED:
					act.join.setImageBitmap(Manager.decodeBitmap(act.getResources(), R.drawable.group_join));
					act.dismissProgressDialog();
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case UIHandler.MSG_WHAT_LEAVE_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG:
					act.showProgressDialog((String) msg.obj, false);
					break;
				case UIHandler.MSG_WHAT_DISMISS_PROGRESSDIALOG:
					act.dismissProgressDialog();
					break;
				// The toast duration comes from arg1, as set by the sender.
				case UIHandler.MSG_WHAT_SHOW_TOAST:
					Toast.makeText(act, (String) msg.obj, msg.arg1).show();
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Fixed page name returned through BaseActivity's getTongjiPageName hook.
	 */
	@Override
	public String getTongjiPageName() {
		return "圈子-圈子信息";
	}
}
