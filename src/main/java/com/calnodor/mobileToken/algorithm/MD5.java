package com.calnodor.mobileToken.algorithm;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

	/**
	 * @return the MD5 of the text, as hex
	 */
	public static String toMD5(String text) {
		return DigestUtils.md5Hex(text);
	}
}
