package com.weldadex.mediaplay;

import android.app.Activity;
import android.view.View;

/** One part of the player's overlay, bound to its view; initialData runs for each new item. */
public abstract class Control {
	protected final Activity mContext;
	protected final VideoPlayerActivity root;
	protected final View view;

	protected Control(Activity context, VideoPlayerActivity root, View view) {
		this.mContext = context;
		this.root = root;
		this.view = view;
		// initialView runs inside this constructor, before a subclass's own field initializers
		// have run.
		initialView();
	}

	protected abstract void initialView();

	protected abstract void initialData();
}
