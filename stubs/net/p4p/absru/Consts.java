/*
 * Stand-in for the in-app billing library's constants (the store is outside the app and is not
 * rebuilt here). Only the values that the app names.
 */
package net.p4p.absru;

public class Consts {
	public enum PurchaseState { PURCHASED, CANCELED, REFUNDED }

	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
