/*
 * Adds a user on one screen: addUser checks that a name and a URL were typed, downloads the token
 * through FileUtility.getToken, renames it with the typed name and appends it to the shared user
 * list. The whole list is then written to settings.dat and the screen returns to UserList. Each
 * failure leaves the screen open with a message for its kind of error, and the list unchanged
 * except when saving fails after the append.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import nanoxml.XMLParseException;

/**
 * Downloads a token by its URL and adds it, under the typed user name, to the user list.
 */
public class UserAdd extends Activity {
	EditText userName, address;
	Button http, back;
	TextView message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useradd);
		setTitle(R.string.UserAdd);
		userName = (EditText) findViewById(R.id.userName);
		address = (EditText) findViewById(R.id.address);
		message = (TextView) findViewById(R.id.message);
		http = (Button) findViewById(R.id.http);
		http.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addUser();
			}
		});
		back = (Button) findViewById(R.id.Back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
	}

	void addUser() {
		String name = userName.getText().toString().trim();
		String url = address.getText().toString().trim();
		// The name is checked before the URL, so with both empty only the missing-name message
		// shows.
		if (name.length() == 0) {
			message.setText(R.string.NoUser);
			return;
		}
		if (url.length() == 0) {
			message.setText(R.string.NoURL);
			return;
		}
		try {
			FileBean user = FileUtility.getToken(url);
			// The typed name replaces whatever user name came with the downloaded token.
			user.setUserName(name);
			FunctionBean.getUserList().add(user);
			// Rewrites the full list, not only the new user; if this throws, the user is already
			// in the in-memory list but not on disk.
			FileUtility.saveUsers(openFileOutput("settings.dat",
					Context.MODE_PRIVATE));
			back();
		} catch (MalformedURLException e) {
			// These three exceptions are IOException subclasses, so they must be caught before the
			// combined catch below or their own messages would never show.
			message.setText(R.string.URLError);
		} catch (FileNotFoundException e) {
			message.setText(R.string.FileNotFoundException);
		} catch (SocketTimeoutException e) {
			message.setText(R.string.SocketTimeoutException);
		} catch (NegativeArraySizeException e) {
			// A negative array size raised while reading the token is reported as a bad file.
			message.setText(R.string.FileError);
		} catch (IOException | XMLParseException e) {
			message.setText(R.string.DownloadFailure);
		}
	}

	void back() {
		finish();
		startActivity(new Intent(this, UserList.class));
	}
}
