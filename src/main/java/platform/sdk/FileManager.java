/*
 * Small file helpers built around one buffered copy loop. Reading a whole file, writing a stream
 * to a file, hashing and zip extraction all go through copy, and deletion recurses through
 * folders. Extraction checks each entry's canonical path against baseDir before writing it.
 * copy(InputStream, File) leaves its source open, so it can be called once per zip entry.
 */
package platform.sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import platform.Platform;

public class FileManager {
	/**
	 * Deletes a file or a whole folder. Returns true when nothing is left at path.
	 */
	public static boolean deleteDirs(String path) {
		// DeleteFile ignores individual failures, so the result comes from checking the path
		// afterwards.
		deleteFile(new File(path));
		return !new File(path).exists();
	}

	private static void deleteFile(File file) {
		// ListFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children go first because a folder that still has contents can't be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * The hex MD5 of the file's bytes.
	 */
	public static String getFileMD5(String path) throws IOException {
		// The whole file is read into memory before hashing.
		return Platform.encryptionMD5(readBytes(path));
	}

	public static byte[] readBytes(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(path)) {
			copy(in, out, null);
		}
		return out.toByteArray();
	}

	/**
	 * Extracts every entry of the zip under destDir. Returns false when an entry would land
	 * outside baseDir or the zip can't be read; the zip is deleted only when all went well and
	 * deleteZip is true.
	 */
	public static boolean unZipFile(String zipPath, String destDir, String baseDir, boolean deleteZip) {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
			// The trailing separator keeps a base of "/data/app" from matching "/data/app2".
			String base = new File(baseDir).getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				// Canonical paths resolve "..", so an entry such as "../x" that lands above
				// baseDir stops extraction. Entries already written stay on disk.
				if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
					return false;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Zip must stay open here. This copy reads only the current entry's bytes, and
					// getNextEntry then moves on.
					copy(zip, target);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Reached only when every entry was handled, since each failure returns earlier.
		if (deleteZip) {
			new File(zipPath).delete();
		}
		return true;
	}

	/**
	 * Writes what is left of in to the file, making its parent folders; in stays open.
	 */
	public static void copy(InputStream in, File target) throws IOException {
		// Precondition: target's path must name a parent folder, because getParentFile is null for
		// a bare file name.
		target.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(target)) {
			copy(in, out, null);
		}
	}

	/**
	 * Copies in to out, telling progress the bytes copied so far after each block.
	 */
	public static long copy(InputStream in, OutputStream out, Progress progress) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		int count;
		// Read returns -1 only at end of stream and may return fewer bytes than the buffer holds,
		// so only count bytes are written. A 20000-byte file might report 8192, 16384, then 20000.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
			total += count;
			if (progress != null) {
				progress.onCopied(total);
			}
		}
		return total;
	}

	public interface Progress {
		void onCopied(long copied);
	}
}
