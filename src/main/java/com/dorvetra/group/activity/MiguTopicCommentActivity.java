/*
 * Runs the screen for writing a text comment on a topic, or a text-only reply to an existing
 * comment, with the layout built in code instead of XML. A topic comment may carry up to three
 * pictures, taken with the camera or picked from the album. On submit, the pictures are uploaded
 * one at a time through AliOSSHelper, driven by messages into UIHandler, and only then is the
 * comment posted. Network calls run on ManagerInterface.threadPool and report back through the
 * same handler, which shows and dismisses one shared ProgressDialog and finishes the activity with
 * a result on success.
 */
package com.dorvetra.group.activity;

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
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.AliOSSHelper;
import com.dorvetra.group.view.TopicPopupView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.ting.common.Constant;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back image, the submit text and the add-picture image, and
 * receives the camera-or-album choice from TopicPopupView through optionClick.
 */
public class MiguTopicCommentActivity extends BaseActivity implements
		OnClickListener, TopicPopupView.PopupOptionClickListener {

	/**
	 * Callers put the type, target id and optional reply target into the starting Intent;
	 * INTENT_COMMENT_IS_SUC is the boolean extra set on the returned Intent after a successful
	 * post.
	 */
	public static final String INTENT_TYPE = "com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_TYPE";
	public static final String INTENT_ID = "com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_ID";
	public static final String INTENT_REPLYSUBERID = "com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_REPLYSUBERID";
	public static final String INTENT_REPLYSUBERNAME = "com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_REPLYSUBERNAME";
	public static final String INTENT_COMMENT_IS_SUC = "com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_COMMENT_IS_SUC";

	// 评论 or 回复
	public static final int TYPE_COMMENT_COMMENT = 1;
	/**
	 * Default for a missing INTENT_TYPE; every check in this class compares against this value
	 * only, so any other type value takes the reply path.
	 */
	public static final int TYPE_COMMENT_TOPIC = 0;

	private Activity activity;
	private Context context;

	// 发送、返回控件
	private TextView commentText;
	private ImageView backImage;

	// 图片相关控件
	private ImageView addImage;
	/**
	 * Number of picture cells in imageLayout, from 0 to 3; it is also the index where addImage
	 * sits while fewer than three pictures are present.
	 */
	private int totalPic = 0;

	// 整体布局
	private RelativeLayout mainLayout;

	// 软键盘高度
	private int keyHeight = 0;

	// 编辑框
	private EditText contentEdit;
	// 图片宽度
	private int imgSize;

	// 装载图片的布局
	private LinearLayout imageLayout;

	// 装载图片布局的params
	private LinearLayout.LayoutParams llParams;

	// 图片资源集合
	private ArrayList<EditData> imgItem;
	// 传递图片进行上传的集合下标
	private int imgItemFlag = 0;

	// 删除图片的Listener
	private OnClickListener btnListener;

	// 进度条
	private ProgressDialog progressDialog;
	// 提示框
	private XbMessageBox mBox;
	// 回调的消息模型
	private ResultBean resultBean;

	// 文本
	private String contentText = "";
	// 图片
	private String picText = "";

	// 标记评论 或者 回复状态 - 默认为评论
	private int commentType = TYPE_COMMENT_TOPIC;

	/**
	 * Sent as the target id both to commentTopic and to replyComment.
	 */
	private int id = 0;
	/**
	 * Only used by the reply path, as the third argument of ResourceService.replyComment.
	 */
	private int replyId = 0;
	private String replyName = "";

	private TopicPopupView popupView;

	/** 相机回调请求码 */
	public static final int REQUEST_CODE_CAMERA = 2002;
	/** 相册回调请求码 */
	public static final int REQUEST_CODE_ALBUM = 2001;

	/**
	 * File name of the pending camera shot; onActivityResult rebuilds the same path from it, so it
	 * must be set before the camera intent starts.
	 */
	private String mCameraFile;

	/**
	 * Created with the field initializer, so it is bound to the thread that constructs the
	 * activity, and every message is handled there.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	/**
	 * Static with a weak reference, so queued messages and worker threads keep no strong reference
	 * to the activity; both reply and topic results and the AliOSSHelper upload events arrive
	 * here.
	 */
	public static class UIHandler extends Handler {
		private WeakReference<MiguTopicCommentActivity> ref;

		UIHandler(MiguTopicCommentActivity activity) {
			this.ref = new WeakReference<MiguTopicCommentActivity>(activity);
		}

		/**
		 * Codes for replying to a comment; the reply path has no picture upload and uses only
		 * these four.
		 */
		protected static final int WHAT_COMMENT_REPLY_START = 1;
		protected static final int WHAT_COMMENT_REPLY_SUC = 2;
		protected static final int WHAT_COMMENT_REPLY_FAILED = 3;
		protected static final int WHAT_COMMENT_REPLY_NET_ERROR = 4;

		/**
		 * Codes for commenting on a topic, sent by commentTopic after any pictures are uploaded.
		 */
		protected static final int WHAT_COMMENT_START = 5;
		protected static final int WHAT_COMMENT_SUC = 6;
		protected static final int WHAT_COMMENT_FAILED = 7;
		protected static final int WHAT_COMMENT_NET_ERROR = 8;

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected, the message is passed to the base handler and
			// ignored.
			MiguTopicCommentActivity act = ref.get();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			// 回复评论
			case WHAT_COMMENT_REPLY_START:
				// Each START case only updates the text of the shared dialog and shows it if
				// hidden, so consecutive stages reuse one dialog.
				if (act.progressDialog != null) {
					act.progressDialog.setMessage("发表中,请稍后...");
					if (!act.progressDialog.isShowing()) {
						act.progressDialog.show();
					}
				}
				break;
			case WHAT_COMMENT_REPLY_NET_ERROR:
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, "网络连接异常，请检查网络...");
				break;
			// Hides the keyboard before finishing and returns result code 2 with
			// INTENT_COMMENT_IS_SUC set to true.
			case WHAT_COMMENT_REPLY_SUC: {
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				act.hideImm();
				Intent intent = new Intent();
				intent.putExtra(INTENT_COMMENT_IS_SUC, true);
				act.setResult(2, intent);
				act.finish();
				break;
			}
			case WHAT_COMMENT_REPLY_FAILED:
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, (String) msg.obj);
				break;

			// 评论话题
			case WHAT_COMMENT_START: {
				// Resets the upload index so a later submit starts uploading from the first
				// picture again.
				act.imgItemFlag = 0;
				if (act.progressDialog != null) {
					act.progressDialog.setMessage("发表中,请稍后...");
					if (!act.progressDialog.isShowing()) {
						act.progressDialog.show();
					}
				}
				break;
			}
			case WHAT_COMMENT_SUC:{
				// Clears state kept inside AliOSSHelper once the comment has been stored.
				AliOSSHelper.clearObjectStrings();
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				act.hideImm();
				Intent intent = new Intent();
				intent.putExtra(INTENT_COMMENT_IS_SUC, true);
				// The reply path returns 2 instead of RESULT_OK, so the caller can
				// tell a topic comment from a reply.
				act.setResult(Activity.RESULT_OK, intent);
				act.finish();
				break;
			}
			case WHAT_COMMENT_FAILED:
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, (String) msg.obj);
				break;
			case WHAT_COMMENT_NET_ERROR:
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, "网络连接异常，请检查网络...");
				break;
			// 图片上传（AliOSSHelper 回传的消息）
			case AliOSSHelper.WHAT_GET_STS_START:
				// These AliOSSHelper codes share this switch with the codes declared above; case
				// labels must be distinct constants, so a value matching one of 1 to 8 would fail
				// to compile.
				if (act.progressDialog != null) {
					act.progressDialog.setMessage("获取图片加密算法中...");
					if (!act.progressDialog.isShowing()) {
						act.progressDialog.show();
					}
				}
				break;
			case AliOSSHelper.WHAT_GET_STS_FAILED: {
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, (String) msg.obj);
				break;
			}
			case AliOSSHelper.WHAT_GET_STS_NET_ERROR: {
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, "网络连接异常...图片将无法上传..");
				break;
			}
			// After the upload credentials arrive, the client is set up and the first upload
			// starts with imgItem at imgItemFlag, which dealEditData left at 0.
			case AliOSSHelper.WHAT_GET_STS_SUC: {
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				AliOSSHelper.initOss(act);
				AliOSSHelper
						.sendBitmapToOSS(
								act,
								act.uiHandler,
								act.imgItem.get(act.imgItemFlag).objectKey,
								act.imgItem.get(act.imgItemFlag).imagePath);
				break;
			}
			case AliOSSHelper.WHAT_SENDTO_OSS_START:{
				if (act.progressDialog != null) {
					// With three pictures and imgItemFlag 0 this shows total 3, current 1; the
					// index is shown plus one.
					act.progressDialog.setMessage("正在上传图片，共"+act.imgItem.size()+"张，当前第"+String.valueOf(act.imgItemFlag+1)+"张...");
					if (!act.progressDialog.isShowing()) {
						act.progressDialog.show();
					}
				}
				break;
			}
			case AliOSSHelper.WHAT_SENDTO_OSS_SUC: {
				// Each success either posts the comment or uploads the next item. With three
				// pictures the index goes 0, 1, 2, and at 2, which equals size minus 1,
				// commentTopic runs.
				if (act.imgItemFlag == act.imgItem.size() - 1) {
					if (act.progressDialog != null && act.progressDialog.isShowing()) {
						act.progressDialog.dismiss();
					}
					act.commentTopic();

				} else {
					if (act.progressDialog != null && act.progressDialog.isShowing()) {
						act.progressDialog.dismiss();
					}
					act.imgItemFlag++;
					AliOSSHelper.sendBitmapToOSS(act, act.uiHandler,
							act.imgItem.get(act.imgItemFlag).objectKey,
							act.imgItem.get(act.imgItemFlag).imagePath);
				}
				break;
			}
			case AliOSSHelper.WHAT_SENDTO_OSS_FAILED: {
				if (act.progressDialog != null && act.progressDialog.isShowing()) {
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, msg.obj.toString());
				break;
			}
			default:
				break;
			}
			// Every message, handled or not, is also passed to the base handler.
			super.handleMessage(msg);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read before initUI, which picks the title, hint, button text and picture-row visibility
		// from it.
		commentType = intent.getIntExtra(INTENT_TYPE, TYPE_COMMENT_TOPIC);
		id = intent.getIntExtra(INTENT_ID, 0);
		// Reply fields keep their defaults of 0 and the empty string when the extras are absent.
		if(intent.hasExtra(INTENT_REPLYSUBERID)){
			replyId = intent.getIntExtra(INTENT_REPLYSUBERID, 0);
		}
		if(intent.hasExtra(INTENT_REPLYSUBERNAME)){
			replyName = intent.getStringExtra(INTENT_REPLYSUBERNAME);
		}
		activity = this;
		// The base context is used to create every view and the input method service in this
		// class.
		context = getBaseContext();
		mainLayout = new RelativeLayout(this);
		// The close button sits directly inside its picture cell, so its parent is the cell that
		// onImageCloseClick removes.
		btnListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout parentView = (RelativeLayout) v.getParent();
				onImageCloseClick(parentView);
			}
		};

		// Sizes are scaled by Manager.getUiTempScale. With a scale of 1.0 each cell is 150 by 150
		// pixels, with 30 pixels above and below and 15 on each side.
		imgSize = (int) (150 * Manager.getUiTempScale(this));
		int temp = (int) (15 * Manager.getUiTempScale(this));
		llParams = new LinearLayout.LayoutParams(imgSize, imgSize);
		llParams.topMargin = temp * 2;
		llParams.bottomMargin = temp * 2;
		llParams.rightMargin = temp;
		llParams.leftMargin = temp;

		// Not cancelable, so only the handler cases dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		// Must exist before any picture is submitted; dealEditData refills it on every submit.
		imgItem = new ArrayList<EditData>();
		initUI(mainLayout);
		mainLayout.setBackgroundColor(Color.WHITE);
		Utils.setStatusBar(this, mainLayout);
		setContentView(mainLayout);

		// 获取软键盘对于高度..
		keyHeight = Manager.getScreenHeight(this)/3;

	}

	private static final int BASE_TITLE_TEXT_SIZE = 32;
	private static final int TITLE_LAYOUT_HEIGHT = 90;
	private static final int BACK_IMG_SIZE = 60;
	private static final int EDIT_COLOR = 0xffd9b897;

	/**
	 * Builds the header, the text box, the picture row and an overlay for the picture-source popup
	 * inside mainLayout, and stores the widgets in fields that onClick compares against.
	 */
	private void initUI(RelativeLayout mainLayout) {
		float tempDensity = Manager.getUiTempScale(this);
		// 设置整体layout布局
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(rlParams);

		// 标题部分的布局
		RelativeLayout headLayout = new RelativeLayout(context);
		// Header id is the anchor for the BELOW rules of the text box and the popup overlay.
		headLayout.setId(R.id.migu_grouptopic_publish_headlayout);
		RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (TITLE_LAYOUT_HEIGHT*tempDensity));
		rlParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headLayout.setLayoutParams(rlParams1);
		headLayout.setBackgroundColor(0xff9ad36a);
		mainLayout.addView(headLayout);

		int imgsize = (int) (BACK_IMG_SIZE * tempDensity);
		// 返回按钮
		backImage = new ImageView(context);
		backImage.setId(R.id.migu_grouptopic_publish_backImg);
		backImage.setScaleType(ScaleType.FIT_XY);
		backImage.setImageResource(R.drawable.migu_topic_publish_back);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				imgsize, imgsize);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.topMargin = (int) (10 * tempDensity);
		params1.leftMargin = (int) (30 * tempDensity);
		backImage.setLayoutParams(params1);
		backImage.setOnClickListener(this);
		headLayout.addView(backImage);

		// 标题
		TextView titleText = new TextView(context);
		titleText.setId(R.id.migu_grouptopic_publish_title);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				BASE_TITLE_TEXT_SIZE * tempDensity);
		titleText.setTextColor(Color.WHITE);
		// This title is always replaced further down, depending on commentType.
		titleText.setText("编辑话题");
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params11.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params11.topMargin = (int) (20 * tempDensity);
		titleText.setLayoutParams(params11);
		headLayout.addView(titleText);

		// 发布
		commentText = new TextView(context);
		commentText.setId(R.id.migu_grouptopic_comment_comment);
		commentText.setSingleLine();
		commentText.setEllipsize(TruncateAt.END);
		commentText.setGravity(Gravity.CENTER);
		commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				BASE_TITLE_TEXT_SIZE * tempDensity);
		commentText.setTextColor(Color.WHITE);
		commentText.setText("发布");
		commentText.setOnClickListener(this);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params12.topMargin = (int) (20 * tempDensity);
		params12.rightMargin = (int) (30 * tempDensity);
		commentText.setLayoutParams(params12);
		headLayout.addView(commentText);

		// 内容输入框
		int padding = (int) (30 * tempDensity);
		// Inflated from a layout, then configured in code as a multi-line box with the text
		// starting at the top.
		contentEdit = (EditText) View.inflate(context, R.layout.migu_edittext,
				null);
		contentEdit.setId(R.id.migu_grouptopic_comment_contentEdit);
		contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		contentEdit.setClickable(true);
		contentEdit.setCursorVisible(true);
		contentEdit.setFocusable(true);
		contentEdit.setLineSpacing(36 * tempDensity, 0.2f);
		contentEdit.setSingleLine(false);
		contentEdit.setHorizontallyScrolling(false);
		contentEdit.setPadding(padding, padding, padding, padding);
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * tempDensity);
		contentEdit.setTextColor(EDIT_COLOR);
		contentEdit.setHintTextColor(0xffaaaaaa);
		contentEdit.setGravity(Gravity.TOP);
		contentEdit.setBackgroundResource(0);
		contentEdit.setHint("发表一下自己的看法…");
		RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlParams2.addRule(RelativeLayout.BELOW, headLayout.getId());
		// The text box sits above the view with id 888, which is imageLayout set below, so the two
		// numbers must stay equal.
		rlParams2.addRule(RelativeLayout.ABOVE, 888);
		contentEdit.setLayoutParams(rlParams2);
		mainLayout.addView(contentEdit);

		// 图片盛放的地方
		imageLayout = new LinearLayout(context);
		// Id that the text box's ABOVE rule refers to.
		imageLayout.setId(888);
		imageLayout.setOrientation(LinearLayout.HORIZONTAL);
		imageLayout.setPadding((int) (15 * tempDensity), 0, 0, 0);
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params13.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imageLayout.setLayoutParams(params13);
		mainLayout.addView(imageLayout);
		// Pictures can be added only when commenting on a topic; for replies the row is removed
		// from layout.
		if (commentType == TYPE_COMMENT_TOPIC) {
			imageLayout.setVisibility(View.VISIBLE);
		} else {
			imageLayout.setVisibility(View.GONE);
		}
		if (commentType == TYPE_COMMENT_TOPIC) {
			titleText.setText("编辑评论");
			contentEdit.setHint("发表一下自己的看法…");
			commentText.setText("评论");
		} else {
			titleText.setText("编辑回复");
			contentEdit.setHint("想要对TA说点什么…？");
			commentText.setText("回复");
			// An @name hint replaces the generic reply hint when a reply name was passed in.
			if(replyName != null && !replyName.equals("")){
				contentEdit.setHint("@"+replyName);
			}
		}

		// 图片选择按钮
		addImage = new ImageView(context);
		// addImage shares llParams with every picture cell, so the add button and the pictures
		// have the same size and margins.
		addImage.setLayoutParams(llParams);
		addImage.setScaleType(ScaleType.FIT_XY);
		addImage.setImageResource(R.drawable.migu_topic_comment_addpic);
		addImage.setOnClickListener(this);
		addImage.setLayoutParams(llParams);
		imageLayout.addView(addImage);

		// pop 布局
		final RelativeLayout popLayout = new RelativeLayout(context);
		// Full-size overlay under the header that holds the picture-source popup.
		popLayout.setId(R.id.migu_grouptopic_publish_poplayout);
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params14.addRule(RelativeLayout.BELOW, headLayout.getId());
		popLayout.setLayoutParams(params14);
		mainLayout.addView(popLayout);

		// 图片来源选择弹出框
		popupView = new TopicPopupView(this);
		popupView.setListener(this);
		RelativeLayout.LayoutParams poplvParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupView.setLayoutParams(poplvParams);
		// Runs on every layout pass and passes the current overlay height to the popup.
		popLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						popupView.changeHeight(popLayout.getHeight());

					}
				});
		popLayout.addView(popupView);

	}

	/**
	 * Hides the keyboard first, then, judged by identity against the stored widgets, opens the
	 * picture popup, submits by type, or leaves.
	 */
	@Override
	public void onClick(View v) {
		hideImm();
		if (v.equals(addImage)) {
			popupView.showImageView();
		} else if (v.equals(commentText)) {
			if (commentType == TYPE_COMMENT_TOPIC) {
				dealEditData();
			} else {
				dealCommentReplyData();
			}
		} else if (v.equals(backImage)) {
			if (hasData()) {
				showMessage();
			} else {
				finish();
			}
		}
	}

	/**
	 * Reply text must not be empty and may have at most 1000 characters; otherwise a toast is
	 * shown and nothing is sent.
	 */
	private void dealCommentReplyData() {
		contentText = contentEdit.getText().toString();
		if (contentText != null && !contentText.equals("")) {
			if (contentText.length() > 1000) {
				MiguToast.showToast(this, "文字输入到达限制（限1000字）");
			} else {
				commentReply();
			}
		} else {
			MiguToast.showToast(this, "内容不可为空");
		}

	}

	/**
	 * Shows the dialog through the handler, then posts the reply on the thread pool.
	 */
	private void commentReply() {
		uiHandler.obtainMessage(UIHandler.WHAT_COMMENT_REPLY_START)
				.sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				// The text is URL-encoded before it is passed to the service.
				ResponseMessage rm = ResourceService.replyComment(Uri.encode(contentText),
						id,replyId);
				// Only HTTP 200 responses are parsed; any other status is reported as a network
				// error.
				if (rm.getStatusCode() == 200) {
					Message msg = new Message();
					Gson gson = new Gson();
					resultBean = gson.fromJson((String) rm.getObj(),
							ResultBean.class);
					// A result code of 0 means success; otherwise the server message goes to the
					// handler as msg.obj for the toast.
					if (resultBean.getResultCode() == 0) {
						msg.what = UIHandler.WHAT_COMMENT_REPLY_SUC;
					} else {
						msg.what = UIHandler.WHAT_COMMENT_REPLY_FAILED;
						msg.obj = resultBean.getResultMsg();
					}
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.obtainMessage(
							UIHandler.WHAT_COMMENT_REPLY_NET_ERROR)
							.sendToTarget();
				}
			};
		});
	}

	/**
	 * Built lazily on first use and reused afterwards.
	 */
	private XbMessageBox getMessageBox() {
		if (mBox == null) {
			mBox = XbMessageBox.build(mainLayout, this);
		}
		return mBox;
	}

	/**
	 * Confirmation before leaving with unsaved input; the confirming button finishes the activity
	 * and the other button is given no listener.
	 */
	private void showMessage() {
		hideImm();
		getMessageBox().showMessageBox(
				"提示",
				"正在编辑中，退出后将丢失编辑的内容。是否退出？",
				"是",
				"否",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.finish();
					}
				},
				null,
				false,
				true,
				0xffaaaaaa,
				getResources().getColor(R.color.migu_main),
				0xffcccccc,
				getResources().getColor(R.color.migu_main));
	}

	/**
	 * 关闭软键盘输入
	 */
	public void hideImm() {
		// Only asks the input method to hide when it reports itself active.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mainLayout.getApplicationWindowToken(),
					2);
		}
	}

	/**
	 * True when the box holds text or when imageLayout has any RelativeLayout child, which only
	 * picture cells are, since addImage is an ImageView.
	 */
	private boolean hasData() {
		boolean flag = true;
		if (contentEdit.getText().toString() == null
				|| contentEdit.getText().toString().equals("")) {
			int num = imageLayout.getChildCount();
			boolean haspic = false;
			for (int i = 0; i < num; i++) {
				View view = imageLayout.getChildAt(i);
				if (view instanceof RelativeLayout) {
					haspic = true;
					break;
				}
			}
			if (!haspic) {
				flag = false;
			}
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Collects the picture cells in on-screen order, builds the comma-joined key list, validates,
	 * and then either posts directly or starts the upload chain.
	 */
	private void dealEditData() {
		contentText = contentEdit.getText().toString();
		int num = imageLayout.getChildCount();
		// Cleared on every submit so a retry after a failure does not keep stale items.
		imgItem.clear();
		imgItemFlag = 0;
		int imageNum = 0;
		List<String> objectKeys = new ArrayList<String>();
		for (int i = 0; i < num; i++) {
			View view = imageLayout.getChildAt(i);
			EditData item = new EditData();
			// Only picture cells are collected; their path and upload key were stored as view tags
			// by addPic.
			if (view instanceof RelativeLayout) {
				imageNum++;
				ImageView image = (ImageView) view
						.findViewById(R.id.edit_imageView);
				item.imagePath = (String) image.getTag(R.id.img_tag_path);
				item.objectKey = (String) image.getTag(R.id.img_tag_key);
				objectKeys.add(item.objectKey);
				imgItem.add(item);
			}
		}

		StringBuffer temPic = new StringBuffer();

		// Joins keys with commas and no trailing comma, so keys a and b give a,b, and no pictures
		// gives the empty string.
		for (int i = 0; i < objectKeys.size(); i++) {
			if (i != 0) {
				temPic.append(",");
			}
			temPic.append(objectKeys.get(i));
		}
		picText = temPic.toString();

		// Either text or at least one picture is enough; a picture-only comment with empty text is
		// allowed.
		if ((contentText != null && !contentText.equals(""))
				|| (picText != null && !picText.equals(""))) {
			if (contentText.length() > 1000) {
				MiguToast.showToast(this, "文字输入到达限制（限1000字）");
			} else {
				// Without pictures the comment is posted at once; with pictures AliOSSHelper first
				// fetches upload credentials, and the handler continues from WHAT_GET_STS_SUC.
				if (imageNum == 0) {
					commentTopic();
				} else {
					AliOSSHelper.getAliBean(uiHandler);
				}
			}
		} else {
			MiguToast.showToast(this, "内容不可为空");
		}
	}

	/**
	 * One picture to upload; dealEditData fills imagePath and objectKey, which the handler reads
	 * by imgItemFlag.
	 */
	public class EditData {
		public Bitmap bitmap;
		public String imagePath;
		public String objectKey;
		public String inputStr;
	}

	/**
	 * Closes the popup, then starts the camera or the album picker; the result comes back in
	 * onActivityResult.
	 */
	@Override
	public void optionClick(int id) {
		popupView.hideOption();
		switch (id) {
		// 拍照
		case TopicPopupView.BTN_ID_OPTION_CAMERA:
			// The file is named by the current time in milliseconds, under
			// Constant.PATH_GROUP_CAMERA_TEMP.
			mCameraFile = System.currentTimeMillis() + ".jpg";
			File cameraFile = new File(Constant.PATH_GROUP_CAMERA_TEMP
					+ mCameraFile);
			// Removes any old file at that path, so the existence check in onActivityResult only
			// sees the new shot.
			if (cameraFile.exists()) {
				cameraFile.delete();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
			break;
		// 相册
		case TopicPopupView.BTN_ID_OPTION_PHOTO:
			// Picks any image type from the gallery.
			Intent albumIntent = new Intent(Intent.ACTION_PICK);
			albumIntent.setType("image/*");
			startActivityForResult(albumIntent, REQUEST_CODE_ALBUM);
			break;
		default:
			break;
		}
	}

	/**
	 * For the first back-key event only, unsaved input brings up the confirmation and consumes the
	 * key; otherwise default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (hasData()) {
				showMessage();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The result code is not checked; a camera shot is added only if its file exists, and an album
	 * pick only if data was returned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CAMERA: {
			File tempFile = new File(Constant.PATH_GROUP_CAMERA_TEMP
					+ mCameraFile);
			if (tempFile.exists()) {
				addPic(tempFile.getAbsolutePath());
			}
			break;
		}
		case REQUEST_CODE_ALBUM:
			// When the picker is cancelled no data is returned, so nothing is added.
			if (data != null) {
				addPic(GroupUtils.getRealFilePath(this, data.getData())
						.getAbsolutePath());
			}
			break;
		}
	}

	/**
	 * 话题评论
	 */
	public void commentTopic() {
		// Shows the dialog and posts the text and the comma-joined keys, both URL-encoded, on the
		// thread pool; it runs directly when there are no pictures, and from the handler after the
		// last upload otherwise.
		uiHandler.obtainMessage(UIHandler.WHAT_COMMENT_START).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				// A status of 200 with result code 0 becomes WHAT_COMMENT_SUC, other result codes
				// become WHAT_COMMENT_FAILED with the server message, and other statuses become
				// WHAT_COMMENT_NET_ERROR.
				ResponseMessage rm = ResourceService.commentTopic(Uri.encode(contentText),
						Uri.encode(picText), id);
				if (rm.getStatusCode() == 200) {
					Message msg = new Message();
					Gson gson = new Gson();
					resultBean = gson.fromJson((String) rm.getObj(),
							ResultBean.class);
					if (resultBean.getResultCode() == 0) {
						msg.what = UIHandler.WHAT_COMMENT_SUC;
					} else {
						msg.what = UIHandler.WHAT_COMMENT_FAILED;
						msg.obj = resultBean.getResultMsg();
					}
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.obtainMessage(UIHandler.WHAT_COMMENT_NET_ERROR)
							.sendToTarget();
				}
			};
		});
	}

	/**
	 * Builds a picture cell, tags it with its local path and a new upload key, loads a preview,
	 * and puts it where addImage was.
	 */
	private void addPic(String imagePath) {
		RelativeLayout childLayout = createImageLayout();
		childLayout.setLayoutParams(llParams);
		final ImageView imageView = (ImageView) childLayout
				.findViewById(R.id.edit_imageView);
		imageView.setTag(R.id.img_tag_path, imagePath);
		// Key is mg_group/ followed by 20 random characters, the current time in milliseconds and
		// .jpg; dealEditData later reads it back from this tag.
		imageView.setTag(R.id.img_tag_key, "mg_group/"+Utils.getRandomString(20) + System.currentTimeMillis() + ".jpg");

		String uri = imagePath.startsWith("file:")?imagePath:"file://"+imagePath;
		// Loading is asynchronous; the bitmap and its size are set only when loading completes,
		// and failure leaves the cell without a preview.
		ImageLoader.getInstance().loadImage(uri,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						imgSize, imgSize);
				imageView.setLayoutParams(lp);
				imageView.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});

		// addImage is always at index totalPic here. From [add] with 0 the result is [c1, add]
		// with 1; at the third picture addImage is not put back, giving [c1, c2, c3]. When three
		// are present, the new cell is dropped.
		if (totalPic < 3) {
			imageLayout.removeViewAt(totalPic);
			imageLayout.addView(childLayout, totalPic);
			totalPic++;
			if (totalPic != 3) {
				imageLayout.addView(addImage, totalPic);
			}

		}
	}

	/**
	 * Inflates a picture cell and connects its close button to btnListener, which removes the
	 * whole cell.
	 */
	private RelativeLayout createImageLayout() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.edit_imageview, null);
		View closeView = layout.findViewById(R.id.image_close);
		closeView.setTag(layout.getTag());
		closeView.setOnClickListener(btnListener);
		return layout;
	}

	/**
	 * Removes the cell and keeps addImage at index totalPic. From [c1, c2, c3], removing c2 puts
	 * addImage at the end, giving [c1, c3, add] with totalPic 2; with fewer than three, addImage
	 * is already last.
	 */
	private void onImageCloseClick(View view) {
		if (view != null) {
			imageLayout.removeView(view);
			if (totalPic == 3 && addImage != null) {
				imageLayout.addView(addImage);
			}
			totalPic--;
		}
	}

	@Override
	public String getTongjiPageName() {
		return "话题评论界面";
	}
}
