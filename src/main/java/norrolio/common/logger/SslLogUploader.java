/*
 * Compresses a log file into a randomly named temporary zip in app storage, POSTs it as an
 * octet-stream body to an HTTPS URL, and reports success only when the server answers HTTP 200
 * with a JSON body whose "d" field is true. The constructor rejects null arguments and URLs
 * without an https prefix. Every failure path logs through the shared RemoteLogger and returns
 * false, and the temporary zip is deleted whatever the outcome.
 */
package norrolio.common.logger;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import norrolio.common.io.HttpExecutor;
import norrolio.common.io.StorageLocator;
import norrolio.common.io.StreamReader;
import norrolio.common.io.ZipUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.json.JSONObject;

public class SslLogUploader implements LogUploader {

    /**
     * Obtained from the RemoteLogger singleton, so messages go wherever that shared logger sends
     * them.
     */
    private final RemoteLogger logger = RemoteLogger.getInstance();
    private Application context;
    private final String uploadUrl;

    public SslLogUploader(Application context, String uploadUrl) {
        if (context == null || uploadUrl == null)
            throw new IllegalArgumentException(
                    "Arguments must not be null! context = " + context + " uploadUrl = " + uploadUrl);

        if (!uploadUrl.toLowerCase().startsWith("https"))
            throw new IllegalArgumentException("uploadUrl must start with https");

        this.context = context;
        this.uploadUrl = uploadUrl;
        logger.logDebug("Created SSLAcceptAllLogSyncUploader with url: %s", uploadUrl);
    }

    @Override
    public boolean upload(File data) {
        if (data == null) {
            logger.logError("Log file data cannot be null");
            return false;
        }

        File zipFile = null;
        FileInputStream zipStream = null;
        try {
            // A fresh UUID names each temporary zip, so concurrent uploads get distinct files.
            String filename = UUID.randomUUID().toString();
            zipFile = StorageLocator.getStorageFile(context, filename);

            if (zipFile == null) {
                logger.logError("Unable to create zip file!");
                return false;
            }

            // The archive holds one entry named "log.txt", whatever the source file is called.
            ZipUtil.zipFile(data, zipFile, "log.txt");
            // A zero-length file after zipping is taken as a failed compression.
            if (zipFile.isFile() && zipFile.length() == 0) {
                logger.logError("Zip file is empty, ZipUtils.CreateZip() has failed!");
                return false;
            }
            zipStream = new FileInputStream(zipFile);

            HttpPost post = new HttpPost(uploadUrl);
            post.setEntity(new FileEntity(zipFile, "binary/octet-stream"));

            HttpResponse response = new HttpExecutor().execute(post);
            if (response == null) {
                return false;
            }

            StatusLine statusLine = response.getStatusLine();
            if (statusLine == null || statusLine.getStatusCode() != HttpStatus.SC_OK) {
                logger.logError("Unable to upload, bad http status code: %d", statusLine.getStatusCode());
                return false;
            }

            String jsonString;
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                jsonString = StreamReader.readAll(entity.getContent());
                logger.logDebug("sendLogFile() received response from server: %s", jsonString);
                // A body that is not valid JSON, or that lacks a boolean "d", throws and ends in
                // the catch block, so it counts as a failure.
                JSONObject json = new JSONObject(jsonString);

                // the server reports acceptance of the log file in "d"
                if (json.getBoolean("d")) {
                    return true;
                }
                logger.logError("Upload failure, server returned: %s", json.toString());
            } else {
                logger.logError("Upload failure, response is null!");
            }
        } catch (Exception e) {
            // Any exception from zipping, the request, reading the body or parsing the JSON is
            // logged here and falls through to return false.
            logger.logException(e, "Unable to upload log file");
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException ignored) {
                }
            }
            // Runs on every exit, early returns and success included, so no temporary zip outlives
            // the call.
            if (zipFile != null && zipFile.exists()) {
                zipFile.delete();
            }
        }

        return false;
    }
}
