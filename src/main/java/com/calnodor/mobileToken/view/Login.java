/*
 * Shows a password prompt. Pressing OK with text equal to SystemBean's password opens Main and
 * closes this screen, while Cancel simply closes it.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnodor.mobileToken.bean.SystemBean;

public class Login extends Activity implements View.OnClickListener {
	EditText password = null;
	Button ok = null;
	Button cancel = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ok = (Button)findViewById(R.id.ok);
        ok.setOnClickListener(this);
        cancel = (Button)findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        password = (EditText)findViewById(R.id.entry);
		// Clicks on the entry field also reach onClick, but they match neither button and do
		// nothing.
		password.setOnClickListener(this);
       
	}
	
	@Override
	public void onClick(View v) {
		SystemBean systemBean = new SystemBean();
		if(v == ok){
			// A wrong password gives no feedback; the screen simply stays open.
			if(password.getText().toString().equals(systemBean.getPassword())){
				// The intent is first built for UserAdd, and setClass then retargets it, so Main
				// is the activity that starts.
				Intent intent = new Intent(this, UserAdd.class);
        		intent.setClass(this, Main.class);
        		startActivity(intent);
        		this.finish();
			}
		}else if(v == cancel){
			this.finish();
		}
	}
}
