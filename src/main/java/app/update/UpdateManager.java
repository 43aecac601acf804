/*
 * Sends the installed version name and the Android platform to the upgrade endpoint, then decides
 * from the reply whether to report, toast or offer a newer version. An offer builds one
 * UpgradeDialog per activity. Its upgrade action starts a DownloadUtil download whose listener,
 * called on OkHttp's thread, posts each update to the UI thread. That listener drives the dialog's
 * static progress button and, on success, hands the saved path to the installer.
 */
package app.update;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.ValuesManager;
import com.kotlin.common.mvp.product.model.bean.Data;
import com.kotlin.common.mvp.product.model.bean.UpdateBean;
import com.kotlin.common.util.FileUtils;
import com.kotlin.common.util.Utils;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;
import com.kotlin.library.utils.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.net.retrofit.RetrofitManager;
import app.ui.upgrade.dialog.UpgradeDialog;
import app.ui.upgrade.download.DownloadUtil;

/**
 * Asks system/upgrade whether a newer version exists and offers it in an UpgradeDialog (type 1 =
 * forced). "立即升级" downloads the APK with progress, then installs it (Utils.installApkO).
 */
public final class UpdateManager {

    /** The offer shown on each screen: one at a time per screen; a dialog left on another (possibly finished) screen doesn't block. */
    private static final Map<Activity, UpgradeDialog> dialogs = new WeakHashMap<>();

    /** Told after each check whether the server offers a newer version. */
    public interface UpdateCallback {
        void onResult(boolean hasNewVersion);
    }

    /**
     * @param isShowToast    toast "already the latest" or the error (manual check)
     * @param isShowDialog   offer a newer version in the upgrade dialog
     * @param isShowProgress progress dialog while checking
     */
    public void checkUpdate(final Activity activity, final boolean isShowToast, final boolean isShowDialog,
                            boolean isShowProgress, final UpdateCallback callback) {
        final String version = AppUtils.Companion.getVerName(activity);
        Map<String, Object> map = new HashMap<>();
        map.put(ValuesManager.VALUE_VERSION, version);
        map.put(ValuesManager.VALUE_PLATFORM, ValuesManager.PLATFORM_ANDROID);
        RetrofitManager.getInstance().execute(InstanceRetrofit.Companion.getInstance().getUpAppApi().get_upgrade_info(map),
                new ProgressSubscriber<>(new SubscriberOnResponseListenter<UpdateBean>() {
                    @Override
                    public void next(UpdateBean bean) {
                        // A non-zero code counts as no data, so only a successful reply can offer
                        // an upgrade.
                        Data data = bean.getCode() == 0 ? bean.getData() : null;
                        // An offer needs a download url and a strictly greater version; an equal
                        // or older server version means no update.
                        boolean hasNew = data != null && !TextUtils.isEmpty(data.getDownloadUrl())
                                && compareVersion(data.getLastVersion(), version) > 0;
                        if (callback != null) callback.onResult(hasNew);
                        if (hasNew) {
                            if (isShowDialog) showDialog(activity, data);
                        } else if (isShowToast) {
                            // For code 0 the app is already current; for any other code the
                            // server's own message is shown instead.
                            Toast.makeText(activity, bean.getCode() == 0 ? "已是最新版本" : bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(String message) {
                        // The callback is not called on an error, and without isShowToast the
                        // error is silent.
                        if (isShowToast) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }, activity, isShowProgress));
    }

    private void showDialog(final Activity activity, Data data) {
        UpgradeDialog dialog = dialogs.get(activity);
        // Nothing is shown if this activity already displays an offer or is finishing.
        if ((dialog != null && dialog.isShowing()) || activity.isFinishing()) return;
        final String url = data.getDownloadUrl();
        final boolean force = data.getType() == 1;
        final UpgradeDialog shown = new UpgradeDialog(activity, data.getLastVersion(), data.getContent(), url, force, null);
        // Assigned after construction because the callback refers to shown, which exists only once
        // the constructor has returned.
        shown.dialogCallback = new UpgradeDialog.DialogCallback() {
            @Override
            public void dismiss() {
            }

            @Override
            public void onUpgrade() {
                download(activity, shown, url, force);
            }
        };
        // Recorded before show, so a second check on the same screen finds it showing.
        dialogs.put(activity, shown);
        shown.show();
    }

    private void download(final Activity activity, final UpgradeDialog shown, String url, final boolean force) {
        // The same path goes to the installer below, so the download target and the install source
        // always match.
        final String path = new FileUtils().getFilePath(activity);
        new DownloadUtil().download(url, path, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloading(final int progress) {
                // Listener calls arrive on OkHttp's thread, and views may only be touched on the
                // UI thread.
                activity.runOnUiThread(() -> {
                    if (UpgradeDialog.progressButton != null) UpgradeDialog.progressButton.setProgress(progress);
                });
            }

            @Override
            public void onDownloadSuccess(File file) {
                activity.runOnUiThread(() -> {
                    // A forced offer stays open under the installer because it can't be dismissed;
                    // an optional one closes first.
                    if (!force) shown.dismiss();
                    new Utils().installApkO(activity, path);
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    // back to the upgrade button, so the download can be retried
                    if (UpgradeDialog.progressButton != null) UpgradeDialog.progressButton.setVisibility(View.GONE);
                    shown.upgrade.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    /** Numeric parts compared in order ("1.10.0" > "1.9"); a missing part counts as 0. */
    static int compareVersion(String a, String b) {
        // Strips a leading non-digit prefix, then splits on any run of non-digits: "v1.10.0" gives
        // [1, 10, 0]. A null version becomes "null", then an empty string, whose single empty part
        // counts as 0.
        String[] aParts = String.valueOf(a).replaceAll("^\\D+", "").split("\\D+");
        String[] bParts = String.valueOf(b).replaceAll("^\\D+", "").split("\\D+");
        // Runs to the longer length. "1.10.0" against "1.9" compares 1 with 1, then 10 with 9, and
        // returns a positive value. "1.0" against "1" compares 0 with a missing part (also 0) and
        // returns 0.
        for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
            long aNumber = i < aParts.length && !aParts[i].isEmpty() ? Long.parseLong(aParts[i]) : 0;
            long bNumber = i < bParts.length && !bParts[i].isEmpty() ? Long.parseLong(bParts[i]) : 0;
            if (aNumber != bNumber) return Long.compare(aNumber, bNumber);
        }
        return 0;
    }
}
