/*
 * Holds one picture-book resource: on top of XbResource it keeps a page orientation and three
 * per-page lists. The inherited parsing hooks fill them: parserList13Data reads the orientation
 * from the first comma field, and parserQita splits a backtick-delimited record into offset,
 * image-name and brief triples. getAudioUrl exposes the inherited play URL.
 */
package com.dorvetra.huiben.bean;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;

public class HuibenBean extends XbResource
{
	private static final long serialVersionUID = 2869583265291712464L;
	
	private int orientation = 0;
	/**
	 * imgs, offsets and pageBriefs grow together in parserQita, so index i in each refers to the
	 * same page.
	 */
	private ArrayList<String> imgs = new ArrayList<String>();
	private ArrayList<Integer> offsets = new ArrayList<Integer>();
	private ArrayList<String> pageBriefs = new ArrayList<String>();

	public HuibenBean(int resType)
	{
		super(resType);
	}
	
	public ArrayList<Integer> getOffsets()
	{
		return offsets;
	}
	
	public ArrayList<String> getImgs()
	{
		return imgs;
	}
	
	public ArrayList<String> getPageBriefs()
	{
		return pageBriefs;
	}

	public String getAudioUrl()
	{
		return getPlayUrl();
	}
	
	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {return null;}
	@Override
	public void parserList14Data(String info){}

	@Override
	public void parserList13Data(String info)
	{
		// A null info leaves orientation unchanged, and the current orientation is passed as
		// toInt's fallback for the first field.
		if(info != null)
		{
			String[] infos = info.split(",");
			if(infos.length > 0)
				setOrientation(StringUtil.toInt(infos[0], orientation));
		}
	}
	
	@Override
	public void parserQita(String qInfo)
	{
		qInfo = super.filterParserData(qInfo);
		
		String[] infos = qInfo.split("`");
		int len = infos.length;
		// Each page takes three fields, and adding 1 lets a last page that lacks its brief still
		// count. For example, "5`a`x`7`b" gives 5 fields and size (5+1)/3 = 2: page 0 gets offset
		// 5, image a and brief x; page 1 gets offset 7, image b and an empty brief because index 5
		// is past the end.
		int size = (len + 1) / 3;
		for(int i=0;i<size;i++)
		{
			if(i * 3 + 1 < len)
			{
				offsets.add(StringUtil.toInt(infos[i * 3], 0));
				// Builds the page image URL as IMG_URL_PREFIX + "hb/zw/" + name + ".jpg".
				imgs.add(new StringBuilder(IMG_URL_PREFIX).append("hb/").append("zw/").append(infos[i * 3 + 1]).append(".jpg").toString());
				if(i * 3 + 2 < len)
					pageBriefs.add(infos[i * 3 + 2]);
				else
					pageBriefs.add("");
			}
		}
	}
}
