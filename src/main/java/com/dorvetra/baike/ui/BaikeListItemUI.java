/*
 * Builds one encyclopedia list row in code as a vertical stack: a 1px grey top rule, a white
 * padded middle holding a square thumbnail with a BaikeListItemRightView beside it, and a 1px grey
 * bottom rule. setData binds a BaikeBean to the thumbnail and the text view, or hides the row when
 * the bound item is null. A click opens the stored item through XbResourceType.
 */
package com.dorvetra.baike.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;

/**
 * 百科列表_Item项 
 * 上-填充-中间-底部-下
 * 中间则是图标+文字内容，文字内容会根据传入的字体大小进行行距计算
 * 默认超出2行会进行省略
 */
public class BaikeListItemUI extends LinearLayout implements View.OnClickListener,IXbResUI {
	/**
	 * The right view's RIGHT_OF and ALIGN rules find the icon in the shared RelativeLayout by this
	 * id.
	 */
	private static final int VIEW_ID_ICON = R.id.search_baikeitem_icon;	//内部室友icon_id,要确保不重复
	private static final int BASE_ICON_SIZE = 200;			//图标的基准值(实际以uiscale等比缩放)
	private static final int BASE_ICON_RIGHT = 10;			//图标的右侧空白
	
	/**
	 * paddingH is applied as left and right padding and paddingV as top and bottom padding, e.g.
	 * 13 and 22 at scale 1.
	 */
	private int paddingH;								//填充高
	private int paddingV;								//填充宽
	private int marginV;								//上下外边距
	private int icon_size;								//图标等大
	private int icon_right;								//图标右侧空白
	private Activity act;
	private BaikeBean baike;								//单元素数据集
	private ImageView icon;
	private BaikeListItemRightView infoView;			//右侧信息集合
	public BaikeListItemUI(Activity act, float uiScale) {
		// Views are built on the application context; act is kept separately for starting
		// activities on click.
		super(act.getApplicationContext());
		this.act = act;
		Context context = act.getApplicationContext();
		paddingH = (int) (13*uiScale);
		paddingV = (int) (22*uiScale);
		marginV = paddingH;						//marginV等于paddingH
		
		icon_size = (int) (BASE_ICON_SIZE*uiScale);
		icon_right = (int) (BASE_ICON_RIGHT*uiScale);
		setOrientation(LinearLayout.VERTICAL);
		setOnClickListener(this);
		//上部
		View topline = new View(context);
		topline.setBackgroundColor(0xffcccccc);
		LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params_ll.topMargin = marginV;
		topline.setLayoutParams(params_ll);
		addView(topline);
		//中间
		RelativeLayout centerView = new RelativeLayout(context);
		centerView.setPadding(paddingH, paddingV, paddingH, paddingV);
		centerView.setBackgroundColor(0xffffffff);
		// Middle height is the icon plus vertical padding, e.g. 200+2*22=244 at scale 1.
		params_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, icon_size+paddingV*2);
		centerView.setLayoutParams(params_ll);
		addView(centerView);
		//下部
		View bottomline = new View(context);
		bottomline.setBackgroundColor(0xffcccccc);
		params_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		bottomline.setLayoutParams(params_ll);
		addView(bottomline);
		//中间-图标
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_XY); 
		icon.setPadding(0, 0, icon_right, 0);
		icon.setId(VIEW_ID_ICON);
		// The icon is icon_right wider than it is tall and padded on its right by that amount, so
		// the image stays icon_size square with a gap before the text.
		RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(icon_size+icon_right, icon_size);
		icon.setLayoutParams(params_rl);
		centerView.addView(icon);
		//中间-右侧的文字内容
		infoView = new BaikeListItemRightView(context);
		params_rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_rl.addRule(RelativeLayout.RIGHT_OF, VIEW_ID_ICON);
		// Aligning top and bottom to the icon gives the text view the thumbnail's height.
		params_rl.addRule(RelativeLayout.ALIGN_TOP, VIEW_ID_ICON);
		params_rl.addRule(RelativeLayout.ALIGN_BOTTOM, VIEW_ID_ICON);
		infoView.setLayoutParams(params_rl);
		centerView.addView(infoView);
	}
	@Override
	public void onClick(View v) {
		if(baike!=null){
			// Falls back to the view's context when no activity is held.
			XbResourceType.startResourceActivity(act==null? getContext() : act, baike);
		}
	}

	@Override
	public int getResType() {
		return 208;		//百科资源类型
	}

	@Override
	public void setData(XbResource res, int blockResType, boolean needTopPadding) {
		// A res that is not a BaikeBean throws here; the exception is ignored and baike keeps its
		// earlier value.
		try{
			baike = (BaikeBean) res;
		}catch(Exception e){
		}
		if(baike!=null){
			ImageHelper.setImageWithCache(baike.getThumbUrl(false), icon, R.drawable.default_baike_thumb, true, true, 0);
			// Must run before the next redraw, since onDraw reads the bitmaps it builds.
			infoView.updateDate(baike);
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}
	}
}
