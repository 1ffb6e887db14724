/*
 * A modal overlay, shared as a singleton, that shows an expert's picture and details on a
 * translucent mask, with a title bar and one dismiss button. build creates the instance once, then
 * setup builds the view tree on first use and records the parent ViewGroup. showExpertBox fills
 * the views and attaches the mask to that parent, and dismiss removes it. The host must call build
 * before showExpertBox and must forward back-key events to onKeyDown. release detaches the mask
 * and clears the instance.
 */
package com.dorvetra.baike.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dorvetra.baike.bean.ExpertBean;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

public class BaikeExpertBox implements View.OnClickListener{
	public final static int ID_BACKVIEW=90000;
	public final static int ID_MSGBOX_BTN1=90001;
	private final static int BASE_BTN_TEXTSIZE=40;
	

	private final static int BASE_BUTTON_WIDTH=230;
	private final static int BASE_BUTTON_HEIGHT=80;
	private final static int MSG_PANEL_WIDTH=708;
	private final static int MSG_TITLE_HEIGHT=65;
	private final static int BASE_BUTTON_PADDING=18;
	
	private final static int BASE_ICON_WIDTH = 222;
	private final static int BASE_ICON_HEIGHT = 286;
	
	private Context context;
	private ViewGroup mainLayout;
	private XbLayout backMaskView;
	private ImageView iconView;
	private XbLabelView msgPanel;
	private XbLabelView btn1;
	private BaikeExpertInfoView expertInfoView;
	/**
	 * One box is shared by every caller; it is cleared only by release.
	 */
	private static BaikeExpertBox instance=null;
	private boolean dismissOnOutside=true;
	private boolean dismissOnBackKey=true;
	private int screenWidth,screenHeight;
	private int panelWidth;
	private int btnPadding;
	private int btnHeight;
	private int btnWidth;
	private XbLabelView msgTitleView;
	private int titleHeight;
	private boolean isLandscape=false;
	private float uiScaleX;
	private float uiScale;
	
	public static BaikeExpertBox build(ViewGroup parent,Activity act){
		return build(parent,act,false);
	}
	/**
	 * The landscape flag is stored on every call, but the views are laid out only on the first
	 * setup, so a later change of orientation does not reposition them.
	 */
	public static BaikeExpertBox build(ViewGroup parent,Activity act,boolean isLandscape){
		if(instance==null)instance=new BaikeExpertBox(act);
		instance.isLandscape=isLandscape;
		instance.setup(parent, act);
		return instance;
	}
	/**
	 * Calls setup with both arguments null, which removes the mask, forgets the parent and nulls
	 * the instance, so the next build computes fresh scales.
	 */
	public static void release(){
		if(instance!=null)instance.setup(null,null);
	}
    /**
     * Sizes are fixed once, from the first Activity; for example, uiScaleX 1.5 gives panelWidth
     * 1062 and btnHeight 120.
     */
    private BaikeExpertBox(Activity act){
    	uiScaleX=Manager.getUiScaleX(act);
    	uiScale=Manager.getUiScale(act);
    	panelWidth=Math.round(MSG_PANEL_WIDTH*uiScaleX);
		btnPadding=Math.round(BASE_BUTTON_PADDING*uiScaleX);
		btnHeight=Math.round(BASE_BUTTON_HEIGHT*uiScaleX);
		btnWidth=Math.round(BASE_BUTTON_WIDTH*uiScaleX);
		titleHeight=Math.round(uiScaleX*MSG_TITLE_HEIGHT);
		screenWidth = Manager.getScreenWidth(act);
		screenHeight = Manager.getScreenHeight(act);
    }
	/**
	 * A null layout only detaches the mask; the instance is dropped only when the activity is also
	 * null, as release passes.
	 */
	private void setup(ViewGroup layout, Activity act){
		if(layout==null){
			if(mainLayout!=null){
				mainLayout.removeView(backMaskView);
				mainLayout=null;
			}
			if(act==null){
				instance=null;
			}
			return;
		}
		context=act.getApplicationContext();
		if(backMaskView==null){
			backMaskView=new XbLayout(context);
			backMaskView.setOnClickListener(this);
			backMaskView.flagUnused=true;
			backMaskView.setBackgroundColor(0x80000000);
			// In landscape, the width and height captured at construction are swapped to cover the
			// rotated screen.
			if(isLandscape){
				backMaskView.layout(0, 0, screenHeight, screenWidth);
			}else{
				backMaskView.layout(0, 0, screenWidth, screenHeight);
			}
			backMaskView.setId(ID_BACKVIEW);
			
			msgPanel=new XbLabelView(context);
			msgPanel.clickEnabled=true;
			msgPanel.backgroundColor=0xFFFFFFFF;
			msgPanel.cornerRadius=10;
			backMaskView.addView(msgPanel);
			
			msgTitleView=new XbLabelView(context);
			msgTitleView.textColor=0xFF333333;
			msgTitleView.textSize=BASE_BTN_TEXTSIZE*uiScaleX;
			msgTitleView.gravity=Gravity.CENTER;
			msgTitleView.setBorder(0xFF333333, 2, 0, 0, 0, 1);
			backMaskView.addView(msgTitleView);
			
			iconView = new ImageView(context);
			iconView.setScaleType(ScaleType.FIT_XY);
			iconView.setBackgroundColor(Color.LTGRAY);
			backMaskView.addView(iconView);

			
			expertInfoView = new BaikeExpertInfoView(act);
			backMaskView.addView(expertInfoView);
			
			XbLabelView btnbg=new XbLabelView(context);
			btnbg.backgroundColor=0xFFEAEAEA;
			backMaskView.addView(btnbg);
			
			btn1=new XbLabelView(context);
			btn1.setId(ID_MSGBOX_BTN1);
			btn1.backgroundColor=0xFFCC0014;
			btn1.cornerRadius=10;
			btn1.gravity=Gravity.CENTER;
			btn1.textSize=BASE_BTN_TEXTSIZE*uiScaleX;
			btn1.textColor=0xFFFFFFFF;
			btn1.setHilighted(0xFF0066CC);
			backMaskView.addView(btn1);
			
			
			// The panel stacks the title, the icon area and the button, with four paddings. At
			// scale 1 this is 65 + 286 + 80 + 72 = 503; on a 720×1280 portrait screen the integer
			// division gives left (720 - 708) / 2 = 6 and top (1280 - 503) / 2 = 388.
			int contentHeight = (int)(uiScale*BASE_ICON_HEIGHT);
			int panelHeight= 4*btnPadding + titleHeight + contentHeight+btnHeight;
			int panelLeft=0;
			int panelTop=0;
			if(isLandscape){
				panelLeft=Math.round((screenHeight-panelWidth)/2);
				panelTop=Math.round((screenWidth-panelHeight)/2);
			}else{
				panelLeft=Math.round((screenWidth-panelWidth)/2);
				panelTop=Math.round((screenHeight-panelHeight)/2);
			}
			
			
			
			
			
			msgPanel.layout(panelLeft, panelTop, panelLeft+panelWidth,panelTop + panelHeight);
			
			msgTitleView.text="育儿专家";
			msgTitleView.setVisibility(View.VISIBLE);
			msgTitleView.layout(panelLeft+btnPadding, panelTop, panelLeft+panelWidth-btnPadding, panelTop + titleHeight);
			msgTitleView.invalidate();
			
			// The icon takes the left part of the content area, and the info view fills the rest
			// after one more padding.
			iconView.layout(panelLeft + btnPadding, panelTop + titleHeight  + btnPadding, (int)(panelLeft + btnPadding + BASE_ICON_WIDTH*uiScale), panelTop + titleHeight + btnPadding + contentHeight);
			expertInfoView.layout((int)(panelLeft + btnPadding*2 + BASE_ICON_WIDTH*uiScale), panelTop + titleHeight  + btnPadding, panelLeft + panelWidth-btnPadding, panelTop + titleHeight + btnPadding + contentHeight);
			// A grey strip runs from one padding below the content to the bottom of the panel, and
			// it holds the button.
			btnbg.layout(panelLeft, panelTop+titleHeight+contentHeight+btnPadding*2, panelLeft + panelWidth, panelTop + titleHeight+contentHeight+btnHeight+btnPadding*4);

			// The button is centred horizontally on the screen and sits one padding into the
			// strip.
			int btn1y=panelTop+titleHeight+contentHeight+btnPadding*3;
			int btn1x=0;
			if(isLandscape){
				btn1x=(screenHeight-btnWidth)/2;
			}else{
				btn1x=(screenWidth-btnWidth)/2;
			}
			btn1.text="继续阅读";
			btn1.layout(btn1x, btn1y, btn1x+btnWidth, btn1y+btnHeight);
			btn1.invalidate();
			
			btn1.setOnClickListener(this);
		}
		// Moving to a new parent first removes the mask from the old one; showExpertBox adds it to
		// the new parent later.
		if(!(layout.equals(mainLayout))){
			if(mainLayout!=null)mainLayout.removeView(backMaskView);
			mainLayout=layout;
		}
	}
	public void showExpertBox(ExpertBean expert){
		showExpertBox(expert, null);
	}
	/**
	 * A null title keeps the current text. The expert must not be null. The mask is added only
	 * when it is not already a child, because Android rejects adding a view that already has a
	 * parent.
	 */
	public void showExpertBox(ExpertBean expert, String title){
		if(mainLayout!=null){
			if(title!=null){
				msgTitleView.text=title;
				msgTitleView.invalidate();
			}
			iconView.setScaleType(ScaleType.FIT_XY);
			ImageHelper.setImageWithCache(expert.getImgUrlDetail(), iconView, -1, true, false, 0);
			expertInfoView.updateDate(expert);
			if(!mainLayout.equals(backMaskView.getParent())){
				mainLayout.addView(backMaskView);
			}
		}
	}
	
	public void dismiss(){
		if(mainLayout!=null){
			mainLayout.removeView(backMaskView);
		}
	}
	
	public boolean isShowing(){
		return mainLayout!=null&&mainLayout.equals(backMaskView.getParent());
	}
	
	/**
	 * && binds tighter than ||, so a tap on the mask dismisses only when dismissOnOutside is set,
	 * while the button always dismisses.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==ID_BACKVIEW&&dismissOnOutside||id==ID_MSGBOX_BTN1){
			dismiss();
		}
	}
	
	/**
	 * The back key is consumed whenever the box is showing, even when dismissOnBackKey is false;
	 * it returns false otherwise so the host can handle the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK&&mainLayout!=null&&mainLayout.equals(backMaskView.getParent())){
			if(dismissOnBackKey){
				dismiss();
			}
			return true;
		}
		return false;
	}
}
