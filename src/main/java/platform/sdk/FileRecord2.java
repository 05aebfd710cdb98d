package platform.sdk;

import java.io.ByteArrayInputStream;
import java.io.File;

public class FileRecord2 {
	/**
	 * Writes text to path, making its parent folders. Returns true once written.
	 */
	public static boolean writeFile(String text, String path) {
		try {
			FileManager4.copy(new ByteArrayInputStream(text.getBytes("UTF-8")), new File(path));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
