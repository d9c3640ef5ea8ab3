// Stand-in for QuickSDK's error-report node enum (com.quicksdk.ex.ExNode): the step an error came from.
package com.quicksdk.ex;

public enum ExNode
{
	INIT, LOGIN, LOGOUT, PAY, EXIT
}
