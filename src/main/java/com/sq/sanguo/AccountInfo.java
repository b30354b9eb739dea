/*
 * A plain holder for one account's name and password.
 */
package com.sq.sanguo;

/** One stored account, as sanguoConfig splits and joins them. */
public class AccountInfo {
	public String name;
	public String pass;
}
