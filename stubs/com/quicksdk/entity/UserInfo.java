// Stand-in for QuickSDK's user entity (com.quicksdk.entity.UserInfo): the signed-in channel user.
package com.quicksdk.entity;

public class UserInfo
{
	private String UID;
	private String userName;
	private String token;

	public String getUID()
	{
		return UID;
	}

	public void setUID(String uid)
	{
		this.UID = uid;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}
}
