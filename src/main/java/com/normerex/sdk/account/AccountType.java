/*
 * AccountStore.accountType starts as UserOfDefault; LoginTask sets UserOfXinYou after a password
 * login.
 */
package com.normerex.sdk.account;

/**
 * 
 * 【用户类型】<br/>
 */
public enum AccountType {
	UserOfDefault, UserOfXinYou, UserOfWechat, UserOfQQ
}
