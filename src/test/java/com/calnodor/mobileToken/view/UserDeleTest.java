/*
 * Deletes users through UserDele with two saved users: answering No keeps both rows and both saved
 * users, and answering Yes removes the first and saves the remaining one.
 */
package com.calnodor.mobileToken.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDeleTest {

	private static void answer(ListView list, int button) {
		// Always taps row 0, so the second answer deletes whichever user is first at that moment.
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Delete this user?", shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// Runs the queued main-thread work left by the click so the deletion and rebuild finish
		// before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
	}

	@Test
	public void deletesAUserOnYesOnly() throws Exception {
		Users.save(Users.user("alice", "0"), Users.user("bob", "0"));
		Robolectric.buildActivity(UserList.class).setup();
		UserDele screen = Robolectric.buildActivity(UserDele.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView01);

		answer(list, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, Users.saved().size());

		answer(list, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		// After alice is deleted, bob moves to row 0.
		assertEquals("bob", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText());
		assertEquals(1, Users.saved().size());
		assertEquals("bob", Users.saved().get(0).getUserName());
	}
}
