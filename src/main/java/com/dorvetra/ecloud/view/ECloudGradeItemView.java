/*
 * An empty RelativeLayout subclass; its constructor only passes the context to the superclass.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class ECloudGradeItemView extends RelativeLayout {



	public ECloudGradeItemView(Context context) {
		super(context);
		
	}

}
