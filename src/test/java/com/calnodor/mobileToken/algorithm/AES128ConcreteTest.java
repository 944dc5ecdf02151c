/*
 * Encrypts a short XML text under a fixed 16-byte key with the JCE and checks that
 * AES128Concrete.decode returns the same text from the key-plus-ciphertext blob.
 */
package com.calnodor.mobileToken.algorithm;

import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.calnodor.yeskey.mobile.utils.ByteUtil;

import org.junit.Test;

public class AES128ConcreteTest {

	/** A blob is the 16-byte key followed by the data encrypted under it. */
	@Test
	public void decodeReturnsThePlainData() throws Exception {
		byte[] key = "0123456789abcdef".getBytes("UTF-8");
		// Plain "AES" leaves the mode and padding to the provider's default, so the test passes
		// only if decode uses that same default.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] data = cipher.doFinal("<Token/>".getBytes("UTF-8"));
		byte[] blob = ByteUtil.appendBytes(key, data);
		assertEquals("<Token/>", new String(new AES128Concrete().decode(blob), "UTF-8"));
	}
}
