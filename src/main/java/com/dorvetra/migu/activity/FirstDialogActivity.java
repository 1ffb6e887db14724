/*
 * Shows a dialog-style activity built in code from Constant.firstDialogBean: an image sized by the
 * bean and the ui scale, a caption near its bottom, and a close button at its top right. Closing
 * only finishes the activity, while tapping the caption or the strip behind it hands the bean's
 * params to TitleMore.dealMoreLink before finishing. Constant.firstDialogBean must be set before
 * the activity starts.
 */
package com.dorvetra.migu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dorvetra.common.Constant;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.FullscreenBaseActivity;

public class FirstDialogActivity extends FullscreenBaseActivity implements View.OnClickListener{

	private Context context ;
	private float uiScale;
	private ImageView close;
	/**
	 * Static, so the size read by intiUI replaces these defaults for later instances as well.
	 */
	private static int BASE_WIDTH = 542;
	private static int BASE_HEIGHT = 685;
	private TextView tv;
	private static final int CLOSE_MARGIN = 28;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	context=this.getApplicationContext();
    	uiScale= Manager.getUiScale(this);
    	intiUI();

    }

	public void intiUI(){
		// Sizes are bean units times uiScale, e.g. a width of 542 at uiScale 1.5 gives 813 px for
		// both the layout and the image.
		BASE_WIDTH = Constant.firstDialogBean.width;
		BASE_HEIGHT = Constant.firstDialogBean.height;
		RelativeLayout mainLayout = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(
				(int) (BASE_WIDTH * uiScale),
				(int) (BASE_HEIGHT * uiScale));
		mainLayout.setLayoutParams(params);
		setContentView(mainLayout);

		ImageView imageView = new ImageView(context);
		imageView.setId(R.id.firstdialog_image);
		imageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams layParams = new LayoutParams(
				(int) (BASE_WIDTH * uiScale),
				(int) (BASE_HEIGHT * uiScale));
		imageView.setLayoutParams(layParams);
		mainLayout.addView(imageView);
		
		ImageHelper.setImageWithCache(Constant.firstDialogBean.imageUrl,imageView, -1, true, false,
				0);
		
		//text
		RelativeLayout textLayout = new RelativeLayout(context);
		// A clickable strip 107 units high, set 24 units above the image bottom, so taps near the
		// caption also reach onClick.
		LayoutParams layParams2 = new LayoutParams(
				(int) (BASE_WIDTH * uiScale),(int) (107 * uiScale));
		layParams2.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
		layParams2.bottomMargin=(int) (24 * uiScale);
		textLayout.setLayoutParams(layParams2);
		textLayout.setOnClickListener(this);
		mainLayout.addView(textLayout);
		
		
		tv = new TextView(context);
		tv.setText(Constant.firstDialogBean.buttonText);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36*uiScale);
		
		LayoutParams layParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layParams1.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
		layParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The caption sits 60 units above the image bottom, inside the strip.
		layParams1.bottomMargin = (int) (60*uiScale);
		tv.setLayoutParams(layParams1);
		tv.setOnClickListener(this);
		
		mainLayout.addView(tv);
		
		// Wraps its drawable's size, inset 28 units from the image's top and right edges.
		close= new ImageView(context);
		close.setScaleType(ScaleType.FIT_XY);
		LayoutParams layParamsClose = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layParamsClose.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
		layParamsClose.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
		layParamsClose.rightMargin = (int) (CLOSE_MARGIN*uiScale);
		layParamsClose.topMargin = (int) (CLOSE_MARGIN*uiScale);
		close.setOnClickListener(this);
		close.setLayoutParams(layParamsClose);
		close.setImageResource(R.drawable.dialog_close);
		mainLayout.addView(close);
	}

	@Override
	public String getTongjiPageName() {
		return "首页弹窗";
	}

	@Override
	public void onClick(View v) {
		// Compares the view itself rather than an id, since close is given no id.
		if(v==close){
			finish();
		}else{
			// Flips the caption between white and grey before following the link and finishing.
			if(tv.getCurrentTextColor()==Color.WHITE){
				tv.setTextColor(Color.GRAY);
			}else{
				tv.setTextColor(Color.WHITE);
			}
			TitleMore.dealMoreLink(Constant.firstDialogBean.params, FirstDialogActivity.this, "");
			finish();	
		}
		
	}
}
