/*
 * Builds one list row for a grade, with every size scaled by percent. A full-width name line comes
 * first, then a second line with the person in charge and a red member count to its right, then a
 * thin gray divider underneath. setData fills the three texts. When the grade is null it falls
 * back to fixed placeholder text with a zero count.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.ecloud.bean.ECloudGrade;

public class ECloudGradeListItemView extends RelativeLayout {
	/**
	 * These ids serve the RelativeLayout rules: the second line sits BELOW the grade name, and the
	 * count sits RIGHT_OF the charger label.
	 */
	private static final int GRADENAME_ID = 1;
	private static final int NAME_ID = 2;

	private static final int BASE_GRADENAME_TEXTSIZE = 32;
	private static final int BASE_NAME_TEXTSIZE = 28;
	private static final int BASE_NUM_TEXTSIZE = 28;

	private static final int BASE_GRADENAME_TEXTCOLOR = 0xff333333;
	private static final int BASE_NAME_TEXTCLOR = 0xff999999;
	private static final int BASE_NUM_TEXTCOLOR = 0xffff0000;

	private static final int BASE_PADDING_H = 40;
	private static final int BASE_NUM_LEFT = 40;
	private static final int BASE_PADDING_V = 32;

	private TextView gradeName;
	private TextView name;
	private TextView num;

	/**
	 * Creates no child views; only the two-argument constructor builds the row.
	 */
	public ECloudGradeListItemView(Context context) {
		super(context);
	}

	public ECloudGradeListItemView(Context _context, float percent) {
		super(_context);
		Context context = _context;

		// At percent 1.5, the side padding is 60 px and the vertical spacing is 48 px.
		int padding_h = (int) (BASE_PADDING_H * percent);
		int padding_v = (int) (BASE_PADDING_V * percent);

		gradeName = new TextView(context);
		gradeName.setId(GRADENAME_ID);

		gradeName.setGravity(Gravity.LEFT);

		gradeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_GRADENAME_TEXTSIZE * percent );
		gradeName.setTextColor(BASE_GRADENAME_TEXTCOLOR);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = padding_h;
		layoutParams.rightMargin = padding_h;
		layoutParams.topMargin = padding_v;

		gradeName.setLayoutParams(layoutParams);

		this.addView(gradeName);


		name = new TextView(context);
		name.setId(NAME_ID);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE * percent );
		name.setTextColor(BASE_NAME_TEXTCLOR);
		name.setGravity(Gravity.LEFT);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, GRADENAME_ID);
		// Both second-line texts use this same scaled top margin below the grade name, so their
		// tops line up.
		layoutParams.topMargin = (int) (8 * percent);
		layoutParams.leftMargin = padding_h;

		name.setLayoutParams(layoutParams);

		this.addView(name);
		
		num = new TextView(context);
		num.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NUM_TEXTSIZE * percent);
		num.setTextColor(BASE_NUM_TEXTCOLOR);
		num.setGravity(Gravity.LEFT);
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, GRADENAME_ID);
		layoutParams.topMargin = (int) (8 * percent);
		layoutParams.addRule(RIGHT_OF, NAME_ID);
		// The count follows the charger label with a scaled 40-unit gap, so it shifts right as the
		// name gets longer.
		layoutParams.leftMargin = (int) (BASE_NUM_LEFT * percent);
		layoutParams.rightMargin = padding_h;
		
		num.setLayoutParams(layoutParams);
		
		this.addView(num);

		
		View view = new View(context);
		view.setBackgroundColor( Color.LTGRAY);
		// The divider is 2 px tall for scales above 1 and 1 px otherwise, so it stays visible
		// without growing with the scale.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, percent > 1f?2:1);
		layoutParams.addRule(RelativeLayout.BELOW, NAME_ID);
		layoutParams.topMargin = padding_v;
		// The divider is inset by half the text padding on each side, so it reaches slightly past
		// the text edges.
		layoutParams.leftMargin = padding_h / 2;
		layoutParams.rightMargin = padding_h / 2;
		view.setLayoutParams(layoutParams);
		
		this.addView(view);
		
	}

	public void setData(ECloudGrade _grade) {
		// A null grade still sets all three texts, so the row never keeps text from an earlier
		// call.
		if (_grade == null) {
			gradeName.setText("信息获取失败");

			name.setText("班主任：");
			num.setText("人数 0");
			
		}else {
			gradeName.setText(_grade.getName());

			// The charger name and the child count are appended to fixed label prefixes.
			name.setText("班主任：" + _grade.getChargerName());
			num.setText("人数 " + _grade.getChildNum());
		}
	}

}
