/*
 * Stand-in for the login/billing SDK's callback class: the SDK itself is not part of this
 * project. Each callback does nothing unless the caller overrides it.
 */
package com.dorrevik;

public abstract class CallbackListener {

	public void onLoginSuccess(String userName) {
	}

	/** Login failed or was cancelled. */
	public void onLoginError(DorrevikError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DorrevikError error, String orderNo) {
	}

	public void onMemberCenterBack() {
	}
}
