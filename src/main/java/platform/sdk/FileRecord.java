/*
 * Reads and writes whole text files as UTF-8 through FileManager. Every failure becomes null or
 * false instead of an exception.
 */
package platform.sdk;

import java.io.ByteArrayInputStream;
import java.io.File;

public class FileRecord {
	/**
	 * Returns the file's text, or null when it is missing or can't be read.
	 */
	public static String readFileRecord(String path) {
		try {
			return new String(FileManager.readBytes(path), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes text to path, making its parent folders. Returns true once written.
	 */
	public static boolean writeFile(String text, String path) {
		try {
			// Replaces any existing file. FileManager.copy makes the parent folders.
			FileManager.copy(new ByteArrayInputStream(text.getBytes("UTF-8")), new File(path));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
