/*
 * One order line with a comma-joined text form.
 */
package com.dorvetra.park.bean;

public class OrderItem {
	public int resType;
	public String resId;
	public String name;
	/**
	 * 显示的资源描述
	 */
	public String desc;
	/**
	 * 数量
	 */
	public int quality=1;
	public int price;
	
	@Override
	public String toString() {
		// Commas in name become '`' so the five fields stay separable, e.g. "1,r1,Pen,5,2".
		return resType+","+resId+","+name.replace(',', '`')+","+price+","+quality;
	}
}
