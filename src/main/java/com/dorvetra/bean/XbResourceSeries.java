/*
 * Represents a series whose constructor sets the 0x8000 bit, so getThumbUrl chooses the
 * multi-picture directories. Children, either XbResource or XbResourceBlock objects, are kept
 * sorted by od after addItems. The announced total comes from the first comma field of list
 * position 13. checkItemDownstate refreshes each child's download state from the database.
 */
package com.dorvetra.bean;

import cn.lib.core.util.NumberParser;

import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** 系列资源 */
public class XbResourceSeries extends XbResource {

	private static final long serialVersionUID = -6866786485289473039L;

	private int total = 0;
	private ArrayList<Object> items = new ArrayList<Object>();

	public XbResourceSeries(int resType) {
		super(resType | 0x8000);
	}

	/** 获取子单元数量 */
	public int getTotal() {
		// A total of 0 means the server gave none, so the count of loaded items is used instead:
		// with no total and 5 items this returns 5.
		return total == 0 ? items.size() : total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<Object> getItems() {
		return items;
	}

	public void addItem(Object item) {
		items.add(item);
	}

	public void addItems(ArrayList<Object> items) {
		// Sorts once after all items are added; addItem alone leaves the order as inserted.
		for (Object object : items) {
			addItem(object);
		}
		sortItems();
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}

	@Override
	public void parserList13Data(String data) {
		if (data == null) {
			return;
		}
		// Only the first comma field is used: "12,x" sets total to 12, and a non-numeric field
		// gives 0.
		String[] ret = data.split(",");
		if (ret.length > 0) {
			setTotal(NumberParser.parseInt(ret[0], 0));
		}
	}

	@Override
	public void parserList14Data(String name) {

	}

	/** 对items 进行排序 */
	public void sortItems() {
		try {
			Collections.sort(items, new Comparator<Object>() {

				public int compare(Object e1, Object e2) {
					// Ascending od by subtraction. An item that is not an XbResource, such as an
					// XbResourceBlock, throws ClassCastException, which is caught below and
					// printed rather than propagated.
					return ((XbResource) e1).getOd() - ((XbResource) e2).getOd();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parserQita(String name) {
		super.filterParserData(name);

	}

	/**
	 * 获取该系列作品下所有内容的下载状态
	 * 
	 * @param helper
	 */
	public void checkItemDownstate(DatabaseHelper helper) {
		// Plain resources are updated directly and blocks through each of their contents; items of
		// any other kind are skipped.
		if (getItems().size() > 0) {
			for (Object resource : getItems()) {
				if (resource instanceof XbResource) {
					((XbResource) resource)
							.setDownstate(XbResourceType.getDownstate(helper,
									((XbResource) resource).getResType(),
									((XbResource) resource)
											.getOrid()));
				} else if (resource instanceof XbResourceBlock) {
					for (XbResource resource1 : ((XbResourceBlock) resource)
							.getContents()) {
						resource1.setDownstate(XbResourceType.getDownstate(
								helper, resource1.getResType(), resource1.getOrid()));
					}
				}
			}
		}
	}

}
