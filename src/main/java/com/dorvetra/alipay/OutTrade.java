package com.dorvetra.alipay;

import cn.tallenix.xbook.util.StringUtil;

/**
 * 向服务器申请外部交易号的订单信息
 */
public class OutTrade {
	private final long suberId;
	/**
	 * Fixed at construction, so the signed time matches the time sent however late createSign
	 * runs.
	 */
	private final long time = System.currentTimeMillis();
	private final float money;
	private final int type;
	private final int memberId;
	private final String goodsId;
	private final String addr;
	private String sign;
	private String outTradeNo;

	public OutTrade(long suberId, float money, int type, int memberId, String goodsId, String addr) {
		this.suberId = suberId;
		this.money = money;
		this.type = type;
		this.memberId = memberId;
		this.goodsId = goodsId;
		this.addr = addr;
	}

	/** 订单签名：用户、时间、金额（分）、类型 */
	public String createSign() {
		// The amount is cast to int, truncating part-fen amounts (12.5 gives 1250). memberId,
		// goodsId and addr are not signed.
		return StringUtil.MD5("YOUR_SIGN_SALT`" + suberId + "*" + time + "*" + (int) getMoney() + "*" + type);
	}

	public long getSuberId() {
		return suberId;
	}

	public long getTime() {
		return time;
	}

	/** 金额（分） */
	public float getMoney() {
		// The stored money is multiplied by 100, for example 1.5 gives 150.0.
		return money * 100;
	}

	public int getType() {
		return type;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getAddr() {
		return addr;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
