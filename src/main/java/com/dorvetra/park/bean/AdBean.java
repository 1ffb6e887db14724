/*
 * Holds one ad as an XbResource; parserList13Data is the only parse hook that stores anything,
 * filling the ad type and id, and no download bean is offered.
 */
package com.dorvetra.park.bean;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

public class AdBean extends XbResource {
	private static final long serialVersionUID = -1438844196881914583L;
	public AdBean(int resType) {
		super(resType);
	}
	@Override
	public void parserList13Data(String str) {
		if(str!=null){
			// Splits at the first comma: "3,x,y" gives adType 3 and adId "x,y"; a type that is not
			// a number becomes 0, and input without a comma changes nothing.
			int index=str.indexOf(',');
			if(index>-1) {
				String adtype=str.substring(0,index);
				try{
					adType=Integer.parseInt(adtype);
				}catch(NumberFormatException e){
					adType=0;
				}
				adId=str.substring(index+1);
			}
		}
	}

	@Override
	public void parserList14Data(String str) {
		
	}

	@Override
	public void parserQita(String qitaStr) {

	}
	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}
	private int adType;//广告类型
	private String adId;//广告的主键
	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	
	
}
