/*
 * Builds a vertical panel, scaled by rate, of stacked icon-plus-label entries for recommend,
 * collect, download, buy and a "选择设备" entry, each starting hidden. create anchors the panel to the
 * right edge of a RelativeLayout. bindResource stores the resource, picks which entries show and
 * paints their state from RecommendedRes, CollectedRes or the resource's download state. Clicks
 * are first offered to the ClickInterceptor by view id; otherwise recommend and collect toggle
 * through their helpers with callbacks, and download posts a toast through a weakly held Handler.
 * Broadcast receivers are registered while the panel is attached to a window and unregistered on
 * detach.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.bean.XbResource;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.RecommendedRes;
import com.dorvetra.park.receiver.CollectReceiver;
import com.dorvetra.park.receiver.RecommendReceiver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 播放界面右侧交互界面(点赞，收藏，下载)
 */
public class RightRCDUI extends LinearLayout implements View.OnClickListener {

	/**
	 * Sizes are in unscaled units; the constructor multiplies each by rate and truncates to int,
	 * so ICON_SIZE 54 at rate 1.5 gives 81 px icons and PADDING 20 gives 30 px.
	 */
	private static final int ICON_SIZE = 54;
	/**
	 * Applied as raw pixels (COMPLEX_UNIT_PX) after scaling, so 33.6 at rate 0.5 gives 16.8 px
	 * text, not sp.
	 */
	private static final float TEXT_SIZE = 33.6f;
	private static final int ICON_MARGIN = 24;
	private static final int PADDING = 20;
	private static final int TOP_MARGIN = 16;

	private static final int WHITE = 0xffffffff;
	/**
	 * ARGB black with alpha 0x4D, about 30% opaque; the colour the four-argument create passes on.
	 */
	private static final int BACKGROUND_COLOR = 0x4D000000;

	private View recommendIcon;
	private TextView recommendText;
	private LinearLayout recommendLayout;

	private View collectIcon;
	private TextView collectText;
	private LinearLayout collectLayout;

	private View downIcon;
	private TextView downText;
	private LinearLayout downLayout;

	private View buyIcon;
	private TextView buyText;
	private LinearLayout buyLayout;
	private LinearLayout deviceLayout;
	
	private Context context;
	private XbResource resource;
	private RecommendReceiver recommendReceiver;
	private CollectReceiver collectReceiver;
	private ClickInterceptor clickInterceptor;

	/**
	 * One per panel; it holds the panel only weakly, so queued toast messages do not keep the view
	 * alive.
	 */
	ToastHandler handler = new ToastHandler(this);

	/**
	 * 构造右侧交互界面
	 * 
	 * @param context
	 * @param rate
	 *            缩放比例
	 * @param clickInterceptor
	 *            点击拦截器
	 */
	@SuppressLint("NewApi")
	public RightRCDUI(Context context, float rate, ClickInterceptor clickInterceptor, int bgroundColor) {
		super(context);
		this.context = context;
		this.clickInterceptor = clickInterceptor;

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The panel itself is clickable, so taps that miss every entry reach onClick with the
		// panel's id, are offered to the interceptor and then match no case.
		setOnClickListener(this);

		// 圆角背景
		int minWidth = (int) (10 * rate);
		// setBackground exists from API 16; older releases need the deprecated
		// setBackgroundDrawable, and both branches build the same drawable.
		if (Build.VERSION.SDK_INT >= 16) {
			setBackground(DrawableFactory.createDrawable(0, 0xffffff, minWidth, bgroundColor));
		} else {
			setBackgroundDrawable(DrawableFactory.createDrawable(0, 0xffffff, minWidth, bgroundColor));
		}

		// Every derived size truncates toward zero; at rate 0.05 TOP_MARGIN 16 becomes 0, so very
		// small rates collapse the spacing.
		int topMargin = (int) (TOP_MARGIN * rate);
		int padding = (int) (PADDING * rate);
		int iconMargin = (int) (ICON_MARGIN * rate);
		int iconSize = (int) (ICON_SIZE * rate);
		float textSize = TEXT_SIZE * rate;

		// 推荐
		recommendLayout = new LinearLayout(context);
		recommendLayout.setOrientation(VERTICAL);
		recommendLayout.setGravity(Gravity.CENTER);
		recommendLayout.setPadding(0, padding, 0, padding);
		recommendLayout.setId(R.id.rightcrdui_recommend);
		recommendLayout.setOnClickListener(this);
		// The first entry has no top margin; the later entries get topMargin, so spacing appears
		// only between entries.
		LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		recommendLayout.setLayoutParams(lparams);
		LayoutParams lp;
		// The recommend, collect, download and buy entries start GONE until bindResource turns
		// them on.
		recommendLayout.setVisibility(View.GONE);
		addView(recommendLayout);

		// 推荐图标
		recommendIcon = new View(context);
		lp = new LayoutParams(iconSize, iconSize);
		lp.rightMargin = iconMargin;
		lp.leftMargin = iconMargin;
		recommendIcon.setLayoutParams(lp);
		recommendLayout.addView(recommendIcon);

		// 推荐状态文字变化
		recommendText = new TextView(context);
		// ColorStateList takes the first matching state set: a selected label gets 0xFFCCCCCC
		// grey, and the empty set matches anything else, giving white; the empty set must stay
		// last or it would shadow the selected case. The same list is shared by every label.
		int[] states = new int[] { android.R.attr.state_selected, };
		int[] states2 = new int[] {};
		int[] colors = new int[] { 0xFFCCCCCC, WHITE, };
		ColorStateList colorStateList = new ColorStateList(new int[][] { states, states2 }, colors);
		recommendText.setTextColor(colorStateList);
		recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		recommendText.setGravity(Gravity.CENTER);
		recommendText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		recommendLayout.addView(recommendText);

		// 收藏
		collectLayout = new LinearLayout(context);
		collectLayout.setOrientation(VERTICAL);
		collectLayout.setGravity(Gravity.CENTER);
		collectLayout.setPadding(0, padding, 0, padding);
		collectLayout.setId(R.id.rightcrdui_collect);
		collectLayout.setOnClickListener(this);
		lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.topMargin = topMargin;
		collectLayout.setLayoutParams(lparams);
		collectLayout.setVisibility(View.GONE);
		addView(collectLayout);

		// 收藏图标
		collectIcon = new View(context);
		lp = new LayoutParams(iconSize, iconSize);
		lp.rightMargin = iconMargin;
		lp.leftMargin = iconMargin;
		collectIcon.setLayoutParams(lp);
		collectLayout.addView(collectIcon);

		// 收藏状态文字变化
		collectText = new TextView(context);
		collectText.setTextColor(colorStateList);
		collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		collectText.setGravity(Gravity.CENTER);
		collectText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		collectLayout.addView(collectText);

		// 下载
		downLayout = new LinearLayout(context);
		downLayout.setOrientation(VERTICAL);
		downLayout.setGravity(Gravity.CENTER);
		downLayout.setPadding(0, padding, 0, padding);
		downLayout.setId(R.id.rightcrdui_down);
		downLayout.setOnClickListener(this);
		lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.topMargin = topMargin;
		downLayout.setLayoutParams(lparams);
		downLayout.setVisibility(View.GONE);
		addView(downLayout);

		// 下载图标
		downIcon = new View(context);
		lp = new LayoutParams(iconSize, iconSize);
		lp.rightMargin = iconMargin;
		lp.leftMargin = iconMargin;
		downIcon.setLayoutParams(lp);
		downLayout.addView(downIcon);

		// 下载状态文字变化
		downText = new TextView(context);
		downText.setTextColor(colorStateList);
		downText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		downText.setGravity(Gravity.CENTER);
		downText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		downLayout.addView(downText);

		// 购买
		buyLayout = new LinearLayout(context);
		buyLayout.setOrientation(VERTICAL);
		buyLayout.setGravity(Gravity.CENTER);
		buyLayout.setPadding(0, padding, 0, padding);
		buyLayout.setId(R.id.rightcrdui_buy);
		buyLayout.setOnClickListener(this);
		lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.topMargin = topMargin;
		buyLayout.setLayoutParams(lparams);
		buyLayout.setVisibility(View.GONE);
		addView(buyLayout);

		// 购买图标
		buyIcon = new View(context);
		lp = new LayoutParams(iconSize, iconSize);
		lp.rightMargin = iconMargin;
		lp.leftMargin = iconMargin;
		buyIcon.setLayoutParams(lp);
		// The buy entry's icon and label are fixed here; no refresh method changes them.
		buyIcon.setBackgroundResource(R.drawable.park_rightcrd_buy);
		buyLayout.addView(buyIcon);
		
		// 购买状态文字变化
		buyText = new TextView(context);
		buyText.setTextColor(colorStateList);
		buyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buyText.setGravity(Gravity.CENTER);
		buyText.setText("购买");
		buyText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		buyLayout.addView(buyText);
		
		// 选择设备
		deviceLayout = new LinearLayout(context);
		deviceLayout.setOrientation(VERTICAL);
		deviceLayout.setGravity(Gravity.CENTER);
		deviceLayout.setPadding(0, padding, 0, padding);
		deviceLayout.setId(R.id.rightcrdui_buy);
		deviceLayout.setOnClickListener(this);
		// Unlike the other entries, the device entry is an iconSize square, so its icon and label
		// share that box.
		lparams = new LayoutParams(iconSize, iconSize);
		lparams.topMargin = topMargin;
		deviceLayout.setLayoutParams(lparams);
		deviceLayout.setVisibility(View.GONE);
		addView(deviceLayout);
		
		// 购买图标
		buyIcon = new View(context);
		lp = new LayoutParams(iconSize, iconSize);
		lp.rightMargin = iconMargin;
		lp.leftMargin = iconMargin;
		buyIcon.setLayoutParams(lp);
		buyIcon.setBackgroundResource(R.drawable.park_rightcrd_buy);
		deviceLayout.addView(buyIcon);
		
		// 购买状态文字变化
		buyText = new TextView(context);
		buyText.setTextColor(colorStateList);
		buyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buyText.setGravity(Gravity.CENTER);
		buyText.setText("选择设备");
		buyText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		deviceLayout.addView(buyText);
	}

	/**
	 * 构建右侧交互端(半透明背景+交互端)
	 * 
	 * @param context
	 * @param parent
	 *            父容器
	 * @param rate
	 *            缩放比例
	 * @param interceptor
	 *            拦截器
	 * @return
	 */
	public static RightRCDUI create(Context context, RelativeLayout parent, float rate, ClickInterceptor interceptor) {
		// Uses BACKGROUND_COLOR as the panel colour.
		return create(context, parent, rate, interceptor, BACKGROUND_COLOR);
	}

	public static RightRCDUI create(Context context, RelativeLayout parent, float rate, ClickInterceptor interceptor,
			int backgroundColor) {
		RightRCDUI rcdui = new RightRCDUI(context, rate, interceptor, backgroundColor);
		RelativeLayout.LayoutParams lpara = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpara.addRule(RelativeLayout.CENTER_VERTICAL);
		// The panel sits at the parent's right edge, vertically centred, with a 10*rate right
		// margin; rate 2 leaves 20 px.
		int wmargin = (int) (10 * rate);
		lpara.rightMargin = wmargin;
		rcdui.setLayoutParams(lpara);
		// The panel is already added to parent here, so callers must not add the returned view
		// again, since Android rejects a view that already has a parent.
		parent.addView(rcdui);
		return rcdui;
	}

	/**
	 * 绑定资源，并设置是否显示和功能
	 * 
	 * @param res
	 *            资源
	 * @param recommend
	 *            是否推荐
	 * @param download
	 *            是否下载
	 */
	public void bindResource(XbResource res, boolean recommend, boolean collect, boolean download,boolean buy) {
		// The resource is stored even when the panel is then hidden, so later refreshes and clicks
		// see the new value.
		this.resource = res;
		// A null resource or all flags false hides the whole panel and leaves each entry's own
		// visibility as it was.
		if ((!recommend && !collect && !download && !buy)|| res == null) {
			setVisibility(View.GONE);
			return;
		}
		if (recommend) {
			// Visibility is set before the refresh because refreshRecommend does nothing unless
			// the entry is VISIBLE.
			recommendLayout.setVisibility(VISIBLE);
			refreshRecommend();
		} else {
			recommendLayout.setVisibility(GONE);
		}
		if (collect) {
			collectLayout.setVisibility(VISIBLE);
			refreshCollect();
		} else {
			collectLayout.setVisibility(GONE);
		}
		if (download) {
			downLayout.setVisibility(VISIBLE);
			refreshDownload();
		} else {
			downLayout.setVisibility(GONE);
		}
		// Buy has no state to refresh; its icon and label were fixed in the constructor.
		if(buy){
			buyLayout.setVisibility(VISIBLE);
		}else{
			buyLayout.setVisibility(GONE);
		}

		setVisibility(View.VISIBLE);
	}

	/**
	 * Behaves like the five-argument form with buy false: the buy entry is always hidden when the
	 * panel is shown.
	 */
	public void bindResource(XbResource res, boolean recommend, boolean collect, boolean download) {
		this.resource = res;
		if ((!recommend && !collect && !download)|| res == null) {
			setVisibility(View.GONE);
			return;
		}
		if (recommend) {
			recommendLayout.setVisibility(VISIBLE);
			refreshRecommend();
		} else {
			recommendLayout.setVisibility(GONE);
		}
		if (collect) {
			collectLayout.setVisibility(VISIBLE);
			refreshCollect();
		} else {
			collectLayout.setVisibility(GONE);
		}
		if (download) {
			downLayout.setVisibility(VISIBLE);
			refreshDownload();
		} else {
			downLayout.setVisibility(GONE);
		}
		buyLayout.setVisibility(GONE);
		
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Asks RecommendedRes whether the resource's orid is recommended and picks drawable and label
	 * to match; it does nothing while the entry is not VISIBLE, and otherwise needs a non-null
	 * resource.
	 */
	final void refreshRecommend() {
		if (recommendLayout.getVisibility() == VISIBLE) {
			if (RecommendedRes.isRecommend(resource.getOrid())) {
				recommendIcon.setBackgroundResource(R.drawable.park_rightcrd_recommended);
				recommendText.setText("已推荐");
			} else {
				recommendIcon.setBackgroundResource(R.drawable.park_rightcrd_unrecommend);
				recommendText.setText("推荐");
			}
		}
	}

	/**
	 * Same pattern as refreshRecommend, using CollectedRes and the collected/uncollect drawables.
	 */
	final void refreshCollect() {
		if (collectLayout.getVisibility() == VISIBLE) {
			if (CollectedRes.isCollected(resource.getOrid())) {
				collectIcon.setBackgroundResource(R.drawable.park_rightcrd_collected);
				collectText.setText("已收藏");
			} else {
				collectIcon.setBackgroundResource(R.drawable.park_rightcrd_uncollect);
				collectText.setText("收藏");
			}
		}
	}

	private void refreshDownload() {
		if (downLayout.getVisibility() == VISIBLE) {
			boolean isDown = false;
			// An AudioAlbum reports its own download flag; any other resource is judged by its
			// downstate.
			if (resource instanceof AudioAlbum) {
				AudioAlbum album = (AudioAlbum) resource;
				isDown = album.isDownload();
			} else {
				// Any downstate other than DOWNSTATE_NOEXIST or DOWNSTATE_UNDOWNLOAD counts as downloaded.
				isDown = resource.getDownstate() != XbResource.DOWNSTATE_NOEXIST && resource.getDownstate() != XbResource.DOWNSTATE_UNDOWNLOAD;
			}
			if (isDown) {
				// The download entry uses the recommended/unrecommend drawables, so only the label
				// tells it apart from the recommend entry.
				downIcon.setBackgroundResource(R.drawable.park_rightcrd_recommended);
				downText.setText("已下载");
			} else {
				downIcon.setBackgroundResource(R.drawable.park_rightcrd_unrecommend);
				downText.setText("下载");
			}
		}
	}

	/**
	 * 由于RightRCDUI并不拦截按钮点击事件(只拦截布局和层)<br>
	 * 因此当点击事件穿透到RightRCDUI时会触发该事件
	 */
	@Override
	public void onClick(View view) {
		int vid = view.getId();
		// The interceptor sees every id first; returning true skips the built-in handling
		// entirely.
		if (clickInterceptor != null && clickInterceptor.intercept(vid)) {
			return;
		}
		switch (vid) {
		case R.id.rightcrdui_recommend:
			int rtype = resource.getResType();
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("type",String.valueOf(rtype));
			MobclickAgent.onEvent(context, "clickVideoPlayRecommend");
			String rorid = resource.getOrid();
			// The current state picks the action: an orid already recommended is cancelled,
			// otherwise it is recommended; each callback receives this panel.
			if (RecommendedRes.isRecommend(rorid)) {
				RecommendedRes.cancelRecommendRes(rtype, rorid, new RecommendRemoveCallback(this));
			} else {
				RecommendedRes.recommendRes(rtype, rorid, new RecommendAddCallback(this));
			}
			break;
		case R.id.rightcrdui_collect:
			int type = resource.getResType();
			HashMap<String,String> map1 = new HashMap<String, String>();
			map1.put("type",String.valueOf(type));
			MobclickAgent.onEvent(context, "clickVideoPlayCollect",map1);
			String orid = resource.getOrid();
			if (CollectedRes.isCollected(orid)) {
				CollectedRes.cancelCollectRes(type, orid, new CollectRemoveCallback(this));
			} else {
				CollectedRes.collectRes(type, orid, new CollectAddCallback(this));
			}
			break;
		case R.id.rightcrdui_down:// 下载
			// Routed through ToastHandler, which is bound to the looper of the thread that built
			// the panel, so the toast is shown there.
			handler.obtainMessage(ToastHandler.WHAT_SHOW_TOAST, "暂未开放该功能！").sendToTarget();
			break;
		}
	}

	/**
	 * 在该事件中注册接收器
	 */
	@Override
	protected void onAttachedToWindow() {
		// Receivers are created once and reused across attach/detach cycles; each attach registers
		// them again and each detach unregisters them, so the two calls must stay paired.
		if (recommendReceiver == null) {
			recommendReceiver = new RecommendReceiver(new RecommendReceiverListener(this));
		}
		recommendReceiver.register(getContext());
		if (collectReceiver == null) {
			collectReceiver = new CollectReceiver(new CollectReceiverListener(this));
		}
		collectReceiver.register(getContext());
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (recommendReceiver != null) {
			recommendReceiver.unregister(getContext());
		}
		if(collectReceiver!=null){
			collectReceiver.unregister(getContext());
		}
		super.onDetachedFromWindow();
	}

	/** 可拦截点击接口 */
	public interface ClickInterceptor {
		/**
		 * Return true to consume a click on the view with this id and stop RightRCDUI's own
		 * handling.
		 */
		public boolean intercept(int id);
	}

	/** 为了避免内存泄露 */
	static class ToastHandler extends Handler {
		/**
		 * Weak so a pending message does not keep a detached panel and its Context from being
		 * collected; once the reference is cleared, messages are dropped.
		 */
		private WeakReference<RightRCDUI> owner;

		protected ToastHandler(RightRCDUI rcdui) {
			owner = new WeakReference<RightRCDUI>(rcdui);
		}

		protected static final int WHAT_SHOW_TOAST = 0;

		@Override
		public void handleMessage(Message msg) {
			RightRCDUI rightRCDUI = owner.get();
			if (rightRCDUI == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case WHAT_SHOW_TOAST:
				// Only String payloads are shown; any other object is ignored.
				if (msg.obj == null || !(msg.obj instanceof String)) {
					break;
				}
				String text = (String) msg.obj;
				Toast.makeText(rightRCDUI.getContext(), text, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
