/*
 * Runs the OTP screen under Robolectric for one saved user and checks HOTP, TOTP, an unknown token
 * type, OCRA responses to typed challenges, and synchronising with a local token server. open
 * saves the user, sets up UserList and selects index 0 before OTP starts, and each test reads
 * results from the screen's views and the saved settings.
 */
package com.calnodor.mobileToken.view;

import static com.calnodor.mobileToken.view.Users.click;
import static com.calnodor.mobileToken.view.Users.text;
import static com.calnodor.mobileToken.view.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnodor.mobileToken.algorithm.OCRA;
import com.calnodor.mobileToken.bean.FileBean;
import com.calnodor.mobileToken.bean.FunctionBean;
import com.calnodor.stubs.TokenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OTPTest {

	private static OTP open(FileBean user) throws Exception {
		Users.save(user);
		// UserList is set up before the index is chosen, the same order the other screen tests
		// follow before opening a user's screen.
		Robolectric.buildActivity(UserList.class).setup();
		FunctionBean.setIndex(0);
		return Robolectric.buildActivity(OTP.class).setup().get();
	}

	@Test
	public void hotpAdvancesTheCounter() throws Exception {
		OTP screen = open(Users.user("alice", "0"));
		click(screen, R.id.GetOTP);
		assertEquals("287082", text(screen, R.id.otplable));
		// The saved counter shows that generating the password also wrote the raised counter to
		// disk.
		assertEquals(1, Users.saved().get(0).getCounter());
	}

	@Test
	public void totpUsesTheOffsetAndStep() throws Exception {
		FileBean user = Users.user("alice", "2");
		user.setX(30);
		user.setMobileTokenPwdLength(8);
		// RFC 6238's time 1234567890 starts a 30-second step: aim 10 seconds into it
		user.setOffSet(1234567900L - System.currentTimeMillis() / 1000);
		OTP screen = open(user);
		click(screen, R.id.GetOTP);
		assertEquals("89005924", text(screen, R.id.otplable));
	}

	@Test
	public void unknownTokenTypeShowsAnError() throws Exception {
		OTP screen = open(Users.user("alice", "9"));
		click(screen, R.id.GetOTP);
		// Type "9" matches neither the HOTP nor the TOTP values.
		assertEquals("Unknown token type", text(screen, R.id.Message));
	}

	@Test
	public void challengesGiveAnOcraResponse() throws Exception {
		OTP screen = open(Users.user("alice", "0"));
		click(screen, R.id.Next);
		// Next with an empty field only shows a message and adds no challenge.
		assertEquals("Enter a challenge first", text(screen, R.id.Message));
		type(screen, R.id.challege, "1234");
		click(screen, R.id.Next);
		type(screen, R.id.challege, "5678");
		click(screen, R.id.Next);
		// After two challenges the prompt numbers the third.
		assertEquals("Challenge 3:", text(screen, R.id.challenge_input));
		click(screen, R.id.Confirm);
		assertEquals("Challenges:\nChallenge 1: 1234\nChallenge 2: 5678\n", text(screen, R.id.Message));

		click(screen, R.id.GetOTP);
		// The typed challenges are joined into "12345678", turned into hex by OTP.asHex and used
		// as the OCRA question with the user's seed.
		assertEquals(OCRA.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", Users.SEED, "",
				OTP.asHex("12345678".getBytes()), "", "", ""), text(screen, R.id.otplable));
	}

	@Test
	public void syncTakesTheServersCounterOrTime() throws Exception {
		// The server is handed the token folder for SN1 with counter 42, which the HOTP sync below
		// expects to copy.
		TokenServer server = new TokenServer(0, Users.tokenFolder("token1", "0", "SN1", 42));
		server.start();
		FileBean user = Users.user("alice", "0");
		user.setWebsite("http://127.0.0.1:" + server.getPort() + "/sync");
		user.setSn("SN1");
		click(open(user), R.id.Sync);
		assertEquals(42, Users.saved().get(0).getCounter());

		user.setTokenType("2");
		// A 5000-second offset must be brought to within one second of zero by a TOTP sync.
		user.setOffSet(5000);
		OTP screen = open(user);
		click(screen, R.id.Sync);
		assertEquals("Token synchronised", text(screen, R.id.Message));
		assertTrue(Math.abs(Users.saved().get(0).getOffSet()) <= 1);
	}
}
