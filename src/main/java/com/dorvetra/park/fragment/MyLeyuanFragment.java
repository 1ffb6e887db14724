/*
 * Hosts the shared home function view, whose buttons open the content screens. onCreateView
 * detaches the HomeView instance from any earlier parent, wraps it in a new RelativeLayout and
 * adds the audio-playing animation. onFunctionSelected maps a function id to a screen. onResume
 * and onPause switch the view's animation according to music playback.
 */
package com.dorvetra.park.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.audio.activity.XingAudioMainActivity;
import com.dorvetra.cinema.activity.XingVideoMainActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.huiben.activity.HuibenMainActivity;
import com.dorvetra.migu.R;
import com.dorvetra.paint.PaintGameAct;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ui.HomeView;
import com.dorvetra.dorvetra.activity.DorveTraMainActivity;

public class MyLeyuanFragment extends BaseFragment implements
		HomeView.FunctionListener, IHomeFragment {
	private HomeView mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = HomeView.getInstance(getActivity(), this);

		// A view that still has a parent cannot be added to another layout, so the reused instance
		// is first removed from its old one.
		ViewParent parent = mainView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(mainView);
		}
		RelativeLayout mainLayout = new RelativeLayout(getActivity());
		mainLayout.addView(mainView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		AudioPlayingAniUI.setup(getActivity().getApplicationContext(), mainLayout, Manager.getUiScale(getActivity()),0,0,0,0);
		return mainLayout;
	}

	@Override
	public void relaod() {
	}

	@Override
	public void onFunctionSelected(int id) {
		Intent intent = null;
		// Ids 10 and 15 open the same audio screen with the values 80 and 64, 14 only shows a
		// toast, and an id not listed does nothing.
		switch (id) {
		case 17:
			intent = new Intent(getActivity(), DorveTraMainActivity.class);
			break;
		case 13:
			intent = new Intent(getActivity(), HuibenMainActivity.class);
			break;
		case 12:
			intent = new Intent(getActivity(), PaintGameAct.class);
			break;
		case 14:
			Toast.makeText(getActivity(), "暂时不支持我的相册功能", Toast.LENGTH_SHORT)
					.show();
			mainView.setAnimating(true);
			break;
		case 10:
			XingAudioMainActivity.startCurActivity(getActivity(), 80);
			break;
		case 15:
			XingAudioMainActivity.startCurActivity(getActivity(), 64);
			break;
		case 11:
			intent = new Intent(getActivity(), XingVideoMainActivity.class);
			break;
		}
		// Only screens opened by an intent get the zoom transition; the audio screen is started
		// through its own method.
		if (intent != null) {
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);
		}
	}

	@Override
	public void onResume() {
		mainView.refreshHead();
		// setAnimating gets true when no player instance exists or it is not playing, and false
		// while its state is Playing.
		if (TingRetriever.peekInstance()== null  ||  TingRetriever.peekInstance().state != MusicService.PlayState.Playing) {
			mainView.setAnimating(true);
		}else {
			mainView.setAnimating(false);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Turns the animation off whenever the fragment leaves the foreground; onResume decides
		// again from the playback state.
		mainView.setAnimating(false);
		super.onPause();
	}

	@Override
	public String getTongjiPageName() {
		return "学习乐园-儿童";
	}

}
