/*
 * Starts SocketCom for a user whose address points at a local stub peer, then checks the HOTP the
 * peer receives, the counter saved to disk, the text shown on screen and the return to the OTP
 * screen after Exit.
 */
package com.calnodor.mobileToken.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;
import com.calnodor.stubs.RemotePeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketComTest {

	@Test
	public void remoteGetsTheNextHotp() throws Exception {
		// Port 0 lets the stub choose a free port, which the user is then given.
		RemotePeer peer = new RemotePeer(0);
		FileBean user = Users.user("alice", "0");
		user.setIp("127.0.0.1");
		user.setPort(String.valueOf(peer.getPort()));
		Users.save(user);
		Robolectric.buildActivity(UserList.class).setup();
		FunctionBean.setIndex(0);
		SocketCom screen = Robolectric.buildActivity(SocketCom.class).setup().get();

		// The first HOTP is made with counter 1, as the saved counter below confirms.
		assertEquals("287082", peer.serve());
		assertEquals(1, Users.saved().get(0).getCounter());
		// the screen's thread hands the password and then the Exit to the main looper
		for (int i = 0; i < 500 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("287082", Users.text(screen, R.id.message));
		assertEquals(OTP.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
