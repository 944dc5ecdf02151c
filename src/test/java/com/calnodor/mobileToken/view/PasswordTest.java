/*
 * Checks the app password on Main through password.dat in the app's files directory. On a first
 * start a mismatched confirmation is refused and no file is written, while a match writes the file
 * and opens UserList. On a later start the confirm fields are hidden, a wrong password opens
 * nothing, and the right one opens UserList; Login then leads back to Main.
 */
package com.calnodor.mobileToken.view;

import static com.calnodor.mobileToken.view.Users.click;
import static com.calnodor.mobileToken.view.Users.text;
import static com.calnodor.mobileToken.view.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private static File passwordFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "password.dat");
	}

	private static Main startMain() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void firstStartSetsThePassword() {
		Main main = startMain();
		type(main, R.id.password, "secret");
		type(main, R.id.comfirmpassword, "other");
		click(main, R.id.verifyPwd);
		assertEquals("The two passwords differ", text(main, R.id.pwd_message));
		// The mismatch is refused before anything is written.
		assertFalse(passwordFile().exists());

		type(main, R.id.comfirmpassword, "secret");
		click(main, R.id.verifyPwd);
		assertTrue(passwordFile().exists());
		assertEquals(UserList.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartChecksThePassword() throws Exception {
		// Writes the password file the way the app does, so Main starts in its checking mode.
		FileUtility.writeSettings(FileUtility.createPwdXml("secret"), RuntimeEnvironment
				.getApplication().openFileOutput("password.dat", Context.MODE_PRIVATE));
		Main main = startMain();
		assertEquals(View.GONE, main.findViewById(R.id.comfirmpassword).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.comfirm_pwd).getVisibility());

		type(main, R.id.password, "wrong");
		click(main, R.id.verifyPwd);
		assertEquals("Wrong password", text(main, R.id.pwd_message));
		// No activity start is recorded after a wrong password.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		type(main, R.id.password, "secret");
		click(main, R.id.verifyPwd);
		assertEquals(UserList.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Login is checked on its own: the right entry starts Main.
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.entry, "secret");
		click(login, R.id.ok);
		assertEquals(Main.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
