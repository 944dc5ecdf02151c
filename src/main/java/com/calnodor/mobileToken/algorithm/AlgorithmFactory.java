package com.calnodor.mobileToken.algorithm;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Conversions between hex strings and bytes for the algorithms.
 */
public class AlgorithmFactory {

	public static byte[] hexToByte(String hex) throws DecoderException {
		return Hex.decodeHex(hex);
	}

	public static String byteToHex(byte[] bytes) {
		return Hex.encodeHexString(bytes, false);
	}
}
