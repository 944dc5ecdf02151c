package com.calnodor.mobileToken.algorithm;

import java.math.BigInteger;

import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class TOTP {

	protected TOTP() {
	}

	private final static int[] DIGITS_POWER = { 1, 10, 100, 1000, 10000,
			100000, 1000000, 10000000, 100000000 };

	/**
	 * Computes a Hashed Message Authentication Code using SHA1 as the hash.
	 * 
	 * @param keyBytes
	 *        the bytes to use for the HMAC key
	 * @param text
	 *        the message or text to be authenticated.
	 * @throws Exception
	 */
	private static byte[] hmac_sha(byte[] keyBytes, byte[] text)
			throws Exception {
		try {

			Mac hmacSha1 = new HMac(new SHA1Digest());

			hmacSha1.init(new KeyParameter(keyBytes));
			hmacSha1.update(text, 0, text.length);
			byte[] output = new byte[hmacSha1.getMacSize()];
			hmacSha1.doFinal(output, 0);
			return output;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Generates the TOTP value.
	 * 
	 * @param key
	 *        the shared secret as a hex string
	 * @param time
	 *        the time factor as a hex string
	 * @param otpLen
	 *        number of digits of the result
	 * @throws Exception
	 */
	private static String generateTOTP(String key, String time, int otpLen) throws Exception {

		byte[] msg = new byte[8];

		if (time.length() > 0) {

			byte[] bArray = (new BigInteger(time, 16)).toByteArray();
			if (bArray.length == 9) {
				for (int i = 0; (i < 8) && (i < bArray.length); i++) {
					msg[i + 8 - bArray.length] = bArray[i + 1];
				}
			} else {
				for (int i = 0; (i < 8) && (i < bArray.length); i++) {
					msg[i + 8 - bArray.length] = bArray[i];
				}
			}
		}

		byte[] k;

		byte[] bArray = (new BigInteger(key, 16)).toByteArray();
		if (bArray[0] == 0) {
			byte[] temp = new byte[bArray.length - 1];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = bArray[i + 1];
			}
			k = hmac_sha(temp, msg);
		} else {
			k = hmac_sha(bArray, msg);
		}

		// put selected bytes into result int
		int offset = k[k.length - 1] & 0xf;
		int binary =
				((k[offset] & 0x7f) << 24) |
						((k[offset + 1] & 0xff) << 16) |
						((k[offset + 2] & 0xff) << 8) |
						(k[offset + 3] & 0xff);
		int otp = binary % DIGITS_POWER[otpLen];
		String result = Integer.toString(otp);
		while (result.length() < otpLen) {
			result = "0" + result;
		}
		return result;
	}

	public static String generateTimeFactor(long now, int X) {
		BigInteger seconds = new BigInteger("0" + now); // Timestamp in milliseconds.
		BigInteger x = new BigInteger(String.valueOf(X * 1000));// Time step of X seconds in milliseconds.
		String timeFactor = seconds.divide(x).toString(16).toUpperCase();
		while (timeFactor.length() < 16) {// To make the timeFactor 16 characters.
			timeFactor = "0" + timeFactor;
		}
		return timeFactor;
	}

	/**
	 * Generates the TOTP for the given hex key at the given time in
	 * milliseconds, using a time step of X seconds.
	 * 
	 * @throws Exception
	 * @see #generateTOTP(String, String, int)
	 */
	public static String generateTOTP(String secretKey,
			long now,
			int X,
			int otpLength) throws Exception {

		String timeFactor = generateTimeFactor(now, X);
		return generateTOTP(secretKey, timeFactor, otpLength);
	}
}
