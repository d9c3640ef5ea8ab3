/*
 * Mutable holder for the outcome of a payment: a status code, its message and a trade number,
 * which toString joins on one line.
 */
package com.normerex.sdk.domain;

public class PayResult {
	/**
	 * Stays 0 until setStatusCode is called.
	 */
	private int statusCode;
	private String statusMsg;
	private String tradeNo;
	public int getStatusCode() {
		return statusCode;
	}
	public String getStatusMsg() {
		return statusMsg;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	@Override
	public String toString() {
		return "PayResult----statusCode = " + statusCode + ";statusMsg = " + statusMsg + ";tradeNo = " + tradeNo;
	}
	
}
