/*
 * Builds the coin (星币) screen by laying out every view at absolute pixel positions scaled by the
 * UI factor: the balance, three ways to earn coins (daily check-in, sharing, rating in the app
 * store) and two membership exchanges. Each action runs a UserService call on
 * ManagerInterface.threadPool and posts the ResponseMessage to UIHandler, which returns to the
 * main thread and calls refreshUI or afterEarnXingbi. View ids double as stored numbers: the
 * balance label and the two exchange cards keep the balance and prices in their ids for later
 * comparison. Changes to the balance are written back to Manager.accountInfo, and
 * Manager.needRefreshAccountInfo is raised. isLoading is set while a request is in flight and
 * cleared by the handler.
 */
package com.dorvetra.park.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.AccountInfo;
import com.dorvetra.bean.XingbiInfo;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.group.activity.GroupTopicDetail;
import com.dorvetra.migu.R;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.TitleBarView.TitleBarListener;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbMessageBox;

import java.lang.ref.WeakReference;

public class XingbiAct extends BaseActivity implements TitleBarListener, OnClickListener {
	/**
	 * Result code another screen can return with request code REQUESTCODE_REFRESH_VIPINFO so that
	 * onActivityResult reloads the coin info.
	 */
	public static final int RESULTCODE_NEEDREFRESH	= 1;
	/**
	 * Message kinds posted to UIHandler; handleMessage branches on these three values.
	 */
	private static final int WHAT_XINGBI_GET_INFO			= 1;
	private static final int WHAT_XINGBI_EXCHANGE_MEMBER	= 2;
	private static final int WHAT_XINGBI_EARN				= 3;
	/**
	 * Operation types sent to UserService.xingbiEarn and carried back in Message.arg1, so the
	 * handler knows which earn flow finished.
	 */
	private static final int EARN_XINGBI_OPERATE_CHECKIN	= 0;
	private static final int EARN_XINGBI_OPERATE_COMMENT	= 1;
	private static final int EARN_XINGBI_OPERATE_SHARE_APP	= 2;
	private static final int REQUESTCODE_REFRESH_VIPINFO	= 2001;
	private XbLayout mainLayout;
	/**
	 * Kept as fields because refreshUI and the earn callbacks restyle them after layout.
	 */
	private XbLabelView xingbiCountView,earnByCheckinBtn,earnByCheckinInfo,earnByShareBtn,earnByCommentBtn,
							exchange12MonthBg,exchange12MonthBtn,exchange1MonthBg,exchange1MonthBtn;
	/**
	 * True while a request is outstanding; onTitleBarClicked refuses to finish the activity while
	 * it is set.
	 */
	private boolean isLoading= false;
	/**
	 * Created lazily by getMessageBox and shared by every dialog on this screen.
	 */
	private XbMessageBox mBox= null;
	private UIHandler uiHandler= new UIHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These ids are what onClick switches on, so cases 1 to 5 must stay in step with these
		// values.
		final int btn_id_earn_by_checkin	= 1;
		final int btn_id_earn_by_share		= 2;
		final int btn_id_earn_by_comment	= 3;
		final int btn_id_exchange_12		= 4;
		final int btn_id_exchange_1			= 5;
		final int btnColor_exchange		= 0xff18b4ed;
		// Default prices shown until the server sends mMonth and mYear; they also decide the
		// initial enabled state of the exchange buttons.
		final int def_exchange_ratio_12	= 500;
		final int def_exchange_ratio_1	= 50;
		int screenWidth		= Manager.getScreenWidth(this);
		int screenHeight	= Manager.getScreenHeight(this);
		mainLayout= new XbLayout(this);
		mainLayout.setBackgroundColor(0xffebebeb);
		mainLayout.layout(0, 0, screenWidth, screenHeight);
		TitleBarView topbar= new TitleBarView(this, this);
		topbar.title		= "我的星币";
		topbar.optionText	= "刷新";
		topbar.setBackgroundColor(0xff9ad36a);
		topbar.layout(0, 0, screenWidth, TitleBarView.height);
		mainLayout.addView(topbar);
		XbLayout contentView= new XbLayout(this);
		contentView.setBackgroundColor(0xffebebeb);
		contentView.flagUnused= true;
		ScrollView scrollView= new ScrollView(this);
		scrollView.setBackgroundColor(0xffebebeb);
		scrollView.setScrollContainer(true);
		FrameLayout.LayoutParams clb= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(clb);
		scrollView.layout(0, TitleBarView.height, screenWidth, screenHeight);
		scrollView.addView(contentView);
		mainLayout.addView(scrollView);
		float uiScale		= Manager.getUiScaleX(this);
		int bkHeight		= Math.round(200f* uiScale);
		int bkPadding		= Math.round(40f* uiScale);
		int bk_x0			= 0;
		int bk_y0			= 0;
		int bk_x1			= bk_x0+ Math.round(16f* uiScale);
		int bk_y1			= bk_y0;
		Resources res		= this.getResources();
		float textSize_l	= 40f* uiScale;
		StringBuilder sb	= new StringBuilder();
		AccountInfo ai		= Manager.accountInfo;
		xingbiCountView= new XbLabelView(this);
		// The balance is kept as the view id, so refreshUI and afterEarnXingbi can compare against
		// it instead of parsing subText.
		xingbiCountView.setId(ai.balance);
		xingbiCountView.backgroundColor			= 0xffffffff;
		xingbiCountView.text			= "我的星币";
		xingbiCountView.textColor		= 0xff656565;
		xingbiCountView.textSize		= textSize_l;
		xingbiCountView.subText		= sb.append(ai.balance).toString();
		xingbiCountView.subTextSize	= textSize_l;
		xingbiCountView.subTextColor	= 0xffff992a;
		xingbiCountView.gravity		= Gravity.LEFT| Gravity.CENTER_VERTICAL;
		xingbiCountView.padding			= bkPadding;
		xingbiCountView.layout(bk_x0, bk_y0, screenWidth, bk_y0+ Math.round(166f* uiScale));
		contentView.addView(xingbiCountView);
		// bk_y1 is still 0 here, so rows start 166 scaled pixels down, just below the balance
		// label.
		bk_y0	= bk_y1+ Math.round(166f* uiScale);
		XbLabelView earnByLabel= new XbLabelView(this);
		earnByLabel.text		= "免费获得星币";
		earnByLabel.textColor	= 0xff656565;
		earnByLabel.textSize	= textSize_l;
		earnByLabel.subText	= "更多>>";
		earnByLabel.subTextColor	= 0xff5abbf6;
		earnByLabel.subTextSize	= 32f* uiScale;
		earnByLabel.padding		= xingbiCountView.padding;
		earnByLabel.gravity	= Gravity.LEFT| Gravity.CENTER_VERTICAL;
		earnByLabel.layout(bk_x0, bk_y0, screenWidth, bk_y0+ Math.round(130f* uiScale));
		// The "more" label opens a fixed group topic in GroupTopicDetail, identified by the topic
		// id extra.
		earnByLabel.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(XingbiAct.this, GroupTopicDetail.class);
					intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", "9a93efa38fde48ff97d67c5e6fc7f276");
					XingbiAct.this.startActivity(intent);
				}
			}
		);
		contentView.addView(earnByLabel);
		// From here on, cards are inset by bk_x1 on the left and end at screenWidth - bk_x1,
		// giving equal side margins.
		bk_x0	= bk_x1;
		bk_y0	= bk_y0+ Math.round(130f* uiScale);
		XbLabelView bkView= new XbLabelView(this);
		bkView.backgroundColor			= 0xffffffff;
		bkView.icon				= Manager.decodeBitmap(res, R.drawable.xingbi_by_checkin);
		bkView.cornerRadius	= 30f;
		bkView.cornerType	= 1;
		bkView.padding			= bkPadding;
		bkView.layout(bk_x0, bk_y0, screenWidth- bk_x1, bk_y0+ bkHeight);
		contentView.addView(bkView);
		// bk_y0 now points at the bottom of the check-in card; the button and info positions below
		// are measured back from it.
		bk_y0	= bk_y0+ bkHeight;
		final int earnbtn_w	= Math.round(226f* uiScale);
		final int earnbtn_h	= Math.round(78f* uiScale);
		int earnbtn_x1		= screenWidth- bk_x1- Math.round(16f* uiScale);
		int earnbtn_x0		= earnbtn_x1- earnbtn_w;
		// The button is centred vertically in the card: at uiScale 1, bkHeight 200 and earnbtn_h
		// 78 give a gap of (200-78)/2 = 61, so the button spans bk_y0-139 to bk_y0-61.
		int earnbtn_y1		= bk_y0- (bkHeight- earnbtn_h)/2;
		int earnbtn_y0		= earnbtn_y1- earnbtn_h;
		earnByCheckinBtn= new XbLabelView(this);
		earnByCheckinBtn.setId(btn_id_earn_by_checkin);
		earnByCheckinBtn.setOnClickListener(this);
		earnByCheckinBtn.backgroundColor		= 0xffff992a;
		earnByCheckinBtn.text			= "立即领取";
		earnByCheckinBtn.textColor		= 0xffffffff;
		earnByCheckinBtn.textSize		= textSize_l;
		earnByCheckinBtn.cornerRadius= 30f;
		earnByCheckinBtn.setHilighted(0xff0066cc);
		earnByCheckinBtn.layout(earnbtn_x0, earnbtn_y0, earnbtn_x1, earnbtn_y1);
		contentView.addView(earnByCheckinBtn);
		// The info text starts just right of the card icon and ends at the button's left edge,
		// filling the space between them.
		int info_x0		= bk_x0+ bkPadding+ bkView.icon.getWidth();
		final int bk_h	= Math.round(126f* uiScale);
		bk_y1= bk_y0- (bkHeight- bk_h)/2;
		earnByCheckinInfo= new XbLabelView(this);
		earnByCheckinInfo.text				= "每日登录";
		earnByCheckinInfo.textSize			= 40f* uiScale;
		earnByCheckinInfo.textColor			= 0xff9a9a9a;
		earnByCheckinInfo.subText		= "10星币";
		earnByCheckinInfo.subTextSize	= earnByCheckinInfo.textSize;
		earnByCheckinInfo.subTextColor	= 0xffff992a;
		earnByCheckinInfo.centerLayout		= true;
		earnByCheckinInfo.gravity		= Gravity.CENTER_HORIZONTAL| Gravity.TOP;
		earnByCheckinInfo.padding			= Math.round(12f* uiScale);
		earnByCheckinInfo.layout(info_x0, bk_y1- bk_h, earnbtn_x0, bk_y1);
		contentView.addView(earnByCheckinInfo);
		// Cloning copies the first card's colours and padding. The middle card drops the rounded
		// corners and gets a separator border instead.
		XbLabelView bkView2= bkView.clone();
		bkView2.icon				= Manager.decodeBitmap(res, R.drawable.xingbi_by_share);
		bkView2.cornerRadius		= 0f;
		bkView2.setBorder(0xffebebeb, Math.round(2f* uiScale), 0, 4, 0, 0);
		bkView2.layout(bk_x0, bk_y0, screenWidth- bk_x1, bk_y0+ bkHeight);
		contentView.addView(bkView2);
		// Unlike the check-in row, bk_y0 here is still the top of the share card, so the bottom
		// edge is bk_y0 + bkHeight before the same centring offset is taken off.
		earnbtn_y1	= bk_y0+ bkHeight- (bkHeight- earnbtn_h)/2;
		earnbtn_y0	= earnbtn_y1- earnbtn_h;
		// Cloned from the check-in button so the three earn buttons share size, colour and text
		// style; only id, listener and position are reset.
		earnByShareBtn= earnByCheckinBtn.clone();
		earnByShareBtn.setId(btn_id_earn_by_share);
		earnByShareBtn.setOnClickListener(this);
		earnByShareBtn.layout(earnbtn_x0, earnbtn_y0, earnbtn_x1, earnbtn_y1);
		contentView.addView(earnByShareBtn);
		bk_y1	= bk_y0+ bkHeight- (bkHeight- bk_h)/2;
		XbLabelView tipsView2= earnByCheckinInfo.clone();
		tipsView2.text		= "分享领星币";
		tipsView2.subText= "20星币";
		tipsView2.layout(info_x0, bk_y1- bk_h, earnbtn_x0, bk_y1);
		contentView.addView(tipsView2);
		bk_y0	+= bkHeight;
		XbLabelView bkView3= bkView.clone();
		bkView3.icon				= Manager.decodeBitmap(res, R.drawable.xingbi_by_comment);
		bkView3.cornerType		= 2;
		bkView3.setBorder(0xffebebeb, Math.round(2f* uiScale), 0, 4, 0, 0);
		bkView3.layout(bk_x0, bk_y0, screenWidth- bk_x1, bk_y0+ bkHeight);
		contentView.addView(bkView3);
		earnbtn_y1	= bk_y0+ bkHeight- (bkHeight- earnbtn_h)/2;
		earnbtn_y0	= earnbtn_y1- earnbtn_h;
		earnByCommentBtn= earnByCheckinBtn.clone();
		earnByCommentBtn.setId(btn_id_earn_by_comment);
		earnByCommentBtn.setOnClickListener(this);
		earnByCommentBtn.layout(earnbtn_x0, earnbtn_y0, earnbtn_x1, earnbtn_y1);
		contentView.addView(earnByCommentBtn);
		bk_y1	= bk_y0+ bkHeight- (bkHeight- bk_h)/2;
		XbLabelView tipsView3= earnByCheckinInfo.clone();
		tipsView3.text		= "五星好评领星币";
		tipsView3.subText= "100星币";
		tipsView3.layout(info_x0, bk_y1- bk_h, earnbtn_x0, bk_y1);
		contentView.addView(tipsView3);
		bk_y0	+= bkHeight;
		// bk_y1 is reused here as the section header height, not as a card coordinate.
		bk_y1	= Math.round(130f* uiScale);
		XbLabelView earnByLabel2= earnByLabel.clone();
		earnByLabel2.text		= "星币兑换会员";
		earnByLabel2.subText	= "";
		earnByLabel2.layout(0, bk_y0, screenWidth, bk_y0+ bk_y1);
		contentView.addView(earnByLabel2);
		bk_y0	+= bk_y1;
		// The 1-month card's id holds its price (50 by default). refreshUI overwrites it with the
		// server's mMonth and uses it as the threshold for enabling the button.
		this.exchange1MonthBg= bkView.clone();
		this.exchange1MonthBg.setId(def_exchange_ratio_1);
		this.exchange1MonthBg.icon= Manager.decodeBitmap(res, R.drawable.vip_1);
		this.exchange1MonthBg.text= sb.delete(0, sb.length()).append(def_exchange_ratio_1).append("星币").toString();
		this.exchange1MonthBg.textColor= btnColor_exchange;
		this.exchange1MonthBg.textSize= textSize_l;
		this.exchange1MonthBg.gravity	= Gravity.LEFT| Gravity.CENTER_VERTICAL;
		exchange1MonthBg.layout(bk_x0, bk_y0, screenWidth- bk_x1, bk_y0+ bkHeight);
		contentView.addView(exchange1MonthBg);
		bk_y0+= bkHeight;
		earnbtn_y1	= bk_y0- (bkHeight- earnbtn_h)/2;
		earnbtn_y0	= earnbtn_y1- earnbtn_h;
		exchange1MonthBtn= earnByCheckinBtn.clone();
		exchange1MonthBtn.setId(btn_id_exchange_1);
		exchange1MonthBtn.setOnClickListener(this);
		exchange1MonthBtn.backgroundColor	= btnColor_exchange;
		exchange1MonthBtn.text		= "立即兑换";
		exchange1MonthBtn.layout(earnbtn_x0, earnbtn_y0, earnbtn_x1, earnbtn_y1);
		contentView.addView(exchange1MonthBtn);
		//热销图标
		Bitmap bmpHot= Manager.decodeBitmap(res, R.drawable.xingbi_hot);
		ImageView ivHot= new ImageView(this);
		ivHot.setImageBitmap(bmpHot);
		// The "hot" badge sits just right of the VIP icon, 25 scaled pixels below the card's top;
		// bk_y0 - bkHeight is that top because bk_y0 was already advanced.
		int hot_x1= bk_x0+ bkPadding+ this.exchange1MonthBg.icon.getWidth();
		int hot_y1= bk_y0- bkHeight+ Math.round(25f* uiScale);
		ivHot.layout(hot_x1, hot_y1, hot_x1+ bmpHot.getWidth(), hot_y1+ bmpHot.getHeight());
		contentView.addView(ivHot);
		// Cloned from the 1-month card to inherit its text colour, size and gravity, then given
		// its own price id of 500 and the last-card corner style.
		this.exchange12MonthBg= this.exchange1MonthBg.clone();
		this.exchange12MonthBg.setId(def_exchange_ratio_12);
		this.exchange12MonthBg.icon		= Manager.decodeBitmap(res, R.drawable.vip_12);
		this.exchange12MonthBg.text		= sb.delete(0, sb.length()).append(def_exchange_ratio_12).append("星币").toString();
		this.exchange12MonthBg.cornerType	= 2;
		this.exchange12MonthBg.setBorder(0xffebebeb, Math.round(2f* uiScale), 0, 4, 0, 0);
		exchange12MonthBg.layout(bk_x0, bk_y0, screenWidth- bk_x1, bk_y0+ bkHeight);
		contentView.addView(exchange12MonthBg);
		bk_y0+= bkHeight;
		earnbtn_y1	= bk_y0- (bkHeight- earnbtn_h)/2;
		earnbtn_y0	= earnbtn_y1- earnbtn_h;
		exchange12MonthBtn= exchange1MonthBtn.clone();
		exchange12MonthBtn.setId(btn_id_exchange_12);
		exchange12MonthBtn.setOnClickListener(this);
		exchange12MonthBtn.text= "立即兑换";
		exchange12MonthBtn.layout(earnbtn_x0, earnbtn_y0, earnbtn_x1, earnbtn_y1);
		contentView.addView(exchange12MonthBtn);
		// The content height must cover every row plus a 130-pixel bottom margin, or the
		// ScrollView cannot reach the last card.
		contentView.layout(0, 0, screenWidth, bk_y0+ Math.round(130f* uiScale));
		// Check-in starts disabled; refreshUI enables it only when the server reports isEarnToday
		// false.
		earnByCheckinBtn.text= "已经领取";
		earnByCheckinBtn.backgroundColor= 0xff999999;
		earnByCheckinBtn.setClickable(false);
		// Initial enabling uses the cached balance against the default prices; with a balance of
		// 100, the 1-month button stays active and the 12-month one shows 星币不足.
		if(ai.balance< def_exchange_ratio_1){
			exchange1MonthBtn.setClickable(false);
			exchange1MonthBtn.text= "星币不足";
			exchange1MonthBtn.backgroundColor= 0xff999999;
		}
		if(ai.balance< def_exchange_ratio_12){
			exchange12MonthBtn.setClickable(false);
			exchange12MonthBtn.text= "星币不足";
			exchange12MonthBtn.backgroundColor= 0xff999999;
		}
		this.setContentView(mainLayout);
		// The first load runs right after the views exist, because refreshUI and the handler write
		// straight into these fields.
		loadXingbiInfo();
	}
	/**
	 * A non-null xi is fresh server data. A null xi means an exchange has just succeeded, and the
	 * cached Manager.accountInfo balance is used instead.
	 */
	private void refreshUI(XingbiInfo xi){
		final int btnColor_exchange= 0xff18b4ed;
		AccountInfo ai		= Manager.accountInfo;
		StringBuilder sb	= new StringBuilder();
		int xingbiCount		= xi== null? ai.balance: xi.allGolds;
		// The comparison is against the balance stored as the id at creation, and the id is not
		// rewritten here.
		if(xingbiCount!= xingbiCountView.getId()){
			xingbiCountView.subText= sb.append(xingbiCount).toString();
			xingbiCountView.invalidate();
		}
		if(xi!= null){
			// Equality means the button disagrees with the server: already earned but still
			// clickable, or not earned but disabled. Only then is it restyled.
			if(xi.isEarnToday== earnByCheckinBtn.isClickable()){
				earnByCheckinBtn.text= xi.isEarnToday? "已经领取": "立即领取";
				earnByCheckinBtn.backgroundColor= xi.isEarnToday? 0xff999999: 0xffff992a;
				earnByCheckinBtn.setClickable(!xi.isEarnToday);
				earnByCheckinBtn.invalidate();
			}
			sb.delete(0, sb.length()).append("今日").append(xi.isEarnToday? "已": "可").append("领").append(xi.todayGolds).append("星币");
			earnByCheckinInfo.subText= sb.toString();
			earnByCheckinInfo.invalidate();
			refreshEarnByCommentBtn();
			refreshEarnByShareBtn();
			// Server prices replace the stored ids before the threshold checks below, so enabling
			// always uses the latest prices.
			if(xi.mMonth!= exchange1MonthBg.getId()){
				exchange1MonthBg.setId(xi.mMonth);
				exchange1MonthBg.text= sb.delete(0, sb.length()).append(xi.mMonth).append("星币").toString();
				exchange1MonthBg.invalidate();
			}
			if(xi.mYear!= exchange12MonthBg.getId()){
				exchange12MonthBg.setId(xi.mYear);
				exchange12MonthBg.text= sb.delete(0, sb.length()).append(xi.mYear).append("星币").toString();
				exchange12MonthBg.invalidate();
			}
		}
		// Example: with xingbiCount 120, mMonth 50 and mYear 500, the 1-month button becomes 立即兑换
		// and the 12-month one 星币不足. Views are touched only when clickability actually changes.
		boolean bClickable= xingbiCount>= exchange1MonthBg.getId();
		if(bClickable!= exchange1MonthBtn.isClickable()){
			exchange1MonthBtn.setClickable(bClickable);
			exchange1MonthBtn.text		= bClickable? "立即兑换": "星币不足";
			exchange1MonthBtn.backgroundColor	= bClickable? btnColor_exchange: 0xff999999;
			exchange1MonthBtn.invalidate();
		}
		bClickable= xingbiCount>= exchange12MonthBg.getId();
		if(bClickable!= exchange12MonthBtn.isClickable()){
			exchange12MonthBtn.setClickable(bClickable);
			exchange12MonthBtn.text= bClickable? "立即兑换": "星币不足";
			exchange12MonthBtn.backgroundColor= bClickable? btnColor_exchange: 0xff999999;
			exchange12MonthBtn.invalidate();
		}
		// The exchange path reports success with the new membership expiry and flags the account
		// for reloading; the normal path only syncs a changed balance back to accountInfo.
		if(xi== null){
			XbMessageBox mbox= getMessageBox();
			sb.delete(0, sb.length()).append("星币兑换会员成功，您的会员有效期至").append(StringUtil.toDateString(ai.memberOverdue));
			mbox.showMessageBox("星币兑换会员", sb.toString(), "我知道了", null, null, null, true, true);
			Manager.needRefreshAccountInfo= true;
		}
		else if(ai.balance!= xingbiCount){
			ai.balance= xingbiCount;
			Manager.needRefreshAccountInfo= true;
		}
	}
	/**
	 * The reward is limited to 100 claims in total and one per day. The button is clickable only
	 * if fewer than 100 have been rewarded and the stored time is before Manager.todayZero().
	 */
	private void refreshEarnByCommentBtn(){
		final int maxTimes_comment= 100;
		boolean isClickable	= false;
		String btnText		= null;
		// high 8 bits: times already rewarded, low 56 bits: last comment time
		long tmp= Manager.getInstance().getAppCommentTime();
		// The shift moves the reward count down from the top 8 bits; the mask on the next line
		// drops those bits to leave the time.
		if((int)(tmp >>56)< maxTimes_comment){
			if((tmp & 72057594037927935l)< Manager.todayZero()){
				isClickable	= true;
				btnText		= "立即领取";
			}
			else
				btnText= "明日再来";
		}
		else
			btnText= "达到上限";
		// Text and colour are rewritten only when clickability flips, so moving between two
		// disabled states keeps the earlier text.
		if(isClickable!= earnByCommentBtn.isClickable()){
			earnByCommentBtn.text		= btnText;
			earnByCommentBtn.backgroundColor	= isClickable? 0xffff992a: 0xff999999;
			earnByCommentBtn.setClickable(isClickable);
			earnByCommentBtn.invalidate();
		}
	}
	private void refreshEarnByShareBtn(){
		// Whether sharing is allowed today is decided entirely by Manager; this method only
		// mirrors it onto the button.
		boolean isClickable= Manager.getInstance().canShareAppToday();
		if(isClickable!= earnByShareBtn.isClickable()){
			earnByShareBtn.text= isClickable? "立即领取": "明日再来";
			earnByShareBtn.backgroundColor= isClickable? 0xffff992a: 0xff999999;
			earnByShareBtn.setClickable(isClickable);
			earnByShareBtn.invalidate();
		}
	}
	/**
	 * Called by UIHandler with the parsed reward. A count of 0 is shown as the daily limit being
	 * reached; the balance label and accountInfo take the server balance.
	 */
	private void afterEarnXingbi(int operateType, int count, int balance){
		XbMessageBox mbox	= getMessageBox();
		StringBuilder sb	= new StringBuilder();
		if(count== 0)
			sb.append("您已达到领取星币次数上限，请明天再试！");
		else
			sb.append("您已成功领取").append(count).append("星币");
		mbox.showMessageBox(getEarnXingbiMsgTitle(operateType), sb.toString(), "我知道了", null, null, null, true, true);
		if(balance!= xingbiCountView.getId()){
			xingbiCountView.subText= sb.delete(0, sb.length()).append(balance).toString();
			xingbiCountView.invalidate();
		}
		// Recording the real claim time also replaces the marker value 1 that onResume looks for,
		// so the comment reward is not claimed again on the next resume.
		if(operateType== EARN_XINGBI_OPERATE_COMMENT){
			Manager.getInstance().saveAppCommentTime(System.currentTimeMillis());
			refreshEarnByCommentBtn();
		}
		else if(operateType== EARN_XINGBI_OPERATE_SHARE_APP){
			Manager.getInstance().saveAppShareTime();
			refreshEarnByShareBtn();
		}
		else if(operateType== EARN_XINGBI_OPERATE_CHECKIN){
			earnByCheckinBtn.text		= "已经领取";
			earnByCheckinBtn.backgroundColor	= 0xff999999;
			earnByCheckinBtn.setClickable(false);
			earnByCheckinBtn.invalidate();
		}
		AccountInfo ai= Manager.accountInfo;
		if(ai.balance!= balance){
			ai.balance= balance;
			Manager.needRefreshAccountInfo= true;
		}
	}
	private String getEarnXingbiMsgTitle(int operateType){
		// Any type other than check-in or comment gets the share title.
		String title= operateType== EARN_XINGBI_OPERATE_CHECKIN? "每日登录领星币": (operateType== EARN_XINGBI_OPERATE_COMMENT? "五星好评领星币": "分享应用领星币");
		return title;
	}
	private XbMessageBox getMessageBox(){
		// Built on first use against mainLayout, then reused for progress, result and error
		// messages alike.
		if(mBox== null)
			mBox= XbMessageBox.build(mainLayout, this);
		return mBox;
	}
	@Override
	public void onTitleBarClicked(int idx) {
		// Index 1 is the 刷新 option and always reloads; other indexes close the screen only when no
		// request is pending.
		if(idx== 1)
			loadXingbiInfo();
		else if(!isLoading)
			this.finish();
	}
	private void loadXingbiInfo(){
		isLoading= true;
		// The dialog cannot be cancelled, so the user waits until the worker thread dismisses it
		// after the request returns.
		final ProgressDialog progressDialog= new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在加载星币信息...");
		progressDialog.show();
		ManagerInterface.threadPool.execute(
			new Runnable(){
				@Override
				public void run() {
					// Blocking network call on the pool thread. The response, which may be null,
					// goes to the handler for the main thread to apply.
					ResponseMessage rm= UserService.getInstance().getXingbiInfo();
					progressDialog.dismiss();
					uiHandler.obtainMessage(WHAT_XINGBI_GET_INFO, rm).sendToTarget();
				}
			}
		);
	}
	/**
	 * etype 1 is sent from the 12-month button and 0 from the 1-month button, as mapped in
	 * onClick.
	 */
	private void exchangeMember(final int etype){
		isLoading= true;
		XbMessageBox mbox= getMessageBox();
		mbox.showMessageBox("兑换会员", "正在兑换会员...", null, null, null, null, false, false);
		ManagerInterface.threadPool.execute(
			new Runnable(){
				@Override
				public void run() {
					// The result is handled in UIHandler, which on success calls refreshUI(null)
					// to show the exchange success message.
					ResponseMessage rm= UserService.getInstance().xingbiExchangeMember(etype);
					uiHandler.obtainMessage(WHAT_XINGBI_EXCHANGE_MEMBER, rm).sendToTarget();
				}
			}
		);
	}
	/**
	 * Shows a progress message under the operation's title, then requests the reward; operateType
	 * travels in arg1 so the result can be routed back.
	 */
	private void earnXingbi(final int operateType){
		XbMessageBox mbox= getMessageBox();
		mbox.showMessageBox(getEarnXingbiMsgTitle(operateType), "正在领取星币奖励...", null, null, null, null, false, false);
		ManagerInterface.threadPool.execute(
			new Runnable(){
				@Override
				public void run() {
					ResponseMessage rm= UserService.getInstance().xingbiEarn(operateType);
					uiHandler.obtainMessage(WHAT_XINGBI_EARN, operateType, 0, rm).sendToTarget();
				}
			}
		);
	}
	@Override
	public void onClick(View v) {
		// Case values are the button ids set in onCreate: 1 check-in, 2 share, 3 comment, 4 twelve
		// months, 5 one month.
		switch(v.getId()){
		case 1:
			earnXingbi(EARN_XINGBI_OPERATE_CHECKIN);
			break;
		case 2:
			ShareData data= new ShareData(-1, "00000000000000000000000000000000", "星宝世界", "国内最大教育资源库,80%中国家庭的选择。注册就送3000星币，付费资源免费用！", "http://api.example/icon.png");
			// Only a successful share asks the server for the share reward; errors, a missing
			// client and cancellation just show a toast.
			SNSShareActivity.share(this, data, new SNSShareActivity.ShareListener(){
				@Override
				public void onSucceed(int shareType) {
					earnXingbi(EARN_XINGBI_OPERATE_SHARE_APP);
				}

				@Override
				public void onError(int shareType, int errCode, String errMsg) {
					Toast.makeText(XingbiAct.this, "分享出错：" + errMsg + "(" + errCode + ")", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onClientError(int shareType) {
					Toast.makeText(XingbiAct.this, "您没有安装微信或者微信版本太低，安装微信后再分享吧！", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onCancel(int shareType) {
					Toast.makeText(XingbiAct.this, "取消分享", Toast.LENGTH_LONG).show();
				}
			});
			break;
		case 3:
			final XbMessageBox mbox= getMessageBox();
			// Confirming opens the store page for this package; if no app can handle a market URI,
			// ActivityNotFoundException leads to an error box instead.
			mbox.showMessageBox("五星好评领星币", "亲，点击确定打开应用商店赏五星好评，即可获得100星币哦~", "取消", "确定", null,
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						mbox.dismiss();
						try{
							Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							XingbiAct.this.startActivity(intent);
							XingbiAct.this.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
							// marks a pending comment reward, claimed in onResume
							Manager.getInstance().saveAppCommentTime(1l);
						}
						catch(ActivityNotFoundException ex){
							mbox.showMessageBox("领取失败", "请安装应用商店（如：应用宝、360手机助手等）后再进行点评领星币。", "我知道了", null, null, null, true, true);
						}
					}
				},
				true, true
			);
			break;
		case 4:
			exchangeMember(1);
			break;
		case 5:
			exchangeMember(0);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the VIP-info request paired with RESULTCODE_NEEDREFRESH triggers a reload; every
		// other result just goes to the superclass.
		if(requestCode== REQUESTCODE_REFRESH_VIPINFO && resultCode== RESULTCODE_NEEDREFRESH){
			loadXingbiInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A low-56-bit value of exactly 1 is the marker written before opening the store, so
		// returning to this screen claims the comment reward automatically.
		long tmp= Manager.getInstance().getAppCommentTime();
		if((tmp & 72057594037927935l)== 1){
			isLoading= true;
			earnXingbi(EARN_XINGBI_OPERATE_COMMENT);
		}
	}
	/**
	 * Static, with a weak reference to the activity, so queued messages do not keep a finished
	 * activity alive; when the activity is gone, messages go to the default handler.
	 */
	private static class UIHandler extends Handler{
		private WeakReference<XingbiAct> ref;
		UIHandler(XingbiAct act){
			this.ref= new WeakReference<XingbiAct>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			XingbiAct act= ref.get();
			if(act== null){
				super.handleMessage(msg);
				return;
			}
			ResponseMessage rm= (ResponseMessage)msg.obj;
			if(msg.what== WHAT_XINGBI_GET_INFO){
				boolean isFail= true;
				// A reply counts as success only with HTTP status 200, result code 0 and a
				// non-null payload; anything else shows the network toast.
				if(rm!= null&& rm.getStatusCode()== 200&& rm.getResult()== 0){
					Object obj= rm.getObj();
					if(obj!= null){
						isFail= false;
						act.refreshUI((XingbiInfo)obj);
					}
				}
				if(isFail)
					Toast.makeText(act, "由于网络原因未能加载星币信息，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			else if(msg.what== WHAT_XINGBI_EXCHANGE_MEMBER){
				boolean isFail= true;
				if(rm!= null&& rm.getStatusCode()== 200&& rm.getResult()== 0){
					isFail= false;
					act.refreshUI(null);
				}
				if(isFail){
					XbMessageBox mbox= act.getMessageBox();
					mbox.showMessageBox("兑换会员", "由于网络原因未能成功兑换会员，请稍后再试！", "我知道了", null, null, null, true, true);
				}
			}
			else if(msg.what== WHAT_XINGBI_EARN){
				boolean isFail= true;
				if(rm!= null&& rm.getStatusCode()== 200&& rm.getResult()== 0){
					Object valueObj= rm.getObj();
					if(valueObj!= null){
						// "count,balance"
						String value= (String)valueObj;
						int idx		= value.indexOf(',');
						// idx > 0 requires a non-empty count before the comma. Numbers that fail
						// to parse become 0 through StringUtil.toInt.
						if(idx> 0){
							int count		= StringUtil.toInt(value.substring(0, idx), 0);
							int balance		= StringUtil.toInt(value.substring(idx+ 1), 0);
							// The smaller value is always treated as the count: "500,10" becomes
							// count 10 and balance 500.
							if(count> balance){
								int tmp	= count;
								count	= balance;
								balance	= tmp;
							}
							isFail= false;
							act.afterEarnXingbi(msg.arg1, count, balance);
						}
					}
				}
				if(isFail){
					XbMessageBox mbox= act.getMessageBox();
					mbox.showMessageBox(act.getEarnXingbiMsgTitle(msg.arg1), "由于网络原因未能成功领取星币，请稍后再试！", "我知道了", null, null, null, true, true);
				}
			}
			// Cleared after every message that reaches a live activity, whether it succeeded or
			// failed, so the title bar can close the screen again.
			act.isLoading= false;
		}
	}
	@Override
	public String getTongjiPageName() {
		return "我的星币";
	}
}
