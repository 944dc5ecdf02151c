package com.calnodor.mobileToken.algorithm;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decoder.
 * 
 * @description: This class should only be used for decryption and does not
 *               possess the encryption capability.
 */
public class AES128Concrete extends AESAbstract {

	protected AES128Concrete() {
	}

	@Override
	public byte[] encode(byte[] plain) throws Exception {
		byte[] result = null;

		return result;
	}

	@Override
	public byte[] decode(byte[] target) throws Exception {
		int keyLength = 16;
		byte[] rawData = null;
		if (target != null && target.length > keyLength) {
			// The first 16 bytes hold the key, the rest is the encrypted data
			byte[] aesKey = new byte[keyLength];
			System.arraycopy(target, 0, aesKey, 0,
					aesKey.length);

			SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");

			byte[] encryptedData = new byte[target.length - keyLength];
			System.arraycopy(target, keyLength, encryptedData, 0,
					encryptedData.length);
			Cipher aesCipher = Cipher.getInstance("AES");
			aesCipher.init(Cipher.DECRYPT_MODE, skeySpec);
			rawData = aesCipher.doFinal(encryptedData);
		} else {
			throw new Exception();
		}

		return rawData;
	}

}
