package com.dorvetra.mine;

import com.dorvetra.park.activity.HomeActivity;
import com.dorvetra.park.fragment.MiguCommunityFragment;

/**
 * 咪咕版首页（开屏广告之后进入）
 */
public class MineActivity extends HomeActivity {

	/** 切到社区栏目：true为小组版块，false为家长课堂 */
	public void setCommunityMenuIndex(boolean group) {
		// Menu index 1 must be the community page, since the fragment is cast to
		// MiguCommunityFragment next.
		setCurrentMenuIndex(1);
		MiguCommunityFragment community = (MiguCommunityFragment) fragment;
		// A resumed page switches tab at once; otherwise the tab is only set.
		if (community.isResumed()) {
			community.uiChange(group ? 0 : 1);
		} else {
			community.setCurrentTab(group ? 0 : 1);
		}
	}
}
