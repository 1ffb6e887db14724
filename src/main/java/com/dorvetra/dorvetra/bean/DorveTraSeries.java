/*
 * A series of type-48 items whose download states can be refreshed in bulk from the app's database
 * helper.
 */
package com.dorvetra.dorvetra.bean;

import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;

public class DorveTraSeries extends XbResourceSeries{
	private static final long serialVersionUID = -7119358382582789814L;

	public DorveTraSeries(){
		super(XbResourceType.getSeriesType(48));
	}
	
	public void clearXingbooks() {
		getItems().clear();
	}
	
	/**
	 * Each item's downstate is looked up by its resType and orid. Nothing changes when the list is
	 * empty or no DatabaseHelper is available. Every item must be an XbResource, or the cast
	 * throws ClassCastException.
	 */
	public void checkDorvetraDownState() {
		ArrayList<Object> xbs = getItems();
		if(xbs!=null && xbs.size()>0) {
			DatabaseHelper dh = AppServices.getInstance().getDatabaseHelper();
			if (dh != null) {
				for (Object o: xbs) {
					((XbResource)o).setDownstate(XbResourceType.getDownstate(dh,((XbResource)o).getResType(), ((XbResource)o).getOrid()));
				}
			}
		}
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}

}
