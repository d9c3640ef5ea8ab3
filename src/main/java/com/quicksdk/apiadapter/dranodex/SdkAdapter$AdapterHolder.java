package com.quicksdk.apiadapter.dranodex;

/**
 * Holder idiom for the lazy singleton.
 */
class SdkAdapter$AdapterHolder
{
	private SdkAdapter$AdapterHolder() {}
	
	/**
	 * The single shared SdkAdapter.
	 */
	static SdkAdapter instance = new SdkAdapter();
}
