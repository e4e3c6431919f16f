package norrolio.common.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * Compresses the <tt>source</tt> file and outputs the compressed stream to the <tt>target</tt> file.
	 * <tt>zipFileName</tt> identifies the entry-name associated with the compressed file.
	 * 
	 * @param source Original (plain text, uncompressed) file.
	 * @param target Compressed result file.
	 * @param zipFileName Entry-name for the zipped file in the zip archive.
	 * @throws IOException
	 */
    public static void zipFile(File source, File target, String zipFileName) throws IOException {
    	// The target is truncated before any reading of the source, so a missing source still
    	// leaves an empty or partial archive.
    	ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
    	try {
    		zos.putNextEntry(new ZipEntry(zipFileName));
            byte[] data = new byte[8192];
            int byteCount;

            // This input stream is closed once the copy ends, whether it succeeds or fails.
            FileInputStream in = new FileInputStream(source);
            try {
                byteCount = in.read(data, 0, data.length);
                // read returns -1 only at end of file; a zero count would simply loop again.
                while (byteCount != -1) {
                    zos.write(data, 0, byteCount);
                    byteCount = in.read(data, 0, data.length);
                }
            } finally {
                in.close();
            }
            zos.closeEntry();
        } finally {
            // Closing the zip stream also closes the buffered and file streams beneath it.
            zos.close();
        }
    }
	
}
