package com.calnodor.mobileToken.algorithm;

/**
 * all parameter classes implement this.
 */
public interface CipherParameters
{
}
