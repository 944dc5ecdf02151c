/*
 * Shows the stored users in a list and sends the user to the add, delete or OTP screen. onCreate
 * builds the listeners, binds the list, then loads users from "settings.dat" through getUsersInfo.
 * getUsersInfo fills userList, shares it via FunctionBean and turns it into listItem rows for a
 * SimpleAdapter. Every navigation listener finishes this activity before starting the next one.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class UserList extends Activity{
	//声明对象引用
	Button addUser;			//添加用户按钮对象引用
	TextView addUserLable;	//添加用户标签
	Button deleUser;		//删除用户按钮对象引用
	TextView deleUserLable;	//删除用户标签
	Button exit;			//退出按钮对象引用
	TextView exitLable;		//退出标签
	View.OnClickListener addUserListener;//添加用户监听
	View.OnClickListener deleUserListener;
	View.OnClickListener exitListener;
	ImageView imgbtn;
	ArrayList<FileBean> userList = new ArrayList<FileBean>();
	SimpleAdapter listItemAdapter = null;
	int len = 0;
	ListView list = null;
	AdapterView.OnItemClickListener getOTPListener = null;
	ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//界面加载
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.userlist);
		setTitle(R.string.UserList);
		//实例化字段
		exitListener = new View.OnClickListener() {
			public void onClick(View v) {
				UserList.this.finish();
				UserList.this.onDestroy();
			}
		};
		addUserListener = new View.OnClickListener() {
			public void onClick(View v) {
				UserList.this.finish();
				Intent intent = new Intent(UserList.this, UserAdd.class);
				UserList.this.startActivity(intent);
			}
		};
		deleUserListener = new View.OnClickListener() {
			public void onClick(View v) {
				UserList.this.finish();
				Intent intent = new Intent(UserList.this, UserDele.class);
				UserList.this.startActivity(intent);
			}
		};
		getOTPListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saves the tapped row's position in FunctionBean before OTP starts; rows line up
				// with userList because listItem is built in the same index order.
				FunctionBean.setIndex(position);
				UserList.this.finish();
				Intent intent = new Intent(UserList.this, OTP.class);
				UserList.this.startActivity(intent);
			}
			
		};
		//实例化字段
		list = (ListView) findViewById(R.id.ListView01);
			try {
				// If settings.dat is missing, the exception is only printed, the list gets no
				// adapter and shows nothing, and the buttons are still wired below.
				this.getUsersInfo(this, this.openFileInput("settings.dat"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			list.setOnItemClickListener(getOTPListener);
				
		addUser = (Button) this.findViewById(R.id.addUser);
		addUser.setOnClickListener(addUserListener);
		deleUser = (Button) this.findViewById(R.id.deleUser);
		deleUser.setOnClickListener(deleUserListener);
		exit = (Button) this.findViewById(R.id.exit);
		exit.setOnClickListener(exitListener);
	}
	void getUsersInfo(Context context, FileInputStream fin){
		// userList starts empty in each new instance, so the first call parses the file; a later
		// call reuses the list held by FunctionBean and resets listItem so rows are not added
		// twice.
		if(userList.size() > 0){
			userList = FunctionBean.getUserList();
			listItem = new ArrayList<HashMap<String,Object>>();
		}
		else{
			try {
				userList = FileUtility.parse(fin);
				// Publishes the parsed list so it can be read back later through
				// FunctionBean.getUserList.
				FunctionBean.setUserList(userList);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				len = 0;
			}
		}
		len = userList.size();
		// One map per user, for example three users give three rows.
		for(int i = 0;i < len;i++){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("user_name", userList.get(i).getUserName());
			map.put("user_company", userList.get(i).getCompany());
			listItem.add(map);
		}
		// The key array and the view id array match by position, so user_name goes to
		// R.id.user_name and user_company goes to R.id.user_company.
		listItemAdapter = new SimpleAdapter(context, listItem, R.layout.user, new String[]{"user_name", "user_company"}, new int[]{R.id.user_name, R.id.user_company});
		list.setAdapter(listItemAdapter);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
