/*
 * Builds a reply input bar from an inflated layout: an edit text, a send label, a face button and
 * an image button, plus a face panel and an image panel shown below the input. onFinishInflate
 * runs the Init_ steps in order, scaling every size by uiScale. The face panel is a ViewPager of
 * emoji grids with a blank page at each end that bounces back, and a row of dots that follows the
 * page. The image panel holds up to three thumbnail tiles plus an add tile; the host picks images
 * through Callback and passes each chosen path to addBitmap. postEnabled gates the button and
 * edit-text clicks.
 */
package com.dorvetra.group.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dorvetra.group.common.FaceConversionUtil;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.migu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReplyRelativeLayout extends RelativeLayout implements OnItemClickListener, OnClickListener {
	/**
	 * A face image is drawn at the edit text's size times this factor; at uiScale 1 the text is
	 * 35px, so a face is (int)(35*1.3) = 45px.
	 */
	public static final float FACE_SCALE_FOR_TEXTSIZE=1.3f;
	/**
	 * Caps bitmapPaths at three entries, and is also the imgView child count at which the add tile
	 * is swapped out.
	 */
	private static final int BITMAP_SIZE_LIMIT=3;
	/**
	 * The BASE_ values are pixel sizes at uiScale 1; each use multiplies by uiScale and truncates
	 * to int.
	 */
	private static final int BASE_INPUT_RL_PADDING=10;
	private static final int BASE_INPUT_RL_ITEM_SIZE=75;
	private static final int BASE_INPUT_RL_SEND_TEXTSIZE=35;
	private static final int BASE_INPUT_RL_SEND_WIDTH=100;
	private static final int BASE_CHOOSE_HEIGHT=290;
	private static final int BASE_ADDIMAGEVIEW_SIZE=220;
	private static final int BASE_ADDIMAGEVIEW_MARGIN=22;
	private static final int BASE_ADDIMAGEVIEW_DEL_SIZE=40;
	private static final int BASE_POINT_SIZE=12;
	private ViewPager vp_face;
	private EditText editText;
	private LinearLayout layout_point;
	private View facebtn;
	private View imgbtn;
	
	private View faceview;
	private LinearLayout imgView;
	private ImageView addImgView;
	
	/**
	 * Paths in the order they were added; delListener removes them by the path stored in each
	 * delete icon's tag.
	 */
	public ArrayList<String> bitmapPaths;
	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	/**
	 * One emoji list per face page, in page order.
	 */
	private List<List<EmojiBean>> emojis;
	/**
	 * faceAdapters.get(i) backs pager page i+1, because page 0 is a blank page.
	 */
	private List<FaceAdapter> faceAdapters;
	private float uiScale;
	private Context context;
	private Activity act=null;
	private OnCorpusSelectedListener mListener;
	
	private Callback callback;
	/**
	 * Index into faceAdapters of the visible face page, kept equal to pager position minus 1.
	 */
	private int current = 0;
	private boolean postEnabled=true;
	
	/**
	 * Hands the application context to super but keeps the Activity, which is passed to
	 * Manager.getUiScale and to FaceAdapter.
	 */
	public ReplyRelativeLayout(Activity act) {
		super(act.getApplicationContext());
		this.context=act.getApplicationContext();
		this.act=act;
	}
	public ReplyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public ReplyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {  
        mListener = listener;  
    }
	public void setCallback(Callback callback){
		this.callback=callback;
	}
	/**
	 * Children looked up by id exist only after inflation, so all setup happens here. emojis must
	 * be loaded before onCreate, because Init_viewPager builds one page per list.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		emojis=FaceConversionUtil.getInstace(context).emojiLists;
		onCreate();
	}

	/**
	 * The order matters. Init_View finds the views the later steps use. Init_Point sizes its dots
	 * from the pageViews built by Init_viewPager. Init_imgView adds to the imgView found by
	 * Init_View.
	 */
	private void onCreate(){
		uiScale=Manager.getUiScale(act);
		bitmapPaths=new ArrayList<String>(BITMAP_SIZE_LIMIT);
		Init_View();
		Init_viewPager();
		Init_Point();
		Init_Data();
		Init_imgView();
	}
	/**
	 * The add tile is shrunk by img_margin so it lines up with the image part of an addBitmap
	 * tile. At uiScale 1: delSize 40, img_margin 24, tile 196x196, top and right margins 24.
	 */
	private void Init_imgView(){
		int delSize=(int) (BASE_ADDIMAGEVIEW_DEL_SIZE*uiScale);
		int img_margin=delSize*3/5;
		addImgView=new ImageView(this.context);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) (BASE_ADDIMAGEVIEW_SIZE*uiScale)-img_margin,(int)(BASE_ADDIMAGEVIEW_SIZE*uiScale)-img_margin);
		params.setMargins((int) (BASE_ADDIMAGEVIEW_MARGIN*uiScale), img_margin, img_margin, 0);
		addImgView.setLayoutParams(params);
		addImgView.setScaleType(ScaleType.FIT_XY);
		addImgView.setImageResource(R.drawable.group_topic_img_add);
		addImgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback!=null)
					callback.showViewSelectedImage();
				else
					Toast.makeText(getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			}
		});
		imgView.addView(addImgView);
	}
	/**
	 * The face and image panels are exclusive. Each button's selected state mirrors whether its
	 * panel is visible. Opening a panel hides the keyboard, and closing it by its own button calls
	 * showImm.
	 */
	@Override
	public void onClick(View v) {
		if(!postEnabled){
			Toast.makeText(context, "该话题禁止回复", Toast.LENGTH_LONG).show();
			return;
		}
		switch(v.getId()){
		case R.id.leyuan_topic_detail_reply_img_face:{
			if(faceview.getVisibility()==View.VISIBLE){
				v.setSelected(false);
				showImm();
				faceview.setVisibility(View.GONE);
			} else {
				v.setSelected(true);
				hideImm();
				if(imgView.getVisibility()==View.VISIBLE){
					imgView.setVisibility(View.GONE);
					imgbtn.setSelected(false);
				}
				faceview.setVisibility(View.VISIBLE);
			}
		}
			break;
		case R.id.leyuan_topic_detail_reply_img_img:{
			if(imgView.getVisibility()==View.VISIBLE){
				v.setSelected(false);
				imgView.setVisibility(View.GONE);
				showImm();
			}else {
				v.setSelected(true);
				hideImm();
				if(faceview.getVisibility()==View.VISIBLE){
					faceview.setVisibility(View.GONE);
					facebtn.setSelected(false);
				}
				// The picker opens by itself only when nothing is attached yet; otherwise the
				// panel just shows the existing thumbnails.
				if(callback!=null&&bitmapPaths.size()==0)
					callback.showViewSelectedImage();
				imgView.setVisibility(View.VISIBLE);
			}
		}
			break;
		// Tapping the edit text closes whichever panel is open and clears that button's selected
		// state.
		case R.id.leyuan_topic_detail_reply_edit:{
			if(faceview.getVisibility()==View.VISIBLE){
				faceview.setVisibility(View.GONE);
				facebtn.setSelected(false);
			}
			if(imgView.getVisibility()==View.VISIBLE){
				imgView.setVisibility(View.GONE);
				imgbtn.setSelected(false);
			}
		}
			break;
		}
		
	}
	/**
	 * Focus goes to the edit text first, so getFocusedChild returns the child holding it. The
	 * keyboard is requested only when the manager reports no active view.
	 */
	public void showImm(){
		editText.requestFocus();
		View v=getFocusedChild();
		InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(!imm.isActive()&&v!=null){
			imm.showSoftInput(v, 0);
		}
	}
	/**
	 * Hides through this view's window token, and only when the manager reports an active view.
	 */
	public void hideImm(){
		InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Returns whether the face panel was open and is now closed. The face button's selected state
	 * is not changed here.
	 */
	public boolean hideFaceView(){
		if(faceview.getVisibility()==View.VISIBLE){
			faceview.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	/**
	 * Same contract as hideFaceView, for the image panel; imgbtn's selected state is left as is.
	 */
	public boolean hideImgView(){
		if(imgView.getVisibility()==View.VISIBLE){
			imgView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	/**
	 * Finds and sizes the input row, its buttons and both panels. p is reused: first as the
	 * padding, then as the button size, then as the padding again.
	 */
	private void Init_View(){
		int p=(int) (BASE_INPUT_RL_PADDING*uiScale);
		View parent=findViewById(R.id.leyuan_topic_detail_replay_rl_input);
		parent.setPadding(p, p, p, p);
		vp_face = (ViewPager) findViewById(R.id.leyuan_topic_detail_replay_vp_face);
		editText = (EditText) findViewById(R.id.leyuan_topic_detail_reply_edit);
		editText.setPadding(p, p, p, p);
		editText.setMinHeight((int)(BASE_INPUT_RL_ITEM_SIZE*uiScale));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_INPUT_RL_SEND_TEXTSIZE*uiScale);
		LayoutParams params;
		params=(LayoutParams) editText.getLayoutParams();
		params.setMargins(p, 0, p, 0);
		editText.setOnClickListener(this);
		// strips emoji characters typed through the keyboard
		editText.addTextChangedListener(new TextWatcher(){
			// addLen and start carry the inserted range from onTextChanged to afterTextChanged.
			// dels is scratch space, emptied after each pass.
			int addLen=0;
			int start=0;
			ArrayList<Integer> dels=new ArrayList<Integer>(3);
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				addLen=count;
				this.start=start;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The deletions below fire the watcher again with count 0, so this check stops the
				// pass from repeating. Example: three characters inserted at 5, with 5 and 7
				// flagged, give dels [5,7], which is sorted to [7,5].
				if(addLen>0){
					for(int i=0;i<addLen;i++){
						if(StringUtil.isEmojiCharacter(s.charAt(start+i))){
							dels.add(start+i);
						}
					}
					// delete from the end so earlier indices stay valid
					Collections.sort(dels, new Comparator<Integer>(){
						@Override
						public int compare(Integer lhs, Integer rhs) {
							// Descending order; the subtraction cannot overflow for text indices.
							return rhs-lhs;
						}
						
					});
					for(Integer i:dels){
						s.delete(i, i+1);
					}
					dels.clear();
				}
				
			}
			
		});
		TextView tv=(TextView) findViewById(R.id.group_topic_detail_reply_send);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_INPUT_RL_SEND_TEXTSIZE*uiScale);
		tv.setTextColor(0xFF9AD36A);
		tv.getLayoutParams().width=(int) (BASE_INPUT_RL_SEND_WIDTH*uiScale);
		
		// From here p is the square size of the face and image buttons.
		p=(int) (BASE_INPUT_RL_ITEM_SIZE*uiScale);
		facebtn = findViewById(R.id.leyuan_topic_detail_reply_img_face);
		params = (LayoutParams) facebtn.getLayoutParams();
		params.width=p;
		params.height=p;
		facebtn.setOnClickListener(this);
		
		imgbtn = findViewById(R.id.leyuan_topic_detail_reply_img_img);
		params = (LayoutParams) imgbtn.getLayoutParams();
		params.width=p;
		params.height=p;
		params.setMargins((int) (BASE_INPUT_RL_PADDING*uiScale), 0, 0, 0);
		imgbtn.setOnClickListener(this);
		
		layout_point = (LinearLayout) findViewById(R.id.leyuan_topic_detail_reply_ll_point);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) layout_point.getLayoutParams();
		// p is set back to the padding, used for the dot row's bottom margin and both panels'
		// padding.
		params2.bottomMargin=p=(int) (BASE_INPUT_RL_PADDING*uiScale);
		
		faceview = findViewById(R.id.leyuan_topic_detail_reply_facechoose);
		faceview.getLayoutParams().height=(int) (BASE_CHOOSE_HEIGHT*uiScale);
		faceview.setPadding(p,p,p,p/2);
		
		imgView=(LinearLayout) this.findViewById(R.id.leyuan_topic_detail_reply_imgchoose); 
		imgView.getLayoutParams().height=(int) (BASE_CHOOSE_HEIGHT*uiScale);
		imgView.setPadding(p,p,p,p);
	}
	/**
	 * Pages are a blank view, one 7-column grid per emoji list, and another blank view, so the
	 * page count is emojis.size()+2. Every grid reports clicks to this class's onItemClick.
	 */
	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		// 左侧添加空页
		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(0x000000);
		pageViews.add(nullView1);
		faceAdapters=new ArrayList<FaceAdapter>();
		// 中间添加表情页
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(context);
			// The Activity is preferred as the adapter's context when one was given.
			FaceAdapter adapter = new FaceAdapter(act!=null?act:context, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(0x000000);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			int p=(int) (BASE_INPUT_RL_PADDING*uiScale/2);
			view.setPadding(p, 0, p, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
		// 右侧添加空页面
		View nullView2 = new View(context);
		// 设置透明背景
		nullView2.setBackgroundColor(0x000000);
		pageViews.add(nullView2);
	}
	/**
	 * One dot per page, blanks included, with the blank-page dots hidden. Example: three emoji
	 * lists give five dots, where dots 0 and 4 are GONE and dot 1 starts selected to match
	 * setCurrentItem(1).
	 */
	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.leyuan_face_point_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			int p =(int) (BASE_INPUT_RL_PADDING*uiScale);
			int size=(int) (BASE_POINT_SIZE*uiScale);
			layoutParams.leftMargin = p;
			layoutParams.rightMargin = p;
			layoutParams.width=size;
			layoutParams.height=size;
			layout_point.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.leyuan_face_point_selected);
			}
			pointViews.add(imageView);
		}
	}
	/**
	 * The pager starts on page 1, the first real face page, so current starts at 0.
	 */
	private void Init_Data() {
		vp_face.setAdapter(new ViewPageAdapter(pageViews));
		vp_face.setCurrentItem(1);
		current = 0;
		vp_face.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// On a blank page current briefly becomes -1 or emojis.size(). Swiping to 0 jumps
				// to page 1, whose own callback sets current back to 0.
				current = position - 1;
				// 描绘分页点
				draw_Point(position);
				// 如果是第一屏或者是最后一屏禁止滑动，其实这里实现的是如果滑动的是第一屏则跳转至第二屏，如果是最后一屏则跳转到倒数第二屏.
				if (position == pointViews.size() - 1 || position == 0) {
					if (position == 0) {
						vp_face.setCurrentItem(position + 1);// 第二屏 会再次实现该回调方法实现跳转.
						// draw_Point(0) leaves every visible dot normal, so dot 1 is marked here.
						pointViews.get(1).setBackgroundResource(R.drawable.leyuan_face_point_selected);
						
					} else {
						vp_face.setCurrentItem(position - 1);// 倒数第二屏
						pointViews.get(position - 1).setBackgroundResource(R.drawable.leyuan_face_point_selected);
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

	/**
	 * 描绘分页点
	 */
	public void draw_Point(int index) {
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.leyuan_face_point_selected);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.leyuan_face_point_normal);
			}
		}
	}

	/**
	 * All grids share this listener, so current picks the adapter of the visible page.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EmojiBean emojiBean = (EmojiBean)( faceAdapters.get(current).getItem(position));
		if (emojiBean.id== R.drawable.group_topic_face_del) {
			// 如果点击了最后一个回退按钮,则调用删除键事件
			int selection = editText.getSelectionStart();
			String text = editText.getText().toString();
			if (selection > 0) {
				// A ']' before the cursor removes the whole bracketed token. Example: in "hi[ab]"
				// with the cursor at 6, lastIndexOf("[",5) is 2, so 2..6 is deleted and "hi" is
				// left. Without a '[' only one character is removed.
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					if (start >= 0) {
						editText.getText().delete(start, end);
						return;
					}
				}
				editText.getText().delete(selection - 1, selection);
			}
		}
		// The delete item also reaches this step, and it inserts only when its character is
		// non-empty.
		if (!TextUtils.isEmpty(emojiBean.character)) {
			if(mListener!=null)
				mListener.onCorpusSelected(emojiBean);
			SpannableString spannableString = FaceConversionUtil.getInstace(context).addFace(getContext(), emojiBean.id,  emojiBean.character, (int)(editText.getTextSize()*FACE_SCALE_FOR_TEXTSIZE));
			int selection = editText.getSelectionStart();
			Editable digText = editText.getEditableText();
			// With no selection (-1) or the cursor at the end, the face is appended; otherwise it
			// is inserted at the cursor.
			if (selection >= 0&&selection<digText.length()) {
				digText.insert(selection, spannableString);
			} else {
				digText.append(spannableString);
			}
		}
	}
	
	/**
	 * Ignored once three paths are held. The tile is Pw square. The thumbnail sits img_margin down
	 * and in from the right, so the delete icon, pinned top-right, overlaps its corner. The icon's
	 * left and bottom padding enlarge its tap area.
	 */
	public void addBitmap(String path){
		if(bitmapPaths.size()<BITMAP_SIZE_LIMIT){
			bitmapPaths.add(path);
			int Pw=(int) (BASE_ADDIMAGEVIEW_SIZE*uiScale);
			int delSize=(int) (BASE_ADDIMAGEVIEW_DEL_SIZE*uiScale);
			int DelPadding=(int)(uiScale*10);
			int img_margin=delSize*3/5;
			int img_size=Pw-img_margin;
			RelativeLayout view=new RelativeLayout(context);
			LinearLayout.LayoutParams view_params=new LinearLayout.LayoutParams(Pw,Pw);
			view_params.setMargins((int) (BASE_ADDIMAGEVIEW_MARGIN*uiScale), 0, 0, 0);
			view.setLayoutParams(view_params);
			
			ImageView img=new ImageView(context);
			LayoutParams img_params=new RelativeLayout.LayoutParams(img_size,img_size);
			img_params.setMargins(0, img_margin, img_margin, 0);
			img.setLayoutParams(img_params);
			img.setScaleType(ScaleType.CENTER);
			
			// The thumbnail is loaded at the displayed image size.
			img.setImageBitmap(GroupUtils.loadBitmapFileThumb(path, img_size));
			view.addView(img);
			
			ImageView del=new ImageView(context);
			del.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams del_params=new RelativeLayout.LayoutParams(delSize+DelPadding,delSize+DelPadding);
			del_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			del.setPadding(DelPadding, 0, 0, DelPadding);
			del.setImageResource(R.drawable.leyuan_topic_img_del);
			del.setTag(path);
			del.setLayoutParams(del_params);
			del.setOnClickListener(delListener);
			view.addView(del);
			// imgView holds the thumbnails with the add tile last. Below three children the new
			// tile goes before the add tile. Example: with 0 images, childCount 1 inserts at index
			// 0. With two images, childCount 3 removes the add tile at index 2 and appends the
			// third thumbnail.
			int childCount=imgView.getChildCount();
			if(imgView.getChildCount()<BITMAP_SIZE_LIMIT)	
				imgView.addView(view,childCount-1);
			else if(imgView.getChildCount()==BITMAP_SIZE_LIMIT){
				imgView.removeViewAt(2);
				imgView.addView(view);
			}
		}
	}
	
	/**
	 * Removes the tapped tile, which is the delete icon's parent, and its path. count is taken
	 * before removal, so a value of three means the add tile had been removed and is appended
	 * again.
	 */
	private OnClickListener delListener=new OnClickListener() {	
		@Override
		public void onClick(View v) {
			int count=bitmapPaths.size();
			if(count>=1){
				imgView.removeView((View) v.getParent());
				// remove(Object) drops only the first equal path, so a path added twice loses one
				// entry per tap.
				bitmapPaths.remove(v.getTag());
				if(count==BITMAP_SIZE_LIMIT){
					imgView.addView(addImgView);
				}
			}
		}
	};
	
	public String getContent(){
		return editText.getText().toString();
	}
	public int getMinHeight(){
		return (int) (97*uiScale);
	}
	/**
	 * A null holder falls back to the default hint text. Attached images are cleared as well.
	 */
	public void clearContent(String holder){
		editText.clearFocus();
		editText.setText("");
		editText.setHint(holder!=null?holder:"回复楼主");
		clearImgView();
	}
	/**
	 * Runs only when paths exist; with none, imgView already holds just the add tile.
	 */
	private void clearImgView(){
		if(bitmapPaths.size()>0){
			bitmapPaths.clear();
			imgView.removeAllViews();
			imgView.addView(addImgView);
		}
	}
	/**
	 * onCorpusSelected fires from onItemClick before the face is inserted.
	 */
	public interface OnCorpusSelectedListener {  
        void onCorpusSelected(EmojiBean emojiBean);  
  
        void onCorpusDeleted();  
    }

	public void changeHint(String holder) {
		editText.setHint(holder);
	}
	public void startEdit(){
		editText.requestFocus();
	}
	/**
	 * Also disables the edit text, and while disabled onClick shows a toast instead of toggling
	 * panels.
	 */
	public void setPostEnabled(boolean enabled){
		postEnabled=enabled;
		editText.setEnabled(enabled);
	}
	public boolean isPostEnabled(){
		return postEnabled;
	}
	/**
	 * showViewSelectedImage is called from the add tile and from the image button when nothing is
	 * attached.
	 */
	public interface Callback{
		void showViewSelectedImage();
	}
}
