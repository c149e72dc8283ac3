/*
 * Checks and requests runtime permissions for an activity. getMissingPermissions filters a fixed
 * storage/camera/audio list down to what is not yet granted. requestPermission then either shows a
 * toast built by getRationale or asks for every missing permission in one system dialog tagged
 * with RC_PERMISSION_REQUEST, whose answer reaches the activity's onRequestPermissionsResult. The
 * remaining helpers pick permission names by SDK level (API 33 media permissions, API 31 Bluetooth
 * permissions) and request them through the utilcode PermissionUtils builder, which reports the
 * outcome through the given callback.
 */
package com.bravalin.insaitc3.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;

public class PermissionUtil {

    public static class PermissionInfo {
        public final String permission;
        public final String description;

        public PermissionInfo(String permission, String description) {
            this.permission = permission;
            this.description = description;
        }
    }

    /**
     * The descriptions are joined into the rationale text, so they must read well inside "...
     * permission is needed to run this application".
     */
    public static final PermissionInfo[] PERMISSION_INFO_LIST = new PermissionInfo[]{
            new PermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, "write external storage"),
            new PermissionInfo(Manifest.permission.CAMERA, "camera"),
            new PermissionInfo(Manifest.permission.RECORD_AUDIO, "record audio")
    };

    /**
     * The activity must compare this code in onRequestPermissionsResult to recognise the answer to
     * requestPermission.
     */
    public static final int RC_PERMISSION_REQUEST = 12345;

    public static ArrayList<PermissionInfo> getMissingPermissions(@NonNull Activity activity) {
        ArrayList<PermissionInfo> missingPermissions = new ArrayList<>();
        for (PermissionInfo permissionInfo : PERMISSION_INFO_LIST) {
            // The returned list keeps the order of PERMISSION_INFO_LIST, and requestPermission
            // passes the names in that same order.
            int result = ContextCompat.checkSelfPermission(activity, permissionInfo.permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permissionInfo);
            }
        }
        return missingPermissions;
    }

    public static void requestPermission(Activity activity, ArrayList<PermissionInfo> missingPermissionInfo) {
        String rationale = getRationale(activity, missingPermissionInfo);
        // If even one missing permission calls for a rationale, nothing is requested on this call;
        // only the toast is shown, and the caller must call again to reach the system dialog.
        if (rationale != null) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        } else {
            String[] permissionString = new String[missingPermissionInfo.size()];
            for (int i = 0; i < missingPermissionInfo.size(); ++i) {
                permissionString[i] = missingPermissionInfo.get(i).permission;
            }
            ActivityCompat.requestPermissions(activity, permissionString, RC_PERMISSION_REQUEST);
        }
    }

    /**
     * Returns null when no permission needs a rationale; for example, camera and record audio both
     * flagged give "camera, record audio permission is needed to run this application".
     */
    public static String getRationale(Activity activity, ArrayList<PermissionInfo> missingPermissionInfo) {
        String rationale = "";

        for (PermissionInfo permissionInfo : missingPermissionInfo) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionInfo.permission)) {
                // A separator is added only before the second and later entries, so one flagged
                // permission gives no leading comma.
                if (rationale.length() > 0) {
                    rationale += ", ";
                }
                rationale += permissionInfo.description;
            }
        }
        if (rationale.length() > 0) {
            rationale += " permission is needed to run this application";
        } else {
            rationale = null;
        }
        return rationale;
    }

    public static void launchPermissionSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI holding this app's package name makes the settings screen open on this
        // app's details page, where the user can grant permissions by hand.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static String imagePermission() {
        String[] permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 33 the storage write permission is used; from API 33 on, the images-only media
        // permission replaces it; the array holds one element, and that element is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionArray = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return permissionArray[0];
    }

    public static String videoPermission() {
        String[] permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionArray = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        }
        return permissionArray[0];
    }

    public static void bleScanPermission(PermissionUtils.SimpleCallback simpleCallback) {
        // Below API 31, BLE scanning is gated by location permissions; from API 31 on,
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .callback(simpleCallback).request();
        } else {
            PermissionUtils.permission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                    .callback(simpleCallback).request();
        }
    }

    public static void locationPermission(PermissionUtils.SimpleCallback simpleCallback) {
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(simpleCallback).request();
    }

    public static void readImagePermission(PermissionUtils.SimpleCallback simpleCallback) {
        // From API 33 on, only READ_MEDIA_IMAGES is asked for; older versions ask for both storage
        // permissions together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.permission(Manifest.permission.READ_MEDIA_IMAGES).callback(simpleCallback).request();
        } else {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(simpleCallback).request();
        }
    }
}
