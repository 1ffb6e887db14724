/*
 * An invite-code form: a title image, a prompt, a numeric text field, an image submit button and
 * an info text, stacked by top margins that are base pixel values scaled by uiScale. A click on
 * submit trims the field's text, shows a toast unless the result is exactly 8 characters long, and
 * otherwise passes the text to Callback.invite.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.migu.R;

/**
 * Every child is positioned by its top margin from the parent's top, so the vertical order depends
 * only on the BASE_ *_TOP values; at scale 1.0 the edit field spans 313 to 413 px, the submit
 * button 452 to 534 px, and the info text starts at 636 px.
 */
public class ECloudCourseInviteView extends RelativeLayout{
	private static final int BASE_EDIT_PROMPT_TEXTCOLOR = 0xff333333;
	private static final int BASE_INFO_TOP = 636;
	private static final int BASE_INFO_TEXTSIZE = 35;
	private static final int BASE_INFO_TEXTCOLOR = 0xff666666;
	private static final int BASE_SUBMIT_TOP = 452;
	private static final int BASE_SUBMIT_WIDTH = 371;
	private static final int BASE_SUBMIT_HEIGHT = 82;
	private static final int BASE_EDIT_TOP = 313;
	private static final int BASE_EDIT_HEIGHT = 100;
	private static final int BASE_EDIT_TEXTCOLOR = 0xff46affe;
	private static final int BASE_EDIT_PROMPT_TOP = 236;
	private static final int BASE_EDIT_PROMPT_TEXTSIZE = 48;
	private static final int BASE_EDIT_TEXTSIZE = 48;
	private static final int BASE_TITLE_TOP = 38;
	private static final int BASE_TITLE_HEIGHT = 134;
	private static final int BASE_TITLE_WIDTH = 737;
	private static final int BASE_MARGINH = 20;
	private Callback callback;
	private EditText editText;
	private ImageView submitBtn;
	/**
	 * Receives the trimmed code only after the 8-character length check in the submit click
	 * handler passes.
	 */
	public interface Callback{
		public void invite(String text);
	}
	/**
	 * Builds no children and leaves callback null, so the form is built only by the three-argument
	 * constructor.
	 */
	public ECloudCourseInviteView(Context context) {
		super(context);
	}
	
	public ECloudCourseInviteView(Context context,Callback callback,float uiScale) {
		super(context);
		this.setBackgroundColor(Color.WHITE);
		this.callback = callback;
		// The prompt, edit field and info text are stretched to match the parent width, minus this
		// margin on both sides; the title and submit button are centred horizontally.
		int marginH = (int) (BASE_MARGINH * uiScale);
		
		ImageView titleImg = new ImageView(context);
		titleImg.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (uiScale * BASE_TITLE_WIDTH), (int) (uiScale * BASE_TITLE_HEIGHT));
		layoutParams.topMargin = (int) (uiScale * BASE_TITLE_TOP);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleImg.setLayoutParams(layoutParams);
		titleImg.setImageResource(R.drawable.ecloud_invite_img);
		this.addView(titleImg);
		
		TextView promptView = new TextView(context);
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_EDIT_PROMPT_TEXTSIZE * uiScale);
		promptView.setTextColor(BASE_EDIT_PROMPT_TEXTCOLOR);
		promptView.setText("请输入邀请码开启课程");
		RelativeLayout.LayoutParams layoutParams_prompt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams_prompt.leftMargin = marginH;
		layoutParams_prompt.rightMargin = marginH;
		layoutParams_prompt.topMargin =  (int) (uiScale * BASE_EDIT_PROMPT_TOP);
		promptView.setLayoutParams(layoutParams_prompt);
		this.addView(promptView);
		
		editText = new EditText(context);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_EDIT_TEXTSIZE * uiScale);
		editText.setTextColor(BASE_EDIT_TEXTCOLOR);
		editText.setBackgroundColor(0xffdfdfdf);
		editText.setHint("请输入8位邀请码");
		// Number input selects a numeric keyboard, while the click handler checks only the length
		// of the trimmed text.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		RelativeLayout.LayoutParams layoutParams_edit = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (uiScale * BASE_EDIT_HEIGHT));
		layoutParams_edit.leftMargin = marginH;
		layoutParams_edit.rightMargin = marginH;
		layoutParams_edit.topMargin = (int) (uiScale * BASE_EDIT_TOP);
		editText.setLayoutParams(layoutParams_edit);
		this.addView(editText);
		
		submitBtn = new ImageView(context);
		submitBtn.setScaleType(ScaleType.FIT_XY);
		submitBtn.setImageResource(R.drawable.ecloud_invite_btn_selector);
		submitBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				String text = editText.getText().toString().trim();
				// trim runs first, so " 12345678 " becomes 12345678, which has 8 characters and is
				// accepted; empty input has length 0 and falls into the toast branch.
				if(text == null || "".equals(text) || text.length() != 8){
					Toast.makeText(getContext(), "请输入正确的邀请码", Toast.LENGTH_SHORT).show();
				}else{
					ECloudCourseInviteView.this.callback.invite(text);
				}
			}
			
		});
		RelativeLayout.LayoutParams layoutParams_submit = new RelativeLayout.LayoutParams((int) (uiScale * BASE_SUBMIT_WIDTH), (int) (uiScale * BASE_SUBMIT_HEIGHT));
		layoutParams_submit.topMargin = (int) (uiScale * BASE_SUBMIT_TOP);
		layoutParams_submit.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitBtn.setLayoutParams(layoutParams_submit);
		this.addView(submitBtn);
		TextView infoView = new TextView(context);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_INFO_TEXTSIZE * uiScale);
		infoView.setTextColor(BASE_INFO_TEXTCOLOR);
		infoView.setText("☆本课程由示例童书和示例合作伙伴联合打造\n\n☆请与孩子所在幼儿园联系获取邀请码\n\n☆全国统一客服热线：400 000 0000");
		RelativeLayout.LayoutParams layoutParams_info = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams_info.topMargin = (int) (uiScale * BASE_INFO_TOP);
		layoutParams_info.leftMargin = marginH;
		layoutParams_info.rightMargin = marginH;
		infoView.setLayoutParams(layoutParams_info);
		this.addView(infoView);
	}
	
}
