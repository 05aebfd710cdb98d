/*
 * Each call builds a fresh Cipher from the key's UTF-8 bytes. Encryption turns UTF-8 text into
 * Base64 with no line breaks, and decryption reverses both steps.
 */
package encrytion;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES under a text key; the ciphertext travels as Base64.
 */
public class DES {
	public static String encryptDES(String text, String key) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decryptDES(String base64, String key) throws Exception {
		// With the wrong key or altered data, the padding check usually fails and doFinal throws
		// BadPaddingException.
		byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64, Base64.NO_WRAP));
		return new String(data, "UTF-8");
	}

	/**
	 * Throws InvalidKeyException for a key shorter than the 8 bytes DES needs.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		// DESKeySpec uses only the first 8 bytes, so two keys that share those bytes produce the
		// same cipher.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher;
	}
}
