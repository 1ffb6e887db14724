/*
 * Lists downloaded DorveTra shelf items through BaseAllAdapter and adds multi-selection with
 * deletion. selectIds holds the orid of each chosen item, while isAllSelected and hasSelected
 * summarize that list for the hosting screen. changeSelected, selectAll, clearSelected and
 * setSelectMode keep the three in step and refresh the edit bar when MyDownDorveTraActivity hosts
 * the adapter. deleteSelected removes the chosen records from the database, then from data, then
 * clears the selection. Item views receive this adapter as their selection interface, so they can
 * query and toggle selection themselves.
 */
package com.dorvetra.dorvetra.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.ui.ISelectInterface;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.activity.MyDownDorveTraActivity;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DownDorveTraAdapter extends BaseAllAdapter implements ISelectInterface {

	private boolean isAllSelected = false;
	private boolean hasSelected = false;

	private boolean isSelectMode = false;
	private ArrayList<String> selectIds;
	private Activity act;
	private DorveTraListItemUI.Callback dorveTraListItemCallback;

	public DownDorveTraAdapter(Activity act, 
			DorveTraListItemUI.Callback dorveTraListItemCallback,
			LoadingMoreUI.Callback loadingMoreCallback) {
		super(act, loadingMoreCallback);
		this.act = act;
		this.dorveTraListItemCallback = dorveTraListItemCallback; 
		selectIds = new ArrayList<String>();
	}

	@Override
	public void notifyDataSetChanged(){
		// The edit bar and footer text are refreshed only when hosted by MyDownDorveTraActivity;
		// the footer text depends on whether any data remains.
		if(act instanceof MyDownDorveTraActivity){
			((MyDownDorveTraActivity)act).refreshEditUI(false);
			if (hasData()) {
				getMoreUI().endLoading(false, "更多精彩，点击进入『互动绘本』看看吧~");
			} else {
				getMoreUI().endLoading(false, "没有内容哦,点击进入『互动绘本』看看吧~");
			}
		}
		// The base refresh runs after the edit UI update, so each selection change that calls
		// notifyDataSetChanged also redraws the list rows.
		super.notifyDataSetChanged();
	}

	@Override
	public synchronized boolean clearSelected() {
		this.selectIds.clear();
		isAllSelected = false;
		hasSelected = false;
		notifyDataSetChanged();
		return true;
	}

	@Override
	public synchronized boolean changeSelected(String id) {
		// Toggles id, returning false after removing it and true after adding it; the activity is
		// refreshed only when one of the two summary flags flips.
		boolean hasChange= false;
		if(selectIds.contains(id)){
			selectIds.remove(id);
			if(isAllSelected) {
				isAllSelected = false;
				hasChange = true;
			}
			
			if(selectIds.size() == 0) {
				hasSelected = false;
				hasChange = true;
			}
			
			if(hasChange && act instanceof MyDownDorveTraActivity){
				((MyDownDorveTraActivity)act).refreshEditUI(false);
			}
			
			return false;
		}else{
			selectIds.add(id);
			// Example: with 3 items and 2 already chosen, adding the third makes isAllSelected
			// true; the size comparison holds only while selectIds contains ids that are all
			// present in data.
			if(selectIds.size() == this.data.size()) {
				hasChange= true;
				isAllSelected = true;
			}
			if(!hasSelected) {
				hasChange= true;
				hasSelected = true;
			}

			if(hasChange && act instanceof MyDownDorveTraActivity){
				((MyDownDorveTraActivity)act).refreshEditUI(false);
			}
			return true;
		}
	}

	@Override
	public synchronized boolean isAllSelected() {
		return isAllSelected;
	}

	@Override
	public synchronized boolean selectAll() {
		// On empty data nothing changes; the method returns false in both cases.
		if(data.size()>0) {
			selectIds.clear();
			for(Object object : data) {
				// Every element of data is cast to XbResource to read its orid.
				selectIds.add(((XbResource)object).getOrid());
			}
			isAllSelected = true;
			hasSelected = true;
			notifyDataSetChanged();
		}
		
		return false;
	}

	@Override
	public synchronized boolean hasSeleted() {
		return hasSelected;
	}

	@Override
	public boolean hasData() {
		return super.hasData();
	}

	@Override
	public synchronized boolean isSelected(String id) {
		return selectIds.contains(id);
	}

	@Override
	public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;
		// Leaving select mode drops the selection; entering it keeps any ids already chosen.
		if(this.isSelectMode == false) {
			selectIds.clear();
			isAllSelected = false;
			hasSelected = false;
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isSelectMode() {
		return isSelectMode;
	}

	@Override
	public boolean deleteSelected() {
		// With nothing chosen, only the flags are reset and the list is refreshed; no database
		// call is made.
		if(selectIds.size() <= 0){
			hasSelected = false;
			isAllSelected = false;
			notifyDataSetChanged();
		}else{
			// data is changed only after the database delete reports success; on failure the
			// selection stays as it was and the failure toast is shown.
			if(Manager.getInstance().getDatabaseHelper().deleteShelfBooks(selectIds)){
				ArrayList<XbResource> deletes  = new ArrayList<XbResource>(selectIds.size());
				for(String selectId : selectIds){
					// Null and empty ids are skipped, and for each id only the first data item
					// with that orid is collected.
					if(selectId != null && !"".equals(selectId)){
						for(Object story : data){
							if(selectId.equals(((XbResource)story).getOrid())){
								// Every matching item is cast to DorveTraShelfBean, so data must
								// contain only that type.
								deletes.add((DorveTraShelfBean)story);
								break;
							}
						}
					}
				}
				
				selectIds.clear();
				hasSelected = false;
				isAllSelected = false;
				// Items are removed after the scan so that data is never modified while it is
				// being iterated.
				for(XbResource delete : deletes){
					data.remove(delete);
				}
				notifyDataSetChanged();

				Toast.makeText(act, "删除成功！", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(act, "删除失败！", Toast.LENGTH_LONG).show();
			}
		}
		
		// The result is false whether or not anything was deleted.
		return false;
	}

	@Override
	public IXbResUI getXbResUI(int type, boolean hasLeftPading) {
		IXbResUI ui = null;
		if (type == 48) {
			// Passes this adapter as the selection interface, where DorveTraAllAdapter passes
			// null.
			ui = new DorveTraListItemUI(act, uiScale, dorveTraListItemCallback, this); 
		} 
		if(ui != null && ui instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener)ui));
		}
		return ui;
	}
}
