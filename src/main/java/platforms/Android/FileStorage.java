package platforms.Android;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class for storing/reading byte arrays to a file.
 * 
 */
public class FileStorage {

	/** The application's active context. */
	private static Context appContext = null;

	/**
	 * Setter for appContext.
	 * 
	 * @param context
	 *            The application's current active context.
	 */
	public static void setContext(Context context) {
		// Must be called before any other method, because all of them use this context.
		appContext = context;
	}

	/**
	 * Writes out a file to the app's persistent storage.
	 * 
	 * @param filename
	 *            The filename to write to.
	 * @param bytes
	 *            The data to write.
	 */
	public static void writeFile(String filename, byte[] bytes) throws IOException {
		// MODE_PRIVATE replaces any existing file with the same name.
		FileOutputStream out = appContext.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}

	}

	/**
	 * Reads a file from the app's persistent storage.
	 * 
	 * @param filename
	 *            The filename to read from.
	 * @return The data.
	 */
	public static byte[] readFile(String filename) {
		byte[] bytes;
		try {
			FileInputStream out = appContext.openFileInput(filename);
			// available() is used as the file size, and a single read fills the buffer.
			try {
				bytes = new byte[out.available()];
				out.read(bytes);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Returns null on any I/O failure, including a missing file.
			bytes = null;
		}

		return bytes;
	}

	/**
	 * Delete the specific file in the app's persistent storage.
	 * 
	 * @param filename
	 *            File to delete
	 */
	public static void deleteFile(String filename) {
		appContext.deleteFile(filename);
	}

	/**
	 * @param filename
	 *            File to query for.
	 * @return TRUE if file exists.
	 */
	public static boolean fileExists(String filename) {
		// Existence is tested by opening the file, and failures to close it are ignored.
		try {
			FileInputStream out = appContext.openFileInput(filename);
			try {
				out.close();
			} catch (IOException e) {
			}
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}
}
