// Stand-in for QuickSDK's channel adapter factory interface (com.quicksdk.apiadapter.IAdapterFactory),
// written from the channel adapter's @Overrides.
package com.quicksdk.apiadapter;

public interface IAdapterFactory
{
	IActivityAdapter adtActivity();

	IExtendAdapter adtExtend();

	IPayAdapter adtPay();

	ISdkAdapter adtSdk();

	IUserAdapter adtUser();
}
