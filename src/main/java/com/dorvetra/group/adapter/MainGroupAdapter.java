/*
 * Builds one ListView of circles in this order: a "my circles" header, the user's own groups or a
 * placeholder, a "recommended" header, the recommended groups or a placeholder, and a footer with
 * an add button and a slogan. setData flattens both lists into items, using TagObject markers for
 * every row that is not a group. getItemViewType turns each entry into one of six types, and
 * getView either returns a prebuilt header or footer or builds a swipeable group row. All sizes
 * are scaled once in the constructor, and taps are passed to the CallBack.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.Group;
import com.dorvetra.migu.R;

import java.util.ArrayList;

public class MainGroupAdapter extends BaseAdapter implements
		OnClickListener {
	/**
	 * Base sizes in pixels at a scale of 1; the constructor multiplies each one by uiScale, so a
	 * scale of 1.5 turns the tag text size of 33 into 49.5 px.
	 */
	private final static int BASE_TEXTSIZE_TAG = 33;
	private final static int BASE_TEXTSIZE_BTN = 30;
	private final static int BASE_TEXTSIZE_HOT = 31;
	private final static int BASE_TEXTSIZE_NAME = 31;
	private final static int BASE_TEXTSIZE_LEAVE = 35;
	private final static int BASE_TEXTSIZE_BRIEF = 28;
	private final static int BASE_TEXTSIZE_SLOGAN = 32;
	private final static int BASE_ICON_SIZE = 103;
	private final static int BASE_HOT_WIDTH = 150;
	/**
	 * Header and footer rows are built once and returned as they are for their positions; setData
	 * adds each marker only once, so one instance per row type is enough.
	 */
	private RelativeLayout view_mine, view_recommend,view_bottom;
	private Activity mActivity;
	private Context context;
	private float uiScale;
	private float textSize_tag, textSize_btn, textSize_hot, textSize_name,
			textSize_brief,textSize_slogan;
	private int icon_size;
	private int joinBtnwidth;
	private int name_maxwidth;
	private int mleft_hot;
	private int padding_v, padding_h;
	/**
	 * Row types must stay in the range 0 to 5, because getViewTypeCount returns 6 and the ListView
	 * only recycles views by type within that count.
	 */
	private static final int TYPE_GROUP = 0;
	private static final int TYPE_MINETAG = 1;
	private static final int TYPE_NULLMINE = 2;
	private static final int TYPE_RECOMMENDTAG = 3;
	private static final int TYPE_NULLRECOMMEND = 4;
	private static final int TYPE_BOTTOM = 5;
	private TextView mine_tag;
	/**
	 * Set by setData and read by getView to put the count into the "my circles" header text.
	 */
	private int minesSize = 0;
	private CallBack callBack;
	private RelativeLayout view_no_mine,view_no_recommend;
	/**
	 * Receives every user action from the rows: the "more", add and placeholder taps, the join or
	 * leave button, and the "my topics" link.
	 */
	public interface CallBack {
		void startGroupList();

		void joinGroup(Group group);

		void startMineTopic();
	}

	/**
	 * Configures the passed SwipeListView, so this adapter expects to be attached to that same
	 * list.
	 */
	public MainGroupAdapter(Activity act, CallBack callBack,
			SwipeListView swipelist) {
		super();
		this.mActivity = act;
		this.context = act.getApplicationContext();
		this.callBack = callBack;
		items = new ArrayList<Object>();
		this.uiScale = Manager.getUiScale(act);
		textSize_tag = BASE_TEXTSIZE_TAG * uiScale;
		textSize_name = BASE_TEXTSIZE_NAME * this.uiScale;
		textSize_hot = BASE_TEXTSIZE_HOT * uiScale;
		textSize_brief = BASE_TEXTSIZE_BRIEF * uiScale;
		textSize_btn = BASE_TEXTSIZE_BTN * this.uiScale;
		textSize_slogan = BASE_TEXTSIZE_SLOGAN * uiScale;
		mleft_hot = (int) (65 * uiScale);
		padding_v = (int) (22 * this.uiScale);
		padding_h = (int) (13 * this.uiScale);
		icon_size = (int) (BASE_ICON_SIZE * this.uiScale);
		int screenWidth =Manager.getScreenWidth(act);
		// Leaves room for the icon, the heat label and the padding; for example, a 720 px screen
		// at a scale of 1 gives 720 - 215 = 505 px for the name.
		name_maxwidth = (int) (screenWidth - 215 * uiScale);
		// The width of the back button equals the icon column, 103 + 13*2 = 129 at a scale of 1,
		// so a swipe reveals the button exactly.
		joinBtnwidth = icon_size + padding_h * 2;
		// The front row slides until only the button width remains uncovered; on a 720 px screen
		// this gives an offset of 720 - 129 = 591.
		swipelist.setOffsetLeft(screenWidth - joinBtnwidth);
		// A swipe must travel two thirds of the button width, 129*2/3 = 86 px at a scale of 1,
		// before it commits.
		swipelist.setMoveThresholds(joinBtnwidth * 2 / 3);
		view_mine = (RelativeLayout) View.inflate(context,
				R.layout.swipelistview_item, null);
		LayoutParams mine_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view_mine.setLayoutParams(mine_params);
		
		mine_tag = new TextView(context);
		mine_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_tag);
		mine_tag.setTextColor(0xffcc0000);
		mine_tag.setPadding(padding_h, padding_v, padding_h, padding_v);
		// Gives the tag an id so that the divider's BELOW rule can find it among the
		// RelativeLayout siblings.
		mine_tag.setId(ID_MINE_TAG);
		android.widget.RelativeLayout.LayoutParams mine_tag_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mine_tag_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mine_tag_params.addRule(RelativeLayout.CENTER_VERTICAL);
		mine_tag.setLayoutParams(mine_tag_params);
		view_mine.addView(mine_tag);
		View line = new View(context);
		line.setBackgroundColor(0xffcccccc);
		RelativeLayout.LayoutParams line_params_rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		line_params_rl.addRule(RelativeLayout.BELOW, ID_MINE_TAG);
		line.setLayoutParams(line_params_rl);
		view_mine.addView(line);
		RelativeLayout.LayoutParams temp_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		temp_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView mtopic = new TextView(context);
		mtopic.setPadding(padding_h, padding_v, padding_h, padding_v);
		mtopic.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mtopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_btn);
		mtopic.setTextColor(0xff999999);
		mtopic.setText("我的话题 >");
		mtopic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(act, "clickCircleMytopic");
				callBack.startMineTopic();
			}
		});
		mtopic.setLayoutParams(temp_params);
		view_mine.addView(mtopic);
		view_bottom = (RelativeLayout) View.inflate(context,
				R.layout.swipelistview_item, null);
		LayoutParams bottom_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (icon_size * 1.7 + 0)
				);
		view_bottom.setLayoutParams(bottom_params);
		View line1 = new View(context);
		line1.setBackgroundColor(0xffcccccc);
		RelativeLayout.LayoutParams line_params_rl1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		line_params_rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		line1.setLayoutParams(line_params_rl1);
		view_bottom.addView(line1);

		LinearLayout bottom_btn = new LinearLayout(context);
		bottom_btn.setOrientation(LinearLayout.HORIZONTAL);
		bottom_btn.setBackgroundColor(0xffffffff);
		bottom_btn.setGravity(Gravity.CENTER);
		bottom_btn.setPadding(padding_h, padding_v, padding_h, padding_v);
		RelativeLayout.LayoutParams bottom_btn_params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Insets the button from the footer edges, with the top margin 4/5 of padding_h, which is
		// 10 px at a scale of 1.
		bottom_btn_params.setMargins(padding_h*2, padding_h*4/5, padding_h*2, padding_h * 2);
		bottom_btn.setLayoutParams(bottom_btn_params);
		// Gives the button an id so the slogan below it can be placed with a BELOW rule.
		bottom_btn.setId(ID_BOTTOM_BTN);
		view_bottom.addView(bottom_btn);
		ImageView bottom_img = new ImageView(context);
		LinearLayout.LayoutParams bottom_img_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottom_img.setLayoutParams(bottom_img_params);
		Bitmap icon = Manager.decodeBitmap(
				context.getResources(), R.drawable.group_bottom_more);
		bottom_img.setImageBitmap(icon);
		bottom_btn.addView(bottom_img);
		bottom_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.startGroupList();
			}
		});
		TextView bottom_text = new TextView(context);
		bottom_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				textSize_btn);
		bottom_text.setTextColor(0xff999999);
		bottom_text.setText("添加圈子");
		bottom_btn.addView(bottom_text);
		
		TextView slogan = new TextView(context);
		slogan.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				textSize_slogan);
		slogan.setTextColor(0xff666666);
		slogan.setText("☆ 互动童书馆  教出好孩子 ☆");
		android.widget.RelativeLayout.LayoutParams slogan_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		slogan_params.addRule(RelativeLayout.BELOW,bottom_btn.getId());
		slogan_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		slogan.setLayoutParams(slogan_params);
		view_bottom.addView(slogan);
		// Must run in the constructor because getView returns view_recommend for TYPE_RECOMMENDTAG
		// without checking it for null.
		newRecommendView();
	}
 
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null; getItemViewType then reports them as TYPE_GROUP.
		return (position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		final int type = getItemViewType(position);
		switch (type) {
		case TYPE_BOTTOM:
			// The same footer instance is returned each time, and convertView is ignored.
			return view_bottom;
		case TYPE_GROUP:
			ViewHolder holder = null;
			// Reuses only a view whose tag is a ViewHolder, so a recycled view that holds no group
			// row is never cast.
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				holder = new ViewHolder();
				holder.view = (RelativeLayout) View.inflate(context,
						R.layout.swipelistview_item, null);
				// The front and back layers come from the shared layout: the front holds the icon
				// and text, and the back holds the button that a swipe reveals.
				holder.front = (RelativeLayout) holder.view
						.findViewById(R.id.swipeListview_front);
				holder.front.setBackgroundColor(0xffffffff);
				holder.back = (RelativeLayout) holder.view
						.findViewById(R.id.swipeListview_back);
				holder.icon = new ImageView(context);
				holder.icon.setScaleType(ScaleType.FIT_XY);
				// The icon's id anchors the RIGHT_OF rules of the text column and of the bottom
				// divider; the same ids are reused in every row because these rules only resolve
				// among siblings.
				holder.icon.setId(ID_ICON);
				holder.icon.setPadding(padding_h, padding_v, padding_h,
						padding_v);
				android.widget.RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
						icon_size + padding_h * 2, icon_size + padding_v * 2);
				iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				holder.icon.setLayoutParams(iconParams);
				holder.front.addView(holder.icon);
				LinearLayout temp = new LinearLayout(context);
				temp.setOrientation(LinearLayout.VERTICAL);
				temp.setPadding(0, 0, padding_h, 0);
				RelativeLayout.LayoutParams temp_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				temp_params.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
				temp_params.addRule(RelativeLayout.CENTER_VERTICAL);
				temp.setLayoutParams(temp_params);
				holder.front.addView(temp);
				RelativeLayout nameHot = new RelativeLayout(context);
				LinearLayout.LayoutParams nameHot_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				nameHot.setLayoutParams(nameHot_params);
				temp.addView(nameHot);
				holder.name = new TextView(context);
				holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_name);
				holder.name.setTextColor(0xff000000);
				holder.name.setSingleLine();
				holder.name.setId(ID_NAME);
				// Capping the name and ellipsizing it keeps room for the heat label that sits to
				// its right.
				holder.name.setMaxWidth(name_maxwidth);
				holder.name.setEllipsize(TruncateAt.END);
				nameHot.addView(holder.name);
				holder.hot = new TextView(context);
				holder.hot.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_hot);
				holder.hot.setTextColor(0xffff0000);
				holder.hot.setSingleLine();
				android.widget.RelativeLayout.LayoutParams hot_params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				hot_params.addRule(RelativeLayout.CENTER_VERTICAL);
				hot_params.addRule(RelativeLayout.RIGHT_OF, ID_NAME);
				hot_params.setMargins(mleft_hot, 0, 0, 0);
				holder.hot.setLayoutParams(hot_params);
				nameHot.addView(holder.hot);
				holder.brief = new TextView(context);
				holder.brief.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_brief);
				holder.brief.setTextColor(0xff999999);
				holder.brief.setMaxLines(2);
				holder.brief.setPadding(0, (int) (10 * uiScale), padding_h, 0);
				holder.brief.setEllipsize(TruncateAt.END);
				temp.addView(holder.brief);
				holder.line = new View(context);
				holder.line.setBackgroundColor(0xffcccccc);
				android.widget.RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				line_params.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
				line_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.line.setLayoutParams(line_params);
				holder.front.addView(holder.line);
				holder.btn = new TextView(context);
				android.widget.RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
						joinBtnwidth, icon_size + padding_v * 2);
				btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.btn.setBackgroundColor(BTN_BGCOLOR);
				holder.btn.setTextColor(0xffffffff);
				holder.btn.setId(ID_BTN);
				holder.btn.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL);
				// The button text size is computed here from BASE_TEXTSIZE_LEAVE rather than
				// stored in a field like the other text sizes.
				holder.btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_LEAVE * uiScale);
				holder.btn.setLayoutParams(btnParams);
				holder.back.addView(holder.btn);
				// One adapter listener serves the button of every row; onClick tells them apart by
				// ID_BTN and reads the Group from the button's tag.
				holder.btn.setOnClickListener(this);
				View backline = new View(context);
				backline.setBackgroundColor(0xffcccccc);
				RelativeLayout.LayoutParams backline_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				backline_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// On the back layer, the divider stops at the button's left edge.
				backline_params.addRule(RelativeLayout.LEFT_OF, holder.btn.getId());
				backline.setLayoutParams(backline_params);
				holder.back.addView(backline);
				convertView = holder.view;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cast holds because TYPE_GROUP means the entry is not a TagObject, and setData
			// adds only Groups apart from markers.
			Group group = (Group) getItem(position);
			holder.name.setText(group.getName());
			holder.brief.setText(group.getBrief());
			holder.hot.setText("热度：" + group.getViewNumString());
			ImageHelper.setRoundImageWithCache(group.getUrlIcon(), holder.icon,
					R.drawable.default_group_icon, true, true, 0, null, true);
			// The tag is rewritten on every bind, so a recycled row's button always points at the
			// group currently shown.
			holder.btn.setTag(group);
			if (group.isJoin) {
				holder.btn.setText("退出");
			} else {
				holder.btn.setText("加入");
			}
			return convertView;
		case TYPE_MINETAG:
			// The text is refreshed on each bind, so after setData with three groups the header
			// reads "我的圈子(3)".
			mine_tag.setText("我的圈子(" + minesSize + ")");
			return view_mine;
		case TYPE_RECOMMENDTAG:
			return view_recommend;
		case TYPE_NULLMINE:
			// The placeholder is built only when no view is handed in; a view handed in for this
			// type is returned unchanged, since the content is fixed.
			if (convertView == null) {
				 view_no_mine = (RelativeLayout) View.inflate(context,
						R.layout.swipelistview_item, null);
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				view_no_mine.setLayoutParams(params);
				LinearLayout view = new LinearLayout(context);
				view.setGravity(Gravity.CENTER);
				view.setBackgroundColor(0xffffffff);
				LinearLayout.LayoutParams wcwc = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(wcwc);
				view_no_mine.addView(view);
				// A tap anywhere on the empty-state card opens the full group list.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						callBack.startGroupList();
					}
				});
				ImageView img = new ImageView(context);
				LinearLayout.LayoutParams wrap_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				img.setLayoutParams(wrap_params);
				Bitmap bitmap = Manager.decodeBitmap(context.getResources(),
						R.drawable.group_no_mine);
				img.setImageBitmap(bitmap);
				img.setPadding(padding_h, padding_v, padding_h, padding_v);
				view.addView(img);
				TextView tv = new TextView(context);
				tv.setLayoutParams(wrap_params);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_btn);
				tv.setText("快来加入圈子，\n和小伙伴们一起聊天吧");
				view.addView(tv);
				convertView = view_no_mine;
			}
			return convertView;
			
		// Unlike the empty "my circles" card, this placeholder has no click listener.
		case TYPE_NULLRECOMMEND:
			if (convertView == null) {
				 view_no_recommend = (RelativeLayout) View.inflate(context,
						R.layout.swipelistview_item, null);
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				view_no_recommend.setLayoutParams(params);
				LinearLayout view = new LinearLayout(context);
				view.setGravity(Gravity.CENTER);
				view.setBackgroundColor(0xffffffff);
				LinearLayout.LayoutParams wcwc = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(wcwc);
				view_no_recommend.addView(view);

				ImageView img = new ImageView(context);
				LinearLayout.LayoutParams wrap_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				img.setLayoutParams(wrap_params);
				img.setPadding(padding_h, padding_v, padding_h, padding_v);
				Bitmap bitmap = Manager.decodeBitmap(context.getResources(),
						R.drawable.group_no_recommend);
				img.setImageBitmap(bitmap);
				view.addView(img);
				TextView tv = new TextView(context);
				tv.setLayoutParams(wrap_params);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_btn);
				tv.setText("暂无更多推荐圈子~");
				view.addView(tv);
				convertView = view_no_recommend;
			}
			return convertView;

		default:
			break;
		}
		// Reached only for a type outside the six cases above, which setData never produces.
		return null;
	}

	@Override
	public boolean isEmpty() {
		// Always reports content, even before setData has filled items.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only group rows accept taps and selection; headers, placeholders and the footer are
		// disabled, which matches areAllItemsEnabled returning false.
		return getItemViewType(position) == TYPE_GROUP ? true : false;
	}

	/**
	 * Marks a non-group row in items; the tag field is its view type.
	 */
	class TagObject {
		public TagObject(int tag) {
			this.tag = tag;
		}

		int tag;
	}

	@Override
	public void onClick(View view) {
		// Only the join or leave button registers this listener; the id check skips any other
		// view.
		if (view.getId() == ID_BTN) {
			callBack.joinGroup((Group) view.getTag());
		}
	}

	private ArrayList<Object> items;

	/**
	 * Rebuilds items from scratch; for example, two groups of the user's own and no
	 * recommendations give [MINETAG, g1, g2, RECOMMENDTAG, NULLRECOMMEND, BOTTOM], six rows. A
	 * null list is treated the same as an empty one.
	 */
	public void setData(ArrayList<Group> mines, ArrayList<Group> recommends,
			ListView listView) {
		items.clear();
		items.add(new TagObject(TYPE_MINETAG));
		if (mines == null || mines.size() == 0) {
			items.add(new TagObject(TYPE_NULLMINE));
			minesSize = 0;
		} else {
			minesSize = mines.size();
			items.addAll(mines);
		}
		items.add(new TagObject(TYPE_RECOMMENDTAG));
		if (recommends == null || recommends.size() == 0) {
			items.add(new TagObject(TYPE_NULLRECOMMEND));
		} else {
			items.addAll(recommends);
		}
		items.add(new TagObject(TYPE_BOTTOM));
		notifyDataSetChanged();
	}
	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		return  (item instanceof TagObject) ? ((TagObject) item).tag
				: TYPE_GROUP;
	}
	@Override
	public int getViewTypeCount() {
		// Must cover all six TYPE_ constants, 0 to 5, for ListView recycling to work.
		return 6;
	}
	/**
	 * View ids used only for RelativeLayout rules inside a row or header; they only need to be
	 * distinct within each row.
	 */
	private final static int ID_ICON = 1001;

	private final static int ID_BTN = 1002;

	private final static int ID_NAME = 1003;

	private final static int ID_BOTTOM_BTN = 1004;
	
	private final static int ID_MINE_TAG = 1005;
	
	private final static int ID_RECOMMEND_TAG = 1006;
	
	private final static int BTN_BGCOLOR = 0xfffb5e5e;

	/**
	 * Caches the child views of a group row so a recycled row can be rebound without any lookups.
	 */
	class ViewHolder {
		RelativeLayout view;
		RelativeLayout front;
		ImageView icon;
		TextView btn, name, hot, brief;
		RelativeLayout back;
		View line;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift whenever setData changes the lists.
		return false;
	}
	/**
	 * Builds the recommended-section header: a title on the left, a "more" link on the right that
	 * logs an event and opens the group list, and dividers at the top and below the title. It
	 * stores the result in view_recommend and also returns it.
	 */
	private View newRecommendView() {
		 
		LayoutParams mine_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		android.widget.RelativeLayout.LayoutParams mine_tag_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mine_tag_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mine_tag_params.addRule(RelativeLayout.CENTER_VERTICAL);
		view_recommend = (RelativeLayout) View.inflate(context,
				R.layout.swipelistview_item, null);
		view_recommend.setLayoutParams(mine_params);
		TextView	recommend_tag = new TextView(context);
		recommend_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_tag);
		recommend_tag.setTextColor(0xffcc0000);
		recommend_tag.setPadding(padding_h, padding_v, padding_h, padding_v);
		recommend_tag.setText("推荐圈子");
		recommend_tag.setId(ID_RECOMMEND_TAG);
		recommend_tag.setLayoutParams(mine_tag_params);
		view_recommend.addView(recommend_tag);
		TextView more = new TextView(context);
		more.setPadding(padding_h, padding_v, padding_h, padding_v);
		more.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		more.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_btn);
		more.setTextColor(0xff999999);
		more.setText("更多 >");
		RelativeLayout.LayoutParams temp_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		temp_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		more.setLayoutParams(temp_params);
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mActivity, "clickrecommandCircleMore");
				callBack.startGroupList();
			}
		});
		view_recommend.addView(more);
		View line = new View(context);
		line.setBackgroundColor(0xffcccccc);
		RelativeLayout.LayoutParams line_params_rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		line_params_rl.addRule(RelativeLayout.BELOW, ID_RECOMMEND_TAG);
		line.setLayoutParams(line_params_rl);
		view_recommend.addView(line);
		View line1 = new View(context);
		line1.setBackgroundColor(0xffcccccc);
		RelativeLayout.LayoutParams line_params_rl1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		// The top divider separates this header from the last row of the section above it.
		line_params_rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		line1.setLayoutParams(line_params_rl1);
		view_recommend.addView(line1);
		return view_recommend;
	}
}
