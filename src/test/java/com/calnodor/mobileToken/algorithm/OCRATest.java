/*
 * Checks OCRA.generateOCRA against three published vectors that use SHA1, SHA256 and SHA512, with
 * inputs C, Q, P and T.
 */
package com.calnodor.mobileToken.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OCRATest {
	private static final String KEY20 = "3132333435363738393031323334353637383930";
	/**
	 * 20 plus 12 bytes gives the 32-byte key; the next line's three copies and 4 bytes give 64.
	 */
	private static final String KEY32 = KEY20 + "313233343536373839303132";
	private static final String KEY64 = KEY20 + KEY20 + KEY20 + "31323334";

	/** Test vectors of RFC 6287, appendix C; the numeric questions given in hex. */
	@Test
	public void rfc6287Vectors() throws Exception {
		assertEquals("243178", OCRA.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", KEY20, "",
				new java.math.BigInteger("11111111").toString(16), "", "", ""));
		assertEquals("65347737", OCRA.generateOCRA("OCRA-1:HOTP-SHA256-8:C-QN08-PSHA1", KEY32, "0",
				new java.math.BigInteger("12345678").toString(16),
				"7110eda4d09e062aa5e4a390b0a572ac0d2c0220", "", ""));
		assertEquals("95209754", OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", KEY64, "",
				"0", "", "", "132d0b6"));
	}
}
