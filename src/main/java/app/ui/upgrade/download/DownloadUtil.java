/*
 * Streams one HTTP response body to a file in 8 KB chunks on OkHttp's callback thread, reporting
 * percent progress and then success or failure. init creates the shared client and call map on the
 * first download, and every later DownloadUtil instance reuses both statics.
 */
package app.ui.upgrade.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads a file with OkHttp; the running call of each url is kept in callMap so it can be cancelled. */
public final class DownloadUtil {

    /**
     * Keyed by url, so a second download of the same url replaces the call stored for it.
     */
    public static HashMap<String, Call> callMap;
    private static OkHttpClient okHttpClient;

    public interface OnDownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFailed(Exception e);
    }

    public void init() {
        if (callMap == null) callMap = new HashMap<>();
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
    }

    /** Saves url to savePath; the listener is called on OkHttp's thread. A cancelled call reports nothing. */
    public void download(String url, final String savePath, final OnDownloadListener listener) {
        init();
        Call call = okHttpClient.newCall(new Request.Builder().url(url).build());
        callMap.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(savePath);
                // Creates any missing parent folders so FileOutputStream can open the path.
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (ResponseBody body = response.body(); InputStream is = body.byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    // Checked inside the try, so an HTTP error takes the same failure path and the
                    // body and streams are still closed.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = body.contentLength(), sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent is integer division of bytes read so far: 4096 of 8192 gives 50.
                        // An unknown length (contentLength -1) or a zero length skips progress, so
                        // only success or failure is reported.
                        if (total > 0) listener.onDownloading((int) (sum * 100 / total));
                    }
                    fos.flush();
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    if (!call.isCanceled()) listener.onDownloadFailed(e);
                }
            }
        });
    }
}
