/*
 * Unchecked crypto exception with an optional message; DataLengthException extends it, so throws
 * clauses need not declare either.
 */
package com.calnodor.mobileToken.algorithm;

public class RuntimeCryptoException
    extends RuntimeException
{
	private static final long serialVersionUID = 4852451061659901356L;

	public RuntimeCryptoException()
    {
    }

    public RuntimeCryptoException(
        String message)
    {
        super(message);
    }
}
