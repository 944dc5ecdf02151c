package com.calnodor.mobileToken.algorithm;

import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * HOTP class to calculate HOTP
 */
public class HOTP {
	private static final boolean DEFAULT_ADD_CHECKSUM = false;
	private static final int DEFAULT_TRUNCATION_OFFSET = (0x10);
	private static final int[] DOUBLE_DIGITS = { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };
	private static final int[] DIGITS_POWER = { 1, 10, 100, 1000, 10000,
			100000, 1000000, 10000000, 100000000, 1000000000 };

	public static String generateOTP(byte[] key,
			long counter,
			int passwordDigits) {
		return generateOTP(key, counter, passwordDigits, DEFAULT_ADD_CHECKSUM,
				DEFAULT_TRUNCATION_OFFSET);
	}

	/**
	 * HOTP algorithm: HOTP(K,C) = DT(HS(K,C)), where K = shared key,
	 * C = counter, DT = dynamic truncation and HS = HMAC with SHA-1.
	 * Generates an OTP code.
	 */
	private static String generateOTP(byte[] secret,
			long movingFactor,
			int codeDigits,
			boolean addChecksum,
			int truncationOffset) {
		int digits = addChecksum ? (codeDigits + 1) : codeDigits;
		byte[] text = new byte[8];
		int i;
		for (i = text.length - 1; i >= 0; i--) {
			text[i] = (byte) (movingFactor & 0xff);
			movingFactor >>= 8;
		}
		byte[] hash = encode(text, secret);

		int offset = hash[hash.length - 1] & 0xf;
		if ((truncationOffset >= 0) && (truncationOffset < (hash.length - 4))) {
			offset = truncationOffset;
		}
		int binary = ((hash[offset] & 0x7f) << 24) |
				((hash[offset + 1] & 0xff) << 16) |
				((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
		int otp = binary % DIGITS_POWER[codeDigits];
		if (addChecksum) {
			otp = (otp * 10) + calcChecksum(otp, codeDigits);
		}
		String result = Integer.toString(otp);
		while (result.length() < digits) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * Calculates the checksum using the credit card algorithm. This algorithm
	 * has the advantage that it detects any single mistyped digit and any
	 * single transposition of adjacent digits.
	 * 
	 * @param num
	 *        the number to calculate the checksum for
	 * @param digits
	 *        number of significant places in the number
	 * @return the checksum of num
	 */
	private static int calcChecksum(long num, int digits) {
		boolean doubleDigit = true;
		int total = 0;
		while (0 < digits--) {
			int digit = (int) (num % 10);
			num /= 10;
			if (doubleDigit) {
				digit = DOUBLE_DIGITS[digit];
			}
			total += digit;
			doubleDigit = !doubleDigit;
		}
		int result = total % 10;
		if (result > 0) {
			result = 10 - result;
		}
		return result;
	}

	/**
	 * Computes an HMAC-SHA1 of the message with the given key.
	 * 
	 * @param message
	 *        The message to authenticate.
	 * @param key
	 *        The secret key.
	 * @return A byte[] containing the MAC value.
	 */
	public static byte[] encode(byte[] message, byte[] key) {
		Mac mac = new HMac(new SHA1Digest());
		mac.init(new KeyParameter(key));
		mac.update(message, 0, message.length);
		byte[] output = new byte[mac.getMacSize()];
		mac.doFinal(output, 0);
		return output;
	}
}
