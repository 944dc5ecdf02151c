/*
 * Holds process-wide static state: the list of FileBean users, the index of the selected one, and
 * a string cha. Access to the selected user goes through index, so setIndex must come first.
 */
package com.calnodor.mobileToken.bean;

import android.app.Activity;

import com.calnodor.mobileToken.view.FileUtility;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FunctionBean extends Activity {
	public static final String RECORD_STORE_NAME = "settings.dat";

	public static final String RECORD_STORE_NAME_PWD = "password.dat";

	public static FileBean fileBean = null;

	public static ArrayList<FileBean> userList = new ArrayList<FileBean>();

	public static int index = 0;
	
	public static String cha = "";

	public static String getCha() {
		return cha;
	}

	public static void setCha(String cha) {
		FunctionBean.cha = cha;
	}

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int index) {
		FunctionBean.index = index;
	}

	/**
	 * Throws IndexOutOfBoundsException when the list is empty or index lies outside it, e.g. index
	 * 2 with two users.
	 */
	public static FileBean getFileBean() {
		return userList.get(index);
	}

	public static void setFileBean(FileOutputStream fos, FileBean fileBean)
			throws FileNotFoundException, IOException {

		// Replaces the selected entry in place before calling FileUtility.saveUsers with fos.
		FunctionBean.userList.set(FunctionBean.index, fileBean);
		FileUtility.saveUsers(fos);
	}

	public static ArrayList<FileBean> getUserList() {
		return userList;
	}

	/**
	 * Swaps the list without resetting index, which may then point past its end.
	 */
	public static void setUserList(ArrayList<FileBean> userList) {
		FunctionBean.userList = userList;
	}

}
