/*
 * UN_PAID is 0 and PAID is 1, the same values as AccountDetail's HAVE_NOT_PAID and HAVE_PAID.
 */
package com.kp56.d.model.account;

public class AccountDetailPayState {
	public static int UN_PAID = 0;

	public static int PAID = 1;

}
