/*
 * Runs a publishing input bar with a title field and a content field, and four panels under them
 * that exclude each other: an emoji pager, a strip of up to three attached images, a grid of topic
 * tags and a grid of limit options. All setup runs from onFinishInflate in a fixed order, because
 * each later step reads views and lists built by the earlier ones. onClick, touches on either
 * field and the close button switch between the panels and the soft keyboard. Choices are kept in
 * shared fields (bitmapPaths, currentTagId, currentLimitId), which callers read along with
 * getTitle and getContent. Image picking is handed to the Callback, and addBitmap adds each chosen
 * path.
 */
package com.dorvetra.group.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.Manager;
import com.dorvetra.group.adapter.FaceAdapter;
import com.dorvetra.special.adapter.ViewPageAdapter;
import com.dorvetra.group.bean.EmojiBean;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.group.common.FaceConversionUtil;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.migu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 底部输入栏，表情，图片
 * 
 */
public class PublishRelativeLayout extends RelativeLayout implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		View.OnFocusChangeListener {
	/**
	 * Paths of the attached images in the order they were added. addBitmap keeps the list to at
	 * most BITMAP_SIZE_LIMIT entries, delListener removes the path stored as a delete icon's tag,
	 * and clearImgView empties it.
	 */
	public ArrayList<String> bitmapPaths;
	/**
	 * 图片选择区域
	 */
	private LinearLayout imgView;
	/**
	 * The add-image tile. It sits after the thumbnails in imgView and is taken out while three
	 * images are attached, then put back by delListener or clearImgView.
	 */
	private ImageView addImgView;
	/**
	 * 输入框
	 */
	private EditText editContent, editTitle;
	/**
	 * 按钮
	 */
	private View imgbtn, facebtn, closebtn;
	/**
	 * ViewPager
	 */
	private ViewPager vp_face;
	/**
	 * One inner list per emoji page, taken from FaceConversionUtil. Each list becomes one GridView
	 * page and one FaceAdapter.
	 */
	private List<List<EmojiBean>> emojis;
	/**
	 * 当前表情页
	 */
	private int current = 0;
	/**
	 * 表情页容器
	 */
	private ArrayList<View> pageViews;
	/**
	 * 点的集合
	 */
	private ArrayList<ImageView> pointViews;
	/**
	 * Kept parallel to the emoji grid pages, so faceAdapters.get(current) is the adapter of the
	 * visible page in onItemClick.
	 */
	private List<FaceAdapter> faceAdapters;

	/**
	 * 表情页切换时，底部显示的小圆点图片集
	 */
	private LinearLayout layout_point;

	/**
	 * With the Activity constructor this is the application context. With the XML constructors it
	 * is the inflating context.
	 */
	private Context context;
	/**
	 * Stays null with the XML constructors, so Init_viewPager then gives FaceAdapter the context
	 * instead.
	 */
	private Activity act;

	/**
	 * Factor from Manager.getUiScale. Each BASE_ size is multiplied by it and cast to int to get
	 * pixels, e.g. BASE_CHOOSE_HEIGHT 290 at a scale of 1.5 gives a 435-pixel panel.
	 */
	private float uiScale;
	/**
	 * 话题标签
	 */
	private TextView tagText;
	/**
	 * Tag choices filled by addTagView; one of the four exclusive panels.
	 */
	private FixGridLayout tagViewGroup;
	private ImageView tagbtn_left, tagbtn_right;
	/**
	 * 0 while no tag is chosen. setTagSelected only swaps the button images when this is 0.
	 */
	public int currentTagId = 0;
	
	/**
	 * 话题热度 
	 */
	private TextView limitText;
	private FixGridLayout limitViewGroup;
	private ImageView limitbtn_left, limitbtn_right;
	/**
	 * Chosen limit option. changeLimit sets it, and the limit grid highlights the option whose key
	 * equals it, starting from 0.
	 */
	public int currentLimitId = 0;

	/**
	 * Emoji images are sized at the text size times this factor, e.g. a 35-pixel text size gives
	 * (int) 45.5 = 45 pixels.
	 */
	public static final float FACE_SCALE_FOR_TEXTSIZE = 1.3f;

	/**
	 * Most images that can be attached. The child-count checks on imgView in addBitmap and
	 * delListener also depend on this value.
	 */
	private static final int BITMAP_SIZE_LIMIT = 3;

	/**
	 * Base sizes that are multiplied by uiScale before use.
	 */
	private static final int BASE_INPUT_RL_PADDING = 10;
	private static final int BASE_INPUT_RL_ITEM_SIZE = 75;
	private static final int BASE_INPUT_RL_SEND_TEXTSIZE = 35;
	private static final int BASE_ADDIMAGEVIEW_SIZE = 220;
	private static final int BASE_ADDIMAGEVIEW_MARGIN = 22;
	private static final int BASE_ADDIMAGEVIEW_DEL_SIZE = 40;
	private static final int BASE_POINT_SIZE = 12;
	private static final int BASE_CHOOSE_HEIGHT = 290;
	private static final int BASE_TAG_TEXTSIZE = 35;
	private static final int BASE_TAG_LEFTWIDTH = 65;
	private static final int BASE_TAG_RIGHTSIZE = 10;

	/**
	 * Uses the application context for the view itself and keeps the Activity for
	 * Manager.getUiScale and FaceAdapter.
	 */
	public PublishRelativeLayout(Activity act) {
		super(act.getApplicationContext());
		this.context = act.getApplicationContext();
		this.act = act;
	}

	public PublishRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PublishRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * onCorpusSelected is called from onItemClick with the chosen emoji, just before that emoji's
	 * image span is appended to the content field.
	 */
	public interface OnCorpusSelectedListener {
		void onCorpusSelected(EmojiBean emoji);

		void onCorpusDeleted();
	}

	private OnCorpusSelectedListener mListener;

	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * Asked to let the user pick an image. It is called from the add-image tile, and from the
	 * image button when no image is attached yet.
	 */
	public interface Callback {
		void showViewSelectedImage();
	}

	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Runs once the layout's children exist, so the findViewById calls in Init_View can resolve.
	 * The emoji lists are fetched first because Init_viewPager builds its pages from them.
	 * onCreate is called only from here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.emojis = FaceConversionUtil.getInstace(context).emojiLists;

		onCreate();
	}

	/**
	 * The order of steps matters. Init_View looks up vp_face, layout_point, imgView and the panels
	 * that every later step uses. Init_Point needs pageViews from Init_viewPager, Init_Data needs
	 * pointViews, and Init_imgView adds the tile to imgView.
	 */
	private void onCreate() {
		uiScale = Manager.getUiScale(act);

		bitmapPaths = new ArrayList<String>(BITMAP_SIZE_LIMIT);

		// 初始化自定义view
		Init_View();
		// 初始化表情容器
		Init_viewPager();
		// 初始化表情圆点集合
		Init_Point();
		// 初始化表情值
		Init_Data();
		// 初始化图片
		Init_imgView();
		// 初始化热门设置
		initLimitGroupView();
	}

	/**
	 * Sizes the add tile like an image in addBitmap. At uiScale 1, delSize is 40 and img_margin is
	 * 40*3/5 = 24, so the tile is 220-24 = 196 pixels square with margins of 22 left, 24 top and
	 * 24 right, matching the image inside each 220-pixel thumbnail cell.
	 */
	private void Init_imgView() {

		int delSize = (int) (BASE_ADDIMAGEVIEW_DEL_SIZE * uiScale);

		int img_margin = delSize * 3 / 5;

		addImgView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (BASE_ADDIMAGEVIEW_SIZE * uiScale) - img_margin,
				(int) (BASE_ADDIMAGEVIEW_SIZE * uiScale) - img_margin);
		params.setMargins((int) (BASE_ADDIMAGEVIEW_MARGIN * uiScale),
				img_margin, img_margin, 0);
		addImgView.setLayoutParams(params);
		addImgView.setScaleType(ScaleType.FIT_XY);
		addImgView.setImageResource(R.drawable.group_topic_img_add);
		addImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no Callback set, a tap only shows a toast.
				if (callback != null) {
					callback.showViewSelectedImage();
				} else {
					Toast.makeText(getContext(), "未知错误", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		imgView.addView(addImgView);
	}

	/*
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// The face, image, tag and limit panels are exclusive. Opening one hides the keyboard,
		// hides the other three panels, clears their button states, then shows its own panel and
		// closebtn. Tapping the same control again hides the panel and closebtn and asks for the
		// keyboard. In the tag and limit rows, the left image, the text and the right image all
		// act the same way.
		switch (v.getId()) {
		case R.id.leyuan_topic_publish_img_face:
			// 0 is View.VISIBLE.
			if (faceview.getVisibility() == 0) {
				v.setSelected(false);
				// 将软件盘激活
				showImm();
				// 将表情隐藏
				faceview.setVisibility(View.GONE);
				// 表情页关闭条隐藏
				closebtn.setVisibility(View.GONE);
			} else {
				v.setSelected(true);
				// 如果表情框没有打开
				// 隐藏软件盘
				hideImm();
				// 隐藏选择图片模块
				if (imgView.getVisibility() == View.VISIBLE) {
					imgView.setVisibility(View.GONE);
					imgbtn.setSelected(false);
				}
				// 隐藏tag标签模块
				if (tagViewGroup.getVisibility() == View.VISIBLE) {
					tagViewGroup.setVisibility(View.GONE);
					setTagSelected(false);
				}
				//隐藏热门模块
				if (limitViewGroup.getVisibility() == View.VISIBLE) {
					limitViewGroup.setVisibility(View.GONE);
				}
				// 打开表情框
				faceview.setVisibility(View.VISIBLE);
				// 打开关闭栏
				closebtn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.leyuan_topic_publish_img_img:
			if (imgView.getVisibility() == View.VISIBLE) {
				// 如果图片框打开，则关闭
				v.setSelected(false);
				imgView.setVisibility(View.GONE);
				closebtn.setVisibility(View.GONE);
				showImm();
			} else {
				v.setSelected(true);
				// 隐藏软件盘
				hideImm();
				// 隐藏表情
				if (faceview.getVisibility() == View.VISIBLE) {
					faceview.setVisibility(View.GONE);
					facebtn.setSelected(false);
				}
				// 隐藏话题标签模块
				if (tagViewGroup.getVisibility() == View.VISIBLE) {
					tagViewGroup.setVisibility(View.GONE);
					setTagSelected(false);
				}
				// 添加图片
				if (callback != null && bitmapPaths.size() == 0) {
					callback.showViewSelectedImage();
				}
				// 隐藏热门模块
				if (limitViewGroup.getVisibility() == View.VISIBLE) {
					limitViewGroup.setVisibility(View.GONE);
				}
				// 打开图片框
				imgView.setVisibility(View.VISIBLE);
				closebtn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.leyuan_topic_publish_img_tag_left:
		case R.id.leyuan_topic_publish_tv_tag:
		case R.id.leyuan_topic_publish_img_tag_right:
			// 标签显示与否
			if (tagViewGroup.getVisibility() == View.VISIBLE) {
				setTagSelected(false);
				tagViewGroup.setVisibility(View.GONE);
				closebtn.setVisibility(View.GONE);
				showImm();
			} else {
				hideImm();
				setTagSelected(true);
				if (faceview.getVisibility() == View.VISIBLE) {
					faceview.setVisibility(View.GONE);
					facebtn.setSelected(false);
				}
				if (imgView.getVisibility() == View.VISIBLE) {
					imgView.setVisibility(View.GONE);
					imgbtn.setSelected(false);
				}
				//隐藏热门模块
				if (limitViewGroup.getVisibility() == View.VISIBLE) {
					limitViewGroup.setVisibility(View.GONE);
				}
				// 打开tag标签栏
				tagViewGroup.setVisibility(View.VISIBLE);
				closebtn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.leyuan_topic_publish_img_limit_left:
		case R.id.leyuan_topic_publish_tv_limit:
		case R.id.leyuan_topic_publish_img_limit_right:
			// 热度选择显示与否
			if (limitViewGroup.getVisibility() == View.VISIBLE) {
				limitViewGroup.setVisibility(View.GONE);
				closebtn.setVisibility(View.GONE);
				showImm();
			} else {
				hideImm();
				if (faceview.getVisibility() == View.VISIBLE) {
					faceview.setVisibility(View.GONE);
					facebtn.setSelected(false);
				}
				if (imgView.getVisibility() == View.VISIBLE) {
					imgView.setVisibility(View.GONE);
					imgbtn.setSelected(false);
				}
				// 隐藏话题标签模块
				if (tagViewGroup.getVisibility() == View.VISIBLE) {
					tagViewGroup.setVisibility(View.GONE);
					setTagSelected(false);
				}
				// 打开热度选择栏
				limitViewGroup.setVisibility(View.VISIBLE);
				closebtn.setVisibility(View.VISIBLE);
			}
			break;
		// closebtn hides whichever panel is open, resets the related button state and returns to
		// the keyboard.
		case R.id.leyuan_topic_publish_img_close:
			// 隐藏表情框
			if (faceview.getVisibility() == View.VISIBLE) {
				faceview.setVisibility(View.GONE);
				facebtn.setSelected(false);
			}
			// 隐藏图片框
			if (imgView.getVisibility() == View.VISIBLE) {
				imgView.setVisibility(View.GONE);
				imgbtn.setSelected(false);
			}
			//隐藏话题标签模块
			if(tagViewGroup.getVisibility() == View.VISIBLE){
				tagViewGroup.setVisibility(View.GONE);
				setTagSelected(false);
			}
			//隐藏热度选择模块
			if(limitViewGroup.getVisibility() == View.VISIBLE){
				limitViewGroup.setVisibility(View.GONE);
			}
			// 关闭
			closebtn.setVisibility(View.GONE);
			showImm();
			break;
		default:
			break;
		}
	}

	/**
	 * 激活软件盘
	 */
	public void showImm() {
		// Shows the keyboard for the focused child, but only when InputMethodManager.isActive()
		// reports false. With no focused child nothing happens.
		View v = getFocusedChild();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!imm.isActive()) {
			if (null != v) {
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	/**
	 * 隐藏软件盘
	 */
	public void hideImm() {
		// Hides the keyboard for this view's window only when isActive() is true. HIDE_NOT_ALWAYS
		// leaves a keyboard the user forced open.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * 
	 * @return 若关闭表情框，返回true
	 */
	public boolean hideFaceView() {
		// Only the visibility changes here. facebtn's selected state and closebtn are left as they
		// are.
		if (faceview.getVisibility() == View.VISIBLE) {
			faceview.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @return 若关闭图片列表框，返回true
	 */
	public boolean hideImgView() {
		// As with hideFaceView, imgbtn's selected state and closebtn are left unchanged.
		if (imgView.getVisibility() == View.VISIBLE) {
			imgView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 初始化自定义view控件
	 */
	@SuppressLint("NewApi")
	private void Init_View() {

		// paddingSize and ItemSize scale the base values 10 and 75, e.g. 20 and 150 pixels at
		// uiScale 2. They are used for paddings, button sides and row heights below.
		int paddingSize = (int) (BASE_INPUT_RL_PADDING * uiScale);
		int ItemSize = (int) (BASE_INPUT_RL_ITEM_SIZE * uiScale);

		findViewById(R.id.leyuan_topic_detail_replay_rl_input).setPadding(
				paddingSize, paddingSize, paddingSize, paddingSize);

		vp_face = (ViewPager) findViewById(R.id.leyuan_topic_detail_replay_vp_face);

		// 输入框
		editTitle = (EditText) findViewById(R.id.leyuan_topic_publish_et_title);
		editTitle.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		editTitle.setMinHeight(ItemSize);
		// COMPLEX_UNIT_PX uses the scaled value as pixels directly, with no further density
		// scaling.
		editTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * uiScale);
		LayoutParams params1 = (LayoutParams) editTitle.getLayoutParams();
		params1.setMargins(0, paddingSize, 0, 0);
		
		editTitle.setOnFocusChangeListener(this);
		editTitle.setOnTouchListener(editOnTouchListener);
		// 过滤输入的emoji字符
		editTitle.addTextChangedListener(new TextWatcher(){
			int addLen = 0;
			int start = 0;
			ArrayList<Integer> dels = new ArrayList<Integer>(3);
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of new characters. A pure deletion gives 0, so
				// afterTextChanged then scans nothing.
				addLen = count;
				this.start = start;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(addLen > 0){
					for(int i=0;i<addLen;i++){
						if(StringUtil.isEmojiCharacter(s.charAt(start + i))){
							dels.add(start + i);
						}
					}
					// Sorting in descending order keeps the earlier indices valid during deletion.
					// With flags at 3 and 5, deleting 5 first leaves 3 in place, whereas deleting
					// 3 first would shift the old 5 to 4.
					Collections.sort(dels, new Comparator<Integer>() {
						
						@Override
						public int compare(Integer lhs, Integer rhs) {
							return rhs - lhs;
						}
					});
					for(Integer i:dels){
						s.delete(i.intValue(), i.intValue()+1);
					}
					// dels is reused by the next edit, so it must be emptied here.
					dels.clear();
				}
			}
		});

		editContent = (EditText) findViewById(R.id.leyuan_topic_publish_et_content);
		editContent.setPadding(paddingSize, paddingSize, paddingSize,
				paddingSize);
		editContent.setMinHeight(ItemSize);
		editContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * uiScale);
		LayoutParams params2 = (LayoutParams) editContent.getLayoutParams();
		params2.setMargins(0, paddingSize, 0, paddingSize);
		editContent.setOnFocusChangeListener(this);
		editContent.setOnTouchListener(editOnTouchListener);
		// Same filtering as on the title field, with its own state.
		editContent.addTextChangedListener(new TextWatcher(){
			int addLen = 0;
			int start = 0;
			ArrayList<Integer> dels = new ArrayList<Integer>(3);
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				addLen = count;
				this.start = start;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(addLen > 0){
					for(int i=0;i<addLen;i++){
						if(StringUtil.isEmojiCharacter(s.charAt(start + i))){
							dels.add(start + i);
						}
					}
					Collections.sort(dels, new Comparator<Integer>() {
						
						@Override
						public int compare(Integer lhs, Integer rhs) {
							return rhs - lhs;
						}
					});
					for(Integer i:dels){
						s.delete(i.intValue(), i.intValue()+1);
					}
					dels.clear();
				}
			}
		});

		// 初始化图片，表情按钮
		facebtn = findViewById(R.id.leyuan_topic_publish_img_face);
		// Button sizes are written into the layout params that came from the XML rather than
		// replacing them.
		LayoutParams params3 = (LayoutParams) facebtn.getLayoutParams();
		params3.width = ItemSize;
		params3.height = ItemSize;
		facebtn.setOnClickListener(this);

		imgbtn = findViewById(R.id.leyuan_topic_publish_img_img);
		LayoutParams params4 = (LayoutParams) imgbtn.getLayoutParams();
		params4.width = ItemSize;
		params4.height = ItemSize;
		params4.setMargins(paddingSize, 0, 0, 0);
		imgbtn.setOnClickListener(this);
		
		//话题标签
		tagbtn_left = (ImageView) findViewById(R.id.leyuan_topic_publish_img_tag_left);
		// Tag row: left image, text and right image, each opening the tag panel through onClick.
		LayoutParams params5 = (LayoutParams) tagbtn_left.getLayoutParams();
		params5.width = (int) (BASE_TAG_LEFTWIDTH * uiScale);
		params5.height = ItemSize;
		params5.setMargins(paddingSize, 0, 0, 0);
		tagbtn_left.setImageResource(R.drawable.group_topic_tag_btn_normal_l);
		tagbtn_left.setOnClickListener(this);
		
		tagbtn_right = (ImageView) findViewById(R.id.leyuan_topic_publish_img_tag_right);
		LayoutParams params6 = (LayoutParams) tagbtn_right.getLayoutParams();
		params6.width = (int) (BASE_TAG_RIGHTSIZE * uiScale);
		params6.height = ItemSize;
		tagbtn_right.setImageResource(R.drawable.group_topic_tag_btn_normal_r);
		tagbtn_right.setOnClickListener(this);
		
		tagText = (TextView) findViewById(R.id.leyuan_topic_publish_tv_tag);
		tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TAG_TEXTSIZE * uiScale);
		LayoutParams params7 = (LayoutParams) tagText.getLayoutParams();
		params7.height = ItemSize;
		tagText.setOnClickListener(this);
		
		//设置热度
		limitbtn_left = (ImageView) findViewById(R.id.leyuan_topic_publish_img_limit_left);
		// Limit row, built like the tag row. Its right image differs, and changeLimit later picks
		// its left image.
		LayoutParams params8 = (LayoutParams) limitbtn_left.getLayoutParams();
		params8.width = (int) (BASE_TAG_LEFTWIDTH * uiScale);
		params8.height = ItemSize;
		params8.setMargins(paddingSize, 0, 0, 0);
		limitbtn_left.setImageResource(R.drawable.group_topic_tag_btn_normal_l);
		limitbtn_left.setOnClickListener(this);
		
		limitbtn_right = (ImageView) findViewById(R.id.leyuan_topic_publish_img_limit_right);
		LayoutParams params9 = (LayoutParams) limitbtn_right.getLayoutParams();
		params9.width = (int) (BASE_TAG_RIGHTSIZE * uiScale);
		params9.height = ItemSize;
		limitbtn_right.setImageResource(R.drawable.group_topic_limit_btn_r);
		limitbtn_right.setOnClickListener(this);

		limitText = (TextView) findViewById(R.id.leyuan_topic_publish_tv_limit);
		limitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TAG_TEXTSIZE * uiScale);
		LayoutParams params10 = (LayoutParams) limitText.getLayoutParams();
		params10.height = ItemSize;
		limitText.setOnClickListener(this);
		
		closebtn = findViewById(R.id.leyuan_topic_publish_img_close);
		LayoutParams params11 = (LayoutParams) closebtn.getLayoutParams();
		params11.width = ItemSize;
		params11.height = ItemSize;
		params11.setMargins(paddingSize, 0, 0, 0);
		closebtn.setOnClickListener(this);

		layout_point = (LinearLayout) findViewById(R.id.leyuan_topic_publish_ll_point);
		LayoutParams params12 = (LayoutParams) layout_point.getLayoutParams();
		params12.bottomMargin = paddingSize;
		
		faceview = findViewById(R.id.leyuan_topic_publish_facechoose);
		// All four panels get the same scaled height, 290 base units, so switching between them
		// keeps the bar the same size.
		faceview.getLayoutParams().height = (int) (BASE_CHOOSE_HEIGHT * uiScale);
		faceview.setPadding(paddingSize, paddingSize, paddingSize, paddingSize / 2);
		
		imgView = (LinearLayout) findViewById(R.id.leyuan_topic_publish_imgchoose);
		imgView.getLayoutParams().height = (int) (BASE_CHOOSE_HEIGHT * uiScale);
		imgView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		
		tagViewGroup = (FixGridLayout) findViewById(R.id.leyuan_topic_publish_tagview);
		tagViewGroup.getLayoutParams().height = (int) (BASE_CHOOSE_HEIGHT * uiScale);
		tagViewGroup.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		
		limitViewGroup = (FixGridLayout) findViewById(R.id.leyuan_topic_publish_limitview);
		limitViewGroup.getLayoutParams().height = (int) (BASE_CHOOSE_HEIGHT * uiScale);
		limitViewGroup.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
	}

	private void Init_viewPager() {
		// The page list is a blank page, one GridView per emoji list, then another blank page. The
		// blank edges let onPageSelected notice a scroll past the first or last emoji page and
		// bounce back. With 3 emoji lists, position 0 is blank, 1 to 3 are emoji pages and 4 is
		// blank.
		pageViews = new ArrayList<View>();
		// 左侧添加空页
		View nullView1 = new View(context);
		// 设置空页背景色(透明)
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		// 中部添加表情页
		
		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(context);
			// act is null with the XML constructors, so the context is used then.
			FaceAdapter adapter = new FaceAdapter(act != null ? act : context, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			// Seven emojis per row. The number of rows follows from the length of each emoji list.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			int padding = (int) (BASE_INPUT_RL_PADDING * uiScale / 2);
			view.setPadding(padding, 0, padding, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		// 右侧添加空页面
		View nullView2 = new View(context);
		// 设置空页面背景色(透明)
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	 * One dot per page, blank pages included, so dot indices match pager positions. The dots of
	 * the two blank pages are GONE, and dot 1 (the first emoji page) starts selected.
	 */
	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.leyuan_face_point_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			int leftRightMargin = (int) (BASE_INPUT_RL_PADDING * uiScale);
			int pointSize = (int) (BASE_POINT_SIZE * uiScale);
			layoutParams.leftMargin = leftRightMargin;
			layoutParams.rightMargin = leftRightMargin;
			layoutParams.width = pointSize;
			layoutParams.height = pointSize;
			layout_point.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.leyuan_face_point_selected);
			}
			pointViews.add(imageView);

		}
	}

	private void Init_Data() {
		// Starts on position 1, the first emoji page, so current is 0, which is that page's index
		// in faceAdapters.
		vp_face.setAdapter(new ViewPageAdapter(pageViews));

		vp_face.setCurrentItem(1);
		current = 0;
		vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// current is kept at position - 1 so it indexes faceAdapters. Landing on a blank edge
			// jumps to the neighbouring emoji page; with 5 positions, 0 goes to 1 and 4 goes back
			// to 3. That new selection runs this listener again, which sets current and the dots.
			@Override
			public void onPageSelected(int position) {
				// 获取当前图片
				current = position - 1;
				// 绘制页码---当前页
				draw_Point(position);

				// 若为空白页面
				if (position == pointViews.size() - 1 || position == 0) {
					if (position == 0) {
						vp_face.setCurrentItem(position + 1);// 跳转至第一页
						pointViews.get(1).setBackgroundResource(
								R.drawable.leyuan_face_point_selected);
					} else {
						vp_face.setCurrentItem(position - 1);// 跳转至最后一页
						pointViews.get(position - 1).setBackgroundResource(
								R.drawable.leyuan_face_point_selected);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/*
	 * 绘制在线面板的页码图标
	 */
	public void draw_Point(int index) {
		// Marks the dot at index as selected and every other dot from 1 on as normal. Dot 0 is
		// skipped.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(
						R.drawable.leyuan_face_point_selected);
			} else {
				pointViews.get(i).setBackgroundResource(
						R.drawable.leyuan_face_point_normal);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped grid belongs to page current, so that page's adapter gives the EmojiBean. The
		// delete entry removes text before the cursor. Entries with a non-empty character notify
		// mListener and append an image span to the end of the content field, not at the cursor.
		EmojiBean emoji = (EmojiBean) faceAdapters.get(current).getItem(position);
		if (emoji.id == R.drawable.group_topic_face_del) {
			int selection = editContent.getSelectionStart();
			String text = editContent.getText().toString();
			// substring(selection - 1) is the rest of the text from the character before the
			// cursor, so it equals "]" only when the cursor sits at the end right after a ']'.
			// Then everything from the last '[' to the cursor is removed: "hi[ab]" with the cursor
			// at 6 deletes 2..6 and leaves "hi". Otherwise only one character is removed.
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					int start = text.lastIndexOf("[");
					int end = selection;
					editContent.getText().delete(start, end);
					return;
				}
				editContent.getText().delete(selection - 1, selection);
			}
		}
		// This check is also reached after a one-character delete, so the delete entry's own
		// character decides whether anything is appended.
		if (!TextUtils.isEmpty(emoji.character)) {
			if (mListener != null) {
				mListener.onCorpusSelected(emoji);
			}
			// The span size follows the field's current text size times FACE_SCALE_FOR_TEXTSIZE.
			SpannableString spannableString = FaceConversionUtil.getInstace(context).addFace(getContext(),
					emoji.id, emoji.character, (int) (editContent.getTextSize() * FACE_SCALE_FOR_TEXTSIZE));
			editContent.append(spannableString);
		}
	}

	/**
	 * 向图片列表中添加图片
	 * 
	 * @param path
	 */
	public void addBitmap(String path) {
		// Paths beyond the third are ignored. Each thumbnail is a 220-unit cell holding the image,
		// inset by img_margin at top and right, plus a delete icon aligned to the cell's top right
		// over that inset. The icon's tag is the path, so delListener can remove the matching
		// entry.
		if (bitmapPaths.size() < BITMAP_SIZE_LIMIT) {
			bitmapPaths.add(path);
			int parentSize = (int) (BASE_ADDIMAGEVIEW_SIZE * uiScale);
			int delSize = (int) (BASE_ADDIMAGEVIEW_DEL_SIZE * uiScale);
			int delPandding = (int) (BASE_INPUT_RL_PADDING * uiScale);

			int img_margin = delSize * 3 / 5;

			int imgSize = parentSize - img_margin;

			RelativeLayout view = new RelativeLayout(context);
			LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(
					parentSize, parentSize);
			view_params.setMargins(
					(int) (BASE_ADDIMAGEVIEW_MARGIN * uiScale), 0, 0, 0);
			view.setLayoutParams(view_params);

			ImageView img = new ImageView(context);
			RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(
					imgSize, imgSize);
			img_params.setMargins(0, img_margin, img_margin, 0);
			img.setLayoutParams(img_params);
			// The thumbnail is requested at imgSize and shown centered without scaling.
			img.setScaleType(ScaleType.CENTER);
			Bitmap bitmap = GroupUtils
					.loadBitmapFileThumb(path, imgSize);
			img.setImageBitmap(bitmap);
			view.addView(img);

			// 删除
			ImageView del = new ImageView(context);
			del.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams del_params = new RelativeLayout.LayoutParams(
					delSize + delPandding, delSize + delPandding);
			del_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			del.setPadding(delPandding, 0, 0, delPandding);
			del.setImageResource(R.drawable.leyuan_topic_img_del);
			del.setTag(path);
			del.setLayoutParams(del_params);
			del.setOnClickListener(delListener);
			view.addView(del);

			// 图片插在添加按钮之前，满额时替换添加按钮
			int size = imgView.getChildCount();
			// imgView holds the thumbnails followed by the add tile. With 1 or 2 children the new
			// cell goes just before the tile: [tile] becomes [img1, tile], then [img1, img2,
			// tile]. With 3 children (two images and the tile), the tile at index 2 is removed and
			// the third image takes its place, so a full strip shows no tile.
			if (imgView.getChildCount() < BITMAP_SIZE_LIMIT) {
				imgView.addView(view, size - 1);
			} else if (imgView.getChildCount() == BITMAP_SIZE_LIMIT) {
				imgView.removeViewAt(2);
				imgView.addView(view);
			}
		}
	}

	/**
	 * Emoji panel container, looked up in Init_View and checked by every panel switch.
	 */
	private View faceview;

	/**
	 * A tap on either field closes any open panel, clears the button states and hides closebtn.
	 * Returning false lets the EditText still handle the touch itself, such as taking focus and
	 * placing the cursor.
	 */
	private OnTouchListener editOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (faceview.getVisibility() == View.VISIBLE) {
					faceview.setVisibility(View.GONE);
					facebtn.setSelected(false);
				}
				// 隐藏图片框
				if (imgView.getVisibility() == View.VISIBLE) {
					imgView.setVisibility(View.GONE);
					imgbtn.setSelected(false);
				}
				//隐藏话题标签模块
				if(tagViewGroup.getVisibility() == View.VISIBLE){
					tagViewGroup.setVisibility(View.GONE);
					setTagSelected(false);
				}
				//隐藏hot模块
				if(limitViewGroup.getVisibility() == View.VISIBLE){
					limitViewGroup.setVisibility(View.GONE);
				}
				// 关闭
				closebtn.setVisibility(View.GONE);
			}
			return false;
		}
	};

	/**
	 * Removes the thumbnail cell (the icon's parent) and the path equal to the icon's tag. size is
	 * read before removal, so it equals 3 only when the strip was full and had no add tile; the
	 * tile is then appended again at the end.
	 */
	private OnClickListener delListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int size = bitmapPaths.size();
			if (size >= 1) {
				imgView.removeView((View) v.getParent());
				bitmapPaths.remove(v.getTag());
				if (size == BITMAP_SIZE_LIMIT) {
					imgView.addView(addImgView);
				}
			}
		}
	};

	public String getTitle() {
		return editTitle.getText().toString();
	}

	public String getContent() {
		return editContent.getText().toString();
	}

	/**
	 * Height of the bar with no panel, 97 base units, e.g. (int) 145.5 = 145 pixels at uiScale
	 * 1.5.
	 */
	public int getMinHeight() {
		return (int) (97 * uiScale);
	}

	/**
	 * Empties both fields and removes all attached images. The tag and limit choices are kept.
	 */
	public void clearContent(String hint) {
		editTitle.clearFocus();
		editTitle.setText("");
		editContent.clearFocus();
		editContent.setText("");
		
		clearImgView();
	}

	/**
	 * Rebuilds the strip as just the add tile. With no image attached the strip already is that,
	 * so nothing is done.
	 */
	private void clearImgView() {
		if (bitmapPaths.size() > 0) {
			bitmapPaths.clear();
			imgView.removeAllViews();
			imgView.addView(addImgView);
		}
	}
	
	/**
	 * Replaces the tag panel with one TextView per entry of tags, each labelled with its value. A
	 * null array gives an empty panel. Each view is tagged with its key so refreshTagView and the
	 * click listener can match it to currentTagId.
	 */
	public void addTagView(SparseArray<String> tags) {
		tagViewGroup.removeAllViews();
		final int padding = (int) (15 * uiScale); 
		tagViewGroup.paddingH = padding;
		tagViewGroup.paddingV = padding;
		tagViewGroup.layout_gravity = Gravity.TOP;
		tagViewGroup.gravity = Gravity.LEFT;
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing a different tag moves the highlight, switches the row to the has-tag
				// images and shows the tag name. Tapping the already chosen tag does nothing.
				int tagId = (Integer) v.getTag();
				if (currentTagId != tagId) {
					refreshTagView(tagId);
					tagbtn_left.setImageResource(R.drawable.group_topic_tag_btn_hastag_l);
					tagbtn_right.setImageResource(R.drawable.group_topic_tag_btn_hastag_r);
					tagText.setPadding((int) (BASE_INPUT_RL_PADDING * uiScale), 0, 0, 0);
					tagText.setText(tags.get(tagId));
				}
			}
		};

		int size = 0;
		if (tags != null) {
			size = tags.size();
		}

		LinearLayout.LayoutParams tag_params_first = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams tag_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		float textsize = BASE_TAG_TEXTSIZE * uiScale;
		
		for (int i = 0; i < size; i++) {
			int key = tags.keyAt(i);

			TextView tagView = new TextView(context);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			tagView.setGravity(Gravity.CENTER);
			tagView.setPadding(padding, padding, padding, padding);
			tagView.setText(tags.get(key));
			tagView.setTag(key);
			tagView.setLayoutParams(i == 0 ? tag_params_first : tag_params);
			tagView.setOnClickListener(l); 
			tagView.invalidate();
			tagView.setBackgroundResource(R.drawable.group_tag_bg_selector);
			// The current tag keeps its highlight across rebuilds.
			if (key == currentTagId) {
				tagView.setTextColor(Color.WHITE);
				tagView.setSelected(true);
			} else {
				tagView.setTextColor(0xff999999);
				tagView.setSelected(false);
			}
			tagViewGroup.addView(tagView);
		}
		// If the remembered tag still exists in the new set, the row is restored to show it. With
		// currentTagId 0 the row keeps its images and text.
		if(currentTagId != 0 && tags != null && tags.get(currentTagId)!=null){
			tagbtn_left.setImageResource(R.drawable.group_topic_tag_btn_hastag_l);
			tagbtn_right.setImageResource(R.drawable.group_topic_tag_btn_hastag_r);
			tagText.setPadding((int) (BASE_INPUT_RL_PADDING * uiScale), 0, 0, 0);
			tagText.setText(tags.get(currentTagId));
		}
	}

	/**
	 * Clears the highlight of the view matching the old currentTagId, highlights the one matching
	 * tagId, then records tagId. It finds the old view through that field, so the field must still
	 * hold the old id when this runs.
	 */
	private void refreshTagView(int tagId) {
		int size = tagViewGroup.getChildCount();
		for (int i = 0; i < size; i++) {
			TextView tagView = (TextView) tagViewGroup.getChildAt(i);
			if (currentTagId == (Integer) tagView.getTag()) {
				tagView.setTextColor(0xff999999);
				tagView.setSelected(false);
			} else if (tagId == (Integer) tagView.getTag()) {
				tagView.setTextColor(Color.WHITE);
				tagView.setSelected(true);
			}
		}
		currentTagId = tagId;
	}

	/**
	 * 设置标签叉掉标识是否选中
	 * 
	 * @param isSelected
	 */
	private void setTagSelected(boolean isSelected) {
		// The row switches between its selected and normal images only while no tag is chosen.
		// Once a tag is chosen, the has-tag images stay whatever the panel state.
		if (currentTagId == 0) {
			if (isSelected) {
				tagbtn_left
						.setImageResource(R.drawable.group_topic_tag_btn_selected_l);
				tagbtn_right
						.setImageResource(R.drawable.group_topic_tag_btn_selected_r);
			} else {
				tagbtn_left
						.setImageResource(R.drawable.group_topic_tag_btn_normal_l);
				tagbtn_right
						.setImageResource(R.drawable.group_topic_tag_btn_normal_r);
			}
		} 
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Emojis and images go only into the content field. Both buttons are therefore disabled
		// while the title has focus and enabled when the content field gains it. Losing focus
		// changes nothing.
		if (hasFocus) {
			if (v.getId() == R.id.leyuan_topic_publish_et_title) {
				facebtn.setEnabled(false);
				imgbtn.setEnabled(false);
			} else if (v.getId() == R.id.leyuan_topic_publish_et_content) {
				facebtn.setEnabled(true);
				imgbtn.setEnabled(true);
			}
		}
	}
	
	/**
	 * Builds one option per value from Topic.getLimits(), labelled by Topic.getLimitName, with the
	 * same styling and FixGridLayout settings as addTagView. A null array gives an empty panel.
	 * onCreate calls this while currentLimitId is still 0, so the option with key 0, if present,
	 * starts highlighted.
	 */
	public void initLimitGroupView() {
		limitViewGroup.removeAllViews();
		final int padding = (int) (15 * uiScale); 
		limitViewGroup.paddingH = padding;
		limitViewGroup.paddingV = padding;
		limitViewGroup.layout_gravity = Gravity.TOP;
		limitViewGroup.gravity = Gravity.LEFT;
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only Integer tags are handled, and choosing the current option again does
				// nothing.
				if (v.getTag() != null && v.getTag() instanceof Integer) {
					int tagId = (Integer) v.getTag();
					if (currentLimitId != tagId) {
						changeLimit(tagId);
					}
				}
			}
		};

		int[] limits = Topic.getLimits();
		int size = 0;
		if (limits != null) {
			size = limits.length;
		}

		LinearLayout.LayoutParams tag_params_first = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams tag_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		float textsize = BASE_TAG_TEXTSIZE * uiScale;
		
		for (int i = 0; i < size; i++) {
			int key = limits[i];

			TextView tagView = new TextView(context);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			tagView.setGravity(Gravity.CENTER);
			tagView.setPadding(padding, padding, padding, padding);
			tagView.setText(Topic.getLimitName(key));
			tagView.setTag(key);
			tagView.setLayoutParams(i == 0 ? tag_params_first : tag_params);
			tagView.setOnClickListener(l); 
			tagView.invalidate();
			tagView.setBackgroundResource(R.drawable.group_tag_bg_selector);
			if (key == currentLimitId) {
				tagView.setTextColor(Color.WHITE);
				tagView.setSelected(true);
			} else {
				tagView.setTextColor(0xff999999);
				tagView.setSelected(false);
			}
			limitViewGroup.addView(tagView);
		}
	}

	/**
	 * 刷新标签显示
	 */
	public void refreshLimitGroupView(int tagId) {
		// Highlights the option whose tag equals currentLimitId and resets all others.
		int size = limitViewGroup.getChildCount();
		for (int i = 0; i < size; i++) {
			TextView tagView = (TextView) limitViewGroup.getChildAt(i);
			if (currentLimitId == (Integer) tagView.getTag()) {
				tagView.setTextColor(Color.WHITE);
				tagView.setSelected(true);
			} else {
				tagView.setTextColor(0xff999999);
				tagView.setSelected(false);
			}
		}
	}
	
	
	/**
	 * 选择热门设置
	 * @param tagId 
	 */
	public void changeLimit(int tagId){

		// 显示热度按钮和文字
		limitbtn_left.setVisibility(View.VISIBLE);
		limitbtn_right.setVisibility(View.VISIBLE);
		limitText.setVisibility(View.VISIBLE);
		// Ids 0, 1 and 2 each set their own left image and label. Any other id still changes
		// currentLimitId and the grid highlight, but leaves the row's image and text as they were.
		currentLimitId = tagId;
		if (tagId == 0) {
			limitbtn_left.setImageResource(R.drawable.group_topic_limit_btn_l_open);
			limitText.setText(Topic.getLimitName(tagId));
		} else if (tagId == 1) {
			limitbtn_left.setImageResource(R.drawable.group_topic_limit_btn_l_only);
			limitText.setText(Topic.getLimitName(tagId));
		} else if (tagId == 2) {
			limitbtn_left.setImageResource(R.drawable.group_topic_limit_btn_l_closepost);
			limitText.setText(Topic.getLimitName(tagId));
		}
		// The grid highlight is redrawn from the updated field.
		refreshLimitGroupView(currentLimitId);
	}
	
	public int getCurrentLimitId(){
		return currentLimitId;
	}

}
