package com.calnodor.mobileToken.algorithm;

public interface AlgorithmInterface {
	/**
	 * Encrypt the given data.
	 * 
	 * @param msg
	 *        the data to encrypt
	 * @return the encrypted data
	 * @throws Exception
	 */
	public byte[] encode(byte[] msg) throws Exception;
}
