package com.calnodor.mobileToken.algorithm;

/**
 * interface for message digests that can handle a stream of bytes.
 */
public interface ExtendedDigest extends Digest
{
    /**
     * Return the internal byte length of this digest.
     * 
     * @return internal byte length of the digest.
     */
    public int getByteLength();
}
