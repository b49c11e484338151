/*
 * Shows a progress dialog, downloads the APK on an AsyncTask background thread, and then dismisses
 * the dialog on the main thread. On success the file goes to the system installer through an
 * ACTION_VIEW intent. On failure the user gets a toast instead. The two steps share only the File
 * that doInBackground returns, which is null when the download failed.
 */
package com.lanbezo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 应用内更新: downloads the APK at url into the app's external download folder as name.apk, then
 * hands it to the package installer.
 */
public class AppInnerDownLoder {

    public static void downLoadApk(final Context context, final String url, final String name) {
        // The dialog is opened on the calling thread before the task starts and cannot be
        // cancelled by the user, so it stays up until onPostExecute.
        LoadingDialog.showprogress(context, "正在下载...", false);
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                // The same name always maps to the same file, so a new download overwrites the
                // earlier one.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + ".apk");
                try {
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                LoadingDialog.dismissprogress();
                if (file == null) {
                    Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    installApk(context, file);
                }
            }
        }.execute();
    }

    private static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
