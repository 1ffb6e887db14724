/*
 * Course-book shelf bean that either wraps an existing bean or starts empty, and builds its
 * download resource from its own id, name and download URL.
 */
package com.dorvetra.ecloud.bean;

import com.dorvetra.service.download.DownloadResouceBean;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;

public class ECloudBook extends DorveTraShelfBean {
	private static final long serialVersionUID = 1L;
	
	public ECloudBook(DorveTraBean xbb){
		super(xbb);
	}
	
	public ECloudBook(){
		super(null,null);
	}
	
	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		DownloadResouceBean drb = new DownloadResouceBean(getOrid(),getName(),getDownUrl(),2);
		return drb;
	}

}
