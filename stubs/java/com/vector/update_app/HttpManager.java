// Stand-in for the update library's HttpManager: the app's downloader, which reports through FileCallback.
package com.vector.update_app;

import java.io.File;
import java.io.Serializable;

public interface HttpManager extends Serializable {

    /**
     * Downloads url into path/fileName; the callbacks come on the main thread.
     */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onBefore();

        /**
         * progress is 0..1 of total bytes.
         */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
