// Stand-in for the update library's UpdateAppManager: downloads the APK through the bean's HttpManager and opens the
// package installer for it through the app's FileProvider (authority <package>.fileProvider).
package com.vector.update_app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {

    public static void download(final Context context, UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        String name = Uri.parse(bean.getApkFileUrl()).getLastPathSegment();
        // The download runs straight through the bean's HttpManager, with no service and no
        // notification, unlike the library, which binds its DownloadService and starts the
        // download from there.
        bean.getHttpManager().download(bean.getApkFileUrl(), bean.getTargetPath(), name == null ? "update.apk" : name,
                new HttpManager.FileCallback() {
                    private long max = -1;

                    @Override
                    public void onBefore() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (total != max) {
                            max = total;
                            callback.setMax(total);
                        }
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onResponse(File file) {
                        if (callback.onFinish(file) && !callback.onInstallAppAndAppOnForeground(file)) {
                            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        }
                    }
                });
    }
}
