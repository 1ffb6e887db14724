/*
 * Describes a video resource whose type always carries the 0x60 bits, holding its own summary and
 * reading play type and play params from comma-separated list data.
 */
package com.dorvetra.cinema.bean;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

import cn.lib.core.util.NumberParser;

public class VideoBean extends XbResource
{
	private static final long serialVersionUID = -6591767596357700955L;
	
	public VideoBean(int resType)
	{
		// OR-ing sets the 0x60 bits and keeps the rest, so resType 1 becomes 97 and 3 becomes 99.
		super(resType | 0x60);
	}

	private String summary;
	@Override
	public String getSummary() 
	{
		return summary;
	}
	
	@Override
	public void setSummary(String summary) 
	{
		this.summary = summary;
	}
	

	@Override
	public String getPointStr()
	{
		return NumberParser.format(getPoint());
	}
	
	@Override
	public DownloadResouceBean getDownloadResouceBean() 
	{
		return null;
	}
	
	@Override
	public void parserList13Data(String data)
	{
		// Only the first field is needed; a second becomes the play params, and any further fields
		// are ignored.
		String[] ds=data.split(",");
		setVideoPlayType(NumberParser.parseInt(ds[0],0));
		if(ds.length>=2)setVideoPlayParams(ds[1]);
	}

	@Override
	public void parserList14Data(String data) {}

	@Override
	public void parserQita(String data)
	{
		super.filterParserData(data);
	}
}
