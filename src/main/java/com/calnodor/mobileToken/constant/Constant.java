/*
 * Holds string keys for a Function group and an Action group; each group starts with its type
 * label (Function or Action) followed by its values. FUNCTION_LOGIN and ACTION_LOGIN share the
 * value "Login", so the strings alone cannot tell them apart.
 */
package com.calnodor.mobileToken.constant;

public class Constant {

	public static final String FUNCTION_TYPE = "Function";
	public static final String FUNCTION_USER = "User";
	public static final String FUNCTION_LOGIN = "Login";
	public static final String FUNCTION_SYSTEM = "System";
	public static final String FUNCTION_USERLIST = "UserList";

	public static final String ACTION_TYPE = "Action";
	public static final String ACTION_ADD = "Add";
	public static final String ACTION_MODIFY = "Modify";
	public static final String ACTION_DELE = "Dele";
	public static final String ACTION_SELECT_SINGLE = "Select_Single";
	public static final String ACTION_SELECT_ALL = "Select_All";
	public static final String ACTION_LOGIN = "Login";
	public static final String ACTION_LOGIN_CHECK = "Login_Check";
	public static final String ACTION_OTP_EXEC = "Generate_OTP";
	public static final String ACTION_EXIT = "Exit";
}
