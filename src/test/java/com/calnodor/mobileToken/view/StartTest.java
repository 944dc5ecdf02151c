/*
 * Resolves the launcher's intent for the app package and starts the class it names, then checks
 * that it is Main on its first start, with the confirm-password label showing, and prints the
 * label and button texts.
 */
package com.calnodor.mobileToken.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does: the README's start command runs this class alone. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so the test follows whatever activity the
		// manifest marks as the entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by name and narrowed to Activity so Robolectric can build it from
		// the same intent.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(screen, launch).setup().get();

		assertEquals(Main.class, main.getClass());
		assertEquals("Confirm password", Users.text(main, R.id.comfirm_pwd));
		// Printed so a run of this class alone shows the texts of the first screen.
		System.out.println("Started " + screen.getSimpleName() + ": " + Users.text(main, R.id.comfirm_pwd)
				+ ", buttons " + Users.text(main, R.id.verifyPwd) + " / " + Users.text(main, R.id.mainexit));
	}
}
