/*
 * Shows an entry's header (name, reply count, badges, limit and delete controls) above a
 * pull-to-refresh list of comments, and lets the user write a reply with photos taken by the
 * camera or picked from the album. Every network call runs on ManagerInterface.threadPool, and
 * every result comes back as a UIHandler message that updates the views on the main thread. The
 * shared loading flag lets only one of loadTopicDetail, GetDataTask and loadPostByCondition fetch
 * at a time. condition holds the paging state, and copyCondition is copied back into it when a
 * load fails. The topic object is filled in place by the service, then read by the handler and by
 * the owner/manager checks that gate the limit, delete and hide actions.
 */
package com.dorvetra.baike.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetra.baike.adapter.CommentAdapter;
import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.bean.Post;
import com.dorvetra.group.bean.PostCondition;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.group.common.Constant;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.XbResOutlinkReceiver;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.group.view.GroupChangeTopicLimitView;
import com.dorvetra.group.view.ReplyRelativeLayout;
import com.dorvetra.group.view.TopicPopupView;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbBookBox;
import com.dorvetra.ui.XbLoadingBar;
import com.dorvetra.ui.XbMessageBox;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 发表评论的Activity
 */
public class BaikeCommentActivity  extends BaseActivity implements ReplyRelativeLayout.Callback, 
		View.OnClickListener, TopicPopupView.PopupOptionClickListener, CommentAdapter.CallBack, 
		CommentAdapter.PostOperateInterface, GroupChangeTopicLimitView.Callback {
	/**
	 * Used for both PostCondition objects and as the starting capacity of morePosts.
	 */
	private static final int PAGE_SIZE = 20;// 每页的数量
	/**
	 * Extra key for the id this screen loads; onCreate calls finish() when the extras lack it.
	 */
	public static final String INTENT_BAIKEID = "com.dorvetra.baike.activity.BaikeCommentActivity.INTENT_TOPICID";// 话题ID
	/**
	 * Request codes that onActivityResult matches to tell an album pick from a camera shot.
	 */
	public static final int REQUEST_CODE_ALBUM = 2001;
	public static final int REQUEST_CODE_CAMERA = 2002;
	
	private static final String PHOTO_TYPE_FILTER = "image/*";
	/**
	 * Guard shared by the three loaders. It is set true before a worker is queued and set back to
	 * false at the end of that worker's run, whatever the result; a loader started while it is
	 * true does nothing.
	 */
	private boolean loading = false;
	/**
	 * Holds only a file name, which is resolved against Constant.PATH_GROUP_CAMERA_TEMP both when
	 * the camera starts and when its result arrives, so the two paths match.
	 */
	private String mCameraFile;
	
	private CommentAdapter adapter;
	private XbMessageBox msgBox;
	private XbLoadingBar loadingBar;
	private XbBookBox bookBox;
	private TopicPopupView popupView;// 选择照片和相机的popupview
	private UIHandler uiHandler;
	/**
	 * Buffer the service fills with one page on the worker thread; the handler merges it into
	 * topic.posts and then clears it, so each page starts empty.
	 */
	private ArrayList<Post> morePosts;
	/**
	 * Filled in place by getTopicDetail, including its posts list; the handler,
	 * updateViewOnLimitChange and the permission checks all read this one instance.
	 */
	private Topic topic;
	private RelativeLayout mainLayout;
	/**
	 * Id of the post being replied to, passed to publishPost; null means the reply goes to the
	 * entry itself.
	 */
	private String targetId;
	private Drawable drawable_like, drawable_like_selected;
	private Drawable drawable_collect, drawable_collect_selected;
	private Drawable drawable_limit_only, drawable_limit_open, drawable_limit_closepost;
	/**
	 * Built alike in onCreate; loadFailed copies copyCondition back into condition to undo a
	 * failed page or filter change.
	 */
	private PostCondition condition, copyCondition;
	private ProgressDialog progressDialog;
	private ReplyRelativeLayout replyView;
	private TextView failedTextView;
	private View failedView;

	private TextView 
		tv_topicname, 
		tv_like, 
		tv_collect, 
		tv_postnum, 
		tv_limit,
		tv_del;
	/**
	 * Badge icons in the header, shown or hidden from the topic's flags on each successful load.
	 */
	private ImageView iconHot, iconNew, iconQuality, iconRecommend;
	
	/**
	 * Created on the first onResume and then only registered and unregistered on later resumes and
	 * pauses.
	 */
	XbResOutlinkReceiver xbResOutlinkReceiver;
	private GroupChangeTopicLimitView limitView;
	private PullToRefreshListView pullToRefreshListView;
	private String topicId;// 当前话题的ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHandler = new UIHandler(this);
		Bundle b = this.getIntent().getExtras();
		// finish() only ends the screen after onCreate returns, so the setup below still runs in
		// that case.
		if (b != null && b.containsKey(INTENT_BAIKEID)) {
			topicId = b.getString(INTENT_BAIKEID);
		} else {
			finish();
		}
		
		mainLayout = (RelativeLayout) View.inflate(this, R.layout.group_layout_topic_detail, null);
		setContentView(mainLayout);
		topic = new Topic();
		// Both conditions start equal, so a loadFailed before any change leaves condition as it
		// was.
		condition = new PostCondition(topicId, PAGE_SIZE);
		copyCondition = new PostCondition(topicId, PAGE_SIZE);
		
		findViewById(R.id.group_topic_detail_ll_od).setVisibility(View.GONE);// 隐藏该按钮
		
		// Only the back action does anything; search and option callbacks are empty.
		HomeTitleUI titleUI = HomeTitleUI.setup(this, (RelativeLayout) findViewById(R.id.group_topic_detail_title), Manager.getUiScale(this), new HomeTitleUI.Callback() {
			
			@Override
			public void onSeachClick() {
				
			}
			
			@Override
			public void onOptionClick() {
			}
			
			@Override
			public void onBackClick() {
				BaikeCommentActivity.this.finish();
			}
		}, true, false);
		titleUI.setTitle("百科评论");
		titleUI.setId(R.id.hometitleui);
		final RelativeLayout view = (RelativeLayout) findViewById(R.id.group_topic_detail_content);
		popupView = new TopicPopupView(this);
		popupView.setListener(this);
		popupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		// Runs on every layout pass of the content area and passes its current height to
		// popupView, so the popup follows size changes such as the keyboard opening.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				popupView.changeHeight(view.getHeight());
			}
		});
		view.addView(popupView);
		
		replyView = (ReplyRelativeLayout) findViewById(R.id.group_topic_detail_reply);
		replyView.setCallback(this);
		findViewById(R.id.group_topic_detail_reply_send).setOnClickListener(this);

		failedView = findViewById(R.id.group_topic_detail_ll_getfailed);
		failedTextView = (TextView) findViewById(R.id.group_topic_detail_tv_getfailed);
		failedView.setOnClickListener(this);
	
		// The placeholder takes the reply bar's smallest height.
		findViewById(R.id.group_topic_detail_reply_copy).getLayoutParams().height = replyView.getMinHeight();
		morePosts = new ArrayList<Post>(PAGE_SIZE);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.group_topic_detail_lv);
		// A pull stamps the current time into the refresh header, then starts GetDataTask to
		// reload the whole entry.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do Work
				new GetDataTask().execute();
			}
		});
		
		// getHeaderView must run here, before any load finishes, because it assigns the header
		// TextViews, icons and drawables that the GET_SUCCEED handler writes to.
		adapter = new CommentAdapter(BaikeCommentActivity.this, BaikeCommentActivity.this, getHeaderView(), this);
		pullToRefreshListView.setAdapter(adapter);
		
		// Reaching the last row asks for the next page; repeat calls while a fetch runs are
		// dropped by the loading flag.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadingMoreData();
			}
		});
		
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int firstv = -1, vcount = -1;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A touch-driven scroll closes the keyboard and panels and drops any reply target
				// through checkTarget.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					checkTarget();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll fires often, so the visible range is recomputed only when the first
				// index or the count changes.
				if (firstv != firstVisibleItem || vcount != visibleItemCount) {
					firstv = firstVisibleItem;
					vcount = visibleItemCount;
					// Shifts the range by one position before it reaches the adapter. For example,
					// first 3 and count 5 give dealHideViews(2, 6); first 0 and count 5 give
					// dealHideViews(0, 3).
					if (firstVisibleItem > 0) {
						firstVisibleItem --;
					} else if (firstVisibleItem == 0) {
						visibleItemCount --;
					}
					adapter.dealHideViews(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
				}
			}
		});
		
		float scale = Manager.getUiScale(this);
		findViewById(R.id.group_topic_detail_data).setVisibility(View.GONE);
		limitView = new GroupChangeTopicLimitView(getApplicationContext(), scale, this);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The top margin keeps the limit picker below the title bar.
		rlp.topMargin = TitleBarView.height;
		limitView.setLayoutParams(rlp);
		mainLayout.addView(limitView);
		loadingBar = XbLoadingBar.build(mainLayout, this);
		// The first load waits 150 ms on the worker thread before the request is sent.
		loadTopicDetail(150);
	}
	
	@Override
	public void showViewSelectedImage(){
		this.popupView.showImageView();
	}
	
	@Override
	protected void onResume(){
		// loadingBar, bookBox and msgBox are rebuilt on every resume; msgBox and bookBox stay null
		// until the first onResume, so code that uses them relies on it having run.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		bookBox = XbBookBox.build(mainLayout, this);
		msgBox = XbMessageBox.build(mainLayout, this);
		// Registered here and unregistered in onPause, so outside-link clicks are handled only
		// while the screen is in front.
		resumeRegistReceiver();
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		pauseUnRegistReceiver();
		super.onPause();
	}
	
	@Override
	public String getTongjiPageName() {
		return "百科-评论";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key first closes whichever overlay is open. hideOption() is tried first,
			// and limitView.hide() is called only when it returns false; the key passes on only
			// when neither closed anything.
			if (this.popupView.hideOption() || this.limitView.hide()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 数据加载失败后恢复loading之前，总是一个正确的状态。
	 */
	private void loadFailed() {
		condition.update(copyCondition);//加载失败的时候，恢复之前的设置，将当前的设置改为上一个。
	}
	@Override
	public void optionClick(int id){
		// The option sheet is closed before either chooser starts.
		popupView.hideOption();
		switch(id){
		case TopicPopupView.BTN_ID_OPTION_CAMERA:// 拍照
			// The name is the current time in milliseconds plus ".jpg"; a leftover file with the
			// same name is deleted so it cannot be taken for a new shot.
			mCameraFile = System.currentTimeMillis() + ".jpg";
			File cameraFile = new File(Constant.PATH_GROUP_CAMERA_TEMP, mCameraFile);
			if (cameraFile.exists()) {
				cameraFile.delete();
			}
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT has the camera app write the full image to this file, so the result is
			// found by checking the file on disk rather than the returned Intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
			break;
		case TopicPopupView.BTN_ID_OPTION_PHOTO:// 从相册选择
			Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
			photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_TYPE_FILTER);
			startActivityForResult(photoIntent, REQUEST_CODE_ALBUM);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照和相册回调
		if (resultCode == RESULT_OK) {
			// A camera result counts only when the named file exists; otherwise the error box is
			// shown, if msgBox has been built.
			if (requestCode == REQUEST_CODE_CAMERA) {
				if (mCameraFile != null) {
					File tempFile = new File(Constant.PATH_GROUP_CAMERA_TEMP, mCameraFile);
					if (tempFile.exists()) {
						this.replyView.addBitmap(tempFile.getAbsolutePath());
						return;
					}
				}
				if (msgBox != null) {
					msgBox.showMessageBox("出错提示", "拍照出错，照片文件没能成功保存", null, "我知道了", null, null, true, true, -6630550, -5592406, -6630550);
				}
			}else if (requestCode == REQUEST_CODE_ALBUM && data != null) {
				Uri originalUri = data.getData();// 获得图片的uri
				this.replyView.addBitmap(GroupUtils.getFileByUri(originalUri, this).getAbsolutePath());
			}
		}
	}
	@Override
	public void onClick(View v) {
		// 发送回复
		if(v.getId()==R.id.group_topic_detail_reply_send){
			replyView.hideImm();
			replyView.hideFaceView();
			replyView.hideImgView();
			// isPostEnabled is false after updateViewOnLimitChange has set it so for a non-manager
			// when the limit is 2.
			if(!replyView.isPostEnabled()){
				Toast.makeText(this, "该百科禁止评论", Toast.LENGTH_LONG).show();
			}else{
				publishPost();
			}
		} else if (v.getId() == R.id.group_topic_detail_header_limit) {
			// Only the owner or a manager can open the limit picker.
			if (isManager()) {
				limitView.show(topic.getLimit());
			}
		} else if(v.getId() == R.id.group_topic_detail_header_del) {
			delTopic(topic.getOrid());
		} else if (v.getId() == R.id.group_topic_detail_ll_getfailed) {
			// Tapping the failed view retries the entry load at once, with no delay.
			loadTopicDetail(0);
		}

	}
	
	
	/**
	 * After the user confirms, shows a progress dialog and deletes on the worker thread; success
	 * closes the screen through the DELTOPIC_SUCCEED message.
	 */
	private void delTopic(final String id) {
		msgBox.showMessageBox("删除", "确定删除该话题？", "确定删除", "取消删除", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				msgBox.dismiss();
				showProgressDialog("正在删除话题···", false);
				ManagerInterface.threadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						ResponseMessage rm = GroupService.getInstance().delTopic(id);
						// HTTP 200 with result 0 is success; 200 with any other result shows the
						// server's message; a null response or another status shows the network
						// text.
						if (rm != null && rm.getStatusCode() == 200) {
							if (rm.getResult() == 0) {
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELTOPIC_SUCCEED).sendToTarget();
							} else {
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELTOPIC_FAILED, "删除话题失败：" + rm.getMessage()).sendToTarget();
							}
						} else {
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELTOPIC_FAILED, "由于网络原因删除话题失败").sendToTarget();
						}
					}
				});
			}
		}, null, true, true, -6630550, -5592406, -6630550);
	}
	
	@Override
	public void changeLimit(final int limit) {
		showProgressDialog("请稍等···", false);
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				ResponseMessage rm = GroupService.getInstance().setTopicLimit(topicId, limit);
				if (rm != null && rm.getStatusCode() == 200) {
					if (rm.getResult() == 0) {
						// topic.setLimit runs before the success message is sent, so
						// updateViewOnLimitChange in the handler already reads the new value.
						topic.setLimit(limit);
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SETLIMIT_SUCCEED).sendToTarget();
					} else {
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SETLIMIT_FAILED, "操作失败：" + rm.getMessage()).sendToTarget();
					}
				} else {
					uiHandler.obtainMessage(UIHandler.MSG_WHAT_SETLIMIT_FAILED, "由于网络原因操作失败！").sendToTarget();
				}
			}
		});
	}
	
	
	
	/**
	 * 加载话题详情<br>
	 * 1.刚进入页面<br>
	 * 2.加载失败后轻触重试<br>
	 */
	private synchronized void loadTopicDetail(final int delay) {
		if (!loading) {
			loading = true;
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
			ManagerInterface.threadPool.execute(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Fills the shared topic, including its posts, from the response.
					ResponseMessage rm = GroupService.getInstance().getTopicDetail(topicId, condition.type, topic);
					if (rm != null && rm.getStatusCode() == 200) {
						if (rm.getResult() == 0) {
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_SUCCEED).sendToTarget();
						} else {
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, rm.getMessage()).sendToTarget();
						}
					} else {
						// A null response or a non-200 status is reported with what -1, which the
						// handler treats as a network failure.
						uiHandler.sendEmptyMessage(-1);
					}
					loading = false;
				}
			});
		}
	}

	/**
	 * 话题的交换性被更改
	 */
	public void updateViewOnLimitChange() {
		// Managers always see the limit label and keep posting as it is. Others see the label only
		// when the limit is 2, and posting is turned off then and turned back on for any other
		// limit.
		if (isManager()) {
			tv_limit.setVisibility(View.VISIBLE);
		} else {
			if (topic.getLimit() == 2) {
				tv_limit.setVisibility(View.VISIBLE);
				replyView.setPostEnabled(false);
			} else {
				tv_limit.setVisibility(View.GONE);
				replyView.setPostEnabled(true);
			}
		}
		// Limits 0, 1 and 2 each set their own icon and name; any other value leaves the label as
		// it was.
		if (topic.getLimit() == 1) {
			tv_limit.setCompoundDrawables(drawable_limit_only, null, null, null);
			tv_limit.setText(Topic.getLimitName(1));
		} else if (topic.getLimit() == 0) {
			tv_limit.setCompoundDrawables(drawable_limit_open, null, null, null);
			tv_limit.setText(Topic.getLimitName(0));
		} else if (topic.getLimit() == 2) {
			tv_limit.setCompoundDrawables(drawable_limit_closepost, null, null, null);
			tv_limit.setText(Topic.getLimitName(2));
		}
	}
	
	/**
	 * 刷新整块界面
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_START_NETWORK = 1;
		protected static final int MSG_WHAT_GET_FAILED = 2;
		protected static final int MSG_WHAT_JOIN_SUCCEED = 3;
		protected static final int MSG_WHAT_JOIN_FAILED = 4;
		/**
		 * This is only a message code; it is not compared with HTTP status values anywhere.
		 */
		protected static final int MSG_WHAT_GET_SUCCEED = 200;

		protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 7;
		protected static final int MSG_WHAT_DISMISS_PROGRESSDIALOG = 8;

		protected static final int MSG_WHAT_SHOW_TOAST = 9;

		protected static final int MSG_WHAT_POST_SUCCESS = 10;
		protected static final int MSG_WHAT_POST_FAILED = 11;
		
		public static final int MSG_WHAT_START_MORE = 12;
		private static final int MSG_WHAT_MORE_SUCCEED = 13;
		private static final int MSG_WHAT_MORE_FAILED = 14;
		private static final int MSG_WHAT_LIKE_SUCCEED = 15;
		private static final int MSG_WHAT_LIKE_FAILED = 16;
		private static final int MSG_WHAT_COLLECT_SUCCEED = 17;
		private static final int MSG_WHAT_COLLECT_FAILED = 18;
		private static final int MSG_WHAT_DELPOST_SUCCEED = 19;
		private static final int MSG_WHAT_DELPOST_FAILED = 20;
		
		protected static final int MSG_WHAT_DELTOPIC_SUCCEED = 21;
		protected static final int MSG_WHAT_DELTOPIC_FAILED = 22;
		protected static final int MSG_WHAT_SHIELDPOST_SUCCEED = 23;
		protected static final int MSG_WHAT_SHIELDPOST_FAILED = 24;
		
		protected static final int MSG_WHAT_SETLIMIT_SUCCEED = 25;
		protected static final int MSG_WHAT_SETLIMIT_FAILED = 26;
		private WeakReference<BaikeCommentActivity> ref;

		protected UIHandler(BaikeCommentActivity act) {
			ref = new WeakReference<BaikeCommentActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			BaikeCommentActivity act = ref.get();
			if (act != null) {
				switch (msg.what) {
				case -1:
					// When the adapter holds more rows than its addition count, content is already
					// on screen, so only a toast is shown; otherwise the full-screen failed view
					// asks for a tap to retry.
					if (act.adapter.getCount() > act.adapter.addition) {
						Toast.makeText(act, "由于网络原因加载失败！", Toast.LENGTH_LONG).show();
					} else {
						act.showFailedView("加载失败，请检查网络后轻触屏幕重试！");
					}
					act.loadingBar.hide();
					// Failure also restores condition from copyCondition.
					act.loadFailed();
					break;
				case MSG_WHAT_START_NETWORK:
					act.failedView.setVisibility(View.GONE);
					// GetDataTask sends arg1 = 1 because the pull-to-refresh header already shows
					// progress, so the loading bar is skipped for that case.
					if (msg.arg1 != 1) {
						act.loadingBar.show();
					} 
					break;
					
				case MSG_WHAT_GET_FAILED:
					if (act.adapter.getCount() > act.adapter.addition) {
						Toast.makeText(act, "加载失败：" + msg.obj, Toast.LENGTH_LONG).show();
					} else {
						act.showFailedView("加载失败：" + msg.obj + ",轻触屏幕重试！");
					}
					act.loadingBar.hide();
					act.loadFailed();
					break;
				case MSG_WHAT_JOIN_SUCCEED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_JOIN_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_GET_SUCCEED:
					Topic topic = act.topic;

					act.tv_topicname.setText(topic.getName());
					act.tv_postnum.setText(StringUtil.getViewNumString(topic.postNum));
					act.tv_like.setText(topic.getLikeNumStr());
					act.iconHot.setVisibility(topic.isHot ? View.VISIBLE : View.GONE);
					// The "new" badge shows when ctime is within 3,600,000 ms (one hour) of now,
					// in either direction; for example, a ctime 30 minutes ago shows it and one 2
					// hours ago hides it.
					act.iconNew.setVisibility(Math.abs(System.currentTimeMillis() - topic.ctime) < 3600000 ? View.VISIBLE : View.GONE);
					act.iconQuality.setVisibility(topic.isQuality ? View.VISIBLE : View.GONE);
					act.iconRecommend.setVisibility(topic.isRecommend ? View.VISIBLE : View.GONE);
					
					if (topic.isCollect) {
						act.tv_collect.setCompoundDrawables(act.drawable_collect_selected, null, null, null);
						act.tv_collect.setText("取消收藏");
					} else {
						act.tv_collect.setCompoundDrawables(act.drawable_collect, null, null, null);
						act.tv_collect.setText("收藏");
					}
					if (topic.isLike) {
						act.tv_like.setCompoundDrawables(act.drawable_like_selected, null, null, null);
					} else {
						act.tv_like.setCompoundDrawables(act.drawable_like, null, null, null);
					}
					act.updateViewOnLimitChange();
					if (act.canDelTopic()) {
						act.tv_del.setVisibility(View.VISIBLE);
					} else {
						act.tv_del.setVisibility(View.GONE);
					}
					// Replaces the rows with the freshly loaded posts, and setting the adapter
					// again resets the list.
					act.adapter.setPosts(topic.posts);
					act.pullToRefreshListView.setAdapter(act.adapter);
					// The data area, hidden in onCreate, is shown once the first load succeeds.
					act.findViewById(R.id.group_topic_detail_data).setVisibility(View.VISIBLE);
					act.loadingBar.hide();
					break;
				case MSG_WHAT_SHOW_PROGRESSDIALOG:
					act.showProgressDialog((String)msg.obj, false);
					break;
				case MSG_WHAT_DISMISS_PROGRESSDIALOG:
					act.dismissProgressDialog();
					break;
				case MSG_WHAT_SHOW_TOAST:
					// arg1 is used as the Toast duration; publishPost sends 0, which is
					// Toast.LENGTH_SHORT.
					Toast.makeText(act, (String)msg.obj, msg.arg1).show();
					break;
				case MSG_WHAT_POST_SUCCESS:
					act.replyView.clearContent(null);
					act.dismissProgressDialog();
					Toast.makeText(act, "回复成功", Toast.LENGTH_LONG).show();
					// The entry is loaded again, as a pull refresh does, so the header's reply
					// count and the list both take the new reply.
					act.loadTopicDetail(0);
					break;
				case MSG_WHAT_POST_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, "回复失败：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_START_MORE:
					act.adapter.startLoading();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_MORE_SUCCEED:
					// arg2 comes from bBodyView: 0 appends the page to the list and to
					// topic.posts, and 1 replaces both. morePosts is cleared either way.
					if (msg.arg2 == 0) {
						act.adapter.addPosts(act.morePosts);
						act.topic.posts.addAll(act.morePosts);
						act.morePosts.clear();
					} else {
						act.adapter.setPosts(act.morePosts);
						act.pullToRefreshListView.setAdapter(act.adapter);
						act.topic.posts.clear();
						act.topic.posts.addAll(act.morePosts);
						act.morePosts.clear();
					}
					// arg1 is 1 when the page had rows, which keeps "load more" enabled; 0 ends it
					// with the text in obj.
					act.adapter.endLoading(msg.arg1 == 1 ? true : false, (String)msg.obj);
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_MORE_FAILED:
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
					act.adapter.endLoading(false, "加载更多···");
					if (msg.arg2 == 1) {//只有列表刷新的时候才生效
						act.loadFailed();
					}
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_LIKE_SUCCEED:
					act.dismissProgressDialog();
					// arg1 1 marks the entry as liked and raises the count; anything else unmarks
					// it and lowers the count.
					if (msg.arg1 == 1) {
						act.topic.isLike = true;
						act.topic.upLikeNum();
						act.tv_like.setText(act.topic.getLikeNumStr());
						act.tv_like.setCompoundDrawables(act.drawable_like_selected, null, null, null);
					} else {
						act.topic.isLike = false;
						act.topic.downLikeNum();
						act.tv_like.setCompoundDrawables(act.drawable_like, null, null, null);
						act.tv_like.setText(act.topic.getLikeNumStr());
					}
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_LIKE_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_COLLECT_SUCCEED:
					act.dismissProgressDialog();
					if (msg.arg1 == 1) {
						act.topic.isCollect = true;
						act.tv_collect.setCompoundDrawables(act.drawable_collect_selected, null, null, null);
						act.tv_collect.setText("取消收藏");
					} else {
						act.topic.isCollect = false;
						act.tv_collect.setCompoundDrawables(act.drawable_collect, null, null, null);
						act.tv_collect.setText("收藏");
					}
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_COLLECT_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_DELPOST_SUCCEED:
					act.dismissProgressDialog();
					// obj carries the deleted post's id, which the adapter uses to drop that row.
					act.adapter.delPost((String)msg.obj);
					Toast.makeText(act, "删除评论成功！", Toast.LENGTH_SHORT).show();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_DELPOST_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_DELTOPIC_SUCCEED:
					act.dismissProgressDialog();
					Toast.makeText(act, "删除话题成功！", Toast.LENGTH_SHORT).show();
					act.finish();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_DELTOPIC_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_SHIELDPOST_SUCCEED:
					act.dismissProgressDialog();
					// obj is the same Post that hidePost sent; its local hide flag is flipped only
					// after the server accepted the change.
					Post post = (Post) msg.obj;
					post.changeHideState();
					act.adapter.notifyDataSetChanged();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_SHIELDPOST_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_SETLIMIT_SUCCEED:
					act.dismissProgressDialog();
					act.updateViewOnLimitChange();
					break;
				case BaikeCommentActivity.UIHandler.MSG_WHAT_SETLIMIT_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	
	private void showFailedView(String msg) {
		failedTextView.setText(msg);
		failedView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 进度条
	 * @param message
	 * @param indeterminate
	 */
	private void showProgressDialog(String message, boolean indeterminate) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	

	/**
	 * Closes the input panels. The content is cleared only when a reply target was set, so a plain
	 * draft survives a scroll.
	 */
	private void checkTarget() {
		this.replyView.hideImm();
		this.replyView.hideFaceView();
		this.replyView.hideImgView();
		if (this.targetId != null) {
			this.targetId = null;
			this.replyView.clearContent(null);
		}
	}
	/**
	 * 列表加载更多内容
	 */
	@Override
	public void loadingMoreData() {
		// The floor of the last loaded post becomes the paging cursor; with no posts, the cursor
		// keeps its previous value.
		if (topic.posts.size() > 0) {
			condition.setFloor(topic.posts.get(topic.posts.size() - 1).floor);
		}
		loadPostByCondition(false);
	}

	/**
	 * 按条件加载回复
	 * @param bBodyView 是否替换整个列表
	 */
	private synchronized void loadPostByCondition(final boolean bBodyView) {
		// Shares the loading flag with the entry loaders. The worker fills morePosts and reports
		// morecode 1 when rows came back, 0 when none did, with bBodyView sent as arg2.
		if (!loading) {
			loading = true;
			uiHandler.sendEmptyMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_START_MORE);
			ManagerInterface.threadPool.execute(new Runnable() {

				@Override
				public void run() {
					ResponseMessage rm = GroupService.getInstance().getPostListByCondition(condition, morePosts);
					if (rm != null && rm.getStatusCode() == 200) {
						if (rm.getResult() == 0) {
							int morecode = 0;
							if (morePosts.size() > 0) {
								morecode = 1;
							} else {
								morecode = 0;
							}
							uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_MORE_SUCCEED, morecode, bBodyView ? 1 : 0, 
									morecode == 1 ? "加载更多···" : "没有更多回复内容~").sendToTarget();
						} else {
							uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_MORE_FAILED, 0, bBodyView ? 1 : 0, rm.getMessage()).sendToTarget();
						}
					} else {
						uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_MORE_FAILED, 0, bBodyView ? 1 : 0, "由于网络原因加载失败").sendToTarget();
					}
					loading = false;
				}
			});
		}
	}

	@Override
	public void setTarget(String postId, String uname) {
		// postId must not be null, since equals is called on it. A new target clears the draft and
		// sets the "回复" + uname prompt; choosing the same target keeps the draft.
		if (!postId.equals(this.targetId)) {
			targetId = postId;
			replyView.clearContent("回复" + uname);
		}
		replyView.startEdit();
	}
	
	/**
	 * 发表回复
	 */
	private void publishPost() {
		// When checkUser() returns 1, a login prompt is shown and nothing is sent.
		if (GroupUtils.checkUser() == 1) {
			msgBox.showToLogin(this, "您还没有登录！");
		} else {
			showProgressDialog("提交评论", false);
			ManagerInterface.threadPool.execute(new Runnable() {
				
				@Override
				public void run() {

					try {
						// Only spaces are removed before the emptiness check, so content made of
						// other blank characters still goes on to be sent.
						if(replyView.getContent()==null||replyView.getContent().replace(" ",  "").equals("")){
							uiHandler.sendEmptyMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_DISMISS_PROGRESSDIALOG);
							uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_SHOW_TOAST, 0, 0, "回复内容不能为空！").sendToTarget();
							return;
						}
						String rst = GroupService.getInstance().publishPost(Manager.accountInfo.getSuberId(), topicId, targetId, null, 0, replyView.getContent(), replyView.bitmapPaths,0);
						// Cuts the result code as text, from just after the 9-character "result":
						// marker to the first comma followed by a quote. For example,
						// {"result":0,"message":"ok"} gives "0".
						String str = rst.substring(rst.indexOf("\"result\":")+9, rst.indexOf(",\""));
						// Code 10009 shows the server's message as is, 0 counts as success, and
						// any other code shows the message after "-_-", or just "-_-" when the
						// message cannot be cut out.
						if(str.equals("10009")){
							uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_POST_FAILED, rst.substring(rst.indexOf("message\":\"")+10,rst.indexOf("\"}"))).sendToTarget();
						}else if(str.equals("0")){
							uiHandler.sendEmptyMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_POST_SUCCESS);
						}else{
							String errmsg = "";
							try{
								errmsg= rst.substring(rst.indexOf("message\":\"")+10,rst.indexOf("\"}"));
							}catch(Exception e){}
							uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_POST_FAILED, "-_-" + errmsg).sendToTarget();
						}
					
					} catch (Exception e) {
						uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_POST_FAILED, "-_-").sendToTarget();
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * doInBackground only queues the fetch on the thread pool and returns, so onPostExecute ends
	 * the pull animation right away; the data arrives later through the handler. If a load is
	 * already running, nothing is queued.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!loading) {
				loading = true;
				// arg1 = 1 tells the handler to skip the loading bar during a pull.
				uiHandler.obtainMessage(UIHandler.MSG_WHAT_START_NETWORK, 1, 0).sendToTarget();
				ManagerInterface.threadPool.execute(new Runnable() {

					@Override
					public void run() {
						ResponseMessage rm = GroupService.getInstance().getTopicDetail(topicId, condition.type, topic);
						if (rm != null && rm.getStatusCode() == 200) {
							if (rm.getResult() == 0) {
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_SUCCEED).sendToTarget();
							} else {
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, rm.getMessage()).sendToTarget();
							}
						} else {
							uiHandler.sendEmptyMessage(-1);
						}
						loading = false;
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	
	
	//接受外链接点击后的内容,并处理点击内容对应的操作
	public void resumeRegistReceiver() {
		// The receiver is created once and registered on every resume. A click with type 48 opens
		// bookBox.showExpertBox; any other type goes to XbResourceType.startResourceActivity with
		// an XBResourceInfo built from the type and id.
		if (xbResOutlinkReceiver == null) {
			xbResOutlinkReceiver = new XbResOutlinkReceiver(new XbResOutlinkReceiver.CallBack() {
				@Override
				public void onLinkClick(int type, String id) {
					XBResourceInfo resInfo = new XBResourceInfo(type);
					resInfo.setOrid(id); 
					switch (type) {
						case 48: {// 专家
							bookBox.showExpertBox(resInfo);
							break;
						}
						default: {
							XbResourceType.startResourceActivity(BaikeCommentActivity.this, resInfo);
							break;
						}
					}
				}
			});
		}
		xbResOutlinkReceiver.register(this);
	}
	
	//释放接受外链点击后的内容
	public void pauseUnRegistReceiver() {
		// Relies on resumeRegistReceiver having created the receiver in an earlier onResume.
		xbResOutlinkReceiver.unRegister(this);
	}

	/**
	 * Base paddings, multiplied by the UI scale; with a scale of 1.5 they give 25 and 37 after the
	 * int cast truncates 25.5 and 37.5.
	 */
	private final static int BASE_PADDINGH = 17, BASE_PADDINGV = 25;
	/**
	 * Inflates the header once, stores its views in fields and styles them from the UI scale. It
	 * also prepares the compound drawables the handler swaps in later.
	 */
	private ViewGroup getHeaderView() {
		float scale = Manager.getUiScale(this);
		int paddingh = (int) (BASE_PADDINGH * scale);
		int paddingv = (int) (BASE_PADDINGV * scale);
		ViewGroup vg = (ViewGroup) View.inflate(this, R.layout.group_topic_detail_header, null);
		// Left, right and bottom use the horizontal padding; only the top uses the vertical one.
		vg.findViewById(R.id.group_topic_detail_header_ll_title).setPadding(paddingh, paddingv, paddingh, paddingh);
		iconHot = (ImageView) vg.findViewById(R.id.group_topic_detail_header_hot);
		iconNew = (ImageView) vg.findViewById(R.id.group_topic_detail_header_new);
		iconQuality = (ImageView) vg.findViewById(R.id.group_topic_detail_header_quality);
		iconRecommend = (ImageView) vg.findViewById(R.id.group_topic_detail_header_recommend);
		int padding_drawable = (int) (7 * scale);
		Resources res = getResources();
		iconHot.setPadding(padding_drawable, paddingh / 2, 0, 0);
		iconHot.setImageBitmap(Manager.decodeBitmap(res, R.drawable.group_detail_hot));
		iconNew.setPadding(padding_drawable, paddingh / 2, 0, 0);
		iconNew.setImageBitmap(Manager.decodeBitmap(res, R.drawable.group_detail_new));
		iconQuality.setPadding(padding_drawable, paddingh / 2, 0, 0);
		iconQuality.setImageBitmap(Manager.decodeBitmap(res, R.drawable.group_detail_quality));
		iconRecommend.setPadding(padding_drawable, paddingh / 2, 0, 0);
		iconRecommend.setImageBitmap(Manager.decodeBitmap(res, R.drawable.group_detail_commend));

		
		tv_topicname = (TextView) vg.findViewById(R.id.group_topic_detail_header_topicname);
		tv_topicname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * scale);
		tv_topicname.setTextColor(0xff333333);
		
		float textsize_other = 28f * scale;
		int color_other = 0xff999999;
		int paddingDrawable = (int) (7f * scale);
		tv_collect = (TextView) vg.findViewById(R.id.group_topic_detail_header_collect);
		tv_collect.setPadding(paddingh / 2, paddingh, paddingh / 2, paddingh);
		tv_collect.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_collect.setCompoundDrawablePadding(paddingDrawable);
		tv_collect.setTextColor(color_other);
		tv_collect.setOnClickListener(this);
		// Collect and like stay hidden here, although the handler still updates their text and
		// icons.
		tv_collect.setVisibility(View.GONE);
		
		tv_like = (TextView) vg.findViewById(R.id.group_topic_detail_header_like);
		tv_like.setPadding(paddingh / 2, paddingh, paddingh / 2, paddingh);
		tv_like.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_like.setCompoundDrawablePadding(paddingDrawable);
		tv_like.setTextColor(color_other);
		tv_like.setOnClickListener(this);
		tv_like.setVisibility(View.GONE);
		
		tv_postnum = (TextView) vg.findViewById(R.id.group_topic_detail_header_postnum);
		tv_postnum.setPadding(paddingh / 2, paddingh, paddingh / 2, paddingh);
		tv_postnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_postnum.setTextColor(color_other);
		tv_postnum.setCompoundDrawablePadding(paddingDrawable);
		
		tv_limit = (TextView) vg.findViewById(R.id.group_topic_detail_header_limit);
		tv_limit.setPadding(paddingh / 2, paddingh, paddingh / 2, paddingh);
		tv_limit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_limit.setTextColor(color_other);
		tv_limit.setCompoundDrawablePadding(paddingDrawable);
		tv_limit.setOnClickListener(this);

		tv_del = (TextView) vg.findViewById(R.id.group_topic_detail_header_del);
		tv_del.setPadding(paddingh / 2, paddingh, paddingh / 2, paddingh);
		tv_del.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_del.setTextColor(color_other);
		tv_del.setCompoundDrawablePadding(paddingDrawable);
		tv_del.setOnClickListener(this);

		vg.findViewById(R.id.group_topic_detail_header_line1).setVisibility(View.GONE);
		vg.findViewById(R.id.group_topic_detail_header_line2).setVisibility(View.GONE);


		Bitmap bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_topic_like);
		drawable_like = new BitmapDrawable(getResources(), bitmap);
		// setCompoundDrawables draws a drawable at its current bounds, so each one is given the
		// bitmap's own size first.
		drawable_like.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_topic_lick_selected);
		drawable_like_selected = new BitmapDrawable(getResources(), bitmap);
		drawable_like_selected.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_topic_collect);
		drawable_collect = new BitmapDrawable(getResources(), bitmap);
		drawable_collect.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_topic_collect_selected);
		drawable_collect_selected = new BitmapDrawable(getResources(), bitmap);
		drawable_collect_selected.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_limit_only);
		drawable_limit_only = new BitmapDrawable(getResources(), bitmap);
		drawable_limit_only.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_limit_open);
		drawable_limit_open = new BitmapDrawable(getResources(), bitmap);
		drawable_limit_open.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_limit_closepost);
		drawable_limit_closepost = new BitmapDrawable(getResources(), bitmap);
		drawable_limit_closepost.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_topic_icon_del);
		Drawable drawable_del = new BitmapDrawable(getResources(), bitmap);
		drawable_del.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		tv_del.setCompoundDrawables(drawable_del, null, null, null);
		
		bitmap = Manager.decodeBitmap(getResources(), R.drawable.group_post_icon_invalid);
		Drawable drawable_post = new BitmapDrawable(getResources(), bitmap);
		drawable_post.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		tv_postnum.setCompoundDrawables(drawable_post, null, null, null);
		return vg;
	}
	
	/**
	 * The current account counts as a manager when its id equals the group owner's id or appears
	 * in the manager id list; -1 stands for no account and always yields false.
	 */
	public boolean isManager() {
		long suberId = -1;
		if (Manager.accountInfo != null) {
			suberId = Manager.accountInfo.getSuberId();
		}
		boolean work = false;
		if (suberId != -1) {
			if (suberId == topic.getGroupOwnerId()) {
				work = true;
			} else {
				long[] ids = topic.getGroupManagerIds();
				int length = ids == null ? 0 : ids.length;
				if (length > 0) {
					for (long id : ids) {
						if (suberId == id) {
							work = true;
							break;
						}
					}
				}
			}
		}
		return work;
	}
	
	/**
	 * Same owner-or-manager test as isManager.
	 */
	public boolean canDelTopic() {
		long suberId = -1;
		if (Manager.accountInfo != null) {
			suberId = Manager.accountInfo.getSuberId();
		}
		boolean work = false;
		if (suberId != -1) {
			if (suberId == topic.getGroupOwnerId()) {
				work = true;
			} else {
				long[] ids = topic.getGroupManagerIds();
				int length = ids == null ? 0 : ids.length;
				if (length > 0) {
					for (long id : ids) {
						if (suberId == id) {
							work = true;
							break;
						}
					}
				}
			}
		}
		return work;
	}
	
	@Override
	public boolean canDelPost(long posterId) {
		long suberId = -1;
		if (Manager.accountInfo != null) {
			suberId = Manager.accountInfo.getSuberId();
		}
		boolean work = false;
		if (suberId != -1) {
			if (suberId == topic.getGroupOwnerId()) {
				work = true;
			} else {
				long[] ids = topic.getGroupManagerIds();
				int length = ids == null ? 0 : ids.length;
				if (length > 0) {
					for (long id : ids) {
						if (suberId == id) {
							work = true;
							break;
						}
					}
				}
			}
		}
		return work;
	}
	
	@Override
	public void delPost(final String postId) {
		msgBox.showMessageBox("删除", "确定删除该回复？", "确定删除", "取消删除", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				msgBox.dismiss();
				showProgressDialog("正在删除回复···", false);
				ManagerInterface.threadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						ResponseMessage rm = GroupService.getInstance().delPost(postId);
						if (rm != null && rm.getStatusCode() == 200) {
							if (rm.getResult() == 0) {
								uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_DELPOST_SUCCEED, postId).sendToTarget();
							} else {
								uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_DELPOST_FAILED, "删除回复失败：" + rm.getMessage()).sendToTarget();
							}
						} else {
							uiHandler.obtainMessage(BaikeCommentActivity.UIHandler.MSG_WHAT_DELPOST_FAILED, "由于网络原因删除回复失败").sendToTarget();
						}
					}
				});
			}
		}, null, true, true, -6630550, -5592406, -6630550);
	}
	
	@Override
	public boolean canHidePost(long posterId) {
		long suberId = -1;
		if (Manager.accountInfo != null) {
			suberId = Manager.accountInfo.getSuberId();
		}
		boolean work = false;
		if (suberId != -1) {
			if (suberId == topic.getGroupOwnerId()) {
				work = true;
			} else {
				long[] ids = topic.getGroupManagerIds();
				int length = ids == null ? 0 : ids.length;
				if (length > 0) {
					for (long id : ids) {
						if (suberId == id) {
							work = true;
							break;
						}
					}
				}
			}
		}
		return work;
	}
	
	@Override
	public void hidePost(final Post post) {
		showProgressDialog("请稍等···", false);
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// The post's current state is read on the worker thread at send time, and the same
				// Post object travels back in the success message.
				ResponseMessage rm = GroupService.getInstance().hidePost(post.id, !post.isHide());
				if (rm != null && rm.getStatusCode() == 200) {
					if (rm.getResult() == 0) {
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHIELDPOST_SUCCEED, post).sendToTarget();
					} else {
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHIELDPOST_FAILED, "操作失败：" + rm.getMessage()).sendToTarget();
					}
				} else {
					uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHIELDPOST_FAILED, "由于网络原因屏蔽回复失败，请稍后再试").sendToTarget();
				}
			}
		});
	}
	
}
