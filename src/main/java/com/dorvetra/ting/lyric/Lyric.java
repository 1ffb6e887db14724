/*
 * Holds timed lyric sentences and finds the one that covers a playback time. init turns the parsed
 * lines into sentences. When any line has timestamps, it sorts them by start time. It then makes
 * each sentence end just before the next one starts, sets isSync and initDone, and notifies the
 * listener. clear empties the list and also notifies it.
 */
package com.dorvetra.ting.lyric;

import cn.tallenix.yclrc.bean.LrcLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Lyric implements Serializable{
	private static final long serialVersionUID = 7707430847636024688L;
	public List<Sentence> list = new ArrayList<Sentence>();
	/**
	 * Returns the first sentence whose range covers time plus offset, or Integer.MIN_VALUE if none
	 * does; with offset 500, time 1000 is looked up as 1500.
	 */
	int getNowSentenceIndex(long time){
		int lineIndex=Integer.MIN_VALUE;
		for (int i = 0; i < list.size(); i++) {
			Sentence sen = list.get(i);
			if (sen.isInTime(time + offset)) {
				lineIndex = i;
				break;
			}
		}
		return lineIndex;
	}
	public boolean isSync = true;// 是否带时间轴同步
	private int offset;
	public void adjustTime(int time) {
		// A lyric with exactly one sentence ignores offset changes.
		if (list.size()==1) {
			return;
		}else {
			offset+=time;
		}
	}
	private boolean initDone=false;
	private onLyricChangeListener callBack;
	public Lyric(onLyricChangeListener callBack) {
		this.callBack = callBack;
	}

	public void clear() {
		initDone=false;
		list.clear();
		isSync = true;
		callBack.onLyricChange();

	}
	public void init(ArrayList<LrcLine> lines) {
		list.clear();
		boolean hasHtToSort = false;
		// A line with times [1000, 5000] adds two sentences with the same text. A line without
		// times adds one sentence that starts at 0.
		for (final LrcLine line : lines) {
			ArrayList<Integer> times = line.getLineFromTimes();
			if(null!=times&&times.size()!=0){
				hasHtToSort =true;
				for (Integer LrcFromTime : times) {
					list.add(new Sentence(line.getLineContent(), LrcFromTime));
				}
				continue;
			}
			// 没有时间的句子从0开始
			list.add(new Sentence(line.getLineContent(), 0L));
		}
		if (hasHtToSort) {
			Collections.sort(list, new Comparator<Sentence>(){ 
				@Override
				public int compare(Sentence o1, Sentence o2) {
					// With equal start times, a sentence with empty text sorts first. Two empty
					// sentences compare as 0.
					if (o1.getFromTime() == o2.getFromTime()) {
						// 时间相同时，内容为空的句子排在前面
						if ("".equals(o1.getContent()) && "".equals(o2.getContent())) {
							return (int) (o1.getFromTime() - o2.getFromTime());
						} else if ("".equals(o1.getContent())) {
							return -1;
						} else {
							return 1;
						}
					}
					return (int) (o1.getFromTime() -o2.getFromTime());
				}
			});
		}
		int size=list.size();
		for (int i = 0; i < size; i++) {
			Sentence next = null;
			if(i+1<size)
				next = list.get(i+1);
			Sentence sen = list.get(i);
			// With starts 0, 1000 and 2500, the first two end at 999 and 2499. The last sentence's
			// end is set below.
			if(next!=null)
				sen.setToTime(next.getFromTime()-1);
		}
		//判断是否带时间轴同步
		Sentence last_sen = list.isEmpty() ? null : list.get(list.size()-1);
		// Lyrics without timestamps all start at 0, so their last sentence starts at 0 and isSync
		// becomes false. An empty list gives false too.
		if (last_sen!=null && last_sen.getFromTime()>0) {//最后一句有时间
			last_sen.setToTime(Integer.MAX_VALUE);
			isSync=true;//标记为带时间轴的歌词
		}else {	
			isSync=false;//标记为不带时间轴的歌词
		}
		setInitDone(true);
		callBack.onLyricChange();
	}
	public interface onLyricChangeListener{
		public void onLyricChange();
	}
	/**
	 * <p>
	 * 判断歌词是否初始化完成
	 * </p>
	 * @return
	 */
	public synchronized boolean isInitDone() {
		return initDone;
	}
	/**
	 * <p>
	 * 设置歌词初始化完成
	 * </p>
	 * @param initDone
	 */
	public synchronized void setInitDone(boolean initDone) {
		this.initDone=initDone;
	}
}
