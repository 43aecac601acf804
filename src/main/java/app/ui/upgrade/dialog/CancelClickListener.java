/*
 * Click handler for the dialog's cancel control. It calls the owner's callback dismiss() when one
 * is set, then always dismisses the dialog.
 */
package app.ui.upgrade.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CancelClickListener implements View.OnClickListener{

    public final UpgradeDialog owner;

    public CancelClickListener(UpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.dialogCallback != null) {
            UpgradeDialog.DialogCallback callback = this.owner.dialogCallback;
            Intrinsics.checkNotNull(callback);
            callback.dismiss();
        }

        owner.dismiss();
    }
}
