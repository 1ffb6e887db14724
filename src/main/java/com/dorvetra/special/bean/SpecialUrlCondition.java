/*
 * Plain holder for the parameters of a batched resource fetch: resource type, the name of the JSON
 * object to read, topic type, a single item's orid, batch size and start offset, a total count,
 * and a select mode chosen from the SELECT_ values. Nothing here changes one field based on
 * another; every value is set through the constructors or setters.
 */
package com.dorvetra.special.bean;

/**  
 * @Title: SpecialUrlCondition.java
 * @Package com.dorvetra.special.bean
 * @Description: 本页面下载条件bean
 *  
 */
public class SpecialUrlCondition {
	public static int SELECT_DISCOUNT =0;
	public static int SELECT_LIMITFREE =1;
	public static int SELECT_FREE =2;
	public static int SELECT_ALL =3;
	
	// 资源类型 1105绘本 1104主题   1102视频
	private int resType = -1;  
	//下载获取jsonobject的 name
	private String name = "";
	// 资源类别 1035童话 1036科学 1037百科 1038故事....
	private String topicType = "";
	private String Orid = "";      //单本的orid
	/**
	 * Defaults give batches of 12 starting at offset 0; nothing in this class advances start, so
	 * each further batch needs its own setStart call.
	 */
	private int limit = 12;        //每次下载条数
	private int start = 0;         //下载起始点
	/**
	 * No initializer, so total reads 0 until setTotal is called.
	 */
	private int total;
	
	private int select =SELECT_DISCOUNT;
		
	/**
	 * This constructor leaves select at SELECT_DISCOUNT (0) and orid at "".
	 */
	public SpecialUrlCondition(int resType, String name, String topicType) {
		super();
		this.resType = resType;
		this.name = name;
		this.topicType = topicType;
	}
	
	/**
	 * Same as the three-argument constructor but also sets the select mode, e.g. SELECT_ALL (3).
	 */
	public SpecialUrlCondition( int resType, String name, String topicType,int select) {
		super();
		this.resType = resType;
		this.name = name;
		this.topicType = topicType;
		this.select =select;
	}
	
	public void setOrid(String Orid) {
		this.Orid = Orid;
	}
	public String getOrid() {
		return Orid;
	}
	
	//设置下载起点
	public void setStart(int start) {
		this.start = start;
	}
	//获取下载起点
	public int getStart() {
		return start;
	}
		
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
