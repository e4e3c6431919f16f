package norrolio.common.logger;

import java.io.File;

/**
 * Sends a log file to a server and reports whether it was accepted.
 */
public interface LogUploader {
    /**
     * Upload the specified file to the server.
     *
     * @param data The file to be uploaded.
     * @return true if the file has been uploaded successfully, otherwise false.
     */
    boolean upload(File data);
}
