/*
 * Lets the user compose a topic, made of a title plus a rich-text body of paragraphs and images,
 * and publish it to a group. onCreate builds the whole view tree in code; when no group id arrives
 * in the intent, it fetches a default group on the shared thread pool. Tapping publish runs
 * dealEditData, which validates the input and serializes the editor items. With no images it calls
 * publishTopic directly; otherwise AliOSSHelper fetches upload parameters and UIHandler uploads
 * the images one at a time, calling publishTopic after the last one. Worker threads reach the UI
 * only through UIHandler messages, and a successful publish returns the new topic id under
 * INTENT_TOPIC_ID.
 */
package com.dorvetra.group.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.google.gson.Gson;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.bean.GroupDefaultBean;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.AliOSSHelper;
import com.dorvetra.group.view.TopicPopupView;
import com.dorvetra.group.view.TopicPopupView.PopupOptionClickListener;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ting.common.Constant;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.ui.utilsUI.RichTextEditor;
import com.dorvetra.ui.utilsUI.RichTextEditor.EditData;
import com.dorvetra.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//话题发布界面
public class MiguGroupTopicPublish extends BaseActivity implements OnClickListener, OnFocusChangeListener, PopupOptionClickListener {

	/**
	 * Kept so the anonymous dialog listener in showMessage can finish this activity.
	 */
	private Activity activity;
	/**
	 * Base context taken in onCreate; initUI builds every view with it, and hideImm uses it to
	 * look up the input method service.
	 */
	private Context context;
	/**
	 * Read in onCreate and again from the group-list result in onActivityResult; a missing value
	 * becomes 0, which means no group is chosen.
	 */
	public static final String INTENT_GROUP_ID = "com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_GROUP_ID";//传入圈子ID
	public static final String INTENT_GROUP_NAME = "com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_GROUP_NAME";//传入圈子名
	/**
	 * Key under which the WHAT_PUBLISH_SUC branch returns the new topic id to the caller.
	 */
	public static final String INTENT_TOPIC_ID = "com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_TOPIC_ID";//发布成功返回话题ID
	/**
	 * Zero means no group; dealEditData refuses to publish while it stays 0, and the bottom label
	 * shows a placeholder instead of a name.
	 */
	private int groupId = 0;
	private String groupName = "";
	/**
	 * title and contentText are written by dealEditData on the UI thread and read by
	 * publishTopic's worker thread, so dealEditData must run before any publish.
	 */
	private String title = "";
	private String contentText = "";
	/**
	 * Image entries in editor order, collected by dealEditData; the upload chain in UIHandler
	 * walks this list by index.
	 */
	private ArrayList<EditData> imgItem;
	/**
	 * Index into imgItem of the image being uploaded; reset to 0 in dealEditData and on
	 * WHAT_PUBLISH_START, and advanced on each WHAT_SENDTO_OSS_SUC.
	 */
	private int imgItemFlag = 0;
	/**
	 * Set true when the title loses focus and false when it gains focus; the layout listener shows
	 * the add-picture button while the keyboard is up only when this is true.
	 */
	private boolean imgViewVisible = false;
	/**
	 * Threshold for the keyboard check in the layout listener, one third of the screen height.
	 */
	private int keyHeight = 0;
	/**
	 * Incremented once per image inserted in onActivityResult; canAddPic compares it with
	 * limitPic, so after 9 inserts 9 < 9 fails and the limit toast appears.
	 */
	private int totalPic = 0;//已添加图片数量
	private static int limitPic = 9;//限制数量
	
	/**
	 * Created during field initialization on the main thread, so its messages are handled on the
	 * main looper after onCreate returns.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	
	private RelativeLayout mainLayout;//主Layout
	//top
	private ImageView backImage;	//返回按钮
	private TextView publishText;	//发布按钮
	private EditText topicTitle;//话题标题
	private View viewTemp;
	//middle
	private RichTextEditor richTextEditor;//编辑器
	private ImageView picView;//添加图片
	private TopicPopupView popupView;//弹窗
	//bottom
	private RelativeLayout bottomLayout;//发布至布局
	private TextView publishToTextView;
	private TextView groupText;//圈子名字
	private ImageView choseImg;
	
	private View bottomView;//底部分隔线
	
	/**
	 * File name only; it is joined with Constant.PATH_GROUP_CAMERA_TEMP both when the camera is
	 * launched and when its result is read, so it must keep its value between the two calls.
	 */
	private String mCameraFile;//拍照临时文件

	

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_ALBUM = 2001; // 相册选图标记
	public static final int REQUEST_CODE_CAMERA = 2002; // 拍照标记
	public static final int REQUEST_CODE_GROUP_LIST = 2003;// 圈子选择
	
	private static final int BG_COLOR = 0xFFF5F5F7;//背景颜色
	private static final int EDIT_TEXT_COLOR = 0xFF8B572A;//编辑字体颜色
	private static final int HIT_EDIT_COLOR = 0xFFD9B897;//编辑Hint提示字体颜色
	
	/**
	 * Design sizes in pixels, each multiplied by the scale from Manager.getUiTempScale before use.
	 */
	private static final int TITLE_LAYOUT_HEIGHT = 90;//标题栏高度
	private static final int BASE_TITLE_TEXT_SIZE = 32;
	private static final int BACK_IMG_SIZE = 60;//返回按钮大小
	
	private ProgressDialog progressDialog;

	/**
	 * Static and created lazily on the first publish tap made while logged out; every
	 * handleMessage call passes it to UserService.doMiguSSOHandler, even while it is still null.
	 */
	private static AuthnHelper authnHelper;

	/**
	 * Assigned by publishTopic's worker thread; getGroupInfo reads it when the default-group
	 * request reports a nonzero result code.
	 */
	private ResultBean resultBean;

	/**
	 * Built on first use by getMessageBox.
	 */
	private XbMessageBox mBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra yields 0, which makes initUI request the default group.
		groupId = intent.getIntExtra(INTENT_GROUP_ID, 0);
		// The name is replaced only when the extra is present; otherwise it stays empty.
		if (intent.hasExtra(INTENT_GROUP_NAME)) groupName = intent.getStringExtra(INTENT_GROUP_NAME);
		activity = this;
		context = getBaseContext();
		//主布局
		RelativeLayout mainLayout = new RelativeLayout(this);
		// The field must be set before initUI runs, because hideImm and getMessageBox read
		// mainLayout rather than a parameter.
		this.mainLayout = mainLayout;
		initUI(mainLayout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		mainLayout.setBackgroundColor(0xFFFFFFFF);
		Utils.setStatusBar(this, mainLayout);
		setContentView(mainLayout);
		// Created after initUI, but getGroupInfo's messages are only handled once onCreate has
		// returned, so this list and progressDialog exist by then.
		imgItem = new ArrayList<EditData>();
		// For example, a screen 1920 px tall gives a threshold of 640 px.
		keyHeight = Manager.getScreenHeight(this) / 3;
	}

	/**
	 * Builds the message box on first call, attached to mainLayout, and reuses it after that.
	 */
	private XbMessageBox getMessageBox() {
		if (mBox == null){
			mBox = XbMessageBox.build(mainLayout, this);
		}
		return mBox;
	}
	
	/**
	 * Builds the screen inside mainLayout. RelativeLayout resolves its BELOW and ABOVE rules by
	 * view id at layout time, so a rule may name a sibling that is added later, such as piclayout.
	 */
	private void initUI(RelativeLayout mainLayout){
		// Scales each design size; with a scale of 1.5 the title bar is 90 × 1.5 = 135 px tall.
		float uiScale = Manager.getUiTempScale(this);
		RelativeLayout.LayoutParams rlParams;
		rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(rlParams);
		
		rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (TITLE_LAYOUT_HEIGHT * uiScale));
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout headLayout = new RelativeLayout(context);
		headLayout.setId(R.id.migu_grouptopic_publish_headlayout);
		headLayout.setLayoutParams(rlParams);
		headLayout.setBackgroundColor(0xFF9AD36A);
		mainLayout.addView(headLayout);
		
		int size = (int) (BACK_IMG_SIZE * uiScale);
		RelativeLayout.LayoutParams params1;
		//返回
		backImage = new ImageView(context);
		backImage.setId(R.id.migu_grouptopic_publish_backImg);
		backImage.setScaleType(ScaleType.FIT_XY);
		backImage.setImageResource(R.drawable.migu_topic_publish_back);
		params1 = new RelativeLayout.LayoutParams(size, size);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.topMargin = (int) (10 * uiScale);
		params1.leftMargin = (int) (30 * uiScale);
		backImage.setLayoutParams(params1);
		backImage.setOnClickListener(this);
		headLayout.addView(backImage);
		//标题文字
		TextView titleText = new TextView(context);
		titleText.setId(R.id.migu_grouptopic_publish_title);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXT_SIZE * uiScale);
		titleText.setTextColor(0xFFFFFFFF);
		titleText.setText("编辑话题");
		params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = (int) (20 * uiScale);
		titleText.setLayoutParams(params1);
		headLayout.addView(titleText);
		//发布
		publishText = new TextView(context);
		publishText.setInputType(R.id.migu_grouptopic_publish_publish);
		publishText.setSingleLine();
		publishText.setEllipsize(TruncateAt.END);
		publishText.setGravity(Gravity.CENTER);
		publishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXT_SIZE * uiScale);
		publishText.setTextColor(0xFFFFFFFF);
		publishText.setText("发布");
		publishText.setOnClickListener(this);
		params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.topMargin = (int) (20 * uiScale);
		params1.rightMargin = (int) (30 * uiScale);
		publishText.setLayoutParams(params1);
		headLayout.addView(publishText);
		
		int padding = (int) (30 * uiScale);
		//标题
		topicTitle = (EditText) View.inflate(context, R.layout.migu_edittext, null);
		topicTitle.setId(R.id.migu_grouptopic_publish_topictitle);
		topicTitle.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		topicTitle.setClickable(true);
		topicTitle.setCursorVisible(true);
		topicTitle.setFocusable(true);
		topicTitle.setLineSpacing(36f * uiScale, 0.2f);
		topicTitle.setSingleLine(false);
		topicTitle.setHorizontallyScrolling(false);
		topicTitle.setPadding(padding, padding, padding, padding);
		topicTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXT_SIZE * uiScale);
		topicTitle.setTextColor(EDIT_TEXT_COLOR);
		topicTitle.setHintTextColor(HIT_EDIT_COLOR);
		topicTitle.setGravity(Gravity.TOP);
		// A background resource of 0 removes the default EditText background.
		topicTitle.setBackgroundResource(0);
		topicTitle.setHint("请输入标题…（建议50字以内）");
		// Focus changes on the title drive imgViewVisible and the add-picture button in
		// onFocusChange.
		topicTitle.setOnFocusChangeListener(this);
		rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.BELOW, headLayout.getId());
		topicTitle.setLayoutParams(rlParams);
		mainLayout.addView(topicTitle);
		//添加一个细View
		viewTemp = new View(context);
		viewTemp.setId(R.id.migu_grouptopic_publish_viewtemp);
		viewTemp.setBackgroundColor(0xFFF5F5F7);
		rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (10 * uiScale));
		rlParams.addRule(RelativeLayout.BELOW, topicTitle.getId());
		viewTemp.setLayoutParams(rlParams);
		mainLayout.addView(viewTemp);
		
		//底部布局
		bottomLayout = new RelativeLayout(context);
		bottomLayout.setId(R.id.migu_grouptopic_publish_bottomlayout);
		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (84 * uiScale));
		// Keeps the group selector directly above the picture bar at the bottom of the screen.
		params1.addRule(RelativeLayout.ABOVE, R.id.migu_grouptopic_publish_piclayout);
		bottomLayout.setLayoutParams(params1);
		// Tapping anywhere in this row opens the group list.
		bottomLayout.setOnClickListener(this);
		mainLayout.addView(bottomLayout);
		
		//底部发布至
		publishToTextView = new TextView(context);
		publishToTextView.setId(R.id.migu_grouptopic_publish_publishtotext);
		publishToTextView.setSingleLine();
		publishToTextView.setEllipsize(TruncateAt.END);
		publishToTextView.setGravity(Gravity.CENTER);
		publishToTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXT_SIZE * uiScale);
		publishToTextView.setTextColor(EDIT_TEXT_COLOR);
		publishToTextView.setText("发布到");
		params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.leftMargin = padding;
		params1.topMargin = (int) (20 * uiScale);
		publishToTextView.setLayoutParams(params1);
		bottomLayout.addView(publishToTextView);
		//圈子名字
		groupText = new TextView(context);
		groupText.setId(R.id.migu_grouptopic_publish_grouptext);
		groupText.setSingleLine();
		groupText.setEllipsize(TruncateAt.END);
		groupText.setGravity(Gravity.CENTER);
		groupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXT_SIZE * uiScale);
		// With no group yet, the row shows a placeholder in the hint color; otherwise it shows the
		// name passed in the intent.
		if(groupId == 0){
			groupText.setText("请选择圈子");
			groupText.setTextColor(HIT_EDIT_COLOR);
		}else{
			groupText.setText(groupName);
			groupText.setTextColor(EDIT_TEXT_COLOR);
		}
		params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.RIGHT_OF, publishToTextView.getId());
		params1.leftMargin = (int) (15 * uiScale);
		params1.topMargin = (int) (20 * uiScale);
		groupText.setLayoutParams(params1);
		bottomLayout.addView(groupText);
		//选择按钮
		choseImg = new ImageView(context);
		choseImg.setId(R.id.migu_grouptopic_publish_choseimg);
		choseImg.setScaleType(ScaleType.FIT_XY);
		choseImg.setImageResource(R.drawable.migu_topic_chose_img);
		params1 = new RelativeLayout.LayoutParams(padding, padding);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.rightMargin = padding;
		params1.topMargin = (int) (20 * uiScale);
		choseImg.setLayoutParams(params1);
		bottomLayout.addView(choseImg);
		
		//底部分割
		bottomView = new View(context);
		bottomView.setId(R.id.migu_grouptopic_publish_bottomview);
		bottomView.setBackgroundColor(0xFFDFC2A5);
		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (4 * uiScale));
		params1.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
		params1.rightMargin = padding;
		params1.leftMargin = padding;
		bottomView.setLayoutParams(params1);
		mainLayout.addView(bottomView);
		
		//编辑正文
		richTextEditor = new RichTextEditor(context, HIT_EDIT_COLOR, EDIT_TEXT_COLOR);
		richTextEditor.setId(R.id.migu_grouptopic_publish_topiccontext);
		rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlParams.addRule(RelativeLayout.BELOW, viewTemp.getId());
		rlParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
		richTextEditor.setLayoutParams(rlParams);
		mainLayout.addView(richTextEditor);

		//图片布局
		RelativeLayout picLayout = new RelativeLayout(context);
		picLayout.setId(R.id.migu_grouptopic_publish_piclayout);
		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		picLayout.setLayoutParams(params1);
		picLayout.setBackgroundColor(0xFFF5F5F7);
		mainLayout.addView(picLayout);
		//图片按钮
		picView = new ImageView(context);
		picView.setId(R.id.migu_grouptopic_publish_picimg);
		picView.setScaleType(ScaleType.FIT_XY);
		picView.setOnClickListener(this);
		picView.setImageResource(R.drawable.migu_topic_pic);
		params1 = new RelativeLayout.LayoutParams((int) (70 * uiScale), (int) (70 * uiScale));
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.topMargin = (int) (15 * uiScale);
		params1.bottomMargin = (int) (15 * uiScale);
		params1.rightMargin = (int) (30 * uiScale);
		picView.setLayoutParams(params1);
		picLayout.addView(picView);
		
		// 图片弹窗
		RelativeLayout popLayout = new RelativeLayout(context);
		popLayout.setId(R.id.migu_grouptopic_publish_poplayout);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params10.addRule(RelativeLayout.BELOW, headLayout.getId());
		popLayout.setLayoutParams(params10);
		mainLayout.addView(popLayout);
		popupView = new TopicPopupView(this);
		popupView.setListener(this);
		LayoutParams popParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupView.setLayoutParams(popParams);
		// Runs on every layout pass. It resizes the popup to popLayout, then treats a large gap
		// between the screen height and popLayout's height as a visible keyboard. For example,
		// with a 1920 px screen and a 640 px threshold, popLayout at 1000 px gives a gap of 920,
		// so the button follows imgViewVisible; at 1800 px the gap is 120, so the button is
		// hidden.
		popLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				popupView.changeHeight(popLayout.getHeight());
				// Screen height is measured through the application's main activity, not this one.
				int screenHeight = Manager.getScreenHeight(XbApplication.getMainActivity());
				int heightDiff = screenHeight - popLayout.getHeight();
				int tempHeight = keyHeight;
				if (heightDiff > tempHeight) {
					if (imgViewVisible) {
						picView.setVisibility(View.VISIBLE);
						picView.invalidate();
					} else {
						picView.setVisibility(View.GONE);
						picView.invalidate();
					}
				} else {
					picView.setVisibility(View.GONE);
					picView.invalidate();
				}
			}
		});
		popLayout.addView(popupView);
		//获取默认圈子信息
		if(groupId == 0) getGroupInfo();
	}
	
	/**
	 * Runs the default-group request on the shared pool and parses the JSON body with Gson. A
	 * result code of 0 posts the bean; any other code, and any status other than 200, posts
	 * WHAT_GROUP_DEFAULT_FAILED.
	 */
	private void getGroupInfo() {
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ResponseMessage rm = ResourceService.getGroupDefault();
				if(rm.getStatusCode() == 200){
					Message msg = new Message();
					Gson gson = new Gson();
					GroupDefaultBean gdb = gson.fromJson((String) rm.getObj(), GroupDefaultBean.class);//请求成功
					int resultCode = gdb.getResultCode();
					if (resultCode == 0) {
						msg.what = uiHandler.WHAT_GROUP_DEFAULT_SUC;
						msg.obj = gdb;
					} else {
						msg.what = uiHandler.WHAT_GROUP_DEFAULT_FAILED;
						// The failure branch in handleMessage ignores msg.obj, so this text is
						// never shown.
						msg.obj = resultBean != null ? resultBean.getResultMsg() : null;
					}
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.obtainMessage(uiHandler.WHAT_GROUP_DEFAULT_FAILED).sendToTarget();
				}
			}
		});
	}

	@Override
	public String getTongjiPageName() {
		return "话题发布界面";
	}

	@Override
	public void onClick(View view) {
		// Every tap first hides the soft keyboard, before any dialog or new screen opens.
		hideImm();
		if(view.equals(backImage)){
			//退出
			if (hasData()) {
				showMessage();
			} else {
				finish();
			}
		}else if(view.equals(publishText)){
			//发布
			if(!Manager.accountInfo.isLogin()){
				if(authnHelper == null)authnHelper = new AuthnHelper(this);
				UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
			}else{
				dealEditData();
			}
		}else if(view.equals(bottomLayout)){
			//选择圈子界面
			Intent intent = new Intent(this, MiguGroupListActivity.class);
			// The chosen group comes back in onActivityResult under INTENT_GROUP_ID and
			// INTENT_GROUP_NAME.
			startActivityForResult(intent, REQUEST_CODE_GROUP_LIST);
		}else if(view.equals(picView)){
			//添加图片
			if (canAddPic()) {
				// Opens the camera and album choice; the chosen option arrives in optionClick.
				popupView.showImageView();
			}else{
				MiguToast.showToast(this, "图片输入到达限制（限9张）");
			}
		}
	}
	
	private boolean canAddPic() {
		return totalPic < limitPic;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking getRepeatCount() == 0 keeps a held key from firing again; returning true
		// consumes the key so the dialog replaces the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (hasData()) {
				showMessage();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Confirmation dialog whose positive button finishes the activity; the negative listener is
	 * null, so that choice only closes the dialog.
	 */
	private void showMessage() {
		hideImm();
		getMessageBox().showMessageBox("提示", "是否需要退出编辑？", "是", "否", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		}, null, false, true, 0xFFaaaaaa, activity.getResources().getColor(R.color.migu_main), 0xFFcccccc, activity.getResources().getColor(R.color.migu_main));
	}
	
	/**
	 * A non-empty title is enough to count as data. Otherwise the editor items are scanned for
	 * non-empty text or for an image that has both objectKey and imagePath, and an empty item list
	 * yields false.
	 */
	private boolean hasData() {
		boolean hasData = true;
		String string = topicTitle.getText().toString();
		if( string==null || string.equals("")){
			List<EditData> buildEditData = richTextEditor.buildEditData();
			hasData = false;
			for (EditData itemData : buildEditData) {
				if (itemData.inputStr != null && !itemData.inputStr.equals("")){
					hasData = true;
					break;
				}else if(itemData.objectKey != null && itemData.imagePath != null){
					hasData = true;
					break;
				}
			}
		}
		return hasData;
	}
	
	public void hideImm() {
		// The keyboard is hidden only when the input method manager reports it is active, using
		// the window token from mainLayout.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(mainLayout.getApplicationWindowToken() , 2);
		}
	}
	
	/**
	 * Checks run in this order: empty title, no group, empty body, title longer than 50
	 * characters, then body text longer than 1000. Only the first failing check shows a toast.
	 */
	protected void dealEditData() {
		title = topicTitle.getText().toString();
		if(title == null || title.equals("")){
			MiguToast.showToast(this, "请输入话题标题。");
			return;
		}
		if(groupId == 0){
			MiguToast.showToast(this, "请选择发布到指定圈子。");
			return ;
		}
		List<EditData> buildEditData = richTextEditor.buildEditData();
		
		// Rebuilds the body and the image list from scratch on every attempt, so a retry after a
		// failed upload starts over with the current editor content.
		StringBuffer sb = new StringBuffer();
		int textSize = 0;
		imgItem.clear();
		imgItemFlag = 0;
		
		for (EditData itemData : buildEditData) {
			if (itemData.inputStr != null && !itemData.inputStr.equals("")){
				// Text is HTML-escaped and wrapped in paragraph tags. An image becomes an img tag
				// whose src is its objectKey, the same key later passed with imagePath to
				// AliOSSHelper.sendBitmapToOSS.
				sb.append("<p>").append(TextUtils.htmlEncode(itemData.inputStr)).append("</p>");
				// Only text counts toward the limit; for example, paragraphs of 600 and 500
				// characters give 1100, which exceeds 1000 whatever the number of images.
				textSize += itemData.inputStr.length();
			}else if(itemData.objectKey != null && itemData.imagePath != null){
				sb.append("<img").append(" ").append("src='").append(itemData.objectKey).append("' />");
				imgItem.add(itemData);
			}
		}
		contentText = sb.toString();
		Log.d("cjp", sb.toString());
		if(contentText == null || contentText.equals("")){
			MiguToast.showToast(this, "请输入正文内容。");
		}else if(title.length() > 50){
			MiguToast.showToast(this, "标题输入到达限制（限50字）");
		}else if(textSize > 1000){
			MiguToast.showToast(this, "文字输入到达限制（限1000字）");
		}else{
			// Without images the topic is published at once; otherwise the flow continues in
			// UIHandler when AliOSSHelper reports WHAT_GET_STS_SUC.
			if(imgItem.size() == 0){
				//发布
				publishTopic();
			}else{
				AliOSSHelper.getAliBean(uiHandler);
			}
		}
	}
	
	/**
	 * Posts WHAT_PUBLISH_START to show progress, then sends the title, body and group id on the
	 * pool. Result code 0 posts the topic id, any other code posts the server message, and any
	 * status other than 200 posts a network error.
	 */
	public void publishTopic() {
		uiHandler.obtainMessage(UIHandler.WHAT_PUBLISH_START).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Title and body are percent-encoded with Uri.encode before they are sent.
				ResponseMessage rm = ResourceService.publishTopic(Uri.encode(title), Uri.encode(contentText), groupId);
				if(rm.getStatusCode() == 200){
					Message msg = new Message();
					Gson gson = new Gson();
					resultBean = gson.fromJson((String) rm.getObj(), ResultBean.class);//请求成功
					int resultCode = resultBean.getResultCode();
					if (resultCode == 0) {
						// The topic id is carried in msg.obj, and the WHAT_PUBLISH_SUC branch
						// casts it back to int.
						msg.what = uiHandler.WHAT_PUBLISH_SUC;
						//result为话题ID，1个
						msg.obj = resultBean.getResult().getTopicId();
					} else {
						msg.what = uiHandler.WHAT_PUBLISH_FAILED;
						msg.obj = resultBean.getResultMsg();
					}
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.obtainMessage(UIHandler.WHAT_PUBLISH_TOPIC_NET_ERROR).sendToTarget();
				}
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The listener is registered only on topicTitle, so focus entering the title hides the
		// picture button and focus leaving it enables the button again.
		if(hasFocus){
			if(v.getId() == R.id.migu_grouptopic_publish_topictitle){
				imgViewVisible = false;
				if(picView.getVisibility() == View.VISIBLE){
					picView.setVisibility(View.GONE);
					picView.invalidate();
				}
			}
		}else{
			imgViewVisible = true;
			// The button returns only while the image count is under the limit.
			if(picView.getVisibility() == View.GONE && canAddPic()){
				picView.setVisibility(View.VISIBLE);
				picView.invalidate();;
			}
		}
	}

	@Override
	public void optionClick(int id) {
		popupView.hideOption();
		switch (id) {
		case TopicPopupView.BTN_ID_OPTION_CAMERA://拍照
			// A timestamp-based name is used, and any stale file with that name is deleted. The
			// camera app is told to write to this path through EXTRA_OUTPUT.
			mCameraFile = System.currentTimeMillis() + ".jpg";
			File tempFile = new File(Constant.PATH_GROUP_CAMERA_TEMP + mCameraFile);
			if(tempFile.exists()){
				tempFile.delete();
			}
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(it, REQUEST_CODE_CAMERA);
			break;
			case TopicPopupView.BTN_ID_OPTION_PHOTO://相册
			// 打开系统相册，选照片
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_ALBUM);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked in any branch. A camera image is inserted only when the file
		// exists, and an album image only when the returned intent is non-null.
		if (requestCode == REQUEST_CODE_CAMERA) {
			File tempFile = new File(Constant.PATH_GROUP_CAMERA_TEMP + mCameraFile);
			if(tempFile.exists()){
				richTextEditor.insertImage(tempFile.getAbsolutePath());
				totalPic++;
			}
		}else if (requestCode == REQUEST_CODE_ALBUM) {
			if(data != null){
				// GroupUtils.getRealFilePath turns the returned URI into a File so the editor gets
				// an absolute path.
				richTextEditor.insertImage(GroupUtils.getRealFilePath(this, data.getData()).getAbsolutePath());
				totalPic++;
			}
		}else if(requestCode == REQUEST_CODE_GROUP_LIST){
			// Both extras must be present. The label itself is updated by the WHAT_CHANGE_GROUP
			// message rather than here.
			if(data != null && data.hasExtra(INTENT_GROUP_ID) && data.hasExtra(INTENT_GROUP_NAME)){
				groupId = data.getIntExtra(INTENT_GROUP_ID, 0);
				groupName = data.getStringExtra(INTENT_GROUP_NAME);
				uiHandler.obtainMessage(uiHandler.WHAT_CHANGE_GROUP).sendToTarget();
			}
		}
	}
	
	/**
	 * A static handler that holds the activity through a WeakReference, so queued messages do not
	 * keep a finished activity alive. It also carries AliOSSHelper's messages, so its what values
	 * must not repeat theirs; Java rejects duplicate case labels at compile time.
	 */
	public static class UIHandler extends Handler {

		protected static final int WHAT_PUBLISH_TOPIC_NET_ERROR = 8;
		protected static final int WHAT_PUBLISH_FAILED = 7;
		protected static final int WHAT_PUBLISH_SUC = 6;
		protected static final int WHAT_PUBLISH_START = 5;
		protected static final int WHAT_GROUP_DEFAULT_FAILED = 2;
		protected static final int WHAT_GROUP_DEFAULT_SUC = 1;
		protected static final int WHAT_CHANGE_GROUP = 12;

		private WeakReference<MiguGroupTopicPublish> ref;

		UIHandler(MiguGroupTopicPublish fragment) {
			ref = new WeakReference<MiguGroupTopicPublish>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {

			MiguGroupTopicPublish act = ref.get();
			if (act == null) {
				// Messages that arrive after the activity has been collected are dropped.
				super.handleMessage(msg);
				return;
			}
			// Login messages are handled entirely by UserService and skip the switch.
			if (UserService.doMiguSSOHandler(msg, authnHelper, act)){
				return;
			}
			switch (msg.what) {
			// The fields take the server's id and name even when the id is 0, but the label
			// changes only for a nonzero id.
			case WHAT_GROUP_DEFAULT_SUC:
				GroupDefaultBean gdb = (GroupDefaultBean) msg.obj;
				if(gdb != null && gdb.getResult() != null){
					act.groupId = gdb.getResult().getId();
					act.groupName = gdb.getResult().getName();
					if(act.groupId != 0){
						act.groupText.setText(act.groupName);
						act.groupText.setTextColor( EDIT_TEXT_COLOR);
					}
				}
				break;
			case WHAT_CHANGE_GROUP:
				if(act.groupName != null && !act.groupName.equals("")){
					act.groupText.setText(act.groupName);
					act.groupText.setTextColor( EDIT_TEXT_COLOR);
				}
				break;
			// Clears the selection and restores the placeholder, so dealEditData will ask the user
			// to pick a group.
			case WHAT_GROUP_DEFAULT_FAILED:
				act.groupId = 0;
				act.groupName = "";
				act.groupText.setText("请选择圈子");
				act.groupText.setTextColor( HIT_EDIT_COLOR);
				break;
			case WHAT_PUBLISH_START:
				// Resets the upload index so a later upload run starts from the first image.
				act.imgItemFlag = 0;
				if(act.progressDialog != null){
					act.progressDialog.setMessage("即将发布话题...");
					if(!act.progressDialog.isShowing()) act.progressDialog.show();
				}
				break;
			case WHAT_PUBLISH_SUC:
				// Clears AliOSSHelper's stored object strings, hides progress, and returns the
				// topic id with result code 2 before finishing.
				AliOSSHelper.clearObjectStrings();
				if(act.progressDialog != null && act.progressDialog.isShowing()){
					act.progressDialog.dismiss();
				}
				act.hideImm();
				Intent intent = new Intent();
				intent.putExtra(INTENT_TOPIC_ID, (int)msg.obj);
				act.setResult(2, intent);
				act.finish();
				break;
			case WHAT_PUBLISH_FAILED:
				if(act.progressDialog != null && act.progressDialog.isShowing()){
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, (String) msg.obj);
				break;
			case WHAT_PUBLISH_TOPIC_NET_ERROR:
				if(act.progressDialog != null && act.progressDialog.isShowing()){
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, "网络连接异常，请检查网络...");
				break;
			case AliOSSHelper.WHAT_GET_STS_START://开始获取上传参数
				if(act.progressDialog != null){
					act.progressDialog.setMessage("正在获取参数...");
					if(!act.progressDialog.isShowing()) act.progressDialog.show();
				}
				break;
			// With upload parameters ready, OSS is initialized once and the first image, at index
			// imgItemFlag (0), is sent.
			case AliOSSHelper.WHAT_GET_STS_SUC://上传参数获取成功，开始上传第一张图片
				if(act.progressDialog != null && act.progressDialog.isShowing()){
					act.progressDialog.dismiss();
				}
				AliOSSHelper.initOss(act);
				AliOSSHelper.sendBitmapToOSS(act, act.uiHandler, act.imgItem.get(act.imgItemFlag).objectKey, act.imgItem.get(act.imgItemFlag).imagePath);
				break;
			case AliOSSHelper.WHAT_GET_STS_FAILED://上传参数获取失败
				if(act.progressDialog != null && act.progressDialog.isShowing()){
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, "参数获取失败，请重试。");
				break;
			case AliOSSHelper.WHAT_SENDTO_OSS_START://图片上传中
				if(act.progressDialog != null){
					// With 3 images and imgItemFlag 1, the message reports 3 images in total and
					// the current one as the 2nd.
					act.progressDialog.setMessage("正在上传图片，共" + act.imgItem.size() + "张，当前第" + String.valueOf(act.imgItemFlag + 1) + "张...");
					if(!act.progressDialog.isShowing()) act.progressDialog.show();
				}
				break;
			case AliOSSHelper.WHAT_GET_STS_NET_ERROR://图片上传失败
				if(act.progressDialog != null && act.progressDialog.isShowing()){
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, "图片上传失败，请重试...");
				break;
			case AliOSSHelper.WHAT_SENDTO_OSS_SUC://单张图片上传成功
				// Uploads run strictly one after another. With 3 images the index goes 0, 1, 2,
				// and the success at index 2, which equals size - 1, triggers publishTopic.
				if(act.imgItemFlag == act.imgItem.size() - 1){
					if(act.progressDialog != null && act.progressDialog.isShowing()){
						act.progressDialog.dismiss();
					}
					act.publishTopic();
				}else{
					if(act.progressDialog != null && act.progressDialog.isShowing()){
						act.progressDialog.dismiss();
					}
					act.imgItemFlag++;
					AliOSSHelper.sendBitmapToOSS(act, act.uiHandler, act.imgItem.get(act.imgItemFlag).objectKey, act.imgItem.get(act.imgItemFlag).imagePath);
				}
				break;
			// Any upload error ends the chain; tapping publish again reruns dealEditData and
			// restarts from the first image.
			case AliOSSHelper.WHAT_SENDTO_OSS_FAILED://上传出错，显示错误信息
				if(act.progressDialog != null && act.progressDialog.isShowing()){
					act.progressDialog.dismiss();
				}
				MiguToast.showToast(act, msg.obj.toString());
				break;
			default:
				break;
			}

			// Every handled message also reaches the base Handler implementation after the switch.
			super.handleMessage(msg);
		}

	}

}
