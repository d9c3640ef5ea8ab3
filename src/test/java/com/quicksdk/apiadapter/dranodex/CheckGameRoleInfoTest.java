/*
 * Sets an empty role, then a full one followed by null, through CheckGameRoleInfo's static setter,
 * and reads the fields back.
 */
package com.quicksdk.apiadapter.dranodex;

import static org.junit.Assert.assertEquals;

import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;

/**
 * The role the adapter uploads and orders with: missing fields read as "", and a pay without role
 * info keeps the role the game reported before.
 */
public class CheckGameRoleInfoTest {

	@Test
	public void keepsTheLastReportedRole() {
		CheckGameRoleInfo.setGameRoleInfo(new GameRoleInfo());
		assertEquals("", CheckGameRoleInfo.getServerID() + CheckGameRoleInfo.getGameRoleID() + CheckGameRoleInfo.getGameRoleLevel());

		GameRoleInfo role = new GameRoleInfo();
		role.setServerID("3");
		role.setGameRoleID("hero");
		role.setGameUserLevel("12");
		CheckGameRoleInfo.setGameRoleInfo(role);
		// Null keeps the earlier role; the state is static, so it carries over between tests.
		CheckGameRoleInfo.setGameRoleInfo(null);
		assertEquals("3", CheckGameRoleInfo.getServerID());
		assertEquals("hero", CheckGameRoleInfo.getGameRoleID());
		assertEquals("12", CheckGameRoleInfo.getGameRoleLevel());
	}
}
