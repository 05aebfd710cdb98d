/*
 * Encodes the text as UTF-8 and hashes it through Platform.encryptionMD5, so equal text always
 * gives an equal hash.
 */
package platform.datatracking;

import java.nio.charset.StandardCharsets;

import platform.Platform;

public class MD5Util {
	/**
	 * The hex MD5 of the text's UTF-8 bytes.
	 */
	public static String MD5(String text) {
		return Platform.encryptionMD5(text.getBytes(StandardCharsets.UTF_8));
	}
}
