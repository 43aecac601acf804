/*
 * Click handler that asks for storage read and write permission through RxPermissions. When
 * permission is granted, it hides the upgrade controls, shows the progress button, and calls the
 * owner's onUpgrade callback. When it is denied, it shows a toast. Which views are hidden depends
 * on whether the next-upgrade view is visible.
 */
package app.ui.upgrade.dialog;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kotlin.common.util.Utils;
import com.kotlin.common.widget.ProgressButton;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionClickListener implements View.OnClickListener{

    public final UpgradeDialog owner;

    public final TextView nextUpgradeView;

    public PermissionClickListener(UpgradeDialog owner,TextView nextUpgradeView) {
        this.owner = owner;
        this.nextUpgradeView = nextUpgradeView;
    }

    @Override
    public final void onClick(View view) {
        RxPermissions permissions = this.owner.rxPermissions;

        // Without an rxPermissions instance, the click does nothing.
        if (permissions != null) {
            permissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(new Consumer() {

                @Override
                public void accept(Object result) {
                    // The Consumer is raw, so the emitted value arrives as Object and is cast back
                    // to the Boolean that the permission request emits.
                    Boolean granted = (Boolean) result;
                    Intrinsics.checkNotNull(granted);
                    if (granted.booleanValue()) {
                        TextView nextUpgrade =  PermissionClickListener.this.nextUpgradeView;
                        Intrinsics.checkNotNullExpressionValue(nextUpgrade, "tv_next_upgrade");
                        // With next-upgrade showing, both the upgrade and next-upgrade views are
                        // hidden. The progress button is shown only if it exists.
                        if (nextUpgrade.getVisibility() == View.VISIBLE) {
                            TextView upgrade = PermissionClickListener.this.owner.upgrade;

                            if (upgrade == null) {
                                // An unset upgrade view throws
                                // UninitializedPropertyAccessException here, so the throw null
                                // after it is never reached.
                                Intrinsics.throwUninitializedPropertyAccessException("upgrade");
                                throw null;
                            }

                            new Utils().hindView(upgrade);
                            //隐藏下次升级

                            new Utils().hindView(PermissionClickListener.this.nextUpgradeView);
                            // progressButton is a static field of UpgradeDialog, not a field of
                            // this owner.
                            ProgressButton progressButton = UpgradeDialog.progressButton;
                            if (progressButton != null) {
                                new Utils().showView(progressButton);
                            }
                        } else {
                            // Next-upgrade is already not visible on this branch, so only the
                            // upgrade view needs hiding.
                            TextView upgrade = PermissionClickListener.this.owner.upgrade;
                            if (upgrade == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("upgrade");
                                throw null;
                            }

                            new Utils().hindView(upgrade);
                            // On this branch progressButton must already exist, or checkNotNull throws.
                            ProgressButton progressButton = UpgradeDialog.progressButton;
                            Intrinsics.checkNotNull(progressButton);
                            new Utils().showView(progressButton);
                        }

                        // onUpgrade runs only after a grant, once the views have been switched.
                        if (PermissionClickListener.this.owner.dialogCallback != null) {
                            UpgradeDialog.DialogCallback callback = PermissionClickListener.this.owner.dialogCallback;
                            Intrinsics.checkNotNull(callback);
                            callback.onUpgrade();
                        }
                    } else {
                        // On denial, the views are left as they are and no callback is called.
                        Toast.makeText(PermissionClickListener.this.owner.context, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
