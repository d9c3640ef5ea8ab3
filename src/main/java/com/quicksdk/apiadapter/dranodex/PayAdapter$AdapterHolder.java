package com.quicksdk.apiadapter.dranodex;

/**
 * Holder idiom for the lazy singleton.
 */
class PayAdapter$AdapterHolder 
{
	private PayAdapter$AdapterHolder() {}

	/**
	 * The single shared PayAdapter.
	 */
	static PayAdapter instance = new PayAdapter();
}
