/*
 * When the upgrade dialog is dismissed, this listener cancels the OkHttp call that
 * DownloadUtil.callMap holds for the dialog's url and removes that entry.
 */
package app.ui.upgrade.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.ui.upgrade.download.DownloadUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import okhttp3.Call;

public final class DismissCancelListener implements DialogInterface.OnDismissListener {

    public final UpgradeDialog owner;

    public DismissCancelListener(UpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // With a null or empty url, nothing is cancelled or removed.
        if (!TextUtils.isEmpty(owner.url)) {
            String url = owner.url;
            if (url != null) {
                // cancel the running download call for this url
                (new DownloadUtil()).init();
                HashMap<String, Call> calls = DownloadUtil.callMap;
                Intrinsics.checkNotNull(calls);
                Call call = calls.get(url);
                // If no call is stored for this url, nothing is cancelled, but the remove below
                // still runs.
                if (call != null) {
                    call.cancel();
                }

                calls = DownloadUtil.callMap;
                Intrinsics.checkNotNull(calls);
                calls.remove(url);
            }

        }
    }
}
