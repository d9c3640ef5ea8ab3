/*
 * Holds one static GameRoleInfo shared by all callers and reads its server ID, role ID and level
 * as strings.
 */
package com.quicksdk.apiadapter.dranodex;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the last role the game reported, for the login/level logs and the pay order.
 */
public class CheckGameRoleInfo
{

	/**
	 * The last non-null role; a call with null (e.g. a pay without role info) keeps it.
	 */
	private static GameRoleInfo gameRoleInfo;

	public static void setGameRoleInfo(GameRoleInfo roleInfo)
	{
		if (roleInfo != null)
		{
			gameRoleInfo = roleInfo;
		}
	}

	/**
	 * 角色所在区服ID，没有时返回空串
	 */
	public static String getServerID()
	{
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getServerID());
	}

	/**
	 * 角色ID，没有时返回空串
	 */
	public static String getGameRoleID()
	{
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getGameRoleID());
	}

	/**
	 * 角色等级，没有时返回空串
	 */
	public static String getGameRoleLevel()
	{
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getGameUserLevel());
	}

	/**
	 * Both a missing role and a null field come back as an empty string, so these getters never
	 * return null.
	 */
	private static String check(String value)
	{
		return value == null ? "" : value;
	}
}
