package com.quicksdk.apiadapter.dranodex;

/**
 * Holds the single UserAdapter, created when getInstance first touches this class.
 */
class UserAdapter$AdapterHolder {
	static UserAdapter instance = new UserAdapter();

	private UserAdapter$AdapterHolder() {}
}
