package com.cmcc.security;

import android.content.Context;

/** Stands in for the SDK's class loader: classes come from the app's own class loader; null when absent. */
public class CmccInterface {
	public static Class<?> getClass(Context context, String name) {
		try {
			// true runs static initialisers on load. Only ClassNotFoundException becomes null;
			// other load errors propagate.
			return Class.forName(name, true, context.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
