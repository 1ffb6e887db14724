/*
 * One filter of a FilterBean, whose offered options can depend on other filters' selections.
 * parserData splits a definition into option groups keyed by their conditions, and addData stores
 * each group and makes the first one current. onFilterChange records another filter's new value,
 * regetCurData picks the group whose conditions match, and the selection falls back to that
 * group's first id when it is no longer offered. getSelectedName reads the chosen name from the
 * current group.
 */
package com.dorvetra.park.bean;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class FilterItemBean {
	private String paramsName;
	private String alias;
	/**
	 * Condition map (other filter name to comma-separated ids) mapped to that group's id-to-name
	 * options, in parse order; equal condition maps share one key, so the later group replaces the
	 * earlier.
	 */
	private LinkedHashMap<HashMap<String, String>, LinkedHashMap<Integer, String>> datas = new LinkedHashMap<HashMap<String, String>, LinkedHashMap<Integer, String>>();
	private LinkedHashMap<Integer, String> curData;
	/**
	 * Stays Integer.MIN_VALUE until addData picks a first option.
	 */
	private int selectedId = Integer.MIN_VALUE;
	/**
	 * Current value of each other filter this item depends on; first filled from the first id in
	 * each condition of the group made current.
	 */
	private LinkedHashMap<String, Integer> filter;
	
	/**请注意string的解析
	 */
	public boolean parserData(String temp){
		boolean isParserSuccess = false;
		try{
			// Expected form is name/alias:content; a missing ':', '/' or '=', or an id that is not
			// a number, throws inside the try, so the method returns false.
			String[] nameAndContent = temp.split(":", 2);
			String[] alias = nameAndContent[0].split("/",2);
			setParamsName(alias[0]);
			setAlias(alias[1]);
			String content = nameAndContent[1];
			HashMap<String, String> filterMap = new HashMap<String, String>();
			int len = content.length();
			StringBuilder originSB = new StringBuilder();
			StringBuilder filterSB = new StringBuilder();
			boolean isOpenFilter = false;
			for(int i=0 ; i < len ; i++){
				if(content.charAt(i)=='['){
					if(isOpenFilter){
						originSB.append(filterSB);
						filterSB.delete(0, filterSB.length());
					}else{
						originSB.append(filterSB);
						filterSB.delete(0, filterSB.length());
						isOpenFilter = true;
					}
					filterSB.append(content.charAt(i));
				}else if(content.charAt(i)==']'){
					// Closing a condition first stores any pending option text under the previous
					// conditions and then starts a fresh map, so adjacent conditions such as
					// "[a=1][b=2]" collect into one map.
					if(isOpenFilter){
						if(originSB.length()>0){
							addData(filterMap, originSB.toString());
							originSB.delete(0, originSB.length());
							filterMap = null;
						}
						filterSB.append(content.charAt(i));
						String filterStr = filterSB.toString();
						filterSB.delete(0, filterSB.length());
						filterStr =	filterStr.replace("[", "");
						filterStr =	filterStr.replace("]", "");
						String filterAndValue[] = filterStr.split("=",2);
						if(filterMap==null)filterMap = new HashMap<String, String>();
						filterMap.put(filterAndValue[0], filterAndValue[1]);
						isOpenFilter = false;
					}else{
						if(i == len-1){
							originSB.append(filterSB).append(content.charAt(i));
							filterSB.delete(0, filterSB.length());
							addData(filterMap, originSB.toString());
							originSB.delete(0, originSB.length());
							filterMap = null;
						}else{
							filterSB.append(content.charAt(i));
						}
					}
				}else{
					// The last character flushes the pending text, so "[a=1]1,x,2,y" stores
					// {a="1"} with options 1→x and 2→y; content without brackets lands under the
					// starting empty map.
					if(i == len-1){
						originSB.append(filterSB).append(content.charAt(i));
						filterSB.delete(0, filterSB.length());
						addData(filterMap, originSB.toString());
						originSB.delete(0, originSB.length());
						filterMap = null;
					}else{
						filterSB.append(content.charAt(i));
					}
				}
			}
			// If no group is unconditioned and none has every condition listing id 0, an
			// unconditioned group merging all options is added, which regetCurData then uses as
			// its fallback.
			boolean isDefaultLevel = true;
			Set<HashMap<String, String>> keys = datas.keySet();
			for(HashMap<String, String> oneGroup : keys){
				if(oneGroup.size()!=0){
					Set<String> _keys = oneGroup.keySet();
					boolean b = true;
					for(String key:_keys){
						b = containsValue(0, oneGroup.get(key));
						if(!b)break;
					}
					if(b)isDefaultLevel = false;
				}else{
					isDefaultLevel = false;
				}
				if(!isDefaultLevel)break;
			}
			if(isDefaultLevel){
				LinkedHashMap<Integer, String> allData = new LinkedHashMap<Integer, String>();
				Collection<LinkedHashMap<Integer, String>> oo = datas.values();
				for(HashMap<Integer, String> tt : oo){
					Set<Integer> ll = tt.keySet();
					for(Integer l : ll){
						allData.put(l, tt.get(l));
					}
				}
				datas.put(new HashMap<String, String>(), allData);
			}
			isParserSuccess = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return isParserSuccess;
	}
	private void addData(HashMap<String, String> params,String originContent){
		if(originContent!=null&&originContent.indexOf(",")>=0){
			if(params==null)params = new HashMap<String, String>();
			LinkedHashMap<Integer, String> datum = new LinkedHashMap<Integer, String>();
			String data[] = originContent.split(",");
			int len = data.length;
			// Options come in id,name pairs; an odd count stores nothing.
			if(len%2==0){
				for(int i = 0; i<len ; i+=2)
					datum.put(Integer.valueOf(data[i]), data[i+1]);
				if(datas.size()==0){
					curData = datum;
					setSelectedId(curData.keySet().iterator().next());
					if(filter==null){
						filter = new LinkedHashMap<String, Integer>();
					}else{
						filter.clear();
					}		
					for(String o : params.keySet()){
						filter.put(o, Integer.valueOf(params.get(o).split(",")[0]));
					}
				}else{
					// A later group replaces the current one only while no conditions are recorded
					// and this group has some.
					if(filter == null||filter.size()==0){
						if(params.size()>0){
							curData = datum;
							setSelectedId(curData.keySet().iterator().next());
							if(filter==null){
								filter = new LinkedHashMap<String, Integer>();
							}else{
								filter.clear();
							}		
							for(String o : params.keySet()){
								filter.put(o, Integer.valueOf(params.get(o).split(",")[0]));
							}
						}
					}
				}
				datas.put(params, datum);
			}
		}
	}
	/**筛选器变化
	 * @param paramsName 筛选器名称
	 * @param selectedId 可选择项的id
	 * @return pram0:标识当前筛选器变化（返回1）还是未变化（返回0）
	 * 		param1：返回筛选器内部选择值的变化
	 *		= Integer.MIN_VALUE 选择的值未被调整
	 *		!= Integer.MIN_VALUE 选择的值被调整为该值
	 */
	public String onFilterChange(String paramsName, int selectedId) {
		StringBuilder r = new StringBuilder();
		int _r = Integer.MIN_VALUE;
		boolean isChange = false;
		// Only names already in filter are reacted to; a differing value is removed and put again,
		// which moves that name to the end of the LinkedHashMap's order.
		if(filter!=null&&filter.containsKey(paramsName)){
			//筛选器值变化
			if(filter.get(paramsName)!=selectedId){
				//首先重设筛选器值
				filter.remove(paramsName);
				filter.put(paramsName, selectedId);
				isChange = regetCurData();
				if(isChange){
					//尝试对筛选器当前select 进行调整 //selectedId 可以进行调整
					if(curData!=null&&curData.size()>0){
						// Returns e.g. "1,5" when the old selection is missing from the new
						// options and the first option's id is 5, "1,-2147483648" when it is still
						// offered, and "0,-2147483648" when the options did not change.
						if(!curData.containsKey(this.selectedId)){
							setSelectedId(curData.keySet().iterator().next());
							_r = this.selectedId;
						}
					}
				}
			}
		}else{
			isChange = false;
		}
		r.append(isChange?1:0).append(",").append(_r);
		return r.toString();
	}
	
	/**重新获取数据
	 * @return 是否发生改变
	 */
	private boolean regetCurData() {
		boolean isChange = false;
		if(filter!=null&&filter.size()!=0){
			LinkedHashMap<Integer, String> _curData= null;
			Set<HashMap<String, String>> keys = datas.keySet();
			for(HashMap<String, String> oneGroup : keys){
				int len = filter.size();
				// An unconditioned group is kept as the fallback; a group with as many conditions
				// as filter wins at once when each filter value appears in its comma list, e.g.
				// filter {g=2} matches {g="1,2"}.
				if(oneGroup.size()==0){
					_curData = datas.get(oneGroup);
				}
				if(oneGroup.size()==len){
					Set<String> filterSet = filter.keySet();
					boolean b = true;
					for(String key : filterSet){
						if(oneGroup.containsKey(key)){
							b = containsValue(filter.get(key), oneGroup.get(key));
							if(!b)break;
						}else{
							b = false;
							break;
						}
					}
					if(b){
						_curData = datas.get(oneGroup);
						break;
					}
						
				}
			}
			// _curData replaces curData only when it is non-null and different; equals compares
			// the option maps by content, so an identical group counts as no change.
			if(_curData!=null&&curData==null){
				isChange = true;
				curData = _curData;
			}else if(_curData!=null&&!_curData.equals(curData)){
				isChange = true;
				curData = _curData;
			}
		}
		return isChange;
	}
	public String getParamsName() {
		return paramsName;
	}
	public void setParamsName(String paramsName) {
		this.paramsName = paramsName;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	
	public HashMap<Integer, String> getCurData() {
		return curData;
	}
	public void setCurData(LinkedHashMap<Integer, String> curData) {
		this.curData = curData;
	}
	public int getSelectedId() {
		return selectedId;
	}
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
	
	/**多选格式解析入口
	 */
	private boolean containsValue(int id,String text){
		boolean result = false;
		if(text!=null&&!"".equals(text)){
			String[] filters = text.split(",");
			//一定要有等于条件
			for(String s : filters){
				// Matches whole entries only: id 2 is found in "1,2" but not in "12"; null or
				// empty text gives false.
				if(s.equals(String.valueOf(id))){
					result = true;
					break;
				}
			}
		}
		return result;
	}
	public String getSelectedName() {
		if(curData!=null)
			return curData.get(Integer.valueOf(selectedId));
		else
			return null;
	}
	public int getDefaultId() {
		return 0;
	}
	
}
