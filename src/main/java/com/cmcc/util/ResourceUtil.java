package com.cmcc.util;

import android.content.Context;

/** Resources looked up by name (id 0 when absent). */
public class ResourceUtil {
	public static int getStringId(Context context, String name) {
		return id(context, name, "string");
	}

	public static int getId(Context context, String name) {
		return id(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return id(context, name, "layout");
	}

	/** The colour's value (black when absent). */
	public static int getColorId(Context context, String name) {
		int id = id(context, name, "color");
		return id == 0 ? 0xff000000 : context.getResources().getColor(id);
	}

	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
