package com.calnodor.mobileToken.bean;

/**
 * The application's password, read from or written to password.dat by Main.
 */
public class SystemBean {

	public static String password = "";

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		SystemBean.password = password;
	}

}
