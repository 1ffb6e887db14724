/*
 * A plain View subclass that adds no drawing, state or behaviour.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.view.View;

public class ECloudTopicListItemView extends View{
	
	public ECloudTopicListItemView(Context context) {
		super(context);
	}
}
