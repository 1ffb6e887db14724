/*
 * Holds the linked filter items parsed from one server string and keeps their selections
 * consistent. Each change is pushed to every item through onFilterChange, and passes repeat while
 * any item moves its own selection. setData must run first to fill the items; setFilterInfo
 * applies a whole map of selections, and getString builds a label from the current choices.
 */
package com.dorvetra.park.bean;

import com.dorvetra.common.XbResourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**筛选器数据对象
 * 
 *
 */
public class FilterBean {
	/** 递归上限**/
	public int RECURSION_LIMIT = 100;
	private int resType = -1;//资源栏目
	private ArrayList<FilterItemBean> filterItems;
	private boolean useDefault = false;// 返回数据未定义,使用默认配置
	
	public FilterBean(int resType){
		this.resType = XbResourceType.checkOldType(resType);
		filterItems = new ArrayList<FilterItemBean>();
	}
	
	/**返回参数返回后，检查是否需要重新联动遍历筛选器
	 *@return 筛选器是否已完整
	 */
	private boolean refresh(int level){
		boolean isComplete = true;
		for(FilterItemBean fib : filterItems){
			for(FilterItemBean inner_fib : filterItems){
				String _result = inner_fib.onFilterChange(fib.getParamsName(), fib.getSelectedId());
				// The reply is "changedFlag,newId"; a second part other than Integer.MIN_VALUE
				// means this item moved its own selection, so another pass is needed to let the
				// other items react.
				if(!String.valueOf(Integer.MIN_VALUE).equals(_result.split(",")[1]))isComplete=false;
			}
		}
		//只在检查完整性不通过时才继续(避免无止境递归)
		if(!isComplete && level<RECURSION_LIMIT){
			// Passes stop once one adjusts nothing; after RECURSION_LIMIT passes the result stays
			// false.
			isComplete = refresh(level + 1);
		}
		return isComplete;
	}
	/**筛选器选择变化
	 * @param paramsName 筛选器名称
	 * @param selectedId 选择项的id
	 * @return 是否有筛选器发生改变
	 */
	public boolean onSelectedChange(String paramsName, int selectedId){
		boolean isChange = false;
		boolean complete = false;
		for(FilterItemBean fib : filterItems){
			String _result = fib.onFilterChange(paramsName, selectedId);
			if(!String.valueOf(Integer.MIN_VALUE).equals(_result.split(",")[1]))isChange=true;
			// The returned flag is whether any item swapped its option set (first part "1"), not
			// whether a selection moved.
			if("1".equals(_result.split(",")[0]))complete = true;
		}
		boolean _isComplete = false;
		if(isChange){
			_isComplete = refresh(0);
			if(!_isComplete){
			}
		}		
		return complete;
	}
	public int getResType() {
		return resType;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}
	public boolean isUseDefault() {
		return useDefault;
	}
	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}
	public boolean setData(String filterStr) {
		boolean isComplete = true;
		if(filterStr!=null&&!"".equals(filterStr)){
			// A lone "-" means no filter definition came back: useDefault is set and no items are
			// added.
			if(filterStr.equals("-")){
				useDefault = true;
			}else{
				// Items are separated by '|'; one that fails to parse is dropped.
				String[] params = filterStr.split("\\|");
				for(String temp : params){
					FilterItemBean item = new FilterItemBean();
					if(item.parserData(temp)){
						filterItems.add(item);
					}
				}
			}
			isComplete = refresh(0);
			if(!isComplete){
			}
		}else{
			isComplete = false;
		}
		return isComplete;
	}
	
	public ArrayList<FilterItemBean> getFilterItems() {
		return filterItems;
	}
/**相当于变相的复制filter
 */
	public boolean setFilterInfo(HashMap<String, Integer> m, int level) {
		// Only the first call seeds names missing from m with each item's default id, which is 0;
		// the recursive passes reuse the same map.
		if(level ==0){
			for(FilterItemBean fib : filterItems){
				if(!m.containsKey(fib.getParamsName())){
					m.put(fib.getParamsName(), fib.getDefaultId());
				}
			}
		}
		boolean isComplete = true;
		if(m!=null&&m.size()!=0){
			Set<String> keys = m.keySet();
			for(String key : keys){
				for(FilterItemBean fib : filterItems){
					String _result = fib.onFilterChange(key, m.get(key));
					if(!String.valueOf(Integer.MIN_VALUE).equals(_result.split(",")[1]))isComplete=false;
				}
			}
			// Repeats like refresh; the deepest call then writes each item's selectedId from the
			// map, 0 when the name is absent.
			if(!isComplete && level<RECURSION_LIMIT){
				isComplete = setFilterInfo(m, level + 1);
			}else{
				//调用设置的值没有问题。可以被使用上
				for(FilterItemBean fib : filterItems){
					Integer i = m.get(fib.getParamsName());
					fib.setSelectedId(i==null?0:i.intValue());
				}
			}
		}
		return isComplete;
	}
	public int getItemSize() {
		return filterItems.size();
	}
	public String getString(){
		StringBuilder sb = new StringBuilder();
		for(FilterItemBean fib : filterItems){
			String name = fib.getSelectedName();
			// An unselected item, or one whose selected name equals the escaped literal, shows its
			// alias instead; names "A" and "B" give "A/B".
			if(name==null||"\u5168\u90E8".equals(name))name = fib.getAlias();
			sb.append(name);
			sb.append('/');
		}
		// Drops the trailing '/'. With no items the label stays empty.
		if(sb.length()>0)sb.delete(sb.length()-1, sb.length());
		return sb.toString();
	}

}
