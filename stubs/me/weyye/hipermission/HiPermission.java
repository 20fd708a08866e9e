// Stand-in for the HiPermission library (outside code that cannot be had here): checks the listed permissions, asks the system for the missing ones through the activity, and reports each result and the end to PermissionCallback.
package me.weyye.hipermission;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HiPermission {

    private static int requestCount = 0;

    private final ComponentActivity activity;
    private List<PermissionItem> permissions = new ArrayList<>();
    private String title;
    private String msg;
    private int styleRes;

    private HiPermission(ComponentActivity activity) {
        this.activity = activity;
    }

    public static HiPermission create(ComponentActivity activity) {
        return new HiPermission(activity);
    }

    /** Title of the request (kept; the stand-in shows only the system prompt). */
    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    /** Message of the request (kept; the stand-in shows only the system prompt). */
    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    /** Style of the request dialog (kept; the stand-in shows only the system prompt). */
    public HiPermission style(int styleRes) {
        this.styleRes = styleRes;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Reports onGuarantee(...) for every permission already granted and ends with onFinish;
     * otherwise asks the system for the missing ones and, on the answer, reports onGuarantee(...)
     * or onDeny(...) per permission, then onFinish when all are granted or onClose when any was
     * declined.
     */
    public void checkMutiPermission(final PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : permissions) {
            if (!isGranted(item.permission)) {
                missing.add(item.permission);
            }
        }
        if (missing.isEmpty()) {
            for (int i = 0; i < permissions.size(); i++) {
                callback.onGuarantee(permissions.get(i).permission, i);
            }
            callback.onFinish();
            return;
        }

        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("hipermission#" + (requestCount++),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get(0).unregister();
                        boolean allGranted = true;
                        for (int i = 0; i < permissions.size(); i++) {
                            String permission = permissions.get(i).permission;
                            if (Boolean.TRUE.equals(result.get(permission)) || isGranted(permission)) {
                                callback.onGuarantee(permission, i);
                            } else {
                                allGranted = false;
                                callback.onDeny(permission, i);
                            }
                        }
                        if (allGranted) {
                            callback.onFinish();
                        } else {
                            callback.onClose();
                        }
                    }
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
