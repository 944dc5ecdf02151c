package com.calnodor.mobileToken.algorithm;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * OCRA challenge-response algorithm (RFC 6287).
 */
public class OCRA {

	private static final int QUESTION_BYTES = 128;

	/**
	 * Computes an OCRA response.
	 * 
	 * @param ocraSuite
	 *        the suite, e.g. OCRA-1:HOTP-SHA1-6:C-QN08-PSHA1
	 * @param key
	 *        the shared secret, in hex
	 * @param counter
	 *        the counter C, in hex
	 * @param question
	 *        the challenge Q, in hex
	 * @param password
	 *        the hash of the PIN P, in hex
	 * @param sessionInformation
	 *        the session information S, in hex
	 * @param timeStamp
	 *        the number of time steps T, in hex
	 * @return the response, of the suite's number of digits
	 * @throws Exception
	 */
	public static String generateOCRA(String ocraSuite, String key,
			String counter, String question, String password,
			String sessionInformation, String timeStamp) throws Exception {
		String[] parts = ocraSuite.split(":");
		String[] function = parts[1].split("-");
		int digits = Integer.parseInt(function[2]);

		ByteArrayOutputStream message = new ByteArrayOutputStream();
		message.write(ocraSuite.getBytes());
		message.write(0);
		for (String input : parts[2].split("-")) {
			char type = Character.toUpperCase(input.charAt(0));
			if (type == 'C') {
				message.write(fixedLength(counter, 8, true));
			} else if (type == 'Q') {
				message.write(fixedLength(question, QUESTION_BYTES, false));
			} else if (type == 'P') {
				message.write(fixedLength(password,
						digest(input.substring(1)).getDigestSize(), true));
			} else if (type == 'S') {
				int length = input.length() > 1 ? Integer.parseInt(input
						.substring(1)) : 64;
				message.write(fixedLength(sessionInformation, length, true));
			} else if (type == 'T') {
				message.write(fixedLength(timeStamp, 8, true));
			}
		}

		Mac mac = new HMac(digest(function[1]));
		mac.init(new KeyParameter(AlgorithmFactory.hexToByte(key)));
		byte[] data = message.toByteArray();
		mac.update(data, 0, data.length);
		byte[] hash = new byte[mac.getMacSize()];
		mac.doFinal(hash, 0);

		int offset = hash[hash.length - 1] & 0xf;
		int binary = ((hash[offset] & 0x7f) << 24)
				| ((hash[offset + 1] & 0xff) << 16)
				| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
		String result = Long.toString(binary % (long) Math.pow(10, digits));
		while (result.length() < digits) {
			result = "0" + result;
		}
		return result;
	}

	private static Digest digest(String name) {
		if (name.equalsIgnoreCase("SHA256")) {
			return new SHA256Digest();
		} else if (name.equalsIgnoreCase("SHA512")) {
			return new SHA512Digest();
		}
		return new SHA1Digest();
	}

	/**
	 * The hex value as bytes of the given length: a number is padded with
	 * zeros on the left, the question on the right.
	 */
	private static byte[] fixedLength(String hex, int length, boolean number)
			throws Exception {
		StringBuilder padded = new StringBuilder(hex);
		while (padded.length() < length * 2) {
			if (number) {
				padded.insert(0, '0');
			} else {
				padded.append('0');
			}
		}
		return AlgorithmFactory.hexToByte(padded.toString());
	}
}
