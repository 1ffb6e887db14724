package com.dorvetra.migu.bean;

/**
 * 订单查询的JSON应答，格式与SupportBossBean相同
 */
public class QueryOrderResultBean extends SupportBossBean {
}
