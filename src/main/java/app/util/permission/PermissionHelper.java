package app.util.permission;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/** Hands an activity's permission results to EasyPermissions (as BaseFragment does). */
public final class PermissionHelper {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }
}
