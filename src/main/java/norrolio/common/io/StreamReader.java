/*
 * Reads a whole stream into a String line by line, decoding with the given charset or UTF-8 by
 * default, and closes the stream when done or when reading fails.
 */
package norrolio.common.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamReader {
	
	public static String readAll(InputStream inputStream) {
		return readAll(inputStream, "utf-8");
	}
	
	public static String readAll(InputStream inputStream, String charset) {
		BufferedReader is = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(charset)), 8192);
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = is.readLine()) != null) {
				// Every line, including the last, ends in \n, so "a\r\nb" becomes "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
