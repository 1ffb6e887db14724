package com.dorvetra.bean;

/** 搜索条件 */
public class XbSearchCondition {

	/** 标准（非英文）资源类型 */
	private int category;
	/** 资源类型 */
	private int type;

	/** 年龄 */
	private int age = -1;
	/**
	 * -1 means no age limit. increaseAge and decreaseAge clamp the age between this and AGE_MAX.
	 */
	public static final int AGE_MIN = -1;
	public static final int AGE_MAX = 6;

	/** 性别 */
	private int gender = 3;
	/**
	 * gender and fee are bit sets: 1|2 = 3 means both are selected, and appendToUrl sends 3 as 0
	 * (no limit).
	 */
	public static final int GENDER_BOY = 1;
	public static final int GENDER_GIRL = 2;

	/** 收费类型 1免费 2收费 */
	private int fee = 3;
	public static final int FEE_FREE = 1;
	public static final int FEE_PRICED = 2;

	/** 开始位置 */
	private int start;
	/** 查询数据条数 */
	private int limit = 20;
	/** 总记录数 */
	private int total;
	
	/** 搜索关键字 */
	private String keyword;

	/** 排序方式 0 新作 1 热度 2 评分 */
	private int order = 0;
	public static final int ORDER_NEW = 0;
	public static final int ORDER_HOT = 1;
	public static final int ORDER_SCORE = 2;

	/** 获取种类 */
	public int getCategory() {
		return category;
	}

	/** 设置类型 */
	public void setCategory(int category) {
		this.category = category;
	}
	
	/** 获取资源类型 */
	public int getType() {
		return type;
	}

	/** 设置资源类型 */
	public void setType(int type) {
		this.type = type;
	}

	/** 获取年龄段 */
	public int getAge() {
		return age;
	}

	/** 设置年龄段 */
	public void setAge(int age) {
		this.age = age;
	}

	/** 根据范围增加年龄（默认最大至6岁） */
	public void increaseAge() {
		this.age++;
		if (this.age > AGE_MAX) {
			this.age = AGE_MAX;
		}
	}

	/** 根据范围减少年龄（默认最小至无限制） */
	public void decreaseAge() {
		this.age--;
		if (this.age < AGE_MIN) {
			this.age = AGE_MIN;
		}
	}

	/** 清除年龄段限制 */
	public void clearAge() {
		// Sets AGE_MIN (-1), the same no-limit value decreaseAge reaches.
		this.age = AGE_MIN;
	}

	/** 获取性别 0 不限 1 男 2 女 */
	public int getGender() {
		return gender;
	}

	/** 添加性别 0 不限 1 男 2 女 */
	public void addGender(int gender) {
		this.gender = this.gender | gender;
	}

	/** 删除性别 0 不限 1 男 2 女 */
	public void delGender(int gender) {
		this.gender = this.gender & (~gender);
	}

	/** 获取 资费 0 不限 1 免费 2 收费 */
	public int getFee() {
		return fee;
	}

	/** 添加资费 0 不限 1 免费 2 收费 */
	public void addFeeType(int fee) {
		this.fee = this.fee | fee;
	}

	/** 删除资费 0 不限 1 免费 2 收费 */
	public void delFeeType(int fee) {
		this.fee = this.fee & (~fee);
	}

	/** 获取关键字 */
	public String getKw() {
		return keyword;
	}

	/** 设置关键字 */
	public void setKw(String kw) {
		this.keyword = kw;
	}

	/** 获取搜索开始位置 */
	public int getStart() {
		return start;
	}

	/** 设置翻页 */
	public boolean setPage(int page) {
		// Page 0 resets total so a fresh search is counted again. Other pages are refused when
		// they start past total: with limit 20, page 2 and total 30, 40 > 30 returns false.
		if (page == 0) {// 从头开始时重置total
			total = 0;
			start = 0;
		} else {
			if (limit * page > total) {
				return false;
			}
			start = limit * page;
		}
		return true;
	}

	/** 获取搜索条数 */
	public int getLimit() {
		return limit;
	}

	/** 设置搜索条数 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/** 处理HTTP请求URL */
	public String appendToUrl(String url) {
		StringBuilder url1 = new StringBuilder(url);
		// Fields are joined by "_" in this fixed order, so the server parses them by position. For
		// example: type_category_age_gender_fee_start_limit_total_order.xml.
		url1.append(type).append("_").append(category).append("_").append(age)
				.append("_").append(gender == 3 ? 0 : gender).append("_")
				.append(fee != 3 ? fee : 0).append("_").append(start).append("_")
				.append(limit).append("_").append(total).append("_").append(order)
				.append(".xml");
		return url1.toString();
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**  获取排序 :0 新 1 热度 */
	public int getOrder() {
		return order;
	}

	/**  设置排序 :0 新 1 热度 */
	public void setOrder(int order) {
		this.order = order;
	}

	/** 年龄段 条件：全部 */
	public static final int CONDITION_ALL = 0;
}
