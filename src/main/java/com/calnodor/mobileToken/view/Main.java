/*
 * Protects the user list with a local password stored in password.dat. onCreate reads any stored
 * password through FileUtility.parsePwd and, if one exists, hides the confirmation field. Pressing
 * verify then either checks the entry against the stored password or, on first use, requires the
 * entry and confirmation to match, saves the password, and moves on. Both paths open UserList, and
 * both reading and writing also put the password into SystemBean.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.SystemBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Main extends Activity {
	TextView pwd_message, comfirm_pwd;
	EditText password, comfirmpassword;
	Button verifyPwd, mainexit;
	View.OnClickListener mainexitListener, verifyPwdListener;
	ArrayList<FileBean> userList = new ArrayList<FileBean>();
	int len=0;
	String pwd = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		pwd_message = (TextView) findViewById(R.id.pwd_message);
		password = (EditText) findViewById(R.id.password);
		comfirmpassword = (EditText) findViewById(R.id.comfirmpassword);

		comfirm_pwd = (TextView) findViewById(R.id.comfirm_pwd);

		verifyPwd = (Button) findViewById(R.id.verifyPwd);
		mainexit = (Button) findViewById(R.id.mainexit);

		mainexitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				onDestroy();
			}
		};

		verifyPwdListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PwdOperate();
			}
		};

		verifyPwd.setOnClickListener(verifyPwdListener);
		mainexit.setOnClickListener(mainexitListener);
		try {
			// On first run openFileInput throws FileNotFoundException. The catch leaves pwd at its
			// initial value, so the set-password path is used.
			pwd = getPwd(this, openFileInput("password.dat"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// This compares references. It is false only while pwd still holds the "" literal, which
		// happens when the file could not be opened. Any string returned by parsing counts as a
		// stored password.
		if (pwd != "") {

			comfirm_pwd.setVisibility(View.GONE);
			comfirmpassword.setVisibility(View.GONE);

		}

	}

	void PwdOperate() {
		if (pwd != "") {
			// Entry text is trimmed before comparing, and writePwd stores trimmed text, so leading
			// and trailing spaces never matter.
			if (password.getText().toString().trim().equals(pwd)) {
				finish();
				Intent intent = new Intent(this, UserList.class);
				startActivity(intent);
			} else {
				pwd_message.setText(R.string.pwdError);
			}
		} else {
			// On first use, two equal entries are saved; two empty fields also count as equal.
			if (password.getText().toString().trim().equals(
					comfirmpassword.getText().toString().trim())) {
				writePwd(password.getText().toString().trim());

				finish();
				Intent intent = new Intent(this, UserList.class);
				startActivity(intent);
			} else {
				pwd_message.setText(R.string.pwdInconsistent);
			}
		}

	}

	/**
	 * SystemBean is updated before the file write. A failed write is only printed, so the
	 * in-memory password stays set even when the file is not written.
	 */
	void writePwd(String pwdMessage) {
		String data = FileUtility.createPwdXml(pwdMessage);
		SystemBean.setPassword(pwdMessage);
		try {
			FileUtility.writeSettings(data, openFileOutput(
					"password.dat", MODE_PRIVATE));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	String getPwd(Context context, FileInputStream pwddata) {
		String pwd = "";
		try {
			pwd = FileUtility.parsePwd(pwddata);
			SystemBean.setPassword(pwd);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			len = 0;
		}
		return pwd;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity. Returning false reports the key event as not handled.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}
}
