/*
 * Serializable holder for one payment order: the user and access token, product name, order number
 * and amount, a notify address, an extra value from the game side and the role level. Every field
 * is a String, including the amount, so any number format or range check falls to the code that
 * fills or reads it.
 */
package com.normerex.sdk.domain;

import java.io.Serializable;

/** 订单对象 */
public class Order implements Serializable{

	private String username;//用户名
	private String accessToken;//访问令牌
	private String orderName;//商品名称
	private String orderNo;//订单号
	private String orderMoney;//订单金额
	private String notifyUrl;//通知地址
	/**
	 * Passed on as is; this class puts no limit on its length or content.
	 */
	private String orderExtend;//CP方扩展参数
	private String roleLevel;//角色等级
	public String getAccessToken() {
		return accessToken;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public String getOrderExtend() {
		return orderExtend;
	}
	public String getOrderMoney() {
		return orderMoney;
	}
	public String getOrderName() {
		return orderName;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public String getUsername() {
		return username;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public void setOrderExtend(String orderExtend) {
		this.orderExtend = orderExtend;
	}
	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * The output includes the access token along with every other field.
	 */
	@Override
	public String toString() {
		return "Order [username=" + username + ", accessToken=" + accessToken
				+ ", orderName=" + orderName + ", orderNo=" + orderNo
				+ ", orderMoney=" + orderMoney + ", notifyUrl=" + notifyUrl
				+ ", orderExtend=" + orderExtend + ", roleLevel=" + roleLevel
				+ "]";
	}

}
