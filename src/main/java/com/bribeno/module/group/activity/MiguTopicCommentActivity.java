/*
 * Screen for writing a comment, which may carry up to three images, or a text-only reply, with the
 * whole view tree built in code. onCreate reads the mode and target ids from the launching Intent
 * before building the layout, because the layout reads them. The send button checks the input and
 * then hands the work to a background task. When images are present, the shared ActivityHandler
 * runs a chain: fetch an upload key, upload each entry of imageList in turn (tracked by
 * uploadIndex), then call sendComment. The handler also drives the progress dialog, shows error
 * toasts, and finishes the activity with a success flag once a submission completes.
 */
package com.bribeno.module.group.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.bean.GroupResultBean;
import com.dorvetra.common.Constant;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.AliOSSHelper;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.ViewUtils;
import com.bribeno.module.group.view.TopicPopupView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑页面
 */
public class MiguTopicCommentActivity extends BaseActivity implements View.OnClickListener, TopicPopupView.OptionListener{

	/**
	 * Intent extra keys for callers; the INTENT_COMMENT_IS_SUC flag is put on the result Intent
	 * when a submission completes.
	 */
	public static final String	INTENT_TYPE = "com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_TYPE";
	public static final String	INTENT_ID = "com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_ID";
	public static final String	INTENT_REPLYSUBERID = "com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_REPLYSUBERID";
	public static final String	INTENT_REPLYSUBERNAME = "com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_REPLYSUBERNAME";
	public static final String	INTENT_COMMENT_IS_SUC = "com.bribeno.module.group.activity.MiguTopicCommentActivity.INTENT_COMMENT_IS_SUC";
	/**
	 * Values for the INTENT_TYPE extra. Any value other than TYPE_COMMENT is treated as a reply by
	 * every branch below.
	 */
	public static final int		TYPE_COMMENT = 0;	// 评论
	public static final int		TYPE_REPLY = 1; 	// 回复

	/** 图库 */
	public static final int REQUEST_PICK_IMAGE = 2001;
	/** 相机取图 */
	public static final int	 REQUEST_CAPTURE_IMAGE = 2002;

	private Context		context;
	/**
	 * Nothing in this class assigns this field.
	 */
	GroupResultBean		groupResult;	// 圈子详情
	/**
	 * Pixel side length of each square image slot, set in onCreate as 150 times the display scale.
	 */
	int					imageSize;
	private Activity	hostActivity;
	private RelativeLayout rootLayout; // 最底层容器
	TopicPopupView popupView;

	/**
	 * Holds the comment or reply text; both send paths read it when the user presses send.
	 */
	private EditText contentEdit;              // 编辑区域
	/**
	 * Horizontal row holding the image items followed by the add-image button; only shown in
	 * comment mode.
	 */
	private LinearLayout imageContainer;

	/**
	 * Layout params shared by the add button and every image item, so all slots have the same size
	 * and margins.
	 */
	private LinearLayout.LayoutParams imageLayoutParams;

	private XbMessageBox imagePicker;
	private ImageView backButton;  // 返回按钮
	private TextView sendButton;   // 发布按钮
	private ImageView addImageButton;  // 加号图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// type, id and the reply fields must be set before buildLayout runs, because buildLayout
		// picks titles, hints and image-row visibility from them.
		type = intent.getIntExtra(INTENT_TYPE, TYPE_COMMENT);
		id = intent.getIntExtra(INTENT_ID, 0);
		// The reply fields keep their defaults (0 and "") unless the caller supplied them.
		if(intent.hasExtra(INTENT_REPLYSUBERID)){
			replySuberId = intent.getIntExtra(INTENT_REPLYSUBERID, 0);
		}
		if(intent.hasExtra(INTENT_REPLYSUBERNAME)){
			replySuberName = intent.getStringExtra(INTENT_REPLYSUBERNAME);
		}

		hostActivity = this;
		// Most child views in buildLayout are created with this base context, not with the
		// activity.
		context = getBaseContext();
		rootLayout = new RelativeLayout(this);
		removeClickListener = new ImageRemoveClickListener(this);

		// With a scale of 2, imageSize is 300 px and padding3 is 30 px, giving 60 px top and
		// bottom margins and 30 px side margins on each image slot.
		imageSize = (int)(150* AppServices.getScale(this));
		int padding3 = (int)(15* AppServices.getScale(this));
		imageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		imageLayoutParams.topMargin = padding3 *2;
		imageLayoutParams.bottomMargin = padding3 *2;
		imageLayoutParams.rightMargin = padding3;
		imageLayoutParams.leftMargin = padding3;

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		// Filled from the image row by submitWithImages and read by the upload chain in
		// ActivityHandler.
		imageList = new ArrayList<ImageItem>();

		buildLayout(rootLayout);
		rootLayout.setBackgroundColor(Color.WHITE);
		ViewUtils.setupRoot(this, rootLayout);
		setContentView(rootLayout);

		// One third of the screen height.
		maxContentHeight = AppServices.getScreenHeight(this)/3;
	}

	/**
	 * 构建页面
	 */
	private void buildLayout(RelativeLayout rootLayout){
		// Layout constants are in design units and are multiplied by this scale. For example,
		// TOPIC_HEADER_HEIGHT 90 at scale 2 gives a 180 px header.
		float density = AppServices.getScale(this);
		
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
		);
		
		rootLayout.setLayoutParams(rootLayoutParams);

		// 标题栏
		RelativeLayout headlayout = new RelativeLayout(context);
		headlayout.setId(R.id.migu_grouptopic_publish_headlayout);
		RelativeLayout.LayoutParams headlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int)(TOPIC_HEADER_HEIGHT*density));
		headlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headlayout.setLayoutParams(headlayoutParams);
		headlayout.setBackgroundColor(0xff55c9c4);
		rootLayout.addView(headlayout);

		// 返回按钮
		int iconSize = (int)(BACK_ICON_SIZE*density);
		backButton = new ImageView(context);
		backButton.setId(R.id.migu_grouptopic_publish_backImg);
		backButton.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton.setImageResource(R.drawable.migu_topic_publish_back);
		RelativeLayout.LayoutParams backbuttonParams = new RelativeLayout.LayoutParams(
				iconSize, iconSize);
		backbuttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		backbuttonParams.topMargin = (int)(10*density);
		backbuttonParams.leftMargin = (int)(30*density);
		backButton.setLayoutParams(backbuttonParams);
		backButton.setOnClickListener(this);
		headlayout.addView(backButton);

		// title
		TextView title = new TextView(context);
		title.setId(R.id.migu_grouptopic_publish_title);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE*density);
		title.setTextColor(Color.WHITE);
		title.setText("编辑话题");
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		titleParams.topMargin = (int)(20*density);
		title.setLayoutParams(titleParams);
		headlayout.addView(title);

		// 发表
		this.sendButton = new TextView(context);
		sendButton.setId(R.id.migu_grouptopic_comment_comment);
		sendButton.setSingleLine();
		sendButton.setEllipsize(TextUtils.TruncateAt.END);
		sendButton.setGravity(Gravity.CENTER);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE*density);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setText("发布");
		sendButton.setOnClickListener(this);
		RelativeLayout.LayoutParams sendbuttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		sendbuttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		sendbuttonParams.topMargin = (int)(20*density);
		sendbuttonParams.rightMargin = (int)(30*density);
		sendButton.setLayoutParams(sendbuttonParams);
		headlayout.addView(sendButton);

		// 编辑框
		int padding5 = (int) (30 * density);
		contentEdit = (EditText) View.inflate(context, R.layout.migu_edittext, null);
		contentEdit.setId(R.id.migu_grouptopic_comment_contentEdit);
		contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		 contentEdit.setClickable(true);
		 contentEdit.setCursorVisible(true);
		 contentEdit.setFocusable(true);
		 contentEdit.setLineSpacing(36 * density, 0.2f);
		 contentEdit.setSingleLine(false);
		 contentEdit.setHorizontallyScrolling(false);
		 contentEdit.setPadding(padding5, padding5, padding5, padding5);
		 contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density);
		 contentEdit.setTextColor(INPUT_TEXT_COLOR);
		 contentEdit.setHintTextColor(0xffaaaaaa);
		 contentEdit.setGravity(Gravity.TOP);
		 contentEdit.setBackgroundResource(0);
		 contentEdit.setHint("发表一下自己的看法…");
		 RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.MATCH_PARENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT
		 );
		// The editor sits between the header and the image row; imageLayoutId is the id that the
		// image row receives further down.
		editParams.addRule(RelativeLayout.BELOW, headlayout.getId());
		editParams.addRule(RelativeLayout.ABOVE, imageLayoutId);

		contentEdit.setLayoutParams(editParams);
		rootLayout.addView(contentEdit);

		// 图片
		imageContainer = new LinearLayout(context);
		// This fixed id must match the one used in the editor's ABOVE rule, or the editor would
		// not be bounded by the image row.
		imageContainer.setId(imageLayoutId);
		imageContainer.setOrientation(LinearLayout.HORIZONTAL);
		imageContainer.setPadding((int)(15*density), 0, 0, 0);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imageContainer.setLayoutParams(imageParams);
		rootLayout.addView(imageContainer);
		
		// Replies have no image row, so in reply mode the send button only submits text.
		if(type == TYPE_COMMENT){
			imageContainer.setVisibility(View.VISIBLE);
		}else{
			imageContainer.setVisibility(View.GONE);
		}

		// 初始值设置
		if(type == TYPE_COMMENT){
			title.setText("编辑评论");
			contentEdit.setHint("发表一下自己的看法…");
			sendButton.setText("评论");
		}else{
			title.setText("编辑回复");
			contentEdit.setHint("想要对TA说点什么…？");
			sendButton.setText("回复");
			// A non-empty reply target name replaces the generic reply hint with "@name".
			if(replySuberName != null && !replySuberName.equals("")){
				contentEdit.setHint("@"+replySuberName);
			}
		}

		// 加号图片
		addImageButton = new ImageView(context);
		addImageButton.setLayoutParams(imageLayoutParams);
		addImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		addImageButton.setOnClickListener(this);
		addImageButton.setLayoutParams(imageLayoutParams);
		// At this point the add button is the container's only child, at index 0, which equals
		// imageCount. addImage relies on this position.
		imageContainer.addView(addImageButton);

		// 选择照片控件父容器
		RelativeLayout poplayout = new RelativeLayout(context);
		poplayout.setId(R.id.migu_grouptopic_publish_poplayout);
		RelativeLayout.LayoutParams poplayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		poplayoutParams.addRule(RelativeLayout.BELOW, headlayout.getId());
		poplayout.setLayoutParams(poplayoutParams);
		rootLayout.addView(poplayout);
		
		// 选择照片控件
		popupView = new TopicPopupView(this);
		popupView.setListener(this);
		popupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The global-layout listener is registered on the holder before the popup view is added to
		// it.
		poplayout.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this, poplayout));		
		poplayout.addView(popupView);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, whichever view was tapped.
		hideKeyboard();

		if(v.equals(addImageButton)){
			popupView.show2();
		}else if (v.equals(sendButton)) {
			// Comments go through the image-aware path; replies only check the text.
			if (type == TYPE_COMMENT) {
				submitWithImages();
			}else{
				validateAndSend();
			}
		}else if(v.equals(backButton)){
			// When there is text or at least one image, back goes to handleBackPress, which only
			// hides the keyboard. With nothing entered, the activity finishes.
			if (hasContent()){
				handleBackPress();
			}else{
				finish();
			}
		}
	}

	/**
	 * Reply path: rejects empty text and text longer than 1000 characters with a toast. Otherwise
	 * it starts the background send.
	 */
	private void validateAndSend(){
		commentText = contentEdit.getText().toString();
    	if(commentText == null || commentText.equals("")){
    		ToastUtil.show(this, "内容不可为空");
    	}else if (commentText.length() > 1000) {
    		ToastUtil.show(this, "文字输入到达限制（限"+1000+"字）");
    	}else{
    		startSend();  // 进行发送
    	}
	}

	/**
	 * 开始发送回复
	 */
	private void startSend() {
		// The progress message is queued to the main-thread handler, so the dialog is shown from
		// the UI thread while the task runs on the pool.
		handler.obtainMessage(ActivityHandler.MSG_PROGRESS).sendToTarget();
		ManagerInterface.threadPool.execute(new ReplySubmitTask(this));
	}

	/**
	 * 获取image picker控件
	 */
	private XbMessageBox getImagePicker() {
		// Builds the message box on first use and returns the same instance afterwards.
		if (this.imagePicker == null) {
			this.imagePicker = XbMessageBox.build(rootLayout, this);
		}

		return imagePicker;
	}

	private void handleBackPress(){		
		hideKeyboard();
	}
	
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS keeps a keyboard that the user opened explicitly.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(rootLayout
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Image items are the only RelativeLayout children of the image row; the add button is an
	 * ImageView. So finding any RelativeLayout child means an image has been attached.
	 */
	private boolean hasContent(){
		if((contentEdit.getText().toString() != null && !contentEdit.getText().toString().equals(""))){			
			return true;
		}
		int children = imageContainer.getChildCount();
		for (int i = 0; i < children; i++) {
			View childView = imageContainer.getChildAt(i);
			if (childView instanceof RelativeLayout){
				return true;
			}
		}
		return false;
	}

	/**
	 * 收集文字和图片后发表评论，有图片时先上传图片
	 */
	private void submitWithImages(){
		// Rebuilds imageList from the current image row each time, so removed images are not
		// uploaded.
		commentText = contentEdit.getText().toString();
		int children = imageContainer.getChildCount();
		imageList.clear();
		List<String> keyList = new ArrayList<String>();
		int imageNum = 0;
		for (int i = 0; i < children; i++) {
			View childView = imageContainer.getChildAt(i);
			ImageItem item = new ImageItem();
			// Each image item keeps its local path and upload key as view tags on its ImageView,
			// set in addImage.
			if (childView instanceof RelativeLayout){
				ImageView imageView = (ImageView) childView.findViewById(R.id.edit_imageView);
				item.imagePath = (String) imageView.getTag(R.id.img_tag_path);
				item.imageKey = (String) imageView.getTag(R.id.img_tag_key);
				keyList.add(item.imageKey);
				imageList.add(item);
				imageNum++;
			}
		}
		// Joins the keys with commas. For example, two images with keys a and b give "a,b", and no
		// images give "".
		StringBuffer keys = new StringBuffer();
		for (int i = 0; i < keyList.size(); i++) {
			if (i != 0) {
				keys.append(",");
			}
			keys.append(keyList.get(i));
		}
		imageKeys = keys.toString();
		// Empty text is allowed when at least one image is attached. The 1000-character limit is
		// still checked first.
		if ((commentText != null && !commentText.equals("")) || (imageKeys != null && !imageKeys.equals(""))) {
			if (commentText.length() > 1000) {
				ToastUtil.show(this, "文字输入到达限制（限"+1000+"字）");
			} else if (imageNum == 0) {
				sendComment();
			} else {
				// With images, the upload key is fetched first; its handler messages
				// (AliOSSHelper.WHAT_GET_STS_*) drive the rest of the chain.
				AliOSSHelper.getAliBean(handler);
			}
		} else {
			ToastUtil.show(this, "内容不可为空");
		}
	}

	/**
	 * Created in onCreate and not cancelable, so the user cannot dismiss it while a submission is
	 * running.
	 */
	private ProgressDialog progressDialog;
	String commentText = "";
	String imageKeys = "";
	/**
	 * Holds the activity through ActivityHandler's weak reference. Every message, including the
	 * AliOSSHelper callbacks, is handled on the thread that created it.
	 */
	ActivityHandler handler = new ActivityHandler(this);


	/**
	 * Static nested class with a weak reference, so queued messages do not keep a finished
	 * activity alive. Messages that arrive after the activity is gone are only passed to the base
	 * class.
	 */
	public static class ActivityHandler extends Handler {
		/**
		 * These what-codes share one switch with the AliOSSHelper WHAT_* codes, and Java rejects
		 * duplicate case labels, so the two sets of codes must not overlap.
		 */
		protected static final int MSG_PROGRESS = 1;  // 准备
		protected static final int MSG_COMMENT_DONE = 2;
		protected static final int MSG_SUBMIT_ERROR = 3;  // 错误信息
		protected static final int MSG_NETWORK_ERROR = 4;  // 网络异常信息
		protected static final int MSG_UPLOAD_START = 5;  // 发表评论准备
		protected static final int MSG_SUBMIT_DONE = 6;  // 提交成功
		protected static final int MSG_UPLOAD_ERROR = 7;  // 错误信息
		protected static final int MSG_UPLOAD_NETWORK_ERROR = 8;  // 网络异常信息

		private WeakReference<MiguTopicCommentActivity> activityRef;

		ActivityHandler(MiguTopicCommentActivity activity) {
			activityRef = new WeakReference<MiguTopicCommentActivity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			MiguTopicCommentActivity activity = activityRef.get();
			if (activity == null) {
				super.handleMessage(message);
				return;
			}
			
			switch (message.what) {
			case MSG_PROGRESS:
				if (activity.progressDialog != null){
					activity.progressDialog.setMessage("发表中,请稍后...");
					if (!activity.progressDialog.isShowing()){
						activity.progressDialog.show();
					}
				}
				break;
			// Text-only completion: closes the dialog and finishes with result code 2 plus the
			// success flag.
			case MSG_COMMENT_DONE:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				activity.hideKeyboard();
				
				
				Intent returnData = new Intent();
				returnData.putExtra(INTENT_COMMENT_IS_SUC, true);
				// This branch returns result code 2, while MSG_SUBMIT_DONE returns RESULT_OK;
				// callers see a different code depending on which message completes the
				// submission.
				activity.setResult(2, returnData);
				activity.finish();
				break;
			case MSG_SUBMIT_ERROR:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				ToastUtil.show(activity, (String)message.obj);
				break;
			case MSG_NETWORK_ERROR:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				ToastUtil.show(activity, "网络连接异常，请检查网络...");
				break;			
				
				
				
			// Posted by sendComment. It resets uploadIndex and shows the dialog while the comment
			// task runs.
			case MSG_UPLOAD_START:
				activity.uploadIndex = 0;
				if (activity.progressDialog != null){
					activity.progressDialog.setMessage("发表中,请稍后...");
					if (!activity.progressDialog.isShowing()){
						activity.progressDialog.show();
					}
				}
				break;
				
			case MSG_SUBMIT_DONE:
				// Clears the helper's stored object strings before the activity finishes.
				AliOSSHelper.clearObjectStrings();
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				activity.hideKeyboard();
							
				Intent returnData1 = new Intent();
				returnData1.putExtra(INTENT_COMMENT_IS_SUC, true);
				activity.setResult(Activity.RESULT_OK, returnData1);
				activity.finish();
				break;

			case MSG_UPLOAD_ERROR:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				ToastUtil.show(activity, (String)message.obj);
				break;

			case MSG_UPLOAD_NETWORK_ERROR:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				ToastUtil.show(activity, "网络连接异常，请检查网络...");
				break;
				
			// The WHAT_* cases below carry the image path: key fetch, then one upload per image. A
			// failure at any step closes the dialog and shows a toast, and nothing is retried.
			case AliOSSHelper.WHAT_GET_STS_START:  // 获取图片上传key中
				if (activity.progressDialog != null){
					activity.progressDialog.setMessage("获取图片加密算法中...");
					if (!activity.progressDialog.isShowing()){
						activity.progressDialog.show();
					}
				}
				break;
				
			case AliOSSHelper.WHAT_GET_STS_FAILED:  // 获取key出错
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				
				ToastUtil.show(activity, (String)message.obj);
				break;
			case AliOSSHelper.WHAT_GET_STS_NET_ERROR:  // 获取key时网络异常
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}				
				ToastUtil.show(activity, "网络连接异常...图片将无法上传..");
				break;	
				
			// Key fetched: the client is initialised and the chain starts from index 0. imageList
			// is non-empty here, because submitWithImages only requests a key when at least one
			// image was found.
			case AliOSSHelper.WHAT_GET_STS_SUC:  // 获取key成功，开始上传第一张图片
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				
				AliOSSHelper.initOss(activity);
				activity.uploadIndex = 0;
				// Starts the chain at uploadIndex; each WHAT_SENDTO_OSS_SUC message then moves on to the next
				// image until the last one.
				AliOSSHelper.sendBitmapToOSS(activity, activity.handler,activity.imageList.get(activity.uploadIndex).imageKey, activity.imageList.get(activity.uploadIndex).imagePath);
				break;
				
			case AliOSSHelper.WHAT_SENDTO_OSS_START:  // 图片上传中
				if (activity.progressDialog != null){
					// Shows a 1-based position. With 3 images and uploadIndex 1, the text reports
					// image 2 of 3.
					activity.progressDialog.setMessage("正在上传图片，共"+activity.imageList.size()+"张，当前第"+String.valueOf(activity.uploadIndex + 1)+"张...");
					if (!activity.progressDialog.isShowing()){
						activity.progressDialog.show();
					}
				}
				break;
				
			// Here message.obj is converted with toString(), whereas the other error cases cast it
			// to String.
			case AliOSSHelper.WHAT_SENDTO_OSS_FAILED:  // 图片上传出错
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}				
				ToastUtil.show(activity, message.obj.toString());
				break;
				
			// Advances the chain one image per success. With 3 images, a success at index 0
			// uploads index 1, a success at 1 uploads index 2, and a success at 2 (size - 1) calls
			// sendComment.
			case AliOSSHelper.WHAT_SENDTO_OSS_SUC:  // 一张图片上传成功
				int uploadIndex = activity.uploadIndex;
				if (uploadIndex == activity.imageList.size() - 1){
					if (activity.progressDialog != null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
					activity.sendComment();
				}else{
					if (activity.progressDialog != null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
					// The index is advanced before the call, so the next WHAT_SENDTO_OSS_START
					// message reports the new position.
					activity.uploadIndex += 1;
					AliOSSHelper.sendBitmapToOSS(activity, activity.handler, activity.imageList.get(activity.uploadIndex).imageKey, activity.imageList.get(activity.uploadIndex).imagePath);
				}
				break;
				
			default:
				break;
			}

			super.handleMessage(message);
		}
	}

	// 图片
	public class ImageItem{
		public String url;        // 图片链接
		public Bitmap thumbnail;  // 缩略图
		public String imagePath;  // 图片本地路径
		public String imageKey;   // 图片上传用的key
	}
	
	/**
	 * Created in onCreate before buildLayout, and attached to each image item's close view in
	 * createImageItem.
	 */
	private View.OnClickListener removeClickListener;
	/**
	 * Number of image items in the row, from 0 to 3. While it is below 3, the add button sits at
	 * index imageCount.
	 */
	private int imageCount = 0;  // 图片的数量
	private static final int imageLayoutId = 888;
	/**
	 * Name of the camera output file for the last capture request; onActivityResult rebuilds the
	 * path from it.
	 */
	private String photoFileName;
	private int maxContentHeight = 0;
	/**
	 * Position in imageList of the image being uploaded; reset to 0 when a key is fetched and when
	 * the comment is sent.
	 */
	private int uploadIndex = 0;
	private ArrayList<ImageItem> imageList;  // 存放图片对象的集合


	@Override
	public void onOptionSelected(int option) {
		// The popup is hidden before either option starts another activity.
		popupView.hide();
		switch (option) {
		case TopicPopupView.ID_TAKE_PHOTO:  // 拍照
			// A millisecond timestamp name gives each capture its own file; any file already at
			// that path is deleted first.
			photoFileName = System.currentTimeMillis() + ".jpg";
			File photoFile = new File(Constant.PATH_GROUP_CAMERA_TEMP + photoFileName);
			if (photoFile.exists()) {
				photoFile.delete();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this file rather than returning it in the result
			// Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
			break;
		case TopicPopupView.ID_PICK_ALBUM:  // 图库
			Intent getAlbum = new Intent(Intent.ACTION_PICK);
			getAlbum.setType("image/*");
			startActivityForResult(getAlbum, REQUEST_PICK_IMAGE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, not key repeats. With content present the key is
		// consumed; otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && hasContent()){
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The capture branch does not read resultCode. An image is added whenever the expected
		// output file exists.
		if (requestCode == REQUEST_CAPTURE_IMAGE) {
			File captureFile = new File(Constant.PATH_GROUP_CAMERA_TEMP + photoFileName);
			if (captureFile.exists()) {
				addImage(captureFile.getAbsolutePath());
			}
		} else if (requestCode == REQUEST_PICK_IMAGE && data != null) {
			File imageFile = GroupUtils.getRealFilePath(this, data.getData());
			String path = imageFile.getAbsolutePath();
			addImage(path);
		}
	}

	/**
	 * Shared by the text-only comment path and the end of the upload chain. The start message is
	 * queued before the task is submitted.
	 */
	public void sendComment(){		
		handler.obtainMessage(ActivityHandler.MSG_UPLOAD_START).sendToTarget();
		ManagerInterface.threadPool.execute(new CommentSubmitTask(this));	
	}


	/**
	 * 添加图片
	 * @param path
	 */
	private void addImage(String path){
		RelativeLayout newImage = createImageItem();
		newImage.setLayoutParams(imageLayoutParams);
		ImageView imageView = (ImageView) newImage.findViewById(R.id.edit_imageView);
		// The path and a generated upload key are stored as tags, and submitWithImages reads them
		// back.
		imageView.setTag(R.id.img_tag_path, path);
		// The key has the form "mg_group/" + 20 random characters + the current milliseconds +
		// ".jpg", which keeps keys distinct between images.
		imageView.setTag(R.id.img_tag_key, "mg_group/"+ViewUtils.randomString(20)+System.currentTimeMillis()+".jpg");
		if(!path.startsWith("file:")){
			path = "file://"+path;
		}
		// Loads the image in the background; the listener receives the target ImageView.
		ImageLoader.getInstance().loadImage(path, new ImageLoadListener(this, imageView));		
	
		// 只能有三张
		if (imageCount < 3){
			// Removes the add button, which sits at index imageCount, and puts the new image in
			// its place. From [img, add] with imageCount 1, this gives [img, img] before the
			// button is re-added.
			imageContainer.removeViewAt(imageCount);
			imageContainer.addView(newImage, imageCount);
			//将加号图片移动到末尾
			imageCount++;
			int full = 3;
			// The add button goes back at the new end unless this was the third image. For
			// example, [img, img, add] becomes [img, img, img] with no button.
			if (imageCount != full){
				imageContainer.addView(addImageButton, imageCount);
			}
		}
	}
	
	/**
	 * 创建图片项
	 * @return
	 */
	private RelativeLayout createImageItem(){
		LayoutInflater l = LayoutInflater.from(context);
		
		// Inflated with a null parent, so addImage must set layout params on the item.
		RelativeLayout itemView = (RelativeLayout) l.inflate(R.layout.edit_imageview, null);
		
		View closeView = itemView.findViewById(R.id.image_close);
		// The close view gets the item view's tag and the shared remove listener.
		closeView.setTag(itemView.getTag());
		closeView.setOnClickListener(removeClickListener);
		return itemView;
	}
	
	/**
	 * 删除图片
	 * @param v
	 */
	void removeImage(View v){
		if (v!= null){
			// Removing a view shifts the later children left, so the add button stays just after
			// the remaining images.
			imageContainer.removeView(v);
			int full = 3;
			// If the row was full, the add button was absent, so it is appended at the end. For
			// example, removing one of three gives [img, img, add] with imageCount 2.
			if (imageCount == full){
				if (addImageButton != null){
					imageContainer.addView(addImageButton);
				}
			}
			imageCount--;
		}
	}
	
	/**
	 * Design-unit sizes, multiplied by the display scale in buildLayout; INPUT_TEXT_COLOR is an
	 * ARGB value.
	 */
	private static final int		TOPIC_HEADER_HEIGHT		= 90;
	private static final int		BACK_ICON_SIZE			= 60;
	private static final int		TITLE_TEXT_SIZE			= 32;
	private static final int		INPUT_TEXT_COLOR		= 0xffd9b897;
	
	/**
	 * Target id from INTENT_ID, 0 when the extra is absent.
	 */
	int id = 0;
	int replySuberId = 0;
	private String	replySuberName = "";
	private int			type			= TYPE_COMMENT; // 默认为评论

	@Override
	public String getPageName() {
		// Page name reported for this screen, chosen by mode.
		return type==TYPE_COMMENT?"圈子评论编辑页面":"圈子回复编辑页面";
	}

}
