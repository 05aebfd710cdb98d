package platform.sdk;

public class FileRecord {
	/**
	 * Returns the file's text, or null when it is missing or can't be read.
	 */
	public static String readFileRecord1(String path) {
		try {
			return new String(FileManager4.readBytes(path), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
