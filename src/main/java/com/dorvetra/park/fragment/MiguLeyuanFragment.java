/*
 * Builds the learning park screen in code: a title bar with a child-mode button at the top right,
 * and below it eight rows, each an icon cell on the left with a title and subtitle on the right.
 * Both views in a row share id i+1, which matches the BTN_ID constants, so onClick sends either
 * one to the same screen. onClick first logs an analytics event with the id, then either starts a
 * screen through that screen's own start helper or builds an intent and starts it with a zoom
 * transition.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.activity.XingAudioMainActivity;
import com.dorvetra.baike.activity.XingBaikeMainActivity;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.cinema.activity.XingVideoMainActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.group.activity.GroupDetailActivity;
import com.dorvetra.huiben.activity.HuibenMainActivity;
import com.dorvetra.migu.R;
import com.dorvetra.paint.PaintGameAct;
import com.dorvetra.park.activity.MiguLeyuanActivity;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.dorvetra.activity.DorveTraMainActivity;

import java.util.HashMap;
import java.util.Map;

public class MiguLeyuanFragment extends BaseFragment implements View.OnClickListener, IHomeFragment {
	private ImageView childHeadView;
	/**
	 * Row ids are the array index plus one, so the order of titles, opts and icons must follow
	 * these values; 11 lies outside the 1 to 8 row range, so it never collides with a row.
	 */
	private static final int BTN_ID_LEYUAN_BOOK = 1;
	private static final int BTN_ID_LEYUAN_HUIBEN = 2;
	private static final int BTN_ID_LEYUAN_LISTEN = 3;
	private static final int BTN_ID_LEYUAN_MUSIC = 4;
	private static final int BTN_ID_LEYUAN_MOVIE = 5;
	private static final int BTN_ID_LEYUAN_BAIKE = 6;
	private static final int BTN_ID_LEYUAN_SKETCHPAD = 7;
	private static final int BTN_ID_LEYUAN_ACTIVE = 8;
	private static final int BTN_ID_GOTO_MY_LEYUAN = 11;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
        Activity act = getActivity();
        int w = Manager.getScreenWidth(act);
        Resources res = act.getResources();
        XbLayout root = new XbLayout(act);	//主布局
        float s = Manager.getUiScaleX(act);
        TitleBarView tb = new TitleBarView(act, null);
        tb.title = "学习乐园";
		tb.setBackgroundColor(0xFF9AD36A);
		tb.layout(0, 0, w, TitleBarView.height);
		tb.canBack = false;	//不用返回按钮
		root.addView(tb);	//添加到根节点
		//------------------------------------帐号标签------------------------------//
		int btnWidth = (int)(220 * s);	//选择孩子标签宽度
		int btnHeight = (int)(64 * s);
		float btnRight = 20 * s;	//距离屏幕右边
		int btnTop = (TitleBarView.height - btnHeight)/2;
		int btnLeft = (int)(w - btnWidth - btnRight);
		//选择孩子按钮布局
    	XbLabelView btn7 = new XbLabelView(act);
    	btn7.setId(BTN_ID_GOTO_MY_LEYUAN);
    	btn7.setOnClickListener(this);
    	btn7.backgroundColor = 0x33000000;
    	btn7.icon = Manager.decodeBitmap(res, R.drawable.ic_children);
    	btn7.iconCentered = true;
    	btn7.text = "儿童模式";
    	btn7.textColor = Color.WHITE;
    	btn7.textSize = 32 * s;
    	btn7.gravity = Gravity.CENTER_HORIZONTAL;
    	// Half the height gives the button fully rounded ends.
    	btn7.cornerRadius = btnHeight/2;
    	btn7.padding = Math.round(10 * s);
    	
    	btn7.layout(btnLeft, btnTop, btnLeft + btnWidth, btnTop + btnHeight);
    	root.addView(btn7);
		//-------------------------------------乐园系列内容布局--------------------------//
		XbLayout sub = new XbLayout(act);
		// Advances by one row height on each pass, so after the loop it equals the total height of
		// all rows, which sizes sub.
		int btnY = 0;	//起始y坐标
		// With s = 0.5 a row is 62 high, so eight rows make the block 496 tall.
		int btnh = Math.round(124 * s);	//每个模块的高度
		int pd = Math.round(12 * s);	//与text的边距
		
		float ts = 36 * s;	//模块title字体大小
		float os = 28 * s;	//模块option字体大小
		int cw = Math.round(144* s);	//左侧图标的宽度
		String[] titles = new String[] {"星宝书","星宝绘本","星宝故事","星宝儿歌","星宝影院","星宝百科","星宝画板","星宝活动"};
		String[] opts = new String[] {"从小培养宝宝读书习惯","图文并茂学习轻轻松松","会说话的故事","儿歌随时随地轻松听","寓言益智动画影院","有了它，宝宝变得更聪明","动动小手，宝贝也是艺术家","宝贝活动乐多多"};
		int[] icons = new int[] {R.drawable.ic_b,R.drawable.ic_h,R.drawable.ic_s,R.drawable.ic_e,R.drawable.ic_a,R.drawable.ic_k,R.drawable.ic_d,R.drawable.ic_v};
		
		// titles, opts and icons are read with the same index and must have the same length.
		for (int i=0; i<titles.length; i++){//循环创建每个模块
			XbLabelView btn = new XbLabelView(act);	//右侧模块布局
			// The label and the icon get the same id, so both open the same target.
			btn.setId(i+1);
			btn.setOnClickListener(this);
			btn.backgroundColor = 0xFFFFFFFF;
			btn.text = titles[i];
			btn.textColor = 0xFF404040;
			btn.textSize = ts;
			btn.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
			btn.subText = opts[i];
			btn.subTextColor = 0xFF999999;
			btn.subTextSize = os;
			btn.centerLayout = true;
			btn.padding = pd;
			btn.setBorder(0xFFDDDDDD, (int)Math.ceil(1*s), 0, 0, 0, 1);
			// The label spans from the right edge of the icon column to the screen width.
			btn.layout(cw, btnY, w , btnY + btnh);	
			sub.addView(btn);	//添加到线行布局中
			
			XbLabelView icon = new XbLabelView(act);
			icon.setId(i+1);
			icon.setOnClickListener(this);
			icon.iconCentered = true;
			icon.icon = Manager.decodeBitmap(res, icons[i]);
	    	icon.backgroundColor = 0xFFFFFFFF;
	    	icon.layout(0, btnY, cw, btnY + btnh);
			sub.addView(icon);
			 
			btnY = btnY+btnh;			
		}
		
		sub.flagUnused = true;
		// Placed directly under the title bar, with its height equal to the sum of the rows.
		sub.layout(0, TitleBarView.height, w, TitleBarView.height + btnY);
		
		root.addView(sub);
		
        return root;
	}

    public void refreshHead(){
	AccountInfo ai = Manager.accountInfo;
	Bitmap bm;
		// Skips the update when there is no account or no head view.
		if (ai != null && childHeadView != null) {
			bm = ai.getChildHeadBitmap(this.getResources());
		    childHeadView.setImageBitmap(bm);
		}
	}
    
    
    @Override
    public void relaod() {
    }

    @Override
    public String getTongjiPageName() {
    	return "主界面-学习乐园";
    }

	@Override
	public void onClick(View v) {
		Intent intent = null; 
		Activity act = getActivity();
		// A detached fragment has no activity, so a click then does nothing.
		if(act != null){
			Map<String, String> map_value = new HashMap<String,String>();
			map_value.put("itemtype", String.valueOf(v.getId()));
			// Every click is counted with its id as itemtype before any screen opens.
			MobclickAgent.onEventValue(act, "clickStudyParkItem", map_value, 1);
			switch(v.getId()){
			case BTN_ID_LEYUAN_BOOK:
				intent = new Intent(act, DorveTraMainActivity.class);
				break;
			case BTN_ID_LEYUAN_HUIBEN:
				HuibenMainActivity.startCurActivity(act);
				break;
			case BTN_ID_LEYUAN_LISTEN:
				// The listen and music rows open the same audio screen with different numeric
				// arguments.
				XingAudioMainActivity.startCurActivity(act, 80);
				break;
			case BTN_ID_LEYUAN_MUSIC:
				XingAudioMainActivity.startCurActivity(act, 64);
				break;
			case BTN_ID_LEYUAN_MOVIE:
				XingVideoMainActivity.startCurActivity(act);
				break;
			case BTN_ID_LEYUAN_BAIKE:
				intent = new Intent(act, XingBaikeMainActivity.class);
				break;
			case BTN_ID_LEYUAN_SKETCHPAD:
				intent = new Intent(act, PaintGameAct.class);
				break;
			case BTN_ID_LEYUAN_ACTIVE:
				intent = new Intent(act, GroupDetailActivity.class);
				// Opens one fixed group, whose id is passed as an intent extra.
				intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", "74458a07325a45889aa22d7094d39bdf");
				break;
			case BTN_ID_GOTO_MY_LEYUAN:
				MobclickAgent.onEvent(act, "clickStudyParkChidModle");
				intent = new Intent(act, MiguLeyuanActivity.class);
				break;
			}
			// Only targets built as intents get the zoom transition; the start helpers launch
			// their screens from act themselves.
			if(intent != null){
				startActivity(intent);
	        	act.overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit); 
				
			}
		}
		
	}

	
}
