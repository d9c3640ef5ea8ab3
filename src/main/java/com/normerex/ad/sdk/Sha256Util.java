/*
 * Returns the lowercase hex SHA-256 of a string's default-charset bytes, or null if hashing
 * throws.
 */
package com.normerex.ad.sdk;

import java.security.MessageDigest;

public final class Sha256Util {
	public static String sha256Hex(String content) {
		try {
			final byte[] bytes = content.getBytes();
			final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			messageDigest.update(bytes);
			final byte[] digest = messageDigest.digest();
			String sign = "";
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF keeps negative bytes positive, so byte -1 gives "ff" rather
				// than "ffffffff".
				String tmp = Integer.toHexString(digest[i] & 0xFF);
				// Single hex digits are zero-padded, so byte 0x0A becomes "0a" and the result is
				// always 64 characters.
				if (tmp.length() == 1) {
					sign = new StringBuilder(String.valueOf(sign)).append("0").toString();
				}
				sign = new StringBuilder(String.valueOf(sign)).append(tmp).toString();
			}
			return sign;
		} catch (Exception e) {
			return null;
		}
	}
}
