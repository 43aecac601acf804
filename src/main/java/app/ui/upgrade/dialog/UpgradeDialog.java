/*
 * Builds the upgrade dialog's views in code and stacks them vertically: the title with the
 * version, the change log, the upgrade text, a hidden progress button and the later option. The
 * constructor then wires the click and dismiss listeners, handing each one the dialog itself.
 */
package app.ui.upgrade.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kotlin.common.widget.ProgressButton;
import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * The upgrade dialog: version and change log, "立即升级" (asks for storage, then shows the progress
 * button and calls onUpgrade) and "下次再说" (hidden for a forced upgrade, which can't be cancelled).
 * Any dismiss cancels the download of url.
 */
public class UpgradeDialog extends Dialog {

    /**
     * Static, so each new UpgradeDialog replaces it. UpdateManager reads it to show download
     * progress, and it always refers to the button of the dialog built last.
     */
    public static ProgressButton progressButton;
    public DialogCallback dialogCallback;
    public String url;
    public RxPermissions rxPermissions;
    public TextView upgrade;
    public Context context;

    public interface DialogCallback {
        void dismiss();

        void onUpgrade();
    }

    public UpgradeDialog(Activity activity, String version, String content, String url, boolean force, DialogCallback callback) {
        super(activity);
        this.context = activity;
        this.url = url;
        this.dialogCallback = callback;
        // Only a FragmentActivity can host RxPermissions; for any other activity this field stays
        // null.
        if (activity instanceof FragmentActivity) rxPermissions = new RxPermissions((FragmentActivity) activity);
        // Must run before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels: at density 2 the padding is 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text("发现新版本 " + version, 18));
        root.addView(text(content, 14));
        upgrade = text("立即升级", 16);
        progressButton = new ProgressButton(activity);
        progressButton.setGravity(Gravity.CENTER);
        progressButton.setVisibility(View.GONE);
        TextView nextUpgrade = text("下次再说", 14);
        nextUpgrade.setVisibility(force ? View.GONE : View.VISIBLE);
        root.addView(upgrade);
        root.addView(progressButton);
        root.addView(nextUpgrade);
        setContentView(root);
        // A forced upgrade ignores the back key, and touching outside never dismisses any version
        // of the dialog.
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
        upgrade.setOnClickListener(new PermissionClickListener(this, nextUpgrade));
        nextUpgrade.setOnClickListener(new CancelClickListener(this));
        setOnDismissListener(new DismissCancelListener(this));
    }

    private TextView text(String label, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(label);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        // These 12 are raw pixels, not dp, so the row spacing shrinks on denser screens.
        tv.setPadding(0, 12, 0, 12);
        return tv;
    }
}
