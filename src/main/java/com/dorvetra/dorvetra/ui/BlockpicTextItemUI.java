/*
 * Builds one clickable tile for an XbResource, and lays it out once in the constructor according
 * to displayType. Type 12 puts a one-line name and a two-line brief beside the thumbnail. Type 10
 * hides the thumbnail and shows a badge icon, a brief and a divider. Any other value shows the
 * thumbnail with a two-line title under it. setData fills the views and starts the thumbnail load,
 * and a click opens the resource. The ViewDownloadListener callbacks react only to this item's
 * bookBean orid; they update the status text and a progress overlay, and a download that finishes
 * is completed later on the main thread through ItemHandler.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.bribeno.utils.MoreLinkHelper;

import java.lang.ref.WeakReference;

public class BlockpicTextItemUI extends RelativeLayout implements View.OnClickListener,IXbResUI,ViewDownloadListener {
	/**
	 * Unscaled size multiplied by density for the title width and the progress overlay; at density
	 * 2 it gives 300 px.
	 */
	private static final int ICON_SIZE = 150;
	/**
	 * Applied in COMPLEX_UNIT_PX after scaling, so density 1.5 gives 45 px text.
	 */
	private static final float TEXT_SIZE = 30f;
	private static final float MARGIN = 24f;
	private static final int ITEM_HEIGHT = 142;
	private static final int TEXT_WIDTH = 56;
	private static final int BADGE_SIZE = 68;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int TEXT_PADDING = Dimens.TEXT_PADDING;
	/**
	 * Static, so one value is shared by every instance; the constructor writes false here when a
	 * type-10 resource is at index 0 of its block.
	 */
	public static boolean isFirst = false;

	/**
	 * Being a static nested class, it holds no implicit outer reference, and the WeakReference
	 * lets the view be collected while a delayed message is still queued.
	 */
	private static class ItemHandler extends Handler {//Handler防止内存泄漏
		public static final int MSG_DOWNLOAD_DONE = 1;//完成
		protected static final int MSG_RESERVED = 7;//保留
		protected static final int MSG_OPEN_DETAIL = 8;//详情
		
		private WeakReference<BlockpicTextItemUI> uiRef;
		public ItemHandler(BlockpicTextItemUI ui) {
			uiRef = new WeakReference<BlockpicTextItemUI>(ui);
		}
		@Override
		public void handleMessage(Message msg) {
			BlockpicTextItemUI ui = uiRef.get();
			// If the view has already been collected, the message is dropped and no view is
			// touched.
			if (ui == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
				// Posted 800 ms after TASK_STATE_DONE; it replaces the status and progress overlay
				// with the local badge.
				case MSG_DOWNLOAD_DONE:
					ui.statusView.setVisibility(View.GONE);
					ui.progressLayout.setVisibility(View.GONE);
					ui.localBadge.setBackgroundResource(R.drawable.park_book_local);
					ui.localBadge.setVisibility(View.VISIBLE);
					break;
				case MSG_OPEN_DETAIL:
					// msg.obj must be a DorveTraBean, or the cast throws.
					DorveTraBean b = (DorveTraBean) msg.obj;
					// The detail route is built from the bean's orid and resolved against the
					// activity stored on the view.
					String url = "xbmg://dorvetra/detail?orid=" + b.getOrid();
					MoreLinkHelper.getInstance().dealUrlRoute(ui.activity, url);
					break;
			}
			super.handleMessage(msg);
		}
	};

	private ImageView thumbView;
	private TextView nameView;

	LayoutParams nameLayoutParams;
	TextView briefView;
	LayoutParams briefLayoutParams;
	private TextView titleView;
	private TextView statusView;

	private DorveTraStoreBean bookBean;
	private float density;
	private DatabaseHelper dbHelper;
	private Activity activity;
	private XbResource resource;
	/**
	 * The no-arg Handler binds to the Looper of the thread that builds this view, so delayed
	 * messages run on that thread.
	 */
	private ItemHandler handler = new ItemHandler(this);
	private int displayType;
	private RelativeLayout progressLayout;
	private View progressThumb;
	private View localBadge;
	private ImageView iconBadge;;
	TextView labelView;
	TextView detailView;
	private View spacerView;

	@SuppressLint("NewApi")
	public BlockpicTextItemUI(Activity a, float density, int displayType,
			XbResource resource, XbResourceBlock block) {
		// Child views use the application context, but the activity is kept because the click
		// handler and the detail route need it.
		super(a.getApplicationContext());
		Context context = a.getApplicationContext();
		this.displayType = displayType;
		this.activity = a;
		this.density = density;
		// Every download callback uses this to check the shelf state of the orid.
		dbHelper = AppServices.getInstance().getDatabaseHelper();// 取得dao 的管理器

		setOnClickListener(this);//设置点击事件源

		// This is the width of the title under the thumbnail, for example (int)(150 * 1.5) = 225
		// px.
		int textWidth = (int) (ICON_SIZE * density);

		thumbView = new ImageView(context);
		thumbView.setId(R.id.xingbookitemui_iconview);
		thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
		// setBackground exists only from API 16; older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			thumbView.setBackground(DrawableFactory.createThumbBackground(density));
		} else {
			thumbView.setBackgroundDrawable(DrawableFactory.createThumbBackground(density));
		}
		// The cast truncates the thumbnail size taken from the block; an imgWidth of 101 at
		// density 1.5 gives 151 px.
		int iconWidth = (int) (block.imgWidth * density);
		int iconHeight = (int) (block.imgHeight * density);

		thumbView.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth,
				iconHeight));
		addView(thumbView);//加入控件
		if (displayType == 12) {// 有图
			LinearLayout textLineaLayout = new LinearLayout(a);
			LayoutParams linearLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayoutParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.xingbookitemui_iconview);
			// Combined with RIGHT_OF, this keeps the text column right of the thumbnail and
			// centres it vertically.
			linearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			linearLayoutParams.leftMargin = (int) (MARGIN * density);
			textLineaLayout.setLayoutParams(linearLayoutParams);
			textLineaLayout.setGravity(Gravity.LEFT);
			textLineaLayout.setOrientation(LinearLayout.VERTICAL);
			addView(textLineaLayout);

			nameView = new TextView(context);
			nameView.setPadding(0, 0, 0, 0);
			nameView.setTextColor(TEXT_COLOR);
			// Placeholder only; setData overwrites it with the resource name.
			nameView.setText("哈哈哈");
			nameView.setGravity(Gravity.LEFT);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TEXT_SIZE * density);
			nameView.setLines(1);
			nameView.setEllipsize(TextUtils.TruncateAt.END);
			nameLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameLayoutParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.xingbookitemui_iconview);
			nameLayoutParams.leftMargin = (int) (MARGIN * density);
			// The name gets twice the brief's top margin; at density 2 that is 96 px for the name
			// and 48 px for the brief.
			int topMargin = (int) (MARGIN * density);
			nameLayoutParams.topMargin = topMargin * 2;
			nameView.setLayoutParams(nameLayoutParams);
			textLineaLayout.addView(nameView);

			briefView = new TextView(context);
			briefView.setId(100);
			briefView.setTextColor(0xFF7C7C7C);
			briefView.setGravity(Gravity.LEFT);
			briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TEXT_SIZE * density);
			int padding = (int) (MARGIN * 2 * density);
			briefView.setPadding(0, 0, 0, 0);
			briefView.setMaxLines(2);
			briefView.setEllipsize(TextUtils.TruncateAt.END);
			briefLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			briefLayoutParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.xingbookitemui_iconview);
			briefLayoutParams.leftMargin = (int) (MARGIN * density);
			briefLayoutParams.topMargin = topMargin;
			briefView.setLineSpacing(0, 1f);
			briefView.setLayoutParams(briefLayoutParams);
			textLineaLayout.addView(briefView);

		} else if (displayType == 10) {
			thumbView.setVisibility(View.GONE);
			iconBadge = new ImageView(context);
			iconBadge.setId(300);
			// The badge is a 40 dp-style square, for example 80 px at density 2, centred
			// vertically on the left.
			int badgeSize = (int) (40 * density);
			iconBadge.setBackgroundResource(R.drawable.migu_only_text);
			LayoutParams badgeLayoutParams = new LayoutParams(badgeSize, badgeSize);
			badgeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconBadge.setLayoutParams(badgeLayoutParams);

			briefView = new TextView(context);
			briefView.setId(100);
			briefView.setGravity(Gravity.LEFT);
			briefView.setTextColor(TEXT_COLOR);
			briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TEXT_SIZE * density);
			int padding = (int) (MARGIN * density);
			briefView.setPadding(0, padding, 0, padding);
			briefView.setMaxLines(2);
			briefView.setLineSpacing(0, 1.2f);
			briefView.setEllipsize(TextUtils.TruncateAt.END);
			// This is a local variable, so the briefLayoutParams field is not set in this branch.
			LayoutParams briefLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			briefLayoutParams.leftMargin = (int) ((MARGIN) * density);
			// 300 is the id given to iconBadge above, so the brief sits to the badge's right.
			briefLayoutParams.addRule(RelativeLayout.RIGHT_OF, 300);
			briefLayoutParams.addRule(CENTER_IN_PARENT);
			briefView.setText("1111111111111111111111111111");

			briefView.setLayoutParams(briefLayoutParams);

			// The divider is 2 * density high and spans the width minus 64 * density on the left;
			// with no vertical rule it sits at the top of the item.
			TextView line = new TextView(a);
			LayoutParams lintParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (2 * density));
			line.setBackgroundResource(R.drawable.migu_lind);
			lintParams.leftMargin = (int) (64 * density);
			lintParams.rightMargin = (int) (MARGIN * density);
			line.setLayoutParams(lintParams);
			addView(line);
			// indexOf compares with equals, so any equal resource at position 0 triggers this.
			if (block.getContents().indexOf(resource) == 0) {
				isFirst = false;
			}
			line.setVisibility(View.VISIBLE);
			addView(iconBadge);
			addView(briefView);
		}

		// The title is built for every type but hidden for 12 and 10, so only the default layout
		// shows it.
		titleView = new TextView(context);
		int padding = (int) (TEXT_PADDING * density);
		titleView.setPadding(0, padding, 0, padding);
		titleView.setTextColor(TEXT_COLOR);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TEXT_SIZE * density);
		titleView.setLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams layoutParams = new LayoutParams(textWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW,
				R.id.xingbookitemui_iconview);
		titleView.setLayoutParams(layoutParams);
		addView(titleView);
		if (displayType == 12) {
			titleView.setVisibility(View.GONE);
		} else if (displayType == 10) {
			titleView.setVisibility(View.GONE);
		}

	}

	/**
	 * A live task in the download manager decides the state. Otherwise the stored downstate is
	 * mapped: not downloaded and paused give TASK_STATE_PAUSED, downloading gives TASK_STATE_NEW
	 * and restarts the download, and failed gives TASK_STATE_ERROR.
	 * Any other value changes nothing. bookBean must be set before this is called.
	 */
	public void syncDownloadState() {
		if (bookBean == null) {
			return;
		}
		int downstate = bookBean.getDownstate();
		// A task known to the download manager takes precedence over the bean's stored downstate.
		TaskItem task = AppServices.getInstance().getDownloadManager().getTask(
				bookBean.getOrid());// 给出当前的任务条
		if (task != null) {
			onState(bookBean.getOrid(), task.getState());
		} else {
			switch (downstate) {
				case XbResource.DOWNSTATE_UNDOWNLOAD:
				case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
					onState(bookBean.getOrid(), TaskItem.TASK_STATE_PAUSED);
					break;

				case XbResource.DOWNSTATE_DOWNLOADING:
					// A stored downloading state with no live task is shown as new and the
					// download is restarted.
					onState(bookBean.getOrid(), TaskItem.TASK_STATE_NEW);
					AppServices.getInstance().getDownloadManager().start(
							bookBean.getOrid());
					break;

				case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
					onState(bookBean.getOrid(), TaskItem.TASK_STATE_ERROR);
					break;
			}
		}
	}

	/*
	 * 更新进度条
	 */
	private void updateProgress(int percent) {
		// The overlay covers the part of the thumbnail that has not yet downloaded. At density 2
		// and 40 percent, the height is 300 * 60 / 100 = 180 px, aligned to the bottom of the
		// thumbnail, and it shrinks to 0 at 100 percent. The expected range is 0 to 100.
		int parentHeight = (int) (ICON_SIZE * density);
		int topMargin = (int) (ICON_SIZE * density * (100 - percent) / 100);
		LayoutParams parentLayoutParams = new LayoutParams(
				(int) (ICON_SIZE * density), topMargin);
		parentLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.xingbookitemui_iconview);
		parentLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				R.id.xingbookitemui_iconview);
		progressLayout.setLayoutParams(parentLayoutParams);
		LayoutParams thumbLayoutParams = new LayoutParams(
				parentHeight, parentHeight);
		// The negative top margin, 180 - 300 = -120 in the example, lines the bottom of the
		// full-size thumb up with the overlay's bottom edge.
		thumbLayoutParams.topMargin = topMargin - parentHeight;
		progressThumb.setLayoutParams(thumbLayoutParams);
		progressLayout.setVisibility(View.VISIBLE);
	}

	
	/*
	 * 状态更新
	 */
	@Override
	public void onState(String orid, int state) {
		// Callbacks arrive for every download. Only act when the orid is this item's book and its
		// shelf download state is not DOWNSTATE_NOEXIST.
		if (orid != null && bookBean != null && orid.equals(bookBean.getOrid())
				&& dbHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST) {
			// With no live task the percent stays 0, so the overlay covers the whole thumbnail.
			int percent = 0;
			TaskItem task = AppServices
					.getInstance()
					.getDownloadManager()
					.getTask(orid);
			// A live task overrides the state passed in and supplies the real percent.
			if (task != null) {
				state = task.getState();
				percent = task.getPercent();
				statusView.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.VISIBLE);
			}
			// The bean's downstate is updated before anything is drawn, so syncDownloadState later
			// reads the latest value.
			bookBean.setDownstateByTaskItemState(state);
			switch (state) {
				case TaskItem.TASK_STATE_NEW:
				case TaskItem.TASK_STATE_WAIT:
					// show waiting text
					updateProgress(percent);
					statusView.setText("请稍等···");
					break;
				case TaskItem.TASK_STATE_PREPARE: {
					// show 'connecting' text
					updateProgress(percent);
					statusView.setText(R.string.connecting);
				}
					break;
				case TaskItem.TASK_STATE_RUNNING: {
					// display percent
					onProgress(orid, percent);
				}
					break;
				case TaskItem.TASK_STATE_PAUSED://暂停
				{

					updateProgress(percent);
					statusView.setText(R.string.download_pause);
				}
					break;

				case TaskItem.TASK_STATE_DONE://完成
					statusView.setText(R.string.download_done);
					// The done text stays for 800 ms before ItemHandler swaps in the local badge.
					handler.sendEmptyMessageDelayed(
							ItemHandler.MSG_DOWNLOAD_DONE, 800);
					break;
				case TaskItem.TASK_STATE_ERROR://错误
					updateProgress(percent);
					statusView.setText(R.string.download_error);
					break;
				// Unknown states are displayed the same way as an error.
				default:
					updateProgress(percent);
					statusView.setText(R.string.download_error);
					break;
			}
		}
	}
	
	
	
	/*
	 * 更新进度
	 */
	@Override
	public void onProgress(String orid, int percent) {
		if (orid != null && bookBean != null && orid.equals(bookBean.getOrid())
				&& dbHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST) {
			// For example, 42 is shown as "42%".
			statusView.setText(percent + "%");
			statusView.setVisibility(View.VISIBLE);
			updateProgress(percent);
		}
	}

	@Override
	public void onError(String orid,int errno) {
		if (orid != null && bookBean != null && orid.equals(bookBean.getOrid())
				&& dbHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST) {
			statusView.setText(R.string.download_error);
			statusView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * List updates need no change on this tile.
	 */
	@Override
	public void onList() {
	}

	@Override
	public void onDelete(String orid) {
		if (orid != null && bookBean != null && orid.equals(bookBean.getOrid())) {
			// Resets the stored state with TASK_STATE_DELETE, then re-derives the display from the download
			// manager and stored state.
			bookBean.setDownstateByTaskItemState(TaskItem.TASK_STATE_DELETE);
			statusView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			syncDownloadState();
		}
	}

	@Override
	public void onCreateDownloadTask(String orid) {
		if (orid != null && bookBean != null && orid.equals(bookBean.getOrid())
				&& dbHelper.getShelfBookDownState(orid) != XbResource.DOWNSTATE_NOEXIST) {
			statusView.setText("请稍等···");
			statusView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getResType() {
		// 48 is returned when no bookBean is set.
		return null != bookBean ? bookBean.getResType()
				: 48;// 得到文件的类型
	}

	/*
	 * 设置数据
	 */
	@Override
	public void setData(XbResource resource, int countA, boolean firstA) {
		// A null resource is ignored and the previous contents stay.
		if (null != resource) {
			this.resource = resource;
			// The thumbnail is loaded even in type 10, where thumbView is GONE.
			ImageLoader2.loadImage(resource.getThumbUrl(false), thumbView,
					-1, true, false, 0);
			titleView.setText(resource.getName());
			if (displayType == 12 || displayType == 10) {
				briefView.setText(resource.getBrief());
				// nameView exists only in the type-12 layout.
				if (nameView != null) {
					nameView.setText(resource.getName());
					if (nameView.getLineCount() == 2) {

					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {// 点击监听
		if (null != resource) {
			// Before setData has run, resource is null and a click does nothing.
			XbResourceType.startResourceActivity(activity, resource);
		}
	}
}
