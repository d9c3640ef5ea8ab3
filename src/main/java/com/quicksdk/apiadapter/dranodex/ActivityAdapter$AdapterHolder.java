package com.quicksdk.apiadapter.dranodex;

/**
 * Holder idiom: the instance is built when the holder class is first loaded.
 */
class ActivityAdapter$AdapterHolder
{
	private ActivityAdapter$AdapterHolder() {}
	
	/**
	 * The single shared ActivityAdapter.
	 */
	static ActivityAdapter instance = new ActivityAdapter();
}
