/*
 * Builds a white block with an auto-scrolling image pager, a curved strip overlapping the pager's
 * bottom edge that holds the page dots, a date row (day, month, weekday and a message chosen by
 * the hour), a child-mode button in the top-right corner, and a grey gap. The constructor builds
 * every view once. setData sizes the pager from the block's image dimensions, moves the strip onto
 * the pager's lower edge, feeds the adapter and starts scrolling; with no content it hides the
 * whole block. onResume refreshes the date row from the clock and also runs at the start of each
 * setData.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrolladapter.AutoViewPagerAdapter;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.MiguLeyuanActivity;
import com.dorvetra.park.activity.MutilIntelActivity;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.ui.XbLabelView;

import java.util.Calendar;

/**
 * 资源区块-轮转图UI
 * 
 **/

public class MiguBlockBannerUI extends RelativeLayout implements IBlockUI,
		View.OnClickListener {
	/**
	 * Kept to start activities and read screen metrics, while the child views are built on the
	 * application context.
	 */
	private Activity act;

	/**
	 * Built with arcBg and pointLinear, and set as the pager's page-change listener in setData.
	 */
	private AutoViewPagerAdapter autoAdapter;
	private AutoScrollViewPager autoScrollView;
	private RelativeLayout arcBg;
	private LinearLayout pointLinear;

	private XbLabelView dayLabel, monthLabel, tipLabel;

	/**
	 * View id given to the child-mode button and matched in onClick.
	 */
	private static final int BTN_ID_GOTO_MY_LEYUAN = 1;
	private static final int BTN_ID_GOTO_CHENGGUO = 2;

	public MiguBlockBannerUI(Activity act, float uiScale) {
		super(act.getApplicationContext());
		this.act = act;

		Context context = act.getApplicationContext();

		autoScrollView = new AutoScrollViewPager(context);
		autoScrollView.setId(R.id.xbresblockturnui_gallery);
		setBackgroundColor(Color.WHITE);
		addView(autoScrollView);

		arcBg = new RelativeLayout(context);
		arcBg.setId(R.id.xbresblockturnui_arc);
		arcBg.setBackgroundResource(R.drawable.gallery_bg);
		// Strip is 51 scaled units tall, and setData replaces this first top margin once the pager
		// height is known.
		LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				Math.round(51 * uiScale));
		bgParams.topMargin = Math.round(25 * uiScale);
		arcBg.setLayoutParams(bgParams);
		addView(arcBg);

		pointLinear = new LinearLayout(context);
		pointLinear.setId(R.id.xbresblockturnui_plinear);
		pointLinear.setOrientation(LinearLayout.HORIZONTAL);
		pointLinear.setGravity(Gravity.CENTER);
		LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pointParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pointLinear.setLayoutParams(pointParams);
		// The dots are centred inside the strip, so they move with it when setData changes its
		// margin.
		arcBg.addView(pointLinear);

		autoAdapter = new AutoViewPagerAdapter(act, null, arcBg, pointLinear,
				null);
		// Pages advance every 5000 ms once startAutoScroll runs in setData.
		int intervalTime = 5000;
		autoScrollView.setInterval(intervalTime);

		LinearLayout calendarLayout = new LinearLayout(context);
		calendarLayout.setId(R.id.xbresblockturnui_cal);
		calendarLayout.setBackgroundColor(Color.WHITE);
		LayoutParams calParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The date row hangs below the strip, so its position follows the pager height chosen in
		// setData.
		calParams.addRule(RelativeLayout.BELOW, R.id.xbresblockturnui_arc);
		calParams.height = Math.round(76 * uiScale);
		calendarLayout.setLayoutParams(calParams);
		addView(calendarLayout);

		dayLabel = new XbLabelView(context);
		dayLabel.backgroundColor = Color.WHITE;
		dayLabel.textColor = 0xFF66C05C;
		dayLabel.textSize = 54 * uiScale;
		// These are placeholder texts; onResume replaces the day, month, weekday and tip with
		// values from the current date.
		dayLabel.text = "1";
		dayLabel.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dayParams.width = Math.round(82 * uiScale);
		dayParams.height = Math.round(76 * uiScale);
		dayLabel.setLayoutParams(dayParams);
		calendarLayout.addView(dayLabel);

		monthLabel = new XbLabelView(context);
		monthLabel.backgroundColor = Color.WHITE;
		monthLabel.textColor = 0xFFB7B7B7;
		monthLabel.textSize = 26 * uiScale;
		monthLabel.text = "一月";
		monthLabel.subTextColor = 0xFFB7B7B7;
		monthLabel.subTextSize = 26 * uiScale;
		monthLabel.subText = "星期一";
		monthLabel.centerLayout = true;
		monthLabel.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		monthParams.width = Math.round(100 * uiScale);
		monthParams.height = Math.round(76 * uiScale);
		monthLabel.setLayoutParams(monthParams);
		calendarLayout.addView(monthLabel);

		tipLabel = new XbLabelView(context);
		tipLabel.backgroundColor = Color.WHITE;
		tipLabel.textColor = 0xFFB7B7B7;
		tipLabel.textSize = 26 * uiScale;
		tipLabel.text = "夜深了，快让宝贝休息吧！";
		tipLabel.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		tipLabel.padding = Math.round(20 * uiScale);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipParams.height = Math.round(76 * uiScale);
		tipLabel.setLayoutParams(tipParams);
		calendarLayout.addView(tipLabel);

		// The button uses Manager's horizontal scale, not the uiScale argument. With scale 1.5
		// this gives w=330, h=84, l=30 and tm=15.
		float scale = Manager.getUiScaleX(act);
		int w = (int) (220 * scale);
		int h = (int) (56 * scale);
		int l = (int) (20 * scale);
		int tm = Math.round(10 * scale);

		XbLabelView childView = new XbLabelView(act);
		childView.setId(BTN_ID_GOTO_MY_LEYUAN);
		childView.setOnClickListener(this);
		childView.backgroundColor = 0x33000000;
		childView.icon = Manager.decodeBitmap(act.getResources(),
				R.drawable.ic_children);
		childView.iconCentered = true;
		childView.text = "儿童模式";
		childView.textColor = Color.WHITE;
		childView.textSize = 28 * scale;
		childView.gravity = Gravity.CENTER_HORIZONTAL;
		// Half the height gives rounded ends, for example 84 / 2 = 42.
		childView.cornerRadius = h / 2;
		childView.padding = Math.round(10 * scale);
		LayoutParams LP1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LP1.width = w;
		LP1.height = h;
		// A left margin right-aligns the button: on a 1080-pixel screen with scale 1.5, 1080 - 30
		// - 330 = 720.
		LP1.leftMargin = Manager.getScreenWidth(act) - l - w;
		LP1.topMargin = tm;
		childView.setLayoutParams(LP1);
		addView(childView);

		View blankView = new View(act);
		blankView.setBackgroundColor(0xFFF0F0F0);
		LayoutParams ps = new LayoutParams(LayoutParams.MATCH_PARENT,
				Math.round(22 * scale));
		// Grey gap placed under the date row and separating this block from the next.
		ps.addRule(RelativeLayout.BELOW, R.id.xbresblockturnui_cal);
		blankView.setLayoutParams(ps);
		addView(blankView);
	}

	/**
	 * Reads one Calendar instance, so the day, weekday, month and hour all come from the same
	 * instant. Each label is invalidated after its text changes so that it redraws.
	 */
	public void onResume() {
		/** for calendarView */
		Calendar c = Calendar.getInstance();
		int dayofmonth = c.get(Calendar.DAY_OF_MONTH);
		int week = c.get(Calendar.DAY_OF_WEEK);
		int month = c.get(Calendar.MONTH);
		dayLabel.text = String.valueOf(dayofmonth);
		dayLabel.invalidate();
		// DAY_OF_WEEK runs from SUNDAY to SATURDAY, and the default leaves the previous weekday
		// text.
		switch (week) {
		case Calendar.SUNDAY:
			monthLabel.subText = "星期日";
			break;
		case Calendar.MONDAY:
			monthLabel.subText = "星期一";
			break;
		case Calendar.TUESDAY:
			monthLabel.subText = "星期二";
			break;
		case Calendar.WEDNESDAY:
			monthLabel.subText = "星期三";
			break;
		case Calendar.THURSDAY:
			monthLabel.subText = "星期四";
			break;
		case Calendar.FRIDAY:
			monthLabel.subText = "星期五";
			break;
		case Calendar.SATURDAY:
			monthLabel.subText = "星期六";
			break;
		default:
			break;
		}
		// Calendar.MONTH is zero-based, so the cases match the named constants rather than the
		// numbers 1 to 12.
		switch (month) {
		case Calendar.JANUARY:
			monthLabel.text = "一月";
			break;
		case Calendar.FEBRUARY:
			monthLabel.text = "二月";
			break;
		case Calendar.MARCH:
			monthLabel.text = "三月";
			break;
		case Calendar.APRIL:
			monthLabel.text = "四月";
			break;
		case Calendar.MAY:
			monthLabel.text = "五月";
			break;
		case Calendar.JUNE:
			monthLabel.text = "六月";
			break;
		case Calendar.JULY:
			monthLabel.text = "七月";
			break;
		case Calendar.AUGUST:
			monthLabel.text = "八月";
			break;
		case Calendar.SEPTEMBER:
			monthLabel.text = "九月";
			break;
		case Calendar.OCTOBER:
			monthLabel.text = "十月";
			break;
		case Calendar.NOVEMBER:
			monthLabel.text = "十一月";
			break;
		case Calendar.DECEMBER:
			monthLabel.text = "十二月";
			break;
		default:
			break;
		}
		monthLabel.invalidate();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// Hour buckets are 0-6, 7-11, 12-17 and 18-20, with the else branch covering 21-23. For
		// example, hour 19 picks the fourth message.
		if (hour >= 0 && hour < 7) {
			tipLabel.text = "宝贝，再睡会儿吧！";
		} else if (hour >= 7 && hour < 12) {
			tipLabel.text = "美好的一天开始啦！";
		} else if (hour >= 12 && hour < 18) {
			tipLabel.text = "打起精神，下午好~";
		} else if (hour >= 18 && hour < 21) {
			tipLabel.text = "星宝时间，亲子共度~";
		} else {
			tipLabel.text = "嘘，宝宝该睡觉喽~";
		}
		tipLabel.invalidate();
	}

	@Override
	public int getResType() {
		return 0;
	}

	@Override
	public void setData(XbResourceBlock block) {
		setData(block, false);
	}

	@Override
	public void setData(XbResourceBlock block, boolean needTopPadding) {
		// Date labels are refreshed on every data load, not only when the host resumes.
		onResume();
		// A null or empty block hides the whole view, including the date row and the button.
		if (block != null && block.getContents().size() > 0) {
			setVisibility(View.VISIBLE);
			int w = block.getImgWidth();
			int h = block.getImgHeight();
			float uiScaleX = Manager.getUiScaleX(act);
			// A quality block with a known size keeps its aspect ratio across the screen width:
			// 750x300 on a 1080-pixel screen gives h = 1080 * 300 / 750 = 432. Otherwise the
			// height is a fixed 380 scaled units.
			if (block.isQuality() && block.getImgWidth() > 0
					&& block.getImgHeight() > 0) {
				h = (Manager.getScreenWidth(act) * h) / w;
				w = LayoutParams.MATCH_PARENT;
			} else {
				w = LayoutParams.MATCH_PARENT;
				h = (int) (380 * uiScaleX);
			}
			// The pager's existing params object is edited in place rather than replaced.
			RelativeLayout.LayoutParams wp = (LayoutParams) autoScrollView
					.getLayoutParams();
			wp.width = w;
			wp.height = h;
			autoAdapter.setData(block.getContents());
			// Looping is turned on only with two or more items.
			autoAdapter.setInfiniteLoop(block.getContents() != null
					&& block.getContents().size() > 1);
			autoScrollView.setAdapter(autoAdapter);
			autoScrollView.setOnPageChangeListener(autoAdapter);

			RelativeLayout.LayoutParams dp = (LayoutParams) arcBg
					.getLayoutParams();
			// Pulls the strip up to overlap the pager's last 25 scaled units: with h = 432 and
			// scale 1.5, the margin is 432 - 38 = 394.
			dp.topMargin = h - Math.round(25 * uiScaleX);

			autoScrollView.startAutoScroll();
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Only the child-mode button has this listener. It logs an analytics event, then opens the
	 * child-mode activity with a zoom transition.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_ID_GOTO_MY_LEYUAN:
			MobclickAgent.onEvent(act, "clickChildModle");
			Intent intent = new Intent(act, MiguLeyuanActivity.class);
			act.startActivity(intent);
			act.overridePendingTransition(R.anim.zoom_in_enter,
					R.anim.zoom_in_exit);
			break;
		case BTN_ID_GOTO_CHENGGUO:
			intent = new Intent(act, MutilIntelActivity.class);
			act.startActivity(intent);
			act.overridePendingTransition(R.anim.zoom_in_enter,
					R.anim.zoom_in_exit);
			break;
		}
	}
}
