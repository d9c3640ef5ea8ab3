/*
 * Encryption and hashing helpers for locally stored credentials. encrypt and decrypt share one
 * cipher factory, so both sides derive the same key from the key string, and both swallow every
 * failure and return an empty string.
 */
package com.normerex.sdk.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的账号密码用AES加密（密钥为密钥串的md5摘要，AES/ECB/PKCS5Padding，结果Base64），另有md5摘要。
 */
public final class AesCipher {

	public static String encrypt(String key, String plain) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtils.warn("encrypt failed: " + e);
			return "";
		}
	}

	public static String decrypt(String key, String cipherText) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)),
					"UTF-8");
		} catch (Exception e) {
			LogUtils.warn("decrypt failed: " + e);
			// A failure returns the same empty string as a ciphertext that decrypts to empty text,
			// so callers cannot tell the two apart.
			return "";
		}
	}

	/** 32位小写十六进制 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF stops negative bytes from sign-extending, so a byte of -1
				// prints as ff; the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The MD5 of the key string is always 16 bytes, which makes this AES-128 whatever the
		// length of the key string.
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
		return cipher;
	}
}
