package com.calnodor.mobileToken.algorithm;

public abstract class AESAbstract implements AlgorithmInterface {

	/**
	 * Decrypt the given data.
	 * 
	 * @param msg
	 *        the data to decrypt
	 * @return the decrypted data
	 * @throws Exception
	 */
	public abstract byte[] decode(byte[] msg) throws Exception;

}
