package com.kotlin.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kotlin.common.widget.FileDownloadCallBack;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App files: the upgrade APK path, per-kind folders in the app's external files dir (covered by
 * the FileProvider paths), FileDownloader downloads, camera photo targets and image compression.
 */
public class FileUtils {

    /** Where the upgrade APK is downloaded to and installed from. */
    public String getFilePath(Context context) {
        return new File(getDir(context, "apk"), "idc.apk").getAbsolutePath();
    }

    /** The folder name under the app's files dir, created if needed; null if it can't be made. */
    public String getDir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }

    /** Downloads url to dir/fileName; the callback gets the file path (obj) and the task. */
    public void downloadFile(Context context, String url, String dir, String fileName, final FileDownloadCallBack callBack) {
        FileDownloader.getImpl().create(url).setPath(new File(dir, fileName).getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (callBack != null && totalBytes > 0) {
                            callBack.progress((int) (soFarBytes * 100L / totalBytes), task.getTargetFilePath(), task);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (callBack != null) {
                            callBack.onFinish(task.getTargetFilePath(), task);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (callBack != null) {
                            callBack.onError(e, task);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /** Scales the image at sourcePath down to at most 1280 px a side and saves it as JPEG at targetPath. */
    public static File compressFile(String sourcePath, String targetPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + sourcePath);
        }
        File target = new File(targetPath);
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return target;
    }

    /** A MediaStore entry for the camera to write into (Android Q and later). */
    public static Uri createImageUri(Activity activity) {
        Uri collection = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        return activity.getContentResolver().insert(collection, new ContentValues());
    }

    /** A new empty JPEG file in the app's pictures dir for the camera (before Android Q). */
    public static File createImageFile(Activity activity) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir != null ? dir : activity.getFilesDir());
    }
}
