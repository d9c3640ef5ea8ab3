package com.quicksdk.apiadapter.dranodex;

class ExtendAdapter$AdapterHolder
{
	private ExtendAdapter$AdapterHolder() {}
	static ExtendAdapter instance = new ExtendAdapter();
}
