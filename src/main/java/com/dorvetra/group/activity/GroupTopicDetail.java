/*
 * Shows one topic as a header with its name, counters and badges, above a paged, pull-to-refresh
 * list of replies filtered by one of three tabs, with a reply box that can attach album or camera
 * images. Each network call runs on ManagerInterface.threadPool and reports back as a Message to
 * the static UIHandler, whose handleMessage applies results to the views, the adapter, topic and
 * morePosts on the main thread. The loading flag lets only one topic or post-list load run at a
 * time: it is set before work is queued and cleared either by the worker or by the handler.
 * condition holds the current tab and paging floor, and copyCondition keeps the previous one so
 * that a failed switch can be rolled back. The overlays are rebuilt in onResume, and the link
 * receiver is registered there and unregistered in onPause.
 */
package com.dorvetra.group.activity;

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
import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.adapter.TopicPostAdapter;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.JoinResult;
import com.dorvetra.group.bean.Post;
import com.dorvetra.group.bean.PostCondition;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.group.common.Constant;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.group.helper.XbResOutlinkReceiver;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.group.view.GroupChangeTopicLimitView;
import com.dorvetra.group.view.ReplyRelativeLayout;
import com.dorvetra.group.view.TopicPopupView;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbBookBox;
import com.dorvetra.ui.XbLoadingBar;
import com.dorvetra.ui.XbMessageBox;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GroupTopicDetail extends BaseActivity implements ReplyRelativeLayout.Callback, TopicPopupView.PopupOptionClickListener, View.OnClickListener, TopicPostAdapter.CallBack, TopicPostAdapter.PostOperateInterface, GroupChangeTopicLimitView.Callback{
	/**
	 * Page size passed into both PostConditions and used as the initial capacity of morePosts.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Extra key under which the caller must put the topic id; onCreate calls finish when it is
	 * absent.
	 */
	public static final String INTENT_TOPICID = "com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID";
	private String topicId;
	private ReplyRelativeLayout replyView;
	/**
	 * Filled in place by getTopicDetail on a pool thread and read by the handler; its posts list
	 * is kept equal to the adapter rows after each successful load.
	 */
	private Topic topic;  
	private TextView failedTextView;
	private ImageView iconHot, iconNew, iconQuality, iconRecommend;
	private Drawable drawable_like, drawable_like_selected,drawable_collect, drawable_collect_selected,drawable_limit_only,drawable_limit_open,drawable_limit_closepost;
	private TextView tv_postnum,tv_limit, tv_like, tv_topicname,tv_collect, tv_del, tv_odAll, tv_odNew, tv_odOwner;
	private UIHandler uiHandler = new UIHandler(this);
	/**
	 * Set by loadTopicDetail, GetDataTask and loadPostByCondition before they queue work; each of
	 * them returns without loading while it is true.
	 */
	private boolean loading = false;
	/**
	 * Id of the post being replied to, passed to publishPost; set by setTarget and reset to null
	 * by checkTarget.
	 */
	private String targetId;
	private TopicPostAdapter adapter;
	/**
	 * Buffer that the post-list request fills on a worker thread; the handler copies it into the
	 * adapter and topic.posts and then empties it.
	 */
	private ArrayList<Post> morePosts;
	private XbLoadingBar loadingBar;
	private XbBookBox bookBox;
	private XbMessageBox msgBox;
	private View failedView;
	private PullToRefreshListView pullToRefreshListView;
	private GroupChangeTopicLimitView limitView;
	private RelativeLayout mainLayout;
	private ProgressDialog progressDialog;
	
	XbResOutlinkReceiver xbResOutlinkReceiver;
	private TopicPopupView popupView;
	private static final String PHOTO_TYPE_FILTER = "image/*";
	public static final int REQUEST_CODE_ALBUM = 1901;
	public static final int REQUEST_CODE_CAMERA = 1902;
	/**
	 * File name of the pending camera shot under Constant.PATH_GROUP_CAMERA_TEMP, read back in
	 * onActivityResult.
	 */
	private String mCameraFile;
	/**
	 * Snapshot of condition taken before each tab switch; loadFailed copies it back when the
	 * switch fails.
	 */
	private PostCondition copyCondition;
	
	/**
	 * type selects the tab (0 for tv_odAll, 1 for tv_odOwner, 2 for tv_odNew, as onClick and
	 * loadFailed map them), and floor is the paging position sent with each post-list request.
	 */
	private PostCondition condition;
	
	@Override
	public void showViewSelectedImage() {
		popupView.showImageView();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if(b != null && b.containsKey(INTENT_TOPICID))
			topicId = b.getString(INTENT_TOPICID);
		else
			finish();
		mainLayout = (RelativeLayout) View.inflate(this, R.layout.group_layout_topic_detail, null);
		setContentView(mainLayout);
		// An empty Topic lets the title bar and click handlers read it before the first load fills
		// it.
		topic = new Topic();
		condition = new PostCondition(topicId, PAGE_SIZE);
		copyCondition = new PostCondition(topicId, PAGE_SIZE);
		// Index 0 closes the screen. Index 1 shares only after the topic name has loaded and at
		// least one post exists, and the first post's content becomes the share text.
		TitleBarView titleBar = new TitleBarView(this, new TitleBarView.TitleBarListener() {
			
			@Override
			public void onTitleBarClicked(int index) {
				if (index == 0) { 
					finish();
				} else if (index == 1){
					if(topic.getName()== null || "".equals(topic.getName())){
						Toast.makeText(GroupTopicDetail.this, "请在话题信息加载完成后分享~", Toast.LENGTH_SHORT).show();
					}else{
						if(topic.posts.size()>0){
							ShareData data = new ShareData(topic.getResType(), topic.getOrid(), topic.getName(), topic.posts.get(0).getContentString(),GroupUtils.getUrl_GroupIcon(topic.groupId));
							SNSShareActivity.share(GroupTopicDetail.this, data,null);		
						}else{
							Toast.makeText(GroupTopicDetail.this, "该话题没有内容，暂时无法分享~", Toast.LENGTH_SHORT).show();
						}
					

					}
				
				}
			}
		});
		titleBar.title = "";
		titleBar.optionText = "分享";
		titleBar.setBackgroundColor(0xff9ad36a);
		// The title bar spans the full screen width at TitleBarView's fixed height.
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this), TitleBarView.height));
		((RelativeLayout)findViewById(R.id.group_topic_detail_title)).addView(titleBar);
		
		final RelativeLayout view = (RelativeLayout) findViewById(R.id.group_topic_detail_content);
		popupView = new TopicPopupView(this);
		popupView.setListener(this);
		popupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// On every layout pass the popup's height is reset to the content container's height, so
		// it keeps matching after any re-layout.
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
		// The reply_copy view is held at the reply box's minimum height.
		findViewById(R.id.group_topic_detail_reply_copy).getLayoutParams().height = replyView.getMinHeight();
		morePosts = new ArrayList<Post>(PAGE_SIZE);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.group_topic_detail_lv);
		// A pull stamps the current date and time as the last-updated label and reloads the whole
		// topic through GetDataTask.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();
				
			}
		});
		adapter = new TopicPostAdapter(this,this, getHeaderView(),this);
		pullToRefreshListView.setAdapter(adapter);
		// Reaching the last row asks for the next page through loadingMoreData.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				loadingMoreData();
			}
		});
		// firstv and vcount remember the last window so that dealHideViews runs only when the
		// first visible index or the visible count changes.
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int firstv = -1;
			int vcount = -1;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A finger-driven scroll closes the keyboard and reply panels and drops any reply
				// target.
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL)
					checkTarget();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(firstv != firstVisibleItem || vcount != visibleItemCount){
					firstv = firstVisibleItem;
					vcount = visibleItemCount;
					// List positions are shifted by one before an inclusive range is passed:
					// firstVisibleItem 3 with 5 visible gives 2..6, while 0 with 5 visible gives
					// 0..3.
					if(firstVisibleItem > 0)
						firstVisibleItem = firstVisibleItem - 1;
					else if(firstVisibleItem == 0)
						visibleItemCount -= 1;
					adapter.dealHideViews(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
				}
			}
		});
		// Each size is a base value times the UI scale, truncated to int; at scale 1.5 the tab
		// text is 45 px, with 45 px side padding and 15 px top and bottom padding.
		float scale = Manager.getUiScale(this);
		int BASE_TEXTSIZE_OD = 30;
		int textsize_od = (int) (BASE_TEXTSIZE_OD * scale);
		int BASE_PLEFT_OD = 30;
		int pleft_od = (int) (BASE_PLEFT_OD *scale);
		int BASE_PTOP_OD = 10;
		int ptop_od = (int) (BASE_PTOP_OD *scale);
		
		// bringToFront raises the tab bar above its siblings, so the list does not draw over it.
		findViewById(R.id.group_topic_detail_ll_od).bringToFront();
		tv_odAll = (TextView) findViewById(R.id.group_topic_detail_tv_odall);
		tv_odAll.setOnClickListener(this);
		tv_odAll.setSelected(true);
		tv_odAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_od);
		tv_odAll.setPadding(pleft_od, ptop_od, pleft_od, ptop_od);
		tv_odOwner = (TextView) findViewById(R.id.group_topic_detail_tv_odowner);
		tv_odOwner.setOnClickListener(this);
		tv_odOwner.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_od);
		tv_odOwner.setPadding(pleft_od, ptop_od, pleft_od, ptop_od);
		tv_odNew = (TextView) findViewById(R.id.group_topic_detail_tv_odnew);
		tv_odNew.setOnClickListener(this);
		tv_odNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_od);
		tv_odNew.setPadding(pleft_od, ptop_od, pleft_od, ptop_od);
		// The data container stays hidden until the handler's case 200 shows it after the first
		// successful topic load.
		findViewById(R.id.group_topic_detail_data).setVisibility(View.GONE);
		// The limit editor covers the layout below the title bar and is opened by the limit
		// button, for managers only.
		limitView = new GroupChangeTopicLimitView(getApplicationContext(), scale, this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = TitleBarView.height;
		limitView.setLayoutParams(params);
		mainLayout.addView(limitView);
		loadingBar = XbLoadingBar.build(mainLayout, this);
		// The first load waits 150 ms on the worker thread before its request; retries pass 0.
		loadTopicDetail(150);
	}
	
	
	@Override
	protected void onResume() {
		// The loading bar, book box and message box are rebuilt on each resume; bookBox and msgBox
		// are first created here, and onKeyDown and the dialogs use them.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		bookBox = XbBookBox.build(mainLayout, this);
		msgBox = XbMessageBox.build(mainLayout, this);
		// pauseUnRegistReceiver in onPause undoes this registration.
		resumeRegistReceiver();
		super.onResume();
	}


	@Override
	protected void onPause() {
		pauseUnRegistReceiver();
		super.onPause();
	}


	@Override
	public String getTongjiPageName() {
		return "圈子-话题详情";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by the first overlay that closes, tried in the order popup, book box,
		// limit view; the default back handling runs only when none of them does.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
			if(popupView.hideOption() || bookBox.onKeyDown(keyCode, event) || limitView.hide())
				return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void optionClick(int code) {
		// The option popup is closed before any action starts.
		popupView.hideOption();
		switch (code) {
		// BTN_ID_OPTION_PHOTO picks from the album, BTN_ID_OPTION_CAMERA takes a photo.
		case TopicPopupView.BTN_ID_OPTION_PHOTO:
			// GET_CONTENT asks for any image from the external images store, and the pick comes
			// back to onActivityResult under REQUEST_CODE_ALBUM.
			Intent innerIntent = new Intent("android.intent.action.GET_CONTENT", null);
			innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_TYPE_FILTER);
			startActivityForResult(innerIntent, REQUEST_CODE_ALBUM);
			break;
		case TopicPopupView.BTN_ID_OPTION_CAMERA:
			// The name is the current time in milliseconds plus .jpg. Any old file with that name
			// is deleted, so a leftover cannot pass the exists check in onActivityResult.
			mCameraFile = System.currentTimeMillis() + ".jpg";
			File t = new File(Constant.PATH_GROUP_CAMERA_TEMP, mCameraFile);
			if (t.exists()) {
				t.delete();
			} 
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write to that file, and the shot is then read from the
			// file, not from the result intent.
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(t));
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
			break;
		
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				// A camera result is accepted only when the named file now exists; otherwise an
				// error box is shown, if msgBox has been built.
				if(mCameraFile!=null){
					File t = new File(Constant.PATH_GROUP_CAMERA_TEMP, mCameraFile);
					if(t.exists()){
						replyView.addBitmap(t.getAbsolutePath());
						return;
					}
				}
				if(msgBox!=null){
					msgBox.showMessageBox("出错提示", "拍照出错，照片文件没能成功保存", null,
							"我知道了",null, null, true, true,
							0xff9ad36a,
							0xffaaaaaa,
							0xff9ad36a);
				}
				
			} else if (requestCode == REQUEST_CODE_ALBUM) {
				// An album result with no intent is dropped silently.
				if (null == data) {
					return;
				}
				// The picked content URI is resolved to a file, and its path is handed to the
				// reply box.
				File f = GroupUtils.getFileByUri(data.getData(), this);
				replyView.addBitmap(f.getAbsolutePath());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Send first hides the keyboard and the face and image panels, then publishes only when
		// the reply box allows posting, which updateViewOnLimitChange turns off for limit 2.
		if(v.getId() == R.id.group_topic_detail_reply_send){
			replyView.hideImm();
			replyView.hideFaceView();
			replyView.hideImgView();
			if(replyView.isPostEnabled())
				publishPost();
			else
				Toast.makeText(this, "该话题禁止回复", Toast.LENGTH_LONG).show();
		}else if(v.getId() == R.id.group_topic_detail_header_collect){
			// Collect and like each request the opposite of the current state; the handler updates
			// topic and the icons only after the server confirms.
			collect(!topic.isCollect);
		}else if(v.getId() == R.id.group_topic_detail_header_like){
			like(!topic.isLike);
		}else if(v.getId() == R.id.group_topic_detail_header_limit){
			// The limit editor opens only for the group owner or a listed manager.
			if(isManager())
				limitView.show(topic.getLimit());
		}else if(v.getId() == R.id.group_topic_detail_header_del){
			delTopic(topic.getOrid());
		}else if(v.getId() == R.id.group_topic_detail_tv_odall){
			// Tapping the tab that is already current does nothing.
			if(condition.type == 0)
				return;
			// A switch snapshots condition, sets the new type, resets floor to 0 when posts are
			// loaded, and reloads with clear true, so the handler replaces the rows rather than
			// appending. While a load is running it only shows a toast.
			if(!loading){
				tv_odAll.setSelected(true);
				tv_odOwner.setSelected(false);
				tv_odNew.setSelected(false);
				copyCondition.update(condition);
				condition.type = 0;
				// A visible failed view means the topic itself never loaded, so this tab retries
				// the full topic load instead of the post list.
				if(failedView.getVisibility() == View.VISIBLE)
					loadTopicDetail(0);
				else{
					if(topic.posts.size()>0)
						condition.setFloor(0);
					loadPostByCondition(true);
				}
			}else{
				Toast.makeText(this, "数据加载中，请稍等", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.group_topic_detail_tv_odowner){
			if(condition.type == 1)
				return;
			if(!loading){
				tv_odOwner.setSelected(true);
				tv_odAll.setSelected(false);
				tv_odNew.setSelected(false);
				copyCondition.update(condition);
				condition.type = 1;
				if(topic.posts.size()>0)
					condition.setFloor(0);
				loadPostByCondition(true);
			}else{
				Toast.makeText(this, "数据加载中，请稍等", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.group_topic_detail_tv_odnew){
			if(condition.type == 2)
				return;
			if(!loading){
				tv_odNew.setSelected(true);
				tv_odAll.setSelected(false);
				tv_odOwner.setSelected(false);
				copyCondition.update(condition);
				condition.type = 2;
				if(topic.posts.size()>0)
					condition.setFloor(0);
				loadPostByCondition(true);
			}else{
				Toast.makeText(this, "数据加载中，请稍等", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.group_topic_detail_ll_getfailed){
			// Tapping the failed view retries the full topic load with no delay.
			loadTopicDetail(0);
		}
	}
	
	/**
	 * Asks for confirmation, then deletes on a pool thread; on success the handler closes the
	 * screen, and on failure it shows the message.
	 */
	private void delTopic(final String id){
		msgBox.showMessageBox("删除", "确定删除该话题？", "确定删除", "取消删除",
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						msgBox.dismiss();
						showProgressDialog("正在删除话题···", false);
						ManagerInterface.threadPool.execute(new Runnable() {
							
							@Override
							public void run() {
								ResponseMessage rm = GroupService.getInstance().delTopic(id);
								// Every request here follows the same pattern: status 200 with
								// result 0 is success, status 200 with another result passes the
								// server message, and any other status or a null response is
								// reported as a network failure.
								if(rm!=null&&rm.getStatusCode() == 200){
									if(rm.getResult() == 0){
										uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELTOPIC_SUCCEED).sendToTarget();
									}else{
										uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELTOPIC_FAILED, "删除话题失败："+rm.getMessage()).sendToTarget();
									}
								}else{
									uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELTOPIC_FAILED, "由于网络原因删除话题失败").sendToTarget();
								}
							}
						});
					}
				}, null, true, true,
				0xff9ad36a,
				0xffaaaaaa,
				0xff9ad36a);
	}
	
	@Override
	public void changeLimit(final int limit){
		showProgressDialog("请稍等···", false);
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				ResponseMessage rm = GroupService.getInstance().setTopicLimit(topicId, limit);
				if(rm!=null&&rm.getStatusCode() == 200){
					if(rm.getResult() == 0){
						topic.setLimit(limit);
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SETLIMIT_SUCCEED).sendToTarget();
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SETLIMIT_FAILED, "操作失败："+rm.getMessage()).sendToTarget();
					}
				}else{
					uiHandler.obtainMessage(UIHandler.MSG_WHAT_SETLIMIT_FAILED, "由于网络原因操作失败！").sendToTarget();
				}
			}
		});
	}
	
	/**
	 * synchronized makes the loading check and set one step against the other synchronized loader.
	 */
	private synchronized void loadTopicDetail(final int delay){
		if(!loading){
			loading = true;
			// arg1 is 0 here, so the handler hides the failed view and shows the loading bar.
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
			ManagerInterface.threadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					if(delay > 0){
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					// getTopicDetail fills topic in place for the current tab type; result 0 is
					// sent as message 200, which the handler renders into the header and list.
					ResponseMessage rm = GroupService.getInstance().getTopicDetail(topicId, condition.type, topic);
					if (rm != null && rm.getStatusCode() == 200) {
						if (rm.getResult() == 0) {
							uiHandler.obtainMessage(200).sendToTarget();
						}else{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, rm.getMessage()).sendToTarget();
						}
					} else{
						// -1 is the handler's network-failure case.
						uiHandler.sendEmptyMessage(-1);
					}
					// This flag is cleared on the worker after the result has been queued, whereas
					// loadPostByCondition's flag is cleared by the handler.
					loading = false;
				}
			});
		}
	}
	
	/**
	 * Rolls condition back to the snapshot from the last switch and reselects the matching tab.
	 * For example, on tab 0 a tap on the owner tab stores type 0 and sets 1; if that load fails,
	 * type returns to 0 and tv_odAll is selected again.
	 */
	private void loadFailed(){
		condition.update(copyCondition);
		if(condition.type == 0){
			tv_odAll.setSelected(true);
			tv_odOwner.setSelected(false);
			tv_odNew.setSelected(false);
		}else if(condition.type == 1){
			tv_odAll.setSelected(false);
			tv_odOwner.setSelected(true);
			tv_odNew.setSelected(false);
		}else if(condition.type == 2){
			tv_odAll.setSelected(false);
			tv_odOwner.setSelected(false);
			tv_odNew.setSelected(true);
		}
	}
	
	/**
	 * Owner and managers always see the limit button. Other users see it only at limit 2, which
	 * also disables posting, and limits 0 and 1 hide it and enable posting again. The icon and
	 * text then follow limits 0 to 2, and any other value leaves them unchanged.
	 */
	public void updateViewOnLimitChange(){
		if(isManager())
			tv_limit.setVisibility(View.VISIBLE);
		else{
			if(topic.getLimit() == 2){
				tv_limit.setVisibility(View.VISIBLE);
				replyView.setPostEnabled(false);
			}else{
				tv_limit.setVisibility(View.GONE);
				replyView.setPostEnabled(true);
			}
			
		}
		if(topic.getLimit() == 1){
			tv_limit.setCompoundDrawables(drawable_limit_only, null, null, null);
			tv_limit.setText(Topic.getLimitName(1));
		}else if(topic.getLimit() == 0){
			tv_limit.setCompoundDrawables(drawable_limit_open, null, null, null);
			tv_limit.setText(Topic.getLimitName(0));
		}else if(topic.getLimit() == 2){
			tv_limit.setCompoundDrawables(drawable_limit_closepost, null, null, null);
			tv_limit.setText(Topic.getLimitName(2));
		}
	}
	
	private void showFailedView(String txt){
		failedTextView.setText(txt);
		failedView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * One dialog is created once and reused; it cannot be cancelled, so it stays up until
	 * dismissProgressDialog, and calling this while it is showing only changes its message.
	 */
	private void showProgressDialog(String message, boolean indeterminate){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		if(!progressDialog.isShowing())
			progressDialog.show();
	}
	
	private void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	/**
	 * The reply box is cleared only when a target was set, so a plain draft survives scrolling.
	 */
	private void checkTarget(){
		replyView.hideImm();
		replyView.hideFaceView();
		replyView.hideImgView();
		if(targetId != null){
			targetId = null;
			replyView.clearContent(null);
		}
	}
	
	/**
	 * doInBackground only queues the same fetch as loadTopicDetail, without the delay, and
	 * returns. onPostExecute therefore ends the pull indicator once the request is queued, not
	 * when it finishes. arg1 1 keeps the loading bar hidden.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			if(!loading){
				loading = true;
				uiHandler.obtainMessage(UIHandler.MSG_WHAT_START_NETWORK, 1, 0).sendToTarget();
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						ResponseMessage rm = GroupService.getInstance().getTopicDetail(topicId, condition.type, topic);
						if (rm != null && rm.getStatusCode() == 200) {
							if (rm.getResult() == 0) {
								uiHandler.obtainMessage(200).sendToTarget();
							}else{
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, rm.getMessage()).sendToTarget();
							}
						} else{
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
	
	@Override
	public void loadingMoreData(){
		// The next page starts from the floor of the last loaded post; with no posts loaded the
		// floor is left as it is.
		if(topic.posts.size()>0)
			condition.setFloor(topic.posts.get(topic.posts.size() - 1).floor);
		loadPostByCondition(false);
	}
	
	/**
	 * clear true replaces the list (tab switches and after posting), and false appends a page; the
	 * flag travels to the handler as arg2.
	 */
	private synchronized void loadPostByCondition(final boolean clear){
		if(!loading){
			loading = true;
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_MORE);
			ManagerInterface.threadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					ResponseMessage rm = GroupService.getInstance().getPostListByCondition(condition, morePosts);
					boolean hasData = false;
					if(rm!=null&&rm.getStatusCode() == 200){
						if(rm.getResult() == 0){
							// arg1 tells endLoading whether more rows may follow, and obj is the
							// footer text; both failure paths leave hasData false.
							hasData = morePosts.size() > 0;
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_MORE_SUCCEED, hasData?1:0, clear?1:0,(hasData?"加载更多···":"没有更多回复内容~")).sendToTarget();
						}else{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_MORE_FAILED, hasData?1:0, clear?1:0, rm.getMessage()).sendToTarget();
						}
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_MORE_FAILED, hasData?1:0, clear?1:0,"由于网络原因加载失败").sendToTarget();
					}
					// loading is cleared on the UI thread once the result message has been
					// handled, so no new load starts while morePosts is still in use.
				}
			});
		}
	}
	
	@Override
	public void setTarget(String id, String name){
		// A new target resets the reply box with a prompt naming the person replied to; tapping
		// the same target again keeps the draft. Editing starts in both cases. id must not be
		// null, since equals is called on it.
		if(!id.equals(targetId)){
			targetId = id;
			replyView.clearContent("回复" + name);
		}
		replyView.startEdit();
	}
	
	private void like(final boolean like){
		showProgressDialog("请稍等···", false);
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				ResponseMessage rm = GroupService.getInstance().likeTopic(topicId, like);
				if(rm!=null&&rm.getStatusCode() == 200){
					if(rm.getResult() == 0){
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_LIKE_SUCCEED, like?1:0, 0, null).sendToTarget();
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_LIKE_FAILED, "操作失败："+rm.getMessage()).sendToTarget();
					}
				}else{
					uiHandler.obtainMessage(UIHandler.MSG_WHAT_LIKE_FAILED, "由于网络原因操作失败").sendToTarget();
				}
			}
		});
	}
	
	private void collect(final boolean collect){
		// A checkUser result of 1 shows the login prompt and sends nothing.
		if(GroupUtils.checkUser() == 1)
		{
			msgBox.showToLogin(this, "您还没有登录！");
			return;
		}
		showProgressDialog("请稍等···", false);
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				ResponseMessage rm = GroupService.getInstance().collectTopic(topicId, collect);
				if(rm!=null&&rm.getStatusCode() == 200){
					if(rm.getResult() == 0){
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_COLLECT_SUCCEED, collect?1:0, 0, null).sendToTarget();
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_COLLECT_FAILED, "操作失败："+rm.getMessage()).sendToTarget();
					}
				}else{
					uiHandler.obtainMessage(UIHandler.MSG_WHAT_COLLECT_FAILED, "由于网络原因操作失败").sendToTarget();
				}
			}
		});
	}
	private void publishPost() {
		// Posting passes three gates in order: login, membership of the topic's group (offering
		// joinGroup when not joined), then the request on a pool thread.
		final int result = GroupUtils.checkUser();
		if (result == 1) {
			msgBox.showToLogin(this, "您还没有登录！");
			return;
		} 
		
		if (!JoinedGroup.isJoined(topic.groupId)) {
			msgBox.showMessageBox("温馨提示", "加入圈子后才能发帖哦~", "暂不加入", "立即加入", null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							msgBox.dismiss();
							Group g = new Group();
							g.setOrid(topic.groupId);
							g.setName(topic.groupName);
							joinGroup(g);
						}
					}, true, true, 0xff9ad36a,
					0xffaaaaaa,
					0xff9ad36a);
			return;
		}
		showProgressDialog("提交回复", false);
		ManagerInterface.threadPool.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// The content is checked on the worker: if it is null or blank once
							// spaces are removed, the dialog is dismissed and a toast shown, with
							// arg1 0, which is Toast.LENGTH_SHORT.
							if (replyView.getContent() == null|| replyView.getContent().replace(" ", "").equals("")) {
								uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_DISMISS_PROGRESSDIALOG);
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_TOAST, 0, 0, "回复内容不能为空！").sendToTarget();
								return;
							}
							// Sends the account's suberId, the topic, the current reply target,
							// the text and the attached image paths.
							String resultStr = GroupService.getInstance().publishPost(
											Manager.accountInfo.getSuberId(),topicId, targetId, null, 0,replyView.getContent(),replyView.bitmapPaths,0);
							// the reply text is scanned by hand for its result code and message
							String code = resultStr.substring(resultStr.indexOf("\"result\":") + 9,resultStr.indexOf(",\""));
							// For a reply starting {"result":0,"message":..., the result key
							// starts at index 1, so the code begins at 1+9=10 and the first ," is
							// at 11, giving "0". The offsets 9 and 10 are the lengths of "result":
							// and message":". A missing key makes substring throw, and the outer
							// catch reports a plain failure.
							if (code.equals("10009")) {
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_POST_FAILED, resultStr.substring(resultStr.indexOf("message\":\"") + 10,resultStr.indexOf("\"}"))).sendToTarget();
								} else if (code.equals("0")) {
									uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_POST_SUCCESS);
							} else {
								// For any other code the server message is used if it can be cut
								// out; otherwise only the -_- prefix is shown.
								String exp = "";
								try{
									exp = resultStr.substring(resultStr.indexOf("message\":\"") + 10,resultStr.indexOf("\"}"));
								} catch (Exception e2) {
									// no message in the reply, show the plain failure
								}
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_POST_FAILED,"-_-" + exp).sendToTarget();
							}
						}  catch (Exception e) {
							e.printStackTrace();
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_POST_FAILED,"-_-").sendToTarget();
						}

					}
				});
	}
	
	/**
	 * Joins on a pool thread; on success JoinedGroup records the group, so the next publishPost
	 * passes the membership check, and the welcome text depends on result.isAgain. The progress
	 * dialog is raised through the handler.
	 */
	public void joinGroup(final Group group){
		final String name = group.getName();
		String str = "正在加入:" + name;
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG, str).sendToTarget();
			ManagerInterface.threadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					ResponseMessage resultMessage = GroupService.getInstance().joinGroup(true, group.getOrid(), group.getName(), null);
					if(resultMessage!=null && resultMessage.getStatusCode() == 200){
						if(resultMessage.getResult()==0){
							JoinResult result = (JoinResult) resultMessage.getObj();
							StringBuilder sb = new StringBuilder();
							if(result.isAgain)
								sb.append(name)
								.append(": ")
								.append("欢迎您回来 ^_^");
							else
								sb.append(name)
								.append(": ")
								.append("欢迎您的加入 ^_^");
							JoinedGroup.join(group, true);
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_SUCCEED,
									sb.toString()).sendToTarget();
							// A returning member who went up a level gets a second, long toast 300
							// ms later; arg1 carries the duration.
							if(result.isAgain && result.upgrade){
								Message msg = new Message();
								msg.what = UIHandler.MSG_WHAT_SHOW_TOAST;
								msg.arg1 = Toast.LENGTH_LONG;
								msg.obj = name +": 恭喜您" +result.level+"级了！";
								uiHandler.sendMessageDelayed(msg, 300);
							}
						}else{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED,
									"加入失败:" + resultMessage.getMessage()
											+ "，稍后再试试吧").sendToTarget();
						}
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED,
								"由于网络原因加入失败，稍后再试试吧").sendToTarget();
					}
					
				}
			});
		

	}
	
	public void resumeRegistReceiver() {
		// The receiver is created once and reused; link type 48 opens the book box's expert view,
		// and any other type starts the resource activity.
		if(xbResOutlinkReceiver==null){
			xbResOutlinkReceiver = new XbResOutlinkReceiver(
					new XbResOutlinkReceiver.CallBack() {
						@Override
						public void onLinkClick(int type, String orid) {
							XBResourceInfo resourceInfo;
							resourceInfo = new XBResourceInfo(type);
							resourceInfo.setOrid(orid);
							switch (type){
							case 48:
								bookBox.showExpertBox(resourceInfo);
								break;
							default:
								XbResourceType.startResourceActivity(GroupTopicDetail.this, resourceInfo);
								break;
							}
						}
					});
		}
		xbResOutlinkReceiver.register(this);
	}

	public void pauseUnRegistReceiver() {
		xbResOutlinkReceiver.unRegister(this);
	}
	
	private static final int BASE_PADDINGV = 25;
	private static final int BASE_PADDINGH = 17;
	/**
	 * Inflates the list header, wires its buttons to this activity, and prepares the drawables the
	 * handler swaps on like, collect and limit changes. At scale 1.5, paddingh is 25, paddingv is
	 * 37, the title is 60 px and other text 42 px.
	 */
	private ViewGroup getHeaderView(){
		float scale = Manager.getUiScale(this);
		int paddingh = (int) (BASE_PADDINGH * scale);
		int paddingv = (int) (BASE_PADDINGV * scale);
		ViewGroup v = (ViewGroup) View.inflate(this, R.layout.group_topic_detail_header, null);
		v.findViewById(R.id.group_topic_detail_header_ll_title).setPadding(paddingh, paddingv, paddingh, paddingh);
		iconHot = (ImageView) v.findViewById(R.id.group_topic_detail_header_hot);
		iconNew = (ImageView) v.findViewById(R.id.group_topic_detail_header_new);
		iconQuality = (ImageView) v.findViewById(R.id.group_topic_detail_header_quality);
		iconRecommend = (ImageView) v.findViewById(R.id.group_topic_detail_header_recommend);
		int BASE_PADDING = 7;
		int padding_Drawable = (int) (BASE_PADDING * scale);
		Resources r = getResources();
		iconHot.setPadding(padding_Drawable, paddingh / 2, 0, 0);
		iconHot.setImageBitmap(Manager.decodeBitmap(r, R.drawable.group_detail_hot));
		iconNew.setPadding(padding_Drawable, paddingh / 2, 0, 0);
		iconNew.setImageBitmap(Manager.decodeBitmap(r, R.drawable.group_detail_new));
		iconQuality.setPadding(padding_Drawable, paddingh / 2, 0, 0);
		iconQuality.setImageBitmap(Manager.decodeBitmap(r, R.drawable.group_detail_quality));
		iconRecommend.setPadding(padding_Drawable, paddingh / 2, 0, 0);
		iconRecommend.setImageBitmap(Manager.decodeBitmap(r, R.drawable.group_detail_commend));
		tv_topicname = (TextView) v.findViewById(R.id.group_topic_detail_header_topicname);
		int BASE_TEXTSIZE = 40;
		tv_topicname.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE * scale);
		tv_topicname.setTextColor(0xff333333);
		float textsize_other = 28 * scale;
		int color_other = 0xff999999;
		int paddingDrawable = (int) (7 * scale);
		tv_collect = (TextView) v.findViewById(R.id.group_topic_detail_header_collect);
		tv_collect.setPadding(paddingh/2, paddingh, paddingh/2, paddingh);
		tv_collect.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_collect.setCompoundDrawablePadding(paddingDrawable);
		tv_collect.setTextColor(color_other);
		tv_collect.setOnClickListener(this);
		tv_like = (TextView) v.findViewById(R.id.group_topic_detail_header_like);
		tv_like.setPadding(paddingh/2, paddingh, paddingh/2, paddingh);
		tv_like.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_like.setCompoundDrawablePadding(paddingDrawable);
		tv_like.setTextColor(color_other);
		tv_like.setOnClickListener(this);
		tv_postnum = (TextView) v.findViewById(R.id.group_topic_detail_header_postnum);
		tv_postnum.setPadding(paddingh/2, paddingh, paddingh/2, paddingh);
		tv_postnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_postnum.setTextColor(color_other);
		tv_postnum.setCompoundDrawablePadding(paddingDrawable);
		tv_limit = (TextView) v.findViewById(R.id.group_topic_detail_header_limit);
		tv_limit.setPadding(paddingh/2, paddingh, paddingh/2, paddingh);
		tv_limit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_limit.setTextColor(color_other);
		tv_limit.setCompoundDrawablePadding(paddingDrawable);
		tv_limit.setOnClickListener(this);
		tv_del = (TextView) v.findViewById(R.id.group_topic_detail_header_del);
		tv_del.setPadding(paddingh/2, paddingh, paddingh/2, paddingh);
		tv_del.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		tv_del.setTextColor(color_other);
		tv_del.setCompoundDrawablePadding(paddingDrawable);
		tv_del.setOnClickListener(this);
		// The two separator lines are as tall as the small text size.
		v.findViewById(R.id.group_topic_detail_header_line1).getLayoutParams().height = (int) (textsize_other);
		v.findViewById(R.id.group_topic_detail_header_line1).setBackgroundColor(color_other);
		v.findViewById(R.id.group_topic_detail_header_line2).getLayoutParams().height = (int) (textsize_other);
		v.findViewById(R.id.group_topic_detail_header_line2).setBackgroundColor(color_other);
		Bitmap temp = Manager.decodeBitmap(getResources(), R.drawable.group_topic_like);
		drawable_like = new BitmapDrawable(getResources(), temp);
		// setCompoundDrawables draws using the bounds set on the drawable, so each one gets its
		// bitmap's size here.
		drawable_like.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_topic_lick_selected);
		drawable_like_selected = new BitmapDrawable(getResources(), temp);
		drawable_like_selected.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_topic_collect);
		drawable_collect = new BitmapDrawable(getResources(), temp);
		drawable_collect.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_topic_collect_selected);
		drawable_collect_selected = new BitmapDrawable(getResources(), temp);
		drawable_collect_selected.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_limit_only);
		drawable_limit_only = new BitmapDrawable(getResources(), temp);
		drawable_limit_only.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_limit_open);
		drawable_limit_open = new BitmapDrawable(getResources(), temp);
		drawable_limit_open.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_limit_closepost);
		drawable_limit_closepost = new BitmapDrawable(getResources(), temp);
		drawable_limit_closepost.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_topic_icon_del);
		Drawable d = new BitmapDrawable(getResources(), temp);
		d.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		tv_del.setCompoundDrawables(d, null, null, null);
		temp = Manager.decodeBitmap(getResources(), R.drawable.group_post_icon_invalid);
		d = new BitmapDrawable(getResources(), temp);
		d.setBounds(0, 0, temp.getWidth(), temp.getHeight());
		tv_postnum.setCompoundDrawables(d, null, null, null);
		return v;
	}
	/**
	 * With no account the id is -1 and the answer is false; otherwise it is true for the group
	 * owner or any id in the manager list.
	 */
	public boolean isManager(){
		long suberId = Manager.accountInfo != null?Manager.accountInfo.getSuberId():-1;
		boolean result = false;
		if(suberId != -1){
			if(suberId == topic.getGroupOwnerId())
				result = true;
			else{
				long[] ids = topic.getGroupManagerIds();
				if(ids!=null && ids.length>0)
					for(long temp : ids)
						if(suberId == temp){
							result = true;
							break;
						}
			}
		}
		return result;
	}
	/**
	 * Uses the same owner-or-manager test as isManager.
	 */
	public boolean canDelTopic(){
		long suberId = Manager.accountInfo != null?Manager.accountInfo.getSuberId():-1;
		boolean result = false;
		if(suberId != -1){
			if(suberId == topic.getGroupOwnerId())
				result = true;
			else{
				long[] ids = topic.getGroupManagerIds();
				if(ids!=null && ids.length>0)
					for(long temp : ids)
						if(suberId == temp){
							result = true;
							break;
						}
			}
		}
		return result;
	}
	@Override
	public boolean canDelPost(long posterId) {
		long suberId = Manager.accountInfo != null?Manager.accountInfo.getSuberId():-1;
		boolean result = false;
		if(suberId != -1){
			if(suberId == topic.getGroupOwnerId())
				result = true;
			else{
				long[] ids = topic.getGroupManagerIds();
				if(ids!=null && ids.length>0)
					for(long temp : ids)
						if(suberId == temp){
							result = true;
							break;
						}
			}
		}
		return result;
	}
	@Override
	public void delPost(final String postId) {
		msgBox.showMessageBox("删除", "确定删除该回复？", "确定删除", "取消删除",
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						msgBox.dismiss();
						showProgressDialog("正在删除回复···", false);
						ManagerInterface.threadPool.execute(new Runnable() {
							
							@Override
							public void run() {
								ResponseMessage rm = GroupService.getInstance().delPost(postId);
								if(rm!=null&&rm.getStatusCode() == 200){
									if(rm.getResult() == 0){
										uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELPOST_SUCCEED, postId).sendToTarget();
									}else{
										uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELPOST_FAILED, "删除回复失败："+rm.getMessage()).sendToTarget();
									}
								}else{
									uiHandler.obtainMessage(UIHandler.MSG_WHAT_DELPOST_FAILED, "由于网络原因删除回复失败").sendToTarget();
								}
							}
						});
					}
				}, null, true, true,
				0xff9ad36a,
				0xffaaaaaa,
				0xff9ad36a);
	}

	@Override
	public boolean canHidePost(long posterId) {
		long suberId = Manager.accountInfo != null?Manager.accountInfo.getSuberId():-1;
		boolean result = false;
		if(suberId != -1){
			if(suberId == topic.getGroupOwnerId())
				result = true;
			else{
				long[] ids = topic.getGroupManagerIds();
				if(ids!=null && ids.length>0)
					for(long temp : ids)
						if(suberId == temp){
							result = true;
							break;
						}
			}
		}
		return result;
	}
	@Override
	public void hidePost(final Post post) {
		showProgressDialog("请稍等···", false);
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				ResponseMessage rm = GroupService.getInstance().hidePost(post.id, !post.isHide());
				if(rm!=null&&rm.getStatusCode() == 200){
					if(rm.getResult() == 0){
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHIELDPOST_SUCCEED, post).sendToTarget();
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHIELDPOST_FAILED, "操作失败："+rm.getMessage()).sendToTarget();
					}
				}else{
					uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHIELDPOST_FAILED, "由于网络原因屏蔽回复失败，请稍后再试").sendToTarget();
				}
			}
		});
	}

	/**
	 * Holds the activity weakly, so messages arriving after it has been collected are dropped. It
	 * is created in a field initializer, so it runs on the looper of the thread that builds the
	 * activity.
	 */
	private static class UIHandler extends Handler{
		/**
		 * Results of topic loads also use the raw codes 200 for success and -1 for network
		 * failure.
		 */
		protected static final int MSG_WHAT_START_NETWORK = 1;
		protected static final int MSG_WHAT_GET_FAILED = 2;
		protected static final int MSG_WHAT_JOIN_SUCCEED = 3;
		protected static final int MSG_WHAT_JOIN_FAILED = 4;
		protected static final int MSG_WHAT_DISMISS_PROGRESSDIALOG = 8;
		protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 7;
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
		private WeakReference<GroupTopicDetail> ref;
		
		protected UIHandler(GroupTopicDetail act) {
			ref = new WeakReference<GroupTopicDetail>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			GroupTopicDetail act = ref.get();
			if(act!=null){
				Topic t;
				switch (msg.what) {
				case MSG_WHAT_START_NETWORK:
					act.failedView.setVisibility(View.GONE);
					// arg1 1, sent by GetDataTask, skips the loading bar.
					if(msg.arg1 != 1)
						act.loadingBar.show();
					break;
				case MSG_WHAT_GET_FAILED:
					// When the adapter holds more rows than its addition count, the shown content
					// stays and the error goes to a toast; otherwise the failed view offers a
					// retry. The tab is then rolled back.
					if(act.adapter.getCount() > act.adapter.addition)
						Toast.makeText(act, "加载失败："+msg.obj, Toast.LENGTH_LONG).show();
					else
						act.showFailedView("加载失败："+msg.obj+",轻触屏幕重试！");
					act.loadingBar.hide();
					act.loadFailed();
					break;
				case MSG_WHAT_SHOW_PROGRESSDIALOG:
					act.showProgressDialog((String)msg.obj, false);
					break;
				case MSG_WHAT_DISMISS_PROGRESSDIALOG:
					act.dismissProgressDialog();
					break;
				case MSG_WHAT_JOIN_SUCCEED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_JOIN_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_SHOW_TOAST :
					Toast.makeText(act, (String)msg.obj, msg.arg1).show();
					break;
				case MSG_WHAT_POST_SUCCESS :
					act.replyView.clearContent(null);
					act.dismissProgressDialog();
					Toast.makeText(act, "回复成功",  Toast.LENGTH_LONG).show();
					// After a reply, the list switches to the type 2 tab and reloads, replacing
					// its rows; if a load is running, only a toast is shown.
					if(!act.loading){
						act.tv_odNew.setSelected(true);
						act.tv_odAll.setSelected(false);
						act.tv_odOwner.setSelected(false);
						act.copyCondition.update(act.condition);
						act.condition.type = 2;
						if(act.topic.posts.size()>0)
							act.condition.setFloor(0);
						act.loadPostByCondition(true);
					}else
						Toast.makeText(act, "数据加载中，请稍等", Toast.LENGTH_SHORT).show();
					break;
				case MSG_WHAT_POST_FAILED :
					act.dismissProgressDialog();
					Toast.makeText(act, "回复失败："+msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case MSG_WHAT_START_MORE:
					act.adapter.startLoading();
					break;
				case MSG_WHAT_MORE_SUCCEED:
					// arg2 0 appends the page to the adapter and topic.posts; arg2 1 replaces both
					// and sets the adapter again. morePosts is emptied in both cases, ready for
					// the next request, and loading is released here.
					if(msg.arg2==0){
						act.adapter.addPosts(act.morePosts);
						act.topic.posts.addAll(act.morePosts);
						act.morePosts.clear();
					}else{
						act.adapter.setPosts(act.morePosts);
						act.pullToRefreshListView.setAdapter(act.adapter);
						act.topic.posts.clear();
						act.topic.posts.addAll(act.morePosts);
						act.morePosts.clear();
					}
					act.adapter.endLoading(msg.arg1==1 , (String)msg.obj);
					act.loading = false;
					break;
				case MSG_WHAT_MORE_FAILED:
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					// The footer is reset to its loading text, and the tab is rolled back only for
					// replacing loads, because appending a page does not change the type.
					act.adapter.endLoading(false, "加载更多···");
					act.loading = false;
					if(msg.arg2==1)
						act.loadFailed();
					break;
				case MSG_WHAT_LIKE_SUCCEED:
					act.dismissProgressDialog();
					// The like count is adjusted locally with upLikeNum or downLikeNum instead of
					// reloading the topic.
					if(msg.arg1 == 1){
						act.topic.isLike = true;
						act.topic.upLikeNum();
						act.tv_like.setText(act.topic.getLikeNumStr());
						act.tv_like.setCompoundDrawables(act.drawable_like_selected, null, null, null);
					}else{
						act.topic.isLike = false;
						act.topic.downLikeNum();
						act.tv_like.setCompoundDrawables(act.drawable_like, null, null, null);
						act.tv_like.setText(act.topic.getLikeNumStr());
					}
					break;
				case MSG_WHAT_LIKE_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case MSG_WHAT_COLLECT_SUCCEED:
					act.dismissProgressDialog();
					if(msg.arg1 == 1){
						act.topic.isCollect = true;
						act.tv_collect.setCompoundDrawables(act.drawable_collect_selected, null, null, null);
						act.tv_collect.setText("取消收藏");
					}else{
						act.topic.isCollect = false;
						act.tv_collect.setCompoundDrawables(act.drawable_collect, null, null, null);
						act.tv_collect.setText("收藏");
					}
					break;
				case MSG_WHAT_COLLECT_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case MSG_WHAT_DELPOST_SUCCEED:
					act.dismissProgressDialog();
					act.adapter.delPost((String) msg.obj);
					Toast.makeText(act, "删除回复成功！", Toast.LENGTH_SHORT).show();
					break;
				case MSG_WHAT_DELPOST_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case MSG_WHAT_DELTOPIC_SUCCEED:
					act.dismissProgressDialog();
					Toast.makeText(act, "删除话题成功！", Toast.LENGTH_SHORT).show();
					act.finish();
					break;
				case MSG_WHAT_DELTOPIC_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				// Renders the freshly filled topic. The new badge shows when ctime is within
				// 3,600,000 ms (one hour) of now in either direction: created 30 minutes ago shows
				// it, 2 hours ago hides it.
				case 200:
					t = act.topic;
					act.tv_topicname.setText(t.getName());
					act.tv_postnum.setText(StringUtil.getViewNumString(t.postNum));
					act.tv_like.setText(t.getLikeNumStr());
					act.iconHot.setVisibility(t.isHot?View.VISIBLE:View.GONE);
					act.iconNew.setVisibility(Math.abs(System.currentTimeMillis() - t.ctime) < 3600000?View.VISIBLE:View.GONE);
					act.iconQuality.setVisibility(t.isQuality?View.VISIBLE:View.GONE);
					act.iconRecommend.setVisibility(t.isRecommend?View.VISIBLE:View.GONE);
					if(t.isCollect){
						act.tv_collect.setCompoundDrawables(act.drawable_collect_selected, null, null, null);
						act.tv_collect.setText("取消收藏");
					}else{
						act.tv_collect.setCompoundDrawables(act.drawable_collect, null, null, null);
						act.tv_collect.setText("收藏");
					}
					if(t.isLike)
						act.tv_like.setCompoundDrawables(act.drawable_like_selected, null, null, null);
					else
						act.tv_like.setCompoundDrawables(act.drawable_like, null, null, null);
					act.updateViewOnLimitChange();
					if(act.canDelTopic())
						act.tv_del.setVisibility(View.VISIBLE);
					else
						act.tv_del.setVisibility(View.GONE);
					// Posts go to the adapter, the adapter is set on the list again, and the data
					// container is revealed before the loading bar is hidden.
					act.adapter.setPosts(t.posts);
					act.pullToRefreshListView.setAdapter(act.adapter);
					act.findViewById(R.id.group_topic_detail_data).setVisibility(View.VISIBLE);
					act.loadingBar.hide();
					break;
				case MSG_WHAT_SETLIMIT_SUCCEED:
					act.dismissProgressDialog();
					act.updateViewOnLimitChange();
					break;
				case MSG_WHAT_SETLIMIT_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_SHIELDPOST_SUCCEED:
					act.dismissProgressDialog();
					Post p = (Post) msg.obj;
					// The local flip mirrors the state sent by hidePost.
					p.changeHideState();
					act.adapter.notifyDataSetChanged();
					break;
				case MSG_WHAT_SHIELDPOST_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				// Same handling as MSG_WHAT_GET_FAILED, but with a network failure message.
				case -1:
					if(act.adapter.getCount() > act.adapter.addition)
						Toast.makeText(act, "由于网络原因加载失败！", Toast.LENGTH_LONG).show();
					else
						act.showFailedView("加载失败，请检查网络后轻触屏幕重试！");
					act.loadingBar.hide();
					act.loadFailed();
					break;
				default:
					break;
				}
				
				super.handleMessage(msg);
			}
		}
	}
	}
