/*
 * Runs the video player's title bar. Back, share, directory, playback-speed and push-to-screen
 * clicks either go to the player activity root or open a popup that is built on first use.
 * initialView must run before initialData and before any click, because it finds the views and
 * registers this object as their listener. The popups are kept for reuse. hidePopupWindow, release
 * and notifyDataSetChanged reach them only once they exist. When a TV device is picked,
 * onPushScreen opens PushScreenActivity with the current item's name and URL.
 */
package com.weldadex.mediaplay;

import com.dorvetra.migu.R;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class VideoTitleBarControl extends Control implements IPushScreen,View.OnClickListener {

	private View back;
	private View share;
	private TextView lessonName;
	private View directory;
	private View pushScreen;
	
	private DirectoryMenu directoryMenu;
	private VideoPlayerSpeedMenu videoPlayerSpeedMenu;
	private View videoSpeedBody;
	private TextView mTvVideoSpeed;
	
	private SearchTvDeviceView searchTvDeviceView;
	
	protected VideoTitleBarControl(Activity context,VideoPlayerActivity root, View view) {
		super(context, root, view);
	}

	@Override
	public void initialView() {
		
		back = view.findViewById(R.id.ibtn_lesson_back);
		back.setOnClickListener(this);
		
		share = view.findViewById(R.id.ibtn_share);
		share.setOnClickListener(this);
		
		lessonName = (TextView) view.findViewById(R.id.tv_lesson_name);
		
		directory = view.findViewById(R.id.ibtn_directory);
		directory.setOnClickListener(this);
			
		videoSpeedBody = view.findViewById(R.id.video_speed_body);
		// When root reports no speed support, the control is hidden but still gets its listener,
		// so a click only happens if it is made visible again.
		if(!root.canPlaybackSpeed()) {
			videoSpeedBody.setVisibility(View.GONE);
		}
		videoSpeedBody.setOnClickListener(this);
			
		mTvVideoSpeed = (TextView) view.findViewById(R.id.video_speed);
		
		pushScreen = view.findViewById(R.id.btn_push_screen);
		
		pushScreen.setSelected(false);
		pushScreen.setOnClickListener(this);
		
	}

	@Override
	public void initialData() {
		lessonName.setText(root.getItemName());
	}

	@Override
	public void onClick(View v) {
		
		if(v == back) {
			// Finishing the hosting activity closes the whole player, not just this bar.
			mContext.finish();
		} else if(v == share) {
			// Auto-hide is cancelled and the float window closed before sharing or showing the
			// directory, so the bar and popup stay on screen together.
			root.cancelDelayHide();
			root.hideFloatWindow();
			root.share(root.getPlayItem());
		} else if(v == directory) {
			// Built once and reused, which lets notifyDataSetChanged reach the same menu later.
			if(directoryMenu == null) {
				directoryMenu = new DirectoryMenu(mContext,root);
			}
			
			directoryMenu.show(root.view);
			
			root.cancelDelayHide();
			
			root.hideFloatWindow();
		} else if(v == videoSpeedBody) {
			if(videoPlayerSpeedMenu == null) {
				videoPlayerSpeedMenu = new VideoPlayerSpeedMenu(mContext, new VideoPlayerSpeedMenu.SpeedChooseListener() {
					
					@Override
					public void onChoose(float speed) {
						// The label is the float plus "X", e.g. 1.5 shows "1.5X". A paused video
						// is started first, then given the chosen speed.
						mTvVideoSpeed.setText(speed+"X");
						if(!root.isPlaying()) {
							root.doPlay(true);
						}
						root.setPlaybackSpeed(speed);
					}
				});
			}

			videoPlayerSpeedMenu.showAsDropDown(mTvVideoSpeed);
			
		} else if(v == pushScreen) {
			if(searchTvDeviceView == null) {
				// Passing this as IPushScreen makes the device view call back into onPushScreen.
				searchTvDeviceView = new SearchTvDeviceView(mContext,this);
			}
			searchTvDeviceView.show(view);
		}
	}
	
	public void hidePopupWindow() {
		if(videoPlayerSpeedMenu != null) {
			videoPlayerSpeedMenu.dissmiss();
		}
	}
	
	@Override
	public void onPushScreen(boolean sameUDN) {
		PushScreenActivity.showActivity(mContext,root.getItemName(),root.getItemUrl());
	}
	
	public void release() {
		if(searchTvDeviceView != null) {
			searchTvDeviceView.release();
		}
	}

	public void notifyDataSetChanged() {
		if(null != directoryMenu){
			directoryMenu.notifyDataSetChanged();
		}
	}
	

}
