// Stand-in for the update library's DownloadService: here only the holder of the DownloadCallback interface.
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        /**
         * progress is 0..1, on the main thread.
         */
        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /**
         * Returning true installs the file.
         */
        boolean onFinish(File file);

        void onError(String msg);

        /**
         * Asked before installing; true means the caller installs it itself.
         */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
