/*
 * Callbacks the host game passes to NGSdkManager.init to learn when init, payment, sign-in and
 * sign-out complete.
 */
package com.normerex.sdk;

import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.domain.SignInResult;

public interface NGInitListener {
	void onInitSuccess();

	void onPayFinish(PayResult payResult);

	void onSignInSuccess(SignInResult signInResult);

	void onSignOutSuccess();
}
