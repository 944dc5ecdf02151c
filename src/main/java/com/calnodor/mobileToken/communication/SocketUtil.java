/*
 * Encode applies Base64 twice and frames the result with five leading and three trailing
 * characters of an encoded timestamp. Decode strips that frame and reverses both rounds.
 */
package com.calnodor.mobileToken.communication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;

public class SocketUtil {

	public static String Encode(String msg) {

		byte[] data = new Base64().encode(msg.getBytes());

		msg = new String(data);

		// Padding to a multiple of 3 keeps the second encoding free of '=' characters, e.g. 22
		// characters become 24.
		while (msg.length() % 3 != 0) {
			msg += " ";
		}

		data = new Base64().encode(msg.getBytes());

		msg = new String(data);

		SimpleDateFormat ft =
				new SimpleDateFormat("yyyyMMdd HHmmss");
		data = new Base64().encode(ft.format(new Date()).getBytes());
		String temp = new String(data);
		return (temp.substring(0, 5) + msg + temp.substring(temp.length() - 3));
	}

	public static String Decode(String msg) {
		msg = msg.substring(5, msg.length() - 3);
		byte[] data = msg.getBytes();

		data = new Base64().decode(data);

		data = new Base64().decode(data);

		msg = new String(data);
		return msg;
	}
}
