/*
 * Builds a topic-composing screen entirely in code, gathers a title plus mixed text and images,
 * and posts the result to a chosen group. onCreate reads the group from the intent and builds the
 * views. When no group was passed, it fetches a default group on a background thread. Tapping
 * publish validates the input and turns the editor items into a markup string. With no images it
 * submits at once; otherwise it fetches upload parameters and uploads the images one at a time,
 * with PublishHandler driving the chain and the progress dialog on the main thread until submit
 * returns the new topic id through setResult.
 */
package com.bribeno.module.group.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.bean.GroupResultBean;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.common.Constant;
import com.dorvetra.group.bean.GroupDefaultBean;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.AliOSSHelper;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.ui.utilsUI.RichTextEditor;
import com.dorvetra.util.ViewUtils;
import com.bribeno.module.group.view.TopicPopupView;
import com.bribeno.module.group.view.TopicPopupView.OptionListener;

import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, focus and popup-option listener. Background runnables never touch views
 * directly; they post messages to the PublishHandler, which updates fields such as groupId and
 * groupName on the main thread.
 */
public class MiguGroupTopicPublish extends BaseActivity implements OnClickListener, OnFocusChangeListener, OptionListener {
	/**
	 * Extra keys INTENT_GROUP_ID and INTENT_GROUP_NAME are read from both the launching intent and
	 * the group-list result; INTENT_TOPIC_ID is written into the result intent on success.
	 */
	public static final String INTENT_GROUP_ID = "com.bribeno.module.group.activity.MiguGroupTopicPublish.INTENT_GROUP_ID";
	public static final String INTENT_TOPIC_ID = "com.bribeno.module.group.activity.MiguGroupTopicPublish.INTENT_TOPIC_ID";
	public static final String INTENT_GROUP_NAME = "com.bribeno.module.group.activity.MiguGroupTopicPublish.INTENT_GROUP_NAME";
	/**
	 * Request codes are matched in onActivityResult to tell camera, gallery and group-list results
	 * apart.
	 */
	public static final int REQUEST_CODE_GALLERY = 2001;
	public static final int REQUEST_CODE_TAKE_PHOTO = 2002;
	public static final int REQUEST_CODE_GROUP_LIST = 2003;
	/** 头部布局高度 */
	private static final int headerLyHeight = 90;
	/** 头部返回按钮高度*/
	private static final int headerBackImgHeight = 60;
	/** 标题字号 */
	private static final int titleTextSize = 32;
	/** 输入框提示字体颜色 */
	private static final int editTextHintColor = 0xffd9b897;
	/** 输入框字体颜色 */
	private static final int editTextColor = 0xff8b572a;
	/** 板块布局背景色 */
	private static final int moduleLayoutColor = 0xffF5F5F7;
	/** 图片张数*/
	private static int IMG_MAX = 9; 
	
	/**
	 * Base context used to create every view in buildLayout and to look up the input method
	 * service, so it must be set before buildLayout runs.
	 */
	private Context mContext;
	Activity mActivity;
	
	/** 头部返回按钮 */
	private ImageView backImg;
	/** 板块布局*/
	private RelativeLayout bottomLayout;
	/** 板块名字 */
	private TextView groupNameText;
	/** 主题标题输入框 */
	private EditText topicTitleEdit;
	/** 带图片编辑框 */
	private RichTextEditor topicContextEdit;
	/** 图片按钮 */
	ImageView picImg;
	
	/** 主布局 */
	private RelativeLayout bgLayout;
		
	/** 发布按钮 */
	private TextView publishText;
	/** 其他选择窗体 */
	TopicPopupView topicPopup;
	/**
	 * Temp photo file name, set before the camera is launched and read again in onActivityResult
	 * to locate the photo; it must live in a field to survive between those two calls.
	 */
	private String local_filename;
	
	/**
	 * Zero means no group is chosen: buildLayout then shows the placeholder and loads a default,
	 * and publishTopic refuses to post.
	 */
	int groupId;
	private String groupName = "";
	private ProgressDialog pro;
	
/****************需要上传的Data************************************/
	GroupResultBean gb;
	/**
	 * topicTitle and topicContent are filled by publishTopic and then read from the worker thread
	 * inside submit.
	 */
	String topicTitle = "";
	/** 内容 */
	String topicContent = "";
	/** 要发送到后台的图片对象集合  */
	private ArrayList<RichTextEditor.EditData> imgStrEditorItems;
	
	/**
	 * Index into imgStrEditorItems of the image currently uploading; reset to 0 before each upload
	 * chain and on publish start.
	 */
	private int mImgUrlIndex = 0;
	
	boolean isCanAdd = false;
	int imgWidth = 0;
	
	/**
	 * Number of images inserted into the editor, raised by one per insert in onActivityResult and
	 * compared with IMG_MAX by hasImageQuota.
	 */
	private int quotedCount = 0;
	
	/******************** end ***********************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
    	// Defaults to 0 when the extra is absent, which makes buildLayout show the placeholder and
    	// call loadDefaultGroup.
    	groupId = getIntent().getIntExtra(INTENT_GROUP_ID, 0);
		if(getIntent().hasExtra(INTENT_GROUP_NAME)) {
			groupName = getIntent().getStringExtra(INTENT_GROUP_NAME);
		}
    	
		mActivity = this;
		// Intent data and mContext are set before buildLayout because buildLayout reads groupId
		// and groupName and creates views with mContext.
		mContext = getBaseContext();
		bgLayout = new RelativeLayout(this);
		buildLayout(bgLayout);
		
    	// Non-cancelable, so the user cannot dismiss it while an upload or post is running; only
    	// the handler shows and dismisses it.
    	pro = new ProgressDialog(this);
    	pro.setCancelable(false);
		
    	bgLayout.setBackgroundColor(Color.WHITE);
    	
    	ViewUtils.initRootView(this, bgLayout);
    	setContentView(bgLayout);
    	
    	// 添加图片url集合
    	imgStrEditorItems= new ArrayList<RichTextEditor.EditData>();
    	
    	// A third of the screen width, e.g. 1080 px gives 360.
    	imgWidth = AppServices.getScreenWidth(this)/3;
	}
	private XbMessageBox mOverlay;
	/**
	 * Builds the message box on first use, attached to the root layout, and reuses it for later
	 * dialogs.
	 */
	private XbMessageBox getOverlay() {
		if(mOverlay==null) {
			mOverlay = XbMessageBox.build(bgLayout,this);	
		}
		return mOverlay;
	}
	
	/**
	 * 功能：构造主题布局
	 * 参数：主布局
	 * ***/
	private void buildLayout(RelativeLayout layout) {
		// Every pixel size below is a design value times this scale, e.g. the 30-unit margin
		// becomes 60 px at scale 2.
		float scale = AppServices.getScale(this);
		
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//头部布局
		RelativeLayout headerLayout = new RelativeLayout(mContext);
		// Ids are assigned so that RelativeLayout rules such as BELOW and ABOVE can refer to
		// sibling views.
		headerLayout.setId(R.id.migu_grouptopic_publish_headlayout);
		RelativeLayout.LayoutParams headLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (headerLyHeight * scale));
		headLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerLayout.setLayoutParams(headLayoutParam);
		headerLayout.setBackgroundColor(0xff55c9c4);
		layout.addView(headerLayout);
		
		//返回按钮
        int backBtnW = (int) (headerBackImgHeight*scale);
		backImg = new ImageView(mContext);
		backImg.setId(R.id.migu_grouptopic_publish_backImg);
		backImg.setScaleType(ScaleType.FIT_XY);
		backImg.setImageResource(R.drawable.migu_topic_publish_back);
		RelativeLayout.LayoutParams backImgParam = new RelativeLayout.LayoutParams(backBtnW, backBtnW);
		backImgParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backImgParam.topMargin = (int) (10 * scale);
		backImgParam.leftMargin = (int) (30 * scale);
		backImg.setLayoutParams(backImgParam);
		backImg.setOnClickListener(this);
		headerLayout.addView(backImg);
		
		//头部标题
		TextView titleText = new TextView(mContext);
		titleText.setId(R.id.migu_grouptopic_publish_title);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		// Sizes are passed in raw pixels because they are already scaled.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize * scale);
		titleText.setTextColor(Color.WHITE);
		titleText.setText("编辑话题");
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParam.topMargin = (int) (20 * scale);
		titleText.setLayoutParams(titleParam);
		headerLayout.addView(titleText);
		
		//发布按钮
		publishText = new TextView(mContext);
		// 注意：这里传入的是资源id
		publishText.setInputType(R.id.migu_grouptopic_publish_publish);
		publishText.setSingleLine();
		publishText.setEllipsize(TruncateAt.END);
		publishText.setGravity(Gravity.CENTER);
		publishText.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize * scale);
		publishText.setTextColor(Color.WHITE);
		publishText.setText("发布");
		publishText.setOnClickListener(this);
		RelativeLayout.LayoutParams publishParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		publishParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		publishParam.topMargin = (int) (20 * scale);
		publishParam.rightMargin = (int) (30 * scale);
		publishText.setLayoutParams(publishParam);
		headerLayout.addView(publishText);
		
		//话题标题
		int normalMargin = (int) (30*scale);
		// Inflated from a layout resource to pick up its base style, after which each property is
		// set in code.
		topicTitleEdit = (EditText) View.inflate(mContext, R.layout.migu_edittext, null);
		topicTitleEdit.setId(R.id.migu_grouptopic_publish_topictitle);
		topicTitleEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		topicTitleEdit.setClickable(true);
		topicTitleEdit.setCursorVisible(true);
		topicTitleEdit.setFocusable(true);
		// Adds 36 design units of extra spacing and uses a 0.2 multiplier for the line height.
		topicTitleEdit.setLineSpacing(36 * scale, 0.2f);
		topicTitleEdit.setSingleLine(false);
		topicTitleEdit.setHorizontallyScrolling(false);
		topicTitleEdit.setPadding(normalMargin,normalMargin,normalMargin,normalMargin);
		topicTitleEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize * scale);
		topicTitleEdit.setTextColor(editTextColor);
		topicTitleEdit.setHintTextColor(editTextHintColor);
		topicTitleEdit.setGravity(Gravity.TOP);
		// Resource id 0 removes the default EditText background drawable.
		topicTitleEdit.setBackgroundResource(0);
		topicTitleEdit.setHint("请输入标题…（建议50字以内）");
		// Only this title field registers the focus listener, so onFocusChange reacts to the title
		// alone.
		topicTitleEdit.setOnFocusChangeListener(this);
		RelativeLayout.LayoutParams topicTitleParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topicTitleParam.addRule(RelativeLayout.BELOW,headerLayout.getId());
		topicTitleEdit.setLayoutParams(topicTitleParam);
		layout.addView(topicTitleEdit);
		
		/** 标题下的隔断 */
		View tempView = new View(mContext);
		tempView.setId(R.id.migu_grouptopic_publish_viewtemp);
		tempView.setBackgroundColor(moduleLayoutColor);
		RelativeLayout.LayoutParams tempParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (10 * scale));
		tempParam.addRule(RelativeLayout.BELOW,topicTitleEdit.getId());
		tempView.setLayoutParams(tempParam);
		layout.addView(tempView);
		
		bottomLayout = new RelativeLayout(mContext);
		bottomLayout.setId(R.id.migu_grouptopic_publish_bottomlayout);
		RelativeLayout.LayoutParams boLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (84 * scale));
		// Refers to the picture bar's id before that bar is added; RelativeLayout resolves rules
		// at layout time, so the order of addView calls does not matter here.
		boLayoutParam.addRule(RelativeLayout.ABOVE,R.id.migu_grouptopic_publish_piclayout);
		bottomLayout.setLayoutParams(boLayoutParam);
		// The whole "publish to" bar is clickable and opens the group list in onClick.
		bottomLayout.setOnClickListener(this);
		layout.addView(bottomLayout);
		
		TextView publishToText = new TextView(mContext);
		publishToText.setId(R.id.migu_grouptopic_publish_publishtotext);
		publishToText.setSingleLine();
		publishToText.setEllipsize(TruncateAt.END);
		publishToText.setGravity(Gravity.CENTER);
		publishToText.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize * scale);
		publishToText.setTextColor(editTextColor);
		publishToText.setText("发布到");
		RelativeLayout.LayoutParams publishToTextParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		publishToTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		publishToTextParam.leftMargin = normalMargin;
		publishToTextParam.topMargin = (int) (20 * scale);
		publishToText.setLayoutParams(publishToTextParam);
		bottomLayout.addView(publishToText);
		
		groupNameText = new TextView(mContext);
		groupNameText.setId(R.id.migu_grouptopic_publish_grouptext);
		groupNameText.setSingleLine();
		groupNameText.setEllipsize(TruncateAt.END);
		groupNameText.setGravity(Gravity.CENTER);
		groupNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize * scale);
		// With no group, the grey placeholder text "pick a circle" is shown in the hint color;
		// otherwise the passed name is shown in the normal text color.
		if(groupId==0) {
			groupNameText.setText("请选择圈子");
			groupNameText.setTextColor(editTextHintColor);
		}else {
			groupNameText.setText(groupName);
			groupNameText.setTextColor(editTextColor);
		}
		RelativeLayout.LayoutParams groupTextParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		groupTextParam.addRule(RelativeLayout.RIGHT_OF,publishToText.getId());
		groupTextParam.leftMargin = (int) (15 * scale);
		groupTextParam.topMargin = (int) (20 * scale);
		groupNameText.setLayoutParams(groupTextParam);
		bottomLayout.addView(groupNameText);
		
		ImageView choseImg = new ImageView(mContext);
		choseImg.setId(R.id.migu_grouptopic_publish_choseimg);
		choseImg.setScaleType(ScaleType.FIT_XY);
		choseImg.setImageResource(R.drawable.migu_topic_chose_img);
		RelativeLayout.LayoutParams choseImgParam = new RelativeLayout.LayoutParams(normalMargin, normalMargin);
		choseImgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		choseImgParam.rightMargin = normalMargin;
		choseImgParam.topMargin = (int) (20 * scale);
		choseImg.setLayoutParams(choseImgParam);
		bottomLayout.addView(choseImg);
		
		// Thin divider that sits just above the group bar, inset by the normal margin on both
		// sides.
		View	topicContexttempView = new View(mContext);
		topicContexttempView.setId(R.id.migu_grouptopic_publish_bottomview);
		topicContexttempView.setBackgroundColor(0xffdfc2a5);
		RelativeLayout.LayoutParams topicContexttempParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (4*scale));
		topicContexttempParam.addRule(RelativeLayout.ABOVE,bottomLayout.getId());
		topicContexttempParam.rightMargin = normalMargin;
		topicContexttempParam.leftMargin = normalMargin;
		topicContexttempView.setLayoutParams(topicContexttempParam);
		layout.addView(topicContexttempView);
		
		// 图文混排编辑框
		topicContextEdit = new RichTextEditor(mContext, editTextHintColor, editTextColor);
		topicContextEdit.setId(R.id.migu_grouptopic_publish_topiccontext);
		RelativeLayout.LayoutParams pictempParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pictempParam.addRule(RelativeLayout.BELOW,tempView.getId());
		// The editor stretches between the divider under the title and the divider above the group
		// bar, so it takes the leftover height.
		pictempParam.addRule(RelativeLayout.ABOVE,topicContexttempView.getId());
		topicContextEdit.setLayoutParams(pictempParam);
		layout.addView(topicContextEdit);
		
		/** 图片按钮布局 */
		RelativeLayout imgBtnLayout = new RelativeLayout(mContext);
		imgBtnLayout.setId(R.id.migu_grouptopic_publish_piclayout);
		RelativeLayout.LayoutParams imgBtnLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom; the group bar and divider stack above it through their ABOVE
		// rules.
		imgBtnLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgBtnLayout.setLayoutParams(imgBtnLayoutParam);
		imgBtnLayout.setBackgroundColor(0xffF5F5F7);
		layout.addView(imgBtnLayout);
		
		//图片
		picImg = new ImageView(mContext);
		picImg.setId(R.id.migu_grouptopic_publish_picimg);
		picImg.setScaleType(ScaleType.FIT_XY);
		picImg.setOnClickListener(this);
		RelativeLayout.LayoutParams picImgParam = new RelativeLayout.LayoutParams((int) (70 * scale),(int) (70* scale));
		picImgParam.addRule(RelativeLayout.CENTER_VERTICAL);
		picImgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		picImgParam.topMargin = (int) (15 * scale);
		picImgParam.bottomMargin = (int) (15 * scale);
		picImgParam.rightMargin = (int) (30 * scale);
		
		picImg.setLayoutParams(picImgParam);
		imgBtnLayout.addView(picImg);
		
		// Covers everything below the header and hosts the image-option popup. It is added last,
		// so it draws above the other views.
		RelativeLayout poplayout = new RelativeLayout(mContext);
		poplayout.setId(R.id.migu_grouptopic_publish_poplayout);
		RelativeLayout.LayoutParams poplayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		poplayoutParam.addRule(RelativeLayout.BELOW,headerLayout.getId());
		poplayout.setLayoutParams(poplayoutParam);
		layout.addView(poplayout);
		
		topicPopup = new TopicPopupView(this);
		topicPopup.setListener(this);
		topicPopup.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The popup needs poplayout's real height, which is known only after the first layout
		// pass; this one-shot listener passes it to relayout.
		android.view.ViewTreeObserver vto2 = poplayout.getViewTreeObserver();   
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){ 
		    @SuppressWarnings("deprecation")   
		    @Override 
		    public void onGlobalLayout() { 
		    	// The listener-removal method was renamed at API 16, so the old name is used on
		    	// older devices.
		    	if(Build.VERSION.SDK_INT >= 16) { 
		    		headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
		        } else { 
		        	headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
		        } 
		    	topicPopup.relayout(poplayout.getHeight());   
		    } 
		});
		poplayout.addView(topicPopup);
		
		// The default group is requested only when the intent gave none.
		if(groupId==0) {
			loadDefaultGroup();
		}
		
	}
	
	/**
	 * Runs the request on the shared thread pool and parses JSON only for an HTTP 200 reply. The
	 * result is handed to the handler because views may only change on the main thread.
	 */
	private void loadDefaultGroup() {
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ResponseMessage rm = ResourceService.getGroupDefault();
				GroupDefaultBean dfg = rm.getStatusCode() == 200 ? new Gson().fromJson((String) rm.getObj(), GroupDefaultBean.class) : null;
				if(dfg!=null) {
					// A default group is applied only when resultCode is 0. Any other value,
					// or a null result, leaves groupId at 0.
					if(dfg.getResultCode()==0) {
						handler.obtainMessage(PublishHandler.MSG_GROUP_SELECTED, dfg).sendToTarget();
					}
				}
			}
		});
	}
	/**
	 * Static handler holding the activity through a WeakReference, so queued messages do not keep
	 * a finished activity alive. Messages that arrive after the activity is gone are only passed
	 * to super.
	 */
	public static class PublishHandler extends Handler {
		
		protected static final int MSG_GROUP_SELECTED = 1;
		protected static final int MSG_GROUP_CLEARED = 2;
		protected static final int MSG_PUBLISH_START = 5;
		protected static final int MSG_PUBLISH_DONE = 6;
		protected static final int MSG_PUBLISH_ERROR = 7;
		protected static final int MSG_NETWORK_ERROR = 8;
		protected static final int MSG_GROUP_UPDATED = 12;
		
		/**
		 * Upload-stage codes handled below. This handler is given to AliOSSHelper.getAliBean and
		 * sendBitmapToOSS, and its replies drive the upload chain.
		 */
		private static final int MSG_OSS_PREPARE_START = 81001;
		private static final int MSG_OSS_PREPARE_DONE = 81002;
		private static final int MSG_OSS_PREPARE_ERROR = 81003;
		private static final int MSG_OSS_UPLOAD_ERROR = 81004;
		private static final int MSG_OSS_UPLOAD_START = 81005;
		private static final int MSG_OSS_UPLOAD_DONE = 81006;
		private static final int MSG_OSS_ERROR = 81007;
		
		private WeakReference<MiguGroupTopicPublish> publishRef;
		
		PublishHandler(MiguGroupTopicPublish publish) {
			this.publishRef=new WeakReference<MiguGroupTopicPublish>(publish);
		}

		@Override
		public void handleMessage(Message msg) {
			MiguGroupTopicPublish publish = publishRef.get();
			if(publish==null) {
				super.handleMessage(msg);
				return;
			}
			switch(msg.what) {
			case MSG_GROUP_SELECTED:
				GroupDefaultBean gs = (GroupDefaultBean)msg.obj;
				if(gs!=null && gs.getResult()!=null) {
					// groupId and groupName are taken even when the id is 0, but the label changes
					// only for a non-zero id.
					publish.groupId = gs.getResult().getId();
					publish.groupName = gs.getResult().getName();
					if(publish.groupId != 0) {
						publish.groupNameText.setText(publish.groupName);
						publish.groupNameText.setTextColor(editTextColor);
					}
				}
				break;
			case MSG_GROUP_CLEARED:
				// Resets to the no-group state, the same state buildLayout shows when the intent
				// carries no group.
				publish.groupId = 0;
				publish.groupName = "";
				publish.groupNameText.setText("请选择圈子");
				publish.groupNameText.setTextColor(editTextHintColor);
				break;
			case MSG_PUBLISH_START:
				// Rewinds the upload index, so a later publish starts from the first image.
				publish.mImgUrlIndex = 0;
				if(publish.pro!=null) {
					publish.pro.setMessage("即将发布话题...");
					if(!publish.pro.isShowing()) {
						publish.pro.show();
					}
				}
				break;
			case MSG_PUBLISH_DONE:
				
				// After success, it clears the helper's stored object strings, closes the dialog
				// and keyboard, and returns the topic id with result code 2. msg.obj is cast to
				// Integer, so the sender must post the id as a boxed Integer, as submit does.
				AliOSSHelper.clearObjectStrings();
				if(publish.pro!=null && publish.pro.isShowing()) {
					publish.pro.dismiss();
				}
				publish.hideKeyboard();
				Intent intent = new Intent();
				intent.putExtra(INTENT_TOPIC_ID, ((Integer)msg.obj).intValue());
				publish.setResult(2, intent);
				publish.finish();
				break;
				
			case MSG_PUBLISH_ERROR:
				if(publish.pro!=null && publish.pro.isShowing()) {
					publish.pro.dismiss();
				}
				ToastUtil.show(publish,(String)msg.obj);
				break;
				
			// Posted by submit when the reply is not 200 or carries no result.
			case MSG_NETWORK_ERROR:
				if(publish.pro!=null && publish.pro.isShowing()) {
					publish.pro.dismiss();
				}
				ToastUtil.show(publish, "网络连接异常，请检查网络...");
				break;
			case MSG_GROUP_UPDATED:
				// An empty or null name leaves the label as it was.
				if(publish.groupName != null && !publish.groupName.equals("")) {
					publish.groupNameText.setText(publish.groupName);
					publish.groupNameText.setTextColor(editTextColor);
				}
				break;
			case MSG_OSS_PREPARE_START:
				if(publish.pro!=null) {
					publish.pro.setMessage("正在获取参数...");
					if(!publish.pro.isShowing()) {
						publish.pro.show();
					}
				}
				break;
				
			// Parameters are ready, so it sets up the OSS client and uploads the item at
			// mImgUrlIndex, which publishTopic set to 0. This path is reached only when
			// publishTopic found at least one image, so get() has an item.
			case MSG_OSS_PREPARE_DONE:
				if(publish.pro!=null && publish.pro.isShowing()) {
					publish.pro.dismiss();
				}
				AliOSSHelper.initOss(publish);
				AliOSSHelper.sendBitmapToOSS(publish, publish.handler, publish.imgStrEditorItems.get(publish.mImgUrlIndex).objectKey, publish.imgStrEditorItems.get(publish.mImgUrlIndex).imagePath);
				break;
				
			case MSG_OSS_PREPARE_ERROR:
				if(publish.pro!=null && publish.pro.isShowing()) {
					publish.pro.dismiss();
				}
				ToastUtil.show(publish,"参数获取失败，请重试。");
				break;
				
			case MSG_OSS_UPLOAD_ERROR:
				if(publish.pro!=null && publish.pro.isShowing()) {
					publish.pro.dismiss();
				}
				ToastUtil.show(publish, "图片上传失败，请重试...");
				break;
			case MSG_OSS_UPLOAD_START:
				if(publish.pro!=null) {
					// For example, 3 images at index 1 show "共3张，当前第2张", meaning 3 in total with
					// the 2nd in progress.
					publish.pro.setMessage("正在上传图片，共" + publish.imgStrEditorItems.size() + "张，当前第"+ String.valueOf(publish.mImgUrlIndex+1) +"张...");
					if(!publish.pro.isShowing()) {
						publish.pro.show();
					}
				}
				break;
			case MSG_OSS_UPLOAD_DONE:
				// Chains uploads one after another. With 3 images, the done message at index 0
				// starts image 1, at index 1 starts image 2, and at index 2 (size - 1) calls
				// submit.
				if(publish.mImgUrlIndex != publish.imgStrEditorItems.size() - 1) {
					if(publish.pro!=null && publish.pro.isShowing()) {
						publish.pro.dismiss();
					}
					
					publish.mImgUrlIndex++;
					AliOSSHelper.sendBitmapToOSS(publish, publish.handler, publish.imgStrEditorItems.get(publish.mImgUrlIndex).objectKey, publish.imgStrEditorItems.get(publish.mImgUrlIndex).imagePath);
				}else {
					if(publish.pro!=null && publish.pro.isShowing()) {
						publish.pro.dismiss();
					}
					
					publish.submit();
				}
				break;
			case MSG_OSS_ERROR:
				if(publish.pro!=null && publish.pro.isShowing()) {
					publish.pro.dismiss();
				}
				ToastUtil.show(publish, msg.obj.toString());
				break;
			}
			// Every message, handled or not, is also passed to the base Handler.
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Created during field initialisation, before onCreate; it keeps only a weak reference to this
	 * activity.
	 */
	PublishHandler handler = new PublishHandler(this);
	
	@Override
	public String getPageName() {
		return "圈子发帖编辑页面";
	}

	@Override
	public void onClick(View v) {
		// Any click closes the soft keyboard first.
		hideKeyboard();
		if(v.equals(backImg)) {
			// If a title, text or image has been entered, the user is asked to confirm before
			// leaving; an empty editor closes at once.
			if(hasContent()) {
				showExitDialog();
			}else {
				this.finish();
			}
		}else if(v.equals(publishText)) {
			// A logged-out user is sent to login instead, and the post is not resumed afterward;
			// the user must tap publish again.
			if(!AppServices.account.isLogin()) {
				LoginHelper.getInstance().startLogin(mActivity);
			}else {
				publishTopic();
			}
		}else if(v.equals(bottomLayout)) {
			startActivityForResult(new Intent(this,MiguGroupListActivity.class), REQUEST_CODE_GROUP_LIST);
		}else if(v.equals(picImg)) {
			// When the quota is used up, a toast "limit of 9 images" is shown instead of the
			// popup.
			if(hasImageQuota()) {
				topicPopup.show2();		
			}else {
				ToastUtil.show(this,"图片输入到达限制（限9张）");
			}
		}
	}
	
	private boolean hasImageQuota() {
		// For example, 8 inserted images still allow one more, while 9 reach IMG_MAX and stop the
		// picker.
		return quotedCount < IMG_MAX;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        int repeatCount = event.getRepeatCount();
        boolean result = false;
        
        // Only the first back press, with repeatCount 0, is intercepted; held-key repeats and
        // other keys go to super.
        if(keyCode==KeyEvent.KEYCODE_BACK && repeatCount==0) {
        	if(hasContent()) {
        		this.showExitDialog();
        		result = true;
        	}else {
        		result = super.onKeyDown(keyCode, event);
        	}
        }else {
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
	}
	
	private void showExitDialog() { 
		hideKeyboard();
		getOverlay().showMessageBox("提示", "是否需要退出编辑？", "是", "否", 
				new OnClickListener(){
					@Override public void onClick(View v) {
						// The editor is closed only by "是"; "否" keeps the user on the page.
						mActivity.finish();
					} 
				}, 
				null, 
				false, 
				true, 
				0xffaaaaaa, mActivity.getResources().getColor(R.color.migu_main),
				Color.LTGRAY, mActivity.getResources().getColor(R.color.migu_main)
				);
		
	}
	
	/**
	 * True when the title has text, or when any editor item has non-empty text or an image with
	 * both objectKey and imagePath; it decides whether leaving needs confirmation.
	 */
	private boolean hasContent() {
		
		if(topicTitleEdit.getText().toString() != null && !topicTitleEdit.getText().toString().equals("")) {
			return true;
		}else {
			for(RichTextEditor.EditData text:topicContextEdit.buildEditData()) {
				if(text.inputStr != null && !text.inputStr.equals("")) {
					return true;
				}else if(text.objectKey != null && text.imagePath != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) 
		mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hides the keyboard using the root layout's window token, and only when the input method
		// reports itself active.
		if(imm.isActive()){ 
		imm.hideSoftInputFromWindow(bgLayout.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} 
	}
	
	/**
	 * Checks run in order: title present, group chosen, body present, title at most 50 chars, text
	 * at most 1000 chars. The first failing check shows a toast and stops the post.
	 */
	protected void publishTopic() {
		topicTitle = topicTitleEdit.getText().toString();
		if(topicTitle==null || topicTitle.equals("")) {
			ToastUtil.show(this, "请输入话题标题。");
		}else {
			
			if(groupId==0) {
				ToastUtil.show(this, "请选择发布到指定圈子。");
			}else {
				List<RichTextEditor.EditData> editList = topicContextEdit.buildEditData();
				StringBuffer sb = new StringBuffer();
				// 清空本地图片URL集合
				imgStrEditorItems.clear();
				int textNumbers = 0;
				
				// Text items are HTML-escaped and wrapped in p tags. Image items become img tags
				// whose src is the objectKey, and are kept for upload. Example: text "a<b" and
				// then image key k give "<p>a&lt;b</p><img src='k' />".
				for (RichTextEditor.EditData editorData : editList) {
					if (editorData.inputStr!=null && !editorData.inputStr.equals("")) {
						// 拼接文本段落，并且用<p></p>标签括起来
			            sb.append("<p>").append(TextUtils.htmlEncode(editorData.inputStr)).append("</p>");
			            // 累加文本总数
			            textNumbers += editorData.inputStr.length();
			            
			        } else if (editorData.objectKey!=null && editorData.imagePath!=null) {
			            // 拼接图片地址，并且用<img >标签括起来，显示在指定位置...
			        	sb.append("<img").append(" ").append("src='").append(editorData.objectKey).append("' />");
			            // 本地图片地址集合
			        	imgStrEditorItems.add(editorData);
			        }
				}
				// The body counts as empty only when no item gave text or an image, so a post with
				// images alone passes this check.
				topicContent = sb.toString();
				Log.d("cjp", sb.toString());
				if(topicContent==null || topicContent.equals("")) {
					ToastUtil.show(this, "请输入正文内容。");
				}else {
					if(topicTitle.length()>50) {
						ToastUtil.show(this, "标题输入到达限制（限50字）");
					}else if(textNumbers > 1000) {
						ToastUtil.show(this, "文字输入到达限制（限1000字）");
					}else {
						
						if (imgStrEditorItems.size() == 0) {
							// 无图，直接提交...
							submit();
							
						} else {
							// 包含图片的，需要先上传图片，再提交...
							
							mImgUrlIndex = 0;
							// With images present, only the upload parameters are requested here;
							// the handler then uploads each image and calls submit after the last
							// one.
							AliOSSHelper.getAliBean(handler);
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows the progress dialog through a message, then posts on a worker thread with the title
	 * and body each URL-encoded by Uri.encode. Success sends the returned topic id to the handler;
	 * a non-200 reply or a missing result sends the network error, and an empty body sends a
	 * publish error.
	 */
	public void submit() {
		handler.obtainMessage(PublishHandler.MSG_PUBLISH_START).sendToTarget();
		
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				if(topicContent != null && !topicContent.equals("")) {
					ResponseMessage rm = ResourceService.publishTopic(Uri.encode(topicTitle), Uri.encode(topicContent), groupId);
					GroupResultBean bean = rm.getStatusCode() == 200 ? new Gson().fromJson((String) rm.getObj(), GroupResultBean.class) : null;
					if(bean != null && bean.getResult() != null) {
						handler.obtainMessage(PublishHandler.MSG_PUBLISH_DONE, bean.getResult().getTopicId()).sendToTarget();
					}else {
						handler.obtainMessage(PublishHandler.MSG_NETWORK_ERROR).sendToTarget();
					}
				}else {
					handler.obtainMessage(PublishHandler.MSG_PUBLISH_ERROR,"主题内容为空，发帖失败...").sendToTarget();
				}
			}
		});
	}

	/*************************   文本输入框监听   *************************/
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the title gains focus, the picture button hides. When it loses focus, the button
		// returns only if the image quota is not used up.
		if(hasFocus) {
			if(v.getId() == R.id.migu_grouptopic_publish_topictitle) {
				// 文本编辑框获取焦点，图片按钮隐藏...
				isCanAdd = false;
				if(picImg.getVisibility() == View.VISIBLE) {
					picImg.setVisibility(View.GONE);
					picImg.invalidate();
				}
			}
		}else {
			isCanAdd = true;
			// 文本编辑框失去焦点，图片按钮显示...
			if(picImg.getVisibility()==View.GONE && hasImageQuota()) {
				picImg.setVisibility(View.VISIBLE);
				picImg.invalidate();
			}
		}
	}
	
	
	@Override
	public void onOptionSelected(int type) {
		// The popup is closed before any option is acted on.
		topicPopup.hide();
		switch(type) {
		case TopicPopupView.ID_TAKE_PHOTO:
			// The file name is the current time in milliseconds plus ".jpg", so each capture gets
			// its own name.
			local_filename = System.currentTimeMillis()+".jpg";
			File tmpImg = new File(Constant.PATH_GROUP_CAMERA_TEMP+local_filename);
			// Any file already at that path is deleted first, because onActivityResult takes the
			// file's existence as proof that a photo was taken.
			if(tmpImg.exists()) {
				tmpImg.delete();
			}
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			// EXTRA_OUTPUT makes the camera write the full image to this file, so the result
			// intent's data is not needed.
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpImg));
			startActivityForResult(imageCaptureIntent, REQUEST_CODE_TAKE_PHOTO); 
			break;
		case TopicPopupView.ID_PICK_ALBUM:
			// Opens a picker limited to image types.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK); // 设置文件类型
	        intentFromGallery.setType("image/*");
	        startActivityForResult(intentFromGallery, REQUEST_CODE_GALLERY);
			break;
		
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
			// The camera result is read from the temp file named by local_filename; resultCode is
			// not checked in any branch.
			File f = new File(Constant.PATH_GROUP_CAMERA_TEMP+local_filename);
			if (f.exists()) {
				topicContextEdit.insertImage(f.getAbsolutePath());
				quotedCount+=1;
			}
	       
        } else if (requestCode == REQUEST_CODE_GALLERY) {
	        if (null != data) {
				// The picked content Uri is turned into a file path by GroupUtils.getRealFilePath
				// before insertion, and each insert counts toward the nine-image quota.
				topicContextEdit.insertImage(GroupUtils.getRealFilePath(this,
						data.getData()).getAbsolutePath());
				quotedCount+=1;
	        }
		}else if(requestCode == REQUEST_CODE_GROUP_LIST) {
			if(data!=null) {
				// Both the id and the name must be present; the label is then refreshed through
				// the handler's MSG_GROUP_UPDATED case.
				if(data.hasExtra(INTENT_GROUP_ID) && data.hasExtra(INTENT_GROUP_NAME)) {
					groupId=data.getIntExtra(INTENT_GROUP_ID, 0);
					groupName=data.getStringExtra(INTENT_GROUP_NAME);
					handler.obtainMessage(PublishHandler.MSG_GROUP_UPDATED).sendToTarget();
				}
			}
		}
	}
}
