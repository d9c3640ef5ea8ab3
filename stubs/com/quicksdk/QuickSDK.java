// Stand-in for QuickSDK's core object (com.quicksdk.QuickSDK): holds the game's notifiers, which the
// channel adapter calls, and loads the channel adapter named in the config.
package com.quicksdk;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

public class QuickSDK
{
	private static final QuickSDK instance = new QuickSDK();

	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;

	/** The channel adapter, loaded on first use */
	private IAdapterFactory adapterFactory;

	public static QuickSDK getInstance()
	{
		return instance;
	}

	/**
	 * Loads com.quicksdk.apiadapter.<quicksdk_channel_name>.AdapterFactory by reflection.
	 */
	synchronized IAdapterFactory adapter()
	{
		if (adapterFactory == null)
		{
			String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
			try
			{
				adapterFactory = (IAdapterFactory) Class.forName("com.quicksdk.apiadapter." + channel + ".AdapterFactory")
						.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException("no adapter for channel " + channel, e);
			}
		}
		return adapterFactory;
	}

	public QuickSDK setInitNotifier(InitNotifier initNotifier)
	{
		this.initNotifier = initNotifier;
		return this;
	}

	public InitNotifier getInitNotifier()
	{
		return initNotifier;
	}

	public QuickSDK setLoginNotifier(LoginNotifier loginNotifier)
	{
		this.loginNotifier = loginNotifier;
		return this;
	}

	public LoginNotifier getLoginNotifier()
	{
		return loginNotifier;
	}

	public QuickSDK setLogoutNotifier(LogoutNotifier logoutNotifier)
	{
		this.logoutNotifier = logoutNotifier;
		return this;
	}

	public LogoutNotifier getLogoutNotifier()
	{
		return logoutNotifier;
	}

	public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier)
	{
		this.switchAccountNotifier = switchAccountNotifier;
		return this;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier()
	{
		return switchAccountNotifier;
	}

	public QuickSDK setPayNotifier(PayNotifier payNotifier)
	{
		this.payNotifier = payNotifier;
		return this;
	}

	public PayNotifier getPayNotifier()
	{
		return payNotifier;
	}

	public QuickSDK setExitNotifier(ExitNotifier exitNotifier)
	{
		this.exitNotifier = exitNotifier;
		return this;
	}

	public ExitNotifier getExitNotifier()
	{
		return exitNotifier;
	}
}
