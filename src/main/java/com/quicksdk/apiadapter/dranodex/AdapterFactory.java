/*
 * Hands QuickSDK the five adapters for this channel by returning each adapter class's shared
 * singleton. Every call therefore yields the same object, and state such as PayAdapter's pending
 * order is shared by all callers.
 */
package com.quicksdk.apiadapter.dranodex;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory 
{

	@Override
	public IActivityAdapter adtActivity() 
	{
		return ActivityAdapter.getInstance();
	}

	@Override
	public IExtendAdapter adtExtend() 
	{
		return ExtendAdapter.getInstance();
	}

	@Override
	public IPayAdapter adtPay() 
	{
		return PayAdapter.getInstance();
	}

	@Override
	public ISdkAdapter adtSdk() 
	{
		return SdkAdapter.getInstance();
	}

	@Override
	public IUserAdapter adtUser() 
	{
		return UserAdapter.getInstance();
	}

}
