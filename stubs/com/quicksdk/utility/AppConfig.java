// Stand-in for QuickSDK's config reader (com.quicksdk.utility.AppConfig): the channel settings
// that ship in the app's assets (assets/quicksdk.properties).
package com.quicksdk.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig
{
	/** The config file in assets */
	public static final String CONFIG_FILE = "quicksdk.properties";

	private static final AppConfig instance = new AppConfig();

	private final Properties config = new Properties();

	public static AppConfig getInstance()
	{
		return instance;
	}

	/**
	 * Reads the config file from the app's assets; QuickSdkApplication calls it first.
	 */
	public void init(Context context)
	{
		config.clear();
		try (InputStream in = context.getAssets().open(CONFIG_FILE))
		{
			config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e)
		{
			throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
		}
	}

	/**
	 * Returns null when the key is not in the config.
	 */
	public String getConfigValue(String key)
	{
		return config.getProperty(key);
	}

	public boolean isLandScape()
	{
		return Boolean.parseBoolean(getConfigValue("landscape"));
	}

	public int getChannelType()
	{
		return Integer.parseInt(getConfigValue("channel_type"));
	}

	public String getProductCode()
	{
		return getConfigValue("product_code");
	}
}
