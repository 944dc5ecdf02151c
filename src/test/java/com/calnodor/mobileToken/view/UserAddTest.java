/*
 * Adds users through UserAdd against a local token server that serves one token folder, starting
 * from one saved user. One test checks that a download appends the token under the typed name and
 * that UserList shows it. The other checks each failure message and that no user was added.
 */
package com.calnodor.mobileToken.view;

import static com.calnodor.mobileToken.view.Users.click;
import static com.calnodor.mobileToken.view.Users.text;
import static com.calnodor.mobileToken.view.Users.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.stubs.TokenServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAddTest {
	TokenServer server;
	UserAdd screen;

	@Before
	public void start() throws Exception {
		server = new TokenServer(0, Users.tokenFolder("token1", "0", "SN1", 42));
		server.start();
		Users.save(Users.user("alice", "0"));
		Robolectric.buildActivity(UserList.class).setup();
		screen = Robolectric.buildActivity(UserAdd.class).setup().get();
	}

	/**
	 * Types both fields, presses the download button and returns whatever message the screen
	 * shows.
	 */
	private String add(String name, String address) {
		type(screen, R.id.userName, name);
		type(screen, R.id.address, address);
		click(screen, R.id.http);
		return text(screen, R.id.message);
	}

	@Test
	public void downloadAddsTheUser() throws Exception {
		add("bob", "http://127.0.0.1:" + server.getPort() + "/token1");

		ArrayList<FileBean> saved = Users.saved();
		assertEquals(2, saved.size());
		// bob is at index 1 because new users are appended after the saved alice.
		FileBean bob = saved.get(1);
		assertEquals("bob", bob.getUserName());
		assertEquals(Users.SEED, bob.getSeed());
		// The counter and token type come from the server's token folder, not from the form.
		assertEquals(42, bob.getCounter());
		assertEquals("0", bob.getTokenType());

		String next = shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
		assertEquals(UserList.class.getName(), next);
		UserList list = Robolectric.buildActivity(UserList.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.ListView01);
		// Robolectric adds no list rows until populateItems is called, so rows must be filled
		// before a child is read.
		shadowOf(rows).populateItems();
		assertEquals("bob", ((TextView) rows.getChildAt(1).findViewById(R.id.user_name)).getText());
	}

	@Test
	public void failuresAreShown() throws Exception {
		String url = "http://127.0.0.1:" + server.getPort() + "/";
		assertEquals("Enter a user name", add("", url + "token1"));
		assertEquals("Enter the token's URL", add("bob", ""));
		assertEquals("Invalid URL", add("bob", "no url"));
		// Each failure stops before the list is saved, so only alice remains.
		assertEquals("No token at this URL", add("bob", url + "missing"));
		assertEquals(1, Users.saved().size());
	}
}
