/*
 * Lists the current album's tracks, highlights the row at the retriever's current index, and sends
 * the tapped row's index to the music service. onAttach keeps the activity, which initView needs
 * for the UI scale. onCreateView inflates the layout and sizes it. onResume sets the title,
 * registers the receiver and builds a new adapter from the album. onPause unregisters the
 * receiver, so selection-change refreshes only arrive between resume and pause.
 */
package com.dorvetra.ting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.ting.activity.TingPlayAct;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.TingRetrieverReceiver;

import java.util.ArrayList;
import java.util.List;

public class TingPlayListFragment extends TingPlayFlipFragment implements
		AdapterView.OnItemClickListener {
	private static final long serialVersionUID = 2817485526052195950L;
	private ListView lv;
	/**
	 * Set in onAttach, which runs before onCreateView, so initView can read the UI scale from it.
	 */
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ting_fragment_play_list,
				null);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// Any null on this chain, such as a missing album, is caught, and the title is left
		// unchanged.
		try {
			((TingPlayAct) getActivity()).setTitle(TingRetriever.getInstance(getActivity()).getAlbum().getName(), true, false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Paired with the unregister in onPause, so the refresh callback only runs while the
		// fragment is resumed.
		cdRetrieverReceiver.register(getActivity());
		
		// A new adapter on every resume re-reads the album's items, so the list follows album
		// changes made while the fragment was paused.
		lv.setAdapter(new PlayListAdapter(getActivity()));
		super.onResume();
	}

	@Override
	public void onPause() {
		cdRetrieverReceiver.unregister(getActivity());
		super.onPause();
	}
	@Override
	public String getTongjiPageName() {
		return "音频播放-列表";
	}
	/**
	 * Takes its items from the album once, when it is built. Later changes reach the list only
	 * through a new adapter or a refresh of these rows.
	 */
	private class PlayListAdapter extends BaseAdapter{
		private List<AudioBean> items = null;
		private Context context = null;
		public PlayListAdapter(Context context){
			this.context = context;
			try {
				if(items == null){
					items = new ArrayList<AudioBean>();
					for (Object res : TingRetriever.getInstance(context).getAlbum().getItems()) {
						items.add((AudioBean)res);
					}
				}
			} catch (Exception e) {
				// If the album lookup throws, items becomes null, getCount returns 0 and the list
				// is empty.
				items = null;
			}
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// The position is reduced modulo the size; for example, position 5 with 3 items gives
			// index 2.
			return items == null ? null : items.get(position % items.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Stays null, and is returned as null, when there is no item for this position.
			View view = null;
			AudioBean item = (AudioBean) getItem(position);
			if (item != null) {
				ViewHolder holder;
				// Inflates a row only when none is recycled, and keeps its child lookups in a
				// ViewHolder stored as the tag.
				if (convertView == null) {
					convertView = View.inflate(context,R.layout.ting_item_play_list, null);
					holder = new ViewHolder();
					holder.icon = convertView.findViewById(R.id.ting_item_play_list_img_playing);
					holder.name = ((TextView)convertView.findViewById(R.id.ting_item_play_list_tv_name));
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				// Every property is set in both branches because rows are recycled. A reused row
				// would otherwise keep the highlight of the row it showed before. The playing row
				// gets the orange text and the playing icon; the others get brown text and the
				// other icon.
				if(position==TingRetriever.getInstance(context).getCurrentIndex()){
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setBackgroundResource(R.drawable.ting_play_list_playing_icon);
					holder.name.setTextColor(0xFFF17926);
				}else{
					holder.name.setTextColor(0xFF916D4A);
					holder.icon.setBackgroundResource(R.drawable.ting_play_list_playing_icon_temp);
					holder.icon.setVisibility(View.VISIBLE);
				}
				holder.name.setText(item.getName());
				view = convertView;
			}
			return view;
		}
		class ViewHolder{
			View icon;
			TextView name;
		}
	}
	private TingRetrieverReceiver cdRetrieverReceiver;
	{
		cdRetrieverReceiver = new TingRetrieverReceiver(new TingRetrieverReceiver.CallBack() {
			@Override
			public void onSelectedChange() {
				((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
			}
		});
	}
	private void initView(View view) {
		// Each size is a design value times the scale. For example, scale 1.5 gives a list 825 px
		// tall, a top margin of 87 and side margins of 102.
		float scale = Manager.getUiTempScale(activity);
		lv = (ListView) view.findViewById(R.id.ting_fragment_play_list_lv_tings);
		lv.setOnItemClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (550 * scale));
		params.addRule(RelativeLayout.BELOW, R.id.ting_fragment_play_list_ll_tag);
		params.topMargin = ((int) (58 * scale));
		params.leftMargin = ((int) (68 * scale));
		params.rightMargin = ((int) (68 * scale));
		lv.setLayoutParams(params);
		
		// The tag row needs at least three children. The first child gets a 40x20 scaled box, and
		// the next two share one 20x20 params object; all three get 20 scaled margins on each
		// side.
		LinearLayout ll_tag = (LinearLayout)view.findViewById(R.id.ting_fragment_play_list_ll_tag);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int)(20*scale),(int)(20*scale));
		lparams.leftMargin = (int)(20*scale);
		lparams.rightMargin = (int)(20*scale);
		ll_tag.getChildAt(1).setLayoutParams(lparams);
		ll_tag.getChildAt(2).setLayoutParams(lparams);
		
		lparams = new LinearLayout.LayoutParams((int)(40*scale),(int)(20*scale));
		lparams.leftMargin = (int)(20*scale);
		lparams.rightMargin = (int)(20*scale);
		ll_tag.getChildAt(0).setLayoutParams(lparams);
	}

	/**
	 * A left flip asks for the play view; a right flip does nothing from this list.
	 */
	@Override
	public int checkLeftFlip() {
		return CHECK_RESULT_PLAY;
	}
	@Override
	public int checkRightFlip() {
		return CHECK_RESULT_NOTHING;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected row's position is sent as "index" to this version's MusicService.
		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
		intent.putExtra("index", position);
		Context mContext = getActivity();
		// Setting the class makes the intent start the service directly; the action string selects
		// the command.
		intent.setClass(mContext, com.dorvetra.ting.play.MusicService.class);
		mContext.startService(intent);
	}
	
}
