// Stand-in for QuickSDK's order entity (com.quicksdk.entity.OrderInfo): what the game buys.
package com.quicksdk.entity;

public class OrderInfo
{
	private String cpOrderID;
	private String goodsName;
	private String goodsID;
	private int count;
	private double amount;
	private double price;
	private String extrasParams;

	public String getCpOrderID()
	{
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID)
	{
		this.cpOrderID = cpOrderID;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public void setGoodsName(String goodsName)
	{
		this.goodsName = goodsName;
	}

	public void setGoodsID(String goodsID)
	{
		this.goodsID = goodsID;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public double getAmount()
	{
		return amount;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public String getExtrasParams()
	{
		return extrasParams;
	}

	public void setExtrasParams(String extrasParams)
	{
		this.extrasParams = extrasParams;
	}
}
