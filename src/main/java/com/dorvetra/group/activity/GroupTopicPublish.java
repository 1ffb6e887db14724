/*
 * Lets a user compose a topic post for one group, with a title, body, one chosen tag, an optional
 * limit and attached images, and then submits it. onCreate reads the group id and the parallel tag
 * key and value lists from the launching intent and builds the publish layout, title bar and
 * image-source popup. Camera or album results add image paths to the layout. The publish button
 * runs the upload on a worker thread, which reports back only through UIHandler messages, so every
 * dialog, toast and finish happens on the main thread.
 */
package com.dorvetra.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.group.view.PublishRelativeLayout;
import com.dorvetra.group.view.TopicPopupView;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.ting.common.Constant;
import com.dorvetra.ui.TitleBarView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GroupTopicPublish extends BaseActivity implements
		PublishRelativeLayout.Callback, TopicPopupView.PopupOptionClickListener {
	public static final int REQUEST_CODE_ALBUM = 2001;
	public static final int REQUEST_CODE_CAMERA = 2002;

	public static final String INTENT_GROUPID = "com.dorvetra.group.activity.GroupTopicDetail.INTENT_GROUPID";
	public static final String INTENT_TAG_KEYS = "com.dorvetra.group.activity.GroupTopicDetail.INTENT_TAG_KEYS";
	public static final String INTENT_TAG_VALUES = "com.dorvetra.group.activity.GroupTopicDetail.INTENT_TAG_VALUES";
	public static final String INTENT_DEFAULT_LIMIT = "com.dorvetra.group.activity.GroupTopicDetail.INTENT_DEFAULT_LIMIT";
	private PublishRelativeLayout publishView;
	private SparseArray<String> tags;
	private String groupId;
	private UIHandler uiHandler = new UIHandler(this);
	private TopicPopupView popupView;
	private static final String PHOTO_TYPE_FILTER = "image/*";

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 means no limit was passed, so the layout keeps its own default limit.
		int default_limit = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null
				&& bundle.containsKey(INTENT_GROUPID)
				&& bundle.containsKey(INTENT_TAG_KEYS)
				&& bundle.containsKey(INTENT_TAG_VALUES)) {
			groupId = bundle.getString(INTENT_GROUPID);
			@SuppressWarnings("unchecked")
			ArrayList<String> tag_values = (ArrayList<String>) bundle
					.getSerializable(INTENT_TAG_VALUES);
			@SuppressWarnings("unchecked")
			ArrayList<Integer> tag_keys = (ArrayList<Integer>) bundle
					.getSerializable(INTENT_TAG_KEYS);
			int tagCount = 0;
			// Keys and values are paired by index, so the count is used only when both lists
			// match. For example, 3 keys and 2 values gives a count of 0 and the activity
			// finishes.
			if (tag_values.size() == tag_keys.size()) {
				tagCount = tag_values.size();
			}
			if (tagCount == 0) {
				finish();
			}
			// Each key maps to the value at the same index; the tag view is built from this array.
			tags = new SparseArray<String>();
			for (int i = 0; i < tagCount; i++) {
				tags.append(tag_keys.get(i), tag_values.get(i));
			}
		} else {
			finish();
		}

		if(bundle != null){
			if(bundle.containsKey(INTENT_DEFAULT_LIMIT)){
				default_limit = bundle.getInt(INTENT_DEFAULT_LIMIT);
			}
		}
		
		publishView = (PublishRelativeLayout) View.inflate(this,
				R.layout.group_layout_topic_publish, null);
		publishView.setCallback(this);
		publishView.addTagView(tags);
		
		if(default_limit != -1){
			publishView.changeLimit(default_limit);
		}
		setContentView(publishView);

		TitleBarView title_bar = new TitleBarView(this,
				new TitleBarView.TitleBarListener() {
					@Override
					public void onTitleBarClicked(int whichClick) {
						// Click 0 closes the screen. Click 1 first hides the keyboard, face panel
						// and image panel, then starts publishing.
						if (whichClick == 0) {
							GroupTopicPublish.this.finish();
						} else if (whichClick == 1) {
							publishView.hideImm();
							publishView.hideFaceView();
							publishView.hideImgView();
							publishTopic();
						}

					}
				});

		title_bar.title = "发布话题";
		title_bar.optionText = "发帖";
		title_bar.setBackgroundColor(0xFF9AD36A);
		title_bar.setLayoutParams(new RelativeLayout.LayoutParams(
				Manager.getScreenWidth(this), TitleBarView.height));
		((RelativeLayout) findViewById(R.id.group_topic_publish_title))
				.addView(title_bar);

		final RelativeLayout view = (RelativeLayout) findViewById(R.id.group_topic_publish_poplayout);
		popupView = new TopicPopupView(this);
		popupView.setListener(this);
		popupView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The listener stays registered, so on every layout pass the popup is resized to the
		// container's current height.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						popupView.changeHeight(view.getHeight());

					}
				});
		view.addView(popupView);
	}
	
	@Override
	public String getTongjiPageName() {
		return "圈子-发布话题";
	}

	/**
	 * Holds the activity only weakly, so a message that arrives after the activity is gone is
	 * dropped instead of keeping it alive. The handler is created during field setup, so it binds
	 * to the thread that builds the activity.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_DISMISS_PROGRESSDIALOG = 8;

		protected static final int MSG_WHAT_SHOW_TOAST = 9;
		protected static final int MSG_WHAT_PUBLISH_SUCCESS = 10;
		protected static final int MSG_WHAT_PUBLISH_FAILED = 11;
		protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 7;
		private WeakReference<GroupTopicPublish> ref;

		protected UIHandler(GroupTopicPublish act) {
			ref = new WeakReference<GroupTopicPublish>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			GroupTopicPublish act = ref.get();
			if (act != null) {
				switch (msg.what) {
				case MSG_WHAT_SHOW_PROGRESSDIALOG:
					act.showProgressDialog((String) msg.obj, false);
					break;
				case MSG_WHAT_DISMISS_PROGRESSDIALOG:
					act.dismissProgressDialog();
					break;
				case MSG_WHAT_SHOW_TOAST:
					// arg1 is passed as the toast duration. The callers below pass 0, which is
					// Toast.LENGTH_SHORT.
					Toast.makeText(act, (String) msg.obj, msg.arg1).show();
					break;
				case MSG_WHAT_PUBLISH_SUCCESS:
					act.publishView.clearContent(null);
					act.dismissProgressDialog();
					Toast.makeText(act, "发布成功", Toast.LENGTH_LONG).show();
					// Result code 1 tells the launching screen that a post was created.
					act.setResult(1);
					act.finish();
					break;
				case MSG_WHAT_PUBLISH_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, "发布失败：" + msg.obj, Toast.LENGTH_SHORT)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	@Override
	public void showViewSelectedImage() {
		popupView.showImageView();
	}

	private String mCameraFile;

	@Override
	public void optionClick(int option) {
		popupView.hideOption();
		switch (option) {
		case TopicPopupView.BTN_ID_OPTION_CAMERA:
			// The file is named after the current millisecond time. The name is kept in
			// mCameraFile so that onActivityResult can find the same file later.
			mCameraFile = System.currentTimeMillis() + ".jpg";
			File file = new File(Constant.PATH_GROUP_CAMERA_TEMP + mCameraFile);
			// Any existing file with that name is removed, so that a file found later must come
			// from this capture.
			if (file.exists()) {
				file.delete();
			}

			Intent it_camera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			it_camera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
			startActivityForResult(it_camera, REQUEST_CODE_CAMERA);
			break;
		case TopicPopupView.BTN_ID_OPTION_PHOTO:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(PHOTO_TYPE_FILTER);
			startActivityForResult(intent, REQUEST_CODE_ALBUM);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_CAMERA) {
			// The result code is not checked. A photo is added only if the camera actually wrote
			// the file.
			File file = new File(Constant.PATH_GROUP_CAMERA_TEMP + mCameraFile);
			if (file.exists()) {
				publishView.addBitmap(file.getAbsolutePath());
			}
		} else if (requestCode == REQUEST_CODE_ALBUM && data != null) {

			Uri uri = data.getData();
			// Converts the picked content Uri to a file, and its absolute path is added like a
			// camera photo.
			File file_album = GroupUtils.getRealFilePath(this, uri);
			publishView.addBitmap(file_album.getAbsolutePath());

		}
	}

	private void publishTopic() {
		// The dialog is shown on the main thread before the work starts. Each branch below
		// dismisses it through the handler.
		showProgressDialog("发布话题", false);
		ManagerInterface.threadPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Checks run in order, title, then content, then tag, and only the first
					// failure is reported. A title of only spaces counts as empty.
					if (publishView.getTitle() == null
							|| publishView.getTitle().replace(" ", "")
									.equals("")) {
						uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_DISMISS_PROGRESSDIALOG);
						uiHandler
								.obtainMessage(UIHandler.MSG_WHAT_SHOW_TOAST, 0,
										0, "请输入标题！").sendToTarget();
					} else if (publishView.getContent() == null
							|| publishView.getContent().replace(" ", "")
									.equals("")) {
						uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_DISMISS_PROGRESSDIALOG);
						uiHandler.obtainMessage(
								UIHandler.MSG_WHAT_SHOW_TOAST, 0, 0,
								"回复内容不能为空！").sendToTarget();
					} else {
						// A tag id of 0 means no tag has been chosen yet.
						if (publishView.currentTagId == 0) {
							uiHandler
									.sendEmptyMessage(UIHandler.MSG_WHAT_DISMISS_PROGRESSDIALOG);
							uiHandler.obtainMessage(
									UIHandler.MSG_WHAT_SHOW_TOAST, 0, 0,
									"请选择一个标签！").sendToTarget();
						} else {
							String result = GroupService.getInstance()
									.publishPost(
											Manager.accountInfo.getSuberId(),
											null, groupId,
											publishView.getTitle(),
											publishView.currentTagId,
											publishView.getContent(),
											publishView.bitmapPaths,
											publishView.getCurrentLimitId());
							// the response is JSON; the result code is cut out of the raw text
							String res_code = result.substring(
									result.indexOf("\"result\":") + 9,
									result.indexOf(",\""));
							// For code 10009 the server message is shown: the 10 characters of
							// message":" are skipped, and the text up to the first "} is taken.
							if (res_code.equals("10009")) {
								uiHandler
										.obtainMessage(
												UIHandler.MSG_WHAT_PUBLISH_FAILED,
												result.substring(result
														.indexOf("message\":\"") + 10,
														result.indexOf("\"}")))
										.sendToTarget();
							} else if (res_code.equals("0")) {
								uiHandler
										.sendEmptyMessage(UIHandler.MSG_WHAT_PUBLISH_SUCCESS);
							} else {
								// Any other code shows a fixed placeholder text instead of the
								// server message.
								uiHandler.obtainMessage(
										UIHandler.MSG_WHAT_PUBLISH_FAILED, "-_-")
										.sendToTarget();
							}
						}
					}
				} catch (Exception e) {
					uiHandler.obtainMessage(
							UIHandler.MSG_WHAT_PUBLISH_FAILED, "-_-")
							.sendToTarget();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * One dialog is created lazily and reused, with only its message updated. It cannot be
	 * cancelled, so it stays up until a handler message dismisses it.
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
		// Safe to call before any dialog exists or when it is already hidden, since the validation
		// and failure paths may dismiss it more than once.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
