package org.renreria.crash.task;

/**
 * Outcome of one crash report upload.
 */
public interface IReportCallback {
    /** The upload failed; retryTime is the attempt count the upload was made with. */
    void onError(int retryTime);

    void onSuccess();
}
