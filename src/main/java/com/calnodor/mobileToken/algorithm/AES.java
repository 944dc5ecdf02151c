package com.calnodor.mobileToken.algorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class AES {

	public static byte[] decode(InputStream in)
			throws NegativeArraySizeException, IOException {
		// The first 16 bytes of the stream hold the key, the rest is the encrypted data.
		byte[] key = new byte[16];

		try {
			// A network stream may hold back part of the content, so read it whole first.
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				content.write(buffer, 0, n);
			}
			in = new ByteArrayInputStream(content.toByteArray());

			byte[] cryptedBytes = new byte[in.available() - key.length];
			byte[] files = new byte[cryptedBytes.length];
			in.read(key, 0, key.length);

			in.read(cryptedBytes, 0, cryptedBytes.length);

			BlockCipher cipher = new AESFastEngine();
			cipher.init(false, new KeyParameter(key));

			int offset = 0;
			int processed;

			while (offset < cryptedBytes.length) {
				processed = cipher.processBlock(cryptedBytes, offset, files,
						offset);
				offset += processed;

			}

			return files;
		} catch (NegativeArraySizeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

}
