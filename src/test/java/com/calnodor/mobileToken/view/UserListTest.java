/*
 * Runs the user list screen under Robolectric with two saved users and checks the rows it shows.
 * It then checks that tapping a row records its position and opens the OTP screen, and that the
 * add and delete buttons open their own screens.
 */
package com.calnodor.mobileToken.view;

import static com.calnodor.mobileToken.view.Users.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.mobileToken.bean.FunctionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserListTest {

	/**
	 * Takes the next activity the screen started and returns its class name; each call moves on to
	 * the next one, so each assertion checks the click just before it.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listsUsersAndOpensTheirScreens() throws Exception {
		Users.save(Users.user("alice", "0"), Users.user("bob", "2"));
		UserList screen = Robolectric.buildActivity(UserList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView01);
		// Lays out the list's rows so getChildAt can reach them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		// Row 1 is bob, the second user saved, so the list keeps the saved order.
		assertEquals("bob", ((TextView) list.getChildAt(1).findViewById(R.id.user_name)).getText());
		assertEquals("bob Co.", ((TextView) list.getChildAt(1).findViewById(R.id.user_company)).getText());

		shadowOf(list).performItemClick(1);
		// Tapping position 1 stores index 1 in FunctionBean.
		assertEquals(1, FunctionBean.getIndex());
		assertEquals(OTP.class.getName(), started(screen));
		click(screen, R.id.addUser);
		assertEquals(UserAdd.class.getName(), started(screen));
		click(screen, R.id.deleUser);
		assertEquals(UserDele.class.getName(), started(screen));
	}
}
