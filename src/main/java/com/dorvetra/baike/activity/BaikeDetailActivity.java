/*
 * Shows one baike entry, identified by a string id from the intent extras, and lets the user share
 * it, open its comments or toggle a like on it. onCreate builds and scales the layout through
 * initView, then loadBaikeDetail fetches the entry on a pool thread and posts the outcome to
 * UIHandler. On success, UIHandler calls setupDetailView, which fills the title, the like button,
 * the image, the expert row, the idea and note blocks and the recommendation list from the loaded
 * bean. A like toggle also runs on the pool and comes back through the same handler, which updates
 * the bean and the button. The int type extra (default 0) picks the title, the section header
 * images and whether the bottom bar is shown.
 */
package com.dorvetra.baike.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.baike.bean.ExpertBean;
import com.dorvetra.baike.common.Constant;
import com.dorvetra.baike.ui.BaikeExpertBox;
import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.helper.XbResOutlinkReceiver;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.ui.InsetTingTingViews;
import com.dorvetra.ui.InsetTopicsView;
import com.dorvetra.ui.InsetVideoView;
import com.dorvetra.ui.InsetDorveTraView;
import com.dorvetra.ui.XbBookBox;
import com.dorvetra.ui.XbLoadingBar;

import java.lang.ref.WeakReference;

/**
 * Acts as the click listener for the bottom bar buttons, the expert row and the failure panel, and
 * dispatches on the view id in onClick.
 */
public class BaikeDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Key for the entry id; the id is sent to the detail request and to the like request.
	 */
	public static final String INTENT_BAIKEID="com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_BAIKEID";
	/**
	 * Key for the int type. Values 1 and 2 change the title, hide the bottom bar and pass a
	 * heading to the expert box; any other value gets the general layout.
	 */
	public static final String INTENT_BAIKETYPE="com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_BAIKETYPE";
	/**
	 * Key for a string that onCreate stores in courseId.
	 */
	public static final String INTENT_COURSEID = "com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_COURSEID";
	
	private TextView title;
	private TextView like;
	private ImageView detailImg;
	private ImageView experticon,tagImg_note,tagImg_idea,tagImg_recommend;
	private TextView expertname;
	private TextView exparetbrief;
	private LinearLayout expertideaLayout;
	private LinearLayout noteLayout;
	private LinearLayout recommendLayout;
	private TextView share,post;
	private String baikeId;
	private String courseId;
	private View failedView;
	private BaikeBean baike;
	private RelativeLayout main;
	private ProgressDialog progressDialog;

	/**
	 * Base sizes in pixels, each multiplied by Manager.getUiScale before use; for example, at
	 * scale 1.5 the title is 40*1.5 = 60 px.
	 */
	private static final int BASE_TEXTSIZE_BOTTOM_BTN = 35;
	private static final int BASE_TITLE_TEXTSIZE = 40;
	private static final int BASE_EXPERT_ICON_SIZE = 105;
	private static final int BASE_EXPERTNAME_TEXTSIZE = 35;
	private static final int BASE_EXPERTBRIEF_TEXTSIZE = 32;
	private static final int BASE_EXPERTIDEA_TEXTSIZE = 35;
	private static final int BASE_NOTE_TEXTSIZE = 32;
	/**
	 * Used without scaling, because the age text is drawn into the badge bitmap, and the whole
	 * drawable is scaled afterwards in getAgeDrawable.
	 */
	private static final int BASE_TEXTSIZE_AGE=18;
	/* 标题内的左右 和 顶部的Padding*/
	int paddingH, paddingV;
	/**
	 * Read from a dimension resource, applied on all four sides of the note block and subtracted
	 * on both sides when the note width is computed.
	 */
	private int notePadding;
	private TextView tv_failed;
	private BaikeExpertBox expertBox;
	private XbLoadingBar loadingBar;
	private XbBookBox bookBox;
	/**
	 * Stays 0 when the type extra is absent, which selects the general layout.
	 */
	private int baikeType = 0;
	
	/**
	 * Resource type passed to ResourceService.xqData when the detail is requested.
	 */
	protected int getResType() {
		return 208;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if(extras != null && extras.containsKey(INTENT_BAIKEID))
			baikeId = extras.getString(INTENT_BAIKEID);
		if(extras != null && extras.containsKey(INTENT_BAIKETYPE))
			baikeType = extras.getInt(INTENT_BAIKETYPE);
		if(extras != null && extras.containsKey(INTENT_COURSEID))
			courseId = extras.getString(INTENT_COURSEID);
		if(baikeId == null || "".equals(baikeId))
			this.finish();
		// The inflated root is kept in main because the expert box, the book box and the loading
		// bar are all attached to it.
		main = (RelativeLayout) View.inflate(this, R.layout.baike_layout_detail, null);
		main.setBackgroundColor(0xfff0f0f0);
		setContentView(main);
		
		// The option button shares the loaded entry. Before the entry has loaded, it shows a wait
		// toast and starts an immediate reload instead.
		HomeTitleUI titleui = HomeTitleUI.setup(this,
				(RelativeLayout) findViewById(R.id.baike_detail_rl_title),
				Manager.getUiScale(this), new HomeTitleUI.Callback() {
					@Override
					public void onSeachClick() {
					}
					@Override
					public void onOptionClick() {
						if(baike==null){
							Toast.makeText(BaikeDetailActivity.this, "请等待信息加载完成~", Toast.LENGTH_SHORT).show();
							// Does nothing extra if a load is already running, because
							// loadBaikeDetail returns at once while its loading flag is set.
							loadBaikeDetail(0);
						}
						else{
						// Share text is the name, then ":name(brief)" for the expert when there is
						// one, then a newline and the idea text. For example, name A with expert B
						// and brief C gives "A:B(C)".
						StringBuilder sb = new StringBuilder(baike.getName());
						if(baike.hasExpert())
							sb.append(":").append(baike.getExpert().getName())
							.append("(").append(baike.getExpert().getBrief()).append(")");
						if(baike.hasExpertIdea())
							sb.append("\n").append(baike.getExpertIdea().getContentString());
						// Passes false to getThumbUrl here, while the large detail image uses
						// getThumbUrl(true).
						ShareData data=new ShareData(baike.getResType(), baike.getOrid(), baike.getName(), sb.toString(), baike.getThumbUrl(false));
						SNSShareActivity.share(BaikeDetailActivity.this, data, null);
						}
					}
					
					@Override
					public void onBackClick() {
						BaikeDetailActivity.this.finish();
					}
				}, true, false);
		// Type 1 gets the lesson-plan title, type 2 the parenting title, and any other value the
		// generic detail title.
		if(baikeType == 1)
			titleui.setTitle("教  案");
		else if(baikeType == 2)
			titleui.setTitle("育儿经");
		else
			titleui.setTitle("百科详情");
		titleui.setId(R.id.hometitleui);
		if(baikeType != 1)//教案不显示分享按钮
			titleui.setOptionImg(R.drawable.park_dorvetra_detail_share, 55, 50);
		notePadding = getResources().getDimensionPixelSize(R.dimen.baike_detail_note_bg_radius);
		// Must run before setupDetailView can be used, because it binds every view and the like
		// drawables that setupDetailView reads.
		initView();
		
		ViewGroup container = (ViewGroup)findViewById(R.id.baike_detail_ll_content);
		// The slogan line is appended as the last child of the content container, below the
		// sections from the layout.
		container.addView(getSlognView(),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Built here so that the WHAT_START_LOADING message posted by the first load has a bar to
		// show; onResume builds it again.
		loadingBar = XbLoadingBar.build(main, this);
		
		super.onCreate(savedInstanceState);

		// The 150 ms delay is slept on the pool thread, so the UI thread is not blocked while the
		// screen first draws.
		loadBaikeDetail(150);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The expert box and the book box get the key first. Because of the short-circuit ||, the
		// book box is not asked when the expert box already handled the key.
		if(expertBox.onKeyDown(keyCode, event)||bookBox.onKeyDown(keyCode, event)){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void initView(){
		// Types 1 and 2 have no share, comment or like bar; setupDetailView repeats this check.
		if(baikeType == 1 || baikeType == 2)
			findViewById(R.id.baike_detail_bottom).setVisibility(View.GONE);
		else
			findViewById(R.id.baike_detail_bottom).setVisibility(View.VISIBLE);
		// All spacing scales with the UI factor. For example, at 1.5 paddingH and paddingV are 45,
		// and paddingLeftTitle is (int)64.5 = 64.
		float uiScale = Manager.getUiScale(this);
		paddingV=(int)(30*uiScale);
		paddingH=(int)(30*uiScale);
		int paddingLeftTitle = (int)(43*uiScale);
		int color_bottom_text = 0xffcccccc;
		title = (TextView) findViewById(R.id.baike_detail_tv_title);
		title.setTextColor(0xff333333);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE*uiScale);
		title.setPadding(paddingH, paddingV, paddingH, paddingV/2);
		
		detailImg = (ImageView) findViewById(R.id.baike_detail_img_detail);
		detailImg.setBackgroundColor(0xffcccccc);
		LinearLayout.LayoutParams layoutParams_ll = (LinearLayout.LayoutParams) detailImg.getLayoutParams();
		// The image spans the screen minus the side padding, with height at a 400:708 ratio. For a
		// 1080 px screen at scale 1.5: imgW = 990 and height = 990*400/708 = 559, with the
		// multiplication done before the integer division.
		int imgW = Manager.getScreenWidth(this) - 2*paddingH;
		layoutParams_ll.width = imgW;
		layoutParams_ll.height = imgW * 400/708;
		layoutParams_ll.leftMargin = paddingH;
		layoutParams_ll.rightMargin = paddingH;
		
		tagImg_idea = (ImageView) findViewById(R.id.baike_detail_img_expertidea_title);
		tagImg_idea.setPadding(paddingLeftTitle,(int)(36*uiScale), 0,(int)(26*uiScale));
		
		View temp_view = findViewById(R.id.baike_detail_rl_expertview);
		temp_view.setPadding(paddingH/2, paddingV/2, paddingH/2, paddingV/2);
		LinearLayout.LayoutParams layoutParams_ll1 = (LinearLayout.LayoutParams) temp_view.getLayoutParams();
		layoutParams_ll1.setMargins(paddingH, 0, paddingH, 0);
		// Tapping the expert row opens the expert box in onClick.
		temp_view.setOnClickListener(this);
		experticon = (ImageView) findViewById(R.id.baike_detail_img_experticon);
		
		int temp_w = (int)(BASE_EXPERT_ICON_SIZE*uiScale);
		experticon.getLayoutParams().width = temp_w;
		experticon.getLayoutParams().height = temp_w;
		expertname = (TextView) findViewById(R.id.baike_detail_tv_expertname);
		expertname.setTextColor(0xff333333);
		expertname.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_EXPERTNAME_TEXTSIZE*uiScale);
		expertname.setPadding(paddingH/2, 0, paddingH/2, 0);
		exparetbrief = (TextView) findViewById(R.id.baike_detail_tv_expertbrief);
		exparetbrief.setTextColor(0xff666666);
		exparetbrief.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_EXPERTBRIEF_TEXTSIZE*uiScale);
		exparetbrief.setPadding(paddingH/2, paddingV/2, paddingH/2, 0);
		expertideaLayout = (LinearLayout) findViewById(R.id.baike_detail_ll_expertidea);
		LinearLayout.LayoutParams layoutParams_ll2 = (LinearLayout.LayoutParams) expertideaLayout.getLayoutParams();
		layoutParams_ll2.setMargins(paddingH, paddingV, paddingH, paddingV);
		
		// pview_note and pview_recomment are declared further down in the class; field order does
		// not matter to the methods.
		pview_note = findViewById(R.id.baike_detail_pview_note);
		LinearLayout.LayoutParams layoutParams_ll3 = (LinearLayout.LayoutParams) pview_note.getLayoutParams();
		layoutParams_ll3.topMargin=paddingV/5;
		tagImg_note = (ImageView) findViewById(R.id.baike_detail_img_note_title);
		tagImg_note.setPadding(paddingLeftTitle,(int)(13*uiScale), 0, (int)(10*uiScale));
		noteLayout = (LinearLayout) findViewById(R.id.baike_detail_ll_note);
		noteLayout.setBackgroundResource(R.drawable.baike_detail_note_bg);
		noteLayout.setPadding(notePadding, notePadding, notePadding, notePadding);
		LinearLayout.LayoutParams layoutParams_ll4 = (LinearLayout.LayoutParams) noteLayout.getLayoutParams();
		layoutParams_ll4.setMargins(paddingH, 0, paddingH, (int)(20*uiScale));
		
		pview_recomment = findViewById(R.id.baike_detail_pview_recommend);
		LinearLayout.LayoutParams layoutParams_ll5 = (LinearLayout.LayoutParams) pview_recomment.getLayoutParams();
		layoutParams_ll5.topMargin=paddingV/5;
		tagImg_recommend = (ImageView) findViewById(R.id.baike_detail_img_recommend_title);
		tagImg_recommend.setPadding(paddingLeftTitle, (int)(10*uiScale), 0,(int)(27*uiScale) );
		recommendLayout = (LinearLayout) findViewById(R.id.baike_detail_ll_recommend);
		LinearLayout.LayoutParams layoutParams_ll6 = (LinearLayout.LayoutParams) recommendLayout.getLayoutParams();
		layoutParams_ll6.setMargins(paddingH, 0, paddingH, (int)(20*uiScale));
		
		share = (TextView) findViewById(R.id.baike_detail_tv_share);
		share.setPadding(paddingLeftTitle, paddingV, paddingH, paddingV);
		share.setTextColor(color_bottom_text);
		share.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TEXTSIZE_BOTTOM_BTN*uiScale);
		share.setText("分享");
		share.setOnClickListener(this);
		// setCompoundDrawables uses the bounds it is given, so each icon gets its bounds set to
		// the bitmap size before it is attached.
		Bitmap shareBM = Manager.decodeBitmap(getResources(), R.drawable.baike_share);
		Drawable shareDrawable = new BitmapDrawable(getResources(), shareBM);
		shareDrawable.setBounds(0, 0, shareBM.getWidth(), shareBM.getHeight());
		share.setCompoundDrawablePadding((int)(7*uiScale));
		share.setCompoundDrawables(shareDrawable, null, null, null);
		
		post = (TextView) findViewById(R.id.baike_detail_tv_post);
		post.setPadding(paddingH, paddingV, paddingH, paddingV);
		post.setTextColor(color_bottom_text);
		post.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TEXTSIZE_BOTTOM_BTN*uiScale);
		post.setText("评论");
		post.setOnClickListener(this);
		Bitmap postBM = Manager.decodeBitmap(getResources(), R.drawable.baike_post);
		Drawable postDrawable = new BitmapDrawable(getResources(), postBM);
		postDrawable.setBounds(0, 0, postBM.getWidth(), postBM.getHeight());
		post.setCompoundDrawablePadding((int)(7*uiScale));
		post.setCompoundDrawables(postDrawable, null, null, null);
		if(Constant.isChildApp())//娃娃应用隐藏评价入口
			post.setVisibility(View.GONE);
		
		like = (TextView) findViewById(R.id.baike_detail_tv_like);
		like.setPadding(paddingH, paddingV, paddingLeftTitle, paddingV);
		like.setTextColor(color_bottom_text);
		like.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TEXTSIZE_BOTTOM_BTN*uiScale);
		like.setOnClickListener(this);
		Bitmap likeBM = Manager.decodeBitmap(getResources(), R.drawable.baike_like_normal);
		// Both like icons are decoded once here and then swapped by setupDetailView and by the
		// handler after a like request.
		drawable_like_normal = new BitmapDrawable(getResources(), likeBM);
		drawable_like_normal.setBounds(0, 0, likeBM.getWidth(), likeBM.getHeight());
		likeBM = Manager.decodeBitmap(getResources(), R.drawable.baike_like_selected);
		drawable_like_selected = new BitmapDrawable(getResources(), likeBM);
		drawable_like_selected.setBounds(0, 0, likeBM.getWidth(), likeBM.getHeight());
		like.setCompoundDrawablePadding((int)(7*uiScale));
		like.setCompoundDrawables(drawable_like_normal, null, null, null);
		failedView = findViewById(R.id.baike_detail_ll_getfailed);
		// Tapping the failure panel triggers a reload through onClick.
		failedView.setOnClickListener(this);
		tv_failed = (TextView) findViewById(R.id.baike_detail_tv_getfailed);
		//教案类型使用专用的标题图片
		if(baikeType == 1){
			tagImg_idea.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_expertidea_lesson));
			tagImg_note.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_note_lessom));
			tagImg_recommend.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_recommend_lesson));
		}else if(baikeType == 2){
			tagImg_idea.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_expertidea));
			tagImg_note.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_note));
			tagImg_recommend.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_recommend));
		}else{
			tagImg_idea.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_expertidea));
			tagImg_note.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_note));
			tagImg_recommend.setImageBitmap(Manager.decodeBitmap(getResources(), R.drawable.baike_detail_title_recommend));
		}
	}
	
	
	
	/**
	 * Only one load runs at a time. The synchronized check sets loading, and the pool thread
	 * clears it after posting the result, so taps during a load are ignored.
	 */
	private synchronized void loadBaikeDetail(final int delay) {
		if(loading)
			return;
		loading = true;
		uiHandler.sendEmptyMessage(UIHandler.WHAT_START_LOADING);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Blocking network request, which is why it runs on the pool thread and not on the
				// UI thread.
				ResponseMessage rm = ResourceService.xqData(getResType(), baikeId, null);
				String msg = null;
				int statusCode = HttpClient.analyzeResponseResult(rm);
				// Any status code other than 1, 2 or 3 keeps the failed result with a null
				// message, which shows the generic network text.
				int reWhat = UIHandler.WHAT_LOADING_FAILED;
				// 1、3 视为成功（3 时提示网络加载失败），2 带服务器消息失败，0 直接失败
				if (statusCode == 1) {
					reWhat = UIHandler.WHAT_LOADING_SUCCEED;
				} else if (statusCode == 3) {
					reWhat = UIHandler.WHAT_LOADING_SUCCEED;
					msg = "网络数据加载失败，请稍后再试！";
				} else if(statusCode == 2){
					reWhat = UIHandler.WHAT_LOADING_FAILED;
					msg = rm.getMessage();
				}else if(statusCode == 0){
					reWhat = UIHandler.WHAT_LOADING_FAILED;
				}
				if (reWhat == UIHandler.WHAT_LOADING_SUCCEED) {/* 成功 */
					// A success status alone is not enough; the response object must also be a
					// BaikeBean, otherwise the result turns into a failure with a data-error
					// message.
					if (rm.getObj() != null && rm.getObj() instanceof BaikeBean) {
						// Written on the pool thread before the message is posted, so the
						// handler's call to setupDetailView on the UI thread sees the new bean.
						baike = (BaikeBean) rm.getObj();
					} else{
						reWhat = UIHandler.WHAT_LOADING_FAILED;
						msg = "百科数据错误，请联系客服~";
					}
				}
				// The object is either a toast text (on success) or the failure detail; null means
				// no text.
				uiHandler.obtainMessage(reWhat, msg).sendToTarget();
				// Cleared only after the result is posted, so a retry tap can start a new load
				// once the failure panel is visible.
				loading = false;
			}
		});
	}
	/**
	 * 在需要重新设置属性时调用，请先设置BaikeDetail
	 */
	public void setupDetailView(){

		// Requires baike to be non-null. The handler calls this only after loadBaikeDetail has
		// stored a bean.
		float uiScale = Manager.getUiScale(this);
		int screenW = Manager.getScreenWidth(this);
		
		if(baikeType == 1 || baikeType == 2)
			findViewById(R.id.baike_detail_bottom).setVisibility(View.GONE);
		else
			findViewById(R.id.baike_detail_bottom).setVisibility(View.VISIBLE);
		// Makes the content scroll view visible when the detail is filled in.
		findViewById(R.id.baike_detail_sv_content).setVisibility(View.VISIBLE);
		
		// -1 marks that no recommend tag was added to the title.
		int rstart =-1,rend=-1;
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if(baike.isRecommend()){
			rstart = 0;
			// Placeholder text that the ImageSpan below draws over with the recommend icon.
			ssb.append("[推荐]");
			rend = ssb.length();
		}
		ssb.append(baike.getName());
		int agestart=ssb.length();
		// For types 1 and 2 no age placeholder is appended, so agestart equals ageend.
		if(baikeType != 1 && baikeType != 2)
			ssb.append("[age_"+baike.getMinAge()+"-"+baike.getMaxAge()+"]");
		int ageend=ssb.length();
		if (rstart != -1 && rend != -1) {
			Drawable drawableRecommend = getResources().getDrawable(R.drawable.baike_list_recomment);
			int lineHeight =  title.getLineHeight();
			// Keeps the icon's aspect ratio at the title's line height. For example, an icon of
			// 60x30 with a 45 px line height gets a width of 60*45/30 = 90.
			int width = drawableRecommend.getIntrinsicWidth()*lineHeight/drawableRecommend.getIntrinsicHeight();
			drawableRecommend.setBounds(0,0, width, lineHeight);
		    ssb.setSpan(new ImageSpan(drawableRecommend,ImageSpan.ALIGN_BOTTOM),rstart,rend,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(agestart!=-1&&ageend!=-1){
			// The age badge replaces the age placeholder text and is aligned to the text baseline.
			ssb.setSpan(new ImageSpan(getAgeDrawable(baike.getMinAge(), baike.getMaxAge()),ImageSpan.ALIGN_BASELINE),agestart,ageend,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		title.setText(ssb);
		like.setText(baike.getPointStr());
		if(baike.isLike()){
			like.setCompoundDrawables(drawable_like_selected, null, null, null);
		}else{
			like.setCompoundDrawables(drawable_like_normal, null, null, null);
		}
		// FIT_XY stretches the cached image to the fixed 400:708 size set in initView.
		if(baike.hasDetailImg()){
			detailImg.setVisibility(View.VISIBLE);
			detailImg.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageHelper.setImageWithCache(baike.getThumbUrl(true),
					detailImg,
					-1,
					false,
					false,
					0);
		}
		else
			detailImg.setVisibility(View.GONE);
		if(baike.hasExpert()){
			ExpertBean expert = baike.getExpert();
			findViewById(R.id.baike_detail_rl_expertview).setVisibility(View.VISIBLE);
			SpannableStringBuilder nameBuilder = new SpannableStringBuilder(expert.getName());
			int starstart = nameBuilder.length(),starend=0;
			// The level placeholder text is covered by a badge sized to the name's line height by
			// getLevelDrawable.
			nameBuilder.append("[level:"+expert.getLevel()+"]");
			starend = nameBuilder.length();
			int lineHeight = expertname.getLineHeight();
			nameBuilder.setSpan(new ImageSpan(getLevelDrawable(expert.getLevel(),lineHeight),ImageSpan.ALIGN_BOTTOM),starstart,starend,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			expertname.setText(nameBuilder);
			exparetbrief.setText(expert.getBrief());
			ImageHelper.setImageWithCache(expert.getImgUrlThumb(),
					experticon,
					R.drawable.default_baike_experticon,
					true,
					false,
					0);
		}else{
			findViewById(R.id.baike_detail_rl_expertview).setVisibility(View.GONE);
		}
		if(baike.hasExpertIdea()){
			LinearLayout.LayoutParams layoutParams_ll = (LinearLayout.LayoutParams) expertideaLayout.getLayoutParams();
			// The idea block drops its top margin when no expert row sits above it.
			if(baike.hasExpert())
				layoutParams_ll.setMargins(paddingH, paddingV, paddingH, paddingV);
			else
				layoutParams_ll.setMargins(paddingH, 0, paddingH, paddingV);
			tagImg_idea.setVisibility(View.VISIBLE);
			expertideaLayout.setVisibility(View.VISIBLE);
			// The content is laid out at the screen width minus the side padding on both sides.
			baike.getExpertIdea().contentToView(expertideaLayout,this,BASE_EXPERTIDEA_TEXTSIZE*uiScale,-1,
					screenW-2*paddingH);
		}
		else{
			tagImg_idea.setVisibility(View.GONE);
			expertideaLayout.setVisibility(View.GONE);
		}
		if(baike.hasNote()){
			findViewById(R.id.baike_detail_pview_note).setVisibility(View.VISIBLE);
			baike.getNote().contentToView(noteLayout, this, BASE_NOTE_TEXTSIZE*uiScale, -1, 
					screenW-2*(paddingH+notePadding));
		}else
			findViewById(R.id.baike_detail_pview_note).setVisibility(View.GONE);
		if(baike.hasRecommend()){
			pview_recomment.setVisibility(View.VISIBLE);
			createRecommendView();
		}else{
			pview_recomment.setVisibility(View.GONE);
			// Clears any old recommendation views when the entry has none, so a refill does not
			// leave stale items.
			recommendLayout.removeAllViews();
		}
	}
	
	/**
	 * 显示加载失败的提示
	 * @param message
	 */
	private void showFailedView(String message){
		// The panel is hidden again by WHAT_START_LOADING when a reload starts.
		failedView.setVisibility(View.VISIBLE);
		tv_failed.setText(message);
	}
	
	private Drawable drawable_like_normal,drawable_like_selected;
	/**
	 * Guards loadBaikeDetail against overlapping requests.
	 */
	private boolean loading = false;
	
	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a finished activity
	 * alive; messages are dropped once the activity has been collected.
	 */
	private static class UIHandler extends Handler {
		public static final int WHAT_START_LOADING = 0;
		public static final int WHAT_LOADING_SUCCEED = 1;
		public static final int WHAT_LOADING_FAILED = 2;
		public static final int WHAT_LIKE_SUCCEED = 3;
		public static final int WHAT_LIKE_FAILED = 4;

		private WeakReference<BaikeDetailActivity> ref;

		public UIHandler(BaikeDetailActivity act) {
			ref = new WeakReference<BaikeDetailActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			BaikeDetailActivity act = ref.get();
			if (act != null) {
				switch (msg.what) {
				case WHAT_START_LOADING:
					act.loadingBar.show();
					act.failedView.setVisibility(View.GONE);
					break;
				case WHAT_LOADING_SUCCEED:
					// Fills the views first, then hides the bar; a non-null object is a warning
					// shown as a long toast.
					act.setupDetailView();
					act.loadingBar.hide();
					if(msg.obj!=null)
						Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case WHAT_LOADING_FAILED:
					if(msg.obj==null)
						act.showFailedView("连接到远程服务器失败，请检查网络后轻触屏幕重试！");
					else
						act.showFailedView("获取数据失败:" + msg.obj + "，轻触屏幕重试！");
					act.loadingBar.hide();
					break;
				// arg1 is 1 for a like and 0 for an unlike, set by like(). The bean's state and
				// count are updated in place instead of reloading the detail.
				case WHAT_LIKE_SUCCEED:
					act.dismissProgressDialog();
					BaikeBean baike = act.baike;
					if (msg.arg1 == 1) {// 表明是赞
						baike.setLike(true);
						baike.addLikeNum();
						act.like.setText(baike.getPointStr());
						act.like.setCompoundDrawables(act.drawable_like_selected, null, null, null);
					} else {
						act.baike.setLike(false);
						act.baike.downLikeNum();
						act.like.setCompoundDrawables(act.drawable_like_normal, null, null, null);
						act.like.setText(baike.getPointStr());
					}
					break;
				case WHAT_LIKE_FAILED:
					act.dismissProgressDialog();
					// The object is the failure text built in like().
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}
	/**
	 * Created during field initialisation; the activity is constructed on the main thread, so the
	 * handler is bound to the main looper.
	 */
	private UIHandler uiHandler=new UIHandler(this);

	
	@Override
	protected void onResume() {
		// The boxes and the loading bar are rebuilt on every resume, and the receiver is
		// registered to match the unregister call in onPause.
		expertBox = BaikeExpertBox.build(main, this);
		loadingBar = XbLoadingBar.build(main, this);
		bookBox = XbBookBox.build(main, this);
		resumeRegistReceiver();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Pairs with resumeRegistReceiver in onResume.
		pauseUnRegistReceiver();
		super.onPause();
	}
	
	@Override
	public String getTongjiPageName() {
		return "百科-详情";
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.baike_detail_tv_share:{
			// Only the bottom bar triggers this path, and the bar is shown only for types other
			// than 1 and 2. The tap is ignored until the detail has loaded.
			if(baike==null)
				break;
			StringBuilder sb = new StringBuilder(baike.getName());
			if(baike.hasExpert())
				sb.append(":").append(baike.getExpert().getName())
				.append("(").append(baike.getExpert().getBrief()).append(")");
			if(baike.hasExpertIdea())
				sb.append("\n").append(baike.getExpertIdea().getContentString());
			ShareData data=new ShareData(baike.getResType(), baike.getOrid(), baike.getName(), sb.toString(), baike.getThumbUrl(false));
			SNSShareActivity.share(this, data, null);
			break;
		}
		case R.id.baike_detail_tv_post:{
			if(baike==null)
				break;
			Intent intent = new Intent(this,BaikeCommentActivity.class);
			// Passes the entry's orid to the comment screen as its topic id.
			intent.putExtra("com.dorvetra.baike.activity.BaikeCommentActivity.INTENT_TOPICID", baike.getOrid());
			startActivity(intent);
			break;
		}
		case R.id.baike_detail_tv_like:{
			if (baike!=null){
				// Requests the opposite of the current like state; the button is updated only when
				// the handler receives the result.
				like(!baike.isLike());
			}
			break;
		}
		case R.id.baike_detail_rl_expertview:{
			// Types 1 and 2 open the box with a course-introduction heading; other types use the
			// box's default.
			if(baikeType == 1)
				expertBox.showExpertBox(baike.getExpert(), "课程简介");
			else if(baikeType == 2)
				expertBox.showExpertBox(baike.getExpert(), "课程简介");
			else
				expertBox.showExpertBox(baike.getExpert());
			break;
		}
		case R.id.baike_detail_ll_getfailed:{
			// Retries with no delay after a failed load.
			loadBaikeDetail(0);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Shows a non-cancelable dialog that stays up until the handler dismisses it on either
	 * outcome.
	 */
	private void like(final boolean isLike) {
		showProgressDialog("请稍等···", false);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// The like request is sent with baikeId as the topic id.
				ResponseMessage rm = GroupService.getInstance().likeTopic(baikeId, isLike);
				// Counts as success only with HTTP 200 and a result of 0. A null response or any
				// other status falls through to the network-failure message.
				if (rm != null && rm.getStatusCode() == 200) {
					if (rm.getResult() == 0) {
					uiHandler.obtainMessage(UIHandler.WHAT_LIKE_SUCCEED, isLike?1:0, 0, null).sendToTarget();
					} else {
					uiHandler.obtainMessage(UIHandler.WHAT_LIKE_FAILED, "操作失败：" + rm.getMessage()).sendToTarget();
					}
				} else {
				uiHandler.obtainMessage(UIHandler.WHAT_LIKE_FAILED, "由于网络原因操作失败").sendToTarget();
				}
			}
		});
	}
	/**
	 * The dialog is created lazily once and reused; only its message and indeterminate flag change
	 * between calls.
	 */
	private void showProgressDialog(String msg, boolean isIndetermine) {
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(isIndetermine);
		if(!progressDialog.isShowing())
			progressDialog.show();
	}
	private void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing())
		progressDialog.dismiss();
	}
	
	private View pview_recomment,pview_note;
	/**
	 * 加载推荐列表的View
	 */
	private void createRecommendView(){
		int width = Manager.getScreenWidth(this)-2*paddingH;
		int marginTop = (int)(20*Manager.getUiScale(this));
		// Cleared first because setupDetailView can run again for a reload, and items would
		// otherwise be added twice.
		recommendLayout.removeAllViews();
		boolean lastadd=false;//该变量用来标记是否有View添加，若有，则记录，然后在后面添加View的时候使用
		if(baike.getBook()!=null){
			InsetDorveTraView bookView=new InsetDorveTraView(this);
			bookView.bind(baike.getBook(), width);
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
			bookView.setLayoutParams(ll);
			recommendLayout.addView(bookView);
			lastadd=true;
		}
		if(baike.getAudios()!=null&&baike.getAudios().size()>0){
			InsetTingTingViews ttview = new InsetTingTingViews(this);
			ttview.buildViews(baike.getAudios(), width);
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(lastadd)
				ll.topMargin=marginTop;
			ttview.setLayoutParams(ll);
			recommendLayout.addView(ttview);
			lastadd=true;
		}
		if(baike.getVideo()!=null){
			InsetVideoView videoView=new InsetVideoView(this);
			videoView.init(baike.getVideo(), width);
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(lastadd)
				ll.topMargin=marginTop;
			videoView.setLayoutParams(ll);
			recommendLayout.addView(videoView);
			lastadd=true;
		}
		if(baike.getTopics()!=null&&baike.getTopics().size()>0){
			InsetTopicsView topicsView=new InsetTopicsView(this);
			topicsView.setData(baike.getTopics(), width);
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(lastadd)
				ll.topMargin=marginTop;
			topicsView.setLayoutParams(ll);
			recommendLayout.addView(topicsView);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a visible dialog before the activity's window goes away.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * The label is one number when min equals max, "min+" when min exceeds max, and "min-max"
	 * otherwise. For example, 3 and 3 give "3", 6 and 0 give "6+", and 1 and 3 give "1-3".
	 */
	private Drawable getAgeDrawable(int min ,int max){
		String age="";
		if(min==max){
			age=String.valueOf(min);
		}else if(min>max){
			age=min+"+";
		}else{
			age=min+"-"+max;
		}
		// Draws the label on top of a copy of the badge background, so the text is in bitmap
		// pixels before any scaling.
		Bitmap imgMarker = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.baike_list_age_bg));
		int w = imgMarker.getWidth();
		int h = imgMarker.getHeight();
		Bitmap imgTemp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imgTemp);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, w, h);
		Rect dst = new Rect(0, 0, w, h);
		canvas.drawBitmap(imgMarker, src, dst, paint);
		Paint ptxt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		ptxt.setTextSize(BASE_TEXTSIZE_AGE);
		ptxt.setTypeface(Typeface.DEFAULT_BOLD);
		ptxt.setColor(Color.WHITE);
		int xoff=0; 
		// Shorter labels start further right on the badge. For example, "3" has length 1 and
		// starts at x 34, while "1-3" has length 3 and starts at x 25. Lengths above 4 use the
		// same 21 as length 4.
		if(age.length()==4)
			xoff=21;
		else if(age.length()==3)
			xoff=25;
		else if(age.length()==2)
			xoff=29;
		else if(age.length()==1)
			xoff=34;
		else
			xoff=21;
		canvas.drawText(age, xoff, 19, ptxt);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		BitmapDrawable drawable = new BitmapDrawable(getResources(), imgTemp);
		// Scales the badge to a height of 40*uiScale. For example, a 30 px high bitmap at scale
		// 1.5 gives a scale of 2, so the bounds are twice the bitmap width and 60 px high.
		float scale = 40*Manager.getUiScale(this)/h;
		drawable.setBounds(0, 0,(int)(w*scale), (int)(h*scale));
		return drawable;
	}
	
	/**
	 * Levels 1 to 5 have their own image, and any other value uses the unknown-level image. The
	 * badge is as high as the line, with its width scaled by the same factor.
	 */
	public Drawable getLevelDrawable(int level ,int lineHeight){
		int resId=R.drawable.baike_expert_level_unkown;
		float scale ;
		switch(level){
		case 1:resId=R.drawable.baike_expert_level_1;break;
		case 2:resId=R.drawable.baike_expert_level_2;break;
		case 3:resId=R.drawable.baike_expert_level_3;break;
		case 4:resId=R.drawable.baike_expert_level_4;break;
		case 5:resId=R.drawable.baike_expert_level_5;break;
		default:resId=R.drawable.baike_expert_level_unkown;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resId));
		scale = (float)lineHeight / bitmap.getHeight();
		BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
		drawable.setBounds(0, 0,(int)(bitmap.getWidth()*scale), lineHeight);
		return drawable;
	}
	
	/**
	 * Builds the centered slogan line that onCreate adds below the content.
	 */
	public View getSlognView(){
		float uiScale = Manager.getUiScale(this);
		TextView textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_NOTE_TEXTSIZE * uiScale);
		textView.setTextColor(0xff666666);
		textView.setText("☆ 互动童书馆  教出好孩子 ☆");
		textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		int padding=(int)(22 * uiScale);
		textView.setPadding(padding,padding,padding,padding);
		return textView;
	}
	/**
	 * Created once and then registered on each resume and unregistered on each pause.
	 */
	XbResOutlinkReceiver xbResOutlinkReceiver;
	
	public void resumeRegistReceiver(){
		//注册亲子圈资源内链广播接收器
		if(xbResOutlinkReceiver==null){
			xbResOutlinkReceiver = new XbResOutlinkReceiver(new XbResOutlinkReceiver.CallBack() {
				@Override
				public void onLinkClick(int type, String orid) {
					XBResourceInfo resourceInfo = new XBResourceInfo(type);
					resourceInfo.setOrid(orid);
					// Type 48 opens the book box over this screen; every other type starts the
					// activity chosen by XbResourceType.
					switch (type) {
					case 48:
						bookBox.showExpertBox(resourceInfo);
						break;
					default:
						XbResourceType.startResourceActivity(BaikeDetailActivity.this, resourceInfo);
						break;
					}
				}
			});
		}
		xbResOutlinkReceiver.register(this);
	}
	
	public void pauseUnRegistReceiver(){
		// Depends on resumeRegistReceiver having created the receiver, which onResume does before
		// any onPause.
		xbResOutlinkReceiver.unRegister(this);
	}
	
}
