/*
 * Helpers for the screen tests. They build token users, write them to the app's private
 * settings.dat through FileUtility and read them back, make a temporary folder of token XML for
 * TokenServer, and read, type into and click views by id.
 */
package com.calnodor.mobileToken.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.calnodor.mobileToken.bean.FileBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/** Token users in settings.dat, and the screens' views, for the tests. */
class Users {
	/** RFC 4226's and RFC 6238's seed. */
	static final String SEED = "3132333435363738393031323334353637383930";

	/**
	 * Company is the name plus " Co.", so user("bob", "2") gives "bob Co.", with the shared seed
	 * and 6-digit passwords.
	 */
	static FileBean user(String name, String tokenType) {
		FileBean user = new FileBean();
		user.setUserName(name);
		user.setCompany(name + " Co.");
		user.setSeed(SEED);
		user.setTokenType(tokenType);
		user.setMobileTokenPwdLength(6);
		return user;
	}

	static void save(FileBean... users) throws IOException {
		// Writing with MODE_PRIVATE replaces any earlier settings.dat, so each call holds only the
		// users passed.
		FileUtility.writeSettings(FileUtility.createXml(Arrays.asList(users)), RuntimeEnvironment
				.getApplication().openFileOutput("settings.dat", Context.MODE_PRIVATE));
	}

	static ArrayList<FileBean> saved() throws IOException {
		// Throws FileNotFoundException, an IOException, if settings.dat was never written.
		return FileUtility.parse(RuntimeEnvironment.getApplication().openFileInput("settings.dat"));
	}

	/** A folder for the stand-in token server, holding NAME.xml: a token of that type and Sn. */
	static File tokenFolder(String name, String tokenType, String sn, long counter) throws IOException {
		// Each call makes a new folder, so tests never share token files.
		File folder = Files.createTempDirectory("tokens").toFile();
		// TokenServer's sync answers this Counter for types 0 and 1; tokenFolder("alice", "0",
		// "SN1", 5) answers 5 for S=SN1.
		String xml = "<Token><Seed>" + SEED + "</Seed><MobileTokenPwdLength>6</MobileTokenPwdLength>"
				+ "<Counter>" + counter + "</Counter><Company>Bank</Company><TokenType>" + tokenType
				+ "</TokenType><Sn>" + sn + "</Sn></Token>";
		// Named NAME.xml so that TokenServer serves it at GET /NAME.
		Files.write(new File(folder, name + ".xml").toPath(), xml.getBytes("UTF-8"));
		return folder;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
