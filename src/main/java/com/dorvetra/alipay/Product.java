package com.dorvetra.alipay;

/**
 * 可购买的商品
 */
public class Product {
	public final String subject;
	public final String body;
	public final float price;
	public final float vipPrice;
	public final String id;

	public Product(String subject, String body, float price, float vipPrice, String id) {
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.vipPrice = vipPrice;
		this.id = id;
	}
}
