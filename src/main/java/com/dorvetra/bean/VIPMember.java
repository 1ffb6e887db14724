/*
 * Serializable record of one VIP membership: id, name, brief, expiration, price.
 */
package com.dorvetra.bean;

import java.io.Serializable;

public class VIPMember implements Serializable{
	
	private static final long serialVersionUID = 48553622910370753L;
	
	public int id;
	public String name;
	public String brief;
	public long expiration;
	public int price;
}
