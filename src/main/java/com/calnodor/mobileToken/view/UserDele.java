/*
 * Shows every user's name and company in a list. Tapping a row opens a Yes/No dialog, and only Yes
 * removes that user from the shared list, writes the list to settings.dat and rebuilds the rows.
 * Rows are built in list order, so a row's position is also the user's index in FunctionBean's
 * list, which deleteUser depends on.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the users; a tapped user is deleted once the question is answered Yes.
 */
public class UserDele extends Activity {
	ListView list;
	Button back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userdele);
		setTitle(R.string.UserDele);
		list = (ListView) findViewById(R.id.ListView01);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(UserDele.this)
						.setTitle(R.string.Question)
						.setMessage(R.string.QuestionText)
						.setPositiveButton(R.string.Yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										deleteUser(position);
									}
								}).setNegativeButton(R.string.No, null).show();
			}
		});
		back = (Button) findViewById(R.id.Back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				startActivity(new Intent(UserDele.this, UserList.class));
			}
		});
		showUsers();
	}

	void deleteUser(int position) {
		// Removes by index; this holds only while the rows shown match the list order that
		// showUsers built.
		FunctionBean.getUserList().remove(position);
		try {
			FileUtility.saveUsers(openFileOutput("settings.dat",
					Context.MODE_PRIVATE));
		} catch (IOException e) {
			// A failed save is only printed: the user is gone from memory but stays in
			// settings.dat until the next successful save.
			e.printStackTrace();
		}
		// Builds a fresh adapter so row positions match the shortened list again.
		showUsers();
	}

	void showUsers() {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (FileBean user : FunctionBean.getUserList()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("user_name", user.getUserName());
			map.put("user_company", user.getCompany());
			rows.add(map);
		}
		// The keys map each row's values, in order, to the user_name and user_company views of the
		// user row layout.
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.user,
				new String[] { "user_name", "user_company" }, new int[] {
						R.id.user_name, R.id.user_company }));
	}
}
