/*
 * Stand-in for the login/billing SDK's error: a code and a readable message.
 */
package com.dorrevik;

public class DorrevikError {

	public static final int CANCELLED = 1;
	public static final int NOT_PAID = 2;

	public final int code;
	public final String message;

	public DorrevikError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return message + " (" + code + ")";
	}
}
